/*
 * Sends files to a module and receives bytes back through the main frame's Send File and Receive
 * File dialogs, first over the LAN link and then over USB. send and receive open each dialog with
 * its menu item, fill its fields by name through ChainFixture.field, and wait for the success
 * message. send also returns the log text the test expects, with the byte count and a 16-bit
 * checksum. Receiving more bytes than were sent must return the sent content repeated, and
 * repeated builds that for comparison.
 */
package velnotor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

class SendReceiveFileTest {

    @AfterAll
    static void stop() {
        ChainFixture.stop();
    }

    /** Functions > Send File with this content; returns the byte sum the stand-in logs. */
    private static String send(byte[] content) throws Exception {
        File file = File.createTempFile("send", ".bin");
        Files.write(file.toPath(), content);
        // dialogsSeen is cleared so that the success message must come from this send.
        ChainFixture.dialogsSeen.clear();
        ChainFixture.click((AbstractButton) ChainFixture.field(MainFrame.class, "menuSendFile"));
        ((JTextField) ChainFixture.field(MainFrame.sendFileDialog, "sendBrowseFileTextfield")).setText(file.getPath());
        ChainFixture.click((JDialog) ChainFixture.field(MainFrame.sendFileDialog, "sendFileDialog"), "Send");
        assertTrue(ChainFixture.awaitDialog("File sent successfully").length() > 0);
        int sum = 0;
        for (int i = 0; i < content.length; i++) {
            sum += content[i] & 0xFF;
        }
        // Bytes are summed unsigned and printed as four hex digits; for example, content 0xFF,
        // 0x02 gives "received 2 bytes, checksum 0101".
        return String.format("received %d bytes, checksum %04X", content.length, sum & 0xFFFF);
    }

    /** Functions > Receive File of count bytes; returns what was saved. */
    private static byte[] receive(int count) throws Exception {
        File file = File.createTempFile("receive", ".bin");
        ChainFixture.dialogsSeen.clear();
        ChainFixture.click((AbstractButton) ChainFixture.field(MainFrame.class, "menuReceiveFile"));
        ((JTextField) ChainFixture.field(MainFrame.receiveFileDialog, "receiveBrowseFileTextfield")).setText(file.getPath());
        ((JTextField) ChainFixture.field(MainFrame.receiveFileDialog, "noOfBytesToReceiveTextfield")).setText("" + count);
        ChainFixture.click((JDialog) ChainFixture.field(MainFrame.receiveFileDialog, "receiveFileDialog"), "Receive");
        assertTrue(ChainFixture.awaitDialog("Receive completed").length() > 0);
        return Files.readAllBytes(file.toPath());
    }

    private static byte[] pattern(int length, int step) {
        byte[] b = new byte[length];
        for (int i = 0; i < length; i++) {
            // The i/256 term shifts the pattern every 256 bytes: with step 7, byte 0 is 0x00 but
            // byte 256 is 1793 cut to a byte, 0x01, so a repeat at a 256-byte boundary would show.
            b[i] = (byte) (i * step + i / 256);
        }
        return b;
    }

    private static byte[] repeated(byte[] b, int length) {
        byte[] r = new byte[length];
        for (int i = 0; i < length; i++) {
            // Content wraps around: repeating 10000 bytes up to 15000 puts b[0] at r[10000].
            r[i] = b[i % b.length];
        }
        return r;
    }

    @Test
    void sendsAndReceivesOverLanThenOverUsb() throws Exception {
        ChainFixture.start("1202", "5002");
        assertEquals(2, ChainFixture.detect());
        // These are the answers for the dialogs of both transfers.
        ChainFixture.answerWith("OK", "Ok");

        // COM5002 on the LAN link: data port 1024 of the address in its registers.
        ChainFixture.select(2);
        byte[] lan = pattern(10000, 7);
        // send runs before the expected text is built, so the log is awaited only after the file
        // went out.
        assertTrue(ChainFixture.awaitLog("[data port 1024] " + send(lan)));
        // 15000 bytes back are the 10000 sent followed by their first 5000 again.
        assertArrayEquals(repeated(lan, 15000), receive(15000));

        // The COM1202 needs the USB link: on the LAN link the dialog says so.
        ChainFixture.select(1);
        // On the LAN link, Send File for the COM1202 at address 1 raises the mismatch message
        // instead of its dialog.
        ChainFixture.click((AbstractButton) ChainFixture.field(MainFrame.class, "menuSendFile"));
        assertTrue(ChainFixture.awaitDialog("Communication setting mismatch error").length() > 0);

        // The same dialogs on the USB link use the bulk pipe, whatever block was used before.
        UserPreferences.setTCPIPIsSelectedByDefault(false);
        UserPreferences.setUSBIsSelectedByDefault(true);
        ComPortAndLAN.closeAllConnections();
        // Detection over USB must find both modules again.
        assertEquals(2, ChainFixture.detect());
        byte[] usb = pattern(5000, 31);
        // The expected line is kept from send and checked after the receive.
        String sent = send(usb);
        // 6000 bytes back are the 5000 sent followed by their first 1000.
        assertArrayEquals(repeated(usb, 6000), receive(6000));
        assertTrue(ChainFixture.awaitLog("[USB pipe] " + sent));
    }
}
