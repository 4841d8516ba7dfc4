/*
 * Drives a modal Swing dialog that sets up and starts pattern generator runs on two blocks reached
 * through ComPortAndLAN, one at com500xaddressString and one at com8001addressString.
 * createDialogWindow builds the components once and showDialog opens them. Ok or Apply calls
 * execute, which checks the fields, stores preferences and hands off to the upload, download or
 * none routine picked in the Action box. Those routines write the entered values into numbered
 * registers with writeToRegister and read state with queryRegister, which leaves its result in the
 * shared static fields regValueHex and regValueBinary. After Apply the fields are blanked and
 * refreshWindow reloads them from the registers; after Ok the dialog hides.
 */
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
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

//Class to handle the pattern generator dialog window.
class PatternGenerator {

	//CONSTANTS:
	private static final long timeOutRegsComPG = 400; //time out in ms when querying a register in the pattern generator dialog.
	private static final int timeOutRegsLANPG = 6000; //time out in ms when querying a register in the pattern generator dialog with a LAN connection.
	private static final boolean printOutTransmissionMessages = false; //true means printout out to the console of each time data is being sent out over the RS-232/USB port or the LAN.
	
	//General status and command variables:
	private static String commandString;
	/**
	 * Raw reply from the last queryRegister call; a reply equal to "Timeout" in any case marks a
	 * time-out, otherwise characters 6 and 7 hold the register byte in hex.
	 */
	private static String responseFromBlock;
	/**
	 * Eight-character binary form of the last queried byte, most significant bit first, so
	 * charAt(7) is the lowest bit; every successful query overwrites it, including those made by
	 * the download timer tasks.
	 */
	private static String regValueBinary;
	/**
	 * Two hex digits of the last queried byte; the action routines also reuse it to hold the
	 * register 22 value they are about to write back.
	 */
	private static String regValueHex;
	/**
	 * First three characters of the createDialogWindow argument; target of the register 20, 21 and
	 * 22 writes on the COM-500x side, and, minus one, the index of its module in
	 * SetupInformation.vector.
	 */
	private static String com500xaddressString; //address string of the COM-500x module.
	/**
	 * Characters four to six of the createDialogWindow argument; target of the address, length,
	 * speed, flow and output register reads and writes.
	 */
	private static String com8001addressString; //address string of the COM-800x module.
	
	//Variables:
	private static String lastRegContentCom5001;
	/**
	 * Register 21 of the COM-800x block as read at the start of each action; every
	 * writeToRegisterAndLastReg call writes this value back right after changing register 19.
	 */
	private static String lastRegContentCom8001;
	/**
	 * Set from the seventh character of the createDialogWindow argument, together with
	 * lastAllowedAddress.
	 */
	private static boolean supportsOneGigaByte;
	/**
	 * Upper limit for start address plus window length: 268435424, or 1073741792 when the seventh
	 * character is "B". The focus listeners and execute clamp window lengths so the sum never goes
	 * past it.
	 */
	private static int lastAllowedAddress;
	/**
	 * Register 22 of the COM-500x block as an int, read and then changed in its lowest bit by each
	 * action routine before being written back.
	 */
	private static int com500xReg22Content;
	
	//GUI:
	private static JDialog dialogWindow = null;
	/**
	 * Vertical BoxLayout holder for the upload, download, other, text and button panels; its
	 * bounds are used when the whole dialog is repainted.
	 */
	private static JPanel mainPanel;
	private static String [] clockOptionsString;
	private static String [] outputFlowString;
	private static JComboBox clockOptionsCombo;
	/**
	 * Holds "Data Pushed" or "Data Pulled", plus a blank item after Apply or an unrecognised
	 * register value; the choice enables or disables the download speed field.
	 */
	private static JComboBox outputFlowCombo;
	private static JLabel downloadSpeedLabel;
	/**
	 * Its hex form has six digits, which the action routines split across registers 00 to 02,
	 * least significant byte first.
	 */
	private static DownloadSpeedTextField downloadSpeedTextField;
	private static JLabel uploadFileLabel;
	private static JTextField browseFileTextfield;
	private static JButton browseFileButton;
	private static JLabel uploadFileFormatLabel;
	private static String [] uploadFileFormatString;
	private static JComboBox uploadFileFormatCombo;
	/**
	 * Created on the first browse click with the filter order chosen at that moment, then reused,
	 * so later format changes do not reorder its filters.
	 */
	private static FileChooser fileChooser;
	private static JLabel startUploadAddressLabel;
	/**
	 * The address and length fields are AddressTextFieldPanel instances built with a lower bound,
	 * lastAllowedAddress as upper bound, and a hex/dec choice taken from the stored preferences.
	 */
	private static AddressTextFieldPanel startUploadAddressPanel;
	private static JLabel uploadWindowLengthOption;
	private static String [] uploadWindowLengthOptionString;
	/**
	 * "Entire Upload File" disables the length field and sends the whole file; "Specified" enables
	 * it and applies the range rule.
	 */
	private static JComboBox uploadWindowLengthOptionCombo;
	private static JLabel uploadWindowLengthLabel;
	private static AddressTextFieldPanel uploadWindowLengthPanel;
	private static JLabel startDownloadAddressLabel;
	private static AddressTextFieldPanel startDownloadAddressPanel;
	private static JLabel downloadWindowLengthLabel;
	private static AddressTextFieldPanel downloadWindowLengthPanel;
	private static JLabel outputPinoutOptionLabel;
	private static String [] outputPinoutOptionString;
	/**
	 * Item texts of the option boxes are matched literally in execute, the action routines and
	 * refreshWindow, so renaming an entry means changing every comparison.
	 */
	private static JComboBox outputPinoutOptionCombo;
	private static JLabel outputWidthOptionLabel;
	private static String [] outputWidthOptionString;
	/**
	 * The width list depends on the pinout: six widths for the most common pinout, four for the
	 * COM-4004 entry and one for the COM-7001 entry.
	 */
	private static JComboBox outputWidthOptionCombo;
	private static String [] actionString;
	/**
	 * Picks which routine execute runs; a blank entry, added after Apply or when register 19 holds
	 * an unknown pattern, falls through to the same path as "None".
	 */
	private static JComboBox actionCombo;
	/**
	 * Footnote lines about the asterisk on the speed label; they carry text only while the
	 * external clock is selected.
	 */
	private static JLabel downloadSpeedInfoTextLabel1;
	private static JLabel downloadSpeedInfoTextLabel2;
	private static JButton okButtonPatternGen;
	private static JButton applyButtonPatternGen;
	private static JButton cancelButtonPatternGen;
	
	//More variables:
	private static boolean singleDownloadToggleIsOne = true;
	
	//Progress bar variables:
	private static JOptionPane myOptionPane;
	/**
	 * Modal dialog built from myOptionPane for a continuous download; its show call blocks
	 * startDownloadPart1 until the user closes it.
	 */
	private static JDialog myDialog;
	/**
	 * The polling task and its timer for the running download; both are cancelled when the
	 * download ends or is cancelled.
	 */
	private static TimerTask myTimerTask;
	private static Timer myTimer;
	/**
	 * Decimal start and end of the single download window; the timer task measures progress
	 * between them and treats reaching the end as completion.
	 */
	private static int startAddressSingleDownload;
	private static int endAddressSingleDownload;
	
	//Variables used while an action is executed:
	private static ModalProgressMonitor progressMonitor;
	/**
	 * Set by the Apply or Ok button before execute runs and cleared by the finishing routines or
	 * on an upload error; they decide whether the dialog refreshes or hides afterwards.
	 */
	private static boolean theUserPressedApply;
	private static boolean theUserPressedOk;
	/**
	 * The upload worker; finished reads the result through worker.get, so the field has to be
	 * assigned before start is called.
	 */
	private static SwingWorker worker;
	
	//Variables needed to move data between different methods:
	private static int noOfBytesToSend;
	/**
	 * Together with noOfBytesToSend (-1 for the whole file) this carries the upload parameters
	 * from startSingleUploadPart1 into the worker's construct method.
	 */
	private static int uploadStartAddress;

	//Variable which is set to true if a LAN connection is used and set to false otherwise:
	private static boolean lanSelected = false;
	
	//Method to create the pattern generator dialog window:
	public static void createDialogWindow(String addresses) {
		// Splits the argument by position: characters one to three give the COM-500x address, four
		// to six the COM-800x address, and a seventh character "B" in any case picks the larger
		// limit. For example "001002B" gives "001", "002" and 1073741792. The argument needs at
		// least seven characters. Components are built only while dialogWindow is null, so
		// repeated calls just update these fields, and the address panels keep the upper bound
		// they were built with.
		com500xaddressString = addresses.substring(0,3);
		com8001addressString = addresses.substring(3,6);
		if(addresses.substring(6,7).equalsIgnoreCase("B")) {
			supportsOneGigaByte = true;
			lastAllowedAddress = 1073741792;
		}
		else {
			supportsOneGigaByte = false;
			lastAllowedAddress = 268435424;
		}
		
		if(dialogWindow == null) {
			// Modal and owned by the main frame; HIDE_ON_CLOSE keeps the components for later
			// shows until destroyDialogWindow disposes them.
			dialogWindow = new JDialog(MainFrame.mainFrame, "Pattern Generator Functions", true);
		    dialogWindow.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		    
		    //The main panel fills the content panel:
		    mainPanel = new JPanel();
		    mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		    mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		    dialogWindow.getContentPane().add(mainPanel);

		    //Panel used while entering data related to the upload:
		    JPanel uploadPanel = new JPanel();
		    uploadPanel.setBorder(new TitledBorder(new EtchedBorder()));
		    // Five label/control rows: file, format, start address, length option and length.
		    uploadPanel.setLayout(new GridLayout(5,2));
		    mainPanel.add(uploadPanel);
		    
		    //An empty panel to take up some space between the upload settings panel and the download settings panel:
		    JPanel takeUpSpacePanel1 = new JPanel();
		    takeUpSpacePanel1.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
		    mainPanel.add(takeUpSpacePanel1);
		    
		    //Panel used while entering data related to the download:
		    JPanel downloadPanel = new JPanel();
		    downloadPanel.setBorder(new TitledBorder(new EtchedBorder()));
		    // Six label/control rows: start address, length, flow, speed, pinout and width.
		    downloadPanel.setLayout(new GridLayout(6,2));
		    mainPanel.add(downloadPanel);
		    
		    //An empty panel to take up some space between the download settings panel and the other settings panel:
		    JPanel takeUpSpacePanel2 = new JPanel();
		    takeUpSpacePanel2.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
		    mainPanel.add(takeUpSpacePanel2);
		    
		    //Panel used while entering data related to "other":
		    JPanel otherPanel = new JPanel();
		    otherPanel.setBorder(new TitledBorder(new EtchedBorder()));
		    // Two rows: clock and action.
		    otherPanel.setLayout(new GridLayout(2,2));
		    mainPanel.add(otherPanel);
		    
		    //The text panel sits in the main panel, below the other panel:
		    JPanel textPanel = new JPanel();
		    textPanel.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
		    textPanel.setLayout(new GridLayout(2,0));
		    mainPanel.add(textPanel);
		    
		    //The button panel sits at the bottom of the main panel:
		    JPanel buttonPanel = new JPanel();
		    buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 10));
		    // BoxLayout ignores the SOUTH constraint, so the buttons sit last because they are
		    // added last.
		    mainPanel.add(buttonPanel, BorderLayout.SOUTH);

		    uploadFileLabel = new JLabel("Upload File");
			uploadFileLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			uploadPanel.add(uploadFileLabel);
			JPanel browseFilePanel = new JPanel();
		    browseFilePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		    browseFilePanel.setLayout(new BorderLayout());
		    uploadPanel.add(browseFilePanel);
		    browseFileTextfield = new JTextField(14);
	        browseFileTextfield.setHorizontalAlignment(JTextField.RIGHT);
			browseFilePanel.add(browseFileTextfield, BorderLayout.WEST);
			// Pre-filled with the stored upload path, which storeUserPreferences refreshes from
			// this field on each successful Ok or Apply.
			browseFileTextfield.setText(UserPreferences.getPGdefaultUploadFileDir());
			
			browseFileButton = new JButton("  ...  ");
			browseFileButton.setFont(new Font ("arial", Font.BOLD, 12));
			browseFileButton.setToolTipText("Browse");
			browseFileButton.setFocusPainted(false);
			browseFileButton.setMargin(new Insets(0, 0, 0, 0));
			browseFilePanel.add(browseFileButton, BorderLayout.EAST);
			
			//When the "..." button next to the load file name text field is pressed the following code is executed:
			browseFileButton.addActionListener(new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
				int fileChooserReturnValue;
				String fileNameIncludingFullPath;
				String arg1[] = new String[3];
				String arg2[] = new String[3];
				// The filter order depends on the format selected at the moment of the click: with
				// the decimal format the list starts with bin, otherwise with prn.
				if(uploadFileFormatCombo.getSelectedItem().equals("Decimal values, range 0-255")) {
					arg1[0] = "bin"; arg1[1] = "txt"; arg1[2] = "prn";
					arg2[0] = "Binary files"; arg2[1] = "Text files"; arg2[2] = "Decimal number files";
				}
				else {
					arg1[0] = "prn"; arg1[1] = "txt"; arg1[2] = "bin";
					arg2[0] = "Decimal number files"; arg2[1] = "Text files"; arg2[2] = "Binary files";
				}
				// The chooser is created once, so the filter order fixed on the first click stays
				// for later clicks.
				if(fileChooser == null) {fileChooser = new FileChooser(arg1, arg2, "Select");}
				// Each open starts in the stored upload path preference, not in the folder last
				// browsed.
				fileChooser.setCurrentDirectory(new File(UserPreferences.getPGdefaultUploadFileDir()));
				fileChooserReturnValue = fileChooser.showOpenDialog(dialogWindow);
				fileNameIncludingFullPath = "";
				// Only an approved selection replaces the text field; cancelling leaves the typed
				// path unchanged.
				if(fileChooserReturnValue == fileChooser.APPROVE_OPTION) {
					browseFileTextfield.setText(fileChooser.getSelectedFile().getAbsolutePath());
				}
			  }
			});
			
			JLabel uploadFileFormatLabel = new JLabel("Upload File Format");
			uploadFileFormatLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			uploadPanel.add(uploadFileFormatLabel);
			uploadFileFormatString = new String[2]; uploadFileFormatString[0] = "Binary file"; uploadFileFormatString[1] = "Decimal values, range 0-255";
			uploadFileFormatCombo = new JComboBox(uploadFileFormatString);
			uploadPanel.add(uploadFileFormatCombo);
			// Restores the stored upload format; a true preference means the decimal format.
			if(UserPreferences.getPGuploadFileDecimalIsPreferred()) {uploadFileFormatCombo.setSelectedItem("Decimal values, range 0-255");}
			else {uploadFileFormatCombo.setSelectedItem("Binary file");}
			
			uploadFileFormatCombo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
				//Do note that nothing happens here. When the user changes the upload format in the dropdown menu that doesn't mean that he wants to
				//change the contents of the text field holding the path and name of the upload file.
				}
			});
			
			startUploadAddressLabel = new JLabel("Start Upload Address");
			startUploadAddressLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			uploadPanel.add(startUploadAddressLabel);
			// Lower bound 0 and upper bound lastAllowedAddress; the same hex flag from the
			// preferences picks the display format set just below.
			startUploadAddressPanel = new AddressTextFieldPanel(0, lastAllowedAddress, dialogWindow, UserPreferences.getPGstartUploadAddressHex());
			uploadPanel.add(startUploadAddressPanel);
			if(UserPreferences.getPGstartUploadAddressHex()) {startUploadAddressPanel.numberFormatCombo.setSelectedItem("Hex");}
			else {startUploadAddressPanel.numberFormatCombo.setSelectedItem("Dec");}
			// When the start address loses focus and the length is specified, the length is
			// trimmed so start plus length equals lastAllowedAddress; with the limit 268435424 and
			// start 268435000, a length of 1000 becomes 424.
			startUploadAddressPanel.textField.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {}
				public void focusLost(FocusEvent e) {
					if(uploadWindowLengthOptionCombo.getSelectedItem().equals("Specified") && uploadWindowLengthPanel.getTextfieldValueInDec()+startUploadAddressPanel.getTextfieldValueInDec() > lastAllowedAddress) {
						uploadWindowLengthPanel.setText(lastAllowedAddress-startUploadAddressPanel.getTextfieldValueInDec());
					}
				}
			  });
			JLabel uploadWindowLengthOption = new JLabel("Upload Window Length Option");
			uploadWindowLengthOption.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			uploadPanel.add(uploadWindowLengthOption);
			uploadWindowLengthOptionString = new String[2]; uploadWindowLengthOptionString[0] = "Entire Upload File"; uploadWindowLengthOptionString[1] = "Specified";
			uploadWindowLengthOptionCombo = new JComboBox(uploadWindowLengthOptionString);
			uploadPanel.add(uploadWindowLengthOptionCombo);
			// A true preference selects the whole-file option.
			if(UserPreferences.getPGuploadFileLengthIsPreferred()) {uploadWindowLengthOptionCombo.setSelectedItem("Entire Upload File");}
			else {uploadWindowLengthOptionCombo.setSelectedItem("Specified");}
			// Switching to "Specified" enables the length field and applies the same trim at once;
			// switching to the whole file disables it but leaves its value, which
			// startNoneOperation and startDownloadPart1 still write out.
			uploadWindowLengthOptionCombo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if(uploadWindowLengthOptionCombo.getSelectedItem().equals("Specified")) {
						uploadWindowLengthPanel.setEnabled(true);
						uploadWindowLengthLabel.setEnabled(true);
						if(uploadWindowLengthPanel.getTextfieldValueInDec()+startUploadAddressPanel.getTextfieldValueInDec() > lastAllowedAddress) {
							uploadWindowLengthPanel.setText(lastAllowedAddress-startUploadAddressPanel.getTextfieldValueInDec());
						}
					}
					else {
						uploadWindowLengthPanel.setEnabled(false);
						uploadWindowLengthLabel.setEnabled(false);
					}
				}
			});
			uploadWindowLengthLabel = new JLabel("Upload Window Length (Bytes)");
			uploadWindowLengthLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			uploadPanel.add(uploadWindowLengthLabel);
			// Lengths have a lower bound of 32, addresses of 0.
			uploadWindowLengthPanel = new AddressTextFieldPanel(32, lastAllowedAddress, dialogWindow, UserPreferences.getPGuploadWindowLengthHex());
			uploadPanel.add(uploadWindowLengthPanel);
			if(UserPreferences.getPGuploadWindowLengthHex()) {uploadWindowLengthPanel.numberFormatCombo.setSelectedItem("Hex");}
			else {uploadWindowLengthPanel.numberFormatCombo.setSelectedItem("Dec");}
			// The length option was selected before its listener was attached and before this
			// panel existed, so the initial enabled state has to be set here by hand.
			if(uploadWindowLengthOptionCombo.getSelectedItem().equals("Specified")) {
				uploadWindowLengthPanel.setEnabled(true);
				uploadWindowLengthLabel.setEnabled(true);
			}
			else {
				uploadWindowLengthPanel.setEnabled(false);
				uploadWindowLengthLabel.setEnabled(false);
			}
			
			// Same trim as for the start address, run when the length field itself loses focus.
			uploadWindowLengthPanel.textField.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {}
				public void focusLost(FocusEvent e) {
					if(uploadWindowLengthOptionCombo.getSelectedItem().equals("Specified") && uploadWindowLengthPanel.getTextfieldValueInDec()+startUploadAddressPanel.getTextfieldValueInDec() > lastAllowedAddress) {
						uploadWindowLengthPanel.setText(lastAllowedAddress-startUploadAddressPanel.getTextfieldValueInDec());
					}
				}
			  });
			
			startDownloadAddressLabel = new JLabel("Start Download Address");
			startDownloadAddressLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			downloadPanel.add(startDownloadAddressLabel);
			startDownloadAddressPanel = new AddressTextFieldPanel(0, lastAllowedAddress, dialogWindow, UserPreferences.getPGstartDownloadAddressHex());
			downloadPanel.add(startDownloadAddressPanel);
			if(UserPreferences.getPGstartDownloadAddressHex()) {startDownloadAddressPanel.numberFormatCombo.setSelectedItem("Hex");}
			else {startDownloadAddressPanel.numberFormatCombo.setSelectedItem("Dec");}
			// The download side has no length option, so the trim runs whenever either download
			// field loses focus.
			startDownloadAddressPanel.textField.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {}
				public void focusLost(FocusEvent e) {
					if(downloadWindowLengthPanel.getTextfieldValueInDec()+startDownloadAddressPanel.getTextfieldValueInDec() > lastAllowedAddress) {
						downloadWindowLengthPanel.setText(lastAllowedAddress-startDownloadAddressPanel.getTextfieldValueInDec());
					}
				}
			  });
			downloadWindowLengthLabel = new JLabel("Download Window Length (Bytes)");
			downloadWindowLengthLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			downloadPanel.add(downloadWindowLengthLabel);
			downloadWindowLengthPanel = new AddressTextFieldPanel(32, lastAllowedAddress, dialogWindow, UserPreferences.getPGdownloadWindowLengthHex());
			downloadPanel.add(downloadWindowLengthPanel);
			if(UserPreferences.getPGdownloadWindowLengthHex()) {downloadWindowLengthPanel.numberFormatCombo.setSelectedItem("Hex");}
			else {downloadWindowLengthPanel.numberFormatCombo.setSelectedItem("Dec");}
			downloadWindowLengthPanel.textField.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {}
				public void focusLost(FocusEvent e) {
					if(downloadWindowLengthPanel.getTextfieldValueInDec()+startDownloadAddressPanel.getTextfieldValueInDec() > lastAllowedAddress) {
						downloadWindowLengthPanel.setText(lastAllowedAddress-startDownloadAddressPanel.getTextfieldValueInDec());
					}
				}
			  });
			JLabel outputFlowLabel = new JLabel("Output Flow");
			outputFlowLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			downloadPanel.add(outputFlowLabel);
			// "Data Pushed" is first, so it is the selection on the first build.
			outputFlowString = new String[2]; outputFlowString[0] = "Data Pushed"; outputFlowString[1] = "Data Pulled";
			outputFlowCombo = new JComboBox(outputFlowString);
			downloadPanel.add(outputFlowCombo);
			// The speed field and label are enabled only while "Data Pushed" is selected; the
			// pinout listener below changes this selection for two pinouts and so triggers this
			// listener too.
			outputFlowCombo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if(outputFlowCombo.getSelectedItem().equals("Data Pushed")) {
						downloadSpeedTextField.setEnabled(true);
						downloadSpeedLabel.setEnabled(true);
					}
					else {
						downloadSpeedTextField.setEnabled(false);
						downloadSpeedLabel.setEnabled(false);
					}
				}
			});
			downloadSpeedLabel = new JLabel("Download Speed (Hz)");
			downloadSpeedLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			downloadPanel.add(downloadSpeedLabel);
			downloadSpeedTextField = new DownloadSpeedTextField(dialogWindow);
			downloadPanel.add(downloadSpeedTextField);
			// No selection event has fired yet, so the enabled state is set here from the current
			// flow.
			if(outputFlowCombo.getSelectedItem().equals("Data Pushed")) {
				downloadSpeedTextField.setEnabled(true);
				downloadSpeedLabel.setEnabled(true);
			}
			else {
				downloadSpeedTextField.setEnabled(false);
				downloadSpeedLabel.setEnabled(false);
			}
			
			outputPinoutOptionLabel = new JLabel("Output Pinout Option");
			outputPinoutOptionLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			downloadPanel.add(outputPinoutOptionLabel);
			// Item texts must match the strings compared in execute and in the three action
			// routines exactly.
			outputPinoutOptionString = new String[3]; outputPinoutOptionString[0] = "Most Common VelnoTor"; outputPinoutOptionString[1] = "COM-4004 VelnoTor"; outputPinoutOptionString[2] = "COM-7001 VelnoTor";
			outputPinoutOptionCombo = new JComboBox(outputPinoutOptionString);
			downloadPanel.add(outputPinoutOptionCombo);
			outputPinoutOptionCombo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					boolean foundChosenItem;
					String chosenItem = (String) outputWidthOptionCombo.getSelectedItem(); //this string is needed in order to restore the combo box selection once it has been updated.
					outputWidthOptionCombo.removeAllItems(); //remove all the items which previously were in the rightmost combo box.
					//Adjust the items in the rightmost combo box to match the new selection in the leftmost combo box:
					if(outputPinoutOptionCombo.getSelectedItem().equals("Most Common VelnoTor")) {
						outputWidthOptionCombo.addItem("1"); outputWidthOptionCombo.addItem("2"); outputWidthOptionCombo.addItem("4");
						outputWidthOptionCombo.addItem("8"); outputWidthOptionCombo.addItem("16"); outputWidthOptionCombo.addItem("20");
					}
					else if(outputPinoutOptionCombo.getSelectedItem().equals("COM-4004 VelnoTor")) {
						outputWidthOptionCombo.addItem("1"); outputWidthOptionCombo.addItem("2"); outputWidthOptionCombo.addItem("8");
						outputWidthOptionCombo.addItem("14");
						// The COM-4004 entry forces pushed data and the COM-7001 entry pulled
						// data, matching the checks in execute that reject the other combination.
						outputFlowCombo.setSelectedItem("Data Pushed");
					}
					else if(outputPinoutOptionCombo.getSelectedItem().equals("COM-7001 VelnoTor")) {
						outputWidthOptionCombo.addItem("1");
						outputFlowCombo.setSelectedItem("Data Pulled");
					}
					//Enter the new selection to the rightmost combo box and ensure that this selection corresponds to the chosen item in the leftmost combo box:
					foundChosenItem = false;
					// The previous width stays selected if it is still offered; switching from the
					// most common pinout with width 16 to the COM-4004 entry finds no "16", so a
					// blank item is selected and execute rejects it until a width is chosen.
					for(int i=0; i<outputWidthOptionCombo.getItemCount(); i++) {
						if(outputWidthOptionCombo.getItemAt(i).equals(chosenItem)) {
							outputWidthOptionCombo.setSelectedIndex(i);
							foundChosenItem = true;
						}
					}
					if(!foundChosenItem) {
						outputWidthOptionCombo.addItem("");
						outputWidthOptionCombo.setSelectedItem("");
					}
				}
			});
			// A blank pinout, added after Apply or for an unknown register value, disappears as
			// soon as the box gains focus, so it cannot be picked again.
			outputPinoutOptionCombo.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {
					outputPinoutOptionCombo.removeItem("");
				}
				public void focusLost(FocusEvent e) {}
			});
			
			outputWidthOptionLabel = new JLabel("Output Width Option");
			outputWidthOptionLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			downloadPanel.add(outputWidthOptionLabel);
			// The starting list is the one for the first pinout entry, which is selected on the
			// first build.
			outputWidthOptionString = new String[6]; outputWidthOptionString[0] = "1"; outputWidthOptionString[1] = "2"; outputWidthOptionString[2] = "4";
			outputWidthOptionString[3] = "8"; outputWidthOptionString[4] = "16"; outputWidthOptionString[5] = "20";
			outputWidthOptionCombo = new JComboBox(outputWidthOptionString);
			downloadPanel.add(outputWidthOptionCombo);
			// Rebuilds the width list from the current pinout on each selection and reselects the
			// chosen width, appending a blank when that width is not offered.
			outputWidthOptionCombo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					boolean foundChosenItem;
					String chosenItem = (String) outputWidthOptionCombo.getSelectedItem();
					outputWidthOptionCombo.removeAllItems();
					if(outputPinoutOptionCombo.getSelectedItem().equals("Most Common VelnoTor")) {
						outputWidthOptionCombo.addItem("1"); outputWidthOptionCombo.addItem("2"); outputWidthOptionCombo.addItem("4");
						outputWidthOptionCombo.addItem("8"); outputWidthOptionCombo.addItem("16"); outputWidthOptionCombo.addItem("20");
					}
					else if(outputPinoutOptionCombo.getSelectedItem().equals("COM-4004 VelnoTor")) {
						outputWidthOptionCombo.addItem("1"); outputWidthOptionCombo.addItem("2"); outputWidthOptionCombo.addItem("8");
						outputWidthOptionCombo.addItem("14");
					}
					else if(outputPinoutOptionCombo.getSelectedItem().equals("COM-7001 VelnoTor")) {
						outputWidthOptionCombo.addItem("1");
					}
					foundChosenItem = false;
					for(int i=0; i<outputWidthOptionCombo.getItemCount(); i++) {
						if(outputWidthOptionCombo.getItemAt(i).equals(chosenItem)) {
							outputWidthOptionCombo.setSelectedIndex(i);
							foundChosenItem = true;
						}
					}
					if(!foundChosenItem) {
						outputWidthOptionCombo.addItem("");
						outputWidthOptionCombo.setSelectedItem("");
					}
				}
			});
			outputWidthOptionCombo.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {
					// On focus an empty list gets "1" so something can be chosen; otherwise the
					// blank placeholder is removed, and the catch covers a list without one.
					if(outputWidthOptionCombo.getItemCount()==0) {outputWidthOptionCombo.addItem("1");}
					else {try {outputWidthOptionCombo.removeItem("");} catch(Exception e2) {}}
				}
				public void focusLost(FocusEvent e) {}
			});
			
			JLabel clockLabel = new JLabel("Clock");
			clockLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			otherPanel.add(clockLabel);
			clockOptionsString = new String[2]; clockOptionsString[0] = "External"; clockOptionsString[1] = "Internal";
			clockOptionsCombo = new JComboBox(clockOptionsString);
			otherPanel.add(clockOptionsCombo);
			// The asterisk and footnote appear only for the external clock; refreshWindow sets the
			// same texts when it reads register 22.
			clockOptionsCombo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if(clockOptionsCombo.getSelectedItem().equals("Internal")) {
						downloadSpeedLabel.setText("Download Speed (Hz)");
						downloadSpeedInfoTextLabel1.setText("");
						downloadSpeedInfoTextLabel2.setText("");
					}
					else {
						downloadSpeedLabel.setText("Download Speed*");
						downloadSpeedInfoTextLabel1.setText("* in Hz based on a 40 MHz clock. If using a different external clock");
						downloadSpeedInfoTextLabel2.setText("   frequency, adjust value proportionally.");
					}
				}
			});
			JLabel actionLabel = new JLabel("Action");
			actionLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			otherPanel.add(actionLabel);
			// These four texts decide the branch taken in execute and the pattern written to
			// register 19.
			actionString = new String[4]; actionString[0] = "None"; actionString[1] = "Start Upload"; actionString[2] = "Start Single Download"; actionString[3] = "Start Continuous Download";
			actionCombo = new JComboBox(actionString);
			otherPanel.add(actionCombo);
			actionCombo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {}
			});
			actionCombo.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {
					// A blank action placeholder disappears once the box gains focus.
					actionCombo.removeItem("");
				}
				public void focusLost(FocusEvent e) {}
			});
			
			// The starting text matches the first clock choice, "External", which is selected on
			// the first build.
			downloadSpeedInfoTextLabel1 = new JLabel("* in Hz based on a 40 MHz clock. If using a different external clock");
			downloadSpeedInfoTextLabel2 = new JLabel("  frequency, adjust value proportionally.");
			downloadSpeedInfoTextLabel1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			downloadSpeedInfoTextLabel2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			textPanel.add(downloadSpeedInfoTextLabel1);
			textPanel.add(downloadSpeedInfoTextLabel2);
		    
		    //The buttons sit in the button panel:
		    int horizButtonSize = 73;
			okButtonPatternGen = new JButton("Ok");
		    okButtonPatternGen.setPreferredSize(new Dimension(horizButtonSize,30));
		    buttonPanel.add(okButtonPatternGen);
		    okButtonPatternGen.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Ok and Apply share execute; the flag set here picks the follow-up once the
					// action has finished.
					theUserPressedOk = true;
					execute();
				}
			});
		    applyButtonPatternGen = new JButton("Apply");
		    applyButtonPatternGen.setPreferredSize(new Dimension(horizButtonSize,30));
		    buttonPanel.add(applyButtonPatternGen);
		    applyButtonPatternGen.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					theUserPressedApply = true;
					execute();
				}
			});
		    cancelButtonPatternGen = new JButton("Cancel");
		    cancelButtonPatternGen.setPreferredSize(new Dimension(horizButtonSize,30));
		    buttonPanel.add(cancelButtonPatternGen);
		    cancelButtonPatternGen.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Cancel only hides the dialog: no registers are written and the fields keep
					// their contents.
					dialogWindow.hide();
				}
			});
		    		    
		    dialogWindow.pack();
		    dialogWindow.setResizable(false); //can't be changed by user
		
		    //Place the dialogWindow window in the center of the screen:
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		    // Centres on the screen; a 1920-pixel-wide screen and a 500-pixel-wide dialog give x =
		    // 710.
		    int x = (int)((d.getWidth() - dialogWindow.getWidth()) / 2);
		    int y = (int)((d.getHeight() - dialogWindow.getHeight()) / 2);
		    dialogWindow.setLocation(x, y);
		}
				
	}
	
	public static void destroyDialogWindow() {
		// Hides, disposes and clears the reference, so the next createDialogWindow builds fresh
		// components with the limit given in that call.
		if(dialogWindow != null) {
			if(dialogWindow.isShowing()) {dialogWindow.hide();}
			dialogWindow.dispose(); dialogWindow = null;
		}
	}
	
	public static void showDialog() {
		// The modal show blocks until the dialog hides, so it is handed to a SwingWorker;
		// createDialogWindow must have run first, since dialogWindow is used as is.
		SwingWorker swingWorker = new SwingWorker() {
		    public Object construct() {
		    	dialogWindow.show();
		    	return ""; //return value is not used
		    }
		};
		swingWorker.start();
	}

	
//User methods:
	
	
	//EXECUTE:	This method is called when the user clicks on the Ok or Apply button in the pattern generator dialog.
	private static void execute() {
		// returnValue follows one convention: 0 means all checks so far passed, -1 means a
		// component already showed its own error dialog, and -2 means a message is waiting in
		// errorDialogTitle and messageToBeDisplayedRaw and is shown at the end. Each check runs
		// only while returnValue is non-negative, so only the first failure is reported.
		int returnValue = 0;
		String errorDialogTitle = "";
		String messageToBeDisplayedRaw = "";
		
		if(actionCombo.getSelectedItem().equals("Start Upload")) {
			// The upload path must name an existing regular file; an empty path or a directory
			// fails here.
			if(!(new File(browseFileTextfield.getText())).isFile()) {
				returnValue = -2; //non-critical error (error dialog has not yet been launched).
				errorDialogTitle = "File Load Error";
				messageToBeDisplayedRaw = "Unable to load the input file. Please make sure the file path and name are correct.";
			}
			
			if(returnValue >= 0 && !startUploadAddressPanel.validateTextfield(true)) {returnValue = -1;} //the error dialog is launched inside the method validateTextfield.
			if(returnValue >= 0 && uploadWindowLengthOptionCombo.getSelectedItem().equals("Specified") && !uploadWindowLengthPanel.validateTextfield(true)) {returnValue = -1;} //the error dialog is launched inside the method validateTextfield.
			// The length is clamped to the largest value that fits before the error is shown, so
			// pressing Ok again passes; with the smaller limit and start 268435000 the message
			// gives 424, or 1A8 in hex mode.
			if(returnValue >= 0 && uploadWindowLengthOptionCombo.getSelectedItem().equals("Specified") && uploadWindowLengthPanel.getTextfieldValueInDec()+startUploadAddressPanel.getTextfieldValueInDec() > lastAllowedAddress) {
				uploadWindowLengthPanel.setText(lastAllowedAddress-startUploadAddressPanel.getTextfieldValueInDec());
				returnValue = -2; //non-critical error (error dialog has not yet been launched).
				errorDialogTitle = "Invalid Range";
				if(uploadWindowLengthPanel.hexIsSelected()) {messageToBeDisplayedRaw = "Invalid upload window length. The sum of the start upload address and the upload window length must not exceed xFFFFFE0. With the currently chosen upload start address the maximum allowed upload window length is "+Integer.toHexString(lastAllowedAddress-startUploadAddressPanel.getTextfieldValueInDec()).toUpperCase()+".";}
				else {messageToBeDisplayedRaw = "Invalid upload window length. The sum of the start upload address and the upload window length must not exceed "+lastAllowedAddress+". With the currently chosen upload start address the maximum allowed upload window length is "+(lastAllowedAddress-startUploadAddressPanel.getTextfieldValueInDec())+".";}
			}
			
			if(returnValue >= 0) {storeUserPreferences();} //this method enters the "preferences" fields on the user dialog window into the class UserPreferences.

			if(returnValue >= 0) {startSingleUploadPart1();} //the method startSingleUploadPart2 is called from the finished method of the swing worker.
		}
		
		else if(actionCombo.getSelectedItem().equals("Start Single Download") || actionCombo.getSelectedItem().equals("Start Continuous Download")) {
		
			// Both download actions check the download fields, the speed and all option boxes; the
			// upload fields are not checked, and the download routine writes them only if they are
			// valid.
			if(!startDownloadAddressPanel.validateTextfield(true)) {returnValue = -1;} //the error dialog is launched inside the method validateTextfield.
			if(returnValue >= 0 && !downloadWindowLengthPanel.validateTextfield(true)) {returnValue = -1;} //the error dialog is launched inside the method validateTextfield.
			if(returnValue >= 0 && downloadWindowLengthPanel.getTextfieldValueInDec()+startDownloadAddressPanel.getTextfieldValueInDec() > lastAllowedAddress) {
				downloadWindowLengthPanel.setText(lastAllowedAddress-startDownloadAddressPanel.getTextfieldValueInDec());
				returnValue = -2; //non-critical error (error dialog has not yet been launched).
				errorDialogTitle = "Invalid Range";
				if(downloadWindowLengthPanel.hexIsSelected()) {messageToBeDisplayedRaw = "Invalid download window length. The sum of the start download address and the download window length must not exceed xFFFFFE0. With the currently chosen download start address the maximum allowed download window length is "+Integer.toHexString(lastAllowedAddress-startDownloadAddressPanel.getTextfieldValueInDec()).toUpperCase()+".";}
				else {messageToBeDisplayedRaw = "Invalid download window length. The sum of the start download address and the download window length must not exceed "+lastAllowedAddress+". With the currently chosen download start address the maximum allowed download window length is "+(lastAllowedAddress-startDownloadAddressPanel.getTextfieldValueInDec())+".";}
			}
			// Blank combo entries, left by Apply or by an unrecognised register value, fail these
			// membership checks.
			if(returnValue >= 0 && !outputFlowCombo.getSelectedItem().equals("Data Pushed") && !outputFlowCombo.getSelectedItem().equals("Data Pulled")) {
				returnValue = -2; //non-critical error (error dialog has not yet been launched).
				errorDialogTitle = "Invalid Option"; messageToBeDisplayedRaw = "Invalid output flow option. Please make a new selection.";
			}
			if(returnValue >= 0 && !downloadSpeedTextField.validateTextfield(true)) {returnValue = -1;} //the error dialog is launched inside the method validateTextfield.
			if(returnValue >= 0 && !outputPinoutOptionCombo.getSelectedItem().equals("Most Common VelnoTor") && !outputPinoutOptionCombo.getSelectedItem().equals("COM-4004 VelnoTor") && !outputPinoutOptionCombo.getSelectedItem().equals("COM-7001 VelnoTor")) {
				returnValue = -2; //non-critical error (error dialog has not yet been launched).
				errorDialogTitle = "Invalid Option"; messageToBeDisplayedRaw = "Invalid output pinout option. Please make a new selection.";
			}
			// Pinout and flow must agree: the COM-4004 entry only with pushed data, the COM-7001
			// entry only with pulled data.
			if(returnValue >= 0 && outputPinoutOptionCombo.getSelectedItem().equals("COM-4004 VelnoTor") && outputFlowCombo.getSelectedItem().equals("Data Pulled")) {
				returnValue = -2; //non-critical error (error dialog has not yet been launched).
				errorDialogTitle = "Invalid Option"; messageToBeDisplayedRaw = "Data may only be pushed at the output when using the COM-4004 VelnoTor output pinout option. Please change either the output flow or the output pinout option.";
			}
			if(returnValue >= 0 && outputPinoutOptionCombo.getSelectedItem().equals("COM-7001 VelnoTor") && outputFlowCombo.getSelectedItem().equals("Data Pushed")) {
				returnValue = -2; //non-critical error (error dialog has not yet been launched).
				errorDialogTitle = "Invalid Option"; messageToBeDisplayedRaw = "Data may only be pulled at the output when using the COM-7001 VelnoTor output pinout option. Please change either the output flow or the output pinout option.";
			}
			// Seven widths are accepted whatever the pinout; the per-pinout lists in the width box
			// already limit what can be picked.
			if(returnValue >= 0 && !outputWidthOptionCombo.getSelectedItem().equals("1") && !outputWidthOptionCombo.getSelectedItem().equals("2") && !outputWidthOptionCombo.getSelectedItem().equals("4") && !outputWidthOptionCombo.getSelectedItem().equals("8") && !outputWidthOptionCombo.getSelectedItem().equals("14") && !outputWidthOptionCombo.getSelectedItem().equals("16") && !outputWidthOptionCombo.getSelectedItem().equals("20")) {
				returnValue = -2; //non-critical error (error dialog has not yet been launched).
				errorDialogTitle = "Invalid Option"; messageToBeDisplayedRaw = "Invalid output width option. Please make a new selection.";
			}
			
			if(returnValue >= 0) {storeUserPreferences();} //this method enters the "preferences" fields on the user dialog window into the class UserPreferences.

			if(returnValue >= 0) {startDownloadPart1();} //the method startDownloadPart2 is called from within the timer task of a single download.
		}
		
		else {
			
			// "None" and a blank action both end up here; upload and download fields are checked
			// because startNoneOperation writes all of them.
			if(!startUploadAddressPanel.validateTextfield(true)) {returnValue = -1;} //the error dialog is launched inside the method validateTextfield.
			if(returnValue >= 0 && uploadWindowLengthOptionCombo.getSelectedItem().equals("Specified") && !uploadWindowLengthPanel.validateTextfield(true)) {returnValue = -1;} //the error dialog is launched inside the method validateTextfield.
			if(returnValue >= 0 && !startDownloadAddressPanel.validateTextfield(true)) {returnValue = -1;} //the error dialog is launched inside the method validateTextfield.
			if(returnValue >= 0 && !downloadWindowLengthPanel.validateTextfield(true)) {returnValue = -1;} //the error dialog is launched inside the method validateTextfield.
			if(returnValue >= 0 && downloadWindowLengthPanel.getTextfieldValueInDec()+startDownloadAddressPanel.getTextfieldValueInDec() > lastAllowedAddress) {
				downloadWindowLengthPanel.setText(lastAllowedAddress-startDownloadAddressPanel.getTextfieldValueInDec());
				returnValue = -2; //non-critical error (error dialog has not yet been launched).
				errorDialogTitle = "Invalid Range";
				if(downloadWindowLengthPanel.hexIsSelected()) {messageToBeDisplayedRaw = "Invalid download window length. The sum of the start download address and the download window length must not exceed xFFFFFE0. With the currently chosen download start address the maximum allowed download window length is "+Integer.toHexString(lastAllowedAddress-startDownloadAddressPanel.getTextfieldValueInDec()).toUpperCase()+".";}
				else {messageToBeDisplayedRaw = "Invalid download window length. The sum of the start download address and the download window length must not exceed "+lastAllowedAddress+". With the currently chosen download start address the maximum allowed download window length is "+(lastAllowedAddress-startDownloadAddressPanel.getTextfieldValueInDec())+".";}
			}
			if(returnValue >= 0 && !outputFlowCombo.getSelectedItem().equals("Data Pushed") && !outputFlowCombo.getSelectedItem().equals("Data Pulled")) {
				returnValue = -2; //non-critical error (error dialog has not yet been launched).
				errorDialogTitle = "Invalid Option"; messageToBeDisplayedRaw = "Invalid output flow option. Please make a new selection.";
			}
			if(returnValue >= 0 && !downloadSpeedTextField.validateTextfield(true)) {returnValue = -1;} //the error dialog is launched inside the method validateTextfield.
			if(returnValue >= 0 && !outputPinoutOptionCombo.getSelectedItem().equals("Most Common VelnoTor") && !outputPinoutOptionCombo.getSelectedItem().equals("COM-4004 VelnoTor") && !outputPinoutOptionCombo.getSelectedItem().equals("COM-7001 VelnoTor")) {
				returnValue = -2; //non-critical error (error dialog has not yet been launched).
				errorDialogTitle = "Invalid Option"; messageToBeDisplayedRaw = "Invalid output pinout option. Please make a new selection.";
			}
			if(returnValue >= 0 && outputPinoutOptionCombo.getSelectedItem().equals("COM-4004 VelnoTor") && outputFlowCombo.getSelectedItem().equals("Data Pulled")) {
				returnValue = -2; //non-critical error (error dialog has not yet been launched).
				errorDialogTitle = "Invalid Option"; messageToBeDisplayedRaw = "Data may only be pushed at the output when using the COM-4004 output pinout option. Please change either the output flow or the output pinout option.";
			}
			if(returnValue >= 0 && outputPinoutOptionCombo.getSelectedItem().equals("COM-7001 VelnoTor") && outputFlowCombo.getSelectedItem().equals("Data Pushed")) {
				returnValue = -2; //non-critical error (error dialog has not yet been launched).
				errorDialogTitle = "Invalid Option"; messageToBeDisplayedRaw = "Data may only be pulled at the output when using the COM-7001 VelnoTor output pinout option. Please change either the output flow or the output pinout option.";
			}
			if(returnValue >= 0 && !outputWidthOptionCombo.getSelectedItem().equals("1") && !outputWidthOptionCombo.getSelectedItem().equals("2") && !outputWidthOptionCombo.getSelectedItem().equals("4") && !outputWidthOptionCombo.getSelectedItem().equals("8") && !outputWidthOptionCombo.getSelectedItem().equals("14") && !outputWidthOptionCombo.getSelectedItem().equals("16") && !outputWidthOptionCombo.getSelectedItem().equals("20")) {
				returnValue = -2; //non-critical error (error dialog has not yet been launched).
				errorDialogTitle = "Invalid Option"; messageToBeDisplayedRaw = "Invalid output width option. Please make a new selection.";
			}
			
			if(returnValue >= 0) {storeUserPreferences();} //this method enters the "preferences" fields on the user dialog window into the class UserPreferences.

			if(returnValue >= 0) {startNoneOperation();}
		}
		
		//If returnValue = -2 then a non-critical error existed and an error dialog has not yet been launched.
		if(returnValue == -2) {MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[]{"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false, 0, 0, MainFrame.mainFrame);}

	}

	
//USER METHODS RELATED TO THE SINGLE UPLOAD ACTION:
	
	
	private static void startSingleUploadPart1() {
		// Upload sequence: stop the output, program speed, address and length registers on the
		// COM-800x block, set register 20 and the flow in register 19, set the clock bit and
		// enables on the COM-500x block, open a LAN link where the module has one, then send the
		// file on a worker thread. Each mandatory step runs only if the earlier mandatory ones
		// returned 0; steps guarded by validateTextfield(false) are optional and their failures do
		// not stop the sequence.
		int returnValue = 0;
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";
				
		// Register 21 is saved first so each later writeToRegisterAndLastReg can write it back
		// right after changing register 19.
		returnValue = queryRegister(com8001addressString, "21", dialogWindow, true);
		lastRegContentCom8001 = regValueHex;
		if(returnValue >= 0) {returnValue = writeToRegisterAndLastReg(com8001addressString, "19", "00001010", "21", lastRegContentCom8001);} //Output Stop
		// Speed is written only when the field is valid; its six hex digits go least significant
		// byte first, so "0186A0" puts A0 in register 00, 86 in 01 and 01 in 02. Failures here are
		// not copied into returnValue.
		if(returnValue >= 0 && downloadSpeedTextField.validateTextfield(false)) {
			if(writeToRegister(com8001addressString, "00", downloadSpeedTextField.getTextfieldValueInHex().substring(4, 6)) >= 0) {
				if(writeToRegister(com8001addressString, "01", downloadSpeedTextField.getTextfieldValueInHex().substring(2, 4)) >= 0) {
					writeToRegister(com8001addressString, "02", downloadSpeedTextField.getTextfieldValueInHex().substring(0, 2));
				}
			}
		}
		// The start address is split into four bytes, least significant first: "00123456" sends 56
		// to register 03, 34 to 04, 12 to 05 and 00 to 06.
		if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "03", startUploadAddressPanel.getTextfieldValueInHex(8).substring(6,8));}
		if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "04", startUploadAddressPanel.getTextfieldValueInHex(8).substring(4,6));}
		if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "05", startUploadAddressPanel.getTextfieldValueInHex(8).substring(2,4));}
		if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "06", startUploadAddressPanel.getTextfieldValueInHex(8).substring(0,2));}
		// Registers 07 to 10 come from the field when the length is specified; for the whole-file
		// option they are computed for decimal files and not written here for binary files.
		if(uploadWindowLengthOptionCombo.getSelectedItem().equals("Specified")) {
			if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "07", uploadWindowLengthPanel.getTextfieldValueInHex(8).substring(6,8));}
			if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "08", uploadWindowLengthPanel.getTextfieldValueInHex(8).substring(4,6));}
			if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "09", uploadWindowLengthPanel.getTextfieldValueInHex(8).substring(2,4));}
			if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "10", uploadWindowLengthPanel.getTextfieldValueInHex(8).substring(0,2));}
		}
		else if(uploadFileFormatCombo.getSelectedItem().equals("Decimal values, range 0-255")) {
			//uploadWindowLengthInHex needs to be calculated since it is not set by the user directly
			String uploadWindowLengthInHex = Integer.toHexString(lastAllowedAddress-startUploadAddressPanel.getTextfieldValueInDec()).toUpperCase();
			// With the limit 268435424 and start 1048576 the difference is FEFFFE0, seven digits,
			// which becomes 0FEFFFE0 and sends E0, FF, EF and 0F to registers 07 to 10.
			switch(uploadWindowLengthInHex.length()) { //this fills the string with zeros at the beginning if there are not 8 digits in the hex string.
				case 1: uploadWindowLengthInHex = "0000000"+uploadWindowLengthInHex; break;
				case 2: uploadWindowLengthInHex = "000000"+uploadWindowLengthInHex; break;
				case 3: uploadWindowLengthInHex = "00000"+uploadWindowLengthInHex; break;
				case 4: uploadWindowLengthInHex = "0000"+uploadWindowLengthInHex; break;
				case 5: uploadWindowLengthInHex = "000"+uploadWindowLengthInHex; break;
				case 6: uploadWindowLengthInHex = "00"+uploadWindowLengthInHex; break;
				case 7: uploadWindowLengthInHex = "0"+uploadWindowLengthInHex; break;
			}
			if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "07", uploadWindowLengthInHex.substring(6,8));}
			if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "08", uploadWindowLengthInHex.substring(4,6));}
			if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "09", uploadWindowLengthInHex.substring(2,4));}
			if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "10", uploadWindowLengthInHex.substring(0,2));}
		}
		// Download address and length are optional for an upload: they are written only if valid,
		// and a failed write ends that chain without affecting returnValue.
		if(returnValue >= 0 && startDownloadAddressPanel.validateTextfield(false)) {
			if(writeToRegister(com8001addressString, "11", startDownloadAddressPanel.getTextfieldValueInHex(8).substring(6,8)) >= 0) {
				if(writeToRegister(com8001addressString, "12", startDownloadAddressPanel.getTextfieldValueInHex(8).substring(4,6)) >= 0) {
					if(writeToRegister(com8001addressString, "13", startDownloadAddressPanel.getTextfieldValueInHex(8).substring(2,4)) >= 0) {
						writeToRegister(com8001addressString, "14", startDownloadAddressPanel.getTextfieldValueInHex(8).substring(0,2)); //if this is a problem, just disregard that during the procedure. It probably isn't though.
					}
				}
			}
		}
		if(returnValue >= 0 && downloadWindowLengthPanel.validateTextfield(false)) {
			if(writeToRegister(com8001addressString, "15", downloadWindowLengthPanel.getTextfieldValueInHex(8).substring(6,8)) >= 0) {
				if(writeToRegister(com8001addressString, "16", downloadWindowLengthPanel.getTextfieldValueInHex(8).substring(4,6)) >= 0) {
					if(writeToRegister(com8001addressString, "17", downloadWindowLengthPanel.getTextfieldValueInHex(8).substring(2,4)) >= 0) {
						writeToRegister(com8001addressString, "18", downloadWindowLengthPanel.getTextfieldValueInHex(8).substring(0,2)); //if this is a problem, just disregard that during the procedure. It probably isn't though.
					}
				}
			}
		}
		// Register 20 is read first so that a width or pinout choice with no mapping keeps the
		// bits already in the register rather than sending an empty part.
		String reg20Value = "";
		if(returnValue >= 0) {
			returnValue = queryRegister(com8001addressString, "20", dialogWindow, true); //Spare Outputs
			reg20Value = regValueBinary;
		}
		String outputWidthString = "";
		String outputFormatString = "";
		if(returnValue >= 0) {
			//first calculate outputWidthString
			if(outputWidthOptionCombo.getSelectedItem().equals("1")) {outputWidthString = "00001";}
			else {if(outputWidthOptionCombo.getSelectedItem().equals("2")) {outputWidthString = "00010";}
			else {if(outputWidthOptionCombo.getSelectedItem().equals("4")) {outputWidthString = "00100";}
			else {if(outputWidthOptionCombo.getSelectedItem().equals("8")) {outputWidthString = "01000";}
			else {if(outputWidthOptionCombo.getSelectedItem().equals("14")) {outputWidthString = "01110";}
			else {if(outputWidthOptionCombo.getSelectedItem().equals("16")) {outputWidthString = "10000";}
			else {if(outputWidthOptionCombo.getSelectedItem().equals("20")) {outputWidthString = "10100";}
			else {outputWidthString = reg20Value.substring(3, 8);}
			}}}}}}
			//now calculate outputFormatString
			if(outputPinoutOptionCombo.getSelectedItem().equals("Most Common VelnoTor")) {outputFormatString = "000";}
			else {if(outputPinoutOptionCombo.getSelectedItem().equals("COM-4004 VelnoTor")) {outputFormatString = "001";}
			else {if(outputPinoutOptionCombo.getSelectedItem().equals("COM-7001 VelnoTor")) {outputFormatString = "010";}
			else {outputFormatString = reg20Value.substring(0, 3);}
			}}
			// Three pinout bits are followed by five width bits, each the binary form of the
			// choice. For example "COM-4004 VelnoTor" with width 14 gives "001"+"01110" =
			// "00101110", which is sent as 0x2E.
			returnValue = writeToRegister(com8001addressString, "20", outputFormatString+outputWidthString);
		}
		if(returnValue >= 0) {
			// Register 19 gets the flow-dependent pattern for the upload, followed by the saved
			// register 21 value.
			if(outputFlowCombo.getSelectedItem().equals("Data Pushed")) {returnValue = writeToRegisterAndLastReg(com8001addressString, "19", "00000010", "21", lastRegContentCom8001);}
			else {returnValue = writeToRegisterAndLastReg(com8001addressString, "19", "00010011", "21", lastRegContentCom8001);}
		}
		if(returnValue >= 0) {
			returnValue = queryRegister(com500xaddressString, "22", dialogWindow, true); //LEDs & Clock
			// The lowest bit of register 22 selects the clock: set for External, cleared for
			// Internal, other bits kept; 0x36 becomes 0x37 for External, and 0x37 becomes 0x36 for
			// Internal.
			com500xReg22Content = Integer.parseInt(regValueHex.trim(), 16); //contents of register 22.
			if(clockOptionsCombo.getSelectedItem().equals("External")) {com500xReg22Content |= 1;} //sets the lsb.
			else {com500xReg22Content &= 254;} //clears the lsb.
		}
		if(returnValue >= 0) {
			// zeroPadNumber keeps the value at two hex digits, 5 becoming "05", so writeToRegister
			// sends it as hex instead of treating it as a binary string.
			regValueHex = MiscUsefulMethods.zeroPadNumber(Integer.toHexString(com500xReg22Content), 2);
			returnValue = writeToRegister(com500xaddressString, "22", regValueHex);
		}
		// These writes go to the COM-500x block, not to the COM-800x registers of the same
		// numbers.
		if(returnValue >= 0) {returnValue = writeToRegister(com500xaddressString, "20", "00000000");} //Spare Output Onto the Backplane
		if(returnValue >= 0) {returnValue = writeToRegister(com500xaddressString, "21", "00001000");} //Pattern Generator Enable
		if(returnValue >= 0) {
			//the command bit has to be toggled now to ensure that the slave does what it is supposed to do, regardless of what states the EPLDs were in before being changed.
			regValueHex = MiscUsefulMethods.zeroPadNumber(Integer.toHexString(com500xReg22Content), 2);
			returnValue = writeToRegister(com500xaddressString, "22", regValueHex);
		}
		
		//This is where the LAN is initiated if a LAN connection has been specified:
		if(returnValue >= 0) {
			String ipAddress = "";
			lanSelected = false; //USB unless the block below is reached over LAN.
			// The module object sits at index address minus one in SetupInformation.vector, so
			// "003" reads element 2; its blockID decides whether lanSelected is set and a LAN link
			// opened.
			VelnoTor_Module velnoTor_Module = (VelnoTor_Module) SetupInformation.vector.get(Integer.parseInt(com500xaddressString)-1);
			if(velnoTor_Module.blockID == "COM5003") {
				COM_5003 com_5003 = (COM_5003) SetupInformation.vector.get(Integer.parseInt(com500xaddressString)-1);
				if(com_5003.hasLAN && !UserPreferences.getUSBIsSelectedByDefault()) { //this means that the block has LAN hardware and that RS-232/USB is not set to be the default connection in the preferences.
					ipAddress = com_5003.getIPAddress(com500xaddressString);
					lanSelected = true;
					// Port 1024 is used for each LAN module; on failure PGloadFiles.connect shows
					// its own dialog, so returnValue becomes -1 with nothing more to report.
					if(!PGloadFiles.connect(ipAddress, 1024, dialogWindow)) { //this method pops up an error dialog in case of an error.
						returnValue = -1;
					}
				}
			}
			else {
				// The COM5002 and COM5001 module types take the LAN path without checking the USB
				// preference; other block IDs leave lanSelected false for the send call.
				if(velnoTor_Module.blockID == "COM5002") {
					COM_5002 com_5002 = (COM_5002) SetupInformation.vector.get(Integer.parseInt(com500xaddressString)-1);
					ipAddress = com_5002.getIPAddress(com500xaddressString);
					lanSelected = true;
					if(!PGloadFiles.connect(ipAddress, 1024, dialogWindow)) { //this method pops up an error dialog in case of an error.
						returnValue = -1;
					}
				}
				else {
					if(velnoTor_Module.blockID == "COM5001") {
						COM_5001 com_5001 = (COM_5001) SetupInformation.vector.get(Integer.parseInt(com500xaddressString)-1);
						ipAddress = com_5001.getIPAddress(com500xaddressString);
						lanSelected = true;
						if(!PGloadFiles.connect(ipAddress, 1024, dialogWindow)) { //this method pops up an error dialog in case of an error.
							returnValue = -1;
						}
					}
				}
			}
		}
		
		if(returnValue >= 0) {
			// For a specified length the eight-digit hex form is parsed back into the byte count;
			// -1 tells the sender to take the whole file.
			if(uploadWindowLengthOptionCombo.getSelectedItem().equals("Entire Upload File")) {noOfBytesToSend = -1;} else {noOfBytesToSend = Integer.parseInt(uploadWindowLengthPanel.getTextfieldValueInHex(8), 16);} //-1 indicates that the whole file is to be sent.
			if(returnValue == -2) {
				returnValue = -1;
				MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[]{"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false, 0, 0, dialogWindow);
			}
		}
		// Parsed from the padded hex form, so hex and decimal display modes give the same number.
		if(returnValue >= 0) {uploadStartAddress = Integer.parseInt(startUploadAddressPanel.getTextfieldValueInHex(8), 16);}
		if(returnValue >= 0) {
			// The transfer runs in construct; finished continues with startSingleUploadPart2 on a
			// result of -3 or any non-negative value, and otherwise only clears the button flags,
			// leaving the dialog as it is.
			worker = new SwingWorker() {
				public Object construct() {
					if(uploadFileFormatCombo.getSelectedItem().equals("Binary file")) {
						return PGloadFiles.sendBinaryFile(browseFileTextfield.getText(), com8001addressString, lastAllowedAddress, uploadStartAddress, noOfBytesToSend, lanSelected, dialogWindow);
					}
					else {
						return PGloadFiles.sendDecimalFile(browseFileTextfield.getText(), com8001addressString, lastAllowedAddress, uploadStartAddress, noOfBytesToSend, lanSelected, dialogWindow);
					}
				}
				public void finished() {
					if(Integer.parseInt(worker.get().toString()) == -3) {startSingleUploadPart2();}
					else {if(Integer.parseInt(worker.get().toString()) >= 0) {startSingleUploadPart2();} //upload was successful
					else { //an error occurred:
						theUserPressedApply = false;
						theUserPressedOk = false;
					}}
				}
			};
			worker.start();
		}
	}
	
	private static int startSingleUploadPart2() {
		// Ends the upload by writing register 19 twice, the first time followed by the saved
		// register 21, then reloads the dialog for Apply or hides it for Ok. The button flags are
		// cleared whatever the outcome, so the next action starts without a stale choice.
		int returnValue = 0;
		if(outputFlowCombo.getSelectedItem().equals("Data Pushed")) {returnValue = writeToRegisterAndLastReg(com8001addressString, "19", "00001011", "21", lastRegContentCom8001);}
		else {returnValue = writeToRegisterAndLastReg(com8001addressString, "19", "00011011", "21", lastRegContentCom8001);}
		if(returnValue >= 0) {
			if(outputFlowCombo.getSelectedItem().equals("Data Pushed")) {writeToRegister(com8001addressString, "19", "000000011");}
			else {writeToRegister(com8001addressString, "19", "00010011");}
		}		
		if(returnValue >= 0) {
			// Apply blanks every field and adds a blank item to each option box before
			// refreshWindow reads the registers back; refreshWindow stops at the first failed
			// read, so fields it did not reach stay blank instead of showing old entries.
			if(theUserPressedApply) {
				startUploadAddressPanel.textField.setText("");
				uploadWindowLengthPanel.textField.setText("");
				startDownloadAddressPanel.textField.setText("");
				downloadWindowLengthPanel.textField.setText("");
				outputFlowCombo.addItem(""); outputFlowCombo.setSelectedItem("");
				downloadSpeedTextField.setTextSpecifiedInHex("");
				outputPinoutOptionCombo.addItem(""); outputPinoutOptionCombo.setSelectedItem("");
				outputWidthOptionCombo.addItem(""); outputWidthOptionCombo.setSelectedItem("");
				clockOptionsCombo.addItem(""); clockOptionsCombo.setSelectedItem("");
				actionCombo.addItem(""); actionCombo.setSelectedItem("");
				// paintImmediately shows the blank state at once, and the 500 ms sleep keeps it on
				// screen before the registers are read back.
				Rectangle dialogRect = mainPanel.getBounds();
				mainPanel.paintImmediately(dialogRect);
				try{Thread.sleep(500);}catch(Exception e2) {System.out.println("Sorry, unable to sleep the thread in class "+"VelnoTorSettingsDialog");}
				refreshWindow(dialogWindow);
			}
			else {if(theUserPressedOk) {dialogWindow.hide();}}
		}
		theUserPressedApply = false;
		theUserPressedOk = false;
		return returnValue;
	}
	
	
//USER METHODS RELATED TO THE SINGLE & CONTINUOUS DOWNLOAD ACTIONS:
	
	
	private static void startDownloadPart1() {
		// Prepares a single or continuous download: stop the output, write optional upload
		// registers, the mandatory download address, length and speed, register 20 and the clock
		// bit, then start the download through register 19. A single download is watched by a
		// timer that hands over to startDownloadPart2; a continuous download shows a blocking
		// dialog and stops the output once it is closed.
		int returnValue = 0;
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";
				
		returnValue = queryRegister(com8001addressString, "21", dialogWindow, true);
		lastRegContentCom8001 = regValueHex;
		if(returnValue >= 0) {returnValue = writeToRegisterAndLastReg(com8001addressString, "19", "00001010", "21", lastRegContentCom8001);} //Output Stop
		// The download actions do not require the upload fields, so they are written only if
		// valid, and their write results do not touch returnValue.
		if(returnValue >= 0 && startUploadAddressPanel.validateTextfield(false)) { //returns true if the user has entered data in a valid format.
			if(writeToRegister(com8001addressString, "03", startUploadAddressPanel.getTextfieldValueInHex(8).substring(6,8)) >= 0) {
				if(writeToRegister(com8001addressString, "04", startUploadAddressPanel.getTextfieldValueInHex(8).substring(4,6)) >= 0) {
					if(writeToRegister(com8001addressString, "05", startUploadAddressPanel.getTextfieldValueInHex(8).substring(2,4)) >= 0) {
						writeToRegister(com8001addressString, "06", startUploadAddressPanel.getTextfieldValueInHex(8).substring(0,2)); //if this is a problem, just disregard that during the procedure. It probably isn't though.
					}
				}
			}
		}
		if(returnValue >= 0 && uploadWindowLengthPanel.validateTextfield(false)) { //returns true if the user has entered data in a valid format.
			if(writeToRegister(com8001addressString, "07", uploadWindowLengthPanel.getTextfieldValueInHex(8).substring(6,8)) >= 0) {
				if(writeToRegister(com8001addressString, "08", uploadWindowLengthPanel.getTextfieldValueInHex(8).substring(4,6)) >= 0) {
					if(writeToRegister(com8001addressString, "09", uploadWindowLengthPanel.getTextfieldValueInHex(8).substring(2,4)) >= 0) {
						writeToRegister(com8001addressString, "10", uploadWindowLengthPanel.getTextfieldValueInHex(8).substring(0,2)); //if this is a problem, just disregard that during the procedure. It probably isn't though.
					}
				}
			}
		}
		if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "11", startDownloadAddressPanel.getTextfieldValueInHex(8).substring(6,8));}
		if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "12", startDownloadAddressPanel.getTextfieldValueInHex(8).substring(4,6));}
		if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "13", startDownloadAddressPanel.getTextfieldValueInHex(8).substring(2,4));}
		if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "14", startDownloadAddressPanel.getTextfieldValueInHex(8).substring(0,2));}
		if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "15", downloadWindowLengthPanel.getTextfieldValueInHex(8).substring(6,8));}
		if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "16", downloadWindowLengthPanel.getTextfieldValueInHex(8).substring(4,6));}
		if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "17", downloadWindowLengthPanel.getTextfieldValueInHex(8).substring(2,4));}
		if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "18", downloadWindowLengthPanel.getTextfieldValueInHex(8).substring(0,2));}
		// The speed registers are written for both flows, even though the field is disabled for
		// pulled data.
		if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "00", downloadSpeedTextField.getTextfieldValueInHex().substring(4, 6));}
		if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "01", downloadSpeedTextField.getTextfieldValueInHex().substring(2, 4));}
		if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "02", downloadSpeedTextField.getTextfieldValueInHex().substring(0, 2));}
		String outputWidthString = "";
		String outputFormatString = "";
		// execute has already limited both boxes to mapped values, so both parts are set here and
		// the written string has eight bits.
		if(returnValue >= 0) {
			//first calculate outputWidthString
			if(outputWidthOptionCombo.getSelectedItem().equals("1")) {outputWidthString = "00001";}
			else {if(outputWidthOptionCombo.getSelectedItem().equals("2")) {outputWidthString = "00010";}
			else {if(outputWidthOptionCombo.getSelectedItem().equals("4")) {outputWidthString = "00100";}
			else {if(outputWidthOptionCombo.getSelectedItem().equals("8")) {outputWidthString = "01000";}
			else {if(outputWidthOptionCombo.getSelectedItem().equals("14")) {outputWidthString = "01110";}
			else {if(outputWidthOptionCombo.getSelectedItem().equals("16")) {outputWidthString = "10000";}
			else {if(outputWidthOptionCombo.getSelectedItem().equals("20")) {outputWidthString = "10100";}
			}}}}}}
			//now calculate outputFormatString
			if(outputPinoutOptionCombo.getSelectedItem().equals("Most Common VelnoTor")) {outputFormatString = "000";}
			else {if(outputPinoutOptionCombo.getSelectedItem().equals("COM-4004 VelnoTor")) {outputFormatString = "001";}
			else {if(outputPinoutOptionCombo.getSelectedItem().equals("COM-7001 VelnoTor")) {outputFormatString = "010";}
			}}
			returnValue = writeToRegister(com8001addressString, "20", outputFormatString+outputWidthString);
		}
		if(returnValue >= 0) {
			returnValue = queryRegister(com500xaddressString, "22", dialogWindow, true); //LEDs & Clock
			com500xReg22Content = Integer.parseInt(regValueHex.trim(), 16); //contents of register 22.
			if(clockOptionsCombo.getSelectedItem().equals("External")) {com500xReg22Content |= 1;} //sets the lsb.
			else {com500xReg22Content &= 254;} //clears the lsb.
		}
		if(returnValue >= 0) {
			regValueHex = MiscUsefulMethods.zeroPadNumber(Integer.toHexString(com500xReg22Content), 2);
			returnValue = writeToRegister(com500xaddressString, "22", regValueHex);
		}
		if(returnValue >= 0 && actionCombo.getSelectedItem().equals("Start Single Download")) { //the following line is needed to determine how the single download toggle has to change once the download is complete
			returnValue = queryRegister(com8001addressString, "30", "GSR", dialogWindow, true); //Toggle & Outputs Remaining
			// Bit 7 of register 30 is kept so startDownloadPart2 can wait for it to change; if it
			// reads 1 now, the download counts as done once it reads 0.
			if(regValueBinary.substring(7, 8).equals("1")) {singleDownloadToggleIsOne = true;}
			else {singleDownloadToggleIsOne = false;}
		}
		if(returnValue >= 0) {
			// The register 19 pattern depends on both flow and action; each write is followed by
			// the saved register 21 value.
			if(outputFlowCombo.getSelectedItem().equals("Data Pushed") && actionCombo.getSelectedItem().equals("Start Single Download")) {returnValue = writeToRegisterAndLastReg(com8001addressString, "19", "00000111", "21", lastRegContentCom8001);}
			else {if(outputFlowCombo.getSelectedItem().equals("Data Pulled") && actionCombo.getSelectedItem().equals("Start Single Download")) {returnValue = writeToRegisterAndLastReg(com8001addressString, "19", "00010111", "21", lastRegContentCom8001);}
			else {if(outputFlowCombo.getSelectedItem().equals("Data Pushed") && actionCombo.getSelectedItem().equals("Start Continuous Download")) {returnValue = writeToRegisterAndLastReg(com8001addressString, "19", "00001001", "21", lastRegContentCom8001);}
			else {if(outputFlowCombo.getSelectedItem().equals("Data Pulled") && actionCombo.getSelectedItem().equals("Start Continuous Download")) {returnValue = writeToRegisterAndLastReg(com8001addressString, "19", "00011001", "21", lastRegContentCom8001);}
			}}}
		}
		if(returnValue >= 0) {
			if(actionCombo.getSelectedItem().equals("Start Single Download")) { //single download
				// Progress runs from 0 to 100 and is updated by the timer task below, not by this
				// method.
				progressMonitor = new ModalProgressMonitor(false, dialogWindow ,"Single Download in Progress...", "Number of bytes read so far from the SDRAM into the output elastic buffer: 0                  ", true, 0, 100);
				startAddressSingleDownload = startDownloadAddressPanel.getTextfieldValueInDec();
				// End is start plus length in decimal; start 4096 with length 1024 gives 5120.
				endAddressSingleDownload = startAddressSingleDownload+downloadWindowLengthPanel.getTextfieldValueInDec();
				//Poll the read pointer address (registers 26 to 29) and update the progress monitor:
				myTimerTask = new TimerTask() {
					// Builds the 32-bit read pointer from registers 26 to 29, least significant
					// first: "00", "14", "00", "00" give "00001400", which is 5120. Progress is
					// (pointer - start) * 100 / length, rounded and capped at 99, so 4608 in the
					// window above gives 50.
					public void run() {
						// Integer.MAX_VALUE stands for a failed read, so a partial read never
						// matches the end address.
						String currReadPointAddress = ""; int currReadPointAddressInt = Integer.MAX_VALUE;
						if(queryRegister(com8001addressString, "26", "GSR", dialogWindow, false) >= 0) { //the last boolean is false so that no error dialog is launched each time the timer task runs in case of an error.
							currReadPointAddress = regValueHex;
							if(queryRegister(com8001addressString, "27", "GSR", dialogWindow, false) >= 0) {
								currReadPointAddress = regValueHex+currReadPointAddress;
								if(queryRegister(com8001addressString, "28", "GSR", dialogWindow, false) >= 0) {
									currReadPointAddress = regValueHex+currReadPointAddress;
									if(queryRegister(com8001addressString, "29", "GSR", dialogWindow, false) >= 0) {
										currReadPointAddress = regValueHex+currReadPointAddress;
										currReadPointAddressInt = Integer.parseInt(currReadPointAddress, 16);
										progressMonitor.setProgress(Math.min(Math.round(((currReadPointAddressInt-startAddressSingleDownload)*100f)/(endAddressSingleDownload-startAddressSingleDownload)),99));
										progressMonitor.setMessage("Number of bytes read so far from the SDRAM into the output elastic buffer: "+(currReadPointAddressInt-startAddressSingleDownload));
									}
								}
							}
						}
						// Completion or a cancel hands over to startDownloadPart2 on this timer
						// thread; java.util.Timer runs its tasks one at a time, so no new poll
						// starts until that method returns, and it cancels the timer itself.
						if(currReadPointAddressInt == endAddressSingleDownload) {startDownloadPart2();}
						else {if(progressMonitor.isCanceled()) {startDownloadPart2();}}
					}
				};
				myTimer = new Timer();
				myTimer.schedule(myTimerTask, 1000, 1500); //1 s after the dialog is shown, a timer task runs every 1.5 seconds
			}
			else if(actionCombo.getSelectedItem().equals("Start Continuous Download")) { //continuous download:
				// Loaded from a path relative to the working directory; ImageIcon does not throw
				// for a missing file.
				Icon hourGlass = new ImageIcon("pic/hourGlass.gif");
				Object[] options = {"Cancel"};
				myOptionPane = new JOptionPane("SDRAM address currently being read into the output elastic buffer:                           ", JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, hourGlass, options);
				// The parent is the pattern generator dialog, so the progress dialog appears over
				// it.
				myDialog = myOptionPane.createDialog(dialogWindow, "Continuous Download in Progress...");
				myDialog.setResizable(false);
				// Polls the same registers as the single-download task but only shows the current
				// address; it never ends the download itself.
				myTimerTask = new TimerTask() {
					public void run() {
						String currReadPointAddress = "";
						if(queryRegister(com8001addressString, "26", "GSR", dialogWindow, false) >= 0) { //the last boolean is false so that no error dialog is launched each time the timer task runs in case of an error.
							currReadPointAddress = regValueHex;
							if(queryRegister(com8001addressString, "27", "GSR", dialogWindow, false) >= 0) {
								currReadPointAddress = regValueHex+currReadPointAddress;
								if(queryRegister(com8001addressString, "28", "GSR", dialogWindow, false) >= 0) {
									currReadPointAddress = regValueHex+currReadPointAddress;
									if(queryRegister(com8001addressString, "29", "GSR", dialogWindow, false) >= 0) {
										currReadPointAddress = regValueHex+currReadPointAddress;
										int currReadPointAddressInt = Integer.parseInt(currReadPointAddress, 16);
										try{myOptionPane.setMessage("SDRAM address currently being read into the output elastic buffer: "+currReadPointAddressInt);}catch(NullPointerException e){System.out.println("Null pointer exeption was thrown");}
									}
								}
							}
						}
					}
				};
				myTimer = new Timer();
				myTimer.schedule(myTimerTask, 1000, 1500); //1 s after the dialog is shown, a timer task runs every 1.5 seconds
				// createDialog returns a modal dialog, so this call blocks until the user presses
				// Cancel or closes it, while the timer keeps updating the message.
				myDialog.show();
				// The timer is cancelled before the stop writes so no poll runs between them;
				// cancelling the task twice has no further effect.
				try{myTimerTask.cancel();}catch(Exception e2){}
				try{myTimer.cancel();}catch(Exception e2){}
				try{myTimerTask.cancel();}catch(Exception e2){}
				
				//The dialog blocks until the user closes it; then the continuous download is stopped:
				if(outputFlowCombo.getSelectedItem().equals("Data Pushed")) {returnValue = writeToRegisterAndLastReg(com8001addressString, "19", "00001011", "21", lastRegContentCom8001);}
				else {if(outputFlowCombo.getSelectedItem().equals("Data Pulled")) {returnValue = writeToRegisterAndLastReg(com8001addressString, "19", "00011011", "21", lastRegContentCom8001);}};
				if(returnValue <= 0) {
					if(outputFlowCombo.getSelectedItem().equals("Data Pushed")) {returnValue = writeToRegister(com8001addressString, "19", "00001001");}
					else {if(outputFlowCombo.getSelectedItem().equals("Data Pulled")) {returnValue = writeToRegister(com8001addressString, "19", "00011001");}
					}
				}
				//Inform the user that the continuous download was cancelled:
				if(returnValue <= 0) {
					errorDialogTitle = "Download Interrupted";
					messageToBeDisplayedRaw = "Continuous download cancelled by user.";
					MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[]{"Ok"}, true, MultiPurposeDialog.INFORMATION_ICON, false, 0, 0, dialogWindow);
				}
				// Same Apply/Ok follow-up as at the end of startSingleUploadPart2 and
				// startDownloadPart2.
				if(returnValue >= 0) {
					if(theUserPressedApply) {
						startUploadAddressPanel.textField.setText("");
						uploadWindowLengthPanel.textField.setText("");
						startDownloadAddressPanel.textField.setText("");
						downloadWindowLengthPanel.textField.setText("");
						outputFlowCombo.addItem(""); outputFlowCombo.setSelectedItem("");
						downloadSpeedTextField.setTextSpecifiedInHex("");
						outputPinoutOptionCombo.addItem(""); outputPinoutOptionCombo.setSelectedItem("");
						outputWidthOptionCombo.addItem(""); outputWidthOptionCombo.setSelectedItem("");
						clockOptionsCombo.addItem(""); clockOptionsCombo.setSelectedItem("");
						actionCombo.addItem(""); actionCombo.setSelectedItem("");
						Rectangle dialogRect = mainPanel.getBounds();
						mainPanel.paintImmediately(dialogRect);
						try{Thread.sleep(500);}catch(Exception e2) {System.out.println("Sorry, unable to sleep the thread in class "+"VelnoTorSettingsDialog");}
						refreshWindow(dialogWindow);
					}
					else {if(theUserPressedOk) {dialogWindow.hide();}}
				}
				// On this path the flags are cleared here; for a single download
				// startDownloadPart2 clears them.
				theUserPressedApply = false;
				theUserPressedOk = false;
			}
		}
	}

	private static int startDownloadPart2() {
		// Finishes a single download on the timer thread: polls register 30 until its toggle bit
		// flips, the monitor is cancelled or a query fails, then stops the timer, closes the
		// monitor, reports the outcome and runs the Apply/Ok follow-up.
		int returnValue = 0;
		String errorDialogTitle = "";
		String messageToBeDisplayedRaw = "";
		
		// Polls every 700 ms; with singleDownloadToggleIsOne true the loop ends when bit 7 reads
		// 0, with it false when bit 7 reads 1. A failed query shows its error dialog and ends the
		// loop with a negative returnValue.
		while(returnValue >= 0 && !progressMonitor.isCanceled()) {
			returnValue = queryRegister(com8001addressString, "30", "GSR", dialogWindow, true); //Toggle & Outputs Remaining
			if(returnValue >= 0 && (singleDownloadToggleIsOne && regValueBinary.substring(7, 8).equals("0") || !singleDownloadToggleIsOne && regValueBinary.substring(7, 8).equals("1"))) {
				break;
			}
			try{Thread.sleep(700);} catch(Exception e){}
		}
		// The timer is cancelled from inside its own task; the running task still completes, and
		// no further runs are scheduled.
		try{myTimerTask.cancel();}catch(Exception e2){}
		try{myTimer.cancel();}catch(Exception e2){}
		try{myTimerTask.cancel();}catch(Exception e2){}
		// The cancel state is read before the monitor is disposed.
		boolean downloadWasCancelled = progressMonitor.isCanceled();
		try{progressMonitor.dispose();} catch(Exception e){}
		if(downloadWasCancelled) { //download was cancelled by the progress monitor, thus switch the download toggle back.
			if(outputFlowCombo.getSelectedItem().equals("Data Pushed")) {returnValue = writeToRegisterAndLastReg(com8001addressString, "19", "00001011", "21", lastRegContentCom8001);}
			else {if(outputFlowCombo.getSelectedItem().equals("Data Pulled")) {returnValue = writeToRegisterAndLastReg(com8001addressString, "19", "00011011", "21", lastRegContentCom8001);}}
			if(returnValue <= 0) {
				if(outputFlowCombo.getSelectedItem().equals("Data Pushed")) {returnValue = writeToRegister(com8001addressString, "19", "00000111");}
				else {if(outputFlowCombo.getSelectedItem().equals("Data Pulled")) {returnValue = writeToRegister(com8001addressString, "19", "00010111");}}
			}
			errorDialogTitle = "Single Download Cancelled";
			messageToBeDisplayedRaw = "Single download cancelled by user";
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[]{"Ok"}, true, MultiPurposeDialog.INFORMATION_ICON, false, 0, 0, dialogWindow);
		}
		else if(returnValue >= 0) {
			// This branch is taken only when the monitor was not cancelled and the loop above
			// did not stop on a query error.
			errorDialogTitle = "Download Completed";
			messageToBeDisplayedRaw = "Single download completed.";
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[]{"Ok"}, true, MultiPurposeDialog.INFORMATION_ICON, false, 0, 0, dialogWindow);
		}
		// Reached after a completed download, or after a cancel whose last register write
		// succeeded.
		if(returnValue >= 0) {
			if(theUserPressedApply) {
				startUploadAddressPanel.textField.setText("");
				uploadWindowLengthPanel.textField.setText("");
				startDownloadAddressPanel.textField.setText("");
				downloadWindowLengthPanel.textField.setText("");
				outputFlowCombo.addItem(""); outputFlowCombo.setSelectedItem("");
				downloadSpeedTextField.setTextSpecifiedInHex("");
				outputPinoutOptionCombo.addItem(""); outputPinoutOptionCombo.setSelectedItem("");
				outputWidthOptionCombo.addItem(""); outputWidthOptionCombo.setSelectedItem("");
				clockOptionsCombo.addItem(""); clockOptionsCombo.setSelectedItem("");
				actionCombo.addItem(""); actionCombo.setSelectedItem("");
				Rectangle dialogRect = mainPanel.getBounds();
				mainPanel.paintImmediately(dialogRect);
				try{Thread.sleep(500);}catch(Exception e2) {System.out.println("Sorry, unable to sleep the thread in class "+"VelnoTorSettingsDialog");}
				refreshWindow(dialogWindow);
			}
			else {if(theUserPressedOk) {dialogWindow.hide();}}
		}
		theUserPressedApply = false;
		theUserPressedOk = false;
		return returnValue;
	}
	

//USER METHODS RELATED TO THE NONE ACTION:
	
	
	private static void startNoneOperation() {
		// Writes every setting without starting a transfer: output stop, all upload and download
		// address and length registers, speed, register 20, the clock bit and finally a
		// flow-dependent register 19 pattern. Every write here is mandatory, so a failure stops
		// the sequence; the same Apply/Ok follow-up as in the other routines then runs.
		int returnValue = 0;
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";
				
		returnValue = queryRegister(com8001addressString, "21", dialogWindow, true);
		lastRegContentCom8001 = regValueHex;
		if(returnValue >= 0) {returnValue = writeToRegisterAndLastReg(com8001addressString, "19", "00001010", "21", lastRegContentCom8001);} //Output Stop
		// Upload registers are written even with the whole-file option, from whatever the disabled
		// length field holds.
		if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "03", startUploadAddressPanel.getTextfieldValueInHex(8).substring(6,8));}
		if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "04", startUploadAddressPanel.getTextfieldValueInHex(8).substring(4,6));}
		if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "05", startUploadAddressPanel.getTextfieldValueInHex(8).substring(2,4));}
		if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "06", startUploadAddressPanel.getTextfieldValueInHex(8).substring(0,2));}
		if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "07", uploadWindowLengthPanel.getTextfieldValueInHex(8).substring(6,8));}
		if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "08", uploadWindowLengthPanel.getTextfieldValueInHex(8).substring(4,6));}
		if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "09", uploadWindowLengthPanel.getTextfieldValueInHex(8).substring(2,4));}
		if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "10", uploadWindowLengthPanel.getTextfieldValueInHex(8).substring(0,2));}
		if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "11", startDownloadAddressPanel.getTextfieldValueInHex(8).substring(6,8));}
		if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "12", startDownloadAddressPanel.getTextfieldValueInHex(8).substring(4,6));}
		if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "13", startDownloadAddressPanel.getTextfieldValueInHex(8).substring(2,4));}
		if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "14", startDownloadAddressPanel.getTextfieldValueInHex(8).substring(0,2));}
		if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "15", downloadWindowLengthPanel.getTextfieldValueInHex(8).substring(6,8));}
		if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "16", downloadWindowLengthPanel.getTextfieldValueInHex(8).substring(4,6));}
		if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "17", downloadWindowLengthPanel.getTextfieldValueInHex(8).substring(2,4));}
		if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "18", downloadWindowLengthPanel.getTextfieldValueInHex(8).substring(0,2));}
		if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "00", downloadSpeedTextField.getTextfieldValueInHex().substring(4, 6));}
		if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "01", downloadSpeedTextField.getTextfieldValueInHex().substring(2, 4));}
		if(returnValue >= 0) {returnValue = writeToRegister(com8001addressString, "02", downloadSpeedTextField.getTextfieldValueInHex().substring(0, 2));}
		String outputWidthString = "";
		String outputFormatString = "";
		if(returnValue >= 0) {
			//first calculate outputWidthString
			if(outputWidthOptionCombo.getSelectedItem().equals("1")) {outputWidthString = "00001";}
			else {if(outputWidthOptionCombo.getSelectedItem().equals("2")) {outputWidthString = "00010";}
			else {if(outputWidthOptionCombo.getSelectedItem().equals("4")) {outputWidthString = "00100";}
			else {if(outputWidthOptionCombo.getSelectedItem().equals("8")) {outputWidthString = "01000";}
			else {if(outputWidthOptionCombo.getSelectedItem().equals("14")) {outputWidthString = "01110";}
			else {if(outputWidthOptionCombo.getSelectedItem().equals("16")) {outputWidthString = "10000";}
			else {if(outputWidthOptionCombo.getSelectedItem().equals("20")) {outputWidthString = "10100";}
			}}}}}}
			//now calculate outputFormatString
			if(outputPinoutOptionCombo.getSelectedItem().equals("Most Common VelnoTor")) {outputFormatString = "000";}
			else {if(outputPinoutOptionCombo.getSelectedItem().equals("COM-4004 VelnoTor")) {outputFormatString = "001";}
			else {if(outputPinoutOptionCombo.getSelectedItem().equals("COM-7001 VelnoTor")) {outputFormatString = "010";}
			}}
			returnValue = writeToRegister(com8001addressString, "20", outputFormatString+outputWidthString);
		}
		if(returnValue >= 0) {
			returnValue = queryRegister(com500xaddressString, "22", dialogWindow, true); //LEDs & Clock
			com500xReg22Content = Integer.parseInt(regValueHex.trim(), 16); //contents of register 22.
			if(clockOptionsCombo.getSelectedItem().equals("External")) {com500xReg22Content |= 1;} //sets the lsb.
			else {com500xReg22Content &= 254;} //clears the lsb.
		}
		if(returnValue >= 0) {
			regValueHex = MiscUsefulMethods.zeroPadNumber(Integer.toHexString(com500xReg22Content), 2);
			returnValue = writeToRegister(com500xaddressString, "22", regValueHex);
		}
		if(returnValue >= 0) {
			// Register 19 is written only for a recognised flow; execute has already rejected any
			// other value.
			if(outputFlowCombo.getSelectedItem().equals("Data Pushed")) {returnValue = writeToRegisterAndLastReg(com8001addressString, "19", "00000001", "21", lastRegContentCom8001);}
			else {if(outputFlowCombo.getSelectedItem().equals("Data Pulled")) {returnValue = writeToRegisterAndLastReg(com8001addressString, "19", "00010001", "21", lastRegContentCom8001);}}
		}
		if(returnValue >= 0) {
			if(theUserPressedApply) {
				startUploadAddressPanel.textField.setText("");
				uploadWindowLengthPanel.textField.setText("");
				startDownloadAddressPanel.textField.setText("");
				downloadWindowLengthPanel.textField.setText("");
				outputFlowCombo.addItem(""); outputFlowCombo.setSelectedItem("");
				downloadSpeedTextField.setTextSpecifiedInHex("");
				outputPinoutOptionCombo.addItem(""); outputPinoutOptionCombo.setSelectedItem("");
				outputWidthOptionCombo.addItem(""); outputWidthOptionCombo.setSelectedItem("");
				clockOptionsCombo.addItem(""); clockOptionsCombo.setSelectedItem("");
				actionCombo.addItem(""); actionCombo.setSelectedItem("");
				Rectangle dialogRect = mainPanel.getBounds();
				mainPanel.paintImmediately(dialogRect);
				try{Thread.sleep(500);}catch(Exception e2) {System.out.println("Sorry, unable to sleep the thread in class "+"VelnoTorSettingsDialog");}
				refreshWindow(dialogWindow);
			}
			else {if(theUserPressedOk) {dialogWindow.hide();}}
		}
		// The flags are cleared even when a write failed.
		theUserPressedApply = false;
		theUserPressedOk = false;
	}

	
//OTHER METHODS:
	
	
	//STORE USER PREFERENCES:	Enters the data in the components of the "pattern generator" dialog into the class UserPreferences.
	private static void storeUserPreferences() {
		// Saves the path, the upload format, the length option and the hex/dec choice of each
		// address field; addresses, speed and the other options are not stored here.
		UserPreferences.setPGdefaultUploadFileDir(browseFileTextfield.getText());
		if(uploadFileFormatCombo.getSelectedItem().equals("Decimal values, range 0-255")) {UserPreferences.setPGuploadFileDecimalIsPreferred(true);} else{UserPreferences.setPGuploadFileDecimalIsPreferred(false);}
		UserPreferences.setPGstartUploadAddressHex(startUploadAddressPanel.hexIsSelected());
		if(uploadWindowLengthOptionCombo.getSelectedItem().equals("Entire Upload File")) {UserPreferences.setPGuploadFileLengthIsPreferred(true);} else{UserPreferences.setPGuploadFileLengthIsPreferred(false);}
		UserPreferences.setPGuploadWindowLengthHex(uploadWindowLengthPanel.hexIsSelected());
		UserPreferences.setPGstartDownloadAddressHex(startDownloadAddressPanel.hexIsSelected());
		UserPreferences.setPGdownloadWindowLengthHex(downloadWindowLengthPanel.hexIsSelected());
	}
	
	//REFRESH WINDOW:	Reads the pattern generator registers from the blocks and updates the dialog components accordingly.
	public static int refreshWindow(Window parentWindow) {
		// Reads 22 registers in the order of queryOrder and maps each onto the dialog; the switch
		// case is the position in that array, so adding or reordering entries means renumbering
		// the cases. The loop stops at the first failed query and returns its negative code,
		// leaving later fields as they were. Multi-byte values arrive least significant byte first
		// and are built up in tempString.
		final boolean PRINT_OUT_DEBUG_MESSAGES = false; //prints out values for data just queried from the block
		int returnValue = 0;
		//The register query order must match the cases of the switch statement below:
		final String [][] queryOrder =	{{com500xaddressString, "22"}, {com8001addressString, "19"}, {com8001addressString, "00"},
										{com8001addressString, "01"}, {com8001addressString, "02"}, {com8001addressString, "03"},
										{com8001addressString, "04"}, {com8001addressString, "05"}, {com8001addressString, "06"},
										{com8001addressString, "07"}, {com8001addressString, "08"}, {com8001addressString, "09"},
										{com8001addressString, "10"}, {com8001addressString, "11"}, {com8001addressString, "12"},
										{com8001addressString, "13"}, {com8001addressString, "14"}, {com8001addressString, "15"},
										{com8001addressString, "16"}, {com8001addressString, "17"}, {com8001addressString, "18"},
										{com8001addressString, "20"}};
		String tempString = "";
		
		//REMOVE COMPOSITE COMPONENTS' WHITE SPACE:
		
		clockOptionsCombo.removeItem("");
		// Blank placeholders left by Apply are removed before reading, so the boxes hold only real
		// choices; unrecognised register values add them back below.
		outputFlowCombo.removeItem("");
		actionCombo.removeItem("");
		outputPinoutOptionCombo.removeItem("");
		// The width list is emptied here and rebuilt in case 21 from the pinout read there.
		outputWidthOptionCombo.removeAllItems();
		
		//This little bit of code is needed since the Swing GUI isn't displayed properly until dialogWindow.repaint(...) has been run once even though dialogWindow.show()
		//is run before this method is called.
		dialogWindow.repaint(0, 0, mainPanel.getBounds().width, mainPanel.getBounds().height);
				
		//READ REGISTER VALUES FROM BLOCK:
				
		int queryOrderLength = queryOrder.length;
		for(int loopCounter=0; loopCounter<queryOrderLength && returnValue>=0; loopCounter++) {
			if(PRINT_OUT_DEBUG_MESSAGES) {
				System.out.println("Iteration number: "+loopCounter+" Address: "+queryOrder[loopCounter][0]+" Register: "+queryOrder[loopCounter][1]);
			}
			// Error dialogs go to the caller's window, which may differ from dialogWindow.
			returnValue = queryRegister(queryOrder[loopCounter][0], queryOrder[loopCounter][1], parentWindow, true);
			if(returnValue >= 0) {
				switch(loopCounter) {
					case 0: { //Clock.
						// Bit 7 of COM-500x register 22 is the clock bit set by the action
						// routines: 0 shows Internal and 1 External, with the matching label
						// texts.
						if(regValueBinary.charAt(7)=='0') {
							clockOptionsCombo.setSelectedItem("Internal");
							downloadSpeedLabel.setText("Download Speed (Hz)");
							downloadSpeedInfoTextLabel1.setText("");
							downloadSpeedInfoTextLabel2.setText("");
						}
						else {
							clockOptionsCombo.setSelectedItem("External");
							downloadSpeedLabel.setText("Download Speed*");
							downloadSpeedInfoTextLabel1.setText("* in Hz based on a 40 MHz clock. If using a different external clock");
							downloadSpeedInfoTextLabel2.setText("   frequency, adjust value proportionally.");
						}
						break;
					}
					case 1: { //Output Flow & Action.
						// Register 19: bit 3 selects the flow and bits 4 to 6 the action, so
						// "00000111" reads as Data Pushed and Start Single Download and "00011001"
						// as Data Pulled and Start Continuous Download; any other action pattern
						// selects a blank entry.
						if(regValueBinary.charAt(3)=='0') {
							outputFlowCombo.setSelectedItem("Data Pushed");
							downloadSpeedTextField.setEnabled(true);
							downloadSpeedLabel.setEnabled(true);
						}
						else {
							outputFlowCombo.setSelectedItem("Data Pulled");
							downloadSpeedTextField.setEnabled(false);
							downloadSpeedLabel.setEnabled(false);
						}
						if(regValueBinary.charAt(4)=='0' && regValueBinary.charAt(5)=='0' && regValueBinary.charAt(6)=='0') {actionCombo.setSelectedItem("None");}
						else {if(regValueBinary.charAt(4)=='0' && regValueBinary.charAt(5)=='0' && regValueBinary.charAt(6)=='1') {actionCombo.setSelectedItem("Start Upload");}
						else {if(regValueBinary.charAt(4)=='0' && regValueBinary.charAt(5)=='1' && regValueBinary.charAt(6)=='1') {actionCombo.setSelectedItem("Start Single Download");}
						else {if(regValueBinary.charAt(4)=='1' && regValueBinary.charAt(5)=='0' && regValueBinary.charAt(6)=='0') {actionCombo.setSelectedItem("Start Continuous Download");}
						else {actionCombo.addItem(""); actionCombo.setSelectedItem("");}
						}}}
						break;
					}
					// The three speed bytes from registers 00, 01 and 02 are joined most
					// significant first: 40, 42 and 0F give "0F4240", passed to the field as hex.
					case 2: {tempString = regValueHex; if(PRINT_OUT_DEBUG_MESSAGES) {System.out.println("Download Speed Operation Register 2 (HEX): "+regValueHex+" (BIN): "+regValueBinary+" DEC value: "+Integer.parseInt(regValueHex, 16));} break;} //Download Speed, least significant byte.
					case 3: {tempString = regValueHex+tempString; break;} //Download Speed, middle byte.
					case 4: { //Download Speed, most significant byte.
						tempString = regValueHex+tempString;
						downloadSpeedTextField.setTextSpecifiedInHex(tempString);
						if(PRINT_OUT_DEBUG_MESSAGES) {System.out.println("Download Speed Operation Register 0 (HEX): "+regValueHex+" (BIN): "+regValueBinary+" DEC all regs: "+Integer.parseInt(tempString, 16));}
						break;
					}
					case 5: {tempString = regValueHex; if(PRINT_OUT_DEBUG_MESSAGES) {System.out.println("Upload Address Register 2 (HEX): "+regValueHex+" (BIN): "+regValueBinary+" DEC value: "+Integer.parseInt(regValueHex, 16));} break;} //Upload Address, least significant byte.
					case 6: {tempString = regValueHex+tempString; break;}
					case 7: {tempString = regValueHex+tempString; break;}
					case 8: {
						tempString = regValueHex+tempString;
						// An eight-digit value above 7FFFFFFF does not fit Integer.parseInt and
						// throws; on any exception from parsing or setting, the address shows 0
						// instead.
						try{startUploadAddressPanel.setText(Integer.parseInt(tempString, 16));}
						catch(Exception e) {tempString = "00000000"; startUploadAddressPanel.setText(Integer.parseInt(tempString, 16));} //Start Upload Address.
						if(PRINT_OUT_DEBUG_MESSAGES) {System.out.println("Upload Address Register 0 (HEX): "+regValueHex+" (BIN): "+regValueBinary+" DEC all regs: "+Integer.parseInt(tempString, 16));}
						break;
					}
					case 9: {tempString = regValueHex; if(PRINT_OUT_DEBUG_MESSAGES) {System.out.println("Upload Length Register 2 (HEX): "+regValueHex+" (BIN): "+regValueBinary+" DEC value: "+Integer.parseInt(regValueHex, 16));} break;} //Upload Length, least significant byte.
					case 10: {tempString = regValueHex+tempString; break;}
					case 11: {tempString = regValueHex+tempString; break;}
					case 12: {
						tempString = regValueHex+tempString;
						try{uploadWindowLengthPanel.setText(Integer.parseInt(tempString, 16));}
						catch(Exception e) {tempString = "20000000"; uploadWindowLengthPanel.setText(Integer.parseInt(tempString, 16));} //Upload Window Length.
						if(PRINT_OUT_DEBUG_MESSAGES) {System.out.println("Upload Length Register 0 (HEX): "+regValueHex+" (BIN): "+regValueBinary+" DEC all regs: "+Integer.parseInt(tempString, 16));}
						break;
					}
					case 13: {tempString = regValueHex; if(PRINT_OUT_DEBUG_MESSAGES) {System.out.println("Download Address Register 2 (HEX): "+regValueHex+" (BIN): "+regValueBinary+" DEC value: "+Integer.parseInt(regValueHex, 16));} break;} //Download Address, least significant byte.
					case 14: {tempString = regValueHex+tempString; break;}
					case 15: {tempString = regValueHex+tempString; break;}
					case 16: {
						tempString = regValueHex+tempString;
						try{startDownloadAddressPanel.setText(Integer.parseInt(tempString, 16));}
						catch(Exception e) {tempString = "00000000"; startDownloadAddressPanel.setText(Integer.parseInt(tempString, 16));} //Start Download Address.
						if(PRINT_OUT_DEBUG_MESSAGES) {System.out.println("Download Address Register 0 (HEX): "+regValueHex+" (BIN): "+regValueBinary+" DEC all regs: "+Integer.parseInt(tempString, 16));}
						break;
					}
					case 17: {tempString = regValueHex; if(PRINT_OUT_DEBUG_MESSAGES) {System.out.println("Download Length Register 2 (HEX): "+regValueHex+" (BIN): "+regValueBinary+" DEC value: "+Integer.parseInt(regValueHex, 16));} break;} //Download Length, least significant byte.
					case 18: {tempString = regValueHex+tempString; break;}
					case 19: {tempString = regValueHex+tempString; break;}
					case 20: {
						tempString = regValueHex+tempString;
						try{downloadWindowLengthPanel.setText(Integer.parseInt(tempString, 16));}
						catch(Exception e) {tempString = "20000000"; downloadWindowLengthPanel.setText(Integer.parseInt(tempString, 16));} //Download Window Length.
						if(PRINT_OUT_DEBUG_MESSAGES) {System.out.println("Download Length Register 0 (HEX): "+regValueHex+" (BIN): "+regValueBinary+" DEC all regs: "+Integer.parseInt(tempString, 16));}
						break;
					}
					case 21: { //Output Pinout & Output Width Option.
						// Register 20: bits 0 to 2 give the pinout and bits 3 to 7 the width as a
						// binary number, so "00101110" selects the COM-4004 entry and width 14.
						if(regValueBinary.charAt(0)=='0' && regValueBinary.charAt(1)=='0' && regValueBinary.charAt(2)=='0') {outputPinoutOptionCombo.setSelectedItem("Most Common VelnoTor");}
						else {if(regValueBinary.charAt(0)=='0' && regValueBinary.charAt(1)=='0' && regValueBinary.charAt(2)=='1') {outputPinoutOptionCombo.setSelectedItem("COM-4004 VelnoTor");}
						else {if(regValueBinary.charAt(0)=='0' && regValueBinary.charAt(1)=='1' && regValueBinary.charAt(2)=='0') {outputPinoutOptionCombo.setSelectedItem("COM-7001 VelnoTor");}
						else {outputPinoutOptionCombo.addItem(""); outputPinoutOptionCombo.setSelectedItem("");}
						}}
						// The width is taken from the register even for an unknown pinout; then no
						// list is built and the blank entry is selected.
						String chosenItem = Integer.parseInt(regValueBinary.substring(3, 8), 2)+""; //the string is needed in order to restore the combo box selection once it has been updated.
						if(outputPinoutOptionCombo.getSelectedItem().equals("Most Common VelnoTor")) {
							outputWidthOptionCombo.addItem("1"); outputWidthOptionCombo.addItem("2"); outputWidthOptionCombo.addItem("4");
							outputWidthOptionCombo.addItem("8"); outputWidthOptionCombo.addItem("16"); outputWidthOptionCombo.addItem("20");
						}
						else if(outputPinoutOptionCombo.getSelectedItem().equals("COM-4004 VelnoTor")) {
							outputWidthOptionCombo.addItem("1"); outputWidthOptionCombo.addItem("2"); outputWidthOptionCombo.addItem("8");
							outputWidthOptionCombo.addItem("14");
						}
						else if(outputPinoutOptionCombo.getSelectedItem().equals("COM-7001 VelnoTor")) {
							outputWidthOptionCombo.addItem("1");
						}
						boolean foundChosenItem = false;
						for(int i=0; i<outputWidthOptionCombo.getItemCount(); i++) {
							if(outputWidthOptionCombo.getItemAt(i).equals(chosenItem)) {
								outputWidthOptionCombo.setSelectedIndex(i);
								foundChosenItem = true;
							}
						}
						if(!foundChosenItem) {
							outputWidthOptionCombo.addItem("");
							outputWidthOptionCombo.setSelectedItem("");
						}
						break;
					}
				}
			}
		}
		
		
		//REFRESH WINDOW: DISPLAY THE MODIFIED CONTENT IN A REFRESHED WINDOW FOR THE USER:
		
		dialogWindow.repaint(0, 0, mainPanel.getBounds().width, mainPanel.getBounds().height);

		return returnValue;
	}
	
	
	//QUERY REGISTER:	Queries the requested register and returns the contents in the global strings regValueBinary and regValueHex.
	//					Returns -1 on an error. A timeout returns -2 if the last param is false; otherwise an error dialog is launched and -1 is returned.
	private static int queryRegister(String addressString, String regString, Window parentWindow, boolean displayErrorDialog) {
		// The default command is GRG; the download code calls the five-argument form with GSR for
		// registers 26 to 30.
		return queryRegister(addressString, regString, "GRG", parentWindow, displayErrorDialog);
	}
	private static int queryRegister(String addressString, String regString, String command, Window parentWindow, boolean displayErrorDialog) {
		// Sends "@" + address + command + register, e.g. "@002GRG21", and takes characters 6 and 7
		// of the reply as the register byte. Returns 0 on success, -1 on an exception (a reply too
		// short for substring(6,8) is one), and -2 on a time-out; with displayErrorDialog true a
		// time-out shows a dialog and becomes -1.
		int returnValue = 0;
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";
		commandString = "@"+addressString+command+regString;
		try {
			responseFromBlock = ComPortAndLAN.sendAndReceive(commandString, ComPortAndLAN.REGISTER_QUERY); //command sent; response received
			if(responseFromBlock.equalsIgnoreCase("Timeout")) {
				returnValue = -2; //non-critical error (error dialog has not yet been launched).
				errorDialogTitle = "Query Timeout";
				messageToBeDisplayedRaw = "A register query resulted in a timeout.";
			}
			else {
				// Results land in shared static fields, so callers copy them before the next
				// query; "2E" gives regValueBinary "00101110".
				regValueHex = responseFromBlock.substring(6,8); //register content in hex
				regValueBinary = MiscUsefulMethods.zeroPadNumber(MiscUsefulMethods.convHexStringToBinString(regValueHex), 8); //register content converted to binary
			}
		}
		catch(Exception e) {
			returnValue = -1; //Error
			// With displayErrorDialog false nothing is shown, which lets the polling timer tasks
			// fail quietly and try again on their next run.
			if(displayErrorDialog) {MiscUsefulMethods.handleException(e, parentWindow);}
		}
		if(returnValue == -2 && displayErrorDialog) {
			returnValue = -1;
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[]{"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false, 0, 0, parentWindow);
		}
		return returnValue;
	}
	
	
	//WRITE TO REGISTER:	Values longer than two characters are treated as binary strings and converted to hex before being sent.
	private static int writeToRegister(String addressString, String regString, String regValue) {
		// Returns 0 when sendData completes, and -1 after showing an exception dialog over
		// dialogWindow, whatever window the caller uses for its queries.
		int returnValue = 0;
		// Two-character values are sent as hex unchanged and longer ones are read as binary, so
		// "00101110" goes out as 2E in "@002SRG202E"; a one-digit hex value would be sent as is,
		// which is why callers pad to two digits.
		if(regValue.length()>2) {regValue = MiscUsefulMethods.convBinStringToHexString(regValue);}
		commandString = "@"+addressString+"SRG"+regString+regValue;
		try {
			ComPortAndLAN.sendData(commandString);
		}
		catch(Exception e) {
			returnValue = -1;
			MiscUsefulMethods.handleException(e, dialogWindow);
		}
		return returnValue;
	}
	private static int writeToRegisterAndLastReg(String addressString, String regString, String regValue, String lastRegister, String lastRegisterContent) {
		// Writes regString and then lastRegister, skipping the second write if the first fails;
		// every caller here passes register 19 and then register 21 with the value saved at the
		// start of the action.
		int returnValue = writeToRegister(addressString, regString, regValue);
		if(returnValue >= 0) {returnValue = writeToRegister(addressString, lastRegister, lastRegisterContent);}
		return returnValue;
	}
	
}
