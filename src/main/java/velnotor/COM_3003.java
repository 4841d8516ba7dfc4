/*
 * Shows and applies the basic settings of one receiver module, reached through a hardware address
 * taken from the setup tree. basicSettingsDialog builds the dialog on its first call. Each call
 * then reads the module's registers through ComPortAndLAN into string fields, copies them into the
 * widgets, and shows the dialog only if every checked read produced a value. Ok and Apply run
 * settingsExecute, which validates the fields and stops at the first bad one. It then writes eight
 * 32-bit frequencies as four byte registers each, plus the packed control registers 06, 04 and 35.
 * The address string is set by basicSettingsDialog and reused by every later read and write, so
 * that call must come first.
 */
package velnotor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;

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
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

class COM_3003 extends VelnoTor_Module {
	// Basic Settings components
	private JPanel mainPanel;
	private JPanel frequencyPanel;
	private JPanel externalPanel;
	private JPanel buttonPanel;
	private JButton applyButton;
	private JButton okButton;
	private JButton advanceButton;
	private JButton cancelButton;
	// Hardware Dependent Values
	private int address;
	/**
	 * Three-digit zero-padded form of address. It is recomputed on every open and passed to every
	 * register query and write below.
	 */
	private String addressString;
	/**
	 * The selected index equals the binary value of the two-bit step code kept in register 06.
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
	/**
	 * Holds the frequency slot number, 0 to 7, that is packed into the top three bits of register
	 * 06.
	 */
	private JTextField frequencySelectionTextfield;
	private JCheckBox externalFreqCheckBox;
	private JCheckBox externalTriggerCheckBox;
	// Register values
	private int stepSize = -1;
	/**
	 * Decimal text 0 to 7 taken from the top three bits of register 06. It is not part of the
	 * refresh validity check.
	 */
	private String frequencyNo = "";
	/**
	 * Single character taken from the lowest bit of register 04. It stays empty until the first
	 * successful read.
	 */
	private String externalFrequency = "";
	/**
	 * Single character taken from position 6 of the binary string of register 06.
	 */
	private String externalTrigger = "";
	/**
	 * Decimal Hz text after a complete read. Until the lowest register answers, it holds the
	 * concatenated hex replies instead.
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
	 * Decimal text of the register 35 value, or empty if it has never been read.
	 */
	private String externalHops = "";
	
	/**
	 * Constructor
	 * 
	 */
	public COM_3003(String revision_in, String option_in, int responseCameFromPort_in) {
		// blockID
		blockID = "COM3003";
		// descriptive name
		velnoTorDescriptiveName = "L-band [1500 - 1740 MHz] Receiver";
		// The register names used below run from 00 to 35 in decimal, which is 36 names.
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

	/**
	 * 
	 * This method creates and displays the 'Basic Settings' dialog
	 * associated with the node selected in the configuration tree
	 * 
	 */
	public void basicSettingsDialog() {
		// Get the address of the selected node in the tree
		address = SetupTree.getAddressOfSelectedNode();
		// turn 'address' into a string (zeropadded to needed number of digits)
		addressString = MiscUsefulMethods.zeroPadNumber(address, 3);
		// Create the 'Basic Settings' dialog
		if (basicSettingsDialog == null) {
			// The dialog is built only when the field is still null. Later calls reuse the same
			// widgets and go straight to the refresh further down.
			basicSettingsDialog = new JDialog(MainFrame.mainFrame, blockID
					+ " " + velnoTorDescriptiveName + " Basic Settings", false); // non-modal dialog
			// Closing hides the dialog rather than disposing it, so the instance, its widgets and
			// their listeners survive for the next open.
			basicSettingsDialog
					.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
			mainPanel = new JPanel();
			mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
			basicSettingsDialog.getContentPane().add(mainPanel);
			frequencyPanel = new JPanel();
			frequencyPanel
					.setBorder(new TitledBorder(new EtchedBorder()));
			// Eleven rows, added in this order below: the selection row, the eight frequency rows,
			// the step-size row and the reference checkbox row.
			frequencyPanel.setLayout(new GridLayout(11, 1));
			mainPanel.add(frequencyPanel);
			externalPanel = new JPanel();
			externalPanel
					.setBorder(new TitledBorder(new EtchedBorder()));
			// Only the trigger checkbox and the hop-count row are added, and the row count is
			// fixed at 2, so GridLayout lays them out as two rows of one column.
			externalPanel.setLayout(new GridLayout(2, 2));
			mainPanel.add(externalPanel);
			buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
			mainPanel.add(buttonPanel);

			frequencySelectionPanel = new JPanel();
			frequencySelectionPanel
					.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequencySelectionLabel = new JLabel("Frequency Selection:",
					JLabel.LEFT);
			frequencySelectionPanel.add(frequencySelectionLabel);
			frequencyPanel.add(frequencySelectionPanel);
			// The text is parsed as hex by validateFrequencyNo and passed to setReg6 as the top
			// three bits of register 06.
			frequencySelectionTextfield = new JTextField(2);
			frequencySelectionTextfield
					.setHorizontalAlignment(JTextField.RIGHT);
			frequencySelectionPanel.add(frequencySelectionTextfield);

			JPanel frequency0Panel = new JPanel();
			frequency0Panel
					.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequency0Label = new JLabel("Frequency 0:",
					JLabel.LEFT);
			frequency0Panel.add(frequency0Label);
			frequencyPanel.add(frequency0Panel);
			// Frequencies are entered as whole Hz in decimal text. Fourteen columns leave room for
			// the ten digits of 1740000000.
			frequency0Textfield = new JTextField(14);
			frequency0Textfield.setHorizontalAlignment(JTextField.RIGHT);
			frequency0Panel.add(frequency0Textfield);
			JLabel hz0Label = new JLabel("Hz");
			frequency0Panel.add(hz0Label);

			JPanel frequency1Panel = new JPanel();
			frequency1Panel
					.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequency1Label = new JLabel("Frequency 1:",
					JLabel.LEFT);
			frequency1Panel.add(frequency1Label);
			frequencyPanel.add(frequency1Panel);
			frequency1Textfield = new JTextField(14);
			frequency1Textfield.setHorizontalAlignment(JTextField.RIGHT);
			frequency1Panel.add(frequency1Textfield);
			JLabel hz1Label = new JLabel("Hz");
			frequency1Panel.add(hz1Label);

			JPanel frequency2Panel = new JPanel();
			frequency2Panel
					.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequency2Label = new JLabel("Frequency 2:",
					JLabel.LEFT);
			frequency2Panel.add(frequency2Label);
			frequencyPanel.add(frequency2Panel);
			frequency2Textfield = new JTextField(14);
			frequency2Textfield.setHorizontalAlignment(JTextField.RIGHT);
			frequency2Panel.add(frequency2Textfield);
			JLabel hz2Label = new JLabel("Hz");
			frequency2Panel.add(hz2Label);

			JPanel frequency3Panel = new JPanel();
			frequency3Panel
					.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequency3Label = new JLabel("Frequency 3:",
					JLabel.LEFT);
			frequency3Panel.add(frequency3Label);
			frequencyPanel.add(frequency3Panel);
			frequency3Textfield = new JTextField(14);
			frequency3Textfield.setHorizontalAlignment(JTextField.RIGHT);
			frequency3Panel.add(frequency3Textfield);
			JLabel hz3Label = new JLabel("Hz");
			frequency3Panel.add(hz3Label);

			JPanel frequency4Panel = new JPanel();
			frequency4Panel
					.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequency4Label = new JLabel("Frequency 4:",
					JLabel.LEFT);
			frequency4Panel.add(frequency4Label);
			frequencyPanel.add(frequency4Panel);
			frequency4Textfield = new JTextField(14);
			frequency4Textfield.setHorizontalAlignment(JTextField.RIGHT);
			frequency4Panel.add(frequency4Textfield);
			JLabel hz4Label = new JLabel("Hz");
			frequency4Panel.add(hz4Label);

			JPanel frequency5Panel = new JPanel();
			frequency5Panel
					.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequency5Label = new JLabel("Frequency 5:",
					JLabel.LEFT);
			frequency5Panel.add(frequency5Label);
			frequencyPanel.add(frequency5Panel);
			frequency5Textfield = new JTextField(14);
			frequency5Textfield.setHorizontalAlignment(JTextField.RIGHT);
			frequency5Panel.add(frequency5Textfield);
			JLabel hz5Label = new JLabel("Hz");
			frequency5Panel.add(hz5Label);

			JPanel frequency6Panel = new JPanel();
			frequency6Panel
					.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequency6Label = new JLabel("Frequency 6:",
					JLabel.LEFT);
			frequency6Panel.add(frequency6Label);
			frequencyPanel.add(frequency6Panel);
			frequency6Textfield = new JTextField(14);
			frequency6Textfield.setHorizontalAlignment(JTextField.RIGHT);
			frequency6Panel.add(frequency6Textfield);
			JLabel hz6Label = new JLabel("Hz");
			frequency6Panel.add(hz6Label);

			JPanel frequency7Panel = new JPanel();
			frequency7Panel
					.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel frequency7Label = new JLabel("Frequency 7:",
					JLabel.LEFT);
			frequency7Panel.add(frequency7Label);
			frequencyPanel.add(frequency7Panel);
			frequency7Textfield = new JTextField(14);
			frequency7Textfield.setHorizontalAlignment(JTextField.RIGHT);
			frequency7Panel.add(frequency7Textfield);
			JLabel hz7Label = new JLabel("Hz");
			frequency7Panel.add(hz7Label);

			JPanel stepSizePanel = new JPanel();
			stepSizePanel
					.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel stepSizeLabel = new JLabel("Step Size:",
					JLabel.LEFT);
			stepSizePanel.add(stepSizeLabel);
			frequencyPanel.add(stepSizePanel);
			JPanel stepSizeComboBoxPanel = new JPanel(
					new BorderLayout());
			stepSizeComboBoxPanel.setBorder(BorderFactory
					.createEmptyBorder(5, 5, 5, 5));
			stepSizeComboBox = new JComboBox();
			stepSizeComboBoxPanel.add(stepSizeComboBox);
			stepSizePanel.add(stepSizeComboBoxPanel);
			// The combo index equals the two-bit code in register 06: 0 is 00, 1 is 01, 2 is 10.
			// The blank fourth entry at index 3 is what a read of 11 selects.
			// storeSettingInVelnoTor refuses to write while that entry is selected.
			String[] stepSizeOptions = { "100 KHz", "31.25 KHz", "25 KHz",
					"    " };
			for (int i = 0; i < stepSizeOptions.length; i++) {
				stepSizeComboBox.addItem(stepSizeOptions[i]);
			}

			JPanel externalFreqCheckBoxPanel = new JPanel();
			externalFreqCheckBoxPanel.setBorder(BorderFactory
					.createEmptyBorder(5, 5, 0, 5));
			// Its state maps to the lowest bit of register 04, both when read by getReg4 and when
			// written by setReg4.
			externalFreqCheckBox = new JCheckBox("10 MHz External Frequency Reference");
			externalFreqCheckBoxPanel.add(externalFreqCheckBox);
			frequencyPanel.add(externalFreqCheckBoxPanel);

			JPanel externalTriggerCheckBoxPanel = new JPanel();
			externalTriggerCheckBoxPanel.setBorder(BorderFactory
					.createEmptyBorder(5, 5, 0, 5));
			// Its state maps to position 6 of the register 06 bit string. Ticking it also turns on
			// the 1 to 8 range check on the hop count.
			externalTriggerCheckBox = new JCheckBox("External Trigger");
			externalTriggerCheckBoxPanel.add(externalTriggerCheckBox);
			externalPanel.add(externalTriggerCheckBoxPanel);

			JPanel noOfFrequencyStepsPanel = new JPanel();
			noOfFrequencyStepsPanel.setBorder(BorderFactory.createEmptyBorder(
					5, 5, 0, 5));
			JLabel noOfFrequencyStepsLabel = new JLabel(
					"Number of Frequency Hopping Steps:",
					JLabel.LEFT);
			noOfFrequencyStepsPanel.add(noOfFrequencyStepsLabel);
			externalPanel.add(noOfFrequencyStepsPanel);
			noOfFrequencyStepsTextfield = new JTextField(2);
			noOfFrequencyStepsTextfield.setHorizontalAlignment(JTextField.RIGHT);
			noOfFrequencyStepsPanel.add(noOfFrequencyStepsTextfield);

			// Make all the main dialog buttons the same size
			int horizButtonSize = 75;
			applyButton = new JButton("Apply");
			applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(applyButton);
			// Apply writes the settings but keeps the dialog open. The busy flag lives on
			// MainFrame, not on this dialog. It is set before the worker starts and cleared in
			// finished(), so clicks that arrive while an operation is running are dropped rather
			// than queued.
			applyButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (!MainFrame.aButtonIsAlreadyPressed) {
						MainFrame.aButtonIsAlreadyPressed = true;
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
			okButton = new JButton("Ok");
			okButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(okButton);
			// Uses the same busy-flag guard as Apply. Passing true makes settingsExecute hide the
			// dialog once validation has passed and the writes have run.
			okButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (!MainFrame.aButtonIsAlreadyPressed) {
						MainFrame.aButtonIsAlreadyPressed = true;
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
			advanceButton = new JButton("Advanced");
			advanceButton
					.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(advanceButton);
			// Opens the full settings dialog of the node that is selected now and hides this one.
			// treeNodeArray is indexed by address minus one, so address 1 maps to element 0. The
			// address is looked up again here instead of being taken from the address field.
			advanceButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (!MainFrame.aButtonIsAlreadyPressed) {
						MainFrame.aButtonIsAlreadyPressed = true;
						SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {
								(SetupTree.treeNodeArray[SetupTree
										.getAddressOfSelectedNode() - 1])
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
			cancelButton = new JButton("Cancel");
			cancelButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(cancelButton);
			// Cancel only hides the dialog: nothing is written, and because no worker runs it
			// neither checks nor sets the busy flag. Edits stay in the widgets until a later
			// successful refresh overwrites them.
			cancelButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					basicSettingsDialog.setVisible(false);
				}
			});
			basicSettingsDialog.pack();
			basicSettingsDialog.setResizable(true);
			// Centres the packed dialog on the screen, once, at creation. For a 1920 x 1080 screen
			// and a 500 x 600 dialog the corner lands at (710, 240). Later opens keep the position
			// the dialog was last left at.
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth()) / 2);
			int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight()) / 2);
			basicSettingsDialog.setLocation(x, y);
		}
		// The widgets are filled and the dialog made visible only when the register read succeeds.
		// On failure, a hidden dialog stays hidden and an open one keeps its current contents.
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
				// stepSize is 0 to 3 here because refresh rejects -1. A register code of 11
				// therefore selects the blank entry, which forces the user to pick a real step
				// size before storing.
				stepSizeComboBox.setSelectedIndex(stepSize);
				// matches requires the whole string to equal 1. The readers store a single
				// character, so only a set bit ticks the box. An externalTrigger still empty from
				// an unread register leaves its box unticked.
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
				MiscUsefulMethods.handleException(e, basicSettingsDialog);
			}
			basicSettingsDialog.setVisible(true);
		}
	}

	/**
	 * This method is run by clicking the Ok or Apply buttons on the Basic Settings dialog
	 * 
	 * @params okWasPressed - true = Ok was pressed, false = Apply was pressed
	 */
	private void settingsExecute(boolean okWasPressed) {
		// When storing fails, nothing is hidden or refocused here, because the validators have
		// already shown their message and focused the field. After a successful Apply, focus
		// returns to the selection field.
		if (storeSettingInVelnoTor() > 0) {
			if (okWasPressed) {
				basicSettingsDialog.setVisible(false);
			} else {
				frequencySelectionTextfield.requestFocus();
			}
		}
	}

	/**
	 * This method retrieves the settings from the hardware and
	 * uses them to repaint the 'Basic Settings' dialog
	 * 
	 * @returns status 1 = dialog refreshed ok, 0 = error
	 */
	private int refreshBasicSettingsDialog() {
		// Reads happen in this order: the eight frequencies, then register 35, register 06 and
		// register 04. Each getter stores into its field instead of returning a checked value.
		int status = 1;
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
			// If any value read is invalid don't try to set anything on the screen
			// and return 0 as the status
			if (frequency0.matches("") || frequency1.matches("")
					|| frequency2.matches("") || frequency3.matches("")
					|| frequency4.matches("") || frequency5.matches("")
					|| frequency6.matches("") || frequency7.matches("")
					|| frequency1.matches("") || stepSize == -1
					|| externalFrequency.matches("")
					|| externalHops.matches("")) {
				// Returns 0 without repainting when any checked value still holds its initial
				// empty text or -1. The getters never clear a field before reading, so on later
				// opens a value read earlier stays in place when a query now returns nothing.
				return 0;
			}
		} catch (Exception e) {
			// Exceptions that escape the getters' own handlers end up here. The user sees them
			// through handleException, and the caller then leaves the dialog unshown.
			status = 0;
			MiscUsefulMethods.handleException(e, basicSettingsDialog);
		}
		if (status > 0) {
			basicSettingsDialog.repaint();
		}
		return status;
	}

	/**
	 * This method sends new settings in the 'Basic Settings' dialog back
	 * to the hardware
	 * 
	 * @returns status 1 = new setting stored ok, 0 = error
	 */
	private int storeSettingInVelnoTor() {
		// Validation runs in screen order: frequencies 0 to 7, then the selection, the step size
		// and the hop count. It returns at the first check that yields 0, after focusing that
		// field. Out-of-range warnings from validateFrequency do not stop it.
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";
		int status = 1;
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
		// Validate the step size selection
		if ((stepSizeComboBox.getSelectedIndex() == 3)) {
			messageToBeDisplayedRaw = "Please select a Step Size.";
			errorDialogTitle = "Undetermined Step Size";
			JOptionPane.showMessageDialog(basicSettingsDialog,
					messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			stepSizeComboBox.requestFocus();
			return 0;
		}
		if (validateExternalFrequencyHops(noOfFrequencyStepsTextfield.getText()) == 0) {
			noOfFrequencyStepsTextfield.requestFocus();
			return 0;
		}
		try {
			// status is still 1 here, because every failed check returned early. The setters catch
			// their own exceptions, so a failed write inside one of them does not stop the later
			// writes and is not reported through status.
			if (status > 0) {
				setFrequency0(addressString);
				setFrequency1(addressString);
				setFrequency2(addressString);
				setFrequency3(addressString);
				setFrequency4(addressString);
				setFrequency5(addressString);
				setFrequency6(addressString);
				setFrequency7(addressString);
				// Register 06 is written after the frequencies. setReg6 reads the selection text,
				// step size and trigger directly from the widgets.
				setReg6(addressString);
				setReg4(addressString);
				setExternalHopSteps(addressString);
			}
		} catch (Exception e) {
			status = 0;
			MiscUsefulMethods.handleException(e, basicSettingsDialog);
		}
		return status;
	}

//Start: Getters ----------------------------------------------------------------------------------
	
	private void getReg4(String addressString) {
		// Initialize the local String containing the reg value
		String reg4 = "";
		// Query the hardware
		String registerHexValue = ComPortAndLAN.queryRegister(addressString,
				"04");
		// If hardware queried successfully ...
		if (registerHexValue.length() != 0) {
			// ... decode the value read
			try {
				// Parses the hex reply as an int and renders it in binary without leading zeros.
				// Padding to eight digits makes index 7 always the lowest bit. For example, a
				// reply of 01 gives 1, padded to 00000001, so externalFrequency becomes 1. A
				// non-hex reply throws and leaves externalFrequency as it was.
				reg4 = Integer.toBinaryString(Integer
						.parseInt(registerHexValue, 16));
				reg4 = MiscUsefulMethods.zeroPadNumber(reg4, 8);
				externalFrequency = reg4.substring(7, 8); // external freq reference
			} catch (Exception e) {
				//do nothing
			}
		}
	}

	/**
	 * Register 06 packs three fields into one byte, read as eight binary characters with index 0
	 * as the highest bit. Indices 0 to 2 hold the frequency number, 3 to 4 the step code and 6 the
	 * trigger flag. For hex 6A, padded to 01101010, the frequency number is 011 = 3, the code 01
	 * gives stepSize 1 and the trigger character is 1.
	 */
	private void getReg6(String addressString) {
		// Initialize the local String containing the reg value
		String reg6 = "";
		// Query the hardware
		String registerHexValue = ComPortAndLAN.queryRegister(addressString,
				"06");
		// If hardware queried successfully ...
		if (registerHexValue.length() != 0) {
			// ... decode the value read
			try {
				// Convert the HEX string read from the hardware to a String of binary digits
				reg6 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
				// Pad with leading zeros to 8 bits
				reg6 = MiscUsefulMethods.zeroPadNumber(reg6, 8);
				// Each two-character code maps to the combo index of the same binary value. Text
				// matching none of the four leaves stepSize unchanged.
				if (reg6.substring(3, 5).matches("00")) {
					stepSize = 0;
				} else if (reg6.substring(3, 5).matches("01")) {
					stepSize = 1;
				} else if (reg6.substring(3, 5).matches("10")) {
					stepSize = 2;
				} else if (reg6.substring(3, 5).matches("11")) {
					stepSize = 3;
				}
				externalTrigger = reg6.substring(6, 7); // external trigger
				// The three high bits are parsed in base 2 and stored as decimal text, so the
				// selection field shows 0 to 7.
				frequencyNo = "" + Integer.parseInt(reg6.substring(0, 3), 2);
			} catch (Exception e) {
				//do nothing
			}
		}
	}

	/**
	 * A reply of 08 gives 8, and 0C gives 12. On an empty or non-hex reply, externalHops keeps its
	 * previous text, which is also what is returned.
	 */
	private String getExternalHopSteps(String addressString) {
		// Query the hardware
		String registerHexValue = ComPortAndLAN.queryRegister(addressString,
				"35");
		// If hardware queried successfully ...
		if (registerHexValue.length() != 0) {
			// ... decode the value read
			try {
				// Register 35 is read as hex, matching setExternalHopSteps, which converts the
				// decimal text to hex before writing it.
				externalHops = ""
						+ Integer.parseInt(registerHexValue, 16);
			} catch (Exception e) {
				//do nothing
			}
		}
		return externalHops;
	}

	/**
	 * Builds the 32-bit value from registers 03, 02, 01 and 00, highest byte first, by joining
	 * their hex replies and parsing once at the end. For 1600000000 Hz the registers hold 5F, 5E,
	 * 10 and 00, which join to 5F5E1000. If 03 returns nothing, the method stops and keeps the
	 * previous value. An empty middle reply simply contributes no digits to the join.
	 */
	private String getFrequency0(String addressString) {
		String registerHexValue = ComPortAndLAN.queryRegister(addressString,
				"03");
		if (registerHexValue.length() != 0) {
			frequency0 = registerHexValue + "";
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
			// Convert HEX string to an int
			try {
				// 1740000000 Hz is below Integer.MAX_VALUE (2147483647), so in-band values parse.
				// A joined value above 7FFFFFFF throws, and the field keeps the hex text.
				frequency0 = Integer.parseInt(frequency0, 16) + "";
			} catch (Exception e) {
				//do nothing
			}
		}
		return frequency0;
	}

	/**
	 * Same scheme as getFrequency0, using registers 10, 09, 08 and 07, highest byte first. From
	 * slot 1 on, each slot uses four consecutive decimal register names: slot 1 uses 07 to 10, and
	 * slot 7 uses 31 to 34.
	 */
	private String getFrequency1(String addressString) {
		String registerHexValue = ComPortAndLAN.queryRegister(addressString,
				"10");
		if (registerHexValue.length() != 0) {
			frequency1 = registerHexValue + "";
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
			// Convert HEX string to an int
			try {
				frequency1 = Integer.parseInt(frequency1, 16) + "";
			} catch (Exception e) {
				//do nothing
			}
		}
		return frequency1;
	}

	/**
	 * Same scheme, using registers 14 down to 11.
	 */
	private String getFrequency2(String addressString) {
		String registerHexValue = ComPortAndLAN.queryRegister(addressString,
				"14");
		if (registerHexValue.length() != 0) {
			frequency2 = registerHexValue + "";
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
			// Convert HEX string to an int
			try {
				frequency2 = Integer.parseInt(frequency2, 16) + "";
			} catch (Exception e) {
				//do nothing
			}
		}
		return frequency2;
	}

	/**
	 * Same scheme, using registers 18 down to 15.
	 */
	private String getFrequency3(String addressString) {
		String registerHexValue = ComPortAndLAN.queryRegister(addressString,
				"18");
		if (registerHexValue.length() != 0) {
			frequency3 = registerHexValue + "";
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
			// Convert HEX string to an int
			try {
				frequency3 = Integer.parseInt(frequency3, 16) + "";
			} catch (Exception e) {
				//do nothing
			}
		}
		return frequency3;
	}

	/**
	 * Same scheme, using registers 22 down to 19.
	 */
	private String getFrequency4(String addressString) {
		String registerHexValue = ComPortAndLAN.queryRegister(addressString,
				"22");
		if (registerHexValue.length() != 0) {
			frequency4 = registerHexValue + "";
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
			// Convert HEX string to an int
			try {
				frequency4 = Integer.parseInt(frequency4, 16) + "";
			} catch (Exception e) {
				//do nothing
			}
		}
		return frequency4;
	}

	/**
	 * Same scheme, using registers 26 down to 23.
	 */
	private String getFrequency5(String addressString) {
		String registerHexValue = ComPortAndLAN.queryRegister(addressString,
				"26");
		if (registerHexValue.length() != 0) {
			frequency5 = registerHexValue + "";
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
			// Convert HEX string to an int
			try {
				frequency5 = Integer.parseInt(frequency5, 16) + "";
			} catch (Exception e) {
				//do nothing
			}
		}
		return frequency5;
	}

	/**
	 * Same scheme, using registers 30 down to 27.
	 */
	private String getFrequency6(String addressString) {
		String registerHexValue = ComPortAndLAN.queryRegister(addressString,
				"30");
		if (registerHexValue.length() != 0) {
			frequency6 = registerHexValue + "";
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
			// Convert HEX string to an int
			try {
				frequency6 = Integer.parseInt(frequency6, 16) + "";
			} catch (Exception e) {
				//do nothing
			}
		}
		return frequency6;
	}

	/**
	 * Same scheme, using registers 34 down to 31.
	 */
	private String getFrequency7(String addressString) {
		String registerHexValue = ComPortAndLAN.queryRegister(addressString,
				"34");
		if (registerHexValue.length() != 0) {
			frequency7 = registerHexValue + "";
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
			// Convert HEX string to an int
			try {
				frequency7 = Integer.parseInt(frequency7, 16) + "";
			} catch (Exception e) {
				//do nothing
			}
		}
		return frequency7;
	}

//End: Getters ------------------------------------------------------------------------------------

//Start: Setters ----------------------------------------------------------------------------------
	
	private void setReg4(String addressString) {
		// Register 04 is sent only the reference bit, as 0 or 1 padded to two characters. The
		// other bits of that byte are written as zero.
		String regValue = "";
		if (externalFreqCheckBox.isSelected()) {
			regValue = "1";
		} else {
			regValue = "0";
		}
		try {
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			ComPortAndLAN.setRegister(addressString, "04", regValue);
		} catch (Exception e) {
			//do nothing
		}
	}

	/**
	 * Rebuilds the byte in the layout getReg6 reads. Take selection 3, step index 1 and trigger
	 * on: if the hex-to-binary helper yields 011 for 3, the bits are 01101010. The selection text
	 * is fed through the hex-to-binary helper, consistent with validateFrequencyNo parsing it as
	 * hex.
	 */
	private void setReg6(String addressString) {
		String tempStepSize = "";
		// tempStepSize stays empty for index 3, but storeSettingInVelnoTor rejects that index
		// before calling here.
		String tempFreqNo = "";
		String tempExTrig = "";
		String regValue = "";
		if (stepSizeComboBox.getSelectedIndex() == 0) {
			tempStepSize = "00";
		} else if (stepSizeComboBox.getSelectedIndex() == 1) {
			tempStepSize = "01";
		} else if (stepSizeComboBox.getSelectedIndex() == 2) {
			tempStepSize = "10";
		}
		tempFreqNo = frequencySelectionTextfield.getText();
		if (externalTriggerCheckBox.isSelected()) {
			tempExTrig = "1";
		} else {
			tempExTrig = "0";
		}
		try {
			// Bits: frequency number (3), step size (2), 0, external trigger, 0
			regValue = MiscUsefulMethods.convHexStringToBinString(tempFreqNo)
					+ tempStepSize + "0" + tempExTrig + "0";
			// Converted back to hex, uppercased and padded to two characters, so the bits 01101010
			// are sent as 6A.
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue)
					.toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			ComPortAndLAN.setRegister(addressString, "06", regValue);
		} catch (Exception e) {
			//do nothing
		}
	}

	/**
	 * For example, the text 8 becomes hex 8, padded to 08, and 12 becomes c, padded and uppercased
	 * to 0C. Non-decimal text throws and nothing is sent, but validateExternalFrequencyHops has
	 * already required decimal text.
	 */
	private void setExternalHopSteps(String addressString) {
		String regValue = "";
		try {
			// The decimal text from the field is converted to hex before it is sent.
			regValue = MiscUsefulMethods.zeroPadNumber(Integer.toHexString(Integer.parseInt(
					noOfFrequencyStepsTextfield.getText(), 10)), 2).toUpperCase();
			ComPortAndLAN.setRegister(addressString, "35", regValue);
		} catch (Exception e) {
			//do nothing
		}
	}

	/**
	 * Parses the decimal field and rounds the value down to the step size. It writes the rounded
	 * value back into the field, so the user sees what was sent, then splits its eight hex digits
	 * into four bytes. The low byte goes to register 00 first and the high byte to 03 last. For
	 * 1600000000 Hz, 5F5E1000 is sent as 00, 10, 5E and 5F. Padding the text to nine digits does
	 * not change the parsed value.
	 */
	private void setFrequency0(String addressString) {
		String regValue = "";
		try {
			regValue = MiscUsefulMethods.zeroPadNumber(frequency0Textfield.getText(), 9);
			int regValueInt = Integer.parseInt(regValue);
			regValueInt = integerFrequency(regValueInt);
			frequency0Textfield.setText(regValueInt+"");
			regValue = Integer.toHexString(regValueInt);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			ComPortAndLAN.setRegister(addressString, "00", regValue.substring(6,
					8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "01", regValue.substring(4,
					6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "02", regValue.substring(2,
					4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "03", regValue.substring(0,
					2).toUpperCase());
		} catch (Exception e) {
			//do nothing
		}
	}

	/**
	 * Same steps as setFrequency0, sending the low byte to register 07 and the high byte to
	 * register 10.
	 */
	private void setFrequency1(String addressString) {
		String regValue = "";
		try {
			regValue = MiscUsefulMethods.zeroPadNumber(frequency1Textfield.getText(), 9);
			int regValueInt = Integer.parseInt(regValue);
			regValueInt = integerFrequency(regValueInt);
			frequency1Textfield.setText(regValueInt+"");
			regValue = Integer.toHexString(regValueInt);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			ComPortAndLAN.setRegister(addressString, "07", regValue.substring(6,
					8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "08", regValue.substring(4,
					6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "09", regValue.substring(2,
					4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "10", regValue.substring(0,
					2).toUpperCase());
		} catch (Exception e) {
			//do nothing
		}
	}

	/**
	 * Same steps as setFrequency0, using registers 11 (low byte) to 14 (high byte).
	 */
	private void setFrequency2(String addressString) {
		String regValue = "";
		try {
			regValue = MiscUsefulMethods.zeroPadNumber(frequency2Textfield.getText(), 9);
			int regValueInt = Integer.parseInt(regValue);
			regValueInt = integerFrequency(regValueInt);
			frequency2Textfield.setText(regValueInt+"");
			regValue = Integer.toHexString(regValueInt);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			ComPortAndLAN.setRegister(addressString, "11", regValue.substring(6,
					8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "12", regValue.substring(4,
					6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "13", regValue.substring(2,
					4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "14", regValue.substring(0,
					2).toUpperCase());
		} catch (Exception e) {
			//do nothing
		}
	}

	/**
	 * Same steps as setFrequency0, using registers 15 (low byte) to 18 (high byte).
	 */
	private void setFrequency3(String addressString) {
		String regValue = "";
		try {
			regValue = MiscUsefulMethods.zeroPadNumber(frequency3Textfield.getText(), 9);
			int regValueInt = Integer.parseInt(regValue);
			regValueInt = integerFrequency(regValueInt);
			frequency3Textfield.setText(regValueInt+"");
			regValue = Integer.toHexString(regValueInt);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			ComPortAndLAN.setRegister(addressString, "15", regValue.substring(6,
					8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "16", regValue.substring(4,
					6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "17", regValue.substring(2,
					4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "18", regValue.substring(0,
					2).toUpperCase());
		} catch (Exception e) {
			//do nothing
		}
	}

	/**
	 * Same steps as setFrequency0, using registers 19 (low byte) to 22 (high byte).
	 */
	private void setFrequency4(String addressString) {
		String regValue = "";
		try {
			regValue = MiscUsefulMethods.zeroPadNumber(frequency4Textfield.getText(), 9);
			int regValueInt = Integer.parseInt(regValue);
			regValueInt = integerFrequency(regValueInt);
			frequency4Textfield.setText(regValueInt+"");
			regValue = Integer.toHexString(regValueInt);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			ComPortAndLAN.setRegister(addressString, "19", regValue.substring(6,
					8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "20", regValue.substring(4,
					6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "21", regValue.substring(2,
					4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "22", regValue.substring(0,
					2).toUpperCase());
		} catch (Exception e) {
			//do nothing
		}
	}

	/**
	 * Same steps as setFrequency0, using registers 23 (low byte) to 26 (high byte).
	 */
	private void setFrequency5(String addressString) {
		String regValue = "";
		try {
			regValue = MiscUsefulMethods.zeroPadNumber(frequency5Textfield.getText(), 9);
			int regValueInt = Integer.parseInt(regValue);
			regValueInt = integerFrequency(regValueInt);
			frequency5Textfield.setText(regValueInt+"");
			regValue = Integer.toHexString(regValueInt);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			ComPortAndLAN.setRegister(addressString, "23", regValue.substring(6,
					8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "24", regValue.substring(4,
					6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "25", regValue.substring(2,
					4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "26", regValue.substring(0,
					2).toUpperCase());
		} catch (Exception e) {
			//do nothing
		}
	}

	/**
	 * Same steps as setFrequency0, using registers 27 (low byte) to 30 (high byte).
	 */
	private void setFrequency6(String addressString) {
		String regValue = "";
		try {
			regValue = MiscUsefulMethods.zeroPadNumber(frequency6Textfield.getText(), 9);
			int regValueInt = Integer.parseInt(regValue);
			regValueInt = integerFrequency(regValueInt);
			frequency6Textfield.setText(regValueInt+"");
			regValue = Integer.toHexString(regValueInt);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			ComPortAndLAN.setRegister(addressString, "27", regValue.substring(6,
					8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "28", regValue.substring(4,
					6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "29", regValue.substring(2,
					4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "30", regValue.substring(0,
					2).toUpperCase());
		} catch (Exception e) {
			//do nothing
		}
	}

	/**
	 * Same steps as setFrequency0, using registers 31 (low byte) to 34 (high byte).
	 */
	private void setFrequency7(String addressString) {
		String regValue = "";
		try {
			regValue = MiscUsefulMethods.zeroPadNumber(frequency7Textfield.getText(), 9);
			int regValueInt = Integer.parseInt(regValue);
			regValueInt = integerFrequency(regValueInt);
			frequency7Textfield.setText(regValueInt+"");
			regValue = Integer.toHexString(regValueInt);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			ComPortAndLAN.setRegister(addressString, "31", regValue.substring(6,
					8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "32", regValue.substring(4,
					6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "33", regValue.substring(2,
					4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "34", regValue.substring(0,
					2).toUpperCase());
		} catch (Exception e) {
			//do nothing
		}
	}

//End: Setters ------------------------------------------------------------------------------------
	
	/**
	 * This method validates the frequency numbers entered
	 * and pops up a warning dialog if there are any problems
	 * 
	 * @params frequencySelectionString 
	 * @returns status 1 = good input, 0 = input invalid in some way
	 */
	private int validateFrequencyNo(String frequencySelectionString) {
		// The text is parsed in base 16, so digits 0 to 7 mean the same as in decimal. A to F
		// parse to 10 to 15 and get the range message, and non-hex or empty text gets the format
		// message. The chosen slot must also not hold the text 0, the one value validateFrequency
		// exempts from the band check.
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";
		int status = 1;
		int frequencySelection;
		try {
			frequencySelection = Integer.parseInt(frequencySelectionString, 16);
			if ((frequencySelection < 0) || (frequencySelection > 7)) {
				messageToBeDisplayedRaw = "Please select a frequency number between 0 and 7.";
				errorDialogTitle = "Incorrect frequency number selection";
				JOptionPane.showMessageDialog(basicSettingsDialog,
						messageToBeDisplayedRaw, errorDialogTitle,
						JOptionPane.ERROR_MESSAGE);
				return 0;
			}
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Please select an integer between 0 and 7.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog,
					messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			return 0;
		}
		// Only the selected slot's field is tested. The other seven may be zero.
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
			JOptionPane.showMessageDialog(basicSettingsDialog,
					messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			return 0;
		}
		return 1;
	}

	/**
	 * This method validates the text in the frequency textfields
	 * 
	 * @params frequencyString - String read from the frequency textfield
	 * @returns status 1 = good input, 0 = input invalid in some way
	 */
	private int validateFrequency(String frequencyString) {
		// Accepts 0 or any decimal int; 0 skips the band check. A non-zero value outside
		// 1500000000 to 1740000000 Hz only raises a warning and still returns 1, so storing
		// continues with it. Empty or non-decimal text, or a number beyond int range such as
		// 3000000000, fails to parse and returns 0.
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";
		try {
			int frequency = Integer.parseInt(frequencyString, 10);
			if ((frequency != 0) && ((frequency < 1500000000) || (frequency > 1740000000))) {
				messageToBeDisplayedRaw = "Please select frequency between 1500 MHz and 1740 MHz.";
				errorDialogTitle = "Frequency selection out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog,
						messageToBeDisplayedRaw, errorDialogTitle,
						JOptionPane.WARNING_MESSAGE);
				return 1;
			}
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Please select a decimal number.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog,
					messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			return 0;
		}
		return 1;
	}

	/**
	 * This method validates the 'no. of hops' textfield
	 * 
	 * @params externalfrequencyHopsString - String read from the 'no. of hops' textfield
	 * @returns status 1 = good input, 0 = input invalid in some way
	 */
	private int validateExternalFrequencyHops(String externalfrequencyHopsString) {
		// The text must always be decimal, but the 1 to 8 range is enforced only while the
		// external trigger box is ticked. With it unticked, any int such as 0 or 50 passes and is
		// written to register 35.
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";
		try {
			int externalfrequencyHops = Integer.parseInt(
					externalfrequencyHopsString, 10);
			if (externalTriggerCheckBox.isSelected()
					& ((externalfrequencyHops < 1) || (externalfrequencyHops > 8))) {
				messageToBeDisplayedRaw = "Please select Number of external frequency hops between 1 and 8.";
				errorDialogTitle = "Incorrect number of external frequency hops";
				JOptionPane.showMessageDialog(basicSettingsDialog,
						messageToBeDisplayedRaw, errorDialogTitle,
						JOptionPane.WARNING_MESSAGE);
				return 0;
			}
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Please select a decimal number.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog,
					messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			return 0;
		}
		return 1;
	}

	/**
	 * This method rounds a frequency value, read from the frequency textfield, down to a
	 * multiple of the selected step size
	 * 
	 * @params regValueInt - integer that represents a frequency value
	 * @returns the given frequency value rounded down to a multiple of the selected step size
	 */
	private int integerFrequency(int regValueInt) {
		// Integer division truncates, so values round down. At 100 KHz, 1575420000 becomes
		// 1575400000. At 31.25 KHz, 1575420000 / 31250 = 50413, and 50413 * 31250 = 1575406250.
		// Index 3 leaves the value unchanged, but storeSettingInVelnoTor never reaches the setters
		// with that index.
		if (stepSizeComboBox.getSelectedIndex() == 0) {
			regValueInt = (regValueInt / 100000) * 100000;
		} else if (stepSizeComboBox.getSelectedIndex() == 1) {
			regValueInt = (regValueInt / 31250) * 31250;
		} else if (stepSizeComboBox.getSelectedIndex() == 2) {
			regValueInt = (regValueInt / 25000) * 25000;
		}
		return regValueInt;
	}
	
}
