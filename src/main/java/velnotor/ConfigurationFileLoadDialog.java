/*
 * Shows a non-modal Swing dialog where the user picks the source of an FPGA configuration file,
 * either an internet download or a local file path, and then programs the board's memory with that
 * file. The constructor stores the target address, sector count, sector offset and platform, then
 * calls construct_display, which builds the radio buttons, path field, browse button and Ok/Cancel
 * buttons and shows the dialog. Ok hands loadInternetFile or loadFile to a SwingWorker and hides
 * the dialog. Both paths validate the file first and then call
 * ConfigurationFileUpdate.programMemory with the stored parameters. The shared loadStatus field
 * records the local-file and Cancel outcomes, and the window-closing handler reads it to decide
 * whether to warn that the download failed.
 */
package velnotor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class ConfigurationFileLoadDialog {
    private final boolean printOutTransmissionMessages=false;
    
    /**
     * The dialog is created non-modal, so the constructor returns while it is still on screen and
     * loadStatus may not be set yet.
     */
    public JDialog dialog;
    private JButton okButton;
    private JRadioButton selectInternetRB=new JRadioButton("Internet download");
    private JRadioButton selectLocalFileRB=new JRadioButton("Download from local file");
    private JTextField filePathSelection = new JTextField(10);
    private JButton browseButton = new JButton("...");
    /**
     * address, noOfSectors and sectorsOffset go unchanged to programMemory; address is also used
     * to look up the block ID and option for the file picker.
     */
    private int address;
    private int noOfSectors;
    private int sectorsOffset;
    private VelnoTorPlatform velnoTorPlatform;
    /**
     * Compared case-insensitively with the four characters after "COM" in a chosen path, and
     * prefixed with "COM" when searching the revision list.
     */
    private String MIDstring;
    /**
     * A space here turns off the option check in validateFilePath; otherwise it must equal the
     * character after the four MID characters.
     */
    private char optionChar;
    /**
     * Shared by the button listeners and loadFile; loadInternetFile shadows both fields with
     * locals of the same names.
     */
    private String messageToBeDisplayedRaw="";    
    private String errorDialogTitle="";    
    /**
     * Set by loadFile (1, -1 or -2) and by Cancel (-3); loadInternetFile never changes it, so the
     * internet path leaves it at 0.
     */
    public int loadStatus=0;  // This parameters will be used to store results from sucessful load (value 1) and from unsucessful load ( vakues < 0 )

    public ConfigurationFileLoadDialog(JFrame parentFrame, String MIDstring, char optionChar, int address, int noOfSectors, int sectorsOffset, VelnoTorPlatform velnoTorPlatform){
        // The final argument false makes the dialog non-modal.
        dialog = new JDialog(parentFrame, "Select FPGA Configuration File Source for COM-"+MIDstring, false);
        this.MIDstring=MIDstring;
        this.optionChar=optionChar;     
        this.address=address;
        this.noOfSectors=noOfSectors;
        this.sectorsOffset=sectorsOffset;
        this.velnoTorPlatform=velnoTorPlatform;
        construct_display();
    }
    
    public void construct_display() {
        dialog.getContentPane().setLayout(new BorderLayout());
        dialog.setSize(600,600);

    // Allocate panel for selection between Internet and File Options
        JPanel sourcePanel=new JPanel();
        sourcePanel.setBorder(new TitledBorder(new EtchedBorder(), "Select Source"));
        dialog.getContentPane().add(sourcePanel, BorderLayout.NORTH);


        // prepare the panel using GridBagLayout
        GridBagLayout gridbag = new GridBagLayout();
        sourcePanel.setLayout(gridbag);
        //
        GridBagConstraints c = new GridBagConstraints();
        // One constraints object is reused for every cell; GridBagLayout copies the constraints on
        // add, so changing c afterwards does not move components already placed.
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(1, 5, 1, 1);
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.HORIZONTAL;
        //
        selectLocalFileRB.setSelected(true);
        selectInternetRB.setEnabled(true);
        selectInternetRB.addActionListener(
            new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    if (selectInternetRB.isSelected()){
                        filePathSelection.setEnabled(false);
                        browseButton.setEnabled(false);
                        // The greyed background marks the field as unused; the local-file listener
                        // restores white when that option is chosen again.
                        filePathSelection.setBackground(new Color(223,208,207));                            
                    }
                }
            }
        );
        sourcePanel.add(selectInternetRB, c);
        //
        c.gridy=1; 
        selectLocalFileRB.addActionListener(
            new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    if (selectLocalFileRB.isSelected()){
                        filePathSelection.setEnabled(true);
                        browseButton.setEnabled(true);
                        filePathSelection.setBackground(new Color(255,255,255));                            
                    }
                }
            }
        );         
        sourcePanel.add(selectLocalFileRB, c);
        // Group the radio buttons.
        ButtonGroup ConfigFileSourceGroup=new ButtonGroup();
        ConfigFileSourceGroup.add(selectInternetRB);
        ConfigFileSourceGroup.add(selectLocalFileRB);
        
        //
        c.gridy=1;
        c.gridx=1;  
        filePathSelection.setEnabled(true);
        filePathSelection.setBackground(new Color(255,255,255));                            
        sourcePanel.add(filePathSelection, c);
        //
        browseButton.setFont(new Font ("arial", Font.BOLD, 12));
        c.gridx=2;
        browseButton.setEnabled(true);
        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The field's text is validated after the browser returns, whatever the field then
                // holds.
                ConfigurationFileUpdate.showFileBrowser(filePathSelection);
                int pathStatus=validateFilePath();
                // -4 means an empty path, for example a browse that left the field blank, so no
                // warning is shown. -1, -2 and -3 only warn; Ok still accepts the path.
                if (pathStatus<0&& pathStatus!=-4){ // If invalid filepath, 
                    messageToBeDisplayedRaw="The file path name seems inconsistent with the desired personality or option";
                    errorDialogTitle="Warning: Inconsistent Filename";
                    JOptionPane.showMessageDialog(dialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE) ;                
                }
            }
        });
        sourcePanel.add(browseButton,c);
                
    // Allocate panel for command buttons
        JPanel buttonPanel = new JPanel (new FlowLayout(FlowLayout.CENTER, 10,10) );
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));        
        dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);        
        //
        okButton = new JButton ("Ok");
        okButton.setPreferredSize(new Dimension(73,28));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The dialog is hidden as soon as the worker starts, without waiting for the
                // download to finish.
                if (selectInternetRB.isSelected()){
                    SwingWorker swingWorker=new SwingWorker() {
                        public Object construct() {
                            loadInternetFile();
                            return "";
                            }};
                    swingWorker.start();                
                    dialog.hide();
                }else{
                    // With an empty path Ok does nothing and the dialog stays open.
                    // validateFilePath is not called here.
                    if (filePathSelection.getText().length()!=0){
                        SwingWorker swingWorker=new SwingWorker() {
                            public Object construct() {
                                loadFile();
                                return "";
                                }};
                        swingWorker.start();
                        dialog.hide();
                    }
                }
           }
         });
        buttonPanel.add(okButton);
        //
        JButton cancelButton = new JButton("Cancel");
        cancelButton.setPreferredSize(new Dimension(73,28));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The error box is parented to the main frame because this dialog has just been
                // hidden.
                loadStatus=-3;
                dialog.hide();
                messageToBeDisplayedRaw="FPGA download was unsuccessful.\r\nAs a result the displayed personality may be inconsistent with the FPGA configuration stored within the VelnoTor \r\nA new FPGA download is advised";  
                errorDialogTitle="Unsuccessful FPGA download";                    
                JOptionPane.showMessageDialog(MainFrame.mainFrame, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE) ;    
            }
         });
        buttonPanel.add(cancelButton);
//
        dialog.pack();
        dialog.setResizable(false);
        dialog.setVisible(true); 
        
        // Closing the window warns whenever loadStatus is 0 or below, which includes the case
        // where no load was ever tried.
        dialog.addWindowListener(
            new WindowAdapter(){
                public void windowClosing(WindowEvent e){
                        dialog.hide();
                        if (loadStatus<=0){ // No successful load was performed
                            messageToBeDisplayedRaw="FPGA download was unsuccessful.\r\nAs a result the displayed personality may be inconsistent with the FPGA configuration stored within the VelnoTor \r\nA new FPGA download is advised";  
                            errorDialogTitle="Unsuccessful FPGA download";                    
                            JOptionPane.showMessageDialog(MainFrame.mainFrame, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE) ;
                        }
                }                
            }
        );
    }

    /**
     * Runs as a status pipeline. status starts at 1 and each stage runs only while it is positive.
     * 0 marks a failure that shows no message here, and a negative value carries a message that is
     * shown at the end. Every downloaded or unzipped file is collected in fileToBeDeleted and
     * deleted whatever the outcome.
     */
    public void loadInternetFile(){
        int status=1;
        String messageToBeDisplayedRaw="";
        String errorDialogTitle="";
        Vector fileToBeDeleted=new Vector(0,1);
        String chosenMcsFile="";

        Vector velnoTorToBeUpdated=new Vector(0,1); 
        
        // Download list of firmware revisions (if not already downloaded)
        if(!UserPreferences.getLiveFirmwareUpdateIsEnabled()||MainFrame.getLatestFirmwareRevInfo()==null){
            char[] downloadPage=LiveUpdate.downloadAWebPage("http://www.vendor.example/download.html");
            if (downloadPage!=null){
                MainFrame.latestFirmwareRevInfo=LiveUpdate.findPotentialMcsFiles(downloadPage);
            }
        }
        
        // Check if this VelnoTor can be updated on-the-fly
        for (int j=0; MainFrame.getLatestFirmwareRevInfo()!=null&&j<MainFrame.getLatestFirmwareRevInfo().length; j++){
            // MainFrame.getLatestFirmwareRevInfo()[j][0]= e.g, COM1010;  [j][1]= e.g., 0A; [j][3]= downloadFileLink; 
            if (("COM"+MIDstring).matches(MainFrame.getLatestFirmwareRevInfo()[j][0])&& (MainFrame.getLatestFirmwareRevInfo()[j][1].matches("N/A")||(MainFrame.getLatestFirmwareRevInfo()[j][1].charAt(0)==optionChar))){
                velnoTorToBeUpdated.add(new String[]{MainFrame.getLatestFirmwareRevInfo()[j][3]});
                // Only a match at index 1 ends the loop early. Matches elsewhere let the search go
                // on, so several links may be collected, but only the first is used below.
                if (j==1){ // Stop the search when the match is found at index 1
                    j=MainFrame.getLatestFirmwareRevInfo().length; // Artificially load "j" and stop further search.
                }            
            }
        }

        if (velnoTorToBeUpdated.size()==0){ // No match was found
            status=-2;
            messageToBeDisplayedRaw="There are currently no firmware revisions available for this VelnoTor.";
            errorDialogTitle="Firmware update unavailable";
        }
        
        // If Update is available, the download the update in zipfile fornat and unzip it
        if (status>0&&(new File(((String[]) velnoTorToBeUpdated.get(0))[0])).isFile()==false){
            if (ZipFileUtilities.downloadZipFileFromInternet("http://www.vendor.example/download/"+((String[]) velnoTorToBeUpdated.get(0))[0],((String[]) velnoTorToBeUpdated.get(0))[0])){
                fileToBeDeleted.add(((String[]) velnoTorToBeUpdated.get(0))[0]);
            }else{
                status=0;
            }
        }
        // If successful, unzip download
        String[] zipFileNames=null;
        if (status>0){
            // Every unzipped name is queued for deletion. A null result sets status to 0.
            zipFileNames=ZipFileUtilities.unzipZipFile(((String[]) velnoTorToBeUpdated.get(0))[0]);
            if (zipFileNames!=null){
                for (int k=0; k<zipFileNames.length; k++){
                    fileToBeDeleted.add((zipFileNames[k]));
                }
            }else{
                status=0;
            }
        }
        // If successful, choose correct MCS file (if several files are unzipped)
        if (status>0){
            chosenMcsFile=LiveUpdate.letUserPickCorrectMcsFile(zipFileNames,SetupInformation.getBlockID(address),SetupInformation.getOption(address));
            // The picker returns the literal "Cancel" when the user backs out, which becomes the
            // -3 status with its message.
            if (chosenMcsFile.equals("Cancel")){
                status=-3;
                messageToBeDisplayedRaw="Configuration file update cancelled ";
                errorDialogTitle="Operation Cancelled";
            }
        }
        
        
        if (status>0&&ConfigurationFileUpdate.loadFileAndValidate(chosenMcsFile)==false){
            status=0;
        }
        // On success, one hardware module with the preference set gets a reinsert-the-card notice;
        // every other case calls MainFrame.sniff.
        if (status>0&&ConfigurationFileUpdate.programMemory(address, noOfSectors, sectorsOffset, velnoTorPlatform.sectorSize, velnoTorPlatform.fpgaConfigDelay)){
            if (velnoTorPlatform.velnoTorHardwareModule.matches("COM1300")&&UserPreferences.getPritaNoIsSelectedByDefault()){
                messageToBeDisplayedRaw= "Configuration file update successfully completed.\r\nPlease remove and re-insert the card.";  
                errorDialogTitle="Successful FPGA download";    
                JOptionPane.showMessageDialog(dialog, messageToBeDisplayedRaw,errorDialogTitle, JOptionPane.WARNING_MESSAGE) ;
            }else{
                MainFrame.sniff();
            }
        }
        
         // Delete all downloaded and unzipped files
        if (fileToBeDeleted!=null&&!fileToBeDeleted.isEmpty()){
            for (int k=0; k<fileToBeDeleted.size(); k++){
                ZipFileUtilities.deleteFile((String) fileToBeDeleted.get(k));
            }
        }
        
        // Only negative statuses get a box here; status 0 ends silently in this method.
        if (status<0){
            JOptionPane.showMessageDialog(dialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.INFORMATION_MESSAGE) ;
        }
    }

    /**
     * Validates and then programs, returning at the first failure so loadStatus holds the stage
     * that failed: -1 for validation, -2 for programming.
     */
    public void loadFile(){
        if (ConfigurationFileUpdate.loadFileAndValidate(filePathSelection.getText())==false){
            loadStatus=-1;
            return;
        }
        if (ConfigurationFileUpdate.programMemory(address, noOfSectors, sectorsOffset, velnoTorPlatform.sectorSize, velnoTorPlatform.fpgaConfigDelay)==false){
            loadStatus=-2;
            return;            
        }
        if (velnoTorPlatform.velnoTorHardwareModule.matches("COM1300")&&UserPreferences.getPritaNoIsSelectedByDefault()){
            messageToBeDisplayedRaw= "Configuration file update successfully completed.\r\nPlease remove and re-insert the card.";  
            errorDialogTitle="Successful FPGA download";    
            JOptionPane.showMessageDialog(dialog, messageToBeDisplayedRaw,errorDialogTitle, JOptionPane.WARNING_MESSAGE) ;
        }else{
            MainFrame.sniff();
        }
        // Set last, so 1 means both validation and programming succeeded.
        loadStatus=1;
    }
    
    /**
     * Returns 0 for a path consistent with MIDstring and optionChar, -4 for empty, -1 for too
     * short, -2 for a MID mismatch and -3 for an option mismatch.
     */
    public int validateFilePath(){
        int returnValue=0;
        // Check filepath validity
        if (filePathSelection.getText().length()==0){
            returnValue=-4; // Invalid filepath
            return returnValue;
        }else{
            // Example: "C:\fw\com1010A.mcs" (18 chars) gives comIndex 6, so mid is characters
            // 9-12, "1010", and option is the 'A' at 13. The search is case-insensitive, but the
            // option character is compared with its case as written.
            int comIndex=(filePathSelection.getText().toUpperCase()).lastIndexOf("COM");
            // At least eight characters must follow the start of "COM": the prefix, four MID
            // characters and the option. If "COM" is absent, comIndex is -1, so the check does not
            // reject the path; characters 2 to 5 are compared as the MID instead.
            if (filePathSelection.getText().length()<comIndex+8){
                returnValue=-1; // Invalid file path
                return returnValue;
            }
            String mid=filePathSelection.getText().substring(comIndex+3, comIndex+7);
            char option=filePathSelection.getText().charAt(comIndex+7);
            if (mid.equalsIgnoreCase(MIDstring)==false){
                returnValue=-2;  // File name does not correspond to the right VelnoTor personality
                return returnValue;
            }else if (optionChar!=' '&&option!=optionChar){
                returnValue=-3;  // File name does not correspond to the right VelnoTor option
                return returnValue;
            }
        }
        return returnValue;
    }

}
