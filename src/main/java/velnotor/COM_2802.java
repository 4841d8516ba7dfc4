package velnotor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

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
import javax.swing.border.TitledBorder;

/**
 * Basic-settings dialog for the COM2802 module. Every setting lives in byte-wide registers reached
 * through ComPortAndLAN by a 3-digit node address and a 2-digit register number. This class
 * converts between those register bytes and the values shown in one reusable dialog. Multi-byte
 * values use ascending register numbers from the least significant byte upward.
 */
class COM_2802 extends VelnoTor_Module
{
    private JPanel mainPanel;
    private JPanel commonControlsPanel;
    private JPanel frequencyPanel;
    private JPanel ch12Panel;
    private JPanel ch34Panel;
    private JPanel ch56Panel;
    private JPanel ch78Panel;
    private JPanel buttonPanel;
    private JButton applyButton;
    private JButton okButton;
    private JButton advanceButton;
    private JButton cancelButton;
    private int address;
    private String addressString;
    private JTextField samplingRateTextfield;
    private JComboBox testModeComboBox;
    private JPanel freqSel12Panel;
    private JPanel freqSel34Panel;
    private JPanel freqSel56Panel;
    private JPanel freqSel78Panel;
    private JTextField noOfFrequencyStepsTextfield;
    private JTextField frequency0Textfield;
    private JTextField frequency1Textfield;
    private JTextField frequency2Textfield;
    private JTextField frequency3Textfield;
    private JTextField frequency4Textfield;
    private JTextField frequency5Textfield;
    private JTextField frequency6Textfield;
    private JTextField frequency7Textfield;
    private JTextField fIndex12Textfield;
    private JTextField fIndex34Textfield;
    private JTextField fIndex56Textfield;
    private JTextField fIndex78Textfield;
    private JTextField ampl12TextField;
    private JTextField ampl34TextField;
    private JTextField ampl56TextField;
    private JTextField ampl78TextField;
    private JCheckBox externalControlsCheckBox;
    private JCheckBox ch1enableCheckBox;
    private JCheckBox ch2enableCheckBox;
    private JCheckBox ch3enableCheckBox;
    private JCheckBox ch4enableCheckBox;
    private JCheckBox ch5enableCheckBox;
    private JCheckBox ch6enableCheckBox;
    private JCheckBox ch7enableCheckBox;
    private JCheckBox ch8enableCheckBox;
    private JComboBox interp12ComboBox;
    private JComboBox interp34ComboBox;
    private JComboBox interp56ComboBox;
    private JComboBox interp78ComboBox;

    private String samplingRate = "";
    /**
     * The sampling rate in samples/s, used by both frequency conversions. A stored frequency word
     * only means a frequency relative to the rate held here when it is converted.
     */
    private long samplingRateLong;
    private String externalTrigger = "";
    private String testMode = "";
    private String frequency0 = "";
    private String frequency1 = "";
    private String frequency2 = "";
    private String frequency3 = "";
    private String frequency4 = "";
    private String frequency5 = "";
    private String frequency6 = "";
    private String frequency7 = "";
    private double frequency0Double;
    private double frequency1Double;
    private double frequency2Double;
    private double frequency3Double;
    private double frequency4Double;
    private double frequency5Double;
    private double frequency6Double;
    private double frequency7Double;
    private String externalHops = "";
    /**
     * Each enable is held as a one-character bit string, "0" or "1", in the form packed into the
     * pair registers.
     */
    private String ch1Enable = "";
    private String ch2Enable = "";
    private String ch3Enable = "";
    private String ch4Enable = "";
    private String ch5Enable = "";
    private String ch6Enable = "";
    private String ch7Enable = "";
    private String ch8Enable = "";
    /**
     * The u/c index is held as decimal text, 0 to 7, as shown in the text fields.
     */
    private String fIndex12 = "";
    private String fIndex34 = "";
    private String fIndex56 = "";
    private String fIndex78 = "";
    /**
     * Interpolation is held as the 2-bit code 00 to 11, which is also the combo box index.
     */
    private String interp12 = "";
    private String interp34 = "";
    private String interp56 = "";
    private String interp78 = "";
    private String ampl12 = "";
    private String ampl34 = "";
    private String ampl56 = "";
    private String ampl78 = "";
    
    /**
     * The message and title of the most recent warning, overwritten by each check.
     */
    private String messageToBeDisplayedRaw = "";
    private String errorDialogTitle = "";

    /**
     * Cleared to 0 by any setter that rejects its input. storeSettingInVelnoTor resets it to 1
     * before each attempt and returns it.
     */
    private int status = 1;

    /**
     * At most three decimals and no forced fraction, so 10 shows as "10" and 10.5 as "10.5". The
     * symbols follow the default locale, so the decimal separator parsed from the frequency fields
     * is that locale's.
     */
    private DecimalFormat df = new DecimalFormat("0.###");

    ///////////////////////////////////////
    //  Constructor.
    ///////////////////////////////////////

    public COM_2802(String revision_in, String option_in, int responseCameFromPort_in)
    {
        //  Initialize VelnoTor information variables.
        blockID = "COM2802";
        velnoTorDescriptiveName = "Synchronized 8-Channel 900MSPS Digital-to-Analog Conversion";
        // The highest register used in this class is 58, the hop-step count.
        numberOfRegisters = 59;
        numberOfStatusRegisters = 2;
        canUpdateFirmware = false;
    	noOfSectors = 0;
        velnoTorPlatform = ImportantConstants.COM2802;
        
        //  Initialize the "Basic Settings" dialog box flag.
        hasBasicSettings = true;
        
        //  Set private data to the arguments passed in to the constructor.
        revision = revision_in;
        option = option_in;
        responseCameFromPort = responseCameFromPort_in;
    }



    /////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////
    ////////  "BASIC SETTINGS" METHODS.
    /////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////

    public void basicSettingsDialog()
    {
        //  Get the address of the represented node in the tree, and then turn that 
        //  into the appropriate 3-digit string.
        address = SetupTree.getAddressOfSelectedNode();
        // Re-read on every open, so the one dialog always targets the node selected at that
        // moment.
        addressString = MiscUsefulMethods.zeroPadNumber(address, 3);

        //  Create the dialog box if it does not already exist.
        if (basicSettingsDialog == null)
        {
            // Built once and kept. The last argument makes it non-modal, so the main window stays
            // usable while it is open.
            basicSettingsDialog = new JDialog(MainFrame.mainFrame, (blockID + " " +
                    velnoTorDescriptiveName + " Basic Settings"), false);
            // Hiding instead of disposing keeps the components, so the next open only refreshes
            // the values.
            basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

            //  Create the main panel, which will contain the smaller panels inside.
            mainPanel = new JPanel();
            mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
            basicSettingsDialog.getContentPane().add(mainPanel);

            commonControlsPanel = new JPanel();
            commonControlsPanel.setBorder(new TitledBorder("Common Controls"));
            commonControlsPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));
            mainPanel.add(commonControlsPanel);

            frequencyPanel = new JPanel();
            frequencyPanel.setBorder(new TitledBorder("Stored Up-Conversion Frequencies"));
            // Two columns: frequencies 0-7 fill four rows in pairs, and the hop-step field lands
            // alone on a fifth row.
            frequencyPanel.setLayout(new GridLayout(0, 2));
            mainPanel.add(frequencyPanel);

            ch12Panel = new JPanel();
            ch12Panel.setBorder(new TitledBorder("Channels 1-2"));
            // Three columns with five components added in a fixed order below. The first row holds
            // the odd channel's enable, interpolation and amplitude. The second row holds the even
            // channel's enable and the shared u/c index, leaving its last cell empty.
            ch12Panel.setLayout(new GridLayout(0, 3));
            mainPanel.add(ch12Panel);

            ch34Panel = new JPanel();
            ch34Panel.setBorder(new TitledBorder("Channels 3-4"));
            ch34Panel.setLayout(new GridLayout(0, 3));
            mainPanel.add(ch34Panel);

            ch56Panel = new JPanel();
            ch56Panel.setBorder(new TitledBorder("Channels 5-6"));
            ch56Panel.setLayout(new GridLayout(0, 3));
            mainPanel.add(ch56Panel);

            ch78Panel = new JPanel();
            ch78Panel.setBorder(new TitledBorder("Channels 7-8"));
            ch78Panel.setLayout(new GridLayout(0, 3));
            mainPanel.add(ch78Panel);

            buttonPanel = new JPanel();
            buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
            mainPanel.add(buttonPanel);

            //  Build the subpanels.

            //  Build panel of common control items.

            //  Build sampling rate subpanel.
            JPanel cc1Panel = new JPanel();
            JLabel samplingRateLabel = new JLabel("Sampling Rate:",SwingConstants.LEFT);
            samplingRateTextfield = new JTextField(11);
            samplingRateTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
            JLabel spsLabel = new JLabel("Samples/s");
            cc1Panel.add(samplingRateLabel);
            cc1Panel.add(samplingRateTextfield);
            cc1Panel.add(spsLabel);

            //  Build the external controls subpanel.
            JPanel cc2Panel = new JPanel();
            externalControlsCheckBox = new JCheckBox("External Controls");
            externalControlsCheckBox.setHorizontalTextPosition(SwingConstants.LEFT);
            cc2Panel.add(externalControlsCheckBox);

            //  Build the test mode subpanel.
            JPanel testModeComboBoxPanel = new JPanel();
            JLabel tmLabel = new JLabel("Test mode:", SwingConstants.LEFT);
            testModeComboBox = new JComboBox();
            // Order matters: the selected index is written as the 2-bit test-mode code, so index 0
            // is 00, index 1 is 01 and index 2 is 10.
            String testOptions[] = { "Normal operation",
                                     "Unmodulated carrier test mode",
                                     "Others"};
            for (int i = 0; i < testOptions.length; i++)
                testModeComboBox.addItem(testOptions[i]);
            testModeComboBoxPanel.add(tmLabel);
            testModeComboBoxPanel.add(testModeComboBox);

            //  Add the three above subpanels to the 'commonControlpanel'.
            commonControlsPanel.add(cc1Panel);
            commonControlsPanel.add(cc2Panel);
            commonControlsPanel.add(testModeComboBoxPanel);

            //  Build the frequency panel.

            //  Build out the frequency 0 section.
            JPanel frequency0Panel = new JPanel();
            JLabel frequency0Label = new JLabel("Frequency 0:", SwingConstants.LEFT);
            frequency0Panel.add(frequency0Label);
            frequencyPanel.add(frequency0Panel);
            frequency0Textfield = new JTextField(11);
            frequency0Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
            frequency0Panel.add(frequency0Textfield);
            JLabel hz0Label = new JLabel("Hz");
            frequency0Panel.add(hz0Label);

            //  Build out the frequency 1 section.
            JPanel frequency1Panel = new JPanel();
            JLabel frequency1Label = new JLabel("Frequency 1:", SwingConstants.LEFT);
            frequency1Panel.add(frequency1Label);
            frequencyPanel.add(frequency1Panel);
            frequency1Textfield = new JTextField(11);
            frequency1Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
            frequency1Panel.add(frequency1Textfield);
            JLabel hz1Label = new JLabel("Hz");
            frequency1Panel.add(hz1Label);

            //  Build out the frequency 2 section.
            JPanel frequency2Panel = new JPanel();
            JLabel frequency2Label = new JLabel("Frequency 2:", SwingConstants.LEFT);
            frequency2Panel.add(frequency2Label);
            frequencyPanel.add(frequency2Panel);
            frequency2Textfield = new JTextField(11);
            frequency2Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
            frequency2Panel.add(frequency2Textfield);
            JLabel hz2Label = new JLabel("Hz");
            frequency2Panel.add(hz2Label);

            //  Build out the frequency 3 section.
            JPanel frequency3Panel = new JPanel();
            JLabel frequency3Label = new JLabel("Frequency 3:", SwingConstants.LEFT);
            frequency3Panel.add(frequency3Label);
            frequencyPanel.add(frequency3Panel);
            frequency3Textfield = new JTextField(11);
            frequency3Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
            frequency3Panel.add(frequency3Textfield);
            JLabel hz3Label = new JLabel("Hz");
            frequency3Panel.add(hz3Label);

            //  Build out the frequency 4 section.
            JPanel frequency4Panel = new JPanel();
            JLabel frequency4Label = new JLabel("Frequency 4:", SwingConstants.LEFT);
            frequency4Panel.add(frequency4Label);
            frequencyPanel.add(frequency4Panel);
            frequency4Textfield = new JTextField(11);
            frequency4Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
            frequency4Panel.add(frequency4Textfield);
            JLabel hz4Label = new JLabel("Hz");
            frequency4Panel.add(hz4Label);

            //  Build out the frequency 5 section.
            JPanel frequency5Panel = new JPanel();
            JLabel frequency5Label = new JLabel("Frequency 5:", SwingConstants.LEFT);
            frequency5Panel.add(frequency5Label);
            frequencyPanel.add(frequency5Panel);
            frequency5Textfield = new JTextField(11);
            frequency5Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
            frequency5Panel.add(frequency5Textfield);
            JLabel hz5Label = new JLabel("Hz");
            frequency5Panel.add(hz5Label);

            //  Build out the frequency 6 section.
            JPanel frequency6Panel = new JPanel();
            JLabel frequency6Label = new JLabel("Frequency 6:", SwingConstants.LEFT);
            frequency6Panel.add(frequency6Label);
            frequencyPanel.add(frequency6Panel);
            frequency6Textfield = new JTextField(11);
            frequency6Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
            frequency6Panel.add(frequency6Textfield);
            JLabel hz6Label = new JLabel("Hz");
            frequency6Panel.add(hz6Label);

            //  Build out the frequency 7 section.
            JPanel frequency7Panel = new JPanel();
            JLabel frequency7Label = new JLabel("Frequency 7:", SwingConstants.LEFT);
            frequency7Panel.add(frequency7Label);
            frequencyPanel.add(frequency7Panel);
            frequency7Textfield = new JTextField(11);
            frequency7Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
            frequency7Panel.add(frequency7Textfield);
            JLabel hz7Label = new JLabel("Hz");
            frequency7Panel.add(hz7Label);

            //  Build out the no. of frequency steps.
            JPanel noOfFrequencyStepsPanel = new JPanel();
            noOfFrequencyStepsPanel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
            JLabel noOfFrequencyStepsLabel = new JLabel("Number of Frequency Hopping Steps:", SwingConstants.LEFT);
            noOfFrequencyStepsPanel.add(noOfFrequencyStepsLabel);
            frequencyPanel.add(noOfFrequencyStepsPanel);
            // The hop count runs from 1 to 8. setExternalHopSteps clamps values outside that range
            // rather than rejecting them.
            noOfFrequencyStepsTextfield = new JTextField(2);
            noOfFrequencyStepsTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
            noOfFrequencyStepsPanel.add(noOfFrequencyStepsTextfield);


            //  Build the "Channels 1-2" subpanel.
            ch1enableCheckBox = new JCheckBox("Ch1 ON");
            ch1enableCheckBox.setHorizontalTextPosition(SwingConstants.LEFT);

            ch2enableCheckBox = new JCheckBox("Ch2 ON");
            ch2enableCheckBox.setHorizontalTextPosition(SwingConstants.LEFT);

            freqSel12Panel = new JPanel();
            JLabel freqSel12Label = new JLabel("Frequency U/C index:", SwingConstants.LEFT);
            // One u/c index serves both channels of the pair. setReg10 accepts 0 to 7, matching
            // the eight stored frequencies.
            fIndex12Textfield = new JTextField(2);
            freqSel12Panel.add(freqSel12Label);
            freqSel12Panel.add(fIndex12Textfield);

            JPanel interp12Panel = new JPanel();
            JLabel interp12Label = new JLabel("Interpolation:", SwingConstants.LEFT);
            interp12ComboBox = new JComboBox();
            // The index, not the text, is stored: positions 0..3 become interpolation codes
            // 00..11, so the order 1, 2, 4, 8 must stay. The same array fills all four combo
            // boxes.
            String interpOptions[] = {"1", "2", "4", "8"};
            for (int i = 0; i < interpOptions.length; i++)
                interp12ComboBox.addItem(interpOptions[i]);
            interp12Panel.add(interp12Label);
            interp12Panel.add(interp12ComboBox);

            JPanel ampl12Panel = new JPanel();
            JLabel ampl12Label = new JLabel("Amplitude:", SwingConstants.LEFT);
            // The 0-511 range is enforced in setAmpl12, not by the field width.
            ampl12TextField = new JTextField(3);
            ampl12Panel.add(ampl12Label);
            ampl12Panel.add(ampl12TextField);
            ampl12Panel.add(new JLabel("(0-511)"));

            ch12Panel.add(ch1enableCheckBox);
            ch12Panel.add(interp12Panel);
            ch12Panel.add(ampl12Panel);
            ch12Panel.add(ch2enableCheckBox);
            ch12Panel.add(freqSel12Panel);

            //  Build the "Channels 3-4" subpanel.
            ch3enableCheckBox = new JCheckBox("Ch3 ON");
            ch3enableCheckBox.setHorizontalTextPosition(SwingConstants.LEFT);

            ch4enableCheckBox = new JCheckBox("Ch4 ON");
            ch4enableCheckBox.setHorizontalTextPosition(SwingConstants.LEFT);

            freqSel34Panel = new JPanel();
            JLabel freqSel34Label = new JLabel("Frequency U/C index:", SwingConstants.LEFT);
            fIndex34Textfield = new JTextField(2);
            freqSel34Panel.add(freqSel34Label);
            freqSel34Panel.add(fIndex34Textfield);

            JPanel interp34Panel = new JPanel();
            JLabel interp34Label = new JLabel("Interpolation:", SwingConstants.LEFT);
            interp34ComboBox = new JComboBox();
            for (int i = 0; i < interpOptions.length; i++)
                interp34ComboBox.addItem(interpOptions[i]);
            interp34Panel.add(interp34Label);
            interp34Panel.add(interp34ComboBox);

            JPanel ampl34Panel = new JPanel();
            JLabel ampl34Label = new JLabel("Amplitude:", SwingConstants.LEFT);
            ampl34TextField = new JTextField(3);
            ampl34TextField.setHorizontalAlignment(SwingConstants.RIGHT);
            ampl34Panel.add(ampl34Label);
            ampl34Panel.add(ampl34TextField);
            ampl34Panel.add(new JLabel("(0-511)"));

            ch34Panel.add(ch3enableCheckBox);
            ch34Panel.add(interp34Panel);
            ch34Panel.add(ampl34Panel);
            ch34Panel.add(ch4enableCheckBox);
            ch34Panel.add(freqSel34Panel);

            //  Build the "Channels 5-6" subpanel.
            ch5enableCheckBox = new JCheckBox("Ch5 ON");
            ch5enableCheckBox.setHorizontalTextPosition(SwingConstants.LEFT);

            ch6enableCheckBox = new JCheckBox("Ch6 ON");
            ch6enableCheckBox.setHorizontalTextPosition(SwingConstants.LEFT);

            freqSel56Panel = new JPanel();
            JLabel freqSel56Label = new JLabel("Frequency U/C index:", SwingConstants.LEFT);
            fIndex56Textfield = new JTextField(2);
            freqSel56Panel.add(freqSel56Label);
            freqSel56Panel.add(fIndex56Textfield);

            JPanel interp56Panel = new JPanel();
            JLabel interp56Label = new JLabel("Interpolation:", SwingConstants.LEFT);
            interp56ComboBox = new JComboBox();
            for (int i = 0; i < interpOptions.length; i++)
                interp56ComboBox.addItem(interpOptions[i]);
            interp56Panel.add(interp56Label);
            interp56Panel.add(interp56ComboBox);

            JPanel ampl56Panel = new JPanel();
            JLabel ampl56Label = new JLabel("Amplitude:", SwingConstants.LEFT);
            ampl56TextField = new JTextField(3);
            ampl56TextField.setHorizontalAlignment(SwingConstants.RIGHT);
            ampl56Panel.add(ampl56Label);
            ampl56Panel.add(ampl56TextField);
            ampl56Panel.add(new JLabel("(0-511)"));

            ch56Panel.add(ch5enableCheckBox);
            ch56Panel.add(interp56Panel);
            ch56Panel.add(ampl56Panel);
            ch56Panel.add(ch6enableCheckBox);
            ch56Panel.add(freqSel56Panel);

            //  Build the "Channels 7-8" subpanel.
            ch7enableCheckBox = new JCheckBox("Ch7 ON");
            ch7enableCheckBox.setHorizontalTextPosition(SwingConstants.LEFT);

            ch8enableCheckBox = new JCheckBox("Ch8 ON");
            ch8enableCheckBox.setHorizontalTextPosition(SwingConstants.LEFT);

            freqSel78Panel = new JPanel();
            JLabel freqSel78Label = new JLabel("Frequency U/C index:", SwingConstants.LEFT);
            fIndex78Textfield = new JTextField(2);
            freqSel78Panel.add(freqSel78Label);
            freqSel78Panel.add(fIndex78Textfield);

            JPanel interp78Panel = new JPanel();
            JLabel interp78Label = new JLabel("Interpolation:", SwingConstants.LEFT);
            interp78ComboBox = new JComboBox();
            for (int i = 0; i < interpOptions.length; i++)
                interp78ComboBox.addItem(interpOptions[i]);
            interp78Panel.add(interp78Label);
            interp78Panel.add(interp78ComboBox);

            JPanel ampl78Panel = new JPanel();
            JLabel ampl78Label = new JLabel("Amplitude:", SwingConstants.LEFT);
            ampl78TextField = new JTextField(3);
            ampl78TextField.setHorizontalAlignment(SwingConstants.RIGHT);
            ampl78Panel.add(ampl78Label);
            ampl78Panel.add(ampl78TextField);
            ampl78Panel.add(new JLabel("(0-511)"));

            ch78Panel.add(ch7enableCheckBox);
            ch78Panel.add(interp78Panel);
            ch78Panel.add(ampl78Panel);
            ch78Panel.add(ch8enableCheckBox);
            ch78Panel.add(freqSel78Panel);

            //  Build the "Apply", "Ok", "Advanced" and "Cancel" buttons.
            final int horizButtonSize = 75;

            applyButton = new JButton("Apply");
            applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));
            buttonPanel.add(applyButton);
            applyButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // A flag shared across the application: while one button's work runs, presses
                    // of Apply, Ok and Advanced are ignored. It is set here and cleared only in
                    // finished().
                    if (MainFrame.aButtonIsAlreadyPressed == false)
                    {
                        MainFrame.aButtonIsAlreadyPressed = true;
                        SwingWorker swingWorker = new SwingWorker()
                        {
                            public Object construct()
                            {
                                // false keeps the dialog open after a successful store and returns
                                // focus to the sampling-rate field.
                                settingsExecute(false);
                                return "";
                            }

                            public void finished()
                            {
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
            okButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (MainFrame.aButtonIsAlreadyPressed == false)
                    {
                        MainFrame.aButtonIsAlreadyPressed = true;
                        SwingWorker swingWorker = new SwingWorker()
                        {
                            public Object construct()
                            {
                                // true hides the dialog after a successful store. On failure the
                                // dialog stays open either way.
                                settingsExecute(true);
                                return "";
                            }

                            public void finished()
                            {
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
            advanceButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (MainFrame.aButtonIsAlreadyPressed == false)
                    {
                        MainFrame.aButtonIsAlreadyPressed = true;
                        SwingWorker swingWorker = new SwingWorker()
                        {
                            public Object construct()
                            {
                                // The tree node array is indexed from 0 while node addresses start
                                // at 1. The selected node is looked up again here rather than
                                // taken from 'address'.
                                SetupTree.treeNodeArray[
                                        SetupTree.getAddressOfSelectedNode() - 1].
                                        createAndShowSettingsDialog();

                                // Exit *this* basic settings dialog box.
                                if (basicSettingsDialog != null)
                                    basicSettingsDialog.setVisible(false);
                                return "";
                            }

                            public void finished()
                            {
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
            cancelButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Cancel ignores the busy flag and writes nothing. Values already stored by
                    // Apply stay in the module.
                    basicSettingsDialog.setVisible(false);
                }
            });

            //  Set up the dialog in the center of the screen.
            //  Make this dialog resizable and with a reasonable size to start with.
            basicSettingsDialog.pack();
            basicSettingsDialog.setResizable(true);
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            // For example, a 600x500 dialog on a 1920x1080 screen gets its corner at (660, 290).
            int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth()) / 2);
            int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight()) / 2);
            basicSettingsDialog.setLocation(x, y);

        } // End of if(basicSettingsDialog == null).

        //  Determine the current values for the fields that have an indicator:
        //  call method 'refreshBasicSettingsDialog()'.
        //  If 'refreshBasicSettingsDialog()' returns a '0', then an error happened
        //  and the values aren't accurate, and thus this method returns immediately
        //  without bringing up the dialog box.
        if (refreshBasicSettingsDialog() > 0)
        {
            // Try to set GUI element values.
            try
            {
                // This is reached only after a complete read, so the fields show what the module
                // holds, not what was last typed.
                samplingRateTextfield.setText(samplingRate);

                // The enable bits are one-character strings; anything other than "1" clears the
                // box.
                if (externalTrigger.matches("1"))
                    externalControlsCheckBox.setSelected(true);
                else
                    externalControlsCheckBox.setSelected(false);

                // Codes 10 and 11 both select "Others", so a read of 11 is written back as 10 by
                // setReg5.
                if (testMode.matches("00"))
                    testModeComboBox.setSelectedIndex(0);
                else if (testMode.matches("01"))
                    testModeComboBox.setSelectedIndex(1);
                else
                    testModeComboBox.setSelectedIndex(2);

                frequency0Textfield.setText(frequency0);
                frequency1Textfield.setText(frequency1);
                frequency2Textfield.setText(frequency2);
                frequency3Textfield.setText(frequency3);
                frequency4Textfield.setText(frequency4);
                frequency5Textfield.setText(frequency5);
                frequency6Textfield.setText(frequency6);
                frequency7Textfield.setText(frequency7);
                noOfFrequencyStepsTextfield.setText(externalHops);

                if (ch1Enable.matches("1"))
                    ch1enableCheckBox.setSelected(true);
                else
                    ch1enableCheckBox.setSelected(false);

                if (ch2Enable.matches("1"))
                    ch2enableCheckBox.setSelected(true);
                else
                    ch2enableCheckBox.setSelected(false);

                // Only codes 00 to 11 are matched; any other string leaves the previous selection
                // in place.
                if (interp12.matches("00"))
                    interp12ComboBox.setSelectedIndex(0);
                else if (interp12.matches("01"))
                    interp12ComboBox.setSelectedIndex(1);
                else if (interp12.matches("10"))
                    interp12ComboBox.setSelectedIndex(2);
                else if (interp12.matches("11"))
                    interp12ComboBox.setSelectedIndex(3);

                fIndex12Textfield.setText(fIndex12);

                ampl12TextField.setText(ampl12);

                if (ch3Enable.matches("1"))
                    ch3enableCheckBox.setSelected(true);
                else
                    ch3enableCheckBox.setSelected(false);

                if (ch4Enable.matches("1"))
                    ch4enableCheckBox.setSelected(true);
                else
                    ch4enableCheckBox.setSelected(false);

                if (interp34.matches("00"))
                    interp34ComboBox.setSelectedIndex(0);
                else if (interp34.matches("01"))
                    interp34ComboBox.setSelectedIndex(1);
                else if (interp34.matches("10"))
                    interp34ComboBox.setSelectedIndex(2);
                else if (interp34.matches("11"))
                    interp34ComboBox.setSelectedIndex(3);

                fIndex34Textfield.setText(fIndex34);

                ampl34TextField.setText(ampl34);

                if (ch5Enable.matches("1"))
                    ch5enableCheckBox.setSelected(true);
                else
                    ch5enableCheckBox.setSelected(false);

                if (ch6Enable.matches("1"))
                    ch6enableCheckBox.setSelected(true);
                else
                    ch6enableCheckBox.setSelected(false);

                if (interp56.matches("00"))
                    interp56ComboBox.setSelectedIndex(0);
                else if (interp56.matches("01"))
                    interp56ComboBox.setSelectedIndex(1);
                else if (interp56.matches("10"))
                    interp56ComboBox.setSelectedIndex(2);
                else if (interp56.matches("11"))
                    interp56ComboBox.setSelectedIndex(3);

                fIndex56Textfield.setText(fIndex56);

                ampl56TextField.setText(ampl56);

                if (ch7Enable.matches("1"))
                    ch7enableCheckBox.setSelected(true);
                else
                    ch7enableCheckBox.setSelected(false);

                if (ch8Enable.matches("1"))
                    ch8enableCheckBox.setSelected(true);
                else
                    ch8enableCheckBox.setSelected(false);

                if (interp78.matches("00"))
                    interp78ComboBox.setSelectedIndex(0);
                else if (interp78.matches("01"))
                    interp78ComboBox.setSelectedIndex(1);
                else if (interp78.matches("10"))
                    interp78ComboBox.setSelectedIndex(2);
                else if (interp78.matches("11"))
                    interp78ComboBox.setSelectedIndex(3);

                fIndex78Textfield.setText(fIndex78);

                ampl78TextField.setText(ampl78);

            }
            catch (Exception e)
            {
                // A failure while filling the fields is reported, but the dialog is still shown
                // below, possibly with some fields not updated.
                MiscUsefulMethods.handleException(e, basicSettingsDialog);
            }

            // Show the result.
            basicSettingsDialog.setVisible(true);
        }
    }



    /**
     * Parse 'Basic Settings' dialog box values and store them
     *       in module memory 'registers'.
     * Does not do error detection itself; rather, the setting methods
     *       such as 'setSamplingRate()', etc., clear the 'status' value
     *       when they detect an error, and do the error processing themselves.
     * @param okWasPressed will be 'true' if "Ok" was pressed to exit the dialog box,
     *    and 'false' if "Apply" was pressed.
     */
    private void settingsExecute(boolean okWasPressed)
    {
        //  The dialog stays open in case of any error, so the user
        //  can correct the error and try again.
        if (storeSettingInVelnoTor() > 0)
        {
            //  Close dialog box if "Ok" button was pressed.
            if (okWasPressed)
                basicSettingsDialog.setVisible(false);

            else
                samplingRateTextfield.requestFocus();
        }
    }


    /**
     * Retrieve current values of the settings from the firmware,
     * and then process the retrieved values as appropriate
     * (e.g. convert them from register values to displayable strings).
     * @return a 1 if the operation was successful; otherwise, returns a 0.
     */
    private int refreshBasicSettingsDialog()
    {
        // Reads every register shown in the dialog into the string fields. Returns 0 if any read
        // throws, or if one of the fields checked below came back empty; in that case the caller
        // does not show the dialog.
        try
        {
            // Order matters: the sampling rate is read first because each getFrequencyN scales its
            // register word by samplingRateLong, which getSamplingRate sets.
            getSamplingRate(addressString);
            getReg5(addressString);
            // Each getFrequencyN parses its top register before checking for an empty read. An
            // empty read of that register throws, and the catch below returns 0.
            getFrequency0(addressString);
            getFrequency1(addressString);
            getFrequency2(addressString);
            getFrequency3(addressString);
            getFrequency4(addressString);
            getFrequency5(addressString);
            getFrequency6(addressString);
            getFrequency7(addressString);
            getExternalHopSteps(addressString);
            getReg10(addressString);
            getReg14(addressString);
            getReg18(addressString);
            getReg22(addressString);
            getAmpl12(addressString);
            getAmpl34(addressString);
            getAmpl56(addressString);
            getAmpl78(addressString);

            //  Check to see whether various settings that have already been determined were in
            //  fact successfully retrieved, or empty strings were returned by the
            //  'get' routines.  If so, then return a '0' as error.
            //
            if ((samplingRate.matches("")) ||
                (frequency0.matches("")) ||
                (frequency1.matches("")) ||
                (frequency2.matches("")) ||
                (frequency3.matches("")) ||
                (frequency4.matches("")) ||
                (frequency5.matches("")) ||
                (frequency6.matches("")) ||
                (frequency7.matches("")) ||
                (ampl12.matches("")) ||
                (ampl34.matches("")) ||
                (ampl56.matches("")) ||
                (ampl78.matches("")) ||
                (ch1Enable.matches("")) ||
                (ch2Enable.matches("")) ||
                (ch3Enable.matches("")) ||
                (ch4Enable.matches("")) ||
                (externalHops.matches("")))
             return 0;
        }

        catch (Exception e)
        {
            // Any exception means the values may be partial, so the dialog is not shown.
            return 0;
        }

        //  If reached here, then 'success' is returned to the caller.
        basicSettingsDialog.repaint();
        return 1;
    }



    /**
     * Take the values of GUI elements from "Basic Settings" dialog box,
     * process them in the particular way needed, and then store them in
     * the appropriate locations in the module's 'memory'.
     *
     * The setting methods called here (e.g. 'setSamplingRate', etc.) check
     * the user inputs from the GUI elements; if any incorrect values are
     * detected, they run an error process and set 'status' to '0', which is
     * then returned to the calling method.
     *
     * If reached without detecting any errors, then returns a success code '1'.
     *
     * @return a status code: '1' if no errors were detected; '0' if errors
     * were detected.
     */
    private int storeSettingInVelnoTor()
    {
        //  Start each store attempt from a clean status.
        status = 1;

        // Every setter runs even after an earlier one fails. Valid fields are still written, and
        // several error dialogs can appear in one attempt.
        try
        {
            //  Call the appropriate methods to store the values.
            setSamplingRate(addressString);
            // setSamplingRate has already run above. The frequency setters clamp and scale against
            // the samplingRateLong it leaves behind.
            setFrequency0(addressString);
            setFrequency1(addressString);
            setFrequency2(addressString);
            setFrequency3(addressString);
            setFrequency4(addressString);
            setFrequency5(addressString);
            setFrequency6(addressString);
            setFrequency7(addressString);

            setReg5(addressString);
            setReg10(addressString);
            setReg14(addressString);
            setReg18(addressString);
            setReg22(addressString);

            setAmpl12(addressString);
            setAmpl34(addressString);
            setAmpl56(addressString);
            setAmpl78(addressString);

            setExternalHopSteps(addressString);

            // This is 1 only if no setter cleared status since the reset above.
            return status;
        }

        catch (Exception e)
        {
            return 0;
        }

    }


    //--------REGISTER-SPECIFIC-METHODS------------------------------------------------------


    private void getReg5(String addressString)
    {
        // Register 5 layout, with index 0 of the 8-character string being bit 7: bits 7-6 unused
        // here, bits 5-4 test mode, bits 3-1 unused here, bit 0 external controls. For example, 11
        // hex is 00010001, giving test mode 01 with external controls on. On an empty or
        // unparsable read, the previous strings stay in place.
        String reg5 = "";

        //  Read register 5.
        String registerHexValue = ComPortAndLAN.queryRegister(addressString, "05");
        if (registerHexValue.length() != 0)
        {
            try
            {
                //  Convert the hex value to binary.
                reg5 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
                // The fixed substring positions below assume exactly 8 characters, with index 0
                // being bit 7.
                reg5 = MiscUsefulMethods.zeroPadNumber(reg5, 8);

                //  Get the bit values out.
                testMode = reg5.substring(2, 4);
                externalTrigger = reg5.substring(7, 8);
            }
            catch (Exception e)
            {
            }
        }
    }

    //////////////////////////////////////////////////////////////

    private void getReg10(String addressString)
    {
        // Register 10 serves channels 1-2. With index 0 being bit 7, the layout is: bit 0 ch1
        // enable, bit 1 ch2 enable, bits 3-2 interpolation code, bits 6-4 u/c index, bit 7 unused.
        // For example, 5A hex is 01011010, giving ch1 off, ch2 on, interpolation code 10 (x4) and
        // index 5. An empty or unparsable read leaves the previous strings in place.
        String reg10 = "";

        //  Read register 10.
        String registerHexValue = ComPortAndLAN.queryRegister(addressString, "10");
        if (registerHexValue.length() != 0)
        {
            try
            {
                //  Convert the hex value to binary.
                reg10 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
                reg10 = MiscUsefulMethods.zeroPadNumber(reg10, 8);

                //  Get the bit values out.
                ch1Enable = reg10.substring(7, 8);
                ch2Enable = reg10.substring(6, 7);
                interp12 = reg10.substring(4, 6);
                // The 3-bit index is kept in decimal, 0 to 7, because it is shown as typed text.
                fIndex12 = (Integer.parseInt(reg10.substring(1, 4), 2)) + "";
            }
            catch (Exception e)
            {
            }
        }
    }

    //////////////////////////////////////////////////////////////

    private void getReg14(String addressString)
    {
        // Same layout as register 10, for channels 3-4: bit 0 is ch3 and bit 1 is ch4.
        String reg14 = "";

        //  Read register 14.
        String registerHexValue = ComPortAndLAN.queryRegister(addressString, "14");
        if (registerHexValue.length() != 0)
        {
            try
            {
                //  Convert the hex value to binary.
                reg14 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
                reg14 = MiscUsefulMethods.zeroPadNumber(reg14, 8);

                //  Get the bit values out.
                ch3Enable = reg14.substring(7, 8);
                ch4Enable = reg14.substring(6, 7);
                interp34 = reg14.substring(4, 6);
                fIndex34 = (Integer.parseInt(reg14.substring(1, 4), 2)) + "";
            }
            catch (Exception e)
            {
            }
        }
    }

    //////////////////////////////////////////////////////////////

    private void getReg18(String addressString)
    {
        // Same layout as register 10, for channels 5-6: bit 0 is ch5 and bit 1 is ch6.
        String reg18 = "";

        //  Read register 18.
        String registerHexValue = ComPortAndLAN.queryRegister(addressString, "18");
        if (registerHexValue.length() != 0)
        {
            try
            {
                //  Convert the hex value to binary.
                reg18 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
                reg18 = MiscUsefulMethods.zeroPadNumber(reg18, 8);

                //  Get the bit values out.
                ch5Enable = reg18.substring(7, 8);
                ch6Enable = reg18.substring(6, 7);
                interp56 = reg18.substring(4, 6);
                fIndex56 = (Integer.parseInt(reg18.substring(1, 4), 2)) + "";
            }
            catch (Exception e)
            {
            }
        }
    }

    //////////////////////////////////////////////////////////////

    private void getReg22(String addressString)
    {
        // Same layout as register 10, for channels 7-8: bit 0 is ch7 and bit 1 is ch8.
        String reg22 = "";

        //  Read register 22.
        String registerHexValue = ComPortAndLAN.queryRegister(addressString, "22");
        if (registerHexValue.length() != 0)
        {
            try
            {
                //  Convert the hex value to binary.
                reg22 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
                reg22 = MiscUsefulMethods.zeroPadNumber(reg22, 8);

                //  Get the bit values out.
                ch7Enable = reg22.substring(7, 8);
                ch8Enable = reg22.substring(6, 7);
                interp78 = reg22.substring(4, 6);
                fIndex78 = (Integer.parseInt(reg22.substring(1, 4), 2)) + "";
            }
            catch (Exception e)
            {
            }
        }
    }

    //////////////////////////////////////////////////////////////

    private void setReg5(String addressString)
    {
        try
        {
            // The combo index is written as the 2-bit code, so "Others" (index 2) is written as
            // 10.
            testMode = Integer.toBinaryString(testModeComboBox.getSelectedIndex());
            testMode = MiscUsefulMethods.zeroPadNumber(testMode, 2);

            if (externalControlsCheckBox.isSelected())
                externalTrigger = "1";
            else
                externalTrigger = "0";

            // Now, prepare the register value for storage: the two test mode
            // bits and the external controls bit, with the unused bits set to 0.
            String regVal = "00" + testMode + "000" + externalTrigger;
            // For example, "Unmodulated carrier test mode" with external controls on gives
            // 00010001, sent as "11".
            regVal = MiscUsefulMethods.convBinStringToHexString(regVal).toUpperCase();
            regVal = MiscUsefulMethods.zeroPadNumber(regVal, 2);

            // Write it into the register.
            ComPortAndLAN.setRegister(addressString, "05", regVal);
            return;
        }
        catch (Exception e)
        {
            // Status is cleared here without any message to the user.
            status = 0;
            return;
        }
    }

    //////////////////////////////////////////////////////////////

    private void setReg10(String addressString)
    {
        //  Determine the check box values, and convert to binary strings.
        //
        if (ch1enableCheckBox.isSelected())
            ch1Enable = "1";
        else
            ch1Enable = "0";

        if (ch2enableCheckBox.isSelected())
            ch2Enable = "1";
        else
            ch2Enable = "0";

        //  Determine the index value for the interpolation ComboBox, and convert
        //  to a 2-element binary string.
        interp12 = Integer.toBinaryString(interp12ComboBox.getSelectedIndex());
        interp12 = MiscUsefulMethods.zeroPadNumber(interp12, 2);

        //  Get the u/c frequency selection value.
        try
        {
            // Register 10 is written only if this index is accepted. The enable and interpolation
            // strings above are updated even when it is not.
            fIndex12 = fIndex12Textfield.getText();
            // Empty or non-numeric text throws NumberFormatException, which the catch below
            // reports with its own title.
            int fIndex12int = Integer.parseInt(fIndex12);

            //  Make sure the u/c index is within a legit range.
            if ((fIndex12int < 0) || (fIndex12int > 7))
            {
                messageToBeDisplayedRaw = "Frequency up-conversion index must be between 0 and 7";
                errorDialogTitle = "Frequency up-conversion index selection out of range";
                // Out of range is shown as a warning; unparsable text is shown as an error by the
                // catch.
                JOptionPane.showMessageDialog(basicSettingsDialog,
                        messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
                fIndex12Textfield.grabFocus();
                fIndex12Textfield.selectAll();
                // Status 0 makes the whole store report failure, so Ok keeps the dialog open for
                // correction.
                status = 0;
                return;
            }

            //  Convert the selected frequency to a binary string.
            String fIndex12binstring = Integer.toBinaryString(fIndex12int);
            // Three bits are used, so 0 to 7 pad to 000 through 111.
            fIndex12binstring = MiscUsefulMethods.zeroPadNumber(fIndex12binstring, 3);

            //  Prepare the register value for storage: one unused bit, the
            //  u/c index bits, the interpolation bits and the two channel enables.
            String regVal = "0" + fIndex12binstring + interp12 + ch2Enable + ch1Enable;
            // The layout matches getReg10: unused, index, interpolation, ch2, ch1. For example,
            // index 5, x4 (code 10), ch2 on and ch1 off give 01011010, sent as "5A".
            regVal = MiscUsefulMethods.convBinStringToHexString(regVal).toUpperCase();    // Convert.
            regVal = MiscUsefulMethods.zeroPadNumber(regVal, 2);        // Put into a string, ensure 2 digits in length.
            ComPortAndLAN.setRegister(addressString, "10", regVal);
            return;

        }
        catch (Exception e)
        {
            messageToBeDisplayedRaw = "Please select a valid frequency up-conversion index";
            errorDialogTitle = "Frequency up-conversion index selection error";
            JOptionPane.showMessageDialog(basicSettingsDialog,
                    messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            fIndex12Textfield.grabFocus();
            fIndex12Textfield.selectAll();
            status = 0;
            return;
        }
    }

    //////////////////////////////////////////////////////////////

    private void setReg14(String addressString)
    {
        if (ch3enableCheckBox.isSelected())
            ch3Enable = "1";
        else
            ch3Enable = "0";

        if (ch4enableCheckBox.isSelected())
            ch4Enable = "1";
        else
            ch4Enable = "0";

        interp34 = Integer.toBinaryString(interp34ComboBox.getSelectedIndex());
        interp34 = MiscUsefulMethods.zeroPadNumber(interp34, 2);

        try
        {
            //  Get the u/c frequency selection value.
            fIndex34 = fIndex34Textfield.getText();
            // Same rules as the channel 1-2 index: 0 to 7, and nothing is written for this pair
            // when it fails.
            int fIndex34int = Integer.parseInt(fIndex34);

            //  Make sure the u/c index is within a legit range.
            if ((fIndex34int < 0) || (fIndex34int > 7))
            {
                messageToBeDisplayedRaw = "Frequency up-conversion index must be between 0 and 7";
                errorDialogTitle = "Frequency up-conversion index selection out of range";
                JOptionPane.showMessageDialog(basicSettingsDialog,
                        messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
                fIndex34Textfield.grabFocus();
                fIndex34Textfield.selectAll();
                status = 0;
                return;
            }

            String fIndex34binstring = Integer.toBinaryString(fIndex34int);
            fIndex34binstring = MiscUsefulMethods.zeroPadNumber(fIndex34binstring, 3);

            // Now, prepare the register value for storage: one unused bit, the
            // u/c index bits, the interpolation bits and the two channel enables.
            String regVal = "0" + fIndex34binstring + interp34 + ch4Enable + ch3Enable;
            // Register 14 takes ch4 in bit 1 and ch3 in bit 0, matching getReg14.
            regVal = MiscUsefulMethods.convBinStringToHexString(regVal).toUpperCase();    // Convert.
            regVal = MiscUsefulMethods.zeroPadNumber(regVal, 2);        // Put into a string, ensure 2 digits in length.
            ComPortAndLAN.setRegister(addressString, "14", regVal);
            return;

        }
        catch (Exception e)
        {
            messageToBeDisplayedRaw = "Please select a valid frequency up-conversion index";
            errorDialogTitle = "Frequency up-conversion index selection error";
            JOptionPane.showMessageDialog(basicSettingsDialog,
                    messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            fIndex34Textfield.grabFocus();
            fIndex34Textfield.selectAll();
            status = 0;
            return;
        }
    }

    //////////////////////////////////////////////////////////////

    private void setReg18(String addressString)
    {
        if (ch5enableCheckBox.isSelected())
            ch5Enable = "1";
        else
            ch5Enable = "0";

        if (ch6enableCheckBox.isSelected())
            ch6Enable = "1";
        else
            ch6Enable = "0";

        interp56 = Integer.toBinaryString(interp56ComboBox.getSelectedIndex());
        interp56 = MiscUsefulMethods.zeroPadNumber(interp56, 2);

        try
        {
            //  Get the u/c frequency selection value.
            fIndex56 = fIndex56Textfield.getText();
            // Same rules as the channel 1-2 index: 0 to 7, and nothing is written for this pair
            // when it fails.
            int fIndex56int = Integer.parseInt(fIndex56);

            //  Make sure the u/c index is within a legit range.
            if ((fIndex56int < 0) || (fIndex56int > 7))
            {
                messageToBeDisplayedRaw = "Frequency up-conversion index must be between 0 and 7";
                errorDialogTitle = "Frequency up-conversion index selection out of range";
                JOptionPane.showMessageDialog(basicSettingsDialog,
                        messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
                fIndex56Textfield.grabFocus();
                fIndex56Textfield.selectAll();
                status = 0;
                return;
            }
            
            String fIndex56binstring = Integer.toBinaryString(fIndex56int);
            fIndex56binstring = MiscUsefulMethods.zeroPadNumber(fIndex56binstring, 3);

            // Now, prepare the register value for storage: one unused bit, the
            // u/c index bits, the interpolation bits and the two channel enables.
            String regVal = "0" + fIndex56binstring + interp56 + ch6Enable + ch5Enable;
            // Register 18 takes ch6 in bit 1 and ch5 in bit 0, matching getReg18.
            regVal = MiscUsefulMethods.convBinStringToHexString(regVal).toUpperCase();    // Convert.
            regVal = MiscUsefulMethods.zeroPadNumber(regVal, 2);        // Put into a string, ensure 2 digits in length.
            ComPortAndLAN.setRegister(addressString, "18", regVal);
            return;

        }
        catch (Exception e)
        {
            messageToBeDisplayedRaw = "Please select a valid frequency up-conversion index";
            errorDialogTitle = "Frequency up-conversion index selection error";
            JOptionPane.showMessageDialog(basicSettingsDialog,
                    messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            fIndex56Textfield.grabFocus();
            fIndex56Textfield.selectAll();
            status = 0;
            return;
        }
    }

    //////////////////////////////////////////////////////////////

    private void setReg22(String addressString)
    {
        if (ch7enableCheckBox.isSelected())
            ch7Enable = "1";
        else
            ch7Enable = "0";

        if (ch8enableCheckBox.isSelected())
            ch8Enable = "1";
        else
            ch8Enable = "0";

        interp78 = Integer.toBinaryString(interp78ComboBox.getSelectedIndex());
        interp78 = MiscUsefulMethods.zeroPadNumber(interp78, 2);

        try
        {
            //  Get the u/c frequency selection value.
            fIndex78 = fIndex78Textfield.getText();
            // Same rules as the channel 1-2 index: 0 to 7, and nothing is written for this pair
            // when it fails.
            int fIndex78int = Integer.parseInt(fIndex78);

            //  Make sure the u/c index is within a legit range.
            if ((fIndex78int < 0) || (fIndex78int > 7))
            {
                messageToBeDisplayedRaw = "Frequency up-conversion index must be between 0 and 7";
                errorDialogTitle = "Frequency up-conversion index selection out of range";
                JOptionPane.showMessageDialog(basicSettingsDialog,
                        messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
                fIndex78Textfield.grabFocus();
                fIndex78Textfield.selectAll();
                status = 0;
                return;
            }

            String fIndex78binstring = Integer.toBinaryString(fIndex78int);
            fIndex78binstring = MiscUsefulMethods.zeroPadNumber(fIndex78binstring, 3);

            // Now, prepare the register value for storage: one unused bit, the
            // u/c index bits, the interpolation bits and the two channel enables.
            String regVal = "0" + fIndex78binstring + interp78 + ch8Enable + ch7Enable;
            // Register 22 takes ch8 in bit 1 and ch7 in bit 0, matching getReg22.
            regVal = MiscUsefulMethods.convBinStringToHexString(regVal).toUpperCase();    // Convert.
            regVal = MiscUsefulMethods.zeroPadNumber(regVal, 2);        // Put into a string, ensure 2 digits in length.
            ComPortAndLAN.setRegister(addressString, "22", regVal);
            return;

        }
        catch (Exception e)
        {
            messageToBeDisplayedRaw = "Please select a valid frequency up-conversion index";
            errorDialogTitle = "Frequency up-conversion index selection error";
            JOptionPane.showMessageDialog(basicSettingsDialog,
                    messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            fIndex78Textfield.grabFocus();
            fIndex78Textfield.selectAll();
            status = 0;
            return;
        }
    }

    //////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////



    //////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////
    //Methods to read the amplitudes and hop steps
    //////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////

    private void getAmpl12(String addressString)
    {
        // Send the reads for amplitude.
        String registerHexValue = ComPortAndLAN.queryRegister(addressString, "12");
        // Amplitude is split across two registers. Register 12 holds the high byte and is read
        // first; register 11 holds the low byte. For example, 01 and 2C concatenate to 012C, shown
        // as 300.
        if (registerHexValue.length() != 0)
            ampl12 = registerHexValue + "";
        else
            ampl12 = "";
        
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "11");
        if (registerHexValue.length() != 0 && ampl12.length() != 0)
            ampl12 += registerHexValue;
        else
            ampl12 = "";

        //  Convert the hex value to decimal.
        // Notice: This method is unlike the other get methods for various
        // registers because the amplitude must be obtained from multiple
        // registers, so we need to verify the result so far before
        // attempting to convert it to decimal.
        if (ampl12.length() > 0)
            try 
            {
                // Parsed as hex. On failure the string is left empty, which
                // refreshBasicSettingsDialog treats as a failed read.
                ampl12 = Integer.parseInt(ampl12, 16)+"";
            }
            catch (Exception e)
            {
                ampl12 = "";
            }
    }

    //////////////////////////////////////////////////////////////

    private void getAmpl34(String addressString)
    {
        // Send the reads for amplitude.
        String registerHexValue = ComPortAndLAN.queryRegister(addressString, "16");
        // Register 16 holds the high byte and register 15 the low byte, concatenated high first.
        if (registerHexValue.length() != 0)
            ampl34 = registerHexValue + "";
        else
            ampl34 = "";
         
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "15");
        if (registerHexValue.length() != 0 && ampl34.length() != 0)
            ampl34 += registerHexValue;
        else
            ampl34 = "";

        //  Convert the hex value to decimal.
        // Notice: This method is unlike the other get methods for various
        // registers because the amplitude must be obtained from multiple
        // registers, so we need to verify the result so far before
        // attempting to convert it to decimal.
        if (ampl34.length() > 0)
            try 
            {
                ampl34 = Integer.parseInt(ampl34, 16)+"";
            }
            catch (Exception e)
            {
                ampl34 = "";
            }
    }

    //////////////////////////////////////////////////////////////

    private void getAmpl56(String addressString)
    {
        // Send the reads for amplitude.
        String registerHexValue = ComPortAndLAN.queryRegister(addressString, "20");
        // Register 20 holds the high byte and register 19 the low byte, concatenated high first.
        if (registerHexValue.length() != 0)
            ampl56 = registerHexValue + "";
        else
            ampl56 = "";
        
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "19");
        if (registerHexValue.length() != 0 && ampl56.length() != 0)
            ampl56 += registerHexValue;
        else
            ampl56 = "";

        //  Convert the hex value to decimal.
        // Notice: This method is unlike the other get methods for various
        // registers because the amplitude must be obtained from multiple
        // registers, so we need to verify the result so far before
        // attempting to convert it to decimal.
        if (ampl56.length() > 0)
            try 
            {
                ampl56 = Integer.parseInt(ampl56, 16)+"";
            }
            catch (Exception e)
            {
                ampl56 = "";
            }
    }

    //////////////////////////////////////////////////////////////

    private void getAmpl78(String addressString)
    {
        // Send the reads for amplitude.
        String registerHexValue = ComPortAndLAN.queryRegister(addressString, "24");
        // Register 24 holds the high byte and register 23 the low byte, concatenated high first.
        if (registerHexValue.length() != 0)
            ampl78 = registerHexValue + "";
        else
            ampl78 = "";
        
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "23");
        if (registerHexValue.length() != 0 && ampl78.length() != 0)
            ampl78 += registerHexValue;
        else
            ampl78 = "";

        //  Convert the hex value to decimal.
        // Notice: This method is unlike the other get methods for various
        // registers because the amplitude must be obtained from multiple
        // registers, so we need to verify the result so far before
        // attempting to convert it to decimal.
        if (ampl78.length() > 0)
            try 
            {
                ampl78 = Integer.parseInt(ampl78, 16)+"";
            }
            catch (Exception e)
            {
                ampl78 = "";
            }
    }

    //////////////////////////////////////////////////////////////

    private void getExternalHopSteps(String addressString)
    {
        //  Send the read.
        String registerHexValue = ComPortAndLAN.queryRegister(addressString, "58");
        // Register 58 holds the hop-step count directly in hex, so "08" shows as 8.
        if (registerHexValue.length() != 0)
        {
            try
            {
                externalHops = (Integer.parseInt(registerHexValue, 16)) + "";
            }
            catch (Exception e)
            {
                externalHops = "";
            }
        }
        else
            externalHops = "";
    }

    //////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////
    //       Sampling rate value
    //////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////

    /**
     * Get the current sampling rate from the module.
     * @param addressString the current module address.
     */
    private void getSamplingRate(String addressString)
    {
        //  Send the reads for the 4 'samplingRate' registers.
        String registerHexValue = ComPortAndLAN.queryRegister(addressString, "03");
        // The rate is a 32-bit word read from register 03 (most significant) down to 00, so the
        // concatenation is big-endian hex. For example, 35, A4, E9 and 00 give 35A4E900, which is
        // 900000000 samples/s.
        if (registerHexValue.length() != 0)
            samplingRate = registerHexValue + "";
        else
            samplingRate = "";

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "02");
        if (registerHexValue.length() != 0 && samplingRate.length() != 0)
            samplingRate += registerHexValue;
        else
            samplingRate = "";

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "01");
        if (registerHexValue.length() != 0 && samplingRate.length() != 0)
            samplingRate += registerHexValue;
        else
            samplingRate = "";

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "00");
        if (registerHexValue.length() != 0 && samplingRate.length() != 0)
            samplingRate += registerHexValue;
        else
            samplingRate = "";

        //  Convert the hex value to decimal.
        if (samplingRate.length() > 0)
        {
            try
            {
                // Parsed as a long so words up to FFFFFFFF fit; an int parse fails above 7FFFFFFF.
                // samplingRateLong changes only when this parse succeeds.
                samplingRateLong = Long.parseLong(samplingRate, 16);
                samplingRate = samplingRateLong+"";
            }
            catch (Exception e)
            {
                samplingRate = "";
            }
        }
    }

    /**
     * Set up a new sampling rate from the sampling rate text field.
     *
     * If an error is detected, 'status' is set to '0' so that the error
     * is propagated back to the calling method.
     *
     * Global values this sets: 'samplingRateLong', and all the 4
     * hardware registers for sampling rate.
     *
     * NOTE: the global variable 'samplingRateLong' is set up by this method.
     * The 'frequency0'-'frequency7' values are scaled by this sampling rate,
     * and so the sampling rate must be set before the others are set.
     *
     * @param addressString the current module selected address, in string format.
     */
    private void setSamplingRate(String addressString)
    {
        //  Read out the 'samplingRate' selection value.
        String regValue = "";
        long regValueLong = 0;

        try
        {

        	regValue = samplingRateTextfield.getText();
            
            //  Put into a string and make sure there are at least 9 digits.
            //  Truncate the value to a multiple of 5 kHz.
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 9);
        
            regValueLong = Long.parseLong(regValue);
            // This truncates toward zero to a 5 kHz step; for example, 123456789 becomes
            // 123455000. The range check below tests the truncated value against 69500000 and
            // 901000000.
            regValueLong = 5000*(regValueLong/5000);

            //  Ensure the selection of Sampling Rate is within range.
            if ((regValueLong < 69500000) ||
                (regValueLong > 901000000))
             {
                messageToBeDisplayedRaw =
                        "Valid frequency range is between 70 MSamples/s - 900 MSamples/s.";
                errorDialogTitle = "Sampling rate selection out of range";
                JOptionPane.showMessageDialog(basicSettingsDialog,
                        messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
                
                samplingRateTextfield.grabFocus();
                samplingRateTextfield.selectAll();
                status = 0;
                // Returning here skips the assignment at the end of the method. samplingRateLong
                // keeps its previous value, and the frequency setters still clamp and scale
                // against it.
                return;
            }
           //On success, display correct frequency read onto text field
           samplingRateTextfield.setText(regValueLong+"");

        	//  Convert the valid value to a hex string.
            regValue = Long.toHexString(regValueLong);
            // Eight hex digits fill the four byte registers, least significant to register 00. For
            // example, 900000000 becomes 35A4E900, so register 00 gets "00", 01 gets "E9", 02 gets
            // "A4" and 03 gets "35".
            regValue = (MiscUsefulMethods.zeroPadNumber(regValue, 8));

            //  Extract the four bytes, with appropriate byte order for register settings.
            ComPortAndLAN.setRegister(addressString, "00", regValue.substring(6,8).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "01", regValue.substring(4,6).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "02", regValue.substring(2,4).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "03", regValue.substring(0,2).toUpperCase());

        }
        catch (Exception e)
        {
            // Returning here skips the assignment below, so samplingRateLong keeps its previous
            // value.
            status = 0;
            return;
        }

        //  Just stored values in a "global" variable: now all frequency methods
        //  can access it.
        samplingRateLong = regValueLong;
    }

    //////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////
    //       frequency0 value
    //////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////

    private void getFrequency0(String addressString)
    {
        //  Read out the 'frequency0' selection value.

        //  Send the reads for the 4 'frequency0' registers.
        
        String registerHexValue = ComPortAndLAN.queryRegister(addressString, "29");
        // The top byte, register 29, decides the sign. This parse runs before the empty check. An
        // empty read therefore throws out of the method, and refreshBasicSettingsDialog returns 0
        // through its catch.
        int frequencyMSB = Integer.parseInt(registerHexValue, 16);   // MSB of frequency to determine negativity
        if (registerHexValue.length() != 0)
            frequency0 = registerHexValue + "";
        else
            frequency0 = "";

        // Registers 29 down to 26 are read most significant first, so the concatenation is an
        // 8-digit big-endian hex word.
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "28");
        if (registerHexValue.length() != 0 && frequency0.length() != 0)
            frequency0 += registerHexValue;
        else
            frequency0 = "";

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "27");
        if (registerHexValue.length() != 0 && frequency0.length() != 0)
            frequency0 += registerHexValue;
        else
            frequency0 = "";

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "26");
        if (registerHexValue.length() != 0 && frequency0.length() != 0)
            frequency0 += registerHexValue;
        else
            frequency0 = "";

        //  Convert the hex value to a double.
        if (frequency0.length() > 0)
            try 
            {
                // Two's complement by hand: the 32-bit word is parsed as unsigned, then 2^32 is
                // subtracted when the top byte is above 127, that is, when bit 31 is set. For
                // example, C0000000 is 3221225472; minus 4294967296 that gives -1073741824, which
                // at 100000000 samples/s is -25000000 Hz.
                long frequency0Long = Long.parseLong(frequency0,16);
                //  Convert the unsigned-int number that must be sent to the hardware
                //  to a "real" frequency signed number, to appropriately scale it
                //  and handle negative numbers.
                if (frequencyMSB > 127) 
                    frequency0Long -= (long) Math.pow (2, 32);
                
                //  Scale the returned real frequency value obtained from the register,
                //  and provide appropriate negative signs.  
                frequency0Double = getRealUpconversionFreq(frequency0Long);
                // Shown with up to three decimals, because the scaled value is in general a
                // fraction of a hertz.
                frequency0 = df.format(frequency0Double);
            }
            catch (Exception e)
            {
                frequency0 = "";
            }
    }

    //////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////
    //       frequency1 value
    //////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////

    private void getFrequency1(String addressString)
    {
        //  Send the reads for the 4 'frequency1' registers.
        String registerHexValue = ComPortAndLAN.queryRegister(addressString, "33");
        // Same decoding as getFrequency0, using register 33 (sign byte, most significant) down to
        // 30.
        int frequencyMSB = Integer.parseInt(registerHexValue, 16);   // MSB of frequency to determine negativity
        if (registerHexValue.length() != 0)
            frequency1 = registerHexValue + "";
        else
            frequency1 = "";

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "32");
        if (registerHexValue.length() != 0 && frequency1.length() != 0)
            frequency1 += registerHexValue;
        else
            frequency1 = "";

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "31");
        if (registerHexValue.length() != 0 && frequency1.length() != 0)
            frequency1 += registerHexValue;
        else
            frequency1 = "";

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "30");
        if (registerHexValue.length() != 0 && frequency1.length() != 0)
            frequency1 += registerHexValue;
        else
            frequency1 = "";

        //  Convert the hex value to a double.
        if (frequency1.length() > 0)
            try 
            {
                long frequency1Long = Long.parseLong(frequency1,16);
                //  Convert the unsigned-int number that must be sent to the hardware
                //  to a "real" frequency signed number, to appropriately scale it
                //  and handle negative numbers.
                if (frequencyMSB > 127) 
                    frequency1Long -= (long) Math.pow (2, 32);
                
                //  Scale the returned real frequency value obtained from the register,
                //  and provide appropriate negative signs.  
                frequency1Double = getRealUpconversionFreq(frequency1Long);
                frequency1 = df.format(frequency1Double);
            }
            catch (Exception e)
            {
                frequency1 = "";
            }
    }

    //////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////
    //       frequency2 value
    //////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////

    private void getFrequency2(String addressString)
    {
        //  Send the reads for the 4 'frequency2' registers.

        String registerHexValue = ComPortAndLAN.queryRegister(addressString, "37");
        // Same decoding as getFrequency0, using register 37 (sign byte, most significant) down to
        // 34.
        int frequencyMSB = Integer.parseInt(registerHexValue, 16);   // MSB of frequency to determine negativity
        if (registerHexValue.length() != 0)
            frequency2 = registerHexValue + "";
        else
            frequency2 = "";

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "36");
        if (registerHexValue.length() != 0 && frequency2.length() != 0)
            frequency2 += registerHexValue;
        else
            frequency2 = "";

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "35");
        if (registerHexValue.length() != 0 && frequency2.length() != 0)
            frequency2 += registerHexValue;
        else
            frequency2 = "";

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "34");
        if (registerHexValue.length() != 0 && frequency2.length() != 0)
            frequency2 += registerHexValue;
        else
            frequency2 = "";

        //  Convert the hex value to a double.
        if (frequency2.length() > 0)
            try 
            {
                long frequency2Long = Long.parseLong(frequency2, 16);
                //  Convert the unsigned-int number that must be sent to the hardware
                //  to a "real" frequency signed number, to appropriately scale it
                //  and handle negative numbers.
                if (frequencyMSB > 127) 
                    frequency2Long -= (long) Math.pow (2, 32);
                
                //  Scale the returned real frequency value obtained from the register,
                //  and provide appropriate negative signs.  
                frequency2Double = getRealUpconversionFreq(frequency2Long);
                frequency2 = df.format(frequency2Double);
            }
            catch (Exception e)
            {
                frequency2 = "";
            }
    }

    //////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////
    //       frequency3 value
    //////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////

    private void getFrequency3(String addressString)
    {
        //  Send the reads for the 4 'frequency3' registers.
        String registerHexValue = ComPortAndLAN.queryRegister(addressString, "41");
        // Same decoding as getFrequency0, using register 41 (sign byte, most significant) down to
        // 38.
        int frequencyMSB = Integer.parseInt(registerHexValue, 16);   // MSB of frequency to determine negativity
        if (registerHexValue.length() != 0)
            frequency3 = registerHexValue + "";
        else
            frequency3 = "";

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "40");
        if (registerHexValue.length() != 0 && frequency3.length() != 0)
            frequency3 += registerHexValue;
        else
            frequency3 = "";

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "39");
        if (registerHexValue.length() != 0 && frequency3.length() != 0)
            frequency3 += registerHexValue;
        else
            frequency3 = "";

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "38");
        if (registerHexValue.length() != 0 && frequency3.length() != 0)
            frequency3 += registerHexValue;
        else
            frequency3 = "";

        //  Convert the hex value to a double.
        if (frequency3.length() > 0)
            try 
            {
                long frequency3Long = Long.parseLong(frequency3, 16);
                //  Convert the unsigned-int number that must be sent to the hardware
                //  to a "real" frequency signed number, to appropriately scale it
                //  and handle negative numbers.
                if (frequencyMSB > 127) 
                    frequency3Long -= (long) Math.pow (2, 32);
                
                //  Scale the returned real frequency value obtained from the register,
                //  and provide appropriate negative signs.  
                frequency3Double = getRealUpconversionFreq(frequency3Long);
                frequency3 = df.format(frequency3Double);
            }
            catch (Exception e)
            {
                frequency3 = "";
            }
    }

    //////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////
    //       frequency4 value
    //////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////

    private void getFrequency4(String addressString)
    {
        //  Send the reads for the 4 'frequency4' registers.
        String registerHexValue = ComPortAndLAN.queryRegister(addressString, "45");
        // Same decoding as getFrequency0, using register 45 (sign byte, most significant) down to
        // 42.
        int frequencyMSB = Integer.parseInt(registerHexValue, 16);   // MSB of frequency to determine negativity
        if (registerHexValue.length() != 0)
            frequency4 = registerHexValue + "";
        else
            frequency4 = "";

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "44");
        if (registerHexValue.length() != 0 && frequency4.length() != 0)
            frequency4 += registerHexValue;
        else
            frequency4 = "";

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "43");
        if (registerHexValue.length() != 0 && frequency4.length() != 0)
            frequency4 += registerHexValue;
        else
            frequency4 = "";

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "42");
        if (registerHexValue.length() != 0 && frequency4.length() != 0)
            frequency4 += registerHexValue;
        else
            frequency4 = "";

        //  Convert the hex value to a double.
        if (frequency4.length() > 0)
            try 
            {
                long frequency4Long = Long.parseLong(frequency4, 16);
                //  Convert the unsigned-int number that must be sent to the hardware
                //  to a "real" frequency signed number, to appropriately scale it
                //  and handle negative numbers.
                if (frequencyMSB > 127) 
                    frequency4Long -= (long) Math.pow (2, 32);
                
                //  Scale the returned real frequency value obtained from the register,
                //  and provide appropriate negative signs.  
                frequency4Double = getRealUpconversionFreq(frequency4Long);
                frequency4 = df.format(frequency4Double);
            }
            catch (Exception e)
            {
                frequency4 = "";
            }
    }

    //////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////
    //       frequency5 value
    //////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////

    private void getFrequency5(String addressString)
    {
        //  Send the reads for the 4 'frequency5' registers.
        String registerHexValue = ComPortAndLAN.queryRegister(addressString, "49");
        // Same decoding as getFrequency0, using register 49 (sign byte, most significant) down to
        // 46.
        int frequencyMSB = Integer.parseInt(registerHexValue, 16);   // MSB of frequency to determine negativity
        if (registerHexValue.length() != 0)
            frequency5 = registerHexValue + "";
        else
            frequency5 = "";

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "48");
        if (registerHexValue.length() != 0 && frequency5.length() != 0)
            frequency5 += registerHexValue;
        else
            frequency5 = "";

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "47");
        if (registerHexValue.length() != 0 && frequency5.length() != 0)
            frequency5 += registerHexValue;
        else
            frequency5 = "";

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "46");
        if (registerHexValue.length() != 0 && frequency5.length() != 0)
            frequency5 += registerHexValue;
        else
            frequency5 = "";

        //  Convert the hex value to a double.
        if (frequency5.length() > 0)
            try 
            {
                long frequency5Long = Long.parseLong(frequency5, 16);
                //  Convert the unsigned-int number that must be sent to the hardware
                //  to a "real" frequency signed number, to appropriately scale it
                //  and handle negative numbers.
                if (frequencyMSB > 127) 
                    frequency5Long -= (long) Math.pow (2, 32);
                
                //  Scale the returned real frequency value obtained from the register,
                //  and provide appropriate negative signs.  
                frequency5Double = getRealUpconversionFreq(frequency5Long);
                frequency5 = df.format(frequency5Double);
            }
            catch (Exception e)
            {
                frequency5 = "";
            }
    }

    //////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////
    //       frequency6 value
    //////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////

    private void getFrequency6(String addressString)
    {
        //  Send the reads for the 4 'frequency6' registers.
        String registerHexValue = ComPortAndLAN.queryRegister(addressString, "53");
        // Same decoding as getFrequency0, using register 53 (sign byte, most significant) down to
        // 50.
        int frequencyMSB = Integer.parseInt(registerHexValue, 16);   // MSB of frequency to determine negativity
        if (registerHexValue.length() != 0)
            frequency6 = registerHexValue + "";
        else
            frequency6 = "";

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "52");
        if (registerHexValue.length() != 0 && frequency6.length() != 0)
            frequency6 += registerHexValue;
        else
            frequency6 = "";

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "51");
        if (registerHexValue.length() != 0 && frequency6.length() != 0)
            frequency6 += registerHexValue;
        else
            frequency6 = "";

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "50");
        if (registerHexValue.length() != 0 && frequency6.length() != 0)
            frequency6 += registerHexValue;
        else
            frequency6 = "";

        //  Convert the hex value to a double.
        if (frequency6.length() > 0)
            try 
            {
                long frequency6Long = Long.parseLong(frequency6, 16);
                //  Convert the unsigned-int number that must be sent to the hardware
                //  to a "real" frequency signed number, to appropriately scale it
                //  and handle negative numbers.
                if (frequencyMSB > 127) 
                    frequency6Long -= (long) Math.pow (2, 32);
                
                //  Scale the returned real frequency value obtained from the register,
                //  and provide appropriate negative signs.  
                frequency6Double = getRealUpconversionFreq(frequency6Long);
                frequency6 = df.format(frequency6Double);
            }
            catch (Exception e)
            {
                frequency6 = "";
            }
    }

    //////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////
    //       frequency7 value
    //////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////

    private void getFrequency7(String addressString)
    {
        //  Send the reads for the 4 'frequency7' registers.
        String registerHexValue = ComPortAndLAN.queryRegister(addressString, "57");
        // Same decoding as getFrequency0, using register 57 (sign byte, most significant) down to
        // 54.
        int frequencyMSB = Integer.parseInt(registerHexValue, 16);   // MSB of frequency to determine negativity
        if (registerHexValue.length() != 0)
            frequency7 = registerHexValue + "";
        else
            frequency7 = "";

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "56");
        if (registerHexValue.length() != 0 && frequency7.length() != 0)
            frequency7 += registerHexValue;
        else
            frequency7 = "";

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "55");
        if (registerHexValue.length() != 0 && frequency7.length() != 0)
            frequency7 += registerHexValue;
        else
            frequency7 = "";

        registerHexValue = ComPortAndLAN.queryRegister(addressString, "54");
        if (registerHexValue.length() != 0 && frequency7.length() != 0)
            frequency7 += registerHexValue;
        else
            frequency7 = "";

        //  Convert the hex value to a double.
        if (frequency7.length() > 0)
            try 
            {
                long frequency7Long = Long.parseLong(frequency7, 16);
                //  Convert the unsigned-int number that must be sent to the hardware
                //  to a "real" frequency signed number, to appropriately scale it
                //  and handle negative numbers.
                if (frequencyMSB > 127) 
                    frequency7Long -= (long) Math.pow (2, 32);
                
                //  Scale the returned real frequency value obtained from the register,
                //  and provide appropriate negative signs.  
                frequency7Double = getRealUpconversionFreq(frequency7Long);
                frequency7 = df.format(frequency7Double);
            }
            catch (Exception e)
            {
                frequency7 = "";
            }
    }


    //////////////////////////////////////////////////////////////
    //       sub frequency0 value
    //////////////////////////////////////////////////////////////

    private void setFrequency0(String addressString)
    {
        //  Read the frequency.
        String regValue = "";
        // The text is parsed with df. Text that does not start with a number throws ParseException
        // and only clears status, with no message. Values beyond plus or minus samplingRateLong/2
        // are clamped, not rejected. For example, at 100000000 samples/s an entry of 60000000
        // becomes 50000000.
        try
        {
            //  Convert the text field value to a number.
        	 frequency0Double = df.parse(frequency0Textfield.getText()).doubleValue();
            //  Ensure the frequency doesn't exceed the Nyquist limit.
            if (frequency0Double > (samplingRateLong/2))
                frequency0Double = samplingRateLong/2;
            else if (frequency0Double < -(samplingRateLong/2))
                frequency0Double = -(samplingRateLong/2);

            frequency0 = df.format(frequency0Double);

            // The clamped value is written back so the field shows what is stored. The encoding
            // then follows setRealUpconversionFreq. At 100000000 samples/s, 25000000 Hz gives
            // 40000000 hex. -25000000 Hz gives -1073741824, whose 16-digit hex form
            // ffffffffc0000000 is cut to its last 8 digits, c0000000. The bytes then go to
            // register 26 (least significant) through 29 (most significant).
            frequency0Textfield.setText(frequency0);

            //  Convert the (possibly changed) frequency to the internal number that
            //  must be sent to the registers.
            long regValueLong = setRealUpconversionFreq(frequency0Double);

            //  Convert the long number to a hex string.
            regValue = Long.toHexString(regValueLong);

            // Zero-pad the value sothat there are at least 8 hex digits.
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

            // In case the number is longer than 8 hex digits, keep only the last 8.
            regValue =
                regValue.substring(regValue.length() - 8,regValue.length());

            //  Extract the four bytes, with appropriate byte order for register settings.
            ComPortAndLAN.setRegister(addressString, "26", regValue.substring(6,8).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "27", regValue.substring(4,6).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "28", regValue.substring(2,4).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "29", regValue.substring(0,2).toUpperCase());

        }
        catch (Exception e)
        {
            status = 0;
        }
    }


    //////////////////////////////////////////////////////////////
    //       sub frequency1 value
    //////////////////////////////////////////////////////////////

    private void setFrequency1(String addressString)
    {
        String regValue = "";
        try
        {
            // Same clamp, write-back and encoding as setFrequency0, with bytes going to register
            // 30 (least significant) through 33.
            frequency1Double = df.parse(frequency1Textfield.getText()).doubleValue();
            //  Ensure the frequency doesn't exceed the Nyquist limit.
            if (frequency1Double > (samplingRateLong/2))
                frequency1Double = samplingRateLong/2;
            else if (frequency1Double < -(samplingRateLong/2))
                frequency1Double = -(samplingRateLong/2);

            frequency1 = df.format(frequency1Double);

            frequency1Textfield.setText(frequency1);

            //  Convert to hex string.
            long regValueLong = setRealUpconversionFreq(frequency1Double);
            regValue = Long.toHexString(regValueLong);

            // Zero-pad the value sothat there are at least 8 hex digits.
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

            // In case the number is longer than 8 hex digits, keep only the last 8.
            regValue =
                regValue.substring(regValue.length() - 8,regValue.length());

            //  Extract the four bytes, with appropriate byte order for register settings.
            ComPortAndLAN.setRegister(addressString, "30", regValue.substring(6,8).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "31", regValue.substring(4,6).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "32", regValue.substring(2,4).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "33", regValue.substring(0,2).toUpperCase());

        }
        catch (Exception e)
        {
            status = 0;
        }
    }


    //////////////////////////////////////////////////////////////
    //       sub frequency2 value
    //////////////////////////////////////////////////////////////

    private void setFrequency2(String addressString)
    {
        String regValue = "";
        try
        {
            // Same clamp, write-back and encoding as setFrequency0, with bytes going to register
            // 34 (least significant) through 37.
            frequency2Double = df.parse(frequency2Textfield.getText()).doubleValue();
            //  Ensure the frequency doesn't exceed the Nyquist limit.
            if (frequency2Double > (samplingRateLong/2))
                frequency2Double = samplingRateLong/2;
            else if (frequency2Double < -(samplingRateLong/2))
                frequency2Double = -(samplingRateLong/2);

            frequency2 = df.format(frequency2Double);

            frequency2Textfield.setText(frequency2);

            //  Convert to hex string.
            long regValueLong = setRealUpconversionFreq(frequency2Double);
            regValue = Long.toHexString(regValueLong);

            // Zero-pad the value sothat there are at least 8 hex digits.
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

            // In case the number is longer than 8 hex digits, keep only the last 8.
            regValue =
                regValue.substring(regValue.length() - 8,regValue.length());

            //  Extract the four bytes, with appropriate byte order for register settings.
            ComPortAndLAN.setRegister(addressString, "34", regValue.substring(6,8).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "35", regValue.substring(4,6).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "36", regValue.substring(2,4).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "37", regValue.substring(0,2).toUpperCase());

        }
        catch (Exception e)
        {
            status = 0;
        }
    }


    //////////////////////////////////////////////////////////////
    //       sub frequency3 value
    //////////////////////////////////////////////////////////////

    private void setFrequency3(String addressString)
    {
        String regValue = "";
        try
        {
            // Same clamp, write-back and encoding as setFrequency0, with bytes going to register
            // 38 (least significant) through 41.
            frequency3Double = df.parse(frequency3Textfield.getText()).doubleValue();
            //  Ensure the frequency doesn't exceed the Nyquist limit.
            if (frequency3Double > (samplingRateLong/2))
                frequency3Double = samplingRateLong/2;
            else if (frequency3Double < -(samplingRateLong/2))
                frequency3Double = -(samplingRateLong/2);

            frequency3 = df.format(frequency3Double);

            frequency3Textfield.setText(frequency3);

            //  Convert to hex string.
            long regValueLong = setRealUpconversionFreq(frequency3Double);
            regValue = Long.toHexString(regValueLong);

            // Zero-pad the value sothat there are at least 8 hex digits.
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

            // In case the number is longer than 8 hex digits, keep only the last 8.
            regValue =
                regValue.substring(regValue.length() - 8,regValue.length());

            //  Extract the four bytes, with appropriate byte order for register settings.
            ComPortAndLAN.setRegister(addressString, "38", regValue.substring(6,8).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "39", regValue.substring(4,6).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "40", regValue.substring(2,4).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "41", regValue.substring(0,2).toUpperCase());

        }
        catch (Exception e)
        {
            status = 0;
        }
    }


    //////////////////////////////////////////////////////////////
    //       sub frequency4 value
    //////////////////////////////////////////////////////////////

    private void setFrequency4(String addressString)
    {
        String regValue = "";
        try
        {
            // Same clamp, write-back and encoding as setFrequency0, with bytes going to register
            // 42 (least significant) through 45.
            frequency4Double = df.parse(frequency4Textfield.getText()).doubleValue();
            //  Ensure the frequency doesn't exceed the Nyquist limit.
            if (frequency4Double > (samplingRateLong/2))
                frequency4Double = samplingRateLong/2;
            else if (frequency4Double < -(samplingRateLong/2))
                frequency4Double = -(samplingRateLong/2);

            frequency4 = df.format(frequency4Double);

            frequency4Textfield.setText(frequency4);

            //  Convert to hex string.
            long regValueLong = setRealUpconversionFreq(frequency4Double);
            regValue = Long.toHexString(regValueLong);

            // Zero-pad the value sothat there are at least 8 hex digits.
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

            // In case the number is longer than 8 hex digits, keep only the last 8.
            regValue =
                regValue.substring(regValue.length() - 8,regValue.length());

            //  Extract the four bytes, with appropriate byte order for register settings.
            ComPortAndLAN.setRegister(addressString, "42", regValue.substring(6,8).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "43", regValue.substring(4,6).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "44", regValue.substring(2,4).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "45", regValue.substring(0,2).toUpperCase());

        }
        catch (Exception e)
        {
            status = 0;
        }
    }


    //////////////////////////////////////////////////////////////
    //       sub frequency5 value
    //////////////////////////////////////////////////////////////

    private void setFrequency5(String addressString)
    {
        String regValue = "";
        try
        {
            // Same clamp, write-back and encoding as setFrequency0, with bytes going to register
            // 46 (least significant) through 49.
            frequency5Double = df.parse(frequency5Textfield.getText()).doubleValue();
            //  Ensure the frequency doesn't exceed the Nyquist limit.
           if (frequency5Double > (samplingRateLong/2))
               frequency5Double = samplingRateLong/2;
           else if (frequency5Double < -(samplingRateLong/2))
               frequency5Double = -(samplingRateLong/2);

            frequency5 = df.format(frequency5Double);

            frequency5Textfield.setText(frequency5);

            //  Convert to hex string.
            long regValueLong = setRealUpconversionFreq(frequency5Double);
            regValue = Long.toHexString(regValueLong);

            // Zero-pad the value sothat there are at least 8 hex digits.
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

            // In case the number is longer than 8 hex digits, keep only the last 8.
            regValue =
                regValue.substring(regValue.length() - 8,regValue.length());

            //  Extract the four bytes, with appropriate byte order for register settings.
            ComPortAndLAN.setRegister(addressString, "46", regValue.substring(6,8).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "47", regValue.substring(4,6).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "48", regValue.substring(2,4).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "49", regValue.substring(0,2).toUpperCase());

        }
        catch (Exception e)
        {
            status = 0;
        }
    }


    //////////////////////////////////////////////////////////////
    //       sub frequency6 value
    //////////////////////////////////////////////////////////////

    private void setFrequency6(String addressString)
    {
        String regValue = "";
        try
        {
        	 // Same clamp, write-back and encoding as setFrequency0, with bytes going to register
        	 // 50 (least significant) through 53.
        	 frequency6Double = df.parse(frequency6Textfield.getText()).doubleValue();
             //  Ensure the frequency doesn't exceed the Nyquist limit.
            if (frequency6Double > (samplingRateLong/2))
                frequency6Double = samplingRateLong/2;
            else if (frequency6Double < -(samplingRateLong/2))
                frequency6Double = -(samplingRateLong/2);

        	
            frequency6 = df.format(frequency6Double);

            frequency6Textfield.setText(frequency6);

            //  Convert to hex string.
            long regValueLong = setRealUpconversionFreq(frequency6Double);
            regValue = Long.toHexString(regValueLong);

            // Zero-pad the value sothat there are at least 8 hex digits.
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

            // In case the number is longer than 8 hex digits, keep only the last 8.
            regValue =
                regValue.substring(regValue.length() - 8,regValue.length());

            //  Extract the four bytes, with appropriate byte order for register settings.
            ComPortAndLAN.setRegister(addressString, "50", regValue.substring(6,8).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "51", regValue.substring(4,6).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "52", regValue.substring(2,4).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "53", regValue.substring(0,2).toUpperCase());

        }
        catch (Exception e)
        {
            status = 0;
        }
    }


    //////////////////////////////////////////////////////////////
    //       sub frequency7 value
    //////////////////////////////////////////////////////////////

    private void setFrequency7(String addressString)
    {
        String regValue = "";
        try
        {

            // Same clamp, write-back and encoding as setFrequency0, with bytes going to register
            // 54 (least significant) through 57.
            frequency7Double = df.parse(frequency7Textfield.getText()).doubleValue();
            //  Ensure the frequency doesn't exceed the Nyquist limit.
           if (frequency7Double > (samplingRateLong/2))
               frequency7Double = samplingRateLong/2;
           else if (frequency7Double < -(samplingRateLong/2))
               frequency7Double = -(samplingRateLong/2);

        	
            frequency7 = df.format(frequency7Double);

            frequency7Textfield.setText(frequency7);

            //  Convert to hex string.
            long regValueLong = setRealUpconversionFreq(frequency7Double);
            regValue = Long.toHexString(regValueLong);

            // Zero-pad the value sothat there are at least 8 hex digits.
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

            // In case the number is longer than 8 hex digits, keep only the last 8.
            regValue =
                regValue.substring(regValue.length() - 8,regValue.length());

            //  Extract the four bytes, with appropriate byte order for register settings.
            ComPortAndLAN.setRegister(addressString, "54", regValue.substring(6,8).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "55", regValue.substring(4,6).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "56", regValue.substring(2,4).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "57", regValue.substring(0,2).toUpperCase());

        }
        catch (Exception e)
        {
            status = 0;
        }
    }


    //////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////
    //       Amplitude values
    //////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////

    private void setAmpl12(String addressString)
    {
        try
        {
            String regValue = "";

            //  Read the incoming string
        	//Store it as a hex string with length 4.
            regValue = MiscUsefulMethods.zeroPadNumber(ampl12TextField.getText(), 3);
            // Parsed as decimal. Empty or non-numeric text goes to the catch below. A negative
            // number parses and is then rejected by the range check.
            int regValueInt = Integer.parseInt(regValue);

            if ((regValueInt < 0) || (regValueInt > 511))
            {
                messageToBeDisplayedRaw = "Valid amplitude range is 0 - 511";
                errorDialogTitle = "Amplitude selection out of range";
                JOptionPane.showMessageDialog(basicSettingsDialog,
                    messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                ampl12TextField.grabFocus();
                ampl12TextField.selectAll();
                status = 0;
                return;
            }
            
            //  Convert to hex string and write the register values.
            regValue = Integer.toHexString(regValueInt);
            // Four hex digits are split into high and low bytes. For example, 300 becomes 012C, so
            // register 11 gets "2C" and register 12 gets "01".
            regValue = (MiscUsefulMethods.zeroPadNumber(regValue, 4));
            ComPortAndLAN.setRegister(addressString, "11", regValue.substring(2,4).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "12", regValue.substring(0,2).toUpperCase());
        }
        catch (Exception e)
        {
            messageToBeDisplayedRaw = "Valid amplitude range is 0 - 511";
            errorDialogTitle = "Invalid amplitude";
            JOptionPane.showMessageDialog(basicSettingsDialog,
                messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            ampl12TextField.requestFocus();
            status = 0;
        }
    }

    //////////////////////////////////////////////////////////////

    private void setAmpl34(String addressString)
    {
        try
        {
            String regValue = "";

            //  Read the incoming string
        	//Store it as a hex string with length 4.
            regValue = MiscUsefulMethods.zeroPadNumber(ampl34TextField.getText(), 3);
            int regValueInt = Integer.parseInt(regValue);

            if ((regValueInt < 0) || (regValueInt > 511))
            {
                messageToBeDisplayedRaw = "Valid amplitude range is 0 - 511";
                errorDialogTitle = "Amplitude selection out of range";
                JOptionPane.showMessageDialog(basicSettingsDialog,
                    messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                ampl34TextField.grabFocus();
                ampl34TextField.selectAll();
                status = 0;
                return;
            }
            
            //  Convert to hex string and write the register values.
            regValue = Integer.toHexString(regValueInt);
            // Split as for channels 1-2: the low byte goes to register 15 and the high byte to
            // register 16.
            regValue = (MiscUsefulMethods.zeroPadNumber(regValue, 4));
            ComPortAndLAN.setRegister(addressString, "15", regValue.substring(2,4).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "16", regValue.substring(0,2).toUpperCase());
        }
        catch (Exception e)
        {
            messageToBeDisplayedRaw = "Valid amplitude range is 0 - 511";
            errorDialogTitle = "Invalid amplitude";
            JOptionPane.showMessageDialog(basicSettingsDialog,
                messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            ampl34TextField.requestFocus();
            status = 0;
        }
    }

    //////////////////////////////////////////////////////////////

    private void setAmpl56(String addressString)
    {
        try
        {
            String regValue = "";

            //  Read the incoming string
        	//Store it as a hex string with length 4.
            regValue = MiscUsefulMethods.zeroPadNumber(ampl56TextField.getText(), 3);
            int regValueInt = Integer.parseInt(regValue);

            if ((regValueInt < 0) || (regValueInt > 511))
            {
                messageToBeDisplayedRaw = "Valid amplitude range is 0 - 511";
                errorDialogTitle = "Amplitude selection out of range";
                JOptionPane.showMessageDialog(basicSettingsDialog,
                    messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                ampl56TextField.grabFocus();
                ampl56TextField.selectAll();
                status = 0;
                return;
            }
            
            //  Convert to hex string and write the register values.
            regValue = Integer.toHexString(regValueInt);
            // Split as for channels 1-2: the low byte goes to register 19 and the high byte to
            // register 20.
            regValue = (MiscUsefulMethods.zeroPadNumber(regValue, 4));
            ComPortAndLAN.setRegister(addressString, "19", regValue.substring(2,4).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "20", regValue.substring(0,2).toUpperCase());
        }
        catch (Exception e)
        {
            messageToBeDisplayedRaw = "Valid amplitude range is 0 - 511";
            errorDialogTitle = "Invalid amplitude";
            JOptionPane.showMessageDialog(basicSettingsDialog,
                messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            ampl56TextField.requestFocus();
            status = 0;
        }
    }

    //////////////////////////////////////////////////////////////

    private void setAmpl78(String addressString)
    {
        try
        {
            String regValue = "";

            //  Read the incoming string
        	//Store it as a hex string with length 4.
            regValue = MiscUsefulMethods.zeroPadNumber(ampl78TextField.getText(), 3);
            int regValueInt = Integer.parseInt(regValue);

            if ((regValueInt < 0) || (regValueInt > 511))
            {
                messageToBeDisplayedRaw = "Valid amplitude range is 0 - 511";
                errorDialogTitle = "Amplitude selection out of range";
                JOptionPane.showMessageDialog(basicSettingsDialog,
                    messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                ampl78TextField.grabFocus();
                ampl78TextField.selectAll();
                status = 0;
                return;
            }
            
            //  Convert to hex string and write the register values.
            regValue = Integer.toHexString(regValueInt);
            // Split as for channels 1-2: the low byte goes to register 23 and the high byte to
            // register 24.
            regValue = (MiscUsefulMethods.zeroPadNumber(regValue, 4));
            ComPortAndLAN.setRegister(addressString, "23", regValue.substring(2,4).toUpperCase());
            ComPortAndLAN.setRegister(addressString, "24", regValue.substring(0,2).toUpperCase());
        }
        catch (Exception e)
        {
            messageToBeDisplayedRaw = "Valid amplitude range is 0 - 511";
            errorDialogTitle = "Invalid amplitude";
            JOptionPane.showMessageDialog(basicSettingsDialog,
                messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            ampl78TextField.requestFocus();
            status = 0;
        }
    }

    //////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////

    private void setExternalHopSteps(String addressString)
    {
        String regValue = "";
        int noOfFrequencyStepsInt = 1;
        
        try
        {
          // Out-of-range counts are clamped to 1..8 and written back to the field, not rejected; 0
          // becomes 1 and 12 becomes 8. Non-numeric text throws and only clears status, with no
          // message.
          noOfFrequencyStepsInt = Integer.parseInt(noOfFrequencyStepsTextfield.getText());

            //  Put the number of frequency steps within legal range.
            if (noOfFrequencyStepsInt < 1)
                noOfFrequencyStepsInt = 1;
            else if (noOfFrequencyStepsInt > 8)
                noOfFrequencyStepsInt = 8;
            
            //  Store the new number of steps back in the member string.
            externalHops = noOfFrequencyStepsInt+"";

            //  Write the new number of steps back to the software text field, in case
            //  it was out of range.
            noOfFrequencyStepsTextfield.setText(externalHops);

            //  Write the number of steps to the firmware.
            regValue = Integer.toHexString(noOfFrequencyStepsInt);
            // Two hex digits are sent, so 8 goes out as "08".
            regValue = (MiscUsefulMethods.zeroPadNumber(regValue, 2));
            ComPortAndLAN.setRegister(addressString, "58", regValue);
        }
        catch (Exception e)
        {
            status = 0;
        }
    }

    //////////////////////////////////////////////////////////////
    //       Convert a signed register value to the real frequency in Hz.
    //////////////////////////////////////////////////////////////
    
    private double getRealUpconversionFreq(long regValueLong) {
		// Register word to hertz: f = word × fs / 2^32. For example, 40000000 hex (1073741824) at
		// 100000000 samples/s gives 25000000 Hz. The word must already be sign-extended by the
		// caller. The product is computed in long arithmetic before the division. A word of
		// magnitude up to 2^31 times a rate up to 901000000 stays below 2^63.
		return (regValueLong) * samplingRateLong / Math.pow(2, 32);
	}

	//////////////////////////////////////////////////////////////
    //       Convert a frequency in Hz to the signed register value.
    //////////////////////////////////////////////////////////////

	private long setRealUpconversionFreq(double freqValue) {
		// Hertz to register word, rounded to the nearest integer. For example, 25000000 Hz at
		// 100000000 samples/s gives 1073741824, which is 40000000 hex. Negative frequencies give
		// negative results, and the callers keep only the low 32 bits of the hex form.
		double regDouble = freqValue * Math.pow(2, 32) / samplingRateLong;
		return Math.round(regDouble);
	}
}
