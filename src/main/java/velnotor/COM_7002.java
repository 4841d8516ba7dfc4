package velnotor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * <p><code>COM_7002</code>, derived from the VelnoTor_Module class.
 * 
 * Implements the general behaviour of the COM-7002 module.
 */
class COM_7002 extends VelnoTor_Module {

	// Standard COM block variables are declared and initialized in the VelnoTor_Module class
	
	// address of the block
	private String addressString;
			
	// Main Panel variables
	// Tx panel
	private JCheckBox encoderEnableCheckBox, scramblerCheckBox, crcInsertCheckBox, leodrCheckBox;
	private JComboBox txCode1DComboBox,txCode2DComboBox, txCode3DComboBox;
	public JComboBox testModesComboBox;
	private JTextField leodrTextfield;
	
	// Rx panel
	private JCheckBox decoderEnableCheckBox, descramblerCheckBox, crcCheckCheckBox;
	private JComboBox rxCode1DComboBox,rxCode2DComboBox, rxCode3DComboBox;
	private JTextField iterationsTextfield;
		
	// General panel
	public JComboBox ioComboBox;
	private JCheckBox bypassCheckBox;
	
	// COM-7002 specific variables	
	private String scrambling, crcCheck, crcInsert, mode, testmode, bypass, rxsync, txsync, leodr;
	private String descrambling, encoderCodes, decoderCodes;
	private String dataRate, decoderMaxIterations;
	private String ioSel;
	private Double dataRateDouble,leodrDouble;
	
	// dialog message variables
	private String messageToBeDisplayedRaw;
	private String errorDialogTitle;
	
	// data rate display format
	private DecimalFormat df = new DecimalFormat("0.###");

	/**
     * Constructor.
     */
	public COM_7002(String revision_in, String option_in, int responseCameFromPort_in) {

		// set the variables contained in the VelnoTor_Module class
		blockID = "COM7002";
		velnoTorDescriptiveName = "Turbo Code Error Correction Encoder/Decoder";
		numberOfRegisters = 14;
		numberOfStatusRegisters = 4;
		canUpdateFirmware = true;
		noOfSectors = 3;
		velnoTorPlatform = ImportantConstants.COM7000;
		hasBasicSettings = true;
		revision = revision_in;
		option = option_in;
		responseCameFromPort = responseCameFromPort_in;
	}

	
	/**
     * Creates and shows the basic settings dialog.
	 */
	public void basicSettingsDialog() {

		//obtain the address of the block
		addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(),3);
		
		// The dialog and its listeners are built once and then reused; later calls only reload
		// values from the module. addressString is recomputed above on every call because the
		// selected tree node can change between openings.
		if(basicSettingsDialog == null) {
			// Create and set up the dialog window
			basicSettingsDialog = new JDialog(MainFrame.mainFrame,blockID + " " + velnoTorDescriptiveName + " Basic Settings",false);
			// HIDE_ON_CLOSE keeps the components alive, so the null check above still holds on the
			// next opening.
			basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

			// Main panel
			JPanel mainPanel = new JPanel();
			mainPanel.setLayout(new BoxLayout(mainPanel,BoxLayout.Y_AXIS));
			basicSettingsDialog.getContentPane().add(mainPanel);

			// Tx panel
			JPanel encoderPanel = new JPanel();
			encoderPanel.setLayout(new BoxLayout(encoderPanel,BoxLayout.Y_AXIS));
			encoderPanel.setBorder(new TitledBorder(new EtchedBorder(),"Encoding"));
			mainPanel.add(encoderPanel);

			// Tx panel - enable checkbox
			JPanel encoderCBPanel = new JPanel();
			encoderPanel.add(encoderCBPanel);

			// Tx panel - enable checkbox
			JPanel encoderEnableCheckBoxPanel = new JPanel();
			encoderEnableCheckBox = new JCheckBox("Enable");
			encoderEnableCheckBoxPanel.add(encoderEnableCheckBox);	
			encoderCBPanel.add(encoderEnableCheckBoxPanel);
			
			encoderEnableCheckBox.addActionListener(
					new ActionListener(){
						public void actionPerformed(ActionEvent e){
							// The encoder section stays disabled while bypass is on, even when
							// Enable is ticked. The bypass listener re-enables it once bypass is
							// cleared.
							if (encoderEnableCheckBox.isSelected() && !bypassCheckBox.isSelected()) {

								// enable encoder display
								enableEncoderDisplay();

							} else {

								// disable encoder display
								disableEncoderDisplay();
					

							}
						}});

			// Tx panel - scrambling checkbox
			JPanel scramblerCheckBoxPanel = new JPanel();
			scramblerCheckBox = new JCheckBox("Scrambling");
			scramblerCheckBoxPanel.add(scramblerCheckBox);	
			encoderCBPanel.add(scramblerCheckBoxPanel);

			// Tx panel - insert CRC checkbox
			JPanel crcInsertCheckBoxPanel = new JPanel();
			crcInsertCheckBox = new JCheckBox("Insert CRC");
			crcInsertCheckBoxPanel.add(crcInsertCheckBox);	
			encoderCBPanel.add(crcInsertCheckBoxPanel);

 
			// Tx panel - code selection 1st dimension
			JPanel txCode1DPanel = new JPanel();

			txCode1DPanel.add(new JLabel("Code type 1st dimension:"));
			txCode1DComboBox = new JComboBox();
			txCode1DPanel.add(txCode1DComboBox);	
			encoderPanel.add(txCode1DPanel);				
			// The position of each entry is the index used by setEncoderCodes, setDecoderCodes and
			// the display code, so inserting or reordering entries shifts every mapping. This one
			// array fills the 1st and 2nd dimension boxes for both encoder and decoder.
			String[] txCode1DOptions = {
					"No code",
					"(8,4) Hamming",
					"(16,11) Hamming",
					"(32,26) Hamming",
					"(64,57) Hamming",
					"(4,3) parity code",
					"(8,7) parity code",
					"(16,15) parity code",
					"(32,31) parity code",
					"(64,63) parity code",
					"undefined"};
			for(int i = 0; i < txCode1DOptions.length; i++){
				txCode1DComboBox.addItem(txCode1DOptions[i]);
			}

			// Tx panel - code selection 2nd dimension
			JPanel txCode2DPanel = new JPanel();

			txCode2DPanel.add(new JLabel("Code type 2nd dimension:"));
			txCode2DComboBox = new JComboBox();
			txCode2DPanel.add(txCode2DComboBox);	
			encoderPanel.add(txCode2DPanel);				
			
			for(int i = 0; i < txCode1DOptions.length; i++){
				txCode2DComboBox.addItem(txCode1DOptions[i]);
			}

			// Tx panel - code selection 3rd dimension
			JPanel txCode3DPanel = new JPanel();

			txCode3DPanel.add(new JLabel("Code type 3rd dimension:"));
			txCode3DComboBox = new JComboBox();
			txCode3DPanel.add(txCode3DComboBox);	
			encoderPanel.add(txCode3DPanel);				
			// This list is shorter for the 3rd dimension, so its indices do not line up with the
			// 1st and 2nd dimension lists.
			String[] txCode3DOptions = {
					"No code",
					"(8,4) Hamming",
					"(16,11) Hamming",
					"(4,3) parity code",
					"(8,7) parity code",
					"(16,15) parity code",
					"undefined"};
			for(int i = 0; i < txCode3DOptions.length; i++){
				txCode3DComboBox.addItem(txCode3DOptions[i]);
			}

			// Test mode selection
			JPanel testModesPanel = new JPanel();
			
			testModesPanel.add(new JLabel("Test mode:"));
			testModesComboBox = new JComboBox();
			testModesPanel.add(testModesComboBox);	
			encoderPanel.add(testModesPanel);				
				
			// The index equals the two-bit test mode field: 0 is "00", 1 is "01" and 2 is "10".
			// Index 3 stands for 0b11.
			String[] testModesOptions = {
					"Off",
					"internal 0-255 counting sequence",
					"internal PRBS-11 pseudo-random sequence",
					"undefined"};
			for(int i = 0; i < testModesOptions.length; i++){
				testModesComboBox.addItem(testModesOptions[i]);
			}

			// Encoder output data rate limit
			
			JPanel limitEncoderOutputDataRatePanel = new JPanel();

			JPanel leodrCheckBoxPanel = new JPanel();
			leodrCheckBox = new JCheckBox("Limit encoder output data rate");
			leodrCheckBoxPanel.add(leodrCheckBox);
			
			limitEncoderOutputDataRatePanel.add(leodrCheckBoxPanel);
			
			leodrTextfield = new JTextField(10);
			leodrTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			leodrTextfield.setToolTipText("When interfacing with devices without flow control mechanism, it may be helpful to limit the encoder throughput not to overwhelm the receiving device");
			limitEncoderOutputDataRatePanel.add(leodrTextfield);
			limitEncoderOutputDataRatePanel.add(new JLabel("bits/s"));

			encoderPanel.add(limitEncoderOutputDataRatePanel);
			
			leodrCheckBox.addActionListener(
					new ActionListener(){
						public void actionPerformed(ActionEvent e){
							// The rate field follows the limit checkbox only while bypass is off.
							if (leodrCheckBox.isSelected() && !bypassCheckBox.isSelected()) {
								
								leodrTextfield.setEnabled(true);
								
							} else {
								
								leodrTextfield.setEnabled(false);
													
							}
						}});
						
			// Rx panel
			JPanel decoderPanel = new JPanel();
			decoderPanel.setLayout(new BoxLayout(decoderPanel,BoxLayout.Y_AXIS));
			decoderPanel.setBorder(new TitledBorder(new EtchedBorder(),"Decoding"));
			mainPanel.add(decoderPanel);

			// Rx panel - enable checkbox
			JPanel decoderCBPanel = new JPanel();
			
			decoderPanel.add(decoderCBPanel);

			// Rx panel - enable checkbox
			JPanel decoderEnableCheckBoxPanel = new JPanel();
			decoderEnableCheckBox = new JCheckBox("Enable");
			decoderEnableCheckBoxPanel.add(decoderEnableCheckBox);	
			decoderCBPanel.add(decoderEnableCheckBoxPanel);
			
			decoderEnableCheckBox.addActionListener(
					new ActionListener(){
						public void actionPerformed(ActionEvent e){
							if (decoderEnableCheckBox.isSelected() && !bypassCheckBox.isSelected()) {

								// enable decoder display
								enableDecoderDisplay();

							} else {

								// disable decoder display
								disableDecoderDisplay();
					

							}
						}});

			
			// Rx panel - descrambling checkbox
			JPanel descramblerCheckBoxPanel = new JPanel();
			descramblerCheckBox = new JCheckBox("Decrambling");
			descramblerCheckBoxPanel.add(descramblerCheckBox);	
			decoderCBPanel.add(descramblerCheckBoxPanel);
			
			// Rx panel - check CRC checkbox
			JPanel crcCheckCheckBoxPanel = new JPanel();
			crcCheckCheckBox = new JCheckBox("CRC check");
			crcCheckCheckBoxPanel.add(crcCheckCheckBox);	
			decoderCBPanel.add(crcCheckCheckBoxPanel);
			
			// Rx panel - code selection 1st dimension
			JPanel rxCode1DPanel = new JPanel();

			rxCode1DPanel.add(new JLabel("Code type 1st dimension:"));
			rxCode1DComboBox = new JComboBox();
			rxCode1DPanel.add(rxCode1DComboBox);	
			decoderPanel.add(rxCode1DPanel);				
			for(int i = 0; i < txCode1DOptions.length; i++){
				rxCode1DComboBox.addItem(txCode1DOptions[i]);
			}

			// Rx panel - code selection 2nd dimension
			JPanel rxCode2DPanel = new JPanel();

			rxCode2DPanel.add(new JLabel("Code type 2nd dimension:"));
			rxCode2DComboBox = new JComboBox();
			rxCode2DPanel.add(rxCode2DComboBox);	
			decoderPanel.add(rxCode2DPanel);				
			
			for(int i = 0; i < txCode1DOptions.length; i++){
				rxCode2DComboBox.addItem(txCode1DOptions[i]);
			}

			// Rx panel - code selection 3rd dimension
			JPanel rxCode3DPanel = new JPanel();

			rxCode3DPanel.add(new JLabel("Code type 3rd dimension:"));
			rxCode3DComboBox = new JComboBox();
			rxCode3DPanel.add(rxCode3DComboBox);	
			decoderPanel.add(rxCode3DPanel);				
			
			for(int i = 0; i < txCode3DOptions.length; i++){
				rxCode3DComboBox.addItem(txCode3DOptions[i]);
			}
			
			// Rx panel - maximum interation count
			JPanel iterationsPanel = new JPanel();

			iterationsPanel.add(new JLabel("Maximum decoding iterations:"));
			iterationsTextfield = new JTextField(4);
			iterationsTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			iterationsTextfield.setToolTipText("Maximum number of decoding iterations. Typical value: 6. Special case: 0 for no error correction");
			iterationsPanel.add(iterationsTextfield);
			iterationsPanel.add(new JLabel("0-254"));
			decoderPanel.add(iterationsPanel);				
			
		
			// General panel
			JPanel generalPanel = new JPanel();
			generalPanel.setLayout(new BoxLayout(generalPanel,BoxLayout.Y_AXIS));
			generalPanel.setBorder(new TitledBorder(new EtchedBorder(),"General"));
			mainPanel.add(generalPanel);
			
			//general panel - IO selection
			JPanel ioPanel = new JPanel();
			ioPanel.add(new JLabel("I/O selection:"));
			ioComboBox = new JComboBox();
			
			ioPanel.add(ioComboBox);
			generalPanel.add(ioPanel);
			
			// Index 0-2 is written to register 0x13 as "00" to "02". Index 3 writes "03" after
			// confirmation.
			String[] ioOptions = {"J2 encoder in/decoder out, J3 encoder out/decoder in",
					"J2 decoder in/encoder out, J3 decoder out/encoder in",
					"J2 decoder in, J4 encoder out, J3 decoder out/encoder in",
					"undefined"};
			for(int i = 0; i < ioOptions.length; i++){
				ioComboBox.addItem(ioOptions[i]);
			}
			
			// Bypass checkbox
			JPanel bypassCheckBoxPanel = new JPanel();
			
			bypassCheckBox = new JCheckBox("Bypass encoder/decoder");
			bypassCheckBoxPanel.add(bypassCheckBox);	
			generalPanel.add(bypassCheckBox);
			

			bypassCheckBox.addActionListener(
					new ActionListener(){
						public void actionPerformed(ActionEvent e){
							if (bypassCheckBox.isSelected()) {
								
								disableEncoderDisplay();
								disableDecoderDisplay();
								
							} else {
								
								// Leaving bypass re-enables only the sections whose Enable box is
								// ticked.
								if (encoderEnableCheckBox.isSelected()) enableEncoderDisplay();
								if (decoderEnableCheckBox.isSelected()) enableDecoderDisplay();
													
							}
						}});

			// Buttons panel
			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,10,10));
			mainPanel.add(buttonPanel);
			
			// Buttons
			int horizButtonSize = 75;
			
			// Apply button
			JButton applyButton = new JButton("Apply");
			applyButton.setPreferredSize(new Dimension(horizButtonSize,30));
			buttonPanel.add(applyButton);

			applyButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					
					// The shared flag lets only one button action run at a time, and a click made
					// while it is set is dropped. The flag is cleared only in finished().
					if (!MainFrame.aButtonIsAlreadyPressed) {
						
						MainFrame.aButtonIsAlreadyPressed = true;
						
			            SwingWorker swingWorker = new SwingWorker() {
			                public Object construct() {
			            		settingsExecute(false); //false: not "Ok" was pressed 
			                	return "";
			                }
			            
			            	public void finished() {
			            		MainFrame.aButtonIsAlreadyPressed = false;
			                }
			            };
			            swingWorker.start();  //required for SwingWorker
			            
					}
				}});
			
			// Ok button (Apply and Dispose)
			JButton okButton = new JButton("Ok");
			okButton.setPreferredSize(new Dimension(horizButtonSize,30));
			buttonPanel.add(okButton);

			okButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					
					if (!MainFrame.aButtonIsAlreadyPressed) {
						
						MainFrame.aButtonIsAlreadyPressed = true;
						
			            SwingWorker swingWorker = new SwingWorker() {
			                public Object construct() {
			                	settingsExecute(true);//true:  "Ok" was pressed 
			                	return "";
			                }
			            
			            	public void finished() {
			            		MainFrame.aButtonIsAlreadyPressed = false;
			                }
			            };
			            swingWorker.start();  //required for SwingWorker
						
					}
				}});

			// Advanced button
			final JButton advanceButton = new JButton("Advanced");
			advanceButton.setPreferredSize(new Dimension(horizButtonSize,30));
			buttonPanel.add(advanceButton);		
			
			advanceButton.addActionListener(new ActionListener(){
				
				public void actionPerformed(ActionEvent e){
					
					if (!MainFrame.aButtonIsAlreadyPressed) {
						
						MainFrame.aButtonIsAlreadyPressed = true;
						
			            SwingWorker swingWorker = new SwingWorker() {
			                public Object construct() {
			                	// The selected node address is one more than its index in
			                	// treeNodeArray.
			                	SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode() - 1].createAndShowSettingsDialog();
			                	closeAndDisposeBasicSettingsDialog();
			                	return "";
			                }
			            
			            	public void finished() {
			            		MainFrame.aButtonIsAlreadyPressed = false;
			                }
			            };
			            swingWorker.start();  //required for SwingWorker
						
					}
				}});
			
			
			// Cancel button
			JButton cancelButton = new JButton("Cancel");
			cancelButton.setPreferredSize(new Dimension(horizButtonSize,30));
			buttonPanel.add(cancelButton);

			cancelButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					// Cancel only hides the dialog. Nothing is written, and the next opening
					// reloads the values from the module.
					basicSettingsDialog.setVisible(false);
				}});
			
			// Finish off
			basicSettingsDialog.pack();
			basicSettingsDialog.setResizable(true);
			
			//move the dialog window to the center of the screen
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			// Centering needs the packed size, so this must follow pack(). Example: a
			// 1920-pixel-wide screen and a 600-pixel dialog give x = 660.
			int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth()) / 2);
			int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight()) / 2);
			basicSettingsDialog.setLocation(x,y);

		}
		
		// Read the current settings from the module
		if (refreshBasicSettingsDialog() > 0) {	
			
			// init the dialog window content
			
			if (scrambling.matches("0")) {
				
				scramblerCheckBox.setSelected(false);			
				
			} else {
				
				scramblerCheckBox.setSelected(true);			
				
			}
			
			if (descrambling.matches("0")) {
				
				descramblerCheckBox.setSelected(false);			
				
			} else {
				
				descramblerCheckBox.setSelected(true);			
				
			}
			
			// Any non-zero CRC field shows as ticked, not only "10".
			if (crcCheck.matches("00")) {
				
				crcCheckCheckBox.setSelected(false);			
				
			} else {
				
				crcCheckCheckBox.setSelected(true);			
				
			}
			
			if (crcInsert.matches("00")) {
				
				crcInsertCheckBox.setSelected(false);			
				
			} else {
				
				crcInsertCheckBox.setSelected(true);			
				
			}
			
			// Test mode 0b11 shows as the undefined entry; saving that entry asks for confirmation
			// and then writes "00".
			if (testmode.matches("00")) {
				
				testModesComboBox.setSelectedIndex(0);			
				
			} else if (testmode.matches("01")) {
				
				testModesComboBox.setSelectedIndex(1);			
				
			} else if (testmode.matches("10")) {
				
				testModesComboBox.setSelectedIndex(2);			
				
			} else { // do not allow test mode 0b11
				
				testModesComboBox.setSelectedIndex(3);			
				
			}
			
			
			if (leodr.matches("0")) {
				
				leodrCheckBox.setSelected(false);			
				leodrTextfield.setEnabled(false);
				
			} else {
				
				leodrCheckBox.setSelected(true);			
				leodrTextfield.setEnabled(true);
				
			}
			
			// Tx panel: display encoder code selection based on encoderCodes value
			if (encoderCodes.substring(2,3).matches("0")) {
				txCode1DComboBox.setSelectedIndex(0);
			} else if (encoderCodes.substring(2,3).matches("3")){
				txCode1DComboBox.setSelectedIndex(1);			
			} else if (encoderCodes.substring(2,3).matches("4")){
				txCode1DComboBox.setSelectedIndex(2);			
			} else if (encoderCodes.substring(2,3).matches("5")){
				txCode1DComboBox.setSelectedIndex(3);			
			} else if (encoderCodes.substring(2,3).matches("6")){
				txCode1DComboBox.setSelectedIndex(4);			
			} else if (encoderCodes.substring(2,3).matches("A")){
				txCode1DComboBox.setSelectedIndex(5);			
			} else if (encoderCodes.substring(2,3).matches("B")){
				txCode1DComboBox.setSelectedIndex(6);			
			} else if (encoderCodes.substring(2,3).matches("C")){
				txCode1DComboBox.setSelectedIndex(7);			
			} else if (encoderCodes.substring(2,3).matches("D")){
				txCode1DComboBox.setSelectedIndex(8);			
			} else if (encoderCodes.substring(2,3).matches("E")){
				txCode1DComboBox.setSelectedIndex(9);			
			} else  { // do not allow 0xF or any undefined value
				txCode1DComboBox.setSelectedIndex(10);			
			}
			
			if (encoderCodes.substring(1,2).matches("0")) {
				txCode2DComboBox.setSelectedIndex(0);
			} else if (encoderCodes.substring(1,2).matches("3")){
				txCode2DComboBox.setSelectedIndex(1);			
			} else if (encoderCodes.substring(1,2).matches("4")){
				txCode2DComboBox.setSelectedIndex(2);			
			} else if (encoderCodes.substring(1,2).matches("5")){
				txCode2DComboBox.setSelectedIndex(3);			
			} else if (encoderCodes.substring(1,2).matches("6")){
				txCode2DComboBox.setSelectedIndex(4);			
			} else if (encoderCodes.substring(1,2).matches("A")){
				txCode2DComboBox.setSelectedIndex(5);			
			} else if (encoderCodes.substring(1,2).matches("B")){
				txCode2DComboBox.setSelectedIndex(6);			
			} else if (encoderCodes.substring(1,2).matches("C")){
				txCode2DComboBox.setSelectedIndex(7);			
			} else if (encoderCodes.substring(1,2).matches("D")){
				txCode2DComboBox.setSelectedIndex(8);			
			} else if (encoderCodes.substring(1,2).matches("E")){
				txCode2DComboBox.setSelectedIndex(9);			
			} else  { // do not allow 0xF or any undefined value
				txCode2DComboBox.setSelectedIndex(10);			
			}
			
			// The 3rd-dimension list has no 32- or 64-bit codes, so from index 3 on its indices
			// map to different digits than the 1st and 2nd dimension lists. For example, "A" is
			// index 3 here but index 5 there.
			if (encoderCodes.substring(0,1).matches("0")) {
				txCode3DComboBox.setSelectedIndex(0);
			} else if (encoderCodes.substring(0,1).matches("3")){
				txCode3DComboBox.setSelectedIndex(1);			
			} else if (encoderCodes.substring(0,1).matches("4")){
				txCode3DComboBox.setSelectedIndex(2);			
			} else if (encoderCodes.substring(0,1).matches("A")){
				txCode3DComboBox.setSelectedIndex(3);			
			} else if (encoderCodes.substring(0,1).matches("B")){
				txCode3DComboBox.setSelectedIndex(4);			
			} else if (encoderCodes.substring(0,1).matches("C")){
				txCode3DComboBox.setSelectedIndex(5);			
			} else  { // any other value is undefined
				txCode3DComboBox.setSelectedIndex(6);			
			}

			
			// Rx: display decoder code selection based on decoderCodes value
			if (decoderCodes.substring(2,3).matches("0")) {
				rxCode1DComboBox.setSelectedIndex(0);
			} else if (decoderCodes.substring(2,3).matches("3")){
				rxCode1DComboBox.setSelectedIndex(1);			
			} else if (decoderCodes.substring(2,3).matches("4")){
				rxCode1DComboBox.setSelectedIndex(2);			
			} else if (decoderCodes.substring(2,3).matches("5")){
				rxCode1DComboBox.setSelectedIndex(3);			
			} else if (decoderCodes.substring(2,3).matches("6")){
				rxCode1DComboBox.setSelectedIndex(4);			
			} else if (decoderCodes.substring(2,3).matches("A")){
				rxCode1DComboBox.setSelectedIndex(5);			
			} else if (decoderCodes.substring(2,3).matches("B")){
				rxCode1DComboBox.setSelectedIndex(6);			
			} else if (decoderCodes.substring(2,3).matches("C")){
				rxCode1DComboBox.setSelectedIndex(7);			
			} else if (decoderCodes.substring(2,3).matches("D")){
				rxCode1DComboBox.setSelectedIndex(8);			
			} else if (decoderCodes.substring(2,3).matches("E")){
				rxCode1DComboBox.setSelectedIndex(9);			
			} else  { // do not allow 0xF or any undefined value
				rxCode1DComboBox.setSelectedIndex(10);			
			}
			
			if (decoderCodes.substring(1,2).matches("0")) {
				rxCode2DComboBox.setSelectedIndex(0);
			} else if (decoderCodes.substring(1,2).matches("3")){
				rxCode2DComboBox.setSelectedIndex(1);			
			} else if (decoderCodes.substring(1,2).matches("4")){
				rxCode2DComboBox.setSelectedIndex(2);			
			} else if (decoderCodes.substring(1,2).matches("5")){
				rxCode2DComboBox.setSelectedIndex(3);			
			} else if (decoderCodes.substring(1,2).matches("6")){
				rxCode2DComboBox.setSelectedIndex(4);			
			} else if (decoderCodes.substring(1,2).matches("A")){
				rxCode2DComboBox.setSelectedIndex(5);			
			} else if (decoderCodes.substring(1,2).matches("B")){
				rxCode2DComboBox.setSelectedIndex(6);			
			} else if (decoderCodes.substring(1,2).matches("C")){
				rxCode2DComboBox.setSelectedIndex(7);			
			} else if (decoderCodes.substring(1,2).matches("D")){
				rxCode2DComboBox.setSelectedIndex(8);			
			} else if (decoderCodes.substring(1,2).matches("E")){
				rxCode2DComboBox.setSelectedIndex(9);			
			} else  { // do not allow 0xF or any undefined value
				rxCode2DComboBox.setSelectedIndex(10);			
			}
			
			if (decoderCodes.substring(0,1).matches("0")) {
				rxCode3DComboBox.setSelectedIndex(0);
			} else if (decoderCodes.substring(0,1).matches("3")){
				rxCode3DComboBox.setSelectedIndex(1);			
			} else if (decoderCodes.substring(0,1).matches("4")){
				rxCode3DComboBox.setSelectedIndex(2);			
			} else if (decoderCodes.substring(0,1).matches("A")){
				rxCode3DComboBox.setSelectedIndex(3);			
			} else if (decoderCodes.substring(0,1).matches("B")){
				rxCode3DComboBox.setSelectedIndex(4);			
			} else if (decoderCodes.substring(0,1).matches("C")){
				rxCode3DComboBox.setSelectedIndex(5);			
			} else  { // any other value is undefined
				rxCode3DComboBox.setSelectedIndex(6);			
			}
			
			// IO selection display
			if (ioSel.matches("0")) {
				ioComboBox.setSelectedIndex(0);
			} else if (ioSel.matches("1")){
				ioComboBox.setSelectedIndex(1);			
			} else if (ioSel.matches("2")){
				ioComboBox.setSelectedIndex(2);			
			} else  {
				ioComboBox.setSelectedIndex(3);			
			}
			
			iterationsTextfield.setText(decoderMaxIterations);
			leodrTextfield.setText(dataRate);
						
			// The checkbox states set here are what setReg0 reads back to rebuild the mode bits on
			// the next write.
			if (mode.matches("00")) /* OK */ {
								
				encoderEnableCheckBox.setSelected(true);
				decoderEnableCheckBox.setSelected(true);

				
				enableEncoderDisplay();
				enableDecoderDisplay();
				
			} else if (mode.matches("01")) {
	
				encoderEnableCheckBox.setSelected(true);
				decoderEnableCheckBox.setSelected(false);

				
				enableEncoderDisplay();
				disableDecoderDisplay();
				
			} else if (mode.matches("10")) {
					
				encoderEnableCheckBox.setSelected(false);
				decoderEnableCheckBox.setSelected(true);
				
				disableEncoderDisplay();
				enableDecoderDisplay();
				
			} else { //11 open nothing
				
				encoderEnableCheckBox.setSelected(false);
				decoderEnableCheckBox.setSelected(false);
				
				disableEncoderDisplay();
				disableDecoderDisplay();
				
			}
			
			// This block must come after the mode block so that bypass overrides the enabling done
			// there. Placed earlier, the mode block would re-enable the sections while bypass is
			// set.
			if (bypass.matches("0")) {
				
				bypassCheckBox.setSelected(false);			
				
			} else {	
				
				bypassCheckBox.setSelected(true);			
				
				disableEncoderDisplay();
				disableDecoderDisplay();
							
			}
			
			basicSettingsDialog.setVisible(true);			
		}
	}

	
	/**
     * Writes the dialog settings to the module, then closes the dialog or refocuses it.
     *
     * @param okWasPressed Flag that states if the Ok button was pressed 
     */
	private void settingsExecute(boolean okWasPressed) {
		
		// Write the settings info to the VelnoTor
		
		if (storeSettingInVelnoTor() > 0) {
			
			// On failure the dialog stays open; the failing set method may already have shown a
			// message or moved focus to the offending field.
			if (okWasPressed) { /* Ok button pressed*/
				
				// close the dialog
				basicSettingsDialog.setVisible(false);
				
			} else { // refocus to encoderCheckbox
				
				// set the focus to the encoder checkbox
				encoderEnableCheckBox.requestFocus();
				
			}
			
		} 
		
	}

	
	/**
     * Refreshes the values in the basic settings dialog.
     *
     * @return <code>int</code> indicating if successful or not 
     */
	private int refreshBasicSettingsDialog() {
		
		// Get value of scrambling, crc on/off, encode/decode enabled
		getReg0();
		
		// Get value of test mode, bypass, TX/RX sync and descrambling
		getReg1();
		
		// Get encoder codes
		getEncoderCodes();
		
		// Get decoder codes
		getDecoderCodes();
		
		// Get the encoder output data rate
		getEncoderOutputDR();
		
		// Get decoder maximum iterations
		getDecoderIterations();
		
		// Get LEODR registers
		getReg9();
		
		// Get ioSel
		getIOsel();
		
		// everything OK?
		if (mode.matches("") || testmode.matches("") || encoderCodes.matches("") || decoderCodes.matches("") || dataRate.matches("") || leodr.matches("") || ioSel.matches("")) {
			
			// Any register group that could not be read leaves its field empty, and the dialog is
			// then not shown. scrambling, crcCheck and crcInsert share one read with mode, and
			// bypass and descrambling share one with testmode. decoderMaxIterations is not tested,
			// so an unreadable value opens the dialog with an empty iterations field.
			return 0;
			
		} else {			
			
			// repaint the basic settings dialog
			basicSettingsDialog.repaint();
			
			return 1;
		}
	}
	
	/**
     * Stores all of the setting in the Basic Settings Dialog in the actual COM-Block Module.
     *
     * @return <code>int</code> indicating if successful or not 
     */
	private int storeSettingInVelnoTor() {
		
		// Every path reassigns status from setReg0, so -1 is never returned.
		int status = -1;
		
		// encoder/decoder enable + scrambling + CRC
		{
			// The writes run in a fixed order and stop at the first step returning 0 or less.
			// Registers written before that point keep their new values, since nothing is rolled
			// back. The limit enable (register 9) is written before the rate registers 0x10-0x12.
			status = setReg0();
			
			// register exists?
			if (status > 0) {
				
				{
										
					// set test mode + descrambling
					status = setReg1();
					
					// register exists?
					if (status > 0) {
						
						// set the code parameters for the encoder
						status = setEncoderCodes();
						
						// register exists?
						if (status > 0) {
							
							// set the code parameters for the decoder
							status = setDecoderCodes();
							
							// register exists?
							if (status > 0) {
								
								// set the decoder maximum iterations
								status = setDecoderIterations();
								
								// register exists?
								if (status > 0) {
									
									// set the LEODR control register
									status = setReg9();
									
									// register exists?
									if (status > 0) {
										
										// set the encoder output data rate control registers
										status = setEncoderOutputDR();
										
										// register exists?
										if (status > 0) {
												
											// set the ioSel control registers
											status = setIOsel();
											
										}
									}
								}
								
							}
							
						}
						
					}
					
				}
				
			}
			
		}
		
		
		return status;
	}
	

	/**
     * Enables the encoder specific display of the basic settings.
     *
     */
	private void enableEncoderDisplay() {
		
			scramblerCheckBox.setEnabled(true);
			crcInsertCheckBox.setEnabled(true);
		
			txCode1DComboBox.setEnabled(true);			
			txCode2DComboBox.setEnabled(true);			
			txCode3DComboBox.setEnabled(true);			
			
			testModesComboBox.setEnabled(true);
			
			leodrCheckBox.setEnabled(true);
			leodrTextfield.setEnabled(true);
			
			
	}
	
	/**
     * Disables the encoder specific display of the basic settings.
     *
     */
	private void disableEncoderDisplay() {
		
			scramblerCheckBox.setEnabled(false);
			crcInsertCheckBox.setEnabled(false);
					
			txCode1DComboBox.setEnabled(false);			
			txCode2DComboBox.setEnabled(false);			
			txCode3DComboBox.setEnabled(false);			
			
			testModesComboBox.setEnabled(false);
			
			leodrCheckBox.setEnabled(false);
			leodrTextfield.setEnabled(false);

	}
	
	/**
     * Enables the decoder specific display of the basic settings.
     *
     */
	private void enableDecoderDisplay() {
		
		descramblerCheckBox.setEnabled(true);
		crcCheckCheckBox.setEnabled(true);	
		
		rxCode1DComboBox.setEnabled(true);			
		rxCode2DComboBox.setEnabled(true);			
		rxCode3DComboBox.setEnabled(true);			
		
		iterationsTextfield.setEnabled(true);
		
				
}

	/**
     * Disables the decoder specific display of the basic settings.
     *
     */
	private void disableDecoderDisplay() {
		
		descramblerCheckBox.setEnabled(false);
		crcCheckCheckBox.setEnabled(false);	
				
		rxCode1DComboBox.setEnabled(false);			
		rxCode2DComboBox.setEnabled(false);			
		rxCode3DComboBox.setEnabled(false);			
		
		iterationsTextfield.setEnabled(false);
		

}
	
	
	
	/**
     * This procedure gets the register 0 value from the COM Block 
     * 	and fills the Global Variable values.
     * 
     * private String scrambling, crcCheck, crcInsert, mode;
     *
     */
    
    private void getReg0 () {
    	
    	String reg = "";
		
		// Get Register 0 value
		
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "00");
		
		// An empty reply marks a failed read. All four fields are then cleared, so
		// refreshBasicSettingsDialog rejects the result through mode.
		if (registerHexValue.length() != 0) {
							
			reg = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
			
			// add prepending zeros
			reg = MiscUsefulMethods.zeroPadNumber(reg,8);
		
			// determine values for scrambling, CRC and encoder mode
			scrambling = reg.substring(0, 1);			
			// Padding to 8 keeps these substring positions valid when the value is below 0x80. The
			// slices mirror the layout written by setReg0.
			crcCheck = reg.substring(1, 3);
			crcInsert = reg.substring(3, 5);
			mode = reg.substring(5, 7);			
								
		} else {
			
			scrambling = "";
			crcCheck = "";
			crcInsert = "";
			mode = "";
		}
				
    }
    
	/**
     * This procedure gets the register 1 value from the COM Block 
     * 	and fills the Global Variable values.
     * 
     * private String testmode, bypass, rxsync, txsync, descrambling;
     *
     */
    
    private void getReg1 () {
    	
    	String reg = "";
		
		// Get Register 1 value
		
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "01");
		
		if (registerHexValue.length() != 0) {
			
			// Positions in the padded 8-bit string are 2-3 test mode, 4 bypass, 5 RX sync, 6 TX
			// sync and 7 descrambling. Positions 0-1 are ignored.
			reg = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
			
			// add prepending zeros
			reg = MiscUsefulMethods.zeroPadNumber(reg,8);
		
			// determine values for test mode values
			testmode = reg.substring(2, 4);
			
			// determine values for bypass, TX/RX sync
			bypass = reg.substring(4, 5);
			rxsync = reg.substring(5, 6);
			txsync = reg.substring(6, 7);
			
			// determine values for descrambling
			descrambling = reg.substring(7, 8);
						
		} else {
			testmode = "";
			bypass="";
			rxsync="";
			txsync="";
			descrambling="";
		}
				
    }
    
    
    /**
     * This procedure gets the register 9 value from the COM Block 
     * 	and fills the Global Variable values.
     * 
     * private String leodr;
     *
     */
    
    private void getReg9 () {
    	
    	String reg = "";
		
		// Get Register 9 value
		
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "09");
		
		if (registerHexValue.length() != 0) {
			
			// Bit 6, which is position 1 of the padded string, is the limit enable written by
			// setReg9.
			reg = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
			
			// add prepending zeros
			reg = MiscUsefulMethods.zeroPadNumber(reg,8);
		
			// determine value for leodr
			leodr = reg.substring(1, 2);
			
						
		} else {
			leodr ="";
		}
				
    }
    
    /**
     * This procedure gets the ioSel register 0x13 value from the COM Block 
     * 	and fills the Global Variable values.
     * 
     * private String ioSel;
     *
     */
    
    private void getIOsel () {
    	
    	String registerHexValue = "";
		
		// Get I/O selection
		
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "13");
		
		if (registerHexValue.length() != 0) {
			
			try {
				
				// ioSel ends up as a decimal string such as "0", "1" or "2", while setIOsel writes
				// two hex digits such as "02". A parse failure leaves it empty, which makes the
				// refresh fail.
				ioSel = registerHexValue;
				
				// convert number from hex to int
				ioSel = "" + Integer.parseInt(ioSel,16);
										
			} catch(Exception exceptionObj) {
				
				//Do not report the exception to the user 
				ioSel="";
			}
			
		} else {
			
			ioSel = "";
		}	
				
    }

    /**
     * This procedure gets the decoder iterations register 0x08 value from the COM Block 
     * 	and fills the Global Variable values.
     * 
     * private String decoderMaxIterations;
     *
     */
    
    private void getDecoderIterations () {
    	
    	String registerHexValue = "";
		
		// Get decoder max interations 
		
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "08");
		
		if (registerHexValue.length() != 0) {
			
			try {
				
				decoderMaxIterations = registerHexValue;
				
				// convert number from hex to int
				decoderMaxIterations = "" + Integer.parseInt(decoderMaxIterations,16);
										
			} catch(Exception exceptionObj) {
				
				//Do not report the exception to the user 
				decoderMaxIterations="";
			}
			
		} else {
			
			decoderMaxIterations = "";
		}	
				
    }
    
    /**
     * This procedure gets the encoder codes registers 0x02, 0x03 value from the COM Block 
     * 	and fills the Global Variable values.
     * 
     * private String encoderCodes;
     *
     */
    
    private void getEncoderCodes () {
    	
    	String registerHexValue = "";
		
		
		// Get 3rd code from register 0x03
		
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "03");
		
		if (registerHexValue.length() != 0) {
						
			encoderCodes = registerHexValue;
			
		} else {
			
			encoderCodes = "";
		}
		
		// Get 1st and 2nd code from register 0x02
		
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "02");
		
		if (registerHexValue.length() != 0) {
			
			// Register 0x03 is read first and 0x02 is appended to it, giving four hex digits.
			// After padding, the leading digit is dropped; it is the payload length digit that
			// setEncoderCodes places in the upper nibble of 0x03. Example: 0x03 = "1C" and 0x02 =
			// "B3" give "1CB3", kept as "CB3". Digit 0 is then the 3rd-dimension code, digit 1 the
			// 2nd and digit 2 the 1st. These positions assume each read returns exactly two hex
			// digits.
			encoderCodes = encoderCodes + registerHexValue;
									
			// add prepending zeros
			encoderCodes = MiscUsefulMethods.zeroPadNumber(encoderCodes, 4);
			
			// keep the last three hex digits
			encoderCodes = encoderCodes.substring(1, 4);
			
		} else {
			
			encoderCodes="";
		}
				
    }
    
    

    /**
     * This procedure gets the decoder codes registers 0x05, 0x06 value from the COM Block 
     * 	and fills the Global Variable values.
     * 
     * private String decoderCodes;
     *
     */
    
    private void getDecoderCodes () {
    	
    	String registerHexValue = "";
		
		// Get 3rd code from register 0x06
		
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "06");
		
		if (registerHexValue.length() != 0) {
						
			decoderCodes = registerHexValue;
			
		} else {
			
			decoderCodes = "";
		}
		
		// Get 1st and 2nd code from register 0x05
		
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "05");
		
		if (registerHexValue.length() != 0) {
			
			// This uses the same layout as the encoder codes: 0x06 comes first, then 0x05. The
			// leading coded-length digit is dropped, leaving the 3rd, 2nd and 1st dimension code
			// digits in that order.
			decoderCodes = decoderCodes + registerHexValue;
									
			// add prepending zeros
			decoderCodes = MiscUsefulMethods.zeroPadNumber(decoderCodes, 4);
			
			// keep the last three hex digits
			decoderCodes = decoderCodes.substring(1, 4);
			
		} else {
			
			decoderCodes="";
		}
				
    }

    /**
     * This procedure gets the encoder output data rate registers from the COM Block 
     * 	and fills the Global Variable values.
     * 
     * private String dataRate;
     * private Double dataRateDouble;
     *
     */
    private void getEncoderOutputDR() {
    	
		// Get LEODR frequency
		String encoderOutputDR="";
		
		// Get register 0x12 returned as hexadecimal
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "12");
		
		if(registerHexValue.length()!=0) {
			
			encoderOutputDR = registerHexValue;
		
		} else {
			
			encoderOutputDR = "";
		}
		// Get register 0x11 returned as hexadecimal
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "11");
		
		if(registerHexValue.length()!=0&&encoderOutputDR.length()!=0) {
			
			encoderOutputDR = encoderOutputDR + registerHexValue;
		
		} else {
			
			encoderOutputDR = "";
		}
		// Get register 0x10 returned as hexadecimal
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "10");
		
		if(registerHexValue.length()!=0&&encoderOutputDR.length()!=0) {
			
			encoderOutputDR = encoderOutputDR + registerHexValue;
							
			try {
				
				// The three reads form one 24-bit hex value, with the most significant byte taken
				// from 0x12 and the least significant from 0x10.
				long regValue = Long.parseLong(encoderOutputDR,16);
							
				//Calculate real data rate and update dataRate
				dataRateDouble = getRealDataRate(regValue);
		
				// Limit the fractional part of the data rate to 3 decimal places for display
				dataRate = df.format(dataRateDouble);
									
			} catch(Exception exceptionObj) {
			
				//Do not report the exception to the user 
				dataRate="";
			}
			
		} else {
			
			dataRate="";
		}	
    }

    
	/**
	 * This converts a 24-bit rate register value to bits/s using a 40 MHz reference. One register
	 * step is 40e6 / 2^24, about 2.384 bits/s. Example: 0x100000 = 1048576 gives 2500000 bits/s.
	 */
	private double getRealDataRate(long regValueLong) {

		double retValue = 0;

		//Get the data rate from the received value 
		//	( regValueLong*(clockFrequency / 2^24))
		retValue = 
			regValueLong * 
			(40000000 / Math.pow(2, 24));

		return retValue;
	}
	
	
	private long ByteArray2Long(byte[] byteArray) {
		
		ByteBuffer bBuffer = ByteBuffer.wrap(byteArray);
		
		return bBuffer.getLong();
	}
	
	/**
	 * Calculates the real frequency from a register reading.
	 * 
	 * @param regValue  Received register reading
	 * @return <code>double</code> with the frequency in Hz
	 */
	private double getRealFrequency(long regValue) {

		double freqDouble = 0;

		//Get the frequency from the received value 
		//	( regValueLong*(clockFrequency/2^32))
		//  ( Hz )
		freqDouble = 
			regValue * 
			(90000000 / Math.pow(2, 32));

		return freqDouble;
	}


	/**
     * This procedure sets the register 0 value in the module from the fields in the Dialog. 
     * 	
     * 
     * private String scrambling, crcCheck, crcInsert, mode;
     *
     * @return int Status  
     */

    private int setReg0() {
    	
    	String regValue;
    	   	
    	// Build register 0 value string
    	if (encoderEnableCheckBox.isSelected() && decoderEnableCheckBox.isSelected()) { // 00
    		
    		// mode is the two-bit field of register 0: "00" means both enabled, "01" encoder only,
    		// "10" decoder only and "11" neither.
    		mode="00";
    		
    	} else if (encoderEnableCheckBox.isSelected() && !decoderEnableCheckBox.isSelected()) { // 01
    	
    		mode="01";
    		
    	} else if (!encoderEnableCheckBox.isSelected() && decoderEnableCheckBox.isSelected()) { // 10
    		
    		mode="10";
    		
    	} else { // 11 call up a confirmation dialog
    		
			// Message body
			messageToBeDisplayedRaw = "Either the encoder or decoder or both must be selected. Would you still like to continue?";

			// Message title
			errorDialogTitle = "Illegal selection";

			// Show the option dialog
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.YES_NO_OPTION);
				
			// Only an explicit No aborts. Closing the confirmation window returns CLOSED_OPTION,
			// and the write then goes ahead as if Yes had been chosen. The same holds for every
			// confirmation dialog below.
			if (optionDialogResponse == JOptionPane.NO_OPTION /*No*/ ){ 
				
				encoderEnableCheckBox.grabFocus();
				
				// emergency exit
				return 0;
				
			}

			mode="11";
    	}    	

    	// The CRC fields are two bits wide. Only "10" or "00" is ever written, while the display
    	// treats any value other than "00" as ticked.
    	if (crcInsertCheckBox.isSelected()) {
    		
    		crcInsert = "10";
    		
    	} else {
    		
    		crcInsert = "00";
    	}
    	
    	if (crcCheckCheckBox.isSelected()) {
    		
    		crcCheck = "10";
    		
    	} else {
    		
    		crcCheck = "00";
    	}
    	
    	if (scramblerCheckBox.isSelected()) {
    		
    		scrambling = "1";
    		
    	} else {
    		
    		scrambling = "0";
    	}
    	
    	// Register 0 bit layout, most significant bit first: bit 7 scrambling, bits 6-5 CRC check,
    	// bits 4-3 CRC insert, bits 2-1 mode, and bit 0 always written as 0. Example: everything
    	// on with both encoder and decoder enabled gives 1 10 10 00 0 = 0xD0.
    	try {
    		
    		// build register value
			String tempValue = scrambling + crcCheck + crcInsert + mode + "0";
			
			// convert to hex
			regValue = MiscUsefulMethods.convBinStringToHexString(tempValue);

			// convert to upper case
			regValue = regValue.toUpperCase();

			// zero pad
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);

			// Set register 0
			ComPortAndLAN.setRegister(addressString, "00", regValue);
			
			return 1;
				
		} catch(Exception exceptionObj) {
						
			return 0;
		}
    	
    }
    
    /**
     * This procedure sets the register 1 value in the module from the fields in the Dialog. 
     * 	
     * 
     * private String descrambling, bypass, txsync, rxsync, testmode;
     *
     * @return int Status  
     */

    private int setReg1() {
    	
    	String regValue;
    	String tempValue;
    	   	
    	// Build register 1 value string
    	
    	// Descrambling
    	if (descramblerCheckBox.isSelected()) {
    		
    		descrambling = "1";
    		
    	} else {
    		
    		descrambling = "0";
    	}
    	
    	// TX/RX Sync
    	rxsync = "1";
    	// Both sync bits are always written as 1 and are never taken from the dialog.
    	txsync = "1";
    	
    	// Bypass
    	if (bypassCheckBox.isSelected()) {
    		
    		bypass = "1";
    		
    	} else {
    		
    		bypass = "0";
    	}
    	
    	// Test mode
		if (testModesComboBox.getSelectedIndex()==0) {
			
			testmode = "00";
			
		} else if (testModesComboBox.getSelectedIndex()==1) {
			
			testmode = "01";
			
		} else if (testModesComboBox.getSelectedIndex()==2) {
			
			testmode = "10";
			
		} else if (testModesComboBox.getSelectedIndex()==3) {
			
			// Message body
			messageToBeDisplayedRaw = "Test mode is undefined. Would you still like to continue?";

			// Message title
			errorDialogTitle = "Invalid test mode selection";

			// Show the option dialog
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.YES_NO_OPTION);
				
			if (optionDialogResponse == JOptionPane.NO_OPTION /*No*/ ){ 
				
				testModesComboBox.grabFocus();
				
				// emergency exit
				return 0;
				
			}
			// default test mode
			testmode="00";
		}
    	
    	// Register 1 is built from six bits only: test mode (2 bits), bypass, RX sync, TX sync and
    	// descrambling. The top two register bits are left out, which matches getReg1 starting the
    	// test mode at position 2. Example: counting test mode, no bypass and descrambling on give
    	// 01 0 1 1 1 = 0x17.
    	try {
    		
    		// build register value
			tempValue = testmode + bypass + rxsync + txsync + descrambling;
			
			// convert to hex
			regValue = MiscUsefulMethods.convBinStringToHexString(tempValue);

			// convert to upper case
			regValue = regValue.toUpperCase();

			// zero pad
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);

			// Set register 1
			ComPortAndLAN.setRegister(addressString, "01", regValue);
			
			return 1;
				
		} catch(Exception exceptionObj) {
						
			return 0;
		}
    	
    }

    /**
     * This procedure sets the register 9 value in the module from the fields in the Dialog. 
     * 	
     * 
     * private String leodr;
     *
     * @return int Status  
     */

    private int setReg9() {
    	
    	String regValue;
    	String tempValue;
    	   	
    	// Build register 9 value string
    	
    	// leodr
    	if (leodrCheckBox.isSelected()) {
    		
    		leodr = "1";
    		
    	} else {
    		
    		leodr = "0";
    	}
    	    	        	
    	// Only bit 6 of register 9 is driven: 0x40 turns the output rate limit on and 0x00 turns
    	// it off. All other bits are written as 0.
    	try {
				
    		// build register value
			tempValue = "0" + leodr +"000000";
			
			// convert to hex
			regValue = MiscUsefulMethods.convBinStringToHexString(tempValue);

			// convert to upper case
			regValue = regValue.toUpperCase();

			// zero pad
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);

			// Set register 9
			ComPortAndLAN.setRegister(addressString, "09", regValue);
			
			return 1;
				
		} catch(Exception exceptionObj) {
						
			return 0;
		}
    	
    }

    /**
     * This procedure sets the encoder codes 0x02, 0x03, 0x04 value in the module from the fields in the Dialog. 
     * 	
     * 
     * @return int Status  
     */

    private int setEncoderCodes() {
    	
    	// 1st encoding code selection
		// { "No code", "(8,4) Hamming", "(16,11) Hamming", "(32,26) Hamming", "(64,57) Hamming",
		// "(4,3) parity code", "(8,7) parity code", "(16,15) parity code",
		// "(32,31) parity code", "(64,63) parity code", "undefined"};	
			
		int index = txCode1DComboBox.getSelectedIndex();
		
		String reg2, reg3, reg4;
		// default values
		int uLength, eLength, uLength1D, eLength1D, uLength2D, eLength2D, uLength3D, eLength3D;
		uLength1D = 1; eLength1D = 1;
		uLength2D = 1; eLength2D = 1;
		uLength3D = 1; eLength3D = 1;
		
		// Each branch sets the hex code digit and the payload and encoded sizes of the chosen
		// code. An undefined entry, once confirmed, falls back to No code.
		if (index == 0) { // No code
			
			reg2 = "0";
			uLength1D = 1;
			eLength1D = 1;
			
		} else if (index == 1) { // (8,4) Hamming", 
			
			reg2="3";
			uLength1D = 4;
			eLength1D = 8;
						
		} else if (index == 2) { // (16,11) Hamming

			reg2="4";
			uLength1D = 11;
			eLength1D = 16;
			
		} else if (index == 3) { // (32,26) Hamming
			
			reg2="5";
			uLength1D = 26;
			eLength1D = 32;
			
		} else if (index == 4) { // (64,57) Hamming
			
			reg2="6";
			uLength1D = 57;
			eLength1D = 64;
			
		} else if (index == 5) { // (4,3) parity code
			
			reg2="A";
			uLength1D = 3;
			eLength1D = 4;
			
		} else if (index == 6) { // (8,7) parity code

			reg2="B";
			uLength1D = 7;
			eLength1D = 8;
			
		} else if (index == 7) { // (16,15) parity code

			reg2="C";
			uLength1D = 15;
			eLength1D = 16;
			
		} else if (index == 8) { // (32,31) parity code

			reg2="D";
			uLength1D = 31;
			eLength1D = 32;
			
		} else if (index == 9) { // (64,63) parity code

			reg2="E";
			uLength1D = 63;
			eLength1D = 64;
			
		} else { // call up a confirmation dialog
					
			// Message body
			messageToBeDisplayedRaw = "Encoder code (1st dimension) is undefined. Would you still like to continue?";

			// Message title
			errorDialogTitle = "Invalid encoder code selection";

			// Show the option dialog
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.YES_NO_OPTION);
						
			if (optionDialogResponse == JOptionPane.NO_OPTION /*No*/ ){ 
					
				txCode1DComboBox.grabFocus();
						
				// emergency exit
				return 0;
						
			}

			// set no code for 1st dimension
			reg2="0";
			uLength1D = 1;
			eLength1D = 1;

		}
		
		
	// 2nd encoding code selection (same options as 1st dimension)
			
		index = txCode2DComboBox.getSelectedIndex();
				
		if (index == 0) { // No code
			
			// reg2 is built as two hex digits with the 2nd-dimension code placed before the 1st.
			// For example, "B3" means 2nd = (8,7) parity and 1st = (8,4) Hamming.
			reg2 = "0" + reg2;
			uLength2D = 1;
			eLength2D = 1;
			
		} else if (index == 1) { // (8,4) Hamming", 
			
			reg2 = "3"+ reg2;
			uLength2D = 4;
			eLength2D = 8;
						
		} else if (index == 2) { // (16,11) Hamming

			reg2 = "4"+ reg2;			
			uLength2D = 11;
			eLength2D = 16;
			
		} else if (index == 3) { // (32,26) Hamming
			
			reg2 = "5"+ reg2;
			uLength2D = 26;
			eLength2D = 32;
			
		} else if (index == 4) { // (64,57) Hamming
			
			reg2 = "6"+ reg2;
			uLength2D = 57;
			eLength2D = 64;
			
		} else if (index == 5) { // (4,3) parity code
			
			reg2 = "A"+ reg2;
			uLength2D = 3;
			eLength2D = 4;
			
		} else if (index == 6) { // (8,7) parity code

			reg2 = "B"+ reg2;
			uLength2D = 7;
			eLength2D = 8;
			
		} else if (index == 7) { // (16,15) parity code

			reg2 = "C"+ reg2;
			uLength2D = 15;
			eLength2D = 16;
			
		} else if (index == 8) { // (32,31) parity code

			reg2 = "D"+ reg2;
			uLength2D = 31;
			eLength2D = 32;
			
		} else if (index == 9) { // (64,63) parity code

			reg2 = "E"+ reg2;
			uLength2D = 63;
			eLength2D = 64;
			
		} else { // call up a confirmation dialog
					
			// Message body
			messageToBeDisplayedRaw = "Encoder code (2nd dimension) is undefined. Would you still like to continue?";

			// Message title
			errorDialogTitle = "Invalid encoder code selection";

			// Show the option dialog
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.YES_NO_OPTION);
						
			if (optionDialogResponse == JOptionPane.NO_OPTION /*No*/ ){ 
					
				txCode2DComboBox.grabFocus();
						
				// emergency exit
				return 0;
						
			}

			// set no code for 2nd dimension
			reg2 = "0"+ reg2;
			uLength2D = 1;
			eLength2D = 1;

		}
		
	// 3rd encoding code selection
		// { "No code", "(8,4) Hamming", "(16,11) Hamming", "(4,3) parity code",
		// "(8,7) parity code", "(16,15) parity code", "undefined"};		
			
		index = txCode3DComboBox.getSelectedIndex();
		
		if (index == 0) { // No code
			
			// reg3 holds only the 3rd-dimension code digit at this point; the payload length digit
			// is prepended after the size checks.
			reg3 = "0";
			uLength3D = 1;
			eLength3D = 1;
			
		} else if (index == 1) { // (8,4) Hamming", 
			
			reg3 = "3";
			uLength3D = 4;
			eLength3D = 8;
						
		} else if (index == 2) { // (16,11) Hamming

			reg3 = "4";			
			uLength3D = 11;
			eLength3D = 16;
			
		} else if (index == 3) { // (4,3) parity code
			
			reg3 = "A";
			uLength3D = 3;
			eLength3D = 4;
			
		} else if (index == 4) { // (8,7) parity code
			
			reg3 = "B";
			uLength3D = 7;
			eLength3D = 8;
			
		} else if (index == 5) { // (16,15) parity code

			reg3 = "C";
			uLength3D = 15;
			eLength3D = 16;
			
		} else { // call up a confirmation dialog
					
			// Message body
			messageToBeDisplayedRaw = "Encoder code (3rd dimension) is undefined. Would you still like to continue?";

			// Message title
			errorDialogTitle = "Invalid encoder code selection";

			// Show the option dialog
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.YES_NO_OPTION);
						
			if (optionDialogResponse == JOptionPane.NO_OPTION /*No*/ ){ 
					
				txCode3DComboBox.grabFocus();
						
				// emergency exit
				return 0;
						
			}

			// set no code for 3rd dimension
			reg3 = "0";
			uLength3D = 1;
			eLength3D = 1;

		}
		
		// ask for confirmation if more than 4096 bits are encoded
		uLength = uLength1D*uLength2D*uLength3D;
		// The payload and encoded frame sizes are products over the three dimensions, with No code
		// counting as 1. Example: (64,57), (64,57), No code gives 3249 payload bits and 4096
		// encoded bits, the largest encoded size that passes without confirmation.
		eLength = eLength1D*eLength2D*eLength3D;
		
		if (eLength > 4096) {
			
			// Message body
			messageToBeDisplayedRaw = "Encoded frame size must be 4096 bits or less. Would you still like to continue?";

			// Message title
			errorDialogTitle = "Invalid encoder code selection";

			// Show the option dialog
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.YES_NO_OPTION);
						
			if (optionDialogResponse == JOptionPane.NO_OPTION /*No*/ ){ 
					
				txCode1DComboBox.grabFocus();
						
				// emergency exit
				return 0;
						
			}
				
			
		}
		
		// subtract 32 from the payload length if CRC is inserted
		if (crcInsertCheckBox.isSelected()) {
		
			// The payload length written to the module is 32 bits shorter when CRC insertion is
			// on. Example: 3249 becomes 3217.
			uLength = uLength - 32;	
		
		}

		// place the value from uLength in the uLengthString
		
		// uLength in hexadecimal
		String uLengthString = Integer.toHexString(uLength);

		// add prepending zeros
		uLengthString = MiscUsefulMethods.zeroPadNumber(uLengthString.toUpperCase(),3);
		
		// place the correct values the relevant registerString		
		reg3 = uLengthString.substring(2,3) + reg3;
			
		// The 12-bit payload length is split across two registers. Its low hex digit goes into the
		// upper nibble of 0x03, beside the 3rd-dimension code; its upper two digits form 0x04.
		// Example: 3217 = 0xC91, so 0x03 = "1" followed by the code digit, and 0x04 = "C9".
		reg4 = uLengthString.substring(0, 2);
	

    	try {
			
			// Set encoding register(s)
			ComPortAndLAN.setRegister(addressString, "02", reg2);
			ComPortAndLAN.setRegister(addressString, "03", reg3);

			ComPortAndLAN.setRegister(addressString, "04", reg4);
			
			return 1;
				
		} catch(Exception exceptionObj) {
			
			// Message body
			messageToBeDisplayedRaw = "Format error";

			// Message title
			errorDialogTitle = "Illegal encoder code selection";
	
			JOptionPane.showMessageDialog(
					basicSettingsDialog,											
					messageToBeDisplayedRaw,
								
					errorDialogTitle,
  					JOptionPane.ERROR_MESSAGE);
									
			txCode1DComboBox.grabFocus();
						
			return 0;
		}
    	
    }

    /**
     * This procedure sets the decoder codes 0x05, 0x06, 0x07 value in the module from the fields in the Dialog. 
     * 	
     * 
     * @return int Status  
     */

    private int setDecoderCodes() {
    	
    	// 1st decoding code selection (same options as the encoder 1st dimension)
			
		int index = rxCode1DComboBox.getSelectedIndex();
		
		String reg5, reg6, reg7;
		// default values
		int cLength1D, cLength2D, cLength3D, cLength;
		cLength1D = 1;
		cLength2D = 1;
		cLength3D = 1;
		
		if (index == 0) { // No code
			
			reg5 = "0";
			cLength1D = 1;
			
		} else if (index == 1) { // (8,4) Hamming", 
			
			reg5="3";
			// The decoder works only with coded block sizes (the first number of each code), so no
			// payload length is tracked on this side.
			cLength1D = 8;
						
		} else if (index == 2) { // (16,11) Hamming

			reg5="4";
			cLength1D = 16;
			
		} else if (index == 3) { // (32,26) Hamming
			
			reg5="5";
			cLength1D = 32;
			
		} else if (index == 4) { // (64,57) Hamming
			
			reg5="6";
			cLength1D = 64;
			
		} else if (index == 5) { // (4,3) parity code
			
			reg5="A";
			cLength1D = 4;
			
		} else if (index == 6) { // (8,7) parity code

			reg5="B";
			cLength1D = 8;
			
		} else if (index == 7) { // (16,15) parity code

			reg5="C";
			cLength1D = 16;
			
		} else if (index == 8) { // (32,31) parity code

			reg5="D";
			cLength1D = 32;
			
		} else if (index == 9) { // (64,63) parity code

			reg5="E";
			cLength1D = 64;
			
		} else { // call up a confirmation dialog
					
			// Message body
			messageToBeDisplayedRaw = "Decoder code (1st dimension) is undefined. Would you still like to continue?";

			// Message title
			errorDialogTitle = "Invalid decoder code selection";

			// Show the option dialog
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.YES_NO_OPTION);
						
			if (optionDialogResponse == JOptionPane.NO_OPTION /*No*/ ){ 
					
				rxCode1DComboBox.grabFocus();
						
				// emergency exit
				return 0;
						
			}

			// set no code for 1st dimension
			reg5="0";
			cLength1D = 1;
		}
				
	// 2nd decoding code selection (same options as 1st dimension)
			
		index = rxCode2DComboBox.getSelectedIndex();
				
		if (index == 0) { // No code
			
			// reg5 holds the 2nd-dimension digit followed by the 1st, matching reg2 on the encoder
			// side.
			reg5 = "0" + reg5;
			cLength2D = 1;
			
		} else if (index == 1) { // (8,4) Hamming", 
			
			reg5 = "3"+ reg5;
			cLength2D = 8;
						
		} else if (index == 2) { // (16,11) Hamming

			reg5 = "4"+ reg5;			
			cLength2D = 16;
			
		} else if (index == 3) { // (32,26) Hamming
			
			reg5 = "5"+ reg5;
			cLength2D = 32;
			
		} else if (index == 4) { // (64,57) Hamming
			
			reg5 = "6"+ reg5;
			cLength2D = 64;
			
		} else if (index == 5) { // (4,3) parity code
			
			reg5 = "A"+ reg5;
			cLength2D = 4;
			
		} else if (index == 6) { // (8,7) parity code

			reg5 = "B"+ reg5;
			cLength2D = 8;
			
		} else if (index == 7) { // (16,15) parity code

			reg5 = "C"+ reg5;
			cLength2D = 16;
			
		} else if (index == 8) { // (32,31) parity code

			reg5 = "D"+ reg5;
			cLength2D = 32;
			
		} else if (index == 9) { // (64,63) parity code

			reg5 = "E"+ reg5;
			cLength2D = 64;
			
		} else { // call up a confirmation dialog
					
			// Message body
			messageToBeDisplayedRaw = "Decoder code (2nd dimension) is undefined. Would you still like to continue?";

			// Message title
			errorDialogTitle = "Invalid decoder code selection";

			// Show the option dialog
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.YES_NO_OPTION);
						
			if (optionDialogResponse == JOptionPane.NO_OPTION /*No*/ ){ 
					
				rxCode2DComboBox.grabFocus();
						
				// emergency exit
				return 0;
						
			}

			// set no code for 2nd dimension
			reg5="0"+ reg5;
			cLength2D = 1;
		}
		
	// 3rd decoding code selection
		// { "No code", "(8,4) Hamming", "(16,11) Hamming", "(4,3) parity code",
		// "(8,7) parity code", "(16,15) parity code", "undefined"};		
			
		index = rxCode3DComboBox.getSelectedIndex();
		
		if (index == 0) { // No code
			
			reg6="0";
			cLength3D = 1;
			
		} else if (index == 1) { // (8,4) Hamming", 
			
			reg6="3";
			cLength3D = 8;
						
		} else if (index == 2) { // (16,11) Hamming

			reg6="4";			
			cLength3D = 16;
			
		} else if (index == 3) { // (4,3) parity code
			
			reg6="A";
			cLength3D = 4;
			
		} else if (index == 4) { // (8,7) parity code
			
			reg6="B";
			cLength3D = 8;
			
		} else if (index == 5) { // (16,15) parity code

			reg6="C";
			cLength3D = 16;
			
		} else { // call up a confirmation dialog
					
			// Message body
			messageToBeDisplayedRaw = "Decoder code (3rd dimension) is undefined. Would you still like to continue?";

			// Message title
			errorDialogTitle = "Invalid decoder code selection";

			// Show the option dialog
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.YES_NO_OPTION);
						
			if (optionDialogResponse == JOptionPane.NO_OPTION /*No*/ ){ 
					
				rxCode3DComboBox.grabFocus();
						
				// emergency exit
				return 0;
						
			}

			// set no code for 3rd dimension
			reg6="0";
			cLength3D = 1;

		}
		
		// ask for confirmation if more than 4096 bits are coded
		cLength = cLength1D*cLength2D*cLength3D;
		
		if (cLength > 4096) {
			
			// Message body
			messageToBeDisplayedRaw = "Coded frame size must be 4096 bits or less. Would you still like to continue?";

			// Message title
			errorDialogTitle = "Invalid encoder code selection";

			// Show the option dialog
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.YES_NO_OPTION);
						
			if (optionDialogResponse == JOptionPane.NO_OPTION /*No*/ ){ 
					
				rxCode1DComboBox.grabFocus();
						
				// emergency exit
				return 0;
						
			}
					
		}
		
		// if the cLength = 4096, send 0 to the actual device register
		if (cLength == 4096) {
		
			// The coded length field has three hex digits, so 4096 (0x1000) does not fit and 0 is
			// sent in its place. Example: (32,26) x (32,26) x (4,3) gives 32*32*4 = 4096, which is
			// written as "000".
			cLength = 0;	
		
		}

		// place the value from cLength in the cLengthString
		
		// cLength in hexadecimal
		String cLengthString = Integer.toHexString(cLength);

		// add prepending zeros
		cLengthString = MiscUsefulMethods.zeroPadNumber(cLengthString.toUpperCase(),3);
		
		// place the correct values the relevant registerString		
		reg6 = cLengthString.substring(2,3) + reg6;
			
		// This is the same split as on the encoder side: the low hex digit goes into the upper
		// nibble of 0x06 and the upper two digits into 0x07. Unlike the encoder, the decoder field
		// holds the coded length, not the payload length.
		reg7 = cLengthString.substring(0, 2);
	

    	try {
						
			// Set decoder register(s)
			ComPortAndLAN.setRegister(addressString, "05", reg5);
			ComPortAndLAN.setRegister(addressString, "06", reg6);

			ComPortAndLAN.setRegister(addressString, "07", reg7);
			
			return 1;
				
		} catch(Exception exceptionObj) {
			
			// Message body
			messageToBeDisplayedRaw = "Format error";

			// Message title
			errorDialogTitle = "Illegal decoder code selection";
	
			JOptionPane.showMessageDialog(
					basicSettingsDialog,											
					messageToBeDisplayedRaw,
								
					errorDialogTitle,
  					JOptionPane.ERROR_MESSAGE);
									
			rxCode1DComboBox.grabFocus();
						
			return 0;
		}
    	
    }
    
    /**
     * This procedure sets the decoder iterations value in the COM block from the text field in the Dialog. 
     *
     * @return int Status  
     */

    private int setDecoderIterations() {

    	
    	int decoderMaxIterationsInt;
    	try {
    		decoderMaxIterationsInt = Integer.parseInt(iterationsTextfield.getText());
    	} catch(NumberFormatException exceptionObj) {
    		// non-numeric input is handled by the range check below
    		decoderMaxIterationsInt = -1;
    	}
    	
    	// The 0-254 range matches the label beside the field; per the tooltip, 0 means no error
    	// correction. Example: 6 is written as "06" and 254 as "FE".
    	if (decoderMaxIterationsInt > 254 || decoderMaxIterationsInt < 0) {
    		
    		// Message body
			messageToBeDisplayedRaw = "Please select a maximum interation number between 0 (no decoding) and 254.";

			// Message title
			errorDialogTitle = "Iterations value out of range";
	
						
			JOptionPane.showMessageDialog(
					basicSettingsDialog,											
					messageToBeDisplayedRaw,
								
					errorDialogTitle,
  					JOptionPane.ERROR_MESSAGE);
	
			iterationsTextfield.grabFocus();
			iterationsTextfield.selectAll();
						
			return 0;
			
    	} else {
    			
    		// Should be OK
    		
    		// convert value to hex string
    		String tempIter = Integer.toHexString(decoderMaxIterationsInt);
    		
    		// add prepending zeros
    		tempIter = MiscUsefulMethods.zeroPadNumber(tempIter.toUpperCase(),2);
    		
    		// Set register 8 MAXITER0
    		ComPortAndLAN.setRegister(addressString, "08", tempIter);
    		
    	}
    	
    	return 1;
    }
    

    /**
     * This procedure sets the ioSel register 0x13 in the COM block according to the ioComboBox in the Dialog. 
     * 	
     * 
     * private String ioSel;
     *
     * @return int Status  
     */

    private int setIOsel() {
		
		int index = ioComboBox.getSelectedIndex();
		
		if (index == 0) {
			
			ioSel="00";
			
		} else if (index==1) {
			
			ioSel="01";
			
		} else if (index==2) {

			ioSel="02";
			
		} else {
			
			// Message body
			messageToBeDisplayedRaw = "I/O selection is undefined. Would you still like to continue?";

			// Message title
			errorDialogTitle = "Invalid I/O selection";

			// Show the option dialog
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.YES_NO_OPTION);
				
			if (optionDialogResponse == JOptionPane.NO_OPTION /*No*/ ){ 
				
				ioComboBox.grabFocus();
				
				// emergency exit
				return 0;
				
			}

			// set to undefined (none value)
			ioSel="03";		
			
		}    	
    	
    	
    	try {
						
			// Set I/O selection register
			ComPortAndLAN.setRegister(addressString, "13", ioSel);
			
			return 1;
				
		} catch(Exception exceptionObj) {
			
			return 0;
		}
		
	}
    
	/**
     * Sets the Encoder Output Data Rate (LEODR) registers (0x10, 0x11, 0x12) to the value
     * entered in the data rate text field.
     *
     * private Double leodrDouble; 
     * 
	 * @return int Status
	 */
	private int setEncoderOutputDR() {
			
		try {
		
			// get leodrDouble value
			leodrDouble = df.parse(leodrTextfield.getText()).doubleValue();
			
			// Two checks to see that the set data rate is within the possible range
			if (leodrDouble < 0d) {
				
				// Message body
				messageToBeDisplayedRaw = "Please select an output data rate between 1 and 40000000 bits/s";

				// Message title
				errorDialogTitle = "Out of range output data rate";
		
							
				JOptionPane.showMessageDialog(
						basicSettingsDialog,											
						messageToBeDisplayedRaw,
									
						errorDialogTitle,
	  					JOptionPane.ERROR_MESSAGE);
		
				leodrTextfield.grabFocus();
				leodrTextfield.selectAll();
				
				return 0;
			}
			
			if (leodrDouble > 40e6) {
				
				// Message body
				messageToBeDisplayedRaw = "Please select an output data rate between 1 and 40000000 bits/s";

				// Message title
				errorDialogTitle = "Out of range output data rate";
		
							
				JOptionPane.showMessageDialog(
						basicSettingsDialog,											
						messageToBeDisplayedRaw,
									
						errorDialogTitle,
	  					JOptionPane.ERROR_MESSAGE);
		
				leodrTextfield.grabFocus();
				leodrTextfield.selectAll();
				
				return 0;
			}
			

			// get the leodr register value
			long leodrLong = setRealOutputDR(leodrDouble);
			
			// calculate what would be the real output data rate to be set
			double realLeodrDouble = getRealOutputDR(leodrLong);
			
			// update textfield
			leodrTextfield.setText(df.format(realLeodrDouble));
			
			
			
			String registerHexString;
			
			// register value in hexadecimal
			registerHexString = Long.toHexString(leodrLong);
			
			// Zero padding
			registerHexString = MiscUsefulMethods.zeroPadNumber(registerHexString, 6);

			// The six hex digits are written low byte first: 0x10 gets the last two digits and
			// 0x12 the first two, mirroring getEncoderOutputDR. Example: 419430 is "66666", padded
			// to "066666", giving 0x10 = "66", 0x11 = "66" and 0x12 = "06".
			ComPortAndLAN.setRegister(addressString, "10", registerHexString.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "11", registerHexString.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "12", registerHexString.substring(0, 2).toUpperCase());
			
			return 1;
			
		} catch(Exception exceptionObj) {
				
				// Message body
				messageToBeDisplayedRaw = "Please select an output data rate between 1 and 40000000 bits/s";

				// Message title
				errorDialogTitle = "Illegal output data rate";
		
							
				JOptionPane.showMessageDialog(
						basicSettingsDialog,											
						messageToBeDisplayedRaw,
									
						errorDialogTitle,
	  					JOptionPane.ERROR_MESSAGE);
		
				leodrTextfield.grabFocus();
				leodrTextfield.selectAll();
					
				return 0;
			}			
	}
	
	/**
     * Calculates and returns the register value from the <code>fDouble</code> data rate to be set
     * in the LEODR Registers (0x10, 0x11, 0x12). 
     * 
     * @param fDouble input data rate
     * @return <code>long</code> with the register value
     */	
	private long setRealOutputDR(double fDouble) {

		//Divide to calculate register value 
		//	(fDouble*(2^24/clockFrequency))
		long n = 
			Math.round(
					fDouble * 
					(Math.pow(2, 24) / 40e6));

		return n;
	}

	
	/**
	 * This is the same conversion as getRealDataRate, from register steps to bits/s.
	 */
	private double getRealOutputDR(long regValueLong) {

		double retValue = 0;

		//Get the data rate from the received value 
		//	( regValueLong*(clockFrequency / 2^24))
		retValue = 
			regValueLong * 
			(40e6 / Math.pow(2, 24));

		return retValue;
	}
	
}
