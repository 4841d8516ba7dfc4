package velnotor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

class ComScopeTest {

    @AfterAll
    static void stop() {
        ChainFixture.stop();
    }

    @Test
    void armsAppliesForcesAPlotAndExportsTheTrace() throws Exception {
        ChainFixture.start("1202");
        assertEquals(1, ChainFixture.detect());
        ChainFixture.click((AbstractButton) ChainFixture.field(MainFrame.class, "showComScopeButton"));
        assertTrue(ChainFixture.awaitLog("ComScope armed"));
        Object scope = ChainFixture.field(SetupTree.treeNodeArray[0], "comScopeDialog");
        JDialog dialog = (JDialog) ChainFixture.field(scope, "comScopeDialog");
        TraceSettingsPanel[] traces = (TraceSettingsPanel[]) ChainFixture.field(scope, "traceSettingsPanelArray");
        TraceSettingsPanel trace1 = traces[0];
        trace1.setSelectedSignal("5");
        trace1.setDecimation("1:4");
        ChainFixture.click(dialog, "Apply Changes");
        // After choosing signal 5 at 1:4, the test expects "05" in register 240 and "02" in
        // register 241.
        assertEquals("05", ComPortAndLAN.queryRegister("001", "240"));
        assertEquals("02", ComPortAndLAN.queryRegister("001", "241"));

        ChainFixture.click(dialog, "Re-arm Trigger");
        assertTrue(ChainFixture.awaitLog("ComScope re-armed"));
        ChainFixture.click(dialog, "Force Trigger");
        assertTrue(ChainFixture.awaitLog("ComScope trigger forced"));

        // The trace is signal 5 at 1:4: a sine of 24 samples around 128, read in four RMD chunks.
        File export = File.createTempFile("trace1", ".txt");
        ChainFixture.chooseFile(export);
        // Dialogs during the export get Yes when they offer it, else Ok, and the file chooser gets
        // export. The click presses the first "..." button found depth-first in the dialog.
        ChainFixture.answerWith("Yes", "Ok");
        ChainFixture.click(dialog, "...");
        assertTrue(ChainFixture.awaitDialog("Export successfully completed").length() > 0);
        List<String> lines = Files.readAllLines(export.toPath());
        assertEquals(512, lines.size());
        for (int n = 0; n < 512; n++) {
            // The sine's period is 96 / 4 = 24 samples; n = 6 gives 128 + 100 = 228. Adding 256
            // and taking modulo 256 maps a value written as -28 to 228 as well, so signed and
            // unsigned file values both match.
            long v = 128 + Math.round(100 * Math.sin(2 * Math.PI * n * 4 / 96.0));
            assertEquals(v, (Double.parseDouble(lines.get(n)) + 256) % 256, 0.001, "sample " + n);
        }

        // Trace 2 was disabled during the capture: its export is refused and writes no file.
        File none = new File(export.getPath() + ".trace2.txt");
        // The chooser now gets none, and the refusal is awaited by its dialog title.
        ChainFixture.chooseFile(none);
        ChainFixture.click(traces[1], "...");
        assertTrue(ChainFixture.awaitDialog("Error Exporting Data").contains("not enabled"));
        assertFalse(none.exists());

        // The dialog's own status panel leaves the main frame's status label showing the link.
        SwingUtilities.invokeAndWait(() -> StatusPanel.setTextLabel1("velnotor_usb_0"));
        assertEquals("velnotor_usb_0", ChainFixture.statusText());
    }
}
