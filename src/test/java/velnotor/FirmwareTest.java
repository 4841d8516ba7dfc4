package velnotor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** Flash programming, personalities, FPGA configuration files and live update (J11, J12, J14, J21). */
class FirmwareTest {

    @AfterAll
    static void stop() {
        ChainFixture.stop();
        UserPreferences.setLiveFirmwareUpdateIsEnabled(false);
    }

    @Test
    void programFlashWritesTheFileFromTheStartingSector() throws Exception {
        ChainFixture.start("1202");
        assertEquals(1, ChainFixture.detect());
        // 70000 random bytes from a fixed seed, so each run writes the same data, span one full 64
        // KiB sector and 4464 bytes of the next.
        byte[] bytes = new byte[70000];
        new Random(6).nextBytes(bytes);
        File file = File.createTempFile("firmware", ".bin");
        file.deleteOnExit();
        Files.write(file.toPath(), bytes);
        ChainFixture.answerWith("OK");
        // The menu shows the same dialog again for the second run.
        String[] sectors = {"1", "3", "6"};
        // Sector 1 is refused with a message and sectors 3 and 6 are programmed; pass 1 opens no
        // new dialog and fills the one that window("Program") finds after the refusal, so only
        // passes 0 and 2 open it from the menu.
        for (int i = 0; i < sectors.length; i++) {
            if (i != 1) {
                // invokeLater rather than invokeAndWait lets the test thread go on to find and
                // fill the dialog while it is shown.
                SwingUtilities.invokeLater(SetupTree::createAndShowFlashProgrammingDialog);
            }
            Window dialog = ChainFixture.window("Program");
            type(dialog, 0, sectors[i]);
            type(dialog, 1, file.getPath());
            ChainFixture.press(dialog, "Program");
            // A copy of i, because the lambda below can only capture an effectively final
            // variable.
            final int n = i + 1;
            ChainFixture.waitUntil(() -> ChainFixture.dialogsSeen.size() == n);
        }
        assertEquals(Arrays.asList("Sector number Error: Please specify a sector number greater than 1.",
                "Operation Completed: Flash programming successfully completed.",
                "Operation Completed: Flash programming successfully completed."), ChainFixture.dialogsSeen);
        // copyOfRange pads with zeros past the file's 70000 bytes, and the fill turns indexes 4464
        // to 65535 into 0xFF, so the expected second sector is the file's last 4464 bytes followed
        // by erased flash.
        byte[] last = Arrays.copyOfRange(bytes, 65536, 65536 * 2);
        Arrays.fill(last, 70000 - 65536, 65536, (byte) 0xFF);
        // Each programming run puts the first 64 KiB in its start sector and the rest in the next
        // one: here sectors 3 and 4, then 6 and 7.
        assertArrayEquals(Arrays.copyOf(bytes, 65536), ChainFixture.chain.flash(1, 3));
        assertArrayEquals(last, ChainFixture.chain.flash(1, 4));
        assertArrayEquals(Arrays.copyOf(bytes, 65536), ChainFixture.chain.flash(1, 6));
        assertArrayEquals(last, ChainFixture.chain.flash(1, 7));

        // A file of exactly one sector erases and writes that sector only.
        Files.write(file.toPath(), Arrays.copyOf(bytes, 65536));
        SwingUtilities.invokeLater(SetupTree::createAndShowFlashProgrammingDialog);
        Window dialog = ChainFixture.window("Program");
        type(dialog, 0, "9");
        type(dialog, 1, file.getPath());
        ChainFixture.press(dialog, "Program");
        // Fourth message overall, counting the three from the loop above.
        ChainFixture.waitUntil(() -> ChainFixture.dialogsSeen.size() == 4);
        assertTrue(ChainFixture.standInLog().contains("EFS009"));
        assertFalse(ChainFixture.standInLog().contains("EFS010"));
    }

    @Test
    void personalitiesShowTheSlotsAndChangeThem() throws Exception {
        ChainFixture.start("1202");
        assertEquals(1, ChainFixture.detect());
        // Module ID 12x4 in slot 2 draws the format message when Add/Modify is pressed.
        Window dialog = personality(2, "12x4", "B", "");
        assertEquals(Arrays.asList("1", "1202", "A", "D", "Yes", "No", "0"), row(dialog, 1));
        assertEquals(Arrays.asList("2", "0000", " ", "", "No", "No", "983040"), row(dialog, 2));
        ChainFixture.answerWith("OK", "Later");
        addModify(dialog, "Illegal Module Identification Format");
        // The same slot with password 87654321 is refused; with 12345678 it is accepted and leads
        // on to the FPGA source dialog.
        addModify(personality(2, "1234", "b", "87654321"), "Authorization failed");
        addModify(personality(2, "1234", "b", "12345678"), null);
        Window load = ChainFixture.window("Select FPGA Configuration File Source for COM-1234");
        ChainFixture.press(load, "Cancel");
        ChainFixture.waitUntil(() -> seen("Unsuccessful FPGA download") == 1);
        dialog = personality(2, "", "", "");
        // The ID is stored, and the option typed as lowercase b reads back as B.
        assertEquals(Arrays.asList("2", "1234", "B", "", "Yes", "No", "983040"), row(dialog, 2));
        ChainFixture.press(dialog, "Set Default");
        // Waits for the reboot message and for every window other than the main frame to be gone.
        ChainFixture.waitUntil(() -> seen("Reboot") == 1 && !dialogShowing());
        // Set back to slot 1, now with a reboot: the block is reset and detected again.
        Object before = SetupInformation.vector.get(0);
        ChainFixture.answerWith("Reboot Now");
        dialog = personality(1, "", "", "");
        assertEquals("D", row(dialog, 2).get(3));
        // Marks a job as running, as a menu action would; redetected waits for the flag to clear.
        MainFrame.aButtonIsAlreadyPressed = true;
        ChainFixture.press(dialog, "Set Default");
        ChainFixture.waitUntil(() -> redetected(before));
        assertEquals("D", row(personality(1, "", "", ""), 1).get(3));
    }

    @Test
    void loadsAnFpgaConfigurationFromALocalFile() throws Exception {
        ChainFixture.start("1202");
        assertEquals(1, ChainFixture.detect());
        File folder = Files.createTempDirectory("mcs").toFile();
        // Named for module 1234 though the block is a 1202, so picking it draws the inconsistent
        // filename warning.
        File other = mcs(new File(folder, "COM1234A_1.mcs"), ":10000000" + "AA".repeat(16) + "50");
        // Named for the detected block; the assertions below expect its four bytes at offset 0x10
        // of sector 2 and nothing in sector 1.
        File right = mcs(new File(folder, "COM1202A_2.mcs"), ":020000040001F9", ":04001000DEADBEEFB4");
        ChainFixture.answerWith("OK");
        addModify(personality(1, "1202", "A", "12345678"), null);
        Window load = ChainFixture.window("Select FPGA Configuration File Source for COM-1202");
        ChainFixture.chooseFile(other);
        ChainFixture.press(load, "...");
        ChainFixture.waitUntil(() -> seen("Warning: Inconsistent Filename") == 1);
        ChainFixture.chooseFile(right);
        ChainFixture.press(load, "...");
        // Waits until the first text field holds the chosen file's path, the sign that the second
        // pick was taken.
        ChainFixture.waitUntil(() -> ChainFixture.all(load, JTextField.class).get(0).getText().equals(right.getPath()));
        Thread.sleep(1000); // time for a warning to be seen before Ok hides the dialog and with it the warning
        Object before = SetupInformation.vector.get(0);
        MainFrame.aButtonIsAlreadyPressed = true;
        // Ok loads the file; the wait ends once the block list holds a new block object and the
        // job flag is clear.
        ChainFixture.press(load, "Ok");
        ChainFixture.waitUntil(() -> redetected(before));
        // Still one warning: the file named for the detected block raised none.
        assertEquals(1, seen("Warning: Inconsistent Filename"));
        // Expected sectors start erased: sector 1 stays all 0xFF, and sector 2 differs only in the
        // four bytes copied at 0x10.
        byte[] expected = new byte[65536];
        Arrays.fill(expected, (byte) 0xFF);
        assertArrayEquals(expected, ChainFixture.chain.flash(1, 1));
        System.arraycopy(new byte[] {(byte) 0xDE, (byte) 0xAD, (byte) 0xBE, (byte) 0xEF}, 0, expected, 0x10, 4);
        assertArrayEquals(expected, ChainFixture.chain.flash(1, 2));
    }

    @Test
    void liveUpdateProgramsTheOfferedFirmware() throws Exception {
        ChainFixture.start("1202");
        File web = new File("stubs/web");
        File zip = new File("COM1202A_2.zip");
        try {
            // Reads the local stub page through a file URI; each row found is module, option,
            // revision and zip name.
            MainFrame.latestFirmwareRevInfo = LiveUpdate.findPotentialMcsFiles(
                    LiveUpdate.downloadAWebPage(new File(web, "download.html").toURI().toString()));
            assertArrayEquals(new String[] {"COM1202", "A", "2", "COM1202A_2.zip"}, MainFrame.latestFirmwareRevInfo[0]);
            assertTrue(ZipFileUtilities.downloadZipFileFromInternet(new File(web, "download/COM1202A_2.zip").toURI().toString(), zip.getName()));
            UserPreferences.setLiveFirmwareUpdateIsEnabled(true);
            ChainFixture.answerWith("Yes", "Ok");
            MainFrame.aButtonIsAlreadyPressed = true;
            MainFrame.sniff();
            ChainFixture.waitUntil(() -> seen("Updates Available") == 1);
            // The stand-in still reports revision 1 after the update, so it is offered again.
            ChainFixture.answerWith("No", "Ok");
            // Waits for the second offer to be declined and the job flag to clear, so the counts
            // below are final.
            ChainFixture.waitUntil(() -> seen("Updates Available") == 2 && !MainFrame.aButtonIsAlreadyPressed);
            assertEquals(1, seen("Confirm Configuration File Update"));
            assertEquals(1, seen("Firmware Update Completed"));
            // Sector 1 should hold bytes 0 to 255 in order and 0xFF after them.
            byte[] expected = new byte[65536];
            Arrays.fill(expected, (byte) 0xFF);
            for (int i = 0; i < 256; i++) {
                expected[i] = (byte) i;
            }
            assertArrayEquals(expected, ChainFixture.chain.flash(1, 1));
            assertFalse(new File("COM1202A_2.mcs").exists());
        } finally {
            UserPreferences.setLiveFirmwareUpdateIsEnabled(false);
            zip.delete();
        }
    }

    @Test
    void corruptConfigurationFilesAndFailedDownloadsAreReported() throws Exception {
        ChainFixture.start("1202");
        // A temp .mcs file that the test expects validation to reject with a checksum error.
        File bad = mcs(File.createTempFile("COM1202A_3", ".mcs"), ":020000040000FA", ":0400000001020304F1");
        assertFalse(ConfigurationFileUpdate.loadFileAndValidate(bad.getPath()));
        assertNull(LiveUpdate.downloadAWebPage(new File("stubs/web/missing.html").toURI().toString()));
        assertFalse(ZipFileUtilities.downloadZipFileFromInternet(new File("stubs/web/missing.zip").toURI().toString(), "missing.zip"));
        assertFalse(new File("missing.zip").exists());
        // Three failures leave two messages: the checksum error first, then a download failure.
        assertEquals(2, ChainFixture.dialogsSeen.size());
        assertTrue(ChainFixture.dialogsSeen.get(0).startsWith("Checksum Error"));
        assertTrue(ChainFixture.dialogsSeen.get(1).startsWith("Download Failed"));
        // Live update offered such a file reports it and neither erases nor writes the flash.
        File zip = new File("COM1202A_2.zip");
        // Packs the bad file into a zip under the name the offer below points to.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("COM1202A_2.mcs"));
            out.write(Files.readAllBytes(bad.toPath()));
        }
        try {
            MainFrame.latestFirmwareRevInfo = new String[][] {{"COM1202", "A", "2", zip.getName()}};
            UserPreferences.setLiveFirmwareUpdateIsEnabled(true);
            ChainFixture.answerWith("Yes", "Ok");
            MainFrame.aButtonIsAlreadyPressed = true;
            MainFrame.sniff();
            // Waits for the second checksum error and for the end of the job.
            ChainFixture.waitUntil(() -> seen("Checksum Error") == 2 && !MainFrame.aButtonIsAlreadyPressed);
        } finally {
            UserPreferences.setLiveFirmwareUpdateIsEnabled(false);
            zip.delete();
        }
        assertEquals(1, seen("Confirm Configuration File Update"));
        assertFalse(ChainFixture.standInLog().contains("EFS"));
        assertFalse(ChainFixture.standInLog().contains("WFS"));
    }

    /** Opens Operations > Personalities and fills in slot, module ID, option and password. */
    private static Window personality(int slot, String mid, String option, String password) throws Exception {
        SwingUtilities.invokeLater(SetupTree::createAndShowPersonalitiesDialog);
        final Window dialog = ChainFixture.window("Add/Modify");
        // Combo indexes start at 0, so slot 1 selects index 0.
        SwingUtilities.invokeAndWait(() -> ChainFixture.all(dialog, JComboBox.class).get(0).setSelectedIndex(slot - 1));
        // An empty module ID only selects the slot, leaving the dialog for reading the table or
        // pressing other buttons.
        if (!mid.isEmpty()) {
            type(dialog, 0, mid);
            type(dialog, 1, option);
            type(dialog, 2, password);
        }
        return dialog;
    }

    /** Presses Add/Modify and waits for its message, if one is given, and for the dialog to close. */
    private static void addModify(Window dialog, String message) throws Exception {
        // Counts the message beforehand, so a message already seen earlier must appear once more
        // before the wait ends; with null, only the closing is awaited.
        int before = message == null ? 0 : seen(message);
        ChainFixture.press(dialog, "Add/Modify");
        ChainFixture.waitUntil(() -> (message == null || seen(message) > before) && !dialog.isShowing());
    }

    /** The labels of one row of the personalities table (row 0 is the heading). */
    private static List<String> row(Window dialog, int row) {
        List<String> texts = new ArrayList<String>();
        // Seven labels per row in component order, so row r takes labels 7r to 7r+6; row 2 is
        // labels 14 to 20.
        for (Component label : ChainFixture.all(dialog, JLabel.class).subList(7 * row, 7 * row + 7)) {
            texts.add(((JLabel) label).getText());
        }
        return texts;
    }

    private static void type(Window dialog, int field, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> ChainFixture.all(dialog, JTextField.class).get(field).setText(text));
    }

    private static int seen(String title) {
        int n = 0;
        for (String dialog : ChainFixture.dialogsSeen) {
            // The colon after the title keeps, for example, "Reboot" from matching a message whose
            // title only starts with that word.
            n += dialog.startsWith(title + ":") ? 1 : 0;
        }
        return n;
    }

    private static boolean dialogShowing() {
        for (Window window : Window.getWindows()) {
            if (window.isShowing() && window != MainFrame.mainFrame) {
                return true;
            }
        }
        return false;
    }

    private static boolean redetected(Object before) {
        // True once the job flag is clear and the list holds exactly one block that is a different
        // object from before.
        return !MainFrame.aButtonIsAlreadyPressed && SetupInformation.vector.size() == 1 && SetupInformation.vector.get(0) != before;
    }

    private static File mcs(File file, String... records) throws Exception {
        file.deleteOnExit();
        // Records are joined with CRLF and closed by the Intel HEX end-of-file record.
        Files.write(file.toPath(), (String.join("\r\n", records) + "\r\n:00000001FF\r\n").getBytes());
        return file;
    }
}
