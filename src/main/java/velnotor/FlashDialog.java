/*
 * Presents a modal dialog that takes a starting flash sector number and a binary file path, then
 * writes that file into a device's flash through ComPortAndLAN text commands prefixed with "@" and
 * the device address. The Program button runs programFlash, which checks the inputs, erases every
 * sector the file will span, then calls programSector once per sector. programSector hex-encodes
 * the next 65536 file bytes into the shared sectorData buffer, sends them as 512 packets of 128
 * bytes, and compares a device-reported checksum. The fields fileInRptr and RAfileIn carry the
 * file read position between these calls, while errorDialogTitle and messageToBeDisplayedRaw carry
 * the text of the final message dialog.
 */
package velnotor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FlashDialog {
	
	public JDialog dialog;
	private int address;
	
	private JTextField browseFileTextfield;
	private JTextField sectorTextfield;
	private JLabel sectorAddress;
	private String commandString;
	private String responseFromBlock;
	public VelnoTorParameters velnoTorParameters = null;
	private String messageToBeDisplayedRaw = "";
	private String errorDialogTitle = "";
	/**
	 * Holds two hex characters per sector byte, so 131072 characters for 65536 bytes; programFlash
	 * resets it to 'F' before each sector and programSector fills it from the file.
	 */
	private char[] sectorData;
	
	private RandomAccessFile RAfileIn = null;
	/**
	 * Byte offset in the file where the next sector's data starts; programSector adds each chunk
	 * it processes, and programFlash seeks here before each sector.
	 */
	private long fileInRptr = 0;
	
	/**
	 * Builds and shows the dialog at once; because the dialog is modal, the constructor does not
	 * return until the dialog is hidden.
	 */
	public FlashDialog(JFrame parentFrame, String velnoTorDescriptiveName, int address){
		dialog = new JDialog(parentFrame, velnoTorDescriptiveName, true);
		this.address=address;
		construct_display();
	}
	
	public void construct_display(){
		dialog.getContentPane().setLayout(new BorderLayout());
		dialog.setSize(600,600);
		
		JPanel mainPanel = new JPanel();							// Panel with BoxLayout to display all components
		mainPanel.setLayout(new BoxLayout(mainPanel,BoxLayout.Y_AXIS));
		dialog.getContentPane().add(mainPanel, BorderLayout.NORTH);
		
		JPanel sectorPanel = new JPanel();
		mainPanel.add(sectorPanel);
		sectorPanel.add(new JLabel("Starting sector:"));
		sectorTextfield = new JTextField(5);			// Text field for the starting sector number
		sectorTextfield.setHorizontalAlignment(JTextField.RIGHT);
		sectorTextfield.addFocusListener(new FocusListener(){	// Update the sector address range display if user types in a new sector number
			public void focusGained(FocusEvent e) {
			}
			public void focusLost(FocusEvent e){
				int sectorNumber = 0;
				try{ sectorNumber = Integer.parseInt(sectorTextfield.getText()); }
				catch (NumberFormatException e1){ 
					errorDialogTitle = "Sector number Error";
					messageToBeDisplayedRaw = "Please specify a proper sector number.";
					JOptionPane.showMessageDialog(dialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
					return; 
				}
				// Sector n covers bytes 65536*(n-1) through 65535 above that, so sector 2 shows
				// 0x010000 - 0x01ffff and sector 3 shows 0x020000 - 0x02ffff.
				long sectorAddrMin = (65536 * (sectorNumber - 1));
				long sectorAddrMax = (sectorAddrMin + 65535);
				sectorAddress.setText("(0x" + MiscUsefulMethods.zeroPadNumber(Long.toHexString(sectorAddrMin), 6) + " - 0x" 
										+ MiscUsefulMethods.zeroPadNumber(Long.toHexString(sectorAddrMax), 6) + ")");
			}
		});
		
		sectorPanel.add(sectorTextfield);
		sectorTextfield.setText("2");
		sectorTextfield.grabFocus();
		sectorTextfield.selectAll();
		// Matches the default sector "2" set above, since the focus listener only refreshes this
		// label after the field loses focus.
		sectorAddress = new JLabel("(0x010000 - 0x01ffff)");
		sectorAddress.setEnabled(false);
		sectorPanel.add(sectorAddress);
		
		
		JPanel browseFilePanel = new JPanel();
		mainPanel.add(browseFilePanel);
		browseFileTextfield = new JTextField(18);			// Text field to display the name of the binary file from disk
		browseFilePanel.add(new JLabel("Binary file:"));
		browseFileTextfield.setHorizontalAlignment(JTextField.RIGHT);
		browseFilePanel.add(browseFileTextfield);
		// The field starts at the default config directory, while the chooser below opens at a
		// separate preference that programFlash updates with the chosen file path.
		browseFileTextfield.setText(UserPreferences.getDefaultConfigDir());
		JButton browseFileButton = new JButton("  ...  ");	// button to select the binary file
		browseFileButton.setFont(new Font("arial", Font.BOLD, 12));
		browseFileButton.setToolTipText("Browse");
		browseFileButton.setFocusPainted(false);
		browseFileButton.setMargin(new Insets(0, 0, 0, 0));
		browseFilePanel.add(browseFileButton, BorderLayout.EAST);
		browseFileButton.addActionListener(new ActionListener() {	// When user presses "..." button, show open file dialog
            public void actionPerformed(ActionEvent e) {
            	JFileChooser fileChooser = new JFileChooser();
        		fileChooser.setCurrentDirectory(new File(UserPreferences.getConfigurationFileChooserDefaultDir()));
                int fileChooserReturnValue = fileChooser.showOpenDialog(dialog);
                if (fileChooserReturnValue == JFileChooser.APPROVE_OPTION) {
                	browseFileTextfield.setText(fileChooser.getSelectedFile().getAbsolutePath());
                }
            }
        });
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,10,10));
		mainPanel.add(buttonPanel);
		int horizButtonSize = 75;
		JButton programButton = new JButton("Program");
		programButton.setPreferredSize(new Dimension(horizButtonSize,30));
		buttonPanel.add(programButton);
		programButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				programFlash();
			}
		});
		JButton cancelButton = new JButton("Cancel");
		cancelButton.setPreferredSize(new Dimension(horizButtonSize,30));
		buttonPanel.add(cancelButton);
		cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				dialog.setVisible(false);
			}
		});
		
		// Showing a modal dialog blocks here until it is hidden by Cancel, closing, or a Program
		// run.
		dialog.pack();
		dialog.setResizable(true);
		dialog.setVisible(true);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				FlashDialog.this.dialog.setVisible(false);
			}
		});
		
	}
	
	/**
	 * Reports the outcome through status: a positive value ends with the success message, -1 shows
	 * an error dialog with the stored title and text, and 0 means an exception was passed to
	 * handleException and no dialog is shown here.
	 */
	public void programFlash(){
		// A "Timeout" reply, or any failure including a reply shorter than 10 characters, leaves
		// velnoTorParameters null.
		try { commandString = "@" + MiscUsefulMethods.zeroPadNumber(address, 3) + "GMI00";
			responseFromBlock = ComPortAndLAN.sendAndReceive(commandString, ComPortAndLAN.REGISTER_QUERY);
			if (responseFromBlock.equalsIgnoreCase("Timeout")){
				velnoTorParameters = null;
			} else {
				velnoTorParameters = ImportantConstants.getVelnoTorParameters("COM" + responseFromBlock.substring(6,10));
			}
		} catch (Exception e) { velnoTorParameters = null; }
		int status = 1;
		String fileNameIncludingFullPath = browseFileTextfield.getText();
		int sectorNumber = 0;
		long fileSize = 0;
		int sectorSize = 65536;
		int lastSector = 0;
		try{ sectorNumber = Integer.parseInt(sectorTextfield.getText()); }
		catch (NumberFormatException e1){ 
			status = -1;
			errorDialogTitle = "Sector number Error";
			messageToBeDisplayedRaw = "Please specify a proper sector number.";
		}
		// A non-numeric entry leaves sectorNumber at 0, so it also reaches this check and its
		// message is replaced by the "greater than 1" text.
		if (sectorNumber <= 1){
			status = -1;
			errorDialogTitle = "Sector number Error";
			messageToBeDisplayedRaw = "Please specify a sector number greater than 1.";
		}
		if (status > 0){
			if (!(new File(fileNameIncludingFullPath).isFile())){
				status = -1;
				errorDialogTitle = "File Load Error";
				messageToBeDisplayedRaw
					= "Unable to load the specified file. Please make sure the file path and name are correct.";
			} else { UserPreferences.setConfigurationFileChooserDefaultDir(fileNameIncludingFullPath);
				fileSize = (new File(fileNameIncludingFullPath)).length();
			}
		}
		if (status > 0){
			// Hidden before erasing starts; the final message dialogs are still parented to it.
			dialog.setVisible(false);
			sectorData = new char[sectorSize * 2];
			// The rounded-up quotient plus the start sector, minus one, gives the last sector,
			// inclusive. A 100000-byte file from sector 2 gives ceil(100000/65536) = 2, so sectors 2 to 3.
			lastSector = (int)Math.ceil((double)fileSize/sectorSize) + sectorNumber - 1;
			try{
				// Erases sectors in ascending order; the first reply not starting with "999ACK"
				// stops the loop and names that sector in the message.
				while ((sectorNumber <= lastSector) && (status > 0)){
					String sectorString = MiscUsefulMethods.zeroPadNumber(sectorNumber, 3);
					commandString = "@" + MiscUsefulMethods.zeroPadNumber(address, 3) 
											+ "EFS" + sectorString;
					responseFromBlock = ComPortAndLAN.sendAndReceive(commandString, ComPortAndLAN.ERASE_FILE_SECTOR);
					if (!responseFromBlock.substring(0,6).equals("999ACK")){
						status = -1;
						messageToBeDisplayedRaw = "An error occurred while trying to erase sector " + sectorNumber + ". Memory programming failed.";
						errorDialogTitle = "Memory Sector Erase Failure";
					} else {
						sectorNumber++;	}
				}
				// The erase loop left sectorNumber past lastSector, so the start sector is read
				// again from the field before programming.
				try{ sectorNumber = Integer.parseInt(sectorTextfield.getText()); }
				catch (NumberFormatException e1){ 
					status = -1;
					errorDialogTitle = "Sector number Error";
					messageToBeDisplayedRaw = "Please specify a proper sector number.";
				}
				try {
					fileInRptr = 0;
					// If the file cannot be opened, the method returns without showing any
					// message.
					RAfileIn = new RandomAccessFile(fileNameIncludingFullPath,"r");		// Open the binary file to program
				} catch (FileNotFoundException e) {
					return;
				} catch (IOException e) {
					return;
				}
				while ((sectorNumber <= lastSector) && (status > 0)){
					// Pre-filling with 'F' makes every byte the file does not supply go out as
					// 0xFF; for a 100000-byte file from sector 2, sector 3 gets 34464 file bytes
					// and 31072 padding bytes.
					for (int i = 0; i < (sectorSize*2); i++){ sectorData[i]='F'; }
					// programSector's read loop reads one more chunk before its size check ends
					// the loop, and that chunk is not counted in fileInRptr, so the file must be
					// moved back to fileInRptr here.
					RAfileIn.seek(fileInRptr);
					if (programSector(RAfileIn, address, sectorNumber, sectorSize)){
						sectorNumber++;
					} else {
						status = -1;
						messageToBeDisplayedRaw = "Memory sector " + sectorNumber + " could not be programmed properly. Memory program failed.";
						errorDialogTitle = "Memory Program Error";
					}
				}
				RAfileIn.close();
			}catch(Exception e) { status = 0;
				try{ if (RAfileIn != null) RAfileIn.close(); }catch(Exception e1){/*Ignore*/}
				MiscUsefulMethods.handleException(e, MainFrame.mainFrame);
			} 
		}
		if (status == -1){
			JOptionPane.showMessageDialog(dialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
		} else if (status == -3){
			errorDialogTitle = "Operation Cancelled";
			messageToBeDisplayedRaw = "Configuration file update cancelled by user." +
			" The VelnoTor configuration memory now contains garbage and the FPGA may behave irrationally until it is properly reprogrammed again.";
			JOptionPane.showMessageDialog(dialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.INFORMATION_MESSAGE);
		} else if (status > 0) {
			errorDialogTitle = "Operation Completed";
			messageToBeDisplayedRaw = "Flash programming successfully completed.";
			JOptionPane.showMessageDialog(dialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	/**
	 * Converts the next sector of file data to hex, sends it packet by packet with a WFS command,
	 * then asks the device for the sector checksum with GCS; returns false on a read error, a
	 * missing acknowledgement, or a checksum mismatch.
	 */
	private boolean programSector(RandomAccessFile RAfileIn, int velnoTorAddress, int sectorNumber, int sectorSize){
		boolean everythingIsFineSoFar = true;
		int checkSum = 0;
		String sectorString = MiscUsefulMethods.zeroPadNumber(sectorNumber, 3);
		byte[] readBytes = new byte[128];	// File Input Byte array. 
		int numRead = 0;			// Number of bytes read from file. 
		String hexByte = "";
		int i, k;
		i = 0; k = 0;
		// Reads 128-byte chunks until 131072 hex characters are filled, which takes 512 full
		// chunks; at end of file read returns -1 and the unfilled characters stay 'F'.
		try{ while(((numRead = RAfileIn.read(readBytes, 0, readBytes.length)) >=0) && (k < (sectorSize*2))) {
				fileInRptr = (fileInRptr + numRead); 
				for (i = 0 ;  i <numRead; i++) {
					// The shifts turn the signed byte into 0 to 255: byte -1 becomes 255, giving
					// "FF", and byte 10 becomes "A".
					hexByte = Integer.toHexString(readBytes[i]<<24>>>24).toUpperCase();
					if (hexByte.length()>1){
						hexByte.getChars(0,2,sectorData,k);
					}else {
						sectorData[k] = '0';
						hexByte.getChars(0,1,sectorData,k+1);
					}
					k=k+2;
				}
			}
		}catch (Exception e) {
			everythingIsFineSoFar = false;
			try{RAfileIn.close();}catch(Exception e1){/*Ignore*/}
			return everythingIsFineSoFar;
		}
		i = 1;
		String packetSequence = "";
		String data256chars = "";
		// With 65536-byte sectors this is 131072/256 = 512 packets, each 256 hex characters, or
		// 128 bytes.
		int temp = (2*sectorSize)/256;
		while((i <= temp) && (everythingIsFineSoFar)){
			// The last packet, i = 512 for a 65536-byte sector, is tagged "9999"; the others get
			// four-digit numbers, so 7 becomes "0007" and 42 becomes "0042".
			if (i == (sectorSize/128)){
				packetSequence="9999";
			} else {
				if( i<=9){packetSequence="000" + i; }
				else{ if( i<=99){packetSequence="00" + i; }
				else{ if( i<=999){packetSequence="0" + i; }
				else{ packetSequence="" + i; }}} }
			data256chars="";
			for (int m=0; m<256; m=(m+2)){
				data256chars= data256chars + sectorData[((i-1)*256) + m] + sectorData[((i-1)*256) + m + 1];
				// Adds each byte value decoded back from its two hex characters, e.g. "3C" adds
				// 16*3 + 12 = 60.
				checkSum = checkSum + ((16 * ahtoi(sectorData[((i-1)*256) + m])) + ahtoi(sectorData[((i-1)*256) + m + 1]));
			}
			// Pads the address to three digits by hand, giving the same prefix that zeroPadNumber
			// gives elsewhere for addresses below 1000.
			if (velnoTorAddress < 10){ commandString = "@00" + velnoTorAddress + "WFS" + sectorString + packetSequence + data256chars;
				} else { if (velnoTorAddress < 100){ commandString = "@0" + velnoTorAddress + "WFS" + sectorString + packetSequence + data256chars;
					} else {	commandString = "@" + velnoTorAddress + "WFS" + sectorString + packetSequence + data256chars;}}
			try { responseFromBlock = ComPortAndLAN.sendAndReceive(commandString, ComPortAndLAN.MEMORY_PROG); } catch (Exception e) { everythingIsFineSoFar = false; }
			// Each packet needs a reply starting with "999ACK"; without it the loop ends after
			// this packet and no checksum is requested.
			if (!responseFromBlock.substring(0,6).equals("999ACK")){
				everythingIsFineSoFar = false; }
			i++;
		}
		if (everythingIsFineSoFar){
			// Keeps the low 16 bits to match the four hex digits the device returns; a sector of
			// all 0xFF sums to 65536*255 = 16711680, which reduces to 0.
			checkSum = (checkSum % 65536);
			sectorString = MiscUsefulMethods.zeroPadNumber(sectorNumber, 3);
			commandString = "@" + MiscUsefulMethods.zeroPadNumber(velnoTorAddress, 3) + "GCS" + sectorString;
			try { responseFromBlock = ComPortAndLAN.sendAndReceive(commandString, ComPortAndLAN.CHECKSUM_QUERY); } catch(Exception e) {}
			if (responseFromBlock.substring(0,6).equals("999CKS")){
				// Reply characters 6 to 9 form a 16-bit value, high byte first: "999CKS1A2B" gives
				// 256*26 + 43 = 6699.
				if (checkSum != ((256*((16*ahtoi(responseFromBlock.charAt( 6 )))+ahtoi(responseFromBlock.charAt( 7 ))))	+ 
										( 16*ahtoi(responseFromBlock.charAt( 8 )) + ahtoi(responseFromBlock.charAt( 9 ))))){
					everythingIsFineSoFar = false;
				}
			} else { everythingIsFineSoFar = false; }
		}
		return everythingIsFineSoFar;
	}
	
	/**
	 * Maps a hex digit in either case to 0 to 15 and any other character to 0, so 'c' gives 12 and
	 * 'G' gives 0.
	 */
	private static int ahtoi( char c ){
		int i;
		if ( ( c >= 'A' ) && ( c <= 'F' ) ) i = 10 + c - 65;
		else 
			if ( ( c >= 'a' ) && ( c <= 'f' ) ) i = 10 + c - 97;
			else 
				if ( ( c >= '0' ) && (c <= '9' ) ) i = c - 48;
				else
					i = 0;
		return i;
	}
	
}
