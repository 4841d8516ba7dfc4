package comport;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.comm.CommPortIdentifier;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;
import javax.comm.UnsupportedCommOperationException;

//***********************************************************************************************************************************************************************************************
/**
* This class is responsible for the following: <br><br>
*
* <blockquote>
*
*   Communicates with the computer's com port for the purposes of lower level commands such as getting the names of the available com ports on the computer,
*   and initializing the connection over the com port.<br><br>
*
*   This class also provides methods that will facilitate sending messages over a specified com port, and receiving responses over that same com port. <br><br>
*
*   The sending method also echoes the messages sent over the com port to an Extended Text Area (if one is supplied).
*
* </blockquote>
*
*/
public class ComPort {


        // The abstract notion of an identifier for a port connected to this computer; need not represent an actual port
    private static CommPortIdentifier portId = null;

        // Instance of the serial port used by this application
    private static SerialPort serialPort = null;

        // Contains the stream to write data to the serial port
    private static PrintWriter printWriter = null;

        // An input stream connected to the port to read responses from the piece of LIR equipment
    private static InputStream inputStream = null;

        // Flag variable used by the serial port event listener, to let it know that the program is expecting data
    private static volatile boolean weAreExpectingData = false;

        // Flag variable used by the serial port event listener, to let it know that the beginning of a message was sent from the LIR piece of equipment
    private static volatile boolean startOfMessageDetected = false;

        // Flag variable used by the serial port event listener, to let it know that the message has ended; in other words a carriage return or new line character was received
    private static volatile boolean endOfMessageDetected = false;

        // Represents the position in the buffer that data was read from the serial port; this position will track how many bytes have been read from the serial port
    private static volatile int currentIndex = 0;

        // This is the array where the data read from the serial port will go
    private static volatile byte[] receivedMessageBuffer = new byte[4096];


        // A char variable that is used to hold a char
    private static char readChar;

        // If user wants to receive any messages from this class then they will have to instantiate an extended text area and pass it into the
        // setGlobalTextArea method with a reference to that text area - this way they can receive the notifications they want on their own display (for using with log files)
    private static volatile ExtendedTextArea globalTextArea;

        // Used to append a new line to the text area when the cursor is not on the first column
    private static final String newLine = System.getProperty("line.separator");

        // This variable will hold the time of expiration for the read function; until this time is reached data will be read from the serial port.
    private static long expirationTime;


    //*******************************************************************************************************************************************************************************************
    /** <b>
    *   @throws NoComPortsAvailableException: Thrown if no com ports are deteted on this computer <br>
    * </b><br><br>
    *
    *   This private method will return a <code>Vector</code> containing the identifiers of all of the serial ports (if any) found on this machine. <br><br>
    *
    *   This method will be used by other methods below.
    *
    */
    private static Vector getAvailableComPorts() throws NoComPortsAvailableException {

        boolean PRINT_OUT_DEBUG_MESSAGES = false;

        String messageToBeDisplayedRaw = "", errorDialogTitle = "";

        Vector availableComPorts = new Vector( 0, 1 );

        Enumeration portList = CommPortIdentifier.getPortIdentifiers();


        while ( portList.hasMoreElements() ) {

          CommPortIdentifier portIdent=(CommPortIdentifier) portList.nextElement();

          // Parallel and other port types are skipped, so only serial ports can be listed, opened
          // or looked up by name.
          if ( portIdent.getPortType() == CommPortIdentifier.PORT_SERIAL ) {

                availableComPorts.add( portIdent );

          }

        }


        // This method never returns an empty Vector; with no serial ports the exception is thrown.
        if ( availableComPorts.isEmpty() == true ) {

                throw new NoComPortsAvailableException ( "No available com port were found on this computer.", "Com Port Detection Failed");

        }


        return availableComPorts;

    }




    //*******************************************************************************************************************************************************************************************
    /** <b>
    *
    *   @throws NoComPortsAvailableException: Thrown if no com ports are deteted on this computer <br>
    * </b><br><br>
    *
    *   This method will return a <code>String</code> array containing names of all of the serial ports found on this machine. <br><br>
    *
    *   This method will sort the available com ports in alphabetical order before it returns the array to the calling object.<br><br>
    *
    */
    public static String[] getPortNames() throws NoComPortsAvailableException {

        boolean PRINT_OUT_DEBUG_MESSAGES = false;

        Vector availableComPorts = getAvailableComPorts();

        String[] returnStringArray = new String[ availableComPorts.size() ];


        for (int i=0; i<availableComPorts.size(); i++) {

            returnStringArray[i] = ( (CommPortIdentifier)( availableComPorts.get(i) ) ).getName();

        }



            // Sort the elements of the array
        returnStringArray = sortStringArray( returnStringArray );


        return returnStringArray;


    }



    //*******************************************************************************************************************************************************************************************
    /** <b>
    *
    *   @throws NoComPortsAvailableException: Thrown if no com ports are deteted on this computer <br>
    *   @throws NoComPortConnectedException: Thrown if no com port is currently connected
    * </b><br><br>
    *
    *   This method will return a <code>String</code> containing the name of the connected com port. <br><br>
    *
    *
    */
    public static String getConnectedComPortName() throws NoComPortsAvailableException, NoComPortConnectedException {

        boolean PRINT_OUT_DEBUG_MESSAGES = false;

        String  returnValue = "";

        try {

            // A null portId is how the class marks "not connected", so the NullPointerException is
            // translated into NoComPortConnectedException here.
            returnValue = portId.getName();

        }
        catch (NullPointerException e) {

            throw new NoComPortConnectedException ("No com port is currently connected.", "Com Port Disconnected");

        }


        return returnValue;

    }





    //*******************************************************************************************************************************************************************************************
    /** <b>
    *
    *   @param comPort: Name of the com port to take ownership of this connection.
    *   @param waitForOtherApplicationsToGiveUpOwnershipOfComPort: While trying to take ownership of this connection, the software will wait this amount of time for other applications to give up their own ownership of the com port
    *   @param nameOfApplication: A <code>String</code> containing the name of the application taking ownership of the com port.
    *   <br><br>
    *   @throws ComPortNotFoundException: Thrown if the name of the com port that got passed in didn't match up to an actual available com port
    *   @throws ComPortInUseException: Thrown if the com port is already in use by another application
    *   @throws ComPortConnectIOException: Thrown if an IO exception occurred while trying to assign the input or output streams to the com port connection
    *   @throws NoComPortsAvailableException: Thrown if no com ports are deteted on this computer
    *   @throws ComPortUnsupportedCommOperationException: Thrown if the serial port on your computer does not support the parameters required for this software to run properly.
    * </b><br><br>
    *
    *   This method takes ownership of the com port connection.
    *
    */
    public static void takeOwnershipOfPort (String comPort, int waitForOtherApplicationsToGiveUpOwnershipOfComPort, String nameOfApplication) throws ComPortNotFoundException, ComPortInUseException, ComPortConnectIOException, NoComPortsAvailableException, ComPortUnsupportedCommOperationException  {

        boolean PRINT_OUT_DEBUG_MESSAGES = false;

            // Check to see if we have any available com ports
        Vector availableComPorts = getAvailableComPorts();


            // Find the actual com port referencing the string that got passed in as a parameter

            // Loop through all of the available ports
        int i=0;

        // The port name is matched without regard to case, so "com1" finds "COM1".
        for (i=0; i<availableComPorts.size(); i++) {

                // Set the next port in the iteration to the current port in the loop
            portId = (CommPortIdentifier)availableComPorts.get(i);

                // If the port has the same name as the port we're searching for, then break out of the for loop; we have set it to the current port
            if ( portId.getName().equalsIgnoreCase(comPort) ) break;

        }


            // If the loop got to the end, then the variable i will be equal to the number of available com ports.
        if ( i == availableComPorts.size()) {

                // The loop only runs to the end when no name matched, so i equals the size exactly
                // in the not-found case.
                portId = null;
                throw new ComPortNotFoundException ( "Unable to connect to the specified com port.", "Com Port Connect Failure");

        }






        try {

                // This code is trying to gain ownership of the com port
                // If some other application already has ownership of this COM port, then we will get an exception here
            serialPort = (SerialPort) portId.open (nameOfApplication, waitForOtherApplicationsToGiveUpOwnershipOfComPort);

            if (globalTextArea != null) {

                if ( globalTextArea.cursorIsOnFirstColumn() == true ) globalTextArea.append ( "<Ownership of Com Port " + portId.getName().toUpperCase() + " taken>" + newLine);
                else globalTextArea.append ( newLine + "<Ownership of Com Port " + portId.getName().toUpperCase() + " taken>" + newLine);

            }

        }
        catch (PortInUseException e) {

                // e.currentOwner is the name the other owning application gave when it opened the
                // port; it is passed on so the caller can show it. portId is cleared, as nothing
                // was opened.
                String portName = portId.getName();
                portId = null;
                throw new ComPortInUseException(   "Port " + portName + " is already in use by " + e.currentOwner + ". Please specify a " +
                                                    "different port or quit the " + "application that has ownership of port " + portName + ".", "Port Already In Use Error", e.currentOwner);

        }



        try {

                // Assign the output stream of the port instance to our printWriter instance
            printWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter( serialPort.getOutputStream() )),true);

        }
        catch (IOException e) {

                // Clean up any objects that were created previously
            closeConnection();

                // And now throw the exception
            throw new ComPortConnectIOException ( e, "An IO Exception occurred while trying to assign the output stream to the com port connection.", "Com Port Output Stream Error");

        }



        try {

                // Assign the input stream of the port instance to our inputStream instance
            inputStream = serialPort.getInputStream();

        }
        catch (IOException e) {

                // Clean up any objects that were created previously
            closeConnection();

                // And now throw the exception
            throw new ComPortConnectIOException ( e, "An IO Exception occurred while trying to assign the input stream to the com port connection.", "Com Port Input Stream Error");

        }




        try {

            // The line runs at 115200 baud, 8 data bits, 2 stop bits, no parity, with no hardware
            // or software flow control. The device must use the same settings or replies arrive
            // garbled.
            serialPort.setSerialPortParams(115200, SerialPort.DATABITS_8, SerialPort.STOPBITS_2, SerialPort.PARITY_NONE );
            serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);


                // React to the event notification
            serialPort.notifyOnDataAvailable(true);

                // Add the event listener
            try {

                // readData is reached only through this listener. If adding it fails, only a
                // message is printed, no reply is ever collected, and every sendAndReceiveData
                // call ends in "Timeout".
                serialPort.addEventListener(new SerialPortEventListener()   {


                    public void serialEvent(SerialPortEvent ev) {


                        switch(ev.getEventType()) {


                            case SerialPortEvent.DATA_AVAILABLE:
                                 // This runs on the driver's event thread, not the caller's
                                 // thread. That is why the flags and buffer it shares with
                                 // sendAndReceiveDataOnlyOnce are volatile.
                                 readData();
                            break;


                            default:
                                // Only DATA_AVAILABLE notification was enabled above, so no other
                                // event type is expected here.
                                System.out.println("There is a bug in the code");
                            break;


                        }


                    }


                });

            }
            catch (Exception e) {

                // The failure is not rethrown, so takeOwnershipOfPort still returns normally with
                // the port open.
                System.out.println("Could not add the listener");

            }


        }
        catch (UnsupportedCommOperationException e) {

                // Clean up any objects that were created previously
            closeConnection();

                // And now throw the exception
            throw new ComPortUnsupportedCommOperationException ( e, "The serial port on your computer does not support the parameters required for this software to run properly.", "Com Port Driver Problems");

        }


    }





    //*******************************************************************************************************************************************************************************************
    /** <b>
    *
    *   @param comPort: COM port that this program will try to establish a connection on.
    *   @param waitForOtherApplicationsToGiveUpOwnershipOfComPort: While trying to take ownership of this connection, the software will wait this amount of time for other applications to give up their own ownership of the com port
    *   @param waitForResponseTime: Amount of time to allow to elapse before giving up on listening for a response from the LIR hardware
    *   @param nameOfApplication: A <code>String</code> containing the name of the application taking ownership of the com port
    *   @param noOfTries: An positive <code>int</code> variable that specifies the maximum number of times that the command is retransmitted to the LIR hardware.
    *   <br><br>
    *   @return <br>
    *   <code>boolean</code>: True or false value depending on whether this program was able to successfully connect to the LIR hardware through the selected COM prt <br><br>
    *
    *   @throws ComPortNotFoundException: Thrown if the name of the com port that got passed in didn't match up to an actual available com port
    *   @throws ComPortInUseException: Thrown if the com port is already in use by another application
    *   @throws NoComPortsAvailableException: Thrown if no com ports are deteted on this computer
    *   @throws ComPortConnectIOException: Thrown if an IO exception occurred while trying to assign the input or output streams to the com port connection
    *   @throws ComPortUnsupportedCommOperationException: Thrown if the serial port on your computer does not support the parameters required for this software to run properly.
    *   @throws ComPortIOException: Thrown if an IO exception occurred while trying to write over the com port.
    *   @throws IncorrectReplyDuringConnectAttemptException: Declared for a reply during the connect attempt that differs from the one expected from the LIR hardware
    * </b><br><br>
    *
    *   This method will send a query message, wait for the reply message from the connected LIR device and if a reply starting with 999MID is received, then it will return true.
    *
    */
    public static boolean connect (String comPort, int waitForOtherApplicationsToGiveUpOwnershipOfComPort, long waitForResponseTime, String nameOfApplication, int noOfTries) throws ComPortNotFoundException, ComPortInUseException, NoComPortsAvailableException, ComPortConnectIOException, ComPortUnsupportedCommOperationException, ComPortIOException, IncorrectReplyDuringConnectAttemptException {

        // An empty sender means the echoed messages carry no prefix in the text area.
        return connect (comPort, waitForOtherApplicationsToGiveUpOwnershipOfComPort, waitForResponseTime, "", nameOfApplication, noOfTries);

    }



    //*******************************************************************************************************************************************************************************************
    /** <b>
    *
    *   @param comPort: COM port that this program will try to establish a connection on.
    *   @param waitForOtherApplicationsToGiveUpOwnershipOfComPort: While trying to take ownership of this connection, the software will wait this amount of time for other applications to give up their own ownership of the com port
    *   @param waitForResponseTime: Amount of time to allow to elapse before giving up on listening for a response from the LIR hardware
    *   @param sender: <code>String</code> object containing the name of the class that calls this method.  This name is printed near the messages sent to the LIR hardware in the text area for logging purposes
    *   @param nameOfApplication: A <code>String</code> containing the name of the application taking ownership of the com port
    *   @param noOfTries: An positive <code>int</code> variable that specifies the maximum number of times that the command is retransmitted to the LIR hardware.
    *   <br><br>
    *   @return <br>
    *   <code>boolean</code>: True or false value depending on whether this program was able to successfully connect to the LIR hardware through the selected COM prt <br><br>
    *
    *   @throws ComPortNotFoundException: Thrown if the name of the com port that got passed in didn't match up to an actual available com port
    *   @throws ComPortInUseException: Thrown if the com port is already in use by another application
    *   @throws NoComPortsAvailableException: Thrown if no com ports are deteted on this computer
    *   @throws ComPortConnectIOException: Thrown if an IO exception occurred while trying to assign the input or output streams to the com port connection
    *   @throws ComPortUnsupportedCommOperationException: Thrown if the serial port on your computer does not support the parameters required for this software to run properly.
    *   @throws ComPortIOException: Thrown if an IO exception occurred while trying to write over the com port.
    *   @throws IncorrectReplyDuringConnectAttemptException: Declared for a reply during the connect attempt that differs from the one expected from the LIR hardware
    * </b><br><br>
    *
    *   This method will send a query message, wait for the reply message from the connected LIR device and if a reply starting with 999MID is received, then it will return true.
    *
    */
    public static boolean connect (String comPort, int waitForOtherApplicationsToGiveUpOwnershipOfComPort, long waitForResponseTime, String sender, String nameOfApplication, int noOfTries) throws ComPortNotFoundException, ComPortInUseException, NoComPortsAvailableException, ComPortConnectIOException, ComPortUnsupportedCommOperationException, ComPortIOException, IncorrectReplyDuringConnectAttemptException {

        boolean PRINT_OUT_DEBUG_MESSAGES = false;

        boolean tryConnectWasSuccessful = false;

        // Any exception from taking ownership propagates to the caller. No query has been sent at
        // that point.
        takeOwnershipOfPort(comPort, waitForOtherApplicationsToGiveUpOwnershipOfComPort, nameOfApplication);

        String queryResponse = "";

        //Try module address 000 first
        try {

            // readData stores only the characters after '@' and before CR/LF. A device reply of
            // "@999MID...\r" therefore arrives here as "999MID...", and that is why the prefix is
            // compared without '@'. Each address is queried with one try.
            queryResponse = sendAndReceiveData("@000GMI", comPort, waitForResponseTime, sender, 1);

        }  catch (NoComPortConnectedException e) {}
        catch (NotConnectedToSelectedComPortException e) {}

        //Wait briefly before checking the reply
        try { Thread.sleep(100); } catch (Exception e) {}

        // The length guard keeps substring from throwing on "" or short replies. "Timeout" is
        // seven characters long but never starts with "999MID".
        if (queryResponse.length() >= 6) {

            if (queryResponse.substring(0,6).equals("999MID")) tryConnectWasSuccessful = true;

        }

        if (tryConnectWasSuccessful == true) return tryConnectWasSuccessful;


        //Try module address 001 next
        try {

            // The addresses are tried in the order 000, 001, 000; the first reply starting with
            // "999MID" ends the search and leaves the port owned.
            queryResponse = sendAndReceiveData("@001GMI", comPort, waitForResponseTime, sender, 1);

        }  catch (NoComPortConnectedException e) {}
        catch (NotConnectedToSelectedComPortException e) {}

        //Wait briefly before checking the reply
        try { Thread.sleep(100); } catch (Exception e) {}

        if (queryResponse.length() >= 6) {

            if (queryResponse.substring(0,6).equals("999MID")) tryConnectWasSuccessful = true;

        }

        if (tryConnectWasSuccessful == true) return tryConnectWasSuccessful;


        //Try module address 000 again
        try {

            queryResponse = sendAndReceiveData("@000GMI", comPort, waitForResponseTime, sender, 1);

        }  catch (NoComPortConnectedException e) {}
        catch (NotConnectedToSelectedComPortException e) {}

        //Wait briefly before checking the reply
        try { Thread.sleep(100); } catch (Exception e) {}

        if (queryResponse.length() >= 6) {

            if (queryResponse.substring(0,6).equals("999MID")) tryConnectWasSuccessful = true;

        }

        if (tryConnectWasSuccessful == true) return tryConnectWasSuccessful;



        // When no address answered, the port is released, so a false return never leaves the port
        // held.
        closeConnection();

        return tryConnectWasSuccessful;

    }






    //*******************************************************************************************************************************************************************************************
    /** <b>
    *
    *   @param messageToBeSent: String of message to be sent over the serial port <br>
    *   @param comPort: Name of the com port that the caller of this method wants to send the message over. <br>
    *   @throws NoComPortsAvailableException: Thrown if no com ports are deteted on this computer <br>
    *   @throws ComPortIOException: Thrown if an IO exception occurred while trying to write over the com port. <br>
    *   @throws NoComPortConnectedException: Thrown if no com port is currently connected <br>
    *   @throws NotConnectedToSelectedComPortException: Thrown if there is currently a connection established on a com port other than the one that the caller is trying to send data over
    * </b><br><br>
    *
    *   This method will send the message specified through the comPort specified as parameters. <br><br>
    *   If the program has a global text area variable created, then the message that the method just sent over the com port will be echoed to the text area.
    *
    */
    public static void sendData(String messageToBeSent, String comPort) throws NoComPortsAvailableException, ComPortIOException, NoComPortConnectedException, NotConnectedToSelectedComPortException {

        // Delegates with an empty sender prefix.
        sendData(messageToBeSent, comPort, "");

    }



    //*******************************************************************************************************************************************************************************************
    /** <b>
    *
    *   @param messageToBeSent: String of message to be sent over the serial port <br>
    *   @param comPort: Name of the com port that the caller of this method wants to send the message over. <br>
    *   @param sender: <code>String</code> object containing the name of the class that calls this method.  This name is printed near the messages sent to the LIR hardware in the text area for logging purposes
    *   @throws NoComPortsAvailableException: Thrown if no com ports are deteted on this computer <br>
    *   @throws ComPortIOException: Thrown if an IO exception occurred while trying to write over the com port. <br>
    *   @throws NoComPortConnectedException: Thrown if no com port is currently connected <br>
    *   @throws NotConnectedToSelectedComPortException: Thrown if there is currently a connection established on a com port other than the one that the caller is trying to send data over
    * </b><br><br>
    *
    *   This method will send the message specified through the comPort specified as parameters. <br><br>
    *   If the program has a global text area variable created, then the message that the method just sent over the com port will be echoed to the text area.
    *
    */
    public static void sendData(String messageToBeSent, String comPort, String sender) throws NoComPortsAvailableException, ComPortIOException, NoComPortConnectedException, NotConnectedToSelectedComPortException {

        // The send is refused unless the owned port's name equals comPort, ignoring case.
        // getConnectedComPortName throws NoComPortConnectedException first if nothing is owned.
        boolean PRINT_OUT_DEBUG_MESSAGES = false;


            // Check if there is currently a connection established on a port other than the one that the caller is trying to send data over
        if ( getConnectedComPortName().equalsIgnoreCase(comPort) == false ) throw new NotConnectedToSelectedComPortException( "Currently there is no connection established with port " + comPort + ".", "Connection Missing");


        // println appends the platform line separator, so the device sees the message followed by
        // that separator.
        try {

                // Print the message to the com port
            printWriter.println(messageToBeSent);

                // If the program has a text area variable specified, then echo printed message to that text area
            if (globalTextArea != null) {

                // The echo starts on a fresh line when the cursor is mid-line, so the sent text is
                // not glued to received text that readData appended without a newline.
                if ( globalTextArea.cursorIsOnFirstColumn() == true ) globalTextArea.append ( sender + messageToBeSent + newLine );
                else globalTextArea.append ( newLine + sender + messageToBeSent + newLine );

            }


                // Flush the print stream
            printWriter.flush();


        }
        catch (Exception e) {

                // Every failure is wrapped, including a NullPointerException from a writer that
                // closeConnection has already closed.
                throw new ComPortIOException ( e, "An error occurred while trying to write over the com port.", "Com Port Write Error");

        }


    }



    //*******************************************************************************************************************************************************************************************
    /** <b>
    *
    *   @param messageToBeSent: String of message to be sent over the serial port <br>
    *   @param comPort: Name of the com port that the caller of this method wants to send the message over and will expect a response over the same com port.<br>
    *   @param waitForResponseTime: Time that the calling method wants to wait for the message response to arrive <br>
    *   @param noOfTries: An positive <code>int</code> variable that specifies the maximum number of times that the command is retransmitted to the LIR hardware.
    *   @return <code>String</code> object containing the message received over the serial port.
    *   @throws NoComPortsAvailableException: Thrown if no com ports are deteted on this computer <br>
    *   @throws NoComPortConnectedException: Thrown if no com port is currently connected <br>
    *   @throws NotConnectedToSelectedComPortException: Thrown if there is currently a connection established on a com port other than the one that the caller is trying to send data over<br>
    *   @throws ComPortIOException: Thrown if an IO exception occurred while trying to write over the com port.
    * </b><br><br>
    *
    *   This method will send the message specified through the comPort specified as parameters and will wait for a response message.<br><br>
    *
    */
    public static String sendAndReceiveData(String messageToBeSent, String comPort, long waitForResponseTime, int noOfTries) throws NoComPortsAvailableException, NoComPortConnectedException, NotConnectedToSelectedComPortException, ComPortIOException {

        return sendAndReceiveData(messageToBeSent, comPort, waitForResponseTime, "", noOfTries);

    }




    //*******************************************************************************************************************************************************************************************
    /** <b>
    *
    *   @param messageToBeSent: String of message to be sent over the serial port <br>
    *   @param comPort: Name of the com port that the caller of this method wants to send the message over and will expect a response over the same com port.<br>
    *   @param waitForResponseTime: Time that the calling method wants to wait for the message response to arrive <br>
    *   @param sender: <code>String</code> object containing the name of the class that calls this method.  This name is printed near the messages sent to the LIR hardware in the text area for logging purposes
    *   @param noOfTries: An positive <code>int</code> variable that specifies the maximum number of times that the command is retransmitted to the LIR hardware.
    *   @return <code>String</code> object containing the message received over the serial port.
    *   @throws NoComPortsAvailableException: Thrown if no com ports are deteted on this computer <br>
    *   @throws NoComPortConnectedException: Thrown if no com port is currently connected <br>
    *   @throws NotConnectedToSelectedComPortException: Thrown if there is currently a connection established on a com port other than the one that the caller is trying to send data over<br>
    *   @throws ComPortIOException: Thrown if an IO exception occurred while trying to write over the com port.
    * </b><br><br>
    *
    *   This method will send the message specified through the comPort specified as parameters and will wait for a response message.<br><br>
    *
    */
    public static String sendAndReceiveData(String messageToBeSent, String comPort, long waitForResponseTime, String sender, int noOfTries) throws NoComPortsAvailableException, NoComPortConnectedException, NotConnectedToSelectedComPortException, ComPortIOException {

        boolean PRINT_OUT_DEBUG_MESSAGES = false;

        String responseMessage = "";

        // If noOfTries is zero or negative, the loop never runs and "" is returned without sending
        // anything.
        int tryCounter = 0;


        while (tryCounter < noOfTries) {

            tryCounter++;

            try {

                responseMessage = sendAndReceiveDataOnlyOnce(messageToBeSent, comPort, waitForResponseTime, sender);

                    // Retry on a timeout unless this was the last try
                if (tryCounter == noOfTries || !responseMessage.equals("Timeout")) {

                    // A real reply ends the loop, and so does the last try even when it is
                    // "Timeout". For example, with noOfTries 3, two timeouts followed by a reply
                    // mean three sends and the reply is returned.
                    break;

                }

            }
            catch (NoComPortsAvailableException e) {

                // Failures on earlier tries are swallowed and the send is repeated. Only the last
                // try's exception reaches the caller.
                if (tryCounter == noOfTries) throw e;

            }
            catch (NoComPortConnectedException e) {

                if (tryCounter == noOfTries) throw e;

            }
            catch (NotConnectedToSelectedComPortException e) {

                if (tryCounter == noOfTries) throw e;

            }
            catch (ComPortIOException e) {

                if (tryCounter == noOfTries) throw e;

            }

        }


        // "<Timeout>" is logged once, after all tries, and not once per try.
        if ( responseMessage.equals("Timeout") && (globalTextArea != null) ) {

            if ( globalTextArea.cursorIsOnFirstColumn() == true ) globalTextArea.append ( "<Timeout>" + newLine );
            else globalTextArea.append ( newLine + "<Timeout>" + newLine );

        }


        return responseMessage;


    }





        //*******************************************************************************************************************************************************************************************
        /** <b>
        *
        *   @param messageToBeSent: String of message to be sent over the serial port <br>
        *   @param comPort: Name of the com port that the caller of this method wants to send the message over and will expect a response over the same com port.<br>
        *   @param waitForResponseTime: Time that the calling method wants to wait for the message response to arrive <br>
        *   @param sender: <code>String</code> object containing the name of the class that calls this method.  This name is printed near the messages sent to the LIR hardware in the text area for logging purposes
        *   @return messageReceivedOverComPort <code>String</code> object containing the message received over the serial port, or "Timeout" if none arrived in time.
        *   @throws NoComPortsAvailableException: Thrown if no com ports are deteted on this computer <br>
        *   @throws NoComPortConnectedException: Thrown if no com port is currently connected <br>
        *   @throws NotConnectedToSelectedComPortException: Thrown if there is currently a connection established on a com port other than the one that the caller is trying to send data over<br>
        *   @throws ComPortIOException: Thrown if an IO exception occurred while trying to write over the com port.
        * </b><br><br>
        *
        *   This method will send the message specified through the comPort specified as parameters and will wait for a response message.<br><br>
        *
        */
        private static String sendAndReceiveDataOnlyOnce(String messageToBeSent, String comPort, long waitForResponseTime, String sender) throws NoComPortsAvailableException, NoComPortConnectedException, NotConnectedToSelectedComPortException, ComPortIOException {

            boolean PRINT_OUT_DEBUG_MESSAGES = false;

                // String variable to hold the message to be return to the caller
            String messageReceivedOverComPort;


                // Prepare for receiving a message over the com port
            weAreExpectingData = true;
            // These fields are reset before the message is sent, so a reply that arrives quickly
            // is not lost and no leftovers from an earlier exchange are reused.
            startOfMessageDetected = false;
            endOfMessageDetected = false;
            // currentIndex is both the write position in receivedMessageBuffer and the length of
            // the reply collected so far.
            currentIndex = 0;

                // This variable will hold the time of expiration for the read function; until this time is reached data will be read from the serial port.
            expirationTime = System.currentTimeMillis() + waitForResponseTime;


                // Send the message over the desired com port
            sendData(messageToBeSent, comPort, sender);


                // Wait for the end of message detected flag to be set; this will happen only after all of the characters have been collected.
                // Then also check to see if the time of expiration has elapsed
            while ( (endOfMessageDetected == false) && (System.currentTimeMillis() < expirationTime) ) {

                // The loop polls every 5 ms, so the wait can overrun the deadline by about that
                // much. An interrupt only shortens one sleep.
                try { Thread.sleep(5);  } // Wait this many milliseconds before checking again
                catch (Exception e) {} // Do nothing

            }


                // Set the weAreExpectingData flag back to false
            weAreExpectingData = false;



                // If the end of the message was detected, return the collected message back to the caller
                // Otherwise the time of expiration has elapsed and a timeout is reported
            if (endOfMessageDetected) {

                // Only the first currentIndex bytes belong to this reply; older bytes further
                // along the buffer are ignored. ASCII is a charset every JVM must support.
                try { messageReceivedOverComPort = new String(receivedMessageBuffer, 0, currentIndex, "ASCII");   }
                catch ( UnsupportedEncodingException ex ) { messageReceivedOverComPort = null; } // Should never get here...

            }
            else {

                // "Timeout" is the marker sendAndReceiveData checks for when it decides to retry.
                messageReceivedOverComPort = "Timeout";

            }



            return messageReceivedOverComPort;


        }






    //*******************************************************************************************************************************************************************************************
    /** <b>
    *
    * </b><br><br>
    *
    *   This method will close the connection to the serial port that was established earlier.  This method will also call the removeEventListener method on the serial port
    *   before closing it.
    *
    */
    public static void closeConnection() {

        // Each step has its own try, so the method can also be called when nothing is open, or
        // when takeOwnershipOfPort failed partway; one failing step does not skip the rest.
        boolean PRINT_OUT_DEBUG_MESSAGES = false;

                // Remove the listener first; any failure (such as no open serial port) is ignored
                try { serialPort.removeEventListener(); }
                catch (Exception e) {} // Do nothing

                try {

                    // Now close the serial port
                    serialPort.close();

                    // Now have the text area print the relinquish message
                    if (globalTextArea != null) {

                    // The relinquish message is written only if close() did not throw.
                    if ( globalTextArea.cursorIsOnFirstColumn() == true ) globalTextArea.append ( "<Ownership of Com Port relinquished>" + newLine );
                    else globalTextArea.append ( newLine + "<Ownership of Com Port relinquished>" + newLine );

                    }

            } catch (Exception e) {}


                try { serialPort = null; } // Set the reference to the serial port to null
                catch (Exception e) {} // Do nothing

                try { portId = null; } // Set the reference to the port ID to null
                catch (Exception e) {} // Do nothing


                // The streams are closed after the port. A later sendData then fails inside
                // printWriter and is reported as ComPortIOException.
                try { inputStream.close(); }  // Close the input stream
                catch (Exception e) {} // Do nothing

                try { printWriter.close(); } // Close the print writer
                catch (Exception e) {} // Do nothing


    }



    //*******************************************************************************************************************************************************************************************
    /** <b>
    *
    * </b><br><br>
    *
    *   This method will read the incoming data from the serial port and place it into the appropriate data structure.
    *   An IO Exception while reading data is printed out.
    *
    */
    private static void readData (){


        // readData pauses at least this many milliseconds after each read.
        int delay = 10;
        // Each event reads at most 4096 bytes; anything beyond that is picked up by the next
        // DATA_AVAILABLE event.
        byte[] buffer = new byte[4096];

        try {


            // Read data from serial device
            int bytes = inputStream.read(buffer);

            // A read of 0 or -1 adds nothing to the message and nothing to the echo, but the pause
            // below still happens.
            if (bytes > 0) {


                // Here we have read all the bytes from the serial port at this point in time
                if ((bytes > buffer.length) | (bytes > receivedMessageBuffer.length)) System.out.println("Input buffer overflow!"); // Check for buffer overflow


                // Bytes that arrive when no reply is expected are only echoed.
                if (weAreExpectingData == true) {

                        // The scan stops at the terminator, at the end of this read, or at the
                        // deadline. Since the flags and currentIndex are static, a reply split
                        // across several events is put together piece by piece.
                        for ( int i=0; (endOfMessageDetected == false) && (i<bytes) && (System.currentTimeMillis() < expirationTime); i++ ) {

                            if (startOfMessageDetected == false) {

                                // Everything before the first '@' is discarded, and the '@' itself
                                // is not stored.
                                if ( (char)buffer[i] == '@' ) startOfMessageDetected = true;

                            }
                            else {
                                if (endOfMessageDetected == false) {

                                    // Either CR or LF ends the message, so for a reply ending in
                                    // "\r\n" the LF is never examined.
                                    if ( ((char)buffer[i] != '\r') && ((char)buffer[i] != '\n') ) {

                                        receivedMessageBuffer[currentIndex] = buffer[i];
                                        currentIndex++;

                                    }
                                    else { // If the character is a carriage return character or a new line character

                                        // Bytes after the terminator in the same read are not
                                        // stored, but they are still echoed below.
                                        endOfMessageDetected = true;

                                            // Set the weAreExpectingData flag to false
                                        weAreExpectingData = false;

                                    }

                                }

                            }

                        }

                }

                // The echo is the raw chunk, including bytes before '@', the terminator and
                // anything after it.
                if (globalTextArea != null) globalTextArea.append(new String(buffer, 0, bytes, "ASCII")); // Append the message received from the LIR device to the global text area

            }

            // With delay fixed at 10, the block always runs. Holding the event thread for 10 ms
            // lets more bytes pile up, so the next event reads a bigger chunk.
            if (delay > 0) { // Pause briefly after each read

                long endTime = System.currentTimeMillis() + delay;
                // now starts at 0 so that at least one sleep always happens.
                long now = 0;


                // The loop sleeps again if it woke early or was interrupted, until the full delay
                // has passed.
                while (now < endTime) {

                    try {   Thread.sleep(delay); }
                    catch (InterruptedException e) {} // Do nothing
                    now = System.currentTimeMillis();

                }

            }

        }
        catch (IOException e) {

            e.printStackTrace();

        }


    }









    //*******************************************************************************************************************************************************************************************
    /** <b>
    *
    *   @param globalTextAreaParam: Instantiated ExtendedTextArea object
    * </b><br><br>
    *
    *   This method will set the global text area to the text area that was passed into this method.
    *
    */
    public static void setGlobalTextArea(ExtendedTextArea globalTextAreaParam) {

            // Set the global text area variable to be used by this class to the text area passed in as a param
        globalTextArea = globalTextAreaParam;

    }




    //*******************************************************************************************************************************************************************************************
    /** <b>
    *
    *   @param arrayToSort: An array containing the strings to be sorted. <br>
    * </b><br><br>
    *
    *   This method will sort the strings in the array and return them in a new array.
    *
    */
    private static String[] sortStringArray(String[] arrayToSort) {

        // Arrays.asList is backed by the array, so Collections.sort also reorders arrayToSort
        // itself.
        List list = Arrays.asList(arrayToSort);
        Collections.sort(list);

        int noOfElements =list.size();

        String[] returnArray = new String[noOfElements];


        for (int i=0; i<noOfElements; i++) {

            // toArray() returns the sorted order, and toString() on each String element returns
            // the String itself.
            returnArray[i] = list.toArray()[i].toString();


        }


        return returnArray;


    }



}
