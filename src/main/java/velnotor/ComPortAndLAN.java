/*
 * Routes device commands over whichever transport UserPreferences selects, checking the com port
 * first, then TCP/IP, USB and PritaNo. connect closes any other open link before opening the
 * selected one, and sets the terminal's connect and disconnect buttons to match the result.
 * sendData and sendAndReceive dispatch on the same preference order, pick a timeout from the query
 * type and pause for a configured delay after each exchange. sendAndReceive turns any reply that
 * does not start with "999" into "Timeout". It may then call restoreConnection, which probes the
 * blocks, re-sniffs, or closes everything. The static fields lAN, uSB, pritaNo and returnString
 * are read and overwritten by several of these methods.
 */
package velnotor;

import pritano.PritaNo;
import pritano.PritanoBadParameterException;
import pritano.PritanoGetHandleException;
import pritano.PritanoNoHandleException;
import pritano.NoPritanoDevicesAttachedException;
import pritano.UnknownPritanoErrorException;

import comport.ComPort;
import comport.ComPortConnectIOException;
import comport.ComPortIOException;
import comport.ComPortInUseException;
import comport.ComPortNotFoundException;
import comport.ComPortUnsupportedCommOperationException;
import comport.IncorrectReplyDuringConnectAttemptException;
import comport.NoComPortConnectedException;
import comport.NoComPortsAvailableException;
import comport.NotConnectedToSelectedComPortException;

import lan.LAN;
import lan.TCPIPConnectException;
import lan.TCPIPException;
import lan.TCPIPIOException;
import lan.TCPIPIllegalArgumentException;
import lan.TCPIPNoRouteToHostException;
import lan.TCPIPNotConnectedException;
import lan.TCPIPSecurityException;
import lan.TCPIPSocketTimeoutException;
import lan.TCPIPUnknownHostException;

import usb.NoUsbDevicesAttachedException;
import usb.USB;
import usb.UnknownUsbErrorException;
import usb.UsbBadParameterException;
import usb.UsbGetHandleException;
import usb.UsbNoHandleException;

/**
 * Static facade over four transports (com port, TCP/IP, USB, PritaNo). Only one is used at a time:
 * the first selected in UserPreferences, checked in that order. All state is static and shared by
 * every caller.
 */
class ComPortAndLAN {

    /**
     * Created lazily by connect and reused on later connects; closeConnections and
     * closeAllConnections leave the field set.
     */
    public static LAN lAN;
    /**
     * Non-null only marks that connect has run the USB branch; every device call goes through
     * static USB methods, not through this object.
     */
    public static USB uSB;
    public static PritaNo pritaNo;
    /**
     * Query type codes that sendAndReceive uses to pick a timeout. Any value other than 10 to 14,
     * not just 15, gets the erase-file-sector timeout.
     */
    public static int SNIFF_QUERY = 10;
    public static int REGISTER_QUERY = 11;
    public static int MEMORY_PROG = 12;
    public static int SERIAL_NUMBER_QUERY = 13;
    public static int CHECKSUM_QUERY = 14;
    public static int ERASE_FILE_SECTOR = 15;
    /**
     * Holds the last reply. sendAndReceive and restoreConnection both overwrite it, so its value
     * is only meaningful right after one of them returns.
     */
    public static String returnString = "";

    /**
     * Opens the transport chosen in UserPreferences after tearing down the others. It throws when
     * the com port does not answer and when no USB or PritaNo device is found. TCP/IP failures and
     * USB or PritaNo handle failures are swallowed, so connect returns normally and only the
     * button states show the failure.
     */
    public static synchronized void connect() throws ComPortConnectIOException, ComPortInUseException,
	    ComPortIOException, ComPortNotFoundException, ComPortUnsupportedCommOperationException,
	    IncorrectReplyDuringConnectAttemptException, NoComPortsAvailableException, TCPIPConnectException,
	    TCPIPException, TCPIPIllegalArgumentException, TCPIPIOException, TCPIPNoRouteToHostException,
	    TCPIPSecurityException, TCPIPSocketTimeoutException, TCPIPUnknownHostException,
	    SerialPortConnectException, UsbGetHandleException, UsbBadParameterException, UsbNoHandleException,
	    UnknownUsbErrorException,   PritanoGetHandleException, PritanoBadParameterException,
            PritanoNoHandleException, UnknownPritanoErrorException{
	// An empty name means no com port is open. A failing lookup is ignored and read the same way.
	String ComPortName = "";
	try {
	    ComPortName = ComPort.getConnectedComPortName();
	} //try
	catch (Exception e) {
	} //catch

	if (ComPortName != "") // already connected to a com port
	{ //
	    // The com port is open and still the chosen transport, so the existing link is kept and
	    // the buttons are left as they are.
	    if (UserPreferences.getComPortIsSelectedByDefault() == true) {
		return;
	    }
	    // Also disposes USB/PritaNo handles and resets the terminal buttons before a different
	    // transport is opened.
	    closeAllConnections();
	    ComPortName = null;
	}

	//disconnect tcpip connection, if any
	if (lAN != null) {
	  // The socket is closed before another transport opens, but the lAN object is kept for reuse.
	  lAN.closeConnections();
	}
	
	// Both handles are released and the fields cleared here, so the USB and PritaNo branches below
	// reach their null checks with null fields and run device discovery again.
	if (uSB != null) {       
             USB.disposeHandle(); 
             uSB = null; 
        }
        if (pritaNo != null) {       
             PritaNo.disposeHandle(); 
             pritaNo = null; 
        }
	
	if (UserPreferences.getComPortIsSelectedByDefault() == true)
	{
	    // The two com port branches differ only in the fourth argument: "CCC: " when the terminal
	    // is on, empty otherwise. In both, a failed connect enables Connect, disables Disconnect
	    // and throws; success does the reverse.
	    if (UserPreferences.getHyperTerminalOn() == true) {
		if (ComPort.connect(UserPreferences.getComPort(), 500, ImportantConstants.TIMEOUT_COM_PORT_CONNECT,
			"CCC: ", "VelnoTor Control Center", 1) == false) {
		    MainFrame.hyperTerminalConnectButton.setEnabled(true);
		    MainFrame.hyperTerminalDisconnectButton.setEnabled(false);
		    throw new SerialPortConnectException("Unable to detect any VelnoTor connected to com port " + UserPreferences.getComPort() +
		    ". Please make sure the serial cable is properly connected and the ComBlocks have been powered up for at least 10 seconds.",
		    	    "No ComBlocks Found");		    
		}
		MainFrame.hyperTerminalConnectButton.setEnabled(false);
		MainFrame.hyperTerminalDisconnectButton.setEnabled(true);
	    } else {
		if (ComPort.connect(UserPreferences.getComPort(), 500, ImportantConstants.TIMEOUT_COM_PORT_CONNECT,
			"", "VelnoTor Control Center", 1) == false) {
		    MainFrame.hyperTerminalConnectButton.setEnabled(true);
		    MainFrame.hyperTerminalDisconnectButton.setEnabled(false);
		    throw new SerialPortConnectException("Unable to detect any VelnoTor connected to com port " + UserPreferences.getComPort() +
		    ". Please make sure the serial cable is properly connected and the ComBlocks have been powered up for at least 10 seconds.",
		    	    "No ComBlocks Found");		    
		}
		MainFrame.hyperTerminalConnectButton.setEnabled(false);
		MainFrame.hyperTerminalDisconnectButton.setEnabled(true);
	    }
	    // Optional settle delay after a successful com port connect. An interrupted sleep is
	    // ignored.
	    if (ImportantConstants.WAIT_AFTER_COM_PORT_CONNECTS > 0) {
		try {
		    Thread.sleep(ImportantConstants.WAIT_AFTER_COM_PORT_CONNECTS);
		} catch (Exception we) {
		}
	    }
	} else if (UserPreferences.getTCPIPIsSelectedByDefault() == true) {
	    if (lAN == null) {
		lAN = new LAN();
	    }

	    try {
		// Port 1028 is fixed. Any exception is caught, so a TCP/IP failure does not reach the
		// caller; the settle delay below runs either way.
		lAN.connect(UserPreferences.getIPAddress(), 1028, ImportantConstants.TIMEOUT_TCPIP_CONNECT, 1);
		MainFrame.hyperTerminalConnectButton.setEnabled(false);
		MainFrame.hyperTerminalDisconnectButton.setEnabled(true);
	    } catch (Exception le) {
		MainFrame.hyperTerminalConnectButton.setEnabled(true);
		MainFrame.hyperTerminalDisconnectButton.setEnabled(false);
	    }

	    if (ImportantConstants.WAIT_AFTER_TCPIP_CONNECTS > 0) {
		try {
		    Thread.sleep(ImportantConstants.WAIT_AFTER_TCPIP_CONNECTS);
		} catch (Exception we) {
		}
	    }
	}

	else if (UserPreferences.getUSBIsSelectedByDefault() == true)
	{ if (uSB == null) {
                uSB = new USB();
                int usbHandle = 0;
                // getUsbDevices opens and then disposes each device it finds, so no handle is held
                // here. The chosen index is reopened below.
                String[] usbNames = getUsbDevices(); 
  
               // With exactly one device its name is used and saved. With several, the name saved
               // in preferences picks the device. With none, the method throws.
               if (usbNames.length == 1) {
                    try {
                       // Names come from getUsbDevices as "velnotor_usb_" (13 chars) plus the
                       // index. "velnotor_usb_7" (length 14) gives substring(13,14) = "7".
                       // "velnotor_usb_12" gives substring(13,15) = "12". Any other length is read
                       // as two digits. If parsing fails, the handle stays 0.
                       if (usbNames[0].length() == 14) {//1 digit USB port number
                         usbHandle = Integer.parseInt(usbNames[0].substring(13,14)); }
                       else //two digit USB port
                       {  usbHandle = Integer.parseInt(usbNames[0].substring(13,15)); }
                    } catch (Exception e) {}
		      try {
			    // If getHandle returns false or throws, the buttons are left unchanged and no
			    // exception reaches the caller, although uSB stays set.
			    if (USB.getHandle(usbHandle) == true) { //successful
				UserPreferences.setUSB(usbNames[0]); //save handle for future use	       
				MainFrame.hyperTerminalConnectButton.setEnabled(false);
				MainFrame.hyperTerminalDisconnectButton.setEnabled(true);
			    }
			} catch (Exception e) {}			                   
                } 
                else {
		  // Clearing uSB makes isConnected report no USB link and lets the next connect probe
		  // again.
		  if (usbNames.length < 1) { //no USB devices found
                uSB = null;
		    MainFrame.hyperTerminalConnectButton.setEnabled(true);
		    MainFrame.hyperTerminalDisconnectButton.setEnabled(false);
		    throw new NoUsbDevicesAttachedException("Unable to detect any VelnoTor connected to USB. Please make sure the USB cable is properly connected and the " +
		    	    "ComBlocks have been powered up for at least 10 seconds.",
			    "No ComBlocks Found");
		  } //if
                   
			// Example: devices at 2 and 5 with saved name "velnotor_usb_5" give handle 5. A null
			// or malformed saved name fails the parse silently, and handle 0 is tried.
			String usbName = UserPreferences.getUSB(); 
			try {
                       if (usbName.length() == 14) {//1 digit USB port number
                         usbHandle = Integer.parseInt(usbName.substring(13,14)); }
                       else //two digit USB port
                       {  usbHandle = Integer.parseInt(usbName.substring(13,15)); }
                    } catch (Exception e) {}
		      try {
			    if (USB.getHandle(usbHandle) == true) { //successful	
				// Re-saves the same name that was just read.
				UserPreferences.setUSB(usbName); //save handle for future use	  
				MainFrame.hyperTerminalConnectButton.setEnabled(false);
				MainFrame.hyperTerminalDisconnectButton.setEnabled(true);
			    }
			} catch (Exception e) {}			
		}

		// The delay runs whether or not getHandle succeeded.
		if (ImportantConstants.WAIT_AFTER_USB_CONNECTS > 0) {
		    try {
			Thread.sleep(ImportantConstants.WAIT_AFTER_USB_CONNECTS);
		    } catch (Exception we) {
		    }
		}
	    }
	} 
     	else if (UserPreferences.getPritaNoIsSelectedByDefault() == true)
	{ if (pritaNo == null) {
                // Same flow as USB. pritaNo stays set unless no device is found.
                pritaNo = new PritaNo();
                int pritaNoHandle = 0;
                String[] pritaNoNames = getPritaNoDevices(); 
  
               if (pritaNoNames.length == 1) {
                    try {
                       // Prefix "velnotor_pritano_" is 17 chars. "velnotor_pritano_3" (length 18)
                       // gives substring(17,18) = "3". "velnotor_pritano_10" gives
                       // substring(17,19) = "10".
                       if (pritaNoNames[0].length() == 18) {//1 digit pritaNo port number
                         pritaNoHandle = Integer.parseInt(pritaNoNames[0].substring(17,18)); }
                       else //two digit PRITANO port
                       {  pritaNoHandle = Integer.parseInt(pritaNoNames[0].substring(17,19)); }
                    } catch (Exception e) {}
		      try {
			    // As with USB, a false or failing getHandle leaves the buttons unchanged and
			    // pritaNo set.
			    if (PritaNo.getHandle(pritaNoHandle) == true) { //successful
				UserPreferences.setPritaNo(pritaNoNames[0]); //save handle for future use
				MainFrame.hyperTerminalConnectButton.setEnabled(false);
				MainFrame.hyperTerminalDisconnectButton.setEnabled(true);
			    }
			} catch (Exception e) {}			                   
                } 
                else {
		  // Zero devices: clear pritaNo so the next connect probes again, then throw.
		  if (pritaNoNames.length < 1) { //no PritaNo devices found
                pritaNo = null;
		    MainFrame.hyperTerminalConnectButton.setEnabled(true);
		    MainFrame.hyperTerminalDisconnectButton.setEnabled(false);
		    throw new NoPritanoDevicesAttachedException("Unable to detect any PritaNo VelnoTor connected. Please make sure the PritaNo device is properly inserted and the " +
		    	    "ComBlocks have been powered up for at least 10 seconds.",
			    "No ComBlocks Found");
		  } //if
                   
			// Several devices: fall back to the saved PritaNo name.
			String pritaNoName = UserPreferences.getPritaNo(); 
			// Example: saved name "velnotor_pritano_4" gives handle 4. A null or malformed name
			// leaves the handle at 0.
			try {
                       if (pritaNoName.length() == 18) {//1 digit PRITANO port number
                         pritaNoHandle = Integer.parseInt(pritaNoName.substring(17,18)); }
                       else //two digit PRITANO port
                       {  pritaNoHandle = Integer.parseInt(pritaNoName.substring(17,19)); }
                    } catch (Exception e) {}
		      try {
			    if (PritaNo.getHandle(pritaNoHandle) == true) { //successful		
				UserPreferences.setPritaNo(pritaNoName); //save handle for future use	       
				MainFrame.hyperTerminalConnectButton.setEnabled(false);
				MainFrame.hyperTerminalDisconnectButton.setEnabled(true);
			    }
			} catch (Exception e) {}	
		}
				
		// The delay runs whatever the outcome of getHandle.
		if (ImportantConstants.WAIT_AFTER_PritaNo_CONNECTS > 0) {
		    try {
			Thread.sleep(ImportantConstants.WAIT_AFTER_PritaNo_CONNECTS);
		    } catch (Exception we) {
		    }
		}
	    }
	}  
	
    } //connect

    /**
     * Sends without waiting for a reply. Failures from LAN, USB (no-handle only) and PritaNo are
     * swallowed. Com port errors still propagate.
     */
    public static synchronized void sendData(String commandString) throws NoComPortsAvailableException,
	    NoComPortConnectedException, NotConnectedToSelectedComPortException, ComPortIOException,
	    TCPIPNotConnectedException, TCPIPException, UsbGetHandleException, UsbBadParameterException, UsbNoHandleException,
	    UnknownUsbErrorException,   PritanoGetHandleException, PritanoBadParameterException,
            PritanoNoHandleException, UnknownPritanoErrorException {
	// The echo is tagged "User:" when the terminal text field's content matches commandString used
	// as a regular expression, and "CCC:" otherwise. For example, typed text "@000GMI" with that
	// command gives "User:@000GMI".
	if (UserPreferences.getHyperTerminalOn() == true && UserPreferences.getComPortIsSelectedByDefault() == false) { //Display only for non-COM-port connections
	    if (MainFrame.hyperTerminalTextField.getText().matches(commandString)) {
		MainFrame.hyperTerminalTextArea.append("User:" + commandString + "\n");
	    } else {
		MainFrame.hyperTerminalTextArea.append("CCC:" + commandString + "\n");
	    }
	}

	if (UserPreferences.getComPortIsSelectedByDefault() == true) {
	    if (UserPreferences.getHyperTerminalOn() == true) {
		// The third argument is the prefix, "CCC:" in terminal mode and empty otherwise. Com port
		// exceptions propagate and skip the delay below.
		ComPort.sendData(commandString, UserPreferences.getComPort(), "CCC:");
	    } else {
		ComPort.sendData(commandString, UserPreferences.getComPort(), "");
	    }

	    if (ImportantConstants.WAIT_AFTER_COM_PORTS_SENDS > 0) {
		try {
		    Thread.sleep(ImportantConstants.WAIT_AFTER_COM_PORTS_SENDS);
		} catch (Exception we) {
		}
	    }
	} else if (UserPreferences.getTCPIPIsSelectedByDefault() == true) {
	    try {
		// The caller cannot tell a failed TCP/IP send from a good one, and the wait below still
		// runs.
		lAN.sendData(commandString);
	    } catch (Exception e) {
	    }

	    if (ImportantConstants.WAIT_AFTER_TCPIP_SENDS > 0) {
		try {
		    Thread.sleep(ImportantConstants.WAIT_AFTER_TCPIP_SENDS);
		} catch (Exception we) {
		}
	    }
	} 
        else if (UserPreferences.getUSBIsSelectedByDefault() == true) {
	    try {
		// Other USB exceptions propagate to the caller and skip the wait.
		USB.sendData(commandString);
	    } catch (UsbNoHandleException e) {
	    }

	    if (ImportantConstants.WAIT_AFTER_USB_SENDS > 0) {
		try {
		    Thread.sleep(ImportantConstants.WAIT_AFTER_USB_SENDS);
		} catch (Exception we) {
		}
	    }
	}
        else if (UserPreferences.getPritaNoIsSelectedByDefault() == true) {
	    try {
		PritaNo.sendData(commandString);
	    } catch (Exception e) {
	    } //try

	    if (ImportantConstants.WAIT_AFTER_PritaNo_SENDS > 0) {
		try {
		    Thread.sleep(ImportantConstants.WAIT_AFTER_PritaNo_SENDS);
		} catch (Exception we) {
		}
	    }
	}
    } //sendData

/**
 * Sends a command on the chosen transport and returns either a reply starting with "999" or the
 * string "Timeout". The timeout comes from queryType: for example, 11 over TCP/IP uses
 * TIMEOUT_TCPIP_QUERY_REGS, and 99 falls through to the erase-file-sector timeout. Com port
 * exceptions propagate, as do USB exceptions other than no-handle.
 */
public static synchronized String sendAndReceive(String commandString, int queryType) throws NoComPortsAvailableException, NoComPortConnectedException,
    NotConnectedToSelectedComPortException,
    ComPortIOException, TCPIPNotConnectedException, TCPIPException, TCPIPIOException,
    UsbGetHandleException, UsbBadParameterException, UsbNoHandleException, UnknownUsbErrorException,
       PritanoGetHandleException, PritanoBadParameterException,
            PritanoNoHandleException, UnknownPritanoErrorException {
    // Same echo rule as in sendData; only non-com-port links are echoed here.
    if (UserPreferences.getHyperTerminalOn() == true && UserPreferences.getComPortIsSelectedByDefault() == false) { //Display only for non-COM-port connections
	if (MainFrame.hyperTerminalTextField.getText().matches(commandString)) {
	    MainFrame.hyperTerminalTextArea.append("User:" + commandString + "\n");
	} else {
	    MainFrame.hyperTerminalTextArea.append("CCC:" + commandString + "\n");
	}
    }

    if (UserPreferences.getComPortIsSelectedByDefault() == true) {
	if (UserPreferences.getHyperTerminalOn() == true) {
	    if (queryType == SNIFF_QUERY) {
		// The com port branches pass the "CCC:" prefix or an empty prefix, chosen like the one in
		// connect, along with the per-query timeout.
		returnString = ComPort.sendAndReceiveData(commandString, UserPreferences.getComPort(), ImportantConstants.TIMEOUT_COM_PORT_SNIFF, "CCC:", 1);
	    } else if (queryType == REGISTER_QUERY) {
		returnString = ComPort.sendAndReceiveData(commandString, UserPreferences.getComPort(), ImportantConstants.TIMEOUT_COM_PORT_QUERY_REGS, "CCC:", 1);
	    } else if (queryType == MEMORY_PROG) {
		returnString = ComPort.sendAndReceiveData(commandString, UserPreferences.getComPort(), ImportantConstants.TIMEOUT_COM_PORT_MEMORY_PROG, "CCC:", 1);
            } else if  (queryType == SERIAL_NUMBER_QUERY){
                returnString = ComPort.sendAndReceiveData(commandString, UserPreferences.getComPort(), ImportantConstants.TIMEOUT_COM_PORT_SERIAL_NUMBER_QUERY, "CCC:", 1);
            } else if (queryType == CHECKSUM_QUERY){
                returnString = ComPort.sendAndReceiveData(commandString, UserPreferences.getComPort(), ImportantConstants.TIMEOUT_COM_PORT_CHECKSUM_QUERY, "CCC:", 1);
            } else  {
                returnString = ComPort.sendAndReceiveData(commandString, UserPreferences.getComPort(), ImportantConstants.TIMEOUT_COM_PORT_ERASE_FILE_SECTOR, "CCC:", 1);
             }
	} else {
	    if (queryType == SNIFF_QUERY) {
		returnString = ComPort.sendAndReceiveData(commandString, UserPreferences.getComPort(), ImportantConstants.TIMEOUT_COM_PORT_SNIFF, "", 1);
	    } else if (queryType == REGISTER_QUERY) {
		returnString = ComPort.sendAndReceiveData(commandString, UserPreferences.getComPort(), ImportantConstants.TIMEOUT_COM_PORT_QUERY_REGS, "", 1);
	    } else if (queryType == MEMORY_PROG) {
		returnString = ComPort.sendAndReceiveData(commandString, UserPreferences.getComPort(), ImportantConstants.TIMEOUT_COM_PORT_MEMORY_PROG, "", 1);
            } else if  (queryType == SERIAL_NUMBER_QUERY){
                returnString = ComPort.sendAndReceiveData(commandString, UserPreferences.getComPort(), ImportantConstants.TIMEOUT_COM_PORT_SERIAL_NUMBER_QUERY, "", 1);
            } else if (queryType == CHECKSUM_QUERY){
                 returnString = ComPort.sendAndReceiveData(commandString, UserPreferences.getComPort(), ImportantConstants.TIMEOUT_COM_PORT_CHECKSUM_QUERY, "", 1);
            } else {
                 returnString = ComPort.sendAndReceiveData(commandString, UserPreferences.getComPort(), ImportantConstants.TIMEOUT_COM_PORT_ERASE_FILE_SECTOR, "", 1);
             }
	}
	if (queryType != MEMORY_PROG) { //no wait during memory programming

	    if (ImportantConstants.WAIT_AFTER_COM_PORTS_SEND_AND_RECEIVES > 0) {
		try {
		    Thread.sleep(ImportantConstants.WAIT_AFTER_COM_PORTS_SEND_AND_RECEIVES);
		} catch (Exception we) {
		}
	    }
	}
    } else if (UserPreferences.getTCPIPIsSelectedByDefault() == true) {
	// With TCP/IP or PritaNo, every exception is swallowed and "Timeout" is returned at once, so
	// no earlier reply is taken as the answer and no recovery starts on a link known to be down.
	try {
	    if (queryType == SNIFF_QUERY) {
		returnString = lAN.sendAndReceiveData(commandString, ImportantConstants.TIMEOUT_TCPIP_SNIFF);
	    } else if (queryType == REGISTER_QUERY) {
		returnString = lAN.sendAndReceiveData(commandString, ImportantConstants.TIMEOUT_TCPIP_QUERY_REGS);
	    } else if (queryType == MEMORY_PROG) {
		returnString = lAN.sendAndReceiveData(commandString, ImportantConstants.TIMEOUT_TCPIP_MEMORY_PROG);
            } else if  (queryType == SERIAL_NUMBER_QUERY){
                 returnString = lAN.sendAndReceiveData(commandString, ImportantConstants.TIMEOUT_TCPIP_SERIAL_NUMBER_QUERY);
            } else if (queryType == CHECKSUM_QUERY){
                 returnString = lAN.sendAndReceiveData(commandString, ImportantConstants.TIMEOUT_TCPIP_CHECKSUM_QUERY);
            } else{
                returnString = lAN.sendAndReceiveData(commandString, ImportantConstants.TIMEOUT_TCPIP_ERASE_FILE_SECTOR);
            }
	} catch (Exception e) {
	    return "Timeout";
	}
	if (queryType != MEMORY_PROG) { //no wait during memory programming

	    if (ImportantConstants.WAIT_AFTER_TCPIP_SEND_AND_RECEIVES > 0) {
		try {
		    Thread.sleep(ImportantConstants.WAIT_AFTER_TCPIP_SEND_AND_RECEIVES);
		} catch (Exception we) {
		}
	    }
	}

    } else if (UserPreferences.getUSBIsSelectedByDefault() == true) {
	try {
	    if (queryType == SNIFF_QUERY) {
		returnString = USB.sendAndReceiveData(commandString, ImportantConstants.TIMEOUT_USB_SNIFF);
	    } else if (queryType == REGISTER_QUERY) {
		returnString = USB.sendAndReceiveData(commandString, ImportantConstants.TIMEOUT_USB_QUERY_REGS);
	    } else if (queryType == MEMORY_PROG) {
		returnString = USB.sendAndReceiveData(commandString, ImportantConstants.TIMEOUT_USB_MEMORY_PROG);
            } else if  (queryType == SERIAL_NUMBER_QUERY){
                 returnString = USB.sendAndReceiveData(commandString, ImportantConstants.TIMEOUT_USB_SERIAL_NUMBER_QUERY);
            } else if (queryType == CHECKSUM_QUERY){
                returnString = USB.sendAndReceiveData(commandString, ImportantConstants.TIMEOUT_USB_CHECKSUM_QUERY);
            } else{
                returnString = USB.sendAndReceiveData(commandString, ImportantConstants.TIMEOUT_USB_ERASE_FILE_SECTOR);
            }
	} catch (UsbNoHandleException e) {
	    return "Timeout";
	}

	if (queryType != MEMORY_PROG) { //no wait during memory programming

	    if (ImportantConstants.WAIT_AFTER_USB_SEND_AND_RECEIVES > 0) {
		try {
		    Thread.sleep(ImportantConstants.WAIT_AFTER_USB_SEND_AND_RECEIVES);
		} catch (Exception we) {
		}
	    }
	}
       }else if (UserPreferences.getPritaNoIsSelectedByDefault() == true) {
	try {
	    if (queryType == SNIFF_QUERY) {
		returnString = PritaNo.sendAndReceiveData(commandString, ImportantConstants.TIMEOUT_PritaNo_SNIFF);
	    } else if (queryType == REGISTER_QUERY) {
		returnString = PritaNo.sendAndReceiveData(commandString, ImportantConstants.TIMEOUT_PritaNo_QUERY_REGS);
	    } else if (queryType == MEMORY_PROG) {
		returnString = PritaNo.sendAndReceiveData(commandString, ImportantConstants.TIMEOUT_PritaNo_MEMORY_PROG);
            } else if  (queryType == SERIAL_NUMBER_QUERY){
                 returnString = PritaNo.sendAndReceiveData(commandString, ImportantConstants.TIMEOUT_PritaNo_SERIAL_NUMBER_QUERY);
            } else if (queryType == CHECKSUM_QUERY){
                 returnString = PritaNo.sendAndReceiveData(commandString, ImportantConstants.TIMEOUT_PritaNo_CHECKSUM_QUERY);
            } else{
                returnString = PritaNo.sendAndReceiveData(commandString, ImportantConstants.TIMEOUT_PritaNo_ERASE_FILE_SECTOR);
            }
	} catch (Exception e) { return "Timeout"; }

	if (queryType != MEMORY_PROG) { //no wait during memory programming
	    if (ImportantConstants.WAIT_AFTER_PritaNo_SEND_AND_RECEIVES > 0) {
		try {
		    Thread.sleep(ImportantConstants.WAIT_AFTER_PritaNo_SEND_AND_RECEIVES);
		} catch (Exception we) {
		}
	    }
	}
       }
    // The raw reply is echoed before the "999" check, so the terminal shows a bad packet as
    // received, with "@" in front, even though the caller gets "Timeout".
    if (UserPreferences.getHyperTerminalOn() == true && UserPreferences.getComPortIsSelectedByDefault() == false) { //Display only for non-COM-port connections
	if (returnString != "Timeout") {
	    MainFrame.hyperTerminalTextArea.append("@" + returnString + "\n");
	} else {
	    MainFrame.hyperTerminalTextArea.append("<Timeout>" + "\n");
	}
    }

    // Example: "99901A3" passes unchanged, while "00001A3" or an empty reply becomes "Timeout".
    if (returnString.startsWith("999") == false && returnString != "Timeout") //means bad packet
    {
	returnString = "Timeout";
    }

    // Recovery runs only when no sniff is in progress, the terminal is off and the query is not
    // memory programming. It runs while this synchronized method holds the class lock, so other
    // callers wait for the whole recovery.
    if (returnString.matches("Timeout") && Sniff.sniffInProgress == false && UserPreferences.getHyperTerminalOn() == false) {
	if (queryType != MEMORY_PROG) //not during memory programming...
	{
           
	    // restoreConnection overwrites returnString, so the caller is given the timeout again.
	    restoreConnection();
	    returnString = "Timeout";
	}
    }
    return returnString;
} //sendAndReceive

    /**
     * Can be called when nothing is open, since each step checks first. It leaves lAN set, clears
     * uSB and pritaNo, enables Connect and disables Disconnect.
     */
    public static synchronized void closeAllConnections() //fast disconnect
    {
	String ComPortName = "";
	try {
	    ComPortName = ComPort.getConnectedComPortName();
	} //try
	catch (Exception e) {
	} //catch

	if (ComPortName != "") //already connected to a com port
	{
	    ComPort.closeConnection();
	}

	if (lAN != null) {       
	    lAN.closeConnections();
         }  
	if (uSB != null) {       
             USB.disposeHandle();      
             uSB = null; 
        }
        if (pritaNo != null) {       
             PritaNo.disposeHandle();      
             pritaNo = null; 
        }
	MainFrame.hyperTerminalConnectButton.setEnabled(true);
	MainFrame.hyperTerminalDisconnectButton.setEnabled(false);
    } //closeAllConnections()

    /**
     * Not synchronized. It reports only whether a com port name is returned or a transport field
     * is set, not whether the device answers. For example, uSB stays set after a failed USB
     * getHandle.
     */
    public static boolean isConnected() {
	String ComPortName = "";
	try {
	    ComPortName = ComPort.getConnectedComPortName();
	} //try
	catch (Exception e) {
	} //catch

	if (ComPortName != "") //already connected to a com port
	{
	    return true;
	}

	if (lAN != null) {
	    return true;
	}
	if (uSB != null) {
	    return true;
	}
	if (pritaNo != null) {
	    return true;
	}
	return false;
    }

    public static String queryStatusRegister(String addressString, String regString) {
	String commandString = "@" + addressString + "GSR" + regString;
	String responseFromBlock;
	String regValueHex = "";
	try {
	    responseFromBlock = ComPortAndLAN.sendAndReceive(commandString, REGISTER_QUERY);
	    if (responseFromBlock.equalsIgnoreCase("Timeout")) {
		return "";
	    }
	    regValueHex = responseFromBlock.substring(6, 8);
	} //try
	catch (Exception e) {
	}
	return regValueHex;
    } //queryStatusRegister

    public static String queryRegister(String addressString, String regString) {
	// Same flow as queryStatusRegister, but the command uses "GRG", for example "@001GRG05".
	String commandString = "@" + addressString + "GRG" + regString;
	String responseFromBlock;
	String regValueHex = "";
	try {
	    responseFromBlock = ComPortAndLAN.sendAndReceive(commandString, REGISTER_QUERY);
	    if (responseFromBlock.equalsIgnoreCase("Timeout")) {
		return "";
	    }
	    regValueHex = responseFromBlock.substring(6, 8);
	} //try
	catch (Exception e) {
	}
	return regValueHex;
    } //queryRegister

     public static void setRegister(String addressString, String regString, String valueString) {
        // Fire and forget: "@" + address + "SRG" + register + value is sent, no reply is read, and
        // every exception is swallowed, so a failed write is invisible to the caller.
        String commandString = "@" + addressString + "SRG" + regString + valueString;
	try {
	    ComPortAndLAN.sendData(commandString);
	} //try
	catch (Exception e) {}
    } //setRegister

    /**
     * Probes the blocks directly on the transport, not through sendAndReceive, so no echo, no
     * "999" check and no recursive recovery happen here. The com port calls use the overload
     * without a prefix argument.
     */
    public static void restoreConnection() {
	String commandString = "@000GMI";
	try {
	    if (UserPreferences.getComPortIsSelectedByDefault() == true) {
		// When this call throws, returnString keeps its earlier value. Called from sendAndReceive,
		// that value is "Timeout", so the failure counts as no answer.
		returnString = ComPort.sendAndReceiveData(commandString, UserPreferences.getComPort(), ImportantConstants.TIMEOUT_COM_PORT_SNIFF, 1);
	    } else if (UserPreferences.getTCPIPIsSelectedByDefault() == true) {
		returnString = lAN.sendAndReceiveData(commandString, ImportantConstants.TIMEOUT_TCPIP_SNIFF);
	    } else if (UserPreferences.getUSBIsSelectedByDefault() == true) {
		returnString = USB.sendAndReceiveData(commandString, ImportantConstants.TIMEOUT_USB_SNIFF);
	    } else if (UserPreferences.getPritaNoIsSelectedByDefault() == true) {
		returnString = PritaNo.sendAndReceiveData(commandString, ImportantConstants.TIMEOUT_PritaNo_SNIFF);
	    }
	}
	catch (Exception e) { }

	// Any reply other than the exact "Timeout" string counts as an answer, even one not starting
	// with "999"; the link is then re-sniffed and recovery ends.
	if (returnString != "Timeout") {
	    MainFrame.sniff();
	    return;
	}

	commandString = "@001GMI";
	// Reset so a swallowed exception on the second probe counts as no answer, not as the first
	// probe's reply.
	returnString = "Timeout";
	try {
 	if (UserPreferences.getComPortIsSelectedByDefault() == true) {
	    returnString = ComPort.sendAndReceiveData(commandString, UserPreferences.getComPort(), ImportantConstants.TIMEOUT_COM_PORT_SNIFF, 1);
	} else if (UserPreferences.getTCPIPIsSelectedByDefault() == true) {
	    returnString = lAN.sendAndReceiveData(commandString, ImportantConstants.TIMEOUT_TCPIP_SNIFF);
	} else if (UserPreferences.getUSBIsSelectedByDefault() == true) {
	    returnString = USB.sendAndReceiveData(commandString, ImportantConstants.TIMEOUT_USB_SNIFF);
	} else if (UserPreferences.getPritaNoIsSelectedByDefault() == true) {
	    returnString = PritaNo.sendAndReceiveData(commandString, ImportantConstants.TIMEOUT_PritaNo_SNIFF);
	}
	}
	catch (Exception e) {}

	// An answer to the second probe ends recovery without a sniff.
	if (returnString != "Timeout") {
	    return;
	}
	
	// Neither probe answered, so every link is closed and the buttons reset before the sniff.
	// Exceptions from the sniff are ignored.
	closeAllConnections();

	try {
	    MainFrame.sniff();
	} catch (Exception e) {}
    } //restoreConnection

 /**
  * Probes USB indexes 0-99 and returns "velnotor_usb_<index>" for each that opens. Each probe
  * handle is disposed right away, so no handle is held on return. The result is an empty array
  * when none are found.
  */
 public static String[] getUsbDevices() {
        // Up to 100 names fit because exactly indexes 0 to 99 are probed; j counts hits and
        // doubles as the next free slot. Example: devices at 3 and 12 give ["velnotor_usb_3",
        // "velnotor_usb_12"] in ascending order.
        String[] usbNames100 = new String[100];
        int j = 0;
        int i = 0;
        for (i = 0; i < 100; i++) {
             if (USB.getHandle(i) == true) {
                 usbNames100[j] =  "velnotor_usb_" + i;
                 j++;
                 // Each handle is released before the next index is probed.
                 USB.disposeHandle();               
           }
        } //for

        // Trimmed to j entries. A length of 0 is what connect treats as no device attached.
        String[] usbNames = new String[j];
        if (j > 0) {
             System.arraycopy(usbNames100, 0, usbNames, 0, j);
        } //if
        return usbNames;
    }
        /**
         * Same probe as getUsbDevices over PritaNo indexes 0-99, named "velnotor_pritano_<index>".
         */
        public static String[] getPritaNoDevices() {
        String[] pritanoNames100 = new String[100];
        int j = 0;
        int i = 0;
        for (i = 0; i < 100; i++) {
             if (PritaNo.getHandle(i) == true) {
                 pritanoNames100[j] =  "velnotor_pritano_" + i;
                 j++;
                 PritaNo.disposeHandle();               
           }
        } //for

        // Trimmed the same way; connect throws NoPritanoDevicesAttachedException when this array
        // is empty.
        String[] pritanoNames = new String[j];
        if (j > 0) {
             System.arraycopy(pritanoNames100, 0, pritanoNames, 0, j);
        } //if
        return pritanoNames;
    }
} //ComPortAndLAN
