/*
 * Builds and runs a non-modal basic settings dialog for one receiver block: it reads the block's
 * state from device registers through ComPortAndLAN and writes edited values back. Opening the
 * dialog reads eight frequencies, a selection/step-size/trigger register, an external-reference
 * register and a hop-count register into string fields. The dialog is shown only when all the
 * values it checks were read. Apply and Ok validate the form in a fixed order and stop at the
 * first failure with a message and focus on that field; otherwise they write every register. Each
 * frequency is held as decimal text in the form and as four hex byte registers on the device. The
 * widgets and the read values are instance state shared by all methods, and the dialog is created
 * once and reused.
 */
package velnotor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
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
 * Register names used here are 00-03, 07-10, 11-14, 15-18, 19-22, 23-26, 27-30 and 31-34 for
 * frequencies 0 to 7, 04 for the reference bit, 06 for selection, step size and trigger, and 35
 * for the hop count. All of them fall within the 36 registers declared in the constructor.
 */
class COM_3001 extends VelnoTor_Module{

	private JPanel mainPanel, frequencyPanel, externalPanel, buttonPanel;
	private JButton applyButton, okButton, advanceButton, cancelButton;
	/**
	 * Node address taken from the setup tree each time the dialog opens. addressString is its
	 * three-character form, and every register read and write uses it.
	 */
	private int address;
	private String addressString;
	/**
	 * Index order is 0 = 100 kHz, 1 = 31.25 kHz, 2 = 25 kHz, 3 = blank. The index serves both as
	 * the two-bit step code in register 06 and as the rounding choice in integerFrequency.
	 */
	private JComboBox stepSizeComboBox;
	private JPanel frequencySelectionPanel;
	private JTextField
	    noOfFrequencyStepsTextfield, frequency0Textfield, frequency1Textfield, frequency2Textfield,
		frequency3Textfield, frequency4Textfield, frequency5Textfield, frequency6Textfield, frequency7Textfield, 
		frequencySelectionTextfield;
	/**
	 * externalFreqCheckBox mirrors register 04. externalTriggerCheckBox mirrors one bit of
	 * register 06 and also decides whether the hop count is range-checked.
	 */
	private JCheckBox externalFreqCheckBox, externalTriggerCheckBox;
	
	/**
	 * -1 means register 06 has not been decoded yet. refreshBasicSettingsDialog keeps the dialog
	 * hidden while it stays -1.
	 */
	private int stepSize = -1;
	/**
	 * An empty string means the value was never read. Values survive between openings, because an
	 * empty reply leaves the earlier value in place.
	 */
	private String frequencyNo = "", externalFrequency = "", externalTrigger = "";
	private String frequency0 = "", frequency1 = "", frequency2 = "", frequency3 = "";
	private String frequency4 = "", frequency5 = "", frequency6 = "", frequency7 = "" ;
	/**
	 * Decimal text of register 35, the number of frequency hopping steps.
	 */
	private String externalHops = "";

//---------------------------------------------------------
//Constructor

public COM_3001(
	String revision_in,
	String option_in,
	int responseCameFromPort_in){
	
	// These fields are inherited and set here to identify the block and describe its capacity: no
	// status registers, no firmware sectors, no firmware update.
	blockID = "COM3001";
	velnoTorDescriptiveName =
		"Dual Band 915 MHz/2.4 GHz Receiver";
		
    // 36 matches the register names 00 to 35 used by the getters and setters below.
    numberOfRegisters = 36;
	numberOfStatusRegisters = 0;
	canUpdateFirmware = false;
	noOfSectors = 0;
	velnoTorPlatform = ImportantConstants.COM3001;
    hasBasicSettings = true;

	revision = revision_in;
	option = option_in;
	responseCameFromPort = responseCameFromPort_in;
}

//Basic setting methods----------------------------------------------------------

public void basicSettingsDialog(){
	
	// The address is re-read on every call, so the one dialog instance serves whichever tree node
	// is selected, and all reads and writes go to that node.
	address = SetupTree.getAddressOfSelectedNode();
	addressString = MiscUsefulMethods.zeroPadNumber(address,3);
	
	// Widgets are built only on the first call. HIDE_ON_CLOSE and Cancel only hide the dialog, so
	// the widgets and listeners created here persist and are refilled on later calls.
	if(basicSettingsDialog == null){
	
		// The false argument makes the dialog non-modal, so the main frame stays usable while it
		// is open.
		basicSettingsDialog =
		    new JDialog(
			MainFrame.mainFrame, blockID +
			" " + velnoTorDescriptiveName + " Basic Settings", false);
		basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

		//Create a main panel for _basicSettingsDialog.
		
		mainPanel = new JPanel();
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS)); 
		basicSettingsDialog.getContentPane().add(mainPanel);
		
		//Create a frequency panel for Frequency Settings.
		
		frequencyPanel = new JPanel();
		frequencyPanel.setBorder (new TitledBorder(new EtchedBorder()));
		// Eleven rows, filled in the order added: selection, frequencies 0 to 7, step size, and
		// the reference checkbox.
		frequencyPanel.setLayout(new GridLayout(11, 1));
		mainPanel.add(frequencyPanel);
		
		//Create an external panel for External Settings.
		
		externalPanel = new JPanel();
		externalPanel.setBorder (new TitledBorder(new EtchedBorder()));
		// Holds two components: the trigger checkbox and the hop-count row.
		externalPanel.setLayout(new GridLayout(2, 2));
		mainPanel.add(externalPanel);
		
		//Create a button panel for commands.
		
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,10,10));
		mainPanel.add(buttonPanel);

		int horizButtonSize = 75; //pixels
		int vertButtonSize = 30;
		
		//Frequency Panel settings

		// Frequency Selection
		
		frequencySelectionPanel = new JPanel();
		frequencySelectionPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
		JLabel frequencySelectionLabel = new JLabel("Frequency Selection:",SwingConstants.LEFT);
		frequencySelectionPanel.add(frequencySelectionLabel);
		frequencyPanel.add(frequencySelectionPanel);
		
		// Two columns wide, since the selection is a single digit from 0 to 7.
		frequencySelectionTextfield = new JTextField(2);
		frequencySelectionTextfield.setHorizontalAlignment(JTextField.RIGHT);
		frequencySelectionPanel.add(frequencySelectionTextfield);
		
		// Frequency No. 0
		
		JPanel frequency0Panel = new JPanel();
		frequency0Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
		JLabel frequency0Label = new JLabel("Frequency 0:",SwingConstants.LEFT);
		frequency0Panel.add(frequency0Label);
		frequencyPanel.add(frequency0Panel);
		
		// Fourteen columns leave room for ten-digit values in Hz, such as 2500000000.
		frequency0Textfield = new JTextField(14);
		frequency0Textfield.setHorizontalAlignment(JTextField.RIGHT);
		frequency0Panel.add(frequency0Textfield);
		
		JLabel hz0Label = new JLabel("Hz");
		frequency0Panel.add(hz0Label);
		
		// Frequency No. 1
		
		JPanel frequency1Panel = new JPanel();
		frequency1Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
		JLabel frequency1Label = new JLabel("Frequency 1:",SwingConstants.LEFT);
		frequency1Panel.add(frequency1Label);
		frequencyPanel.add(frequency1Panel);
		
		frequency1Textfield = new JTextField(14);
		frequency1Textfield.setHorizontalAlignment(JTextField.RIGHT);
		frequency1Panel.add(frequency1Textfield);
		
		JLabel hz1Label = new JLabel("Hz");
		frequency1Panel.add(hz1Label);
		
		// Frequency No. 2
		
		JPanel frequency2Panel = new JPanel();
		frequency2Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
		JLabel frequency2Label = new JLabel("Frequency 2:",SwingConstants.LEFT);
		frequency2Panel.add(frequency2Label);
		frequencyPanel.add(frequency2Panel);
		
		frequency2Textfield = new JTextField(14);
		frequency2Textfield.setHorizontalAlignment(JTextField.RIGHT);
		frequency2Panel.add(frequency2Textfield);
		
		JLabel hz2Label = new JLabel("Hz");
		frequency2Panel.add(hz2Label);
		
		// Frequency No. 3
		
		JPanel frequency3Panel = new JPanel();
		frequency3Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
		JLabel frequency3Label = new JLabel("Frequency 3:",SwingConstants.LEFT);
		frequency3Panel.add(frequency3Label);
		frequencyPanel.add(frequency3Panel);
		
		frequency3Textfield = new JTextField(14);
		frequency3Textfield.setHorizontalAlignment(JTextField.RIGHT);
		frequency3Panel.add(frequency3Textfield);
		
		JLabel hz3Label = new JLabel("Hz");
		frequency3Panel.add(hz3Label);
		
		// Frequency No. 4
		
		JPanel frequency4Panel = new JPanel();
		frequency4Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
		JLabel frequency4Label = new JLabel("Frequency 4:",SwingConstants.LEFT);
		frequency4Panel.add(frequency4Label);
		frequencyPanel.add(frequency4Panel);
		
		frequency4Textfield = new JTextField(14);
		frequency4Textfield.setHorizontalAlignment(JTextField.RIGHT);
		frequency4Panel.add(frequency4Textfield);
		
		JLabel hz4Label = new JLabel("Hz");
		frequency4Panel.add(hz4Label);
		
		// Frequency No. 5
		
		JPanel frequency5Panel = new JPanel();
		frequency5Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
		JLabel frequency5Label = new JLabel("Frequency 5:",SwingConstants.LEFT);
		frequency5Panel.add(frequency5Label);
		frequencyPanel.add(frequency5Panel);
		
		frequency5Textfield = new JTextField(14);
		frequency5Textfield.setHorizontalAlignment(JTextField.RIGHT);
		frequency5Panel.add(frequency5Textfield);
		
		JLabel hz5Label = new JLabel("Hz");
		frequency5Panel.add(hz5Label);
		
		// Frequency No. 6
		
		JPanel frequency6Panel = new JPanel();
		frequency6Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
		JLabel frequency6Label = new JLabel("Frequency 6:",SwingConstants.LEFT);
		frequency6Panel.add(frequency6Label);
		frequencyPanel.add(frequency6Panel);
		
		frequency6Textfield = new JTextField(14);
		frequency6Textfield.setHorizontalAlignment(JTextField.RIGHT);
		frequency6Panel.add(frequency6Textfield);
		
		JLabel hz6Label = new JLabel("Hz");
		frequency6Panel.add(hz6Label);
		
		// Frequency No. 7
		
		JPanel frequency7Panel = new JPanel();
		frequency7Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
		JLabel frequency7Label = new JLabel("Frequency 7:",SwingConstants.LEFT);
		frequency7Panel.add(frequency7Label);
		frequencyPanel.add(frequency7Panel);
		
		frequency7Textfield = new JTextField(14);
		frequency7Textfield.setHorizontalAlignment(JTextField.RIGHT);
		frequency7Panel.add(frequency7Textfield);
		
		JLabel hz7Label = new JLabel("Hz");
		frequency7Panel.add(hz7Label);
		
		//Step Size
	
		JPanel stepSizePanel = new JPanel();
		stepSizePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
		JLabel stepSizeLabel = new JLabel("Step Size:",SwingConstants.LEFT);
		stepSizePanel.add(stepSizeLabel);
		frequencyPanel.add(stepSizePanel);
		
		JPanel stepSizeComboBoxPanel = new JPanel(new BorderLayout());
		stepSizeComboBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		stepSizeComboBox = new JComboBox();
		stepSizeComboBoxPanel.add(stepSizeComboBox);
		stepSizePanel.add(stepSizeComboBoxPanel);
		
		{
			// The blank fourth item is selected when register 06 holds step code 11.
			// storeSettingInVelnoTor refuses to write while it is selected, so the user must
			// choose a real step size.
			String items[] = {"100 KHz", "31.25 KHz", "25 KHz","    "};
			for(int i = 0; i < items.length; i++)
			stepSizeComboBox.addItem(items[i]);
		}
		
		//Frequency Reference and External Frequency Hops JCheckBoxes
		
		JPanel externalFreqCheckBoxPanel = new JPanel();
		externalFreqCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
		// Its state is written to register 04 by setReg4 and read back by getReg4.
		externalFreqCheckBox = new JCheckBox("10 MHz External Frequency Reference");
		externalFreqCheckBoxPanel.add(externalFreqCheckBox);
		frequencyPanel.add(externalFreqCheckBoxPanel);
		
		JPanel externalTriggerCheckBoxPanel = new JPanel();
		externalTriggerCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
		// Added to the external panel rather than the frequency panel; its state goes into
		// register 06 through setReg6.
		externalTriggerCheckBox = new JCheckBox("External Trigger");
		externalTriggerCheckBoxPanel.add(externalTriggerCheckBox);
		externalPanel.add(externalTriggerCheckBoxPanel);
		
		//External Frequency Hops Textfield
		
		
		JPanel noOfFrequencyStepsPanel = new JPanel();
		noOfFrequencyStepsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
		JLabel noOfFrequencyStepsLabel = new JLabel("Number of Frequency Hopping Steps:",SwingConstants.LEFT);
		noOfFrequencyStepsPanel.add(noOfFrequencyStepsLabel);
		externalPanel.add(noOfFrequencyStepsPanel);
		
		// Decimal text. setExternalHopSteps converts it to hex for register 35.
		noOfFrequencyStepsTextfield = new JTextField(2);
		noOfFrequencyStepsTextfield.setHorizontalAlignment(JTextField.RIGHT);
		noOfFrequencyStepsPanel.add(noOfFrequencyStepsTextfield);
		
		//Button panel settings.
		
		applyButton = new JButton("Apply");
		applyButton.setPreferredSize(new Dimension(horizButtonSize,vertButtonSize));
		buttonPanel.add(applyButton);
		applyButton.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e){
					
					//Spawn a new thread to do this.
					
					if ( MainFrame.aButtonIsAlreadyPressed == false ){
						MainFrame.aButtonIsAlreadyPressed = true;
						SwingWorker swingWorker =
							new SwingWorker(){
							public Object construct(){
								// false keeps the dialog open after a successful write and returns
								// focus to the selection field.
								settingsExecute(false);
								return "";
							}
							public void finished(){
								MainFrame.aButtonIsAlreadyPressed = false;
							}
						};
						swingWorker.start();
					}
				}
			}
		);
		
		okButton = new JButton("Ok");
		okButton.setPreferredSize(new Dimension(horizButtonSize,vertButtonSize));
		buttonPanel.add(okButton);
		okButton.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e){
					
					//Spawn a new thread to do this.
					
					if ( MainFrame.aButtonIsAlreadyPressed == false ){
						MainFrame.aButtonIsAlreadyPressed = true;
						SwingWorker swingWorker =
							new SwingWorker(){
							public Object construct(){
								// true hides the dialog once all registers were validated and
								// written.
								settingsExecute(true);
								return "";
							}
							public void finished(){
								MainFrame.aButtonIsAlreadyPressed = false;
							}
						};
						swingWorker.start();
					}
				}
			}
		);

		advanceButton = new JButton("Advanced");
		advanceButton.setPreferredSize(
			new Dimension(horizButtonSize,vertButtonSize));
		buttonPanel.add(advanceButton);
		advanceButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					
					//Spawn a new thread to do this.
					
					if ( MainFrame.aButtonIsAlreadyPressed == false ){
						MainFrame.aButtonIsAlreadyPressed = true;
						SwingWorker swingWorker =
							new SwingWorker(){
							public Object construct(){
								// The tree node array is indexed with the selected address minus
								// one.
								SetupTree.treeNodeArray[
								SetupTree.getAddressOfSelectedNode() - 1].createAndShowSettingsDialog();
								// Hidden only after the advanced dialog has been created and
								// shown, so the user is not left without a window in between.
								if(basicSettingsDialog != null){
									basicSettingsDialog.setVisible(false);
								}
								return "";
							}
							public void finished(){
								MainFrame.aButtonIsAlreadyPressed = false;
							}
						};
						swingWorker.start();
					}
				}
			}
		);

		cancelButton = new JButton("Cancel");
		cancelButton.setPreferredSize(new Dimension(horizButtonSize,vertButtonSize));
		buttonPanel.add(cancelButton);
		cancelButton.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e){
					// Cancel writes nothing and does not check the shared flag, so it works even
					// while a worker runs. Unsaved edits stay in the fields until the next opening
					// refreshes them.
					basicSettingsDialog.setVisible(false);
				}
			}
		);

		//Put basic settings dialog in the center of the screen.
		
		basicSettingsDialog.pack();
		basicSettingsDialog.setResizable(true);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		
		//Locate the _basicSettingsDialog in the middle of the screen.
		
		int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth()) / 2.0);
		int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight()) / 2.0);
		basicSettingsDialog.setLocation(x, y);
	} //basicSettingsDialog == null

	//end to create and show _basicSettingsDialog for the first time
	//*********************************************

	//When a basic settings dialog exists, refresh contents.
	
	if(refreshBasicSettingsDialog() > 0){ //it worked
		try {
			
			frequencySelectionTextfield.setText(frequencyNo);
			frequency0Textfield.setText(frequency0);
			frequency1Textfield.setText(frequency1);
			frequency2Textfield.setText(frequency2);
			frequency3Textfield.setText(frequency3);
			frequency4Textfield.setText(frequency4);
			frequency5Textfield.setText(frequency5);
			frequency6Textfield.setText(frequency6);
			frequency7Textfield.setText(frequency7);
			
			// stepSize is between 0 and 3 here, because the refresh returns 0 while it is -1. A
			// value of 3 selects the blank item.
			stepSizeComboBox.setSelectedIndex(stepSize);
						
			// matches("1") is true only for the exact text "1", so a missing or "0" bit leaves the
			// box unchecked.
			if (externalFrequency.matches("1")){
				externalFreqCheckBox.setSelected(true);
			} else {
				externalFreqCheckBox.setSelected(false);
			}
			
			if (externalTrigger.matches("1")){
				externalTriggerCheckBox.setSelected(true);
			} else {
				externalTriggerCheckBox.setSelected(false);
			}
			
			noOfFrequencyStepsTextfield.setText(externalHops);
			
		} catch (Exception e) {
			MiscUsefulMethods.handleException(e, basicSettingsDialog);
		}
		
		basicSettingsDialog.setVisible(true);
		
	} //end OK
	
}
//end basicSettingsDialog method

//-----------------------------------------------------------
//settingsExecute method

private void settingsExecute(boolean okWasPressed){
	
	//The following method will take care of errors with messages.
	
	if (storeSettingInVelnoTor() > 0){ //it worked
		// On failure nothing more is done here, because storeSettingInVelnoTor has already shown
		// its message and focused the offending field.
		if (okWasPressed == true){
			basicSettingsDialog.setVisible(false);
		}
		else {
			frequencySelectionTextfield.requestFocus();
		}
	}
}
//end settingsExecuteMethod

//---------------------------------------------------------
//Refresh contents of Setup Dialog Box.

private int refreshBasicSettingsDialog() {
	// Set to 0 only by an exception. An incomplete read instead returns 0 straight away, skipping
	// the repaint.
	int status = 1; //1 is success

	try {
		// Each getter updates its field only when the device answers, so unanswered registers keep
		// the values from the previous opening.
		getFrequency0(addressString);
		getFrequency1(addressString);
		getFrequency2(addressString);
		getFrequency3(addressString);
		getFrequency4(addressString);
		getFrequency5(addressString);
		getFrequency6(addressString);
		getFrequency7(addressString);
		
		getExternalHopSteps(addressString);
		
		getReg6(addressString);
		
		// After these reads the method returns 0 if any checked frequency, the reference bit or
		// the hop count is still empty, or if stepSize is still -1. This keeps the dialog hidden
		// when the device supplied no data.
		getReg4(addressString);
		
		//If one of the above variables is not initialized, return with status = 0.
		//OK, since there is no data there.
		
		if (frequency0.matches("") || frequency1.matches("") ||
			frequency2.matches("") || frequency3.matches("") ||
			frequency4.matches("") || frequency5.matches("") ||
			frequency6.matches("") || frequency7.matches("") ||
			frequency1.matches("") || stepSize == -1 ||
			externalFrequency.matches("") || externalHops.matches("")) return 0;

	}
	catch (Exception e) {
		// The exception is reported against the dialog, and 0 keeps basicSettingsDialog from
		// showing stale fields.
		status = 0;
		MiscUsefulMethods.handleException(e, basicSettingsDialog);
	}

	//refresh Basic Settings Dialog
	
	if(status > 0){
		basicSettingsDialog.repaint();
	}
	
	return status;
}

//---------------------------------------------------------
//Store settings in COM Block

private int storeSettingInVelnoTor() {
	// Validation runs frequencies 0 to 7, then selection, step size and hop count. The first
	// failure returns 0 before any register is written, so a rejected form leaves the device
	// unchanged.
	int status = 1; //1 is success
	String messageToBeDisplayedRaw = "";
	String errorDialogTitle = "";
	
//Validate the entries.
	//Frequencies
	
    if (validateFrequency(frequency0Textfield.getText()) == 0){
   		frequency0Textfield.requestFocus();
    	return 0;
    }
	
    if (validateFrequency(frequency1Textfield.getText()) == 0){
   		frequency1Textfield.requestFocus();
    	return 0;
    }
    
    if (validateFrequency(frequency2Textfield.getText()) == 0){
   		frequency2Textfield.requestFocus();
    	return 0;
    }
    
    if (validateFrequency(frequency3Textfield.getText()) == 0){
   		frequency3Textfield.requestFocus();
    	return 0;
    }
    
    if (validateFrequency(frequency4Textfield.getText()) == 0){
   		frequency4Textfield.requestFocus();
    	return 0;
    }
    
    if (validateFrequency(frequency5Textfield.getText()) == 0){
   		frequency5Textfield.requestFocus();
    	return 0;
    }
    
    if (validateFrequency(frequency6Textfield.getText()) == 0){
   		frequency6Textfield.requestFocus();
    	return 0;
    }
    
    if (validateFrequency(frequency7Textfield.getText()) == 0){
   		frequency7Textfield.requestFocus();
    	return 0;
    }
    
	//Frequency Number Selection
	
    if (validateFrequencyNo(frequencySelectionTextfield.getText()) == 0){
    	frequencySelectionTextfield.requestFocus();
    	return 0;        
    }
    
	//Step Size
    
    if (stepSizeComboBox.getSelectedIndex() == 3){
		messageToBeDisplayedRaw = "Please select a Step Size.";
		errorDialogTitle = "Undetermined Step Size";
		
		//Create and show dialog _errorDialog
		
    	JOptionPane.showMessageDialog(
    		basicSettingsDialog,
    		messageToBeDisplayedRaw,
    		errorDialogTitle,
    		JOptionPane.ERROR_MESSAGE);
    	
    	stepSizeComboBox.requestFocus();
    	return 0;
    }
	
	//External Hop Steps
    
    if (validateExternalFrequencyHops(noOfFrequencyStepsTextfield.getText()) == 0){
    	noOfFrequencyStepsTextfield.requestFocus();
    	return 0;
    }
	
	try {
		// status is still 1 here, because every failed check above returned early.
		if (status > 0){
			// Each setter catches its own exceptions, so a failure in one write does not stop the
			// later ones and does not change status.
			setFrequency0(addressString);
			setFrequency1(addressString);
			setFrequency2(addressString);
			setFrequency3(addressString);
			setFrequency4(addressString);
			setFrequency5(addressString);
			setFrequency6(addressString);
			setFrequency7(addressString);
			// setReg6 reads the combo and selection field directly, which were validated above, so
			// register 06 gets a real step code.
			setReg6(addressString);
			setReg4(addressString);
			setExternalHopSteps(addressString);
		}
	}
	catch (Exception e) {
		status = 0;
		MiscUsefulMethods.handleException(e, basicSettingsDialog);
	}

	//If this is just an apply, don't need to remove _basicSettingDialog.

	return status;
} //end storeSettingInVelnoTor

//---------------------------------------------------------
//Private methods for reading and writing COM Block registers.

private void getReg4(String addressString) {
	
	// Filled with the reply converted to binary and padded to eight characters.
	String reg4 = "";
	// Register 04 carries the external frequency reference bit.
	String registerHexValue = ComPortAndLAN.queryRegister(addressString, "04");

	// An empty reply leaves externalFrequency as it was.
	if (registerHexValue.length() != 0) {
		// The reply is parsed as hex, and the last of the eight binary characters becomes
		// externalFrequency. For example, reply 01 yields "1". Parse errors are ignored, keeping
		// the earlier value.
		try {
			//Convert registerHexValue into binary.
			reg4 = Integer.toBinaryString(Integer.parseInt(registerHexValue, 16));
			
			// Pad the binary string.
			reg4 = MiscUsefulMethods.zeroPadNumber(reg4,8);
			
			// 0th bit = External Frequency Reference Select
			externalFrequency = reg4.substring(7, 8); 
			
		}
		catch (Exception e) {}

	} //registerHexValue not empty
}

/**
 * Register 06 is read as eight binary characters: 0-2 hold the frequency number, 3-4 the step code
 * and 6 the trigger bit; 5 and 7 are not read. For example, if A4 yields 10100100, frequencyNo
 * becomes "5", stepSize 0 and externalTrigger "0".
 */
private void getReg6(String addressString) {
	
	String reg6 = "";
	String registerHexValue = ComPortAndLAN.queryRegister(addressString, "06");
	
	// An empty reply leaves frequencyNo, stepSize and externalTrigger unchanged.
	if (registerHexValue.length() != 0) {
		try {

			//Convert registerHexValue into binary.
			reg6 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
			
			// Pad the binary string.
			reg6 = MiscUsefulMethods.zeroPadNumber(reg6,8);
			
			// 3rd and 4th bit = Step Size
			
			if (reg6.substring(3,5).matches("00")){
				// Codes 00, 01 and 10 map to combo indexes 0 to 2. Code 11 maps to 3, the blank
				// item, which forces a new choice before the next write.
				stepSize = 0; 
			} else if (reg6.substring(3,5).matches("01")){
				stepSize = 1; 
			} else if (reg6.substring(3,5).matches("10")){
				stepSize = 2;
			} else if (reg6.substring(3,5).matches("11")){
				stepSize = 3;
			}
			
			// 6th bit = External Trigger
			
			externalTrigger = reg6.substring(6, 7);
			
			//Convert the first three bits of the binary string into a decimal number.
			
        	frequencyNo = new StringBuilder(Integer.toString(Integer.parseInt(reg6.substring(0, 3), 2))).toString();
			
		} catch (Exception e) {
		}

	} //end registerHexValue not empty
	
}

/**
 * Converts the hex reply to decimal text, so reply 08 gives "8". It returns the field, which still
 * holds the earlier value if the reply was empty or not valid hex.
 */
private String getExternalHopSteps(String addressString) {
	
	// Register 35 holds the number of frequency hopping steps.
	String registerHexValue = ComPortAndLAN.queryRegister(addressString, "35");

	if (registerHexValue.length() != 0) {
		try {
			//Convert registerHexValue into decimal.
			externalHops = new StringBuilder(
				Integer.toString(Integer.parseInt(registerHexValue, 16))).toString();
		}
		catch (Exception e) {
		}

	} //registerHexValue not empty

	return externalHops;
	
} //end getExternalHopStep

/**
 * Reads frequency 0 from byte registers 03, 02, 01 and 00 (most significant first), joins the hex
 * replies and converts the result to decimal. For example, replies 36, 89, CA and C0 give
 * 3689CAC0, which is 915000000.
 */
private String getFrequency0(String addressString) {
	String registerHexValue =
		ComPortAndLAN.queryRegister(addressString, "03");
	
	// If the top byte gives no reply, the method returns without touching frequency0. This leaves
	// "" on a first read, which makes the refresh fail.
	if (registerHexValue.length() != 0) {
		frequency0 = new StringBuilder(registerHexValue).toString();
	} else {
		return frequency0;
	}
	
	registerHexValue =
		ComPortAndLAN.queryRegister(addressString, "02");
	// A middle byte with no reply is simply skipped rather than replaced with zeros.
	if (registerHexValue.length() != 0)
		frequency0 = frequency0 + registerHexValue;

	registerHexValue =
		ComPortAndLAN.queryRegister(addressString, "01");
	if (registerHexValue.length() != 0)
		frequency0 = frequency0 + registerHexValue;

	registerHexValue =
		ComPortAndLAN.queryRegister(addressString, "00");
	// The hex-to-decimal conversion happens only once the lowest byte has answered. If parsing
	// fails, frequency0 keeps the joined hex text.
	if (registerHexValue.length() != 0) {
		frequency0 = frequency0 + registerHexValue;
		{
			try {
				frequency0 = new StringBuilder(Long.toString(Long.parseLong(frequency0, 16))).toString();
			}
			catch (Exception e) {
							
				//Leave frequency0 as what it was.
			}
		}
	} //end registerHexValue

	return frequency0;
} //end getFrequency0

/**
 * Same pattern as getFrequency0, reading registers 10, 09, 08 and 07 from the high byte to the low
 * byte.
 */
private String getFrequency1(String addressString) {
	String registerHexValue =
		ComPortAndLAN.queryRegister(addressString, "10");
	
	if (registerHexValue.length() != 0) {
		frequency1 = new StringBuilder(registerHexValue).toString();
	} else {
		return frequency1;
	}
	
	registerHexValue =
		ComPortAndLAN.queryRegister(addressString, "09");
	if (registerHexValue.length() != 0)
		frequency1 = frequency1 + registerHexValue;

	registerHexValue =
		ComPortAndLAN.queryRegister(addressString, "08");
	if (registerHexValue.length() != 0)
		frequency1 = frequency1 + registerHexValue;

	registerHexValue =
		ComPortAndLAN.queryRegister(addressString, "07");
	if (registerHexValue.length() != 0) {
		frequency1 = frequency1 + registerHexValue;
		{
			try {
				frequency1 = new StringBuilder(Long.toString(Long.parseLong(frequency1, 16))).toString();
			}
			catch (Exception e) {
							
				//Leave frequency1 as what it was.
			}
		}
	} //end registerHexValue

	return frequency1;
} //end getFrequency1

/**
 * Frequency 2 comes from registers 14, 13, 12 and 11, high byte first, and is converted to decimal
 * the same way.
 */
private String getFrequency2(String addressString) {
	String registerHexValue =
		ComPortAndLAN.queryRegister(addressString, "14");
	
	if (registerHexValue.length() != 0) {
		frequency2 = new StringBuilder(registerHexValue).toString();
	} else {
		return frequency2;
	}
	
	registerHexValue =
		ComPortAndLAN.queryRegister(addressString, "13");
	if (registerHexValue.length() != 0)
		frequency2 = frequency2 + registerHexValue;

	registerHexValue =
		ComPortAndLAN.queryRegister(addressString, "12");
	if (registerHexValue.length() != 0)
		frequency2 = frequency2 + registerHexValue;

	registerHexValue =
		ComPortAndLAN.queryRegister(addressString, "11");
	if (registerHexValue.length() != 0) {
		frequency2 = frequency2 + registerHexValue;
		{
			try {
				frequency2 = new StringBuilder(Long.toString(Long.parseLong(frequency2, 16))).toString();
			}
			catch (Exception e) {
							
				//Leave frequency2 as what it was.
			}
		}
	} //end registerHexValue

	return frequency2;
} //end getFrequency2

/**
 * Frequency 3 comes from registers 18 down to 15, high byte first.
 */
private String getFrequency3(String addressString) {
	String registerHexValue =
		ComPortAndLAN.queryRegister(addressString, "18");
	
	if (registerHexValue.length() != 0) {
		frequency3 = new StringBuilder(registerHexValue).toString();
	} else {
		return frequency3;
	}
	
	registerHexValue =
		ComPortAndLAN.queryRegister(addressString, "17");
	if (registerHexValue.length() != 0)
		frequency3 = frequency3 + registerHexValue;

	registerHexValue =
		ComPortAndLAN.queryRegister(addressString, "16");
	if (registerHexValue.length() != 0)
		frequency3 = frequency3 + registerHexValue;

	registerHexValue =
		ComPortAndLAN.queryRegister(addressString, "15");
	if (registerHexValue.length() != 0) {
		frequency3 = frequency3 + registerHexValue;
		{
			try {
				frequency3 = new StringBuilder(Long.toString(Long.parseLong(frequency3, 16))).toString();
			}
			catch (Exception e) {
							
				//Leave frequency3 as what it was.
			}
		}
	} //end registerHexValue

	return frequency3;
} //end getFrequency3

/**
 * Frequency 4 comes from registers 22 down to 19, high byte first.
 */
private String getFrequency4(String addressString) {
	String registerHexValue =
		ComPortAndLAN.queryRegister(addressString, "22");
	
	if (registerHexValue.length() != 0) {
		frequency4 = new StringBuilder(registerHexValue).toString();
	} else {
		return frequency4;
	}
	
	registerHexValue =
		ComPortAndLAN.queryRegister(addressString, "21");
	if (registerHexValue.length() != 0)
		frequency4 = frequency4 + registerHexValue;

	registerHexValue =
		ComPortAndLAN.queryRegister(addressString, "20");
	if (registerHexValue.length() != 0)
		frequency4 = frequency4 + registerHexValue;

	registerHexValue =
		ComPortAndLAN.queryRegister(addressString, "19");
	if (registerHexValue.length() != 0) {
		frequency4 = frequency4 + registerHexValue;
		{
			try {
				frequency4 = new StringBuilder(Long.toString(Long.parseLong(frequency4, 16))).toString();
			}
			catch (Exception e) {
							
				//Leave frequency4 as what it was.
			}
		}
	} //end registerHexValue

	return frequency4;
} //end getFrequency4

/**
 * Frequency 5 comes from registers 26 down to 23, high byte first.
 */
private String getFrequency5(String addressString) {
	String registerHexValue =
		ComPortAndLAN.queryRegister(addressString, "26");
	
	if (registerHexValue.length() != 0) {
		frequency5 = new StringBuilder(registerHexValue).toString();
	} else {
		return frequency5;
	}
	
	registerHexValue =
		ComPortAndLAN.queryRegister(addressString, "25");
	if (registerHexValue.length() != 0)
		frequency5 = frequency5 + registerHexValue;

	registerHexValue =
		ComPortAndLAN.queryRegister(addressString, "24");
	if (registerHexValue.length() != 0)
		frequency5 = frequency5 + registerHexValue;

	registerHexValue =
		ComPortAndLAN.queryRegister(addressString, "23");
	if (registerHexValue.length() != 0) {
		frequency5 = frequency5 + registerHexValue;
		{
			try {
				frequency5 = new StringBuilder(Long.toString(Long.parseLong(frequency5, 16))).toString();
			}
			catch (Exception e) {
							
				//Leave frequency5 as what it was.
			}
		}
	} //end registerHexValue

	return frequency5;
} //end getFrequency5

/**
 * Frequency 6 comes from registers 30 down to 27, high byte first.
 */
private String getFrequency6(String addressString) {
	String registerHexValue =
		ComPortAndLAN.queryRegister(addressString, "30");
	
	if (registerHexValue.length() != 0) {
		frequency6 = new StringBuilder(registerHexValue).toString();
	} else {
		return frequency6;
	}
	
	registerHexValue =
		ComPortAndLAN.queryRegister(addressString, "29");
	if (registerHexValue.length() != 0)
		frequency6 = frequency6 + registerHexValue;

	registerHexValue =
		ComPortAndLAN.queryRegister(addressString, "28");
	if (registerHexValue.length() != 0)
		frequency6 = frequency6 + registerHexValue;

	registerHexValue =
		ComPortAndLAN.queryRegister(addressString, "27");
	if (registerHexValue.length() != 0) {
		frequency6 = frequency6 + registerHexValue;
		{
			try {
				frequency6 = new StringBuilder(Long.toString(Long.parseLong(frequency6, 16))).toString();
			}
			catch (Exception e) {
							
				//Leave frequency6 as what it was.
			}
		}
	} //end registerHexValue

	return frequency6;
} //end getFrequency6

/**
 * Frequency 7 comes from registers 34 down to 31, high byte first.
 */
private String getFrequency7(String addressString) {
	String registerHexValue =
		ComPortAndLAN.queryRegister(addressString, "34");
	
	if (registerHexValue.length() != 0) {
		frequency7 = new StringBuilder(registerHexValue).toString();
	} else {
		return frequency7;
	}
	
	registerHexValue =
		ComPortAndLAN.queryRegister(addressString, "33");
	if (registerHexValue.length() != 0)
		frequency7 = frequency7 + registerHexValue;

	registerHexValue =
		ComPortAndLAN.queryRegister(addressString, "32");
	if (registerHexValue.length() != 0)
		frequency7 = frequency7 + registerHexValue;

	registerHexValue =
		ComPortAndLAN.queryRegister(addressString, "31");
	if (registerHexValue.length() != 0) {
		frequency7 = frequency7 + registerHexValue;
		{
			try {
				frequency7 = new StringBuilder(Long.toString(Long.parseLong(frequency7, 16))).toString();
			}
			catch (Exception e) {
							
				//Leave frequency7 as what it was.
			}
		}
	} //end registerHexValue

	return frequency7;
} //end getFrequency7

/**
 * Writes "1" or "0", padded to two characters, to register 04. getReg4 reads it back as the last
 * binary digit, so the checkbox state round-trips.
 */
private void setReg4(String addressString){
	String regValue = "";
	
	if (externalFreqCheckBox.isSelected() == true){
		regValue = "1";
	} else {
		regValue = "0";
	}
	
	try{
		regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);

		ComPortAndLAN.setRegister(
			addressString, "04", regValue);
	} catch (Exception e){
	}
}

/**
 * Builds register 06 in the bit order getReg6 reads: frequency number, two-bit step code, 0,
 * trigger, 0. For example, if selection "5" yields 101, then step index 1 with the trigger on
 * gives 10101010, written as AA.
 */
private void setReg6(String addressString){
	String tempStepSize = "";
	String tempFreqNo = "";
	String tempExTrig = "";
	String regValue = "";
	
	// Combo indexes 0, 1 and 2 map to step codes 00, 01 and 10. Index 3 is refused in
	// storeSettingInVelnoTor before this runs, so tempStepSize is not left empty.
	if (stepSizeComboBox.getSelectedIndex() == 0){
		tempStepSize = "00"; 
	} else if (stepSizeComboBox.getSelectedIndex() == 1){
		tempStepSize = "01";
	} else if (stepSizeComboBox.getSelectedIndex() == 2){
		tempStepSize = "10"; 
	}
	
	// Taken as typed. validateFrequencyNo has already parsed it as hex and limited it to 0 to 7.
	tempFreqNo = frequencySelectionTextfield.getText();
	
	if (externalTriggerCheckBox.isSelected() == true){
		tempExTrig = "1";
	} else {
		tempExTrig = "0";
	}
	
	try{
		regValue = MiscUsefulMethods.convHexStringToBinString(tempFreqNo) + 
		tempStepSize + "0" + tempExTrig + "0";
		
		// Upper case keeps the hex form consistent with the other register writes in this class.
		regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();

		regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);

		ComPortAndLAN.setRegister(
			addressString, "06", regValue);
	} catch (Exception e){
	}
}

/**
 * The decimal text is converted to hex and padded to two characters, matching how
 * getExternalHopSteps parses the reply as hex.
 */
private void setExternalHopSteps(String addressString){
	String regValue = "";
	
	try{
		regValue = MiscUsefulMethods.zeroPadNumber(
			Integer.toHexString(Integer.parseInt(noOfFrequencyStepsTextfield.getText(), 10)),2).toUpperCase();

		ComPortAndLAN.setRegister(
			addressString, "35", regValue);
	} catch (Exception e){
	}
}

/**
 * Rounds the field down to the step size, shows the rounded value in the field, then writes it as
 * eight hex digits split into bytes 00 (lowest) to 03. For example, 915012345 at 31.25 kHz becomes
 * 915000000 = 3689CAC0, giving 00=C0, 01=CA, 02=89, 03=36.
 */
private void setFrequency0(String addressString){
	String regValue = "";
	
	try{
		regValue = MiscUsefulMethods.zeroPadNumber(
			frequency0Textfield.getText(),9);
		
		//Take the integer part of the frequency set
		//based on the step size requirement
		
		long regValueLong = Long.parseLong(regValue);
		
		// The rounded value also replaces the field text, so the form shows exactly what is stored
		// on the device.
		regValueLong = integerFrequency(regValueLong);
		frequency0Textfield.setText(regValueLong + "");
		
		//Convert the value to hex.
		
		regValue = Long.toHexString(regValueLong);
		
		regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

		// substring(6, 8) holds the lowest two hex digits, which go to the lowest-numbered
		// register of the four.
		ComPortAndLAN.setRegister(
			addressString, "00", regValue.substring(6, 8).toUpperCase());
		
		ComPortAndLAN.setRegister(
				addressString, "01", regValue.substring(4, 6).toUpperCase());
		
		ComPortAndLAN.setRegister(
				addressString, "02", regValue.substring(2, 4).toUpperCase());
		
		ComPortAndLAN.setRegister(
				addressString, "03", regValue.substring(0, 2).toUpperCase());
		
	} catch (Exception e){
	}
}

/**
 * Same steps as setFrequency0, writing the low byte to register 07 and the high byte to register
 * 10.
 */
private void setFrequency1(String addressString){
	String regValue = "";
	
	try{
		regValue = MiscUsefulMethods.zeroPadNumber(
			frequency1Textfield.getText(),9);
			
		//Take the integer part of the frequency set
		//based on the step size requirement.
		
		long regValueLong = Long.parseLong(regValue);
		
		regValueLong = integerFrequency(regValueLong);
		frequency1Textfield.setText(regValueLong + "");
		
		//Convert the value to hex.
		
		regValue = Long.toHexString(regValueLong);
		
		regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

		ComPortAndLAN.setRegister(
			addressString, "07", regValue.substring(6, 8).toUpperCase());
		
		ComPortAndLAN.setRegister(
				addressString, "08", regValue.substring(4, 6).toUpperCase());
		
		ComPortAndLAN.setRegister(
				addressString, "09", regValue.substring(2, 4).toUpperCase());
		
		ComPortAndLAN.setRegister(
				addressString, "10", regValue.substring(0, 2).toUpperCase());
		
	} catch (Exception e){
	}
}

/**
 * Frequency 2 is written low byte first to registers 11, 12, 13 and 14.
 */
private void setFrequency2(String addressString){
	String regValue = "";
	
	try{
		regValue = MiscUsefulMethods.zeroPadNumber(
			frequency2Textfield.getText(),9);
			
		//Take the integer part of the frequency set
		//based on the step size requirement.
		
		long regValueLong = Long.parseLong(regValue);
		
		regValueLong = integerFrequency(regValueLong);
		frequency2Textfield.setText(regValueLong + "");
		
		//Convert the value to hex.
		
		regValue = Long.toHexString(regValueLong);
		
		regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

		ComPortAndLAN.setRegister(
			addressString, "11", regValue.substring(6, 8).toUpperCase());
		
		ComPortAndLAN.setRegister(
				addressString, "12", regValue.substring(4, 6).toUpperCase());
		
		ComPortAndLAN.setRegister(
				addressString, "13", regValue.substring(2, 4).toUpperCase());
		
		ComPortAndLAN.setRegister(
				addressString, "14", regValue.substring(0, 2).toUpperCase());
		
	} catch (Exception e){
	}
}

/**
 * Frequency 3 is written low byte first to registers 15 to 18.
 */
private void setFrequency3(String addressString){
	String regValue = "";
	
	try{
		regValue = MiscUsefulMethods.zeroPadNumber(
			frequency3Textfield.getText(),9);
			
		//Take the integer part of the frequency set
		//based on the step size requirement.
		
		long regValueLong = Long.parseLong(regValue);
		
		regValueLong = integerFrequency(regValueLong);
		frequency3Textfield.setText(regValueLong + "");
		
		//Convert the value to hex.
		
		regValue = Long.toHexString(regValueLong);
		
		regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

		ComPortAndLAN.setRegister(
			addressString, "15", regValue.substring(6, 8).toUpperCase());
		
		ComPortAndLAN.setRegister(
				addressString, "16", regValue.substring(4, 6).toUpperCase());
		
		ComPortAndLAN.setRegister(
				addressString, "17", regValue.substring(2, 4).toUpperCase());
		
		ComPortAndLAN.setRegister(
				addressString, "18", regValue.substring(0, 2).toUpperCase());
		
	} catch (Exception e){
	}
}

/**
 * Frequency 4 is written low byte first to registers 19 to 22.
 */
private void setFrequency4(String addressString){
	String regValue = "";
	
	try{
		regValue = MiscUsefulMethods.zeroPadNumber(
			frequency4Textfield.getText(),9);
			
		//Take the integer part of the frequency set
		//based on the step size requirement.
		
		long regValueLong = Long.parseLong(regValue);
		
		regValueLong = integerFrequency(regValueLong);
		frequency4Textfield.setText(regValueLong + "");
		
		//Convert the value to hex.
		
		regValue = Long.toHexString(regValueLong);
		
		regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

		ComPortAndLAN.setRegister(
			addressString, "19", regValue.substring(6, 8).toUpperCase());
		
		ComPortAndLAN.setRegister(
				addressString, "20", regValue.substring(4, 6).toUpperCase());
		
		ComPortAndLAN.setRegister(
				addressString, "21", regValue.substring(2, 4).toUpperCase());
		
		ComPortAndLAN.setRegister(
				addressString, "22", regValue.substring(0, 2).toUpperCase());
		
	} catch (Exception e){
	}
}

/**
 * Frequency 5 is written low byte first to registers 23 to 26.
 */
private void setFrequency5(String addressString){
	String regValue = "";
	
	try{
		regValue = MiscUsefulMethods.zeroPadNumber(
			frequency5Textfield.getText(),9);
			
		//Take the integer part of the frequency set
		//based on the step size requirement.
		
		long regValueLong = Long.parseLong(regValue);
		
		regValueLong = integerFrequency(regValueLong);
		frequency5Textfield.setText(regValueLong + "");
		
		//Convert the value to hex.
		
		regValue = Long.toHexString(regValueLong);
		
		regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

		ComPortAndLAN.setRegister(
			addressString, "23", regValue.substring(6, 8).toUpperCase());
		
		ComPortAndLAN.setRegister(
				addressString, "24", regValue.substring(4, 6).toUpperCase());
		
		ComPortAndLAN.setRegister(
				addressString, "25", regValue.substring(2, 4).toUpperCase());
		
		ComPortAndLAN.setRegister(
				addressString, "26", regValue.substring(0, 2).toUpperCase());
		
	} catch (Exception e){
	}
}

/**
 * Frequency 6 is written low byte first to registers 27 to 30.
 */
private void setFrequency6(String addressString){
	String regValue = "";
	
	try{
		regValue = MiscUsefulMethods.zeroPadNumber(
			frequency6Textfield.getText(),9);
			
		//Take the integer part of the frequency set
		//based on the step size requirement.
		
		long regValueLong = Long.parseLong(regValue);
		
		regValueLong = integerFrequency(regValueLong);
		frequency6Textfield.setText(regValueLong + "");
		
		//Convert the value to hex.
		
		regValue = Long.toHexString(regValueLong);
		
		regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

		ComPortAndLAN.setRegister(
			addressString, "27", regValue.substring(6, 8).toUpperCase());
		
		ComPortAndLAN.setRegister(
				addressString, "28", regValue.substring(4, 6).toUpperCase());
		
		ComPortAndLAN.setRegister(
				addressString, "29", regValue.substring(2, 4).toUpperCase());
		
		ComPortAndLAN.setRegister(
				addressString, "30", regValue.substring(0, 2).toUpperCase());
		
	} catch (Exception e){
	}
}

/**
 * Frequency 7 is written low byte first to registers 31 to 34, the last of the frequency
 * registers.
 */
private void setFrequency7(String addressString){
	String regValue = "";
	
	try{
		regValue = MiscUsefulMethods.zeroPadNumber(
			frequency7Textfield.getText(),9);
			
		//Take the integer part of the frequency set
		//based on the step size requirement.
		
		long regValueLong = Long.parseLong(regValue);
		
		regValueLong = integerFrequency(regValueLong);
		frequency7Textfield.setText(regValueLong + "");
		
		//Convert the value to hex.
		
		regValue = Long.toHexString(regValueLong);
		
		regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

		ComPortAndLAN.setRegister(
			addressString, "31", regValue.substring(6, 8).toUpperCase());
		
		ComPortAndLAN.setRegister(
				addressString, "32", regValue.substring(4, 6).toUpperCase());
		
		ComPortAndLAN.setRegister(
				addressString, "33", regValue.substring(2, 4).toUpperCase());
		
		ComPortAndLAN.setRegister(
				addressString, "34", regValue.substring(0, 2).toUpperCase());
		
	} catch (Exception e){
	}
}

//Private methods for validating entries.

private int validateFrequencyNo(String frequencySelectionString){
	int frequencySelection, status = 1;
	String messageToBeDisplayedRaw = "";
	String errorDialogTitle = "";
	
	try {
		// Parsed in base 16, so "7" passes, "8" fails the range check and "G" raises the
		// number-format message.
		frequencySelection = Integer.parseInt(frequencySelectionString, 16);
		
		// Values outside 0 to 7 would not fit the three bits setReg6 gives the frequency number.
		if (frequencySelection < 0 || frequencySelection > 7){
			messageToBeDisplayedRaw = "Please select a frequency number between 0 and 7.";
			errorDialogTitle = "Incorrect frequency number selection";

			//Create and show _errorDialog.
			
	    	JOptionPane.showMessageDialog(
	    		basicSettingsDialog,
	    		messageToBeDisplayedRaw,
	    		errorDialogTitle,
	    		JOptionPane.ERROR_MESSAGE);
			
	    	return 0;
		}

	} catch (Exception e){
		messageToBeDisplayedRaw = "Please select an integer between 0 and 7.";
		errorDialogTitle = "Number format exception";
		
		//Create and show _errorDialog.
		
    	JOptionPane.showMessageDialog(
    		basicSettingsDialog,
    		messageToBeDisplayedRaw,
    		errorDialogTitle,
    		JOptionPane.ERROR_MESSAGE);

    	return 0;
	}
	
	//Check to see if the frequency at the requested number is zero.
	
	//Get the textfield at the frequency number selected, see if zero
	
	if (frequencySelection == 0){
		// Only the exact text "0" is refused. The chosen frequency field is checked as typed,
		// before setFrequency rounds it.
		if (frequency0Textfield.getText().matches("0")) status = 0;
	} else if (frequencySelection == 1){
		if (frequency1Textfield.getText().matches("0")) status = 0;
	} else if (frequencySelection == 2){
		if (frequency2Textfield.getText().matches("0")) status = 0;
	} else if (frequencySelection == 3){
		if (frequency3Textfield.getText().matches("0")) status = 0;
	} else if (frequencySelection == 4){
		if (frequency4Textfield.getText().matches("0")) status = 0;
	} else if (frequencySelection == 5){
		if (frequency5Textfield.getText().matches("0")) status = 0;
	} else if (frequencySelection == 6){
		if (frequency6Textfield.getText().matches("0")) status = 0;
	} else if (frequencySelection == 7){
		if (frequency7Textfield.getText().matches("0")) status = 0;
	}
	
	if (status == 0 ){
		messageToBeDisplayedRaw = "Please select a non-zero frequency.";
		errorDialogTitle = "Frequency error";
		
		//Create and show _errorDialog.
		
    	JOptionPane.showMessageDialog(
    		basicSettingsDialog,
    		messageToBeDisplayedRaw,
    		errorDialogTitle,
    		JOptionPane.ERROR_MESSAGE);

    	return 0;
	}
	
	return 1;
	
}

/**
 * Returns 0 only when the text is not a decimal long, such as an empty field. Zero is accepted
 * silently, and out-of-band values are warned about but still return 1, so they are written.
 */
private int validateFrequency(String frequencyString){
	long frequency;
	String messageToBeDisplayedRaw = "";
	String errorDialogTitle = "";
	
	try {
		frequency = Long.parseLong(frequencyString,10);
		
		//Out-of-range frequencies only produce a warning.
		
		if (!(frequency == 0) ) {
			// The bands are 902,000,000 to 928,000,000 Hz and 2,025,000,000 to 2,500,000,000 Hz,
			// inclusive. The L suffix is needed because 2,500,000,000 exceeds the int range. For
			// example, 950,000,000 falls in the gap and draws the warning.
			if(!(frequency >= 902000000 && 
				frequency <= 2500000000L &&
				!(frequency > 928000000 && frequency < 2025000000))){
				
				messageToBeDisplayedRaw = "Please select frequency between 902-928 MHz or 2025-2500 MHz.";
				errorDialogTitle = "Frequency selection out of range";

				//Create and show _errorDialog.
				
		    	JOptionPane.showMessageDialog(
		    		basicSettingsDialog,
		    		messageToBeDisplayedRaw,
		    		errorDialogTitle,
		    		JOptionPane.WARNING_MESSAGE);
				
		    	return 1;
			}
		}
	} catch (Exception e){
		messageToBeDisplayedRaw = "Please select a decimal number.";
		errorDialogTitle = "Number format exception";
		
		//Create and show _errorDialog.
		
    	JOptionPane.showMessageDialog(
    		basicSettingsDialog,
    		messageToBeDisplayedRaw,
    		errorDialogTitle,
    		JOptionPane.ERROR_MESSAGE);

    	return 0;
	}
	
	return 1;
	
} //end validateFrequency

private int validateExternalFrequencyHops(String externalfrequencyHopsString){
	int externalfrequencyHops;
	String messageToBeDisplayedRaw = "";
	String errorDialogTitle = "";
	
	try {
		// Parsed in base 10 whatever the trigger state, so an empty field fails even when the
		// count would not be used.
		externalfrequencyHops = Integer.parseInt(externalfrequencyHopsString,10);
		
		//Check the numerical range of frequency hops requested only
		//if external Trigger is to be set.
		
		if (
			(externalTriggerCheckBox.isSelected() &
			(externalfrequencyHops < 1 || externalfrequencyHops > 8))){
			
			messageToBeDisplayedRaw = "Please select Number of external frequency hops between 1 and 8.";
			errorDialogTitle = "Incorrect number of external frequency hops";
			
			//Create and show _errorDialog.
			
	    	JOptionPane.showMessageDialog(
	    		basicSettingsDialog,
	    		messageToBeDisplayedRaw,
	    		errorDialogTitle,
	    		JOptionPane.WARNING_MESSAGE);
			
	    	return 0;
		}
		
	} catch (Exception e){
		messageToBeDisplayedRaw = "Please select a decimal number.";
		errorDialogTitle = "Number format exception";
		
		//Create and show _errorDialog.
		
    	JOptionPane.showMessageDialog(
    		basicSettingsDialog,
    		messageToBeDisplayedRaw,
    		errorDialogTitle,
    		JOptionPane.ERROR_MESSAGE);

    	return 0;
	}
	
	return 1;
	
} //end validateExternalFrequencyHops

//Private method to get integer frequency values

private long integerFrequency(long regValueLong){
		
		//Take the integer part of the frequency set
		//based on the step size requirement.
		
		if (stepSizeComboBox.getSelectedIndex() == 0){
			// Integer division drops the remainder, so values are rounded down to a multiple of
			// the step. For example, 915,050,000 at 100 kHz becomes 915,000,000.
			regValueLong = (regValueLong / 100000) * 100000; 
		} else if (stepSizeComboBox.getSelectedIndex() == 1){
			// For example, 915,012,345 / 31,250 = 29,280 after truncation, and 29,280 × 31,250 =
			// 915,000,000.
			regValueLong = (regValueLong / 31250) * 31250; 
		} else if (stepSizeComboBox.getSelectedIndex() == 2){
			// For example, 902,013,000 / 25,000 = 36,080 after truncation, giving 902,000,000.
			regValueLong = (regValueLong / 25000) * 25000;
		}	
		
		// With the blank fourth item selected, the value passes through unchanged.
		// storeSettingInVelnoTor rejects that selection before any setter runs.
		return regValueLong;
}

}
