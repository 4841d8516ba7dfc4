/*
 * Provides the basic-settings dialog for a signal delay module, translating between values shown
 * in Swing fields and hex register values read and written through ComPortAndLAN at the selected
 * node's address. Opening the dialog reads registers 00 to 12 into string fields, where an empty
 * string marks a failed read, and shows the dialog only if every read succeeded. Apply and Ok
 * parse each field, check its range, convert it and write the registers in a fixed order, stopping
 * at the first rejected field. The decimation factor is kept in decimationLong because the delay
 * conversions in both directions depend on it, so decimation is handled before delay on both load
 * and store.
 */
package velnotor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.ByteBuffer;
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

class COM_8005 extends VelnoTor_Module
	{

	/**
	 * Three-digit zero-padded address of the selected tree node, used by every register query and
	 * write in this class.
	 */
	private String addressString;
	private JTextField delayTextfield;
	private JTextField inputDecimationTextfield;
	private JTextField phaseTextfield;
	private JTextField centerFrequencyTextfield;
	private JTextField agcGainTextfield;
	private JCheckBox agcCheckBox;
	private JComboBox outputFlowComboBox;
	private JCheckBox biasRemovalCheckBox;

	/**
	 * Display strings filled by the get methods; an empty string means the read or conversion
	 * failed, which refreshBasicSettingsDialog treats as a reason not to show the dialog.
	 */
	private String decimation, delay, phaseRotation, centerFrequency, agcGain, agcEnable, outputDataFlow, biasRemovalEnable;
	/**
	 * Decimation factor last read or entered, with 0 turned into 1 by both getDecimation and
	 * setDecimation; getRealDelay multiplies by it and setRealDelay divides by it, so it must be
	 * current before any delay is converted.
	 */
	private long decimationLong;
	private String messageToBeDisplayedRaw, errorDialogTitle;
	private DecimalFormat df = new DecimalFormat( "0.####" );

	// Constructor
	public COM_8005(String revision_in, String option_in, int responseCameFromPort_in)
		{
		// Fixed description of this block; only revision, option and the reporting port vary per
		// instance.
		blockID = "COM8005";
		velnoTorDescriptiveName = "Signal Delay/Satellite Simulator";				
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
		

	// Display settings dialog
	public void basicSettingsDialog()
		{
		// Recomputed on every call, not only when the dialog is built, so the reused dialog talks
		// to whichever node is selected now.
		addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(), 3);

			
		// Create basic settings dialog if it hasn't been created already.
		if(basicSettingsDialog == null)
			{
			
			// Built once and then reused; hiding on close keeps the components and listeners for
			// the next call.
			basicSettingsDialog = new JDialog(MainFrame.mainFrame, 
					blockID + " " + velnoTorDescriptiveName + " Basic Settings", false);			
			basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);				
				
			// Create panel where all components (other than buttons will be placed at) 	
			JPanel mainPanel = new JPanel();						
			mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));							
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));	
			basicSettingsDialog.getContentPane().add(mainPanel);	
			
			JPanel delayPanel = new JPanel();											
			delayPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));			
			JLabel delayLabel = new JLabel("Delay:");
			delayPanel.add(delayLabel);
			delayTextfield = new JTextField(10);
			delayTextfield.setHorizontalAlignment(JTextField.RIGHT);
			delayPanel.add(delayTextfield);
			JLabel nsLabel = new JLabel("ns");
			delayPanel.add(nsLabel);
			mainPanel.add(delayPanel);
			
			JPanel inputDecimationPanel = new JPanel();											
			inputDecimationPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));			
			JLabel inputDecimationLabel = new JLabel("Decimation Factor:");
			inputDecimationPanel.add(inputDecimationLabel);
			inputDecimationTextfield = new JTextField(10);
			inputDecimationTextfield.setHorizontalAlignment(JTextField.RIGHT);
			inputDecimationPanel.add(inputDecimationTextfield);
			mainPanel.add(inputDecimationPanel);
			
			JPanel phasePanel = new JPanel();											
			phasePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel phaseLabel = new JLabel("Phase:");
			phasePanel.add(phaseLabel);
			mainPanel.add(phasePanel);	
			phaseTextfield = new JTextField(10);
			phaseTextfield.setHorizontalAlignment(JTextField.RIGHT);
			phasePanel.add(phaseTextfield);	
			JLabel degreesLabel = new JLabel("degrees");
			phasePanel.add(degreesLabel);	
			
			JPanel centerFrequencyPanel = new JPanel();											
			centerFrequencyPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));			
			JLabel centerFrequencyLabel = new JLabel("Center Frequency:");
			centerFrequencyPanel.add(centerFrequencyLabel);
			mainPanel.add(centerFrequencyPanel);			
			centerFrequencyTextfield = new JTextField(9);
			centerFrequencyTextfield.setHorizontalAlignment(JTextField.RIGHT);
			centerFrequencyPanel.add(centerFrequencyTextfield);	
			JLabel hz0Label = new JLabel("Hz");
			centerFrequencyPanel.add(hz0Label);
			
			JPanel gainControlPanel = new JPanel();											
			gainControlPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));			
			JLabel gainControlLabel = new JLabel("AGC Gain:");
			gainControlPanel.add(gainControlLabel);
			mainPanel.add(gainControlPanel);			
			agcGainTextfield = new JTextField(8);
			agcGainTextfield.setHorizontalAlignment(JTextField.RIGHT);
			gainControlPanel.add(agcGainTextfield);	
						
			JPanel agcCheckBoxPanel = new JPanel();											
			agcCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));			
			agcCheckBox = new JCheckBox("AGC Enabled");
			agcCheckBox.addActionListener(
					new ActionListener()
						{
						public void actionPerformed(ActionEvent e)
							{
							// The gain field is editable only while AGC is off, matching
							// storeSettingInVelnoTor, which skips the gain write while AGC is on.
							if(agcCheckBox.isSelected()) agcGainTextfield.setEnabled(false);
							else agcGainTextfield.setEnabled(true);
							}
						}
					);
			agcCheckBoxPanel.add(agcCheckBox);		
			mainPanel.add(agcCheckBoxPanel);	
														
			JPanel outputFlowComboBoxPanel = new JPanel();											
			outputFlowComboBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));			
			JLabel outFlowLabel = new JLabel("Output data flow:");
			outputFlowComboBoxPanel.add(outFlowLabel);
			outputFlowComboBox = new JComboBox();
			outputFlowComboBoxPanel.add(outputFlowComboBox);				
			mainPanel.add(outputFlowComboBoxPanel);	
			
			// The combo index is written directly as the output-flow bit by setReg12 and set from
			// that bit on load, so the order of these two entries fixes the meaning: index 0
			// clears the bit, index 1 sets it.
			String[] outputFlowOptions = {"Most common ComBlocks", "COM-4004"};
			for(int i = 0; i < outputFlowOptions.length; i++)
				{
				outputFlowComboBox.addItem(outputFlowOptions[i]);
				}		
		
			JPanel biasRemovalCheckBoxPanel = new JPanel();											
			biasRemovalCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));			
			biasRemovalCheckBox = new JCheckBox("Bias Removal");
			biasRemovalCheckBoxPanel.add(biasRemovalCheckBox);	
			mainPanel.add(biasRemovalCheckBoxPanel);			
			
			// Create panel that will hold 4 buttons: apply, ok, advanced and cancel.
			// "Apply" button applies the settings to the unit.
			// "Ok" same thing as apply, just closes the dialog afterwards
			// "Advanced settings" button displays the advances settings dialog
			// "Cancel" button hides the dialog and does not apply any settings.
			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));							
			mainPanel.add(buttonPanel);

			int horizButtonSize = 75; // The horizontal size of the button in pixels

			// "Apply" button applies the settings to the unit
			final JButton applyButton = new JButton("Apply");
			applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(applyButton);
			applyButton.addActionListener(new ActionListener() 
				{
				  public void actionPerformed(ActionEvent e)
					{
					// The shared MainFrame flag is set before the worker starts and cleared only
					// in finished, so further clicks on any guarded button are ignored until this
					// one's register traffic completes.
					if(!MainFrame.aButtonIsAlreadyPressed)
						{
						MainFrame.aButtonIsAlreadyPressed = true;
						SwingWorker swingWorker = new SwingWorker()
							{
							public Object construct()
							  {	
							  // Passing false keeps the dialog open and returns focus to the delay
							  // field when all writes succeed.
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

			// Ok button also attempts to set setting and then hides the dialog
			JButton okButton = new JButton("Ok");
			okButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(okButton);
			okButton.addActionListener(new ActionListener() 
				{
				  public void actionPerformed(ActionEvent e)
					{
					if(!MainFrame.aButtonIsAlreadyPressed)
						{
						MainFrame.aButtonIsAlreadyPressed = true;
						SwingWorker swingWorker = new SwingWorker()
							{
							public Object construct()
							  {	
							  // Passing true hides the dialog, but only when every field passed;
							  // on a rejected field it stays open with the error shown.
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

			// Create "Advanced settings" button.  When it is pressed, it creates the advanced settings dialog.
			JButton advanceButton = new JButton("Advanced");
			advanceButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(advanceButton);
			advanceButton.addActionListener(new ActionListener() 
				{
				  public void actionPerformed(ActionEvent e)
					{
					if(!MainFrame.aButtonIsAlreadyPressed)
						{
						MainFrame.aButtonIsAlreadyPressed = true;
						SwingWorker swingWorker = new SwingWorker()
							{
							// The tree array index is the node address minus one; the advanced
							// dialog is opened first and the basic dialog disposed after it.
							public Object construct()
							  {	
							  // Create and show the advance settings dialog.
							  SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode() - 1]
							                                               .createAndShowSettingsDialog();
							  // Close the basic settings dialog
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

			// Cancel button hides the dialog
			JButton cancelButton = new JButton("Cancel");
			cancelButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(cancelButton);
			cancelButton.addActionListener(new ActionListener() 
				{
				  public void actionPerformed(ActionEvent e)
					{
					// Cancel is not guarded by the shared flag and writes nothing; unapplied edits
					// are overwritten by the values read from the unit the next time the dialog
					// opens.
					basicSettingsDialog.setVisible(false);										
					}
				});					

			basicSettingsDialog.pack();
			basicSettingsDialog.setResizable(true);

			// Place the dialog in the center of the screen
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			// Centering example: a 1920-pixel-wide screen and a 300-pixel-wide dialog give x =
			// (1920 - 300) / 2 = 810.
			int x = (int)((d.getWidth() - basicSettingsDialog.getWidth() ) / 2);
			int y = (int)((d.getHeight() - basicSettingsDialog.getHeight()) / 2);
			basicSettingsDialog.setLocation(x, y);
		
			}

		// First check if status of the VelnoTor can be queried, if not query
		// then do not display the dialog.
		if (refreshBasicSettingsDialog() > 0)
			{
			try
				{
				inputDecimationTextfield.setText(decimation);
				delayTextfield.setText(delay);
				phaseTextfield.setText(phaseRotation);			            
				centerFrequencyTextfield.setText(centerFrequency);
				agcGainTextfield.setText(agcGain);
				// The register bits arrive as one-character strings; matches("1") needs the whole
				// string to be exactly 1, so anything else counts as off.
				if (agcEnable.matches("1")) 
					{
					agcCheckBox.setSelected(true); 
					agcGainTextfield.setEnabled(false);
					}
				else 
					{
					agcGainTextfield.setEnabled(true);
					agcCheckBox.setSelected(false); 
					}
				if (outputDataFlow.matches("1")) {
					outputFlowComboBox.setSelectedIndex(1);
				}
				else {
					outputFlowComboBox.setSelectedIndex(0);
				}				
				if (biasRemovalEnable.matches("1")) {
					biasRemovalCheckBox.setSelected(true);
				}
				else {
					biasRemovalCheckBox.setSelected(false);
				}
				}
				catch (Exception e)
					{
					MiscUsefulMethods.handleException(e, basicSettingsDialog);
					}
			//Display the dialog
			basicSettingsDialog.setVisible(true);
			}				
		}
	
	/**
	 * Runs inside the worker started by Apply or Ok; storeSettingInVelnoTor returns a positive
	 * status only if every field passed, and only then is the dialog hidden or focus reset.
	 */
	private void settingsExecute(boolean okWasPressed)
		{
			int status = -1;
			status = storeSettingInVelnoTor();  
			if(status > 0)
				{
				if(okWasPressed)
					{
					basicSettingsDialog.setVisible(false);
					}
				else
					{
					delayTextfield.requestFocus();
					}
				}
		}
	
	// Attempts to update all the settings in this dialog based on the actual parameters in the VelnoTor
	// It returns 1 if successful, 0 if not.
	private int refreshBasicSettingsDialog()
		{

		// Decimation must be read first: getDelay converts the delay count using decimationLong,
		// which getDecimation updates.
		getDecimation();
		getDelay();
		getPhaseRotation();
		getCenterFrequency();
	    getAGCGain();
	    getReg12();
	    
	    // A single failed read, including any of the three bits from register 12, rejects the
	    // whole refresh, so the dialog is not shown with partial values.
	    if(decimation.matches("") || delay.matches("") || phaseRotation.matches("") || centerFrequency.matches("") || agcGain.matches("") 
	    		|| agcEnable.matches("") || outputDataFlow.matches("") || biasRemovalEnable.matches("")) 
	    	{	    		    	
	    	return 0;
	    	}
		
		basicSettingsDialog.repaint();
		return 1;
		}	
	
	// Attempts to store all settings of this dialog into the VelnoTor
	// It returns 1, if successful or 0 if not.
	private int storeSettingInVelnoTor()
		{
		int status = -1;

		// Same ordering as on load: setDecimation updates decimationLong before setDelay checks
		// the delay range and scales it; each later write runs only if all earlier ones returned a
		// positive status.
		status = setDecimation();
		if(status > 0)
			{
		
		    status = setDelay();
			if(status > 0)
				{
				status = setPhaseRotation();
				if(status > 0)
					{
					status = setCenterFrequency();			
					if (status > 0)
						{
						status = setReg12();
						if (status > 0) 
							{
							// With AGC enabled the gain register is left untouched and status
							// stays the 1 returned by setReg12.
							if (!agcCheckBox.isSelected()) status = setAGCGain();
							return status;
							}
						else return status;
						}
					else return status;	
					}
				else return status;
				}
			else return status;
			}
		else return status;
		}

	private void getReg12()
		{
		String reg12 = "";
		
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "12");
		
		if(registerHexValue.length() != 0)
			{
			try
				{
				// Hex to binary, left-padded to 8 characters so fixed positions map to bits: index
				// 7 is bit 0, index 6 bit 1, index 4 bit 3; e.g. "0B" gives 00001011, so AGC 1,
				// output flow 1, bias removal 1.
				reg12 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
				reg12 = MiscUsefulMethods.zeroPadNumber(reg12,8);
				agcEnable = reg12.substring(7, 8);
				outputDataFlow = reg12.substring(6, 7);
				biasRemovalEnable = reg12.substring(4, 5);
				}
				catch(Exception e)
					{
					// Any conversion failure blanks all three flags together, so the refresh check
					// sees the failure.
					agcEnable = ""; outputDataFlow = "";  biasRemovalEnable = "";
					}								
			}
		else
			{
			agcEnable = ""; outputDataFlow = ""; biasRemovalEnable = "";
			}		
		}		

		private void getPhaseRotation()
		{
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "03");
		
		if(registerHexValue.length() != 0)
			{
				try
					{
						// Register 03 spans a full turn in 256 steps; e.g. 0x40 = 64 becomes 64 *
						// 360 / 256 = 90.0 degrees.
						phaseRotation = getRealPhaseRotation(Integer.parseInt(registerHexValue, 16)) + "";
					}
					catch(Exception e)
						{
						phaseRotation = "";
						}
			}
		else
			{
			phaseRotation = "";
			}
		}
	
	/**
	 * One step is 360 / 256 = 1.40625 degrees; the multiply happens in int arithmetic before the
	 * float division.
	 */
	private float getRealPhaseRotation(int regValueInt)
	{
		float retValue = regValueInt * 360;
		retValue = retValue / 256;
		return retValue;
	}
	
		private void getAGCGain()
		{
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "11");
		
		if(registerHexValue.length() != 0)
			{
				try
					{
					// The gain is shown as the decimal value of register 11; e.g. a reply of C8
					// shows as 200.
					agcGain = Integer.parseInt(registerHexValue,16) + "";
					}
					catch(Exception e)
						{
						agcGain = "";
						}
			}
		else
			{
			agcGain = "";
			}
		}
	
	private void getDecimation()
	{
	// Registers 06, 05 and 04 are the high, middle and low bytes of a 24-bit factor; each step
	// appends only if all earlier reads succeeded, so one empty reply leaves decimation empty.
	String registerHexValue = ComPortAndLAN.queryRegister(addressString, "06");
	
	if(registerHexValue.length() != 0)
		{		
		decimation = registerHexValue;
		}
	else
		{
		decimation = "";
		}

	registerHexValue = ComPortAndLAN.queryRegister(addressString, "05");
	
	if(registerHexValue.length() != 0 && decimation.length() != 0)
		{
		decimation = decimation + registerHexValue;
		}
	else
		{
		decimation = "";
		}	
	
	registerHexValue = ComPortAndLAN.queryRegister(addressString, "04");
	
	if(registerHexValue.length() != 0 && decimation.length() != 0)
		{
		decimation = decimation + registerHexValue;
			try
				{
				decimationLong = Long.parseLong(decimation,16);
				// A stored 0 is shown and used as 1, matching setDecimation, so the delay
				// conversions do not use a zero factor.
				if(decimationLong == 0) decimationLong = 1;
				decimation = decimationLong + "";
				}
				catch(Exception e)
					{
					decimation = "";
					}
		}
	else
		{
		decimation = "";
		}		
	}	
	private void getDelay()
	{
	// Registers 02, 01 and 00 give the delay high byte first, built up the same way as the
	// decimation value.
	String registerHexValue = ComPortAndLAN.queryRegister(addressString, "02");
	
	if(registerHexValue.length() != 0)
		{		
		delay = registerHexValue;
		}
	else
		{
		delay = "";
		}

	registerHexValue = ComPortAndLAN.queryRegister(addressString, "01");
	
	if(registerHexValue.length() != 0 && delay.length() != 0)
		{
		delay = delay + registerHexValue;
		}
	else
		{
		delay = "";
		}	
	
	registerHexValue = ComPortAndLAN.queryRegister(addressString, "00");
	
	if(registerHexValue.length() != 0 && delay.length() != 0)
		{
		delay = delay + registerHexValue;
		// The 24 bits are padded and the top two dropped, leaving a 22-bit count; e.g. 0xC00001
		// becomes 1, and the largest count is 2^22 - 1 = 4194303.
		delay = MiscUsefulMethods.convHexStringToBinString(delay);
		delay = MiscUsefulMethods.zeroPadNumber(delay,24);
		delay = delay.substring(2,delay.length());
			try
				{
				delay = getRealDelay(Long.parseLong(delay,2)) + "";
				}
				catch(NumberFormatException ex)
					{
					delay = "";
					}
		}
	else
		{
		delay = "";
		}		
	}
	
	/**
	 * Converts a count to nanoseconds as count * 25 * decimation / 0.04, about 625 ns per count at
	 * decimation 1; e.g. count 4 with decimation 2 gives about 5000 ns, and the cast truncates any
	 * fraction.
	 */
	private long getRealDelay(long regValueLong)
		{
		return (long)(regValueLong * 25 * decimationLong / (40 * 1000000 * Math.pow(10,-9)));
		}
	
	private void getCenterFrequency()
		{

		// Registers 10, 09, 08 and 07 hold a 32-bit two's-complement value, most significant byte
		// first, so each reply is appended in that order.
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "10");
		
		if(registerHexValue.length() != 0)
			{		
			centerFrequency = registerHexValue + "";
			}
		else
			{
			centerFrequency = "";
			}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "09");
		
		if(registerHexValue.length() != 0 && centerFrequency.length() != 0)
			{
			centerFrequency = centerFrequency + registerHexValue;
			}
		else
			{
			centerFrequency = "";
			}	
		
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "08");
		
		if(registerHexValue.length() != 0 && centerFrequency.length() != 0)
			{
			centerFrequency = centerFrequency + registerHexValue;
			}
		else
			{
			centerFrequency = "";
			}	
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "07");
		
		if(registerHexValue.length() != 0 && centerFrequency.length() != 0)
			{
			centerFrequency = centerFrequency + registerHexValue;
			try
				{
				//Using arrays to convert 4 bytes to a long in hi-low order 
				byte[] centerFrequencyBytes = new byte[centerFrequency.length()/2];
				for(int i = 0; i < centerFrequencyBytes.length; i++)
					{
					centerFrequencyBytes[i] = (byte)Integer.parseInt(centerFrequency.substring((2*i), 2*i + 2), 16);
					}
				//sign extend to 8 bytes:
				byte[] newCenterFrequencyBytes = new byte[8];
				if((centerFrequencyBytes[0] & (byte)0x80) == (byte)0x80) // sign bit of the most significant byte is set
					{
					newCenterFrequencyBytes[0] = (byte)0xff;
					newCenterFrequencyBytes[1] = (byte)0xff;
					newCenterFrequencyBytes[2] = (byte)0xff;
					newCenterFrequencyBytes[3] = (byte)0xff;

					System.arraycopy(centerFrequencyBytes, 0, newCenterFrequencyBytes, 4, centerFrequencyBytes.length);
					}
					else
						{
						newCenterFrequencyBytes[0] = (byte)0x00;
						newCenterFrequencyBytes[1] = (byte)0x00;
						newCenterFrequencyBytes[2] = (byte)0x00;
						newCenterFrequencyBytes[3] = (byte)0x00;

						System.arraycopy(centerFrequencyBytes, 0, newCenterFrequencyBytes, 4, centerFrequencyBytes.length);
						};
				
				// ByteBuffer reads big-endian by default, so the eight sign-extended bytes give
				// the signed register value; e.g. C0000000 gives -1073741824.
				long centerFrequencyLong = ByteArray2Long(newCenterFrequencyBytes);
				// Round to 4 digits and display hereafter.
				centerFrequency = df.format(getRealFrequency(centerFrequencyLong));				
				}
				catch(Exception e)
					{
					centerFrequency = "";
					}
			}
		else
			{
			centerFrequency = "";
			}		
		}	
	
	
		
	private long ByteArray2Long(byte[] byteArray)
		{
		ByteBuffer bBuffer = ByteBuffer.wrap(byteArray);
		return bBuffer.getLong();
		}
	
	/**
	 * One register step is 40e6 / 2^32, about 0.0093 Hz; e.g. 0x40000000 = 1073741824 gives
	 * 10,000,000 Hz and 0xC0000000 gives -10,000,000 Hz.
	 */
	private double getRealFrequency(long regValue)
		{
		return regValue * (40000000 / (Math.pow(2,32)));
		}

	/**
	 * Accepts decimal 0 to 255 and writes two uppercase hex digits to register 11; e.g. 200
	 * becomes "C8" and 7 becomes "07"; non-numeric text, including an empty field, shows an error
	 * and returns 0.
	 */
	private int setAGCGain() {
		   String tempGainControl = "";
		   int gain = 0;
		   
		   try 
			   {
			   		gain = Integer.parseInt(agcGainTextfield.getText());			   			   		
			   		if(gain >= 0 && gain <= 255)
			   			{
			   			tempGainControl = Integer.toHexString(gain);		   		
			   			tempGainControl = MiscUsefulMethods.zeroPadNumber(tempGainControl.toUpperCase(),2);
			   			ComPortAndLAN.setRegister(addressString, "11", tempGainControl);
				   		return 1;
			   			} 	   		 	   		
			   		else
			   			{
			   			messageToBeDisplayedRaw = "Please select a gain between 0 and 255.";
						errorDialogTitle = "Gain Control Error";
						JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
						agcGainTextfield.requestFocus();
			   			return 0;
			   			}
			   }
		   catch(Exception e)
			   {
			   messageToBeDisplayedRaw = "Please select a valid gain value.";
				errorDialogTitle = "Gain Control Error";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				agcGainTextfield.requestFocus();
				return 0;
			   }
		}
	
	private int setPhaseRotation() 
		{
		String tempPhaseRotation = "";
		float phaseFloat = 0;
		try
			{
			String phaseString = phaseTextfield.getText();		
			if (phaseString.startsWith("+")) 
				{
				phaseString = phaseString.substring(1, phaseString.length()); // removes a leading "+" sign
				}
			phaseFloat = Float.parseFloat(phaseString);				
			}
		catch (NumberFormatException ex)
			{
				messageToBeDisplayedRaw = "Please select a valid phase rotation value.";
				errorDialogTitle = "Phase rotation illegal format";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				phaseTextfield.requestFocus();
				return 0;
			}
		try
			{	
	   		// Negative angles down to -360 are shifted by one turn, e.g. -90 becomes 270; only 0
	   		// up to but not including 360 is then accepted, so 360 is rejected while -360 becomes
	   		// 0.
	   		if(phaseFloat<0 && phaseFloat>-361)
	   			{
	   			phaseFloat+=360;
	   			}
	   		if (phaseFloat>=0 && phaseFloat<360) 
	   			{
	   			// The register value is truncated, not rounded, and the field is rewritten with
	   			// the angle it really maps to; e.g. 91 gives 91 * 256 / 360 = 64.71, stored as 64
	   			// (hex 40), and the field then shows 90.0.
	   			int phaseInt = setRealPhaseRotation(phaseFloat);
	   			tempPhaseRotation = Integer.toHexString(phaseInt);
	   			tempPhaseRotation = MiscUsefulMethods.zeroPadNumber(tempPhaseRotation.toUpperCase(),2);
	   			ComPortAndLAN.setRegister(addressString, "03", tempPhaseRotation);
	   			phaseTextfield.setText(getRealPhaseRotation(phaseInt) + "");
	   			return 1;
	   			}									   
	   		else
	   			{
	   			messageToBeDisplayedRaw = "Please select phase rotation between 0 and 359.";
	   			errorDialogTitle = "Phase rotation Error";
	   			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
	   			phaseTextfield.requestFocus();
	   			return 0;
	   			}
			}
		catch (Exception ex1)
			{
			return 0;
			}
		}
	
	private int setRealPhaseRotation(float regValueFloat)
	{
		return (int)(regValueFloat * 256 / 360);
	}
	
	private int setCenterFrequency()
		{
		String freqString = centerFrequencyTextfield.getText();
		double frequency = 0;

			
			if(freqString.startsWith("+"))
				{
				freqString = freqString.substring(1, freqString.length());
				}
			try
				{
					//Make sure frequency is within acceptable values
					frequency = df.parse(freqString).doubleValue();	
					if (frequency < -20000000 || frequency > 20000000) 	
						{
							messageToBeDisplayedRaw = "Suggested frequency is between -20MHz - +20MHz.";
							errorDialogTitle = "Frequency selection out of range";
							JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);		
							centerFrequencyTextfield.grabFocus();
							centerFrequencyTextfield.selectAll();
							return 0;
						}
				}
			catch(Exception e) 
				{
					messageToBeDisplayedRaw = "Suggested frequency is between -20MHz - +20MHz.";
					errorDialogTitle = "Number format exception";
					JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);		
					centerFrequencyTextfield.grabFocus();
					centerFrequencyTextfield.selectAll();
					return 0;
				}

		String regValueHex;
		long regValueLong;
		
		//Correct the frequency for higher values than the actual max value of the register
				if (frequency>19999997.0) frequency = 19999997.0;
				regValueLong = setRealFrequency(frequency); 
				centerFrequencyTextfield.setText(df.format(getRealFrequency(regValueLong)));
				
				// Long.toHexString of a negative value gives 16 digits with leading f's, so only
				// the low 8 are kept; e.g. -10 MHz gives -1073741824, hex ffffffffc0000000,
				// written as C0000000.
				regValueHex = Long.toHexString(regValueLong);
				//Remove header FFFFFFFF if -
				if (regValueHex.length()>8) regValueHex = regValueHex.substring((regValueHex.length()-8),regValueHex.length());
				else regValueHex = MiscUsefulMethods.zeroPadNumber(regValueHex, 8);
				
				// Bytes are written low first, 07 through 10, the reverse of the read order.
				ComPortAndLAN.setRegister(addressString, "07", regValueHex.substring(6,8).toUpperCase());
				ComPortAndLAN.setRegister(addressString, "08", regValueHex.substring(4,6).toUpperCase());
				ComPortAndLAN.setRegister(addressString, "09", regValueHex.substring(2,4).toUpperCase());
				ComPortAndLAN.setRegister(addressString, "10", regValueHex.substring(0,2).toUpperCase());
		return 1;		
		}
	
	private long setRealFrequency(double freqValue)
		{
		// Inverse of getRealFrequency, rounded to the nearest step; e.g. 1 Hz gives 4294967296 /
		// 40000000 = 107.37, stored as 107.
		double regDouble = freqValue * Math.pow(2,32)/ 40000000;
		return Math.round(regDouble);
		}
	
	private int setDecimation()
		{
		String regValue = "";
		String decimationString = inputDecimationTextfield.getText();

		try
			{
			decimationLong = Long.parseLong(decimationString);
			// Zero is taken as 1 before the range check, so an entry of 0 writes 000001; negative
			// values fail the check below.
			if (decimationLong == 0) decimationLong = 1;

			if(decimationLong >=0 && decimationLong <=Math.pow(2,24)-1)
		   		{
				// Six hex digits split into bytes written low first; e.g. 1000 gives 0003E8, so 04
				// = E8, 05 = 03, 06 = 00.
				regValue = Long.toHexString(decimationLong);
				regValue = MiscUsefulMethods.zeroPadNumber(regValue,6);
				ComPortAndLAN.setRegister(addressString, "04", regValue.substring(4,6).toUpperCase());
				ComPortAndLAN.setRegister(addressString, "05", regValue.substring(2,4).toUpperCase());
				ComPortAndLAN.setRegister(addressString, "06", regValue.substring(0,2).toUpperCase());
		   		}
			else
				{
				messageToBeDisplayedRaw = "Please select a decimation between 0 and 2^24 -1.";
				errorDialogTitle = "Decimation factor Error";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				inputDecimationTextfield.requestFocus();
				return 0;
				}
			}
		catch (Exception e)
			{
			messageToBeDisplayedRaw = "Please select a decimation between 0 and 2^24 -1.";
			errorDialogTitle = "Decimation factor Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			inputDecimationTextfield.requestFocus();
			return 0;
		   	}
	
		return 1;
		}

	
	private int setDelay()
	{
		String regValue = "";
		String delayString = delayTextfield.getText();
		long delayLong = 0;


		try
		{
			delayLong = Long.parseLong(delayString);
			
			// The upper bound is 4194303 * 625 * decimation ns, the largest 22-bit count getDelay
			// can read back; at decimation 1 that is 2621439375 ns.
			if(delayLong >= 0 && delayLong <=  2.621439375* Math.pow(10,9) * decimationLong)
		   		{
				// Within that bound the count fits in six hex digits, written low byte first to
				// 00, 01 and 02.
				regValue = Long.toHexString(setRealDelay(delayLong));
				regValue = MiscUsefulMethods.zeroPadNumber(regValue,6);
				ComPortAndLAN.setRegister(addressString, "00", regValue.substring(4,6).toUpperCase());
				ComPortAndLAN.setRegister(addressString, "01", regValue.substring(2,4).toUpperCase());
				ComPortAndLAN.setRegister(addressString, "02", regValue.substring(0,2).toUpperCase());
		   		}
			else
				{
				messageToBeDisplayedRaw = "Please select a delay between 0 and " + 2.621439375 * decimationLong + " seconds.";
				errorDialogTitle = "Delay Error";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				delayTextfield.requestFocus();
				delayTextfield.selectAll();
				return 0;
				}
				
			}
			catch (Exception e)
			{
			messageToBeDisplayedRaw = "Please enter a decimal number for delay.";
			errorDialogTitle = "Delay Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			delayTextfield.requestFocus();
			delayTextfield.selectAll();
			return 0;
		   	}
	
		return 1;
	}	

		/**
		 * Converts nanoseconds to a count as ns * 1e-9 * 40e6 / (25 * decimation), i.e. ns / (625
		 * * decimation), truncated; e.g. 1000 ns at decimation 1 gives 1.6, stored as 1, which
		 * reads back as about 625 ns.
		 */
		private long setRealDelay(long regValueLong)
			{	
				return (long)(regValueLong * Math.pow(10,-9) * 40000000 / (25 * decimationLong));
			}
		
		private int setReg12()
		{
			String tempOutputDataFormat = "";
			String tempAGCEnable = "";
			String tempBiasRemovalEnable = "";
			String regValue = "";
			
			if (agcCheckBox.isSelected()) tempAGCEnable = "1";
			else
				tempAGCEnable = "0";
			
			// With the two combo entries added in the dialog, the index is 0 or 1, a single
			// character, which keeps the bit string at eight characters.
			tempOutputDataFormat = outputFlowComboBox.getSelectedIndex() +"";

			if (biasRemovalCheckBox.isSelected()) {
				tempBiasRemovalEnable = "1";
			}
			else {
				tempBiasRemovalEnable = "0";
			}
			
			try 
				{	
					// bit layout: 0000, bias removal, 0, output data flow, AGC enable
					regValue = ("0000") + tempBiasRemovalEnable + "0" + tempOutputDataFormat + tempAGCEnable;
					// E.g. bias on, COM-4004 flow and AGC on give 00001011, written as 0B; padding
					// to two digits keeps a small value such as 1 as 01.
					regValue = MiscUsefulMethods.convBinStringToHexString(regValue);
					regValue = regValue.toUpperCase();
					regValue = MiscUsefulMethods.zeroPadNumber(regValue,2);
					ComPortAndLAN.setRegister(addressString, "12", regValue);
					return 1;
				}
				catch (Exception e)
				{
					return 0;
				}
				
		}
	}
