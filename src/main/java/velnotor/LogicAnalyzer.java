package velnotor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * This class contains the main panel for data acquistion / logic analyzer functions setup window.
 */

class LogicAnalyzer {
 
 /**
  * All state is static. There is one dialog, one pair of target addresses and one set of last-read
  * register values for the whole program.
  */
 private static String commandString;
 private static String responseFromBlock;
 private static String regValueBinary;
 private static String regValueHex;
 
 private static String com500xaddressString;
 private static String com8002addressString;
 private static String lastRegContentCom8002;
 /**
  * Stays null until the first createDialogWindow. showDialog and every operation use it without
  * checking.
  */
 private static JDialog dialogWindow = null;
 private static JPanel mainPanel;
 
 private static JMenuItem menuItemLogicAnalyzer;
 
 private static JLabel startUploadAddressLabel;
 private static AddressTextFieldPanel startUploadAddressPanel;
 
 private static JLabel uploadWindowLengthLabel;
 private static AddressTextFieldPanel uploadWindowLengthPanel;
 
 /**
  * Compared with "COM5001" in startDownloadPart1, so it must be set before a download.
  */
 public static String NetworkInterfaceType;
 private static boolean lanSelected = false;
 
 private static JLabel inputWidthOptionLabel;
 private static String[] inputWidthOptionString;
 private static JComboBox inputWidthOptionCombo;
 
 private static JLabel inputDecimationLabel;
 private static JTextField inputDecimationTextField;
 private static String decimationStringHex;
 
 private static JLabel startDownloadAddressLabel;
 private static AddressTextFieldPanel startDownloadAddressPanel;
 
 private static JLabel downloadWindowLengthLabel;
 private static AddressTextFieldPanel downloadWindowLengthPanel;
 
 private static JLabel downloadFileFormatLabel;
 private static String[] downloadFileFormatString;
 private static JComboBox downloadFileFormatCombo;
 
 private static JLabel downloadFileLabel;
 private static FileChooser fileChooser;
 private static JTextField browseFileTextfield;
 private static JButton browseFileButton;
 
 private static JLabel triggerEnabledLabel;
 private static String[] triggerEnabledString;
 private static JComboBox triggerEnabledCombo;
 
 private static JLabel agcEnabledLabel;
 private static String[] agcEnabledString;
 private static JComboBox agcEnabledCombo;
 
 private static JLabel agcGainLabel;
 private static DecOrHexTextFieldPanel agcGainPanel;
 
 private static String[] actionString;
 private static JComboBox actionCombo;
 
 private static JButton okButtonPatternGen;
 private static JButton applyButtonPatternGen;
 private static JButton cancelButtonPatternGen;
 
 /**
  * Rebuilt from registers 19 to 22 by the upload polling task on every poll.
  */
 private static String currWritePointAddress = "";
 private static int currWritePointAddressInt;
 
 private static int startAddressUpload;
 private static int endAddressUpload;
 
 private static TimerTask myTimerTask;
 private static Timer myTimer;
 private static ModalProgressMonitor modalProgressMonitor;
 
 private static boolean theUserPressedApply;
 private static boolean theUserPressedOk;
 
 private static SwingWorker worker;
 
 private final static long timeOutRegsComLA = 400;
 private final static int timeOutRegsLANLA = 6000;
 private final static boolean printOutTransmissionMessages = false;
 
 /**
  * Groups thousands in progress messages: 1234567 is shown as 1,234,567.
  */
 private final static DecimalFormat decimalFormat = new DecimalFormat("###,###,###,###,###"); 

 /**
  * Constructs all panels of the dialog window, but does not show anything on the screen.
  * 
  * @param addresses The logical addrsses to the COM block that the user has selected in the tree view.
  * 
  * @see #showDialog
  */

 public static void createDialogWindow(String addresses) {
  
  // addresses holds the COM500x block address in its first 3 characters and the 8002 block address
  // in the next 3; fewer than 6 characters throws. Both fields are set on every call, even when
  // the window already exists.
  com500xaddressString = addresses.substring(0, 3);
  com8002addressString = addresses.substring(3, 6);
  
  // The window is built only once and then reused, so field contents survive between showings.
  // Later calls only change the target addresses.
  if (dialogWindow == null) {
   
   //Create and set up the dialog window:

   dialogWindow = new JDialog(MainFrame.mainFrame, "Data Acquisition / Logic Analyzer Functions", true);
   // HIDE_ON_CLOSE keeps the window and its components for the next showDialog.
   dialogWindow.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
   
   //Create the main panel
   mainPanel = new JPanel();
   mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
   mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
   dialogWindow.getContentPane().add(mainPanel);
   
   //Create and fill the upload panel.
   JPanel uploadPanel = new JPanel();
   uploadPanel.setBorder(new TitledBorder(new EtchedBorder()));
   uploadPanel.setLayout(new GridLayout(5,2));
   mainPanel.add(uploadPanel);
   
   //Create a small panel to take up some space between the upload and download panels.
   JPanel takeUpSpacePanel1 = new JPanel();
   takeUpSpacePanel1.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
   mainPanel.add(takeUpSpacePanel1);
   
   //Create and fill the download panel.
   JPanel downloadPanel = new JPanel();
   downloadPanel.setBorder(new TitledBorder(new EtchedBorder()));
   downloadPanel.setLayout(new GridLayout(4,2));
   mainPanel.add(downloadPanel);
   
   //Create a small panel to take up some space between the download and other panels.
   JPanel takeUpSpacePanel2 = new JPanel();
   takeUpSpacePanel2.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
   mainPanel.add(takeUpSpacePanel2);
   
   //Create and fill the other panel.
   JPanel otherPanel = new JPanel();
   otherPanel.setBorder(new TitledBorder(new EtchedBorder()));
   otherPanel.setLayout(new GridLayout(3,2));
   mainPanel.add(otherPanel);

   //Create and fill the button panel.
   JPanel buttonPanel = new JPanel();
   buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 10));
   mainPanel.add(buttonPanel, BorderLayout.SOUTH);
   
///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////// 
   
   //Add label for start upload address to upload panel.
   startUploadAddressLabel = new JLabel("Start Upload Address");
   startUploadAddressLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
   uploadPanel.add(startUploadAddressLabel);
   
   //Add custom textfield for start upload address to upload panel.
   startUploadAddressPanel = new AddressTextFieldPanel(0, 268435424, dialogWindow, UserPreferences.getLAstartUploadAddressHex());
   // Addresses run from 0 to 268435424, which is hex FFFFFE0, the limit named in execute's
   // messages. Seven hex digits hold it, matching getTextfieldValueInHex(7).
   uploadPanel.add(startUploadAddressPanel);
   if (UserPreferences.getLAstartUploadAddressHex()) {
    startUploadAddressPanel.numberFormatCombo.setSelectedItem("Hex");
   }
   else {
    startUploadAddressPanel.numberFormatCombo.setSelectedItem("Dec");
   }
   
   //Add listener to the start upload address panel, so that it is made sure that the user doesn't input any illegal values.
   startUploadAddressPanel.textField.addFocusListener(new FocusListener() {
    public void focusGained(FocusEvent e) {
    }
    public void focusLost(FocusEvent e) {
     // Both listeners clamp the length so that start plus length never exceeds 268435424; the
     // start field itself is never changed. With a start of 268435000 the length becomes at most
     // 424.
     if (uploadWindowLengthPanel.getTextfieldValueInDec() + startUploadAddressPanel.getTextfieldValueInDec() > 268435424) {
      uploadWindowLengthPanel.setText(268435424 - startUploadAddressPanel.getTextfieldValueInDec());
     }
    }
   });
   
   //Add label for the upload window length to the upload panel.
   uploadWindowLengthLabel = new JLabel("Upload Window Length (Bytes)");
   uploadWindowLengthLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
   uploadPanel.add(uploadWindowLengthLabel);
   
   //Add custom textfield for upload window length to upload panel.
   uploadWindowLengthPanel = new AddressTextFieldPanel(32, 268435424, dialogWindow, UserPreferences.getLAuploadWindowLengthHex());
   // The window length is at least 32 bytes, which also keeps the progress divisor in startUpload
   // above zero.
   uploadPanel.add(uploadWindowLengthPanel);
   if (UserPreferences.getLAuploadWindowLengthHex()) {
    uploadWindowLengthPanel.numberFormatCombo.setSelectedItem("Hex");
   }
   else {
    uploadWindowLengthPanel.numberFormatCombo.setSelectedItem("Dec");
   }
   
   //Add listener to the upload window length panel, so that it is made sure that the user doesn't
   //input any illegal values.
   uploadWindowLengthPanel.textField.addFocusListener(new FocusListener() {
    public void focusGained(FocusEvent e) {
    }
    public void focusLost(FocusEvent e) {
     if (uploadWindowLengthPanel.getTextfieldValueInDec() + startUploadAddressPanel.getTextfieldValueInDec() > 268435424) {
      uploadWindowLengthPanel.setText(268435424 - startUploadAddressPanel.getTextfieldValueInDec());
     }
    }
   });
   
   //Add "external trigger" label and combo box to upload panel.
   JLabel triggerEnabledLabel = new JLabel("External trigger");
   triggerEnabledLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
   uploadPanel.add(triggerEnabledLabel);
   triggerEnabledString = new String[2];
   triggerEnabledString[0] = "Disabled";
   triggerEnabledString[1] = "Enabled";
   triggerEnabledCombo = new JComboBox(triggerEnabledString);
   uploadPanel.add(triggerEnabledCombo);
   
   triggerEnabledCombo.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) {
    }
   });
   
   //Add "input width option" label and combo box to upload panel.
   inputWidthOptionLabel = new JLabel("Input Width Option");
   inputWidthOptionLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
   uploadPanel.add(inputWidthOptionLabel);
   inputWidthOptionString = new String[5];
   inputWidthOptionString[0] = "1";
   inputWidthOptionString[1] = "2";
   inputWidthOptionString[2] = "8";
   inputWidthOptionString[3] = "16";
   inputWidthOptionString[4] = "20";
   inputWidthOptionCombo = new JComboBox(inputWidthOptionString);
   uploadPanel.add(inputWidthOptionCombo);
   
   //Add action listener to the input width option combo box.
   inputWidthOptionCombo.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) {
    }
   });
   
   //Add focus listener to the input width option combo box which, upon focus gained, removes the ""
   //(empty item string) entry in the combo box. The "" item string should only show up when the
   //LogicAnalyzer.refreshWindow() method is called. Normally (manually, through GUI, by user) the
   //"" entry should not show up.
   inputWidthOptionCombo.addFocusListener(new FocusListener() {
    public void focusGained(FocusEvent e) {
     inputWidthOptionCombo.removeItem("");
    }
    public void focusLost(FocusEvent e) {
    }
   });
   
   //Add "decimation" label and text field to upload panel.
   inputDecimationLabel = new JLabel("Decimation");
   inputDecimationLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
   uploadPanel.add(inputDecimationLabel);
   JPanel inputDecimationPanel = new JPanel();
   inputDecimationPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
   inputDecimationPanel.setLayout(new BorderLayout());
   uploadPanel.add(inputDecimationPanel);
   inputDecimationTextField = new JTextField(20);
   inputDecimationTextField.setHorizontalAlignment(JTextField.RIGHT);
   inputDecimationPanel.add(inputDecimationTextField, BorderLayout.WEST);
   inputDecimationTextField.setText("0");
   
///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////// 
   
   //Add label for start download address to download panel.
   startDownloadAddressLabel = new JLabel("Start Download Address");
   startDownloadAddressLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
   downloadPanel.add(startDownloadAddressLabel);
   
   //Add custom textfield for start download address to download panel.
   startDownloadAddressPanel = new AddressTextFieldPanel(0, 268435424, dialogWindow, UserPreferences.getLAstartDownloadAddressHex());
   downloadPanel.add(startDownloadAddressPanel);
   if (UserPreferences.getLAstartDownloadAddressHex()) {
    startDownloadAddressPanel.numberFormatCombo.setSelectedItem("Hex");
   }
   else {
    startDownloadAddressPanel.numberFormatCombo.setSelectedItem("Dec");
   }
   
   //Add listener to the start download address panel, so that it is made sure that the user doesn't input any illegal values.
   startDownloadAddressPanel.textField.addFocusListener(new FocusListener() {
    public void focusGained(FocusEvent e) {
    }
    public void focusLost(FocusEvent e) {
     if (downloadWindowLengthPanel.getTextfieldValueInDec() + startDownloadAddressPanel.getTextfieldValueInDec() > 268435424) {
      downloadWindowLengthPanel.setText(268435424 - startDownloadAddressPanel.getTextfieldValueInDec());
     }
    }
   });
   
   //Add label for the download window length to the download panel.
   downloadWindowLengthLabel = new JLabel("Download Window Length (Bytes)");
   downloadWindowLengthLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
   downloadPanel.add(downloadWindowLengthLabel);
   
   //Add custom textfield for download window length to download panel.
   downloadWindowLengthPanel = new AddressTextFieldPanel(32, 268435424, dialogWindow, UserPreferences.getLAdownloadWindowLengthHex());
   downloadPanel.add(downloadWindowLengthPanel);
   if (UserPreferences.getLAdownloadWindowLengthHex()) {
    downloadWindowLengthPanel.numberFormatCombo.setSelectedItem("Hex");
   }
   else {
    downloadWindowLengthPanel.numberFormatCombo.setSelectedItem("Dec");
   }
   
   //Add listener to the download window length panel, so that it is made sure that the user doesn't
   //input any illegal values.
   downloadWindowLengthPanel.textField.addFocusListener(new FocusListener() {
    public void focusGained(FocusEvent e) {
    }
    public void focusLost(FocusEvent e) {
     if (downloadWindowLengthPanel.getTextfieldValueInDec() + startDownloadAddressPanel.getTextfieldValueInDec() > 268435424) {
      downloadWindowLengthPanel.setText(268435424 - startDownloadAddressPanel.getTextfieldValueInDec());
     }
    }
   });
   
   //Create the "download file format" label and combo box and add them to the download panel.
   JLabel downloadFileFormatLabel = new JLabel("Download File Format");
   downloadFileFormatLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
   
   downloadFileFormatString = new String[2];
   downloadFileFormatString[0] = "Binary file";
   downloadFileFormatString[1] = "Decimal values, range 0-255";
   downloadFileFormatCombo = new JComboBox(downloadFileFormatString);
   // Binary file is selected until the user picks the decimal format; LAsaveFile receives the
   // selection and storeUserPreferences stores it.
   downloadFileFormatCombo.setSelectedItem("Binary file");
   downloadPanel.add(downloadFileFormatLabel);
   downloadPanel.add(downloadFileFormatCombo);
   
   downloadFileFormatCombo.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) {
    }
   });
   
   //Add "download file" label and text field + "browse" button to download panel.
   downloadFileLabel = new JLabel("Download File");
   downloadFileLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
   downloadPanel.add(downloadFileLabel);
   
   JPanel browseFilePanel = new JPanel();
   browseFilePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
   browseFilePanel.setLayout(new BorderLayout());
   downloadPanel.add(browseFilePanel);
   browseFileTextfield = new JTextField(14);
   browseFileTextfield.setHorizontalAlignment(JTextField.RIGHT);
   browseFilePanel.add(browseFileTextfield, BorderLayout.WEST);
   browseFileTextfield.setText(UserPreferences.getLAdefaultDownloadFileDir());
   browseFileButton = new JButton("  ...  ");
   browseFileButton.setFont(new Font("arial",  Font.BOLD, 12));
   browseFileButton.setToolTipText("Browse");
   browseFileButton.setFocusPainted(false);
   browseFileButton.setMargin(new Insets(0, 0, 0, 0));
   browseFilePanel.add(browseFileButton, BorderLayout.EAST);
   
   browseFileButton.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) {
     
     //Select the file extensions and descriptions depending on which download file format is selected.
     String[] fileExtensions = new String[3];
     String[] fileDescriptions = new String[3];
     if (downloadFileFormatCombo.getSelectedItem().equals("Decimal values, range 0-255")) {
      fileExtensions[0] = "bin";
      fileExtensions[1] = "txt";
      fileExtensions[2] = "prn";
      fileDescriptions[0] = "Binary files";
      fileDescriptions[1] = "Text files";
      fileDescriptions[2] = "Decimal number files";
     }
     else {
      fileExtensions[0] = "prn";
      fileExtensions[1] = "txt";
      fileExtensions[2] = "bin";
      fileDescriptions[0] = "Decimal number files";
      fileDescriptions[1] = "Text files";
      fileDescriptions[2] = "Binary files";
     }
     
     //Open the file dialog window.
     if (fileChooser == null) {
      // The chooser is created on the first click only, so the extensions chosen then remain for
      // all later clicks.
      fileChooser = new FileChooser(fileExtensions, fileDescriptions, "Save"); 
     }
     // The chooser always opens in the saved default directory, not in the folder of the last
     // chosen file.
     fileChooser.setCurrentDirectory(new File(UserPreferences.getLAdefaultDownloadFileDir()));
     int fileChooserReturnValue = fileChooser.showSaveDialog(dialogWindow);
     String fileNameIncludingFullPath = "";
     if (fileChooserReturnValue == JFileChooser.APPROVE_OPTION) {
      // Only an approved choice replaces the text; cancelling keeps the previous path.
      browseFileTextfield.setText(fileChooser.getSelectedFile().getAbsolutePath());
     }
    }
   });   
   
///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////// 
   
   //Add label and combo box for AGC option to other panel.
   JLabel agcEnabledLabel = new JLabel("AGC");
   agcEnabledLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
   otherPanel.add(agcEnabledLabel);
   agcEnabledString = new String[2];
   agcEnabledString[0] = "Disabled";
   agcEnabledString[1] = "Enabled";
   agcEnabledCombo = new JComboBox(agcEnabledString);
   otherPanel.add(agcEnabledCombo);
   
   //When the user changes input in the enabled combo box, other components are affected.
   agcEnabledCombo.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) {
     // With AGC disabled the gain field is editable; with AGC enabled it is greyed out.
     if (agcEnabledCombo.getSelectedItem().equals("Disabled")) {
      agcGainLabel.setEnabled(true);
      agcGainPanel.setEnabled(true);
     }
     else {
      agcGainLabel.setEnabled(false);
      agcGainPanel.setEnabled(false);
     }
    }
   });
   
   //Add label and text field for AGC gain to other panel.
   agcGainLabel = new JLabel("AGC gain");
   agcGainLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
   otherPanel.add(agcGainLabel);
   // The gain is one byte, 0 to 255, sent as two hex digits to register 18.
   agcGainPanel = new DecOrHexTextFieldPanel(0, 255, dialogWindow, UserPreferences.getLAstartUploadAddressHex());
   otherPanel.add(agcGainPanel);
   if (UserPreferences.getLAagcGainInHexIsPreferred()) {
    agcGainPanel.numberFormatCombo.setSelectedItem("Hex");
   }
   else {
    agcGainPanel.numberFormatCombo.setSelectedItem("Dec");
   }
   // Applies the initial combo state, since the listener above only reacts to later changes.
   if (agcEnabledCombo.getSelectedItem().equals("Disabled")) {
    agcGainLabel.setEnabled(true);
    agcGainPanel.setEnabled(true);
   }
   else {
    agcGainLabel.setEnabled(false);
    agcGainPanel.setEnabled(false);
   }
   
   //When the user changes input in this textfield, the user input needs to be checked for acceptance.
   agcGainPanel.textField.addFocusListener(new FocusListener() {
    public void focusGained(FocusEvent e) {
    }
    public void focusLost(FocusEvent e) {
     // Out-of-range gains are clamped on focus loss rather than rejected.
     if (agcGainPanel.getTextfieldValueInDec() < 0) {
      agcGainPanel.setText(0);
     }
     else if (agcGainPanel.getTextfieldValueInDec() > 255) {
      agcGainPanel.setText(255);
     }
    }
   });
   
   //Add label and combo box for action to other panel.
   JLabel actionLabel = new JLabel("Action");
   actionLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
   otherPanel.add(actionLabel);
   actionString = new String[3];
   actionString[0] = "None";
   actionString[1] = "Start Upload";
   actionString[2] = "Start Download";
   actionCombo = new JComboBox(actionString);
   otherPanel.add(actionCombo);
   
   //Add action listener to the action combo box.
   actionCombo.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) {
    }
   });
   
   //Add focus listener to the action combo box which, upon focus gained, removes the "" (empty item string)
   //entry in the combo box. The "" item string should only show up when the LogicAnalyzer.refreshWindow()
   //method is called. Normally (manually, through GUI, by user) the "" entry should not show up.
   actionCombo.addFocusListener(new FocusListener() {
    public void focusGained(FocusEvent e) {
     actionCombo.removeItem("");
    }
    public void focusLost(FocusEvent e) {
    }
   });
   
///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////// 

   int horizButtonSize = 73;
   
   //Add the Ok button to the button panel.
   okButtonPatternGen = new JButton("Ok");
   okButtonPatternGen.setPreferredSize(new Dimension(horizButtonSize,30));
   buttonPanel.add(okButtonPatternGen);
   okButtonPatternGen.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) {
     // Ok and Apply share execute. The flags decide afterwards whether the window is hidden (Ok)
     // or cleared and reloaded from the registers (Apply), and the operation methods reset them
     // when they finish.
     theUserPressedOk = true;
     LogicAnalyzer.execute();
    }
   });
   
   //Add the Apply button to the button panel.
   applyButtonPatternGen = new JButton("Apply");
   applyButtonPatternGen.setPreferredSize(new Dimension(horizButtonSize,30));
   buttonPanel.add(applyButtonPatternGen);
   applyButtonPatternGen.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) {
     theUserPressedApply = true;
     LogicAnalyzer.execute();
    }
   });
   
   //Add the Cancel button to the button panel.
   cancelButtonPatternGen = new JButton("Cancel");
   cancelButtonPatternGen.setPreferredSize(new Dimension(horizButtonSize,30));
   buttonPanel.add(cancelButtonPatternGen);
   cancelButtonPatternGen.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) {
     // Hiding keeps the window for reuse by showDialog.
     dialogWindow.hide();
    }
   });
   
   //Lay out the window.
   dialogWindow.pack();

   //Do not make the window resizable.
   dialogWindow.setResizable(false);

   //Let the window be placed in the center of the screen.
   Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
   // Centres the window: a 1920-pixel screen and a 400-pixel window give x = 760.
   int x = (int)((d.getWidth() - dialogWindow.getWidth()) / 2);
   int y = (int)((d.getHeight() - dialogWindow.getHeight()) / 2);
   dialogWindow.setLocation(x,y);
  }
 }

 /**
  * Shows the dialog window.
  * 
  * @see #createDialogWindow
  */

 public static void showDialog() {
  
  //Show the dialog from a Swing worker thread.
  SwingWorker swingWorker = new SwingWorker() {
   // show() on a modal dialog blocks until the window is hidden, so it runs inside the worker and
   // showDialog returns at once.
   public Object construct() {
    dialogWindow.show();
    return "";
   }
  };
  swingWorker.start();
 }

 /**
  * This method is invoked when the user presses "Ok" or "Apply".
  */
 
 private static void execute() {
  
  // returnValue stays 0 while all checks pass. It becomes -1 when a panel check fails and -2 when
  // this method must show its own error dialog at the end. Each check runs only while returnValue
  // is still 0 or more, so the first failure decides the message.
  int returnValue = 0;
  String messageToBeDisplayedRaw = "";
  String errorDialogTitle = "";

  //Validate the input needed for the selected action, then perform the action.
  if (actionCombo.getSelectedItem().equals("Start Upload")) {
   
   //Make sure that the user has entered an acceptable value in the start upload address panel.
   if (startUploadAddressPanel.validateTextfield(true) == false) {
    returnValue = -1;
   }
   
   //Make sure that the user has entered an acceptable value in the upload window length panel.
   if (returnValue >= 0) {
    if (uploadWindowLengthPanel.validateTextfield(true) == false) {
     returnValue = -1;
    }
   }
   
   //Make sure that the sum of the start upload address panel and the upload window length panel don't exceed maximum.
   if (returnValue >= 0) {
    // The length is clamped to the remaining space before the message is built, so the field and
    // the stated maximum agree. With a start of 268435000 the largest length is 424.
    if (uploadWindowLengthPanel.getTextfieldValueInDec() + startUploadAddressPanel.getTextfieldValueInDec() > 268435424) {
     uploadWindowLengthPanel.setText(268435424 - startUploadAddressPanel.getTextfieldValueInDec());
     returnValue = -2;
     errorDialogTitle = "Invalid Range";
     if (uploadWindowLengthPanel.hexIsSelected()) {
      messageToBeDisplayedRaw = "Invalid upload window length. The sum of the start upload address and the upload window length must not exceed xFFFFFE0. With the currently chosen upload start address the maximum allowed upload window length is "+Integer.toHexString(268435424 - startUploadAddressPanel.getTextfieldValueInDec()).toUpperCase()+".";
     }
     else {
      messageToBeDisplayedRaw = "Invalid upload window length. The sum of the start upload address and the upload window length must not exceed 268435424. With the currently chosen upload start address the maximum allowed upload window length is "+(268435424 - startUploadAddressPanel.getTextfieldValueInDec())+".";
     }
    }
   }
   
   //Make sure that the new input width option is valid.
   if (returnValue >= 0) {
    // The combo can hold a blank entry after refreshWindow or after Apply, so the selection is
    // checked against the five real widths.
    if (!inputWidthOptionCombo.getSelectedItem().equals("1") && !inputWidthOptionCombo.getSelectedItem().equals("2") &&
     !inputWidthOptionCombo.getSelectedItem().equals("8") && !inputWidthOptionCombo.getSelectedItem().equals("16") &&
     !inputWidthOptionCombo.getSelectedItem().equals("20")) {
     returnValue = -2;
     errorDialogTitle = "Invalid Option";
     messageToBeDisplayedRaw = "Invalid input width option. Please make a new selection.";
    }
   }
   
   //Make sure that the input decimation value is valid.
   if (returnValue >= 0) {
    
    long decimationLong = 0;
    try {
     // Decimation must be a decimal number from 0 to 16777215, the largest value that fits the 6
     // hex digits written to registers 19 to 21. If parsing fails, decimationLong stays 0 and
     // passes the range check below, but returnValue is already -2.
     decimationLong = Long.parseLong(inputDecimationTextField.getText());
     decimationStringHex = MiscUsefulMethods.zeroPadNumber(Long.toHexString(decimationLong), 6);
    }
    catch(NumberFormatException ex) {
     returnValue = -2;
     errorDialogTitle = "Invalid Option";
     messageToBeDisplayedRaw = "Invalid input decimation. Please enter a decimal value between 0 and 16777215.";
    }
    
    if (decimationLong < 0 |
     decimationLong > 16777215) {
     returnValue = -2;
     errorDialogTitle = "Invalid Option";
     messageToBeDisplayedRaw = "Invalid input decimation. Please enter a decimal value between 0 and 16777215.";
    }
   }
   
   //AGC may only be enabled when the input width option is 20.
   if (returnValue >= 0) {
    if (agcEnabledCombo.getSelectedItem().equals("Enabled") && !inputWidthOptionCombo.getSelectedItem().equals("20")) {
     returnValue = -2;
     errorDialogTitle = "Invalid Selection";
     messageToBeDisplayedRaw = "AGC may only be enabled when the input width is 20. Please correct.";
    }
   }
   
   //Save the user's preferences.
   if (returnValue >= 0) {
    // Preferences are stored only after every check has passed, and before any register is
    // written, so they are kept even if a later hardware write fails.
    storeUserPreferences();
   }
   
   //Start the upload.
   if (returnValue >= 0) {
    startUpload();
   }
  }
  
  else if (actionCombo.getSelectedItem().equals("Start Download")) {
   
   //Make sure that the user has entered an acceptable value in the start download address panel.
   if (startDownloadAddressPanel.validateTextfield(true) == false) {
    returnValue = -1;
   }
   
   //Make sure that the user has entered an acceptable value in the download window length panel.
   if (returnValue >= 0) {
    if (downloadWindowLengthPanel.validateTextfield(true) == false) {
     returnValue = -1;
    }
   }
   
   //Make sure that the sum of the start download address panel and the download window length panel don't exceed maximum.
   if (returnValue >= 0) {
    if (downloadWindowLengthPanel.getTextfieldValueInDec() + startDownloadAddressPanel.getTextfieldValueInDec() > 268435424) {
     downloadWindowLengthPanel.setText(268435424 - startDownloadAddressPanel.getTextfieldValueInDec());
     returnValue = -2;
     errorDialogTitle = "Invalid Range";
     if (downloadWindowLengthPanel.hexIsSelected()) {
      messageToBeDisplayedRaw = "Invalid upload window length. The sum of the start download address and the download window length must not exceed xFFFFFE0. With the currently chosen download start address the maximum allowed download window length is "+Integer.toHexString(268435424 - startDownloadAddressPanel.getTextfieldValueInDec()).toUpperCase()+".";
     }
     else {
      messageToBeDisplayedRaw = "Invalid upload window length. The sum of the start download address and the download window length must not exceed 268435424. With the currently chosen download start address the maximum allowed download window length is "+(268435424 - startDownloadAddressPanel.getTextfieldValueInDec())+".";
     }
    }
   }
   
   //Save the user's preferences.
   if (returnValue >= 0) {
    // This path checks neither width nor decimation; startDownloadPart1 does not use
    // decimationStringHex.
    storeUserPreferences();
   }
   
   //Start the download.
   if (returnValue >= 0) {
    startDownloadPart1();
   }
  }
  
  else {
   
   //Make sure that the user has entered an acceptable value in the start upload address panel.
   if (startUploadAddressPanel.validateTextfield(true) == false) {
    returnValue = -1;
   }
   
   //Make sure that the user has entered an acceptable value in the upload window length panel.
   if (returnValue >= 0) {
    if (uploadWindowLengthPanel.validateTextfield(true) == false) {
     returnValue = -1;
    }
   }
   
   //Make sure that the sum of the start upload address panel and the upload window length panel don't exceed maximum.
   if (returnValue >= 0) {
    if (uploadWindowLengthPanel.getTextfieldValueInDec() + startUploadAddressPanel.getTextfieldValueInDec() > 268435424) {
     uploadWindowLengthPanel.setText(268435424 - startUploadAddressPanel.getTextfieldValueInDec());
     returnValue = -2;
     errorDialogTitle = "Invalid Range";
     if (uploadWindowLengthPanel.hexIsSelected()) {
      messageToBeDisplayedRaw = "Invalid upload window length. The sum of the start upload address and the upload window length must not exceed xFFFFFE0. With the currently chosen upload start address the maximum allowed upload window length is "+Integer.toHexString(268435424 - startUploadAddressPanel.getTextfieldValueInDec()).toUpperCase()+".";
     }
     else {
      messageToBeDisplayedRaw = "Invalid upload window length. The sum of the start upload address and the upload window length must not exceed 268435424. With the currently chosen upload start address the maximum allowed upload window length is "+(268435424 - startUploadAddressPanel.getTextfieldValueInDec())+".";
     }
    }
   }
   
   //Make sure that the new input width option is valid.
   if (returnValue >= 0) {
    if (!inputWidthOptionCombo.getSelectedItem().equals("1") && !inputWidthOptionCombo.getSelectedItem().equals("2") &&
     !inputWidthOptionCombo.getSelectedItem().equals("8") && !inputWidthOptionCombo.getSelectedItem().equals("16") &&
     !inputWidthOptionCombo.getSelectedItem().equals("20")) {
     returnValue = -2;
     errorDialogTitle = "Invalid Option";
     messageToBeDisplayedRaw = "Invalid input width option. Please make a new selection.";
    }
   }
   
   //Make sure that the input decimation value is valid.
   if (returnValue >= 0) {
    
    // startNoneOperation writes decimationStringHex to registers 19 to 21, so the decimation check
    // is needed on this path too.
    long decimationLong = 0;
    try {
     decimationLong = Long.parseLong(inputDecimationTextField.getText());
     decimationStringHex = MiscUsefulMethods.zeroPadNumber(Long.toHexString(decimationLong), 6);
    }
    catch(NumberFormatException ex) {
     returnValue = -2;
     errorDialogTitle = "Invalid Option";
     messageToBeDisplayedRaw = "Invalid input decimation. Please enter a decimal value between 0 and 16777215.";
    }
    
    if (decimationLong < 0 |
     decimationLong > 16777215) {
     returnValue = -2;
     errorDialogTitle = "Invalid Option";
     messageToBeDisplayedRaw = "Invalid input decimation. Please enter a decimal value between 0 and 16777215.";
    }
   }
   
   //Make sure that the user has entered an acceptable value in the start download address panel.
   if (returnValue >= 0) {
    if (startDownloadAddressPanel.validateTextfield(true) == false) {
     returnValue = -1;
    }
   }
   
   //Make sure that the user has entered an acceptable value in the download window length panel.
   if (returnValue >= 0) {
    if (downloadWindowLengthPanel.validateTextfield(true) == false) {
     returnValue = -1;
    }
   }
   
   //Make sure that the sum of the start download address panel and the download window length panel don't exceed maximum.
   if (returnValue >= 0) {
    if (downloadWindowLengthPanel.getTextfieldValueInDec() + startDownloadAddressPanel.getTextfieldValueInDec() > 268435424) {
     downloadWindowLengthPanel.setText(268435424 - startDownloadAddressPanel.getTextfieldValueInDec());
     returnValue = -2;
     errorDialogTitle = "Invalid Range";
     if (downloadWindowLengthPanel.hexIsSelected()) {
      messageToBeDisplayedRaw = "Invalid upload window length. The sum of the start download address and the download window length must not exceed xFFFFFE0. With the currently chosen download start address the maximum allowed download window length is "+Integer.toHexString(268435424 - startDownloadAddressPanel.getTextfieldValueInDec()).toUpperCase()+".";
     }
     else {
      messageToBeDisplayedRaw = "Invalid upload window length. The sum of the start download address and the download window length must not exceed 268435424. With the currently chosen download start address the maximum allowed download window length is "+(268435424 - startDownloadAddressPanel.getTextfieldValueInDec())+".";
     }
    }
   }
   
   //Make sure that the user has entered an acceptable value in the agc gain panel.
   if (returnValue >= 0) {
    // The gain is checked here because startNoneOperation writes register 18 straight from this
    // panel.
    if (agcGainPanel.validateTextfield(true) == false) {
     returnValue = -1;
    }
   }
   
   //Save the user's preferences.
   if (returnValue >= 0) {
    storeUserPreferences();
   }
   
   //Start the none operation.
   if (returnValue >= 0) {
    startNoneOperation();
   }
  }
  
  //Used when displaying error information.
  if (returnValue == -2) {
   // Only -2 results open this dialog. The text is wrapped at 40 characters.
   MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[]{"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false, 0, 0, dialogWindow);
  }
 }
 
 /**
  * Start uploading.
  */
 
 private static void startUpload() {
  
  int returnValue = 0;
  
  //Determine the content for the AGC gain register 18. With AGC disabled the panel must contain a
  //valid value. With AGC enabled, the panel value is taken if it is valid; otherwise the current
  //content of register 18 is queried.
  if (agcEnabledCombo.getSelectedItem().equals("Disabled")) {
   
   if (agcGainPanel.validateTextfield(true) == true) {
    lastRegContentCom8002 = agcGainPanel.getTextfieldValueInHex(2);
   }
   else {
    returnValue = -1;
   }
  }
  else if (agcEnabledCombo.getSelectedItem().equals("Enabled")) {
   
   if (agcGainPanel.validateTextfield(false) == true) {
    lastRegContentCom8002 = agcGainPanel.getTextfieldValueInHex(2);
   }
   else {
    returnValue = queryRegister(com8002addressString, "18", dialogWindow);
    // regValueHex is taken even if the query failed. The -1 result then stops every later step, so
    // that value is never written.
    lastRegContentCom8002 = regValueHex;
   }
  }
  
  //Select input width option.
  if (returnValue >= 0) {
   // Register 17 holds the input width as a plain binary number: 1, 2, 8, 16 and 20 become
   // 00000001, 00000010, 00001000, 00010000 and 00010100. writeToRegister converts these to hex,
   // so 20 is sent as 14. A blank combo writes nothing and leaves returnValue unchanged.
   if (inputWidthOptionCombo.getSelectedItem().equals("1")) {
    returnValue = writeToRegister(com8002addressString, "17", "00000001");
   }
   else if (inputWidthOptionCombo.getSelectedItem().equals("2")) {
    returnValue = writeToRegister(com8002addressString, "17", "00000010");
   }
   else if (inputWidthOptionCombo.getSelectedItem().equals("8")) {
    returnValue = writeToRegister(com8002addressString, "17", "00001000");
   }
   else if (inputWidthOptionCombo.getSelectedItem().equals("16")) {
    returnValue = writeToRegister(com8002addressString, "17", "00010000");
   }
   else if (inputWidthOptionCombo.getSelectedItem().equals("20")) {
    returnValue = writeToRegister(com8002addressString, "17", "00010100");
   }
  }
  
  //Set start upload address, least significant byte first.
  if (returnValue >= 0) {
   // getTextfieldValueInHex(7) gives 7 hex digits. They are split from the right into bytes for
   // registers 00, 01 and 02, and register 03 gets only the top digit with a leading 0. A start of
   // 268435424 is FFFFFE0 and is written as E0, FF, FF, 0F. refreshWindow rebuilds the value in
   // the same order.
   returnValue = writeToRegister(com8002addressString, "00", startUploadAddressPanel.getTextfieldValueInHex(7).substring(5, 7));
  }
  if (returnValue >= 0) {
   returnValue = writeToRegister(com8002addressString, "01", startUploadAddressPanel.getTextfieldValueInHex(7).substring(3, 5));
  }
  if (returnValue >= 0) {
   returnValue = writeToRegister(com8002addressString, "02", startUploadAddressPanel.getTextfieldValueInHex(7).substring(1, 3));
  }
  if (returnValue >= 0) {
   returnValue = writeToRegister(com8002addressString, "03", "0"+startUploadAddressPanel.getTextfieldValueInHex(7).substring(0, 1));
  }
  
  //Set upload window length, least significant byte first.
  if (returnValue >= 0) {
   returnValue = writeToRegister(com8002addressString, "04", uploadWindowLengthPanel.getTextfieldValueInHex(7).substring(5, 7));
  }
  if (returnValue >= 0) {
   returnValue = writeToRegister(com8002addressString, "05", uploadWindowLengthPanel.getTextfieldValueInHex(7).substring(3, 5));
  }
  if (returnValue >= 0) {
   returnValue = writeToRegister(com8002addressString, "06", uploadWindowLengthPanel.getTextfieldValueInHex(7).substring(1, 3));
  }
  if (returnValue >= 0) {
   returnValue = writeToRegister(com8002addressString, "07", "0"+uploadWindowLengthPanel.getTextfieldValueInHex(7).substring(0, 1));
  }
  
  //Set decimation factor.
  if (returnValue >= 0) {
   // decimationStringHex was set by execute as 6 padded hex digits. It is split into the low byte
   // for register 19, the middle byte for 20 and the high byte for 21. Decimation 1000 is 0003e8
   // and is written as E8, 03, 00; toUpperCase is applied because Long.toHexString yields lower
   // case.
   returnValue = writeToRegister(com8002addressString, "19", decimationStringHex.substring(4, 6).toUpperCase());
  }
  if (returnValue >= 0) {
   returnValue = writeToRegister(com8002addressString, "20", decimationStringHex.substring(2, 4).toUpperCase());
  }
  if (returnValue >= 0) {
   returnValue = writeToRegister(com8002addressString, "21", decimationStringHex.substring(0, 2).toUpperCase());
  }
  
  //Write register 16 according to the trigger and AGC settings, followed by the AGC gain in register 18.
  if (returnValue >= 0) {
   // Register 16 is written as an 8-digit binary string. Character 2 carries AGC, character 3 the
   // external trigger, characters 4 to 6 an action code, and character 7 is always 1;
   // refreshWindow decodes the same positions. This first write uses action code 100, the next
   // block uses 010, and the final write uses 001, which refreshWindow shows as Start Upload.
   // Every one of these writes is followed by a write of lastRegContentCom8002 to register 18.
   if (triggerEnabledCombo.getSelectedItem().equals("Disabled") && agcEnabledCombo.getSelectedItem().equals("Disabled")) {
    returnValue = writeToRegisterAndLastReg(com8002addressString, "16", "00001001", "18", lastRegContentCom8002);
   }
   else if (triggerEnabledCombo.getSelectedItem().equals("Disabled") && agcEnabledCombo.getSelectedItem().equals("Enabled")) {
    returnValue = writeToRegisterAndLastReg(com8002addressString, "16", "00101001", "18", lastRegContentCom8002);
   }
   else if (triggerEnabledCombo.getSelectedItem().equals("Enabled") && agcEnabledCombo.getSelectedItem().equals("Disabled")) {
    returnValue = writeToRegisterAndLastReg(com8002addressString, "16", "00011001", "18", lastRegContentCom8002);
   }
   else if (triggerEnabledCombo.getSelectedItem().equals("Enabled") && agcEnabledCombo.getSelectedItem().equals("Enabled")) {
    returnValue = writeToRegisterAndLastReg(com8002addressString, "16", "00111001", "18", lastRegContentCom8002);
   }
  }
  
  //Write register 16 according to the trigger and AGC settings, followed by the AGC gain in register 18.
  if (returnValue >= 0) {
   // Second step of the sequence: the same trigger and AGC bits, with action code 010.
   if (triggerEnabledCombo.getSelectedItem().equals("Disabled") && agcEnabledCombo.getSelectedItem().equals("Disabled")) {
    returnValue = writeToRegisterAndLastReg(com8002addressString, "16", "00000101", "18", lastRegContentCom8002);
   }
   else if (triggerEnabledCombo.getSelectedItem().equals("Disabled") && agcEnabledCombo.getSelectedItem().equals("Enabled")) {
    returnValue = writeToRegisterAndLastReg(com8002addressString, "16", "00100101", "18", lastRegContentCom8002);
   }
   else if (triggerEnabledCombo.getSelectedItem().equals("Enabled") && agcEnabledCombo.getSelectedItem().equals("Disabled")) {
    returnValue = writeToRegisterAndLastReg(com8002addressString, "16", "00010101", "18", lastRegContentCom8002);
   }
   else if (triggerEnabledCombo.getSelectedItem().equals("Enabled") && agcEnabledCombo.getSelectedItem().equals("Enabled")) {
    returnValue = writeToRegisterAndLastReg(com8002addressString, "16", "00110101", "18", lastRegContentCom8002);
   }
  }
  
  //Set start download address if the panel contains a valid value.
  if (returnValue >= 0 && startDownloadAddressPanel.validateTextfield(false) == true) {
   if (writeToRegister(com8002addressString, "08", startDownloadAddressPanel.getTextfieldValueInHex(7).substring(5, 7)) >= 0) {
    if (writeToRegister(com8002addressString, "09", startDownloadAddressPanel.getTextfieldValueInHex(7).substring(3, 5)) >= 0) {
     if (writeToRegister(com8002addressString, "10", startDownloadAddressPanel.getTextfieldValueInHex(7).substring(1, 3)) >= 0) {
      writeToRegister(com8002addressString, "11", "0"+startDownloadAddressPanel.getTextfieldValueInHex(7).substring(0, 1));
     }
    }
   }
  }
  
  //Set download window length if the panel contains a valid value.
  if (returnValue >= 0 && downloadWindowLengthPanel.validateTextfield(false) == true) {
   if (writeToRegister(com8002addressString, "12", downloadWindowLengthPanel.getTextfieldValueInHex(7).substring(5, 7)) >= 0) {
    if (writeToRegister(com8002addressString, "13", downloadWindowLengthPanel.getTextfieldValueInHex(7).substring(3, 5)) >= 0) {
     if (writeToRegister(com8002addressString, "14", downloadWindowLengthPanel.getTextfieldValueInHex(7).substring(1, 3)) >= 0) {
      writeToRegister(com8002addressString, "15", "0"+downloadWindowLengthPanel.getTextfieldValueInHex(7).substring(0, 1));
     }
    }
   }
  }
  
  //Start the upload by writing register 16, followed by the AGC gain in register 18.
  if (returnValue >= 0) {
   // Action code 001 is written only after every address, length, width and decimation register,
   // so the upload begins with the whole configuration in place. Only the polling timer follows
   // it.
   if (triggerEnabledCombo.getSelectedItem().equals("Disabled") && agcEnabledCombo.getSelectedItem().equals("Disabled")) {
    returnValue = writeToRegisterAndLastReg(com8002addressString, "16", "00000011", "18", lastRegContentCom8002);
   }
   else if (triggerEnabledCombo.getSelectedItem().equals("Disabled") && agcEnabledCombo.getSelectedItem().equals("Enabled")) {
    returnValue = writeToRegisterAndLastReg(com8002addressString, "16", "00100011", "18", lastRegContentCom8002);
   }
   else if (triggerEnabledCombo.getSelectedItem().equals("Enabled") && agcEnabledCombo.getSelectedItem().equals("Disabled")) {
    returnValue = writeToRegisterAndLastReg(com8002addressString, "16", "00010011", "18", lastRegContentCom8002);
   }
   else if (triggerEnabledCombo.getSelectedItem().equals("Enabled") && agcEnabledCombo.getSelectedItem().equals("Enabled")) {
    returnValue = writeToRegisterAndLastReg(com8002addressString, "16", "00110011", "18", lastRegContentCom8002);
   }
  }
  
  //Display progress window and poll the current write pointer periodically.
  if (returnValue >= 0) {
   
   modalProgressMonitor = new ModalProgressMonitor(false, dialogWindow, "Upload Progress...", "Number of bytes uploaded:                               ", true, 0, 100);
   
   // Start and end are captured once, so edits to the fields during the upload do not change the
   // progress range.
   startAddressUpload = startUploadAddressPanel.getTextfieldValueInDec();
   endAddressUpload = startAddressUpload + uploadWindowLengthPanel.getTextfieldValueInDec();
   
   myTimerTask = new TimerTask() {
    public void run() {
     
     // The write pointer is read with GSR from registers 19 to 22, lowest byte first, while
     // refreshWindow reads registers 19 to 21 with GRG as the decimation factor. Each later byte
     // goes in front of the string, and register 22 adds only its low hex digit, giving 7 digits.
     // Replies E0, FF, FF, 0F build FFFFFE0, which is 268435424.
     int returnValue = queryRegister(com8002addressString, "19", "GSR", dialogWindow);
     // regValueHex is a shared field. If this query fails, the previous value is picked up, but
     // the -1 result skips the parse below.
     currWritePointAddress = regValueHex;
     if (returnValue >= 0) {
      returnValue = queryRegister(com8002addressString, "20", "GSR", dialogWindow);
      currWritePointAddress = regValueHex+currWritePointAddress;
     }
     if (returnValue >= 0) {
      returnValue = queryRegister(com8002addressString, "21", "GSR", dialogWindow);
      currWritePointAddress = regValueHex+currWritePointAddress;
     }
     if (returnValue >= 0) {
      returnValue = queryRegister(com8002addressString, "22", "GSR", dialogWindow);
      currWritePointAddress = regValueHex.substring(1, 2)+currWritePointAddress;
     }
     if (returnValue >= 0) {
      // Parsed only when all four queries succeeded; 7 hex digits always fit in an int.
      currWritePointAddressInt = Integer.parseInt(currWritePointAddress, 16);
      // Progress is the share of the window already written: (pointer - start) * 100 / (end -
      // start). With start 0, length 1000 and pointer 250 the bar shows 25. Multiplying by 100.0f
      // keeps the product in float, so a window of 268435424 bytes cannot overflow int before the
      // division. The length panel's minimum of 32 keeps the divisor above zero.
      modalProgressMonitor.setProgress(Math.round((currWritePointAddressInt - startAddressUpload)*100.0f/(endAddressUpload - startAddressUpload)));
      modalProgressMonitor.setMessage("Number of bytes uploaded: "+decimalFormat.format(currWritePointAddressInt - startAddressUpload));
     }
     
     //If an error occurs, stop updating the progress bar.
     if (returnValue == -1) {
      // queryRegister turns a timeout into -1 as well, so both a thrown error and a timeout end
      // the polling. Cancelling the task and its Timer inside run() lets this run finish and
      // prevents any further run; a repeated cancel has no further effect.
      try {
       myTimerTask.cancel();
      }
      catch (Exception ex) {
      }
      try {
       myTimer.cancel();
      }
      catch (Exception ex) {
      }
      try {
       myTimerTask.cancel();
      }
      catch (Exception ex) {
      }
     }
     
     //If the upload has completed, stop updating the progress bar and display an information message.
     else if (currWritePointAddressInt == endAddressUpload) {
      
      // Completion is detected only when the pointer equals start plus length exactly. Any other
      // value keeps the polling going.
      modalProgressMonitor.dispose();
      try {
       myTimerTask.cancel();
      }
      catch (Exception ex) {
      }
      try {
       myTimer.cancel();
      }
      catch (Exception ex) {
      }
      try {
       myTimerTask.cancel();
      }
      catch (Exception ex) {
      }
      
      String errorDialogTitle = "Upload Completed";
      String messageToBeDisplayedRaw = decimalFormat.format(currWritePointAddressInt - startAddressUpload)+" bytes were successfully uploaded";
      MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40),
       true, new String[]{"Ok"}, true, MultiPurposeDialog.INFORMATION_ICON, false, 0, 0, dialogWindow);
      
      //Clear all fields and combo boxes and refresh the window if the user has pressed apply.
      if (theUserPressedApply) {
       
       //Clear all the contents of the window.
       startUploadAddressPanel.textField.setText("");
       uploadWindowLengthPanel.textField.setText("");
       inputDecimationTextField.setText("");
       startDownloadAddressPanel.textField.setText("");
       downloadWindowLengthPanel.textField.setText("");
       
       // removeItem before addItem leaves exactly one blank entry. Selecting it blanks the combo
       // until refreshWindow selects a real value; for the width and action combos, a focus gain
       // also removes the blank entry.
       triggerEnabledCombo.removeItem("");
       triggerEnabledCombo.addItem("");
       triggerEnabledCombo.setSelectedItem("");
       
       inputWidthOptionCombo.removeItem("");
       inputWidthOptionCombo.addItem("");
       inputWidthOptionCombo.setSelectedItem("");
       
       agcEnabledCombo.removeItem("");
       agcEnabledCombo.addItem("");
       agcEnabledCombo.setSelectedItem("");
       
       actionCombo.removeItem("");
       actionCombo.addItem("");
       actionCombo.setSelectedItem("");
       
       agcGainPanel.textField.setText("");

       //Force a repaint on the panel and pause briefly before refreshing.
       Rectangle dialogRect = mainPanel.getBounds();
       // paintImmediately draws the cleared fields at once, so they are visible during the 500 ms
       // pause before refreshWindow reloads them from the registers.
       mainPanel.paintImmediately(dialogRect);
       try {Thread.sleep(500);} catch (Exception ex) {System.out.println("Sorry, unable to sleep the thread in class VelnoTorSettingsDialog");}
       
       refreshWindow(dialogWindow);
      }
      else if (theUserPressedOk) {
       dialogWindow.hide();
      }
      // Both flags are cleared so that the next Ok or Apply starts from false.
      theUserPressedApply = false;
      theUserPressedOk = false;
     }
     
     //If the user has clicked the cancel button on the progress window, stop updating the progress bar and display an info message.
     else if (modalProgressMonitor.isCanceled()) {
      
      // Cancellation is checked only after the error and completion tests, so a poll that reaches
      // the end reports completion even if Cancel was pressed.
      try {
       myTimerTask.cancel();
      }
      catch (Exception ex) {
      }
      try {
       myTimer.cancel();
      }
      catch (Exception ex) {
      }
      try {
       myTimerTask.cancel();
      }
      catch (Exception ex) {
      }
      
      //Stop the upload by rewriting register 16.
      if (triggerEnabledCombo.getSelectedItem().equals("Disabled") && agcEnabledCombo.getSelectedItem().equals("Disabled")) {
       returnValue = writeToRegisterAndLastReg(com8002addressString, "16", "00000101", "18", lastRegContentCom8002);
      }
      else if (triggerEnabledCombo.getSelectedItem().equals("Disabled") && agcEnabledCombo.getSelectedItem().equals("Enabled")) {
       returnValue = writeToRegisterAndLastReg(com8002addressString, "16", "00100101", "18", lastRegContentCom8002);
      }
      else if (triggerEnabledCombo.getSelectedItem().equals("Enabled") && agcEnabledCombo.getSelectedItem().equals("Disabled")) {
       returnValue = writeToRegisterAndLastReg(com8002addressString, "16", "00010101", "18", lastRegContentCom8002);
      }
      else if (triggerEnabledCombo.getSelectedItem().equals("Enabled") && agcEnabledCombo.getSelectedItem().equals("Enabled")) {
       returnValue = writeToRegisterAndLastReg(com8002addressString, "16", "00110101", "18", lastRegContentCom8002);
      }
      // Reached only after the 010 write with register 18 succeeded. Register 16 then gets code
      // 001 without register 18.
      if (returnValue >= 0) {
       
       if (triggerEnabledCombo.getSelectedItem().equals("Disabled") && agcEnabledCombo.getSelectedItem().equals("Disabled")) {
        returnValue = writeToRegister(com8002addressString, "16", "00000011");
       }
       else if (triggerEnabledCombo.getSelectedItem().equals("Disabled") && agcEnabledCombo.getSelectedItem().equals("Enabled")) {
        returnValue = writeToRegister(com8002addressString, "16", "00100011");
       }
       else if (triggerEnabledCombo.getSelectedItem().equals("Enabled") && agcEnabledCombo.getSelectedItem().equals("Disabled")) {
        returnValue = writeToRegister(com8002addressString, "16", "00010011");
       }
       else if (triggerEnabledCombo.getSelectedItem().equals("Enabled") && agcEnabledCombo.getSelectedItem().equals("Enabled")) {
        returnValue = writeToRegister(com8002addressString, "16", "00110011");
       }
      }

      // The cancel message and the clearing of the window happen only when both stop writes
      // succeeded.
      if (returnValue >= 0) {
       String errorDialogTitle = "Upload Interrupted";
       String messageToBeDisplayedRaw = "Upload cancelled by user.";
       MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40),
        true, new String[]{"Ok"}, true, MultiPurposeDialog.INFORMATION_ICON, false, 0, 0, dialogWindow);
       
       //Clear all fields and combo boxes and refresh the window if the user has pressed apply.
       if (theUserPressedApply) {
        
        //Clear all the contents of the window.
        startUploadAddressPanel.textField.setText("");
        uploadWindowLengthPanel.textField.setText("");
        inputDecimationTextField.setText("");
        startDownloadAddressPanel.textField.setText("");
        downloadWindowLengthPanel.textField.setText("");
        
        triggerEnabledCombo.removeItem("");
        triggerEnabledCombo.addItem("");
        triggerEnabledCombo.setSelectedItem("");
        
        inputWidthOptionCombo.removeItem("");
        inputWidthOptionCombo.addItem("");
        inputWidthOptionCombo.setSelectedItem("");
        
        agcEnabledCombo.removeItem("");
        agcEnabledCombo.addItem("");
        agcEnabledCombo.setSelectedItem("");
        
        actionCombo.removeItem("");
        actionCombo.addItem("");
        actionCombo.setSelectedItem("");
        
        agcGainPanel.textField.setText("");

        //Force a repaint on the panel and pause briefly before refreshing.
        Rectangle dialogRect = mainPanel.getBounds();
        mainPanel.paintImmediately(dialogRect);
        try {Thread.sleep(500);} catch (Exception ex) {System.out.println("Sorry, unable to sleep the thread in class VelnoTorSettingsDialog");}
        
        refreshWindow(dialogWindow);
       }
       else if (theUserPressedOk) {
        dialogWindow.hide();
       }
      }
      theUserPressedApply = false;
      theUserPressedOk = false;
     }
    }
   };

   myTimer = new Timer();
   // The first poll comes after 800 ms and then every 800 ms, on the Timer's own thread rather
   // than the event thread. A new Timer is created for each upload.
   myTimer.schedule(myTimerTask, 800, 800);
   
  }
 }
 
 private static void startDownloadPart1() {
  
  // Registers 20 and 21 of the COM500x block are always written first. Register 22 is written only
  // for COM5001.
  int returnValue = 0;
  String messageToBeDisplayedRaw = "";
  String errorDialogTitle = "";
  
  //Configure the communication module registers 20 and 21.
  returnValue = writeToRegister(com500xaddressString, "20", "00001000");
  
  if (returnValue >= 0) {
   returnValue = writeToRegister(com500xaddressString, "21", "00000000");
  }
  
  //Register 22 is written only for the COM5001.
  if (returnValue >= 0) {
   // NetworkInterfaceType must be set before a download starts, since it is dereferenced here.
   if (NetworkInterfaceType.equals("COM5001")) {
    returnValue = writeToRegister(com500xaddressString, "22", "00000001");
   }
  }

  //Determine the content for the AGC gain register 18. If the panel contains a valid value,
  //take that value; otherwise query the current content of register 18.
  if (returnValue >= 0) {
   // Same fallback as the AGC-enabled upload path: a valid gain field is used, otherwise register
   // 18 is read back.
   if (agcGainPanel.validateTextfield(false) == true) {
    lastRegContentCom8002 = agcGainPanel.getTextfieldValueInHex(2);
   }
   else {
    returnValue = queryRegister(com8002addressString, "18", dialogWindow);
    lastRegContentCom8002 = regValueHex;
   }
  }
  
  //Write register 16 according to the trigger and AGC settings, followed by the AGC gain in register 18.
  if (returnValue >= 0) {
   // Action codes 100 and then 010 in register 16, each followed by register 18, as in
   // startUpload.
   if (triggerEnabledCombo.getSelectedItem().equals("Disabled") && agcEnabledCombo.getSelectedItem().equals("Disabled")) {
    returnValue = writeToRegisterAndLastReg(com8002addressString, "16", "00001001", "18", lastRegContentCom8002);
   }
   else if (triggerEnabledCombo.getSelectedItem().equals("Disabled") && agcEnabledCombo.getSelectedItem().equals("Enabled")) {
    returnValue = writeToRegisterAndLastReg(com8002addressString, "16", "00101001", "18", lastRegContentCom8002);
   }
   else if (triggerEnabledCombo.getSelectedItem().equals("Enabled") && agcEnabledCombo.getSelectedItem().equals("Disabled")) {
    returnValue = writeToRegisterAndLastReg(com8002addressString, "16", "00011001", "18", lastRegContentCom8002);
   }
   else if (triggerEnabledCombo.getSelectedItem().equals("Enabled") && agcEnabledCombo.getSelectedItem().equals("Enabled")) {
    returnValue = writeToRegisterAndLastReg(com8002addressString, "16", "00111001", "18", lastRegContentCom8002);
   }
  }
  if (returnValue >= 0) {
   
   if (triggerEnabledCombo.getSelectedItem().equals("Disabled") && agcEnabledCombo.getSelectedItem().equals("Disabled")) {
    returnValue = writeToRegisterAndLastReg(com8002addressString, "16", "00000101", "18", lastRegContentCom8002);
   }
   else if (triggerEnabledCombo.getSelectedItem().equals("Disabled") && agcEnabledCombo.getSelectedItem().equals("Enabled")) {
    returnValue = writeToRegisterAndLastReg(com8002addressString, "16", "00100101", "18", lastRegContentCom8002);
   }
   else if (triggerEnabledCombo.getSelectedItem().equals("Enabled") && agcEnabledCombo.getSelectedItem().equals("Disabled")) {
    returnValue = writeToRegisterAndLastReg(com8002addressString, "16", "00010101", "18", lastRegContentCom8002);
   }
   else if (triggerEnabledCombo.getSelectedItem().equals("Enabled") && agcEnabledCombo.getSelectedItem().equals("Enabled")) {
    returnValue = writeToRegisterAndLastReg(com8002addressString, "16", "00110101", "18", lastRegContentCom8002);
   }
  }
  
  //Connect to the communication module over USB or LAN for saving the downloaded data.
  if (returnValue >= 0) {
   
   // The file connection is opened before register 16 gets the download code below, so the
   // receiving side exists before the transfer starts.
   String ipAddress = "";
   lanSelected = false; //USB unless the block below is reached over LAN.
   // com500xaddressString is parsed as a decimal number and used as a 1-based index into
   // SetupInformation.vector: 001 selects element 0.
   VelnoTor_Module velnoTor_Module =
    (VelnoTor_Module)(SetupInformation.vector.get(Integer.parseInt(com500xaddressString)-1));
   if (velnoTor_Module.blockID == "COM5003") {
    COM_5003 com_5003 = (COM_5003)(SetupInformation.vector.get(Integer.parseInt(com500xaddressString)-1));
    // A COM5003 with USB always uses USB. LAN is used only when there is no USB and USB is not
    // preferred by default.
    if (com_5003.hasUSB) {
     if (returnValue >= 0) {
      returnValue = LAsaveFile.connect(browseFileTextfield.getText(), downloadFileFormatCombo.getSelectedItem()+"", dialogWindow);
     }
    }
    else if (com_5003.hasLAN && !UserPreferences.getUSBIsSelectedByDefault()) {
     ipAddress = com_5003.getIPAddress(com500xaddressString);
     if (returnValue >= 0) {
      // COM5003 and COM5002 receive on port 1024.
      returnValue = LAsaveFile.connect(ipAddress, 1024,
        browseFileTextfield.getText(), downloadFileFormatCombo.getSelectedItem()+"", dialogWindow);
      // lanSelected tells writeReceivedDataToFile that the data arrives over LAN.
      lanSelected = true;
     }
    }
   }
   else if (velnoTor_Module.blockID == "COM5002") {
    COM_5002 com_5002 = (COM_5002)(SetupInformation.vector.get(Integer.parseInt(com500xaddressString)-1));
    ipAddress = com_5002.getIPAddress(com500xaddressString);
    if (returnValue >= 0) {
     returnValue = LAsaveFile.connect(ipAddress, 1024,
      browseFileTextfield.getText(), downloadFileFormatCombo.getSelectedItem()+"", dialogWindow);
     lanSelected = true;
    }
   }
   else if (velnoTor_Module.blockID == "COM5001") {
    COM_5001 com_5001 = (COM_5001)(SetupInformation.vector.get(Integer.parseInt(com500xaddressString)-1));
    ipAddress = com_5001.getIPAddress(com500xaddressString);
    if (returnValue >= 0) {
     // COM5001 receives on port 1026.
     returnValue = LAsaveFile.connect(ipAddress, 1026,
       browseFileTextfield.getText(), downloadFileFormatCombo.getSelectedItem()+"", dialogWindow);
     lanSelected = true;
    }
   }
   
   // On a failed connect the connection is closed, and the -1 result stops every later register
   // write.
   if (returnValue == -1) {
    LAsaveFile.closeConnection();
   }
  }
  
  //Set start upload address if the panel contains a valid value.
  if (returnValue >= 0 && startUploadAddressPanel.validateTextfield(false) == true) {
   // Best effort, as in startUpload: results are not kept in returnValue, and invalid fields are
   // skipped.
   if (writeToRegister(com8002addressString, "00", startUploadAddressPanel.getTextfieldValueInHex(7).substring(5, 7)) >= 0) {
    if (writeToRegister(com8002addressString, "01", startUploadAddressPanel.getTextfieldValueInHex(7).substring(3, 5)) >= 0) {
     if (writeToRegister(com8002addressString, "02", startUploadAddressPanel.getTextfieldValueInHex(7).substring(1, 3)) >= 0) {
      writeToRegister(com8002addressString, "03", "0"+startUploadAddressPanel.getTextfieldValueInHex(7).substring(0, 1));
     }
    }
   }
  }
  
  //Set upload window length if the panel contains a valid value.
  if (returnValue >= 0 && uploadWindowLengthPanel.validateTextfield(false) == true) {
   if (writeToRegister(com8002addressString, "04", uploadWindowLengthPanel.getTextfieldValueInHex(7).substring(5, 7)) >= 0) {
    if (writeToRegister(com8002addressString, "05", uploadWindowLengthPanel.getTextfieldValueInHex(7).substring(3, 5)) >= 0) {
     if (writeToRegister(com8002addressString, "06", uploadWindowLengthPanel.getTextfieldValueInHex(7).substring(1, 3)) >= 0) {
      writeToRegister(com8002addressString, "07", "0"+uploadWindowLengthPanel.getTextfieldValueInHex(7).substring(0, 1));
     }
    }
   }
  }

  //Select input width option.
  if (returnValue >= 0) {
   if (inputWidthOptionCombo.getSelectedItem().equals("1")) {
    returnValue = writeToRegister(com8002addressString, "17", "00000001");
   }
   else if (inputWidthOptionCombo.getSelectedItem().equals("2")) {
    returnValue = writeToRegister(com8002addressString, "17", "00000010");
   }
   else if (inputWidthOptionCombo.getSelectedItem().equals("8")) {
    returnValue = writeToRegister(com8002addressString, "17", "00001000");
   }
   else if (inputWidthOptionCombo.getSelectedItem().equals("16")) {
    returnValue = writeToRegister(com8002addressString, "17", "00010000");
   }
   else if (inputWidthOptionCombo.getSelectedItem().equals("20")) {
    returnValue = writeToRegister(com8002addressString, "17", "00010100");
   }
  }
  
  //Set start download address, least significant byte first.
  if (returnValue >= 0) {
   // Unlike the upload fields above, these writes are required. They go lowest byte first, the
   // same layout as registers 00 to 03.
   returnValue = writeToRegister(com8002addressString, "08", startDownloadAddressPanel.getTextfieldValueInHex(7).substring(5, 7));
  }
  if (returnValue >= 0) {
   returnValue = writeToRegister(com8002addressString, "09", startDownloadAddressPanel.getTextfieldValueInHex(7).substring(3, 5));
  }
  if (returnValue >= 0) {
   returnValue = writeToRegister(com8002addressString, "10", startDownloadAddressPanel.getTextfieldValueInHex(7).substring(1, 3));
  }
  if (returnValue >= 0) {
   returnValue = writeToRegister(com8002addressString, "11", "0"+startDownloadAddressPanel.getTextfieldValueInHex(7).substring(0, 1));
  }
  
  //Set download window length, least significant byte first.
  if (returnValue >= 0) {
   returnValue = writeToRegister(com8002addressString, "12", downloadWindowLengthPanel.getTextfieldValueInHex(7).substring(5, 7));
  }
  if (returnValue >= 0) {
   returnValue = writeToRegister(com8002addressString, "13", downloadWindowLengthPanel.getTextfieldValueInHex(7).substring(3, 5));
  }
  if (returnValue >= 0) {
   returnValue = writeToRegister(com8002addressString, "14", downloadWindowLengthPanel.getTextfieldValueInHex(7).substring(1, 3));
  }
  if (returnValue >= 0) {
    returnValue = writeToRegister(com8002addressString, "15", "0"+downloadWindowLengthPanel.getTextfieldValueInHex(7).substring(0, 1));
   }
  
  //Start the download by writing register 16, followed by the AGC gain in register 18.
  if (returnValue >= 0) {
   // Action code 011 starts the download; refreshWindow shows it as Start Download.
   if (triggerEnabledCombo.getSelectedItem().equals("Disabled") && agcEnabledCombo.getSelectedItem().equals("Disabled")) {
    returnValue = writeToRegisterAndLastReg(com8002addressString, "16", "00000111", "18", lastRegContentCom8002);
   }
   else if (triggerEnabledCombo.getSelectedItem().equals("Disabled") && agcEnabledCombo.getSelectedItem().equals("Enabled")) {
    returnValue = writeToRegisterAndLastReg(com8002addressString, "16", "00100111", "18", lastRegContentCom8002);
   }
   else if (triggerEnabledCombo.getSelectedItem().equals("Enabled") && agcEnabledCombo.getSelectedItem().equals("Disabled")) {
    returnValue = writeToRegisterAndLastReg(com8002addressString, "16", "00010111", "18", lastRegContentCom8002);
   }
   else if (triggerEnabledCombo.getSelectedItem().equals("Enabled") && agcEnabledCombo.getSelectedItem().equals("Enabled")) {
    returnValue = writeToRegisterAndLastReg(com8002addressString, "16", "00110111", "18", lastRegContentCom8002);
   }
  }
  
  //Receive the downloaded data and write it to the file in a worker thread.
  if (returnValue >= 0) {
   
   worker = new SwingWorker() {
    public Object construct() {
     
     // Runs in the worker, so the event thread stays free while data arrives. The byte count
     // passed is the download window length.
     return LAsaveFile.writeReceivedDataToFile(downloadWindowLengthPanel.getTextfieldValueInDec(),
       downloadFileFormatCombo.getSelectedItem()+"", lanSelected, dialogWindow);
    }
    
    public void finished() {
     
     // The worker result is parsed from its string form, so writeReceivedDataToFile must return an
     // integer. A result of -3, or 0 and above, leads to part 2, which rewrites register 16. Any
     // other negative value only clears the Ok and Apply flags.
     if (Integer.parseInt(worker.get().toString()) == -3) {
      startDownloadPart2();
     }
     else if (Integer.parseInt(worker.get().toString()) >= 0) {
      startDownloadPart2();
     }
     else {
      theUserPressedApply = false;
      theUserPressedOk = false;
     }
    }
   };
   worker.start();
  }
 }
 
 private static void startDownloadPart2() {
  
  // Writes action code 100 with register 18, then 011 alone. Only the result of the last write
  // decides whether the window is cleared or hidden.
  int returnValue = 0;
  
  //Rewrite register 16 and the AGC gain in register 18, then register 16 alone.
  if (triggerEnabledCombo.getSelectedItem().equals("Disabled") && agcEnabledCombo.getSelectedItem().equals("Disabled")) {
   returnValue = writeToRegisterAndLastReg(com8002addressString, "16", "00001001", "18", lastRegContentCom8002);
  }
  else if (triggerEnabledCombo.getSelectedItem().equals("Disabled") && agcEnabledCombo.getSelectedItem().equals("Enabled")) {
   returnValue = writeToRegisterAndLastReg(com8002addressString, "16", "00101001", "18", lastRegContentCom8002);
  }
  else if (triggerEnabledCombo.getSelectedItem().equals("Enabled") && agcEnabledCombo.getSelectedItem().equals("Disabled")) {
   returnValue = writeToRegisterAndLastReg(com8002addressString, "16", "00011001", "18", lastRegContentCom8002);
  }
  else if (triggerEnabledCombo.getSelectedItem().equals("Enabled") && agcEnabledCombo.getSelectedItem().equals("Enabled")) {
   returnValue = writeToRegisterAndLastReg(com8002addressString, "16", "00111001", "18", lastRegContentCom8002);
  }
  
  if (triggerEnabledCombo.getSelectedItem().equals("Disabled") && agcEnabledCombo.getSelectedItem().equals("Disabled")) {
   returnValue = writeToRegister(com8002addressString, "16", "00000111");
  }
  else if (triggerEnabledCombo.getSelectedItem().equals("Disabled") && agcEnabledCombo.getSelectedItem().equals("Enabled")) {
   returnValue = writeToRegister(com8002addressString, "16", "00100111");
  }
  else if (triggerEnabledCombo.getSelectedItem().equals("Enabled") && agcEnabledCombo.getSelectedItem().equals("Disabled")) {
   returnValue = writeToRegister(com8002addressString, "16", "00010111");
  }
  else if (triggerEnabledCombo.getSelectedItem().equals("Enabled") && agcEnabledCombo.getSelectedItem().equals("Enabled")) {
   returnValue = writeToRegister(com8002addressString, "16", "00110111");
  }
  
  if (returnValue >= 0) {
   
   //Clear all fields and combo boxes and refresh the window if the user has pressed apply.
   if (theUserPressedApply) {
    
    //Clear all the contents of the window.
    startUploadAddressPanel.textField.setText("");
    uploadWindowLengthPanel.textField.setText("");
    inputDecimationTextField.setText("");
    startDownloadAddressPanel.textField.setText("");
    downloadWindowLengthPanel.textField.setText("");
    
    triggerEnabledCombo.removeItem("");
    triggerEnabledCombo.addItem("");
    triggerEnabledCombo.setSelectedItem("");
    
    inputWidthOptionCombo.removeItem("");
    inputWidthOptionCombo.addItem("");
    inputWidthOptionCombo.setSelectedItem("");
    
    agcEnabledCombo.removeItem("");
    agcEnabledCombo.addItem("");
    agcEnabledCombo.setSelectedItem("");
    
    actionCombo.removeItem("");
    actionCombo.addItem("");
    actionCombo.setSelectedItem("");
    
    agcGainPanel.textField.setText("");

    //Force a repaint on the panel and pause briefly before refreshing.
    Rectangle dialogRect = mainPanel.getBounds();
    mainPanel.paintImmediately(dialogRect);
    try {Thread.sleep(500);} catch (Exception ex) {System.out.println("Sorry, unable to sleep the thread in class VelnoTorSettingsDialog");}
    
    refreshWindow(dialogWindow);
   }
   else if (theUserPressedOk) {
    dialogWindow.hide();
   }
  }
  // The flags are cleared on every path, including a failed write.
  theUserPressedApply = false;
  theUserPressedOk = false;
 }

 private static void startNoneOperation() {
  
  int returnValue = 0;
  String messageToBeDisplayedRaw = "";
  String errorDialogTitle = "";
  String reg16ContentCom8002 = "";
  
  //Query register 0x16 of the 8002-block, so that various content can be modified while preserving other content.
  if (returnValue >= 0) {
   // The action code in characters 4 to 6 of this 8-digit reading is reused below when Action is
   // blank. A failed read stops every later write.
   returnValue = queryRegister(com8002addressString, "16", dialogWindow);
   reg16ContentCom8002 = regValueBinary;
  }
  
  //Set start upload address, least significant byte first.
  if (returnValue >= 0) {
   returnValue = writeToRegister(com8002addressString, "00", startUploadAddressPanel.getTextfieldValueInHex(7).substring(5, 7));
  }
  if (returnValue >= 0) {
   returnValue = writeToRegister(com8002addressString, "01", startUploadAddressPanel.getTextfieldValueInHex(7).substring(3, 5));
  }
  if (returnValue >= 0) {
   returnValue = writeToRegister(com8002addressString, "02", startUploadAddressPanel.getTextfieldValueInHex(7).substring(1, 3));
  }
  if (returnValue >= 0) {
   returnValue = writeToRegister(com8002addressString, "03", "0"+startUploadAddressPanel.getTextfieldValueInHex(7).substring(0, 1));
  }
  
  //Set upload window length, least significant byte first.
  if (returnValue >= 0) {
   returnValue = writeToRegister(com8002addressString, "04", uploadWindowLengthPanel.getTextfieldValueInHex(7).substring(5, 7));
  }
  if (returnValue >= 0) {
   returnValue = writeToRegister(com8002addressString, "05", uploadWindowLengthPanel.getTextfieldValueInHex(7).substring(3, 5));
  }
  if (returnValue >= 0) {
   returnValue = writeToRegister(com8002addressString, "06", uploadWindowLengthPanel.getTextfieldValueInHex(7).substring(1, 3));
  }
  if (returnValue >= 0) {
   returnValue = writeToRegister(com8002addressString, "07", "0"+uploadWindowLengthPanel.getTextfieldValueInHex(7).substring(0, 1));
  }
  
  //Select input width option.
  if (returnValue >= 0) {
   if (inputWidthOptionCombo.getSelectedItem().equals("1")) {
    returnValue = writeToRegister(com8002addressString, "17", "00000001");
   }
   else if (inputWidthOptionCombo.getSelectedItem().equals("2")) {
    returnValue = writeToRegister(com8002addressString, "17", "00000010");
   }
   else if (inputWidthOptionCombo.getSelectedItem().equals("8")) {
    returnValue = writeToRegister(com8002addressString, "17", "00001000");
   }
   else if (inputWidthOptionCombo.getSelectedItem().equals("16")) {
    returnValue = writeToRegister(com8002addressString, "17", "00010000");
   }
   else if (inputWidthOptionCombo.getSelectedItem().equals("20")) {
    returnValue = writeToRegister(com8002addressString, "17", "00010100");
   }
  }
  
  //Set decimation factor.
  if (returnValue >= 0) {
   returnValue = writeToRegister(com8002addressString, "19", decimationStringHex.substring(4, 6).toUpperCase());
  }
  if (returnValue >= 0) {
   returnValue = writeToRegister(com8002addressString, "20", decimationStringHex.substring(2, 4).toUpperCase());
  }
  if (returnValue >= 0) {
   returnValue = writeToRegister(com8002addressString, "21", decimationStringHex.substring(0, 2).toUpperCase());
  }

  //Set start download address, least significant byte first.
  if (returnValue >= 0) {
   returnValue = writeToRegister(com8002addressString, "08", startDownloadAddressPanel.getTextfieldValueInHex(7).substring(5, 7));
  }
  if (returnValue >= 0) {
   returnValue = writeToRegister(com8002addressString, "09", startDownloadAddressPanel.getTextfieldValueInHex(7).substring(3, 5));
  }
  if (returnValue >= 0) {
   returnValue = writeToRegister(com8002addressString, "10", startDownloadAddressPanel.getTextfieldValueInHex(7).substring(1, 3));
  }
  if (returnValue >= 0) {
   returnValue = writeToRegister(com8002addressString, "11", "0"+startDownloadAddressPanel.getTextfieldValueInHex(7).substring(0, 1));
  }
  
  //Set download window length, least significant byte first.
  if (returnValue >= 0) {
   returnValue = writeToRegister(com8002addressString, "12", downloadWindowLengthPanel.getTextfieldValueInHex(7).substring(5, 7));
  }
  if (returnValue >= 0) {
   returnValue = writeToRegister(com8002addressString, "13", downloadWindowLengthPanel.getTextfieldValueInHex(7).substring(3, 5));
  }
  if (returnValue >= 0) {
   returnValue = writeToRegister(com8002addressString, "14", downloadWindowLengthPanel.getTextfieldValueInHex(7).substring(1, 3));
  }
  if (returnValue >= 0) {
   returnValue = writeToRegister(com8002addressString, "15", "0"+downloadWindowLengthPanel.getTextfieldValueInHex(7).substring(0, 1));
  }
  
  //AGC gain
  if (returnValue >= 0) {
   // Written straight from the field; execute has already validated it on this path.
   returnValue = writeToRegister(com8002addressString, "18", agcGainPanel.getTextfieldValueInHex(2));
  }
  
  //Write register 16 according to the action, trigger and AGC settings.
  if (returnValue >= 0) {
   
   // Action None writes code 000. Any other selection that reaches this method is the blank entry,
   // because execute sends Start Upload and Start Download elsewhere. In that case the code read
   // from register 16 is kept: a read of 00110101 written back with trigger and AGC off gives
   // 00000101.
   if (actionCombo.getSelectedItem().equals("None") && triggerEnabledCombo.getSelectedItem().equals("Disabled") && agcEnabledCombo.getSelectedItem().equals("Disabled")) {
    returnValue = writeToRegister(com8002addressString, "16", "00000001");
   }
   else if (actionCombo.getSelectedItem().equals("None") && triggerEnabledCombo.getSelectedItem().equals("Enabled") && agcEnabledCombo.getSelectedItem().equals("Disabled")) {
    returnValue = writeToRegister(com8002addressString, "16", "00010001");
   }
   else if (actionCombo.getSelectedItem().equals("None") && triggerEnabledCombo.getSelectedItem().equals("Disabled") && agcEnabledCombo.getSelectedItem().equals("Enabled")) {
    returnValue = writeToRegister(com8002addressString, "16", "00100001");
   }
   else if (actionCombo.getSelectedItem().equals("None") && triggerEnabledCombo.getSelectedItem().equals("Enabled") && agcEnabledCombo.getSelectedItem().equals("Enabled")) {
    returnValue = writeToRegister(com8002addressString, "16", "00110001");
   }
   else if (triggerEnabledCombo.getSelectedItem().equals("Disabled") && agcEnabledCombo.getSelectedItem().equals("Disabled")) {
    returnValue = writeToRegister(com8002addressString, "16", "0000"+reg16ContentCom8002.substring(4, 7)+"1");
   }
   else if (triggerEnabledCombo.getSelectedItem().equals("Enabled") && agcEnabledCombo.getSelectedItem().equals("Disabled")) {
    returnValue = writeToRegister(com8002addressString, "16", "0001"+reg16ContentCom8002.substring(4, 7)+"1");
   }
   else if (triggerEnabledCombo.getSelectedItem().equals("Disabled") && agcEnabledCombo.getSelectedItem().equals("Enabled")) {
    returnValue = writeToRegister(com8002addressString, "16", "0010"+reg16ContentCom8002.substring(4, 7)+"1");
   }
   else if (triggerEnabledCombo.getSelectedItem().equals("Enabled") && agcEnabledCombo.getSelectedItem().equals("Enabled")) {
    returnValue = writeToRegister(com8002addressString, "16", "0011"+reg16ContentCom8002.substring(4, 7)+"1");
   }
  }
  
  //Clear all fields and combo boxes and refresh the window if the user has pressed apply.
  if (returnValue >= 0) {
   if (theUserPressedApply) {
    
    //Clear all the contents of the window.
    startUploadAddressPanel.textField.setText("");
    uploadWindowLengthPanel.textField.setText("");
    inputDecimationTextField.setText("");
    startDownloadAddressPanel.textField.setText("");
    downloadWindowLengthPanel.textField.setText("");
    
    triggerEnabledCombo.removeItem("");
    triggerEnabledCombo.addItem("");
    triggerEnabledCombo.setSelectedItem("");
    
    inputWidthOptionCombo.removeItem("");
    inputWidthOptionCombo.addItem("");
    inputWidthOptionCombo.setSelectedItem("");
    
    agcEnabledCombo.removeItem("");
    agcEnabledCombo.addItem("");
    agcEnabledCombo.setSelectedItem("");
    
    actionCombo.removeItem("");
    actionCombo.addItem("");
    actionCombo.setSelectedItem("");
    
    agcGainPanel.textField.setText("");

    //Force a repaint on the panel and pause briefly before refreshing.
    Rectangle dialogRect = mainPanel.getBounds();
    mainPanel.paintImmediately(dialogRect);
    try {Thread.sleep(500);} catch (Exception ex) {System.out.println("Sorry, unable to sleep the thread in class VelnoTorSettingsDialog");}
    
    refreshWindow(dialogWindow);
   }
   else if (theUserPressedOk) {
    dialogWindow.hide();
   }
  }
  theUserPressedApply = false;
  theUserPressedOk = false;
 }
 
 /**
  * Sends a "GRG" query to a register and stores the answer in regValueHex and regValueBinary.
  */
 
 private static int queryRegister(String addressString, String regString, Window parentWindow) {
  
  return queryRegister(addressString, regString, "GRG", parentWindow);
 }
 
 /**
  * Sends a query with the given command to a register and stores the answer in regValueHex and
  * regValueBinary. A timeout is reported in an error dialog.
  */
 
 private static int queryRegister(String addressString, String regString, String command, Window parentWindow) {
  
  int returnValue = 0;
  String messageToBeDisplayedRaw = "";
  String errorDialogTitle = "";

  //Construct the query command.
  commandString = "@"+addressString+command+regString;
  
  // The command is @, the 3-character block address, the command name and the 2-digit register.
  // Address 002 with GRG and register 16 gives @002GRG16.
  try{
   
   responseFromBlock = ComPortAndLAN.sendAndReceive(commandString, ComPortAndLAN.REGISTER_QUERY);
   
   // A reply of Timeout, in any letter case, is reported in a dialog. The method then returns -1
   // like any other failure.
   if (responseFromBlock.equalsIgnoreCase("Timeout")) {
    returnValue = -2;
    errorDialogTitle = "Query Timeout";
    messageToBeDisplayedRaw = "A register query resulted in a timeout.";
   }
   else {
    // Characters 6 and 7 of the reply are the register value in hex; a shorter reply throws and
    // ends in the catch below with -1. regValueHex and regValueBinary are shared fields, so
    // callers read them straight after the call, and a failed query leaves the previous values.
    regValueHex = responseFromBlock.substring(6, 8);
    regValueBinary = MiscUsefulMethods.zeroPadNumber(MiscUsefulMethods.convHexStringToBinString(regValueHex), 8);
   }
  }
  catch(Exception ex) {
   returnValue = -1;
   MiscUsefulMethods.handleException(ex, parentWindow);
  }
  
  //Used when displaying error information.
  if (returnValue == -2) {
   // -2 is folded into -1, so callers only ever see 0 or -1.
   returnValue = -1;
   MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[]{"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false, 0, 0, parentWindow);
  }
  
  return returnValue;
 }
 
 /**
  * Writes one byte to a register.
  */
 
 private static int writeToRegister(String addressString, String regString, String regValue) {
  
  // Values longer than two characters are taken as binary, so 00010100 is sent as 14.
  // Two-character values are sent unchanged as hex. No reply is read: address 002, register 17 and
  // value 14 give @002SRG1714. Errors are always reported against dialogWindow.
  int returnValue = 0;
  
  //If the user has specified a binary number, convert to Hex.
  if (regValue.length() > 2) {
   regValue = MiscUsefulMethods.convBinStringToHexString(regValue);
  }
  
  commandString = "@"+addressString+"SRG"+regString+regValue;
  try{
   ComPortAndLAN.sendData(commandString);
  }
  catch(Exception ex) {
   returnValue = -1;
   MiscUsefulMethods.handleException(ex, dialogWindow);
  }
  return returnValue;
 }
 
 /**
  * Writes one byte to a register and then one byte to a second register of the same block.
  */
 
 private static int writeToRegisterAndLastReg(String addressString, String regString, String regValue, String lastRegister, String lastRegisterContent) {
  
  // The second register is written only if the first write succeeded.
  int returnValue = writeToRegister(addressString, regString, regValue);
  if (returnValue >= 0) {
   returnValue = writeToRegister(addressString, lastRegister, lastRegisterContent);
  }
  return returnValue;
 }
 
 /**
  * This method is called when the window should be refreshed completely. Happens for example when the
  * user presses the Apply button.
  */
 
 public static int refreshWindow(Window parentWindow) {
  
  int returnValue = 0;
  
  //Store all addresses within a two-dimensional array, so that a for loop can be used.
  String[][] queryOrder={{com8002addressString, "00"}, {com8002addressString, "01"}, {com8002addressString, "02"},
    {com8002addressString, "03"}, {com8002addressString, "04"}, {com8002addressString, "05"},
    {com8002addressString, "06"}, {com8002addressString, "07"}, {com8002addressString, "08"},
    {com8002addressString, "09"}, {com8002addressString, "10"}, {com8002addressString, "11"},
    {com8002addressString, "12"}, {com8002addressString, "13"}, {com8002addressString, "14"},
    {com8002addressString, "15"}, {com8002addressString, "16"}, {com8002addressString, "17"},
    {com8002addressString, "18"}, {com8002addressString, "19"}, {com8002addressString, "20"},
    {com8002addressString, "21"}};
  
  //Remove the empty item from all combo boxes.
  triggerEnabledCombo.removeItem("");
  inputWidthOptionCombo.removeItem("");
  agcEnabledCombo.removeItem("");
  actionCombo.removeItem("");
  
  //Force a repaint on the window.
  dialogWindow.repaint(0, 0, mainPanel.getBounds().width, mainPanel.getBounds().height);
  
  String tempString = "";
  
  //Go through all addresses in the two-dimensional array and perform actions designated in the for loop.
  int queryOrderLength = queryOrder.length;
  // Registers 00 to 21 are read in order, and the loop stops at the first failed query. Later
  // fields keep their contents, which are blank after Apply.
  for(int loopCounter=0; loopCounter<queryOrderLength && returnValue >= 0; loopCounter++) {
   
   returnValue = queryRegister(queryOrder[loopCounter][0], queryOrder[loopCounter][1], parentWindow);
   if (returnValue >= 0) {
    
    switch(loopCounter) {
    
    // Multi-byte values are built in tempString. The lowest register starts a new string and each
    // higher register is put in front.
    case 0:
     tempString = regValueHex;
     break;
    
    case 1:
     tempString = regValueHex+tempString;
     break;
    
    case 2:
     tempString = regValueHex+tempString;
     break;
    
    case 3:
     
     // Only the low hex digit of register 03 is used, giving 7 digits. Registers 00 to 03 reading
     // E0, FF, FF, 0F restore a start upload address of 268435424.
     tempString = regValueHex.substring(1, 2)+tempString;
     startUploadAddressPanel.setText(Integer.parseInt(tempString, 16));
     
     break;
    
    case 4:
     tempString = regValueHex;
     break;
    
    case 5:
     tempString = regValueHex+tempString;
     break;
    
    case 6:
     tempString = regValueHex+tempString;
     break;
    
    case 7:
     
     tempString = regValueHex.substring(1, 2)+tempString;
     uploadWindowLengthPanel.setText(Integer.parseInt(tempString, 16));
     
     break;
     
    case 8:
     tempString = regValueHex;
     break;
    
    case 9:
     tempString = regValueHex+tempString;
     break;
    
    case 10:
     tempString = regValueHex+tempString;
     break;
    
    case 11:
     
     tempString = regValueHex.substring(1, 2)+tempString;
     startDownloadAddressPanel.setText(Integer.parseInt(tempString, 16));
     
     break;
    
    case 12:
     tempString = regValueHex;
     break;
    
    case 13:
     tempString = regValueHex+tempString;
     break;
    
    case 14:
     tempString = regValueHex+tempString;
     break;
    
    case 15:
     
     tempString = regValueHex.substring(1, 2)+tempString;
     downloadWindowLengthPanel.setText(Integer.parseInt(tempString, 16));
     
     break;
     
    case 16:
     
     // Characters 4 to 6 hold the action code: 000 is None, 001 Start Upload and 011 Start
     // Download. Codes such as 100 and 010, written during the upload and download sequences, show
     // as a blank entry.
     if (regValueBinary.substring(4, 7).equals("000")) {
      actionCombo.setSelectedItem("None");
     }
     else if (regValueBinary.substring(4, 7).equals("001")) {
      actionCombo.setSelectedItem("Start Upload");
     }
     else if (regValueBinary.substring(4, 7).equals("011")) {
      actionCombo.setSelectedItem("Start Download");
     }
     else {
      actionCombo.removeItem("");
      actionCombo.addItem("");
      actionCombo.setSelectedItem("");
     }
     
     // Character 3 is the external trigger and character 2 is AGC, the same positions that
     // startNoneOperation writes.
     if (regValueBinary.substring(3, 4).equals("0")) {
      triggerEnabledCombo.setSelectedItem("Disabled");
     }
     else {
      triggerEnabledCombo.setSelectedItem("Enabled");
     }
     if (regValueBinary.substring(2, 3).equals("0")) {
      agcEnabledCombo.setSelectedItem("Disabled");
     }
     else {
      agcEnabledCombo.setSelectedItem("Enabled");
     }
     break;
    
    case 17:
     
     // Characters 3 to 7 hold the input width in binary, 10100 being 20. Any other pattern shows a
     // blank entry.
     if (regValueBinary.substring(3, 8).equals("00001")) {
      inputWidthOptionCombo.setSelectedItem("1");
     }
     else if (regValueBinary.substring(3, 8).equals("00010")) {
      inputWidthOptionCombo.setSelectedItem("2");
     }
     else if (regValueBinary.substring(3, 8).equals("01000")) {
      inputWidthOptionCombo.setSelectedItem("8");
     }
     else if (regValueBinary.substring(3, 8).equals("10000")) {
      inputWidthOptionCombo.setSelectedItem("16");
     }
     else if (regValueBinary.substring(3, 8).equals("10100")) {
      inputWidthOptionCombo.setSelectedItem("20");
     }
     else {
      inputWidthOptionCombo.removeItem("");
      inputWidthOptionCombo.addItem("");
      inputWidthOptionCombo.setSelectedItem("");
     }
     break;
    
    case 18:
     
     // Register 18 is the one-byte AGC gain, 0 to 255.
     agcGainPanel.setText(Integer.parseInt(regValueHex, 16));
     break;
    
    case 19:
     tempString = regValueHex;
     break;
    
    case 20:
     tempString = regValueHex+tempString;
     break;
    
    case 21:
     
     tempString = regValueHex+tempString;
     // Registers 19 to 21 form the 6-digit decimation, low byte first: E8, 03, 00 give 1000.
     inputDecimationTextField.setText(Long.parseLong(tempString, 16)+"");
     
     break;
     
    default:
     break;
    }
   }
  }

  //Force a repaint on the window.
  dialogWindow.repaint(0, 0, mainPanel.getBounds().width, mainPanel.getBounds().height);
  
  // Returns 0 when all 22 registers were read, otherwise -1.
  return returnValue;
 }
 
 /**
  * Stores all user preferences back to the UserPrefrences class.
  */
 
 private static void storeUserPreferences() {
  
  UserPreferences.setLAstartUploadAddressHex(startUploadAddressPanel.hexIsSelected());
  UserPreferences.setLAuploadWindowLengthHex(uploadWindowLengthPanel.hexIsSelected());
  
  UserPreferences.setLAstartDownloadAddressHex(startDownloadAddressPanel.hexIsSelected());
  UserPreferences.setLAdownloadWindowLengthHex(downloadWindowLengthPanel.hexIsSelected());
  
  if (downloadFileFormatCombo.getSelectedItem().equals("Decimal values, range 0-255")) {
   UserPreferences.setLAdownloadFileDecimalIsPreferred(true);
  }
  else {
   UserPreferences.setLAdownloadFileDecimalIsPreferred(false);
  }
  
  // After Browse the text field holds a full file path, and it is stored as given.
  UserPreferences.setLAdefaultDownloadFileDir(browseFileTextfield.getText());
  
  UserPreferences.setLAagcGainInHexIsPreferred(agcGainPanel.hexIsSelected());
 }
}
