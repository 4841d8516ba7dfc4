/*
 * Drives the basic-settings dialog for one quadrature RF modulator card. It reads the card's
 * registers into string fields, shows them in a Swing form, and writes the edited form back one
 * register at a time. basicSettingsDialog builds the form once, then refreshBasicSettingsDialog
 * fills the fields through the get methods, and the dialog is shown only when every frequency, the
 * step size and the hop count were read. Apply and Ok run settingsExecute through a SwingWorker,
 * which calls storeSettingInVelnoTor. Each set method there checks its own widget, writes through
 * ComPortAndLAN.setRegister and clears the shared status field on failure. Eight frequencies take
 * four registers each; register 6 packs the frequency selection, step size, modulator and trigger
 * bits, registers 4 and 5 hold a 10-bit gain, and register 35 holds the hop count.
 */
package velnotor;

import java.awt.BorderLayout;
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
* <pre>
* COM_4007
* [2.3 - 2.8 GHz] Quadrature RF Modulator
*
* Register Information :
* Register Indexes are 0 - > 35 .
* 
* </pre>
*/
class COM_4007 extends VelnoTor_Module{
	/**
	   * Declare and Initialize Java Swing objects and Variables
	   */
	  private JPanel mainPanel, frequencyPanel,externalPanel,  buttonPanel;
	  /**
	   * Apply and Ok both write the form to the card and differ only in whether the dialog closes
	   * afterwards; Advanced opens the node's full settings dialog; Cancel only hides this one.
	   */
	  private JButton applyButton,
	                  okButton,
	                  advanceButton,
	                  cancelButton;
	  /**
	   * Node address taken from SetupTree on every basicSettingsDialog call, so the single dialog
	   * instance always works on the node selected when it was last opened.
	   */
	  private int address;
	  /**
	   * Three-digit form of address, passed as the first argument to every queryRegister and
	   * setRegister call in this class.
	   */
	  private String addressString;
	  /**
	   * Item index 0, 1, 2 and 3 correspond to register 6 step bits 00, 01, 10 and 11; index 3 is
	   * the blank entry, which getReg6 can select but setReg6 refuses.
	   */
	  private JComboBox stepSizeComboBox; 
	  private JPanel frequencySelectionPanel; 
	  /**
	   * Each frequency field holds decimal Hz; on store the value is rounded to the chosen step
	   * and the rounded number is written back into the same field.
	   */
	  private JTextField noOfFrequencyStepsTextfield, 
	                     frequency0Textfield,
	                     frequency1Textfield,
	                     frequency2Textfield,
	                     frequency3Textfield,
	                     frequency4Textfield,
	                     frequency5Textfield,
	                     frequency6Textfield,
	                     frequency7Textfield;

	   /**
	    * validateFrequencyNo parses this field as hex and accepts only 0 to 7, so for the single
	    * digits that pass, hex and decimal read the same.
	    */
	   private JTextField frequencySelectionTextfield;
	   /**
	    * Parsed as decimal on store and limited to 0 to 1023, the range of the 10 bits split
	    * across registers 4 and 5.
	    */
	   private JTextField gainControlTextfield;
	   /**
	    * When checked, validateExternalFrequencyHops requires a hop count of 1 to 8; when
	    * unchecked, any integer passes that check.
	    */
	   private JCheckBox externalTriggerCheckBox; 
	   private JCheckBox modulatorCheckBox;
	   
	/**
	 * Step index decoded from register 6. It stays -1 until a read of register 6 succeeds, and
	 * refreshBasicSettingsDialog refuses to show the dialog while it is -1.
	 */
	private int stepSize = -1;
	/**
	 * The string fields from here to externalHops hold values read from the card, ready for the
	 * text fields; an empty string marks a failed or empty read.
	 */
	private String  frequencyNo = "";
	private String  gainControl = "";
	private String  externalTrigger = "";
	private String  modulator = "";
	/**
	 * Each frequencyN is the decimal value of that frequency's four register bytes, or empty when
	 * any of the four replies was empty or the joined hex did not parse.
	 */
	private String  frequency0 = "";
	private String  frequency1 = "";	  	  
	private String  frequency2 = "";	
	private String  frequency3 = "";
	private String  frequency4 = "";
	private String  frequency5 = "";
	private String  frequency6 = "";	  	  
	private String  frequency7 = "";	
	/**
	 * Decimal hop count read from register 35, or empty on a failed read; an empty value also
	 * keeps the dialog from opening.
	 */
	private String  externalHops = "";
	private 	  	String messageToBeDisplayedRaw = ""; 	// Used while sending Error/Warning messages to user
	private 	  	String errorDialogTitle = "";	  	// Used while sending Message Dialog Title
	/**
	 * 1 while no step of the current store has failed. Any setter that fails sets it to 0, and
	 * storeSettingInVelnoTor returns it.
	 */
	private int     status = 1;	  	// Used to know the current operation status
	  
	  
	   /**
	   * This constructor is used to initialize class specific parameter
	   */
	  public COM_4007(String revision_in,String option_in,int responseCameFromPort_in){
		  /*
		   * Initialize COM_4007 specific constants
		   */
		  blockID							= "COM4007";
		  velnoTorDescriptiveName			= "[2.3 - 2.8 GHz] Quadrature RF Modulator";
		  
		  // Register indexes 0 to 35: frequencies use 0 to 3 and 7 to 34, the gain uses 4 and 5,
		  // the control bits use 6 and the hop count uses 35.
		  numberOfRegisters 				= 36;
		  numberOfStatusRegisters 			= 5;
		  canUpdateFirmware 				= false; 												// Cannot update firmware on blocks
		  noOfSectors						= 0;													// This card doesn't support sectors and hence the value is 0.
		  velnoTorPlatform 					= ImportantConstants.COM4007;							// Platform used -> COM4007
		  hasBasicSettings					= true;													// Block has basic settings
		  
		  /*
		   * Initialize VelnoTor_Module specific constants
		   */ 
		  revision 				= revision_in;
		  // Constructor arguments go straight into inherited fields; nothing here touches the
		  // card.
		  option					= option_in;
		  responseCameFromPort 	= responseCameFromPort_in;
	  }
	  
	  /**
	   * Creates the UI for Basic Settings
	   */
	  public void basicSettingsDialog(){
	    /*
	     * getAddressOfSelectedNode() returns the address of the selected node
	     */
		address = SetupTree.getAddressOfSelectedNode();
		// zeroPadNumber gives the three-digit address string used for all register traffic of this
		// node.
		addressString = MiscUsefulMethods.zeroPadNumber(address,3);
	    // The form is built only on the first call; later calls reuse it and just reload values,
	    // since the close operation hides the dialog instead of disposing of it.
	    if (basicSettingsDialog == null){
	      {
	        // Passing false makes the dialog non-modal, so the main frame stays usable while it is
	        // open.
	        basicSettingsDialog = new JDialog(MainFrame.mainFrame,blockID+" "+velnoTorDescriptiveName+" Basic Settings", false);
	        basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
	        {
	          /*
	           * BoxLayout is a new layout manager added in Swing to support for one-column/one-row layout.
	           */
	          mainPanel = new JPanel();
	          // Empty border of 10 pixels on the top, left and right sides, with no gap at the
	          // bottom above the button row.
	          mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
	          {
	        	/*
		         * The y_Axis parameter specifies that components will be laid out vertically from top to bottom
		         */
	        	mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
	            basicSettingsDialog.getContentPane().add(mainPanel);
	          
		          {
		            /*
		             * The Frequency Panel with Frequency selection; frequency choices
		             */
		        	frequencyPanel = new JPanel();
		        	frequencyPanel.setBorder(new TitledBorder(new EtchedBorder()));
		            // GridLayout with 6 rows and 12 children (selection, eight frequencies, step,
		            // gain, modulator) derives (12 + 6 - 1) / 6 = 2 columns, so cells fill row by
		            // row two at a time.
		            frequencyPanel.setLayout(new GridLayout(6, 1));
		            mainPanel.add(frequencyPanel);
		            {
			            {
				            frequencySelectionPanel = new JPanel();
				            frequencySelectionPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
				            JLabel frequencySelectionLabel = new JLabel("Frequency Selection:",SwingConstants.LEFT);
				            frequencySelectionPanel.add(frequencySelectionLabel);
				            frequencyPanel.add(frequencySelectionPanel);
				            {
				               // Two columns wide; the text is read on store and must be a hex
				               // digit 0 to 7.
				               frequencySelectionTextfield = new JTextField(2);
				               frequencySelectionTextfield.setHorizontalAlignment(JTextField.RIGHT);
				               frequencySelectionPanel.add(frequencySelectionTextfield);
				            }
			            }
			            
			            {
			            	JPanel frequency0Panel = new JPanel();
			            	frequency0Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
							JLabel frequency0Label = new JLabel("Frequency 0:",SwingConstants.LEFT);
							frequency0Panel.add(frequency0Label);
							frequencyPanel.add(frequency0Panel);
							{
								// Ten columns are enough for a ten-digit Hz value such as
								// 2800000000.
								frequency0Textfield = new JTextField(10);
								frequency0Textfield.setHorizontalAlignment(JTextField.RIGHT);
								frequency0Panel.add(frequency0Textfield);
								JLabel Hz0Label = new JLabel("Hz");
					            frequency0Panel.add(Hz0Label);
							}
			            }
			            
			            {
			            	JPanel frequency1Panel = new JPanel();
			            	frequency1Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
							JLabel frequency1Label = new JLabel("Frequency 1:",SwingConstants.LEFT);
							frequency1Panel.add(frequency1Label);
							frequencyPanel.add(frequency1Panel);
							{
								frequency1Textfield = new JTextField(10);
								frequency1Textfield.setHorizontalAlignment(JTextField.RIGHT);
								frequency1Panel.add(frequency1Textfield);
								JLabel Hz1Label = new JLabel("Hz");
					            frequency1Panel.add(Hz1Label);
							}
			            }
			            
			            {
			            	JPanel frequency2Panel = new JPanel();
			            	frequency2Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
							JLabel frequency2Label = new JLabel("Frequency 2:",SwingConstants.LEFT);
							frequency2Panel.add(frequency2Label);
							frequencyPanel.add(frequency2Panel);
							{
								frequency2Textfield = new JTextField(10);
								frequency2Textfield.setHorizontalAlignment(JTextField.RIGHT);
								frequency2Panel.add(frequency2Textfield);
								JLabel Hz2Label = new JLabel("Hz");
					            frequency2Panel.add(Hz2Label);
							}
			            }
			            
			            {
			            	JPanel frequency3Panel = new JPanel();
			            	frequency3Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
							JLabel frequency3Label = new JLabel("Frequency 3:",SwingConstants.LEFT);
							frequency3Panel.add(frequency3Label);
							frequencyPanel.add(frequency3Panel);
							{
								frequency3Textfield = new JTextField(10);
								frequency3Textfield.setHorizontalAlignment(JTextField.RIGHT);
								frequency3Panel.add(frequency3Textfield);
								JLabel Hz3Label = new JLabel("Hz");
					            frequency3Panel.add(Hz3Label);
							}
			            }
			            
			            {
			            	JPanel frequency4Panel = new JPanel();
			            	frequency4Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
							JLabel frequency4Label = new JLabel("Frequency 4:",SwingConstants.LEFT);
							frequency4Panel.add(frequency4Label);
							frequencyPanel.add(frequency4Panel);
							{
								frequency4Textfield = new JTextField(10);
								frequency4Textfield.setHorizontalAlignment(JTextField.RIGHT);
								frequency4Panel.add(frequency4Textfield);
								JLabel Hz4Label = new JLabel("Hz");
					            frequency4Panel.add(Hz4Label);
							}
			            }
			            
			            {
			            	JPanel frequency5Panel = new JPanel();
			            	frequency5Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
							JLabel frequency5Label = new JLabel("Frequency 5:",SwingConstants.LEFT);
							frequency5Panel.add(frequency5Label);
							frequencyPanel.add(frequency5Panel);
							{
								frequency5Textfield = new JTextField(10);
								frequency5Textfield.setHorizontalAlignment(JTextField.RIGHT);
								frequency5Panel.add(frequency5Textfield);
								JLabel Hz5Label = new JLabel("Hz");
					            frequency5Panel.add(Hz5Label);
							}
			            }
			            
			            {
			            	JPanel frequency6Panel = new JPanel();
			            	frequency6Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
							JLabel frequency6Label = new JLabel("Frequency 6:",SwingConstants.LEFT);
							frequency6Panel.add(frequency6Label);
							frequencyPanel.add(frequency6Panel);
							{
								frequency6Textfield = new JTextField(10);
								frequency6Textfield.setHorizontalAlignment(JTextField.RIGHT);
								frequency6Panel.add(frequency6Textfield);
								JLabel Hz6Label = new JLabel("Hz");
					            frequency6Panel.add(Hz6Label);
							}
			            }
			            
			            {
			            	JPanel frequency7Panel = new JPanel();
			            	frequency7Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
							JLabel frequency7Label = new JLabel("Frequency 7:",SwingConstants.LEFT);
							frequency7Panel.add(frequency7Label);
							frequencyPanel.add(frequency7Panel);
							{
								frequency7Textfield = new JTextField(10);
								frequency7Textfield.setHorizontalAlignment(JTextField.RIGHT);
								frequency7Panel.add(frequency7Textfield);
								JLabel Hz7Label = new JLabel("Hz");
					            frequency7Panel.add(Hz7Label);
							}
			            }
			            
			            {
			            	JPanel stepSizePanel = new JPanel();
			            	stepSizePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			            	JLabel stepSizeLabel = new JLabel("Step Size:",SwingConstants.LEFT);
			            	stepSizePanel.add(stepSizeLabel);
							frequencyPanel.add(stepSizePanel);
							
							
							{
								 JPanel stepSizeComboBoxPanel = new JPanel(new BorderLayout());
					            stepSizeComboBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
					            // The combo starts with item 0, so a freshly built form shows 1
					            // MHz until the first reload sets the index from register 6.
					            stepSizeComboBox = new JComboBox();
					            stepSizeComboBoxPanel.add(stepSizeComboBox);
					            stepSizePanel.add(stepSizeComboBoxPanel); 
					            // The order of these items must match the index checks in setReg6,
					            // getReg6 and integerFrequency; the blank last entry stands for
					            // step bits 11.
					            String[] stepSizeOptions = new String[]
					          		{
											"1 MHz",
											"200 KHz",
											"100 KHz",
											"    "
					          		};
					          	
						          	for(int i =0; i < stepSizeOptions.length; i++)
						          	{
						          		stepSizeComboBox.addItem(stepSizeOptions[i]);
						          	}
							
							}
			            }
			            
			            {
			            	JPanel gainControlPanel = new JPanel();
			            	gainControlPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			            	JLabel gainControlLabel = new JLabel("Gain Control:",SwingConstants.LEFT);
			            	gainControlPanel.add(gainControlLabel);
							frequencyPanel.add(gainControlPanel);
							{
								gainControlTextfield = new JTextField(8);
								gainControlTextfield.setHorizontalAlignment(JTextField.RIGHT);
								gainControlPanel.add(gainControlTextfield);
							}
			            }	
			            	
			            {
			            	JPanel modulatorCheckBoxPanel = new JPanel();
			            	modulatorCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			            	// Checked state maps to bit 5 of register 6: getReg6 sets it from that
			            	// bit and setReg6 writes it back.
			            	modulatorCheckBox = new JCheckBox("Modulator On");
							modulatorCheckBoxPanel.add(modulatorCheckBox);
							frequencyPanel.add(modulatorCheckBoxPanel);
			            }	
			            }
		            
		          
		          }
		          
		          {
		            /*
		             * externalPanel: has externalTriggerCheckBox & noOfFrequencyStepsTextfield
		             */
		            externalPanel = new JPanel();
		            externalPanel.setBorder(new TitledBorder(new EtchedBorder()));
		            // With only two children in a 2 by 2 grid, GridLayout derives (2 + 2 - 1) / 2
		            // = 1 column, so the trigger box sits above the hop count row.
		            externalPanel.setLayout(new GridLayout(2,2));         
		            mainPanel.add(externalPanel);
		            
		            {
		            	JPanel externalTriggerCheckBoxPanel = new JPanel();
		            	externalTriggerCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
		            	// Maps to bit 6 of register 6; its state also decides whether the hop
		            	// count must lie in 1 to 8.
		            	externalTriggerCheckBox = new JCheckBox("External Trigger");
		            	externalTriggerCheckBoxPanel.add(externalTriggerCheckBox);
						externalPanel.add(externalTriggerCheckBoxPanel);
		            }
		            
              	   {
		            	JPanel noOfFrequencyStepsPanel = new JPanel();
		            	noOfFrequencyStepsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
		            	JLabel noOfFrequencyStepsLabel = new JLabel("Number of Frequency Hopping Steps:",SwingConstants.LEFT);
						noOfFrequencyStepsPanel.add(noOfFrequencyStepsLabel);
						externalPanel.add(noOfFrequencyStepsPanel);
						{
							noOfFrequencyStepsTextfield = new JTextField(2);
							noOfFrequencyStepsTextfield.setHorizontalAlignment(JTextField.RIGHT);
							noOfFrequencyStepsPanel.add(noOfFrequencyStepsTextfield);
						}
              	    }
              	   
                
              	           	   
		          }
		          
		          {
		            
		        	// Width in pixels shared by all four buttons, each 30 pixels high.
		        	int horizButtonSize = 75;
		            buttonPanel = new JPanel();
		            buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
		            mainPanel.add(buttonPanel);
		            
		            applyButton = new JButton("Apply");
		            applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));
		            buttonPanel.add(applyButton);
		            applyButton.addActionListener(new ActionListener()
	                {
	                public void actionPerformed(ActionEvent e)
	                  {       
	                	  // MainFrame.aButtonIsAlreadyPressed is shared state: a press is ignored
	                	  // while earlier button work is still running, and the worker's finished
	                	  // method clears it.
	                	  if (MainFrame.aButtonIsAlreadyPressed == false)
	                	  {
	                	    MainFrame.aButtonIsAlreadyPressed = true;
	                	    
	                	    // construct does the register work and finished runs after it,
	                	    // releasing the shared flag whatever settingsExecute returned.
	                	    SwingWorker swingWorker = new SwingWorker() 
	                      {
	                        public Object construct() 
	                        {
	                          // false keeps the dialog open after a successful store.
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
		            
		            okButton = new JButton("Ok");
		            okButton.setPreferredSize(new Dimension(horizButtonSize, 30));
		            buttonPanel.add(okButton);
		            okButton.addActionListener(new ActionListener()
	                {
	                public void actionPerformed(ActionEvent e)
	                  {  
	                	  if (MainFrame.aButtonIsAlreadyPressed == false)
	                	  {
	                	    MainFrame.aButtonIsAlreadyPressed = true;
	                	    
	                	    SwingWorker swingWorker = new SwingWorker() 
	                      {
	                        public Object construct() 
	                        {
	                          // true hides the dialog after a successful store; a failed store
	                          // leaves it open either way.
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
		            
		            advanceButton = new JButton("Advanced");
		            advanceButton.setPreferredSize(new Dimension(horizButtonSize, 30));
		            buttonPanel.add(advanceButton);
		            advanceButton.addActionListener(new ActionListener()
		            {
		              public void actionPerformed(ActionEvent e)
		              {
		            	if (MainFrame.aButtonIsAlreadyPressed == false)
		            	{
		            	  MainFrame.aButtonIsAlreadyPressed = true;
		            	    
		            	  SwingWorker swingWorker = new SwingWorker() 
		            	  {
		            		public Object construct() 
		            		{
		            		  // Node addresses here are 1-based and treeNodeArray is 0-based,
		            		  // hence the -1; for example, address 3 opens treeNodeArray[2]. The
		            		  // address is read again, so it follows the current selection.
		            		  SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode()-1].createAndShowSettingsDialog();
		            		  if(basicSettingsDialog != null){
		            			  // Hides instead of disposing, so the basic form can come back
		            			  // later without being rebuilt.
		            			  basicSettingsDialog.setVisible(false);
		            		  }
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
		            
		            
		            cancelButton = new JButton("Cancel");
		            cancelButton.setPreferredSize(new Dimension(horizButtonSize, 30));
		            buttonPanel.add(cancelButton);
		            cancelButton.addActionListener(new ActionListener()
		            {
		              public void actionPerformed(ActionEvent e)
		              {
		                // Hides without writing anything; edits left in the fields stay until the
		                // next successful reload replaces them with card values.
		                basicSettingsDialog.setVisible(false); 
		              }
		            });
		          }
	          }
	          // pack sizes the dialog from its children's preferred sizes, which the centring
	          // below depends on.
	          basicSettingsDialog.pack();
	          basicSettingsDialog.setResizable(true);
	          Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
	          // Centres the dialog on screen; for example, a 1920-pixel-wide screen and a
	          // 400-pixel dialog give x = (1920 - 400) / 2 = 760.
	          int x = (int) ((d.getWidth()  - basicSettingsDialog.getWidth()) /2);
	          int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight()) /2);
	          basicSettingsDialog.setLocation(x, y); 
	        }
	      }
	    }
	    // Reads every register first. If any frequency, the step size or the hop count could not
	    // be read, no field is filled and the dialog is not shown.
	    if(refreshBasicSettingsDialog() > 0)
	    {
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
	    	     // stepSize is 0 to 3 here, because refreshBasicSettingsDialog returns 0 while it
	    	     // is -1.
	    	     stepSizeComboBox.setSelectedIndex(stepSize);
	    	     // matches is a whole-string regex test, so only exactly "1" checks the box; "0"
	    	     // or an empty string leaves it unchecked.
	    	     if(modulator.matches("1"))
	    	     {
	    	    	 modulatorCheckBox.setSelected(true);
	    	     }
	    	     else
	    	     {
	    	    	 modulatorCheckBox.setSelected(false);
	    	     }
	    	     
	    	     if(externalTrigger.matches("1"))
	    	     {
	    	    	 externalTriggerCheckBox.setSelected(true);
	    	     }
	    	     else
	    	     {
	    	    	 externalTriggerCheckBox.setSelected(false);
	    	     }
	    	     noOfFrequencyStepsTextfield.setText(externalHops);
	    	   
	    	   }
	    	   catch(Exception e)
	    	   {
	    	     MiscUsefulMethods.handleException(e,basicSettingsDialog);
	    	   }
	          // Shown even after a field failed to fill, once handleException has reported the
	          // problem.
	          basicSettingsDialog.setVisible(true);
	    }
	    
	  }
	  
	  /**
	   * This method sets configuration values on card with what the user chose in UI.
	   */
	  private void settingsExecute(boolean okWasPressed){
	        /*
	       * Stores the configuration values on to card.
	       *
	       */
	      if(storeSettingInVelnoTor() > 0){
	    	  
	    /*
	     * If the user clicked OK, then close JDialog
	     * If the user clicked APPLY, then keep the dialog open with focus on the frequency selection.
	     */
	    if(okWasPressed == true){
	      // Reached only when storeSettingInVelnoTor returned 1; on 0 the dialog stays open, with
	      // focus wherever the failing check put it.
	      basicSettingsDialog.setVisible(false);
	    } else {
	    	// Apply leaves the dialog up and puts the cursor back in the frequency selection field
	    	// for the next edit.
	    	frequencySelectionTextfield.requestFocus();
	    }
	      }
	  }
	  
	  /**
	    * This method fetches current configuration values from the card.
	    * @return          Returns 1 if operation is successful else returns 0.
	    */
	  private int refreshBasicSettingsDialog(){
	    try{

	      // Each getter fills its own fields and signals failure by leaving them empty, or by
	      // leaving stepSize at -1, which the check below inspects.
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
	      // gainControl, modulator and externalTrigger are not tested here, so the dialog still
	      // opens with an empty gain field when registers 4 or 5 could not be read.
	      if( frequency0.matches("") || frequency1.matches("") ||  frequency2.matches("") || frequency3.matches("") || frequency4.matches("")|| frequency5.matches("")|| frequency6.matches("") || frequency7.matches("") 
	    		|| frequency1.matches("") || (stepSize == -1)|| externalHops.matches("") ){
	       
	        return 0;
	      }
	     
	    } catch(Exception e){
	      // Any exception thrown while reading is treated the same as an empty value: the dialog
	      // is not shown.
	      return 0;
	    }
	    
	    // Repaints the existing form after a successful read; the caller then copies the values
	    // into the fields.
	    basicSettingsDialog.repaint();
	    return 1;
	  }
	  
	  /**
	   * This method stores current configuration values on to the card.
	   * @return          Returns 1 if operation is successful else returns 0.
	   */
	  private int storeSettingInVelnoTor(){
	    try{	      
	      // Start each store from a clean status so an earlier error does not persist
	      status = 1;
			// Frequencies are written before register 6 because each setFrequencyN puts the
			// rounded value back into its field, and validateFrequencyNo then checks that text.
			// For example, 500000 Hz with a 1 MHz step becomes 0, and selecting that frequency is
			// then refused.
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
			// Every setter runs even after an earlier one failed, so one store can show several
			// error dialogs while the valid registers are still written; status is 0 if any setter
			// failed.
			return status;
	    } catch(Exception e) {
	      return 0;
	    }
	  }
	/**
     * Reads the 10 bit gain control from registers 4 (lower 8 bits) and 5 (upper 2 bits).
     *
     * @param addressString the 3 digit address.
     */
	private void getReg4And5(String addressString)
	{
		
		// Bit strings of registers 4 and 5 once converted and padded to 8 characters.
		String reg4 = "";
		String reg5 = "";
		
		// Both registers are queried before either reply is checked, so register 5 is read even
		// when register 4 came back empty.
		String register4HexValue = ComPortAndLAN.queryRegister(addressString,"04");
        String register5HexValue = ComPortAndLAN.queryRegister(addressString,"05");
        
        // Without register 4 there is no low byte, so the gain is cleared and register 5's reply
        // is ignored.
        if(register4HexValue.length() != 0)
        {
		    try
		    {
		    	reg4 = MiscUsefulMethods.convHexStringToBinString(register4HexValue);
		    	// Padding to 8 bits keeps the bit positions fixed for the substrings taken below.
		    	reg4 = MiscUsefulMethods.zeroPadNumber(reg4, 8); 
		    }
		    catch(Exception e)
		    {
		    }
        }
        else
        {
        	
        	gainControl = "";
        	return;
        }
        
        if(register5HexValue.length() != 0)
        {
		    try
		    {
		    	reg5 = MiscUsefulMethods.convHexStringToBinString(register5HexValue);
		    	reg5 = MiscUsefulMethods.zeroPadNumber(reg5, 8); 
		    	// Bits 6 and 7 of padded register 5 are the gain's top two bits, placed in front
		    	// of register 4's byte. For example, register 5 ending in 10 and register 4 at
		    	// 00000011 give binary 1000000011, which is 515.
		    	gainControl = String.valueOf(Integer.parseInt(reg5.substring(6,8) + reg4,2));
		    }
		    catch(Exception e)
		    {
					gainControl = "";
				
		    }
        }
        else
        {
        	
        	gainControl = "";
        	
        }
       
		
	}
	
	/**
	 * Decodes register 6 as 8 padded bits, reading from the left: bits 0 to 2 frequency selection,
	 * 3 to 4 step index, 5 modulator, 6 external trigger; bit 7 is not read. For example, 10101100
	 * gives selection 5, step index 1 (200 KHz), modulator 1 and trigger 0.
	 */
	private void getReg6(String addressString)
	{
		
		String reg6 = "";
		String registerHexValue = ComPortAndLAN.queryRegister(addressString,"06");
        // On an empty reply or a failed conversion, frequencyNo, stepSize, modulator and
        // externalTrigger keep their earlier values; stepSize is still -1 only if no earlier read
        // succeeded.
        if(registerHexValue.length() != 0)
        {
		    try
		    {
		    	reg6 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
		    	reg6 = MiscUsefulMethods.zeroPadNumber(reg6, 8); 
		    	// Three bits give a selection of 0 to 7, the same range setReg6 accepts.
		    	frequencyNo = String.valueOf(Integer.parseInt(reg6.substring(0,3),2));
		    	if(reg6.substring(3,5).matches("00"))
		    	{
		    		stepSize = 0;
		    	}
        		else if(reg6.substring(3,5).matches("01"))
        		{
        			stepSize = 1;
        		}
        		else if(reg6.substring(3,5).matches("10"))
        		{
        			stepSize = 2;
        		}
        		else if(reg6.substring(3,5).matches("11"))
        		{
        			// Bits 11 select the blank fourth combo entry, index 3.
        			stepSize = 3;
        		}
		    	
		    	
		    	modulator = reg6.substring(5, 6);
		    	externalTrigger = reg6.substring(6,7);
		    }
		    catch(Exception e)
		    {
		    }
        }
        
	}
	
	/**
	 * Register 35 is read as hex. setExternalHopSteps writes the typed decimal count as hex, so
	 * it reads back as the same value.
	 */
	private void getExternalHopSteps(String addressString)
	{
		// The register index is given as the decimal string 35. For example, a reply of 08 gives 8
		// and 0C gives 12.
		String registerHexValue = ComPortAndLAN.queryRegister(addressString,"35");
		if(registerHexValue.length() != 0)
		{
			try
			{
				externalHops = String.valueOf(Integer.parseInt(registerHexValue,16));
			}
			catch(Exception e)
			{
				externalHops = "";
			}
		}
		else
		{
			externalHops = "";
		}
			 
	}
	/**
	 * Frequency 0 spans registers 0 to 3, read most significant first (3, 2, 1, 0) so the joined
	 * replies form one hex number; any empty reply clears the value and stops further queries.
	 */
	private void getFrequency0(String addressString)
	{
	    String registerHexValue = ComPortAndLAN.queryRegister(addressString,"03");
	    if(registerHexValue.length() != 0)
	    {
	    	frequency0 = String.valueOf(registerHexValue);
	    }
	    else
	    {
	    	frequency0 = "";
	    	return;
	    }
	    
	    registerHexValue = ComPortAndLAN.queryRegister(addressString,"02");
	    if(registerHexValue.length() != 0)
	    {
	    	frequency0 += String.valueOf(registerHexValue);
	    }
	    else
	    {
	    	frequency0 = "";
	    	return;
	    }
	    
	    registerHexValue = ComPortAndLAN.queryRegister(addressString,"01");
	    if(registerHexValue.length() != 0)
	    {
	    	frequency0 += String.valueOf(registerHexValue);
	    }
	    else
	    {
	    	frequency0 = "";
	    	return;
	    }
	    
	    registerHexValue = ComPortAndLAN.queryRegister(addressString,"00");
	    if(registerHexValue.length() != 0)
	    {
	    	frequency0 += String.valueOf(registerHexValue);
	    	try
	    	{
	    		// For example, replies 8F, 0D, 18 and 00 join to 8F0D1800, which parses to
	    		// 2400000000. A long holds any eight-digit hex value without turning negative,
	    		// which an int could not do above 7FFFFFFF.
	    		frequency0 = String.valueOf(Long.parseLong(frequency0, 16));
	    	}
	    	catch(Exception e)
	    	{
	    		frequency0 = "";
	    	}
	    }
	    else
	    {
	    	frequency0 = "";
	    }
		    	
	    
	}
	
	/**
	 * Same scheme as getFrequency0, over registers 10, 9, 8 and 7, most significant first.
	 */
	private void getFrequency1(String addressString)
	{
	    String registerHexValue = ComPortAndLAN.queryRegister(addressString,"10");
	    if(registerHexValue.length() != 0)
	    {
	    	frequency1 = String.valueOf(registerHexValue);
	    }
	    else
	    {
	    	frequency1 = "";
	    	return;
	    }
	    
	    registerHexValue = ComPortAndLAN.queryRegister(addressString,"09");
	    if(registerHexValue.length() != 0)
	    {
	    	frequency1 += String.valueOf(registerHexValue);
	    }
	    else
	    {
	    	frequency1 = "";
	    	return;
	    }
	    
	    registerHexValue = ComPortAndLAN.queryRegister(addressString,"08");
	    if(registerHexValue.length() != 0)
	    {
	    	frequency1 += String.valueOf(registerHexValue);
	    }
	    else
	    {
	    	frequency1 = "";
	    	return;
	    }
	    
	    registerHexValue = ComPortAndLAN.queryRegister(addressString,"07");
	    if(registerHexValue.length() != 0)
	    {
	    	frequency1 += String.valueOf(registerHexValue);
	    	try
	    	{
	    		frequency1 = String.valueOf(Long.parseLong(frequency1, 16));
	    	}
	    	catch(Exception e)
	    	{
	    		frequency1 = "";
	    	}
	    }
	    else
	    {
	    	frequency1 = "";
	    }
		    	
	    
	}
	
	/**
	 * Same scheme as getFrequency0, over registers 14, 13, 12 and 11, most significant first.
	 */
	private void getFrequency2(String addressString)
	{
	    String registerHexValue = ComPortAndLAN.queryRegister(addressString,"14");
	    if(registerHexValue.length() != 0)
	    {
	    	frequency2 = String.valueOf(registerHexValue);
	    }
	    else
	    {
	    	frequency2 = "";
	    	return;
	    }
	    
	    registerHexValue = ComPortAndLAN.queryRegister(addressString,"13");
	    if(registerHexValue.length() != 0)
	    {
	    	frequency2 += String.valueOf(registerHexValue);
	    }
	    else
	    {
	    	frequency2 = "";
	    	return;
	    }
	    
	    registerHexValue = ComPortAndLAN.queryRegister(addressString,"12");
	    if(registerHexValue.length() != 0)
	    {
	    	frequency2 += String.valueOf(registerHexValue);
	    }
	    else
	    {
	    	frequency2 = "";
	    	return;
	    }
	    
	    registerHexValue = ComPortAndLAN.queryRegister(addressString,"11");
	    if(registerHexValue.length() != 0)
	    {
	    	frequency2 += String.valueOf(registerHexValue);
	    	try
	    	{
	    		frequency2 = String.valueOf(Long.parseLong(frequency2, 16));
	    	}
	    	catch(Exception e)
	    	{
	    		frequency2 = "";
	    	}
	    }
	    else
	    {
	    	frequency2 = "";
	    }
		    	
	    
	}
	
	/**
	 * Same scheme as getFrequency0, over registers 18, 17, 16 and 15, most significant first.
	 */
	private void getFrequency3(String addressString)
	{
	    String registerHexValue = ComPortAndLAN.queryRegister(addressString,"18");
	    if(registerHexValue.length() != 0)
	    {
	    	frequency3 = String.valueOf(registerHexValue);
	    }
	    else
	    {
	    	frequency3 = "";
	    	return;
	    }
	    
	    registerHexValue = ComPortAndLAN.queryRegister(addressString,"17");
	    if(registerHexValue.length() != 0)
	    {
	    	frequency3 += String.valueOf(registerHexValue);
	    }
	    else
	    {
	    	frequency3 = "";
	    	return;
	    }
	    
	    registerHexValue = ComPortAndLAN.queryRegister(addressString,"16");
	    if(registerHexValue.length() != 0)
	    {
	    	frequency3 += String.valueOf(registerHexValue);
	    }
	    else
	    {
	    	frequency3 = "";
	    	return;
	    }
	    
	    registerHexValue = ComPortAndLAN.queryRegister(addressString,"15");
	    if(registerHexValue.length() != 0)
	    {
	    	frequency3 += String.valueOf(registerHexValue);
	    	try
	    	{
	    		frequency3 = String.valueOf(Long.parseLong(frequency3, 16));
	    	}
	    	catch(Exception e)
	    	{
	    		frequency3 = "";
	    	}
	    }
	    else
	    {
	    	frequency3 = "";
	    }
		    	
	    
	}
	
	/**
	 * Same scheme as getFrequency0, over registers 22, 21, 20 and 19, most significant first.
	 */
	private void getFrequency4(String addressString)
	{
	    String registerHexValue = ComPortAndLAN.queryRegister(addressString,"22");
	    if(registerHexValue.length() != 0)
	    {
	    	frequency4 = String.valueOf(registerHexValue);
	    }
	    else
	    {
	    	frequency4 = "";
	    	return;
	    }
	    
	    registerHexValue = ComPortAndLAN.queryRegister(addressString,"21");
	    if(registerHexValue.length() != 0)
	    {
	    	frequency4 += String.valueOf(registerHexValue);
	    }
	    else
	    {
	    	frequency4 = "";
	    	return;
	    }
	    
	    registerHexValue = ComPortAndLAN.queryRegister(addressString,"20");
	    if(registerHexValue.length() != 0)
	    {
	    	frequency4 += String.valueOf(registerHexValue);
	    }
	    else
	    {
	    	frequency4 = "";
	    	return;
	    }
	    
	    registerHexValue = ComPortAndLAN.queryRegister(addressString,"19");
	    if(registerHexValue.length() != 0)
	    {
	    	frequency4 += String.valueOf(registerHexValue);
	    	try
	    	{
	    		frequency4 = String.valueOf(Long.parseLong(frequency4, 16));
	    	}
	    	catch(Exception e)
	    	{
	    		frequency4 = "";
	    	}
	    }
	    else
	    {
	    	frequency4 = "";
	    }
		    	
	    
	}
	
	/**
	 * Same scheme as getFrequency0, over registers 26, 25, 24 and 23, most significant first.
	 */
	private void getFrequency5(String addressString)
	{
	    String registerHexValue = ComPortAndLAN.queryRegister(addressString,"26");
	    if(registerHexValue.length() != 0)
	    {
	    	frequency5 = String.valueOf(registerHexValue);
	    }
	    else
	    {
	    	frequency5 = "";
	    	return;
	    }
	    
	    registerHexValue = ComPortAndLAN.queryRegister(addressString,"25");
	    if(registerHexValue.length() != 0)
	    {
	    	frequency5 += String.valueOf(registerHexValue);
	    }
	    else
	    {
	    	frequency5 = "";
	    	return;
	    }
	    
	    registerHexValue = ComPortAndLAN.queryRegister(addressString,"24");
	    if(registerHexValue.length() != 0)
	    {
	    	frequency5 += String.valueOf(registerHexValue);
	    }
	    else
	    {
	    	frequency5 = "";
	    	return;
	    }
	    
	    registerHexValue = ComPortAndLAN.queryRegister(addressString,"23");
	    if(registerHexValue.length() != 0)
	    {
	    	frequency5 += String.valueOf(registerHexValue);
	    	try
	    	{
	    		frequency5 = String.valueOf(Long.parseLong(frequency5, 16));
	    	}
	    	catch(Exception e)
	    	{
	    		frequency5 = "";
	    	}
	    }
	    else
	    {
	    	frequency5 = "";
	    }
		    	
	    
	}
	
	/**
	 * Same scheme as getFrequency0, over registers 30, 29, 28 and 27, most significant first.
	 */
	private void getFrequency6(String addressString)
	{
	    String registerHexValue = ComPortAndLAN.queryRegister(addressString,"30");
	    if(registerHexValue.length() != 0)
	    {
	    	frequency6 = String.valueOf(registerHexValue);
	    }
	    else
	    {
	    	frequency6 = "";
	    	return;
	    }
	    
	    registerHexValue = ComPortAndLAN.queryRegister(addressString,"29");
	    if(registerHexValue.length() != 0)
	    {
	    	frequency6 += String.valueOf(registerHexValue);
	    }
	    else
	    {
	    	frequency6 = "";
	    	return;
	    }
	    
	    registerHexValue = ComPortAndLAN.queryRegister(addressString,"28");
	    if(registerHexValue.length() != 0)
	    {
	    	frequency6 += String.valueOf(registerHexValue);
	    }
	    else
	    {
	    	frequency6 = "";
	    	return;
	    }
	    
	    registerHexValue = ComPortAndLAN.queryRegister(addressString,"27");
	    if(registerHexValue.length() != 0)
	    {
	    	frequency6 += String.valueOf(registerHexValue);
	    	try
	    	{
	    		frequency6 = String.valueOf(Long.parseLong(frequency6, 16));
	    	}
	    	catch(Exception e)
	    	{
	    		frequency6 = "";
	    	}
	    }
	    else
	    {
	    	frequency6 = "";
	    }
		    	
	    
	}
	
	/**
	 * Same scheme as getFrequency0, over registers 34, 33, 32 and 31, most significant first.
	 */
	private void getFrequency7(String addressString)
	{
	    String registerHexValue = ComPortAndLAN.queryRegister(addressString,"34");
	    if(registerHexValue.length() != 0)
	    {
	    	frequency7 = String.valueOf(registerHexValue);
	    }
	    else
	    {
	    	frequency7 = "";
	    	return;
	    }
	    
	    registerHexValue = ComPortAndLAN.queryRegister(addressString,"33");
	    if(registerHexValue.length() != 0)
	    {
	    	frequency7 += String.valueOf(registerHexValue);
	    }
	    else
	    {
	    	frequency7 = "";
	    	return;
	    }
	    
	    registerHexValue = ComPortAndLAN.queryRegister(addressString,"32");
	    if(registerHexValue.length() != 0)
	    {
	    	frequency7 += String.valueOf(registerHexValue);
	    }
	    else
	    {
	    	frequency7 = "";
	    	return;
	    }
	    
	    registerHexValue = ComPortAndLAN.queryRegister(addressString,"31");
	    if(registerHexValue.length() != 0)
	    {
	    	frequency7 += String.valueOf(registerHexValue);
	    	try
	    	{
	    		frequency7 = String.valueOf(Long.parseLong(frequency7, 16));
	    	}
	    	catch(Exception e)
	    	{
	    		frequency7 = "";
	    	}
	    }
	    else
	    {
	    	frequency7 = "";
	    }
		    	
	    
	}
	
	/**
	 * Writes the gain field as 10 bits: the low 8 bits go to register 4, and the top 2 bits go
	 * into the low 2 bits of register 5, whose upper 6 bits are read first and kept.
	 */
	private void setReg4And5(String addressString)
	{
		
		String reg4Value = "";
		String reg5Value = "";
		String tempGainControl = "";
		String reg5 = "";
		
        // Register 5 is read before anything is written, so its upper six bits survive the update.
        String register5HexValue = ComPortAndLAN.queryRegister(addressString,"05");
       
        try
	    {
	    	// Text that is not an integer throws here and lands in the outer catch with the
	    	// valid-gain message.
	    	int gain = Integer.parseInt(gainControlTextfield.getText());
		
       	if(register5HexValue.length() != 0)
       	{
       		try
       		{
       			reg5 = MiscUsefulMethods.convHexStringToBinString(register5HexValue);
       			reg5 = MiscUsefulMethods.zeroPadNumber(reg5, 8);  
       		}
       		catch(Exception e)
       		{
       		}
       	}
       	else
       	{
       		// An empty reply treats register 5's upper six bits as zero.
       		reg5 = "00000000";
       	}
        
       	if(gain >=0 &&  gain <=1023)
       	{
       		tempGainControl = Integer.toBinaryString(gain);
       		tempGainControl = MiscUsefulMethods.zeroPadNumber(tempGainControl, 10);
       		// For example, gain 515 pads to 1000000011; with register 5 at 00000000 this gives
       		// 00000010, written as 02, and register 4 gets 00000011, written as 03.
       		reg5Value = reg5.substring(0,6) + tempGainControl.substring(0,2);
       		reg5Value = MiscUsefulMethods.convBinStringToHexString(reg5Value);
       		reg5Value = reg5Value.toUpperCase();
       		reg5Value = MiscUsefulMethods.zeroPadNumber(reg5Value, 2);
       		reg4Value = tempGainControl.substring(2, 10);
       		reg4Value = MiscUsefulMethods.convBinStringToHexString(reg4Value);
       		reg4Value = reg4Value.toUpperCase();
       		reg4Value = MiscUsefulMethods.zeroPadNumber(reg4Value, 2);
       		
       		// Register 4 is written before register 5; each value is two upper-case hex digits.
       		ComPortAndLAN.setRegister(addressString,"04",reg4Value);
       		ComPortAndLAN.setRegister(addressString,"05",reg5Value);
       	}
       	else
       	{
       		// An out-of-range gain writes neither register; the message, the focus change and
       		// status 0 are the only effects.
       		messageToBeDisplayedRaw = "Please select a gain between 0 and 1023."; 
       		errorDialogTitle = "Gain Control Error";
       		JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
       				JOptionPane.ERROR_MESSAGE);
       		gainControlTextfield.requestFocus();
       		status = 0;
       	}
	    }
	    catch(Exception e)
	    {
	    				messageToBeDisplayedRaw = "Please select a valid gain value."; 
	    				errorDialogTitle = "Gain Control Error";
	    				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
	    				JOptionPane.ERROR_MESSAGE);
	    				gainControlTextfield.requestFocus();
	    				status = 0;
			  
	    }
						
	}
	
	/**
	 * Builds register 6 from the form: selection bits, step bits from the combo index, the
	 * modulator bit, the trigger bit and a trailing 0, then writes it as two hex digits. Any
	 * failure leaves register 6 unwritten.
	 */
	private void setReg6(String addressString)
	{
		
		String tempStepSize = "";
		String tempFreqNo = "";
		String tempExTrig = "";
		String tempModulator = "";
		String regValue = "";
		
		// Index 3 (the blank entry), or -1 when nothing is selected, falls through to the error
		// branch below.
		if(stepSizeComboBox.getSelectedIndex() == 0)
		{
			tempStepSize = "00";
		}
		else if(stepSizeComboBox.getSelectedIndex() == 1)
		{
			tempStepSize = "01";
		}
		else if(stepSizeComboBox.getSelectedIndex() == 2)
		{
			tempStepSize = "10";
		}
		else
		{
			 messageToBeDisplayedRaw = "Please select a valid Step Size."; 
			  errorDialogTitle = "Undetermined Step Size";
			  JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
						JOptionPane.ERROR_MESSAGE);
			  stepSizeComboBox.requestFocus();
			  status = 0;
			  return;
		}
		
		tempFreqNo = frequencySelectionTextfield.getText();
		// Failures here set status to 0, and register 6 is then left unwritten.
		int statusBeforeValidation = status;
		// validateFrequencyNo reports only through status, so status is forced to 1 to see this
		// check's own result; the earlier value is then put back so that a failure in an earlier
		// setter is not lost.
		status = 1;
		validateFrequencyNo(tempFreqNo);
		if(status == 0)
		{
			return;
		}
		status = statusBeforeValidation;
		// The checkbox states become single bit characters, in the same bit positions that getReg6
		// reads back.
		if(externalTriggerCheckBox.isSelected())
        {
        	tempExTrig = "1";
        }
        else
        {
        	tempExTrig = "0";
        }
   
        if(modulatorCheckBox.isSelected())
        {
        	tempModulator = "1";
        }
        else
        {
        	tempModulator = "0";
        }
        
        try
        {
        	// The selection text goes through a hex-to-binary conversion and is followed by the
        	// two step bits, the modulator bit, the trigger bit and a 0, matching the layout
        	// getReg6 decodes.
        	regValue= MiscUsefulMethods.convHexStringToBinString(tempFreqNo) + 
        			  tempStepSize + 
        			  tempModulator +
        			  tempExTrig +
        			  "0";
        	
        	regValue = MiscUsefulMethods.convBinStringToHexString(regValue);
	       
	       regValue = regValue.toUpperCase();
	        
	       // Padding to two hex digits keeps small values such as 0C in the two-character form the
	       // other setters send.
	       regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
	        
	       ComPortAndLAN.setRegister(addressString,"06",regValue);
	      
	    }
        catch(Exception e)
		 {
		  // A conversion failure leaves register 6 unwritten and marks the whole store as failed.
		  status = 0;
		 }
   	
        }
	
	private void setExternalHopSteps(String addressString)
	{
		String  regValue = "";
	    try 
	    {
	      // The hop count is sent as hex, padded to two characters. A range warning moves focus,
	      // shows a message and leaves the register unwritten.
	      if(validateExternalFrequencyHops(noOfFrequencyStepsTextfield.getText()) == 0 )
	      {
	    	  noOfFrequencyStepsTextfield.requestFocus();
	    	  status = 0;
	    	  return;
	      }
	      // For example, 8 gives hex 8, padded to 08; 12 gives c, which becomes 0C after padding
	      // and upper-casing.
	      regValue = MiscUsefulMethods.zeroPadNumber(Integer.toHexString(Integer.parseInt(noOfFrequencyStepsTextfield.getText())),2);
	      regValue = regValue.toUpperCase();
	      
	      ComPortAndLAN.setRegister(addressString,"35",regValue);
	      
	    }
	    catch(Exception e)
		  {
		    status = 0;
		  } 
	}
	
	/**
	 * Parses the field as decimal Hz, rounds it down to the step size, writes the rounded value
	 * back to the field and stores it as four bytes in registers 0 (least significant) to 3.
	 */
	private void setFrequency0(String addressString)
	{
		long regValueLong;
		String regValue= "";	
        try 
	    {
	      regValue = MiscUsefulMethods.zeroPadNumber(frequency0Textfield.getText(), 9);
	      // If the padded text does not parse as a long, the exception is caught below, status
	      // becomes 0 and no register is written.
	      regValueLong = Long.parseLong(regValue);
          regValueLong = integerFrequency(regValueLong);
          // validateFrequency is run on the text as typed, not the rounded value. An out-of-range
          // value only brings a warning and is still written if it fits eight hex digits.
          if(validateFrequency(frequency0Textfield.getText())==0)
          {
          	frequency0Textfield.requestFocus();
          	return;
          }
          // The field now shows the value that is actually sent, which validateFrequencyNo later
          // reads.
          frequency0Textfield.setText(String.valueOf(regValueLong));
          // For example, 2400000000 gives 8f0d1800, so register 0 gets 00, register 1 gets 18,
          // register 2 gets 0D and register 3 gets 8F.
          regValue = Long.toHexString(regValueLong);
          // More than eight hex digits means the value is above 4294967295 and cannot fit four
          // byte registers; the thrown exception sets status to 0 before anything is written.
          if(regValue.length() > 8)
          {
          	throw new NumberFormatException();
          }
          regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
          // Writes the least significant byte first; each byte is upper-cased to match the other
          // registers.
          ComPortAndLAN.setRegister(addressString,"00",regValue.substring(6, 8).toUpperCase());
          ComPortAndLAN.setRegister(addressString,"01",regValue.substring(4, 6).toUpperCase());
          ComPortAndLAN.setRegister(addressString,"02",regValue.substring(2, 4).toUpperCase());
          ComPortAndLAN.setRegister(addressString,"03",regValue.substring(0, 2).toUpperCase());
	    }
	    catch(Exception e)
	    {
	    	status = 0;
	    }
	}
	
	/**
	 * Same as setFrequency0, storing the bytes in registers 7 (least significant) to 10.
	 */
	private void setFrequency1(String addressString)
	{
		long regValueLong;
		String regValue= "";	
        try 
	    {
	      regValue = MiscUsefulMethods.zeroPadNumber(frequency1Textfield.getText(), 9);
	      regValueLong = Long.parseLong(regValue);
          regValueLong = integerFrequency(regValueLong);
          if(validateFrequency(frequency1Textfield.getText())==0)
          {
          	frequency1Textfield.requestFocus();
          	return;
          }
          frequency1Textfield.setText(String.valueOf(regValueLong));
          regValue = Long.toHexString(regValueLong);
          if(regValue.length() > 8)
          {
          	throw new NumberFormatException();
          }
          regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
          ComPortAndLAN.setRegister(addressString,"07",regValue.substring(6, 8).toUpperCase());
          ComPortAndLAN.setRegister(addressString,"08",regValue.substring(4, 6).toUpperCase());
          ComPortAndLAN.setRegister(addressString,"09",regValue.substring(2, 4).toUpperCase());
          ComPortAndLAN.setRegister(addressString,"10",regValue.substring(0, 2).toUpperCase());
	    }
	    catch(Exception e)
	    {
	    	status = 0;
	    }
	}
	
	/**
	 * Same as setFrequency0, storing the bytes in registers 11 (least significant) to 14.
	 */
	private void setFrequency2(String addressString)
	{
		long regValueLong;
		String regValue= "";	
        try 
	    {
	      regValue = MiscUsefulMethods.zeroPadNumber(frequency2Textfield.getText(), 9);
	      regValueLong = Long.parseLong(regValue);
          regValueLong = integerFrequency(regValueLong);
          if(validateFrequency(frequency2Textfield.getText())==0)
          {
          	frequency2Textfield.requestFocus();
          	return;
          }
          frequency2Textfield.setText(String.valueOf(regValueLong));
          regValue = Long.toHexString(regValueLong);
          if(regValue.length() > 8)
          {
          	throw new NumberFormatException();
          }
          regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
          ComPortAndLAN.setRegister(addressString,"11",regValue.substring(6, 8).toUpperCase());
          ComPortAndLAN.setRegister(addressString,"12",regValue.substring(4, 6).toUpperCase());
          ComPortAndLAN.setRegister(addressString,"13",regValue.substring(2, 4).toUpperCase());
          ComPortAndLAN.setRegister(addressString,"14",regValue.substring(0, 2).toUpperCase());
	    }
	    catch(Exception e)
	    {
	    	status = 0;
	    }
	}
	
	/**
	 * Same as setFrequency0, storing the bytes in registers 15 (least significant) to 18.
	 */
	private void setFrequency3(String addressString)
	{
		long regValueLong;
		String regValue= "";	
        try 
	    {
	      regValue = MiscUsefulMethods.zeroPadNumber(frequency3Textfield.getText(), 9);
	      regValueLong = Long.parseLong(regValue);
          regValueLong = integerFrequency(regValueLong);
          if(validateFrequency(frequency3Textfield.getText())==0)
          {
          	frequency3Textfield.requestFocus();
          	return;
          }
          frequency3Textfield.setText(String.valueOf(regValueLong));
          regValue = Long.toHexString(regValueLong);
          if(regValue.length() > 8)
          {
          	throw new NumberFormatException();
          }
          regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
          ComPortAndLAN.setRegister(addressString,"15",regValue.substring(6, 8).toUpperCase());
          ComPortAndLAN.setRegister(addressString,"16",regValue.substring(4, 6).toUpperCase());
          ComPortAndLAN.setRegister(addressString,"17",regValue.substring(2, 4).toUpperCase());
          ComPortAndLAN.setRegister(addressString,"18",regValue.substring(0, 2).toUpperCase());
	    }
	    catch(Exception e)
	    {
	    	status = 0;
	    }
	}
	
	/**
	 * Same as setFrequency0, storing the bytes in registers 19 (least significant) to 22.
	 */
	private void setFrequency4(String addressString)
	{
		long regValueLong;
		String regValue= "";	
        try 
	    {
	      regValue = MiscUsefulMethods.zeroPadNumber(frequency4Textfield.getText(), 9);
	      regValueLong = Long.parseLong(regValue);
          regValueLong = integerFrequency(regValueLong);
          if(validateFrequency(frequency4Textfield.getText())==0)
          {
          	frequency4Textfield.requestFocus();
          	return;
          }
          frequency4Textfield.setText(String.valueOf(regValueLong));
          regValue = Long.toHexString(regValueLong);
          if(regValue.length() > 8)
          {
          	throw new NumberFormatException();
          }
          regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
          ComPortAndLAN.setRegister(addressString,"19",regValue.substring(6, 8).toUpperCase());
          ComPortAndLAN.setRegister(addressString,"20",regValue.substring(4, 6).toUpperCase());
          ComPortAndLAN.setRegister(addressString,"21",regValue.substring(2, 4).toUpperCase());
          ComPortAndLAN.setRegister(addressString,"22",regValue.substring(0, 2).toUpperCase());
	    }
	    catch(Exception e)
	    {
	    	status = 0;
	    }
	}
	
	/**
	 * Same as setFrequency0, storing the bytes in registers 23 (least significant) to 26.
	 */
	private void setFrequency5(String addressString)
	{
		long regValueLong;
		String regValue= "";	
        try 
	    {
	      regValue = MiscUsefulMethods.zeroPadNumber(frequency5Textfield.getText(), 9);
	      regValueLong = Long.parseLong(regValue);
          regValueLong = integerFrequency(regValueLong);
          if(validateFrequency(frequency5Textfield.getText())==0)
          {
          	frequency5Textfield.requestFocus();
          	return;
          }
          frequency5Textfield.setText(String.valueOf(regValueLong));
          regValue = Long.toHexString(regValueLong);
          if(regValue.length() > 8)
          {
          	throw new NumberFormatException();
          }
          regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
          ComPortAndLAN.setRegister(addressString,"23",regValue.substring(6, 8).toUpperCase());
          ComPortAndLAN.setRegister(addressString,"24",regValue.substring(4, 6).toUpperCase());
          ComPortAndLAN.setRegister(addressString,"25",regValue.substring(2, 4).toUpperCase());
          ComPortAndLAN.setRegister(addressString,"26",regValue.substring(0, 2).toUpperCase());
	    }
	    catch(Exception e)
	    {
	    	status = 0;
	    }
	}
	
	/**
	 * Same as setFrequency0, storing the bytes in registers 27 (least significant) to 30.
	 */
	private void setFrequency6(String addressString)
	{
		long regValueLong;
		String regValue= "";	
        try 
	    {
	      regValue = MiscUsefulMethods.zeroPadNumber(frequency6Textfield.getText(), 9);
	      regValueLong = Long.parseLong(regValue);
          regValueLong = integerFrequency(regValueLong);
          if(validateFrequency(frequency6Textfield.getText())==0)
          {
          	frequency6Textfield.requestFocus();
          	return;
          }
          frequency6Textfield.setText(String.valueOf(regValueLong));
          regValue = Long.toHexString(regValueLong);
          if(regValue.length() > 8)
          {
          	throw new NumberFormatException();
          }
          regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
          ComPortAndLAN.setRegister(addressString,"27",regValue.substring(6, 8).toUpperCase());
          ComPortAndLAN.setRegister(addressString,"28",regValue.substring(4, 6).toUpperCase());
          ComPortAndLAN.setRegister(addressString,"29",regValue.substring(2, 4).toUpperCase());
          ComPortAndLAN.setRegister(addressString,"30",regValue.substring(0, 2).toUpperCase());
	    }
	    catch(Exception e)
	    {
	    	status = 0;
	    }
	}
	
	/**
	 * Same as setFrequency0, storing the bytes in registers 31 (least significant) to 34.
	 */
	private void setFrequency7(String addressString)
	{
		long regValueLong;
		String regValue= "";	
        try 
	    {
	      regValue = MiscUsefulMethods.zeroPadNumber(frequency7Textfield.getText(), 9);
	      regValueLong = Long.parseLong(regValue);
          regValueLong = integerFrequency(regValueLong);
          if(validateFrequency(frequency7Textfield.getText())==0)
          {
          	frequency7Textfield.requestFocus();
          	return;
          }
          frequency7Textfield.setText(String.valueOf(regValueLong));
          regValue = Long.toHexString(regValueLong);
          if(regValue.length() > 8)
          {
          	throw new NumberFormatException();
          }
          regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
          ComPortAndLAN.setRegister(addressString,"31",regValue.substring(6, 8).toUpperCase());
          ComPortAndLAN.setRegister(addressString,"32",regValue.substring(4, 6).toUpperCase());
          ComPortAndLAN.setRegister(addressString,"33",regValue.substring(2, 4).toUpperCase());
          ComPortAndLAN.setRegister(addressString,"34",regValue.substring(0, 2).toUpperCase());
	    }
	    catch(Exception e)
	    {
	    	status = 0;
	    }
	}


	/**
     * Validates the Frequency No. 
     * @param frequencySelectionString
     * 
     */
	private void validateFrequencyNo(String frequencySelectionString)
	{
		int frequencySelection = 0;

	    try
		{
	    	// Parsed as hex, so 7 passes while 8, or A (which is 10), is out of range; each
	    	// failing check shows an error, focuses the field and sets status 0, since the method
	    	// returns nothing.
	    	frequencySelection = Integer.parseInt(frequencySelectionString,16);

			if(frequencySelection < 0 || frequencySelection > 7)
			{
				messageToBeDisplayedRaw = "Please select a frequency number between 0 and 7.";
				errorDialogTitle = "Incorrect frequency number selection";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
											  JOptionPane.ERROR_MESSAGE);
				frequencySelectionTextfield.requestFocus();
				status = 0;
				return;
			}								
		}
		catch(Exception e)
		{
			messageToBeDisplayedRaw = "Please select a frequency number between 0 and 7.";
		  errorDialogTitle = "Number format exception";
		  JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
									  JOptionPane.ERROR_MESSAGE);
		  frequencySelectionTextfield.requestFocus();
		  status = 0;
		  return;
		}
	    
	      // Refuses to select a frequency whose field reads exactly 0; matches tests the whole
	      // string, so 00 would not be caught here, though after rounding the setter writes a
	      // plain 0.
	      if( (frequencySelection == 0 && frequency0Textfield.getText().matches("0")) 
	          || (frequencySelection == 1 && frequency1Textfield.getText().matches("0")) 
	          || (frequencySelection == 2 && frequency2Textfield.getText().matches("0"))
              || (frequencySelection == 3 && frequency3Textfield.getText().matches("0")) 
              || (frequencySelection == 4 && frequency4Textfield.getText().matches("0")) 
              || (frequencySelection == 5 && frequency5Textfield.getText().matches("0"))
              || (frequencySelection == 6 && frequency6Textfield.getText().matches("0")) 
              || (frequencySelection == 7 && frequency7Textfield.getText().matches("0"))
             )
          {
                  messageToBeDisplayedRaw = "Please select a non-zero frequency.";
                  errorDialogTitle = "Frequency error";
                  JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
                          JOptionPane.ERROR_MESSAGE);
                  frequencySelectionTextfield.requestFocus();
                  status = 0;
                  return;
          }

 
	}
	
	/**
	 * Returns 1 for any decimal value, with only a warning outside the suggested bands; it returns
	 * 0 and clears status only when the text is not a decimal long.
	 */
	private int validateFrequency(String frequencyString)
	{
		long frequency = 0;
		
		try
		{
			frequency = Long.parseLong(frequencyString,10);

			// Zero is exempt. For example, 1200000000 lies in 1.15 to 1.4 GHz and passes silently;
			// 1500000000 is below 2.3 GHz and outside that band, so it warns; 2900000000 warns for
			// being above 2.8 GHz.
			if( frequency != 0 &&
			    (
			      ((frequency < 2300000000L) && (frequency < 1150000000L || frequency > 1400000000L))
                   || frequency > 2800000000L
			    )
			  )
			{
				messageToBeDisplayedRaw = "Suggested frequency is between 2.3 - 2.8 GHz. Or between 1.15 - 1.4 GHz."; 
				errorDialogTitle = "Frequency selection out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
											  JOptionPane.WARNING_MESSAGE);
				// Still returns 1, so the value is written despite the warning.
				return 1;
			}
			
			return 1;
			
		}
		catch(Exception e)
		{
		  messageToBeDisplayedRaw = "Please select a decimal number for frequency.";
		  errorDialogTitle = "Number format exception";
		  JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
									  JOptionPane.ERROR_MESSAGE);
		  status = 0;
		  return 0;
		}
	}
	
	/**
     * Validates the External Frequency Hops
     * @param externalfrequencyHopsString
     * @return Integer 1 on successful validation, 0 on validation failure.
     */
	private int validateExternalFrequencyHops(String externalfrequencyHopsString)
	{
		int externalfrequencyHops = 0;
	    
	    try
	    {
	    	// Parsed as decimal, unlike the frequency selection, which is parsed as hex.
	    	externalfrequencyHops = Integer.parseInt(externalfrequencyHopsString,10);
	    	
	    	// The 1 to 8 range applies only while the external trigger box is checked; for
	    	// example, 0 passes when it is unchecked.
	    	if(externalTriggerCheckBox.isSelected() && (externalfrequencyHops < 1 || externalfrequencyHops > 8))
	    	{
	    		messageToBeDisplayedRaw = "Please select Number of external frequency hops between 1 and 8."; 
				errorDialogTitle = "Incorrect number of external frequency hops";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
										  JOptionPane.WARNING_MESSAGE);
					// Returns 0 without touching status; setExternalHopSteps clears status when it
					// sees this result.
					return 0;
	    	}	
	    	
	    	return 1;
	    	
	    }
	    catch(Exception e)
	    {
	    	messageToBeDisplayedRaw = "Please select Number of external frequency hops between 1 and 8."; 
	    	errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
										  JOptionPane.ERROR_MESSAGE);
			// Unlike the range case, a parse failure clears status here as well as returning 0.
			status = 0;
	    	return 0;
	    }
	}
	
	
	/**
	 * Step index 0, 1 and 2 round down to multiples of 1000000, 200000 and 100000 Hz by integer
	 * division; index 3 or -1 returns the value unchanged. For example, 2412345678 becomes
	 * 2412000000, 2412200000 or 2412300000.
	 */
	private long integerFrequency(long regValueLong)
	{
		
		//the frequency is rounded down to a multiple of the selected step size
        if(stepSizeComboBox.getSelectedIndex() == 0)
        {
        	regValueLong = (regValueLong/1000000) * 1000000;
		}else if(stepSizeComboBox.getSelectedIndex() == 1){
			regValueLong = (regValueLong/200000) * 200000;
		}else if(stepSizeComboBox.getSelectedIndex() == 2){
			regValueLong = (regValueLong/100000) * 100000;
		}
        
        return regValueLong;
	}

}
