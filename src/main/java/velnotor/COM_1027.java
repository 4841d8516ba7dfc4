/*
 * Builds and drives a non-modal basic-settings dialog for one demodulator module, converting
 * between user units and the module's hex registers 00 to 08. basicSettingsDialog reads the
 * registers through the get methods into the shared fields, fills the widgets from them, and shows
 * the dialog only if every read succeeded. Apply and Ok run the set methods in a fixed order with
 * the symbol rate first, because the center frequency range check and conversion use
 * symbolRateDouble. Each set method parses a field, rounds it to the nearest register value,
 * writes the rounded value back to the text field, then writes the registers.
 */
package velnotor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

class COM_1027 extends VelnoTor_Module {
	
	/**
	 * Three-digit zero-padded address of the selected tree node, refreshed on each
	 * basicSettingsDialog call and used by every register read and write below.
	 */
	private String addressString;
	private JTextField symbolRateTextfield;
	private JTextField modulationIndexTextfield;
	private JComboBox m_ary_numberComboBox;
	private JCheckBox spectrumInversionCheckBox;
	private JCheckBox disableAfcCheckBox;
	private JTextField centerFrequencyTextfield;
	private JComboBox inputFormatComboBox;	
	
	
	/**
	 * Last values read from or parsed for the module, in symbols/s and Hz; null after a failed
	 * read, which keeps the dialog from being shown.
	 */
	private Double symbolRateDouble;
	private Double centerFrequencyDouble;
	
	
	/**
	 * Bit fields of register 08 held as strings of 0 and 1 characters, set together by getReg8 and
	 * setReg8.
	 */
	private String m_ary_number;
	private Double  modulationIndexDouble;
	private String spectrumInversion;
	private String disableAfc;
	private String inputType;
	private String outputBus;
	private String freezeMonitoring;
	
	private String messageToBeDisplayedRaw;
	private String errorDialogTitle;
	
	/**
	 * Formats with up to three decimals and no grouping; the same instance parses the text fields,
	 * so input uses the default locale's decimal separator and parsing stops at the first
	 * character it cannot use, e.g. "12abc" reads as 12.
	 */
	private DecimalFormat df = new DecimalFormat("0.###");
	
	
	
	
	
        /**
         * Sets the inherited module description; revision, option and reply port come from the
         * caller and are stored unchanged.
         */
        public COM_1027(String revision, String option, int responseCameFromPort) {
        	
        	blockID = "COM1027";
    		velnoTorDescriptiveName = "FSK/MSK/GFSK/GMSK Digital Demodulator";
    		
    		numberOfRegisters = 10;
    		numberOfStatusRegisters = 5;
    		canUpdateFirmware = true;	
    		noOfSectors = 4;
    		velnoTorPlatform = ImportantConstants.COM8000;
    		hasBasicSettings = true;
    		
    		this.revision = revision;
    		this.option = option;
    		this.responseCameFromPort = responseCameFromPort;
    		
        }
        
    public void basicSettingsDialog() {
		
		// Read again on every call, so a dialog built earlier talks to whichever node is selected
		// now.
		addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(),3);
		
		// Brand new Dialog to pop up for basic settings
		if (basicSettingsDialog == null) {
			// Built only once; hiding on close keeps the widgets and their last values for the
			// next call.
			basicSettingsDialog = new JDialog(MainFrame.mainFrame, blockID + " " + velnoTorDescriptiveName + " Basic Settings", false); //false = non modal
			basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

			JPanel mainPanel = new JPanel();
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS) );
			basicSettingsDialog.getContentPane().add(mainPanel);
			
				JPanel symbolRatePanel = new JPanel();
				symbolRatePanel.add(new JLabel("Symbol rate:"));
				symbolRateTextfield = new JTextField(10);
				symbolRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
				symbolRatePanel.add(symbolRateTextfield);
				symbolRatePanel.add(new JLabel("Symbols/s"));
				mainPanel.add(symbolRatePanel);
				
				JPanel centerFrequencyPanel = new JPanel();
				centerFrequencyPanel.add(new JLabel("Center frequency:"));
				centerFrequencyTextfield = new JTextField(9);
				centerFrequencyTextfield.setHorizontalAlignment(JTextField.RIGHT);
				centerFrequencyPanel.add(centerFrequencyTextfield);
				centerFrequencyPanel.add(new JLabel("Hz"));
				mainPanel.add(centerFrequencyPanel);
				
				
				JPanel m_ary_numberPanel = new JPanel();
				m_ary_numberPanel.add(new JLabel("M-ary number:"));
				m_ary_numberComboBox = new JComboBox();
				m_ary_numberPanel.add(m_ary_numberComboBox);
				mainPanel.add(m_ary_numberPanel);
			
					String[] m_ary_numberOptions = {
							"2-FSK (1 bit/symbol)",
							"4-FSK (2 bits/symbol)",
							"8-FSK (3 bits/symbol)"
						};
					for(int i = 0; i < m_ary_numberOptions.length; i++) {
						m_ary_numberComboBox.addItem(m_ary_numberOptions[i]);
					}

					
				JPanel modulationIndexPanel = new JPanel();
				modulationIndexPanel.add(new JLabel("Modulation index:"));
				modulationIndexTextfield = new JTextField(6);
				modulationIndexTextfield.setHorizontalAlignment(JTextField.RIGHT);
				modulationIndexPanel.add(modulationIndexTextfield);
				modulationIndexPanel.add(new JLabel("range 0.125 - 4.0"));
				mainPanel.add(modulationIndexPanel);
				
					
				JPanel checkBoxesPanel = new JPanel();
				spectrumInversionCheckBox = new JCheckBox("Spectrum inversion");
				checkBoxesPanel.add(spectrumInversionCheckBox);
				disableAfcCheckBox = new JCheckBox("disable AFC");
				checkBoxesPanel.add(disableAfcCheckBox);
				
				// The AFC box is shown but cannot be changed by the user, so setReg8 writes back
				// whatever getReg8 last read into bit 5.
				disableAfcCheckBox.setEnabled(false);
				
				mainPanel.add(checkBoxesPanel);
				

				JPanel inputFormatPanel = new JPanel();
				inputFormatPanel.add(new JLabel("Input Format:"));
				inputFormatComboBox = new JComboBox();
				inputFormatPanel.add(inputFormatComboBox);
				mainPanel.add(inputFormatPanel);
				
					String[] inputFormatOptions = {
							"2's complement input",
							"unsigned input (default)"
						};
					for(int i = 0; i < inputFormatOptions.length; i++) {
						inputFormatComboBox.addItem(inputFormatOptions[i]);
					}
					
				
				JPanel buttonPanel = new JPanel();
				buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));		
				mainPanel.add(buttonPanel);

				
				int horizButtonSize = 75;
				JButton applyButton = new JButton("Apply");
				applyButton.setPreferredSize(new Dimension(horizButtonSize,30));
				buttonPanel.add(applyButton);

				applyButton.addActionListener( new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// The shared MainFrame flag drops clicks while another button's worker
						// runs, and finished clears it, so a second Apply is ignored until the
						// first write sequence ends.
						if(MainFrame.aButtonIsAlreadyPressed == false) {
							MainFrame.aButtonIsAlreadyPressed = true;
							final SwingWorker swingWorker = new SwingWorker() {
								public Object construct() {
									// false keeps the dialog open after a successful write.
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
				
				JButton okButton = new JButton("Ok");
				okButton.setPreferredSize(new Dimension(horizButtonSize,30));
				buttonPanel.add(okButton);
				
				okButton.addActionListener( new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						if(MainFrame.aButtonIsAlreadyPressed == false) {
							MainFrame.aButtonIsAlreadyPressed = true;
							final SwingWorker swingWorker = new SwingWorker() {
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
				
				JButton advanceButton = new JButton("Advanced");
				advanceButton.setPreferredSize(new Dimension(horizButtonSize,30));
				buttonPanel.add(advanceButton);
				
				advanceButton.addActionListener( new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						if(MainFrame.aButtonIsAlreadyPressed == false) {
							MainFrame.aButtonIsAlreadyPressed = true;
							final SwingWorker swingWorker = new SwingWorker() {
								public Object construct() {						
									// Tree nodes are numbered from 1, hence the minus one; the
									// full settings dialog opens before this one is closed.
									SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode()-1].createAndShowSettingsDialog();
									closeAndDisposeBasicSettingsDialog();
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
				
				JButton cancelButton = new JButton("Cancel");
				cancelButton.setPreferredSize(new Dimension(horizButtonSize,30));
				buttonPanel.add(cancelButton);
				cancelButton.addActionListener( new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Cancel only hides; values typed but not applied stay in the fields until
						// a successful refresh overwrites them.
						basicSettingsDialog.setVisible(false);
					}
				});	
				
			basicSettingsDialog.pack();
			basicSettingsDialog.setResizable(true);
			//Center the dialog on the screen
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			// Centers using the packed size, e.g. a 400 by 300 dialog on a 1920 by 1080 screen
			// lands at 760, 390.
			int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth()) / 2);
			int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight()) / 2);
			basicSettingsDialog.setLocation(x, y);
		}	
		
		//Refresh values if and only if values are retrievable from VelnoTor
		if(refreshBasicSettingsDialog() > 0) {	
			//Set m_ary number
			if(m_ary_number.matches("00")) {
				// Register bits 1 and 0: 00, 01 and 10 map to 2-, 4- and 8-FSK; 11 or anything
				// else falls back to 2-FSK.
				m_ary_numberComboBox.setSelectedIndex(0);
			} else if(m_ary_number.matches("01")) {
				m_ary_numberComboBox.setSelectedIndex(1);
			} else if(m_ary_number.matches("10")) {
				m_ary_numberComboBox.setSelectedIndex(2);
			} else {
				m_ary_numberComboBox.setSelectedIndex(0);
			}

			//set Combo Box = "unsigned Input" if input type is "unsigned"
			if(inputType.matches("0")) {				
				inputFormatComboBox.setSelectedIndex(0); //Two's Complement Input
			} else if(inputType.matches("1")) {
				inputFormatComboBox.setSelectedIndex(1); //Unsigned Input
			} else {
				inputFormatComboBox.setSelectedIndex(1); //Unsigned Input (Default Selected)
			}

			//Set Spectrum Inversion
			if(spectrumInversion.matches("1")) {					
				spectrumInversionCheckBox.setSelected(true);
			} else {				
				spectrumInversionCheckBox.setSelected(false);
			}
			//Set Disable AFC   				
			if(disableAfc.matches("1")) {	
				disableAfcCheckBox.setSelected(true);
			} else {				
				disableAfcCheckBox.setSelected(false);
			}
			
			// Values are shown rounded to three decimals, e.g. 999999.0463 symbols/s shows as
			// 999999.046.
			symbolRateTextfield.setText(df.format(symbolRateDouble));
			centerFrequencyTextfield.setText(df.format(centerFrequencyDouble));
			modulationIndexTextfield.setText(df.format(modulationIndexDouble));
			
			// Reached only when every read succeeded; otherwise the dialog keeps its current
			// visibility.
			basicSettingsDialog.setVisible(true); // show dialog						
		}

	}
	
	/**
	 * Runs on the worker thread; hides the dialog after Ok or refocuses the first field after
	 * Apply, and does nothing more if any write step failed, since the failing set method has
	 * already shown its message.
	 */
	private void settingsExecute(boolean okWasPressed) {
		if(storeSettingInVelnoTor() > 0) { //if all values are setable
			if(okWasPressed == true) {							
				basicSettingsDialog.setVisible(false);
			} else {				
				//okWasPressed == false
				symbolRateTextfield.requestFocus(); 
			}				
		}
	}
	

	/**
	 * Returns 1 only when all nine values are non-null after fresh reads. getSymbolRate must come
	 * first: if its read failed, unboxing the null symbol rate throws inside getCenterFrequency's
	 * try and leaves the frequency null too.
	 */
	private int refreshBasicSettingsDialog () {
	
		getSymbolRate();
		getCenterFrequency();
		getModulationIndex();
		getReg8();
		
		//Some value could not be read from the VelnoTor
		if(symbolRateDouble == null || centerFrequencyDouble == null || modulationIndexDouble == null || m_ary_number == null || inputType == null ||
		spectrumInversion == null || disableAfc == null || outputBus == null || freezeMonitoring == null) { 
			return 0;
		}
		
		basicSettingsDialog.repaint();
		return 1;
	}
	
	/**
	 * Writes in a fixed order and stops at the first step that returns 0, so registers written by
	 * earlier steps keep their new values; returns 1 only if all four steps succeeded.
	 */
	private int storeSettingInVelnoTor () {
		
		int status = -1;
		
		status = setSymbolRate();
		
		if(status > 0) {
			status = setCenterFrequency(); 
			if(status > 0) {
				status = setModulationIndex();
				if(status > 0) {
					status = setReg8();
				}
			}
		}	
		return status;
	}
	
	/**
	 * Registers 02, 01 and 00 are read most significant first and concatenated into one hex
	 * number; an empty reply at any step leaves the value null.
	 */
	private void getSymbolRate() {
		symbolRateDouble = null; //refresh value
		
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "02");
		String reg = "";

		if(registerHexValue.length() != 0) {
			reg = registerHexValue;
		} else return;

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "01");
		if(registerHexValue.length() != 0) {
			reg = reg + registerHexValue;
		} else return;

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "00");
		if(registerHexValue.length() != 0) {
			reg = reg + registerHexValue;
		} else return;
		
		try {
			// A parse failure is swallowed and leaves symbolRateDouble null, which the refresh
			// check catches.
			symbolRateDouble = getRealSymbolRate(Long.parseLong(reg, 16));
		} catch (Exception e) {}
	}
	
	/**
	 * Each register step is 80e6/2^24 = 4.76837158203125 symbols/s, e.g. 0x033333 = 209715 gives
	 * about 999999.046 symbols/s.
	 */
	private double getRealSymbolRate(long regValueLong) {
// 		Symbol Rate = (fclk*N(@Register 0x000002 - != 0x000000)/(2^24).
// 		In the case of fclk = 80MHz, 
// 		Symbol rate = (80MHz*N(Reg2-0)/(2^24) = N(Reg2-0) * 4.77 symbols/s.
		return regValueLong*(80000000/Math.pow(2,24));
	}
	
	/**
	 * Registers 05, 04 and 03 form a 24-bit signed value, e.g. FCCCCD is at least 0x800000 and
	 * becomes 16567501 - 16777216 = -209715.
	 */
	private void getCenterFrequency() {
		centerFrequencyDouble = null; //refresh value
		
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "05");
		String reg = "";	

		if(registerHexValue.length() != 0) {
			reg = registerHexValue;
		} else return;

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "04");
		if(registerHexValue.length() != 0) {
			reg = reg + registerHexValue;
		} else return;

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "03");
		if(registerHexValue.length() != 0) {
			reg = reg + registerHexValue;
		} else return;


		try {
			long regLong = Long.parseLong(reg, 16);

			//The value to be put into the calculation is a 2's complement value 
			//as in nominal center frequency can be negative. (24 bit signed number)
			if(regLong >= 0x800000) {
				regLong -= 0x1000000;
			}			
			centerFrequencyDouble = getRealFrequency(regLong);
		} catch (Exception e) {}
	}	
	
	/**
	 * Registers 07 then 06 hold 256 divided by the index, e.g. 0200 = 512 gives 0.5 and 0040 = 64
	 * gives 4.0.
	 */
	private void getModulationIndex () {
		modulationIndexDouble = null; //refresh value
				
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "07");
		String reg = "";
		
		if(registerHexValue.length() != 0) {
			reg = registerHexValue;
		} else return;

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "06");
		if(registerHexValue.length() == 0) {
			return;
		}
		
		try {
			reg = reg + registerHexValue;
			modulationIndexDouble = 1/(Integer.parseInt(reg, 16)/256.0);
		} catch (Exception e) {
			modulationIndexDouble = 4.0; //fall back to the maximum modulation index
		}
	}
	
	/**
	 * Splits register 08 into its bits, string index 0 being bit 7; e.g. 00001101 gives M-ary 01,
	 * input type 1, spectrum inversion 1, output bus 0, AFC 0 and freeze 0. Bit 6 is not read. An
	 * empty reply nulls all six fields so the refresh check fails.
	 */
	private void getReg8 () {
		String reg = "";
		
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "08");
		if(registerHexValue.length() != 0) {
			reg = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
			reg = MiscUsefulMethods.zeroPadNumber(reg, 8);
			
			m_ary_number = reg.substring(6, 8);  			// bit 1 to 0
			inputType = reg.substring(5, 6);   				// bit 2
			spectrumInversion = reg.substring(4, 5);        // bit 3
			outputBus = reg.substring(3, 4);           		// bit 4
			disableAfc = reg.substring(2, 3);         		// bit 5
			freezeMonitoring = reg.substring(0, 1); 		// bit 7
		} else {
			m_ary_number = null;
			inputType = null;
			spectrumInversion = null;
			outputBus = null;
			disableAfc = null;
			freezeMonitoring = null;
		}
	}
	
	/**
	 * Inverse of setRealFrequency, scaled by the current symbol rate: at 1,000,000 symbols/s,
	 * 209715 gives about 99999.905 Hz.
	 */
	private double getRealFrequency(long regValue) {
		//Frequency = (dcm_nc_comph0*freq_symb*8)/(2^24) Hz where symbol rate = freq_symb.
		return regValue*8*symbolRateDouble/Math.pow(2,24);
	}
		
	/**
	 * Accepts 0 to 1e7 symbols/s; values above 9999995.232 are lowered to it, which rounds to
	 * register value 0x1FFFFF rather than 0x200000.
	 */
	private int setSymbolRate() {		

		try {
			symbolRateDouble = df.parse(symbolRateTextfield.getText()).doubleValue();			

			//valid symbol rate	  from 0 to 10Msps		
			if(symbolRateDouble < 0 || symbolRateDouble > 1.0E7) {
				messageToBeDisplayedRaw = "Please select a symbol rate between 0 and 10 Msymbols/s";
				errorDialogTitle = "Out of range symbol rate";
				JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);	
				symbolRateTextfield.grabFocus();
				symbolRateTextfield.selectAll();
				return 0;
			} else if (symbolRateDouble > 9999995.232) {
				symbolRateDouble = 9999995.232;	
			}
		
			// symbolRateDouble keeps the typed value while the text field shows the rounded one,
			// so the center frequency check and conversion that follow use the typed value.
			long symbolRateReg = setRealSymbolRate(symbolRateDouble);	
			symbolRateTextfield.setText(df.format(getRealSymbolRate(symbolRateReg)));	
					
			String regValue = Long.toHexString(symbolRateReg);
			// Padded to six hex digits and written low byte first: 033333 puts 33 in 00, 33 in 01
			// and 03 in 02.
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 6);
		
			ComPortAndLAN.setRegister(addressString, "00", regValue.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "01", regValue.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "02", regValue.substring(0, 2).toUpperCase());
		
			return 1;
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Please select a symbol rate between 0 and 10 Msymbols/s";
			errorDialogTitle = "Symbol rate invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);	
			symbolRateTextfield.grabFocus();
			symbolRateTextfield.selectAll();
			return 0;
		}
	}
	
	/**
	 * Example: 1,000,000 symbols/s times 2^24/80e6 = 209715.2, rounded to 209715.
	 */
	private long setRealSymbolRate(double symbolRateDouble) {		
		// Symbol Rate = (fclk*N(@Register 0x000002 - != 0x000000)/(2^24).
		// In the case of fclk = 80MHz, 
		// Symbol rate = (80MHz*N(Reg2-0)/(2^24) = N(Reg2-0) * 4.77 symbols/s.
		return Math.round(symbolRateDouble*(Math.pow(2,24)/80000000)); 
	}	
	
	/**
	 * The hard limit is just under plus or minus 4 times the symbol rate, e.g. 3,990,000 Hz at
	 * 1,000,000 symbols/s is rejected; beyond 0.4 times, such as 500,000 Hz, the user is asked to
	 * confirm.
	 */
	private int setCenterFrequency() {
		String freqString = centerFrequencyTextfield.getText(); 
	
		//if the first character is "+", discard it
		if(freqString.startsWith("+")) {
			// Strips a leading plus sign, since the parsing format has no plus prefix and would
			// reject it.
			freqString = freqString.substring(1, freqString.length());
		}	
	
		try {		
			centerFrequencyDouble = df.parse(freqString).doubleValue();		
			
			if(centerFrequencyDouble <= -3.99*symbolRateDouble || centerFrequencyDouble >= 3.99*symbolRateDouble) {
				//out of range, error
				messageToBeDisplayedRaw = "Valid nominal center frequency range is between +/- 4*symbol rate.";
				errorDialogTitle = "Invalid nominal center frequency";
				JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);	
				centerFrequencyTextfield.grabFocus();
				centerFrequencyTextfield.selectAll(); 
				return 0;
			} else if (centerFrequencyDouble < -0.4*symbolRateDouble || centerFrequencyDouble > 0.4*symbolRateDouble) {
				//warning	+/- 0.4*symbol rate 
				messageToBeDisplayedRaw = "Recommended nominal center frequency is +/- 0.4*symbol rate. Would you still like to continue?";
				errorDialogTitle = "Nominal center frequency warning";
				// Only an explicit No aborts; Yes or closing the confirm box continues with the
				// write.
				int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.YES_NO_OPTION);
				
				//YES (0), NO (1)
				if (optionDialogResponse == JOptionPane.NO_OPTION) { 
					centerFrequencyTextfield.grabFocus();
					centerFrequencyTextfield.selectAll();
					return 0;
				}
			}
		} catch (Exception e) {
			//Center frequency invalid format
			messageToBeDisplayedRaw = "Recommended nominal center frequency is +/- 0.4*symbol rate.";
			errorDialogTitle = "Center frequency invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);	
			centerFrequencyTextfield.grabFocus();
			centerFrequencyTextfield.selectAll();
			return 0;
		}
		
		//Set the Frequency onto the registers         	
		long regValueLong = setRealFrequency(centerFrequencyDouble);
		// The field is rewritten with the value the rounded register actually gives.
		centerFrequencyTextfield.setText(df.format(getRealFrequency(regValueLong)));	
	
		String regValueHex = Long.toHexString(regValueLong);
		
		//Negative values: keep only the lower 24 bits of the 2's complement value
		if(regValueHex.length() > 8) {
			regValueHex = regValueHex.substring(regValueHex.length()-6, regValueHex.length());
		} else {			
			regValueHex = MiscUsefulMethods.zeroPadNumber(regValueHex, 6);
		}
		
		// Written low byte first into 03, 04 and 05, matching the read order in
		// getCenterFrequency.
		ComPortAndLAN.setRegister(addressString, "03", regValueHex.substring(4, 6).toUpperCase());
		ComPortAndLAN.setRegister(addressString, "04", regValueHex.substring(2, 4).toUpperCase());
		ComPortAndLAN.setRegister(addressString, "05", regValueHex.substring(0, 2).toUpperCase());
		
		return 1;		
	}
	
	/**
	 * Rounds freq times 2^24 over 8 times the symbol rate, e.g. 100,000 Hz at 1,000,000 symbols/s
	 * gives 209715.2, rounded to 209715; a zero symbol rate gives 0.
	 */
	private long setRealFrequency(double freqValue) {
		// Nominal Center Frequency = (dcm_nc_comph0*freq_symb*8)/(2^24) Hz

		//Symbol Rate must not be zero to avoid NaN
		double regDouble;
		if(symbolRateDouble != 0) {
			regDouble = (freqValue*Math.pow(2,24))/(8*symbolRateDouble);
		} else {
			regDouble = 0;
		} 
		
		return Math.round(regDouble); 
	}
	
	/**
	 * Accepts 0.124 to 4.1 and stores round(256 divided by the index) as four hex digits, e.g. 0.5
	 * gives 0200, with 00 in 06 and 02 in 07. 4.1 gives 62.44, rounded to 62, so the field then
	 * shows 4.129.
	 */
	private int setModulationIndex() {
		
		try {
			modulationIndexDouble = df.parse(modulationIndexTextfield.getText()).doubleValue();
			
			//The inverse of the modulation index is stored in units of 2^(-8)
			if(modulationIndexDouble < 0.125-0.001 || modulationIndexDouble > 4.1) {
				messageToBeDisplayedRaw = "Please select a modulation index in the range 0.125 - 4.0";
				errorDialogTitle = "Out of range modulation index";
				JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);	
				modulationIndexTextfield.grabFocus();
				modulationIndexTextfield.selectAll();
				return 0;
			} 		
			
			//calculation start
			double modulationIndexInv = 1/modulationIndexDouble;			
			long  modulationIndexReg = Math.round(modulationIndexInv * 256);	
			modulationIndexTextfield.setText(df.format(1/(modulationIndexReg/256.0)));	
			
			String regValue = Long.toHexString(modulationIndexReg);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 4);
		
			ComPortAndLAN.setRegister(addressString, "06", regValue.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "07", regValue.substring(0, 2).toUpperCase());
		
			return 1;
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Please select a modulation index in the range 0.125 - 4.0";
			errorDialogTitle = "Modulation index Error";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);	
			modulationIndexTextfield.grabFocus();
			modulationIndexTextfield.selectAll();
			return 0;
		}
	}
	
	/**
	 * Builds register 08 from the widgets as eight bits, bit 7 first: freeze, a fixed 0 for bit 6,
	 * AFC, output bus, inversion, input type and the two M-ary bits. For example 4-FSK, unsigned
	 * input, inversion on and AFC off gives 00001101, written as 0D once padded to two hex digits.
	 */
	private int setReg8 () {
		//Method to generate register value from dialog content and store

		//set m_ary number
		int index = m_ary_numberComboBox.getSelectedIndex();				
		if(index == 0) {
			m_ary_number = "00";
		} else if(index == 1) {
			m_ary_number = "01";
		} else {
			// Any index other than 0 or 1 selects 8-FSK, code 10.
			m_ary_number = "10";
		}

		//Set Input Type
		index = inputFormatComboBox.getSelectedIndex();
		if(index == 0) {
			//input type = 0 is two's complement
			inputType = "0";
		} else {
			//input type = 1 is unsigned
			inputType = "1";
		}
				
		//Set Spectrum Inversion    		
		if(spectrumInversionCheckBox.isSelected()) { 					
			spectrumInversion = "1";
		} else {
			spectrumInversion = "0";
		}
		
		//Set Disable AFC   				
		if(disableAfcCheckBox.isSelected()) { 					
			disableAfc = "1";
		} else { 	
			disableAfc = "0";
		}
		
		//Output bus and freeze monitoring are always 0
		outputBus = "0";
		freezeMonitoring = "0";

		//Set the register value to the hardware
		String regValue = "";
		try {
			regValue = freezeMonitoring + "0" + disableAfc + outputBus + spectrumInversion + inputType + m_ary_number;
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			ComPortAndLAN.setRegister(addressString, "08", regValue);		
			return 1;
		} catch (Exception e) {return 0;}			
	}
	
	
	
}
