/*
 * Keeps one serial-port connection in static state shared by every caller: it lists the serial
 * ports, opens one at 115200 baud with 8 data bits, 2 stop bits and no parity, writes text lines
 * to it and collects the replies. connect calls takeOwnershipOfPort and then sends identification
 * queries through sendAndReceiveData, which calls sendAndReceiveDataOnlyOnce and then sendData.
 * Replies come in on the driver's event thread through readData, which fills receivedMessageBuffer
 * and sets the volatile flags that the sending thread polls until a deadline. A port must be owned
 * before anything is sent, and closeConnection gives it up again. When a text area is set, all
 * traffic and status messages are echoed to it.
 */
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

public class ComPort {
    
    /**
     * Identifier of the port currently owned. Null means no connection, and
     * getConnectedComPortName depends on that null to report the disconnected state.
     */
    private static CommPortIdentifier portId = null;
    private static SerialPort serialPort = null;
    private static PrintWriter printWriter = null;
    private static InputStream inputStream = null;
    /**
     * Set by sendAndReceiveDataOnlyOnce before each request and cleared when a line end arrives or
     * the wait ends. readData stores bytes only while it is true. These flags are volatile because
     * the listener thread writes them and the sending thread reads them.
     */
    private static volatile boolean weAreExpectingData = false;
    /**
     * Becomes true at the first '@' of a reply. Bytes before it are skipped, and the '@' itself is
     * not stored.
     */
    private static volatile boolean startOfMessageDetected = false;
    /**
     * Becomes true at the first CR or LF after the '@'. It ends both the polling loop and the
     * storing loop in readData.
     */
    private static volatile boolean endOfMessageDetected = false;
    /**
     * Number of payload bytes stored for the current reply. It is also the length used when the
     * reply string is built, so resetting it to 0 empties the buffer.
     */
    private static volatile int currentIndex = 0;
    private static volatile byte[] receivedMessageBuffer = new byte[4096];
    private static char readChar;
    final static private String newLine = System.getProperty("line.separator");
    /**
     * Absolute deadline in milliseconds, current time plus the wait time. Both the polling loop
     * and readData's storing loop compare against it.
     */
    private static long expirationTime;
    /**
     * Optional console for echoing. When it is null, every echo step is skipped.
     */
    private static volatile ExtendedTextArea globalTextArea;
    
    /**
     * Filters the driver's port enumeration down to serial-type identifiers. If none are found it
     * throws NoComPortsAvailableException rather than returning an empty vector, so callers never
     * receive an empty list.
     */
    private static Vector getAvailableComPorts() 
            throws NoComPortsAvailableException 
    {        
        boolean PRINT_OUT_DEBUG_MESSAGES = false;      
                
        String messageToBeDisplayedRaw = "";
        String errorDialogTitle = "";
        Vector availableComPorts = new Vector(0, 1);
        
        {
            Enumeration portList = CommPortIdentifier.getPortIdentifiers();

            while (portList.hasMoreElements()) 
            {
                CommPortIdentifier portIdent = 
                        (CommPortIdentifier) portList.nextElement();

                if (portIdent.getPortType() == CommPortIdentifier.PORT_SERIAL) 
                {
                    availableComPorts.add(portIdent);
                }
            }

            if (availableComPorts.isEmpty() == true)
            {
                messageToBeDisplayedRaw = 
                        "No available com port were found on this computer.";                

                throw new NoComPortsAvailableException(
                        messageToBeDisplayedRaw, "Com Port Detection Failed");        
            }
        }
        
        return availableComPorts;       
    }
    
    /**
     * Turns the serial identifiers into their names and returns them in String natural order,
     * which is case-sensitive and character by character. For example, COM2, COM10 and COM1 come
     * back as COM1, COM10, COM2.
     */
    public static String[] getPortNames()
        throws NoComPortsAvailableException
    {
        boolean PRINT_OUT_DEBUG_MESSAGES = false;
        
        Vector availableComPorts;
        availableComPorts = getAvailableComPorts();

        String[] returnStringArray = new String[availableComPorts.size()];                

        for (int i = 0; i < availableComPorts.size(); i++) {
            returnStringArray[i] = 
                ((CommPortIdentifier) availableComPorts.get(i)).getName();
        }
        
        returnStringArray = sortStringArray(returnStringArray);
        
        return returnStringArray;
    }
    
    /**
     * Reads the name of the owned port. A null portId causes the NullPointerException that is
     * turned into NoComPortConnectedException, so this is also the "is anything connected" check
     * used by sendData.
     */
    public static String getConnectedComPortName() 
            throws NoComPortsAvailableException, NoComPortConnectedException
            
    {        
        boolean PRINT_OUT_DEBUG_MESSAGES = false;      
        
        String returnValue = "";
       
        try
        {
            returnValue = portId.getName();
        }
        catch (NullPointerException e)
        {
            throw new NoComPortConnectedException(
                    "No com port is currently connected.",
                    "Com Port Disconnected");
        }
     
        return returnValue;
    }
    
    
    /**
     * Opens the named port, attaches the output writer and input stream, sets the line parameters
     * and registers the data listener. The port list is fetched first, so a machine with no serial
     * ports fails before any current connection is closed. After that, closeConnection releases
     * whatever was owned before. Name matching ignores case, so "com2" selects COM2. Each failure
     * after the open calls closeConnection before throwing, so the port is not left owned.
     */
    public static void takeOwnershipOfPort(String comPort, 
                                           int waitForOtherApplicationsToGiveUpOwnershipOfComPort,
                                           String nameOfApplication
                                          )
        throws ComPortNotFoundException, ComPortInUseException, 
        ComPortConnectIOException, NoComPortsAvailableException,
        ComPortUnsupportedCommOperationException
    {        
        boolean PRINT_OUT_DEBUG_MESSAGES = false;
        
        Vector availableComPorts = getAvailableComPorts();
         
        closeConnection();
        
        int i;
        // The loop assigns portId as it goes and breaks on a match. If nothing matches, i ends
        // equal to the size and portId holds the last port checked.
        for (i = 0; i < availableComPorts.size(); i++)
        {           
            portId = (CommPortIdentifier) availableComPorts.get(i);            
            
            if (portId.getName().equalsIgnoreCase(comPort))
                break;                  
        }
        
        if (i == availableComPorts.size())
        { 
            // We were unable to find any matches                        
            portId = null;
            // portId is cleared first because the search loop left it pointing at a port that was
            // never opened, which would make getConnectedComPortName report a connection.
            throw new ComPortNotFoundException(
                    "Unable to connect to the specified com port.",
                    "Com Port Connect Failure");
        }

        // The second argument to open is how many milliseconds to wait for another owner to
        // release the port before PortInUseException is thrown.
        try {
            // Try to open the port.
            serialPort = (SerialPort)
                portId.open(nameOfApplication,
                waitForOtherApplicationsToGiveUpOwnershipOfComPort);
            
            // A newline is added first only when the text area cursor is not at column one, so the
            // status text always starts on its own line. The same pattern is repeated for every
            // echo in this class.
            if (globalTextArea != null)
            {
                if (globalTextArea.cursorIsOnFirstColumn() == true)
                {
                    globalTextArea.append("<Ownership of Com Port " +
                        portId.getName().toUpperCase() + " taken>" + newLine);
                }
                else
                {
                    globalTextArea.append(newLine + "<Ownership of Com Port " +
                        portId.getName().toUpperCase() + " taken>" + newLine);
                }
            }
        } catch (PortInUseException e) {

            String messageToBeDisplayedHTML = 
                    "Port " + portId.getName() + " is already in use by " + 
                    e.currentOwner + ". Please specify a " + 
                    "different port or quit the " + 
                    "application that has ownership of port " +  
                    portId.getName() + ".";                               

            portId = null;

            throw new ComPortInUseException(messageToBeDisplayedHTML,
                    "Port Already In Use Error", e.currentOwner);
        } // End of Exception handler for portID.open (...) try block
                
        try {
            // Autoflush is true, so each println is pushed out. The OutputStreamWriter encodes
            // with the platform default charset.
            printWriter = new PrintWriter(new BufferedWriter(
                new OutputStreamWriter(serialPort.getOutputStream())), true);
        }
        catch (IOException e) {

            closeConnection();

            String messageToBeDisplayedHTML = 
                    "An IO Exception occurred while trying to assign the output" + 
                    " stream to the com port connection.";            

            throw new ComPortConnectIOException(e,
                    messageToBeDisplayedHTML,
                    "Com Port Output Stream Error");

        }
        
          
        try {
            inputStream = (InputStream) serialPort.getInputStream();
        }
        catch (IOException e) {

            closeConnection();            

            String messageToBeDisplayedHTML = 
                    "An IO Exception occurred while trying to assign the input" + 
                    " stream to the com port connection.";            

            throw new ComPortConnectIOException(e,
                    messageToBeDisplayedHTML,
                    "Com Port Input Stream Error");

        }

        
        try {
            // The line is fixed at 115200 baud, 8 data bits, 2 stop bits, no parity and no flow
            // control. A driver that rejects any of these ends in
            // ComPortUnsupportedCommOperationException after the port is closed.
            serialPort.setSerialPortParams(115200, 
                SerialPort.DATABITS_8, 
                SerialPort.STOPBITS_2,
                SerialPort.PARITY_NONE);
        
            serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);

            /*
            When data arrives on the serial port, readData() is called,
            which stores the incoming message in receivedMessageBuffer.
            */
            serialPort.notifyOnDataAvailable(true);

            try
            {
                // The listener runs on the driver's event thread. Only data-available notification
                // is turned on above, so readData is the only path expected to run here.
                serialPort.addEventListener(new SerialPortEventListener() {
                    public void serialEvent(SerialPortEvent ev)
                    {
                        switch (ev.getEventType()) {                    
                        case SerialPortEvent.DATA_AVAILABLE:
                            readData();
                            break;
                        default:
                            System.out.println(
                                "There is a bug in the code");
                            break;
                        }
                    }
                }); 
            }
            catch (Exception e)
            {
                // If the listener cannot be added, this is only printed and the port stays open.
                // Replies are then never collected, and each wait ends in "Timeout".
                System.out.println("Could not add the listener");
            }
        }
        catch (UnsupportedCommOperationException e) {

            closeConnection();

            String messageToBeDisplayedHTML = 
                    "The serial port on your computer does not support " +
                    "the parameters required for this software to run " +
                    "properly.";                                   

            throw new ComPortUnsupportedCommOperationException(e,
                    messageToBeDisplayedHTML,
                    "Com Port Driver Problems");

        }
    }
    
    /**
     * Same as the full connect with an empty sender prefix for echoed lines.
     */
    public static boolean connect(String comPort, 
                                  int waitForOtherApplicationsToGiveUpOwnershipOfComPort,
                                  long waitForResponseTime,
                                  String nameOfApplication, 
                                  int noOfTries)
        throws ComPortNotFoundException, ComPortInUseException, 
               NoComPortsAvailableException, ComPortConnectIOException,
               ComPortUnsupportedCommOperationException, 
               ComPortIOException, 
               IncorrectReplyDuringConnectAttemptException
    {                                  
        return connect(comPort, waitForOtherApplicationsToGiveUpOwnershipOfComPort,
                       waitForResponseTime, "", nameOfApplication, noOfTries);
    }
                                  
    public static boolean connect(String comPort, 
                                  int waitForOtherApplicationsToGiveUpOwnershipOfComPort,
                                  long waitForResponseTime,
                                  String sender, 
                                  String nameOfApplication, 
                                  int noOfTries)
        throws ComPortNotFoundException, ComPortInUseException, 
               NoComPortsAvailableException, ComPortConnectIOException,
               ComPortUnsupportedCommOperationException,
               ComPortIOException, 
               IncorrectReplyDuringConnectAttemptException       
    {                                   
        boolean PRINT_OUT_DEBUG_MESSAGES = false;
        boolean tryConnectWasSuccessful = false;
                
        takeOwnershipOfPort(comPort, 
            waitForOtherApplicationsToGiveUpOwnershipOfComPort, 
            nameOfApplication);        
        
        // Query the device up to three times; a reply starting with
        // "999MID" means the connection is established.
        String queryResponse = "";                        
        
        String sendMessage1 = "@000GMI";      
        
        // We dont care if it throws an exception here
        try
        {            
            queryResponse = sendAndReceiveData(
                    sendMessage1, comPort, waitForResponseTime, 
                    sender, 1);
        }
        catch (NoComPortConnectedException e) {}
        catch (NotConnectedToSelectedComPortException e) {}                
        
        try
        {
            // A 100 ms pause follows each query before its reply is checked and the next query is
            // sent.
            Thread.sleep(100);
        }
        catch (Exception e) { }
        
        // The length test keeps substring from failing on short replies such as "". "Timeout" is
        // long enough but does not match. A device line "@999MID01\r" arrives here as "999MID01"
        // and succeeds.
        if (queryResponse.length() >= 6 &&
           queryResponse.substring(0, 6).equals("999MID"))
        {
            tryConnectWasSuccessful = true;
    
            return tryConnectWasSuccessful;            
        }
        
        String sendMessage2 = "@001GMI";
        
        // We dont care if it throws an exception here
        try
        {            
            queryResponse = sendAndReceiveData(
                    sendMessage2, comPort, waitForResponseTime, 
                    sender, 1);
        }
        catch (NoComPortConnectedException e) {}
        catch (NotConnectedToSelectedComPortException e) {}                
        
        try
        {
            Thread.sleep(100);
        }
        catch (Exception e) { }
        
        if (queryResponse.length() >= 6 &&
           queryResponse.substring(0, 6).equals("999MID"))
        {
            tryConnectWasSuccessful = true;
    
            return tryConnectWasSuccessful;            
        }
        
        String sendMessage3 = "@000GMI";
                
        // We dont care if it throws an exception here
        try
        {            
            queryResponse = sendAndReceiveData(
                    sendMessage3, comPort, waitForResponseTime, 
                    sender, 1);
        }
        catch (NoComPortConnectedException e) {}
        catch (NotConnectedToSelectedComPortException e) {}                
        
        try
        {
            Thread.sleep(100);
        }
        catch (Exception e) { }
        
        if (queryResponse.length() >= 6 &&
           queryResponse.substring(0, 6).equals("999MID"))
        {
            tryConnectWasSuccessful = true;
    
            return tryConnectWasSuccessful;            
        }
        
        // Disconnect from port as we didnt get a reply
        closeConnection();        
        
        return tryConnectWasSuccessful;
    }
    
    public static void sendData(String messageToBeSent, String comPort)
        throws NoComPortsAvailableException, 
               ComPortIOException, NoComPortConnectedException,
               NotConnectedToSelectedComPortException
    {
        // Same as the three-argument sendData with an empty sender prefix.
        sendData (messageToBeSent, 
                  comPort, 
                  "");
    }
    
    /**
     * Writes one line to the owned port after checking, ignoring case, that the owned port is the
     * one requested. Any exception thrown while writing or echoing is wrapped in
     * ComPortIOException. The sender text is only a prefix on the echoed copy and is not sent to
     * the port.
     */
    public static void sendData(String messageToBeSent, String comPort, 
                                String sender)
            throws NoComPortsAvailableException,     
              ComPortIOException, NoComPortConnectedException,
              NotConnectedToSelectedComPortException
    {
        boolean PRINT_OUT_DEBUG_MESSAGES = false;
        
        if (getConnectedComPortName().equalsIgnoreCase(comPort) == false)
        {
            throw new NotConnectedToSelectedComPortException(
                    "Currently there is no connection established with port " + 
                    comPort + ".", "Connection Missing");
        } 

        
        try
        {   
            // println ends the message with the platform line separator.
            printWriter.println(messageToBeSent);
            
            if (globalTextArea != null)
            {               
                if (globalTextArea.cursorIsOnFirstColumn() == true)
                {
                    globalTextArea.append(sender + messageToBeSent + newLine);
                }
                else
                {
                    globalTextArea.append(
                        newLine + sender + messageToBeSent + newLine);
                }
            }                                      
            
            printWriter.flush();         
            
        }
        catch (Exception e)
        {
            String messageToBeDisplayedHTML = 
                    "An error occurred while trying to write over the com port.";                               

            throw new ComPortIOException(e,
                    messageToBeDisplayedHTML,
                    "Com Port Write Error");            
        }
       
    }

    public static String sendAndReceiveData(String messageToBeSent, String comPort, 
                                             long waitForResponseTime, int noOfTries)        
            throws NoComPortsAvailableException, 
              NoComPortConnectedException,
              NotConnectedToSelectedComPortException,
              ComPortIOException
    {        
        // Same as the five-argument version with an empty sender prefix.
        return sendAndReceiveData(messageToBeSent, comPort, 
                                  waitForResponseTime, "",
                                  noOfTries);
    }
    
    /**
     * Repeats the single exchange up to noOfTries times and stops early on any reply other than
     * "Timeout". Exceptions from earlier attempts are swallowed, and only an exception on the
     * final attempt is rethrown. For example, with noOfTries 3, a timeout followed by a reply of
     * "999MID01" returns after two attempts. With noOfTries 0 the loop never runs and "" is
     * returned.
     */
    public static String sendAndReceiveData(String messageToBeSent, String comPort, 
                                             long waitForResponseTime, 
                                             String sender, 
                                             int noOfTries)        
            throws NoComPortsAvailableException, 
              NoComPortConnectedException,
              NotConnectedToSelectedComPortException,
              ComPortIOException
    {
        boolean PRINT_OUT_DEBUG_MESSAGES = false;
        
        String responseMessage = "";
        
        int tryCounter = 0;
        
        while (tryCounter < noOfTries)
        {
            tryCounter++;                       
            
            try
            {
                responseMessage = sendAndReceiveDataOnlyOnce(
                        messageToBeSent, comPort, waitForResponseTime, sender);       
                
                // On the last attempt the result is kept even when it is "Timeout", so the method
                // returns that string rather than throwing.
                if ((tryCounter == noOfTries) || (!responseMessage.equals("Timeout")))
                {
                    break;                                       
                }
            }
            catch (NoComPortsAvailableException e) 
            { 
                if (tryCounter == noOfTries)
                    throw e;
            }
            catch (NoComPortConnectedException e) 
            { 
                if (tryCounter == noOfTries)
                    throw e;
            }  
            catch (NotConnectedToSelectedComPortException e) 
            { 
                if (tryCounter == noOfTries)
                    throw e;
            }  
            catch (ComPortIOException e) 
            { 
                if (tryCounter == noOfTries)
                    throw e;
            }                       
        }
                
        // The timeout marker is echoed once, after all attempts, not once for each attempt.
        if (responseMessage.equals("Timeout"))
        {
            if (globalTextArea != null)
            {    
                if (globalTextArea.cursorIsOnFirstColumn() == true)
                {
                    globalTextArea.append("<Timeout>" + newLine);
                }
                else
                {
                    globalTextArea.append(newLine + "<Timeout>" + newLine);
                }              
            }
        }
        
        return responseMessage;
    }
    
    private static String sendAndReceiveDataOnlyOnce(
                                            String messageToBeSent, String comPort, 
                                            long waitForResponseTime,
                                            String sender)
                  throws NoComPortsAvailableException, 
                      NoComPortConnectedException,
                      NotConnectedToSelectedComPortException,
                      ComPortIOException                                        
    {
        boolean PRINT_OUT_DEBUG_MESSAGES = false;
        
        weAreExpectingData = true;
        startOfMessageDetected = false;
        endOfMessageDetected = false;
        currentIndex = 0;

        // If the response time elapses before the message is complete,
        // "Timeout" is returned.
        expirationTime = System.currentTimeMillis() + waitForResponseTime;

        sendData(messageToBeSent, comPort, sender);

        while (!endOfMessageDetected && (System.currentTimeMillis() < expirationTime)) 
        {
           try { Thread.sleep(5); 
           }
           catch (Exception e) {}

        }

        // Clearing this stops readData from storing bytes that arrive after the wait, but they are
        // still echoed.
        weAreExpectingData = false;
        
        if (endOfMessageDetected)
        {
            try
            {
                // Only the first currentIndex bytes belong to this reply. Later buffer contents
                // are left over from earlier, longer replies.
                return  (new String(receivedMessageBuffer, 0, currentIndex, "ASCII"));                       
            }
            catch (UnsupportedEncodingException ex)
            {
                return (null);
            }

        } 
        else
        {
            return ("Timeout");
        }
    }        
    
    /**
     * Releases the port in steps, each in its own try block, so that a null serialPort or a
     * failing close does not skip the remaining steps. That also lets it be called when nothing is
     * open, which is how takeOwnershipOfPort uses it. The listener is removed before the port is
     * closed, so readData stops being invoked for it.
     */
    public static void closeConnection() {
    
        boolean PRINT_OUT_DEBUG_MESSAGES = false;
    
        // This logic is in a try{} catch(){} block because we 
        // want in certain situation to get called even if an
        // exception occurs.            
        try
        {
            serialPort.removeEventListener();
        } catch (Exception e) {}   
        
        
        try
        {    
            serialPort.close();                        
            
            if (globalTextArea != null)
            {                
                if (globalTextArea.cursorIsOnFirstColumn() == true)
                {
                    globalTextArea.append("<Ownership of Com Port relinquished>" + newLine);
                }
                else
                {
                    globalTextArea.append(newLine + "<Ownership of Com Port relinquished>" + newLine);
                }
            }
        } catch (Exception e) {}
        
        try
        {    
            serialPort = null;
        } catch (Exception e) {}
        
        try
        {    
            // Clearing portId is what makes getConnectedComPortName and sendData treat the port as
            // disconnected afterwards.
            portId = null;
        } catch (Exception e) {}
        
        
        try
        {    
            // The streams are closed but their references are kept. The next takeOwnershipOfPort
            // replaces them.
            inputStream.close();
        } catch (Exception e) {}
        
        try
        {    
            printWriter.close();
        } catch (Exception e) {}        
                
    }       
    
    /**
     * Runs on the listener thread for each data-available event. It reads whatever has arrived, up
     * to 4096 bytes, into a local buffer. If a reply is awaited, it scans that chunk for '@' and
     * copies the following bytes into receivedMessageBuffer until CR/LF or the deadline. A reply
     * split across several events is joined because the flags and currentIndex persist between
     * calls. The whole raw chunk, including '@', the line end and skipped bytes, is always echoed.
     */
    private static void readData() {
        final int delay = 10;
        int bytes;
        byte[] buffer = new byte[4096];

        try {
            // try-catch block is required for the IOException
            bytes = inputStream.read(buffer);
            if (bytes > 0) 
            {
                if ((bytes > buffer.length) | (bytes > receivedMessageBuffer.length))
                {
                    System.out.println("Input buffer overflow!");
                } 
                
                if (weAreExpectingData) 
                 {              
                  // The loop also stops at the deadline, so bytes that arrive after the poller has
                  // given up are not stored. Bytes after the line end in the same chunk are not
                  // stored either.
                  for (int i = 0; ((endOfMessageDetected == false) &&
                       (i < bytes) && (System.currentTimeMillis() < expirationTime)); i++)
                  {
                   if (startOfMessageDetected == false) 
                   {                       
                    if (((char) buffer[i]) == '@') 
                    {
                        startOfMessageDetected = true;
                    }
                    // In case someone typed something from the edit box of
                    // the comport lab then we will skip that because we are
                    // waiting for a byte with the value '@'
                   }   
                   else if (endOfMessageDetected == false)
                   {
                    // endOfMessageDetected will be set to true not 
                    // only when encounter a '\r' but also a '\n'
                    
                    if (((char) buffer[i] == '\r') ||
                        ((char) buffer[i] == '\n')   ) 
                    {
                        // Clearing weAreExpectingData here means later chunks are only echoed
                        // until the next request arms the flags again.
                        endOfMessageDetected = true;
                        weAreExpectingData = false;
                    } 
                    else 
                    {
                        // Only payload bytes are stored, so currentIndex ends at the payload
                        // length. For example, "@AB\r" leaves 2.
                        receivedMessageBuffer[currentIndex] = buffer[i];                        
                        currentIndex++;
                    }
                   }   
                  } // endfor
                 }  // endif

                 if (globalTextArea != null)
                 {
                    globalTextArea.append( 
                       new String(buffer, 0, bytes, "ASCII") );
                 }
                 
            }

            // Making the thread sleep for couple of milliseconds 
            // between two reads to give time to the incoming data 
            // to get accumulated on serial port and then do the next
            // bulk read operation   (Reading this bulk of data is 
            // better than listening to each and every incoming byte)
            
            if (delay > 0) {
                // Sleeps in 10 ms steps until at least delay milliseconds have passed, looping
                // again if a sleep ends early. This holds the event thread so more bytes can
                // accumulate before the next read.
                long endTime = System.currentTimeMillis() + delay;
                long now = 0;
                while (now < endTime) 
                {
                    try { Thread.sleep(delay);
                    } catch (InterruptedException e) { }
                    now = System.currentTimeMillis();
                }
            }            
            
        } // inputStream.read () catch block
        catch (IOException e) {
            // Read errors are only printed. The waiting sender then ends in "Timeout" unless more
            // data completes the line.
            e.printStackTrace();
        }        
    }   
    
    /**
     * Sets the console used for echoing. Passing null turns echoing off.
     */
    public static void setGlobalTextArea(ExtendedTextArea globalTextAreaParam)
    {
        globalTextArea = globalTextAreaParam;
    }
    
    /**
     * Arrays.asList wraps the given array, so Collections.sort also reorders the caller's array in
     * place. The sorted elements are then copied into a new array of the same length.
     */
    private static String[] sortStringArray(String[] arrayToSort)
    {
        List list = Arrays.asList(arrayToSort);
        Collections.sort(list);
        
        int noOfElements = list.size();
        String[] returnArray = new String[noOfElements];
        
        for (int i = 0; i < noOfElements; i++)
        {
            returnArray[i] = list.toArray()[i].toString();            
        }
        
        return returnArray;
    }            
}
