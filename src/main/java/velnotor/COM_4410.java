/*
 * Builds and drives the Basic Settings dialog for a four-channel modulator module, moving values
 * between Swing controls and numbered module registers through ComPortAndLAN. basicSettingsDialog
 * builds the window once, then on every call reads the registers with the get methods into string
 * fields and copies those strings into the controls, showing the window only if every checked read
 * succeeded. Apply and Ok call settingsExecute, which calls storeSettingInVelnoTor. That method
 * runs every set method in a fixed order, and each one reads its control, converts between
 * decimal, binary and hex text, and writes registers. The set and validate methods share the
 * status field, where any of them can turn the starting 1 into 0 to mark a failed store, and they
 * share the message fields used for error dialogs.
 */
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
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
* This class represents the COM-4410 4-channel quadrature RF modulator module
* 
* @see VelnoTor_Module
*/


class COM_4410 extends VelnoTor_Module
{
	/**
	 * The panels, buttons and text fields below are created only on the first call of
	 * basicSettingsDialog and are reused afterwards, so they stay null until that call has run.
	 */
	private JPanel mainPanel;
	private JPanel frequencyPanel;
	private JPanel levelPanel;
	private JPanel externalPanel;
	private JPanel buttonPanel;
	private JButton applyButton;
	private JButton okButton;
	private JButton advanceButton;
	private JButton cancelButton;
	/**
	 * Read again from the tree selection on every call of basicSettingsDialog, so the dialog
	 * always works on the node that is selected when it is opened.
	 */
	private int address;
	/**
	 * Passed as the module address to every ComPortAndLAN query and write in this class;
	 * setFutureRegs reads this field directly instead of taking a parameter.
	 */
	private String addressString;

	private JPanel frequencySelectionPanel;
	private JTextField noOfFrequencyStepsTextfield;
	private JTextField frequency0Textfield;
	private JTextField frequency1Textfield;
	private JTextField frequency2Textfield;
	private JTextField frequency3Textfield;
	private JTextField frequency4Textfield;
	private JTextField frequency5Textfield;
	private JTextField frequency6Textfield;
	private JTextField frequency7Textfield;
	private JTextField frequencySelectionTextfield;
	private JTextField gainControlTextfield;
	private JCheckBox externalTriggerCheckBox;
	private JCheckBox modulator1CheckBox;
	private JCheckBox modulator2CheckBox;
	private JCheckBox modulator3CheckBox;
	private JCheckBox modulator4CheckBox;

	/**
	 * These strings hold the last values read from the module, as decimal text or as "1"/"0" for
	 * the flags. A get method sets its fields to an empty string when a read or parse fails, and
	 * refreshBasicSettingsDialog treats an empty field as a failed read.
	 */
	private String frequencyNo = "";
	private String gainControl = "";
	private String externalTrigger = "";
	private String modCh1 = "";
	private String modCh2 = "";
	private String modCh3 = "";
	private String modCh4 = "";
	private String frequency0 = "";
	private String frequency1 = "";
	private String frequency2 = "";
	private String frequency3 = "";
	private String frequency4 = "";
	private String frequency5 = "";
	private String frequency6 = "";
	private String frequency7 = "";
	private String externalHops = "";

	/**
	 * Text and title of the latest error dialog; they are overwritten before each JOptionPane call
	 * and nothing else in this class reads them.
	 */
	private String messageToBeDisplayedRaw = "";
	private String errorDialogTitle = "";
	/**
	 * Outcome of the current store: storeSettingInVelnoTor sets it to 1, any set or validate
	 * method may set it to 0, and its final value is what the store returns.
	 */
	private int status = 1;



	/**
	* The constructor for the class takes three parameters
	* 
	* @param	revision_in This string is required for delivering the correct set of module firmware.
	* @param	option_in This string is required for delivering the correct set of module firmware.
	*	@param	responseCameFromPort_in comm. port on which the response from the module came in
	* @see VelnoTor_Module
	*/
	public COM_4410(String revision_in , String option_in, int responseCameFromPort_in)
	{
		// numberOfRegisters is 40, matching the register names "00" to "39" used below:
		// frequencies in 00-03 and 07-34, gain and channel enables in 04-05, frequency selection
		// and trigger in 06, the hop count in 35, and setFutureRegs in 36-39.
		blockID 							= "COM4410";
		velnoTorDescriptiveName 			= "[70 MHz - 2.2 GHz] 4-Channel Quadrature RF Modulators";
		numberOfRegisters 					= 40;
		numberOfStatusRegisters				= 11;
		canUpdateFirmware 						= false;
		noOfSectors 						= 0;
		velnoTorPlatform 					= ImportantConstants.COM4410;
		hasBasicSettings 				= true;
		revision = revision_in;
		option = option_in;

		responseCameFromPort = responseCameFromPort_in;
	}


	/**
	* The method creates a Basic Settings dialog box
	* @see JDialog
	*/
	public void basicSettingsDialog()
	{
		address 			= SetupTree.getAddressOfSelectedNode();
		addressString		= MiscUsefulMethods.zeroPadNumber(address, 3);

		// Because HIDE_ON_CLOSE, Cancel and Ok only hide the window, it survives between calls,
		// and later calls skip this block and only refresh the values.
		if(basicSettingsDialog==null)
		{
			// The false argument makes the dialog non-modal, so the main frame stays usable while
			// the settings window is open.
			basicSettingsDialog = new JDialog(MainFrame.mainFrame, blockID + " " + velnoTorDescriptiveName + " Basic Settings", false);
			basicSettingsDialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
			mainPanel = new JPanel();
			mainPanel.setBorder(BorderFactory.createEmptyBorder(10,10,0,10));
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

			basicSettingsDialog.getContentPane().add(mainPanel);

			frequencyPanel = new JPanel();
			frequencyPanel.setBorder(new TitledBorder(new EtchedBorder()));
			// Nine rows are added to this six-row grid: the selection row and eight frequency
			// rows. GridLayout keeps the row count and computes ceil(9/6) = 2 columns, filling the
			// grid row by row.
			frequencyPanel.setLayout (new GridLayout(6,1));
			mainPanel.add(frequencyPanel);

			levelPanel = new JPanel();
			levelPanel.setBorder(new TitledBorder(new EtchedBorder()));
			levelPanel.setLayout (new FlowLayout(FlowLayout.CENTER, 10, 10));
			mainPanel.add(levelPanel);

			externalPanel = new JPanel();
			externalPanel.setBorder(new TitledBorder(new EtchedBorder()));
			// Only two children are added here. With four rows GridLayout computes one column, so
			// the two controls take the top two of four equal rows.
			externalPanel.setLayout (new GridLayout(4,2));
			mainPanel.add(externalPanel);

			// Create a panel for the buttons
			buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
			mainPanel.add(buttonPanel);



			// validateFrequencyNo parses this index as hex and allows only 0 to 7, and setReg6
			// stores it in the top three bits of register 06.
			frequencySelectionPanel = new JPanel();
			frequencySelectionPanel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
			JLabel frequencySelectionLabel = new JLabel("Frequency Selection:", SwingConstants.LEFT);
			frequencySelectionPanel.add(frequencySelectionLabel);
			frequencyPanel.add(frequencySelectionPanel);
			frequencySelectionTextfield = new JTextField(2);
			frequencySelectionTextfield.setHorizontalAlignment(JTextField.RIGHT);
			frequencySelectionPanel.add (frequencySelectionTextfield);


			// Each frequency row takes a decimal value in Hz. The matching set method rounds it
			// with integerFrequency and writes the rounded value back into the same field before
			// sending it.
			JPanel frequency0Panel = new JPanel();
			frequency0Panel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
			JLabel frequency0Label = new JLabel("Frequency 0:", SwingConstants.LEFT);
			frequency0Panel.add(frequency0Label);
			frequencyPanel.add(frequency0Panel);
			frequency0Textfield = new JTextField(10);
			frequency0Textfield.setHorizontalAlignment(JTextField.RIGHT);
			frequency0Panel.add (frequency0Textfield);
			JLabel hz0Label = new JLabel("Hz");
			frequency0Panel.add(hz0Label);


			JPanel frequency1Panel = new JPanel();
			frequency1Panel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
			JLabel frequency1Label = new JLabel("Frequency 1:", SwingConstants.LEFT);
			frequency1Panel.add(frequency1Label);
			frequencyPanel.add(frequency1Panel);
			frequency1Textfield = new JTextField(10);
			frequency1Textfield.setHorizontalAlignment(JTextField.RIGHT);
			frequency1Panel.add (frequency1Textfield);
			JLabel hz1Label = new JLabel("Hz");
			frequency1Panel.add(hz1Label);


			JPanel frequency2Panel = new JPanel();
			frequency2Panel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
			JLabel frequency2Label = new JLabel("Frequency 2:", SwingConstants.LEFT);
			frequency2Panel.add(frequency2Label);
			frequencyPanel.add(frequency2Panel);
			frequency2Textfield = new JTextField(10);
			frequency2Textfield.setHorizontalAlignment(JTextField.RIGHT);
			frequency2Panel.add (frequency2Textfield);
			JLabel hz2Label = new JLabel("Hz");
			frequency2Panel.add(hz2Label);


			JPanel frequency3Panel = new JPanel();
			frequency3Panel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
			JLabel frequency3Label = new JLabel("Frequency 3:", SwingConstants.LEFT);
			frequency3Panel.add(frequency3Label);
			frequencyPanel.add(frequency3Panel);
			frequency3Textfield = new JTextField(10);
			frequency3Textfield.setHorizontalAlignment(JTextField.RIGHT);
			frequency3Panel.add (frequency3Textfield);
			JLabel hz3Label = new JLabel("Hz");
			frequency3Panel.add(hz3Label);


			JPanel frequency4Panel = new JPanel();
			frequency4Panel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
			JLabel frequency4Label = new JLabel("Frequency 4:", SwingConstants.LEFT);
			frequency4Panel.add(frequency4Label);
			frequencyPanel.add(frequency4Panel);
			frequency4Textfield = new JTextField(10);
			frequency4Textfield.setHorizontalAlignment(JTextField.RIGHT);
			frequency4Panel.add (frequency4Textfield);
			JLabel hz4Label = new JLabel("Hz");
			frequency4Panel.add(hz4Label);


			JPanel frequency5Panel = new JPanel();
			frequency5Panel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
			JLabel frequency5Label = new JLabel("Frequency 5:", SwingConstants.LEFT);
			frequency5Panel.add(frequency5Label);
			frequencyPanel.add(frequency5Panel);
			frequency5Textfield = new JTextField(10);
			frequency5Textfield.setHorizontalAlignment(JTextField.RIGHT);
			frequency5Panel.add (frequency5Textfield);
			JLabel hz5Label = new JLabel("Hz");
			frequency5Panel.add(hz5Label);


			JPanel frequency6Panel = new JPanel();
			frequency6Panel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
			JLabel frequency6Label = new JLabel("Frequency 6:", SwingConstants.LEFT);
			frequency6Panel.add(frequency6Label);
			frequencyPanel.add(frequency6Panel);
			frequency6Textfield = new JTextField(10);
			frequency6Textfield.setHorizontalAlignment(JTextField.RIGHT);
			frequency6Panel.add (frequency6Textfield);
			JLabel hz6Label = new JLabel("Hz");
			frequency6Panel.add(hz6Label);


			JPanel frequency7Panel = new JPanel();
			frequency7Panel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
			JLabel frequency7Label = new JLabel("Frequency 7:", SwingConstants.LEFT);
			frequency7Panel.add(frequency7Label);
			frequencyPanel.add(frequency7Panel);
			frequency7Textfield = new JTextField(10);
			frequency7Textfield.setHorizontalAlignment(JTextField.RIGHT);
			frequency7Panel.add (frequency7Textfield);
			JLabel hz7Label = new JLabel("Hz");
			frequency7Panel.add(hz7Label);


			// The four channel boxes map to the upper four bits of register 05, with Ch4 in the
			// most significant bit and Ch1 in the fourth; getReg4And5 and setReg4And5 use the same
			// order.
			JPanel modulatorCheckBoxPanel = new JPanel();
			levelPanel.add(modulatorCheckBoxPanel);
			modulator1CheckBox = new JCheckBox("Ch1 ON");
			modulatorCheckBoxPanel.add(modulator1CheckBox);

			modulator2CheckBox = new JCheckBox("Ch2 ON");
			modulatorCheckBoxPanel.add(modulator2CheckBox);

			modulator3CheckBox = new JCheckBox("Ch3 ON");
			modulatorCheckBoxPanel.add(modulator3CheckBox);

			modulator4CheckBox = new JCheckBox("Ch4 ON");
			modulatorCheckBoxPanel.add(modulator4CheckBox);


			// The gain is a decimal from 0 to 1023, stored as ten bits split across registers 04
			// and 05.
			JPanel gainControlPanel = new JPanel();
			gainControlPanel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
			JLabel gainControlLabel = new JLabel("Gain Control:", SwingConstants.LEFT);
			gainControlPanel.add(gainControlLabel);
			levelPanel.add(gainControlPanel);
			gainControlTextfield = new JTextField(8);
			gainControlTextfield.setHorizontalAlignment(JTextField.RIGHT);
			gainControlPanel.add (gainControlTextfield);


			// This box sets the bit at string position 6 of register 06. It also decides whether
			// validateExternalFrequencyHops enforces its 1-to-8 range.
			JPanel externalTriggerCheckBoxPanel = new JPanel();
			externalTriggerCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
			externalTriggerCheckBox = new JCheckBox("External Trigger");
			externalTriggerCheckBoxPanel.add(externalTriggerCheckBox);
			externalPanel.add(externalTriggerCheckBoxPanel);

			// The hop count is typed in decimal and stored in register 35 as a two-digit hex byte.
			JPanel noOfFrequencyStepsPanel = new JPanel();
			noOfFrequencyStepsPanel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
			JLabel noOfFrequencyStepsLabel = new JLabel("Number of Frequency Hopping Steps:", SwingConstants.LEFT);
			noOfFrequencyStepsPanel.add(noOfFrequencyStepsLabel);
			externalPanel.add(noOfFrequencyStepsPanel);
			noOfFrequencyStepsTextfield = new JTextField(2);
			noOfFrequencyStepsTextfield.setHorizontalAlignment(JTextField.RIGHT);
			noOfFrequencyStepsPanel.add (noOfFrequencyStepsTextfield);


			// Store the button width in a variable, so we have a standard size for all buttons with shorter text.
			int horizButtonSize = 75;


			applyButton = new JButton("Apply");
			applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(applyButton);
			// Apply stores the settings and keeps the window open. Ok stores them and hides the
			// window on success; both go through settingsExecute.
			applyButton.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// A press is ignored while this shared flag is true. The flag is set
						// before the worker starts and cleared only in finished(), so Apply, Ok
						// and Advanced cannot run at the same time.
						if(MainFrame.aButtonIsAlreadyPressed==false)
						{
							MainFrame.aButtonIsAlreadyPressed=true;

							// This SwingWorker is not javax.swing.SwingWorker, which is not
							// imported. It is a type from this package that is driven through
							// construct(), finished() and start(); construct() does the register
							// traffic and returns an empty string that nothing reads.
							SwingWorker swingWorker = new SwingWorker()
							{
								public Object construct()
								{
									// false selects the Apply path: on success, focus goes back to
									// the selection field and the window stays open.
									settingsExecute(false);
									return "";
								}

								// Without this reset, all three guarded buttons would ignore every
								// later press.
								public void finished()
								{
									MainFrame.aButtonIsAlreadyPressed=false;
								}
							};

							swingWorker.start();
						}	// new SwingWorker() ends here.
					}
				}
			);


			okButton = new JButton("Ok");
			okButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(okButton);
			okButton.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						if(MainFrame.aButtonIsAlreadyPressed==false)
						{
							MainFrame.aButtonIsAlreadyPressed=true;
							SwingWorker swingWorker = new SwingWorker()
							{
								public Object construct()
								{
									// true selects the Ok path, which hides the window only when
									// the store returns a positive status. On failure the window
									// stays open, and the failing step has already shown its
									// message.
									settingsExecute(true);
									return "";
								}

								public void finished()
								{
									MainFrame.aButtonIsAlreadyPressed=false;
								}
							};

							swingWorker.start();
						}	// new SwingWorker() ends here.
					}
				}
			);



			advanceButton = new JButton("Advanced");
			advanceButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(advanceButton);
			advanceButton.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						if(MainFrame.aButtonIsAlreadyPressed==false)
						{
							MainFrame.aButtonIsAlreadyPressed=true;
							SwingWorker swingWorker = new SwingWorker()
							{
								public Object construct()
								{
									// treeNodeArray is indexed by node address minus one, so
									// address 1 maps to element 0. The selection is read again
									// here instead of using the address field, and the basic
									// window is hidden after the advanced dialog call returns.
									SetupTree.treeNodeArray[(SetupTree.getAddressOfSelectedNode())-1].createAndShowSettingsDialog();
									if(basicSettingsDialog != null)
									basicSettingsDialog.setVisible(false);
									return "";
								}

								public void finished()
								{
									MainFrame.aButtonIsAlreadyPressed=false;
								}
							};

							swingWorker.start();
						}	// new SwingWorker() ends here.
					}
				}
			);


			cancelButton = new JButton("Cancel");
			cancelButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(cancelButton);
			cancelButton.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// Cancel skips the busy flag and writes nothing. Unsaved edits stay in the
						// fields until the next successful opening overwrites every control with
						// register values.
						basicSettingsDialog.setVisible(false);
					}
				}
			);



			// pack fixes the final width and height from the preferred sizes, and the centring
			// arithmetic below needs them.
			basicSettingsDialog.pack();
			basicSettingsDialog.setResizable(true);

			// Determine the new location of the window
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			// Centres the window on the screen. For example, a 600x500 dialog on a 1920x1080
			// screen goes to (660, 290).
			int x = (int)( (d.getWidth() - basicSettingsDialog.getWidth()) /2);
			int y = (int)( (d.getHeight() - basicSettingsDialog.getHeight()) /2);

			// Move the window
			basicSettingsDialog.setLocation(x,y);
		}	// if(basicSettingsDialog==null) ends here


		// The controls are filled and the window is shown only after a successful read. On a
		// failed read this method returns without showing the window and without any message of
		// its own.
		if(refreshBasicSettingsDialog()>0)
		{
			// Copy the values read from the module into the dialog controls.
			try
			{
				frequencySelectionTextfield.setText(frequencyNo);
				frequency0Textfield.setText(frequency0);
				frequency1Textfield.setText(frequency1);
				frequency2Textfield.setText(frequency2);
				frequency3Textfield.setText(frequency3);
				frequency4Textfield.setText(frequency4);
				frequency5Textfield.setText(frequency5);
				frequency6Textfield.setText(frequency6);
				frequency7Textfield.setText(frequency7);
				gainControlTextfield.setText(gainControl);

				// String.matches needs the whole text to match, so only the exact text "1" ticks a
				// box; "0" or an empty string clears it.
				if (modCh1.matches("1")) modulator1CheckBox.setSelected(true);
				else modulator1CheckBox.setSelected(false);

				if (modCh2.matches("1")) modulator2CheckBox.setSelected(true);
				else modulator2CheckBox.setSelected(false);

				if (modCh3.matches("1")) modulator3CheckBox.setSelected(true);
				else modulator3CheckBox.setSelected(false);

				if (modCh4.matches("1")) modulator4CheckBox.setSelected(true);
				else modulator4CheckBox.setSelected(false);

				if (externalTrigger.matches("1")) externalTriggerCheckBox.setSelected(true);
				else externalTriggerCheckBox.setSelected(false);

				noOfFrequencyStepsTextfield.setText(externalHops);
			}
			catch (Exception e)
			{
				MiscUsefulMethods.handleException(e, basicSettingsDialog);
			}
			basicSettingsDialog.setVisible(true);
		}	// if(refreshBasicSettingsDialog()>0) ends here.
	}	// basicSettingsDialog() ends here.



 /*!
 This method writes the settings to the module and, on success, hides the
 dialog (Ok) or returns focus to the frequency selection field (Apply).
 @param	okWasPressed A boolean value
 @see ComPortAndLAN
 */



	private void settingsExecute(boolean okWasPressed)
	{
		// A positive result means every step in storeSettingInVelnoTor left status at 1. On 0
		// nothing here changes the window, and focus stays wherever the failing step put it.
		if(storeSettingInVelnoTor()>0)
		{
			if(okWasPressed)
			{
				basicSettingsDialog.setVisible(false);
			}
			else frequencySelectionTextfield.requestFocus();
		}	// if(storeSettingInVelnoTor()>0) ends here.
	}	// settingsExecute() ends here.



 /*!
 This method reads the module registers to refresh the Basic Settings dialog.
 @return	1 if all values could be read, 0 otherwise
 @see ComPortAndLAN
 */



	private int refreshBasicSettingsDialog()
	{
		try
		{
			// Each getter catches its own parse errors and blanks its fields. Only an exception
			// thrown outside those handlers, for example by a register query, reaches the catch
			// below.
			getFrequency0(addressString);
			getFrequency1(addressString);
			getFrequency2(addressString);
			getFrequency3(addressString);
			getFrequency4(addressString);
			getFrequency5(addressString);
			getFrequency6(addressString);
			getFrequency7(addressString);
			getExternalHopSteps(addressString);
			getReg6(addressString);
			getReg4And5(addressString);

			// An empty string stands for a failed read. modCh1 stands for all four channel flags
			// and frequencyNo covers externalTrigger, because getReg4And5 and getReg6 fill or
			// blank those fields in the same step.
			if (frequency0.matches("") ||
				frequency1.matches("") ||
				frequency2.matches("") ||
				frequency3.matches("") ||
				frequency4.matches("") ||
				frequency5.matches("") ||
				frequency6.matches("") ||
				frequency7.matches("") ||
				frequencyNo.matches("") ||
				gainControl.matches("") ||
				modCh1.matches("") ||
				externalHops.matches("") )
			{
				return 0;
			}
		}	// try ends here
		catch (Exception e)
		{
			// An exception is reported the same way as a blank field: the caller gets 0 and does
			// not show the window.
			return 0;
		}

		basicSettingsDialog.repaint();
		return 1;

 	}	// refreshBasicSettingsDialog() ends here.


 /*!
 This method writes the dialog settings to the module registers.
 @return	A numeric status value
 @see ComPortAndLAN
 */


	private int storeSettingInVelnoTor()
	{
		// Clear any error left over from a previous attempt.
		status = 1;

		try
		{
			// The frequency setters run first because they rewrite each text field with its
			// rounded value, and validateFrequencyNo inside setReg6 then tests that rewritten text
			// for "0".
			setFrequency0(addressString);
			setFrequency1(addressString);
			setFrequency2(addressString);
			setFrequency3(addressString);
			setFrequency4(addressString);
			setFrequency5(addressString);
			setFrequency6(addressString);
			setFrequency7(addressString);
			setReg6(addressString);
			setReg4And5(addressString);
			setExternalHopSteps(addressString);
			setFutureRegs();

			// Every setter runs even after an earlier one has set status to 0. A rejected gain or
			// hop count therefore does not stop the frequency registers from being written; the
			// return value only reports whether some step failed.
			return status;
		}	// try ends here
		catch (Exception e)
		{
			return 0;
		}
	}	// storeSettingInVelnoTor() ends here.



	private void getReg4And5(String addressString)
	{
		String	reg4 = "";
		String	reg5 = "";

		// Both registers are queried before either is decoded; an empty reply stands for a failed
		// query.
		String register4HexValue = ComPortAndLAN.queryRegister(addressString, "04");
		String register5HexValue = ComPortAndLAN.queryRegister(addressString, "05");

		// If register 04 is empty or cannot be converted, reg4 stays empty and the gain expression
		// below yields an empty string. The channel flags can still be read from register 05.
		if (register4HexValue.length() !=0)
		{
			try
			{
				reg4 = MiscUsefulMethods.convHexStringToBinString(register4HexValue);
				reg4 = MiscUsefulMethods.zeroPadNumber(reg4,8);
			}
			catch (Exception e) { reg4 = ""; }
		}
		else gainControl = "";


		if (register5HexValue.length() !=0)
		{
			try
			{
				reg5 = MiscUsefulMethods.convHexStringToBinString(register5HexValue);
				reg5 = MiscUsefulMethods.zeroPadNumber(reg5,8);

				// The gain is ten bits: the two low bits of register 05 (string positions 6-7)
				// above the eight bits of register 04. For example, register 05 = 10010011 and
				// register 04 = 11111111 give "11" + "11111111" = 1023.
				gainControl = reg4.length() == 0 ? "" : "" + Integer.parseInt((reg5.substring(6,8) + reg4), 2);

				// The upper four bits of register 05, most significant first, are Ch4, Ch3, Ch2
				// and Ch1. For 10010011 that gives Ch4 = 1, Ch3 = 0, Ch2 = 0, Ch1 = 1.
				modCh4 = reg5.substring(0,1);
				modCh3 = reg5.substring(1,2);
				modCh2 = reg5.substring(2,3);
				modCh1 = reg5.substring(3,4);
			}
			catch (Exception e)
			{
				gainControl = "";
				modCh1 = "";
				modCh2 = "";
				modCh3 = "";
				modCh4 = "";
			}
		}
		else
		{
			gainControl = "";
			modCh1 = "";
			modCh2 = "";
			modCh3 = "";
			modCh4 = "";
		}
	}	// getReg4And5() ends here.




	private void getReg6(String addressString)
	{
		String reg6 = "";

		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "06");
		if (registerHexValue.length() !=0)
		{
			try
			{
				reg6 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
				reg6 = MiscUsefulMethods.zeroPadNumber(reg6,8);
				// The frequency selection sits in the top three bits and the external trigger flag
				// at position 6, the same places setReg6 writes them. A failed read clears both
				// fields, which refreshBasicSettingsDialog treats as a failure.
				frequencyNo = "" + Integer.parseInt(reg6.substring(0,3), 2);
				externalTrigger = reg6.substring(6,7);
			}
			catch (Exception e)
			{
				frequencyNo = "";
				externalTrigger = "";
			}
		}
		else
		{
			frequencyNo = "";
			externalTrigger = "";
		}

	}	// getReg6() ends here.


	private void getExternalHopSteps(String addressString)
	{
		// Register 35 holds the hop count in hex, so a reply of "08" becomes "8" and "0A" becomes
		// "10"; an empty or non-hex reply blanks externalHops.
		String register35HexValue = ComPortAndLAN.queryRegister(addressString, "35");

		if (register35HexValue.length() !=0)
		{
			try
			{
				externalHops = ""+ Integer.parseInt(register35HexValue, 16);
			}
			catch (Exception e)
			{
				externalHops = "";
			}
		}
		else
		{
			externalHops = "";
		}
	}


	private void getFrequency0(String addressString)
	{
		// The four bytes of frequency 0 are read most significant first, from register 03 down to
		// 00, and joined as hex text. Once any reply is empty the string is blanked, and every
		// later step keeps it blank because each test also requires a non-empty string.
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "03");

		if (registerHexValue.length() !=0
			) frequency0 = "" + registerHexValue;
		else frequency0 = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "02");

		if (registerHexValue.length() !=0 && frequency0.length() !=0
			) frequency0 += "" + registerHexValue;
		else frequency0 = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "01");

		if (registerHexValue.length() !=0 && frequency0.length() !=0
			) frequency0 += "" + registerHexValue;
		else frequency0 = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "00");

		if (registerHexValue.length() !=0 && frequency0.length() !=0)
		{
			frequency0 += "" + registerHexValue;
			try
			{
				// For example, replies "3B", "9A", "CA", "00" build "3B9ACA00", which parses to
				// 1000000000 Hz. The joined value is right only when every reply is exactly two
				// hex digits.
				frequency0 = "" + Long.parseLong(frequency0, 16);
			}
			catch (Exception e)
			{
				frequency0 = "";
			}
		}
		else frequency0 = "";
	}


	/**
	 * Same four-byte scheme as getFrequency0, for frequency 1 in registers 10 down to 07. The
	 * register names are decimal-looking strings, so "10" comes after "09".
	 */
	private void getFrequency1(String addressString)
	{
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "10");

		if (registerHexValue.length() !=0
			) frequency1 = "" + registerHexValue;
		else frequency1 = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "09");

		if (registerHexValue.length() !=0 && frequency1.length() !=0
			) frequency1 += "" + registerHexValue;
		else frequency1 = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "08");

		if (registerHexValue.length() !=0 && frequency1.length() !=0
			) frequency1 += "" + registerHexValue;
		else frequency1 = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "07");

		if (registerHexValue.length() !=0 && frequency1.length() !=0)
		{
			frequency1 += "" + registerHexValue;
			try
			{
				frequency1 = "" + Long.parseLong(frequency1, 16);
			}
			catch (Exception e)
			{
				frequency1 = "";
			}
		}
		else frequency1 = "";
	}


	/**
	 * Same scheme for frequency 2, most significant byte in register 14 and least in 11.
	 */
	private void getFrequency2(String addressString)
	{
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "14");

		if (registerHexValue.length() !=0
			) frequency2 = "" + registerHexValue;
		else frequency2 = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "13");

		if (registerHexValue.length() !=0 && frequency2.length() !=0
			) frequency2 += "" + registerHexValue;
		else frequency2 = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "12");

		if (registerHexValue.length() !=0 && frequency2.length() !=0
			) frequency2 += "" + registerHexValue;
		else frequency2 = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "11");

		if (registerHexValue.length() !=0 && frequency2.length() !=0)
		{
			frequency2 += "" + registerHexValue;
			try
			{
				frequency2 = "" + Long.parseLong(frequency2, 16);
			}
			catch (Exception e)
			{
				frequency2 = "";
			}
		}
		else frequency2 = "";
	}



	/**
	 * Same scheme for frequency 3, registers 18 down to 15.
	 */
	private void getFrequency3(String addressString)
	{
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "18");

		if (registerHexValue.length() !=0
			) frequency3 = "" + registerHexValue;
		else frequency3 = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "17");

		if (registerHexValue.length() !=0 && frequency3.length() !=0
			) frequency3 += "" + registerHexValue;
		else frequency3 = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "16");

		if (registerHexValue.length() !=0 && frequency3.length() !=0
			) frequency3 += "" + registerHexValue;
		else frequency3 = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "15");

		if (registerHexValue.length() !=0 && frequency3.length() !=0)
		{
			frequency3 += "" + registerHexValue;
			try
			{
				frequency3 = "" + Long.parseLong(frequency3, 16);
			}
			catch (Exception e)
			{
				frequency3 = "";
			}
		}
		else frequency3 = "";
	}


	/**
	 * Same scheme for frequency 4, registers 22 down to 19. Any empty reply or hex parse failure
	 * leaves frequency4 empty, which makes refreshBasicSettingsDialog return 0.
	 */
	private void getFrequency4(String addressString)
	{
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "22");

		if (registerHexValue.length() !=0
			) frequency4 = "" + registerHexValue;
		else frequency4 = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "21");

		if (registerHexValue.length() !=0 && frequency4.length() !=0
			) frequency4 += "" + registerHexValue;
		else frequency4 = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "20");

		if (registerHexValue.length() !=0 && frequency4.length() !=0
			) frequency4 += "" + registerHexValue;
		else frequency4 = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "19");

		if (registerHexValue.length() !=0 && frequency4.length() !=0)
		{
			frequency4 += "" + registerHexValue;
			try
			{
				frequency4 = "" + Long.parseLong(frequency4, 16);
			}
			catch (Exception e)
			{
				frequency4 = "";
			}
		}
		else frequency4 = "";

	}


	/**
	 * Same scheme for frequency 5, registers 26 down to 23.
	 */
	private void getFrequency5(String addressString)
	{
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "26");

		if (registerHexValue.length() !=0
			) frequency5 = "" + registerHexValue;
		else frequency5 = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "25");

		if (registerHexValue.length() !=0 && frequency5.length() !=0
			) frequency5 += "" + registerHexValue;
		else frequency5 = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "24");

		if (registerHexValue.length() !=0 && frequency5.length() !=0
			) frequency5 += "" + registerHexValue;
		else frequency5 = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "23");

		if (registerHexValue.length() !=0 && frequency5.length() !=0)
		{
			frequency5 += "" + registerHexValue;
			try
			{
				frequency5 = "" + Long.parseLong(frequency5, 16);
			}
			catch (Exception e)
			{
				frequency5 = "";
			}
		}
		else frequency5 = "";
	}




	/**
	 * Same scheme for frequency 6, registers 30 down to 27.
	 */
	private void getFrequency6(String addressString)
	{
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "30");

		if (registerHexValue.length() !=0
			) frequency6 = "" + registerHexValue;
		else frequency6 = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "29");

		if (registerHexValue.length() !=0 && frequency6.length() !=0
			) frequency6 += "" + registerHexValue;
		else frequency6 = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "28");

		if (registerHexValue.length() !=0 && frequency6.length() !=0
			) frequency6 += "" + registerHexValue;
		else frequency6 = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "27");

		if (registerHexValue.length() !=0 && frequency6.length() !=0)
		{
			frequency6 += "" + registerHexValue;
			try
			{
				frequency6 = "" + Long.parseLong(frequency6, 16);
			}
			catch (Exception e)
			{
				frequency6 = "";
			}
		}
		else frequency6 = "";
	}


	/**
	 * Same scheme for frequency 7, registers 34 down to 31, the last of the frequency table.
	 */
	private void getFrequency7(String addressString)
	{
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "34");

		if (registerHexValue.length() !=0
			) frequency7 = "" + registerHexValue;
		else frequency7 = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "33");

		if (registerHexValue.length() !=0 && frequency7.length() !=0
			) frequency7 += "" + registerHexValue;
		else frequency7 = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "32");

		if (registerHexValue.length() !=0 && frequency7.length() !=0
			) frequency7 += "" + registerHexValue;
		else frequency7 = "";

		registerHexValue = ComPortAndLAN.queryRegister(addressString, "31");

		if (registerHexValue.length() !=0 && frequency7.length() !=0)
		{
			frequency7 += "" + registerHexValue;
			try
			{
				frequency7 = "" + Long.parseLong(frequency7, 16);
			}
			catch (Exception e)
			{
				frequency7 = "";
			}
		}
		else frequency7 = "";
	}



	private void setReg4And5(String addressString)
	{
		String 		reg4Value = "";
		String 		reg5Value = "";
		String		tempGainControl = "";
		String 		reg5 = "";

		// Register 05 is read back first so that its string positions 4 and 5, which this dialog
		// does not edit, are written back unchanged.
		String register5HexValue = ComPortAndLAN.queryRegister(addressString, "05");

		// The channel fields are set from the check boxes before the gain is checked, so they
		// follow the boxes even when the gain is rejected and nothing is written.
		if (modulator1CheckBox.isSelected()) modCh1="1";
		else modCh1="0";

		if (modulator2CheckBox.isSelected()) modCh2="1";
		else modCh2="0";

		if (modulator3CheckBox.isSelected()) modCh3="1";
		else modCh3="0";

		if (modulator4CheckBox.isSelected()) modCh4="1";
		else modCh4="0";

		try
		{
			// A non-decimal gain, such as "abc" or an empty field, throws here and goes to the
			// outer catch with the "valid gain value" message.
			int gain = Integer.parseInt(gainControlTextfield.getText());

			// An empty reply counts as all zeros, so the two preserved bits become 00. A reply
			// that fails conversion leaves reg5 empty, and the substring below then throws into
			// the outer catch.
			if (register5HexValue.length() !=0)
			{
				try
				{
					reg5 = MiscUsefulMethods.convHexStringToBinString(register5HexValue);
					reg5 = MiscUsefulMethods.zeroPadNumber(reg5,8);
				}
				catch (Exception e) {}
			}
			else reg5 = "00000000";

			// 0 to 1023 is exactly the range of ten bits, which the two-plus-eight split below
			// needs.
			if ((gain >= 0) && (gain <= 1023))
			{
				tempGainControl = Integer.toBinaryString(gain);
				tempGainControl = MiscUsefulMethods.zeroPadNumber(tempGainControl,10);

				// Register 5: channel enables (Ch4..Ch1), two preserved bits, two gain MSBs.
				// Register 4: the eight gain LSBs.
				reg5Value = modCh4 + modCh3 + modCh2 + modCh1 + reg5.substring(4,6) + tempGainControl.substring(0,2);
				// For example, gain 700 is 1010111100 in ten bits. With channels Ch4..Ch1 =
				// 1,1,0,1 and preserved bits 00, register 05 gets 11010010 = D2 and register 04
				// gets 10111100 = BC.
				reg5Value = MiscUsefulMethods.convBinStringToHexString(reg5Value).toUpperCase();
				reg5Value = MiscUsefulMethods.zeroPadNumber(reg5Value, 2);
				reg4Value = tempGainControl.substring(2,10);
				reg4Value = MiscUsefulMethods.convBinStringToHexString(reg4Value).toUpperCase();
				reg4Value = MiscUsefulMethods.zeroPadNumber(reg4Value, 2);

				// Both registers are written only on this path; each rejection path below writes
				// neither.
				ComPortAndLAN.setRegister(addressString, "04", reg4Value);
				ComPortAndLAN.setRegister(addressString, "05", reg5Value);
				return;
			}

			// A gain outside 0 to 1023, such as 1024 or -5, is rejected with status 0 and focus on
			// the gain field.
			messageToBeDisplayedRaw = "Please select a gain between 0 and 1023.";
			errorDialogTitle = "Gain Control Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			gainControlTextfield.requestFocus();
			status = 0;
			return;
		}
		catch (Exception e)
		{
			messageToBeDisplayedRaw = "Please select a valid gain value.";
			errorDialogTitle = "Gain Control Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			gainControlTextfield.requestFocus();
			status = 0;
			return;
		}
	}	// setReg4And5() ends here.


	private void setReg6(String addressString)
	{
		String	tempFreqNo = "";
		String	tempExTrig = "";
		String	regValue = "";

		tempFreqNo = frequencySelectionTextfield.getText();
		// validateFrequencyNo reports failure only by setting status to 0. status is forced to 1
		// first so this check's own result can be seen, and on success the earlier value is put
		// back so a failure from an earlier setter is kept.
		int previousStatus = status;
		status = 1;
		validateFrequencyNo(tempFreqNo);
		// On a rejected index, register 06 is not written and status stays 0.
		if (status == 0) return;
		status = previousStatus;

		if (externalTriggerCheckBox.isSelected()) tempExTrig = "1";
		else tempExTrig = "0";

		try
		{
			// The index text is treated as hex, as in validateFrequencyNo. Appending the five bits
			// "000", trigger and "0" shifts it left by five, so the byte is index × 32 + trigger ×
			// 2 whatever the width of the binary string. For example, index 5 with the trigger on
			// gives 162, sent as A2, which getReg6 reads back as index 5 with trigger 1.
			regValue = MiscUsefulMethods.convHexStringToBinString(tempFreqNo);
			regValue = regValue + "000" + tempExTrig + "0";
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);

			ComPortAndLAN.setRegister(addressString, "06", regValue);
		}	// try ends here
		catch (Exception e)
		{
			status = 0;
		}
	}	// setReg6() ends here.


	private void setExternalHopSteps(String addressString)
	{
		String regValue = "";

		try
		{
			// The decimal count is sent as a hex byte, the base getExternalHopSteps parses
			// register 35 in, so it reads back as typed.
			if (validateExternalFrequencyHops(noOfFrequencyStepsTextfield.getText()) == 0)
			{
				// validateExternalFrequencyHops returns 0 on a range failure without changing
				// status, so status is set here for both of its failure cases.
				noOfFrequencyStepsTextfield.requestFocus();
				status = 0;
				return;
			}

			// For example, 8 in the field gives Integer.toHexString(8) = "8", padded to "08"; 12
			// would be sent as "0C".
			regValue = MiscUsefulMethods.zeroPadNumber(Integer.toHexString(Integer.parseInt(noOfFrequencyStepsTextfield.getText(), 10)), 2).toUpperCase();
			ComPortAndLAN.setRegister(addressString, "35", regValue);
		}	// try ends here
		catch (Exception e)
		{
			status = 0;
		}
	}	// setExternalHopSteps() ends here.



	private void setFutureRegs()
	{
		String regValue = "";

		try
		{
			// Registers 36 to 39 are each written with a value equal to their own register name.
			// This method uses the addressString field rather than a parameter.
			ComPortAndLAN.setRegister(addressString, "36", "36");
			ComPortAndLAN.setRegister(addressString, "37", "37");
			ComPortAndLAN.setRegister(addressString, "38", "38");
			ComPortAndLAN.setRegister(addressString, "39", "39");
		}	// try ends here
		catch (Exception e)
		{
			status = 0;
		}
	}	// setFutureRegs() ends here.


	private void setFrequency0(String addressString)
	{
		String regValue = "";

		try
		{
			// The text is padded and parsed as decimal before validateFrequency runs. Non-numeric
			// text therefore throws here and sets status to 0 without writing and without that
			// method's message.
			regValue = MiscUsefulMethods.zeroPadNumber(frequency0Textfield.getText(), 9);
			long regValueLong = Long.parseLong(regValue);

			regValueLong = integerFrequency(regValueLong);

			// validateFrequency checks the typed text, not the rounded value. A range problem only
			// shows a warning and returns 1, and even a 0 result only moves focus, so the writes
			// below still run.
			if (validateFrequency(frequency0Textfield.getText()) == 0)
			{
				frequency0Textfield.grabFocus();
				frequency0Textfield.selectAll();
			}
			// The field now shows the value actually sent. For example, 1000001234 becomes
			// 1000000000, so later checks and the next read show the same number.
			frequency0Textfield.setText("" + regValueLong);

			regValue = Long.toHexString(regValueLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

			// The eight hex digits are split into bytes with the least significant going to
			// register 00. For 1000000000 = 3B9ACA00, register 00 gets "00", 01 "CA", 02 "9A" and
			// 03 "3B", which is the order getFrequency0 joins them back in.
			ComPortAndLAN.setRegister(addressString, "00", regValue.substring(6,8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "01", regValue.substring(4,6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "02", regValue.substring(2,4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "03", regValue.substring(0,2).toUpperCase());
		}	// try ends here
		catch (Exception e)
		{
			status = 0;
		}
	}	// setFrequency0() ends here.




	/**
	 * Same steps as setFrequency0 for frequency 1, with the low byte in register 07 and the high
	 * byte in 10.
	 */
	private void setFrequency1(String addressString)
	{
		String regValue = "";

		try
		{
			regValue = MiscUsefulMethods.zeroPadNumber(frequency1Textfield.getText(), 9);
			long regValueLong = Long.parseLong(regValue);

			regValueLong = integerFrequency(regValueLong);

			if (validateFrequency(frequency1Textfield.getText()) == 0)
			{
				frequency1Textfield.grabFocus();
				frequency1Textfield.selectAll();
			}
			frequency1Textfield.setText("" + regValueLong);

			regValue = Long.toHexString(regValueLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

			ComPortAndLAN.setRegister(addressString, "07", regValue.substring(6,8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "08", regValue.substring(4,6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "09", regValue.substring(2,4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "10", regValue.substring(0,2).toUpperCase());
		}	// try ends here
		catch (Exception e)
		{
			status = 0;
		}
	}	// setFrequency1() ends here.




	/**
	 * Same steps for frequency 2, low byte in register 11, high byte in 14.
	 */
	private void setFrequency2(String addressString)
	{
		String regValue = "";

		try
		{
			regValue = MiscUsefulMethods.zeroPadNumber(frequency2Textfield.getText(), 9);
			long regValueLong = Long.parseLong(regValue);

			regValueLong = integerFrequency(regValueLong);

			if (validateFrequency(frequency2Textfield.getText()) == 0)
			{
				frequency2Textfield.grabFocus();
				frequency2Textfield.selectAll();
			}
			frequency2Textfield.setText("" + regValueLong);

			regValue = Long.toHexString(regValueLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

			ComPortAndLAN.setRegister(addressString, "11", regValue.substring(6,8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "12", regValue.substring(4,6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "13", regValue.substring(2,4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "14", regValue.substring(0,2).toUpperCase());
		}	// try ends here
		catch (Exception e)
		{
			status = 0;
		}
	}	// setFrequency2() ends here.


	/**
	 * Same steps for frequency 3, low byte in register 15, high byte in 18.
	 */
	private void setFrequency3(String addressString)
	{
		String regValue = "";

		try
		{
			regValue = MiscUsefulMethods.zeroPadNumber(frequency3Textfield.getText(), 9);
			long regValueLong = Long.parseLong(regValue);

			regValueLong = integerFrequency(regValueLong);


			if (validateFrequency(frequency3Textfield.getText()) == 0)
			{
				frequency3Textfield.grabFocus();
				frequency3Textfield.selectAll();
			}
			frequency3Textfield.setText("" + regValueLong);

			regValue = Long.toHexString(regValueLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

			ComPortAndLAN.setRegister(addressString, "15", regValue.substring(6,8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "16", regValue.substring(4,6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "17", regValue.substring(2,4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "18", regValue.substring(0,2).toUpperCase());
		}	// try ends here
		catch (Exception e)
		{
			status = 0;
		}
	}	// setFrequency3() ends here.




	/**
	 * Same steps for frequency 4, low byte in register 19, high byte in 22.
	 */
	private void setFrequency4(String addressString)
	{
		String regValue = "";

		try
		{
			regValue = MiscUsefulMethods.zeroPadNumber(frequency4Textfield.getText(), 9);
			long regValueLong = Long.parseLong(regValue);

			regValueLong = integerFrequency(regValueLong);

			if (validateFrequency(frequency4Textfield.getText()) == 0)
			{
				frequency4Textfield.grabFocus();
				frequency4Textfield.selectAll();
			}
			frequency4Textfield.setText("" + regValueLong);

			regValue = Long.toHexString(regValueLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

			ComPortAndLAN.setRegister(addressString, "19", regValue.substring(6,8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "20", regValue.substring(4,6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "21", regValue.substring(2,4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "22", regValue.substring(0,2).toUpperCase());
		}	// try ends here
		catch (Exception e)
		{
			status = 0;
		}
	}	// setFrequency4() ends here.




	/**
	 * Same steps for frequency 5, low byte in register 23, high byte in 26.
	 */
	private void setFrequency5(String addressString)
	{
		String regValue = "";

		try
		{
			regValue = MiscUsefulMethods.zeroPadNumber(frequency5Textfield.getText(), 9);
			long regValueLong = Long.parseLong(regValue);

			regValueLong = integerFrequency(regValueLong);

			if (validateFrequency(frequency5Textfield.getText()) == 0)
			{
				frequency5Textfield.grabFocus();
				frequency5Textfield.selectAll();
			}
			frequency5Textfield.setText("" + regValueLong);

			regValue = Long.toHexString(regValueLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

			ComPortAndLAN.setRegister(addressString, "23", regValue.substring(6,8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "24", regValue.substring(4,6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "25", regValue.substring(2,4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "26", regValue.substring(0,2).toUpperCase());
		}	// try ends here
		catch (Exception e)
		{
			status = 0;
		}
	}	// setFrequency5() ends here.




	/**
	 * Same steps for frequency 6, low byte in register 27, high byte in 30.
	 */
	private void setFrequency6(String addressString)
	{
		String regValue = "";

		try
		{
			regValue = MiscUsefulMethods.zeroPadNumber(frequency6Textfield.getText(), 9);
			long regValueLong = Long.parseLong(regValue);

			regValueLong = integerFrequency(regValueLong);

			if (validateFrequency(frequency6Textfield.getText()) == 0)
			{
				frequency6Textfield.grabFocus();
				frequency6Textfield.selectAll();
			}
			frequency6Textfield.setText("" + regValueLong);

			regValue = Long.toHexString(regValueLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

			ComPortAndLAN.setRegister(addressString, "27", regValue.substring(6,8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "28", regValue.substring(4,6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "29", regValue.substring(2,4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "30", regValue.substring(0,2).toUpperCase());
		}	// try ends here
		catch (Exception e)
		{
			status = 0;
		}
	}	// setFrequency6() ends here.




	/**
	 * Same steps for frequency 7, low byte in register 31, high byte in 34.
	 */
	private void setFrequency7(String addressString)
	{
		String regValue = "";

		try
		{
			regValue = MiscUsefulMethods.zeroPadNumber(frequency7Textfield.getText(), 9);
			long regValueLong = Long.parseLong(regValue);

			regValueLong = integerFrequency(regValueLong);

			if (validateFrequency(frequency7Textfield.getText()) == 0)
			{
				frequency7Textfield.grabFocus();
				frequency7Textfield.selectAll();
			}
			frequency7Textfield.setText("" + regValueLong);

			regValue = Long.toHexString(regValueLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

			ComPortAndLAN.setRegister(addressString, "31", regValue.substring(6,8).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "32", regValue.substring(4,6).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "33", regValue.substring(2,4).toUpperCase());
			ComPortAndLAN.setRegister(addressString, "34", regValue.substring(0,2).toUpperCase());
		}	// try ends here
		catch (Exception e)
		{
			status = 0;
		}
	}	// setFrequency7() ends here.


	/**
	 * Returns nothing. Each failure shows a message, moves focus to the selection field and sets
	 * status to 0, which is how setReg6 sees the result.
	 */
	private void validateFrequencyNo(String frequencySelectionString)
	{
		int frequencySelection = 0;

		try
		{
			// Parsed as hex, so "8" and "A" (10) both fail the range test; only an index from 0 to
			// 7 passes.
			frequencySelection = Integer.parseInt(frequencySelectionString, 16);
			if ((frequencySelection < 0)
				||
				(frequencySelection > 7))
			{
				messageToBeDisplayedRaw = "Please select a frequency number between 0 and 7.";
				errorDialogTitle = "Incorrect frequency number selection";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,JOptionPane.ERROR_MESSAGE);
				frequencySelectionTextfield.requestFocus();
				status = 0;
				return;
			}	// if ends here.

		}	// try ends here.
		catch (Exception e)
		{
			messageToBeDisplayedRaw = "Please select a frequency number between 0 and 7.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			frequencySelectionTextfield.requestFocus();
			status = 0;
			return;
		}	// catch ends here.

 		// The selected frequency's field is tested for exactly "0" after the setters have rounded
 		// and rewritten it. Typing 100 therefore also fails here, because integerFrequency rounds
 		// 100 Hz to 0.
 		if (
 			((frequencySelection == 0) && frequency0Textfield.getText().matches("0")) ||
 			((frequencySelection == 1) && frequency1Textfield.getText().matches("0")) ||
 			((frequencySelection == 2) && frequency2Textfield.getText().matches("0")) ||
 			((frequencySelection == 3) && frequency3Textfield.getText().matches("0")) ||
 			((frequencySelection == 4) && frequency4Textfield.getText().matches("0")) ||
 			((frequencySelection == 5) && frequency5Textfield.getText().matches("0")) ||
 			((frequencySelection == 6) && frequency6Textfield.getText().matches("0")) ||
 			((frequencySelection == 7) && frequency7Textfield.getText().matches("0"))
 			)
 		{
				messageToBeDisplayedRaw = "Please select a non-zero frequency.";
				errorDialogTitle = "Frequency error";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,JOptionPane.ERROR_MESSAGE);
				frequencySelectionTextfield.requestFocus();
				status = 0;
				return;
 		}
	}	// validateFrequencyNo() ends here.






	/**
	 * Returns 0 and sets status only when the text is not a decimal long; any parsable value
	 * returns 1.
	 */
	private int validateFrequency(String frequencyString)
	{
		long frequency = 0;

		try
		{
			frequency = Long.parseLong(frequencyString, 10);

			// Zero is allowed as an unused entry; any other value must lie between 68,750,000 and
			// 2,200,000,000 Hz. The upper bound has an L suffix because it is larger than the
			// largest int.
			if ((frequency == 0)
				||
				((frequency >= 68750000) && (frequency <= 2200000000L)))
			{
				;
			}
			else
			{
				// Out-of-range values get only a warning and the method still returns 1, so the
				// caller goes on to write them.
				messageToBeDisplayedRaw = "Valid frequency range is between 68.75 MHz - 2.2 GHz.";
				errorDialogTitle = "Frequency selection out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,JOptionPane.WARNING_MESSAGE);
			}	// if ends here.
		}	// try ends here.
		catch (Exception e)
		{
			messageToBeDisplayedRaw = "Please select a decimal number for frequency.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			status = 0;
			return 0;
		}	// catch ends here.
		return 1;
	}	// validateFrequency() ends here.




	private int validateExternalFrequencyHops(String externalfrequencyHopsString)
	{
		int externalfrequencyHops = 0;

		try
		{
			externalfrequencyHops = Integer.parseInt(externalfrequencyHopsString, 10);

			// The 1-to-8 range applies only when the trigger box is ticked; with it cleared, any
			// decimal integer passes, including 0.
			if (externalTriggerCheckBox.isSelected())
			{
				if ((externalfrequencyHops < 1)
					||
					(externalfrequencyHops > 8))
				{
					messageToBeDisplayedRaw = "Please select Number of external frequency hops between 1 and 8.";
					errorDialogTitle = "Incorrect number of external frequency hops";
					JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,JOptionPane.WARNING_MESSAGE);
					return 0;
				}	// if ends here.
			}	// if ends here.
		}	// try ends here.
		catch (Exception e)
		{
			messageToBeDisplayedRaw = "Please select Number of external frequency hops between 1 and 8.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			status = 0;
			return 0;
		}	// catch ends here.
		return 1;
	}	// validateExternalFrequencyHops() ends here.




	// Rounds the frequency down to the synthesizer step size of its range.
	private long integerFrequency(long regValueLong)
	{
		// The step size depends on the range: 2500 Hz from 1.1 GHz up, 1250 from 550 MHz and 625
		// from 275 MHz. Integer division truncates, so 1234567891 becomes 1234567500.
		if ((regValueLong >= 1100000000))
		{
			regValueLong = ((regValueLong/2500)*2500);
		}
		else if ((regValueLong >= 550000000))
		{
			regValueLong = ((regValueLong/1250)*1250);
		}
		else if ((regValueLong >= 275000000))
		{
			regValueLong = ((regValueLong/625)*625);
		}
		else if ((regValueLong >= 137500000))
		{
			// From 137.5 MHz the step is 312.5 Hz. The doubled value is truncated to a multiple of
			// 625, then halved with +1 so that a half hertz rounds up; 150000400 gives 300000625,
			// halved to 150000313.
			regValueLong = (((2*regValueLong)/625)*625 +1)/2;
		}
		else
		{
			// Below 137.5 MHz, including values under the 68.75 MHz floor, the step is 156.25 Hz.
			// Four times the value is truncated to a multiple of 625, then divided by 4 with +3 so
			// the result rounds up; 100000100 gives 400000000 / 4 = 100000000.
			regValueLong = (((4*regValueLong)/625)*625 +3)/4;
		}
		return regValueLong;
	}	// integerFrequency() ends here.


}	// class 4410 ends here.
