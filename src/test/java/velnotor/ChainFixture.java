package velnotor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.net.BindException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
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

    /** Starts the stand-in with these arguments and the main frame, on the LAN link to it. */
    static void start(String... args) throws Exception {
        stop();
        for (int tries = 0; chain == null; tries++) {
            try {
                chain = ModuleChainStandIn.start(args);
            } catch (BindException e) {
                // A port closed by stop() is free only once the thread accepting on it has woken up.
                if (tries == 20) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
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

    static void stop() {
        if (MainFrame.mainFrame != null) {
            ComPortAndLAN.closeConnections2();
        }
        if (chain != null) {
            chain.stop();
            chain = null;
        }
    }

    /** Detects the chain as the Detect button does and returns the number of blocks. */
    static int detect() throws Exception {
        MainFrame.aButtonIsAlreadyPressed = true;
        MainFrame.sniff();
        long deadline = System.currentTimeMillis() + 30000;
        while (MainFrame.aButtonIsAlreadyPressed && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        return SetupInformation.getNoOfBlocks();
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

    /** The first component of this type, and with this text when text is given. */
    private static Component find(Container container, Class type, String text) {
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
