package velnotor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

/************************************************
 *	Description:		Tree node for a combblock module together with its dialogs.
 *
 *						The class holds general information about the combblock module (active address, no of registers
 *						, descriptive option name, option id, option , number of flash sectors and sector size) and methods
 *						to handle its different dialogs (monitoring, settings, personalities, flash programming and
 *						ComScope). 1 dialog of each type for each combblock is generated dynamically, but only if needed.
 *
 */

//------------------------------------------------------------------------------------------------------------------
class VelnoTorModuleAndDialogs extends DefaultMutableTreeNode
{
	private final boolean PRINT_OUT_DEBUG_MESSAGES=false;

	// general information about the combblock module
	private int address;
	private String velnoTorDescriptiveName;
	private String velnoTorIDandOption;
	private int noOfRegisters=0;
	private int noOfStatusRegisters=0;
	private int firstStatusRegisterNo=0;
	private boolean canUpdateFirmware;
	private int noOfSectors=0;
	private int sectorSize=0;

	// used to get the correct line breaks on different platforms
	private final String NEW_LINE=System.getProperty("line.separator");

	// the dialogs
	private JDialog monitoringDialog;
	private JDialog settingsDialog;
	private PersonalitiesDialog personalitiesDialog;
	private FlashDialog flashDialog;
	private ComScopeDialog comScopeDialog;

	// used for monitoringDialog
	private JPanel labelsPanel;

	// used for settingsDialog (statusRegisterArray belongs to the monitoringDialog)
	private JPanel textFieldMainPanel;
	private JLabel[] statusRegisterArray;
	private RegisterTextField[] registerTextFieldArray;
	private JLabel configurationOptionLabel;
	private JButton applyButton;

	// ComScope trace parameters
	private int[] comScopeTraceAddress;
	private int[] comScopeTraceLength;


//**********************************************************************************************************************	

//----------------------------------------------------------------------------------------------------------------
//! Constructor.
	/*! Initiates and stores the values of the passed parameters.
	 *	
	 * \param address_IN The active address for this combblock module
	 * \param velnoTorDescriptiveName_IN String given to the combblock module when it is enumerated
	 * \param velnoTorIDandOption_IN String with a short descriptive text for the option used in the combblock module
	 * \param noOfRegisters_IN The number of registers supported
	 * \param noOfStatusRegisters_IN The number of status registers supported
	 * \param firstStatusRegisterNo_IN The first status register number
	 * \param canUpdateFirmware_IN True if the firmware of this combblock module can be updated
	 * \param noOfSectors_IN The number of sectors the FW of this combblock module uses
	 * \param sectorSize_IN The size (in bytes) of each of the sectors the FW of this combblock module uses
	 * \param comScopeTraceAddress_IN The ComScope trace addresses
	 * \param comScopeTraceLength_IN The ComScope trace lengths
	 */
	public VelnoTorModuleAndDialogs(	int address_IN, String velnoTorDescriptiveName_IN, String velnoTorIDandOption_IN,
										int noOfRegisters_IN, int noOfStatusRegisters_IN, int firstStatusRegisterNo_IN,
										boolean canUpdateFirmware_IN, int noOfSectors_IN, int sectorSize_IN,
										int[] comScopeTraceAddress_IN, int[] comScopeTraceLength_IN)
	{
		// The descriptive name becomes the tree node's user object, so it is the text the tree
		// shows for this node.
		super(velnoTorDescriptiveName_IN);
		address=address_IN;
		velnoTorDescriptiveName=velnoTorDescriptiveName_IN;
		velnoTorIDandOption=velnoTorIDandOption_IN;
		noOfRegisters=noOfRegisters_IN;
		noOfStatusRegisters=noOfStatusRegisters_IN;
		firstStatusRegisterNo=firstStatusRegisterNo_IN;
		canUpdateFirmware=canUpdateFirmware_IN;
		noOfSectors=noOfSectors_IN;
		sectorSize=sectorSize_IN;
		comScopeTraceAddress = comScopeTraceAddress_IN;
		comScopeTraceLength = comScopeTraceLength_IN;
	}

//**********************************************************************************************************************	


//----------------------------------------------------------------------------------------------------------------
// Get-methods
	public String getVelnoTorIDandOption(){return velnoTorIDandOption;}

	public int getAddress(){return address;}

	public int getNoOfRegisters(){return noOfRegisters;}

	public int getNoOfStatusRegisters(){return noOfStatusRegisters;}

	public String getVelnoTorDescriptiveName(){return velnoTorDescriptiveName;}

	public int getNoOfSectors(){return noOfSectors;}
	
	public int getSectorSize(){return sectorSize;}
	
	/**
	 * A null trace address array counts as zero traces. The count comes from the address array
	 * only.
	 */
	public int getNoOfComScopeTraces() 
	{
		
		if (comScopeTraceAddress == null)
			return 0;
		
		return comScopeTraceAddress.length;
		
	}
	
//**********************************************************************************************************************
	
//----------------------------------------------------------------------------------------------------------------
//! Creates and shows the monitoring dialog
	/*! Creates the dialog and adds labels from all supported status registers.
	 * Calls refreshMonitoringDialog on this object to update all status registers values.
	 * Shows the dialog when finished
	 *
	 */
	public void createAndShowMonitoringDialog()
	{
		// The dialog and its labels are built only once. Later calls only refresh the values and
		// show or focus the existing dialog.
		if(monitoringDialog==null)
		{
			// create and show the dialog
			monitoringDialog=new JDialog(MainFrame.mainFrame, velnoTorDescriptiveName, false);
			
			// hide the dialog when it is closed
			monitoringDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
			
			monitoringDialog.getContentPane().setLayout(new BorderLayout());
			
			JPanel mainPanel=new JPanel();
			mainPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
			mainPanel.setLayout(new BorderLayout());
			monitoringDialog.getContentPane().add(mainPanel,BorderLayout.CENTER);

			// add a panel with the status registers information (uses GridBagLayout)
			labelsPanel=new JPanel();
			labelsPanel.setBorder(new TitledBorder(new EtchedBorder(), "Status Registers"));
			mainPanel.add(labelsPanel,BorderLayout.CENTER);
			GridBagLayout gridbag = new GridBagLayout();
			labelsPanel.setLayout(gridbag);
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 0;
			c.gridwidth = 1;
			c.gridheight = 1;
			c.insets = new Insets(1, 5, 1, 1);
			c.anchor = GridBagConstraints.CENTER;
			c.fill = GridBagConstraints.HORIZONTAL;

			// add a title label and the refresh button to the status register panel
			JPanel titlePanel=new JPanel();
			titlePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 18, 0));
			JButton refreshButton=new JButton(new ImageIcon("pic/refresh.gif"));
			refreshButton.setFocusPainted(false);
			refreshButton.setMargin(new Insets(0, 0, 0, 0));
			refreshButton.setToolTipText("Refresh the status registers values");
			titlePanel.add(refreshButton);
			refreshButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// aButtonIsAlreadyPressed is shared across the application. Here the
						// refresh runs synchronously, so the flag is cleared as soon as it
						// returns.
						if (!MainFrame.aButtonIsAlreadyPressed)
						{
							MainFrame.aButtonIsAlreadyPressed=true;
							refreshMonitoringDialog();
							MainFrame.aButtonIsAlreadyPressed=false;
						}
					}
				}
			);
			
			titlePanel.add(new JLabel("All register values in HEX"));
			
			mainPanel.add(titlePanel, BorderLayout.NORTH);
			
			JPanel closeButtonPanel=new JPanel();
			mainPanel.add(closeButtonPanel, BorderLayout.SOUTH);
			JButton closeButton=new JButton("Close");
			closeButton.setPreferredSize(new Dimension(100, 30));
			closeButtonPanel.add(closeButton);
			closeButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Close only hides the dialog, so it can be shown again without being rebuilt.
					monitoringDialog.hide();
				}
			});
			
			int noOfColumnsWide = 2;
			statusRegisterArray = new JLabel[noOfStatusRegisters];
			for(int i=0; i<noOfStatusRegisters; i++)
			{
				String regNo = "";
				if (firstStatusRegisterNo + i < 10)
				{
					regNo = " " + (firstStatusRegisterNo + i) + "  ";
				}
				else
				{
					regNo = " " + (firstStatusRegisterNo + i);
				}
				JLabel regLabel = new JLabel();
				regLabel.setBorder(BorderFactory.createEmptyBorder(0,5,0,5));
				statusRegisterArray[i] = regLabel;
				// The labels are placed column by column in two columns, with temp rows in each.
				// For example, 5 status registers give temp 3: positions 0 to 2 go in column 0 and
				// positions 3 and 4 go in column 1.
				int temp = (int) Math.round(	Math.ceil(noOfStatusRegisters / 2.0));
				c.gridx = i / temp;
				c.gridy	= i % temp;				
				labelsPanel.add(regLabel, c);
			}
			// The placeholder text is set before pack() so the packed dialog is wide enough for a
			// filled-in label.
			for(int i=0; i<noOfStatusRegisters; i++)
			{
				// set all " " as text on the labels (they will get better sizes this way)
				setTextOnMonitoringDialogLabel("  ", i);  
			}

			// final touch to the dialog
			monitoringDialog.pack();
			monitoringDialog.setResizable(false);
			// The dialog is centred on the screen using its packed size.
			int x=(int)( (ImportantConstants.SCREEN_SIZE.getWidth()-monitoringDialog.getWidth())/2.0);
			int y=(int)( (ImportantConstants.SCREEN_SIZE.getHeight()-monitoringDialog.getHeight())/2.0);
			monitoringDialog.setLocation(x,y);
		}

		// run the refresh method to update the displayed values
		if(refreshMonitoringDialog()>0)
		{
			if(!monitoringDialog.isShowing())
			{
				SwingWorker swingWorker=new SwingWorker()
				{
					public Object construct()
					{
						monitoringDialog.show(); // shown from the worker thread
						return "";								
					}
				};
				swingWorker.start();  // the thread will run independently and call the construct methode
			}
			else
			{
				monitoringDialog.requestFocus();
			}
		}

	}

//**********************************************************************************************************************

//----------------------------------------------------------------------------------------------------------------
//! Closes and disposes the monitoring dialog
	/*! Closes (hides) the dialog and sets it to null to make it eligible for garbage collection
	 *
	 */
	public void closeAndDisposeMonitoringDialog()
	{
		// On a dialog that was never created, hide() throws a NullPointerException, which is
		// ignored. Setting the field to null makes the next create call build a new dialog.
		try
		{
			monitoringDialog.hide();
		}
		catch(NullPointerException e)
		{
		}		
		monitoringDialog=null;
	}
	
//**********************************************************************************************************************

//----------------------------------------------------------------------------------------------------------------
//! Reads and displays all status registers values
	/*! Executes register queries to update the displayed status register values for this velnotor.
	 *
	 * \return int Negative value if a query timed out (an error message is shown and all displayed values
	 *			   are cleared), zero if an exception occurred during communication with the velnotor,
	 *			   positive if all registers values were updated.
	 */
	private int refreshMonitoringDialog()
	{
		// status is 1 while all is well, -1 after a timeout and 0 after an exception. The query
		// loop stops at the first non-positive value.
		int status=1;
		String messageToBeDisplayedRaw="";
		String errorDialogTitle="";
		String commandString="";
		String responseFromBlock="";

		// set all " " as text on the labels
		for(int i=0; i<noOfStatusRegisters; i++)
		{
			setTextOnMonitoringDialogLabel("  ", i);  
		}
		repaintMonitoringDialogLabelArea();

		int i=0;
		try
		{
			while(status>0 && i<noOfStatusRegisters) // send SCC commands to each register and get/extract its value
			{
				// status register query format is : "@nnnGSRrr"  where "nnn" is address and "rr" is register
				commandString="@"+MiscUsefulMethods.zeroPadNumber(address, 3)+"GSR"+MiscUsefulMethods.zeroPadNumber(i+firstStatusRegisterNo, 2); 
				responseFromBlock=ComPortAndLAN.sendAndReceive(commandString, ComPortAndLAN.REGISTER_QUERY);
				if(responseFromBlock.equalsIgnoreCase("Timeout")) // timeout error
				{
					status=-1;	
					errorDialogTitle="Query Timeout";
					messageToBeDisplayedRaw="A register query resulted in a timeout.";						
				}
				else
				{
					// Characters 6 and 7 of the reply are taken as the two hex digits of the
					// value. A reply shorter than 8 characters throws, the catch below handles it,
					// and the method returns 0.
					setTextOnMonitoringDialogLabel(responseFromBlock.substring(6, 8), i);  
				}
				i++;
			}
		}
		catch(Exception e)
		{
			status=0;
			MiscUsefulMethods.handleException(e, monitoringDialog);
		}

		// After a timeout, every label is cleared, so values read before the timeout are not left
		// next to blank ones. The final repaint is skipped on this path.
		if(status==-1)
		{
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40),
											true, new String[]{"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false, 0, 0, monitoringDialog);
			// set all " " as text on the labels
			for(int j=0; j<noOfStatusRegisters; j++)
			{
				setTextOnMonitoringDialogLabel("  ", j);  
			}
			return status;
		}
		repaintMonitoringDialogLabelArea();
		return status;
	}

//**********************************************************************************************************************

//----------------------------------------------------------------------------------------------------------------
//! Makes the paint methode of the labels area JPanel to be called
	/*! Automatically called by refreshMonitoringDialog and needs no further documentation
	 *
	 */
	private void repaintMonitoringDialogLabelArea()
	{
		// paintImmediately paints at once instead of queuing a repaint. The refresh button runs
		// the queries on the event thread, so a queued repaint would not show the cleared labels
		// until every query had finished.
		labelsPanel.paintImmediately(monitoringDialog.getContentPane().getBounds());
	}

//**********************************************************************************************************************

//----------------------------------------------------------------------------------------------------------------
//! Changes the text of a specified label
	/*! Adds the text to the number as appropriate
	 *
	 * \param newText New text to be added after "Register XX: " on the label
	 * \param statusRegNumber The status register number for the label to be set
	 */
	private void setTextOnMonitoringDialogLabel(String newText, int statusRegNumber)
	{
		// statusRegNumber is the 0-based position in statusRegisterArray, not the register number.
		// The number shown is that position plus firstStatusRegisterNo.
		String regNo = "";
		// Numbers below 10 get two trailing spaces so they line up with two-digit numbers. For
		// example, register 3 gives "Register  3  : 4F" and register 12 gives "Register  12: 4F".
		if ((statusRegNumber+firstStatusRegisterNo) < 10)
		{
			regNo = " " + (statusRegNumber+firstStatusRegisterNo) + "  ";
		}
		else
		{
			regNo = " " + (statusRegNumber+firstStatusRegisterNo);
		}
		statusRegisterArray[statusRegNumber].setText("Register " + regNo + ": " + newText);
		
		// update the tooltip as well with info in hex, dec and bin
		updateToolTip(statusRegisterArray[statusRegNumber], newText);		
	}

//**********************************************************************************************************************

//----------------------------------------------------------------------------------------------------------------
//! Updates tool tip
	/*! The input string should contain the value as a HEX string in the format 'XX'. The label will get
	 * hexadecimal, decimal and binary representations of this hex value as a tooltip
	 *
	 * \param hexValue Numeric string with two hexadecimal characters to be converted for tooltip text. If the 
	 * string is empty or just spaces the tooltip will be removed.
	 */  
	private void updateToolTip(JLabel labelToBeUpdated, String hexValue)
	{
		// Two spaces is the placeholder used while values are cleared. In that case the tooltip is
		// removed instead of showing a non-hex value.
		if (hexValue.equals("") || hexValue.equals("  "))
		{
			labelToBeUpdated.setToolTipText(null);
			return;
		}
		String displayString = "";
		
		displayString = "Hex: " + hexValue;
			
		// -1 marks a failed parse, so the binary part is added only when the decimal part was. For
		// example, "A5" gives "Hex: A5   Dec: 165   Bin: 10100101".
		int decValue = -1;
		try // to add dec value to display string
		{
			decValue = Integer.parseInt(hexValue, 16);
			displayString += "   Dec: " + decValue;
		}
		catch (Exception e){}
					
		try // to add bin value to display string
		{
			if (decValue != -1)
				displayString += "   Bin: " + MiscUsefulMethods.zeroPadNumber(Integer.toBinaryString(decValue), 8);
		}
		catch (Exception e){}
			
		labelToBeUpdated.setToolTipText(displayString);
	}
		
//**********************************************************************************************************************

//----------------------------------------------------------------------------------------------------------------
//! Creates and shows the settings dialog
	/*! Creates the dialog and adds textFields for all registers supported by the combblock.
	 * Also adds a configuration panel showing the loaded option and revision, if the firmware can be updated.
	 * Calls refreshSettingsDialog on this object to query the velnotor and update all settings.
	 * Shows the dialog when finished
	 */
	public void createAndShowSettingsDialog()
	{
		// The settings dialog is built only once. Later calls re-read the registers into the
		// existing fields.
		if(settingsDialog==null)
		{
			// create and show the dialog
			settingsDialog=new JDialog(MainFrame.mainFrame, velnoTorDescriptiveName+" Settings", false);

			// hide the dialog when it is closed
			settingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

			settingsDialog.getContentPane().setLayout(new BorderLayout());
			
			JPanel mainPanel=new JPanel();
			mainPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
			mainPanel.setLayout(new BorderLayout());
			settingsDialog.getContentPane().add(mainPanel,BorderLayout.CENTER);

			// add a panel with the register information
			textFieldMainPanel=new JPanel();
			textFieldMainPanel.setBorder(new TitledBorder(new EtchedBorder(), "Registers"));
			textFieldMainPanel.setLayout(new BorderLayout());
			mainPanel.add(textFieldMainPanel,BorderLayout.NORTH);

			// add a title label and the print button
			JPanel titlePanel=new JPanel();
			titlePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 18, 0));
			JButton printButton=new JButton(new ImageIcon("pic/print.gif"));
			printButton.setFocusPainted(false);
			printButton.setRequestFocusEnabled(false);
			printButton.setMargin(new Insets(0, 0, 0, 0));
			printButton.setToolTipText("Print a hard copy of the shown register values");
			titlePanel.add(printButton);
			printButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						if (!MainFrame.aButtonIsAlreadyPressed)
						{
							// Make sure no other button action can be carried out
							MainFrame.aButtonIsAlreadyPressed=true;
							
							// Create a string with all the displayed information
							String StringToBeWritten = NEW_LINE + NEW_LINE + "          " + velnoTorDescriptiveName + NEW_LINE;
							for (int i=0; i<registerTextFieldArray.length; i++)
							{
								// Registers are printed numbered from 0, the same indices the GRG
								// and SRG commands use.
								StringToBeWritten += NEW_LINE + "          " + "Register " + i + ": " + registerTextFieldArray[i].getText();
							}						
							
							// Print the string
 							new PrintString(MainFrame.mainFrame, StringToBeWritten);
							// Make sure another button action can be carried out
							MainFrame.aButtonIsAlreadyPressed=false;
						}
					}
				}
			);
			
			titlePanel.add(new JLabel("All register values in HEX"));
			textFieldMainPanel.add(titlePanel, BorderLayout.NORTH);

			JPanel textFieldPanel=new JPanel();
			GridBagLayout gridbag = new GridBagLayout();
			textFieldPanel.setLayout(gridbag);
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 0;
			c.gridwidth = 1;
			c.gridheight = 1;
			c.insets = new Insets(1, 5, 1, 1);
			c.anchor = GridBagConstraints.CENTER;
			c.fill = GridBagConstraints.HORIZONTAL;
			textFieldMainPanel.add(textFieldPanel,BorderLayout.CENTER);
			
			registerTextFieldArray=new RegisterTextField[noOfRegisters];
			int noOfColumnsWide = 4;
			for(int i=0; i<noOfRegisters; i++)
			{				
				RegisterTextField regTextField = new RegisterTextField(i, 2);
				regTextField.addFocusListener(new FocusAdapter()
					{
						public void focusGained(FocusEvent e)
						{
							selectAllInCurrentTextField();
						}
					}
				);
				
				JPanel regPanel = new JPanel();
				regPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
				regPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
				
				String regNo = "";
				// The padding keeps the "Reg" labels the same width for one-, two- and three-digit
				// numbers: 4 spaces below 10, 2 spaces below 100, none above.
				if (i < 10)
					regNo = i + "    ";
				else if (i < 100)
					regNo = i + "  ";
				else
					regNo = i + "";
					
				JLabel regLabel = new JLabel("Reg " + regNo);
				regLabel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
				regPanel.add(regLabel);
				regPanel.add(regTextField);
				
			    // Despite its name, column is the number of rows in each of four columns, and
			    // fields fill downwards first. For example, 10 registers give 3 rows, so register
			    // 7 lands at gridx 2, gridy 1.
			    int column = (int) Math.round(Math.ceil(noOfRegisters / 4.0));
			    c.gridx = i / column;
			    c.gridy	= i % column;				
				gridbag.setConstraints (regPanel, c);
				textFieldPanel.add(regPanel);
				registerTextFieldArray[i]=regTextField;
			}


			if(canUpdateFirmware)
			{
				// Configuration panel for applicable modules
				
				JPanel configOptionPanel=new JPanel(new BorderLayout());
				configOptionPanel.setBorder(new TitledBorder(new EtchedBorder(), "Configuration"));
				configurationOptionLabel=new JLabel(" Configuration option currently loaded:  , rev  ");
				configOptionPanel.add(configurationOptionLabel, BorderLayout.NORTH);
				mainPanel.add(configOptionPanel,BorderLayout.CENTER);
				JPanel configOptionSubPanel=new JPanel();
				configOptionSubPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
				configOptionSubPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
				configOptionPanel.add(configOptionSubPanel, BorderLayout.CENTER);
			}

			
			JPanel buttonPanel=new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 10));
			buttonPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
			mainPanel.add(buttonPanel, BorderLayout.SOUTH);
			
			applyButton=new JButton("Apply");
			applyButton.setPreferredSize(new Dimension(73, 30));
			buttonPanel.add(applyButton);
			applyButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if (!MainFrame.aButtonIsAlreadyPressed)
					{
						MainFrame.aButtonIsAlreadyPressed=true;
						// The flag is released in finished(), after the worker has sent all
						// registers. Other guarded buttons stay blocked for the whole transfer.
						SwingWorker swingWorker=new SwingWorker()
						{
							public Object construct()
							{
								settingsExecute(false); // runs on the worker thread
								return "";								
							}
							
							public void finished()
							{
								MainFrame.aButtonIsAlreadyPressed=false;								
							}
						};
						swingWorker.start();  // starts the worker thread
					}
				}
			});

			
			JButton okButton=new JButton("Ok");
			okButton.setPreferredSize(new Dimension(73, 30));
			buttonPanel.add(okButton);
			okButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if (!MainFrame.aButtonIsAlreadyPressed)
					{
						MainFrame.aButtonIsAlreadyPressed=true;
						SwingWorker swingWorker=new SwingWorker()
						{
							public Object construct()
							{
								settingsExecute(true); // runs on the worker thread
								return "";								
							}
							
							public void finished()
							{
								MainFrame.aButtonIsAlreadyPressed=false;								
							}
						};
						swingWorker.start();  // starts the worker thread
					}
					
				}
			});
			
			
			JButton cancelButton=new JButton("Cancel");
			cancelButton.setPreferredSize(new Dimension(73, 30));
			buttonPanel.add(cancelButton);
			cancelButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if (!MainFrame.aButtonIsAlreadyPressed)
					{
						MainFrame.aButtonIsAlreadyPressed=true;

						settingsDialog.hide();

						MainFrame.aButtonIsAlreadyPressed=false;												
					}
				}
			});


			// clear register values
			for(int i=0; i<noOfRegisters; i++)
			{
				setTextOnSettingsDialogTextField("", i);  
			}

			// final touch to the dialog
			settingsDialog.pack();
			settingsDialog.setResizable(false);
			int x=(int)( (ImportantConstants.SCREEN_SIZE.getWidth()-settingsDialog.getWidth())/2.0);
			int y=(int)( (ImportantConstants.SCREEN_SIZE.getHeight()-settingsDialog.getHeight())/2.0);
			settingsDialog.setLocation(x,y);
			

			// The fields are chained in register order for keyboard focus, and the last one leads
			// to Apply. This indexing needs noOfRegisters to be at least 1.
			for(int i=0; i<noOfRegisters-1; i++)
			{
				registerTextFieldArray[i].setNextFocusableComponent(registerTextFieldArray[i+1]);
			}
			registerTextFieldArray[noOfRegisters-1].setNextFocusableComponent(applyButton);
		}


		// run the refresh method to update the displayed values
		if(refreshSettingsDialog()>0)
		{
			// Apply gets focus, so Enter or Space acts on it when the dialog opens.
			applyButton.requestFocus();
			if(!settingsDialog.isShowing())
			{
				  SwingWorker swingWorker=new SwingWorker()
				  {
					  public Object construct()
					  {
					  		applyButton.requestFocus();
					  		settingsDialog.show(); // shown from the worker thread
					  		return "";								
					  }
				 };
				 swingWorker.start();  // the thread will run independently and call the construct methode
			}
			else
			{
				applyButton.requestFocus();
			}

		}
	}

//**********************************************************************************************************************

	//----------------------------------------------------------------------------------------------------------------
	//! Creates and shows the personalities dialog
		/*! Creates the dialog on first call, otherwise rediscovers the module and shows the dialog again
		 * 
		 */
		public void createAndShowPersonalitiesDialog()
		{
			// The dialog is constructed only on the first call. Later calls rediscover the module
			// before showing it again.
			if(personalitiesDialog==null)
			{
				// create and show the dialog
				personalitiesDialog=new PersonalitiesDialog(MainFrame.mainFrame, velnoTorDescriptiveName, address);
			}
			else
			{
				personalitiesDialog.discover();
				personalitiesDialog.refresh_display();
				// A null velnoTorPlatform after discover() is taken to mean the module was
				// re-powered. The user is warned and the dialog is not shown.
				if (personalitiesDialog.velnoTorPlatform == null)
				{
					JOptionPane.showMessageDialog(MainFrame.mainFrame, "Please re-enumerate",
							"VelnoTor re-powered", JOptionPane.WARNING_MESSAGE);
				}
				// make the dialog visible again
				else
					personalitiesDialog.dialog.setVisible(true);
			}	
		}

//**********************************************************************************************************************		
		
//----------------------------------------------------------------------------------------------------------------
//! Creates and shows the flash programming dialog
	/*! Creates a flash programming dialog on first call, otherwise shows it again.
	 * 
	 */
	public void createAndShowFlashProgrammingDialog()
	{
		if(flashDialog==null)
		{
			// create and show the dialog
			flashDialog=new FlashDialog(MainFrame.mainFrame, velnoTorDescriptiveName, address);
		}
		else
		{
			// make the dialog visible again
			flashDialog.dialog.setVisible(true);
		}
	
	}

//**********************************************************************************************************************			

	//----------------------------------------------------------------------------------------------------------------
	//! Creates and shows the ComScope dialog
		/*! Creates a ComScope dialog if needed and shows it.
		 * 
		 */
		public void createAndShowComScopeDialog()
		{
			// The ComScope dialog is constructed once and kept. Its own method decides how it is
			// shown each time.
			if(comScopeDialog==null)
			{
				// create (not show) the dialog
				comScopeDialog=new ComScopeDialog(velnoTorDescriptiveName, velnoTorIDandOption, address, 
						comScopeTraceAddress, comScopeTraceLength);
			}
		
			comScopeDialog.createAndShowComScopeDialog();

		}

//**********************************************************************************************************************

//----------------------------------------------------------------------------------------------------------------
//! Handles the button presses on the settings dialog
	/*! All register values are sent. The dialog will then be hidden
	 *	if the ok button was pressed and its focus managed if the apply button was pressed.
	 *
	 *	\param okWasPressed True if OK was pressed, false if Apply was pressed.
	 */
	private void settingsExecute(boolean okWasPressed)
	{
		// The dialog stays open with the entered values whenever validation or sending fails.
		if(storeSettingInVelnoTor()>0)
		{
			if(okWasPressed)
			{
				settingsDialog.hide();
			}
			else
			{
				// After Apply, focus goes back to the first register field for the next edit.
				registerTextFieldArray[0].requestFocus();
			}
		}
	}

//**********************************************************************************************************************

//----------------------------------------------------------------------------------------------------------------
//! Reads and displays all settings values
	/*! Executes register queries to update the displayed setting values for this velnotor on the settings dialog.
	 *
	 * \return int Negative value if a query timed out (an error message is shown),
	 *			   zero if an exception occurred during communication with the velnotor,
	 *			   positive if all registers values were updated.
	 */
	private int refreshSettingsDialog()
	{
		int status=1;
		String messageToBeDisplayedRaw="";
		String errorDialogTitle="";
		String commandString="";
		String responseFromBlock="";

		try
		{
			// general module information query 
			if(configurationOptionLabel != null) // if this option has an configurationOptionLabel (will only be created if FW updates are possible)
			{
				String option = "";
				String revision = "";
				commandString="@"+MiscUsefulMethods.zeroPadNumber(address, 3)+"GMI";
				responseFromBlock=ComPortAndLAN.sendAndReceive(commandString, ComPortAndLAN.REGISTER_QUERY);

				if(responseFromBlock.equalsIgnoreCase("Timeout")) // timeout error
				{
					status=-1;	
					errorDialogTitle="Query Timeout";
					messageToBeDisplayedRaw="A register query resulted in a timeout.";
				}
				else
				{
					// The GMI reply carries the option at character 10 and the revision at
					// character 11, so it must be at least 12 characters long.
					option = responseFromBlock.substring(10, 11);
					revision = responseFromBlock.substring(11, 12);				
					
					configurationOptionLabel.setText(" Configuration option currently loaded: " + option + ", rev " + revision);
				}
			}
			
			int i=0;
			while(status>0 && i<noOfRegisters) // send SCC commands to each register and get/extract its value
			{
				// register query format is : "@nnnGRGrr"  where "nnn" is address and "rr" is register
				commandString="@"+MiscUsefulMethods.zeroPadNumber(address, 3)+"GRG"+MiscUsefulMethods.zeroPadNumber(i, 2); 
				responseFromBlock=ComPortAndLAN.sendAndReceive(commandString, ComPortAndLAN.REGISTER_QUERY);
				if(responseFromBlock.equalsIgnoreCase("Timeout")) // timeout error
				{
					status=-1;	
					errorDialogTitle="Query Timeout";
					messageToBeDisplayedRaw="A register query resulted in a timeout.";
				}
				else
				{
					setTextOnSettingsDialogTextField(responseFromBlock.substring(6, 8), i);  
				}
				i++;
			}
		}
		catch(Exception e)
		{
			status=0;
			MiscUsefulMethods.handleException(e, settingsDialog);
		}

		if(status==-1)
		{
			// On the first opening, the settings dialog is not showing yet, so the error dialog is
			// placed over the main frame instead.
			if(settingsDialog.isShowing())
			{
				MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40),
												true, new String[]{"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false, 0, 0, settingsDialog);
			}
			else
			{
				MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40),
												true, new String[]{"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false, 0, 0, MainFrame.mainFrame);
			}
		}
		else
		{
			settingsDialog.repaint();
		}
		
		return status;
	}
	
//**********************************************************************************************************************


//----------------------------------------------------------------------------------------------------------------
//! Reads the register text fields and sends the values to the velnotor
	/*! Validates all register text fields and sends their values to this velnotor.
	 *
	 * \return int Zero if a value in the text fields is invalid or an exception occurred during
	 * 			   communication with the velnotor, positive if all registers values were sent.
	 */
	 private int storeSettingInVelnoTor()
	 {
		 int status=1;
		 String messageToBeDisplayedRaw="";
		 String errorDialogTitle="";
		 String commandString="";
		 int i=0;

		 // check the text fields for invalid values and warn when there are any
		 while(status>0 && i<noOfRegisters)
		 {
			 if(!registerTextFieldArray[i].validateRegisterTextField(settingsDialog))
			 {
				 status=0;
			 }
			 i++;
		 }

		 try
		 {
			 i=0;
			 while(status>0 && i<noOfRegisters)
			 {
				 // "@nnnSRGrrvv"  where "nnn" is address and "rr" is register number and vv is the value
				 commandString="@"+MiscUsefulMethods.zeroPadNumber(address, 3) + "SRG" + MiscUsefulMethods.zeroPadNumber(i, 2) + registerTextFieldArray[i].getText(); 
				 ComPortAndLAN.sendData(commandString);
				 i++;
			 }

		 }
		 catch(Exception e)
		 {
			 status=0;
			 MiscUsefulMethods.handleException(e, settingsDialog);
		 }

		 if(status==-1)
		 {
			 MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40),
					 true, new String[]{"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false, 0, 0, settingsDialog);
			 settingsDialog.hide();  
		 }
		 return status;
	 }	


//**********************************************************************************************************************	
	 
//----------------------------------------------------------------------------------------------------------------
//! Closes and disposes the settings dialog
	/*! Closes (hides) the dialog and sets it to null to make it eligible for garbage collection
	 *
	 */
	public void closeAndDisposeSettingsDialog()
	{
		// The dialog may never have been created, in which case the NullPointerException is
		// ignored. Once the field is null, the next create call rebuilds the dialog with fresh
		// fields.
		try
		{
			settingsDialog.hide();
		}
		catch(NullPointerException e)
		{
		}		
		settingsDialog=null;
	}
	
//**********************************************************************************************************************	

//----------------------------------------------------------------------------------------------------------------
//! Closes and disposes the personalities dialog
	/*! Closes (hides) the dialog and sets it to null to make it eligible for garbage collection
	 *
	 */
	public void closeAndDisposePersonalitiesDialog()
	{
		// The personalities dialog may never have been created, and the NullPointerException that
		// follows is ignored.
		try
		{
			personalitiesDialog.dialog.hide();
		}
		catch(NullPointerException e)
		{
		}		
		personalitiesDialog=null;
	}

//**********************************************************************************************************************	

//----------------------------------------------------------------------------------------------------------------
//! Closes and disposes the ComScope dialog
	/*! Lets the ComScope dialog close and dispose itself, ignoring any errors
	 *
	 */
	public void closeAndDisposeComScopeDialog()
	{
		// Unlike the other close methods, this one keeps the comScopeDialog reference, so the next
		// create call reuses the same instance.
		try
		{
			comScopeDialog.closeAndDisposeComScopeDialog();
		}
		catch(Exception e)
		{
		}		
	}
	
//**********************************************************************************************************************	

//----------------------------------------------------------------------------------------------------------------
//! Selects all the text in the textfield that is in focus
	/*! Makes life a little bit easier when editing the values on the register text fields
	 *
	 */
	private void selectAllInCurrentTextField()
	{
		// The focus listener does not say which field gained focus, so the fields are searched for
		// the one that holds it.
		for(int i=0; i<noOfRegisters; i++)
		{
			if(registerTextFieldArray[i].hasFocus())
			{
				registerTextFieldArray[i].selectAll();
				break;
			}
		}
	}
	
//**********************************************************************************************************************	

//----------------------------------------------------------------------------------------------------------------
//! Changes the text of a specified textfield
	/*! Sets the text on the register text field
	 *
	 * \param newText New text that will be set on the selected text field.
	 * \param settingsRegNumber The register number for the textfield to be set
	 */
	private void setTextOnSettingsDialogTextField(final String newText, final int settingsRegNumber)
	{
		// Refreshes also run on worker threads; the field is set on the event dispatch thread,
		// which paints it.
		Runnable setText=new Runnable()
		{
			public void run()
			{
				registerTextFieldArray[settingsRegNumber].setText(newText);
			}
		};
		if(SwingUtilities.isEventDispatchThread())
		{
			setText.run();
		}
		else
		{
			try
			{
				SwingUtilities.invokeAndWait(setText);
			}
			catch(Exception e)
			{
				MiscUsefulMethods.handleException(e, settingsDialog);
			}
		}
	}

//**********************************************************************************************************************


//----------------------------------------------------------------------------------------------------------------
//! Makes the paint methode of the main text fields panel JPanel to be called
	/*! Repaints the register panel of the settings dialog
	 *
	 */
	private void repaintSettingsDialog()
	{
		textFieldMainPanel.repaint();
	}

//**********************************************************************************************************************		
	
}
