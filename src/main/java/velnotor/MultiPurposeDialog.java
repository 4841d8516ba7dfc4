package velnotor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * One static dialog reused for messages, questions and progress. It is rebuilt only when none
 * exists or the owner changes. A blocking call returns after the user closed the dialog; a
 * non-blocking one returns at once and the caller then polls isCanceled() and drives
 * setMessage(), setProgress() and hide().
 */
class MultiPurposeDialog {
    /**
     * Any other icon code falls back to the information icon.
     */
    public static final int INFORMATION_ICON = 0;
    public static final int HOURGLASS_ICON = 1;
    public static final int ERROR_ICON = 2;
    public static final int QUESTION_ICON = 3;
    private static JDialog jDialog;
    private static Dimension dimension;
    private static JTextArea messageArea;
    private static boolean operationWasCanceled;
    /** The label of the button last pressed, or null. */
    private static String chosenOption;
    private static String[] currentButtonLabels;
    /**
     * Counts the calls of createMultiPurposeDialog and hide(). A non-blocking dialog is shown only
     * if no later call came first, so it never shows a later message or one already hidden.
     */
    private static volatile int dialogRequest;
    private static JPanel leftPanel;
    private static JPanel centerPanel;
    private static JPanel bottomPanel;
    private static JProgressBar jProgressBar;
    /**
     * Paths resolve against the working directory. A missing file gives an icon with no image,
     * not an exception.
     */
    private static final Icon iconInformation = new ImageIcon("pic" + File.separator + "information.gif");
    private static final Icon iconHourGlass = new ImageIcon("pic" + File.separator + "hourGlass.gif");
    private static final Icon iconError = new ImageIcon("pic" + File.separator + "error.gif");
    private static final Icon iconQuestion = new ImageIcon("pic" + File.separator + "question.gif");
    private static final Font fontToUse = new Font("Dialog", Font.PLAIN, 12);

    /**
     * With blocking true, the dialog is shown on the calling thread. With resize true, the dialog
     * is repacked for the new message. buttonLabels null shows no button at all.
     */
    public static void createMultiPurposeDialog(boolean blocking, String title, String message, boolean modal,
            String[] buttonLabels, boolean resize, int typeOfIcon, boolean includeProgressBar, int progressMin,
            int progressMax, Window owner) {
        boolean weNeedToReinstantiateDialog = false;

        // Reset on every call, so an answer from an earlier dialog never carries over.
        operationWasCanceled = false;
        chosenOption = null;
        currentButtonLabels = buttonLabels;

        if (jDialog == null || owner != jDialog.getOwner()) {
            if (jDialog != null) {
                setVisible(jDialog, false);
            }
            weNeedToReinstantiateDialog = true;
        }

        if (weNeedToReinstantiateDialog) {
            jDialog = new JDialog(owner);
            jDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
            dimension = Toolkit.getDefaultToolkit().getScreenSize();

            JPanel mainPanel = new JPanel(new BorderLayout());
            jDialog.getContentPane().add(mainPanel);

            leftPanel = new JPanel(new BorderLayout());
            leftPanel.setBorder(BorderFactory.createEmptyBorder(15, 10, 0, 10));
            mainPanel.add(leftPanel, BorderLayout.WEST);

            centerPanel = new JPanel();
            centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
            centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 15));
            mainPanel.add(centerPanel, BorderLayout.CENTER);

            bottomPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
            mainPanel.add(bottomPanel, BorderLayout.SOUTH);

            messageArea = new JTextArea();
            messageArea.setEditable(false);
            messageArea.setFont(fontToUse);
            centerPanel.add(messageArea);
            jProgressBar = null;

            // Closing the window counts as Cancel when the dialog offers Cancel; it chooses no
            // other button.
            jDialog.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    operationWasCanceled = hasButton("Cancel");
                }
            });
        }

        messageArea.setBackground(SystemColor.control);
        messageArea.setText(message);

        if (jProgressBar != null && (!includeProgressBar || progressMin != jProgressBar.getMinimum()
                || progressMax != jProgressBar.getMaximum())) {
            // The bar is rebuilt only when the range differs; the same range keeps the value.
            centerPanel.remove(jProgressBar);
            jProgressBar = null;
        }
        if (includeProgressBar && jProgressBar == null) {
            jProgressBar = new JProgressBar(progressMin, progressMax);
            centerPanel.add(jProgressBar);
        }

        bottomPanel.removeAll();
        JButton firstButton = null;
        for (int i = 0; buttonLabels != null && i < buttonLabels.length; i++) {
            final JButton jButton = new JButton(buttonLabels[i]);
            jButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    chosenOption = jButton.getText();
                    operationWasCanceled = chosenOption.equalsIgnoreCase("Cancel");
                    jDialog.setVisible(false);
                }
            });
            bottomPanel.add(jButton);
            if (firstButton == null) {
                firstButton = jButton;
            }
        }

        // Exactly one icon is shown.
        leftPanel.removeAll();
        Icon icon = iconInformation;
        if (typeOfIcon == HOURGLASS_ICON) {
            icon = iconHourGlass;
        } else if (typeOfIcon == ERROR_ICON) {
            icon = iconError;
        } else if (typeOfIcon == QUESTION_ICON) {
            icon = iconQuestion;
        }
        leftPanel.add(new JLabel(icon, JLabel.CENTER), BorderLayout.NORTH);

        jDialog.setModal(modal);
        jDialog.setTitle(title);
        // Without a repack the dialog keeps its earlier size, so longer text may not fit.
        if (resize || weNeedToReinstantiateDialog) {
            setVisible(jDialog, false);
            jDialog.setResizable(true);
            jDialog.pack();
            jDialog.setResizable(false);
        }

        // Center the dialog on the screen.
        jDialog.setLocation((int) ((dimension.getWidth() - jDialog.getWidth()) / 2),
                (int) ((dimension.getHeight() - jDialog.getHeight()) / 2));
        if (firstButton != null) {
            firstButton.requestFocus();
        }

        // A non-blocking dialog that isn't showing yet is shown later on the event thread, because
        // a modal dialog shown at once would halt the caller until it closes. A blocking one is
        // hidden first, so that its show waits for the user even where the dialog was showing.
        final int request = ++dialogRequest;
        if (blocking) {
            setVisible(jDialog, false);
            setVisible(jDialog, true);
        } else if (!jDialog.isShowing()) {
            final JDialog dialogToShow = jDialog;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (request == dialogRequest) {
                        dialogToShow.setVisible(true);
                    }
                }
            });
        }
    }

    /**
     * Shows or hides the dialog on the event thread and waits for it, so that no two threads show
     * or hide it at once; a modal show returns when the dialog closes.
     */
    private static void setVisible(final JDialog dialog, final boolean visible) {
        Runnable runnable = new Runnable() {
            public void run() {
                dialog.setVisible(visible);
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(runnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean hasButton(String label) {
        for (int i = 0; currentButtonLabels != null && i < currentButtonLabels.length; i++) {
            if (currentButtonLabels[i].equalsIgnoreCase(label)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when Cancel was pressed, or the window closed while it offered Cancel, since the last
     * createMultiPurposeDialog.
     */
    public static boolean isCanceled() {
        return operationWasCanceled;
    }

    public static boolean yesOptionWasChosen() {
        return "Yes".equals(chosenOption);
    }

    public static boolean noOptionWasChosen() {
        return "No".equals(chosenOption);
    }

    public static void setMessage(String message) {
        messageArea.setText(message);
    }

    /**
     * Requires that a progress bar has been created by an earlier call.
     */
    public static void setProgress(int progress) {
        jProgressBar.setValue(progress);
    }

    public static void hide() {
        dialogRequest++;
        setVisible(jDialog, false);
    }
}
