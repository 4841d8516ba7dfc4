/*
 * Offers a basic-settings dialog for a converter module that holds a sampling frequency and two
 * flag bits in registers. basicSettingsDialog builds the dialog once and later reuses it, and on
 * every call it refreshes the fields from registers 00 to 04 before showing it. The Apply and Ok
 * buttons run settingsExecute inside a SwingWorker, which writes register 04 and then the
 * frequency registers. The status field is shared by the store helpers: each store resets it to 1,
 * and any failing step sets it to 0. The frequency is a 32-bit value spread over four byte
 * registers, with register 03 as the most significant byte.
 */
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
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

class COM_3008 extends VelnoTor_Module {
	private JPanel mainPanel;
	private JPanel frequencyPanel;
	private JPanel buttonPanel;
	private JButton applyButton;
	private JButton okButton;
	private JButton advanceButton;
	private JButton cancelButton;
	private int address;
	private String addressString;
	private JTextField samplingFrequencyTextfield;
	private JCheckBox internalClockCheckBox;
	private JCheckBox ddrCheckBox;
	/**
	 * Holds the decimal frequency text, or "" when any of the four register reads fails.
	 */
	private String samplingFrequency;
	/**
	 * Single "0"/"1" characters taken from the low two bits of register 04.
	 */
	private String internalClock;
	private String ddrMode;
	private String messageToBeDisplayedRaw;
	private String errorDialogTitle;
	/**
	 * Equals 1 when the last store succeeded; a helper sets it to 0 on failure, and
	 * storeSettingInVelnoTor resets it before each store.
	 */
	private int status = 1;

	public COM_3008(String revision_in, String option_in, int responseCameFromPort_in) {
		blockID = "COM3008";
		velnoTorDescriptiveName = "Dual Analog to Digital Converter";
		numberOfRegisters = 5;
		numberOfStatusRegisters = 1;
		canUpdateFirmware = false;
		noOfSectors = 0;
		velnoTorPlatform = ImportantConstants.COM3008;
		hasBasicSettings = true;

		revision = revision_in;
		option = option_in;
		responseCameFromPort = responseCameFromPort_in;
	}
	
	
	public void basicSettingsDialog() {
		// The address is read again on every call, so the same reused dialog serves whichever node
		// is selected at that moment.
		address = SetupTree.getAddressOfSelectedNode();
		addressString = MiscUsefulMethods.zeroPadNumber(address, 3);

		// The widgets are built only on the first call. HIDE_ON_CLOSE keeps the dialog alive, so
		// later calls only refresh its values.
		if (basicSettingsDialog == null) {
			basicSettingsDialog = new JDialog(MainFrame.mainFrame, blockID + " " + velnoTorDescriptiveName + " Basic Settings", false);
			basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

			mainPanel = new JPanel();
			mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
			basicSettingsDialog.getContentPane().add(mainPanel);

			frequencyPanel = new JPanel();
			frequencyPanel.setBorder(new TitledBorder(new EtchedBorder()));
			frequencyPanel.setLayout(new GridLayout(3,1));
			mainPanel.add(frequencyPanel);

			buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10,10));
			mainPanel.add(buttonPanel);
			
			JPanel samplingFrequencyPanel = new JPanel();
			samplingFrequencyPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel samplingFrequencyLabel = new JLabel("ADC Sampling Frequency:", SwingConstants.LEFT);
			samplingFrequencyPanel.add(samplingFrequencyLabel);
			frequencyPanel.add(samplingFrequencyPanel);
			samplingFrequencyTextfield = new JTextField(9);
			samplingFrequencyTextfield.setHorizontalAlignment(JTextField.RIGHT);
			samplingFrequencyPanel.add(samplingFrequencyTextfield);
			JLabel hzLabel = new JLabel("Hz");
			samplingFrequencyPanel.add(hzLabel);

			JPanel internalClockCheckBoxPanel = new JPanel();
			internalClockCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			internalClockCheckBox = new JCheckBox("Internal ADC Sampling Clock");
			internalClockCheckBoxPanel.add(internalClockCheckBox);
			frequencyPanel.add(internalClockCheckBoxPanel);

			JPanel ddrCheckBoxPanel = new JPanel();
			ddrCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			ddrCheckBox = new JCheckBox("DDR Output Interface");
			ddrCheckBoxPanel.add(ddrCheckBox);
			frequencyPanel.add(ddrCheckBoxPanel);			
			
			int horizButtonSize = 75;	
			applyButton = new JButton("Apply");   
			applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(applyButton);
			applyButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// This shared flag ignores further clicks while a worker is still running, and
					// the worker's finished() clears it again.
					if (MainFrame.aButtonIsAlreadyPressed == false) {
						MainFrame.aButtonIsAlreadyPressed = true;
						final SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {		
								// Passing false keeps the dialog open after a successful store.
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
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (MainFrame.aButtonIsAlreadyPressed == false) {
						MainFrame.aButtonIsAlreadyPressed = true;
						final SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {		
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
			advanceButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(advanceButton);
			advanceButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (MainFrame.aButtonIsAlreadyPressed == false) {
						MainFrame.aButtonIsAlreadyPressed = true;
						final SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {	
								// Tree nodes are indexed by address minus one, so address 1 maps
								// to index 0. The full settings dialog is opened before this one
								// is hidden.
								SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode() - 1].createAndShowSettingsDialog();
								if (basicSettingsDialog != null)
									basicSettingsDialog.setVisible(false);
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
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Cancel writes no registers. Unsaved edits stay in the fields until the next
					// refresh overwrites them.
					basicSettingsDialog.setVisible(false);
				}
			});
			
			basicSettingsDialog.pack();
			basicSettingsDialog.setResizable(true);
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// Centres the dialog. For example, a 1920-pixel-wide screen and a 400-pixel-wide
			// dialog give x = 760.
			int x = (int) ((screenSize.getWidth() - basicSettingsDialog.getWidth()) / 2);
			int y = (int) ((screenSize.getHeight() - basicSettingsDialog.getHeight()) / 2);
			basicSettingsDialog.setLocation(x, y);
		}

		// If the frequency cannot be read, the method returns without showing the dialog.
		if (refreshBasicSettingsDialog() > 0) {
			try {
				samplingFrequencyTextfield.setText(samplingFrequency);
				// matches is a whole-string regex match, so only exactly "1" ticks the box.
				if ( (internalClock.matches("1")) ) {
					internalClockCheckBox.setSelected(true);
				} else { 
					internalClockCheckBox.setSelected(false);
				}
				if ( (ddrMode.matches("1")) ) {
					ddrCheckBox.setSelected(true);
				} else { 
					ddrCheckBox.setSelected(false);
				}
			} catch (Exception e) {
				MiscUsefulMethods.handleException(e, basicSettingsDialog);
			}

			basicSettingsDialog.setVisible(true);
		}
	}



	/**
	 * On success, Ok hides the dialog and Apply refocuses the frequency field. On failure the
	 * dialog is left as it is.
	 */
	private void settingsExecute(final boolean okWasPressed) {
		if (storeSettingInVelnoTor() > 0 )  {
			if (okWasPressed == true)  {
				basicSettingsDialog.setVisible(false);
			} else {
				samplingFrequencyTextfield.requestFocus();
			}
		}
	}


	/**
	 * The result depends only on the frequency read. getReg4 swallows its own errors and leaves
	 * the previous flag values in place.
	 */
	private int refreshBasicSettingsDialog() {
		try {
			getSamplingFrequency(addressString);
			getReg4(addressString);

			if (samplingFrequency.matches("")) {
				return 0;
			}
		} catch (Exception e) {
			return 0;
		}

		basicSettingsDialog.repaint();
		return 1;
	}


	private int storeSettingInVelnoTor() {
		status = 1;
		try {
			// Register 04 is written first, so the flags are stored even when the frequency is
			// later rejected. A failure in setReg4 still lets the frequency write run.
			setReg4(addressString);
			setSamplingFrequency(addressString);
			if (status == 0) {
				return 0;
			}
		} catch (Exception e) {
			return 0;
		}

		return 1;
	}

	private void getReg4(String addressString) {	
		String reg4 = "";
		String registerHexValue;

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "04");

		if (registerHexValue.length() != 0) {
			try {
				// The binary string is padded to eight characters so that index 6 is bit 1 (DDR)
				// and index 7 is bit 0 (internal clock). For example, "02" becomes "00000010",
				// giving ddrMode "1" and internalClock "0".
				reg4 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
				reg4 = MiscUsefulMethods.zeroPadNumber(reg4, 8);
				ddrMode = reg4.substring(6,7);
				internalClock = reg4.substring(7,8);
			} catch (Exception e) {
			}
		}
	}


	private void getSamplingFrequency(String addr) {
		String registerHexValue = "";

		// Registers are read from 03 down to 00, so the concatenated hex string is most
		// significant byte first. For example, "00", "BE", "BC", "20" give "00BEBC20", which is
		// 12500000. An empty reply clears the value and stops.
		registerHexValue = ComPortAndLAN.queryRegister(addr, "03");
		if (registerHexValue.length() != 0) {
			samplingFrequency = registerHexValue + "";
		} else {
			samplingFrequency = "";
			return;
		}

		registerHexValue = ComPortAndLAN.queryRegister(addr, "02");
		if (registerHexValue.length() != 0) {
			samplingFrequency += registerHexValue;
		} else {
			samplingFrequency = "";
			return;
		}

		registerHexValue = ComPortAndLAN.queryRegister(addr, "01");
		if (registerHexValue.length() != 0) {
			samplingFrequency += registerHexValue;
		} else {
			samplingFrequency = "";
			return;
		}

		registerHexValue = ComPortAndLAN.queryRegister(addr, "00");
		if (registerHexValue.length() != 0) {
			samplingFrequency += registerHexValue;
			try {
				// Eight hex digits always fit in a long, so this parse cannot overflow for
				// two-digit replies.
				samplingFrequency = Long.parseLong(samplingFrequency, 16) + "";
			} catch (Exception e) {
				samplingFrequency = "";
			}
		} else {
			samplingFrequency = "";
		}
	}



	private void setReg4(String addr)  {
		String tempddrMode = "";
		String tempInClock = "";
		String regValue = "";

		if ( (internalClockCheckBox.isSelected()) ) {
			tempInClock = "1";
		} else { 
			tempInClock = "0";
		}

		if ( (ddrCheckBox.isSelected()) ) {
			tempddrMode = "1";
		} else { 
			tempddrMode = "0";
		}

		try {
			// This mirrors the layout that getReg4 reads, and the upper six bits are always
			// written as 0. For example, DDR on and internal clock off give "00000010", which
			// becomes "02".
			regValue = "000000" + tempddrMode + tempInClock;
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			ComPortAndLAN.setRegister(addr, "04", regValue);
		} catch (Exception e) {
			status = 0;
		}
	}


	private void setSamplingFrequency(String addr)  {
		long regValueLong;
		String regValue = "";
		try {
			// Out-of-range warnings appear before the store. Text that is not a decimal number
			// makes the parse on the next line throw, and the catch then sets status to 0.
			int frequencyValidationSuccess = validateFrequency(samplingFrequencyTextfield.getText());

			// The next line throws exception when the text is not a decimal number
			regValueLong = Long.parseLong(samplingFrequencyTextfield.getText());

			if ( frequencyValidationSuccess == 0 ) {
				samplingFrequencyTextfield.requestFocus();
			}

			// Four byte registers hold 0 to 4294967295 (0xFFFFFFFF). A negative entry such as "-5"
			// parses successfully but is rejected here.
			if (regValueLong < 0 || regValueLong > 0xFFFFFFFFL) {
				JOptionPane.showMessageDialog(basicSettingsDialog, "Sampling frequency must fit in registers 00-03.", "Frequency selection out of range", JOptionPane.ERROR_MESSAGE);
				samplingFrequencyTextfield.requestFocus();
				status = 0;
				return;
			}

			// For example, 12500000 becomes "bebc20", padded to "00bebc20", which writes 00 =
			// "20", 01 = "BC", 02 = "BE" and 03 = "00", low byte first.
			regValue = Long.toHexString(regValueLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			ComPortAndLAN.setRegister(addr, "00", regValue.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister(addr, "01", regValue.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister(addr, "02", regValue.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addr, "03", regValue.substring(0, 2).toUpperCase());
		} catch (Exception e) {
			status = 0;
		}
	}


	/**
	 * Returns 1 for any decimal number. Values outside the suggested range only produce a warning,
	 * and 0 is accepted without one. The suggested range is 80–210 M with DDR on and 40–105 M with
	 * it off, so 150000000 with DDR off warns but still passes.
	 */
	private int validateFrequency(String frequencyString) {	

		try {
			long frequency = Long.parseLong(frequencyString, 10);

			// Check for zero
			if (frequency == 0) {
				return 1;
			}

			if ( (ddrCheckBox.isSelected()) ) {
				if (frequency >= 80000000 &&  frequency <= 210000000) {
					return 1;
				} else {
					messageToBeDisplayedRaw = "Suggested frequency range is 80-210 MSamples/s.";
					errorDialogTitle = "Frequency selection out of range";
					JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
					return 1;
				}
			} else {
				if (frequency >= 40000000 && frequency <= 105000000) {
					return 1;
				} else {
					messageToBeDisplayedRaw = "Suggested frequency range is 40-105 MSamples/s.";
					errorDialogTitle = "Frequency selection out of range";
					JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
					return 1;
				}}

		} catch (Exception e) {
			// Text such as "12.5" or "12MHz" reaches this branch, which shows an error, sets
			// status to 0 and returns 0.
			messageToBeDisplayedRaw = "Please select a decimal number for sampling frequency.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			status = 0;
			return 0;
		}

	}
}
