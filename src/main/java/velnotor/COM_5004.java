/*
 * Shows and applies a non-modal "basic settings" dialog for one device module. It reads an IP
 * address, subnet mask, default gateway and input/output selections from device registers through
 * ComPortAndLAN, and writes edited values back the same way. basicSettingsDialog builds the Swing
 * components on its first call only. Every call then refreshes the cached values with
 * refreshBasicSettingsDialog and shows the dialog only when that refresh returns a positive
 * status. Apply and Ok hand settingsExecute to a SwingWorker, guarded by the shared
 * MainFrame.aButtonIsAlreadyPressed flag. All register calls use addressString, which is set at
 * the start of each basicSettingsDialog call, so it must be set before any refresh or store.
 */
package velnotor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

// SUB-CLASS DEFINITION -----------------------------------------------------------------|

class COM_5004 extends VelnoTor_Module {


  // INTERNALLY DECLARED "GLOBAL VARIABLES"
  private IPAddressTextFieldCollection IPaddressField;
  /**
   * Together with IPaddressField, these field groups are created inside basicSettingsDialog on its
   * first call, so they stay null until then; each holds an address as four text parts read back
   * through getTextField1 to getTextField4.
   */
  private IPAddressTextFieldCollection SubnetMaskField;
  private IPAddressTextFieldCollection GatewayIPaddrField;
  
  /**
   * The position of each option in these combo boxes is the index that
   * getInputFormat/getOutputFormat produce and setInputFormat/setOutputFormat translate into
   * register values, so reordering the option arrays changes what gets written.
   */
  private JComboBox inputComboBox;
  private JComboBox outputComboBox;
  
  /**
   * Three-digit device address of the selected setup-tree node, shared by every register query and
   * write in this class.
   */
  private String addressString;
  /**
   * These three hold the dotted strings built by the getters on the last refresh, and they are
   * pushed into the text fields before the dialog is shown.
   */
  private String ipAddress;
  private String subnetMask;
  private String gatewayIPaddr;
  /**
   * -1 means no format has been read yet; the getters leave the value unchanged when a register
   * query comes back empty, so an empty first read keeps -1 and makes the refresh report failure.
   */
  private int inputFormat = -1;
  private int outputFormat = -1;
  
  
  // CONSTRUCTOR --------------------------------------------------------------------------|
  public COM_5004(String revision_in, String option_in, int responseCameFromPort_in) { 
    // CONSTRUCTOR SPECIFIC TO THE VELNOTOR MODEL NUMBER |
    blockID = "COM5004"; 
    // These fields are inherited from VelnoTor_Module and describe this model to the rest of the
    // program; the values are fixed per model.
    velnoTorDescriptiveName = "IP ROUTER";
    numberOfRegisters = 23;
    numberOfStatusRegisters = 19;
    canUpdateFirmware = true;
    noOfSectors = 4;
    velnoTorPlatform = ImportantConstants.COM1400;
    // SET THE ARGUMENTS AS INSTANCE VARIABLES
    revision = revision_in; option = option_in;
    responseCameFromPort = responseCameFromPort_in;
    // SPECIFY FEATURES
    hasLAN = false;   
    hasUSB = false;
    hasBasicSettings = true;
    hasComPort = false;
  }


  
  // SUB-CLASS UNIQUE METHODS -----------------------------------------------------------|
  public void basicSettingsDialog() {
    
    // Recomputed on every call, not only when the dialog is built, so reopening the dialog for a
    // different tree node queries and writes that node's registers; for example, node 7 is passed
    // to zeroPadNumber with width 3.
    addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(), 3);
    
    // The dialog and its fields are built once and then reused, so later calls only refresh
    // values; HIDE_ON_CLOSE keeps the instance alive for that reuse.
    if (basicSettingsDialog == null) {  // IF THE DIALOG HASN'T BEEN CREATED YET...
      
      // CREATE THE "BASIC SETTINGS" DIALOG
      basicSettingsDialog = new JDialog(MainFrame.mainFrame,
        blockID + " " + velnoTorDescriptiveName + " " + "Basic Settings" , false);
      basicSettingsDialog.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
      
      // BOX LAYOUT
      JPanel mainPanel = new JPanel();
      mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
      // BoxLayout stacks the panels vertically in the order they are added: addresses, input,
      // output, then the button row.
      mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
      basicSettingsDialog.getContentPane().add(mainPanel);
      
      // ADD PANEL FOR IP ADDRESS
      JPanel addressPanel = new JPanel();
      addressPanel.setBorder(new TitledBorder(new EtchedBorder()));
      // Three rows of label/field pairs, filled left to right: IP address, subnet mask, gateway.
      addressPanel.setLayout(new GridLayout(3,2));
      mainPanel.add(addressPanel);

      // ADD PANEL FOR INPUT
      JPanel inputPanel = new JPanel();
      inputPanel.setBorder(new TitledBorder(new EtchedBorder()));
      inputPanel.setLayout(new GridLayout(2,2));
      mainPanel.add(inputPanel);
      
      // ADD PANEL FOR OUTPUT
      JPanel outputPanel = new JPanel();
      outputPanel.setBorder(new TitledBorder(new EtchedBorder()));
      outputPanel.setLayout(new GridLayout(2,2));
      mainPanel.add(outputPanel);
      
      JPanel IPAddressPanel = new JPanel(new BorderLayout());
      IPAddressPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
      IPAddressPanel.add(new JLabel("IP-address:", SwingConstants.LEFT),
        BorderLayout.CENTER);
      addressPanel.add(IPAddressPanel);

      JPanel IPaddressTextFieldPanel = new JPanel(new BorderLayout());
      IPaddressTextFieldPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      IPaddressField = new IPAddressTextFieldCollection("IP-address", false);
      IPaddressTextFieldPanel.add(IPaddressField, BorderLayout.WEST);
      addressPanel.add(IPaddressTextFieldPanel);
      
      JPanel SubnetMaskPanel = new JPanel(new BorderLayout());
      SubnetMaskPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
      SubnetMaskPanel.add(new JLabel("Subnet mask:", SwingConstants.LEFT),
        BorderLayout.CENTER);
      addressPanel.add(SubnetMaskPanel);

      JPanel SubnetMaskTextFieldPanel = new JPanel(new BorderLayout());
      SubnetMaskTextFieldPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      SubnetMaskField = new IPAddressTextFieldCollection("Subnet Mask", false);
      SubnetMaskTextFieldPanel.add(SubnetMaskField, BorderLayout.WEST);
      addressPanel.add(SubnetMaskTextFieldPanel);
    
      JPanel GatewayIPaddrPanel = new JPanel(new BorderLayout());
      GatewayIPaddrPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
      GatewayIPaddrPanel.add(new JLabel("Default gateway:", SwingConstants.LEFT),
        BorderLayout.CENTER);
      addressPanel.add(GatewayIPaddrPanel);

      JPanel GatewayIPaddrTextFieldPanel = new JPanel(new BorderLayout());
      GatewayIPaddrTextFieldPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      GatewayIPaddrField = new IPAddressTextFieldCollection("Default gateway", false);
      GatewayIPaddrTextFieldPanel.add(GatewayIPaddrField, BorderLayout.WEST);
      addressPanel.add(GatewayIPaddrTextFieldPanel);
      
      JPanel inputFormatLabelPanel = new JPanel(new BorderLayout());
      inputFormatLabelPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
      JLabel inputFormatLabel = new JLabel("Input selection:", SwingConstants.LEFT);
      inputFormatLabelPanel.add(inputFormatLabel, BorderLayout.WEST);
      inputPanel.add(inputFormatLabelPanel);
      
      JPanel inputComboBoxPanel = new JPanel(new BorderLayout());
      inputComboBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      inputComboBox = new JComboBox();
      inputComboBoxPanel.add(inputComboBox, BorderLayout.WEST);
      inputPanel.add(inputComboBoxPanel);

      String[] inputFormatOptions = new String[] {
        "No input"                                , //NOI18N
        "1-bit serial input from J5, HDLC enabled",
        "8-bit wide input from J5"                , //NOI18N
        "1-bit serial input from J8 (bi-directional interface), HDLC enabled",
        "Loopback test"                           , //NOI18N
        "others"                                    //NOI18N
      };
      // Items are added in array order, so the array position becomes the combo index used by the
      // register mapping.
      for (int i=0; i<inputFormatOptions.length; i++)
        inputComboBox.addItem(inputFormatOptions[i]);
      
      JPanel outputFormatLabelPanel = new JPanel(new BorderLayout());
      outputFormatLabelPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
      JLabel outputFormatLabel = new JLabel("Output selection:", SwingConstants.LEFT);
      outputFormatLabelPanel.add(outputFormatLabel, BorderLayout.WEST);
      outputPanel.add(outputFormatLabelPanel);
      
      JPanel outputComboBoxPanel = new JPanel(new BorderLayout());
      outputComboBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      outputComboBox = new JComboBox();
      outputComboBoxPanel.add(outputComboBox, BorderLayout.WEST);
      outputPanel.add(outputComboBoxPanel);

      // Index 4 here has no counterpart in the input list: it writes the value 9F, while the input
      // list's index 4 writes 9D.
      String[] outputFormatOptions = new String[] {
        "No output"                          , //NOI18N
        "1-bit serial output to J8, HDLC enabled",
        "8-bit wide output to J8"                        , //NOI18N
        "1-bit serial output to J5 (bi-directional interface), HDLC enabled",
        "1-bit serial output to COM7001 encoder via J8, HDLC enabled",
        "others"                                  //NOI18N
      };
      for (int i=0; i<outputFormatOptions.length; i++)
        outputComboBox.addItem(outputFormatOptions[i]);
        
      // PUT THE BUTTONS ON THE DIALOG
      JPanel buttonPanel = new JPanel ();
      buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
      // The button row lands at the bottom because it is added last to the BoxLayout panel.
      mainPanel.add(buttonPanel, BorderLayout.SOUTH);
      
      // All four buttons share this width and a height of 30, so they line up evenly in the
      // centred FlowLayout.
      int horizButtonSize = 85;
      JButton applyButton = new JButton("Apply"); // NOI18N
      applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));
      buttonPanel.add(applyButton);
      applyButton.addActionListener(new java.awt.event.ActionListener() {       
        public void actionPerformed(ActionEvent e) {
          // The flag is shared through MainFrame, so while any guarded work is running, presses of
          // Apply, Ok or Advanced are ignored until finished() clears it.
          if (!MainFrame.aButtonIsAlreadyPressed) { // AVOID MULTIPLE BUTTON PRESSES...
            MainFrame.aButtonIsAlreadyPressed = true;
           
            // The register writes are done in construct(), so they are not run inside the listener
            // itself; finished() resets the flag even when settingsExecute reports failure,
            // because failures are handled inside it.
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

      JButton okButton = new JButton("Ok");  // NOI18N
      okButton.setPreferredSize(new Dimension(horizButtonSize, 30));
      buttonPanel.add(okButton);
      okButton.addActionListener(new java.awt.event.ActionListener() {       
        public void actionPerformed(ActionEvent e) {
          if (!MainFrame.aButtonIsAlreadyPressed) { // AVOID MULTIPLE BUTTON PRESSES...
            MainFrame.aButtonIsAlreadyPressed = true;
            
            // Same as Apply, except that settingsExecute is told to hide the dialog after a
            // successful store.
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
    
      JButton advanceButton = new JButton("Advanced"); // NOI18N
      advanceButton.setPreferredSize(new Dimension(horizButtonSize, 30));
      buttonPanel.add(advanceButton);  
      advanceButton.addActionListener(new java.awt.event.ActionListener() {       
        public void actionPerformed(ActionEvent e) {
          if (!MainFrame.aButtonIsAlreadyPressed) { // AVOID MULTIPLE BUTTON PRESSES...
            MainFrame.aButtonIsAlreadyPressed = true;
              
            SwingWorker swingWorker = new SwingWorker() {                                                      
              // The tree array is indexed from zero, so the node's address minus one selects it;
              // address 1 maps to element 0.
              public Object construct() {
                // OPEN THE NORMAL "SETUP TREE" ADVANCED SETTINGS DIALOG INSTEAD
                SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode()-1].createAndShowSettingsDialog();
                // The basic dialog is hidden only after the advanced dialog has been created and
                // shown, and nothing is written to the device here.
                basicSettingsDialog.hide();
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
    
      JButton cancelButton = new JButton("Cancel");    // NOI18N
      cancelButton.setPreferredSize(new Dimension(horizButtonSize, 30));
      buttonPanel.add(cancelButton);
      cancelButton.addActionListener(new java.awt.event.ActionListener() {       
        public void actionPerformed(ActionEvent e) {
          // Cancel skips the busy flag and writes nothing; unsaved edits stay in the fields until
          // the next open overwrites them with freshly read values.
          basicSettingsDialog.hide();
        }        
      });

      // FINALISE THE DIALOG BOX AND PLACE IT
      basicSettingsDialog.pack();
      basicSettingsDialog.setResizable(false);  
      Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
      // Centres the dialog on screen; for example, a 1920-pixel-wide screen and a 400-pixel-wide
      // dialog give x = (1920 - 400) / 2 = 760.
      int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth()) / 2.0);
      int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight()) / 2.0);
      basicSettingsDialog.setLocation(x, y);
    }
    
    // IF THE FIELDS ARE REFRESHED OK SHOW THE DIALOG BOX
    if (refreshBasicSettingsDialog() > 0) {
        // The values were just read by refreshBasicSettingsDialog; setSelectedIndex throws if an
        // index is outside 0 to 5, and that exception is reported through handleException.
        try {
            IPaddressField.setIPAddress(ipAddress);
            SubnetMaskField.setIPAddress(subnetMask);
            GatewayIPaddrField.setIPAddress(gatewayIPaddr);

            inputComboBox.setSelectedIndex(inputFormat);
            outputComboBox.setSelectedIndex(outputFormat);
        }
        catch (Exception e) {
            MiscUsefulMethods.handleException(e, basicSettingsDialog);
        }
        // Reached even when filling the fields threw, so the dialog can appear with some fields
        // left at older values.
        basicSettingsDialog.show();
    }
  }

 
  
  
  
  // INTERNAL METHODS
  private void settingsExecute(boolean okWasPressed) {
  	// storeSettingInVelnoTor returns 1 on success and 0 after a failed validation or an exception.
  	if (storeSettingInVelnoTor() > 0) {
      // Ok closes the dialog on success; Apply keeps it open and moves focus off the IP field.
      if (okWasPressed) basicSettingsDialog.hide();
      else IPaddressField.transferFocus();
  	}
  }
  
  private int refreshBasicSettingsDialog() {
    // Status 1 means all values were read, -1 means at least one was missing, and 0 means an
    // exception occurred; only a positive status lets the caller show the dialog.
    int status = 1;
    
    try {
        //get register value
        ipAddress = getIPAddress(addressString);
        subnetMask = getSubnetMask(addressString);
        gatewayIPaddr =  getGatewayIPaddr(addressString);

        inputFormat = getInputFormat();
        outputFormat = getOutputFormat();

        // matches("") is true only for an empty string, and the format checks catch the -1 "never
        // read" sentinel.
        if (ipAddress.matches("") || subnetMask.matches("") || gatewayIPaddr.matches("") ||
            inputFormat == -1 || outputFormat == -1)
            status = -1;
    }
    catch (Exception e) {
      status = 0;
      MiscUsefulMethods.handleException(e, basicSettingsDialog);
    }

    // Repainted only on success; on failure the dialog is left as it was and not shown.
    if (status > 0)
        basicSettingsDialog.repaint();
    
    return status;
  }

  private int storeSettingInVelnoTor() {
    // Validation short-circuits, so checking stops at the first field group that fails, and
    // nothing is written in that case.
    int status = 1;
    
    //validate fields
    if (!IPaddressField.validateTextField(basicSettingsDialog) ||
        !SubnetMaskField.validateTextField(basicSettingsDialog) ||
        !GatewayIPaddrField.validateTextField(basicSettingsDialog))
        status = 0;
    
    try {
        if (status > 0) {
            // Writes go one by one in this order: IP, mask, gateway, input, output. If a later
            // step throws, for example parseInt on non-numeric field text, the registers already
            // written keep their new values.
            setIPAddress(addressString);
            setSubnetMask(addressString);
            setGatewayIPaddr(addressString);
            setInputFormat(addressString);
            setOutputFormat(addressString);

            // Register 22 is written with 08 only after every setting register has been written
            // without an exception.
            ComPortAndLAN.setRegister(addressString, "22", "08");
        }
    }
    catch (Exception e) {
      status = 0;
      MiscUsefulMethods.handleException(e, basicSettingsDialog);
    }
    
    return status;
  } 

  private int getInputFormat() {
    String registerHexValue = ComPortAndLAN.queryRegister(addressString, "20");
    // An empty response leaves inputFormat as it was, either the previous read or -1.
    if (registerHexValue.length() != 0) {
      // matches treats its argument as a regular expression, but these patterns are plain hex
      // digits, so each acts as a case-sensitive exact match; a lowercase "9d" would fall through
      // to the final else and give 0. The raw values 01 and 11 map to index 5 ("others").
      if (registerHexValue.matches("00"))
        inputFormat = 0;
      else if (registerHexValue.matches("01"))
        inputFormat = 5;
      else if (registerHexValue.matches("81"))
        inputFormat = 1;
      else if (registerHexValue.matches("08"))
        inputFormat = 2;
      else if (registerHexValue.matches("11"))
        inputFormat = 5;
      else if (registerHexValue.matches("91"))
        inputFormat = 3;
      else if (registerHexValue.matches("9D"))
        inputFormat = 4;
      else
        inputFormat = 0;
    }

    return inputFormat;
  }

  private int getOutputFormat() {
    // Uses the same scheme as getInputFormat, on register 21; raw 01, 11 and 1F all map to index
    // 5, and an empty response leaves outputFormat unchanged.
    String registerHexValue = ComPortAndLAN.queryRegister(addressString, "21");
    if (registerHexValue.length() != 0) {
      if (registerHexValue.matches("00"))
        outputFormat = 0;
      else if (registerHexValue.matches("01"))
        outputFormat = 5;
      else if (registerHexValue.matches("81"))
        outputFormat = 1;
      else if (registerHexValue.matches("08"))
        outputFormat = 2;
      else if (registerHexValue.matches("11"))
        outputFormat = 5;
      else if (registerHexValue.matches("91"))
        outputFormat = 3;
      else if (registerHexValue.matches("1F"))
        outputFormat = 5;
      else if (registerHexValue.matches("9F"))
        outputFormat = 4;
      else
        outputFormat = 0;
    }

    return outputFormat;
  }

  public String getIPAddress(String addressString) {
    // This first query is outside the try, so an exception from it reaches the caller,
    // refreshBasicSettingsDialog, instead of producing the blank placeholder.
    String registerHexValue = ComPortAndLAN.queryRegister(addressString, "00");
    
    try {
        if (registerHexValue.length() != 0)
          ipAddress = "" + Integer.parseInt(registerHexValue, 16);
        else
          ipAddress = "   ";
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "01");
        if (registerHexValue.length() != 0) {
          ipAddress = ipAddress + "." + Integer.parseInt(registerHexValue, 16);
        }
        else ipAddress = ipAddress + ".   ";
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "02");
        if (registerHexValue.length() != 0) {
          ipAddress = ipAddress + "." + Integer.parseInt(registerHexValue, 16);
        }
        else ipAddress = ipAddress + ".   ";
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "03");
        if (registerHexValue.length() != 0) {
          ipAddress = ipAddress + "." + Integer.parseInt(registerHexValue, 16);
        }
        else ipAddress = ipAddress + ".   ";
    }
    catch (Exception e) {
        // Any parse failure, such as non-hex text, replaces the whole address with four blank
        // octets, even if some octets parsed before it.
        ipAddress = "   .   .   .   ";
    }

    return ipAddress;
  }

  public String getSubnetMask(String addressString) {
    // Same construction as getIPAddress, using registers 04 to 07 for the subnet mask.
    String registerHexValue = ComPortAndLAN.queryRegister(addressString, "04");
    
    try {
        if (registerHexValue.length() != 0) {
          subnetMask = "" + Integer.parseInt(registerHexValue, 16);
        }
        else subnetMask = "   ";
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "05");
        if (registerHexValue.length() != 0) {
          subnetMask = subnetMask + "." + Integer.parseInt(registerHexValue, 16);
        }
        else subnetMask = subnetMask + ".   ";
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "06");
        if (registerHexValue.length() != 0) {
          subnetMask = subnetMask + "." + Integer.parseInt(registerHexValue, 16);
        }
        else subnetMask = subnetMask + ".   ";
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "07");
        if (registerHexValue.length() != 0) {
          subnetMask = subnetMask + "." + Integer.parseInt(registerHexValue, 16);
        }
        else subnetMask = subnetMask + ".   ";
    }
    catch (Exception e) {
        subnetMask = "   .   .   .   ";
    }

    return subnetMask;
  }

  public String getGatewayIPaddr(String addressString) {
    // Same construction as getIPAddress, using the register names 08, 09, 10 and 11 as strings.
    String registerHexValue = ComPortAndLAN.queryRegister(addressString, "08");
    
    try {
        if (registerHexValue.length() != 0) {
          gatewayIPaddr = "" + Integer.parseInt(registerHexValue, 16);
        }
        else gatewayIPaddr = "   ";
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "09");
        if (registerHexValue.length() != 0) {
          gatewayIPaddr = gatewayIPaddr + "." + Integer.parseInt(registerHexValue, 16);
        }
        else gatewayIPaddr = gatewayIPaddr + ".   ";
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "10");
        if (registerHexValue.length() != 0) {
          gatewayIPaddr = gatewayIPaddr + "." + Integer.parseInt(registerHexValue, 16);
        }
        else gatewayIPaddr = gatewayIPaddr + ".   ";
        registerHexValue = ComPortAndLAN.queryRegister(addressString, "11");
        if (registerHexValue.length() != 0) {
          gatewayIPaddr = gatewayIPaddr + "." + Integer.parseInt(registerHexValue, 16);
        }
        else gatewayIPaddr = gatewayIPaddr + ".   ";
    }
    catch (Exception e) {
        gatewayIPaddr = "   .   .   .   ";
    }    

    return gatewayIPaddr;
  }
  
  private void setInputFormat(String addressString) {
    // Index 5 ("others") and -1 (no selection) match no branch, so register 20 is not written and
    // keeps its current value.
    int inputIndex = inputComboBox.getSelectedIndex();

    if (inputIndex == 0) //No input
        ComPortAndLAN.setRegister(addressString, "20", "00");
    else if (inputIndex == 1) //Serial port J5
        ComPortAndLAN.setRegister(addressString, "20", "81");
    else if (inputIndex == 2) //Parallel
        ComPortAndLAN.setRegister(addressString, "20", "08");
    else if (inputIndex == 3) //Serial port J8
        ComPortAndLAN.setRegister(addressString, "20", "91");
    else if (inputIndex == 4) //Loopback test
        ComPortAndLAN.setRegister(addressString, "20", "9D");
  }

  private void setOutputFormat(String addressString) {
    // Index 4 writes 9F, which getOutputFormat reads back as index 4; index 5 or -1 leaves
    // register 21 untouched.
    int outputIndex = outputComboBox.getSelectedIndex();

    if (outputIndex == 0) //No output
        ComPortAndLAN.setRegister(addressString, "21", "00");
    else if (outputIndex == 1) //Serial port J8
        ComPortAndLAN.setRegister(addressString, "21", "81");
    else if (outputIndex == 2) //Parallel
        ComPortAndLAN.setRegister(addressString, "21", "08");
    else if (outputIndex == 3) //Serial port J5
        ComPortAndLAN.setRegister(addressString, "21", "91");
    else if (outputIndex == 4) //Serial port J8 with encoder
        ComPortAndLAN.setRegister(addressString, "21", "9F");
  }

  private void setIPAddress(String addressString) {
    // Each field's decimal text is parsed, converted to uppercase hex and passed to zeroPadNumber
    // with width 2; a field holding 10 gives hex "A" and 255 gives "FF". Text that is not a number
    // throws NumberFormatException, which storeSettingInVelnoTor catches.
    ComPortAndLAN.setRegister(addressString, "00", MiscUsefulMethods.zeroPadNumber(
        Integer.toHexString(Integer.parseInt(IPaddressField.getTextField1(), 10)).toUpperCase(), 2));
    ComPortAndLAN.setRegister(addressString, "01", MiscUsefulMethods.zeroPadNumber(
        Integer.toHexString(Integer.parseInt(IPaddressField.getTextField2(), 10)).toUpperCase(), 2));
    ComPortAndLAN.setRegister(addressString, "02", MiscUsefulMethods.zeroPadNumber(
        Integer.toHexString(Integer.parseInt(IPaddressField.getTextField3(), 10)).toUpperCase(), 2));
    ComPortAndLAN.setRegister(addressString, "03", MiscUsefulMethods.zeroPadNumber(
        Integer.toHexString(Integer.parseInt(IPaddressField.getTextField4(), 10)).toUpperCase(), 2));
  }

  private void setSubnetMask(String addressString) {
    // Uses the same decimal-to-hex conversion as setIPAddress, writing the four mask octets to
    // registers 04 to 07.
    ComPortAndLAN.setRegister(addressString, "04",MiscUsefulMethods.zeroPadNumber(
        Integer.toHexString(Integer.parseInt(SubnetMaskField.getTextField1(), 10)).toUpperCase(), 2));
    ComPortAndLAN.setRegister(addressString, "05",MiscUsefulMethods.zeroPadNumber(
        Integer.toHexString(Integer.parseInt(SubnetMaskField.getTextField2(), 10)).toUpperCase(), 2));
    ComPortAndLAN.setRegister(addressString, "06",MiscUsefulMethods.zeroPadNumber(
        Integer.toHexString(Integer.parseInt(SubnetMaskField.getTextField3(), 10)).toUpperCase(), 2));
    ComPortAndLAN.setRegister(addressString, "07",MiscUsefulMethods.zeroPadNumber(
        Integer.toHexString(Integer.parseInt(SubnetMaskField.getTextField4(), 10)).toUpperCase(), 2));
  }

  private void setGatewayIPaddr(String addressString) {
    // Uses the same conversion again, writing the gateway octets to the registers named 08, 09, 10
    // and 11 that getGatewayIPaddr reads.
    ComPortAndLAN.setRegister(addressString, "08",MiscUsefulMethods.zeroPadNumber(
        Integer.toHexString(Integer.parseInt(GatewayIPaddrField.getTextField1(), 10)).toUpperCase(), 2));
    ComPortAndLAN.setRegister(addressString, "09",MiscUsefulMethods.zeroPadNumber(
        Integer.toHexString(Integer.parseInt(GatewayIPaddrField.getTextField2(), 10)).toUpperCase(), 2));
    ComPortAndLAN.setRegister(addressString, "10",MiscUsefulMethods.zeroPadNumber(
        Integer.toHexString(Integer.parseInt(GatewayIPaddrField.getTextField3(), 10)).toUpperCase(), 2));
    ComPortAndLAN.setRegister(addressString, "11",MiscUsefulMethods.zeroPadNumber(
        Integer.toHexString(Integer.parseInt(GatewayIPaddrField.getTextField4(), 10)).toUpperCase(), 2));
  }
}
