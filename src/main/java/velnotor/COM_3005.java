/*
 * Builds and drives a non-modal basic-settings dialog for one addressed receiver module, reading
 * its state from device registers into string fields and writing edited values back.
 * basicSettingsDialog builds the Swing widgets once, then calls refreshBasicSettingsDialog, which
 * runs the getters over ComPortAndLAN.queryRegister and shows the dialog only when every checked
 * field was filled. Apply and Ok run settingsExecute on a SwingWorker, and storeSettingInVelnoTor
 * validates the inputs in a fixed order before any setter writes through
 * ComPortAndLAN.setRegister. Each of the eight frequencies spans four one-byte registers, least
 * significant byte at the lowest label, while registers 04, 06 and 35 hold the reference flag, a
 * packed selection/step/trigger byte and the hop count. The static
 * MainFrame.aButtonIsAlreadyPressed flag is set before and cleared after each worker, so a second
 * Apply, Ok or Advanced press is ignored while one is running.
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
 * Apart from the constructor, its one public method is basicSettingsDialog; every private member
 * serves that dialog's read, validate and write cycle.
 */
class COM_3005 extends VelnoTor_Module {

	private JPanel mainPanel;
	private JPanel frequencyPanel;
	private JPanel externalPanel;
	private JPanel buttonPanel;
	private JButton applyButton;
	private JButton okButton;
	private JButton advanceButton;
	private JButton cancelButton;
	/**
	 * The selected tree node's address, re-read on every basicSettingsDialog call even though the
	 * widgets are built only once.
	 */
	private int address;
	/**
	 * Three-digit zero-padded form of address, e.g. 7 becomes "007", passed to every register read
	 * and write.
	 */
	private String addressString;
	/**
	 * Index 0, 1 and 2 select 100, 31.25 and 25 KHz; index 3 is the blank entry, which
	 * storeSettingInVelnoTor rejects and integerFrequency leaves unrounded.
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
	 * -1 means register 06 has not been decoded yet; getReg6 replaces it with 0 to 3, and
	 * refreshBasicSettingsDialog refuses to show the dialog while it is still -1.
	 */
	private int stepSize = -1;
	/**
	 * Decimal text of the selection bits from register 06; set only by getReg6 and not part of the
	 * completeness check in refreshBasicSettingsDialog.
	 */
	private String frequencyNo = "";
	/**
	 * Single character "1" or "0" taken from the lowest bit of register 04; empty until a read of
	 * that register succeeds.
	 */
	private String externalFrequency = "";
	/**
	 * Character 6 of register 06's binary form; the trigger check box is ticked only when it is
	 * exactly "1".
	 */
	private String externalTrigger = "";

	/**
	 * Decimal text of each frequency slot once all four of its bytes are read; empty until the
	 * first successful read, and kept from the previous refresh when the top byte's read comes
	 * back empty.
	 */
	private String frequency0 = "";
	private String frequency1 = "";
	private String frequency2 = "";
	private String frequency3 = "";
	private String frequency4 = "";
	private String frequency5 = "";
	private String frequency6 = "";
	private String frequency7 = "";
	/**
	 * Decimal text of register 35, the hop count.
	 */
	private String externalHops = "";

	/**
	 * Only records identity and capability values in inherited fields; no registers are touched
	 * until the dialog is opened.
	 */
	public COM_3005(final String revision_in, final String option_in,
			final int responseCameFromPort_in) {
		blockID = "COM3005";
		velnoTorDescriptiveName = "Cellular band [800 - 1000 MHz] receiver";
		numberOfRegisters = 0x24;
		numberOfStatusRegisters = 0x0;
		canUpdateFirmware = false;
		noOfSectors = 0;
		velnoTorPlatform = ImportantConstants.COM3002;
		hasBasicSettings = true;
		revision = revision_in;
		option = option_in;
		responseCameFromPort = responseCameFromPort_in;
	}

	public void basicSettingsDialog() {
		// Because the address is taken on every call, reopening the dialog for another node reuses
		// the same widgets but reads and writes that node's registers.
		address = SetupTree.getAddressOfSelectedNode();
		addressString = MiscUsefulMethods.zeroPadNumber(address, 3);

		// Widgets are built on the first call only; later calls skip this block and only refresh
		// the values.
		if (basicSettingsDialog == null) {
			basicSettingsDialog = new JDialog(MainFrame.mainFrame, blockID + " "
					+ velnoTorDescriptiveName + " Basic Settings", false);

			// Closing hides rather than disposes, so the non-null dialog and its widgets survive
			// for the next call.
			basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

			mainPanel = new JPanel();
			mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
			basicSettingsDialog.getContentPane().add(mainPanel);

			frequencyPanel = new JPanel();
			frequencyPanel.setBorder(new TitledBorder(new EtchedBorder()));
			// Eleven rows: the selection row, eight frequency rows, the step-size row and the
			// external reference check box.
			frequencyPanel.setLayout(new GridLayout(11, 1));
			mainPanel.add(frequencyPanel);

			externalPanel = new JPanel();
			externalPanel.setBorder(new TitledBorder(new EtchedBorder()));
			// Holds the external trigger box and the hop-count row.
			externalPanel.setLayout(new GridLayout(2, 2));
			mainPanel.add(externalPanel);

			buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
			mainPanel.add(buttonPanel);

			// Frequency selection array/box, NumberLabel and TextField
			frequencySelectionPanel = new JPanel();
			frequencySelectionPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			final JLabel frequencySelectionLabel = new JLabel("Frequency Selection:",
					SwingConstants.LEFT);
			frequencySelectionPanel.add(frequencySelectionLabel);
			frequencyPanel.add(frequencySelectionPanel);

			// Holds the slot number 0 to 7, read as hexadecimal by validateFrequencyNo and packed
			// into register 06 by setReg6.
			frequencySelectionTextfield = new JTextField(2);
			frequencySelectionTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			frequencySelectionPanel.add(frequencySelectionTextfield);

			// Frequency 0 array/box, NumberLabel and TextField
			final JPanel frequency0Panel = new JPanel();
			frequency0Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			final JLabel frequency0Label = new JLabel("Frequency 0:", SwingConstants.LEFT);
			frequency0Panel.add(frequency0Label);
			frequencyPanel.add(frequency0Panel);

			// Each frequency field takes whole hertz in decimal; on save the matching setFrequency
			// method rewrites it with the value rounded down to the step size.
			frequency0Textfield = new JTextField(14);
			frequency0Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
			frequency0Panel.add(frequency0Textfield);

			final JLabel hz0Label = new JLabel("Hz");
			frequency0Panel.add(hz0Label);

			// Frequency 1 array/box, NumberLabel and TextField
			final JPanel frequency1Panel = new JPanel();
			frequency1Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			final JLabel frequency1Label = new JLabel("Frequency 1:", SwingConstants.LEFT);
			frequency1Panel.add(frequency1Label);
			frequencyPanel.add(frequency1Panel);

			frequency1Textfield = new JTextField(14);
			frequency1Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
			frequency1Panel.add(frequency1Textfield);

			final JLabel hz1Label = new JLabel("Hz");
			frequency1Panel.add(hz1Label);

			// Frequency 2 array/box, NumberLabel and TextField
			final JPanel frequency2Panel = new JPanel();
			frequency2Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			final JLabel frequency2Label = new JLabel("Frequency 2:", SwingConstants.LEFT);
			frequency2Panel.add(frequency2Label);
			frequencyPanel.add(frequency2Panel);

			frequency2Textfield = new JTextField(14);
			frequency2Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
			frequency2Panel.add(frequency2Textfield);

			final JLabel hz2Label = new JLabel("Hz");
			frequency2Panel.add(hz2Label);

			// Frequency 3 array/box, NumberLabel and TextField
			final JPanel frequency3Panel = new JPanel();
			frequency3Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			final JLabel frequency3Label = new JLabel("Frequency 3:", SwingConstants.LEFT);
			frequency3Panel.add(frequency3Label);
			frequencyPanel.add(frequency3Panel);

			frequency3Textfield = new JTextField(14);
			frequency3Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
			frequency3Panel.add(frequency3Textfield);

			final JLabel hz3Label = new JLabel("Hz");
			frequency3Panel.add(hz3Label);

			// Frequency 4 array/box, NumberLabel and TextField
			final JPanel frequency4Panel = new JPanel();
			frequency4Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			final JLabel frequency4Label = new JLabel("Frequency 4:", SwingConstants.LEFT);
			frequency4Panel.add(frequency4Label);
			frequencyPanel.add(frequency4Panel);

			frequency4Textfield = new JTextField(14);
			frequency4Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
			frequency4Panel.add(frequency4Textfield);

			final JLabel hz4Label = new JLabel("Hz");
			frequency4Panel.add(hz4Label);

			// Frequency 5 array/box, NumberLabel and TextField
			final JPanel frequency5Panel = new JPanel();
			frequency5Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			final JLabel frequency5Label = new JLabel("Frequency 5:", SwingConstants.LEFT);
			frequency5Panel.add(frequency5Label);
			frequencyPanel.add(frequency5Panel);

			frequency5Textfield = new JTextField(14);
			frequency5Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
			frequency5Panel.add(frequency5Textfield);

			final JLabel hz5Label = new JLabel("Hz");
			frequency5Panel.add(hz5Label);

			// Frequency 6 array/box, NumberLabel and TextField
			final JPanel frequency6Panel = new JPanel();
			frequency6Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			final JLabel frequency6Label = new JLabel("Frequency 6:", SwingConstants.LEFT);
			frequency6Panel.add(frequency6Label);
			frequencyPanel.add(frequency6Panel);

			frequency6Textfield = new JTextField(14);
			frequency6Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
			frequency6Panel.add(frequency6Textfield);

			final JLabel hz6Label = new JLabel("Hz");
			frequency6Panel.add(hz6Label);

			// Frequency 7 array/box, NumberLabel and TextField
			final JPanel frequency7Panel = new JPanel();
			frequency7Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			final JLabel frequency7Label = new JLabel("Frequency 7:", SwingConstants.LEFT);
			frequency7Panel.add(frequency7Label);
			frequencyPanel.add(frequency7Panel);

			frequency7Textfield = new JTextField(14);
			frequency7Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
			frequency7Panel.add(frequency7Textfield);

			final JLabel hz7Label = new JLabel("Hz");
			frequency7Panel.add(hz7Label);

			// Step size array/box and JComboBox
			final JPanel stepSizePanel = new JPanel();
			stepSizePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			final JLabel stepSizeLabel = new JLabel("Step Size:", SwingConstants.LEFT);
			stepSizePanel.add(stepSizeLabel);
			frequencyPanel.add(stepSizePanel);

			final JPanel stepSizeComboBoxPanel = new JPanel(new BorderLayout());
			stepSizeComboBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			stepSizeComboBox = new JComboBox<>();
			stepSizeComboBoxPanel.add(stepSizeComboBox);
			stepSizePanel.add(stepSizeComboBoxPanel);

			// The order matters: the index, not the text, is mapped to the two step bits in
			// getReg6 and setReg6 and to the divisor in integerFrequency.
			final String[] stepSizeOptions = { "100 KHz", "31.25 KHz", "25 KHz", "    " };

			for (int i = 0; i < stepSizeOptions.length; i++) {
				stepSizeComboBox.addItem(stepSizeOptions[i]);
			}

			// External Frequency CheckBox
			final JPanel externalFreqCheckBoxPanel = new JPanel();
			externalFreqCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			// Maps to the lowest bit of register 04 through getReg4 and setReg4.
			externalFreqCheckBox = new JCheckBox("10 MHz External Frequency Reference");
			externalFreqCheckBoxPanel.add(externalFreqCheckBox);
			frequencyPanel.add(externalFreqCheckBoxPanel);

			// External Trigger CheckBox
			final JPanel externalTriggerCheckBoxPanel = new JPanel();
			externalTriggerCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			// Maps to character 6 of register 06's binary form, and when ticked makes
			// validateExternalFrequencyHops require 1 to 8 hops.
			externalTriggerCheckBox = new JCheckBox("External Trigger");
			externalTriggerCheckBoxPanel.add(externalTriggerCheckBox);
			externalPanel.add(externalTriggerCheckBoxPanel);

			// No. of Frequency steps
			final JPanel noOfFrequencyStepsPanel = new JPanel();
			noOfFrequencyStepsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			final JLabel noOfFrequencyStepsLabel = new JLabel("Number of Frequency Hopping Steps:",
					SwingConstants.LEFT);
			noOfFrequencyStepsPanel.add(noOfFrequencyStepsLabel);
			externalPanel.add(noOfFrequencyStepsPanel);

			// Decimal hop count, written to register 35 as hexadecimal by setExternalHopSteps.
			noOfFrequencyStepsTextfield = new JTextField(2);
			noOfFrequencyStepsTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			noOfFrequencyStepsPanel.add(noOfFrequencyStepsTextfield);

			final int horizButtonSize = 75;
			applyButton = new JButton("Apply");
			applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(applyButton);
			applyButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					// The shared flag is set here and cleared in finished, so a press while an
					// Apply, Ok or Advanced action is still running is dropped, not queued.
					if (!MainFrame.aButtonIsAlreadyPressed) {
						MainFrame.aButtonIsAlreadyPressed = true;
						final SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {
								// false keeps the dialog open after a successful save.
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
				public void actionPerformed(final ActionEvent e) {
					if (!MainFrame.aButtonIsAlreadyPressed) {
						MainFrame.aButtonIsAlreadyPressed = true;
						final SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {
								// true hides the dialog after a successful save; after a failed
								// validation it stays open.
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
				public void actionPerformed(final ActionEvent e) {
					if (!MainFrame.aButtonIsAlreadyPressed) {
						MainFrame.aButtonIsAlreadyPressed = true;
						final SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {
								// The node array is indexed by address minus one, so addresses
								// start at 1; the selection is re-read here rather than using the
								// address field.
								SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode() - 1]
										.createAndShowSettingsDialog();

								// The full settings dialog is opened first and the basic one
								// hidden afterwards.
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
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					// Runs directly with no worker or flag check, writes nothing, and leaves edits
					// in the fields until the next successful refresh overwrites them.
					basicSettingsDialog.setVisible(false);
				}
			});

			// Packing first makes getWidth and getHeight below the laid-out size used for
			// centring.
			basicSettingsDialog.pack();
			basicSettingsDialog.setResizable(true);

			final Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			// Centres the dialog: on a 1920 by 1080 screen a 400 by 500 dialog lands at x 760, y
			// 290.
			final int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth()) / 2);
			final int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight()) / 2);
			basicSettingsDialog.setLocation(x, y);
		}

		// The fields are filled and the dialog shown only when refresh returns 1; when a value is
		// missing it returns 0 and nothing is shown, with no message raised here for that case.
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
				// stepSize is 0 to 3 here, because refresh returns 0 while it is -1; a value of 3
				// selects the blank entry.
				stepSizeComboBox.setSelectedIndex(stepSize);

				// matches is a whole-string regex test, so only the exact text "1" ticks the box.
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
			} catch (final Exception e) {
				MiscUsefulMethods.handleException(e, basicSettingsDialog);
			}

			// Showing happens on every successful refresh, also when the dialog is already open,
			// so reopening refreshes the values in place.
			basicSettingsDialog.setVisible(true);
		}
	}

	/**
	 * Called from the Apply and Ok workers; the dialog is hidden only when storeSettingInVelnoTor
	 * returns 1, so a validation failure leaves it open with focus on the offending field.
	 */
	private void settingsExecute(final boolean okWasPressed) {
		if (storeSettingInVelnoTor() > 0) {
			if (okWasPressed) {
				basicSettingsDialog.setVisible(false);
			} else {
				// After Apply the focus returns to the selection field for the next edit.
				frequencySelectionTextfield.requestFocus();
			}
		}
	}

	/**
	 * Returns 1 after reading all values, or 0 when something throws or a checked field is still
	 * empty. The getters store into the shared fields, so those fields, not return values, carry
	 * the result to basicSettingsDialog.
	 */
	private int refreshBasicSettingsDialog() {
		int status = 1;

		try {
			// Frequencies, hops, register 06 and register 04 are read in this order; each getter
			// swallows its own parse errors, so only exceptions outside those try blocks, such as
			// from the queries themselves, reach the catch below.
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

			// Empty text or a stepSize of -1 means no read of that register has succeeded on any
			// refresh so far; frequencyNo and externalTrigger are not tested.
			if (frequency0.matches("") || frequency1.matches("") || frequency2.matches("")
					|| frequency3.matches("") || frequency4.matches("") || frequency5.matches("")
					|| frequency6.matches("") || frequency7.matches("")
					|| frequency1.matches("") || stepSize == -1 || externalFrequency.matches("")
					|| externalHops.matches("")) {
				// Returns 0 without repainting, which keeps basicSettingsDialog from filling the
				// fields and showing the dialog.
				return 0;
			}

		} catch (final Exception e) {
			status = 0;
			MiscUsefulMethods.handleException(e, basicSettingsDialog);
		}

		if (status > 0) {
			basicSettingsDialog.repaint();
		}

		return status;
	}

	/**
	 * Validates the inputs before writing anything, stopping at the first failure with focus moved
	 * to that field, and returns 1 once the writes have been attempted. The validators show their
	 * own message dialogs, so a 0 from here needs no further message.
	 */
	private int storeSettingInVelnoTor() {
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";

		// ***************Status check/format of stored setting for each
		// field******************
		int status = 1;

		// Frequencies are checked first, slot 0 to 7, because validateFrequencyNo below reads
		// their text to reject a selected slot that holds 0.
		if (validateFrequency(frequency0Textfield.getText()) == 0) {
			frequency0Textfield.requestFocus();
			return 0;
		}

		if (validateFrequency(frequency1Textfield.getText()) == 0) {
			frequency1Textfield.requestFocus();
			return 0;
		}

		if (validateFrequency(frequency2Textfield.getText()) == 0) {
			frequency2Textfield.requestFocus();
			return 0;
		}

		if (validateFrequency(frequency3Textfield.getText()) == 0) {
			frequency3Textfield.requestFocus();
			return 0;
		}

		if (validateFrequency(frequency4Textfield.getText()) == 0) {
			frequency4Textfield.requestFocus();
			return 0;
		}

		if (validateFrequency(frequency5Textfield.getText()) == 0) {
			frequency5Textfield.requestFocus();
			return 0;
		}

		if (validateFrequency(frequency6Textfield.getText()) == 0) {
			frequency6Textfield.requestFocus();
			return 0;
		}

		if (validateFrequency(frequency7Textfield.getText()) == 0) {
			frequency7Textfield.requestFocus();
			return 0;
		}

		if (validateFrequencyNo(frequencySelectionTextfield.getText()) == 0) {
			frequencySelectionTextfield.requestFocus();
			return 0;
		}

		// Index 3 is the blank entry; rejecting it here is what lets setReg6 and integerFrequency
		// handle only indexes 0 to 2.
		if (stepSizeComboBox.getSelectedIndex() == 3) {
			messageToBeDisplayedRaw = "Please select a Step Size.";
			errorDialogTitle = "Undetermined Step Size";

			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			stepSizeComboBox.requestFocus();
			return 0;
		}

		if (validateExternalFrequencyHops(noOfFrequencyStepsTextfield.getText()) == 0) {
			noOfFrequencyStepsTextfield.requestFocus();
			return 0;
		}

		try {

			// status is still 1 here, since every failure above returned early.
			if (status > 0) {
				// The setters catch and drop their own exceptions, so a failed write does not
				// reach handleException and this method still returns 1.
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
		} catch (final Exception e) {
			status = 0;

			MiscUsefulMethods.handleException(e, basicSettingsDialog);
		}

		return status;
	}

	/**
	 * Converts register 04 from hex to binary, pads it to eight digits and keeps the last
	 * character: "01" gives "1", then "00000001", then "1". An empty read or a parse failure
	 * leaves externalFrequency unchanged.
	 */
	private void getReg4(String addressString) {
		String reg4 = "";
		String registerHexValue =   ComPortAndLAN.queryRegister(addressString, "04");

		if (registerHexValue.length() != 0) {

			try {
				reg4 = Integer.toBinaryString(Integer.parseInt(registerHexValue, 16));
				reg4 = MiscUsefulMethods.zeroPadNumber(reg4, 8);
				// Index 7 of the padded string is the least significant bit.
				externalFrequency = reg4.substring(7, 8);
			} catch (final Exception e) {
				// Do nothing
			}
		}
	}

	/**
	 * Reads the top three binary digits of register 06 as the slot number, the next two as the
	 * step index and character 6 as the trigger flag. For "A2" (binary 10100010) that is slot 5,
	 * step bits 00 giving index 0, and trigger "1". A throw part-way leaves the fields set before
	 * it and the later ones unchanged.
	 */
	private void getReg6(String addressString) {
		String reg6 = "";
		String registerHexValue =   ComPortAndLAN.queryRegister(addressString, "06");

		if (registerHexValue.length() != 0) {

			try {
				reg6 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
				reg6 = MiscUsefulMethods.zeroPadNumber(reg6, 8);

				// Bits 11 map to index 3, the blank combo entry. storeSettingInVelnoTor refuses
				// that index, so a real step must be picked before saving.
				if (reg6.substring(3, 5).matches("00")) {
					stepSize = 0;
				} else if (reg6.substring(3, 5).matches("01")) {
					stepSize = 1;
				} else if (reg6.substring(3, 5).matches("10")) {
					stepSize = 2;
				} else if (reg6.substring(3, 5).matches("11")) {
					stepSize = 3;
				}

				// Characters 5 and 7 are not read; setReg6 writes them as 0.
				externalTrigger = reg6.substring(6, 7);
				// Concatenating with "" turns the parsed int back into decimal text, e.g. "101"
				// becomes "5".
				frequencyNo = "" + Integer.parseInt(reg6.substring(0, 3), 2);
			} catch (final Exception e) {
				// Do nothing
			}
		}

	}

	/**
	 * Parses register 35 as hexadecimal and stores the decimal text, so "0C" becomes "12"; an
	 * empty read or a parse failure keeps the previous externalHops.
	 */
	private String getExternalHopSteps(String addressString) {
		final String registerHexValue =   ComPortAndLAN.queryRegister(addressString, "35");

		if (registerHexValue.length() != 0) {

			try {
				externalHops = "" + Integer.parseInt(registerHexValue, 16);
			} catch (final Exception e) {
				// Do nothing
			}
		}
		return externalHops;
	}

	/**
	 * Builds hex text from register 03 down to 00, most significant byte first, then turns it into
	 * decimal: 35, A4, E9 and 00 give 35A4E900, which is 900000000. If register 03 reads empty,
	 * the previous value is returned untouched.
	 */
	private String getFrequency0(String addressString) {
		String registerHexValue =   ComPortAndLAN.queryRegister(addressString, "03");

		if (registerHexValue.length() != 0) {
			frequency0 = "" + registerHexValue;
		} else {
			return frequency0;
		}

		// An empty middle byte is skipped rather than padded, so the remaining bytes are joined
		// without it and the number parsed is built from fewer digits.
		registerHexValue =   ComPortAndLAN.queryRegister(addressString, "02");

		if (registerHexValue.length() != 0) {
			frequency0 = frequency0 + registerHexValue;
		}

		registerHexValue =   ComPortAndLAN.queryRegister(addressString, "01");

		if (registerHexValue.length() != 0) {
			frequency0 = frequency0 + registerHexValue;
		}

		// The hex-to-decimal conversion happens only when this last byte is read; otherwise the
		// field keeps the raw hex text. A value above 7FFFFFFF also fails parseInt and stays as
		// hex.
		registerHexValue =   ComPortAndLAN.queryRegister(addressString, "00");

		if (registerHexValue.length() != 0) {
			frequency0 = frequency0 + registerHexValue;

			try {
				frequency0 = "" + Integer.parseInt(frequency0, 16);
			} catch (final Exception e) {
				// Do nothing
			}
		}

		return frequency0;
	}

	/**
	 * Same assembly as getFrequency0, over registers 10 down to 07.
	 */
	private String getFrequency1(String addressString) {
		String registerHexValue =   ComPortAndLAN.queryRegister(addressString, "10");

		if (registerHexValue.length() != 0) {
			frequency1 = "" + registerHexValue;
		} else {
			return frequency1;
		}

		registerHexValue =   ComPortAndLAN.queryRegister(addressString, "09");

		if (registerHexValue.length() != 0) {
			frequency1 = frequency1 + registerHexValue;
		}

		registerHexValue =   ComPortAndLAN.queryRegister(addressString, "08");

		if (registerHexValue.length() != 0) {
			frequency1 = frequency1 + registerHexValue;
		}

		registerHexValue =   ComPortAndLAN.queryRegister(addressString, "07");

		if (registerHexValue.length() != 0) {
			frequency1 = frequency1 + registerHexValue;

			try {
				frequency1 = "" + Integer.parseInt(frequency1, 16);
			} catch (final Exception e) {
				// Do nothing
			}
		}

		return frequency1;
	}

	/**
	 * Same assembly as getFrequency0, over registers 14 down to 11.
	 */
	private String getFrequency2(String addressString) {
		String registerHexValue =   ComPortAndLAN.queryRegister(addressString, "14");

		if (registerHexValue.length() != 0) {
			frequency2 = "" + registerHexValue;
		} else {
			return frequency2;
		}

		registerHexValue =   ComPortAndLAN.queryRegister(addressString, "13");

		if (registerHexValue.length() != 0) {
			frequency2 = frequency2 + registerHexValue;
		}

		registerHexValue =   ComPortAndLAN.queryRegister(addressString, "12");

		if (registerHexValue.length() != 0) {
			frequency2 = frequency2 + registerHexValue;
		}

		registerHexValue =   ComPortAndLAN.queryRegister(addressString, "11");

		if (registerHexValue.length() != 0) {
			frequency2 = frequency2 + registerHexValue;

			try {
				frequency2 = "" + Integer.parseInt(frequency2, 16);
			} catch (final Exception e) {
				// Do nothing
			}
		}

		return frequency2;
	}

	/**
	 * Same assembly as getFrequency0, over registers 18 down to 15.
	 */
	private String getFrequency3(String addressString) {
		String registerHexValue =   ComPortAndLAN.queryRegister(addressString, "18");

		if (registerHexValue.length() != 0) {
			frequency3 = "" + registerHexValue;
		} else {
			return frequency3;
		}

		registerHexValue =   ComPortAndLAN.queryRegister(addressString, "17");

		if (registerHexValue.length() != 0) {
			frequency3 = frequency3 + registerHexValue;
		}

		registerHexValue =   ComPortAndLAN.queryRegister(addressString, "16");

		if (registerHexValue.length() != 0) {
			frequency3 = frequency3 + registerHexValue;
		}

		registerHexValue =   ComPortAndLAN.queryRegister(addressString, "15");

		if (registerHexValue.length() != 0) {
			frequency3 = frequency3 + registerHexValue;

			try {
				frequency3 = "" + Integer.parseInt(frequency3, 16);
			} catch (final Exception e) {
				// Do nothing
			}
		}

		return frequency3;
	}

	/**
	 * Same assembly as getFrequency0, over registers 22 down to 19.
	 */
	private String getFrequency4(String addressString) {
		String registerHexValue =   ComPortAndLAN.queryRegister(addressString, "22");

		if (registerHexValue.length() != 0) {
			frequency4 = "" + registerHexValue;
		} else {
			return frequency4;
		}

		registerHexValue =   ComPortAndLAN.queryRegister(addressString, "21");

		if (registerHexValue.length() != 0) {
			frequency4 = frequency4 + registerHexValue;
		}

		registerHexValue =   ComPortAndLAN.queryRegister(addressString, "20");

		if (registerHexValue.length() != 0) {
			frequency4 = frequency4 + registerHexValue;
		}

		registerHexValue =   ComPortAndLAN.queryRegister(addressString, "19");

		if (registerHexValue.length() != 0) {
			frequency4 = frequency4 + registerHexValue;

			try {
				frequency4 = "" + Integer.parseInt(frequency4, 16);
			} catch (final Exception e) {
				// Do nothing
			}
		}

		return frequency4;
	}

	/**
	 * Same assembly as getFrequency0, over registers 26 down to 23.
	 */
	private String getFrequency5(String addressString) {
		String registerHexValue =   ComPortAndLAN.queryRegister(addressString, "26");

		if (registerHexValue.length() != 0) {
			frequency5 = "" + registerHexValue;
		} else {
			return frequency5;
		}

		registerHexValue =   ComPortAndLAN.queryRegister(addressString, "25");

		if (registerHexValue.length() != 0) {
			frequency5 = frequency5 + registerHexValue;
		}

		registerHexValue =   ComPortAndLAN.queryRegister(addressString, "24");

		if (registerHexValue.length() != 0) {
			frequency5 = frequency5 + registerHexValue;
		}

		registerHexValue =   ComPortAndLAN.queryRegister(addressString, "23");

		if (registerHexValue.length() != 0) {
			frequency5 = frequency5 + registerHexValue;

			try {
				frequency5 = "" + Integer.parseInt(frequency5, 16);
			} catch (final Exception e) {
				// Do nothing
			}
		}

		return frequency5;
	}

	/**
	 * Same assembly as getFrequency0, over registers 30 down to 27.
	 */
	private String getFrequency6(String addressString) {
		String registerHexValue =   ComPortAndLAN.queryRegister(addressString, "30");

		if (registerHexValue.length() != 0) {
			frequency6 = "" + registerHexValue;
		} else {
			return frequency6;
		}

		registerHexValue =   ComPortAndLAN.queryRegister(addressString, "29");

		if (registerHexValue.length() != 0) {
			frequency6 = frequency6 + registerHexValue;
		}

		registerHexValue =   ComPortAndLAN.queryRegister(addressString, "28");

		if (registerHexValue.length() != 0) {
			frequency6 = frequency6 + registerHexValue;
		}

		registerHexValue =   ComPortAndLAN.queryRegister(addressString, "27");

		if (registerHexValue.length() != 0) {
			frequency6 = frequency6 + registerHexValue;

			try {
				frequency6 = "" + Integer.parseInt(frequency6, 16);
			} catch (final Exception e) {
				// Do nothing
			}
		}

		return frequency6;
	}

	/**
	 * Same assembly as getFrequency0, over registers 34 down to 31.
	 */
	private String getFrequency7(String addressString) {
		String registerHexValue =   ComPortAndLAN.queryRegister(addressString, "34");

		if (registerHexValue.length() != 0) {
			frequency7 = "" + registerHexValue;
		} else {
			return frequency7;
		}

		registerHexValue =   ComPortAndLAN.queryRegister(addressString, "33");

		if (registerHexValue.length() != 0) {
			frequency7 = frequency7 + registerHexValue;
		}

		registerHexValue =   ComPortAndLAN.queryRegister(addressString, "32");

		if (registerHexValue.length() != 0) {
			frequency7 = frequency7 + registerHexValue;
		}

		registerHexValue =   ComPortAndLAN.queryRegister(addressString, "31");

		if (registerHexValue.length() != 0) {
			frequency7 = frequency7 + registerHexValue;

			try {
				frequency7 = "" + Integer.parseInt(frequency7, 16);
			} catch (final Exception e) {
				// Do nothing
			}
		}

		return frequency7;
	}

	/**
	 * Writes "01" or "00" to register 04, so every bit but the lowest is written as zero; a write
	 * error is caught and ignored.
	 */
	private void setReg4(String addressString) {
		String regValue = "";

		if (externalFreqCheckBox.isSelected()) {
			regValue = "1";
		} else {
			regValue = "0";
		}

		try {
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			ComPortAndLAN.setRegister(addressString, "04", regValue);
		} catch (final Exception e) {
			// Do nothing
		}
	}

	/**
	 * Packs, from most to least significant, the slot bits from the selection text, two step bits,
	 * a 0, the trigger bit and a trailing 0, then converts the result to upper-case hex padded to
	 * two digits. getReg6 reads the slot from the first three characters, the step from the next
	 * two and the trigger from character 6.
	 */
	private void setReg6(String addressString) {
		String tempStepSize = "";
		String tempFreqNo = "";
		String tempExTrig = "";
		String regValue = "";

		// Only indexes 0 to 2 set step bits. Index 3 has already been rejected by
		// storeSettingInVelnoTor before this runs.
		if (stepSizeComboBox.getSelectedIndex() == 0) {
			tempStepSize = "00";
		} else if (stepSizeComboBox.getSelectedIndex() == 1) {
			tempStepSize = "01";
		} else if (stepSizeComboBox.getSelectedIndex() == 2) {
			tempStepSize = "10";
		}

		// The selection text is used as typed; validateFrequencyNo has already confirmed that it
		// parses as hexadecimal in 0 to 7.
		tempFreqNo = frequencySelectionTextfield.getText();

		if (externalTriggerCheckBox.isSelected()) {
			tempExTrig = "1";
		} else {
			tempExTrig = "0";
		}

		try {
			// With slot bits 101, step index 0 and the trigger ticked, the string is 10100010,
			// which is written as "A2".
			regValue = MiscUsefulMethods.convHexStringToBinString(tempFreqNo)
					+ tempStepSize + "0" + tempExTrig + "0";
			// Upper-casing and two-digit padding give the same form that the frequency writes use.
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			ComPortAndLAN.setRegister(addressString, "06", regValue);
		} catch (final Exception e) {
			// Do nothing
		}
	}

	/**
	 * Writes the hop count as hex text padded to two digits. getExternalHopSteps parses it back as
	 * base 16.
	 */
	private void setExternalHopSteps(String addressString) {
		// An unparseable count throws inside the try and nothing is written;
		// validateExternalFrequencyHops normally rejects such text first. For "12", hex "c" is
		// padded to "0c" and sent as "0C".
		String regValue = "";

		try {
			regValue = MiscUsefulMethods.zeroPadNumber(
					Integer.toHexString(Integer.parseInt(noOfFrequencyStepsTextfield.getText())), 2)
					.toUpperCase();
			ComPortAndLAN.setRegister(addressString, "35", regValue);
		} catch (final Exception e) {
			// Do nothing
		}
	}

	/**
	 * Rounds the typed hertz down to the step, shows the rounded value back in the field, then
	 * splits its eight hex digits into four bytes, lowest to register 00 and highest to 03. With
	 * 100 KHz, 900012345 becomes 900000000, hex 35a4e900, so 00 gets "00", 01 "E9", 02 "A4" and 03
	 * "35".
	 */
	private void setFrequency0(String addressString) {
		String regValue = "";

		try {
			regValue = MiscUsefulMethods.zeroPadNumber(frequency0Textfield.getText(), 9);
			int regValueInt = Integer.parseInt(regValue);
			regValueInt = integerFrequency(regValueInt);
			// Writing the rounded value back means the user sees what was stored and the next
			// Apply sends the same number.
			frequency0Textfield.setText("" + regValueInt);
			regValue = Integer.toHexString(regValueInt);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			// An exception stops the remaining writes for this slot, and the bytes already sent
			// stay written.
			ComPortAndLAN.setRegister(addressString, "00", regValue.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "01", regValue.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "02", regValue.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "03", regValue.substring(0, 2).toUpperCase());
		} catch (final Exception e) {
			// Do nothing
		}
	}

	/**
	 * Same rounding and byte split as setFrequency0, lowest byte to register 07 and highest to 10.
	 */
	private void setFrequency1(String addressString) {
		String regValue = "";

		try {
			regValue = MiscUsefulMethods.zeroPadNumber(frequency1Textfield.getText(), 9);
			int regValueInt = Integer.parseInt(regValue);
			regValueInt = integerFrequency(regValueInt);
			frequency1Textfield.setText("" + regValueInt);
			regValue = Integer.toHexString(regValueInt);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			ComPortAndLAN.setRegister(addressString, "07", regValue.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "08", regValue.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "09", regValue.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "10", regValue.substring(0, 2).toUpperCase());
		} catch (final Exception e) {
			// Do nothing
		}
	}

	/**
	 * Same rounding and byte split as setFrequency0, lowest byte to register 11 and highest to 14.
	 */
	private void setFrequency2(String addressString) {
		String regValue = "";

		try {
			regValue = MiscUsefulMethods.zeroPadNumber(frequency2Textfield.getText(), 9);
			int regValueInt = Integer.parseInt(regValue);
			regValueInt = integerFrequency(regValueInt);
			frequency2Textfield.setText("" + regValueInt);
			regValue = Integer.toHexString(regValueInt);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			ComPortAndLAN.setRegister(addressString, "11", regValue.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "12", regValue.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "13", regValue.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "14", regValue.substring(0, 2).toUpperCase());
		} catch (final Exception e) {
			// Do nothing
		}
	}

	/**
	 * Same rounding and byte split as setFrequency0, lowest byte to register 15 and highest to 18.
	 */
	private void setFrequency3(String addressString) {
		String regValue = "";

		try {
			regValue = MiscUsefulMethods.zeroPadNumber(frequency3Textfield.getText(), 9);
			int regValueInt = Integer.parseInt(regValue);
			regValueInt = integerFrequency(regValueInt);
			frequency3Textfield.setText("" + regValueInt);
			regValue = Integer.toHexString(regValueInt);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			ComPortAndLAN.setRegister(addressString, "15", regValue.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "16", regValue.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "17", regValue.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "18", regValue.substring(0, 2).toUpperCase());
		} catch (final Exception e) {
			// Do nothing
		}
	}

	/**
	 * Same rounding and byte split as setFrequency0, lowest byte to register 19 and highest to 22.
	 */
	private void setFrequency4(String addressString) {
		String regValue = "";

		try {
			regValue = MiscUsefulMethods.zeroPadNumber(frequency4Textfield.getText(), 9);
			int regValueInt = Integer.parseInt(regValue);
			regValueInt = integerFrequency(regValueInt);
			frequency4Textfield.setText("" + regValueInt);
			regValue = Integer.toHexString(regValueInt);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			ComPortAndLAN.setRegister(addressString, "19", regValue.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "20", regValue.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "21", regValue.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "22", regValue.substring(0, 2).toUpperCase());
		} catch (final Exception e) {
			// Do nothing
		}
	}

	/**
	 * Same rounding and byte split as setFrequency0, lowest byte to register 23 and highest to 26.
	 */
	private void setFrequency5(String addressString) {
		String regValue = "";

		try {
			regValue = MiscUsefulMethods.zeroPadNumber(frequency5Textfield.getText(), 9);
			int regValueInt = Integer.parseInt(regValue);
			regValueInt = integerFrequency(regValueInt);
			frequency5Textfield.setText("" + regValueInt);
			regValue = Integer.toHexString(regValueInt);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			ComPortAndLAN.setRegister(addressString, "23", regValue.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "24", regValue.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "25", regValue.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "26", regValue.substring(0, 2).toUpperCase());
		} catch (final Exception e) {
			// Do nothing
		}
	}

	/**
	 * Same rounding and byte split as setFrequency0, lowest byte to register 27 and highest to 30.
	 */
	private void setFrequency6(String addressString) {
		String regValue = "";

		try {
			regValue = MiscUsefulMethods.zeroPadNumber(frequency6Textfield.getText(), 9);
			int regValueInt = Integer.parseInt(regValue);
			regValueInt = integerFrequency(regValueInt);
			frequency6Textfield.setText("" + regValueInt);
			regValue = Integer.toHexString(regValueInt);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			ComPortAndLAN.setRegister(addressString, "27", regValue.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "28", regValue.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "29", regValue.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "30", regValue.substring(0, 2).toUpperCase());
		} catch (final Exception e) {
			// Do nothing
		}
	}

	/**
	 * Same rounding and byte split as setFrequency0, lowest byte to register 31 and highest to 34.
	 */
	private void setFrequency7(String addressString) {
		String regValue = "";

		try {
			regValue = MiscUsefulMethods.zeroPadNumber(frequency7Textfield.getText(), 9);
			int regValueInt = Integer.parseInt(regValue);
			regValueInt = integerFrequency(regValueInt);
			frequency7Textfield.setText("" + regValueInt);
			regValue = Integer.toHexString(regValueInt);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			ComPortAndLAN.setRegister(addressString, "31", regValue.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "32", regValue.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "33", regValue.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "34", regValue.substring(0, 2).toUpperCase());
		} catch (final Exception e) {
			// Do nothing
		}
	}

	/**
	 * Returns 1 when the text parses as hexadecimal in 0 to 7 and the slot it names does not hold
	 * exactly "0"; otherwise it shows an error dialog and returns 0. "8", "A" and "-1" fail the
	 * range test, and "x" fails parsing.
	 */
	private int validateFrequencyNo(final String frequencySelectionString) {
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";

		int status = 1;
		int frequencySelection;

		try {
			// Base 16 here, unlike the decimal frequency fields; the digits 0 to 7 read the same
			// in either base.
			frequencySelection = Integer.parseInt(frequencySelectionString, 16);

			if ((frequencySelection < 0) || (frequencySelection > 7)) {
				messageToBeDisplayedRaw = "Please select a frequency number between 0 and 7.";
				errorDialogTitle = "Incorrect frequency number selection";

				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
						errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				return 0;
			}
		} catch (final Exception e) {
			messageToBeDisplayedRaw = "Please select an integer between 0 and 7.";
			errorDialogTitle = "Number format exception";

			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return 0;
		}

		// Only the exact text "0" counts as a zero slot here; other spellings of zero such as "00"
		// are not matched.
		if (frequencySelection == 0) {

			if (frequency0Textfield.getText().matches("0")) {
				status = 0;
			}
		} else if (frequencySelection == 1) {

			if (frequency1Textfield.getText().matches("0")) {
				status = 0;
			}
		} else if (frequencySelection == 2) {

			if (frequency2Textfield.getText().matches("0")) {
				status = 0;
			}
		} else if (frequencySelection == 3) {

			if (frequency3Textfield.getText().matches("0")) {
				status = 0;
			}
		} else if (frequencySelection == 4) {

			if (frequency4Textfield.getText().matches("0")) {
				status = 0;
			}
		} else if (frequencySelection == 5) {

			if (frequency5Textfield.getText().matches("0")) {
				status = 0;
			}
		} else if (frequencySelection == 6) {

			if (frequency6Textfield.getText().matches("0")) {
				status = 0;
			}
		} else if (frequencySelection == 7) {

			if (frequency7Textfield.getText().matches("0")) {
				status = 0;
			}
		}

		if (status == 0) {
			messageToBeDisplayedRaw = "Please select a non-zero frequency.";
			errorDialogTitle = "Frequency error";

			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return 0;
		}

		return 1;
	}

	/**
	 * Zero, which validateFrequencyNo forbids only for the selected slot, and 800000000 to
	 * 1000000000 inclusive return 1 with no message. Other decimal values show a warning yet still
	 * return 1, so the save goes ahead with them. Empty text, non-digits or values beyond int
	 * range return 0.
	 */
	private int validateFrequency(final String frequencyString) {
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";

		try {
			final int frequency = Integer.parseInt(frequencyString, 10);

			if ((frequency == 0)
					|| ((frequency >= 800000000) && (frequency <= 1000000000))) {
				return 1;
			}

			messageToBeDisplayedRaw = "Please select frequency between 800 MHz and 1000 MHz.";
			errorDialogTitle = "Frequency selection out of range";

			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.WARNING_MESSAGE);
			return 1;
		} catch (final Exception e) {
			messageToBeDisplayedRaw = "Please select a decimal number.";
			errorDialogTitle = "Number format exception";

			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return 0;
		}
	}

	/**
	 * The text must always parse as decimal; the 1 to 8 range applies only while External Trigger
	 * is ticked, so with it clear any integer, such as 0 or 20, is accepted and later written to
	 * register 35.
	 */
	private int validateExternalFrequencyHops(final String externalfrequencyHopsString) {
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";

		try {
			final int externalfrequencyHops = Integer.parseInt(externalfrequencyHopsString, 10);

			if (externalTriggerCheckBox.isSelected()
					& ((externalfrequencyHops < 1) || (externalfrequencyHops > 8))) {
				messageToBeDisplayedRaw = "Please select Number of external frequency hops between 1 and 8.";
				errorDialogTitle = "Incorrect number of external frequency hops";

				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
						errorDialogTitle, JOptionPane.WARNING_MESSAGE);
				return 0;
			}

			return 1;
		} catch (final Exception e) {
			messageToBeDisplayedRaw = "Please select a decimal number.";
			errorDialogTitle = "Number format exception";

			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return 0;
		}
	}

	/**
	 * Rounds to a multiple of the selected step by integer division: with 31.25 KHz, 850020000 /
	 * 31250 is 27200, and times 31250 gives 850000000. Index 3 leaves the value as it is.
	 */
	private int integerFrequency(int regValueInt) {

		if (stepSizeComboBox.getSelectedIndex() == 0) {
			// Integer division truncates toward zero, so positive values always round down and
			// never to the nearest step.
			regValueInt = (regValueInt / 100000) * 100000;
		} else if (stepSizeComboBox.getSelectedIndex() == 1) {
			regValueInt = (regValueInt / 31250) * 31250;
		} else if (stepSizeComboBox.getSelectedIndex() == 2) {
			regValueInt = (regValueInt / 25000) * 25000;
		}

		return regValueInt;
	}
}
