/*
 * Reads and writes the demodulator's register settings and shows them in a basic-settings dialog.
 * basicSettingsDialog builds the Swing dialog once and then calls refreshBasicSettingsDialog,
 * whose getters query registers 26–38 through ComPortAndLAN. The getters fill string fields with
 * bit patterns or formatted numbers, and the widgets are filled and the dialog shown only when
 * none of those strings is empty. Apply and OK call settingsExecute, which runs
 * storeSettingInVelnoTor to write the symbol rate (26–29), the center frequency (30–33) and the
 * bit-packed registers 34–38 in that order, stopping at the first failure. Every read and write
 * goes to the address stored in addressString, which is captured each time the dialog is opened.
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
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Holds descriptor values for this demodulator module, the basic-settings dialog, and the
 * conversions between dialog values and register bits.
 */
class COM_1234 extends VelnoTor_Module {

	// gui objects
	private String addressString;

	// De-Modulation tab
	private JTextField demodSymbolRateTextfield;
	private JComboBox demodTypeComboBox;
	private JTextField demodCenterFrequencyTextfield;
	private JCheckBox demodSpectrumInversionCheckBox;
	/**
	 * Reset to index 0 on every refresh and never read by setReg35, which writes fixed loop-gain
	 * bits.
	 */
	private JComboBox carrierFreqLoopGainComboBox;
	private JComboBox afcEnableComboBox;
	/**
	 * Ticked on every refresh; setReg35 writes the force-reacquisition bit as 1 whatever this box
	 * holds.
	 */
	private JCheckBox forceReacqCheckBox;
	private JComboBox demodInputTypeComboBox;
	private JTextField demodRxADCGainTextfield;
	private JCheckBox dcBiasRemovalCheckBox;
	private JCheckBox uniqueWordDetectionCheckBox;
	private JTextField demodAGCResponseTimeTextfield;
	private JComboBox demodOutputTypeComboBox;
	private JCheckBox demodOutputFormatCheckBox;

	// others
	private String demodSymbolRate;
	/**
	 * These strings, like demodSymbolRate above, hold what the getters read from the unit. Bit
	 * fields keep the binary digits cut from the register (demodType has six), numeric fields keep
	 * decimal text, and an empty string marks a failed read.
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
	/**
	 * Clock used by every frequency conversion: one register count equals fclk / 2^32 = 80,000,000
	 * / 4,294,967,296, about 0.018626 Hz.
	 */
	private long fclk = 80000000;
	private String messageToBeDisplayedRaw;
	private String errorDialogTitle;
	/**
	 * Formats converted values with at most three decimals and also parses the frequency text
	 * fields.
	 */
	private DecimalFormat df = new DecimalFormat("0.###");

	/**
	 * Only records descriptor values in inherited fields; no widget is built and no register is
	 * touched until basicSettingsDialog runs.
	 */
	public COM_1234(String revision_in, String option_in, int responseCameFromPort_in) {
		
		super();

		blockID = "COM1234";
		velnoTorDescriptiveName = "PSK/QAM/APSK Equalizer Demodulator";
		numberOfRegisters = 39;
		numberOfStatusRegisters = 41;
		canUpdateFirmware = true;
		noOfSectors = 15;
		// Four scope traces of 512 entries each; the start addresses step by 0x200 (512), so the
		// traces sit back to back.
		comScopeTraceAddress = new int[] { 0x000, 0x200, 0x400, 0x600 };
		comScopeTraceLength = new int[] { 512, 512, 512, 512 };
		velnoTorPlatform = ImportantConstants.COM1200;
		hasComPort = false;
		revision = revision_in;
		option = option_in;
		responseCameFromPort = responseCameFromPort_in;
		hasUSB = true;
		hasBasicSettings = true;

	}

	/**
	 * Builds the dialog only when basicSettingsDialog is null, that is on first use or after
	 * closeAndDisposeBasicSettingsDialog, and then always re-reads the unit. The widgets are
	 * filled and the dialog shown only if refreshBasicSettingsDialog returns a positive value;
	 * otherwise nothing is shown.
	 */
	public void basicSettingsDialog() {

		// construct the basic settings dialog
		addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(), 3);

		if (basicSettingsDialog == null) {
			basicSettingsDialog = new JDialog(MainFrame.mainFrame, blockID + " " + velnoTorDescriptiveName + " Basic Settings", false);
			// Hiding instead of disposing keeps the widgets, so the next call skips construction
			// and only refreshes their values.
			basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

			JPanel mainPanel = new JPanel();
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
			basicSettingsDialog.getContentPane().add(mainPanel);

			// De-Modulation Tab
			// configuration
			// ///////////////////////////////////////////////////////////
			// Symbol Rate
			JPanel demodulationPanel = new JPanel();
			// Twelve control panels fill this seven-row, two-column grid row by row, so the order
			// of the add calls below decides each control's cell.
			demodulationPanel.setLayout(new GridLayout(7, 2));
			demodulationPanel.setBorder(new TitledBorder(new EtchedBorder(), "Demodulation"));
			mainPanel.add(demodulationPanel);

			JPanel demodSymbolRatePanel = new JPanel();
			demodSymbolRatePanel.add(new JLabel("Symbol rate:"));
			demodSymbolRateTextfield = new JTextField(10);
			demodSymbolRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
			demodSymbolRatePanel.add(demodSymbolRateTextfield);
			demodulationPanel.add(demodSymbolRatePanel);

			// Modulation Combo
			JPanel demodTypePanel = new JPanel();
			demodTypePanel.add(new JLabel("Modulation:"));
			demodTypeComboBox = new JComboBox();
			demodTypePanel.add(demodTypeComboBox);
			demodulationPanel.add(demodTypePanel);
			// The list order must match the index-to-code tables in setReg34 and in the refresh
			// code below; inserting an entry shifts every later mapping.
			String ds[] = { "BPSK", "QPSK", "OQPSK", "8PSK constellation 8A", "8PSK constellation 8B",
					"8PSK constellation 8C", "8PSK constellation 8D", "DQPSK", "16QAM", "16APSK", "32APSK" };
			for (int i = 0; i < ds.length; i++) {
				demodTypeComboBox.addItem(ds[i]);
			}

			// Center Frequency
			JPanel demodCenterFrequencyPanel = new JPanel();
			demodCenterFrequencyPanel.add(new JLabel("Input center frequency:"));
			demodulationPanel.add(demodCenterFrequencyPanel);
			demodCenterFrequencyTextfield = new JTextField(9);
			demodCenterFrequencyTextfield.setHorizontalAlignment(JTextField.RIGHT);
			demodCenterFrequencyPanel.add(demodCenterFrequencyTextfield);
			JLabel hz1Label = new JLabel("Hz");
			demodCenterFrequencyPanel.add(hz1Label);

			// Spectrum Inversion check box
			JPanel demodSpectrumInversionCheckBoxPanel = new JPanel();
			demodSpectrumInversionCheckBox = new JCheckBox("Spectrum inversion");
			demodSpectrumInversionCheckBoxPanel.add(demodSpectrumInversionCheckBox);
			demodulationPanel.add(demodSpectrumInversionCheckBoxPanel);

			// Frequency Loop Gain (not shown in the dialog)
			JPanel carrierFreqLoopGainPanel = new JPanel();
			carrierFreqLoopGainPanel.add(new JLabel("Frequency tracking loop gain:"));
			carrierFreqLoopGainComboBox = new JComboBox();
			carrierFreqLoopGainPanel.add(carrierFreqLoopGainComboBox);
			String cfgcb[] = { "Nominal", "2X loop gain", "4X loop gain", "8X loop gain" };
			for (int i = 0; i < cfgcb.length; i++) {
				carrierFreqLoopGainComboBox.addItem(cfgcb[i]);
			}

			// AFC enable Combo
			JPanel afcEnablePanel = new JPanel();
			afcEnablePanel.add(new JLabel("AFC enable:"));
			afcEnableComboBox = new JComboBox();
			afcEnablePanel.add(afcEnableComboBox);
			demodulationPanel.add(afcEnablePanel);
			// Indices 0 to 2 correspond to AFC bit patterns 00, 01 and 10, both when writing in
			// setReg35 and when refreshing.
			String acb[] = { "Automatic AFC selection", "Force AFC disable", "Force AFC enable" };
			for (int i = 0; i < acb.length; i++) {
				afcEnableComboBox.addItem(acb[i]);
			}

			// Force Reacquisition check box (not shown in the dialog)
			JPanel forceReacqCheckBoxPanel = new JPanel();
			forceReacqCheckBox = new JCheckBox("Force Reacquisition");
			forceReacqCheckBoxPanel.add(forceReacqCheckBox);

			// Input Type combo
			JPanel demodInputTypePanel = new JPanel();
			demodInputTypePanel.add(new JLabel("Input:"));
			demodInputTypeComboBox = new JComboBox();
			demodInputTypePanel.add(demodInputTypeComboBox);
			demodulationPanel.add(demodInputTypePanel);
			// setReg36 writes index 0 as input bits 00 and index 1 as 10.
			String dis[] = { "2*10 digital", "Baseband Analog" };
			for (int i = 0; i < dis.length; i++) {
				demodInputTypeComboBox.addItem(dis[i]);
			}

			// ADC Gain
			JPanel demodRxADCGainPanel = new JPanel();
			demodRxADCGainPanel.add(new JLabel("Rx ADC gain:"));
			demodRxADCGainTextfield = new JTextField(10);
			demodRxADCGainTextfield.setHorizontalAlignment(JTextField.RIGHT);
			demodRxADCGainPanel.add(demodRxADCGainTextfield);
			demodulationPanel.add(demodRxADCGainPanel);
			JLabel dB1Label = new JLabel("dB");
			demodRxADCGainPanel.add(dB1Label);

			// DC Bias Removal
			JPanel dcBiasRemovalCheckBoxPanel = new JPanel();
			dcBiasRemovalCheckBox = new JCheckBox("DC Bias removal");
			dcBiasRemovalCheckBoxPanel.add(dcBiasRemovalCheckBox);
			demodulationPanel.add(dcBiasRemovalCheckBoxPanel);

			// Unique Word Detection
			JPanel uniqueWordCheckBoxPanel = new JPanel();
			uniqueWordDetectionCheckBox = new JCheckBox("Detect periodic sync word");
			uniqueWordCheckBoxPanel.add(uniqueWordDetectionCheckBox);
			demodulationPanel.add(uniqueWordCheckBoxPanel);

			// AGC Response Time
			JPanel demodAGCResponseTimePanel = new JPanel();
			demodAGCResponseTimePanel.add(new JLabel("AGC response time:"));
			demodAGCResponseTimeTextfield = new JTextField(10);
			demodAGCResponseTimeTextfield.setHorizontalAlignment(JTextField.RIGHT);
			demodAGCResponseTimePanel.add(demodAGCResponseTimeTextfield);
			demodulationPanel.add(demodAGCResponseTimePanel);

			// Output Format Selection
			JPanel demodOutputTypePanel = new JPanel();
			demodOutputTypePanel.add(new JLabel("Output:"));
			demodOutputTypeComboBox = new JComboBox();
			demodOutputTypePanel.add(demodOutputTypeComboBox);
			demodulationPanel.add(demodOutputTypePanel);
			// The combo order differs from the bit order: setReg38 maps indices 0 to 4 to 000,
			// 100, 010, 101 and 110.
			String dos[] = { "USB", "Synchronous serial J9", "Synchronous serial J5", "Bus interface J5",
					"Demodulated complex J5" };
			for (int i = 0; i < dos.length; i++) {
				demodOutputTypeComboBox.addItem(dos[i]);
			}

			// Soft Quantization
			JPanel demodOutputFormatCheckBoxPanel = new JPanel();
			demodOutputFormatCheckBox = new JCheckBox("4-bit soft quantization");
			demodOutputFormatCheckBoxPanel.add(demodOutputFormatCheckBox);
			demodulationPanel.add(demodOutputFormatCheckBoxPanel);

			// Button Panel
			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
			mainPanel.add(buttonPanel);

			// apply
			int horizButtonSize = 75;
			JButton applyButton = new JButton("Apply");
			applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(applyButton);
			// The shared MainFrame flag drops clicks while any guarded action is running.
			// construct performs the writes and finished clears the flag, so Apply, OK and
			// Advanced cannot overlap.
			applyButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					if (!MainFrame.aButtonIsAlreadyPressed) {
						MainFrame.aButtonIsAlreadyPressed = true;
						SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {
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
			// ok
			JButton okButton = new JButton("Ok");
			okButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(okButton);
			// Same guard as Apply, but settingsExecute(true) also hides the dialog once every
			// write has succeeded.
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					if (!MainFrame.aButtonIsAlreadyPressed) {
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

			// advanced
			JButton advanceButton = new JButton("Advanced");
			advanceButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(advanceButton);
			advanceButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					if (!MainFrame.aButtonIsAlreadyPressed) {
						MainFrame.aButtonIsAlreadyPressed = true;
						SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {
								// Tree nodes are stored at address minus one, so address 1 opens
								// treeNodeArray[0]. The basic dialog is then disposed, and the
								// next basicSettingsDialog call rebuilds it.
								SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode() - 1].createAndShowSettingsDialog();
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

			// cancel
			JButton cancelButton = new JButton("Cancel");
			cancelButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(cancelButton);
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					// Only hides the dialog; nothing is written, and the unsaved edits stay in the
					// widgets until the next successful refresh overwrites them.
					basicSettingsDialog.setVisible(false);
				}
			});

			// display the dialog
			basicSettingsDialog.pack();
			basicSettingsDialog.setResizable(true);
			// Centers the dialog on the screen using the size computed by pack, so pack must run
			// before these lines.
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			int x = (int) ((screenSize.getWidth() - basicSettingsDialog.getWidth()) / 2);
			int y = (int) ((screenSize.getHeight() - basicSettingsDialog.getHeight()) / 2);
			basicSettingsDialog.setLocation(x, y);

		}

		// check gui
		if (refreshBasicSettingsDialog() > 0) {

			// Widget values come only from the strings just loaded from the unit, so reopening the
			// dialog discards edits that were not applied.
			demodSymbolRateTextfield.setText(demodSymbolRate);
			demodCenterFrequencyTextfield.setText(demodCenterFrequency);
			// Single-bit flags tick their box only for "1"; any other digit leaves it unticked.
			if (demodSpectrumInversion.matches("1"))
				demodSpectrumInversionCheckBox.setSelected(true);
			else
				demodSpectrumInversionCheckBox.setSelected(false);

			// The six-bit modulation codes map to combo indices in the same order as setReg34, and
			// an unknown code falls back to index 0 (BPSK). For example 001100 selects index 7,
			// DQPSK.
			if (demodType.matches("000000"))
				demodTypeComboBox.setSelectedIndex(0);
			else if (demodType.matches("000001"))
				demodTypeComboBox.setSelectedIndex(1);
			else if (demodType.matches("000010"))
				demodTypeComboBox.setSelectedIndex(2);
			else if (demodType.matches("001000"))
				demodTypeComboBox.setSelectedIndex(3);
			else if (demodType.matches("001001"))
				demodTypeComboBox.setSelectedIndex(4);
			else if (demodType.matches("001010"))
				demodTypeComboBox.setSelectedIndex(5);
			else if (demodType.matches("001011"))
				demodTypeComboBox.setSelectedIndex(6);
			else if (demodType.matches("001100"))
				demodTypeComboBox.setSelectedIndex(7);
			else if (demodType.matches("010000"))
				demodTypeComboBox.setSelectedIndex(8);
			else if (demodType.matches("011000"))
				demodTypeComboBox.setSelectedIndex(9);
			else if (demodType.matches("100000"))
				demodTypeComboBox.setSelectedIndex(10);
			else
				demodTypeComboBox.setSelectedIndex(0);

			// The loop gain read from the unit is only checked for emptiness; the combo always
			// shows Nominal.
			carrierFreqLoopGainComboBox.setSelectedIndex(0);

			if (afcEnable.matches("00"))
				afcEnableComboBox.setSelectedIndex(0);
			else if (afcEnable.matches("01"))
				afcEnableComboBox.setSelectedIndex(1);
			else if (afcEnable.matches("10"))
				afcEnableComboBox.setSelectedIndex(2);
			else
				afcEnableComboBox.setSelectedIndex(0);

			// Always ticked, whatever force-reacquisition bit was read from register 35.
			forceReacqCheckBox.setSelected(true);

			// The patterns 01 and 11 have no entry and fall back to index 0, the digital input.
			if (demodInputType.matches("00"))
				demodInputTypeComboBox.setSelectedIndex(0);
			else if (demodInputType.matches("10"))
				demodInputTypeComboBox.setSelectedIndex(1);
			else
				demodInputTypeComboBox.setSelectedIndex(0);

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

			// The pattern 010 selects index 2 (Synchronous serial J5) and 100 selects index 1
			// (Synchronous serial J9), matching setReg38's table; any unknown pattern shows USB.
			if (demodOutputType.matches("000"))
				demodOutputTypeComboBox.setSelectedIndex(0);
			else if (demodOutputType.matches("010"))
				demodOutputTypeComboBox.setSelectedIndex(2);
			else if (demodOutputType.matches("100"))
				demodOutputTypeComboBox.setSelectedIndex(1);
			else if (demodOutputType.matches("101"))
				demodOutputTypeComboBox.setSelectedIndex(3);
			else if (demodOutputType.matches("110"))
				demodOutputTypeComboBox.setSelectedIndex(4);
			else
				demodOutputTypeComboBox.setSelectedIndex(0);

			if (demodOutputFormat.matches("1"))
				demodOutputFormatCheckBox.setSelected(true);
			else
				demodOutputFormatCheckBox.setSelected(false);
			// Shown only after every widget is filled, so the first paint already shows the unit's
			// values.
			basicSettingsDialog.setVisible(true);

		}

	}

	/**
	 * The catch covers a dialog that was never built or was already disposed. Nulling the field
	 * makes the next basicSettingsDialog call rebuild every widget.
	 */
	@Override
	public void closeAndDisposeBasicSettingsDialog() {
		try {
			basicSettingsDialog.setVisible(false);
			basicSettingsDialog.dispose();
		} catch (NullPointerException npe) {
		}
		basicSettingsDialog = null;
	}

	/**
	 * Writes all settings through storeSettingInVelnoTor. On success OK hides the dialog, while
	 * Apply keeps it open and returns focus to the symbol-rate field. On failure nothing happens
	 * here, and any message comes from the failing setter itself.
	 */
	private void settingsExecute(boolean okWasPressed) {
		// store the settings
		if ((storeSettingInVelnoTor()) > 0) {

			if (okWasPressed)
				basicSettingsDialog.setVisible(false);

			else
				demodSymbolRateTextfield.requestFocus();
		}
	}

	// //////////////////////////////////////////////////////////////////////
	// GUI functions
	// //////////////////////////////////////////////////////////////////////
	private int refreshBasicSettingsDialog() {

		// retrieve information from unit
		getDemodSymbolRate();
		// Each getter queries the unit and leaves empty strings when a read fails. The checks
		// below then return 0 if any of the fourteen fields is empty, so the widgets are never
		// filled from partial data.
		getDemodCenterFrequency();
		getReg34();
		getReg35();
		getReg36();
		getReg37();
		getReg38();

		// matches("") is true only for the empty string, so this tests for a failed read.
		if (demodSymbolRate.matches(""))
			return 0;
		if (demodCenterFrequency.matches(""))
			return 0;
		if (demodType.matches(""))
			return 0;
		if (demodSpectrumInversion.matches(""))
			return 0;
		if (loopGain.matches(""))
			return 0;
		if (afcEnable.matches(""))
			return 0;
		if (forceReacq.matches(""))
			return 0;
		if (demodInputType.matches(""))
			return 0;
		if (rxAGCGain.matches(""))
			return 0;
		if (dcBiasRemoval.matches(""))
			return 0;
		if (uniqueWordDetection.matches(""))
			return 0;
		if (agcResponseTime.matches(""))
			return 0;
		if (demodOutputType.matches(""))
			return 0;
		if (demodOutputFormat.matches(""))
			return 0;

		// Reached only when every field is non-empty; basicSettingsDialog builds the dialog before
		// calling this method, so the field is set here.
		basicSettingsDialog.repaint();

		return 1;
	}

	/**
	 * Writes in a fixed order and returns the first non-positive status; each setter returns 1 on
	 * success. Earlier writes are not undone: if the center frequency is rejected, the new symbol
	 * rate is already on the unit while registers 34–38 keep their old values.
	 */
	private int storeSettingInVelnoTor() {
		int status = -1;
		// store the settings
		status = setDemodSymbolRate();
		if (status > 0) {
			status = setDemodCenterFrequency();
			if (status > 0) {
				status = setReg34();
				if (status > 0) {
					status = setReg35();
					if (status > 0) {
						status = setReg36();
						if (status > 0) {
							status = setReg37();
							if (status > 0)
								status = setReg38();
							return status;
						} else
							return status;
					} else
						return status;

				} else
					return status;

			} else
				return status;

		} else
			return status;
	}

	/**
	 * Converts a 32-bit register count to Hz as count * fclk / 2^32. Count 53,687,091 (0x03333333)
	 * gives about 999,999.996 Hz.
	 */
	private double getRealSymbolRate(long regValueLong) {
		double retValue;
		retValue = (regValueLong * (fclk / Math.pow(2, 32)));
		return retValue;

	}

	/**
	 * Inverse of getRealSymbolRate, rounded to the nearest count: 1,000,000 Hz * 2^32 / 80,000,000
	 * = 53,687,091.2, which is stored as 53,687,091.
	 */
	private long setRealSymbolRate(double symbolRateDouble) {
		// calculate 2^32/fclk
		return Math.round(symbolRateDouble * (Math.pow(2, 32) / fclk));
	}

	/**
	 * Reads the first eight bytes in big-endian order, ByteBuffer's default, so callers must
	 * supply at least eight bytes.
	 */
	private long ByteArray2Long(byte[] byteArray) {
		ByteBuffer bBuffer = ByteBuffer.wrap(byteArray);
		return bBuffer.getLong();
	}

	/**
	 * Same scaling as getRealSymbolRate; the caller passes a sign-extended count, so negative
	 * offsets come out as negative Hz.
	 */
	private double getRealFrequency(long regValue) {
		double freqDouble;
		freqDouble = regValue * (fclk / Math.pow(2, 32));
		return freqDouble;
	}

	/**
	 * Rounds to the nearest count: for -1,000,000 Hz, -53,687,091.2 becomes -53,687,091.
	 */
	private long setRealFrequency(double freqValue) {
		double regDouble;
		regDouble = (freqValue * Math.pow(2, 32)) / fclk;
		return Math.round(regDouble);
	}

	/**
	 * On success demodSymbolRate holds the rate in Hz formatted by df. An empty reply or a parse
	 * failure leaves it empty, which makes refreshBasicSettingsDialog return 0.
	 */
	private void getDemodSymbolRate() {
		String symbolRateReg;
		String registerHexValue;
		// Registers are read from most significant (29) to least (26) so the concatenated hex
		// string is big-endian. An empty reply from any register clears the whole result.
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "29");
		if (registerHexValue.length() != 0)
			symbolRateReg = registerHexValue;
		else
			symbolRateReg = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "28");
		if (registerHexValue.length() != 0 && symbolRateReg.length() != 0)
			symbolRateReg = symbolRateReg + registerHexValue;
		else
			symbolRateReg = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "27");
		if (registerHexValue.length() != 0 && symbolRateReg.length() != 0)
			symbolRateReg = symbolRateReg + registerHexValue;
		else
			symbolRateReg = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "26");
		if (registerHexValue.length() != 0 && symbolRateReg.length() != 0) {
			symbolRateReg = symbolRateReg + registerHexValue;
			try {
				// Eight hex digits always fit in a long, so the value is read as unsigned with no
				// sign handling, unlike the center frequency. Example: 03333333 gives 999999.996.
				double demodSymbolRateDouble = getRealSymbolRate((Long.parseLong(symbolRateReg, 16)));
				demodSymbolRate = df.format(demodSymbolRateDouble);
			} catch (Exception e) {
				demodSymbolRate = "";
			}

		} else
			demodSymbolRate = "";

	}

	/**
	 * Checks the typed rate, rounds it to the register resolution, puts the rounded-back value in
	 * the field and writes four bytes. It returns 0 after an error message for out-of-range or
	 * unparsable text, and an exception from the writes lands in the same catch with the same
	 * message.
	 */
	private int setDemodSymbolRate() {

		try {
			double demodSymbolRateDouble = df.parse(demodSymbolRateTextfield.getText()).doubleValue();

			// Zero passes and is written as register value 0.
			if ((demodSymbolRateDouble < 0) || (demodSymbolRateDouble > 22500000)) {
				messageToBeDisplayedRaw = "Please select a demodulator symbol rate between 0 and 22500000.";
				errorDialogTitle = "Symbol rate Error";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
						JOptionPane.ERROR_MESSAGE);
				demodSymbolRateTextfield.requestFocus();
				return 0;
			} else if (demodSymbolRateDouble > 2.2499999979E07) {
				demodSymbolRateDouble = 2.2499999979E07;
			}

			long symbolRateReg = setRealSymbolRate(demodSymbolRateDouble);
			double demodSymbolRateValue = getRealSymbolRate(symbolRateReg);
			// The field now shows the rate the register can actually hold; for example, 1000000
			// becomes 999999.996.
			demodSymbolRateTextfield.setText(df.format(demodSymbolRateValue));

			// toHexString drops leading zeros, so padding to eight digits keeps the byte slices
			// aligned. 53,687,091 becomes 03333333, so register 26 gets the low byte 33 and
			// register 29 gets 03.
			String regValue = Long.toHexString(symbolRateReg);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			ComPortAndLAN.setRegister(addressString, "26", regValue.substring(6, 8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "27", regValue.substring(4, 6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "28", regValue.substring(2, 4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "29", regValue.substring(0, 2).toUpperCase());

		} catch (Exception e) {
			messageToBeDisplayedRaw = "Please select a demodulator symbol rate between 0 and 22500000.";
			errorDialogTitle = "Symbol rate  Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			demodSymbolRateTextfield.requestFocus();
			return 0;
		}
		return 1;
	}

	/**
	 * Reads registers 33 down to 30, so the hex string is most significant first; as with the
	 * symbol rate, any empty reply empties the result.
	 */
	private void getDemodCenterFrequency() {
		String registerHexValue;
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "33");
		if (registerHexValue.length() != 0)
			demodCenterFrequency = registerHexValue;
		else
			demodCenterFrequency = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "32");
		if (registerHexValue.length() != 0 && demodCenterFrequency.length() != 0)
			demodCenterFrequency = demodCenterFrequency + registerHexValue;
		else
			demodCenterFrequency = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "31");
		if (registerHexValue.length() != 0 && demodCenterFrequency.length() != 0)
			demodCenterFrequency = demodCenterFrequency + registerHexValue;
		else
			demodCenterFrequency = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "30");
		if (registerHexValue.length() != 0 && demodCenterFrequency.length() != 0) {
			demodCenterFrequency = demodCenterFrequency + registerHexValue;

			try {
				// Each pair of hex digits becomes one byte, most significant first. A reply longer
				// than four bytes makes the array copy below throw, which clears the field.
				byte[] centerFrequencyBytes = new byte[demodCenterFrequency.length() / 2];

				for (int i = 0; i < centerFrequencyBytes.length; i++) {
					centerFrequencyBytes[i] = (byte) Integer
							.parseInt(demodCenterFrequency.substring(2 * i, 2 * i + 2), 16);
				}

				// sign-extend the 32-bit register value to 64 bits
				byte[] newCenterFrequencyBytes = new byte[8];
				// For FCCCCCCD the top byte has bit 7 set, so the FF fill gives -53,687,091 and
				// the field shows -999999.996.
				if ((centerFrequencyBytes[0] & 0x80) == 0x80) {
					newCenterFrequencyBytes[0] = (byte) 0xFF;
					newCenterFrequencyBytes[1] = (byte) 0xFF;
					newCenterFrequencyBytes[2] = (byte) 0xFF;
					newCenterFrequencyBytes[3] = (byte) 0xFF;
					System.arraycopy(centerFrequencyBytes, 0, newCenterFrequencyBytes, 4,
							centerFrequencyBytes.length);
				} else {
					newCenterFrequencyBytes[0] = (byte) 0x00;
					newCenterFrequencyBytes[1] = (byte) 0x00;
					newCenterFrequencyBytes[2] = (byte) 0x00;
					newCenterFrequencyBytes[3] = (byte) 0x00;
					System.arraycopy(centerFrequencyBytes, 0, newCenterFrequencyBytes, 4,
							centerFrequencyBytes.length);
				}

				long centerFrequencyLong = ByteArray2Long(newCenterFrequencyBytes);

				demodCenterFrequency = df.format((getRealFrequency(centerFrequencyLong)));
			} catch (Exception e) {
				demodCenterFrequency = "";
			}

		} else
			demodCenterFrequency = "";

	}

	/**
	 * Validates in two stages: outside ±10 MHz the user must confirm, and outside ±45 MHz the
	 * value is rejected. Rejections and parse errors select the field's text and return 0.
	 * Accepted values are rounded, echoed to the field and written as 32-bit two's complement to
	 * registers 30–33.
	 */
	private int setDemodCenterFrequency() {
		String freqString = demodCenterFrequencyTextfield.getText();
		// A leading plus is stripped, so +1000000 is parsed the same as 1000000.
		if (freqString.startsWith("+")) {
			freqString = freqString.substring(1, freqString.length());
		}

		// convert to double
		double frequency = 0;
		try {
			frequency = df.parse(freqString).doubleValue();

			// if frequency is outside +/- 10 MHz, warn about it
			if ((frequency < -10000000) || (frequency > 10000000)) {
				// output a warning
				messageToBeDisplayedRaw = "Recommended demodulator output center frequency is +/- 10MHz. Would you still like to continue?";
				errorDialogTitle = "Demodulator output center frequency warning";
				int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw,
						errorDialogTitle, JOptionPane.YES_NO_OPTION);
				// Only an explicit No stops here; Yes, or closing the box, continues to the ±45
				// MHz check.
				if (optionDialogResponse == JOptionPane.NO_OPTION) {
					demodCenterFrequencyTextfield.grabFocus();
					demodCenterFrequencyTextfield.selectAll();
					return 0;
				}
			}

			// reject frequencies outside +/- 45 MHz
			if ((frequency < -4.5e7) || (frequency > 4.5e7)) {
				messageToBeDisplayedRaw = "Suggested frequency is between -45MHz - +45MHz.";
				errorDialogTitle = "Demodulator frequency selection out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
						JOptionPane.ERROR_MESSAGE);
				demodCenterFrequencyTextfield.grabFocus();
				demodCenterFrequencyTextfield.selectAll();
				return 0;
			}

		} catch (Exception e2) {
			messageToBeDisplayedRaw = "Suggested frequency is between -45MHz - +45MHz.";
			errorDialogTitle = "Demodulator frequency number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			demodCenterFrequencyTextfield.grabFocus();
			demodCenterFrequencyTextfield.selectAll();
			return 0;
		}

		// Only the positive side is trimmed; an entry of exactly 45,000,000 passes the range check
		// above and is reduced here.
		if (frequency > 4.4999999979E07) {
			frequency = 4.4999999979E07;
		}

		long regValueLong = setRealFrequency(frequency);
		demodCenterFrequencyTextfield.setText(df.format((getRealFrequency(regValueLong))));

		// For a negative count toHexString gives sixteen digits of two's complement, so only the
		// last eight are kept: -53,687,091 becomes fccccccd. Positive counts are padded to eight
		// digits instead.
		String regValueHex = Long.toHexString(regValueLong);
		if (regValueHex.length() > 8) {
			regValueHex = regValueHex.substring(regValueHex.length() - 8, regValueHex.length());
		} else {
			regValueHex = MiscUsefulMethods.zeroPadNumber(regValueHex, 8);
		}

		// Written low byte first, from register 30 up to 33, the reverse of the read order.
		ComPortAndLAN.setRegister(addressString, "30", regValueHex.substring(6, 8).toUpperCase());
		ComPortAndLAN.setRegister(addressString, "31", regValueHex.substring(4, 6).toUpperCase());
		ComPortAndLAN.setRegister(addressString, "32", regValueHex.substring(2, 4).toUpperCase());
		ComPortAndLAN.setRegister(addressString, "33", regValueHex.substring(0, 2).toUpperCase());

		return 1;
	}

	/**
	 * The register is padded to eight binary digits, most significant first. Bit 7 is ignored, bit
	 * 6 is spectrum inversion and bits 5 to 0 are the modulation code.
	 */
	private void getReg34() {
		String registerHexValue;
		// get register 34
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "34");
		if (registerHexValue.length() != 0) {

			String reg34 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
			reg34 = MiscUsefulMethods.zeroPadNumber(reg34, 8);
			demodSpectrumInversion = reg34.substring(1, 2);
			demodType = reg34.substring(2, 8);

		} else {
			demodSpectrumInversion = "";
			demodType = "";
		}

	}

	/**
	 * Packs bit 7 as 0, then the spectrum-inversion bit, then the six-bit code. For example, QPSK
	 * with inversion is 01000001, i.e. 0x41.
	 */
	private int setReg34() {

		String tempDemodType = "";
		String tempDemodSpectrumInversion = "";

		int demodTypeIndex = demodTypeComboBox.getSelectedIndex();
		if (demodTypeIndex == 0)
			tempDemodType = "000000";
		else if (demodTypeIndex == 1)
			tempDemodType = "000001";
		else if (demodTypeIndex == 2)
			tempDemodType = "000010";
		else if (demodTypeIndex == 3)
			tempDemodType = "001000";
		else if (demodTypeIndex == 4)
			tempDemodType = "001001";
		else if (demodTypeIndex == 5)
			tempDemodType = "001010";
		else if (demodTypeIndex == 6)
			tempDemodType = "001011";
		else if (demodTypeIndex == 7)
			tempDemodType = "001100";
		else if (demodTypeIndex == 8)
			tempDemodType = "010000";
		else if (demodTypeIndex == 9)
			tempDemodType = "011000";
		else if (demodTypeIndex == 10)
			tempDemodType = "100000";

		if (demodSpectrumInversionCheckBox.isSelected())
			tempDemodSpectrumInversion = "1";
		else
			tempDemodSpectrumInversion = "0";

		// Returns 0 without a message, so a failure here stops storeSettingInVelnoTor without
		// notice.
		try {
			String regValue = "0" + tempDemodSpectrumInversion + tempDemodType;
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			ComPortAndLAN.setRegister(addressString, "34", regValue);
		} catch (Exception e) {
			return 0;
		}

		return 1;

	}

	/**
	 * Bit 7 is force reacquisition, bits 3 to 2 the AFC mode and bits 1 to 0 the loop gain. Bits 6
	 * to 4 are not read here; setReg35 keeps them.
	 */
	private void getReg35() {
		String registerHexValue;
		// get register 35
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "35");
		if (registerHexValue.length() != 0) {

			String reg35 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
			reg35 = MiscUsefulMethods.zeroPadNumber(reg35, 8);
			forceReacq = reg35.substring(0, 1);
			afcEnable = reg35.substring(4, 6);
			loopGain = reg35.substring(6, 8);
		} else {
			forceReacq = "";
			afcEnable = "";
			loopGain = "";
		}
	}

	/**
	 * Reads register 35 again so that the three bits 6 to 4 are written back unchanged; if that
	 * read is empty they default to 100. AFC comes from the combo, the loop gain is always 00 and
	 * force reacquisition is always 1. For example, 100 with Force AFC enable gives 1 100 10 00 =
	 * 0xC8.
	 */
	private int setReg35() {

		String tempEqualizer = "100";
		// keep the equalizer bits currently in the register
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "35");
		if (registerHexValue.length() != 0) {

			String reg35 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
			reg35 = MiscUsefulMethods.zeroPadNumber(reg35, 8);
			tempEqualizer = reg35.substring(1, 4);
		}

		String tempAFCEnable = "";
		String tempLoopGain = "";
		String tempForceReacq = "";
		int afcEnableIndex = afcEnableComboBox.getSelectedIndex();
		if (afcEnableIndex == 0)
			tempAFCEnable = "00";
		else if (afcEnableIndex == 1)
			tempAFCEnable = "01";
		else if (afcEnableIndex == 2)
			tempAFCEnable = "10";
		tempLoopGain = "00";

		tempForceReacq = "1";

		try {
			String regValue = tempForceReacq + tempEqualizer + tempAFCEnable + tempLoopGain;
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			ComPortAndLAN.setRegister(addressString, "35", regValue);
		} catch (Exception e) {
			return 0;
		}

		return 1;

	}

	/**
	 * Bits 6 to 2 hold the Rx ADC gain as an unsigned five-bit number, bits 1 to 0 the input type,
	 * and bit 7 is ignored.
	 */
	private void getReg36() {
		String registerHexValue;
		// get register 36
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "36");
		if (registerHexValue.length() != 0) {

			String reg36 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
			reg36 = MiscUsefulMethods.zeroPadNumber(reg36, 8);
			try {
				rxAGCGain = "" + Integer.parseInt(reg36.substring(1, 6), 2);
			} catch (NumberFormatException n) {
				rxAGCGain = "";
			}
			demodInputType = reg36.substring(6, 8);
		} else {
			rxAGCGain = "";
			demodInputType = "";
		}
	}

	/**
	 * Accepts only an integer gain from 0 to 20 dB, showing an error and returning 0 otherwise,
	 * then packs it with the input bits.
	 */
	private int setReg36() {

		String tempDemodInputType = "";

		int demodInputTypeIndex = demodInputTypeComboBox.getSelectedIndex();
		if (demodInputTypeIndex == 0)
			tempDemodInputType = "00";
		else if (demodInputTypeIndex == 1)
			tempDemodInputType = "10";

		int adcGain = 0;

		try {
			adcGain = Integer.parseInt(demodRxADCGainTextfield.getText());
		} catch (NumberFormatException n) {
			messageToBeDisplayedRaw = "Please select a valid demodulator Rx ADC gain.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			demodRxADCGainTextfield.requestFocus();
			return 0;
		}

		if ((adcGain < 0) || (adcGain > 20)) {
			messageToBeDisplayedRaw = "Please select a demodulator Rx ADC gain between 0 and 20 dB.";
			errorDialogTitle = "Rx ADC gain error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			demodRxADCGainTextfield.requestFocus();
			return 0;
		}

		try {
			// The binary gain is not padded to five digits, but because it sits left of the fixed
			// two input bits the value is still gain * 4 + input. Gain 3 with analog input gives
			// 01110, i.e. 0x0E, and gain 20 with digital input gives 0x50.
			String tempADCGain = Integer.toBinaryString(adcGain);
			String regValue = "0" + tempADCGain + tempDemodInputType;
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			ComPortAndLAN.setRegister(addressString, "36", regValue);
		} catch (Exception e) {
			return 0;
		}

		return 1;

	}

	/**
	 * Bits 6 to 2 hold the AGC response time, bit 1 the periodic sync word detection and bit 0 the
	 * DC bias removal.
	 */
	private void getReg37() {
		String registerHexValue;

		// get register 37
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "37");
		if (registerHexValue.length() != 0) {

			String reg37 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
			reg37 = MiscUsefulMethods.zeroPadNumber(reg37, 8);
			try {
				agcResponseTime = "" + Integer.parseInt(reg37.substring(1, 6), 2);
			} catch (NumberFormatException n) {
				agcResponseTime = "";
			}

			uniqueWordDetection = reg37.substring(6, 7);
			dcBiasRemoval = reg37.substring(7, 8);

		} else {
			agcResponseTime = "";
			uniqueWordDetection = "";
			dcBiasRemoval = "";
		}

	}

	/**
	 * Follows the same pattern as setReg36: the response time must be an integer from 0 to 20. It
	 * is packed unpadded ahead of the two flag bits, so the value is time * 4 + sync * 2 + bias.
	 */
	private int setReg37() {

		String tempdcBiasRemoval = "";

		if (dcBiasRemovalCheckBox.isSelected())
			tempdcBiasRemoval = "1";
		else
			tempdcBiasRemoval = "0";

		String tempuniqueWordDetection = "";

		if (uniqueWordDetectionCheckBox.isSelected())
			tempuniqueWordDetection = "1";
		else
			tempuniqueWordDetection = "0";

		int agcResponse = 0;

		try {
			agcResponse = Integer.parseInt(demodAGCResponseTimeTextfield.getText());
		} catch (NumberFormatException n) {
			messageToBeDisplayedRaw = "Please select a valid demodulator AGC response time.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			demodAGCResponseTimeTextfield.requestFocus();
			return 0;
		}

		if ((agcResponse < 0) || (agcResponse > 20)) {
			messageToBeDisplayedRaw = "Please select a demodulator AGC response time between 0 and 20.";
			errorDialogTitle = "Demodulator AGC response time error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			demodAGCResponseTimeTextfield.requestFocus();
			return 0;
		}

		// For example, time 5 with both flags set gives 0 101 1 1 = 0x17.
		String tempAGCResponse = Integer.toBinaryString(agcResponse);

		try {
			String regValue = "0" + tempAGCResponse + tempuniqueWordDetection + tempdcBiasRemoval;
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			ComPortAndLAN.setRegister(addressString, "37", regValue);
		} catch (Exception e) {
			return 0;
		}

		return 1;

	}

	/**
	 * Bits 7 to 4 are ignored, bit 3 selects 4-bit soft quantization and bits 2 to 0 the output
	 * routing.
	 */
	private void getReg38() {
		String registerHexValue;
		// get register 38
		registerHexValue = ComPortAndLAN.queryRegister(addressString, "38");
		if (registerHexValue.length() != 0) {

			String reg38 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
			reg38 = MiscUsefulMethods.zeroPadNumber(reg38, 8);
			demodOutputType = reg38.substring(5, 8);
			demodOutputFormat = reg38.substring(4, 5);

		} else {
			demodOutputType = "";
			demodOutputFormat = "";
		}

	}

	/**
	 * Writes the top four bits as 0000. The index table must stay the inverse of the refresh
	 * mapping in basicSettingsDialog. For example, Synchronous serial J9 (index 1) with soft
	 * quantization gives 0000 1 100 = 0x0C.
	 */
	private int setReg38() {

		String tempDemodOutputType = "";
		String tempDemodOutputFormat = "";

		if (demodOutputFormatCheckBox.isSelected())
			tempDemodOutputFormat = "1";
		else
			tempDemodOutputFormat = "0";

		int demodOutputTypeIndex = demodOutputTypeComboBox.getSelectedIndex();
		if (demodOutputTypeIndex == 0)
			tempDemodOutputType = "000";
		else if (demodOutputTypeIndex == 1)
			tempDemodOutputType = "100";
		else if (demodOutputTypeIndex == 2)
			tempDemodOutputType = "010";
		else if (demodOutputTypeIndex == 3)
			tempDemodOutputType = "101";
		else if (demodOutputTypeIndex == 4)
			tempDemodOutputType = "110";

		try {
			String regValue = "0000" + tempDemodOutputFormat + tempDemodOutputType;
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			ComPortAndLAN.setRegister(addressString, "38", regValue);
		} catch (Exception e) {
			return 0;
		}

		return 1;
	}

}
