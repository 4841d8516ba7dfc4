package velnotor;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;

import usb.USB;
import usb.UsbNoHandleException;

/**
 * A class that contains methods required for uploading binary and decimal files to a COM8001 block
 */
class PGloadFiles 
{
	private static final boolean showMeTestPoints = false;
	
	private static final boolean printOutTransmissionMessages = false;
	
	// The ASCII command string that will be sent to the COM8001 block
	private static String commandString;
	
	// The ASCII response string that is the reply from the COM8001 block
	private static String responseFromBlock;
	
	// The queried register value as a binary string
	private static String regValueBinary;
	
	// The queried register value as a hexadecimal string
	private static String regValueHex;
	
	// The address string of the COM8001 block
	private static String com8001addressString;

	// The start upload address in decimal format
	private static int uploadStartAddressDec;
	
	private static BufferedReader inputStreamString = null;
	
	private static FileInputStream inputStreamBinary = null;
	
	/**
	 * One socket is shared by the whole class, and connect replaces the reference each time.
	 */
	private static Socket mySocket = null;
	
	/**
	 * Bytes written here reach the socket only on flush or close.
	 */
	private static BufferedOutputStream byteOutStream = null;
	
	/**
	 * Null until an upload gets past its preparation, so the cleanup code checks for null or wraps
	 * use in try.
	 */
	private static ModalProgressMonitor progressMonitor = null;

	/**
	 * Read by the timer actions as the progress divisor, so it is set before the timer starts.
	 */
	private static int noOfBytesToSend;
	
	/**
	 * Copied from the parentWindow parameter for the register queries made by the timer actions.
	 */
	private static Window timerParentWindow;
	
	/**
	 * Set to the start address when an upload begins, then written by the timer actions. The wait
	 * loops at the end of each upload poll it.
	 */
	private static int currWritePointAddressInt;
	
	private static TimerTask myTimerTask;
	
	private static Timer myTimer;
	
	/**
	 * True when sendDecimalFile gets a negative count. It selects the progress formula and the set
	 * of final messages.
	 */
	private static boolean sendEntireUploadFile;
	
	/**
	 * Static and reset at the start of each upload. sendBinaryFile returns it on success.
	 */
	private static int bytesSent;
	
	/**
	 * Counts characters including line endings. Example: "255" with CRLF adds 5.
	 */
	private static int bytesRead;
	
	private static int decimalUploadFileSize;
	
	// Estimated number of bytes in the decimal upload file, used for the progress bar when the entire file is sent
	private static int decimalUploadFileSizeAdjusted;
	
	/**
	 * Groups digits using the default locale. Example: 1234567 is shown as "1,234,567" in an
	 * English locale.
	 */
	private static final DecimalFormat decimalFormat = new DecimalFormat("#,###,###,###");

	/**
	 * Method tries to use a TCP/IP socket to connect to a server having the address and port given by the IPAddress and port parameters
	 * 
	 * @param	IPAddress							The IP address of the server to which the socket will be connected
	 * @param	port									The port of the server to which the socket will be connected
	 * @param	parentWindow					The window behind any error dialog
	 * 
	 * @return												<code>True<code> if the socket can be successfully connected; <code>False<code> otherwise
	 */
	public static boolean connect(String IPAddress, int port, Window parentWindow)
	{
		boolean everythingIsFineSoFar = true;
		
		try
		{
			InetSocketAddress socketAddress = new InetSocketAddress(IPAddress, port);
			mySocket = new Socket();
			// The timeout is in milliseconds. A timeout raises SocketTimeoutException, an
			// IOException, which is handled by the second catch.
			mySocket.connect(socketAddress, ImportantConstants.TIMEOUT_TCPIP_CONNECT);
			// Buffered, so bytes reach the socket only when the buffer fills, on flush, or on
			// close.
			byteOutStream = new BufferedOutputStream(mySocket.getOutputStream());
		}
		
		catch (UnknownHostException e)
		{
			// Caught before IOException, its superclass, so an unresolved host gets its own dialog
			// title. Neither failure reaches the caller, which only sees false.
			everythingIsFineSoFar = false;
			String messageToBeDisplayedRaw = "Unable to connect to host: " + IPAddress + " port " + port + ". Please check your connection";
			String errorDialogTitle = "Unknown Host Error";
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[]{"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false, 0, 0, parentWindow); 
		}
		
		catch (IOException e)
		{
			everythingIsFineSoFar = false;
			String messageToBeDisplayedRaw = "Unable to connect to  host: " + IPAddress + " port " + port + ". Please check your connection";
			String errorDialogTitle = "TCP/IP Connection Failure";
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[]{"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false, 0, 0, parentWindow); 
		}
		
		return everythingIsFineSoFar;
	}

	/**
	 * Method writes length bytes of messageToBeSent, starting at offset, to the output stream of the current socket
	 * 
	 * @param messageToBeSent							The bytes to be sent through the current socket
	 * @param offset											The index of the first byte to send
	 * @param length											The number of bytes to send
	 * @param flushBuffer									If true, the output stream is flushed after writing
	 * @return														<code>True<code> if the sending is successful; <code>False<code> otherwise
	 */
	private static boolean sendData(byte[] messageToBeSent, Window parentWindow, int offset, int length, boolean flushBuffer)
	{
		try
		{
			byteOutStream.write(messageToBeSent, offset, length);
			if (flushBuffer)
			{
				byteOutStream.flush();
			}
			return true;
		}
		
		catch (Exception e)
		{
			// Any failure, including a null byteOutStream when connect failed or was never called,
			// is reported as false.
			return false;
		}	
	}

	private static boolean sendData(byte[] messageToBeSent, int length)
	{
		try
		{
			// Always writes from index 0 of the array. Only UsbNoHandleException is turned into
			// false; other runtime exceptions propagate.
			USB.UsbWrite(2, length, messageToBeSent);
			return true;
		}
		
		catch (UsbNoHandleException e)
		{
			return false;
		}	
	}

	/**
	 * Method closes the current socket and its output stream
	 */
	public static void closeConnection()
	{
		// Each close has its own try, so a null or failing socket does not skip the stream close.
		// This is also reached after USB uploads, where both references may be null.
		try 
		{
			mySocket.close();
		} 
		
		catch (Exception e) 
		{
		}
		
		try
		{
			byteOutStream.close();
		}
		
		catch (Exception e)
		{
		}
	}

	/**
	 * This method will send a requested number of bytes from file fileNameInclPath over the current socket or over USB
	 * @param fileNameInclPath					The path including the file name of the file from which binary data will be read
	 * @param com8001addressStringParam	The address string of the COM8001 board to which data will be sent
	 * @param lastAllowedAddress				The last address to which data may be written
	 * @param uploadStartAddressDecParam				The address at which the data upload will begin
	 * @param noOfBytesToSendParam					The number of bytes to be sent ( if negative, then send the entire file)
	 * @param lanSelected						If true, data is sent over the socket; otherwise over USB
	 * @param parentWindow					The window that will appear behind the dialogs of this method
	 * @return										A string with either an appropriate error number or the number of bytes sent
	 */
	@SuppressWarnings("serial")
	public static Object sendBinaryFile(String fileNameInclPath, String com8001addressStringParam, int lastAllowedAddress, int uploadStartAddressDecParam, int noOfBytesToSendParam, boolean lanSelected, final Window parentWindow)
	{
		// Returnvalue will be a negative error number in case of an error, and the number of bytes sent in case no error occurred
		int returnValue = 0;
		
		// Store the parameters that are needed by the timer action in private variables
		com8001addressString = com8001addressStringParam;
		// Kept in statics because the timer action reads them.
		uploadStartAddressDec = uploadStartAddressDecParam;
		timerParentWindow = parentWindow;
		
		
		String errorDialogTitle = "";
		int charsRead = 0;
		
		// The length of the selected file in bytes
		int actualFileSize = 0;
		
		// The largest multiple of 32 bytes less than or equal to the actual file size
		int usefulFileSize = 0;
		
		File file = null;
		
		// The message that will be displayed at the end of the upload
		String messageToBeDisplayedRaw = "";
		
				
		try 
		{
			file = new File(fileNameInclPath);
			// File.length() returns 0 for a missing file instead of throwing, so a missing file is
			// reported at the FileInputStream step below.
			actualFileSize = (int)file.length();
		} 
		
		catch (Exception e) 
		{
			returnValue = -2;
			errorDialogTitle = "File Read Error";
			messageToBeDisplayedRaw = "Unable to read from the specified file. Please make sure the path and file names are spelled correctly and the file is not corrupted.";
		}
		
		// In the case of a binary file, only writes of multiples of 32 bytes are possible
		usefulFileSize = (actualFileSize / 32) * 32;
		
		
		int binBufferSize = 0, noOfBinBuffersNeeded = 0, noOfBinDataInLastBuffer = 0;
				
		// Example: a 1000-byte file gives usefulFileSize 992. With start address 256 and
		// lastAllowedAddress 1280, sending the whole file gives min(1024, 992) = 992.
		if (returnValue >= 0)
		{
			// If the noOfBytesToSendParam argument is negative, this indicates that the entire selected file should be sent to the COM8001
			if (noOfBytesToSendParam < 0)
			{
				noOfBytesToSend = Math.min(lastAllowedAddress - uploadStartAddressDec, usefulFileSize);
				
				// Convert the value into an eight-digit hex string
				String noOfBytesToSendString = Integer.toHexString(noOfBytesToSend).toUpperCase();
				
				// Pads the hex count to eight digits for the four register writes. Example: 1024
				// is "400", which becomes "00000400". These count registers are written only when
				// the whole file is sent.
				switch (noOfBytesToSendString.length())
				{
					case 1:
						noOfBytesToSendString = "0000000" + noOfBytesToSendString;
						break;
					case 2:
						noOfBytesToSendString = "000000" + noOfBytesToSendString;
						break;
					case 3:
						noOfBytesToSendString = "00000" + noOfBytesToSendString;
						break;
					case 4:
						noOfBytesToSendString = "0000" + noOfBytesToSendString;
						break;
					case 5:
						noOfBytesToSendString = "000" + noOfBytesToSendString;
						break;
					case 6:
						noOfBytesToSendString = "00" + noOfBytesToSendString;
						break;
					case 7:
						noOfBytesToSendString = "0" + noOfBytesToSendString;
						break;
				}
				
				// Write the byte count to registers 07, 08, 09 and 10, least significant byte first
				returnValue = writeToRegister(com8001addressString, "07", noOfBytesToSendString.substring(6, 8), timerParentWindow);
				if (returnValue >= 0)
				{
					returnValue = writeToRegister(com8001addressString, "08", noOfBytesToSendString.substring(4, 6), timerParentWindow);
				}
				if (returnValue >= 0)
				{
					returnValue = writeToRegister(com8001addressString, "09", noOfBytesToSendString.substring(2, 4), timerParentWindow);
				}
				if (returnValue >= 0)
				{	
					returnValue = writeToRegister(com8001addressString, "10", noOfBytesToSendString.substring(0, 2), timerParentWindow);
				}
			}
			
			// Otherwise noOfBytesToSendParam gives the number of bytes that should be sent
			else
			{	
				// In case the user requested that more bytes be sent than exist in the binary file that was read, limit the number of bytes sent to the
				// largest multiple of 32 bytes in the file
				if (noOfBytesToSendParam > usefulFileSize)
				{
					// A request larger than the file falls back to the 32-byte multiple of the
					// file size.
					noOfBytesToSend = (Math.min(lastAllowedAddress - uploadStartAddressDec, usefulFileSize) / 32) * 32;
				}
				
				// Otherwise limit the number of bytes sent to the number of bytes requested by the user
				else
				{
					// The requested count is capped by the room left below lastAllowedAddress
					// and rounded down to a multiple of 32 bytes.
					noOfBytesToSend = (Math.min(lastAllowedAddress - uploadStartAddressDec, noOfBytesToSendParam) / 32) * 32;
				}
			}

			// Binary Buffer Size - 1000 bytes or the number of bytes to send (whichever is smaller)
			binBufferSize = Math.max(1, Math.min(1000, noOfBytesToSend));
		}
		
		// Make a buffer large enough to hold binary data
		byte[] binaryData = new byte[binBufferSize];
		
		if (returnValue >= 0)
		{
			try
			{
				// FileInputStream will be used for binary input
				inputStreamBinary = new FileInputStream(file);
			}
			catch (FileNotFoundException e)
			{
				returnValue = -2;
				errorDialogTitle = "File Not Found";
				messageToBeDisplayedRaw = "Unable to find the specified file. Please make sure the path and file names are spelled correctly.";
			}
		}
		
		if (returnValue >= 0)
		{
			// If the binary buffer size does not evenly divide the number of bytes to send, the following number defines how much data
			// exists in the final buffer
			noOfBinDataInLastBuffer = noOfBytesToSend % binBufferSize;
			if (noOfBinDataInLastBuffer == 0)
			{
				noOfBinBuffersNeeded = noOfBytesToSend / binBufferSize;
			}
			else
			{
				noOfBinBuffersNeeded = 1 + (noOfBytesToSend / binBufferSize);	
			}
		}

		int partialBinBufferLength = 0;
		bytesSent = 0;
		currWritePointAddressInt = uploadStartAddressDec; // no pointer read yet for this upload
		int buffersRead = 0;
		// Stays null if the progress monitor is never created, so the later stop() is wrapped in
		// try.
		javax.swing.Timer queryWritePointerTimer = null;
					
		if (returnValue >= 0)
		{
			// Create the progress monitor to keep track of the process of uploading the binary file
			progressMonitor = new ModalProgressMonitor(false, (JDialog)parentWindow, "Uploading Binary File...", "Bytes uploaded:                          ", true, 0, 100);
			
			// Make sure the progress monitor is actually showing before I start uploading the binary file
			while(!progressMonitor.isShowing())
			{
				try{Thread.sleep(10);}catch(Exception e){}
			}
			
			// Create the action that will occur each time the queryWritePointerTimer object elapses - it is used to update the progress monitor with the current number of bytes uploaded
			Action queryWritePointer = new AbstractAction() 
			{
				// Builds the board's write pointer from registers 22 (lowest byte) to 25 (highest
				// byte), putting each new byte in front. Example: 22="00", 23="04", 24="00",
				// 25="00" gives "00000400", which is 1024. If any query fails, the action returns
				// and currWritePointAddressInt keeps its old value.
				public void actionPerformed(ActionEvent actionEvent)
				{
					try
					{
						// Used to store the address of the write pointer in the COM8001 board
						String currWritePointAddress = "";
						
						// queryRegister returns the value through regValueHex, so it must be read
						// before the next query.
						if (queryRegister(com8001addressString, "22", "GSR", timerParentWindow) >= 0)
						{
							currWritePointAddress = regValueHex;
						}
						else return;
						if (queryRegister(com8001addressString, "23", "GSR", timerParentWindow) >= 0)
						{
							currWritePointAddress = regValueHex + currWritePointAddress;
						}
						else return;
						if (queryRegister(com8001addressString, "24", "GSR", timerParentWindow) >= 0)
						{
							currWritePointAddress = regValueHex + currWritePointAddress;
						}
						else return;
						if (queryRegister(com8001addressString, "25", "GSR", timerParentWindow) >= 0)
						{
							currWritePointAddress = regValueHex + currWritePointAddress;
						}
						else return;
						
						// Store the write pointer address as an integer
						currWritePointAddressInt = Integer.parseInt(currWritePointAddress, 16);
						
						// Advance the progress monitor according to how many bytes have already been uploaded
						progressMonitor.setProgress(Math.round(100.0f * (currWritePointAddressInt - uploadStartAddressDec) / noOfBytesToSend));
						
						// Update the display so the user can see how many bytes have been uploaded
						progressMonitor.setMessage("Bytes uploaded: " + decimalFormat.format(currWritePointAddressInt - uploadStartAddressDec));
					}
					
					catch (Exception e)
					{
						
					}
				}
			};
			
			
			// Set up the timer that will advance the counter and change the text label on the progress monitor at regular intervals
			queryWritePointerTimer = new javax.swing.Timer(2000, queryWritePointer);
	
			// Start the timer object that will update the progress of the binary upload
			queryWritePointerTimer.start();
						
			// Cancel is checked only after each buffer, so up to one more buffer (1000 bytes) goes
			// out after the user presses it.
			while (buffersRead < noOfBinBuffersNeeded && returnValue >= 0)	// This is the beginning of the loop for reading binary data
			{		
				// If there are no more buffers remaining to be filled after reading this one, make the new buffer smaller to accomodate the
				// remaining data in it
				if (buffersRead == (noOfBinBuffersNeeded - 1))
				{
					if (noOfBinDataInLastBuffer == 0)
					{
						partialBinBufferLength = binBufferSize;
					}
					else
					{
						partialBinBufferLength = noOfBinDataInLastBuffer;
					}
					
					try
					{
						inputStreamBinary.read(binaryData, 0, partialBinBufferLength);
						
					} catch (Exception e)
					{
						returnValue = -2;
						errorDialogTitle = "File Read Error";
						messageToBeDisplayedRaw = "Unable to read from the specified file. Please make sure the path and file names are spelled correctly and the file is not corrupted.";
					}
					if (returnValue >= 0)
					{
						// Now pass the buffer to sendData so that it can be used in transmission
						if (lanSelected && !sendData(binaryData, parentWindow, 0, partialBinBufferLength, true))
						{
							returnValue = -2;
							messageToBeDisplayedRaw = "Unable to send data over the current socket";
							errorDialogTitle = "TCP/IP Socket Error";
						}
						else if (!lanSelected && !sendData(binaryData, partialBinBufferLength))
						{
							returnValue = -2;
							messageToBeDisplayedRaw = "Unable to send data over USB";
							errorDialogTitle = "USB data transfer Error";
						}
						bytesSent += partialBinBufferLength;
					}
				}
				else
				{
					// Read a full buffer of binary data from the selected file
					try
					{
						inputStreamBinary.read(binaryData, 0, binBufferSize);
						
					} catch (Exception e)
					{
						returnValue = -2;
						errorDialogTitle = "File Read Error";
						messageToBeDisplayedRaw = "Unable to read from the specified file. Please make sure the path and file names are spelled correctly and the file is not corrupted.";
					}
					
					// Middle buffers are not flushed. Only the last buffer passes true, which
					// pushes out whatever the stream still holds.
					if (returnValue >= 0)
					{
						// Now pass the buffer to sendData so that it can be used in transmission
						if (lanSelected && !sendData(binaryData, parentWindow, 0, binBufferSize, false))
						{
							returnValue = -2;
							messageToBeDisplayedRaw = "Unable to send data over the current socket.";
							errorDialogTitle = "TCP/IP Socket Error";
						}
						else if (!lanSelected && !sendData(binaryData, binBufferSize))
						{
							returnValue = -2;
							messageToBeDisplayedRaw = "Unable to send data over USB";
							errorDialogTitle = "USB data transfer Error";
						}
						bytesSent += binBufferSize;
					}
				}
				buffersRead++;
				
				// Check to see if the Cancel button on the progress bar has been pressed
				if (progressMonitor.isCanceled())
				{
					// -3 ends the loop at its next check and selects the cancel dialog.
					returnValue = -3;
				}
			}
			
		}
		
		// Before exiting the method, wait until the write pointer of the board reaches the final data address sent (uploadStartAddressDecParam + noOfBytesToSend).
		// Keep querying until the final write address has been reached, the user cancels, or an error occurs
		while ((!((currWritePointAddressInt - uploadStartAddressDecParam) == noOfBytesToSend)) && progressMonitor != null && !progressMonitor.isCanceled() && returnValue >= 0)
		{
			// currWritePointAddressInt is written only by the timer action. This loop ends when
			// the board's pointer reaches start plus noOfBytesToSend, or when Cancel is pressed.
			try 
			{
				// The timer polls every 2000 ms, so completion is noticed up to about 2.5 s after
				// the board reaches the target.
				Thread.sleep(500);	// Check for the current write pointer position twice per second
			}
			catch (Exception e) { }
		}

		try
		{
			// Stop the timer object that queries the write pointer
			queryWritePointerTimer.stop();
		}
		
		catch (Exception e)
		{
			
		}
		
		// Check whether the user cancelled the upload
		if (progressMonitor != null && progressMonitor.isCanceled())
		{
			// A Cancel pressed during the wait also counts as cancelled.
			returnValue = -3;
		}
		
		try
		{
			// Get rid of the progress monitor
			progressMonitor.dispose();
		}
		
		catch (Exception e)
		{
			
		}
		
		try 
		{
			inputStreamBinary.close();
		} 
		catch (Exception e) 
		{
		}
		
		// The socket is closed after every upload, USB ones included. A following LAN upload needs
		// connect to be called again.
		closeConnection();
		
		if (returnValue >= 0)
		{
			// Return the number of uploaded bytes
			returnValue = bytesSent;
			
			// Now I need to give a message that indicates exactly what was uploaded to the user - there are lots of possibilities...
			if (noOfBytesToSendParam < 0)
			{
				// (1) The file size was a multiple of 32 and all of its bytes were sent
				if ((actualFileSize == usefulFileSize) && (usefulFileSize == bytesSent))
				{
					messageToBeDisplayedRaw = bytesSent + " bytes were found in the selected upload file. All of these " + bytesSent + " bytes were successfully uploaded.";
					errorDialogTitle = "Upload Completed";
				}

				// (2) The file size was a multiple of 32, but the upload was limited by lastAllowedAddress
				else if ((actualFileSize == usefulFileSize) && (usefulFileSize > bytesSent))
				{
					messageToBeDisplayedRaw = actualFileSize + " bytes were found in the selected upload file. However, the sum of the start upload address and the number of uploaded bytes must not exceed " + lastAllowedAddress + ". Therefore, only the first " + bytesSent + " bytes in the upload file were uploaded.";
					errorDialogTitle = "Upload Completed";
				}
				
				// (3) The file size was NOT a multiple of 32, so the trailing bytes were left out
				else if ((actualFileSize > usefulFileSize) && (usefulFileSize == bytesSent))
				{
					messageToBeDisplayedRaw = actualFileSize + " bytes were found in the selected upload file. Only multiples of 32 bytes may be uploaded. The first " + usefulFileSize + " bytes in the upload file were successfully uploaded.";
					errorDialogTitle = "Upload Completed";
				}
				
				// (4) The file size was NOT a multiple of 32, and the upload was also limited by lastAllowedAddress
				else if ((actualFileSize > usefulFileSize) && (usefulFileSize > bytesSent))
				{
					messageToBeDisplayedRaw = actualFileSize + " bytes were found in the selected upload file. Only multiples of 32 bytes may be uploaded. An attempt to upload the first " + usefulFileSize + " bytes in the upload file was made, but it failed because the sum of the start upload address and the number of uploaded bytes must not exceed " + lastAllowedAddress + ". Therefore, only the first " + bytesSent + " bytes in the upload file were uploaded.";
					errorDialogTitle = "Upload Completed";
				}
			}
			else if (noOfBytesToSendParam > 0)
			{

				// 0. More bytes were sent than requested
				if (bytesSent > noOfBytesToSendParam)
				{
					// Reported as -2 so that the error dialog below is shown instead of the
					// information one.
					returnValue = -2;
					messageToBeDisplayedRaw = "An error occurred while uploading the specified file. Please run the upload again and recycle power if necessary.";
					errorDialogTitle = "Upload Failure";
				}
				
				// (1) Exactly the requested number of bytes was sent
				else if (bytesSent == noOfBytesToSendParam)
				{
					messageToBeDisplayedRaw = bytesSent + " bytes successfully uploaded.";
					errorDialogTitle = "Upload Completed";
				}
				
				// (2) The file was smaller than the requested number of bytes and its size was a multiple of 32, so the whole file was sent
				else if ((bytesSent < noOfBytesToSendParam) && (usefulFileSize == actualFileSize) && (bytesSent == actualFileSize) && ((uploadStartAddressDec + noOfBytesToSendParam) <= lastAllowedAddress))
				{
					messageToBeDisplayedRaw = "It was reqested that " + noOfBytesToSendParam + " bytes be uploaded. However, the specified upload file only contained " + actualFileSize + " bytes. All of these " + actualFileSize + " bytes were successfully uploaded.";
					errorDialogTitle = "Upload Completed";
				}

				// (3) The file was smaller than the requested number of bytes and its size was not a multiple of 32, so the largest multiple of 32 was sent
				else if ((bytesSent < noOfBytesToSendParam) && (usefulFileSize < actualFileSize) && (bytesSent == usefulFileSize) && ((uploadStartAddressDec + noOfBytesToSendParam) <= lastAllowedAddress))
				{
					messageToBeDisplayedRaw = "It was reqested that " + noOfBytesToSendParam + " bytes be uploaded. However, the specified upload file only contained " + actualFileSize + " bytes. Only multiples of 32 bytes may be uploaded. The first " + bytesSent + " bytes in the specified upload file were successfully uploaded";
					errorDialogTitle = "Upload Completed";
				}
				
				// (4) Less than the requested number of bytes were sent because of the limit given by lastAllowedAddress
				else if (bytesSent < noOfBytesToSendParam && ((uploadStartAddressDec + noOfBytesToSendParam) > lastAllowedAddress))
				{
					messageToBeDisplayedRaw = "It was reqested that " + noOfBytesToSendParam + " bytes be uploaded. However, the sum of the start upload address and the number of uploaded bytes must not exceed " + lastAllowedAddress + ". Therefore, only the first " + bytesSent + " bytes in the upload file were uploaded.";
					errorDialogTitle = "Upload Completed";
				}
			}
		}
		if (returnValue >= 0)
		{
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[]{"Ok"}, true, MultiPurposeDialog.INFORMATION_ICON, false, 0, 0, parentWindow);
		}
		
		// Error dialog for normal error
		if (returnValue == -2)
		{
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[]{"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false, 0, 0, parentWindow);
		}
		
		// Give user a message if he/she cancelled operation
		if (returnValue == -3)
		{
			errorDialogTitle = "Operation Cancelled";
			messageToBeDisplayedRaw = "Upload cancelled by user.";
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[]{"Ok"}, true, MultiPurposeDialog.INFORMATION_ICON, false, 0, 0, parentWindow);	
		}		
		// The result is a string inside an Object: bytesSent, -1 from a failed register write, -2
		// on error, or -3 on cancel.
		return "" + returnValue;
	}

	/**
	 * Sends a text file with one decimal value from 0 to 255 per line, in chunks of 1000 bytes,
	 * over the socket or over USB. A negative noOfBytesToSendParam sends until the file ends or
	 * lastAllowedAddress is reached. Returns, as a string, bytesSent for an explicit count, 0 in
	 * whole-file mode, -1 on error and -3 on cancel.
	 */
	@SuppressWarnings("serial")
	public static Object sendDecimalFile(String fileNameInclPath, String com8001addressStringParam, int lastAllowedAddress, int uploadStartAddressDecParam, int noOfBytesToSendParam, boolean lanSelected, final Window parentWindow)
	{
		// Returnvalue will be a negative error number in case of an error, and the number of bytes sent in case no error occurred
		int returnValue = 0;
		
		// Store the COM8001 address in the private variable for use in other methods
		com8001addressString = com8001addressStringParam;
		
		int newLineNoOfCharacters = 0;
		
		String errorDialogTitle = "";
		
		// The message that will be displayed at the end of the upload
		String messageToBeDisplayedRaw = "";
		
		uploadStartAddressDec = uploadStartAddressDecParam;
		timerParentWindow = parentWindow;

		if (noOfBytesToSendParam < 0)
		{
			// In whole-file mode noOfBytesToSend is only the room left below lastAllowedAddress,
			// not a file count. No count registers are written for decimal uploads.
			noOfBytesToSend = lastAllowedAddress - uploadStartAddressDecParam;
			sendEntireUploadFile = true;
		}
		else
		{
			// Limit the number of bytes sent to the number of bytes requested by the user
			noOfBytesToSend = Math.min(lastAllowedAddress - uploadStartAddressDec, noOfBytesToSendParam);
			sendEntireUploadFile = false;
		}
		
		File file = new File(fileNameInclPath);
		
		FileReader fr = null;
		
		try 
		{	
			// FileReader will be used for reading text data
			fr = new FileReader(file);
		} catch (FileNotFoundException e)
		{
			returnValue = -2;
			errorDialogTitle = "File Not Found";
			messageToBeDisplayedRaw = "Unable to find the specified file. Please make sure the path and file names are spelled correctly.";			
		}	
		
		if (returnValue >= 0)
		{
			// Read through the first line so I can see if there are 1 or 2 characters at the end of each line
			// In case of -1 the end of the file is reached
			int readInteger = 0;
			
			// The number of characters at the end of each line
			newLineNoOfCharacters = 1;
			
			try
			{
				// Skips to the first CR or LF. If the next character is also CR or LF, every line
				// is taken to end in two characters. Example: "12\r\n" gives 2 and "12\n3" gives
				// 1. A file with no line break keeps 1.
				for(readInteger = fr.read(); (readInteger != 10) && (readInteger != 13) && (readInteger != -1) ; readInteger = fr.read()) { }
				readInteger = fr.read();
				if ((readInteger == 10) || (readInteger == 13))
				{
					newLineNoOfCharacters = 2;
				}
			
			} catch (IOException e)
			{
				returnValue = -2;
				errorDialogTitle = "File Read Error";
				messageToBeDisplayedRaw = "Unable to read from the specified file. Please make sure the path and file names are spelled correctly and the file is not corrupted.";			
			}
			
			try
			{
				// This reader only checks line endings. The data is read again from the start with
				// a fresh BufferedReader below.
				fr.close();
			}
			catch (Exception e)
			{
				
			}
		}

		byte[] byteData = null;
		String readDataTrimmed = "";
		String readDataNotTrimmed = "";
		int readDataTrimmedInt = 0;
		if (returnValue >= 0)
		{
			// Estimate the number of bytes in the file from its size, for use by the progress bar
			decimalUploadFileSize = (int)file.length();
			if (newLineNoOfCharacters == 1)
			{
				// Estimates the byte count only for the progress bar in whole-file mode, capped by
				// the address space. Example: a 3570-character file gives round(3570 / 3.5703125)
				// = 1000.
				int estimatedBytesInFile = Math.round(decimalUploadFileSize / 3.5703125f);
				
				// Cap the estimate at lastAllowedAddress - uploadStartAddressDecParam, if necessary
				if (estimatedBytesInFile > (lastAllowedAddress - uploadStartAddressDecParam))
				{
					decimalUploadFileSizeAdjusted = lastAllowedAddress - uploadStartAddressDecParam;
				}
				else
				{
					decimalUploadFileSizeAdjusted = estimatedBytesInFile;
				}
			}
			else if (newLineNoOfCharacters == 2)
			{
				// Same estimate as above, but with one more character at the end of each line
				int estimatedBytesInFile = Math.round(decimalUploadFileSize / 4.5703125f);
				
				// Cap the estimate at lastAllowedAddress - uploadStartAddressDecParam, if necessary
				if (estimatedBytesInFile > (lastAllowedAddress - uploadStartAddressDecParam))
				{
					decimalUploadFileSizeAdjusted = lastAllowedAddress - uploadStartAddressDecParam;
				}
				else
				{
					decimalUploadFileSizeAdjusted = estimatedBytesInFile;
				}
			}
		}
		
		int byteDataArrayLength = 0;
		
		// Create the buffer for the parsed bytes
		if (returnValue >= 0)
		{
			byteDataArrayLength = 1000;
			byteData = new byte[byteDataArrayLength];
			try 
			{
				// Create a BufferedReader object that will read in the decimal values
				inputStreamString = new BufferedReader(new FileReader(file));
			} catch (FileNotFoundException e)
			{
				returnValue = -2;
				errorDialogTitle = "File Not Found";
				messageToBeDisplayedRaw = "Unable to find the specified file. Please make sure the path and file names are spelled correctly.";			
			}	
		}

		javax.swing.Timer queryWritePointerTimer = null;

		if (returnValue >= 0)
		{
			// Create the progress monitor to keep track of the process of uploading the decimal file
			progressMonitor = new ModalProgressMonitor(false, (JDialog)parentWindow, "Uploading Decimal File...", "Bytes uploaded:                          ", true, 0, 100);
			
			// Make sure the progress monitor is actually showing before I start uploading the decimal file
			while(!progressMonitor.isShowing())
			{
				try{Thread.sleep(10);}catch(Exception e){}
			}

			// Create the action that will occur each time the queryWritePointerTimer object elapses - it is used to update the progress monitor with the current number of bytes uploaded
			Action queryWritePointer = new AbstractAction()
			{
				// Same register order as the binary upload: 22 is the lowest byte and 25 the
				// highest, with each new byte put in front.
				public void actionPerformed(ActionEvent actionEvent)
				{
					try
					{
						// Used to store the address of the write pointer in the COM8001 board
						String currWritePointAddress = "";
						
						if (queryRegister(com8001addressString, "22", "GSR", timerParentWindow) >= 0)
						{
							currWritePointAddress = regValueHex;
						}
						else return;
						if (queryRegister(com8001addressString, "23", "GSR", timerParentWindow) >= 0)
						{
							currWritePointAddress = regValueHex + currWritePointAddress;
						}
						else return;
						if (queryRegister(com8001addressString, "24", "GSR", timerParentWindow) >= 0)
						{
							currWritePointAddress = regValueHex + currWritePointAddress;
						}
						else return;
						if (queryRegister(com8001addressString, "25", "GSR", timerParentWindow) >= 0)
						{
							currWritePointAddress = regValueHex + currWritePointAddress;
						}
						else return;
						
						// Store the write pointer address as an integer
						currWritePointAddressInt = Integer.parseInt(currWritePointAddress, 16);
						
						// Advance the progress monitor according to how many bytes have already been uploaded - but use differing method depending on whether the entire file is sent
						if (sendEntireUploadFile)
						{
							// Capped at 99 so that an estimate smaller than the real file never
							// shows a finished bar before the wait below ends. Example: 500
							// written of an estimated 1000 shows 50.
							progressMonitor.setProgress(Math.min(Math.round(100.0f * ((float)(currWritePointAddressInt - uploadStartAddressDec) / decimalUploadFileSizeAdjusted)), 99));
						}
						else
						{	
							progressMonitor.setProgress(Math.round(100.0f * (currWritePointAddressInt - uploadStartAddressDec) / noOfBytesToSend));
						}
						
						// Update the display so the user can see how many bytes have been uploaded
						progressMonitor.setMessage("Bytes uploaded: " + decimalFormat.format(currWritePointAddressInt - uploadStartAddressDec));
					}
					
					catch (Exception e)
					{
						
					}
				}
			};
			
			// Set up the timer that will advance the counter and change the text label on the progress monitor at regular intervals
			queryWritePointerTimer = new javax.swing.Timer(2000, queryWritePointer);

			// Start the timer object that will update the progress of the decimal upload
			queryWritePointerTimer.start();
			
		}

		bytesRead = 0;
		// bytesStored counts parsed values, while bytesSent counts those passed to sendData.
		int bytesStored = 0;
		bytesSent = 0;
		currWritePointAddressInt = uploadStartAddressDec; // no pointer read yet for this upload
		byte parsedCharacter = Byte.parseByte("0");
		int buffersRead = 0;
		
		// Read in the first line of decimal data from the decimal file
		if (returnValue >= 0)
		{
			readDataTrimmed = "";
			try
			{
				readDataNotTrimmed = inputStreamString.readLine();
			}
			catch (IOException e)
			{
				returnValue = -2;
				errorDialogTitle = "File Read Error";
				messageToBeDisplayedRaw = "Unable to read from the specified file. Please make sure the path and file names are spelled correctly and the file is not corrupted.";	
			}
		}

		if (returnValue >= 0)
		{
			// An empty line or the end of the file ends the reading
			if (readDataNotTrimmed != null)
			{
				bytesRead = bytesRead + readDataNotTrimmed.length() + newLineNoOfCharacters;
				// Commas become spaces before trimming, so "12," parses as 12. "1,2" becomes "1
				// 2", fails to parse and ends the upload as invalid data.
				readDataTrimmed = readDataNotTrimmed.replace(',', ' ');
				readDataTrimmed = readDataTrimmed.trim();
			}
			else
			{
				readDataTrimmed = "";
			}
			// The sentinel string "We're done reading" ends the loop. Every later check compares
			// against this exact text, so it must match in all places. A count of 0 stops before
			// any value is parsed.
			if (readDataTrimmed.equals("") || (readDataTrimmed == null) || (noOfBytesToSend == 0))
			{
				readDataTrimmed = "We're done reading";
			}
		}

		if (returnValue >= 0)
		{
			boolean flushBuffer = false;
			
			// This is the beginning of the loop for reading decimal data
			do
			{
				// Each pass parses the current line, then reads the next, then sends if a chunk is
				// full or reading has ended. Parsing first lets the limit check below count the
				// byte just stored.
				if (!readDataTrimmed.equals("We're done reading") && (returnValue >= 0))
				{
					// Each line holds one decimal number, with commas and surrounding spaces removed
					try
					{
						// Negative numbers parse here and are then rejected by the range check.
						readDataTrimmedInt = Integer.parseInt(readDataTrimmed);
					} catch (Exception e)
					{
						returnValue = -2;
						errorDialogTitle = "Invalid Data Found";
						messageToBeDisplayedRaw = "Upload file contains invalid data. Only decimal numbers between 0 and 255 and carriage returns and line feeds are allowed in the decimal upload file.";
					}

					if (returnValue >= 0)
					{
						// I must make sure that the parsed decimal number is actually in the range [0,255]
						if ((readDataTrimmedInt >= 0) && (readDataTrimmedInt <= 255))
						{
							// Values 128 to 255 become negative Java bytes with the same bit
							// pattern. Example: 200 is stored as -56 (0xC8).
							parsedCharacter = (byte)readDataTrimmedInt;
						}
						else
						{
							returnValue = -2;
							errorDialogTitle = "Number Out of Range";
							messageToBeDisplayedRaw = "Decimal numbers out of range. Valid range for the decimal numbers is between 0 and 255.";
						}
					}

					if (returnValue >= 0)
					{
						// Store the parsed byte as the next data point for the COM8001
						byteData[bytesStored % byteDataArrayLength] = parsedCharacter;
						bytesStored++;
					}
				}
				
				if (!readDataTrimmed.equals("We're done reading") && (returnValue >= 0))
				{
					// Read the next line of decimal data from the decimal file
					try
					{
						readDataNotTrimmed = inputStreamString.readLine();
					}
					catch (IOException e)
					{
						returnValue = -2;
						errorDialogTitle = "File Read Error";
						messageToBeDisplayedRaw = "Unable to read from the specified file. Please make sure the path and file names are spelled correctly and the file is not corrupted.";	
					}
					
					// An empty line or the end of the file ends the reading
					if (readDataNotTrimmed != null)
					{
						bytesRead = bytesRead + readDataNotTrimmed.length() + newLineNoOfCharacters;
						readDataTrimmed = readDataNotTrimmed.replace(',', ' ');
						readDataTrimmed = readDataTrimmed.trim();
					}
					else
					{
						readDataTrimmed = "";
					}
						
					if (returnValue >= 0)
					{
						// Reaching noOfBytesToSend stops reading even if more lines follow.
						// Example: with a limit of 64, the 64th value ends the upload.
						if (readDataTrimmed.equals("") || (readDataTrimmed == null) || (bytesStored == noOfBytesToSend))
						{
							readDataTrimmed = "We're done reading";
						}
					}
				}

				// A chunk goes out when 1000 bytes are stored or reading has ended. Example: 2500
				// values are sent as 1000, 1000 and 500. With exactly 2000 values the second full
				// chunk is sent once, at the end. An empty file still makes one call of length 0.
				if ((returnValue >= 0) && (readDataTrimmed.equals("We're done reading") || ((bytesStored % byteDataArrayLength == 0) && (bytesStored > 0))))
				{
					int validBytesInBuffer = 0;
					// A chunk that ends exactly at a multiple of 1000 counts as full, even when
					// reading ended at the same time.
					if (((bytesStored % byteDataArrayLength == 0) && (bytesStored) > 0))
					{
						// The buffer is completely filled
						validBytesInBuffer = byteDataArrayLength;
						buffersRead++;
					}
					else
					{
						// The number of valid bytes is what remains after the last full buffer
						validBytesInBuffer = (bytesStored % byteDataArrayLength);
					}
					
					bytesSent += validBytesInBuffer;
					if (readDataTrimmed.equals("We're done reading"))
					{
						// Only the final chunk flushes the socket stream. Earlier chunks stay in
						// the BufferedOutputStream until it fills.
						flushBuffer = true;
					}
					if (lanSelected && !sendData(byteData, parentWindow, 0, validBytesInBuffer, flushBuffer))
					{
						returnValue = -2;
						messageToBeDisplayedRaw = "Unable to send data over the current socket";
						errorDialogTitle = "TCP/IP Socket Error";
					}
					else if (!lanSelected && !sendData(byteData, validBytesInBuffer))
					{
						returnValue = -2;
						messageToBeDisplayedRaw = "Unable to send data over USB";
						errorDialogTitle = "USB data transfer Error";
					}
					
					// Check to see if the Cancel button on the progress bar has been pressed
					if (progressMonitor.isCanceled())
					{
						returnValue = -3;
					}
				}
			}
			while ((returnValue >= 0) && !readDataTrimmed.equals("We're done reading"));
		}

		// Before exiting the method, wait until the write pointer of the board reaches the final data address sent (uploadStartAddressDecParam + bytesSentMultOfThirtyTwo).
		// Only multiples of 32 bytes are written, so the highest multiple of 32 of bytesSent is the value to wait for
		int bytesSentMultOfThirtyTwo = (bytesSent / 32) * 32;
		
		// Keep querying until the final write address has been reached, the user cancels, or an error occurs
		while ((!((currWritePointAddressInt - uploadStartAddressDecParam) == bytesSentMultOfThirtyTwo)) && progressMonitor != null && !progressMonitor.isCanceled() && returnValue >= 0)
		{
			// Example: 1000 bytes sent means waiting for the pointer to reach start plus 992.
			// Like the binary upload, this wait also ends on an error.
			try 
			{
				Thread.sleep(500);	// Check for the current write pointer position twice per second
			}
			catch (Exception e) { }
		}
		
		try
		{
			// Stop the timer object that queries the write pointer
			queryWritePointerTimer.stop();
		}
		catch (Exception e)
		{
			
		}
		
		// A Cancel pressed during the wait also counts as cancelled.
		if (progressMonitor != null && progressMonitor.isCanceled())
		{
			returnValue = -3;
		}

		try
		{
			// Get rid of the progress monitor
			progressMonitor.dispose();
		}
		
		catch (Exception e)
		{
		
		}
		
		try 
		{
			fr.close();
		} 
		catch (Exception e) 
		{
		}
		
		try 
		{
			inputStreamString.close();
		} 
		catch (Exception e) 
		{
		}
		
		closeConnection();
	
		if (returnValue >= 0)
		{
			// Now I need to give a message that indicates exactly what was uploaded to the user - there are lots of possibilities...
			if (sendEntireUploadFile)
			{
				// (1) The number of bytes sent was a multiple of 32 and all of them were written
	 			if ((bytesSentMultOfThirtyTwo == bytesSent) && ((currWritePointAddressInt - uploadStartAddressDecParam) == bytesSent) && (bytesSent < noOfBytesToSend))
				{
					messageToBeDisplayedRaw = "The selected upload file contained at least " + bytesSent + " bytes. All of these " + bytesSent + " bytes were successfully uploaded.";
					errorDialogTitle = "Upload Completed";
				}

				// (2) The number of bytes sent was a multiple of 32, but the upload was limited by lastAllowedAddress
				else if ((bytesSentMultOfThirtyTwo == bytesSent) && (bytesSent >= noOfBytesToSend))
				{
					messageToBeDisplayedRaw = "The selected upload file contained at least " + bytesSent + " bytes. However, the sum of the start upload address and the number of uploaded bytes must not exceed " + lastAllowedAddress + ". Therefore, only the first " + bytesSent + " bytes in the upload file were uploaded.";
					errorDialogTitle = "Upload Completed";
				}
				
				// (3) The number of bytes sent was NOT a multiple of 32, so the trailing bytes were left out
				else if ((bytesSent > bytesSentMultOfThirtyTwo) && (bytesSent < noOfBytesToSend))
				{
					messageToBeDisplayedRaw = "The selected upload file contained at least " + bytesSent + " bytes. However, only multiples of 32 bytes may be uploaded. The first " + bytesSentMultOfThirtyTwo + " bytes in the upload file were successfully uploaded.";
					errorDialogTitle = "Upload Completed";
				}
				
				// (4) The number of bytes sent was NOT a multiple of 32, and the upload was also limited by lastAllowedAddress
				else if ((bytesSent > bytesSentMultOfThirtyTwo) && (bytesSent >= noOfBytesToSend))
				{
					messageToBeDisplayedRaw = "The selected upload file contained at least " + bytesSent + " bytes. Only multiples of 32 bytes may be uploaded. An attempt to upload the first " + bytesSentMultOfThirtyTwo + " bytes in the upload file was made, but it failed because the sum of the start upload address and the number of uploaded bytes must not exceed " + lastAllowedAddress + ". Therefore, only the first " + bytesSentMultOfThirtyTwo + " bytes in the upload file were uploaded.";
					errorDialogTitle = "Upload Completed";
				}	
			}
			else
			{
				// Return the number of uploaded bytes
				returnValue = bytesSent;

				// 0. More bytes were written than requested
				if (noOfBytesToSendParam < (currWritePointAddressInt - uploadStartAddressDecParam))
				{
					// In explicit-count mode the outcome is judged from the board's write pointer,
					// not from bytesSent.
					returnValue = -2;
					messageToBeDisplayedRaw = "An error occurred while uploading the specified file. Please run the upload again and recycle power if necessary.";
					errorDialogTitle = "Upload Failure";
				}
				
				// (1) Exactly the requested number of bytes was written
				else if (noOfBytesToSendParam == (currWritePointAddressInt - uploadStartAddressDecParam))
				{
					messageToBeDisplayedRaw = noOfBytesToSendParam + " bytes were successfully uploaded.";
					errorDialogTitle = "Upload Completed";
				}
				
				// (2) The file contained fewer bytes than requested and their number was a multiple of 32, so all of them were sent
				else if ((noOfBytesToSendParam > (currWritePointAddressInt - uploadStartAddressDecParam)) && ((uploadStartAddressDec + noOfBytesToSendParam) <= lastAllowedAddress) && (bytesSentMultOfThirtyTwo == bytesSent))
				{
					messageToBeDisplayedRaw = "It was reqested that " + noOfBytesToSendParam + " bytes be uploaded. However, the specified upload file only contained " + bytesSent + " bytes. All of these " + bytesSent + " bytes were successfully uploaded.";
					errorDialogTitle = "Upload Completed";
				}

				// (3) The file contained fewer bytes than requested and their number was not a multiple of 32, so the largest multiple of 32 was uploaded
				else if ((noOfBytesToSendParam > (currWritePointAddressInt - uploadStartAddressDecParam)) && ((uploadStartAddressDec + noOfBytesToSendParam) <= lastAllowedAddress) && (bytesSentMultOfThirtyTwo < bytesSent))
				{
					messageToBeDisplayedRaw = "It was reqested that " + noOfBytesToSendParam + " bytes be uploaded. However, the specified upload file only contained " + bytesSent + " bytes. Only multiples of 32 bytes may be uploaded. The first " + bytesSentMultOfThirtyTwo + " bytes in the specified upload file were successfully uploaded";
					errorDialogTitle = "Upload Completed";
				}
				
				// (4) Less than the requested number of bytes were sent because of the limit given by lastAllowedAddress
				else if (bytesSent < noOfBytesToSendParam && ((uploadStartAddressDec + noOfBytesToSendParam) > lastAllowedAddress))
				{
					messageToBeDisplayedRaw = "It was reqested that " + noOfBytesToSendParam + " bytes be uploaded. However, the sum of the start upload address and the number of uploaded bytes must not exceed " + lastAllowedAddress + ". Therefore, only the first " + bytesSent + " bytes in the upload file were uploaded.";
					errorDialogTitle = "Upload Completed";
				}
			}
		}
		
		if (returnValue >= 0)
		{
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[]{"Ok"}, true, MultiPurposeDialog.INFORMATION_ICON, false, 0, 0, parentWindow);
		}
		
		// Error dialog for normal error
		if (returnValue == -2)
		{
			// A normal error is returned as -1 here, while sendBinaryFile returns -2.
			returnValue = -1;
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[]{"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false, 0, 0, parentWindow);
		}
		
		// Give user a message if he/she cancelled operation
		if (returnValue == -3)
		{
			errorDialogTitle = "Operation Cancelled";
			messageToBeDisplayedRaw = "Upload cancelled by user.";
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[]{"Ok"}, true, MultiPurposeDialog.INFORMATION_ICON, false, 0, 0, parentWindow);
					
		}
		
		return "" + returnValue;	
	}

	/**
	 * Method sends the ASCII command string "@" + addressString + command + regString to the selected COM8001 block
	 * and stores the queried register value in regValueHex and regValueBinary.
	 * 
	 * @param addressString		- The address of the board from which to query registers
	 * @param regString				- A two-digit hex string indicating which register value is desired
	 * @param command					- The type of command to be issued, e.g. GSR
	 * @return								- 0 if no error occurred, -1 on a timeout, -2 on any other error
	 */ 
	private static int queryRegister(String addressString, String regString, String command, Window parentWindow)
	{
		try
		{	
			// The register value is taken from characters 6 and 7 of the reply. A null or shorter
			// reply throws inside the try and returns -2. A "Timeout" reply in any letter case
			// returns -1 before the substring is taken.
			responseFromBlock = ComPortAndLAN.sendAndReceive("@" + addressString + command + regString, ComPortAndLAN.REGISTER_QUERY);
			
			if (responseFromBlock.equalsIgnoreCase("Timeout"))
			{
				return -1;
			}
			// regValueHex and regValueBinary are static and are overwritten by every query. The
			// timer actions read regValueHex right after each call, before the next query replaces
			// it.
			regValueHex = responseFromBlock.substring(6, 8);
			regValueBinary = MiscUsefulMethods.zeroPadNumber(MiscUsefulMethods.convHexStringToBinString(regValueHex), 8);
		}
		
		catch (Exception e)
		{
			return -2;
		}
		
		return 0; 	// Zero means no error occurred
	}	
	
	/**
	 * Method writes the value of argument regValue to the specified register of the board with the given address using the SRG command
	 * 
	 * @param addressString		The address of the board to write to
	 * @param regString				The address of the register to write to
	 * @param regValue				The value to be written to the register; a two-digit hex string or a binary string
	 * 
	 * @return								A number signifying an error occurred if it is negative, or a zero if no error occurred
	 */
	private static int writeToRegister(String addressString, String regString, String regValue, Window parentWindow)
	{	
		int returnValue = 0;
		
		// A value of two characters or fewer is sent as hex text. Example: register "07" with "04"
		// gives "@" + addressString + "SRG0704".
		if (regValue.length() > 2)
		{
			// A value longer than two characters is a binary string, so convert it to hex
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue);
		}
		
		commandString = "@" + addressString + "SRG" + regString + regValue;
		
		try
		{
			// No reply is read, so 0 only means the command was sent without an exception.
			ComPortAndLAN.sendData(commandString);
		}
		
		catch (Exception e)
		{
			returnValue = -1;
			MiscUsefulMethods.handleException(e, parentWindow);
		}

		return returnValue;
	}
}
