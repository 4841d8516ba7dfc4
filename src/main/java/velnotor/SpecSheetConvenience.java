package velnotor;

import java.awt.Font;
import java.io.File;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

/**
 * Finds and opens the spec sheet for the module selected in the setup tree. It tries three places
 * in turn: the path stored in user preferences, then the default directory, then a file chooser.
 * "Failed" and "Cancelled" are passed between the steps as sentinel strings.
 */
class SpecSheetConvenience {
	private static FileChooser specSheetFileChooser;				// file chooser for module specifications (pdf) files
	private static JDialog warningDialog;								// variable for warning dialog to be used with diagnostic messages
	private final static Font fontToUse = new Font("Dialog", Font.PLAIN, 12);		// font to be used in this window
	
	
	public static void showSpecSheet()
	{
		String moduleIDandOptionAndRev, specSheetFileName;
		String fileNameIncludingFullPath;
		int noOfCharsToCompare;
		
		SpecSheetParameters specSheetParameters;
		
		// The lookup key is block ID, option and revision joined with no separator; preference
		// matching uses only its first noOfCharsToCompare characters.
		moduleIDandOptionAndRev = SetupInformation.getBlockID(SetupTree.getAddressOfSelectedNode()) + SetupInformation.getOption(SetupTree.getAddressOfSelectedNode()) + SetupInformation.getRevision(SetupTree.getAddressOfSelectedNode());
		specSheetParameters = ImportantConstants.getSpecSheetParameters(moduleIDandOptionAndRev);
		specSheetFileName = specSheetParameters.specSheetFileName;
		noOfCharsToCompare = specSheetParameters.noOfCharsToCompare;
		fileNameIncludingFullPath = findPathInUserPreferences(moduleIDandOptionAndRev, noOfCharsToCompare);
		try {
			// Each step runs only if the one before returned "Failed". "Cancelled" from the
			// chooser opens nothing and shows nothing.
			if(fileNameIncludingFullPath.equalsIgnoreCase("Failed"))
			{
				fileNameIncludingFullPath = tryTheDefaultPath(specSheetFileName);
				if(fileNameIncludingFullPath.equalsIgnoreCase("Failed"))
				{
					fileNameIncludingFullPath = chooseSpecSheetFile(moduleIDandOptionAndRev, noOfCharsToCompare, specSheetFileName);
					if(!fileNameIncludingFullPath.equalsIgnoreCase("Failed") && !fileNameIncludingFullPath.equalsIgnoreCase("Cancelled"))
					{
						showThePDFfile(fileNameIncludingFullPath);
					}
				}
				else
				{
					showThePDFfile(fileNameIncludingFullPath);
				}
			}
			else
			{
				showThePDFfile(fileNameIncludingFullPath);
			}
		}
		catch(IOException e)
		{
			String messageToBeDisplayedRaw = "An error occured while trying to execute the file " + fileNameIncludingFullPath + ". Error code: " + e.getMessage();
			String errorDialogTitle = "File Execute Error";
			// method call below will cause the multipurpose dialog to be created and displayed
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[] {"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false, 0, 0, MainFrame.mainFrame);
		}
	}
	
	
	/**
	 * Each row holds a key prefix at [0] and a full path at [1]. Only the first row whose key
	 * matches the prefix (ignoring case) is checked. If that path is not an existing file, the
	 * result is "Failed" even if a later row matches too.
	 */
	private static String findPathInUserPreferences(String moduleIDandOptionAndRev, int noOfCharsToCompare)
	{
		boolean PRINT_OUT_DEBUG_MESSAGES = false;
		String returnValue = "";
		int i = 0;
		
		if(UserPreferences.getSpecSheetFullPath()!=null)
		{
			String[][] tempArray = UserPreferences.getSpecSheetFullPath();
			i = 0;
			while(i<tempArray.length)
			{
				if(!tempArray[i][0].equalsIgnoreCase(moduleIDandOptionAndRev.substring(0,noOfCharsToCompare)))
				{
					i++;
					continue;
				}
				else
				{
					if((new File(tempArray[i][1])).isFile())
					{
						returnValue = tempArray[i][1];	// return the matched path
					}
					else
					{
						returnValue = "Failed";
					}
					break;	// jump out of while loop above
				}
			}
			// i reaches the array length only when no row matched.
			if(i==tempArray.length)
			{
				returnValue = "Failed";
			}
		}
		else
		{
			returnValue = "Failed";
		}
		return returnValue;
	}
	

	
	
	
	
	
	
	
	
	/**
	 * The directory and file name are joined as they are, so the stored directory must already end
	 * with a separator.
	 */
	private static String tryTheDefaultPath(String specSheetFileName)
	{
		boolean PRINT_OUT_DEBUG_MESSAGES = false;
		
		String fileNameIncludingFullPath = UserPreferences.getSpecSheetFileChooserDefaultDir();
		fileNameIncludingFullPath = fileNameIncludingFullPath + specSheetFileName;
		if((new File(fileNameIncludingFullPath)).isFile())
		{
			return fileNameIncludingFullPath;
		}
		else
		{
			return "Failed";
		}
	}
	
	
	
	
	
	
	
	/**
	 * Returns the chosen path, or "Cancelled" on cancel. A chooser error leaves the path empty, so
	 * it is also reported as "Cancelled". Returns "Failed" when the chosen file does not exist.
	 */
	private static String chooseSpecSheetFile(String moduleIDandOptionAndRev, int noOfCharsToCompare, String specSheetFileName)
	{
		boolean PRINT_OUT_DEBUG_MESSAGES = false;
		
		int status = 1; 				// set to negative value to indicate error conditions
		String messageToBeDisplayedRaw= "";	// dialog text to be displayed
		String errorDialogTitle = "";	// dialog title to be displayed
		
		// Created once and reused, so the chooser keeps its state between calls.
		if(specSheetFileChooser == null)
		{
			specSheetFileChooser = new FileChooser(new String[] { "pdf" }, new String[] { "Specifications files" }, "Select");
		}
		specSheetFileChooser.setCurrentDirectory(new File(UserPreferences.getSpecSheetFileChooserDefaultDir()));
		specSheetFileChooser.setSelectedFile(new File(specSheetFileName));
		
		
		int fileChooserReturnValue = specSheetFileChooser.showOpenDialog(MainFrame.mainFrame);
		String fileNameIncludingFullPath = "";
		String fileNameExcludingFullPath = "";
		if(fileChooserReturnValue == JFileChooser.APPROVE_OPTION)
		{
			// get the absolute path and the bare file name
			fileNameIncludingFullPath = specSheetFileChooser.getSelectedFile().getAbsolutePath();
			fileNameExcludingFullPath = specSheetFileChooser.getSelectedFile().getName();
		}
		else if(fileChooserReturnValue == JFileChooser.CANCEL_OPTION)
		{
			status = -2;			// this value indicates that the user cancelled the file selection operation
		}
	
		
		
		if(status > 0)
		{
			if(fileNameIncludingFullPath.equals(""))
			{
				status = -2;
			}
			else
			{
				// A different file name only brings up a notice. Status stays positive, so the
				// chosen file is still returned and opened.
				if(!fileNameExcludingFullPath.equalsIgnoreCase(specSheetFileName))	
				{
					errorDialogTitle = "File Name Inconsistent";
					messageToBeDisplayedRaw = "The specifications file for the selected VelnoTor module is typically named " + specSheetFileName + ".";
					// the following line will cause the multipurpose dialog to be created and displayed
					MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[] {"Ok"}, true, MultiPurposeDialog.INFORMATION_ICON, false, 0, 0, MainFrame.mainFrame);
					UserPreferences.setSpecSheetFileChooserDefaultDir(fileNameIncludingFullPath.substring(0, fileNameIncludingFullPath.length() - fileNameExcludingFullPath.length())); // store the user choice for later use
				} 
				else if(!(new File(fileNameIncludingFullPath)).isFile())
				{
					status = -1;
					errorDialogTitle = "File Load Error";
					messageToBeDisplayedRaw = "Unable to load the specified file. Please make sure the file path and name are correct.";
				}
				else	// successfully read file
				{
					// Stores the upper-cased path with the expected name removed, leaving the
					// directory that the default-path step will use next time.
					UserPreferences.setSpecSheetFileChooserDefaultDir(fileNameIncludingFullPath.toUpperCase().replaceAll(specSheetFileName.toUpperCase(),"")); // store the user choice for later use
				}
			}
		}
	
		// Only a missing file gets an error dialog here; cancelling stays silent.
		if(status == -1)
		{
			// the following line will cause the multipurpose dialog (for error messages) to be created and displayed
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[] {"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false, 0, 0, MainFrame.mainFrame);
		}

		if(status>0)
		{
			return fileNameIncludingFullPath;
		}
		else if(status == -2)
		{
			return "Cancelled";
		}
		else
		{
			return "Failed";
		}
	}
	
	
	// open the file with the Windows default handler for its type
	private static void showThePDFfile(String fileNameIncludingFullPath) throws IOException
	{
		String url = fileNameIncludingFullPath;
		String WIN_FLAG = "url.dll,FileProtocolHandler";
		String WIN_PATH = "rundll32";
		String cmd = WIN_PATH + " " + WIN_FLAG + " " + url;
	      // The viewer is started without waiting for it. Only a failure to launch the command
	      // reaches the caller as an IOException.
	      Runtime.getRuntime().exec(cmd);	
	}

}
