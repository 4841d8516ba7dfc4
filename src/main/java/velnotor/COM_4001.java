/*
 * Builds and drives a non-modal basic-settings dialog for one addressed device module. It moves
 * values between the dialog's fields and the device's numbered registers through
 * ComPortAndLAN.queryRegister and setRegister. Opening the dialog reads every register group,
 * decodes the hex replies into the string fields and stepSize, and only then copies those values
 * into the widgets and shows the window. Apply and Ok run storeSettingInVelnoTor, which resets the
 * shared status field to 1 and calls each setter in turn; any setter that rejects input or fails
 * sets status to 0, and the returned status decides whether Ok hides the dialog. An empty string
 * in a decoded field means the read failed.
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
 * Each instance serves whatever tree node is selected when basicSettingsDialog is called. The
 * dialog and its widgets are created on the first call and kept in fields, so every later read and
 * write goes through the same components.
 */
class COM_4001 extends VelnoTor_Module {

	/**
	 * Containers are kept in fields because the dialog is built once and reused.
	 */
	private JPanel mainPanel,
			frequencyPanel, externalPanel, buttonPanel;
	private JButton applyButton, okButton, advanceButton, cancelButton;
	/**
	 * Refreshed from the tree selection on every call to basicSettingsDialog. addressString is its
	 * three-digit zero-padded form, which every register query and write below passes as the
	 * device address.
	 */
	private int address;
	private String addressString;
	/**
	 * Indexes 0, 1 and 2 are the selectable step sizes. Index 3 is a blank entry that the read
	 * path selects for the two-bit code 11 and that setReg6 refuses to write.
	 */
	private JComboBox stepSizeComboBox;
	private JPanel frequencySelectionPanel;
	/**
	 * Frequency fields hold decimal hertz, and the selection field is parsed as hex in
	 * validateFrequencyNo; the hop count and gain fields are parsed as decimal.
	 */
	private JTextField noOfFrequencyStepsTextfield,
			frequency0Textfield, frequency1Textfield, frequency2Textfield,
			frequency3Textfield, frequency4Textfield, frequency5Textfield,
			frequency6Textfield, frequency7Textfield, frequencySelectionTextfield,
			gainControlTextfield;
	/**
	 * Each box stands for one bit of register 6.
	 */
	private JCheckBox externalFreqCheckBox, externalTriggerCheckBox,
			modulatorCheckBox;
	
	/**
	 * -1 means no register 6 value has been decoded yet, and refreshBasicSettingsDialog refuses to
	 * show the dialog while it stays -1. Once getReg6 sets it, it is not reset, so a later failed
	 * read keeps the last decoded index.
	 */
	private int stepSize = -1;
	/**
	 * Decoded register contents as display strings, filled by the get methods and copied into the
	 * widgets. An empty string marks a failed or missing reply.
	 */
	private String frequencyNo = "", gainControl = "", externalFrequency = "",
			externalTrigger = "", modulator = "", frequency0 = "", frequency1 = "",
			frequency2 = "", frequency3 = "", frequency4 = "", frequency5 = "",
			frequency6 = "", frequency7 = "", externalHops = "";
	/**
	 * Scratch text for the message dialogs; each validator overwrites both before showing a
	 * dialog.
	 */
	private String messageToBeDisplayedRaw = "", errorDialogTitle = "";
	/**
	 * Shared result of a write pass. storeSettingInVelnoTor sets it to 1, and any setter that
	 * rejects input or throws sets it to 0. Within a pass only the save-and-restore in setReg6
	 * sets it back to 1.
	 */
	private int status = 1;

	/**
	 * Only fixes the module's descriptive metadata and records the revision, option and port it
	 * was created with; no device I/O happens until the dialog is opened. The register strings
	 * used below run from 00 to 35, which fits the 36 registers declared here.
	 */
	public COM_4001(String revision_in, String option_in, int responseCameFromPort_in) {
		blockID = "COM4001";
		velnoTorDescriptiveName = "Dual-band 915 MHz / 2.4 GHz RF quadrature modulator & frequency synthesizer";
		numberOfRegisters = 36;
		numberOfStatusRegisters = 2;
		canUpdateFirmware = false;
		noOfSectors = 0;

		velnoTorPlatform = ImportantConstants.COM4001;
		hasBasicSettings = true;
		revision = revision_in;
		option = option_in;
		responseCameFromPort = responseCameFromPort_in;
	}

	public void basicSettingsDialog() {
		// Read on every call, not just the first, so reopening the dialog after another node is
		// selected talks to the newly selected address.
		address = SetupTree.getAddressOfSelectedNode();
		addressString = MiscUsefulMethods.zeroPadNumber(address, 3);

		// The widget tree is built only when no dialog exists yet; later calls skip straight to
		// the refresh. HIDE_ON_CLOSE keeps the window object alive for reuse.
		if (basicSettingsDialog == null) {
			basicSettingsDialog = new JDialog(MainFrame.mainFrame,
					blockID + " "
							+ velnoTorDescriptiveName + " Basic Settings", false);
			basicSettingsDialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

			// Create the main layout for this dialog
			mainPanel = new JPanel();
			mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
			basicSettingsDialog.getContentPane().add(mainPanel);

			// ---- frequencyPanel ---- //
			frequencyPanel = new JPanel();
			frequencyPanel.setBorder(new TitledBorder(new EtchedBorder()));
			// Thirteen sub-panels go into this seven-row grid, so GridLayout computes (13 + 7 - 1)
			// / 7 = 2 columns and fills them row by row in add order. The selection row and
			// frequency 0 share the first row, frequency 7 and the step size share the fifth, and
			// the modulator box sits alone in the last. Adding or removing a panel here reshuffles
			// that layout.
			frequencyPanel.setLayout(new GridLayout(7, 1));
			mainPanel.add(frequencyPanel);
			// ---- externalPanel ---- //
			externalPanel = new JPanel();
			externalPanel.setBorder(new TitledBorder(new EtchedBorder()));
			// Holds exactly the trigger box and the hop-count row, one per grid row.
			externalPanel.setLayout(new GridLayout(2, 1));
			mainPanel.add(externalPanel);
			// ---- buttonPanel ---- //
			buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
			mainPanel.add(buttonPanel);
			
			// ---- Frequency selection panel ---- //
			frequencySelectionPanel = new JPanel();
			frequencySelectionPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequencySelectionLabel = new JLabel("Frequency Selection:",
					SwingConstants.LEFT);
			frequencySelectionPanel.add(frequencySelectionLabel);
			frequencyPanel.add(frequencySelectionPanel);
			// Two columns are enough for the single frequency-number digit 0 to 7.
			frequencySelectionTextfield = new JTextField(2);
			frequencySelectionTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			frequencySelectionPanel.add(frequencySelectionTextfield);
			
			// ---- Frequency 0 panel ---- //
			final JPanel frequency0Panel = new JPanel();
			frequency0Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequency0Label = new JLabel("Frequency 0:", SwingConstants.LEFT);
			frequency0Panel.add(frequency0Label);
			frequencyPanel.add(frequency0Panel);
			// Ten columns fit a ten-digit hertz value such as 2500000000.
			frequency0Textfield = new JTextField(10);
			frequency0Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
			frequency0Panel.add(frequency0Textfield);
			JLabel hz0Label = new JLabel("Hz");
			frequency0Panel.add(hz0Label);
			
			// ---- Frequency 1 panel ---- //
			final JPanel frequency1Panel = new JPanel();
			frequency1Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequency1Label = new JLabel("Frequency 1:", SwingConstants.LEFT);
			frequency1Panel.add(frequency1Label);
			frequencyPanel.add(frequency1Panel);
			frequency1Textfield = new JTextField(10);
			frequency1Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
			frequency1Panel.add(frequency1Textfield);
			JLabel hz1Label = new JLabel("Hz");
			frequency1Panel.add(hz1Label);
			
			// ---- Frequency 2 panel ---- //
			final JPanel frequency2Panel = new JPanel();
			frequency2Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequency2Label = new JLabel("Frequency 2:", SwingConstants.LEFT);
			frequency2Panel.add(frequency2Label);
			frequencyPanel.add(frequency2Panel);
			frequency2Textfield = new JTextField(10);
			frequency2Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
			frequency2Panel.add(frequency2Textfield);
			JLabel hz2Label = new JLabel("Hz");
			frequency2Panel.add(hz2Label);
			
			// ---- Frequency 3 panel ---- //
			final JPanel frequency3Panel = new JPanel();
			frequency3Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequency3Label = new JLabel("Frequency 3:", SwingConstants.LEFT);
			frequency3Panel.add(frequency3Label);
			frequencyPanel.add(frequency3Panel);
			frequency3Textfield = new JTextField(10);
			frequency3Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
			frequency3Panel.add(frequency3Textfield);
			JLabel hz3Label = new JLabel("Hz");
			frequency3Panel.add(hz3Label);
			
			// ---- Frequency 4 panel ---- //
			final JPanel frequency4Panel = new JPanel();
			frequency4Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequency4Label = new JLabel("Frequency 4:", SwingConstants.LEFT);
			frequency4Panel.add(frequency4Label);
			frequencyPanel.add(frequency4Panel);
			frequency4Textfield = new JTextField(10);
			frequency4Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
			frequency4Panel.add(frequency4Textfield);
			JLabel hz4Label = new JLabel("Hz");
			frequency4Panel.add(hz4Label);
			
			// ---- Frequency 5 panel ---- //
			final JPanel frequency5Panel = new JPanel();
			frequency5Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequency5Label = new JLabel("Frequency 5:", SwingConstants.LEFT);
			frequency5Panel.add(frequency5Label);
			frequencyPanel.add(frequency5Panel);
			frequency5Textfield = new JTextField(10);
			frequency5Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
			frequency5Panel.add(frequency5Textfield);
			JLabel hz5Label = new JLabel("Hz");
			frequency5Panel.add(hz5Label);
			
			// ---- Frequency 6 panel ---- //
			final JPanel frequency6Panel = new JPanel();
			frequency6Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequency6Label = new JLabel("Frequency 6:", SwingConstants.LEFT);
			frequency6Panel.add(frequency6Label);
			frequencyPanel.add(frequency6Panel);
			frequency6Textfield = new JTextField(10);
			frequency6Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
			frequency6Panel.add(frequency6Textfield);
			JLabel hz6Label = new JLabel("Hz");
			frequency6Panel.add(hz6Label);
			
			// ---- Frequency 7 panel ---- //
			final JPanel frequency7Panel = new JPanel();
			frequency7Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequency7Label = new JLabel("Frequency 7:", SwingConstants.LEFT);
			frequency7Panel.add(frequency7Label);
			frequencyPanel.add(frequency7Panel);
			frequency7Textfield = new JTextField(10);
			frequency7Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
			frequency7Panel.add(frequency7Textfield);
			JLabel hz7Label = new JLabel("Hz");
			frequency7Panel.add(hz7Label);
			
			// ---- Step size selection panel ---- //
			final JPanel stepSizePanel = new JPanel();
			stepSizePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel stepSizeLabel = new JLabel("Step Size:", SwingConstants.LEFT);
			stepSizePanel.add(stepSizeLabel);
			frequencyPanel.add(stepSizePanel);
			final JPanel stepSizeComboBoxPanel = new JPanel(new BorderLayout());
			stepSizeComboBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			stepSizeComboBox = new JComboBox();
			stepSizeComboBoxPanel.add(stepSizeComboBox);
			stepSizePanel.add(stepSizeComboBoxPanel);
			// Order matters here. The selected index is what getReg6 stores and what setReg6 and
			// integerFrequency map to a step code or divisor, so reordering entries changes the
			// bits written to register 6.
			final String [] stepSizeOptions = {"100 KHz", "31.25 KHz", "25 KHz", "    "};
			for (int i = 0; i < stepSizeOptions.length; i++) {
				stepSizeComboBox.addItem(stepSizeOptions[i]);
			}
			
			// ---- Gain Control panel ---- //
			final JPanel gainControlPanel = new JPanel();
			gainControlPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel gainControlLabel = new JLabel("Gain Control:", SwingConstants.LEFT);
			gainControlPanel.add(gainControlLabel);
			frequencyPanel.add(gainControlPanel);
			// Takes a decimal gain of 0 to 1023, the range setReg4And5 enforces.
			gainControlTextfield = new JTextField(8);
			gainControlTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			gainControlPanel.add(gainControlTextfield);
			
			// ---- 10 MHz External frequency panel ---- //
			final JPanel externalFreqCheckBoxPanel = new JPanel();
			externalFreqCheckBoxPanel
					.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			externalFreqCheckBox = new JCheckBox(
					"10 MHz External Frequency Reference");
			externalFreqCheckBoxPanel.add(externalFreqCheckBox);
			frequencyPanel.add(externalFreqCheckBoxPanel);
			
			// ---- Modulator ON panel ---- //
			final JPanel modulatorCheckBoxPanel = new JPanel();
			modulatorCheckBoxPanel
					.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			modulatorCheckBox = new JCheckBox("Modulator On");
			modulatorCheckBoxPanel.add(modulatorCheckBox);
			frequencyPanel.add(modulatorCheckBoxPanel);
			
			// ---- External trigger ON panel ---- //
			final JPanel externalTriggerCheckBoxPanel = new JPanel();
			externalTriggerCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5,
					5, 0, 5));
			externalTriggerCheckBox = new JCheckBox("External Trigger");
			externalTriggerCheckBoxPanel.add(externalTriggerCheckBox);
			externalPanel.add(externalTriggerCheckBoxPanel);
			
			// ---- No of external frequency hops panel ---- //			
			final JPanel noOfFrequencyStepsPanel = new JPanel();
			noOfFrequencyStepsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel noOfFrequencyStepsLabel = new JLabel(
					"Number of Frequency Hopping Steps:", SwingConstants.LEFT);
			noOfFrequencyStepsPanel.add(noOfFrequencyStepsLabel);
			externalPanel.add(noOfFrequencyStepsPanel);
			// Decimal hop count, checked against 1 to 8 only while the external trigger box is
			// ticked.
			noOfFrequencyStepsTextfield = new JTextField(2);
			noOfFrequencyStepsTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			noOfFrequencyStepsPanel.add(noOfFrequencyStepsTextfield);
			
			// Shared preferred width for all four buttons.
			final int horizButtonSize = 75;
			// ---- Apply button ---- //
			applyButton = new JButton("Apply");
			applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(applyButton);
			// Apply writes the settings but leaves the dialog open.
			applyButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// MainFrame.aButtonIsAlreadyPressed is an application-wide busy flag. A click
					// while it is set is dropped, and it is cleared only in finished, so two write
					// passes cannot overlap.
					if (MainFrame.aButtonIsAlreadyPressed == false) {
						MainFrame.aButtonIsAlreadyPressed = true;
						// construct holds the work and finished releases the busy flag, so the
						// flag stays set until finished has run.
						final SwingWorker swingWorker = new SwingWorker() {

							@Override
							public Object construct() {
								// false means a successful pass leaves the dialog open and moves
								// focus back to the selection field.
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
			// ---- Ok button ---- //
			okButton = new JButton("Ok");
			okButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(okButton);
			// Ok runs the same write pass and hides the dialog only when every setter left status
			// at 1.
			okButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (MainFrame.aButtonIsAlreadyPressed == false) {
						MainFrame.aButtonIsAlreadyPressed = true;
						final SwingWorker swingWorker = new SwingWorker() {

							@Override
							public Object construct() {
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
			// ---- Advance button ---- //
			advanceButton = new JButton("Advanced");
			advanceButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(advanceButton);
			// Guarded by the same busy flag as Apply and Ok.
			advanceButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (MainFrame.aButtonIsAlreadyPressed == false) {
						MainFrame.aButtonIsAlreadyPressed = true;
						final SwingWorker swingWorker = new SwingWorker() {

							@Override
							public Object construct() {
								// treeNodeArray is indexed by the selected address minus one, so
								// node addresses are taken as starting at 1.
								SetupTree.treeNodeArray[SetupTree
								                        .getAddressOfSelectedNode() - 1]
								                                                        .createAndShowSettingsDialog();
								// Open the VelnoTor_Module settings dialog and
								// hide this basic settings dialog.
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
			// ---- Cancel button ---- //
			cancelButton = new JButton("Cancel");
			cancelButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(cancelButton);
			// Cancel writes nothing and skips the busy flag. Edited fields are overwritten by the
			// next successful refresh.
			cancelButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					basicSettingsDialog.setVisible(false);
				}
			});
			// pack must come before centering, because getWidth and getHeight return the packed
			// size. On a 1920 by 1080 screen, a 600 by 400 dialog lands at (660, 340).
			basicSettingsDialog.pack();
			basicSettingsDialog.setResizable(true);

			// Center the dialog on the screen.
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth()) / 2);
			int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight()) / 2);
			basicSettingsDialog.setLocation(x, y);
		}
		
		// Fill in the settings in the dialog.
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
				gainControlTextfield.setText(gainControl);
				// stepSize is 0 to 3 here, since the refresh check rejects -1.
				stepSizeComboBox.setSelectedIndex(stepSize);
				// matches with the pattern "1" holds only when the whole string is exactly 1, so
				// an empty or 0 bit clears the box.
				if(externalFrequency.matches("1")) {
					externalFreqCheckBox.setSelected(true);
				}
				else {
					externalFreqCheckBox.setSelected(false);
				}
				if(modulator.matches("1")) {
					modulatorCheckBox.setSelected(true);
				}
				else {
					modulatorCheckBox.setSelected(false);
				}
				if(externalTrigger.matches("1")) {
					externalTriggerCheckBox.setSelected(true);
				}
				else {
					externalTriggerCheckBox.setSelected(false);
				}
				noOfFrequencyStepsTextfield.setText(externalHops);
			} catch (final Exception e) {
				MiscUsefulMethods.handleException(e, basicSettingsDialog);
			}
			// Shown even if filling a widget threw, since that error is only reported through
			// handleException.
			basicSettingsDialog.setVisible(true);
		}
	}
	// end of method basicSettingsDialog()

	private void settingsExecute(boolean okWasPressed) {
		// storeSettingInVelnoTor returns the status field. On 0 the dialog stays as it is, and the
		// failing setter has already shown its own message.
		if (storeSettingInVelnoTor() > 0) {
			if (okWasPressed == true) {
				basicSettingsDialog.setVisible(false);
			} else {
				frequencySelectionTextfield.requestFocus();
			}
		}
	}
	// end of method settingsExecute(boolean)

	private int refreshBasicSettingsDialog() {
		// Read values from registers in COM4001.
		
		try {
			// Each getter stores its decoded result in a field rather than returning it, so
			// success is judged afterwards by looking for empty strings and the -1 step size.
			// Every getter queries its own registers, so the order of the reads does not affect
			// decoding.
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
			// matches("") is true only for the empty string. gainControl is not part of this test,
			// so a failed gain read still opens the dialog, with an empty gain field.
			if (frequency0.matches("") 
					|| frequency1.matches("")
					|| frequency2.matches("")
					|| frequency3.matches("")
					|| frequency4.matches("")
					|| frequency5.matches("")
					|| frequency6.matches("")
					|| frequency7.matches("")
					|| frequency1.matches("")
					|| stepSize == -1
					|| externalFrequency.matches("")
					|| externalHops.matches("")) 
			{
				return 0;
			}
		} catch (final Exception e) {
			// Any exception from a query is treated like an empty reply, and the dialog is not
			// shown.
			return 0;
		}
		basicSettingsDialog.repaint();
		return 1;
	}

	//end of method refreshBasicSettingsDialog()

	private int storeSettingInVelnoTor() { // Store the settings to the COM4001	
		// Write to registers in COM4001.
		status = 1;
		// Every setter runs even after an earlier one failed, and registers already written stay
		// written, so a rejected field can leave the device with part of the new settings. The
		// frequency setters must run before setReg6, because they rewrite the frequency fields
		// with rounded values and validateFrequencyNo then checks the selected field for "0". For
		// example, with 100 kHz steps, typing 50000 rounds to 0, and a selection pointing at that
		// field is refused.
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
			setReg4And5(addressString);
			setExternalHopSteps(addressString);
		} catch (final Exception e) {
			// Only reached by exceptions that a setter does not catch itself; the frequency,
			// register 6, gain and hop setters each have their own catch.
			return 0;
		}
		return status;
	}

	// end of method storeSettingInVelnoTor()

	private void getReg4And5(String addressString) {
		// Read value from register 4 & 5 in COM4001.
		String reg4 = "", reg5 = "";
		// Both registers are queried before either reply is checked.
		final String register4HexValue = ComPortAndLAN.queryRegister(addressString,
				"04");
		final String register5HexValue = ComPortAndLAN.queryRegister(addressString,
				"05");
		// An empty register 4 reply clears the gain at once. A conversion error leaves reg4 empty,
		// and the next test turns that into an empty gain as well.
		if (register4HexValue.length() != 0) {
			try {
				reg4 = MiscUsefulMethods.convHexStringToBinString(register4HexValue);
				reg4 = MiscUsefulMethods.zeroPadNumber(reg4, 8);
			} catch (final Exception e) {
			}
		} else {
			gainControl = "";
		}
		// Register 4 must have decoded, because its eight bits form the low part of the gain.
		if (register5HexValue.length() != 0 && reg4.length() != 0) {
			try {
				reg5 = MiscUsefulMethods.convHexStringToBinString(register5HexValue);
				reg5 = MiscUsefulMethods.zeroPadNumber(reg5, 8);
				// The 10-bit gain is the two low bits of register 5 followed by all eight bits of
				// register 4. Replies 01 and 2C give 01 followed by 00101100, which is 0100101100
				// or 300; replies 03 and FF give 1023.
				gainControl = ""
					+ Integer.parseInt(reg5.substring(6, 8) + reg4, 2);
			} catch (final Exception e) {
				gainControl = "";
			}
		} else {
			gainControl = "";
		}
	}

	// end of method getReg4And5(String)

	private void getReg6(String addressString) {
		// Read value from register 6 on COM4001.
		String reg6 = "";
		final String registerHexValue = ComPortAndLAN.queryRegister(addressString,
				"06");
		// Register 6 packs five settings into one byte, read with index 0 as the top bit. Bits 0
		// to 2 are the frequency number, bits 3 and 4 the step-size code, then one bit each for
		// modulator, external trigger and external reference. For example, A9 is 10101001, giving
		// frequency number 5, step code 01 (index 1), modulator 0, trigger 0 and reference 1.
		if (registerHexValue.length() != 0) {
			try {	
				// If conversion or parsing throws, the empty catch leaves the earlier values of
				// these fields in place.
				reg6 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
				reg6 = MiscUsefulMethods.zeroPadNumber(reg6, 8);
				frequencyNo = "" + Integer.parseInt(reg6.substring(0, 3), 2);
				// The four two-bit codes map to combo indexes 0 to 3 in the same order; 11 selects
				// the blank entry.
				if (reg6.substring(3, 5).matches("00")) {
					stepSize = 0;
				} else if (reg6.substring(3, 5).matches("01")) {
					stepSize = 1;
				} else if (reg6.substring(3, 5).matches("10")) {
					stepSize = 2;
				} else if (reg6.substring(3, 5).matches("11")) {
					stepSize = 3;
				}
				modulator = reg6.substring(5, 6);
				externalTrigger = reg6.substring(6, 7);
				externalFrequency = reg6.substring(7, 8);
			} catch (final Exception e) {
			}
		} else {
			// An empty reply clears the four strings but leaves stepSize at its last value.
			frequencyNo = "";
			modulator = "";
			externalTrigger = "";
			externalFrequency = "";
		}
	}

	// end of method getReg6(String)

	private void getExternalHopSteps(String addressString) {
		// Read value from register 35 on COM4001.
		final String registerHexValue = ComPortAndLAN.queryRegister(addressString,
				"35");
		// Register 35 holds the hop count as hex and it is shown in decimal, so a reply of 0A
		// becomes 10.
		if (registerHexValue.length() != 0) {
			try {
				externalHops = "" + Integer.parseInt(registerHexValue, 16);
			} catch (final Exception e) {
				externalHops = "";
			}
		} else {
			externalHops = "";
		}
	}

	// end of method getExternalHopSteps(String)

	private void getFrequency0(String addressString) {
		// Read value from all registers for frequency 0 on COM4001.
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "03");
		// Frequency 0 is a 32-bit value spread over registers 03 down to 00, read most significant
		// byte first and joined as hex digits before a single parse. An empty reply clears the
		// string, and because each later step also needs a non-empty string, one missing byte
		// leaves the whole frequency empty. The joining relies on every reply carrying two hex
		// digits.
		if (registerHexValue.length() != 0) {
			frequency0 = registerHexValue;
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
				// For example, replies 36, 89, CA and C0 join to 3689CAC0, parsed as 915000000 Hz.
				// Long is needed because values such as 2.4 GHz exceed the int range.
				frequency0 = "" + Long.parseLong(frequency0, 16);
			} catch (final Exception e) {
				frequency0 = "";
			}
		} else {
			frequency0 = "";
		}
	}

	// end of method getFrequency0(String)

	private void getFrequency1(String addressString) {
		// Read value from all registers for frequency 1 on COM4001.
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "10");
		// Same scheme as frequency 0, on registers 10 down to 07, with register 10 holding the top
		// byte.
		if (registerHexValue.length() != 0) {
			frequency1 = registerHexValue;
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
			} catch (final Exception e) {
				frequency1 = "";
			}
		} else {
			frequency1 = "";
		}
	}

	// end of method getFrequency1(String)

	private void getFrequency2(String addressString) {
		// Read value from all registers for frequency 2 on COM4001.
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "14");
		// Same scheme as frequency 0, on registers 14 down to 11.
		if (registerHexValue.length() != 0) {
			frequency2 = registerHexValue;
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
			} catch (final Exception e) {
				frequency2 = "";
			}
		} else {
			frequency2 = "";
		}
	}

	// end of method getFrequency2(String)

	private void getFrequency3(String addressString) {
		// Read value from all registers for frequency 3 on COM4001.
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "18");
		// Same scheme as frequency 0, on registers 18 down to 15.
		if (registerHexValue.length() != 0) {
			frequency3 = registerHexValue;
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
			} catch (final Exception e) {
				frequency3 = "";
			}
		} else {
			frequency3 = "";
		}
	}

	// end of method getFrequency3(String)

	private void getFrequency4(String addressString) {
		// Read value from all registers for frequency 4 on COM4001.
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "22");
		// Same scheme as frequency 0, on registers 22 down to 19.
		if (registerHexValue.length() != 0) {
			frequency4 = registerHexValue;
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
			} catch (final Exception e) {
				frequency4 = "";
			}
		} else {
			frequency4 = "";
		}
	}

	// end of method getFrequency4(String)

	private void getFrequency5(String addressString) {
		// Read value from all registers for frequency 5 on COM4001.
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "26");
		// Same scheme as frequency 0, on registers 26 down to 23.
		if (registerHexValue.length() != 0) {
			frequency5 = registerHexValue;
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
			} catch (final Exception e) {
				frequency5 = "";
			}
		} else {
			frequency5 = "";
		}
	}

	// end of method getFrequency5(String)

	private void getFrequency6(String addressString) {
		// Read value from all registers for frequency 6 on COM4001.
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "30");
		// Same scheme as frequency 0, on registers 30 down to 27.
		if (registerHexValue.length() != 0) {
			frequency6 = registerHexValue;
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
			} catch (final Exception e) {
				frequency6 = "";
			}
		} else {
			frequency6 = "";
		}
	}

	// end of method getFrequency6(String)

	private void getFrequency7(String addressString) {
		// Read value from all registers for frequency 7 on COM4001.
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "34");
		// Same scheme as frequency 0, on registers 34 down to 31. With 04 to 06 and 35, the eight
		// frequency groups account for every register from 00 to 35.
		if (registerHexValue.length() != 0) {
			frequency7 = registerHexValue;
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
			} catch (final Exception e) {
				frequency7 = "";
			}
		} else {
			frequency7 = "";
		}
	}

	// end of method getFrequency7(String)

	private void setReg4And5(String addressString) {
		// Write value to register 4 & 5 on COM4001.
		String reg4Value = "", reg5Value = "", tempGainControl = "", reg5 = "";
		// Register 5 is queried first because its upper six bits must be written back unchanged;
		// an empty reply treats them as zeros.
		String register5HexValue = "";
		register5HexValue = ComPortAndLAN.queryRegister(addressString, "05");
		try {
			// The parse sits inside the outer try, so empty or non-numeric gain text ends in the
			// valid-gain message with status 0 and no write.
			final int gain = Integer.parseInt(gainControlTextfield.getText());
			// The 10-bit gain is split over two registers; the upper 6 bits of
			// register 5 are kept as read.
			if (register5HexValue.length() != 0) {
				try {
					reg5 = MiscUsefulMethods
							.convHexStringToBinString(register5HexValue);
					reg5 = MiscUsefulMethods.zeroPadNumber(reg5, 8);
				} catch (final Exception e) {
				}
			} else {
				reg5 = "00000000";
			}
			// For example, gain 300 pads to 0100101100. With register 5 read as FC (11111100), the
			// kept upper bits 111111 plus 01 give 11111101, written as FD, and the low eight bits
			// 00101100 go to register 4 as 2C.
			if (gain >= 0 && gain <= 1023) {
				// *** Register 5 ***
				tempGainControl = Integer.toBinaryString(gain);
				tempGainControl = MiscUsefulMethods.zeroPadNumber(tempGainControl, 10);
				reg5Value = reg5.substring(0, 6) + tempGainControl.substring(0, 2);
				reg5Value = MiscUsefulMethods.convBinStringToHexString(reg5Value)
						.toUpperCase();
				reg5Value = MiscUsefulMethods.zeroPadNumber(reg5Value, 2);
				// *** Register 4 ***
				reg4Value = tempGainControl.substring(2, 10);
				reg4Value = MiscUsefulMethods.convBinStringToHexString(reg4Value)
						.toUpperCase();
				reg4Value = MiscUsefulMethods.zeroPadNumber(reg4Value, 2);
				// Register 4 is written before register 5; on the out-of-range path below neither
				// is written.
				ComPortAndLAN.setRegister(addressString, "04", reg4Value);
				ComPortAndLAN.setRegister(addressString, "05", reg5Value);
			} else { // gain outside of a 0-1023 range.
				messageToBeDisplayedRaw = "Please select a gain between 0 and 1023.";
				errorDialogTitle = "Gain Control Error";
				JOptionPane.showMessageDialog(basicSettingsDialog,
						messageToBeDisplayedRaw, errorDialogTitle,
						JOptionPane.ERROR_MESSAGE);
				gainControlTextfield.requestFocus();
				status = 0;
			}
		} catch (final Exception e) {
			messageToBeDisplayedRaw = "Please select a valid gain value.";
			errorDialogTitle = "Gain Control Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			gainControlTextfield.requestFocus();
			status = 0;
		}
	}

	// end of method setReg4And5(String)

	private void setReg6(String addressString) {
		// Write value to register 6 on COM4001.
		String tempStepSize = "", tempFreqNo = "", tempExTrig = "", tempExFreq = "", tempModulator = "", regValue = "";

		// Builds the register 6 byte from the widgets in the bit order getReg6 decodes. The step
		// code is checked first, so the blank entry (index 3) or no selection stops here with
		// status 0 and nothing written.
		if (externalFreqCheckBox.isSelected()) {
			tempExFreq = "1";
		} else {
			tempExFreq = "0";
		}
		if (stepSizeComboBox.getSelectedIndex() == 0) {
			tempStepSize = "00";
		} else if (stepSizeComboBox.getSelectedIndex() == 1) {
			tempStepSize = "01";
		} else if (stepSizeComboBox.getSelectedIndex() == 2) {
			tempStepSize = "10";
		} else {
			messageToBeDisplayedRaw = "Please select a valid Step Size.";
			errorDialogTitle = "Undetermined Step Size";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			stepSizeComboBox.requestFocus();
			status = 0;
			return;
		}
		tempFreqNo = frequencySelectionTextfield.getText();
		// status may already be 0 from a frequency setter. It is saved and set to 1 so that only
		// validateFrequencyNo can clear it, then restored, so a passing check does not hide that
		// earlier failure: saved 0, check passes, status goes back to 0.
		final int statusBeforeCheck = status;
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
		try {
			// The selection digit is converted to binary and the five flag bits are appended. With
			// the selection converting to three digits, 5 gives 101 + 01 + 0 + 0 + 1 = 10101001,
			// written as A9, the same byte getReg6 decodes back.
			regValue = MiscUsefulMethods.convHexStringToBinString(tempFreqNo);
			regValue += tempStepSize + tempModulator + tempExTrig + tempExFreq;
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue)
					.toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			ComPortAndLAN.setRegister(addressString, "06", regValue);
		} catch (final Exception e) {
			status = 0;
		}
	}

	// end of method setReg6(String)

	private void setExternalHopSteps(String addressString) {
		// Write value to register 35 on COM4001.
		String regValue = "";
		try {
			// validateExternalFrequencyHops enforces 1 to 8 only when the trigger box is ticked;
			// otherwise any decimal passes, and for example 20 is written as 14. It shows its own
			// dialog, so here only focus and status are set.
			if (validateExternalFrequencyHops(noOfFrequencyStepsTextfield.getText()) == 0) {
				noOfFrequencyStepsTextfield.requestFocus();
				status = 0;
				return;
			}
			// The typed decimal count is converted to hex, padded to two characters and sent as
			// the register 35 value.
			regValue = MiscUsefulMethods.zeroPadNumber(Integer.toHexString(Integer.parseInt(
					noOfFrequencyStepsTextfield.getText(), 10)), 2).toUpperCase();
			ComPortAndLAN.setRegister(addressString, "35", regValue);
		} catch (final Exception e) {
			status = 0;
		}
	}

	// end of method setExternalHopSteps(String)

	private void setFrequency0(String addressString) {
		// Write value to all registers for frequency 0 on COM4001.
		String regValue = "";
		try {
			// Ensure frequency is on step size.
			regValue = MiscUsefulMethods.zeroPadNumber(
					frequency0Textfield.getText(), 9);
			long regValueLong = Long.parseLong(regValue);
			regValueLong = integerFrequency(regValueLong);

			// validateFrequency only warns about an out-of-range value and returns 1, so writing
			// continues; it returns 0 and clears status only for text that is not a decimal
			// number.
			if (validateFrequency(frequency0Textfield.getText()) == 0) {
				frequency0Textfield.requestFocus();
			}
			// The field is rewritten with the rounded value before the size check, so it shows the
			// value actually used. setReg6 later tests the selected field against this rounded
			// text.
			frequency0Textfield.setText(regValueLong + "");
			// Four registers hold 32 bits, so anything above 4294967295 stops here with status 0
			// and no register written.
			if (regValueLong > 0xFFFFFFFFL) {
				status = 0;
				return;
			}
			// Long.toHexString gives lowercase digits without leading zeros, hence the padding to
			// eight and toUpperCase. For example, 915050000 at 100 kHz steps rounds to 915000000,
			// hex 3689cac0, written as C0 to 00, CA to 01, 89 to 02 and 36 to 03, least
			// significant byte first.
			regValue = Long.toHexString(regValueLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			ComPortAndLAN.setRegister(addressString, "00", regValue.substring(6, 8)
					.toUpperCase());
			ComPortAndLAN.setRegister(addressString, "01", regValue.substring(4, 6)
					.toUpperCase());
			ComPortAndLAN.setRegister(addressString, "02", regValue.substring(2, 4)
					.toUpperCase());
			ComPortAndLAN.setRegister(addressString, "03", regValue.substring(0, 2)
					.toUpperCase());
		} catch (final Exception e) {
			status = 0;
		}
	}

	// end of method setFrequency0(String)

	private void setFrequency1(String addressString) {
		// Write value to all registers for frequency 1 on COM4001.
		String regValue = "";
		// Same steps as setFrequency0; the bytes go to registers 07 (least significant) through
		// 10.
		try {

			// Ensure frequency is on step size.
			regValue = MiscUsefulMethods.zeroPadNumber(
					frequency1Textfield.getText(), 9);
			long regValueLong = Long.parseLong(regValue);
			regValueLong = integerFrequency(regValueLong);

			if (validateFrequency(frequency1Textfield.getText()) == 0) {
				frequency1Textfield.requestFocus();
			}
			frequency1Textfield.setText(regValueLong + "");
			if (regValueLong > 0xFFFFFFFFL) {
				status = 0;
				return;
			}
			regValue = Long.toHexString(regValueLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			ComPortAndLAN.setRegister(addressString, "07", regValue.substring(6, 8)
					.toUpperCase());
			ComPortAndLAN.setRegister(addressString, "08", regValue.substring(4, 6)
					.toUpperCase());
			ComPortAndLAN.setRegister(addressString, "09", regValue.substring(2, 4)
					.toUpperCase());
			ComPortAndLAN.setRegister(addressString, "10", regValue.substring(0, 2)
					.toUpperCase());
		} catch (final Exception e) {
			status = 0;
		}
	}

	// end of method setFrequency1(String)

	private void setFrequency2(String addressString) {
		// Write value to all registers for frequency 2 on COM4001.
		String regValue = "";
		// Same steps as setFrequency0; the bytes go to registers 11 (least significant) through
		// 14.
		try {

			// Ensure frequency is on step size.
			regValue = MiscUsefulMethods.zeroPadNumber(
					frequency2Textfield.getText(), 9);
			long regValueLong = Long.parseLong(regValue);
			regValueLong = integerFrequency(regValueLong);

			if (validateFrequency(frequency2Textfield.getText()) == 0) {
				frequency2Textfield.requestFocus();
			}
			frequency2Textfield.setText(regValueLong + "");
			if (regValueLong > 0xFFFFFFFFL) {
				status = 0;
				return;
			}
			regValue = Long.toHexString(regValueLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			ComPortAndLAN.setRegister(addressString, "11", regValue.substring(6, 8)
					.toUpperCase());
			ComPortAndLAN.setRegister(addressString, "12", regValue.substring(4, 6)
					.toUpperCase());
			ComPortAndLAN.setRegister(addressString, "13", regValue.substring(2, 4)
					.toUpperCase());
			ComPortAndLAN.setRegister(addressString, "14", regValue.substring(0, 2)
					.toUpperCase());
		} catch (final Exception e) {
			status = 0;
		}
	}

	// end of method setFrequency2(String)

	private void setFrequency3(String addressString) {
		// Write value to all registers for frequency 3 on COM4001.
		String regValue = "";
		// Same steps as setFrequency0; the bytes go to registers 15 (least significant) through
		// 18.
		try {

			// Ensure frequency is on step size.
			regValue = MiscUsefulMethods.zeroPadNumber(
					frequency3Textfield.getText(), 9);
			long regValueLong = Long.parseLong(regValue);
			regValueLong = integerFrequency(regValueLong);

			if (validateFrequency(frequency3Textfield.getText()) == 0) {
				frequency3Textfield.requestFocus();
			}
			frequency3Textfield.setText(regValueLong + "");
			if (regValueLong > 0xFFFFFFFFL) {
				status = 0;
				return;
			}
			regValue = Long.toHexString(regValueLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			ComPortAndLAN.setRegister(addressString, "15", regValue.substring(6, 8)
					.toUpperCase());
			ComPortAndLAN.setRegister(addressString, "16", regValue.substring(4, 6)
					.toUpperCase());
			ComPortAndLAN.setRegister(addressString, "17", regValue.substring(2, 4)
					.toUpperCase());
			ComPortAndLAN.setRegister(addressString, "18", regValue.substring(0, 2)
					.toUpperCase());
		} catch (final Exception e) {
			status = 0;
		}
	}

	// end of method setFrequency3(String)

	private void setFrequency4(String addressString) {
		// Write value to all registers for frequency 4 on COM4001.
		String regValue = "";
		// Same steps as setFrequency0; the bytes go to registers 19 (least significant) through
		// 22.
		try {

			// Ensure frequency is on step size.
			regValue = MiscUsefulMethods.zeroPadNumber(
					frequency4Textfield.getText(), 9);
			long regValueLong = Long.parseLong(regValue);
			regValueLong = integerFrequency(regValueLong);

			if (validateFrequency(frequency4Textfield.getText()) == 0) {
				frequency4Textfield.requestFocus();
			}
			frequency4Textfield.setText(regValueLong + "");
			if (regValueLong > 0xFFFFFFFFL) {
				status = 0;
				return;
			}
			regValue = Long.toHexString(regValueLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			ComPortAndLAN.setRegister(addressString, "19", regValue.substring(6, 8)
					.toUpperCase());
			ComPortAndLAN.setRegister(addressString, "20", regValue.substring(4, 6)
					.toUpperCase());
			ComPortAndLAN.setRegister(addressString, "21", regValue.substring(2, 4)
					.toUpperCase());
			ComPortAndLAN.setRegister(addressString, "22", regValue.substring(0, 2)
					.toUpperCase());
		} catch (final Exception e) {
			status = 0;
		}
	}

	// end of method setFrequency4(String)

	private void setFrequency5(String addressString) {
		// Write value to all registers for frequency 5 on COM4001.
		String regValue = "";
		// Same steps as setFrequency0; the bytes go to registers 23 (least significant) through
		// 26.
		try {

			// Ensure frequency is on step size.
			regValue = MiscUsefulMethods.zeroPadNumber(
					frequency5Textfield.getText(), 9);
			long regValueLong = Long.parseLong(regValue);
			regValueLong = integerFrequency(regValueLong);

			if (validateFrequency(frequency5Textfield.getText()) == 0) {
				frequency5Textfield.requestFocus();
			}
			frequency5Textfield.setText(regValueLong + "");
			if (regValueLong > 0xFFFFFFFFL) {
				status = 0;
				return;
			}
			regValue = Long.toHexString(regValueLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			ComPortAndLAN.setRegister(addressString, "23", regValue.substring(6, 8)
					.toUpperCase());
			ComPortAndLAN.setRegister(addressString, "24", regValue.substring(4, 6)
					.toUpperCase());
			ComPortAndLAN.setRegister(addressString, "25", regValue.substring(2, 4)
					.toUpperCase());
			ComPortAndLAN.setRegister(addressString, "26", regValue.substring(0, 2)
					.toUpperCase());
		} catch (final Exception e) {
			status = 0;
		}
	}

	// end of method setFrequency5(String)

	private void setFrequency6(String addressString) {
		// Write value to all registers for frequency 6 on COM4001.
		String regValue = "";
		// Same steps as setFrequency0; the bytes go to registers 27 (least significant) through
		// 30.
		try {

			// Ensure frequency is on step size.
			regValue = MiscUsefulMethods.zeroPadNumber(
					frequency6Textfield.getText(), 9);
			long regValueLong = Long.parseLong(regValue);
			regValueLong = integerFrequency(regValueLong);

			if (validateFrequency(frequency6Textfield.getText()) == 0) {
				frequency6Textfield.requestFocus();
			}
			frequency6Textfield.setText(regValueLong + "");
			if (regValueLong > 0xFFFFFFFFL) {
				status = 0;
				return;
			}
			regValue = Long.toHexString(regValueLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			ComPortAndLAN.setRegister(addressString, "27", regValue.substring(6, 8)
					.toUpperCase());
			ComPortAndLAN.setRegister(addressString, "28", regValue.substring(4, 6)
					.toUpperCase());
			ComPortAndLAN.setRegister(addressString, "29", regValue.substring(2, 4)
					.toUpperCase());
			ComPortAndLAN.setRegister(addressString, "30", regValue.substring(0, 2)
					.toUpperCase());
		} catch (final Exception e) {
			status = 0;
		}
	}

	// end of method setFrequency6(String)

	private void setFrequency7(String addressString) {
		// Write value to all registers for frequency 7 on COM4001.
		String regValue = "";
		// Same steps as setFrequency0; the bytes go to registers 31 (least significant) through
		// 34.
		try {

			// Ensure frequency is on step size.
			regValue = MiscUsefulMethods.zeroPadNumber(
					frequency7Textfield.getText(), 9);
			long regValueLong = Long.parseLong(regValue);
			regValueLong = integerFrequency(regValueLong);

			if (validateFrequency(frequency7Textfield.getText()) == 0) {
				frequency7Textfield.requestFocus();
			}
			frequency7Textfield.setText(regValueLong + "");
			if (regValueLong > 0xFFFFFFFFL) {
				status = 0;
				return;
			}
			regValue = Long.toHexString(regValueLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			ComPortAndLAN.setRegister(addressString, "31", regValue.substring(6, 8)
					.toUpperCase());
			ComPortAndLAN.setRegister(addressString, "32", regValue.substring(4, 6)
					.toUpperCase());
			ComPortAndLAN.setRegister(addressString, "33", regValue.substring(2, 4)
					.toUpperCase());
			ComPortAndLAN.setRegister(addressString, "34", regValue.substring(0, 2)
					.toUpperCase());
		} catch (final Exception e) {
			status = 0;
		}
	}

	// end of method setFrequency7(String)

	private void validateFrequencyNo(String frequencySelectionString) {
		// The selection is parsed as hex, so digits 0 to 7 read the same as in decimal, while a
		// letter such as A parses to 10 and fails the range test. The method reports only through
		// status and never sets it to 1; setReg6 handles the reset.
		int frequencySelection;
		try {
			frequencySelection = Integer.parseInt(frequencySelectionString, 16);
			if (frequencySelection < 0 || frequencySelection > 7) {
				messageToBeDisplayedRaw = "Please select a frequency number between 0 and 7.";
				errorDialogTitle = "Incorrect frequency number selection";
				JOptionPane.showMessageDialog(basicSettingsDialog,
						messageToBeDisplayedRaw, errorDialogTitle,
						JOptionPane.ERROR_MESSAGE);
				status = 0;
				return;
			}
		} catch (final Exception e) {
			messageToBeDisplayedRaw = "Please select an integer between 0 and 7.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			status = 0;
			return;
		}
		// A selection pointing at a frequency field whose text is exactly 0 is refused. Since the
		// frequency setters run first, this includes values that were rounded down to 0.
		if (frequencySelection == 0 && frequency0Textfield.getText().matches("0")
				|| frequencySelection == 1 && frequency1Textfield.getText().matches("0")
				|| frequencySelection == 2 && frequency2Textfield.getText().matches("0")
				|| frequencySelection == 3 && frequency3Textfield.getText().matches("0")
				|| frequencySelection == 4 && frequency4Textfield.getText().matches("0")
				|| frequencySelection == 5 && frequency5Textfield.getText().matches("0")
				|| frequencySelection == 6 && frequency6Textfield.getText().matches("0")
				|| frequencySelection == 7 && frequency7Textfield.getText().matches("0")) {
			messageToBeDisplayedRaw = "Please select a non-zero frequency.";
			errorDialogTitle = "Frequency error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			frequencySelectionTextfield.requestFocus();
			status = 0;
			return;
		}
	}

	// end of method validateFrequencyNo(String)

	private int validateFrequency(String frequencyString) {
		// Accepts 0 or a value in 902000000 to 928000000 or 2025000000 to 2500000000 Hz. For
		// 915000000 the outer bounds and the 928 MHz bound both hold; 1500000000 lies inside the
		// outer bounds but fails both inner ones. An out-of-range value gets a warning but still
		// returns 1; only unparseable text returns 0 and clears status.
		long frequency;
		try {
			frequency = Long.parseLong(frequencyString, 10);
			if (frequency == 0
					|| frequency >= 902000000 && frequency <= 2500000000L
					&& (frequency <= 928000000 || frequency >= 2025000000L)) { // zero,
				// 902-928 MHz or 2025-2500 MHz.
				return 1;
			} else {
				messageToBeDisplayedRaw = "Please select frequency between 902-928 MHz or 2025-2500 MHz.";
				errorDialogTitle = "Frequency selection out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog,
						messageToBeDisplayedRaw, errorDialogTitle,
						JOptionPane.WARNING_MESSAGE);
				return 1;
			}
		} catch (final Exception e) {
			messageToBeDisplayedRaw = "Please select a decimal number.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			status = 0;
			return 0;
		}
	}

	// end of method validateFrequency(String)

	private int validateExternalFrequencyHops(String externalfrequencyHopsString) {
		// The text is parsed before the trigger box is checked, so empty or non-numeric text fails
		// even with the trigger off. The method never touches status; setExternalHopSteps sets it
		// when this returns 0.
		int externalfrequencyHops;
		try {
			externalfrequencyHops = Integer.parseInt(externalfrequencyHopsString, 10);
			if (externalTriggerCheckBox.isSelected() == true) {
				if (externalfrequencyHops >= 1 && externalfrequencyHops <= 8) {
					return 1;
				} else {
					messageToBeDisplayedRaw = "Please select Number of external frequency hops between 1 and 8.";
					errorDialogTitle = "Incorrect number of external frequency hops";
					JOptionPane.showMessageDialog(basicSettingsDialog,
							messageToBeDisplayedRaw, errorDialogTitle,
							JOptionPane.WARNING_MESSAGE);
					return 0;
				}
			} else {
				return 1;
			}
		} catch (final Exception e) {
			messageToBeDisplayedRaw = "Please select a decimal number.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return 0;
		}
	}

	// end of method validateExternalFrequencyHops(String)

	private long integerFrequency(long regValueLong) {
		// Ensure frequency is on step size.
		if (stepSizeComboBox.getSelectedIndex() == 0) { // 100KHz
			// Integer division truncates, so a frequency is rounded down to a whole number of
			// steps: at 31.25 kHz, 915020000 / 31250 is 29280, giving 915000000. With the blank
			// entry or no selection the value is returned unchanged.
			regValueLong = (regValueLong / 100000) * 100000;
		} else if (stepSizeComboBox.getSelectedIndex() == 1) { // 31.25KHz
			regValueLong = (regValueLong / 31250) * 31250;
		} else if (stepSizeComboBox.getSelectedIndex() == 2) { // 25KHz
			regValueLong = (regValueLong / 25000) * 25000;
		} // else step size not yet selected
		return regValueLong;
	}

} // end of class COM_4001
