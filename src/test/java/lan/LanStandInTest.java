package lan;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.ModuleChainStandIn;

/** LAN talks to the module-chain stand-in over its TCP command port. */
class LanStandInTest {

    private static ModuleChainStandIn chain;
    private static final LAN lan = new LAN();

    @BeforeAll
    static void connect() throws Exception {
        chain = ModuleChainStandIn.start("1202", "5003", "--base-port", "34024");
        lan.connect("127.0.0.1", 34028, 2000, 1);
    }

    @AfterAll
    static void disconnect() {
        lan.closeConnections();
        chain.stop();
    }

    @Test
    void registerWrittenOverTcpReadsBack() throws Exception {
        lan.sendData("@001SRG05A7");
        assertEquals("A7", lan.sendAndReceiveData("@001GRG05", 2000).substring(6, 8));
    }

    @Test
    void checksumAfterEraseAndWriteMatchesTheBytesWritten() throws Exception {
        StringBuilder packet = new StringBuilder();
        int sum = 0xFF * (65536 - 128); // the rest of the erased sector
        // Each packet byte is (i × 37) & 0xFF, sent as two hex digits, so 128 bytes make 256
        // characters; for example i = 7 gives 259 & 0xFF = 3. The 65408 erased 0xFF bytes start
        // the sum at 16,679,040.
        for (int i = 0; i < 128; i++) {
            packet.append(String.format("%02X", (i * 37) & 0xFF));
            sum += (i * 37) & 0xFF;
        }
        assertEquals("999ACK", lan.sendAndReceiveData("@002EFS003", 2000));
        assertEquals("999ACK", lan.sendAndReceiveData("@002WFS0030005" + packet, 2000));
        // Only the low 16 bits of the sum are compared, against the four hex digits at reply
        // positions 6 to 9.
        assertEquals(sum & 0xFFFF, Integer.parseInt(lan.sendAndReceiveData("@002GCS003", 2000).substring(6, 10), 16));
    }
}
