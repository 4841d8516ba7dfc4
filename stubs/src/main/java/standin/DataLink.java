// Stand-in for the data side of the network and USB gateways (COM-500x, COM-1203/1230, COM-0001):
// the raw TCP data ports 1024 and 1026 on 127.0.0.1 and the USB bulk pipe (endpoint 2).
//
// Bytes pushed in (Send File, pattern generator upload) are stored; the last data received is kept
// and its size and checksum are logged, and while a COM-8001 upload runs they move its write
// pointer. A connection that sends nothing is either the logic analyzer's (it connects first, then
// starts the download with register 16: the download is streamed to it) or a Receive File, which
// reads without asking: after 1 s of silence, while no upload runs and no download is prepared,
// it is served the last data received, repeated (or a counting pattern 00..FF when nothing came
// yet), until it closes. UsbWrite/UsbRead map onto the same data in and out.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.function.LongToIntFunction;

class DataLink {

    private static final int KEEP_AT_MOST = 64 << 20; // bytes of received data kept

    private record Download(long length, LongToIntFunction byteAt) { }

    private final ModuleChainStandIn chain;
    private byte[] lastReceived = new byte[0];
    private int waiting;       // data connections that have neither sent nor been served yet
    private Download pending;  // a download for the next waiting data connection
    private int usbClients;
    private Download usbDownload;
    private long usbDownloaded, usbReceivePosition, usbLastRead;
    private final ByteArrayOutputStream usbIn = new ByteArrayOutputStream();
    private long usbInTotal, usbInSum;

    DataLink(ModuleChainStandIn chain) {
        this.chain = chain;
    }

    ServerSocket listen(int port) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, chain.host);
        ModuleChainStandIn.daemon("data port " + port, () -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    ModuleChainStandIn.daemon("data port " + port + " client", () -> handle(s, port));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
        return server;
    }

    /** Called by a logic analyzer starting a download; returns where it goes, or null if nowhere. */
    synchronized String offerDownload(long length, LongToIntFunction byteAt) {
        if (waiting > 0) {
            pending = new Download(length, byteAt);
            return "the waiting data connection";
        }
        if (usbClients > 0) {
            usbDownload = new Download(length, byteAt);
            usbDownloaded = 0;
            return "the USB pipe";
        }
        return null;
    }

    private void handle(Socket socket, int port) {
        String link = "data port " + port;
        boolean counted = true;
        long total = 0, sum = 0;
        ByteArrayOutputStream kept = new ByteArrayOutputStream();
        synchronized (this) {
            waiting++;
        }
        try (socket) {
            socket.setSoTimeout(100);
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            long since = System.currentTimeMillis();
            byte[] buffer = new byte[8192];
            while (true) {
                int n;
                try {
                    n = in.read(buffer);
                } catch (SocketTimeoutException e) {
                    n = 0;
                }
                if (n < 0) break;
                if (n > 0) {
                    if (counted) counted = leave();
                    total += n;
                    for (int i = 0; i < n; i++) sum += buffer[i] & 0xFF;
                    if (kept.size() < KEEP_AT_MOST) kept.write(buffer, 0, Math.min(n, KEEP_AT_MOST - kept.size()));
                    chain.dataArrived(n);
                    continue;
                }
                if (!counted) continue;
                Download d = takePending();
                if (d != null) {
                    counted = leave();
                    ModuleChainStandIn.log(link, "streaming a download of " + d.length() + " bytes");
                    long sent = send(out, d, d.length());
                    ModuleChainStandIn.log(link, sent + " bytes of the download sent");
                } else if ((System.currentTimeMillis() - since > 1000 && !chain.dataLinkHeld())
                        || System.currentTimeMillis() - since > 15000) {
                    counted = leave();
                    Download r = receiveStream();
                    ModuleChainStandIn.log(link, "nothing sent to it: serving the last data received ("
                            + lastReceivedLength() + " bytes, repeated) until it closes");
                    ModuleChainStandIn.log(link, "closed after about " + send(out, r, Long.MAX_VALUE) + " bytes served");
                    break;
                }
            }
        } catch (IOException e) {
            // the other side went away
        } finally {
            if (counted) leave();
        }
        if (total > 0) received(link, kept.toByteArray(), total, sum);
    }

    private synchronized Download takePending() {
        Download d = pending;
        pending = null;
        return d;
    }

    // This connection stops waiting; a download nobody waits for any more is dropped.
    private synchronized boolean leave() {
        waiting--;
        if (waiting == 0 && pending != null) {
            pending = null;
            ModuleChainStandIn.log("data ports", "the waiting connection closed, download dropped");
        }
        return false;
    }

    // Writes up to max bytes of d (until the other side closes); returns how many were written.
    private static long send(OutputStream out, Download d, long max) {
        long i = 0;
        byte[] chunk = new byte[8192];
        try {
            while (i < Math.min(max, d.length())) {
                int n = (int) Math.min(chunk.length, Math.min(max, d.length()) - i);
                for (int k = 0; k < n; k++) chunk[k] = (byte) d.byteAt().applyAsInt(i + k);
                out.write(chunk, 0, n);
                i += n;
            }
            out.flush();
        } catch (IOException e) {
            // closed by the other side
        }
        return i;
    }

    private synchronized Download receiveStream() {
        byte[] data = lastReceived;
        return new Download(Long.MAX_VALUE, i -> data.length > 0 ? data[(int) (i % data.length)] & 0xFF : (int) (i & 0xFF));
    }

    private synchronized int lastReceivedLength() {
        return lastReceived.length;
    }

    private void received(String link, byte[] data, long total, long sum) {
        synchronized (this) {
            lastReceived = data;
        }
        ModuleChainStandIn.log(link, "received " + total + " bytes, checksum " + Block.hex(sum & 0xFFFF, 4)
                + " (byte sum mod 65536)" + (total > data.length ? ", the first " + data.length + " kept" : ", kept")
                + chain.uploadState());
    }

    // ---- the USB bulk pipe ---------------------------------------------------------------------

    synchronized void usbOpened(boolean open) {
        usbClients += open ? 1 : -1;
    }

    void usbWrite(byte[] data) {
        synchronized (this) {
            usbInTotal += data.length;
            for (byte b : data) usbInSum += b & 0xFF;
            if (usbIn.size() < KEEP_AT_MOST) usbIn.write(data, 0, Math.min(data.length, KEEP_AT_MOST - usbIn.size()));
        }
        chain.dataArrived(data.length);
    }

    /** Ends a run of bulk writes (any other traffic on the link ends it): the data is stored. */
    void usbFinish() {
        byte[] data;
        long total, sum;
        synchronized (this) {
            if (usbInTotal == 0) return;
            data = usbIn.toByteArray();
            total = usbInTotal;
            sum = usbInSum;
            usbIn.reset();
            usbInTotal = usbInSum = 0;
        }
        received("USB pipe", data, total, sum);
    }

    byte[] usbRead(int length) {
        usbFinish();
        String note = null;
        byte[] out;
        synchronized (this) {
            Download d = usbDownload;
            if (d == null) {
                // A read after a pause of more than 1 s starts a new Receive File.
                if (System.currentTimeMillis() - usbLastRead > 1000) {
                    usbReceivePosition = 0;
                    note = "serving the last data received (" + lastReceived.length + " bytes, repeated)";
                }
                d = receiveStream();
                out = new byte[length];
                for (int k = 0; k < length; k++) out[k] = (byte) d.byteAt().applyAsInt(usbReceivePosition + k);
                usbReceivePosition += length;
            } else {
                out = new byte[(int) Math.min(length, d.length() - usbDownloaded)];
                for (int k = 0; k < out.length; k++) out[k] = (byte) d.byteAt().applyAsInt(usbDownloaded + k);
                usbDownloaded += out.length;
                if (usbDownloaded >= d.length()) {
                    usbDownload = null;
                    note = "download of " + d.length() + " bytes sent";
                }
            }
            usbLastRead = System.currentTimeMillis();
        }
        if (note != null) ModuleChainStandIn.log("USB pipe", note);
        return out;
    }
}
