package velnotor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import javax.swing.JFileChooser;

/******************************************************************************************
*
* A class which contains static methods for importing and exporting VelnoTor register values
* to/from a file
*
* The file extension is .stn (setting).
*
* A setting file containing information about each VelnoTor should look like this:
* [row 1]... [VelnoTor control center...], [revision], [communication port]
* [row 2]... # [Date of export]
* [row 3 to row 3+n]... [VelnoTor ID][Option][Revision][Communication Port Number], [Serial Number], [Descriptive Name]
* [...]... # [VelnoTor ID]: followed by one row per port: [Neighbor at port 1] ... [Neighbor at port 4]
* [...to end of file]... [VelnoTor ID], [VelnoTor Address], [Register Number], [Register Value] (tab separated)
*
*/
class ImportAndExportSettingsToFile {
	//File choosers
	private static FileChooser fileChooserExport, fileChooserImport;
	/**
	 * Rows end with the platform separator. BufferedReader.readLine on import accepts \n, \r and
	 * \r\n, so files from any platform read back.
	 */
	private static final String newLine = System.getProperty("line.separator");

	/**
	* Export settings to a file
	*/
	public static void exportSettingsToFile() {
		//Debug output switch (not used)
		final boolean PRINT_OUT_DEBUG_MESSAGES = false;

		// Only -1, -3 and positive values show a dialog at the end; a cancelled file chooser (-2)
		// ends silently.
		int status = 1;	//1 is OK, 0 is error, -1 is error with info message, -2 is abort, - 3 is abort from within a loop
		String messageToBeDisplayedRaw = "", errorDialogTitle = "", commandString = "", responseFromBlock = "";

		//Create a file chooser dialog if it doesn't already exist
		if(fileChooserExport == null) fileChooserExport = new FileChooser(new String[] {"stn"},
																		new String[] {"Settings files"}, "Save"); 

		//Show the file chooser and get input from the user
		fileChooserExport.setCurrentDirectory(new File(UserPreferences.getExportFileChooserDefaultDir()));
		int fileChooserReturnValue = fileChooserExport.showSaveDialog(MainFrame.mainFrame);

		//Get the full path of the file that the user selected
		String fileNameIncludingFullPath = "";

		if(fileChooserReturnValue == JFileChooser.APPROVE_OPTION) {
			fileNameIncludingFullPath = fileChooserExport.getSelectedFile().getAbsolutePath();

			//Make sure the file name has a .stn extension
			if(MiscUsefulMethods.findDotsInString(fileChooserExport.getSelectedFile().getName()) == false &&
			new File(fileNameIncludingFullPath).isFile() == false) fileNameIncludingFullPath += ".stn";

		} else if(fileChooserReturnValue == JFileChooser.CANCEL_OPTION) status = -2;


		FileWriter fileWriter = null;
		if(status > 0) {
			File file = new File(fileNameIncludingFullPath);

			try {
				fileWriter = new FileWriter(file);
			} catch(FileNotFoundException e) {
				status = -1;
				errorDialogTitle = "File Access Error";
				messageToBeDisplayedRaw = "An error occurred while trying to open the specified file. Please make sure the chosen file has a valid name and is not currently owned by another application.";
			} catch(IOException e) {
				status = -1;
				errorDialogTitle = "File Access Error";
				messageToBeDisplayedRaw = "An error occurred while trying to open the specified file. Please make sure the chosen file has a valid name and is not currently owned by another application.";
			}
		}

		int velnoTorCounter = 0, noOfComBlocksInChain = 0, noOfRegsInVelnoTor = 0, registerCounter = 0,
		noOfRegsReadInTotal = 0;

		try {

			//Show the progress dialog
			if(status > 0) {
				// The progress maximum is the total register count in the chain. Progress advances
				// once per register read, starting at 1.
				MultiPurposeDialog.createMultiPurposeDialog(false, "Exporting Settings", "Exporting settings...",
				true, new String[] {"Cancel"}, true, MultiPurposeDialog.INFORMATION_ICON, true, 0,
				SetupTree.getNoOfRegsInTotalInEntireChain(), MainFrame.mainFrame);

				MultiPurposeDialog.setProgress(1);


				//Reset the default directory that will be displayed the next time the file chooser dialog is opened
				//so that the directory is equal to directory of the chosen file
				UserPreferences.setExportFileChooserDefaultDir(fileNameIncludingFullPath);

				//The first row contains information about which port is currently active
				if (UserPreferences.getComPortIsSelectedByDefault() == true) {
					// The import accepts a file only if its first non-# row starts with
					// "VelnoTor".
					fileWriter.write("VelnoTor Control Center, Revision 2.56h, Com Port" + newLine);

				} else if (UserPreferences.getTCPIPIsSelectedByDefault() == true) {
					fileWriter.write("VelnoTor Control Center, Revision 2.56h, TCP/IP" + newLine);

				} else if(UserPreferences.getUSBIsSelectedByDefault() == true) {
					fileWriter.write("VelnoTor Control Center, Revision 2.56h, USB" + newLine);

				} else if(UserPreferences.getPritaNoIsSelectedByDefault() == true) {
					fileWriter.write("VelnoTor Control Center, Revision 2.56h, PritaNo" + newLine);

				}

				//The second row contains the date when the file was created
				fileWriter.write("# " + new Date(System.currentTimeMillis()).toString() + newLine);

				//Write information about each VelnoTor
				noOfComBlocksInChain = SetupInformation.getNoOfBlocks();
				velnoTorCounter = 1;

				//Save all of the serial numbers
				while(velnoTorCounter <= noOfComBlocksInChain && status > 0) {
					//Write the VelnoTor ID, option, revision and port from which the response came to the file
					fileWriter.write(SetupInformation.getBlockID(velnoTorCounter) +
											SetupInformation.getOption(velnoTorCounter) +
											SetupInformation.getRevision(velnoTorCounter) +
											SetupInformation.getResponseCameFromPort(velnoTorCounter) + ", ");
					//Send serial number query commands (<@xxxGSN> where xxx is the VelnoTor address)
					commandString = "@" + MiscUsefulMethods.zeroPadNumber(velnoTorCounter, 3) + "GSN";

					if(status > 0) {
						responseFromBlock = ComPortAndLAN.sendAndReceive(commandString,
																		ComPortAndLAN.SERIAL_NUMBER_QUERY);

						if(responseFromBlock.equals("Timeout")) {
							status = -1;
							errorDialogTitle = "Export Failed";
							messageToBeDisplayedRaw = "A register query resulted in a timeout. Export failed.";
						}
					}

					if(status > 0) {
						//Write the serial number to the file
						int responseLength = responseFromBlock.length();
						// The first six characters of the response are dropped and the rest is
						// written as the serial number. A response shorter than six characters
						// throws, which ends the export in the generic catch below.
						fileWriter.write(responseFromBlock.substring(6, responseLength) + ", " );
					}

					//Write the descriptive name of the VelnoTor and a new line to the file
					fileWriter.write(SetupTree.getVelnoTorDescriptiveName(velnoTorCounter) + newLine);

					velnoTorCounter++;
					// Cancellation is checked once per block, so the current row is always
					// finished first. A cancelled export leaves a partial file.
					if(MultiPurposeDialog.isCanceled()) status = -3;
				}
					
				velnoTorCounter = 1;
				while(velnoTorCounter <= noOfComBlocksInChain && status > 0) {
					//Write the parent and child VelnoTor ID numbers
					fileWriter.write("# " + SetupInformation.getBlockID(velnoTorCounter) + ": " + newLine);
					int neighborAddress = 0;
									
					// Exactly four rows are written per block, one per port. The import relies on
					// this when it reads noOfComBlocksInSetup * 4 neighbor rows.
					for(int portNumber = 1; portNumber <= 4; portNumber++) {
						neighborAddress = SetupInformation.getNeighbor(velnoTorCounter, portNumber);

						// The port the block answered on is its upstream side. It is written as
						// the parent's ID, or as "VelnoTor Control Center" for block 1, instead of
						// the neighbor table entry.
						if(velnoTorCounter != 1 &&
							SetupInformation.getResponseCameFromPort(velnoTorCounter) == portNumber) {
							//Write the parent VelnoTor ID number
							fileWriter.write(SetupInformation.getBlockID(SetupInformation.getParentBlockAddress(
							velnoTorCounter)) + newLine);
						} else if (velnoTorCounter == 1 &&
								SetupInformation.getResponseCameFromPort(velnoTorCounter) == portNumber) {
							//Write VelnoTor Control Center as parent block, since this VelnoTor is the first VelnoTor in
							//this VelnoTor chain
							fileWriter.write("VelnoTor Control Center" + newLine);
						} else if(neighborAddress == -1) {
							//No neighbor at this port number, so write "None"
							fileWriter.write("None" + newLine);
						} else {
							//Write the VelnoTor ID number of the neighbor at this port number
							fileWriter.write(SetupInformation.getBlockID(neighborAddress) + newLine);
						}
					}

					velnoTorCounter++;
					if(MultiPurposeDialog.isCanceled()) status = -3;
				}


				velnoTorCounter = 1;
				while(velnoTorCounter <= noOfComBlocksInChain && status > 0) {
					//Get the number of registers in each VelnoTor
					noOfRegsInVelnoTor = SetupTree.getNoOfRegsInVelnoTor(velnoTorCounter);
					registerCounter = 0;

					while(registerCounter < noOfRegsInVelnoTor && status > 0) {
						//Send register query commands (<@xxxGRGyy> where xxx is the VelnoTor address and yy is
						//the register number)
						commandString = "@" + MiscUsefulMethods.zeroPadNumber(velnoTorCounter, 3) + 
											"GRG" + MiscUsefulMethods.zeroPadNumber(registerCounter, 2);

						responseFromBlock = ComPortAndLAN.sendAndReceive(commandString,
																		ComPortAndLAN.REGISTER_QUERY);

						if(responseFromBlock.equals("Timeout")) {
							status = -1;
							errorDialogTitle = "Export Failed";
							messageToBeDisplayedRaw = "A register query resulted in a timeout. Export failed.";
						}

						//Write the VelnoTor ID, VelnoTor number, register number and register value to the file
						fileWriter.write(SetupInformation.getBlockID(velnoTorCounter) + "\t" +
												MiscUsefulMethods.zeroPadNumber(velnoTorCounter, 3) +
												"\t" + MiscUsefulMethods.zeroPadNumber(registerCounter, 2) +
												"\t" + responseFromBlock.substring(6, 8).toUpperCase()
												+ newLine);

						registerCounter++;
						noOfRegsReadInTotal++;
						MultiPurposeDialog.setProgress(noOfRegsReadInTotal);
					}

					velnoTorCounter++;
					if(MultiPurposeDialog.isCanceled()) status = -3;
				}

				fileWriter.flush();
			}
		} catch(IOException e) {
			status = -1;
			messageToBeDisplayedRaw = "An error occurred while trying to write to the specified file.";
			errorDialogTitle = "File Write Error";
		} catch(Exception e) {
			status = -1;
			messageToBeDisplayedRaw = "An error occurred while exporting the settings. Export failed.";
			errorDialogTitle = "Export Failed";
		} finally {
			try {
				// This runs on every path. A null writer, left when opening failed, or a failed
				// close is ignored.
				fileWriter.close();
			} catch(Exception e) {
			}
		}

		if(status == -1) {
			//Show an error message
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle,
			MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40),
			true, new String[] {"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false, 0, 0, MainFrame.mainFrame);

		} else if(status == -3) {
			errorDialogTitle = "Operation Cancelled";
			messageToBeDisplayedRaw = "Export cancelled by user. The export file now contains incomplete information and should be deleted.";
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle,
			MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40),
			true, new String[] {"Ok"}, true, MultiPurposeDialog.INFORMATION_ICON, false, 0, 0,
			MainFrame.mainFrame);
		} else if (status > 0){
			errorDialogTitle = "Export Completed";
			messageToBeDisplayedRaw = "Export successfully completed.";
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle,
			MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40),
			true, new String[] {"Ok"}, true, MultiPurposeDialog.INFORMATION_ICON, false, 0, 0,
			MainFrame.mainFrame);
		}

	}




	/**
	* Import settings from a file
	*/
	public static void importSettingsFromFile() {
		//Debug output switch (not used)
		final boolean PRINT_OUT_DEBUG_MESSAGES = false;

		int status = 1;	//1 is OK, 0 is error, -1 is error with info message, -2 is abort, -3 is cancelled by the user
		String messageToBeDisplayedRaw = "", errorDialogTitle = "";


		if(fileChooserImport == null) fileChooserImport = new FileChooser(new String[] {"stn"},
																		new String[] {"Settings files"}, "Select");


		//Show the file chooser and get input from the user
		fileChooserImport.setCurrentDirectory(new File(UserPreferences.getImportFileChooserDefaultDir()));
		int fileChooserReturnValue = fileChooserImport.showOpenDialog(MainFrame.mainFrame);

		//Get the full path of the file that the user selected
		String fileNameIncludingFullPath = "";
		if(fileChooserReturnValue == JFileChooser.APPROVE_OPTION) {
			fileNameIncludingFullPath = fileChooserImport.getSelectedFile().getAbsolutePath();
		} else if(fileChooserReturnValue == JFileChooser.CANCEL_OPTION) status = -2;

		if(status > 0) {
			// An empty path is treated like a cancel, with no dialog.
			if (fileNameIncludingFullPath.equals("")) {
				status = -2;
			} else {
				//Make sure the file that the user chose actually exists. If it doesn't exist, display an error message.
				if(new File(fileNameIncludingFullPath).isFile() == false) {
					status = -1;
					errorDialogTitle = "File Load Error";
					messageToBeDisplayedRaw = "Unable to load the specified file. Please make sure the file path and name are correct.";
				} else {
					//Reset the default directory that will be displayed the next time the file chooser dialog is opened
					//so that the directory is equal to directory of the chosen file
					UserPreferences.setImportFileChooserDefaultDir(fileNameIncludingFullPath);
				}
			}
		}

		BufferedReader inputStream = null;
		if(status > 0) {
			try {
				inputStream = new BufferedReader(new FileReader(new File(fileNameIncludingFullPath)));
			} catch(FileNotFoundException e) {
				status = -1;
				errorDialogTitle = "File Not Found";
				messageToBeDisplayedRaw = "Unable to find the specified file. Please make sure the path and file names are spelled correctly.";
			}
		}


		if(status > 0) {
			MultiPurposeDialog.createMultiPurposeDialog(false, "Importing Settings", "Importing settings...", true,
			new String[] {"Cancel"}, true, MultiPurposeDialog.INFORMATION_ICON, true, 0, 50, MainFrame.mainFrame);
			// Progress is set to 1 after opening and 2 after parsing; register writes continue
			// from 2.
			MultiPurposeDialog.setProgress(1);
		}



		String readRow = "";
		boolean processingFirstRow = true, processingVelnoTorIDs = false, processingNeighborInfo = false;
		int rowCounter = 0, noOfComBlocksInSetup = 0, noOfRegsInTotal = 0;
		//To keep track of reading the VelnoTor IDs
		Vector iDsOfComBlocksInImportFile = new Vector(0, 1);
		//To keep track of neighbor information in the import file
		String[] neighborInfo = null;
		//To keep track of items in the import file, including register number,
		//register value and VelnoTor address
		String[][] IDAndRegisterAndValue = null;
		//Row count (not used)
		int rowsRead = 0;


		//Read and parse every single row in the file
		try {
		while(status > 0 && readRow != null) {
			try {
				readRow = inputStream.readLine();
			} catch(IOException e) {
				status = -1;
				errorDialogTitle = "File Read Error";
				messageToBeDisplayedRaw = "Unable to read from the specified file. Please make sure the path and file names are spelled correctly and the file is not corrupted.";
			}

			if(readRow != null && status > 0) {
				//Ignore lines starting with a # (sign) character, because they contain comments
				if(readRow.trim().length() > 0 && readRow.trim().charAt(0) != '#') {
					//Check if the current row being read is the first row in the file, which must start
					//with "VelnoTor" for the file to be a valid import file
					if(processingFirstRow == true) {
						processingFirstRow = false;
						processingVelnoTorIDs = true;

						// The first non-# row must be at least 8 characters long and start with
						// "VelnoTor", in any case.
						if(readRow.substring(0, 8).equalsIgnoreCase("VelnoTor") == false) {
							//Show an error message and abort
							status = -1;
							errorDialogTitle = "Invalid Import File";
							messageToBeDisplayedRaw = "The specified file is not a valid import file. Import failed.";
						}

						//Check if information about the ComBlocks in the import file are being read.
						//A row shorter than 25 characters marks the start of the neighbor information
					} else if(processingVelnoTorIDs == true) {
						// The "# ID:" header rows are skipped as comments, so the first short row
						// is block 1's first port row. For example, "VelnoTor Control Center" is
						// 23 characters. ID rows must therefore be at least 25 characters long
						// after trimming.
						if(readRow.trim().length() < 25) {
							processingVelnoTorIDs = false;
							processingNeighborInfo = true;

							//Allocate space for the neighbor information (the length is four times
							//the number of ComBlocks in the setup)
							neighborInfo = new String[noOfComBlocksInSetup * 4];

							//Add the data stored in the current row to the neighborInfo array
							neighborInfo[0] = readRow.trim();
							// Row 0 was filled just above, so the next neighbor row goes to index
							// 1.
							rowCounter = 1;

						} else {
							// ID rows must start with "COM", in any case.
							if (readRow.substring(0, 3).equalsIgnoreCase("COM") == false) {
								status = -1;
								errorDialogTitle = "Corrupted Import File";
								messageToBeDisplayedRaw = "The specified file is corrupted. Import failed.";
							} else {
								//Add the data stored in the current row to the iDsOfComBlocksInImportFile vector
								noOfComBlocksInSetup++;
								// The first 10 characters are the key passed to
								// ImportantConstants.getVelnoTorParameters. The 25-character
								// minimum above guarantees they exist.
								iDsOfComBlocksInImportFile.add(readRow.trim().substring(0, 10));
							}
						}

						//Check if the neighbor information is being read
					} else if(processingNeighborInfo == true) {
						//Add the data stored in the current row to the neighborInfo array
						neighborInfo[rowCounter] = readRow.trim();
						rowCounter++;

						//If all of the neighbor information has been read, proceed to read the VelnoTor
						//register values
						if(rowCounter == noOfComBlocksInSetup * 4) {
							processingNeighborInfo = false;
							rowCounter = 0;

							//Allocate the correct amount of rows of IDAndRegisterAndValue by counting
							//the total number of registers in the ComBlocks in the chain
							for(int i = 0; i < iDsOfComBlocksInImportFile.size(); i++) {
								//Get the total number of registers
								noOfRegsInTotal += ImportantConstants.getVelnoTorParameters((String)
								iDsOfComBlocksInImportFile.get(i)).numberOfRegisters;
								//Allocate space for the register values
								IDAndRegisterAndValue = new String[noOfRegsInTotal][4];
							}
						}
					} else {
						//Store all the information in the IDAndRegisterAndValue array.
						//Each row holds the VelnoTor ID, VelnoTor address, register number and
						//register value, separated by tabs

						//The IDAndRegisterAndValue array will look like this:
						//IDAndRegisterAndValue[row][0] = VelnoTor ID
						//IDAndRegisterAndValue[row][1] = VelnoTor address
						//IDAndRegisterAndValue[row][2] = Register number
						//IDAndRegisterAndValue[row][3] = Register value

						IDAndRegisterAndValue[rowCounter][0] = readRow.trim().substring(0, 7);
						IDAndRegisterAndValue[rowCounter][1] = readRow.trim().substring(8, 11);
						IDAndRegisterAndValue[rowCounter][2] = readRow.trim().substring(12, 14);
						IDAndRegisterAndValue[rowCounter][3] = readRow.trim().substring(15, 17);

						rowCounter++;

					}

					if(MultiPurposeDialog.isCanceled()) status = -3;
				}
			}

			// Cancellation is checked after every row, including # rows.
			if(MultiPurposeDialog.isCanceled()) status = -3;
		}
		} catch(RuntimeException e) {
			status = -1;
			errorDialogTitle = "Corrupted Import File";
			messageToBeDisplayedRaw = "The specified file is corrupted. Import failed.";
		}



		//Update the progress
		if(status > 0) {
			if(MultiPurposeDialog.isCanceled()) status = -3;
			else MultiPurposeDialog.setProgress(2);
		}

		//Close the stream and the file
		try {
			// inputStream is null when opening failed; the resulting exception is ignored.
			inputStream.close();
		} catch(Exception e) {}

		String[] currentNeighborInformation = null;

		//Compare the neighbor information with currently connected ComBlocks to make sure that
		//the current setup matches the one in the import file
		if(status > 0) {
			//Get the current neighbor information
			currentNeighborInformation = SetupInformation.getNeighborInformation();

			// Equal lengths mean the file and the live chain have the same number of blocks,
			// because both hold four entries per block.
			if(neighborInfo.length != currentNeighborInformation.length) {

				status = -1;
				errorDialogTitle = "Tree Structure Mismatch";
				messageToBeDisplayedRaw = "The tree structure of the current VelnoTor setup and the tree structure of the chosen import file do not match.";
			}
		}

		//Loop though the neighbor information of each VelnoTor in the current connection and compare
		//it with the neighbor information in the import file
		if(status > 0) {
			// Elements 0 and 2 are block 1's port-1 and port-3 rows. This is the only test applied
			// to them, and it flags a mismatch unless they match directly or crosswise.
			if(
			//Check the first and third elements directly
			!((currentNeighborInformation[0].equalsIgnoreCase(neighborInfo[0]) &&
			currentNeighborInformation[2].equalsIgnoreCase(neighborInfo[2])) ||
			//Check the first and third elements crosswise
			(currentNeighborInformation[2].equalsIgnoreCase(neighborInfo[0]) &&
			currentNeighborInformation[0].equalsIgnoreCase(neighborInfo[2])))
			) {

				status = -1;
				errorDialogTitle = "Tree Structure Mismatch";
				messageToBeDisplayedRaw = "The tree structure of the current VelnoTor setup and the tree structure of the chosen import file do not match.";
			}

			// Every other entry must match exactly, ignoring case.
			for(int i = 0; i < currentNeighborInformation.length && status > 0; i++) {
				//Compare every element of the neighbor information except for the first and third
				//elements, which have already been compared
				if(i != 0 && i != 2 &&
				currentNeighborInformation[i].equalsIgnoreCase(neighborInfo[i]) == false) {

					status = -1;
					errorDialogTitle = "Tree Structure Mismatch";
					messageToBeDisplayedRaw = "The tree structure of the current VelnoTor setup and the tree structure of the chosen import file do not match.";
				}
				if(MultiPurposeDialog.isCanceled()) status = -3;
			}
		}



		//Write all register values from the import file to the connected ComBlocks
		if (status > 0) {
			try {
				int velnoTorAddress = 0, noOfRegsInCurrentVelnoTor = 0, regNoInVelnoTor = 0;

				// This value is replaced when regNoInVelnoTor is 0 on the first row. If the file
				// listed no IDs, get(0) throws and the catch below handles it.
				noOfRegsInCurrentVelnoTor = ImportantConstants.getVelnoTorParameters((String)
				iDsOfComBlocksInImportFile.get(0)).numberOfRegisters;

				for(int regCounter = 0; regCounter < IDAndRegisterAndValue.length && status > 0;
					regCounter++) {
					//Get the VelnoTor address from the import row
					velnoTorAddress = Integer.parseInt(IDAndRegisterAndValue[regCounter][1]);

					if(regNoInVelnoTor == 0) {
						//If a new VelnoTor is being processed, fetch the number of
						//registers of this VelnoTor
						noOfRegsInCurrentVelnoTor = ImportantConstants.getVelnoTorParameters(
						(String)iDsOfComBlocksInImportFile.get(velnoTorAddress - 1)).numberOfRegisters;
					}

					String commandString = "";
					//Register write command (<@xxxSRGyyzz>)
					commandString =  "@" + IDAndRegisterAndValue[regCounter][1] +
					"SRG" + IDAndRegisterAndValue[regCounter][2] +
					IDAndRegisterAndValue[regCounter][3].toUpperCase();

					//Send the register write command
					ComPortAndLAN.sendData(commandString);

					//Pause after the last register of each VelnoTor has been written
					if(regNoInVelnoTor + 1 ==  noOfRegsInCurrentVelnoTor && status > 0) {
						try {
							Thread.sleep(500);
						} catch(Exception e) {
							e.printStackTrace();
						}
					}

					if(status > 0) {
						// If cancelled here, the read-back below is still sent, but the comparison
						// is skipped.
						if(MultiPurposeDialog.isCanceled()) status = -3;

						//Read the register to see if it actually did change
						String responseFromBlock = "";

						commandString = "@" + IDAndRegisterAndValue[regCounter][1] + "GRG" +
						IDAndRegisterAndValue[regCounter][2];

						responseFromBlock = ComPortAndLAN.sendAndReceive(commandString,
																		ComPortAndLAN.REGISTER_QUERY);

						//Show an error message if there is a Timeout
						if(responseFromBlock.equals("Timeout")) {
							status = -1;
							errorDialogTitle = "Import Failed";
							messageToBeDisplayedRaw = "A register query resulted in a timeout. Import failed.";
						}

						//Compare the value read back with the value that was written
						if(status > 0 && responseFromBlock.substring(6, 8)
						.equalsIgnoreCase(IDAndRegisterAndValue[regCounter][3]) == false) {

							//Show an error message
							status = -1;

							errorDialogTitle = "Import Failed";
							messageToBeDisplayedRaw = "An error occurred while trying to write to a register. Import failed.";
						}
					}

					// The counter wraps to 0 after a block's last register, so the next row loads
					// the next block's register count. Rows are assumed grouped by block in the
					// order the export writes them.
					if(regNoInVelnoTor + 1 ==  noOfRegsInCurrentVelnoTor && status > 0) {
						regNoInVelnoTor = 0;
					} else if(status > 0){
						regNoInVelnoTor++;
					}

					if(MultiPurposeDialog.isCanceled()) status = -3;
					else {
						// Progress runs on from the value 2 set after parsing. For example, row 50
						// of 100 gives round(52 * 0.5 + 2) = 28.
						MultiPurposeDialog.setProgress(Math.round(52.0f *
						regCounter / IDAndRegisterAndValue.length + 2.0f));
					}
				}

			} catch(Exception e) {
				// Status 0 matches none of the result branches below, so handleException is the
				// only report the user sees.
				status = 0;

				MiscUsefulMethods.handleException(e, MainFrame.mainFrame);
			}
		}



		//Show a dialog with the result of the import operation
		if(status == -1) {
			//Show an error message
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle,
			MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40),
			true, new String[] {"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false, 0, 0,
			MainFrame.mainFrame);

		} else if(status == -3) {
			errorDialogTitle = "Operation Cancelled";
			messageToBeDisplayedRaw = "Import cancelled by user. Some of the registers values in one or more ComBlocks have changed.";
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle,
			MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40),
			true, new String[] {"Ok"}, true, MultiPurposeDialog.INFORMATION_ICON,
			false, 0, 0, MainFrame.mainFrame);
		} else if (status > 0) {
			errorDialogTitle = "Import Completed";
			messageToBeDisplayedRaw = "Import successfully completed.";
			MultiPurposeDialog.createMultiPurposeDialog(
			true, errorDialogTitle,
			MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40),
			true, new String[] {"Ok"}, true, MultiPurposeDialog.INFORMATION_ICON,
			false, 0, 0, MainFrame.mainFrame);
		}
	}

}
