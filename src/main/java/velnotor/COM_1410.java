package velnotor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class holds the Basic Settings dialog for the COM1410 encoder. Registers 00-02 hold the
 * input, code and output selections, and 03-05 hold a 24-bit output rate scaled to 75 MHz.
 */
class COM_1410 extends VelnoTor_Module {

	//Tree stuff
	private String addressString;

	//GUI stuff
	private JComboBox encoderInputComboBox;
	private JComboBox codeTypeComboBox;
	private JTextField outputSampleRateTextfield;
	private JCheckBox insertSyncWordCheckBox;
	private JComboBox outputFlowControlComboBox;
	private JComboBox outputComboBox;

	//VelnoTor registers
	private String encoderInput;	//register #0 bits 4-7
	private String codeType;		//register #1 bits 2-7
	private String insertSyncWord;	//register #1 bit 0
	private String encoderOutput;	//register #2 bits 4-7
	private String outputFlowControl;	//register #2 bit 3
	private String outputNCOfrequency;	//registers #3-5, scaled to 75 MHz

	//temp stuff
	private String messageToBeDisplayedRaw;
	private String errorDialogTitle;

	//Constructor
	public COM_1410(String revision_in, String option_in, int responseCameFromPort_in) {

		//common to all
		blockID = "COM1410";
		velnoTorDescriptiveName = "Error Correction Encoder, LDPC + Long BCH code";
		numberOfRegisters = 6;
		numberOfStatusRegisters = 4;
		canUpdateFirmware = true;
		noOfSectors = 4;
		velnoTorPlatform = ImportantConstants.COM1400;

		hasBasicSettings = true;
		hasUSB = true;
		
		//unique to this module
		revision = revision_in;
		option = option_in;
		responseCameFromPort = responseCameFromPort_in;
	
	}//end of constructor
	
	//Method to create and show the Basic Settings dialog
	public void basicSettingsDialog() {

		//Tree stuff
		addressString = MiscUsefulMethods.zeroPadNumber((SetupTree.getAddressOfSelectedNode()), 3);

/*****************************************************************************************************************/
		
		//Create the dialog box if not already created
		if (basicSettingsDialog == null) {

			basicSettingsDialog = new JDialog(MainFrame.mainFrame,blockID + " " + velnoTorDescriptiveName + " Basic Settings", false);
			basicSettingsDialog.setDefaultCloseOperation (JDialog.HIDE_ON_CLOSE);

			//BoxLayout
			JPanel mainPanel = new JPanel();
			mainPanel.setLayout (new BoxLayout (mainPanel, BoxLayout.Y_AXIS));
			basicSettingsDialog.getContentPane().add(mainPanel);

/*****************************************************************************************************************/

			//Input Select Field
			JPanel encoderInputPanel = new JPanel();
			encoderInputPanel.add(new JLabel("Input Selection:"));
			encoderInputComboBox = new JComboBox();
			encoderInputPanel.add(encoderInputComboBox);
			mainPanel.add(encoderInputPanel);

			//Fill the encoderInputComboBox box with the following.
			String[] encoderInputOptions = new String [] {
					"1-bit serial from J5 left connector",
					"8-bit parallel from J5 left connector",
					"8-bit parallel from USB",
					"Internal PRBS-11 test sequence", "Internal byte counter test sequence"};
			for (int i = 0; i < encoderInputOptions.length; i++) {
				encoderInputComboBox.addItem(encoderInputOptions[i]);
			}

/*****************************************************************************************************************/

			//Code Type Select Field
			JPanel codeTypePanel = new JPanel();
			codeTypePanel.add(new JLabel("FEC Code Selection:"));
			codeTypeComboBox = new JComboBox();
			codeTypePanel.add(codeTypeComboBox);
			mainPanel.add(codeTypePanel);

			//Fill the codeTypeComboBox box with the following.
			String[] codeTypeOptions = new String [] {
					"BCH(16200,16008,12)+LDPC rate 1/4", 
					"BCH(21600,21408,12)+LDPC rate 1/3", 
					"BCH(25920,25728,12)+LDPC rate 2/5", 
					"BCH(32400,32208,12)+LDPC rate 1/2", 
					"BCH(38880,38688,12)+LDPC rate 3/5",
					"BCH(43200,43040,10)+LDPC rate 2/3",
					"BCH(48600,48408,12)+LDPC rate 3/4", 
					"BCH(51840,51648,12)+LDPC rate 4/5", 
					"BCH(54000,53840,10)+LDPC rate 5/6", 
					"BCH(57600,57472,8)+LDPC rate 8/9", 
					"BCH(58320,58192,8)+LDPC rate 9/10",
					"BCH(16200,16008,12), no LDPC",
					"BCH(21600,21408,12), no LDPC", 
					"BCH(25920,25728,12), no LDPC", 
					"BCH(32400,32208,12), no LDPC", 
					"BCH(38880,38688,12), no LDPC", 
					"BCH(43200,43040,10), no LDPC", 
					"BCH(48600,48408,12), no LDPC", 
					"BCH(51840,51648,12), no LDPC", 
					"BCH(54000,53840,10), no LDPC", 
					"BCH(57600,57472,8), no LDPC", 
					"BCH(58320,58192,8), no LDPC",
					"LDPC rate 1/4, no BCH",
					"LDPC rate 1/3, no BCH",
					"LDPC rate 2/5, no BCH",
					"LDPC rate 1/2, no BCH",
					"LDPC rate 3/5, no BCH",
					"LDPC rate 2/3, no BCH",
					"LDPC rate 3/4, no BCH",
					"LDPC rate 4/5, no BCH",
					"LDPC rate 5/6, no BCH",
					"LDPC rate 8/9, no BCH",
					"LDPC rate 9/10, no BCH",
					"Bypass both codes"};
			for (int i = 0; i < codeTypeOptions.length; i++) {
				codeTypeComboBox.addItem(codeTypeOptions[i]);
			}

/*****************************************************************************************************************/

			//Sync Word Checkbox Field
			JPanel insertSyncWordCheckBoxPanel = new JPanel();
			insertSyncWordCheckBox = new JCheckBox("Insert Periodic Sync Word");
			insertSyncWordCheckBoxPanel.add(insertSyncWordCheckBox);
			mainPanel.add (insertSyncWordCheckBoxPanel);

/*****************************************************************************************************************/

			//Flow Control
			JPanel outputFlowControlPanel = new JPanel();
			outputFlowControlPanel.add(new JLabel("Output Flow Control:"));
			outputFlowControlComboBox = new JComboBox();
			outputFlowControlPanel.add(outputFlowControlComboBox);
			mainPanel.add(outputFlowControlPanel);
			
			//Fill the outputFlowControlComboBox box with the following.
			String[] outputFlowControlOptions = new String [] {
					"External flow control, set by module downstream",
					"Internal flow control, set below"};
			for (int i = 0; i < outputFlowControlOptions.length; i++) {
				outputFlowControlComboBox.addItem(outputFlowControlOptions[i]);
			}
			
			//Add action listener to combo box
			outputFlowControlComboBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The rate field is editable only for internal flow control. The field is
					// created further down, but no event reaches this listener before then,
					// because the items were added before the listener.
					if (outputFlowControlComboBox.getSelectedIndex() == 0) {
						outputSampleRateTextfield.setEnabled(false);
					} else if (outputFlowControlComboBox.getSelectedIndex() == 1) {
						outputSampleRateTextfield.setEnabled(true);
					}//end if
				}//end actionPerformed
			});//end actionListener
/*****************************************************************************************************************/

			//Output Frequency Selection
			JPanel outputSampleRatePanel = new JPanel();
			outputSampleRatePanel.add(new JLabel("Output Sample Rate:"));
			mainPanel.add(outputSampleRatePanel);

			//Text field for output sample rate frequency
			outputSampleRateTextfield = new JTextField(9);
			outputSampleRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
			outputSampleRatePanel.add(outputSampleRateTextfield);

			//Units label
			JLabel samplesPerSecondLabel = new JLabel ("Samples/s");
			outputSampleRatePanel.add(samplesPerSecondLabel);
/*****************************************************************************************************************/

			//Output Selection Field
			JPanel outputPanel = new JPanel();
			outputPanel.add(new JLabel("Output Selection:"));
			outputComboBox = new JComboBox();
			outputPanel.add(outputComboBox);
			mainPanel.add(outputPanel);

			//Fill the outputComboBox box with the following.
			String[] outputOptions = new String [] {
					"1-bit serial, 40 MHz clock",
					"1-bit serial, 75 MHz clock",
					"8-bit parallel, 40 MHz clock",
					"8-bit parallel, 75 MHz clock"};
			for (int i = 0; i < outputOptions.length; i++) {
				outputComboBox.addItem(outputOptions[i]);
			}

/*****************************************************************************************************************/
			//BUTTONS
			//Panel for buttons
			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
			mainPanel.add(buttonPanel);

			//For all of the buttons, set alignment and size, then add them.

			int horizButtonSize = 75;

			//Apply button
			final JButton applyButton = new JButton("Apply");
			applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(applyButton);
			applyButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// A global flag lets only one worker run at a time across all buttons.
					// finished() clears it, and a click while it is set is dropped.
					if (!MainFrame.aButtonIsAlreadyPressed) {
						MainFrame.aButtonIsAlreadyPressed = true;

						//Create new instance of SwingWorker, overriding the construct method.
						SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {

								// This runs on the worker thread. false keeps the dialog open
								// after a successful write.
								settingsExecute(false);

								return "";
							}//end construct method

							public void finished() {
								MainFrame.aButtonIsAlreadyPressed = false;
							}//end finished method

						};//end swingworker

						swingWorker.start();
					}//end if button is pressed

				}//end actionPerformed
			});//end actionListener

			//Ok button
			JButton okButton = new JButton("Ok");
			okButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(okButton);
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (!MainFrame.aButtonIsAlreadyPressed) {
						MainFrame.aButtonIsAlreadyPressed = true;

						//Create new instance of SwingWorker, overriding the construct method.
						SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {

								settingsExecute(true);

								return "";
							}//end construct method

							public void finished() {
								MainFrame.aButtonIsAlreadyPressed = false;
							}//end finished method

						};//end swingworker

						swingWorker.start();
					}//end if button is pressed					
				}
			});

			//Advanced settings button
			JButton advanceButton = new JButton("Advanced");
			advanceButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(advanceButton);
			advanceButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (!MainFrame.aButtonIsAlreadyPressed) {
						MainFrame.aButtonIsAlreadyPressed = true;

						//Create new instance of SwingWorker, overriding the construct method.
						SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {

								//Open the advanced settings of the selected node and close this dialog
								SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode() - 1].createAndShowSettingsDialog();
								closeAndDisposeBasicSettingsDialog();

								return "";
							}//end construct method

							public void finished() {
								MainFrame.aButtonIsAlreadyPressed = false;
							}//end finished method

						};//end swingworker

						swingWorker.start();
					}//end if button is pressed					
				}
			});//end actionListener

			//Cancel button
			JButton cancelButton = new JButton("Cancel");
			cancelButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(cancelButton);
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {				
					// Cancel hides the dialog without checking the global flag and writes nothing.
					basicSettingsDialog.setVisible(false);
				}//end action performed
			});//end actionLister	

/*****************************************************************************************************************/

			//Show the new settings dialog
			basicSettingsDialog.pack();
			basicSettingsDialog.setResizable(true);

			//Center dialog box
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			int x = (int)((d.getWidth()  - basicSettingsDialog.getWidth())  / 2.0);
			int y = (int)((d.getHeight() - basicSettingsDialog.getHeight()) / 2.0);
			basicSettingsDialog.setLocation(x, y);

		}//end if dialog not created

		//Refresh the basic settings and display the dialog
		if (refreshBasicSettingsDialog() > 0) { basicSettingsDialog.setVisible(true); }	

	}//end of settings dialog

	//Method to executes settings and possibly close the dialog.
	private void settingsExecute (boolean okWasPressed) {

		// The dialog closes only on a successful write with Ok. Apply, or any failed write, leaves
		// it open.
		if (storeSettingInVelnoTor() > 0) {
			if (okWasPressed) {
				basicSettingsDialog.setVisible(false);
			} else {
				encoderInputComboBox.requestFocus();
			}//end if
		}
	}//end method

	/*****************************************************************************************************************/

	//Method to refresh the basic settings dialog
	private int refreshBasicSettingsDialog() {
		
		//Refresh the the dialog...

		//Read the registers and post to dialog
		getReg00();
		getReg01();
		getReg02();
		getOutputNCOfrequency();

		//If there was a problem getting all the necessary info, return failed,
		//else return success.
		if ( encoderInput.matches("") || codeType.matches("") || insertSyncWord.matches("") || 
				encoderOutput.matches("") || outputFlowControl.matches("")) {
			return 0;
		} else {
			basicSettingsDialog.repaint();
			return 1;
		}//end if

	}//end method

	/*****************************************************************************************************************/

	//Method to store the settings into the VelnoTor.
	private int storeSettingInVelnoTor() {

		int status = 1;

		// The registers are written in the order 00, 01, 02, then the rate, and each step runs
		// only if the one before it returned success. The setReg methods always return 1, so only
		// the rate step can stop the chain.
		if (status > 0) {	//Try to set reg 0 (only if the current stuff was good).
			status = setReg00();
			if (status > 0) {	//Try to set reg 1 (only if the current stuff was good).
				status = setReg01();
				if (status > 0) {	//Try to set reg 2 (only if the current stuff was good).
					status = setReg02();
					if (status > 0) {	//Try to set the Output Frequency (only if the current stuff was good).
						status = setOutputNCOfrequency();
					}//end if
				}//end if
			}//end if
		}//end if

		return status;

	}//end of method

	/*****************************************************************************************************************/

	//Read and display the input selection register
	//Reads register 00 and selects the matching combo box entry
	private void getReg00() {

		String reg00 = "";
		String registerHexValue = ComPortAndLAN.queryRegister(addressString,"00");
		if (registerHexValue.length() != 0) {
			reg00 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
			// Padding to 8 keeps the substring positions valid when the hex-to-binary conversion
			// returns fewer digits.
			reg00 = MiscUsefulMethods.zeroPadNumber(reg00, 8);
			encoderInput = reg00.substring(4,8);	//Read register bits 4-7
		} else {
			encoderInput = "";
		}

		//Select input
		if (encoderInput.matches("0000")) {
			encoderInputComboBox.setSelectedIndex(0);
		} else if (encoderInput.matches("0001")) {
			encoderInputComboBox.setSelectedIndex(1);
		} else if (encoderInput.matches("0010")) {
			encoderInputComboBox.setSelectedIndex(2);
		} else if (encoderInput.matches("0011")) {
			encoderInputComboBox.setSelectedIndex(3);
		} else {
			// Values above 0011, and a failed read, select the byte counter test sequence (written
			// as 0100).
			encoderInputComboBox.setSelectedIndex(4);
		}//end if

	}//end method

	private int setReg00() {

		//Select input
		if (encoderInputComboBox.getSelectedIndex() == 0) {
			encoderInput = "0000";
		} else if (encoderInputComboBox.getSelectedIndex() == 1) {
			encoderInput = "0001";
		} else if (encoderInputComboBox.getSelectedIndex() == 2) {
			encoderInput = "0010";
		} else if (encoderInputComboBox.getSelectedIndex() == 3) {
			encoderInput = "0011";
		} else if (encoderInputComboBox.getSelectedIndex() == 4) {
			encoderInput = "0100";
		} else {
			encoderInput = "0000";	//default if there is somehow an error.
		}//end if

		// The upper nibble is always 0. For example, the byte counter (index 4) gives 00000100 =
		// 0x04.
		String regValue = "0000" + encoderInput;
		regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
		// This keeps the register value at two hex digits.
		regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
		ComPortAndLAN.setRegister(addressString, "00", regValue);

		return 1;

	}//end of method

	/*****************************************************************************************************************/

	//Read and display the code select and sync word register
	//Reads register 01 and sets the code type combo box and sync word checkbox
	private void getReg01() {

		String reg01 = "";
		String registerHexValue = ComPortAndLAN.queryRegister(addressString,"01");
		if (registerHexValue.length() != 0) {
			reg01 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
			reg01 = MiscUsefulMethods.zeroPadNumber(reg01, 8);
			// The two leading code bits pick the family: 00 is BCH+LDPC (codes 0-10), 01 is BCH
			// only (16-26) and 10 is LDPC only (32-42). Codes that no entry lists, and a failed
			// read, fall to "Bypass both codes".
			codeType = reg01.substring(2,8);	//Read register bits 2-7
			// In this file, bit 0 is the leftmost character of the padded string, the most
			// significant bit, and bits 4-7 are the low nibble. setReg01 writes the sync flag in
			// the same leftmost place, so the read and the write agree.
			insertSyncWord = reg01.substring(0,1);	//Read register bits 0
		} else {
			codeType = "";
			insertSyncWord = "";
		}//end if

		//Get code type
		if (codeType.matches("000000")) {
			codeTypeComboBox.setSelectedIndex(0);
		} else if (codeType.matches("000001")) {
			codeTypeComboBox.setSelectedIndex(1);
		} else if (codeType.matches("000010")) {
			codeTypeComboBox.setSelectedIndex(2);
		} else if (codeType.matches("000011")) {
			codeTypeComboBox.setSelectedIndex(3);
		} else if (codeType.matches("000100")) {
			codeTypeComboBox.setSelectedIndex(4);
		} else if (codeType.matches("000101")) {
			codeTypeComboBox.setSelectedIndex(5);
		} else if (codeType.matches("000110")) {
			codeTypeComboBox.setSelectedIndex(6);
		} else if (codeType.matches("000111")) {
			codeTypeComboBox.setSelectedIndex(7);
		} else if (codeType.matches("001000")) {
			codeTypeComboBox.setSelectedIndex(8);
		} else if (codeType.matches("001001")) {
			codeTypeComboBox.setSelectedIndex(9);
		} else if (codeType.matches("001010")) {
			codeTypeComboBox.setSelectedIndex(10);
		} else if (codeType.matches("010000")) {
			codeTypeComboBox.setSelectedIndex(11);
		} else if (codeType.matches("010001")) {
			codeTypeComboBox.setSelectedIndex(12);
		} else if (codeType.matches("010010")) {
			codeTypeComboBox.setSelectedIndex(13);
		} else if (codeType.matches("010011")) {
			codeTypeComboBox.setSelectedIndex(14);
		} else if (codeType.matches("010100")) {
			codeTypeComboBox.setSelectedIndex(15);
		} else if (codeType.matches("010101")) {
			codeTypeComboBox.setSelectedIndex(16);
		} else if (codeType.matches("010110")) {
			codeTypeComboBox.setSelectedIndex(17);
		} else if (codeType.matches("010111")) {
			codeTypeComboBox.setSelectedIndex(18);
		} else if (codeType.matches("011000")) {
			codeTypeComboBox.setSelectedIndex(19);
		} else if (codeType.matches("011001")) {
			codeTypeComboBox.setSelectedIndex(20);
		} else if (codeType.matches("011010")) {
			codeTypeComboBox.setSelectedIndex(21);
		} else if (codeType.matches("100000")) {
			codeTypeComboBox.setSelectedIndex(22);
		} else if (codeType.matches("100001")) {
			codeTypeComboBox.setSelectedIndex(23);
		} else if (codeType.matches("100010")) {
			codeTypeComboBox.setSelectedIndex(24);
		} else if (codeType.matches("100011")) {
			codeTypeComboBox.setSelectedIndex(25);
		} else if (codeType.matches("100100")) {
			codeTypeComboBox.setSelectedIndex(26);
		} else if (codeType.matches("100101")) {
			codeTypeComboBox.setSelectedIndex(27);
		} else if (codeType.matches("100110")) {
			codeTypeComboBox.setSelectedIndex(28);
		} else if (codeType.matches("100111")) {
			codeTypeComboBox.setSelectedIndex(29);
		} else if (codeType.matches("101000")) {
			codeTypeComboBox.setSelectedIndex(30);
		} else if (codeType.matches("101001")) {
			codeTypeComboBox.setSelectedIndex(31);
		} else if (codeType.matches("101010")) {
			codeTypeComboBox.setSelectedIndex(32);
		} else {
			codeTypeComboBox.setSelectedIndex(33);
		}//end if

		//Get insertSyncWord checkBox
		if (insertSyncWord.matches("0")) {
			insertSyncWordCheckBox.setSelected(false);
		} else {
			insertSyncWordCheckBox.setSelected(true);
		}//end if
		
		
	}//end of method


	//Method to set register 01
	private int setReg01() {

		//Get code type
		if (codeTypeComboBox.getSelectedIndex() == 0) {
			codeType = "000000";
		} else if (codeTypeComboBox.getSelectedIndex() == 1) {
			codeType = "000001";
		} else if (codeTypeComboBox.getSelectedIndex() == 2) {
			codeType = "000010";
		} else if (codeTypeComboBox.getSelectedIndex() == 3) {
			codeType = "000011";
		} else if (codeTypeComboBox.getSelectedIndex() == 4) {
			codeType = "000100";
		} else if (codeTypeComboBox.getSelectedIndex() == 5) {
			codeType = "000101";
		} else if (codeTypeComboBox.getSelectedIndex() == 6) {
			codeType = "000110";
		} else if (codeTypeComboBox.getSelectedIndex() == 7) {
			codeType = "000111";
		} else if (codeTypeComboBox.getSelectedIndex() == 8) {
			codeType = "001000";
		} else if (codeTypeComboBox.getSelectedIndex() == 9) {
			codeType = "001001";
		} else if (codeTypeComboBox.getSelectedIndex() == 10) {
			codeType = "001010";
		} else if (codeTypeComboBox.getSelectedIndex() == 11) {
			codeType = "010000";
		} else if (codeTypeComboBox.getSelectedIndex() == 12) {
			codeType = "010001";
		} else if (codeTypeComboBox.getSelectedIndex() == 13) {
			codeType = "010010";
		} else if (codeTypeComboBox.getSelectedIndex() == 14) {
			codeType = "010011";
		} else if (codeTypeComboBox.getSelectedIndex() == 15) {
			codeType = "010100";
		} else if (codeTypeComboBox.getSelectedIndex() == 16) {
			codeType = "010101";
		} else if (codeTypeComboBox.getSelectedIndex() == 17) {
			codeType = "010110";
		} else if (codeTypeComboBox.getSelectedIndex() == 18) {
			codeType = "010111";
		} else if (codeTypeComboBox.getSelectedIndex() == 19) {
			codeType = "011000";
		} else if (codeTypeComboBox.getSelectedIndex() == 20) {
			codeType = "011001";
		} else if (codeTypeComboBox.getSelectedIndex() == 21) {
			codeType = "011010";
		} else if (codeTypeComboBox.getSelectedIndex() == 22) {
			codeType = "100000";
		} else if (codeTypeComboBox.getSelectedIndex() == 23) {
			codeType = "100001";
		} else if (codeTypeComboBox.getSelectedIndex() == 24) {
			codeType = "100010";
		} else if (codeTypeComboBox.getSelectedIndex() == 25) {
			codeType = "100011";
		} else if (codeTypeComboBox.getSelectedIndex() == 26) {
			codeType = "100100";
		} else if (codeTypeComboBox.getSelectedIndex() == 27) {
			codeType = "100101";
		} else if (codeTypeComboBox.getSelectedIndex() == 28) {
			codeType = "100110";
		} else if (codeTypeComboBox.getSelectedIndex() == 29) {
			codeType = "100111";
		} else if (codeTypeComboBox.getSelectedIndex() == 30) {
			codeType = "101000";
		} else if (codeTypeComboBox.getSelectedIndex() == 31) {
			codeType = "101001";
		} else if (codeTypeComboBox.getSelectedIndex() == 32) {
			codeType = "101010";
		} else if (codeTypeComboBox.getSelectedIndex() == 33) {
			// "Bypass both codes" is written as 111111, but any unlisted code read back also
			// selects it.
			codeType = "111111";
		} else {
			codeType = "000000";	//Default if there's somehow an error.
		}//end if
		
				
		//Get insertSyncWord checkBox
		if (insertSyncWordCheckBox.isSelected()) {
			insertSyncWord = "1";
		} else {
			insertSyncWord = "0";
		}//end if

		// The order is sync flag, a zero, then the six code bits. For example, sync on with
		// "BCH(32400,32208,12), no LDPC" (index 14) gives 10010011 = 0x93.
		String regValue = insertSyncWord + "0" + codeType;
		regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
		regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
		ComPortAndLAN.setRegister(addressString, "01", regValue);

		return 1;

	}//end of method

	/*****************************************************************************************************************/

	//Read and display the output mode
	//Reads register 02, sets appropriate combo box
	private void getReg02() {

		String reg02 = "";
		String registerHexValue = ComPortAndLAN.queryRegister(addressString,"02");
		if (registerHexValue.length() != 0) {
			reg02 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
			reg02 = MiscUsefulMethods.zeroPadNumber(reg02, 8);
			encoderOutput = reg02.substring(4,8);	//Read register bits 4-7
			outputFlowControl = reg02.substring(3,4);	//Read register bits 3
		} else {
			encoderOutput = "";
			outputFlowControl = "";
		}

		//Select output
		if (encoderOutput.matches("0000")) {
			outputComboBox.setSelectedIndex(0);
		} else if (encoderOutput.matches("0001")) {
			outputComboBox.setSelectedIndex(1);
		} else if (encoderOutput.matches("0010")) {
			outputComboBox.setSelectedIndex(2);
		} else if (encoderOutput.matches("0011")) {
			outputComboBox.setSelectedIndex(3);
		} else {
			// Unknown output codes show as "1-bit serial, 40 MHz clock".
			outputComboBox.setSelectedIndex(0);	//Default if there's somehow an error.
		}//end if
		
		//Output flow control
		if (outputFlowControl.matches("0")) {
			outputFlowControlComboBox.setSelectedIndex(0);
			outputSampleRateTextfield.setEnabled(false);
		} else {
			outputFlowControlComboBox.setSelectedIndex(1);
			outputSampleRateTextfield.setEnabled(true);
		}//end if

	}//end method

	private int setReg02() {

		//Select output
		if (outputComboBox.getSelectedIndex() == 0) {
			encoderOutput = "0000";
		} else if (outputComboBox.getSelectedIndex() == 1) {
			encoderOutput = "0001";
		} else if (outputComboBox.getSelectedIndex() == 2) {
			encoderOutput = "0010";
		} else if (outputComboBox.getSelectedIndex() == 3) {
			encoderOutput = "0011";
		} else {
			encoderOutput = "0000";	//Default if there is somehow an error.
		}//end if

		//Output flow control
		if (outputFlowControlComboBox.getSelectedIndex() == 0) {
			outputFlowControl = "0";
		} else if (outputFlowControlComboBox.getSelectedIndex() == 1) {
			outputFlowControl = "1";
		} else {
			outputFlowControl = "0";	
		}//end if
		
		// The layout is three zeros, the flow bit, then the output nibble. For example, internal
		// flow control with 8-bit parallel at 75 MHz gives 00010011 = 0x13.
		String regValue = "000" + outputFlowControl + encoderOutput;
		regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
		regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
		ComPortAndLAN.setRegister(addressString, "02", regValue);

		return 1;

	}//end of method

	/*****************************************************************************************************************/

	//Read and display the Output NCO frequency
	//Reads registers 03, 04, 05
	private void getOutputNCOfrequency () {

		outputNCOfrequency = "00";
		String registerHexValue = ComPortAndLAN.queryRegister(addressString,"05");
		if (registerHexValue.length() != 0) {
			outputNCOfrequency += registerHexValue;	//Read registers 5,4,3 in that order, most significant first
		} else {
			outputNCOfrequency = "";
			return;
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString,"04");
		if (registerHexValue.length() != 0) {
			outputNCOfrequency += registerHexValue;
		} else {
			outputNCOfrequency = "";
			return;
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString,"03");
		if (registerHexValue.length() != 0) {
			outputNCOfrequency += registerHexValue;
		} else {
			outputNCOfrequency = "";
			return;
		}

		//Calculate and display the read frequency using max of 75 MHz	
		long NCOfrequency;
		// The "00" prefix plus three two-digit reads from registers 05, 04 and 03 gives an
		// eight-digit hex string no larger than 00FFFFFF, so it fits in an int. A failed read of
		// any of the three registers stops the method before here.
		NCOfrequency = Integer.parseInt(outputNCOfrequency,16);
		// The product is taken in long, since 16777215 * 75000000 would overflow an int. Integer
		// division truncates, so the round trip is not exact: 25000000 is written as 0x555555
		// (5592405) and read back as 24999998.
		NCOfrequency = (NCOfrequency*75000000)/16777216;
		outputSampleRateTextfield.setText(Long.toString(NCOfrequency));

	}//end method

	//Writes the output sample rate into registers 03, 04, 05,
	//warning first if it is outside the recommended range for the selected output.
	private int setOutputNCOfrequency () {

		//Check if the info entered is in the recommended range for the selected output
		//Remove a leading '+'
		String freqString = outputSampleRateTextfield.getText();
		// The leading '+' is stripped so it is not part of the parsed text.
		if (freqString.startsWith("+")) { freqString = freqString.substring(1, freqString.length()); }
		long frequency = 0;
		try {
			// The text is parsed even when external flow control has disabled the field. Empty,
			// decimal or non-numeric text makes this show an error and return 0, after registers
			// 00-02 have already been written.
			frequency = Long.parseLong(freqString);

			// The warning appears only with internal flow control. The 75 MHz limit applies to the
			// 75 MHz clock outputs (indexes 1 and 3), and the 40 MHz check below applies to the 40
			// MHz outputs (0 and 2).
			if ( (((frequency < 0) || (frequency > 75000000))) && 
					((outputComboBox.getSelectedIndex() == 1) || (outputComboBox.getSelectedIndex() == 3)) && 
					(outputFlowControlComboBox.getSelectedIndex() == 1)) {
				messageToBeDisplayedRaw = "Recommended output sample rate range is 0 to 75 MHz. " +
				"Would you still like to continue?";
				errorDialogTitle = "Output sample rate out of range warning";
				int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
						JOptionPane.YES_NO_OPTION);
				// Only an explicit "No" aborts; closing the prompt returns CLOSED_OPTION and the
				// write goes ahead.
				if (optionDialogResponse == JOptionPane.NO_OPTION) {
					outputSampleRateTextfield.grabFocus();
					outputSampleRateTextfield.selectAll();
					return 0;
				}//end if

			}

			if ( (((frequency < 0) || (frequency > 40000000))) && 
					((outputComboBox.getSelectedIndex() == 0) || (outputComboBox.getSelectedIndex() == 2)) && 
					(outputFlowControlComboBox.getSelectedIndex() == 1)) {
				messageToBeDisplayedRaw = "Recommended output sample rate range is 0 to 40 MHz. " +
				"Would you still like to continue?";
				errorDialogTitle = "Output sample rate out of range warning";
				int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
						JOptionPane.YES_NO_OPTION);
				if (optionDialogResponse == JOptionPane.NO_OPTION) {
					outputSampleRateTextfield.grabFocus();
					outputSampleRateTextfield.selectAll();
					return 0;
				}//end if

			}

		} catch (Exception e) {
			JOptionPane.showMessageDialog(basicSettingsDialog, "Output sample rate must be a whole number of samples/s.",
					"Output sample rate error", JOptionPane.ERROR_MESSAGE);
			outputSampleRateTextfield.grabFocus();
			outputSampleRateTextfield.selectAll();
			return 0;
		}//end try/catch
		
		//Write frequency as a 24-bit value scaled to a maximum of 75 MHz
		double freq = frequency;
		// This scales the rate to 24 bits of 75 MHz. For example, 25000000 * 16777216 / 75000000 =
		// 5592405.33, which rounds to 5592405 = 0x555555. Any rate below 75 MHz gives at most
		// 0xFFFFFF, which is six hex digits.
		freq = (freq*16777216) / (75000000);
		frequency = Math.round(freq);
		// Values outside the 24-bit range are held to 0 or 0xFFFFFF.
		frequency = Math.max(0, Math.min(frequency, 0xFFFFFF));
		String regValueHex = Long.toHexString(frequency);
		regValueHex = MiscUsefulMethods.zeroPadNumber(regValueHex, 6);
		// The low byte goes to register 03, the middle byte to 04 and the high byte to 05. This
		// matches the order that getOutputNCOfrequency reads them back, most significant first.
		ComPortAndLAN.setRegister (addressString, "03", regValueHex.substring(4, 6).toUpperCase());
		ComPortAndLAN.setRegister (addressString, "04", regValueHex.substring(2, 4).toUpperCase());
		ComPortAndLAN.setRegister (addressString, "05", regValueHex.substring(0, 2).toUpperCase());

		return 1;

	}//end method

/*****************************************************************************************************************/

	//Method to determine the register value for a frequency based on the NCO approach
	private long setRealFrequency (double freqValue) {

		//Freq * 2^32 / 90 MHz is the register setting that generates the frequency.
		double regDouble = (freqValue * Math.pow(2,32)) / (9e7);
		return (Math.round(regDouble));

	}//end method

/*****************************************************************************************************************/

}//end of COM_1410 class
