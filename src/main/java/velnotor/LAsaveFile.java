package velnotor;

import java.awt.Window;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.DecimalFormat;

import javax.swing.JDialog;

import usb.UsbNoHandleException;

/**
 * The class used to establish a LAN/IP connection and to download data and organize file saves during that time
*/
class LAsaveFile {

	private final static boolean showMeTestPoints = false;
	
	/**
	 * These fields are shared by every call, so only one download can be in progress at a time.
	 * connect fills them and closeConnection closes them.
	 */
	private static Socket receiveDataStreamSocket = null;// this is the socket used to make the LAN/IP connection and to receive data during the download
	private static BufferedInputStream receivedInputStream = null;//the input stream for reading from the socket
	private static File file = null;//the file to which the data will be saved
	private static FileWriter outputStreamDecimal = null;//the output stream to the file for when downloaded data is saved in decimal format
	private static FileOutputStream outputStreamBinary = null;//the output stream to the file for when downloaded data is saved in binary format
	
	private static ModalProgressMonitor modalProgressMonitor;//the dialog which displays the numbers of values received.
	
	final private static DecimalFormat decimalFormat = new DecimalFormat("###,###,###,###,###");
	
	/**
	 * Establishes a LAN/IP connection and builds up the output streams used to save data to file.
	 * @param IPAddress The Ip address of the remote device
	 * @param port Port number of the remote device
	 * @param fileName The full path of the file to which the recieved data will be saved
	 * @param fileFormat A string describing the format in which the data will be saved
	 * @param parentWindow The frame or dialog from which this method was called. Needed for proper rendering in case of an error message.
	 * @return 0 upon successful establishment of the connection. -1 in case of any failure
	 */	
	public static int connect(final String IPAddress, final int port, final String fileName, final String fileFormat, final Window parentWindow) {
		
		//create the default return value
		int returnValue = 0;
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";

		//create the socket used for to the LAN/IP connection and the input stream used to read from the socket
		try {
			InetSocketAddress socketAddress = new InetSocketAddress(IPAddress, port);

			receiveDataStreamSocket = new Socket();
			// Connecting waits at most ImportantConstants.TIMEOUT_TCPIP_CONNECT before failing
			// with an IOException.
			receiveDataStreamSocket.connect(socketAddress, ImportantConstants.TIMEOUT_TCPIP_CONNECT);

			//build the input stream for reading from the socket
			receivedInputStream = new BufferedInputStream(receiveDataStreamSocket.getInputStream());
		} catch (UnknownHostException e) {
			// -2 marks an error whose dialog is still to be shown. It becomes -1 only after that
			// dialog, so callers see only 0 or -1.
			returnValue = -2;
			messageToBeDisplayedRaw = "Unable to connect to host: "+IPAddress+" port "+port+". Please check your connection";
			errorDialogTitle = "Unknown Host Error";
		} catch (IOException e) {
			returnValue = -2;
			messageToBeDisplayedRaw = "Unable to connect to host: "+IPAddress+" port "+port+". Please check your connection";
			errorDialogTitle = "LAN/IP Connect Failure";
		}
		
		// Each later step runs only if every earlier one succeeded.
		if (returnValue >= 0) {
			//set read timeout for socket and input stream used to put data into file
			try {
				// A read that waits longer than 3000 ms throws an IOException, which the download
				// loop reports as a socket read failure.
				receiveDataStreamSocket.setSoTimeout(3000);
			} catch (SocketException e) {
				returnValue = -2;
				errorDialogTitle = "Timeout Failure";
				messageToBeDisplayedRaw = "Unable to set proper timeout value for the socket. Expect the software to not behave properly.";
			}
		}
		
		if (returnValue >= 0) {
			//initialize the file and output stream to which data will be saved
			file = new File(fileName);
			try {
				// Only this exact format string selects decimal text output, and any other value
				// writes raw bytes. Just one of the two output fields is opened, and an existing
				// file's contents are replaced.
				if (fileFormat.equals("Decimal values, range 0-255")) {
					outputStreamDecimal = new FileWriter(file);
				} else {
					outputStreamBinary = new FileOutputStream(file);
				}
			} catch (FileNotFoundException e) {
				returnValue = -2;
				messageToBeDisplayedRaw = "An error occurred while trying to open the specified download file. Please make sure the chosen file has a valid name and is not currently owned by another application.";
				errorDialogTitle = "File Access Error";
			}
			catch (IOException e) {
				returnValue = -2;
				messageToBeDisplayedRaw = "An error occurred while trying to open the specified download file. Please make sure the chosen file has a valid name and is not currently owned by another application.";
				errorDialogTitle = "File Access Error";
			}
		}

		//at the end perform needed housekeeping (i.e. show errors)
		if (returnValue == -2) {
			returnValue = -1;
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[]{"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false, 0, 0, parentWindow);
		}
		
		return returnValue;
	}
	
	/**
	 * Builds up the output streams used to save data to file.
	 * @param fileName The full path of the file to which the recieved data will be saved
	 * @param fileFormat A string describing the format in which the data will be saved
	 * @param parentWindow The frame or dialog from which this method was called. Needed for proper rendering in case of an error message.
	 * @return 0 upon successful establishment of the connection. -1 in case of any failure
	 */	
	public static int connect(final String fileName, final String fileFormat, final Window parentWindow) {
		
		//create the default return value
		int returnValue = 0;
		// This overload opens no socket, so the socket and input stream fields keep whatever they
		// held. The download that follows must read over USB.
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";
		
		if (returnValue >= 0) {
			//initialize the file and output stream to which data will be saved
			file = new File(fileName);
			try {
				if (fileFormat.equals("Decimal values, range 0-255")) {
					outputStreamDecimal = new FileWriter(file);
				} else {
					outputStreamBinary = new FileOutputStream(file);
				}
			} catch (FileNotFoundException e) {
				returnValue = -2;
				messageToBeDisplayedRaw = "An error occurred while trying to open the specified download file. Please make sure the chosen file has a valid name and is not currently owned by another application.";
				errorDialogTitle = "File Access Error";
			}
			catch (IOException e) {
				returnValue = -2;
				messageToBeDisplayedRaw = "An error occurred while trying to open the specified download file. Please make sure the chosen file has a valid name and is not currently owned by another application.";
				errorDialogTitle = "File Access Error";
			}
		}

		//at the end perform needed housekeeping (i.e. show errors)
		if (returnValue == -2) {
			returnValue = -1;
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[]{"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false, 0, 0, parentWindow);
		}
		
		return returnValue;
	}
	
	/**
	 * Carries out the actual download of data.
	 * @param noOfBytesToReceiveInDecimal The number of bytes to receive during this download (this number is in decimal)
	 * @param fileFormat A string describing the format in which the data will be saved
	 * @param lanSelected true if TCP/IP connection carries out download. false if USB carries out download.
	 * @param parentWindow The frame or dialog from which this method was called. Needed for proper rendering in case of an error message.
	 * @return The final status as a String: "0" upon the completion of the download, "-1" in case of any failure, "-3" when Cancel was clicked.
	 */	
	public static Object writeReceivedDataToFile(final int noOfBytesToReceiveInDecimal, final String fileFormat, final boolean lanSelected, final Window parentWindow) {
		
		//create the default return value
		int returnValue = 0;
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";
		
		//some needed initializations
		int bufferSize = 4096;
		boolean flushBuffer = false;
		byte[] readByte = new byte[bufferSize];
		
		//build up the dialog which displays the progress of the download
		if (fileFormat.equals("Decimal values, range 0-255")) {
			// parentWindow is cast to JDialog, so a frame owner throws ClassCastException. The
			// trailing spaces widen the label so the non-resizable dialog is packed wide enough
			// for the longer counts set later.
			modalProgressMonitor = new ModalProgressMonitor(false, (JDialog) parentWindow, "Progress...","Received and saved 0 decimal numbers                    ",true,0,100);
		} else {
			modalProgressMonitor = new ModalProgressMonitor(false, (JDialog) parentWindow, "Progress...","Received and saved 0 bytes                    ",true,0,100);
		}
		
		// hold until the progress dialog is really displayed, so it is not shown after the download disposed it
		while (!modalProgressMonitor.isShowing()) {
			try {Thread.sleep(10);} catch (InterruptedException e) {}
		}
		
		//carry out the download itself
		int noOfBytesSaved = 0;//this is the total number of bytes saved.
		// A total of zero or less skips the loop entirely. The streams are still closed and the
		// completion dialog reports 0.
		int noOfBytesReadCurrentIteration = 0;//this is the number of bytes received during the current iteration of the while loop
		
		// 4096 bytes that all print as three digits use exactly 20,480 chars, the whole array.
		char[] readChar = new char[5*bufferSize];//there could be a maximum of 3 characters + 2 characters more than the number of bytes received.
		int readIntIndexCounter = 0;
		int currentIntegerLength = 0;
		int tempInt = 0;
		String tempString = "";
		
		//the progress bar and message are updated only every 50 iterations of the download loop
		int timeToUpdateProgressBarCounter = 0;
		
		//this is the actual download loop itself
		while ((noOfBytesSaved < noOfBytesToReceiveInDecimal)&&(returnValue >= 0)) {
			
			//determine a final buffer size if needed.
			if ((noOfBytesToReceiveInDecimal - noOfBytesSaved < bufferSize)) {
				// The buffer shrinks to the remaining count and is never restored, so later reads
				// ask for at most that remainder. With 10,000 bytes and full reads, the third read
				// asks for 1,808.
				bufferSize = noOfBytesToReceiveInDecimal - noOfBytesSaved;
				
				//if LAN was selected let's download the data over LAN/IP. else, we'll do it over USB.
				if (lanSelected) {
					try {
						// A read can return fewer bytes than asked for. The loop repeats until the
						// saved count reaches the total.
						noOfBytesReadCurrentIteration = receivedInputStream.read(readByte, 0, bufferSize);
					} catch (IOException e) {
						returnValue = -2;
						messageToBeDisplayedRaw = "An error occurred while trying to read from the socket.";
						errorDialogTitle = "Socket Read Failure";
					}
				} else if (!lanSelected) {
					try {
						//a USB read of fewer than 64 bytes ends the download loop
						if (bufferSize < 64) {
							bufferSize = 64;
							break;
						}
						
						noOfBytesReadCurrentIteration = ComPortAndLAN.uSB.UsbRead(2, bufferSize, readByte);
					} catch (UsbNoHandleException e) {
						returnValue = -2;
						messageToBeDisplayedRaw = "Unable to receive data over USB";
						errorDialogTitle = "USB data transfer Error";
					}					
				}
				
			} else {//this is the case when the download is not final and it has enough bytes left to fill up the buffer in the upcoming iteration
				
				//now, let's proceed to receive the data.
				if (lanSelected) {
					try {
						noOfBytesReadCurrentIteration = receivedInputStream.read(readByte, 0, bufferSize);
					} catch (IOException e) {
						returnValue = -2;
						messageToBeDisplayedRaw = "An error occurred while trying to read from the socket.";
						errorDialogTitle = "Socket Read Failure";
					}
				} else if (!lanSelected) {
					try {
						noOfBytesReadCurrentIteration = ComPortAndLAN.uSB.UsbRead(2, bufferSize, readByte);
					} catch (UsbNoHandleException e) {
						returnValue = -2;
						messageToBeDisplayedRaw = "Unable to receive data over USB";
						errorDialogTitle = "USB data transfer Error";
					}					
				}				
			}//the completion of the if statement which checks whether or not the upcoming iteration will leave the buffer full.

			//a socket read returns -1 when the remote side closed the connection before all bytes arrived
			if ((returnValue >= 0) && lanSelected && (noOfBytesReadCurrentIteration < 0)) {
				returnValue = -2;
				messageToBeDisplayedRaw = "The connection was closed before all data was received.";
				errorDialogTitle = "Socket Read Failure";
			}

			//time to save the received data to file. Let's first check berfore doing anything if the receive wasn't done in error.
			if (returnValue >= 0) {
				
				if (fileFormat.equals("Decimal values, range 0-255")) {
					// The char buffer is refilled from index 0 for every chunk, since each chunk
					// is written out whole before the next read.
					readIntIndexCounter = 0;
					for (int i = 0; i < noOfBytesReadCurrentIteration; i++) {
						
						tempInt = Integer.parseInt(Byte.toString(readByte[i]));
						//we want to convert the byte which was read to integer using range 0 to 255
						if (tempInt < 0) tempInt = 256+tempInt;
						// Each value becomes its decimal digits followed by CR LF. For example 200
						// is written as "200\r\n", five chars.
						tempString = ""+tempInt;
						currentIntegerLength = tempString.length();
						for (int ii = 0; ii < currentIntegerLength; ii++) {
							readChar[readIntIndexCounter]  = tempString.charAt(ii);
							readIntIndexCounter += 1;
						}
						readChar[readIntIndexCounter] = '\r';
						readIntIndexCounter += 1;
						readChar[readIntIndexCounter] = '\n';
						readIntIndexCounter += 1;
						
					}	
				
				
					noOfBytesSaved += noOfBytesReadCurrentIteration;

					// Only the last chunk forces a flush; closeConnection closes the writer
					// afterwards in every case.
					if (noOfBytesSaved == noOfBytesToReceiveInDecimal) {
						flushBuffer = true;
					} else {
						flushBuffer = false;
					}
					
					try {

						outputStreamDecimal.write(readChar, 0, readIntIndexCounter);
						if (flushBuffer) outputStreamDecimal.flush();
						

					} catch (IOException e) {
						returnValue = -2;
						messageToBeDisplayedRaw = "An error occurred while trying to write to the specified download file.";
						errorDialogTitle = "File Write Error";
					}								
					
				} else {
					
					noOfBytesSaved += noOfBytesReadCurrentIteration;

					if (noOfBytesSaved == noOfBytesToReceiveInDecimal) {
						flushBuffer = true;
					} else {
						flushBuffer = false;
					}
					
					try {

						outputStreamBinary.write(readByte, 0, noOfBytesReadCurrentIteration);
						if (flushBuffer) outputStreamBinary.flush();

					} catch (IOException e) {
						returnValue = -2;
						messageToBeDisplayedRaw = "An error occurred while trying to write to the specified download file.";
						errorDialogTitle = "File Write Error";
					}
				}					
			}//saving to file must have been done here

			//now i must check whether Cancel was pressed
			if (returnValue >= 0) {
				// Cancel is checked only after a chunk is written, so the file keeps every chunk
				// read before the click. The close box and setVisible(false) set the same flag.
				if (modalProgressMonitor.isCanceled()) {
					returnValue = -3;
					errorDialogTitle = "Operation Cancelled";
					messageToBeDisplayedRaw = "Download cancelled by user.";
				}
			}

			if (returnValue >= 0) {
				//update the progress bar used to measure the download progress
				
				if (timeToUpdateProgressBarCounter % 50 == 0) {//let's update the progress bar and message only every 50 iterations
					timeToUpdateProgressBarCounter = 1;
					
					// The float product keeps 100 * noOfBytesSaved from overflowing int on large
					// downloads; 2,048 of 8,192 bytes gives 25. Since updates come only every 50
					// chunks, the bar may not reach 100 before it is disposed.
					modalProgressMonitor.setProgress(Math.round(100.0F * noOfBytesSaved / noOfBytesToReceiveInDecimal));
					if (fileFormat.equals("Decimal values, range 0-255")) {
						modalProgressMonitor.setMessage("Received and saved "+decimalFormat.format(noOfBytesSaved)+" decimal numbers");
					} else {
						modalProgressMonitor.setMessage("Received and saved "+decimalFormat.format(noOfBytesSaved)+" bytes");
					}
				} else {
					timeToUpdateProgressBarCounter += 1;
				}
			}
			
			
		}//the completion of the while loop which carries out the file download

		//the progress dialog is no longer needed.
		modalProgressMonitor.dispose();
		
		//close the connection and the necessary open streams
		closeConnection();

		//now, deal with the error message accompanying "Operation cancelled" if it's needed.
		if (returnValue == -3) {//if Cancel was clicked, I might just as well put up this dialog.			
			// A cancel is reported with an information icon and returns "-3", not -1.
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[]{"Ok"}, true, MultiPurposeDialog.INFORMATION_ICON, false, 0, 0, parentWindow);
		}

		//now, if error processing is needed - do it.
		if (returnValue == -2) {
			returnValue = -1;
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[]{"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false, 0, 0, parentWindow);
		}
		
		//if everything finished successfully, let's display a message informing the user that the download completed successfully.
		if (returnValue >= 0) {
			
			if (fileFormat.equals("Decimal values, range 0-255")) {
				messageToBeDisplayedRaw = decimalFormat.format(noOfBytesSaved)+" decimal numbers were successfully received and saved.";				
			} else {
				messageToBeDisplayedRaw = decimalFormat.format(noOfBytesSaved)+" bytes were successfully received and saved.";
			}
			errorDialogTitle = "Download Completed";
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[]{"Ok"}, true, MultiPurposeDialog.INFORMATION_ICON, false, 0, 0, parentWindow);
		}
		
		// The status is returned as a String inside an Object: "0", "-1" or "-3".
		return ""+returnValue;
	}
	
	/**
	 * closes the open connection and open streams used for the download (whether it was carried out over LAN or USB).
	 */		
	public static void closeConnection() {
		
		//close the connection and all the open streams...
		try {
			// Each close has its own catch, so a null field (no socket after the file-only
			// connect, or the output stream not opened for this format) does not stop the others
			// from closing.
			receiveDataStreamSocket.close();
		} catch (Exception e) {
		}
		try {
			receivedInputStream.close();
		} catch (Exception e) {
		}
		try {
			outputStreamDecimal.close();
		} catch (Exception e) {
		}
		try {
			outputStreamBinary.close();
		} catch (Exception e) {
		}
	}
	
}
