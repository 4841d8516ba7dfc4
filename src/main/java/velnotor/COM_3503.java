/*
 * Holds the settings of one transceiver module and runs a modeless Swing dialog to view and change
 * them. Opening the dialog reads registers through ComPortAndLAN.queryRegister into string fields
 * and copies those strings into text fields. Apply or Ok reads the text fields back, validates and
 * rounds them, and writes bytes with ComPortAndLAN.setRegister. Each of eight frequencies spans
 * four consecutive registers, register 06 packs the selected frequency number with an external
 * trigger bit, and register 35 holds the hop count. The address captured when the dialog opens is
 * used by every later read and write, and a shared status field collects failures from the write
 * steps.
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
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * This class is used to store data about the COM3503
 * It receives information communicated by the ComPortAndLAN module. 
 * It creates the settings dialogue
 * No actual communication is done directly with the serial port.
 */
class COM_3503 extends VelnoTor_Module {
	private JPanel mainPanel;
	private JPanel frequencyPanel;
	private JPanel externalPanel;
	private JPanel buttonPanel;
	private JButton applyButton;
	private JButton okButton;
	private JButton advanceButton;
	private JButton cancelButton;

	/**
	 * Tree address of the node selected when the dialog was last opened. addressString is the same
	 * number padded to three digits, so 7 becomes "007". Apply and Ok use this stored string, so
	 * writes go to the node that was selected at opening time, not to the node selected when the
	 * button is pressed.
	 */
	private int address;
	private String addressString;

	/**
	 * Input widgets. Values typed here are read only by the set methods, and the frequency fields
	 * are rewritten with their rounded values during a store.
	 */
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

	/**
	 * Last values read from the device, as decimal strings. An empty frequency string means at
	 * least one of its four register reads gave no reply, and refreshBasicSettingsDialog then
	 * refuses to show the dialog. externalTrigger holds a single bit character, "1" or "0".
	 */
	private String frequencyNo = "";
	private String externalFrequency = "";
	private String externalTrigger = "";
	private String frequency0 = "";
	private String frequency1 = "";
	private String frequency2 = "";
	private String frequency3 = "";
	private String frequency4 = "";
	private String frequency5 = "";
	private String frequency6 = "";
	private String frequency7 = "";
	private String externalHops = "";
	/**
	 * Text and title of the most recent validation message, set just before each JOptionPane call.
	 */
	private String messageToBeDisplayedRaw = "";
	private String errorDialogTitle = "";

	/**
	 * Outcome flag for storeSettingInVelnoTor. It starts at 1, and any failing setter or
	 * validation sets it to 0.
	 */
	private int status = 1;

	/**
	 * Constructor
	 */
	public COM_3503(String revision_in, String option_in,
			int responseCameFromPort_in) {
		// Describes the module to the VelnoTor_Module base. The register count of 36 covers the
		// addresses 00 to 35 that this class reads and writes.
		blockID = "COM3503";
		velnoTorDescriptiveName = "[0.8-2.7 GHz] Transceiver";
		numberOfRegisters = 36;
		numberOfStatusRegisters = 1;
		canUpdateFirmware = false;
		noOfSectors = 0;
		velnoTorPlatform = ImportantConstants.COM3503;
		hasBasicSettings = true;
		revision = revision_in;
		option = option_in;
		responseCameFromPort = responseCameFromPort_in;
	}

	/**
	 * Creates the dialogue
	 */
	public void basicSettingsDialog() {
		// The address is read again on every call, so reopening the dialog after selecting another
		// node retargets all later reads and writes.
		address = SetupTree.getAddressOfSelectedNode();
		addressString = MiscUsefulMethods.zeroPadNumber(address, 3);

		// The widgets are built only on the first call. Later calls reuse them and only refresh
		// their contents from the device.
		if (basicSettingsDialog == null) {
			basicSettingsDialog = new JDialog(MainFrame.mainFrame, blockID + " " + 
					velnoTorDescriptiveName + " Basic Settings", false);
			// Hiding instead of disposing keeps the dialog object non-null, so the check above
			// reuses it on the next open.
			basicSettingsDialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
			mainPanel = new JPanel();
			mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
			basicSettingsDialog.getContentPane().add(mainPanel);

			frequencyPanel = new JPanel();
			frequencyPanel.setBorder(new TitledBorder(new EtchedBorder()));
			// Rows for the selection field and the eight frequency fields, stacked one above the
			// other.
			frequencyPanel.setLayout(new GridLayout(11, 1));
			mainPanel.add(frequencyPanel);

			externalPanel = new JPanel();
			externalPanel.setBorder(new TitledBorder(new EtchedBorder()));
			// Holds the external trigger check box and the hop step field.
			externalPanel.setLayout(new GridLayout(2, 2));
			mainPanel.add(externalPanel);

			buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,10,10));
			mainPanel.add(buttonPanel);

			// Frequency selection panel initilialization
			frequencySelectionPanel = new JPanel();
			frequencySelectionPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

			JLabel frequencySelectionLabel = new JLabel("Frequency Selection:",JLabel.LEFT);
			frequencySelectionPanel.add(frequencySelectionLabel);
			frequencyPanel.add(frequencySelectionPanel);

			// Holds the index of the active frequency slot. validateFrequencyNo accepts 0 to 7.
			frequencySelectionTextfield = new JTextField(2);
			frequencySelectionTextfield.setHorizontalAlignment(JTextField.RIGHT);
			frequencySelectionPanel.add(frequencySelectionTextfield);

			// Frequency 0 panel initilialization
			JPanel Freq0Panel = new JPanel();
			Freq0Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

			JLabel frequency0Label = new JLabel("Frequency 0:",JLabel.LEFT);
			Freq0Panel.add(frequency0Label);
			frequencyPanel.add(Freq0Panel);

			// Ten columns fit the largest accepted value, 2701000000, which has ten digits.
			frequency0Textfield = new JTextField(10);
			frequency0Textfield.setHorizontalAlignment(JTextField.RIGHT);

			Freq0Panel.add(frequency0Textfield);

			JLabel Hz0Label = new JLabel("Hz");
			Freq0Panel.add(Hz0Label);

			// Frequency 1 panel initilialization
			JPanel Freq1Panel = new JPanel();
			Freq1Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

			JLabel frequency1Label = new JLabel("Frequency 1:",JLabel.LEFT);
			Freq1Panel.add(frequency1Label);
			frequencyPanel.add(Freq1Panel);

			frequency1Textfield = new JTextField(10);
			frequency1Textfield.setHorizontalAlignment(JTextField.RIGHT);

			Freq1Panel.add(frequency1Textfield);

			JLabel Hz1Label = new JLabel("Hz");
			Freq1Panel.add(Hz1Label);

			// Frequency 2 panel initilialization
			JPanel Freq2Panel = new JPanel();
			Freq2Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

			JLabel frequency2Label = new JLabel("Frequency 2:",JLabel.LEFT);
			Freq2Panel.add(frequency2Label);
			frequencyPanel.add(Freq2Panel);

			frequency2Textfield = new JTextField(10);
			frequency2Textfield.setHorizontalAlignment(JTextField.RIGHT);

			Freq2Panel.add(frequency2Textfield);

			JLabel Hz2Label = new JLabel("Hz");
			Freq2Panel.add(Hz2Label);

			// Frequency 3 panel initilialization
			JPanel Freq3Panel = new JPanel();
			Freq3Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

			JLabel frequency3Label = new JLabel("Frequency 3:",JLabel.LEFT);
			Freq3Panel.add(frequency3Label);
			frequencyPanel.add(Freq3Panel);

			frequency3Textfield = new JTextField(10);
			frequency3Textfield.setHorizontalAlignment(JTextField.RIGHT);

			Freq3Panel.add(frequency3Textfield);

			JLabel Hz3Label = new JLabel("Hz");
			Freq3Panel.add(Hz3Label);

			// Frequency 4 panel initilialization
			JPanel Freq4Panel = new JPanel();
			Freq4Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

			JLabel frequency4Label = new JLabel("Frequency 4:",JLabel.LEFT);
			Freq4Panel.add(frequency4Label);
			frequencyPanel.add(Freq4Panel);

			frequency4Textfield = new JTextField(10);
			frequency4Textfield.setHorizontalAlignment(JTextField.RIGHT);

			Freq4Panel.add(frequency4Textfield);

			JLabel Hz4Label = new JLabel("Hz");
			Freq4Panel.add(Hz4Label);

			// Frequency 5 panel initilialization
			JPanel Freq5Panel = new JPanel();
			Freq5Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

			JLabel frequency5Label = new JLabel("Frequency 5:",JLabel.LEFT);
			Freq5Panel.add(frequency5Label);
			frequencyPanel.add(Freq5Panel);

			frequency5Textfield = new JTextField(10);
			frequency5Textfield.setHorizontalAlignment(JTextField.RIGHT);

			Freq5Panel.add(frequency5Textfield);

			JLabel Hz5Label = new JLabel("Hz");
			Freq5Panel.add(Hz5Label);

			// Frequency 6 panel initilialization
			JPanel Freq6Panel = new JPanel();
			Freq6Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

			JLabel frequency6Label = new JLabel("Frequency 6:",JLabel.LEFT);
			Freq6Panel.add(frequency6Label);
			frequencyPanel.add(Freq6Panel);

			frequency6Textfield = new JTextField(10);
			frequency6Textfield.setHorizontalAlignment(JTextField.RIGHT);

			Freq6Panel.add(frequency6Textfield);

			JLabel Hz6Label = new JLabel("Hz");
			Freq6Panel.add(Hz6Label);

			// Frequency 7 panel initilialization
			JPanel Freq7Panel = new JPanel();
			Freq7Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

			JLabel frequency7Label = new JLabel("Frequency 7:",JLabel.LEFT);
			Freq7Panel.add(frequency7Label);
			frequencyPanel.add(Freq7Panel);

			frequency7Textfield = new JTextField(10);
			frequency7Textfield.setHorizontalAlignment(JTextField.RIGHT);

			Freq7Panel.add(frequency7Textfield);

			JLabel Hz7Label = new JLabel("Hz");
			Freq7Panel.add(Hz7Label);

			// Frequency check box initilialization
			externalFreqCheckBox = new JCheckBox("10 MHz External Frequency Reference");

			// External trigger check box initilialization
			JPanel externalTriggerCheckBoxPanel = new JPanel();

			externalTriggerCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

			externalTriggerCheckBox = new JCheckBox("External Trigger");
			externalTriggerCheckBoxPanel.add(externalTriggerCheckBox);
			externalPanel.add(externalTriggerCheckBoxPanel);

			// Number of frequency step panel initilialization
			JPanel noOfFrequencySteps = new JPanel();
			noOfFrequencySteps.setBorder(BorderFactory.createEmptyBorder(
							5, 5, 0, 5));

			JLabel noOfFrequencyStepsLabel = new JLabel("Number of Frequency Hopping Steps:",JLabel.LEFT);
			noOfFrequencySteps.add(noOfFrequencyStepsLabel);
			externalPanel.add(noOfFrequencySteps);

			noOfFrequencyStepsTextfield = new JTextField(2);
			noOfFrequencyStepsTextfield.setHorizontalAlignment(JTextField.RIGHT);

			noOfFrequencySteps.add(noOfFrequencyStepsTextfield);

			// Shared preferred width for all four buttons, so they line up in the centered flow
			// layout.
			int horizButtonSize = 75;
			
			applyButton = new JButton("Apply");
			applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(applyButton);
			// The MainFrame.aButtonIsAlreadyPressed flag is set before the worker starts and is
			// cleared only in finished. A second click on any guarded button while a store is
			// pending is therefore ignored rather than queued.
			applyButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (!MainFrame.aButtonIsAlreadyPressed) {
						MainFrame.aButtonIsAlreadyPressed = true;
						SwingWorker swingWorker = new SwingWorker() {
							@Override
							public Object construct() {
								// false keeps the dialog open after a successful store and returns
								// focus to the selection field.
								settingsExecute(false);
								return "";
							}
							@Override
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
					if (!MainFrame.aButtonIsAlreadyPressed) {
						MainFrame.aButtonIsAlreadyPressed = true;
						SwingWorker swingWorker = new SwingWorker() {
							@Override
							public Object construct() {
								// true hides the dialog, but only when every write step succeeded.
								settingsExecute(true);
								return "";
							}
							@Override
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
					if (!MainFrame.aButtonIsAlreadyPressed) {
						MainFrame.aButtonIsAlreadyPressed = true;
						SwingWorker swingWorker = new SwingWorker() {
							@Override
							public Object construct() {
								// Tree addresses start at 1 while the array starts at 0, hence the
								// minus one. The advanced dialog opens first, and then this basic
								// one is hidden.
								SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode() - 1].createAndShowSettingsDialog();
								if (basicSettingsDialog != null) {
									basicSettingsDialog.setVisible(false);
								}
								return "";
							}
							@Override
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
					// Cancel writes nothing. Any edits stay in the fields until the next
					// successful refresh overwrites them.
					basicSettingsDialog.setVisible(false);
				}
			});
			
			// Packing first gives the dialog its real size before it is centered. For example, a
			// 1920 pixel wide screen and a 400 pixel wide dialog give x = (1920 - 400) / 2 = 760.
			basicSettingsDialog.pack();
			basicSettingsDialog.setResizable(false);
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			int x = (int)((d.getWidth() - basicSettingsDialog.getWidth()) / 2);
			int y = (int)((d.getHeight() - basicSettingsDialog.getHeight()) / 2);
			basicSettingsDialog.setLocation(x, y);			
		}
		// The text fields are filled and the dialog is shown only when all register reads
		// succeeded. On a failed read, a hidden dialog stays hidden and the fields keep their old
		// text.
		if (refreshBasicSettingsDialog() > 0) {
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
				// matches with a plain "1" pattern is an exact whole-string comparison, so any
				// other value, including an empty one, clears the check box.
				if (externalTrigger.matches("1")) {
					externalTriggerCheckBox.setSelected(true);
				} else {
					externalTriggerCheckBox.setSelected(false);
				}
				// The hop count is shown in decimal. getExternalHopSteps has already converted it
				// from the hex register value.
				noOfFrequencyStepsTextfield.setText(externalHops);
			} catch (Exception e) {
				MiscUsefulMethods.handleException(e, basicSettingsDialog);
			}
			basicSettingsDialog.setVisible(true);
		}
	}

	/**
	 * Executes the setting of register values
	 */
	private void settingsExecute(boolean okWasPressed) {
		// A return of 0 means some step failed. The dialog then stays open with the focus wherever
		// the failing validator put it.
		if (storeSettingInVelnoTor() > 0) {
			if (okWasPressed) {
				basicSettingsDialog.setVisible(false);
			} else {
				frequencySelectionTextfield.requestFocus();
			}
		}
	}

	/**
	 * Refresh all the register data
	 */
	private int refreshBasicSettingsDialog() {
		// Each frequency getter resets its field to "" on any missing reply. getReg6 and
		// getExternalHopSteps instead keep their previous value when the reply is empty.
		try {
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
			// Any empty frequency or hop count makes the refresh fail. frequencyNo and
			// externalTrigger are not checked here.
			if (frequency0.matches("")) {
				return 0;
			} else if (frequency1.matches("")) {
				return 0;
			} else if (frequency2.matches("")) {
				return 0;
			} else if (frequency3.matches("")) {
				return 0;
			} else if (frequency4.matches("")) {
				return 0;
			} else if (frequency5.matches("")) {
				return 0;
			} else if (frequency6.matches("")) {
				return 0;
			} else if (frequency7.matches("")) {
				return 0;
			} else if (frequency1.matches("")) {
				return 0;
			} else if (externalHops.matches("")) {
				return 0;
			}
		} catch (Exception e) {
			// An exception thrown by any query is treated the same as an empty reply, so the
			// dialog is not shown.
			return 0;
		}
		basicSettingsDialog.repaint();
		return 1;
	}
	
	/**
	 * Stores all the new settings values into the modem 
	*/
	private int storeSettingInVelnoTor() {
		// Resetting the flag to 1 keeps a failure from an earlier Apply from blocking this run.
		// Each step below can only lower it to 0.
		status = 1;
		try {
			// The frequencies are written before register 06 because setFrequencyN rewrites each
			// text field with its rounded value. validateFrequencyNo then compares the normalized
			// text, so "000" has already become "0". Every step runs even after an earlier one
			// failed.
			setFrequency0(addressString);
			setFrequency1(addressString);
			setFrequency2(addressString);
			setFrequency3(addressString);
			setFrequency4(addressString);
			setFrequency5(addressString);
			setFrequency6(addressString);
			setFrequency7(addressString);
			setReg6(addressString);
			setExternalHopSteps(addressString);
			return status;
		} catch (Exception e) {
			return 0;
		}
	}

	/*
	 * Reads register 6: the selected frequency number (top 3 bits) and the external trigger bit.
	*/
	private void getReg6(String addressString) {
		// Register 06 is read as hex and turned into a binary string of 8 characters. Index 0
		// holds the top bit.
		String reg6 = "";
		String registerHexValue = ComPortAndLAN.queryRegister(addressString,"06");
		if (registerHexValue.length() != 0) {
			try {
				reg6 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
				reg6 = MiscUsefulMethods.zeroPadNumber(reg6, 8);
				// Worked example: a reply of "A4" gives "10100100". The first three bits "101"
				// give frequencyNo "5", and the character at index 6 gives externalTrigger "0".
				// setReg6 puts the trigger bit at the same position.
				externalTrigger = reg6.substring(6, 7);
				// The catch leaves both fields unchanged when the reply cannot be converted.
				frequencyNo = "" + Integer.parseInt(reg6.substring(0, 3), 2);
			} catch (Exception unexpectedException) {
			}
		}
	}

	private String getExternalHopSteps(String addressString) {
		// Register 35 holds the hop count in hex, so a reply of "08" becomes "8" and "0C" becomes
		// "12".
		String registerHexValue = ComPortAndLAN.queryRegister(addressString,"35");
		if (registerHexValue.length() != 0) {
			try {
				externalHops = "" + Integer.parseInt(registerHexValue, 16);
			} catch (Exception unexpectedException) {
			}
		}

		return externalHops;
	}

	/*
	 * Builds the complete frequency string from its four registers, most significant byte first.
	*/
	private void getFrequency0(String addressString) {
		// The four bytes are concatenated from register 03 down to 00 and then parsed as one hex
		// number. For example, "8F", "0D", "18" and "00" give "8F0D1800", which is 2400000000 Hz.
		String registerHexValue = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString,"03");
		if (registerHexValue.length() != 0) {
			frequency0 = "" + registerHexValue;
		} else {
			frequency0 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString,"02");
		// Testing the accumulated string means that once any byte is missing, the result stays
		// empty to the end, and no partial value is parsed.
		if (registerHexValue.length() != 0 && frequency0.length() != 0) {
			frequency0 += registerHexValue;
		} else {
			frequency0 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString,"01");
		if (registerHexValue.length() != 0 && frequency0.length() != 0) {
			frequency0 += registerHexValue;
		} else {
			frequency0 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString,"00");
		if (registerHexValue.length() != 0 && frequency0.length() != 0) {
			frequency0 += registerHexValue;
			try {
				// Long is used because four bytes can exceed the int range. For example,
				// 0x8F0D1800 is already above 2^31.
				frequency0 = "" + Long.parseLong(frequency0, 16);
			} catch (Exception e) {
				frequency0 = "";
			}
		} else {
			frequency0 = "";
		}

	}

	/**
	 * Same assembly as getFrequency0, from registers 10, 09, 08 and 07 with register 10 as the
	 * most significant byte.
	 */
	private void getFrequency1(String addressString) {
		String registerHexValue = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString,"10");
		if (registerHexValue.length() != 0) {
			frequency1 = "" + registerHexValue;
		} else {
			frequency1 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString,"09");
		if (registerHexValue.length() != 0 && frequency1.length() != 0) {
			frequency1 += registerHexValue;
		} else {
			frequency1 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString,"08");
		if (registerHexValue.length() != 0 && frequency1.length() != 0) {
			frequency1 += registerHexValue;
		} else {
			frequency1 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString,"07");
		if (registerHexValue.length() != 0 && frequency1.length() != 0) {
			frequency1 += registerHexValue;
			try {
				frequency1 = "" + Long.parseLong(frequency1, 16);
			} catch (Exception e) {
				frequency1 = "";
			}
		} else {
			frequency1 = "";
		}
	}

	/**
	 * Same assembly from registers 14 down to 11.
	 */
	private void getFrequency2(String addressString) {
		String registerHexValue = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString,"14");
		if (registerHexValue.length() != 0) {
			frequency2 = "" + registerHexValue;
		} else {
			frequency2 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString,"13");
		if (registerHexValue.length() != 0 && frequency2.length() != 0) {
			frequency2 += registerHexValue;
		} else {
			frequency2 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString,"12");
		if (registerHexValue.length() != 0 && frequency2.length() != 0) {
			frequency2 += registerHexValue;
		} else {
			frequency2 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString,"11");
		if (registerHexValue.length() != 0 && frequency2.length() != 0) {
			frequency2 += registerHexValue;
			try {
				frequency2 = "" + Long.parseLong(frequency2, 16);
			} catch (Exception e) {
				frequency2 = "";
			}
		} else {
			frequency2 = "";
		}
	}

	/**
	 * Same assembly from registers 18 down to 15.
	 */
	private void getFrequency3(String addressString) {
		String registerHexValue = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString,"18");
		if (registerHexValue.length() != 0) {
			frequency3 = "" + registerHexValue;
		} else {
			frequency3 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString,"17");
		if (registerHexValue.length() != 0 && frequency3.length() != 0) {
			frequency3 += registerHexValue;
		} else {
			frequency3 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString,"16");
		if (registerHexValue.length() != 0 && frequency3.length() != 0) {
			frequency3 += registerHexValue;
		} else {
			frequency3 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString,"15");
		if (registerHexValue.length() != 0 && frequency3.length() != 0) {
			frequency3 += registerHexValue;
			try {
				frequency3 = "" + Long.parseLong(frequency3, 16);
			} catch (Exception e) {
				frequency3 = "";
			}
		} else {
			frequency3 = "";
		}
	}

	/**
	 * Same assembly from registers 22 down to 19.
	 */
	private void getFrequency4(String addressString) {
		String registerHexValue = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString,"22");
		if (registerHexValue.length() != 0) {
			frequency4 = "" + registerHexValue;
		} else {
			frequency4 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString,"21");
		if (registerHexValue.length() != 0 && frequency4.length() != 0) {
			frequency4 += registerHexValue;
		} else {
			frequency4 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString,"20");
		if (registerHexValue.length() != 0 && frequency4.length() != 0) {
			frequency4 += registerHexValue;
		} else {
			frequency4 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString,"19");
		if (registerHexValue.length() != 0 && frequency4.length() != 0) {
			frequency4 += registerHexValue;
			try {
				frequency4 = "" + Long.parseLong(frequency4, 16);
			} catch (Exception e) {
				frequency4 = "";
			}
		} else {
			frequency4 = "";
		}
	}

	/**
	 * Same assembly from registers 26 down to 23.
	 */
	private void getFrequency5(String addressString) {
		String registerHexValue = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString,"26");
		if (registerHexValue.length() != 0) {
			frequency5 = "" + registerHexValue;
		} else {
			frequency5 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString,"25");
		if (registerHexValue.length() != 0 && frequency5.length() != 0) {
			frequency5 += registerHexValue;
		} else {
			frequency5 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString,"24");
		if (registerHexValue.length() != 0 && frequency5.length() != 0) {
			frequency5 += registerHexValue;
		} else {
			frequency5 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString,"23");
		if (registerHexValue.length() != 0 && frequency5.length() != 0) {
			frequency5 += registerHexValue;
			try {
				frequency5 = "" + Long.parseLong(frequency5, 16);
			} catch (Exception e) {
				frequency5 = "";
			}
		} else {
			frequency5 = "";
		}
	}

	/**
	 * Same assembly from registers 30 down to 27.
	 */
	private void getFrequency6(String addressString) {
		String registerHexValue = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString,"30");
		if (registerHexValue.length() != 0) {
			frequency6 = "" + registerHexValue;
		} else {
			frequency6 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString,"29");
		if (registerHexValue.length() != 0 && frequency6.length() != 0) {
			frequency6 += registerHexValue;
		} else {
			frequency6 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString,"28");
		if (registerHexValue.length() != 0 && frequency6.length() != 0) {
			frequency6 += registerHexValue;
		} else {
			frequency6 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString,"27");
		if (registerHexValue.length() != 0 && frequency6.length() != 0) {
			frequency6 += registerHexValue;
			try {
				frequency6 = "" + Long.parseLong(frequency6, 16);
			} catch (Exception e) {
				frequency6 = "";
			}
		} else {
			frequency6 = "";
		}
	}

	/**
	 * Same assembly from registers 34 down to 31.
	 */
	private void getFrequency7(String addressString) {
		String registerHexValue = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString,"34");
		if (registerHexValue.length() != 0) {
			frequency7 = "" + registerHexValue;
		} else {
			frequency7 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString,"33");
		if (registerHexValue.length() != 0 && frequency7.length() != 0) {
			frequency7 += registerHexValue;
		} else {
			frequency7 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString,"32");
		if (registerHexValue.length() != 0 && frequency7.length() != 0) {
			frequency7 += registerHexValue;
		} else {
			frequency7 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString,"31");
		if (registerHexValue.length() != 0 && frequency7.length() != 0) {
			frequency7 += registerHexValue;
			try {
				frequency7 = "" + Long.parseLong(frequency7, 16);
			} catch (Exception e) {
				frequency7 = "";
			}
		} else {
			frequency7 = "";
		}
	}

	/**
	 * Builds and writes register 06 from the selection field and the external trigger check box.
	 */
	private void setReg6(String addressString) {
		String tempFreqNo = "";
		String tempExTrig = "";
		String regValue = "";

		tempFreqNo = frequencySelectionTextfield.getText();
		// status is forced to 1 around the validation so that only this validation's outcome is
		// tested. If it passes, the earlier value is restored, so a failure from a previous
		// frequency write is not lost.
		int statusBefore = status;
		status = 1;
		validateFrequencyNo(tempFreqNo);
		if (status == 0) {
			return;
		}
		status = statusBefore;

		if (externalTriggerCheckBox.isSelected()) {
			tempExTrig = "1";
		} else {
			tempExTrig = "0";
		}
		try {
			// The selection's bits are followed by three zero bits, the trigger bit and a final
			// zero. The result is converted to hex, uppercased and padded to two characters. When
			// the selection yields three bits, the trigger lands at bit index 6, where getReg6
			// reads it.
			regValue = MiscUsefulMethods.convHexStringToBinString(tempFreqNo);
			regValue += "000" + tempExTrig + "0";
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			ComPortAndLAN.setRegister(addressString,"06",regValue);
		} catch (Exception e) {
			status = 0;
		}
	}

	/**
	 * Writes the hop count to register 35 as hex, padded to two characters. An invalid count moves
	 * focus to the field.
	 */
	private void setExternalHopSteps(String addressString) {
		String regValue = "";

		try {
			// The range check applies only when external trigger is ticked. A non-numeric entry
			// fails in either case.
			if (validateExternalFrequencyHops(noOfFrequencyStepsTextfield.getText()) == 0) {
				noOfFrequencyStepsTextfield.requestFocus();
				status = 0;
				return;
			}
			// Worked example: decimal "8" becomes hex "8" and is padded to "08", and "12" becomes
			// "c", then "0C".
			regValue = MiscUsefulMethods.zeroPadNumber(Integer.toHexString(Integer.parseInt(noOfFrequencyStepsTextfield.getText(), 10)),2).toUpperCase();
			ComPortAndLAN.setRegister(addressString,"35",regValue);
		} catch (Exception e) {
			status = 0;
		}
	}

	private void setFrequency0(String addressString) {
		String regValue = "";

		try {
			// The text is padded to 9 characters, parsed as decimal and rounded to the hardware
			// step by integerFrequency. Non-numeric text throws here, so the catch sets status to
			// 0 before validation is reached.
			regValue = MiscUsefulMethods.zeroPadNumber(frequency0Textfield.getText(),9);
			long regValueLong = Long.parseLong(regValue);
			regValueLong = integerFrequency(regValueLong);
			// The unrounded text is validated. On failure, validateFrequency has already cleared
			// status, and no register is written for this slot.
			if (validateFrequency(frequency0Textfield.getText()) == 0) {
				frequency0Textfield.requestFocus();
				return;
			}
			// Shows the rounded value the device will receive, so the user sees, for example,
			// 2400001234 replaced by 2400000000.
			frequency0Textfield.setText(""+ regValueLong);
			// Frequencies up to 2.7 GHz fit in 8 hex digits, since 0xFFFFFFFF is about 4.29e9. A
			// longer value is refused. After padding to 8 characters, each pair is one byte.
			regValue = Long.toHexString(regValueLong);
			if (regValue.length() > 8) {
				throw new NumberFormatException();
			}
			regValue = MiscUsefulMethods.zeroPadNumber(regValue,8);
			// The lowest byte goes to the lowest register. For example, 2400000000 is "8f0d1800",
			// so 00 gets "00", 01 gets "18", 02 gets "0D" and 03 gets "8F", mirroring the read
			// order in getFrequency0.
			ComPortAndLAN.setRegister(addressString,"00",regValue.substring(6,8).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"01",regValue.substring(4,6).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"02",regValue.substring(2,4).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"03",regValue.substring(0,2).toUpperCase());
		} catch (Exception e) {
			status = 0;
		}
	}

	/**
	 * Same steps as setFrequency0 for slot 1, writing bytes to registers 07 through 10 with the
	 * low byte in register 07.
	 */
	private void setFrequency1(String addressString) {
		String regValue = "";
		try {
			regValue = MiscUsefulMethods.zeroPadNumber(frequency1Textfield.getText(),9);
			long regValueLong = Long.parseLong(regValue);
			regValueLong = integerFrequency(regValueLong);
			if (validateFrequency(frequency1Textfield.getText()) == 0) {
				frequency1Textfield.requestFocus();
				return;
			}
			frequency1Textfield.setText(""+ regValueLong);
			regValue = Long.toHexString(regValueLong);
			if (regValue.length() > 8) {
				throw new NumberFormatException();
			}
			regValue = MiscUsefulMethods.zeroPadNumber(regValue,8);
			ComPortAndLAN.setRegister(addressString,"07",regValue.substring(6,8).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"08",regValue.substring(4,6).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"09",regValue.substring(2,4).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"10",regValue.substring(0,2).toUpperCase());
		} catch (Exception e) {
			status = 0;
		}
	}

	/**
	 * Same steps for slot 2, writing registers 11 through 14.
	 */
	private void setFrequency2(String addressString) {
		String regValue = "";
		try {
			regValue = MiscUsefulMethods.zeroPadNumber(frequency2Textfield.getText(),9);
			long regValueLong = Long.parseLong(regValue);
			regValueLong = integerFrequency(regValueLong);
			if (validateFrequency(frequency2Textfield.getText()) == 0) {
				frequency2Textfield.requestFocus();
				return;
			}
			frequency2Textfield.setText(""+ regValueLong);
			regValue = Long.toHexString(regValueLong);
			if (regValue.length() > 8) {
				throw new NumberFormatException();
			}
			regValue = MiscUsefulMethods.zeroPadNumber(regValue,8);
			ComPortAndLAN.setRegister(addressString,"11",regValue.substring(6,8).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"12",regValue.substring(4,6).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"13",regValue.substring(2,4).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"14",regValue.substring(0,2).toUpperCase());
		} catch (Exception e) {
			status = 0;
		}

	}

	/**
	 * Same steps for slot 3, writing registers 15 through 18.
	 */
	private void setFrequency3(String addressString) {
		String regValue = "";
		try {
			regValue = MiscUsefulMethods.zeroPadNumber(frequency3Textfield.getText(),9);
			long regValueLong = Long.parseLong(regValue);
			regValueLong = integerFrequency(regValueLong);
			if (validateFrequency(frequency3Textfield.getText()) == 0) {
				frequency3Textfield.requestFocus();
				return;
			}
			frequency3Textfield.setText(""+ regValueLong);
			regValue = Long.toHexString(regValueLong);
			if (regValue.length() > 8) {
				throw new NumberFormatException();
			}
			regValue = MiscUsefulMethods.zeroPadNumber(regValue,8);
			ComPortAndLAN.setRegister(addressString,"15",regValue.substring(6,8).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"16",regValue.substring(4,6).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"17",regValue.substring(2,4).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"18",regValue.substring(0,2).toUpperCase());
		} catch (Exception e) {
			status = 0;
		}
	}

	/**
	 * Same steps for slot 4, writing registers 19 through 22.
	 */
	private void setFrequency4(String addressString) {
		String regValue = "";
		try {
			regValue = MiscUsefulMethods.zeroPadNumber(frequency4Textfield.getText(),9);
			long regValueLong = Long.parseLong(regValue);
			regValueLong = integerFrequency(regValueLong);
			if (validateFrequency(frequency4Textfield.getText()) == 0) {
				frequency4Textfield.requestFocus();
				return;
			}
			frequency4Textfield.setText(""+ regValueLong);
			regValue = Long.toHexString(regValueLong);
			if (regValue.length() > 8) {
				throw new NumberFormatException();
			}
			regValue = MiscUsefulMethods.zeroPadNumber(regValue,8);
			ComPortAndLAN.setRegister(addressString,"19",regValue.substring(6,8).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"20",regValue.substring(4,6).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"21",regValue.substring(2,4).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"22",regValue.substring(0,2).toUpperCase());
		} catch (Exception e) {
			status = 0;
		}
	}

	/**
	 * Same steps for slot 5, writing registers 23 through 26.
	 */
	private void setFrequency5(String addressString) {
		String regValue = "";
		try {
			regValue = MiscUsefulMethods.zeroPadNumber(frequency5Textfield.getText(),9);
			long regValueLong = Long.parseLong(regValue);
			regValueLong = integerFrequency(regValueLong);
			if (validateFrequency(frequency5Textfield.getText()) == 0) {
				frequency5Textfield.requestFocus();
				return;
			}
			frequency5Textfield.setText(""+ regValueLong);
			regValue = Long.toHexString(regValueLong);
			if (regValue.length() > 8) {
				throw new NumberFormatException();
			}
			regValue = MiscUsefulMethods.zeroPadNumber(regValue,8);
			ComPortAndLAN.setRegister(addressString,"23",regValue.substring(6,8).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"24",regValue.substring(4,6).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"25",regValue.substring(2,4).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"26",regValue.substring(0,2).toUpperCase());
		} catch (Exception e) {
			status = 0;
		}
	}

	/**
	 * Same steps for slot 6, writing registers 27 through 30.
	 */
	private void setFrequency6(String addressString) {
		String regValue = "";
		try {
			regValue = MiscUsefulMethods.zeroPadNumber(frequency6Textfield.getText(),9);
			long regValueLong = Long.parseLong(regValue);
			regValueLong = integerFrequency(regValueLong);
			if (validateFrequency(frequency6Textfield.getText()) == 0) {
				frequency6Textfield.requestFocus();
				return;
			}
			frequency6Textfield.setText(""+ regValueLong);
			regValue = Long.toHexString(regValueLong);
			if (regValue.length() > 8) {
				throw new NumberFormatException();
			}
			regValue = MiscUsefulMethods.zeroPadNumber(regValue,8);
			ComPortAndLAN.setRegister(addressString,"27",regValue.substring(6,8).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"28",regValue.substring(4,6).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"29",regValue.substring(2,4).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"30",regValue.substring(0,2).toUpperCase());
		} catch (Exception e) {
			status = 0;
		}
	}

	/**
	 * Same steps for slot 7, writing registers 31 through 34.
	 */
	private void setFrequency7(String addressString) {
		String regValue = "";
		try {
			regValue = MiscUsefulMethods.zeroPadNumber(frequency7Textfield.getText(),9);
			long regValueLong = Long.parseLong(regValue);
			regValueLong = integerFrequency(regValueLong);
			if (validateFrequency(frequency7Textfield.getText()) == 0) {
				frequency7Textfield.requestFocus();
				return;
			}
			frequency7Textfield.setText(""+ regValueLong);
			regValue = Long.toHexString(regValueLong);
			if (regValue.length() > 8) {
				throw new NumberFormatException();
			}
			regValue = MiscUsefulMethods.zeroPadNumber(regValue,8);
			ComPortAndLAN.setRegister(addressString,"31",regValue.substring(6,8).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"32",regValue.substring(4,6).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"33",regValue.substring(2,4).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"34",regValue.substring(0,2).toUpperCase());
		} catch (Exception e) {
			status = 0;
		}
	}

	/**
	 * Reports problems through a modal message and by setting status to 0, with no return value.
	 * setReg6 reads the result from status.
	 */
	private void validateFrequencyNo(String frequencySelectionString) {
		int frequencySelection = 0;
		try {
			// The selection is parsed in radix 16, so "7" is accepted while "A" parses to 10 and
			// fails the range test. Text that is not hex goes to the catch branch.
			frequencySelection = Integer.parseInt(frequencySelectionString, 16);
			if (frequencySelection < 0 || frequencySelection > 7) {
				messageToBeDisplayedRaw = "Please select a frequency number between 0 and 7.";
				errorDialogTitle = "Incorrect frequency number selection";
				JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
				frequencySelectionTextfield.requestFocus();
				status = 0;
				return;
			}
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Please select a frequency number between 0 and 7.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			frequencySelectionTextfield.requestFocus();
			status = 0;
			return;
		}
		// && binds tighter than ||, so each line pairs one slot number with its own field. The
		// selected slot is refused when its frequency field reads exactly "0".
		if ((frequencySelection == 0) && (frequency0Textfield.getText().matches("0")) 
				|| (frequencySelection == 1) && (frequency1Textfield.getText().matches("0")) 
				|| (frequencySelection == 2) && (frequency2Textfield.getText().matches("0")) 
				|| (frequencySelection == 3) && (frequency3Textfield.getText().matches("0")) 
				|| (frequencySelection == 4) && (frequency4Textfield.getText().matches("0")) 
				|| (frequencySelection == 5) && (frequency5Textfield.getText().matches("0")) 
				|| (frequencySelection == 6) && (frequency6Textfield.getText().matches("0")) 
				|| (frequencySelection == 7) && (frequency7Textfield.getText().matches("0"))) {
			messageToBeDisplayedRaw = "Please select a non-zero frequency.";
			errorDialogTitle = "Frequency error";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			frequencySelectionTextfield.requestFocus();
			status = 0;
			return;
		}
	}

	/**
	 * Returns 1 for any parsable decimal. Zero marks an unused slot, and values from 799000000 to
	 * 2701000000 pass silently. Other numbers show a warning and still return 1, so the rounded
	 * value is written. The l suffix is needed because 2701000000 exceeds the int range.
	 */
	private int validateFrequency(String frequencyString) {
		try {
			long frequency = Long.parseLong(frequencyString, 10);
			if (frequency == 0 || frequency >= 799000000 && frequency <= 2701000000l) {
				return 1;
			} else {
				messageToBeDisplayedRaw = "Please select frequency between 800 MHz and 2.7 GHz.";
				errorDialogTitle = "Frequency selection out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.WARNING_MESSAGE);
				return 1;
			}
		} catch (Exception e) {
			// Only a parse failure returns 0, and it also clears the shared status.
			messageToBeDisplayedRaw = "Please select a decimal number.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			status = 0;
			return 0;
		}
	}

	/**
	 * With the trigger unticked, any parsable decimal is accepted, including 0. A range failure
	 * returns 0 without touching status, so setExternalHopSteps clears status itself.
	 */
	private int validateExternalFrequencyHops(String externalfrequencyHopsString) {
		try {
			int externalfrequencyHops = Integer.parseInt(externalfrequencyHopsString, 10);
			if (externalTriggerCheckBox.isSelected() && (externalfrequencyHops < 1 || externalfrequencyHops > 8)) {
				messageToBeDisplayedRaw = "Please select Number of external frequency hops between 1 and 8.";
				errorDialogTitle = "Incorrect number of external frequency hops";
				JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.WARNING_MESSAGE);
				return 0;
			} else {
				return 1;
			}
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Please select a decimal number.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			status = 0;
			return 0;
		}
	}

	/*
	 * Rounds the frequency down to the step size used for its range.
	 */
	private long integerFrequency(long regValueLong) {
		// Integer division then multiplication truncates to a multiple of the step. Example:
		// 2400001234 / 2500 = 960000, and 960000 * 2500 = 2400000000.
		if (regValueLong >= 2200000000l) {
			regValueLong = (regValueLong) / 2500;
			regValueLong = regValueLong * 2500;
		} else if (regValueLong >= 1100000000) {
			regValueLong = (regValueLong) / 2500;
			regValueLong = regValueLong * 2500;
		} else if (regValueLong >= 550000000) {
			// 550 MHz up to but not including 1.1 GHz uses 1250 Hz steps. For example, 800000700
			// becomes 640000 * 1250 = 800000000.
			regValueLong = (regValueLong) / 1250;
			regValueLong = regValueLong * 1250;
		} else if (regValueLong >= 275000000) {
			// 275 MHz up to but not including 550 MHz uses 625 Hz steps.
			regValueLong = (regValueLong) / 625;
			regValueLong = regValueLong * 625;
		} else if (regValueLong >= 275000000) {
			regValueLong = (regValueLong * 2) / 625;
			regValueLong = regValueLong * 625;
			regValueLong = (regValueLong + 1) / 2;
		} else if (regValueLong < 275000000) {
			regValueLong = (regValueLong * 4) / 625;
			regValueLong = regValueLong * 625;
			regValueLong = (regValueLong + 3) / 4;
		}
		return regValueLong;
	}
}
