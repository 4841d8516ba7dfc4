package velnotor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/*****************************************************************************************
 * This class acts as a moderator for when the software updates a VelnoTor's firmware.
 * <p>
 * It compares the latest firmware revision information with the ComBlocks in the 
 * current setup to see if there is new firmware available.  It allows the user to 
 * choose the correct .mcs file if more than one is found to be available. 
 *  
 *****************************************************************************************/
class LiveUpdate {

	private static JDialog jDialog;

	private static JDialog jDialogChooseMcsFile;

	private static JComboBox mcsFileComboBox;

	private static JCheckBox jCheckBox;

	private static JButton okButton;

	private static String userChosenMcsFile;

	// Global constants
	private static final Font fontToUse = new Font("Dialog", Font.PLAIN, 12);

	private static final Dimension SCREEN_SIZE = Toolkit.getDefaultToolkit().getScreenSize();

	private static final String newLine = System.getProperty("line.separator");

	// By default, first let's set default configuration to one.
	private static int defaultConfiguration = 1;

	/**************************************************************************************************
	 * Public method
	 * Query the setup information to see how many blocks are in the current setup
	 * Compare them with the latest firmware revision information
	 * If there is an update then download and install it
	 * 
	 **************************************************************************************************/
	public static void investigateSetupAndUpdateFirmware() {
		boolean PRINT_OUT_DEBUG_MESSAGES = false;
		int status = 1;
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";
		// [0] = File name on Internet, [1] = Block No. in Setup, [2] = No. Of Sectors, [3] = Sector Size,
		// [4] = Descriptive Name, [5] = Block ID, [6] = Option
		Vector comBlocksToBeUpdated = new Vector(0,1);
		VelnoTorParameters velnoTorParameters = null;
		// Check that there is something in the current setup, and that the latest
		// firmware information is available.
		if (SetupInformation.getNoOfBlocksInCurrentSetup() > 0 && MainFrame.getLatestFirmwareRevInfo() != null) {
			for (int i = 0; i < SetupInformation.getNoOfBlocksInCurrentSetup(); i++) {
				for (int j = 0; j < MainFrame.getLatestFirmwareRevInfo().length; j++) {
					if (SetupInformation.getBlockID(i+1).equalsIgnoreCase(MainFrame.getLatestFirmwareRevInfo()[j][0])) {
						if (compareVersions(MainFrame.getLatestFirmwareRevInfo()[j][1], MainFrame.getLatestFirmwareRevInfo()[j][2], SetupInformation.getOption(i+1), SetupInformation.getRevision(i+1))) {
							// We will need some more information to display the correct message to the user
							velnoTorParameters = ImportantConstants.getVelnoTorParameters(SetupInformation.getBlockID(i+1) + SetupInformation.getOption(i+1));
							comBlocksToBeUpdated.add(new String[] {MainFrame.getLatestFirmwareRevInfo()[j][3], Integer.toString(i+1), Integer.toString(velnoTorParameters.noOfSectors), 
									Integer.toString(velnoTorParameters.velnoTorPlatform.sectorSize), velnoTorParameters.velnoTorDescriptiveName, 
									SetupInformation.getBlockID(i+1), SetupInformation.getOption(i+1)});
							j = MainFrame.getLatestFirmwareRevInfo().length;
						}
					}
				}
			}
		} else {
			// This is the loop out condition for the download and install process if something is wrong
			status = 0;
		}
		
		// At this point we should know whether there is something to download or not  
		if (comBlocksToBeUpdated.size() > 0 && status > 0) {
			errorDialogTitle = "Updates Available";
			if (comBlocksToBeUpdated.size() == 1) {
				// Just one to be updated
				messageToBeDisplayedRaw = MiscUsefulMethods.putInLineBreaks("A firmware update is available for the following VelnoTor:", 43) + newLine;
				messageToBeDisplayedRaw = messageToBeDisplayedRaw + ((String[]) comBlocksToBeUpdated.get(0))[4] + newLine;
				messageToBeDisplayedRaw = messageToBeDisplayedRaw + MiscUsefulMethods.putInLineBreaks("Would you like to upgrade the firmware?",43);
				MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, messageToBeDisplayedRaw, true, new String [] {"Yes", "No"}, 
						true, MultiPurposeDialog.QUESTION_ICON, false, 0, 0, MainFrame.mainFrame);
				// Only the "No" answer needs handling; with "Yes" we simply continue
				if(! MultiPurposeDialog.yesOptionWasChosen()) {
					status = 0;
				}
			} else if (comBlocksToBeUpdated.size() > 1) {
				// Multiple to be updated
				messageToBeDisplayedRaw = MiscUsefulMethods.putInLineBreaks("Firmware updates are available for the following ComBlocks:", 43) + newLine;
				for (int i = 0; i < comBlocksToBeUpdated.size(); i++) {
					messageToBeDisplayedRaw = messageToBeDisplayedRaw + ((String[]) comBlocksToBeUpdated.get(i))[4] + newLine;
				}
				messageToBeDisplayedRaw = messageToBeDisplayedRaw + MiscUsefulMethods.putInLineBreaks("Would you like to upgrade the firmwares?",43);
				MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, messageToBeDisplayedRaw, true, new String [] {"Yes", "No"}, 
						true, MultiPurposeDialog.QUESTION_ICON, false, 0, 0, MainFrame.mainFrame);
				// Only the "No" answer needs handling; with "Yes" we simply continue
				if(! MultiPurposeDialog.yesOptionWasChosen()) {
					status = 0;
				}
			}
		} 
		
		// --------------------------------------------------------------------------------
		// Now do the work of actually downloading and installing the stuff if there is something there
		// --------------------------------------------------------------------------------
		
		// Store the .zip file and .mcs files to be deleted later on
		Vector fileToBeDeleted = new Vector(0,1);

		for (int i = 0; i < comBlocksToBeUpdated.size() && status > 0; i++) {
			// First check, is the .zip file in the directory - no need to download again?
			if (! new File(((String[]) comBlocksToBeUpdated.get(i))[0]).isFile()) {
				if (ZipFileUtilities.downloadZipFileFromInternet("http://www.firmware-vendor.example/download/" + ((String[]) comBlocksToBeUpdated.get(i))[0], ((String[]) comBlocksToBeUpdated.get(i))[0])) {
					fileToBeDeleted.add(((String[]) comBlocksToBeUpdated.get(i))[0]) ;
				} else {
					status = 0;
				}
			}
				
			// Unzipping the zip file
			String[] zipFileNames = null;
			if (status > 0) {
				zipFileNames = ZipFileUtilities.unzipZipFile(((String[]) comBlocksToBeUpdated.get(i))[0]);
				if (zipFileNames != null) {
					// Unzipping of zip file completed successfully so add these files to a vector for deletion later on 
					for (int j = 0; j < zipFileNames.length; j++) {
						fileToBeDeleted.add(zipFileNames[j]);
					}
				} else {
					status = 0;
				}
			}
			
			String chosenMcsFile = "";
			if (status > 0) {
				// Downloaded the .zip file and unzipped it okay; now need to let user double check
				// the download if there is more than one option
				chosenMcsFile = letUserPickCorrectMcsFile(zipFileNames, ((String[]) comBlocksToBeUpdated.get(i))[5], ((String[]) comBlocksToBeUpdated.get(i))[6]);
				if (chosenMcsFile.equals("Cancel")) {
					status = -3;
					messageToBeDisplayedRaw = "Configuration file update cancelled ";
					errorDialogTitle = "Operation Cancelled";
				}
			}
			
			if (status > 0) {
				// Success, started loading the .mcs file and intend to download to flash memory.
				if (! ConfigurationFileUpdate.loadFileAndValidate(chosenMcsFile)) {
					// A file that fails its check is not programmed: this is the loop out condition
					status = 0;
					continue;
				} 

				defaultConfiguration = getDefaultConfiguration(Integer.parseInt((((String[]) comBlocksToBeUpdated.get(i))[1])));
				if (defaultConfiguration < 1) {
					// The default configuration could not be read back: this is the loop out condition
					status = 0;
					continue;
				}

				// Adding sector offset for each VelnoTor 
				int noOfSectors =  Integer.parseInt(((String[]) comBlocksToBeUpdated.get(i))[2]);
				int sectorsOffset = noOfSectors * (defaultConfiguration - 1);
				
				if (!UserPreferences.getPritaNoIsSelectedByDefault() && ConfigurationFileUpdate.programMemory(Integer.parseInt((((String[]) comBlocksToBeUpdated.get(i))[1])), Integer.parseInt((((String[]) comBlocksToBeUpdated.get(i))[2])), sectorsOffset, Integer.parseInt((((String[]) comBlocksToBeUpdated.get(i))[3])), 5000)) {
					MainFrame.sniff();
				} else {
					if (UserPreferences.getPritaNoIsSelectedByDefault() && ((String[]) comBlocksToBeUpdated.get(i))[5].matches("COM1300")
					   && ConfigurationFileUpdate.programMemory(Integer.parseInt((((String[]) comBlocksToBeUpdated.get(i))[1])), Integer.parseInt((((String[]) comBlocksToBeUpdated.get(i))[2])), 0, Integer.parseInt((((String[]) comBlocksToBeUpdated.get(i))[3])), 5000)) {
						messageToBeDisplayedRaw = "Configuration file update successfully completed.\r\nPlease remove and re-insert the card.";
						errorDialogTitle = "Successful FPGA download";
						JOptionPane.showMessageDialog(MainFrame.mainFrame, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
						status = 0;
					} else {
						// This is the loop out condition in the programming of the configuration memory
						status = 0;
					}
				}
			}
		}
			
		// --------------------------------------------------------------------------------
		// Deleting all the files that are lying around which are not needed 
		// --------------------------------------------------------------------------------
		if (fileToBeDeleted != null && ! fileToBeDeleted.isEmpty()) {
			for (int j = 0; j < fileToBeDeleted.size(); j++) {
				ZipFileUtilities.deleteFile(((String) fileToBeDeleted.get(j)));
			}
		}
			
		// This is the loop out for the whole block; we don't do anything (ie. give up and don't send any messages to the user)
		// if status == 0

		if (status == -3) {
			// User cancelled this operation
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String [] {"Ok"}, true, 
					MultiPurposeDialog.INFORMATION_ICON, false, 0, 0, MainFrame.mainFrame);
		} else if (status == -1) {
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String [] {"Ok"}, true, 
					MultiPurposeDialog.ERROR_ICON, false, 0, 0, MainFrame.mainFrame);
		} else if (status > 0 && comBlocksToBeUpdated != null && comBlocksToBeUpdated.size() > 0) {
			// OK to display this message to the user
			messageToBeDisplayedRaw = MiscUsefulMethods.putInLineBreaks("The firmware in the following modules were successfully updated:", 43) + " New Versions will be effective on repowering the VelnoTor assembly" + newLine;
			for (int j = 0; j < comBlocksToBeUpdated.size(); j++) {
				messageToBeDisplayedRaw = messageToBeDisplayedRaw + ((String[]) comBlocksToBeUpdated.get(j))[4] + newLine;
			}
			errorDialogTitle = "Firmware Update Completed";
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, messageToBeDisplayedRaw, true, new String [] {"Ok"}, true, 
					MultiPurposeDialog.INFORMATION_ICON, false, 0, 0, MainFrame.mainFrame);
		}
	}
	
	
	/**************************************************************************************************
	 * Create and show the dialog telling the user that the latest firmware information could not
	 * be downloaded, and let them choose whether to keep looking for updates upon startup.  
	 * 
	 **************************************************************************************************/
	public static void createAndShowDownloadErrorDialog() {
		if (jDialog == null) {
			jDialog = new JDialog(MainFrame.mainFrame, "Download Error", true);
			jDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
	
			jDialog.getContentPane().setLayout(new BorderLayout());
	
			// Left panel
			JPanel leftPanel = new JPanel(new BorderLayout());
			leftPanel.setBorder(BorderFactory.createEmptyBorder(15, 10, 0, 10));
			jDialog.getContentPane().add(leftPanel, BorderLayout.WEST);
			// Adding the icon to the left panel indicating error
			Icon iconError = new ImageIcon("pic" + File.separator + "error.gif");
			JLabel iconLabelError = new JLabel(iconError,JLabel.CENTER);
			leftPanel.add(iconLabelError,BorderLayout.NORTH);
	
			// Center panel
			JPanel centerPanel = new JPanel();
			GridBagLayout gridbagCenterPanel = new GridBagLayout();
			centerPanel.setLayout(gridbagCenterPanel);
			centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 15));
			jDialog.getContentPane().add(centerPanel, BorderLayout.CENTER);
			GridBagConstraints cCenterPanel = new GridBagConstraints();
			cCenterPanel.gridx = 0;
			cCenterPanel.gridy = 0;
			cCenterPanel.gridwidth = 1;
			cCenterPanel.gridheight = 1;
			cCenterPanel.insets = new Insets(1, 5, 1, 1);
			cCenterPanel.anchor = GridBagConstraints.WEST;
			cCenterPanel.fill = GridBagConstraints.HORIZONTAL;
	
			// Printing the message to the center panel
			JTextArea errorMessageArea = new JTextArea();
			errorMessageArea.setEditable(false);
			errorMessageArea.setFont(fontToUse);
			errorMessageArea.setBackground(SystemColor.control);
			errorMessageArea.setText(MiscUsefulMethods.putInLineBreaks("Unable to download information about the latest firmware versions from the Internet." + newLine,35));
			cCenterPanel.gridx = 0;
			cCenterPanel.gridy = 0;
			cCenterPanel.gridwidth = 5;
			cCenterPanel.gridheight = 2;
			gridbagCenterPanel.setConstraints(errorMessageArea, cCenterPanel);
			centerPanel.add(errorMessageArea);
	
			// Adding another line to the center panel
			JTextArea messageArea = new JTextArea();
			messageArea.setEditable(false);
			messageArea.setFont(fontToUse);
			messageArea.setBackground(SystemColor.control);
			messageArea.setText(MiscUsefulMethods.putInLineBreaks("Always attempt to look for firmware updates upon startup.  ",35));
			cCenterPanel.gridx = 0;
			cCenterPanel.gridy = 4;
			cCenterPanel.gridwidth = 5;
			cCenterPanel.gridheight = 2;
			gridbagCenterPanel.setConstraints(messageArea, cCenterPanel);
			centerPanel.add(messageArea);
	
			// Adding check box to the center panel
			jCheckBox = new JCheckBox();
			cCenterPanel.gridx = 7;
			cCenterPanel.gridy = 4;
			cCenterPanel.gridwidth = 1;
			cCenterPanel.gridheight = 1;
			gridbagCenterPanel.setConstraints(jCheckBox, cCenterPanel);
			centerPanel.add(jCheckBox);
	
			// Create and add "Ok" and "Cancel" buttons
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10,
					10));
			buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			jDialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	
			// Adding "Ok" button to dialog
			okButton = new JButton("Ok");
			okButton.setPreferredSize(new Dimension(73, 28));
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					// Store the value of the checkbox here
					if (jCheckBox.isSelected()) {
						UserPreferences.setLiveFirmwareUpdateIsEnabled(true);
					} else {
						UserPreferences.setLiveFirmwareUpdateIsEnabled(false);
					}
					jDialog.hide();
				}
			});
			buttonPanel.add(okButton);
	
			// Adding "Cancel" button to dialog
			JButton cancelButton = new JButton("Cancel");
			cancelButton.setPreferredSize(new Dimension(73, 28));
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					jDialog.hide();
				}
			});
			buttonPanel.add(cancelButton);
	
			jDialog.pack();
			jDialog.setResizable(false);
			int x = (int) ((SCREEN_SIZE.getWidth() - jDialog.getWidth()) / 2);
			int y = (int) ((SCREEN_SIZE.getHeight() - jDialog.getHeight()) / 2);
			jDialog.setLocation(x, y);
		}
	
		// Always use "true" in either case
		jCheckBox.setSelected(true);
		// Make sure the "Ok" button always has the focus
		okButton.requestFocus();
	
		jDialog.show();
	}

	/**************************************************************************************************
	 * Public method
	 * Accesses a web page via HTTP and downloads it to a character array
	 * The content length is used as the number of characters to read
	 **************************************************************************************************/
	public static char[] downloadAWebPage(String url) {
		char[] returnChar = null;
		BufferedReader br = null;
		try {
			// Start building the string
			URL u = new URL(url);
			URLConnection uc = u.openConnection();
			uc.connect();
			int noOfCharsToRead = uc.getContentLength();
			if (noOfCharsToRead < 0) {
				throw new IOException("Content length not available");
			}
			returnChar = new char[noOfCharsToRead];
			InputStream i = uc.getInputStream();
			InputStreamReader isr = new InputStreamReader(i);
			br = new BufferedReader(isr);
			// charsRead stores how many characters we have read in already
			int charsRead = 0;
			// Keep reading until all characters are in, stopping early if the stream ends
			while (charsRead < noOfCharsToRead) {
				int justRead = br.read(returnChar, charsRead, noOfCharsToRead-charsRead);
				if (justRead < 0) {
					break;
				}
				charsRead += justRead;
			}
			return returnChar;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			returnChar = null;
		} catch (IOException e) {
			e.printStackTrace();
			returnChar = null;
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return returnChar;
	}
	
	/**************************************************************************************************
	 * Public method
	 * Scans through a char array for the string used to identify file path names.  If a file path name
	 * has been found, the following characters are stored into a String array. 
	 * If the String array is declared but nothing is placed in there, then return null
	 * 
	 * @param charArrayToInvestigate The character array to be analyzed for mcs file locations
	 * @return String[][] The options stored into each String array location are:
	 * 	returnStringArray[i][0] = velnoTorID
	 * 	returnStringArray[i][1] = option
	 * 	returnStringArray[i][2] = revision
	 * 	returnStringArray[i][3] = fileName
	 **************************************************************************************************/
	public static String[][] findPotentialMcsFiles(char[] charArrayToInvestigate) {
		String[] stringTheFileNameMustNotInclude = {"schematic", "matlab", "util", "diag"};
		boolean PRINT_OUT_DEBUG_MESSAGES = false;
		Vector vector = new Vector(0,1);
		String [][] returnStringArray = null;
		
		// Find where the string "download/" occurs in this character array 
		int[] positions = MiscUsefulMethods.searchACharArray(charArrayToInvestigate, "download/", true);
		String[] mcsFileCandidates = new String [positions.length];
		if (positions[0] == -1) {
			// There is something wrong with the way that the website has been constructed, so don't attempt to scan it
			mcsFileCandidates = new String[0];

		} else {
			for (int i = 0; i < positions.length; i++) {
				String temp = "";
				for (int j = positions[i]; j < 50 + positions[i] && j < charArrayToInvestigate.length; j++) {
					// Take the 50 characters that follow as the candidate file path and name
					temp = temp + charArrayToInvestigate[j];
				}
				mcsFileCandidates[i] = temp;
			}
		}
		
		// Have all of the potential file names in the 'mcsFileCandidates' string array
		for (int i = 0; i < mcsFileCandidates.length; i++) {
			// Does this string array element contain any occurrence of ".zip"?
			if (MiscUsefulMethods.searchACharArray(mcsFileCandidates[i].toCharArray(), ".zip", true)[0] < 0) {
				// There was no occurrence of ".zip" in this element; skip it
			} else {
				// The current element in the String array contains ".zip"
				boolean stillAcandidate = true;
				for (int j = 0; j < stringTheFileNameMustNotInclude.length && stillAcandidate; j++) {
					if (MiscUsefulMethods.searchACharArray(mcsFileCandidates[i].toCharArray(), stringTheFileNameMustNotInclude[j], true)[0] != -1) {
						// There was an occurrence of the offending string in the candidate; skip it
						stillAcandidate = false;
					}
				}
				if (stillAcandidate) {
					int startIndex = MiscUsefulMethods.searchACharArray(mcsFileCandidates[i].toCharArray(), "com", true)[0];
					int endIndex = MiscUsefulMethods.searchACharArray(mcsFileCandidates[i].toCharArray(), ".zip", true)[0] + 4;
					if (startIndex >= 0 && endIndex >= 0) {
						// The indexes were valid
						vector.add(mcsFileCandidates[i].substring(startIndex, endIndex));
					}
				}
			}
		}

		if (! vector.isEmpty()) {
			returnStringArray = new String[vector.size()][4];
			for (int i = 0; i < vector.size(); i++) {
				returnStringArray[i][3] = (String) vector.get(i);
				String[] velnoTorIdOptionAndRevision = findOptionRevisionAndVelnoTorID(returnStringArray[i][3]);
				returnStringArray[i][0] = velnoTorIdOptionAndRevision[0];
				returnStringArray[i][1] = velnoTorIdOptionAndRevision[1];
				returnStringArray[i][2] = velnoTorIdOptionAndRevision[2];
			}
		} else {
			returnStringArray = null;
		}
		return returnStringArray;
	}
	

	
	/**************************************************************************************************
	 * private method
	 * Called by findPotentialMcsFiles and in normal circumstances should NOT be called directly
	 * 
	 * Extract the velnoTorID, option and revision from the information embedded in the file name. 
	 * 
	 * @param fileName The file name with full extension from which the option, revision, and velnoTorID 
	 * are going to be extracted
	 * @return String[] The options into each String array location are:
	 * 	returnStringArray[0] = velnoTorID
	 * 	returnStringArray[1] = option
	 * 	returnStringArray[2] = revision
	 **************************************************************************************************/
	private static String[] findOptionRevisionAndVelnoTorID(String fileName) {
		boolean PRINT_OUT_DEBUG_MESSAGES = false;
		String[] returnStringArray = new String[3];
		
		// This protocol relies on the website having the correct data that it is intended to be send to
		// the users.  
		
		// Remove all of the "COM" from the file names		
		String fileNameWithoutCom = MiscUsefulMethods.replaceIgnoreCase(fileName, "COM", "");
		
		// Remove all of the "-" from the file name
		String fileNameWithoutDash = MiscUsefulMethods.replaceIgnoreCase(fileNameWithoutCom, "-", "");
		
		// Extract the velnoTorId from the file name
		String velnoTorID = "COM" + fileNameWithoutDash.substring(0,4);
		returnStringArray[0] = velnoTorID;

		// Remove the number from the rest of the string
		String fileNameWithoutTheNumber = fileNameWithoutDash.substring(4, fileNameWithoutDash.length());
		
		// Remove the ".zip" from the rest of the string
		String fileNameWithoutDotZip = MiscUsefulMethods.replaceIgnoreCase(fileNameWithoutTheNumber, ".zip", "");
		
		// Get the number after the underscore and convert to a character for display
		int positionOfUnderscore = MiscUsefulMethods.searchACharArray(fileNameWithoutDotZip.toCharArray(), "_", false)[0];
		String revisionNumber = fileNameWithoutDotZip.substring(positionOfUnderscore +1, fileNameWithoutDotZip.length());
		int revisionInt = 0;
		try {
			revisionInt = Integer.parseInt(revisionNumber);		
		} catch (NumberFormatException ex) {
			System.out.println("Unable to parse rev number on website");
		}
		
		char revisionChar = ' ';
		if (revisionInt < 10) {
			revisionChar = (char) (revisionInt + 48);
		} else if (revisionInt < 36) {
			revisionChar = (char) (revisionInt + 55);
		}
		returnStringArray[2] = revisionChar + "";	

		// Get everything before the underscore and determine the option
		String option = positionOfUnderscore < 0 ? "" : fileNameWithoutDotZip.substring(0, positionOfUnderscore);
		if (option.equals("")) {
			// It is a "N/A" option
			option = "N/A";
		} else if (option.length() > 1) {
			// assume the first character is the option
			option = option.substring(0, 1);
		}
		returnStringArray[1] = option;
		return returnStringArray;
	}
	
	/**************************************************************************************************
	 * private method
	 * Compare the string from the website with the current firmware in the setup
	 * return true if the firmware on the site is newer
	 * 
	 **************************************************************************************************/
	private static boolean compareVersions(String websiteOption, String websiteRevision, String setupOption, String setupRevision) {
		boolean PRINT_OUT_DEBUG_MESSAGES = false;
		
		// Will only ever use the first character in this string
		if (websiteOption.equalsIgnoreCase("N/A")) {
			if (websiteRevision.charAt(0) <= setupRevision.charAt(0) && 127 >= setupRevision.charAt(0)) {
				// websiteRevision is older than or equal to setupRevision
				return false;
			}
		} else if (websiteOption.equalsIgnoreCase(setupOption)) {
			if (websiteRevision.charAt(0) > setupRevision.charAt(0)) {
				// websiteRevision is newer than setupRevision
				return true;
			} else {
				// websiteRevision is older than or equal to setupRevision
				return false;
			}
		} else {
			// The options do not match
			return false;
		}
		return true;
	}

	/**************************************************************************************************
	 * Private method
	 * 
	 * This method attempts to find the most likely correct .mcs file that should be in the .zip file
	 * that is downloaded.  Most are expected to have the format where a "com" is in the file name
	 * so the default choice is the one with a "com" in it.  After we have found the most likely
	 * correct .mcs file then that is set to be the default choice in the combo box which appears
	 * and the user then just presses "Ok".  They have the chance to be more fussy and if they know
	 * that there is something extra special then they can choose the option 
	 * 
	 * @param listOfMcsFiles
	 * @param velnoTorId
	 * @param option
	 * @return The most likely correct file name
	 **************************************************************************************************/
	private static String findMostLikelyCorrectMcsFile(String[] listOfMcsFiles, String velnoTorId, String option) {
		boolean PRINT_OUT_DEBUG_MESSAGES = false;
		String mostLikelyCorrectMcsFile = "";
		
		if (listOfMcsFiles.length == 1) {
			mostLikelyCorrectMcsFile = listOfMcsFiles[0];
		} else {
			// Load the string array into a vector so that we can rip things out of it
			Vector candidateList = new Vector(0,1);
			for (int i = 0; i < listOfMcsFiles.length; i++) {
				candidateList.add(listOfMcsFiles[i]);
			}
			
			// Remove all of the files without "com" in the name from the vector
			int i = 0;
			while (i < candidateList.size()) {
				if (MiscUsefulMethods.searchACharArray(((String) candidateList.get(i)).toCharArray(), "com", true)[0] == -1) {
					// There is no occurrence at all of "com"
					candidateList.remove(i);
				} else {
					i = i + 1;
				}
			}

			// Remove all of the ".zip" files from the vector
			i = 0;
			while (i < candidateList.size()) {
				if (candidateList.size() == 1) {
					// Must stop because this is our final candidate
					i = candidateList.size();
				} else if (MiscUsefulMethods.searchACharArray(((String) candidateList.get(i)).toCharArray(), "zip", true)[0] == -1) {
					// There is no occurrence at all of this extension
					i = i + 1;
				} else {
					candidateList.remove(i);
				}
			}
						
			// From the remaining possibilities (if there is more than 1) go through and
			// remove any whose option does not match the current setup.  If there is more
			// than one candidate left and they all match then simply choose the first choice.
			i = candidateList.size() - 1;
			while (candidateList.size() > 1 && i >= 0) {
				// Remove all of the "-" from the file name
				String withoutDashes = MiscUsefulMethods.replaceIgnoreCase((String) candidateList.get(i), "-", "");		
				String candidateOption = withoutDashes.substring(7, 8);
				if (candidateOption.equalsIgnoreCase(option)) {
					// The option is the same as the one from the current setup; keep it
					i = i - 1;
				} else {
					// Throw out this option because it is incorrect
					candidateList.remove(i);
					i = candidateList.size() - 1;
				}
			}
			mostLikelyCorrectMcsFile = candidateList.isEmpty() ? listOfMcsFiles[0] : (String) candidateList.get(0);
		}
		return mostLikelyCorrectMcsFile;
	}

	/**************************************************************************************************
	 * Public method 
	 * If there is more than one *.mcs file in the .zip file then we make the user choose which one
	 * is the most appropriate.  
	 * 
	 * Give the most appropriate choice as the default.  
	 * 
	 * @param listOfMcsFiles
	 * @param velnoTorId
	 * @param option
	 * @return  The option that the user chose
	 **************************************************************************************************/
	public static String letUserPickCorrectMcsFile(String[] listOfMcsFiles, String velnoTorId, String option) {
		boolean PRINT_OUT_DEBUG_MESSAGES = false;
		
		jDialogChooseMcsFile = new JDialog(MainFrame.mainFrame, "Confirm Configuration File Update", true);
		jDialogChooseMcsFile.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		// Adding left panel to the dialog
		JPanel leftPanel = new JPanel(new BorderLayout());
		leftPanel.setBorder(BorderFactory.createEmptyBorder(15, 10, 0, 10));
		jDialogChooseMcsFile.getContentPane().add(leftPanel, BorderLayout.WEST);

		// Adding center panel to the dialog
		JPanel centerPanel = new JPanel();
		centerPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
		centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 15));
		jDialogChooseMcsFile.getContentPane().add(centerPanel,	BorderLayout.CENTER);

		// Adding text area to the center panel
		JTextArea messageArea = new JTextArea();
		messageArea.setEditable(false);
		messageArea.setFont(fontToUse);
		messageArea.setBackground(SystemColor.control);		
		centerPanel.add(messageArea);
				
		// Check to see if there is more than one .mcs file in the directory
		if (listOfMcsFiles.length == 1) {
			// Tell the user that this is the file that will be downloaded
			messageArea.setText(MiscUsefulMethods.putInLineBreaks("Please confirm the download of the following file:", 30));
		} else {
			// Tell the user that they should choose a file
			messageArea.setText(MiscUsefulMethods.putInLineBreaks("Please choose file to use:", 30));
		}

		// Adding combo box to the center panel
		mcsFileComboBox = new JComboBox(listOfMcsFiles);
		centerPanel.add(mcsFileComboBox);
		
		mcsFileComboBox.setSelectedItem(findMostLikelyCorrectMcsFile(listOfMcsFiles, velnoTorId, option));
		
		// Create and add "Ok" and "Cancel" buttons
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10,
				10));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jDialogChooseMcsFile.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		// Adding the icon to the left panel
		Icon iconInformation = new ImageIcon("pic" + File.separator + "information.gif");
		JLabel iconLabelInformation = new JLabel(iconInformation,JLabel.CENTER);
		leftPanel.add(iconLabelInformation,BorderLayout.NORTH);
		
		// Adding "Ok" button to dialog
		JButton okButtonChooseMcsFile = new JButton("Ok");
		okButtonChooseMcsFile.setPreferredSize(new Dimension(73, 28));
		okButtonChooseMcsFile.addActionListener( new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// Store the value of the file the user chose here
				userChosenMcsFile = mcsFileComboBox.getSelectedItem().toString();
				jDialogChooseMcsFile.dispose();
			}
		});
		buttonPanel.add(okButtonChooseMcsFile);

		// Adding "Cancel" button to dialog
		JButton cancelButtonChooseMcsFile = new JButton("Cancel");
		cancelButtonChooseMcsFile.setPreferredSize(new Dimension(73, 28));
		cancelButtonChooseMcsFile.addActionListener( new ActionListener() {
			public void actionPerformed(final ActionEvent e){
				// Store the cancel message to be passed back to the method to get it
				userChosenMcsFile = "Cancel";
				jDialogChooseMcsFile.dispose();
			}
		});
		buttonPanel.add(cancelButtonChooseMcsFile);
		
		jDialogChooseMcsFile.pack();
		jDialogChooseMcsFile.setResizable(false);
		int x = (int) ((SCREEN_SIZE.getWidth() - jDialogChooseMcsFile.getWidth()) / 2);
		int y = (int) ((SCREEN_SIZE.getHeight() - jDialogChooseMcsFile.getHeight()) / 2);
		jDialogChooseMcsFile.setLocation(x, y);

		// Make sure the "Ok" button always has the focus
		okButtonChooseMcsFile.requestFocus();
		
		// Closing the window without a choice counts as a cancel
		userChosenMcsFile = "Cancel";
		jDialogChooseMcsFile.show();
		return userChosenMcsFile;
	}

	/**************************************************************************************************
	 * Read back the default configuration from the VelnoTor
	 * Send the GDC command and read the reply packet.
	 * 
	 **************************************************************************************************/
	public static int getDefaultConfiguration(int address) {
		String commandString = "";
		String responseFromBlock = "";
		int returnValue = 0;
		
		try {
			// Sending the GDC command to read back the default configuration
			commandString = "@" + MiscUsefulMethods.zeroPadNumber(address, 3) + "GDC";
			responseFromBlock = ComPortAndLAN.sendAndReceive(commandString, ComPortAndLAN.REGISTER_QUERY);
			
			if (responseFromBlock.equalsIgnoreCase("Timeout")) {
				returnValue = 1;
			} else {
				returnValue = 10 * (responseFromBlock.charAt(6) - 48) + (responseFromBlock.charAt(7) - 48);
			}
			
		} catch (Exception e) {
			returnValue = -1;
		}
		
		return returnValue;
	}

}
