/*
 * Builds and drives a non-modal Swing dialog for the COM3007 module's basic settings: eight
 * frequencies in hertz, the selected frequency number, step size, external trigger and hop count.
 * Opening the dialog reads registers through ComPortAndLAN.queryRegister into string fields, and
 * it shows the dialog only when the frequencies, step size and hop count all came back. Apply and
 * Ok read the widgets and write them back through ComPortAndLAN.setRegister. Each frequency spans
 * four byte registers, most significant first; register 06 packs frequency number, step size and
 * trigger bits, and register 35 holds the hop count. Writes run in a SwingWorker guarded by the
 * shared MainFrame.aButtonIsAlreadyPressed flag, and failures are reported through the shared
 * status field.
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
 * Both the dialog widgets and the values last read from the module are held in instance fields, so
 * basicSettingsDialog, refreshBasicSettingsDialog, the getters and the setters pass data to each
 * other through this shared state rather than through parameters and return values.
 */
class COM_3007 extends VelnoTor_Module {

    /**
     * COM_3007 Basic settings dialog
     */

    private JPanel mainPanel, frequencyPanel, externalPanel, buttonPanel;
    /**
     * The four buttons and their listeners are created once, the first time basicSettingsDialog
     * runs, and every later opening of the dialog reuses them.
     */
    private JButton applyButton, okButton, advanceButton, cancelButton;
    /**
     * address is the selected tree node's number; addressString is that number passed through
     * MiscUsefulMethods.zeroPadNumber to three characters, and it is the form given to every
     * register query and write in this class.
     */
    private int address;
    private String addressString;
    /**
     * The combo index, 0 to 3, is what getReg6 decodes from the two step-size bits and what
     * setReg6 and integerFrequency read back when writing; index 3 is the blank entry.
     */
    private JComboBox stepSizeComboBox;
    private JPanel frequencySelectionPanel;
    private JTextField noOfFrequencyStepsTextfield, frequency0Textfield;
    private JTextField frequency1Textfield, frequency2Textfield, frequency3Textfield;
    private JTextField frequency4Textfield, frequency5Textfield, frequency6Textfield, frequency7Textfield;
    /**
     * Holds the frequency number as text; validateFrequencyNo parses it in base 16 and accepts
     * only 0 to 7.
     */
    private JTextField frequencySelectionTextfield;
    private JCheckBox externalTriggerCheckBox;
    /**
     * -1 means the step size has not been read; getReg6 resets it to -1 before each query, and
     * refreshBasicSettingsDialog treats -1 as a failed read.
     */
    private int stepSize = -1;
    /**
     * String copies of the values last read from the module; an empty string marks a value that
     * could not be read, and a frequency is left empty if any of its four register replies was
     * empty or the joined hex did not parse.
     */
    private String frequencyNo = "", externalTrigger = "", frequency0 = "", frequency1 = "";
    private String frequency2 = "", frequency3 = "", frequency4 = "", frequency5 = "";
    private String frequency6 = "", frequency7 = "", externalHops = "";
    /**
     * Text and title for the most recent JOptionPane, overwritten by each validation step just
     * before it shows its dialog.
     */
    private String messageToBeDisplayedRaw = "";
    private String errorDialogTitle = "";
    /**
     * Result of the current write pass: storeSettingInVelnoTor sets it to 1, and any setter or
     * validator that fails sets it to 0; setReg6 restores the earlier value after its own check,
     * so one failure anywhere makes the whole pass report 0.
     */
    private int status = 1;

    /**
     * Creates the COM_3007 module.
     *
     * @param revision_in
     * @param option_in
     * @param responseCameFromPort_in
     */

    public COM_3007(String revision_in, String option_in, int responseCameFromPort_in) {

        // Fills in the descriptor fields inherited from VelnoTor_Module; numberOfRegisters 0x24 is
        // decimal 36, and no status registers or firmware sectors are declared.
        blockID = "COM3007";
        velnoTorDescriptiveName = "[2.3 - 2.8 GHz] Receiver";
        numberOfRegisters = 0x24;
        numberOfStatusRegisters = 0;
        canUpdateFirmware = false;
        noOfSectors = 0;
        velnoTorPlatform = ImportantConstants.COM3007;
        hasBasicSettings = true;

        // The revision, option and reply port are stored exactly as passed in, without any checks.
        revision = revision_in;
        option = option_in;
        responseCameFromPort = responseCameFromPort_in;
    }

    /**
     * Front panel for COM3007.
     */

    public void basicSettingsDialog() {

        // The address is read from the tree on every call, before the null check, so a dialog
        // built for one node queries and writes whichever node is selected when it is opened
        // again.
        address = SetupTree.getAddressOfSelectedNode();
        addressString = MiscUsefulMethods.zeroPadNumber(address, 3);

        // The dialog and all its widgets are built only on the first call; later calls go straight
        // to the refresh, so each listener is attached exactly once.
        if (basicSettingsDialog == null) {
            // The dialog is owned by MainFrame.mainFrame and non-modal (the false argument), so
            // the main window stays usable while it is open; HIDE_ON_CLOSE keeps the instance for
            // the next call instead of disposing it.
            basicSettingsDialog = new JDialog(MainFrame.mainFrame, blockID + " " + velnoTorDescriptiveName	+ " Basic Settings", false);
            basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
            mainPanel = new JPanel();
            mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
            mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
            basicSettingsDialog.getContentPane().add(mainPanel);

            // Frequency panel, 5 by 1 (vertical) grid.
            frequencyPanel = new JPanel();
            frequencyPanel.setBorder(new TitledBorder(new EtchedBorder()));
            // GridLayout with a non-zero row count derives the column count from the number of
            // components: ten panels are added below (selection, eight frequencies, step size), so
            // this becomes 5 rows by 2 columns, filled row by row as Selection|Frequency 0,
            // Frequency 1|Frequency 2, and so on to Frequency 7|Step Size.
            frequencyPanel.setLayout(new GridLayout(5, 1));
            mainPanel.add(frequencyPanel);

            externalPanel = new JPanel();
            externalPanel.setBorder(new TitledBorder(new EtchedBorder()));
            // With two rows fixed and only two components added, GridLayout computes a single
            // column, so the trigger checkbox sits above the hop-count field.
            externalPanel.setLayout(new GridLayout(2, 2));
            mainPanel.add(externalPanel);

            buttonPanel = new JPanel();
            buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
            mainPanel.add(buttonPanel);

            // Frequency Selection
            frequencySelectionPanel = new JPanel();
            frequencySelectionPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            JLabel frequencySelectionLabel = new JLabel("Frequency Selection:", SwingConstants.LEFT);
            frequencySelectionPanel.add(frequencySelectionLabel);
            frequencyPanel.add(frequencySelectionPanel);
            // The width of 2 columns only sets the preferred size; longer text can still be typed
            // and is checked later by validateFrequencyNo.
            frequencySelectionTextfield = new JTextField(2);
            frequencySelectionTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
            frequencySelectionPanel.add(frequencySelectionTextfield);

            // Frequency 0
            JPanel frequency0Panel = new JPanel();
            frequency0Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            JLabel frequency0Label = new JLabel("Frequency 0:", SwingConstants.LEFT);
            frequency0Panel.add(frequency0Label);
            frequencyPanel.add(frequency0Panel);
            // Ten columns fit a ten-digit frequency in hertz such as 2400000000; the setters read
            // this text back as a decimal number.
            frequency0Textfield = new JTextField(10);
            frequency0Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
            frequency0Panel.add(frequency0Textfield);
            JLabel hz0Label = new JLabel("Hz");
            frequency0Panel.add(hz0Label);

            // Frequency 1
            JPanel frequency1Panel = new JPanel();
            frequency1Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            JLabel frequency1Label = new JLabel("Frequency 1:", SwingConstants.LEFT);
            frequency1Panel.add(frequency1Label);
            frequencyPanel.add(frequency1Panel);
            frequency1Textfield = new JTextField(10);
            frequency1Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
            frequency1Panel.add(frequency1Textfield);
            JLabel hz1Label = new JLabel("Hz");
            frequency1Panel.add(hz1Label);

            // Frequency 2
            JPanel frequency2Panel = new JPanel();
            frequency2Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            JLabel frequency2Label = new JLabel("Frequency 2:", SwingConstants.LEFT);
            frequency2Panel.add(frequency2Label);
            frequencyPanel.add(frequency2Panel);
            frequency2Textfield = new JTextField(10);
            frequency2Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
            frequency2Panel.add(frequency2Textfield);
            JLabel hz2Label = new JLabel("Hz");
            frequency2Panel.add(hz2Label);

            // Frequency 3
            JPanel frequency3Panel = new JPanel();
            frequency3Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            JLabel frequency3Label = new JLabel("Frequency 3:", SwingConstants.LEFT);
            frequency3Panel.add(frequency3Label);
            frequencyPanel.add(frequency3Panel);
            frequency3Textfield = new JTextField(10);
            frequency3Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
            frequency3Panel.add(frequency3Textfield);
            JLabel hz3Label = new JLabel("Hz");
            frequency3Panel.add(hz3Label);

            // Frequency 4
            JPanel frequency4Panel = new JPanel();
            frequency4Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            JLabel frequency4Label = new JLabel("Frequency 4:", SwingConstants.LEFT);
            frequency4Panel.add(frequency4Label);
            frequencyPanel.add(frequency4Panel);
            frequency4Textfield = new JTextField(10);
            frequency4Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
            frequency4Panel.add(frequency4Textfield);
            JLabel hz4Label = new JLabel("Hz");
            frequency4Panel.add(hz4Label);

            // Frequency 5
            JPanel frequency5Panel = new JPanel();
            frequency5Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            JLabel frequency5Label = new JLabel("Frequency 5:", SwingConstants.LEFT);
            frequency5Panel.add(frequency5Label);
            frequencyPanel.add(frequency5Panel);
            frequency5Textfield = new JTextField(10);
            frequency5Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
            frequency5Panel.add(frequency5Textfield);
            JLabel hz5Label = new JLabel("Hz");
            frequency5Panel.add(hz5Label);

            // Frequency 6
            JPanel frequency6Panel = new JPanel();
            frequency6Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            JLabel frequency6Label = new JLabel("Frequency 6:", SwingConstants.LEFT);
            frequency6Panel.add(frequency6Label);
            frequencyPanel.add(frequency6Panel);
            frequency6Textfield = new JTextField(10);
            frequency6Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
            frequency6Panel.add(frequency6Textfield);
            JLabel hz6Label = new JLabel("Hz");
            frequency6Panel.add(hz6Label);

            // Frequency 7
            JPanel frequency7Panel = new JPanel();
            frequency7Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            JLabel frequency7Label = new JLabel("Frequency 7:", SwingConstants.LEFT);
            frequency7Panel.add(frequency7Label);
            frequencyPanel.add(frequency7Panel);
            frequency7Textfield = new JTextField(10);
            frequency7Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
            frequency7Panel.add(frequency7Textfield);
            JLabel hz7Label = new JLabel("Hz");
            frequency7Panel.add(hz7Label);

            // Step Size selection
            JPanel stepSizePanel = new JPanel();
            stepSizePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            JLabel stepSizeLabel = new JLabel("Step Size:", SwingConstants.LEFT);
            stepSizePanel.add(stepSizeLabel);
            frequencyPanel.add(stepSizePanel);
            // Step size combo box.
            JPanel stepSizeComboBoxPanel = new JPanel(new BorderLayout());
            stepSizeComboBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            stepSizeComboBox = new JComboBox();
            stepSizeComboBoxPanel.add(stepSizeComboBox);
            stepSizePanel.add(stepSizeComboBoxPanel);
            // Fill in the Step size combo box.
            String[] stepSizeOptions = { "1 MHz", "200 KHz", "100 KHz", "    " };

            for (int i = 0; i < stepSizeOptions.length; i++) {
                stepSizeComboBox.addItem(stepSizeOptions[i]);
            }

            JPanel externalTriggerCheckBoxPanel = new JPanel();
            externalTriggerCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            externalTriggerCheckBox = new JCheckBox("External Trigger");
            externalTriggerCheckBoxPanel.add(externalTriggerCheckBox);
            externalPanel.add(externalTriggerCheckBoxPanel);

            JPanel noOfFrequencyStepsPanel = new JPanel();
            noOfFrequencyStepsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            JLabel noOfFrequencyStepsLabel = new JLabel(
                    "Number of Frequency Hopping Steps:", SwingConstants.LEFT);
            noOfFrequencyStepsPanel.add(noOfFrequencyStepsLabel);
            externalPanel.add(noOfFrequencyStepsPanel);
            noOfFrequencyStepsTextfield = new JTextField(2);
            noOfFrequencyStepsTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
            noOfFrequencyStepsPanel.add(noOfFrequencyStepsTextfield);

            // All four buttons share this preferred width and a height of 30.
            int horizButtonSize = 75;
            applyButton = new JButton("Apply");
            applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));
            buttonPanel.add(applyButton);
            applyButton.addActionListener(new ActionListener() {

                // MainFrame.aButtonIsAlreadyPressed prevents another
                // command being sent if a button has been already pressed.

                public void actionPerformed(final ActionEvent e) {
                    // actionPerformed runs on the Swing event thread, so testing and setting the
                    // flag here makes a second click on Apply, Ok or Advanced do nothing until
                    // finished clears it; Cancel does not look at the flag.
                    if (!MainFrame.aButtonIsAlreadyPressed) {
                        MainFrame.aButtonIsAlreadyPressed = true;
                        final SwingWorker swingWorker = new SwingWorker() {
                            public Object construct() {
                                // Passing false keeps the dialog open after the write; the Ok
                                // handler differs only in passing true.
                                settingsExecute(false);
                                return "";
                            }

                            // Clearing the flag here rather than in actionPerformed keeps further
                            // clicks blocked for the whole time construct is working.
                            public void finished() {
                                // declare that another command can be sent.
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

                // MainFrame.aButtonIsAlreadyPressed prevents another
                // command being sent if a button has been already pressed.

                public void actionPerformed(final ActionEvent e) {
                    if (!MainFrame.aButtonIsAlreadyPressed) {
                        MainFrame.aButtonIsAlreadyPressed = true;
                        final SwingWorker swingWorker = new SwingWorker() {
                            public Object construct() {
                                // With true, settingsExecute hides the dialog, but only when
                                // storeSettingInVelnoTor returns a value above 0; on failure the
                                // dialog stays open for correction.
                                settingsExecute(true);
                                return "";
                            }

                            public void finished() {
                                // declare that another command can be sent.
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

                // MainFrame.aButtonIsAlreadyPressed prevents another
                // command being sent if a button has been already pressed.

                public void actionPerformed(final ActionEvent e) {

                    if (!MainFrame.aButtonIsAlreadyPressed) {
                        MainFrame.aButtonIsAlreadyPressed = true;
                        final SwingWorker swingWorker = new SwingWorker() {
                            // The tree array is indexed by the selected address minus one, so
                            // address 1 maps to element 0; that node's createAndShowSettingsDialog
                            // is called before this dialog is hidden.
                            public Object construct() {
                                // create and open advanced settings
                                // dialog.
                                SetupTree.treeNodeArray[SetupTree
                                        .getAddressOfSelectedNode() - 1]
                                        .createAndShowSettingsDialog();
                                // Advanced settings dialog has been
                                // opened, now close this
                                // 'basic settings' dialog.
                                if (basicSettingsDialog != null) {
                                    basicSettingsDialog.setVisible(false);
                                }

                                return "";

                            }

                            public void finished() {

                                // declare that another command can be sent.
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
                    // Only hides the dialog: nothing is written, and the typed values stay in the
                    // fields until a later successful refresh overwrites them.
                    basicSettingsDialog.setVisible(false);
                }
            });

            // pack sizes the dialog from its children's preferred sizes, so it has to come after
            // every widget is added and before the width and height are used for centring.
            basicSettingsDialog.pack();
            basicSettingsDialog.setResizable(true);

            // Centre dialog on using screen dimensions
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            // Each coordinate is half the spare space on that axis; for example a 1920 by 1080
            // screen and a 400 by 500 dialog give x = 760 and y = 290, and a dialog larger than
            // the screen gets a negative position.
            int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth()) / 2);
            int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight()) / 2);
            basicSettingsDialog.setLocation(x, y);

            // End of dialog initialisation.
        }

        // A zero from refreshBasicSettingsDialog means at least one value could not be read; the
        // dialog is then not shown at all, no message appears, and the fields keep their earlier
        // contents.
        if (refreshBasicSettingsDialog() > 0) {
            // Load values into text fields if refreshBasicSettingsDialog is a success.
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
                // refreshBasicSettingsDialog has already returned 0 for a stepSize of -1, so here
                // it is one of 0 to 3 and selects the matching combo entry.
                stepSizeComboBox.setSelectedIndex(stepSize);
                // The checkbox is ticked only when getReg6 extracted exactly "1" from the trigger
                // bit; any other text leaves it clear.
                if (externalTrigger.matches("1")) {
                    externalTriggerCheckBox.setSelected(true);
                } else { externalTriggerCheckBox.setSelected(false); }
                noOfFrequencyStepsTextfield.setText(externalHops);

            } catch (final Exception e) {
                // Any exception while filling the widgets goes to
                // MiscUsefulMethods.handleException, and the dialog is still made visible
                // afterwards.
                MiscUsefulMethods.handleException(e, basicSettingsDialog);
            }

            basicSettingsDialog.setVisible(true);
        }
    }

    /**
     * COM3007 basic settings dialog, and "Apply" and "Ok" buttons invoke this method
     */

    private void settingsExecute(boolean okWasPressed) {
        // Apply and Ok share this path; only a status above 0 counts as success, and on failure
        // the dialog stays open with focus wherever the failing validation step moved it.
        if (storeSettingInVelnoTor() > 0) {
            // Close basic settings dialog if "ok" was pressed.
            if (okWasPressed) {
                basicSettingsDialog.setVisible(false);
            } else {
                // After a successful Apply, focus goes back to the frequency selection field so
                // the next edit can start there.
                frequencySelectionTextfield.requestFocus();
            }
        }
    }

    /**
     * Populates basic settings dialog. Values are read directly from the
     * velnotor. Only proceeds to the next step if all values are found.
     */

    private int refreshBasicSettingsDialog() {

        // The getters store into fields instead of returning results, so success is judged
        // afterwards by checking those fields for empty strings and stepSize for -1.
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

            // matches("") is true only for an empty string; frequencyNo and externalTrigger, which
            // getReg6 also sets, are not part of this check.
            if (frequency0.matches("") || frequency1.matches("") || frequency2.matches("")
            || frequency3.matches("") || frequency4.matches("")
            || frequency5.matches("") 
            || frequency6.matches("") 
            || frequency7.matches("")
            || frequency1.matches("") || stepSize == -1 || externalHops.matches("")) {
                return 0;
            }

        } catch (Exception e) { return 0; }
                // repaint is reached only when every read passed the check above, just before 1 is
                // returned.
                basicSettingsDialog.repaint();
                return 1;
    }

    /**
     * Take settings from basicSettingsDialog and write them to the velnotor.
     *
     * @return status integer
     */

    private int storeSettingInVelnoTor() {
    		// status is reset before the setters run, because during the pass they only ever lower
    		// it to 0 on failure.
    		status = 1;
    		try {
    			// The setters run in a fixed order and none stops the pass: frequencies 0 to 7,
    			// then register 06, then register 35. Registers written by earlier setters stay
    			// written when a later one fails, and because the frequency setters run first they
    			// write even when setReg6 then rejects the blank step size.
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
    			// 1 only if no setter or validator lowered status; the catch covers any exception
    			// that escapes a setter and reports 0.
    			return status;

    		} catch (Exception e) {
    			return 0;
    		}
     }

    /**
     * Get the values for stepSize, frequencyNo and external trigger.
     *
     * @param addressString
     */
	private void getReg6(String addressString) {
		/**
		 * Register 6 read as 8 bits, left to right: bits 0-2 frequency number,
		 * bits 3-4 step size, bit 6 external trigger.
		 */

		String registerHexValue;
		// Any conversion failure below is swallowed. stepSize is reset to -1 first, so an empty
		// reply or a failed conversion makes refreshBasicSettingsDialog report failure.
		String reg6 = "";
		// Reset before the query so that a failed read shows up in refreshBasicSettingsDialog as
		// -1; frequencyNo and externalTrigger are not reset and keep their previous values when
		// the read fails.
		stepSize = -1;
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "06");
		if (registerHexValue.length() != 0) {
			try {
				reg6 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
				// Padding the binary string to eight characters lets the fixed character positions
				// below address the same bits whatever the register's leading zeros are.
				reg6 = MiscUsefulMethods.zeroPadNumber(reg6, 8);
				// Worked example: for a padded value "10101010", characters 3 to 4 are "01", so
				// stepSize becomes 1 (the 200 KHz entry); character 6 is "1", so the trigger is
				// on; characters 0 to 2 are "101", so frequencyNo becomes "5".
				if (reg6.substring(3, 5).matches("00")) {
					stepSize = 0;
				} else if (reg6.substring(3, 5).matches("01")) {
					stepSize = 1;
				} else if (reg6.substring(3, 5).matches("10")) {
					stepSize = 2;
				} else if (reg6.substring(3, 5).matches("11")) {
					stepSize = 3;
				}

				// Characters 5 and 7 are not read; setReg6 writes a 0 on either side of the
				// trigger bit.
				externalTrigger = reg6.substring(6, 7);
				// The three bits are parsed in base 2 and stored as a decimal string, so the
				// result is always between 0 and 7.
				frequencyNo = "" + Integer.parseInt(reg6.substring(0, 3), 2);

			} catch (Exception e) {
			}
		}
	}

	// Register 35 holds the number of external trigger hops.
	private String getExternalHopSteps(String addressString) {
		String registerHexValue;
		// A reply of "0C" is parsed as hex and stored as "12". An empty or non-hex reply is
		// ignored, and externalHops keeps whatever it held before, which is empty only until the
		// first successful read.
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "35");
		if (registerHexValue.length() != 0) {
			try {
				externalHops = "" + Integer.parseInt(registerHexValue, 16);
			} catch (Exception e) {
			}
		}

		return externalHops;
	}

    // Each frequency is read from four registers, most significant byte first.
    private void getFrequency0(String addressString) {
        String registerHexValue;
        // Worked example: if registers 03, 02, 01 and 00 reply "8F", "0D", "18" and "00", the
        // string grows to "8F0D1800" and parses as hex to 2400000000. Any empty reply clears the
        // string, and the length test on each later step keeps it cleared.
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "03");
        if (registerHexValue.length() != 0) {
            frequency0 = registerHexValue;
        } else { frequency0 = ""; }
        
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "02");
        if (registerHexValue.length() != 0 && frequency0.length() != 0) {
            frequency0 = frequency0 + registerHexValue;
        } else { frequency0 = ""; }

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "01");
        if (registerHexValue.length() != 0 && frequency0.length() != 0) {
            frequency0 = frequency0 + registerHexValue;
        } else { frequency0 = ""; }

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "00");
        if (registerHexValue.length() != 0 && frequency0.length() != 0) {
            frequency0 = frequency0 + registerHexValue;
            try {
                // A long is needed because four bytes can exceed the int range; 0x8F0D1800 is
                // 2400000000, above Integer.MAX_VALUE.
                frequency0 = "" + Long.parseLong(frequency0, 16); // Converts hex to Long
            } catch (Exception e) { frequency0 = ""; }

        } else { frequency0 = ""; }
    }

    private void getFrequency1(String addressString) {
        String registerHexValue;
        // Same pattern as getFrequency0, over registers 10, 09, 08 and 07 from most to least
        // significant, which are the four registers setFrequency1 writes.
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "10");
        if (registerHexValue.length() != 0) {
            frequency1 = registerHexValue;
        } else { frequency1 = ""; }

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "09");
        if (registerHexValue.length() != 0 && frequency1.length() != 0) {
            frequency1 = frequency1 + registerHexValue;
        } else { frequency1 = ""; }

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "08");

        if (registerHexValue.length() != 0 && frequency1.length() != 0) {
            frequency1 = frequency1 + registerHexValue;
        } else { frequency1 = ""; }

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "07");
        if (registerHexValue.length() != 0 && frequency1.length() != 0) {
            frequency1 = frequency1 + registerHexValue;
            try {
                frequency1 = "" + Long.parseLong(frequency1, 16);
            } catch (Exception e) { frequency1 = ""; }
        }

        else { frequency1 = ""; }
    }

    private void getFrequency2(String addressString) {
        String registerHexValue;
        // Registers 14 down to 11, the ones setFrequency2 writes; an empty reply at any step
        // leaves frequency2 empty, which makes the refresh fail.
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "14");
        if (registerHexValue.length() != 0) {
            frequency2 = registerHexValue;
        } else { frequency2 = ""; }

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "13");
        if (registerHexValue.length() != 0 && frequency2.length() != 0) {
            frequency2 = frequency2 + registerHexValue;
        } else { frequency2 = ""; }

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "12");
        if (registerHexValue.length() != 0 && frequency2.length() != 0) {
            frequency2 = frequency2 + registerHexValue;
        } else { frequency2 = ""; }

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "11");
        if (registerHexValue.length() != 0 && frequency2.length() != 0) {
            frequency2 = frequency2 + registerHexValue;
            try {
                frequency2 = "" + Long.parseLong(frequency2, 16);
            } catch (Exception e) { frequency2 = ""; }
        }

        else { frequency2 = ""; }
    }

    private void getFrequency3(String addressString) {
        String registerHexValue;
        // Registers 18 down to 15, the ones setFrequency3 writes, joined in the same
        // most-significant-first order.
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "18");
        if (registerHexValue.length() != 0) {
            frequency3 = registerHexValue;
        } else { frequency3 = ""; }

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "17");
        if (registerHexValue.length() != 0 && frequency3.length() != 0) {
            frequency3 = frequency3 + registerHexValue;
        } else { frequency3 = ""; }

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "16");
        if (registerHexValue.length() != 0 && frequency3.length() != 0) {
            frequency3 = frequency3 + registerHexValue;
        } else { frequency3 = ""; }

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "15");
        if (registerHexValue.length() != 0 && frequency3.length() != 0) {
            frequency3 = frequency3 + registerHexValue;
            try {
                frequency3 = "" + Long.parseLong(frequency3, 16);
            } catch (Exception e) { frequency3 = ""; }
        }

        else { frequency3 = ""; }
    }

    private void getFrequency4(String addressString) {
        String registerHexValue;
        // Registers 22 down to 19, the ones setFrequency4 writes, joined in the same
        // most-significant-first order.
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "22");
        if (registerHexValue.length() != 0) {
            frequency4 = registerHexValue;
        } else { frequency4 = ""; }

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "21");
        if (registerHexValue.length() != 0 && frequency4.length() != 0) {
            frequency4 = frequency4 + registerHexValue;
        } else { frequency4 = ""; }

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "20");
        if (registerHexValue.length() != 0 && frequency4.length() != 0) {
            frequency4 = frequency4 + registerHexValue;
        } else { frequency4 = ""; }

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "19");
        if (registerHexValue.length() != 0 && frequency4.length() != 0) {
            frequency4 = frequency4 + registerHexValue;
            try {
                frequency4 = "" + Long.parseLong(frequency4, 16);
            } catch (Exception e) { frequency4 = ""; }
        }

        else { frequency4 = ""; }
    }

    private void getFrequency5(String addressString) {
        String registerHexValue;

        // Registers 26 down to 23, the ones setFrequency5 writes, joined in the same
        // most-significant-first order.
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "26");
        if (registerHexValue.length() != 0) {
            frequency5 = registerHexValue;
        } else { frequency5 = ""; }

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "25");
        if (registerHexValue.length() != 0 && frequency5.length() != 0) {
            frequency5 = frequency5 + registerHexValue;
        } else { frequency5 = ""; }

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "24");

        if (registerHexValue.length() != 0 && frequency5.length() != 0) {
            frequency5 = frequency5 + registerHexValue;
        } else { frequency5 = ""; }

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "23");
        if (registerHexValue.length() != 0 && frequency5.length() != 0) {
            frequency5 = frequency5 + registerHexValue;
            try {
                frequency5 = "" + Long.parseLong(frequency5, 16); // Converts hex to Long
            } catch (Exception e) { frequency5 = ""; }

        } else { frequency5 = ""; }
    }

    private void getFrequency6(String addressString) {

        String registerHexValue;

        // Registers 30 down to 27, the ones setFrequency6 writes; as in the other getters, a
        // failed step empties the value for the rest of the method.
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "30");
        if (registerHexValue.length() != 0) {
            frequency6 = registerHexValue;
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
                frequency6 = "" + Long.parseLong(frequency6, 16); // Converts hex to Long
            } catch (Exception e) {
                frequency6 = "";
            }

        } else {
            frequency6 = "";
        }
    }

    private void getFrequency7(String addressString) {

        String registerHexValue;

        // Registers 34 down to 31, the ones setFrequency7 writes, joined in the same
        // most-significant-first order.
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "34");
        if (registerHexValue.length() != 0) {
            frequency7 = registerHexValue;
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
                frequency7 = "" + Long.parseLong(frequency7, 16); // Converts hex to Long
            } catch (Exception e) {
                frequency7 = "";
            }

        } else {
            frequency7 = "";
        }
    }

    /**
     * Sets register 6
     */
    private void setReg6(String addressString) {
        String tempStepSize = "";
        String tempFreqNo = "";
        String tempExTrig = "";
        String regValue = "";

        // The step size comes from the combo index, not from the stepSize field, so the user's
        // current choice is what gets written; index 3, the blank entry, ends here with status 0
        // before register 06 is touched.
        if (stepSizeComboBox.getSelectedIndex() == 0) {
            tempStepSize = "00";
        }

        else if (stepSizeComboBox.getSelectedIndex() == 1) {
            tempStepSize = "01";
        }

        else if (stepSizeComboBox.getSelectedIndex() == 2) {
            tempStepSize = "10";
        }

        else {
            messageToBeDisplayedRaw = "Please select a valid Step Size.";
            errorDialogTitle = "Undetermined Step Size";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
                    JOptionPane.ERROR_MESSAGE);
            stepSizeComboBox.requestFocus();
            status = 0;
            return;
        }

        // The text is passed on as typed; validateFrequencyNo parses it in base 16, so "7" passes
        // while "8" or "A" (10) is rejected.
        tempFreqNo = frequencySelectionTextfield.getText();

        // validateFrequencyNo has no return value. A rejected number shows a dialog and sets
        // status to 0, which storeSettingInVelnoTor passes back to settingsExecute.
        int statusBeforeCheck = status;
        // Forcing status to 1 means a 0 afterwards can only have come from validateFrequencyNo;
        // restoring the saved value afterwards keeps any failure already recorded by a frequency
        // setter.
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

        try {
            // The bits are joined in the order getReg6 reads them: frequency number, two step-size
            // bits, a 0, the trigger bit and a final 0. They line up with getReg6's eight
            // positions only when the converted frequency number is three characters long; number
            // bits "101", step "01" and trigger on give "10101010".
            regValue = MiscUsefulMethods.convHexStringToBinString(tempFreqNo)
            + tempStepSize + "0" + tempExTrig + "0";

            // The binary string is turned back into hex, upper-cased and padded to two characters
            // to form one register value; a conversion failure sets status to 0 and the register
            // is not written.
            regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase(); // Binary converted to hex.
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
            
            ComPortAndLAN.setRegister(addressString, "06", regValue);
        } catch (Exception e) { status = 0; }
    }

    private void setExternalHopSteps(String addressString) {
        String regValue = "";
        // The hop count is validated before any conversion, and the same field text is then parsed
        // again below in base 10, so validation and conversion read one value.
        try {

            // A 0 return moves focus back to the field, sets status to 0 and leaves register 35
            // unwritten.
            if (validateExternalFrequencyHops(noOfFrequencyStepsTextfield.getText()) == 0) {
                // 0 will be returned if number in frequency hops text field is not an integer.
                // Also will return 0 if external trigger is selected and number is not between 1 and 8.
                noOfFrequencyStepsTextfield.requestFocus();
                status = 0;
                return;
            }

            // The count is sent as hex, padded to two characters, as getExternalHopSteps reads
            // register 35 back.
            regValue = MiscUsefulMethods.zeroPadNumber(Integer.toHexString(Integer.parseInt(noOfFrequencyStepsTextfield.getText(), 10)), 2);
            // Example: 12 becomes "c", is padded to "0c" and upper-cased to "0C", which
            // getExternalHopSteps later parses back to 12.
            regValue = regValue.toUpperCase();
            
            ComPortAndLAN.setRegister(addressString, "35", regValue);
        } catch (Exception e) { status = 0; }
    }

    /**
     * Reads the field as decimal, rounds it down to the selected step size, writes the rounded
     * number back into the field, then splits its eight hex digits over four registers with the
     * least significant byte going to register 00.
     */
    private void setFrequency0(String addressString) {
        String regValue = "";
        long regValueLong;

        try {
            // A text that Long.parseLong rejects sends control to the catch, which sets status to
            // 0 before any of this frequency's registers are written.
            regValue = MiscUsefulMethods.zeroPadNumber(frequency0Textfield.getText(), 9);
            regValueLong = Long.parseLong(regValue);
            regValueLong = integerFrequency(regValueLong);

            // validateFrequency is given the text as typed, not the rounded value. It returns 0
            // only for text that is not a decimal number and then sets status itself; an
            // out-of-range value only raises a warning, and the write below still goes ahead.
            if (validateFrequency(frequency0Textfield.getText()) == 0) {
                frequency0Textfield.requestFocus();
            }

            // The field now shows the rounded value, which is what validateFrequencyNo later
            // compares with "0".
            frequency0Textfield.setText("" + regValueLong);

            regValue = Long.toHexString(regValueLong);
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

            // Values of 4294967296 (2 to the power 32) or more need more than eight hex digits;
            // status becomes 0 and this frequency's registers are left unchanged.
            if (regValue.length() > 8) { status = 0; return; }

            // Worked example with the 1 MHz step: 2412345678 rounds to 2412000000, hex 8FC43300,
            // so register 00 gets "00", 01 gets "33", 02 gets "C4" and 03 gets "8F"; getFrequency0
            // reads them back in the reverse order.
            ComPortAndLAN.setRegister(addressString, "00", regValue.substring(6, 8).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "01", regValue.substring(4, 6).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "02", regValue.substring(2, 4).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "03", regValue.substring(0, 2).toUpperCase());

        } catch (Exception e) { status = 0; }
    }

    /**
     * Same steps as setFrequency0, writing the least significant byte to register 07 and the most
     * significant to register 10.
     */
    private void setFrequency1(String addressString) {
        String regValue = "";
        long regValueLong;

        try {
            regValue = MiscUsefulMethods.zeroPadNumber(frequency1Textfield.getText(), 9);
            regValueLong = Long.parseLong(regValue);

            regValueLong = integerFrequency(regValueLong);

            if (validateFrequency(frequency1Textfield.getText()) == 0) {
                frequency1Textfield.requestFocus();
            } 

            frequency1Textfield.setText("" + regValueLong);

            // Fill left with zeroes to represent long as 8 hex digits.

            regValue = Long.toHexString(regValueLong);
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

            if (regValue.length() > 8) { status = 0; return; }

            ComPortAndLAN.setRegister(addressString, "07", regValue.substring(6, 8).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "08", regValue.substring(4, 6).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "09", regValue.substring(2, 4).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "10", regValue.substring(0, 2).toUpperCase());

        } catch (Exception e) { status = 0; }
    }

    /**
     * Same steps as setFrequency0, writing registers 11 (least significant) to 14 (most
     * significant).
     */
    private void setFrequency2(String addressString) {
        String regValue = "";
        long regValueLong;

        try {
            regValue = MiscUsefulMethods.zeroPadNumber(frequency2Textfield.getText(), 9);
            regValueLong = Long.parseLong(regValue);
            regValueLong = integerFrequency(regValueLong);

            if (validateFrequency(frequency2Textfield.getText()) == 0) {
                frequency2Textfield.requestFocus();
            } 

            frequency2Textfield.setText("" + regValueLong);

            // Fill left with zeroes to represent long as 8 hex digits.
            regValue = Long.toHexString(regValueLong);
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

            if (regValue.length() > 8) { status = 0; return; }

            ComPortAndLAN.setRegister(addressString, "11", regValue.substring(6, 8).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "12", regValue.substring(4, 6).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "13", regValue.substring(2, 4).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "14", regValue.substring(0, 2).toUpperCase());

        } catch (Exception e) { status = 0; }
    }

    /**
     * Same steps as setFrequency0, writing registers 15 (least significant) to 18 (most
     * significant).
     */
    private void setFrequency3(String addressString) {
        String regValue = "";
        long regValueLong;

        try {
            regValue = MiscUsefulMethods.zeroPadNumber(frequency3Textfield.getText(), 9);
            regValueLong = Long.parseLong(regValue);
            regValueLong = integerFrequency(regValueLong);

            if (validateFrequency(frequency3Textfield.getText()) == 0) {
                frequency3Textfield.requestFocus();
            } 

            frequency3Textfield.setText("" + regValueLong);

            // Fill left with zeroes to represent long as 8 hex digits.

            regValue = Long.toHexString(regValueLong);
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

            if (regValue.length() > 8) { status = 0; return; }

            ComPortAndLAN.setRegister(addressString, "15", regValue.substring(6, 8).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "16", regValue.substring(4, 6).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "17", regValue.substring(2, 4).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "18", regValue.substring(0, 2).toUpperCase());

        } catch (Exception e) { status = 0; }
    }

    /**
     * Same steps as setFrequency0, writing registers 19 (least significant) to 22 (most
     * significant).
     */
    private void setFrequency4(String addressString) {
        String regValue = "";
        long regValueLong;

        try {
            regValue = MiscUsefulMethods.zeroPadNumber(frequency4Textfield.getText(), 9);
            regValueLong = Long.parseLong(regValue);
            regValueLong = integerFrequency(regValueLong);

            if (validateFrequency(frequency4Textfield.getText()) == 0) {
                    frequency4Textfield.requestFocus();
                }            

            frequency4Textfield.setText("" + regValueLong);

            // Fill left with zeroes to represent long as 8 hex digits.

            regValue = Long.toHexString(regValueLong);
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

            if (regValue.length() > 8) { status = 0; return; }

            ComPortAndLAN.setRegister(addressString, "19", regValue.substring(6, 8).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "20", regValue.substring(4, 6).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "21", regValue.substring(2, 4).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "22", regValue.substring(0, 2).toUpperCase());

        } catch (Exception e) { status = 0; }
    }

    /**
     * Same steps as setFrequency0, writing registers 23 (least significant) to 26 (most
     * significant).
     */
    private void setFrequency5(String addressString) {
        String regValue = "";
        long regValueLong;

        try {
            regValue = MiscUsefulMethods.zeroPadNumber(frequency5Textfield.getText(), 9);
            regValueLong = Long.parseLong(regValue);
            regValueLong = integerFrequency(regValueLong);

            if (validateFrequency(frequency5Textfield.getText()) == 0) {
                    frequency5Textfield.requestFocus();
                }
            
            frequency5Textfield.setText("" + regValueLong);

            // Fill left with zeroes to represent long as 8 hex digits.

            regValue = Long.toHexString(regValueLong);
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

            if (regValue.length() > 8) { status = 0; return; }

            ComPortAndLAN.setRegister(addressString, "23", regValue.substring(6, 8).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "24", regValue.substring(4, 6).toUpperCase()); 
            ComPortAndLAN.setRegister(addressString, "25", regValue.substring(2, 4).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "26", regValue.substring(0, 2).toUpperCase());

        } catch (Exception e) {
            status = 0;
        }
    }
    

    /**
     * Same steps as setFrequency0, writing registers 27 (least significant) to 30 (most
     * significant).
     */
    private void setFrequency6(String addressString) {
        String regValue = "";
        long regValueLong;

        try {
            regValue = MiscUsefulMethods.zeroPadNumber(frequency6Textfield.getText(), 9);
            regValueLong = Long.parseLong(regValue);
            regValueLong = integerFrequency(regValueLong);

            if (validateFrequency(frequency6Textfield.getText()) == 0) {
                frequency6Textfield.requestFocus();
            }
            
            frequency6Textfield.setText("" + regValueLong);

            // Fill left with zeroes to represent long as 8 hex digits.

            regValue = Long.toHexString(regValueLong);
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

            if (regValue.length() > 8) { status = 0; return; }

            ComPortAndLAN.setRegister(addressString, "27", regValue.substring(6, 8).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "28", regValue.substring(4, 6).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "29", regValue.substring(2, 4).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "30", regValue.substring(0, 2).toUpperCase());

        } catch (Exception e) {
            status = 0;
        }
    }

    /**
     * Same steps as setFrequency0, writing registers 31 (least significant) to 34 (most
     * significant).
     */
    private void setFrequency7(String addressString) {
        String regValue = "";
        long regValueLong;

        try {
            regValue = MiscUsefulMethods.zeroPadNumber(frequency7Textfield.getText(), 9);
            regValueLong = Long.parseLong(regValue);
            regValueLong = integerFrequency(regValueLong); 

            if (validateFrequency(frequency7Textfield.getText()) == 0) {
                frequency7Textfield.requestFocus();
            }
            frequency7Textfield.setText("" + regValueLong);

            regValue = Long.toHexString(regValueLong);
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

            if (regValue.length() > 8) { status = 0; return; }

            ComPortAndLAN.setRegister(addressString, "31", regValue.substring(6, 8).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "32", regValue.substring(4, 6).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "33", regValue.substring(2, 4).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "34", regValue.substring(0, 2).toUpperCase());

        } catch (Exception e) { status = 0; }
    }

    /**
     * The result is reported only through status and dialogs: any rejection shows an error, moves
     * focus to the selection field and sets status to 0, while success leaves status untouched.
     */
    private void validateFrequencyNo(String frequencySelectionString) {
        int frequencySelection = 0;
        try {
            // Parsed in base 16; for the accepted range 0 to 7 the hex and decimal readings agree,
            // and text such as "-1" parses but fails the range test.
            frequencySelection = Integer.parseInt(frequencySelectionString, 16);
            if (frequencySelection < 0 || frequencySelection > 7) {
                messageToBeDisplayedRaw = "Please select a frequency number between 0 and 7.";
                errorDialogTitle = "Incorrect frequency number selection";
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
                        JOptionPane.ERROR_MESSAGE);
                frequencySelectionTextfield.requestFocus();
                status = 0;
                return;
            }
        } catch (Exception e) {
            messageToBeDisplayedRaw = "Please select a frequency number between 0 and 7.";
            errorDialogTitle = "Number format exception";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
                    JOptionPane.ERROR_MESSAGE);
            frequencySelectionTextfield.requestFocus();
            status = 0;
            return;
        }

        // A number is also refused when its frequency field is exactly "0". Because the frequency
        // setters run first and write back the rounded value, a typed 500000 with the 1 MHz step
        // becomes "0" and is refused here; text such as "00" does not match.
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
             JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
                JOptionPane.ERROR_MESSAGE);
              frequencySelectionTextfield.requestFocus();
              status = 0;
              return;
        }
    }

    /**
     * Validates frequency.
     *
     * @param frequencyString
     * string to validate.
     * @return 1 for success, 0 for failure.
     */
    private int validateFrequency(String frequencyString) {
        long frequency = 0;

        try {
            frequency = Long.parseLong(frequencyString, 10);
            // && binds tighter than ||, so this accepts 0, 1150000000 to 1400000000, and
            // 2300000000 to 2800000000, all inclusive. For example 2000000000 lies outside both
            // bands and raises the warning, while 2400000000 passes without a dialog.
            if (!(frequency == 0 || (frequency >= 2300000000L || frequency >= 1150000000L && frequency <= 1400000000L) && frequency <= 2800000000L))  {
                messageToBeDisplayedRaw = "Suggested frequency is between 2.3 - 2.8 GHz. Or between 1.15 - 1.4 GHz.";
                errorDialogTitle = "Frequency selection out of range";
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
                        JOptionPane.WARNING_MESSAGE);
                // Out of range is only a warning: 1 is still returned and status is left as it
                // was, so the caller writes the value anyway.
                return 1;
            } else {return 1;}
        } catch (Exception e) {

            messageToBeDisplayedRaw = "Please select a decimal number.";
            errorDialogTitle = "Number format exception";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
                    JOptionPane.ERROR_MESSAGE);
            // A non-decimal text is the only case that returns 0, and it lowers status here as
            // well.
            status = 0;
            return 0;
        }
    }

/**
 *  Check that the number of external frequency hops is between 1 and 8.
 */
    private int validateExternalFrequencyHops(String 
            externalfrequencyHopsString) {
        int externalfrequencyHops = 0;

        try {
            // The text must parse as a decimal int in every case; the 1 to 8 range applies only
            // while the trigger checkbox is ticked, so with it clear a value such as 12 passes.
            externalfrequencyHops = Integer.parseInt(externalfrequencyHopsString, 10);
           
            // number will check if whatever is in externalfrequencyHops is an integer.

            if (externalTriggerCheckBox.isSelected()) {
                if (externalfrequencyHops < 1 || externalfrequencyHops > 8) {
                    messageToBeDisplayedRaw = "Please select number of external frequency hops between 1 and 8.";
                    errorDialogTitle = "Incorrect number of external frequency hops";
                    JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
                            errorDialogTitle, JOptionPane.WARNING_MESSAGE);
                    // The range failure does not change status itself; setExternalHopSteps sets
                    // status to 0 when it gets this 0.
                    return 0;
                }
            }

        } catch (Exception e) {

            messageToBeDisplayedRaw = "Please select a decimal number.";
            errorDialogTitle = "Number format exception";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
                    JOptionPane.ERROR_MESSAGE);
            // Unlike the range case, a parse failure sets status here as well as returning 0.
            status = 0;
            return 0;
        }
        return 1;
    }

    /**
     * Rounds the frequency down to a multiple of the selected step size.
     */

    private long integerFrequency(long regValueLong) {

        // Integer division drops the remainder, so for non-negative input the result is the
        // largest multiple of the step not above it. With 2412345678, index 0 gives 2412000000,
        // index 1 (200 KHz) gives 2412200000, index 2 (100 KHz) gives 2412300000, and index 3, the
        // blank entry, returns the value unchanged.
        if (stepSizeComboBox.getSelectedIndex() == 0) {
            regValueLong = regValueLong / 1000000L * 1000000L;
        } else if (stepSizeComboBox.getSelectedIndex() == 1) {
            regValueLong = regValueLong / 200000L * 200000L;
        } else if (stepSizeComboBox.getSelectedIndex() == 2) {
            regValueLong = regValueLong / 100000L * 100000L;
        }
        return regValueLong;
    }
}
