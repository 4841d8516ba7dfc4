/*
 * Provides the basic settings dialog for a digital modulator module and moves its values between
 * Swing controls and device registers through ComPortAndLAN. basicSettingsDialog builds the dialog
 * once. On every call it reads registers 00 through 10 via the get methods into shared fields,
 * copies them into the controls, and shows the dialog only if every read succeeded. Apply and Ok
 * run settingsExecute, which calls the set methods in a fixed order. Each set method parses its
 * control, validates it, rounds it to the register step, writes the rounded text back and sends
 * the bytes. Frequency and rate conversions assume an 80 MHz reference and 2^24 steps.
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
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The shared fields hold the last values read from the device or about to be written to it, and
 * both the read and write paths reuse them.
 */
class COM_1028 extends VelnoTor_Module
{
	/**
	 * The three-digit, zero-padded node address is taken from the tree selection each time the
	 * dialog opens, and every register query and write in this class uses it.
	 */
	private String addressString;
	private JTextField symbolRateTextfield, modulationIndexTextfield;
	private JComboBox modulationComboBox, m_ary_numberComboBox;
	private JTextField amplitudeTextfield, centerFrequencyTextfield; 
	private JComboBox testModeComboBox, outputComboBox;
    /**
     * A null here means the last read of the matching registers failed, which
     * refreshBasicSettingsDialog checks.
     */
    private Double symbolRateDouble, centerFrequencyDouble, signalAmplitudeDouble; 
    /**
     * These bit strings are cut from registers 09 and 10, for example modulation "010" or
     * m_ary_number "01", and are rebuilt from the combo boxes before writing.
     */
    private String modulation, m_ary_number, intExtClock;
    private Double modulationIndexDouble; 
    private String testMode;
    private String outputType;
	private String inputBus;
    private String messageToBeDisplayedRaw, errorDialogTitle;
	/**
	 * The pattern 0.### shows at most three decimals without grouping. It both formats values and
	 * parses user input, so the decimal separator follows the default locale.
	 */
	private DecimalFormat df = new DecimalFormat("0.###");
    
	/**
	 * Fills in the descriptor fields inherited from VelnoTor_Module and passes revision, option
	 * and port through from the caller unchanged.
	 */
	public COM_1028(String revision_in, String option_in, int responseCameFromPort_in)
	{
		//constructor
		blockID = "COM1028";
		velnoTorDescriptiveName = "FSK/GFSK/MSK/GMSK Digital Modulator";
		numberOfRegisters = 12;
		numberOfStatusRegisters = 0;
		canUpdateFirmware = true;
		noOfSectors = 4;
		velnoTorPlatform = ImportantConstants.COM8000;
		hasBasicSettings = true;
		revision = revision_in;
		option = option_in;
		responseCameFromPort = responseCameFromPort_in;
		}
	
	/**
	 * Controls are created only while the dialog field is null, so later calls reuse them, refresh
	 * them from the device and show the dialog again.
	 */
	public void basicSettingsDialog()
    {
		// This is recomputed on every call before any register access, so a reused dialog still
		// talks to the node selected now.
		addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(),3);
		if(basicSettingsDialog==null)
        {
        	basicSettingsDialog = new JDialog(MainFrame.mainFrame,blockID +" "+velnoTorDescriptiveName +" Basic Settings",false);
        	// Hiding instead of disposing keeps the dialog and its controls alive for the null
        	// check above on the next call.
        	basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        	JPanel mainPanel =  new JPanel();
        	mainPanel.setLayout(new BoxLayout(mainPanel,BoxLayout.Y_AXIS));
        	basicSettingsDialog.getContentPane().add(mainPanel);
    
            //symbol rate
        	JPanel symbolRatePanel = new JPanel();
        	symbolRatePanel.add(new JLabel("Symbol rate:"));
        	symbolRateTextfield = new JTextField(10);
        	symbolRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
        	symbolRatePanel.add(symbolRateTextfield);
        	symbolRatePanel.add(new JLabel("Symbols/s"));
        	mainPanel.add(symbolRatePanel);
        	        	        	
            //center frequency
        	JPanel centerFrequencyPanel = new JPanel();
        	centerFrequencyPanel.add(new JLabel("Center frequency:"));
        	centerFrequencyTextfield = new JTextField(9);
        	centerFrequencyTextfield.setHorizontalAlignment(JTextField.RIGHT);
        	centerFrequencyPanel.add(centerFrequencyTextfield);
        	centerFrequencyPanel.add(new JLabel("Hz"));
        	mainPanel.add(centerFrequencyPanel);
        	
            //signal amplitude
        	JPanel amplitudePanel = new JPanel();
        	amplitudePanel.add(new JLabel("Signal amplitude:"));
        	amplitudeTextfield = new JTextField(4);
        	amplitudeTextfield.setHorizontalAlignment(JTextField.RIGHT);
        	amplitudePanel.add(amplitudeTextfield);
        	amplitudePanel.add(new JLabel("range 0 - 255"));
        	mainPanel.add(amplitudePanel);
            
            // modulation
        	JPanel modulationPanel = new JPanel();
        	modulationPanel.add(new JLabel("Modulation:"));
        	modulationComboBox = new JComboBox();
        	modulationPanel.add(modulationComboBox);
        	mainPanel.add(modulationPanel);
        	// Item order matters because the index, not the text, maps to the three-bit modulation
        	// code in setReg9 and in the refresh below.
        	String[] modulationOptions = {"FSK","MSK","GFSK","GMSK"};
        	for(int i = 0; i< modulationOptions.length; i++)
        	{
        		modulationComboBox.addItem(modulationOptions[i]);
        	}
        	// Items are added before this listener is registered, and modulationIndexTextfield is
        	// only created further down, so the listener must not fire during construction.
        	modulationComboBox.addActionListener(new ActionListener()
        	{
        		public void actionPerformed(ActionEvent e)
    			{
                    // Indices 1 and 3 lock the modulation index at 0.5 and disable editing.
                    // Indices 0 and 2 re-enable the field and keep its current text.
                    if(modulationComboBox.getSelectedIndex() == 0)
                    {
                    	modulationIndexTextfield.setEnabled(true);
                    }
                    else if(modulationComboBox.getSelectedIndex() == 1)
                    {
                    	modulationIndexDouble = 0.5;
                    	modulationIndexTextfield.setText(df.format(modulationIndexDouble));
                    	modulationIndexTextfield.setEnabled(false);
                    }
                    else if(modulationComboBox.getSelectedIndex() == 2)
                    {
                    	modulationIndexTextfield.setEnabled(true);
                    }
                    else if(modulationComboBox.getSelectedIndex() == 3)
                    {
                    	modulationIndexDouble = 0.5;
                    	modulationIndexTextfield.setText(df.format(modulationIndexDouble));
                    	modulationIndexTextfield.setEnabled(false);
                    }
    			}
        	});

        	// m-ary number
        	JPanel m_ary_numberPanel = new JPanel();
        	m_ary_numberPanel.add(new JLabel("M-ary number:"));
        	m_ary_numberComboBox = new JComboBox();
        	m_ary_numberPanel.add(m_ary_numberComboBox);
        	mainPanel.add(m_ary_numberPanel);
        	// Indices 0, 1 and 2 map to the two-bit codes 00, 01 and 10 in register 09.
        	String[] m_ary_numberOptions = {"2-FSK (1 bit/symbol)","4-FSK (2 bits/symbol)","8-FSK (3 bits/symbol)"};
        	for(int i = 0; i< m_ary_numberOptions.length; i++)
        	{
        		m_ary_numberComboBox.addItem(m_ary_numberOptions[i]);
        	}

        	// modulation index
        	JPanel modulationIndexPanel = new JPanel();
        	modulationIndexPanel.add(new JLabel("Modulation index:"));
        	modulationIndexTextfield = new JTextField(6);
        	modulationIndexTextfield.setHorizontalAlignment(JTextField.RIGHT);
        	modulationIndexPanel.add(modulationIndexTextfield);
        	modulationIndexPanel.add(new JLabel("range 0 - 7.9"));
        	mainPanel.add(modulationIndexPanel);
      
            // Test mode
        	JPanel testModePanel = new JPanel();
        	testModePanel.add(new JLabel("Test mode:"));
        	testModeComboBox = new JComboBox();
        	testModePanel.add(testModeComboBox);
        	mainPanel.add(testModePanel);
        	// Index 0 maps to test code 00 with clock bit 1, while indices 1 and 2 map to 01 and
        	// 10 with clock bit 0.
        	String[] testModeOptions = {"test mode disabled","internal PRBS-11 test sequence","unmodulated carrier"};
        	for(int i = 0; i< testModeOptions.length; i++)
        	{
        		testModeComboBox.addItem(testModeOptions[i]);
        	}
            
            // Output
        	JPanel outputPanel = new JPanel();
        	outputPanel.add(new JLabel("Output:"));
        	outputComboBox = new JComboBox();
        	outputPanel.add(outputComboBox);
        	mainPanel.add(outputPanel);
        	// Index 0 writes output code 01 and index 1 writes 10, the only two codes setReg10
        	// produces.
        	String[] outputOptions = {"to most ComBlocks, format unsigned","to COM-4004, format 2's complement"};
        	for(int i = 0; i< outputOptions.length; i++)
        	{
        		outputComboBox.addItem(outputOptions[i]);
        	}

        	// buttons
        	JPanel buttonPanel = new JPanel();
        	buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,10,10));
        	mainPanel.add(buttonPanel);
        	int horizButtonSize = 75;
        	
        	// apply button
        	JButton applyButton  = new JButton("Apply");
        	applyButton.setPreferredSize(new Dimension(horizButtonSize,30));
        	buttonPanel.add(applyButton);
        	applyButton.addActionListener(new ActionListener()
        	    	{public void actionPerformed(ActionEvent e)
    					{
        			 		// MainFrame's static flag is shared by every guarded button here, and
        			 		// a click while it is set does nothing. It is set before the worker
        			 		// starts and cleared in finished.
        			 		if(!MainFrame.aButtonIsAlreadyPressed)
        			 		{
        						MainFrame.aButtonIsAlreadyPressed = true;
        			 			SwingWorker swingWorker = new SwingWorker()
								{
        			 				public Object construct()
        			 				{
        			 			 		// Passing false keeps the dialog open after a successful
        			 			 		// write.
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
            
        	// Ok button
        	JButton okButton  = new JButton("Ok");
    		okButton.setPreferredSize(new Dimension(horizButtonSize,30));
    		buttonPanel.add(okButton);
    		okButton.addActionListener(new ActionListener()
    	    	{public void actionPerformed(ActionEvent e)
					{
    			 		if(!MainFrame.aButtonIsAlreadyPressed)
    			 		{
    						MainFrame.aButtonIsAlreadyPressed = true;
    			 			SwingWorker swingWorker = new SwingWorker()
							{
    			 				public Object construct()
    			 				{
    			 			 		// Passing true hides the dialog once every register write has
    			 			 		// succeeded.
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
			
    		// advance button
    		JButton advanceButton  = new JButton("Advanced");
    		advanceButton.setPreferredSize(new Dimension(horizButtonSize,30));
    		buttonPanel.add(advanceButton);
    		advanceButton.addActionListener(new ActionListener()
	    	    	{public void actionPerformed(ActionEvent e)
    					{
        			 		if(!MainFrame.aButtonIsAlreadyPressed)
        			 		{
        						MainFrame.aButtonIsAlreadyPressed = true;
        			 			SwingWorker swingWorker = new SwingWorker()
								{
        			 				public Object construct()
        			 				{
    		    						// Opens the full settings dialog of the selected node and
    		    						// then closes this one. Edits still pending in this dialog
    		    						// are not written.
    		    						SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode()-1].createAndShowSettingsDialog();
        		    					closeAndDisposeBasicSettingsDialog();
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
    		
    		// cancel button
    		JButton cancelButton  = new JButton("Cancel");
        	cancelButton.setPreferredSize(new Dimension(horizButtonSize,30));
        	buttonPanel.add(cancelButton);
        	cancelButton.addActionListener(new ActionListener()
	    		{public void actionPerformed(ActionEvent e)
    				{
    					// Hides the dialog without writing anything. The edits survive only until
    					// the next call, which overwrites them with values read back from the
    					// device.
    					basicSettingsDialog.setVisible(false);
    				}
    		});
        	basicSettingsDialog.pack();
        	basicSettingsDialog.setResizable(true);
        	
        	// placing the dialog in the centre of screen
        	Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        	// Centring uses the packed size, so this must come after pack(). For example, a
        	// 1920-wide screen and a 400-wide dialog give x = 760.
        	int x = (int)((d.getWidth() - basicSettingsDialog.getWidth()) / 2);
        	int y = (int)((d.getHeight() - basicSettingsDialog.getHeight()) / 2);
        	basicSettingsDialog.setLocation(x,y); 
        }
        // The dialog is shown only if every register read succeeded. Codes outside the listed ones
        // fall back to index 0. The clock bit read from register 10 is replaced here by the value
        // the test mode implies.
        if(refreshBasicSettingsDialog()>0)
        {
    		// modulation
    		if(modulation.matches("000")){modulationComboBox.setSelectedIndex(0);}
    		else if(modulation.matches("001")){modulationComboBox.setSelectedIndex(1);}
    		else if(modulation.matches("010")){modulationComboBox.setSelectedIndex(2);}
    		else if(modulation.matches("011")){modulationComboBox.setSelectedIndex(3);}
    		else modulationComboBox.setSelectedIndex(0);
    		
    		// m-ary number
    		if(m_ary_number.matches("00")){m_ary_numberComboBox.setSelectedIndex(0);}
    		else if(m_ary_number.matches("01")){m_ary_numberComboBox.setSelectedIndex(1);}
    		else if(m_ary_number.matches("10")){m_ary_numberComboBox.setSelectedIndex(2);}
    		else m_ary_numberComboBox.setSelectedIndex(0);
    		
    		// Test mode
    		if(testMode.matches("00")){testModeComboBox.setSelectedIndex(0); intExtClock = "1";}
    		else if(testMode.matches("01")){testModeComboBox.setSelectedIndex(1); intExtClock = "0";}
    		else if(testMode.matches("10")){testModeComboBox.setSelectedIndex(2); intExtClock = "0";}
    		else {testModeComboBox.setSelectedIndex(0); intExtClock = "1";}
    		
    		// Output
    		if(outputType.matches("01")){outputComboBox.setSelectedIndex(0);}
    		else if(outputType.matches("10")){outputComboBox.setSelectedIndex(1);}
    		else outputComboBox.setSelectedIndex(0);
    		
    		// values
    		symbolRateTextfield.setText(df.format(symbolRateDouble));
    		centerFrequencyTextfield.setText(df.format(centerFrequencyDouble));
    		// The amplitude is shown as a whole number because register 06 holds an integer from 0
    		// to 255.
    		amplitudeTextfield.setText(df.format(Math.round(signalAmplitudeDouble)));
    		// This is filled after the modulation combo is set, so the value read from registers
    		// 07 and 08 replaces any 0.5 the combo listener may have written.
    		modulationIndexTextfield.setText(df.format(modulationIndexDouble));
    		
    		basicSettingsDialog.setVisible(true);
    	}
    }
    /**
     * On a failed step the dialog stays open with the offending field selected by its set method.
     * On success, Ok hides the dialog and Apply returns focus to the first field.
     */
    private void settingsExecute(boolean okWasPressed)
    {
		if(storeSettingInVelnoTor()>0)
		{
			if(okWasPressed)
			{
				basicSettingsDialog.setVisible(false);
			}
			else
			{
				symbolRateTextfield.requestFocus();
			}
		}
    }

    /**
     * The getters set their fields to null when a read or parse fails, so no stale value survives.
     * The non-short-circuit | tests every field, and any null returns 0; success returns 1.
     */
    private int refreshBasicSettingsDialog()
    {
    	getSymbolRate();
    	getCenterFrequency();
    	getSignalAmplitude();
    	getModulationIndex();
    	getReg9();
    	getReg10();
    	// abort if any of the registers could not be read
    	if( symbolRateDouble ==null | centerFrequencyDouble ==null | signalAmplitudeDouble ==null |
    		modulationIndexDouble ==null | modulation ==null | m_ary_number ==null | testMode ==null |
    		outputType ==null | intExtClock ==null | inputBus ==null )
    	{
    		return 0;
    	}

    	basicSettingsDialog.repaint();
		return 1;
    }

    /**
     * Writes in the fixed order symbol rate, center frequency, amplitude, modulation index,
     * register 09, register 10. It stops at the first step that returns a non-positive value, so
     * registers written by earlier steps keep their new values, and it returns the last status
     * reached.
     */
    private int storeSettingInVelnoTor()
    {
		int status = -1;
		status = setSymbolRate();
		if(status > 0)
		{
			status = setCenterFrequency();
			if(status > 0)
			{
				status = setSignalAmplitude();
				if(status > 0)
				{
					status = setModulationIndex();
					if(status > 0)
					{
						status = setReg9();
						if(status > 0)
						{
				    		status = setReg10();
							return status;
						} else {return status;}
					}
					else {return status;}
				}
				else {return status;}
			}
			else{return status;}
		}
		else{return status;}
	}

	/**
	 * Reads the 24-bit rate word most significant first, from register 02 down to 00, and
	 * concatenates the hex replies. For example, "03", "33", "33" gives 0x033333 = 209715, about
	 * 999999.046 symbols/s. An empty reply stops the reads and leaves the field null.
	 */
	private void getSymbolRate()
	{
		symbolRateDouble = null;
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "02");
		if(registerHexValue.length() != 0)
		{
			String reg = registerHexValue;
			registerHexValue = ComPortAndLAN.queryRegister(addressString, "01");
			if(registerHexValue.length() != 0)
			{
				reg = reg + registerHexValue;
				registerHexValue = ComPortAndLAN.queryRegister(addressString, "00");
				if(registerHexValue.length() != 0)
				{
					reg = reg + registerHexValue;
					try
					{
					    // A reply that is not hex makes parseLong throw, and the field then stays
					    // null.
					    symbolRateDouble = getRealSymbolRate(Long.parseLong(reg,16));
                    }
					catch (Exception e){return;}
				}
			}
		}
	}

	/**
	 * One register step is 80e6 / 2^24 ≈ 4.768 symbols/s, so the rate is regValue times that step.
	 */
	private double getRealSymbolRate(long regValue)
	{
		// assume a 80MHz reference clock
		return (regValue)*(80000000.0/(Math.pow(2,24)));
	}
    
    /**
     * Reads registers 05, 04 and 03 as one 24-bit word, most significant first, and leaves the
     * field null if any reply is empty or unparsable.
     */
    private void getCenterFrequency()
    {
		centerFrequencyDouble = null;
        String registerHexValue = ComPortAndLAN.queryRegister(addressString, "05");
        if(registerHexValue.length() != 0)
        {
            String reg = registerHexValue;
            registerHexValue = ComPortAndLAN.queryRegister(addressString, "04");
            if(registerHexValue.length() != 0)
            {
                reg = reg + registerHexValue;
                registerHexValue = ComPortAndLAN.queryRegister(addressString, "03");
                if(registerHexValue.length() != 0)
                {
                    reg = reg + registerHexValue;
                    try
					{
						// 24-bit two's complement value
						long regLong = Long.parseLong(reg,16);
                    	// Values with the top bit set are negative. For example, 0xFCCCCD =
                    	// 16567501 minus 0x1000000 gives -209715, which getRealFrequency turns
                    	// into about -999999.046 Hz.
                    	if(regLong >= 0x800000)
						{
                    		regLong = regLong - 0x1000000;
						}
						centerFrequencyDouble = getRealFrequency(regLong);
                    }
					catch (Exception e){return;}
                }
            }
        }
    }
    
    /**
     * Register 06 holds the amplitude directly as one unsigned byte.
     */
    private void getSignalAmplitude()
    {
		signalAmplitudeDouble = null;
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "06");
		if(registerHexValue.length() != 0)
        {
			try
			{
				signalAmplitudeDouble = (double)(Integer.parseInt(registerHexValue,16));
            }
			catch (Exception e){return;}
        }
    }

	/**
	 * Reads the index as 16-bit fixed point with eight fraction bits, with register 08 as the high
	 * byte and 07 as the low. For example, "00" and "80" give 128/256 = 0.5.
	 */
	private void getModulationIndex()
	{
		modulationIndexDouble = null;
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "08");
		if(registerHexValue.length() != 0)
		{
			String reg = registerHexValue;
			registerHexValue = ComPortAndLAN.queryRegister(addressString, "07");
			if(registerHexValue.length() != 0)
			{
				try
				{
					reg = reg + registerHexValue;
					modulationIndexDouble = (double)(Integer.parseInt(reg,16))/256;
                }
				catch (Exception e){return;}
			}
		}
	}
	
    /**
     * The reply becomes an eight-character bit string indexed from the left. Characters 1 to 3 are
     * the modulation code and the last two the M-ary code, while the rest are ignored; an empty
     * reply sets both to null.
     */
    private void getReg9()
    {
		String reg9 = "";
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "09");
		if(registerHexValue.length() != 0)
		{
			reg9 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
			reg9 = MiscUsefulMethods.zeroPadNumber(reg9,8);
			m_ary_number = reg9.substring(6,8);
			modulation = reg9.substring(1,4);
        }
		else
		{
			m_ary_number = null;
			modulation = null;
		}
	}
    
    /**
     * Splits register 10 into one input-bus character, two test-mode characters at positions 2 and
     * 3, two output characters at 5 and 6, and the clock character at 7, leaving characters 1 and
     * 4 unused. A failed read sets all four to null.
     */
    private void getReg10()
	{
		String reg = "";
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "10");
		if(registerHexValue.length() != 0)
		{
			reg = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
			reg = MiscUsefulMethods.zeroPadNumber(reg,8);
			inputBus = reg.substring(0,1);
			testMode = reg.substring(2,4);
			outputType = reg.substring(5,7);
			intExtClock = reg.substring(7,8);
        }
		else
		{
			inputBus = null;
			testMode = null;
			outputType = null;
			intExtClock = null;
		}
	}
	
    /**
     * Uses the same 80e6 / 2^24 step as the symbol rate, applied to a signed value.
     */
    private double getRealFrequency(long regValue)
    {
		// assume a 80MHz reference clock
		return (regValue)*(80000000.0/(Math.pow(2,24)));
	}

	/**
	 * Returns 1 after the three writes, or 0 after showing an error. Both a parse failure and
	 * out-of-range input leave the device unchanged.
	 */
	private int setSymbolRate()
    {
		try // to test whether the value can be parsed to double 
		{
			// NumberFormat.parse reads only a leading number, so "1000abc" is taken as 1000. Text
			// with no leading number throws and lands in the catch below.
			symbolRateDouble =  df.parse(symbolRateTextfield.getText()).doubleValue();
			// check for out of range
			if((symbolRateDouble < 0)|(symbolRateDouble > 10000000))
			{
				messageToBeDisplayedRaw = "Please select a symbol rate between 0 and 10 Msymbols/s";
				errorDialogTitle = "Out of range symbol rate";
				JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
				symbolRateTextfield.grabFocus();
				symbolRateTextfield.selectAll();
				return 0;
			}
			// limit the symbol rate to the maximum the register can represent
			if(symbolRateDouble > 9999995.232) {symbolRateDouble = 9999995.232;}

			// The clamp value 9999995.232 is 2097151 × 80e6 / 2^24, one step below 10e6, so any
			// accepted input gives at most 0x1FFFFF. For example, 1000000 × 2^24 / 80e6 =
			// 209715.2, which rounds to 209715.
			long symbolRateReg = setRealSymbolRate(symbolRateDouble);
			// The field is rewritten with the rate the rounded register value really produces, for
			// example 999999.046 for an input of 1000000.
			symbolRateTextfield.setText(df.format(getRealSymbolRate(symbolRateReg)));
    		String regValue = Long.toHexString(symbolRateReg);
	        regValue = MiscUsefulMethods.zeroPadNumber(regValue,6);
	        // Sends the low byte first, so "033333" writes 33 to register 00, 33 to 01 and 03 to
	        // 02.
	        ComPortAndLAN.setRegister(addressString, "00", regValue.substring(4, 6).toUpperCase());
	        ComPortAndLAN.setRegister(addressString, "01", regValue.substring(2, 4).toUpperCase());
	        ComPortAndLAN.setRegister(addressString, "02", regValue.substring(0, 2).toUpperCase());
			return 1;
		}
		catch(Exception e)
		{
			messageToBeDisplayedRaw = "Please select a symbol rate between 0 and 10 Msymbols/s";
			errorDialogTitle = "Symbol rate  Error";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			symbolRateTextfield.grabFocus();
			symbolRateTextfield.selectAll();
		}
		return 0;
    }

	/**
	 * Inverse of getRealSymbolRate, rounded to the nearest step.
	 */
	private long setRealSymbolRate(double symbolRateDouble)
    {
		double regDouble = symbolRateDouble*(Math.pow(2,24)/80000000.0);
		return Math.round(regDouble);
    }

    /**
     * Accepts up to ±10 MHz silently, asks for confirmation between 10 and 20 MHz, and rejects ±20
     * MHz or beyond. The register write after the try runs only when no check returned early.
     */
    private int setCenterFrequency()
    {
    	long regValueLong;
    	String regValueHex;
    	String freqString = centerFrequencyTextfield.getText();
    	// Strips one leading plus sign, which parsing with this pattern would otherwise reject.
    	if(freqString.startsWith("+"))
    	{
    		freqString = freqString.substring(1,freqString.length());
    	}
		try // to test whether the value can be parsed to double 
		{
			centerFrequencyDouble =  df.parse(freqString).doubleValue();
			// allow you to set frequency beyond 10MHz, but give a warning
			if((centerFrequencyDouble < -10000000) | (centerFrequencyDouble > 10000000))
			{
				messageToBeDisplayedRaw = "Recommended output center frequency is +/- 10MHz. Would you still like to continue?";
				errorDialogTitle = "Output center frequency warning";
				int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.YES_NO_OPTION);
	    		// Only an explicit No aborts, while Yes or closing the prompt continues to the
	    		// hard limit check.
	    		if(optionDialogResponse == JOptionPane.NO_OPTION)
	    		{
    				centerFrequencyTextfield.grabFocus();
    				centerFrequencyTextfield.selectAll();
    				return 0;
    			}
			}
			// reject frequencies outside the valid range
			if((centerFrequencyDouble <=-20000000) | (centerFrequencyDouble >= 20000000))
			{
				messageToBeDisplayedRaw = "Valid frequency range is between -20MHz - +20MHz.";
				errorDialogTitle = "Frequency selection out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
				centerFrequencyTextfield.grabFocus();
				centerFrequencyTextfield.selectAll();
				return 0;
			}
		}
		catch(Exception e)
		{
			messageToBeDisplayedRaw = "Recommended output center frequency is +/- 10MHz.";
			errorDialogTitle = "Number format exception";
			// provide warning that number is not compatible
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			centerFrequencyTextfield.grabFocus();
			centerFrequencyTextfield.selectAll();
			return 0;
		}

		// For example, -1000000 Hz gives -209715.2, which rounds to -209715.
		regValueLong = setRealFrequency(centerFrequencyDouble);
		centerFrequencyTextfield.setText(df.format(getRealFrequency(regValueLong)));
		regValueHex = Long.toHexString(regValueLong);
		// Negative longs print as sixteen hex digits, so keeping the last six preserves the 24-bit
		// two's complement form, e.g. fffffffffffccccd becomes fccccd. Positive values below 20
		// MHz need at most six digits and are padded instead.
		if(regValueHex.length()>8)
        {
			regValueHex = regValueHex.substring(regValueHex.length()-6,regValueHex.length());
        }
		else
        {
			regValueHex = MiscUsefulMethods.zeroPadNumber(regValueHex,6);
        }
		
		// Uses the same low-byte-first order as the symbol rate, so FCCCCD writes CD to 03, CC to
		// 04 and FC to 05.
		ComPortAndLAN.setRegister(addressString, "03", regValueHex.substring(4, 6).toUpperCase());
		ComPortAndLAN.setRegister(addressString, "04", regValueHex.substring(2, 4).toUpperCase());
		ComPortAndLAN.setRegister(addressString, "05", regValueHex.substring(0, 2).toUpperCase());
		return 1;
    }

    /**
     * Inverse of getRealFrequency, rounded to the nearest of the 2^24 steps per 80 MHz.
     */
    private long setRealFrequency(double freqValue)
    {
		double regDouble = freqValue*Math.pow(2,24)/80000000.0;
		return Math.round(regDouble);
    }
    
    /**
     * Returns 1 after writing register 06. An out-of-range value shows an error and falls through
     * to return 0 without writing.
     */
    private int setSignalAmplitude()
    {
		//check value
		try // to test whether the value can be parsed to a double
		{
			signalAmplitudeDouble = df.parse(amplitudeTextfield.getText()).doubleValue();
			if((signalAmplitudeDouble < 0) | (signalAmplitudeDouble > 255))
			{
				messageToBeDisplayedRaw = "Please select a signal amplitude in the range 0 - 255";
				errorDialogTitle = "Out of range signal amplitude";
				JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
				amplitudeTextfield.grabFocus();
				amplitudeTextfield.selectAll();
			}
			else
			{
				// round to the integer value that the internal register is set to
				long Reg = Math.round(signalAmplitudeDouble);
				// For example, 127.6 rounds to 128, is shown as 128 and is sent as 80.
				amplitudeTextfield.setText(df.format(Reg));
				// send new value 
    			String regValue = Long.toHexString(Reg);
		        regValue = MiscUsefulMethods.zeroPadNumber(regValue,2);
		        ComPortAndLAN.setRegister(addressString, "06", regValue.substring(0, 2).toUpperCase());
				return 1;
			}
		}
		catch(Exception e)
		{
			messageToBeDisplayedRaw = "Please select a signal amplitude in the range 0 - 255";
			errorDialogTitle = "Signal Amplitude Error";
			// provide warning that value is incorrect
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			amplitudeTextfield.grabFocus();
			amplitudeTextfield.selectAll();
		}
    	return 0;
    }
    
    /**
     * Stores round(index × 256) across registers 07 (low byte) and 08 (high byte). Out-of-range
     * input shows an error and falls through to return 0 without writing.
     */
    private int setModulationIndex()
    {	// max phase deviation = modulationIndex *PI 
		//check value
		try // to test whether the value can be parsed to a double
		{
			modulationIndexDouble = df.parse(modulationIndexTextfield.getText()).doubleValue();
			if((modulationIndexDouble < 0) | (modulationIndexDouble > 7.9))
			{
				messageToBeDisplayedRaw = "Please select a modulation index in the range 0 - 7.9";
				errorDialogTitle = "Out of range modulation index";
				JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
				modulationIndexTextfield.grabFocus();
				modulationIndexTextfield.selectAll();
			}
			else
			{
				// round to the 1/256 step that the internal register is set to
				long Reg = Math.round(modulationIndexDouble * 256);
				// For example, 7.9 × 256 = 2022.4 becomes 2022 (07E6 hex), and the field shows
				// 7.898 because 2022/256 = 7.8984375.
				modulationIndexTextfield.setText(df.format(Reg/256.0));
				// send new value 
    			String regValue = Long.toHexString(Reg);
		        regValue = MiscUsefulMethods.zeroPadNumber(regValue,4);
		        // For 07E6 this sends E6 to register 07 and 07 to register 08.
		        ComPortAndLAN.setRegister(addressString, "07", regValue.substring(2, 4).toUpperCase());
		        ComPortAndLAN.setRegister(addressString, "08", regValue.substring(0, 2).toUpperCase());
				return 1;
			}
		}
		catch(Exception e)
		{
			messageToBeDisplayedRaw = "Please select a modulation index in the range 0 - 7.9";
			errorDialogTitle = "Modulation index Error";
			// provide warning that value is incorrect
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			modulationIndexTextfield.grabFocus();
			modulationIndexTextfield.selectAll();
		}
    	return 0;
    }
    
	/**
	 * Index 3 and any unexpected index both map to 011, and m-ary index 2 or any other maps to 10.
	 */
	private int setReg9()
    {
    	int index = modulationComboBox.getSelectedIndex();
    	if(index == 0){modulation = "000";}
    	else if(index == 1){modulation = "001";}
    	else if(index == 2){modulation = "010";}
    	else {modulation = "011";}
    	
    	index = m_ary_numberComboBox.getSelectedIndex();
    	if(index == 0){m_ary_number = "00";}
    	else if(index == 1){m_ary_number = "01";}
    	else {m_ary_number = "10";}
    	
    	try
        {
    		// The eight bits are a zero, three modulation bits, two zeros and two M-ary bits,
    		// matching the positions getReg9 reads. For example, GFSK with 4-FSK gives 00100001.
    		String regValue = "0"+modulation+"00"+m_ary_number;
	   		regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
	   		regValue = MiscUsefulMethods.zeroPadNumber(regValue,2);
    		ComPortAndLAN.setRegister(addressString, "09", regValue);
    		return 1;
        }
    	catch(Exception e){return 0;}
    }

    /**
     * The input-bus bit is always written as 0, whatever register 10 held before. The clock bit
     * comes from the test mode and is 1 only when test mode is disabled.
     */
    private int setReg10()
    {
    	// note basic set up does not allow user to select the input bus
    	int index = outputComboBox.getSelectedIndex();
    	if(index == 0){outputType = "01";}
    	else {outputType = "10";}
    	
    	index = testModeComboBox.getSelectedIndex();
    	if(index == 0){testMode = "00"; intExtClock = "1";}
    	else if(index == 1){testMode = "01"; intExtClock = "0";}
    	else {testMode = "10"; intExtClock = "0";}
    	inputBus = "0";
		try
        {
    		// The layout matches getReg10: bus bit, a zero, two test bits, a zero, two output bits
    		// and the clock bit. For example, test mode disabled with output index 0 gives
    		// 00000011.
    		String regValue = inputBus+"0"+testMode+"0"+outputType+intExtClock;
	   		regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
	   		regValue = MiscUsefulMethods.zeroPadNumber(regValue,2);
    		ComPortAndLAN.setRegister(addressString, "10", regValue);
    		return 1;
        }
		catch(Exception e){return 0;}

    }
}
