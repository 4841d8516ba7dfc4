/*
 * Shows a Swing dialog for one decoder module's basic settings and ties each control to bit fields
 * in four one-byte registers at the node selected in SetupTree. Opening the dialog reads registers
 * 00 to 03 through the getReg methods, which turn each hex reply into binary text and pick the
 * matching combo index, checkbox state or number. Apply and Ok hand storeSettingInVelnoTor to a
 * SwingWorker, and it turns the control state back into hex and writes 00 to 03 in order. The
 * String fields decoderInput, codeType, detectSyncWord, decoderOutput and maxLdpcIterations hold
 * the last bit patterns read or written, and the get, set and refresh steps share them. Every
 * getReg and setReg call needs the controls to exist, so basicSettingsDialog builds them before
 * its first refresh.
 */
package velnotor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Subclass of VelnoTor_Module. blockID, basicSettingsDialog and the other fields set in the
 * constructor are not declared here, so they come from that base class.
 */
class COM_1209 extends VelnoTor_Module
{
    /**
     * Node address zero-padded to three digits. It is set on each opening of basicSettingsDialog
     * and passed to every queryRegister and setRegister call, so the set methods write to
     * whichever node the latest opening stored.
     */
    private String addressString;
    /**
     * Holds three input formats in index order 0 to 2, which getReg00 and setReg00 pair with bit
     * patterns 00, 01 and 10 of register 00.
     */
    private JComboBox decoderInputComboBox;
    /**
     * Holds 34 entries in a fixed order: eleven BCH plus LDPC, eleven BCH only, eleven LDPC only,
     * then bypass.
     */
    private JComboBox codeTypeComboBox;
    /**
     * Decimal text for register 03. The code type selection turns it on and off.
     */
    private JTextField ldpcIterationsTextfield;
    /**
     * Mirrors bit 7 of register 01, the same register that carries the code type.
     */
    private JCheckBox detectSyncWordCheckBox;
    /**
     * Holds five output choices whose indexes 0 to 4 pair with patterns 000 to 100 in bits 2..0 of
     * register 02.
     */
    private JComboBox outputComboBox;
    /**
     * Two-character bit pattern for register 00, or empty after a read that got no reply;
     * refreshBasicSettingsDialog tests it for emptiness.
     */
    private String decoderInput;
    /**
     * Six-character bit pattern for bits 5..0 of register 01, or empty after a read with no reply.
     */
    private String codeType;
    /**
     * One character: "1" or "0" when written, the leftmost bit of the padded reply when read, and
     * empty when the read gets no reply.
     */
    private String detectSyncWord;
    /**
     * Three-character bit pattern for bits 2..0 of register 02, or empty after a read with no
     * reply.
     */
    private String decoderOutput;
    /**
     * Holds hex text after getReg03, but the decimal text typed in the field after setReg03 runs,
     * so its meaning depends on which method touched it last.
     */
    private String maxLdpcIterations;
    /**
     * Message text and title are both set just before each JOptionPane call in setReg03, which
     * then reads them.
     */
    private String messageToBeDisplayedRaw;
    private String errorDialogTitle;
    
    /**
     * Only stores the three arguments and fixed descriptive values. It builds no window and
     * touches no register; basicSettingsDialog does both on first use.
     */
    public COM_1209(final String revision_in, final String option_in, final int responseCameFromPort_in) {
        // blockID and the descriptive name are joined with a space to form the start of the dialog
        // title in basicSettingsDialog.
        this.blockID = "COM1209";
        this.velnoTorDescriptiveName = "Error Correction Decoder, LDPC + Long BCH code";
        // Four control registers, 00 to 03, each read and written by the matching getReg and
        // setReg pair below.
        this.numberOfRegisters = 4;
        this.numberOfStatusRegisters = 8;
        this.canUpdateFirmware = true;
        this.noOfSectors = 15;
        this.comScopeTraceAddress = null;
        this.comScopeTraceLength = null;
        this.velnoTorPlatform = ImportantConstants.COM1200;
        this.hasComPort = false;
        // revision, option and responseCameFromPort come only from the caller, and nothing else in
        // this class reads them.
        this.revision = revision_in;
        this.option = option_in;
        this.responseCameFromPort = responseCameFromPort_in;
        this.hasUSB = true;
        this.hasBasicSettings = true;
    }
    
	/**
	 * Builds the basic settings dialog on first call, then on every call reloads the registers of
	 * the selected node and shows the dialog only when each read returned a value.
	 */
	public void basicSettingsDialog() {
        // The address is recomputed before the null check, so a reused dialog queries whichever
        // node is selected now; node 7 becomes "007".
        this.addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(), 3);
        // The dialog is built once and reused; later calls only refresh the control values.
        if (this.basicSettingsDialog == null) {
            (this.basicSettingsDialog = new JDialog(MainFrame.mainFrame, String.valueOf(this.blockID) + " " + this.velnoTorDescriptiveName + " Basic Settings", false)).setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
            final JPanel mainPanel = new JPanel();
            // The rows stack top to bottom in the order they are added below.
            mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
            this.basicSettingsDialog.getContentPane().add(mainPanel);
            // Each setting row is its own JPanel holding a label and one control, and is added to
            // mainPanel in the order the rows should appear.
            final JPanel decoderInputPanel = new JPanel();
            decoderInputPanel.add(new JLabel("Input Selection (J4 left connector):"));
            this.decoderInputComboBox = new JComboBox();
            decoderInputPanel.add(this.decoderInputComboBox);
            mainPanel.add(decoderInputPanel);
            final String[] decoderInputOptions = { "4-bit soft-quantized input", "1-bit hard-quantized serial input", "8-bit hard-quantized parallel input" };
            for (int i = 0; i < decoderInputOptions.length; ++i) {
                this.decoderInputComboBox.addItem(decoderInputOptions[i]);
            }
            final JPanel codeTypePanel = new JPanel();
            codeTypePanel.add(new JLabel("FEC Code Selection:"));
            this.codeTypeComboBox = new JComboBox();
            codeTypePanel.add(this.codeTypeComboBox);
            mainPanel.add(codeTypePanel);
            // The position of each entry is its combo index, which getReg01 and setReg01 translate
            // to register codes, so reordering or inserting here changes what is written to the
            // module.
            final String[] codeTypeOptions = { 
            		"BCH(16200,16008,12)+LDPC rate 1/4", 
            		"BCH(21600,21408,12)+LDPC rate 1/3", 
            		"BCH(25920,25728,12)+LDPC rate 2/5", 
            		"BCH(32400,32208,12)+LDPC rate 1/2", 
            		"BCH(38880,38688,12)+LDPC rate 3/5", 
            		"BCH(43200,43040,10)+LDPC rate 2/3", 
            		"BCH(48600,48408,12)+LDPC rate 3/4", 
            		"BCH(51840,51648,12)+LDPC rate 4/5", 
            		"BCH(54000,53840,10)+LDPC rate 5/6", 
            		"BCH(57600,57472,8)+LDPC rate 8/9", 
            		"BCH(58320,58192,8)+LDPC rate 9/10", 
            		"BCH(16200,16008,12), no LDPC", 
            		"BCH(21600,21408,12), no LDPC", 
            		"BCH(25920,25728,12), no LDPC", 
            		"BCH(32400,32208,12), no LDPC", 
            		"BCH(38880,38688,12), no LDPC", 
            		"BCH(43200,43040,10), no LDPC", 
            		"BCH(48600,48408,12), no LDPC", 
            		"BCH(51840,51648,12), no LDPC", 
            		"BCH(54000,53840,10), no LDPC", 
            		"BCH(57600,57472,8), no LDPC", 
            		"BCH(58320,58192,8), no LDPC", 
            		"LDPC rate 1/4, no BCH", 
            		"LDPC rate 1/3, no BCH", 
            		"LDPC rate 2/5, no BCH", 
            		"LDPC rate 1/2, no BCH", 
            		"LDPC rate 3/5, no BCH", 
            		"LDPC rate 2/3, no BCH", 
            		"LDPC rate 3/4, no BCH", 
            		"LDPC rate 4/5, no BCH", 
            		"LDPC rate 5/6, no BCH", 
            		"LDPC rate 8/9, no BCH", 
            		"LDPC rate 9/10, no BCH", 
            		"Bypass both codes" };
            for (int i = 0; i < codeTypeOptions.length; ++i) {
                this.codeTypeComboBox.addItem(codeTypeOptions[i]);
            }
            // The iteration field is enabled only for choices that include LDPC (indexes 0..10 and
            // 22..32); the same ranges are repeated at the end of getReg01 and both must change
            // together.
            this.codeTypeComboBox.addActionListener(new ActionListener() {
                @Override
				public void actionPerformed(final ActionEvent e) {
                    // Index 15, a BCH-only choice, fails the first test and passes the second, so
                    // the field is disabled. Index 25, an LDPC-only choice, reaches the third
                    // branch and enables it.
                    if (COM_1209.this.codeTypeComboBox.getSelectedIndex() < 11) {
                        COM_1209.this.ldpcIterationsTextfield.setEnabled(true);
                    }
                    else if (COM_1209.this.codeTypeComboBox.getSelectedIndex() < 22) {
                        COM_1209.this.ldpcIterationsTextfield.setEnabled(false);
                    }
                    else if (COM_1209.this.codeTypeComboBox.getSelectedIndex() < 33) {
                        COM_1209.this.ldpcIterationsTextfield.setEnabled(true);
                    }
                    else {
                        COM_1209.this.ldpcIterationsTextfield.setEnabled(false);
                    }
                }
            });
            final JPanel detectSyncWordCheckBoxPanel = new JPanel();
            // This checkbox maps to bit 7 of register 01, so it is read and written by getReg01
            // and setReg01 along with the code type above.
            detectSyncWordCheckBoxPanel.add(this.detectSyncWordCheckBox = new JCheckBox("Detect & remove periodic sync word"));
            mainPanel.add(detectSyncWordCheckBoxPanel);
            final JPanel ldpcIterationsPanel = new JPanel();
            ldpcIterationsPanel.add(new JLabel("LDPC decoder max. iterations:"));
            mainPanel.add(ldpcIterationsPanel);
            // The field is three columns wide, matching the three digits of the largest value
            // setReg03 accepts without a warning, 255.
            ldpcIterationsPanel.add(this.ldpcIterationsTextfield = new JTextField(3));
            this.ldpcIterationsTextfield.setHorizontalAlignment(JTextField.RIGHT);
            final JPanel outputPanel = new JPanel();
            outputPanel.add(new JLabel("Output Selection:"));
            this.outputComboBox = new JComboBox();
            outputPanel.add(this.outputComboBox);
            mainPanel.add(outputPanel);
            // Index order here is the register order; moving an entry changes which three-bit code
            // setReg02 writes for it.
            final String[] outputOptions = { "1-bit serial to J5 right connector, 40 MHz clock", "1-bit serial to J5 right connector, 50 MHz clock", "8-bit parallel to J5 right connector, 40 MHz clock", "8-bit parallel to J5 right connector, 50 MHz clock", "8-bit parallel to USB" };
            for (int i = 0; i < outputOptions.length; ++i) {
                this.outputComboBox.addItem(outputOptions[i]);
            }
            final JPanel buttonPanel = new JPanel();
            // The buttons are centered, with 10-pixel gaps.
            buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
            mainPanel.add(buttonPanel);
            final int horizButtonSize = 75;
            final JButton applyButton = new JButton("Apply");
            applyButton.setPreferredSize(new Dimension(75, 30));
            buttonPanel.add(applyButton);
            // Apply writes the registers and keeps the dialog open. The listener itself only
            // creates and starts a worker whose construct does the writing.
            applyButton.addActionListener(new ActionListener() {
                @Override
				public void actionPerformed(final ActionEvent e) {
                    // The flag is shared through MainFrame; a click that arrives while it is set
                    // is dropped, and finished clears it again.
                    if (!MainFrame.aButtonIsAlreadyPressed) {
                        MainFrame.aButtonIsAlreadyPressed = true;
                        // A new worker is made per click. The MainFrame flag it sets also blocks
                        // Ok and Advanced until finished clears it.
                        final SwingWorker swingWorker = new SwingWorker() {
                            @Override
							public Object construct() {
                                // false selects the Apply branch of settingsExecute: after a
                                // successful store the dialog stays up and focus returns to the
                                // first combo box.
                                COM_1209.this.settingsExecute(false);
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
            final JButton okButton = new JButton("Ok");
            okButton.setPreferredSize(new Dimension(75, 30));
            buttonPanel.add(okButton);
            // Uses the same guarded worker pattern as Apply but passes true, so a successful store
            // hides the dialog.
            okButton.addActionListener(new ActionListener() {
                @Override
				public void actionPerformed(final ActionEvent e) {
                    if (!MainFrame.aButtonIsAlreadyPressed) {
                        MainFrame.aButtonIsAlreadyPressed = true;
                        final SwingWorker swingWorker = new SwingWorker() {
                            @Override
							public Object construct() {
                                COM_1209.this.settingsExecute(true);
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
            final JButton advanceButton = new JButton("Advanced");
            advanceButton.setPreferredSize(new Dimension(75, 30));
            buttonPanel.add(advanceButton);
            // Advanced writes nothing typed here. It opens the full settings dialog of the
            // selected node and then closes this one.
            advanceButton.addActionListener(new ActionListener() {
                @Override
				public void actionPerformed(final ActionEvent e) {
                    if (!MainFrame.aButtonIsAlreadyPressed) {
                        MainFrame.aButtonIsAlreadyPressed = true;
                        final SwingWorker swingWorker = new SwingWorker() {
                            @Override
							public Object construct() {
                                // The tree node array is indexed by address minus one, so node
                                // addresses start at 1.
                                SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode() - 1].createAndShowSettingsDialog();
                                // closeAndDisposeBasicSettingsDialog comes from the base class and
                                // runs only after the full dialog call has returned.
                                COM_1209.this.closeAndDisposeBasicSettingsDialog();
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
            final JButton cancelButton = new JButton("Cancel");
            cancelButton.setPreferredSize(new Dimension(75, 30));
            buttonPanel.add(cancelButton);
            // Cancel only hides the dialog and does not check the shared button flag; nothing
            // typed is written.
            cancelButton.addActionListener(new ActionListener() {
                @Override
				public void actionPerformed(final ActionEvent e) {
                    COM_1209.this.basicSettingsDialog.setVisible(false);
                }
            });
            // pack runs after every row and button is added, so the size fits the content. It also
            // comes before the centering below, which needs the packed width and height.
            this.basicSettingsDialog.pack();
            this.basicSettingsDialog.setResizable(true);
            final Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            // Centers the dialog on the screen; a 1920-pixel-wide screen and a 400-pixel dialog
            // give x = 760.
            final int x = (int)((d.getWidth() - this.basicSettingsDialog.getWidth()) / 2.0);
            // Same centering on the vertical axis: a 1080-pixel-high screen and a 300-pixel dialog
            // give y = 390.
            final int y = (int)((d.getHeight() - this.basicSettingsDialog.getHeight()) / 2.0);
            this.basicSettingsDialog.setLocation(x, y);
        }
        // Every opening reads all four registers again, so the controls reflect the module rather
        // than the last values typed.
        if (this.refreshBasicSettingsDialog() > 0) {
            // The dialog is non-modal, so setVisible returns at once and this method ends while
            // the dialog stays open.
            this.basicSettingsDialog.setVisible(true);
        }
    }
    
    /**
     * Ok hides the dialog only after all four registers were stored; Apply keeps it open and moves
     * focus back to the first control.
     */
    private void settingsExecute(final boolean okWasPressed) {
        // A 0 from storeSettingInVelnoTor leaves the dialog open and visible, with focus wherever
        // setReg03 left it.
        if (this.storeSettingInVelnoTor() > 0) {
            if (okWasPressed) {
                this.basicSettingsDialog.setVisible(false);
            }
            else {
                this.decoderInputComboBox.requestFocus();
            }
        }
    }
    
    /**
     * Reloads all four registers into the controls and returns 1 when every read gave a value, or
     * 0 when at least one reply was empty.
     */
    private int refreshBasicSettingsDialog() {
        // All four reads must finish before the emptiness test below, because that test reads the
        // fields they fill in.
        this.getReg00();
        this.getReg01();
        this.getReg02();
        this.getReg03();
        // Any register that gave an empty reply makes this return 0, and the dialog is then not
        // shown; matches("") is true only for the empty string.
        if (this.decoderInput.matches("") || this.codeType.matches("") || this.detectSyncWord.matches("") || this.decoderOutput.matches("") || this.maxLdpcIterations.matches("")) {
            return 0;
        }
        // The combo, checkbox and text changes made by the reads are already in the controls;
        // repaint only asks the dialog to redraw them.
        this.basicSettingsDialog.repaint();
        return 1;
    }
    
    /**
     * Writes registers 00 to 03 from the current controls. It returns 1 when all four were sent
     * and 0 when one refused, and settingsExecute uses that value to decide whether to hide the
     * dialog.
     */
    private int storeSettingInVelnoTor() {
        int status = 1;
        if (status > 0) {
            // Registers are written in order 00 to 03 and the first zero status stops the rest;
            // setReg00 to setReg02 always return 1, so only setReg03 can refuse, and by then 00 to
            // 02 are already written.
            status = this.setReg00();
            if (status > 0) {
                status = this.setReg01();
                if (status > 0) {
                    status = this.setReg02();
                    if (status > 0) {
                        status = this.setReg03();
                    }
                }
            }
        }
        return status;
    }
    
    /**
     * Reads register 00 and selects the matching input format. It leaves decoderInput empty when
     * the reply is empty, which refreshBasicSettingsDialog later treats as a failed read.
     */
    private void getReg00() {
        String reg00 = "";
        String registerHexValue = "";
        // The hex reply is turned into binary and padded to 8 bits so that substring positions
        // count from bit 7 on the left; "02" gives "00000010", bits 1..0 are "10" and index 2 is
        // selected.
        registerHexValue = ComPortAndLAN.queryRegister(this.addressString, "00");
        if (registerHexValue.length() != 0) {
            reg00 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
            reg00 = MiscUsefulMethods.zeroPadNumber(reg00, 8);
            this.decoderInput = reg00.substring(6, 8);
        }
        else {
            this.decoderInput = "";
        }
        // matches works here as a whole-string equality test, because these patterns hold only the
        // digits 0 and 1 and no regex symbols.
        if (this.decoderInput.matches("00")) {
            this.decoderInputComboBox.setSelectedIndex(0);
        }
        else if (this.decoderInput.matches("01")) {
            this.decoderInputComboBox.setSelectedIndex(1);
        }
        else if (this.decoderInput.matches("10")) {
            this.decoderInputComboBox.setSelectedIndex(2);
        }
        else {
            // Pattern "11" and an empty reply both fall back to the first input choice.
            this.decoderInputComboBox.setSelectedIndex(0);
        }
    }
    
    /**
     * Turns the selected input index into its two-bit pattern, stores that in decoderInput and
     * writes register 00. The shown code returns 1 on every path.
     */
    private int setReg00() {
        if (this.decoderInputComboBox.getSelectedIndex() == 0) {
            this.decoderInput = "00";
        }
        else if (this.decoderInputComboBox.getSelectedIndex() == 1) {
            this.decoderInput = "01";
        }
        else if (this.decoderInputComboBox.getSelectedIndex() == 2) {
            this.decoderInput = "10";
        }
        else {
            // With no selection getSelectedIndex gives -1, which lands here and writes pattern 00.
            this.decoderInput = "00";
        }
        String regValue = "";
        // Only bits 1..0 carry the input choice and the upper six are written as 0; index 1 gives
        // "00000001", sent as "01".
        regValue = "000000" + this.decoderInput;
        regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
        // zeroPadNumber widens a one-digit hex result to two digits, so a single "1" becomes "01".
        regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
        ComPortAndLAN.setRegister(this.addressString, "00", regValue);
        return 1;
    }
    
    /**
     * Reads register 01 into codeType and detectSyncWord, selects the code type and sync controls,
     * and sets the iteration field's enabled state to match.
     */
    private void getReg01() {
        String reg01 = "";
        String registerHexValue = "";
        registerHexValue = ComPortAndLAN.queryRegister(this.addressString, "01");
        if (registerHexValue.length() != 0) {
            reg01 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
            reg01 = MiscUsefulMethods.zeroPadNumber(reg01, 8);
            // Bits 5..0 are the code type and bit 7 is the sync flag; bit 6 is ignored on read and
            // always written as 0.
            this.codeType = reg01.substring(2, 8);
            this.detectSyncWord = reg01.substring(0, 1);
        }
        else {
            this.codeType = "";
            this.detectSyncWord = "";
        }
        // Accepted patterns form three runs of eleven: 000000..001010, 010000..011010 and
        // 100000..101010, and each run maps onto eleven consecutive indexes. For example 010011 is
        // 0x13, three into the second run, so 11 + 3 gives index 14.
        if (this.codeType.matches("000000")) {
            this.codeTypeComboBox.setSelectedIndex(0);
        }
        else if (this.codeType.matches("000001")) {
            this.codeTypeComboBox.setSelectedIndex(1);
        }
        else if (this.codeType.matches("000010")) {
            this.codeTypeComboBox.setSelectedIndex(2);
        }
        else if (this.codeType.matches("000011")) {
            this.codeTypeComboBox.setSelectedIndex(3);
        }
        else if (this.codeType.matches("000100")) {
            this.codeTypeComboBox.setSelectedIndex(4);
        }
        else if (this.codeType.matches("000101")) {
            this.codeTypeComboBox.setSelectedIndex(5);
        }
        else if (this.codeType.matches("000110")) {
            this.codeTypeComboBox.setSelectedIndex(6);
        }
        else if (this.codeType.matches("000111")) {
            this.codeTypeComboBox.setSelectedIndex(7);
        }
        else if (this.codeType.matches("001000")) {
            this.codeTypeComboBox.setSelectedIndex(8);
        }
        else if (this.codeType.matches("001001")) {
            this.codeTypeComboBox.setSelectedIndex(9);
        }
        else if (this.codeType.matches("001010")) {
            this.codeTypeComboBox.setSelectedIndex(10);
        }
        else if (this.codeType.matches("010000")) {
            this.codeTypeComboBox.setSelectedIndex(11);
        }
        else if (this.codeType.matches("010001")) {
            this.codeTypeComboBox.setSelectedIndex(12);
        }
        else if (this.codeType.matches("010010")) {
            this.codeTypeComboBox.setSelectedIndex(13);
        }
        else if (this.codeType.matches("010011")) {
            this.codeTypeComboBox.setSelectedIndex(14);
        }
        else if (this.codeType.matches("010100")) {
            this.codeTypeComboBox.setSelectedIndex(15);
        }
        else if (this.codeType.matches("010101")) {
            this.codeTypeComboBox.setSelectedIndex(16);
        }
        else if (this.codeType.matches("010110")) {
            this.codeTypeComboBox.setSelectedIndex(17);
        }
        else if (this.codeType.matches("010111")) {
            this.codeTypeComboBox.setSelectedIndex(18);
        }
        else if (this.codeType.matches("011000")) {
            this.codeTypeComboBox.setSelectedIndex(19);
        }
        else if (this.codeType.matches("011001")) {
            this.codeTypeComboBox.setSelectedIndex(20);
        }
        else if (this.codeType.matches("011010")) {
            this.codeTypeComboBox.setSelectedIndex(21);
        }
        else if (this.codeType.matches("100000")) {
            this.codeTypeComboBox.setSelectedIndex(22);
        }
        else if (this.codeType.matches("100001")) {
            this.codeTypeComboBox.setSelectedIndex(23);
        }
        else if (this.codeType.matches("100010")) {
            this.codeTypeComboBox.setSelectedIndex(24);
        }
        else if (this.codeType.matches("100011")) {
            this.codeTypeComboBox.setSelectedIndex(25);
        }
        else if (this.codeType.matches("100100")) {
            this.codeTypeComboBox.setSelectedIndex(26);
        }
        else if (this.codeType.matches("100101")) {
            this.codeTypeComboBox.setSelectedIndex(27);
        }
        else if (this.codeType.matches("100110")) {
            this.codeTypeComboBox.setSelectedIndex(28);
        }
        else if (this.codeType.matches("100111")) {
            this.codeTypeComboBox.setSelectedIndex(29);
        }
        else if (this.codeType.matches("101000")) {
            this.codeTypeComboBox.setSelectedIndex(30);
        }
        else if (this.codeType.matches("101001")) {
            this.codeTypeComboBox.setSelectedIndex(31);
        }
        else if (this.codeType.matches("101010")) {
            this.codeTypeComboBox.setSelectedIndex(32);
        }
        else {
            // An empty reply or any pattern not listed above lands on "Bypass both codes", because
            // no branch matches it.
            this.codeTypeComboBox.setSelectedIndex(33);
        }
        // Any value other than "0", including an empty reply, leaves the box checked.
        if (this.detectSyncWord.matches("0")) {
            this.detectSyncWordCheckBox.setSelected(false);
        }
        else {
            this.detectSyncWordCheckBox.setSelected(true);
        }
        // Index 33, reached by bypass or by any unknown pattern, takes the last branch and
        // disables the field.
        if (this.codeTypeComboBox.getSelectedIndex() < 11) {
            this.ldpcIterationsTextfield.setEnabled(true);
        }
        else if (this.codeTypeComboBox.getSelectedIndex() < 22) {
            this.ldpcIterationsTextfield.setEnabled(false);
        }
        else if (this.codeTypeComboBox.getSelectedIndex() < 33) {
            this.ldpcIterationsTextfield.setEnabled(true);
        }
        else {
            this.ldpcIterationsTextfield.setEnabled(false);
        }
    }
    
    /**
     * Builds register 01 from the code type index and the sync checkbox, stores both patterns in
     * their fields and writes the byte. The shown code returns 1 on every path.
     */
    private int setReg01() {
        // Combo index maps to code in three groups of eleven: 0..10 to 0x00..0x0A, 11..21 to
        // 0x10..0x1A, 22..32 to 0x20..0x2A, and 33 to 0x3F; getReg01 must keep the inverse of this
        // table.
        if (this.codeTypeComboBox.getSelectedIndex() == 0) {
            this.codeType = "000000";
        }
        else if (this.codeTypeComboBox.getSelectedIndex() == 1) {
            this.codeType = "000001";
        }
        else if (this.codeTypeComboBox.getSelectedIndex() == 2) {
            this.codeType = "000010";
        }
        else if (this.codeTypeComboBox.getSelectedIndex() == 3) {
            this.codeType = "000011";
        }
        else if (this.codeTypeComboBox.getSelectedIndex() == 4) {
            this.codeType = "000100";
        }
        else if (this.codeTypeComboBox.getSelectedIndex() == 5) {
            this.codeType = "000101";
        }
        else if (this.codeTypeComboBox.getSelectedIndex() == 6) {
            this.codeType = "000110";
        }
        else if (this.codeTypeComboBox.getSelectedIndex() == 7) {
            this.codeType = "000111";
        }
        else if (this.codeTypeComboBox.getSelectedIndex() == 8) {
            this.codeType = "001000";
        }
        else if (this.codeTypeComboBox.getSelectedIndex() == 9) {
            this.codeType = "001001";
        }
        else if (this.codeTypeComboBox.getSelectedIndex() == 10) {
            this.codeType = "001010";
        }
        else if (this.codeTypeComboBox.getSelectedIndex() == 11) {
            this.codeType = "010000";
        }
        else if (this.codeTypeComboBox.getSelectedIndex() == 12) {
            this.codeType = "010001";
        }
        else if (this.codeTypeComboBox.getSelectedIndex() == 13) {
            this.codeType = "010010";
        }
        else if (this.codeTypeComboBox.getSelectedIndex() == 14) {
            this.codeType = "010011";
        }
        else if (this.codeTypeComboBox.getSelectedIndex() == 15) {
            this.codeType = "010100";
        }
        else if (this.codeTypeComboBox.getSelectedIndex() == 16) {
            this.codeType = "010101";
        }
        else if (this.codeTypeComboBox.getSelectedIndex() == 17) {
            this.codeType = "010110";
        }
        else if (this.codeTypeComboBox.getSelectedIndex() == 18) {
            this.codeType = "010111";
        }
        else if (this.codeTypeComboBox.getSelectedIndex() == 19) {
            this.codeType = "011000";
        }
        else if (this.codeTypeComboBox.getSelectedIndex() == 20) {
            this.codeType = "011001";
        }
        else if (this.codeTypeComboBox.getSelectedIndex() == 21) {
            this.codeType = "011010";
        }
        else if (this.codeTypeComboBox.getSelectedIndex() == 22) {
            this.codeType = "100000";
        }
        else if (this.codeTypeComboBox.getSelectedIndex() == 23) {
            this.codeType = "100001";
        }
        else if (this.codeTypeComboBox.getSelectedIndex() == 24) {
            this.codeType = "100010";
        }
        else if (this.codeTypeComboBox.getSelectedIndex() == 25) {
            this.codeType = "100011";
        }
        else if (this.codeTypeComboBox.getSelectedIndex() == 26) {
            this.codeType = "100100";
        }
        else if (this.codeTypeComboBox.getSelectedIndex() == 27) {
            this.codeType = "100101";
        }
        else if (this.codeTypeComboBox.getSelectedIndex() == 28) {
            this.codeType = "100110";
        }
        else if (this.codeTypeComboBox.getSelectedIndex() == 29) {
            this.codeType = "100111";
        }
        else if (this.codeTypeComboBox.getSelectedIndex() == 30) {
            this.codeType = "101000";
        }
        else if (this.codeTypeComboBox.getSelectedIndex() == 31) {
            this.codeType = "101001";
        }
        else if (this.codeTypeComboBox.getSelectedIndex() == 32) {
            this.codeType = "101010";
        }
        else if (this.codeTypeComboBox.getSelectedIndex() == 33) {
            // Bypass sets all six low bits, 0x3F. getReg01 has no branch for that pattern, so it
            // reads it back through its final else as index 33.
            this.codeType = "111111";
        }
        else {
            // With no selection, index -1 ends here and the first code type's pattern is written.
            this.codeType = "000000";
        }
        // The checkbox alone decides bit 7; it is written even when the selected code type ignores
        // sync handling.
        if (this.detectSyncWordCheckBox.isSelected()) {
            this.detectSyncWord = "1";
        }
        else {
            this.detectSyncWord = "0";
        }
        String regValue = "";
        // Register 01 is sync flag in bit 7, a fixed 0 in bit 6 and the code type in bits 5..0;
        // for example sync on with index 3 gives "1" + "0" + "000011" = "10000011", written as
        // "83".
        regValue = String.valueOf(this.detectSyncWord) + "0" + this.codeType;
        regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
        regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
        ComPortAndLAN.setRegister(this.addressString, "01", regValue);
        return 1;
    }
    
    /**
     * Reads register 02 and selects the output choice. Only bits 2..0 are kept, so "0C", which is
     * 00001100, reads as 100 and selects index 4.
     */
    private void getReg02() {
        String reg02 = "";
        String registerHexValue = "";
        registerHexValue = ComPortAndLAN.queryRegister(this.addressString, "02");
        if (registerHexValue.length() != 0) {
            reg02 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
            reg02 = MiscUsefulMethods.zeroPadNumber(reg02, 8);
            // Bits 2..0 select the output; patterns 101 to 111 and an empty reply fall back to the
            // first choice.
            this.decoderOutput = reg02.substring(5, 8);
        }
        else {
            this.decoderOutput = "";
        }
        if (this.decoderOutput.matches("000")) {
            this.outputComboBox.setSelectedIndex(0);
        }
        else if (this.decoderOutput.matches("001")) {
            this.outputComboBox.setSelectedIndex(1);
        }
        else if (this.decoderOutput.matches("010")) {
            this.outputComboBox.setSelectedIndex(2);
        }
        else if (this.decoderOutput.matches("011")) {
            this.outputComboBox.setSelectedIndex(3);
        }
        else if (this.decoderOutput.matches("100")) {
            this.outputComboBox.setSelectedIndex(4);
        }
        else {
            this.outputComboBox.setSelectedIndex(0);
        }
    }
    
    /**
     * Maps the output index to its three-bit pattern, stores it in decoderOutput and writes
     * register 02. The shown code returns 1 on every path.
     */
    private int setReg02() {
        if (this.outputComboBox.getSelectedIndex() == 0) {
            this.decoderOutput = "000";
        }
        else if (this.outputComboBox.getSelectedIndex() == 1) {
            this.decoderOutput = "001";
        }
        else if (this.outputComboBox.getSelectedIndex() == 2) {
            this.decoderOutput = "010";
        }
        else if (this.outputComboBox.getSelectedIndex() == 3) {
            this.decoderOutput = "011";
        }
        else if (this.outputComboBox.getSelectedIndex() == 4) {
            this.decoderOutput = "100";
        }
        else {
            this.decoderOutput = "0000";
        }
        String regValue = "";
        // Five zero bits plus the 3-bit output code fill one byte; index 4 gives "00000100", sent
        // as "04".
        regValue = "00000" + this.decoderOutput;
        regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
        regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
        // Register 02 is written only after registers 00 and 01, in the fixed order
        // storeSettingInVelnoTor keeps.
        ComPortAndLAN.setRegister(this.addressString, "02", regValue);
        return 1;
    }
    
    /**
     * Reads register 03 as raw hex text into maxLdpcIterations and shows the count in decimal when
     * a reply came.
     */
    private void getReg03() {
        String registerHexValue = "";
        // This reply is not split into bits: the whole byte is the iteration count, so no binary
        // conversion or padding happens.
        registerHexValue = ComPortAndLAN.queryRegister(this.addressString, "03");
        if (registerHexValue.length() != 0) {
            this.maxLdpcIterations = registerHexValue;
        }
        else {
            this.maxLdpcIterations = "";
        }
        // No reply leaves the field as is; the caller sees the empty value
        if (this.maxLdpcIterations.length() != 0) {
            // The reply is hex and the field shows decimal, so "32" is displayed as 50.
            final int ldpcIterations = Integer.parseInt(this.maxLdpcIterations, 16);
            this.ldpcIterationsTextfield.setText(Integer.toString(ldpcIterations));
        }
    }
    
    /**
     * Checks the typed iteration count, may ask the user to confirm, then writes register 03 as
     * two hex digits. It returns 1 after the write and 0 when the store is stopped.
     */
    private int setReg03() {
        int ldpcIterations = 0;
        // The field text is kept in maxLdpcIterations before parsing, so after this call that
        // field holds decimal text rather than the hex getReg03 stored.
        this.maxLdpcIterations = this.ldpcIterationsTextfield.getText();
        try {
            // Parsing uses base 10. Text such as "12.5", an empty field or embedded spaces throw
            // NumberFormatException and go to the first catch.
            ldpcIterations = Integer.parseInt(this.maxLdpcIterations);
            // The range warning applies only while the field is enabled, so a value sent while it
            // is disabled is written unchecked.
            if (this.ldpcIterationsTextfield.isEnabled() && (ldpcIterations < 1 || ldpcIterations > 255)) {
                this.messageToBeDisplayedRaw = "Valid range is 1 to 255. Would you still like to continue?";
                this.errorDialogTitle = "Maximum LDPC iterations: out of range warning";
                // The confirmation is placed over the settings dialog and offers only Yes and No;
                // only a No answer is tested below.
                final int optionDialogResponse = JOptionPane.showConfirmDialog(this.basicSettingsDialog, this.messageToBeDisplayedRaw, this.errorDialogTitle, JOptionPane.YES_NO_OPTION);
                // No returns focus to the field and stops the store, while Yes or closing the
                // prompt goes on to write the value.
                if (optionDialogResponse == JOptionPane.NO_OPTION) {
                    this.ldpcIterationsTextfield.grabFocus();
                    this.ldpcIterationsTextfield.selectAll();
                    return 0;
                }
            }
        }
        catch (NumberFormatException e) {
            // A non-number is never written. The message names the valid range, the field is
            // focused and selected, and 0 stops the store.
            this.messageToBeDisplayedRaw = "Please enter a whole number of iterations, valid range is 1 to 255.";
            this.errorDialogTitle = "Maximum LDPC iterations: invalid value";
            JOptionPane.showMessageDialog(this.basicSettingsDialog, this.messageToBeDisplayedRaw, this.errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            this.ldpcIterationsTextfield.grabFocus();
            this.ldpcIterationsTextfield.selectAll();
            return 0;
        }
        catch (HeadlessException e2) {
            // The JOptionPane calls above throw HeadlessException when no display is available, so
            // the store stops quietly with 0 and nothing is written.
            return 0;
        }
        // The field holds decimal and the register takes hex, padded to two digits; for example 50
        // becomes "32" and 5 becomes "05".
        String regValueHex = Integer.toHexString(ldpcIterations);
        regValueHex = MiscUsefulMethods.zeroPadNumber(regValueHex, 2);
        ComPortAndLAN.setRegister(this.addressString, "03", regValueHex.toUpperCase());
        return 1;
    }
    
    /**
     * Returns the rounded register count for a frequency in Hz. Math.round rounds half counts up,
     * so 10 MHz gives 10e6 * 4294967296 / 9e7 = 477218588.44, returned as 477218588.
     */
    private long setRealFrequency(final double freqValue) {
        double regDouble = 0.0;
        // Scales a frequency in Hz by 2^32 / 90 MHz and rounds; 45 MHz gives 2^31 = 2147483648.
        regDouble = freqValue * Math.pow(2.0, 32.0) / 90000000.0;
        return Math.round(regDouble);
    }
}
