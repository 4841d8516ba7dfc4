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
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Basic settings dialog for the 850 MHz - 1.6 GHz modulator module. It reads and writes eight
 * frequency words, register 6 flags, the 10-bit gain in registers 4 and 5, and the hop count in
 * register 35. Register values travel as hex strings through ComPortAndLAN, and bit fields are
 * handled as binary strings.
 */
class COM_4008 extends VelnoTor_Module {

	// main panel for the Settings dialog.
	private JPanel mainPanel;

	// settings panel part 1 for frequency registers.
	private JPanel frequencyPanel;

	// sub panel for other registers, like external trigger settings and number of
	// frequency hopping steps.
	private JPanel externalPanel;

	// button panel for all the buttons
	private JPanel buttonPanel;

	// All the Buttons

	// "Apply" button
	private JButton applyButton;

	// "Ok" button
	private JButton okButton;

	// "Advanced" button
	private JButton advanceButton;

	// "Cancel" button
	private JButton cancelButton;

	// address of the VelnoTor selected
	private int address;

	// address of the VelnoTor selected
	private String addressString;

	// step size combo box
	private JComboBox stepSizeComboBox;

	// frequency selection panel
	private JPanel frequencySelectionPanel;

	// no of frequency steps between 1 and 8 when external trigger is selected
	private JTextField noOfFrequencyStepsTextfield;

	// frequency0 input textfield
	private JTextField frequency0Textfield;

	// frequency1 input textfield
	private JTextField frequency1Textfield;

	// frequency2 input textfield
	private JTextField frequency2Textfield;

	// frequency3 input textfield
	private JTextField frequency3Textfield;

	// frequency4 input textfield
	private JTextField frequency4Textfield;

	// frequency5 input textfield
	private JTextField frequency5Textfield;

	// frequency6 input textfield
	private JTextField frequency6Textfield;

	// frequency7 input textfield
	private JTextField frequency7Textfield;

	// frequency selection
	private JTextField frequencySelectionTextfield;

	// gain control
	private JTextField gainControlTextfield;

	// external Frequency Check Box.
	private JCheckBox externalFreqCheckBox;

	// external Trigger Check Box.
	private JCheckBox externalTriggerCheckBox;

	// modulator Check Box
	private JCheckBox modulatorCheckBox;

	// Index number for the selected Step size, from the step size combo box
	// 0 -> 100KHz
	// 1 -> 31.25KHz
	// 2 -> 25 KHz
	// 3 -> undetermined
	private int stepSize = -1;

	// frequency selection variable
	private String frequencyNo = "";

	// gain control
	private String gainControl = "";

	// external Frequency
	private String externalFrequency = "";

	// external Trigger
	private String externalTrigger = "";

	// modulator
	private String modulator = "";

	// frequency 0
	private String frequency0 = "";

	// frequency 1
	private String frequency1 = "";

	// frequency 2
	private String frequency2 = "";

	// frequency 3
	private String frequency3 = "";

	// frequency 4
	private String frequency4 = "";

	// frequency 5
	private String frequency5 = "";

	// frequency 6
	private String frequency6 = "";

	// frequency 7
	private String frequency7 = "";

	// number of Hops in external frequency selection.
	private String externalHops = "";

	// message to be displayed in a GUI message window.
	private String messageToBeDisplayedRaw = "";

	// Title of window to be used when displaying a GUI message to the user.
	private String errorDialogTitle = "";

	// status flag. The "status" variable keeps track of whether storing the
	// settings was successful or not.
	private int status = 1;// 1=success and 0=not successful

	/**
	 * Constructor.
	 * 
	 * @param revision_in
	 * @param option_in
	 */
	public COM_4008(final String revision_in, final String option_in, final int responseCameFromPort_in) {

		// Fixed properties of this module type are set here. Only revision, option and port come
		// from the caller.
		blockID = "COM4008";

		// set the descriptive name manually, because there is no real way of getting
		// this information electronically from the module.
		velnoTorDescriptiveName = "850 MHz - 1.6 GHz Modulator";

		// set the number of registers manually, because there is no real way
		// of getting this information electronically from the module.
		numberOfRegisters = 0x24;

		numberOfStatusRegisters = 2;
		canUpdateFirmware = false;

		// No of sectors manually assigned
		noOfSectors = 0;

		velnoTorPlatform = ImportantConstants.COM4002;

		hasBasicSettings = true;

		revision = revision_in;

		option = option_in;

		responseCameFromPort = responseCameFromPort_in;

	}

	/**
	 * Builds the basic settings dialog if needed, reads the current settings from
	 * the VelnoTor and shows the dialog.
	 * 
	 */
	public void basicSettingsDialog() {

		// find the selected node in the VelnoTor tree
		address = SetupTree.getAddressOfSelectedNode();

		// The three-digit form is the address string passed to every register query and write,
		// e.g. 5 becomes "005". It is taken fresh on every call, following the tree selection.
		addressString = MiscUsefulMethods.zeroPadNumber(address, 3);

		// The widgets are built only on the first call and reused afterwards; HIDE_ON_CLOSE keeps
		// the instance alive between calls. After building, the dialog is shown only when
		// refreshBasicSettingsDialog reports that every checked register was read. Otherwise the
		// call returns and the dialog stays hidden.
		if (basicSettingsDialog == null) {

			// The dialog is non-modal, so the main frame stays usable while it is open.
			basicSettingsDialog = new JDialog(MainFrame.mainFrame, blockID + " " + velnoTorDescriptiveName + " Basic Settings", false);

			basicSettingsDialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

			mainPanel = new JPanel();

			mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

			// make the panel a vertical box.
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

			basicSettingsDialog.getContentPane().add(mainPanel);

			frequencyPanel = new JPanel();

			frequencyPanel.setBorder(new TitledBorder(new EtchedBorder()));

			// With a fixed row count, GridLayout derives the columns from the component count. The
			// 13 panels added below (selection, eight frequencies, step size, gain, reference,
			// modulator) give ceil(13 / 7) = 2 columns, filled row by row.
			frequencyPanel.setLayout(new GridLayout(7, 1));

			mainPanel.add(frequencyPanel);

			externalPanel = new JPanel();

			externalPanel.setBorder(new TitledBorder(new EtchedBorder()));

			// The two panels added below fill this 2-row grid as a single column.
			externalPanel.setLayout(new GridLayout(2, 2));

			mainPanel.add(externalPanel);

			buttonPanel = new JPanel();

			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));

			mainPanel.add(buttonPanel);

			frequencySelectionPanel = new JPanel();

			frequencySelectionPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

			final JLabel frequencySelectionLabel = new JLabel("Frequency Selection:", JLabel.LEFT);

			frequencySelectionPanel.add(frequencySelectionLabel);

			frequencyPanel.add(frequencySelectionPanel);

			// Holds the frequency number 0-7, which setReg6 packs into the top three bits of
			// register 6.
			frequencySelectionTextfield = new JTextField(2);

			frequencySelectionTextfield.setHorizontalAlignment(JTextField.RIGHT);

			frequencySelectionPanel.add(frequencySelectionTextfield);

			final JPanel frequency0Panel = new JPanel();

			frequency0Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

			final JLabel frequency0Label = new JLabel("Frequency 0:", JLabel.LEFT);

			frequency0Panel.add(frequency0Label);

			frequencyPanel.add(frequency0Panel);

			// Frequencies are entered in decimal Hz. setFrequency0 pads them to 9 digits before
			// parsing.
			frequency0Textfield = new JTextField(10);

			frequency0Textfield.setHorizontalAlignment(JTextField.RIGHT);

			frequency0Panel.add(frequency0Textfield);

			final JLabel hz0Label = new JLabel("Hz");

			frequency0Panel.add(hz0Label);

			final JPanel frequency1Panel = new JPanel();

			frequency1Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

			final JLabel frequency1Label = new JLabel("Frequency 1:", JLabel.LEFT);

			frequency1Panel.add(frequency1Label);

			frequencyPanel.add(frequency1Panel);

			frequency1Textfield = new JTextField(10);

			frequency1Textfield.setHorizontalAlignment(JTextField.RIGHT);

			frequency1Panel.add(frequency1Textfield);

			final JLabel hz1Label = new JLabel("Hz");

			frequency1Panel.add(hz1Label);

			final JPanel frequency2Panel = new JPanel();

			frequency2Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

			final JLabel frequency2Label = new JLabel("Frequency 2:", JLabel.LEFT);

			frequency2Panel.add(frequency2Label);

			frequencyPanel.add(frequency2Panel);

			frequency2Textfield = new JTextField(10);

			frequency2Textfield.setHorizontalAlignment(JTextField.RIGHT);

			frequency2Panel.add(frequency2Textfield);

			final JLabel hz2Label = new JLabel("Hz");

			frequency2Panel.add(hz2Label);

			final JPanel frequency3Panel = new JPanel();

			frequency3Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

			final JLabel frequency3Label = new JLabel("Frequency 3:", JLabel.LEFT);

			frequency3Panel.add(frequency3Label);

			frequencyPanel.add(frequency3Panel);

			frequency3Textfield = new JTextField(10);

			frequency3Textfield.setHorizontalAlignment(JTextField.RIGHT);

			frequency3Panel.add(frequency3Textfield);

			final JLabel hz3Label = new JLabel("Hz");

			frequency3Panel.add(hz3Label);

			final JPanel frequency4Panel = new JPanel();

			frequency4Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

			final JLabel frequency4Label = new JLabel("Frequency 4:", JLabel.LEFT);

			frequency4Panel.add(frequency4Label);

			frequencyPanel.add(frequency4Panel);

			frequency4Textfield = new JTextField(10);

			frequency4Textfield.setHorizontalAlignment(JTextField.RIGHT);

			frequency4Panel.add(frequency4Textfield);

			final JLabel hz4Label = new JLabel("Hz");

			frequency4Panel.add(hz4Label);

			final JPanel frequency5Panel = new JPanel();

			frequency5Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

			final JLabel frequency5Label = new JLabel("Frequency 5:", JLabel.LEFT);

			frequency5Panel.add(frequency5Label);

			frequencyPanel.add(frequency5Panel);

			frequency5Textfield = new JTextField(10);

			frequency5Textfield.setHorizontalAlignment(JTextField.RIGHT);

			frequency5Panel.add(frequency5Textfield);

			final JLabel hz5Label = new JLabel("Hz");

			frequency5Panel.add(hz5Label);

			final JPanel frequency6Panel = new JPanel();

			frequency6Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

			final JLabel frequency6Label = new JLabel("Frequency 6:", JLabel.LEFT);

			frequency6Panel.add(frequency6Label);

			frequencyPanel.add(frequency6Panel);

			frequency6Textfield = new JTextField(10);

			frequency6Textfield.setHorizontalAlignment(JTextField.RIGHT);

			frequency6Panel.add(frequency6Textfield);

			final JLabel hz6Label = new JLabel("Hz");

			frequency6Panel.add(hz6Label);

			final JPanel frequency7Panel = new JPanel();

			frequency7Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

			final JLabel frequency7Label = new JLabel("Frequency 7:", JLabel.LEFT);

			frequency7Panel.add(frequency7Label);

			frequencyPanel.add(frequency7Panel);

			frequency7Textfield = new JTextField(10);

			frequency7Textfield.setHorizontalAlignment(JTextField.RIGHT);

			frequency7Panel.add(frequency7Textfield);

			final JLabel hz7Label = new JLabel("Hz");

			frequency7Panel.add(hz7Label);

			// add panel and label for step size combo box
			final JPanel stepSizePanel = new JPanel();

			stepSizePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

			final JLabel stepSizeLabel = new JLabel("Step Size:", JLabel.LEFT);

			stepSizePanel.add(stepSizeLabel);

			frequencyPanel.add(stepSizePanel);

			final JPanel stepSizeComboBoxPanel = new JPanel(new BorderLayout());

			stepSizeComboBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

			// Item order is the index used by stepSize, getReg6, setReg6 and integerFrequency: 0 =
			// 100 KHz, 1 = 31.25 KHz, 2 = 25 KHz, 3 = blank for the undefined code "11".
			// Reordering the items changes every one of those mappings.
			stepSizeComboBox = new JComboBox();

			// add panel to contain the ComboBox
			stepSizeComboBoxPanel.add(stepSizeComboBox);

			stepSizePanel.add(stepSizeComboBoxPanel);

			// frequency step sizes
			final String[] stepSizeOptions = { "100 KHz", "31.25 KHz", "25 KHz", "    " };

			int i;

			for (i = 0; i <= stepSizeOptions.length - 1; i++) {

				stepSizeComboBox.addItem(stepSizeOptions[i]);

			}

			final JPanel gainControlPanel = new JPanel();

			gainControlPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

			final JLabel gainControlLabel = new JLabel("Gain Control:", JLabel.LEFT);

			gainControlPanel.add(gainControlLabel);

			frequencyPanel.add(gainControlPanel);

			// Gain is a 10-bit value, 0 to 1023, split over registers 4 and 5.
			gainControlTextfield = new JTextField(8);

			gainControlTextfield.setHorizontalAlignment(JTextField.RIGHT);

			gainControlPanel.add(gainControlTextfield);

			final JPanel externalFreqCheckBoxPanel = new JPanel();

			externalFreqCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

			externalFreqCheckBox = new JCheckBox("10 MHz External Frequency Reference");

			externalFreqCheckBoxPanel.add(externalFreqCheckBox);

			frequencyPanel.add(externalFreqCheckBoxPanel);

			final JPanel modulatorCheckBoxPanel = new JPanel();

			modulatorCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

			modulatorCheckBox = new JCheckBox("Modulator On");

			modulatorCheckBoxPanel.add(modulatorCheckBox);

			frequencyPanel.add(modulatorCheckBoxPanel);

			final JPanel externalTriggerCheckBoxPanel = new JPanel();

			externalTriggerCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

			externalTriggerCheckBox = new JCheckBox("External Trigger");

			externalTriggerCheckBoxPanel.add(externalTriggerCheckBox);

			externalPanel.add(externalTriggerCheckBoxPanel);

			// no of frequency hops panel and textfields.
			final JPanel noOfFrequencyStepsPanel = new JPanel();

			noOfFrequencyStepsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

			final JLabel noOfFrequencyStepsLabel = new JLabel("Number of Frequency Hopping Steps:", JLabel.LEFT);

			noOfFrequencyStepsPanel.add(noOfFrequencyStepsLabel);

			externalPanel.add(noOfFrequencyStepsPanel);

			// The hop count is sent to register 35 as its two-digit text.
			noOfFrequencyStepsTextfield = new JTextField(2);

			noOfFrequencyStepsTextfield.setHorizontalAlignment(JTextField.RIGHT);

			noOfFrequencyStepsPanel.add(noOfFrequencyStepsTextfield);

			int horizButtonSize = 75;

			applyButton = new JButton("Apply");

			applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));

			// add to dialog
			buttonPanel.add(applyButton);

			/* ActionListener for the apply button. */
			applyButton.addActionListener(new ActionListener() {

				public void actionPerformed(final ActionEvent e) {

					// A shared flag in MainFrame lets only one button task talk to the module at a
					// time. A press while another task runs is ignored.
					if (!MainFrame.aButtonIsAlreadyPressed) {

						MainFrame.aButtonIsAlreadyPressed = true;

						final SwingWorker swingWorker = new SwingWorker() {

							public Object construct() {

								// false keeps the dialog open after a successful store.
								settingsExecute(false);

								// return the status of the task, in String format.
								// If we don't return something then there's no way of
								// knowing when the task has finished.
								return "";

							}/* end construct()-method. */

							/**
							 * Overridden method which is called once method construct() returns.
							 */
							public void finished() {

								// The flag is cleared only here, after construct() returns. If
								// construct() never returns, every guarded button stays blocked.
								MainFrame.aButtonIsAlreadyPressed = false;

							}/* end finish()-method. */

						};/* end swingWorker */

						swingWorker.start();

					}

				}/* end actionPerformed(). */
			});/* end actionListener_APPLY. */

			okButton = new JButton("Ok");

			okButton.setPreferredSize(new Dimension(horizButtonSize, 30));

			// add to dialog
			buttonPanel.add(okButton);

			/* ActionListener for the "Ok"-button. */
			okButton.addActionListener(new ActionListener() {

				public void actionPerformed(final ActionEvent e) {

					if (!MainFrame.aButtonIsAlreadyPressed) {

						MainFrame.aButtonIsAlreadyPressed = true;

						final SwingWorker swingWorker = new SwingWorker() {

							public Object construct() {

								// true hides the dialog after a successful store.
								settingsExecute(true);

								// return the status of the task, in String format.
								// If we don't return something then there's no way of
								// knowing when the task has finished.
								return "";

							}/* end construct()-method. */

							/**
							 * Overridden method which is called once method construct() returns.
							 */
							public void finished() {

								MainFrame.aButtonIsAlreadyPressed = false;

							}/* end finish()-method. */

						};/* end swingWorker */

						swingWorker.start();

					}

				}/* end actionPerformed(). */
			});/* end actionListener_OK. */

			advanceButton = new JButton("Advanced");

			advanceButton.setPreferredSize(new Dimension(horizButtonSize, 30));

			// add to dialog
			buttonPanel.add(advanceButton);

			/* ActionListener for the advanced settings button. */
			advanceButton.addActionListener(new ActionListener() {

				public void actionPerformed(final ActionEvent e) {

					if (!MainFrame.aButtonIsAlreadyPressed) {

						MainFrame.aButtonIsAlreadyPressed = true;

						final SwingWorker swingWorker = new SwingWorker() {

							public Object construct() {

								// Tree addresses start at 1 and the node array at 0, hence the
								// minus one.
								SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode() - 1].createAndShowSettingsDialog();

								// close the basic settings dialog.
								if (COM_4008.this.basicSettingsDialog != null) {

									// The basic dialog is hidden only after the advanced dialog
									// has been asked to show.
									COM_4008.this.basicSettingsDialog.setVisible(false);

								}

								// return the status of the task, in String format.
								// If we don't return something then there's no way of
								// knowing when the task has finished.
								return "";

							}/* end construct()-method. */

							/**
							 * Overridden method which is called once method construct() returns.
							 */
							public void finished() {

								MainFrame.aButtonIsAlreadyPressed = false;

							}/* end finish()-method. */

						};/* end swingWorker */

						swingWorker.start();

					}

				}/* end actionPerformed(). */
			});/* end actionListener_advanceButton. */

			cancelButton = new JButton("Cancel");

			cancelButton.setPreferredSize(new Dimension(horizButtonSize, 30));

			// add to dialog
			buttonPanel.add(cancelButton);

			/* ActionListener for the cancel button. */
			cancelButton.addActionListener(new ActionListener() {

				// Cancel does not check or set the shared flag and writes nothing. Edits left in
				// the fields are replaced the next time the dialog opens with a successful read.
				public void actionPerformed(final ActionEvent e) {

					// just close the dialog without reading any of the settings
					basicSettingsDialog.setVisible(false);

				}
			});/* end actionListener_Cancel. */

			// size the frame properly for all its components.
			basicSettingsDialog.pack();

			basicSettingsDialog.setResizable(true);

			// Centre the dialog on the screen
			// get the user's screen resolution
			final Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

			// Centres the packed dialog. For example, a 1920-pixel-wide screen and a
			// 600-pixel-wide dialog give x = 660.
			final int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth()) / 2);

			final int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight()) / 2);

			// set the location of the dialog to the middle of the screen
			basicSettingsDialog.setLocation(x, y);

		}// END if-statement for basicSettingsDialog == null.

		// read the current settings from the VelnoTor registers.
		if (refreshBasicSettingsDialog() > 0) {

			// use the values read from the registers to display information in the
			// text fields of the basic settings dialog
			try {

				// This is the frequency selection variable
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

				// set the values according to the setting of stepSize int.
				// the list alway starts from index 0. Therefore, sending the stepSize index to
				// yield the same selection as was previously selected.
				stepSizeComboBox.setSelectedIndex(stepSize);

				// matches("1") is a whole-string match, so any other text, including an empty
				// string, leaves the box unticked.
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

			} catch (final Exception e) {

				// Errors here are reported, but the dialog is still shown below with whatever
				// fields were set.
				MiscUsefulMethods.handleException(e, basicSettingsDialog);

			}

			// make the basic settings dialog box visible
			basicSettingsDialog.setVisible(true);

		}/* end if-statement for status update. */

	}/* end basicSettingsDialog. */

	/**
	 * Executes when either the apply or ok buttons are pressed.
	 * 
	 * @param okWasPressed
	 */
	private void settingsExecute(final boolean okWasPressed) {

		// The dialog is hidden or refocused only when the store succeeds. On failure it stays as
		// it is so the user can correct the entry shown in the error message.
		if (storeSettingInVelnoTor() > 0) {

			if (okWasPressed) {

				// Only Ok closes the dialog, and only after every setter succeeded.
				basicSettingsDialog.setVisible(false);

			}

			else {

				// set focus to "frequencySelectionTextfield" text box after operation
				frequencySelectionTextfield.requestFocus();

			}

		}// END if-statement for status.

	}

	/**
	 * Reads information from the VelnoTor and updates basic settings dialog box.
	 * 
	 */
	private int refreshBasicSettingsDialog() {

		// Each getter stores its result in a field and reports a failed read by leaving that field
		// empty, except getReg6, which keeps the earlier values.
		try {

			// read all the frequency registers.

			getFrequency0(addressString);

			getFrequency1(addressString);

			getFrequency2(addressString);

			getFrequency3(addressString);

			getFrequency4(addressString);

			getFrequency5(addressString);

			getFrequency6(addressString);

			getFrequency7(addressString);

			getExternalHopSteps(addressString);

			// On an empty or unparsable read, getReg6 leaves frequencyNo, stepSize and the three
			// flags as they were. That includes stepSize = -1 before the first good read.
			getReg6(addressString);

			// Register 4 and register 5 used to total the gain control.
			getReg4And5(addressString);

			// if anything is empty, any status update failed for some reason.
			if (frequency0.matches("") || frequency1.matches("") || frequency2.matches("") || frequency3.matches("")
					|| frequency4.matches("") || frequency5.matches("") || frequency6.matches("") || frequency7.matches("") || gainControl.matches("") || stepSize == -1
					|| externalFrequency.matches("") || externalHops.matches("") ) {

				// Returning 0 keeps basicSettingsDialog from showing the dialog, since the fields
				// would not reflect the module.
				return 0;
			}

		} catch (final Exception e) {

			// means that not all of the register values could be read.

			return 0;

		}// end if-statement for errors.

		// otherwise everything is ok
		basicSettingsDialog.repaint();

		// A value of 1 tells basicSettingsDialog to fill the fields and show the dialog.
		return 1;

	}

	/**
	 * Gets user inputted information from basic setting dialog box and stores it
	 * inside VelnoTor registers.
	 * 
	 */
	private int storeSettingInVelnoTor() {

		// status is a field shared with all setters. They set it to 0 on failure and never back to
		// 1, so it is reset here first.
		try {

			// assume success until one of the settings fails.
			status = 1;

			// Frequencies are written before register 6 on purpose. Each setFrequencyN writes its
			// rounded value back into its text field, and validateFrequencyNo, called from
			// setReg6, reads those fields. An entry of 50000 Hz with the 100 KHz step is rounded
			// to 0, so choosing that frequency number is refused as zero. Rounding uses the step
			// size now chosen in the combo box, not the one held in the module. Every setter runs
			// even after an earlier one has set status to 0, so one bad field does not keep the
			// others from being sent.
			setFrequency0(addressString);

			setFrequency1(addressString);

			setFrequency2(addressString);

			setFrequency3(addressString);

			setFrequency4(addressString);

			setFrequency5(addressString);

			setFrequency6(addressString);

			setFrequency7(addressString);

			setReg6(addressString);

			// Setting register 4 and 5 takes care of both gain control
			setReg4And5(addressString);

			// set number of external frequency hop steps.
			setExternalHopSteps(addressString);

			// 1 only if no setter or validator set status to 0 during this run.
			return status;

		} catch (final Exception e) {

			return 0;

		}// end catch.

	}

	/**
	 * Reads registers 4 and 5 and combines them into the 10 bit gain control value.
	 * 
	 * @param addressString
	 */
	private void getReg4And5(final String addressString) {

		// get the strings for the total gain value.
		String reg4 = "";

		String reg5 = "";

		// Both registers are read before either is decoded.
		final String register4HexValue = ComPortAndLAN.queryRegister(addressString, "04");

		final String register5HexValue = ComPortAndLAN.queryRegister(addressString, "05");

		// first read register 4
		if (register4HexValue.length() != 0) {

			try {

				// convert the register hex value to a binary string
				reg4 = MiscUsefulMethods.convHexStringToBinString(register4HexValue);

				// make sure the reg4 string is exactly 8 digits long, the conversion
				// to binary adds the correct number of zeros to the left.
				reg4 = MiscUsefulMethods.zeroPadNumber(reg4, 8);

			} catch (final Exception e) {

				// error handling not necessary here, because the gain control is
				// cleared below if register 4 or 5 cannot be combined.
				reg4 = "";
			}

			// means that there was no register information obtained for register 4.
		} else {

			gainControl = "";

		}// end if-statement for non-empty register 4.

		// then read register 5
		if (register5HexValue.length() != 0 && reg4.length() != 0) {

			try {

				// convert the register hex value to a binary string
				reg5 = MiscUsefulMethods.convHexStringToBinString(register5HexValue) + "";

				// make sure the reg5 string is exactly 8 digits long, the conversion
				// to binary adds the correct number of zeros to the left.
				reg5 = MiscUsefulMethods.zeroPadNumber(reg5, 8);

				// next combine reg4 and reg5 to form a 10 bit number. The two MSBs come
				// from the two least significant bits of reg5.
				// substring take the start index (inclusive) and upto the end index
				// (exclusive). In Java, indexing always starts from 0.

				reg5 = reg5.substring(6, 8);

				// Bits 1-0 of register 5 become bits 9-8 and register 4 supplies bits 7-0. For
				// example, register 5 = "02" and register 4 = "BC" give "10" + "10111100" =
				// 1010111100 in binary, which is 700.
				gainControl = Integer.parseInt(reg5 + reg4, 2) + "";

			} catch (final Exception e) {

				gainControl = "";
			}

			// means that register 4 or register 5 gave no usable information.
		} else {

			gainControl = "";

		}// end if-statement for non-empty register 5.

	}

	/**
	 * Register 6 is a mix of frequency selection, step size, 10 Mhz external
	 * frequency selection, modulator selection and external trigger selection. It
	 * is important to be able to separate the fields so that the user can change
	 * one value at a time.
	 * 
	 * @param addressString
	 */
	private void getReg6(final String addressString) {

		// An empty read leaves every register 6 field unchanged.
		String reg6 = "";

		final String registerHexValue = ComPortAndLAN.queryRegister(addressString, "06");

		if (registerHexValue.length() != 0) {

			// Register 6 layout, as index ranges of the 8-character binary string, most
			// significant first: 0-2 frequency number, 3-4 step size code, 5 modulator, 6 external
			// trigger, 7 external 10 MHz reference. For a read of "A5" the string is "10100101":
			// frequency 5, step code "00" (100 KHz), modulator "1", trigger "0", reference "1".
			try {

				// convert the register hex value to binary string. 
				reg6 = MiscUsefulMethods.convHexStringToBinString(registerHexValue) + "";

				// make sure the reg6 string is exactly 8 digits long, the conversion
				// to binary adds the correct number of zeros to the left.
				reg6 = MiscUsefulMethods.zeroPadNumber(reg6, 8);

				// reading and storing frequency register number.
				frequencyNo = Integer.parseInt(reg6.substring(0, 3), 2) + "";

				// The codes map to combo box indexes 0-3 in the order of stepSizeOptions. Code
				// "11" maps to the blank fourth entry, which setReg6 refuses to write back.
				if (reg6.substring(3, 5).matches("00")) {

					// 100 KHz
					stepSize = 0;

				}

				else if (reg6.substring(3, 5).matches("01")) {

					// 31.25 KHz
					stepSize = 1;

				}

				else if (reg6.substring(3, 5).matches("10")) {

					// 25 KHz
					stepSize = 2;

				}

				else if (reg6.substring(3, 5).matches("11")) {

					// undetermined step size
					stepSize = 3;

				}

				// The flags are kept as the single characters "0" or "1".
				modulator = reg6.substring(5, 6);
				externalTrigger = reg6.substring(6, 7);
				externalFrequency = reg6.substring(7, 8);

			} catch (final Exception e) {

				// error handling not necessary here, because the default values
				// are kept.
			}

		}

	}

	/**
	 * Register 0x35 is the register to hold the number of external frequency
	 * hop steps.
	 * 
	 * @param addressString
	 */
	private void getExternalHopSteps(final String addressString) {

		final String registerHexValue = ComPortAndLAN.queryRegister(addressString, "35");

		if (registerHexValue.length() != 0) {

			try {

				// The register value is read as hex. setExternalHopSteps sends the decimal text
				// padded to two digits, so 1-8 reads back as the same number.
				externalHops = Integer.parseInt(registerHexValue, 16) + "";

			} catch (final Exception e) {

				externalHops = "";
			}

		} else {

			externalHops = "";

		}

	}

	/**
	 * Register addresses used are 0x03, 0x02, 0x01 and 0x00
	 * 
	 * @param addressString
	 */
	private void getFrequency0(final String addressString) {

		// first read register 3
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "03");
		// The four reads are joined most significant register first into one hex string. For
		// example, "3B" + "9A" + "CA" + "00" = "3B9ACA00" is parsed as 1000000000 Hz. This only
		// lines up if each register read returns exactly two hex digits. An empty read leaves the
		// field empty, which refreshBasicSettingsDialog treats as a failed read.
		if (registerHexValue.length() != 0) {

			frequency0 = registerHexValue + "";

		} else {

			frequency0 = "";

		}

		// then read register 2
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "02");
		if (registerHexValue.length() != 0 && frequency0.length() != 0) {

			frequency0 += registerHexValue + "";

		} else {

			frequency0 = "";

		}

		// then read register 1
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "01");
		if (registerHexValue.length() != 0 && frequency0.length() != 0) {

			frequency0 += registerHexValue + "";

		} else {

			frequency0 = "";

		}

		// finally read register 0
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "00");
		if (registerHexValue.length() != 0 && frequency0.length() != 0) {

			frequency0 += registerHexValue + "";

			try {

				// Eight hex digits reach at most 0xFFFFFFFF = 4294967295. That is beyond int but
				// fits in a long, hence Long.parseLong.
				frequency0 = Long.parseLong(frequency0, 16) + "";

			} catch (final Exception e) {

				frequency0 = "";
			}

		} else {

			frequency0 = "";

		}

	}

	/**
	 * Register addresses used are 0x10, 0x09, 0x08 and 0x07
	 * 
	 * @param addressString
	 */
	private void getFrequency1(final String addressString) {

		// first read register 0x10
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "10");
		// Same scheme as getFrequency0. The register strings "10", "09", "08", "07" are passed
		// exactly as written, most significant first.
		if (registerHexValue.length() != 0) {

			frequency1 = registerHexValue + "";

		} else {

			frequency1 = "";

		}

		// then read register 0x09
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "09");
		if (registerHexValue.length() != 0 && frequency1.length() != 0) {

			frequency1 += registerHexValue + "";

		} else {

			frequency1 = "";

		}

		// then read register 0x08
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "08");
		if (registerHexValue.length() != 0 && frequency1.length() != 0) {

			frequency1 += registerHexValue + "";

		} else {

			frequency1 = "";

		}

		// finally read register 0x07
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "07");
		if (registerHexValue.length() != 0 && frequency1.length() != 0) {

			frequency1 += registerHexValue + "";

			try {

				frequency1 = Long.parseLong(frequency1, 16) + "";

			} catch (final Exception e) {

				frequency1 = "";
			}

		} else {

			frequency1 = "";

		}

	}

	/**
	 * Register addresses used are 0x14, 0x13, 0x12 and 0x11
	 * 
	 * @param addressString
	 */
	private void getFrequency2(final String addressString) {

		// first read register 0x14
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "14");
		if (registerHexValue.length() != 0) {

			frequency2 = registerHexValue + "";

		} else {

			frequency2 = "";

		}

		// then read register 0x13
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "13");
		if (registerHexValue.length() != 0 && frequency2.length() != 0) {

			frequency2 += registerHexValue + "";

		} else {

			frequency2 = "";

		}

		// then read register 0x12
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "12");
		if (registerHexValue.length() != 0 && frequency2.length() != 0) {

			frequency2 += registerHexValue + "";

		} else {

			frequency2 = "";

		}

		// finally read register 0x11
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "11");
		if (registerHexValue.length() != 0 && frequency2.length() != 0) {

			frequency2 += registerHexValue + "";

			try {

				frequency2 = Long.parseLong(frequency2, 16) + "";

			} catch (final Exception e) {

				frequency2 = "";
			}

		} else {

			frequency2 = "";

		}

	}

	/**
	 * Register addresses used are 0x18, 0x17, 0x16 and 0x15
	 * 
	 * @param addressString
	 */
	private void getFrequency3(final String addressString) {

		// first read register 0x18
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "18");
		if (registerHexValue.length() != 0) {

			frequency3 = registerHexValue + "";

		} else {

			frequency3 = "";

		}

		// then read register 0x17
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "17");
		if (registerHexValue.length() != 0 && frequency3.length() != 0) {

			frequency3 += registerHexValue + "";

		} else {

			frequency3 = "";

		}

		// then read register 0x16
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "16");
		if (registerHexValue.length() != 0 && frequency3.length() != 0) {

			frequency3 += registerHexValue + "";

		} else {

			frequency3 = "";

		}

		// finally read register 0x15
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "15");
		if (registerHexValue.length() != 0 && frequency3.length() != 0) {

			frequency3 += registerHexValue + "";

			try {

				frequency3 = Long.parseLong(frequency3, 16) + "";

			} catch (final Exception e) {

				frequency3 = "";
			}

		} else {

			frequency3 = "";

		}

	}

	/**
	 * Register addresses used are 0x22, 0x21, 0x20 and 0x19
	 * 
	 * @param addressString
	 */
	private void getFrequency4(final String addressString) {

		// first read register 0x22
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "22");
		if (registerHexValue.length() != 0) {

			frequency4 = registerHexValue + "";

		} else {

			frequency4 = "";

		}

		// then read register 0x21
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "21");
		if (registerHexValue.length() != 0 && frequency4.length() != 0) {

			frequency4 += registerHexValue + "";

		} else {

			frequency4 = "";

		}

		// then read register 0x20
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "20");
		if (registerHexValue.length() != 0 && frequency4.length() != 0) {

			frequency4 += registerHexValue + "";

		} else {

			frequency4 = "";

		}

		// finally read register 0x19
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "19");
		if (registerHexValue.length() != 0 && frequency4.length() != 0) {

			frequency4 += registerHexValue + "";

			try {

				frequency4 = Long.parseLong(frequency4, 16) + "";

			} catch (final Exception e) {

				frequency4 = "";
			}

		} else {

			frequency4 = "";

		}

	}

	/**
	 * Register addresses used are 0x26, 0x25, 0x24 and 0x23
	 * 
	 * @param addressString
	 */
	private void getFrequency5(final String addressString) {

		// first read register 0x26
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "26");
		if (registerHexValue.length() != 0) {

			frequency5 = registerHexValue + "";

		} else {

			frequency5 = "";

		}

		// then read register 0x25
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "25");
		if (registerHexValue.length() != 0 && frequency5.length() != 0) {

			frequency5 += registerHexValue + "";

		} else {

			frequency5 = "";

		}

		// then read register 0x24
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "24");
		if (registerHexValue.length() != 0 && frequency5.length() != 0) {

			frequency5 += registerHexValue + "";

		} else {

			frequency5 = "";

		}

		// finally read register 0x23
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "23");
		if (registerHexValue.length() != 0 && frequency5.length() != 0) {

			frequency5 += registerHexValue + "";

			try {

				frequency5 = Long.parseLong(frequency5, 16) + "";

			} catch (final Exception e) {

				frequency5 = "";
			}

		} else {

			frequency5 = "";

		}

	}

	/**
	 * Register addresses used are 0x30, 0x29, 0x28 and 0x27
	 * 
	 * @param addressString
	 */
	private void getFrequency6(final String addressString) {

		// first read register 0x30
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "30");
		if (registerHexValue.length() != 0) {

			frequency6 = registerHexValue + "";

		} else {

			frequency6 = "";

		}

		// then read register 0x29
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "29");
		if (registerHexValue.length() != 0 && frequency6.length() != 0) {

			frequency6 += registerHexValue + "";

		} else {

			frequency6 = "";

		}

		// then read register 0x28
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "28");
		if (registerHexValue.length() != 0 && frequency6.length() != 0) {

			frequency6 += registerHexValue + "";

		} else {

			frequency6 = "";

		}

		// finally read register 0x27
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "27");
		if (registerHexValue.length() != 0 && frequency6.length() != 0) {

			frequency6 += registerHexValue + "";

			try {

				frequency6 = Long.parseLong(frequency6, 16) + "";

			} catch (final Exception e) {

				frequency6 = "";
			}

		} else {

			frequency6 = "";

		}

	}

	/**
	 * Register addresses used are 0x34, 0x33, 0x32 and 0x31
	 * 
	 * @param addressString
	 */
	private void getFrequency7(final String addressString) {

		// first read register 0x34
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "34");
		if (registerHexValue.length() != 0) {

			frequency7 = registerHexValue + "";

		} else {

			frequency7 = "";

		}

		// then read register 0x33
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "33");
		if (registerHexValue.length() != 0 && frequency7.length() != 0) {

			frequency7 += registerHexValue + "";

		} else {

			frequency7 = "";

		}

		// then read register 0x32
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "32");
		if (registerHexValue.length() != 0 && frequency7.length() != 0) {

			frequency7 += registerHexValue + "";

		} else {

			frequency7 = "";

		}

		// finally read register 0x31
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "31");
		if (registerHexValue.length() != 0 && frequency7.length() != 0) {

			frequency7 += registerHexValue + "";

			try {

				frequency7 = Long.parseLong(frequency7, 16) + "";

			} catch (final Exception e) {

				frequency7 = "";
			}

		} else {

			frequency7 = "";

		}

	}

	/**
	 * Register reg4 holds the lower 8 bits and the two least significant bits of
	 * reg5 hold the two most significant bits of the gain control. So 0 - 1023 is
	 * the range for the gain control.
	 * 
	 * @param addressString
	 */
	private void setReg4And5(final String addressString) {

		// get the strings for the total gain value.
		String reg4Value = "";

		String reg5Value = "";

		// this temporary string will hold all the bits from the binary value of the gain
		// control variable.
		String tempGainControl = "";

		try {

			// Text that is not a decimal int, including an empty field, goes to the catch below
			// with status 0.
			final int gain = Integer.parseInt(gainControlTextfield.getText());

			// validate the selected gain control value
			if (gain < 0 || gain > 1023) {

				messageToBeDisplayedRaw = "Please select a gain between 0 and 1023.";

				errorDialogTitle = "Gain Control Error";

				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
						JOptionPane.ERROR_MESSAGE);

				// set focus to the text field for the input
				gainControlTextfield.requestFocus();

				status = 0;

				return;

			}

			// Worked example: 700 is 1010111100 in binary. Register 5 gets "000000" + "10" = "02"
			// and register 4 gets "10111100" = "BC". getReg4And5 recombines them to 700.
			tempGainControl = Integer.toBinaryString(gain);
			
			// make sure the binary string is exactly 10 digits long
			tempGainControl = MiscUsefulMethods.zeroPadNumber(tempGainControl, 10);
			
			// calculating reg5 value. Only the two least significant bits are used. All other bits are hard coded to 0. 
			// These two bits are the first two bits of the tempGainControl variable.  
			reg5Value = "000000" + tempGainControl.substring(0, 2);

			// convert to hex format
			reg5Value = MiscUsefulMethods.convBinStringToHexString(reg5Value).toUpperCase();

			// make sure the hex string is exactly 2 digits long
			reg5Value = MiscUsefulMethods.zeroPadNumber(reg5Value, 2);	
			
			// calculating reg4 value from the lower 8 bits of the gain control.
			reg4Value = tempGainControl.substring(2, 10);

			// convert to hex format
			reg4Value = MiscUsefulMethods.convBinStringToHexString(reg4Value).toUpperCase();

			// make sure the hex string is exactly 2 digits long
			reg4Value = MiscUsefulMethods.zeroPadNumber(reg4Value, 2);

			// send settings from Basic Settings box to the VelnoTor
			ComPortAndLAN.setRegister(addressString, "04", reg4Value);

			// Register 4 (low 8 bits) is sent before register 5 (top 2 bits).
			ComPortAndLAN.setRegister(addressString, "05", reg5Value);
			
		} catch (final Exception e) {

			messageToBeDisplayedRaw = "Please select a valid gain value.";

			errorDialogTitle = "Gain Control Error";

			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);

			// set focus to the text field for the input
			gainControlTextfield.requestFocus();

			status = 0;

			return;

		}

	}

	/**
	 * Register 0x06 holds frequency number. step size, modulator, external trigger, 
	 * external frequency all can be set here.
	 *  
	 * @param addressString
	 */
	private void setReg6(final String addressString) {

		// temp variables will contain the settings of the Basic Settings dialog box
		// to be converted to hex format and put into the VelnoTor registers
		// from the text fields.
		String tempStepSize = "";

		String tempFreqNo = "";

		String tempExTrig = "";

		String tempExFreq = "";

		String tempModulator = "";

		String regValue = "";

		// Each checkbox becomes one bit character, "1" when ticked and "0" otherwise.
		if (externalFreqCheckBox.isSelected()) {

			tempExFreq = "1";

		} else {

			tempExFreq = "0";

		}
		
		// Index-to-code mapping is the reverse of getReg6. The blank fourth entry, and no
		// selection at all, are refused before any bits are built.
		if(stepSizeComboBox.getSelectedIndex() == 0) {
			
			tempStepSize = "00";
			
		}
		
		else if(stepSizeComboBox.getSelectedIndex() == 1) {
			
			tempStepSize = "01";
			
		}
		
		else if(stepSizeComboBox.getSelectedIndex() == 2) {
			
			tempStepSize = "10";
			
		}
		
		else {
			
			messageToBeDisplayedRaw = "Please select a valid Step Size.";

			errorDialogTitle = "Undetermined Step Size";

			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);

			// set focus to the combo box for the input
			stepSizeComboBox.requestFocus();

			status = 0;
			
			// Returning here means register 6 is not written at all, and status stays 0 for
			// storeSettingInVelnoTor.
			return;
			
		}
		
		// frequency selection
		tempFreqNo =  frequencySelectionTextfield.getText();
		
		// This shows its own error dialogs and sets status to 0 for a selection outside 0-7, a
		// non-hex entry, or a selected frequency whose field reads "0".
		final int statusBeforeFreqNo = status;
		status = 1;
		validateFrequencyNo(tempFreqNo);
		if (status == 0) {
			return;
		}
		status = statusBeforeFreqNo;
		
		if(externalTriggerCheckBox.isSelected()) {
			
			tempExTrig = "1";
			
		}
		
		else {
			
			tempExTrig = "0";
			
		}
		
		if(modulatorCheckBox.isSelected()) {
			
			tempModulator = "1";
			
		}
		
		else {
			
			tempModulator = "0";
			
		}
		
		// The pieces are appended in the order getReg6 splits them: frequency number, two step
		// bits, modulator, trigger, reference. That gives 3 + 2 + 1 + 1 + 1 = 8 bits for one
		// register byte.
		try {
			
			// First convert the frequency selection string to a binary string. 
			// Then all the other parts are appended to form one binary string
			// for the register representation.
			regValue = MiscUsefulMethods.convHexStringToBinString(tempFreqNo) + tempStepSize + tempModulator + tempExTrig + tempExFreq;

			// convert to hex format
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();

			// make sure the hex string is exactly 2 digits long
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);

			// send settings from Basic Settings box to the VelnoTor
			ComPortAndLAN.setRegister(addressString, "06", regValue);
			
		} catch (final Exception e) {

			status = 0;

		}

	}

	/**
	 * Register 0x35 is the external frequency step hops.
	 * Hops can range from 1 to 8. 
	 * @param addressString
	 */
	private void setExternalHopSteps(final String addressString) {

		String regValue = "";

		try {

			if(validateExternalFrequencyHops(noOfFrequencyStepsTextfield.getText()) == 0) {

				noOfFrequencyStepsTextfield.requestFocus();

				status = 0;

				return;

			}
			
			// external frequency hops, as hex padded to 2 digits
			regValue = MiscUsefulMethods.zeroPadNumber(Integer.toHexString(Integer.parseInt(noOfFrequencyStepsTextfield.getText(), 10)), 2).toUpperCase();

			// send settings from Basic Settings box to the VelnoTor
			ComPortAndLAN.setRegister(addressString, "35", regValue);
		
		} catch (final Exception e) {

			status = 0;

		}

	}

	/**
	 * set the first frequency value. Take decimal value from frequency 0 textfield,
	 * round it down to the selected step size and write it to registers 0x00 - 0x03.
	 * @param addressString
	 */
	private void setFrequency0(final String addressString) {

		String regValue = "";

		try {

			// This string is filled with zeroes to the left if it has less than 9 digits.
			regValue = MiscUsefulMethods.zeroPadNumber(frequency0Textfield.getText(), 9);
			
			// Leading zeros from the padding do not change the parsed value. Text that is not a
			// decimal number throws here, before validateFrequency runs, so that case ends in the
			// catch with status 0 and no message.
			long regValueLong = Long.parseLong(regValue);
			
			// round the frequency value down to a multiple of the step size
			regValueLong = integerFrequency(regValueLong);
			
			// validateFrequency returns 0 for an invalid entry.
			if(validateFrequency(frequency0Textfield.getText()) == 0) {
				
				frequency0Textfield.requestFocus();
				return;
				
			}
			
			// The field shows the value actually sent, after rounding. validateFrequencyNo later
			// compares this text with "0".
			frequency0Textfield.setText(regValueLong + "");
			
			// decimal value in hex format
			regValue = Long.toHexString(regValueLong);

			// make sure the hex string is exactly 8 digits long
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

			// send settings from Basic Settings box to the VelnoTor
			ComPortAndLAN.setRegister(addressString, "00", regValue.substring(6, 8).toUpperCase());

			// The padded value is split into bytes, lowest first, across four consecutive register
			// strings. 1000000000 Hz is "3b9aca00", so "00" gets "00", "01" gets "CA", "02" gets
			// "9A" and "03" gets "3B". getFrequency0 reads them back in the order 03, 02, 01, 00
			// to rebuild the same hex string.
			ComPortAndLAN.setRegister(addressString, "01", regValue.substring(4, 6).toUpperCase());

			ComPortAndLAN.setRegister(addressString, "02", regValue.substring(2, 4).toUpperCase());

			ComPortAndLAN.setRegister(addressString, "03", regValue.substring(0, 2).toUpperCase());

		} catch (final Exception e) {

			status = 0;

		}

	}

	/**
	 * set second frequency value. Take decimal value from frequency 1 textfield,
	 * round it down to the selected step size and write it to registers 0x07 - 0x10.
	 * @param addressString
	 */
	private void setFrequency1(final String addressString) {

		String regValue = "";

		try {

			// This string is filled with zeroes to the left if it has less than 9 digits.
			regValue = MiscUsefulMethods.zeroPadNumber(frequency1Textfield.getText(), 9);
			
			long regValueLong = Long.parseLong(regValue);
			
			// round the frequency value down to a multiple of the step size
			regValueLong = integerFrequency(regValueLong);
			
			// validateFrequency returns 0 for an invalid entry.
			if(validateFrequency(frequency1Textfield.getText()) == 0) {
				
				frequency1Textfield.requestFocus();
				return;
				
			}
			
			frequency1Textfield.setText(regValueLong + "");
			
			// decimal value in hex format
			regValue = Long.toHexString(regValueLong);

			// make sure the hex string is exactly 8 digits long
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

			// send settings from Basic Settings box to the VelnoTor
			ComPortAndLAN.setRegister(addressString, "07", regValue.substring(6, 8).toUpperCase());

			ComPortAndLAN.setRegister(addressString, "08", regValue.substring(4, 6).toUpperCase());

			ComPortAndLAN.setRegister(addressString, "09", regValue.substring(2, 4).toUpperCase());

			ComPortAndLAN.setRegister(addressString, "10", regValue.substring(0, 2).toUpperCase());

		} catch (final Exception e) {

			status = 0;

		}

	}

	/**
	 * set third frequency value. Take decimal value from frequency 2 textfield,
	 * round it down to the selected step size and write it to registers 0x11 - 0x14.
	 * @param addressString
	 */
	private void setFrequency2(final String addressString) {

		String regValue = "";

		try {

			// This string is filled with zeroes to the left if it has less than 9 digits.
			regValue = MiscUsefulMethods.zeroPadNumber(frequency2Textfield.getText(), 9);
			
			long regValueLong = Long.parseLong(regValue);
			
			// round the frequency value down to a multiple of the step size
			regValueLong = integerFrequency(regValueLong);
			
			// validateFrequency returns 0 for an invalid entry.
			if(validateFrequency(frequency2Textfield.getText()) == 0) {
				
				frequency2Textfield.requestFocus();
				return;
				
			}
			
			frequency2Textfield.setText(regValueLong + "");
			
			// decimal value in hex format
			regValue = Long.toHexString(regValueLong);

			// make sure the hex string is exactly 8 digits long
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

			// send settings from Basic Settings box to the VelnoTor
			ComPortAndLAN.setRegister(addressString, "11", regValue.substring(6, 8).toUpperCase());

			ComPortAndLAN.setRegister(addressString, "12", regValue.substring(4, 6).toUpperCase());

			ComPortAndLAN.setRegister(addressString, "13", regValue.substring(2, 4).toUpperCase());

			ComPortAndLAN.setRegister(addressString, "14", regValue.substring(0, 2).toUpperCase());

		} catch (final Exception e) {

			status = 0;

		}

	}

	/**
	 * set fourth frequency value. Take decimal value from frequency 3 textfield,
	 * round it down to the selected step size and write it to registers 0x15 - 0x18.
	 * @param addressString
	 */
	private void setFrequency3(final String addressString) {

		String regValue = "";

		try {

			// This string is filled with zeroes to the left if it has less than 9 digits.
			regValue = MiscUsefulMethods.zeroPadNumber(frequency3Textfield.getText(), 9);
			
			long regValueLong = Long.parseLong(regValue);
			
			// round the frequency value down to a multiple of the step size
			regValueLong = integerFrequency(regValueLong);
		
			// validateFrequency returns 0 for an invalid entry.
			if(validateFrequency(frequency3Textfield.getText()) == 0) {
				
				frequency3Textfield.requestFocus();
				return;
				
			}
			
			frequency3Textfield.setText(regValueLong + "");
			
			// decimal value in hex format
			regValue = Long.toHexString(regValueLong);
			
			// make sure the hex string is exactly 8 digits long
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

			// send settings from Basic Settings box to the VelnoTor
			ComPortAndLAN.setRegister(addressString, "15", regValue.substring(6, 8).toUpperCase());

			ComPortAndLAN.setRegister(addressString, "16", regValue.substring(4, 6).toUpperCase());

			ComPortAndLAN.setRegister(addressString, "17", regValue.substring(2, 4).toUpperCase());

			ComPortAndLAN.setRegister(addressString, "18", regValue.substring(0, 2).toUpperCase());

		} catch (final Exception e) {

			status = 0;

		}

	}

	/**
	 * set fifth frequency value. Take decimal value from frequency 4 textfield,
	 * round it down to the selected step size and write it to registers 0x19 - 0x22.
	 * @param addressString
	 */
	private void setFrequency4(final String addressString) {

		String regValue = "";

		try {

			// This string is filled with zeroes to the left if it has less than 9 digits.
			regValue = MiscUsefulMethods.zeroPadNumber(frequency4Textfield.getText(), 9);
			
			long regValueLong = Long.parseLong(regValue);
			
			// round the frequency value down to a multiple of the step size
			regValueLong = integerFrequency(regValueLong);
		
			// validateFrequency returns 0 for an invalid entry.
			if(validateFrequency(frequency4Textfield.getText()) == 0) {
				
				frequency4Textfield.requestFocus();
				return;
				
			}
			
			frequency4Textfield.setText(regValueLong + "");
			
			// decimal value in hex format
			regValue = Long.toHexString(regValueLong);
			
			// make sure the hex string is exactly 8 digits long
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

			// send settings from Basic Settings box to the VelnoTor
			ComPortAndLAN.setRegister(addressString, "19", regValue.substring(6, 8).toUpperCase());

			ComPortAndLAN.setRegister(addressString, "20", regValue.substring(4, 6).toUpperCase());

			ComPortAndLAN.setRegister(addressString, "21", regValue.substring(2, 4).toUpperCase());

			ComPortAndLAN.setRegister(addressString, "22", regValue.substring(0, 2).toUpperCase());

		} catch (final Exception e) {

			status = 0;

		}

	}

	/**
	 * set sixth frequency value. Take decimal value from frequency 5 textfield,
	 * round it down to the selected step size and write it to registers 0x23 - 0x26.
	 * @param addressString
	 */
	private void setFrequency5(final String addressString) {

		String regValue = "";

		try {

			// This string is filled with zeroes to the left if it has less than 9 digits.
			regValue = MiscUsefulMethods.zeroPadNumber(frequency5Textfield.getText(), 9);
			
			long regValueLong = Long.parseLong(regValue);
			
			// round the frequency value down to a multiple of the step size
			regValueLong = integerFrequency(regValueLong);
		
			// validateFrequency returns 0 for an invalid entry.
			if(validateFrequency(frequency5Textfield.getText()) == 0) {
				
				frequency5Textfield.requestFocus();
				return;
				
			}
			
			frequency5Textfield.setText(regValueLong + "");
			
			// decimal value in hex format
			regValue = Long.toHexString(regValueLong);
			
			// make sure the hex string is exactly 8 digits long
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

			// send settings from Basic Settings box to the VelnoTor
			ComPortAndLAN.setRegister(addressString, "23", regValue.substring(6, 8).toUpperCase());

			ComPortAndLAN.setRegister(addressString, "24", regValue.substring(4, 6).toUpperCase());

			ComPortAndLAN.setRegister(addressString, "25", regValue.substring(2, 4).toUpperCase());

			ComPortAndLAN.setRegister(addressString, "26", regValue.substring(0, 2).toUpperCase());

		} catch (final Exception e) {

			status = 0;

		}

	}

	/**
	 * set seventh frequency value. Take decimal value from frequency 6 textfield,
	 * round it down to the selected step size and write it to registers 0x27 - 0x30.
	 * @param addressString
	 */
	private void setFrequency6(final String addressString) {

		String regValue = "";

		try {

			// This string is filled with zeroes to the left if it has less than 9 digits.
			regValue = MiscUsefulMethods.zeroPadNumber(frequency6Textfield.getText(), 9);
			
			long regValueLong = Long.parseLong(regValue);
			
			// round the frequency value down to a multiple of the step size
			regValueLong = integerFrequency(regValueLong);
		
			// validateFrequency returns 0 for an invalid entry.
			if(validateFrequency(frequency6Textfield.getText()) == 0) {
				
				frequency6Textfield.requestFocus();
				return;
				
			}
			
			frequency6Textfield.setText(regValueLong + "");
			
			// decimal value in hex format
			regValue = Long.toHexString(regValueLong);
			
			// make sure the hex string is exactly 8 digits long
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

			// send settings from Basic Settings box to the VelnoTor
			ComPortAndLAN.setRegister(addressString, "27", regValue.substring(6, 8).toUpperCase());

			ComPortAndLAN.setRegister(addressString, "28", regValue.substring(4, 6).toUpperCase());

			ComPortAndLAN.setRegister(addressString, "29", regValue.substring(2, 4).toUpperCase());

			ComPortAndLAN.setRegister(addressString, "30", regValue.substring(0, 2).toUpperCase());

		} catch (final Exception e) {

			status = 0;

		}

	}
	
	/**
	 * set eighth frequency value. Take decimal value from frequency 7 textfield,
	 * round it down to the selected step size and write it to registers 0x31 - 0x34.
	 * @param addressString
	 */
	private void setFrequency7(final String addressString) {

		String regValue = "";

		try {

			// This string is filled with zeroes to the left if it has less than 9 digits.
			regValue = MiscUsefulMethods.zeroPadNumber(frequency7Textfield.getText(), 9);
			
			long regValueLong = Long.parseLong(regValue);
			
			// round the frequency value down to a multiple of the step size
			regValueLong = integerFrequency(regValueLong);
		
			// validateFrequency returns 0 for an invalid entry.
			if(validateFrequency(frequency7Textfield.getText()) == 0) {
				
				frequency7Textfield.requestFocus();
				return;
				
			}
			
			frequency7Textfield.setText(regValueLong + "");
			
			// decimal value in hex format
			regValue = Long.toHexString(regValueLong);
			
			// make sure the hex string is exactly 8 digits long
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

			// send settings from Basic Settings box to the VelnoTor
			ComPortAndLAN.setRegister(addressString, "31", regValue.substring(6, 8).toUpperCase());

			ComPortAndLAN.setRegister(addressString, "32", regValue.substring(4, 6).toUpperCase());

			ComPortAndLAN.setRegister(addressString, "33", regValue.substring(2, 4).toUpperCase());

			ComPortAndLAN.setRegister(addressString, "34", regValue.substring(0, 2).toUpperCase());

		} catch (final Exception e) {

			status = 0;

		}

	}

	/**
	 * The frequency number must be between 0 and 7, and the selected frequency
	 * must be non-zero.
	 * @param frequencySelectionString
	 */
	private void validateFrequencyNo(final String frequencySelectionString) {
		
		int frequencySelection = 0;
		
		// test the content of the frequency selection text field first
		try {
			
			// The selection is parsed in base 16. For the allowed range 0-7 the hex and decimal
			// readings are the same digit.
			frequencySelection = Integer.parseInt(frequencySelectionString, 16);

			
			if (frequencySelection < 0 || frequencySelection > 7) {

				messageToBeDisplayedRaw = "Please select a frequency number between 0 and 7.";

				errorDialogTitle = "Incorrect frequency number selection";

				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);

				status = 0;

				return;


			}// end if-statement for incorrect range.

			// else run this catch-statement for a number format exception
		} catch (final Exception e) {

			messageToBeDisplayedRaw = "Please select an integer between 0 and 7.";

			errorDialogTitle = "Number format exception";

			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);

			status = 0;

			return;

		}// end catch

		// the frequency field corresponding to the selected frequency number must
		// hold a non-zero frequency.
		if ((frequencySelection == 0 && frequency0Textfield.getText().matches("0"))
				|| (frequencySelection == 1 && frequency1Textfield.getText().matches("0"))
				|| (frequencySelection == 2 && frequency2Textfield.getText().matches("0"))
				|| (frequencySelection == 3 && frequency3Textfield.getText().matches("0"))
				|| (frequencySelection == 4 && frequency4Textfield.getText().matches("0"))
				|| (frequencySelection == 5 && frequency5Textfield.getText().matches("0"))
				|| (frequencySelection == 6 && frequency6Textfield.getText().matches("0"))
				|| (frequencySelection == 7 && frequency7Textfield.getText().matches("0"))
				) {

			// matches("0") is a whole-string match, so only the exact text "0" counts as zero
			// here. A frequency rounded to 0 by setFrequencyN shows as "0".
			messageToBeDisplayedRaw = "Please select a non-zero frequency.";

			errorDialogTitle = "Frequency error";

			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);

			frequencySelectionTextfield.requestFocus();

			status = 0;

			return;


		}// end if-statement for matching frequency.


	}
	
	
	/**
	 * Returns 0 if the frequency is not a decimal number, otherwise 1. A frequency
	 * outside 850 MHz - 1600 MHz only gives a warning.
	 * @param frequencyString
	 */
	private int validateFrequency(final String frequencyString) {
		
		int frequency = 0;

		// test the content of the frequency text field first
		try {
			
			// The text is parsed as an int, so anything above 2147483647, or anything that is not
			// plain decimal digits, takes the catch branch. The range checked below sits well
			// inside int.
			frequency = Integer.parseInt(frequencyString, 10);

			
			// 0 is accepted without a warning. A value outside 850000000-1600000000 Hz only shows
			// a warning and still returns 1.
			if (frequency == 0 || (frequency >= 850000000 && frequency <= 1600000000)) {

				return 1;


			}// end if-statement for incorrect range.
			
			else {
				
				messageToBeDisplayedRaw = "Please select frequency between 850 MHz or 1600 MHz.";

				errorDialogTitle = "Frequency selection out of range";

				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
						JOptionPane.WARNING_MESSAGE);

				// just a warning. Continue regardless.
				return 1;
				
			}

			// else run this catch-statement for a number format exception
		} catch (final Exception e) {

			messageToBeDisplayedRaw = "Please select a decimal number.";

			errorDialogTitle = "Number format exception";

			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);

			status = 0;

			return 0;

		}// end catch
		
	}
	
	
	/**
	 * Returns 0 if the number of hops is invalid, otherwise 1. The range 1 - 8 is
	 * only checked when the external trigger is selected.
	 * @param externalfrequencyHopsString
	 */
	private int validateExternalFrequencyHops(final String externalfrequencyHopsString) {
		
		int externalfrequencyHops = 0;

		// test the content of the number of hops text field first
		try {
			
			externalfrequencyHops = Integer.parseInt(externalfrequencyHopsString, 10);

			
			// The 1-8 range only applies while the external trigger box is ticked. With it
			// unticked, any decimal integer returns 1.
			if (externalTriggerCheckBox.isSelected() && (externalfrequencyHops < 1 || externalfrequencyHops > 8)) {

				messageToBeDisplayedRaw = "Please select Number of external frequency hops between 1 and 8.";

				errorDialogTitle = "Incorrect number of external frequency hops";

				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
						JOptionPane.WARNING_MESSAGE);

				return 0;


			}// end if-statement for incorrect range.
			
			else {
				
				return 1;
				
			}

			// else run this catch-statement for a number format exception
		} catch (final Exception e) {

			messageToBeDisplayedRaw = "Please select a decimal number.";

			errorDialogTitle = "Number format exception";

			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);


			return 0;

		}// end catch
		
	}
	
	/**
	 * Rounds the frequency down to a multiple of the selected step size.
	 */
	private long integerFrequency(long regValueLong) {
		
		// round the frequency value down to a multiple of the step size
		if (stepSizeComboBox.getSelectedIndex() == 0) {
			
			// Integer division drops the remainder. For example, 1000012345 becomes 1000000000
			// with the 100 KHz step. With the 31.25 KHz step, 1000020000 / 31250 = 32000, giving
			// 1000000000.
			regValueLong = (regValueLong/100000)*100000;
			
		}
		
		else if(stepSizeComboBox.getSelectedIndex() == 1) {
			
			regValueLong = (regValueLong/31250)*31250;
			
		}
		
		else if(stepSizeComboBox.getSelectedIndex() == 2) {
			
			regValueLong = (regValueLong/25000)*25000;
			
		}
		
		// Indexes other than 0-2 (the blank entry, or no selection) return the value unrounded.
		return regValueLong;
		
	}

}
