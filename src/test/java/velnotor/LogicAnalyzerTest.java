package velnotor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

class LogicAnalyzerTest {

    @AfterAll
    static void stop() {
        ChainFixture.stop();
    }

    /**
     * Fetches a named private combo box of LogicAnalyzer.
     */
    private static JComboBox combo(String name) throws Exception {
        return (JComboBox) ChainFixture.field(LogicAnalyzer.class, name);
    }

    private static void set(String panel, int value) throws Exception {
        ((DecOrHexTextFieldPanel) ChainFixture.field(LogicAnalyzer.class, panel)).setText(value);
    }

    @Test
    void capturesAndSavesTheCaptureMemoryAsBinaryAndDecimalFiles() throws Exception {
        // A COM-5002 on the LAN link, then a COM-5003 on the USB link.
        for (int run = 0; run < 2; run++) {
            ChainFixture.start(run == 0 ? "5002" : "5003A", "8002");
            // Picks this run's link as the default, and closes any open link before detecting.
            UserPreferences.setTCPIPIsSelectedByDefault(run == 0);
            UserPreferences.setUSBIsSelectedByDefault(run == 1);
            ComPortAndLAN.closeAllConnections();
            ChainFixture.detect();
            // The logic analyzer addresses found by detection, handed to the dialog.
            final String addresses = SetupInformation.findLogicAnalyzer();
            final int[] refreshed = new int[1];
            // As Functions > Data Acquisition / Logic Analyzer does, without showing the modal dialog.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    LogicAnalyzer.createDialogWindow(addresses);
                    refreshed[0] = LogicAnalyzer.refreshWindow(MainFrame.mainFrame);
                }
            });
            assertTrue(refreshed[0] >= 0);
            AbstractButton ok = (AbstractButton) ChainFixture.field(LogicAnalyzer.class, "okButtonPatternGen");

            // Capture 1024 bytes from address 0.
            set("startUploadAddressPanel", 0);
            set("uploadWindowLengthPanel", 1024);
            combo("inputWidthOptionCombo").setSelectedItem("8");
            ((JTextField) ChainFixture.field(LogicAnalyzer.class, "inputDecimationTextField")).setText("100");
            combo("actionCombo").setSelectedItem("Start Upload");
            ChainFixture.click(ok);
            assertTrue(ChainFixture.awaitDialog("bytes were successfully uploaded").length() > 0);
            assertTrue(ChainFixture.standInLog().contains("capture of 1024 bytes from 0"));

            // Download 512 bytes from 256 in each format the user can pick in the dialog.
            assertNotNull(combo("downloadFileFormatCombo").getParent());
            String[] formats = {"Binary file", "Decimal values, range 0-255"};
            // Run 0 downloads in both formats, run 1 only in binary.
            for (int f = 0; f < 2 - run; f++) {
                File file = File.createTempFile("capture", f == 0 ? ".bin" : ".prn");
                set("startDownloadAddressPanel", 256);
                set("downloadWindowLengthPanel", 512);
                combo("downloadFileFormatCombo").setSelectedItem(formats[f]);
                ((JTextField) ChainFixture.field(LogicAnalyzer.class, "browseFileTextfield")).setText(file.getPath());
                combo("actionCombo").setSelectedItem("Start Download");
                // Emptied so the completion message awaited below belongs to this download.
                ChainFixture.dialogsSeen.clear();
                ChainFixture.click(ok);
                assertTrue(ChainFixture.awaitDialog("Download Completed").length() > 0);
                assertTrue(ChainFixture.awaitLogAfter("download of 512 bytes from 256", "reg 16: 09 -> 07"));
                byte[] bytes = Files.readAllBytes(file.toPath());
                List<String> lines = f == 0 ? null : Files.readAllLines(file.toPath());
                // The download starts at 256 of a capture taken from 0, so byte i holds (256 + i)
                // & 0xFF, which equals i & 0xFF; for i = 300 both give 44.
                for (int i = 0; i < 512; i++) {
                    // The capture memory holds the low byte of each address's offset from the
                    // capture start.
                    assertEquals(i & 0xFF, f == 0 ? bytes[i] & 0xFF : Integer.parseInt(lines.get(i)));
                }
                // 512 bytes in binary, or 512 lines of one decimal value each.
                assertEquals(512, f == 0 ? bytes.length : lines.size());
            }
        }
    }
}
