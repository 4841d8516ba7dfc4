// Stand-in for the wire of the USB and PritaNo adapters: the loopback TCP link over which usb.USB and
// pritano.PritaNo reach the module-chain stand-in (ModuleChainStandIn) on 127.0.0.1. The port comes
// from a system property (velnotor.usb.port, default 1030; velnotor.pritano.port, default 1031).
//
// What goes over the link, PC side first:
//   "OPEN <kind> <index>\n"  answered "OK\n" when the stand-in serves that device index, else "NO\n"
//   "<command>\r\n"          a text command as on the LAN link; queries are answered "@<payload>\r\n"
//   "#W <ep> <n>\n" + n bytes           bulk write to endpoint ep (no answer)
//   "#R <ep> <n>\n"          bulk read, answered "#D <m>\n" + m bytes (m <= n)
package standin;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

public class AdapterLink {

    private final String kind;
    private final String portProperty;
    private final int defaultPort;
    private Socket socket;
    private InputStream in;
    private OutputStream out;

    public AdapterLink(String kind, String portProperty, int defaultPort) {
        this.kind = kind;
        this.portProperty = portProperty;
        this.defaultPort = defaultPort;
    }

    /** Opens device index, closing any device opened before. True when the stand-in serves it. */
    public synchronized boolean open(int index) {
        close();
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress("127.0.0.1", Integer.getInteger(portProperty, defaultPort)), 500);
            s.setTcpNoDelay(true);
            s.setSoTimeout(2000);
            InputStream i = new BufferedInputStream(s.getInputStream());
            OutputStream o = s.getOutputStream();
            o.write(("OPEN " + kind + " " + index + "\n").getBytes(StandardCharsets.US_ASCII));
            o.flush();
            if (readLine(i).equals("OK")) {
                socket = s;
                in = i;
                out = o;
                return true;
            }
        } catch (IOException e) {
            // nothing listens there, or it did not answer: no such device
        }
        try { s.close(); } catch (IOException e) { }
        return false;
    }

    public synchronized void close() {
        if (socket != null) {
            try { socket.close(); } catch (IOException e) { }
        }
        socket = null;
        in = null;
        out = null;
    }

    public synchronized void send(String command) throws IOException {
        check();
        try {
            write((command + "\r\n").getBytes(StandardCharsets.US_ASCII));
        } catch (IOException e) {
            throw lost(e);
        }
    }

    /** The reply's payload (after '@', up to CR or LF), or exactly "Timeout". */
    public synchronized String sendAndReceive(String command, int timeoutMs) throws IOException {
        check();
        try {
            drain();
            write((command + "\r\n").getBytes(StandardCharsets.US_ASCII));
            long deadline = System.currentTimeMillis() + timeoutMs;
            StringBuilder reply = null;
            while (true) {
                int left = (int) (deadline - System.currentTimeMillis());
                if (left <= 0) return "Timeout";
                socket.setSoTimeout(left);
                int c = in.read();
                if (c < 0) throw new EOFException("The device closed the " + kind + " link.");
                if (reply == null) {
                    if (c == '@') reply = new StringBuilder();
                } else if (c == '\r' || c == '\n') {
                    return reply.toString();
                } else {
                    reply.append((char) c);
                }
            }
        } catch (SocketTimeoutException e) {
            return "Timeout";
        } catch (IOException e) {
            throw lost(e);
        }
    }

    public synchronized void write(int endpoint, byte[] data, int length) throws IOException {
        check();
        try {
            write(("#W " + endpoint + " " + length + "\n").getBytes(StandardCharsets.US_ASCII));
            out.write(data, 0, length);
            out.flush();
        } catch (IOException e) {
            throw lost(e);
        }
    }

    /** Reads up to length bytes from endpoint into buffer; returns how many came. */
    public synchronized int read(int endpoint, byte[] buffer, int length) throws IOException {
        check();
        try {
            drain();
            write(("#R " + endpoint + " " + length + "\n").getBytes(StandardCharsets.US_ASCII));
            socket.setSoTimeout(10000);
            String header = readLine(in);
            while (!header.startsWith("#D ")) header = readLine(in); // a late text reply is skipped
            int n = Integer.parseInt(header.substring(3).trim());
            if (in.readNBytes(buffer, 0, n) < n) throw new EOFException("The device closed the " + kind + " link.");
            return n;
        } catch (IOException | RuntimeException e) {
            throw lost(e);
        }
    }

    private void check() throws IOException {
        if (socket == null) throw new IOException("No " + kind + " device is open.");
    }

    private void write(byte[] bytes) throws IOException {
        out.write(bytes);
        out.flush();
    }

    // Drops replies that came too late for an earlier exchange.
    private void drain() throws IOException {
        while (in.available() > 0) in.skip(in.available());
    }

    private IOException lost(Exception e) {
        close();
        return new IOException("The " + kind + " link to the device was lost: " + e.getMessage(), e);
    }

    private static String readLine(InputStream i) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = i.read(); c != '\n'; c = i.read()) {
            if (c < 0) throw new EOFException("The link closed.");
            if (c != '\r') line.append((char) c);
        }
        return line.toString();
    }
}
