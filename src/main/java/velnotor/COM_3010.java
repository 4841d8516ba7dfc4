package velnotor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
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
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Builds a non-modal settings dialog for one receiver board, reads registers 00 to 14 to fill it,
 * and writes the edited values back to the same registers. The dialog is built once and reused,
 * while the board address is taken afresh from the selected tree node on each opening.
 */
class COM_3010 extends VelnoTor_Module {
	private JPanel mainPanel, frequencyPanel, buttonPanel;
	private JButton applyButton, okButton, advanceButton, cancelButton;

	/**
	 * Decimal address of the selected tree node; addressString is the same number zero-padded to
	 * three digits, and that is the form passed to every register query and write.
	 */
	private int address;
	private String addressString;

	private JTextField ifSynFrequencyTextfield;
	private JCheckBox internalClockCheckBox; // true = ON, false = OFF
	private JCheckBox adcEnableCheckBox;// true = ON, false = OFF
	private JComboBox lnbVoltageComboBox;
	private JTextField basebandGainTextfield;
	private JTextField lowpassFilterTextfield;
	private JTextField controlMessageTextfield;
	private JTextField controlMsgLengthTextfield;

	/**
	 * Values read back from the board by the get methods, kept as strings; an empty string marks a
	 * failed read, and refreshBasicSettingsDialog will not show the dialog when any of them is
	 * empty.
	 */
	private String ifSynFrequency;
	private String lowpassFilterFrequency;
	/**
	 * The sense is inverted relative to the check box: bit value "0" ticks internalClockCheckBox
	 * and "1" clears it, both in the fill code and in setReg4.
	 */
	private String internalClock;// 0 = ON, 1 = OFF
	private String basebandGain;
	private String lnbVoltage;// 00 = Off, 01 = 13 VDC, 10 = 18 VDC
	private String adcEnable; // 0 = OFF, 1 = ON
	private String lnbControlMessage;

	// Used for error messages
	private String messageToBeDisplayedRaw;
	private String errorDialogTitle;

	public COM_3010(String revision_in, String option_in, int responseCameFromPort_in) {
		blockID = "COM3010";
		velnoTorDescriptiveName = "[925 – 2175 MHz] Receiver";
		// Registers 00 through 14 are the ones this class reads and writes, fifteen in all.
		numberOfRegisters = 15;
		numberOfStatusRegisters = 8;
		canUpdateFirmware = false;// No bootloader so we cannot update firmware.
		noOfSectors = 0;// No sectors as we have no bootloader
		velnoTorPlatform = ImportantConstants.COM3010;
		hasBasicSettings = true;
		revision = revision_in;
		option = option_in;
		responseCameFromPort = responseCameFromPort_in;
	}

	public void basicSettingsDialog() {
		// Read before the null check so that a dialog built for an earlier node now talks to the
		// node selected at this moment.
		address = SetupTree.getAddressOfSelectedNode();
		addressString = MiscUsefulMethods.zeroPadNumber(address, 3);
		// Widgets are built only on the first call; later calls go straight to the refresh and
		// reuse the same dialog and fields.
		if (basicSettingsDialog == null) {
			basicSettingsDialog = new JDialog(MainFrame.mainFrame, blockID + " " + velnoTorDescriptiveName + " Basic Settings", false);
			basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

			mainPanel = new JPanel();
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
			basicSettingsDialog.getContentPane().add(mainPanel);

			frequencyPanel = new JPanel();
			frequencyPanel.setBorder(new TitledBorder(new EtchedBorder()));
			// Eight rows, one for each sub-panel added below, in this order: frequency, ADC
			// enable, internal clock, LNB voltage, baseband gain, lowpass filter, message length
			// and message.
			frequencyPanel.setLayout(new GridLayout(8, 1));
			mainPanel.add(frequencyPanel);

			// Button panel across bottom for all the buttons Apply, Cancel,
			// etc.
			buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
			mainPanel.add(buttonPanel);

			// Add the panel for the IF synthesizer frequency.
			JPanel ifSynFrequencyPanel = new JPanel();
			JLabel ifSynFrequencyLabel = new JLabel("IF synthesizer frequency:", SwingConstants.LEFT);
			ifSynFrequencyPanel.add(ifSynFrequencyLabel);
			frequencyPanel.add(ifSynFrequencyPanel);
			ifSynFrequencyTextfield = new JTextField(9);
			ifSynFrequencyTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			ifSynFrequencyTextfield.setToolTipText("925 - 2175 MHz, step size = 19.0735 Hz");
			ifSynFrequencyPanel.add(ifSynFrequencyTextfield);
			JLabel hzLabel = new JLabel("Hz");
			ifSynFrequencyPanel.add(hzLabel);

			JPanel adcEnableCheckBoxPanel = new JPanel();
			adcEnableCheckBox = new JCheckBox("ADC Enable");
			adcEnableCheckBoxPanel.add(adcEnableCheckBox);
			frequencyPanel.add(adcEnableCheckBoxPanel);
			JPanel internalClockCheckBoxPanel = new JPanel();
			internalClockCheckBox = new JCheckBox("Internal ADC Sampling Clock");
			internalClockCheckBox.setToolTipText("Only operational when ADC is enabled");
			internalClockCheckBoxPanel.add(internalClockCheckBox);
			frequencyPanel.add(internalClockCheckBoxPanel);

			JPanel lnbVoltagePanel = new JPanel();
			lnbVoltagePanel.add(new JLabel("LNB Supply Voltage:"));
			lnbVoltageComboBox = new JComboBox();
			lnbVoltageComboBox.setToolTipText("Warning: Enabling the LNB supply may cause damage to test equipment.");
			lnbVoltagePanel.add(lnbVoltageComboBox);
			frequencyPanel.add(lnbVoltagePanel);
			// The combo index doubles as the register encoding: setReg4 maps indices 0, 1 and 2 to
			// bits "00", "01" and "10", and the fill code maps them back.
			String[] lnbVoltageOptions = { "OFF", "+13VDC", "+18VDC" };
			for (int i = 0; i < lnbVoltageOptions.length; i++) {
				lnbVoltageComboBox.addItem(lnbVoltageOptions[i]);
			}

			JPanel basebandGainPanel = new JPanel();
			basebandGainPanel.add(new JLabel("Baseband Gain:"));
			frequencyPanel.add(basebandGainPanel);
			basebandGainTextfield = new JTextField(8);
			basebandGainTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			basebandGainTextfield.setToolTipText("0 - 15 dB, step size = 1 dB");
			basebandGainPanel.add(basebandGainTextfield);
			basebandGainPanel.add(new JLabel("dB"));

			JPanel lowpassFilterPanel = new JPanel();
			lowpassFilterPanel.add(new JLabel("Lowpass Filter:"));
			frequencyPanel.add(lowpassFilterPanel);
			lowpassFilterTextfield = new JTextField(8);
			lowpassFilterTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			lowpassFilterTextfield.setToolTipText("4000 - 39960 kHz, step size = 290 kHz");
			lowpassFilterPanel.add(lowpassFilterTextfield);
			lowpassFilterPanel.add(new JLabel("kHz"));

			JPanel controlMsgLengthPanel = new JPanel();
			controlMsgLengthPanel.add(new JLabel("LNB Control Message Length:"));
			frequencyPanel.add(controlMsgLengthPanel);
			controlMsgLengthTextfield = new JTextField(1);
			controlMsgLengthTextfield.setToolTipText("Length must be 1 - 7 to send a message");
			controlMsgLengthTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			controlMsgLengthPanel.add(controlMsgLengthTextfield);
			controlMsgLengthPanel.add(new JLabel("Bytes"));

			JPanel controlMessagePanel = new JPanel();
			controlMessagePanel.add(new JLabel("LNB Control Message:"));
			frequencyPanel.add(controlMessagePanel);
			// Fourteen columns match the largest message, seven bytes at two hex characters each.
			controlMessageTextfield = new JTextField(14);
			controlMessageTextfield.setToolTipText("Bytes are sent from left to right, up to the specified length");
			controlMessageTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			controlMessagePanel.add(controlMessageTextfield);
			controlMessagePanel.add(new JLabel("Hex (Left Aligned)"));

			int horizButtonSize = 75;// width in pixels.
			applyButton = new JButton("Apply");
			applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));// size
																				// in
																				// pixels.
			buttonPanel.add(applyButton);
			applyButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Flag shared through the main frame: it stays set until finished runs, so any
					// further Apply, Ok or Advanced click made before then is dropped, not queued.
					if (!MainFrame.aButtonIsAlreadyPressed) {
						MainFrame.aButtonIsAlreadyPressed = true;
						final SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {
								// false leaves the dialog open after a successful write.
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
			okButton.setPreferredSize(new Dimension(horizButtonSize, 30));// size
																			// in
																			// pixels.
			buttonPanel.add(okButton);
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (!MainFrame.aButtonIsAlreadyPressed) {
						MainFrame.aButtonIsAlreadyPressed = true;
						final SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {
								// true hides the dialog, but only when every step in
								// storeSettingInVelnoTor returned success.
								settingsExecute(true);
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
			advanceButton.setPreferredSize(new Dimension(85, 30));
			advanceButton.setToolTipText("Individual Register Configuration");
			buttonPanel.add(advanceButton);
			advanceButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (!MainFrame.aButtonIsAlreadyPressed) {
						MainFrame.aButtonIsAlreadyPressed = true;
						final SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {
								// The tree array is indexed from zero while node addresses start
								// at one, hence the minus one. The basic dialog is hidden only
								// after the register dialog has been opened.
								SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode() - 1].createAndShowSettingsDialog();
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
			cancelButton.setPreferredSize(new Dimension(horizButtonSize, 30));// size
																				// in
																				// pixels.
			buttonPanel.add(cancelButton);
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hides the dialog without writing anything and without checking the busy
					// flag; the edits stay in the fields until the next opening refreshes them.
					basicSettingsDialog.setVisible(false);
				}
			});

			// pack must run before the centering below so that getWidth and getHeight return the
			// laid-out size.
			basicSettingsDialog.pack();
			basicSettingsDialog.setResizable(true);// Allow the dialog to be
													// sized big enough to show
													// everything.
			// Center the Dialog on the screen.
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			// Half of the spare space on each axis; for example, a 1920-pixel-wide screen and a
			// 400-pixel dialog give x = 760.
			int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth()) / 2);
			int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight()) / 2);
			basicSettingsDialog.setLocation(x, y);
		}
		// Runs after the build because the refresh writes into controlMsgLengthTextfield and
		// repaints the dialog. When any read fails the dialog is not made visible, so partial data
		// is never shown.
		if (refreshBasicSettingsDialog() > 0) {
			// Fill Dialog up with the queried information.
			ifSynFrequencyTextfield.setText(ifSynFrequency);
			lowpassFilterTextfield.setText(lowpassFilterFrequency);
			// Any internalClock value other than "1" ticks the box.
			if (internalClock.matches("1")) {
				internalClockCheckBox.setSelected(false);
			} else {
				internalClockCheckBox.setSelected(true);
			}
			if (adcEnable.matches("1")) {
				adcEnableCheckBox.setSelected(true);
			} else {
				adcEnableCheckBox.setSelected(false);
			}
			// A value outside the three known codes, such as "11", falls back to OFF.
			if (lnbVoltage.matches("00")) {
				lnbVoltageComboBox.setSelectedIndex(0);
			} else if (lnbVoltage.matches("01")) {
				lnbVoltageComboBox.setSelectedIndex(1);
			} else if (lnbVoltage.matches("10")) {
				lnbVoltageComboBox.setSelectedIndex(2);
			} else {
				lnbVoltageComboBox.setSelectedIndex(0);
			}
			basebandGainTextfield.setText(basebandGain);
			lowpassFilterTextfield.setText(lowpassFilterFrequency);
			// The length field is not set here, because getLNBControlMessage already wrote
			// register 07 into it during the refresh.
			controlMessageTextfield.setText(lnbControlMessage);

			basicSettingsDialog.setVisible(true);
		}
	}

	/**
	 * Called from Ok and Apply.
	 */
	private void settingsExecute(boolean okWasPressed) {
		// Ok closes the dialog only on a return above zero. Any validation failure or declined
		// warning leaves the dialog open with focus on the field at fault.
		if (storeSettingInVelnoTor() > 0) {
			if (okWasPressed) {
				basicSettingsDialog.setVisible(false);
			}
		}
	}

	/**
	 * Queries registers 00 to 14 and returns 1 when every value came back, else 0. Each get method
	 * leaves empty strings in its fields on any failure, and the check below relies on that.
	 */
	private int refreshBasicSettingsDialog() {
		getIFSynFrequency(addressString);
		getReg4(addressString);
		getLowpassFilterFrequency(addressString);
		getLNBControlMessage(addressString);

		// The query is successful only if every value was read.
		if (ifSynFrequency.matches("") || adcEnable.matches("") || internalClock.matches("") || lnbVoltage.matches("")
				|| basebandGain.matches("") || lowpassFilterFrequency.matches("") || lnbControlMessage.matches("")) {
			return 0;
		}

		basicSettingsDialog.repaint();
		return 1;
	}

	private int storeSettingInVelnoTor() {
		int status = 1;

		// Writes in a fixed order: register 04, then the synthesizer (00 to 03), the filter (05,
		// 06) and the LNB message (07 onwards). The first step that returns 0 stops the chain, but
		// registers written before it keep their new values.
		status = setReg4(addressString);
		if (status > 0) {
			status = setIFSynFrequency(addressString);
			if (status > 0) {
				status = setLowpassFilterFrequency(addressString);
				if (status > 0) {
					// A length of 0 makes setLNBControlMessage return 1 without writing
					// anything, so Ok still closes the dialog.
					status = setLNBControlMessage(addressString);
					return status;// We have attempted to set all settings if this
								// point is reached. Otherwise return 0 for
								// at least 1 error.
				}
			}
		}
		return 0;
	}

	/**
	 * Read register 04 (baseband gain, LNB voltage, ADC enable, internal
	 * clock).
	 */
	private void getReg4(String addressString) {
		// Example: if the reply converts to "10100110", bits 7-4 "1010" give gain 10, bits 3-2
		// "01" give +13VDC, bit 1 "1" enables the ADC and bit 0 "0" means internal clock on.
		// Substring index 0 is bit 7.
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "04");
		if (registerHexValue.length() != 0) {
			// Convert response to binary and pad with zeros if necessary and
			// assign to global variables that we care about.
			try {
				String reg4 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
				// Padding to 8 keeps the fixed substring offsets valid when the binary form lacks
				// leading zeros; for example, "1111" becomes "00001111".
				reg4 = MiscUsefulMethods.zeroPadNumber(reg4, 8);
				adcEnable = reg4.substring(6, 7);
				internalClock = reg4.substring(7, 8);
				lnbVoltage = reg4.substring(4, 6);
				basebandGain = "" + Integer.parseInt(reg4.substring(0, 4), 2);
			} catch (Exception e) {
				// Failed to convert to binary or extract
				adcEnable = "";
				internalClock = "";
				lnbVoltage = "";
				basebandGain = "";
			}
		} else {// No response from boards
			adcEnable = "";
			internalClock = "";
			lnbVoltage = "";
			basebandGain = "";
		}
	}

	private void getIFSynFrequency(String addressString) {
		// Reads the four bytes most significant first, 03, 02, 01 then 00, appending each to the
		// hex string. Once any read comes back empty the string is cleared, and every later step
		// clears it too, because each condition also requires the string built so far to be
		// non-empty.
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "03");
		if (registerHexValue.length() != 0) {
			ifSynFrequency = registerHexValue + "";
		} else {// No response from boards
			ifSynFrequency = "";
		}
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "02");
		if (registerHexValue.length() != 0 && ifSynFrequency.length() != 0) {
			ifSynFrequency = ifSynFrequency + registerHexValue;
		} else {// No response from boards
			ifSynFrequency = "";
		}
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "01");
		if (registerHexValue.length() != 0 && ifSynFrequency.length() != 0) {
			ifSynFrequency = ifSynFrequency + registerHexValue;
		} else {// No response from boards
			ifSynFrequency = "";
		}
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "00");
		if (registerHexValue.length() != 0 && ifSynFrequency.length() != 0) {
			ifSynFrequency = ifSynFrequency + registerHexValue;
			// Convert Hex to decimal
			try {
				// Example: if the replies are "3B", "9A", "CA" and "13", the string "3B9ACA13"
				// parses to 1000000019, the decimal hertz value shown in the text field.
				ifSynFrequency = Long.parseLong(ifSynFrequency, 16) + "";
			} catch (Exception e) {
				// Failed to convert to decimal
				ifSynFrequency = "";
			}
		} else {// No response from boards
			ifSynFrequency = "";
		}
	}

	private void getLowpassFilterFrequency(String addressString) {
		// Register 06 holds the high byte and 05 the low byte, so "14" followed by "28" gives
		// "1428", which parses to 5160 kHz.
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "06");
		if (registerHexValue.length() != 0) {
			lowpassFilterFrequency = registerHexValue + "";
		} else {// No response from boards
			lowpassFilterFrequency = "";
		}
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "05");
		if (registerHexValue.length() != 0 && lowpassFilterFrequency.length() != 0) {
			lowpassFilterFrequency = lowpassFilterFrequency + registerHexValue;
			// Convert Hex to decimal
			try {
				lowpassFilterFrequency = Long.parseLong(lowpassFilterFrequency, 16) + "";
			} catch (Exception e) {
				// Failed to convert to decimal
				lowpassFilterFrequency = "";
			}
		} else {// No response from boards
			lowpassFilterFrequency = "";
		}
	}

	private void getLNBControlMessage(String addressString) {
		// Register 07, the length in bytes, goes straight into the length text field instead of a
		// field of this class. With no reply the field shows "0", which setLNBControlMessage
		// treats as nothing to send.
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "07");
		if (registerHexValue.length() != 0) {
			controlMsgLengthTextfield.setText(registerHexValue + "");
		} else {// No response from boards
			controlMsgLengthTextfield.setText("0");
		}
		// Registers 08 to 14 are appended in order to form up to seven bytes. A missing reply from
		// any of them clears the whole message, and refreshBasicSettingsDialog then reports the
		// query as failed. The ids "10" to "14" are decimal strings, the same ones
		// setLNBControlMessage writes.
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "08");
		if (registerHexValue.length() != 0) {
			lnbControlMessage = registerHexValue + "";
		} else {// No response from boards
			lnbControlMessage = "";
		}
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "09");
		if (registerHexValue.length() != 0 && lnbControlMessage.length() != 0) {
			lnbControlMessage = lnbControlMessage + registerHexValue;
		} else {// No response from boards
			lnbControlMessage = "";
		}
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "10");
		if (registerHexValue.length() != 0 && lnbControlMessage.length() != 0) {
			lnbControlMessage = lnbControlMessage + registerHexValue;
		} else {// No response from boards
			lnbControlMessage = "";
		}
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "11");
		if (registerHexValue.length() != 0 && lnbControlMessage.length() != 0) {
			lnbControlMessage = lnbControlMessage + registerHexValue;
		} else {// No response from boards
			lnbControlMessage = "";
		}
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "12");
		if (registerHexValue.length() != 0 && lnbControlMessage.length() != 0) {
			lnbControlMessage = lnbControlMessage + registerHexValue;
		} else {// No response from boards
			lnbControlMessage = "";
		}
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "13");
		if (registerHexValue.length() != 0 && lnbControlMessage.length() != 0) {
			lnbControlMessage = lnbControlMessage + registerHexValue;
		} else {// No response from boards
			lnbControlMessage = "";
		}
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "14");
		if (registerHexValue.length() != 0 && lnbControlMessage.length() != 0) {
			lnbControlMessage = lnbControlMessage + registerHexValue;
		} else {// No response from boards
			lnbControlMessage = "";
		}
	}

	/**
	 * Packs the current check boxes, combo and gain field into the single byte of register 04;
	 * only the gain can fail validation.
	 */
	private int setReg4(String addressString) {
		// Grab the user options and convert to values for the register.
		String tempadcEnable = "";
		String tempInClock = "";
		String tempLNBVoltage = "";

		// 0 = ON, 1 = OFF
		if (internalClockCheckBox.isSelected()) {
			tempInClock = "0";// ON
		} else {
			tempInClock = "1";// OFF
		}

		// 0 = OFF, 1 = ON
		if (adcEnableCheckBox.isSelected()) {
			tempadcEnable = "1";// ON
		} else {
			tempadcEnable = "0";// OFF
		}

		// 00 = Off, 01 = 13 VDC, 10 = 18 VDC
		int lnbIndex = lnbVoltageComboBox.getSelectedIndex();
		// The combo holds three entries, and these branches cover indices 0 to 2.
		if (lnbIndex == 0) {
			tempLNBVoltage = "00";
		} else if (lnbIndex == 1) {
			tempLNBVoltage = "01";
		} else if (lnbIndex == 2) {
			tempLNBVoltage = "10";
		}

		// Convert the baseband gain integer to a binary representation, can be
		// up to 4 bits, pad with 0's as necessary.
		int tempBasebandGain = 0;
		try {
			// Empty or non-numeric text goes to the NumberFormatException branch. A number outside
			// 0 to 15 would not fit the four gain bits, so it is refused before anything is
			// written.
			tempBasebandGain = Integer.parseInt(basebandGainTextfield.getText());
			if ((tempBasebandGain < 0) || (tempBasebandGain > 15)) {
				messageToBeDisplayedRaw = "Baseband gain should be between 0-15 dB.";
				errorDialogTitle = "Baseband gain out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				return 0;
			}
		} catch (NumberFormatException e) {
			messageToBeDisplayedRaw = "Please select a valid Baseband gain between 0-15 dB.";
			errorDialogTitle = "Baseband gain number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return 0;
		}
		// For example, gain 5 gives "101", which is padded to "0101" so the gain always fills
		// exactly bits 7-4.
		String tempGain = Integer.toBinaryString(tempBasebandGain);
		tempGain = MiscUsefulMethods.zeroPadNumber(tempGain, 4);

		// Reg. 04
		// BIT7-4 BASEBAND_GAIN
		// BIT3-2 LNB_VOLTAGE
		// BIT1 ADC_ENABLE
		// BIT0 internal clock (0 = ON, 1 = OFF)
		try {
			// Example: gain 10, +13VDC, ADC on and internal clock on give "1010" + "01" + "1" +
			// "0" = "10100110", which becomes hex "A6" for register 04.
			String regValue = tempGain + "" + tempLNBVoltage + "" + tempadcEnable + "" + tempInClock;
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue);
			regValue = regValue.toUpperCase();
			// Pad hex with zeros
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			ComPortAndLAN.setRegister(addressString, "04", regValue);
		} catch (Exception e) {
			return 0;
		}
		return 1;
	}

	/**
	 * Rounds the typed hertz value to the nearest step of 78125/4096 Hz (about 19.07 Hz; 20 MHz
	 * holds 1048576 steps) and writes it over four registers. Example: 1000000010 gives n = 50,
	 * remainder 10, m = round(40960/78125) = round(0.52) = 1, so freq = 1000000000 + 78125/4096,
	 * which integer division truncates to 19, giving 1000000019.
	 */
	private int setIFSynFrequency(String addressString) {
		long regValueLong;
		try {
			regValueLong = Long.parseLong(ifSynFrequencyTextfield.getText());
			// The bounds are in hertz, matching the tooltip's 925 - 2175 MHz; values outside them
			// only trigger a warning.
			if ((regValueLong < 925000000) || (regValueLong > 2175000000.0)) {
				messageToBeDisplayedRaw = "Suggested frequency range is 925 – 2175 MHz. Would you still like to continue?";
				errorDialogTitle = "Frequency selection out of range";
				int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
				// Only an explicit No aborts; Yes keeps the out-of-range value and writes it.
				if (optionDialogResponse == JOptionPane.NO_OPTION) {
					ifSynFrequencyTextfield.grabFocus();
					ifSynFrequencyTextfield.selectAll();
					return 0;
				}
			}
		} catch (NumberFormatException e) {
			messageToBeDisplayedRaw = "Please select a decimal number for IF Synthesizer Frequency.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			ifSynFrequencyTextfield.grabFocus();
			ifSynFrequencyTextfield.selectAll();
			return 0;
		}

		// N is the integer number of 20 MHz (2*10^7) steps.
		long n = (long) Math.floor(regValueLong / 20000000.D);

		// Now subtract out N*(2*10^7), which is represented by "20000000"
		long remainder = regValueLong - (n * 20000000L);

		// Next convert the remainder to a fraction of 20 MHz with a step
		// size of 1/4096, i.e. 78125/4096 Hz.
		long m = Math.round((remainder * 4096d) / 78125d);// M = Round[Fraction
															// * 4096]
		long freq = (n * 20000000L) + ((m * 78125L) / 4096L);

		// Show the closest frequency which can be produced given the step
		// size.
		ifSynFrequencyTextfield.setText(freq + "");

		// Example: 1000000019 is hex "3b9aca13". The low pair "13" goes to register 00, then "ca"
		// to 01, "9a" to 02 and "3b" to 03, each upper-cased; this is the reverse of the read
		// order in getIFSynFrequency. Eight hex digits hold values up to 4294967295.
		String regValue = Long.toHexString(freq);
		regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

		// Reg. 00 Bit7-0 IF synthesizer frequency
		ComPortAndLAN.setRegister(addressString, "00", regValue.substring(6, 8).toUpperCase());

		// Reg. 01 Bit7-0 IF synthesizer frequency
		ComPortAndLAN.setRegister(addressString, "01", regValue.substring(4, 6).toUpperCase());

		// Reg. 02 Bit7-0 IF synthesizer frequency
		ComPortAndLAN.setRegister(addressString, "02", regValue.substring(2, 4).toUpperCase());

		// Reg. 03 Bit7-0 IF synthesizer frequency
		ComPortAndLAN.setRegister(addressString, "03", regValue.substring(0, 2).toUpperCase());
		return 1;
	}

	private int setLowpassFilterFrequency(String addressString) {
		long regValueLong;
		try {
			regValueLong = Long.parseLong(lowpassFilterTextfield.getText());
			if (regValueLong < 4000 || regValueLong > 39960) {
				messageToBeDisplayedRaw = "Suggested lowpass filter frequency cutoff is between 4 – 36.96 MHz. Would you still like to continue?";
				errorDialogTitle = "lowpass filter frequency selection out of range";
				int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
				if (optionDialogResponse == JOptionPane.NO_OPTION) {
					lowpassFilterTextfield.grabFocus();
					lowpassFilterTextfield.selectAll();
					return 0;
				}
			}
		} catch (NumberFormatException e) {
			messageToBeDisplayedRaw = "Please select a decimal number for lowpass filter frequency.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			lowpassFilterTextfield.grabFocus();
			lowpassFilterTextfield.selectAll();
			return 0;
		}
		// Convert the filter cutoff frequency to a scaled representation. Range
		// is 4000 – 39960 kHz, however, the step size is 290 kHz, so round up
		// to the next step.
		regValueLong = 4000 + 290 * (long) (Math.ceil((regValueLong - 4000) / 290.D));
		// Rounds up to the next 290 kHz step above 4000. For example, 5000 gives 1000 / 290 =
		// 3.45, ceil 4, so 5160 kHz; the top step, 39960, is 4000 + 290 * 124. The rounded value
		// replaces the typed one in the field.
		lowpassFilterTextfield.setText(regValueLong + "");
		// For example, 5160 is hex "1428" once padded to four digits; "28" goes to register 05 and
		// "14" to register 06.
		String regValue = Long.toHexString(regValueLong);
		regValue = MiscUsefulMethods.zeroPadNumber(regValue, 4);

		// Reg. 05 Bit7-0 Filter Cut off Frequency
		ComPortAndLAN.setRegister(addressString, "05", regValue.substring(2, 4).toUpperCase());

		// Reg. 06 Bit7-0 Filter Cut off Frequency
		ComPortAndLAN.setRegister(addressString, "06", regValue.substring(0, 2).toUpperCase());
		return 1;
	}

	/**
	 * Checks the length and the message, then writes register 07 and one register per byte from 08
	 * onwards. A length of 0 returns 1 before any write.
	 */
	private int setLNBControlMessage(String addressString) {
		// Reg. 07 holds the length of the message in bytes
		int msgLengthChars;
		try {
			// The byte count is doubled into a count of hex characters, so the allowed 1 to 7
			// bytes become 2 to 14 characters.
			msgLengthChars = 2 * Integer.parseInt(controlMsgLengthTextfield.getText());
			if (msgLengthChars == 0) {
				return 1;
			} else if (msgLengthChars < 0 || msgLengthChars > 14) {
				messageToBeDisplayedRaw = "LNB Control Message Length is limited to 7 bytes";
				errorDialogTitle = "LNB Control Message Length Error";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				controlMsgLengthTextfield.grabFocus();
				controlMsgLengthTextfield.selectAll();
				return 0;
			}
		} catch (NumberFormatException e) {
			messageToBeDisplayedRaw = "Please select a valid LNB Control Message Length.";
			errorDialogTitle = "Number format error in LNB Control Message Length";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			controlMsgLengthTextfield.grabFocus();
			controlMsgLengthTextfield.selectAll();
			return 0;
		}

		String regValue;
		try {
			int txtLengthChars = controlMessageTextfield.getText().length();
			// The text may be longer than the given length; only the first msgLengthChars
			// characters are sent, which is why the message is left aligned.
			if (txtLengthChars < msgLengthChars) {
				messageToBeDisplayedRaw = "LNB Control Message is less than the specified length.  Two Hex characters are required per byte sent.";
				errorDialogTitle = "LNB Control Message Error";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				controlMessageTextfield.grabFocus();
				controlMessageTextfield.selectAll();
				return 0;
			}
			// Parsing as a signed long throws NumberFormatException for more than 16 hex digits or
			// anything above 0x7FFFFFFFFFFFFFFF. The check below narrows accepted values to 14 hex
			// digits, which is seven bytes.
			long regValueLong = Long.parseLong(controlMessageTextfield.getText(), 16);
			if (regValueLong < 0 || regValueLong > 0x00FFFFFFFFFFFFFFL) {
				messageToBeDisplayedRaw = "Please select an LNB Control Message in the range of 0 to 0xFFFFFFFFFFFFFF hexadecimal.";
				errorDialogTitle = "LNB Control Message out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				controlMessageTextfield.grabFocus();
				controlMessageTextfield.selectAll();
				return 0;
			}

			// Keep the leading zeros typed by the user so the bytes stay left
			// aligned.
			regValue = MiscUsefulMethods.zeroPadNumber(Long.toHexString(regValueLong), txtLengthChars);
		} catch (NumberFormatException e) {
			messageToBeDisplayedRaw = "Please select a valid hexadecimal LNB Control Message.";
			errorDialogTitle = "Number format error in LNB control message";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			controlMessageTextfield.grabFocus();
			controlMessageTextfield.selectAll();
			return 0;
		}
		// Register 07 receives the byte count; for example, a length of 3 is written as "03".
		ComPortAndLAN.setRegister(addressString, "07", "" + MiscUsefulMethods.zeroPadNumber((msgLengthChars / 2), 2));
		// Grab the individual bytes and send them to registers 08 onwards.
		for (int i = 0; i < msgLengthChars;) {
			// substring(i, i += 2) reads i before adding 2, so each pass takes the next pair and
			// moves the counter on, which is why the loop header has no update part. Example:
			// length 3 and text "A1B2C3D4" write "A1" to 08, "B2" to 09 and "C3" to register "10",
			// with the register id built in decimal.
			ComPortAndLAN.setRegister(addressString, "" + MiscUsefulMethods.zeroPadNumber(8 + (i / 2), 2), regValue.substring(i, i += 2).toUpperCase());
		}
		return 1;
	}
}
