/*
 * Shows a single reusable dialog that asks for an IP address and, once the user confirms, sends
 * reset commands to that address over UDP. createAndShowDialog builds the components on its first
 * call only and keeps them in static fields, so later calls reshow the same dialog with the
 * previously typed address. The Ok button runs execute, which validates the address, hides the
 * dialog, asks for a yes/no confirmation, then sends two command strings to port 1029, each twice,
 * and closes all connections through ComPortAndLAN. An integer status carries the outcome through
 * the later steps and picks the final message.
 */
package velnotor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

class ResetTCPIPconnectionDialog {

    //-1----------------------------------------------------------------------------------------
    private static JDialog jDialog;
    /**
     * Kept static so the show step can focus it even on calls that skip construction.
     */
    private static JButton okButton;
    /**
     * Shared between construction and execute, which reads the address from it for validation, the
     * confirmation text and each send.
     */
    private static IPAddressTextFieldCollection ipAddressFields;
    /**
     * Read once when the class loads; used only to centre the dialog.
     */
    public static final Dimension SCREEN_SIZE = Toolkit.getDefaultToolkit().getScreenSize();

    //0-----------------------------------------------------------------------------------------
    public static void createAndShowDialog() {
        // Builds the dialog only on the first call; null marks that none exists yet.
        if (jDialog == null) {
            jDialog = new JDialog(MainFrame.mainFrame, "Reset TCP/IP Connection", true);
            // Hiding instead of disposing keeps the components alive for reuse by later calls.
            jDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

            //Create center panel--------------------------------------------------------------
            JPanel centerPanel = new JPanel();
            centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 10));
            jDialog.getContentPane().add(centerPanel, BorderLayout.CENTER);

            JLabel addressLabel = new JLabel("Enter the IP-address of the VelnoTor that you would like to reset:");
            centerPanel.add(addressLabel);

            ipAddressFields = new IPAddressTextFieldCollection("IP-Address", false);
            centerPanel.add(ipAddressFields, BorderLayout.WEST);

            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
            buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            jDialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

            okButton = new JButton("Ok");
            okButton.setPreferredSize(new Dimension(73, 28));

            okButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    execute();
                }
            });
            buttonPanel.add(okButton);

            JButton cancelButton = new JButton("Cancel");
            cancelButton.setPreferredSize(new Dimension(73, 28));

            cancelButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    jDialog.setVisible(false);
                }
            });
            buttonPanel.add(cancelButton);

            //Show the dialog-------------------------------------------------------------
            jDialog.pack();
            jDialog.setResizable(false);

            // Centres the dialog; pack must run first so getWidth and getHeight hold its real
            // size.
            int x = (int) ((SCREEN_SIZE.getWidth() - jDialog.getWidth()) / 2D);
            int y = (int) ((SCREEN_SIZE.getHeight() - jDialog.getHeight()) / 2D);
            jDialog.setLocation(x, y);
        }

        //Show the dialog------------------------------------------------------------------
        okButton.requestFocus();
        // The dialog is modal, so this call blocks until Ok, Cancel or the close button hides it.
        jDialog.setVisible(true);
    }

    //1-----------------------------------------------------------------------------------
    private static void execute() {
        // Status 1 means still running or succeeded, 0 failed validation, -1 a network error and
        // -3 cancelled; each later step runs only while status stays positive.
        int status = 1;
        String messageToBeDisplayedRaw = "";
        String errorDialogTitle = "";
        String commandString = "";
        boolean cancelled = false;

        // On invalid input the dialog stays open for correction and this method shows nothing
        // further.
        if (!ipAddressFields.validateTextField(jDialog)) {
            status = 0;
        } else {
            // After this a successful path ends with the dialog closed; the following message
            // dialogs still pass the hidden jDialog as parent.
            jDialog.setVisible(false);
            try {
                Thread.sleep(10);
            } catch (InterruptedException ex) {

            }
        }

// 2 --------------------------------------------------
        if (status > 0) {
            errorDialogTitle = "Warning";

            messageToBeDisplayedRaw = "Resetting a device will result in a service interruption if it is currently in use. "
                    + "Are you sure you want to reset the device with IP-address "
                    + ipAddressFields.getIPAddress() + "?";

            // Any answer other than Yes, including closing the confirmation window, counts as
            // cancelled.
            cancelled = JOptionPane.showConfirmDialog(jDialog, messageToBeDisplayedRaw, errorDialogTitle,
                    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION;
        }

// 3 ----------------- open the IP address and send command ----------------------
        if (status > 0) {
            // Cancellation is turned into status -3 here, so step 4 reports it with the
            // information icon.
            if (cancelled) {
                status = -3;
                errorDialogTitle = "Operation Cancelled";
                messageToBeDisplayedRaw = "Operation cancelled by user";
            } else {


                DatagramSocket socket = null;
                try {

                    // Command strings are sent as bytes in the platform default charset, each
                    // ending in carriage return and line feed.
                    commandString = "@000RST\r\n"; 

                    byte buf[] = commandString.getBytes();
                    InetAddress address = InetAddress.getByName(ipAddressFields.getIPAddress());
                    DatagramPacket packet = new DatagramPacket(buf, buf.length, address, 1029);
                    // The unbound socket takes a free local port; the 100 ms pauses space out the
                    // repeated sends.
                    socket = new DatagramSocket();
                    socket.send(packet);
                    try {
                        Thread.sleep(100);
                    } catch (Exception ex) {
                    }

                    //Send the packet one more time for redundancy
                    socket.send(packet);
                    try {
                        Thread.sleep(100);
                    } catch (Exception ex) {
                    }


                    commandString = "@001RST\r\n"; 

                    buf = commandString.getBytes();
                    address = InetAddress.getByName(ipAddressFields.getIPAddress());
                    packet = new DatagramPacket(buf, buf.length, address, 1029);
                    // The first socket is closed and a new one opened, so the second command
                    // leaves from a newly bound local port.
                    socket.close();
                    socket = new DatagramSocket();
                    socket.send(packet);
                    try {
                        Thread.sleep(100);
                    } catch (Exception ex) {
                    }

                    //Send the packet one more time for redundancy
                    socket.send(packet);



                    // Reached only if every send succeeded; any exception skips this, leaving
                    // existing connections open.
                    ComPortAndLAN.closeAllConnections();
                    errorDialogTitle = "Reset Attempt Completed";
                    messageToBeDisplayedRaw = "VelnoTor has been reset.";

                } catch (UnknownHostException e) {
                    // All three failures set the same status, title and message, differing only in
                    // the exception text appended.
                    status = -1;
                    errorDialogTitle = "Reset Failure";

                    messageToBeDisplayedRaw = "An error occurred while trying to  communicate to IP-address " + ipAddressFields.getIPAddress()
                            + ". Please make sure the IP-address is correct. Error code: " + e.getMessage();
                } catch (SocketException e) {
                    status = -1;
                    errorDialogTitle = "Reset Failure";

                    messageToBeDisplayedRaw = "An error occurred while trying to  communicate to IP-address " + ipAddressFields.getIPAddress()
                            + ". Please make sure the IP-address is correct. Error code: " + e.getMessage();
                } catch (IOException e) {
                    status = -1;
                    errorDialogTitle = "Reset Failure";

                    messageToBeDisplayedRaw = "An error occurred while trying to  communicate to IP-address " + ipAddressFields.getIPAddress()
                            + ". Please make sure the IP-address is correct. Error code: " + e.getMessage();
                } finally {
                    // Closes whichever socket is current; if the second command was reached, the
                    // first one is already closed.
                    if (socket != null) {
                        socket.close();
                    }
                }
            }
        }

// 4 -------------------------- show the reply --------------------------
        if ((status == -3) || (status == 1)) {
            JOptionPane.showMessageDialog(jDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.INFORMATION_MESSAGE);
        } else if (status == -1) {
            JOptionPane.showMessageDialog(jDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
        }
    }
}
