package velnotor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.ByteBuffer;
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

/**
 * The model for COM-1402 board.
 */
class COM_1402 extends VelnoTor_Module
{

	private String addressString;

	private JTextField symbolRateTextfield;
	private JTextField inputBusAddressTextfield;

	private JTextField centerFrequencyTextfield;
	private JTextField gainTextfield;
	private JComboBox modTypeComboBox;
	private JComboBox testModeComboBox;
	private JCheckBox spectrumInversionCheckBox;
	private JCheckBox spectrumFilterBypassCheckBox;
	private JCheckBox txUniqueWordCheckBox;
	private JComboBox outputComboBox;
	private JComboBox inputComboBox;

	/**
	 * These strings hold the last values read, as display text. An empty string means the read or
	 * the conversion failed.
	 */
	private String symbolRate;
	private String centerFrequency;
	private String signalGain;

	private String spectrumFilterBypass;
	private String spectrumInversion;
	private String modType;
	private String insertSync;
	private String testMode;
	private String inputType;
	private String inputBusAddress;
	private String outputType;

	private String messageToBeDisplayedRaw;
	private String errorDialogTitle;
	/**
	 * The same pattern is used to format what is shown and to parse what is typed, so displayed
	 * values read back unchanged. It has no grouping, up to three decimals, and the default
	 * locale's decimal separator. Parsing stops at the first character it cannot use, so "12abc"
	 * reads as 12, while an empty field throws.
	 */
	private DecimalFormat df = new DecimalFormat("0.###");
	
	/**                                  
     * Constructor method
     */
	public COM_1402(String revision_in, String option_in, int responseCameFromPort_in)
	{
		// These fields describe the board to the rest of the program, with 14 parameter registers
		// and 4 status registers.
		blockID = "COM1402";
		velnoTorDescriptiveName = "PSK / QAM / APSK Digital Modulator";
		numberOfRegisters = 14;
		numberOfStatusRegisters = 4;
		canUpdateFirmware = true;
		noOfSectors = 4;
		velnoTorPlatform = ImportantConstants.COM1400;
		hasBasicSettings = true;
		hasUSB = true;
		hasComPort = false;
		revision = revision_in;
		option = option_in;
		responseCameFromPort = responseCameFromPort_in;
	}

	/**
     * This method generates the dialog for basic settings and 
     * handles all the event processing for this dialog.  Its a non modal
     * dialog, meaning the user can interact with the main frame when it is
     * showing
     *
     * @param none
     * @return void 
     */
	public void basicSettingsDialog()
	{
		// The address is recomputed on every call because the selected tree node may have changed
		// while the dialog was reused. Every register access uses this three-digit string.
		addressString = MiscUsefulMethods.zeroPadNumber(SetupTree
			.getAddressOfSelectedNode(), 3);
		// The dialog and its controls are built only once and then reused. Each later call only
		// re-reads the registers and refreshes the fields.
		if (basicSettingsDialog == null)
		{
			basicSettingsDialog = new JDialog(MainFrame.mainFrame, blockID + " " +
				velnoTorDescriptiveName + " Basic Settings", false);
			basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

			JPanel mainPanel = new JPanel();
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
			basicSettingsDialog.getContentPane().add(mainPanel);

			JPanel symbolRatePanel = new JPanel();
			JLabel outputSymbolRateLabel0 = new JLabel("Symbol rate:");
			symbolRatePanel.add(outputSymbolRateLabel0);
			symbolRateTextfield = new JTextField(10);
			symbolRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
			symbolRatePanel.add(symbolRateTextfield);
			mainPanel.add(symbolRatePanel);

			JPanel modTypePanel = new JPanel();
			JLabel outputModTypeLabel0 = new JLabel("Modulation:");
			modTypePanel.add(outputModTypeLabel0);
			modTypeComboBox = new JComboBox();
			// set the modulation type drop down list
			modTypePanel.add(modTypeComboBox);
			mainPanel.add(modTypePanel);

			String[] modTypeOptions =
			{"BPSK", "QPSK", "OQPSK", "8PSK constellation 8A",
			 "8PSK constellation 8B", "8PSK constellation 8C", "8PSK constellation 8D",
			 "DQPSK", "16QAM", "16APSK", "32APSK"};
			for (int i = 0; i < modTypeOptions.length; i++)
			{
				modTypeComboBox.addItem(modTypeOptions[i]);
			}

			JPanel gainPanel = new JPanel();
			JLabel gainLabel0 = new JLabel("Signal gain:");
			gainPanel.add(gainLabel0);
			mainPanel.add(gainPanel);
			gainTextfield = new JTextField(8);
			gainTextfield.setHorizontalAlignment(JTextField.RIGHT);
			gainPanel.add(gainTextfield);

			JPanel centerFrequencyPanel = new JPanel();
			JLabel centerFrequencyLabel0 = new JLabel("Ouput center frequency:");
			centerFrequencyPanel.add(centerFrequencyLabel0);
			mainPanel.add(centerFrequencyPanel);
			centerFrequencyTextfield = new JTextField(9);
			centerFrequencyTextfield.setHorizontalAlignment(JTextField.RIGHT);
			centerFrequencyPanel.add(centerFrequencyTextfield);
			JLabel hz0Label = new JLabel("Hz");
			centerFrequencyPanel.add(hz0Label);

			JPanel spectrumInversionCheckBoxPanel = new JPanel();
			spectrumInversionCheckBox = new JCheckBox("Spectrum inversion");
			spectrumInversionCheckBoxPanel.add(spectrumInversionCheckBox);
			mainPanel.add(spectrumInversionCheckBoxPanel);

			JPanel spectrumFilterBypassCheckBoxPanel = new JPanel();
			spectrumFilterBypassCheckBox = new JCheckBox("Spectrum shaping filter bypass");
			spectrumFilterBypassCheckBoxPanel.add(spectrumFilterBypassCheckBox);
			mainPanel.add(spectrumFilterBypassCheckBoxPanel);

			JPanel txUniqueWordCheckBoxPanel = new JPanel();
			txUniqueWordCheckBox = new JCheckBox("Insert periodic sync word");
			txUniqueWordCheckBoxPanel.add(txUniqueWordCheckBox);
			mainPanel.add(txUniqueWordCheckBoxPanel);

			JPanel testModePanel = new JPanel();
			JLabel testModeLabel0 = new JLabel("Test mode:");
			testModePanel.add(testModeLabel0);
			testModeComboBox = new JComboBox();
			// Insert the COM-1402 output test modes into the drop down
			// list
			testModePanel.add(testModeComboBox);
			mainPanel.add(testModePanel);

			String[] testModeOptions =
			{"Disabled", "Pseudo-random sequence", "Unmodulated carrier"};
			for (int i = 0; i < testModeOptions.length; i++)
			{
				testModeComboBox.addItem(testModeOptions[i]);
			}

			JPanel inputPanel = new JPanel();
			JLabel inputLabel0 = new JLabel("Input:");
			inputPanel.add(inputLabel0);
			inputComboBox = new JComboBox();
			// set the input port combo box
			inputPanel.add(inputComboBox);
			mainPanel.add(inputPanel);

			String[] inputOptions =
			{"Left connector 1-bit serial", "Left connector 8-bit parallel",
			 "USB 8-bit parallel", "Left connector bus interface"};
			for (int i = 0; i < inputOptions.length; i++)
			{
				inputComboBox.addItem(inputOptions[i]);
			}

			inputComboBox.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Index 3 is "Left connector bus interface", the only input that uses the bus
					// address. The address is written only in that case.
					if (inputComboBox.getSelectedIndex() == 3)
					{
						inputBusAddressTextfield.setEnabled(true);
					}
					else
					{
						inputBusAddressTextfield.setEnabled(false);
					}
				}
			});

			JPanel inputBusAddressPanel = new JPanel();
			JLabel inputBusAddressLabel0 = new JLabel("Input bus address:");
			inputBusAddressPanel.add(inputBusAddressLabel0);
			mainPanel.add(inputBusAddressPanel);
			inputBusAddressTextfield = new JTextField(10);
			inputBusAddressTextfield.setHorizontalAlignment(JTextField.RIGHT);
			inputBusAddressPanel.add(inputBusAddressTextfield);
			// Adding the first item selects index 0, so the field starts disabled. The listener
			// keeps it in step with later selections.
			if (inputComboBox.getSelectedIndex() == 3)
			{
				inputBusAddressTextfield.setEnabled(true);
			}
			else
			{
				inputBusAddressTextfield.setEnabled(false);
			}

			JPanel outputPanel = new JPanel();
			JLabel outputLabel0 = new JLabel("Output:");
			outputPanel.add(outputLabel0);
			outputComboBox = new JComboBox();
			// set the output port combo box
			outputPanel.add(outputComboBox);
			mainPanel.add(outputPanel);

			String[] outputOptions =
			{"40 MSamples/s COM-2001", "50 MSamples/s COM-4004", "90 MSamples/s COM-2001"};
			for (int i = 0; i < outputOptions.length; i++)
			{
				outputComboBox.addItem(outputOptions[i]);
			}

			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
			mainPanel.add(buttonPanel);

			int horizButtonSize = 75;

			JButton applyButton = new JButton("Apply");
			applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(applyButton);
			applyButton.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// This shared flag drops further clicks until finished() clears it, so two
					// register sequences never overlap.
					if (!MainFrame.aButtonIsAlreadyPressed)
					{
						MainFrame.aButtonIsAlreadyPressed = true;
						SwingWorker swingWorker = new SwingWorker()
						{
							public Object construct()
							{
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

			JButton okButton = new JButton("Ok");
			okButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(okButton);
			okButton.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if (!MainFrame.aButtonIsAlreadyPressed)
					{
						MainFrame.aButtonIsAlreadyPressed = true;
						SwingWorker swingWorker = new SwingWorker()
						{
							public Object construct()
							{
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

			JButton advanceButton = new JButton("Advanced");
			advanceButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(advanceButton);
			advanceButton.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if (!MainFrame.aButtonIsAlreadyPressed)
					{
						MainFrame.aButtonIsAlreadyPressed = true;
						SwingWorker swingWorker = new SwingWorker()
						{
							public Object construct()
							{
								// Tree node addresses start at 1 and treeNodeArray starts at 0.
								// The full settings dialog for the same node is opened and this
								// one is closed.
								SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode() - 1]
									.createAndShowSettingsDialog();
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

			JButton cancelButton = new JButton("Cancel");
			cancelButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(cancelButton);
			cancelButton.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Cancel only hides the dialog and writes nothing. Reopening it reads the
					// registers again.
					basicSettingsDialog.setVisible(false);
				}
			});

			// display the JDialog in the centre of the screen
			basicSettingsDialog.pack();
			basicSettingsDialog.setResizable(true);
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth()) / 2);
			int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight()) / 2);
			basicSettingsDialog.setLocation(x, y);
		}
		// All registers are read before the dialog is shown. If the read fails, the dialog stays
		// hidden.
		if (refreshBasicSettingsDialog() > 0)
		{
			try
			{

				// setting the spectrum filter bypass checkbox values
				if (spectrumFilterBypass.matches("1"))
				{
					spectrumFilterBypassCheckBox.setSelected(true);
				}
				else
				{
					spectrumFilterBypassCheckBox.setSelected(false);
				}
				if (spectrumInversion.matches("1"))
				{
					spectrumInversionCheckBox.setSelected(true);
				}
				else
				{
					spectrumInversionCheckBox.setSelected(false);
				}
				// This table must stay in step with setReg4 and with the order of modTypeOptions.
				// An unknown code shows as BPSK.
				if (modType.matches("000000"))
				{
					modTypeComboBox.setSelectedIndex(0);
				}
				else if (modType.matches("000001"))
				{
					modTypeComboBox.setSelectedIndex(1);
				}
				else if (modType.matches("000010"))
				{
					modTypeComboBox.setSelectedIndex(2);
				}
				else if (modType.matches("001000"))
				{
					modTypeComboBox.setSelectedIndex(3);
				}
				else if (modType.matches("001001"))
				{
					modTypeComboBox.setSelectedIndex(4);
				}
				else if (modType.matches("001010"))
				{
					modTypeComboBox.setSelectedIndex(5);
				}
				else if (modType.matches("001011"))
				{
					modTypeComboBox.setSelectedIndex(6);
				}
				else if (modType.matches("001100"))
				{
					modTypeComboBox.setSelectedIndex(7);
				}
				else if (modType.matches("010000"))
				{
					modTypeComboBox.setSelectedIndex(8);
				}
				else if (modType.matches("011000"))
				{
					modTypeComboBox.setSelectedIndex(9);
				}
				else if (modType.matches("100000"))
				{
					modTypeComboBox.setSelectedIndex(10);
				}
				else
				{
					modTypeComboBox.setSelectedIndex(0);
				}
				if (insertSync.matches("1"))
				{
					txUniqueWordCheckBox.setSelected(true);
				}
				else
				{
					txUniqueWordCheckBox.setSelected(false);
				}
				// An unknown test mode code is shown as Disabled.
				if (testMode.matches("00"))
				{
					testModeComboBox.setSelectedIndex(0);
				}
				else if (testMode.matches("01"))
				{
					testModeComboBox.setSelectedIndex(1);
				}
				else if (testMode.matches("10"))
				{
					testModeComboBox.setSelectedIndex(2);
				}
				else
				{
					testModeComboBox.setSelectedIndex(0);
				}
				// Any code other than 00, 01 or 10 is shown as the bus interface (index 3), which
				// also enables the address field through the listener.
				if (inputType.matches("00"))
				{
					inputComboBox.setSelectedIndex(0);
				}
				else if (inputType.matches("01"))
				{
					inputComboBox.setSelectedIndex(1);
				}
				else if (inputType.matches("10"))
				{
					inputComboBox.setSelectedIndex(2);
				}
				else
				{
					inputComboBox.setSelectedIndex(3);
				}
				// An unknown output code is shown as the first entry.
				if (outputType.matches("000"))
				{
					outputComboBox.setSelectedIndex(0);
				}
				else if (outputType.matches("001"))
				{
					outputComboBox.setSelectedIndex(1);
				}
				else if (outputType.matches("010"))
				{
					outputComboBox.setSelectedIndex(2);
				}
				else
				{
					outputComboBox.setSelectedIndex(0);
				}
				// setting the gain and symbol rate text field values
				gainTextfield.setText(signalGain);
				symbolRateTextfield.setText(symbolRate);
				centerFrequencyTextfield.setText(centerFrequency);
				inputBusAddressTextfield.setText(inputBusAddress);
			}
			catch (Exception e)
			{
				MiscUsefulMethods.handleException(e, basicSettingsDialog);
			}

			// Set the dialog visible, NOT modal

			basicSettingsDialog.setVisible(true);
		}
		// else the COM block was not recognised
	}

	/**
     * This method is called by the event processing for one of the apply or ok
	 * buttons
     *
     * @param okWasPressed shows whether the ok button was pressed
     * @return void 
     */
	private void settingsExecute(boolean okWasPressed)
	{
		if (storeSettingInVelnoTor() > 0)
		{
			if (okWasPressed)
			{
				// Ok hides the dialog only when every write succeeded. On failure the dialog stays
				// open with focus on the field that was rejected.
				basicSettingsDialog.setVisible(false);
			}
			else
			{
				// setting the focus back to the first field after apply is pressed;
				symbolRateTextfield.requestFocus();
			}
		}
	}

	/**
     * This method executes the retrieval of all basic settings parameters from the
	 * com block
     *
     * @param none
     * @return an int, 1 for success and 0 for failure 
     */
	private int refreshBasicSettingsDialog()
	{

		getSymbolRate();
		getReg12();
		getCenterFrequency();
		getSignalGain();
		getReg4();
		getReg5();
		getInputBusAddress();

		/*
		 * if the conditions below return false, the com block was
		 * not recognised
		 */
		if (symbolRate.matches("") || centerFrequency.matches("") ||
			signalGain.matches("") || modType.matches("") ||
			spectrumFilterBypass.matches("") || spectrumInversion.matches("") ||
			testMode.matches("") || inputType.matches("") || inputBusAddress.matches("") ||
			insertSync.matches(""))
		{
			// If any one read comes back empty, the dialog is not shown. An empty outputType is
			// not checked here and falls to index 0 below.
			return 0;
		}
		else
		{
			// repaint internal frame so that contents get displayed
			basicSettingsDialog.repaint();
			return 1;
		}
	}

	/**
     * This method executes the setting of all basic settings parameters to 
	 * the com block
     *
     * @param none
     * @return an int, 1 for success and 0 for failure 
     */
	private int storeSettingInVelnoTor()
	{
		// The steps run in a fixed order and stop at the first failure. Registers already written
		// by earlier steps keep their new values. Each failing setter shows its own message and
		// moves focus to its field.
		int status = -1;
		// set com block basic settings parameters
		status = setSymbolRate();
		if (status > 0)
		{
			status = setCenterFrequency();
			if (status > 0)
			{
				status = setReg4();
				if (status > 0)
				{
					status = setReg5();
					if (status > 0)
					{
						status = setReg12();
						if (status > 0)
						{
							// only set input bus address when bus input selected
							if (inputComboBox.getSelectedIndex() == 3)
							{
								status = setInputBusAddress();
							}
							if (status > 0)
							{
								status = setSignalGain();
								return status;
							}
							else
							{
								return status;
							}
						}
						else
						{
							return status;
						}
					}
					else
					{
						return status;
					}
				}
				else
				{
					return status;
				}
			}
			else
			{
				return status;
			}
		}
		else
		{
			return status;
		}

	}

	/**
     * This method retrieves the register 4 parameters (spectrum filter bypass,
	 * spectrum inversion and modulation type) from the com block
     *
     * @param none
     * @return void 
     */
	private void getReg4()
	{

		String reg4 = "";
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "04");
		if (registerHexValue.length() != 0)
		{
			reg4 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
			// The binary string is padded to 8 digits so the fixed substring positions still hold
			// when the top bits are zero.
			reg4 = MiscUsefulMethods.zeroPadNumber(reg4, 8);
			// Register 4 layout from the most significant bit: bit 7 is filter bypass, bit 6 is
			// inversion, and bits 5..0 are the modulation code. For example, reply "41" becomes
			// "01000001": no bypass, inversion on, code 000001 (QPSK).
			spectrumFilterBypass = reg4.substring(0, 1);
			spectrumInversion = reg4.substring(1, 2);
			modType = reg4.substring(2, 8);
		}
		else
		{
			spectrumFilterBypass = "";
			spectrumInversion = "";
			modType = "";
		}

	}

	/**
     * This method retrieves the register 5 parameters (input type, sync word
	 * insertion and test mode) from the com block
     *
     * @param none
     * @return void 
     */
	private void getReg5()
	{
		String reg5 = "";
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "05");
		if (registerHexValue.length() != 0)
		{
			reg5 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
			reg5 = MiscUsefulMethods.zeroPadNumber(reg5, 8);
			// Register 5 layout: bits 5..4 are the input type, bit 3 is sync insertion, and bits
			// 1..0 are the test mode. Bits 7..6 and bit 2 are not read, and setReg5 writes them as
			// zero.
			inputType = reg5.substring(2, 4);
			insertSync = reg5.substring(4, 5);
			testMode = reg5.substring(6, 8);
		}
		else
		{
			inputType = "";
			insertSync = "";
			testMode = "";
		}
	}

	private void getInputBusAddress()
	{
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "13");
		if (registerHexValue.length() != 0)
		{
			try
			{
				// the address is held in the lower hex digit of the register
				inputBusAddress = "" + Integer.parseInt(registerHexValue.substring(1, 2), 16);
			}
			catch (Exception e)
			{
				inputBusAddress = "";
			}
		}
		else
		{
			inputBusAddress = "";
		}
	}

	/**
	 * This method retrieves the signal gain from the com block
	 * 
	 * @param none
	 * @return void 
	 */
	private void getSignalGain()
	{
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "07");
		if (registerHexValue.length() != 0)
		{
			// Register 07 is the high byte and 06 the low byte. For example, "01" followed by "00"
			// gives "0100", which is 256.
			signalGain = registerHexValue;
		}
		else
			signalGain = "";
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "06");
		if (registerHexValue.length() != 0 && signalGain.length() != 0)
		{
			try
			{
				signalGain += registerHexValue;
				signalGain = "" + Integer.parseInt(signalGain, 16);
			}
			catch (Exception e)
			{
				signalGain = "";
			}
		}
		else
			signalGain = "";
	}

	/**
	 * This method retrieves the symbol rate from the com block
     *
     * @param none
     * @return void 
     */
	private void getSymbolRate()
	{
		String symbolRateReg = "";

		// Registers 03, 02, 01 and 00 are read most significant first and concatenated into one
		// 8-digit hex string.
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "03");
		if (registerHexValue.length() != 0)
		{
			symbolRateReg = registerHexValue;
		}
		else
			symbolRateReg = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "02");
		if (registerHexValue.length() != 0 && symbolRateReg.length() != 0)
		{
			symbolRateReg += registerHexValue;
		}
		else
			symbolRateReg = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "01");
		if (registerHexValue.length() != 0 && symbolRateReg.length() != 0)
			symbolRateReg += registerHexValue;
		else
			symbolRateReg = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "00");
		if (registerHexValue.length() != 0 && symbolRateReg.length() != 0)
		{
			symbolRateReg += registerHexValue;
			try
			{
				// The value is parsed as a long because 8 hex digits can exceed Integer.MAX_VALUE.
				double symbolRateDouble = getRealSymbolRate(Long.parseLong(symbolRateReg, 16));
				symbolRate = df.format(symbolRateDouble);
			}
			catch (Exception e)
			{
				symbolRate = "";
			}
		}
		else
			symbolRate = "";

	}

	/**
	 * This method takes the 32 bit value from the parameters registers
	 * and calculates the output symbol rate using the equation:
	 * (Output symbol rate) = (parameter value) * (Fclock / 2^32)
	 * where the clock rate Fclock is 90MHz.
	 * 
	 * @param regValueLong - the reg value, used to calculate corresponding symbol rate
	 * @return output symbol rate
	 */
	private double getRealSymbolRate(long regValueLong)
	{
		// Each step is 90e6 / 2^32 ≈ 0.02095 symbols/s, so 0x02D82D83 (47721859) gives about
		// 1000000.003. The register value is always positive here because it is parsed from at
		// most 8 hex digits into a long.
		return regValueLong * (90.0E6 / Math.pow(2, 32));
	}

	/**
     * This method retrieves the output type from register 12 of the com block
     *
     * @param none
     * @return void 
     */
	private void getReg12()
	{
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "12");
		if (registerHexValue.length() != 0)
		{

			String reg12 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
			reg12 = MiscUsefulMethods.zeroPadNumber(reg12, 8);

			// The output type is held in bits 2..0. The upper five bits are ignored and setReg12
			// writes them as zero.
			outputType = reg12.substring(5, 8);
		}
		else
			outputType = "";
	}

	/**
     * This method retrieves the output center frequency from the com block
     *
     * @param none
     * @return void 
     */
	private void getCenterFrequency()
	{
		// Registers 11, 10, 09 and 08 are read most significant first, giving 8 hex digits that
		// the loop below splits into 4 bytes.
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "11");
		if (registerHexValue.length() != 0)
		{
			centerFrequency = registerHexValue;
		}
		else
			centerFrequency = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "10");
		if (registerHexValue.length() != 0 && centerFrequency.length() != 0)
		{
			centerFrequency += registerHexValue;
		}
		else
			centerFrequency = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "09");
		if (registerHexValue.length() != 0 && centerFrequency.length() != 0)
			centerFrequency += registerHexValue;
		else
			centerFrequency = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "08");
		if (registerHexValue.length() != 0 && centerFrequency.length() != 0)
		{
			centerFrequency += registerHexValue;
			try
			{

				// Converting to bytes and placing the byte values in an array
				byte[] centerFrequencyBytes = new byte[centerFrequency.length() / 2];
				for (int i = 0; i < centerFrequencyBytes.length; i++)
				{
					centerFrequencyBytes[i] = (byte) Integer.parseInt(centerFrequency
						.substring(2 * i, 2 * i + 2), 16);
				}

				// Sign-extend to eight bytes
				byte[] newCenterFrequencyBytes = new byte[8];
				// The four register bytes hold a signed 32-bit two's-complement value. Filling the
				// top four bytes with 0xFF when bit 31 is set keeps negative frequencies negative.
				// For example, E38E38E4 becomes -477218588, which is shown as "-9999999.991".
				if ((centerFrequencyBytes[0] & 0x80) == 0x80)
				{
					newCenterFrequencyBytes[0] = (byte) 0xFF;
					newCenterFrequencyBytes[1] = (byte) 0xFF;
					newCenterFrequencyBytes[2] = (byte) 0xFF;
					newCenterFrequencyBytes[3] = (byte) 0xFF;
					System.arraycopy(centerFrequencyBytes, 0, newCenterFrequencyBytes, 4,
						centerFrequencyBytes.length);
				}
				else
				{
					newCenterFrequencyBytes[0] = 0x00;
					newCenterFrequencyBytes[1] = 0x00;
					newCenterFrequencyBytes[2] = 0x00;
					newCenterFrequencyBytes[3] = 0x00;
					System.arraycopy(centerFrequencyBytes, 0, newCenterFrequencyBytes, 4,
						centerFrequencyBytes.length);
				}

				long centerFrequencyLong = ByteArray2Long(newCenterFrequencyBytes);
				centerFrequency = df.format(getRealFrequency(centerFrequencyLong));
			}
			catch (Exception e)
			{
				centerFrequency = "";
			}
		}
		else
			centerFrequency = "";
	}

	/**
     * This method converts a byte array to a long value
     *
     * @param byteArray 
     * @return long value equivalent to byte array 
     */
	private long ByteArray2Long(byte[] byteArray)
	{

		// ByteBuffer is big-endian by default, so byteArray[0] is the most significant byte. This
		// matches the high-register-first order in which the hex string was built.
		ByteBuffer bBuffer = ByteBuffer.wrap(byteArray);
		return bBuffer.getLong();
	}

	/**
     * This method returns the com block signal frequency value equivalent to a supplied
	 * register frequency value
     *
     * @param regValue register frequency value 
     * @return com block signal frequency value 
     */
	private double getRealFrequency(long regValue)
	{
		// Clock val = 90MHz
		return regValue * (90.0E6 / Math.pow(2, 32));
	}

	/**
     * This method stores the supplied signal gain value to its equivalent register
     *
     * @param none 
     * @return 1 for success and 0 for failure 
     */
	private int setSignalGain()
	{

		try
		{

			int gain = Integer.parseInt(gainTextfield.getText());

			// The limit 65535 is the largest value the two 8-bit gain registers can hold. parseInt
			// also rejects decimals and blank text, which go to the catch below.
			if (gain < 0 || gain > 65535)
			{
				messageToBeDisplayedRaw = "Please select a signal gain between 0 and 65535.";
				errorDialogTitle = "Signal gain Error";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				gainTextfield.requestFocus();
				return 0;
			}
			else
			{

				// convert the gain to hex
				String tempSignalGain = Integer.toHexString(gain);
				// append zeros to make string length =4
				tempSignalGain = MiscUsefulMethods.zeroPadNumber(tempSignalGain.toUpperCase(), 4);
				ComPortAndLAN.setRegister(addressString, "06", tempSignalGain.substring(2, 4)
					.toUpperCase());
				ComPortAndLAN.setRegister(addressString, "07", tempSignalGain.substring(0, 2)
					.toUpperCase());
				return 1;
			}
		}
		catch (Exception e)
		{
			messageToBeDisplayedRaw = "Please select a valid signal gain value.";
			errorDialogTitle = "Signal gain Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
				errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			gainTextfield.requestFocus();
			return 0;
		}

	}

	/**
	 * This method stores the output signal center frequency from the basic settings
	 * dialog and then displays the stored value in the textfield.
	 * 
	 * @param none
	 * @return 1 on success; 0 on failure.
	 */
	private int setCenterFrequency()
	{

		double frequency;

		String freqString = centerFrequencyTextfield.getText();
		// DecimalFormat "0.###" has an empty positive prefix, so parsing "+5" would throw. The
		// leading '+' is dropped so the user may type it.
		if (freqString.startsWith("+"))
			freqString = freqString.substring(1, freqString.length());
		frequency = 0.0;
		try
		{
			frequency = df.parse(freqString).doubleValue();
			if (frequency < (-10E6) || frequency > (10E6))
			{
				messageToBeDisplayedRaw = "Recommended output center frequency is +/- 10MHz. Would you still like to continue?";
				errorDialogTitle = "Output center frequency warning";

				// Only an explicit No stops here. Yes, or closing the dialog, goes on to the ±45
				// MHz check below.
				int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog,
					messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
				// If selected NO, then do nothing.
				if (optionDialogResponse == JOptionPane.NO_OPTION)
				{
					centerFrequencyTextfield.grabFocus();
					centerFrequencyTextfield.selectAll();
					return 0;
				}
			}
			// This check is reached only when the value is within ±10 MHz or the user confirmed
			// the warning. Values beyond ±45 MHz are always rejected.
			if (frequency < (-45E6) || frequency > (45E6))
			{
				messageToBeDisplayedRaw = "Suggested frequency is between -45MHz - +45MHz.";
				errorDialogTitle = "Frequency selection out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				// set focus to frequency center textfield
				centerFrequencyTextfield.grabFocus();
				centerFrequencyTextfield.selectAll();
				return 0;
			}
		}
		catch (Exception e)
		{
			messageToBeDisplayedRaw = "Suggested frequency is between -45MHz - +45MHz.";
			errorDialogTitle = "Number format exception";

			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
				errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			// set focus to frequency center textfield
			centerFrequencyTextfield.grabFocus();
			centerFrequencyTextfield.selectAll();
			return 0;
		}

		// The upper limit is just under 45 MHz because 45 MHz itself maps to 2^31 (0x80000000).
		// Read back as a signed 32-bit word, that value would come out as -45 MHz. 4.4999999979E07
		// rounds to 2147483647 (0x7FFFFFFF), the largest positive value. The lower limit of -45
		// MHz maps to -2^31, which fits, so only the top is clamped.
		if (frequency > 4.4999999979E07)
			frequency = 4.4999999979E07;

		long regValueLong = setRealFrequency(frequency);
		// The field is rewritten with the frequency the register actually gives, after rounding to
		// the nearest step of 90e6 / 2^32 ≈ 0.02095 Hz. For example, 1000000 becomes register
		// 47721859 and is shown as "1000000.003".
		centerFrequencyTextfield.setText(df.format(getRealFrequency(regValueLong)));

		// A negative long gives 16 hex digits, such as "ffffffffe38e38e4" for -10 MHz. Keeping
		// only the last 8 digits writes the 32-bit two's-complement form that getCenterFrequency
		// sign-extends back.
		String regValueHex = Long.toHexString(regValueLong);
		if (regValueHex.length() > 8)
		{
			regValueHex = regValueHex.substring(regValueHex.length() - 8, regValueHex
				.length());
		}
		else
		{
			regValueHex = MiscUsefulMethods.zeroPadNumber(regValueHex, 8);
		}
		// The 32-bit word is written low byte first, from register 08 up to register 11.
		ComPortAndLAN.setRegister(addressString, "08", regValueHex.substring(6, 8)
			.toUpperCase());
		ComPortAndLAN.setRegister(addressString, "09", regValueHex.substring(4, 6)
			.toUpperCase());
		ComPortAndLAN.setRegister(addressString, "10", regValueHex.substring(2, 4)
			.toUpperCase());
		ComPortAndLAN.setRegister(addressString, "11", regValueHex.substring(0, 2)
			.toUpperCase());

		return 1;
	}

	/**
     * This method converts a supplied output signal center frequency value to
	 * its equivalent internal register frequency value
     *
     * @param freqValue output signal center frequency value  
     * @return internal register frequency value 
     */
	private long setRealFrequency(double freqValue)
	{

		// Clock val = 90MHz
		double regDouble = (freqValue * Math.pow(2, 32)) / (90E6);
		// The value is rounded to the nearest register step. Negative frequencies give negative
		// longs.
		return Math.round(regDouble);
	}

	/**
	 * This method stores the output symbol rate from the basic settings dialog
	 * and then displays the stored value in the textfield.
     *
     * @param none
     * @return 1 on success; 0 on failure.
     */
	private int setSymbolRate()
	{
		double symbolRateDouble;

		// Trap the exception for the case where the symbol rate entered is not a number.

		try
		{
			symbolRateDouble = df.parse(symbolRateTextfield.getText()).doubleValue();
			// Zero is accepted and negative rates are rejected.
			if (symbolRateDouble < 0 || symbolRateDouble > 22500000)
			{
				messageToBeDisplayedRaw = "Please select a symbol rate between 0 and 22500000.";
				errorDialogTitle = "Symbol rate Error";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				symbolRateTextfield.requestFocus();
				return 0;
			}
		}
		catch (Exception e)
		{
			messageToBeDisplayedRaw = "Please select a symbol rate between 0 and 22500000.";
			errorDialogTitle = "Symbol rate  Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
				errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			symbolRateTextfield.requestFocus();
			return 0;
		}

		// 22.5 MHz would map to exactly 2^30 (0x40000000). This clamp rounds to 1073741823
		// (0x3FFFFFFF) instead. Because the value is never negative and never above that,
		// Long.toHexString gives at most 8 digits and no trimming is needed.
		if (symbolRateDouble > 2.2499999979E07)
			symbolRateDouble = 2.2499999979E07;

		// convert the output symbol rate to hex using Fmclk/2^32

		long symbolRateReg = setRealSymbolRate(symbolRateDouble);
		// The field is rewritten with the quantised rate. For example, 1000000 gives register
		// 47721859 (0x02D82D83) and is shown as "1000000.003". Registers 00..03 then receive 83,
		// 2D, D8 and 02.
		symbolRateTextfield.setText(df.format(getRealSymbolRate(symbolRateReg)));
		String regValue = Long.toHexString(symbolRateReg);
		regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

		// The 32-bit word is written low byte first, from register 00 up to register 03.
		ComPortAndLAN.setRegister(addressString, "00", regValue.substring(6, 8).toUpperCase());
		ComPortAndLAN.setRegister(addressString, "01", regValue.substring(4, 6).toUpperCase());
		ComPortAndLAN.setRegister(addressString, "02", regValue.substring(2, 4).toUpperCase());
		ComPortAndLAN.setRegister(addressString, "03", regValue.substring(0, 2).toUpperCase());

		return 1;
	}

	/**
     * This method converts a supplied output symbol rate to its equivalent register
     * value
     *
     * @param symbolRateDouble supplied output symbol rate 
     * @return internal register output symbol rate value
     */
	private long setRealSymbolRate(double symbolRateDouble)
	{
		// The value is rounded to the nearest register step of 90e6 / 2^32 symbols/s.
		return Math.round(symbolRateDouble * (Math.pow(2, 32) / 90E6));
	}

	/**
     * This method stores the input bus address value
     *
     * @param none 
     * @return 1 for success and 0 for failure 
     */
	private int setInputBusAddress()
	{
		try
		{
			int inputBusAddressInt = Integer.parseInt(inputBusAddressTextfield.getText());
			// The address must fit in one hex digit.
			if (inputBusAddressInt < 0 || inputBusAddressInt > 15)
			{
				messageToBeDisplayedRaw = "Please select input bus address between 0 and 15";
				errorDialogTitle = "Input bus address Error";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				inputBusAddressTextfield.requestFocus();
				inputBusAddressTextfield.selectAll();
				return 0;
			}
			else
			{
				String regValue = Integer.toHexString(inputBusAddressInt);
				regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
				ComPortAndLAN.setRegister(addressString, "13", regValue.toUpperCase());
				return 1;
			}

		}
		catch (Exception e)
		{
			messageToBeDisplayedRaw = "Please enter a decimal number for input bus address.";
			errorDialogTitle = "Input bus address Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
				errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			inputBusAddressTextfield.requestFocus();
			inputBusAddressTextfield.selectAll();
			return 0;
		}

	}

	/**
     * This method stores the parameter word in register 4
     *
     * @param none 
     * @return 1 for success and 0 for failure 
     */
	private int setReg4()
	{

		String tempModType = "";
		String tempSpectrumInversion = "";
		String tempSpectrumFilterBypass = "";

		// set the modulation type
		int modTypeIndex = modTypeComboBox.getSelectedIndex();
		if (modTypeIndex == 0)
		{
			tempModType = "000000"; // BPSK
		}
		else if (modTypeIndex == 1)
		{
			tempModType = "000001"; // QPSK
		}
		else if (modTypeIndex == 2)
		{
			tempModType = "000010"; // OQPSK
		}
		else if (modTypeIndex == 3)
		{
			tempModType = "001000"; // 8PSK_8A
		}
		else if (modTypeIndex == 4)
		{
			tempModType = "001001"; // 8PSK_8B
		}
		else if (modTypeIndex == 5)
		{
			tempModType = "001010"; // 8PSK_8C
		}
		else if (modTypeIndex == 6)
		{
			tempModType = "001011"; // 8PSK_8D
		}
		else if (modTypeIndex == 7)
		{
			tempModType = "001100"; // DQPSK
		}
		else if (modTypeIndex == 8)
		{
			tempModType = "010000"; // 16QAM
		}
		else if (modTypeIndex == 9)
		{
			tempModType = "011000"; // 16APSK
		}
		else if (modTypeIndex == 10)
		{
			tempModType = "100000"; // 32APSK
		}

		// set the spectrum inversion
		if (spectrumInversionCheckBox.isSelected())
		{
			tempSpectrumInversion = "1";
		}
		else
		{
			tempSpectrumInversion = "0";
		}

		// set the spectrum shaping filter bypass
		if (spectrumFilterBypassCheckBox.isSelected())
		{
			tempSpectrumFilterBypass = "1";
		}
		else
		{
			tempSpectrumFilterBypass = "0";
		}

		try
		{
			// The bit order must match getReg4. For example, no bypass, inversion on and QPSK give
			// "01000001", which is 0x41.
			String regValue = tempSpectrumFilterBypass + tempSpectrumInversion + tempModType;
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			// The hex string is padded to two digits so a value such as 0x05 is sent as "05".
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			ComPortAndLAN.setRegister(addressString, "04", regValue);
			return 1;
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	// Method that stores the register 5 parameters in the COM block
	private int setReg5()
	{

		String tempTestMode = "";
		String tempUniqueWord = "";
		String tempInputSelection = "";

		// set the Test mode
		int testModeIndex = testModeComboBox.getSelectedIndex();
		if (testModeIndex == 0)
		{
			tempTestMode = "00"; // Disabled
		}
		else if (testModeIndex == 1)
		{
			tempTestMode = "01"; // Pseudo-random sequence
		}
		else if (testModeIndex == 2)
		{
			tempTestMode = "10"; // Unmodulated carrier
		}

		// set the insertUniqueWord
		if (txUniqueWordCheckBox.isSelected())
		{
			tempUniqueWord = "1";
		}
		else
		{
			tempUniqueWord = "0";
		}

		// set the input selection
		int inputTypeIndex = inputComboBox.getSelectedIndex();
		if (inputTypeIndex == 0)
		{
			tempInputSelection = "00"; // Left connector 1-bit serial
		}
		else if (inputTypeIndex == 1)
		{
			tempInputSelection = "01"; // Left connector 8-bit parallel
		}
		else if (inputTypeIndex == 2)
		{
			tempInputSelection = "10"; // USB 8-bit parallel
		}
		else
		{
			tempInputSelection = "11"; // Left connector bus interface
		}

		try
		{
			// The bit layout must match getReg5. For example, bus input with sync on and the
			// pseudo-random test gives "00111001", which is 0x39.
			String regValue = "00" + tempInputSelection + tempUniqueWord + "0" + tempTestMode;
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			ComPortAndLAN.setRegister(addressString, "05", regValue);
			return 1;
		}
		catch (Exception e)
		{
			return 0;
		}

	}

	// Method that stores the register 12 output selection in the COM block
	private int setReg12()
	{

		String tempOutputSelection = "";

		// set the output selection
		int outputTypeIndex = outputComboBox.getSelectedIndex();
		if (outputTypeIndex == 0)
		{
			tempOutputSelection = "000"; // 40 MSamples/s COM_2001
		}
		else if (outputTypeIndex == 1)
		{
			tempOutputSelection = "001"; // 50 MSamples/s COM_4004
		}
		else if (outputTypeIndex == 2)
		{
			tempOutputSelection = "010"; // 90 MSamples/s COM_2001
		}

		try
		{
			// Only the low three bits carry the output selection, matching getReg12. For example,
			// 90 MSamples/s gives 0x02.
			String regValue = "00000" + tempOutputSelection;
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			ComPortAndLAN.setRegister(addressString, "12", regValue);
			return 1;
		}
		catch (Exception e)
		{
			return 0;
		}
	}

}
