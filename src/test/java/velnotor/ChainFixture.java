package velnotor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;
import javax.swing.text.JTextComponent;

import standin.ModuleChainStandIn;

/**
 * Test helper: the program's main frame against a device stand-in on the LAN link, and a user who
 * answers the dialogs the jobs show. Dialogs are answered with the first of the button labels
 * given to answerWith() that they offer; file choosers get the file given to chooseFile().
 */
class ChainFixture {
    static ModuleChainStandIn chain;
    /** Title and text of every dialog answered, in order. */
    static final List<String> dialogsSeen = new CopyOnWriteArrayList<String>();
    private static volatile String[] answers = {"Ok"};
    private static volatile File fileToChoose;
    private static Thread user;
    /** What was printed to stdout since start(): the stand-in logs each command there. */
    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    /** Starts the stand-in with these arguments and the main frame, on the LAN link to it. */
    static void start(String... args) throws Exception {
        settle();
        stop();
        if (user == null) {
            final PrintStream out = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                public void write(int b) {
                    write(new byte[] {(byte) b}, 0, 1);
                }
                public void write(byte[] b, int off, int len) {
                    out.write(b, off, len);
                    synchronized (printed) {
                        printed.write(b, off, len);
                    }
                }
            }, true));
        }
        synchronized (printed) {
            printed.reset();
        }
        chain = startChain(args);
        if (MainFrame.mainFrame == null) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    MainFrame.createAndShowMainFrame();
                }
            });
        }
        UserPreferences.setComPortIsSelectedByDefault(false);
        UserPreferences.setTCPIPIsSelectedByDefault(true);
        UserPreferences.setUSBIsSelectedByDefault(false);
        UserPreferences.setPritaNoIsSelectedByDefault(false);
        UserPreferences.setIPAddress("127.0.0.1");
        dialogsSeen.clear();
        answerWith("Ok");
        if (user == null) {
            user = new Thread(new Runnable() {
                public void run() {
                    answerDialogs();
                }
            });
            user.setDaemon(true);
            user.start();
        }
    }

    /** Lets the work a previous test started end: closes its dialogs and waits for its workers. */
    private static void settle() throws Exception {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    Window[] windows = Window.getWindows();
                    for (int i = 0; i < windows.length; i++) {
                        if (windows[i] instanceof Dialog && windows[i].isShowing()) {
                            windows[i].setVisible(false);
                        }
                    }
                }
            });
            boolean working = false;
            for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                for (int i = 0; i < stack.length; i++) {
                    working |= stack[i].getClassName().startsWith(SwingWorker.class.getName() + "$");
                }
            }
            if (!working && !MainFrame.aButtonIsAlreadyPressed) {
                return;
            }
        }
    }

    static void stop() {
        if (MainFrame.mainFrame != null) {
            ComPortAndLAN.closeAllConnections();
        }
        if (chain != null) {
            chain.stop();
            chain = null;
        }
    }

    /** Stops the stand-in and starts it again with these arguments; the program's links stay as they are. */
    static void restartChain(String... args) throws Exception {
        chain.stop();
        chain = startChain(args);
    }

    /** A stopped stand-in's listening ports are freed a moment after stop() returns. */
    private static ModuleChainStandIn startChain(String... args) throws Exception {
        for (int i = 0;; i++) {
            try {
                return ModuleChainStandIn.start(args);
            } catch (BindException e) {
                if (i == 50) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    /** Detects the chain as the Detect button does and returns the number of blocks. */
    static int detect() throws Exception {
        MainFrame.aButtonIsAlreadyPressed = true;
        MainFrame.sniff();
        // The guard is shared with other workers, so the detection is done when the tree is rebuilt too.
        long deadline = System.currentTimeMillis() + 30000;
        while ((MainFrame.aButtonIsAlreadyPressed || Sniff.sniffInProgress
                || SetupTree.treeNodeArray.length != SetupInformation.getNoOfBlocks()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        return SetupInformation.getNoOfBlocks();
    }

    /** The text of the main frame's first status label, which shows the link. */
    static String statusText() {
        Container status = (Container) ((BorderLayout) MainFrame.mainFrame.getContentPane().getLayout())
                .getLayoutComponent(BorderLayout.SOUTH);
        return all(status, JLabel.class).get(0).getText().trim();
    }

    /** The stand-in's log since start(). */
    static String standInLog() {
        synchronized (printed) {
            return printed.toString();
        }
    }

    /** Waits up to 30 s for the stand-in's log to contain text; true when it does. */
    static boolean awaitLog(String text) throws InterruptedException {
        return awaitLogAfter(null, text);
    }

    /** Waits up to 30 s for text in the stand-in's log after the last mark (anywhere when null). */
    static boolean awaitLogAfter(String mark, String text) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline) {
            String log = standInLog();
            if (log.indexOf(text, mark == null ? 0 : Math.max(0, log.lastIndexOf(mark))) >= 0) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Waits up to 30 s for an answered dialog whose title or text contains text; returns it or "". */
    static String awaitDialog(String text) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline) {
            for (int i = 0; i < dialogsSeen.size(); i++) {
                if (dialogsSeen.get(i).contains(text)) {
                    return dialogsSeen.get(i);
                }
            }
            Thread.sleep(50);
        }
        return "";
    }

    /** The value of a (private) field of owner, or of a static field when owner is a Class. */
    static Object field(Object owner, String name) throws Exception {
        Class c = owner instanceof Class ? (Class) owner : owner.getClass();
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner instanceof Class ? null : owner);
    }

    /** Clicks the button with this label inside container, as the user does, on the event thread. */
    static void click(Container container, String label) throws Exception {
        click((AbstractButton) find(container, AbstractButton.class, label));
    }

    static void click(final AbstractButton button) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    static void answerWith(String... buttonLabels) {
        answers = buttonLabels;
    }

    static void chooseFile(File file) {
        fileToChoose = file;
    }

    private static void answerDialogs() {
        while (true) {
            try {
                Thread.sleep(100);
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++) {
                    if (windows[i] instanceof Dialog && windows[i].isShowing() && ((Dialog) windows[i]).isModal()) {
                        answer((Dialog) windows[i]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void answer(final Dialog dialog) throws Exception {
        final JFileChooser chooser = (JFileChooser) find(dialog, JFileChooser.class, null);
        if (chooser != null && fileToChoose != null) {
            dialogsSeen.add(dialog.getTitle());
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    chooser.setSelectedFile(fileToChoose);
                    chooser.approveSelection();
                }
            });
            return;
        }
        for (int i = 0; i < answers.length; i++) {
            final AbstractButton button = (AbstractButton) find(dialog, AbstractButton.class, answers[i]);
            if (button != null) {
                JTextComponent text = (JTextComponent) find(dialog, JTextComponent.class, null);
                JOptionPane pane = (JOptionPane) find(dialog, JOptionPane.class, null);
                dialogsSeen.add(dialog.getTitle() + ": " + (pane != null ? pane.getMessage() : text == null ? "" : text.getText()));
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        button.doClick();
                    }
                });
                return;
            }
        }
    }

    /** Waits for a showing window titled so, or holding a button so labelled, and returns it. */
    static Window window(String titleOrButton) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                if (windows[i].isShowing() && (windows[i] instanceof Dialog && ((Dialog) windows[i]).getTitle().startsWith(titleOrButton)
                        || find(windows[i], AbstractButton.class, titleOrButton) != null)) {
                    return windows[i];
                }
            }
        }
        throw new AssertionError("no window " + titleOrButton);
    }

    /** Presses the button so labelled as a user would, without waiting for what it starts. */
    static void press(Container container, String label) {
        final AbstractButton button = (AbstractButton) find(container, AbstractButton.class, label);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    /** Every component of this type in the container, in order. */
    static <T> List<T> all(Container container, Class<T> type) {
        List<T> found = new java.util.ArrayList<T>();
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (type.isInstance(children[i])) {
                found.add(type.cast(children[i]));
            }
            if (children[i] instanceof Container) {
                found.addAll(all((Container) children[i], type));
            }
        }
        return found;
    }

    /** Selects the block at this address in the setup tree, as a click on it does. */
    static void select(final int address) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JTree tree = (JTree) find(MainFrame.mainFrame, JTree.class, null);
                tree.setSelectionPath(new TreePath(SetupTree.treeNodeArray[address - 1].getPath()));
            }
        });
    }

    /** Waits until the condition holds. */
    static void waitUntil(java.util.function.BooleanSupplier condition) throws Exception {
        for (long end = System.currentTimeMillis() + 60000; !condition.getAsBoolean(); Thread.sleep(50)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
        }
    }

    /** The first component of this type, and with this text when text is given. */
    static Component find(Container container, Class type, String text) {
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (type.isInstance(children[i]) && (text == null || text.equals(((AbstractButton) children[i]).getText()))) {
                return children[i];
            }
            if (children[i] instanceof Container) {
                Component found = find((Container) children[i], type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
