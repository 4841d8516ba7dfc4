/*
 * Drives the settings dialogs of the module chain that ChainFixture starts, going through the main
 * frame's menus, and checks the results in the register values the chain reports. Each test starts
 * a chain with ChainFixture.start and runs ChainFixture.detect, then selects a module by its
 * address before it opens a dialog. The helpers at the bottom find menu items, dialogs, labelled
 * fields and buttons, and click on the event thread, then wait until
 * MainFrame.aButtonIsAlreadyPressed falls. Message dialogs get the answers given to
 * ChainFixture.answerWith before the clicks that raise them, and their texts collect in
 * ChainFixture.dialogsSeen, so a refusal is checked by reading the last entry.
 */
package velnotor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Settings, status registers, export and import, run from the menus as a user runs them. */
class ModuleSettingsTest {

    /**
     * One temporary folder serves the whole class, because the field is static; the export and
     * import tests write their .stn files into it.
     */
    @TempDir
    static File folder;

    @AfterAll
    static void stop() {
        // The chain is stopped once, after the last test; each test calls ChainFixture.start
        // itself.
        ChainFixture.stop();
    }

    @Test
    void basicSettingsWriteWhatTheUserTypedAndShowItAgain() throws Exception {
        // Modules take addresses 1, 2 and 3 in the order given, and openSettings and register use
        // these addresses below.
        ChainFixture.start("1402", "3001", "5004");
        ChainFixture.detect();
        // These are the answers for the message dialogs that the clicks below raise.
        ChainFixture.answerWith("OK", "Yes");

        JDialog modulator = openSettings(1, "COM1402");
        type(modulator, "Symbol rate:", "1000000");
        // A signal gain of 1000 is 0x03E8; the asserts below expect its low byte E8 in register 06
        // and its high byte 03 in register 07.
        type(modulator, "Signal gain:", "1000");
        choose(modulator, "Modulation:", 8);
        // Ok validates, writes and closes the dialog, so a dialog that is no longer showing means
        // every value passed.
        click(modulator, "Ok");
        assertFalse(modulator.isShowing());
        assertEquals("E8", register(1, "06"));
        assertEquals("03", register(1, "07"));
        // The reopened dialog reads its fields back from the module, so the values typed before
        // must reappear.
        modulator = openSettings(1, "COM1402");
        assertEquals("1000", field(modulator, "Signal gain:").getText());
        assertEquals(8, ((JComboBox) next(modulator, "Modulation:")).getSelectedIndex());

        // A value out of range is refused with the dialog's message and nothing is written.
        type(modulator, "Symbol rate:", "30000000");
        type(modulator, "Signal gain:", "2000");
        click(modulator, "Ok");
        // The message names the symbol rate range 0 to 22500000, so 30000000 is the value refused.
        // Register 06 still holding E8 shows that the new gain of 2000 was not written either.
        assertTrue(ChainFixture.dialogsSeen.get(ChainFixture.dialogsSeen.size() - 1).contains("between 0 and 22500000"));
        assertTrue(modulator.isShowing());
        assertEquals("E8", register(1, "06"));
        // Cancel closes the dialog, which the refusal left open, without writing.
        click(modulator, "Cancel");

        JDialog receiver = openSettings(2, "COM3001");
        type(receiver, "Frequency Selection:", "1");
        type(receiver, "Frequency 1:", "2400000000");
        type(receiver, "Number of Frequency Hopping Steps:", "10");
        // Apply writes but leaves the dialog open, hence the Cancel that follows.
        click(receiver, "Apply");
        // 2400000000 is 0x8F0D1800; registers 10, 09, 08 and 07 are joined most significant first,
        // so register 07 holds the low byte 00.
        assertEquals("8F0D1800", register(2, "10") + register(2, "09") + register(2, "08") + register(2, "07"));
        // Ten hopping steps appear as 0A in register 35.
        assertEquals("0A", register(2, "35"));
        click(receiver, "Cancel");
        receiver = openSettings(2, "COM3001");
        assertEquals("2400000000", field(receiver, "Frequency 1:").getText());
        assertEquals("10", field(receiver, "Number of Frequency Hopping Steps:").getText());
        click(receiver, "Cancel");

        JDialog router = openSettings(3, "COM5004");
        // The address fields are taken by their order among the dialog's text fields, not by a
        // label.
        List<JTextField> address = ChainFixture.all(router, JTextField.class);
        type(address.get(0), "10");
        type(address.get(3), "7");
        click(router, "Ok");
        // The first and fourth fields land in registers 00 and 03 as the hex values 0A and 07.
        assertEquals("0A", register(3, "00"));
        assertEquals("07", register(3, "03"));
        assertEquals("08", register(3, "22"));
    }

    @Test
    void frequenciesTruncateToTheLabelledStepAndRefusedFrequenciesAndHopCountsAreNotWritten() throws Exception {
        // There are six module types at addresses 1 to 6. Address 1 also gets a frequency and a
        // step choice, address 2 gets an oversized frequency, and every module gets External
        // Trigger with nine hopping steps.
        String[] modules = {"3501", "3503", "4001", "4002", "4007", "4410"};
        ChainFixture.start(modules);
        ChainFixture.detect();
        ChainFixture.answerWith("OK");
        for (int address = 1; address <= modules.length; address++) {
            JDialog settings = openSettings(address, "COM" + modules[address - 1]);
            if (address == 1) {
                type(settings, "Frequency 0:", "300050000");
                JComboBox step = ChainFixture.all(settings, JComboBox.class).get(0);
                // Index 1 of the first combo box is the step that Frequency 0 is cut down to; it
                // is set on the event thread, as a user's choice would be.
                SwingUtilities.invokeAndWait(() -> step.setSelectedIndex(1));
            }
            if (address == 2) {
                // An extra zero: more than registers 00 to 03 hold, and so not written.
                type(settings, "Frequency 0:", "24500000000");
            }
            // After External Trigger is ticked and nine hopping steps are typed, Ok is refused for
            // each module: the dialog stays open and register 35 stays 00, with the module number
            // as the assertion message.
            click((AbstractButton) ChainFixture.find(settings, JCheckBox.class, "External Trigger"));
            type(settings, "Number of Frequency Hopping Steps:", "9");
            click(settings, "Ok");
            assertTrue(settings.isShowing(), modules[address - 1]);
            assertEquals("00", register(address, "35"), modules[address - 1]);
            // Cancel discards the refused entries before the loop moves to the next module.
            click(settings, "Cancel");
        }
        // 300,050,000 Hz down to a whole number of 31.25 kHz steps is 300,031,250 Hz.
        assertEquals("11E21D12", register(1, "03") + register(1, "02") + register(1, "01") + register(1, "00"));
        // Address 2's oversized frequency leaves registers 00 to 03 at zero.
        assertEquals("00000000", register(2, "03") + register(2, "02") + register(2, "01") + register(2, "00"));
        // Refused as not a decimal number within the dialog's range, and so not written.
        JDialog settings = openSettings(1, "COM3501");
        type(settings, "Frequency 1:", "2250000000");
        click(settings, "Ok");
        // Cancel follows Ok because the refusal leaves the dialog open; registers 10 to 07 are
        // then read most significant first.
        click(settings, "Cancel");
        assertEquals("00000000", register(1, "10") + register(1, "09") + register(1, "08") + register(1, "07"));
    }

    @Test
    void everyModuleOpensItsBasicSettingsAndTheirAdvancedButtonTheRegisterDialog() throws Exception {
        String[] modules = {"1019", "1027", "1028", "1202", "1203", "1209", "1234", "1402", "1410", "1418", "2802",
            "3001", "3002", "3003", "3004", "3005", "3006", "3007", "3008", "3009", "3010", "3501", "3503", "4001",
            "4002", "4003", "4004", "4005", "4006", "4007", "4008", "4410", "5003", "5004", "7002", "8005"};
        ChainFixture.start(modules);
        // detect returns the number of modules found, which must equal the length of the list.
        assertEquals(modules.length, ChainFixture.detect());
        for (int address = 1; address <= modules.length; address++) {
            // The trailing space makes the title match end at the model number, so a title whose
            // number only starts with the same digits does not match.
            JDialog basic = openSettings(address, "COM" + modules[address - 1] + " ");
            assertTrue(basic.getTitle().endsWith("Basic Settings"), basic.getTitle());
            click(basic, "Advanced");
            // The register dialog's title is the module's descriptive name from SetupTree plus "
            // Settings", and Advanced must close the basic dialog.
            JDialog registers = dialog(SetupTree.treeNodeArray[address - 1].getVelnoTorDescriptiveName() + " Settings");
            assertFalse(basic.isShowing());
            // The register dialog must show one text field for each register that SetupTree counts
            // for that address.
            assertEquals(SetupTree.getNoOfRegsInVelnoTor(address), ChainFixture.all(registers, JTextField.class).size());
            click(registers, "Cancel");
        }
        // No message dialog may appear for any module in the list.
        assertTrue(ChainFixture.dialogsSeen.isEmpty(), ChainFixture.dialogsSeen.toString());
    }

    @Test
    void basicSettingsDialogsCloseWhenTheChainIsDetectedAgain() throws Exception {
        ChainFixture.start("3002", "3003");
        ChainFixture.detect();
        JDialog first = openSettings(1, "COM3002");
        JDialog second = openSettings(2, "COM3003");
        // Detecting the chain again must close both open basic settings dialogs.
        ChainFixture.detect();
        assertFalse(first.isShowing());
        assertFalse(second.isShowing());
    }

    @Test
    void registerDialogWritesEveryRegisterAndRefusesAShortValue() throws Exception {
        ChainFixture.start("1402");
        ChainFixture.detect();
        JDialog basic = openSettings(1, "COM1402");
        click(basic, "Advanced");
        JDialog registers = dialog("Digital Modulator Settings");
        assertFalse(basic.isShowing());
        assertTrue(text(registers).contains("Configuration option currently loaded: A, rev 1"));

        List<JTextField> fields = ChainFixture.all(registers, JTextField.class);
        // There are fourteen fields, one per register of the COM1402, in register order: field 5
        // is register 05 and field 13 is register 13.
        assertEquals(14, fields.size());
        type(fields.get(5), "A5");
        type(fields.get(13), "3C");
        click(registers, "Apply");
        assertEquals("A5", register(1, "05"));
        assertEquals("3C", register(1, "13"));
        // Field 0, left as it was loaded, must agree with register 00.
        assertEquals(fields.get(0).getText(), register(1, "00"));

        // "7" has a single hex digit, the short value; "C3" on its own would be valid.
        type(fields.get(5), "7");
        type(fields.get(13), "C3");
        click(registers, "Ok");
        // The last message must be the validation error.
        assertTrue(ChainFixture.dialogsSeen.get(ChainFixture.dialogsSeen.size() - 1).startsWith("Register Content Validation Error"));
        assertTrue(registers.isShowing());
        // The whole write is refused: register 13 keeps 3C even though its new value C3 was valid.
        assertEquals("3C", register(1, "13"));
    }

    @Test
    void statusRefreshReadsTheRegistersAgain() throws Exception {
        ChainFixture.start("5003", "8002");
        ChainFixture.detect();
        // Address 2 is selected, so Status Registers opens the dialog for the second module.
        ChainFixture.select(2);
        menu("Status Registers");
        JDialog status = dialog("Logic Analyzer");
        assertTrue(text(status).contains("Register  21: 00"));
        // A capture of 0x100000 bytes moves the write pointer (status registers 19-22).
        ComPortAndLAN.setRegister("002", "06", "10");
        ComPortAndLAN.setRegister("002", "16", "09");
        ComPortAndLAN.setRegister("002", "16", "05");
        ComPortAndLAN.setRegister("002", "16", "03");
        // This pause lets the capture run; the open dialog must still show the old value, as the
        // next assert requires, until Refresh is pressed.
        Thread.sleep(1500);
        assertTrue(text(status).contains("Register  21: 00"));
        // The refresh button is found by its tooltip.
        for (AbstractButton button : ChainFixture.all(status, AbstractButton.class)) {
            if ("Refresh the status registers values".equals(button.getToolTipText())) {
                click(button);
            }
        }
        // 0x100000 split into bytes from register 19 up is 00, 00, 10, 00, which is why register
        // 21 is the one that changes to 10.
        assertTrue(text(status).contains("Register  21: 10"));
    }

    @Test
    void exportThenImportRestoresTheRegisters() throws Exception {
        ChainFixture.start("1402", "3001", "5004");
        ChainFixture.detect();
        File file = new File(folder, "chain.stn");
        // Register 06 of module 1 is set to E8 before the export, so the file holds a known value.
        ComPortAndLAN.setRegister("001", "06", "E8");
        // The file is registered as the answer to the next file chooser, the one Export opens.
        ChainFixture.chooseFile(file);
        menu("Export");
        List<String> rows = Files.readAllLines(file.toPath());
        assertEquals("VelnoTor Control Center, Revision 2.56h, TCP/IP", rows.get(0));
        assertTrue(rows.get(2).startsWith("COM1402A11, 1402A-"));
        // A register row is tab separated: model, three-digit address, register, hex value.
        assertTrue(rows.contains("COM1402\t001\t06\tE8"));
        assertTrue(rows.contains("COM5004\t003\t00\t7F"));
        // The expected count adds up to 93 rows; the 14 matches the fourteen registers the
        // COM1402's register dialog shows.
        assertEquals(2 + 3 + 3 * 5 + 14 + 36 + 23, rows.size());
        assertTrue(ChainFixture.dialogsSeen.get(ChainFixture.dialogsSeen.size() - 1).startsWith("Export Completed"));

        // Both registers are changed after the export, so the import has something to restore.
        ComPortAndLAN.setRegister("001", "06", "11");
        ComPortAndLAN.setRegister("003", "00", "0A");
        menu("Import");
        assertTrue(ChainFixture.dialogsSeen.get(ChainFixture.dialogsSeen.size() - 1).startsWith("Import Completed"));
        assertEquals("E8", register(1, "06"));
        assertEquals("7F", register(3, "00"));
    }

    @Test
    void importFromAnotherChainIsATreeStructureMismatch() throws Exception {
        ChainFixture.start("1402", "3001", "5004");
        ChainFixture.detect();
        File file = new File(folder, "other.stn");
        ChainFixture.chooseFile(file);
        menu("Export");
        // The new chain differs from the exported one only at address 2.
        ChainFixture.start("1402", "3002", "5004");
        ChainFixture.detect();
        ComPortAndLAN.setRegister("001", "06", "11");
        // The file is chosen again for the import's file chooser.
        ChainFixture.chooseFile(file);
        menu("Import");
        assertTrue(ChainFixture.dialogsSeen.get(ChainFixture.dialogsSeen.size() - 1).startsWith("Tree Structure Mismatch"));
        // Register 06 of module 1 keeps 11, so the mismatch stops the whole import, even for the
        // module that still matches.
        assertEquals("11", register(1, "06"));
    }

    // ---- the user's hands ------------------------------------------------------------------------

    private static String register(int address, String register) {
        // The address is padded to three digits, so 1 becomes "001", the form ComPortAndLAN takes.
        return ComPortAndLAN.queryRegister(MiscUsefulMethods.zeroPadNumber(address, 3), register);
    }

    /** Clicks a menu item of the main frame and waits until its job is done. */
    private static void menu(String text) throws Exception {
        // Every menu of the main frame's menu bar is searched, item by item, for the first item
        // with this text.
        for (int i = 0; i < MainFrame.mainFrame.getJMenuBar().getMenuCount(); i++) {
            JMenu menu = MainFrame.mainFrame.getJMenuBar().getMenu(i);
            for (int j = 0; j < menu.getItemCount(); j++) {
                JMenuItem item = menu.getItem(j);
                // JMenu.getItem returns null for entries that are not menu items, such as
                // separators, hence the null check.
                if (item != null && item.getText().equals(text)) {
                    // A disabled item fails the test instead of being clicked without effect.
                    assertTrue(item.isEnabled(), text);
                    click(item);
                    return;
                }
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    private static JDialog openSettings(int address, String title) throws Exception {
        // The module is selected first because Settings opens the dialog for the selected module.
        ChainFixture.select(address);
        menu("Settings");
        return dialog(title);
    }

    /** The showing, not modal dialog whose title holds this text. */
    private static JDialog dialog(String title) throws Exception {
        // The search polls every 100 ms for up to 100 rounds, about ten seconds, since the dialog
        // may open after the click has returned.
        for (int i = 0; i < 100; i++) {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++) {
                // Modal dialogs are skipped, and the title only has to contain the text.
                if (windows[j] instanceof JDialog && windows[j].isShowing() && !((JDialog) windows[j]).isModal()
                        && ((JDialog) windows[j]).getTitle().contains(title)) {
                    return (JDialog) windows[j];
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog " + title);
    }

    private static void click(Container container, String text) throws Exception {
        // The cast requires the component found by this text to be a button.
        click((AbstractButton) ChainFixture.find(container, AbstractButton.class, text));
    }

    /** Clicks as a user does and waits until the job it started has finished. */
    private static void click(final AbstractButton button) throws Exception {
        // doClick runs on the event thread, and invokeAndWait returns only after the button's
        // listeners have run.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
        // This first pause gives a job started on another thread time to set
        // aButtonIsAlreadyPressed; without it the loop could read false and return before the job
        // began.
        Thread.sleep(100);
        while (MainFrame.aButtonIsAlreadyPressed) {
            Thread.sleep(50);
        }
        // One more pause before the caller reads the results.
        Thread.sleep(100);
    }

    private static void type(Container container, String label, String text) throws Exception {
        type(field(container, label), text);
    }

    private static void type(final JTextField field, final String text) throws Exception {
        // setText on the event thread fires the field's document listeners, with no key events.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                field.setText(text);
            }
        });
    }

    private static void choose(Container container, String label, final int index) throws Exception {
        // The component right after the label is cast to a combo box, and the index is set on the
        // event thread.
        final JComboBox box = (JComboBox) next(container, label);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                box.setSelectedIndex(index);
            }
        });
    }

    private static JTextField field(Container container, String label) {
        // A labelled component that is not a text field fails the cast; a missing label yields
        // null.
        return (JTextField) next(container, label);
    }

    /** The component that follows the label with this text. */
    private static Component next(Container container, String label) {
        // The search is depth first, in component order, and returns the first match.
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++) {
            // The bound check means a label that is last in its container yields nothing, and the
            // search goes on.
            if (children[i] instanceof JLabel && label.equals(((JLabel) children[i]).getText()) && i + 1 < children.length) {
                return children[i + 1];
            }
            // A JLabel is itself a Container, so a label with other text is also searched and
            // yields nothing.
            if (children[i] instanceof Container) {
                Component found = next((Container) children[i], label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of every label, one a line. */
    private static String text(Container container) {
        // Labels are appended in component order, descending into nested containers where they
        // stand, so the text follows the dialog's layout.
        StringBuilder text = new StringBuilder();
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof JLabel) {
                text.append(((JLabel) children[i]).getText()).append('\n');
            } else if (children[i] instanceof Container) {
                text.append(text((Container) children[i]));
            }
        }
        return text.toString();
    }
}
