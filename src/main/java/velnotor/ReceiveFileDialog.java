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
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.DecimalFormat;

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

import usb.UsbNoHandleException;

/**
 * Class ReceiveFileDialog is responsible for creating and managing the "Receive
 * File" dialog.
 */
@SuppressWarnings("serial")
class ReceiveFileDialog {
	// global variables to manage and use the Receive File function dialog ...
	private JDialog receiveFileDialog;
	private JTextField receiveBrowseFileTextfield;
	private JTextField noOfBytesToReceiveTextfield;
	private boolean userPressedReceive;
	private int noOfBytesToReceive = 0;
	private Socket receiveDataStreamSocket;
	private BufferedInputStream receivedInputStream;
	private ModalProgressMonitor receiveProgressMonitor;
	private FileOutputStream outputStreamBinary;
	/**
	 * When false, transfers go through USB reads instead of the socket.
	 */
	private boolean lanSelected = false;
	private String ipAddress;
	/**
	 * Groups thousands with the locale's separator, e.g. 1234567 becomes "1,234,567" with comma
	 * grouping.
	 */
	private final DecimalFormat decimalFormat = new DecimalFormat("###,###,###,###,###");

	/**
	 * This method creates and shows the Receive File dialog.
	 */
	public void createAndShowReceiveFileDialog() {
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";
		// The dialog object is reused, so the link is chosen afresh for the selected block.
		lanSelected = false;

		// The node address is zero-padded to three digits, e.g. 7 becomes "007", before it is
		// passed to getIPAddress().
		String receiveAddress = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(), 3);
		// The module list is indexed from zero, while node addresses start at one.
		VelnoTor_Module velnoTor_Module = (VelnoTor_Module)SetupInformation.vector.get(SetupTree.getAddressOfSelectedNode()-1);
		if(velnoTor_Module.blockID == "COM5003"){
			COM_5003 com_5003 = (COM_5003)SetupInformation.vector.get(SetupTree.getAddressOfSelectedNode()-1);
			if(com_5003.hasLAN){
				ipAddress = com_5003.getIPAddress(receiveAddress);
				lanSelected = true;
			}
		}
		else if(velnoTor_Module.blockID == "COM5002"){
			COM_5002 com_5002 = (COM_5002)SetupInformation.vector.get(SetupTree.getAddressOfSelectedNode()-1);
			ipAddress = com_5002.getIPAddress(receiveAddress);
			lanSelected = true;
		}
		else if(velnoTor_Module.blockID == "COM5001"){
			COM_5001 com_5001 = (COM_5001)SetupInformation.vector.get(SetupTree.getAddressOfSelectedNode()-1);
			ipAddress = com_5001.getIPAddress(receiveAddress);
			lanSelected = true;
		}
		else if(velnoTor_Module.blockID == "COM1230"){
			COM_1230 com_1230 = (COM_1230)SetupInformation.vector.get(SetupTree.getAddressOfSelectedNode()-1);
			ipAddress = com_1230.getIPAddress(receiveAddress);
			lanSelected = true;
		}
		else if(velnoTor_Module.blockID == "COM1203"){
			COM_1203 com_1203 = (COM_1203)SetupInformation.vector.get(SetupTree.getAddressOfSelectedNode()-1);
			ipAddress = com_1203.getIPAddress(receiveAddress);
			lanSelected = true;
		}
		else if(velnoTor_Module.blockID == "COM0001"){
			COM_0001 com_0001 = (COM_0001)SetupInformation.vector.get(SetupTree.getAddressOfSelectedNode()-1);
			if(com_0001.hasLAN){
				ipAddress = com_0001.getIPAddress(receiveAddress);
				lanSelected = true;
			}
		}
		/**
		 * check communication setup (LAN, USB ...)
		 */
		if (velnoTor_Module.hasLAN && !UserPreferences.getTCPIPIsSelectedByDefault()) {
			messageToBeDisplayedRaw = "Please select LAN as the communication medium in communication setup.";
			errorDialogTitle = "Communication setting mismatch error";
			// On the first call receiveFileDialog is still null, so the message box has no parent
			// window.
			JOptionPane.showMessageDialog(receiveFileDialog, messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		else if(velnoTor_Module.hasUSB && !UserPreferences.getUSBIsSelectedByDefault()){
			messageToBeDisplayedRaw = "Please select USB as the communication medium in communication setup.";
			errorDialogTitle = "Communication setting mismatch error";
			JOptionPane.showMessageDialog(receiveFileDialog, messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		else if(!velnoTor_Module.hasLAN && !velnoTor_Module.hasUSB){
			messageToBeDisplayedRaw = "The selected VelnoTor has no High-Speed LAN or USB connection.";
			errorDialogTitle = "Receive File Error";
			JOptionPane.showMessageDialog(receiveFileDialog, messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
		}
		else {
			// create the JDialog if necessary ...
			if (receiveFileDialog == null) {
				// create a dialog Object
				receiveFileDialog = new JDialog(MainFrame.mainFrame, "Receive File Function", false);
				// hide dialog on close
				receiveFileDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

				JPanel receiveMainPanel = new JPanel();
				receiveMainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
				receiveMainPanel.setLayout(new BoxLayout(receiveMainPanel, BoxLayout.Y_AXIS));
				receiveFileDialog.getContentPane().add(receiveMainPanel);

				JPanel receivePanel = new JPanel();
				receivePanel.setBorder(new TitledBorder(new EtchedBorder()));
				receivePanel.setLayout(new GridLayout(4, 2));
				receiveMainPanel.add(receivePanel);

				JPanel receiveButtonPanel = new JPanel();
				receiveButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 10));
				receiveMainPanel.add(receiveButtonPanel, BorderLayout.SOUTH);

				JLabel receiveFileLabel = new JLabel("File to be received from VelnoTor");
				receiveFileLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
				receivePanel.add(receiveFileLabel);

				JPanel receiveBrowseFilePanel = new JPanel();
				receiveBrowseFilePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
				receiveBrowseFilePanel.setLayout(new BorderLayout());
				receivePanel.add(receiveBrowseFilePanel);

				receiveBrowseFileTextfield = new JTextField(20);
				receiveBrowseFileTextfield.setHorizontalAlignment(JTextField.RIGHT);
				receiveBrowseFilePanel.add(receiveBrowseFileTextfield, BorderLayout.WEST);
				// The field starts with the default directory. If it is left as a directory,
				// opening it for writing throws FileNotFoundException and the File Access Error is
				// shown.
				receiveBrowseFileTextfield.setText(UserPreferences.getLAdefaultDownloadFileDir());

				JButton receiveBrowseFileButton = new JButton("  ...  ");
				receiveBrowseFileButton.setFont(new Font("arial", Font.BOLD, 12));
				receiveBrowseFileButton.setToolTipText("Browse");
				receiveBrowseFileButton.setFocusPainted(false);
				receiveBrowseFileButton.setMargin(new Insets(0, 0, 0, 0));
				receiveBrowseFilePanel.add(receiveBrowseFileButton, BorderLayout.EAST);
				receiveBrowseFileButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// create "String"s to store extensions and their respective descriptions ...
						String[] arg1 = new String[3];
						// arg1 and arg2 are parallel: arg2[i] is the description for the extension
						// in arg1[i].
						String[] arg2 = new String[3];
						arg1[0] = "prn";
						arg1[1] = "txt";
						arg1[2] = "bin";
						arg2[0] = "Decimal number files";
						arg2[1] = "Text files";
						arg2[2] = "Binary files";

						FileChooser receiveFileChooser = new FileChooser(arg1, arg2, "Save");
						receiveFileChooser.setCurrentDirectory(new File(UserPreferences.getLAdefaultDownloadFileDir()));

						int receiveFileChooserReturnValue = receiveFileChooser.showSaveDialog(receiveFileDialog);
						// when ready with the FileChooser dialog and the user chose a file and pressed OK ...
						if (receiveFileChooserReturnValue == JFileChooser.APPROVE_OPTION) {
							receiveBrowseFileTextfield.setText(receiveFileChooser.getSelectedFile().getAbsolutePath());
						}
					}
				});

				JLabel noOfBytesToReceiveLabel = new JLabel("Number of bytes to receive");
				noOfBytesToReceiveLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
				receivePanel.add(noOfBytesToReceiveLabel);

				noOfBytesToReceiveTextfield = new JTextField(5);
				noOfBytesToReceiveTextfield.setHorizontalAlignment(JTextField.RIGHT);
				receivePanel.add(noOfBytesToReceiveTextfield, BorderLayout.WEST);

				// set horizontal size for Receive File dialog buttons
				int horizButtonSize = 73;

				JButton receiveFileButton = new JButton("Receive");
				receiveFileButton.setPreferredSize(new Dimension(horizButtonSize, 30));
				receiveButtonPanel.add(receiveFileButton);
				receiveFileButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// This flag stops a second click from starting a parallel transfer. It is
						// cleared on a number format error, on a connect or file-open failure, and
						// at the end of receiveBinaryFile().
						if (!userPressedReceive) {
							userPressedReceive = true;

							// get the number of bytes to receive from the user ...
							try {
								// Empty text, non-digits and values above Integer.MAX_VALUE all
								// throw NumberFormatException.
								noOfBytesToReceive = Integer.parseInt(noOfBytesToReceiveTextfield.getText());
								if (noOfBytesToReceive < 0) {
									throw new NumberFormatException();
								}
							} catch (NumberFormatException ex) {
								String messageToBeDisplayedRaw = "Please enter a valid decimal number for the number of bytes to receive.";
								String errorDialogTitle = "Number format error";
								JOptionPane.showMessageDialog(receiveFileDialog, messageToBeDisplayedRaw, errorDialogTitle,
										JOptionPane.ERROR_MESSAGE);
								userPressedReceive = false;
								return; // go back to the Receive Dialog
							}

							// call method startReceiveFile()
							startReceiveFile();
						}
					}
				});

				JButton cancelReceiveFileButton = new JButton("Cancel");
				cancelReceiveFileButton.setPreferredSize(new Dimension(horizButtonSize, 30));
				receiveButtonPanel.add(cancelReceiveFileButton);
				cancelReceiveFileButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						receiveFileDialog.setVisible(false);
					}
				});

				// pack the dialog to use the minimum required size => best solution
				receiveFileDialog.pack();
				// prevent the user from resizing (maximizing) the dialog
				receiveFileDialog.setResizable(false);

				// center the dialog on the screen
				Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
				// Centres the dialog on the screen: on a 1920-pixel-wide screen a 400-pixel dialog
				// gets x = 760.
				int x = (int) ((d.getWidth() - receiveFileDialog.getWidth()) / 2);
				int y = (int) ((d.getHeight() - receiveFileDialog.getHeight()) / 2);
				receiveFileDialog.setLocation(x, y);
			}

			// refresh the dialog
			if (refreshReceiveFileDialog(receiveFileDialog) >= 0) {
				// everything went fine so show the dialog
				showReceiveFileDialog();
			}
		}
	} // end of method createAndShowReceiveFileDialog()

	/**
	 * This method closes and disposes the Receive File dialog.
	 */
	public void closeAndDisposeReceiveFileDialog() {
		// close and dispose the Receive File dialog if the such dialog already instantiated ...
		if (receiveFileDialog != null) {
			// close the currently open receive progress monitor if any ...
			if (receiveProgressMonitor != null && !receiveProgressMonitor.isCanceled()) {
				cancelReceiveProgress();
			}
			// hide the Receive File dialog before disposing
			receiveFileDialog.setVisible(false);
			receiveFileDialog.dispose();
			// drop the reference so the dialog is recreated next time
			receiveFileDialog = null;
		}
	} // end of method closeAndDisposeReceiveFileDialog()

	/**
	 * This method is responsible for showing the Receive File dialog.
	 */
	public void showReceiveFileDialog() {
		// call the SwingWorker class to show receiveFileDialog and call its methods when ready...
		final SwingWorker swingWorker = new SwingWorker() {
			@Override
			public Object construct() {
				// show receiveFileDialog
				receiveFileDialog.setVisible(true);

				// at the end always return empty string
				return "";
			}
		};
		// now start the swingWorker thread
		swingWorker.start();

	} // end of method showReceiveFileDialog()

	/**
	 * This method will refresh the contents of the Receive File dialog.
	 */
	public int refreshReceiveFileDialog(Window parentWindow) {
		// This always returns 0, so createAndShowReceiveFileDialog() always goes on to show the
		// dialog.
		int returnValue = 0;

		// repaint JDialog before showing it
		receiveFileDialog.repaint();
		return returnValue;
	} // end of method refreshReceiveFileDialog()

	//****************************** Receive File ************************//

	/**
	 * This method is responsible for starting the receive file from the selected VelnoTor.
	 */
	private void startReceiveFile() {
		int returnValue = 0;
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";

		if (lanSelected) {
			// connect ...
			if (!receiveConnect(ipAddress, 1024, receiveFileDialog)) {
				returnValue = -1;

				messageToBeDisplayedRaw = "Unable to connect to host: " + ipAddress + " port " + 1024
						+ ". Please check your connection";
				errorDialogTitle = "LAN/IP Connect Failure";
			}
		}

		// create necessary file Objects and File IO-Streams
		if (returnValue >= 0) {
			File receiveFile = new File(receiveBrowseFileTextfield.getText());
			try {
				// The file is opened before the worker starts, so a bad path is reported before
				// any data is read. An existing file is truncated.
				outputStreamBinary = new FileOutputStream(receiveFile);
			} catch (FileNotFoundException e) {
				System.err.println(e);
				returnValue = -2;

				messageToBeDisplayedRaw = "An error occurred while trying to open the specified file. Please make sure the chosen"
						+ " file has a valid name and is not currently owned by another application.";
				errorDialogTitle = "File Access Error";
			} catch (Exception e) {
				System.err.println(e);
				returnValue = -2;

				messageToBeDisplayedRaw = "An error occurred while trying to open the specified file. Please make sure the chosen"
						+ " file has a valid name and is not currently owned by another application.";
				errorDialogTitle = "File Access Error";
			}
		}

		// when an error occurred do some clean up stuff
		if (returnValue < 0) {
			JOptionPane.showMessageDialog(receiveFileDialog, messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);

			// This closes the socket opened for a LAN transfer when the file could not be opened;
			// for USB it does nothing.
			receiveDisconnect();

			userPressedReceive = false;
		}

		// receive file ...
		if (returnValue >= 0) {
			// call the SwingWorker class to receive binary file and call its methods when ready...
			final SwingWorker receiveWorker = new SwingWorker() {
				@Override
				public Object construct() {
					// receive binary file
					return receiveBinaryFile(noOfBytesToReceive, receiveFileDialog);
				}

				@Override
				public void finished() {
					// The dialog reference may have been dropped by
					// closeAndDisposeReceiveFileDialog() while the transfer ran.
					if (receiveFileDialog != null) {
						receiveFileDialog.setVisible(false);
					}
				}
			};
			receiveWorker.start();
		}
	} // end of method startReceiveFile()

	/**
	 * This method is responsible for receiving and saving binary data from the selected VelnoTor.
	 */
	private Object receiveBinaryFile(int noOfBytesToReceive, JDialog parentDialog) {
		int returnValue = 0;
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";

		// The read buffer is at most 4096 bytes and never larger than the whole request. For 10000
		// bytes the reads are 4096, 4096 and then 1808. For 0 bytes the array is empty and the
		// loop below never runs.
		int bufferSize = Math.min(4096, noOfBytesToReceive);
		int noOfBytesSaved = 0;
		int noOfBytesReadCurrentIteration = 0;
		boolean flushBuffer = false;
		byte[] readByte = new byte[bufferSize];

		receiveProgressMonitor = new ModalProgressMonitor(false, parentDialog, "Progress...",
				"Received and saved 0 bytes                    ", false, 0, 100);
		// The Cancel button and closing the monitor window both go through
		// cancelReceiveProgress(). It closes the streams, which also unblocks a read waiting in
		// the worker thread.
		receiveProgressMonitor.cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelReceiveProgress();
			}
		});
		receiveProgressMonitor.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				cancelReceiveProgress();
			}
		});

		// hold at least until the receiveProgressMonitor dialog is really displayed
		while (!receiveProgressMonitor.isShowing()) {
			try {Thread.sleep(10);} catch (InterruptedException e) {}
		}

		while (noOfBytesSaved < noOfBytesToReceive && returnValue >= 0) {
			// On the last chunk the read length shrinks to what remains, so no more than the
			// requested number of bytes is taken from the socket or USB. Both branches read the
			// same way; only the length differs.
			if (noOfBytesToReceive - noOfBytesSaved < bufferSize) {
				bufferSize = noOfBytesToReceive - noOfBytesSaved;
				if (lanSelected) {
					try {
						noOfBytesReadCurrentIteration = receivedInputStream.read(readByte, 0, bufferSize);
					} catch (IOException e) {
						System.err.println(e);
						returnValue = -2;

						messageToBeDisplayedRaw = "An error occurred while trying to read from the socket.";
						errorDialogTitle = "Socket Read Failure";
						break; // get out of the while loop
					}
				} else if (!lanSelected) {
					try {
						noOfBytesReadCurrentIteration = ComPortAndLAN.uSB.UsbRead(2, bufferSize, readByte);
					} catch (UsbNoHandleException e) {
						System.err.println(e);
						returnValue = -2;

						messageToBeDisplayedRaw = "Unable to receive data over USB";
						errorDialogTitle = "USB data transfer Error";
						break; // get out of the while loop
					}
				}
			} else {
				if (lanSelected) {
					try {
						noOfBytesReadCurrentIteration = receivedInputStream.read(readByte, 0, bufferSize);
					} catch (IOException e) {
						System.err.println(e);
						returnValue = -2;

						messageToBeDisplayedRaw = "An error occurred while trying to read from the socket.";
						errorDialogTitle = "Socket Read Failure";
						break; // get out of the while loop
					}
				} else if (!lanSelected) {
					try {
						noOfBytesReadCurrentIteration = ComPortAndLAN.uSB.UsbRead(2, bufferSize, readByte);
					} catch (UsbNoHandleException e) {
						System.err.println(e);
						returnValue = -2;

						messageToBeDisplayedRaw = "Unable to receive data over USB";
						errorDialogTitle = "USB data transfer Error";
						break; // get out of the while loop
					}
				}
			}

			if (returnValue < 0) {
				// Kept as a fallback; with a negative returnValue the loop condition stops the
				// loop.
				continue; // the loop condition ends the loop
			}

			if (noOfBytesReadCurrentIteration < 0) {
				returnValue = -2;

				messageToBeDisplayedRaw = "The connection was closed before all requested bytes were received.";
				errorDialogTitle = "Socket Read Failure";
				break; // get out of the while loop
			}

			noOfBytesSaved = noOfBytesSaved + noOfBytesReadCurrentIteration;
			// The multiplication happens in float, so large byte counts cannot overflow int. 2048
			// of 8192 bytes gives 25 percent.
			receiveProgressMonitor.setProgress(Math.round(100 * (float) noOfBytesSaved / (float) noOfBytesToReceive));
			receiveProgressMonitor.setMessage("Received and saved " + decimalFormat.format(noOfBytesSaved) + " bytes");

			// The stream is flushed once, after the final chunk has brought the saved count up to
			// the requested count.
			if (noOfBytesSaved == noOfBytesToReceive) {
				flushBuffer = true;
			} else {
				flushBuffer = false;
			}

			try {
				// Only the bytes actually returned by this read are written. The rest of the
				// buffer may still hold data from an earlier chunk.
				outputStreamBinary.write(readByte, 0, noOfBytesReadCurrentIteration);
				// flush buffer if all requested bytes have been written to the buffer
				if (flushBuffer) {
					outputStreamBinary.flush();
				}
			} catch (IOException e) {
				System.err.println(e);
				returnValue = -2;

				messageToBeDisplayedRaw = "An error occurred while trying to write to the specified receive file.";
				errorDialogTitle = "File Write Error";
				break; // get out of the while loop
			}

			// break if the user pressed the Cancel button
			if (returnValue >= 0 && receiveProgressMonitor.isCanceled()) {
				break; // get out of the while loop
			}
		} // end of while loop

		// set appropriate variables so that they will be handled in final stage correctly
		if (receiveProgressMonitor.isCanceled()) {
			returnValue = -3;
			errorDialogTitle = "Operation Cancelled";
			messageToBeDisplayedRaw = "Receive cancelled by user.";
		}

		// cancel the current operation
		cancelReceiveProgress();

		if (returnValue == -3) {
			JOptionPane.showMessageDialog(parentDialog, messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.INFORMATION_MESSAGE);
		}

		// do a final user data handling ...
		if (returnValue == -2) {
			returnValue = -1;
			JOptionPane.showMessageDialog(parentDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
		}

		if (returnValue >= 0) {
			messageToBeDisplayedRaw = decimalFormat.format(noOfBytesSaved) + " bytes were successfully received and saved.";
			errorDialogTitle = "Receive completed.";
			JOptionPane.showMessageDialog(parentDialog, messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.INFORMATION_MESSAGE);
		}

		userPressedReceive = false;

		// The result is a string: "0" on success, "-1" on a read or write error (-2 is mapped to
		// -1 above) and "-3" on cancel.
		return returnValue + "";
	} // end of method receiveBinaryFile()

	/**
	 * This method is responsible for connecting to a VelnoTor to receive data.
	 */
	private boolean receiveConnect(String IPAddress, int port, JDialog parentDialog) {
		boolean everythingIsFineSoFar = true;
		InetSocketAddress socketAddress;

		try {
			socketAddress = new InetSocketAddress(IPAddress, port);
			receiveDataStreamSocket = new Socket();
			// The connect attempt is bounded by ImportantConstants.TIMEOUT_TCPIP_CONNECT. Once
			// connected, reads use the separate timeout set below.
			receiveDataStreamSocket.connect(socketAddress, ImportantConstants.TIMEOUT_TCPIP_CONNECT);
			receivedInputStream = new BufferedInputStream(receiveDataStreamSocket.getInputStream());
		} catch (UnknownHostException e) {
			System.err.println(e);
			everythingIsFineSoFar = false;
		} catch (IOException e) {
			System.err.println(e);
			everythingIsFineSoFar = false;
		}

		// if no error with and up to now set a timeout for the socket's InputStream
		if (everythingIsFineSoFar) {
			try {
				// The read timeout is 300000 ms, i.e. 5 minutes. A read blocked longer throws
				// SocketTimeoutException, an IOException, and ends as a socket read failure.
				receiveDataStreamSocket.setSoTimeout(300000);
			} catch (SocketException e) {
				System.err.println(e);
				everythingIsFineSoFar = false;
			}
		}

		return everythingIsFineSoFar;
	} // end of method receiveConnect()

	/**
	 * This method is responsible for disconnecting from the VelnoTor used to receive data.
	 */
	private void receiveDisconnect() {
		if (lanSelected) {
			try {
				if (receivedInputStream != null) {
					receivedInputStream.close();
				}
				if (receiveDataStreamSocket != null) {
					receiveDataStreamSocket.close();
				}
			} catch (IOException e) {
				System.err.println(e);
			}
		}
	} // end of method receiveDisconnect()

	/**
	 * This method will cancel the current Receive operation and close all necessary IO-streams and sockets used for that purpose.
	 * That way I can avoid getting stuck in a thread (e.g. SwingWorker.construct()) and preventing the system from terminating that
	 * thread.
	 */
	private void cancelReceiveProgress() {
		// The cancel flag is set before the streams are closed. When closing the socket or file
		// makes the worker's blocked read or write fail, the worker then sees isCanceled() and
		// reports a user cancel instead of an I/O error.
		receiveProgressMonitor.cancelWasPressed = true;
		receiveProgressMonitor.dispose();

		try {
			if (outputStreamBinary != null) {
				outputStreamBinary.close();
			}
		} catch (IOException e) {
			System.err.println(e);
		}

		if (lanSelected) {
			try {
				if (receivedInputStream != null) {
					receivedInputStream.close();
				}
				if (receiveDataStreamSocket != null) {
					receiveDataStreamSocket.close();
				}
			} catch (IOException e) {
				System.err.println(e);
			}
		}
	} // end of method cancelReceiveProgress()
} // end of class ReceiveFileDialog
