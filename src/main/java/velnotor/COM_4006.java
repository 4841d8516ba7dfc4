/*
 * Reads and writes the basic settings of one device module through a non-modal Swing dialog.
 * Opening the dialog queries the module's registers at the selected tree address, decodes them
 * into the string fields, and copies those into the widgets only when every required value was
 * read. Apply and Ok run settingsExecute in a worker, which encodes each widget's text and writes
 * the registers in a fixed order, with the status field collecting failures across the setter
 * methods. The frequency setters must run before setReg6 because its frequency-number check reads
 * the rounded text they write back into the fields.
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
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Each instance describes one module type to the rest of the program through the inherited fields
 * set in the constructor, and owns one basic-settings dialog that it builds on first use and then
 * reuses. Every register number used here is a two-digit decimal string from 00 to 35, which
 * matches the 36 registers declared.
 */
class COM_4006 extends VelnoTor_Module {
    private JPanel mainPanel;
    private JPanel frequencyPanel;
    private JPanel externalPanel;
    private JPanel buttonPanel;
    private JButton applyButton;
    private JButton okButton;
    private JButton advanceButton;
    private JButton cancelButton;
    /**
     * Node address taken from SetupTree each time the dialog opens; only its padded string form is
     * used for register access.
     */
    private int address;
    /**
     * Padded form of address that every queryRegister and setRegister call receives, so reads and
     * writes both target the node that was selected when the dialog was last opened, even if the
     * tree selection changes afterwards.
     */
    private String addressString;
    /**
     * Its item indexes 0 to 3 are the same numbers as the two step-size bits of register 06 and as
     * the cases in integerFrequency, so the item order has to stay as it is.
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
    private JTextField gainControlTextfield;
    private JCheckBox externalFreqCheckBox;
    private JCheckBox externalTriggerCheckBox;
    private JCheckBox modulatorCheckBox;
    /**
     * Combo box index decoded from register 06; -1 means no read has succeeded yet, which makes
     * refreshBasicSettingsDialog report failure. getReg6 does not reset it, so after one good read
     * a later failed read leaves the old index in place.
     */
    private int stepSize = -1;
    /**
     * frequencyNo through externalHops hold decoded register values as display text; an empty
     * string marks a value that could not be read.
     */
    private String frequencyNo = "";
    /**
     * Decimal gain from 0 to 1023 built from registers 04 and 05; it is not among the values
     * checked before display, so an unreadable gain leaves the field empty but the dialog still
     * opens.
     */
    private String gainControl = "";
    /**
     * The three flag fields each hold a single character, "0" or "1", taken from one bit of
     * register 06; the dialog ticks a box only when the text is exactly "1".
     */
    private String externalFrequency = "";
    private String externalTrigger = "";
    private String modulator = "";
    /**
     * frequency0 to frequency7 each hold a decimal frequency in Hz rebuilt from four registers, or
     * an empty string when any of the four replies was empty or the joined hex text did not parse.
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
     * Hop count read from register 35 as hex and kept as decimal text.
     */
    private String externalHops = "";
    /**
     * Shared by every validation method as scratch text for the JOptionPane message and title;
     * only the values set just before each dialog call matter.
     */
    private String messageToBeDisplayedRaw = "";
    private String errorDialogTitle = "";
    /**
     * Success flag for one store pass: storeSettingInVelnoTor sets it to 1, any setter that fails
     * sets it to 0, and nothing in between sets it back to 1 except the save-and-restore around
     * validateFrequencyNo in setReg6.
     */
    private int status = 1;

    /**
     * Stores the revision, option and port passed in and fills the inherited fields that describe
     * this module type: 36 registers, two status registers, no firmware update, zero sectors, and
     * hasBasicSettings set to true.
     */
    public COM_4006(
            String revision_in,
            String option_in,
            int responseCameFromPort_in) {
        super();
        blockID = "COM4006";
        velnoTorDescriptiveName = "PCS Frequency Band [1850 - 2050] Quadrature Modulation & Frequency Synthesizer";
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

    public void basicSettingsDialog() {
        // The address is read again on every call, so reopening the dialog after selecting another
        // node points all later reads and writes at that node.
        address = SetupTree.getAddressOfSelectedNode();
        // For example address 7 is passed to the register calls as "007".
        addressString = MiscUsefulMethods.zeroPadNumber(address, 3);/*convert to string*/
        /* Make the popup the first time the button is pressed. */
        if (basicSettingsDialog == null) {
            // Built only once; the dialog is non-modal and hides on close, so later calls reuse
            // the same widgets and only refresh their contents.
            basicSettingsDialog = new JDialog(MainFrame.mainFrame, blockID + " " + velnoTorDescriptiveName + " Basic Settings", false);
            basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
            /* define  and add the main panel. */
            mainPanel = new JPanel();
            mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
            // BoxLayout stacks the three panels top to bottom in the order they are added:
            // frequency settings, external trigger settings, then buttons.
            mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
            basicSettingsDialog.getContentPane().add(mainPanel);
            /* PANEL 1: frequency Panel */
            frequencyPanel = new JPanel();
            frequencyPanel.setBorder(new TitledBorder(new EtchedBorder()));
            // GridLayout ignores the column count of 1 when rows are non-zero and derives it from
            // the 13 sections added below: (13 + 7 - 1) / 7 = 2, so the form shows as 7 rows of 2
            // columns filled row by row, with frequency selection beside frequency 0 in the first
            // row.
            frequencyPanel.setLayout(new GridLayout(7, 1));
            mainPanel.add(frequencyPanel);
            /* PANEL 2: external Panel */
            externalPanel = new JPanel();
            externalPanel.setBorder(new TitledBorder(new EtchedBorder()));
            // The same rule gives one column here: two sections in 2 rows, (2 + 2 - 1) / 2 = 1.
            externalPanel.setLayout(new GridLayout(2, 2));
            mainPanel.add(externalPanel);
            /* PANEL 3 : The Button panel. */
            buttonPanel = new JPanel();
            buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
            mainPanel.add(buttonPanel);
            /* Section 1: frequency selection method. */
            frequencySelectionPanel = new JPanel();
            // The selection field holds the index of the active frequency; validateFrequencyNo
            // parses it as hex and accepts only 0 to 7.
            frequencySelectionPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            /* Make a label */
            JLabel frequencySelectionLabel = new JLabel("Frequency Selection:", JLabel.LEFT);
            frequencySelectionPanel.add(frequencySelectionLabel);
            frequencyPanel.add(frequencySelectionPanel);
            /* the textfield */
            frequencySelectionTextfield = new JTextField(2);
            frequencySelectionTextfield.setHorizontalAlignment(JTextField.RIGHT);
            frequencySelectionPanel.add(frequencySelectionTextfield);
            /* Section 2: frequency 0 */
            JPanel frequency0Panel = new JPanel();
            frequency0Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            /* Make a label */
            JLabel frequency0Label = new JLabel("Frequency 0:", JLabel.LEFT);
            frequency0Panel.add(frequency0Label);
            frequencyPanel.add(frequency0Panel);
            /* the textfield */
            frequency0Textfield = new JTextField(10);
            frequency0Textfield.setHorizontalAlignment(JTextField.RIGHT);
            frequency0Panel.add(frequency0Textfield);
            /* unit label */
            JLabel hz0Label = new JLabel("Hz");
            frequency0Panel.add(hz0Label);
            /* Section 3: frequency 1 */
            JPanel frequency1Panel = new JPanel();
            frequency1Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            /* Make a label */
            JLabel frequency1Label = new JLabel("Frequency 1:", JLabel.LEFT);
            frequency1Panel.add(frequency1Label);
            frequencyPanel.add(frequency1Panel);
            /* the textfield */
            frequency1Textfield = new JTextField(10);
            frequency1Textfield.setHorizontalAlignment(JTextField.RIGHT);
            frequency1Panel.add(frequency1Textfield);
            /* unit label */
            JLabel hz1Label = new JLabel("Hz");
            frequency1Panel.add(hz1Label);
            /* Section 4: frequency 2 */
            JPanel frequency2Panel = new JPanel();
            frequency2Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            /* Make a label */
            JLabel frequency2Label = new JLabel("Frequency 2:", JLabel.LEFT);
            frequency2Panel.add(frequency2Label);
            frequencyPanel.add(frequency2Panel);
            /* the textfield */
            frequency2Textfield = new JTextField(10);
            frequency2Textfield.setHorizontalAlignment(JTextField.RIGHT);
            frequency2Panel.add(frequency2Textfield);
            /* unit label */
            JLabel hz2Label = new JLabel("Hz");
            frequency2Panel.add(hz2Label);
            /* Section 5: frequency 3 */
            JPanel frequency3Panel = new JPanel();
            frequency3Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            /* Make a label */
            JLabel frequency3Label = new JLabel("Frequency 3:", JLabel.LEFT);
            frequency3Panel.add(frequency3Label);
            frequencyPanel.add(frequency3Panel);
            /* the textfield */
            frequency3Textfield = new JTextField(10);
            frequency3Textfield.setHorizontalAlignment(JTextField.RIGHT);
            frequency3Panel.add(frequency3Textfield);
            /* unit label */
            JLabel hz3Label = new JLabel("Hz");
            frequency3Panel.add(hz3Label);
            /* Section 6: frequency 4 */
            JPanel frequency4Panel = new JPanel();
            frequency4Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            /* Make a label */
            JLabel frequency4Label = new JLabel("Frequency 4:", JLabel.LEFT);
            frequency4Panel.add(frequency4Label);
            frequencyPanel.add(frequency4Panel);
            /* the textfield */
            frequency4Textfield = new JTextField(10);
            frequency4Textfield.setHorizontalAlignment(JTextField.RIGHT);
            frequency4Panel.add(frequency4Textfield);
            /* unit label */
            JLabel hz4Label = new JLabel("Hz");
            frequency4Panel.add(hz4Label);
            /* Section 7 :frequency 5 */
            JPanel frequency5Panel = new JPanel();
            frequency5Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            /* Make a label */
            JLabel frequency5Label = new JLabel("Frequency 5:", JLabel.LEFT);
            frequency5Panel.add(frequency5Label);
            frequencyPanel.add(frequency5Panel);
            /* the textfield */
            frequency5Textfield = new JTextField(10);
            frequency5Textfield.setHorizontalAlignment(JTextField.RIGHT);
            frequency5Panel.add(frequency5Textfield);
            /* unit label */
            JLabel hz5Label = new JLabel("Hz");
            frequency5Panel.add(hz5Label);
            /* Section 8: frequency 6 */
            JPanel frequency6Panel = new JPanel();
            frequency6Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            /* Make a label */
            JLabel frequency6Label = new JLabel("Frequency 6:", JLabel.LEFT);
            frequency6Panel.add(frequency6Label);
            frequencyPanel.add(frequency6Panel);
            /* the textfield */
            frequency6Textfield = new JTextField(10);
            frequency6Textfield.setHorizontalAlignment(JTextField.RIGHT);
            frequency6Panel.add(frequency6Textfield);
            /* unit label */
            JLabel hz6Label = new JLabel("Hz");
            frequency6Panel.add(hz6Label);
            /* Section 9: frequency 7 */
            JPanel frequency7Panel = new JPanel();
            frequency7Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            /* Make a label */
            JLabel frequency7Label = new JLabel("Frequency 7:", JLabel.LEFT);
            frequency7Panel.add(frequency7Label);
            frequencyPanel.add(frequency7Panel);
            /* the textfield */
            frequency7Textfield = new JTextField(10);
            frequency7Textfield.setHorizontalAlignment(JTextField.RIGHT);
            frequency7Panel.add(frequency7Textfield);
            /* unit label */
            JLabel hz7Label = new JLabel("Hz");
            frequency7Panel.add(hz7Label);
            /* Section 10: step size */
            JPanel stepSizePanel = new JPanel();
            stepSizePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            /* Make a label */
            JLabel stepSizeLabel = new JLabel("Step Size:", JLabel.LEFT);
            stepSizePanel.add(stepSizeLabel);
            frequencyPanel.add(stepSizePanel);
            /* Make a panel for the combo box with a lighter border */
            JPanel stepSizeComboBoxPanel = new JPanel(new BorderLayout());
            stepSizeComboBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            /* Make a combo box */
            stepSizeComboBox = new JComboBox();
            stepSizeComboBoxPanel.add(stepSizeComboBox);
            stepSizePanel.add(stepSizeComboBoxPanel);
            /* fill the combo box */
            String stepSizeOptions[] = {
                    "100 KHz", "31.25 KHz", "25 KHz", "    "};
            // Items are added in index order: 100 KHz is 0, 31.25 KHz is 1, 25 KHz is 2, and the
            // blank entry is 3 so a register 06 step code of 11 can still be shown; setReg6
            // refuses to save index 3.
            for (int i = 0; i < stepSizeOptions.length; i++) {
                stepSizeComboBox.addItem(stepSizeOptions[i]);
            }
            /* Section 11: gain control */
            JPanel gainControlPanel = new JPanel();
            gainControlPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            /* Make a label */
            JLabel gainControlLabel = new JLabel("Gain Control:", JLabel.LEFT);
            gainControlPanel.add(gainControlLabel);
            frequencyPanel.add(gainControlPanel);
            /* the text field */
            gainControlTextfield = new JTextField(8);
            gainControlTextfield.setHorizontalAlignment(JTextField.RIGHT);
            gainControlPanel.add(gainControlTextfield);
            /* Section 12 : external frequency */
            JPanel externalFreqCheckBoxPanel = new JPanel();
            externalFreqCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            // The three check boxes map to the last three characters of register 06's
            // eight-character binary string: modulator at position 5, external trigger at 6 and
            // this external reference at 7, counting from 0 at the left.
            externalFreqCheckBox = new JCheckBox("10 MHz External Frequency Reference");
            externalFreqCheckBoxPanel.add(externalFreqCheckBox);
            frequencyPanel.add(externalFreqCheckBoxPanel);
            /* Section 13 : modulator */
            JPanel modulatorCheckBoxPanel = new JPanel();
            modulatorCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            modulatorCheckBox = new JCheckBox("Modulator On");
            modulatorCheckBoxPanel.add(modulatorCheckBox);
            frequencyPanel.add(modulatorCheckBoxPanel);
            /* Section 14: external trigger */
            JPanel externalTriggerCheckBoxPanel = new JPanel();
            externalTriggerCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            // validateExternalFrequencyHops reads this box to decide whether the hop count must
            // lie between 1 and 8.
            externalTriggerCheckBox = new JCheckBox("External Trigger");
            externalTriggerCheckBoxPanel.add(externalTriggerCheckBox);
            externalPanel.add(externalTriggerCheckBoxPanel);
            /* Section 15 : number of frequency steps */
            JPanel noOfFrequencyStepsPanel = new JPanel();
            noOfFrequencyStepsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            /* Make a label */
            JLabel noOfFrequencyStepsLabel = new JLabel("Number of Frequency Hopping Steps:", JLabel.LEFT);
            noOfFrequencyStepsPanel.add(noOfFrequencyStepsLabel);
            externalPanel.add(noOfFrequencyStepsPanel);
            /* the text field */
            noOfFrequencyStepsTextfield = new JTextField(2);
            noOfFrequencyStepsTextfield.setHorizontalAlignment(JTextField.RIGHT);
            noOfFrequencyStepsPanel.add(noOfFrequencyStepsTextfield);
            /* The Button Panel */
            int horizButtonSize = 75;
            applyButton = new JButton("Apply");
            applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));
            buttonPanel.add(applyButton);
            // MainFrame.aButtonIsAlreadyPressed is a program-wide flag: while it is set, clicks on
            // Apply, Ok or Advanced are ignored, and each worker's finished method clears it
            // again. Apply passes false, so the dialog stays open after a successful store.
            applyButton.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    if (!MainFrame.aButtonIsAlreadyPressed) {
                        MainFrame.aButtonIsAlreadyPressed = true;
                        SwingWorker swingWorker = new SwingWorker() {
                            public Object construct() {
                                // Runs the whole validate-and-write pass; its result only decides
                                // whether focus moves or the dialog hides.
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
            // Same guard as Apply, but passes true so a successful store hides the dialog; a
            // failed store leaves it open for correction.
            okButton.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    if (!MainFrame.aButtonIsAlreadyPressed) {
                        MainFrame.aButtonIsAlreadyPressed = true;
                        SwingWorker swingWorker = new SwingWorker() {
                            public Object construct() {
                                settingsExecute(true);
                                return "";
                            }  // end of construct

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
            // Uses the tree's current selection rather than the address captured when this dialog
            // opened; treeNodeArray holds node address n at index n - 1.
            advanceButton.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    if (!MainFrame.aButtonIsAlreadyPressed) {
                        MainFrame.aButtonIsAlreadyPressed = true;
                        SwingWorker swingWorker = new SwingWorker() {
                            public Object construct() {
                                /* open the in-depth settings dialog of the selected node. */
                                SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode() - 1].createAndShowSettingsDialog();
                                /* close the basicSettingsDialog */
                                if (basicSettingsDialog != null) {
                                    // The basic dialog is hidden, not disposed, so its widgets are
                                    // reused if it is opened again.
                                    basicSettingsDialog.setVisible(false);
                                }
                                return "";
                            }  // end of construct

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
                    // Cancel bypasses the busy flag and writes nothing; edits stay in the widgets
                    // until the next successful refresh replaces them.
                    basicSettingsDialog.setVisible(false);
                }
            });
            // pack sizes the dialog from the preferred sizes of its panels first, so the centering
            // below uses the real width and height.
            basicSettingsDialog.pack();
            basicSettingsDialog.setResizable(true);
            /* center the dialog */
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            // Centering arithmetic: on a 1920 by 1080 screen a 700 by 500 dialog goes to x = (1920
            // - 700) / 2 = 610 and y = (1080 - 500) / 2 = 290.
            int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth()) / 2);
            int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight()) / 2);
            basicSettingsDialog.setLocation(x, y);
        } // end of creating the dialog the first time.
        /* read the values and display them!!!! */
        if (refreshBasicSettingsDialog() > 0) {
            // Reached only when the refresh read every required value; when it returns 0 the
            // widgets are not filled and setVisible is not called.
            try {
                /* set display */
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
                // stepSize is 0 to 3 here because the refresh returns 0 while it is -1, so the
                // index always names one of the four combo items.
                stepSizeComboBox.setSelectedIndex(stepSize);
                // String.matches treats "1" as a whole-string regular expression, so the box is
                // ticked only for the exact text "1"; an empty or "0" value clears it.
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
                // The hop count appears in decimal, as converted from hex by getExternalHopSteps.
                noOfFrequencyStepsTextfield.setText(externalHops);
            } catch (Exception e) {
                MiscUsefulMethods.handleException(e, basicSettingsDialog);
            }  // end of try /catch
            // setVisible runs even when filling a widget threw, after the exception has been
            // handled, so the dialog can open with some fields still holding earlier text.
            basicSettingsDialog.setVisible(true);
        }
    } // end of basic settings dialog

    /**
     * Called from the Apply and Ok workers. A failed store keeps the dialog open in both cases; on
     * success Ok hides it and Apply moves focus to the frequency selection field.
     */
    private void settingsExecute(boolean okWasPressed) {
        if (storeSettingInVelnoTor() > 0) {
            if (okWasPressed) {
                basicSettingsDialog.setVisible(false);
            } else {
                /* after Apply, put the cursor back in the first textfield */
                frequencySelectionTextfield.requestFocus();
            }
        }
    } // end of settingsExecute()

    /**
     * Issues every register read before checking results, so a single failed reply still costs the
     * full set of queries. Returns 1 only when all eight frequencies, the step size, the external
     * reference flag and the hop count hold a value; frequencyNo, gainControl, modulator and
     * externalTrigger are not checked. Any exception from the reads counts as failure and returns
     * 0 without a message.
     */
    private int refreshBasicSettingsDialog() {
        try {
            /* read and display. */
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
            // matches("") is true only for an empty string. Because getReg6 and
            // getExternalHopSteps keep their old values on a failed read, a later opening can pass
            // this check with values left from an earlier successful read.
            if (frequency0.matches("") || frequency1.matches("") || frequency2.matches("") || frequency3.matches("") || frequency4.matches("") || frequency5.matches("") || frequency6.matches("") || frequency7.matches("") || frequency1.matches("") || stepSize == -1 || externalFrequency.matches("") || externalHops.matches("")) {
                return 0;
            }
        } catch (Exception e) {
            return 0;
        }
        /* 1 means the values were read, 0 means they were not. */
        basicSettingsDialog.repaint();
        return 1;
    } // end of refreshBasicSettingsDialog

    /**
     * Runs every setter even after one fails, since each catches its own exceptions and only
     * clears status; registers written by setters that succeeded stay written, so a failed Apply
     * can leave the module partly updated. Frequencies go first because setReg6, through
     * validateFrequencyNo, inspects the rounded text they put back in the fields. Returns 1 when
     * status is still non-zero at the end, else 0.
     */
    private int storeSettingInVelnoTor() {
        try {
            // Reset at the start of each pass so a failure from an earlier Apply does not block
            // this one.
            status = 1;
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
            if (status != 0) {
                return 1;
            } else {
                return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    } // end of storeSettingInVelnoTor

    /**
     * Rebuilds the 10-bit gain: register 04 gives the low eight bits and the last two characters
     * of register 05's eight-character binary string give the high two, the rest of register 05
     * being ignored. For example 04 = F4 (11110100) and 05 = 03 (00000011) give 11 followed by
     * 11110100, which is 1012. An empty reply from either register leaves gainControl empty.
     */
    private void getReg4And5(String addressString) {
        String reg4 = "";
        String reg5 = "";
        // query registers
        String register4HexValue = ComPortAndLAN.queryRegister(addressString, "04");
        String register5HexValue = ComPortAndLAN.queryRegister(addressString, "05");
        if (register4HexValue.length() != 0) {
            try {
                reg4 = MiscUsefulMethods.convHexStringToBinString(register4HexValue);
                reg4 = MiscUsefulMethods.zeroPadNumber(reg4, 8);
            } catch (Exception e) {
                /* catch the error */
            }
        } else {
            /* the query value was invalid */
            gainControl = "";
        } // end of checking whether the register value length is zero or not?
        // reg4 is still empty if register 04 was blank or its conversion threw, so that case also
        // ends with an empty gain.
        if (register5HexValue.length() != 0 && reg4.length() != 0) {
            try {
                reg5 = MiscUsefulMethods.convHexStringToBinString(register5HexValue);
                reg5 = MiscUsefulMethods.zeroPadNumber(reg5, 8);
                /* conversion: the two low bits of register 5 are the top bits of the 10-bit gain */
                gainControl = Integer.parseInt(reg5.substring(6, 8) + reg4, 2) + "";
            } catch (Exception e) {
                gainControl = "";
            }
        } else {
            /* the query value was invalid */
            gainControl = "";
        } // end of checking whether the register value length is zero or not?
    } // end getReg4And5

    /**
     * Splits the eight-character binary form of register 06, read from the left: characters 0-2
     * are the frequency number, 3-4 the step size code, 5 modulator, 6 external trigger, 7
     * external reference. For example A9 is 10101001, giving frequency number 5, step code 01
     * (index 1, 31.25 KHz), modulator 0, trigger 0 and external reference 1. An empty reply leaves
     * all six fields unchanged.
     */
    private void getReg6(String addressString) {
        String reg6 = "";
        // query registers
        String registerHexValue = ComPortAndLAN.queryRegister(addressString, "06");
        if (registerHexValue.length() != 0) {
            try {
                reg6 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
                reg6 = MiscUsefulMethods.zeroPadNumber(reg6, 8);
                /* distribution among various variables; and conversion for frequency no */
                frequencyNo = Integer.parseInt(reg6.substring(0, 3), 2) + "";
                // The four two-bit codes map one to one onto the combo box indexes; code 11
                // selects the blank entry.
                if (reg6.substring(3, 5).matches("00")) {
                    stepSize = 0;
                } else if (reg6.substring(3, 5).matches("01")) {
                    stepSize = 1;
                } else if (reg6.substring(3, 5).matches("10")) {
                    stepSize = 2;
                } else if (reg6.substring(3, 5).matches("11")) {
                    stepSize = 3;
                }
                // Each flag is kept as a one-character string, so basicSettingsDialog can test it
                // with matches("1") directly.
                modulator = reg6.substring(5, 6);
                externalTrigger = reg6.substring(6, 7);
                externalFrequency = reg6.substring(7, 8);
            } catch (Exception e) {
                /* catch the exception */
            }
        }
    } // end getReg6

    /**
     * Register 35 holds the hop count in hex; for example a reply of 0A is stored as "10". An
     * empty or non-hex reply keeps whatever externalHops held before.
     */
    private void getExternalHopSteps(String addressString) {
        // query registers
        String registerHexValue = ComPortAndLAN.queryRegister(addressString, "35");
        if (registerHexValue.length() != 0) {
            try {
                externalHops = Integer.parseInt(registerHexValue, 16) + "";
            } catch (Exception e) {
                /* catch the exception */
            }
        }
    } // end getExternalHopSteps

    /**
     * Builds frequency 0 from registers 03, 02, 01 and 00 by joining their hex replies, highest
     * byte first, into one hex string and converting it to decimal Hz. For example 6E, 44, C2 and
     * 80 join to 6E44C280, which is 1850000000. Joining rebuilds the value only when each reply
     * after the first has exactly two hex digits.
     */
    private void getFrequency0(String addressString) {
        // query registers, most significant byte first
        String registerHexValue = ComPortAndLAN.queryRegister(addressString, "03");
        if (registerHexValue.length() != 0) {
            frequency0 = registerHexValue + "";
        } else {
            /* the query value was invalid */
            frequency0 = "";
        }
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "02");
        // The frequency0.length() test carries an earlier failure forward, so a blank reply from
        // register 03 empties the result even if 02, 01 and 00 answer; all four registers are
        // still queried.
        if (registerHexValue.length() != 0 && frequency0.length() != 0) {
            frequency0 += registerHexValue + "";
        } else {
            /* the query value was invalid */
            frequency0 = "";
        }
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "01");
        if (registerHexValue.length() != 0 && frequency0.length() != 0) {
            frequency0 += registerHexValue + "";
        } else {
            /* the query value was invalid */
            frequency0 = "";
        }
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "00");
        if (registerHexValue.length() != 0 && frequency0.length() != 0) {
            frequency0 += registerHexValue + "";
            try {
                // Long.parseLong is used because eight hex digits can reach FFFFFFFF, which is
                // 4294967295 and does not fit in an int.
                frequency0 = Long.parseLong(frequency0, 16) + "";
            } catch (Exception e) {
                /* catch the exception */
                frequency0 = "";
            }
        } else {
            /* the query value was invalid */
            frequency0 = "";
        }
    } // end getFrequency0

    /**
     * Same chain as getFrequency0 for frequency 1, from registers 10, 09, 08 and 07; the register
     * names run on in decimal after frequency 0's group, skipping 04 to 06, which hold the gain
     * and the control bits.
     */
    private void getFrequency1(String addressString) {
        // query registers, most significant byte first
        String registerHexValue = ComPortAndLAN.queryRegister(addressString, "10");
        if (registerHexValue.length() != 0) {
            frequency1 = registerHexValue + "";
        } else {
            /* the query value was invalid */
            frequency1 = "";
        }
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "09");
        if (registerHexValue.length() != 0 && frequency1.length() != 0) {
            frequency1 += registerHexValue + "";
        } else {
            /* the query value was invalid */
            frequency1 = "";
        }
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "08");
        if (registerHexValue.length() != 0 && frequency1.length() != 0) {
            frequency1 += registerHexValue + "";
        } else {
            /* the query value was invalid */
            frequency1 = "";
        }
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "07");
        if (registerHexValue.length() != 0 && frequency1.length() != 0) {
            frequency1 += registerHexValue + "";
            try {
                frequency1 = Long.parseLong(frequency1, 16) + "";
            } catch (Exception e) {
                /* catch the exception */
                frequency1 = "";
            }
        } else {
            /* the query value was invalid */
            frequency1 = "";
        }
    } // end getFrequency1

    /**
     * Frequency 2 comes from registers 14, 13, 12 and 11, highest byte first, with the same rule
     * that one empty reply empties the result.
     */
    private void getFrequency2(String addressString) {
        // query registers, most significant byte first
        String registerHexValue = ComPortAndLAN.queryRegister(addressString, "14");
        if (registerHexValue.length() != 0) {
            frequency2 = registerHexValue + "";
        } else {
            /* the query value was invalid */
            frequency2 = "";
        }
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "13");
        if (registerHexValue.length() != 0 && frequency2.length() != 0) {
            frequency2 += registerHexValue + "";
        } else {
            /* the query value was invalid */
            frequency2 = "";
        }
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "12");
        if (registerHexValue.length() != 0 && frequency2.length() != 0) {
            frequency2 += registerHexValue + "";
        } else {
            /* the query value was invalid */
            frequency2 = "";
        }
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "11");
        if (registerHexValue.length() != 0 && frequency2.length() != 0) {
            frequency2 += registerHexValue + "";
            try {
                frequency2 = Long.parseLong(frequency2, 16) + "";
            } catch (Exception e) {
                /* catch the exception */
                frequency2 = "";
            }
        } else {
            /* the query value was invalid */
            frequency2 = "";
        }
    } // end getFrequency2

    /**
     * Frequency 3 uses registers 18 down to 15.
     */
    private void getFrequency3(String addressString) {
        // query registers, most significant byte first
        String registerHexValue = ComPortAndLAN.queryRegister(addressString, "18");
        if (registerHexValue.length() != 0) {
            frequency3 = registerHexValue + "";
        } else {
            /* the query value was invalid */
            frequency3 = "";
        }
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "17");
        if (registerHexValue.length() != 0 && frequency3.length() != 0) {
            frequency3 += registerHexValue + "";
        } else {
            /* the query value was invalid */
            frequency3 = "";
        }
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "16");
        if (registerHexValue.length() != 0 && frequency3.length() != 0) {
            frequency3 += registerHexValue + "";
        } else {
            /* the query value was invalid */
            frequency3 = "";
        }
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "15");
        if (registerHexValue.length() != 0 && frequency3.length() != 0) {
            frequency3 += registerHexValue + "";
            try {
                frequency3 = Long.parseLong(frequency3, 16) + "";
            } catch (Exception e) {
                /* catch the exception */
                frequency3 = "";
            }
        } else {
            /* the query value was invalid */
            frequency3 = "";
        }
    } // end getFrequency3

    /**
     * Frequency 4 uses registers 22 down to 19; the group steps from 19 to 20 because the register
     * names are decimal.
     */
    private void getFrequency4(String addressString) {
        // query registers, most significant byte first
        String registerHexValue = ComPortAndLAN.queryRegister(addressString, "22");
        if (registerHexValue.length() != 0) {
            frequency4 = registerHexValue + "";
        } else {
            /* the query value was invalid */
            frequency4 = "";
        }
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "21");
        if (registerHexValue.length() != 0 && frequency4.length() != 0) {
            frequency4 += registerHexValue + "";
        } else {
            /* the query value was invalid */
            frequency4 = "";
        }
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "20");
        if (registerHexValue.length() != 0 && frequency4.length() != 0) {
            frequency4 += registerHexValue + "";
        } else {
            /* the query value was invalid */
            frequency4 = "";
        }
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "19");
        if (registerHexValue.length() != 0 && frequency4.length() != 0) {
            frequency4 += registerHexValue + "";
            try {
                frequency4 = Long.parseLong(frequency4, 16) + "";
            } catch (Exception e) {
                /* catch the exception */
                frequency4 = "";
            }
        } else {
            /* the query value was invalid */
            frequency4 = "";
        }
    } // end getFrequency4

    /**
     * Frequency 5 uses registers 26 down to 23.
     */
    private void getFrequency5(String addressString) {
        // query registers, most significant byte first
        String registerHexValue = ComPortAndLAN.queryRegister(addressString, "26");
        if (registerHexValue.length() != 0) {
            frequency5 = registerHexValue + "";
        } else {
            /* the query value was invalid */
            frequency5 = "";
        }
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "25");
        if (registerHexValue.length() != 0 && frequency5.length() != 0) {
            frequency5 += registerHexValue + "";
        } else {
            /* the query value was invalid */
            frequency5 = "";
        }
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "24");
        if (registerHexValue.length() != 0 && frequency5.length() != 0) {
            frequency5 += registerHexValue + "";
        } else {
            /* the query value was invalid */
            frequency5 = "";
        }
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "23");
        if (registerHexValue.length() != 0 && frequency5.length() != 0) {
            frequency5 += registerHexValue + "";
            try {
                frequency5 = Long.parseLong(frequency5, 16) + "";
            } catch (Exception e) {
                /* catch the exception */
                frequency5 = "";
            }
        } else {
            /* the query value was invalid */
            frequency5 = "";
        }
    } // end getFrequency5

    /**
     * Frequency 6 uses registers 30 down to 27.
     */
    private void getFrequency6(String addressString) {
        // query registers, most significant byte first
        String registerHexValue = ComPortAndLAN.queryRegister(addressString, "30");
        if (registerHexValue.length() != 0) {
            frequency6 = registerHexValue + "";
        } else {
            /* the query value was invalid */
            frequency6 = "";
        }
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "29");
        if (registerHexValue.length() != 0 && frequency6.length() != 0) {
            frequency6 += registerHexValue + "";
        } else {
            /* the query value was invalid */
            frequency6 = "";
        }
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "28");
        if (registerHexValue.length() != 0 && frequency6.length() != 0) {
            frequency6 += registerHexValue + "";
        } else {
            /* the query value was invalid */
            frequency6 = "";
        }
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "27");
        if (registerHexValue.length() != 0 && frequency6.length() != 0) {
            frequency6 += registerHexValue + "";
            try {
                frequency6 = Long.parseLong(frequency6, 16) + "";
            } catch (Exception e) {
                /* catch the exception */
                frequency6 = "";
            }
        } else {
            /* the query value was invalid */
            frequency6 = "";
        }
    } // end getFrequency6

    /**
     * Frequency 7 uses registers 34 down to 31, the last frequency group; register 35, read by
     * getExternalHopSteps, follows it.
     */
    private void getFrequency7(String addressString) {
        // query registers, most significant byte first
        String registerHexValue = ComPortAndLAN.queryRegister(addressString, "34");
        if (registerHexValue.length() != 0) {
            frequency7 = registerHexValue + "";
        } else {
            /* the query value was invalid */
            frequency7 = "";
        }
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "33");
        if (registerHexValue.length() != 0 && frequency7.length() != 0) {
            frequency7 += registerHexValue + "";
        } else {
            /* the query value was invalid */
            frequency7 = "";
        }
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "32");
        if (registerHexValue.length() != 0 && frequency7.length() != 0) {
            frequency7 += registerHexValue + "";
        } else {
            /* the query value was invalid */
            frequency7 = "";
        }
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "31");
        if (registerHexValue.length() != 0 && frequency7.length() != 0) {
            frequency7 += registerHexValue + "";
            try {
                frequency7 = Long.parseLong(frequency7, 16) + "";
            } catch (Exception e) {
                /* catch the exception */
                frequency7 = "";
            }
        } else {
            /* the query value was invalid */
            frequency7 = "";
        }
    } // end getFrequency7

    /**
     * Splits the decimal gain into ten binary digits: the first two go into the low bits of
     * register 05 behind six zeros, the last eight form register 04. For example 1012 is
     * 1111110100, so register 05 gets 00000011 (03) and register 04 gets 11110100 (F4). Register
     * 04 is written before 05. An out-of-range or non-numeric gain writes nothing, shows an error
     * and clears status.
     */
    private void setReg4And5(String addressString) {
        String reg4Value = "";
        String reg5Value = "";
        String tempGainControl = "";
        try {
            // Integer.parseInt accepts a leading sign, so "-5" parses and is turned away by the
            // range test, while blank or non-numeric text goes to the catch and its valid-gain
            // message.
            int gain = Integer.parseInt(gainControlTextfield.getText());
            if (gain >= 0 && gain <= 1023) {
                tempGainControl = Integer.toBinaryString(gain);
                // Padding to ten digits keeps the split positions fixed; gain 5 becomes
                // 0000000101, so register 05 gets 00 and register 04 gets 00000101, which is 05.
                tempGainControl = MiscUsefulMethods.zeroPadNumber(tempGainControl, 10);
                reg5Value = "000000" + tempGainControl.substring(0, 2);
                // Upper-cased and padded to two characters so a single-digit result is still sent
                // as two hex digits.
                reg5Value = MiscUsefulMethods.convBinStringToHexString(reg5Value).toUpperCase();
                reg5Value = MiscUsefulMethods.zeroPadNumber(reg5Value, 2);
                reg4Value = tempGainControl.substring(2, 10);
                reg4Value = MiscUsefulMethods.convBinStringToHexString(reg4Value).toUpperCase();
                reg4Value = MiscUsefulMethods.zeroPadNumber(reg4Value, 2);
                ComPortAndLAN.setRegister(addressString, "04", reg4Value);
                ComPortAndLAN.setRegister(addressString, "05", reg5Value);
            } else {
                messageToBeDisplayedRaw = "Please select a gain between 0 and 1023.";
                errorDialogTitle = "Gain Control Error";
                JOptionPane.showMessageDialog(
                        basicSettingsDialog,
                        messageToBeDisplayedRaw,
                        errorDialogTitle,
                        JOptionPane.ERROR_MESSAGE);
                gainControlTextfield.requestFocus();
                status = 0;
            }
        } catch (Exception e) {
            messageToBeDisplayedRaw = "Please select a valid gain value.";
            errorDialogTitle = "Gain Control Error";
            JOptionPane.showMessageDialog(
                    basicSettingsDialog,
                    messageToBeDisplayedRaw,
                    errorDialogTitle,
                    JOptionPane.ERROR_MESSAGE);
            gainControlTextfield.requestFocus();
            status = 0;
        }
    } // end setReg4And5

    /**
     * Packs the frequency number, step size code and three check boxes into register 06 in the bit
     * order getReg6 reads. A blank step size or an invalid frequency number stops here with status
     * 0 and nothing written; a conversion failure also clears status.
     */
    private void setReg6(String addressString) {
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
        // Index 3, the blank entry, falls to the error branch, as does -1 when nothing is
        // selected.
        if (stepSizeComboBox.getSelectedIndex() == 0) {
            tempStepSize = "00";
        } else if (stepSizeComboBox.getSelectedIndex() == 1) {
            tempStepSize = "01";
        } else if (stepSizeComboBox.getSelectedIndex() == 2) {
            tempStepSize = "10";
        } else {
            messageToBeDisplayedRaw = "Please select a valid Step Size.";
            errorDialogTitle = "Undetermined Step Size";
            JOptionPane.showMessageDialog(
                    basicSettingsDialog,
                    messageToBeDisplayedRaw,
                    errorDialogTitle,
                    JOptionPane.ERROR_MESSAGE);
            /* put the focus back on the step size combo box. */
            stepSizeComboBox.requestFocus();
            status = 0;
            // Returning here also skips validateFrequencyNo, so only the step size error is shown
            // in this pass.
            return;
        }
        /* set the frequency number */
        tempFreqNo = frequencySelectionTextfield.getText();
        // validateFrequencyNo only ever clears status, so status is set to 1 first to see whether
        // this check alone failed, then restored so a failure already recorded by a frequency
        // setter is kept.
        int statusBeforeCheck = status;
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
            // Bits are joined from the left: frequency number first, then the two step bits, then
            // modulator, external trigger and external reference, matching the positions getReg6
            // splits. The frequency number text is converted from hex, as in validateFrequencyNo.
            regValue = MiscUsefulMethods.convHexStringToBinString(tempFreqNo) + tempStepSize + tempModulator + tempExTrig + tempExFreq;
            regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
            ComPortAndLAN.setRegister(addressString, "06", regValue);
        } catch (Exception e) {
            /* reassign status to zero */
            status = 0;
        }
    }  // end setReg6

    /**
     * Runs last in a store pass. The count is checked first; when validation fails nothing is
     * written and focus returns to the hop field.
     */
    private void setExternalHopSteps(String addressString) {
        String regValue = "";
        try {
            if (validateExternalFrequencyHops(noOfFrequencyStepsTextfield.getText()) == 0) {
                noOfFrequencyStepsTextfield.requestFocus();
                status = 0;
                return;
            }
            // The count is converted to hex, zero-padded to two characters and written to register
            // 35. getExternalHopSteps reads register 35 back as hex, so "10" is written as "0A" and
            // read back as 10.
            regValue = MiscUsefulMethods.zeroPadNumber(Integer.toHexString(Integer.parseInt(noOfFrequencyStepsTextfield.getText(), 10)), 2).toUpperCase();
            ComPortAndLAN.setRegister(addressString, "35", regValue);
        } catch (Exception e) {
            /* reassign status to zero */
            status = 0;
        }
    } // end setExternalHopSteps

    /**
     * Pads the typed text to nine digits, parses it as a decimal int, rounds it down to the
     * selected step with integerFrequency, writes the rounded value back into the field, then
     * stores it as eight hex digits across registers 00 (lowest byte) to 03 (highest).
     * validateFrequency only warns about the range, so an out-of-range value is still written;
     * text that Integer.parseInt cannot read throws into the catch, clears status and writes
     * nothing.
     */
    private void setFrequency0(String addressString) {
        String regValue = "";
        try {
            regValue = MiscUsefulMethods.zeroPadNumber(frequency0Textfield.getText(), 9);
            int regValueInt = Integer.parseInt(regValue);
            regValueInt = integerFrequency(regValueInt);
            if (validateFrequency(frequency0Textfield.getText()) == 0) {
                frequency0Textfield.requestFocus();
            }
            // The rounded value replaces the typed text; validateFrequencyNo later checks this
            // text for 0.
            frequency0Textfield.setText(regValueInt + "");
            regValue = Integer.toHexString(regValueInt);
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
            // With 1850000000 at the 100 KHz step the hex is 6E44C280, so register 00 gets 80, 01
            // gets C2, 02 gets 44 and 03 gets 6E.
            ComPortAndLAN.setRegister(addressString, "00", regValue.substring(6, 8).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "01", regValue.substring(4, 6).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "02", regValue.substring(2, 4).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "03", regValue.substring(0, 2).toUpperCase());
        } catch (Exception e) {
            /* reassign status to zero */
            status = 0;
        }
    } // end setFrequency0

    /**
     * Same steps as setFrequency0 for frequency 1, into registers 07 (lowest byte) to 10
     * (highest).
     */
    private void setFrequency1(String addressString) {
        String regValue = "";
        try {
            regValue = MiscUsefulMethods.zeroPadNumber(frequency1Textfield.getText(), 9);
            int regValueInt = Integer.parseInt(regValue);
            regValueInt = integerFrequency(regValueInt);
            if (validateFrequency(frequency1Textfield.getText()) == 0) {
                frequency1Textfield.requestFocus();
            }
            frequency1Textfield.setText(regValueInt + "");
            regValue = Integer.toHexString(regValueInt);
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
            ComPortAndLAN.setRegister(addressString, "07", regValue.substring(6, 8).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "08", regValue.substring(4, 6).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "09", regValue.substring(2, 4).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "10", regValue.substring(0, 2).toUpperCase());
        } catch (Exception e) {
            /* reassign status to zero */
            status = 0;
        }
    } // end setFrequency1

    /**
     * Frequency 2 goes to registers 11 (lowest byte) to 14.
     */
    private void setFrequency2(String addressString) {
        String regValue = "";
        try {
            regValue = MiscUsefulMethods.zeroPadNumber(frequency2Textfield.getText(), 9);
            int regValueInt = Integer.parseInt(regValue);
            regValueInt = integerFrequency(regValueInt);
            if (validateFrequency(frequency2Textfield.getText()) == 0) {
                frequency2Textfield.requestFocus();
            }
            frequency2Textfield.setText(regValueInt + "");
            regValue = Integer.toHexString(regValueInt);
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
            ComPortAndLAN.setRegister(addressString, "11", regValue.substring(6, 8).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "12", regValue.substring(4, 6).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "13", regValue.substring(2, 4).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "14", regValue.substring(0, 2).toUpperCase());
        } catch (Exception e) {
            /* reassign status to zero */
            status = 0;
        }
    } // end setFrequency2

    /**
     * Frequency 3 goes to registers 15 (lowest byte) to 18.
     */
    private void setFrequency3(String addressString) {
        String regValue = "";
        try {
            regValue = MiscUsefulMethods.zeroPadNumber(frequency3Textfield.getText(), 9);
            int regValueInt = Integer.parseInt(regValue);
            regValueInt = integerFrequency(regValueInt);
            if (validateFrequency(frequency3Textfield.getText()) == 0) {
                frequency3Textfield.requestFocus();
            }
            frequency3Textfield.setText(regValueInt + "");
            regValue = Integer.toHexString(regValueInt);
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
            ComPortAndLAN.setRegister(addressString, "15", regValue.substring(6, 8).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "16", regValue.substring(4, 6).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "17", regValue.substring(2, 4).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "18", regValue.substring(0, 2).toUpperCase());
        } catch (Exception e) {
            /* reassign status to zero */
            status = 0;
        }
    } // end setFrequency3

    /**
     * Frequency 4 goes to registers 19 (lowest byte) to 22.
     */
    private void setFrequency4(String addressString) {
        String regValue = "";
        try {
            regValue = MiscUsefulMethods.zeroPadNumber(frequency4Textfield.getText(), 9);
            int regValueInt = Integer.parseInt(regValue);
            regValueInt = integerFrequency(regValueInt);
            if (validateFrequency(frequency4Textfield.getText()) == 0) {
                frequency4Textfield.requestFocus();
            }
            frequency4Textfield.setText(regValueInt + "");
            regValue = Integer.toHexString(regValueInt);
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
            ComPortAndLAN.setRegister(addressString, "19", regValue.substring(6, 8).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "20", regValue.substring(4, 6).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "21", regValue.substring(2, 4).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "22", regValue.substring(0, 2).toUpperCase());
        } catch (Exception e) {
            /* reassign status to zero */
            status = 0;
        }
    } // end setFrequency4

    /**
     * Frequency 5 goes to registers 23 (lowest byte) to 26.
     */
    private void setFrequency5(String addressString) {
        String regValue = "";
        try {
            regValue = MiscUsefulMethods.zeroPadNumber(frequency5Textfield.getText(), 9);
            int regValueInt = Integer.parseInt(regValue);
            regValueInt = integerFrequency(regValueInt);
            if (validateFrequency(frequency5Textfield.getText()) == 0) {
                frequency5Textfield.requestFocus();
            }
            frequency5Textfield.setText(regValueInt + "");
            regValue = Integer.toHexString(regValueInt);
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
            ComPortAndLAN.setRegister(addressString, "23", regValue.substring(6, 8).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "24", regValue.substring(4, 6).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "25", regValue.substring(2, 4).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "26", regValue.substring(0, 2).toUpperCase());
        } catch (Exception e) {
            /* reassign status to zero */
            status = 0;
        }
    } // end setFrequency5

    /**
     * Frequency 6 goes to registers 27 (lowest byte) to 30.
     */
    private void setFrequency6(String addressString) {
        String regValue = "";
        try {
            regValue = MiscUsefulMethods.zeroPadNumber(frequency6Textfield.getText(), 9);
            int regValueInt = Integer.parseInt(regValue);
            regValueInt = integerFrequency(regValueInt);
            if (validateFrequency(frequency6Textfield.getText()) == 0) {
                frequency6Textfield.requestFocus();
            }
            frequency6Textfield.setText(regValueInt + "");
            regValue = Integer.toHexString(regValueInt);
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
            ComPortAndLAN.setRegister(addressString, "27", regValue.substring(6, 8).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "28", regValue.substring(4, 6).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "29", regValue.substring(2, 4).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "30", regValue.substring(0, 2).toUpperCase());
        } catch (Exception e) {
            /* reassign status to zero */
            status = 0;
        }
    } // end setFrequency6

    /**
     * Frequency 7 goes to registers 31 (lowest byte) to 34, the same group getFrequency7 reads.
     */
    private void setFrequency7(String addressString) {
        String regValue = "";
        try {
            regValue = MiscUsefulMethods.zeroPadNumber(frequency7Textfield.getText(), 9);
            int regValueInt = Integer.parseInt(regValue);
            regValueInt = integerFrequency(regValueInt);
            if (validateFrequency(frequency7Textfield.getText()) == 0) {
                frequency7Textfield.requestFocus();
            }
            frequency7Textfield.setText(regValueInt + "");
            regValue = Integer.toHexString(regValueInt);
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
            ComPortAndLAN.setRegister(addressString, "31", regValue.substring(6, 8).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "32", regValue.substring(4, 6).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "33", regValue.substring(2, 4).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "34", regValue.substring(0, 2).toUpperCase());
        } catch (Exception e) {
            /* reassign status to zero */
            status = 0;
        }
    } // end setFrequency7

    /**
     * Sets status to 0 and shows an error when the selection text is not hex, lies outside 0 to 7,
     * or selects a frequency whose field now reads 0; it never sets status to 1, which is why
     * setReg6 wraps it in a save-and-restore.
     */
    private void validateFrequencyNo(String frequencySelectionString) {
        int frequencySelection = 0;
        try {
            // With radix 16, "A" parses as 10 and "-1" as -1, and both are turned away by the
            // range test; an empty field throws and gets the number format message.
            frequencySelection = Integer.parseInt(frequencySelectionString, 16);
            if (frequencySelection < 0 || frequencySelection > 7) {
                messageToBeDisplayedRaw = "Please select a frequency number between 0 and 7.";
                errorDialogTitle = "Incorrect frequency number selection";
                JOptionPane.showMessageDialog(
                        basicSettingsDialog,
                        messageToBeDisplayedRaw,
                        errorDialogTitle,
                        JOptionPane.ERROR_MESSAGE);
                frequencySelectionTextfield.requestFocus();
                status = 0;
                return;
            }
        } catch (Exception e) {
            messageToBeDisplayedRaw = "Please select a frequency number between 0 and 7.";
            errorDialogTitle = "Number format exception";
            JOptionPane.showMessageDialog(
                    basicSettingsDialog,
                    messageToBeDisplayedRaw,
                    errorDialogTitle,
                    JOptionPane.ERROR_MESSAGE);
            frequencySelectionTextfield.requestFocus();
            status = 0;
            return;
        }
        // storeSettingInVelnoTor calls setFrequency0 to setFrequency7 before setReg6, so these
        // fields already hold the rounded values. A frequency that integerFrequency rounded down
        // to 0 is caught here. For example, 20000 Hz with the 25 KHz step becomes 0. matches("0")
        // is true only for the exact text "0".
        if (frequencySelection == 0 && frequency0Textfield.getText().matches("0") || frequencySelection == 1 && frequency1Textfield.getText().matches("0") || frequencySelection == 2 && frequency2Textfield.getText().matches("0") || frequencySelection == 3 && frequency3Textfield.getText().matches("0") || frequencySelection == 4 && frequency4Textfield.getText().matches("0") || frequencySelection == 5 && frequency5Textfield.getText().matches("0") || frequencySelection == 6 && frequency6Textfield.getText().matches("0") || frequencySelection == 7 && frequency7Textfield.getText().matches("0")) {
            messageToBeDisplayedRaw = "Please select a non-zero frequency.";
            errorDialogTitle = "Frequency error";
            JOptionPane.showMessageDialog(
                    basicSettingsDialog,
                    messageToBeDisplayedRaw,
                    errorDialogTitle,
                    JOptionPane.ERROR_MESSAGE);
            frequencySelectionTextfield.requestFocus();
            status = 0;
            return;
        }
    } // end validateFrequencyNo

    /**
     * Returns 0, with an error and status cleared, only when the text is not a decimal int. A
     * value of 0, or one from 1850000000 to 2050000000 Hz inclusive, passes quietly; anything else
     * returns 1 after a warning, so the caller still writes it. For example 1849999999 warns but
     * is stored. The range is tested on the caller's unrounded text.
     */
    private int validateFrequency(String frequencyString) {
        int frequency = 0;
        try {
            frequency = Integer.parseInt(frequencyString, 10);
            /* an out of range frequency only gives a warning */
            if (frequency != 0 && (frequency < 1850000000 || frequency > 2050000000)) {
                messageToBeDisplayedRaw = "Please select frequency between 1850 MHz or 2050 MHz.";
                errorDialogTitle = "Frequency selection out of range";
                JOptionPane.showMessageDialog(
                        basicSettingsDialog,
                        messageToBeDisplayedRaw,
                        errorDialogTitle,
                        JOptionPane.WARNING_MESSAGE);
            }
        } catch (Exception e) {
            messageToBeDisplayedRaw = "Please select a decimal number.";
            errorDialogTitle = "Number format exception";
            JOptionPane.showMessageDialog(
                    basicSettingsDialog,
                    messageToBeDisplayedRaw,
                    errorDialogTitle,
                    JOptionPane.ERROR_MESSAGE);
            status = 0;
            return 0;
        }
        return 1;
    } // end validateFrequency

    /**
     * Parses the hop count as decimal; a parse failure returns 0 whether or not External Trigger
     * is ticked, so a blank field stops the hop count from being saved.
     */
    private int validateExternalFrequencyHops(String externalfrequencyHopsString) {
        int externalfrequencyHops = 0;
        try {
            externalfrequencyHops = Integer.parseInt(externalfrequencyHopsString, 10);
            // The 1 to 8 range is enforced only when External Trigger is ticked. This method never
            // sets status; the caller does so when it returns 0.
            if (externalTriggerCheckBox.isSelected()) {
                if (externalfrequencyHops < 1 || externalfrequencyHops > 8) {
                    messageToBeDisplayedRaw = "Please select Number of external frequency hops between 1 and 8.";
                    errorDialogTitle = "Incorrect number of external frequency hops";
                    JOptionPane.showMessageDialog(
                            basicSettingsDialog,
                            messageToBeDisplayedRaw,
                            errorDialogTitle,
                            JOptionPane.WARNING_MESSAGE);
                    return 0;
                }
            }
        } catch (Exception e) {
            messageToBeDisplayedRaw = "Please select a decimal number.";
            errorDialogTitle = "Number format exception";
            JOptionPane.showMessageDialog(
                    basicSettingsDialog,
                    messageToBeDisplayedRaw,
                    errorDialogTitle,
                    JOptionPane.ERROR_MESSAGE);
            return 0;
        }
        return 1;
    } // end validateExternalFrequencyHops

    /**
     * Rounds toward zero to a whole multiple of the step chosen in the combo box; the blank entry
     * or no selection leaves the value unchanged. For example 1850040000 Hz becomes 1850000000 at
     * 100 KHz, 1850031250 at 31.25 KHz and 1850025000 at 25 KHz. It reads the combo box at call
     * time, so the frequency setters round with the step that the same store pass writes to
     * register 06.
     */
    private int integerFrequency(int regValueInt) {
        /* round the frequency down to a multiple of the selected step size */
        if (stepSizeComboBox.getSelectedIndex() == 0) {
            // Integer division truncates, so 1850099999 / 100000 = 18500 and the product is
            // 1850000000.
            regValueInt = (regValueInt / 100000) * 100000;
        } else if (stepSizeComboBox.getSelectedIndex() == 1) {
            regValueInt = (regValueInt / 31250) * 31250;
        } else if (stepSizeComboBox.getSelectedIndex() == 2) {
            regValueInt = (regValueInt / 25000) * 25000;
        }
        return regValueInt;
    }  // end of integerFrequency
}  // end of class COM_4006
