/*
 * Reads and edits the personalities of an FPGA-based VelnoTor block at one address, using text
 * commands sent through ComPortAndLAN, and shows them in a modal dialog. The constructor calls
 * discover, which fills the shared fields from the device: the personality array and count, the
 * start addresses and the default index. construct_display then builds the table and the edit row
 * from those fields. The Add/Modify and Set Default buttons send set commands, call discover
 * again, refresh both panels and hide the dialog. Every command is "@", the address padded to
 * three digits, a three-letter code and its arguments.
 */
package velnotor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class PersonalitiesDialog
{
	private final boolean printOutTransmissionMessages = false;
	
	/**
	 * Modal dialog owned by the passed frame. It is created in the constructor and only hidden,
	 * never rebuilt, by the buttons.
	 */
	public JDialog dialog;
	/**
	 * Device address; every command pads it to three digits after the "@".
	 */
	private int address;
	
	private JLabel[][] label1Array;							// labels in first panel (for the various Personalities)
	private JLabel[] label2Array;							// labels in second panel (for Add/Remove/Modify Personality)
	
	private JComboBox comboPersonality;							// to choose Personality
	private JTextField textFieldPersonality;					// for Personality Module ID
	private JTextField textFieldOption;							// for Personality option
	private JTextField textFieldPassword;						// for Password
	private JButton addModifyButton;							// to Add/Remove/Modify Personalities
	private JButton setDefaultButton;							// to set the current configuration as the default one 
	
	/**
	 * Last command sent and last reply, shared by every query method. Each method reads the reply
	 * before it makes its next call.
	 */
	private String commandString; 
	private String responseFromBlock;
	/**
	 * Parameters looked up from the module ID that the device reports. Stays null when the query
	 * times out or throws, and the constructor and the set methods then stop with a warning.
	 */
	public VelnoTorPlatform velnoTorPlatform = null;
	/**
	 * 1-based index of the default personality as read by getDefaultConfiguration. It is 1 after a
	 * timeout and -1 after a failed read; -1 matches no table row and no combo item.
	 */
	private int defaultConfiguration;
	/**
	 * Count from getMultiplePersonalities, clamped to 0 when that read fails. It sizes the table
	 * rows and the combo items.
	 */
	private int noOfPersonalities;
	/**
	 * Set when the first GMI reply is longer than 13 characters. SMI then carries the slot number
	 * and option as well as the MID.
	 */
	private boolean multiplePersonalitiesFw = false;
	/**
	 * Only the first velnoTorPlatform.noOfPersonalities entries are created, in discover. The rest
	 * stay null.
	 */
	public Personality[] personality = new Personality[99];		// 99 is arbitrary maximum of 99 Personalities
	
	private ConfigurationFileLoadDialog configurationFileLoadDialog = null;
	
	private String messageToBeDisplayedRaw = "";				// used for error messages/dialogs	
	private String errorDialogTitle = "";						// used for error messages/dialogs
	
	
	/**
	 * Queries the device before building anything. If no platform was found, only a warning is
	 * shown, and the dialog is never built or made visible.
	 */
	public PersonalitiesDialog (JFrame passedFrame, String passedDescriptiveName, int passedAddress)
	{	dialog = new JDialog(passedFrame, passedDescriptiveName, true);
		address = passedAddress;
		
		discover();
		if (velnoTorPlatform == null)
		{	messageToBeDisplayedRaw = "Unable to access the VelnoTor Personalities Please re-enumerate.";
			errorDialogTitle = "Personalities dialog error";
			JOptionPane.showMessageDialog(dialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
		}
		else
		{	construct_display();
		}
	}
	
	
	/**
	 * Re-reads the device in order: platform, personalities, start addresses, then default. A
	 * missing or non-FPGA platform returns early and leaves the count and default as they were. A
	 * failed personality read also skips the address and default reads.
	 */
	public void discover()
	{
		checkFpgaBasedVelnotor();																// also sets up velnoTorPlatform
		if (velnoTorPlatform == null) return;
		
		if (velnoTorPlatform.fpgaBased != true)
		{	return;
		}
		
		// Fresh objects on each call, so fields from an earlier read don't carry over into a slot.
		for (int i=0; i<velnoTorPlatform.noOfPersonalities; ++i) personality[i] = new Personality();		
		
		// The result is the platform's personality count, 1 for single-personality firmware, or -1
		// on failure. Clamping to 0 lets the table and combo loops run zero times after a failure.
		int personalitiesRead = getMultiplePersonalities();
		noOfPersonalities = Math.max(personalitiesRead, 0);
		if (personalitiesRead < 0)																// also sets up multiplePersonalitiesFw
		{	return;	
		}
		
		// The return value is not used; failed entries simply keep a start address of 0.
		getMemoryMap();
		defaultConfiguration = getDefaultConfiguration();										// returns -1 if error			
	}
	
	
	/**
	 * Builds the table in the north, the edit row in the centre and Close in the south, all from
	 * the fields discover set. It must run after discover, since the label grid is sized from
	 * noOfPersonalities.
	 */
	public void construct_display()													// displays Personalities
	{	
		// ---------------- window initialization of main panel
		dialog.getContentPane().setLayout(new BorderLayout());								// window initialization
		dialog.setSize(600, 600);
		
		// ---------------- panel 1 to list Personalities
		JPanel panel1 = new JPanel();														// panel for listing Personalities
		panel1.setBorder(new javax.swing.border.TitledBorder(new javax.swing.border.EtchedBorder(),
																						"Personalities"));
		panel1.setLayout(new BorderLayout());
		dialog.getContentPane().add(panel1, BorderLayout.NORTH);
		
		// ---------------- panel 2 to Add/Remove/Modify Personalities
		JPanel panel2 = new JPanel();														// panel for Add/Remove/Modify Personality
		panel2.setBorder(new javax.swing.border.TitledBorder(new javax.swing.border.EtchedBorder(),
																		"Add/Remove/Modify Personality"));
		panel2.setLayout(new BorderLayout());
		dialog.getContentPane().add(panel2, BorderLayout.CENTER);
		
		// ---------------- close button panel
		JPanel closeButtonPanel = new JPanel();
		dialog.getContentPane().add(closeButtonPanel, BorderLayout.SOUTH);
				
		JButton closeButton = new JButton("Close");											// init button
		closeButton.setPreferredSize(new Dimension(100, 30));								// set well-known size instead of depending on layout
		closeButtonPanel.add(closeButton);
		// Close hides the dialog without sending anything to the device.
		closeButton.addActionListener
		(	new ActionListener()
			{	public void actionPerformed(ActionEvent e)
				{   dialog.hide();
				}
			}
		);
		// ---------------- panel 1: labels
		label1Array = new JLabel[noOfPersonalities+1][7];									// array of labels for panel 1
		
		GridBagLayout gridbag = new GridBagLayout();
		panel1.setLayout(gridbag);
		GridBagConstraints c = new GridBagConstraints();
		
		c.gridx = 0;																		// grid x co-ordinate
		c.gridy = 0;																		// grid y co-ordinate
		c.gridwidth = 1;																	// number of horizontal cells to use it
		c.gridheight = 1;																	// number of vertical cells to use it
		c.insets = new Insets(1,5,1,1);														// padding
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.HORIZONTAL;												// i.e. fill/stretch horizontally
		
		JLabel singleLabel;																	// single label
		
		for (int i=0; i<(1+noOfPersonalities); ++i)											// 1=row_title + all Personalities
		{	for (int j=0; j<7; ++j)															// 7 columns = Index + MID + Opt + Default + Auth + BootPr + Addr
			{	singleLabel = new JLabel();
				singleLabel.setBorder(BorderFactory.createEmptyBorder(0,5,0,5));
				label1Array[i][j] = singleLabel;
				// Grid cell (column j, row i) holds label1Array[i][j], so the array and the layout
				// share indices.
				c.gridx = j;
				c.gridy = i;
				panel1.add(singleLabel, c);
			}
		}
		
		// Runs only after every label exists, because it writes every cell of the grid.
		updateDisplayPersonalities();														// updates label1 panel with initial defaults
		
		// ---------------- panel 2: labels-->combo-->textfield-->textfield-->button-->button
		label2Array = new JLabel[4];														// row of labels for Add/Remove/Modify Personality
		
		GridBagLayout gridbag2 = new GridBagLayout();
		panel2.setLayout(gridbag2);
		GridBagConstraints c2 = new GridBagConstraints();
		
		c2.gridx = 0;																		// grid x co-ordinate
		c2.gridy = 0;																		// grid y co-ordinate
		c2.gridwidth = 1;																	// number of horizontal cells to use it
		c2.gridheight = 1;																	// number of vertical cells to use it
		c2.insets = new Insets(1,5,1,1);													// padding
		c2.anchor = GridBagConstraints.CENTER;
		c2.fill = GridBagConstraints.HORIZONTAL;											// i.e. fill/stretch horizontally
		
		for (int j=0; j<4; ++j)
		{	singleLabel = new JLabel();														// 4 labels for Add/Remove/Modify Personality
			singleLabel.setBorder(BorderFactory.createEmptyBorder(0,5,0,5));
			label2Array[j] = singleLabel;
			c2.gridx = j;
			panel2.add(singleLabel, c2);
		}
		
		comboPersonality = new JComboBox();
		c2.gridx = 0;
		c2.gridy = 1;
		panel2.add(comboPersonality, c2);
		// Items are the strings "1" to "n", so the selected index plus one is the slot number used
		// in commands.
		for (int i=0; i<noOfPersonalities; ++i) comboPersonality.addItem((i+1)+"");
		comboPersonality.setEditable(false);												// default for JComboBox anyway
		if (defaultConfiguration > 0 && defaultConfiguration <= noOfPersonalities)
		{	comboPersonality.setSelectedIndex(defaultConfiguration-1);						// select default configuration
		}
		comboPersonality.addItemListener
		(	new ItemListener()
			{	public void itemStateChanged(ItemEvent e)
				{	if (e.getStateChange() == ItemEvent.SELECTED)
					{	updateAddRemoveModifyPersonality();
					}
				}
			}
		);
	
		textFieldPersonality = new JTextField();
		c2.gridx = 1;
		panel2.add(textFieldPersonality, c2);
		
		textFieldOption = new JTextField();
		c2.gridx = 2;
		panel2.add(textFieldOption, c2);
		
		textFieldPassword = new JTextField();
		c2.gridx = 3;
		panel2.add(textFieldPassword, c2);
		
		setDefaultButton = new JButton("Set Default");
		setDefaultButton.setPreferredSize(new Dimension(100, 30));							// set well-known size instead of depending on layout
		c2.gridx = 4;
		panel2.add(setDefaultButton, c2);
		// Set Default hides this dialog whatever SetDefaultConfiguration returns.
		setDefaultButton.addActionListener
		(	new ActionListener()
			{	public void actionPerformed(ActionEvent e)
				{	SetDefaultConfiguration();
					dialog.hide();
				}
			}
		);
		
		addModifyButton = new JButton("Add/Modify");
		addModifyButton.setPreferredSize(new Dimension(100, 30));							// set well-known size instead of depending on layout
		c2.gridx = 5;
		panel2.add(addModifyButton, c2);
		// Add/Modify runs the whole programming sequence, which may open further dialogs, and only
		// then hides this one.
		addModifyButton.addActionListener
		(	new ActionListener()
			{	public void actionPerformed(ActionEvent e)
				{	ModifyPersonality();
					dialog.hide();
				}
			}
		);
		
		updateAddRemoveModifyPersonality();
		comboPersonality.requestFocus();
		
		dialog.pack();
		dialog.setResizable(false);
		// The dialog is modal, so this call returns only when the dialog is hidden. The window
		// listener below is attached after that.
		dialog.setVisible(true);
		dialog.addWindowListener
		(	new WindowAdapter()
			{	public void windowClosing(WindowEvent e)
				{}
			}
		);
	}
	
	
	/**
	 * Redraws both panels from the current fields. The label grid is not rebuilt, so the count
	 * must not exceed the one the display was built with.
	 */
	public void refresh_display()														// shows any changes in the Personalities
	{	updateDisplayPersonalities();
		updateAddRemoveModifyPersonality();
		comboPersonality.requestFocus();
	}
	
	
	/**
	 * Sends GMI with index 00 and takes reply characters 6 to 9 as a module ID. It looks up
	 * parameters under "COM" plus that ID, so 1300 in those positions looks up "COM1300". Any
	 * exception, such as a short reply, leaves the platform null.
	 */
	public void checkFpgaBasedVelnotor()												// sets velnoTorPlatform
	{	try
		{	commandString = "@"+MiscUsefulMethods.zeroPadNumber(address, 3)+"GMI"+"00";
			responseFromBlock = ComPortAndLAN.sendAndReceive(commandString, ComPortAndLAN.REGISTER_QUERY);
	
			if (responseFromBlock.equalsIgnoreCase("Timeout"))
			{	velnoTorPlatform = null;
			}
			else
			{	velnoTorPlatform = ImportantConstants.getVelnoTorParameters("COM"+responseFromBlock.substring(6,10)).velnoTorPlatform;
			}
		}
		catch (Exception e)
		{	velnoTorPlatform = null;
		}
	}	// checkFpgaBasedVelnotor
	
	
	/**
	 * Sends GMI for slots 1 to n. Each reply gives the MID at positions 6 to 9, the option at 10
	 * and a hex status digit at 14. Status bit 0 means authorized and bit 1 means boot protection,
	 * so '3' sets both and '2' sets only boot protection. Returns the number of slots read, or -1.
	 */
	public int getMultiplePersonalities()												// sets multiplePersonalitiesFw
	{	int returnValue = 0;															// i.e. no errors
		
		// Stops once the result goes negative. After an exception, the next check of the condition
		// ends the loop.
		for (int i=0; i < velnoTorPlatform.noOfPersonalities && returnValue >= 0; ++i)
		{	returnValue = (i+1);
			try
			{	commandString = "@"+MiscUsefulMethods.zeroPadNumber(address, 3)
																+"GMI"+MiscUsefulMethods.zeroPadNumber(i+1, 2);
				
				responseFromBlock = ComPortAndLAN.sendAndReceive(commandString, ComPortAndLAN.REGISTER_QUERY);
				
				// Only the first reply decides the firmware type; 14 or more characters means it
				// answers per slot.
				if (i==0 && responseFromBlock.length() > 13) multiplePersonalitiesFw = true;
																	
				if (responseFromBlock.equalsIgnoreCase("Timeout"))
				{	returnValue = -1;
					break;
				}
				else
				{	personality[i].MID = responseFromBlock.substring(6,10);
					// A short first reply stops the loop with a result of 1 and only the MID
					// filled in.
					if (i==0 && responseFromBlock.length() < 14) break;					// nothing more to do!	
	
					personality[i].desiredOption = responseFromBlock.substring(10,11);
								
					int configurationStatus = Integer.parseInt(responseFromBlock.substring(14,15), 16);
					personality[i].authorized = ((configurationStatus&1) == 1);
					personality[i].bootProtection = ((configurationStatus&2) == 2);
				}
			}	// try
			
			catch (Exception e)
			{	returnValue = -1;
			}
		}	// for i
		
		return returnValue;
	}	// getMultiplePersonalities
	

	/**
	 * Sends GCA for each slot and parses 8 hex characters from reply position 6, most significant
	 * first, into startAddress. For example "0001A000" gives 106496. Returns the last slot number,
	 * or -1 when a timeout stops the loop.
	 */
	public int getMemoryMap()
	{	int returnValue = 0;
		
		for (int i=0; i<noOfPersonalities; ++i)
		{	returnValue = i+1;
			// Set to 0 first so a failed read shows 0 in the table.
			personality[i].startAddress = 0;											// dummy value
			try
			{	commandString = "@"+MiscUsefulMethods.zeroPadNumber(address, 3)
																+"GCA"+MiscUsefulMethods.zeroPadNumber(i+1, 2);
				
				responseFromBlock = ComPortAndLAN.sendAndReceive(commandString, ComPortAndLAN.REGISTER_QUERY);
	
				if (responseFromBlock.equalsIgnoreCase("Timeout"))
				{	returnValue = -1;
					break;	
				}
				else
				{	long l = 0;
					// ahtoi turns any non-hex character into 0, so a garbled reply still yields a
					// number.
					for (int j=0; j<8; ++j)											// 8 hex digits, most significant first
					{	l <<= 4;
						l += ahtoi(responseFromBlock.charAt(6+j));
					}
					
					personality[i].startAddress = l;										
				}
			}
			catch (Exception e)
			{	returnValue = -1;
			}
		}	// for i
		
		return returnValue;
	}	// getMemoryMap
	

	/**
	 * Sends GDC and reads two decimal digits at reply positions 6 and 7: '0','3' gives 3, and
	 * '1','2' gives 12. Returns 1 on a timeout and -1 on an exception.
	 */
	public int getDefaultConfiguration()
	{	int returnValue = 0;															// i.e. no errors
				
		try
		{	commandString = "@"+MiscUsefulMethods.zeroPadNumber(address, 3)+"GDC";
			responseFromBlock = ComPortAndLAN.sendAndReceive(commandString, ComPortAndLAN.REGISTER_QUERY);
			if (responseFromBlock.equalsIgnoreCase("Timeout"))
			{	returnValue = 1;															// enough to take a default Personality of 1
			}
			else
			{	returnValue = 10*(responseFromBlock.charAt(6)-48) + (responseFromBlock.charAt(7)-48);
			}
		}	// try
		catch (Exception e)
		{	returnValue = -1;															// flags some error
		}
		return returnValue;
	}	// getDefaultConfiguration


	/**
	 * Returns the value of one hex digit in either case, and 0 for anything else: 'c' gives 12,
	 * '7' gives 7, 'G' gives 0.
	 */
	public int ahtoi(char c)															// ASCII-hex-to-int for getMemoryMap
	{	int i;
		if (c >= 'A' && c <= 'F') i = (10 + c - 'A');
		else if (c >= 'a' && c <= 'f') i = (10 + c - 'a');
		else if (c >= '0' && c <= '9') i = c - '0';
		else i=0;
		return i;
	}


	/**
	 * Row 0 holds fixed headings and row i shows personality[i-1]. The start address is printed in
	 * decimal.
	 */
	public void updateDisplayPersonalities()
	{	label1Array[0][0].setText("Index");
		label1Array[0][1].setText("Personality");
		label1Array[0][2].setText("Option");
		label1Array[0][3].setText("Default");
		label1Array[0][4].setText("Authorized");
		label1Array[0][5].setText("Boot Protection");
		label1Array[0][6].setText("Address");
		
		for (int i=1; i<=noOfPersonalities; ++i)
		{	label1Array[i][0].setText(i+"");
			label1Array[i][1].setText(personality[i-1].MID.substring(0,4));
			label1Array[i][2].setText(personality[i-1].desiredOption+"");
			// Compares the 1-based row number with defaultConfiguration, so at most one row gets
			// the D.
			if (i == defaultConfiguration) label1Array[i][3].setText("D");
			else label1Array[i][3].setText("");
			if (personality[i-1].authorized) label1Array[i][4].setText("Yes");
			else label1Array[i][4].setText("No");
			if (personality[i-1].bootProtection) label1Array[i][5].setText("Yes");
			else label1Array[i][5].setText("No");
			label1Array[i][6].setText(personality[i-1].startAddress+"");
		}
	}
	
	
	/**
	 * Writes the headings, then fills the edit row from the selected slot. With an empty combo
	 * (index -1) it returns before touching the fields. The password field is always cleared.
	 * Always returns 0.
	 */
	public int updateAddRemoveModifyPersonality()											// i.e. update panel 2
	{	int returnValue = 0;																// i.e. no errors
		
		label2Array[0].setText("Index");
		label2Array[1].setText("Personality");
		label2Array[2].setText("Option");
		label2Array[3].setText("Password");
		
		int index = comboPersonality.getSelectedIndex();
		if (index < 0) return returnValue;
		textFieldPersonality.setText(personality[index].MID.substring(0,4));
		textFieldOption.setText(personality[index].desiredOption+"");
		textFieldPassword.setText("");
		
		// Set Default is greyed out when the selected slot is already the default.
		if (index == (defaultConfiguration-1)) setDefaultButton.setEnabled(false);    		// disable "Set Default"
		else setDefaultButton.setEnabled(true);
		
		return returnValue;
	}
	

	/**
	 * Validates the MID and option, checks the platform, sends SMI, waits, re-discovers, sends
	 * SCA, validates the password, sends SPW, re-reads GMI and may open
	 * ConfigurationFileLoadDialog. Returns 0, -1 on a command failure, -2 on bad input and -3 on a
	 * platform mismatch.
	 */
	public int ModifyPersonality()
	{	int returnValue = 0;																// i.e. no errors
		
		String MIDstring, passwordString, optionString, index;
		char c;
				
		MIDstring = textFieldPersonality.getText();
		MIDstring = MIDstring.trim();
		
		passwordString = textFieldPassword.getText();
		passwordString = passwordString.trim();
		passwordString = passwordString.toUpperCase();
		
		// The MID must be exactly four characters, each a digit 0 to 9, for example "1300".
		if (MIDstring.length() != 4)
		{	messageToBeDisplayedRaw = "Module Identification must be 4-digit long";
			errorDialogTitle = "Illegal Module Identification Format";
			JOptionPane.showMessageDialog(dialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			textFieldPersonality.requestFocus();
			returnValue = -2;
			return returnValue;
		}
		
		for (int i=0; i<4; ++i)
		{	c = MIDstring.charAt(i);
			if (c<'0' || c>'9')
			{	messageToBeDisplayedRaw = "Only digits 0-9 allowed for Module Identification";
				errorDialogTitle = "Illegal Module Identification Format";
				JOptionPane.showMessageDialog(dialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				textFieldPersonality.requestFocus();
				returnValue = -2;
				return returnValue;
			}
		}
		
		// ----- optional: desired configuration (single-digit):
		optionString = textFieldOption.getText();
		optionString = optionString.trim();
		if (optionString.length()>1)
		{	messageToBeDisplayedRaw = "Configuration option must be 0 or 1-digit long";
			errorDialogTitle = "Illegal Configuration Option Format";
			JOptionPane.showMessageDialog(dialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			textFieldOption.requestFocus();
			returnValue = -2;
			return returnValue;
		}
		if (optionString.length() == 0) optionString = " ";	// null=0x00=ambiguous!
		optionString = optionString.toUpperCase();
		// After upper-casing, only A to Z is kept: "b" becomes "B", while "5" becomes a space.
		c = optionString.charAt(0);	
		if (c<'A' || c>'Z') optionString = " ";				// default option when invalid
		// The normalized option is shown back to the user.
		textFieldOption.setText(optionString);
		
		// ----- program now:
		
		if (ImportantConstants.getVelnoTorParameters("COM"+MIDstring).velnoTorPlatform == null)
		{	messageToBeDisplayedRaw = "The configuration requested is an unrecognized VelnoTor ";
			errorDialogTitle = "Warning: Unrecognized VelnoTor";
			JOptionPane.showMessageDialog(dialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
			returnValue = -3;
			return returnValue;
		}
		else if (ImportantConstants.getVelnoTorParameters("COM"+MIDstring).velnoTorPlatform.velnoTorHardwareModule
																 != velnoTorPlatform.velnoTorHardwareModule)
		{	messageToBeDisplayedRaw = "Hardware platform requested does not match the device hardware";
			errorDialogTitle = "Warning: Incompatible Hardware";
			JOptionPane.showMessageDialog(dialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
			returnValue = -3;
			return returnValue;
		}
		
		// ----- set the MID and Optional Configuration setting, which could be different from what's in the FPGA configuration file	
		
		try
		{	if (multiplePersonalitiesFw)
			{	commandString = "@"+MiscUsefulMethods.zeroPadNumber(address, 3)+"SMI"
											+MiscUsefulMethods.zeroPadNumber(comboPersonality.getSelectedIndex()+1, 2)
																						+MIDstring+optionString;
			}
			else commandString = "@"+MiscUsefulMethods.zeroPadNumber(address, 3)+"SMI"+MIDstring;	
			
			ComPortAndLAN.sendData(commandString);
		}
		catch (Exception e)
		{	returnValue = -1;
		}				
		
		if (returnValue == -1)
		{	JOptionPane.showMessageDialog(dialog, "Unable to set the Module Identification.",
											"Personalities dialog error", JOptionPane.WARNING_MESSAGE);
			return returnValue;
		}
		
		// 120 ms pause between the set command and the re-read. An interrupted sleep is ignored.
		try
		{	Thread.sleep(120);
		}
		catch (Exception e)
		{}
		
		// Re-reads everything, which may leave velnoTorPlatform null; the display is refreshed
		// before that check.
		discover();
		refresh_display();
		if (velnoTorPlatform == null)
		{	JOptionPane.showMessageDialog(dialog, "Unable to access the VelnoTor Personalities. Please re-enumerate.",
											"Personalities dialog error", JOptionPane.WARNING_MESSAGE);
			return -1;
		}
		
		// Each slot takes one more sector than the whole sectors in the file size. For example,
		// 300000 bytes with 65536-byte sectors gives 4 + 1 = 5 sectors, and item index 2 starts at
		// sector 10.
		int noOfSectors = 1 + (int)(velnoTorPlatform.fpgaConfigFileSize / velnoTorPlatform.sectorSize);
																						// no of sectors per configuration
		int sectorsOffset = noOfSectors * comboPersonality.getSelectedIndex();			// initial sector value
		
		// ----- set the starting address:
		
		try
		{	String mask = "00000000";													// 8-characters
			// Continuing the example, 10 × 65536 = 655360 is "A0000", padded to "000A0000". An
			// int's hex form is never longer than 8 characters, so the mask substring stays in
			// range.
			String startAddress = Integer.toHexString(sectorsOffset*velnoTorPlatform.sectorSize);
			startAddress = startAddress.toUpperCase();
			String startAddress0 = mask.substring(0,mask.length()-startAddress.length())+startAddress;
			
			commandString = "@"+MiscUsefulMethods.zeroPadNumber(address, 3)+"SCA"
											+MiscUsefulMethods.zeroPadNumber(comboPersonality.getSelectedIndex()+1, 2)
																					+startAddress0;
			
			ComPortAndLAN.sendData(commandString);
		}
		catch (Exception e)
		{	returnValue = -1;
		}
		
		// Two-digit slot string, for example "07" for the seventh item and "12" for the twelfth.
		if (comboPersonality.getSelectedIndex() < 9)
		{	index = "0"+(comboPersonality.getSelectedIndex()+1);
		}
		else
		{	index = (comboPersonality.getSelectedIndex()+1)+"";
		}
		
		// A blank password is allowed and skips the hex check. Otherwise it must be exactly 8 hex
		// digits after upper-casing, so "a1b2c3d4" becomes "A1B2C3D4".
		if (passwordString.length() != 8 && !passwordString.matches(""))
		{	messageToBeDisplayedRaw = "Password must be 8-digit long";
			errorDialogTitle = "Incorrect Password Format";
			JOptionPane.showMessageDialog(dialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			textFieldPassword.requestFocus();
			returnValue = -2;
			return returnValue;
		}
		
		// ----- verify that the password is valid hex digits:
					
		if (!passwordString.matches(""))
		{	for (int i=0; i<8; ++i)
			{	c = passwordString.charAt(i);
				if (!((c>='0' && c<='9') || (c>='A' && c<='F')))
				{	messageToBeDisplayedRaw = "Only hexadecimal digits allowed for Password";
					errorDialogTitle = "Incorrect Password Format";
					JOptionPane.showMessageDialog(dialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
					textFieldPassword.requestFocus();
					returnValue = -2;
					return returnValue;
				}
			}
		}
		
		// ----- now send the password for the selected Personality:
		
		try
		{	commandString = "@"+MiscUsefulMethods.zeroPadNumber(address, 3)+"SPW"+index+passwordString;
			
			ComPortAndLAN.sendData(commandString);
						
			// ----- finally, check whether authorized:
			
			commandString = "@"+MiscUsefulMethods.zeroPadNumber(address, 3)+"GMI"+index;
			
			responseFromBlock = ComPortAndLAN.sendAndReceive(commandString, ComPortAndLAN.REGISTER_QUERY);
			// Only a reply of 14 or more characters updates the slot's status bits and redraws;
			// position 14 holds the status digit as in getMultiplePersonalities.
			if (responseFromBlock.length() > 13)
			{	multiplePersonalitiesFw = true;
				int configurationStatus = Integer.parseInt(responseFromBlock.substring(14,15), 16);
				personality[comboPersonality.getSelectedIndex()].authorized = ((configurationStatus&1) == 1);
				personality[comboPersonality.getSelectedIndex()].bootProtection = ((configurationStatus&2) == 2);
				refresh_display();
			}
			
		}
		catch(Exception e)
		{	returnValue = -1;
		}
		
		// With a short or timed-out reply the status is unknown, and the load dialog opens anyway.
		// Otherwise it opens only for an authorized slot without boot protection. It gets the MID,
		// option, address, sector count and sector offset.
		if (responseFromBlock.length() < 14 || responseFromBlock.equalsIgnoreCase("Timeout"))
		{	configurationFileLoadDialog = new ConfigurationFileLoadDialog(MainFrame.mainFrame, MIDstring, optionString.charAt(0), address, noOfSectors, sectorsOffset, velnoTorPlatform);
		}
		else
		{	if (personality[comboPersonality.getSelectedIndex()].authorized == false)
			{	messageToBeDisplayedRaw = "This personality is not authorized.\r\nPlease check the password again.";
				errorDialogTitle = "Authorization failed";
				JOptionPane.showMessageDialog(dialog, messageToBeDisplayedRaw, errorDialogTitle,
															JOptionPane.WARNING_MESSAGE);
			}
			else if(personality[comboPersonality.getSelectedIndex()].bootProtection == true)
			{	messageToBeDisplayedRaw = "This personality is protected.\r\nCannot load the configuration.";
				errorDialogTitle = "Configuration Protected";
				JOptionPane.showMessageDialog(dialog, messageToBeDisplayedRaw, errorDialogTitle,
															JOptionPane.WARNING_MESSAGE);
			}
			else configurationFileLoadDialog = new ConfigurationFileLoadDialog(MainFrame.mainFrame, MIDstring, optionString.charAt(0), address, noOfSectors, sectorsOffset, velnoTorPlatform);
		}
		
		return returnValue;
	}
	

	/**
	 * Sends SDC with the selected slot, re-reads the device, redraws, then offers a reboot.
	 * "Reboot Now" sends RST; "Later" or closing the prompt returns 0 with no reset. Returns -1
	 * when a command or the re-read fails.
	 */
	public int SetDefaultConfiguration()
	{	int returnValue = 0;																// i.e. no errors
		
		try
		{	commandString = "@"+MiscUsefulMethods.zeroPadNumber(address, 3)+"SDC"
															+MiscUsefulMethods.zeroPadNumber(comboPersonality.getSelectedIndex()+1, 2);
			
			ComPortAndLAN.sendData(commandString);
		}
		catch (Exception e)
		{	returnValue = -1;
		}																				// most likely a timeout
		
		if (returnValue == -1)
		{	JOptionPane.showMessageDialog(dialog, "Unable to set the default configuration.",
											"Personalities dialog error", JOptionPane.WARNING_MESSAGE);
			return returnValue;
		}
		
		discover();
		refresh_display();
		if (velnoTorPlatform == null)
		{	JOptionPane.showMessageDialog(dialog, "Unable to access the VelnoTor Personalities. Please re-enumerate.",
											"Personalities dialog error", JOptionPane.WARNING_MESSAGE);
			return -1;
		}
		
		Object[] optionDialogButtons = {"Reboot Now", "Later"};							// uses these words as labels for the 2 buttons
		messageToBeDisplayedRaw = "The new configuration will be enacted after rebooting the VelnoTor.";
		errorDialogTitle = "Reboot";
		int optionDialogResponse = JOptionPane.showOptionDialog(dialog,
			 													messageToBeDisplayedRaw, errorDialogTitle,
			 													JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
			 													null, optionDialogButtons, optionDialogButtons[0]);
			 													
		// showOptionDialog returns the chosen button's index, and YES_OPTION is 0, which matches
		// "Reboot Now". Closing the prompt returns -1.
		if  (optionDialogResponse == JOptionPane.YES_OPTION)
		{	
			try
			{	commandString = "@"+MiscUsefulMethods.zeroPadNumber(address, 3)+"RST";		// issue RESET
				
				ComPortAndLAN.sendData(commandString);
				
				// A COM1300 on PritaNo needs the card reinserted by hand; other blocks are
				// disconnected, given 2.5 s, and enumerated again.
				if (velnoTorPlatform.velnoTorHardwareModule.matches("COM1300")
																&& UserPreferences.getPritaNoIsSelectedByDefault())
				{	messageToBeDisplayedRaw = "Please remove and re-insert the card.";
					errorDialogTitle = "VelnoTor has been reset.";
					JOptionPane.showMessageDialog(dialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
				}
				else
				{	
					// ----- disconnect and re-enumerate:
					
					ComPortAndLAN.closeAllConnections();
					// An interrupted sleep lands in the catch below and returns -1 before
					// re-enumeration.
					Thread.sleep(2500);
					MainFrame.sniff();
				}
			}
			
			catch (Exception e)
			{	returnValue = -1;
			}
			
		}	// if
		
		return returnValue;
	}	// SetDefaultConfiguration
	
}	// PersonalitiesDialog class
