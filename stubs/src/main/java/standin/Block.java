// Stand-in for one hardware module of the chain (one "block"): its registers, status registers,
// serial number, flash sectors and personalities, plus the functions of its kind: ComScope capture
// (COM-0001/1200/1202/1203/1229/1230/1234), pattern generator (COM-8001), logic analyzer (COM-8002).
// Every reply is computed from this state. Replies are "999" + a three-letter tag + data, the tag
// being MID, ACK, CKS or the command's own name.
//
// RST reboots the block: the ComScope capture, the pattern generator's upload and download, the
// logic analyzer's capture and their pointers go back to idle, and the capture memories are
// cleared. Registers, flash sectors, personalities, the default slot and the serial number survive.
package standin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Block {

    static final int SECTOR_SIZE = 65536;

    private static final List<String> COMSCOPE = List.of("0001", "1200", "1202", "1203", "1229", "1230", "1234");
    private static final List<String> THREE_SLOTS = List.of("0001", "1200", "1202", "1203", "1209", "1229", "1230", "1234");
    private static final List<String> ONE_SLOT = List.of("1019", "1027", "1028", "1402", "1410", "1418", "1431",
            "5001", "5002", "5003", "5004", "7002", "8001", "8002", "8005");

    final int address;
    final String module;
    final char option;
    final char revision;
    final int parent;
    private final ModuleChainStandIn chain;
    private final String password;

    private final int[] regs = new int[256];
    private final Map<Integer, byte[]> sectors = new HashMap<>(); // sectors never written read as erased (FF)

    // Personality slot i is at index i-1.
    private final String[] slotMid;
    private final char[] slotOption;
    private final long[] slotStart;
    private final boolean[] authorized;
    private final boolean[] bootProtected;
    private int defaultSlot = 1;

    // ComScope: 0 idle, 1 armed (pre-trigger capture), 2 post-trigger capture, 3 capture complete.
    private int scopeState;
    private boolean rearmed;
    private long armedAt, triggeredAt;
    private final byte[] scopeMemory = new byte[2048];
    private int rmdAddress = -1, rmdNext;

    // Pattern generator: upload (write pointer) and download (read pointer, toggle).
    private boolean uploading;
    private long uploadStart, uploadBytes;
    private int downloadMode; // 0 none, 1 single, 2 continuous
    private long downloadStart, downloadLength, downloadSince, downloadMs, readPointer;
    private int toggle;

    // Logic analyzer: register 16's action, the capture and the memory region it filled.
    private int laAction;
    private boolean capturing;
    private long captureStart, captureLength, captureSince, captureMs, capturePointer;
    private long memoryStart, memoryLength;

    private final StringBuilder changes = new StringBuilder();

    Block(ModuleChainStandIn chain, int address, String module, char option, char revision, String password,
          Set<Integer> protectedSlots) {
        this.chain = chain;
        this.address = address;
        this.module = module;
        this.option = option;
        this.revision = revision;
        this.parent = address - 1;
        this.password = password;
        int slots = THREE_SLOTS.contains(module) ? 3 : ONE_SLOT.contains(module) ? 1 : 0;
        // Sectors per personality, as the program's platforms give them: 1 + configuration size /
        // sector size (COM0001 27, COM1200 15), the modules' noOfSectors.
        int slotSectors = module.equals("0001") ? 27 : 15;
        slotMid = new String[slots];
        slotOption = new char[slots];
        slotStart = new long[slots];
        authorized = new boolean[slots];
        bootProtected = new boolean[slots];
        for (int i = 0; i < slots; i++) {
            slotMid[i] = i == 0 ? module : "0000";
            slotOption[i] = i == 0 ? option : ' ';
            slotStart[i] = (long) i * slotSectors * SECTOR_SIZE;
            authorized[i] = i == 0;
            bootProtected[i] = protectedSlots.contains(i + 1);
        }
        // The network blocks hold the stand-in's address, so the program's data sockets reach it.
        int ip = switch (module) {
            case "5001", "5002", "5003", "5004" -> 0;
            case "1203" -> 39;
            case "1230" -> 38;
            case "0001" -> 61;
            default -> -1;
        };
        for (int i = 0; ip >= 0 && i < 4; i++) {
            regs[ip + i] = chain.host.getAddress()[i] & 0xFF;
        }
    }

    String name() {
        return pad(address, 3) + " COM-" + module + option;
    }

    /** What the last command changed ("" if nothing); cleared by the call. */
    String takeChanges() {
        String s = changes.toString();
        changes.setLength(0);
        return s;
    }

    /** Runs one command for this block; returns the reply payload, or null for no reply. */
    String execute(String mnemonic, String args, long now) {
        switch (mnemonic) {
            case "GMI": return identify(args);
            case "GRG": {
                int r = number(args, 2, 3);
                return r < 0 || r > 255 ? null : "999GRG" + hex(regs[r], 2);
            }
            case "SRG": setRegister(args, now); return null;
            case "GSR": {
                int r = number(args, 2, 3);
                return r < 0 || r > 255 ? null : "999GSR" + hex(statusRegister(r, now), 2);
            }
            case "GSN": return args.isEmpty() ? "999GSN" + serialNumber() : null;
            case "EFS": return eraseSector(args);
            case "WFS": return writeSector(args);
            case "GCS": return checksum(args);
            case "RMD": return readMemory(args, now);
            case "GCA": {
                int slot = number(args, 2, 2);
                return slot < 1 || slot > slotMid.length ? null : "999GCA" + hex(slotStart[slot - 1], 8);
            }
            case "GDC": return args.isEmpty() ? "999GDC" + pad(defaultSlot, 2) : null;
            case "SMI": setPersonality(args); return null;
            case "SCA": setStartAddress(args); return null;
            case "SPW": setPassword(args); return null;
            case "SDC": setDefault(args); return null;
            case "RST": reboot(); return null;
            default: return null;
        }
    }

    // ---- identity and personalities -------------------------------------------------------------

    private String identify(String args) {
        String mid = "999MID" + module + option + revision;
        if (args.isEmpty()) {
            // + the port facing the PC (1), the parent's address, the parent's port (0 = the PC, else 2)
            return mid + "1" + pad(parent, 3) + (parent == 0 ? "0" : "2");
        }
        int slot = number(args, 2, 2);
        if (slot == 0) return mid;
        if (slot < 0 || slot > slotMid.length) return null;
        if (slotMid.length == 1) return "999MID" + slotMid[0] + slotOption[0] + revision;
        int status = (authorized[slot - 1] ? 1 : 0) | (bootProtected[slot - 1] ? 2 : 0);
        return "999MID" + slotMid[slot - 1] + slotOption[slot - 1] + revision + pad(slot, 2) + hex(status, 1);
    }

    private void setPersonality(String args) {
        int slot;
        String mid;
        char opt;
        if (slotMid.length > 1 && args.length() >= 6) {
            slot = number(args.substring(0, 2), 2, 2);
            mid = args.substring(2, 6);
            opt = args.length() > 6 ? Character.toUpperCase(args.charAt(6)) : ' ';
        } else if (slotMid.length == 1 && args.length() == 4) {
            slot = 1;
            mid = args;
            opt = slotOption[0];
        } else {
            return;
        }
        if (slot < 1 || slot > slotMid.length || number(mid, 4, 4) < 0) return;
        int i = slot - 1;
        if (bootProtected[i]) {
            note("slot " + slot + " is boot protected, unchanged");
            return;
        }
        if (!mid.equals(slotMid[i]) || opt != slotOption[i]) {
            note("slot " + slot + ": " + slotMid[i] + slotOption[i] + " -> " + mid + opt + ", not authorized");
            slotMid[i] = mid;
            slotOption[i] = opt;
            authorized[i] = false;
        }
    }

    private void setStartAddress(String args) {
        int slot = args.length() == 10 ? number(args.substring(0, 2), 2, 2) : -1;
        if (slot < 1 || slot > slotMid.length || !isHex(args.substring(2))) return;
        slotStart[slot - 1] = Long.parseLong(args.substring(2), 16);
        note("slot " + slot + " start address " + args.substring(2).toUpperCase());
    }

    private void setPassword(String args) {
        int slot = args.length() >= 2 ? number(args.substring(0, 2), 2, 2) : -1;
        if (slot < 1 || slot > slotMid.length) return;
        String given = args.substring(2);
        if (given.isEmpty()) return; // an empty password leaves the slot as it is
        if (given.length() != 8 || !isHex(given)) return;
        authorized[slot - 1] = given.equalsIgnoreCase(password);
        note("slot " + slot + (authorized[slot - 1] ? " authorized" : " not authorized (wrong password)"));
    }

    private void setDefault(String args) {
        int slot = number(args, 2, 2);
        if (slot < 1 || slot > Math.max(1, slotMid.length)) return;
        note("default slot " + defaultSlot + " -> " + slot);
        defaultSlot = slot;
    }

    private String serialNumber() {
        return module + option + "-" + pad((Integer.parseInt(module) * 7919L + address * 104729L) % 100000, 5);
    }

    void reboot() {
        scopeState = 0;
        rearmed = false;
        java.util.Arrays.fill(scopeMemory, (byte) 0);
        rmdAddress = -1;
        uploading = false;
        uploadStart = uploadBytes = 0;
        downloadMode = 0;
        readPointer = 0;
        laAction = 0;
        capturing = false;
        capturePointer = memoryStart = memoryLength = 0;
        note("rebooted: captures, uploads, downloads idle; registers, flash, personalities kept");
    }

    // ---- registers -----------------------------------------------------------------------------

    // After "SRG": rr + value, or rrr + value for the ComScope registers 240..250. The value is hex,
    // usually 2 digits; 1 or 3 digits also come (binary strings converted by the program, COM-4004's
    // gain 256 = "100"). An 8-bit register keeps the low 8 bits.
    private void setRegister(String args, long now) {
        int r;
        String value;
        if (args.length() >= 5 && number(args.substring(0, 3), 3, 3) >= 240 && number(args.substring(0, 3), 3, 3) <= 250) {
            r = number(args.substring(0, 3), 3, 3);
            value = args.substring(3);
        } else if (args.length() >= 3) {
            r = number(args.substring(0, 2), 2, 2);
            value = args.substring(2);
        } else {
            return;
        }
        if (r < 0 || value.isEmpty() || value.length() > 3 || !isHex(value)) return;
        int v = Integer.parseInt(value, 16) & 0xFF;
        int old = regs[r];
        regs[r] = v;
        note("reg " + pad(r, 2) + ": " + hex(old, 2) + " -> " + hex(v, 2));
        if (r == 250 && COMSCOPE.contains(module)) scopeCommand(v, now);
        if (r == 19 && module.equals("8001")) patternGeneratorControl(old, v, now);
        if (r == 16 && module.equals("8002")) logicAnalyzerControl(v, now);
    }

    private int statusRegister(int r, long now) {
        if (r == 251 && COMSCOPE.contains(module)) {
            scopeUpdate(now);
            return (scopeState == 2 ? 1 : 0) | (scopeState >= 2 ? 2 : 0) | (scopeState == 1 ? 4 : 0) | (rearmed ? 8 : 0);
        }
        if (module.equals("8001") && r >= 22 && r <= 30) {
            patternGeneratorUpdate(now);
            if (r <= 25) return (int) ((uploadStart + uploadBytes / 32 * 32) >> (8 * (r - 22))) & 0xFF;
            if (r <= 29) return (int) (readPointer >> (8 * (r - 26))) & 0xFF;
            return toggle;
        }
        if (module.equals("8002") && r >= 19 && r <= 22) {
            logicAnalyzerUpdate(now);
            return (int) (capturePointer >> (8 * (r - 19))) & 0xFF;
        }
        return 0; // the other status registers read 00
    }

    // Registers first..first+count-1 as one number, least significant byte first.
    private long littleEndian(int first, int count) {
        long v = 0;
        for (int i = count - 1; i >= 0; i--) v = (v << 8) | regs[first + i];
        return v;
    }

    // The logic analyzer's 28-bit addresses: 3 bytes and the low nibble of the fourth.
    private long address28(int first) {
        return littleEndian(first, 3) | (long) (regs[first + 3] & 0x0F) << 24;
    }

    // ---- flash ---------------------------------------------------------------------------------

    private String eraseSector(String args) {
        int s = number(args, 3, 3);
        if (s < 0) return null;
        sectors.remove(s);
        note("sector " + pad(s, 3) + " erased");
        return "999ACK";
    }

    // sss + qqqq + 256 hex digits: 128 bytes at (qqqq-1)*128; qqqq 9999 is the sector's last packet.
    private String writeSector(String args) {
        if (args.length() != 263 || !isHex(args.substring(7))) return null;
        int s = number(args.substring(0, 3), 3, 3);
        int q = number(args.substring(3, 7), 4, 4);
        if (q == 9999) q = SECTOR_SIZE / 128;
        if (s < 0 || q < 1 || q > SECTOR_SIZE / 128) return null;
        byte[] sector = sectors.computeIfAbsent(s, k -> erased());
        for (int i = 0; i < 128; i++) {
            sector[(q - 1) * 128 + i] = (byte) Integer.parseInt(args.substring(7 + 2 * i, 9 + 2 * i), 16);
        }
        note("sector " + pad(s, 3) + " packet " + q + " written");
        return "999ACK";
    }

    private String checksum(String args) {
        int s = number(args, 3, 3);
        if (s < 0) return null;
        byte[] sector = sectors.getOrDefault(s, erased());
        int sum = 0;
        for (byte b : sector) sum += b & 0xFF;
        return "999CKS" + hex(sum & 0xFFFF, 4);
    }

    /** A copy of sector s as it stands. */
    byte[] sector(int s) {
        return sectors.getOrDefault(s, erased()).clone();
    }

    private static byte[] erased() {
        byte[] sector = new byte[SECTOR_SIZE];
        java.util.Arrays.fill(sector, (byte) 0xFF);
        return sector;
    }

    // ---- ComScope ------------------------------------------------------------------------------

    // Register 250: 04 arm, 02 re-arm, 01 force the trigger.
    private void scopeCommand(int v, long now) {
        scopeUpdate(now);
        if ((v & 6) != 0) {
            scopeState = 1;
            armedAt = now;
            rearmed = (v & 2) != 0;
            note(rearmed ? "ComScope re-armed" : "ComScope armed");
        }
        if ((v & 1) != 0) {
            trigger(now);
            note("ComScope trigger forced");
        }
        scopeUpdate(now);
    }

    // An enabled trigger signal (register 248 bits 0-5) fires 100 ms after the pre-trigger part of
    // the buffer has filled; the post-trigger part then fills at 40 MHz / 2^decimation.
    private void scopeUpdate(long now) {
        if (scopeState == 1 && (regs[248] & 0x3F) != 0 && now >= armedAt + samplesMs(preTriggerSamples()) + 100) {
            trigger(armedAt + samplesMs(preTriggerSamples()) + 100);
        }
        if (scopeState == 2 && now >= triggeredAt + samplesMs(512 - preTriggerSamples())) {
            fillScopeMemory();
            scopeState = 3;
            note("ComScope capture complete");
        }
    }

    private void trigger(long when) {
        scopeState = 2;
        triggeredAt = when;
    }

    private int preTriggerSamples() {
        int[] percent = {0, 10, 50, 90, 0, 0, 0, 0};
        return 512 * percent[regs[241] >> 5] / 100;
    }

    private long samplesMs(int samples) {
        return Math.min(5000, ((long) samples << (regs[241] & 0x1F)) / 40000);
    }

    // Trace i (512 bytes at i*0x200): signal n (register 240+2i bits 0-6) is a sine of period
    // 16*(n+1) samples at decimation 2^d (register 241+2i bits 0-4), rising through 128 at the
    // trigger; a disabled trace reads 00.
    private void fillScopeMemory() {
        int trig = preTriggerSamples();
        for (int i = 0; i < 4; i++) {
            int signal = regs[240 + 2 * i] & 0x7F;
            int decimation = regs[241 + 2 * i] & 0x1F;
            for (int n = 0; n < 512; n++) {
                double cycles = (n - trig) * Math.pow(2, decimation) / (16.0 * (signal + 1));
                scopeMemory[i * 512 + n] = (byte) (signal == 0 ? 0 : 128 + Math.round(100 * Math.sin(2 * Math.PI * cycles)));
            }
        }
    }

    // RMD aaaaaaaa cccccccc (hex): count bytes of capture memory. The program asks every 128-byte
    // chunk of a trace with the trace's start address, so a request for the same address as the
    // one before goes on where that one stopped, until the end of that trace's 512-byte buffer.
    private String readMemory(String args, long now) {
        if (!COMSCOPE.contains(module) || args.length() != 16 || !isHex(args)) return null;
        int from = (int) Long.parseLong(args.substring(0, 8), 16);
        int count = (int) Long.parseLong(args.substring(8), 16);
        if (from < 0 || count < 1 || count > 2048) return null;
        scopeUpdate(now);
        int start = (from == rmdAddress && rmdNext < (from / 512 + 1) * 512) ? rmdNext : from;
        StringBuilder reply = new StringBuilder("999RMD");
        for (int a = start; a < start + count; a++) reply.append(hex(a < scopeMemory.length ? scopeMemory[a] & 0xFF : 0, 2));
        rmdAddress = from;
        rmdNext = start + count;
        return reply.toString();
    }

    // ---- pattern generator (COM-8001) ----------------------------------------------------------

    // Register 19 bits 3..1: 001 upload, 011 single download, 100 continuous download, 101 stop.
    // An upload (001) or a download (011, 100) starts only when it follows the output stop 0A/1A, so
    // the action code written again after a stop 0B/1B starts nothing; the write pointer starts at
    // the start upload address (registers 03-06) and moves on by whole 32-byte words of data
    // arriving on the data link.
    private void patternGeneratorControl(int old, int v, long now) {
        patternGeneratorUpdate(now);
        int action = (v >> 1) & 7;
        if (action == 1 && (old == 0x0A || old == 0x1A)) {
            uploading = true;
            uploadStart = littleEndian(3, 4);
            uploadBytes = 0;
            note("upload started, write pointer " + uploadStart);
        } else if (uploading && action != 1) {
            uploading = false;
            note("upload ended after " + uploadBytes + " bytes");
        }
        if ((action == 3 || action == 4) && (old == 0x0A || old == 0x1A)) {
            downloadMode = action == 3 ? 1 : 2;
            downloadStart = littleEndian(11, 4);
            downloadLength = littleEndian(15, 4);
            downloadSince = now;
            // Output rate from registers 00-02 (Hz = value * 40 MHz / 2^23), kept between 1 and 8 s.
            double hz = littleEndian(0, 3) * 40e6 / 8388608;
            downloadMs = hz < 1 ? 8000 : Math.max(1000, Math.min(8000, (long) (1000 * downloadLength / hz)));
            readPointer = downloadStart;
            note((downloadMode == 1 ? "single" : "continuous") + " download of " + downloadLength + " bytes from " + downloadStart);
        } else if (downloadMode != 0 && action != 1) {
            downloadMode = 0;
            note("download stopped at " + readPointer);
        }
    }

    private void patternGeneratorUpdate(long now) {
        long elapsed = now - downloadSince;
        if (downloadMode == 1 && elapsed >= downloadMs) {
            readPointer = downloadStart + downloadLength;
            toggle ^= 1;
            downloadMode = 0;
            note("single download complete, toggle " + toggle);
        } else if (downloadMode == 1) {
            readPointer = downloadStart + downloadLength * elapsed / downloadMs;
        } else if (downloadMode == 2 && downloadLength > 0) {
            readPointer = downloadStart + (downloadLength * elapsed / downloadMs) % downloadLength;
        }
    }

    boolean uploading() {
        return uploading;
    }

    void uploadData(int n) {
        uploadBytes += n;
    }

    long writePointer() {
        return uploadStart + uploadBytes / 32 * 32;
    }

    // ---- logic analyzer (COM-8002) -------------------------------------------------------------

    // Register 16 bits 3..1: 100 then 010 prepare; 001 after 010 starts a capture (start 00-03,
    // length 04-07); 011 after 010 starts a download (start 08-11, length 12-15) on the data link.
    private void logicAnalyzerControl(int v, long now) {
        logicAnalyzerUpdate(now);
        int before = laAction;
        laAction = (v >> 1) & 7;
        if (capturing && laAction != 1) {
            capturing = false;
            note("capture stopped at " + capturePointer);
        }
        if (laAction == 1 && before == 2) {
            capturing = true;
            captureStart = capturePointer = memoryStart = address28(0);
            captureLength = address28(4);
            memoryLength = 0;
            // An external trigger (bit 4) comes 500 ms after the start; samples then arrive at
            // 40 MHz / decimation (registers 19-21), the whole capture taking 1 to 8 s.
            captureSince = now + ((v & 0x10) != 0 ? 500 : 0);
            captureMs = Math.max(1000, Math.min(8000, captureLength * Math.max(1, littleEndian(19, 3)) / 40000));
            note("capture of " + captureLength + " bytes from " + captureStart);
        }
        if (laAction == 3 && before == 2) {
            long from = address28(8), length = address28(12), memStart = memoryStart, memLength = memoryLength;
            String link = chain.dataLink.offerDownload(length, i -> {
                long a = from + i;
                return a >= memStart && a < memStart + memLength ? (int) ((a - memStart) & 0xFF) : 0;
            });
            note("download of " + length + " bytes from " + from + (link == null ? ": no data link waiting, nothing sent" : " on " + link));
        }
    }

    private void logicAnalyzerUpdate(long now) {
        if (!capturing || now < captureSince) return;
        long elapsed = now - captureSince;
        if (elapsed >= captureMs) {
            capturePointer = captureStart + captureLength;
            capturing = false;
            note("capture complete");
        } else {
            capturePointer = captureStart + captureLength * elapsed / captureMs;
        }
        memoryLength = capturePointer - captureStart;
    }

    /** True while a data connection belongs to this block: an upload runs or a download is prepared. */
    boolean holdsDataLink() {
        return uploading || (module.equals("8002") && laAction == 2);
    }

    // ---- helpers -------------------------------------------------------------------------------

    private void note(String s) {
        changes.append(changes.length() == 0 ? "" : "; ").append(s);
    }

    // A decimal number of minDigits..maxDigits digits, or -1.
    static int number(String s, int minDigits, int maxDigits) {
        if (s.length() < minDigits || s.length() > maxDigits) return -1;
        for (char c : s.toCharArray()) if (c < '0' || c > '9') return -1;
        return Integer.parseInt(s);
    }

    static boolean isHex(String s) {
        for (char c : s.toCharArray()) if (Character.digit(c, 16) < 0) return false;
        return !s.isEmpty();
    }

    static String hex(long v, int digits) {
        return pad(Long.toHexString(v).toUpperCase(), digits);
    }

    static String pad(long v, int digits) {
        return pad(Long.toString(v), digits);
    }

    private static String pad(String s, int digits) {
        return s.length() >= digits ? s : "0".repeat(digits - s.length()) + s;
    }
}
