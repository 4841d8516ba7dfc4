/*
 * Builds a row of five combo boxes (signal, representation, threshold, edge and position) for
 * configuring a trigger, and keeps the threshold list matched to the chosen representation.
 * populateThresholdComboBox rebuilds the threshold entries whenever the representation or edge
 * changes or a new reg249content value arrives, and preselects that value re-expressed in the
 * current bit width and signedness. getTriggerThresholdConvertedIntoUInt reverses that mapping,
 * turning the displayed threshold back into an unsigned two's-complement value. The public setters
 * accept "" as a placeholder item, which is removed again by the next setter call or when the box
 * gains focus. validateTriggerThreshold checks the edge and threshold pair and returns either a
 * message or "Ok".
 */
package velnotor;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DecimalFormat;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

//This class provides a JPanel for the trigger settings panel.
class TriggerSettingsPanel extends JPanel{
    //Reference to JComboBox for selecting the representation
    private JComboBox triggerFormatComboBox;

    //Reference to JComboBox for selecting the trigger percent
    private JComboBox triggerPositionComboBox;
    
    //Reference to JComboBox for selecting the trigger bit
    private JComboBox triggerSelectionComboBox;
    
    //Reference to JComboBox for selecting the trigger edge
    private JComboBox triggerEdgeComboBox;
    
    //Reference to JComboBox for selecting the trigger threshold
    private JComboBox triggerThresholdComboBox;
    
    //Container to this object
    private Plot plot;
    
    /**
     * Key passed to UserPreferences when the representation is restored at construction and when
     * it is saved on every change.
     */
    private int indexForFastComScopeUserPrefRetrieval;
    
    // The content of reg249, negative until it has been set
    private short reg249content = -1;
    
    //Formatter that has commas to separate thousands and millions
    private final DecimalFormat decimalFormat = new DecimalFormat("#,###,###,###");

    //Reference to parent dialog
    private JDialog parentDialog;

    /**
     * Components are created and added in display order, so FlowLayout shows them left to right as
     * Signal, Representation, Threshold, Edge, Position. The threshold box is filled only at the
     * end, once the representation box has its restored selection.
     */
    public TriggerSettingsPanel(Plot plotParam,
                                int indexForFastComScopeUserPrefRetrievalParam,
                                JDialog parentDialogParam){

        //Use flow layout manager
        super(new FlowLayout(FlowLayout.CENTER,5,0));
        
        // Kept so that a representation change can repaint the plot.
        plot = plotParam;

        indexForFastComScopeUserPrefRetrieval = indexForFastComScopeUserPrefRetrievalParam;
        
        parentDialog = parentDialogParam;
        
        //Set up trigger signal selection combobox
        triggerSelectionComboBox = new JComboBox(new String[]{"Disabled"});
        // Items "1".."63" sit at indices 1..63 behind "Disabled" at index 0, and getTriggerSignal
        // returns the selected item's text as the signal number.
        for(int i=1;i<=63;i++){
            // Items are the plain strings "1" to "63", with no separators, so setTriggerSignal
            // must be given exactly one of these texts or "Disabled".
            triggerSelectionComboBox.addItem(""+i);
        }
        triggerSelectionComboBox.setLightWeightPopupEnabled(false); //will prevent the pop-up from disappearing in confusing ways when component it pops up on moves or loses focus
        triggerSelectionComboBox.setToolTipText("Selects which of the trigger signal to trigger on");
        // setTriggerSignal can add a "" placeholder, and this removes it as soon as the user
        // starts working with the box.
        triggerSelectionComboBox.addFocusListener(new FocusAdapter(){ //This listener will remove any empty strings from the combo box
            public void focusGained(FocusEvent e) {
                triggerSelectionComboBox.removeItem("");
            }
        });
        LabelAndOneMoreComponentPanel labelAndOneMoreComponentPanel1 = new LabelAndOneMoreComponentPanel("Signal",triggerSelectionComboBox);
        super.add(labelAndOneMoreComponentPanel1);

        //Set up representation combobox of form ##-bit Signed/Unsigned
        triggerFormatComboBox = new JComboBox(new String[]{"1-bit Unsigned","1-bit Signed",
                                                "2-bit Unsigned","2-bit Signed",
                                                "4-bit Unsigned","4-bit Signed",
                                                "8-bit Unsigned","8-bit Signed",
                                                "16-bit Unsigned","16-bit Signed"});
        // A non-editable JComboBox ignores a value it does not contain, so an unknown stored
        // preference leaves "1-bit Unsigned" selected. The listener is attached only after this
        // call, so restoring the preference does not write it back or repopulate the thresholds.
        triggerFormatComboBox.setSelectedItem(UserPreferences.getComScopeTriggerFormat(indexForFastComScopeUserPrefRetrieval));
        triggerFormatComboBox.setLightWeightPopupEnabled(false); //will prevent the pop-up from disappearing in confusing ways when component it pops up on moves or loses focus
        triggerFormatComboBox.setToolTipText("Sets the representation of the trigger");
        triggerFormatComboBox.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                // Saves the new representation first, then rebuilds the thresholds so that the
                // entries and the preselected value match the new width and signedness, then
                // repaints the plot.
                UserPreferences.setComScopeTriggerFormat(indexForFastComScopeUserPrefRetrieval, triggerFormatComboBox.getSelectedItem().toString());
                // The threshold box is created further down in the constructor, so this guard
                // covers any selection event fired before it exists.
                if(triggerThresholdComboBox != null){
                    populateThresholdComboBox();
                }
                plot.repaint();
            }
        });
        LabelAndOneMoreComponentPanel labelAndOneMoreComponentPanel2 = new LabelAndOneMoreComponentPanel("Representation",triggerFormatComboBox);
        super.add(labelAndOneMoreComponentPanel2);

        //Set up threshold combobox
        triggerThresholdComboBox = new JComboBox();
        triggerThresholdComboBox.setLightWeightPopupEnabled(false); //will prevent the pop-up from disappearing in confusing ways when component it pops up on moves or loses focus
        triggerThresholdComboBox.setToolTipText("Selects a trigger threshold for the selected trigger signal");
        // Removes the "" placeholder that setReg249content adds for devices without that value.
        triggerThresholdComboBox.addFocusListener(new FocusAdapter(){ //This listener will remove any empty strings from the combo box
        public void focusGained(FocusEvent e) {
            triggerThresholdComboBox.removeItem("");
        }
        });
        LabelAndOneMoreComponentPanel labelAndOneMoreComponentPanel3 = new LabelAndOneMoreComponentPanel("Threshold",triggerThresholdComboBox);
        super.add(labelAndOneMoreComponentPanel3);

        //Set up trigger edge combobox
        triggerEdgeComboBox = new JComboBox(new String[]{"Falling","Rising"});
        triggerEdgeComboBox.setLightWeightPopupEnabled(false); //will prevent the pop-up from disappearing in confusing ways when component it pops up on moves or loses focus
        triggerEdgeComboBox.setToolTipText("Selects whether the trigger should occur on a falling or rising edge of the selected trigger signal");
        // Changing the edge rebuilds the threshold list, so a threshold chosen by hand is replaced
        // by the reg249content-derived entry, or by the first entry when no value is known.
        triggerEdgeComboBox.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
                if(triggerThresholdComboBox != null){
                    populateThresholdComboBox();
                }
            }
        });
        // Removes the "" placeholder that setTriggerEdge can add.
        triggerEdgeComboBox.addFocusListener(new FocusAdapter(){ //This listener will remove any empty strings from the combo box
        public void focusGained(FocusEvent e) {
            triggerEdgeComboBox.removeItem("");
        }
        });
        LabelAndOneMoreComponentPanel labelAndOneMoreComponentPanel4 = new LabelAndOneMoreComponentPanel("Edge",triggerEdgeComboBox);
        super.add(labelAndOneMoreComponentPanel4);

        //Set up trigger position combobox
        triggerPositionComboBox = new JComboBox(new String[]{"0%","10%","50%","90%"});
        triggerPositionComboBox.setToolTipText("Sets trigger position for the current trace. Changes do not take effect until after the next capture.");
        triggerPositionComboBox.setLightWeightPopupEnabled(false); //will prevent the pop-up from disappearing in confusing ways when component it pops up on moves or loses focus
        // Removes the "" placeholder that setSelectedTriggerPercentage can add.
        triggerPositionComboBox.addFocusListener(new FocusAdapter(){ //This listener will remove any empty strings from the combo box
        public void focusGained(FocusEvent e) {
            triggerPositionComboBox.removeItem("");
        }
        });
        LabelAndOneMoreComponentPanel labelAndOneMoreComponentPanel5 = new LabelAndOneMoreComponentPanel("Position",triggerPositionComboBox);
        super.add(labelAndOneMoreComponentPanel5);

        // Fills the thresholds for the restored representation. reg249content is still -1 here, so
        // nothing is preselected, and JComboBox's default selection of the first added item
        // applies, for example "0" for "1-bit Unsigned".
        populateThresholdComboBox();
    }
    
    //This method sets the content of reg249. The input string should contain the dec equivalent number.
    //The purpose of this is so that any time the reg249 content changes the corresponding entry
    //can be selected in the trigger threshold combo box.
    //When a device is selected that does not have a reg249 then the empty string "" should be inputted.
    public void setReg249content(String reg249contentExpressedAsADecNumber){
        // Clears any earlier placeholder first, so the box never holds more than one "".
        triggerThresholdComboBox.removeItem("");
        // An empty input leaves reg249content at its previous value and only shows a blank
        // selection, which the next repopulation removes.
        if(reg249contentExpressedAsADecNumber.equalsIgnoreCase("")){
            triggerThresholdComboBox.addItem("");
            triggerThresholdComboBox.setSelectedItem("");
        }
        else{
            // Short.parseShort throws NumberFormatException for text that is not a whole number in
            // the short range, in which case the stored value and the list stay unchanged.
            reg249content = Short.parseShort(reg249contentExpressedAsADecNumber);
            // Rebuilding clears every item, including any placeholder, and then selects the entry
            // that matches the new value.
            populateThresholdComboBox();
        }

    }
    
    /**
     * Clears the list, then adds every value the selected representation can hold, each formatted
     * by decimalFormat. When reg249content is non-negative, it selects that value's equivalent
     * using the same formatter, because a non-editable box selects only an item equal to the given
     * string. Unsigned formats mask the low bits; signed formats subtract the full range once the
     * masked value reaches half of it. Example for 4-bit Signed with reg249content 13: 13 & 0b1111
     * is 13, which is at least 8, so 13 - 16 = -3 and "-3" is selected. Removing every item also
     * resets the selection until the first addItem.
     */
    private void populateThresholdComboBox(){
        triggerThresholdComboBox.removeAllItems();
        if(triggerFormatComboBox.getSelectedItem().toString().equalsIgnoreCase("1-bit Unsigned")){
            for(int i=0;i<=1;i++){
                triggerThresholdComboBox.addItem(decimalFormat.format(i));
            }
            if(reg249content >= 0){
                triggerThresholdComboBox.setSelectedItem(""+decimalFormat.format(reg249content & 0b1));
            }
        }
        else if(triggerFormatComboBox.getSelectedItem().toString().equalsIgnoreCase("1-bit Signed")){
            for(int i=-1;i<=0;i++){
                triggerThresholdComboBox.addItem(decimalFormat.format(i));
            }
            if(reg249content >= 0){
                // For 1-bit Signed, a low bit of 1 becomes 1 - 2 = -1, and a low bit of 0 stays 0.
                if((reg249content & 0b1)<1){
                    triggerThresholdComboBox.setSelectedItem(""+decimalFormat.format(reg249content & 0b1));
                }
                else{
                    triggerThresholdComboBox.setSelectedItem(""+decimalFormat.format((reg249content & 0b1)-2));
                }
            }
        }
        else if(triggerFormatComboBox.getSelectedItem().toString().equalsIgnoreCase("2-bit Unsigned")){
            for(int i=0;i<=3;i++){
                triggerThresholdComboBox.addItem(decimalFormat.format(i));
            }
            if(reg249content >= 0){
                triggerThresholdComboBox.setSelectedItem(""+decimalFormat.format(reg249content & 0b11));
            }
        }
        else if(triggerFormatComboBox.getSelectedItem().toString().equalsIgnoreCase("2-bit Signed")){
            for(int i=-2;i<=1;i++){
                triggerThresholdComboBox.addItem(decimalFormat.format(i));
            }
            if(reg249content >= 0){
                // Example for 2-bit Signed with reg249content 6: 6 & 0b11 is 2, which is not below
                // 2, so 2 - 4 = -2 is selected.
                if((reg249content & 0b11)<2){
                    triggerThresholdComboBox.setSelectedItem(""+decimalFormat.format(reg249content & 0b11));
                }
                else{
                    triggerThresholdComboBox.setSelectedItem(""+decimalFormat.format((reg249content & 0b11)-4));
                }
            }
        }
        else if(triggerFormatComboBox.getSelectedItem().toString().equalsIgnoreCase("4-bit Unsigned")){
            for(int i=0;i<=15;i++){
                triggerThresholdComboBox.addItem(decimalFormat.format(i));
            }
            if(reg249content >= 0){
                triggerThresholdComboBox.setSelectedItem(""+decimalFormat.format(reg249content & 0b1111));
            }            
        }
        else if(triggerFormatComboBox.getSelectedItem().toString().equalsIgnoreCase("4-bit Signed")){
            for(int i=-8;i<=7;i++){
                triggerThresholdComboBox.addItem(decimalFormat.format(i));
            }
            if(reg249content >= 0){
                if((reg249content & 0b1111)<8){
                    triggerThresholdComboBox.setSelectedItem(""+decimalFormat.format(reg249content & 0b1111));
                }
                else{
                    triggerThresholdComboBox.setSelectedItem(""+decimalFormat.format((reg249content & 0b1111)-16));
                }
            }
        }
        else if(triggerFormatComboBox.getSelectedItem().toString().equalsIgnoreCase("8-bit Unsigned")){
            // Lists 256 entries from 0 to 255 with no thousands separators, since every value is
            // below 1,000.
            for(int i=0;i<=255;i++){
                triggerThresholdComboBox.addItem(decimalFormat.format(i));
            }
            if(reg249content >= 0){
                // No mask is applied here, so only a reg249content of 0 to 255 matches an entry; a
                // larger value leaves the first item selected.
                triggerThresholdComboBox.setSelectedItem(""+decimalFormat.format(reg249content));
            }
        }
        else if(triggerFormatComboBox.getSelectedItem().toString().equalsIgnoreCase("8-bit Signed")){
            for(int i=-128;i<=127;i++){
                triggerThresholdComboBox.addItem(decimalFormat.format(i));
            }
            if(reg249content >= 0){
                // Example for 8-bit Signed with reg249content 200: 200 is not below 128, so 200 -
                // 256 = -56 is selected.
                if(reg249content < 128){
                    triggerThresholdComboBox.setSelectedItem(""+decimalFormat.format(reg249content));
                }
                else{
                    triggerThresholdComboBox.setSelectedItem(""+decimalFormat.format(reg249content-256));
                }
            }
        }
        else if(triggerFormatComboBox.getSelectedItem().toString().equalsIgnoreCase("10-bit (x4) Unsigned")){
            for(int i=0;i<=1023;i=i+4){
                triggerThresholdComboBox.addItem(decimalFormat.format(i));
            }
            if(reg249content >= 0){
                triggerThresholdComboBox.setSelectedItem(""+4*reg249content);
            }
        }
        else if(triggerFormatComboBox.getSelectedItem().toString().equalsIgnoreCase("10-bit (x4) Signed")){
            for(int i=-512;i<=511;i=i+4){
                triggerThresholdComboBox.addItem(decimalFormat.format(i));
            }
            if(reg249content >= 0){
                if(reg249content < 128){
                    triggerThresholdComboBox.setSelectedItem(""+decimalFormat.format(4*reg249content));
                }
                else{
                    triggerThresholdComboBox.setSelectedItem(""+decimalFormat.format(4*(reg249content-256)));
                }
            }
        }
        else if(triggerFormatComboBox.getSelectedItem().toString().equalsIgnoreCase("16-bit Unsigned")){
            // The 16-bit lists step by 256, giving 256 entries each, so reg249content acts as the
            // upper byte. For example, 16-bit Unsigned with a value of 3 selects 256 * 3 = "768",
            // and the last entry is "65,280".
            for(int i=0;i<=65535;i=i+256){
                triggerThresholdComboBox.addItem(decimalFormat.format(i));
            }
            if(reg249content >= 0){
                triggerThresholdComboBox.setSelectedItem(""+decimalFormat.format(256*reg249content));
            }
        }
        else if(triggerFormatComboBox.getSelectedItem().toString().equalsIgnoreCase("16-bit Signed")){
            for(int i=-32768;i<=32767;i=i+256){
                triggerThresholdComboBox.addItem(decimalFormat.format(i));
            }
            if(reg249content >= 0){
                // Example for 16-bit Signed with reg249content 200: 200 - 256 = -56, and 256 * -56
                // = -14336, which the formatter shows as "-14,336".
                if(reg249content < 128){
                    triggerThresholdComboBox.setSelectedItem(""+decimalFormat.format(256*reg249content));
                }
                else{
                    triggerThresholdComboBox.setSelectedItem(""+decimalFormat.format(256*(reg249content-256)));
                }
            }
        }
    }
    
    //Sets selected trigger percentage position. The newValue should be 
    //of the form "XY%" where XY is the percentage. For instance "10%".
    public void setSelectedTriggerPercentage(String newValue){
        // A non-editable box can select only a value it contains, so "" is first added as an item.
        // Any other value not in the list, such as "25%", leaves the current selection unchanged.
        triggerPositionComboBox.removeItem(""); //This line will remove any empty strings from the combo box
        if(newValue.equals("")){
            triggerPositionComboBox.addItem("");
        }
        triggerPositionComboBox.setSelectedItem(newValue);
    }
    
    //Returns the selected trigger percentage position
    //in the format "XY%"
    public String getSelectedTriggerPercentage(){
        // Returns "" while the placeholder is selected.
        return triggerPositionComboBox.getSelectedItem().toString();
    }   
    
    //Sets the trigger edge. The edge should be inputted 
    //as "Rising" or "Falling".
    public void setTriggerEdge(String newValue){
        // Same placeholder handling as setSelectedTriggerPercentage; the only real edges are
        // "Falling" and "Rising", and matching is case-sensitive.
        triggerEdgeComboBox.removeItem(""); //This line will remove any empty strings from the combo box
        if(newValue.equals("")){
            triggerEdgeComboBox.addItem("");
        }
        triggerEdgeComboBox.setSelectedItem(newValue);
    }
    
    //Gets the trigger edge. The edge is returned 
    //as "Rising" or "Falling".
    public String getTriggerEdge(){
        // Returns "" while the placeholder is selected.
        return triggerEdgeComboBox.getSelectedItem().toString();
    }
    
    //Sets the trigger signal. The signal should be inputted as
    //"Disabled" or as the number corresponding to the intended signal.
    public void setTriggerSignal(String newValue){
        // Same placeholder handling; values must match an item exactly, for example "12", not
        // "012".
        triggerSelectionComboBox.removeItem(""); //This line will remove any empty strings from the combo box
        if(newValue.equals("")){
            triggerSelectionComboBox.addItem("");
        }
        triggerSelectionComboBox.setSelectedItem(newValue);
    }
    
    //Gets the trigger signal. This will 
    //return "Disabled" should the trigger
    //signal be disabled.
    public String getTriggerSignal(){
        // Index 0 is "Disabled"; any other selection is returned as its item text, which is "" for the placeholder.
        if(triggerSelectionComboBox.getSelectedIndex()==0){
            return "Disabled";
        }
        else{
            return triggerSelectionComboBox.getSelectedItem().toString();
        }
    }
    
    //Sets the signed/unsigned-ness of the trigger. 
    //Takes in a boolean for triggerIsSupposedToBeSigned,
    //where true sets the trigger to be signed and 
    //false sets the trigger to unsigned.
    public void setTriggerIsSigned(boolean triggerIsSupposedToBeSigned){
        // Swaps only the suffix, for example "8-bit Unsigned" to "8-bit Signed". A real change
        // fires the representation listener, which saves the preference and repopulates, so the
        // call below repopulates a second time in that case and is the only repopulation when
        // nothing changes. Both operands of & are always evaluated.
        if ((triggerIsSupposedToBeSigned) & (!getTriggerIsSigned())){
            triggerFormatComboBox.setSelectedItem(triggerFormatComboBox.getSelectedItem().toString().replaceFirst("Unsigned", "Signed"));
        }
        else if ((!triggerIsSupposedToBeSigned) & (getTriggerIsSigned())){
            triggerFormatComboBox.setSelectedItem(triggerFormatComboBox.getSelectedItem().toString().replaceFirst("Signed", "Unsigned"));
        }
        populateThresholdComboBox();
    }
    
    //Get the trigger signed/unsigned-ness.
    //Will return boolean where true indicates
    //a signed trigger and false an unsigned trigger.
    public boolean getTriggerIsSigned(){
        // The decision rests only on the "Unsigned" suffix, so a selection not ending with that
        // text counts as signed.
        if(
            triggerFormatComboBox.getSelectedItem().toString().endsWith("Unsigned")
          ){
            return false;
        }
        else{
            return true;
        }
    }

    //Returns the trigger threshold converted into an unsigned integer according to how it is represented.
    public int getTriggerThresholdConvertedIntoUInt(){
        int i;
        // Each branch removes the thousands separators added by decimalFormat before parsing.
        // Signed branches add the full range to negative values, undoing the mapping in
        // populateThresholdComboBox. Example for 4-bit Signed "-3": -3 + 16 = 13. Example for
        // 16-bit Signed "-14,336": -14336 / 256 = -56, then -56 + 256 = 200. Unsigned 16-bit "768"
        // gives 768 / 256 = 3. If the "" placeholder is selected, Integer.parseInt throws
        // NumberFormatException.
        if(triggerFormatComboBox.getSelectedItem().toString().equalsIgnoreCase("1-bit Unsigned")){
            return Integer.parseInt(triggerThresholdComboBox.getSelectedItem().toString().replaceAll(",", ""));
        }
        else if(triggerFormatComboBox.getSelectedItem().toString().equalsIgnoreCase("1-bit Signed")){
            // 1-bit Signed maps -1 to 1 and 0 to 0.
            i = Integer.parseInt(triggerThresholdComboBox.getSelectedItem().toString().replaceAll(",", ""));
            if(i<0){
                return i+2;
            }
            else{
                return i;
            }
        }
        else if(triggerFormatComboBox.getSelectedItem().toString().equalsIgnoreCase("2-bit Unsigned")){
            return Integer.parseInt(triggerThresholdComboBox.getSelectedItem().toString().replaceAll(",", ""));
        }
        else if(triggerFormatComboBox.getSelectedItem().toString().equalsIgnoreCase("2-bit Signed")){
            i = Integer.parseInt(triggerThresholdComboBox.getSelectedItem().toString().replaceAll(",", ""));
            if(i<0){
                return i+4;
            }
            else{
                return i;
            }
        }
        else if(triggerFormatComboBox.getSelectedItem().toString().equalsIgnoreCase("4-bit Unsigned")){
            return Integer.parseInt(triggerThresholdComboBox.getSelectedItem().toString().replaceAll(",", ""));
        }
        else if(triggerFormatComboBox.getSelectedItem().toString().equalsIgnoreCase("4-bit Signed")){
            i = Integer.parseInt(triggerThresholdComboBox.getSelectedItem().toString().replaceAll(",", ""));
            if(i<0){
                return i+16;
            }
            else{
                return i;
            }
        }
        else if(triggerFormatComboBox.getSelectedItem().toString().equalsIgnoreCase("8-bit Unsigned")){
            return Integer.parseInt(triggerThresholdComboBox.getSelectedItem().toString().replaceAll(",", ""));
        }
        else if(triggerFormatComboBox.getSelectedItem().toString().equalsIgnoreCase("8-bit Signed")){
            i = Integer.parseInt(triggerThresholdComboBox.getSelectedItem().toString().replaceAll(",", ""));
            // Example for 8-bit Signed "-56": -56 + 256 = 200.
            if(i<0){
                return i+256;
            }
            else{
                return i;
            }
        }
        else if(triggerFormatComboBox.getSelectedItem().toString().equalsIgnoreCase("10-bit (x4) Unsigned")){
            return Integer.parseInt(triggerThresholdComboBox.getSelectedItem().toString().replaceAll(",", ""))/4;
        }
        else if(triggerFormatComboBox.getSelectedItem().toString().equalsIgnoreCase("10-bit (x4) Signed")){
            i = Integer.parseInt(triggerThresholdComboBox.getSelectedItem().toString().replaceAll(",", ""));
            if(i<0){
                return i/4+256;
            }
            else{
                return i/4;
            }
        }
        else if(triggerFormatComboBox.getSelectedItem().toString().equalsIgnoreCase("16-bit Unsigned")){
            // Integer division removes the 256 step, so the result is the upper byte in the range
            // 0 to 255.
            return Integer.parseInt(triggerThresholdComboBox.getSelectedItem().toString().replaceAll(",", ""))/256;
        }
        else if(triggerFormatComboBox.getSelectedItem().toString().equalsIgnoreCase("16-bit Signed")){
            i = Integer.parseInt(triggerThresholdComboBox.getSelectedItem().toString().replaceAll(",", ""));
            if(i<0){
                return i/256+256;
            }
            else{
                return i/256;
            }
        }
        // Reached only when the representation text matches no branch above.
        return 0;
    }

    /**
     * Runs the checks in order and returns the message of the first pair that matches, or "Ok"
     * when none does. The flagged pairs are a rising edge at a representation's lowest threshold
     * and a falling edge at its highest threshold. Thresholds are compared with commas removed, so
     * an entry shown as "1,020" matches "1020". Each condition uses the non-short-circuit &, so
     * all three selections are read every time; a null selection in any box throws
     * NullPointerException.
     */
    public String validateTriggerThreshold(){
        // A single check covers every unsigned representation, because each of their lists starts
        // at 0.
        if( triggerFormatComboBox.getSelectedItem().toString().endsWith("Unsigned")
            & triggerEdgeComboBox.getSelectedItem().toString().equalsIgnoreCase("Rising")
            & triggerThresholdComboBox.getSelectedItem().toString().replaceAll(",", "").equalsIgnoreCase("0")){
            return "You have elected to trigger on rising edge with a threshold of 0. This trigger condition will never be met. If you would like to use the force trigger feature then set the trigger signal selection to 'Disabled' instead. Please correct.";
        }
        // For 1-bit Unsigned the highest entry is 1, so falling at 1 is flagged.
        if( triggerFormatComboBox.getSelectedItem().toString().equalsIgnoreCase("1-bit Unsigned")
            & triggerEdgeComboBox.getSelectedItem().toString().equalsIgnoreCase("Falling")
            & triggerThresholdComboBox.getSelectedItem().toString().replaceAll(",", "").equalsIgnoreCase("1")){
            return "You have elected to trigger on falling edge with a threshold of 1. This trigger condition will never be met. If you would like to use the force trigger feature then set the trigger signal selection to 'Disabled' instead. Please correct.";
        }
        // For signed representations, both ends are checked: the minimum with Rising, for example
        // -1 here, and the maximum with Falling, for example 0 in the next check.
        if( triggerFormatComboBox.getSelectedItem().toString().equalsIgnoreCase("1-bit Signed")
            & triggerEdgeComboBox.getSelectedItem().toString().equalsIgnoreCase("Rising")
            & triggerThresholdComboBox.getSelectedItem().toString().replaceAll(",", "").equalsIgnoreCase("-1")){
            return "You have elected to trigger on rising edge with a threshold of -1. This trigger condition will never be met. If you would like to use the force trigger feature then set the trigger signal selection to 'Disabled' instead. Please correct.";
        }
        if( triggerFormatComboBox.getSelectedItem().toString().equalsIgnoreCase("1-bit Signed")
            & triggerEdgeComboBox.getSelectedItem().toString().equalsIgnoreCase("Falling")
            & triggerThresholdComboBox.getSelectedItem().toString().replaceAll(",", "").equalsIgnoreCase("0")){
            return "You have elected to trigger on falling edge with a threshold of 0. This trigger condition will never be met. If you would like to use the force trigger feature then set the trigger signal selection to 'Disabled' instead. Please correct.";
        }
        // The falling-edge values for unsigned formats are the last entry of each list: 3, 15 and
        // 255 for 2, 4 and 8 bits.
        if( triggerFormatComboBox.getSelectedItem().toString().equalsIgnoreCase("2-bit Unsigned")
            & triggerEdgeComboBox.getSelectedItem().toString().equalsIgnoreCase("Falling")
            & triggerThresholdComboBox.getSelectedItem().toString().replaceAll(",", "").equalsIgnoreCase("3")){
            return "You have elected to trigger on falling edge with a threshold of 3. This trigger condition will never be met. If you would like to use the force trigger feature then set the trigger signal selection to 'Disabled' instead. Please correct.";
        }
        if( triggerFormatComboBox.getSelectedItem().toString().equalsIgnoreCase("2-bit Signed")
            & triggerEdgeComboBox.getSelectedItem().toString().equalsIgnoreCase("Rising")
            & triggerThresholdComboBox.getSelectedItem().toString().replaceAll(",", "").equalsIgnoreCase("-2")){
            return "You have elected to trigger on rising edge with a threshold of -2. This trigger condition will never be met. If you would like to use the force trigger feature then set the trigger signal selection to 'Disabled' instead. Please correct.";
        }
        if( triggerFormatComboBox.getSelectedItem().toString().equalsIgnoreCase("2-bit Signed")
            & triggerEdgeComboBox.getSelectedItem().toString().equalsIgnoreCase("Falling")
            & triggerThresholdComboBox.getSelectedItem().toString().replaceAll(",", "").equalsIgnoreCase("1")){
            return "You have elected to trigger on falling edge with a threshold of 1. This trigger condition will never be met. If you would like to use the force trigger feature then set the trigger signal selection to 'Disabled' instead. Please correct.";
        }
        if( triggerFormatComboBox.getSelectedItem().toString().equalsIgnoreCase("4-bit Unsigned")
            & triggerEdgeComboBox.getSelectedItem().toString().equalsIgnoreCase("Falling")
            & triggerThresholdComboBox.getSelectedItem().toString().replaceAll(",", "").equalsIgnoreCase("15")){
            return "You have elected to trigger on falling edge with a threshold of 15. This trigger condition will never be met. If you would like to use the force trigger feature then set the trigger signal selection to 'Disabled' instead. Please correct.";
        }
        if( triggerFormatComboBox.getSelectedItem().toString().equalsIgnoreCase("4-bit Signed")
            & triggerEdgeComboBox.getSelectedItem().toString().equalsIgnoreCase("Rising")
            & triggerThresholdComboBox.getSelectedItem().toString().replaceAll(",", "").equalsIgnoreCase("-8")){
            return "You have elected to trigger on rising edge with a threshold of -8. This trigger condition will never be met. If you would like to use the force trigger feature then set the trigger signal selection to 'Disabled' instead. Please correct.";
        }
        if( triggerFormatComboBox.getSelectedItem().toString().equalsIgnoreCase("4-bit Signed")
            & triggerEdgeComboBox.getSelectedItem().toString().equalsIgnoreCase("Falling")
            & triggerThresholdComboBox.getSelectedItem().toString().replaceAll(",", "").equalsIgnoreCase("7")){
            return "You have elected to trigger on falling edge with a threshold of 7. This trigger condition will never be met. If you would like to use the force trigger feature then set the trigger signal selection to 'Disabled' instead. Please correct.";
        }
        if( triggerFormatComboBox.getSelectedItem().toString().equalsIgnoreCase("8-bit Unsigned")
            & triggerEdgeComboBox.getSelectedItem().toString().equalsIgnoreCase("Falling")
            & triggerThresholdComboBox.getSelectedItem().toString().replaceAll(",", "").equalsIgnoreCase("255")){
            return "You have elected to trigger on falling edge with a threshold of 255. This trigger condition will never be met. If you would like to use the force trigger feature then set the trigger signal selection to 'Disabled' instead. Please correct.";
        }
        if( triggerFormatComboBox.getSelectedItem().toString().equalsIgnoreCase("8-bit Signed")
            & triggerEdgeComboBox.getSelectedItem().toString().equalsIgnoreCase("Rising")
            & triggerThresholdComboBox.getSelectedItem().toString().replaceAll(",", "").equalsIgnoreCase("-128")){
            return "You have elected to trigger on rising edge with a threshold of -128. This trigger condition will never be met. If you would like to use the force trigger feature then set the trigger signal selection to 'Disabled' instead. Please correct.";
        }
        if( triggerFormatComboBox.getSelectedItem().toString().equalsIgnoreCase("8-bit Signed")
            & triggerEdgeComboBox.getSelectedItem().toString().equalsIgnoreCase("Falling")
            & triggerThresholdComboBox.getSelectedItem().toString().replaceAll(",", "").equalsIgnoreCase("127")){
            return "You have elected to trigger on falling edge with a threshold of 127. This trigger condition will never be met. If you would like to use the force trigger feature then set the trigger signal selection to 'Disabled' instead. Please correct.";
        }
        // These checks use the "10-bit (x4)" texts that populateThresholdComboBox also handles;
        // the compared values 1020, -512 and 508 are the end entries of those step-4 lists.
        if( triggerFormatComboBox.getSelectedItem().toString().equalsIgnoreCase("10-bit (x4) Unsigned")
            & triggerEdgeComboBox.getSelectedItem().toString().equalsIgnoreCase("Falling")
            & triggerThresholdComboBox.getSelectedItem().toString().replaceAll(",", "").equalsIgnoreCase("1020")){
            return "You have elected to trigger on falling edge with a threshold of 1,020. This trigger condition will never be met. If you would like to use the force trigger feature then set the trigger signal selection to 'Disabled' instead. Please correct.";
        }
        if( triggerFormatComboBox.getSelectedItem().toString().equalsIgnoreCase("10-bit (x4) Signed")
            & triggerEdgeComboBox.getSelectedItem().toString().equalsIgnoreCase("Rising")
            & triggerThresholdComboBox.getSelectedItem().toString().replaceAll(",", "").equalsIgnoreCase("-512")){
            return "You have elected to trigger on rising edge with a threshold of -512. This trigger condition will never be met. If you would like to use the force trigger feature then set the trigger signal selection to 'Disabled' instead. Please correct.";
        }
        if( triggerFormatComboBox.getSelectedItem().toString().equalsIgnoreCase("10-bit (x4) Signed")
            & triggerEdgeComboBox.getSelectedItem().toString().equalsIgnoreCase("Falling")
            & triggerThresholdComboBox.getSelectedItem().toString().replaceAll(",", "").equalsIgnoreCase("508")){
            return "You have elected to trigger on falling edge with a threshold of 508. This trigger condition will never be met. If you would like to use the force trigger feature then set the trigger signal selection to 'Disabled' instead. Please correct.";
        }
        // For 16-bit Signed, -32768 is the first entry of the step-256 list, and only the
        // rising-edge case is checked.
        if( triggerFormatComboBox.getSelectedItem().toString().equalsIgnoreCase("16-bit Signed")
            & triggerEdgeComboBox.getSelectedItem().toString().equalsIgnoreCase("Rising")
            & triggerThresholdComboBox.getSelectedItem().toString().replaceAll(",", "").equalsIgnoreCase("-32768")){
            return "You have elected to trigger on rising edge with a threshold of -32,768. This trigger condition will never be met. If you would like to use the force trigger feature then set the trigger signal selection to 'Disabled' instead. Please correct.";
        }
        // Returned when no listed pair matches, including every case where the "Disabled" signal
        // is selected, since the signal box is not consulted.
        return "Ok";
    }
}
