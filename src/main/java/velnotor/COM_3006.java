/*
 * Reads a receiver module's settings from its device registers, shows them in a Swing dialog,
 * checks the user's edits and writes them back through ComPortAndLAN. basicSettingsDialog builds
 * the dialog once, and on every call runs refreshBasicSettingsDialog, which calls the getter
 * methods to fill the cached string fields; the dialog is shown only when every value was read.
 * Apply and Ok run settingsExecute, which calls storeSettingInVelnoTor: the validate methods check
 * the fields in a fixed order, then the setter methods encode eight frequency slots, register 06,
 * register 04 and the hop count. All these register values pass as hex text, and frequencies are
 * rounded by integerFrequency to the chosen step before they are written. The shared flag
 * MainFrame.aButtonIsAlreadyPressed makes a button press be ignored while an earlier read, write
 * or Advanced action is still running.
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
 * Keeps one module's settings between the device and the dialog. The string fields cache the last
 * values read from the registers and are never reset, so a register that stops answering leaves
 * the earlier value in place and the dialog shows it again.
 */
class COM_3006 extends VelnoTor_Module {

	/**
	 * Panels, buttons and input controls are created only on the first call to basicSettingsDialog
	 * and reused afterwards. They stay null until then, so any method that touches them needs that
	 * call first.
	 */
	private JPanel mainPanel;
	private JPanel frequencyPanel;
	private JPanel externalPanel;
	private JPanel buttonPanel;
	private JButton applyButton;
	private JButton okButton;
	private JButton advanceButton;
	private JButton cancelButton;
	/**
	 * Set again on every call to basicSettingsDialog from the tree node selected at that moment.
	 * addressString is the same number passed through zeroPadNumber to width 3, and it is the text
	 * every register read and write receives.
	 */
	private int address;
	private String addressString;
	// ------------------------------------------------------------------
	private JComboBox stepSizeComboBox;
	private JPanel frequencySelectionPanel;
	/**
	 * Holds the hop count as decimal text. setExternalHopSteps converts it to hex before writing
	 * register 35.
	 */
	private JTextField noOfFrequencyStepsTextfield;
	/**
	 * Each frequency field holds a decimal number of Hz. Its setFrequency method overwrites the
	 * field with the rounded value it actually writes, so after Apply the field shows what the
	 * device was given.
	 */
	private JTextField frequency0Textfield;
	private JTextField frequency1Textfield;
	private JTextField frequency2Textfield;
	private JTextField frequency3Textfield;
	private JTextField frequency4Textfield;
	private JTextField frequency5Textfield;
	private JTextField frequency6Textfield;
	private JTextField frequency7Textfield;
	/**
	 * Holds the slot number as text. validateFrequencyNo parses it as hex, which for the allowed
	 * digits 0 to 7 gives the same value as decimal.
	 */
	private JTextField frequencySelectionTextfield;
	/**
	 * Ticked means bit 0 of register 04 is 1. getReg4 reads that bit and setReg4 writes it.
	 */
	private JCheckBox externalFreqCheckBox;
	/**
	 * Feeds the trigger bit of register 06. While it is ticked, validateExternalFrequencyHops also
	 * requires a hop count from 1 to 8.
	 */
	private JCheckBox externalTriggerCheckBox;
	// ------------------------------------------------------------------
	private int stepSize = -1;
	/**
	 * Decimal text of the top three bits of register 06, so it is in the range 0 to 7 once read.
	 */
	private String frequencyNo = "";
	/**
	 * Holds "1" or "0" from bit 0 of register 04, or "" before the first successful read.
	 */
	private String externalFrequency = "";
	/**
	 * Holds "1" or "0" from register 06, read as character 6 of its eight-bit text.
	 */
	private String externalTrigger = "";
	/**
	 * Each frequency string is "" until its four registers are read. After that it is decimal Hz
	 * text, or raw hex text if the conversion failed.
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
	 * Decimal text of register 35, converted from the hex reply by getExternalHopSteps.
	 */
	private String externalHops = "";

	/**
	 * Fills in the descriptive fields inherited from VelnoTor_Module and stores the three
	 * arguments. It builds no Swing components and reads no register; both wait for
	 * basicSettingsDialog.
	 */
	public COM_3006(String revision_in, String option_in, int responseCameFromPort_in) {

		blockID = "COM3006";
		velnoTorDescriptiveName = "PCS frequency band [1850 - 2050 MHz] receiver";
		// The register names used in this class run from 00 to 35, which is thirty-six names.
		numberOfRegisters = 36;
		numberOfStatusRegisters = 0;
		canUpdateFirmware = false;
		noOfSectors = 0;
		velnoTorPlatform = ImportantConstants.COM3002;
		hasBasicSettings = true;

		revision = revision_in;
		option = option_in;
		responseCameFromPort = responseCameFromPort_in;
	}

	public void basicSettingsDialog() {

		// The address is read on each call rather than once, so one object works with whichever
		// node is selected when the dialog is opened.
		address = SetupTree.getAddressOfSelectedNode();
		addressString = MiscUsefulMethods.zeroPadNumber(address, 3);
		// One width for all four buttons keeps the row even inside the centred FlowLayout.
		int horizButtonSize = 75;
		// The components are built only once. Later calls skip straight to the refresh below and
		// reuse the same dialog and fields.
		if (basicSettingsDialog == null) {
			// The third argument false makes the dialog modeless, so the main frame stays usable
			// while it is open.
			basicSettingsDialog = new JDialog(MainFrame.mainFrame, blockID + " " + velnoTorDescriptiveName + " Basic Settings", false);
			// Closing only hides the dialog. Its components survive for the next call, which
			// reloads their contents from the device.
			basicSettingsDialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

			mainPanel = new JPanel();
			mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
			basicSettingsDialog.getContentPane().add(mainPanel);	
			// add panels and box layout between
			frequencyPanel = new JPanel();
			frequencyPanel.setBorder(new TitledBorder(new EtchedBorder()));
			// Eleven rows: the slot selector, eight frequencies, step size and the external
			// reference checkbox, added below in that order. GridLayout fills rows in the order
			// panels are added, so moving an add call moves the row.
			frequencyPanel.setLayout(new GridLayout(11, 1));
			mainPanel.add(frequencyPanel);
			externalPanel = new JPanel();
			externalPanel.setBorder(new TitledBorder(new EtchedBorder()));
			// Two by two cells, of which only two are used: the trigger checkbox and the hop count
			// panel.
			externalPanel.setLayout(new GridLayout(2, 2));
			mainPanel.add(externalPanel);
			buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
			mainPanel.add(buttonPanel);

			// ======================================================================
			// Frequency Selection:
			frequencySelectionPanel = new JPanel();
			frequencySelectionPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequencySelectionLabel = new JLabel("Frequency Selection:", SwingConstants.LEFT);
			frequencySelectionPanel.add(frequencySelectionLabel);
			frequencyPanel.add(frequencySelectionPanel);
			// Two columns are enough for the single digit 0 to 7 that validateFrequencyNo accepts.
			frequencySelectionTextfield = new JTextField(2);
			frequencySelectionTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			frequencySelectionPanel.add(frequencySelectionTextfield);
			// -----------------------------------------------------------------------------
			// Frequency 0:
			JPanel frequency0Panel = new JPanel();
			frequency0Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequency0Label = new JLabel("Frequency 0:", SwingConstants.LEFT);
			frequency0Panel.add(frequency0Label);
			frequencyPanel.add(frequency0Panel);
			// Fourteen columns fit a ten-digit Hz value such as 1900000000 with room to spare.
			frequency0Textfield = new JTextField(14);
			frequency0Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
			frequency0Panel.add(frequency0Textfield);
			JLabel hz0Label = new JLabel("Hz");
			frequency0Panel.add(hz0Label);
			// -----------------------------------------------------------------------------
			// Frequency 1:
			JPanel frequency1Panel = new JPanel();
			frequency1Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequency1Label = new JLabel("Frequency 1:", SwingConstants.LEFT);
			frequency1Panel.add(frequency1Label);
			frequencyPanel.add(frequency1Panel);
			frequency1Textfield = new JTextField(14);
			frequency1Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
			frequency1Panel.add(frequency1Textfield);
			JLabel hz1Label = new JLabel("Hz");
			frequency1Panel.add(hz1Label);
			// -----------------------------------------------------------------------------
			// Frequency 2:
			JPanel frequency2Panel = new JPanel();
			frequency2Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequency2Label = new JLabel("Frequency 2:", SwingConstants.LEFT);
			frequency2Panel.add(frequency2Label);
			frequencyPanel.add(frequency2Panel);
			frequency2Textfield = new JTextField(14);
			frequency2Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
			frequency2Panel.add(frequency2Textfield);
			JLabel hz2Label = new JLabel("Hz");
			frequency2Panel.add(hz2Label);
			// -----------------------------------------------------------------------------
			// Frequency 3:
			JPanel frequency3Panel = new JPanel();
			frequency3Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequency3Label = new JLabel("Frequency 3:", SwingConstants.LEFT);
			frequency3Panel.add(frequency3Label);
			frequencyPanel.add(frequency3Panel);
			frequency3Textfield = new JTextField(14);
			frequency3Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
			frequency3Panel.add(frequency3Textfield);
			JLabel hz3Label = new JLabel("Hz");
			frequency3Panel.add(hz3Label);
			// -----------------------------------------------------------------------------
			// Frequency 4:
			JPanel frequency4Panel = new JPanel();
			frequency4Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequency4Label = new JLabel("Frequency 4:", SwingConstants.LEFT);
			frequency4Panel.add(frequency4Label);
			frequencyPanel.add(frequency4Panel);
			frequency4Textfield = new JTextField(14);
			frequency4Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
			frequency4Panel.add(frequency4Textfield);
			JLabel hz4Label = new JLabel("Hz");
			frequency4Panel.add(hz4Label);
			// -----------------------------------------------------------------------------
			// Frequency 5:
			JPanel frequency5Panel = new JPanel();
			frequency5Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequency5Label = new JLabel("Frequency 5:", SwingConstants.LEFT);
			frequency5Panel.add(frequency5Label);
			frequencyPanel.add(frequency5Panel);
			frequency5Textfield = new JTextField(14);
			frequency5Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
			frequency5Panel.add(frequency5Textfield);
			JLabel hz5Label = new JLabel("Hz");
			frequency5Panel.add(hz5Label);
			// -----------------------------------------------------------------------------
			// Frequency 6:
			JPanel frequency6Panel = new JPanel();
			frequency6Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequency6Label = new JLabel("Frequency 6:", SwingConstants.LEFT);
			frequency6Panel.add(frequency6Label);
			frequencyPanel.add(frequency6Panel);
			frequency6Textfield = new JTextField(14);
			frequency6Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
			frequency6Panel.add(frequency6Textfield);
			JLabel hz6Label = new JLabel("Hz");
			frequency6Panel.add(hz6Label);
			// -----------------------------------------------------------------------------
			// Frequency 7:
			JPanel frequency7Panel = new JPanel();
			frequency7Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequency7Label = new JLabel("Frequency 7:", SwingConstants.LEFT);
			frequency7Panel.add(frequency7Label);
			frequencyPanel.add(frequency7Panel);
			frequency7Textfield = new JTextField(14);
			frequency7Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
			frequency7Panel.add(frequency7Textfield);
			JLabel hz7Label = new JLabel("Hz");
			frequency7Panel.add(hz7Label);
			// -----------------------------------------------------------------------------
			// Step Size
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
			// This order is the register encoding. Index 0 is 00, 1 is 01 and 2 is 10 in the
			// step-size bits of register 06, and integerFrequency uses the same indices. The blank
			// last entry (index 3) stands for an unknown setting and is rejected by
			// storeSettingInVelnoTor.
			String[] stepSizeOptions = { "100 KHz", "31.25 KHz", "25 KHz", "    " };
			// Adding in array order makes each item's combo index equal its array index, the index
			// used by getReg6, setReg6 and integerFrequency.
			for (int i = 0; i < stepSizeOptions.length; i = i + 1) {
				stepSizeComboBox.addItem(stepSizeOptions[i]);
			}
			// -----------------------------------------------------------------------------
			// checkboxes
			JPanel externalFreqCheckBoxPanel = new JPanel();
			externalFreqCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			// Unlike the trigger checkbox, this one sits in frequencyPanel as its eleventh row,
			// not in externalPanel.
			externalFreqCheckBox = new JCheckBox("10 MHz External Frequency Reference");
			externalFreqCheckBoxPanel.add(externalFreqCheckBox);
			frequencyPanel.add(externalFreqCheckBoxPanel);
			JPanel externalTriggerCheckBoxPanel = new JPanel();
			externalTriggerCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			externalTriggerCheckBox = new JCheckBox("External Trigger");
			externalTriggerCheckBoxPanel.add(externalTriggerCheckBox);
			externalPanel.add(externalTriggerCheckBoxPanel);
			// -----------------------------------------------------------------------------
			// No. of (external) frequency hopping steps
			JPanel noOfFrequencyStepsPanel = new JPanel();
			noOfFrequencyStepsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel noOfFrequencyStepsLabel = new JLabel("Number of Frequency Hopping Steps:", SwingConstants.LEFT);
			noOfFrequencyStepsPanel.add(noOfFrequencyStepsLabel);
			externalPanel.add(noOfFrequencyStepsPanel);
			noOfFrequencyStepsTextfield = new JTextField(2);
			noOfFrequencyStepsTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			noOfFrequencyStepsPanel.add(noOfFrequencyStepsTextfield);

			// ======================================================================
			// buttons etc.
			applyButton = new JButton("Apply");
			applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(applyButton);
			applyButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// The press is ignored while the shared flag is true. It is set here, before
					// the worker starts, and cleared only in finished, so the same pattern on Ok
					// and Advanced stops these actions from overlapping.
					if (MainFrame.aButtonIsAlreadyPressed == false) {
						MainFrame.aButtonIsAlreadyPressed = true;
						SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {
								// false keeps the dialog open after a successful write and moves
								// focus to the slot field.
								settingsExecute(false);
								return "";
							}

							public void finished() {
								// Cleared whatever settingsExecute did, so a failed check still
								// leaves the buttons usable for the next attempt.
								MainFrame.aButtonIsAlreadyPressed = false;
							}
						};// end of SwingWorker
						swingWorker.start();
					}
				}
			});

			okButton = new JButton("Ok");
			okButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(okButton);
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					if (MainFrame.aButtonIsAlreadyPressed == false) {
						MainFrame.aButtonIsAlreadyPressed = true;
						SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {
								// true hides the dialog, but only if validation and the write
								// block succeed.
								settingsExecute(true);
								return "";
							}

							public void finished() {
								MainFrame.aButtonIsAlreadyPressed = false;
							}
						};// end of SwingWorker
						swingWorker.start();
					}
				}
			});

			advanceButton = new JButton("Advanced");
			advanceButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(advanceButton);
			advanceButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					if (MainFrame.aButtonIsAlreadyPressed == false) {
						MainFrame.aButtonIsAlreadyPressed = true;
						SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {
								(SetupTree.treeNodeArray[(SetupTree.getAddressOfSelectedNode()) - 1]).createAndShowSettingsDialog();
								if (basicSettingsDialog != null) {
									// Hides the basic dialog once the advanced one has been
									// opened. The null check guards the case where the basic
									// dialog was never built.
									basicSettingsDialog.setVisible(false);
								}
								return "";
							}

							public void finished() {
								MainFrame.aButtonIsAlreadyPressed = false;
							}
						};// end of SwingWorker
						swingWorker.start();
					}
				}
			});

			cancelButton = new JButton("Cancel");
			cancelButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(cancelButton);
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// Only hides the dialog. It does not check the shared flag and restores
					// nothing; edited field text stays until the next call reloads the fields from
					// the device.
					basicSettingsDialog.setVisible(false);
				}
			});

			// pack must come before getWidth and getHeight, which the centring below uses.
			basicSettingsDialog.pack();
			basicSettingsDialog.setResizable(true);
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			// Centres the dialog on screen. For example, a 1920 by 1080 screen and a 600 by 700
			// dialog give x = 660 and y = 190.
			int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth()) / 2);
			int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight()) / 2);
			basicSettingsDialog.setLocation(x, y);
		}

		// The device is read again on every call, not only the first. If any value stays unread,
		// the dialog is not shown and nothing is reported from here.
		if (refreshBasicSettingsDialog() > 0) {
			// load the GUI components so that they reflect the
			// current state of the VelnoTor

			try {

				// Overwrites whatever the user typed before a Cancel with the freshly read values.
				frequencySelectionTextfield.setText(frequencyNo);
				frequency0Textfield.setText(frequency0);
				frequency1Textfield.setText(frequency1);
				frequency2Textfield.setText(frequency2);
				frequency3Textfield.setText(frequency3);
				frequency4Textfield.setText(frequency4);
				frequency5Textfield.setText(frequency5);
				frequency6Textfield.setText(frequency6);
				frequency7Textfield.setText(frequency7);
				// stepSize is 0 to 3 here, because refreshBasicSettingsDialog returns 0 while it
				// is -1. A value of 3 selects the blank entry, which forces the user to pick a
				// step size before saving.
				stepSizeComboBox.setSelectedIndex(stepSize);
				// matches("1") needs the whole string to be "1", so "0", "" or any other text
				// leaves the box unticked.
				if (externalFrequency.matches("1")) {
					externalFreqCheckBox.setSelected(true);
				}
				else {
					externalFreqCheckBox.setSelected(false);
				}
				if (externalTrigger.matches("1")) {
					externalTriggerCheckBox.setSelected(true);
				}
				else {
					externalTriggerCheckBox.setSelected(false);
				}
				// Shows the hop count exactly as getExternalHopSteps converted it, in decimal.
				noOfFrequencyStepsTextfield.setText(externalHops);
			} catch (Exception e) {
				// Any exception while loading the controls is reported, but the dialog is still
				// shown below.
				MiscUsefulMethods.handleException(e, basicSettingsDialog);
			}

			// now show the basicSettingDialog
			basicSettingsDialog.setVisible(true);
		}
	}// end of basicSettingsDialog

	// ****************************************************************************
	private void settingsExecute(boolean okWasPressed) {
		// Returns 0 only when a check fails or the write block throws. Each setter catches its own
		// exceptions, so a write that throws inside one of them still counts as success here, and
		// Ok then hides the dialog.
		if (storeSettingInVelnoTor() > 0) {
			if (okWasPressed) {
				basicSettingsDialog.setVisible(false);
			} else {
				// After Apply, focus goes back to the slot field so the user can continue editing.
				frequencySelectionTextfield.requestFocus();
			}
		}
	}

	// **************************************************************************
	private int refreshBasicSettingsDialog() {
		// Stays 1 unless a getter throws out to the catch below. The empty-value check returns 0
		// directly instead.
		int status = 1;
		try {

			// Each getter changes its field only when the register answers, and their return
			// values are ignored; the fields themselves carry the results. The order of reads is
			// the frequencies, the hop count, then registers 06 and 04.
			getFrequency0(addressString);
			getFrequency1(addressString);
			getFrequency2(addressString);
			getFrequency3(addressString);
			getFrequency4(addressString);
			getFrequency5(addressString);
			getFrequency6(addressString);
			getFrequency7(addressString);
			getExternalHopSteps(addressString);
			// Sets stepSize, externalTrigger and frequencyNo together from one register read.
			getReg6(addressString);
			getReg4(addressString);

			// Any value still "" or a stepSize of -1 makes this return 0 with no message and no
			// repaint, and basicSettingsDialog then does not show the dialog. frequencyNo and
			// externalTrigger are not checked here.
			if (frequency0.matches("") || frequency1.matches("") || frequency2.matches("") || frequency3.matches("") || frequency4.matches("") ||
					frequency5.matches("") || frequency6.matches("") || frequency7.matches("") || frequency1.matches("") || stepSize == -1 ||
					externalFrequency.matches("") || externalHops.matches("")) {
				return 0;
			}
		} catch (Exception e) {
			// An exception from any read stops the rest of the reads, is reported, and hides
			// nothing.
			status = 0;
			MiscUsefulMethods.handleException(e, basicSettingsDialog);
		}

		// The repaint is reached only when every value was read, because the empty-value check
		// returns earlier.
		if (status > 0) {
			// repaint while the dialog is off screen before being displayed
			basicSettingsDialog.repaint();
		}

		// Returns 1 when every field was filled and no read threw.
		return status;
	}// end of refreshBasicSettingsDialog

	// *********************************************************************************
	private int storeSettingInVelnoTor() {
		// define local variables
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";

		// status is still 1 when the write block starts. It changes only if that block throws.
		int status = 1;

		// ===================================================
		// validate

		if (validateFrequency(frequency0Textfield.getText()) == 0) {
			// The first failing check focuses its field and returns 0 before any register is
			// written. Each validator shows its own message dialog, so nothing is shown here.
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
		// The slot is checked after the frequencies because validateFrequencyNo reads the text of
		// the slot's frequency field.
		if (validateFrequencyNo((frequencySelectionTextfield.getText())) == 0) {
			frequencySelectionTextfield.requestFocus();
			return 0;
		}
		// Index 3 is the blank entry, which getReg6 also selects when the step-size bits are 11.
		if (stepSizeComboBox.getSelectedIndex() == 3) {
			messageToBeDisplayedRaw = "Please select a Step Size.";
			errorDialogTitle = "Undetermined Step Size";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			stepSizeComboBox.requestFocus();
			return 0;
		}
		// The hop count is checked last. Its range check applies only while the external trigger
		// box is ticked.
		if (validateExternalFrequencyHops(noOfFrequencyStepsTextfield.getText()) == 0) {
			noOfFrequencyStepsTextfield.requestFocus();
			return 0;
		}

		// ===================================================
		// output to VelnoTor


		try {
			// Always true at this point. Each setFrequency call rounds its field and writes four
			// registers, then come registers 06, 04 and 35, in that order.
			if (status > 0) {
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
		} catch (Exception e) {
			status = 0;
			MiscUsefulMethods.handleException(e, basicSettingsDialog);
		}

		return status;
	}// end of storeSettingInVelnoTor

	// *********************************************************************************

	private void getReg4(String addressString) {
		// Keeps only the lowest bit of register 04 as externalFrequency. For example, a reply of
		// 05 becomes 101, padded to 00000101, and character 7 gives "1". An empty reply or a parse
		// error leaves externalFrequency unchanged.
		String reg4 = "";
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "04");
		if (registerHexValue.length() != 0) {
			try {
				// The reply is parsed as hex, then rendered as binary text without leading zeros;
				// the padding on the next line restores the eight-bit positions the substring
				// relies on.
				reg4 = Integer.toBinaryString(Integer.parseInt(registerHexValue, 16));
				reg4 = MiscUsefulMethods.zeroPadNumber(reg4, 8);
				externalFrequency = reg4.substring(7, 8);
			} catch (Exception e) {
			}
		}
	}

	// *********************************************************************************
	private void getReg6(String addressString) {
		// Splits register 06, read as eight binary characters, into the slot number (characters 0
		// to 2), the step size (3 and 4) and the trigger bit (6). For example, AA gives 10101010:
		// slot 5, step index 1 (31.25 KHz) and trigger 1. A parse error keeps whatever values were
		// set before it.
		String reg6 = "";
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "06");
		if (registerHexValue.length() != 0) {
			try {
				reg6 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
				reg6 = MiscUsefulMethods.zeroPadNumber(reg6, 8);

				// Characters 3 and 4 select the combo index: 00 gives 0 (100 KHz), 01 gives 1, 10
				// gives 2, and 11 gives 3, the blank entry. With any other text, stepSize is left
				// as it was.
				if (reg6.substring(3, 5).matches("00")) {
					stepSize = 0;
				}
				else if (reg6.substring(3, 5).matches("01")) {
					stepSize = 1;
				}
				else if (reg6.substring(3, 5).matches("10")) {
					stepSize = 2;
				}
				else if (reg6.substring(3, 5).matches("11")) {
					// 11 has no step size in the list, so it maps to the blank entry, which
					// storeSettingInVelnoTor refuses until the user chooses a step.
					stepSize = 3;
				}

				// Character 6 is the position setReg6 fills with the trigger bit. Characters 5 and
				// 7 are written as 0 by setReg6 and are not read here.
				externalTrigger = reg6.substring(6, 7);
				// The three top bits are parsed as binary and stored as decimal text. For example,
				// 101 becomes "5"; the range is 0 to 7.
				frequencyNo = "" + Integer.parseInt(reg6.substring(0, 3), 2);


			} catch (Exception e) {
			}

		}
	}

	// *********************************************************************************
	private String getExternalHopSteps(String addressString) {

		// Register 35 is read as hex and stored as decimal text, for example 08 as "8" and 0A as
		// "10". An empty reply or a parse error keeps the earlier value.
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "35");
		if (registerHexValue.length() != 0) {
			try {
				externalHops = "" + Integer.parseInt(registerHexValue,16);
			} catch (Exception e) {
			}
		}
		return externalHops;
	}

	// *********************************************************************************

	private String getFrequency0(String addressString) {
		// Frequency slot 0 spans registers 00 to 03, with 03 as the most significant byte. The
		// replies are concatenated most significant first and converted from hex to decimal only
		// once the lowest byte has arrived. Example: 03=71, 02=3F, 01=B3, 00=00 gives "713FB300",
		// which is 1900000000 Hz. If the conversion fails, the field keeps the concatenated hex
		// text; if 03 does not answer, it keeps its previous value. Frequencies up to 2050 MHz
		// fit in a signed int, so parseInt does not overflow for in-range values.
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "03");
		if (registerHexValue.length() != 0) {
			frequency0 = "" + registerHexValue;
		} else {
			return frequency0;
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "02");
		if (registerHexValue.length() != 0) {
			frequency0 = frequency0 + registerHexValue;
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "01");
		if (registerHexValue.length() != 0) {
			frequency0 = frequency0 + registerHexValue;
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "00");
		if (registerHexValue.length() != 0) {
			frequency0 = frequency0 + registerHexValue;
			try {
				frequency0 = "" + Integer.parseInt(frequency0,16);
			} catch (Exception e) {
			}
		}

		return frequency0;
	}

	// *********************************************************************************
	private String getFrequency1(String addressString) {
		// Same scheme as getFrequency0, for slot 1 in registers 10 down to 07. The register names
		// count in decimal, so slot 1 covers 07, 08, 09 and 10, with 10 the most significant byte.
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "10");
		if (registerHexValue.length() != 0) {
			frequency1 = "" + registerHexValue;
		} else {
			return frequency1;
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "09");
		if (registerHexValue.length() != 0) {
			frequency1 = frequency1 + registerHexValue;
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "08");
		if (registerHexValue.length() != 0) {
			frequency1 = frequency1 + registerHexValue;
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "07");
		if (registerHexValue.length() != 0) {
			frequency1 = frequency1 + registerHexValue;
			try {
				frequency1 = "" + Integer.parseInt(frequency1,16);
			} catch (Exception e) {
			}
		}

		return frequency1;
	}

	// *********************************************************************************
	private String getFrequency2(String addressString) {

		// Slot 2 uses registers 14 down to 11, with 14 the most significant byte, read the same
		// way as getFrequency0.
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "14");
		if (registerHexValue.length() != 0) {
			frequency2 = "" + registerHexValue;
		} else {
			return frequency2;
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "13");
		if (registerHexValue.length() != 0) {
			frequency2 = frequency2 + registerHexValue;
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "12");
		if (registerHexValue.length() != 0) {
			frequency2 = frequency2 + registerHexValue;
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "11");
		if (registerHexValue.length() != 0) {
			frequency2 = frequency2 + registerHexValue;
			try {
				frequency2 = "" + Integer.parseInt(frequency2,16);
			} catch (Exception e) {
			}
		}

		return frequency2;
	}

	// *********************************************************************************
	private String getFrequency3(String addressString) {
		// Slot 3 uses registers 18 down to 15, with 18 the most significant byte.
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "18");
		if (registerHexValue.length() != 0) {
			frequency3 = "" + registerHexValue;
		} else {
			return frequency3;
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "17");
		if (registerHexValue.length() != 0) {
			frequency3 = frequency3 + registerHexValue;
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "16");
		if (registerHexValue.length() != 0) {
			frequency3 = frequency3 + registerHexValue;
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "15");
		if (registerHexValue.length() != 0) {
			frequency3 = frequency3 + registerHexValue;
			try {
				frequency3 = "" + Integer.parseInt(frequency3,16);
			} catch (Exception e) {
			}
		}

		return frequency3;
	}

	// *********************************************************************************
	private String getFrequency4(String addressString) {
		// Slot 4 uses registers 22 down to 19, with 22 the most significant byte.
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "22");
		if (registerHexValue.length() != 0) {
			frequency4 = "" + registerHexValue;
		} else {
			return frequency4;
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "21");
		if (registerHexValue.length() != 0) {
			frequency4 = frequency4 + registerHexValue;
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "20");
		if (registerHexValue.length() != 0) {
			frequency4 = frequency4 + registerHexValue;
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "19");
		if (registerHexValue.length() != 0) {
			frequency4 = frequency4 + registerHexValue;
			try {
				frequency4 = "" + Integer.parseInt(frequency4,16);
			} catch (Exception e) {
			}
		}

		return frequency4;
	}

	// *********************************************************************************
	private String getFrequency5(String addressString) {
		// Slot 5 uses registers 26 down to 23, with 26 the most significant byte.
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "26");
		if (registerHexValue.length() != 0) {
			frequency5 = "" + registerHexValue;
		} else {
			return frequency5;
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "25");
		if (registerHexValue.length() != 0) {
			frequency5 = frequency5 + registerHexValue;
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "24");
		if (registerHexValue.length() != 0) {
			frequency5 = frequency5 + registerHexValue;
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "23");
		if (registerHexValue.length() != 0) {
			frequency5 = frequency5 + registerHexValue;
			try {
				frequency5 = "" + Integer.parseInt(frequency5,16);
			} catch (Exception e) {
			}
		}

		return frequency5;
	}

	// *********************************************************************************
	private String getFrequency6(String addressString) {
		// Slot 6 uses registers 30 down to 27, with 30 the most significant byte.
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "30");
		if (registerHexValue.length() != 0) {
			frequency6 = "" + registerHexValue;
		} else {
			return frequency6;
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "29");
		if (registerHexValue.length() != 0) {
			frequency6 = frequency6 + registerHexValue;
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "28");
		if (registerHexValue.length() != 0) {
			frequency6 = frequency6 + registerHexValue;
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "27");
		if (registerHexValue.length() != 0) {
			frequency6 = frequency6 + registerHexValue;
			try {
				frequency6 = "" + Integer.parseInt(frequency6,16);
			} catch (Exception e) {
			}
		}

		return frequency6;
	}

	// *********************************************************************************
	private String getFrequency7(String addressString) {
		// Slot 7 uses registers 34 down to 31, with 34 the most significant byte. This is the last
		// frequency slot; register 35 holds the hop count.
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "34");
		if (registerHexValue.length() != 0) {
			frequency7 = "" + registerHexValue;
		} else {
			return frequency7;
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "33");
		if (registerHexValue.length() != 0) {
			frequency7 = frequency7 + registerHexValue;
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "32");
		if (registerHexValue.length() != 0) {
			frequency7 = frequency7 + registerHexValue;
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "31");
		if (registerHexValue.length() != 0) {
			frequency7 = frequency7 + registerHexValue;
			try {
				frequency7 = "" + Integer.parseInt(frequency7,16);
			} catch (Exception e) {
			}
		}

		return frequency7;
	}

	// *********************************************************************************
	private void setReg4(String addressString) {
		// Writes 01 when the external reference box is ticked and 00 otherwise. The whole register
		// is written, so every bit of 04 other than bit 0 is set to zero.
		String regValue = "";
		if (externalFreqCheckBox.isSelected()) {
			regValue = "1";
		}
		else {
			regValue = "0";
		}

		try {
			// The value, "1" or "0", is padded to the two characters that setRegister receives for
			// every register in this class.
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			ComPortAndLAN.setRegister(addressString, "04", regValue);
		} catch (Exception e) {
		}

	}

	// *********************************************************************************
	private void setReg6(String addressString) {
		// Builds register 06 in the order getReg6 reads it. The slot number goes in the high bits,
		// and the low five bits are the two step-size bits, a 0, the trigger bit and a 0. The slot
		// text was already parsed as hex in the range 0 to 7 by validateFrequencyNo. Precondition:
		// the step-size index is 0, 1 or 2, which storeSettingInVelnoTor checks first; otherwise
		// tempStepSize stays empty.
		String tempStepSize = "";
		String tempFreqNo  = "";
		String tempExTrig = "";
		String regValue = "";
		if (stepSizeComboBox.getSelectedIndex() == 0) {
			tempStepSize = "00";
		}
		else if (stepSizeComboBox.getSelectedIndex() == 1) {
			tempStepSize = "01";
		}
		else if (stepSizeComboBox.getSelectedIndex() == 2) {
			tempStepSize = "10";
		}

		// The slot text is used exactly as typed. validateFrequencyNo has already parsed it and
		// limited it to 0 to 7 before this runs.
		tempFreqNo = frequencySelectionTextfield.getText();
		if (externalTriggerCheckBox.isSelected()) {
			tempExTrig = "1";
		}
		else {
			tempExTrig = "0"; 
		}



		try {
			regValue = MiscUsefulMethods.convHexStringToBinString(tempFreqNo) + tempStepSize + "0" + tempExTrig + "0";
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			// Thrown conversion or write errors are caught here and not reported, so
			// storeSettingInVelnoTor still goes on to write registers 04 and 35.
			ComPortAndLAN.setRegister(addressString, "06", regValue);
		} catch (Exception e) {
		}

	}

	// *********************************************************************************
	private void setExternalHopSteps(String addressString) {
		// The decimal hop count is written as hex, padded to two characters by zeroPadNumber.
		// getExternalHopSteps reads the register back as hex, so a count such as 10 is written as
		// "0A" and reads back as 10.
		String regValue = "";
		try {


			// The text is parsed as decimal. A parse failure throws before setRegister and skips
			// the write without a message; validateExternalFrequencyHops has already rejected
			// non-numbers.
			regValue = MiscUsefulMethods.zeroPadNumber(Integer.toHexString(Integer.parseInt(noOfFrequencyStepsTextfield.getText(), 10)), 2).toUpperCase();
			ComPortAndLAN.setRegister(addressString, "35", regValue);
		} catch (Exception e) {
		}

	}
	// *********************************************************************************

	private void setFrequency0(String addressString) {
		// Rounds the entered frequency down to the step size and shows the rounded value back in
		// the field. It is then written as four bytes, from register 00 (least significant) to 03
		// (most significant), the reverse of the order getFrequency0 reads them. Example at 100
		// KHz steps: 1900040000 becomes 1900000000, hex 713FB300, so 00=00, 01=B3, 02=3F, 03=71.
		// Any exception stops the remaining writes and is not passed to storeSettingInVelnoTor.
		String regValue = "";
		try {
			regValue = MiscUsefulMethods.zeroPadNumber(frequency0Textfield.getText(), 9);
			int regValueInt = Integer.parseInt(regValue);
			regValueInt = integerFrequency(regValueInt);
			frequency0Textfield.setText("" + regValueInt);
			regValue = Integer.toHexString(regValueInt);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			ComPortAndLAN.setRegister(addressString, "00", regValue.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "01", regValue.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "02", regValue.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "03", regValue.substring(0, 2).toUpperCase());
		} catch (Exception e) {
		}

	}

	// *********************************************************************************

	private void setFrequency1(String addressString) {
		// Same as setFrequency0, but for slot 1, writing registers 07 (least significant) through
		// 10 (most significant).
		String regValue = "";
		try {
			// The text is padded and then parsed as decimal. A value above Integer.MAX_VALUE
			// (2147483647) throws, so no register of this slot is written.
			regValue = MiscUsefulMethods.zeroPadNumber(frequency1Textfield.getText(), 9);
			int regValueInt = Integer.parseInt(regValue);
			// Rounding uses the step size selected in the combo box now, not the stepSize field
			// read from the device.
			regValueInt = integerFrequency(regValueInt);
			frequency1Textfield.setText("" + regValueInt);
			regValue = Integer.toHexString(regValueInt);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			ComPortAndLAN.setRegister(addressString, "07", regValue.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "08", regValue.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "09", regValue.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "10", regValue.substring(0, 2).toUpperCase());
		} catch (Exception e) {
		}
	}

	// *********************************************************************************

	private void setFrequency2(String addressString) {
		// Slot 2: registers 11 (least significant) to 14 (most significant), encoded as in
		// setFrequency0.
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
		} catch (Exception e) {
		}
	}

	// *********************************************************************************

	private void setFrequency3(String addressString) {
		// Slot 3: registers 15 (least significant) to 18 (most significant).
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
		} catch (Exception e) {
		}
	}

	// *********************************************************************************

	private void setFrequency4(String addressString) {
		// Slot 4: registers 19 (least significant) to 22 (most significant).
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
		} catch (Exception e) {
		}
	}

	// *********************************************************************************

	private void setFrequency5(String addressString) {
		// Slot 5: registers 23 (least significant) to 26 (most significant).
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
		} catch (Exception e) {
		}
	}

	// *********************************************************************************

	private void setFrequency6(String addressString) {
		// Slot 6: registers 27 (least significant) to 30 (most significant).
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
		} catch (Exception e) {
		}
	}

	// *********************************************************************************

	private void setFrequency7(String addressString) {
		// Slot 7: registers 31 (least significant) to 34 (most significant).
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
		} catch (Exception e) {
		}
	}

	// *********************************************************************************

	private int validateFrequencyNo(String frequencySelectionString) {
		// Returns 1 if the slot text is a number from 0 to 7 and that slot's frequency field is
		// not exactly "0". Otherwise it shows an error dialog and returns 0.
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";
		int status = 1;



		int frequencySelection;

		try {
			// Parsed as hex. For example, "7" gives 7, while "A" gives 10 and "8" gives 8, both
			// rejected by the range check; text such as "x" fails the parse.
			frequencySelection = Integer.parseInt(frequencySelectionString, 16);
			if (frequencySelection < 0 || frequencySelection > 7) {
				messageToBeDisplayedRaw = "Please select a frequency number between 0 and 7.";
				errorDialogTitle = "Incorrect frequency number selection";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				return 0;
			}
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Please select an integer between 0 and 7.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return 0;
		}

		// Compares the raw field text, not the rounded value. Only the exact text "0" is refused,
		// so "00" passes this check.
		if (frequencySelection == 0) {
			if (frequency0Textfield.getText().matches("0")) {
				status = 0;
			}
		}else if (frequencySelection == 1) {
			if (frequency1Textfield.getText().matches("0")) {
				status = 0;
			}
		}else if (frequencySelection == 2) {
			if (frequency2Textfield.getText().matches("0")) {
				status = 0;
			}
		}else if (frequencySelection == 3) {
			if (frequency3Textfield.getText().matches("0")) {
				status = 0;
			}
		}else if (frequencySelection == 4) {
			if (frequency4Textfield.getText().matches("0")) {
				status = 0;
			}
		}else if (frequencySelection == 5) {
			if (frequency5Textfield.getText().matches("0")) {
				status = 0;
			}
		}else if (frequencySelection == 6) {
			if (frequency6Textfield.getText().matches("0")) {
				status = 0;
			}
		}else if (frequencySelection == 7) {
			if (frequency7Textfield.getText().matches("0")) {
				status = 0;
			}
		}

		// Reached with status 0 only when the selected slot's frequency text is exactly "0".
		if (status == 0) {
			messageToBeDisplayedRaw = "Please select a non-zero frequency.";
			errorDialogTitle = "Frequency error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return 0;
		}


		return 1;
	}

	// *********************************************************************************

	private int validateFrequency(String frequencyString) {
		// Accepts decimal Hz of 0 (an unused slot) or 1850000000 to 2050000000. An out-of-range
		// number shows a warning but still returns 1, so saving continues; only text that does not
		// parse as an int returns 0.
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";

		int frequency;

		try {
			// For example, 1900000000 passes quietly and 2100000000 warns and passes. 3000000000
			// exceeds the int range, so it throws and is reported as not a decimal number.
			frequency = Integer.parseInt(frequencyString, 10);
			if (!(frequency == 0 || (frequency >= 1850000000 && frequency <= 2050000000))) {
				messageToBeDisplayedRaw = "Please select frequency between 1850 MHz and 2050 MHz.";
				errorDialogTitle = "Frequency selection out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
				return 1;
			}
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Please select a decimal number.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return 0;
		}



		return 1;
	}
	// *********************************************************************************

	private int validateExternalFrequencyHops(String externalfrequencyHopsString) {
		// The text must always parse as a decimal int. The range 1 to 8 is enforced only while the
		// external trigger box is ticked, so with the box unticked even "0" passes.
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";

		int externalfrequencyHops;

		try {
			externalfrequencyHops = Integer.parseInt(externalfrequencyHopsString, 10);
			// & evaluates both sides, which changes nothing here because neither side has side
			// effects. With the box ticked, 0 or 9 is refused and 8 passes.
			if (externalTriggerCheckBox.isSelected() & (externalfrequencyHops < 1 || externalfrequencyHops > 8)) {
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
	// *********************************************************************************

	private int integerFrequency(int regValueInt) {
		// Rounds down to a multiple of the selected step by integer division. For example, at 100
		// KHz 1900040000 becomes 1900000000, at 31.25 KHz 1900015000 becomes 60800 × 31250 =
		// 1900000000, and at 25 KHz 1850012345 becomes 1850000000.
		if (stepSizeComboBox.getSelectedIndex() == 0) {
			regValueInt = (regValueInt / 100000) * 100000;
		}
		else if (stepSizeComboBox.getSelectedIndex() == 1) {
			regValueInt = (regValueInt / 31250) * 31250;
		}
		else if (stepSizeComboBox.getSelectedIndex() == 2) {
			regValueInt = (regValueInt / 25000) * 25000;
		}
		// With index 3 or no selection, the value comes back unchanged; storeSettingInVelnoTor
		// rejects index 3 before any setter runs.
		return regValueInt;
	}
	// *********************************************************************************
}// end of class
