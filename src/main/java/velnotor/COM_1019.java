/*
 * Builds and runs a basic settings dialog for a spread-spectrum modulator block, reading its
 * registers 00 to 20 through ComPortAndLAN and writing them back. The dialog is built once; each
 * opening re-reads the registers, decodes them into the string state fields and loads the widgets.
 * Apply and Ok run the setters in a fixed chain that checks each widget, encodes it and writes its
 * registers, stopping at the first failure. Reads and writes share the state fields and
 * chipRateVal, so the chip rate must be handled before the carrier offset, whose scaling uses it.
 * Multi-byte values span three registers, with the lowest register number holding the least
 * significant byte.
 */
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
 * Holds decoded register values as strings between a refresh and the next write. An empty string
 * marks a read that failed.
 */
class COM_1019 extends VelnoTor_Module {
	
	
	/**
	 * Tree address of the selected node padded to three characters. Every register query and write
	 * in this class is sent to this address.
	 */
	private String addressString;
	/**
	 * Fills in the inherited block description. The count of 21 registers matches the addresses 00
	 * to 20 that this class reads. Revision, option and port are stored as the caller passes them.
	 */
	public COM_1019(String revision_in,String option_in,int responseCameFromPort_in){ //constructor
		blockID = "COM1019";
		velnoTorDescriptiveName = "Direct Sequence Spread-Spectrum Modulator 20 Mchip/s";
		numberOfRegisters = 21;
		numberOfStatusRegisters = 0;
		canUpdateFirmware = true;
		noOfSectors = 4;
		velnoTorPlatform = ImportantConstants.COM8000;
		hasBasicSettings = true;
		revision = revision_in;
		option = option_in;
		responseCameFromPort = responseCameFromPort_in;
	}
	
	public void basicSettingsDialog(){
		
		// Recomputed on every opening, before the null check, so a reused dialog talks to
		// whichever tree node is selected now.
		addressString=MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(),3);
		
		// Widgets are built only on the first call. Later calls reuse them and only reload their
		// values.
		if(basicSettingsDialog==null){
			basicSettingsDialog = new JDialog(MainFrame.mainFrame,blockID+" "+velnoTorDescriptiveName+" Basic Settings",false);
			// Hiding instead of disposing keeps the widget fields valid for the next opening.
			basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		
			JPanel mainPanel = new JPanel();
			mainPanel.setLayout(new BoxLayout(mainPanel,BoxLayout.Y_AXIS));
			basicSettingsDialog.getContentPane().add(mainPanel);
		
		
			JPanel chipRatePanel = new JPanel();
			JLabel chipRateLabel = new JLabel("Chip rate:");
			chipRatePanel.add(chipRateLabel);
			chipRateTextfield = new JTextField(10);
			chipRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
			chipRatePanel.add(chipRateTextfield);
			JLabel chipRateUnitsLabel = new JLabel("chips/s");
			chipRatePanel.add(chipRateUnitsLabel);
			mainPanel.add(chipRatePanel);
		
			JPanel spreadingFactorPanel = new JPanel();
			JLabel spreadingFactorLabel = new JLabel("Spreading factor:");
			spreadingFactorPanel.add(spreadingFactorLabel);
			spreadingFactorTextfield = new JTextField(10);
			spreadingFactorTextfield.setHorizontalAlignment(JTextField.RIGHT);
			spreadingFactorPanel.add(spreadingFactorTextfield);
			mainPanel.add(spreadingFactorPanel);
		
			JPanel codeTypePanel = new JPanel();
			JLabel codeTypeLabel = new JLabel("Code Type:");
			codeTypePanel.add(codeTypeLabel);
			codeTypeComboBox = new JComboBox();
			codeTypePanel.add(codeTypeComboBox);
			mainPanel.add(codeTypePanel);
			// The option order matters: setCodeType writes index plus one (01 to 04) to register
			// 06, and the refresh maps codes 1 to 4 back to indexes 0 to 3.
			String[] codeTypeOptions = {"Gold code","Maximal length sequence","Barker code","GPS C/A code"};
			for(int i=0;i<codeTypeOptions.length;i++){
				codeTypeComboBox.addItem(codeTypeOptions[i]);
			}
			// Enables only the inputs the selected code type uses, the same subset that
			// storeSettingInVelnoTor writes.
			codeTypeComboBox.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					// Gold code (0) uses both polynomials, maximal length (1) only G1, Barker (2)
					// neither, and GPS (3) only the satellite ID. The listener is added after the
					// items, and setSelectedIndex in the refresh fires it, so the enabled fields
					// follow the code type read from the device.
					if(codeTypeComboBox.getSelectedIndex()==0){
						poly1Textfield.setEnabled(true);
						poly2Textfield.setEnabled(true);
						gpsIDTextfield.setEnabled(false);
					} else if(codeTypeComboBox.getSelectedIndex()==1){
						poly1Textfield.setEnabled(true);
						poly2Textfield.setEnabled(false);
						gpsIDTextfield.setEnabled(false);
					}else if(codeTypeComboBox.getSelectedIndex()==2){
						poly1Textfield.setEnabled(false);
						poly2Textfield.setEnabled(false);
						gpsIDTextfield.setEnabled(false);
					}else if(codeTypeComboBox.getSelectedIndex()==3){
						poly1Textfield.setEnabled(false);
						poly2Textfield.setEnabled(false);
						gpsIDTextfield.setEnabled(true);
					}
				}
			});
		
			JPanel poly1Panel = new JPanel();
			JLabel poly1Label = new JLabel("Polynomial G1:");
			poly1Panel.add(poly1Label);
			poly1Textfield = new JTextField(10);
			poly1Textfield.setHorizontalAlignment(JTextField.RIGHT);
			poly1Panel.add(poly1Textfield);
			JLabel hexLabel = new JLabel("Hex");
			poly1Panel.add(hexLabel);
			mainPanel.add(poly1Panel);
		
			// G2's low byte and the GPS satellite ID both live in register 10, so only one of them
			// can hold a meaningful value at a time.
			JPanel poly2Panel = new JPanel();
			JLabel poly2Label = new JLabel("Polynomial G2:");
			poly2Panel.add(poly2Label);
			poly2Textfield = new JTextField(10);
			poly2Textfield.setHorizontalAlignment(JTextField.RIGHT);
			poly2Panel.add(poly2Textfield);
			hexLabel = new JLabel("Hex");
			poly2Panel.add(hexLabel);
			mainPanel.add(poly2Panel);
			
			JPanel gpsIDPanel=new JPanel();
			JLabel gpsIDLabel=new JLabel("GPS satellite ID:");
			gpsIDPanel.add(gpsIDLabel);
			gpsIDTextfield=new JTextField(10);
			gpsIDTextfield.setHorizontalAlignment(JTextField.RIGHT);
			gpsIDPanel.add(gpsIDTextfield);
			mainPanel.add(gpsIDPanel);
		
			JPanel offsetCarrierFrequencyPanel = new JPanel();
			JLabel offsetCarrierFrequencyLabel = new JLabel("Offset carrier frequency:");
			offsetCarrierFrequencyPanel.add(offsetCarrierFrequencyLabel);
			mainPanel.add(offsetCarrierFrequencyPanel);
			offsetCarrierFrequencyTextfield = new JTextField(9);
			offsetCarrierFrequencyTextfield.setHorizontalAlignment(JTextField.RIGHT);
			offsetCarrierFrequencyPanel.add(offsetCarrierFrequencyTextfield);
			JLabel hzLabel = new JLabel("Hz");
			offsetCarrierFrequencyPanel.add(hzLabel);
		
			JPanel signalAmplitudePanel = new JPanel();
			JLabel signalAmplitudeLabel = new JLabel("Signal amplitude:");
			signalAmplitudePanel.add(signalAmplitudeLabel);
			mainPanel.add(signalAmplitudePanel);
			signalAmplitudeTextfield = new JTextField(9);
			signalAmplitudeTextfield.setHorizontalAlignment(JTextField.RIGHT);
			signalAmplitudePanel.add(signalAmplitudeTextfield);
			// The 0-255 range shown here is the same one setSignalAmplitude checks, because the
			// value fills one register byte.
			JLabel saRangeLabel = new JLabel("range 0-255");
			signalAmplitudePanel.add(saRangeLabel);
		
			JPanel noiseAmplitudePanel = new JPanel();
			JLabel noiseAmplitudeLabel = new JLabel("Noise amplitude:");
			noiseAmplitudePanel.add(noiseAmplitudeLabel);
			mainPanel.add(noiseAmplitudePanel);
			noiseAmplitudeTextfield = new JTextField(9);
			noiseAmplitudeTextfield.setHorizontalAlignment(JTextField.RIGHT);
			noiseAmplitudePanel.add(noiseAmplitudeTextfield);
			JLabel naRangeLabel = new JLabel("range 0-255");
			noiseAmplitudePanel.add(naRangeLabel);
		
			JPanel mainCheckBoxPanel = new JPanel();
			spectrumInversionCheckBox = new JCheckBox("Tx spectrum inversion");
			mainCheckBoxPanel.add(spectrumInversionCheckBox);
			outputInterpolationCheckBox = new JCheckBox("Output interpolation");
			mainCheckBoxPanel.add(outputInterpolationCheckBox);
			spectrumShapingFilterCheckBox = new JCheckBox("Spectrum shaping filter (rrc)");
			mainCheckBoxPanel.add(spectrumShapingFilterCheckBox);
			spreadingEnableCheckBox = new JCheckBox("Enable spectrum spreading");
			mainCheckBoxPanel.add(spreadingEnableCheckBox);
			mainPanel.add(mainCheckBoxPanel);
		
			JPanel modulationPanel = new JPanel();
			JLabel modulationLabel = new JLabel("Modulation:");
			modulationPanel.add(modulationLabel);
			modulationComboBox = new JComboBox();
			modulationPanel.add(modulationComboBox);
			mainPanel.add(modulationPanel);
			// Indexes 0, 1 and 2 map to the two-bit modulation codes 00, 01 and 10 in setReg18 and
			// in the refresh.
			String[] modulationOptions = {"BPSK","QPSK","OQPSK"};
			for(int i=0;i<modulationOptions.length;i++){
				modulationComboBox.addItem(modulationOptions[i]);
			}
		
			JPanel testModePanel = new JPanel();
			JLabel testModeLabel=new JLabel("Test Modes:");
			testModePanel.add(testModeLabel);
			testModeComboBox=new JComboBox();
			testModePanel.add(testModeComboBox);
			mainPanel.add(testModePanel);
			// Indexes map to test-mode codes 00, 01 and 10. setReg18 also derives the clock bit
			// from this choice.
			String[] testModeOptions={"Test mode disabled","internal PRBS-11 test sequence","unmodulated carrier"};
			for(int i=0;i<testModeOptions.length;i++){
				testModeComboBox.addItem(testModeOptions[i]);
			}
		
			JPanel outputPanel = new JPanel();
			JLabel outputLabel = new JLabel("Output:");
			outputPanel.add(outputLabel);
			outputComboBox = new JComboBox();
			outputPanel.add(outputComboBox);
			mainPanel.add(outputPanel);
			// Index 0 is written as outputType 0 with outputFormat 1, and index 1 as outputType 1
			// with outputFormat 0, split across registers 19 and 18.
			String[] outputOptions = {"to most ComBlocks, format: unsigned","to COM-4004, format: 2's complement"};
			for(int i=0;i<outputOptions.length;i++){
				outputComboBox.addItem(outputOptions[i]);
			}
		
			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,10,10));
			mainPanel.add(buttonPanel);
			int horizButtonSize = 75;
			JButton applyButton = new JButton("Apply");
			applyButton.setPreferredSize(new Dimension(horizButtonSize,30));
			buttonPanel.add(applyButton);
			applyButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					// The shared MainFrame flag stops a second click from starting another
					// register job while one is running. finished() clears it again.
					if (MainFrame.aButtonIsAlreadyPressed == false){
						MainFrame.aButtonIsAlreadyPressed = true;
						SwingWorker swingWorker = new SwingWorker(){
							public Object construct(){
								// construct does the register writes. With false, a successful
								// write keeps the dialog open.
								settingsExecute(false);
								return ""; 
							}
							public void finished() {
								MainFrame.aButtonIsAlreadyPressed = false;
							} 
						};
						swingWorker.start();  //required for the SwingWorker 3 
					}
				}
			});
		
			JButton okButton = new JButton("Ok");
			okButton.setPreferredSize(new Dimension(horizButtonSize,30));
			buttonPanel.add(okButton);
			okButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					if (MainFrame.aButtonIsAlreadyPressed == false){
						MainFrame.aButtonIsAlreadyPressed = true;
						SwingWorker swingWorker = new SwingWorker(){
							public Object construct(){
								// With true, the dialog is hidden once every write in the chain
								// has succeeded.
								settingsExecute(true);
								return ""; 
							}
							public void finished() {
								MainFrame.aButtonIsAlreadyPressed = false;
							} 
						};
						swingWorker.start();  //required for the SwingWorker 3 
					}
				}
			});
			
			JButton advanceButton = new JButton("Advanced");
			advanceButton.setPreferredSize(new Dimension(horizButtonSize,30));
			buttonPanel.add(advanceButton);
			advanceButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					if (MainFrame.aButtonIsAlreadyPressed == false){
						MainFrame.aButtonIsAlreadyPressed = true;
						SwingWorker swingWorker = new SwingWorker(){
							// Opens the full settings dialog of the selected node, indexing the
							// node array at tree address minus one, then closes this dialog.
							public Object construct(){
								(SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode()-1]).createAndShowSettingsDialog();
								closeAndDisposeBasicSettingsDialog();
								return ""; 
							}
							public void finished() {
								MainFrame.aButtonIsAlreadyPressed = false;
							} 
						};
						swingWorker.start();  //required for the SwingWorker 3 
					}
				}
			});
			
			JButton cancelButton = new JButton("Cancel");
			cancelButton.setPreferredSize(new Dimension(horizButtonSize,30));
			buttonPanel.add(cancelButton);
			cancelButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					// Only hides the dialog and writes nothing. Unsaved edits are replaced at the
					// next opening, because the refresh reloads every widget from the device.
					basicSettingsDialog.setVisible(false);
				}
			});
		
			basicSettingsDialog.pack();
			basicSettingsDialog.setResizable(true);
		
			// Centers the dialog on the screen. For example, a 1920-pixel-wide screen and a
			// 400-pixel dialog give x = 760.
			Dimension d=Toolkit.getDefaultToolkit().getScreenSize();
			int x=(int)((d.getWidth() - basicSettingsDialog.getWidth()) / 2);
			int y=(int)((d.getHeight() - basicSettingsDialog.getHeight()) / 2);
			basicSettingsDialog.setLocation(x,y);
		}
		
		
		// The widgets are loaded and the dialog is shown only when every decoded value is
		// non-empty. If any read fails, the dialog is not shown.
		if(refreshBasicSettingsDialog()>0){
			chipRateTextfield.setText(chipRate);
			spreadingFactorTextfield.setText(spreadingFactor);
			// codeType holds the decimal form of register 06, so "1" to "4" select indexes 0 to 3.
			// Any other value falls back to Gold code.
			if(codeType.matches("1")){
				codeTypeComboBox.setSelectedIndex(0);
			} else if(codeType.matches("2")){
				codeTypeComboBox.setSelectedIndex(1);
			}else if(codeType.matches("3")){
				codeTypeComboBox.setSelectedIndex(2);
			}else if(codeType.matches("4")){
				codeTypeComboBox.setSelectedIndex(3);
			}else{
				codeTypeComboBox.setSelectedIndex(0);
			}
			poly1Textfield.setText(poly1);
			poly2Textfield.setText(poly2);
			gpsIDTextfield.setText(gpsID);
			offsetCarrierFrequencyTextfield.setText(offsetCarrierFrequency);
			signalAmplitudeTextfield.setText(signalAmplitude);
			noiseAmplitudeTextfield.setText(noiseAmplitude);
			// Each flag field holds a single bit character taken from register 18 or 19.
			if(spectrumInversion.matches("1")){
				spectrumInversionCheckBox.setSelected(true);
			}else{
				spectrumInversionCheckBox.setSelected(false);
			}
			if(outputInterpolation.matches("1")){
				outputInterpolationCheckBox.setSelected(true);
			}else{
				outputInterpolationCheckBox.setSelected(false);
			}
			if(spectrumShapingFilter.matches("1")){
				spectrumShapingFilterCheckBox.setSelected(true);
			}else{
				spectrumShapingFilterCheckBox.setSelected(false);
			}
			if(spreadingEnable.matches("1")){
				spreadingEnableCheckBox.setSelected(true);
			}else{
				spreadingEnableCheckBox.setSelected(false);
			}
			// modulation and testMode hold two-bit strings from register 18. The unused code 11
			// falls back to index 0.
			if(modulation.matches("00")){
				modulationComboBox.setSelectedIndex(0);
			}else if(modulation.matches("01")){
				modulationComboBox.setSelectedIndex(1);
			}else if(modulation.matches("10")){
				modulationComboBox.setSelectedIndex(2);
			}else{
				modulationComboBox.setSelectedIndex(0);
			}
			if(testMode.matches("00")){
				testModeComboBox.setSelectedIndex(0);
			}else if(testMode.matches("01")){
				testModeComboBox.setSelectedIndex(1);
			}else if(testMode.matches("10")){
				testModeComboBox.setSelectedIndex(2);
			}else{
				testModeComboBox.setSelectedIndex(0);
			}
			// Only the two pairs that setReg18 and setReg19 write are recognised. Any other mix of
			// the two bits shows the first option.
			if(outputType.matches("0") && outputFormat.matches("1")){
				outputComboBox.setSelectedIndex(0);
			}else if(outputType.matches("1") && outputFormat.matches("0")){
				outputComboBox.setSelectedIndex(1);
			}else{
				outputComboBox.setSelectedIndex(0);
			}
		
			basicSettingsDialog.setVisible(true);
		}
	}
	
	/**
	 * Runs inside the worker's construct. The dialog is hidden or refocused only when
	 * storeSettingInVelnoTor reports success.
	 */
	private void settingsExecute(boolean okWasPressed){
		if(storeSettingInVelnoTor()>0){
			if (okWasPressed){
				basicSettingsDialog.setVisible(false);
			} else{
				// After Apply the dialog stays open with focus back on the first field, ready for
				// further edits.
				chipRateTextfield.requestFocus();
			} 
		}
	}
	
	
	/**
	 * Reads every register group into the state fields and returns 1 only if all of them decoded.
	 * getChipRate must come before getOffsetCarrierFrequency, because the offset scaling uses the
	 * chipRateVal it sets. getGPSID and getPoly2 both read register 10.
	 */
	private int refreshBasicSettingsDialog(){
		getChipRate();
		getSpreadingFactor();
		getCodeType();
		getPoly1();
		getPoly2();
		getGPSID();
		getOffsetCarrierFrequency();
		getSignalAmplitude();
		getNoiseAmplitude();
		getReg18();
		getReg19();
		getReg20();
		// An empty pattern matches only the empty string, so each test is true exactly when a read
		// failed. busAddress is checked even though no widget shows it. intExtClock, inputFormat
		// and inputBus are not checked.
		if(chipRate.matches("")||spreadingFactor.matches("")||codeType.matches("")||poly1.matches("")||poly2.matches("")||gpsID.matches("")||offsetCarrierFrequency.matches("")||signalAmplitude.matches("")||noiseAmplitude.matches("")||spectrumInversion.matches("")||modulation.matches("")||outputType.matches("")||outputInterpolation.matches("")||spectrumShapingFilter.matches("")||spreadingEnable.matches("")||outputFormat.matches("")||testMode.matches("")||busAddress.matches("")){
			return 0;
		}
		basicSettingsDialog.repaint();
		return 1;
	} 
	
	/**
	 * Writes the settings in a fixed order and returns the first status that is not positive, 0
	 * from every setter shown. Setters that ran before a failure have already written their
	 * registers. The -1 start value is never returned, because setChipRate always returns 0 or 1.
	 */
	private int storeSettingInVelnoTor(){
		int status=-1;
		status=setChipRate();
		if(status>0){
			status=setSpreadingFactor();
			if(status>0){
				status=setCodeType();
				if(status>0){
					// Setters skipped for the chosen code type leave status at 1, so the chain
					// goes on. Gold code writes G1 and G2, maximal length writes only G1, and
					// Barker writes neither.
					if((codeTypeComboBox.getSelectedIndex()==0)||(codeTypeComboBox.getSelectedIndex()==1)){
						status=setPoly1();
					}
					if(status>0){
						if(codeTypeComboBox.getSelectedIndex()==0){
							status=setPoly2();
						}
						if(status>0){
							// Only the GPS code type writes the satellite ID. That write reuses
							// register 10, which G2 uses for its low byte.
							if(codeTypeComboBox.getSelectedIndex()==3){
								status=setGPSID();
							}
							if(status>0){
								// Must run after setChipRate, which has just set chipRateVal to
								// the value used for the frequency scaling.
								status=setOffsetCarrierFrequency();
								if(status>0){
									status=setSignalAmplitude();
									if(status>0){
										status=setNoiseAmplitude();
										if(status>0){
											// Registers 18 and 19 are packed from the checkbox and
											// combo box states rather than from text fields.
											status=setReg18();
											if(status>0){
												status=setReg19();
												if(status>0){
													status=setReg20();
												} else{return status;}
											} else{return status;}
										} else{return status;}
									} else{return status;}
								} else{return status;}
							} else{return status;}
						} else{return status;}
					} else{return status;}
				} else{return status;}
			} else{return status;}
		} else{return status;}
		return status;
	}
	
	/**
	 * Builds a six-digit hex string from registers 02, 01 and 00, most significant first. If any
	 * read is empty, chipRate is set to "" and chipRateVal is left as it was.
	 */
	private void getChipRate(){
		String registerHexValue="";
		String chipRateReg;
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"02");   //to get full chip rate value
		if(registerHexValue.length()!=0){
			chipRateReg=registerHexValue;
		}else{
			chipRateReg="";
		}
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"01");   //to get full chip rate value
		if(registerHexValue.length()!=0 && chipRateReg.length()!=0){
			chipRateReg=chipRateReg+registerHexValue;
		}else{
			chipRateReg="";
		}
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"00");   //to get full chip rate value
		if(registerHexValue.length()!=0 && chipRateReg.length()!=0){
			chipRateReg=chipRateReg+registerHexValue;
			try {
				// For example, 02=20, 01=00 and 00=00 give 0x200000 = 2097152, which scales to
				// 10,000,000 chips/s and is shown as "10000000".
				chipRateVal=getRealChipRate(Long.parseLong(chipRateReg,16));
				chipRate=df.format(chipRateVal);
			} catch (Exception ignore){
				// On a parse failure chipRate is cleared and chipRateVal keeps its earlier value.
				chipRate="";
			}
		}else{
			chipRateReg="";
			chipRate="";
		}
	}
	
	/**
	 * Scales a 24-bit register value to chips per second using the register's full scale of
	 * maxChipRate. One step is 8E07/2^24, about 4.768 chips/s.
	 */
	private double getRealChipRate(long regValueLong){
		double retValue;
		double chipRateDouble;
		chipRateDouble = regValueLong * (maxChipRate/Math.pow(2,24));
		retValue = chipRateDouble;
		return retValue;
	}
	
	/**
	 * Concatenates registers 05, 04 and 03, most significant first, into a hex string, then
	 * rewrites it in decimal.
	 */
	private void getSpreadingFactor(){
		String registerHexValue="";
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"05");
		if(registerHexValue.length()!=0){
			spreadingFactor=registerHexValue;
		}else{
			spreadingFactor="";
		}
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"04");
		if(registerHexValue.length()!=0&&spreadingFactor.length()!=0){
			spreadingFactor=spreadingFactor+registerHexValue;
		}else{
			spreadingFactor="";
		}
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"03");
		if(registerHexValue.length()!=0&&spreadingFactor.length()!=0){
			try {
				spreadingFactor = spreadingFactor+registerHexValue;
				// For example, "0003FF" parses to 1023 and is stored as "1023". Any empty read or
				// parse failure leaves "".
				spreadingFactor=spreadingFactor=spreadingFactor.valueOf(Integer.parseInt(spreadingFactor,16));
			} catch (Exception ignore){
				spreadingFactor="";
			}
		}else{
			spreadingFactor="";
		}
	}
	
	/**
	 * Stores register 06 in decimal, so "01" becomes "1", the form the dialog's code type mapping
	 * expects.
	 */
	private void getCodeType(){
		String registerHexValue="";
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"06");
		if(registerHexValue.length()!=0){
			try {
				codeType=codeType.valueOf(Integer.parseInt(registerHexValue,16));
			} catch (Exception ignore){
				codeType="";
			}
		}else{
			codeType="";
		}
	}
	
	/**
	 * Unlike the other multi-byte values, G1 stays in hex. Registers 09=00, 08=02 and 07=11 give
	 * "000211", which goes into the hex field unchanged.
	 */
	private void getPoly1(){
		String registerHexValue="";
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"09");
		if(registerHexValue.length()!=0){
			poly1=registerHexValue;
		}else{
			poly1="";
		}
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"08");
		if(registerHexValue.length()!=0&&poly1.length()!=0){
			poly1=poly1+registerHexValue;
		}else{
			poly1="";
		}
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"07");
		if(registerHexValue.length()!=0&&poly1.length()!=0){
			try {
				poly1=poly1+registerHexValue;
			} catch (Exception ignore){
				poly1="";
			}
		}else{
			poly1="";
		}
	}
	
	/**
	 * Same scheme as G1 over registers 12, 11 and 10. Register 10 also holds the GPS satellite ID.
	 */
	private void getPoly2(){
		String registerHexValue="";
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"12");
		if(registerHexValue.length()!=0){
			poly2=registerHexValue;
		}else{
			poly2="";
		}
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"11");
		if(registerHexValue.length()!=0&&poly2.length()!=0){
			poly2=poly2+registerHexValue;
		}else{
			poly2="";
		}
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"10");
		if(registerHexValue.length()!=0&&poly2.length()!=0){
			try {
				poly2=poly2+registerHexValue;
			} catch (Exception ignore){
				poly2="";
			}
		}else{
			poly2="";
		}
	}
	
	private void getGPSID() {
		String registerHexValue="";
		// The GPS satellite ID shares register 10 with the low byte of polynomial G2. Per Apply,
		// storeSettingInVelnoTor writes at most one of the two, chosen by code type.
		registerHexValue=ComPortAndLAN.queryRegister(addressString,"10");
		// Keeps only the low six bits of register 10. For example, 0x25 gives 00100101, then
		// 100101, and is stored as "37". Any conversion or parse failure leaves "".
		try{
			gpsID = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
			gpsID = MiscUsefulMethods.zeroPadNumber(gpsID,8);
			gpsID = gpsID.substring(2,8);
			gpsID=gpsID.valueOf(Integer.parseInt(gpsID,2));
		} catch (Exception ignore){
			gpsID="";
		}
	}
	
	/**
	 * Reads the signed 24-bit offset from registers 15, 14 and 13, most significant first, and
	 * converts it to hertz.
	 */
	private void getOffsetCarrierFrequency(){
		String registerHexValue="";
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"15");
		if(registerHexValue.length()!=0){
			offsetCarrierFrequency=registerHexValue;
		}else{
			offsetCarrierFrequency="";
		}
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"14");
		if(registerHexValue.length()!=0&&offsetCarrierFrequency.length()!=0){
			offsetCarrierFrequency=offsetCarrierFrequency+registerHexValue;
		}else{
			offsetCarrierFrequency="";
		}
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"13");
		if(registerHexValue.length()!=0&&offsetCarrierFrequency.length()!=0){
			offsetCarrierFrequency=offsetCarrierFrequency+registerHexValue;
			// Appending a zero byte makes the 24-bit value the top three bytes of a 32-bit word,
			// which is the scale getRealFrequency divides by 2^32.
			offsetCarrierFrequency=offsetCarrierFrequency+"00";
			try {
				//convert the hex value returned in the registers into a sign-extended long
				byte centerFrequencyBytes[] = new byte[offsetCarrierFrequency.length()/2];
				for(int i=0;i<centerFrequencyBytes.length;i++){
					centerFrequencyBytes[i] = (byte)(Integer.parseInt(offsetCarrierFrequency.substring(i*2,(i*2)+2),16));
				}
				byte newCenterFrequencyBytes[] = new byte[8];
				// Copying the four bytes behind either four 0xFF or four 0x00 bytes extends the
				// 32-bit sign into a 64-bit long.
				if((centerFrequencyBytes[0] & 0x80) == 0x80){ //check MSB for sign
					//negative
					newCenterFrequencyBytes[0] = (byte)0xFF;
					newCenterFrequencyBytes[1] = (byte)0xFF;
					newCenterFrequencyBytes[2] = (byte)0xFF;
					newCenterFrequencyBytes[3] = (byte)0xFF;
					System.arraycopy(centerFrequencyBytes, 0, newCenterFrequencyBytes, 4, centerFrequencyBytes.length);
				} else{ //positive
					newCenterFrequencyBytes[0] = 0x00;
					newCenterFrequencyBytes[1] = 0x00;
					newCenterFrequencyBytes[2] = 0x00;
					newCenterFrequencyBytes[3] = 0x00;
					System.arraycopy(centerFrequencyBytes, 0, newCenterFrequencyBytes, 4, centerFrequencyBytes.length);
				}
				// For example, FF FF FF becomes FFFFFF00, which reads as -256. At 10,000,000
				// chips/s that gives -256*4e7/2^32, about -2.384 Hz.
				long centerFrequencyLong = ByteArray2Long(newCenterFrequencyBytes);
				offsetCarrierFrequency = df.format(getRealFrequency(centerFrequencyLong));
			} catch (Exception ignore){
				offsetCarrierFrequency="";
			}
		}else{
			offsetCarrierFrequency="";
		}
	}

	/**
	 * Hertz per unit of the 32-bit frequency word is 4*chipRateVal/2^32, so the result depends on
	 * the chip rate read or set earlier.
	 */
	private double getRealFrequency(long regValue){
		double freqDouble;
		freqDouble = regValue * ((4.0*chipRateVal)/Math.pow(2,32));
		return freqDouble;
	}
	
	/**
	 * Converts register 16 from hex to decimal, so "C8" becomes "200". A value that is not hex
	 * throws here rather than clearing the field.
	 */
	private void getSignalAmplitude(){
		String registerHexValue="";
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"16");
		if(registerHexValue.length()!=0){
			signalAmplitude=signalAmplitude.valueOf(Integer.parseInt(registerHexValue,16));
		}else{
			signalAmplitude="";
		}

	}
	
	/**
	 * Same decoding as the signal amplitude, using register 17.
	 */
	private void getNoiseAmplitude(){
		String registerHexValue="";
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"17");
		if(registerHexValue.length()!=0){
			noiseAmplitude=noiseAmplitude.valueOf(Integer.parseInt(registerHexValue,16));
		}else{
			noiseAmplitude="";
		}
	}
	
	/**
	 * Splits register 18 from its most significant bit down: interpolation, spectrum inversion,
	 * two test-mode bits, two modulation bits, output format, then the clock bit. setReg18 packs
	 * the same layout.
	 */
	private void getReg18(){
		String reg18="";
		String registerHexValue="";
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"18");
		if(registerHexValue.length()!=0){
			reg18 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
			reg18 = MiscUsefulMethods.zeroPadNumber(reg18,8);
			outputInterpolation = reg18.substring(0,1);
			spectrumInversion = reg18.substring(1,2);
			testMode = reg18.substring(2,4);
			modulation = reg18.substring(4,6);
			outputFormat = reg18.substring(6,7);
			intExtClock = reg18.substring(7,8);
		}else{	
			outputInterpolation="";
			spectrumInversion="";
			testMode="";
			modulation="";
			outputFormat="";
			intExtClock="";
		}
	}
	
	/**
	 * Register 19 uses only its low five bits: input bus, spreading enable, shaping filter, input
	 * format and output type. The top three bits are ignored here and written as zero by setReg19.
	 */
	private void getReg19(){
		String reg19="";
		String registerHexValue="";
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"19");
		if(registerHexValue.length()!=0){
			reg19=MiscUsefulMethods.convHexStringToBinString(registerHexValue);
			reg19=MiscUsefulMethods.zeroPadNumber(reg19,8);
			inputBus = reg19.substring(3,4);
			spreadingEnable = reg19.substring(4,5);
			spectrumShapingFilter = reg19.substring(5,6);
			inputFormat = reg19.substring(6,7);
			outputType = reg19.substring(7,8);
		}else{
			outputType="";
			inputFormat="";
			spectrumShapingFilter="";
			spreadingEnable="";
			inputBus="";
		}
	}
	
	/**
	 * The bus address is kept only in decimal. It is never shown, but an empty value still stops
	 * the dialog from opening.
	 */
	private void getReg20(){
		String registerHexValue="";
		registerHexValue = ComPortAndLAN.queryRegister(addressString,"20");
		if(registerHexValue.length()!=0){
			busAddress=busAddress.valueOf(Integer.parseInt(registerHexValue,16));
		}else{
			busAddress="";
		}
	}

	
	/**
	 * Reads the eight bytes as a big-endian long, the byte order ByteBuffer uses by default, so
	 * byte 0 holds the sign.
	 */
	private long ByteArray2Long(byte[] byteArray){
		ByteBuffer bBuffer = ByteBuffer.wrap(byteArray);
		return bBuffer.getLong();
	}
	
	/**
	 * Parses the chip rate field, checks and quantises it, shows the quantised value and writes it
	 * to registers 00 to 02. Returns 0 after an error dialog, or 1.
	 */
	private int setChipRate(){
		try {
			chipRateVal = df.parse(chipRateTextfield.getText()).doubleValue();
			// The range check runs before any write, so a rejected value leaves all three
			// registers unchanged.
			if(!((chipRateVal>=0) && (chipRateVal<=(2.0e7)))) { //20 MChips/s
				messageToBeDisplayedRaw = "Please select a chip rate between 0 and 20 MChips/s";
				errorDialogTitle = "Chip rate Error";
					
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,JOptionPane.ERROR_MESSAGE);
				chipRateTextfield.grabFocus();
				chipRateTextfield.selectAll();
				return 0;
			}
			// Values from the clamp up to 2.0E7 are lowered. Both 2.0E7 and the clamp value round
			// to 0x400000 (4194304) in setRealChipRate.
			if(chipRateVal > 1.9999999979E07) { //clamp to the highest accepted chip rate
				chipRateVal = 1.9999999979E07;
			}
			// For example, 10,000,000 gives 0x200000, so register 00 gets "00", 01 gets "00" and
			// 02 gets "20".
			long chipRateReg = setRealChipRate(chipRateVal);
			// The field is rewritten with the rate that the rounded register value stands for, so
			// the user sees the value actually set.
			chipRateTextfield.setText(df.format(getRealChipRate(chipRateReg)));
			String regValue = Long.toHexString(chipRateReg);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue,6);
			
			ComPortAndLAN.setRegister(addressString,"00",regValue.substring(4,6).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"01",regValue.substring(2,4).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"02",regValue.substring(0,2).toUpperCase());
		}catch (Exception e){
			messageToBeDisplayedRaw = "Please select a chip rate between 0 and 20 MChips/s.";
			errorDialogTitle = "Chip rate invalid format";
						
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			chipRateTextfield.grabFocus();
			chipRateTextfield.selectAll();
			return 0;
		} 
		return 1;
	}
	
	/**
	 * The inverse of getRealChipRate, rounded to the nearest register step.
	 */
	private long setRealChipRate(double chipRateDouble){
		long regLong;
		regLong = Math.round(chipRateDouble * (Math.pow(2.0, 24) / maxChipRate));
		return regLong;
	}
	
	/**
	 * Parses the spreading factor as a decimal integer, checks it, and writes it as six hex digits
	 * to registers 03 to 05.
	 */
	private int setSpreadingFactor(){
		try {
			int spreadingFactorInt=Integer.parseInt(spreadingFactorTextfield.getText());
			int codeType = codeTypeComboBox.getSelectedIndex();
			//Barker code check
			if((codeType==2)&&(spreadingFactorInt!=13)&&(spreadingFactorInt!=11)){
				messageToBeDisplayedRaw = "Recommended spreading factor for Barker codes are 11 or 13. Would you still like to continue?";
				errorDialogTitle = "Spreading factor warning";
				int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,JOptionPane.YES_NO_OPTION);
				if(optionDialogResponse == JOptionPane.NO_OPTION){
					spreadingFactorTextfield.grabFocus();
					spreadingFactorTextfield.selectAll();
					return 0;
				}
			}
			//Verify length
			if(!((spreadingFactorInt>=3) && (spreadingFactorInt<=8388607))) { //8388607 = (2^23-1) 23bit integer 
				messageToBeDisplayedRaw = "Please select a spreading factor between 3 and 8388607.";
				errorDialogTitle = "Spreading factor Error";
							
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,JOptionPane.ERROR_MESSAGE);
				spreadingFactorTextfield.grabFocus();
				spreadingFactorTextfield.selectAll();
				return 0;
			}
			//Write to chip
			String tempSpreadingFactor = Integer.toHexString(spreadingFactorInt);
			tempSpreadingFactor=MiscUsefulMethods.zeroPadNumber(tempSpreadingFactor.toUpperCase(),6);
			ComPortAndLAN.setRegister(addressString,"03",tempSpreadingFactor.substring(4,6).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"04",tempSpreadingFactor.substring(2,4).toUpperCase());
			ComPortAndLAN.setRegister(addressString,"05",tempSpreadingFactor.substring(0,2).toUpperCase());
		} catch(Exception e){
			messageToBeDisplayedRaw = "Please select a valid spreading factor value.";
			errorDialogTitle = "Spreading factor Error";
							
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			spreadingFactorTextfield.grabFocus();
			spreadingFactorTextfield.selectAll();
			return 0;
		}
		return 1;
	}
	
	/**
	 * Always succeeds. Index 0 to 2 writes 01 to 03, and any other index writes 04 to register 06.
	 */
	private int setCodeType(){
		String regValue;
		if(codeTypeComboBox.getSelectedIndex()==0){
			regValue="01";			
		} else if(codeTypeComboBox.getSelectedIndex()==1){
			regValue="02";
		} else if(codeTypeComboBox.getSelectedIndex()==2){
			regValue="03";
		} else {
			regValue="04";
		}
		ComPortAndLAN.setRegister(addressString,"06",regValue.toUpperCase());
		return 1;
	}
	
	
	/**
	 * Pads the G1 hex text to six characters, cross-checks it against the spreading factor, and
	 * writes registers 07 to 09, least significant first. The field is not parsed as a number, so
	 * the range check is the length test.
	 */
	private int setPoly1(){
		try{
			String tempPoly1=MiscUsefulMethods.zeroPadNumber(poly1Textfield.getText().toUpperCase(), 6);
			int spreadingFactorInt=Integer.parseInt(spreadingFactorTextfield.getText());
			//count the significant bits of the polynomial
			String poly1bin = MiscUsefulMethods.convHexStringToBinString(poly1Textfield.getText());
			int l = poly1bin.length();
			// Each leading zero skipped also shrinks l, so l ends up as the count of significant
			// bits. A binary string 001000010001 gives l = 10, so a spreading factor of 1023
			// passes without a warning.
			for ( int i = 0; i < l && poly1bin.charAt(i) == '0'; l--,i++);
			// The int is compared with a double, so only exact values of 2^l - 1 avoid the
			// question.
			if(spreadingFactorInt!=(Math.pow(2,l)-1)){
				messageToBeDisplayedRaw = "The spreading factor seems inconsistent with the polynomial G1. The spreading factor is generally in the form (2^n -1), where n is the polynomial order. Would you still like to continue?";
				errorDialogTitle = "Inconsistent spreading factor warning";
				int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,JOptionPane.YES_NO_OPTION);
				if(optionDialogResponse == JOptionPane.NO_OPTION){
					spreadingFactorTextfield.grabFocus();
					spreadingFactorTextfield.selectAll();
					return 0;
				}
			}
			// Text that stays longer than six characters after padding is rejected without writing
			// anything.
			if(tempPoly1.length()==6){
				ComPortAndLAN.setRegister(addressString,"07",tempPoly1.substring(4,6).toUpperCase());
				ComPortAndLAN.setRegister(addressString,"08",tempPoly1.substring(2,4).toUpperCase());
				ComPortAndLAN.setRegister(addressString,"09",tempPoly1.substring(0,2).toUpperCase());
			}else{
				messageToBeDisplayedRaw = "Please select a polynomial G1 between x0 and xFFFFFF.";
				errorDialogTitle = "Polynomial G1 Error";
								
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,JOptionPane.ERROR_MESSAGE);
				poly1Textfield.grabFocus();
				poly1Textfield.selectAll();
				return 0;	
			}
		} catch (Exception e){
			messageToBeDisplayedRaw = "Please select a valid polynomial G1 value.";
			errorDialogTitle = "Polynomial G1 Error";
						
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			poly1Textfield.grabFocus();
			poly1Textfield.selectAll();
			return 0;
		}
		return 1;
	}
	
	/**
	 * Same checks as setPoly1, for registers 10 to 12. A failure here comes after G1 has already
	 * been written.
	 */
	private int setPoly2(){
		try{
			String tempPoly2=MiscUsefulMethods.zeroPadNumber(poly2Textfield.getText().toUpperCase(), 6);
			int spreadingFactorInt=Integer.parseInt(spreadingFactorTextfield.getText());
			//count the significant bits of the polynomial
			String poly2bin = MiscUsefulMethods.convHexStringToBinString(poly2Textfield.getText());
			int l = poly2bin.length();
			for ( int i = 0; i < l && poly2bin.charAt(i) == '0'; l--,i++);
			if(spreadingFactorInt!=(Math.pow(2,l)-1)){
				messageToBeDisplayedRaw = "The spreading factor seems inconsistent with the polynomial G2. The spreading factor is generally in the form (2^n -1), where n is the polynomial order. Would you still like to continue?";
				errorDialogTitle = "Inconsistent spreading factor warning";
				int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,JOptionPane.YES_NO_OPTION);
				if(optionDialogResponse == JOptionPane.NO_OPTION){
					spreadingFactorTextfield.grabFocus();
					spreadingFactorTextfield.selectAll();
					return 0;
				}
			}
			if(tempPoly2.length()==6){
				ComPortAndLAN.setRegister(addressString,"10",tempPoly2.substring(4,6).toUpperCase());
				ComPortAndLAN.setRegister(addressString,"11",tempPoly2.substring(2,4).toUpperCase());
				ComPortAndLAN.setRegister(addressString,"12",tempPoly2.substring(0,2).toUpperCase());
			}else{
				messageToBeDisplayedRaw = "Please select a polynomial G2 between x0 and xFFFFFF.";
				errorDialogTitle = "Polynomial G2 Error";
								
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,JOptionPane.ERROR_MESSAGE);
				poly2Textfield.grabFocus();
				poly2Textfield.selectAll();
				return 0;	
			}
		} catch (Exception e){
			messageToBeDisplayedRaw = "Please select a valid polynomial G2 value.";
			errorDialogTitle = "Polynomial G2 Error";
						
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			poly2Textfield.grabFocus();
			poly2Textfield.selectAll();
			return 0;
		}
		return 1;
		
	}

	/**
	 * Accepts a decimal ID from 1 to 37 and writes it as two hex digits to register 10. Every
	 * failure shows the same message and returns 0.
	 */
	private int setGPSID() {
		int gpsID=0;
		try{
			gpsID=Integer.parseInt(gpsIDTextfield.getText());
		}catch(NumberFormatException e){
			messageToBeDisplayedRaw = "Please select a GPS ID between 1 and 37.";
			errorDialogTitle = "GPS ID Error";
			
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			gpsIDTextfield.grabFocus();
			gpsIDTextfield.selectAll();
			return 0;
		}
		// Zero, negative values and anything above 37 fall through to the error dialog below.
		if((gpsID)>0 && (gpsID)<38){
			try{
				// For example, 37 goes to binary 100101, then hex "25", which getGPSID decodes
				// back to 37.
				String regValue = Integer.toBinaryString((gpsID));
				regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
				regValue = MiscUsefulMethods.zeroPadNumber(regValue,2);
				ComPortAndLAN.setRegister(addressString,"10",regValue);
				return 1;
			}catch(Exception e){
				messageToBeDisplayedRaw = "Please select a GPS ID between 1 and 37.";
				errorDialogTitle = "GPS ID Error";
			
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,JOptionPane.ERROR_MESSAGE);
				gpsIDTextfield.grabFocus();
				gpsIDTextfield.selectAll();
				return 0;
			}
		}
		messageToBeDisplayedRaw = "Please select a GPS ID between 1 and 37.";
		errorDialogTitle = "GPS ID Error";
		
		JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,JOptionPane.ERROR_MESSAGE);
		gpsIDTextfield.grabFocus();
		gpsIDTextfield.selectAll();
		return 0;
	}
	
	/**
	 * Parses the offset in hertz, asks for confirmation when it is far from the carrier, then
	 * writes the top three bytes of its 32-bit word to registers 13 to 15.
	 */
	private int setOffsetCarrierFrequency(){
		String freqString = offsetCarrierFrequencyTextfield.getText();
		// A leading plus sign is removed so that "+1000" reads as 1000.
		if (freqString.startsWith("+")){
			freqString = freqString.substring(1, freqString.length());
		}
		double frequency = 0d;
		try{
			frequency = df.parse(freqString).doubleValue();
			// The bound is a tenth of the chip rate plus 2 Hz. At 10,000,000 chips/s, offsets
			// beyond plus or minus 1,000,002 Hz ask for confirmation.
			if(frequency < -(chipRateVal/10.0 +2.0) || frequency > (chipRateVal/10.0+2.0)) {
				messageToBeDisplayedRaw = "The recommended output center frequency is +/- (chip rate / 10). Would you still like to continue?";
				errorDialogTitle = "Output center frequency warning";
				int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,JOptionPane.YES_NO_OPTION);
				if(optionDialogResponse == JOptionPane.NO_OPTION){
					offsetCarrierFrequencyTextfield.grabFocus();
					offsetCarrierFrequencyTextfield.selectAll();
					return 0;
				}
			}
		}catch(Exception e){
			messageToBeDisplayedRaw = "Error computing the offset carrier frequency";
			errorDialogTitle = "Output center frequency invalid format";
				
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			offsetCarrierFrequencyTextfield.grabFocus();
			offsetCarrierFrequencyTextfield.selectAll();
			return 0;
		}
		//need to convert the double into a long and then a hex string
		long regValueLong = setRealFrequency(frequency);
		offsetCarrierFrequencyTextfield.setText(df.format(getRealFrequency(regValueLong)));
		// Negative values give 16 hex digits. Keeping the last eight leaves the 32-bit two's
		// complement, so -107374 becomes "fffe5c92".
		String regValueHex = Long.toHexString(regValueLong); //can get a string longer than 8 so need to snip it down
		if(regValueHex.length()>8){
			regValueHex = regValueHex.substring(regValueHex.length()-8,regValueHex.length());
		}else{regValueHex = MiscUsefulMethods.zeroPadNumber(regValueHex,8);}
		
		// Only characters 0 to 6 are written: register 13 gets the third byte, 14 the second and
		// 15 the first. The lowest byte is dropped, matching the zero byte appended on read. For
		// 107374 ("0001a36e"), 13 gets "A3", 14 "01" and 15 "00".
		ComPortAndLAN.setRegister(addressString,"13",regValueHex.substring(4,6).toUpperCase());
		ComPortAndLAN.setRegister(addressString,"14",regValueHex.substring(2,4).toUpperCase());
		ComPortAndLAN.setRegister(addressString,"15",regValueHex.substring(0,2).toUpperCase());
		return 1;
	}
	
	/**
	 * The inverse of getRealFrequency: hertz times 2^32 over four times chipRateVal, rounded to
	 * the nearest step.
	 */
	private long setRealFrequency(double freqValue){
		long regLong; double regDouble;
		regDouble = (freqValue * Math.pow(2,32) / (4*chipRateVal));
		regLong = Math.round(regDouble);
		return regLong;
	}
	
	/**
	 * Checks a decimal value from 0 to 255 and writes it to register 16 as two hex digits.
	 */
	private int setSignalAmplitude(){
		try{
			int signalAmplitudeInt = Integer.parseInt(signalAmplitudeTextfield.getText());
			if(!(signalAmplitudeInt>=0 && signalAmplitudeInt<=255)) {
				messageToBeDisplayedRaw = "Please select an amplitude in the range 0 to 255.";
				errorDialogTitle = "Signal Amplitude Error";
				
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,JOptionPane.ERROR_MESSAGE);
				signalAmplitudeTextfield.grabFocus();
				signalAmplitudeTextfield.selectAll();
				return 0;
			}
			// For example, 200 becomes "C8", and 5 becomes "5" padded to "05".
			String signalAmplitudeHex = Integer.toHexString(signalAmplitudeInt);
			signalAmplitudeHex = MiscUsefulMethods.zeroPadNumber(signalAmplitudeHex.toUpperCase(),2);
			ComPortAndLAN.setRegister(addressString,"16",signalAmplitudeHex);
			return 1;
		}catch(Exception e){
			messageToBeDisplayedRaw = "Please select a valid signal amplitude value.";
			errorDialogTitle = "Signal Amplitude Error";
			
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			signalAmplitudeTextfield.grabFocus();
			signalAmplitudeTextfield.selectAll();
			return 0;
		}
	}
	
	/**
	 * Same rules as the signal amplitude, for register 17.
	 */
	private int setNoiseAmplitude(){
		try{
			int noiseAmplitudeInt = Integer.parseInt(noiseAmplitudeTextfield.getText());
			if(!(noiseAmplitudeInt>=0 && noiseAmplitudeInt<=255)) {
				messageToBeDisplayedRaw = "Please select a noise amplitude in the range 0 to 255.";
				errorDialogTitle = "Noise Amplitude Error";
				
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,JOptionPane.ERROR_MESSAGE);
				noiseAmplitudeTextfield.grabFocus();
				noiseAmplitudeTextfield.selectAll();
				return 0;
			}
			String noiseAmplitudeHex = Integer.toHexString(noiseAmplitudeInt);
			noiseAmplitudeHex= MiscUsefulMethods.zeroPadNumber(noiseAmplitudeHex.toUpperCase(),2);
			ComPortAndLAN.setRegister(addressString,"17",noiseAmplitudeHex);
			return 1;
		}catch(Exception e){
			messageToBeDisplayedRaw = "Please select a valid noise amplitude value.";
			errorDialogTitle = "Noise Amplitude Error";
			
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			noiseAmplitudeTextfield.grabFocus();
			noiseAmplitudeTextfield.selectAll();
			return 0;
		}
	}

	/**
	 * Derives each register 18 field from the widgets, stores it back into the state fields, and
	 * packs the eight bits in the order getReg18 reads them.
	 */
	private int setReg18(){
		String regValue;
		int index;
		index=outputComboBox.getSelectedIndex();
		if(index==0){
			outputFormat="1";
		}else{
			outputFormat="0";
		}
		index=modulationComboBox.getSelectedIndex();
		if(index==0){
			modulation="00";
		}else if(index==1){
			modulation="01";
		}else{
			modulation="10";
		}
		// The clock bit is 1 only when the test mode is disabled. Both test patterns write 0.
		index=testModeComboBox.getSelectedIndex();
		if(index==0){
			testMode="00";
			intExtClock="1";
		}else if(index==1){
			testMode="01";
			intExtClock="0";
		}else{
			testMode="10";
			intExtClock="0";
		}
		if(spectrumInversionCheckBox.isSelected()){
			spectrumInversion="1";
		}else{
			spectrumInversion="0";
		}
		if(outputInterpolationCheckBox.isSelected()){
			outputInterpolation = "1";
		}else{
			outputInterpolation = "0";
		}
		try{
			// For example, interpolation on, no inversion, test disabled, QPSK and unsigned output
			// give 1 0 00 01 1 1 = "10000111", which is 0x87.
			regValue = outputInterpolation+spectrumInversion+testMode+modulation+outputFormat+intExtClock;
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue,2);
			ComPortAndLAN.setRegister(addressString,"18",regValue);
			return 1;
		} catch(Exception ignored){}
		return 0;
	}
	
	/**
	 * Packs register 19 from the widgets. Input format and input bus are always written as 0.
	 */
	private int setReg19(){
		String regValue;
		int index;
		index=outputComboBox.getSelectedIndex();
		if(index==0){
			outputType="0";
		} else{
			outputType="1";
		}
		inputFormat="0";
		if(spectrumShapingFilterCheckBox.isSelected()){
			spectrumShapingFilter="1";
		} else{
			spectrumShapingFilter="0";
		}
		if(spreadingEnableCheckBox.isSelected()){
			spreadingEnable="1";
		}else{
			spreadingEnable="0";
		}
		inputBus="0";
		try{
			// For example, spreading on, filter on and the first output option give 00001100,
			// which is 0x0C.
			regValue = "000"+inputBus+spreadingEnable+spectrumShapingFilter+inputFormat+outputType;
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue,2);
			ComPortAndLAN.setRegister(addressString,"19",regValue);
			return 1;
		} catch(Exception ignored){}
		return 0;
	}
	
	/**
	 * Writes nothing and returns 1, so the chain ends with success. Register 20 is only read, by
	 * getReg20.
	 */
	private int setReg20() {
		return 1;
	}

	
	/**
	 * The widgets are created on the first call to basicSettingsDialog and are null before it. The
	 * listeners and setters assume they exist.
	 */
	private JTextField chipRateTextfield;
	private JTextField spreadingFactorTextfield;
	private JComboBox codeTypeComboBox;
	private JTextField poly1Textfield;
	private JTextField poly2Textfield;
	private JTextField gpsIDTextfield;
	private JTextField offsetCarrierFrequencyTextfield;
	private JTextField signalAmplitudeTextfield;
	private JTextField noiseAmplitudeTextfield;
	private JCheckBox spectrumInversionCheckBox;
	private JCheckBox outputInterpolationCheckBox;
	private JCheckBox spectrumShapingFilterCheckBox; //  "rrc" spectral shaping filter
	private JCheckBox spreadingEnableCheckBox;
	private JComboBox modulationComboBox;
	private JComboBox testModeComboBox;
	private JComboBox outputComboBox;
		
	/**
	 * chipRate holds the displayed text. chipRateVal is the numeric rate shared by both scaling
	 * conversions and updated by both reading and writing.
	 */
	private String chipRate;
	private double chipRateVal;
	private String spreadingFactor;
	/**
	 * State fields hold decimal strings, hex strings (poly1, poly2) or bit strings, depending on
	 * how their register is decoded.
	 */
	private String codeType;
	private String poly1;
	private String poly2;
	private String gpsID;
	private String offsetCarrierFrequency;
	private String signalAmplitude;
	private String noiseAmplitude;
	private String intExtClock;
	private String modulation;
	private String outputFormat;
	private String testMode;
	private String spectrumInversion;
	private String outputInterpolation;
	private String spectrumShapingFilter;
	private String spreadingEnable;
	private String outputType;
	private String inputFormat;
	private String inputBus;
	private String busAddress;
	/**
	 * Set just before each error or confirm dialog as its message and title.
	 */
	private String messageToBeDisplayedRaw;
	private String errorDialogTitle;

	/**
	 * Register full scale: a 24-bit chip rate value of 2^24 would equal this rate.
	 */
	private static final double maxChipRate = 8E07; //chip rate register scale: full scale of 2^24
	/**
	 * Formats displayed values with at most three decimals and parses the chip rate and offset
	 * text, using the default locale's decimal symbols.
	 */
	private DecimalFormat df = new DecimalFormat("0.###"); 
}
