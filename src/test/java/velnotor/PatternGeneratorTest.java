/*
 * Runs the pattern generator's uploads and downloads on a chain of a COM5002 and a COM8001, and
 * checks each step in the log and in the message dialogs that ChainFixture collects. The dialog's
 * components are reached by field name through ChainFixture.field and set directly. The
 * okButtonPatternGen button then starts whatever actionCombo holds. The expected byte count and
 * 16-bit checksum of each upload are computed here from the file content the test writes, so the
 * logged line must match them exactly. At the end the chain restarts with a COM5003A on USB, and
 * the decimal upload is repeated.
 */
package velnotor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

class PatternGeneratorTest {

    @AfterAll
    static void stop() {
        ChainFixture.stop();
    }

    /**
     * For a combo box that is not editable, an item not in the list leaves the selection
     * unchanged, so a misspelt item goes unnoticed here.
     */
    private static void select(String combo, String item) throws Exception {
        ((JComboBox) ChainFixture.field(PatternGenerator.class, combo)).setSelectedItem(item);
    }

    private static void set(String panel, int value) throws Exception {
        ((DecOrHexTextFieldPanel) ChainFixture.field(PatternGenerator.class, panel)).setText(value);
    }

    @Test
    void uploadsBinaryAndDecimalFilesAndRunsTheDownloads() throws Exception {
        ChainFixture.start("5002", "8001");
        ChainFixture.detect();
        final String addresses = SetupInformation.findPatternGenerator();
        // A one-element array lets the Runnable hand back the refresh result.
        final int[] refreshed = new int[1];
        // As Functions > Pattern Generator does, without showing the modal dialog.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                PatternGenerator.createDialogWindow(addresses);
                refreshed[0] = PatternGenerator.refreshWindow(MainFrame.mainFrame);
            }
        });
        // A negative refresh result fails the test.
        assertTrue(refreshed[0] >= 0);
        // "Ok" answers the message dialogs that the uploads raise.
        ChainFixture.answerWith("Ok");
        AbstractButton ok = (AbstractButton) ChainFixture.field(PatternGenerator.class, "okButtonPatternGen");

        // 4000 bytes, a whole number of 32-byte words: the write pointer must reach 1024 + 4000.
        File binary = File.createTempFile("pattern", ".bin");
        byte[] data = new byte[4000];
        int sum = 0;
        for (int i = 0; i < data.length; i++) {
            // Bytes follow i*7+3 cut to a byte; sum adds them unsigned, and only its low 16 bits
            // are printed, as four hex digits.
            data[i] = (byte) (i * 7 + 3);
            sum += data[i] & 0xFF;
        }
        Files.write(binary.toPath(), data);
        ((JTextField) ChainFixture.field(PatternGenerator.class, "browseFileTextfield")).setText(binary.getPath());
        select("uploadFileFormatCombo", "Binary file");
        select("uploadWindowLengthOptionCombo", "Entire Upload File");
        set("startUploadAddressPanel", 1024);
        // actionCombo chooses what the ok button does.
        select("actionCombo", "Start Upload");
        ChainFixture.click(ok);
        assertTrue(ChainFixture.awaitLog("received 4000 bytes, checksum " + String.format("%04X", sum & 0xFFFF)));
        // 1024 + 4000 = 5024.
        assertTrue(ChainFixture.awaitLog("write pointer 5024"));
        // The register 19 change has to be logged after the line given first.
        assertTrue(ChainFixture.awaitLogAfter("write pointer 1024", "reg 19: 0B -> 03"));

        // 300 decimal values of which the 192 asked for are sent.
        File decimal = File.createTempFile("pattern", ".prn");
        StringBuilder text = new StringBuilder();
        sum = 0;
        for (int i = 0; i < 300; i++) {
            // Each value goes on its own CRLF line as (i*13) mod 256, 300 values in all; only the
            // first 192 enter the sum because the window length is set to 192.
            text.append((i * 13) % 256).append("\r\n");
            sum += i < 192 ? (i * 13) % 256 : 0;
        }
        Files.write(decimal.toPath(), text.toString().getBytes("US-ASCII"));
        ((JTextField) ChainFixture.field(PatternGenerator.class, "browseFileTextfield")).setText(decimal.getPath());
        select("uploadFileFormatCombo", "Decimal values, range 0-255");
        // With "Specified", uploadWindowLengthPanel sets the count, here 192 of the 300 values.
        select("uploadWindowLengthOptionCombo", "Specified");
        set("startUploadAddressPanel", 8192);
        set("uploadWindowLengthPanel", 192);
        // actionCombo still holds Start Upload from the first upload.
        ChainFixture.click(ok);
        assertTrue(ChainFixture.awaitLog("received 192 bytes, checksum " + String.format("%04X", sum & 0xFFFF)));
        // A non-empty result means the dialog with this text appeared.
        assertTrue(ChainFixture.awaitDialog("192 bytes were successfully uploaded").length() > 0);
        assertTrue(ChainFixture.awaitLogAfter("write pointer 8192", "reg 19: 0B -> 03"));

        // A single download of 4000 bytes at 1000 Hz ends when the toggle flips.
        set("startDownloadAddressPanel", 1024);
        set("downloadWindowLengthPanel", 4000);
        ((JTextField) ChainFixture.field(PatternGenerator.class, "downloadSpeedTextField")).setText("1000");
        select("outputFlowCombo", "Data Pushed");
        select("outputPinoutOptionCombo", "Most Common VelnoTor");
        select("outputWidthOptionCombo", "8");
        select("actionCombo", "Start Single Download");
        ChainFixture.click(ok);
        // The single download is judged done by its message and by the log line below.
        assertTrue(ChainFixture.awaitDialog("Single download completed").length() > 0);
        assertTrue(ChainFixture.standInLog().contains("single download complete"));
        Thread.sleep(500);

        // A continuous download runs until the user cancels it; it stays stopped.
        ChainFixture.answerWith("Cancel", "Ok");
        select("actionCombo", "Start Continuous Download");
        ChainFixture.click(ok);
        assertTrue(ChainFixture.awaitDialog("Continuous download cancelled").length() > 0);
        Thread.sleep(500);
        String log = ChainFixture.standInLog();
        // The log is cut at the first start of the continuous download, so only what follows it
        // counts.
        String afterStart = log.substring(log.indexOf("continuous download of 4000 bytes from 1024"));
        assertTrue(afterStart.contains("download stopped"));
        // Searching from index 1 skips the start line at index 0, so -1 means the download was not
        // started a second time after it stopped.
        assertTrue(afterStart.indexOf("continuous download of", 1) < 0);

        // None writes the settings and the "none" action.
        ChainFixture.answerWith("Ok");
        select("actionCombo", "None");
        ChainFixture.click(ok);
        // The None action must log register 19 going from 0A to 01.
        assertTrue(ChainFixture.awaitLog("reg 19: 0A -> 01"));

        // The last upload again after the chain changed to a COM-5003 on USB: it goes through the
        // USB pipe, and its end is judged on the write pointer read anew.
        ChainFixture.start("5003A", "8001");
        // The preferences switch from TCP/IP to USB, and closing every connection makes the next
        // detect open them anew on that link.
        UserPreferences.setTCPIPIsSelectedByDefault(false);
        UserPreferences.setUSBIsSelectedByDefault(true);
        ComPortAndLAN.closeAllConnections();
        ChainFixture.detect();
        // The dialog is built and refreshed again for the newly detected chain.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                PatternGenerator.createDialogWindow(SetupInformation.findPatternGenerator());
                refreshed[0] = PatternGenerator.refreshWindow(MainFrame.mainFrame);
            }
        });
        ((JTextField) ChainFixture.field(PatternGenerator.class, "browseFileTextfield")).setText(decimal.getPath());
        select("uploadFileFormatCombo", "Decimal values, range 0-255");
        select("uploadWindowLengthOptionCombo", "Specified");
        set("startUploadAddressPanel", 8192);
        set("uploadWindowLengthPanel", 192);
        select("actionCombo", "Start Upload");
        // Earlier dialogs are dropped from dialogsSeen, so only this upload's dialogs can match.
        ChainFixture.dialogsSeen.clear();
        ChainFixture.click(ok);
        assertTrue(ChainFixture.awaitDialog("Upload Completed").length() > 0);
        assertTrue(ChainFixture.standInLog().contains("GSR25"));
        // The "[USB pipe]" prefix shows which path carried the 192 bytes.
        assertTrue(ChainFixture.awaitLog("[USB pipe] received 192 bytes"));
    }
}
