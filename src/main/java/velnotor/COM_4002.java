/*
 * Builds and runs a modeless Swing dialog for the basic settings of one addressed block: eight
 * frequencies, a frequency selection, a step size, a 10-bit gain, three on/off flags and a hop
 * count. Opening the dialog reads the block's registers through ComPortAndLAN.queryRegister into
 * string fields, decodes them, and shows the dialog only when every checked value decoded. Apply
 * and Ok run storeSettingInVelnoTor on a worker; it reads the widgets, checks them, rounds
 * frequencies down to the step size and writes the registers with ComPortAndLAN.setRegister, while
 * the shared status field gathers failures across all the set methods. Order matters: the
 * frequencies are written and shown again before register 06 checks that the selected frequency is
 * not zero. A static flag on MainFrame stops a second button from starting work while a worker is
 * still running.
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
 * The widgets are built once and kept in fields, so one instance reuses the same dialog each time
 * it is opened; the identity fields set in the constructor are inherited from VelnoTor_Module.
 */
class
COM_4002
extends VelnoTor_Module
{
    private JPanel mainPanel;			// The main panel for the dialog	
    private JPanel frequencyPanel;		// A panel used to lay out the frequency settings
    private JPanel externalPanel;		// A panel used to lay out the external settings
    private JPanel buttonPanel;			// A panel used to hold the different buttons	

    private JButton applyButton; 		// This carries out the settings
    private JButton okButton;			// This carries out the settings and closes the dialog
    private JButton advanceButton;		// This brings up the advanced settings
    private JButton cancelButton;		// This closes this dialog

    /**
     * Read again from the setup tree on every call to basicSettingsDialog, so a reused dialog
     * always talks to the node that is selected at that moment.
     */
    private int address;			// Current address of this block
    /**
     * Three-digit zero-padded form of address, for example 7 gives "007"; every query and every
     * register write in this class is sent to this string.
     */
    private String addressString;  		// Dito

    /**
     * Holds four entries whose index is the 2-bit step code: 0 is 00, 1 is 01, 2 is 10, and index
     * 3 is the blank entry for code 11, which can be read back but is refused when storing.
     */
    private JComboBox stepSizeComboBox;		// A dropdown menu for the step size
    private JPanel frequencySelectionPanel;     
    /**
     * Decimal text; setExternalHopSteps checks it and writes it to register 35 as hex.
     */
    private JTextField noOfFrequencyStepsTextfield;     	
    /**
     * Each frequency field holds a decimal value in Hz; after a store it shows the value that was
     * actually written, rounded down to the step size.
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
     * Parsed in base 16 by validateFrequencyNo and accepted only from 0 to 7, so in practice it
     * takes a single digit 0 to 7.
     */
    private JTextField frequencySelectionTextfield;  
    /**
     * Decimal gain; setReg4And5 accepts only 0 to 1023, which fits the 10 bits split across
     * registers 04 and 05.
     */
    private JTextField gainControlTextfield;  
	
    private JCheckBox externalFreqCheckBox;     // This indicates whether or not a 10 MHz external frequency is required
    /**
     * When checked, the hop count must lie from 1 to 8, otherwise validateExternalFrequencyHops
     * fails.
     */
    private JCheckBox externalTriggerCheckBox;     	
    private JCheckBox modulatorCheckBox;
	
    /**
     * Is -1 unless the last read of register 06 was decoded. Otherwise it is a combo index from 0 to 3.
     */
    private int stepSize = -1;                  // One of the four possible step sizes
    /**
     * Decimal text of the top three bits of register 06; a later failed read does not clear it, so
     * it keeps the last decoded value.
     */
    private String frequencyNo = "";            // One of the 8 possible frequencies
    /**
     * Decimal text of the 10-bit gain, or "" after a failed read, which makes
     * refreshBasicSettingsDialog report failure.
     */
    private String gainControl = "";            // The gain control value
    /**
     * Holds "0" or "1" from the lowest bit of register 06; it starts as "" and stays so until the
     * first successful decode, which keeps the dialog closed until then.
     */
    private String externalFrequency = "";      // Activates the 10 MHz external required
    private String externalTrigger = "";        // The next step is performed by the external pin
    private String modulator = "";              // Indicates whether the modulator is on
    /**
     * The frequency fields hold decimal Hz text built from four registers each, or "" after any
     * failed query or parse.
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
     * Decimal text of register 35, or "" when the query or the hex parse fails.
     */
    private String externalHops = "";  		
    /**
     * These two strings are scratch values that every check overwrites just before it shows its
     * message box.
     */
    private String messageToBeDisplayedRaw = ""; 	// An error dialog may show this
    private String errorDialogTitle = ""; 		// An error dialog may show this
    /**
     * 1 means no error so far and 0 means at least one check or write failed;
     * storeSettingInVelnoTor resets it to 1, and the set and validate methods clear it.
     */
    private int status = 1;                         // This variable is changed when an error occurs				

    /**
     * Only fills in inherited fields; the dialog is not built here but on the first call to
     * basicSettingsDialog.
     */
    public
    COM_4002(String revision_in, String option_in, int responseCameFromPort_in)
    {
        blockID = "COM4002";
        velnoTorDescriptiveName = "950 MHz - 1.45 GHz Modulator";
        // 36 registers agrees with the register names used below, which run from "00" to "35".
        numberOfRegisters = 36;
        numberOfStatusRegisters = 2;
        canUpdateFirmware = false;
        noOfSectors = 0;
        velnoTorPlatform = ImportantConstants.COM4002;

        hasBasicSettings = true;

        // The three arguments are stored as given, with no checks.
        revision = revision_in;
        option = option_in;
        responseCameFromPort = responseCameFromPort_in;
    }

    
    /**
     * On every call it takes the selected address, builds the dialog the first time only, then
     * reads the registers again and shows the dialog only if that read succeeded.
     */
    public void 
    basicSettingsDialog()
    {
        address = SetupTree.getAddressOfSelectedNode();
        addressString = MiscUsefulMethods.zeroPadNumber(address, 3);
        
        // The null check makes the build step run once; the hide-on-close setting below keeps the
        // dialog alive, so later calls skip straight to reading.
        if( basicSettingsDialog == null ) {
            // The false argument makes the dialog modeless, so the main frame stays usable while
            // it is open.
            basicSettingsDialog = new JDialog( MainFrame.mainFrame, blockID + " " + velnoTorDescriptiveName +
                                               " Basic Settings", false );
            // Closing hides the dialog instead of disposing it, so the field stays non-null and
            // the widgets keep existing for the next opening.
            basicSettingsDialog.setDefaultCloseOperation( WindowConstants.HIDE_ON_CLOSE );

            // ---------------------  Main Panel  -------------------
            mainPanel = new JPanel();
            mainPanel.setBorder( BorderFactory.createEmptyBorder(10, 10, 0, 10) );  // 10 TLBR
            // A vertical BoxLayout stacks the frequency, external and button panels in the order
            // they are added.
            mainPanel.setLayout( new BoxLayout(mainPanel, BoxLayout.Y_AXIS) );
            basicSettingsDialog.getContentPane().add( mainPanel );
            
            frequencyPanel = new JPanel();
            frequencyPanel.setBorder( new TitledBorder(new EtchedBorder()) );
            // With 7 rows fixed, GridLayout works out the column count from the components added:
            // the 13 rows of widgets added below give 2 columns, filled row by row.
            frequencyPanel.setLayout( new GridLayout(7, 1) );
            mainPanel.add( frequencyPanel );
            
            externalPanel = new JPanel();
            externalPanel.setBorder( new TitledBorder(new EtchedBorder()) );
            // The external panel gets two components, the trigger box and the hop count row,
            // placed in the first row of the 2 by 2 grid.
            externalPanel.setLayout( new GridLayout(2, 2) );
            mainPanel.add( externalPanel );
            
            buttonPanel = new JPanel();
            buttonPanel.setLayout( new FlowLayout(FlowLayout.CENTER, 10, 10) );  // H V H-gap V-gap
            mainPanel.add( buttonPanel );
            
            // Each setting row is its own small FlowLayout panel with a label, then a field; this
            // first one holds the frequency selection.
            frequencySelectionPanel = new JPanel();
            frequencySelectionPanel.setBorder( BorderFactory.createEmptyBorder(5, 5, 0, 5) );   // TLBR
            JLabel frequencySelectionLabel = new JLabel( "Frequency Selection:", SwingConstants.LEFT );
            frequencySelectionPanel.add( frequencySelectionLabel );
            frequencyPanel.add( frequencySelectionPanel );

            // Two columns wide, enough for the single digit 0 to 7 that validateFrequencyNo
            // accepts.
            frequencySelectionTextfield = new JTextField (2);
            frequencySelectionTextfield.setHorizontalAlignment( SwingConstants.RIGHT );
            frequencySelectionPanel.add( frequencySelectionTextfield );

            // Frequency rows 0 to 7 all follow this pattern: a label, a 10-column right-aligned
            // field and an "Hz" label.
            JPanel frequency0Panel = new JPanel();
            frequency0Panel.setBorder( BorderFactory.createEmptyBorder(5, 5, 0, 5) );
            JLabel frequency0Label = new JLabel( "Frequency 0:", SwingConstants.LEFT );
            frequency0Panel.add( frequency0Label );
            frequencyPanel.add( frequency0Panel );

            // Ten columns fit a ten-digit value such as the upper range limit 1450000000.
            frequency0Textfield = new JTextField (10);
            frequency0Textfield.setHorizontalAlignment( SwingConstants.RIGHT );
            frequency0Panel.add( frequency0Textfield );
            
            JLabel hz0Label = new JLabel( "Hz" );
            frequency0Panel.add( hz0Label );

            JPanel frequency1Panel = new JPanel();
            frequency1Panel.setBorder( BorderFactory.createEmptyBorder(5, 5, 0, 5) );
            JLabel frequency1Label = new JLabel( "Frequency 1:", SwingConstants.LEFT );
            frequency1Panel.add( frequency1Label );
            frequencyPanel.add( frequency1Panel );

            frequency1Textfield = new JTextField (10);
            frequency1Textfield.setHorizontalAlignment( SwingConstants.RIGHT );
            frequency1Panel.add( frequency1Textfield );
            
            JLabel hz1Label = new JLabel( "Hz" );
            frequency1Panel.add( hz1Label );

            JPanel frequency2Panel = new JPanel();
            frequency2Panel.setBorder( BorderFactory.createEmptyBorder(5, 5, 0, 5) );
            JLabel frequency2Label = new JLabel( "Frequency 2:", SwingConstants.LEFT );
            frequency2Panel.add( frequency2Label );
            frequencyPanel.add( frequency2Panel );

            frequency2Textfield = new JTextField (10);
            frequency2Textfield.setHorizontalAlignment( SwingConstants.RIGHT );
            frequency2Panel.add( frequency2Textfield );
            
            JLabel hz2Label = new JLabel( "Hz" );
            frequency2Panel.add( hz2Label );

            JPanel frequency3Panel = new JPanel();
            frequency3Panel.setBorder( BorderFactory.createEmptyBorder(5, 5, 0, 5) );
            JLabel frequency3Label = new JLabel( "Frequency 3:", SwingConstants.LEFT );
            frequency3Panel.add( frequency3Label );
            frequencyPanel.add( frequency3Panel );

            frequency3Textfield = new JTextField (10);
            frequency3Textfield.setHorizontalAlignment( SwingConstants.RIGHT );
            frequency3Panel.add( frequency3Textfield );
            
            JLabel hz3Label = new JLabel( "Hz" );
            frequency3Panel.add( hz3Label );

            JPanel frequency4Panel = new JPanel();
            frequency4Panel.setBorder( BorderFactory.createEmptyBorder(5, 5, 0, 5) );
            JLabel frequency4Label = new JLabel( "Frequency 4:", SwingConstants.LEFT );
            frequency4Panel.add( frequency4Label );
            frequencyPanel.add( frequency4Panel );

            frequency4Textfield = new JTextField (10);
            frequency4Textfield.setHorizontalAlignment( SwingConstants.RIGHT );
            frequency4Panel.add( frequency4Textfield );
            
            JLabel hz4Label = new JLabel( "Hz" );
            frequency4Panel.add( hz4Label );

            JPanel frequency5Panel = new JPanel();
            frequency5Panel.setBorder( BorderFactory.createEmptyBorder(5, 5, 0, 5) );
            JLabel frequency5Label = new JLabel( "Frequency 5:", SwingConstants.LEFT );
            frequency5Panel.add( frequency5Label );
            frequencyPanel.add( frequency5Panel );

            frequency5Textfield = new JTextField (10);
            frequency5Textfield.setHorizontalAlignment( SwingConstants.RIGHT );
            frequency5Panel.add( frequency5Textfield );
            
            JLabel hz5Label = new JLabel( "Hz" );
            frequency5Panel.add( hz5Label );

            JPanel frequency6Panel = new JPanel();
            frequency6Panel.setBorder( BorderFactory.createEmptyBorder(5, 5, 0, 5) );
            JLabel frequency6Label = new JLabel( "Frequency 6:", SwingConstants.LEFT );
            frequency6Panel.add( frequency6Label );
            frequencyPanel.add( frequency6Panel );

            frequency6Textfield = new JTextField (10);
            frequency6Textfield.setHorizontalAlignment( SwingConstants.RIGHT );
            frequency6Panel.add( frequency6Textfield );
            
            JLabel hz6Label = new JLabel( "Hz" );
            frequency6Panel.add( hz6Label );

            // Last of the eight frequency rows; the row order in the grid matches the frequency
            // numbers.
            JPanel frequency7Panel = new JPanel();
            frequency7Panel.setBorder( BorderFactory.createEmptyBorder(5, 5, 0, 5) );
            JLabel frequency7Label = new JLabel( "Frequency 7:", SwingConstants.LEFT );
            frequency7Panel.add( frequency7Label );
            frequencyPanel.add( frequency7Panel );

            frequency7Textfield = new JTextField (10);
            frequency7Textfield.setHorizontalAlignment( SwingConstants.RIGHT );
            frequency7Panel.add( frequency7Textfield );
            
            JLabel hz7Label = new JLabel( "Hz" );
            frequency7Panel.add( hz7Label );
            
            JPanel stepSizePanel = new JPanel();
            stepSizePanel.setBorder( BorderFactory.createEmptyBorder(5, 5, 0, 5) );
            JLabel stepSizeLabel = new JLabel( "Step Size:", SwingConstants.LEFT );
            stepSizePanel.add( stepSizeLabel );
            frequencyPanel.add( stepSizePanel );
            
            // The combo box sits in a BorderLayout panel of its own inside the row panel, with its
            // own empty border.
            JPanel stepSizeComboBoxPanel = new JPanel();
            stepSizeComboBoxPanel.setBorder( BorderFactory.createEmptyBorder(5, 5, 5, 5) );
            stepSizeComboBoxPanel.setLayout( new BorderLayout() );
            stepSizeComboBox = new JComboBox();
            stepSizeComboBoxPanel.add( stepSizeComboBox );
            stepSizePanel.add( stepSizeComboBoxPanel );
            // The list order is the step code, so these labels must stay in index order for
            // integerFrequency, getReg6 and setReg6 to agree.
            String[] stepSizeOptions = {"100 KHz", "31.25 KHz", "25 KHz", "    "};

            for( int i = 0; i < stepSizeOptions.length; i++ ) {
                stepSizeComboBox.addItem( stepSizeOptions[i] );
            }
            
            // The gain row and the two check boxes below also go into frequencyPanel, which is why
            // it needs a second grid column.
            JPanel gainControlPanel = new JPanel();
            gainControlPanel.setBorder( BorderFactory.createEmptyBorder(5, 5, 0, 5) );
            JLabel gainControlLabel = new JLabel( "Gain Control:", SwingConstants.LEFT );
            gainControlPanel.add( gainControlLabel );
            frequencyPanel.add( gainControlPanel );

            // Eight columns are more than the four digits of the largest allowed gain, 1023.
            gainControlTextfield = new JTextField (8);
            gainControlTextfield.setHorizontalAlignment( SwingConstants.RIGHT );
            gainControlPanel.add( gainControlTextfield );

            JPanel externalFreqCheckBoxPanel = new JPanel();
            externalFreqCheckBoxPanel.setBorder( BorderFactory.createEmptyBorder(5, 5, 0, 5) );   // TLBR
            // Ticked from the lowest bit of register 06 and written back into the same bit by
            // setReg6.
            externalFreqCheckBox = new JCheckBox( "10 MHz External Frequency Reference" );
            externalFreqCheckBoxPanel.add( externalFreqCheckBox );
            frequencyPanel.add( externalFreqCheckBoxPanel );
            
            JPanel modulatorCheckBoxPanel = new JPanel();
            modulatorCheckBoxPanel.setBorder( BorderFactory.createEmptyBorder(5, 5, 0, 5) );   // TLBR
            modulatorCheckBox = new JCheckBox( "Modulator On" );
            modulatorCheckBoxPanel.add( modulatorCheckBox );
            frequencyPanel.add( modulatorCheckBoxPanel );
            
            JPanel externalTriggerCheckBoxPanel = new JPanel();
            externalTriggerCheckBoxPanel.setBorder( BorderFactory.createEmptyBorder(5, 5, 0, 5) );   // TLBR
            // Goes into externalPanel next to the hop count, because it decides whether the hop
            // count range is checked.
            externalTriggerCheckBox = new JCheckBox( "External Trigger" );
            externalTriggerCheckBoxPanel.add( externalTriggerCheckBox );
            externalPanel.add( externalTriggerCheckBoxPanel );  
            
            JPanel noOfFrequencyStepsPanel = new JPanel();
            noOfFrequencyStepsPanel.setBorder( BorderFactory.createEmptyBorder(5, 5, 0, 5) );   // TLBR
            JLabel noOfFrequencyStepsLabel = new JLabel( "Number of Frequency Hopping Steps:", SwingConstants.LEFT );
            noOfFrequencyStepsPanel.add( noOfFrequencyStepsLabel );
            externalPanel.add( noOfFrequencyStepsPanel );

            // Two columns, enough for the 1 to 8 range checked when the external trigger is on.
            noOfFrequencyStepsTextfield = new JTextField (2);
            noOfFrequencyStepsTextfield.setHorizontalAlignment( SwingConstants.RIGHT );
            noOfFrequencyStepsPanel.add( noOfFrequencyStepsTextfield );
            
            // ------------------  Buttons  ---------------------------

            int horizButtonSize = 75;

            // Each button is given a preferred size of 75 by 30, so the centred FlowLayout lines
            // them up evenly.
            applyButton = new JButton( "Apply" );
            applyButton.setPreferredSize( new Dimension(75, 30) );
            buttonPanel.add( applyButton );  
                  
            applyButton.addActionListener(
                new ActionListener() { 		// Anonymous inner class
                    public void
                    actionPerformed( ActionEvent e ) 
                    {
                        // The flag is static on MainFrame and shared, so a click while any worker
                        // is running is dropped, not queued.
                        if( !MainFrame.aButtonIsAlreadyPressed ) {
                            MainFrame.aButtonIsAlreadyPressed = true;
                            // The settings work runs in construct, and finished clears the shared
                            // flag once that work is over.
                            SwingWorker swingWorker = new SwingWorker()
                            {
                                public Object
                                construct()
                                {										
                                    // false leaves the dialog open after a successful store; only
                                    // the focus moves.
                                    settingsExecute( false );
                                    return "";
                                }
                                
                                public void
                                finished()
                                {
                                    // Clearing the flag here lets the next button press start work
                                    // again.
                                    MainFrame.aButtonIsAlreadyPressed = false;
                                }
                            };

                            swingWorker.start();
                        }
                    }
                }   
            );
            
            okButton = new JButton( "Ok" );
            okButton.setPreferredSize( new Dimension(75, 30) );
            buttonPanel.add( okButton );  
                  
            okButton.addActionListener(
                new ActionListener() { 		// Anonymous inner class
                    public void
                    actionPerformed( ActionEvent e ) 
                    {
                        if( !MainFrame.aButtonIsAlreadyPressed ) {
                            MainFrame.aButtonIsAlreadyPressed = true;
                            SwingWorker swingWorker = new SwingWorker()
                            {
                                public Object
                                construct()
                                {										
                                    // true hides the dialog after a successful store.
                                    settingsExecute( true );
                                    return "";
                                }
                                
                                public void
                                finished()
                                {
                                    MainFrame.aButtonIsAlreadyPressed = false;
                                }
                            };

                            swingWorker.start();
                        }
                    }
                }   
            );
            
            // Advanced uses the same guard flag as Apply and Ok, so it cannot start while a store
            // is running.
            advanceButton = new JButton( "Advanced" );
            advanceButton.setPreferredSize( new Dimension(75, 30) );
            buttonPanel.add( advanceButton );	  

            advanceButton.addActionListener(
                new ActionListener() { 		// Anonymous inner class
                    public void
                    actionPerformed( ActionEvent e ) 
                    {
                        if( !MainFrame.aButtonIsAlreadyPressed ) {
                            MainFrame.aButtonIsAlreadyPressed = true;
                            SwingWorker swingWorker = new SwingWorker()
                            {
                                public Object
                                construct()
                                {										
                                    // The tree array is indexed by address minus one, and the
                                    // address is read again at click time rather than taken from
                                    // the stored address field.
                                    SetupTree.treeNodeArray[ SetupTree.getAddressOfSelectedNode() - 1 ].createAndShowSettingsDialog();  // Brings up the advanced settings
                                    // The basic dialog is hidden after the advanced dialog has
                                    // been asked to open.
                                    if( basicSettingsDialog != null ) {
                                        basicSettingsDialog.setVisible( false );		
                                    }
                                    return "";
                                }
                                
                                public void
                                finished()
                                {
                                    MainFrame.aButtonIsAlreadyPressed = false;
                                }
                            };

                            swingWorker.start();
                        }
                    }
                }   
            );
            
            cancelButton = new JButton( "Cancel" );
            cancelButton.setPreferredSize( new Dimension(75, 30) );
            buttonPanel.add( cancelButton );	                

            cancelButton.addActionListener(
                new ActionListener() { 		// Anonymous inner class
                    public void
                    actionPerformed( ActionEvent e ) 
                    {
                        // Cancel writes nothing and skips the guard flag; edited text stays in the
                        // widgets until the next successful read replaces it.
                        basicSettingsDialog.setVisible( false );
                    }
                }   
            );
            
            // pack gives the dialog its preferred size, which the centring below needs because it
            // uses the dialog's width and height.
            basicSettingsDialog.pack();
            basicSettingsDialog.setResizable( true );

            // Place the settings dialog in the centre of the screen
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            // For example, on a 1920 by 1080 screen a 500 by 700 dialog gets x = (1920 - 500) / 2
            // = 710 and y = (1080 - 700) / 2 = 190.
            int x = (int)( (d.getWidth() - basicSettingsDialog.getWidth()) / 2 );
            int y = (int)( (d.getHeight() - basicSettingsDialog.getHeight()) / 2 );
            basicSettingsDialog.setLocation( x, y );
        }
    	    
        // When the read fails the dialog simply stays hidden, with no message from this method.
        if( refreshBasicSettingsDialog() > 0 ) {  // The software was able to read the memory
            try {
                // The read methods have already turned the values into decimal text, so they go
                // into the fields unchanged.
                frequencySelectionTextfield.setText( frequencyNo ); 
                frequency0Textfield.setText( frequency0 );
                frequency1Textfield.setText( frequency1 );
                frequency2Textfield.setText( frequency2 );
                frequency3Textfield.setText( frequency3 );
                frequency4Textfield.setText( frequency4 );
                frequency5Textfield.setText( frequency5 );
                frequency6Textfield.setText( frequency6 );
                frequency7Textfield.setText( frequency7 );
                gainControlTextfield.setText( gainControl );
                // stepSize is 0 to 3 here, because refreshBasicSettingsDialog returns 0 when it is
                // -1; 3 selects the blank entry.
                stepSizeComboBox.setSelectedIndex( stepSize );	  

                // matches tests the whole string, so only exactly "1" ticks the box, and "0" or
                // anything else clears it.
                if( externalFrequency.matches("1") ) {
                    externalFreqCheckBox.setSelected( true );
                } else {
                    externalFreqCheckBox.setSelected( false );
                }

                if( modulator.matches("1") ) {
                    modulatorCheckBox.setSelected( true );
                } else {
                    modulatorCheckBox.setSelected( false );
                }

                if( externalTrigger.matches("1") ) {
                    externalTriggerCheckBox.setSelected( true );
                } else {
                    externalTriggerCheckBox.setSelected( false );
                }

                // Register 35 has been turned into decimal text, so it shows in the same form
                // setExternalHopSteps parses.
                noOfFrequencyStepsTextfield.setText( externalHops );

            } catch( Exception e ) {
                // A failure while filling the widgets goes to the shared exception handler, and
                // the dialog is still shown afterwards.
                MiscUsefulMethods.handleException( e, basicSettingsDialog );
            }
            // The dialog is shown only after every widget holds the freshly read values.
            basicSettingsDialog.setVisible( true );
        }        
    }
	

    /**
     * Called on a worker by Apply and Ok. The dialog is hidden or the focus moved only when
     * storeSettingInVelnoTor returns a positive status.
     */
    private void 
    settingsExecute( boolean okWasPressed )
    {
        if( storeSettingInVelnoTor() > 0 ) {
            if( okWasPressed ) {
                basicSettingsDialog.setVisible( false );		
            } else {
                // After a failed store nothing happens here, so the focus stays wherever the
                // failing check put it.
                frequencySelectionTextfield.requestFocus();
            }
        }  
    }

	
    /**
     * Runs every getter in turn, each filling its own field, then checks the fields for the ""
     * failure marker or a stepSize of -1.
     */
    private int 
    refreshBasicSettingsDialog()
    {
        // Returns a 1 when the reading of the ECB was successful, otherwise the method returns a 0

        try {
            // All getters run even after an earlier one has failed, and each one sends its own
            // register queries.
            getFrequency0( addressString );
            getFrequency1( addressString );
            getFrequency2( addressString );
            getFrequency3( addressString );
            getFrequency4( addressString );
            getFrequency5( addressString );
            getFrequency6( addressString );
            getFrequency7( addressString );
            getExternalHopSteps( addressString );
            // getReg6 has to run before the check below, because it resets stepSize to -1 before
            // decoding.
            getReg6( addressString );
            getReg4And5( addressString );

            // An empty string marks a failed read, and a stepSize of -1 means register 06 was
            // not decoded on this read. Either case keeps the dialog from opening.
            if( frequency0.matches("") || frequency1.matches("") || frequency2.matches("") || frequency3.matches("") || frequency4.matches("") || frequency5.matches("") || frequency6.matches("") || frequency7.matches("") || gainControl.matches("") || (stepSize == -1) || externalFrequency.matches("") || externalHops.matches("") ) {
                return 0;   // Something went wrong, there are empty strings returned by the methods
            }
        } catch( Exception e ) {
            // An exception from any getter, such as a query result with no length to test, means a
            // failed read.
            return 0;			
        } 

        // Called only on success, right before basicSettingsDialog fills the fields and shows the
        // dialog.
        basicSettingsDialog.repaint();		// This ensures everything is repainted right
        return 1;
    }
	

    /**
     * Returns 1 when every set and validate step kept status at 1, or 0 when any of them cleared
     * it or something threw past them.
     */
    private int 
    storeSettingInVelnoTor()
    {
        // Without this reset, a failure from an earlier Apply would keep every later attempt
        // failing.
        status = 1;   // Start each attempt without the errors of a previous one

        try {			
            // The frequencies go first: their set methods put the rounded values back into the
            // fields, and setReg6 then checks the selected frequency against those values.
            setFrequency0( addressString );
            setFrequency1( addressString );
            setFrequency2( addressString );
            setFrequency3( addressString );
            setFrequency4( addressString );
            setFrequency5( addressString );
            setFrequency6( addressString );
            setFrequency7( addressString );
            // Each later call runs even if an earlier one cleared status, so the parts that pass
            // their checks are still written.
            setReg6( addressString );
            setReg4And5( addressString );
            setExternalHopSteps( addressString );
            
            return status;   // The status variable is changed by the set methods above if an error occurred

        } catch( Exception e ) {
            return 0;   // Something went wrong
        }
    }


    /**
     * Rebuilds the 10-bit gain as decimal text. For example, registers that read as bits 00000011
     * and 11111111 give "11" followed by "11111111", which is 1023.
     */
    private void
    getReg4And5( String addressString )
    {
        // The 10-bit gain: the two high bits are in register 5, the low eight bits in register 4

        String reg4 = "", reg5 = "";
        
        // Both registers are queried before either result is checked.
        String register4HexValue = ComPortAndLAN.queryRegister( addressString, "04" );
        String register5HexValue = ComPortAndLAN.queryRegister( addressString, "05" );

        // If the register 4 conversion throws, reg4 stays "", and the length check below then
        // clears gainControl.
        if( register4HexValue.length() != 0 ) {
            try {
                reg4 = MiscUsefulMethods.convHexStringToBinString( register4HexValue );
                reg4 = MiscUsefulMethods.zeroPadNumber( reg4, 8 );      
            } catch( Exception e ) {
            }
        } else {                                // Something went wrong in the query
            gainControl = "";
        }

        // Decoding needs register 4 as well, so a failure in either register leaves gainControl as
        // "".
        if( register5HexValue.length() != 0 && reg4.length() != 0 ) {
            try {
                reg5 = MiscUsefulMethods.convHexStringToBinString( register5HexValue );
                reg5 = MiscUsefulMethods.zeroPadNumber( reg5, 8 ); 

                // Only the lowest two bits of register 5 are used; its upper six bits are ignored.
                gainControl = Integer.parseInt( reg5.substring( 6, 8 ) + reg4, 2 ) + "";

            } catch( Exception e ) {
                gainControl = "";
            }
        } else {                                // Something went wrong in the query
            gainControl = "";
        }
    }


    /**
     * Register 06, most significant bit first, holds three bits of frequency number, two bits of
     * step code, then the modulator, trigger and external reference bits. For example, 01101101
     * gives frequency number 3, step code 01 (index 1), modulator on, trigger off and external
     * reference on.
     */
    private void
    getReg6( String addressString )
    {
        String reg6 = "";
        stepSize = -1;                      // Stays -1 unless register 06 is decoded below
        String registerHexValue = ComPortAndLAN.queryRegister( addressString, "06" );

        // After an empty reply or an exception, every field but stepSize keeps its earlier value;
        // stepSize stays -1, so refreshBasicSettingsDialog still reports failure.
        if( registerHexValue.length() != 0 ) {
            try {
                reg6 = MiscUsefulMethods.convHexStringToBinString( registerHexValue );
                reg6 = MiscUsefulMethods.zeroPadNumber( reg6, 8 );

                // Bits 0 to 2, for example "011", give the decimal text "3" that goes into the
                // selection field.
                frequencyNo = Integer.parseInt( reg6.substring( 0, 3 ), 2 ) + "";

                // Any two-bit string matches one of these four branches, so a decoded register
                // always sets stepSize from 0 to 3.
                if( reg6.substring( 3, 5 ).matches( "00" ) ) {
                    stepSize = 0;
                } else if( reg6.substring( 3, 5 ).matches( "01" ) ) {
                    stepSize = 1;
                } else if( reg6.substring( 3, 5 ).matches( "10" ) ) {
                    stepSize = 2;
                } else if( reg6.substring( 3, 5 ).matches( "11" ) ) {
                    stepSize = 3;
                }

                // Each flag is kept as a one-character "0" or "1" and turned into a check box
                // state by matches("1").
                modulator = reg6.substring( 5, 6 );
                externalTrigger = reg6.substring( 6, 7 );
                externalFrequency = reg6.substring( 7, 8 );

            } catch( Exception e ) {
                
            }
        }
    }
	

    /**
     * Register 35 is read as hex and stored as decimal text, so "0A" becomes "10".
     */
    private void
    getExternalHopSteps( String addressString )
    {
        String registerHexValue = ComPortAndLAN.queryRegister( addressString, "35" );

        if( registerHexValue.length() != 0 ) {
            try {
                externalHops = Integer.parseInt( registerHexValue, 16 ) + "";
            } catch( Exception e ) {
                externalHops = "";
            }
        } else {                                // Something went wrong in the query
            externalHops = "";
        }
    }

    
    /**
     * Frequency 0 takes registers 03, 02, 01 and 00, most significant byte first. The hex replies
     * are joined and parsed in one go, for example "3B" "9A" "CA" "00" gives 3B9ACA00, which is
     * 1000000000 Hz.
     */
    private void
    getFrequency0( String addressString )
    {
        String registerHexValue = ComPortAndLAN.queryRegister( addressString, "03" );
        
        if( registerHexValue.length() != 0 ) {
            frequency0 = registerHexValue; 
        } else {                            // Something went wrong in the query
            frequency0 = "";
        }
      
        // Each step appends only while frequency0 is still non-empty, so one failed query leaves
        // "" through to the end, although the remaining queries are still sent.
        registerHexValue = ComPortAndLAN.queryRegister( addressString, "02" );
        
        if( registerHexValue.length() != 0 && frequency0.length() != 0 ) {
            frequency0 += registerHexValue; 
        } else {                            // Something went wrong in the query
            frequency0 = "";
        }
        
        registerHexValue = ComPortAndLAN.queryRegister( addressString, "01" );
        
        if( registerHexValue.length() != 0 && frequency0.length() != 0 ) {
            frequency0 += registerHexValue; 
        } else {                            // Something went wrong in the query
            frequency0 = "";
        }
        
        registerHexValue = ComPortAndLAN.queryRegister( addressString, "00" );
     
        if( registerHexValue.length() != 0 && frequency0.length() != 0 ) {
            frequency0 += registerHexValue; 
            
            try {
                // Parsed as a long because eight hex digits can reach FFFFFFFF, 4294967295, which
                // is more than an int can hold.
                frequency0 = Long.parseLong( frequency0, 16 ) + "";
            } catch( Exception e ) {
                frequency0 = "";
            }
        } else {                            // Something went wrong in the query
            frequency0 = "";
        }
    }   


    /**
     * Same scheme as getFrequency0, reading registers 10, 09, 08 and 07 from most to least
     * significant.
     */
    private void
    getFrequency1( String addressString )
    {   
        String registerHexValue = ComPortAndLAN.queryRegister( addressString, "10" );
        
        if( registerHexValue.length() != 0 ) {
            frequency1 = registerHexValue; 
        } else {                            // Something went wrong in the query
            frequency1 = "";
        }
        
        registerHexValue = ComPortAndLAN.queryRegister( addressString, "09" );
     
        if( registerHexValue.length() != 0 && frequency1.length() != 0 ) {
            frequency1 += registerHexValue; 
        } else {                            // Something went wrong in the query
            frequency1 = "";
        }
        
        registerHexValue = ComPortAndLAN.queryRegister( addressString, "08" );
     
        if( registerHexValue.length() != 0 && frequency1.length() != 0 ) {
            frequency1 += registerHexValue; 
        } else {                            // Something went wrong in the query
            frequency1 = "";
        }
        
        registerHexValue = ComPortAndLAN.queryRegister( addressString, "07" );
     
        if( registerHexValue.length() != 0 && frequency1.length() != 0 ) {
            frequency1 += registerHexValue; 
            
            try {
                frequency1 = Long.parseLong( frequency1, 16 ) + "";
            } catch( Exception e ) {
                frequency1 = "";
            }
        } else {                            // Something went wrong in the query
            frequency1 = "";
        }
    } 

    
    /**
     * Same scheme, reading registers 14 down to 11.
     */
    private void 
    getFrequency2( String addressString )
    {
        String registerHexValue = ComPortAndLAN.queryRegister( addressString, "14" );
        
        if( registerHexValue.length() != 0 ) {
            frequency2 = registerHexValue; 
        } else {                            // Something went wrong in the query
            frequency2 = "";
        }
        
        registerHexValue = ComPortAndLAN.queryRegister( addressString, "13" );
     
        if( registerHexValue.length() != 0 && frequency2.length() != 0 ) {
            frequency2 += registerHexValue; 
        } else {                            // Something went wrong in the query
            frequency2 = "";
        }
        
        registerHexValue = ComPortAndLAN.queryRegister( addressString, "12" );
     
        if( registerHexValue.length() != 0 && frequency2.length() != 0 ) {
            frequency2 += registerHexValue; 
        } else {                            // Something went wrong in the query
            frequency2 = "";
        }
        
        registerHexValue = ComPortAndLAN.queryRegister( addressString, "11" );
     
        if( registerHexValue.length() != 0 && frequency2.length() != 0 ) {
            frequency2 += registerHexValue; 
            
            try {
                frequency2 = Long.parseLong( frequency2, 16 ) + "";
            } catch( Exception e ) {
                frequency2 = "";
            }
        } else {                            // Something went wrong in the query
            frequency2 = "";
        }
    } 

    
    /**
     * Same scheme, reading registers 18 down to 15.
     */
    private void 
    getFrequency3( String addressString )
    {
        String registerHexValue = ComPortAndLAN.queryRegister( addressString, "18" );
        
        if( registerHexValue.length() != 0 ) {
            frequency3 = registerHexValue; 
        } else {                            // Something went wrong in the query
            frequency3 = "";
        }
        
        registerHexValue = ComPortAndLAN.queryRegister( addressString, "17" );
     
        if( registerHexValue.length() != 0 && frequency3.length() != 0 ) {
            frequency3 += registerHexValue; 
        } else {                            // Something went wrong in the query
            frequency3 = "";
        }
        
        registerHexValue = ComPortAndLAN.queryRegister( addressString, "16" );
     
        if( registerHexValue.length() != 0 && frequency3.length() != 0 ) {
            frequency3 += registerHexValue; 
        } else {                            // Something went wrong in the query
            frequency3 = "";
        }
        
        registerHexValue = ComPortAndLAN.queryRegister( addressString, "15" );
     
        if( registerHexValue.length() != 0 && frequency3.length() != 0 ) {
            frequency3 += registerHexValue; 
            
            try {
                frequency3 = Long.parseLong( frequency3, 16 ) + "";
            } catch( Exception e ) {
                frequency3 = "";
            }
        } else {                            // Something went wrong in the query
            frequency3 = "";
        }
    } 
    
    
    /**
     * Same scheme, reading registers 22 down to 19.
     */
    private void 
    getFrequency4( String addressString )
    {
        String registerHexValue = ComPortAndLAN.queryRegister( addressString, "22" );
        
        if( registerHexValue.length() != 0 ) {
            frequency4 = registerHexValue; 
        } else {                            // Something went wrong in the query
            frequency4 = "";
        }
        
        registerHexValue = ComPortAndLAN.queryRegister( addressString, "21" );
     
        if( registerHexValue.length() != 0 && frequency4.length() != 0 ) {
            frequency4 += registerHexValue; 
        } else {                            // Something went wrong in the query
            frequency4 = "";
        }
        
        registerHexValue = ComPortAndLAN.queryRegister( addressString, "20" );
     
        if( registerHexValue.length() != 0 && frequency4.length() != 0 ) {
            frequency4 += registerHexValue; 
        } else {                            // Something went wrong in the query
            frequency4 = "";
        }
        
        registerHexValue = ComPortAndLAN.queryRegister( addressString, "19" );
     
        if( registerHexValue.length() != 0 && frequency4.length() != 0 ) {
            frequency4 += registerHexValue; 
            
            try {
                frequency4 = Long.parseLong( frequency4, 16 ) + "";
            } catch( Exception e ) {
                frequency4 = "";
            }
        } else {                            // Something went wrong in the query
            frequency4 = "";
        }
    } 
    

    /**
     * Same scheme, reading registers 26 down to 23.
     */
    private void 
    getFrequency5( String addressString )
    {
        String registerHexValue = ComPortAndLAN.queryRegister( addressString, "26" );
        
        if( registerHexValue.length() != 0 ) {
            frequency5 = registerHexValue; 
        } else {                            // Something went wrong in the query
            frequency5 = "";
        }
        
        registerHexValue = ComPortAndLAN.queryRegister( addressString, "25" );
     
        if( registerHexValue.length() != 0 && frequency5.length() != 0 ) {
            frequency5 += registerHexValue; 
        } else {                            // Something went wrong in the query
            frequency5 = "";
        }
        
        registerHexValue = ComPortAndLAN.queryRegister( addressString, "24" );
     
        if( registerHexValue.length() != 0 && frequency5.length() != 0 ) {
            frequency5 += registerHexValue; 
        } else {                            // Something went wrong in the query
            frequency5 = "";
        }
        
        registerHexValue = ComPortAndLAN.queryRegister( addressString, "23" );
     
        if( registerHexValue.length() != 0 && frequency5.length() != 0 ) {
            frequency5 += registerHexValue; 
            
            try {
                frequency5 = Long.parseLong( frequency5, 16 ) + "";
            } catch( Exception e ) {
                frequency5 = "";
            }
        } else {                            // Something went wrong in the query
            frequency5 = "";
        }
    } 
    

    /**
     * Same scheme, reading registers 30 down to 27.
     */
    private void 
    getFrequency6( String addressString )
    {
        String registerHexValue = ComPortAndLAN.queryRegister( addressString, "30" );
        
        if( registerHexValue.length() != 0 ) {
            frequency6 = registerHexValue; 
        } else {                            // Something went wrong in the query
            frequency6 = "";
        }
        
        registerHexValue = ComPortAndLAN.queryRegister( addressString, "29" );
     
        if( registerHexValue.length() != 0 && frequency6.length() != 0 ) {
            frequency6 += registerHexValue; 
        } else {                            // Something went wrong in the query
            frequency6 = "";
        }
        
        registerHexValue = ComPortAndLAN.queryRegister( addressString, "28" );
     
        if( registerHexValue.length() != 0 && frequency6.length() != 0 ) {
            frequency6 += registerHexValue; 
        } else {                            // Something went wrong in the query
            frequency6 = "";
        }
        
        registerHexValue = ComPortAndLAN.queryRegister( addressString, "27" );
     
        if( registerHexValue.length() != 0 && frequency6.length() != 0 ) {
            frequency6 += registerHexValue; 
            
            try {
                frequency6 = Long.parseLong( frequency6, 16 ) + "";
            } catch( Exception e ) {
                frequency6 = "";
            }
        } else {                            // Something went wrong in the query
            frequency6 = "";
        }
    } 
    
    
    /**
     * Same scheme, reading registers 34 down to 31; registers 31 to 34 are the highest frequency
     * block, just below register 35 for the hop count.
     */
    private void 
    getFrequency7( String addressString )
    {
        String registerHexValue = ComPortAndLAN.queryRegister( addressString, "34" );
        
        if( registerHexValue.length() != 0 ) {
            frequency7 = registerHexValue; 
        } else {                            // Something went wrong in the query
            frequency7 = "";
        }
        
        registerHexValue = ComPortAndLAN.queryRegister( addressString, "33" );
     
        if( registerHexValue.length() != 0 && frequency7.length() != 0 ) {
            frequency7 += registerHexValue; 
        } else {                            // Something went wrong in the query
            frequency7 = "";
        }
        
        registerHexValue = ComPortAndLAN.queryRegister( addressString, "32" );
     
        if( registerHexValue.length() != 0 && frequency7.length() != 0 ) {
            frequency7 += registerHexValue; 
        } else {                            // Something went wrong in the query
            frequency7 = "";
        }
        
        registerHexValue = ComPortAndLAN.queryRegister( addressString, "31" );
     
        if( registerHexValue.length() != 0 && frequency7.length() != 0 ) {
            frequency7 += registerHexValue; 
            
            try {
                frequency7 = Long.parseLong( frequency7, 16 ) + "";
            } catch( Exception e ) {
                frequency7 = "";
            }
        } else {                            // Something went wrong in the query
            frequency7 = "";
        }
    } 


    /**
     * For example, gain 700 is 1010111100 in binary; register 5 gets 00000010, written as "02",
     * and register 4 gets 10111100, written as "BC", and 0x2BC is 700 again.
     */
    private void
    setReg4And5( String addressString )
    {
        // The 10-bit gain is split: the two high bits go to register 5, the low eight bits to register 4

        String reg4Value = "";
        String reg5Value = "";
        String tempGainControl = "";

        // Gain control values validation

        try {
            // Empty or non-numeric text throws here and ends up in the catch below, which shows an
            // error and clears status.
            int gain = Integer.parseInt( gainControlTextfield.getText() );
            
            // Gain values are limited to between 0 and 1023
            if( gain >= 0 && gain <= 1023 ) {
                tempGainControl = Integer.toBinaryString( gain );
                // Padding to 10 bits makes the two substrings below always cover the high 2 bits
                // and the low 8 bits.
                tempGainControl = MiscUsefulMethods.zeroPadNumber( tempGainControl, 10 );

                // Six leading zeros make a full byte, so register 5 only ever gets 00 to 03.
                reg5Value = "000000" + tempGainControl.substring( 0, 2 );
                reg5Value = MiscUsefulMethods.convBinStringToHexString( reg5Value ).toUpperCase();
                reg5Value = MiscUsefulMethods.zeroPadNumber( reg5Value, 2 );

                reg4Value = tempGainControl.substring( 2, 10 );
                reg4Value = MiscUsefulMethods.convBinStringToHexString( reg4Value ).toUpperCase();
                reg4Value = MiscUsefulMethods.zeroPadNumber( reg4Value, 2 );

                // Register 4 is written before register 5, and both are written only after the
                // range check has passed.
                ComPortAndLAN.setRegister( addressString, "04", reg4Value );
                ComPortAndLAN.setRegister( addressString, "05", reg5Value );
                
            } else {
                // An out-of-range gain writes neither register.
                messageToBeDisplayedRaw = "Please select a gain between 0 and 1023.";
                errorDialogTitle = "Gain Control Error";
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                gainControlTextfield.requestFocus();
                status = 0;
            }
            
        } catch( Exception e ) {
            messageToBeDisplayedRaw = "Please select a valid gain value.";
            errorDialogTitle = "Gain Control Error";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            gainControlTextfield.requestFocus();
            status = 0;
        }
    }
	

    /**
     * Builds register 06 from the widgets in the same bit order getReg6 decodes. A bad step size
     * or frequency number returns early without writing the register.
     */
    private void
    setReg6( String addressString )
    {
        String tempStepSize = "";
        String tempFreqNo = "";
        String tempExTrig = "";
        String tempExFreq = "";
        String tempModulator = "";
        String regValue = "";
        
        // External frequency reference
        if( externalFreqCheckBox.isSelected() ) {
            tempExFreq = "1";
        } else {
            tempExFreq = "0";
        }
        
        // Step size
        if( stepSizeComboBox.getSelectedIndex() == 0 ) {
            tempStepSize = "00";
        } else if( stepSizeComboBox.getSelectedIndex() == 1 ) {
            tempStepSize = "01";
        } else if( stepSizeComboBox.getSelectedIndex() == 2 ) {
            tempStepSize = "10";
        } else {
            messageToBeDisplayedRaw = "Please select a valid Step Size.";
            errorDialogTitle = "Undetermined Step Size";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            stepSizeComboBox.requestFocus();
            status = 0;
            return;                         // Simply return to stop the method from continuing
        }

        // Frequency number
        tempFreqNo = frequencySelectionTextfield.getText();
        // By this point the frequency fields already hold the values the set frequency methods
        // wrote back, because storeSettingInVelnoTor calls them first.
        int previousStatus = status;
        // status is set to 1 on its own so this check can tell its own failure apart from one left
        // by the frequency set methods.
        status = 1;
        validateFrequencyNo( tempFreqNo );
        if( status == 0 ) {
            return;                         // Register 06 is not written with an invalid frequency number
        }
        // The earlier status is put back, so a frequency failure is still reported even when the
        // selection is valid.
        status = previousStatus;

        // External trigger
        if( externalTriggerCheckBox.isSelected() ) {
            tempExTrig = "1";
        } else {
            tempExTrig = "0";
        }
        
        // Modulator
        if( modulatorCheckBox.isSelected() ) {
            tempModulator = "1";
        } else {
            tempModulator = "0";
        }
        
        try {
            // The parts are joined most significant first: frequency number, step code, modulator,
            // trigger, external reference, which is the order getReg6 reads them back.
            regValue = MiscUsefulMethods.convHexStringToBinString( tempFreqNo ) + tempStepSize + tempModulator + tempExTrig + tempExFreq;
            regValue = MiscUsefulMethods.convBinStringToHexString( regValue ).toUpperCase();
            regValue = MiscUsefulMethods.zeroPadNumber( regValue, 2 );
        
            // Register 06 is written only after every check above has passed.
            ComPortAndLAN.setRegister( addressString, "06", regValue );
        } catch( Exception e ) {
            
            // A conversion or write failure clears status but shows no message.
            status = 0;
        }
    }
    
    
    /**
     * Checks the hop count, then writes it to register 35 as two hex digits.
     */
    private void
    setExternalHopSteps( String addressString )
    {
        String regValue = "";
        
        try {
            // Validations
            if( validateExternalFrequencyHops( noOfFrequencyStepsTextfield.getText() ) == 0 ) {
                // A failed check moves the focus to the field and leaves the register unwritten.
                noOfFrequencyStepsTextfield.requestFocus();
                status = 0;
                return;
            }
        
            // The decimal count is written as hex, so "8" becomes "08" and 10 becomes "0A"; it
            // reads back as the same decimal number.
            regValue = Integer.toHexString( Integer.parseInt( noOfFrequencyStepsTextfield.getText(), 10 ) );
            // The text is padded first and then made upper case, so 10 goes from "a" to "0a" to
            // "0A".
            regValue = MiscUsefulMethods.zeroPadNumber( regValue, 2 ).toUpperCase();

            ComPortAndLAN.setRegister( addressString, "35", regValue );
        } catch( Exception e ) {
            
            status = 0;
        }
    }

    
    /**
     * Reads the field, rounds it down to the step size, puts the rounded value back in the field,
     * and writes it as four bytes to registers 00 to 03, lowest byte first.
     */
    private void
    setFrequency0( String addressString )
    {
        String regValue = "";
        
        try {
            // Leading zeros do not change the parsed value; empty or non-digit text makes
            // parseLong throw, and the catch clears status before any register is written.
            regValue = MiscUsefulMethods.zeroPadNumber( frequency0Textfield.getText(), 9 );
            long regValueLong = Long.parseLong( regValue );
            
            // For example, 1234567890 with the 100 KHz step becomes 1234500000, and with the 31.25
            // KHz step 1000015625 becomes 1000000000.
            regValueLong = integerFrequency( regValueLong );    // Change to an integer frequency
            
            // Other validations
            if( validateFrequency( frequency0Textfield.getText() ) == 0 ) {
                frequency0Textfield.requestFocus();
            }

            // Putting the rounded value back lets the user see what was sent, and lets
            // validateFrequencyNo spot a frequency that was rounded down to 0.
            frequency0Textfield.setText( regValueLong + "" );
            
            regValue = Long.toHexString( regValueLong );
            regValue = MiscUsefulMethods.zeroPadNumber( regValue, 8 );          // The frequency is set in a 32 bit value aligned towards the lowest bit; make sure the value is zero-padded on the left-hand side
            
            // For example, 1000000000 is "3b9aca00": register 00 gets "00", 01 gets "CA", 02 gets
            // "9A" and 03 gets "3B", matching the order getFrequency0 reads them back.
            ComPortAndLAN.setRegister( addressString, "00", (regValue.substring(6, 8)).toUpperCase() );
            ComPortAndLAN.setRegister( addressString, "01", (regValue.substring(4, 6)).toUpperCase() );
            ComPortAndLAN.setRegister( addressString, "02", (regValue.substring(2, 4)).toUpperCase() );
            ComPortAndLAN.setRegister( addressString, "03", (regValue.substring(0, 2)).toUpperCase() );
        } catch( Exception e ) {
            
            status = 0;
        }
    }


    /**
     * Same steps as setFrequency0, writing the bytes to registers 07 to 10, lowest byte first.
     */
    private void
    setFrequency1( String addressString )
    {
        String regValue = "";
        
        try {
            regValue = MiscUsefulMethods.zeroPadNumber( frequency1Textfield.getText(), 9 );
            long regValueLong = Long.parseLong( regValue );
            
            regValueLong = integerFrequency( regValueLong );    // Change to an integer frequency
            
            // Other validations
            if( validateFrequency( frequency1Textfield.getText() ) == 0 ) {
                frequency1Textfield.requestFocus();
            }

            frequency1Textfield.setText( regValueLong + "" );
            
            regValue = Long.toHexString( regValueLong );
            regValue = MiscUsefulMethods.zeroPadNumber( regValue, 8 );
            
            ComPortAndLAN.setRegister( addressString, "07", (regValue.substring(6, 8)).toUpperCase() );
            ComPortAndLAN.setRegister( addressString, "08", (regValue.substring(4, 6)).toUpperCase() );
            ComPortAndLAN.setRegister( addressString, "09", (regValue.substring(2, 4)).toUpperCase() );
            ComPortAndLAN.setRegister( addressString, "10", (regValue.substring(0, 2)).toUpperCase() );
        } catch( Exception e ) {
            
            status = 0;
        }
    }


    /**
     * Same steps, writing registers 11 to 14, lowest byte first.
     */
    private void
    setFrequency2( String addressString )
    {
        String regValue = "";
        
        try {
            regValue = MiscUsefulMethods.zeroPadNumber( frequency2Textfield.getText(), 9 );
            long regValueLong = Long.parseLong( regValue );
            
            regValueLong = integerFrequency( regValueLong );    // Change to an integer frequency
            
            // Other validations
            if( validateFrequency( frequency2Textfield.getText() ) == 0 ) {
                frequency2Textfield.requestFocus();
            }

            frequency2Textfield.setText( regValueLong + "" );
            
            regValue = Long.toHexString( regValueLong );
            regValue = MiscUsefulMethods.zeroPadNumber( regValue, 8 );

            ComPortAndLAN.setRegister( addressString, "11", (regValue.substring(6, 8)).toUpperCase() );
            ComPortAndLAN.setRegister( addressString, "12", (regValue.substring(4, 6)).toUpperCase() );
            ComPortAndLAN.setRegister( addressString, "13", (regValue.substring(2, 4)).toUpperCase() );
            ComPortAndLAN.setRegister( addressString, "14", (regValue.substring(0, 2)).toUpperCase() );
        } catch( Exception e ) {
            
            status = 0;
        }
    }


    /**
     * Same steps, writing registers 15 to 18, lowest byte first.
     */
    private void
    setFrequency3( String addressString )
    {
        String regValue = "";

        try {
            regValue = MiscUsefulMethods.zeroPadNumber( frequency3Textfield.getText(), 9 );
            long regValueLong = Long.parseLong( regValue );
            
            regValueLong = integerFrequency( regValueLong );    // Change to an integer frequency
            
            // Other validations
            if( validateFrequency( frequency3Textfield.getText() ) == 0 ) {
                frequency3Textfield.requestFocus();
            }

            frequency3Textfield.setText( regValueLong + "" );

            regValue = Long.toHexString( regValueLong );
            regValue = MiscUsefulMethods.zeroPadNumber( regValue, 8 );

            ComPortAndLAN.setRegister( addressString, "15", (regValue.substring(6, 8)).toUpperCase() );
            ComPortAndLAN.setRegister( addressString, "16", (regValue.substring(4, 6)).toUpperCase() );
            ComPortAndLAN.setRegister( addressString, "17", (regValue.substring(2, 4)).toUpperCase() );
            ComPortAndLAN.setRegister( addressString, "18", (regValue.substring(0, 2)).toUpperCase() );
        } catch( Exception e ) {
            
            status = 0;
        }
    }


    /**
     * Same steps, writing registers 19 to 22, lowest byte first.
     */
    private void
    setFrequency4( String addressString )
    {
        String regValue = "";
        
        try {
            regValue = MiscUsefulMethods.zeroPadNumber( frequency4Textfield.getText(), 9 );
            long regValueLong = Long.parseLong( regValue );
            
            regValueLong = integerFrequency( regValueLong );    // Change to an integer frequency
            
            // Other validations
            if( validateFrequency( frequency4Textfield.getText() ) == 0 ) {
                frequency4Textfield.requestFocus();
            }
            
            frequency4Textfield.setText( regValueLong + "" );

            regValue = Long.toHexString( regValueLong );
            regValue = MiscUsefulMethods.zeroPadNumber( regValue, 8 );

            ComPortAndLAN.setRegister( addressString, "19", (regValue.substring(6, 8)).toUpperCase() );
            ComPortAndLAN.setRegister( addressString, "20", (regValue.substring(4, 6)).toUpperCase() );
            ComPortAndLAN.setRegister( addressString, "21", (regValue.substring(2, 4)).toUpperCase() );
            ComPortAndLAN.setRegister( addressString, "22", (regValue.substring(0, 2)).toUpperCase() );
        } catch( Exception e ) {
            
            status = 0;
        }
    }


    /**
     * Same steps, writing registers 23 to 26, lowest byte first.
     */
    private void
    setFrequency5( String addressString )
    {
        String regValue = "";
        
        try {
            regValue = MiscUsefulMethods.zeroPadNumber( frequency5Textfield.getText(), 9 );
            long regValueLong = Long.parseLong( regValue );
            
            regValueLong = integerFrequency( regValueLong );    // Change to an integer frequency
            
            // Other validations
            if( validateFrequency( frequency5Textfield.getText() ) == 0 ) {
                frequency5Textfield.requestFocus();
            }
            
            frequency5Textfield.setText( regValueLong + "" );

            regValue = Long.toHexString( regValueLong );
            regValue = MiscUsefulMethods.zeroPadNumber( regValue, 8 );

            ComPortAndLAN.setRegister( addressString, "23", (regValue.substring(6, 8)).toUpperCase() );
            ComPortAndLAN.setRegister( addressString, "24", (regValue.substring(4, 6)).toUpperCase() );
            ComPortAndLAN.setRegister( addressString, "25", (regValue.substring(2, 4)).toUpperCase() );
            ComPortAndLAN.setRegister( addressString, "26", (regValue.substring(0, 2)).toUpperCase() );
        } catch( Exception e ) {
            
            status = 0;
        }
    }
	

    /**
     * Same steps, writing registers 27 to 30, lowest byte first.
     */
    private void
    setFrequency6( String addressString )
    {
        String regValue = "";
        
        try {
            regValue = MiscUsefulMethods.zeroPadNumber( frequency6Textfield.getText(), 9 );
            long regValueLong = Long.parseLong( regValue );
            
            regValueLong = integerFrequency( regValueLong );    // Change to an integer frequency
            
            // Other validations
            if( validateFrequency( frequency6Textfield.getText() ) == 0 ) {
                frequency6Textfield.requestFocus();
            }
            
            frequency6Textfield.setText( regValueLong + "" );

            regValue = Long.toHexString( regValueLong );
            regValue = MiscUsefulMethods.zeroPadNumber( regValue, 8 );

            ComPortAndLAN.setRegister( addressString, "27", (regValue.substring(6, 8)).toUpperCase() );
            ComPortAndLAN.setRegister( addressString, "28", (regValue.substring(4, 6)).toUpperCase() );
            ComPortAndLAN.setRegister( addressString, "29", (regValue.substring(2, 4)).toUpperCase() );
            ComPortAndLAN.setRegister( addressString, "30", (regValue.substring(0, 2)).toUpperCase() );
        } catch( Exception e ) {
            
            status = 0;
        }
    }


    /**
     * Same steps, writing registers 31 to 34, lowest byte first.
     */
    private void
    setFrequency7( String addressString )
    {
        String regValue = "";
        
        try {
            regValue = MiscUsefulMethods.zeroPadNumber( frequency7Textfield.getText(), 9 );
            long regValueLong = Long.parseLong( regValue );
            
            regValueLong = integerFrequency( regValueLong );    // Change to an integer frequency
            
            // Other validations
            if( validateFrequency( frequency7Textfield.getText() ) == 0 ) {
                frequency7Textfield.requestFocus();
            }
            
            frequency7Textfield.setText( regValueLong + "" );
            
            regValue = Long.toHexString( regValueLong );
            regValue = MiscUsefulMethods.zeroPadNumber( regValue, 8 );

            ComPortAndLAN.setRegister( addressString, "31", (regValue.substring(6, 8)).toUpperCase() );
            ComPortAndLAN.setRegister( addressString, "32", (regValue.substring(4, 6)).toUpperCase() );
            ComPortAndLAN.setRegister( addressString, "33", (regValue.substring(2, 4)).toUpperCase() );
            ComPortAndLAN.setRegister( addressString, "34", (regValue.substring(0, 2)).toUpperCase() );
        } catch( Exception e ) {
            
            status = 0;
        }
    }

    
    /**
     * Checks the frequency selection field and clears status on failure. setReg6 then does not
     * write register 06.
     */
    private void
    validateFrequencyNo( String frequencySelectionString )
    {
        int frequencySelection = 0;
        try {
            // Parsed in base 16, so "8" to "F" and "-1" get past the parse and are then refused by
            // the range check, while "" or "G" throw and reach the catch.
            frequencySelection = Integer.parseInt( frequencySelectionString, 16 );
            if( frequencySelection < 0 || frequencySelection > 7 ) {
                messageToBeDisplayedRaw = "Please select a frequency number between 0 and 7.";
                errorDialogTitle = "Incorrect frequency number selection";
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                status = 0;
                return;
            }
        } catch( Exception e ) {
            messageToBeDisplayedRaw = "Please select an integer between 0 and 7.";
            errorDialogTitle = "Number format exception";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            status = 0;
            return;
        }
        
        // Make sure the selected frequency is not one that is set to 0
        if( ( (frequencySelection == 0) && (frequency0Textfield.getText()).matches("0") ) ||
            ( (frequencySelection == 1) && (frequency1Textfield.getText()).matches("0") ) ||
            ( (frequencySelection == 2) && (frequency2Textfield.getText()).matches("0") ) ||
            ( (frequencySelection == 3) && (frequency3Textfield.getText()).matches("0") ) ||
            ( (frequencySelection == 4) && (frequency4Textfield.getText()).matches("0") ) ||
            ( (frequencySelection == 5) && (frequency5Textfield.getText()).matches("0") ) ||
            ( (frequencySelection == 6) && (frequency6Textfield.getText()).matches("0") ) ||
            ( (frequencySelection == 7) && (frequency7Textfield.getText()).matches("0") )
         ) {
            messageToBeDisplayedRaw = "Please select a non-zero frequency.";
            errorDialogTitle = "Frequency error";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            frequencySelectionTextfield.requestFocus();
            status = 0;
            return;
        }
    }
    
    
    private int
    validateFrequency( String frequencyString )
    {
        int frequency = 0;
        try {
            // Base 10 int parse; anything that is not a decimal int, including values above
            // 2147483647, goes to the catch.
            frequency = Integer.parseInt( frequencyString, 10 );
            // 0 is allowed without a warning, as is anything from 950000000 to 1450000000
            // inclusive; other values show a warning only.
            if( frequency != 0 && (frequency < 950000000 || frequency > 1450000000) ) {
                messageToBeDisplayedRaw = "Please select frequency between 950 MHz or 1450 MHz.";
                errorDialogTitle = "Frequency selection out of range";
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
            }
            return 1;   // An out-of-range frequency only gives a warning
        } catch( Exception e ) {
            messageToBeDisplayedRaw = "Please select a decimal number.";
            errorDialogTitle = "Number format exception";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            status = 0;
            return 0;       // Something went wrong and so field to be repeated
        }
    }
    
    
    /**
     * Returns 1 if the field is a decimal number and, when the external trigger is selected, it
     * lies in 1..8. On a zero result the caller moves the focus and leaves register 35 unwritten.
     */
    private int
    validateExternalFrequencyHops( String externalfrequencyHopsString )
    {
        // Integer text that is not refused here, such as any value while the trigger is off, is
        // passed on to setExternalHopSteps.
        int externalfrequencyHops = 0;
        try {
            externalfrequencyHops = Integer.parseInt( externalfrequencyHopsString, 10 );
            // The 1 to 8 range is enforced only while the external trigger box is ticked.
            if( externalTriggerCheckBox.isSelected() ) {
                if( externalfrequencyHops < 1 || externalfrequencyHops > 8 ) {
                    messageToBeDisplayedRaw = "Please select Number of external frequency hops between 1 and 8.";
                    errorDialogTitle = "Incorrect number of external frequency hops";
                    JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
                    // This path shows a warning box but leaves status as it is;
                    // setExternalHopSteps clears it after this returns 0.
                    return 0;
                }
            }
        } catch( Exception e ) {
            messageToBeDisplayedRaw = "Please select a decimal number.";
            errorDialogTitle = "Number format exception";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }
        return 1;   // Valid, or the external trigger is not used
    }
    
    
    /**
     * Integer division drops the remainder, so the value is always rounded down to a whole number
     * of steps and never up.
     */
    private long
    integerFrequency( long regValueLong )
    {
        // Truncate the frequency to a multiple of the selected step size
        if( stepSizeComboBox.getSelectedIndex() == 0 ) {
            regValueLong = (regValueLong / 100000) * 100000;	// 100 KHz steps
        } else if( stepSizeComboBox.getSelectedIndex() == 1 ) {
            regValueLong = (regValueLong / 31250) * 31250;	// 31.25 KHz steps
        } else if( stepSizeComboBox.getSelectedIndex() == 2 ) {
            // 25 KHz steps: for example 950012345 / 25000 is 38000, and 38000 * 25000 is
            // 950000000.
            regValueLong = (regValueLong / 25000) * 25000;	// 25 KHz steps
        }
        // With the blank entry at index 3, or no selection, the value comes back unchanged, and
        // setReg6 then refuses the step size.
        return regValueLong;
    }
        
}
