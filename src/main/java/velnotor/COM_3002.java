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
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * <p>Title: COM_3002</p>
 * <p>Description: COM_3002 L-band [900 - 1575 MHz] Receiver control module.</p>
 */
class COM_3002 extends VelnoTor_Module {

	// diallog and panel variables
	private JPanel mainPanel;
	private JPanel frequencyPanel;
	private JPanel externalPanel;
	private JPanel buttonPanel;
	private JButton applyButton;
	private JButton okButton; 
	private JButton advanceButton;
	private JButton cancelButton;

	private int address;    
	private String addressString;

	private JComboBox stepSizeComboBox;
	private JPanel frequencySelectionPanel;
	private JTextField noOfFrequencyStepsTextfield;
	private JTextField frequency0Textfield;
	private JTextField frequency1Textfield;
	private JTextField frequency2Textfield;
	private JTextField frequency3Textfield;
	private JTextField frequency4Textfield;
	private JTextField frequency5Textfield;
	private JTextField frequency6Textfield;
	private JTextField frequency7Textfield;
	private JTextField frequencySelectionTextfield;
	private JCheckBox externalFreqCheckBox;
	private JCheckBox externalTriggerCheckBox;                                                                                            

	// variables to store stuff
	private int stepSize = -1;                              // read
	private String frequencyNo = "";                        // read
	private String externalFrequency = "";                  // read
	private String externalTrigger = "";                    // read

	/**
	 * Each field holds the last value read from the module as text, in decimal Hz after a complete
	 * read. A failed or unparsable query leaves the previous value in place.
	 */
	private String frequency0 = "";                         // read 
	private String frequency1 = "";                         // read 
	private String frequency2 = "";                         // read 
	private String frequency3 = "";                         // read 
	private String frequency4 = "";                         // read 
	private String frequency5 = "";                         // read 
	private String frequency6 = "";                         // read 
	private String frequency7 = "";                         // read 

	private String externalHops = "";                       // read


	/**
	 * Default constructor for COM_3002 type.
	 * responseCameFromPort_in cannot be 0
	 */
	public COM_3002(String revision_in, String option_in, int responseCameFromPort_in) {
		// fill in variables that are not initialised in super constructor, (but otherwise same as in super constructor)
		blockID = "COM3002";
		velnoTorDescriptiveName = "L-band [900 - 1575 MHz] Receiver";
		// Register names used below run from 00 to 35, which is 36 registers.
		numberOfRegisters = 36;
		numberOfStatusRegisters = 0; 
		canUpdateFirmware = false;        
		noOfSectors = 0;
		velnoTorPlatform = ImportantConstants.COM3002;

		// fill in variables that are initialised in super constructor (some just with the same default value as in super constructor)
		hasBasicSettings = true;
		revision = revision_in;
		option = option_in;
		responseCameFromPort = responseCameFromPort_in;
	}

	// methods

	/**
	 * BasicSettingsDialog method for COM_3002.
	 */
	public void basicSettingsDialog() {

		// get address and convert to a String
		address = SetupTree.getAddressOfSelectedNode();
		// The address is looked up on every call because the one dialog serves whichever node is
		// currently selected. For example, address 5 becomes "005".
		addressString= MiscUsefulMethods.zeroPadNumber(address,3);

		// create and display the dialog if it does not exist
		if (basicSettingsDialog==null) {
			// The dialog and its components are built once and then reused. Later calls only
			// refresh the values. The dialog is non-modal, and closing it only hides it.
			basicSettingsDialog = new JDialog(MainFrame.mainFrame,blockID + " " + velnoTorDescriptiveName + " Basic Settings", false);
			basicSettingsDialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

			// panel at top
			mainPanel = new JPanel();
			mainPanel.setBorder(BorderFactory.createEmptyBorder(10,10,0,10));
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

			basicSettingsDialog.getContentPane().add(mainPanel);

			// frequency panel
			frequencyPanel = new JPanel();
			frequencyPanel.setBorder(new TitledBorder(new EtchedBorder()));
			// Eleven rows: the selection field, eight frequency rows, the step size and the
			// external reference checkbox.
			frequencyPanel.setLayout(new GridLayout(11,1));

			mainPanel.add(frequencyPanel);

			// external panel
			externalPanel = new JPanel();
			externalPanel.setBorder(new TitledBorder(new EtchedBorder()));
			// This grid holds two panels: the trigger checkbox and the hop count.
			externalPanel.setLayout(new GridLayout(2,2));

			mainPanel.add(externalPanel);

			// button panel
			buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));

			mainPanel.add(buttonPanel);

			// components

			// select
			frequencySelectionPanel = new JPanel();
			frequencySelectionPanel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
			JLabel frequencySelectionLabel = new JLabel("Frequency Selection:", SwingConstants.LEFT);
			frequencySelectionPanel.add(frequencySelectionLabel);
			frequencyPanel.add(frequencySelectionPanel);

			frequencySelectionTextfield = new JTextField(2);
			frequencySelectionTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			frequencySelectionPanel.add(frequencySelectionTextfield);

			// Frequency 0
			JPanel frequency0Panel = new JPanel();
			frequency0Panel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
			JLabel frequency0Label = new JLabel("Frequency 0:", SwingConstants.LEFT);
			frequency0Panel.add(frequency0Label);
			frequencyPanel.add(frequency0Panel);

			frequency0Textfield = new JTextField(14); 
			frequency0Textfield.setHorizontalAlignment(SwingConstants.RIGHT);

			frequency0Panel.add(frequency0Textfield);

			JLabel hz0Label = new JLabel("Hz");
			frequency0Panel.add(hz0Label);

			// Frequency 1
			JPanel frequency1Panel = new JPanel();
			frequency1Panel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));

			JLabel frequency1Label = new JLabel("Frequency 1:", SwingConstants.LEFT);
			frequency1Panel.add(frequency1Label);
			frequencyPanel.add(frequency1Panel);

			frequency1Textfield = new JTextField(14); 
			frequency1Textfield.setHorizontalAlignment(SwingConstants.RIGHT);

			frequency1Panel.add(frequency1Textfield);

			JLabel hz1Label = new JLabel("Hz");
			frequency1Panel.add(hz1Label);

			// Frequency 2
			JPanel frequency2Panel = new JPanel();
			frequency2Panel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));

			JLabel frequency2Label = new JLabel("Frequency 2:", SwingConstants.LEFT);
			frequency2Panel.add(frequency2Label);
			frequencyPanel.add(frequency2Panel);

			frequency2Textfield = new JTextField(14);
			frequency2Textfield.setHorizontalAlignment(SwingConstants.RIGHT);

			frequency2Panel.add(frequency2Textfield);

			JLabel hz2Label = new JLabel("Hz");
			frequency2Panel.add(hz2Label);

			// Frequency 3
			JPanel frequency3Panel = new JPanel();
			frequency3Panel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));

			JLabel frequency3Label = new JLabel("Frequency 3:", SwingConstants.LEFT);
			frequency3Panel.add(frequency3Label);
			frequencyPanel.add(frequency3Panel);

			frequency3Textfield = new JTextField(14);
			frequency3Textfield.setHorizontalAlignment(SwingConstants.RIGHT);

			frequency3Panel.add(frequency3Textfield);

			JLabel hz3Label = new JLabel("Hz");
			frequency3Panel.add(hz3Label);

			// Frequency 4
			JPanel frequency4Panel = new JPanel();
			frequency4Panel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));

			JLabel frequency4Label = new JLabel("Frequency 4:", SwingConstants.LEFT);
			frequency4Panel.add(frequency4Label);
			frequencyPanel.add(frequency4Panel);

			frequency4Textfield = new JTextField(14);
			frequency4Textfield.setHorizontalAlignment(SwingConstants.RIGHT);

			frequency4Panel.add(frequency4Textfield);

			JLabel hz4Label = new JLabel("Hz");
			frequency4Panel.add(hz4Label);

			// Frequency 5
			JPanel frequency5Panel = new JPanel();
			frequency5Panel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));

			JLabel frequency5Label = new JLabel("Frequency 5:", SwingConstants.LEFT);
			frequency5Panel.add(frequency5Label);
			frequencyPanel.add(frequency5Panel);

			frequency5Textfield = new JTextField(14); 
			frequency5Textfield.setHorizontalAlignment(SwingConstants.RIGHT);

			frequency5Panel.add(frequency5Textfield);

			JLabel hz5Label = new JLabel("Hz");
			frequency5Panel.add(hz5Label);

			// Frequency 6
			JPanel frequency6Panel = new JPanel();
			frequency6Panel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));

			JLabel frequency6Label = new JLabel("Frequency 6:", SwingConstants.LEFT);
			frequency6Panel.add(frequency6Label);
			frequencyPanel.add(frequency6Panel);

			frequency6Textfield = new JTextField(14);
			frequency6Textfield.setHorizontalAlignment(SwingConstants.RIGHT);

			frequency6Panel.add(frequency6Textfield);

			JLabel hz6Label = new JLabel("Hz");
			frequency6Panel.add(hz6Label);

			// Frequency 7
			JPanel frequency7Panel = new JPanel();
			frequency7Panel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));

			JLabel frequency7Label = new JLabel("Frequency 7:", SwingConstants.LEFT);
			frequency7Panel.add(frequency7Label);
			frequencyPanel.add(frequency7Panel);

			frequency7Textfield = new JTextField(14);
			frequency7Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
			frequency7Panel.add(frequency7Textfield);

			JLabel hz7Label = new JLabel("Hz");
			frequency7Panel.add(hz7Label);

			// Step size
			JPanel stepSizePanel = new JPanel();
			stepSizePanel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
			JLabel stepSizeLabel = new JLabel("Step Size:", SwingConstants.LEFT);
			stepSizePanel.add(stepSizeLabel);
			frequencyPanel.add(stepSizePanel);

			JPanel stepSizeComboBoxPanel=new JPanel(new BorderLayout());
			stepSizeComboBoxPanel.setBorder(BorderFactory.createEmptyBorder(5,5, 5, 5));
			stepSizeComboBox = new JComboBox();

			stepSizeComboBoxPanel.add(stepSizeComboBox);
			stepSizePanel.add(stepSizeComboBoxPanel);            

			// add the settings
			String[]stepSizeOptions={"100 KHz","31.25 KHz","25 KHz", "    "};
			// The list index doubles as the two-bit step code used by getReg6, setReg6 and
			// integerFrequency: 0 = 00 for 100 KHz, 1 = 01 for 31.25 KHz, 2 = 10 for 25 KHz. The
			// blank fourth entry lets a read-back code of 11 be displayed, and it must be changed
			// before anything can be stored.
			for (int i=0; i < stepSizeOptions.length;i++){
				stepSizeComboBox.addItem(stepSizeOptions[i]);
			}

			// External frequency check box
			JPanel externalFreqCheckBoxPanel = new JPanel();
			externalFreqCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
			externalFreqCheckBox = new JCheckBox("10 MHz External Frequency Reference");
			externalFreqCheckBoxPanel.add(externalFreqCheckBox); 
			frequencyPanel.add(externalFreqCheckBoxPanel);

			// External trigger check box
			JPanel externalTriggerCheckBoxPanel = new JPanel();
			externalTriggerCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
			externalTriggerCheckBox = new JCheckBox("External Trigger");
			externalTriggerCheckBoxPanel.add(externalTriggerCheckBox); 
			externalPanel.add(externalTriggerCheckBoxPanel);

			// Number of external frequency steps
			JPanel noOfFrequencyStepsPanel = new JPanel();
			noOfFrequencyStepsPanel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
			JLabel noOfFrequencyStepsLabel = new JLabel("Number of Frequency Hopping Steps:", SwingConstants.LEFT);
			noOfFrequencyStepsPanel.add(noOfFrequencyStepsLabel);
			externalPanel.add(noOfFrequencyStepsPanel);

			noOfFrequencyStepsTextfield = new JTextField(2);
			noOfFrequencyStepsTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			noOfFrequencyStepsPanel.add(noOfFrequencyStepsTextfield);

			// buttons
			// set desired size of the buttons
			int horizButtonSize = 75;

			// apply button
			applyButton=new JButton("Apply");
			applyButton.setPreferredSize(new Dimension(75,30));
			buttonPanel.add(applyButton);
			applyButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					// This shared flag blocks any other guarded button while an action runs. It is
					// cleared only in finished(), so presses made in the meantime are ignored
					// rather than queued.
					if (MainFrame.aButtonIsAlreadyPressed==false) {
						MainFrame.aButtonIsAlreadyPressed=true;
						SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {
								settingsExecute(false);
								return "";
							}
							public void finished() {
								MainFrame.aButtonIsAlreadyPressed=false;
							}
						};
						swingWorker.start(); 	
					}
				}
			});

			// ok button
			okButton=new JButton("Ok");
			okButton.setPreferredSize(new Dimension(75,30));
			buttonPanel.add(okButton);
			okButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					if (MainFrame.aButtonIsAlreadyPressed==false) {
						MainFrame.aButtonIsAlreadyPressed=true;
						SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {
								settingsExecute(true);
								return "";
							}
							public void finished() {
								MainFrame.aButtonIsAlreadyPressed=false;
							}
						};
						swingWorker.start(); 	
					}
				}
			});                

			// advanced button
			advanceButton=new JButton("Advanced");
			advanceButton.setPreferredSize(new Dimension(75,30));
			buttonPanel.add(advanceButton);
			advanceButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					if (MainFrame.aButtonIsAlreadyPressed==false) {
						MainFrame.aButtonIsAlreadyPressed=true;
						SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {
								int addressOfCurrentNode = SetupTree.getAddressOfSelectedNode();
								// treeNodeArray is indexed from 0 while node addresses start at 1,
								// hence the minus one. The basic dialog is hidden after the
								// advanced one has been opened.
								SetupTree.treeNodeArray[addressOfCurrentNode-1].createAndShowSettingsDialog();
								if (basicSettingsDialog!=null) {
									basicSettingsDialog.setVisible(false);
								}
								return "";
							}
							public void finished() {
								MainFrame.aButtonIsAlreadyPressed=false;
							}
						};
						swingWorker.start(); 	
					}
				}
			});                

			// cancel button
			cancelButton = new JButton("Cancel");
			cancelButton.setPreferredSize(new Dimension(75,30));
			buttonPanel.add(cancelButton);
			cancelButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					// Cancel only hides the dialog and writes nothing. The next call to
					// basicSettingsDialog reloads every field from the module.
					basicSettingsDialog.setVisible(false);
				}
			});

			basicSettingsDialog.pack();
			basicSettingsDialog.setResizable(true);
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			// Centres the packed dialog on the screen. For example, a 1920-pixel screen and a
			// 400-pixel dialog give x = 760.
			int x = (int)((d.getWidth() - basicSettingsDialog.getWidth()) / 2);
			int y = (int)((d.getHeight() - basicSettingsDialog.getHeight()) / 2);
			basicSettingsDialog.setLocation(x, y);

		}

		// populate the dialog with values read from the COM3002
		if (refreshBasicSettingsDialog()>0) {
			try {
				// Set textfields 
				frequencySelectionTextfield.setText(frequencyNo);
				frequency0Textfield.setText(frequency0);
				frequency1Textfield.setText(frequency1);
				frequency2Textfield.setText(frequency2);
				frequency3Textfield.setText(frequency3);
				frequency4Textfield.setText(frequency4);
				frequency5Textfield.setText(frequency5);
				frequency6Textfield.setText(frequency6);
				frequency7Textfield.setText(frequency7);
				// Set combo boxes
				stepSizeComboBox.setSelectedIndex(stepSize);
				// Set Check Boxes
				if (externalFrequency.matches("1")) {
					externalFreqCheckBox.setSelected(true);
				} else {
					externalFreqCheckBox.setSelected(false);
				}
				if (externalTrigger.matches("1")) {
					externalTriggerCheckBox.setSelected(true);
				} else {
					externalTriggerCheckBox.setSelected(false);
				}
				// Set External Frequency Hops
				noOfFrequencyStepsTextfield.setText(externalHops);
			} catch (Exception e)  {
				MiscUsefulMethods.handleException(e,basicSettingsDialog);
			}	
			// The dialog is shown only when every required value has been read. Otherwise it stays
			// hidden, and any reading errors have already been reported.
			basicSettingsDialog.setVisible(true);
		}
	}

	/**
	 * Method to call when Ok or Apply button pushed.
	 * @param okWasPressed tells method if OK or Apply dialog button was pressed.
	 */
	private void settingsExecute(boolean okWasPressed) {
		// When storing fails the dialog stays open. Apply keeps it open in every case and returns
		// focus to the selection field.
		if (storeSettingInVelnoTor()>0) { 
			if (okWasPressed==true) {
				basicSettingsDialog.setVisible(false);
			} else {
				frequencySelectionTextfield.requestFocus();
			}
		}
	}

	/**
	 * Grab variable values for BasicSettings dialog.
	 * @return int status, 1 ok, 0 not ok.
	 */
	private int refreshBasicSettingsDialog() { 
		int status = 1;
		try {
			// get all values by talking to the COM3002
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
			getReg4(addressString);

			// The fields are instance state and a failed query leaves them unchanged. This check
			// therefore only catches values never read since the object was created, or values
			// left as raw text. Returning 0 here also skips the repaint.
			if (frequency0.matches("")
					|| frequency1.matches("")
					|| frequency2.matches("")
					|| frequency3.matches("")
					|| frequency4.matches("")
					|| frequency5.matches("")
					|| frequency6.matches("")
					|| frequency7.matches("")
					|| frequency1.matches("")
					|| stepSize == -1
					|| externalFrequency.matches("")
					|| externalHops.matches("")) { 
				return 0;
			}
		} catch (Exception e) {
			status = 0;
			MiscUsefulMethods.handleException(e,basicSettingsDialog);
		}
		if (status > 0) {
			basicSettingsDialog.repaint();
		}
		return status;
	}

	/**
	 * Store settings from the basic settings dialog in the COM_3002.
	 * @return status of call, 1 if sucessful, 0 if not
	 */
	private int storeSettingInVelnoTor() {

		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";
		int status=1;

		// Validate frequency range
		if (validateFrequency(frequency0Textfield.getText())==0) {
			// Every field is validated before any register is written. A rejected entry therefore
			// leaves the module untouched and puts focus on the offending field.
			frequency0Textfield.requestFocus();
			return 0;
		}
		if (validateFrequency(frequency1Textfield.getText())==0) {
			frequency1Textfield.requestFocus();
			return 0;
		}
		if (validateFrequency(frequency2Textfield.getText())==0) {
			frequency2Textfield.requestFocus();
			return 0;
		}
		if (validateFrequency(frequency3Textfield.getText())==0) {
			frequency3Textfield.requestFocus();
			return 0;
		}
		if (validateFrequency(frequency4Textfield.getText())==0) {
			frequency4Textfield.requestFocus();
			return 0;
		}
		if (validateFrequency(frequency5Textfield.getText())==0) {
			frequency5Textfield.requestFocus();
			return 0;
		}
		if (validateFrequency(frequency6Textfield.getText())==0) {
			frequency6Textfield.requestFocus();
			return 0;
		}
		if (validateFrequency(frequency7Textfield.getText())==0) {
			frequency7Textfield.requestFocus();
			return 0;
		}
		// Validate Frequency No.
		if (validateFrequencyNo(frequencySelectionTextfield.getText())==0) {
			frequencySelectionTextfield.requestFocus();
			return 0;
		}
		// Validate that a step size has been selected by the user
		if (stepSizeComboBox.getSelectedIndex() == 3) {
			messageToBeDisplayedRaw = "Please select a Step Size.";
			errorDialogTitle = "Undetermined Step Size";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			stepSizeComboBox.requestFocus();
			return 0;
		}
		// Validate External Frequency Hops
		if (validateExternalFrequencyHops(noOfFrequencyStepsTextfield.getText())==0) {
			noOfFrequencyStepsTextfield.requestFocus();
			return 0;
		}

		try {
			// Write order is the eight frequencies, then register 06, register 04 and the hop
			// count. Each setter catches its own exceptions, so a failed write inside one does not
			// change status or stop the writes that follow.
			if (status>0) {
				// Store data on COM3002
				setFrequency0(addressString);
				setFrequency1(addressString);
				setFrequency2(addressString);
				setFrequency3(addressString);
				setFrequency4(addressString);
				setFrequency5(addressString);
				setFrequency6(addressString);
				setFrequency7(addressString);
				setReg6(addressString);
				setReg4(addressString);
				setExternalHopSteps(addressString); 
			}
		} catch (Exception e) { 
			status=0;
			MiscUsefulMethods.handleException(e,basicSettingsDialog);
		}
		return status;
	}


	/**
	 * Method to get register 4 value from the COM3002.
	 * @param addressString address of COM3002 expresses as 3 digit zero padded string
	 */
	private void getReg4(String addressString) { 
		String reg4 = "";

		// The reply is expected as hex text. An empty reply leaves externalFrequency unchanged.
		String registerHexValue = ComPortAndLAN.queryRegister(addressString,"04"); 

		if (registerHexValue.length()!=0) {

			// convert the hexadecimal register value to a binary string and take the external frequency bit
			// if the conversion fails then leave externalFrequency unchanged
			try {
				reg4 = Integer.toBinaryString(Integer.parseInt(registerHexValue,16));
				reg4 = MiscUsefulMethods.zeroPadNumber(reg4,8); 
				// After padding to eight characters, character 7 is the least significant bit.
				// That bit is the external reference flag, so "01" gives "00000001" and the flag
				// "1".
				externalFrequency = reg4.substring(7,8);
			} catch(Exception e) {
				;  // do nothing
			}
		}                
	}

	/**
	 * Method to get register 6 value from the COM3002.
	 * @param addressString address of COM3002 expresses as 3 digit zero padded string.
	 */
	private void getReg6(String addressString) {
		String reg6 = "";
		String registerHexValue = ComPortAndLAN.queryRegister(addressString,"06");
		if (registerHexValue.length()!=0) {
			try {
				reg6 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
				reg6 = MiscUsefulMethods.zeroPadNumber(reg6,8);
				// reg6 is read as eight characters, most significant bit first. Characters 3-4
				// (bits 4 and 3) give the step-size code, and that code is also the combo box
				// index. Code 11 maps to index 3, the blank entry. For example, "A9" pads to
				// "10101001": step code "01" gives index 1 (31.25 KHz), the trigger character is
				// "0", and the selection "101" gives 5.
				if (reg6.substring(3,5).matches("00")) {
					stepSize = 0;
				} else if (reg6.substring(3,5).matches("01")) {
					stepSize = 1;
				} else if (reg6.substring(3,5).matches("10")) {
					stepSize = 2;
				} else if (reg6.substring(3,5).matches("11")) {
					stepSize = 3;
				}                        
				// Character 6 is bit 1, the external trigger flag.
				externalTrigger = reg6.substring(6,7);
				// The top three bits (7 to 5) give the frequency selection, so it is always 0 to
				// 7. Bits 2 and 0 are not read.
				frequencyNo = new Integer(Integer.parseInt((reg6.substring(0,3)),2)).toString();
			} catch(Exception e) {
				;  // do nothing
			}
		}        
	}       

	/**
	 * Method to get external Frequency Hopping steps register value from the COM3002.
	 * @param addressString address of COM3002 expresses as 3 digit zero padded string.
	 * @return externalHops as a String.
	 */
	private String getExternalHopSteps(String addressString) {
		String registerHexValue = ComPortAndLAN.queryRegister(addressString,"35");
		if (registerHexValue.length()!=0) {
			try {
				// Register 35 is read as hex and kept as decimal text, so "08" becomes "8".
				externalHops = new Integer(Integer.parseInt(registerHexValue,16)).toString();
			} catch(Exception e) {
				;  // do nothing
			}
		}
		return externalHops;
	}

	/**
	 * Method to get Frequency 0 from the COM3002. 
	 * @param addressString address of COM3002 expresses as 3 digit zero padded string
	 * @return frequency0 as a String.
	 */
	private String getFrequency0(String addressString) {

		// Registers 03 down to 00 hold the frequency, most significant byte first. Each reply is
		// appended as hex text, and the joined text is converted to decimal Hz only once register
		// 00 has answered. For example, 3B, 9A, CA, 00 gives "3B9ACA00", which is 1000000000.
		String registerHexValue = ComPortAndLAN.queryRegister(addressString,"03");

		if (registerHexValue.length()!=0) {
			frequency0 = new StringBuilder().append(registerHexValue).toString();
		} else {
			return frequency0;
		}
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"02");
		if (registerHexValue.length()!=0) {
			frequency0 += registerHexValue;
		} 
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"01");
		if (registerHexValue.length()!=0) {
			frequency0 += registerHexValue;
		} 
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"00");
		if (registerHexValue.length()!=0) {
			frequency0 += registerHexValue;

			try {
				// If parsing fails, frequency0 keeps the joined hex text. This includes any value
				// above 7FFFFFFF, which does not fit an int. The top of the 900-1575 MHz range,
				// 1575000000, is 5DE097C0 and does fit.
				frequency0 = new StringBuilder().append((Integer.parseInt(frequency0,16))).toString();
			} catch(Exception e) {
				;  // do nothing
			}

		}
		return frequency0;
	}

	/**
	 * Method to get Frequency 1 from the COM3002. 
	 * @param addressString address of COM3002 expresses as 3 digit zero padded string
	 * @return frequency1 as a String.
	 */
	private String getFrequency1(String addressString){
		// As in getFrequency0, registers 10 down to 07, most significant byte first.
		String registerHexValue = ComPortAndLAN.queryRegister(addressString,"10");
		if (registerHexValue.length()!=0) {
			frequency1 = new StringBuilder().append(registerHexValue).toString();
		} else {
			return frequency1;
		}
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"09");
		if (registerHexValue.length()!=0) {
			frequency1 += registerHexValue;
		} 
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"08");
		if (registerHexValue.length()!=0) {
			frequency1 += registerHexValue;
		}
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"07");
		if (registerHexValue.length()!=0) {
			frequency1 += registerHexValue;
			try {
				frequency1 = new StringBuilder().append((Integer.parseInt(frequency1,16))).toString();                    
			} catch(Exception e) {
				;   // do nothing
			}
		}
		return frequency1;
	}

	/**
	 * Method to get Frequency 2 from the COM3002. 
	 * @param addressString address of COM3002 expresses as 3 digit zero padded string
	 * @return frequency2 as a String.
	 */
	private String getFrequency2(String addressString) {

		// As in getFrequency0, registers 14 down to 11, most significant byte first.
		String registerHexValue = ComPortAndLAN.queryRegister(addressString,"14");

		if (registerHexValue.length()!=0) {
			frequency2 = new StringBuilder().append(registerHexValue).toString();
		} else {
			return frequency2;
		}
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"13");
		if (registerHexValue.length()!=0) {
			frequency2 += registerHexValue;
		} 
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"12");
		if (registerHexValue.length()!=0) {
			frequency2 += registerHexValue;
		} 
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"11");
		if (registerHexValue.length()!=0) {
			frequency2 += registerHexValue;
			try{
				frequency2 = new StringBuilder().append(Integer.parseInt(frequency2,16)).toString()
				;
			}catch(Exception e) {
				;  // do nothing
			}        

		}            
		return frequency2;
	}

	/**
	 * Method to get Frequency 3 from the COM3002. 
	 * @param addressString address of COM3002 expresses as 3 digit zero padded string
	 * @return frequency3 as a String.
	 */
	private String getFrequency3(String addressString) {
		// As in getFrequency0, registers 18 down to 15, most significant byte first.
		String registerHexValue = ComPortAndLAN.queryRegister(addressString,"18");
		if (registerHexValue.length()!=0) {
			frequency3 = new StringBuilder().append(registerHexValue).toString();
		} else {
			return frequency3;
		}
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"17");
		if (registerHexValue.length()!=0) {
			frequency3 += registerHexValue;
		} 
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"16");
		if (registerHexValue.length()!=0) {
			frequency3 += registerHexValue;
		} 
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"15");
		if (registerHexValue.length()!=0) {
			frequency3 += registerHexValue;
			try {
				frequency3 = new StringBuilder().append((Integer.parseInt(frequency3,16))).toString();   
			}catch(Exception e) {
				;  // do nothing
			}
		}            
		return frequency3;
	}

	/**
	 * Method to get Frequency 4 from the COM3002. 
	 * @param addressString address of COM3002 expresses as 3 digit zero padded string
	 * @return frequency4 as a String.
	 */
	private String getFrequency4(String addressString) {
		// As in getFrequency0, registers 22 down to 19, most significant byte first.
		String registerHexValue = ComPortAndLAN.queryRegister(addressString,"22");
		if (registerHexValue.length()!=0) {
			frequency4 = new StringBuilder().append(registerHexValue).toString();
		} else {
			return frequency4;
		}
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"21");
		if (registerHexValue.length()!=0) {
			frequency4 += registerHexValue;
		} 
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"20");
		if (registerHexValue.length()!=0) {
			frequency4 += registerHexValue;
		} 
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"19");
		if (registerHexValue.length()!=0) {
			frequency4 += registerHexValue;
			try {
				frequency4 = new StringBuilder().append((Integer.parseInt(frequency4,16))).toString();                   
			}catch(Exception e) {
				;  // do nothing
			}
		}            
		return frequency4;
	}

	/**
	 * Method to get Frequency 5 from the COM3002. 
	 * @param addressString address of COM3002 expresses as 3 digit zero padded string
	 * @return frequency5 as a String.
	 */
	private String getFrequency5(String addressString){
		// As in getFrequency0, registers 26 down to 23, most significant byte first.
		String registerHexValue = ComPortAndLAN.queryRegister(addressString,"26");
		if (registerHexValue.length()!=0) {
			frequency5 = new StringBuilder().append(registerHexValue).toString();
		} else {
			return frequency5;
		}
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"25");
		if (registerHexValue.length()!=0) {
			frequency5 += registerHexValue;
		} 
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"24");
		if (registerHexValue.length()!=0) {
			frequency5 += registerHexValue;
		} 
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"23");
		if (registerHexValue.length()!=0) {
			frequency5 += registerHexValue;
			try{
				frequency5 = new StringBuilder().append((Integer.parseInt(frequency5,16))).toString();   
			}catch(Exception e) {
				;  // do nothing
			}
		}            
		return frequency5;
	}

	/**
	 * Method to get Frequency 6 from the COM3002. 
	 * @param addressString address of COM3002 expresses as 3 digit zero padded string
	 * @return frequency6 as a String.
	 */
	private String getFrequency6(String addressString) {
		// As in getFrequency0, registers 30 down to 27, most significant byte first.
		String registerHexValue = ComPortAndLAN.queryRegister(addressString,"30");
		if (registerHexValue.length()!=0) {
			frequency6 = new StringBuilder().append(registerHexValue).toString();
		} else {
			return frequency6;
		}
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"29");
		if (registerHexValue.length()!=0) {
			frequency6 += registerHexValue;
		} 
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"28");
		if (registerHexValue.length()!=0) {
			frequency6 += registerHexValue;
		} 
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"27");
		if (registerHexValue.length()!=0) {
			frequency6 += registerHexValue;
			try {
				frequency6 = new StringBuilder().append((Integer.parseInt(frequency6,16))).toString();  
			}catch(Exception e) {
				;  // do nothing
			}
		}            
		return frequency6;
	}

	/**
	 * Method to get Frequency 7 from the COM3002. 
	 * @param addressString address of COM3002 expresses as 3 digit zero padded string
	 * @return frequency7 as a String.
	 */
	private String getFrequency7(String addressString){
		// As in getFrequency0, registers 34 down to 31, most significant byte first.
		String registerHexValue = ComPortAndLAN.queryRegister(addressString,"34");
		if (registerHexValue.length()!=0) {
			frequency7 = new StringBuilder().append(registerHexValue).toString();
		} else {
			return frequency7;
		}
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"33");
		if (registerHexValue.length()!=0) {
			frequency7 += registerHexValue;
		} 
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"32");
		if (registerHexValue.length()!=0) {
			frequency7 += registerHexValue;
		} 
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"31");
		if (registerHexValue.length()!=0) {
			frequency7 += registerHexValue;
			try {
				frequency7 = new StringBuilder().append((Integer.parseInt(frequency7,16))).toString();  
			}catch(Exception e) {
				;  // do nothing
			}
		}            
		return frequency7;
	}

	/**
	 * Method to write to register 4 in the COM3002.
	 * @param addressString address of COM3002 expresses as 3 digit zero padded string
	 */
	private void setReg4(String addressString) { 

		String regValue = ""; 

		if (externalFreqCheckBox.isSelected()) {
			regValue = "1";
		} else {
			regValue = "0";
		}

		try {
			// zero pad
			regValue = MiscUsefulMethods.zeroPadNumber(regValue,2);
			// Register 04 is written as "01" or "00". getReg4 reads only the lowest bit back.
			ComPortAndLAN.setRegister(addressString,"04",regValue);
		} catch(Exception e) {
			;  // do nothing
		}

	}

	/**
	 * Method to write to register 6 in the COM3002.
	 * @param addressString address of COM3002 expresses as 3 digit zero padded string
	 */
	private void setReg6(String addressString) {

		String tempStepSize = "";
		String tempFreqNo = "";
		String tempExTrig = "";
		String regValue = "";

		// get step size bits
		if (stepSizeComboBox.getSelectedIndex() == 0) {
			tempStepSize = "00";
		} else if (stepSizeComboBox.getSelectedIndex() == 1) {
			tempStepSize = "01";
		} else if (stepSizeComboBox.getSelectedIndex() == 2) {
			tempStepSize = "10";
		}
		// get the frequency no bits
		tempFreqNo = frequencySelectionTextfield.getText();
		// get the external trigger bit
		if (externalTriggerCheckBox.isSelected()) {
			tempExTrig = "1";
		}else {
			tempExTrig ="0";
		}

		// combine all the bits into a binary string
		try {
			// The register byte is assembled as a bit string in the order getReg6 reads it back:
			// frequency selection bits, the two step-size bits, a 0, the external trigger bit, and
			// a final 0. A step index of 3 never reaches this point because storeSettingInVelnoTor
			// rejects it before any write.
			regValue = MiscUsefulMethods.convHexStringToBinString(tempFreqNo) + tempStepSize + "0"+ tempExTrig + "0";
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			// zero pad
			regValue = MiscUsefulMethods.zeroPadNumber(regValue,2);
			ComPortAndLAN.setRegister(addressString,"06",regValue);
		} catch(Exception e) {
			;  // do nothing
		}

	}
	/**
	 * Method to write to external Frequency Hopping Steps register in the COM3002.
	 * @param addressString address of COM3002 expresses as 3 digit zero padded string
	 */
	private void setExternalHopSteps(String addressString) {
		String regValue = "";

		try{
			// zero pad
			regValue = MiscUsefulMethods.zeroPadNumber(Integer.toHexString(Integer.parseInt(noOfFrequencyStepsTextfield.getText(), 10)),2).toUpperCase();
			ComPortAndLAN.setRegister(addressString,"35",regValue); 
		}catch(Exception e) {
			;  // do nothing
		}
	}

	/** 
	 * Method to write to Frequency 0 registers in COM3002.
	 * @param addressString address of COM3002 expresses as 3 digit zero padded string
	 */
	private void setFrequency0(String addressString) {
		String regValue = "";

		try {
			// zero pad the displaying infomation if applicable
			regValue = MiscUsefulMethods.zeroPadNumber(frequency0Textfield.getText(),9);
			int regValueInt = Integer.parseInt(regValue);        
			// The text is parsed as decimal Hz and then rounded down to the selected step.
			// validateFrequency has already parsed the same text, so it is a valid int by this
			// point.
			regValueInt = integerFrequency(regValueInt);                
			// The rounded value replaces what the user typed, so the field shows what was actually
			// written. It is then sent as eight hex digits, least significant byte to register 00
			// and most significant to register 03. For example, 1575000000 becomes 5DE097C0, so
			// 00=C0, 01=97, 02=E0, 03=5D.
			frequency0Textfield.setText(new StringBuilder().append(regValueInt).toString());
			// convert to a hex string
			regValue = Integer.toHexString(regValueInt);
			// zero pad the writing infomation
			regValue = MiscUsefulMethods.zeroPadNumber(regValue,8);
			// write the registers
			ComPortAndLAN.setRegister(addressString,"00", regValue.substring(6,8).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"01", regValue.substring(4,6).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"02", regValue.substring(2,4).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"03", regValue.substring(0,2).toUpperCase());
		}catch(Exception e) {
			;  // do nothing
		}
	}

	/** 
	 * Method to write to Frequency 1 registers in COM3002.
	 * @param addressString address of COM3002 expresses as 3 digit zero padded string
	 */
	private void setFrequency1(String addressString) {
		String regValue = "";

		try {
			// zero pad the displaying infomation if applicable
			regValue = MiscUsefulMethods.zeroPadNumber(frequency1Textfield.getText(),9);
			int regValueInt = Integer.parseInt(regValue);
			// As in setFrequency0; bytes go to registers 07 (least significant) through 10.
			regValueInt = integerFrequency(regValueInt);
			frequency1Textfield.setText(new StringBuilder().append(regValueInt).toString());
			// convert to a hex string 
			regValue = Integer.toHexString(regValueInt);
			// zero pad the writing infomation
			regValue = MiscUsefulMethods.zeroPadNumber(regValue,8);
			// write the registers
			ComPortAndLAN.setRegister(addressString,"07", regValue.substring(6,8).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"08", regValue.substring(4,6).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"09", regValue.substring(2,4).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"10", regValue.substring(0,2).toUpperCase());
		}catch(Exception e) {
			;  // do nothing
		}
	}

	/** 
	 * Method to write to Frequency 2 registers in COM3002.
	 * @param addressString address of COM3002 expresses as 3 digit zero padded string
	 */
	private void setFrequency2(String addressString) {
		String regValue = "";

		try {
			// zero pad the displaying infomation if applicable
			regValue = MiscUsefulMethods.zeroPadNumber(frequency2Textfield.getText(),9);
			int regValueInt = Integer.parseInt(regValue);
			// As in setFrequency0; bytes go to registers 11 through 14.
			regValueInt = integerFrequency(regValueInt);
			frequency2Textfield.setText(new StringBuilder().append(regValueInt).toString());
			// convert to a hex string
			regValue = Integer.toHexString(regValueInt);
			// zero pad the writing infomation
			regValue = MiscUsefulMethods.zeroPadNumber(regValue,8);
			// write the registers
			ComPortAndLAN.setRegister(addressString,"11", regValue.substring(6,8).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"12", regValue.substring(4,6).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"13", regValue.substring(2,4).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"14", regValue.substring(0,2).toUpperCase());
		}catch(Exception e) {
			;  // do nothing
		}
	}

	/** 
	 * Method to write to Frequency 3 registers in COM3002.
	 * @param addressString address of COM3002 expresses as 3 digit zero padded string
	 */
	private void setFrequency3(String addressString) {
		String regValue = "";

		try {
			// zero pad the displaying infomation if applicable
			regValue = MiscUsefulMethods.zeroPadNumber(frequency3Textfield.getText(),9);
			int regValueInt = Integer.parseInt(regValue);        
			// As in setFrequency0; bytes go to registers 15 through 18.
			regValueInt = integerFrequency(regValueInt);
			frequency3Textfield.setText(new StringBuilder().append(regValueInt).toString());
			// convert to a hex string
			regValue = Integer.toHexString(regValueInt);
			// zero pad the writing infomation
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			// write the registers
			ComPortAndLAN.setRegister(addressString,"15", regValue.substring(6,8).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"16", regValue.substring(4,6).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"17", regValue.substring(2,4).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"18", regValue.substring(0,2).toUpperCase());
		}catch(Exception e) {
			;  // do nothing
		}
	}

	/** 
	 * Method to write to Frequency 4 registers in COM3002.
	 * @param addressString address of COM3002 expresses as 3 digit zero padded string
	 */
	private void setFrequency4(String addressString) {
		String regValue = "";

		try {
			// zero pad the displaying infomation if applicable
			regValue = MiscUsefulMethods.zeroPadNumber(frequency4Textfield.getText(),9);
			int regValueInt = Integer.parseInt(regValue);        
			// As in setFrequency0; bytes go to registers 19 through 22.
			regValueInt = integerFrequency(regValueInt);
			frequency4Textfield.setText(new StringBuilder().append(regValueInt).toString());                
			// convert to a hex string
			regValue = Integer.toHexString(regValueInt);
			// zero pad the writing infomation
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			// write the registers
			ComPortAndLAN.setRegister(addressString,"19", regValue.substring(6,8).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"20", regValue.substring(4,6).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"21", regValue.substring(2,4).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"22", regValue.substring(0,2).toUpperCase());
		}catch(Exception e) {
			;  // do nothing
		}
	}

	/** 
	 * Method to write to Frequency 5 registers in COM3002.
	 * @param addressString address of COM3002 expresses as 3 digit zero padded string
	 */
	private void setFrequency5(String addressString){
		String regValue = "";

		try {
			// zero pad the displaying infomation if applicable
			regValue = MiscUsefulMethods.zeroPadNumber(frequency5Textfield.getText(),9);
			int regValueInt = Integer.parseInt(regValue);     
			// As in setFrequency0; bytes go to registers 23 through 26.
			regValueInt = integerFrequency(regValueInt);
			frequency5Textfield.setText(new StringBuilder().append(regValueInt).toString());                
			// convert to a hex string
			regValue = Integer.toHexString(regValueInt);
			// zero pad the writing infomation
			regValue = MiscUsefulMethods.zeroPadNumber(regValue,8);
			// write the registers
			ComPortAndLAN.setRegister(addressString,"23", regValue.substring(6,8).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"24", regValue.substring(4,6).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"25", regValue.substring(2,4).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"26", regValue.substring(0,2).toUpperCase());
		}catch(Exception e) {
			;  // do nothing
		}
	}

	/** 
	 * Method to write to Frequency 6 registers in COM3002.
	 * @param addressString address of COM3002 expresses as 3 digit zero padded string
	 */
	private void setFrequency6(String addressString) {
		String regValue = "";

		try {
			// zero pad the displaying infomation if applicable
			regValue = MiscUsefulMethods.zeroPadNumber(frequency6Textfield.getText(),9);
			int regValueInt = Integer.parseInt(regValue);        
			// As in setFrequency0; bytes go to registers 27 through 30.
			regValueInt = integerFrequency(regValueInt);
			frequency6Textfield.setText(new StringBuilder().append(regValueInt).toString());                
			// convert to a hex string
			regValue = Integer.toHexString(regValueInt);
			// zero pad the writing infomation
			regValue = MiscUsefulMethods.zeroPadNumber(regValue,8);
			// write the registers
			ComPortAndLAN.setRegister(addressString,"27", regValue.substring(6,8).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"28", regValue.substring(4,6).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"29", regValue.substring(2,4).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"30", regValue.substring(0,2).toUpperCase());

		}catch(Exception e) {
			;  // do nothing
		}
	}

	/** 
	 * Method to write to Frequency 7 registers in COM3002.
	 * @param addressString address of COM3002 expresses as 3 digit zero padded string
	 */
	private void setFrequency7(String addressString) {
		String regValue = "";

		try {
			// zero pad the displaying infomation if applicable
			regValue = MiscUsefulMethods.zeroPadNumber(frequency7Textfield.getText(),9);
			int regValueInt = Integer.parseInt(regValue);
			// As in setFrequency0; bytes go to registers 31 through 34.
			regValueInt = integerFrequency(regValueInt);
			frequency7Textfield.setText(new StringBuilder().append(regValueInt).toString());                
			// convert to a hex string
			regValue = Integer.toHexString(regValueInt);
			// zero pad the writing infomation
			regValue = MiscUsefulMethods.zeroPadNumber(regValue,8);
			// write the registers
			ComPortAndLAN.setRegister(addressString,"31", regValue.substring(6,8).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"32", regValue.substring(4,6).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"33", regValue.substring(2,4).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"34", regValue.substring(0,2).toUpperCase());
		}catch(Exception e) {
			;  // do nothing
		}
	}

	/**
	 * Validate the frequency selected.
	 * @param frequencySelectionString user input frequency number in hex string.
	 * @return int, 1 if successful, 0 if unsuccessful.
	 */
	private int validateFrequencyNo(String frequencySelectionString) {
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";        
		int frequencySelection;
		int status = 1;
		try {
			// The selection is parsed as hex, but for the accepted values 0 to 7 hex and decimal
			// are the same.
			frequencySelection = Integer.parseInt(frequencySelectionString, 16);
			if (frequencySelection<0 || frequencySelection>7) {
				messageToBeDisplayedRaw = "Please select a frequency number between 0 and 7.";
				errorDialogTitle = "Incorrect frequency number selection";
				JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
				return 0;
			}
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Please select an integer between 0 and 7.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			return 0;
		}
		// Validate that the frequency selected corresponds to a non-zero frequency
		if (frequencySelection == 0) {
			// matches() compares against the whole text, so only the exact text "0" counts as an
			// unused frequency here. Text such as "00" does not.
			if (frequency0Textfield.getText().matches("0"))  
				status = 0;
		} else if (frequencySelection == 1) {
			if (frequency1Textfield.getText().matches("0")) 
				status = 0;
		} else if (frequencySelection == 2) {
			if (frequency2Textfield.getText().matches("0")) 
				status = 0;
		} else if (frequencySelection == 3) {
			if (frequency3Textfield.getText().matches("0"))
				status = 0;
		} else if (frequencySelection == 4) {
			if (frequency4Textfield.getText().matches("0"))
				status = 0;
		} else if (frequencySelection == 5) {
			if (frequency5Textfield.getText().matches("0"))
				status = 0;
		} else if (frequencySelection == 6) {
			if (frequency6Textfield.getText().matches("0")) 
				status = 0;
		} else if (frequencySelection == 7) { 
			if (frequency7Textfield.getText().matches("0"))
				status = 0;
		}
		if (status == 0) {
			messageToBeDisplayedRaw = "Please select a non-zero frequency.";
			errorDialogTitle = "Frequency error";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			return 0;
		}
		return 1;

	}

	/**
	 * Validate Frequency within 900 - 1575 MHz.
	 * An out of range frequency only raises a warning and is still accepted.
	 * @param frequencyString user input frequency in decimal.
	 * @return int, 1 if successful, 0 if unsuccessful.
	 */
	private int validateFrequency(String frequencyString) {
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";        
		int frequency;
		try {
			frequency = Integer.parseInt(frequencyString, 10); 
			// Validate that the frequency selected corressponds to 900 - 1575 MHz.
			if (frequency !=0) {
				// Zero marks an unused slot and skips the range check. An out-of-range frequency
				// only produces a warning and still returns 1, so it is stored. The limits are in
				// Hz: 900000000 is 900 MHz.
				if (frequency < 900000000 || frequency > 1575000000) {
					messageToBeDisplayedRaw = "Please select frequency between 900 MHz and 1575 MHz.";
					errorDialogTitle = "Frequency selection out of range";
					JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.WARNING_MESSAGE);
					return 1;
				} 
			}
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Please select a decimal number.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			return 0;
		}
		return 1;
	}

	/**
	 * Validate External Frequency Hops.
	 * @param externalfrequencyHopsString user input frequency in decimal.
	 * @return int, 1 if successful, 0 if unsuccessful.
	 */
	private int validateExternalFrequencyHops(String externalfrequencyHopsString) {
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";
		int externalfrequencyHops;
		try {
			externalfrequencyHops = Integer.parseInt(externalfrequencyHopsString, 10);            
			// Validate that the external Frequencys selected corressponds to 1 - 8 hops
			if ((externalTriggerCheckBox.isSelected() & (externalfrequencyHops < 1 || externalfrequencyHops > 8))) {
				messageToBeDisplayedRaw = "Please select Number of external frequency hops between 1 and 8.";
				errorDialogTitle = "Incorrect number of external frequency hops";
				JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.WARNING_MESSAGE);
				return 0;
			} 
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Please select a decimal number.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			return 0;
		}
		return 1;
	}

	/**
	 * Method to return integer value of frequency based on combobox selection.
	 * @param regValueInt int frequency
	 * @return frequency as an integer
	 */
	private int integerFrequency(int regValueInt){
		// round the frequency down to a multiple of the selected step size
		if (stepSizeComboBox.getSelectedIndex() == 0) {
			// Integer division truncates, so the value is always rounded down, never to the
			// nearest step. For example, 1575012345 with a 25 KHz step gives 63000 * 25000 =
			// 1575000000, and 925017000 with a 31.25 KHz step gives 29600 * 31250 = 925000000.
			// Index 3 leaves the value unchanged, but storeSettingInVelnoTor rejects that index
			// before writing.
			regValueInt = (regValueInt / 100000) * 100000;
		} else if (stepSizeComboBox.getSelectedIndex() == 1) {
			regValueInt = (regValueInt / 31250) * 31250;
		} else if (stepSizeComboBox.getSelectedIndex() == 2) {
			regValueInt = (regValueInt / 25000) * 25000;
		}
		return regValueInt;
	}

}
