package lan;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Holds one connection: the socket plus a writer and reader over its streams. connect sets all
 * three, and closeConnections sets only the socket back to null.
 */
public class LAN {
	private Socket socket = null;
	private PrintWriter printWriter = null;
	private BufferedReader bufferedReader = null;

	/**
	 * Each of the three stages gets its own noOfTries attempts. A failed attempt is retried at
	 * once with no delay, and only the failure of the last attempt is thrown, so earlier errors
	 * are lost.
	 */
	public boolean connect( String IPAddress, int port, int timeOutValue, int noOfTries )throws TCPIPIllegalArgumentException, 
	                                                                                            TCPIPException, 
	                                                                                            TCPIPConnectException, 
	                                                                                            TCPIPNoRouteToHostException, 
	                                                                                            TCPIPSecurityException, 
	                                                                                            TCPIPSocketTimeoutException, 
	                                                                                            TCPIPUnknownHostException, 
	                                                                                            TCPIPIOException {
	// Returns true if the connection is established successfully. If the
	// connection cannot be established, an exception is thrown instead, e.g.
	// when:
	// 1. the connection wasn't established
	// 2. an unforeseen exception occurred
	// 3. a socket input or output stream could not be instantiated.
	//
	// IPAddress (in):
	// * IPAddress points to the IP-address, in the form of a String, of the
	// host to which this client should
	// form a connection.
	// port (in):
	// * port is the port number of the host being connected to.
	// timeOutValue (in):
	// * timeOutValue is the number of miliseconds allocated for establishing
	// the connection.
	// noOfTries (in):
	// * noOfTries is the number of times each step in the process of making
	// the connection is attempted before an exception is thrown.

	boolean PRINT_OUT_DEBUG_MESSAGES = false;
	boolean PRINT_OUT_SHORT_DEBUG_MESSAGES = false;

	boolean connectWasSuccessful = false;
	int tryCounter = 0;
	InetSocketAddress socketAddress = null;

	try
	  {
		// A port outside 0..65535 or a null IPAddress throws IllegalArgumentException here. An
		// unresolvable host name does not; it shows up later from connect as UnknownHostException.
		socketAddress = new InetSocketAddress(IPAddress, port);
		tryCounter = 0;
	  }
	catch ( IllegalArgumentException ex )
	  {
		throw new TCPIPIllegalArgumentException("Invalid IP-address or port number.", "Illegal Argument" );
	  }

	// Try to establish a socket connection.
	while (tryCounter < noOfTries)
	  {
		tryCounter++;

		try
		  {
			// Set up a socket with the specified IP-address and port number.
			if (socket != null) closeConnections();
			socket = new Socket();
			// A new Socket is made for every attempt because a Socket can be connected only once.
			// The timeout is in ms, and 0 means no limit.
			socket.connect(socketAddress, timeOutValue);
			break;
		  } 
		catch (ConnectException ex)
		  {
			// With noOfTries = 3, the failures of tries 1 and 2 are swallowed and the third is
			// rethrown.
			if (tryCounter == noOfTries)
			  {
				throw new TCPIPConnectException(ex, "An error occurred while trying to establish a connection with " +
                                                "IP-address " + IPAddress + ", port " + "number " + port + ". " +
                                                "Typically, the connection was refused " +
                                                "remotely (e.g., no process is listening on the remote address/port)." , "TCP/IP Connect Failure");
			  }
		  } 
		catch (NoRouteToHostException ex)
		  {
			if (tryCounter == noOfTries)
			  {
				throw new TCPIPNoRouteToHostException(ex, "An error occurred while trying to establish a connection with " +
                                                          "IP-address " + IPAddress + ", port " + "number " + port + ". " +
						                                  "Typically, the remote host cannot be reached " +
				                                          "because of an intervening firewall, or if an intermediate router " +
				                                          "is down.", "TCP/IP Connect Failure" );
			  }
		  } 
		catch (SecurityException ex)
		  {
			if (tryCounter == noOfTries)
			  {
				throw new TCPIPSecurityException(ex, "A security violation occurred while trying to connect to the socket.", "Security Violation" );
			  }
		  } 
		catch (SocketTimeoutException ex)
		  {
			if (tryCounter == noOfTries)
			  {
				throw new TCPIPSocketTimeoutException(ex, "A socket timeout occurred on a socket read or accept.", "Socket Timeout" );
			  }
		  } 
		catch (UnknownHostException ex)
		  {
			if (tryCounter == noOfTries)
			  {
				throw new TCPIPUnknownHostException(ex, "The IP-address of the host could not be determined.", "Host Unknown" );
			  }
		  } 
		catch (IOException ex)
		  {
			// This catch must stay below the catches for ConnectException, NoRouteToHostException,
			// SocketTimeoutException and UnknownHostException, which are all IOException
			// subclasses.
			if (tryCounter == noOfTries)
			  {
				throw new TCPIPIOException(ex, "An I/O error occurred while trying to connect to host " +
                                               IPAddress + ", port " + port + ".", "I/O Error" );
			  }
		  } 
		catch (Exception ex)
		  {
			if (tryCounter == noOfTries)
			  {
				// Reached by runtime errors, for example the IllegalArgumentException that
				// Socket.connect throws for a negative timeOutValue.
				throw new TCPIPException(ex, "An error occurred while trying to connect to host " +
                                             IPAddress + ", port " + port + ".", "Socket Connect Error" );
			  }

		  }
	  }

	// Create a PrintWriter object, from which we will be able to transmit data
	// over the socket.
	tryCounter = 0;
	// autoFlush is true, so println flushes by itself. PrintWriter records write errors in its
	// error flag instead of throwing them.
	while (tryCounter < noOfTries)
	  {
		tryCounter++;

		try
		  {
			// Set up a PrintWriter object to send messages over the socket
			// connection.
			printWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
			break;
		  } 
		catch (IOException ex)
		  {
			if (tryCounter == noOfTries)
			  {
				throw new TCPIPIOException(ex, "An error occurred while trying to assign an output stream to the socket.", "Output Stream Error" );
			  }
		  }
	  }

	// Create a BufferedReader object, from which we will be able to receive
	// data over the socket.
	tryCounter = 0;
	while (tryCounter < noOfTries)
	  {
		tryCounter++;

		try
		  {
			// Set up a BufferedReader object to receive messages over the socket
			// connection.
			bufferedReader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			break;
		  } 
		catch (IOException ex)
		  {
			if (tryCounter == noOfTries)
			  {
				throw new TCPIPIOException(ex, "An error occurred while trying to assign an input stream to the socket.", "Input Stream Error" );
			  }
		  }
	  }

	// Reached only after all three stages succeed, so this method either returns true or throws.
	connectWasSuccessful = true;

	return connectWasSuccessful;
  }

  public void sendData(String messageToBeSent) throws TCPIPNotConnectedException, TCPIPException {
	boolean PRINT_OUT_DEBUG_MESSAGES = false;
	
	// Connected state is judged by the socket field alone, which closeConnections sets back to
	// null.
	if (socket == null)
	  {
		throw new TCPIPNotConnectedException("Data transmission failed because there is currently no TCP/IP connection established.", "No TCP/IP Connection" );
	  }

	try
	  {
		// PrintWriter never throws IOException. A failed write here only sets its error flag, so
		// the catch sees runtime exceptions only.
		printWriter.println(messageToBeSent);
		printWriter.flush();
	  }
	catch (Exception ex)
	  {
		throw new TCPIPException(ex, "Unable to send data over the current socket.", "Socket Send Failure" );
	  }
  }

  public String sendAndReceiveData(String messageToBeSent, int timeOutValue) throws TCPIPNotConnectedException, TCPIPException, TCPIPIOException {
	// Sends the message and returns the text received after an '@' up to the
	// next CR or LF, or "Timeout" if none arrives within timeOutValue ms.
	boolean PRINT_OUT_DEBUG_MESSAGES = false;
	
	String responseMessage = "";
	boolean atFound = false;
	boolean endOfMessageDetected = false;
	int status = 0;
	// The deadline is fixed before the buffer is drained and the message sent, so both count
	// against timeOutValue.
	long expirationTime = System.currentTimeMillis() + timeOutValue;
    
	// Create character array to hold incoming data.
	char[] valuesRead = new char[256];		
		
	if (socket == null || bufferedReader == null)
	  {
		throw new TCPIPNotConnectedException("Data transmission failed because there is currently no TCP/IP connection established.", "No TCP/IP Connection" );
	  }

	// Clear out the receive buffer.
	try
	  {
		// Stale input is discarded so that an old reply is not taken as the answer to this
		// message. That is at most 100 reads of up to 256 chars, and IOExceptions are ignored.
		for (int i = 0; i < 100; i++)
	   	  {
	   		// Check the BufferedReader object for incoming data.
	   		if (bufferedReader.ready())
	   		  {
	   			// Read the first character sequence from the BufferedReader object
				// and put whatever is read in the character array.
	   		  	status = bufferedReader.read(valuesRead);
				
	   			// read returns -1 at end of stream.
	   			if (status <= 0)
	   			  {
	   				break;
	   			  }
	   		  }
	   	  }
	  }
	catch (IOException ex) {}

	// Send the message.
	sendData(messageToBeSent);

	// Try to receive data from port.
	while ((endOfMessageDetected == false) && (System.currentTimeMillis() < expirationTime))
	  {
		// At this point, data has been sent
		// and we're waiting for a response from
		// the remote side.

		// Check the BufferedReader object for incoming data.
		try
		  {
			// read is called only when ready() is true, so the wait is bounded by the deadline
			// rather than by a blocking read. The loop polls without sleeping.
			if (bufferedReader.ready())
			  {
				// Read the first character sequence from the BufferedReader object and put whatever is read in the character array.
				status = bufferedReader.read(valuesRead);

				// Determine whether this is the end of the message from the remote side
				// and form the response message.
				for (int i = 0; i < status; i++)
				  {
					if (status > 0)
					  {
						// Chars before the first '@' are dropped, and after it every char,
						// including a further '@', is kept until CR or LF. atFound and
						// responseMessage persist across reads, so a reply split over several
						// reads is joined: "OK@4" then "2\r\n" gives "42".
						if (atFound == true)
						  {
							// 13 is CR and 10 is LF. The first of either ends the reply, and
							// anything after it in the buffer is discarded.
							if (valuesRead[i] == 13 || valuesRead[i] == 10)
							  {
								// End of message detected!
								endOfMessageDetected = true;
								
								// Return the response message.
								return responseMessage;
							  }

							// Add the data to the response message.
							responseMessage = responseMessage + valuesRead[i];
						  }
						else
						  {
							// 64 is '@'.
							if (valuesRead[i] == 64)
							  {
								atFound = true;
							  }
						  }
					  }
				  }
			  }
		  }
		catch (IOException ex)
		  {
			throw new TCPIPIOException(ex, "A transmission error occurred while trying to receive data over the current socket.", "Socket Receive Error" );
		  }
	  }

	// Also returned when '@' was seen but no CR or LF arrived in time; the partial text is
	// dropped.
	return "Timeout";
  }

  /**
   * Each close is in its own try, so a null field or a failing close does not skip the others.
   */
  public void closeConnections() {
	try
	  {
		socket.close();
	  } 
	catch (Exception ex)
	  {
	  }

	try
	  {
		printWriter.close();
	  }
	catch (Exception ex)
	  {
	  }

	try
	  {
		bufferedReader.close();
	  } 
	catch (Exception ex)
	  {
	  }

	socket = null;
  }
}
