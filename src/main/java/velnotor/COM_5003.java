/*
 * Shows and edits the basic settings of a gateway module: its IP address and its input and output
 * formats. The first call to basicSettingsDialog builds the dialog, and later calls reuse it. On
 * every call, refreshBasicSettingsDialog reads registers 00 to 03, 20 and 21 through ComPortAndLAN
 * into the ipAddress, inputFormat and outputFormat fields, and those values are copied into the
 * widgets before the dialog is shown. Apply and Ok call storeSettingInVelnoTor on a background
 * worker, which turns the widget contents back into register writes. Apply, Ok and Advanced share
 * the MainFrame.aButtonIsAlreadyPressed flag, which stops a second worker from starting while one
 * is running.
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
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Module description for block COM5003; its fields hold both the dialog widgets and the last
 * values read from the device registers.
 */
class COM_5003 extends VelnoTor_Module {
  /**
   * Built the first time the dialog is created and null until then, so settingsExecute and
   * setIPAddress can only run after basicSettingsDialog has built the dialog.
   */
  private IPAddressTextFieldCollection IPaddressField;

    private JComboBox inputComboBox;
  private JComboBox outputComboBox;
  
  /**
   * Rebuilt from the selected tree node each time basicSettingsDialog is called, and used by every
   * register read and write, so all of them target the node that was selected when the dialog was
   * last opened.
   */
  private String addressString;

  private String ipAddress;
  /**
   * Combo box index decoded from register 20; -1 means no usable reply was read.
   */
  private int inputFormat = -1;
  /**
   * Combo box index decoded from register 21; it starts at -1 and is only replaced by a non-empty
   * register reply.
   */
  private int outputFormat = -1;
    
    /**
     * Option "A" sets USB only and "B" sets LAN only; any other option leaves hasLAN and hasUSB as
     * VelnoTor_Module set them.
     */
    public COM_5003(String revision_in, String option_in, int responseCameFromPort_in) {
        blockID = "COM5003";
        velnoTorDescriptiveName = "TCP-IP / USB GATEWAY";
        numberOfRegisters = 23;
        numberOfStatusRegisters = 15;
        canUpdateFirmware = true;
        noOfSectors = 4;
        velnoTorPlatform = ImportantConstants.COM1400;
        revision = revision_in;
        option = option_in;
        responseCameFromPort = responseCameFromPort_in;
        if (option.matches("A")) {
            hasLAN = false;
            hasUSB = true;
        } else if (option.matches("B")) {
            hasLAN = true;
            hasUSB = false;
        }
        hasBasicSettings = true;
        hasComPort = false;
    }

    /**
     * Widgets are built only when the dialog is null; the register reads and the filling of the
     * widgets happen on every call, so reopening the dialog always shows fresh device values.
     */
    public void basicSettingsDialog() {
    addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(), 3);
        //Create dialog
    if (basicSettingsDialog == null) {
          // The dialog is non-modal, so the main frame stays usable; HIDE_ON_CLOSE keeps this
          // instance so later calls can reuse it.
          basicSettingsDialog = new JDialog(MainFrame.mainFrame, blockID + " " + velnoTorDescriptiveName + " Basic Settings", false);
          basicSettingsDialog.setDefaultCloseOperation (JDialog.HIDE_ON_CLOSE);
          
          //Create panels to add things to
      JPanel mainPanel = new JPanel();
      mainPanel.setBorder(BorderFactory.createEmptyBorder(10,10,0,10));
      mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));  //add everything on top of each other
      basicSettingsDialog.getContentPane().add(mainPanel);
          
          //add panels to panels
          JPanel addressPanel = new JPanel();
          addressPanel.setBorder(new TitledBorder("IP Address"));
          addressPanel.setLayout(new GridLayout(1,2));                             //relative positioning
          mainPanel.add(addressPanel);

                JPanel inputPanel = new JPanel();
          inputPanel.setBorder(new TitledBorder("Input Selection"));
          inputPanel.setLayout(new GridLayout(1,2));                             //relative positioning
          mainPanel.add(inputPanel);
          
                JPanel outputPanel = new JPanel();
          outputPanel.setBorder(new TitledBorder("Output Selection"));
          outputPanel.setLayout(new GridLayout(1,2));                             //relative positioning
          mainPanel.add(outputPanel);
          
          //set up textfield to use for IP address
          JPanel IPaddressTextFieldPanel = new JPanel(new BorderLayout());
          IPaddressTextFieldPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));  
          IPaddressField = new IPAddressTextFieldCollection("IP-address",false);
          IPaddressTextFieldPanel.add(IPaddressField, BorderLayout.WEST);
          addressPanel.add(IPaddressTextFieldPanel); 

          //set up combo box
          JPanel inputComboBoxPanel = new JPanel(new BorderLayout());
          inputComboBoxPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));  
          inputComboBox = new JComboBox();
          inputComboBoxPanel.add(inputComboBox, BorderLayout.WEST);
          inputPanel.add(inputComboBoxPanel); 
          // The order of these entries defines the indices that getInputFormat returns and
          // setInputFormat writes, so reordering them changes which register value each entry
          // stands for; index 6, "others", is what register values 01 and 11 decode to.
          String[] inputFormatOptions = {
            "No input",
            "1-bit serial input from J5, HDLC enabled",
            "8-bit wide input from J5",
                    "1-bit serial input from J8 (bi-directional interface), HDLC enabled",
                    "Loopback test",
                    "Throughput test",
            "others"
          };
          
          for (int i = 0; i < inputFormatOptions.length; i++) {
            inputComboBox.addItem(inputFormatOptions[i]);
          }
          
          //set up combo box
          JPanel outputComboBoxPanel = new JPanel(new BorderLayout());
          outputComboBoxPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));  
          outputComboBox = new JComboBox();
          outputComboBoxPanel.add(outputComboBox, BorderLayout.WEST);
          outputPanel.add(outputComboBoxPanel); 
          // The order defines the indices used by getOutputFormat and setOutputFormat; index 5,
          // "others", is what register values 01, 11 and 1F decode to.
          String[] outputFormatOptions = {
            "No output",
            "1-bit serial output to J8, HDLC enabled",
            "8-bit wide output to J8",
            "1-bit serial output to J5 (bi-directional interface), HDLC enabled",
                    "1-bit serial output to COM7001 encoder via J8, HDLC enabled",
            "others"
          };
          
          for (int i = 0; i < outputFormatOptions.length; i++) {
            outputComboBox.addItem(outputFormatOptions[i]);
          }
                    
          //set up the panel used for the dialog buttons
          JPanel buttonPanel = new JPanel(); 
          buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
          // Added last to the vertical BoxLayout, so the buttons sit below the three setting
          // panels.
          mainPanel.add(buttonPanel, BorderLayout.SOUTH);
          
          //set up "apply"-button for the button panel
          int horizButtonSize = 85;
          JButton applyButton = new JButton("Apply");
          applyButton.setPreferredSize(new Dimension(horizButtonSize,30));
          buttonPanel.add(applyButton);        
          applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              // The shared flag is checked and set on the event thread, and the worker's
              // finished() clears it, so a second click during a slow register exchange is ignored
              // instead of starting an overlapping write.
              if (MainFrame.aButtonIsAlreadyPressed == false) {
                MainFrame.aButtonIsAlreadyPressed = true;
              SwingWorker swingWorker = new SwingWorker() {
                  public Object construct() {
                // False keeps the dialog open after a successful write, which is what separates
                // Apply from Ok.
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
                  
          //set up "ok"-button for the button panel
          JButton okButton = new JButton("Ok");
          okButton.setPreferredSize(new Dimension(horizButtonSize,30));
          buttonPanel.add(okButton);
          okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              if (MainFrame.aButtonIsAlreadyPressed == false) {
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
    
          //set up "advance"-button for the button panel
          JButton advanceButton = new JButton("Advanced");
          advanceButton.setPreferredSize(new Dimension(horizButtonSize,30));
          buttonPanel.add(advanceButton);
          advanceButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              if (MainFrame.aButtonIsAlreadyPressed == false) {
                MainFrame.aButtonIsAlreadyPressed = true;
              SwingWorker swingWorker = new SwingWorker() {
                  public Object construct() {
                //opens the full settings dialog of the selected node
                    int index = (SetupTree.getAddressOfSelectedNode())-1;
                    SetupTree.treeNodeArray[index].createAndShowSettingsDialog();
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
          
          //set up "cancel"-button for the button panel
          JButton cancelButton = new JButton("Cancel");
          cancelButton.setPreferredSize(new Dimension(horizButtonSize,30));
          buttonPanel.add(cancelButton);
          // Only hides the dialog; any edited widget values are overwritten by fresh register
          // reads the next time the dialog opens.
          cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            basicSettingsDialog.hide();
            }
          });
            
        //---Set location and size of dialog--
        basicSettingsDialog.pack();
        basicSettingsDialog.setResizable(false);
        // Centres the dialog on the screen; for example, a 1920x1080 screen and a 400x200 dialog
        // give x = 760 and y = 440.
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        int x = (int)((d.getWidth()-basicSettingsDialog.getWidth())/2);
        int y = (int)((d.getHeight()-basicSettingsDialog.getHeight())/2);
        basicSettingsDialog.setLocation(x,y);
    }  //if dialog

      //Fill in values and make dialog visible
      int flag = refreshBasicSettingsDialog();
      if (flag > 0) {

          //fill in the fields from the register values
          try {
            IPaddressField.setIPAddress(ipAddress);
            // A positive flag means neither index is -1, and the decoders return at most 6 for
            // input and 5 for output, which fits the 7 and 6 combo entries.
            inputComboBox.setSelectedIndex(inputFormat);
            outputComboBox.setSelectedIndex(outputFormat);
          } catch (Exception e) {
              MiscUsefulMethods.handleException(e, basicSettingsDialog);
          }
          basicSettingsDialog.show();
      }
  }
  
  /**
   * Runs on the worker thread after Apply or Ok. After a successful store, Ok hides the dialog
   * while Apply only moves keyboard focus off the IP field. After a failed store, the dialog stays
   * open and the error has already been reported.
   */
  private void settingsExecute(boolean okWasPressed) {
      int flag = storeSettingInVelnoTor();    //if store setting in selected combo block is successful
      if (flag > 0) {
          if (okWasPressed) {
            basicSettingsDialog.hide();
          } else  IPaddressField.transferFocus();
      }
  }

    /**
     * Calls the three readers in order and turns their outcome into the status used by
     * basicSettingsDialog: 1 when all values are present, -1 when a value is missing, and 0 after
     * an exception, which is reported against the dialog.
     */
    private int refreshBasicSettingsDialog() {
      int status = 1;
      
      //read the current settings from the selected com-block
      try {
        getIPAddress(addressString);
        getInputFormat();
        getOutputFormat();
        if (this.ipAddress.matches("")
            || this.inputFormat == -1
            || this.outputFormat == -1) {
          status = -1;
        }  
      } catch (Exception e) {
          status = 0;
          MiscUsefulMethods.handleException(e, basicSettingsDialog);
      }
      // Repaints only after a complete read, so a failed read does not redraw the dialog.
      if (status > 0) basicSettingsDialog.repaint();
      return status;
    }    

  /**
   * A failed IP field validation gives 0 and skips every register write. Otherwise the address
   * registers are written first, then registers 20 and 21, then register 22; an exception at any
   * step stops the remaining writes and also gives 0.
   */
  private int storeSettingInVelnoTor() {
        int status = 1;
        //validate textfields
        if (IPaddressField.validateTextField(basicSettingsDialog) == false) status = 0;    

        //write the necessary stuff to the registers
        try {

        //set IP-address, input and output format
        if (status > 0) {
          setIPAddress(addressString);
          setInputFormat(addressString);
          setOutputFormat(addressString);
          // Reached only if the writes before it threw nothing, because any exception jumps
          // straight to the catch.
          ComPortAndLAN.setRegister(addressString,"22","08");
        }
        } catch (Exception e) {
          status = 0;
            MiscUsefulMethods.handleException(e, basicSettingsDialog);
        }
    
        return status;
    }    

  private int getInputFormat() {
    String registerHexValue = ComPortAndLAN.queryRegister(addressString,"20");
    // An empty reply leaves inputFormat at -1, which makes refreshBasicSettingsDialog return -1.
    inputFormat = -1;
    if(registerHexValue.length() != 0) {
      // These patterns contain no regex metacharacters, so matches is an exact, case-sensitive
      // comparison of the whole string. For example, "9D" gives 4 ("Loopback test"), both "01" and
      // "11" give 6, and "9d" or any other unlisted non-empty reply falls through to 0.
      if (registerHexValue.matches("00")) {
          inputFormat = 0;
      } else if (registerHexValue.matches("01")) {
          inputFormat = 6;
      } else if (registerHexValue.matches("81")) {
          inputFormat = 1;
      } else if (registerHexValue.matches("08")) {
          inputFormat = 2;
      } else if (registerHexValue.matches("11")) {
          inputFormat = 6;
      } else if (registerHexValue.matches("91")) {
          inputFormat = 3;
      } else if (registerHexValue.matches("9D")) {
          inputFormat = 4;
      } else if (registerHexValue.matches("1E")) {
          inputFormat = 5;
      } else {
          inputFormat = 0;
      }
    }
    return inputFormat;
  }    

  private int getOutputFormat() {
    // Unlike getInputFormat, an empty reply here leaves outputFormat at the value it already held,
    // which is -1 before the first non-empty reply.
    String registerHexValue = ComPortAndLAN.queryRegister(addressString,"21");

    if(registerHexValue.length() != 0) {
      // Exact string comparison as in getInputFormat: "9F" gives 4, "01", "11" and "1F" all give
      // 5, and an unlisted non-empty reply gives 0.
      if (registerHexValue.matches("00")) {
          outputFormat = 0;
      } else if (registerHexValue.matches("01")) {
          outputFormat = 5;
      } else if (registerHexValue.matches("81")) {
          outputFormat = 1;
      } else if (registerHexValue.matches("08")) {
          outputFormat = 2;
      } else if (registerHexValue.matches("11")) {
          outputFormat = 5;
      } else if (registerHexValue.matches("91")) {
          outputFormat = 3;
      } else if (registerHexValue.matches("1F")) {
          outputFormat = 5;
      } else if (registerHexValue.matches("9F")) {
          outputFormat = 4;
      } else {
          outputFormat = 0;
      }
    }
    return outputFormat;
  }    

  public String getIPAddress(String addressString) {
    String registerHexValue = ComPortAndLAN.queryRegister(addressString,"00");
    try {
      if(registerHexValue.length() != 0)
          ipAddress = "" + Integer.parseInt(registerHexValue, 16);
      else {
          ipAddress = "   ";
          }
      
      registerHexValue = ComPortAndLAN.queryRegister(addressString,"01");
      if(registerHexValue.length() != 0)
        ipAddress += "." + Integer.parseInt(registerHexValue, 16);
      else ipAddress += ".   ";
      
      registerHexValue = ComPortAndLAN.queryRegister(addressString,"02");
      if(registerHexValue.length() != 0)
        ipAddress += "." + Integer.parseInt(registerHexValue, 16);
      else ipAddress += ".   ";
      
      registerHexValue = ComPortAndLAN.queryRegister(addressString,"03");
      if(registerHexValue.length() != 0)
        ipAddress += "." + Integer.parseInt(registerHexValue, 16);
      else ipAddress += ".   ";
    
    } catch (Exception e) {
        ipAddress = "   .   .   .   ";
    }

    return ipAddress;
  }

  /**
   * Writes the value that getInputFormat decodes back to the selected index, so reading after
   * writing returns the same selection; index 6, "others", matches no branch and leaves register
   * 20 unchanged.
   */
  private void setInputFormat(String addressString) {
    int inputIndex = inputComboBox.getSelectedIndex();
    if (inputIndex == 0) {
      ComPortAndLAN.setRegister(addressString,"20","00");
    } else if (inputIndex == 1) {
      ComPortAndLAN.setRegister(addressString,"20","81");
    } else if (inputIndex == 2) {
      ComPortAndLAN.setRegister(addressString,"20","08");
    } else if (inputIndex == 3) {
    ComPortAndLAN.setRegister(addressString,"20","91");
    } else if (inputIndex == 4) {
        ComPortAndLAN.setRegister(addressString,"20","9D");
    } else if (inputIndex == 5) {
        ComPortAndLAN.setRegister(addressString,"20","1E");
    } 
  }    

  /**
   * Writes the inverse of getOutputFormat's mapping, for example index 4 writes "9F", which
   * decodes back to 4; index 5, "others", writes nothing to register 21.
   */
  private void setOutputFormat(String addressString) {
    int outputIndex = outputComboBox.getSelectedIndex();
    if (outputIndex == 0) {
      ComPortAndLAN.setRegister(addressString,"21","00");
    } else if (outputIndex == 1) {
      ComPortAndLAN.setRegister(addressString,"21","81");
    } else if (outputIndex == 2) {
      ComPortAndLAN.setRegister(addressString,"21","08");
    } else if (outputIndex == 3) {
    ComPortAndLAN.setRegister(addressString,"21","91");
    } else if (outputIndex == 4) {
        ComPortAndLAN.setRegister(addressString,"21","9F");
    }
  }    

  /**
   * The four octets are written to registers 00 to 03 in order, so if a later field fails to
   * parse, the earlier registers already hold their new values when the exception reaches
   * storeSettingInVelnoTor.
   */
  private void setIPAddress(String addressString) {
    // Decimal text from each field becomes two uppercase hex digits, so "10" becomes "0A" and
    // "192" becomes "C0". Non-numeric text throws NumberFormatException, which
    // storeSettingInVelnoTor catches.
    ComPortAndLAN.setRegister(addressString, "00", MiscUsefulMethods.zeroPadNumber((Integer.toHexString(Integer.parseInt(IPaddressField.getTextField1(), 10)).toUpperCase()), 2));
    ComPortAndLAN.setRegister(addressString, "01", MiscUsefulMethods.zeroPadNumber((Integer.toHexString(Integer.parseInt(IPaddressField.getTextField2(), 10)).toUpperCase()), 2));
    ComPortAndLAN.setRegister(addressString, "02", MiscUsefulMethods.zeroPadNumber((Integer.toHexString(Integer.parseInt(IPaddressField.getTextField3(), 10)).toUpperCase()), 2));
    ComPortAndLAN.setRegister(addressString, "03", MiscUsefulMethods.zeroPadNumber((Integer.toHexString(Integer.parseInt(IPaddressField.getTextField4(), 10)).toUpperCase()), 2));
  }
}
