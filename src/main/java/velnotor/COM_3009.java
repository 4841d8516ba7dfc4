package velnotor;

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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

class COM_3009 extends VelnoTor_Module {

	// basic settings relevant variables
	private JPanel mainPanel, frequencyPanel, buttonPanel;
	private JButton applyButton, okButton, advanceButton, cancelButton;
	private int address;
	private String addressString;
	private JTextField samplingFrequencyTextfield;
	private JCheckBox internalClockCheckBox, ddrCheckBox;

	// values read from the com-block, and texts for message dialogs
	private String samplingFrequency, internalClock, ddrMode;
	private String messageToBeDisplayedRaw, errorDialogTitle;
	private int status=1; // initialised to successful operation

	// this constructor will provide the defaults for the module
	public COM_3009(String revision_in, String option_in, int responseCameFromPort_in) {
		// major details
		blockID = "COM3009"; // the block model number
		velnoTorDescriptiveName = "Dual Analog to Digital Converter";
		// Five registers, 00 to 04. 00 to 03 hold the 32-bit sampling frequency and 04 holds the
		// DDR and clock bits.
		numberOfRegisters = 5; // registers used by the com-module from firmware
		numberOfStatusRegisters = 1;
		canUpdateFirmware = false;
		noOfSectors = 0;

		velnoTorPlatform = ImportantConstants.COM3008;
		hasBasicSettings = true;

		// these are values that need to be set differently for each module
		revision = revision_in; // the revision of the com-module
		option = option_in; // the option of the com-module
		responseCameFromPort = responseCameFromPort_in; // the serialport corresponding to the velnotor
	}//End of constructor----------------------------------------------------------------------------------------------------------------------

	// to make and show the settings dialog
	public void basicSettingsDialog() {
		// get the address of the tree node that was clicked upon
		address = SetupTree.getAddressOfSelectedNode();
		// convert the address to a three-digit form
		addressString = MiscUsefulMethods.zeroPadNumber(address, 3);

		// if the settings dialog is not yet created, create it
		if (basicSettingsDialog == null) {

			// Setup ADC Frequency dialog with a name
			basicSettingsDialog = new JDialog(MainFrame.mainFrame, blockID + " " + velnoTorDescriptiveName + " Basic Settings", false);
            basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

			// create the panel to be added to the dialog
			mainPanel = new JPanel();
			mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10)); // to add some spacing around the actual panel content
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
			basicSettingsDialog.getContentPane().add(mainPanel);

			// add panel for sampling frequency settings and a titled border to it
			frequencyPanel = new JPanel();
			frequencyPanel.setBorder(new TitledBorder(new EtchedBorder()));
			frequencyPanel.setLayout(new GridLayout(3,1));
			mainPanel.add(frequencyPanel);

			// add button panel at the bottom and program to it
			buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10)); // arrangement with some vgap between buttons
			mainPanel.add(buttonPanel);

			// -----------------------------------------
			// the section where sampling frequency is selected
			// panel for sampling frequency part
			JPanel samplingFrequencyPanel = new JPanel();

			// adjust some spacing around its contents
			samplingFrequencyPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

			// write sampling frequency label to sampling frequency panel
			JLabel samplingFrequencyLabel = new JLabel("ADC Sampling Frequency:", JLabel.LEFT);
			samplingFrequencyPanel.add(samplingFrequencyLabel);

			frequencyPanel.add(samplingFrequencyPanel);

			// text field for sampling frequency and show some hz after it
			samplingFrequencyTextfield = new JTextField(9);
			samplingFrequencyTextfield.setHorizontalAlignment(JTextField.RIGHT); // to right justify
			samplingFrequencyPanel.add(samplingFrequencyTextfield);

			// units for the sampling frequency
			JLabel hzLabel = new JLabel("Hz");
			samplingFrequencyPanel.add(hzLabel);

			// -------------------------------------
			// the sections where internal clock and ddr mode is selected
			// panel for internal clock selection panel
			JPanel internalClockCheckBoxPanel = new JPanel();
			// adjust some spacing around its contents
			internalClockCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			internalClockCheckBox = new JCheckBox("Internal ADC Sampling Clock");
			internalClockCheckBoxPanel.add(internalClockCheckBox);
			frequencyPanel.add(internalClockCheckBoxPanel);

			// panel for ddr mode selection panel
			JPanel ddrCheckBoxPanel = new JPanel();
			// adjust some spacing around its contents
			ddrCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			ddrCheckBox = new JCheckBox("DDR Output Interface");
			ddrCheckBoxPanel.add(ddrCheckBox);
			frequencyPanel.add(ddrCheckBoxPanel);

			// ---------------------------------------
			// program the buttons
			// button width
			int horizButtonSize = 75;
			
			// adjust button options
			applyButton = new JButton("Apply");
			applyButton.setPreferredSize(new Dimension(75, 30));
			buttonPanel.add(applyButton);
			// Blocks other pressing of apply until a unblock if we chose to send
			applyButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// This flag is shared through MainFrame, so only one button action runs at a
					// time. The check and the set both happen on the event thread, and finished()
					// clears the flag when the worker ends.
					if (MainFrame.aButtonIsAlreadyPressed == false) {
						MainFrame.aButtonIsAlreadyPressed = true;
						SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {
								settingsExecute(false);
								return ""; // return value not used
							}
							public void finished() {
								MainFrame.aButtonIsAlreadyPressed = false;
							}
						};
						swingWorker.start(); // Also calls construct on swingworker
					}
				}
			});

			okButton = new JButton("Ok");
			okButton.setPreferredSize(new Dimension(75, 30));
			buttonPanel.add(okButton);
			// Blocks other pressing of OK until a unblock if we chose to send
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (MainFrame.aButtonIsAlreadyPressed == false) {
						MainFrame.aButtonIsAlreadyPressed = true;
						SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {
								settingsExecute(true);
								return ""; // return value not used
							}
							public void finished() {
								MainFrame.aButtonIsAlreadyPressed = false;
							}
						};
						swingWorker.start(); // Also calls construct on swingworker
					}
				}
			});

			advanceButton = new JButton("Advanced");
			advanceButton.setPreferredSize(new Dimension(75, 30));
			buttonPanel.add(advanceButton);
			// Blocks other pressing of Advanced until a unblock if we chose to bring up the dialog
			advanceButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (MainFrame.aButtonIsAlreadyPressed == false) {
						MainFrame.aButtonIsAlreadyPressed = true;
						SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {
								// make and display the advanced settings dialog
								SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode() - 1].createAndShowSettingsDialog();

								// make this module disappear
								if (basicSettingsDialog != null) {
									basicSettingsDialog.setVisible(false);
								}

								return ""; // return value not used
							}
							public void finished() {
								MainFrame.aButtonIsAlreadyPressed = false;
							}
						};
						swingWorker.start(); // Also calls construct on swingworker
					}
				}
			});

			cancelButton = new JButton("Cancel");
			cancelButton.setPreferredSize(new Dimension(75, 30));
			buttonPanel.add(cancelButton);
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Cancel only hides the dialog without touching the module. The next open
					// refreshes the fields from the registers.
					basicSettingsDialog.setVisible(false); 
				}
			});

			// ---------- make the dialog -----------------
			// pack the dialog
			basicSettingsDialog.pack(); // Resizes automatically to smallest possible containing all components.
			basicSettingsDialog.setResizable(true);

			// Center the dialog window on the screen
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			// This centers the dialog on the screen. A 1920x1080 screen and a 400x200 dialog give
			// x = 760 and y = 440.
			int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth()) / 2),
			y = (int) ((d.getHeight() - basicSettingsDialog.getHeight()) / 2);
			basicSettingsDialog.setLocation(x, y);
		}

		// if settings could be refreshed in the dialog, show the dialog
		// If we can't communicate with hardware we don't try to show dialog
		if (refreshBasicSettingsDialog() > 0) {
			try {
				samplingFrequencyTextfield.setText(samplingFrequency);
				
				// if internal clock is 1, set checkbox to selected
				if (internalClock.matches("1")) {
					internalClockCheckBox.setSelected(true);
				}
				else {
					internalClockCheckBox.setSelected(false);
				}

				// if ddr mode is 1, set checkbox to selected
				if (ddrMode.matches("1")) {
					ddrCheckBox.setSelected(true);
				}
				else {
					ddrCheckBox.setSelected(false);
				}

			}
			catch (Exception e) {
				MiscUsefulMethods.handleException(e, basicSettingsDialog);
			}

			// unhide the dialog
			basicSettingsDialog.setVisible(true);
		}//If we could refresh

	}//End of basicSettingsDialog ------------------------------------------------------------------------

	// to execute settings change
	private void settingsExecute(boolean okWasPressed) {
		// try changing settings
		if (storeSettingInVelnoTor() > 0) {
			// if ok was pressed, close the dialog
			if (okWasPressed == true) {
				basicSettingsDialog.setVisible(false);
			}
			// instead scroll the cursor to sampling frequency number to indicate which part is being changed
			else {
				// After Apply the dialog stays open and focus returns to the frequency field.
				samplingFrequencyTextfield.requestFocus();
			}
		}
	}//End of settingsExecute ------------------------------------------------------------------------

	// to get the parameters from the com-block and fill up the basic settings dialog
	private int refreshBasicSettingsDialog() {
		try {
			// get bytes 3,2,1,0 (most significant to least) and reg4
			getSamplingFrequency(addressString);
			getReg4(addressString);

			// An empty string means a frequency read came back blank or the combined hex
			// would not parse. Returning 0 keeps the dialog hidden.
			if (samplingFrequency.matches("")) {
				return 0; // couldn't read the default correctly
			}
		}
		catch (Exception e) {
			return 0;
		}

		// success, now repaint the dialog
		basicSettingsDialog.repaint();

		return 1;
	}//End of refreshBasicSettingsDialog ------------------------------------------------------------------------------------------------

	// to store the settings into the com-block
	private int storeSettingInVelnoTor() {
		try {
			// start each store as successful
			status = 1;

			// validate frequency before any register is written; out of range values only give a warning
			if (validateFrequency(samplingFrequencyTextfield.getText()) == 0) {
				samplingFrequencyTextfield.requestFocus();
				// message dialog already taken care of
				return 0;
			}

			// set reg4 and bytes 3,2,1,0 (most significant to least)
			setReg4(addressString);
			setSamplingFrequency(addressString);

			// return whether the store succeeded
			if (status != 0) {
				return 1;
			}
			else {
				// message dialog box already taken care of
				return 0;
			}
		}
		catch (Exception e) {
			return 0;
		}
	}//End of storeSettingInVelnoTor ---------------------------------------------------------------------------------------------

	// to get the data from register 4
	private void getReg4(String addressString) {

		String reg4 = "";
		// read register 4 and get the hexString
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "04");
		// check that we have contents
		if (registerHexValue.length() != 0) {
			try {
				// convert the hex to binary
				reg4 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
				// Padding to 8 characters fixes the bit positions. Index 6 is bit 1 (DDR) and
				// index 7 is bit 0 (internal clock). For example "02" becomes "00000010", so DDR
				// is "1" and the clock is "0".
				reg4 = MiscUsefulMethods.zeroPadNumber(reg4, 8);
				ddrMode = reg4.substring(6,7);
				// If the read is blank or fails, ddrMode and internalClock keep their earlier
				// values. Before any successful read they are null.
				internalClock = reg4.substring(7,8);
			}
			catch (Exception e) {
			}
		}

	}//End of getReg4

	// to get the data into the dialog for sampling frequency
	// register 3 = MSB, 0 = LSB
	private void getSamplingFrequency(String addressString) {
		// Make combined register string. After that get the decimal number
		// read MSB byte and get the hexString
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "03");
		// check that we have contents
		if (registerHexValue.length() != 0) {
			samplingFrequency = registerHexValue + "";
		}
		else {
			// A blank read clears the value and stops reading the remaining registers, so any
			// blank or unparsable read leaves it empty.
			samplingFrequency = "";
			return;
		}

		// read byte 2 and get the hexString
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "02");
		// check that we have contents
		if (registerHexValue.length() != 0) {
			samplingFrequency = samplingFrequency + registerHexValue;
		}
		else {
			samplingFrequency = "";
			return;
		}

		// read byte 1 and get the hexString
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "01");
		// check that we have contents
		if (registerHexValue.length() != 0) {
			samplingFrequency = samplingFrequency + registerHexValue;
		}
		else {
			samplingFrequency = "";
			return;
		}

		// read byte 0 and get the hexString
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "00");
		// check that we have contents
		if (registerHexValue.length() != 0) {
			samplingFrequency = samplingFrequency + registerHexValue;
			// now that we have the combined value, convert to a decimal value
			try {
				// Registers are joined most significant first before parsing. For example
				// "03","DF","D2","40" gives "03DFD240", which is 65000000.
				samplingFrequency = Long.parseLong(samplingFrequency ,16) + "";
			}
			catch (Exception e) {
				samplingFrequency = "";
			}
		}
		else {
			samplingFrequency = "";
		}
	}//End of getSamplingFrequency --------------------------------------

	// to set the values of register 4, set it only for ddr and internal clock
	private void setReg4(String addressString) {
		String tempddrMode = "";
		String tempInClock = "";
		String regValue = "";

		//Get value of temporal registers from the return from the check boxes
		if (internalClockCheckBox.isSelected()) {
			tempInClock = "1";
		}
		else {
			tempInClock = "0";
		}

		if (ddrCheckBox.isSelected()) {
			tempddrMode = "1";
		}
		else {
			tempddrMode = "0";
		}

		try {
			// This mirrors the bit layout read in getReg4. DDR on with the clock off gives
			// "00000010", which becomes hex "2" and is padded to "02".
			regValue = "000000" + tempddrMode + tempInClock + "";
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			// zero pad number
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			ComPortAndLAN.setRegister(addressString, "04", regValue);
		}
		catch (Exception e) {
			// set status to unsuccessful store
			status = 0;
		}
	}//End of setReg4 -----------------------------------------------

	// to set the values of registers 0,1,2,3 for sampling frequency
	private void setSamplingFrequency(String addressString) {
		String regValue = "";

		try {
			// take the contents of the textfield as an number
			long regValueLong = Long.parseLong(samplingFrequencyTextfield.getText());

			// now convert from decimal to hex
			regValue = Long.toHexString(regValueLong);

			// ensure that the hex string is 8 characters long (4 bytes for 32 bit)
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

			// now, split into 8-bit pieces and store
			ComPortAndLAN.setRegister(addressString, "00", regValue.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "01", regValue.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "02", regValue.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "03", regValue.substring(0, 2).toUpperCase());
		}
		catch (Exception e) {
			// set status to unsuccessful store
			status = 0;
		}
	}//End of setSamplingFrequency -----------------------------------------------

	// to validate the frequency
	private int validateFrequency(String frequencyString) {
		// this function will check whether the frequency entered by the user is with bounds or not
		long frequency;
		try {
			// first convert to long
			frequency = Long.parseLong(frequencyString, 10);

			// a frequency that does not fit the four 8-bit registers cannot be stored
			if (frequency < 0 || frequency > 0xFFFFFFFFL) {
				messageToBeDisplayedRaw = "Sampling frequency must be between 0 and 4294967295 Hz.";
				errorDialogTitle = "Frequency selection out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				// set status to unsuccessful store
				status = 0;
				return 0;
			}

			// if the frequency disables adc sampling, return valid
			if (frequency == 0) {
				return 1;
			}
			// if ddr is used, there is a different frequency limit
			if (ddrCheckBox.isSelected()) {
				// see if the frequency is b/w 80 and 130 MSamples or not
				if (frequency >= 80000000 && frequency <= 130000000) {
					return 1;
				}
				// warn the user and proceed further
				else {
					messageToBeDisplayedRaw = "Suggested frequency range is 80-130 MSamples/s.";
					errorDialogTitle = "Frequency selection out of range";
					// pop up that the value is outside the suggested range
					JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
					return 1;
				}					
			}
			else {
				// see if the frequency is b/w 40 and 65 MSamples or not
				if (frequency >= 40000000 && frequency <= 65000000) {
					return 1;
				}
				// warn the user and proceed further
				else {
					messageToBeDisplayedRaw = "Suggested frequency range is 40-65 MSamples/s.";
					errorDialogTitle = "Frequency selection out of range";
					JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
					return 1;
				}					
			}
		}
		// in case the user enters invalid frequency we give out a message
		catch (Exception e) {
			messageToBeDisplayedRaw = "Please select a decimal number for sampling frequency.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			// set status to unsuccessful store
			status = 0;
		}
		// return 0 when the frequency could not be parsed or cannot be stored
		return 0;
	}//end of validate frequency --------------------------------------------------------------------------

}// End of class COM_3009
