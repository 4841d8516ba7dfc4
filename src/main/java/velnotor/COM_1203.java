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
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The class COM_1203 describes the 1203 VelnoTor.<br>
 */
class COM_1203 extends VelnoTor_Module
{

	////////////////////////////////////////
	////                                ////
	////      1203 general fields       ////
	////                                ////
	////////////////////////////////////////
	
	// Used in routines where an address string is required
	private String addressString;

	////////////////////////////////////////
	////                                ////
	////    1203 Basic settings fields  ////
	////            Modulator           ////
	////                                ////
	////////////////////////////////////////

	// Symbol Rate textfield
	private JTextField modSymbolRateTextfield;

	// Modulation type  combobox
	private JComboBox modTypeComboBox;

	// Signal gain textfield
	private JTextField modGainTextfield;

	// External transmitter gain textfield
	private JTextField modExTxGainTextfield;

	// Center frequency textfield
	private JTextField modCenterFrequencyTextfield;

	// Spectrum inversion checkbox
	private JCheckBox modSpectrumInversionCheckBox;

	// Spectrum shaping filter bypass checkbox
	private JCheckBox modSpectrumFilterBypassCheckBox;

	// Unique word checkbox
	private JCheckBox modTxUniqueWordCheckBox;

	// Test mode combobox
	private JComboBox modTestModeComboBox;

	// Modulator input selection combobox
	private JComboBox modInputTypeComboBox;

	// Modulator input format combobox
	private JComboBox modInputFormatComboBox;

	// Input bus address textfield
	private JTextField modInputBusAddressTextfield;

	// Modulator output selection combobox
	private JComboBox modOutputTypeComboBox;

	// Some strings describing the register contents after conversion
	// to binary representation

	private String modSymbolRate;
	/**
	 * These hold hardware values in the form the dialog shows: bit strings cut from a register
	 * (e.g. modType "000001"), or decimal text for rates, gains and frequencies. "" marks a failed
	 * read.
	 */
	private String modSpectrumFilterBypass;
	private String modSpectrumInversion;
	private String modType;
	private String modInsertSync;
	private String modTestMode;
	private String modInputType;
	private String modInputFormat;
	private String modOutputType;
	private String modCenterFrequency;
	private String modSignalGain;
	private String modExTxSignalGain;
	private String modInputBusAddress;

	////////////////////////////////////////
	////                                ////
	////    1203 Basic settings fields  ////
	////           Demodulator          ////
	////                                ////
	////////////////////////////////////////

	// Symbol Rate textfield
	private JTextField demodSymbolRateTextfield;

	// Modulation type  combobox
	private JComboBox demodTypeComboBox;

	// Center frequency textfield
	private JTextField demodCenterFrequencyTextfield;

	// Spectrum inversion checkbox
	private JCheckBox demodSpectrumInversionCheckBox;

	// Carrier Frequency Tracking Loop Gain combo box
	private JComboBox carrierFreqLoopGainComboBox;

	// AFC enable combobox
	private JComboBox afcEnableComboBox;

	// Force reacquisition checkbox
	private JCheckBox forceReacqCheckBox;

	// Demodulator input selection combobox
	private JComboBox demodInputTypeComboBox;

	// Rx ADC gain textfield
	private JTextField demodRxADCGainTextfield;

	// DC bias removal checkbox
	private JCheckBox dcBiasRemovalCheckBox;

	// Unique word detection checkbox
	private JCheckBox uniqueWordDetectionCheckBox;

	// AGC response time textfield
	private JTextField demodAGCResponseTimeTextfield;

	// Demodulator output selection combobox
	private JComboBox demodOutputTypeComboBox;

	// Demodulator Output Format checkbox
	private JCheckBox demodOutputFormatCheckBox;

	// Some strings describing the register contents after conversion
	// to binary representation

	private String demodSymbolRate;
	/**
	 * Same convention as the modulator strings: bit strings cut from registers 34 to 38, decimal
	 * text for rates, frequency and gain, "" after a failed read.
	 */
	private String demodCenterFrequency;
	private String demodSpectrumInversion;
	private String demodType;
	private String forceReacq;
	private String afcEnable;
	private String loopGain;
	private String demodInputType;
	private String rxAGCGain;
	private String dcBiasRemoval;
	private String uniqueWordDetection;
	private String agcResponseTime;
	private String demodOutputType;
	private String demodOutputFormat;

	////////////////////////////////////////
	////                                ////
	////    1203 Basic settings fields  ////
	////               Misc             ////
	////                                ////
	////////////////////////////////////////

	// IP-address field
	private IPAddressTextFieldCollection IPaddressField;

	// A string containing the IP address
	private String ipAddress;

	// Test points combo box
	private JComboBox testPointsComboBox;

	// Some strings describing the register contents after conversion
	// to binary representation

	private String testPoints;

	////////////////////////////////////////
	////                                ////
	////      Miscellaneous strings     ////
	////           and fields           ////
	////                                ////
	////////////////////////////////////////

	// This string used in Settings dialogs, error messages, etc.
	private String messageToBeDisplayedRaw;
	// Title for error dialogs
	private String errorDialogTitle;

	// Use this formatting for all floating point numerical fields:
	private DecimalFormat df = new DecimalFormat("0.###");

	public COM_1203(String revision_in, String option_in, int responseCameFromPort_in)
	{
		blockID = "COM1203";
		velnoTorDescriptiveName = "PSK/QAM/APSK Modem & USB 2.0/TCP-IP";
		// 44 covers registers 00 through 43, the highest one written here being the IP commit
		// register 43.
		numberOfRegisters = 44;
		numberOfStatusRegisters = 41;
		canUpdateFirmware = true;
		noOfSectors = 15;

		// Four traces of 512 entries each, starting at 0, 512, 1024 and 1536, so they are
		// consecutive and do not overlap.
		comScopeTraceAddress = new int[] {0,512,1024,1536};
		comScopeTraceLength = new int[] {512,512,512,512};

		velnoTorPlatform = ImportantConstants.COM1200;
		hasComPort = false;
		revision = revision_in;
		option = option_in;
		responseCameFromPort = responseCameFromPort_in;
		hasLAN = true;
		hasBasicSettings = true;
	}

	/**
	 * Creates the basic settings dialog for the VelnoTor i.e. the maximum
	 * option set.
	 */
	public void basicSettingsDialog()
	{
		// String made from address
		addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(),3);


		// If the dialog doesn't exist, create it
		if (basicSettingsDialog==null) 
		{
			// Create a new frame
			basicSettingsDialog = new JDialog(MainFrame.mainFrame, blockID + " " + velnoTorDescriptiveName + " Basic Settings" ,false);

			// Closing only hides the dialog. The next call to this method reuses the same
			// components and only re-reads the hardware. A rebuild happens only after
			// closeAndDisposeBasicSettingsDialog has cleared the reference.
			basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

			// A panel for all the stuff
			JPanel mainPanel = new JPanel();
			mainPanel.setLayout(new BoxLayout(mainPanel,BoxLayout.Y_AXIS));
			basicSettingsDialog.getContentPane().add(mainPanel);

			////////////////////////////////////////
			////                                ////
			////         Modulation panel       ////
			////                                ////
			////////////////////////////////////////

			JPanel modulationPanel = new JPanel();
			// Seven rows of two cells leave room for the 13 modulator panels added below.
			// GridLayout fills cells row by row in add order, so moving an add call moves that
			// control in the grid.
			modulationPanel.setLayout(new GridLayout(7,2));
			modulationPanel.setBorder(new TitledBorder(new EtchedBorder(),"Modulation"));
			mainPanel.add(modulationPanel);

			// Symbol rate
			// A new panel to house the components
			JPanel modSymbolRatePanel = new JPanel();
			// Create a label and put it in the panel
			modSymbolRatePanel.add(new JLabel("Symbol rate:"));
			// Create a textfield and put it in the panel
			modSymbolRateTextfield = new JTextField(10);
			modSymbolRateTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			modSymbolRatePanel.add(modSymbolRateTextfield);
			// Add the panel to VelnoTorDialog
			modulationPanel.add(modSymbolRatePanel);

			// Modulator type
			// A new panel to house the components
			JPanel modTypePanel = new JPanel();
			// Create a label and put it in the panel
			modTypePanel.add(new JLabel("Modulation:"));
			// Create a combo box and put it in the panel
			modTypeComboBox =  new JComboBox<>();
			modTypePanel.add(modTypeComboBox);
			// Add the panel to VelnoTorDialog
			modulationPanel.add(modTypePanel);
			// Fill in the combo box with options
			String[] modTypeOptions = {"BPSK","QPSK","OQPSK","8PSK constellation 8A","8PSK constellation 8B","8PSK constellation 8C",
					"8PSK constellation 8D","DQPSK","16QAM","16APSK","32APSK"};
			for (int i=0;i<modTypeOptions.length;i++)
			{
				modTypeComboBox.addItem(modTypeOptions[i]);
			}

			// Signal gain
			// A new panel to house the components
			JPanel modGainPanel = new JPanel();
			// Create a label and put it in the panel
			modGainPanel.add(new JLabel("Signal gain:"));
			// Add the panel to VelnoTorDialog
			modulationPanel.add(modGainPanel);
			// Create a textfield and put it in the panel
			modGainTextfield = new JTextField(8);
			modGainTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			modGainPanel.add(modGainTextfield);

			// External Transmitter signal gain
			// A new panel to house the components
			JPanel modExTxGainPanel = new JPanel();
			// Create a label and put it in the panel
			modExTxGainPanel.add(new JLabel("External transmitter gain:"));
			// Add the panel to VelnoTorDialog
			modulationPanel.add(modExTxGainPanel);
			// Create a textfield and put it in the panel
			modExTxGainTextfield = new JTextField(8);
			modExTxGainTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			modExTxGainPanel.add(modExTxGainTextfield);

			// Output center frequency
			JPanel modCenterFrequencyPanel = new JPanel();
			// Create a label and put it in the panel
			modCenterFrequencyPanel.add(new JLabel("Ouput center frequency:"));
			// Add the panel to VelnoTorDialog
			modulationPanel.add(modCenterFrequencyPanel);
			// Create a textfield and put it in the panel
			modCenterFrequencyTextfield = new JTextField(9);
			modCenterFrequencyTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			modCenterFrequencyPanel.add(modCenterFrequencyTextfield);
			// Put a label saying Hz
			JLabel modHzLabel = new JLabel("Hz");
			modCenterFrequencyPanel.add(modHzLabel);

			// Spectrum inversion
			// A panel for the checkbox
			JPanel modSpectrumInversionCheckBoxPanel = new JPanel();
			// Create a new checkbox and add it to the panel
			modSpectrumInversionCheckBox = new JCheckBox("Spectrum inversion");
			modSpectrumInversionCheckBoxPanel.add(modSpectrumInversionCheckBox);
			modulationPanel.add(modSpectrumInversionCheckBoxPanel);

			// Spectrum Shaping Filter Bypass
			// A panel for the checkbox
			JPanel modSpectrumFilterBypassCheckBoxPanel = new JPanel();
			// Create a new checkbox and add it to the panel
			modSpectrumFilterBypassCheckBox = new JCheckBox("Spectrum shaping filter bypass");
			modSpectrumFilterBypassCheckBoxPanel.add(modSpectrumFilterBypassCheckBox);
			modulationPanel.add(modSpectrumFilterBypassCheckBoxPanel);

			// Periodic sync word insertion
			// A panel for the checkboxes
			JPanel modTxUniqueWordCheckBoxPanel = new JPanel();
			// Create a new checkbox and add it to the panel
			modTxUniqueWordCheckBox = new JCheckBox("Insert periodic sync word");
			modTxUniqueWordCheckBoxPanel.add(modTxUniqueWordCheckBox);
			modulationPanel.add(modTxUniqueWordCheckBoxPanel);

			// Test Mode
			// A new panel to house the components
			JPanel modTestModePanel = new JPanel();
			// Create a label and put it in the panel
			modTestModePanel.add(new JLabel("Test mode:"));
			// Create a combo box and put it in the panel
			modTestModeComboBox =  new JComboBox<>();
			modTestModePanel.add(modTestModeComboBox);
			// Add the panel to VelnoTorDialog
			modulationPanel.add(modTestModePanel);
			// Fill in the combo box with options
			String[] testModeOptions = {"Disabled","Pseudo-random sequence","Unmodulated carrier"};
			for (int i=0;i<testModeOptions.length;i++)
			{
				modTestModeComboBox.addItem(testModeOptions[i]);
			}

			// Modulator Input
			// A new panel to house the components
			JPanel modInputTypePanel = new JPanel();
			// Create a label and put it in the panel
			modInputTypePanel.add(new JLabel("Input:"));
			// Create a combo box and put it in the panel
			modInputTypeComboBox =  new JComboBox<>();
			modInputTypePanel.add(modInputTypeComboBox);
			// Add the panel to VelnoTorDialog
			modulationPanel.add(modInputTypePanel);
			// Fill in the combo box with options
			String[] inputTypeOptions = {"LAN/TCP-IP","Left connector p2p","Left connector bus interface"};
			for (int i=0;i<inputTypeOptions.length;i++)
			{
				modInputTypeComboBox.addItem(inputTypeOptions[i]);
			}
			// Enables the bus address field only for index 2 (bus interface). The listener uses
			// modInputBusAddressTextfield, which is created further down. It is registered after
			// the items are added, so filling the list does not call it before that field exists.
			modInputTypeComboBox.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					if (modInputTypeComboBox.getSelectedIndex()==2)
					{
						modInputBusAddressTextfield.setEnabled(true);
					}
					else
					{
						modInputBusAddressTextfield.setEnabled(false);
					}
					return;
				}
			});

			// Modulator input format
			// A new panel to house the components
			JPanel modInputFormatPanel = new JPanel();
			// Create a label and put it in the panel
			modInputFormatPanel.add(new JLabel("Input format:"));
			// Create a combo box and put it in the panel
			modInputFormatComboBox =  new JComboBox<>();
			modInputFormatPanel.add(modInputFormatComboBox);
			// Add the panel to VelnoTorDialog
			modulationPanel.add(modInputFormatPanel);
			// Fill in the combo box with options
			String[] inputFormatOptions = {"1-bit serial","Symbol parallel","8-bit parallel"};
			for (int i=0;i<inputFormatOptions.length;i++)
			{
				modInputFormatComboBox.addItem(inputFormatOptions[i]);
			}

			// Input bus address
			// A new panel to house the components
			JPanel modInputBusAddressPanel = new JPanel();
			// Create a label and put it in the panel
			modInputBusAddressPanel.add(new JLabel("Input bus address:"));
			modulationPanel.add(modInputBusAddressPanel);
			// Create a textfield and put it in the panel
			modInputBusAddressTextfield = new JTextField(10);
			modInputBusAddressTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			modInputBusAddressPanel.add(modInputBusAddressTextfield);
			// Sets the initial enabled state directly, since no selection event has reached the
			// listener yet. Later selection changes, including the one made when hardware values
			// are displayed, go through the listener.
			if (modInputTypeComboBox.getSelectedIndex()==2)
			{
				modInputBusAddressTextfield.setEnabled(true);
			}
			else
			{
				modInputBusAddressTextfield.setEnabled(false);
			}

			// Modulator Output
			// A new panel to house the components
			JPanel modOutputTypePanel = new JPanel();
			// Create a label and put it in the panel
			modOutputTypePanel.add(new JLabel("Output:"));
			// Create a combo box and put it in the panel
			modOutputTypeComboBox =  new JComboBox<>();
			modOutputTypePanel.add(modOutputTypeComboBox);
			// Add the panel to VelnoTorDialog
			modulationPanel.add(modOutputTypePanel);
			// Fill in the combo box with options
			String[] modOutputTypeOptions = {"Analog(J7 Bottom Connector)"};
			for (int i=0;i<modOutputTypeOptions.length;i++)
			{
				modOutputTypeComboBox.addItem(modOutputTypeOptions[i]);
			}

			////////////////////////////////////////
			////                                ////
			////        Demodulation panel      ////
			////                                ////
			////////////////////////////////////////

			JPanel demodulationPanel = new JPanel();
			// Six rows of two cells hold exactly the 12 demodulator panels added below. The loop
			// gain and force-reacquisition panels are not among them.
			demodulationPanel.setLayout(new GridLayout(6,2));
			demodulationPanel.setBorder(new TitledBorder(new EtchedBorder(),"Demodulation"));
			mainPanel.add(demodulationPanel);

			// Symbol rate
			// A new panel to house the components
			JPanel demodSymbolRatePanel = new JPanel();
			// Create a label and put it in the panel
			demodSymbolRatePanel.add(new JLabel("Symbol rate:"));
			// Create a textfield and put it in the panel
			demodSymbolRateTextfield = new JTextField(10);
			demodSymbolRateTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			demodSymbolRatePanel.add(demodSymbolRateTextfield);
			// Add the panel to VelnoTorDialog
			demodulationPanel.add(demodSymbolRatePanel);

			// Demodulator type
			// A new panel to house the components
			JPanel demodTypePanel = new JPanel();
			// Create a label and put it in the panel
			demodTypePanel.add(new JLabel("Modulation:"));
			// Create a combo box and put it in the panel
			demodTypeComboBox =  new JComboBox<>();
			demodTypePanel.add(demodTypeComboBox);
			// Add the panel to VelnoTorDialog
			demodulationPanel.add(demodTypePanel);
			// Fill in the combo box with options
			String[] demodTypeOptions ={"BPSK","QPSK","OQPSK","8PSK constellation 8A","8PSK constellation 8B","8PSK constellation 8C",
					"8PSK constellation 8D","DQPSK","16QAM","16APSK","32APSK"};
			for (int i=0;i<demodTypeOptions.length;i++)
			{
				demodTypeComboBox.addItem(modTypeOptions[i]);
			}

			// Input center frequency
			JPanel demodCenterFrequencyPanel = new JPanel();
			// Create a label and put it in the panel
			demodCenterFrequencyPanel.add(new JLabel("Input center frequency:"));
			// Add the panel to VelnoTorDialog
			demodulationPanel.add(demodCenterFrequencyPanel);
			// Create a textfield and put it in the panel
			demodCenterFrequencyTextfield = new JTextField(9);
			demodCenterFrequencyTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			demodCenterFrequencyPanel.add(demodCenterFrequencyTextfield);
			// Put a label saying Hz
			JLabel demodHzLabel = new JLabel("Hz");
			demodCenterFrequencyPanel.add(demodHzLabel);

			// Spectrum inversion
			// A panel for the checkbox
			JPanel demodSpectrumInversionCheckBoxPanel = new JPanel();
			// Create a new checkbox and add it to the panel
			demodSpectrumInversionCheckBox = new JCheckBox("Spectrum inversion");
			demodSpectrumInversionCheckBoxPanel.add(demodSpectrumInversionCheckBox);
			demodulationPanel.add(demodSpectrumInversionCheckBoxPanel);

			// Carrier Frequency Tracking Loop Gain (not added to the dialog)
			// A new panel to house the components
			JPanel carrierFreqLoopGainPanel = new JPanel();
			// Create a label and put it in the panel
			carrierFreqLoopGainPanel.add(new JLabel("Frequency tracking loop gain:"));
			// Create a combo box and put it in the panel
			carrierFreqLoopGainComboBox =  new JComboBox<>();
			// The loop gain and force-reacquisition controls are built but never added to the
			// dialog. The display code sets them, while setReg35 writes fixed values instead of
			// reading them.
			carrierFreqLoopGainPanel.add(carrierFreqLoopGainComboBox);
			// Fill in the combo box with options
			String[] carrierFreqLoopGainOptions = {"Nominal","2X loop gain","4X loop gain","8X loop gain"};
			for (int i=0;i<carrierFreqLoopGainOptions.length;i++)
			{
				carrierFreqLoopGainComboBox.addItem(carrierFreqLoopGainOptions[i]);
			}

			// AFC enable
			// A new panel to house the components
			JPanel afcEnablePanel = new JPanel();
			// Create a label and put it in the panel
			afcEnablePanel.add(new JLabel("AFC enable:"));
			// Create a combo box and put it in the panel
			afcEnableComboBox =  new JComboBox<>();
			afcEnablePanel.add(afcEnableComboBox);
			// Add the panel to VelnoTorDialog
			demodulationPanel.add(afcEnablePanel);
			// Fill in the combo box with options
			String[] afcEnableOptions = {"Automatic AFC selection","Force AFC disable","Force AFC enable"};
			for (int i=0;i<afcEnableOptions.length;i++)
			{
				afcEnableComboBox.addItem(afcEnableOptions[i]);
			}

			// Force reacquisition (not added to the dialog)
			// A panel for the checkbox
			JPanel forceReacqCheckBoxPanel = new JPanel();
			// Create a new checkbox and add it to the panel
			forceReacqCheckBox = new JCheckBox("Force Reacquisition");
			forceReacqCheckBoxPanel.add(forceReacqCheckBox);

			// Demodulator Input
			// A new panel to house the components
			JPanel demodInputTypePanel = new JPanel();
			// Create a label and put it in the panel
			demodInputTypePanel.add(new JLabel("Input:"));
			// Create a combo box and put it in the panel
			demodInputTypeComboBox =  new JComboBox<>();
			demodInputTypePanel.add(demodInputTypeComboBox);
			// Add the panel to VelnoTorDialog
			demodulationPanel.add(demodInputTypePanel);
			// Fill in the combo box with options
			String[] demodInputSelectionOptions = {"2*10 digital","Baseband Analog"};
			for (int i=0;i<demodInputSelectionOptions.length;i++)
			{
				demodInputTypeComboBox.addItem(demodInputSelectionOptions[i]);
			}

			// Rx ADC gain
			JPanel demodRxADCGainPanel = new JPanel();
			// Create a label and put it in the panel
			demodRxADCGainPanel.add(new JLabel("Rx ADC gain:"));
			// Create a textfield and put it in the panel
			demodRxADCGainTextfield = new JTextField(10);
			demodRxADCGainTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			demodRxADCGainPanel.add(demodRxADCGainTextfield);
			// Add the panel to VelnoTorDialog
			demodulationPanel.add(demodRxADCGainPanel);
			// Put a label saying dB
			JLabel dBLabel = new JLabel("dB");
			demodRxADCGainPanel.add(dBLabel);

			// DC Bias removal
			// A panel for the checkbox
			JPanel dcBiasRemovalCheckBoxPanel = new JPanel();
			// Create a new checkbox and add it to the panel
			dcBiasRemovalCheckBox = new JCheckBox("DC Bias removal");
			dcBiasRemovalCheckBoxPanel.add(dcBiasRemovalCheckBox);
			demodulationPanel.add(dcBiasRemovalCheckBoxPanel);

			// Periodic sync word detection
			// A panel for the checkboxes
			JPanel uniqueWordCheckBoxPanel = new JPanel();
			// Create a new checkbox and add it to the panel
			uniqueWordDetectionCheckBox = new JCheckBox("Detect periodic sync word");
			uniqueWordCheckBoxPanel.add(uniqueWordDetectionCheckBox);
			// Add the panel to VelnoTorDialog
			demodulationPanel.add(uniqueWordCheckBoxPanel);

			// AGC response time
			// A new panel to house the components
			JPanel demodAGCResponseTimePanel = new JPanel();
			// Create a label and put it in the panel
			demodAGCResponseTimePanel.add(new JLabel("AGC response time:"));
			// Create a textfield and put it in the panel
			demodAGCResponseTimeTextfield = new JTextField(10);
			demodAGCResponseTimeTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			demodAGCResponseTimePanel.add(demodAGCResponseTimeTextfield);
			// Add the panel to VelnoTorDialog
			demodulationPanel.add(demodAGCResponseTimePanel);

			// Demodulator Output
			// A new panel to house the components
			JPanel demodOutputTypePanel = new JPanel();
			// Create a label and put it in the panel
			demodOutputTypePanel.add(new JLabel("Output:"));
			// Create a combo box and put it in the panel
			demodOutputTypeComboBox =  new JComboBox<>();
			demodOutputTypePanel.add(demodOutputTypeComboBox);
			// Add the panel to VelnoTorDialog
			demodulationPanel.add(demodOutputTypePanel);
			// Fill in the combo box with options
			String[] demodOutputTypeOptions = {"LAN/TCP-IP","Synchronous serial J9"};
			for (int i=0;i<demodOutputTypeOptions.length;i++)
			{
				demodOutputTypeComboBox.addItem(demodOutputTypeOptions[i]);
			}

			// Demodulator Output Format
			// A panel for the checkbox
			JPanel demodOutputFormatCheckBoxPanel = new JPanel();
			// Create a new checkbox and add it to the panel
			demodOutputFormatCheckBox = new JCheckBox("4-bit soft quantization");
			demodOutputFormatCheckBoxPanel.add(demodOutputFormatCheckBox);
			// Add the panel to VelnoTorDialog
			demodulationPanel.add(demodOutputFormatCheckBoxPanel);

			////////////////////////////////////////
			////                                ////
			////            Misc panels         ////
			////                                ////
			////////////////////////////////////////

			JPanel miscPanel = new JPanel();
			miscPanel.setLayout(new GridLayout(1,2));
			miscPanel.setBorder(new TitledBorder(new EtchedBorder(),"General"));
			mainPanel.add(miscPanel);

			// IP Address
			JPanel IPAddressPanel = new JPanel();
			IPAddressPanel.add(new JLabel("IP-address:"));
			miscPanel.add(IPAddressPanel);

			// IP-address
			IPaddressField = new IPAddressTextFieldCollection("IP-address",false);
			IPAddressPanel.add(IPaddressField);

			// Test points
			// A new panel to house the components
			JPanel testPointsPanel = new JPanel();
			// Create a label and put it in the panel
			testPointsPanel.add(new JLabel("Test points:"));
			// Create a combo box and put it in the panel
			testPointsComboBox =  new JComboBox<>();
			testPointsPanel.add(testPointsComboBox);
			// Add the panel to the misc panel
			miscPanel.add(testPointsPanel);
			// Fill in the combo box with options
			String[] testPointsOptions = {"Demodulator & BER","Modulator"};
			for (int i=0;i<testPointsOptions.length;i++)
			{
				testPointsComboBox.addItem(testPointsOptions[i]);
			}

			////////////////////////////////////////
			////                                ////
			////            Button panel        ////
			////                                ////
			////////////////////////////////////////

			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,10,10));
			mainPanel.add(buttonPanel);

			// Specify a horizontal length for all buttons
			@SuppressWarnings("unused")
			int horizButtonSize = 75;

			// Apply button
			JButton applyButton = new JButton("Apply");
			applyButton.setPreferredSize(new  Dimension(75, 30));
			buttonPanel.add(applyButton);
			applyButton.addActionListener(new ActionListener() 
			{
				// MainFrame.aButtonIsAlreadyPressed is shared by Apply, Ok and Advanced. It is set
				// before the worker starts and cleared only in finished(), so a press while one of
				// them is still running is ignored. Cancel does not check it.
				public void actionPerformed(ActionEvent e) 
				{
					// Prevent button being pressed twice
					if (MainFrame.aButtonIsAlreadyPressed)
					{
						return;
					}
					else
					{
						MainFrame.aButtonIsAlreadyPressed = true;
					}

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
			});

			// Ok button
			JButton okButton = new JButton("Ok");
			okButton.setPreferredSize(new  Dimension(75, 30));
			buttonPanel.add(okButton);
			okButton.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					if (MainFrame.aButtonIsAlreadyPressed)
					{
						return;
					}
					else
					{
						MainFrame.aButtonIsAlreadyPressed = true;
					}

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
			});

			// Advance button
			JButton advanceButton = new JButton("Advanced");
			advanceButton.setPreferredSize(new  Dimension(75, 30));
			buttonPanel.add(advanceButton);
			advanceButton.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					if (MainFrame.aButtonIsAlreadyPressed)
					{
						return;
					}
					else
					{
						MainFrame.aButtonIsAlreadyPressed = true;
					}

					SwingWorker swingWorker = new SwingWorker()
					{
						public Object construct()
						{
							// The advanced dialog is looked up by node address minus one, the
							// index used by SetupTree.treeNodeArray. This dialog is then hidden
							// and its reference dropped, so the next basic-settings call builds a
							// fresh one.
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
			});

			// Cancel button
			JButton cancelButton = new JButton("Cancel");
			cancelButton.setPreferredSize(new  Dimension(75, 30));
			buttonPanel.add(cancelButton);
			cancelButton.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					// Cancel only hides the dialog. Unapplied edits stay in the fields until the
					// next successful refresh overwrites them.
					basicSettingsDialog.setVisible(false);
				}
			});

			basicSettingsDialog.pack();
			basicSettingsDialog.setResizable(true);

			// Center the dialog on the screen
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			// Centring uses the packed size, so this must run after pack(). Example: a 1920x1080
			// screen and a 600x700 dialog give the position (660, 190).
			int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth())/2);
			int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight())/2);
			basicSettingsDialog.setLocation(x,y);

		}  // End "If the dialog doesn't exist, create it"

		// refreshBasicSettingsDialog returns a value >0 only if
		// all settings could be read from the VelnoTor
		if (refreshBasicSettingsDialog()>0)
		{
			// update all components here

			////////////////////////////////////////
			////                                ////
			////          Modulator panel       ////
			////                                ////
			////////////////////////////////////////

			// Symbol rate
			modSymbolRateTextfield.setText(modSymbolRate); 

			// Spectrum shaping filter bypass
			if (modSpectrumFilterBypass.matches("1"))
			{
				// Only an exact "1" checks the box; "0" or any other value clears it.
				modSpectrumFilterBypassCheckBox.setSelected(true);
			}
			else
			{
				modSpectrumFilterBypassCheckBox.setSelected(false);
			}

			// Spectrum inversion
			if (modSpectrumInversion.matches("1"))
			{
				modSpectrumInversionCheckBox.setSelected(true);
			}
			else
			{
				modSpectrumInversionCheckBox.setSelected(false);
			}

			// Modulator type
			if (modType.matches("000000")) modTypeComboBox.setSelectedIndex(0);
			else if (modType.matches("000001")) modTypeComboBox.setSelectedIndex(1);
			else if (modType.matches("000010")) modTypeComboBox.setSelectedIndex(2);
			else if (modType.matches("001000")) modTypeComboBox.setSelectedIndex(3);
			else if (modType.matches("001001")) modTypeComboBox.setSelectedIndex(4);
			else if (modType.matches("001010")) modTypeComboBox.setSelectedIndex(5);
			else if (modType.matches("001011")) modTypeComboBox.setSelectedIndex(6);
			else if (modType.matches("001100")) modTypeComboBox.setSelectedIndex(7);
			else if (modType.matches("010000")) modTypeComboBox.setSelectedIndex(8);
			else if (modType.matches("011000")) modTypeComboBox.setSelectedIndex(9);
			else if (modType.matches("100000")) modTypeComboBox.setSelectedIndex(10);
			else  modTypeComboBox.setSelectedIndex(0);

			// Modulator Test Mode
			if (modTestMode.matches("00")) modTestModeComboBox.setSelectedIndex(0);
			else if (modTestMode.matches("01")) modTestModeComboBox.setSelectedIndex(1);
			else if (modTestMode.matches("10")) modTestModeComboBox.setSelectedIndex(2);
			else  modTestModeComboBox.setSelectedIndex(0);

			// Periodic Sync  insertion
			if (modInsertSync.matches("1"))
			{
				modTxUniqueWordCheckBox.setSelected(true);
			}
			else
			{
				modTxUniqueWordCheckBox.setSelected(false);
			}

			// Modulator input format
			if (modInputFormat.matches("00")) modInputFormatComboBox.setSelectedIndex(0);
			else if (modInputFormat.matches("01")) modInputFormatComboBox.setSelectedIndex(1);
			else if (modInputFormat.matches("10")) modInputFormatComboBox.setSelectedIndex(2);
			else  modInputFormatComboBox.setSelectedIndex(0);

			// Modulator input selection
			if (modInputType.matches("00")) modInputTypeComboBox.setSelectedIndex(1);
			else if (modInputType.matches("01")) modInputTypeComboBox.setSelectedIndex(0);
			else if (modInputType.matches("11")) modInputTypeComboBox.setSelectedIndex(2);
			else modInputTypeComboBox.setSelectedIndex(1);

			// Signal gain
			modGainTextfield.setText(modSignalGain);

			// External Transmitter Signal gain
			modExTxGainTextfield.setText(modExTxSignalGain);

			// Center frequency						
			modCenterFrequencyTextfield.setText(modCenterFrequency); 

			// Modulator Output 
			// Only one option is available
			modOutputTypeComboBox.setSelectedIndex(0);

			// Shown even while the field is disabled, so switching to the bus interface input
			// displays the address last read from register 21.
			modInputBusAddressTextfield.setText(modInputBusAddress);

			// Symbol rate
			demodSymbolRateTextfield.setText(demodSymbolRate); 

			// Center frequency						
			demodCenterFrequencyTextfield.setText(demodCenterFrequency); 

			// Spectrum inversion
			if (demodSpectrumInversion.matches("1"))
			{
				demodSpectrumInversionCheckBox.setSelected(true);
			}
			else
			{
				demodSpectrumInversionCheckBox.setSelected(false);
			}

			// Demodulation type
			if (demodType.matches("000000")) demodTypeComboBox.setSelectedIndex(0);
			else if (demodType.matches("000001")) demodTypeComboBox.setSelectedIndex(1);
			else if (demodType.matches("000010")) demodTypeComboBox.setSelectedIndex(2);
			else if (demodType.matches("001000")) demodTypeComboBox.setSelectedIndex(3);
			else if (demodType.matches("001001")) demodTypeComboBox.setSelectedIndex(4);
			else if (demodType.matches("001010")) demodTypeComboBox.setSelectedIndex(5);
			else if (demodType.matches("001011")) demodTypeComboBox.setSelectedIndex(6);
			else if (demodType.matches("001100")) demodTypeComboBox.setSelectedIndex(7);
			else if (demodType.matches("010000")) demodTypeComboBox.setSelectedIndex(8);
			else if (demodType.matches("011000")) demodTypeComboBox.setSelectedIndex(9);
			else if (demodType.matches("100000")) demodTypeComboBox.setSelectedIndex(10);
			else demodTypeComboBox.setSelectedIndex(0);

			// Loop Gain 
			// Always shown as nominal
			carrierFreqLoopGainComboBox.setSelectedIndex(0);

			// AFC enable
			if( afcEnable.matches("00"))
				afcEnableComboBox.setSelectedIndex(0);
			else if( afcEnable.matches("01"))
				afcEnableComboBox.setSelectedIndex(1);
			else if (afcEnable.matches("10"))
				afcEnableComboBox.setSelectedIndex(2);
			else
				afcEnableComboBox.setSelectedIndex(0);

			// ForceReacq is always written as 1
			forceReacqCheckBox.setSelected(true);

			// Input selection
			if( demodInputType.matches("00"))
				demodInputTypeComboBox.setSelectedIndex(0);
			else if (demodInputType.matches("10"))
				demodInputTypeComboBox.setSelectedIndex(1);
			else
				demodInputTypeComboBox.setSelectedIndex(0);

			// Rx Gain						
			demodRxADCGainTextfield.setText(rxAGCGain); 

			// DC bias rmoval
			if( this.dcBiasRemoval.matches("1"))
			{
				dcBiasRemovalCheckBox.setSelected(true);
			}
			else
			{
				dcBiasRemovalCheckBox.setSelected(false);
			}

			// Unique word detection
			if( uniqueWordDetection.matches("1"))
			{
				uniqueWordDetectionCheckBox.setSelected(true);
			}
			else
			{
				uniqueWordDetectionCheckBox.setSelected(false);
			}

			// AGC response  time						
			demodAGCResponseTimeTextfield.setText(agcResponseTime); 

			// Output Selection
			if( this.demodOutputType.matches("001"))
				demodOutputTypeComboBox.setSelectedIndex(0);
			else if (demodOutputType.matches("100"))
				demodOutputTypeComboBox.setSelectedIndex(1);
			else
				demodOutputTypeComboBox.setSelectedIndex(0);

			// Demodulator Output format
			if( demodOutputFormat.matches("1"))
			{
				demodOutputFormatCheckBox.setSelected(true);
			}
			else
			{
				demodOutputFormatCheckBox.setSelected(false);
			}

			// Test points						
			if( testPoints.matches("00"))
				testPointsComboBox.setSelectedIndex(0);
			else if (testPoints.matches("01")) 
				testPointsComboBox.setSelectedIndex(1);

			// IP-address
			IPaddressField.setIPAddress(ipAddress);

			// Make the Basic settings dialog visible
			basicSettingsDialog.setVisible(true);

		}  // End "if refreshBasicSettingsDialog() > 0"
	}  // End basicSettingsDialog() method

	/**
	 * Takes care of closing the basic settings dialog if it exists.
	 */
	public void closeAndDisposeBasicSettingsDialog()
	{
		// Hiding is skipped when the dialog was never built. The reference is always cleared, so
		// the next basicSettingsDialog call constructs a new dialog.
		try
		{
			basicSettingsDialog.setVisible(false);
			basicSettingsDialog.dispose();
		}
		catch(NullPointerException e)
		{
		}
		basicSettingsDialog = null;
	}  // End closeAndDisposeBasicSettingsDilaog method

	/**
	 * To separate button thread, so that all buttons can call same thread
	 */
	private void settingsExecute(boolean okWasPressed)
	{
		// store settings in the VelnoTor
		if (storeSettingInVelnoTor() > 0)
		{
			// Ok hides the dialog only after every register write succeeded; Apply keeps it open
			// and puts focus on the first field. On failure the failing setter has already shown
			// its message and focused the offending field, so nothing more is done here.
			if (okWasPressed)
			{
				basicSettingsDialog.setVisible(false);
			}
			else
			{
				modSymbolRateTextfield.requestFocus();
			}
		}
		return;
	}

	/**
	 * Queries hardware for all settings and
	 * converts these to strings or booleans for the convenience
	 * of the basicSettingsDialog.
	 * Also forces a repaint of the basicsettings dialog.
	 * Returns 1 on success, 0 if it fails, thereby
	 * preventing attempted updates of the basicsettingsdialog.
	 */
	private int refreshBasicSettingsDialog()
	{

		// Retrieve the current settings
		getModSymbolRate();
		// Each reader only sets its fields, with "" marking a failed read. Whether everything
		// succeeded is judged afterwards in one check. All reads go to addressString, which
		// basicSettingsDialog recomputes from the selected tree node before every refresh, even
		// when the dialog is reused.
		getReg4();
		getReg5();
		getModSignalGain();
		getModExTxSignalGain();
		getModCenterFrequency();
		getReg20();
		getInputBusAddress();
		getDemodSymbolRate();
		getDemodCenterFrequency();
		getReg34();
		getReg35();
		getReg36();
		getReg37();
		getReg38();
		
		getIPAddress(addressString);

		// Fill in all data into VelnoTorDialog.
		// For this to be OK, all fields must have a valid
		// value
		if (!modSymbolRate.matches("")&&
				!modType.matches("")&&
				!modSpectrumInversion.matches("")&&
				!modSpectrumFilterBypass.matches("")&&
				!modTestMode.matches("")&&
				!modInsertSync.matches("")&&
				!modInputFormat.matches("")&&
				!modInputType.matches("")&&
				!modSignalGain.matches("")&&
				!modExTxSignalGain.matches("")&&
				!modCenterFrequency.matches("")&&
				!modOutputType.matches("")&&
				!modInputBusAddress.matches("")&&
				!demodSymbolRate.matches("")&&
				!demodCenterFrequency.matches("")&&
				!demodType.matches("")&&
				!demodSpectrumInversion.matches("")&&
				!loopGain.matches("")&&
				!afcEnable.matches("")&&
				!forceReacq.matches("")&&
				!demodInputType.matches("")&&
				!rxAGCGain.matches("")&&
				!dcBiasRemoval.matches("")&&
				!uniqueWordDetection.matches("")&&
				!agcResponseTime.matches("")&&
				!demodOutputType.matches("")&&
				!demodOutputFormat.matches("")&&
				!ipAddress.matches("")&&
				!testPoints.matches(""))

		{
			// Every field must be non-empty; String.matches("") is true only for the empty string.
			// When 0 is returned, basicSettingsDialog neither updates nor shows the dialog.
			basicSettingsDialog.repaint();
			return 1;
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Retrieves all values from VelnoTorDialog and stores them
	 * in the VelnoTor after the validity of the parameters
	 * have been checked.
	 */
	private int storeSettingInVelnoTor()
	{
		// Control variable. When this is an integer <=0 things aren't OK
		int status = -1;

		// store modulator baud rate
		status = setModSymbolRate();

		// Continue
		if (status > 0)
		{
			// Each step runs only while every earlier one returned > 0. The first failure stops
			// the chain, but registers already written by earlier steps keep their new values.
			// Write order is: modulator rate 00-03, 04, 05, gain 06-07, 08, frequency 16-19, 20,
			// optionally 21, demodulator rate 26-29, frequency 30-33, 34 through 38, then the IP
			// address.
			status = setReg4();
			if (status > 0)
			{
				status = setReg5();
				if (status > 0)
				{
					status = setModSignalGain();
					if (status > 0)
					{
						status = setModExTxSignalGain();
						if (status > 0)
						{
							status = setModCenterFrequency();
							if (status > 0)
							{
								status = setReg20();
								if (status > 0)
								{
									// Register 21 is written only when the bus-interface input
									// (index 2) is selected. Otherwise status keeps the value
									// returned by setReg20 and the chain goes on.
									if(modInputTypeComboBox.getSelectedIndex()==2)
									{
										status = setInputBusAddress();
									}
									if(status > 0)
									{
										status = setDemodSymbolRate();
										if (status > 0)
										{
											status = setDemodCenterFrequency();
											if (status > 0)
											{
												status = setReg34();
												if (status > 0)
												{
													status = setReg35();
													if (status > 0)
													{
														status = setReg36();
														if (status > 0)
														{
															status = setReg37();
															if (status > 0)
															{
																status = setReg38();
																if (status > 0)
																{
																	// The IP address is written last, so its commit
																	// register 43 is touched only after every other
																	// register write succeeded.
																	status = setIPAddress();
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
						}
					}
				}
			}
		}  // status >0

		// Pass the status back
		return status;
	}

	/**
	 * Queries the modulator symbol rate register
	 * and stores it as a string in modSymbolRate.
	 * If unsuccessful, modSymbolRate is set to ""
	 */
	private void getModSymbolRate()
	{

		// We'll need this to convert from 4 registers to 1 symbol rate value
		String registerHexValue;

		// Read the register.
		// Getting 2 hex digits back or an error string...

		// 03
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "03");
		String symbolRateReg;

		// Registers are read most significant first and concatenated, so the hex string is
		// big-endian. Example: "3F","FF","FF","FF" gives 0x3FFFFFFF, shown as 22499999.979. If the
		// string cannot be parsed, Long.parseLong throws and modSymbolRate becomes "" below.
		if (registerHexValue.length() != 0)
		{
			symbolRateReg = registerHexValue;
		}
		else
		{
			symbolRateReg = "";
		}

		// 02
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "02");
		if (registerHexValue.length() != 0 && symbolRateReg.length() != 0)
		{
			symbolRateReg += registerHexValue;
		}
		else
		{
			symbolRateReg = "";
		}

		// 01
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "01");
		if (registerHexValue.length() != 0 && symbolRateReg.length() != 0)
		{
			symbolRateReg += registerHexValue;
		}
		else
		{
			symbolRateReg = "";
		}

		// 00
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "00");
		if (registerHexValue.length() != 0 && symbolRateReg.length() != 0)
		{
			symbolRateReg += registerHexValue;
		}
		else
		{
			symbolRateReg = "";
		}

		// See if the value is valid anyway
		try
		{
			// Convert the hex string to a double
			double modSymbolRateDouble = getRealSymbolRate(Long.parseLong(symbolRateReg,16));

			// Put into the global variable
			modSymbolRate = df.format(modSymbolRateDouble);
		}
		catch(Exception e)
		{
			modSymbolRate = "";
		}
	}

	/**
	 * Converts regValue taken directly from hardware
	 * into a symbol rate.
	 */
	private double getRealSymbolRate(long regValueLong)
	{
		// Calculate perfect double value
		double retValue = regValueLong * (90000000/Math.pow(2,32)); // (Hz)

		// One register step is 90000000 / 2^32 ≈ 0.020955 symbols per second. Math.pow returns a
		// double, so the division is not truncated to an integer. Example: 0x40000000 gives
		// exactly 22500000.
		return retValue;
	}

	/**
	 * Stores the modulator symbol rate contained in
	 * modulatorSymbolRate textfield in the VelnoTor after passing
	 * some rudimentary checks. If the value is successfully stored, returns 1.
	 * On an error, returns 0.
	 */
	private int setModSymbolRate()
	{
		// Attempt to parse the textfield into a double.
		// Put it in a try-catch.
		try
		{
			// get the symbol rate double
			double modSymbolRateDouble = df.parse(modSymbolRateTextfield.getText()).doubleValue();

			// Check limits
			if((modSymbolRateDouble >= 0) && (modSymbolRateDouble <= 22500000))
			{
				// Clamp just under the 22500000 limit. 22500000 * 2^32 / 90000000 is exactly 2^30
				// = 0x40000000. 22499999.979 gives 1073741822.998, which rounds to 0x3FFFFFFF. The
				// textfield is then rewritten with what that register value really produces,
				// formatted by df as "22499999.979".
				if (modSymbolRateDouble > 2.2499999979E07)
				{
					modSymbolRateDouble = 2.2499999979E07;
				}
				// Convert to long
				long symbolRateReg = setRealSymbolRate(modSymbolRateDouble);

				// Update textfield
				modSymbolRateTextfield.setText(df.format(getRealSymbolRate(symbolRateReg)));

				// Convert regValue to hex string and zero pad
				String regValue = Long.toHexString(symbolRateReg);
				// The rate spans four one-byte registers: "00" takes the least significant byte
				// and "03" the most significant. getModSymbolRate reads them back in the order 03,
				// 02, 01, 00. Padding to 8 digits keeps the substring positions valid for small
				// values; e.g. 0 becomes "00000000", and 0x3FFFFFFF sends "FF" to 00, 01 and 02
				// and "3F" to 03.
				regValue = MiscUsefulMethods.zeroPadNumber(regValue,8);

				// Write the registers
				ComPortAndLAN.setRegister(addressString, "00", regValue.substring(6,8).toUpperCase());
				ComPortAndLAN.setRegister(addressString, "01", regValue.substring(4,6).toUpperCase());
				ComPortAndLAN.setRegister(addressString, "02", regValue.substring(2,4).toUpperCase());
				ComPortAndLAN.setRegister(addressString, "03", regValue.substring(0,2).toUpperCase());
				
				return 1;

			}  // End "if (modSymbolRateDouble >= 0) && (...)"
			else  // Out of range
			{
				// Show message saying out of range
				messageToBeDisplayedRaw = "Please select a modulator symbol rate between 0 and 22500000.";
				errorDialogTitle = "Symbol rate Error";
				JOptionPane.showMessageDialog(
						basicSettingsDialog,
						messageToBeDisplayedRaw,
						errorDialogTitle,
				JOptionPane.ERROR_MESSAGE);

				// Select the field for convenience
				modSymbolRateTextfield.requestFocus();

				// Escape
				return 0;
			}
		}  // End try
		catch(Exception e)
		{
			// Show a message saying we haven't understood
			// what number the user wanted
			messageToBeDisplayedRaw = "Please select a modulator symbol rate between 0 and 22500000.";
			errorDialogTitle = "Symbol rate  Error";
			JOptionPane.showMessageDialog(
					basicSettingsDialog,
					messageToBeDisplayedRaw,
					errorDialogTitle,
			JOptionPane.ERROR_MESSAGE);

			// Select the field for convenience
			modSymbolRateTextfield.requestFocus();

			// Escape
			return 0;
		}  // End "catch Exception"  
		
	}

	/**
	 * Converts the given symbol rate into values
	 * loadable into the COM1200's hardware baud
	 * rate registers.
	 */
	private long setRealSymbolRate(double symbolRateDouble)
	{
		// Calculate perfect double value
		double regDouble = symbolRateDouble * (Math.pow(2,32) / 90000000); // (Hz)

		// The closest we can get is given by...
		return Math.round(regDouble);
	}

	/**
	 * Register 04 layout, from bit 7: spectrum shaping filter bypass, spectrum inversion, then a
	 * 6-bit modulation code. The binary string is left-padded to 8 characters so the fixed
	 * substring positions line up. Example: 01000001 gives bypass 0, inversion 1 and code "000001"
	 * (QPSK, index 1).
	 */
	private void getReg4()
	{
		// String reg4 used to store the binary representation
		// of 4th register
		String reg4;

		// Get the string
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "04");

		// If the response isn't empty we have something that looks OK
		if (registerHexValue.length() != 0)
		{
			// Convert the registerValue to binary
			reg4 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);

			// Zero pad this
			reg4 = MiscUsefulMethods.zeroPadNumber(reg4, 8);

			// Derive the bypass filter mode
			modSpectrumFilterBypass = reg4.substring(0,1);

			// Derive the spectrum inversion mode
			modSpectrumInversion = reg4.substring(1,2);

			// Derive the modulation scheme
			modType = reg4.substring(2,8);

			return;  // Make sure we don't fall thru
		}
		else
		{
			// Set spectrum shaping filter, spectrum inversion
			// and modulation type to empty strings
			modSpectrumFilterBypass = ""; 
			modSpectrumInversion = "";
			modType = "";

			return;
		}
	}

	private int setReg4()
	{
		// Get strings according to combo box selections
		String tempModType = "";
		String tempSpectrumInversion = "";
		String tempSpectrumFilterBypass = "";

		// Modulation Type
		int modTypeIndex = modTypeComboBox.getSelectedIndex();
		// These codes must match the table used when displaying register 04 and the option list in
		// basicSettingsDialog. Example: QPSK with inversion and no bypass gives 01000001 = 0x41.
		if (modTypeIndex ==0 ) tempModType = "000000";
		else if (modTypeIndex ==1 ) tempModType = "000001";
		else if (modTypeIndex ==2 ) tempModType = "000010";
		else if (modTypeIndex ==3 ) tempModType = "001000";
		else if (modTypeIndex ==4 ) tempModType = "001001";
		else if (modTypeIndex ==5 ) tempModType = "001010";
		else if (modTypeIndex ==6 ) tempModType = "001011";
		else if (modTypeIndex ==7 ) tempModType = "001100";
		else if (modTypeIndex ==8 ) tempModType = "010000";
		else if (modTypeIndex ==9 ) tempModType = "011000";
		else if (modTypeIndex ==10 ) tempModType = "100000";

		// Spectrum Inversion
		if (modSpectrumInversionCheckBox.isSelected())
		{
			tempSpectrumInversion = "1";
		}
		else
		{
			tempSpectrumInversion = "0";
		}

		// Spectrum Shaping Filter
		if (modSpectrumFilterBypassCheckBox.isSelected())
		{
			tempSpectrumFilterBypass = "1";
		}
		else
		{
			tempSpectrumFilterBypass = "0";
		}

		try
		{
			// Create a String containing filter bypass, spectrumInversion and modulationScheme
			String regValue = tempSpectrumFilterBypass + tempSpectrumInversion + tempModType;

			// Convert regValue to hex string and zero pad
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue,2);

			// Save the settings
			ComPortAndLAN.setRegister(addressString, "04", regValue);
			return 1;

		}
		catch(Exception e)
		{
			return 0;
		}
	}

	private void getReg5()
	{
		// String reg5 used to store the binary representation
		// of 5th register
		String reg5;

		// Get the string
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "05");

		// If the response isn't empty we have something that looks OK
		if (registerHexValue.length() != 0)
		{
			// Convert the registerValue to binary
			reg5 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);

			// Zero pad this
			reg5 = MiscUsefulMethods.zeroPadNumber(reg5, 8);

			// Derive the modulator input type
			modInputType = reg5.substring(0,2);

			// Derive the modulator input format
			modInputFormat = reg5.substring(2,4);

			// Derive the synk insertion
			modInsertSync = reg5.substring(4,5);

			// Derive the modulator test mode
			modTestMode = reg5.substring(6,8);

			return;  // Make sure we don't fall thru
		}
		else
		{
			// Set modulator input type, sync insertion and test mode to
			// empty strings
			modInputType = ""; 
			modInsertSync = "";
			modTestMode = "";

			return;
		}
	}

	/**
	 * Register 05 layout, from bit 7: input type (2 bits), input format (2), periodic sync
	 * insertion (1), a bit written as 0 and skipped on read, test mode (2). A left-connector
	 * modulator input (index 1 or 2) together with "2*10 digital" demodulator input (index 0) is
	 * rejected before anything is written to 05. Input type codes do not follow combo order: index
	 * 0 LAN/TCP-IP is "01", index 1 left connector p2p is "00", index 2 bus interface is "11". The
	 * display maps them back and treats an unknown code as index 1.
	 */
	private int setReg5()
	{
		// Get strings according to combo box selections
		String tempTestMode = "";
		String tempUniqueWord = "";
		String tempInputType = "";
		String tempInputFormat = "";

		// Check if both demodulator and modulator inputs are set to left connector.
		// If so, it's an error condition

		// Snag the index of the modulator input selection
		int modInputTypeIndex = modInputTypeComboBox.getSelectedIndex();

		// Snag the index of the demodulator input selection
		int demodInputTypeIndex = demodInputTypeComboBox.getSelectedIndex();

		// If modInputSelection is on the left connector and demodInputSelection is selected
		// for 2*10 digital, the user has done a bad thing
		if ((modInputTypeIndex>0) && (demodInputTypeIndex ==0))
		{
			// Tell the user he hasn't done the right thing
			// Create a simple dialog to tell the user what to do
			messageToBeDisplayedRaw = 
				"Please select different input sources for Modulator and Demodulator.";
			errorDialogTitle = "Input connector conflict";
			JOptionPane.showMessageDialog(
					basicSettingsDialog,
					messageToBeDisplayedRaw,
					errorDialogTitle,
			JOptionPane.ERROR_MESSAGE);

			// Give the box focus
			modInputTypeComboBox.requestFocus();

			// Escape
			return 0;
		}
		else  // OK
		{
			// Modulation Input Type
			if (modInputTypeIndex == 1) tempInputType = "00";
			else if (modInputTypeIndex == 0) tempInputType = "01";
			else tempInputType = "11";

			// Modulator Test Mode
			int modTestModeIndex = modTestModeComboBox.getSelectedIndex();
			if (modTestModeIndex ==0 ) tempTestMode = "00";
			else if (modTestModeIndex ==1 ) tempTestMode = "01";
			else if (modTestModeIndex ==2 ) tempTestMode = "10";

			// Periodic Sync Insertion
			if (modTxUniqueWordCheckBox.isSelected())
			{
				tempUniqueWord = "1";
			}
			else
			{
				tempUniqueWord = "0";
			}

			// Modulator Input Format
			int modInputFormatIndex = modInputFormatComboBox.getSelectedIndex();
			if (modInputFormatIndex ==0 ) tempInputFormat = "00";
			else if (modInputFormatIndex ==1 ) tempInputFormat = "01";
			else if (modInputFormatIndex ==2 ) tempInputFormat = "10";

			// Example: LAN/TCP-IP input, 8-bit parallel, sync insertion on, pseudo-random test
			// gives "01"+"10"+"1"+"0"+"01" = 01101001 = 0x69.
			try
			{
				// Create a String containing 5th register
				String regValue = tempInputType+ tempInputFormat+ tempUniqueWord+ "0"+ tempTestMode;

				// Convert regValue to hex string and zero pad
				regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
				regValue = MiscUsefulMethods.zeroPadNumber(regValue,2);

				// Save the settings
				ComPortAndLAN.setRegister(addressString, "05", regValue);
				return 1;
			}
			catch(Exception e)
			{
				return 0;
			}
		}
	}

	/**
	 * Queries the modulator signal gain register
	 * and stores it as a string in modSignalGain.
	 * If unsuccessful, modSignalGain is set to ""
	 */
	private void getModSignalGain()
	{

		// We'll need this to convert from 2 registers to 1 value
		String registerHexValue;

		// Read the register.
		// Getting 2 hex digits back or an error string...

		// 07
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "07");
		if (registerHexValue.length() != 0)
		{
			modSignalGain = registerHexValue;
		}
		else
		{
			modSignalGain = "";
		}

		// 06
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "06");
		if (registerHexValue.length() != 0 && modSignalGain.length() != 0)
		{
			try
			{
				// Register 07 is read first, so the concatenation is high byte then low byte.
				// Example: "03" + "E8" gives 0x03E8, shown as "1000".
				modSignalGain += registerHexValue;

				// Convert the hex string to an integer
				modSignalGain = (Integer.parseInt(modSignalGain,16))+"";

				// OK if we get this far.
			}
			catch(Exception e)
			{
				modSignalGain = "";
			}
		}  // End "if (registerHexValue.length() != 0)"
		else
		{
			modSignalGain = "";
		}
	}

	/**
	 * Accepts a whole number 0..65535 and writes it across registers 06 and 07; returns 0 after
	 * showing a message otherwise.
	 */
	private int setModSignalGain()
	{
		// Fetch the entered value which comes
		// as a string
		try
		{
			// Integer.parseInt accepts only a whole decimal number. An empty field, a decimal
			// point or other text ends in the catch below.
			int gain  = Integer.parseInt(modGainTextfield.getText());

			// Check limits
			if ((gain >= 0) && (gain <= 65535))
			{
				// Convert to  hex string and zero pad the result to 16 bits
				String tempSignalGain = Integer.toHexString(gain);
				// The 16-bit gain is split with the low byte to register 06 and the high byte to
				// register 07. Example: 1000 gives "3E8", padded to "03E8", so 06 = "E8" and 07 =
				// "03".
				tempSignalGain = MiscUsefulMethods.zeroPadNumber(tempSignalGain.toUpperCase(),4);

				// Write the registers
				ComPortAndLAN.setRegister(addressString, "06", tempSignalGain.substring(2,4).toUpperCase());
				ComPortAndLAN.setRegister(addressString, "07", tempSignalGain.substring(0,2).toUpperCase());
				return 1;
			}  // "End if (gain >= 0) && (gain <= 65535)" which is OK
			else  // Out of range
			{
				// Show message saying out of range
				messageToBeDisplayedRaw = "Please select a modulator signal gain between 0 and 65535.";
				errorDialogTitle = "Signal gain Error";
				JOptionPane.showMessageDialog(
						basicSettingsDialog,
						messageToBeDisplayedRaw,
						errorDialogTitle,
				JOptionPane.ERROR_MESSAGE);

				// Select the textfield for convenience
				modGainTextfield.requestFocus();

				// Return 0 for failure
				return 0;
			}
		}  // End "try"
		catch(Exception e)
		{
			// Show a message saying we haven't understood
			// what number the user wanted
			messageToBeDisplayedRaw = "Please select a valid modulator signal gain value.";
			errorDialogTitle = "Signal gain Error";
			JOptionPane.showMessageDialog(
					basicSettingsDialog,
					messageToBeDisplayedRaw,
					errorDialogTitle,
			JOptionPane.ERROR_MESSAGE);

			// Select the textfield for convenience
			modGainTextfield.requestFocus();

			// Return 0 for failure
			return 0;
		}  // End "catch-clause"
	}

	/**
	 * Queries the modulator external transmitter signal gain register
	 * and stores it as a string in modExTxSignalGain.
	 * If unsuccessful, modExTxSignalGain is set to ""
	 */
	private void getModExTxSignalGain()
	{

		// Holds the value read from the register
		String registerHexValue;

		// Read the register.
		// Getting 2 hex digits back or an error string...

		// 08
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "08");
		if (registerHexValue.length() != 0)
		{
			try
			{
				// A single 8-bit register shown as a decimal number, e.g. "FF" becomes "255".
				modExTxSignalGain = (Integer.parseInt(registerHexValue,16))+"";

			}
			catch(Exception e)
			{
				modExTxSignalGain = "";
			}
		}  // End "if (registerHexValue.length() != 0)"
		else
		{
			modExTxSignalGain = "";
		}
	}

	/**
	 * Accepts a whole number 0..255 for register 08; returns 0 after showing a message otherwise.
	 */
	private int setModExTxSignalGain()
	{
		// Fetch the entered value which comes
		// as a string
		try
		{
			int exTxgain  = Integer.parseInt(modExTxGainTextfield.getText());

			// Check limits
			if ((exTxgain >= 0) && (exTxgain <= 255))
			{
				// Convert to  hex string and zero pad the result to 8 bits
				String tempSignalGain = Integer.toHexString(exTxgain);
				// 0..255 always fits in two hex digits; padding turns e.g. 9 into "09".
				tempSignalGain = MiscUsefulMethods.zeroPadNumber(tempSignalGain.toUpperCase(),2);

				// Write the register
				ComPortAndLAN.setRegister(addressString, "08", tempSignalGain.substring(0,2).toUpperCase());
				return 1;
			}  // "End if (exTxgain >= 0) && (exTxgain <= 255)" which is OK

			else  // Out of range
			{
				// Show message saying out of range
				messageToBeDisplayedRaw = "Please select a modulator external transmitter signal gain between 0 and 255.";
				errorDialogTitle = "External transmitter signal gain Error";
				JOptionPane.showMessageDialog(
						basicSettingsDialog,
						messageToBeDisplayedRaw,
						errorDialogTitle,
				JOptionPane.ERROR_MESSAGE);

				// Select the textfield for convenience
				modExTxGainTextfield.requestFocus();

				// Return 0 for failure
				return 0;
			}
		}  // End "try"
		catch(Exception e)
		{
			// Show a message saying we haven't understood
			// what number the user wanted
			messageToBeDisplayedRaw = "Please select a valid modulator external transmitter signal gain value.";
			errorDialogTitle = "Sxternal transmitter signal gain Error";
			JOptionPane.showMessageDialog(
					basicSettingsDialog,
					messageToBeDisplayedRaw,
					errorDialogTitle,
			JOptionPane.ERROR_MESSAGE);

			// Select the textfield for convenience
			modExTxGainTextfield.requestFocus();

			// Return 0 for failure
			return 0;
		}  // End "catch-clause"
		
	}

	private void getModCenterFrequency()
	{
		// Need this to get values back from queryRegister
		String registerHexValue;

		// Get 4 registers, each with 2 hex digits back
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "19");
		if (registerHexValue.length() != 0)
		{
			modCenterFrequency = registerHexValue;
		}
		else
		{
			modCenterFrequency = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "18");
		if (registerHexValue.length() != 0 && modCenterFrequency.length() != 0)
		{
			modCenterFrequency += registerHexValue;
		}
		else
		{
			modCenterFrequency = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "17");
		if (registerHexValue.length() != 0 && modCenterFrequency.length() != 0)
		{
			modCenterFrequency += registerHexValue;
		}
		else
		{
			modCenterFrequency = "";
		}

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "16");
		if (registerHexValue.length() != 0 && modCenterFrequency.length() != 0)
		{
			modCenterFrequency += registerHexValue;
			// The four bytes are read most significant first (19, 18, 17, 16), forming a 32-bit
			// two's-complement value. They are copied into the low half of an 8-byte big-endian
			// buffer. The high half is filled with 0xFF when the top bit is set and with 0x00
			// otherwise, so the long keeps the sign. Example: "FD27D27D" becomes FFFFFFFFFD27D27D
			// = -47721859, shown as -1000000.003 Hz.
			try
			{

				// an array to hold the accurate data
				byte[] centerFrequencyBytes = new byte[modCenterFrequency.length()/2];

				// Convert the hex string to the byte array
				// and put in an array
				for(int i = 0; i < centerFrequencyBytes.length; i++)
				{
					// Integer.parseInt yields 0..255 for two hex digits. The (byte) cast keeps the
					// bit pattern, so 0xFD is stored as -3, and the sign test below reads bit 7 of
					// the first byte.
					centerFrequencyBytes[i]=
						(byte)Integer.parseInt(modCenterFrequency.substring(2*i,2*i+2),16);
				}

				// a byte array to keep the sign in when converting
				byte[] newCenterFrequencyBytes=new byte[8];

				// See which way to update the long value
				if((centerFrequencyBytes[0]&0x80)==0x80)
				{
					// populate the start bytes with -1 to keep the sign
					newCenterFrequencyBytes[0]=-1;
					newCenterFrequencyBytes[1]=-1;
					newCenterFrequencyBytes[2]=-1;
					newCenterFrequencyBytes[3]=-1;

					// copy the received data into the newCenterFrequencyBytes array
					// and only overwrite from position 4 to the end
					System.arraycopy(centerFrequencyBytes,0,newCenterFrequencyBytes,4,centerFrequencyBytes.length);
				}
				else
				{// populate the start bytes with 0 to keep the sign
					newCenterFrequencyBytes[0]=0;
					newCenterFrequencyBytes[1]=0;
					newCenterFrequencyBytes[2]=0;
					newCenterFrequencyBytes[3]=0;

					// copy the received data into the newCenterFrequencyBytes array
					// and only overwrite from position 4 to the end
					System.arraycopy(centerFrequencyBytes,0,newCenterFrequencyBytes,4,centerFrequencyBytes.length);

				}
				// Convert the double bytes to a long
				long centerFrequencyLong = ByteArray2Long(newCenterFrequencyBytes);
				// Read the received data back into string form
				modCenterFrequency = df.format(getRealFrequency(centerFrequencyLong));
			}
			catch(Exception e)
			{
				modCenterFrequency = "";
			}
		}  // Explicit check of response length OK
		else 
		{
			modCenterFrequency = "";
		}
	}

	/** Converts a byte array into a long value
	 */
	private long ByteArray2Long (byte[] byteArray)
	{
		// ByteBuffer.wrap uses big-endian order by default, so byteArray[0] becomes the most
		// significant byte of the long. Fewer than 8 bytes make getLong throw
		// BufferUnderflowException.
		ByteBuffer bBuffer = ByteBuffer.wrap(byteArray);
		return bBuffer.getLong();
	}

	/** Converts regValue to a frequency in Hertz
	 */
	private double getRealFrequency(long regValue)
	{
		// Convert the received 64 bit (signed) register value
		// to a frequency in Hertz. The sample rate here is 90e6Hz.
		double freqDouble = regValue * (90000000/Math.pow(2,32)); // (Hz)

		// Same scale as the symbol rate, about 0.020955 Hz per step, applied to a signed value.
		// Example: 0x7FFFFFFF gives 44999999.979 Hz; -47721859 gives -1000000.003 Hz.
		return freqDouble;
	}

	/** Converts hertz to a register value and applies it to COM1200's registers,
	 *  if it can be done
	 */
	private int setModCenterFrequency()
	{
		// Fetch the entered value which comes
		// as a string
		String freqString = modCenterFrequencyTextfield.getText();

		// Get rid of any plus sign
		if (freqString.startsWith("+")) freqString = freqString.substring(1,freqString.length());

		// Interpret the string into a double (approximately!)
		double frequency = 0;

		// Snag a response in case the user wants to continue after
		// seeing a warning
		int optionDialogResponse;
		// Let's see if we got a number

		try
		{
			// Range rules, in order. Outside ±10 MHz the user is asked to confirm, and answering
			// No (response 1) aborts with 0. Outside ±45 MHz the value is always rejected. Above
			// 44999999.979 it is clamped further down. Worked numbers: 45000000 * 2^32 / 90000000
			// = 2^31, which does not fit a signed 32-bit register. 44999999.979 rounds to
			// 2147483647 (0x7FFFFFFF). -45000000 gives -2^31 (0x80000000), so the negative end
			// needs no clamp. The plus sign is stripped above because this DecimalFormat pattern
			// has an empty positive prefix. Text that does not start with a number makes parse
			// throw and lands in the catch below.
			frequency = df.parse(freqString).doubleValue();

			// Recommend a range
			if ((frequency < -10000000) || (frequency > 10000000))
			{
				// Tell the user he hasn't done the right thing
				// Create a simple dialog to tell the user what to do
				messageToBeDisplayedRaw = "Recommended modulator output center frequency is +/- 10MHz. Would you still like to continue?";
				errorDialogTitle = "Modulator output center frequency warning";
				optionDialogResponse = JOptionPane.showConfirmDialog(
						basicSettingsDialog,
						messageToBeDisplayedRaw,
						errorDialogTitle,
				JOptionPane.YES_NO_OPTION);

				// See if the user wants to continue
				if (optionDialogResponse == JOptionPane.NO_OPTION)
				{
					// Give the field focus
					modCenterFrequencyTextfield.grabFocus();

					// When the dialog closes the text should be selected
					modCenterFrequencyTextfield.selectAll();

					// Exit
					return 0;
				}
			}

			// Max out at 45MHz
			if ((frequency < (-45000000)) || (frequency > (45000000)))
			{
				// Tell the user he has not done the right thing
				// Create a simple dialog to tell the user what to do
				messageToBeDisplayedRaw = "Suggested frequency is between -45MHz - +45MHz.";
				errorDialogTitle = "Frequency selection out of range";
				JOptionPane.showMessageDialog(
						basicSettingsDialog,
						messageToBeDisplayedRaw,
						errorDialogTitle,
				JOptionPane.ERROR_MESSAGE);

				// Give the field focus
				modCenterFrequencyTextfield.grabFocus();

				// When the dialog closes the text should be selected
				modCenterFrequencyTextfield.selectAll();

				// Exit
				return 0;


			}  // End "Max out at 45MHz"

		}  // End "try"

		catch(Exception e)
		{
			// Tell the user he has not done the right thing
			// Create a simple dialog to tell the user what to do
			messageToBeDisplayedRaw = "Suggested frequency is between -45MHz - +45MHz.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(
					basicSettingsDialog,
					messageToBeDisplayedRaw,
					errorDialogTitle,
			JOptionPane.ERROR_MESSAGE);

			// Give the field focus
			modCenterFrequencyTextfield.grabFocus();

			// When the dialog closes the text should be selected
			modCenterFrequencyTextfield.selectAll();

			// Exit
			return 0;
		}  // End "catch clause"

		// Force the frequency to max out just below 45MHz
		if (frequency > 4.4999999979E07) frequency = 4.4999999979E07;

		// Convert frequency to long
		long regValueLong = setRealFrequency(frequency);

		// Update the textfield
		modCenterFrequencyTextfield.setText(df.format(getRealFrequency(regValueLong)));

		// Convert the long to a hex string
		String regValueHex = Long.toHexString(regValueLong);

		// The number often ends up being 16 digits, so we need to choose
		// the last 8 (least significant).
		if (regValueHex.length() > 8)
			regValueHex = regValueHex.substring(regValueHex.length()-8,regValueHex.length());  
		else
			regValueHex = MiscUsefulMethods.zeroPadNumber(regValueHex,8);

		// Write the registers
		ComPortAndLAN.setRegister(addressString, "16", regValueHex.substring(6,8).toUpperCase());
		ComPortAndLAN.setRegister(addressString, "17", regValueHex.substring(4,6).toUpperCase());
		ComPortAndLAN.setRegister(addressString, "18", regValueHex.substring(2,4).toUpperCase());
		ComPortAndLAN.setRegister(addressString, "19", regValueHex.substring(0,2).toUpperCase());
		return 1;

	}

	/**
	 * Converts frequency into a register value loadable into
	 * COM1200's center frequency registers.
	 */
	private long setRealFrequency(double freqValue)
	{
		// Calculate perfect double value
		double regDouble = freqValue * Math.pow(2,32) / 90000000; // (Hz)

		// The closest we can get is given by...
		return Math.round(regDouble);
	}

	/**
	 * Only bits 2..0 of register 20 are kept. The display ignores them and always selects the
	 * single output option.
	 */
	private void getReg20()
	{
		// String reg used to store the binary representation
		// of register 20
		String reg;

		// Get the string
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "20");

		// If the response isn't empty we have something that looks OK
		if (registerHexValue.length() != 0)
		{
			// Convert the registerValue to binary
			reg = MiscUsefulMethods.convHexStringToBinString(registerHexValue);

			// Zero pad this
			reg = MiscUsefulMethods.zeroPadNumber(reg, 8);

			// Derive the modulator output type
			modOutputType = reg.substring(5,8);

			return;  // Make sure we don't fall thru
		}
		else
		{
			// Set these to empty strings
			modOutputType= ""; 

			return;
		}
	}

	private int setReg20()
	{
		// Get strings according to combo box selections
		String tempOutputSelection = "";

		// With one output choice, the whole register is always written as 0x00.
		tempOutputSelection = "000";  // Only one option is available
		
		try
		{
			// Create a String containing 20th register
			String regValue = "00000" + tempOutputSelection;

			// Convert regValue to hex string and zero pad
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue,2);

			// Save the settings
			ComPortAndLAN.setRegister(addressString, "20", regValue);
			return 1;

		}
		catch(Exception e)
		{
			return 0;
		}
	}

	/**
	 * Queries the input bus address register
	 * and stores it as a string in modInputBusAddress.
	 * If unsuccessful, modInputBusAddress is set to ""
	 */
	private void getInputBusAddress()
	{

		String registerHexValue;

		// Read the register.
		// Getting 2 hex digits back or an error string...

		// 21
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "21");
		if (registerHexValue.length() != 0)
		{
			try
			{
				// Only the second hex digit of register 21 (its low four bits) is shown, matching
				// the 0..15 range accepted when writing. Example: "0C" is shown as "12".
				modInputBusAddress = (Integer.parseInt(registerHexValue.substring(1,2),16))+"";
			}
			catch(Exception e)
			{
				modInputBusAddress  = "";
			}
		}
		else
		{
			modInputBusAddress  = "";
		}
	}

	/**
	 * Accepts a whole decimal number 0..15 for register 21; returns 0 after showing a message
	 * otherwise.
	 */
	private int setInputBusAddress()
	{
		// Fetch the entered value which comes
		// as a string
		try
		{
			int inputBusAddressInt  = Integer.parseInt(modInputBusAddressTextfield.getText());

			// Check limits
			if ((inputBusAddressInt >= 0) && (inputBusAddressInt <= 15))
			{
				// Convert to  hex string and zero pad the result to 2 digits
				String regValue = Integer.toHexString(inputBusAddressInt);
				// 0..15 is a single hex digit, padded to two and uppercased on write. Example: 12
				// becomes "c", then "0c", sent as "0C".
				regValue = MiscUsefulMethods.zeroPadNumber(regValue,2);

				// Write the register
				ComPortAndLAN.setRegister(addressString, "21", regValue.toUpperCase());
				return 1;
			}  // "End if ((inputBusAddressInt >= 0) && (inputBusAddressInt <= 15))" which is OK
			else  // Out of range
			{
				// Show message saying out of range
				messageToBeDisplayedRaw = "Please select modulator input bus address between 0 and 15";
				errorDialogTitle = "Modulator input bus address Error";
				JOptionPane.showMessageDialog(
						basicSettingsDialog,
						messageToBeDisplayedRaw,
						errorDialogTitle,
				JOptionPane.ERROR_MESSAGE);

				// Select the textfield for convenience
				modInputBusAddressTextfield.requestFocus();
				modInputBusAddressTextfield.selectAll();

				// Return 0 for failure
				return 0;
			}
		}  // End "try"
		catch(Exception e)
		{
			// Show a message saying we haven't understood
			// what number the user wanted
			messageToBeDisplayedRaw = "Please enter a decimal number for modulator input bus address.";
			errorDialogTitle = "Modulator input bus address Error";
			JOptionPane.showMessageDialog(
					basicSettingsDialog,
					messageToBeDisplayedRaw,
					errorDialogTitle,
			JOptionPane.ERROR_MESSAGE);

			// Select the textfield for convenience
			modInputBusAddressTextfield.requestFocus();
			modInputBusAddressTextfield.selectAll();

			// Return 0 for failure
			return 0;
		}  // End "catch-clause"
	}

	/**
	 * Queries the demodulator symbol rate register
	 * and stores it as a string in demodSymbolRate.
	 * If unsuccessful, demodSymbolRate is set to ""
	 */
	private void getDemodSymbolRate()
	{

		// We'll need this to convert from 4 registers to 1 symbol rate value
		String registerHexValue;

		// Read the register.
		// Getting 2 hex digits back or an error string...

		// 29
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "29");
		String symbolRateReg;

		// Same big-endian concatenation as the modulator rate, reading registers 29 down to 26.
		if (registerHexValue.length() != 0)
		{
			symbolRateReg = registerHexValue;
		}
		else
		{
			symbolRateReg = "";
		}

		// 28
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "28");
		if (registerHexValue.length() != 0 && symbolRateReg.length() != 0)
		{
			symbolRateReg += registerHexValue;
		}
		else
		{
			symbolRateReg = "";
		}

		// 27
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "27");
		if (registerHexValue.length() != 0 && symbolRateReg.length() != 0)
		{
			symbolRateReg += registerHexValue;
		}
		else
		{
			symbolRateReg = "";
		}

		// 26
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "26");
		if (registerHexValue.length() != 0 && symbolRateReg.length() != 0)
		{
			symbolRateReg += registerHexValue;
		}
		else
		{
			symbolRateReg = "";
		}

		// See if the value is valid anyway
		try
		{
			// Convert the hex string to a double
			double demodSymbolRateDouble = getRealSymbolRate(Long.parseLong(symbolRateReg,16));

			// Put into the global variable
			demodSymbolRate = df.format(demodSymbolRateDouble);
		}
		catch(Exception e)
		{
			demodSymbolRate = "";
		}
	}

	private int setDemodSymbolRate()
	{
		// Attempt to parse the textfield into a double.
		// Put it in a try-catch.
		try
		{
			// get the symbol rate double
			double demodSymbolRateDouble = df.parse(demodSymbolRateTextfield.getText()).doubleValue();

			// Check limits
			if ((demodSymbolRateDouble >= 0) && (demodSymbolRateDouble <= 22500000)) 
			{
				// Same clamp as the modulator rate, so the largest register value written is
				// 0x3FFFFFFF.
				if (demodSymbolRateDouble > 2.2499999979E07)
				{
					demodSymbolRateDouble = 2.2499999979E07;
				}
				// Convert to long
				long symbolRateReg = setRealSymbolRate(demodSymbolRateDouble);

				// Update textfield
				demodSymbolRateTextfield.setText(df.format(getRealSymbolRate(symbolRateReg)));

				// Convert regValue to hex string and zero pad
				String regValue = Long.toHexString(symbolRateReg);
				// Register 26 takes the least significant byte and register 29 the most
				// significant, the reverse of the read order in getDemodSymbolRate.
				regValue = MiscUsefulMethods.zeroPadNumber(regValue,8);

				// Write the registers
				ComPortAndLAN.setRegister(addressString, "26", regValue.substring(6,8).toUpperCase());
				ComPortAndLAN.setRegister(addressString, "27", regValue.substring(4,6).toUpperCase());
				ComPortAndLAN.setRegister(addressString, "28", regValue.substring(2,4).toUpperCase());
				ComPortAndLAN.setRegister(addressString, "29", regValue.substring(0,2).toUpperCase());
				return 1;

			}  // End "if (demodSymbolRateDouble >= 0) && (...)"
			else  // Out of range
			{
				// Show message saying out of range
				messageToBeDisplayedRaw = "Please select a demodulator symbol rate between 0 and 22500000.";
				errorDialogTitle = "Symbol rate Error";
				JOptionPane.showMessageDialog(
						basicSettingsDialog,
						messageToBeDisplayedRaw,
						errorDialogTitle,
				JOptionPane.ERROR_MESSAGE);

				// Select the field for convenience
				demodSymbolRateTextfield.requestFocus();

				// Escape
				return 0;
			}
		}  // End try
		catch(Exception e)
		{
			// Show a message saying we haven't understood
			// what number the user wanted
			messageToBeDisplayedRaw = "Please select a demodulator symbol rate between 0 and 22500000.";
			errorDialogTitle = "Symbol rate  Error";
			JOptionPane.showMessageDialog(
					basicSettingsDialog,
					messageToBeDisplayedRaw,
					errorDialogTitle,
			JOptionPane.ERROR_MESSAGE);

			// Select the field for convenience
			demodSymbolRateTextfield.requestFocus();

			// Escape
			return 0;
		}  // End "catch Exception"
		
	}

	private void getDemodCenterFrequency()
	{
		// Need this to get values back from queryRegister
		String registerHexValue;

		// Get 4 registers, each with 2 hex digits back

		// 33
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "33");
		if (registerHexValue.length() != 0)
		{
			demodCenterFrequency = registerHexValue;
		}
		else
		{
			demodCenterFrequency = "";
		}

		// 32
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "32");
		if (registerHexValue.length() != 0 && demodCenterFrequency.length() != 0)
		{
			demodCenterFrequency += registerHexValue;
		}
		else
		{
			demodCenterFrequency = "";
		}

		// 31
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "31");
		if (registerHexValue.length() != 0 && demodCenterFrequency.length() != 0)
		{
			demodCenterFrequency += registerHexValue;
		}
		else
		{
			demodCenterFrequency = "";
		}

		// 30
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "30");
		if (registerHexValue.length() != 0 && demodCenterFrequency.length() != 0)
		{
			demodCenterFrequency += registerHexValue;
			// Same sign-extension scheme as getModCenterFrequency, with registers 33 (most
			// significant) down to 30.
			try
			{

				// an array to hold the accurate data
				byte[] centerFrequencyBytes = new byte[demodCenterFrequency.length()/2];

				// Convert the hex string to the byte array
				// and put in an array
				for(int i = 0; i < centerFrequencyBytes.length; i++)
				{
					centerFrequencyBytes[i]=
						(byte)Integer.parseInt(demodCenterFrequency.substring(2*i,2*i+2),16);
				}

				// a byte array to keep the sign in when converting
				byte[] newCenterFrequencyBytes=new byte[8];

				// See which way to update the long value
				if((centerFrequencyBytes[0]&0x80)==0x80)
				{
					// populate the start bytes with -1 to keep the sign
					newCenterFrequencyBytes[0]=-1;
					newCenterFrequencyBytes[1]=-1;
					newCenterFrequencyBytes[2]=-1;
					newCenterFrequencyBytes[3]=-1;

					// copy the received data into the newCenterFrequencyBytes array
					// and only overwrite from position 4 to the end
					System.arraycopy(centerFrequencyBytes,0,newCenterFrequencyBytes,4,centerFrequencyBytes.length);
				}
				else
				{// populate the start bytes with 0 to keep the sign
					newCenterFrequencyBytes[0]=0;
					newCenterFrequencyBytes[1]=0;
					newCenterFrequencyBytes[2]=0;
					newCenterFrequencyBytes[3]=0;

					// copy the received data into the newCenterFrequencyBytes array
					// and only overwrite from position 4 to the end
					System.arraycopy(centerFrequencyBytes,0,newCenterFrequencyBytes,4,centerFrequencyBytes.length);

				}
				// Convert the double bytes to a long
				long centerFrequencyLong = ByteArray2Long(newCenterFrequencyBytes);
				// Read the received data back into string form
				demodCenterFrequency = df.format(getRealFrequency(centerFrequencyLong));
			}
			catch(Exception e)
			{
				demodCenterFrequency = "";
			}
		}  // Explicit check of response length OK
		else 
		{
			demodCenterFrequency = "";
		}
	}

	private int setDemodCenterFrequency()
	{
		// Fetch the entered value which comes
		// as a string
		String freqString = demodCenterFrequencyTextfield.getText();

		// Get rid of any plus sign
		if (freqString.startsWith("+")) freqString = freqString.substring(1,freqString.length());

		// Interpret the string into a double (approximately!)
		double frequency = 0;

		// Snag a response in case the user wants to continue after
		// seeing a warning
		int optionDialogResponse;
		// Let's see if we got a number

		try
		{
			// Same range rules and clamp as the modulator frequency. The result is written to
			// registers 30 (least significant byte) through 33 (most significant). A negative
			// register value produces 16 hex digits from Long.toHexString, and only the last 8 are
			// kept. Example: -1000000 Hz gives -47721859, hex "fffffffffd27d27d", written as
			// "FD27D27D".
			frequency = df.parse(freqString).doubleValue();

			// Recommend a range
			if ((frequency < (-10000000)) || (frequency > (10000000)))
			{
				// Tell the user he hasn't done the right thing
				// Create a simple dialog to tell the user what to do
				messageToBeDisplayedRaw = "Recommended demodulator output center frequency is +/- 10MHz. Would you still like to continue?";
				errorDialogTitle = "Demodulator output center frequency warning";
				optionDialogResponse = JOptionPane.showConfirmDialog(
						basicSettingsDialog,
						messageToBeDisplayedRaw,
						errorDialogTitle,
				JOptionPane.YES_NO_OPTION);

				// See if the user wants to continue
				if (optionDialogResponse == JOptionPane.NO_OPTION)
				{
					// Give the field focus
					demodCenterFrequencyTextfield.grabFocus();

					// When the dialog closes the text should be selected
					demodCenterFrequencyTextfield.selectAll();

					// Exit
					return 0;
				}
			}

			// Max out at 45MHz
			if ((frequency < (-45000000)) || (frequency > (45000000)))
			{
				// Tell the user he has not done the right thing
				// Create a simple dialog to tell the user what to do
				messageToBeDisplayedRaw = "Suggested frequency is between -45MHz - +45MHz.";
				errorDialogTitle = "Demodulator frequency selection out of range";
				JOptionPane.showMessageDialog(
						basicSettingsDialog,
						messageToBeDisplayedRaw,
						errorDialogTitle,
				JOptionPane.ERROR_MESSAGE);

				// Give the field focus
				demodCenterFrequencyTextfield.grabFocus();

				// When the dialog closes the text should be selected
				demodCenterFrequencyTextfield.selectAll();

				// Exit
				return 0;


			}  // End "Max out at 45MHz"

		}  // End "try"

		catch(Exception e)
		{
			// Tell the user he has not done the right thing
			// Create a simple dialog to tell the user what to do
			messageToBeDisplayedRaw = "Suggested frequency is between -45MHz - +45MHz.";
			errorDialogTitle = "Demodulator frequency number format exception";
			JOptionPane.showMessageDialog(
					basicSettingsDialog,
					messageToBeDisplayedRaw,
					errorDialogTitle,
			JOptionPane.ERROR_MESSAGE);

			// Give the field focus
			demodCenterFrequencyTextfield.grabFocus();

			// When the dialog closes the text should be selected
			demodCenterFrequencyTextfield.selectAll();

			// Exit
			return 0;
		}  // End "catch clause"

		// Force the frequency to max out just below 45MHz
		if (frequency > 4.4999999979E07) frequency = 4.4999999979E07;

		// Convert frequency to long
		long regValueLong = setRealFrequency(frequency);

		// Update the textfield
		demodCenterFrequencyTextfield.setText(df.format(getRealFrequency(regValueLong)));

		// Convert the long to a hex string
		String regValueHex = Long.toHexString(regValueLong);

		// The number often ends up being 16 digits, so we need to choose
		// the last 8 (least significant).
		if (regValueHex.length() > 8)
			regValueHex = regValueHex.substring(regValueHex.length()-8,regValueHex.length());  
		else
			regValueHex = MiscUsefulMethods.zeroPadNumber(regValueHex,8);

		// Write the registers
		ComPortAndLAN.setRegister(addressString, "30", regValueHex.substring(6,8).toUpperCase());
		ComPortAndLAN.setRegister(addressString, "31", regValueHex.substring(4,6).toUpperCase());
		ComPortAndLAN.setRegister(addressString, "32", regValueHex.substring(2,4).toUpperCase());
		ComPortAndLAN.setRegister(addressString, "33", regValueHex.substring(0,2).toUpperCase());
		return 1;

	}

	/**
	 * Register 34 layout: bit 6 spectrum inversion, bits 5..0 the demodulation code, using the
	 * same table as register 04. Bit 7 is skipped on read and written as 0.
	 */
	private void getReg34()
	{
		// String reg used to store the binary representation
		// of register 34
		String reg;

		// Get the string
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "34");

		// If the response isn't empty we have something that looks OK
		if (registerHexValue.length() != 0)
		{
			// Convert the registerValue to binary
			reg = MiscUsefulMethods.convHexStringToBinString(registerHexValue);

			// Zero pad this
			reg = MiscUsefulMethods.zeroPadNumber(reg, 8);

			// Derive the spectrum inversion mode
			demodSpectrumInversion = reg.substring(1,2);

			// Derive the demodulator Type
			demodType = reg.substring(2,8);

			return;  // Make sure we don't fall thru
		}
		else
		{
			// Set demodulator spectrum inversion and type to empty strings
			demodSpectrumInversion = ""; 
			demodType = "";

			return;
		}
	}

	/**
	 * Example: 16QAM without inversion gives "0"+"0"+"010000" = 00010000 = 0x10.
	 */
	private int setReg34()
	{
		// Get strings according to combo box selections
		String tempDemodType = "";
		String tempDemodSpectrumInversion = "";

		// Demodulation Type
		int demodTypeIndex = demodTypeComboBox.getSelectedIndex();
		if (demodTypeIndex ==0 ) tempDemodType = "000000";
		else if (demodTypeIndex ==1 ) tempDemodType = "000001";
		else if (demodTypeIndex ==2 ) tempDemodType = "000010";
		else if (demodTypeIndex ==3 ) tempDemodType = "001000";
		else if (demodTypeIndex ==4 ) tempDemodType = "001001";
		else if (demodTypeIndex ==5 ) tempDemodType = "001010";
		else if (demodTypeIndex ==6 ) tempDemodType = "001011";
		else if (demodTypeIndex ==7 ) tempDemodType = "001100";
		else if (demodTypeIndex ==8 ) tempDemodType = "010000";
		else if (demodTypeIndex ==9 ) tempDemodType = "011000";
		else if (demodTypeIndex ==10 ) tempDemodType = "100000";

		// Spectrum Inversion
		if (demodSpectrumInversionCheckBox.isSelected())
		{
			tempDemodSpectrumInversion = "1";
		}
		else
		{
			tempDemodSpectrumInversion = "0";
		}

		try
		{
			// Create a String containing demodulator type and spectrum inversion
			String regValue = "0" + tempDemodSpectrumInversion + tempDemodType;

			// Convert regValue to hex string and zero pad
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue,2);

			// Save the settings
			ComPortAndLAN.setRegister(addressString, "34", regValue);
			return 1;

		}
		catch(Exception e)
		{
			return 0;
		}
	}

	/**
	 * Register 35 layout: bit 7 force reacquisition, bits 3..2 AFC mode, bits 1..0 loop gain. Bits
	 * 6..4 are skipped on read and written as 0.
	 */
	private void getReg35()
	{
		// String reg used to store the binary representation
		// of register 35
		String reg;

		// Get the string
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "35");

		// If the response isn't empty we have something that looks OK
		if (registerHexValue.length() != 0)
		{
			// Convert the registerValue to binary
			reg = MiscUsefulMethods.convHexStringToBinString(registerHexValue);

			// Zero pad this
			reg = MiscUsefulMethods.zeroPadNumber(reg, 8);

			// Derive the force reacquisition value
			forceReacq = reg.substring(0,1);

			// Derive the AFC enable value
			afcEnable = reg.substring(4,6);

			// Derive the loop gain value
			loopGain = reg.substring(6,8);

			return;  // Make sure we don't fall thru
		}
		else
		{
			// Set force reacquisition, AFC enable and loop gain to empty strings
			forceReacq = ""; 
			afcEnable = "";
			loopGain = "";

			return;
		}
	}

	/**
	 * Whatever those controls show, bit 7 (force reacquisition) is always written 1 and the loop
	 * gain always "00" (nominal), so every Apply or Ok writes the same reacquisition bit. Example:
	 * "Force AFC enable" gives "1"+"000"+"10"+"00" = 10001000 = 0x88.
	 */
	private int setReg35()
	{
		// Get strings according to combo box selections
		String tempAFCEnable = "";
		String tempLoopGain = "";
		String tempForceReacq = "";

		// AFC enable option selected?
		int afcEnableIndex = afcEnableComboBox.getSelectedIndex();
		if (afcEnableIndex ==0 ) tempAFCEnable = "00";
		else if (afcEnableIndex ==1 ) tempAFCEnable = "01";
		else if (afcEnableIndex ==2 ) tempAFCEnable = "10";

		// Loop gain is always nominal and reacquisition is always forced
		tempLoopGain = "00";
		// These do not read the force-reacquisition and loop gain controls, so their displayed
		// state has no effect on the written value.
		tempForceReacq = "1";

		try
		{
			// Create a String containing 35th register
			String regValue = tempForceReacq + "000" + tempAFCEnable + tempLoopGain;

			// Convert regValue to hex string and zero pad
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue,2);

			// Save the settings
			ComPortAndLAN.setRegister(addressString, "35", regValue);
			return 1;

		}
		catch(Exception e)
		{
			return 0;
		}
	}

	/**
	 * Register 36 layout: bits 6..2 Rx ADC gain in dB, bits 1..0 demodulator input type. Bit 7 is
	 * skipped on read and written as 0.
	 */
	private void getReg36()
	{
		// String reg used to store the binary representation
		// of register 36
		String reg;

		// Get the string
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "36");

		// If the response isn't empty we have something that looks OK
		if (registerHexValue.length() != 0)
		{
			// Convert the registerValue to binary
			reg = MiscUsefulMethods.convHexStringToBinString(registerHexValue);

			// Zero pad this
			reg = MiscUsefulMethods.zeroPadNumber(reg, 8);

			// Derive the Rx input gain
			try
			{
				// The five bits can only fail to parse if the binary string holds other
				// characters; then only the gain is blanked and the input type is still read.
				rxAGCGain = Integer.parseInt(reg.substring(1,6),2)+"";
			}
			catch(NumberFormatException ex)
			{
				// Set the string to nothing
				rxAGCGain = "";
			}
			// Derive the input type
			demodInputType = reg.substring(6,8);

			return;  // Make sure we don't fall thru
		}
		else
		{
			// Set Rx input gain and demod input type to empty strings
			rxAGCGain = ""; 
			demodInputType = "";
			return;
		}
	}

	private int setReg36()
	{
		// Get strings according to combo box selections
		String tempDemodInputType = "";

		// demodInputType selected?
		int demodInputTypeIndex = demodInputTypeComboBox.getSelectedIndex();
		// Index 0 ("2*10 digital") is "00" and index 1 (Baseband Analog) is "10". The display maps
		// any other code to index 0.
		if (demodInputTypeIndex ==0 ) tempDemodInputType = "00";
		else if (demodInputTypeIndex ==1 ) tempDemodInputType = "10";

		// Snag ADC gain
		int adcGain = 0;

		try
		{
			// Only NumberFormatException is caught here, which covers an empty field and
			// non-numeric text.
			adcGain = Integer.parseInt(demodRxADCGainTextfield.getText());

		}
		catch(NumberFormatException ex)
		{
			// Show a message saying we haven't understood
			// what number the user wanted
			messageToBeDisplayedRaw = "Please select a valid demodulator Rx ADC gain.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(
					basicSettingsDialog,
					messageToBeDisplayedRaw,
					errorDialogTitle,
			JOptionPane.ERROR_MESSAGE);

			// Select the textfield for convenience
			demodRxADCGainTextfield.requestFocus();

			// Return 0 for failure
			return 0;
		}  // End "catch clause"

		// Check if the gain is within the specified range
		if ((adcGain >= 0) && (adcGain <= 20))
		{
			// Integer.toBinaryString drops leading zeros. The layout still holds because the two
			// input-type bits are always last and the resulting hex is left-padded to two digits.
			// The 0..20 check keeps the gain within the five bits 6..2, since 20 is "10100".
			// Example: 20 dB with Baseband Analog gives "0"+"10100"+"10" = 01010010 = 0x52, read
			// back as substring(1,6) = "10100" = 20. Another: 5 dB with "2*10 digital" gives
			// 010100 (0x14), padded to 00010100, read back as "00101" = 5.
			try
			{
				// Convert that to binary string
				String tempADCGain = Integer.toBinaryString(adcGain);

				// Create a String containing 36th register
				String regValue = "0" + tempADCGain + tempDemodInputType;

				// Convert regValue to hex string and zero pad
				regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
				regValue = MiscUsefulMethods.zeroPadNumber(regValue,2);

				// Save the settings
				ComPortAndLAN.setRegister(addressString, "36", regValue);
				return 1;

			}
			catch(Exception e)
			{
				return 0;
			}
		}
		else  // NOT within allowable range
		{
			// Tell the user he hasn't done the right thing
			// Create a simple dialog to tell the user what to do
			messageToBeDisplayedRaw = "Please select a demodulator Rx ADC gain between 0 and 20 dB.";
			errorDialogTitle = "Rx ADC gain error";
			JOptionPane.showMessageDialog(
					basicSettingsDialog,
					messageToBeDisplayedRaw,
					errorDialogTitle,
			JOptionPane.ERROR_MESSAGE);

			// Give the box focus
			demodRxADCGainTextfield.requestFocus();

			// Escape
			return 0;

		}  // End NOT within allowable range
		
	}

	/**
	 * Register 37 layout: bits 6..2 AGC response time, bit 1 periodic sync word detection, bit 0
	 * DC bias removal. Bit 7 is skipped on read and written as 0.
	 */
	private void getReg37()
	{
		// String reg used to store the binary representation
		// of register 37
		String reg;

		// Get the string
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "37");

		// If the response isn't empty we have something that looks OK
		if (registerHexValue.length() != 0)
		{
			// Convert the registerValue to binary
			reg = MiscUsefulMethods.convHexStringToBinString(registerHexValue);

			// Zero pad this
			reg = MiscUsefulMethods.zeroPadNumber(reg, 8);

			// Derive the AGC response time
			try
			{
				agcResponseTime = Integer.parseInt(reg.substring(1,6),2)+"";
			}
			catch(NumberFormatException ex)
			{
				// Set the string to nothing
				agcResponseTime = "";
			}

			// Derive the unique word detection bit
			uniqueWordDetection = reg.substring(6,7);

			// Derive the DC bias removal bit
			dcBiasRemoval = reg.substring(7,8);

			return;  // Make sure we don't fall thru
		}
		else
		{
			// Set AGC Gain Value, Unique Word Detection and DC bias removal to empty strings
			agcResponseTime = ""; 
			uniqueWordDetection = "";
			dcBiasRemoval = "";
			return;
		}
	}

	private int setReg37()
	{
		// Snag the checkbox situation and store as a string

		String tempdcBiasRemoval;
		if (dcBiasRemovalCheckBox.isSelected())
		{
			tempdcBiasRemoval = "1";
		}
		else
		{
			tempdcBiasRemoval = "0";
		}

		String tempuniqueWordDetection;
		if (uniqueWordDetectionCheckBox.isSelected())
		{
			tempuniqueWordDetection = "1";
		}
		else
		{
			tempuniqueWordDetection = "0";
		}

		// Snag AGC response time
		int agcResponse = 0;

		try
		{
			agcResponse = Integer.parseInt(demodAGCResponseTimeTextfield.getText());

		}
		catch(NumberFormatException ex)
		{
			// Show a message saying we haven't understood
			// what number the user wanted
			messageToBeDisplayedRaw = "Please select a valid demodulator AGC response time.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(
					basicSettingsDialog,
					messageToBeDisplayedRaw,
					errorDialogTitle,
			JOptionPane.ERROR_MESSAGE);

			// Select the textfield for convenience
			demodAGCResponseTimeTextfield.requestFocus();

			// Return 0 for failure
			return 0;
		}  // End "catch clause"

		// Check if the response time is within the specified range
		if ((agcResponse >= 0) && (agcResponse <= 20))
		{
			// Convert the response time into a binary representation
			String tempAGCResponse = Integer.toBinaryString(agcResponse);

			// Same left-padding reasoning as register 36: the two flag bits stay the lowest bits
			// whatever the length of the response-time string. Example: response time 3, detection
			// on, DC bias removal off gives "0"+"11"+"1"+"0" = 01110 (0x0E). Read back as
			// 00001110, that is response "00011" = 3, detection "1", bias "0".
			try
			{
				// Create a String containing 37th register
				String regValue = "0" + tempAGCResponse + tempuniqueWordDetection + tempdcBiasRemoval;

				// Convert regValue to hex string and zero pad
				regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
				regValue = MiscUsefulMethods.zeroPadNumber(regValue,2);

				// Save the settings
				ComPortAndLAN.setRegister(addressString, "37", regValue);
				return 1;

			}
			catch(Exception e)
			{
				return 0;
			}
		}
		else  // NOT within allowable range
		{
			// Tell the user he hasn't done the right thing
			// Create a simple dialog to tell the user what to do
			messageToBeDisplayedRaw = "Please select a demodulator AGC response time between 0 and 20.";
			errorDialogTitle = "Demodulator AGC response time error";
			JOptionPane.showMessageDialog(
					basicSettingsDialog,
					messageToBeDisplayedRaw,
					errorDialogTitle,
			JOptionPane.ERROR_MESSAGE);

			// Give the box focus
			demodAGCResponseTimeTextfield.requestFocus();

			// Escape
			return 0;

		}  // End NOT within allowable range
		
	}

	/**
	 * Register 38 layout: bits 5..4 test points, bit 3 output format (the 4-bit soft quantization
	 * checkbox), bits 2..0 output type. Bits 7..6 are skipped on read and written as 0.
	 */
	private void getReg38()
	{
		// String reg used to store the binary representation
		// of register 38
		String reg;

		// Get the string
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "38");

		// If the response isn't empty we have something that looks OK
		if (registerHexValue.length() != 0)
		{
			// Convert the registerValue to binary
			reg = MiscUsefulMethods.convHexStringToBinString(registerHexValue);

			// Zero pad this
			reg = MiscUsefulMethods.zeroPadNumber(reg, 8);

			// Derive the demodulator output type
			demodOutputType = reg.substring(5,8);

			// Derive the demodulator output format
			demodOutputFormat = reg.substring(4,5);
			
			// Derive the test points selection
			testPoints = reg.substring(2,4);

			return;  // Make sure we don't fall thru
		}
		else
		{
			// Set demod output type, format and test points to empty strings
			demodOutputType = ""; 
			demodOutputFormat = "";
			testPoints = "";

			return;
		}
	}

	private int setReg38()
	{
		// Get strings according to combo box selections
		String tempDemodOutputType = "";
		String tempDemodOutputFormat = "";
		String tempTestPoints = "";

		// Demodulator Output Format checkbox selected?
		if (demodOutputFormatCheckBox.isSelected())
		{
			tempDemodOutputFormat = "1";
		}
		else
		{
			tempDemodOutputFormat = "0";
		}

		// Demodulator Output  Type combo box
		int demodOutputTypeIndex = demodOutputTypeComboBox.getSelectedIndex();
		// Output type index 0 (LAN/TCP-IP) is "001" and index 1 (synchronous serial) is "100". The
		// display maps any other code to index 0. Example: synchronous serial, soft quantization
		// on, test points index 0 gives "00"+"00"+"1"+"100" = 00001100 = 0x0C.
		if (demodOutputTypeIndex ==0 ) tempDemodOutputType = "001";
		else if (demodOutputTypeIndex ==1 ) tempDemodOutputType = "100";

		// Test Points combo box
		int testPointsIndex = testPointsComboBox.getSelectedIndex();
		// Index 0 writes "00" and index 1 writes "01" into bits 5..4.
		if (testPointsIndex ==0 ) tempTestPoints = "00";
		else if (testPointsIndex ==1 ) tempTestPoints = "01";

		try
		{
			// Create a String containing 38th register
			String regValue = "00" + tempTestPoints+ tempDemodOutputFormat + tempDemodOutputType;

			// Convert regValue to hex string and zero pad
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();

			regValue = MiscUsefulMethods.zeroPadNumber(regValue,2);

			// Save the settings
			ComPortAndLAN.setRegister(addressString, "38", regValue);
			return 1;

		}
		catch(Exception e)
		{
			return 0;
		}
	}

	/**
	 * Query hardware to return IP address  as a String
	 */
	public String getIPAddress(String addressString)
	{
		// Registers 39 to 42 hold the octets in order, each converted from hex to decimal, e.g.
		// "C0" becomes "192". An empty reply puts three spaces in that octet, so the result is
		// never empty. This means the all-fields check in refreshBasicSettingsDialog never fails
		// on the IP address. A reply that is not hex replaces the whole string. The parameter
		// shadows the field of the same name.
		String registerHexValue;

		// eight bit representation of IP address.
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "39");

		try
		{
			if (registerHexValue.length() != 0)
				ipAddress = Integer.parseInt(registerHexValue,16)+"";
			else
				ipAddress  = "   ";

			registerHexValue = ComPortAndLAN.queryRegister(addressString, "40");
			if (registerHexValue.length() != 0)
				ipAddress += "." + Integer.parseInt(registerHexValue,16);
			else
				ipAddress  += ".   ";

			registerHexValue = ComPortAndLAN.queryRegister(addressString, "41");
			if (registerHexValue.length() != 0)
				ipAddress += "."+ Integer.parseInt(registerHexValue,16);
			else
				ipAddress  += ".   ";

			registerHexValue = ComPortAndLAN.queryRegister(addressString, "42");
			if (registerHexValue.length() != 0)
				ipAddress += "."+ Integer.parseInt(registerHexValue,16);
			else
				ipAddress  += ".   ";

		}
		catch(Exception e)
		{
			ipAddress  = "   .   .   .   ";
		}
		
		return ipAddress;
	}

	/**
	 * Stores the numbers in the IP-address textfields in the VelnoTor after
	 * passing rudimentary checks.
	 */
	private int setIPAddress()
	{
		// Each field is parsed as decimal and written as two hex digits, e.g. "10" becomes "0A".
		// Registers 39 to 42 take the octets in order, and register 43 is written "08" only after
		// all four are written. A field that is not a number returns 0 before register 43, but
		// octets already written stay.
		try
		{
			// Fetch 4 bytes, convert them to hex. Zero pad to 2 digits
			// and return as a hex string

			// Write to the IP-address registers
			ComPortAndLAN.setRegister(addressString, "39",
					MiscUsefulMethods.zeroPadNumber(Integer.toHexString(Integer.parseInt(IPaddressField.getTextField1(),10)).toUpperCase(),2));
			ComPortAndLAN.setRegister(addressString, "40",
					MiscUsefulMethods.zeroPadNumber(Integer.toHexString(Integer.parseInt(IPaddressField.getTextField2(),10)).toUpperCase(),2));
			ComPortAndLAN.setRegister(addressString, "41",
					MiscUsefulMethods.zeroPadNumber(Integer.toHexString(Integer.parseInt(IPaddressField.getTextField3(),10)).toUpperCase(),2));
			ComPortAndLAN.setRegister(addressString, "42",
					MiscUsefulMethods.zeroPadNumber(Integer.toHexString(Integer.parseInt(IPaddressField.getTextField4(),10)).toUpperCase(),2));

			// Now update the corresponding commit register
			ComPortAndLAN.setRegister(addressString, "43","08");

		}  // End try
		catch(NumberFormatException ex)
		{
			// Show a message saying we haven't understood
			// what number the user wanted
			messageToBeDisplayedRaw = "Please enter a valid IP-address.";
			errorDialogTitle = "IP-address Error";
			JOptionPane.showMessageDialog(
					basicSettingsDialog,
					messageToBeDisplayedRaw,
					errorDialogTitle,
			JOptionPane.ERROR_MESSAGE);

			// Select the field for convenience
			IPaddressField.requestFocus();

			return 0;
		}

		// If we get here, we're done...
		return 1;
	}

}
