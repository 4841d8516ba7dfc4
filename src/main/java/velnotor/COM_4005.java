/*
 * Builds and drives a modeless Swing dialog for the basic settings of one COM4005 block, the node
 * selected in SetupTree, and mirrors the block's registers through ComPortAndLAN. Opening the
 * dialog reads registers 00 to 35 into string and int fields, and only when every required value
 * came back are they copied into the widgets and the dialog shown. Apply and Ok run
 * storeSettingInVelnoTor on a SwingWorker, which validates each widget, converts it to hex and
 * writes it back, while the shared status field collects failures from every setter so one pass
 * yields a single result. Each of the eight frequencies spans four registers with its least
 * significant byte in the lowest one, gain is split over registers 04 and 05, register 06 packs
 * the control bits and register 35 holds the hop count.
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

class COM_4005 extends VelnoTor_Module {

	private JPanel mainPanel;

	private JPanel frequencyPanel;

	private JPanel externalPanel;

	private JPanel buttonPanel;

	private JButton applyButton;

	private JButton okButton;

	private JButton advanceButton;

	private JButton cancelButton;

	/**
	 * Captured anew on every basicSettingsDialog call, so the reused dialog reads and writes
	 * whichever node is selected when it is opened.
	 */
	private int address;

	/**
	 * Produced by zeroPadNumber with width 3; every register query and write in this class uses
	 * this string rather than address.
	 */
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

	private JTextField gainControlTextfield;

	private JCheckBox externalFreqCheckBox;

	private JCheckBox externalTriggerCheckBox;

	private JCheckBox modulatorCheckBox;

	/**
	 * -1 means "not read": getReg6 sets 0 to 3 from bits 3 and 4 of register 06, and
	 * refreshBasicSettingsDialog will not show the dialog while it is still -1. The value is used
	 * directly as the step-size combo box index.
	 */
	private int stepSize = -1;

	/**
	 * Frequency number taken from bits 0 to 2 of register 06, stored as a decimal string.
	 */
	private String frequencyNo = "";

	/**
	 * Ten-bit gain rebuilt from registers 04 and 05, or empty when either read or conversion
	 * fails.
	 */
	private String gainControl = "";

	/**
	 * "0" or "1" from bit 7 of register 06; getReg6 only assigns it on a non-empty reply.
	 */
	private String externalFrequency = "";

	/**
	 * "0" or "1" from bit 6 of register 06.
	 */
	private String externalTrigger = "";

	/**
	 * "0" or "1" from bit 5 of register 06.
	 */
	private String modulator = "";

	/**
	 * Decimal strings of the eight stored frequencies, each assembled from four registers; an
	 * empty string means at least one of its four reads or the final parse failed.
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
	 * Hop count from register 35, converted from hex to a decimal string.
	 */
	private String externalHops = "";

	/**
	 * Scratch message and title for the JOptionPane errors; each validator overwrites both just
	 * before showing its dialog.
	 */
	private String messageToBeDisplayedRaw = "";

	private String errorDialogTitle = "";

	/**
	 * Result flag for one storeSettingInVelnoTor pass: set to 1 at its start and set to 0 by any
	 * setter or validator that fails, so a single failure anywhere makes the whole pass return 0.
	 */
	private int status = 1;

	/**
	 * This Modules constructor
	 */
	public COM_4005(String revision_in, String option_in,
			int responseCameFromPort_in) {
		blockID = "COM4005";
		velnoTorDescriptiveName = "Cellular Band [800 -1000 MHz] Quadrature RF Modulator";
		// 36 registers, matching the register names 00 to 35 that this class reads and writes.
		numberOfRegisters = 36;
		numberOfStatusRegisters = 2;
		canUpdateFirmware = false;
		noOfSectors = 0;
		velnoTorPlatform = ImportantConstants.COM4002;
		hasBasicSettings = true;
		revision = revision_in;
		option = option_in;
		responseCameFromPort = responseCameFromPort_in;
	}

	/**
	 * Displays the Basic Settings Dialog. It will first check whether a Basic Settings Dialog has already been created, if
	 * not it will create one. It will then read the values from the com block registers and, if all of them could be read,
	 * write them on the relevant text fields and display the dialog.<br>
	 * <br>
	 * 
	 * If an error occurs when writing the values on the fields, it is passed to MiscUsefulMethods.handleException.<br>
	 */
	public void basicSettingsDialog() {

		/*
		 * Capture the address of the selected node in an integer and a String
		 */
		address = SetupTree.getAddressOfSelectedNode();
		addressString = MiscUsefulMethods.zeroPadNumber(address, 3);

		// The widgets are built only on the first call; later calls reuse the same dialog and
		// fields and only refresh their contents.
		if (basicSettingsDialog == null) {
			// The false argument makes the dialog modeless, so the main frame stays usable while
			// it is open.
			basicSettingsDialog = new JDialog(MainFrame.mainFrame, blockID
					+ " " + velnoTorDescriptiveName + " Basic Settings", false);

			// Hiding instead of disposing keeps basicSettingsDialog non-null, so the build block
			// above is skipped next time.
			basicSettingsDialog
					.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

			/*
			 * Create the main Panel of the Dialog that will have a Vertical
			 * BoxLayout. The frequency, external and button panels will be
			 * added to this panel.
			 */
			mainPanel = new JPanel();
			mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
			basicSettingsDialog.getContentPane().add(mainPanel);

			frequencyPanel = new JPanel();
			frequencyPanel.setBorder(new TitledBorder(new EtchedBorder()));
			// Thirteen rows are added to this panel below; with 7 fixed rows GridLayout derives
			// ceil(13 / 7) = 2 columns and fills them row by row, so the entries appear in pairs
			// side by side.
			frequencyPanel.setLayout(new GridLayout(7, 1));
			mainPanel.add(frequencyPanel);

			externalPanel = new JPanel();
			externalPanel.setBorder(new TitledBorder(new EtchedBorder()));
			// Holds two entries, the external trigger check box and the hop-count field.
			externalPanel.setLayout(new GridLayout(2, 2));
			mainPanel.add(externalPanel);

			buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
			mainPanel.add(buttonPanel);

			/*
			 * Start adding components to frequencySelectionPanel.
			 */
			frequencySelectionPanel = new JPanel();
			frequencySelectionPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

			JLabel frequencySelectionLabel = new JLabel("Frequency Selection:",
					SwingConstants.LEFT);
			frequencySelectionPanel.add(frequencySelectionLabel);
			frequencyPanel.add(frequencySelectionPanel);

			// Frequency number 0 to 7; setReg6 validates it and packs it into bits 0 to 2 of
			// register 06.
			frequencySelectionTextfield = new JTextField(2);
			frequencySelectionTextfield
					.setHorizontalAlignment(SwingConstants.RIGHT);
			frequencySelectionPanel.add(frequencySelectionTextfield);

			/*
			 * Start adding components to frequency0Panel.
			 */
			JPanel frequency0Panel = new JPanel();
			frequency0Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

			JLabel frequency0Label = new JLabel("Frequency 0:",
					SwingConstants.LEFT);
			frequency0Panel.add(frequency0Label);
			frequencyPanel.add(frequency0Panel);

			// Frequencies are in Hz; on write each one is rounded down to the selected step and
			// the rounded value is put back into its field.
			frequency0Textfield = new JTextField(10);
			frequency0Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
			frequency0Panel.add(frequency0Textfield);

			JLabel hz0Label = new JLabel("Hz");
			frequency0Panel.add(hz0Label);

			/*
			 * Start adding components to frequency1Panel.
			 */
			JPanel frequency1Panel = new JPanel();
			frequency1Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

			JLabel frequency1Label = new JLabel("Frequency 1:",
					SwingConstants.LEFT);
			frequency1Panel.add(frequency1Label);
			frequencyPanel.add(frequency1Panel);

			frequency1Textfield = new JTextField(10);
			frequency1Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
			frequency1Panel.add(frequency1Textfield);

			JLabel hz1Label = new JLabel("Hz");
			frequency1Panel.add(hz1Label);

			/*
			 * Start adding components to frequency2Panel.
			 */
			JPanel frequency2Panel = new JPanel();
			frequency2Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

			JLabel frequency2Label = new JLabel("Frequency 2:",
					SwingConstants.LEFT);
			frequency2Panel.add(frequency2Label);
			frequencyPanel.add(frequency2Panel);

			frequency2Textfield = new JTextField(10);
			frequency2Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
			frequency2Panel.add(frequency2Textfield);

			JLabel hz2Label = new JLabel("Hz");
			frequency2Panel.add(hz2Label);

			/*
			 * Start adding components to frequency3Panel.
			 */
			JPanel frequency3Panel = new JPanel();
			frequency3Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

			JLabel frequency3Label = new JLabel("Frequency 3:",
					SwingConstants.LEFT);
			frequency3Panel.add(frequency3Label);
			frequencyPanel.add(frequency3Panel);

			frequency3Textfield = new JTextField(10);
			frequency3Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
			frequency3Panel.add(frequency3Textfield);

			JLabel hz3Label = new JLabel("Hz");
			frequency3Panel.add(hz3Label);

			/*
			 * Start adding components to frequency4Panel.
			 */
			JPanel frequency4Panel = new JPanel();
			frequency4Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

			JLabel frequency4Label = new JLabel("Frequency 4:",
					SwingConstants.LEFT);
			frequency4Panel.add(frequency4Label);
			frequencyPanel.add(frequency4Panel);

			frequency4Textfield = new JTextField(10);
			frequency4Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
			frequency4Panel.add(frequency4Textfield);

			JLabel hz4Label = new JLabel("Hz");
			frequency4Panel.add(hz4Label);

			/*
			 * Start adding components to frequency5Panel.
			 */
			JPanel frequency5Panel = new JPanel();
			frequency5Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

			JLabel frequency5Label = new JLabel("Frequency 5:",
					SwingConstants.LEFT);
			frequency5Panel.add(frequency5Label);
			frequencyPanel.add(frequency5Panel);

			frequency5Textfield = new JTextField(10);
			frequency5Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
			frequency5Panel.add(frequency5Textfield);

			JLabel hz5Label = new JLabel("Hz");
			frequency5Panel.add(hz5Label);

			/*
			 * Start adding components to frequency6Panel.
			 */
			JPanel frequency6Panel = new JPanel();
			frequency6Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

			JLabel frequency6Label = new JLabel("Frequency 6:",
					SwingConstants.LEFT);
			frequency6Panel.add(frequency6Label);
			frequencyPanel.add(frequency6Panel);

			frequency6Textfield = new JTextField(10);
			frequency6Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
			frequency6Panel.add(frequency6Textfield);

			JLabel hz6Label = new JLabel("Hz");
			frequency6Panel.add(hz6Label);

			/*
			 * Start adding components to frequency7Panel.
			 */
			JPanel frequency7Panel = new JPanel();
			frequency7Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

			JLabel frequency7Label = new JLabel("Frequency 7:",
					SwingConstants.LEFT);
			frequency7Panel.add(frequency7Label);
			frequencyPanel.add(frequency7Panel);

			frequency7Textfield = new JTextField(10);
			frequency7Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
			frequency7Panel.add(frequency7Textfield);

			JLabel hz7Label = new JLabel("Hz");
			frequency7Panel.add(hz7Label);

			/*
			 * Start adding components to stepSizePanel.
			 */
			JPanel stepSizePanel = new JPanel();
			stepSizePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

			JLabel stepSizeLabel = new JLabel("Step Size:", SwingConstants.LEFT);
			stepSizePanel.add(stepSizeLabel);
			frequencyPanel.add(stepSizePanel);

			JPanel stepSizeComboBoxPanel = new JPanel(new BorderLayout());
			stepSizeComboBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			stepSizeComboBox = new JComboBox();

			stepSizeComboBoxPanel.add(stepSizeComboBox);
			stepSizePanel.add(stepSizeComboBoxPanel);

			// The index order is the register encoding: index 0 stands for bits 00, 1 for 01 and 2
			// for 10. The blank fourth entry is what getReg6 selects for bits 11, and setReg6
			// refuses it, so the user must pick one of the three real steps before writing.
			String[] stepSizeOptions = { "100 KHz", "31.25 KHz", "25 KHz",
					"    " };
			for (int i = 0; i < stepSizeOptions.length; i++) {
				stepSizeComboBox.addItem(stepSizeOptions[i]);
			}

			/*
			 * Start adding components to gainControlPanel.
			 */
			JPanel gainControlPanel = new JPanel();
			gainControlPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

			JLabel gainControlLabel = new JLabel("Gain Control:",
					SwingConstants.LEFT);
			gainControlPanel.add(gainControlLabel);
			frequencyPanel.add(gainControlPanel);

			// setReg4And5 accepts 0 to 1023, the range of the ten bits split over registers 04 and
			// 05.
			gainControlTextfield = new JTextField(8);
			gainControlTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			gainControlPanel.add(gainControlTextfield);

			/*
			 * Start adding components to externalFreqCheckBoxPanel.
			 */
			JPanel externalFreqCheckBoxPanel = new JPanel();
			externalFreqCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			// Mirrors bit 7 of register 06.
			externalFreqCheckBox = new JCheckBox(
					"10 MHz External Frequency Reference");
			externalFreqCheckBoxPanel.add(externalFreqCheckBox);
			frequencyPanel.add(externalFreqCheckBoxPanel);

			/*
			 * Start adding components to modulatorCheckBoxPanel.
			 */
			JPanel modulatorCheckBoxPanel = new JPanel();
			modulatorCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			// Mirrors bit 5 of register 06.
			modulatorCheckBox = new JCheckBox("Modulator On");
			modulatorCheckBoxPanel.add(modulatorCheckBox);
			frequencyPanel.add(modulatorCheckBoxPanel);

			/*
			 * Start adding components to externalTriggerCheckBoxPanel.
			 */
			JPanel externalTriggerCheckBoxPanel = new JPanel();
			externalTriggerCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			// Mirrors bit 6 of register 06; while it is ticked the hop count must be between 1 and
			// 8.
			externalTriggerCheckBox = new JCheckBox("External Trigger");
			externalTriggerCheckBoxPanel.add(externalTriggerCheckBox);
			externalPanel.add(externalTriggerCheckBoxPanel);

			/*
			 * Start adding components to noOfFrequencyStepsPanel.
			 */
			JPanel noOfFrequencyStepsPanel = new JPanel();
			noOfFrequencyStepsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

			JLabel noOfFrequencyStepsLabel = new JLabel(
					"Number of Frequency Hopping Steps:", SwingConstants.LEFT);
			noOfFrequencyStepsPanel.add(noOfFrequencyStepsLabel);
			externalPanel.add(noOfFrequencyStepsPanel);

			// Decimal hop count, written to register 35 as hex.
			noOfFrequencyStepsTextfield = new JTextField(2);
			noOfFrequencyStepsTextfield
					.setHorizontalAlignment(SwingConstants.RIGHT);
			noOfFrequencyStepsPanel.add(noOfFrequencyStepsTextfield);

			/*
			 * Start adding components to buttonPanel.
			 */
			int horizButtonSize = 75;

			/*
			 * Apply Button of buttonPanel. This button will send all the values
			 * to the com block, however it will leave the dialog open.
			 */
			applyButton = new JButton("Apply");
			applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(applyButton);
			applyButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The flag is shared through MainFrame: a click while another worker still
					// holds it is ignored, and finished clears it after settingsExecute has
					// returned.
					if (!MainFrame.aButtonIsAlreadyPressed) {

						MainFrame.aButtonIsAlreadyPressed = true;
						SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {
								// false keeps the dialog open after a successful write and only
								// moves focus.
								settingsExecute(false);
								return "";
							}

							// Runs on the event-dispatching thread.
							public void finished() {
								MainFrame.aButtonIsAlreadyPressed = false;
							}

						};

						swingWorker.start();
					}
				}
			});

			/*
			 * Ok Button of buttonPanel. This button will send all the values to
			 * the com block and it will then hide the dialog.
			 */
			okButton = new JButton("Ok");
			okButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(okButton);
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (!MainFrame.aButtonIsAlreadyPressed) {

						MainFrame.aButtonIsAlreadyPressed = true;
						SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {
								// true hides the dialog only if every write succeeded; on failure
								// it stays open with the failing validator's message shown.
								settingsExecute(true);
								return "";
							}

							// Runs on the event-dispatching thread.
							public void finished() {
								MainFrame.aButtonIsAlreadyPressed = false;
							}

						};

						swingWorker.start();
					}
				}
			});

			/*
			 * Advanced Button of buttonPanel. By pressing this button an
			 * advanced dialog with tabs will be displayed.
			 */
			advanceButton = new JButton("Advanced");
			advanceButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(advanceButton);
			advanceButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (!MainFrame.aButtonIsAlreadyPressed) {

						MainFrame.aButtonIsAlreadyPressed = true;
						SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {
								/*
								 * Here we don't check if all the settings
								 * succeeded as we assume that the previous
								 * dialog did the checks.
								 */
								SetupTree.treeNodeArray[SetupTree
										.getAddressOfSelectedNode() - 1]
										.createAndShowSettingsDialog();
								if (basicSettingsDialog != null) {
									basicSettingsDialog.setVisible(false);
								}
								return "";
							}

							// Runs on the event-dispatching thread.
							public void finished() {
								MainFrame.aButtonIsAlreadyPressed = false;
							}

						};

						swingWorker.start();
					}
				}
			});

			/*
			 * Cancel Button of buttonPanel. It will just hide the dialog and
			 * cancel the basic settings window process.
			 */
			cancelButton = new JButton("Cancel");
			cancelButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(cancelButton);
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Only hides; text typed but not applied stays in the fields until the next
					// successful refresh overwrites it with register values.
					basicSettingsDialog.setVisible(false);
				}
			});

			/*
			 * Pack and make the dialog resizable. The dialog will be located
			 * at the center of the screen.
			 */
			basicSettingsDialog.pack();
			basicSettingsDialog.setResizable(true);
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth()) / 2);
			int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight()) / 2);
			basicSettingsDialog.setLocation(x, y);
		}

		// Runs on every call; if any required value could not be read the method returns without
		// showing the dialog or any message.
		if (refreshBasicSettingsDialog() > 0) {
			try {
				/*
				 * Write all the values read from the com block registers on the
				 * text fields of the dialog.
				 */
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
				// stepSize is 0 to 3 here, because refreshBasicSettingsDialog returns 0 while it
				// is -1.
				stepSizeComboBox.setSelectedIndex(stepSize);

				// matches is a whole-string regex match, so only the exact text "1" ticks the box;
				// any other value, including "", clears it.
				if (externalFrequency.matches("1")) {
					externalFreqCheckBox.setSelected(true);
				} else {
					externalFreqCheckBox.setSelected(false);
				}

				if (modulator.matches("1")) {
					modulatorCheckBox.setSelected(true);
				} else {
					modulatorCheckBox.setSelected(false);
				}

				if (externalTrigger.matches("1")) {
					externalTriggerCheckBox.setSelected(true);
				} else {
					externalTriggerCheckBox.setSelected(false);
				}
				noOfFrequencyStepsTextfield.setText(externalHops);

			} catch (Exception e) {
				MiscUsefulMethods.handleException(e, basicSettingsDialog);

			}

			/*
			 * Make the dialog visible
			 */
			basicSettingsDialog.setVisible(true);
		}
	}

	/**
	 * This method stores the values from the basic setting dialog fields to the
	 * relevant registers, depending on the button that was pressed and on the
	 * status of the execution.
	 */
	private void settingsExecute(boolean okWasPressed) {
		// On failure nothing happens here, since the failing validator has already shown its
		// message and requested focus. On an Apply success, focus returns to the frequency
		// selection field.
		if (storeSettingInVelnoTor() > 0) {
			if (okWasPressed) {
				basicSettingsDialog.setVisible(false);
			} else {
				frequencySelectionTextfield.requestFocus();
			}
		}
	}

	/**
	 * Calls methods which read the values from the com block and on success
	 * returns a 1. In case of an error, 0 will be returned.<br>
	 * <br>
	 * This method acquires all the supported settings registers of the
	 * specified/selected com block.
	 * 
	 * @return 1 if success otherwise 0 in case of an error or if a value
	 *         could not be read.
	 * 
	 */
	private int refreshBasicSettingsDialog() {
		// Every getter stores its result in a field instead of returning it, and the check below
		// reads those fields.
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
			getReg4And5(addressString);
			// gainControl, frequencyNo, modulator and externalTrigger are not checked, so an
			// unreadable gain still lets the dialog open with an empty gain field. stepSize,
			// externalFrequency and externalHops are only assigned on a non-empty reply; on the
			// first open they still hold -1 or "", so a failed read there blocks the dialog.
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

			// Any exception from a query or conversion counts as a failed read.
			return 0;
		}
		basicSettingsDialog.repaint();
		return 1;
	}

	/**
	 * Calls methods which write the specified values to the com block and on
	 * success returns a 1. In case of an error, 0 will be returned.<br>
	 * <br>
	 * This method sets all the supported settings registers of the
	 * specified/selected com block.
	 * 
	 * @return 1 if success otherwise 0 in case of an error.
	 * 
	 */
	private int storeSettingInVelnoTor() {
		// Starts each pass from success, so a failure from an earlier click does not carry over.
		status = 1;
		try {
			// Every setter runs even after an earlier one fails, so the registers of valid fields
			// are still written in a pass that returns 0. The frequencies come first and are
			// rounded with the current combo box step even if setReg6 later rejects that step.
			setFrequency0(addressString);
			setFrequency1(addressString);
			setFrequency2(addressString);
			setFrequency3(addressString);
			setFrequency4(addressString);
			setFrequency5(addressString);
			setFrequency6(addressString);
			setFrequency7(addressString);
			setReg6(addressString);
			setReg4And5(addressString);
			setExternalHopSteps(addressString);
			// Any setter that failed left status at 0; an exception escaping a setter is handled
			// by the catch below and also returns 0.
			if (status != 0)
				return 1;
			else
				return 0;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Gain is ten bits: the low eight are in register 04 and the top two are the lowest two bits
	 * of register 05. If the padded binaries are 00000010 for register 05 and 10111100 for
	 * register 04, "10" + "10111100" = 1010111100 parses to 700.
	 */
	private void getReg4And5(final String addressString) {
		String reg4 = "";
		String reg5 = "";
		String register4HexValue = ComPortAndLAN
				.queryRegister(addressString, "04");
		String register5HexValue = ComPortAndLAN
				.queryRegister(addressString, "05");

		// An empty register 04 reply leaves reg4 as "", so the check below fails and gain ends up
		// empty even if register 05 answered.
		if (register4HexValue.length() != 0) {
			try {

				reg4 = MiscUsefulMethods.convHexStringToBinString(register4HexValue);
				reg4 = MiscUsefulMethods.zeroPadNumber(reg4, 8);

			} catch (Exception e) {}
		} else {
			gainControl = "";
		}

		if (register5HexValue.length() != 0 && reg4.length() != 0) {
			try {

				reg5 = MiscUsefulMethods.convHexStringToBinString(register5HexValue);
				reg5 = MiscUsefulMethods.zeroPadNumber(reg5, 8);
				// Only characters 6 and 7 of register 05 are used; its upper six bits are ignored.
				gainControl = ""
						+ Integer
								.parseInt(reg5.substring(6, 8) + reg4,
										2);

			} catch (Exception e) {
				gainControl = "";

			}
		} else {
			gainControl = "";
		}

	}

	/**
	 * After padding to 8 characters, read leftmost first: characters 0 to 2 hold the frequency
	 * number, 3 and 4 the step size, 5 the modulator, 6 the external trigger and 7 the external
	 * reference. For 10101001 this gives frequency number 5, step index 1 (31.25 KHz), modulator
	 * 0, trigger 0 and reference 1.
	 */
	private void getReg6(final String addressString) {
		String reg6 = "";
		String registerHexValue = ComPortAndLAN.queryRegister(addressString,
				"06");

		// On an empty reply, or any exception during decoding, all five fields keep their previous
		// values.
		if (registerHexValue.length() != 0) {
			try {

				reg6 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
				reg6 = MiscUsefulMethods.zeroPadNumber(reg6, 8);
				frequencyNo = ""
						+ Integer.parseInt(reg6.substring(0, 3), 2);

				if (reg6.substring(3, 5).matches("00"))
					stepSize = 0;
				else if (reg6.substring(3, 5).matches("01"))
					stepSize = 1;
				else if (reg6.substring(3, 5).matches("10"))
					stepSize = 2;
				else if (reg6.substring(3, 5).matches("11"))
					stepSize = 3;

				modulator = reg6.substring(5, 6);
				externalTrigger = reg6.substring(6, 7);
				externalFrequency = reg6.substring(7, 8);

			} catch (Exception e) {

			}
		}

	}

	/**
	 * The returned value is ignored by refreshBasicSettingsDialog, which reads the externalHops
	 * field instead. A parse failure leaves the field unchanged.
	 */
	private String getExternalHopSteps(final String addressString) {
		String registerHexValue = ComPortAndLAN.queryRegister(addressString,
				"35");
		if (registerHexValue.length() != 0) {
			try {
				externalHops = "" + Integer.parseInt(registerHexValue, 16);

			} catch (Exception e) {

			}
		}

		return externalHops;
	}

	/**
	 * Queries register 03 down to 00 and appends each reply, so the string reads most significant
	 * byte first. An empty reply at any stage empties the result, and every later stage then stays
	 * empty. Replies 35, A4, E9 and 00 give "35A4E900", which parses to 900000000.
	 */
	private void getFrequency0(final String addressString) {

		String registerHexValue = ComPortAndLAN.queryRegister(addressString,
				"03");
		if (registerHexValue.length() != 0) {
			frequency0 = registerHexValue + "";
		} else {
			frequency0 = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "02");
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
				// Parsed as long because eight hex digits can exceed the int range; FFFFFFFF is
				// 4294967295.
				frequency0 = "" + Long.parseLong(frequency0, 16);

			} catch (Exception e) {
				frequency0 = "";
			}
		} else {
			frequency0 = "";
		}
	}

	/**
	 * Same scheme as getFrequency0, over registers 10 down to 07.
	 */
	private void getFrequency1(final String addressString) {

		String registerHexValue = ComPortAndLAN.queryRegister(addressString,
				"10");
		if (registerHexValue.length() != 0) {
			frequency1 = registerHexValue + "";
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
				frequency1 = "" + Long.parseLong(frequency1, 16);

			} catch (Exception e) {
				frequency1 = "";
			}
		} else {
			frequency1 = "";
		}
	}

	/**
	 * Same scheme as getFrequency0, over registers 14 down to 11.
	 */
	private void getFrequency2(final String addressString) {

		String registerHexValue = ComPortAndLAN.queryRegister(addressString,
				"14");
		if (registerHexValue.length() != 0) {
			frequency2 = registerHexValue + "";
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
				frequency2 = "" + Long.parseLong(frequency2, 16);

			} catch (Exception e) {
				frequency2 = "";
			}
		} else {
			frequency2 = "";
		}
	}

	/**
	 * Same scheme as getFrequency0, over registers 18 down to 15.
	 */
	private void getFrequency3(final String addressString) {

		String registerHexValue = ComPortAndLAN.queryRegister(addressString,
				"18");
		if (registerHexValue.length() != 0) {
			frequency3 = registerHexValue + "";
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
				frequency3 = "" + Long.parseLong(frequency3, 16);

			} catch (Exception e) {
				frequency3 = "";
			}
		} else {
			frequency3 = "";
		}
	}

	/**
	 * Same scheme as getFrequency0, over registers 22 down to 19.
	 */
	private void getFrequency4(final String addressString) {

		String registerHexValue = ComPortAndLAN.queryRegister(addressString,
				"22");
		if (registerHexValue.length() != 0) {
			frequency4 = registerHexValue + "";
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
				frequency4 = "" + Long.parseLong(frequency4, 16);

			} catch (Exception e) {
				frequency4 = "";
			}
		} else {
			frequency4 = "";
		}
	}

	/**
	 * Same scheme as getFrequency0, over registers 26 down to 23.
	 */
	private void getFrequency5(final String addressString) {

		String registerHexValue = ComPortAndLAN.queryRegister(addressString,
				"26");
		if (registerHexValue.length() != 0) {
			frequency5 = registerHexValue + "";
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
				frequency5 = "" + Long.parseLong(frequency5, 16);

			} catch (Exception e) {
				frequency5 = "";
			}
		} else {
			frequency5 = "";
		}
	}

	/**
	 * Same scheme as getFrequency0, over registers 30 down to 27.
	 */
	private void getFrequency6(final String addressString) {

		String registerHexValue = ComPortAndLAN.queryRegister(addressString,
				"30");
		if (registerHexValue.length() != 0) {
			frequency6 = registerHexValue + "";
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
				frequency6 = "" + Long.parseLong(frequency6, 16);

			} catch (Exception e) {
				frequency6 = "";
			}
		} else {
			frequency6 = "";
		}
	}

	/**
	 * Same scheme as getFrequency0, over registers 34 down to 31.
	 */
	private void getFrequency7(final String addressString) {

		String registerHexValue = ComPortAndLAN.queryRegister(addressString,
				"34");
		if (registerHexValue.length() != 0) {
			frequency7 = registerHexValue + "";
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
				frequency7 = "" + Long.parseLong(frequency7, 16);

			} catch (Exception e) {
				frequency7 = "";
			}
		} else {
			frequency7 = "";
		}
	}

	/**
	 * The inverse of getReg4And5: 700 becomes the padded binary 1010111100, its first two bits
	 * "10" go to register 05 as 00000010 and the remaining 10111100 go to register 04. On any
	 * failure neither register is written and status becomes 0.
	 */
	private void setReg4And5(final String addressString) {
		String reg4Value = "";
		String reg5Value = "";
		String tempGainControl = "";
		try {
			// Empty or non-decimal text throws here and leads to the "valid gain value" message in
			// the catch.
			int gain = Integer.parseInt(gainControlTextfield.getText());
			if (gain >= 0 && gain <= 1023) {
				tempGainControl = Integer
						.toBinaryString(Integer
								.parseInt(gainControlTextfield.getText()));
				tempGainControl = MiscUsefulMethods
						.zeroPadNumber(tempGainControl, 10);
				// The six leading zeros keep register 05's other bits at 0.
				reg5Value = "000000" + tempGainControl.substring(0, 2);
				reg5Value = MiscUsefulMethods
						.convBinStringToHexString(reg5Value).toUpperCase();
				reg5Value = MiscUsefulMethods.zeroPadNumber(reg5Value, 2);
				reg4Value = tempGainControl.substring(2, 10);
				reg4Value = MiscUsefulMethods
						.convBinStringToHexString(reg4Value).toUpperCase();
				reg4Value = MiscUsefulMethods.zeroPadNumber(reg4Value, 2);
				// Register 04 is written before register 05.
				ComPortAndLAN.setRegister(addressString, "04",
						reg4Value);
				ComPortAndLAN.setRegister(addressString, "05",
						reg5Value);

			} else {
				messageToBeDisplayedRaw = "Please select a gain between 0 and 1023.";
				errorDialogTitle = "Gain Control Error";
				JOptionPane.showMessageDialog(
						basicSettingsDialog, messageToBeDisplayedRaw,
						errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				gainControlTextfield.requestFocus();
				status = 0;
			}
		} catch (Exception e) {
			
			messageToBeDisplayedRaw = "Please select a valid gain value.";
			errorDialogTitle = "Gain Control Error";
			JOptionPane.showMessageDialog(basicSettingsDialog,
					messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			gainControlTextfield.requestFocus();
			status = 0;
		}
	}

	private void setReg6(final String addressString) {
		String tempStepSize = "";
		String tempFreqNo = "";
		String tempExTrig = "";
		String tempExFreq = "";
		String tempModulator = "";
		String regValue = "";

		if (externalFreqCheckBox.isSelected()) {
			tempExFreq = "1";
		} else {
			tempExFreq = "0";
		}

		// Index 3, the blank entry, or -1 with nothing selected, is refused. The method then
		// returns before the frequency-number check and writes nothing to register 06.
		if (stepSizeComboBox.getSelectedIndex() == 0)
			tempStepSize = "00";
		else if (stepSizeComboBox.getSelectedIndex() == 1) {
			tempStepSize = "01";
		} else if (stepSizeComboBox.getSelectedIndex() == 2) {
			tempStepSize = "10";
		} else {
			messageToBeDisplayedRaw = "Please select a valid Step Size.";
			errorDialogTitle = "Undetermined Step Size";
			JOptionPane.showMessageDialog(
					basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			stepSizeComboBox.requestFocus();
			status = 0;
			return;
		}
		tempFreqNo = frequencySelectionTextfield.getText();
		// validateFrequencyNo only ever sets status to 0. Forcing it to 1 first shows whether this
		// check alone failed, and restoring the saved value afterwards keeps a failure from an
		// earlier setter in the same pass.
		int statusBeforeSelectionCheck = status;
		status = 1;
		validateFrequencyNo(tempFreqNo);
		if (status == 0) {
			return;
		}
		status = statusBeforeSelectionCheck;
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
		try {
			// Bits are concatenated in the same order getReg6 decodes them: frequency number, step
			// size, modulator, trigger, reference.
			regValue = MiscUsefulMethods
					.convHexStringToBinString(tempFreqNo)
					+ tempStepSize
					+ tempModulator + tempExTrig + tempExFreq;

			regValue = MiscUsefulMethods.convBinStringToHexString(
					regValue).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			ComPortAndLAN.setRegister(addressString, "06", regValue);

		} catch (Exception e) {
			// A conversion or write exception marks the whole pass as failed.
			status = 0;
		}
	}

	/**
	 * Writes the hop count into register 35 as hex, padded to two characters. getExternalHopSteps
	 * reads it back as hex: "10" is written as "0A" and read as 10.
	 */
	private void setExternalHopSteps(final String addressString) {
		String regValue = "";

		try {
			// The validator shows its own message; this caller moves focus and records the
			// failure.
			if (validateExternalFrequencyHops(noOfFrequencyStepsTextfield
					.getText()) == 0) {
				noOfFrequencyStepsTextfield.requestFocus();
				status = 0;
				return;
			}
			// The text is parsed as decimal here, although getExternalHopSteps parses the register
			// reply as hex.
			regValue = MiscUsefulMethods.zeroPadNumber(Integer.toHexString(Integer
					.parseInt(noOfFrequencyStepsTextfield.getText(), 10)), 2).toUpperCase();

			ComPortAndLAN.setRegister(addressString, "35", regValue);
		} catch (Exception e) {
			status = 0;
		}
	}

	private void setFrequency0(final String addressString) {
		String regValue = "";

		try {
			// validateFrequency returns 0 only for text that is not a decimal int, and in that
			// case it has already set status to 0. An out-of-band value only triggers a warning,
			// and its rounded value is still written.
			if (validateFrequency(frequency0Textfield.getText()) == 0) {
				frequency0Textfield.requestFocus();
			}
			regValue = MiscUsefulMethods.zeroPadNumber(frequency0Textfield
					.getText(), 9);
			long regValueLong = Long.parseLong(regValue);
			// Rounds down to the selected step; 900010000 with the 31.25 KHz step becomes
			// 900000000.
			regValueLong = integerFrequency(regValueLong);
			frequency0Textfield.setText(regValueLong + "");

			// toHexString drops leading zeros; padding to 8 digits lets the fixed substrings pick
			// each byte. 900000000 gives "35a4e900", so register 00 gets 00, 01 gets E9, 02 gets
			// A4 and 03 gets 35, the same order getFrequency0 reads back.
			regValue = Long.toHexString(regValueLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			ComPortAndLAN.setRegister(addressString, "00",
					regValue.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "01",
					regValue.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "02",
					regValue.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "03",
					regValue.substring(0, 2).toUpperCase());
		} catch (Exception e) {
			status = 0;
		}
	}

	/**
	 * Same as setFrequency0, into registers 07 to 10, lowest register taking the least significant
	 * byte.
	 */
	private void setFrequency1(final String addressString) {
		String regValue = "";

		try {
			if (validateFrequency(frequency1Textfield.getText()) == 0) {
				frequency1Textfield.requestFocus();
			}
			regValue = MiscUsefulMethods.zeroPadNumber(frequency1Textfield
					.getText(), 9);
			long regValueLong = Long.parseLong(regValue);
			regValueLong = integerFrequency(regValueLong);
			frequency1Textfield.setText(regValueLong + "");

			regValue = Long.toHexString(regValueLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			ComPortAndLAN.setRegister(addressString, "07",
					regValue.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "08",
					regValue.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "09",
					regValue.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "10",
					regValue.substring(0, 2).toUpperCase());
		} catch (Exception e) {
			status = 0;
		}
	}

	/**
	 * Same as setFrequency0, into registers 11 to 14.
	 */
	private void setFrequency2(final String addressString) {
		String regValue = "";

		try {
			if (validateFrequency(frequency2Textfield.getText()) == 0) {
				frequency2Textfield.requestFocus();
			}
			regValue = MiscUsefulMethods.zeroPadNumber(frequency2Textfield
					.getText(), 9);
			long regValueLong = Long.parseLong(regValue);
			regValueLong = integerFrequency(regValueLong);
			frequency2Textfield.setText(regValueLong + "");

			regValue = Long.toHexString(regValueLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			ComPortAndLAN.setRegister(addressString, "11",
					regValue.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "12",
					regValue.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "13",
					regValue.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "14",
					regValue.substring(0, 2).toUpperCase());
		} catch (Exception e) {
			status = 0;
		}
	}

	/**
	 * Same as setFrequency0, into registers 15 to 18.
	 */
	private void setFrequency3(final String addressString) {
		String regValue = "";

		try {
			if (validateFrequency(frequency3Textfield.getText()) == 0) {
				frequency3Textfield.requestFocus();
			}
			regValue = MiscUsefulMethods.zeroPadNumber(frequency3Textfield
					.getText(), 9);
			long regValueLong = Long.parseLong(regValue);
			regValueLong = integerFrequency(regValueLong);
			frequency3Textfield.setText(regValueLong + "");

			regValue = Long.toHexString(regValueLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			ComPortAndLAN.setRegister(addressString, "15",
					regValue.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "16",
					regValue.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "17",
					regValue.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "18",
					regValue.substring(0, 2).toUpperCase());
		} catch (Exception e) {
			status = 0;
		}
	}

	/**
	 * Same as setFrequency0, into registers 19 to 22.
	 */
	private void setFrequency4(final String addressString) {
		String regValue = "";

		try {
			if (validateFrequency(frequency4Textfield.getText()) == 0) {
				frequency4Textfield.requestFocus();
			}
			regValue = MiscUsefulMethods.zeroPadNumber(frequency4Textfield
					.getText(), 9);
			long regValueLong = Long.parseLong(regValue);
			regValueLong = integerFrequency(regValueLong);
			frequency4Textfield.setText(regValueLong + "");

			regValue = Long.toHexString(regValueLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			ComPortAndLAN.setRegister(addressString, "19",
					regValue.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "20",
					regValue.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "21",
					regValue.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "22",
					regValue.substring(0, 2).toUpperCase());
		} catch (Exception e) {
			status = 0;
		}
	}

	/**
	 * Same as setFrequency0, into registers 23 to 26.
	 */
	private void setFrequency5(final String addressString) {
		String regValue = "";

		try {
			if (validateFrequency(frequency5Textfield.getText()) == 0) {
				frequency5Textfield.requestFocus();
			}
			regValue = MiscUsefulMethods.zeroPadNumber(frequency5Textfield
					.getText(), 9);
			long regValueLong = Long.parseLong(regValue);
			regValueLong = integerFrequency(regValueLong);
			frequency5Textfield.setText(regValueLong + "");

			regValue = Long.toHexString(regValueLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			ComPortAndLAN.setRegister(addressString, "23",
					regValue.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "24",
					regValue.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "25",
					regValue.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "26",
					regValue.substring(0, 2).toUpperCase());
		} catch (Exception e) {
			status = 0;
		}
	}

	/**
	 * Same as setFrequency0, into registers 27 to 30.
	 */
	private void setFrequency6(final String addressString) {
		String regValue = "";

		try {
			if (validateFrequency(frequency6Textfield.getText()) == 0) {
				frequency6Textfield.requestFocus();
			}
			regValue = MiscUsefulMethods.zeroPadNumber(frequency6Textfield
					.getText(), 9);
			long regValueLong = Long.parseLong(regValue);
			regValueLong = integerFrequency(regValueLong);
			frequency6Textfield.setText(regValueLong + "");

			regValue = Long.toHexString(regValueLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			ComPortAndLAN.setRegister(addressString, "27",
					regValue.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "28",
					regValue.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "29",
					regValue.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "30",
					regValue.substring(0, 2).toUpperCase());
		} catch (Exception e) {
			status = 0;
		}
	}

	/**
	 * Same as setFrequency0, into registers 31 to 34.
	 */
	private void setFrequency7(final String addressString) {
		String regValue = "";

		try {
			if (validateFrequency(frequency7Textfield.getText()) == 0) {
				frequency7Textfield.requestFocus();
			}
			regValue = MiscUsefulMethods.zeroPadNumber(frequency7Textfield
					.getText(), 9);
			long regValueLong = Long.parseLong(regValue);
			regValueLong = integerFrequency(regValueLong);
			frequency7Textfield.setText(regValueLong + "");

			regValue = Long.toHexString(regValueLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			ComPortAndLAN.setRegister(addressString, "31",
					regValue.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "32",
					regValue.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "33",
					regValue.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "34",
					regValue.substring(0, 2).toUpperCase());
		} catch (Exception e) {
			status = 0;
		}
	}

	/**
	 * Reports only through status and error dialogs: it sets status to 0 on failure and never sets
	 * it back to 1.
	 */
	private void validateFrequencyNo(final String frequencySelectionString) {
		int frequencySelection = 0;
		try {
			// Parsed as hex, which matches decimal for 0 to 7; "8" gives 8 and "A" gives 10, and
			// both are rejected, as is "-1".
			frequencySelection = Integer.parseInt(frequencySelectionString, 16);
			if (frequencySelection < 0 || frequencySelection > 7) {
				messageToBeDisplayedRaw = "Please select a frequency number between 0 and 7.";
				errorDialogTitle = "Incorrect frequency number selection";
				JOptionPane.showMessageDialog(
						basicSettingsDialog, messageToBeDisplayedRaw,
						errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				frequencySelectionTextfield.requestFocus();
				status = 0;
				return;
			}
		} catch (Exception e) {

			messageToBeDisplayedRaw = "Please select a frequency number between 0 and 7.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(
					basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			frequencySelectionTextfield.requestFocus();
			status = 0;
			return;
		}

		// && binds tighter than ||, so each clause pairs one selection number with its own field.
		// Only a field whose text is exactly "0" blocks the selection; "00" does not match.
		if ((frequencySelection == 0)
				&& frequency0Textfield.getText().matches("0")
				|| (frequencySelection == 1)
				&& frequency1Textfield.getText().matches("0")
				|| (frequencySelection == 2)
				&& frequency2Textfield.getText().matches("0")
				|| (frequencySelection == 3)
				&& frequency3Textfield.getText().matches("0")
				|| (frequencySelection == 4)
				&& frequency4Textfield.getText().matches("0")
				|| (frequencySelection == 5)
				&& frequency5Textfield.getText().matches("0")
				|| (frequencySelection == 6)
				&& frequency6Textfield.getText().matches("0")
				|| (frequencySelection == 7)
				&& frequency7Textfield.getText().matches("0")) {

			messageToBeDisplayedRaw = "Please select a non-zero frequency.";
			errorDialogTitle = "Frequency error";
			JOptionPane.showMessageDialog(
					basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			frequencySelectionTextfield.requestFocus();
			status = 0;
			return;
		}

	}

	/**
	 * Returns 0 only when the text is not a decimal int, and also sets status to 0 in that case.
	 */
	private int validateFrequency(final String frequencyString) {

		try {
			// 1000000000 fits in an int, whose maximum is 2147483647; larger text throws and is
			// reported as not a decimal number.
			int frequency = Integer.parseInt(frequencyString, 10);
			// Accepts 0, or anything from 800000000 to 1000000000 inclusive.
			if (frequency == 0 || frequency >= 800000000
					&& frequency <= 1000000000) {
				return 1;
			} else {
				messageToBeDisplayedRaw = "Please select frequency between 800 MHz or 1000 MHz.";
				errorDialogTitle = "Frequency selection out of range";
				JOptionPane.showMessageDialog(
						basicSettingsDialog, messageToBeDisplayedRaw,
						errorDialogTitle, JOptionPane.WARNING_MESSAGE);
				// Out of band only shows a warning dialog and still returns 1.
				return 1;
			}
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Please select a decimal number for frequency.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(
					basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			status = 0;
			return 0;
		}

	}

	/**
	 * Returns 1 or 0 and leaves status to the caller.
	 */
	private int validateExternalFrequencyHops(
			final String externalfrequencyHopsString) {

		try {
			// The text must parse as a decimal int even when the trigger box is unticked; the 1 to
			// 8 range is only enforced while it is ticked.
			int externalfrequencyHops = Integer.parseInt(
					externalfrequencyHopsString, 10);
			if (externalTriggerCheckBox.isSelected()) {
				if (externalfrequencyHops >= 1 && externalfrequencyHops <= 8) {
					return 1;
				} else {
					messageToBeDisplayedRaw = "Please select Number of external frequency hops between 1 and 8.";
					errorDialogTitle = "Incorrect number of external frequency hops";
					JOptionPane.showMessageDialog(
							basicSettingsDialog, messageToBeDisplayedRaw,
							errorDialogTitle, JOptionPane.WARNING_MESSAGE);
					return 0;
				}
			}
			return 1;
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Please select a decimal number.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(
					basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return 0;
		}

	}

	/**
	 * Reads the combo box directly, so rounding uses the step selected now, not the stepSize field
	 * last read from the block. Integer division rounds down to a multiple of the step: 912345678
	 * with index 0 gives 9123 and then 912300000. Index 3 or -1 returns the value unchanged.
	 */
	private long integerFrequency(long regValueLong) {
		if (stepSizeComboBox.getSelectedIndex() == 0) {
			regValueLong = regValueLong / 100000;
			regValueLong = regValueLong * 100000;
		} else if (stepSizeComboBox.getSelectedIndex() == 1) {
			regValueLong = regValueLong / 31250;
			regValueLong = regValueLong * 31250;
		} else if (stepSizeComboBox.getSelectedIndex() == 2) {
			regValueLong = regValueLong / 25000;
			regValueLong = regValueLong * 25000;
		}
		return regValueLong;
	}

}
