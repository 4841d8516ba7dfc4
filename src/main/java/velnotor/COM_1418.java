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
 * Basic settings dialog for this module. It reads registers 00-20, fills the dialog, validates the
 * entries and writes them back as 2-digit uppercase hex through ComPortAndLAN.
 */
class COM_1418  extends VelnoTor_Module{

	/**
	 * Specific constructor for this com module
	 */
	public COM_1418(String revision_in, String option_in, int responseCameFromPort_in) {
		
		
		blockID = "COM1418";
		velnoTorDescriptiveName = "Direct Sequence Spread-Spectrum Demodulator 22 Mchip/s";
		numberOfRegisters = 21;
		numberOfStatusRegisters = 12;
		canUpdateFirmware = true;
		noOfSectors = 4;
		velnoTorPlatform = ImportantConstants.COM1400;
		hasBasicSettings = true;
		revision = revision_in;
		option = option_in;
		responseCameFromPort = responseCameFromPort_in;
	} // End COM_1418 constructor

	public void basicSettingsDialog() {
		// Refreshed on every call because the selected node can change while the dialog is reused.
		// Every register read and write uses this 3-digit address.
		addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(), 3);
		
		// The dialog and its widgets are built once. HIDE_ON_CLOSE keeps them for later calls,
		// which only refresh the values.
		if (basicSettingsDialog == null) {
			basicSettingsDialog = new JDialog(MainFrame.mainFrame, 
					blockID + " " + velnoTorDescriptiveName +" Basic Settings", false);
			basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		
			JPanel mainPanel = new JPanel();
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
			
			basicSettingsDialog.getContentPane().add(mainPanel);
			
			// Add chiprate
			JPanel chipRatePanel = new JPanel();
			chipRatePanel.add(new JLabel("Chip rate:"));
			chipRateTextfield = new JTextField(10);
			chipRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
			chipRatePanel.add(chipRateTextfield);
			mainPanel.add(chipRatePanel);
			
			// spreading factor
			JPanel spreadingFactorPanel = new JPanel();
			spreadingFactorPanel.add(new JLabel("Spreading factor:"));
			spreadingFactorTextfield = new JTextField(10);
			spreadingFactorTextfield.setHorizontalAlignment(JTextField.RIGHT);
			spreadingFactorPanel.add(spreadingFactorTextfield);
			mainPanel.add(spreadingFactorPanel);
			
			// code type 
			JPanel codeTypePanel = new JPanel();
			codeTypePanel.add(new JLabel("Code Type:"));
			codeTypeComboBox = new JComboBox();
			codeTypePanel.add(codeTypeComboBox);
			mainPanel.add(codeTypePanel);
			String [] codeTypeOptions = {"Gold code", "Maximal length sequence", "Barker code", "GPS C/A code"};
			for (int i=0; i<codeTypeOptions.length; i++) {
				codeTypeComboBox.addItem(codeTypeOptions[i]);
			} // end for(i...
			
			// The listener is added after the items. Adding the first item selects it and fires an
			// action event, and poly1Textfield and gpsIDTextfield do not exist yet at that point.
			// The listener also runs when the index is set from the register values below, so the
			// enabled fields follow the code type read from the device.
			codeTypeComboBox.addActionListener(new ActionListener(){
				// enable only the fields that apply to the selected code type
				public void actionPerformed(ActionEvent e) {
					// The enabled fields match what storeSettingInVelnoTor writes: Gold uses G1
					// and G2, maximal length uses G1, Barker uses neither, and GPS uses the
					// satellite ID.
					if (codeTypeComboBox.getSelectedIndex()==0) {
						poly1Textfield.setEnabled(true);
						poly2Textfield.setEnabled(true);
						gpsIDTextfield.setEnabled(false);
					} else if (codeTypeComboBox.getSelectedIndex()==1) {
						poly1Textfield.setEnabled(true);
						poly2Textfield.setEnabled(false);
						gpsIDTextfield.setEnabled(false);
					} else if (codeTypeComboBox.getSelectedIndex()==2) {
						poly1Textfield.setEnabled(false);
						poly2Textfield.setEnabled(false);
						gpsIDTextfield.setEnabled(false);
					} else if (codeTypeComboBox.getSelectedIndex()==3) {
						poly1Textfield.setEnabled(false);
						poly2Textfield.setEnabled(false);
						gpsIDTextfield.setEnabled(true);
					}
				} // end actionPerformed
			});
			
			//polynomial 1
			JPanel poly1Panel = new JPanel();
			poly1Panel.add(new JLabel("Polynomial G1:"));
			poly1Textfield = new JTextField(10);
			poly1Textfield.setHorizontalAlignment(JTextField.RIGHT);
			poly1Panel.add(poly1Textfield);
			poly1Panel.add(new JLabel("Hex"));
			mainPanel.add(poly1Panel);

			//polynomial 2
			JPanel poly2Panel = new JPanel();
			poly2Panel.add(new JLabel("Polynomial G2:"));
			poly2Textfield = new JTextField(10);
			poly2Textfield.setHorizontalAlignment(JTextField.RIGHT);
			poly2Panel.add(poly2Textfield);
			poly2Panel.add(new JLabel("Hex"));
			mainPanel.add(poly2Panel);
			
			// gpsID
			JPanel gpsIDPanel = new JPanel();
			gpsIDPanel.add(new JLabel("GPS satellite ID:"));
			gpsIDTextfield = new JTextField(10);
			gpsIDTextfield.setHorizontalAlignment(JTextField.RIGHT);
			gpsIDPanel.add(gpsIDTextfield);
			mainPanel.add(gpsIDPanel);		
			
			// center frequency
			JPanel centerFrequencyPanel = new JPanel();
			centerFrequencyPanel.add(new JLabel("Nominal center frequency:"));
			mainPanel.add(centerFrequencyPanel);
			centerFrequencyTextfield = new JTextField(9);
			centerFrequencyTextfield.setHorizontalAlignment(JTextField.RIGHT);
			centerFrequencyPanel.add(centerFrequencyTextfield);
			
			JLabel hzLabel = new JLabel("Hz");
			centerFrequencyPanel.add(hzLabel);
			
			JPanel carrierFreqLoopGainPanel = new JPanel();		
			
			// Add carrier freq loop gain combo box
			carrierFreqLoopGainPanel.add(new JLabel("Frequency tracking loop gain:"));
			carrierFreqLoopGainComboBox = new JComboBox();
			carrierFreqLoopGainPanel.add(carrierFreqLoopGainComboBox);
			String [] carrierFreqLoopGainOptions = {"Nominal", "2X loop gain", "4X loop gain", "8X loop gain"};
			for (int i=0; i<carrierFreqLoopGainOptions.length; i++) {
				carrierFreqLoopGainComboBox.addItem(carrierFreqLoopGainOptions[i]);
			} // end for(i...
			
			// spectrum inversion 
			JPanel spectrumInversionCheckBoxPanel = new JPanel();
			spectrumInversionCheckBox = new JCheckBox("Spectrum inversion");
			spectrumInversionCheckBoxPanel.add(spectrumInversionCheckBox);
			mainPanel.add(spectrumInversionCheckBoxPanel);
			
			// AFC enable
			JPanel afcEnablePanel = new JPanel();
			afcEnablePanel.add(new JLabel("AFC enable:"));
			afcEnableComboBox = new JComboBox();
			afcEnablePanel.add(afcEnableComboBox);
			mainPanel.add(afcEnablePanel);
			String [] afcEnableOptions = {"Automatic AFC selection", "Force AFC disable", "Force AFC enable"};
			for (int i=0; i<afcEnableOptions.length; i++) {
				afcEnableComboBox.addItem(afcEnableOptions[i]);
			} // end for(i...
			
			
			// symbol decoding
			JPanel decodingPanel = new JPanel();
			decodingPanel.add(new JLabel("Symbol decoding:"));
			decodingComboBox = new JComboBox();
			decodingPanel.add(decodingComboBox);
			mainPanel.add(decodingPanel);
			String [] decodingOptions = {"BPSK", "QPSK"};
			for (int i=0; i<decodingOptions.length; i++) {
				decodingComboBox.addItem(decodingOptions[i]);
			} // end for(i...
			
			// Add AGC response time
			JPanel agcResponseTimePanel = new JPanel();
			agcResponseTimePanel.add(new JLabel("AGC response time:"));
			agcResponseTimeTextfield = new JTextField(2);
			agcResponseTimeTextfield.setHorizontalAlignment(JTextField.RIGHT);
			agcResponseTimeTextfield.setToolTipText("range 0 - 22. Depends on RF front-end hardware and chip rate. Please check for AGC stability");
			agcResponseTimePanel.add(agcResponseTimeTextfield);
			
			agcResponseTimePanel.add(new JLabel("0 - 22"));
			
			mainPanel.add(agcResponseTimePanel);
			
			
			// Add Code Sweep Period
			JPanel codeSweepPanel = new JPanel();
			codeSweepPanel.add(new JLabel("Code sweep period:"));
			codeSweepComboBox = new JComboBox();
			codeSweepPanel.add(codeSweepComboBox);
			mainPanel.add(codeSweepPanel);
			final String [] codeSweepOptions = {"8", "16", "32", "64", "128", "256", "512"};
			for (int i=0; i<codeSweepOptions.length; i++) {
				codeSweepComboBox.addItem(codeSweepOptions[i]);
			} // end for(i...
			
			
			// soft reset 
			JPanel softResetCheckBoxPanel = new JPanel();
			softResetCheckBox = new JCheckBox("Software reset");
			softResetCheckBoxPanel.add(softResetCheckBox);
			mainPanel.add(softResetCheckBoxPanel);
			
			// Output
			JPanel outputPanel = new JPanel();
			outputPanel.add(new JLabel("Output:"));
			outputComboBox = new JComboBox();
			outputPanel.add(outputComboBox);
			mainPanel.add(outputPanel);
			String [] outputOptions = {"J8 connector I/Q serialized", "J8 connector I/Q parallel", 
					"USB 1-bit hard quantized", "USB 4-bit soft quantized"}; 
			for (int i=0; i<outputOptions.length; i++) {
				outputComboBox.addItem(outputOptions[i]);
			} // end for(i...
			
			
			JPanel buttonPanel = new JPanel();
			
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,10,10));
			
			
			mainPanel.add(buttonPanel);
			
			int horizButtonSize = 75;
			JButton applyButton = new JButton("Apply");
			applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(applyButton);
			
			applyButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The flag is shared through MainFrame. Work runs in construct() off the event
					// thread, and finished() clears the flag whether or not the store succeeded.
					if (!MainFrame.aButtonIsAlreadyPressed) {
						// ignore further button presses while this command runs
						MainFrame.aButtonIsAlreadyPressed = true;
						SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {
								settingsExecute(false);
								return "";
							}
							public void finished() {
								MainFrame.aButtonIsAlreadyPressed = false;
							} // end finished
						}; // end SwingWorker creation
						swingWorker.start();
					}
				} // end actionPerformed
			}); 
			
			JButton okButton = new JButton("Ok");
			okButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(okButton);
			
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (!MainFrame.aButtonIsAlreadyPressed) {
						// ignore further button presses while this command runs
						MainFrame.aButtonIsAlreadyPressed = true;
						SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {
								settingsExecute(true);
								return "";
							}
							public void finished() {
								MainFrame.aButtonIsAlreadyPressed = false;
							} // end finished
						}; // end SwingWorker creation
						swingWorker.start();
					}
				} // end actionPerformed
			}); 
			
			JButton advanceButton = new JButton("Advanced");
			advanceButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(advanceButton);
			
			advanceButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (!MainFrame.aButtonIsAlreadyPressed) {
						// ignore further button presses while this command runs
						MainFrame.aButtonIsAlreadyPressed = true;
						SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {
								int currentNodeAddress = SetupTree.getAddressOfSelectedNode();
								// treeNodeArray is indexed from 0 while node addresses start at 1.
								SetupTree.treeNodeArray[currentNodeAddress - 1].createAndShowSettingsDialog();
								closeAndDisposeBasicSettingsDialog();
								return "";
							}
							public void finished() {
								MainFrame.aButtonIsAlreadyPressed = false;
							} // end finished
						}; // end SwingWorker creation
						swingWorker.start();
					}
				} // end actionPerformed
			}); 
			
			JButton cancelButton = new JButton("Cancel");
			cancelButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(cancelButton);
			
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hides without writing anything. The typed values stay in the fields until
					// the next successful refresh overwrites them from the registers.
					basicSettingsDialog.setVisible(false);
				} // end actionPerformed
			}); 
			
			
			basicSettingsDialog.pack();
			basicSettingsDialog.setResizable(true);
			
			// center the dialog on screen
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			int x = (int) ((d.getWidth()-basicSettingsDialog.getWidth())/2);
			int y = (int) ((d.getHeight()-basicSettingsDialog.getHeight())/2);
			basicSettingsDialog.setLocation(x,y);
		} // end if basicSettingsDialog == null
		
		
		if (refreshBasicSettingsDialog()>0) {
			
			// The loop gain combo always shows Nominal, matching setReg17, which writes loop gain
			// 00. The loopGain read from register 17 is only checked for emptiness.
			carrierFreqLoopGainComboBox.setSelectedIndex(0);

			// Reverse of the AFC mapping in setReg17. 11 or any other value falls back to
			// automatic.
			if (afcEnable.matches("00")) {
				afcEnableComboBox.setSelectedIndex(0);
			} else if (afcEnable.matches("01")) {
				afcEnableComboBox.setSelectedIndex(1);
			} else if (afcEnable.matches("10")) {
				afcEnableComboBox.setSelectedIndex(2);
			} else {
				// this should not happen
				afcEnableComboBox.setSelectedIndex(0);
			}
			
			if (spectrumInversion.matches("1")) {
				spectrumInversionCheckBox.setSelected(true);
			} else {
				spectrumInversionCheckBox.setSelected(false);
			} // end if spectrumInversion...
			
			if (codeType.matches("1")) {
				codeTypeComboBox.setSelectedIndex(0);
			} else if (codeType.matches("2")) {
				codeTypeComboBox.setSelectedIndex(1);
			} else if (codeType.matches("3")) {
				codeTypeComboBox.setSelectedIndex(2);
			} else if (codeType.matches("4")) {
				codeTypeComboBox.setSelectedIndex(3);
			} else {
				// this should not happen
				codeTypeComboBox.setSelectedIndex(0);
			}
			
			poly1Textfield.setText(poly1);
			poly2Textfield.setText(poly2);
			gpsIDTextfield.setText(gpsID);
			agcResponseTimeTextfield.setText(agcResponseTime);

			// Reverse of the setReg18 sweep mapping. 111 or any other value falls back to index 0.
			if (sweepPeriod.matches("000")) {
				codeSweepComboBox.setSelectedIndex(0);
			} else if (sweepPeriod.matches("001")) {
				codeSweepComboBox.setSelectedIndex(1);
			} else if (sweepPeriod.matches("010")) {
				codeSweepComboBox.setSelectedIndex(2);
			} else if (sweepPeriod.matches("011")) {
				codeSweepComboBox.setSelectedIndex(3);
			} else if (sweepPeriod.matches("100")) {
				codeSweepComboBox.setSelectedIndex(4);
			} else if (sweepPeriod.matches("101")) {
				codeSweepComboBox.setSelectedIndex(5);
			} else if (sweepPeriod.matches("110")) {
				codeSweepComboBox.setSelectedIndex(6);
			} else {
				// this should not happen
				codeSweepComboBox.setSelectedIndex(0);
			}

			if (outputType.matches("000")) {
				outputComboBox.setSelectedIndex(0);
			} else if (outputType.matches("001")) {
				outputComboBox.setSelectedIndex(1);
			} else if (outputType.matches("010")) {
				outputComboBox.setSelectedIndex(2);
			} else if (outputType.matches("011")) {
				outputComboBox.setSelectedIndex(3);
			} else {
				// this should not happen
				outputComboBox.setSelectedIndex(0);
			}

			if (decodingType.matches("00")) {
				decodingComboBox.setSelectedIndex(0);
			} else if (decodingType.matches("01")) {
				decodingComboBox.setSelectedIndex(1);
			} else {
				// this should not happen
				decodingComboBox.setSelectedIndex(0);
			}

			if (softReset.matches("1")) {
				softResetCheckBox.setSelected(true);
			} else {
				softResetCheckBox.setSelected(false);
			} // end if softReset...

			spreadingFactorTextfield.setText(spreadingFactor);
			chipRateTextfield.setText(chipRate);
			centerFrequencyTextfield.setText(centerFrequency);
			basicSettingsDialog.setVisible(true);
		} // end if refresh...
	}  // end basicSettingsDialog
	
	/**
	 * Ok hides the dialog only after a complete successful store. On failure the dialog stays open
	 * with focus on the field that failed.
	 */
	private void settingsExecute(boolean okWasPressed) {
		if (storeSettingInVelnoTor()>0) {
			if (okWasPressed) {
				// this will close the window.
				// if it is not closed through this window
				//   then it is closed through the cancel button
				basicSettingsDialog.setVisible(false);
			} else {
				// we want to keep the window open, but put the focus on the chip rate setting
				chipRateTextfield.requestFocus();
			}
		} // end if storeSetting...
	} // end private void Settings Execute
	
	/**
	 * Reads every register into the String fields. Each getter assigns a value in every branch, so
	 * none is null at the check below. Returns 1 only when all values are non-empty; otherwise
	 * basicSettingsDialog does not show the dialog.
	 */
	private int refreshBasicSettingsDialog () {
		getChipRate();
		getSpreadingFactor();
		getCenterFrequency();
		getCodeType();
		getPoly1();
		getPoly2();
		getGPSID();
		getReg17();
		getReg18();
		getReg20();
		getOutputType();

		// matches("") is true only for the empty string, i.e. a failed or unusable read.
		if (
				(chipRate.matches("") ) ||
				(centerFrequency.matches("") ) ||
				(spreadingFactor.matches("") ) ||
				(codeType.matches("") ) ||
				(poly1.matches("") ) ||
				(poly2.matches("") ) ||
				(gpsID.matches("") ) ||
				(spectrumInversion.matches("") ) || 
				(loopGain.matches("") ) ||
				(afcEnable.matches("") )     ||
				(sweepPeriod.matches("") )     ||
				(decodingType.matches("") )     ||
				(outputType.matches("") )     ||
				(agcResponseTime.matches("") )
		) {
			return 0;
		} else {
			basicSettingsDialog.repaint();

			return 1;
		} // end if we have correct selections...
		
	} // end refreshBasicSettingsDialog()
	

	
	/**
	 * Writes the registers in a fixed order and stops at the first step that returns 0. Registers
	 * written by earlier steps keep their new values. setSpreadingFactor runs before the
	 * polynomial checks, so a bad spreading factor is reported there first. Returns 1 only when
	 * every attempted step succeeded.
	 */
	private int storeSettingInVelnoTor () {
		int status = -1;
		
		status = setChipRate();
		if (status>0) {
			status = setCenterFrequency();
			if (status>0) {
				status = setCodeType();
				if (status>0) {
					status = setSpreadingFactor();
					if (status>0) {
						// Gold (index 0) and maximal length (index 1) use G1; only Gold also uses
						// G2. When a step is skipped, status keeps its last positive value and the
						// chain goes on.
						if ((codeTypeComboBox.getSelectedIndex()==0) || 
								(codeTypeComboBox.getSelectedIndex()==1)) {
							
							status = setPoly1();
						}
						if (status>0) {
							if (codeTypeComboBox.getSelectedIndex()==0) {
								
								status = setPoly2();
							}
							if (status>0) {
								// Register 10 is written either as the GPS satellite ID (index 3)
								// or as the low byte of G2 (index 0). The code type index is
								// exclusive, so exactly one of them runs.
								if (codeTypeComboBox.getSelectedIndex()==3) {
									
									status = setGPSID();
								}
								if (status>0) {
									status = setReg17();
									if (status>0) {
										status = setReg18();
										if (status>0) {
											status = setOutputType();
											if (status>0) {
												status = setReg20();
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return status;
		
	} // end storeSettingInVelnoTor()
	
	
	private void getReg17 () {
		// The register under consideration
		String reg17 = "";
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "17");
		// get the AFC_ENABLE, SPECTRUM_INV, loop gain bits
		// is valid iff its length is greater than 0
		if (registerHexValue.length() != 0) {
			// Register 17 as an 8-character string, MSB first: bits 7-6 AFC enable, bit 5 spectrum
			// inversion, bits 3-2 loop gain. Padding to 8 keeps the substring positions aligned
			// when the value has leading zeros.
			reg17 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
			reg17 = MiscUsefulMethods.zeroPadNumber(reg17, 8);
			spectrumInversion = reg17.substring(2,3);
			afcEnable = reg17.substring(0,2);
			loopGain = reg17.substring(4,6);
		} else {
			spectrumInversion = "";
			afcEnable = "";
			loopGain = "";
		} // end else
		
	} // end getReg17
	
	private void getReg18 () {
		// The register under consideration
		String reg18 = "";
		// In hex, store the value of the register
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "18");
		// is valid iff its length is greater than 0
		if (registerHexValue.length() != 0) {
			// Register 18, MSB first: bit 7 soft reset, bits 6-4 code sweep period, bits 3-2
			// decoding type.
			reg18 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
			reg18 = MiscUsefulMethods.zeroPadNumber(reg18, 8);
			softReset = reg18.substring(0,1);
			decodingType = reg18.substring(4,6);
			sweepPeriod = reg18.substring(1,4);
		} else {
			softReset = "";
			decodingType = "";
			sweepPeriod = "";
		} // end else
	} // end getReg18
	
	private void getReg20 () {
		// Get the register
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "20");
		// Make sure it has bytes in it
		if (registerHexValue.length() != 0) {
			// Convert to binary
			String reg20 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
			// Make sure it is 8 characters long
			reg20 = MiscUsefulMethods.zeroPadNumber(reg20, 8);
			
			// the AGC response time is held in the low 5 bits
			try {
				// Five bits can hold 0-31, although the dialog accepts only 0-22.
				agcResponseTime = (Integer.parseInt(reg20.substring(3,8),2)) + "";
			} catch (NumberFormatException ex) {
				agcResponseTime = "";
			} // end 
		} else {
			agcResponseTime = "";
		} // end else if we have a valid thing in the register...
	} // end getReg20
	

	private void getOutputType () {
		// Get the register
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "19");
		// Make sure it has bytes in it
		if (registerHexValue.length() != 0) {
			// Convert to binary
			String reg19 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
			// Make sure it is 8 characters long
			reg19 = MiscUsefulMethods.zeroPadNumber(reg19, 8);
			// The output type is the low 3 bits of register 19. setOutputType writes only 00-03,
			// so only 000-011 map to a combo entry.
			outputType  = reg19.substring(5,8);
		} else {
			outputType = "";
		} // end else if we have a valid thing in the register...
	} // end getOutputType
	
	private void getCodeType () {
		// Get the register
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "06");
		// Make sure it has bytes in it
		if (registerHexValue.length() != 0) {
			// Convert to decimal
			try {
				// Register 06 holds code type 1-4, and the combo index is code type minus 1 (see
				// setCodeType). A non-hex reply leaves codeType empty.
				codeType  = Integer.parseInt(registerHexValue, 16) + "";
			} catch (Exception e) {
				codeType = "";
			}
		} else {
			codeType = "";
		} // end else if we have a valid thing in the register...
	} // end getCodeType
	
	private void getSpreadingFactor () {
		// Get the high byte
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "05");
		// Make sure it has bytes in it
		if (registerHexValue.length() != 0) {
			// Register 05 is the high byte and 04 the low byte. Concatenating them in that order
			// gives a 16-bit hex value. Example: 05=03 and 04=FF give 03FF = 1023.
			spreadingFactor  = registerHexValue;
		} else {
			spreadingFactor = "";
		} // end else if we have a valid thing in the register...
		
		// Get the low byte
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "04");
		// Make sure it has bytes in it
		if (registerHexValue.length() != 0 && spreadingFactor.length() != 0) {
			// Convert to decimal
			try {
				spreadingFactor  = spreadingFactor + registerHexValue;
				spreadingFactor  = Integer.parseInt(spreadingFactor, 16) + "";
			} catch (Exception e) {
				spreadingFactor = "";
			}
		} else {
			spreadingFactor = "";
		} // end else if we have a valid thing in the register...
	} // end getSpreadingFactor
	
	/**
	 * G1 is kept as hex text read from register 09 (high) down to 07. It is never converted, so it
	 * goes back into the text field as read.
	 */
	private void getPoly1 () {
		// Get the register
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "09");
		// Make sure it has bytes in it
		if (registerHexValue.length() != 0) {
			poly1  = registerHexValue;
		} else {
			poly1 = "";
		} // end else if we have a valid thing in the register...
		
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "08");
		// Make sure it has bytes in it
		if (registerHexValue.length() != 0 && poly1.length() != 0) {
				poly1  = poly1 + registerHexValue;
		} else {
			poly1 = "";
		} // end else if we have a valid thing in the register...
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "07");
		// Make sure it has bytes in it
		if (registerHexValue.length() != 0 && poly1.length() != 0) {
			try {
				poly1  = poly1 + registerHexValue;
			} catch (Exception e) {
				poly1 = "";
			}
		} else {
			poly1 = "";
		} // end else if we have a valid thing in the register...
	} // end getPoly1
	
	/**
	 * G2 is kept as hex text read from register 12 (high) down to 10.
	 */
	private void getPoly2 () {
		// Get the register
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "12");
		// Make sure it has bytes in it
		if (registerHexValue.length() != 0) {
			poly2  = registerHexValue;
		} else {
			poly2 = "";
		} // end else if we have a valid thing in the register...
		
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "11");
		// Make sure it has bytes in it
		if (registerHexValue.length() != 0 && poly2.length() != 0) {
				poly2  = poly2 + registerHexValue;
		} else {
			poly2 = "";
		} // end else if we have a valid thing in the register...
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "10");
		// Make sure it has bytes in it
		if (registerHexValue.length() != 0 && poly2.length() != 0) {
			try {
				poly2  = poly2 + registerHexValue;
			} catch (Exception e) {
				poly2 = "";
			}
		} else {
			poly2 = "";
		} // end else if we have a valid thing in the register...
	} // end getPoly2
	
	/**
	 * Register 10 is also the low byte of polynomial G2 (see getPoly2 and setPoly2). Only bits
	 * 5..0 are taken here as the satellite ID, whatever code type is selected.
	 */
	private void getGPSID () {
		// Get the register
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "10");
		
			// Convert to binary, the ID is held in the low 6 bits
			try {
				gpsID = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
				gpsID = MiscUsefulMethods.zeroPadNumber(gpsID, 8);
				gpsID  = Integer.parseInt(gpsID.substring(2,8), 2) + "";
			} catch (Exception e) {
				gpsID = "";
			}
	} // end getGPSID
	
	/**
	 * The chip rate word comes from registers 03 down to 00 as 8 hex digits. It is parsed as a
	 * long because words with the top bit set exceed the int range. A parse failure leaves
	 * chipRate empty.
	 */
	private void getChipRate() {
		String chipRateReg;
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "03");
		if (registerHexValue.length() != 0) {
			chipRateReg = registerHexValue;
		} else {
			chipRateReg = "";
		}
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "02");
		if (registerHexValue.length() != 0 && chipRateReg.length() != 0) {
			chipRateReg = chipRateReg + registerHexValue;
		} else {
			chipRateReg = "";
		}
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "01");
		if (registerHexValue.length() != 0 && chipRateReg.length() != 0) {
			chipRateReg = chipRateReg + registerHexValue;
		} else {
			chipRateReg = "";
		}
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "00");
		if (registerHexValue.length() != 0 && chipRateReg.length() != 0) {
			try {
				chipRateReg = chipRateReg + registerHexValue;
				chipRateDouble = getRealChipRate(Long.parseLong(chipRateReg, 16));
				chipRate = df.format(chipRateDouble);
			} catch (Exception e) {
				chipRate = "";
			}
		} else {
			chipRate = "";
		}
	}
	
	// chip rate in Hz = reg x 90 MHz / 2^32
	private double getRealChipRate(long regValueLong) {
		return regValueLong*(9E07/Math.pow(2, 32));
	}
	
	private void getCenterFrequency() {
		// The 32-bit frequency word is built as hex text from register 16 (most significant) down
		// to 13. It is then decoded as a signed two's-complement value, so negative offsets read
		// back as negative hertz.
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "16");
		if (registerHexValue.length() != 0) {
			centerFrequency  = registerHexValue;
		} else {
			centerFrequency = "";
		} // end else if we have a valid thing in the register...
		
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "15");
		// Make sure it has bytes in it
		if (registerHexValue.length() != 0 && centerFrequency.length() != 0) {
			centerFrequency  = centerFrequency + registerHexValue;
		} else {
			centerFrequency = "";
		} // end else if we have a valid thing in the register...
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "14");
		// Make sure it has bytes in it
		if (registerHexValue.length() != 0 && centerFrequency.length() != 0) {
			centerFrequency  = centerFrequency + registerHexValue;
		} else {
			centerFrequency = "";
		} // end else if we have a valid thing in the register...
		
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "13");
		// Make sure it has bytes in it
		if (registerHexValue.length() != 0 && centerFrequency.length() != 0) {
			try {
				centerFrequency  = centerFrequency + registerHexValue;
				byte[] centerFrequencyBytes = new byte[centerFrequency.length()/2];
				for( int i=0; i<centerFrequencyBytes.length; i++)
					centerFrequencyBytes[i] = Integer.valueOf( centerFrequency.substring(2*i, 2*i+2),16).byteValue();
				// now we need to sign extend
				byte[] newCenterFrequencyBytes = new byte[8];
				// The top bit of the most significant byte is the sign. Filling the upper four
				// bytes with FF or 00 sign-extends the word to 64 bits. Example: FD27D27D becomes
				// FFFFFFFFFD27D27D, which is -47721859, about -1 MHz.
				if ((centerFrequencyBytes[0] & (byte)0x80)==(byte)0x80) {
					newCenterFrequencyBytes[0] = (byte)0xFF;
					newCenterFrequencyBytes[1] = (byte)0xFF;
					newCenterFrequencyBytes[2] = (byte)0xFF;
					newCenterFrequencyBytes[3] = (byte)0xFF;
					System.arraycopy(centerFrequencyBytes, 0, newCenterFrequencyBytes, 4, 
							centerFrequencyBytes.length);
				} else {
					newCenterFrequencyBytes[0] = 0;
					newCenterFrequencyBytes[1] = 0;
					newCenterFrequencyBytes[2] = 0;
					newCenterFrequencyBytes[3] = 0;
					System.arraycopy(centerFrequencyBytes, 0, newCenterFrequencyBytes, 4, 
							centerFrequencyBytes.length);
				} // end if we are big endian negative
				// we convert it to a long
				long centerFrequencyLong = ByteArray2Long(newCenterFrequencyBytes);
				
				centerFrequency  = df.format(getRealFrequency(centerFrequencyLong));
				

			} catch (Exception e) {
				centerFrequency = "";
			}
		} else {
			centerFrequency = "";
		}
	}
	
	private long ByteArray2Long(byte [] byteArray) {
		//Assume byteArray is of length 8
		ByteBuffer bBuffer = ByteBuffer.wrap(byteArray);
		return bBuffer.getLong();
	}
	
	// frequency in Hz = reg x 90 MHz / 2^32
	private double getRealFrequency( long regValue) {
		return regValue*(9E07/Math.pow(2, 32));
	}

	
	private int setSpreadingFactor() {
		
		try {
			int spreadingFactorInt = Integer.parseInt(spreadingFactorTextfield.getText());
			int codeType = codeTypeComboBox.getSelectedIndex();
			
			// Index 2 is the Barker code. Declining this warning returns 0 before any register is
			// written.
			if ((codeType==2) &&
					!((spreadingFactorInt==13)||(spreadingFactorInt==11))) {
				messageToBeDisplayedRaw = "Recommended spreading factor for Barker codes are 11 or 13. Would you still like to continue?";
				errorDialogTitle = "Spreading factor warning";
				int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, 
						errorDialogTitle, JOptionPane.YES_NO_OPTION); 
				if (optionDialogResponse == JOptionPane.NO_OPTION) {
					// don't want to continue...put focus in spreading factor box
					spreadingFactorTextfield.grabFocus();
					spreadingFactorTextfield.selectAll();
					// FAIL!
					return 0;
				}
				
			} 
			// This is checked after the Barker warning, so a confirmed Barker value can still be
			// refused here.
			if ((spreadingFactorInt<3) || 
					(spreadingFactorInt>65535)) {
				messageToBeDisplayedRaw = "Please select a spreading factor between 3 and 65535.";
				errorDialogTitle = "Spreading factor Error";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, 
						errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				spreadingFactorTextfield.grabFocus();
				spreadingFactorTextfield.selectAll();
				return 0;
			} // end error dialog....
			
			String tempSpreadingFactor = Integer.toHexString(spreadingFactorInt);
			tempSpreadingFactor = MiscUsefulMethods.zeroPadNumber(tempSpreadingFactor.toUpperCase(),4);
			// Example: 1023 becomes "03FF", so 04 gets FF and 05 gets 03. The 3-65535 limit keeps
			// the value within 4 hex digits.
			ComPortAndLAN.setRegister(addressString, "04", tempSpreadingFactor.substring(2,4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "05", tempSpreadingFactor.substring(0,2).toUpperCase());
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Please select a valid spreading factor value.";
			errorDialogTitle = "Spreading factor Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, 
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			spreadingFactorTextfield.grabFocus();
			spreadingFactorTextfield.selectAll();
			return 0;
		}
		return 1;
	}
	
	private int setCenterFrequency() {
		String freqString = centerFrequencyTextfield.getText();
		
		// The "0.###" pattern has no plus prefix, so a leading '+' would stop df.parse. The sign
		// is removed before parsing.
		if (freqString.startsWith("+")) {
			// strip the + sign
			freqString = freqString.substring(1, freqString.length());
			
		} // end if freqString.startsWith..
		double frequency =  0.0;
		
		try {
			frequency  = df.parse(freqString).doubleValue();
			// There are two tiers. Beyond ±10 MHz the user may confirm and continue. Beyond ±45
			// MHz the value is refused. Either refusal returns 0 before any register is written.
			if ((frequency<-1.0E7)||(frequency>1.0E7)) {
				messageToBeDisplayedRaw = "Recommended output center frequency is +/- 10MHz. Would you still like to continue?";
				errorDialogTitle = "Output center frequency warning";
				int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, 
						errorDialogTitle, JOptionPane.YES_NO_OPTION); 
				if (optionDialogResponse == JOptionPane.NO_OPTION) {
					// don't want to continue...put focus in frequency box
					centerFrequencyTextfield.grabFocus();
					centerFrequencyTextfield.selectAll();
					// FAIL!
					return 0;
				}
				
			} 
			if ((frequency<-4.5E7)||(frequency>4.5E7)) {
				messageToBeDisplayedRaw = "Suggested frequency is between -45MHz - +45MHz.";
				errorDialogTitle = "Frequency selection out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, 
						errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				centerFrequencyTextfield.grabFocus();
				centerFrequencyTextfield.selectAll();
				return 0;
			} // end error dialog....
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Suggested frequency is between -45MHz - +45MHz.";
			errorDialogTitle = "Center frequency illegal format";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, 
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			centerFrequencyTextfield.grabFocus();
			centerFrequencyTextfield.selectAll();
			return 0;
		}
		// centerFrequency in Hz = [center_freq_reg] x 90 MHz / 2^32
		if (frequency>4.4999999979E7) {
			frequency = 4.4999999979E7;
		} // end if (frequency>...
		long regValueLong = setRealFrequency(frequency);
		// The field is rewritten with the frequency the rounded word really produces, so the user
		// sees the quantized value in steps of about 0.021 Hz.
		centerFrequencyTextfield.setText( df.format(getRealFrequency(regValueLong)));
		String regValueHex = Long.toHexString(regValueLong);
		// negative values give 16 hex digits; keep the low 32 bits
		if (regValueHex.length()>8) {
			regValueHex = regValueHex.substring(regValueHex.length()-8, regValueHex.length());
		} else {
			regValueHex = MiscUsefulMethods.zeroPadNumber(regValueHex, 8);
		} // end if regValueHex...
		
		// The low byte goes to register 13 and the high byte to 16, the reverse of the read order
		// in getCenterFrequency. Example: -1 MHz gives FD27D27D, so 13=7D, 14=D2, 15=27 and 16=FD.
		ComPortAndLAN.setRegister(addressString, "13", regValueHex.substring(6,8).toUpperCase());
		ComPortAndLAN.setRegister(addressString, "14", regValueHex.substring(4,6).toUpperCase());
		ComPortAndLAN.setRegister(addressString, "15", regValueHex.substring(2,4).toUpperCase());
		ComPortAndLAN.setRegister(addressString, "16", regValueHex.substring(0,2).toUpperCase());
		
		
		return 1;
	} // end setCenterFrequency
	
	/**
	 * This is the inverse of getRealFrequency, rounded to the nearest step.
	 * Math.round(-47721858.84) gives -47721859.
	 */
	private long setRealFrequency(double freqValue) {
		double regDouble = (freqValue*Math.pow( 2, 32))/9E07;
		return Math.round(regDouble);
	}
	
	private int setChipRate() {
		try {
			chipRateDouble = df.parse(chipRateTextfield.getText()).doubleValue();
			
			if (!((chipRateDouble>=0)&&(chipRateDouble<=2.25E7))) {
				messageToBeDisplayedRaw = "Please select a chip rate between 0 and 22500000.";
				errorDialogTitle = "Chip rate Error";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, 
						errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				chipRateTextfield.grabFocus();
				chipRateTextfield.selectAll();
				return 0;
			} // end if ((chipR=...
			// chip rate in Hz = [chip_rate_reg] x 90 MHz / 2^32
			if (chipRateDouble > 2.2499999979E7) {
				chipRateDouble = 2.2499999979E7;
			} // end if we have a chip rate....
			long chipRateReg = setRealChipRate(chipRateDouble);
			// The field is rewritten with the rate the rounded register word actually gives.
			// Example: 1000000 becomes 47721859 (0x02D82D83) and is shown back as 1000000.003.
			chipRateTextfield.setText(df.format(getRealChipRate(chipRateReg)));
			String regValue = Long.toHexString(chipRateReg);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

			// The low byte goes to register 00 and the high byte to 03. getChipRate reads 03
			// first, so its hex string is most significant first. Example: 02D82D83 gives 00=83,
			// 01=2D, 02=D8, 03=02.
			ComPortAndLAN.setRegister(addressString, "00", regValue.substring(6,8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "01", regValue.substring(4,6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "02", regValue.substring(2,4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "03", regValue.substring(0,2).toUpperCase());
			
			} catch (Exception e) {
			messageToBeDisplayedRaw = "Please select a chip rate between 0 and 22500000.";
			errorDialogTitle = "Chip rate  Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, 
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			chipRateTextfield.grabFocus();
			chipRateTextfield.selectAll();
			return 0;
		}
		
		return 1;		
	} // end setChipRate
	
	private long setRealChipRate(double chipRateDouble) {
		return Math.round((chipRateDouble*(Math.pow( 2, 32)/9E07)));
	}
	
	private int setCodeType () {
		String regValue;
		if (codeTypeComboBox.getSelectedIndex()==0) {
			regValue = "01";
		} else if (codeTypeComboBox.getSelectedIndex()==1) {
			regValue = "02";
		} else if (codeTypeComboBox.getSelectedIndex()==2) {
			regValue = "03";
		} else {
			// Any index other than 0-2 writes 04, the GPS code type.
			regValue = "04";
		} // end if  codeTypeComboBox
		ComPortAndLAN.setRegister(addressString, "06", regValue.toUpperCase());
		return 1;
	}
	
	private int setOutputType () {
		String regValue;
		if (outputComboBox.getSelectedIndex()==0) {
			regValue = "00";
		} else if (outputComboBox.getSelectedIndex()==1) {
			regValue = "01";
		} else if (outputComboBox.getSelectedIndex()==2) {
			regValue = "02";
		} else {
			regValue = "03";
		} // end if  outputComboBox
		ComPortAndLAN.setRegister(addressString, "19", regValue.toUpperCase());
		return 1;
	}
	
	private int setReg17() {
		String tempLoopGain = "";
		String tempSpectrumInversion = "";
		String tempAFCEnable = "";
		
		// loop gain is always written as nominal
		tempLoopGain = "00";
		
		// set SPECTRUM_INV
		if (spectrumInversionCheckBox.isSelected()) {
			tempSpectrumInversion = "1";
		} else {
			tempSpectrumInversion = "0";
		} // end is if spectrumInversionCheckBox...
		
		// set AFC_ENABLE
		int afcEnableIndex = afcEnableComboBox.getSelectedIndex();
		if (afcEnableIndex==0) {
			tempAFCEnable = "00";
		} else if (afcEnableIndex==1) {
			tempAFCEnable = "01";
		} else if (afcEnableIndex==2) {
			tempAFCEnable = "10";
		}
		try {
			// Now we set the register
			String regValue = tempAFCEnable + tempSpectrumInversion + "0" + tempLoopGain + "00";
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			ComPortAndLAN.setRegister(addressString, "17", regValue);
			return 1;
		} catch (Exception e) {
			return 0;
		}
		
	} // end setReg17
	
	private int setReg18() {
		String tempDecodingType = "";
		String tempSoftReset = "";
		String tempCodeSweep = "";
		int decodingIndex = decodingComboBox.getSelectedIndex();
		if (decodingIndex==0) {
			tempDecodingType = "00";
		} else  {
			tempDecodingType = "01";
		} // end is if decodingIndex...

		if (softResetCheckBox.isSelected()) {
			tempSoftReset = "1";
		} else {
			tempSoftReset = "0";
		} // end is if softResetCheckBox...
		
		// Code Sweep Period
		int codeSweepIndex = codeSweepComboBox.getSelectedIndex();
		// Index n is written as n in 3 bits. The last branch covers index 6, so 111 is never
		// produced.
		if (codeSweepIndex==0) {
			tempCodeSweep = "000";
		} else if (codeSweepIndex==1)  {
			tempCodeSweep = "001";
		} else if (codeSweepIndex==2)  {
			tempCodeSweep = "010";
		} else if (codeSweepIndex==3)  {
			tempCodeSweep = "011";
		} else if (codeSweepIndex==4)  {
			tempCodeSweep = "100";
		} else if (codeSweepIndex==5)  {
			tempCodeSweep = "101";
		} else {
			tempCodeSweep = "110";
		} // end is if codeSweepComboBox...
		
		try {
			// Now we set the register
			String regValue = tempSoftReset + tempCodeSweep + tempDecodingType + "00";
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			ComPortAndLAN.setRegister(addressString, "18", regValue);
			return 1;
		} catch (Exception e) {
			return 0;
		}
		
	} // end setReg18


	private int setReg20() {
		int agcResponse = 0;
		try {
			agcResponse = Integer.parseInt(agcResponseTimeTextfield.getText());
		} catch (NumberFormatException ex) {
			messageToBeDisplayedRaw = "Please select a valid AGC response time.";
			errorDialogTitle = "Illegal format";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, 
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			agcResponseTimeTextfield.requestFocus();
			return 0;
		} // end if
	
		if ((agcResponse<0)||(agcResponse>22)) {
			messageToBeDisplayedRaw = "Please select a demodulator AGC response time between 0 and 22.";
			errorDialogTitle = "AGC response time out of range";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, 
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			agcResponseTimeTextfield.requestFocus();
			return 0;
		} // end if 
		
		// Values are limited to 0-22, so at most 5 bits are set. Example: 22 is 10110, written as
		// 16 hex with the upper 3 bits zero.
		String tempAGCResponse = Integer.toBinaryString(agcResponse);
		
		try {		
			// Now we set the register
			String regValue = tempAGCResponse;
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();

			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			ComPortAndLAN.setRegister(addressString, "20", regValue);
			return 1;
		} catch (Exception e) {
			return 0;
		}
	} // end setReg20
	
	private int setPoly1() {
		try {
			
			String tempPoly1 = 
				MiscUsefulMethods.zeroPadNumber(poly1Textfield.getText().toUpperCase(), 6);
			
			// Parses the spreading factor text again. A non-numeric value here lands in the catch
			// and is reported as a G1 error.
			int spreadingFactorInt = Integer.parseInt(spreadingFactorTextfield.getText());
			String poly1bin = MiscUsefulMethods.convHexStringToBinString(poly1Textfield.getText());
			
			// strip zeroes
			int i = 0;
			int l = poly1bin.length(); 
			// polyOrder is the number of binary digits left after the leading zeros this loop
			// skips. The spreading factor is expected to be 2^polyOrder - 1, e.g. order 10 expects
			// 1023. A mismatch only warns.
			while(i<poly1bin.length() &&	(poly1bin.charAt(i)=='0')) {
				l--;
				i++;
			} // end while(...
			int polyOrder = poly1bin.substring(i).length();

			if ((spreadingFactorInt) != (Math.pow(2, polyOrder)-1)) {
				messageToBeDisplayedRaw = "The spreading factor seems inconsistent with the polynomial G1. The spreading factor is generally in the form (2^n -1), where n is the polynomial order. Would you still like to continue?";
				errorDialogTitle = "Inconsistent spreading factor warning";
				int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, 
						errorDialogTitle, JOptionPane.YES_NO_OPTION); 
				if (optionDialogResponse == JOptionPane.NO_OPTION) {
					// don't want to continue...put focus in spreading factor box
					spreadingFactorTextfield.grabFocus();
					spreadingFactorTextfield.selectAll();
					// FAIL!
					return 0;
				}
				
			} 
			// This runs after the consistency warning. Text that is not exactly 6 characters after
			// padding is refused here, after that dialog has been shown.
			if (tempPoly1.length()!=6) {
				messageToBeDisplayedRaw = "Please select a polynomial G1 between x0 and xFFFFFF.";
				errorDialogTitle = "Polynomial G1 Error";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, 
						errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				poly1Textfield.grabFocus();
				poly1Textfield.selectAll();
				return 0;
			} // end error dialog....
			
			// The G1 low byte goes to 07 and the high byte to 09, mirroring getPoly1, which reads
			// 09, 08, 07.
			ComPortAndLAN.setRegister(addressString, "07", tempPoly1.substring(4,6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "08", tempPoly1.substring(2,4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "09", tempPoly1.substring(0,2).toUpperCase());
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Please select a valid polynomial G1 value.";
			errorDialogTitle = "Polynomial G1 Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, 
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			poly1Textfield.grabFocus();
			poly1Textfield.selectAll();
			return 0;
		}
		return 1;
	}
	
	private int setPoly2() {
		try {
			String tempPoly2 = MiscUsefulMethods.zeroPadNumber(poly2Textfield.getText().toUpperCase(),6);
			int spreadingFactorInt = Integer.parseInt(spreadingFactorTextfield.getText());
			
			String poly2bin = MiscUsefulMethods.convHexStringToBinString(poly2Textfield.getText());
			// strip zeroes
			int i = 0;
			int l = poly2bin.length(); 
			while(i<poly2bin.length() &&	(poly2bin.charAt(i)=='0')) {
				l--;
				i++;
			} // end while(...
			int polyOrder = poly2bin.substring(i).length(); 
			if ((spreadingFactorInt) != (Math.pow(2, polyOrder)-1)) {
				messageToBeDisplayedRaw = "The spreading factor seems inconsistent with the polynomial G2. The spreading factor is generally in the form (2^n -1), where n is the polynomial order. Would you still like to continue?";
				errorDialogTitle = "Inconsistent spreading factor warning";
				int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, 
						errorDialogTitle, JOptionPane.YES_NO_OPTION); 
				if (optionDialogResponse == JOptionPane.NO_OPTION) {
					// don't want to continue...put focus in spreading factor box
					spreadingFactorTextfield.grabFocus();
					spreadingFactorTextfield.selectAll();
					// FAIL!
					return 0;
				}
				
			} 
			if (tempPoly2.length()!=6) {
				messageToBeDisplayedRaw = "Please select a polynomial G2 between x0 and xFFFFFF.";
				errorDialogTitle = "Polynomial G2 Error";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, 
						errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				poly2Textfield.grabFocus();
				poly2Textfield.selectAll();
				return 0;
			} // end error dialog....
			
			// The G2 low byte goes to 10 and the high byte to 12, mirroring getPoly2.
			ComPortAndLAN.setRegister(addressString, "10", tempPoly2.substring(4,6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "11", tempPoly2.substring(2,4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "12", tempPoly2.substring(0,2).toUpperCase());
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Please select a valid polynomial G2 value.";
			errorDialogTitle = "Polynomial G2 Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, 
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			poly2Textfield.grabFocus();
			poly2Textfield.selectAll();
			return 0;
		}
		return 1;
	}
	
	private int setGPSID()  {
		int gpsID = 0;
		try {
			gpsID = Integer.parseInt(gpsIDTextfield.getText());
		} catch (NumberFormatException ex) {
			messageToBeDisplayedRaw = "Please select a GPS ID between 1 and 37.";
			errorDialogTitle = "GPS ID Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, 
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			gpsIDTextfield.grabFocus();
			gpsIDTextfield.selectAll();
			return 0;
		} // end if
	
		// Accepts 1 to 37 inclusive, which fits in the 6 bits getGPSID reads back.
		if ((gpsID<=0)||(gpsID>=38)) {
			messageToBeDisplayedRaw = "Please select a GPS ID between 1 and 37.";
			errorDialogTitle = "GPS ID Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, 
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			gpsIDTextfield.grabFocus();
			gpsIDTextfield.selectAll();
			return 0;
		} // end if 
		try {		
			String tempGPSID = Integer.toBinaryString(gpsID);
		
			// Now we set the register
			String regValue = tempGPSID;
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();

			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			// Register 10 is shared with the low byte of G2. storeSettingInVelnoTor calls this
			// only when the GPS code type is selected.
			ComPortAndLAN.setRegister(addressString, "10", regValue);
			return 1;
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Please select a GPS ID between 1 and 37.";
			errorDialogTitle = "GPS ID Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, 
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			gpsIDTextfield.grabFocus();
			gpsIDTextfield.selectAll();
			return 0;
		}
	} // end setGPSID
	

	
	private String addressString;
	private JTextField chipRateTextfield;
	private JTextField spreadingFactorTextfield;
	private JComboBox codeTypeComboBox;
	private JTextField poly1Textfield;
	private JTextField poly2Textfield;
	private JTextField gpsIDTextfield;
	private JTextField centerFrequencyTextfield;
	private JTextField agcResponseTimeTextfield;
	private JComboBox carrierFreqLoopGainComboBox;
	private JCheckBox spectrumInversionCheckBox;
	private JComboBox afcEnableComboBox;
	private JComboBox decodingComboBox;
	private JComboBox codeSweepComboBox;
	private JComboBox outputComboBox;
	private JCheckBox softResetCheckBox;
	
	// Values obtained from registers
	private String spectrumInversion;
	private String chipRate;
	private Double chipRateDouble;
	private String centerFrequency;
	private String poly1;
	private String poly2;
	private String gpsID;
	private String spreadingFactor;
	private String afcEnable;
	private String agcResponseTime;
	private String loopGain;
	private String codeType;
	private String softReset;
	private String decodingType;
	private String sweepPeriod;
	private String outputType;
	
	
	private String messageToBeDisplayedRaw;
	private String errorDialogTitle;

	
	/**
	 * Used both to format values for display and to parse user input. Up to three decimals, no
	 * grouping, and the decimal separator of the default locale.
	 */
	private DecimalFormat df = new DecimalFormat("0.###");
}
