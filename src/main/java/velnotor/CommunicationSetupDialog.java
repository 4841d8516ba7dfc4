/*
 * Builds a single modal dialog where the user picks one of four links to a device (com port,
 * LAN/IP, USB or PritaNo), stores the choice in UserPreferences and shows it in StatusPanel. The
 * widgets live in static fields. They are built on the first call to showCommunicationSetupDialog,
 * and each later call only refills the lists, restores the saved choice and shows the dialog
 * again. autoDetect and the other methods read those fields, so they need that first call to have
 * run. radioButtonChanged keeps the enabled controls in step with the selected medium. Auto detect
 * and the ping test run their work through SwingWorker objects started from the button listeners.
 */
package velnotor;

import comport.ComPort;
import comport.ComPortConnectIOException;
import comport.ComPortIOException;
import comport.ComPortInUseException;
import comport.ComPortNotFoundException;
import comport.ComPortUnsupportedCommOperationException;
import comport.IncorrectReplyDuringConnectAttemptException;
import comport.NoComPortsAvailableException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import lan.Ping;

/**
 * Everything is static, so the whole program shares one dialog and one set of widgets.
 */
class CommunicationSetupDialog {
    
    /**
     * These are assigned only inside the build block of showCommunicationSetupDialog and stay null
     * until then.
     */
    private static JButton okButton, cancelButton, 
            autoDetectButton, pingTestButton;
    /**
     * Each list is emptied and refilled on every call to showCommunicationSetupDialog, so its
     * contents reflect the devices present when the dialog was last opened.
     */
    private static JComboBox comPortComboBox, uSBComboBox, pritaNoComboBox;
    /**
     * Package-visible, unlike the other radio buttons, so code elsewhere in velnotor can read it.
     */
    static JRadioButton comPortRadioButton;
    private static JRadioButton TCPIPRadioButton, USBRadioButton,
            PritaNoRadioButton;
    /**
     * Package-visible, and reloaded from UserPreferences.getIPAddress() each time the dialog is
     * shown.
     */
    static IPAddressTextFieldCollection IPaddressField;
    
    /**
     * Null until the first call, and that null check is what decides whether the widgets still
     * have to be built.
     */
    static JDialog jDialog;

    /**
     * Kept in a field so radioButtonChanged can grey it out together with the IP field and the
     * ping button.
     */
    private static JLabel IPAddressLabel;
    
    
    /**
     * Builds the widgets once, then on every call refreshes the three lists, restores the saved
     * medium, enables its controls, sizes and centers the dialog and shows it.
     */
    public static void showCommunicationSetupDialog() {
        
        // Only the first call builds the layout and listeners; later calls skip straight to the
        // refresh steps below this block.
        if (jDialog == null) {
            
            // Modal and owned by the main frame, so it blocks input to the main window while it is
            // visible.
            jDialog = new JDialog(MainFrame.mainFrame, 
                    "Communication Setup", true);
            // Closing only hides the dialog, like Cancel, so the same instance and its listeners
            // can be shown again.
            jDialog.setDefaultCloseOperation(
                    javax.swing.JDialog.HIDE_ON_CLOSE);
            
            // Stacks the four option rows and the button row top to bottom, in the order they are
            // added.
            JPanel mainPanel = new JPanel();
            mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
            jDialog.getContentPane().add(mainPanel, BorderLayout.CENTER);
            
            JPanel comPortOptionPanel = new JPanel();
            comPortOptionPanel.setLayout(new BorderLayout());
            mainPanel.add(comPortOptionPanel);
            
            JPanel TCPIPOptionPanel = new JPanel();
            TCPIPOptionPanel.setLayout(new BorderLayout());
            mainPanel.add(TCPIPOptionPanel);
            
            JPanel USBOptionPanel = new JPanel();
            USBOptionPanel.setLayout(new BorderLayout());
            mainPanel.add(USBOptionPanel);
                        
            JPanel PritaNoOptionPanel = new JPanel();
            PritaNoOptionPanel.setLayout(new BorderLayout());
            mainPanel.add(PritaNoOptionPanel);
                        
            JPanel buttonPanel = new JPanel(new FlowLayout(
                    FlowLayout.CENTER, 10, 5));
            buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            // BoxLayout ignores the SOUTH constraint; the buttons end up at the bottom only
            // because this panel is added last.
            mainPanel.add(buttonPanel, BorderLayout.SOUTH);        
            
            //Create the radio buttons.
            comPortRadioButton = new JRadioButton();
            comPortOptionPanel.add(comPortRadioButton, BorderLayout.WEST);        
            // All four radio listeners call radioButtonChanged, which enables the controls of the
            // chosen medium and disables the rest.
            comPortRadioButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        radioButtonChanged();
                    }
                }); 
            
            TCPIPRadioButton = new JRadioButton();
            TCPIPOptionPanel.add(TCPIPRadioButton, BorderLayout.WEST);        
            TCPIPRadioButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        radioButtonChanged();
                    }
                }); 
            
            USBRadioButton = new JRadioButton();
            USBOptionPanel.add(USBRadioButton, BorderLayout.WEST);        
            USBRadioButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        radioButtonChanged();
                    }
                }); 
            
            PritaNoRadioButton = new JRadioButton();
            PritaNoOptionPanel.add(PritaNoRadioButton, BorderLayout.WEST);        
            PritaNoRadioButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        radioButtonChanged();
                    }
                }); 
            
            //Add the radio buttons to a group.
            ButtonGroup selectComMedia = new ButtonGroup();
            // The group keeps exactly one medium selected, so when radioButtonChanged calls
            // setSelected(true) on the TCP/IP button, the button selected before is cleared.
            selectComMedia.add(comPortRadioButton);
            selectComMedia.add(TCPIPRadioButton);
            selectComMedia.add(USBRadioButton);
            selectComMedia.add(PritaNoRadioButton);
            
            JPanel comPortOptionEtchedPanel = new JPanel();
            comPortOptionEtchedPanel.setLayout(new BoxLayout(
                    comPortOptionEtchedPanel, BoxLayout.Y_AXIS));
            comPortOptionEtchedPanel.setBorder(new TitledBorder(new EtchedBorder(),
                    "Com Port"));
            comPortOptionPanel.add(comPortOptionEtchedPanel, BorderLayout.CENTER);        
            
            JPanel TCPIPOptionEtchedPanel = new JPanel();
            TCPIPOptionEtchedPanel.setLayout(new BoxLayout(
                    TCPIPOptionEtchedPanel, BoxLayout.Y_AXIS));
            TCPIPOptionEtchedPanel.setBorder(new TitledBorder(new EtchedBorder(),
                    "LAN/IP"));
            TCPIPOptionPanel.add(TCPIPOptionEtchedPanel, BorderLayout.CENTER);        
            
            JPanel USBOptionEtchedPanel = new JPanel();
            USBOptionEtchedPanel.setLayout(new BoxLayout(
                    USBOptionEtchedPanel, BoxLayout.Y_AXIS));
            USBOptionEtchedPanel.setBorder(new TitledBorder(new EtchedBorder(),
                    "USB"));
            USBOptionPanel.add(USBOptionEtchedPanel, BorderLayout.CENTER);        
            
            JPanel PritaNoOptionEtchedPanel = new JPanel();
            PritaNoOptionEtchedPanel.setLayout(new BoxLayout(
                    PritaNoOptionEtchedPanel, BoxLayout.Y_AXIS));
            PritaNoOptionEtchedPanel.setBorder(new TitledBorder(new EtchedBorder(),
                    "PritaNo"));
            PritaNoOptionPanel.add(PritaNoOptionEtchedPanel, BorderLayout.CENTER);        
            
            JPanel comboBoxPanelDummy = new JPanel(new BorderLayout());
            comboBoxPanelDummy.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            try {
                ComPort.getPortNames();
            } catch (NoComPortsAvailableException nocpae) {
                
            }
            // Created empty here; the items are added by the refresh code at the end of
            // showCommunicationSetupDialog, which runs on every call.
            comPortComboBox = new JComboBox();
            comboBoxPanelDummy.add(comPortComboBox, BorderLayout.WEST);
            comPortOptionEtchedPanel.add(comboBoxPanelDummy);
            
            JPanel comboBoxPanelDummy1 = new JPanel(new BorderLayout());
            comboBoxPanelDummy1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            uSBComboBox = new JComboBox();
            comboBoxPanelDummy1.add(uSBComboBox, BorderLayout.WEST);
            USBOptionEtchedPanel.add(comboBoxPanelDummy1);
            
            JPanel comboBoxPanelDummy2 = new JPanel(new BorderLayout());
            comboBoxPanelDummy2.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            pritaNoComboBox = new JComboBox();
            comboBoxPanelDummy2.add(pritaNoComboBox, BorderLayout.WEST);
            PritaNoOptionEtchedPanel.add(comboBoxPanelDummy2);
            
            JPanel autoDetectButtonPanel = new JPanel(new BorderLayout());
            autoDetectButtonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            autoDetectButton = new JButton("Auto Detect");
            autoDetectButtonPanel.add(autoDetectButton, BorderLayout.WEST);
            comPortOptionEtchedPanel.add(autoDetectButtonPanel);
            // Enabled only in the com-port branch of radioButtonChanged when the list has items,
            // so the value stored on the next line is true whenever the button can be clicked.
            autoDetectButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {

                        UserPreferences.setComPortIsSelectedByDefault(comPortRadioButton.isSelected());
                        
                        // The port scan is done in construct() of a SwingWorker started here
                        // rather than directly in the listener, which keeps the long connect
                        // attempts out of this handler.
                        SwingWorker worker = new SwingWorker() {
                            public Object construct() {
                                autoDetect();
                                return "";
                            }
                        };
                        worker.start();
                    } 
                });
            
            JPanel IPAddressLabelPanel = new JPanel(new BorderLayout());
            IPAddressLabelPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            IPAddressLabel = new JLabel("IP-address:", 
                SwingConstants.LEFT);
            IPAddressLabelPanel.add(IPAddressLabel, BorderLayout.WEST);
            TCPIPOptionEtchedPanel.add(IPAddressLabelPanel);
            
            JPanel IPaddressTextFieldPanel = new JPanel(new BorderLayout());
            IPaddressTextFieldPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            IPaddressField = new IPAddressTextFieldCollection("IP-address", false);
            IPaddressTextFieldPanel.add(IPaddressField, BorderLayout.WEST);
            TCPIPOptionEtchedPanel.add(IPaddressTextFieldPanel);
            
            JPanel pingTestButtonPanel = new JPanel(new BorderLayout());
            pingTestButtonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            pingTestButton = new JButton("Ping Test");
            pingTestButtonPanel.add(pingTestButton, BorderLayout.WEST);
            TCPIPOptionEtchedPanel.add(pingTestButtonPanel);
            pingTestButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        
                        SwingWorker worker = new SwingWorker() {
                            public Object construct() {
                                
                                // Validation failure stops everything: nothing is stored and no
                                // ping is sent.
                                if (IPaddressField.validateTextField(jDialog)) {
                                    //store IP-address as a default even the 
                                    //ping test fails
                                    UserPreferences.setIPAddress(
                                            IPaddressField.getIPAddress());
                                    //store TCP/IP stuff as default even if the 
                                    //ping test fails.
                                    UserPreferences.setComPortIsSelectedByDefault(false);
                                    UserPreferences.setTCPIPIsSelectedByDefault(true);
                                    UserPreferences.setUSBIsSelectedByDefault(false);
                                    UserPreferences.setPritaNoIsSelectedByDefault(false);
                                    
                                    try {
                                        String ip = "172.16.1.128";  
                                        // Runs the system ping command once with a 1000 ms wait
                                        // against the entered address.
                                        Process p = java.lang.Runtime.getRuntime().exec(
                                                "ping -n 1 -w 1000 " + IPaddressField.getIPAddress());  
                                        // waitFor blocks until ping exits. Exit status 0 is
                                        // printed as alive and anything else as dead, and this
                                        // goes only to standard output.
                                        int status = p.waitFor(); 
                                        System.out.println(IPaddressField.getIPAddress() 
                                                + " is " + (status == 0 ? "alive" : "dead")); 
                                    } catch (IOException ioe) {
                                        ioe.printStackTrace();
                                    } catch (InterruptedException ie) {
                                        ie.printStackTrace();
                                    }
                                    // The visible result comes from Ping, which gets the same
                                    // address and uses this dialog as its parent.
                                    Ping.tryFourPingsAndShowAJDialog(
                                            IPaddressField.getIPAddress(), 800, 
                                            jDialog);
                                }
                                return "";
                            }
                        };
                        worker.start();
                   }
                }); 

            okButton = new JButton("Ok");
            buttonPanel.add(okButton);
            // For the selected medium, all four default flags are written so that exactly one is
            // true; then its value is stored and shown in the status panel.
            okButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (comPortRadioButton.isSelected()) {
                            UserPreferences.setComPortIsSelectedByDefault(true);
                            UserPreferences.setTCPIPIsSelectedByDefault(false);
                            UserPreferences.setUSBIsSelectedByDefault(false);
                            UserPreferences.setPritaNoIsSelectedByDefault(false);
                            // Concatenating with "" turns the selected item into a string; with no
                            // selection this gives the text "null".
                            UserPreferences.setComPort("" + 
                                    comPortComboBox.getSelectedItem());
                            StatusPanel.setTextLabel1(UserPreferences.getComPort());
                            jDialog.setVisible(false);
                        } else if (TCPIPRadioButton.isSelected()) {
                            // These flags are saved before the address is checked, so they are
                            // kept even when validation fails and the dialog stays open.
                            UserPreferences.setComPortIsSelectedByDefault(false);
                            UserPreferences.setTCPIPIsSelectedByDefault(true);
                            UserPreferences.setUSBIsSelectedByDefault(false);
                            UserPreferences.setPritaNoIsSelectedByDefault(false);
                            // The dialog is hidden only after the address validates; otherwise it
                            // stays up for correction.
                            if (IPaddressField.validateTextField(jDialog)) {
                                UserPreferences.setIPAddress(
                                        IPaddressField.getIPAddress());
                                StatusPanel.setTextLabel1(UserPreferences.getIPAddress());
                                jDialog.setVisible(false);
                            }
                        } else if (USBRadioButton.isSelected()) {
                            UserPreferences.setComPortIsSelectedByDefault(false);
                            UserPreferences.setTCPIPIsSelectedByDefault(false);
                            UserPreferences.setUSBIsSelectedByDefault(true);
                            UserPreferences.setPritaNoIsSelectedByDefault(false);
                            UserPreferences.setUSB("" + 
                                    uSBComboBox.getSelectedItem());
                            StatusPanel.setTextLabel1(UserPreferences.getUSB());
                            jDialog.setVisible(false);
                        } else if (PritaNoRadioButton.isSelected()) {
                            UserPreferences.setComPortIsSelectedByDefault(false);
                            UserPreferences.setTCPIPIsSelectedByDefault(false);
                            UserPreferences.setUSBIsSelectedByDefault(false);
                            UserPreferences.setPritaNoIsSelectedByDefault(true);
                            UserPreferences.setPritaNo("" + 
                                    pritaNoComboBox.getSelectedItem());
                            StatusPanel.setTextLabel1(UserPreferences.getPritaNo());
                            jDialog.setVisible(false);
                        }
                    } 
                });
            
            cancelButton = new JButton("Cancel");
            // Gives Ok the preferred size of Cancel so both buttons in the row are the same width.
            okButton.setPreferredSize(cancelButton.getPreferredSize()); 
            buttonPanel.add(cancelButton);
            cancelButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Only hides the dialog. Values already stored by Auto Detect or Ping Test
                        // remain in UserPreferences.
                        jDialog.setVisible(false);
                    } 
                });
        }
        
        
        // Refilled on every call so ports that appeared or vanished since the last opening are
        // reflected.
        comPortComboBox.removeAllItems();
        String[] comPortOptions = null;
        try { 
            comPortOptions = ComPort.getPortNames();
        } catch (NoComPortsAvailableException nocpae) {
            
        }
        // A missing port list (exception or null) leaves the combo empty, and radioButtonChanged
        // then moves a com-port selection over to TCP/IP.
        if (comPortOptions != null) {
            for (int i = 0; i < comPortOptions.length; i ++) {
                comPortComboBox.addItem(comPortOptions[i]);
            }
            // On a non-editable JComboBox, an item not in the list leaves the current selection
            // unchanged, so a stored port that has vanished keeps the first port selected.
            comPortComboBox.setSelectedItem(UserPreferences.getComPort());
        }

        uSBComboBox.removeAllItems();
        String[] usbNames = ComPortAndLAN.getUsbDevices();
        // A null result still adds one blank item. The USB fallback in radioButtonChanged
        // therefore fires only when an empty array is returned.
        if (usbNames != null) {
            for (int i = 0; i < usbNames.length; i ++) {
                uSBComboBox.addItem(usbNames[i]);
                // Runs once per added item, but only takes effect once the stored name has been
                // added; the result is the same as selecting it after the loop.
                uSBComboBox.setSelectedItem(UserPreferences.getUSB());
            }
        } else {
            uSBComboBox.addItem("");
        }

        pritaNoComboBox.removeAllItems();
        String[] pritaNoNames = ComPortAndLAN.getPritaNoDevices();
        if (pritaNoNames != null) {
            for (int i = 0; i < pritaNoNames.length; i ++) {
                pritaNoComboBox.addItem(pritaNoNames[i]);
                // Same pattern as the USB list: a null result adds one blank item, and the stored
                // name is selected once it has been added.
                pritaNoComboBox.setSelectedItem(UserPreferences.getPritaNo());
            }
        } else {
            pritaNoComboBox.addItem("");
        }
        
        // Restores the saved medium. If no flag is true, no radio button is selected and
        // radioButtonChanged matches none of its branches.
        if (UserPreferences.getComPortIsSelectedByDefault()) {
            comPortRadioButton.setSelected(true);
        } else if (UserPreferences.getTCPIPIsSelectedByDefault()) {
            TCPIPRadioButton.setSelected(true);
        } else if (UserPreferences.getUSBIsSelectedByDefault()) {
            USBRadioButton.setSelected(true);
        } else if (UserPreferences.getPritaNoIsSelectedByDefault()) {
            PritaNoRadioButton.setSelected(true);
        }
        // Must run after the lists are refilled, because its fallback to TCP/IP depends on their
        // current item counts.
        radioButtonChanged();
        
        // Overwrites whatever was typed last time with the stored address, so edits that were not
        // saved are dropped.
        IPaddressField.setIPAddress(UserPreferences.getIPAddress());
        
        jDialog.setResizable(true);
        // pack sizes the dialog to fit its contents; resizing is then turned off so the user
        // cannot change that size.
        jDialog.pack();
        jDialog.setResizable(false);
        
        okButton.requestFocus();
        
        //center message dialog if possible
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // For example, a 1920 x 1080 screen and a 400 x 300 dialog give x = 760 and y = 390.
        final int x = (int) ((screenSize.getWidth() - jDialog.getWidth()) / 2);
        final int y = (int) ((screenSize.getHeight() - jDialog.getHeight()) / 2);
        jDialog.setLocation(x, y);
         
        // The dialog is modal, so setVisible(true) blocks its caller until the dialog is hidden;
        // here that call is made inside the worker's construct().
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                
                jDialog.setVisible(true);
                return "";
            }
        };
        worker.start();
    
    }


    
    /**
     * Enables only the controls of the selected medium. If the selected com port, USB or PritaNo
     * list has no items, the selection is moved to TCP/IP and its controls are enabled instead.
     * setSelected does not fire the action listeners, so this does not call itself again.
     */
    private static void radioButtonChanged() {
        
        // Runs on every change, whichever medium ends up selected.
        MainFrame.viewHyperTerminalButton.setEnabled(true);
        if (comPortRadioButton.isSelected()) {
            // An empty com port list cannot be used, so the selection is moved to TCP/IP and the
            // LAN controls are enabled instead.
            if (comPortComboBox.getItemCount() == 0) {
                TCPIPRadioButton.setSelected(true);
                comPortComboBox.setEnabled(false);
                autoDetectButton.setEnabled(false);
                IPAddressLabel.setEnabled(true);
                pingTestButton.setEnabled(true);
                IPaddressField.makeEnabled(true);
                uSBComboBox.setEnabled(false);
                pritaNoComboBox.setEnabled(false);
            } else {
                comPortComboBox.setEnabled(true);
                autoDetectButton.setEnabled(true);
                IPAddressLabel.setEnabled(false);
                pingTestButton.setEnabled(false);
                IPaddressField.makeEnabled(false);
                uSBComboBox.setEnabled(false);
                pritaNoComboBox.setEnabled(false);
            }
        } else if (TCPIPRadioButton.isSelected()) {
            // Of all the controls, only the IP label, the address field and the ping button stay
            // enabled.
            comPortComboBox.setEnabled(false);
            autoDetectButton.setEnabled(false);
            IPAddressLabel.setEnabled(true);
            pingTestButton.setEnabled(true);
            IPaddressField.makeEnabled(true);
            uSBComboBox.setEnabled(false);
            pritaNoComboBox.setEnabled(false);
        } else if (USBRadioButton.isSelected()) {
            // Same fallback as for the com port: a USB list with no items switches the selection
            // to TCP/IP.
            if (uSBComboBox.getItemCount() == 0) {
                TCPIPRadioButton.setSelected(true);
                comPortComboBox.setEnabled(false);
                autoDetectButton.setEnabled(false);
                IPAddressLabel.setEnabled(true);
                pingTestButton.setEnabled(true);
                IPaddressField.makeEnabled(true);
                uSBComboBox.setEnabled(false);
                pritaNoComboBox.setEnabled(false);
            } else {
                comPortComboBox.setEnabled(false);
                autoDetectButton.setEnabled(false);
                IPAddressLabel.setEnabled(false);
                pingTestButton.setEnabled(false);
                IPaddressField.makeEnabled(false);
                uSBComboBox.setEnabled(true);
                pritaNoComboBox.setEnabled(false);
            }
        } else if (PritaNoRadioButton.isSelected()) {
            // Same fallback for an empty PritaNo list.
            if (pritaNoComboBox.getItemCount() == 0) {
                TCPIPRadioButton.setSelected(true);
                comPortComboBox.setEnabled(false);
                autoDetectButton.setEnabled(false);
                IPAddressLabel.setEnabled(true);
                pingTestButton.setEnabled(true);
                IPaddressField.makeEnabled(true);
                uSBComboBox.setEnabled(false);
                pritaNoComboBox.setEnabled(false);
            } else {
                comPortComboBox.setEnabled(false);
                autoDetectButton.setEnabled(false);
                IPAddressLabel.setEnabled(false);
                pingTestButton.setEnabled(false);
                IPaddressField.makeEnabled(false);
                uSBComboBox.setEnabled(false);
                pritaNoComboBox.setEnabled(true);
            }
        }
    }
    
    /**
     * Tries each port in the com port list in order until one connects, the user cancels, or the
     * list runs out. It then shows a cancelled, failed or successful message, and on success
     * stores the port and selects it in the list.
     */
    static void autoDetect() {
        
        final boolean PRINT_OUT_DEBUG_MESSAGES = false;
        
        // The count is read once here; it is also the value i reaches when no port connects, which
        // is how failure is detected below.
        int noOfAvailableComPorts = comPortComboBox.getItemCount();
        
        int i = 0;
        
        // A progress dialog with a Cancel button; cancellation is polled only at the top of each
        // loop pass, so a connect attempt already under way runs to its end.
        MultiPurposeDialog.createMultiPurposeDialog(
                false, //boolean dismissable,
                "Auto Detect in Progress", //String title,
                "Now trying to connect \nto com port                ", //String message,
                true, //boolean canBeCanceled,
                new String[] {"Cancel"}, //String[] cancelButtonNames,
                true, //boolean pendulumeOn,
                MultiPurposeDialog.HOURGLASS_ICON, //ImageIcon symbol,
                false, //boolean emailButton,
                0, //int selectFile,
                0, //int selectDirectory
                jDialog);//parent
        
        // Example with three ports: a match at index 1 breaks out with i = 1 and reports success;
        // no match leaves i = 3 and reports failure.
        while ((i < noOfAvailableComPorts) && !MultiPurposeDialog.isCanceled()) {

            // Called before every attempt, so a connection left from an earlier port or an earlier
            // session is closed before the next port is opened.
            ComPort.closeConnection();
            try {                
                MultiPurposeDialog.setMessage(
                        "Now trying to connect \nto com port " +
                        comPortComboBox.getItemAt(i));
                // The two calls differ only in the fourth argument: "CCC: " when the hyper
                // terminal preference is on, otherwise an empty string.
                if (UserPreferences.getHyperTerminalOn()) {
                    if (ComPort.connect("" + comPortComboBox.getItemAt(i),
                            500,   
                            ImportantConstants.TIMEOUT_AUTO_DETECT_COM_PORT,//com port timeout
                            "CCC: ",                           
                            "VelnoTor Control Center",
                            1)) {
                        // On success the port is selected in the list and stored, and break leaves
                        // i below the port count.
                        comPortComboBox.setSelectedIndex(i);
                        UserPreferences.setComPort(comPortComboBox.getItemAt(i).toString());
                        break;
                    }   
                } else {
                    if (ComPort.connect("" + comPortComboBox.getItemAt(i),
                            500,   
                            ImportantConstants.TIMEOUT_AUTO_DETECT_COM_PORT,//com port timeout
                            "",                    
                            "VelnoTor Control Center",
                            1)) {
                        comPortComboBox.setSelectedIndex(i);
                        UserPreferences.setComPort(comPortComboBox.getItemAt(i).toString());
                        break;
                    }
                }
            } catch (ComPortNotFoundException cpae) {
            } catch (NoComPortsAvailableException cpae) {
            } catch (ComPortInUseException cpae) {
            } catch (ComPortConnectIOException cpae) {
            } catch (ComPortUnsupportedCommOperationException cpae) {
            } catch (IncorrectReplyDuringConnectAttemptException cpae) {
            } catch (ComPortIOException cpae) {
            }            
            // Any of the caught connect exceptions ends up here too, so a failing port just moves
            // the scan to the next one.
            i++;     
        }
        
        //show a message dialog
        String dialogTitle;
        String messageToBeDisplayedRaw;
        
        // Checked first, so a cancel is reported even if the scan had reached the end of the list.
        if (MultiPurposeDialog.isCanceled()) {
            dialogTitle = "Auto Detect Cancelled";
            messageToBeDisplayedRaw = "Auto detect cancelled by user.";
            MultiPurposeDialog.createMultiPurposeDialog(
                true, //boolean dismissable, 
                dialogTitle, //String title, //title for the dialog
                MiscUsefulMethods.putInLineBreaks(
                messageToBeDisplayedRaw, 40), //messageToBeDisplayed
                true, //boolean canBeCanceled
                new String[] {"Ok"}, //String[] buttonLabels
                true, //boolean pendulumeOn
                MultiPurposeDialog.INFORMATION_ICON, //ImageIcon symbol
                false, //boolean emailButton,
                0, //int selectFile,
                0, //int selectDirectory
                jDialog//parent
                );
        } else {
            // With an empty port list the loop never runs, i and the count are both 0, and failure
            // is reported.
            if (i == noOfAvailableComPorts) {
                dialogTitle = "Auto Detect Failure";
                messageToBeDisplayedRaw = "Auto detect failed. " +
                        "Please make sure the device has been powered up for " +
                        "at least ten seconds and that the serial cable " + 
                        "is properly connected to the device. " +
                        "Also make sure there is a com port not currently " +
                        "owned by other applications available on your computer.";
                MultiPurposeDialog.createMultiPurposeDialog(
                    true, //boolean dismissable, 
                    dialogTitle, //String title, //title for the dialog
                    MiscUsefulMethods.putInLineBreaks(
                    messageToBeDisplayedRaw, 40), //messageToBeDisplayed
                    true, //boolean canBeCanceled
                    new String[] {"Ok"}, //String[] buttonLabels
                    true, //boolean pendulumeOn
                    MultiPurposeDialog.ERROR_ICON, //ImageIcon symbol
                    false, //boolean emailButton,
                    0, //int selectFile,
                    0, //int selectDirectory
                    jDialog//parent
                    );
            } else {
                // After success the connection is left open, so the main window's connect button
                // is disabled and its disconnect button enabled.
                MainFrame.hyperTerminalConnectButton.setEnabled(false);
                MainFrame.hyperTerminalDisconnectButton.setEnabled(true);
                dialogTitle = "Auto Detect Successful";
                // Built from the list's selected item, which the successful branch of the loop set
                // to the matched port.
                messageToBeDisplayedRaw = "Auto detect successfully completed. " +
                        "The correct com port is " + comPortComboBox.getSelectedItem() +
                        ".";
                MultiPurposeDialog.createMultiPurposeDialog(
                    true, //boolean dismissable, 
                    dialogTitle, //String title, //title for the dialog
                    MiscUsefulMethods.putInLineBreaks(
                    messageToBeDisplayedRaw, 40), //messageToBeDisplayed
                    true, //boolean canBeCanceled
                    new String[] {"Ok"}, //String[] buttonLabels
                    true, //boolean pendulumeOn
                    MultiPurposeDialog.INFORMATION_ICON, //ImageIcon symbol
                    false, //boolean emailButton,
                    0, //int selectFile,
                    0, //int selectDirectory
                    jDialog//parent
                    );
            }
        }
    }
}
