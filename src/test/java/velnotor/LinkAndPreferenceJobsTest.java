package velnotor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenuBar;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Communication setup, terminal, TCP/IP reset, recovery, preferences, spec sheet, About and Exit. */
class LinkAndPreferenceJobsTest {

    @AfterAll
    static void stop() {
        ChainFixture.stop();
    }

    @Test
    void communicationSetupListsTheLinksAutoDetectsThePortPingsAndOkStoresTheChoice(@TempDir Path dir) throws Exception {
        Path pc = dir.resolve("ttyV0"), device = dir.resolve("ttyV1");
        Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + pc, "pty,raw,echo=0,link=" + device).start();
        try {
            // The links exist only once socat has made them, so nothing starts before both paths
            // appear.
            ChainFixture.waitUntil(() -> Files.exists(pc) && Files.exists(device));
            ChainFixture.start("1202", "--serial", device.toString());
            System.setProperty("velnotor.serialports", pc.toString());
            // Cancel hides the filled dialog and stores nothing.
            ChainFixture.answerWith("Cancel");
            onEdt(CommunicationSetupDialog::showCommunicationSetupDialog);
            ChainFixture.waitUntil(() -> seen("Communication Setup"));
            Dialog setup = CommunicationSetupDialog.jDialog;
            // The first list holds serial ports and must include pc; the second and third each
            // hold one named device.
            List<JComboBox> lists = ChainFixture.all(setup, JComboBox.class);
            assertTrue(items(lists.get(0)).contains(pc.toString()));
            assertEquals(List.of("velnotor_usb_0"), items(lists.get(1)));
            assertEquals(List.of("velnotor_pritano_0"), items(lists.get(2)));
            // TCP/IP is still the default link before anything is stored.
            assertTrue(UserPreferences.getTCPIPIsSelectedByDefault());

            // A bad address shows the dialog's message and is not stored.
            ChainFixture.answerWith("Ok");
            onEdt(() -> CommunicationSetupDialog.IPaddressField.setIPAddress("300.0.0.1"));
            // invokeLater, since the click shows the validation message that the queued answer
            // closes.
            SwingUtilities.invokeLater(button(setup, "Ok")::doClick);
            ChainFixture.waitUntil(() -> seen("Validation Error: Invalid IP-address."));
            assertEquals("127.0.0.1", UserPreferences.getIPAddress());
            // Ping Test pings the address four times and reports the times.
            onEdt(() -> CommunicationSetupDialog.IPaddressField.setIPAddress("127.0.0.1"));
            onEdt(button(setup, "Ping Test")::doClick);
            ChainFixture.waitUntil(() -> seen("Ping Test 127.0.0.1: Ping #1 response time: "));
            assertTrue(last().contains("\nPing #4 response time: ") && last().endsWith("\nPing test completed."), last());

            // Auto Detect finds the port the stand-in answers on, and Ok stores it.
            onEdt(CommunicationSetupDialog.comPortRadioButton::doClick);
            onEdt(button(setup, "Auto Detect")::doClick);
            ChainFixture.waitUntil(() -> seen("Auto Detect Successful: "));
            // Auto Detect already stores the found port in UserPreferences before the dialog is
            // closed.
            assertEquals(pc.toString(), UserPreferences.getComPort());
            // Cleared so the wait below needs a new showing of the setup dialog, not the one seen
            // first.
            ChainFixture.dialogsSeen.clear();
            onEdt(CommunicationSetupDialog::showCommunicationSetupDialog);
            ChainFixture.waitUntil(() -> seen("Communication Setup") && !setup.isShowing());
            assertTrue(UserPreferences.getComPortIsSelectedByDefault());
            assertFalse(UserPreferences.getTCPIPIsSelectedByDefault());
            // The status bar names the stored port.
            assertEquals(pc.toString(), ChainFixture.statusText());
        } finally {
            // Closes the app's links before socat goes, and clears the property so later tests do
            // not list this port.
            ComPortAndLAN.closeAllConnections();
            System.clearProperty("velnotor.serialports");
            socat.destroy();
        }
    }

    @Test
    void terminalConnectsSendsTypedCommandsShowsRepliesReportsShortOnesAndClears() throws Exception {
        ChainFixture.start("1202");
        // The button turns the terminal on and stores that choice.
        onEdt(MainFrame.viewHyperTerminalButton::doClick);
        try {
            assertTrue(UserPreferences.getHyperTerminalOn());
            // Detection over the LAN link leaves the link open, and the terminal shows it.
            assertEquals(1, ChainFixture.detect());
            // Connect is off and Disconnect on, showing the link is open.
            assertFalse(MainFrame.hyperTerminalConnectButton.isEnabled());
            assertTrue(MainFrame.hyperTerminalDisconnectButton.isEnabled());
            // Once disconnected, a query gets no answer rather than the one to the query before.
            assertEquals("00", ComPortAndLAN.queryRegister("001", "05"));
            // Register 05 of block 001 reads 00 over the open link; after Disconnect the same
            // query returns an empty string.
            onEdt(MainFrame.hyperTerminalDisconnectButton::doClick);
            assertTrue(MainFrame.hyperTerminalConnectButton.isEnabled());
            assertEquals("", ComPortAndLAN.queryRegister("001", "05"));
            onEdt(MainFrame.hyperTerminalConnectButton::doClick);
            assertTrue(MainFrame.hyperTerminalDisconnectButton.isEnabled());

            // Clear is the third component in the panel that holds Connect.
            AbstractButton clear = (AbstractButton) MainFrame.hyperTerminalConnectButton.getParent().getComponent(2);
            onEdt(clear::doClick);
            type("@001SRG05A7");
            onEdt(button(MainFrame.mainFrame, "Send")::doClick);
            // One command goes out through Send, this one through Enter.
            type("@001GRG05");
            pressEnter();
            // Each sent line is echoed with User: in front, then the chain's reply line, each
            // ending in a newline.
            assertEquals("User:@001SRG05A7\nUser:@001GRG05\n@999GRGA7\n", MainFrame.hyperTerminalTextArea.getText());
            assertEquals("", MainFrame.hyperTerminalTextField.getText());
            // Replies below the pane's height can be scrolled to.
            assertInstanceOf(JViewport.class, MainFrame.hyperTerminalTextArea.getParent());

            // Too short for the indexes the terminal reads: the error is shown and the text stays.
            ChainFixture.answerWith("Ok");
            type("@001");
            pressEnter();
            assertTrue(last().startsWith("Error: String index out of range"), last());
            assertEquals("@001", MainFrame.hyperTerminalTextField.getText());
            onEdt(clear::doClick);
            assertEquals("", MainFrame.hyperTerminalTextArea.getText());
        } finally {
            // Turns the terminal off and empties its field so later tests start without it.
            onEdt(() -> MainFrame.setTerminalWindowEnabled(false));
            onEdt(() -> MainFrame.hyperTerminalTextField.setText(""));
        }
    }

    @Test
    void tcpIpResetSendsTheResetDatagramsToTheAddressTyped() throws Exception {
        ChainFixture.start("1202");
        // Opens the link for the register calls below.
        ComPortAndLAN.connect();
        // Register 250 written with 04 reads back as 04 in status register 251 before any reset.
        ComPortAndLAN.setRegister("001", "250", "04");
        assertEquals("04", ComPortAndLAN.queryStatusRegister("001", "251"));
        // Declined at the warning, nothing is sent; confirmed, the reset goes out.
        for (String answer : new String[] {"No", "Yes"}) {
            // Each pass starts with no answers queued; those for the warning and the result are
            // queued only once the address is typed.
            ChainFixture.answerWith();
            // invokeLater, because the menu item shows the reset dialog that the test then fills.
            SwingUtilities.invokeLater(menuItem("TCP/IP Reset")::doClick);
            ChainFixture.waitUntil(() -> showing("Reset TCP/IP Connection") != null);
            Dialog reset = showing("Reset TCP/IP Connection");
            onEdt(() -> ChainFixture.all(reset, IPAddressTextFieldCollection.class).get(0).setIPAddress("127.0.0.1"));
            ChainFixture.answerWith(answer, "OK");
            SwingUtilities.invokeLater(button(reset, "Ok")::doClick);
            // No ends in the cancellation message, Yes in the completion message, and the wait
            // also needs the job flag clear.
            ChainFixture.waitUntil(() -> seen(answer.equals("No") ? "Operation Cancelled" : "Reset Attempt Completed")
                    && !MainFrame.aButtonIsAlreadyPressed);
            // The armed ComScope capture is dropped only by the reboot.
            ComPortAndLAN.connect();
            // After No the register still reads 04; after Yes it reads 00.
            assertEquals(answer.equals("No") ? "04" : "00", ComPortAndLAN.queryStatusRegister("001", "251"));
        }
        assertTrue(seen("Warning"));
    }

    @Test
    void aRestartedChainIsDetectedAgainAtTheNextRegisterQueryAndAGoneOneIsReported() throws Exception {
        ChainFixture.start("1202");
        assertEquals(1, ChainFixture.detect());
        // A query that times out gets no answer, not the reply to the recovery's probe.
        MainFrame.aButtonIsAlreadyPressed = true;
        assertEquals("", ComPortAndLAN.queryRegister("002", "00"));
        // The recovery's detection clears the flag when it ends.
        ChainFixture.waitUntil(() -> !MainFrame.aButtonIsAlreadyPressed);
        ChainFixture.restartChain("1202", "3001");
        queryAsAJob();
        assertEquals(2, SetupInformation.getNoOfBlocks());
        assertEquals("COM3001", SetupInformation.getBlockID(2));
        // With the chain gone the detection finds nothing, says so, and the job still ends.
        ChainFixture.chain.stop();
        queryAsAJob();
        assertEquals(0, SetupInformation.getNoOfBlocks());
        assertTrue(seen("No ComBlocks Found"));
    }

    @Test
    void preferencesChangeLiveUpdateOnOkOnly() throws Exception {
        ChainFixture.start("1202");
        // Starts from live update off, so the result of each pass is known.
        UserPreferences.setLiveFirmwareUpdateIsEnabled(false);
        // Each pass toggles the checkbox from off: Cancel keeps it off, then Ok turns it on.
        for (String answer : new String[] {"Cancel", "Ok"}) {
            // The answer for the dialog is queued only after the checkbox has been clicked.
            ChainFixture.answerWith();
            SwingUtilities.invokeLater(menuItem("Preferences")::doClick);
            ChainFixture.waitUntil(() -> showing("Preferences") != null);
            onEdt(ChainFixture.all(showing("Preferences"), JCheckBox.class).get(0)::doClick);
            ChainFixture.answerWith(answer);
            // Waits for the dialog to close and the job to end before reading the preference.
            ChainFixture.waitUntil(() -> showing("Preferences") == null && !MainFrame.aButtonIsAlreadyPressed);
            assertEquals(answer.equals("Ok"), UserPreferences.getLiveFirmwareUpdateIsEnabled());
        }
        UserPreferences.setLiveFirmwareUpdateIsEnabled(false);
    }

    @Test
    void specificationsFindTheSheetByPreferencePathDefaultFolderOrChooser(@TempDir Path dir) throws Exception {
        ChainFixture.start("1202");
        assertEquals(1, ChainFixture.detect());
        // Three candidate sheets: one at the path the preferences file names, one named for the
        // block in the default folder, and one in a folder the chooser returns.
        Path byPreference = dir.resolve("sheet-1202.pdf"), inDefault = dir.resolve("COM1202.pdf");
        Path chosen = Files.createDirectory(dir.resolve("picked")).resolve("COM1202.pdf");
        for (Path p : new Path[] {byPreference, inDefault, chosen}) Files.write(p, "%PDF-1.1\n".getBytes());
        Path preferences = Paths.get("userpreferences.ini");
        // The working directory's preferences file, kept to restore in finally; null when it did
        // not exist.
        byte[] before = Files.exists(preferences) ? Files.readAllBytes(preferences) : null;
        try {
            Files.write(preferences, ("SpecSheetFullPath.COM1202=" + byPreference + "\n").getBytes());
            // Reloads preferences from the file just written.
            new UserPreferences().loadUserpreferences();
            UserPreferences.setSpecSheetFileChooserDefaultDir(dir + "/");
            ChainFixture.chooseFile(chosen.toFile());
            // Opening the PDF is Windows-only, so here each way ends in the execute error naming the file.
            for (Path expected : new Path[] {byPreference, inDefault, chosen}) {
                onEdt(menuItem("Specifications")::doClick);
                assertTrue(last().startsWith("File Execute Error: ") && last().contains(expected + "."), last());
                Files.delete(expected);
            }
        } finally {
            // Clears the chooser's preset file and restores or removes the preferences file.
            ChainFixture.chooseFile(null);
            if (before == null) Files.delete(preferences); else Files.write(preferences, before);
        }
    }

    @Test
    void aboutShowsItsText() throws Exception {
        ChainFixture.start("1202");
        onEdt(menuItem("About")::doClick);
        assertTrue(last().startsWith("About This Software: VelnoTor Control Center, Revision 2.56h."), last());
    }

    @Test
    void exitSavesPreferencesAndTimeParametersAndANewStartReadsThemBack() throws Exception {
        ChainFixture.start("1202");
        UserPreferences.setLiveFirmwareUpdateIsEnabled(false);
        Path preferences = Paths.get("userpreferences.ini"), times = Paths.get("timeparameters.ini");
        byte[] preferencesBefore = Files.exists(preferences) ? Files.readAllBytes(preferences) : null;
        byte[] timesBefore = Files.exists(times) ? Files.readAllBytes(times) : null;
        // The current query timeout, restored in finally.
        int queryTimeout = ImportantConstants.TIMEOUT_TCPIP_QUERY_REGS;
        // Grants every permission except exit, whose check throws, so Exit's System.exit becomes a
        // SecurityException instead of ending the JVM.
        SecurityManager noExit = new SecurityManager() {
            public void checkPermission(Permission permission) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        try {
            onEdt(() -> MainFrame.mainFrame.setBounds(40, 30, 820, 610));
            onEdt(() -> MainFrame.setTerminalWindowEnabled(true));
            // A value that can only come from this test, to find in the saved file.
            ImportantConstants.TIMEOUT_TCPIP_QUERY_REGS = 1234;
            System.setSecurityManager(noExit);
            // invokeAndWait wraps the exception thrown on the event thread in an
            // InvocationTargetException.
            InvocationTargetException e = assertThrows(InvocationTargetException.class,
                    () -> SwingUtilities.invokeAndWait(menuItem("Exit")::doClick));
            // Removed at once so the checks that follow run without the manager.
            System.setSecurityManager(null);
            assertInstanceOf(SecurityException.class, e.getCause());
            // Exit writes each time parameter as name, tab, value.
            assertTrue(Files.readAllLines(times).contains("TIMEOUT_TCPIP_QUERY_REGS\t1234"));
            // The divider location Exit left, compared after the new start.
            int divider = UserPreferences.getHyperTerminalDividerLocation();

            // A new start reads back what Exit saved.
            ImportantConstants.TIMEOUT_TCPIP_QUERY_REGS = queryTimeout;
            // Overwrites the in-memory values with others, so the checks below can only pass if
            // the new start reads the saved files.
            UserPreferences.setMainFrameLocation(new Point(0, 0));
            UserPreferences.setHyperTerminalOn(false);
            UserPreferences.setHyperTerminalDividerLocation(1);
            UserPreferences.setIPAddress("127.0.0.2");
            Window old = MainFrame.mainFrame;
            onEdt(() -> {
                old.dispose();
                MainFrame.createAndShowMainFrame();
            });
            assertEquals(1234, ImportantConstants.TIMEOUT_TCPIP_QUERY_REGS);
            assertEquals(new Rectangle(40, 30, 820, 610), MainFrame.mainFrame.getBounds());
            assertTrue(UserPreferences.getHyperTerminalOn());
            assertEquals(divider, UserPreferences.getHyperTerminalDividerLocation());
            assertEquals("127.0.0.1", ChainFixture.statusText());
        } finally {
            // Restores the manager, the timeout, the terminal and both ini files whether or not
            // the test passed.
            System.setSecurityManager(null);
            ImportantConstants.TIMEOUT_TCPIP_QUERY_REGS = queryTimeout;
            onEdt(() -> MainFrame.setTerminalWindowEnabled(false));
            if (preferencesBefore == null) Files.deleteIfExists(preferences); else Files.write(preferences, preferencesBefore);
            if (timesBefore == null) Files.deleteIfExists(times); else Files.write(times, timesBefore);
        }
    }

    // ---- helpers -------------------------------------------------------------------------------

    private static void onEdt(Runnable r) throws Exception {
        // Runs r on the event thread and waits for it to finish; an exception inside comes back
        // wrapped in InvocationTargetException.
        SwingUtilities.invokeAndWait(r);
    }

    /** A register query as a job makes it; the detection it starts ends that job. */
    private static void queryAsAJob() throws Exception {
        MainFrame.aButtonIsAlreadyPressed = true;
        ComPortAndLAN.queryRegister("001", "00");
        ChainFixture.waitUntil(() -> !MainFrame.aButtonIsAlreadyPressed);
    }

    private static void type(String text) throws Exception {
        onEdt(() -> MainFrame.hyperTerminalTextField.setText(text));
    }

    private static void pressEnter() throws Exception {
        KeyEvent enter = new KeyEvent(MainFrame.hyperTerminalTextField, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                KeyEvent.VK_ENTER, '\n');
        // Calls each key listener directly on the event thread, so the command has been handled
        // when onEdt returns.
        onEdt(() -> {
            for (KeyListener l : MainFrame.hyperTerminalTextField.getKeyListeners()) l.keyPressed(enter);
        });
    }

    /** True when a dialog answered so far starts with this title and text. */
    private static boolean seen(String start) {
        return ChainFixture.dialogsSeen.stream().anyMatch(d -> d.startsWith(start));
    }

    private static String last() {
        // Empty string when no dialog has been answered yet.
        return ChainFixture.dialogsSeen.isEmpty() ? "" : ChainFixture.dialogsSeen.get(ChainFixture.dialogsSeen.size() - 1);
    }

    private static Dialog showing(String title) {
        for (Window w : Window.getWindows()) {
            // The first showing Dialog whose title equals the given one, or null.
            if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) return (Dialog) w;
        }
        return null;
    }

    private static AbstractButton button(Container container, String text) {
        // The first button with exactly this text in component order; get throws if none exists.
        return ChainFixture.all(container, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
    }

    private static AbstractButton menuItem(String text) {
        JMenuBar bar = MainFrame.mainFrame.getJMenuBar();
        for (int m = 0; m < bar.getMenuCount(); m++) {
            for (int i = 0; i < bar.getMenu(m).getItemCount(); i++) {
                // getItem gives null for entries that are not menu items, such as separators, so
                // those are skipped.
                if (bar.getMenu(m).getItem(i) != null && text.equals(bar.getMenu(m).getItem(i).getText())) return bar.getMenu(m).getItem(i);
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    private static List<String> items(JComboBox list) {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < list.getItemCount(); i++) items.add(String.valueOf(list.getItemAt(i)));
        return items;
    }
}
