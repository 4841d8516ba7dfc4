package velnotor;

import comport.ComPort;
import comport.ExtendedTextArea;
import comport.NoComPortConnectedException;
import comport.NoComPortsAvailableException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

/* This class creates the main frame, the menus, and toolbars.
 */
class MainFrame {

    /**
     * This instance is kept so exit() saves through the same object that loaded the file.
     */
    private static UserPreferences userPreferences = null;



    /**
     * Static so sniff() and the ItemsSetEnabled methods can switch them after createMenus(). They
     * are null until createAndShowMainFrame() has run, so calling those methods earlier throws
     * NullPointerException.
     */
    private static JMenuItem menuFileExportSettings, menuFileImportSettings, menuFilePreferences;
    private static JMenuItem menuOperationsCommunicationSetup, menuOperationsDetect, menuOperationsVelnoTorSettings,
            menuOperationsVelnoTorPersonalities, menuOperationsFlashProgramming, menuOperationsStatusRegister,
            menuResetTCPIP, menuSendFile, menuReceiveFile,
            menuHighlevelArbWaveformGen, menuHighlevelLogicAnalyzer, menuHelpViewSpecSheet;




    /**
     * Same lifetime as the menu items: these are assigned in createToolbar() and null before it
     * runs.
     */
    private static JButton buttonSetup, buttonDetect, buttonSettings, buttonStatusRegister, buttonPersonalities,
            showComScopeButton, viewSpecSheetButton;
    public static JButton viewHyperTerminalButton;

    private static JPanel treePanel, hyperTerminalPanel;
    public static JButton hyperTerminalConnectButton, hyperTerminalDisconnectButton;
    /**
     * Null until a detection finds at least one block, and "None" when that device isn't present.
     * The menu handlers read them only after sniff() has enabled their items.
     */
    private static String pattGenAddresses, logicAnalyzerAddresses;

    public static String[][] latestFirmwareRevInfo = null;
    /**
     * Rows come from LiveUpdate.findPotentialMcsFiles, with [0] module, [1] option, [2] revision
     * and [3] file name. The array is null until the startup download succeeds, and stays null
     * when live update is off or the download fails.
     */
    synchronized public static String[][] getLatestFirmwareRevInfo() { return latestFirmwareRevInfo; }


    // Used to prevent double button push.
    public static boolean aButtonIsAlreadyPressed = false;

    // This variable is public because it needs to be accessed by various classes when opening dialogs.
    public static JFrame mainFrame;

    // This link is needed so that the HyperTerminal can be turned on and off.
    private static JSplitPane jSplitPane;

    /**
     * Held in a field so finished() can call get() on the same worker.
     */
    private static SwingWorker swingWorkerLiveUpdate = null;


    /* Initialize the hyper terminal. It is opened as an application-wide singleton, always accessible through the
     * variable hyperTerminalTextArea. */
    public static ExtendedTextArea hyperTerminalTextArea = new ExtendedTextArea();
    /**
     * Assigned in createAndShowMainFrame(). setTerminalWindowEnabled() and the send handlers
     * assume it already exists.
     */
    public static TextField hyperTerminalTextField;

    // The file selection dialog boxes.
    public static SendFileDialog sendFileDialog;
    /**
     * Both dialogs are null until first opened from the Functions menu. sniff() checks for null
     * before closing them.
     */
    public static ReceiveFileDialog receiveFileDialog;

    public static final String DEFAULT_KEYMAP = "default";

    /**
     * Plain Backspace, Delete, Left and Right, with no modifiers, each mapped to the matching
     * DefaultEditorKit editing action.
     */
    static final  JTextComponent.KeyBinding[] defaultBindings = {
        new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(
	KeyEvent.VK_BACK_SPACE, 0),
	DefaultEditorKit.deletePrevCharAction),
        new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(
	KeyEvent.VK_DELETE, 0),
	DefaultEditorKit.deleteNextCharAction),
        new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(
	KeyEvent.VK_RIGHT, 0),
	DefaultEditorKit.forwardAction),
        new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(
	KeyEvent.VK_LEFT, 0),
	DefaultEditorKit.backwardAction)
	};



    /* Starts the program: the main frame is built on the event dispatch thread. */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                createAndShowMainFrame();
            }
        });
    }


    /* The main frame */
    public static void createAndShowMainFrame() {

        /* Create the main frame. All dialog boxes will be children of this frame. At this point it is just an
         * empty window. */
        mainFrame = new JFrame();

        try {
            // The Windows look and feel is loaded by class name. If that fails, only a message is
            // printed and the default look and feel stays. updateComponentTreeUI is needed because
            // mainFrame was created before the change.
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            SwingUtilities.updateComponentTreeUI(mainFrame);
        } catch (Exception e) {
            System.err.println("Could not load LookAndFeel");
        }



        // Load the user preferences file.
        userPreferences = new UserPreferences();
        // Preferences must load before anything below reads UserPreferences. The split pane,
        // status label, frame bounds and live-update check all depend on them.
        userPreferences.loadUserpreferences();


        // Load the time parameters.
        ImportantConstants.loadTheTimeParameters("timeparameters.ini");



        // Initialize the VelnoTor hardware platform definitions.
        ImportantConstants.defineVelnoTorHardwarePlatforms();



        // Set the main frame title.
        mainFrame.setTitle("VelnoTor Control Center");



        // Set the layout for the content pane
        mainFrame.getContentPane().setLayout(new BorderLayout());



        // Set various attributes for the main frame.
        mainFrame.setIconImage(Toolkit.getDefaultToolkit().createImage("pic/comblockicon.gif"));

        mainFrame.setBackground(SystemColor.control);





        // This is the setup tree panel. It is initialized here for the first time.
        treePanel = new JPanel();



        // Configure the tree panel.
        treePanel.setBackground(new Color(255, 255, 255));

        treePanel.setBorder(BorderFactory.createEmptyBorder());

        treePanel.setLayout(new BorderLayout());





        // This is the HyperTerminal panel. It is initialized here for the first time.
        hyperTerminalPanel = new JPanel();



        // Configure the HyperTerminal panel.
        hyperTerminalPanel.setMinimumSize(new Dimension(0,0));

        // The zero minimum size set above lets the divider be dragged fully to the right edge.
        hyperTerminalPanel.setBackground(new Color(255, 255, 255));

        hyperTerminalPanel.setBorder(BorderFactory.createEmptyBorder());

        hyperTerminalPanel.setLayout(new BorderLayout());



        // The hyper terminal has a toolbar with a few useful commands.
        final JToolBar hyperTerminalToolbar = new JToolBar();

        hyperTerminalToolbar.setBackground(SystemColor.control);

        hyperTerminalToolbar.setLayout(new FlowLayout(FlowLayout.LEFT));

        hyperTerminalToolbar.setFloatable(false);


        // Add the toolbar at the top of the HyperTerminal.
        hyperTerminalPanel.add(hyperTerminalToolbar, BorderLayout.NORTH);


        // Create the connect button
        hyperTerminalConnectButton = new JButton(new ImageIcon("pic/connect.gif"));

        // The toolbar buttons are not focusable, so clicking them leaves keyboard focus in the
        // terminal text field.
        hyperTerminalConnectButton.setFocusable(false);

        hyperTerminalConnectButton.setFocusPainted(false);

        hyperTerminalConnectButton.setMargin(new Insets(0,0,0,0));

        hyperTerminalConnectButton.setToolTipText("Connect");



        // Add a tool to this button and at the same time take ownership of the previously connected port.
        hyperTerminalConnectButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {

                // Only the COM choice uses ComPort directly; every other selection goes through
                // ComPortAndLAN. The buttons are swapped only when the connect call returns
                // without throwing, so a failed connect leaves Connect enabled.
                if(UserPreferences.getComPortIsSelectedByDefault() == true){
                    try {

                        // Reconnect to the same port.
                        ComPort.takeOwnershipOfPort(UserPreferences.getComPort(), 500, "VelnoTor Control Center");



                        // Update the connect and disconnect buttons.
                        hyperTerminalConnectButton.setEnabled(false);

                        hyperTerminalDisconnectButton.setEnabled(true);

                    } catch(Exception exception){
                        // Update the connect and disconnect buttons.
                        hyperTerminalConnectButton.setEnabled(true);

                        hyperTerminalDisconnectButton.setEnabled(false);

                        MiscUsefulMethods.handleException(exception, mainFrame);
                    }
                }
                else {

                    // LAN connection goes here.
                    try{
                        // Make the LAN connection.
                        ComPortAndLAN.connect();



                        // Update the connect and disconnect buttons.
                        hyperTerminalConnectButton.setEnabled(false);

                        hyperTerminalDisconnectButton.setEnabled(true);
                    } catch(Exception exception){
                        // Update the connect and disconnect buttons.
                        hyperTerminalConnectButton.setEnabled(true);

                        hyperTerminalDisconnectButton.setEnabled(false);

                        // Display the exception.
                        MiscUsefulMethods.handleException(exception, mainFrame);
                    }
                }
            }
        });



        // Add the connect button to the hyper terminal tool bar.
        hyperTerminalToolbar.add(hyperTerminalConnectButton);



        // Add the disconnect button.
        hyperTerminalDisconnectButton = new JButton(new ImageIcon("pic/disconnect.gif"));

        hyperTerminalDisconnectButton.setFocusable(false);

        hyperTerminalDisconnectButton.setFocusPainted(false);

        hyperTerminalDisconnectButton.setMargin(new Insets(0,0,0,0));

        hyperTerminalDisconnectButton.setToolTipText("Disconnect");



        // Add a tool to this button.
        hyperTerminalDisconnectButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {

                // Disconnect can't fail as far as this handler is concerned, so the buttons are
                // swapped unconditionally.
                if(UserPreferences.getComPortIsSelectedByDefault() == true){
                    // Close the COM port connection.
                    ComPort.closeConnection();



                    // Update the connect and disconnect buttons.
                    hyperTerminalConnectButton.setEnabled(true);

                    hyperTerminalDisconnectButton.setEnabled(false);
                }
                else {

                    // LAN disconnection goes here.
                    ComPortAndLAN.closeAllConnections();



                    // Update the connect and disconnect buttons.
                    hyperTerminalConnectButton.setEnabled(true);

                    hyperTerminalDisconnectButton.setEnabled(false);
                }
            }
        });



        // Add the disconnect button to the hyper terminal tool bar.
        hyperTerminalToolbar.add(hyperTerminalDisconnectButton);



        // Add the clear button.
        JButton hyperTerminalClearButton = new JButton(new ImageIcon("pic/clear.gif"));

        hyperTerminalClearButton.setFocusable(false);

        hyperTerminalClearButton.setFocusPainted(false);

        hyperTerminalClearButton.setMargin(new Insets(0,0,0,0));

        hyperTerminalClearButton.setToolTipText("Clear the terminal message area");



        // Add a tool to this button.
        hyperTerminalClearButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                // Clears only the displayed text; the connection is not touched.
                hyperTerminalTextArea.setText("");
            }
        });



        // Add the clear button to the hyper terminal tool bar.
        hyperTerminalToolbar.add(hyperTerminalClearButton);



        // Add the text area.
        hyperTerminalTextArea.setEditable(false);

        hyperTerminalTextArea.setBackground(new Color(255, 255, 255));

        hyperTerminalPanel.add(new JScrollPane(hyperTerminalTextArea), BorderLayout.CENTER);



        // Add a text field and a send button to the text area.
        JPanel hyperTerminalTextFieldPanel = new JPanel(new BorderLayout());

        hyperTerminalTextField = new TextField();

        hyperTerminalTextField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {

                if(UserPreferences.getComPortIsSelectedByDefault() == true){
                    // Enter is recognised by key code VK_ENTER or 13, and a key whose character is
                    // '?' never counts as Enter. Every other key returns without doing anything,
                    // so ordinary typing just goes into the field.
                    if((e.getKeyChar() != '?') && (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == 13)){
                        try {
                            // The field is cleared only after a send returns normally. On any
                            // failure its text stays so the user can resend it.
                            ComPort.sendData(hyperTerminalTextField.getText(), UserPreferences.getComPort(), "User: ");



                            // Reset the text field.
                            hyperTerminalTextField.setText("");
                        } catch(NoComPortConnectedException noComPortConnectedException){
                            // A send with no open port reconnects to the preferred port and
                            // retries once. A failure on the retry goes to handleException and is
                            // not retried again.
                            try {

                                // Reconnect to the same port.
                                ComPort.takeOwnershipOfPort(UserPreferences.getComPort(), 500, "VelnoTor Control Center");



                                // Update the connect and disconnect buttons.
                                hyperTerminalConnectButton.setEnabled(false);

                                hyperTerminalDisconnectButton.setEnabled(true);



                                // Send data to the connected port.
                                ComPort.sendData(hyperTerminalTextField.getText(), UserPreferences.getComPort(), "User: ");



                                // Reset the text field.
                                hyperTerminalTextField.setText("");
                            } catch(Exception exception){
                                MiscUsefulMethods.handleException(exception, mainFrame);
                            }
                        } catch(Exception exception){
                            MiscUsefulMethods.handleException(exception, mainFrame);
                        }
                    }
                }
                else {

                    // Every selection other than COM goes through ComPortAndLAN, and connect() is
                    // called before each send, not only on the Connect button.
                    if((e.getKeyChar() != '?') && (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == 13)){
                        // In this branch characters 0 to 3 are skipped and the command is read
                        // from index 4. For example, in "abcdWFS12" substring(4, 7) is "WFS". Text
                        // shorter than 5 characters, or shorter than 7 when index 4 isn't 'G',
                        // throws StringIndexOutOfBoundsException. The catch below passes that to
                        // handleException, and the typed text stays in the field. connect() has
                        // already run by then.
                        try {

                            // Reconnect to the same port.
                            ComPortAndLAN.connect();



                            // Update the connect and disconnect buttons.
                            hyperTerminalConnectButton.setEnabled(false);

                            hyperTerminalDisconnectButton.setEnabled(true);



                            // For commands that MUST have replies, the sendAndReceive method is used.
                                if((hyperTerminalTextField.getText().charAt(4) == 'G') ||
                                (hyperTerminalTextField.getText().substring(4, 7).matches("WFS") == true) ||
                                (hyperTerminalTextField.getText().substring(4, 7).matches("EFS") == true) ||
                                (hyperTerminalTextField.getText().substring(4, 7).matches("MCP") == true) ||
                                (hyperTerminalTextField.getText().substring(4, 7).matches("RMD") == true)){

                                    // A 'G' at index 4, or WFS, EFS, MCP or RMD at indexes 4 to 6,
                                    // is sent with sendAndReceive and CHECKSUM_QUERY. matches()
                                    // treats each literal as a regex that must cover all three
                                    // characters, so it acts as an exact comparison here. The Send
                                    // button uses the same list.
                                    ComPortAndLAN.sendAndReceive(hyperTerminalTextField.getText(),
                                    ComPortAndLAN.CHECKSUM_QUERY);
                                }
                                else if(hyperTerminalTextField.getText().substring(4, 7).matches("RST") == true){
                                    // After RST the connection is closed and the thread sleeps
                                    // 1000 ms. Key listeners run on the event dispatch thread, so
                                    // the window doesn't repaint or take input for that second.
                                    // The next send reopens the connection through connect().
                                    ComPortAndLAN.sendData(hyperTerminalTextField.getText());



                                    // Finish a reset command by removing the TCP/IP connection.
                                    ComPortAndLAN.closeAllConnections();



                                    // Leave some "waiting-for-reboot" time.
                                    Thread.sleep(1000);
                                } else {
                                    ComPortAndLAN.sendData(hyperTerminalTextField.getText());
                                }



                            // Reset the text field.
                            hyperTerminalTextField.setText("");
                        } catch(Exception exception){
                            MiscUsefulMethods.handleException(exception, mainFrame);
                        }
                    }
                }
            }
        });

        hyperTerminalTextFieldPanel.add(hyperTerminalTextField, BorderLayout.CENTER);



        // Add the send button.
        JButton sendButton = new JButton("Send");

        sendButton.setFocusable(false);

        sendButton.setFocusPainted(false);



        // Add a tool to this button.
        sendButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {

                if(UserPreferences.getComPortIsSelectedByDefault() == true){
                    try {
                        // Same sequence as the Enter handler, but with no key check, so an empty
                        // field is still passed to sendData on the COM path.
                        ComPort.sendData(hyperTerminalTextField.getText(), UserPreferences.getComPort(), "User: ");



                        // Reset the text field.
                        hyperTerminalTextField.setText("");
                    } catch(NoComPortConnectedException noComPortConnectedException){
                        try {

                            // Reconnect to the same port.
                            ComPort.takeOwnershipOfPort(UserPreferences.getComPort(), 500, "VelnoTor Control Center");



                            // Update the connect and disconnect buttons.
                            hyperTerminalConnectButton.setEnabled(false);

                            hyperTerminalDisconnectButton.setEnabled(true);



                            // Send data to the connected port.
                            ComPort.sendData(hyperTerminalTextField.getText(), UserPreferences.getComPort(), "User: ");



                            // Reset the text field.
                            hyperTerminalTextField.setText("");
                        } catch(Exception exception){
                            MiscUsefulMethods.handleException(exception, mainFrame);
                        }
                    } catch(Exception exception){
                        MiscUsefulMethods.handleException(exception, mainFrame);
                    }
                }
                else {

                    // The same index rules apply here: the text needs at least 5 characters, or 7
                    // when index 4 isn't 'G'. Shorter text ends in handleException after connect()
                    // has already run.
                    try {

                        // Reconnect to the same port.
                        ComPortAndLAN.connect();



                        // Update the connect and disconnect buttons.
                        hyperTerminalConnectButton.setEnabled(false);

                        hyperTerminalDisconnectButton.setEnabled(true);



                        // For commands that MUST have replies, the sendAndReceive method is used.
                            if((hyperTerminalTextField.getText().charAt(4) == 'G') ||
                            (hyperTerminalTextField.getText().substring(4, 7).matches("WFS") == true) ||
                            (hyperTerminalTextField.getText().substring(4, 7).matches("EFS") == true) ||
                            (hyperTerminalTextField.getText().substring(4, 7).matches("MCP") == true) ||
                            (hyperTerminalTextField.getText().substring(4, 7).matches("RMD") == true)){

                                // This list includes MCP, so MCP gets the same reply wait as on
                                // the Enter path.
                                ComPortAndLAN.sendAndReceive(hyperTerminalTextField.getText(),
                                ComPortAndLAN.CHECKSUM_QUERY);
                            }
                            else if(hyperTerminalTextField.getText().substring(4, 7).matches("RST") == true){
                                // Same as the Enter handler: close the connection, then block the
                                // event thread for 1000 ms.
                                ComPortAndLAN.sendData(hyperTerminalTextField.getText());



                                // Finish a reset command by removing the TCP/IP connection.
                                ComPortAndLAN.closeAllConnections();



                                // Leave some "waiting-for-reboot" time.
                                Thread.sleep(1000);
                            } else {



                                // Send the data without waiting for a reply.
                                ComPortAndLAN.sendData(hyperTerminalTextField.getText());
                            }



                        // Reset the text field.
                        hyperTerminalTextField.setText("");
                    } catch(Exception exception){
                        MiscUsefulMethods.handleException(exception, mainFrame);
                    }
                }
            }
        });

        hyperTerminalTextFieldPanel.add(sendButton, BorderLayout.EAST);



        hyperTerminalPanel.add(hyperTerminalTextFieldPanel, BorderLayout.SOUTH);



        // Initially the setup tree will be on the left side and the HyperTerminal on the right side.
        jSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

        jSplitPane.setLeftComponent(treePanel);
        // When the terminal starts hidden, the pane has no right component and the tree panel
        // takes the full width. ComPort gets the terminal as its global text area only in the
        // visible case.
        if(UserPreferences.getHyperTerminalOn() == true){
            // Set this terminal as the global terminal.
            ComPort.setGlobalTextArea(hyperTerminalTextArea);
            
            jSplitPane.setRightComponent(hyperTerminalPanel);

            jSplitPane.setDividerLocation(UserPreferences.getHyperTerminalDividerLocation());
        }



        // Add the split pane to the main frame.
        mainFrame.getContentPane().add(jSplitPane, BorderLayout.CENTER);



        // Create the menus for the main frame (located at top).
        mainFrame.setJMenuBar(createMenus());



        // Create the toolbar for the main frame (located at top).
        JToolBar mainToolBar = createToolbar();



        // Add the toolbar to the main frame (located at top).
        mainFrame.getContentPane().add(mainToolBar, BorderLayout.NORTH);



        // Add a status panel to the main frame (located at bottom and populated at runtime).
        mainFrame.getContentPane().add(StatusPanel.createStatusPanel(mainToolBar.getBackground()),
        BorderLayout.SOUTH);



        // Update the status panel.
        try {

            // The label shows the first selected interface, checked in the order COM, TCP/IP, USB,
            // PritaNo. If none is selected, the label is left as StatusPanel created it. A null
            // port list sets it empty. A NoComPortsAvailableException is swallowed and leaves the
            // label unchanged.
            if(UserPreferences.getComPortIsSelectedByDefault() == true){
                if(ComPort.getPortNames() != null) {

                    // Show the selected COM port.
                    StatusPanel.setTextLabel1(UserPreferences.getComPort());
                } else {

                    // This code gets executed if there is no COM port in the system.
                    StatusPanel.setTextLabel1("");
                }
            } else if(UserPreferences.getTCPIPIsSelectedByDefault() == true){

                // Show the selected IP address.
                StatusPanel.setTextLabel1(UserPreferences.getIPAddress());
            } else if(UserPreferences.getUSBIsSelectedByDefault() == true){

                // Show the selected USB device.
                StatusPanel.setTextLabel1(UserPreferences.getUSB());
            } else if(UserPreferences.getPritaNoIsSelectedByDefault() == true){

                // Show the selected PritaNo device.
                StatusPanel.setTextLabel1(UserPreferences.getPritaNo());
            }
        } catch(NoComPortsAvailableException e) {}



        // Add a window listener to the main frame. The listener is used to exit the program.
        mainFrame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                exit();
            }
        });



        // Set the location for the main frame.
        mainFrame.setLocation(UserPreferences.getMainFrameLocation());



        // Set the size for the main frame.
        mainFrame.setSize(UserPreferences.getMainFrameDimension());



        // Enable the hyper terminal buttons.
        hyperTerminalConnectButton.setEnabled(true);

        // The terminal always starts disconnected, with Connect enabled and Disconnect disabled,
        // whatever the saved interface.
        hyperTerminalDisconnectButton.setEnabled(false);



        // Show the frame.
        mainFrame.setVisible(true);



        // Maximize the frame if so was the user's preference.
        if(UserPreferences.getFrameIsMaximized() == true){
            // Bounds are set before the frame is shown and maximized, so leaving the maximized
            // state returns to the saved size and location.
            mainFrame.setExtendedState(Frame.MAXIMIZED_BOTH);
        }



        // Place the keyboard focus in the hyper terminal text field.
        hyperTerminalTextField.requestFocus();



        // Check if a newer version of the firmware is available.
        if(UserPreferences.getLiveFirmwareUpdateIsEnabled() == true) {

            // Use threads to download the web page in the background as its text is loaded into memory.
            swingWorkerLiveUpdate = new SwingWorker(){

                // Returns the downloaded page as char[], or null when the download fails.
                // finished() reads it back with get() on swingWorkerLiveUpdate, which is why the
                // worker is kept in a static field.
                public synchronized Object construct() {

                // Download the web page.
                return LiveUpdate.downloadAWebPage("http://www.devicemaker.example/download.html");
                }

                synchronized public void finished() {

                    // Check to make sure the web page actually was downloaded.
                    if((char[]) swingWorkerLiveUpdate.get() != null) {

                        // Search the web page text for the desired firmware revisions.
                        latestFirmwareRevInfo = LiveUpdate.findPotentialMcsFiles((char[]) swingWorkerLiveUpdate.get());



                        // Print out the firmware revisions found.
                        for(int i = 0; i < latestFirmwareRevInfo.length; i++) {
                            // Each row holds the module, option, revision and file name at indexes
                            // 0 to 3.
                            System.out.println("VelnoTor module: " + latestFirmwareRevInfo[i][0] +
                            "  Option: " + latestFirmwareRevInfo[i][1] + "  Revision: " + latestFirmwareRevInfo[i][2] +
                            "  Filename: " + latestFirmwareRevInfo[i][3]);
                        }
                    } else {
                        // With no page, latestFirmwareRevInfo is not assigned and stays null.
                        LiveUpdate.createAndShowDownloadErrorDialog();
                    }
                }
            };
            swingWorkerLiveUpdate.start();
        }
    }


    /* The menu bar for the main frame. All of the action events are implemented in-line. */
    private static JMenuBar createMenus() {

        // The main menu.
        JMenuBar menuBar = new JMenuBar();



        // Top level menu items.
        JMenu menuFile = new JMenu("File");

        menuFile.setMnemonic(KeyEvent.VK_F);

        menuBar.add(menuFile);

        JMenu menuOperations = new JMenu("Operations");

        menuOperations.setMnemonic(KeyEvent.VK_O);

        menuBar.add(menuOperations);

        JMenu menuHighlevelFunction = new JMenu("Functions");

        // U is used because F is already the File menu's mnemonic.
        menuHighlevelFunction.setMnemonic(KeyEvent.VK_U);

        menuBar.add(menuHighlevelFunction);

        menuHighlevelFunction.setEnabled(true);

        JMenu menuHelp = new JMenu("Help");

        menuHelp.setMnemonic(KeyEvent.VK_H);

        menuBar.add(menuHelp);



        // File menu items.
        // This menu item terminates the application.
        JMenuItem menuFileExit = new JMenuItem("Exit", 'x');

        menuFileExit.setToolTipText("Exit the program");

        menuFileExit.setHorizontalAlignment(JMenuItem.LEFT);

        menuFile.add(menuFileExit);

        menuFileExit.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                exit();
            }
        });



        // Export settings.
        menuFileExportSettings = new JMenuItem("Export", KeyEvent.VK_E);

        menuFileExportSettings.setToolTipText("Export current register values to a file");

        menuFileExportSettings.setHorizontalAlignment(JMenuItem.LEFT);

        menuFileExportSettings.setEnabled(false);

        menuFile.add(menuFileExportSettings);

        menuFileExportSettings.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                // The flag is cleared in finished() rather than after start(), so it stays set
                // while the export runs in the worker.
                if(aButtonIsAlreadyPressed == false){
                    aButtonIsAlreadyPressed = true;
                    SwingWorker swingWorker = new SwingWorker() {
                        public Object construct() {
                            ImportAndExportSettingsToFile.exportSettingsToFile();
                            return "";
                        }
                        public void finished() {
                            aButtonIsAlreadyPressed = false;
                        }
                    };
                    swingWorker.start();
                }
            }
        });



        // Import settings.
        menuFileImportSettings = new JMenuItem("Import", KeyEvent.VK_I);

        menuFileImportSettings.setToolTipText("Import register values from a file");

        menuFileImportSettings.setHorizontalAlignment(JMenuItem.LEFT);

        menuFileImportSettings.setEnabled(false);

        menuFile.add(menuFileImportSettings);

        menuFileImportSettings.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                // Same pattern as Export: the flag is released only from finished().
                if(aButtonIsAlreadyPressed == false){
                    aButtonIsAlreadyPressed = true;
                    SwingWorker swingWorker = new SwingWorker() {
                        public Object construct() {
                            ImportAndExportSettingsToFile.importSettingsFromFile();
                            return "";
                        }
                        public void finished() {
                            aButtonIsAlreadyPressed = false;
                        }
                    };
                    swingWorker.start();
                }
            }
        });



        // This menu item creates the preferences dialog.
        menuFilePreferences = new JMenuItem("Preferences", KeyEvent.VK_P);

        menuFilePreferences.setToolTipText("View and change preferences");

        menuFilePreferences.setHorizontalAlignment(JMenuItem.LEFT);

        menuFile.add(menuFilePreferences);

        menuFilePreferences.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                // The flag is cleared as soon as createAndShowDialog returns, so the guard lasts
                // only as long as that call blocks.
                if(aButtonIsAlreadyPressed == false){
                    aButtonIsAlreadyPressed = true;
                    PreferencesDialog.createAndShowDialog();
                    aButtonIsAlreadyPressed = false;
                }
            }
        });



        // Operations menu items.
        // COM setup menu item.
        menuOperationsCommunicationSetup = new JMenuItem("Communication Setup", KeyEvent.VK_S);

        menuOperationsCommunicationSetup.setToolTipText("Communication parameters setup");

        menuOperationsCommunicationSetup.setHorizontalAlignment(JMenuItem.LEFT);

        // The Ctrl accelerators on these items fire only while the item is enabled, so they follow
        // the same detection rules as the menu items.
        menuOperationsCommunicationSetup.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK, false));

        menuOperations.add(menuOperationsCommunicationSetup);

        menuOperationsCommunicationSetup.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                if(aButtonIsAlreadyPressed == false){
                    aButtonIsAlreadyPressed = true;
                    CommunicationSetupDialog.showCommunicationSetupDialog();
                    aButtonIsAlreadyPressed = false;
                }
            }
        });



        // This menu item detects the ComBlocks (same as the detect button).
        menuOperationsDetect = new JMenuItem("Detect ComBlocks", KeyEvent.VK_D);

        menuOperationsDetect.setToolTipText("Detect ComBlocks and their setup");

        menuOperationsDetect.setHorizontalAlignment(JMenuItem.LEFT);

        menuOperationsDetect.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, ActionEvent.CTRL_MASK, false));

        menuOperations.add(menuOperationsDetect);

        menuOperationsDetect.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                // The flag is not cleared here; sniff() clears it at the end of its worker.
                if(aButtonIsAlreadyPressed == false){
                    aButtonIsAlreadyPressed = true;
                    sniff();
                }
            }
        });



        // Settings menu item. Initially it is disabled when the application starts.
        menuOperationsVelnoTorSettings = new JMenuItem("Settings", KeyEvent.VK_E);

        menuOperationsVelnoTorSettings.setEnabled(false);

        menuOperationsVelnoTorSettings.setToolTipText("Settings for the selected VelnoTor");

        menuOperationsVelnoTorSettings.setHorizontalAlignment(JMenuItem.LEFT);

        menuOperationsVelnoTorSettings.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, ActionEvent.CTRL_MASK, false));

        menuOperations.add(menuOperationsVelnoTorSettings);

        menuOperationsVelnoTorSettings.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                if(aButtonIsAlreadyPressed == false){
                    aButtonIsAlreadyPressed = true;
                    SetupTree.createAndShowSettingsDialog();
                    aButtonIsAlreadyPressed = false;
                }
            }
        });



        // Personalities menu item. Initially it is disabled when the application starts.
        menuOperationsVelnoTorPersonalities = new JMenuItem("Personalities", KeyEvent.VK_M);

        menuOperationsVelnoTorPersonalities.setEnabled(false);

        menuOperationsVelnoTorPersonalities.setToolTipText("Personalities for the selected VelnoTor");

        menuOperationsVelnoTorPersonalities.setHorizontalAlignment(JMenuItem.LEFT);

        menuOperationsVelnoTorPersonalities.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, ActionEvent.CTRL_MASK, false));

        menuOperations.add(menuOperationsVelnoTorPersonalities);

        menuOperationsVelnoTorPersonalities.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                if(aButtonIsAlreadyPressed == false){
                    aButtonIsAlreadyPressed = true;
                    SetupTree.createAndShowPersonalitiesDialog();
                    aButtonIsAlreadyPressed = false;
                }
            }
        });



        // Status register menu item.
        menuOperationsStatusRegister = new JMenuItem("Status Registers", KeyEvent.VK_R);

        menuOperationsStatusRegister.setEnabled(false);

        menuOperationsStatusRegister.setToolTipText("Display status register contents for the selected velnotor");

        menuOperationsStatusRegister.setHorizontalAlignment(JMenuItem.LEFT);

        menuOperationsStatusRegister.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK, false));

        menuOperations.add(menuOperationsStatusRegister);

        menuOperationsStatusRegister.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                if(aButtonIsAlreadyPressed == false){
                    aButtonIsAlreadyPressed = true;
                    SetupTree.createAndShowMonitoringDialog();
                    aButtonIsAlreadyPressed = false;
                }
            }
        });



        // TCP/IP Reset function.
        menuResetTCPIP = new JMenuItem("TCP/IP Reset", KeyEvent.VK_T);

        // Always enabled, unlike the Operations items that wait for detection.
        menuResetTCPIP.setEnabled(true);

        menuResetTCPIP.setToolTipText("Reset TCP/IP Connection.");

        menuResetTCPIP.setHorizontalAlignment(JMenuItem.LEFT);

        menuOperations.add(menuResetTCPIP);

        menuResetTCPIP.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                if(aButtonIsAlreadyPressed == false){
                    aButtonIsAlreadyPressed = true;



                    // Show the TCP/IP reset dialog.
                    ResetTCPIPconnectionDialog.createAndShowDialog();



                    // So that the program will resume.
                    aButtonIsAlreadyPressed = false;
                }
            }
        });



        // Program flash menu item.
        menuOperationsFlashProgramming = new JMenuItem("Program flash");

        // Switched only by flashProgrammingItemsSetEnabled(); there is no toolbar button for it.
        menuOperationsFlashProgramming.setEnabled(false);

        menuOperationsFlashProgramming.setToolTipText("Personalities for the selected VelnoTor");

        menuOperationsFlashProgramming.setHorizontalAlignment(JMenuItem.LEFT);

        menuOperations.add(menuOperationsFlashProgramming);

        menuOperationsFlashProgramming.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                if(aButtonIsAlreadyPressed == false){
                    aButtonIsAlreadyPressed = true;
                    SetupTree.createAndShowFlashProgrammingDialog();
                    aButtonIsAlreadyPressed = false;
                }
            }
        });



        // High-level function menu items.
        // Send File menu item. Initially it is disabled when the application starts.
        menuSendFile = new JMenuItem("Send File", KeyEvent.VK_S);

        menuSendFile.setEnabled(false);

        menuSendFile.setToolTipText("Send File through USB or LAN");

        menuSendFile.setHorizontalAlignment(JMenuItem.LEFT);

        menuHighlevelFunction.add(menuSendFile);

        menuSendFile.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                if(aButtonIsAlreadyPressed == false){
                    aButtonIsAlreadyPressed = true;



                    // Create the dialog, but only once.
                    if(sendFileDialog == null) {
                        // Created once and reused on every later open. sniff() closes it but keeps
                        // the reference.
                        sendFileDialog = new SendFileDialog();
                    }


                    sendFileDialog.createAndShowSendFileDialog();
                    aButtonIsAlreadyPressed = false;
                }
            }
        });



        // Receive File menu item. Initially it is disabled when the application starts.
        menuReceiveFile = new JMenuItem("Receive File", KeyEvent.VK_R);

        menuReceiveFile.setEnabled(false);

        menuReceiveFile.setToolTipText("Receive File through USB or LAN");

        menuReceiveFile.setHorizontalAlignment(JMenuItem.LEFT);

        menuHighlevelFunction.add(menuReceiveFile);

        menuReceiveFile.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                if(aButtonIsAlreadyPressed == false){
                    aButtonIsAlreadyPressed = true;



                    // Create the dialog, but only once.
                    if(receiveFileDialog == null) {
                        // Created once and reused, in the same way as sendFileDialog.
                        receiveFileDialog = new ReceiveFileDialog();
                    }


                    receiveFileDialog.createAndShowReceiveFileDialog();
                    aButtonIsAlreadyPressed = false;
                }
            }
        });



        // Pattern generator menu item. Initially it is disabled when the application starts.
        menuHighlevelArbWaveformGen = new JMenuItem("Pattern Generator", KeyEvent.VK_P);

        menuHighlevelArbWaveformGen.setEnabled(false);

        menuHighlevelArbWaveformGen.setToolTipText("High-level commands for the pattern generator");

        menuHighlevelArbWaveformGen.setHorizontalAlignment(JMenuItem.LEFT);

        menuHighlevelArbWaveformGen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.CTRL_MASK, false));

        menuHighlevelFunction.add(menuHighlevelArbWaveformGen);

        menuHighlevelArbWaveformGen.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                if(aButtonIsAlreadyPressed == false){
                    // pattGenAddresses comes from the last detection. This item is enabled only
                    // when that value isn't "None".
                    aButtonIsAlreadyPressed = true;



                    // Create the Pattern Generator dialog for the detected pattern generator addresses.
                    PatternGenerator.createDialogWindow(pattGenAddresses);



                    // Update the Pattern Generator register values to make sure it is ready for pattern generation.
                    if(PatternGenerator.refreshWindow(mainFrame) >= 0) {
                        // Shown only when refreshWindow returns zero or more. A negative result
                        // skips the dialog and just releases the flag.
                        PatternGenerator.showDialog();
                    }
                    aButtonIsAlreadyPressed = false;
                }
            }
        });



        // Logic analyzer menu item. Initially it is disabled when the application starts.
        menuHighlevelLogicAnalyzer = new JMenuItem("Data Acquisition / Logic Analyzer", KeyEvent.VK_L);

        menuHighlevelLogicAnalyzer.setEnabled(false);

        menuHighlevelLogicAnalyzer.setToolTipText("High-level commands for the Data Acquisition / Logic Analyzer");

        menuHighlevelLogicAnalyzer.setHorizontalAlignment(JMenuItem.LEFT);

        menuHighlevelLogicAnalyzer.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.CTRL_MASK, false));

        menuHighlevelFunction.add(menuHighlevelLogicAnalyzer);

        menuHighlevelLogicAnalyzer.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                if(aButtonIsAlreadyPressed == false){
                    aButtonIsAlreadyPressed = true;



                    // Create the Logic Analyzer dialog for the detected logic analyzer addresses.
                    LogicAnalyzer.createDialogWindow(logicAnalyzerAddresses);



                    // Update the Logic Analyzer register values before showing the dialog.
                    if(LogicAnalyzer.refreshWindow(mainFrame) >= 0){
                        // Same rule as the pattern generator: a negative refreshWindow result
                        // means no dialog.
                        LogicAnalyzer.showDialog();
                    }
                    aButtonIsAlreadyPressed = false;
                }
            }
        });



        // Help menu items.
        // Spec sheet menu item. It will only work if a selected VelnoTor exists.
        menuHelpViewSpecSheet = new JMenuItem("Specifications", KeyEvent.VK_S);

        menuHelpViewSpecSheet.setHorizontalAlignment(JMenuItem.LEFT);

        // If no devices are detected, this item is disabled.
        menuHelpViewSpecSheet.setEnabled(false);

        menuHelpViewSpecSheet.setToolTipText("View specifications for the selected VelnoTor");

        menuHelp.add(menuHelpViewSpecSheet);

        menuHelpViewSpecSheet.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                // Not guarded by aButtonIsAlreadyPressed, so it can run while detection is in
                // progress. The same applies to the toolbar spec sheet button.
                SpecSheetConvenience.showSpecSheet();
            }
        });



        // Show the help file menu item.
        JMenuItem menuHelpHelp = new JMenuItem("Help", KeyEvent.VK_H);

        menuHelpHelp.setHorizontalAlignment(JMenuItem.LEFT);

        menuHelp.add(menuHelpHelp);

        menuHelpHelp.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {

                // Get the current directory. This will be placed at the beginning of the string to be issued.
                String userdir = System.getProperty("user.dir");



                // Construct the path of the help file.
                String url = userdir + "\\ccchelp.pdf";
                // The path is built with a backslash and opened through rundll32 with
                // url.dll,FileProtocolHandler, which exists only on Windows.
                System.out.println("url: " + url);



                final String WIN_FLAG = "url.dll,FileProtocolHandler";

                final String WIN_PATH = "rundll32";



                // Generate the entire string to execute.
                String cmd = WIN_PATH + " " + WIN_FLAG + " " + url;



                try {
                    // exec(String) splits the command at whitespace into program and arguments. If
                    // it fails, the only sign is a line on standard output.
                    Runtime.getRuntime().exec(cmd);
                } catch(Exception x) {

                    // Couldn't find default application.
                    System.out.println("Could not invoke the desired application");
                }
            }
        });



        // Construct a submenu for the VelnoTor web site.
        JMenu menuHelpVelnoTorOnTheWeb = new JMenu("VelnoTor on the Web");

        menuHelpVelnoTorOnTheWeb.setHorizontalAlignment(JMenu.LEFT);

        menuHelp.add(menuHelpVelnoTorOnTheWeb);



        // Enter the VelnoTor Web site in the system's default browser.
        JMenuItem menuItemWwwVelnoTorCom = new JMenuItem("www.devicemaker.example", 'w');

        menuItemWwwVelnoTorCom.setToolTipText("www.devicemaker.example");

        menuItemWwwVelnoTorCom.setHorizontalAlignment(JMenuItem.LEFT);

        menuHelpVelnoTorOnTheWeb.add(menuItemWwwVelnoTorCom);

        menuItemWwwVelnoTorCom.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {

                String url = "http://www.devicemaker.example";

                String WIN_FLAG = "url.dll,FileProtocolHandler";

                String WIN_PATH = "rundll32";



                // Generate the entire string to execute.
                String cmd = WIN_PATH + " " + WIN_FLAG + " " + url;

                try {
                    // Same rundll32 call as the help item. A failure is only printed.
                    Runtime.getRuntime().exec(cmd);
                } catch(Exception x) {

                    // Couldn't find default browser.
                    System.out.println("Could not invoke the desired application");

                }
            }
        });



        // Go into the VelnoTor "Download/Support" web page.
        JMenuItem menuItemSupportAndDownload = new JMenuItem("Support and Download", KeyEvent.VK_S);

        menuItemSupportAndDownload.setToolTipText("www.devicemaker.example/download.html");

        menuItemSupportAndDownload.setHorizontalAlignment(JMenuItem.LEFT);

        menuHelpVelnoTorOnTheWeb.add(menuItemSupportAndDownload);

        menuItemSupportAndDownload.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {

                Runtime cpu = Runtime.getRuntime();

                try {
                    // Uses a fixed program path. Any failure to start it is ignored with no
                    // message.
                    cpu.exec("c:\\program files\\internet explorer\\iexplore.exe www.devicemaker.example/download.html");
                } catch(Exception e1) {
                    // Couldn't start the browser.
                }
            }
        });



        // Information about this software.
        JMenuItem menuHelpAbout = new JMenuItem("About", KeyEvent.VK_A);

        menuHelpAbout.setHorizontalAlignment(JMenuItem.LEFT);

        menuHelp.add(menuHelpAbout);

        menuHelpAbout.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                // About uses the same guard and releases it once the dialog call returns.
                if(aButtonIsAlreadyPressed == false){

                    aButtonIsAlreadyPressed = true;



                    // Create the information message.
                    String messageToBeDisplayedRaw = "VelnoTor Control Center, Revision 2.56h. Copyright (C) Example Devices Inc 2010, All rights reserved.";

                    String messageToBeDisplayed = MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40);



                    // Show the message in an information dialog.
                     MultiPurposeDialog.createMultiPurposeDialog(true, "About This Software", messageToBeDisplayed,
                    true, new String[]{"Ok"}, true, MultiPurposeDialog.INFORMATION_ICON, false, 0, 0, mainFrame);



                    aButtonIsAlreadyPressed = false;
                }
            }
        });



        return menuBar;
    }


    /* These are the buttons for the main frame toolbar. */
    private static JToolBar createToolbar() {

        // The main toolbar.
        final JToolBar mainToolBar = new JToolBar();

        mainToolBar.setBackground(SystemColor.control);

        mainToolBar.setLayout(new FlowLayout(FlowLayout.LEFT));

        mainToolBar.setFloatable(false);





        // Setup button.
        buttonSetup = new JButton(new ImageIcon("pic/setup.gif"));

        buttonSetup.setFocusable(false);

        buttonSetup.setFocusPainted(false);

        buttonSetup.setMargin(new Insets(0,0,0,0));

        buttonSetup.setToolTipText("Communication parameters setup");

        mainToolBar.add(buttonSetup);



        // Add a tool to this button.
        buttonSetup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if(aButtonIsAlreadyPressed == false){
                    aButtonIsAlreadyPressed = true;
                    CommunicationSetupDialog.showCommunicationSetupDialog();
                    aButtonIsAlreadyPressed = false;
                }
            }
        });





        // Detect button.
        buttonDetect = new JButton(new ImageIcon("pic/detect.gif"));

        buttonDetect.setFocusable(false);

        buttonDetect.setFocusPainted(false);

        buttonDetect.setMargin(new Insets(0,0,0,0));

        buttonDetect.setToolTipText("Detect ComBlocks and their setup");

        mainToolBar.add(buttonDetect);



        // Add a tool to this button.
        buttonDetect.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                // As with the Detect menu item, sniff() is responsible for releasing the flag.
                if(aButtonIsAlreadyPressed == false){
                    aButtonIsAlreadyPressed = true;
                    sniff();
                }
            }
        });





        // Settings button. Initially it is disabled when the application starts.
        buttonSettings = new JButton(new ImageIcon("pic/settings.gif"));

        buttonSettings.setFocusable(false);

        buttonSettings.setFocusPainted(false);

        buttonSettings.setEnabled(false);

        buttonSettings.setMargin(new Insets(0,0,0,0));

        buttonSettings.setToolTipText("Settings for the selected VelnoTor");

        mainToolBar.add(buttonSettings);



        // Add a tool to this button.
        buttonSettings.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                if(aButtonIsAlreadyPressed == false){
                    aButtonIsAlreadyPressed = true;
                    SetupTree.createAndShowSettingsDialog();
                    aButtonIsAlreadyPressed = false;
                }
            }
        });



        // Personalities button.
        buttonPersonalities = new JButton(new ImageIcon("pic/Sknife20.gif"));

        buttonPersonalities.setFocusable(false);

        buttonPersonalities.setFocusPainted(false);

        buttonPersonalities.setEnabled(false);

        buttonPersonalities.setMargin(new Insets(0,0,0,0));

        buttonPersonalities.setToolTipText("Personalities for the selected VelnoTor");

        mainToolBar.add(buttonPersonalities);



        // Add a tool to this button.
        buttonPersonalities.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                if(aButtonIsAlreadyPressed == false){
                    aButtonIsAlreadyPressed = true;
                    SetupTree.createAndShowPersonalitiesDialog();
                    aButtonIsAlreadyPressed = false;
                }
            }
        });



        // Status register button.
        buttonStatusRegister = new JButton(new ImageIcon("pic/status.gif"));

        buttonStatusRegister.setFocusable(false);

        buttonStatusRegister.setFocusPainted(false);

        buttonStatusRegister.setEnabled(false);

        buttonStatusRegister.setMargin(new Insets(0,0,0,0));

        buttonStatusRegister.setToolTipText("Display status register contents for the selected velnotor");

        mainToolBar.add(buttonStatusRegister);



        // Add a tool to this button.
        buttonStatusRegister.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                if(aButtonIsAlreadyPressed == false){
                    aButtonIsAlreadyPressed = true;
                    SetupTree.createAndShowMonitoringDialog();
                    aButtonIsAlreadyPressed = false;
                }
            }
        });





        // Show ComScope button.
        showComScopeButton = new JButton(new ImageIcon("pic/ComScope.gif"));

        showComScopeButton.setFocusable(false);

        showComScopeButton.setFocusPainted(false);

        showComScopeButton.setEnabled(false);

        // Fixed at 22 by 21 pixels; the other toolbar buttons size to their icons.
        showComScopeButton.setPreferredSize(new Dimension(22, 21));

        showComScopeButton.setMargin(new Insets(0,0,0,0));

        showComScopeButton.setToolTipText("Show ComScope window for the selected VelnoTor");



        // Add a tool to this button.
        showComScopeButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                if(aButtonIsAlreadyPressed == false){
                    aButtonIsAlreadyPressed = true;
                    SetupTree.createAndShowComScopeDialog();
                    aButtonIsAlreadyPressed = false;
                }
            }
        });

        mainToolBar.add(showComScopeButton);





        // Spec sheet button. Initially, it is disabled (grayed out).
        viewSpecSheetButton = new JButton(new ImageIcon("pic/specSheet.gif"));

        viewSpecSheetButton.setFocusable(false);

        viewSpecSheetButton.setFocusPainted(false);

        viewSpecSheetButton.setEnabled(false);

        viewSpecSheetButton.setPreferredSize(new Dimension(22, 21));

        viewSpecSheetButton.setMargin(new Insets(0,0,0,0));

        viewSpecSheetButton.setToolTipText("View specifications for the selected VelnoTor");

        mainToolBar.add(viewSpecSheetButton);



        // Add a tool to this button.
        viewSpecSheetButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                SpecSheetConvenience.showSpecSheet();
            }
        });





        // View HyperTerminal button. It is operational even if no ComBlocks have been detected.
        viewHyperTerminalButton = new JButton(new ImageIcon("pic/terminal.gif"));

        viewHyperTerminalButton.setFocusable(false);

        viewHyperTerminalButton.setFocusPainted(false);

        viewHyperTerminalButton.setEnabled(true);

        viewHyperTerminalButton.setPreferredSize(new Dimension(22, 21));

        viewHyperTerminalButton.setMargin(new Insets(0,0,0,0));

        viewHyperTerminalButton.setToolTipText("Toggle terminal window on and off");

        mainToolBar.add(viewHyperTerminalButton);



        // Add a tool to this button.
        viewHyperTerminalButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                // The toggle follows the stored preference, not what the split pane currently
                // holds.
                if(UserPreferences.getHyperTerminalOn() == true){
                    setTerminalWindowEnabled(false);
                } else{

                    // Turn on the HyperTerminal.
                    setTerminalWindowEnabled(true);
                }
            }
        });



        return mainToolBar;
    }


    /* An on/off method for showing and hiding the HyperTerminal. */
    public static void setTerminalWindowEnabled(boolean showTerminalWindow) {
        // Terminal visibility is tracked only by the getHyperTerminalOn() preference, and both
        // branches check it. Repeated calls with the same value leave the split pane unchanged.
        // The global text area is still set or cleared on every call.
        if(showTerminalWindow == true){

            // Set this terminal as the global terminal.
            ComPort.setGlobalTextArea(hyperTerminalTextArea);
    
            if(UserPreferences.getHyperTerminalOn() == false){
                // Turn on the HyperTerminal.
                UserPreferences.setHyperTerminalOn(true);

                jSplitPane.setRightComponent(hyperTerminalPanel);

                // Applied after setRightComponent, so the stored position takes effect with both
                // components in place.
                jSplitPane.setDividerLocation(UserPreferences.getHyperTerminalDividerLocation());
            }
            // Place the keyboard focus in the hyper terminal text field.
            hyperTerminalTextField.requestFocus();

        } else{
            // Set no terminal window as the global terminal.
            ComPort.setGlobalTextArea(null);
            // The divider location is stored before the panel is removed, so the next time the
            // terminal is shown it comes back at the same width.
            if(UserPreferences.getHyperTerminalOn() == true) {
                // Turn the HyperTerminal off.
                UserPreferences.setHyperTerminalOn(false);



                // Save the location of the divider.
                UserPreferences.setHyperTerminalDividerLocation(jSplitPane.getDividerLocation());



                // Remove the hyper terminal from the split pane.
                jSplitPane.remove(hyperTerminalPanel);
            }
        }
    }


    /* This method enables or disables the menu item and corresponding Toolbar buttons. */
    public static void setupItemsSetEnabled(boolean newValue) {
        // Keeps the menu item and the toolbar button in the same state. It must not run before
        // createMenus() and createToolbar().
        menuOperationsCommunicationSetup.setEnabled(newValue);

        buttonSetup.setEnabled(newValue);
    }


    /* This method enables or disables the menu item and corresponding Toolbar buttons. */
    public static void connectItemsSetEnabled(boolean newValue) {
        menuOperationsDetect.setEnabled(newValue);
        
        buttonDetect.setEnabled(newValue);
    }


    /* This method enables or disables the menu item and corresponding Toolbar buttons. */
    public static void settingsItemsSetEnabled(boolean newValue) {
        menuOperationsVelnoTorSettings.setEnabled(newValue);

        buttonSettings.setEnabled(newValue);
    }


    /* This method enables or disables the menu item and corresponding Toolbar buttons. */
    public static void personalitiesItemsSetEnabled(boolean newValue) {
        menuOperationsVelnoTorPersonalities.setEnabled(newValue);

        buttonPersonalities.setEnabled(newValue);
    }


    /* This method enables or disables the flash programming menu item. */
    public static void flashProgrammingItemsSetEnabled(boolean newValue) {
        menuOperationsFlashProgramming.setEnabled(newValue);
    }


    /* This method enables or disables the menu item and corresponding Toolbar buttons. */
    public static void statusRegisterItemsSetEnabled(boolean newValue) {
        menuOperationsStatusRegister.setEnabled(newValue);

        buttonStatusRegister.setEnabled(newValue);
    }


    /* This method enables or disables the ComScope toolbar button. */
    public static void comScopeItemsSetEnabled(boolean newValue) {

        // There is no menu item for this at the moment.
        showComScopeButton.setEnabled(newValue);
    }


    /* This method is called when the user wants to exit. */
    private static void exit() {

        // Save the current main frame size and location.
        if(mainFrame.getExtendedState() == Frame.MAXIMIZED_BOTH){
            // When the frame is maximized only that flag is saved. The stored size and location
            // stay as they were, so the next start restores the last normal bounds.
            UserPreferences.setFrameIsMaximized(true);
        } else{
            UserPreferences.setFrameIsMaximized(false);



            UserPreferences.setMainFrameDimension(mainFrame.getSize());

            UserPreferences.setMainFrameLocation(mainFrame.getLocation());
        }



        // If the hyper terminal is on, save the divider location.
        if(UserPreferences.getHyperTerminalOn() == true){
            // The divider is read only while the terminal is in the split pane. Otherwise the
            // value saved when the terminal was hidden is kept.
            UserPreferences.setHyperTerminalDividerLocation(jSplitPane.getDividerLocation());
        }



        // Save the time parameters to disk.
        try {
            // Written as two tab-separated columns: the constant name, then its value in
            // milliseconds. Header and note rows start with "#" and have an empty second column.
            // The file name matches the one loaded at startup, which is why the header says to
            // edit it only while the program is closed. Any exception is swallowed, so a failed
            // write still lets the preferences be saved, the connections be closed, and
            // System.exit(0) end the program in that order.
            MiscUsefulMethods.saveTabDelimited("timeparameters.ini", new String[][] {

            // Generic header for this file.
            new String[] {"# Only edit this file when the VelnoTor Control Center is NOT running!", ""},
            new String[] {"# All values are in milliseconds. Use only integers. Make sure data is tab delimited.", ""},
            new String[] {"# To restore default values, delete this file and run and close the VelnoTor Control Center.", ""},

            // COM port timeouts and delays.
            new String[] {"TIMEOUT_COM_PORT_CONNECT", Long.toString(ImportantConstants.TIMEOUT_COM_PORT_CONNECT)},
            new String[] {"TIMEOUT_AUTO_DETECT_COM_PORT", Long.toString(ImportantConstants.TIMEOUT_AUTO_DETECT_COM_PORT)},

            new String[] {"TIMEOUT_COM_PORT_SNIFF", Long.toString(ImportantConstants.TIMEOUT_COM_PORT_SNIFF)},

            new String[] {"TIMEOUT_COM_PORT_QUERY_REGS", Long.toString(ImportantConstants.TIMEOUT_COM_PORT_QUERY_REGS)},

            new String[] {"TIMEOUT_COM_PORT_MEMORY_PROG", Long.toString(ImportantConstants.TIMEOUT_COM_PORT_MEMORY_PROG)},

            new String[] {"TIMEOUT_COM_PORT_ERASE_FILE_SECTOR", Long.toString(ImportantConstants.TIMEOUT_COM_PORT_ERASE_FILE_SECTOR)},

            new String[] {"TIMEOUT_COM_PORT_CHECKSUM_QUERY", Long.toString(ImportantConstants.TIMEOUT_COM_PORT_CHECKSUM_QUERY)},

            new String[] {"TIMEOUT_COM_PORT_SERIAL_NUMBER_QUERY", Long.toString(ImportantConstants.TIMEOUT_COM_PORT_SERIAL_NUMBER_QUERY)},






            new String[] {"WAIT_AFTER_COM_PORT_CONNECTS", Long.toString(ImportantConstants.WAIT_AFTER_COM_PORT_CONNECTS)},

            new String[] {"WAIT_AFTER_COM_PORTS_SENDS", Long.toString(ImportantConstants.WAIT_AFTER_COM_PORTS_SENDS)},

            new String[] {"WAIT_AFTER_COM_PORTS_SEND_AND_RECEIVES", Long.toString(ImportantConstants.WAIT_AFTER_COM_PORTS_SEND_AND_RECEIVES)},

            new String[] {"# Note: WAIT_AFTER_COM_PORTS_SEND_AND_RECEIVES does not apply to memory programs (i.e. memory programs are always optimized).", ""},






            // TCP/IP timeouts and delays.
            new String[] {"TIMEOUT_TCPIP_CONNECT", Integer.toString(ImportantConstants.TIMEOUT_TCPIP_CONNECT)},

            new String[] {"TIMEOUT_TCPIP_SNIFF", Integer.toString(ImportantConstants.TIMEOUT_TCPIP_SNIFF)},

            new String[] {"TIMEOUT_TCPIP_QUERY_REGS", Integer.toString(ImportantConstants.TIMEOUT_TCPIP_QUERY_REGS)},

            new String[] {"TIMEOUT_TCPIP_MEMORY_PROG", Integer.toString(ImportantConstants.TIMEOUT_TCPIP_MEMORY_PROG)},

            new String[] {"TIMEOUT_TCPIP_ERASE_FILE_SECTOR", Integer.toString(ImportantConstants.TIMEOUT_TCPIP_ERASE_FILE_SECTOR)},

            new String[] {"TIMEOUT_TCPIP_CHECKSUM_QUERY", Integer.toString(ImportantConstants.TIMEOUT_TCPIP_CHECKSUM_QUERY)},

            new String[] {"TIMEOUT_TCPIP_SERIAL_NUMBER_QUERY", Integer.toString(ImportantConstants.TIMEOUT_TCPIP_SERIAL_NUMBER_QUERY)},












            new String[] {"WAIT_AFTER_TCPIP_CONNECTS", Long.toString(ImportantConstants.WAIT_AFTER_TCPIP_CONNECTS)},

            new String[] {"WAIT_AFTER_TCPIP_SENDS", Long.toString(ImportantConstants.WAIT_AFTER_TCPIP_SENDS)},

            new String[] {"WAIT_AFTER_TCPIP_SEND_AND_RECEIVES", Long.toString(ImportantConstants.WAIT_AFTER_TCPIP_SEND_AND_RECEIVES)},

            new String[] {"# Note: WAIT_AFTER_TCPIP_SEND_AND_RECEIVES does not apply to memory programs (i.e. memory programs are always optimized).", ""},





            // USB timeouts and delays.
            new String[] {"TIMEOUT_USB_CONNECT", Integer.toString(ImportantConstants.TIMEOUT_USB_CONNECT)},

            new String[] {"TIMEOUT_USB_SNIFF", Integer.toString(ImportantConstants.TIMEOUT_USB_SNIFF)},

            new String[] {"TIMEOUT_USB_QUERY_REGS", Integer.toString(ImportantConstants.TIMEOUT_USB_QUERY_REGS)},

            new String[] {"TIMEOUT_USB_MEMORY_PROG", Integer.toString(ImportantConstants.TIMEOUT_USB_MEMORY_PROG)},

            new String[] {"TIMEOUT_USB_ERASE_FILE_SECTOR", Integer.toString(ImportantConstants.TIMEOUT_USB_ERASE_FILE_SECTOR)},

            new String[] {"TIMEOUT_USB_CHECKSUM_QUERY", Integer.toString(ImportantConstants.TIMEOUT_USB_CHECKSUM_QUERY)},

            new String[] {"TIMEOUT_USB_SERIAL_NUMBER_QUERY", Integer.toString(ImportantConstants.TIMEOUT_USB_SERIAL_NUMBER_QUERY)},





            new String[] {"WAIT_AFTER_USB_CONNECTS", Long.toString(ImportantConstants.WAIT_AFTER_USB_CONNECTS)},

            new String[] {"WAIT_AFTER_USB_SENDS", Long.toString(ImportantConstants.WAIT_AFTER_USB_SENDS)},

            new String[] {"WAIT_AFTER_USB_SEND_AND_RECEIVES", Long.toString(ImportantConstants.WAIT_AFTER_USB_SEND_AND_RECEIVES)},

            new String[] {"# Note: WAIT_AFTER_USB_SEND_AND_RECEIVES does not apply to memory programs (i.e. memory programs are always optimized).", ""},





            // PritaNo timeouts and delays.
            new String[] {"TIMEOUT_PritaNo_CONNECT", Integer.toString(ImportantConstants.TIMEOUT_PritaNo_CONNECT)},

            new String[] {"TIMEOUT_PritaNo_SNIFF", Integer.toString(ImportantConstants.TIMEOUT_PritaNo_SNIFF)},

            new String[] {"TIMEOUT_PritaNo_QUERY_REGS", Integer.toString(ImportantConstants.TIMEOUT_PritaNo_QUERY_REGS)},

            new String[] {"TIMEOUT_PritaNo_MEMORY_PROG", Integer.toString(ImportantConstants.TIMEOUT_PritaNo_MEMORY_PROG)},

            new String[] {"TIMEOUT_PritaNo_ERASE_FILE_SECTOR", Integer.toString(ImportantConstants.TIMEOUT_PritaNo_ERASE_FILE_SECTOR)},

            new String[] {"TIMEOUT_PritaNo_CHECKSUM_QUERY", Integer.toString(ImportantConstants.TIMEOUT_PritaNo_CHECKSUM_QUERY)},

            new String[] {"TIMEOUT_PritaNo_SERIAL_NUMBER_QUERY", Integer.toString(ImportantConstants.TIMEOUT_PritaNo_SERIAL_NUMBER_QUERY)},





            new String[] {"WAIT_AFTER_PritaNo_CONNECTS", Long.toString(ImportantConstants.WAIT_AFTER_PritaNo_CONNECTS)},

            new String[] {"WAIT_AFTER_PritaNo_SENDS", Long.toString(ImportantConstants.WAIT_AFTER_PritaNo_SENDS)},

            new String[] {"WAIT_AFTER_PritaNo_SEND_AND_RECEIVES", Long.toString(ImportantConstants.WAIT_AFTER_PritaNo_SEND_AND_RECEIVES)},

            new String[] {"# Note: WAIT_AFTER_PritaNo_SEND_AND_RECEIVES does not apply to memory programs (i.e. memory programs are always optimized).", ""},
        });
        } catch(Exception e) {}



    // Save the user preferences.
    userPreferences.saveUserpreferences();



    // Terminate any current connections.
    ComPortAndLAN.closeAllConnections();



    // End the application here.
    System.exit(0);
    }


    /* Sniff for devices on the communication line and rebuild the tree. When the tree is rebuilt, A large number
     * of things are removed. */
    public static void sniff() {

        // Close the associated high-level functions, if they are open.
        if(receiveFileDialog != null) {
            // The file dialogs are closed on the caller's thread before the worker starts. Their
            // references are kept, so the menu handlers reuse the same objects on the next open.
            receiveFileDialog.closeAndDisposeReceiveFileDialog();
        }
        if(sendFileDialog != null) {
            sendFileDialog.closeAndDisposeSendFileDialog();
        }



        /* Sniff the communication line and rebuild the setup tree in a background thread. */
        final SwingWorker swingWorker = new SwingWorker() {

            // Detection runs inside the worker. The Detect handlers set aButtonIsAlreadyPressed
            // and only the end of construct() clears it, so every guarded action stays blocked
            // until detection and the firmware check are done. The old tree is removed and the
            // panel repainted first, so it isn't shown while detection runs.
            public Object construct() {





                runOnEventThread(new Runnable() { public void run() {
                // Before the setup tree is rebuilt, remove the old tree from the panel.
                treePanel.removeAll();





                // Repaint the tree panel.
                repaintTreePanel();





                // Close all SetupTree dialog boxes, including ComScope.
                SetupTree.closeAndDisposeSettingsDialog();
                // All SetupTree dialogs are disposed before detection starts, so none stays open
                // over a tree that is about to be replaced.
                SetupTree.closeAndDisposePersonalitiesDialog();
                SetupTree.closeAndDisposeMonitoringDialog();
                SetupTree.closeAndDisposeComScopeDialog();
                }});





                // Sniff for modules and construct the setup tree accordingly.
                final boolean devicesFound = Sniff.startSniff() > 0;
                runOnEventThread(new Runnable() { public void run() {
                if(devicesFound){

                    // Add the setup tree to the main panel.
                    treePanel.add(SetupTree.setupTree(), BorderLayout.CENTER);





                    // After the detection and the tree construction is complete, check whether a
                    // VelnoTor Pattern Generator is on the ComBus.
                    pattGenAddresses = SetupInformation.findPatternGenerator();
    
                    // "None", in any case, means no pattern generator was found; any other value
                    // is kept for the menu handler. When one is found, the existing dialog is
                    // destroyed so the next open rebuilds it from the new addresses. When none is
                    // found, the dialog is left alone and only the menu item is disabled.
                    if(pattGenAddresses.equalsIgnoreCase("None")){
    
                        // Disable the pattern generator main menu item.
                        menuHighlevelArbWaveformGen.setEnabled(false);
                    } else{
    
                        // Enable the pattern generator main menu item.
                        menuHighlevelArbWaveformGen.setEnabled(true);
    
    
    
                        // The pattern generator addresses available has changed, so delete the Pattern Generator
                        // dialog box. User must reinitiate it with a new set of available addresses.
                        PatternGenerator.destroyDialogWindow();
                    }
    
    
    
                    // Check whether a VelnoTor Logic Analyzer is on the ComBus.
                    logicAnalyzerAddresses = SetupInformation.findLogicAnalyzer();
    
                    // Unlike the pattern generator, no dialog is destroyed here; only the menu
                    // item is switched.
                    if(logicAnalyzerAddresses.equalsIgnoreCase("None")){
    
                        // Disable the logic analyzer main menu item.
                        menuHighlevelLogicAnalyzer.setEnabled(false);
                    } else{
    
                        // Enable the logic analyzer main menu item.
                        menuHighlevelLogicAnalyzer.setEnabled(true);
                    }
    
    
    
    
    
    
                    // Any devices on the communication line enable these high-level functions.
                    menuSendFile.setEnabled(true);
    
                    // Reached only when startSniff() returns more than zero. With zero or less the
                    // tree panel stays empty, and Send File, Receive File and both high-level
                    // items are disabled, as before the first detection.
                    menuReceiveFile.setEnabled(true);
                } else{
                    menuSendFile.setEnabled(false);
                    menuReceiveFile.setEnabled(false);
                    menuHighlevelArbWaveformGen.setEnabled(false);
                    menuHighlevelLogicAnalyzer.setEnabled(false);
                }





                // Enable or disable the spec sheet button, depending on whether any VelnoTor
                // is in the current setup.
                if(SetupInformation.getNoOfBlocksInCurrentSetup() > 0){
                    // This follows the block count in the current setup, not the result of
                    // startSniff(), so it runs even when detection found nothing.
                    viewSpecSheetButton.setEnabled(true);

                    menuHelpViewSpecSheet.setEnabled(true);
                } else{
                    viewSpecSheetButton.setEnabled(false);

                    menuHelpViewSpecSheet.setEnabled(false);
                }
    
    
    
    
    
    
                // Enable or disable the status register button, depending on whether it
                // exists for the selected VelnoTor.
                if(SetupTree.selectedVelnoTorHasStatusRegs() == true){
                    // Each feature below is set explicitly to true or false on every detection, so
                    // no enable state carries over from the previous tree.
                    statusRegisterItemsSetEnabled(true);
                } else{
                    statusRegisterItemsSetEnabled(false);
                }





                // Enable or disable the settings button, depending on whether it
                // exists for the selected VelnoTor.
                if(SetupTree.selectedVelnoTorHasSettingsRegs() == true){
                    settingsItemsSetEnabled(true);
                } else{
                    settingsItemsSetEnabled(false);
                }


                // Enable or disable the personalities button, depending on whether it
                // exists for the selected VelnoTor.
                if(SetupTree.selectedVelnoTorHasPersonalities() == true){
                    personalitiesItemsSetEnabled(true);
                } else{
                    personalitiesItemsSetEnabled(false);
                }


                // Enable or disable the program flash item, depending on whether it
                // exists for the selected VelnoTor.
                if(SetupTree.selectedVelnoTorIsFlashProgrammable() == true){
                    flashProgrammingItemsSetEnabled(true);
                } else{
                    flashProgrammingItemsSetEnabled(false);
                }


                // Enable or disable the import settings and export settings feature.
                if(SetupTree.velnoTorChainHasReadWriteRegs() == true) {
                    menuFileExportSettings.setEnabled(true);

                    menuFileImportSettings.setEnabled(true);
                } else{
                    menuFileExportSettings.setEnabled(false);

                    menuFileImportSettings.setEnabled(false);
                }


                // Enable or disable the ComScope button, depending on whether it
                // exists for the selected VelnoTor.
                if(SetupTree.selectedVelnoTorHasComScope() == true){
                    showComScopeButton.setEnabled(true);
                } else{
                    showComScopeButton.setEnabled(false);
                }





                // Lay out the main frame again with the rebuilt setup tree.
                mainFrame.validate();
                }});





                // Check the setup against the latest firmware if live update is enabled.
                if (UserPreferences.getLiveFirmwareUpdateIsEnabled() == true) {
                    // Runs in the worker's thread after the tree and menus are updated, so it sees
                    // the new setup. The double-press flag stays set until this returns.
                    LiveUpdate.investigateSetupAndUpdateFirmware();
                }

                // To prevent double click of a button.
                aButtonIsAlreadyPressed = false;

                return "";
            }
        };
        swingWorker.start();
    }


    /* Runs the given UI work on the event dispatch thread and waits for it to finish. */
    private static void runOnEventThread(Runnable runnable) {
        try {
            SwingUtilities.invokeAndWait(runnable);
        } catch(Exception exception) {
            exception.printStackTrace();
        }
    }


    /* After a little graphical change, the frame needs to be re-painted. */
    private static void repaintTreePanel() {
        // Only repaints. Code that adds components also needs validate(), as sniff() calls after
        // rebuilding the tree.
        treePanel.repaint();
    }
}
