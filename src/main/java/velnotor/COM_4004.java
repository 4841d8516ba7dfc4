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
 * Executes all the basic settings for this specific module.
 */
class COM_4004 extends VelnoTor_Module {
	
	/**
	 * The mainPanel is the 'backdrop' of the dialog.
	 */
	private JPanel mainPanel, frequencyPanel, buttonPanel;
	
	/**
	 * The apply, ok, advanced and cancel buttons.
	 */
	private JButton applyButton, okButton, advanceButton, cancelButton;	

	/**
	 * The address of this module.
	 */
	private int address;
	
	/**
	 * The address of this module as an address string.
	 */
	private String addressString;
	
	/**
	 * The textfields in which the center frequency and the gain control of the 70 MHz IF modulator are set.
	 */
	private JTextField centerFrequencyTextfield, gainControlTextfield;
	
	/**
	 * The checkboxes used for access to the external frequency, unmodulated test mode (op mode), and modulator on/off settings.
	 */
	private JCheckBox externalFreqCheckBox, operatingModeCheckBox, modulatorCheckBox;
	
	/**
	 * The frequency of the 70 MHz IF module center frequency.
	 */
	private String centerFrequency = "";
	
	/**
	 * The gain control parameter.
	 */
	private String gainControl = "";
	
	/**
	 * The external (or internal) reference.
	 */
	private String externalFrequency = "";
	
	/**
	 * Modulator on/off.
	 */
	private String modulator = "";
	
	/**
	 * Unmodulated test mode parameter.
	 */
	private String operatingMode = "";
	
	/**
	 * The message and title of the error dialogs.
	 */
	private String messageToBeDisplayedRaw = "", errorDialogTitle = "";
	
    /**
     * The execution status of the basic settings -- reset to zero on first error.
     */
    private int status = 1;
	
	/**
	 * Creates the COM_4004 object, initialises its protected fields.
	 */
	public COM_4004(String revision_in, String option_in, int responseCameFromPort_in) {
	    
	    // Load the protected fields.
	    blockID = "COM4004";
	    velnoTorDescriptiveName = "70 MHz IF Modulator";
	    numberOfRegisters = 7;
	    numberOfStatusRegisters = 0;
	    canUpdateFirmware = false;
	    noOfSectors = 0;
	    velnoTorPlatform = ImportantConstants.COM4004;
	    hasBasicSettings = true;
	    
	    // The revision, option, and responseCameFromPort are passed in through the constructor.
	    revision = revision_in;
	    option = option_in;
	    responseCameFromPort = responseCameFromPort_in;
	}
	
	/**
	 * Open the settings dialog. Adds the "in-place" components to the dialog.
	 */
	public void basicSettingsDialog() {
	    
        // Get the address of the currently selected module; calculate its String representation.
        address = SetupTree.getAddressOfSelectedNode();
        // The address is read again on every call, so register traffic goes to the node selected
        // now, even when the dialog was built on an earlier call.
        addressString = MiscUsefulMethods.zeroPadNumber(address, 3);
        JLabel hz0Label, centerFrequencyLabel, gainControlLabel;
        
        // Make the basic settings dialog if it hasn't been created yet!
        if ( basicSettingsDialog == null ) {
            
            // Make the dialog box.
            basicSettingsDialog = new JDialog(MainFrame.mainFrame, blockID + " " + velnoTorDescriptiveName + " Basic Settings", false);
            // Hiding instead of disposing keeps the built dialog, so later calls skip construction
            // and only reload the register values.
            basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
            
            // Set up the mainPanel to house the entire dialog. Border: top, left, bottom, right.
            mainPanel = new JPanel();
            mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
            mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
            basicSettingsDialog.getContentPane().add(mainPanel);

            // Set up the frequencyPanel, holds all of the frequency registers... 
            frequencyPanel = new JPanel();
            frequencyPanel.setBorder( new TitledBorder(new EtchedBorder()));
            // Five rows, one for each setting panel added below, in the order they appear.
            frequencyPanel.setLayout(new GridLayout(5,1));
            mainPanel.add(frequencyPanel);
            
            // Set up the buttonPanel, holds the apply, ok, advanced, and cancel buttons.
            buttonPanel = new JPanel();
            buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
            mainPanel.add(buttonPanel);
            
            // IF Center Frequency.
            JPanel centerFrequencyPanel = new JPanel();
            centerFrequencyPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            centerFrequencyLabel = new JLabel("IF Center Frequency:", JLabel.LEFT);
            centerFrequencyPanel.add(centerFrequencyLabel);
            frequencyPanel.add(centerFrequencyPanel);
            centerFrequencyTextfield = new JTextField(9);
            centerFrequencyTextfield.setHorizontalAlignment(JTextField.RIGHT);
            centerFrequencyPanel.add(centerFrequencyTextfield);
            hz0Label = new JLabel("Hz");
            centerFrequencyPanel.add(hz0Label);
            
            // Gain control.
            JPanel gainControlPanel = new JPanel();
            gainControlPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            gainControlLabel = new JLabel("Gain Control:", JLabel.LEFT);
            gainControlPanel.add(gainControlLabel);
            frequencyPanel.add(gainControlPanel);
            gainControlTextfield = new JTextField(4);
            gainControlTextfield.setHorizontalAlignment(JTextField.RIGHT);
            gainControlPanel.add(gainControlTextfield);
            
            // External frequency.
            JPanel externalFreqCheckBoxPanel = new JPanel();
            externalFreqCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            externalFreqCheckBox = new JCheckBox("10 MHz External Frequency Reference");
            externalFreqCheckBoxPanel.add(externalFreqCheckBox);
            frequencyPanel.add(externalFreqCheckBoxPanel);
            
            // Operating mode.
            JPanel operatingModeCheckBoxPanel = new JPanel();
            operatingModeCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            operatingModeCheckBox = new JCheckBox("Unmodulated Test Mode");
            operatingModeCheckBoxPanel.add(operatingModeCheckBox);
            frequencyPanel.add(operatingModeCheckBoxPanel);
            
            // Modulator on/off.
            JPanel modulatorCheckBoxPanel = new JPanel();
            modulatorCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            modulatorCheckBox = new JCheckBox("Output On");
            modulatorCheckBoxPanel.add(modulatorCheckBox);
            frequencyPanel.add(modulatorCheckBoxPanel);
            
            // The apply button.
            int horizButtonSize = 75;
            applyButton = new JButton("Apply");
            applyButton.setPreferredSize(new Dimension(75, 30));
            buttonPanel.add( applyButton );
            applyButton.addActionListener( new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // A shared flag stops a second button press from starting register traffic
                    // while an earlier one is still running; presses made meanwhile are dropped,
                    // not queued.
                    if ( ! MainFrame.aButtonIsAlreadyPressed ) {
                        MainFrame.aButtonIsAlreadyPressed = true;
                        SwingWorker swingWorker = new SwingWorker() {
                            public Object construct() {
                                settingsExecute(false);
                                return "";
                            }
                            public void finished() {
                                // The flag is cleared only in finished(), after construct() has
                                // returned, so the next press is accepted only once the writes are
                                // done.
                                MainFrame.aButtonIsAlreadyPressed = false;
                            }
                        };
                        swingWorker.start();
                    }
                }
            });
            
            // The ok button.
            okButton = new JButton("Ok");
            okButton.setPreferredSize(new Dimension(75, 30));
            buttonPanel.add( okButton );
            okButton.addActionListener( new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if ( ! MainFrame.aButtonIsAlreadyPressed ) {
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
            
            // The advance button.
            advanceButton = new JButton("Advanced");
            advanceButton.setPreferredSize(new Dimension(75, 30));
            buttonPanel.add( advanceButton );
            advanceButton.addActionListener( new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if ( ! MainFrame.aButtonIsAlreadyPressed ) {
                        MainFrame.aButtonIsAlreadyPressed = true;
                        SwingWorker swingWorker = new SwingWorker() {
                            public Object construct() {
                                // The settings dialog is taken from the slot at the selected
                                // node's address minus one.
                                SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode()-1].createAndShowSettingsDialog();
                                if ( basicSettingsDialog != null ) {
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
            
            // The cancel button.
            cancelButton = new JButton("Cancel");
            cancelButton.setPreferredSize(new Dimension(75, 30));
            buttonPanel.add( cancelButton );
            cancelButton.addActionListener( new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Cancel only hides the dialog; nothing is written, and the fields are
                    // reloaded from the registers the next time the dialog opens.
                    basicSettingsDialog.setVisible(false);
                }
            });
            
            // Pack and locate the dialog. Do not display.
            basicSettingsDialog.pack();
            basicSettingsDialog.setResizable(true);
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            // Centres the packed dialog on the screen, e.g. 1920 wide and 400 wide gives x = 760.
            int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth()) / 2);
            int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight()) / 2);
            basicSettingsDialog.setLocation(x, y);
        }

        // Call a method to get the basic settings -- then refresh the basic settings dialog box.
        if ( refreshBasicSettingsDialog() > 0 ) {
			// The fields are loaded only when every register read succeeded; on failure the dialog
			// is not shown at all.
			try {
				
				// Load the textfields, checkboxes, etc.
				centerFrequencyTextfield.setText(centerFrequency);
				gainControlTextfield.setText(gainControl);
				
				// Turn the external frequency checkbox on/off based on what the register says.
				if ( externalFrequency.matches("1") ) {
					// matches("1") needs the whole string to be "1", so "0" or an empty string
					// leaves the box cleared.
					externalFreqCheckBox.setSelected(true);
				} else {
					externalFreqCheckBox.setSelected(false);
				}
				
				// Turn the modulator checkbox on/off based on what the register says.
				if ( modulator.matches("1") ) {
					modulatorCheckBox.setSelected(true);
				} else {
					modulatorCheckBox.setSelected(false);
				}
				
				// Turn the operating mode checkbox on/off based on what the register says.
				if ( operatingMode.matches("1") ) {
					operatingModeCheckBox.setSelected(true);
				} else {
					operatingModeCheckBox.setSelected(false);
				}
			} catch (Exception e) {
				MiscUsefulMethods.handleException(e, basicSettingsDialog);
			}
            basicSettingsDialog.setVisible(true);
        }
    }
	
	/**
	 * Called by the apply and ok buttons in the basicSettingsDialog(); writes the settings and closes or refocuses the dialog.
	 */
	private void settingsExecute(boolean okWasPressed) {
		
		// Write new register parameters to the module.
		if ( storeSettingInVelnoTor() > 0 ) {
			
			// Close the basicSettings dialog if needed.
			if ( okWasPressed ) {
				// Ok hides the dialog only when every write succeeded; on failure it stays open
				// with focus on the field that was flagged.
				basicSettingsDialog.setVisible(false);
			
			// Otherwise focus on the first textfield.
			} else {
				centerFrequencyTextfield.requestFocus();
			}
		}
	}
	
	/**
	 * Reads the settings from all the registers; returns 1 on success and zero on failure.
	 */
	private int refreshBasicSettingsDialog() {
		try {
			// Each getter stores its result in a field; an empty string marks a failed read or
			// parse.
			getCenterFrequency(addressString);
			getReg6(addressString);
			getReg4(addressString);
			// getReg6 sets the three control bits together, so checking externalFrequency covers
			// all of them. A failed read keeps the old values, so only a first read that fails
			// leaves them empty.
			if ( centerFrequency.matches("") || externalFrequency.matches("") || gainControl.matches("") ) {
				return 0;
			}
		} catch (Exception e) {
			return 0;
		}
    	basicSettingsDialog.repaint();
		
		// Return success.
	    return 1;
	}
	
	/**
	 * COM_4004 module specific -- stores the data in the various registers -- returns 1 on success and zero on failure.
	 */
	private int storeSettingInVelnoTor() {
		// Reset before writing, so an error from an earlier attempt does not fail this one.
		status = 1;
		try {
			// Each setter catches its own exceptions and clears status, so a failure in one still
			// lets the later setters run.
			setCenterFrequency(addressString);
			setReg4(addressString);
			setReg6(addressString);

			// Return a zero if any of the setters reported an error.
			if ( status != 0 ) {
				return 1;
			} else {
				return 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}
	
	/**
	 * Reads register 4, the gain control register.
	 */
	private void getReg4(String addressString) {
		
		// Get the register contents.
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "04");
		
		// Interpret the register.
		if ( registerHexValue.length() != 0 ) {
			try {
				// The hex register becomes a decimal string for the textfield, e.g. "80" gives
				// "128".
				gainControl = "" + Integer.parseInt(registerHexValue, 16);
			} catch (Exception e) {
				gainControl = "";
			}
		} else {
			gainControl = "";
		}
	}
	
	/**
	 * Reads register 6, the control register.
	 */
	private void getReg6(String addressString) {
		String reg6 =  "";
		
		// Get the register contents.
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "06");
		
		// Interpret the register.
		if ( registerHexValue.length() != 0 ) {
			try {
				// The hex byte is turned into binary and padded to eight digits, so characters 5,
				// 6 and 7 are bits 2, 1 and 0, the same layout setReg6 writes.
				reg6 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
				reg6 = MiscUsefulMethods.zeroPadNumber(reg6, 8);
				modulator = reg6.substring(5, 6);
				operatingMode = reg6.substring(6, 7);
				externalFrequency = reg6.substring(7, 8);
			} catch (Exception e) {
				// Keep the previous values.
			}
		}
	}
	
	/**
	 * Reads registers 0, 1, 2, and 3, and combines them into a 32-bit integer; then it converts this integer to a real frequency.
	 */
	private void getCenterFrequency(String addressString) {
		String registerHexValue;
		
		// Get register 03
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "03");
		// Register 03 is read first, so appending 02, 01 and 00 gives a most-significant-first hex
		// string.
		if ( registerHexValue.length() != 0 ) {
			centerFrequency = "" + registerHexValue;
		} else {
			centerFrequency = "";
			return;
		}
		
		// Get register 02
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "02");
		if ( registerHexValue.length() != 0 ) {
			centerFrequency += registerHexValue;
		} else {
			centerFrequency = "";
			return;
		}
		
		// Get register 01
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "01");
		if ( registerHexValue.length() != 0 ) {
			centerFrequency += registerHexValue;
		} else {
			centerFrequency = "";
			return;
		}
		
		// Get register 00
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "00");
		if ( registerHexValue.length() != 0 ) {
			centerFrequency += registerHexValue;
			try {
				// Example: "59"+"99"+"99"+"99" is 0x59999999 = 1503238553, which converts to
				// 69999999 Hz. Values of 0x80000000 and up do not fit an int, so parsing throws
				// and the field is cleared.
				centerFrequency = "" + getRealFrequency(Integer.parseInt(centerFrequency, 16));
			} catch (Exception e) {
				centerFrequency = "";
			}
		} else {
			centerFrequency = "";
		}
	}
	
	/**
	 * Sets register 4 -- the gain control register.
	 */
	private void setReg4(String addressString) {
		String tempGainControl = "";
		
		// Parse the integer and then convert it to a string and set the register.
		try {
			// The gain is read as a decimal number; text that does not parse goes to the catch,
			// which flags the error.
			int gain = Integer.parseInt(gainControlTextfield.getText());
			if ( (gain >= 0) && (gain <= 255) ) {
				// Example: 200 gives "c8", then "C8"; 5 gives "5", padded to "05".
				tempGainControl = Integer.toHexString(gain);
				tempGainControl = MiscUsefulMethods.zeroPadNumber(tempGainControl.toUpperCase(), 2);
				ComPortAndLAN.setRegister(addressString, "04", tempGainControl);
				// Register 05 is written with "04" right after every gain write, in this order.
				ComPortAndLAN.setRegister(addressString, "05", "04");
			} else {
				messageToBeDisplayedRaw = "Please select a gain between 0 and 255.";
				errorDialogTitle = "Gain Control Error";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				gainControlTextfield.requestFocus();
				// Clearing status makes storeSettingInVelnoTor return zero, which keeps the dialog
				// open after Ok.
				status = 0;
			}
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Please select a valid gain value.";
			errorDialogTitle = "Gain Control Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			gainControlTextfield.requestFocus();
			status = 0;
		}
	}
	
	/**
	 * Sets register 6 -- the operation control register.
	 */
	private void setReg6(String addressString) {
		String tempOpMode = "";
		String tempExFreq = "";
		String tempModulator = "";
		String regValue = "";
		
		// External frequency reference = 1.
		if ( externalFreqCheckBox.isSelected() ) {
			tempExFreq = "1";
		} else {
			tempExFreq = "0";
		}
		
		// Modulator on = 1.
		if ( modulatorCheckBox.isSelected() ) {
			tempModulator = "1";
		} else {
			tempModulator = "0";
		}
		
		// Operating mode: unmodulated test = 1, modulated operation = 0.
		if ( operatingModeCheckBox.isSelected() ) {
			tempOpMode = "1";
		} else {
			tempOpMode = "0";
		}
			
		// Convert the data and store it in the register.
		try {
			// The control byte puts modulator in bit 2, test mode in bit 1 and external reference
			// in bit 0. Example: all three checked gives "00000111", written as "07".
			regValue = "0000" + tempModulator + tempOpMode + tempExFreq;
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			ComPortAndLAN.setRegister(addressString, "06", regValue);
		} catch (Exception e) {
			status = 0;
		}
	}
	
	/**
	 * Converts the frequency in the textfield into a 32-bit integer and writes it to registers 0, 1, 2, and 3.
	 */
	private void setCenterFrequency(String addressString) {
		int regValueInt;
		String regValue = "";
		
		// Convert the real frequency to the register value.
		try {
			// The textfield holds the frequency in Hz as a decimal integer; a parse failure skips
			// every register write.
			regValueInt = Integer.parseInt(centerFrequencyTextfield.getText());
			regValueInt = setRealFrequency(regValueInt);
			
			// Make sure the frequency is in an acceptable range.
			if ( validateFrequency(centerFrequencyTextfield.getText()) == 0 ) {
				centerFrequencyTextfield.requestFocus();
			}
			
			// Parse the number out into four registers.
			regValue =  Integer.toHexString(regValueInt);
			// Padding to eight hex digits gives exactly four bytes to split. Example: 70000000 Hz
			// gives 1503238553, which is "59999999".
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			// The least significant byte goes to register 00 and the most significant to register
			// 03, the reverse of the order getCenterFrequency reads them in.
			ComPortAndLAN.setRegister(addressString, "00", regValue.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "01", regValue.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "02", regValue.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "03", regValue.substring(0, 2).toUpperCase());
			
		// Flag an error if the number isn't an integer.
		} catch (Exception e) {
			status = 0;
		}
	}
	
	/* Make sure the frequency is in an acceptable range for the setCenterFrequency method. */
	private int validateFrequency(String frequencyString) {
		try {
			int frequency = Integer.parseInt(frequencyString, 10);
			// Zero up to 88000000 Hz inclusive returns 1 with no dialog.
			if ( (frequency == 0) || ((frequency >= 0) && (frequency <= 88000000)) ) {
				return 1;
			} else {
				messageToBeDisplayedRaw = "Please select frequency between " + 0 + " MHz or " + 88 + " MHz.";
				errorDialogTitle = "Frequency selection out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);		
				return 1;
			}
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Please select a decimal number.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			// Only text that does not parse clears status and returns zero.
			status = 0;
			return 0;
		}
	}
	
	/* Converts a real frequency into a 32-bit integer corresponding to the register combination. */
    private int setRealFrequency(int regValueInt) {
    	
    	// Invert the formula to get a 32-bit integer out of it.
    	double regValueDouble = ((double)regValueInt/2E08);
    	// The register value is frequency / 2E8 * 2^32. Example: 70000000 / 2E8 = 0.35, times
    	// 4294967296 = 1503238553.6.
    	regValueDouble *= Math.pow(2, 32);
    	// The cast drops the fraction, and Java caps values above the int range at
    	// Integer.MAX_VALUE, which is reached from about 100 MHz up.
    	return( (int) regValueDouble );
    }
    
	/* Converts a 32-bit integer into a real frequency. */
    private int getRealFrequency(int regValueInt) {
    	
    	// Do the straight forward equation.
    	double regValueDouble = ( (double)regValueInt * 2E08);
    	// The inverse scaling is register * 2E8 / 2^32. Truncating in both directions can lose a
    	// hertz on a round trip, e.g. 70000000 comes back as 69999999.
    	regValueDouble /= Math.pow(2, 32);
    	return( (int) regValueDouble );
    }
}
