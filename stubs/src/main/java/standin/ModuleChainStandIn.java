// Stand-in for the hardware: a chain of modules ("blocks") as the program sees it through its
// links. Command line: the module numbers in chain order, each with an optional option letter and
// revision character (default A and 1), e.g. "1202 5003B 8001 2802", then options:
//   --serial PATH        also serve the command link on a serial device, e.g. one end of a socat pty pair
//   --base-port N        shifts every port below by N-1024 (tests use it to stay clear of a running one)
//   --data-port P        raw data port (1024)          --data-port2 P   second raw data port (1026)
//   --lan-port P         TCP command link (1028)       --udp-port P     UDP reset (1029)
//   --usb-port P         USB adapter link (1030)       --pritano-port P PritaNo adapter link (1031)
//   --usb-devices LIST   USB device indexes served (0)  --pritano-devices LIST  PritaNo indexes (0)
//   --password HEX8      personality password (12345678)
//   --protect AAA.NN,... boot-protect slot NN of block AAA
//   --host ADDRESS       loopback address for the LAN, data and UDP ports (127.0.0.1); the network
//                        blocks' IP registers hold it
// Blocks are numbered 001..N in command-line order in a linear chain: block 1 hangs on the PC,
// block k on block k-1. Address 000 reaches block 1. Every command and what it changed is logged to
// stdout, one line each. Tests start it in-process with start(args) and end it with stop().
package standin;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModuleChainStandIn {

    private static final Set<String> OPTIONS = Set.of("serial", "base-port", "data-port", "data-port2", "lan-port",
            "udp-port", "usb-port", "pritano-port", "usb-devices", "pritano-devices", "password", "protect", "host");

    private final List<Block> blocks = new ArrayList<>();
    final DataLink dataLink = new DataLink(this);
    private final List<Closeable> open = new ArrayList<>();
    /** The address the LAN, data and UDP ports listen on. */
    InetAddress host = InetAddress.getLoopbackAddress();

    public static void main(String[] args) throws Exception {
        try {
            start(args);
        } catch (IllegalArgumentException | IOException e) {
            System.err.println(e.getMessage());
            System.exit(1);
        }
        Thread.currentThread().join();
    }

    /** Starts the stand-in with the command-line arguments; stop() ends it. */
    public static ModuleChainStandIn start(String... args) throws IOException {
        ModuleChainStandIn standIn = new ModuleChainStandIn();
        try {
            standIn.startUp(args);
        } catch (IOException | RuntimeException e) {
            standIn.stop();
            throw e;
        }
        return standIn;
    }

    public void stop() {
        synchronized (open) {
            for (Closeable c : open) {
                try { c.close(); } catch (IOException e) { }
            }
            open.clear();
        }
    }

    private void startUp(String[] args) throws IOException {
        Map<String, String> opt = new HashMap<>();
        List<String> modules = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].startsWith("--")) {
                String name = args[i].substring(2);
                if (!OPTIONS.contains(name) || i + 1 == args.length) throw new IllegalArgumentException(usage("bad option " + args[i]));
                opt.put(name, args[++i]);
            } else {
                modules.add(args[i]);
            }
        }
        if (modules.isEmpty()) throw new IllegalArgumentException(usage("no modules given"));
        if (opt.containsKey("host")) host = InetAddress.getByName(opt.get("host"));
        Map<Integer, Set<Integer>> protect = new HashMap<>();
        for (String s : opt.getOrDefault("protect", "").split(",")) {
            if (s.matches("\\d{3}\\.\\d{2}")) {
                protect.computeIfAbsent(Integer.parseInt(s.substring(0, 3)), k -> new HashSet<>()).add(Integer.parseInt(s.substring(4)));
            } else if (!s.isEmpty()) {
                throw new IllegalArgumentException(usage("bad --protect " + s));
            }
        }
        String password = opt.getOrDefault("password", "12345678");
        Pattern spec = Pattern.compile("(\\d{4})([A-Za-z])?([0-9A-Za-z])?");
        for (String m : modules) {
            Matcher x = spec.matcher(m);
            if (!x.matches()) throw new IllegalArgumentException(usage("bad module " + m));
            char option = x.group(2) == null ? 'A' : Character.toUpperCase(x.group(2).charAt(0));
            char revision = x.group(3) == null ? '1' : Character.toUpperCase(x.group(3).charAt(0));
            int address = blocks.size() + 1;
            blocks.add(new Block(this, address, x.group(1), option, revision, password, protect.getOrDefault(address, Set.of())));
        }

        int base = Integer.parseInt(opt.getOrDefault("base-port", "1024"));
        int lanPort = port(opt, "lan-port", base + 4);
        keep(dataLink.listen(port(opt, "data-port", base)));
        keep(dataLink.listen(port(opt, "data-port2", base + 2)));
        ServerSocket lan = keep(new ServerSocket(lanPort, 50, host));
        daemon("LAN", () -> acceptLoop(lan, "LAN", null, null));
        adapter("usb", port(opt, "usb-port", base + 6), opt.getOrDefault("usb-devices", "0"));
        adapter("pritano", port(opt, "pritano-port", base + 7), opt.getOrDefault("pritano-devices", "0"));
        DatagramSocket udp = keep(new DatagramSocket(port(opt, "udp-port", base + 5), host));
        daemon("UDP", () -> resets(udp));
        if (opt.containsKey("serial")) {
            String path = opt.get("serial");
            InputStream in = keep(new FileInputStream(path));
            OutputStream out = keep(new FileOutputStream(path));
            daemon("serial", () -> {
                try {
                    serveLines("serial", new BufferedInputStream(in), out, null);
                } catch (IOException e) {
                    log("serial", "closed: " + e.getMessage());
                }
            });
        }
        StringBuilder chain = new StringBuilder();
        for (Block b : blocks) chain.append(b.address == 1 ? "" : ", ").append(b.name());
        log("chain", chain + " | LAN port " + lanPort + (opt.containsKey("serial") ? ", serial " + opt.get("serial") : ""));
    }

    private static int port(Map<String, String> opt, String name, int dflt) {
        return Integer.parseInt(opt.getOrDefault(name, String.valueOf(dflt)));
    }

    private static String usage(String problem) {
        return problem + "\nusage: java standin.ModuleChainStandIn MMMM[O[R]] ... [--serial PATH] [--base-port 1024]"
                + " [--lan-port 1028] [--usb-port 1030] [--pritano-port 1031] [--udp-port 1029] [--data-port 1024]"
                + " [--data-port2 1026] [--usb-devices 0] [--pritano-devices 0] [--password 12345678] [--protect AAA.NN,...]";
    }

    private <T extends Closeable> T keep(T c) {
        synchronized (open) {
            open.add(c);
        }
        return c;
    }

    static void daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    // ---- links ---------------------------------------------------------------------------------

    private void adapter(String kind, int port, String devices) throws IOException {
        Set<String> served = new HashSet<>();
        for (String d : devices.split(",")) served.add(d.trim());
        ServerSocket server = keep(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
        daemon(kind, () -> acceptLoop(server, kind.equals("usb") ? "USB" : "PritaNo", kind, served));
    }

    private void acceptLoop(ServerSocket server, String link, String kind, Set<String> served) {
        while (!server.isClosed()) {
            try {
                Socket s = keep(server.accept());
                daemon(link + " client", () -> client(s, link, kind, served));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    // A command-link client; an adapter client first says "OPEN <kind> <index>".
    private void client(Socket s, String link, String kind, Set<String> served) {
        boolean usb = "usb".equals(kind);
        boolean opened = kind == null;
        try (s) {
            s.setTcpNoDelay(true);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            if (kind != null) {
                String[] hello = readLine(in).split(" ");
                opened = hello.length == 3 && hello[0].equals("OPEN") && hello[1].equals(kind) && served.contains(hello[2]);
                out.write((opened ? "OK\n" : "NO\n").getBytes(StandardCharsets.US_ASCII));
                out.flush();
                if (!opened) return;
                link = link + " " + hello[2];
                log(link, "device opened");
                if (usb) dataLink.usbOpened(true);
            }
            serveLines(link, in, out, kind);
        } catch (IOException e) {
            // the client went away
        } finally {
            synchronized (open) {
                open.remove(s);
            }
            if (opened && usb) {
                dataLink.usbFinish();
                dataLink.usbOpened(false);
            }
            if (opened) log(link, "closed");
        }
    }

    // Answers command lines (ending in CR, LF or CRLF) with "@" + payload + CRLF; on an adapter
    // link also the bulk frames "#W ep n" + n bytes and "#R ep n" (answered "#D m" + m bytes).
    private void serveLines(String link, InputStream in, OutputStream out, String kind) throws IOException {
        boolean usb = "usb".equals(kind);
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c >= 0; c = in.read()) {
            if (c != '\r' && c != '\n') {
                line.append((char) c);
                continue;
            }
            if (line.length() == 0) continue;
            String text = line.toString();
            line.setLength(0);
            if (kind != null && text.matches("#[WR] \\d+ \\d+")) {
                String[] f = text.split(" ");
                int endpoint = Integer.parseInt(f[1]), n = Integer.parseInt(f[2]);
                if (f[0].equals("#W")) {
                    byte[] data = in.readNBytes(n);
                    if (usb && endpoint == 2) dataLink.usbWrite(data);
                } else if (f[0].equals("#R")) {
                    byte[] data = usb && endpoint == 2 ? dataLink.usbRead(n) : new byte[0];
                    out.write(("#D " + data.length + "\n").getBytes(StandardCharsets.US_ASCII));
                    out.write(data);
                    out.flush();
                }
                continue;
            }
            if (usb) dataLink.usbFinish();
            String reply = command(text, link);
            if (reply != null) {
                out.write(("@" + reply + "\r\n").getBytes(StandardCharsets.US_ASCII));
                out.flush();
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) throw new IOException("closed");
            if (c != '\r') line.append((char) c);
        }
        return line.toString();
    }

    // "@000RST\r\n" or "@001RST\r\n" datagrams reset the whole chain.
    private void resets(DatagramSocket udp) {
        byte[] buffer = new byte[512];
        while (!udp.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buffer, buffer.length);
                udp.receive(p);
                String text = new String(p.getData(), 0, p.getLength(), StandardCharsets.US_ASCII).trim();
                if (text.equals("@000RST") || text.equals("@001RST")) {
                    synchronized (this) {
                        for (Block b : blocks) {
                            b.reboot();
                            b.takeChanges();
                        }
                    }
                    log("UDP", text + " -> every block rebooted");
                } else {
                    log("UDP", text + " -> ignored");
                }
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    // ---- the chain -----------------------------------------------------------------------------

    /** Runs one command line; returns the reply payload, or null for no reply. */
    synchronized String command(String line, String link) {
        String reply = null, changes = "";
        Block b = null;
        if (line.length() >= 7 && line.charAt(0) == '@') {
            int a = Block.number(line.substring(1, 4), 3, 3);
            if (a == 0) a = 1;
            if (a >= 1 && a <= blocks.size()) {
                b = blocks.get(a - 1);
                reply = b.execute(line.substring(4, 7), line.substring(7), System.currentTimeMillis());
                changes = b.takeChanges();
            }
        }
        log(link, shorten(line) + " -> " + (reply == null ? "no reply" : "@" + shorten(reply))
                + (changes.isEmpty() ? "" : " | " + b.name() + ": " + changes));
        return reply;
    }

    /** What block address holds in flash sector s, for a test to compare with what it programmed. */
    public synchronized byte[] flash(int address, int sector) {
        return blocks.get(address - 1).sector(sector);
    }

    synchronized void dataArrived(int n) {
        for (Block b : blocks) {
            if (b.uploading()) {
                b.uploadData(n);
                return;
            }
        }
    }

    synchronized boolean dataLinkHeld() {
        for (Block b : blocks) if (b.holdsDataLink()) return true;
        return false;
    }

    synchronized String uploadState() {
        for (Block b : blocks) if (b.uploading()) return "; " + b.name() + " write pointer " + b.writePointer();
        return "";
    }

    private static String shorten(String s) {
        return s.length() <= 60 ? s : s.substring(0, 40) + "...(" + s.length() + " chars)";
    }

    static synchronized void log(String link, String text) {
        System.out.println(LocalTime.now().withNano(0) + " [" + link + "] " + text);
    }
}
