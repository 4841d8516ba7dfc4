package comport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ModuleChainStandIn;

/** ComPort talks to the module-chain stand-in over a socat pty pair, as over a serial cable. */
class ComPortStandInTest {

    @Test
    void registerWrittenOverThePtyReadsBack(@TempDir Path dir) throws Exception {
        Path pc = dir.resolve("ttyV0"), device = dir.resolve("ttyV1");
        Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + pc, "pty,raw,echo=0,link=" + device).start();
        ModuleChainStandIn chain = null;
        try {
            for (int i = 0; i < 50 && !(Files.exists(pc) && Files.exists(device)); i++) Thread.sleep(100);
            chain = ModuleChainStandIn.start("1202", "5003", "--serial", device.toString(), "--base-port", "33024");
            System.setProperty("velnotor.serialports", pc.toString());

            assertTrue(ComPort.connect(pc.toString(), 500, 2000, "VelnoTor Control Center", 1));
            ComPort.sendData("@001SRG05A7", pc.toString());
            // The A7 at the end of the write command must come back as characters 6 and 7 of this
            // reply.
            assertEquals("A7", ComPort.sendAndReceiveData("@001GRG05", pc.toString(), 2000, 1).substring(6, 8));
        } finally {
            ComPort.closeConnection();
            if (chain != null) chain.stop();
            socat.destroy();
        }
    }
}
