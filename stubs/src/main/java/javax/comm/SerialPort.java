// Stand-in for the Java Communications API (javax.comm), which no repository serves: an open serial
// port, handing on to a jSerialComm port. Data arriving raises DATA_AVAILABLE events to the one
// listener (jSerialComm's LISTENING_EVENT_DATA_AVAILABLE).
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TooManyListenersException;

import com.fazecast.jSerialComm.SerialPortDataListener;

public class SerialPort {

    public static final int DATABITS_8 = 8;
    public static final int STOPBITS_2 = 2;
    public static final int PARITY_NONE = 0;
    public static final int FLOWCONTROL_NONE = 0;

    private final com.fazecast.jSerialComm.SerialPort port;
    private final String name;
    private volatile boolean notifyOnDataAvailable;
    private SerialPortEventListener listener;

    SerialPort(com.fazecast.jSerialComm.SerialPort port, String name) {
        this.port = port;
        this.name = name;
        // A read returns what has arrived, waiting at most 100 ms for the first byte; it returns 0
        // instead of throwing when nothing came.
        port.setComPortTimeouts(com.fazecast.jSerialComm.SerialPort.TIMEOUT_READ_SEMI_BLOCKING
                | com.fazecast.jSerialComm.SerialPort.TIMEOUT_WRITE_BLOCKING, 100, 0);
    }

    public InputStream getInputStream() throws IOException {
        return port.getInputStreamWithSuppressedTimeoutExceptions();
    }

    public OutputStream getOutputStream() throws IOException {
        return port.getOutputStream();
    }

    public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity)
            throws UnsupportedCommOperationException {
        // Any stop-bits code other than STOPBITS_2, including 1.5, becomes one stop bit in this
        // stub, unlike javax.comm, which sets 1.5 stop bits for STOPBITS_1_5.
        int jStopBits = (stopBits == STOPBITS_2) ? com.fazecast.jSerialComm.SerialPort.TWO_STOP_BITS
                                                 : com.fazecast.jSerialComm.SerialPort.ONE_STOP_BIT;
        // This stub accepts no parity only; javax.comm also accepts odd, even, mark and space
        // parity.
        if (parity != PARITY_NONE
                || !port.setComPortParameters(baudRate, dataBits, jStopBits, com.fazecast.jSerialComm.SerialPort.NO_PARITY)) {
            throw new UnsupportedCommOperationException("Port " + name + " does not accept " + baudRate + " baud, "
                    + dataBits + " data bits, stop bits code " + stopBits + ", parity code " + parity + ".");
        }
    }

    public void setFlowControlMode(int flowControl) throws UnsupportedCommOperationException {
        // This stub throws for any flow control but none, unlike javax.comm, which accepts RTS/CTS
        // and XON/XOFF modes.
        if (flowControl != FLOWCONTROL_NONE
                || !port.setFlowControl(com.fazecast.jSerialComm.SerialPort.FLOW_CONTROL_DISABLED)) {
            throw new UnsupportedCommOperationException("Port " + name + " does not accept flow control code " + flowControl + ".");
        }
    }

    public void notifyOnDataAvailable(boolean enable) {
        notifyOnDataAvailable = enable;
    }

    public synchronized void addEventListener(SerialPortEventListener newListener) throws TooManyListenersException {
        if (listener != null) throw new TooManyListenersException();
        listener = newListener;
        port.addDataListener(new SerialPortDataListener() {
            public int getListeningEvents() {
                return com.fazecast.jSerialComm.SerialPort.LISTENING_EVENT_DATA_AVAILABLE;
            }

            public void serialEvent(com.fazecast.jSerialComm.SerialPortEvent event) {
                SerialPortEventListener l = listener;
                if (notifyOnDataAvailable && l != null) {
                    l.serialEvent(new SerialPortEvent(SerialPort.this, SerialPortEvent.DATA_AVAILABLE));
                }
            }
        });
    }

    public synchronized void removeEventListener() {
        port.removeDataListener();
        listener = null;
    }

    public void close() {
        removeEventListener();
        port.closePort();
        CommPortIdentifier.released(name);
    }
}
