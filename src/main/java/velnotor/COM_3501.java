/*
 * Provides the basic settings dialog for a UHF transceiver card: it reads the card's registers
 * through ComPortAndLAN, shows them in Swing widgets, and writes edited values back. On every
 * call, basicSettingsDialog builds the widgets if needed, then runs refreshBasicSettingsDialog,
 * whose get methods fill the cached string fields from which the widgets are loaded. Apply and Ok
 * run settingsExecute on a SwingWorker, which calls storeSettingInVelnoTor to run the set methods
 * in a fixed order. The set and validate methods share the status field, and any of them sets it
 * to 0 to mark the save as failed. The static MainFrame.aButtonIsAlreadyPressed flag keeps a
 * second button action from starting while one is still running.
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
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Card-specific module. The inherited descriptive fields are filled in the constructor, and the
 * inherited basicSettingsDialog field holds the dialog built below.
 */
class COM_3501 extends VelnoTor_Module {

	private JPanel mainPanel;
	private JPanel frequencyPanel;
	private JPanel externalPanel;
	private JPanel buttonPanel;

	private JButton applyButton;
	private JButton okButton;
	private JButton advanceButton;
	private JButton cancelButton;

	/**
	 * Numeric address of the tree node that was selected when the dialog was last opened. It is
	 * re-read on every call to basicSettingsDialog, not only when the dialog is first built.
	 */
	private int address;
	/**
	 * Zero-padded form of address, e.g. 7 becomes "007". Every register query and write in this
	 * class is passed this string as its target.
	 */
	private String addressString;

	/**
	 * Its item order is the step-size code. Index 0, 1 and 2 map to the bit pairs 00, 01 and 10 in
	 * register 06. Index 3 is the blank entry that getReg6 selects for pair 11 and that setReg6
	 * refuses to save.
	 */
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

	/**
	 * Combo box index decoded from register 06. The value -1 means it has never been read, and
	 * refreshBasicSettingsDialog then reports failure.
	 */
	private int stepSize = -1;

	/**
	 * These strings cache values read from the card in the form the widgets show: frequencyNo and
	 * externalHops in decimal, externalFrequency and externalTrigger as a single "0" or "1" bit.
	 * An empty string marks a read that failed or has not happened yet.
	 */
	private String frequencyNo = "";
	private String externalFrequency = "";
	private String externalTrigger = "";
	/**
	 * Each of the eight holds a frequency in Hz as a decimal string, assembled from four one-byte
	 * registers by its getFrequency method.
	 */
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
	 * Text and title of the most recent error or warning; each validation overwrites both just
	 * before calling JOptionPane.
	 */
	private String messageToBeDisplayedRaw = "";
	private String errorDialogTitle = "";

	/**
	 * Stays 1 while a save is succeeding. A set or validate method that fails sets it to 0;
	 * storeSettingInVelnoTor resets it to 1 at the start and returns it at the end.
	 */
	private int status = 1;

	/**
	 * Only stores descriptors and the identification passed in; no register is read until the
	 * settings dialog is opened.
	 */
	public COM_3501(String revision_in, String option_in,
			int responseCameFromPort_in) {
		// Initializing the specific fields of this VelnoTor Card
		blockID = "COM3501";
		velnoTorDescriptiveName = "UHF Transceiver";
		// The register identifiers used by the get and set methods below run from 00 to 35.
		numberOfRegisters = 36;
		numberOfStatusRegisters = 1;
		canUpdateFirmware = false;
		noOfSectors = 0;
		velnoTorPlatform = ImportantConstants.COM3501;
		hasBasicSettings = true;

		revision = revision_in;
		option = option_in;
		responseCameFromPort = responseCameFromPort_in;
	}

	/**
	 * Basic Settings Dialog for COM3501
	 */
	public void basicSettingsDialog() {

		// Read on every call, so a dialog built for one node reads and writes whichever node is
		// selected now.
		address = SetupTree.getAddressOfSelectedNode();
		addressString = MiscUsefulMethods.zeroPadNumber(address, 3);

		// The widgets are built only once. Later calls skip to the refresh below and reuse the
		// same fields and listeners.
		if (basicSettingsDialog == null) {
			basicSettingsDialog = new JDialog(MainFrame.mainFrame,
					blockID + " " + velnoTorDescriptiveName + " Basic Settings",
					false);
			// Hiding instead of disposing keeps the widgets alive, so the null check above stays
			// false and the dialog is reused.
			basicSettingsDialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

			// On this dialog there is a mainPanel, which contains the
			// frequencyPanel, externalPanel and buttonPanel, each of which is
			// laid out as described below.

			// Main Panel - all the other panels will live on
			// basicSettingsDialog. There is a ten-pixel border on the top,
			// left and right of basicSettingsDialog. The mainPanel has one
			// column and many rows.
			// --------- Holds all below panels
			mainPanel = new JPanel();
			// No bottom padding here, because the button panel's FlowLayout gap below supplies the
			// space under the buttons.
			mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
			// Y_AXIS stacks the frequency, external and button panels top to bottom in the order
			// they are added.
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
			basicSettingsDialog.getContentPane().add(mainPanel);

			// -------------- Frequencies ** Laid out in 11 row, 1 column GridLayout
			frequencyPanel = new JPanel();
			frequencyPanel.setBorder(new TitledBorder(new EtchedBorder()));
			// Eleven rows match the eleven children added below: the frequency selection row,
			// eight frequency rows, the step size row and the external reference check box.
			frequencyPanel.setLayout(new GridLayout(11, 1));
			mainPanel.add(frequencyPanel);

			// -------------- External ** Laid out in 2 row, 2 column GridLayout
			externalPanel = new JPanel();
			externalPanel.setBorder(new TitledBorder(new EtchedBorder()));
			// This grid receives only two children, the external trigger check box and the
			// hop-steps row.
			externalPanel.setLayout(new GridLayout(2, 2));
			mainPanel.add(externalPanel);

			// -------------------- Button Panel -- a row of buttons
			buttonPanel = new JPanel();
			// the buttons on buttonsPanel will be centered
			// with ten pixels between each other vertically and horizontally
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
			mainPanel.add(buttonPanel);

			frequencySelectionPanel = new JPanel();
			frequencySelectionPanel.setBorder(BorderFactory
					.createEmptyBorder(5, 5, 0, 5));
			JLabel frequencySelectionLabel = new JLabel("Frequency Selection:",
					SwingConstants.LEFT);
			frequencySelectionPanel.add(frequencySelectionLabel);
			frequencyPanel.add(frequencySelectionPanel);

			// Holds the slot number, 0 to 7, that setReg6 writes into the top three bits of
			// register 06 and that getReg6 reads back.
			frequencySelectionTextfield = new JTextField(2);
			frequencySelectionTextfield
					.setHorizontalAlignment(JTextField.RIGHT);
			frequencySelectionPanel.add(frequencySelectionTextfield);

			JPanel frequency0Panel = new JPanel();
			frequency0Panel
					.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequency0Label = new JLabel("Frequency 0:",
					SwingConstants.LEFT);
			frequency0Panel.add(frequency0Label);
			frequencyPanel.add(frequency0Panel);

			// Frequencies 0 and 1 use 14 columns and the other six use 10. The column count sets
			// only the display width, not how much can be typed.
			frequency0Textfield = new JTextField(14);
			frequency0Textfield.setHorizontalAlignment(JTextField.RIGHT);
			frequency0Panel.add(frequency0Textfield);

			JLabel hz0Label = new JLabel("Hz");
			frequency0Panel.add(hz0Label);

			// Frequency 1

			JPanel frequency1Panel = new JPanel();
			frequency1Panel
					.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequency1Label = new JLabel("Frequency 1:",
					SwingConstants.LEFT);
			frequency1Panel.add(frequency1Label);
			frequencyPanel.add(frequency1Panel);

			frequency1Textfield = new JTextField(14);
			frequency1Textfield.setHorizontalAlignment(JTextField.RIGHT);
			frequency1Panel.add(frequency1Textfield);

			JLabel hz1Label = new JLabel("Hz");
			frequency1Panel.add(hz1Label);

			// Frequency 2

			JPanel frequency2Panel = new JPanel();
			frequency2Panel
					.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequency2Label = new JLabel("Frequency 2:",
					SwingConstants.LEFT);
			frequency2Panel.add(frequency2Label);
			frequencyPanel.add(frequency2Panel);

			frequency2Textfield = new JTextField(10);
			frequency2Textfield.setHorizontalAlignment(JTextField.RIGHT);
			frequency2Panel.add(frequency2Textfield);

			JLabel hz2Label = new JLabel("Hz");
			frequency2Panel.add(hz2Label);

			// Frequency 3

			JPanel frequency3Panel = new JPanel();
			frequency3Panel
					.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequency3Label = new JLabel("Frequency 3:",
					SwingConstants.LEFT);
			frequency3Panel.add(frequency3Label);
			frequencyPanel.add(frequency3Panel);

			frequency3Textfield = new JTextField(10);
			frequency3Textfield.setHorizontalAlignment(JTextField.RIGHT);
			frequency3Panel.add(frequency3Textfield);

			JLabel hz3Label = new JLabel("Hz");
			frequency3Panel.add(hz3Label);

			// Frequency 4

			JPanel frequency4Panel = new JPanel();
			frequency4Panel
					.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequency4Label = new JLabel("Frequency 4:",
					SwingConstants.LEFT);
			frequency4Panel.add(frequency4Label);
			frequencyPanel.add(frequency4Panel);

			frequency4Textfield = new JTextField(10);
			frequency4Textfield.setHorizontalAlignment(JTextField.RIGHT);
			frequency4Panel.add(frequency4Textfield);

			JLabel hz4Label = new JLabel("Hz");
			frequency4Panel.add(hz4Label);

			// Frequency 5

			JPanel frequency5Panel = new JPanel();
			frequency5Panel
					.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequency5Label = new JLabel("Frequency 5:",
					SwingConstants.LEFT);
			frequency5Panel.add(frequency5Label);
			frequencyPanel.add(frequency5Panel);

			frequency5Textfield = new JTextField(10);
			frequency5Textfield.setHorizontalAlignment(JTextField.RIGHT);
			frequency5Panel.add(frequency5Textfield);

			JLabel hz5Label = new JLabel("Hz");
			frequency5Panel.add(hz5Label);

			// Frequency 6

			JPanel frequency6Panel = new JPanel();
			frequency6Panel
					.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequency6Label = new JLabel("Frequency 6:",
					SwingConstants.LEFT);
			frequency6Panel.add(frequency6Label);
			frequencyPanel.add(frequency6Panel);

			frequency6Textfield = new JTextField(10);
			frequency6Textfield.setHorizontalAlignment(JTextField.RIGHT);
			frequency6Panel.add(frequency6Textfield);

			JLabel hz6Label = new JLabel("Hz");
			frequency6Panel.add(hz6Label);

			// Frequency 7

			JPanel frequency7Panel = new JPanel();
			frequency7Panel
					.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequency7Label = new JLabel("Frequency 7:",
					SwingConstants.LEFT);
			frequency7Panel.add(frequency7Label);
			frequencyPanel.add(frequency7Panel);

			frequency7Textfield = new JTextField(10);
			frequency7Textfield.setHorizontalAlignment(JTextField.RIGHT);
			frequency7Panel.add(frequency7Textfield);

			JLabel hz7Label = new JLabel("Hz");
			frequency7Panel.add(hz7Label);

			// Step Size

			JPanel stepSizePanel = new JPanel();
			stepSizePanel
					.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel stepSizeLabel = new JLabel("Step Size:", SwingConstants.LEFT);
			stepSizePanel.add(stepSizeLabel);
			frequencyPanel.add(stepSizePanel);

			// The inner BorderLayout panel lets the combo box fill its padded area instead of
			// taking FlowLayout's preferred size alone.
			JPanel stepSizeComboBoxPanel = new JPanel(new BorderLayout());
			stepSizeComboBoxPanel.setBorder(BorderFactory.createEmptyBorder(5,
					5, 5, 5));

			stepSizeComboBox = new JComboBox();
			stepSizeComboBoxPanel.add(stepSizeComboBox);
			stepSizePanel.add(stepSizeComboBoxPanel);

			String[] stepSizeOptions = { "100 KHz", "31.25 KHz", "25 KHz",
					"    " };
			for (int i = 0; i < stepSizeOptions.length; i++)
				stepSizeComboBox.addItem(stepSizeOptions[i]);

			// External Frequency CheckBox

			JPanel externalFreqCheckBoxPanel = new JPanel();
			externalFreqCheckBoxPanel.setBorder(BorderFactory
					.createEmptyBorder(5, 5, 0, 5));
			// Its state maps to the lowest bit of register 04, which getReg4 reads and setReg4
			// writes.
			externalFreqCheckBox = new JCheckBox(
					"10 MHz External Frequency Reference");
			externalFreqCheckBoxPanel.add(externalFreqCheckBox);
			frequencyPanel.add(externalFreqCheckBoxPanel);

			// External Trigger Check Box

			JPanel externalTriggerCheckBoxPanel = new JPanel();
			externalTriggerCheckBoxPanel.setBorder(BorderFactory
					.createEmptyBorder(5, 5, 0, 5));
			// Maps to character 6 of register 06's eight-character bit string. When checked,
			// setExternalHopSteps also requires 1 to 8 hop steps.
			externalTriggerCheckBox = new JCheckBox("External Trigger");
			externalTriggerCheckBoxPanel.add(externalTriggerCheckBox);
			externalPanel.add(externalTriggerCheckBoxPanel);

			// Number of External Frequency Hops

			JPanel noOfFrequencyStepsPanel = new JPanel();
			noOfFrequencyStepsPanel.setBorder(BorderFactory.createEmptyBorder(
					5, 5, 0, 5));

			JLabel noOfFrequencyStepsLabel = new JLabel(
					"Number of Frequency Hopping Steps:", SwingConstants.LEFT);
			noOfFrequencyStepsPanel.add(noOfFrequencyStepsLabel);
			externalPanel.add(noOfFrequencyStepsPanel);

			// The count is typed in decimal. setExternalHopSteps sends it to register 35 as hex,
			// and getExternalHopSteps converts the register back to decimal.
			noOfFrequencyStepsTextfield = new JTextField(2);
			noOfFrequencyStepsTextfield.setHorizontalAlignment(JTextField.RIGHT);
			noOfFrequencyStepsPanel.add(noOfFrequencyStepsTextfield);

			// ----------------- Apply Button
			int horizButtonSize = 75;
			applyButton = new JButton("Apply");
			applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(applyButton);

			// Listener for Apply Button in Basic Settings Dialog
			applyButton.addActionListener(new ActionListener() {

				// The flag is static on MainFrame, so while one Apply, Ok or Advanced action is
				// running, clicks on any of them are ignored rather than queued.
				public void actionPerformed(ActionEvent e) {

					// Done in a separate thread so that the GUI is
					// not held up.
					if (!MainFrame.aButtonIsAlreadyPressed) {

						MainFrame.aButtonIsAlreadyPressed = true;

						// construct does the register writes through settingsExecute, and finished
						// clears the flag afterwards so the next click is accepted.
						SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {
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

			// ---------- Ok Button
			okButton = new JButton("Ok");
			okButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(okButton);

			// Listener for Ok Button in Basic Settings Dialog
			okButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {

					// Same guard and worker as Apply. Passing true makes settingsExecute hide the
					// dialog after a successful save.
					if (!MainFrame.aButtonIsAlreadyPressed) {

						MainFrame.aButtonIsAlreadyPressed = true;

						// Done in a separate thread so that the GUI is
						// not held up.
						SwingWorker swingWorker = new SwingWorker() {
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

			// ----------------- Advanced Button
			advanceButton = new JButton("Advanced");
			advanceButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(advanceButton);

			// Listener for Advanced Button in Basic Settings Dialog
			advanceButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {

					if (!MainFrame.aButtonIsAlreadyPressed) {

						MainFrame.aButtonIsAlreadyPressed = true;

						// Done in a separate thread so that the GUI is
						// not held up.
						SwingWorker swingWorker = new SwingWorker() {
							// treeNodeArray is indexed from zero while node addresses start at 1,
							// hence the minus one. The advanced dialog opens for the node selected
							// now, and this basic dialog is then hidden.
							public Object construct() {
								SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode() - 1]
										.createAndShowSettingsDialog();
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

			// --------------- Cancel Button
			cancelButton = new JButton("Cancel");
			cancelButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(cancelButton);

			// Listener for Cancel Button in Basic Settings Dialog
			cancelButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					// Cancel only hides the dialog and writes nothing. It is not guarded by
					// aButtonIsAlreadyPressed, so it still works while an Apply or Ok save is
					// running.
					basicSettingsDialog.setVisible(false);
				}
			});

			// pack must come before the centering below so that the dialog already has its final
			// width and height.
			basicSettingsDialog.pack();

			// making it so user cannot resize the basicSettingsDialog created above
			basicSettingsDialog.setResizable(false);

			// centering the dialog on the screen
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			// Example: on a 1920 by 1080 screen, a 400 by 600 dialog is placed at x 760, y 240.
			int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth()) / 2);
			int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight()) / 2);

			basicSettingsDialog.setLocation(x, y);

		} // end of "if (basicSettingsDialog == null) {"

		// The dialog is filled and shown only when every checked value was read. Otherwise the
		// method returns with the dialog hidden and no message from this class.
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

				// stepSize is between 0 and 3 here, because a value of -1 would have made the
				// refresh above return 0.
				stepSizeComboBox.setSelectedIndex(stepSize);

				// matches is a whole-string regular expression test, so only exactly "1" checks
				// the box; "0" or any other text clears it.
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

				noOfFrequencyStepsTextfield.setText(externalHops);

			} catch (Exception e) {
				// An exception while filling the widgets is reported through handleException, and
				// the dialog is still shown below.
				MiscUsefulMethods.handleException(e, basicSettingsDialog);
			}

			basicSettingsDialog.setVisible(true);
		}
	}

	/**
	 * Runs inside the SwingWorker started by Apply or Ok. After a failed save nothing more happens
	 * here, so the dialog stays open with whatever the validators have already reported.
	 */
	private void settingsExecute(boolean okWasPressed) {

		if (storeSettingInVelnoTor() > 0) {
			// Ok hides the dialog only after a successful save. Apply keeps it open and returns
			// focus to the frequency selection field.
			if (okWasPressed) {
				basicSettingsDialog.setVisible(false);

			} // end of "if (okWasPressed) {"
			else {
				// On an apply action
				frequencySelectionTextfield.requestFocus();

			}
		}
	}

	/**
	 * Updates the settings dialog with current settings from the card. This is
	 * done when the dialog is brought up.
	 */

	private int refreshBasicSettingsDialog() {

		// Every getter runs even after an earlier one fails. The frequency getters empty their
		// field on a missing reply. getReg4, getReg6 and getExternalHopSteps leave theirs
		// unchanged, so a value from an earlier successful open can remain.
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
			getReg4(addressString);

			// Returns 0, which keeps the dialog hidden, when any frequency, the step size, the
			// external reference bit or the hop count is missing.
			if (frequency0.matches("") || frequency1.matches("")
					|| frequency2.matches("") || frequency3.matches("")
					|| frequency4.matches("") || frequency5.matches("")
					|| frequency6.matches("") || frequency7.matches("")
					|| frequency1.matches("") || stepSize == -1
					|| externalFrequency.matches("")
					|| externalHops.matches("")) {
				return 0;
			}
		} catch (Exception e) {
			return 0;
		}

		basicSettingsDialog.repaint();

		return 1;

	}// end of refreshBasicSettingsDialog(void) method

	private int storeSettingInVelnoTor() {

		// Clear any failure left from a previous attempt
		status = 1;

		// The order matters: the frequency setters truncate and rewrite their text fields before
		// setReg6 checks the selected slot against zero. A failing setter sets status to 0 but the
		// later setters still run, so some registers can be written even when 0 is returned.
		try {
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
			
		} catch (Exception e) {
			// Only exceptions that escape the setters land here. Each setter catches its own
			// exceptions, so failures mostly arrive through status instead.
			return 0;
		}
		return status;
	}

	/**
	 * Gets the values of the 10 MHz external frequency reference
	 */
	private void getReg4(String addressString) {

		String reg4 = "";
		String registerHexValue = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "04");

		// An empty reply or a parse error leaves externalFrequency as it was.
		if (registerHexValue.length() != 0) {
			try {
				// The hex reply becomes an int, then a binary string padded to eight characters,
				// and only the last character, the least significant bit, is kept. Example: reply
				// "05" gives 5, then "101", then "00000101", so externalFrequency becomes "1".
				reg4 = Integer.toBinaryString(Integer.parseInt(registerHexValue, 16));
				reg4 = MiscUsefulMethods.zeroPadNumber(reg4, 8);
				externalFrequency = reg4.substring(7, 8);
				
				}
				
			catch (Exception e) {
			}

		}

	}

	/**
	 * Gets the values for the Step Size, Frequency Number, and External Trigger
	 * from register 6
	 */

	private void getReg6(String addressString) {

		String reg6 = "";
		String registerHexValue = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "06");

		// An empty reply or a parse error leaves stepSize, externalTrigger and frequencyNo
		// unchanged.
		if (registerHexValue.length() != 0) {

			try {
				reg6 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
				reg6 = MiscUsefulMethods.zeroPadNumber(reg6, 8);

				// Bit positions 0 to 2 hold the slot number, 3 to 4 the step size and 6 the
				// external trigger. Example: bits 10101001 give slot "5", stepSize 1 (31.25 KHz)
				// and trigger "0".
				if (reg6.substring(3, 5).matches("00")) {
					stepSize = 0;
				} else if (reg6.substring(3, 5).matches("01")) {
					stepSize = 1;
				} else if (reg6.substring(3, 5).matches("10")) {
					stepSize = 2;
				} else if (reg6.substring(3, 5).matches("11")) {
					stepSize = 3;
				}

				externalTrigger = reg6.substring(6, 7);

				// The three leading bits are read in base 2, giving a slot number from 0 to 7 that
				// is shown in decimal.
				frequencyNo = "" + Integer.parseInt(reg6.substring(0, 3), 2);

			}

			catch (Exception e) {
			}

		}
	}

	/**
	 * Gets the number of external hop steps from register 35
	 */

	private String getExternalHopSteps(String addressString) {

		String registerHexValue = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "35");

		if (registerHexValue.length() != 0) {

			try {

				// Register 35 holds the count in hex and it is stored in decimal, e.g. "0A"
				// becomes "10".
				externalHops = "" + Integer.parseInt(registerHexValue, 16);

			} catch (Exception e) {

			}
		}

		// Also returns the field, which still holds the previous value if the reply was empty or
		// not hex.
		return externalHops;

	}

	/**
	 * Gets the value of Frequency0 by getting the corresponding registers 3, 2,
	 * 1, and 0
	 */
	private void getFrequency0(String addressString) {

		String registerHexValue = "";
		
		
		// Registers 03, 02, 01 and 00 are read from the most to the least significant byte, and
		// their hex replies are concatenated. Example: "0D", "69", "3A" and "40" give "0D693A40",
		// which parses to 225000000 Hz.
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "03");

		if (registerHexValue.length() != 0) {
			frequency0 = "" + registerHexValue;

		} else {

			frequency0 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "02");

		// An empty reply at any step empties the string. Each later step then stays empty because
		// it requires a non-empty prefix, so a partly read value never becomes a number, although
		// all four registers are still queried.
		if (registerHexValue.length() != 0 && frequency0.length() != 0) {
			frequency0 = frequency0 + registerHexValue;

		}

		else {

			frequency0 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "01");

		if (registerHexValue.length() != 0 && frequency0.length() != 0) {
			frequency0 = frequency0 + registerHexValue;

		} else {
			frequency0 = "";

		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "00");

		if (registerHexValue.length() != 0 && frequency0.length() != 0) {
			frequency0 = frequency0 + registerHexValue;

			try {
				// Parsed as a long because four bytes can exceed the int range. A reply that is
				// not hex empties the field.
				frequency0 = "" + Long.parseLong(frequency0, 16);
			} catch (Exception e) {

				frequency0 = "";
			}

		} else {

			frequency0 = "";
		}

	}

	/**
	 * Gets Frequency1
	 */

	private void getFrequency1(String addressString) {

		String registerHexValue = "";

		// Same scheme as getFrequency0, over registers 10, 09, 08 and 07 with the high byte first.
		// setFrequency1 writes these same four registers.
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "10");

		if (registerHexValue.length() != 0) {
			frequency1 = "" + registerHexValue;

		} else {

			frequency1 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "09");

		if (registerHexValue.length() != 0 && frequency1.length() != 0) {
			frequency1 = frequency1 + registerHexValue;

		} else {

			frequency1 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "08");

		if (registerHexValue.length() != 0 && frequency1.length() != 0) {
			frequency1 = frequency1 + registerHexValue;

		} else {

			frequency1 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "07");

		if (registerHexValue.length() != 0 && frequency1.length() != 0) {
			frequency1 = frequency1 + registerHexValue;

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
	 * Gets Frequency2
	 */

	private void getFrequency2(String addressString) {

		String registerHexValue = "";
		
		// Reads registers 14 down to 11, high byte first, and concatenates them the same way as
		// for frequency 0.
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "14");

		if (registerHexValue.length() != 0) {
			frequency2 = "" + registerHexValue;

		} else {

			frequency2 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "13");

		if (registerHexValue.length() != 0 && frequency2.length() != 0) {
			frequency2 = frequency2 + registerHexValue;

		} else {

			frequency2 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "12");

		if (registerHexValue.length() != 0 && frequency2.length() != 0) {
			frequency2 = frequency2 + registerHexValue;

		} else {

			frequency2 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "11");

		if (registerHexValue.length() != 0 && frequency2.length() != 0) {
			frequency2 = frequency2 + registerHexValue;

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
	 * Gets Frequency3
	 */
	private void getFrequency3(String addressString) {

		String registerHexValue = "";

		// Reads registers 18 down to 15; a missing reply anywhere leaves frequency3 empty.
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "18");

		if (registerHexValue.length() != 0) {
			frequency3 = "" + registerHexValue;

		} else {

			frequency3 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "17");

		if (registerHexValue.length() != 0 && frequency3.length() != 0) {
			frequency3 = frequency3 + registerHexValue;

		} else {

			frequency3 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "16");

		if (registerHexValue.length() != 0 && frequency3.length() != 0) {
			frequency3 = frequency3 + registerHexValue;

		} else {

			frequency3 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "15");

		if (registerHexValue.length() != 0 && frequency3.length() != 0) {
			frequency3 = frequency3 + registerHexValue;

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
	 * Gets Frequency4
	 */
	private void getFrequency4(String addressString) {

		String registerHexValue = "";
		
		// Reads registers 22 down to 19, the same four that setFrequency4 writes.
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "22");

		if (registerHexValue.length() != 0) {
			frequency4 = "" + registerHexValue;

		} else {

			frequency4 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "21");

		if (registerHexValue.length() != 0 && frequency4.length() != 0) {
			frequency4 = frequency4 + registerHexValue;

		} else {

			frequency4 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "20");

		if (registerHexValue.length() != 0 && frequency4.length() != 0) {
			frequency4 = frequency4 + registerHexValue;

		} else {

			frequency4 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "19");

		if (registerHexValue.length() != 0 && frequency4.length() != 0) {
			frequency4 = frequency4 + registerHexValue;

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
	 * Gets Frequency5
	 */

	private void getFrequency5(String addressString) {

		String registerHexValue = "";
		
		// Reads registers 26 down to 23, high byte first.
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "26");

		if (registerHexValue.length() != 0) {
			frequency5 = "" + registerHexValue;

		} else {

			frequency5 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "25");

		if (registerHexValue.length() != 0 && frequency5.length() != 0) {
			frequency5 = frequency5 + registerHexValue;

		} else {

			frequency5 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "24");

		if (registerHexValue.length() != 0 && frequency5.length() != 0) {
			frequency5 = frequency5 + registerHexValue;

		} else {

			frequency5 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "23");

		if (registerHexValue.length() != 0 && frequency5.length() != 0) {
			frequency5 = frequency5 + registerHexValue;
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
	 * Gets Frequency6
	 */
	private void getFrequency6(String addressString) {

		String registerHexValue = "";

		// Reads registers 30 down to 27; the concatenated hex is converted to decimal Hz only
		// after all four have replied.
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "30");

		if (registerHexValue.length() != 0) {
			frequency6 = "" + registerHexValue;

		} else {

			frequency6 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "29");

		if (registerHexValue.length() != 0 && frequency6.length() != 0) {
			frequency6 = frequency6 + registerHexValue;

		} else {

			frequency6 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "28");

		if (registerHexValue.length() != 0 && frequency6.length() != 0) {
			frequency6 = frequency6 + registerHexValue;

		} else {

			frequency6 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "27");

		if (registerHexValue.length() != 0 && frequency6.length() != 0) {
			frequency6 = frequency6 + registerHexValue;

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
	 * Gets Frequency 7
	 */

	private void getFrequency7(String addressString) {
		String registerHexValue = "";
		// Reads registers 34 down to 31, the last frequency block before the hop count in register
		// 35.
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "34");

		if (registerHexValue.length() != 0) {
			frequency7 = "" + registerHexValue;

		} else {

			frequency7 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "33");

		if (registerHexValue.length() != 0 && frequency7.length() != 0) {
			frequency7 = frequency7 + registerHexValue;

		} else {

			frequency7 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "32");

		if (registerHexValue.length() != 0 && frequency7.length() != 0) {
			frequency7 = frequency7 + registerHexValue;

		} else {

			frequency7 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "31");

		if (registerHexValue.length() != 0 && frequency7.length() != 0) {
			frequency7 = frequency7 + registerHexValue;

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
	 * Sets the 10 MHz External Frequency Reference in register 04 based on the
	 * condition of the check box
	 */
	private void setReg4(String addressString) {

		String regValue = "";

		// Writes "01" when the box is checked and "00" otherwise, so only the lowest bit, the one
		// getReg4 reads, can be set and the other seven are written as zero.
		if (externalFreqCheckBox.isSelected()) {
			regValue = "1";
		} else {
			regValue = "0";
		}

		try {
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			ComPortAndLAN.setRegister(addressString, "04", regValue);

		} catch (Exception e) {
			status = 0;
		}
	}

	/**
	 * Sets register 06 values for Step Size, Frequency Number, and External
	 * Trigger
	 */

	private void setReg6(String addressString) {

		String tempStepSize = "";
		String tempFreqNo = "";
		String tempExTrig = "";
		String regValue = "";

		// Create Step Size

		if (stepSizeComboBox.getSelectedIndex() == 0) {
			tempStepSize = "00";
		} else if (stepSizeComboBox.getSelectedIndex() == 1) {
			tempStepSize = "01";
		} else if (stepSizeComboBox.getSelectedIndex() != 2) {

			// Index 3 (the blank entry) or no selection ends up here: the user is told, status
			// becomes 0, and register 06 is left unwritten.
			messageToBeDisplayedRaw = "Please select a valid Step Size.";
			errorDialogTitle = "Undetermined Step Size";
			JOptionPane.showMessageDialog(basicSettingsDialog,
					messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			stepSizeComboBox.requestFocus();
			status = 0;
			return;
		} else {
			tempStepSize = "10";
		}

		// In storeSettingInVelnoTor this runs after the frequency setters, so the zero check in
		// validateFrequencyNo sees the already truncated text. For example "50000" under the
		// 100,000 step has become "0" and is rejected if selected.
		tempFreqNo = frequencySelectionTextfield.getText();
		// status is set to 1 only for the check, so a 0 left by an earlier frequency setter is not
		// mistaken for a bad slot number. When the check passes, the earlier value is restored and
		// that earlier failure still counts.
		int statusBeforeCheck = status;
		status = 1;
		validateFrequencyNo(tempFreqNo);
		if (status == 0) {
			return;
		}
		status = statusBeforeCheck;

		// Create External Trigger
		if (externalTriggerCheckBox.isSelected()) {
			tempExTrig = "1";
		} else {
			tempExTrig = "0";

		}

		try {

			// The bits are laid out as the slot number, two step bits, a 0, the trigger bit and a
			// final 0, matching the positions getReg6 decodes. Example: slot bits 101, step index
			// 1 and the trigger checked give 10101010, sent as "AA".
			regValue = MiscUsefulMethods.convHexStringToBinString(tempFreqNo) + tempStepSize
					+ "0" + tempExTrig + "0";
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			ComPortAndLAN.setRegister(addressString, "06", regValue);

		} catch (Exception e) {
			status = 0;
		}
	}

	/**
	 * Sets the number of hop steps by sending it to register 35
	 */
	private void setExternalHopSteps(String addressString) {
		String regValue = "";

		try {

			// A rejected count stops here with status 0 and register 35 unwritten; the validator
			// has already shown why.
			if (validateExternalFrequencyHops(noOfFrequencyStepsTextfield
					.getText()) == 0) {
				noOfFrequencyStepsTextfield.requestFocus();
				status = 0;
				return;
			}
			// The typed count is sent as hex padded to two characters, e.g. "10" becomes "0A".
			regValue = MiscUsefulMethods.zeroPadNumber(Integer.toHexString(Integer.parseInt(noOfFrequencyStepsTextfield.getText(), 10)), 2)
					.toUpperCase();
			ComPortAndLAN.setRegister(addressString, "35", regValue);

		} catch (Exception e) {
			status = 0;
		}// // end of try

	}

	/**
	 * Sets the value of frequency 0 to the corresponding registers 0, 1, 2, and
	 * 3
	 */
	private void setFrequency0(String addressString) {
		String regValue = "";

		try {

			// The text is padded to nine characters and parsed as decimal. Text that cannot be
			// parsed throws from these lines, before validateFrequency runs, and ends in the catch
			// with status 0 and no message.
			regValue = MiscUsefulMethods.zeroPadNumber(frequency0Textfield.getText(), 9);
			long regValueLong = Long.parseLong(regValue);
			// The value is truncated to the selected step before validation, but validateFrequency
			// checks the untruncated text.
			regValueLong = integerFrequency(regValueLong);

			if (validateFrequency(frequency0Textfield.getText()) == 0) {
				frequency0Textfield.requestFocus();
				return;
			}

			// The truncated value replaces the typed text, so the user sees what is sent, and
			// setReg6 later checks this text.
			frequency0Textfield.setText("" + regValueLong);
			// Example: 225345678 with step index 0 becomes 225300000, hex 0D6DCE20, so register 00
			// gets "20", 01 "CE", 02 "6D" and 03 "0D". toUpperCase is needed because
			// Long.toHexString gives lowercase.
			regValue = Long.toHexString(regValueLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

			ComPortAndLAN.setRegister(addressString, "00", regValue
					.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "01", regValue
					.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "02", regValue
					.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "03", regValue
					.substring(0, 2).toUpperCase());

		} catch (Exception e) {
			status = 0;
		}// // end of try

	}

	/**
	 * Sets the value of frequency 1 to the corresponding registers 7, 8, 9, and
	 * 10
	 */
	private void setFrequency1(String addressString) {
		String regValue = "";

		try {

			// Same steps as setFrequency0, writing the low byte to register 07 and the high byte
			// to register 10.
			regValue = MiscUsefulMethods.zeroPadNumber(frequency1Textfield.getText(), 9);
			long regValueLong = Long.parseLong(regValue);

			regValueLong = integerFrequency(regValueLong);

			if (validateFrequency(frequency1Textfield.getText()) == 0) {
				frequency1Textfield.requestFocus();
				return;
			}

			frequency1Textfield.setText("" + regValueLong);
			regValue = Long.toHexString(regValueLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

			ComPortAndLAN.setRegister(addressString, "07", regValue
					.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "08", regValue
					.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "09", regValue
					.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "10", regValue
					.substring(0, 2).toUpperCase());

		} catch (Exception e) {
			status = 0;
		}// // end of try

	}

	/**
	 * Sets Frequency 2
	 */
	private void setFrequency2(String addressString) {
		String regValue = "";

		try {

			// Writes to registers 11 (low byte) through 14 (high byte), the same four that
			// getFrequency2 reads back.
			regValue = MiscUsefulMethods.zeroPadNumber(frequency2Textfield.getText(), 9);
			long regValueLong = Long.parseLong(regValue);
			regValueLong = integerFrequency(regValueLong);

			if (validateFrequency(frequency2Textfield.getText()) == 0) {
				frequency2Textfield.requestFocus();
				return;
			}

			frequency2Textfield.setText("" + regValueLong);
			regValue = Long.toHexString(regValueLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

			ComPortAndLAN.setRegister(addressString, "11", regValue
					.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "12", regValue
					.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "13", regValue
					.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "14", regValue
					.substring(0, 2).toUpperCase());

		} catch (Exception e) {
			status = 0;
		}// // end of try

	}

	/**
	 * Sets Frequency 3
	 */
	private void setFrequency3(String addressString) {
		String regValue = "";

		try {

			// Writes to registers 15 (low byte) through 18 (high byte) after truncation and
			// validation.
			regValue = MiscUsefulMethods.zeroPadNumber(frequency3Textfield.getText(), 9);
			long regValueLong = Long.parseLong(regValue);

			regValueLong = integerFrequency(regValueLong);

			if (validateFrequency(frequency3Textfield.getText()) == 0) {
				frequency3Textfield.requestFocus();
				return;
			}

			frequency3Textfield.setText("" + regValueLong);
			regValue = Long.toHexString(regValueLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

			ComPortAndLAN.setRegister(addressString, "15", regValue
					.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "16", regValue
					.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "17", regValue
					.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "18", regValue
					.substring(0, 2).toUpperCase());

		} catch (Exception e) {
			status = 0;
		}// // end of try

	}

	/**
	 * Sets Frequency 4
	 */
	private void setFrequency4(String addressString) {
		String regValue = "";

		try {

			// Writes to registers 19 through 22; a validation failure leaves all four unwritten.
			regValue = MiscUsefulMethods.zeroPadNumber(frequency4Textfield.getText(), 9);
			long regValueLong = Long.parseLong(regValue);

			regValueLong = integerFrequency(regValueLong);

			if (validateFrequency(frequency4Textfield.getText()) == 0) {
				frequency4Textfield.requestFocus();
				return;
			}

			frequency4Textfield.setText("" + regValueLong);
			regValue = Long.toHexString(regValueLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

			ComPortAndLAN.setRegister(addressString, "19", regValue
					.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "20", regValue
					.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "21", regValue
					.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "22", regValue
					.substring(0, 2).toUpperCase());

		} catch (Exception e) {
			status = 0;
		}// // end of try

	}

	/**
	 * Sets Frequency 5
	 */
	private void setFrequency5(String addressString) {
		String regValue = "";

		try {

			// Writes to registers 23 through 26, lowest byte first.
			regValue = MiscUsefulMethods.zeroPadNumber(frequency5Textfield.getText(), 9);
			long regValueLong = Long.parseLong(regValue);

			regValueLong = integerFrequency(regValueLong);

			if (validateFrequency(frequency5Textfield.getText()) == 0) {
				frequency5Textfield.requestFocus();
				return;
			}

			frequency5Textfield.setText("" + regValueLong);
			regValue = Long.toHexString(regValueLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

			ComPortAndLAN.setRegister(addressString, "23", regValue
					.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "24", regValue
					.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "25", regValue
					.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "26", regValue
					.substring(0, 2).toUpperCase());

		} catch (Exception e) {
			status = 0;
		}// // end of try

	}

	/**
	 * Sets Frequency 6
	 */
	private void setFrequency6(String addressString) {
		String regValue = "";

		try {

			// Writes to registers 27 through 30, lowest byte first.
			regValue = MiscUsefulMethods.zeroPadNumber(frequency6Textfield.getText(), 9);
			long regValueLong = Long.parseLong(regValue);

			regValueLong = integerFrequency(regValueLong);

			if (validateFrequency(frequency6Textfield.getText()) == 0) {
				frequency6Textfield.requestFocus();
				return;
			}

			frequency6Textfield.setText("" + regValueLong);
			regValue = Long.toHexString(regValueLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

			ComPortAndLAN.setRegister(addressString, "27", regValue
					.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "28", regValue
					.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "29", regValue
					.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "30", regValue
					.substring(0, 2).toUpperCase());

		} catch (Exception e) {
			status = 0;
		}// // end of try

	}

	/**
	 * Sets Frequency 7
	 */
	private void setFrequency7(String addressString) {
		String regValue = "";

		try {

			// Writes to registers 31 through 34, lowest byte first.
			regValue = MiscUsefulMethods.zeroPadNumber(frequency7Textfield.getText(), 9);
			long regValueLong = Long.parseLong(regValue);

			regValueLong = integerFrequency(regValueLong);

			if (validateFrequency(frequency7Textfield.getText()) == 0) {
				frequency7Textfield.requestFocus();
				return;
			}

			frequency7Textfield.setText("" + regValueLong);
			regValue = Long.toHexString(regValueLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

			ComPortAndLAN.setRegister(addressString, "31", regValue
					.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "32", regValue
					.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "33", regValue
					.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "34", regValue
					.substring(0, 2).toUpperCase());

		} catch (Exception e) {
			status = 0;
		}
	}

	/**
	 * Ensures the selected frequency number is between 0 and 7, and that the
	 * selected frequency is not zero
	 */
	private void validateFrequencyNo(String frequencySelectionString) {
		// Every failure path here shows a dialog, refocuses the selection field and sets status to
		// 0. Nothing is returned, so the caller must read status.
		int frequencySelection = 0;

		try {
			// Parsed as hex, so text such as "A" becomes 10 and is rejected by the range test
			// rather than as a format error. The range 0 to 7 is what fits in the three slot bits
			// of register 06.
			frequencySelection = Integer.parseInt(frequencySelectionString, 16);

			if (frequencySelection < 0 || frequencySelection > 7) {
				messageToBeDisplayedRaw = "Please select a frequency number between 0 and 7.";
				errorDialogTitle = "Incorrect frequency number selection";
				JOptionPane.showMessageDialog(basicSettingsDialog,
						messageToBeDisplayedRaw, errorDialogTitle,
						JOptionPane.ERROR_MESSAGE);
				frequencySelectionTextfield.requestFocus();
				status = 0;
				return;
			}

		} catch (Exception e) {

			messageToBeDisplayedRaw = "Please select a frequency number between 0 and 7.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog,
					messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			frequencySelectionTextfield.requestFocus();
			status = 0;
			return;

		}

		// Now that we know our integer is not out of range and it is a number
		// Check to see if the selected frequency is 0 and throw error if it is

		if ((frequencySelection == 0
				&& frequency0Textfield.getText().matches("0"))
				|| (frequencySelection == 1 && frequency1Textfield.getText()
						.matches("0"))
				|| (frequencySelection == 2 && frequency2Textfield.getText()
						.matches("0"))
				|| (frequencySelection == 3 && frequency3Textfield.getText()
						.matches("0"))
				|| (frequencySelection == 4 && frequency4Textfield.getText()
						.matches("0"))
				|| (frequencySelection == 5 && frequency5Textfield.getText()
						.matches("0"))
				|| (frequencySelection == 6 && frequency6Textfield.getText()
						.matches("0"))
				|| (frequencySelection == 7 && frequency7Textfield.getText()
						.matches("0"))) {

			// Reached when the selected slot's field text is exactly "0"; the comparison is on the
			// text, not on a parsed number.
			messageToBeDisplayedRaw = "Please select a non-zero frequency.";
			errorDialogTitle = "Frequency error";
			JOptionPane.showMessageDialog(basicSettingsDialog,
					messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			frequencySelectionTextfield.requestFocus();
			status = 0;
			return;

		}

	}

	/**
	 * Checks the range of each of the entered frequencies
	 */
	private int validateFrequency(String frequencyString) {
		int frequency;
		try {
			// Parsed as an int, so a value above Integer.MAX_VALUE lands in the catch and is
			// reported as not a decimal number. Zero skips the range check and is accepted.
			frequency = Integer.parseInt(frequencyString, 10);
			if (frequency != 0) {
				if (frequency < 225000000 || frequency > 400000000) {
					messageToBeDisplayedRaw = "Please select frequency between 225 MHz and 400 MHz.";
					errorDialogTitle = "Frequency selection out of range";
					JOptionPane
							.showMessageDialog(basicSettingsDialog,
									messageToBeDisplayedRaw, errorDialogTitle,
									JOptionPane.WARNING_MESSAGE);
					// An out-of-range value gets only a warning: 1 is still returned, status is
					// untouched, and the caller goes on to write the value.
					return 1;
				}
			}

		} catch (Exception e) {
			messageToBeDisplayedRaw = "Please select a decimal number.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog,
					messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			// A non-number sets status to 0 and returns 0, which makes the caller move focus back
			// to the field and leave the frequency unwritten.
			status = 0;
			return 0;
		}

		return 1;
	}

	/**
	 * Ensures that the external frequency hop is only between 1 and 8 if the
	 * external trigger check box has been selected
	 */
	private int validateExternalFrequencyHops(String externalfrequencyHopsString) {
		int externalfrequencyHops;

		try {
			// The text must always be a decimal integer. The 1 to 8 range is enforced only while
			// the external trigger box is checked, so with it cleared any integer, 0 included,
			// passes.
			externalfrequencyHops = Integer.parseInt(
					externalfrequencyHopsString, 10);
			if (externalTriggerCheckBox.isSelected()) {
				if (externalfrequencyHops < 1 || externalfrequencyHops > 8) {
					messageToBeDisplayedRaw = "Please select Number of external frequency hops between 1 and 8.";
					errorDialogTitle = "Incorrect number of external frequency hops";
					JOptionPane
							.showMessageDialog(basicSettingsDialog,
									messageToBeDisplayedRaw, errorDialogTitle,
									JOptionPane.WARNING_MESSAGE);
					// Returns 0 without touching status; setExternalHopSteps sets status to 0
					// itself.
					return 0;
				}
			}

		} catch (Exception e) {
			messageToBeDisplayedRaw = "Please select a decimal number.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog,
					messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			status = 0;
			return 0;
		}

		return 1;
	}

	/**
	 * Integer division to truncate frequencies according to the selected
	 * step size
	 */
	private long integerFrequency(long regValueLong) {

		// Truncates down to a multiple of the step: index 0 to 100,000, index 1 to 31,250,
		// index 2 to 25,000. Index 3 leaves the value unchanged. For example 225,345,678 becomes
		// 225,300,000, 225,343,750 or 225,325,000 respectively.
		if (stepSizeComboBox.getSelectedIndex() == 0) {
			// Integer division drops the remainder before multiplying back, e.g. 225,345,678 /
			// 100,000 = 2253, which times 100,000 gives 225,300,000.
			regValueLong = regValueLong / 100000 * 100000;

		}

		else if (stepSizeComboBox.getSelectedIndex() == 1) {
			// Example: 300,000,007 / 31,250 = 9600, which times 31,250 gives exactly 300,000,000.
			regValueLong = regValueLong / 31250 * 31250;

		}

		else if (stepSizeComboBox.getSelectedIndex() == 2) {
			// Example: 399,999,999 / 25,000 = 15,999, giving 399,975,000.
			regValueLong = regValueLong / 25000 * 25000;

		}
		// With no selection (index -1) the value is also returned unchanged.
		return regValueLong;
	}
}
