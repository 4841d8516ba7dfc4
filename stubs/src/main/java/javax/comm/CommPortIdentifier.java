// Stand-in for the Java Communications API (javax.comm), which no repository serves: the port
// identifiers ComPort lists and opens. It hands on to jSerialComm. Ports listed: jSerialComm's own,
// plus each path in the system property velnotor.serialports (comma separated), e.g. one end of a
// socat pty pair; getName() gives such a path as it was given.
package javax.comm;

import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class CommPortIdentifier {

    public static final int PORT_SERIAL = 1;

    // Owners of the ports this program has open, by port name.
    private static final Map<String, String> owners = new HashMap<>();

    private final String name;
    private final com.fazecast.jSerialComm.SerialPort port;

    private CommPortIdentifier(String name, com.fazecast.jSerialComm.SerialPort port) {
        this.name = name;
        this.port = port;
    }

    public static Enumeration getPortIdentifiers() {
        Vector<CommPortIdentifier> ids = new Vector<>();
        try {
            for (com.fazecast.jSerialComm.SerialPort p : com.fazecast.jSerialComm.SerialPort.getCommPorts()) {
                ids.add(new CommPortIdentifier(p.getSystemPortName(), p));
            }
        } catch (Throwable e) {
            System.err.println("jSerialComm could not list the serial ports: " + e);
        }
        for (String path : System.getProperty("velnotor.serialports", "").split(",")) {
            path = path.trim();
            if (path.isEmpty()) continue;
            try {
                ids.add(new CommPortIdentifier(path,
                        com.fazecast.jSerialComm.SerialPort.getCommPort(new File(path).getAbsolutePath())));
            } catch (Exception e) {
                System.err.println("Serial port " + path + " skipped: " + e);
            }
        }
        return ids.elements();
    }

    public int getPortType() {
        return PORT_SERIAL;
    }

    public String getName() {
        return name;
    }

    /** Opens the port, retrying until timeoutMs has passed while another program holds it. */
    public SerialPort open(String appName, int timeoutMs) throws PortInUseException {
        synchronized (owners) {
            if (owners.containsKey(name)) throw new PortInUseException(owners.get(name));
        }
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (!port.openPort()) {
            if (System.currentTimeMillis() >= deadline) throw new PortInUseException("another application");
            try { Thread.sleep(50); } catch (InterruptedException e) { }
        }
        synchronized (owners) {
            owners.put(name, appName);
        }
        return new SerialPort(port, name);
    }

    static void released(String name) {
        synchronized (owners) {
            owners.remove(name);
        }
    }
}
