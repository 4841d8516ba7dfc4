package velnotor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import usb.USB;
import usb.UsbNoHandleException;

class SendFileDialog {

	private JDialog sendFileDialog;

	private JTextField sendBrowseFileTextfield;

	private boolean userPressedSend;

	/**
	This is the socket used for socket communication
	 */
	private Socket sendDataStreamSocket;

	/**
	This object is tied to the socket and is used to write data.
	 */
	private BufferedOutputStream sentOutputStream;

	/**
	A modal progress dialog to inform the user of how much data has been sent and to give him the option of cancelling the process.
	 */
	private ModalProgressMonitor sendProgressMonitor;

	/**
	The total number of bytes of the file to be sent.
	 */
	private int noOfBytesToSend = 0;

	/**
	Stream used to read the file to be sent.
	 */
	private FileInputStream inputStreamBinary;

	private boolean lanSelected = false;

	private String ipAddress;

	public void createAndShowSendFileDialog() {
		String messageToBeDisplayedRaw="";
		String errorDialogTitle="";
		// The dialog object is reused, so the link is chosen afresh for the selected block.
		lanSelected = false;
		
		String sendAddress = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(),3);
		
		// Node addresses start at 1, while vector indices start at 0.
		VelnoTor_Module velnoTor_Module = (VelnoTor_Module)SetupInformation.vector.get(SetupTree.getAddressOfSelectedNode()-1);
		
		// The block type decides which module class supplies the IP address. COM5003 and COM0001
		// use LAN only when hasLAN is set; the other listed types always do.
		if (velnoTor_Module.blockID=="COM5003") {	
			COM_5003 com_5003 = (COM_5003) SetupInformation.vector
			.get(SetupTree
					.getAddressOfSelectedNode()
					- 1);
			if(com_5003.hasLAN){
				ipAddress=com_5003.getIPAddress(sendAddress);
				lanSelected=true;
			}
		}
		
		else if (velnoTor_Module.blockID=="COM5002") {	
			COM_5002 com_5002 = (COM_5002) SetupInformation.vector
			.get(SetupTree
					.getAddressOfSelectedNode()
					- 1);
			ipAddress=com_5002.getIPAddress(sendAddress);
			lanSelected=true;
		}
		
		else if (velnoTor_Module.blockID=="COM5001") {
			COM_5001 com_5001 = (COM_5001) SetupInformation.vector
			.get(SetupTree
					.getAddressOfSelectedNode()
					- 1);
			ipAddress=com_5001.getIPAddress(sendAddress);
			lanSelected=true;
		}
		
		else if (velnoTor_Module.blockID=="COM1230") {	
			COM_1230 com_1230 = (COM_1230) SetupInformation.vector
			.get(SetupTree
					.getAddressOfSelectedNode()
					- 1);
			ipAddress=com_1230.getIPAddress(sendAddress);
			lanSelected=true;
		}
		
		else if (velnoTor_Module.blockID=="COM1203") {	
			COM_1203 com_1203 = (COM_1203) SetupInformation.vector
			.get(SetupTree
					.getAddressOfSelectedNode()
					- 1);
			ipAddress=com_1203.getIPAddress(sendAddress);
			lanSelected=true;
		}
		
		else if (velnoTor_Module.blockID=="COM0001") {	
			COM_0001 com_0001 = (COM_0001) SetupInformation.vector
			.get(SetupTree
					.getAddressOfSelectedNode()
					- 1);
			if(com_0001.hasLAN){
				ipAddress=com_0001.getIPAddress(sendAddress);
				lanSelected=true;
			}
		}
			
		// The checks run in this order. A module with both LAN and USB passes only if both the
		// TCP/IP and USB preferences are selected.
		if (velnoTor_Module.hasLAN && !UserPreferences.getTCPIPIsSelectedByDefault()){
			messageToBeDisplayedRaw = "Please select LAN as the communication medium in communication setup.";
			errorDialogTitle = "Communication setting mismatch error";
			JOptionPane.showMessageDialog(sendFileDialog,messageToBeDisplayedRaw,errorDialogTitle ,JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		else if (velnoTor_Module.hasUSB && !UserPreferences.getUSBIsSelectedByDefault()){
			messageToBeDisplayedRaw = "Please select USB as the communication medium in communication setup.";
			errorDialogTitle = "Communication setting mismatch error";
			JOptionPane.showMessageDialog(sendFileDialog,messageToBeDisplayedRaw,errorDialogTitle ,JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		else if (!velnoTor_Module.hasLAN && !velnoTor_Module.hasUSB){
			messageToBeDisplayedRaw = "The selected VelnoTor has no High-Speed LAN or USB connection.";
			errorDialogTitle = "Send File Error";
			JOptionPane.showMessageDialog(sendFileDialog,messageToBeDisplayedRaw,errorDialogTitle ,JOptionPane.ERROR_MESSAGE);
		}
		else{
			// The dialog is built once and then reused. closeAndDisposeSendFileDialog sets it to
			// null so that the next call rebuilds it.
			if (sendFileDialog == null) {
				sendFileDialog = new JDialog(MainFrame.mainFrame,
						"Send File Function", false);
				sendFileDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

				JPanel sendMainPanel = new JPanel();
				sendMainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10,
						0, 10));
				sendMainPanel.setLayout(new BoxLayout(sendMainPanel,
						BoxLayout.Y_AXIS));
				sendFileDialog.getContentPane().add(sendMainPanel);

				JPanel sendPanel = new JPanel();
				sendPanel.setBorder(new TitledBorder(new EtchedBorder()));
				sendPanel.setLayout(new GridLayout(2, 2));
				sendMainPanel.add(sendPanel);

				JPanel sendButtonPanel = new JPanel();
				sendButtonPanel
						.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 10));
				sendMainPanel.add(sendButtonPanel, BorderLayout.SOUTH);

				JLabel sendFileLabel = new JLabel("File to be sent to VelnoTor");
				sendFileLabel
						.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
				sendPanel.add(sendFileLabel);

				// panel to hold the browse file textfield and button
				JPanel sendBrowseFilePanel = new JPanel();
				sendBrowseFilePanel.setBorder(BorderFactory.createEmptyBorder(
						0, 0, 0, 0));
				sendBrowseFilePanel.setLayout(new BorderLayout());
				sendPanel.add(sendBrowseFilePanel);

				// text field to show the selected upload file name
				sendBrowseFileTextfield = new JTextField(20);
				sendBrowseFileTextfield
						.setHorizontalAlignment(JTextField.RIGHT);
				sendBrowseFilePanel.add(sendBrowseFileTextfield,
						BorderLayout.WEST);
				// The field starts with the default directory. Pressing Send without browsing
				// therefore fails the isFile check in startSendFile.
				sendBrowseFileTextfield
						.setText(UserPreferences.getPGdefaultUploadFileDir());

				// button used to browse the binary file to be uploaded
				JButton sendBrowseFileButton = new JButton("  ...  ");
				sendBrowseFileButton
						.setFont(new Font("arial", Font.BOLD, 12));
				sendBrowseFileButton.setToolTipText("Browse");
				sendBrowseFileButton.setFocusPainted(false);
				sendBrowseFileButton.setMargin(new Insets(0, 0, 0, 0));
				sendBrowseFilePanel.add(sendBrowseFileButton, BorderLayout.EAST);
				//when the user presses this button, the file explorer gets shown 
				// and the user can select the file that has to be uploaded to
				// the VelnoTor
				sendBrowseFileButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						String[] fileExtensions = new String[3];
						String[] fileDescriptions = new String[3];

						fileExtensions[0] = "prn";
						fileExtensions[1] = "txt";
						fileExtensions[2] = "bin";

						fileDescriptions[0] = "Decimal number files";
						fileDescriptions[1] = "Text files";
						fileDescriptions[2] = "Binary files";

						FileChooser sendFileChooser = new FileChooser(
								fileExtensions, fileDescriptions, "Select");
						sendFileChooser.setCurrentDirectory(new File(
								UserPreferences.getPGdefaultUploadFileDir()));
						int sendFileChooserReturnValue = sendFileChooser
								.showOpenDialog(sendFileDialog);

						// Only an approved choice replaces the text field; cancelling the chooser
						// keeps the old path.
						if (sendFileChooserReturnValue == JFileChooser.APPROVE_OPTION)
							sendBrowseFileTextfield.setText(sendFileChooser
									.getSelectedFile().getAbsolutePath());
					}
				});

				int horizButtonSize = 73;
				
				JButton sendFileButton = new JButton("Send");
				sendFileButton.setPreferredSize(new Dimension(horizButtonSize,
						30));
				sendButtonPanel.add(sendFileButton);
				// when this button is pressed,
				// it means that the user has selected a file and wants to upload
				// it
				sendFileButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Blocks a second transfer while one is running. The flag is cleared on a
						// startup error and at the end of sendBinaryFile.
						if (!userPressedSend) {
							userPressedSend = true;
							startSendFile();
						}
					}
				});

				// the send file dialog will be closed if the user presses cancel
				JButton cancelSendFileButton = new JButton("Cancel");
				cancelSendFileButton.setPreferredSize(new Dimension(
						horizButtonSize, 30));
				sendButtonPanel.add(cancelSendFileButton);
				cancelSendFileButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						sendFileDialog.setVisible(false);
					}
				});

				sendFileDialog.pack();
				sendFileDialog.setResizable(false);
				Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
				// Centers the dialog on the screen.
				int x = (int) ((d.getWidth() - sendFileDialog.getWidth()) / 2);
				int y = (int) ((d.getHeight() - sendFileDialog.getHeight()) / 2);
				sendFileDialog.setLocation(x, y);
			}

			// refreshSendFileDialog always returns 0, so the dialog is always shown here.
			if (refreshSendFileDialog(MainFrame.mainFrame) >= 0)
				showSendFileDialog();
		}
	}
	
	public void closeAndDisposeSendFileDialog() {
		if (sendFileDialog != null) {
			// Closing during a transfer cancels it first, so the file, stream and socket are
			// released.
			if ((sendProgressMonitor != null)
					&& (sendProgressMonitor.isCanceled() == false))
				cancelSendProgress();
			sendFileDialog.setVisible(false);
			sendFileDialog = null;
		}
	}

	public int refreshSendFileDialog(Window parentWindow) {
		int returnValue = 0;
		//-----------------refresh the send file dialog--------------------		
		sendFileDialog.repaint();
		return returnValue;
	}

	/**
	Shows the send file dialog on the screen. The actual communication is done by
	another thread. This way, the send file dialog will not lock the visibility
	of any other tool that might be used by the user while he is using the send file dialog.
	 */
	public void showSendFileDialog() {
		// The dialog is non-modal, so other windows stay usable while it is open.
		SwingWorker swingWorker = new SwingWorker() {
			public Object construct() {
				return "";
			}

			//Runs on the event-dispatching thread.
			public void finished() {
				sendFileDialog.setVisible(true);
			}
		};
		swingWorker.start();	
	}
	
	/**
	Called when the user pushes the button 'Send' to send the file. This method is not executed in
	a separate thread, but it spawns a thread to send the data to the VelnoTor.
	 */
	private void startSendFile() {
		int returnValue = 0;
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";

		// Only the LAN path opens a socket. USB transfers skip straight to the file checks.
		if (lanSelected && !sendConnect(ipAddress, 1024, sendFileDialog)) {
			returnValue = -1;
			messageToBeDisplayedRaw = "Unable to connect to host: "
					+ ipAddress + " port " + 1024 + ". Please check your connection";
			errorDialogTitle = "LAN/IP Connect Failure";
		}

		if (returnValue >= 0) {
			File sendFile = new File(sendBrowseFileTextfield.getText());
			if (sendFile.isFile() == false) {
				returnValue = -2;
				errorDialogTitle = "File Load Error";
				messageToBeDisplayedRaw = "Unable to load the input file. Please make sure the file path and name are correct.";
			}
			
			try {
				inputStreamBinary = new FileInputStream(sendFile);
			} catch (FileNotFoundException e) {
				System.err.println(e);
				returnValue = -2;
				errorDialogTitle = "File Not Found";
				messageToBeDisplayedRaw = "Unable to find the specified file. Please make sure the path and file names are spelled correctly.";
			} catch (Exception e) {
				System.err.println(e);
				returnValue = -2;
				messageToBeDisplayedRaw = "An error occurred while trying to open the specified file. Please make sure the chosen file has a valid name and is not currently owned by another application.";
				errorDialogTitle = "File Access Error";
			}
			
			noOfBytesToSend = (int) sendFile
					.length();
		}

		// if there was an error
		if (returnValue < 0) {
			JOptionPane.showMessageDialog(sendFileDialog,messageToBeDisplayedRaw,errorDialogTitle ,JOptionPane.ERROR_MESSAGE);
			sendDisconnect();
			userPressedSend = false;
		}

		// if no error occurred, then start a thread to perform the upload
		if (returnValue >= 0) {

			// construct runs the transfer off the event thread. finished hides the send dialog
			// once it ends.
			SwingWorker sendWorker = new SwingWorker() {
				public Object construct() {
					return sendBinaryFile(noOfBytesToSend, sendFileDialog);
				}

				//Runs on the event-dispatching thread.
				public void finished() {
					if (sendFileDialog != null) {
						sendFileDialog.setVisible(false);
					}
				}
			};
			sendWorker.start();
		}
	}
	
	
	/**
	 * Sends the binary file to the host.
	 * 
	 * @param noOfBytesToSend
	 *            the number of bytes to be sent over the socket.
	 * @return if successful, will return how many bytes were sent. if an
	 *         exception occurred, it will return a negative number denoting
	 *         the error code.
	 */
	private Object sendBinaryFile(int noOfBytesToSend, JDialog parentDialog) {
		int returnValue = 0;
		String errorDialogTitle = "";
		String messageToBeDisplayedRaw = "";
		
		// at least one byte so that an empty file does not divide by zero
		int bufferSize = Math.max(1, Math.min(
				4096,
				noOfBytesToSend));
		byte[] binaryData = new byte[bufferSize];
		int noOfBinDataInLastBuffer = 0;
		int noOfBinBuffersNeeded = 0;
		int partialBinBufferLength = 0;
		int bytesSent = 0;
		int buffersRead = 0;

		sendProgressMonitor = new ModalProgressMonitor(false, parentDialog,
				"Sending file...", "Bytes sent:                          ",
				false, 0, 100);
		// The cancel button and closing the monitor window both go through cancelSendProgress. The
		// send loop checks isCanceled after each buffer, so a cancel takes effect between chunks.
		sendProgressMonitor.cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelSendProgress();
			}
		});
		sendProgressMonitor.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cancelSendProgress();
			}
		});
		
		// make sure that the send progress monitor has been shown before
		// executing the next lines of code
		while (sendProgressMonitor.isShowing() == false) {
			try {Thread.sleep(10);} catch (InterruptedException e) {}
		}



		// calculate how many buffers are needed to hold all the data
		noOfBinDataInLastBuffer = noOfBytesToSend % bufferSize;
		// Splits the file into full buffers plus one partial. For 10000 bytes and a 4096-byte
		// buffer, the remainder is 1808, so 3 buffers are sent: 4096, 4096, 1808. For 8192 bytes
		// the remainder is 0, so 2 buffers are sent and the last is full. An empty file needs 0
		// buffers, so the loop never runs.
		if (noOfBinDataInLastBuffer == 0)
			noOfBinBuffersNeeded = noOfBytesToSend / bufferSize;
		else
			noOfBinBuffersNeeded = 1 + noOfBytesToSend / bufferSize;

		// do the following while there is still file data that has to be sent
		while (buffersRead < noOfBinBuffersNeeded && returnValue >= 0) {
			// if this is the last buffer
			if (buffersRead == (noOfBinBuffersNeeded - 1)) {
				// if the remaining data represents a full buffer
				if (noOfBinDataInLastBuffer == 0)
					partialBinBufferLength = bufferSize;
				else
					partialBinBufferLength = noOfBinDataInLastBuffer;

				try {
					inputStreamBinary.read(binaryData, 0,
							partialBinBufferLength);
				}
				catch (IOException ex){
					System.err.println(ex);
					returnValue = -2;
					errorDialogTitle = "File Read Error";
					messageToBeDisplayedRaw = "Unable to read from the specified file. Please make sure the path and file names are spelled correctly and the file is not corrupted.";
					break;
				}

				// Only the last buffer is sent with flush set, so earlier chunks may stay in the
				// BufferedOutputStream until the final one pushes everything out.
				if (returnValue >= 0) {
					// if the partial buffer data cannot be sent to the host
					if (lanSelected && sendDataLan(binaryData,
							partialBinBufferLength, true) == false) {
						returnValue = -2;
						messageToBeDisplayedRaw = "Unable to send data over the current socket";
						errorDialogTitle = "TCP/IP Socket Error";
						break;
					}
					else if (!lanSelected && sendDataUsb(binaryData,
							partialBinBufferLength) == false) {
						returnValue = -2;
						messageToBeDisplayedRaw = "Unable to send data over USB";
						errorDialogTitle = "USB data transfer Error";
						break;
					}
					bytesSent += partialBinBufferLength;
				}
			}
			// otherwise a full buffer is sent
			else {
				try {
					inputStreamBinary.read(binaryData, 0, bufferSize);
				}
				catch (IOException ex){
					System.err.println(ex);
					returnValue = -2;
					errorDialogTitle = "File Read Error";
					messageToBeDisplayedRaw = "Unable to read from the specified file. Please make sure the path and file names are spelled correctly and the file is not corrupted.";
					break;
				}

				if (returnValue >= 0) {
					// if the buffer data cannot be sent to the host
					if (lanSelected && sendDataLan(binaryData, bufferSize, false) == false) {
						returnValue = -2;
						messageToBeDisplayedRaw = "Unable to send data over the current socket.";
						errorDialogTitle = "TCP/IP Socket Error";
						break;
					}
					else if (!lanSelected && sendDataUsb(binaryData, bufferSize) == false) {
						returnValue = -2;
						messageToBeDisplayedRaw = "Unable to send data over USB";
						errorDialogTitle = "USB data transfer Error";
						break;
					}
					bytesSent += bufferSize;
				}
			}

			buffersRead++;
			// Float math keeps 100 * bytesSent from overflowing int. For example, 4096 of 10000
			// bytes gives 41. This line runs only inside the loop, where noOfBytesToSend is above
			// zero.
			sendProgressMonitor.setProgress(Math.round(100f * bytesSent
					/ noOfBytesToSend));
			sendProgressMonitor.setMessage("Bytes sent: "
					+ (bytesSent));

			if (sendProgressMonitor.isCanceled() == true)
				break;
		}

		// A cancel wins over any earlier error code, so a cancelled transfer is reported as -3
		// even if a send had already failed.
		if (sendProgressMonitor.isCanceled() == true) {
			returnValue = -3;
			errorDialogTitle = "Operation Cancelled";
			messageToBeDisplayedRaw = "Send cancelled by user.";
		}

		if (returnValue >= 0) {
			returnValue = bytesSent;
			// For an empty file bytesSent and noOfBytesToSend are both 0, so the success message
			// reports 0 bytes.
			if (noOfBytesToSend == bytesSent) {
				messageToBeDisplayedRaw = (bytesSent)
						+ " bytes were found in the selected file. All of these "
						+ (bytesSent)
						+ " bytes were successfully sent.";
				errorDialogTitle = "File sent successfully";
			}
		}

		// A cancel is shown as an information message, not as an error.
		if ((returnValue >= 0) || (returnValue == -3)) {
			JOptionPane.showMessageDialog(parentDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.INFORMATION_MESSAGE);			
		}	
		
		if (returnValue == -2) {
			JOptionPane.showMessageDialog(parentDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);			
		}
			
		// Runs on every outcome. This is what disposes the monitor and closes the file, stream and
		// socket after a successful send too.
		cancelSendProgress();
		// Re-enables the Send button, which is guarded by this flag.
		userPressedSend = false;
		// Returns the code as text, for example "10000" on success or "-2" and "-3" on failure or
		// cancel.
		return "" + returnValue;
	}

	/**
	Connects a data stream socket to the VelnoTor over IP and TCP.
	 */
	private boolean sendConnect(String IPAddress, int port, JDialog parentDialog) {
		InetSocketAddress socketAddress;
		try {
			socketAddress = new InetSocketAddress(IPAddress, port);
			sendDataStreamSocket = new Socket();
			sendDataStreamSocket.connect(socketAddress,
					ImportantConstants.TIMEOUT_TCPIP_CONNECT);
			sentOutputStream = new BufferedOutputStream(sendDataStreamSocket
					.getOutputStream());
			return true;
		} catch (Exception e) {
			// Any failure, including timeout or an unknown host, is reported only as false. The
			// caller builds the message shown to the user.
			return false;
		}
	}
	
	/**
	Disconnects the data stream socket from the VelnoTor.
	 */
	private void sendDisconnect() {
		// USB transfers have no socket to close.
		if (lanSelected) {
			try {
				if (sentOutputStream != null) {
					sentOutputStream.close();
				}
				if (sendDataStreamSocket != null) {
					sendDataStreamSocket.close();
				}
			} catch (IOException e) {
				System.err.println(e);
			}
		}
	}

	/**
	Sends byte array data to the VelnoTor.
	@param messageToBeSent the message array to be sent
	@param length          the number of bytes representing the data
	 */
	private boolean sendDataLan(byte[] messageToBeSent, int length,
			boolean flushBuffer) {
		try {
			// Without flush the bytes may stay in the buffer; the caller asks for a flush only on
			// the last chunk.
			sentOutputStream.write(messageToBeSent, 0, length);
			if (flushBuffer){
				sentOutputStream.flush();
			}
				
			return true;
		}
		catch (IOException ex) {
			System.err.println(ex);
			return false;
		}
	}
	
	/**
	Sends byte array data to the VelnoTor.
	@param messageToBeSent the message array to be sent
	@param length          the number of bytes representing the data
	 */
	private boolean sendDataUsb(byte[] messageToBeSent, int length) {
		try {		    
		    USB.UsbWrite(2,length,messageToBeSent);
		    return true;
		    }
		    catch(UsbNoHandleException e){
		      System.err.println(e);
		      return false;
		    }
	}

	/**
	 * Can run more than once per transfer, for example from the cancel button and again at the end
	 * of sendBinaryFile. Exceptions while closing are only logged.
	 */
	private void cancelSendProgress() {
		sendProgressMonitor.cancelWasPressed = true;
		sendProgressMonitor.dispose();

		try {
			if (inputStreamBinary != null)
				inputStreamBinary.close();
		} catch (IOException e) {
			System.err.println(e);
		}
		if (lanSelected) {
			try {
				if (sentOutputStream != null)
					sentOutputStream.close();
					
				if (sendDataStreamSocket != null)
					sendDataStreamSocket.close();
			} catch (IOException e) {
				System.err.println(e);
			}
		}
	}

	


}
