/*
 * Shows a non-modal settings dialog for one device. It reads the device's values from numbered
 * registers through ComPortAndLAN and writes edited values back. basicSettingsDialog builds the
 * Swing components once, then on every call runs refreshBasicSettingsDialog, whose get methods
 * fill the string fields that are copied into the text fields and checkboxes before the dialog is
 * shown. Apply and Ok run settingsExecute on a SwingWorker, where storeSettingInVelnoTor validates
 * every field before any set method writes a register. Each of the eight frequencies is a 32-bit
 * value split over four registers and converted to and from Hz by setRealFrequency and
 * getRealFrequency.
 */
package velnotor;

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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Settings dialog for IF Receiver COM3004
 * 
 */
class COM_3004 extends VelnoTor_Module {

	/**
	 * The panels, buttons, text fields and checkboxes are created on the first basicSettingsDialog
	 * call and reused afterwards, so later calls only refresh their contents.
	 */
	private JPanel mainPanel;
	private JPanel frequencyPanel;
	private JPanel externalPanel;
	private JPanel buttonPanel;
	
	/**
	 * Apply, Ok and Advanced each check and set the static MainFrame.aButtonIsAlreadyPressed
	 * before starting work, so while one of their jobs runs, clicks on any of the three are
	 * ignored.
	 */
	private JButton applyButton;
	private JButton okButton;
	private JButton advanceButton;
	private JButton cancelButton;
	
	/**
	 * Re-read on every basicSettingsDialog call, so the button handlers act on whichever VelnoTor
	 * address the dialog was last opened for.
	 */
	private int address;
	/**
	 * Every queryRegister and setRegister call in this class uses this text form, and the numeric
	 * address is not read again here.
	 */
	private String addressString;
	
	/**
	 * The eight frequency fields and the hop-count field are parsed as decimal. The selection
	 * field is parsed with radix 16 by validateFrequencyNo, which gives the same value as decimal
	 * for the allowed digits 0 to 7.
	 */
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
	/**
	 * When settings are stored, the external reference box decides the values written to registers
	 * 04 and 05, and the trigger box sets one bit of register 06.
	 */
	private JCheckBox externalFreqCheckBox;
	private JCheckBox externalTriggerCheckBox;
	
	
	/**
	 * Display strings read from the VelnoTor. Each get method fills one of them, and they stay
	 * empty until the first successful read.
	 */
	private String frequencyNo   = "";
	private String externalFrequency = "";
	private String externalTrigger = "";
	private String frequency0 = "";
	private String frequency1 = "";
	private String frequency2 = "";
	private String frequency3 = "";
	private String frequency4 = "";
	private String frequency5 = "";
	private String frequency6 = "";
	private String frequency7 = "";
	/**
	 * Holds the decimal text of register 35, and refreshBasicSettingsDialog treats an empty value
	 * as a failed read.
	 */
	private String externalHops = "";

 	 
	/**
	 * The constructor sets the major variables specific to this type of VelnoTor.
	 */
	public COM_3004( String revision_in, String option_in, int responseCameFromPort_in ) {

		// Fixed identity values for this device type. The 36 registers match the two-digit
		// register names "00" to "35" that this class reads and writes.
		this.blockID               = "COM3004";
		this.velnoTorDescriptiveName = "IF receiver [20 - 90 MHz]";
		this.numberOfRegisters     = 36;
		numberOfStatusRegisters = 0;
		canUpdateFirmware = false;
		noOfSectors = 0;
		this.velnoTorPlatform = ImportantConstants.COM3004;
		hasBasicSettings   = true;
		revision     = revision_in;
		option       = option_in;
		responseCameFromPort = responseCameFromPort_in;
	} //end constructor 

	
	/**
	 * Creates the basic settings dialog if needed, refreshes its contents
	 * from the VelnoTor and shows it.
	 */
	public void basicSettingsDialog() {
		
		// The address is taken from the current tree selection on every call, so the one dialog
		// object serves whichever node is selected when it is opened.
		address   = SetupTree.getAddressOfSelectedNode();
		addressString = MiscUsefulMethods.zeroPadNumber( address, 3);
    	int horizButtonSize = 75;
		
		// The dialog is built only once per instance. HIDE_ON_CLOSE below keeps the closed dialog
		// alive, so this branch is skipped on later calls.
		if( basicSettingsDialog == null ) { //Dialog not been has been created so create one

			// The last argument false makes the dialog non-modal, so the main frame stays usable
			// while it is open.
			basicSettingsDialog = new JDialog( MainFrame.mainFrame, blockID + " " + velnoTorDescriptiveName + " Basic Settings", false );
			basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
			
			mainPanel = new JPanel();
			mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
			mainPanel.setLayout(new BoxLayout(mainPanel,BoxLayout.Y_AXIS));
			basicSettingsDialog.getContentPane().add(mainPanel);
			
            frequencyPanel = new JPanel();
            frequencyPanel.setBorder(new TitledBorder(new EtchedBorder()));
            // Ten rows: the selection row, the eight frequency rows and the external reference
            // checkbox, added in that order below.
            frequencyPanel.setLayout(new GridLayout(10,1));
            mainPanel.add(frequencyPanel);

			
            externalPanel = new JPanel();
            externalPanel.setBorder(new TitledBorder(new EtchedBorder()));
            // Only two cells are added here, the trigger checkbox and the hop-count row, so the
            // 2x2 grid is half used.
            externalPanel.setLayout(new GridLayout(2,2));
            mainPanel.add( externalPanel);

			
            buttonPanel = new JPanel();
            buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
            mainPanel.add(buttonPanel);

            //Frequency selection
            
            JPanel frequencySelectionPanel =  new JPanel();
            frequencySelectionPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            JLabel frequencySelectionLabel = new JLabel( "Frequency Selection:", JLabel.RIGHT );
            frequencySelectionPanel.add( frequencySelectionLabel );
            frequencyPanel.add( frequencySelectionPanel );
            // Two columns are enough for a single selection digit between 0 and 7.
            frequencySelectionTextfield = new JTextField(2);
            frequencySelectionTextfield.setHorizontalAlignment(JTextField.RIGHT);
            frequencySelectionPanel.add( frequencySelectionTextfield);
            
            //Frequency 0

            JPanel frequency0Panel =  new JPanel();
            frequency0Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            JLabel frequency0Label = new JLabel( "Frequency 0:", JLabel.RIGHT );
            frequency0Panel.add( frequency0Label );
            frequencyPanel.add( frequency0Panel );
            // Fourteen columns leave room for a nine-digit value in Hz, such as 90000000.
            frequency0Textfield = new JTextField(14);
            frequency0Textfield.setHorizontalAlignment(JTextField.RIGHT);
            frequency0Panel.add( frequency0Textfield);
            JLabel hz0Label = new JLabel( "Hz" );
            frequency0Panel.add( hz0Label );

            //Frequency 1

            JPanel frequency1Panel =  new JPanel();
            frequency1Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            JLabel frequency1Label = new JLabel( "Frequency 1:", JLabel.RIGHT );
            frequency1Panel.add( frequency1Label );
            frequencyPanel.add( frequency1Panel );
            frequency1Textfield = new JTextField(14);
            frequency1Textfield.setHorizontalAlignment(JTextField.RIGHT);
            frequency1Panel.add( frequency1Textfield);
            JLabel hz1Label = new JLabel( "Hz" );
            frequency1Panel.add( hz1Label );

            //Frequency 2

            JPanel frequency2Panel =  new JPanel();
            frequency2Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            JLabel frequency2Label = new JLabel( "Frequency 2:", JLabel.RIGHT );
            frequency2Panel.add( frequency2Label );
            frequencyPanel.add( frequency2Panel );
            frequency2Textfield = new JTextField(14);
            frequency2Textfield.setHorizontalAlignment(JTextField.RIGHT);
            frequency2Panel.add( frequency2Textfield);
            JLabel hz2Label = new JLabel( "Hz" );
            frequency2Panel.add( hz2Label );

            //Frequency 3

            JPanel frequency3Panel =  new JPanel();
            frequency3Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            JLabel frequency3Label = new JLabel( "Frequency 3:", JLabel.RIGHT );
            frequency3Panel.add( frequency3Label );
            frequencyPanel.add( frequency3Panel );
            frequency3Textfield = new JTextField(14);
            frequency3Textfield.setHorizontalAlignment(JTextField.RIGHT);
            frequency3Panel.add( frequency3Textfield);
            JLabel hz3Label = new JLabel( "Hz" );
            frequency3Panel.add( hz3Label );
            
            //Frequency 4
           
            JPanel frequency4Panel =  new JPanel();
            frequency4Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            JLabel frequency4Label = new JLabel( "Frequency 4:", JLabel.RIGHT );
            frequency4Panel.add( frequency4Label );
            frequencyPanel.add( frequency4Panel );
            frequency4Textfield = new JTextField(14);
            frequency4Textfield.setHorizontalAlignment(JTextField.RIGHT);
            frequency4Panel.add( frequency4Textfield);
            JLabel hz4Label = new JLabel( "Hz" );
            frequency4Panel.add( hz4Label );

            //Frequency 5

            JPanel frequency5Panel =  new JPanel();
            frequency5Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            JLabel frequency5Label = new JLabel( "Frequency 5:", JLabel.RIGHT );
            frequency5Panel.add( frequency5Label );
            frequencyPanel.add( frequency5Panel );
            frequency5Textfield = new JTextField(14);
            frequency5Textfield.setHorizontalAlignment(JTextField.RIGHT);
            frequency5Panel.add( frequency5Textfield);
            JLabel hz5Label = new JLabel( "Hz" );
            frequency5Panel.add( hz5Label );

            //Frequency 6

            JPanel frequency6Panel =  new JPanel();
            frequency6Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            JLabel frequency6Label = new JLabel( "Frequency 6:", JLabel.RIGHT );
            frequency6Panel.add( frequency6Label );
            frequencyPanel.add( frequency6Panel );
            frequency6Textfield = new JTextField(14);
            frequency6Textfield.setHorizontalAlignment(JTextField.RIGHT);
            frequency6Panel.add( frequency6Textfield);
            JLabel hz6Label = new JLabel( "Hz" );
            frequency6Panel.add( hz6Label );

            //Frequency 7
          
            JPanel frequency7Panel =  new JPanel();
            frequency7Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            JLabel frequency7Label = new JLabel( "Frequency 7:", JLabel.RIGHT );
            frequency7Panel.add( frequency7Label );
            frequencyPanel.add( frequency7Panel );
            frequency7Textfield = new JTextField(14);
            frequency7Textfield.setHorizontalAlignment(JTextField.RIGHT);
            frequency7Panel.add( frequency7Textfield);
            JLabel hz7Label = new JLabel( "Hz" );
            frequency7Panel.add( hz7Label );
			
            //CheckBoxes
            
            // External Frequency Reference
            
            JPanel externalFreqCheckBoxPanel =  new JPanel();
            externalFreqCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            // This checkbox is added to the frequency panel as its tenth row, not to the external
            // panel, although setReg4 is the method that uses it.
            externalFreqCheckBox = new JCheckBox( "10 MHz External Frequency Reference" );
            externalFreqCheckBoxPanel.add( externalFreqCheckBox );
            frequencyPanel.add( externalFreqCheckBoxPanel );
            
            // External Trigger
            
            JPanel externalTriggerCheckBoxPanel =  new JPanel();
            externalTriggerCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            externalTriggerCheckBox = new JCheckBox( "External Trigger" );
            externalTriggerCheckBoxPanel.add( externalTriggerCheckBox );
            externalPanel.add( externalTriggerCheckBoxPanel );

            //External Hops
            
            JPanel noOfFrequencyStepsPanel =  new JPanel();
            noOfFrequencyStepsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            JLabel noOfFrequencyStepsLabel = new JLabel( "Number of Frequency Hopping Steps:", JLabel.RIGHT );
            noOfFrequencyStepsPanel.add( noOfFrequencyStepsLabel );
            externalPanel.add( noOfFrequencyStepsPanel );
            noOfFrequencyStepsTextfield = new JTextField(2);
            noOfFrequencyStepsTextfield.setHorizontalAlignment(JTextField.RIGHT);
            noOfFrequencyStepsPanel.add( noOfFrequencyStepsTextfield );
			
			//Button panel
			
	    	applyButton = new JButton("Apply");
	    	applyButton.setPreferredSize(new Dimension(horizButtonSize, 30)); //Large button
	    	buttonPanel.add(applyButton);
	    	// The flag is tested and set here, and cleared in finished, so a second Apply or Ok
	    	// cannot start another register write while one is still running.
	    	applyButton.addActionListener(new ActionListener() {
	    		public void actionPerformed(ActionEvent e) {
                if( !MainFrame.aButtonIsAlreadyPressed) {
                	MainFrame.aButtonIsAlreadyPressed = true;
		    		final SwingWorker swingWorker = new SwingWorker() {
		    			public Object construct() {		    		
		    				// false means Apply: on success the dialog stays open and focus
		    				// returns to the selection field.
		    				settingsExecute(false );
		    				return ""; // return value not used by this program
		    			}
		    			// Clearing the flag is needed to re-enable Apply, Ok and Advanced. If it
		    			// were skipped, all three would stay inert for the rest of the session.
		    			public void finished() { //Event Dispatcher Thread
		    				MainFrame.aButtonIsAlreadyPressed = false;
		    			}
		    		};
		    		swingWorker.start();
                }	
               }
	    	});		
			
	    	okButton = new JButton("Ok");
	    	okButton.setPreferredSize(new Dimension( horizButtonSize, 30 ));
	    	buttonPanel.add( okButton );
	    	okButton.addActionListener(new ActionListener() {
	    		public void actionPerformed(ActionEvent e) {
                if( !MainFrame.aButtonIsAlreadyPressed) {
                	MainFrame.aButtonIsAlreadyPressed = true;
		    		final SwingWorker swingWorker = new SwingWorker() {
		    			public Object construct() {	
		    				// true means Ok: the dialog is hidden only after validation and
		    				// storing report success.
		    				settingsExecute(true );
		    				return "";
		    			}
		    			public void finished() { //Event Dispatcher Thread
		    				MainFrame.aButtonIsAlreadyPressed = false;
		    			}
		    		};
		    		swingWorker.start();
                }
             }
	    	});		
			
	    	advanceButton = new JButton("Advanced");
	    	advanceButton.setPreferredSize(new Dimension(horizButtonSize, 30)); //Large button
	    	buttonPanel.add(advanceButton);
	    	advanceButton.addActionListener(new ActionListener() {
	    		public void actionPerformed(ActionEvent e) {
                if( !MainFrame.aButtonIsAlreadyPressed) {
                	MainFrame.aButtonIsAlreadyPressed = true;
		    		final SwingWorker swingWorker = new SwingWorker() {
		    			public Object construct() {
		    	    		// The tree array is indexed from zero while node addresses start at 1,
		    	    		// so address 5 opens the full settings dialog of element 4. The node
		    	    		// is read again at click time, not taken from this dialog's saved
		    	    		// address.
		    	    		SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode()-1].createAndShowSettingsDialog();
		    	    		// The basic dialog is hidden only after the full dialog has been asked
		    	    		// to open.
		    	    		if( basicSettingsDialog != null )
		    	    			basicSettingsDialog.setVisible(false);
		    				return ""; // return value not used by this program
		    			}
		    			public void finished() { //Event Dispatcher Thread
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
	    		// Cancel only hides the dialog. It ignores the busy flag, and values already
	    		// written by Apply stay in the VelnoTor.
	    		public void actionPerformed(ActionEvent e) {
	    			basicSettingsDialog.setVisible(false);
	    		}
	    	});
	    	
			basicSettingsDialog.pack();
			basicSettingsDialog.setResizable( true );
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			// Centers the dialog on the screen. For example, a 1920x1080 screen and a 400x600
			// dialog give x = 760 and y = 240.
			int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth()) / 2);
			int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight()) / 2);
			basicSettingsDialog.setLocation(x, y);
        } //end frame created
		
		//Refresh the Dialog's contents
		
		if( refreshBasicSettingsDialog() > 0 ) { //The settings were refreshed ok
		
		// Reached only when refresh reports success. Otherwise the dialog is not shown, and unless
		// an exception was raised, no message is shown either.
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
			
			// String.matches needs the whole string to match, so the box is ticked only for
			// exactly "1". An empty string or any other value clears it.
			if (externalFrequency.matches("1")){
				externalFreqCheckBox.setSelected(true);
			}else externalFreqCheckBox.setSelected(false);
			
			if (externalTrigger.matches("1")){
				externalTriggerCheckBox.setSelected(true);
			}else externalTriggerCheckBox.setSelected(false);
			
			noOfFrequencyStepsTextfield.setText(externalHops);
			
		}catch (Exception e) {
			MiscUsefulMethods.handleException( e, basicSettingsDialog );
		}

			// Showing the dialog depends on the refresh result, so a device that fails to answer
			// leaves the dialog hidden.
			basicSettingsDialog.setVisible( true );
		}
	}

	
	/**
	 * This is a subroutine that is specific to this Class.
	 * Appropriateness to this Class is indicated by a
	 * (*Class Specific*) in the comment heading.
	 * 
	 * If 'ok' is pressed, store the settings and hide the dialog unless errors are found.
	 * If 'apply' is pressed, just store the settings (don't hide)
	 * (*Class Specific*)
	 * @param okWasPressed true if 'ok' button of dialog has been pressed
	 */
	private void settingsExecute(boolean okWasPressed) {
		// A result of 0 leaves the dialog open. In that case the failing validator has already
		// shown a message and moved focus to the offending field.
		if( storeSettingInVelnoTor() > 0 ){ 
			if (okWasPressed) {
				 basicSettingsDialog.setVisible(false);
			}
			else {
				 // Apply keeps the dialog open and returns focus to the first input field.
				 frequencySelectionTextfield.requestFocus();
		 	 }
		} //end settings stored OK
	} 		

	
	/**
	 * A common access method to refresh this dialog's contents
	 * 
	 * @return <code>int</code>: 1 if ok, 0 if not
	 */
	private int refreshBasicSettingsDialog() {
		// Each get method sends one or more register queries and stores its result in a field.
		// Status starts at 1 and drops to 0 if an exception occurs or if any of the checked
		// strings is still empty afterwards.
		int status = 1;
		
		try {
			getFrequency0( addressString );
			getFrequency1( addressString );
			getFrequency2( addressString );
			getFrequency3( addressString );
			getFrequency4( addressString );
			getFrequency5( addressString );
			getFrequency6( addressString );
			getFrequency7( addressString );
			getExternalHopSteps( addressString );
			// getReg6 and getReg4 only assign their fields after a non-empty reply that converts
			// without error. Otherwise the string from an earlier read is kept, and it is still ""
			// if no earlier read succeeded.
			getReg6( addressString );
			getReg4( addressString );
			
			// String.matches("") is true only for an empty string. The checked strings are the
			// eight frequencies, externalFrequency and externalHops.
			if (frequency0.matches("") || frequency1.matches("") 
				|| frequency2.matches("") || frequency3.matches("") ||
				frequency4.matches("") || frequency5.matches("") ||
				frequency6.matches("") || frequency7.matches("")
				|| frequency1.matches("") || externalFrequency.matches("")
				|| externalHops.matches("")){
				status = 0;
			}

		} catch (Exception e) {
			status = 0;
			MiscUsefulMethods.handleException( e, basicSettingsDialog );
		}

		if( status > 0 ) {
			// The repaint runs before basicSettingsDialog copies the new values into the fields.
			basicSettingsDialog.repaint();
		}
		return status;
	}
	
	
	/**
	 * Method to store any changes made to certain VelnoTor
	 * registers when the 'apply' or 'ok' button are pressed.
	 * @return <code>int</code>: 1 =  values confirmed and updated 0 = error(s)
	 * (*Class Specific*)
	 */
	private int storeSettingInVelnoTor() {
		// Validation runs over every input before any register is written. The first field that
		// fails gets focus, and 0 is returned with nothing sent to the device.
		int status = 1;
		
		// validateFrequency returns 0 only for text that is not a decimal integer. An out-of-range
		// value shows a warning but still passes and is written.
		if( validateFrequency( frequency0Textfield.getText() ) == 0 ) {
			frequency0Textfield.requestFocus();
			return 0;
		}
		if( validateFrequency( frequency1Textfield.getText() ) == 0 ) {
			frequency1Textfield.requestFocus();
			return 0;
		}
		if( validateFrequency( frequency2Textfield.getText() ) == 0 ) {
			frequency2Textfield.requestFocus();
			return 0;
		}
		if( validateFrequency( frequency3Textfield.getText() ) == 0 ) {
			frequency3Textfield.requestFocus();
			return 0;
		}
		if( validateFrequency( frequency4Textfield.getText() ) == 0 ) {
			frequency4Textfield.requestFocus();
			return 0;
		}
		if( validateFrequency( frequency5Textfield.getText() ) == 0 ) {
			frequency5Textfield.requestFocus();
			return 0;
		}
		if( validateFrequency( frequency6Textfield.getText() ) == 0 ) {
			frequency6Textfield.requestFocus();
			return 0;
		}
		if( validateFrequency( frequency7Textfield.getText() ) == 0 ) {
			frequency7Textfield.requestFocus();
			return 0;
		}
		// The selection check also rejects a selection whose frequency field holds exactly "0", so
		// the frequencies must be checked as numbers first.
		if( validateFrequencyNo( frequencySelectionTextfield.getText()) == 0 ) {
			frequencySelectionTextfield.requestFocus();
			return 0;
		}
		// The hop count is range-checked only when the external trigger box is ticked.
		if( validateExternalFrequencyHops( noOfFrequencyStepsTextfield.getText() )== 0) {
			noOfFrequencyStepsTextfield.requestFocus();
			return 0;
		}
		
		try {
			if( status > 0 ) {
				// Write order: the eight frequency register groups, then register 06, then
				// registers 04 and 05, then register 35.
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
			// Each set method catches its own exceptions, so this catch sees only exceptions
			// thrown outside those methods, and status stays 1 when a single write fails inside
			// one of them.
			status = 0;
			MiscUsefulMethods.handleException( e, basicSettingsDialog );
		}
		return status;
	} 
	

	private void getReg4 (String addressString) {
		String reg4="";
		
		// The reply is used as a string, and an empty string means no answer. In that case
		// externalFrequency keeps its earlier value.
		final String registerHexValue = ComPortAndLAN.queryRegister( addressString, "04" );
		if( registerHexValue.length() != 0) {
			try {
				// This reply is parsed as a decimal number, not with radix 16. For the values "00"
				// and "01" that setReg4 writes, the result is 0 or 1.
				reg4 = Integer.toBinaryString( Integer.parseInt( registerHexValue ) );
				reg4 = MiscUsefulMethods.zeroPadNumber(reg4,8);
				// Takes the last of the eight padded binary characters, which is the "0" or "1"
				// written by setReg4.
				externalFrequency = reg4.substring(7,8);  
				
			} catch( Exception e ) {}
		} 

	}
	
	
	private void getReg6 (String addressString) {
		String reg6="";
		
		// Register 06 packs two settings: the frequency selection and the external trigger bit.
		final String registerHexValue = ComPortAndLAN.queryRegister( addressString, "06" );
		if( registerHexValue.length() != 0) {
			try {
				// Unlike getReg4, this reply is converted from hex to binary.
				reg6 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
				reg6 = MiscUsefulMethods.zeroPadNumber(reg6,8);
				// The seventh of the eight characters is the trigger bit. For the binary string
				// "10100010", the trigger is "1".
				externalTrigger = reg6.substring(6,7);  
				// The first three characters are parsed with radix 2 as the selection, so
				// "10100010" gives "101", which is 5, stored as the decimal text "5".
				frequencyNo = (Integer.parseInt(reg6.substring(0,3),2))+"";
				
			} catch( Exception e ) {}
		} 

	}
	
	private String getExternalHopSteps (String addressString) {
		// Register 35 holds the hop count that setExternalHopSteps writes. An empty reply or a
		// parse failure leaves externalHops unchanged.
		final String registerHexValue = ComPortAndLAN.queryRegister( addressString, "35" );
		if( registerHexValue.length() != 0) {
			try {
				// Register 35 is read as hex, as setExternalHopSteps writes it, so "0A" shows as
				// 10.
				externalHops = (Integer.parseInt( registerHexValue, 16)+"");
				
			} catch( Exception e ) {}
		} 
		// Returns the current field value, which is the old value when the read failed.
		return externalHops;
	}
	
	
	/**
	 * The high byte is in register 03 and the low byte in register 00. They are read high to low
	 * and concatenated into one hex string.
	 */
	private String getFrequency0 (String addressString) {
		String registerHexValue = ComPortAndLAN.queryRegister( addressString, "03" );
		if( registerHexValue.length() != 0) {
			frequency0 = registerHexValue + "";
		} else {
			// If the top register does not answer, the field is emptied, which makes
			// refreshBasicSettingsDialog fail.
			frequency0 = "";
			return frequency0;
		}
		// An empty reply from a lower register is skipped rather than treated as an error, so the
		// concatenated string can be shorter than four bytes.
		registerHexValue = ComPortAndLAN.queryRegister( addressString, "02" );
		if( registerHexValue.length() != 0) {
			frequency0 = frequency0 +registerHexValue;
		} 
		registerHexValue = ComPortAndLAN.queryRegister( addressString, "01" );
		if( registerHexValue.length() != 0) {
			frequency0 = frequency0 + registerHexValue;
		} 
		registerHexValue = ComPortAndLAN.queryRegister( addressString, "00" );
		if( registerHexValue.length() != 0) {
			// The conversion to Hz runs only when register 00 answers. Otherwise the field keeps
			// the raw hex text.
			frequency0 = frequency0 + registerHexValue;
			try {
				// Example: bytes "40", "00", "00", "00" give "40000000", which is 1073741824, and
				// getRealFrequency turns that into 50000000 Hz. If the parse throws, the raw hex
				// concatenation stays in the field.
				frequency0 = getRealFrequency(Integer.parseInt(frequency0,16))+"";
			} catch (Exception e) {} 
		} 
		return frequency0;
	}
	
	/**
	 * Same scheme as getFrequency0, using registers 10 (high byte) down to 07 (low byte).
	 */
	private String getFrequency1 (String addressString) {
		String registerHexValue = ComPortAndLAN.queryRegister( addressString, "10" );
		if( registerHexValue.length() != 0) {
			frequency1 = registerHexValue + "";
		} else {
			frequency1 = "";
			return frequency1;
		}
		registerHexValue = ComPortAndLAN.queryRegister( addressString, "09" );
		if( registerHexValue.length() != 0) {
			frequency1 = frequency1 +registerHexValue;
		} 
		registerHexValue = ComPortAndLAN.queryRegister( addressString, "08" );
		if( registerHexValue.length() != 0) {
			frequency1 = frequency1 + registerHexValue;
		} 
		registerHexValue = ComPortAndLAN.queryRegister( addressString, "07" );
		if( registerHexValue.length() != 0) {
			frequency1 = frequency1 + registerHexValue;
			try {
				frequency1 = getRealFrequency(Integer.parseInt(frequency1,16))+"";	
			} catch (Exception e) {}
		} 
		return frequency1;
	}
	
	/**
	 * Same scheme, using registers 14 (high byte) down to 11 (low byte).
	 */
	private String getFrequency2 (String addressString) {
		String registerHexValue = ComPortAndLAN.queryRegister( addressString, "14" );
		if( registerHexValue.length() != 0) {
			frequency2 = registerHexValue + "";
		} else {
			frequency2 = "";
			return frequency2;
		}
		registerHexValue = ComPortAndLAN.queryRegister( addressString, "13" );
		if( registerHexValue.length() != 0) {
			frequency2 = frequency2 +registerHexValue;
		} 
		registerHexValue = ComPortAndLAN.queryRegister( addressString, "12" );
		if( registerHexValue.length() != 0) {
			frequency2= frequency2+ registerHexValue;
		} 
		registerHexValue = ComPortAndLAN.queryRegister( addressString, "11" );
		if( registerHexValue.length() != 0) {
			frequency2= frequency2 + registerHexValue;
			try {
				frequency2 = getRealFrequency(Integer.parseInt(frequency2,16))+"";	
			} catch (Exception e) {}
		} 
		return frequency2;
	}
	
	/**
	 * Same scheme, using registers 18 (high byte) down to 15 (low byte).
	 */
	private String getFrequency3 (String addressString) {
		String registerHexValue = ComPortAndLAN.queryRegister( addressString, "18" );
		if( registerHexValue.length() != 0) {
			frequency3 = registerHexValue + "";
		} else {
			frequency3 = "";
			return frequency3;
		}
		registerHexValue = ComPortAndLAN.queryRegister( addressString, "17" );
		if( registerHexValue.length() != 0) {
			frequency3 = frequency3 +registerHexValue;
		} 
		registerHexValue = ComPortAndLAN.queryRegister( addressString, "16" );
		if( registerHexValue.length() != 0) {
			frequency3 = frequency3 + registerHexValue;
		} 
		registerHexValue = ComPortAndLAN.queryRegister( addressString, "15" );
		if( registerHexValue.length() != 0) {
			frequency3 = frequency3 + registerHexValue;
			try {
				frequency3 = getRealFrequency(Integer.parseInt(frequency3,16))+"";	
			} catch (Exception e) {}
		} 
		return frequency3;
	}
	
	/**
	 * Same scheme, using registers 22 (high byte) down to 19 (low byte).
	 */
	private String getFrequency4 (String addressString) {
		String registerHexValue = ComPortAndLAN.queryRegister( addressString, "22" );
		if( registerHexValue.length() != 0) {
			frequency4 = registerHexValue + "";
		} else {
			frequency4 = "";
			return frequency4;
		}
		registerHexValue = ComPortAndLAN.queryRegister( addressString, "21" );
		if( registerHexValue.length() != 0) {
			frequency4 = frequency4 +registerHexValue;
		} 
		registerHexValue = ComPortAndLAN.queryRegister( addressString, "20" );
		if( registerHexValue.length() != 0) {
			frequency4 = frequency4 + registerHexValue;
		} 
		registerHexValue = ComPortAndLAN.queryRegister( addressString, "19" );
		if( registerHexValue.length() != 0) {
			frequency4 =frequency4 + registerHexValue;
			try {
				frequency4 = getRealFrequency(Integer.parseInt(frequency4,16))+"";	
			} catch (Exception e) {}
		} 
		return frequency4;
	}
	
	/**
	 * Same scheme, using registers 26 (high byte) down to 23 (low byte).
	 */
	private String getFrequency5 (String addressString) {
		String registerHexValue = ComPortAndLAN.queryRegister( addressString, "26" );
		if( registerHexValue.length() != 0) {
			frequency5 = registerHexValue + "";
		} else {
			frequency5 = "";
			return frequency5;
		}
		registerHexValue = ComPortAndLAN.queryRegister( addressString, "25" );
		if( registerHexValue.length() != 0) {
			frequency5 = frequency5 +registerHexValue;
		} 
		registerHexValue = ComPortAndLAN.queryRegister( addressString, "24" );
		if( registerHexValue.length() != 0) {
			frequency5 = frequency5 + registerHexValue;
		} 
		registerHexValue = ComPortAndLAN.queryRegister( addressString, "23" );
		if( registerHexValue.length() != 0) {
			frequency5 = frequency5 + registerHexValue;
			try {
				frequency5 = getRealFrequency(Integer.parseInt(frequency5,16))+"";	
			} catch (Exception e) {}
		} 
		return frequency5;
	}
	
	/**
	 * Same scheme, using registers 30 (high byte) down to 27 (low byte).
	 */
	private String getFrequency6 (String addressString) {
		String registerHexValue = ComPortAndLAN.queryRegister( addressString, "30" );
		if( registerHexValue.length() != 0) {
			frequency6 = registerHexValue + "";
		} else {
			frequency6 = "";
			return frequency6;
		}
		registerHexValue = ComPortAndLAN.queryRegister( addressString, "29" );
		if( registerHexValue.length() != 0) {
			frequency6 = frequency6 +registerHexValue;
		} 
		registerHexValue = ComPortAndLAN.queryRegister( addressString, "28" );
		if( registerHexValue.length() != 0) {
			frequency6 = frequency6 + registerHexValue;
		} 
		registerHexValue = ComPortAndLAN.queryRegister( addressString, "27" );
		if( registerHexValue.length() != 0) {
			frequency6 = frequency6 + registerHexValue;
			try {
				frequency6 = getRealFrequency(Integer.parseInt(frequency6,16))+"";	
			} catch (Exception e) {}
		} 
		return frequency6;
	}

	/**
	 * Same scheme, using registers 34 (high byte) down to 31 (low byte).
	 */
	private String getFrequency7 (String addressString) {
		String registerHexValue = ComPortAndLAN.queryRegister( addressString, "34" );
		if( registerHexValue.length() != 0) {
			frequency7 = registerHexValue + "";
		} else {
			frequency7 = "";
			return frequency7;
		}
		registerHexValue = ComPortAndLAN.queryRegister( addressString, "33" );
		if( registerHexValue.length() != 0) {
			frequency7 = frequency7 +registerHexValue;
		} 
		registerHexValue = ComPortAndLAN.queryRegister( addressString, "32" );
		if( registerHexValue.length() != 0) {
			frequency7 = frequency7+ registerHexValue;
		} 
		registerHexValue = ComPortAndLAN.queryRegister( addressString, "31" );
		if( registerHexValue.length() != 0) {
			frequency7 = frequency7 + registerHexValue;
			try {
				frequency7 = getRealFrequency(Integer.parseInt(frequency7,16))+"";	
			} catch (Exception e) {}
		} 
		return frequency7;
	}
	
	/**
	 * Register 04 holds the flag that getReg4 reads back. Register 05 is written together with it,
	 * as "14" when the box is ticked and "05" when it is not.
	 */
	private void setReg4 (String addressString) {
		String reg4Value="";
		String reg5Value="";
		
		if (externalFreqCheckBox.isSelected()){
			reg4Value = "1";
			reg5Value = "14";
		}else{
			reg4Value = "0";
			reg5Value = "05";
		}
		
		try{
			reg4Value = MiscUsefulMethods.zeroPadNumber(reg4Value, 2);

			// Register 04 is written before 05, and an exception at either step drops the rest
			// silently.
			ComPortAndLAN.setRegister(addressString, "04", reg4Value);
			ComPortAndLAN.setRegister(addressString, "05", reg5Value);
		}catch (Exception e){}
		
	}
	
	/**
	 * Builds register 06 from the selection text and the trigger box. The layout matches getReg6,
	 * which reads the trigger from the seventh of eight binary characters and the selection from
	 * the first three.
	 */
	private void setReg6 (String addressString) {
		String tempFreqNo="";
		String tempExTrig="";
		String regValue="";
		// The selection text is taken as typed, and convHexStringToBinString treats it as hex. For
		// the digits 0 to 7 that validation allows, this is the same as decimal.
		tempFreqNo = frequencySelectionTextfield.getText();
		if (externalTriggerCheckBox.isSelected()){
			tempExTrig = "1";
		}else tempExTrig = "0";
		try{
			// The selection bits are followed by "000", the trigger bit and a final "0".
			regValue = MiscUsefulMethods.convHexStringToBinString(tempFreqNo) + "000" + tempExTrig + "0";
				// The binary string is turned back into upper-case hex before it is sent.
				regValue = MiscUsefulMethods.convBinStringToHexString( regValue ).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			ComPortAndLAN.setRegister( addressString, "06", regValue);
		} catch (Exception e) {}
	}
	
	private void setExternalHopSteps (String addressString) {
	
		String regValue="";
		try{
			// The decimal text is converted to hex. Validation has already ensured it parses as a
			// decimal, and that it is 1 to 8 when the trigger is on.
			regValue = MiscUsefulMethods.zeroPadNumber( Integer.toHexString( Integer.parseInt( noOfFrequencyStepsTextfield.getText(), 10)) , 2).toUpperCase();
			ComPortAndLAN.setRegister( addressString, "35", regValue);
		}catch (Exception e) {}
	}
	
	/**
	 * Sets the required registers from the JTextField
	 * @param addressString The VelnoTor address String
	 */
	private void setFrequency0 (String addressString) {
		String regValue="";
		try{
			// Example: the text "50000000" parses to 50000000, and setRealFrequency maps it to
			// 1073741824, which is hex "40000000". Padding to eight hex digits keeps the four byte
			// slices below fixed.
			regValue = MiscUsefulMethods.zeroPadNumber( frequency0Textfield.getText() , 9);
			int regValueInt = Integer.parseInt( regValue );
				regValueInt = setRealFrequency( regValueInt );
			regValue = Integer.toHexString( regValueInt );
			regValue = MiscUsefulMethods.zeroPadNumber( regValue, 8);
			// The low byte goes to register 00 and the high byte to register 03, the reverse of
			// the order getFrequency0 reads them in.
			ComPortAndLAN.setRegister( addressString, "00", regValue.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister( addressString, "01", regValue.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister( addressString, "02", regValue.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister( addressString, "03", regValue.substring(0, 2).toUpperCase());
		}catch (Exception e) {}
	}

	/**
	 * Same as setFrequency0, but writes registers 07 (low byte) to 10 (high byte).
	 */
	private void setFrequency1 (String addressString) {
		String regValue="";
		
		try{
			regValue = MiscUsefulMethods.zeroPadNumber( frequency1Textfield.getText() , 9);
			int regValueInt = Integer.parseInt( regValue );
				regValueInt = setRealFrequency( regValueInt );
			regValue = Integer.toHexString( regValueInt );
			regValue = MiscUsefulMethods.zeroPadNumber( regValue, 8);
			ComPortAndLAN.setRegister( addressString, "07", regValue.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister( addressString, "08", regValue.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister( addressString, "09", regValue.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister( addressString, "10", regValue.substring(0, 2).toUpperCase());
		}catch (Exception e) {}
	}
	
	/**
	 * Same as setFrequency0, but writes registers 11 (low byte) to 14 (high byte).
	 */
	private void setFrequency2 (String addressString) {
		String regValue="";
		
		try{
			regValue = MiscUsefulMethods.zeroPadNumber( frequency2Textfield.getText() , 9);
			int regValueInt = Integer.parseInt( regValue );
				regValueInt = setRealFrequency( regValueInt );
			regValue = Integer.toHexString( regValueInt );
			regValue = MiscUsefulMethods.zeroPadNumber( regValue, 8 );
			ComPortAndLAN.setRegister( addressString, "11", regValue.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister( addressString, "12", regValue.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister( addressString, "13", regValue.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister( addressString, "14", regValue.substring(0, 2).toUpperCase());
		}catch (Exception e) {}
	}

	/**
	 * Same as setFrequency0, but writes registers 15 (low byte) to 18 (high byte).
	 */
	private void setFrequency3 (String addressString) {
		String regValue="";
		
		try{
			regValue = MiscUsefulMethods.zeroPadNumber( frequency3Textfield.getText() , 9);
			int regValueInt = Integer.parseInt( regValue );
				regValueInt = setRealFrequency( regValueInt );
			regValue = Integer.toHexString( regValueInt );
			regValue = MiscUsefulMethods.zeroPadNumber( regValue, 8 );
			ComPortAndLAN.setRegister( addressString, "15", regValue.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister( addressString, "16", regValue.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister( addressString, "17", regValue.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister( addressString, "18", regValue.substring(0, 2).toUpperCase());
		}catch (Exception e) {}
	}
	
	/**
	 * Same as setFrequency0, but writes registers 19 (low byte) to 22 (high byte).
	 */
	private void setFrequency4 (String addressString) {
		String regValue="";
		
		try{
			regValue = MiscUsefulMethods.zeroPadNumber( frequency4Textfield.getText() , 9);
			int regValueInt = Integer.parseInt( regValue );
				regValueInt = setRealFrequency( regValueInt );
			regValue = Integer.toHexString( regValueInt );
			regValue = MiscUsefulMethods.zeroPadNumber( regValue, 8 );
			ComPortAndLAN.setRegister( addressString, "19", regValue.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister( addressString, "20", regValue.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister( addressString, "21", regValue.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister( addressString, "22", regValue.substring(0, 2).toUpperCase());
		}catch (Exception e) {}
	}

	/**
	 * Same as setFrequency0, but writes registers 23 (low byte) to 26 (high byte).
	 */
	private void setFrequency5 (String addressString) {
		String regValue="";
		
		try{
			regValue = MiscUsefulMethods.zeroPadNumber( frequency5Textfield.getText() , 9);
			int regValueInt = Integer.parseInt( regValue );
				regValueInt = setRealFrequency( regValueInt );
			regValue = Integer.toHexString( regValueInt );
			regValue = MiscUsefulMethods.zeroPadNumber( regValue, 8 );
			ComPortAndLAN.setRegister( addressString, "23", regValue.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister( addressString, "24", regValue.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister( addressString, "25", regValue.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister( addressString, "26", regValue.substring(0, 2).toUpperCase());
		}catch (Exception e) {}
	}

	/**
	 * Same as setFrequency0, but writes registers 27 (low byte) to 30 (high byte).
	 */
	private void setFrequency6 (String addressString) {
		String regValue="";
		
		try{
			regValue = MiscUsefulMethods.zeroPadNumber( frequency6Textfield.getText() , 9);
			int regValueInt = Integer.parseInt( regValue );
				regValueInt = setRealFrequency( regValueInt );
			regValue = Integer.toHexString( regValueInt );
			regValue = MiscUsefulMethods.zeroPadNumber( regValue, 8 );
			ComPortAndLAN.setRegister( addressString, "27", regValue.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister( addressString, "28", regValue.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister( addressString, "29", regValue.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister( addressString, "30", regValue.substring(0, 2).toUpperCase());
		}catch (Exception e) {}
	}

	/**
	 * Same as setFrequency0, but writes registers 31 (low byte) to 34 (high byte).
	 */
	private void setFrequency7 (String addressString) {
		String regValue="";
		
		try{
			regValue = MiscUsefulMethods.zeroPadNumber( frequency7Textfield.getText() , 9);
			int regValueInt = Integer.parseInt( regValue );
				regValueInt = setRealFrequency( regValueInt );
			regValue = Integer.toHexString( regValueInt );
			regValue = MiscUsefulMethods.zeroPadNumber( regValue, 8 );
			ComPortAndLAN.setRegister( addressString, "31", regValue.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister( addressString, "32", regValue.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister( addressString, "33", regValue.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister( addressString, "34", regValue.substring(0, 2).toUpperCase());
		}catch (Exception e) {}
	}
	
	
	
	/**
	 * Validates Frquency selection 0 - 7 and that the selected frequency is non-zero.
	 * @param frequencySelectionString The requested frequency number.
	 * @return <code>int</code>: status of validation: 1 = ok, 0 = not within range
	 */
	private int validateFrequencyNo(String frequencySelectionString) {
		
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle        = "";
		int status = 1;
		int frequencySelection;
		
		try {
			// The selection is parsed with radix 16, so "8" gives 8 and "A" gives 10, and both are
			// rejected by the range test. Text that is not hex, such as "G" or an empty field,
			// goes to the catch.
			frequencySelection = Integer.parseInt( frequencySelectionString, 16 );
			if( frequencySelection < 0 || frequencySelection > 7 ) { 
				messageToBeDisplayedRaw = "Please select a frequency number between 0 and 7.";
				errorDialogTitle      = "Incorrect frequency number selection";
				JOptionPane.showMessageDialog( basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				return 0;
			}
		} catch( Exception e ) {
			messageToBeDisplayedRaw = "Please select an integer between 0 and 7.";
			errorDialogTitle      = "Number format exception";
			JOptionPane.showMessageDialog( basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return 0;
		}
		
		
		// Only the chosen slot is checked. matches("0") needs the whole text to equal "0", so "00"
		// or "0 " is not treated as zero here.
		if (frequencySelection == 0){
			if (frequency0Textfield.getText().matches("0")){
				status = 0;
			}
		}else if (frequencySelection == 1){
			if (frequency1Textfield.getText().matches("0")){
				status = 0;
			}
		}else if (frequencySelection == 2){
			if (frequency2Textfield.getText().matches("0")){
				status = 0;
			}
		}else if (frequencySelection == 3){
			if (frequency3Textfield.getText().matches("0")){
				status = 0;
			}
		}else if (frequencySelection == 4){
			if (frequency4Textfield.getText().matches("0")){
				status = 0;
			}
		}else if (frequencySelection == 5){
			if (frequency5Textfield.getText().matches("0")){
				status = 0;
			}
		}else if (frequencySelection == 6){
			if (frequency6Textfield.getText().matches("0")){
				status = 0;
			}
		}else if (frequencySelection == 7){
			if (frequency7Textfield.getText().matches("0")){
				status = 0;
			}
		}
		
		// A selection that points at a zero frequency shows an error and returns 0, so nothing is
		// written.
		if (status == 0){
				messageToBeDisplayedRaw = "Please select a non-zero frequency.";
				errorDialogTitle      = "Frequency error";
				JOptionPane.showMessageDialog( basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				return 0;
		}
		return 1;

	}
	
	
	/**
	 * Validates a frequency value; out of range values only produce a warning.
	 * @param frequencyString String: The frequency in Hz.
	 * @return <code>int</code>: status of validation: 1 = ok, 0 = not a decimal number
	 */
	private int validateFrequency(String frequencyString) {
		
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle        = "";
		int frequency;
		
		try {
			frequency = Integer.parseInt( frequencyString, 10 );
			// Zero is always accepted, for an unused slot. The range test applies only to non-zero
			// values.
			if (frequency != 0){
				if(frequency < 20000000 || frequency > 90000000) { 
					messageToBeDisplayedRaw = "Please select frequency between 20 MHz and 90 MHz.";
					errorDialogTitle      = "Frequency selection out of range";
					JOptionPane.showMessageDialog( basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
					// An out-of-range value such as 95000000 shows a warning but returns 1, so it
					// is still stored. Only text that fails to parse as decimal returns 0.
					return 1;
				}
			}
		}catch( Exception e ) {
			messageToBeDisplayedRaw = "Please select a decimal number.";
			errorDialogTitle      = "Number format exception";
			JOptionPane.showMessageDialog( basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return 0;
		}
		
		return 1;
	}

	
	/**
	 * Validates the number of external frequency hops (1 - 8 when external trigger is selected).
	 * @param externalfrequencyHopsString String: The number of external frequency hops.
	 * @return <code>int</code>: status of validation: 1 = ok, 0 = not within range
	 */
	private int validateExternalFrequencyHops( String externalfrequencyHopsString ) {
		
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle        = "";
		int externalfrequencyHops;
		
		try {
			externalfrequencyHops = Integer.parseInt( externalfrequencyHopsString, 10 );
			// Both sides are boolean, so & gives the same result as &&. Without the trigger, any
			// integer is accepted, including 0.
			if (externalTriggerCheckBox.isSelected() & (externalfrequencyHops < 1 || externalfrequencyHops > 8)) { 
				messageToBeDisplayedRaw = "Please select Number of external frequency hops between 1 and 8.";
				errorDialogTitle      = "Incorrect number of external frequency hops";
				// Unlike the other validators, this rejection uses a warning icon, but it still
				// returns 0 and blocks the store.
				JOptionPane.showMessageDialog( basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE );
				return 0;
			}
		}catch( Exception e ) {
			messageToBeDisplayedRaw = "Please select a decimal number.";
			errorDialogTitle      = "Number format exception";
			JOptionPane.showMessageDialog( basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return 0;
		}
		
		return 1;
	}

	/**
	 * Scales Hz by 2^32 / 200000000. Example: 50000000 / 200000000 = 0.25, and 0.25 * 4294967296 =
	 * 1073741824.
	 */
	private int setRealFrequency( int regValueInt ) {
		//converts the real frequency to the register value
		double regValueDouble = regValueInt / 200000000.0;
			regValueDouble = regValueDouble * 4294967296.0;
			// The cast truncates toward zero. For the top of the accepted range, 90000000 gives
			// about 1932735283.2, which truncates to 1932735283 and fits in an int.
			regValueInt    = (int) regValueDouble;
		return regValueInt;
	}

	/**
	 * The inverse of setRealFrequency. Because both directions truncate, 20000000 is written as
	 * 429496729 and read back as 19999999.95, which becomes 19999999.
	 */
	private int getRealFrequency( int regValueInt ) {
		//converts the register value to the real frequency
		double regValueDouble =  regValueInt * 200000000.0;
		regValueDouble /= 4294967296.0;
		return (int) regValueDouble;
	}

} //end COM_3004 Class
