/*
 * Presents a basic-settings dialog for a modem module and moves its values between Swing controls
 * and hardware registers of the tree node selected in SetupTree. Opening the dialog builds the
 * controls once and then runs the get helpers, which query registers through ComPortAndLAN and
 * decode the hex replies into bit strings or scaled numbers kept in String fields. The controls
 * are filled and the dialog shown only when every read produced a value. Apply and Ok run
 * storeSettingInVelnoTor, which checks each control, encodes it back into register hex and writes
 * registers step by step, stopping at the first refused value. Symbol rates and center frequencies
 * are 32-bit register counts scaled by 90000000 / 2^32.
 */
package velnotor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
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
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Extends VelnoTor_Module: the constructor fills the inherited descriptor fields,
 * basicSettingsDialog is the entry point for the user, and closeAndDisposeBasicSettingsDialog
 * overrides the inherited hook so that the dialog is rebuilt the next time it is opened.
 */
class COM_1202 extends VelnoTor_Module {
	
/**
 * Three-digit, zero-padded address of the selected tree node, refreshed on every
 * basicSettingsDialog call. Every register query and write in this class is sent with it, so the
 * get and set helpers must only run after it has been set.
 */
private String addressString;
	
	// Modulator register settings.
	private JTextField modSymbolRateTextfield;
	private JComboBox modTypeComboBox;
	private JTextField modGainTextfield;
	private JTextField modExTxGainTextfield;
	private JTextField modCenterFrequencyTextfield;
	private JCheckBox modSpectrumInversionCheckBox;
	private JCheckBox modSpectrumFilterBypassCheckBox;
	private JCheckBox modTxUniqueWordCheckBox;
	private JComboBox modTestModeComboBox;
	private JComboBox modInputTypeComboBox;
	private JComboBox modInputFormatComboBox;
	private JTextField modInputBusAddressTextfield;
	private JComboBox modOutputSelComboBox;
	
	/**
	 * Values decoded from the modulator registers. Flags and codes are kept as binary digit
	 * strings (modType is six characters, modTestMode two), and gains, rates and frequencies as
	 * decimal text. An empty string marks a failed or empty register read, and
	 * refreshBasicSettingsDialog then declines to show the dialog.
	 */
	private String modSymbolRate;
	private String modSpectrumFilterBypass;
	private String modSpectrumInversion;
	private String modType;
	private String modInsertSync;
	private String modTestMode;
	/**
	 * Four binary digits: the two low bits of register 09 followed by the two high bits of
	 * register 05, as built by getInputSel.
	 */
	private String modInputSel;
	private String modInputFormat; 
	private String modOutputType;
	private String modCenterFrequency;
	private String modSignalGain;
	private String modExTxSignalGain;
	/**
	 * Decimal text of the second hex digit of register 21 only.
	 */
	private String modInputBusAddress;
	
	// Demodulator register settings.
	private JTextField demodSymbolRateTextfield;
	private JComboBox demodTypeComboBox;
	private JTextField demodCenterFrequencyTextfield;
	private JCheckBox demodSpectrumInversionCheckBox;
	private JComboBox carrierFreqLoopGainComboBox;
	private JComboBox afcEnableComboBox;
	private JCheckBox forceReacqCheckBox;
	private JComboBox demodInputSelComboBox;
	private JTextField demodRxADCGainTextfield;
	private JCheckBox dcBiasRemovalCheckBox;
	private JCheckBox uniqueWordDetectionCheckBox;
	private JTextField demodAGCResponseTimeTextfield;
	private JComboBox demodOutputSelComboBox;
	private JCheckBox demodOutputFormatCheckBox;
	
	/**
	 * Demodulator values filled by the getters for registers 26 to 38, with the same convention of
	 * binary digit strings for codes, decimal text for numbers and an empty string for a failed
	 * read. loopGain and forceReacq are read and checked for emptiness, but the dialog shows fixed
	 * values for their controls.
	 */
	private String demodSymbolRate;
	private String demodCenterFrequency;
	private String demodSpectrumInversion;
	private String demodType;
	private String forceReacq;
	private String afcEnable;
	private String loopGain;
	private String demodInputType;
	/**
	 * Decimal value of bits 6-2 of register 36, shown in the Rx ADC gain field.
	 */
	private String rxAGCGain;
	private String dcBiasRemoval;
	private String uniqueWordDetection;
	/**
	 * Decimal value of bits 6-2 of register 37, shown in the AGC response time field.
	 */
	private String agcResponseTime;
	private String demodOutputSel;
	private String demodOutputFormat;
	
	// Reg 38 misc settings
	private JComboBox testPointsComboBox;
			
	
	/**
	 * Two binary digits from bits 5-4 of register 38; only 00 and 01 change the combo box
	 * selection.
	 */
	private String testPoints;

    // Strings needed to display error dialogs.
	private String messageToBeDisplayedRaw;
	/**
	 * Message and title for the next error or confirm dialog; each validator sets both just before
	 * it shows one.
	 */
	private String errorDialogTitle;
	
	// This is used to format all the numbers to #.### decimal format.
	private DecimalFormat df = new DecimalFormat("0.###");
	
	/**
	 * Records the revision, option and port passed in and fixes the inherited descriptors: 39
	 * registers, 41 status registers, USB without a COM port, firmware update allowed, and four
	 * trace windows of 512 each at offsets 0, 512, 1024 and 1536, each starting where the previous
	 * one ends.
	 */
	public COM_1202(String revision_in, String option_in, int responseCameFromPort_in){
		blockID = "COM1202";
		velnoTorDescriptiveName = "PSK/QAM/APSK Modem & USB 2.0";
		numberOfRegisters = 39;
		numberOfStatusRegisters = 41;
		canUpdateFirmware = true;
		noOfSectors = 15;
		comScopeTraceAddress = new int[]{0,512,1024,1536};
		comScopeTraceLength = new int[]{512,512,512,512};
		velnoTorPlatform = ImportantConstants.COM1200;
		hasComPort = false;
			
		revision = revision_in;
		option = option_in;
		responseCameFromPort = responseCameFromPort_in;

		hasUSB = true;
		hasBasicSettings = true;
	}
	
	// The following method creates and shows the basic settings dialog box.
	public void basicSettingsDialog(){

		// The address is recomputed even when the dialog already exists, so reopening it after
		// selecting another node reads and writes that node's registers with the same controls.
		addressString = MiscUsefulMethods.zeroPadNumber( SetupTree.getAddressOfSelectedNode(), 3);
		// Controls are built only on the first call or after closeAndDisposeBasicSettingsDialog
		// set the field to null; later calls reuse them and only refresh their values from the
		// registers.
		if (basicSettingsDialog == null){
			// The false argument makes the dialog non-modal, so the main frame stays usable while
			// it is open; closing the window only hides it, keeping the controls for the next
			// call.
			basicSettingsDialog = new JDialog(MainFrame.mainFrame, blockID + " " 
			    + velnoTorDescriptiveName + " Basic Settings", false);
			basicSettingsDialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

			JPanel mainPanel = new JPanel();
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
			basicSettingsDialog.getContentPane().add(mainPanel);
			
			// Modulation panel
			JPanel modulationPanel = new JPanel();
			// Seven rows of two cells; the row panels fill it left to right, row by row, in the
			// order they are added below.
			modulationPanel.setLayout(new GridLayout(7 ,2));
			modulationPanel.setBorder(new TitledBorder(new EtchedBorder(), "Modulation"));				
			mainPanel.add(modulationPanel);

			JPanel modSymbolRatePanel = new JPanel();
			modSymbolRatePanel.add(new JLabel("Symbol rate:"));
			modSymbolRateTextfield = new JTextField(10);
			modSymbolRateTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			modSymbolRatePanel.add(modSymbolRateTextfield);
		    modulationPanel.add(modSymbolRatePanel);
			        			
			JPanel modTypePanel = new JPanel();
			modTypePanel.add(new JLabel("Modulation:"));
			modTypeComboBox = new JComboBox();
			modTypePanel.add(modTypeComboBox);
		    modulationPanel.add(modTypePanel);
		    
		    // The position of each entry is the index that setReg4 and the refresh code map to a
		    // six-bit code in register 04, so inserting or reordering entries would shift every
		    // mapping in both places.
		    String[] modTypeOptions = new String[] {"BPSK", "QPSK", "OQPSK", "8PSK constellation 8A", 
			        "8PSK constellation 8B", "8PSK constellation 8C", "8PSK constellation 8D",
			        "DQPSK", "16QAM","16APSK", "32APSK"}; 
		    for(int i=0; i<modTypeOptions.length; i++){
				modTypeComboBox.addItem(modTypeOptions[i]);
			}
			
		    JPanel modGainPanel = new JPanel();
		    modGainPanel.add(new JLabel("Signal gain:"));
		    modulationPanel.add(modGainPanel);
			modGainTextfield = new JTextField(8);
			modGainTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			modGainPanel.add(modGainTextfield);
		    
		    JPanel modExTxGainPanel = new JPanel();
		    modExTxGainPanel.add(new JLabel("External transmitter gain:"));
		    modulationPanel.add(modExTxGainPanel);
		    modExTxGainTextfield = new JTextField(8);
		    modExTxGainTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
		    modExTxGainPanel.add(modExTxGainTextfield);
		    
		    JPanel modCenterFrequencyPanel = new JPanel();
		    modCenterFrequencyPanel.add(new JLabel("Ouput center frequency:"));
		    modulationPanel.add(modCenterFrequencyPanel);
			modCenterFrequencyTextfield = new JTextField(9);
			modCenterFrequencyTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			modCenterFrequencyPanel.add(modCenterFrequencyTextfield);
			JLabel modHzLabel = new JLabel("Hz");
			modCenterFrequencyPanel.add(modHzLabel);
			
			JPanel modSpectrumInversionCheckBoxPanel = new JPanel();
		    modSpectrumInversionCheckBox = new JCheckBox("Spectrum inversion");
		    modSpectrumInversionCheckBoxPanel.add(modSpectrumInversionCheckBox);
		    modulationPanel.add(modSpectrumInversionCheckBoxPanel);
		    
		    JPanel modSpectrumFilterBypassCheckBoxPanel = new JPanel();
		    modSpectrumFilterBypassCheckBox = new JCheckBox("Spectrum shaping filter bypass");
		    modSpectrumFilterBypassCheckBoxPanel.add(modSpectrumFilterBypassCheckBox);
		    modulationPanel.add(modSpectrumFilterBypassCheckBoxPanel);
		    
		    JPanel modTxUniqueWordCheckBoxPanel = new JPanel();
		    modTxUniqueWordCheckBox = new JCheckBox("Insert periodic sync word");
		    modTxUniqueWordCheckBoxPanel.add(modTxUniqueWordCheckBox);
		    modulationPanel.add(modTxUniqueWordCheckBoxPanel);
		    
		    JPanel modTestModePanel = new JPanel();
		    modTestModePanel.add(new JLabel("Test mode:"));
		    modTestModeComboBox = new JComboBox();
			modTestModePanel.add(modTestModeComboBox);
		    modulationPanel.add(modTestModePanel);
		    
		    // Index 0, 1 and 2 become the two-bit codes 00, 01 and 10 in bits 1-0 of register 05.
		    String[] testModeOptions = new String[] {"Disabled", "Pseudo-random sequence",
			        "Unmodulated carrier"};
		    for(int i=0; i<testModeOptions.length; i++){
				modTestModeComboBox.addItem(testModeOptions[i]);
			}
		    
		    JPanel modInputTypePanel = new JPanel();
		    modInputTypePanel.add(new JLabel("Input:"));
		    modInputTypeComboBox = new JComboBox();
			modInputTypePanel.add(modInputTypeComboBox);
		    modulationPanel.add(modInputTypePanel);
		    
		    // Indices 0 to 3 stand for the combined input-select codes 0001, 0000, 0011 and 0100;
		    // index 4 is where any other code read back is shown.
		    String[] inputTypeOptions = new String[] {"USB", "J4 left connector, most ComBlocks",
	    		"J4 left connector, bus interface", "J5 right connector (bidirectional interface)",
	    		"undefined"};
		    for(int i=0; i<inputTypeOptions.length; i++){
				modInputTypeComboBox.addItem(inputTypeOptions[i]);
			}
		    // Enables the bus address field only for the bus-interface input at index 2, the only
		    // choice for which storeSettingInVelnoTor writes register 21; the refresh code's
		    // setSelectedIndex can also change the selection and so the field's state.
		    modInputTypeComboBox.addActionListener(new ActionListener(){    
		        public void actionPerformed(ActionEvent e){
		        	if (modInputTypeComboBox.getSelectedIndex() == 2)
						modInputBusAddressTextfield.setEnabled(true);
					else
						modInputBusAddressTextfield.setEnabled(false);
		        }
		      });
		    
		    JPanel modInputFormatPanel = new JPanel();
		    modInputFormatPanel.add(new JLabel("Input format:"));
		    modInputFormatComboBox = new JComboBox();
			modInputFormatPanel.add(modInputFormatComboBox);
		    modulationPanel.add(modInputFormatPanel);
		    
		    // Index 0, 1 and 2 become the two-bit codes 00, 01 and 10 in bits 5-4 of register 05.
		    String[] inputFormatOptions = new String[] {"1-bit serial", "Symbol parallel",
	    		    "8-bit parallel"};
		    for(int i=0; i<inputFormatOptions.length; i++){
				modInputFormatComboBox.addItem(inputFormatOptions[i]);
			}

		    JPanel modInputBusAddressPanel = new JPanel();
		    modInputBusAddressPanel.add(new JLabel("Input bus address:"));
		    modulationPanel.add(modInputBusAddressPanel);
			modInputBusAddressTextfield = new JTextField(10);
			modInputBusAddressTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			modInputBusAddressPanel.add(modInputBusAddressTextfield);
		    // Sets the starting state directly, because the listener only reacts to later
		    // selection changes; at this point the first entry, USB, is selected, so the field
		    // starts disabled.
		    if (modInputTypeComboBox.getSelectedIndex() == 2)
				modInputBusAddressTextfield.setEnabled(true);
			else
				modInputBusAddressTextfield.setEnabled(false);
			
			JPanel modOutputTypePanel = new JPanel();
		    modOutputTypePanel.add(new JLabel("Output:"));
		    modOutputSelComboBox = new JComboBox();
			modOutputTypePanel.add(modOutputSelComboBox);
		    modulationPanel.add(modOutputTypePanel);

		    // The index is the three-bit code in bits 2-0 of register 20 (000, 001, 010). Indices
		    // 1 and 2 use J5, which setReg20 checks against the demodulator output before writing.
		    String[] outputOptions = new String[] {"Analog(J7 Bottom Connector)",
	    		"J5 Digital 2*10 precision (most ComBlocks)", "J5 Digital 2*14 precision (COM-4004)"};
		    for(int i=0; i<outputOptions.length; i++){
				modOutputSelComboBox.addItem(outputOptions[i]);
			}
		    
		    // Demodulation Panel
			JPanel demodulationPanel = new JPanel();
			demodulationPanel.setLayout(new GridLayout(7 ,2));
			demodulationPanel.setBorder(new TitledBorder(new EtchedBorder(), "Demodulation"));				
			mainPanel.add(demodulationPanel);

			JPanel demodSymbolRatePanel = new JPanel();
			demodSymbolRatePanel.add(new JLabel("Symbol rate:"));
			demodSymbolRateTextfield = new JTextField(10);
			demodSymbolRateTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			demodSymbolRatePanel.add(demodSymbolRateTextfield);
		    demodulationPanel.add(demodSymbolRatePanel);
		    
		    JPanel demodTypePanel = new JPanel();
			demodTypePanel.add(new JLabel("Modulation:"));
			demodTypeComboBox = new JComboBox();
			demodTypePanel.add(demodTypeComboBox);
		    demodulationPanel.add(demodTypePanel);
		    
		    // Same order and codes as the modulator list, here mapped to bits 5-0 of register 34
		    // by setReg34 and the refresh code.
		    String[] demodTypeOptions = new String[] {"BPSK", "QPSK", "OQPSK", "8PSK constellation 8A", 
			        "8PSK constellation 8B", "8PSK constellation 8C", "8PSK constellation 8D",
			        "DQPSK", "16QAM","16APSK", "32APSK"}; 
		    for(int i=0; i<demodTypeOptions.length; i++){
				demodTypeComboBox.addItem(demodTypeOptions[i]);
			}
		    
		    JPanel demodCenterFrequencyPanel = new JPanel();
			demodCenterFrequencyPanel.add(new JLabel("Input center frequency:"));
			demodulationPanel.add(demodCenterFrequencyPanel);
			demodCenterFrequencyTextfield = new JTextField(9);
			demodCenterFrequencyTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			demodCenterFrequencyPanel.add(demodCenterFrequencyTextfield);
			JLabel demodHzLabel = new JLabel("Hz");
			demodCenterFrequencyPanel.add(demodHzLabel);
			
			JPanel demodSpectrumInversionCheckBoxPanel = new JPanel();
		    demodSpectrumInversionCheckBox = new JCheckBox("Spectrum inversion");
		    demodSpectrumInversionCheckBoxPanel.add(demodSpectrumInversionCheckBox);
		    demodulationPanel.add(demodSpectrumInversionCheckBoxPanel);
		    
		    JPanel carrierFreqLoopGainPanel = new JPanel();
		    carrierFreqLoopGainPanel.add(new JLabel("Frequency tracking loop gain:"));
		    carrierFreqLoopGainComboBox = new JComboBox();
			carrierFreqLoopGainPanel.add(carrierFreqLoopGainComboBox);
		    
		    // setReg35 writes loop gain 00 whatever is selected here, and the refresh code always
		    // selects index 0.
		    String[] carrierFreqLoopGainOptions = new String[] {"Nominal", "2X loop gain",
		    	    "4X loop gain", "8X loop gain"};
		    for(int i=0; i<carrierFreqLoopGainOptions.length; i++){
				carrierFreqLoopGainComboBox.addItem(carrierFreqLoopGainOptions[i]);
			}
		    
		    JPanel afcEnablePanel = new JPanel();
		    afcEnablePanel.add(new JLabel("AFC enable:"));
		    afcEnableComboBox = new JComboBox();
			afcEnablePanel.add(afcEnableComboBox);
		    demodulationPanel.add(afcEnablePanel);
		    
		    // Index 0, 1 and 2 become the two-bit codes 00, 01 and 10 in bits 3-2 of register 35.
		    String[] afcEnableOptions = new String[] {"Automatic AFC selection", "Force AFC disable",
		        "Force AFC enable"};
		    for(int i=0; i<afcEnableOptions.length; i++){
				afcEnableComboBox.addItem(afcEnableOptions[i]);
			}
		    
		    JPanel forceReacqCheckBoxPanel = new JPanel();
		    // setReg35 writes the force-reacquisition bit as 1 whatever this box holds, and the
		    // refresh code always ticks it.
		    forceReacqCheckBox = new JCheckBox("Force Reacquisition");
		    forceReacqCheckBoxPanel.add(forceReacqCheckBox);
		    
		    JPanel demodInputSelPanel = new JPanel();
		    demodInputSelPanel.add(new JLabel("Input:"));
		    demodInputSelComboBox = new JComboBox();
			demodInputSelPanel.add(demodInputSelComboBox);
		    demodulationPanel.add(demodInputSelPanel);
		    
		    // Index 0 writes code 00 and index 1 writes 10 into bits 1-0 of register 36. Index 0
		    // shares J4 with modulator input index 1, and setReg5 refuses that pair.
		    String[] demodInputSelectionOptions = new String[]{"J4 connector 2*10 digital", "J7 connector baseband Analog"};
		    for(int i=0; i<demodInputSelectionOptions.length; i++){
				demodInputSelComboBox.addItem(demodInputSelectionOptions[i]);
			}
		    
		    JPanel demodRxADCGainPanel = new JPanel();
		    demodRxADCGainPanel.add(new JLabel("Rx ADC gain:"));
		    // Takes whole decibels from 0 to 20; setReg36 packs the value into bits 6-2 of
		    // register 36.
		    demodRxADCGainTextfield = new JTextField(10);
			demodRxADCGainTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			demodRxADCGainPanel.add(demodRxADCGainTextfield);
		    demodulationPanel.add(demodRxADCGainPanel);
			JLabel dBLabel = new JLabel("dB");
			demodRxADCGainPanel.add(dBLabel);
			
			JPanel dcBiasRemovalCheckBoxPanel = new JPanel();
		    dcBiasRemovalCheckBox = new JCheckBox("DC Bias removal");
		    dcBiasRemovalCheckBoxPanel.add(dcBiasRemovalCheckBox);
		    demodulationPanel.add(dcBiasRemovalCheckBoxPanel);
		    
		    JPanel uniqueWordCheckBoxPanel = new JPanel();
		    uniqueWordDetectionCheckBox = new JCheckBox("Detect periodic sync word");
		    uniqueWordCheckBoxPanel.add(uniqueWordDetectionCheckBox);
		    demodulationPanel.add(uniqueWordCheckBoxPanel);
		    
		    JPanel demodAGCResponseTimePanel = new JPanel();
		    demodAGCResponseTimePanel.add(new JLabel("AGC response time:"));
		    // Takes whole values from 0 to 20; setReg37 packs the value into bits 6-2 of register
		    // 37.
		    demodAGCResponseTimeTextfield = new JTextField(10);
			demodAGCResponseTimeTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			demodAGCResponseTimePanel.add(demodAGCResponseTimeTextfield);
		    demodulationPanel.add(demodAGCResponseTimePanel);
		    
		    JPanel demodOutputTypePanel = new JPanel();
		    demodOutputTypePanel.add(new JLabel("Output:"));
		    demodOutputSelComboBox = new JComboBox();
			demodOutputTypePanel.add(demodOutputSelComboBox);
		    demodulationPanel.add(demodOutputTypePanel);

		    // Indices 0 to 5 map to the three-bit codes 000, 100, 010, 101, 110 and 011 in
		    // register 38, not in numeric order; index 6 shows any other code read back. Indices 2
		    // to 4 drive J5 and so conflict with any modulator output above index 0.
		    String[] demodOutputSelectionOptions = new String[] {"USB", "Synchronous serial J9",
	    		"Synchronous serial J5", "Bus interface J5", "Demodulated complex J5", 
			    "Synchronous serial J4 (bidirectional)", "undefined"};
		    for(int i=0; i<demodOutputSelectionOptions.length; i++){
				demodOutputSelComboBox.addItem(demodOutputSelectionOptions[i]);
			}
			
		    JPanel demodOutputFormatCheckBoxPanel = new JPanel();
		    // When ticked, setReg38 writes 1 into bit 3 of register 38.
		    demodOutputFormatCheckBox = new JCheckBox("4-bit soft quantization");
		    demodOutputFormatCheckBoxPanel.add(demodOutputFormatCheckBox);
		    demodulationPanel.add(demodOutputFormatCheckBoxPanel);
		    
		    // General settings (currently only 1 item, test points)
			JPanel miscPanel = new JPanel();
			miscPanel.setLayout(new GridLayout(1, 2));
			miscPanel.setBorder(new TitledBorder(new EtchedBorder(), "General"));				
			mainPanel.add(miscPanel);
			
			JPanel testPointsPanel = new JPanel();
			testPointsPanel.add(new JLabel("Test points:"));
			testPointsComboBox = new JComboBox();
			testPointsPanel.add(testPointsComboBox);
		    miscPanel.add(testPointsPanel);
		    
		    // Index 0 and 1 write 00 and 01 into bits 5-4 of register 38.
		    String[] testPointsOptions = new String[] {"Demodulator & BER", "Modulator"};
		    for(int i=0; i<testPointsOptions.length; i++){
				testPointsComboBox.addItem(testPointsOptions[i]);
			}

			// Buttons
			JPanel buttonPanel = new JPanel();
			// Buttons are centered with 10-pixel gaps; each is given a preferred size of 75 by 30.
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
			mainPanel.add(buttonPanel);

			int horizButtonSize = 75;
			
			JButton applyButton = new JButton("Apply");
			applyButton.setPreferredSize(new Dimension(75, 30));
			buttonPanel.add(applyButton);
			// MainFrame.aButtonIsAlreadyPressed is a shared guard: a press is ignored while
			// another guarded action is still running, and finished() clears the flag once
			// construct() has done the work.
			applyButton.addActionListener(new ActionListener(){    
			    public void actionPerformed(ActionEvent e){
			    	if (MainFrame.aButtonIsAlreadyPressed == false){
			    		MainFrame.aButtonIsAlreadyPressed = true;
				    	SwingWorker swingWorker = new SwingWorker(){
					         public Object construct(){
					             // false keeps the dialog open after a successful store and
					             // returns focus to the modulator symbol rate field.
					             settingsExecute(false);
								 return "";
					         }
					         public void finished(){
					        	 MainFrame.aButtonIsAlreadyPressed = false;
					         }
					     };
					     swingWorker.start();
			    	}
			    }
			  });

			JButton okButton = new JButton("Ok");
			okButton.setPreferredSize(new Dimension(75, 30));
			buttonPanel.add(okButton);
			okButton.addActionListener(new ActionListener(){    
			    public void actionPerformed(ActionEvent e){
			    	if (MainFrame.aButtonIsAlreadyPressed == false){
			    		MainFrame.aButtonIsAlreadyPressed = true;
				    	SwingWorker swingWorker = new SwingWorker(){
					         public Object construct(){
					             // true hides the dialog once every register step has passed; on a
					             // refused value it stays open.
					             settingsExecute(true);
								 return "";
					         }
					         public void finished(){
					        	 MainFrame.aButtonIsAlreadyPressed = false;
					         }
					     };
					     swingWorker.start();
			    	}
			    }
			  });
	
			JButton advanceButton = new JButton("Advanced");
			advanceButton.setPreferredSize(new Dimension(75, 30));
			buttonPanel.add(advanceButton);
			advanceButton.addActionListener(new ActionListener(){    
			    public void actionPerformed(ActionEvent e){
			    	if (MainFrame.aButtonIsAlreadyPressed == false){
			    		MainFrame.aButtonIsAlreadyPressed = true;
				    	SwingWorker swingWorker = new SwingWorker(){
					         public Object construct(){
								 // Tree nodes are stored at index address - 1, so address 1 is
								 // element 0. The advanced dialog is opened first, then this one
								 // is hidden and its reference dropped, so the next basic call
								 // rebuilds the controls.
								 SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode() - 1].createAndShowSettingsDialog();
								 closeAndDisposeBasicSettingsDialog();
								 return "";
					         }
					         public void finished(){
					        	 MainFrame.aButtonIsAlreadyPressed = false;
					         }
					     };
					     swingWorker.start();
			    	}
			    }
			  });

			JButton cancelButton = new JButton("Cancel");
			cancelButton.setPreferredSize(new Dimension(75, 30));
			buttonPanel.add(cancelButton);
			cancelButton.addActionListener(new ActionListener(){    
			    public void actionPerformed(ActionEvent e){
			    	// Only hides the dialog: no registers are written, and the next open rereads
			    	// them, which discards unsaved edits.
			    	basicSettingsDialog.setVisible(false);
			    }
			  });
    
			// pack must come before centering, because the dialog's width and height are only
			// known after layout.
			basicSettingsDialog.pack();
			basicSettingsDialog.setResizable(true);
			
			// Centers the settings dialog box on the screen.
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			// Centers on the screen size reported by the toolkit: a 1920-pixel-wide screen and a
			// 600-pixel-wide dialog give x = (1920 - 600) / 2 = 660.
			int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth()) / 2);
			int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight()) / 2);
			basicSettingsDialog.setLocation(x, y);
		}

		// Controls are updated and the dialog shown only when every register read succeeded. If
		// any read came back empty, the method returns with the dialog hidden and no message.
		if (refreshBasicSettingsDialog() > 0){
			modSymbolRateTextfield.setText(modSymbolRate);
			// matches with a literal pattern is an exact whole-string test, so the box is ticked
			// only for the bit string "1".
			if (modSpectrumFilterBypass.matches("1"))
				modSpectrumFilterBypassCheckBox.setSelected(true);
			else
				modSpectrumFilterBypassCheckBox.setSelected(false); 
			if (modSpectrumInversion.matches("1"))
				modSpectrumInversionCheckBox.setSelected(true);
			else
				modSpectrumInversionCheckBox.setSelected(false);
			// Reverse of the table in setReg4: the six-bit type code picks the combo entry, and
			// any code not listed falls back to BPSK.
			if (modType.matches("000000"))
				modTypeComboBox.setSelectedIndex(0);	// BPSK
			else if (modType.matches("000001"))
				modTypeComboBox.setSelectedIndex(1);    // QPSK
			else if (modType.matches("000010"))
				modTypeComboBox.setSelectedIndex(2);    // OQPSK
			else if (modType.matches("001000"))
				modTypeComboBox.setSelectedIndex(3);    // 8PSK
			else if (modType.matches("001001"))
				modTypeComboBox.setSelectedIndex(4);    // 8PSK
			else if (modType.matches("001010"))
				modTypeComboBox.setSelectedIndex(5);    // 8PSK
			else if (modType.matches("001011"))
				modTypeComboBox.setSelectedIndex(6);    // 8PSK
			else if (modType.matches("001100"))
				modTypeComboBox.setSelectedIndex(7);    // DQPSK
			else if (modType.matches("010000"))
				modTypeComboBox.setSelectedIndex(8);    // 16QAM
			else if (modType.matches("011000"))
				modTypeComboBox.setSelectedIndex(9);    // 16APSK
			else if (modType.matches("100000"))
				modTypeComboBox.setSelectedIndex(10);    // 32APSK
			else
				modTypeComboBox.setSelectedIndex(0);	// BPSK default
			// The code 11, or any unexpected text, shows as Disabled.
			if (modTestMode.matches("00"))
				modTestModeComboBox.setSelectedIndex(0);
			else if (modTestMode.matches("01"))
				modTestModeComboBox.setSelectedIndex(1);
			else if (modTestMode.matches("10"))
				modTestModeComboBox.setSelectedIndex(2);
			else
				modTestModeComboBox.setSelectedIndex(0);
			if (modInsertSync.matches("1"))
				modTxUniqueWordCheckBox.setSelected(true);
			else
				modTxUniqueWordCheckBox.setSelected(false); 
			if (modInputFormat.matches("00"))
				modInputFormatComboBox.setSelectedIndex(0);
			else if (modInputFormat.matches("01"))
				modInputFormatComboBox.setSelectedIndex(1);
			else if (modInputFormat.matches("10"))
				modInputFormatComboBox.setSelectedIndex(2);
			else
				modInputFormatComboBox.setSelectedIndex(0);
			// modInputSel is register 09 bits 1-0 followed by register 05 bits 7-6. For example,
			// register 09 = 01 and register 05 = 00xxxxxx give 0100, the J5 bidirectional input at
			// index 3; a selection change here also reaches the listener that enables the bus
			// address field.
			if (modInputSel.matches("0000"))   // J4 connector 2*10 digital
				modInputTypeComboBox.setSelectedIndex(1);
			else if (modInputSel.matches("0001"))  // USB
				modInputTypeComboBox.setSelectedIndex(0);
			else if (modInputSel.matches("0011"))  // J4 connector bus interface
				modInputTypeComboBox.setSelectedIndex(2);
			else if (modInputSel.matches("0100"))  // J5 connector (bidirectional interface)
				modInputTypeComboBox.setSelectedIndex(3);
			else        // undefined values 
				modInputTypeComboBox.setSelectedIndex(4);
			modGainTextfield.setText(modSignalGain);
			modExTxGainTextfield.setText(modExTxSignalGain);
			modCenterFrequencyTextfield.setText(modCenterFrequency);
			// Codes 011 to 111 have no entry and show as the analog output at index 0.
			if (modOutputType.matches("000"))
				modOutputSelComboBox.setSelectedIndex(0);
			else if (modOutputType.matches("001"))
				modOutputSelComboBox.setSelectedIndex(1);
			else if (modOutputType.matches("010"))
				modOutputSelComboBox.setSelectedIndex(2);
			else
				modOutputSelComboBox.setSelectedIndex(0);
			modInputBusAddressTextfield.setText(modInputBusAddress);
			demodSymbolRateTextfield.setText(demodSymbolRate);
			demodCenterFrequencyTextfield.setText(demodCenterFrequency);
			if (demodSpectrumInversion.matches("1"))
				demodSpectrumInversionCheckBox.setSelected(true);
			else
				demodSpectrumInversionCheckBox.setSelected(false);
			if (demodType.matches("000000"))
				demodTypeComboBox.setSelectedIndex(0);	// BPSK
			else if (demodType.matches("000001"))
				demodTypeComboBox.setSelectedIndex(1);    // QPSK
			else if (demodType.matches("000010"))
				demodTypeComboBox.setSelectedIndex(2);    // OQPSK
			else if (demodType.matches("001000"))
				demodTypeComboBox.setSelectedIndex(3);    // 8PSK
			else if (demodType.matches("001001"))
				demodTypeComboBox.setSelectedIndex(4);    // 8PSK
			else if (demodType.matches("001010"))
				demodTypeComboBox.setSelectedIndex(5);    // 8PSK
			else if (demodType.matches("001011"))
				demodTypeComboBox.setSelectedIndex(6);    // 8PSK
			else if (demodType.matches("001100"))
				demodTypeComboBox.setSelectedIndex(7);    // DQPSK
			else if (demodType.matches("010000"))
				demodTypeComboBox.setSelectedIndex(8);    // 16QAM
			else if (demodType.matches("011000"))
				demodTypeComboBox.setSelectedIndex(9);    // 16APSK
			else if (demodType.matches("100000"))
				demodTypeComboBox.setSelectedIndex(10);   // 32APSK
			else
				demodTypeComboBox.setSelectedIndex(0);    // BPSK default
			carrierFreqLoopGainComboBox.setSelectedIndex(0); // nominal in all cases, 'cause there's nothing set there.
			if (afcEnable.matches("00"))
				afcEnableComboBox.setSelectedIndex(0);
			else if (afcEnable.matches("01"))
				afcEnableComboBox.setSelectedIndex(1);
			else if (afcEnable.matches("10"))
				afcEnableComboBox.setSelectedIndex(2);
			else
				afcEnableComboBox.setSelectedIndex(0);
			forceReacqCheckBox.setSelected(true);  // always true, cause there's no setting in the register
			// Codes 01 and 11 have no entry and show as the J4 digital input.
			if (demodInputType.matches("00"))    // J4 connector 2*10 digital
				demodInputSelComboBox.setSelectedIndex(0);
			else if (demodInputType.matches("10"))    // J7 connector baseband analog
				demodInputSelComboBox.setSelectedIndex(1);
			else
				demodInputSelComboBox.setSelectedIndex(0);
			demodRxADCGainTextfield.setText(rxAGCGain);
			if (dcBiasRemoval.matches("1"))
				dcBiasRemovalCheckBox.setSelected(true);
			else
				dcBiasRemovalCheckBox.setSelected(false); 
			if (uniqueWordDetection.matches("1"))
				uniqueWordDetectionCheckBox.setSelected(true);
			else
				uniqueWordDetectionCheckBox.setSelected(false); 
			demodAGCResponseTimeTextfield.setText(agcResponseTime);
			// Reverse of setReg38's table; codes 001 and 111 have no entry and select the
			// undefined index 6.
			if (demodOutputSel.matches("000"))   //  USB
				demodOutputSelComboBox.setSelectedIndex(0);
			else if (demodOutputSel.matches("010"))    // Synchronous serial J5
				demodOutputSelComboBox.setSelectedIndex(2);
			else if (demodOutputSel.matches("100"))   //  Synchronous serial J9
				demodOutputSelComboBox.setSelectedIndex(1);
			else if (demodOutputSel.matches("101"))    // Bus interface J5
				demodOutputSelComboBox.setSelectedIndex(3);
			else if (demodOutputSel.matches("110"))    // Demodulated complex
				demodOutputSelComboBox.setSelectedIndex(4);
			else if (demodOutputSel.matches("011"))    // Synchronous serial J4
				demodOutputSelComboBox.setSelectedIndex(5);
			else   // undefined values
				demodOutputSelComboBox.setSelectedIndex(6);
			if (demodOutputFormat.matches("1"))
				demodOutputFormatCheckBox.setSelected(true);
			else
				demodOutputFormatCheckBox.setSelected(false); 
			// Codes 10 and 11 leave the combo box at its previous selection.
			if (testPoints.matches("00")){
				testPointsComboBox.setSelectedIndex(0);
			}
			else if (testPoints.matches("01")){
				testPointsComboBox.setSelectedIndex(1);
			}
			
			basicSettingsDialog.setVisible(true);
		}			
	}

	
	/**
	 * Hides the dialog if one exists and drops the reference, so the next basicSettingsDialog call
	 * builds fresh controls; when no dialog was ever built, the NullPointerException from
	 * setVisible is caught and ignored.
	 */
	@Override
	public void closeAndDisposeBasicSettingsDialog(){
		try {
			basicSettingsDialog.setVisible(false);
		} catch (NullPointerException npe){;}

		basicSettingsDialog = null;
	}


	// Stores the settings in the VelnoTor; on success hides the dialog if Ok was pressed.
	private void settingsExecute(boolean okWasPressed){
		// storeSettingInVelnoTor returns a positive value only when every write step passed. On a
		// refused value the failing setter has already shown its message and moved focus, so
		// nothing more is done here.
		if (storeSettingInVelnoTor() > 0){
			if (okWasPressed)
			    basicSettingsDialog.setVisible(false);
			else
				modSymbolRateTextfield.requestFocus();
		}
	}


	/**
	 * Runs every getter; each sets its fields from register queries, or to an empty string when a
	 * reply is empty or cannot be decoded. getReg5 and getInputSel both read register 05. The
	 * method repaints and returns 1 when none of the 28 checked fields is empty, and otherwise
	 * returns 0.
	 */
	private int refreshBasicSettingsDialog(){
		getModSymbolRate();
		getReg4();
		getReg5();
		getInputSel();
		getModSignalGain();
		getModExTxSignalGain();
		getModCenterFrequency();
		getReg20();  // Modulator output selection
		getInputBusAddress();
		getDemodSymbolRate();
		getDemodCenterFrequency();
		getReg34();
		getReg35();
		getReg36();
		getReg37();
		getReg38();  // Demodulator output related registers

		// matches("") compares against the empty pattern and is true only for an empty string, so
		// each clause requires its field to hold a value.
		if (   !modSymbolRate.matches("") 
			&& !modType.matches("")
		    && !modSpectrumInversion.matches("") 
		    && !modSpectrumFilterBypass.matches("") 
		    && !modTestMode.matches("") 
		    && !modInsertSync.matches("") 
		    && !modInputFormat.matches("") 
		    && !modInputSel.matches("") 
		    && !modSignalGain.matches("") 
		    && !modExTxSignalGain.matches("") 
		    && !modCenterFrequency.matches("")
		    && !modOutputType.matches("") 
		    && !modInputBusAddress.matches("")
		    && !demodSymbolRate.matches("") 
		    && !demodCenterFrequency.matches("")
		    && !demodType.matches("") 
		    && !demodSpectrumInversion.matches("")
		    && !loopGain.matches("")
			&& !afcEnable.matches("")
			&& !forceReacq.matches("")
			&& !demodInputType.matches("")
			&& !rxAGCGain.matches("")
			&& !dcBiasRemoval.matches("")
			&& !uniqueWordDetection.matches("")
			&& !agcResponseTime.matches("")
			&& !demodOutputSel.matches("")
			&& !demodOutputFormat.matches("")
			&& !testPoints.matches("")){

			basicSettingsDialog.repaint();
			return 1;
		}
		else 
			return 0;
	}


	// Only Register updates done here.
	private int storeSettingInVelnoTor(){
		// Writes in a fixed order: modulator symbol rate, registers 04, 05 and 09, gain, external
		// gain, center frequency, register 20, the optional bus address, then the demodulator
		// symbol rate, center frequency and registers 34 to 38. The first zero status is returned
		// at once. Registers written before that step keep their new values, so a refused later
		// field leaves the earlier writes in place.
		int status = -1;
		status = setModSymbolRate();
		if (status > 0) 
			status = setReg4();
		else
			return status;
		if (status > 0) 
			status = setReg5();
		else
			return status;
		if (status > 0) 
			status = setReg9();
		else
			return status;
		if (status > 0) 
			status = setModSignalGain();
		else
			return status;
		if (status > 0) 
			status = setModExTxSignalGain();
		else
			return status;
		if (status > 0) 
			status = setModCenterFrequency();
		else
			return status;
		if (status > 0) 
			status = setReg20();
		else
			return status;
		// Register 21 is written only for the bus-interface input; for any other choice status
		// keeps the value from setReg20.
		if (status > 0) {
			if (modInputTypeComboBox.getSelectedIndex() == 2)
				status = setInputBusAddress();
		}        
		else
			return status;
		if (status > 0) 
			status = setDemodSymbolRate();
		else
			return status;
		if (status > 0) 
			status = setDemodCenterFrequency();
		else
			return status;
		if (status > 0) 
			status = setReg34();
		else
			return status;
		if (status > 0) 
			status = setReg35();
		else
			return status;
		if (status > 0) 
			status = setReg36();
		else
			return status;
		if (status > 0) 
			status = setReg37();
		else
			return status;
		if (status > 0) 
			status = setReg38();
		else
			return status;
		return status;
	}
	
	
	// Modulator related register getters
	
	private void getModSymbolRate(){
		// Registers 03 down to 00 are read most significant first and appended, giving an
		// eight-digit big-endian hex string. Any empty reply empties the accumulator, so every
		// later step also yields empty.
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "03");
		String symbolRateReg;
		if (registerHexValue.length() != 0)
			symbolRateReg = registerHexValue;
		else
			symbolRateReg = "";
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "02");
		if (registerHexValue.length() != 0 && symbolRateReg.length() != 0)
			symbolRateReg += registerHexValue;
		else
			symbolRateReg = "";
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "01");
		if (registerHexValue.length() != 0 && symbolRateReg.length() != 0)
			symbolRateReg += registerHexValue;
		else
			symbolRateReg = "";
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "00");
		if (registerHexValue.length() != 0 && symbolRateReg.length() != 0){
			symbolRateReg += registerHexValue;
			try{
			    // Eight hex digits fit in a long without reaching its sign bit, so the count is
			    // treated as unsigned 32 bits. For example, 02D82D83 is 47721859, which scales to
			    // about 1000000.0033 and formats as 1000000.003.
			    double modSymbolRateDouble = getRealSymbolRate(Long.parseLong(symbolRateReg,16));
			    modSymbolRate = df.format(modSymbolRateDouble);
			} catch (Exception e) {
				modSymbolRate= "";
			}
		}
		else
			modSymbolRate = "";
	}
	
	/**
	 * Multiplies a register count by 90000000 / 2^32, about 0.020955 per count; 0x3FFFFFFF gives
	 * 22499999.979.
	 */
	private double getRealSymbolRate(long regValueLong) {
		return regValueLong * (90000000.0 / Math.pow(2.0, 32));
	}
	
	/**
	 * Bit strings index from the most significant bit, so substring(0, 1) is bit 7 (filter
	 * bypass), (1, 2) is bit 6 (inversion) and (2, 8) is bits 5-0 (type code).
	 */
	private void getReg4(){
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "04");
		if (registerHexValue.length() != 0){
			String reg4 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
			reg4 = MiscUsefulMethods.zeroPadNumber(reg4, 8);
			// Updating settings with the values
			modSpectrumFilterBypass = reg4.substring(0, 1);
			modSpectrumInversion = reg4.substring(1, 2);
			modType = reg4.substring(2, 8);
		}
		else{
			modSpectrumFilterBypass = "";
			modSpectrumInversion = "";
			modType = "";
		}
	}
	
	/**
	 * Bits 5-4 give the input format, bit 3 the sync-word flag and bits 1-0 the test mode; bit 2
	 * is not read, and bits 7-6 are taken by getInputSel.
	 */
	private void getReg5(){
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "05");
		if (registerHexValue.length() != 0){
			String reg5 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
			reg5 = MiscUsefulMethods.zeroPadNumber(reg5, 8);
			// Updating settings with the values
			modInputFormat = reg5.substring(2, 4);
			modInsertSync = reg5.substring(4, 5);
			modTestMode = reg5.substring(6, 8);
		}
		else{
			modInputFormat = "";
			modInsertSync = "";
			modTestMode = "";
		}
	}
	
	/**
	 * Needs both registers: if either reply is empty, the combined selection is empty and the
	 * dialog will not be shown.
	 */
	private void getInputSel(){
		String reg5HexValue = ComPortAndLAN.queryRegister(addressString, "05");
		String reg9HexValue = ComPortAndLAN.queryRegister(addressString, "09");
		if (reg5HexValue.length() != 0 && reg9HexValue.length() != 0){
			String reg5 = MiscUsefulMethods.convHexStringToBinString(reg5HexValue);
			reg5 = MiscUsefulMethods.zeroPadNumber(reg5, 8);
			String reg9 = MiscUsefulMethods.convHexStringToBinString(reg9HexValue);
			reg9 = MiscUsefulMethods.zeroPadNumber(reg9, 8);
			modInputSel = reg9.substring(6, 8) + reg5.substring(0, 2);   // stitching bits of REG9 & REG5
		}
		else
			modInputSel = "";
	}
	
	/**
	 * Register 07 gives the high byte and 06 the low byte; for example, 12 and 34 join to 1234
	 * hex, shown as 4660.
	 */
	private void getModSignalGain(){
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "07");
		if (registerHexValue.length() != 0)
			modSignalGain = registerHexValue;
		else
			modSignalGain = "";
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "06");
		if (registerHexValue.length() != 0 && modSignalGain.length() != 0)
			try {
				modSignalGain += registerHexValue;
				modSignalGain = "" + Integer.parseInt(modSignalGain,16);
			} catch (Exception e) {
			modSignalGain= "";
			}
		else
			modSignalGain = "";			
	}

	/**
	 * Register 08 alone holds the external gain, 0 to 255 for a two-digit reply.
	 */
	private void getModExTxSignalGain(){
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "08");
		if (registerHexValue.length() != 0){
			try {
				modExTxSignalGain = "" + Integer.parseInt(registerHexValue,16);
			} catch (Exception e) {
			modExTxSignalGain= "";
			}
		}
		else
			modExTxSignalGain = "";			
	}

	/**
	 * Registers 19 down to 16 are appended high byte first, as for the symbol rate, but the result
	 * is treated as a signed 32-bit value.
	 */
	private void getModCenterFrequency(){
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "19");
		if (registerHexValue.length() != 0)
			modCenterFrequency = registerHexValue;
		else
			modCenterFrequency = "";
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "18");
		if (registerHexValue.length() != 0 && modCenterFrequency.length() != 0)
			modCenterFrequency += registerHexValue;
		else
			modCenterFrequency = "";
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "17");
		if (registerHexValue.length() != 0 && modCenterFrequency.length() != 0)
				modCenterFrequency += registerHexValue;
		else
			modCenterFrequency = "";			
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "16");
		if (registerHexValue.length() != 0 && modCenterFrequency.length() != 0){
			modCenterFrequency += registerHexValue;
			try{
				// Splits the hex text into bytes of two digits each; parseInt gives 0 to 255, and
				// the cast to byte keeps the bit pattern, so FD becomes -3.
				byte[] centerFrequencyBytes = new byte[modCenterFrequency.length() / 2];
				for(int i=0; i<centerFrequencyBytes.length; i++) {
					centerFrequencyBytes[i] = (byte)Integer.parseInt(
						    modCenterFrequency.substring(2*i, 2*i + 2), 16);
			    }
				// need to convert this 32-bit frequency to long
				byte[] newCenterFrequencyBytes = new byte[8];
				// If a negative frequency the apply the 1s
				if ((centerFrequencyBytes[0] & 0x80) == 128){
					// Sign-extends to 64 bits: when the top bit of the first byte is set, the
					// upper four bytes become FF, so the long keeps the negative value. For
					// example, FD27D27D becomes FFFFFFFFFD27D27D, which is -47721859 and formats
					// as -1000000.003.
					newCenterFrequencyBytes[0] = -1;
					newCenterFrequencyBytes[1] = -1;
					newCenterFrequencyBytes[2] = -1;
					newCenterFrequencyBytes[3] = -1;
					System.arraycopy(centerFrequencyBytes, 0, newCenterFrequencyBytes, 4, centerFrequencyBytes.length);
				}
				else{
					// Positive values get four zero bytes in front, leaving the 32-bit value
					// unchanged.
					newCenterFrequencyBytes[0] = 0;
					newCenterFrequencyBytes[1] = 0;
					newCenterFrequencyBytes[2] = 0;
					newCenterFrequencyBytes[3] = 0;
					System.arraycopy(centerFrequencyBytes, 0, newCenterFrequencyBytes, 4, centerFrequencyBytes.length);
				}
				long centerFrequencyLong = ByteArray2Long(newCenterFrequencyBytes);
				modCenterFrequency = df.format(getRealFrequency(centerFrequencyLong));
			} catch (Exception e) {
				modCenterFrequency = "";
			}							
		}
		else
			modCenterFrequency = "";			
	}
	
	/**
	 * ByteBuffer reads big-endian by default, so element 0 is the most significant byte of the
	 * result.
	 */
	private long ByteArray2Long(byte [] byteArray){
	    ByteBuffer buffer = ByteBuffer.wrap(byteArray);
	    return buffer.getLong();
	}

	/**
	 * Same scale as the symbol rate, but the sign is kept: 0x7FFFFFFF gives 44999999.979, and
	 * 0x80000000 after sign extension gives -45000000.
	 */
	private double getRealFrequency(long regValue){
		double freqDouble = regValue * (90000000.0 / Math.pow(2.0, 32));    // the frequency can be negative
		return freqDouble;
	}

	/**
	 * Only bits 2-0 carry the modulator output code; the five bits above are ignored on read and
	 * written as zeros by setReg20.
	 */
	private void getReg20(){
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "20");
		if (registerHexValue.length() != 0){
			String reg20 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
			// The binary string may lack leading zeros
			reg20 = MiscUsefulMethods.zeroPadNumber(reg20, 8);
			// Updating settings with the values
			modOutputType = reg20.substring(5, 8);
		}
		else{
			modOutputType = "";
		}
	}
	
	/**
	 * Reads only the second hex digit of the reply, so a reply of 0C yields 12 and the first digit
	 * is dropped.
	 */
	private void getInputBusAddress(){
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "21");
		if (registerHexValue.length() != 0){
			try {
				modInputBusAddress = "" + Integer.parseInt(registerHexValue.substring(1, 2),16);   // its only 4 bits max hence ignoring MSD.
			} catch (Exception e) {
				modInputBusAddress= "";
			}
		}
		else
			modInputBusAddress = "";			
	}
	
	// Demodulator related register getters
	
	private void getDemodSymbolRate(){
		// Same assembly and scaling as the modulator symbol rate, over registers 29 down to 26.
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "29");
		String symbolRateReg;
		if (registerHexValue.length() != 0)
			symbolRateReg = registerHexValue;
		else
			symbolRateReg = "";
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "28");
		if (registerHexValue.length() != 0 && symbolRateReg.length() != 0)
			symbolRateReg += registerHexValue;
		else
			symbolRateReg = "";
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "27");
		if (registerHexValue.length() != 0 && symbolRateReg.length() != 0)
			symbolRateReg += registerHexValue;
		else
			symbolRateReg = "";
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "26");
		if (registerHexValue.length() != 0 && symbolRateReg.length() != 0){
			symbolRateReg += registerHexValue;
			try{
			    double demodSymbolRateDouble = getRealSymbolRate(Long.parseLong(symbolRateReg,16));
			    demodSymbolRate = df.format(demodSymbolRateDouble);
			} catch (Exception e) {
				demodSymbolRate= "";
			}
		}
		else
			demodSymbolRate = "";
	}
	
	/**
	 * Same signed decoding as the modulator center frequency, over registers 33 down to 30.
	 */
	private void getDemodCenterFrequency(){
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "33");
		if (registerHexValue.length() != 0)
			demodCenterFrequency = registerHexValue;
		else
			demodCenterFrequency = "";
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "32");
		if (registerHexValue.length() != 0 && demodCenterFrequency.length() != 0)
			demodCenterFrequency += registerHexValue;
		else
			demodCenterFrequency = "";
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "31");
		if (registerHexValue.length() != 0 && demodCenterFrequency.length() != 0)
				demodCenterFrequency += registerHexValue;
		else
			demodCenterFrequency = "";			
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "30");
		if (registerHexValue.length() != 0 && demodCenterFrequency.length() != 0){
			demodCenterFrequency += registerHexValue;
			try{
				byte[] centerFrequencyBytes = new byte[demodCenterFrequency.length() / 2];
				for(int i=0; i<centerFrequencyBytes.length; i++) {
				     centerFrequencyBytes[i] = (byte)Integer.parseInt(
				    		 demodCenterFrequency.substring(2*i, 2*i + 2), 16);
			    }
				// need to convert this 32-bit frequency to long
				byte[] newCenterFrequencyBytes = new byte[8];
				// If a negative frequency the apply the 1s
				if ((centerFrequencyBytes[0] & 0x80) == 128){
					newCenterFrequencyBytes[0] = -1;
					newCenterFrequencyBytes[1] = -1;
					newCenterFrequencyBytes[2] = -1;
					newCenterFrequencyBytes[3] = -1;
					System.arraycopy(centerFrequencyBytes, 0, newCenterFrequencyBytes, 4, centerFrequencyBytes.length);
				}
				else{
					newCenterFrequencyBytes[0] = 0;
					newCenterFrequencyBytes[1] = 0;
					newCenterFrequencyBytes[2] = 0;
					newCenterFrequencyBytes[3] = 0;
					System.arraycopy(centerFrequencyBytes, 0, newCenterFrequencyBytes, 4, centerFrequencyBytes.length);
				}
				long centerFrequencyLong = ByteArray2Long(newCenterFrequencyBytes);
				demodCenterFrequency = df.format(getRealFrequency(centerFrequencyLong));
			} catch (Exception e) {
				demodCenterFrequency = "";
			}							
		}
		else
			demodCenterFrequency = "";			
	}
	
	/**
	 * Bit 6 is the spectrum inversion flag and bits 5-0 the type code; bit 7 is not read, and
	 * setReg34 writes it as 0.
	 */
	private void getReg34(){
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "34");
		if (registerHexValue.length() != 0){
			String reg34 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
			// The binary string may lack leading zeros
			reg34 = MiscUsefulMethods.zeroPadNumber(reg34, 8);
			// Updating settings with the values
			demodSpectrumInversion = reg34.substring(1, 2);
			demodType = reg34.substring(2, 8);
		}
		else{
			demodSpectrumInversion = "";
			demodType = "";
		}
    }

	/**
	 * Bit 7 is force reacquisition, bits 3-2 the AFC mode and bits 1-0 the loop gain; bits 6-4 are
	 * not read.
	 */
	private void getReg35(){
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "35");
		if (registerHexValue.length() != 0){
			String reg35 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
			// The binary string may lack leading zeros
			reg35 = MiscUsefulMethods.zeroPadNumber(reg35, 8);
			// Updating settings with the values
			forceReacq = reg35.substring(0, 1);
			afcEnable = reg35.substring(4, 6);
			loopGain = reg35.substring(6, 8);
		}
		else{
			forceReacq = "";
			afcEnable = "";
			loopGain = "";
		}
    }

	/**
	 * Bits 6-2 hold the ADC gain as a five-bit number and bits 1-0 the input code; for example, 32
	 * hex, binary 00110010, gives gain 01100 = 12 and input 10.
	 */
	private void getReg36(){
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "36");
		if (registerHexValue.length() != 0){
			String reg36 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
			// The binary string may lack leading zeros
			reg36 = MiscUsefulMethods.zeroPadNumber(reg36, 8);
			// Updating settings with the values
			try{
			    rxAGCGain = "" + Integer.parseInt(reg36.substring(1, 6),2);
			} catch (NumberFormatException ex){
				rxAGCGain = "";
			}
			demodInputType = reg36.substring(6, 8);
		}
		else{
			rxAGCGain = "";
			demodInputType = "";
		}
    }

	/**
	 * Bits 6-2 are the AGC response time, bit 1 sync-word detection and bit 0 DC bias removal; for
	 * example, 16 hex, 00010110, gives time 5, detection 1 and removal 0.
	 */
	private void getReg37(){
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "37");
		if (registerHexValue.length() != 0){
			String reg37 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
			// The binary string may lack leading zeros
			reg37 = MiscUsefulMethods.zeroPadNumber(reg37, 8);
			// Updating settings with the values
			try{
			    agcResponseTime = "" + Integer.parseInt(reg37.substring(1, 6),2);
			} catch (NumberFormatException ex){
				agcResponseTime = "";
			}
			uniqueWordDetection = reg37.substring(6, 7);
			dcBiasRemoval = reg37.substring(7, 8);
		}
		else{
			agcResponseTime = "";
			uniqueWordDetection = "";
			dcBiasRemoval = "";
		}
    }
	
	/**
	 * Bits 2-0 are the output selection, bit 3 the soft-quantization flag and bits 5-4 the test
	 * points; bits 7-6 are not read.
	 */
	private void getReg38(){
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "38");
		if (registerHexValue.length() != 0){
			String reg38 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
			// The binary string may lack leading zeros
			reg38 = MiscUsefulMethods.zeroPadNumber(reg38, 8);
			// Updating settings with the values
			demodOutputSel = reg38.substring(5, 8);
			demodOutputFormat = reg38.substring(4, 5);
			testPoints = reg38.substring(2, 4);
		}
		else{
			demodOutputSel = "";
			demodOutputFormat = "";
			testPoints = "";
		}
    }
		
	// Modulator related register setters
	
	// Also setting other symbol rate registers 
	private int setModSymbolRate(){
		try{
		    // Parses with the shared 0.### DecimalFormat, so fractional rates are accepted. Text
		    // that cannot be parsed throws and lands in the catch, which shows the same range
		    // message.
		    double modSymbolRateDouble = df.parse(modSymbolRateTextfield.getText()).doubleValue();
		    if (modSymbolRateDouble < 0 || modSymbolRateDouble > 22500000){
		    	messageToBeDisplayedRaw = "Please select a modulator symbol rate between 0 and 22500000.";
		    	errorDialogTitle = "Symbol rate Error";
	        	JOptionPane.showMessageDialog(basicSettingsDialog, 
	        			messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
	        	modSymbolRateTextfield.requestFocus();
				return 0;
		    } else {
			    // Clamps so that the register stays at 0x3FFFFFFF; 22500000 itself passes the
			    // range check but would round to 0x40000000.
			    if (modSymbolRateDouble > 22499999.979)
			    	modSymbolRateDouble = 22499999.979;   // Max possible symbol rate
			
				// Storing the modulator symbol rate
				long symbolRateReg = setRealSymbolRate(modSymbolRateDouble);
				// Writes the value the register can actually hold back into the field, so typing
				// 1000000 shows 1000000.003.
				modSymbolRateTextfield.setText(df.format(getRealSymbolRate(symbolRateReg)));
				// Padded to eight digits, then byte pairs go low byte to register 00 through high
				// byte to register 03; 02D82D83 writes 83, 2D, D8 and 02.
				String regValue = Long.toHexString(symbolRateReg);
				regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
				ComPortAndLAN.setRegister(addressString, "00", regValue.substring(6, 8).toUpperCase());
				ComPortAndLAN.setRegister(addressString, "01", regValue.substring(4, 6).toUpperCase());
				ComPortAndLAN.setRegister(addressString, "02", regValue.substring(2, 4).toUpperCase());
				ComPortAndLAN.setRegister(addressString, "03", regValue.substring(0, 2).toUpperCase());

				return 1;
		    }
		} catch (Exception e) {
		    	// Any exception, including the ParseException for unparseable text, ends here with
		    	// the range message and a zero result, stopping the store.
		    	messageToBeDisplayedRaw = "Please select a modulator symbol rate between 0 and 22500000.";
        		errorDialogTitle = "Symbol rate  Error";
        		JOptionPane.showMessageDialog(basicSettingsDialog, 
        			messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
        		modSymbolRateTextfield.requestFocus();
        		return 0;
		}
	}

	/**
	 * Inverse of getRealSymbolRate, rounded to the nearest count: 1000000 × 2^32 / 90000000 =
	 * 47721858.84, which rounds to 47721859.
	 */
	private long setRealSymbolRate(double symbolRateDouble) {
		return Math.round(symbolRateDouble * (Math.pow(2.0, 32) / 90000000.0));
	}
	
	/**
	 * Packs bypass (bit 7), inversion (bit 6) and the six-bit type code into one byte; for
	 * example, QPSK with inversion and no bypass is 01000001, which is 41 hex.
	 */
	private int setReg4(){
		int modTypeIndex;
		String tempModType = "";
		String tempSpectrumInversion = "";
		String tempSpectrumFilterBypass = "";
		
		// Getting the modulation type and then putting it into a binary string.
		modTypeIndex = modTypeComboBox.getSelectedIndex();
		if (modTypeIndex == 0)
			tempModType = "000000";          // BPSK
		else if (modTypeIndex == 1)
			tempModType = "000001";          // QPSK
		else if (modTypeIndex == 2)
			tempModType = "000010";          // OQPSK
		else if (modTypeIndex == 3)
			tempModType = "001000";          // 8PSK
		else if (modTypeIndex == 4)
			tempModType = "001001";          // 8PSK
		else if (modTypeIndex == 5)
			tempModType = "001010";          // 8PSK
		else if (modTypeIndex == 6)
			tempModType = "001011";          // 8PSK
		else if (modTypeIndex == 7)
			tempModType = "001100";          // DQPSK
		else if (modTypeIndex == 8)
			tempModType = "010000";          // 16QAM
		else if (modTypeIndex == 9)
			tempModType = "011000";          // 16APSK
		else if (modTypeIndex == 10)
			tempModType = "100000";          // 32APSK

		// Getting the Spectrum Inversion type and then putting it into a binary string.
		if (modSpectrumInversionCheckBox.isSelected() == true)
			tempSpectrumInversion = "1";
		else
			tempSpectrumInversion = "0";
		
		// Getting the Spectrum Filter Bypass type and then putting it into a binary string.
		if (modSpectrumFilterBypassCheckBox.isSelected() == true)
			tempSpectrumFilterBypass = "1";
		else
			tempSpectrumFilterBypass = "0";
		
		try {
			String regValue = tempSpectrumFilterBypass + tempSpectrumInversion + tempModType;
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			// Padding keeps the value at two hex characters when the high nibble is zero.
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			ComPortAndLAN.setRegister(addressString, "04", regValue);
			return 1;           
		} catch (Exception e) {
			return 0;
		}
	}

	private int setReg5(){

		int modInputSelIndex;
		String tempTestMode = "";
		String tempUniqueWord = "";
		String tempInputSelLSbs = "";
		String tempInputFormat = "";
		
		// Refuses the pair where the demodulator uses the J4 digital input (index 0) and the
		// modulator uses J4 (index 1), before anything is packed. The byte is then input-select
		// low bits (7-6), format (5-4), sync (3), a fixed 0 (2) and test mode (1-0); USB, 1-bit
		// serial, sync on and pseudo-random test give 01001001, which is 49 hex.
		modInputSelIndex = modInputTypeComboBox.getSelectedIndex();
		int demodInputTypeIndex = demodInputSelComboBox.getSelectedIndex();
		if (demodInputTypeIndex == 0){
			if (modInputSelIndex == 1){
				messageToBeDisplayedRaw = 
					"Please select different input sources for Modulator and Demodulator.";
				errorDialogTitle = "Input connector conflict";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
						errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				modInputTypeComboBox.requestFocus();
				return 0;
			}
		}
		// Indices 1 and 3 share the low bits 00; setReg9 tells them apart through register 09.
		if (modInputSelIndex == 1 || modInputSelIndex == 3){  // J4 connector 2*10 digital and J5 connector (bidirectional interface)
			tempInputSelLSbs = "00";
		}
		else if (modInputSelIndex == 0) // USB
			tempInputSelLSbs = "01";
		else if (modInputSelIndex == 2) // J4 connector bus interface
			tempInputSelLSbs = "11";
		else {   // other values 
			messageToBeDisplayedRaw = "Undefined modulator input selection. Would you still like to continue?";
			errorDialogTitle = "Undefined modulator input selection warning";
			int optionDialogResponse = 
				JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, 
							JOptionPane.YES_NO_OPTION);
				// A No answer stops the whole store; any other answer, including closing the
				// dialog, continues.
				if (optionDialogResponse == JOptionPane.NO_OPTION){
					modInputTypeComboBox.grabFocus();
					return 0;
				}
		}

		int modTestModeIndex = modTestModeComboBox.getSelectedIndex();
		if (modTestModeIndex == 0)
			tempTestMode = "00";
		else if (modTestModeIndex == 1)
			tempTestMode = "01";
		else if (modTestModeIndex == 2)
			tempTestMode = "10";

		if (modTxUniqueWordCheckBox.isSelected() == true)
			tempUniqueWord = "1";
		else
			tempUniqueWord = "0";

		int modInputFormatIndex = modInputFormatComboBox.getSelectedIndex();
		if (modInputFormatIndex == 0)
			tempInputFormat = "00";
		else if (modInputFormatIndex == 1)
			tempInputFormat = "01";
		else if (modInputFormatIndex == 2)
			tempInputFormat = "10";

		try {
			String regValue = tempInputSelLSbs + tempInputFormat + tempUniqueWord + "0" + tempTestMode;
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			ComPortAndLAN.setRegister(addressString, "05", regValue);
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}
	
	// Register only relevant to J5 connector (bidirectional interface)
	private int setReg9(){

		int modInputSelIndex;
		String tempInputSelMSbs = "";
		
		// Only bits 1-0 vary: 01 for the J5 bidirectional input and 00 otherwise, so register 09
		// becomes 01 or 00 hex; together with register 05 this forms the four-bit code that
		// getInputSel reads.
		modInputSelIndex = modInputTypeComboBox.getSelectedIndex();
		if (modInputSelIndex == 3)  // J5 connector (bidirectional interface)
			tempInputSelMSbs = "01";
		else
			tempInputSelMSbs = "00";
			
		try {
			String regValue = "000000" + tempInputSelMSbs;
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			ComPortAndLAN.setRegister(addressString, "09", regValue);
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}

	private int setModSignalGain(){
	// Storing the modulator signal gain
		try {
		    // parseInt accepts only whole decimal numbers, so text such as 1.5 or an empty field
		    // goes to the catch with its own message.
		    int gain = Integer.parseInt(modGainTextfield.getText());
			if (gain < 0 || gain > 65535){
				messageToBeDisplayedRaw = "Please select a modulator signal gain between 0 and 65535.";
				errorDialogTitle = "Signal gain Error";
				JOptionPane.showMessageDialog(basicSettingsDialog, 
						messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				modGainTextfield.requestFocus();
				return 0;
			} else {
				// Four hex digits, low byte to register 06 and high byte to 07; 4660 becomes 1234,
				// writing 34 and then 12.
				String tempSignalGain = Integer.toHexString(gain);
				tempSignalGain = MiscUsefulMethods.zeroPadNumber(tempSignalGain.toUpperCase(), 4);
				ComPortAndLAN.setRegister(addressString, "06", tempSignalGain.substring(2, 4).toUpperCase());
				ComPortAndLAN.setRegister(addressString, "07", tempSignalGain.substring(0, 2).toUpperCase());
				return 1;
			}
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Please select a valid modulator signal gain value.";
			errorDialogTitle = "Signal gain Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, 
				messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			modGainTextfield.requestFocus();
			return 0;
		}
	}

	private int setModExTxSignalGain(){
		// Storing the modulator external transmitter signal gain
		try {
		    // The range 0 to 255 fits one register; 200 becomes C8 in register 08.
		    int exTxgain = Integer.parseInt(modExTxGainTextfield.getText());
			if (exTxgain < 0 || exTxgain > 255){
				messageToBeDisplayedRaw = "Please select a modulator external transmitter signal gain between 0 and 255.";
				errorDialogTitle = "External transmitter signal gain Error";
				JOptionPane.showMessageDialog(basicSettingsDialog, 
						messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				modExTxGainTextfield.requestFocus();
				return 0;
			} else {
				String tempSignalGain = Integer.toHexString(exTxgain);
				tempSignalGain = MiscUsefulMethods.zeroPadNumber(tempSignalGain.toUpperCase(), 2);
				ComPortAndLAN.setRegister(addressString, "08", tempSignalGain.substring(0, 2).toUpperCase());
				return 1;
			}
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Please select a valid modulator external transmitter signal gain value.";
			errorDialogTitle = "Sxternal transmitter signal gain Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, 
				messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			modExTxGainTextfield.requestFocus();
			return 0;
		}
	}

	private int setModCenterFrequency(){
		String freqString = modCenterFrequencyTextfield.getText();
		// A leading plus sign is removed before parsing, because the 0.### pattern defines no plus
		// prefix.
		if (freqString.startsWith("+"))
			freqString = freqString.substring(1, freqString.length());
		double frequency = 0;
		try {
		    frequency = df.parse(freqString).doubleValue();
			// Between 10 MHz and 45 MHz in magnitude the user is asked to confirm; beyond 45 MHz
			// the value is refused, and such a value first shows the confirm dialog and then the
			// error.
			if (frequency < -10000000 || frequency > 10000000){
				// Display warning
			    messageToBeDisplayedRaw = "Recommended modulator output center frequency is +/- 10MHz. Would you still like to continue?";
			    errorDialogTitle = "Modulator output center frequency warning";
			    int optionDialogResponse = 
			    	JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, 
						JOptionPane.YES_NO_OPTION);
				if (optionDialogResponse == JOptionPane.NO_OPTION){
				    modCenterFrequencyTextfield.grabFocus();
				    modCenterFrequencyTextfield.selectAll();
				    return 0;
				}	
			}
			if (frequency < -45000000 || frequency > 45000000){
				// Display error
				messageToBeDisplayedRaw = "Suggested frequency is between -45MHz - +45MHz.";
				errorDialogTitle = "Frequency selection out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog,
						messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				modCenterFrequencyTextfield.grabFocus();
			    modCenterFrequencyTextfield.selectAll();
			    return 0;
			}
		}
		catch (Exception e) {
			messageToBeDisplayedRaw = "Suggested frequency is between -45MHz - +45MHz.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog,
			messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			modCenterFrequencyTextfield.grabFocus();
		    modCenterFrequencyTextfield.selectAll();
		    return 0;
		}
		// Storing the modulator output center frequency
		if (frequency > 44999999.979)
			frequency = 44999999.979;     // Max possible frequency
		// The clamp just above keeps the register at 0x7FFFFFFF, the largest positive signed
		// 32-bit value; 45000000 would round to 0x80000000 and read back as -45000000. -45000000
		// itself maps exactly to 0x80000000.
		long regValueLong;
		regValueLong = setRealFrequency(frequency);
		modCenterFrequencyTextfield.setText(df.format(getRealFrequency(regValueLong)));
		String regValueHex = Long.toHexString(regValueLong);
		// Long.toHexString of a negative long gives 16 two's-complement digits, so the last eight
		// are the 32-bit pattern: -1000000 becomes -47721859, then fffffffffd27d27d, then
		// fd27d27d, written low byte first to registers 16 to 19.
		if (regValueHex.length() > 8)      // For negative numbers
			regValueHex = regValueHex.substring(regValueHex.length() - 8, regValueHex.length());
		else
			regValueHex = MiscUsefulMethods.zeroPadNumber(regValueHex, 8);
		ComPortAndLAN.setRegister(addressString, "16", regValueHex.substring(6, 8).toUpperCase());
		ComPortAndLAN.setRegister(addressString, "17", regValueHex.substring(4, 6).toUpperCase());
		ComPortAndLAN.setRegister(addressString, "18", regValueHex.substring(2, 4).toUpperCase());
		ComPortAndLAN.setRegister(addressString, "19", regValueHex.substring(0, 2).toUpperCase());           
		return 1;
	}

	/**
	 * Math.round rounds half up, so -47721858.84 becomes -47721859 and 47721858.84 becomes
	 * 47721859.
	 */
	private long setRealFrequency(double freqValue) {
		double regDouble = freqValue * Math.pow(2, 32) / 90000000.0;
		return Math.round(regDouble);
	}

	private int setReg20(){
		String tempOutputSelection = "";
		int modOutputSelIndex;
		
		// Demodulator outputs 2, 3 and 4 use J5, as do modulator outputs 1 and 2, so any such pair
		// is refused before writing. The code sits in bits 2-0 with five zero bits above; index 2
		// writes 00000010, which is 02 hex.
		int demodOutputSelIndex = demodOutputSelComboBox.getSelectedIndex();
		modOutputSelIndex = modOutputSelComboBox.getSelectedIndex();
		if ((demodOutputSelIndex == 2 || demodOutputSelIndex == 3 || demodOutputSelIndex == 4)
				&& modOutputSelIndex > 0){
			messageToBeDisplayedRaw = "Please select different outputs for Modulator and Demodulator.";
			errorDialogTitle = "J5 right connector conflict";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			modOutputSelComboBox.requestFocus();
			return 0;
		}
		// Getting the modulator output selection and then putting it into a binary string.
		if (modOutputSelIndex == 0)      
			tempOutputSelection = "000";
		else if (modOutputSelIndex == 1)
			tempOutputSelection = "001";
		else if (modOutputSelIndex == 2)
			tempOutputSelection = "010";

		try {
			String regValue = "00000" + tempOutputSelection;
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			ComPortAndLAN.setRegister(addressString, "20", regValue);
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}
	
	private int setInputBusAddress(){
		try {
			// The range 0 to 15 fits the single hex digit that getInputBusAddress reads back; 12
			// becomes c, padded to 0c and written as 0C.
			int inputBusAddressInt = Integer.parseInt(modInputBusAddressTextfield.getText());
			if (inputBusAddressInt < 0 || inputBusAddressInt > 15){   // max is 15 coz its a 4-bit #
				messageToBeDisplayedRaw = "Please select modulator input bus address between 0 and 15";
				errorDialogTitle = "Modulator input bus address Error";
				JOptionPane.showMessageDialog(basicSettingsDialog, 
						messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				modInputBusAddressTextfield.requestFocus();
				modInputBusAddressTextfield.selectAll();
				return 0;
			} else {
				String regValue = Integer.toHexString(inputBusAddressInt);
				regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
				ComPortAndLAN.setRegister(addressString, "21", regValue.toUpperCase());
				return 1;
			}
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Please enter a decimal number for modulator input bus address.";
			errorDialogTitle = "Modulator input bus address Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, 
				messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			modInputBusAddressTextfield.requestFocus();
			modInputBusAddressTextfield.selectAll();
			return 0;
		}
	}
	
	// Demodulator related register setters
	
	// Also setting other symbol rate registers 
	private int setDemodSymbolRate(){
		try{
		    // Same parsing, range check, clamp and scaling as the modulator symbol rate, written
		    // low byte first to registers 26 to 29.
		    double demodSymbolRateDouble = df.parse(demodSymbolRateTextfield.getText()).doubleValue();
		    if (demodSymbolRateDouble < 0 || demodSymbolRateDouble > 22500000){
		    	messageToBeDisplayedRaw = "Please select a demodulator symbol rate between 0 and 22500000.";
		    	errorDialogTitle = "Symbol rate Error";
	        	JOptionPane.showMessageDialog(basicSettingsDialog, 
	        			messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
	        	demodSymbolRateTextfield.requestFocus();
				return 0;
		    } else {
			    if (demodSymbolRateDouble > 22499999.979)
			    	demodSymbolRateDouble = 22499999.979;   // Max possible symbol rate
			
				// Storing the demodulator symbol rate
		    	long symbolRateReg = setRealSymbolRate(demodSymbolRateDouble);
		    	demodSymbolRateTextfield.setText(df.format(getRealSymbolRate(symbolRateReg)));
				String regValue = Long.toHexString(symbolRateReg);
				regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
				ComPortAndLAN.setRegister(addressString, "26", regValue.substring(6, 8).toUpperCase());
				ComPortAndLAN.setRegister(addressString, "27", regValue.substring(4, 6).toUpperCase());
				ComPortAndLAN.setRegister(addressString, "28", regValue.substring(2, 4).toUpperCase());
				ComPortAndLAN.setRegister(addressString, "29", regValue.substring(0, 2).toUpperCase());
								
				return 1;
		    }
		} catch (Exception e) {
		    	messageToBeDisplayedRaw = "Please select a demodulator symbol rate between 0 and 22500000.";
        		errorDialogTitle = "Symbol rate  Error";
        		JOptionPane.showMessageDialog(basicSettingsDialog, 
        			messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
        		demodSymbolRateTextfield.requestFocus();
        		return 0;
		}
	}
	
	private int setDemodCenterFrequency(){
		// Same steps as the modulator center frequency, written low byte first to registers 30 to
		// 33.
		String freqString = demodCenterFrequencyTextfield.getText();
		if (freqString.startsWith("+"))
			freqString = freqString.substring(1, freqString.length());
		double frequency = 0;
		try {
		    frequency = df.parse(freqString).doubleValue();
			if (frequency < -10000000 || frequency > 10000000){
				// Display warning
			    messageToBeDisplayedRaw = "Recommended demodulator output center frequency is +/- 10MHz. Would you still like to continue?";
			    errorDialogTitle = "Demodulator output center frequency warning";
			    int optionDialogResponse = 
			    	JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, 
						JOptionPane.YES_NO_OPTION);
				if (optionDialogResponse == JOptionPane.NO_OPTION){
				    demodCenterFrequencyTextfield.grabFocus();
				    demodCenterFrequencyTextfield.selectAll();
				    return 0;
				}	
			}
			if (frequency < -45000000 || frequency > 45000000){
				// Display error
				messageToBeDisplayedRaw = "Suggested frequency is between -45MHz - +45MHz.";
				errorDialogTitle = "Demodulator frequency selection out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog,
						messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				demodCenterFrequencyTextfield.grabFocus();
			    demodCenterFrequencyTextfield.selectAll();
			    return 0;
			}
		}
		catch (Exception e) {
			messageToBeDisplayedRaw = "Suggested frequency is between -45MHz - +45MHz.";
			errorDialogTitle = "Demodulator frequency illegal format";
			JOptionPane.showMessageDialog(basicSettingsDialog,
			messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodCenterFrequencyTextfield.grabFocus();
		    demodCenterFrequencyTextfield.selectAll();
		    return 0;
		}
		// Storing the demodulator output center frequency
		if (frequency > 44999999.979)
			frequency = 44999999.979;     // Max possible frequency
		long regValueLong;
		regValueLong = setRealFrequency(frequency);
		demodCenterFrequencyTextfield.setText(df.format(getRealFrequency(regValueLong)));
		String regValueHex = Long.toHexString(regValueLong);
		if (regValueHex.length() > 8)      // For negative numbers
			regValueHex = regValueHex.substring(regValueHex.length() - 8, regValueHex.length());
		else
			regValueHex = MiscUsefulMethods.zeroPadNumber(regValueHex, 8);
		ComPortAndLAN.setRegister(addressString, "30", regValueHex.substring(6, 8).toUpperCase());
		ComPortAndLAN.setRegister(addressString, "31", regValueHex.substring(4, 6).toUpperCase());
		ComPortAndLAN.setRegister(addressString, "32", regValueHex.substring(2, 4).toUpperCase());
		ComPortAndLAN.setRegister(addressString, "33", regValueHex.substring(0, 2).toUpperCase());           
		return 1;
	}

	private int setReg34(){
		int demodTypeIndex;
		String tempDemodType = "";
		String tempDemodSpectrumInversion = "";
		
		// Getting the demodulation type and then putting it into a binary string.
		demodTypeIndex = demodTypeComboBox.getSelectedIndex();
		// Same six-bit table as setReg4, with bit 7 fixed at 0; 16QAM without inversion is
		// 00010000, which is 10 hex.
		if (demodTypeIndex == 0)
			tempDemodType = "000000";          // BPSK
		else if (demodTypeIndex == 1)
			tempDemodType = "000001";          // QPSK
		else if (demodTypeIndex == 2)
			tempDemodType = "000010";          // OQPSK
		else if (demodTypeIndex == 3)
			tempDemodType = "001000";          // 8PSK
		else if (demodTypeIndex == 4)
			tempDemodType = "001001";          // 8PSK
		else if (demodTypeIndex == 5)
			tempDemodType = "001010";          // 8PSK
		else if (demodTypeIndex == 6)
			tempDemodType = "001011";          // 8PSK
		else if (demodTypeIndex == 7)
			tempDemodType = "001100";          // DQPSK
		else if (demodTypeIndex == 8)
			tempDemodType = "010000";          // 16QAM
		else if (demodTypeIndex == 9)
			tempDemodType = "011000";          // 16APSK
		else if (demodTypeIndex == 10)
			tempDemodType = "100000";          // 32APSK
		
		// Getting the Spectrum Inversion type and then putting it into a binary string.
		if (demodSpectrumInversionCheckBox.isSelected() == true)
			tempDemodSpectrumInversion = "1";
		else
			tempDemodSpectrumInversion = "0";
		
		try {
			String regValue = "0" + tempDemodSpectrumInversion + tempDemodType;
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			ComPortAndLAN.setRegister(addressString, "34", regValue);
			return 1;          
		} catch (Exception e) {
			return 0;
		}
	}
	
	private int setReg35(){
		String tempAFCEnable = "";
		String tempLoopGain = ""; 
		String tempForceReacq = "";
		
		// Getting the AFC enable setting and then putting it into a binary string.
		int afcEnableIndex = afcEnableComboBox.getSelectedIndex();
		// The byte is force reacquisition 1, three zero bits, the AFC code and loop gain 00; AFC
		// forced on gives 10001000, which is 88 hex.
		if (afcEnableIndex == 0)      
			tempAFCEnable = "00";
		else if (afcEnableIndex == 1)
			tempAFCEnable = "01";
		else if (afcEnableIndex == 2)
			tempAFCEnable = "10";
		
		// The loop gain is always nominal
		tempLoopGain = "00";
		// We always want to force reacquisition
		tempForceReacq = "1";
		
		try {
			String regValue = tempForceReacq + "000" + tempAFCEnable + tempLoopGain;
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			ComPortAndLAN.setRegister(addressString, "35", regValue);
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}
	
	private int setReg36(){
		String tempDemodInputType = "";
		
		// Getting the Demodulator input type and then putting it into a binary string.
		int demodInputTypeIndex = demodInputSelComboBox.getSelectedIndex();
		// toBinaryString adds no leading zeros, but the joined string still has the value gain × 4
		// + input code, because the input code has two digits. Gain 12 with the analog input gives
		// 0110010, which is 32 hex; the 0 to 20 limit keeps the gain within the five bits read
		// back.
		if (demodInputTypeIndex == 0)
			tempDemodInputType = "00";          // J4 connector 2*10 digital
		else if (demodInputTypeIndex == 1)
			tempDemodInputType = "10";          // J7 connector baseband Analog
		
		// Getting ADC Gain from user interface
		int adcGain = 0;
		String tempADCGain;
		try {
			adcGain = Integer.parseInt(demodRxADCGainTextfield.getText());
		} catch (NumberFormatException ex){
			messageToBeDisplayedRaw = "Please select a valid demodulator Rx ADC gain.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog,
			messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodRxADCGainTextfield.requestFocus();
			return 0;
		}
		// Checked after parsing, so a non-number and an out-of-range number get different
		// messages.
		if (adcGain < 0 || adcGain > 20){
			messageToBeDisplayedRaw = "Please select a demodulator Rx ADC gain between 0 and 20 dB.";
			errorDialogTitle = "Rx ADC gain error";
			JOptionPane.showMessageDialog(basicSettingsDialog,
					messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodRxADCGainTextfield.requestFocus();
			return 0;
		}
		
		try {
			tempADCGain = Integer.toBinaryString(adcGain);
			String regValue = "0" + tempADCGain + tempDemodInputType;
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			ComPortAndLAN.setRegister(addressString, "36", regValue);
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}
	
	private int setReg37(){
		String tempAGCResponse;
		String tempuniqueWordDetection = "";
		String tempdcBiasRemoval = "";
		int agcResponse = 0;
		
		// Getting the dcBiasRemoval type and then putting it into a binary string.
		if (dcBiasRemovalCheckBox.isSelected() == true)
			tempdcBiasRemoval = "1";
		else
			tempdcBiasRemoval = "0";
		
		// Getting the uniqueWordDetection type and then putting it into a binary string.
		if (uniqueWordDetectionCheckBox.isSelected() == true)
			tempuniqueWordDetection = "1";
		else
			tempuniqueWordDetection = "0";
		
		// Getting AGC response from user interface
		try {
			agcResponse = Integer.parseInt(demodAGCResponseTimeTextfield.getText());
		} catch (NumberFormatException ex){
			messageToBeDisplayedRaw = "Please select a valid demodulator AGC response time.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog,
			messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodAGCResponseTimeTextfield.requestFocus();
			return 0;
		}
		if (agcResponse < 0 || agcResponse > 20){
			messageToBeDisplayedRaw = "Please select a demodulator AGC response time between 0 and 20.";
			errorDialogTitle = "Demodulator AGC response time error";
			JOptionPane.showMessageDialog(basicSettingsDialog,
					messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodAGCResponseTimeTextfield.requestFocus();
			return 0;
		}
		
		// The 0 to 20 check above keeps this within the five bits that getReg37 reads back.
		tempAGCResponse = Integer.toBinaryString(agcResponse);
		try {
			String regValue = "0" + tempAGCResponse + tempuniqueWordDetection + tempdcBiasRemoval;
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			ComPortAndLAN.setRegister(addressString, "37", regValue);
			return 1;	
		} catch (Exception e) {
			return 0;
		}
	}
	
	private int setReg38(){
		String tempDemodOutputSel = "";
		String tempDemodOutputFormat = "";
		String tempTestPoints = "";
		
		// Getting the demodulator output format and then putting it into a binary string.
		if (demodOutputFormatCheckBox.isSelected() == true)
			tempDemodOutputFormat = "1";
		else
			tempDemodOutputFormat = "0";
		
		// Getting the Demodulator output selection and then putting it into a binary string.
		int demodOutputSelIndex = demodOutputSelComboBox.getSelectedIndex();
		// The codes do not follow index order; the refresh code in basicSettingsDialog uses the
		// inverse table.
		if(demodOutputSelIndex == 0)
			tempDemodOutputSel = "000";
		else if(demodOutputSelIndex == 1)
			tempDemodOutputSel = "100";
		else if(demodOutputSelIndex == 2)
			tempDemodOutputSel = "010";
		else if(demodOutputSelIndex == 3)
			tempDemodOutputSel = "101";
		else if(demodOutputSelIndex == 4)
			tempDemodOutputSel = "110";
		else if(demodOutputSelIndex == 5)
			tempDemodOutputSel = "011";
		else {   // undefined values 
			messageToBeDisplayedRaw = "Undefined demodulator output selection. Would you still like to continue?";
			errorDialogTitle = "Undefined demodulator output selection warning";
			int optionDialogResponse = 
				JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, 
				JOptionPane.YES_NO_OPTION);
			// A No answer stops the whole store and leaves registers 34 to 37 and all the earlier
			// ones already written.
			if (optionDialogResponse == JOptionPane.NO_OPTION){
			    demodOutputSelComboBox.grabFocus();
			    return 0;
			}
		}
		
		// Getting the testPoints type and then putting it into a binary string.
		int testPointsIndex = testPointsComboBox.getSelectedIndex();
		// Index 0 and 1 are the only entries; they write 00 and 01.
		if(testPointsIndex == 0){          // Demodulator & BER
			tempTestPoints = "00";
		} else if(testPointsIndex == 1){   // Modulator
			tempTestPoints = "01";   
		}
		
		try {
			String regValue = "00" + tempTestPoints  + tempDemodOutputFormat + tempDemodOutputSel;
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			ComPortAndLAN.setRegister(addressString, "38", regValue);
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}
}
