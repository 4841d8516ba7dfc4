/*
 * Provides the basic-settings dialog for a 1500 to 1740 MHz modulator block and moves its values
 * to and from the block's numbered registers. basicSettingsDialog builds the Swing dialog once. On
 * every call it reads the registers through the get* methods into the String fields, copies them
 * into the widgets, and shows the dialog only if every checked read succeeded. The Apply and Ok
 * buttons run settingsExecute on a SwingWorker, which calls storeSettingInVelnoTor; that calls
 * each set* method in turn, and each one validates its widgets, encodes them as hex and writes
 * them with ComPortAndLAN.setRegister. The shared status field collects failures across that
 * chain, and the setter order matters because setReg6 checks frequency text that setFrequency0 to
 * setFrequency7 have already rewritten.
 */
package velnotor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;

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
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Each instance describes one block at a setup-tree address. The dialog, its widgets and the
 * decoded String fields are kept between calls, so reopening the dialog reuses them and refreshes
 * only the values.
 */
@SuppressWarnings("serial")
class COM_4003 extends VelnoTor_Module {

	private JPanel 		mainPanel;
	private JPanel 		frequencyPanel;
	private JPanel 		externalPanel;
	private JPanel 		buttonPanel;
	private JButton		applyButton;	
	private JButton		okButton; 	
	private JButton		advanceButton;
	private JButton		cancelButton; 
	/**
	 * Setup-tree address of the node selected when basicSettingsDialog was last called. The
	 * Advanced button indexes SetupTree.treeNodeArray with address - 1, so address 1 maps to array
	 * slot 0.
	 */
	private int 		address;
	/**
	 * address padded by MiscUsefulMethods.zeroPadNumber to width 3, for example 7 becomes "007".
	 * Every register query and write in this class takes this form.
	 */
	private String		addressString;

	/**
	 * Indexes 0, 1 and 2 hold 100, 31.25 and 25 KHz and match the Register 6 step codes 00, 01 and
	 * 10. Index 3 is a blank entry: getReg6 selects it for code 11, and setReg6 refuses it.
	 */
	private JComboBox			stepSizeComboBox;
	private JPanel				frequencySelectionPanel;
	/**
	 * Number of hops written to Register 35. It is checked against 1 to 8 only while External
	 * Trigger is ticked.
	 */
	private JTextField 			noOfFrequencyStepsTextfield;
	/**
	 * The frequency fields hold whole hertz in decimal, and setFrequency0 to setFrequency7
	 * overwrite them with the step-rounded value before writing. The selection field holds which
	 * of the eight frequencies (0 to 7) goes into the top three bits of Register 6. The gain field
	 * holds the 10-bit gain split over Registers 4 and 5.
	 */
	private JTextField 			frequency0Textfield, 
						frequency1Textfield, 
						frequency2Textfield, 
						frequency3Textfield, 
						frequency4Textfield, 
						frequency5Textfield, 
						frequency6Textfield, 
						frequency7Textfield,
						frequencySelectionTextfield, 
						gainControlTextfield;
	/**
	 * In the 8-character binary form of Register 6, the modulator is character 5, the external
	 * trigger character 6, and the external frequency reference character 7, the last and least
	 * significant.
	 */
	private JCheckBox			externalFreqCheckBox,
						externalTriggerCheckBox,
						modulatorCheckBox;

	/**
	 * -1 means Register 6 has not been decoded yet, and refreshBasicSettingsDialog treats it as a
	 * failed read. getReg6 sets it back to -1 before each read, so an earlier value never outlives a failed read.
	 */
	private int 		stepSize  = -1;
	/**
	 * Decoded register values as text, filled by the get* methods and copied into the widgets; an
	 * empty string marks a failed read. frequency0 to frequency7 are decimal hertz and
	 * externalHops is decimal. externalFrequency, externalTrigger and modulator are single "0" or
	 * "1" characters. messageToBeDisplayedRaw and errorDialogTitle only carry the text of the
	 * latest error dialog.
	 */
	private String 		frequencyNo 	 	= "",
    					gainControl  = "",
    					externalFrequency   = "",
    					externalTrigger  	= "",
    					modulator  			= "",  
    					frequency0 = "",   
    					frequency1 = "",  
    					frequency2 = "",  
    					frequency3 = "",   
    					frequency4 = "",   
    					frequency5 = "",   
    					frequency6 = "",   
    					frequency7 = "",
    					externalHops	= "",
    					messageToBeDisplayedRaw = "",
    					errorDialogTitle = "";

	/**
	 * Result of the current store. storeSettingInVelnoTor sets it to 1, any setter that fails sets
	 * it to 0, and the value left after all setters have run is what storeSettingInVelnoTor
	 * returns.
	 */
	private int status = 1;

	//constructor
	public COM_4003(String revision_in, String option_in, int responseCameFromPort_in) {

		// Describes the block to the shared module code. The 36 registers cover numbers 00 to 35,
		// the highest being the hop-count register 35 written below. The three arguments are
		// stored unchanged.
		blockID						= "COM4003";
		velnoTorDescriptiveName		= "1500 - 1740 MHz Modulator";
		numberOfRegisters			= 36;
		numberOfStatusRegisters		= 2;
		canUpdateFirmware			= false;
		noOfSectors					= 0;
		velnoTorPlatform			= ImportantConstants.COM4002;
		hasBasicSettings			= true;
		revision					= revision_in;
		option						= option_in;
		responseCameFromPort		= responseCameFromPort_in;
	}


	/**
	 * Opens the dialog for the block currently selected in SetupTree. The address is read again on
	 * every call, so one instance follows whichever node is selected. The widgets are built only
	 * on the first call, while the register read and widget refresh happen every time.
	 */
	public void basicSettingsDialog() {

		address = SetupTree.getAddressOfSelectedNode();
		addressString = MiscUsefulMethods.zeroPadNumber(address, 3);

		// basicSettingsDialog is inherited state. Null means nothing has been built yet, so the
		// widget construction below runs once per instance.
		if (basicSettingsDialog == null) {

			// Create basicSettingsDialog.
			basicSettingsDialog = new JDialog(MainFrame.mainFrame, "" + blockID + " " + velnoTorDescriptiveName + " Basic Settings", false);
			basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

			mainPanel = new JPanel();
			mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
			basicSettingsDialog.getContentPane().add(mainPanel);

			frequencyPanel = new JPanel();
			frequencyPanel.setBorder(new TitledBorder(new EtchedBorder()));
			// GridLayout with 7 rows and 13 added panels works out 2 columns, so the panels fill a
			// 7 by 2 grid row by row. Selection and frequency 0 share the first row, frequencies 1
			// and 2 the second, and so on down to the modulator check box alone in the last row.
			frequencyPanel.setLayout(new GridLayout(7,1));
			mainPanel.add(frequencyPanel);
			
			externalPanel = new JPanel();
			externalPanel.setBorder(new TitledBorder(new EtchedBorder()));
			// With 2 rows fixed and only two panels added, this grid uses a single column,
			// stacking the trigger check box above the hop count.
			externalPanel.setLayout(new GridLayout(2,2));
			mainPanel.add(externalPanel);

			buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
			mainPanel.add(buttonPanel);

			frequencySelectionPanel = new JPanel();
			frequencySelectionPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequencySelectionLabel = new JLabel("Frequency Selection:", JLabel.LEFT);
			frequencySelectionPanel.add(frequencySelectionLabel);
			frequencyPanel.add(frequencySelectionPanel);

			// Two columns wide because a valid selection is one character, 0 to 7.
			// validateFrequencyNo reads this text as hexadecimal.
			frequencySelectionTextfield = new JTextField(2);
			frequencySelectionTextfield.setHorizontalAlignment(JTextField.RIGHT);
			frequencySelectionPanel.add(frequencySelectionTextfield);

			JPanel frequency0Panel = new JPanel();
			frequency0Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequency0Label = new JLabel("Frequency 0:", JLabel.LEFT);
			frequency0Panel.add(frequency0Label);
			frequencyPanel.add(frequency0Panel);

			// Ten columns fit a hertz value such as 1500000000. The same layout repeats for
			// frequencies 1 to 7.
			frequency0Textfield = new JTextField(10);
			frequency0Textfield.setHorizontalAlignment(JTextField.RIGHT);
			frequency0Panel.add(frequency0Textfield);

			JLabel hz0Label = new JLabel("Hz");
			frequency0Panel.add(hz0Label);

			JPanel frequency1Panel = new JPanel();
			frequency1Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequency1Label = new JLabel("Frequency 1:", JLabel.LEFT);
			frequency1Panel.add(frequency1Label);
			frequencyPanel.add(frequency1Panel);

			frequency1Textfield = new JTextField(10);
			frequency1Textfield.setHorizontalAlignment(JTextField.RIGHT);
			frequency1Panel.add(frequency1Textfield);

			JLabel hz1Label = new JLabel("Hz");
			frequency1Panel.add(hz1Label);

			JPanel frequency2Panel = new JPanel();
			frequency2Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequency2Label = new JLabel("Frequency 2:", JLabel.LEFT);
			frequency2Panel.add(frequency2Label);
			frequencyPanel.add(frequency2Panel);

			frequency2Textfield = new JTextField(10);
			frequency2Textfield.setHorizontalAlignment(JTextField.RIGHT);
			frequency2Panel.add(frequency2Textfield);

			JLabel hz2Label = new JLabel("Hz");
			frequency2Panel.add(hz2Label);

			JPanel frequency3Panel = new JPanel();
			frequency3Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequency3Label = new JLabel("Frequency 3:", JLabel.LEFT);
			frequency3Panel.add(frequency3Label);
			frequencyPanel.add(frequency3Panel);

			frequency3Textfield = new JTextField(10);
			frequency3Textfield.setHorizontalAlignment(JTextField.RIGHT);
			frequency3Panel.add(frequency3Textfield);

			JLabel hz3Label = new JLabel("Hz");
			frequency3Panel.add(hz3Label);

			JPanel frequency4Panel = new JPanel();
			frequency4Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequency4Label = new JLabel("Frequency 4:", JLabel.LEFT);
			frequency4Panel.add(frequency4Label);
			frequencyPanel.add(frequency4Panel);

			frequency4Textfield = new JTextField(10);
			frequency4Textfield.setHorizontalAlignment(JTextField.RIGHT);
			frequency4Panel.add(frequency4Textfield);

			JLabel hz4Label = new JLabel("Hz");
			frequency4Panel.add(hz4Label);

			JPanel frequency5Panel = new JPanel();
			frequency5Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequency5Label = new JLabel("Frequency 5:", JLabel.LEFT);
			frequency5Panel.add(frequency5Label);
			frequencyPanel.add(frequency5Panel);

			frequency5Textfield = new JTextField(10);
			frequency5Textfield.setHorizontalAlignment(JTextField.RIGHT);
			frequency5Panel.add(frequency5Textfield);

			JLabel hz5Label = new JLabel("Hz");
			frequency5Panel.add(hz5Label);

			JPanel frequency6Panel = new JPanel();
			frequency6Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequency6Label = new JLabel("Frequency 6:", JLabel.LEFT);
			frequency6Panel.add(frequency6Label);
			frequencyPanel.add(frequency6Panel);

			frequency6Textfield = new JTextField(10);
			frequency6Textfield.setHorizontalAlignment(JTextField.RIGHT);
			frequency6Panel.add(frequency6Textfield);

			JLabel hz6Label = new JLabel("Hz");
			frequency6Panel.add(hz6Label);

			JPanel frequency7Panel = new JPanel();
			frequency7Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequency7Label = new JLabel("Frequency 7:", JLabel.LEFT);
			frequency7Panel.add(frequency7Label);
			frequencyPanel.add(frequency7Panel);

			frequency7Textfield = new JTextField(10);
			frequency7Textfield.setHorizontalAlignment(JTextField.RIGHT);
			frequency7Panel.add(frequency7Textfield);

			JLabel hz7Label = new JLabel("Hz");
			frequency7Panel.add(hz7Label);

			JPanel stepSizePanel = new JPanel();
			stepSizePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel stepSizeLabel = new JLabel("Step Size:", JLabel.LEFT);
			stepSizePanel.add(stepSizeLabel);
			frequencyPanel.add(stepSizePanel);

			JPanel stepSizeComboBoxPanel = new JPanel(new BorderLayout());
			stepSizeComboBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			stepSizeComboBox = new JComboBox<String>();
			stepSizeComboBoxPanel.add(stepSizeComboBox);
			stepSizePanel.add(stepSizeComboBoxPanel);

			// Option order is the step code: selected index 0, 1 or 2 becomes bits 00, 01 or 10 in
			// setReg6, and integerFrequency rounds to the matching step. The blank fourth entry
			// exists so that a read code of 11 has an index to select.
			String[] stepSizeOptions = {"100 KHz", "31.25 KHz", "25 KHz", "    "};
			for (int i=0; i < stepSizeOptions.length; i++){
				stepSizeComboBox.addItem(stepSizeOptions[i]);
			}

			JPanel gainControlPanel = new JPanel();
			gainControlPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel gainControlLabel = new JLabel("Gain Control:", JLabel.LEFT);
			gainControlPanel.add(gainControlLabel);
			frequencyPanel.add(gainControlPanel);

			// Eight columns for gain values 0 to 1023.
			gainControlTextfield = new JTextField(8);
			gainControlTextfield.setHorizontalAlignment(JTextField.RIGHT);
			gainControlPanel.add(gainControlTextfield);

			JPanel externalFreqCheckBoxPanel = new JPanel();
			externalFreqCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			externalFreqCheckBox = new JCheckBox("10 MHz External Frequency Reference");
			externalFreqCheckBoxPanel.add(externalFreqCheckBox);
			frequencyPanel.add(externalFreqCheckBoxPanel);
			
			JPanel modulatorCheckBoxPanel = new JPanel();
			modulatorCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			modulatorCheckBox = new JCheckBox("Modulator On");
			modulatorCheckBoxPanel.add(modulatorCheckBox);
			frequencyPanel.add(modulatorCheckBoxPanel);

			JPanel externalTriggerCheckBoxPanel = new JPanel();
			externalTriggerCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			externalTriggerCheckBox = new JCheckBox("External Trigger");
			externalTriggerCheckBoxPanel.add(externalTriggerCheckBox);
			externalPanel.add(externalTriggerCheckBoxPanel);
			
			JPanel noOfFrequencyStepsPanel = new JPanel();
			noOfFrequencyStepsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel noOfFrequencyStepsLabel = new JLabel("Number of Frequency Hopping Steps:", JLabel.LEFT);
			noOfFrequencyStepsPanel.add(noOfFrequencyStepsLabel);
			externalPanel.add(noOfFrequencyStepsPanel);

			noOfFrequencyStepsTextfield = new JTextField(2);
			noOfFrequencyStepsTextfield.setHorizontalAlignment(JTextField.RIGHT);
			noOfFrequencyStepsPanel.add(noOfFrequencyStepsTextfield);

			int horizButtonSize = 75;

			applyButton = new JButton("Apply");
			applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(applyButton);
			// MainFrame.aButtonIsAlreadyPressed is a static busy flag. A click is ignored while
			// the flag is true, and finished clears it only after settingsExecute returns, so a
			// second click cannot start another register store while one is running.
			applyButton.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) { 
					if (MainFrame.aButtonIsAlreadyPressed ==false) {
						MainFrame.aButtonIsAlreadyPressed = true;
						SwingWorker swingWorker = new SwingWorker() {
							public Object construct() { 
								// false keeps the dialog open after a successful store and returns
								// focus to the frequency selection field.
								settingsExecute(false);
								return "";
							}					  
							public void finished() {
								MainFrame.aButtonIsAlreadyPressed = false;
							}
						};
						swingWorker.start(); 
					}
				} 
			}); 

			okButton = new JButton("Ok");
			okButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(okButton);
			okButton.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) { 
					if (MainFrame.aButtonIsAlreadyPressed ==false) {
						MainFrame.aButtonIsAlreadyPressed = true;
						SwingWorker swingWorker = new SwingWorker() {
							public Object construct() { 
								settingsExecute(true); //true for ok was pressed
								return "";
							}					  
							public void finished() {
								MainFrame.aButtonIsAlreadyPressed = false;
							}
						};
						swingWorker.start(); 
					}
				} 
			});

			advanceButton = new JButton("Advanced");
			advanceButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(advanceButton);
			// Uses the same busy flag. It opens the full settings dialog for the same tree node,
			// slot address - 1, and then hides this one.
			advanceButton.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) { 
					if (MainFrame.aButtonIsAlreadyPressed ==false) {
						MainFrame.aButtonIsAlreadyPressed = true;
						SwingWorker swingWorker = new SwingWorker() {
							public Object construct() { 

								SetupTree.treeNodeArray[address - 1].createAndShowSettingsDialog();

								if (basicSettingsDialog != null) {
									basicSettingsDialog.setVisible(false);
								}

								return "";
							}					  
							public void finished() {
								MainFrame.aButtonIsAlreadyPressed = false;
							}
						};
						swingWorker.start(); 
					}
				} 
			});

			cancelButton = new JButton("Cancel");
			cancelButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(cancelButton);
			// Cancel only hides the dialog and does not check the busy flag. Unsaved edits stay in
			// the widgets until the next basicSettingsDialog call replaces them with register
			// values, provided that read succeeds.
			cancelButton.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) { 
					basicSettingsDialog.setVisible(false);
				} 
			});

			// Finish setting up basicSettingsDialog.
			basicSettingsDialog.pack();
			basicSettingsDialog.setResizable(true);
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();   // Find this computer's screen size.
			// On a 1920 by 1080 screen, a 600 pixel wide dialog gets x = (1920 - 600) / 2 = 660.
			int x = (int)((d.getWidth() - basicSettingsDialog.getWidth()) / 2.0d);  // This line and the next, set x and
			int y = (int)((d.getHeight() - basicSettingsDialog.getHeight()) / 2.0d); //       y to center basicSettingsDialog on this computer's screen.
			basicSettingsDialog.setLocation (x, y);
		}

		// assign current settings of COM Block to dialog fields

		if (refreshBasicSettingsDialog() > 0) {

			// Reached only when every checked register read succeeded. A failed read leaves the
			// dialog hidden and shows no message.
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
				gainControlTextfield.setText(gainControl);
				// stepSize is 0 to 3 here because refreshBasicSettingsDialog rejects -1, so the
				// index always falls within the four options.
				stepSizeComboBox.setSelectedIndex(stepSize);
				
				// matches("1") needs the whole string to be "1", so "0" or any other text clears
				// the box.
				if (externalFrequency.matches("1"))	{
					externalFreqCheckBox.setSelected(true);	
				}
				else	{
					externalFreqCheckBox.setSelected(false);
				}

				if (modulator.matches("1"))	{
					modulatorCheckBox.setSelected(true);	
				}
				else	{
					modulatorCheckBox.setSelected(false);
				}

				if (externalTrigger.matches("1"))	{
					externalTriggerCheckBox.setSelected(true);	
				}
				else	{
					externalTriggerCheckBox.setSelected(false);
				}
				
				// externalHops is already decimal text, for example "10" for register value 0A.
				noOfFrequencyStepsTextfield.setText(externalHops);

			}
			catch (Exception e) {
				MiscUsefulMethods.handleException(e, basicSettingsDialog);
			}

			basicSettingsDialog.setVisible(true);
		}
	}

	/**
	 * Writes all settings. After a successful store, Ok hides the dialog and Apply keeps it open
	 * with focus on the frequency selection. On failure the dialog stays open as it is.
	 */
	private void settingsExecute(boolean okWasPressed) {

		if (storeSettingInVelnoTor() > 0) {

			if (okWasPressed == true) {
				basicSettingsDialog.setVisible(false);
			}
			else {
				frequencySelectionTextfield.requestFocus();
			}
		}
	}  

	/**
	 * Reads every register the dialog shows into the String fields. It returns 1 if the frequency,
	 * step-size, external-reference and hop values all decoded, else 0. The getters swallow their
	 * own errors and leave empty strings or -1, so the check after them, not the try, is what
	 * detects a failed read.
	 */
	private int refreshBasicSettingsDialog() {

		try	{

			//Refresh all registers
			getFrequency0(addressString);
			getFrequency1(addressString);
			getFrequency2(addressString);
			getFrequency3(addressString);
			getFrequency4(addressString);
			getFrequency5(addressString);
			getFrequency6(addressString);
			getFrequency7(addressString);
			getExternalHopSteps(addressString);
			// Each getter writes only its own fields, so the order of these reads does not change
			// the decoded result.
			getReg6(addressString);
			getReg4And5(addressString);

			// matches("") is true only for an empty string, so the refresh fails if any of these
			// reads came back empty.
			if (frequency0.matches("") || frequency1.matches("") || frequency2.matches("") || frequency3.matches("") || 
					frequency4.matches("") || frequency5.matches("") || frequency6.matches("") || frequency7.matches("") || 
					frequency1.matches("") || stepSize == -1 || externalFrequency.matches("") || externalHops.matches("")) {
				return 0;
			}
		} 
		catch (Exception e) {
			return 0;
		}

		basicSettingsDialog.repaint();
		return 1;
	}
	
	/**
	 * Writes every dialog value to the block and returns status, which is 1 only if no setter
	 * reported a failure. Every setter runs even after an earlier one fails, so fields that
	 * validate are still written when another field is rejected.
	 */
	private int storeSettingInVelnoTor() {

		// Reset here because setters only ever lower it to 0. Without this, one failed Apply would
		// make every later store report failure.
		status = 1;

		try	{

			//set all the COM Block settings using the Basic Settings Dialog fields
			setFrequency0(addressString);
			setFrequency1(addressString);	
			setFrequency2(addressString);
			setFrequency3(addressString);
			setFrequency4(addressString);
			setFrequency5(addressString);
			setFrequency6(addressString);
			setFrequency7(addressString);
			// Must follow the frequency setters. validateFrequencyNo inside setReg6 checks the
			// frequency text after it was rewritten with its rounded value, so a selected
			// frequency rounded down to 0 is caught.
			setReg6(addressString);
			setReg4And5(addressString);
			setExternalHopSteps(addressString);

		} catch (Exception e) {
			return 0;
		}
		return status;
	}
	//reads the gain control value from Registers 4 and 5
	private void getReg4And5(String addressString) {

		// Gain is 10 bits: the two low bits of Register 5 followed by all eight bits of Register
		// 4. For example, Register 5 = 03 and Register 4 = E8 give 11 + 11101000 = 1111101000,
		// which is 1000.
		String			reg4 = "";
		String			reg5  = "";
		String			registerHexValue = ComPortAndLAN.queryRegister(addressString, "04");

		// An empty reply means the query failed. reg4 then stays empty, and the Register 5 branch
		// below turns that into an empty gainControl.
		if (registerHexValue.length() != 0) {
			try {
				reg4 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
				// Padding to 8 keeps leading zero bits so the characters line up with bit
				// positions. For example, 0A gives 00001010 rather than 1010.
				reg4 = MiscUsefulMethods.zeroPadNumber(reg4, 8);
			} catch (Exception e) {
				reg4 = "";
			}	
		} 
		else {
			gainControl = "";
		}


		registerHexValue = ComPortAndLAN.queryRegister(addressString, "05");

		if (registerHexValue.length() != 0) {
			try {
				//hex register string is converted to an 8-bit binary string; its 2 low bits are the gain MSBs
				reg5 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
				reg5 = MiscUsefulMethods.zeroPadNumber(reg5, 8);
				// Without a valid Register 4 the gain cannot be assembled, so this jumps to the
				// catch, which clears gainControl.
				if (reg4.length() == 0) {
					throw new NumberFormatException();
				}
				gainControl = ""+(Integer.parseInt((reg5.substring(6,8))+reg4, 2));
			} catch (Exception e) {
				gainControl = "";
			}	
		} 
		else {
			gainControl = "";
		}
	}
	//reads frequency number, step size and flags from Register 6
	private void getReg6(String addressString) {

		// Register 6 as 8 binary characters, most significant first: characters 0 to 2 are the
		// frequency number, 3 and 4 the step code, 5 the modulator, 6 the external trigger, and 7
		// the external frequency reference. For example, AD is 10101101: frequency 5, step code 01
		// (index 1, 31.25 KHz), modulator 1, trigger 0, reference 1.
		String			reg6 = "";
		String			registerHexValue = ComPortAndLAN.queryRegister(addressString, "06");
		stepSize = -1;

		// On an empty reply or a decoding error, stepSize stays -1 while frequencyNo and the flags
		// keep their previous text. refreshBasicSettingsDialog relies on the -1 to reject the
		// read.
		if (registerHexValue.length() != 0) {
			try {
				reg6 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
				reg6 = MiscUsefulMethods.zeroPadNumber(reg6, 8);
				frequencyNo = ""+(Integer.parseInt(reg6.substring(0,3), 2));	
				// The four two-bit codes cover every possible pair, so once the substring is
				// taken, stepSize ends between 0 and 3.
				if (reg6.substring(3,5).matches("00")) {
					stepSize = 0;
				} else if (reg6.substring(3,5).matches("01"))
				{
					stepSize = 1;  
				} else if (reg6.substring(3,5).matches("10"))
				{
					stepSize = 2;
				} else if (reg6.substring(3,5).matches("11"))
				{
					stepSize = 3;
				} 
				modulator = reg6.substring(5,6);
				externalTrigger = reg6.substring(6,7);
				externalFrequency = reg6.substring(7,8);
			} catch (Exception e) {

			}	
		}  
	}
	//reads the number of external hop steps from Register 35
	private void getExternalHopSteps(String addressString) {

		// Register 35 holds the hop count in hexadecimal, and it is shown in decimal, so 08
		// becomes "8".
		String			registerHexValue = ComPortAndLAN.queryRegister(addressString, "35");

		if (registerHexValue.length() != 0) {

			try {

				externalHops = ""+Integer.parseInt(registerHexValue, 16);
			} catch (Exception e) {
				externalHops = "";
			}	
		} else {
			externalHops = "";
		}

	}
	//reads frequency 0 from Register 0, 1, 2, 3
	private void getFrequency0(String addressString) {

		// The four registers are read from the most significant byte (03) down to the least (00)
		// and joined as hex before one parse. For example, 59, 68, 2F, 00 give 59682F00, which
		// Long.parseLong reads as 1500000000 Hz.
		String			registerHexValue = ComPortAndLAN.queryRegister(addressString, "03");

		if (registerHexValue.length() != 0) {

			frequency0 = ""+registerHexValue;
		} else {
			frequency0 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "02");

		// Checking frequency0 as well makes one empty reply clear the value for good, since every
		// later step then sees the empty string and also clears it.
		if (registerHexValue.length() != 0 && frequency0.length() != 0) {

			frequency0 += registerHexValue;
		} else {
			frequency0 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "01");

		if (registerHexValue.length() != 0 && frequency0.length() != 0) {

			frequency0 += registerHexValue;
		} else {
			frequency0 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "00");

		if (registerHexValue.length() != 0 && frequency0.length() != 0) {

			frequency0 += registerHexValue;

			try {
				// Parsed as long because the joined 32-bit value can exceed Integer.MAX_VALUE, as
				// FFFFFFFF does.
				frequency0 = ""+Long.parseLong(frequency0, 16);
			} catch (Exception e) {
				frequency0 = "";
			}	
		} else {
			frequency0 = "";
		}

	}
	//reads frequency 1 from Register 7, 8, 9, 10
	private void getFrequency1(String addressString) {

		// Same assembly as getFrequency0, with register 10 as the most significant byte and 07 as
		// the least.
		String			registerHexValue = ComPortAndLAN.queryRegister(addressString, "10");

		if (registerHexValue.length() != 0) {

			frequency1 = ""+registerHexValue;
		} else {
			frequency1 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "09");

		if (registerHexValue.length() != 0 && frequency1.length() != 0) {

			frequency1 += registerHexValue;
		} else {
			frequency1 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "08");

		if (registerHexValue.length() != 0 && frequency1.length() != 0) {

			frequency1 += registerHexValue;
		} else {
			frequency1 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "07");

		if (registerHexValue.length() != 0 && frequency1.length() != 0) {

			frequency1 += registerHexValue;

			try {
				frequency1 = ""+Long.parseLong(frequency1, 16);
			} catch (Exception e) {
				frequency1 = "";
			}	
		} else {
			frequency1 = "";
		}

	}
	//reads frequency 2 from Register 11, 12, 13, 14
	private void getFrequency2(String addressString) {

		// Registers 14 down to 11, most significant first, joined and parsed as in getFrequency0.
		String			registerHexValue = ComPortAndLAN.queryRegister(addressString, "14");

		if (registerHexValue.length() != 0) {

			frequency2 = ""+registerHexValue;
		} else {
			frequency2 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "13");

		if (registerHexValue.length() != 0 && frequency2.length() != 0) {

			frequency2 += registerHexValue;
		} else {
			frequency2 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "12");

		if (registerHexValue.length() != 0 && frequency2.length() != 0) {

			frequency2 += registerHexValue;
		} else {
			frequency2 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "11");

		if (registerHexValue.length() != 0 && frequency2.length() != 0) {

			frequency2 += registerHexValue;

			try {
				frequency2 = ""+Long.parseLong(frequency2, 16);
			} catch (Exception e) {
				frequency2 = "";
			}	
		} else {
			frequency2 = "";
		}

	}
	//reads frequency 3 from Register 15, 16, 17, 18
	private void getFrequency3(String addressString) {

		// Registers 18 down to 15, most significant first, joined and parsed as in getFrequency0.
		String			registerHexValue = ComPortAndLAN.queryRegister(addressString, "18");

		if (registerHexValue.length() != 0) {

			frequency3 = ""+registerHexValue;
		} else {
			frequency3 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "17");

		if (registerHexValue.length() != 0 && frequency3.length() != 0) {
			frequency3 += registerHexValue;
		} else {
			frequency3 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "16");

		if (registerHexValue.length() != 0 && frequency3.length() != 0) {

			frequency3 += registerHexValue;
		} else {
			frequency3 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "15");

		if (registerHexValue.length() != 0 && frequency3.length() != 0) {

			frequency3 += registerHexValue;

			try {
				frequency3 = ""+Long.parseLong(frequency3, 16);
			} catch (Exception e) {
				frequency3 = "";
			}	
		} else {
			frequency3 = "";
		}

	}
	//reads frequency 4 from Register 19, 20, 21, 22
	private void getFrequency4(String addressString) {

		// Registers 22 down to 19, most significant first, joined and parsed as in getFrequency0.
		String			registerHexValue = ComPortAndLAN.queryRegister(addressString, "22");

		if (registerHexValue.length() != 0) {
			frequency4 = ""+registerHexValue;
		} else {
			frequency4 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "21");

		if (registerHexValue.length() != 0 && frequency4.length() != 0) {

			frequency4 += registerHexValue;
		} else {
			frequency4 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "20");

		if (registerHexValue.length() != 0 && frequency4.length() != 0) {

			frequency4 += registerHexValue;
		} else {
			frequency4 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "19");

		if (registerHexValue.length() != 0 && frequency4.length() != 0) {

			frequency4 += registerHexValue;

			try {
				frequency4 = ""+Long.parseLong(frequency4, 16);
			} catch (Exception e) {
				frequency4 = "";
			}	
		} else {
			frequency4 = "";
		}

	}
	//reads frequency 5 from Register 23, 24, 25, 26
	private void getFrequency5(String addressString) {

		// Registers 26 down to 23, most significant first, joined and parsed as in getFrequency0.
		String			registerHexValue = ComPortAndLAN.queryRegister(addressString, "26");

		if (registerHexValue.length() != 0) {
			frequency5 = ""+registerHexValue;
		} else {
			frequency5 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "25");

		if (registerHexValue.length() != 0 && frequency5.length() != 0) {

			frequency5 += registerHexValue;
		} else {
			frequency5 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "24");

		if (registerHexValue.length() != 0 && frequency5.length() != 0) {

			frequency5 += registerHexValue;
		} else {
			frequency5 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "23");

		if (registerHexValue.length() != 0 && frequency5.length() != 0) {

			frequency5 += registerHexValue;

			try {
				frequency5 = ""+Long.parseLong(frequency5, 16);
			} catch (Exception e) {
				frequency5 = "";
			}	
		} else {
			frequency5 = "";
		}

	}
	//reads frequency 6 from Register 27, 28, 29, 30
	private void getFrequency6(String addressString) {

		// Registers 30 down to 27, most significant first, joined and parsed as in getFrequency0.
		String			registerHexValue = ComPortAndLAN.queryRegister(addressString, "30");

		if (registerHexValue.length() != 0) {
			frequency6 = ""+registerHexValue;
		} else {
			frequency6 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "29");

		if (registerHexValue.length() != 0 && frequency6.length() != 0) {

			frequency6 += registerHexValue;
		} else {
			frequency6 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "28");

		if (registerHexValue.length() != 0 && frequency6.length() != 0) {

			frequency6 += registerHexValue;
		} else {
			frequency6 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "27");

		if (registerHexValue.length() != 0 && frequency6.length() != 0) {

			frequency6 += registerHexValue;

			try {
				frequency6 = ""+Long.parseLong(frequency6, 16);
			} catch (Exception e) {
				frequency6 = "";
			}	
		} else {
			frequency6 = "";
		}

	}
	//reads frequency 7 from Register 31, 32, 33, 34
	private void getFrequency7(String addressString) {

		// Registers 34 down to 31, most significant first, joined and parsed as in getFrequency0.
		String			registerHexValue = ComPortAndLAN.queryRegister(addressString, "34");

		if (registerHexValue.length() != 0) {
			frequency7 = ""+registerHexValue;
		} else {
			frequency7 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "33");

		if (registerHexValue.length() != 0 && frequency7.length() != 0) {

			frequency7 += registerHexValue;
		} else {
			frequency7 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "32");

		if (registerHexValue.length() != 0 && frequency7.length() != 0) {

			frequency7 += registerHexValue;
		} else {
			frequency7 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "31");

		if (registerHexValue.length() != 0 && frequency7.length() != 0) {

			frequency7 += registerHexValue;

			try {
				frequency7 = ""+Long.parseLong(frequency7, 16);

			} catch (Exception e) {
				frequency7 = "";
			}	
		} else {
			frequency7 = "";
		}

	}
	//sets Registers 4 and 5 with information from Basic Settings Dialog fields
	private void setReg4And5(String addressString) {
		// Validates the gain text and splits it over two registers: the top 2 of its 10 bits go to
		// the low bits of Register 5, and the other 8 go to Register 4. Gain 1000 is 1111101000,
		// so Register 5 gets 00000011 = 03 and Register 4 gets 11101000 = E8, which getReg4And5
		// reassembles into 1000.
		String	reg4Value = "", 
				reg5Value = "",
				tempGainControl = "";
		
		try {
			//validate the correct dialog input for Gain Control
			int gain = Integer.parseInt(gainControlTextfield.getText());
			// 1023 is the largest 10-bit value, so anything larger could not fit the
			// two-plus-eight bit split.
			if (gain<0 || gain > 1023) {
				messageToBeDisplayedRaw = "Please select a gain between 0 and 1023.";
				errorDialogTitle = "Gain Control Error";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				gainControlTextfield.requestFocus();
				// status 0 makes storeSettingInVelnoTor report failure, but the setters after this
				// one still run.
				status = 0;
				return;
			}
			//converts the entered dialog input into binary String, zero padded to 10 bits long
			tempGainControl = Integer.toBinaryString(Integer.parseInt(gainControlTextfield.getText()));
			// Padding to 10 puts the two top bits at positions 0 and 1. Gain 5 becomes 0000000101,
			// giving Register 5 = 00 and Register 4 = 05.
			tempGainControl = MiscUsefulMethods.zeroPadNumber(tempGainControl, 10);
			//the two MSBs of the gain go into the two low bits of Reg5
			reg5Value = "000000"+tempGainControl.substring(0,2);
			reg5Value = MiscUsefulMethods.convBinStringToHexString(reg5Value).toUpperCase();
			// Padding to two hex digits gives each register value a fixed width, so 3 becomes 03.
			reg5Value = MiscUsefulMethods.zeroPadNumber(reg5Value, 2);
			//assigns the next 8 bits after the first two of the register to end up in Reg4
			reg4Value = tempGainControl.substring(2, 10);
			reg4Value = MiscUsefulMethods.convBinStringToHexString(reg4Value).toUpperCase();
			reg4Value = MiscUsefulMethods.zeroPadNumber(reg4Value, 2);
			//sets the registers with the values entered from the basic settings dialog
			ComPortAndLAN.setRegister(addressString, "04", reg4Value);
			ComPortAndLAN.setRegister(addressString, "05", reg5Value);
		}
		catch (Exception e) {
			// Non-numeric or empty text reaches here through Integer.parseInt and shows a general
			// gain error.
			messageToBeDisplayedRaw = "Please select a valid gain value.";
			errorDialogTitle = "Gain Control Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			gainControlTextfield.requestFocus();
			status = 0;
			return;
		}
	}
	//sets Register 6 with information from Basic Settings Dialog
	private void setReg6(String addressString) {
		// Builds Register 6 from the dialog as the frequency-number bits, then two step bits, then
		// the modulator, external trigger and external reference bits, the order getReg6 decodes.
		// It returns early with status 0 if the blank step entry is selected or the frequency
		// number fails validation.
		String	tempStepSize = "";
		String	tempFreqNo = "";
		String	tempExTrig = "";
		String	tempExFreq = "";
		String	tempModulator = "";
		String	regValue = "";
		
		//checks the check box options
		//convert true to a value of 1
		if (externalFreqCheckBox.isSelected()) {
			tempExFreq = "1";
		} else {
			tempExFreq = "0";
		}
		//select from combo box options
		//first option selected  
		if (stepSizeComboBox.getSelectedIndex() == 0) {
			tempStepSize = "00";  		
		} else if (stepSizeComboBox.getSelectedIndex() == 1)	{
			tempStepSize = "01";
		} else if (stepSizeComboBox.getSelectedIndex() == 2)	{
			tempStepSize = "10";
		} else {
				// Index 3, the blank entry, reaches here. Because getReg6 shows that entry for
				// code 11, such a reading must be changed in the dialog before a store can
				// succeed.
				messageToBeDisplayedRaw = "Please select a valid Step Size.";
				errorDialogTitle = "Undetermined Step Size";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				stepSizeComboBox.requestFocus();
				status = 0;
				return; 
			}
		//verify the frequency No selection is correct
		tempFreqNo = frequencySelectionTextfield.getText();
		// validateFrequencyNo reports only by setting status to 0. Status is set to 1 first so its
		// result is seen alone, then restored so that a failure from an earlier setter is not
		// lost.
		int statusBeforeCheck = status;
		status = 1;
		validateFrequencyNo(tempFreqNo);
		if (status == 0) {
			return;
		}
		status = statusBeforeCheck;

		if (externalTriggerCheckBox.isSelected()) {
			tempExTrig = "1";
		} else {
			tempExTrig = "0";
		}
		
		if (modulatorCheckBox.isSelected()) {
			tempModulator = "1";
		} else {
			tempModulator = "0";
		}
		//appends the values of the five dialog components with input from the check boxes/combo boxes, and converts it to hexString
		try {
		// The frequency number text is converted from hex to binary and the five flag bits are
		// appended, then the whole string is turned back into hex. getReg6 expects the result to
		// be 8 bits with the frequency number in the top three.
		regValue = 	MiscUsefulMethods.convHexStringToBinString(tempFreqNo)
					+tempStepSize+tempModulator+tempExTrig+tempExFreq;
		regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
		regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
		ComPortAndLAN.setRegister(addressString, "06", regValue);
		}
		catch (Exception e) {
			status = 0;
		}
		
	}
	//sets Register 35 with information from Basic Settings Dialog
	private void setExternalHopSteps(String addressString) {
      
      // The hop text must pass validateExternalFrequencyHops, which shows its own message. This
      // method then only moves focus and marks the failure.
      String regValue = "";
      
      try {
    	  //validate the dialog input values
    	  if (validateExternalFrequencyHops(noOfFrequencyStepsTextfield.getText()) == 0) {
    		  noOfFrequencyStepsTextfield.requestFocus();
    		  status = 0;
    		  return;
    	  }
    	  // Sent as hex, padded to two digits, so "5" goes out as "05" and "10" as "0A", and
    	  // getExternalHopSteps reads either back as typed.
    	  regValue = MiscUsefulMethods.zeroPadNumber(Integer.toHexString(Integer.parseInt(noOfFrequencyStepsTextfield.getText(), 10)), 2).toUpperCase();
    	  ComPortAndLAN.setRegister(addressString, "35", regValue);
      }
      catch (Exception e) {
    	  status = 0;
      }
 	}
	//sets Register 0 through 3 with information from Basic Settings Dialog
	private void setFrequency0(String addressString) {
		
		// Rounds the typed hertz value down to the selected step, writes the rounded value back
		// into the field, then splits its eight hex digits over Registers 00 to 03, least
		// significant byte first. For 1500000000 with a 100 KHz step the value is unchanged and
		// gives 59682F00, so 00 gets 00, 01 gets 2F, 02 gets 68 and 03 gets 59.
		String regValue = "";
		
		try {
			regValue 			= MiscUsefulMethods.zeroPadNumber(frequency0Textfield.getText(), 9);
			// Long.parseLong throws on text that is not digits before validateFrequency runs, so
			// such text lands in the catch and sets status 0 without a message.
			long regValueLong 	= Long.parseLong(regValue);
		      
			regValueLong = integerFrequency(regValueLong);
			//ensure correct input from the dialog
			if (validateFrequency(frequency0Textfield.getText()) == 0) {
				frequency0Textfield.requestFocus();
				return;
			}

			// The rewritten text is what validateFrequencyNo later compares with "0", and it shows
			// the user the value that was sent.
			frequency0Textfield.setText(""+regValueLong);
			regValue = Long.toHexString(regValueLong);
			// Eight hex digits are four bytes, and zero padding keeps each byte as a fixed pair.
			// For example, 100000 (186A0) becomes 000186A0.
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

			ComPortAndLAN.setRegister(addressString, "00", regValue.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "01", regValue.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "02", regValue.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "03", regValue.substring(0, 2).toUpperCase());
		}
		catch (Exception e) {
			status = 0;
		}
		  
	}
	//sets Register 7 through 10 with information from Basic Settings Dialog
	private void setFrequency1(String addressString) {
		      
		String regValue = "";
		
		try {
			// Same steps as setFrequency0, with the least significant byte in Register 07 and the
			// most significant in Register 10.
			regValue 	= MiscUsefulMethods.zeroPadNumber(frequency1Textfield.getText(), 9);
			
			long regValueLong 	= Long.parseLong(regValue);
			regValueLong = integerFrequency(regValueLong);
			
			if (validateFrequency(frequency1Textfield.getText()) == 0) {
				frequency1Textfield.requestFocus();
				return;
			}
			frequency1Textfield.setText(""+regValueLong);
			regValue = Long.toHexString(regValueLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

			ComPortAndLAN.setRegister(addressString, "07", regValue.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "08", regValue.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "09", regValue.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "10", regValue.substring(0, 2).toUpperCase());
		}
		catch (Exception e) {
			status = 0;
		}
	  
	}
	//sets Register 11 through 14 with information from Basic Settings Dialog
	private void setFrequency2(String addressString) {
		String regValue = "";
		
		try {
			// Same steps as setFrequency0, with bytes going to Registers 11 (least significant)
			// through 14.
			regValue 			= MiscUsefulMethods.zeroPadNumber(frequency2Textfield.getText(), 9);
			long regValueLong 	= Long.parseLong(regValue);
		      
			regValueLong = integerFrequency(regValueLong);
			
			if (validateFrequency(frequency2Textfield.getText()) == 0) {
				frequency2Textfield.requestFocus();
				return;
			}
			
			frequency2Textfield.setText(""+regValueLong);
			regValue = Long.toHexString(regValueLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

			ComPortAndLAN.setRegister(addressString, "11", regValue.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "12", regValue.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "13", regValue.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "14", regValue.substring(0, 2).toUpperCase());
		}
		catch (Exception e) {
			status = 0;
		}
	
	}
	//sets Register 15 through 18 with information from Basic Settings Dialog
	private void setFrequency3(String addressString) {
		String regValue = "";
		
		try {
			// Same steps as setFrequency0, with bytes going to Registers 15 (least significant)
			// through 18.
			regValue 			= MiscUsefulMethods.zeroPadNumber(frequency3Textfield.getText(), 9);
			long regValueLong 	= Long.parseLong(regValue);
		      
			regValueLong = integerFrequency(regValueLong);
			
			if (validateFrequency(frequency3Textfield.getText()) == 0) {
				frequency3Textfield.requestFocus();
				return;
			}
			
			frequency3Textfield.setText(""+regValueLong);
			regValue = Long.toHexString(regValueLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			  
			ComPortAndLAN.setRegister(addressString, "15", regValue.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "16", regValue.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "17", regValue.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "18", regValue.substring(0, 2).toUpperCase());
		}
		catch (Exception e) {
			status = 0;
		}
		
	}
	//sets Register 19 through 22 with information from Basic Settings Dialog
	private void setFrequency4(String addressString) {
		String regValue = "";
		
		try {
			// Same steps as setFrequency0, with bytes going to Registers 19 (least significant)
			// through 22.
			regValue 			= MiscUsefulMethods.zeroPadNumber(frequency4Textfield.getText(), 9);
			long regValueLong 	= Long.parseLong(regValue);
		      
			regValueLong = integerFrequency(regValueLong);
			
			if (validateFrequency(frequency4Textfield.getText()) == 0) {
				frequency4Textfield.requestFocus();
				return;
			}
        	  
			frequency4Textfield.setText(""+regValueLong);
			regValue = Long.toHexString(regValueLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			  
			ComPortAndLAN.setRegister(addressString, "19", regValue.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "20", regValue.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "21", regValue.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "22", regValue.substring(0, 2).toUpperCase());
		}
		catch (Exception e) {
			status = 0;
		}
		
	}
	//sets Register 23 through 26 with information from Basic Settings Dialog
	private void setFrequency5(String addressString) {
		String regValue = "";
		
		try {
			// Same steps as setFrequency0, with bytes going to Registers 23 (least significant)
			// through 26.
			regValue 			= MiscUsefulMethods.zeroPadNumber(frequency5Textfield.getText(), 9);
			long regValueLong 	= Long.parseLong(regValue);
		      
			regValueLong = integerFrequency(regValueLong);
			
			if (validateFrequency(frequency5Textfield.getText()) == 0) {
				frequency5Textfield.requestFocus();
				return;
			}
			
			frequency5Textfield.setText(""+regValueLong);
			regValue = Long.toHexString(regValueLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			  
			ComPortAndLAN.setRegister(addressString, "23", regValue.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "24", regValue.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "25", regValue.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "26", regValue.substring(0, 2).toUpperCase());
		}
		catch (Exception e) {
			status = 0;
		}
		
	}
	//sets Register 27 through 30 with information from Basic Settings Dialog
	private void setFrequency6(String addressString) {
		String regValue = "";
		
		try {
			// Same steps as setFrequency0, with bytes going to Registers 27 (least significant)
			// through 30.
			regValue 			= MiscUsefulMethods.zeroPadNumber(frequency6Textfield.getText(), 9);
			long regValueLong 	= Long.parseLong(regValue);
		      
			regValueLong = integerFrequency(regValueLong);
			
			if (validateFrequency(frequency6Textfield.getText()) == 0) {
				frequency6Textfield.requestFocus();
				return;
			}
			
			frequency6Textfield.setText(""+regValueLong);
			regValue = Long.toHexString(regValueLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			  
			ComPortAndLAN.setRegister(addressString, "27", regValue.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "28", regValue.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "29", regValue.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "30", regValue.substring(0, 2).toUpperCase());
		}
		catch (Exception e) {
			status = 0;
		}
		
	}
	//sets Register 31 through 34 with information from Basic Settings Dialog
	private void setFrequency7(String addressString) {
		String regValue = "";
		
		try {
			// Same steps as setFrequency0, with bytes going to Registers 31 (least significant)
			// through 34.
			regValue 			= MiscUsefulMethods.zeroPadNumber(frequency7Textfield.getText(), 9);
			long regValueLong 	= Long.parseLong(regValue);
		      
			regValueLong = integerFrequency(regValueLong);
			
			if (validateFrequency(frequency7Textfield.getText()) == 0) {
				frequency7Textfield.requestFocus();
				return;
			}
			
			frequency7Textfield.setText(""+regValueLong);
			regValue = Long.toHexString(regValueLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			  
			ComPortAndLAN.setRegister(addressString, "31", regValue.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "32", regValue.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "33", regValue.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "34", regValue.substring(0, 2).toUpperCase());
		}
		catch (Exception e) {
			status = 0;
		}
		
	}
	//validates the frequency No entered by user 
	private void validateFrequencyNo(String frequencySelectionString) {

		// Reports failure only by showing a message and setting status to 0. setReg6 reads status
		// straight after the call.
		int frequencySelection;
		try {
				// Parsed as hexadecimal, so "0" to "7" read as usual, "8" to "F" fail the range
				// check, and other text fails the parse.
				frequencySelection = Integer.parseInt(frequencySelectionString, 16);
				if (frequencySelection < 0 || frequencySelection > 7) {
					messageToBeDisplayedRaw = "Please select a frequency number between 0 and 7.";
					errorDialogTitle = "Incorrect frequency number selection";
					JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
					status = 0;
					return;
				}
			}catch (Exception e) {
				messageToBeDisplayedRaw = "Please select an integer between 0 and 7.";
				errorDialogTitle = "Number format exception";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				status = 0;
				return;
			}
		
		// matches("0") is true only when the field text is exactly "0", which setFrequency0 to
		// setFrequency7 write after rounding a value below one step down to 0. The chosen slot
		// must not be such an unused frequency.
		if ((frequencySelection == 0 && frequency0Textfield.getText().matches("0")) || 
				(frequencySelection == 1 && frequency1Textfield.getText().matches("0")) || 
				(frequencySelection == 2 && frequency2Textfield.getText().matches("0")) || 
				(frequencySelection == 3 && frequency3Textfield.getText().matches("0")) || 
				(frequencySelection == 4 && frequency4Textfield.getText().matches("0")) || 
				(frequencySelection == 5 && frequency5Textfield.getText().matches("0")) ||
				(frequencySelection == 6 && frequency6Textfield.getText().matches("0")) ||
				(frequencySelection == 7 && frequency7Textfield.getText().matches("0"))) {
				
				messageToBeDisplayedRaw = "Please select a non-zero frequency.";
				errorDialogTitle = "Frequency error";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				frequencySelectionTextfield.requestFocus();
				status = 0;
				return;
		}
		
	}
	//validates that the entered values for a frequency is within range
	private int validateFrequency(String frequencyString) {


		try {
			// Integer.parseInt is enough because the upper limit 1740000000 is below
			// Integer.MAX_VALUE. Text above Integer.MAX_VALUE fails the parse and is treated as
			// non-numeric.
			int frequency = Integer.parseInt(frequencyString, 10);  
		
			// 0 is accepted as an unused slot. Outside 1500000000 to 1740000000, only a warning is
			// shown and 1 is still returned.
			if (frequency != 0 && (frequency < 1500000000 || frequency > 1740000000) ) {
				messageToBeDisplayedRaw = "Please select frequency between 1500 MHz or 1740 MHz.";
				errorDialogTitle = "Frequency selection out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
			}
		}catch (Exception e) {
			messageToBeDisplayedRaw = "Please select a decimal number for frequency.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			status = 0;
			return 0;
		}
	return 1;	
	}
	//validates that the user enters the correct number of external frequency hops
	private int validateExternalFrequencyHops(String externalfrequencyHopsString) {

		try {
				// With External Trigger unticked, any decimal integer passes; with it ticked, the
				// value must be 1 to 8. Both failures show a message, and the caller sets status.
				int externalfrequencyHops = Integer.parseInt(externalfrequencyHopsString, 10);  

				if (externalTriggerCheckBox.isSelected() && (externalfrequencyHops < 1 || externalfrequencyHops > 8)) {
					messageToBeDisplayedRaw = "Please select Number of external frequency hops between 1 and 8.";
					errorDialogTitle = "Incorrect number of external frequency hops";
					JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
					return 0;
				}   
		} catch (Exception e) {

				messageToBeDisplayedRaw = "Please select a decimal number.";
				errorDialogTitle = "Number format exception";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				return 0;
		}
		        return 1;
	}
	//rounds a frequency down to a multiple of the selected step size
	private long integerFrequency(long regValueLong) {
		//100kHz step size
		if (stepSizeComboBox.getSelectedIndex() == 0){
	          // Integer division drops the remainder, so the value rounds down. With the 100 KHz
	          // step, 1575420000 becomes 1575400000.
	          regValueLong = (((regValueLong/100000)*100000));
	    }
	    //31.25kHz step size
        else if (stepSizeComboBox.getSelectedIndex() == 1){
	          // 1575420000 / 31250 truncates to 50413, and 50413 times 31250 gives 1575406250.
	          regValueLong = (((regValueLong/31250)*31250));
	    }
	    //25kHz step size
        else if (stepSizeComboBox.getSelectedIndex() == 2){
	          regValueLong = (((regValueLong/25000)*25000));
        }
	// With index 3 none of the branches runs and the value comes back unchanged; setReg6 then
	// refuses that selection.
	return regValueLong;
	}

}
