package velnotor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * This is the dialog that is used to configure the ComScope settings
 */

class ComScopeDialog {

	private int noOfTraces;
	
	private JDialog comScopeDialog;
	private JPanel mainPanel;
	private JScrollPane jScrollPaneTraceSettings;
	private TraceSettingsPanel[] traceSettingsPanelArray;
	private PlotSettingsPanel plotSettingsPanel;
	private TriggerSettingsPanel triggerSettingsPanel;
	private TraceSettingsPanel traceSelectionPanel;
	public Plot plot;
	private JButton reArmTriggerButton;
	private JButton forceTriggerButton;
	private JButton plotButton;
	private String comBlockname;
	private int indexForFastComScopeUserPrefRetrieval;
	private int velnoTorAddress;  // The address of the VelnoTor to which this dialog was opened from.
	private int[] comScopeTraceAddress;  // These are the ComScope trace buffer addresses passed down from the calling method
	private int[] comScopeTraceLength;  // These are the lengths of each of the trace buffers on the VelnoTor
	private final DecimalFormat decimalFormat = new DecimalFormat( "#,###,###,###" );  // This decimal formatter formats numbers as such (e.g. 1,234,000).

	public ComScopeDialog(String comBlocknameParam, String velnoTorIDandOption, int velnoTorAddressParam, int[] comScopeTraceAddress, int[] comScopeTraceLength){
		comBlockname = comBlocknameParam;
		// This index keys every UserPreferences read and write in this class.
		indexForFastComScopeUserPrefRetrieval = UserPreferences.getIndexForFastComScopeUserPrefRetrieval(velnoTorIDandOption);
		
		velnoTorAddress = velnoTorAddressParam;
		// comScopeTraceLength must have at least as many entries as comScopeTraceAddress, since
		// both are indexed by trace.
		this.noOfTraces = comScopeTraceAddress.length;  // If we pass down as many addresses as there are traces, then that is automatically equal to the no. of traces! :)
		this.comScopeTraceAddress = comScopeTraceAddress;
		this.comScopeTraceLength = comScopeTraceLength;
	}

	public void createAndShowComScopeDialog(){

		final boolean PRINT_OUT_DEBUG_MESSAGES = false;
		
		if (comScopeDialog == null) {
			comScopeDialog = new JDialog(MainFrame.mainFrame, new StringBuilder("ComScope, ").append(comBlockname).toString(), false);
			// The window's close box only hides the dialog, keeping its components. The listener
			// stores size and location exactly as the Close button does.
			comScopeDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
			comScopeDialog.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					UserPreferences.setComScopePlotDialogDimension(indexForFastComScopeUserPrefRetrieval, comScopeDialog.getSize());
					UserPreferences.setComScopePlotDialogLocation(indexForFastComScopeUserPrefRetrieval, comScopeDialog.getLocation());
				}
			});		
			
			//Create a Container JPanel to add all the stuff to
			mainPanel = new JPanel();
	 		comScopeDialog.getContentPane().add(mainPanel);
	 		
	 		//Create the plot first
	 		plot = new Plot(noOfTraces, indexForFastComScopeUserPrefRetrieval, 0, 0, 260, 260);
			
	 		//Create the Grid Bag for the mainPanel
	 		GridBagLayout gridbagMainPanel = new GridBagLayout(); 
	 		mainPanel.setLayout(gridbagMainPanel); 
	 		GridBagConstraints cMainPanel = new GridBagConstraints(); 

			//Initialize cMainPanel
	 		cMainPanel.gridx = 0;
	 		cMainPanel.gridy = 0;
	 		cMainPanel.gridwidth = 1;
	 		cMainPanel.gridheight = 1;
	 		cMainPanel.insets = new Insets(0,0,0,0);
	 		cMainPanel.anchor = GridBagConstraints.WEST;
	 		cMainPanel.fill = GridBagConstraints.HORIZONTAL;
	 		cMainPanel.weightx = 0.0;
	 		cMainPanel.weighty = 0.0;
			
	 		//Create the JScrollPane to put the TraceSettingsPanels in to allow scrolling
	 		jScrollPaneTraceSettings = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// GridBagLayout falls back to minimum sizes when space is short, and this keeps the
			// pane from collapsing below one row of controls.
			jScrollPaneTraceSettings.setMinimumSize(new Dimension(620, 84));
	 		jScrollPaneTraceSettings.setViewportBorder(new TitledBorder(new EtchedBorder(), "Trace Settings", TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION));
			
	 		//Add jScrollPaneTraceSettings to the Container
	 		cMainPanel.gridx = 0;
	 		cMainPanel.gridy = 0;
	 		// Spans both columns of row 2, where the plot settings and trigger settings sit side
	 		// by side.
	 		cMainPanel.gridwidth = 2;
	 		cMainPanel.gridheight = 1;
	 		cMainPanel.insets = new Insets(0,0,0,0);
	 		cMainPanel.anchor = GridBagConstraints.NORTHWEST;
	 		cMainPanel.fill = GridBagConstraints.HORIZONTAL;
	 		cMainPanel.weightx = 1.0;
	 		cMainPanel.weighty = 0.0;
	 		gridbagMainPanel.setConstraints(jScrollPaneTraceSettings, cMainPanel);
	 		mainPanel.add(jScrollPaneTraceSettings);

			//Allocate the traceSettingsPanelArray and then create the traceSettingsPanels
			traceSettingsPanelArray = new TraceSettingsPanel[noOfTraces];
			for (int i=1; i <= noOfTraces; i++){
				traceSettingsPanelArray[i-1] = new TraceSettingsPanel(i, plot, comScopeDialog, indexForFastComScopeUserPrefRetrieval, noOfTraces, this);
				// Trace numbers are 1-based, with index i-1 in the array. The panel whose number
				// equals the stored selection is the one shown.
				if (UserPreferences.getComScopeTraceSelectedByDefault(indexForFastComScopeUserPrefRetrieval) == i) {
					traceSelectionPanel = traceSettingsPanelArray[i-1];
				}
			}
			// The viewport shows one trace's settings at a time; setSelectedTrace swaps it.
			jScrollPaneTraceSettings.getViewport().add(traceSelectionPanel);

			//Create a Plot Panel
			JPanel plotPanel = new JPanel(new BorderLayout());
			plotPanel.setBorder(new EtchedBorder());
			
			//Add plotPanel to the Container
	 		cMainPanel.gridx = 0;
	 		cMainPanel.gridy = 1;
	 		cMainPanel.gridwidth = GridBagConstraints.REMAINDER;
	 		cMainPanel.gridheight = 1;
	 		cMainPanel.insets = new Insets(0,0,0,0);
	 		cMainPanel.anchor = GridBagConstraints.CENTER;
	 		cMainPanel.fill = GridBagConstraints.BOTH;
	 		cMainPanel.weightx = 1.0;
	 		// Only the plot row has vertical weight, so it alone absorbs extra height when the
	 		// dialog is resized.
	 		cMainPanel.weighty = 1.0;
	 		gridbagMainPanel.setConstraints(plotPanel, cMainPanel);
	 		mainPanel.add(plotPanel);
			plot.setSize(new Dimension(300,150));
			plotPanel.add(plot, BorderLayout.CENTER);
			
			
			//Create the JScrollPane to put the PlotSettingsPanels in to allow scrolling
	 		JScrollPane jScrollPanePlotSettings = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPanePlotSettings.setMinimumSize(new Dimension(400,84));
	 		jScrollPanePlotSettings.setViewportBorder(new TitledBorder(new EtchedBorder(), "Plot Settings", TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION));
			
	 		//Add jScrollPanePlotSettings to the Container
	 		cMainPanel.gridx = 0;
	 		cMainPanel.gridy = 2;
	 		cMainPanel.gridwidth = 1;
	 		cMainPanel.gridheight = 1;
	 		cMainPanel.insets = new Insets(0,0,0,0);
	 		cMainPanel.anchor = GridBagConstraints.CENTER;
	 		cMainPanel.fill = GridBagConstraints.HORIZONTAL;
	 		cMainPanel.weightx = 1.0;
	 		cMainPanel.weighty = 0.0;
	 		gridbagMainPanel.setConstraints(jScrollPanePlotSettings, cMainPanel);
	 		mainPanel.add(jScrollPanePlotSettings);

			// Create the plotSettingsPanel
			plotSettingsPanel = new PlotSettingsPanel(plot, indexForFastComScopeUserPrefRetrieval, comScopeDialog);
			jScrollPanePlotSettings.getViewport().add(plotSettingsPanel);
			
			// Now that the plotSettingsPanel has been created, setup its controlling information in the plot so that the plot can disable/enable its controls when needed.
			plot.setPlotSettingsComponent(plotSettingsPanel.getAutoScaleCheckBox(), plotSettingsPanel.getxMinTextField(), plotSettingsPanel.getxMaxTextField(), plotSettingsPanel.getyMinTextField(), plotSettingsPanel.getyMaxTextField(), plotSettingsPanel.getRescaleButton());


			//Create the JScrollPane to put the TriggerSettingsPanels in to allow scrolling
	 		JScrollPane jScrollPaneTriggerSettings = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPaneTriggerSettings.setMinimumSize(new Dimension(400,84));
	 		jScrollPaneTriggerSettings.setViewportBorder(new TitledBorder(new EtchedBorder(), "Trigger Settings", TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION));
			
	 		//Add jScrollPaneTriggerSettings to the Container
	 		cMainPanel.gridx = 1;
	 		cMainPanel.gridy = 2;
	 		cMainPanel.gridwidth = 1;
	 		cMainPanel.gridheight = 1;
	 		cMainPanel.insets = new Insets(0,0,0,0);
	 		cMainPanel.anchor = GridBagConstraints.CENTER;
	 		cMainPanel.fill = GridBagConstraints.HORIZONTAL;
	 		cMainPanel.weightx = 1.0;
	 		cMainPanel.weighty = 0.0;
	 		gridbagMainPanel.setConstraints(jScrollPaneTriggerSettings, cMainPanel);
	 		mainPanel.add(jScrollPaneTriggerSettings);

			// Create the triggerSettingsPanel
			triggerSettingsPanel = new TriggerSettingsPanel(plot, indexForFastComScopeUserPrefRetrieval, comScopeDialog);
			jScrollPaneTriggerSettings.getViewport().add(triggerSettingsPanel);



			//Create a Button Panel
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
			
			//Add buttonPanel to the Container
	 		cMainPanel.gridx = 0;
	 		cMainPanel.gridy = 3;
	 		cMainPanel.gridwidth = GridBagConstraints.REMAINDER;
	 		cMainPanel.gridheight = 1;
	 		cMainPanel.insets = new Insets(0,0,0,0);
	 		cMainPanel.anchor = GridBagConstraints.CENTER;
	 		cMainPanel.fill = GridBagConstraints.BOTH;
	 		cMainPanel.weightx = 1.0;
	 		cMainPanel.weighty = 0.0;
	 		gridbagMainPanel.setConstraints(buttonPanel, cMainPanel);
	 		mainPanel.add(buttonPanel);
			
			// Create the Close JButton
			JButton closeButton = new JButton("Close");
			closeButton.setMargin(new Insets(1,3,1,3));
			closeButton.setToolTipText("Closes this plot");
			closeButton.addActionListener(
				new ActionListener(){
					public void actionPerformed(ActionEvent e) {						
						UserPreferences.setComScopePlotDialogDimension(indexForFastComScopeUserPrefRetrieval, comScopeDialog.getSize());
						UserPreferences.setComScopePlotDialogLocation(indexForFastComScopeUserPrefRetrieval, comScopeDialog.getLocation());
						comScopeDialog.hide();
					}
				}
			);
			buttonPanel.add(closeButton);
			
			// Create the Apply Changes JButton
			JButton applyButton = new JButton("Apply Changes");
			applyButton.setMargin(new Insets(1,3,1,3));
			applyButton.setToolTipText("Stores the settings in the VelnoTor");
			applyButton.addActionListener(
				new ActionListener(){
					public void actionPerformed(ActionEvent e) {

						// Order matters: validate, write the registers, blank the fields, pause,
						// then read everything back. The refreshed fields therefore show what the
						// VelnoTor actually holds.
						if (validateForApplyChangesCommand() <= 0){
							return;
						}
						
						if (storeRegValuesInVelnoTor() <= 0){
							return;
						}
						
						// The idea here is to blank out all items whose values come from the VelnoTor, so that the user knows that a change has been made and that it hasn't been sent to the VelnoTor.
						// That way, if he clicks more than one save button and things don't come out right and he wants to know which new item the VelnoTor has, it will be clear if the VelnoTor
						// hasn't yet been notified about certain things.						
						blankOutAllItemsWhoseValuesComeFromVelnoTor();
						
						// Wait for a little bit, so that the user can see the values blanking out. Otherwise they don't feel they are there if they blank and then quickly come back.
						try {
							// This blocks the event thread for half a second; the blank state was
							// already painted by paintImmediately.
							Thread.sleep(500);  // This is just to give a visual state change that we were somehow successful in sending the VelnoTor's stuff
						} catch (Exception sleepException){
						}
						
						refreshAllItems();
						
					}						
				}
			);
			buttonPanel.add(applyButton);
			
			// Create the Re-arm Trigger JButton
			reArmTriggerButton = new JButton("Re-arm Trigger");
			reArmTriggerButton.setMargin(new Insets(1,3,1,3));
			reArmTriggerButton.setToolTipText("Re-arms the trigger and captures data when either the trigger conditions are met or a trigger is forced");
			reArmTriggerButton.addActionListener(
				new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						if (reArmTrigger() <= 0){
							return;
						}
						// A failed refresh clears the plot so that stale data is not left on
						// screen.
						if (refreshAllItems() <= 0){
							plot.clear();
						}
					}						
				}
			);			
			buttonPanel.add(reArmTriggerButton);

			// Create the Force Trigger JButton
			forceTriggerButton = new JButton("Force Trigger");
			forceTriggerButton.setMargin(new Insets(1,3,1,3));
			forceTriggerButton.setToolTipText("Forces a trigger regardless of whether the trigger conditions have been met or not");
			forceTriggerButton.addActionListener(
				new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						forceTrigger();
					}						
				}
			);			
			buttonPanel.add(forceTriggerButton);

			// Create the Plot JButton
			plotButton = new JButton("Plot");
			plotButton.setToolTipText("Plots the data, provided the capture is completed");
			plotButton.setMargin(new Insets(1,3,1,3));
			plotButton.addActionListener(
				new ActionListener(){
					public void actionPerformed(ActionEvent e) {

						int readyStatus = checkIfCaptureIsCompleteAndPlotDataInThatCase();
						// -5 and -6 are informational only; no plot is cleared.
						if (readyStatus == -5){  // The trigger has not been found yet, so alert the user.
							String errorDialogTitle = "Trigger Not Found Yet";
							String messageToBeDisplayedRaw = "The trigger conditions have not been met yet and therefore the post-trigger capture have not started yet. Please try again shortly.";
							MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[] {"Ok"}, true, MultiPurposeDialog.INFORMATION_ICON, false, 0, 0, comScopeDialog);
							return;
						}
						
						if (readyStatus == -6){  // The capture is not completed yet, so alert the user.
							String errorDialogTitle = "Capture Not Completed Yet";
							String messageToBeDisplayedRaw = "The post-trigger capture have started but is not completed yet. Please try again shortly.";
							MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[] {"Ok"}, true, MultiPurposeDialog.INFORMATION_ICON, false, 0, 0, comScopeDialog);
							return;
						}
						
						if (refreshAllItems() <= 0){
							plot.clear();
						}

					}						
				}
			);			
			buttonPanel.add(plotButton);
			
			// Create a Status Panel JPanel
			new StatusPanel();
			JPanel statusJPanel = StatusPanel.createStatusPanel(Color.WHITE);
			
			//Set up the constraints for the statusJPanel
	 		cMainPanel.gridx = 0;
	 		cMainPanel.gridy = GridBagConstraints.RELATIVE;
	 		cMainPanel.gridwidth = GridBagConstraints.REMAINDER;
	 		cMainPanel.gridheight = GridBagConstraints.REMAINDER;
	 		cMainPanel.insets = new Insets(0,0,0,0);
	 		cMainPanel.anchor = GridBagConstraints.WEST;
	 		cMainPanel.fill = GridBagConstraints.BOTH;
	 		cMainPanel.weightx = 1.0;
	 		cMainPanel.weighty = 0.0;
	 		gridbagMainPanel.setConstraints(statusJPanel, cMainPanel);
	 		mainPanel.add(statusJPanel);
	 		
			comScopeDialog.setSize(UserPreferences.getComScopePlotDialogDimension(indexForFastComScopeUserPrefRetrieval));
			comScopeDialog.setLocation(UserPreferences.getComScopePlotDialogLocation(indexForFastComScopeUserPrefRetrieval));
		}
		
		// Arming happens only when the dialog is not already visible. Calling this again while it
		// is showing just brings it forward and refreshes, without re-arming.
		if (!comScopeDialog.isShowing()){
			
			// Clear the plot
			plot.clear();

			// Enable/Disable the ComScope buttons where needed
			reArmTriggerButton.setEnabled(true);
			forceTriggerButton.setEnabled(false);
			plotButton.setEnabled(false);

			
			// Arm the VelnoTor's trigger if the comScopeDialog is not currently showing... but first set it to a state where it can be seen that something has happened! :)
			try {

				int status = 1;
				String messageToBeDisplayedRaw = "";
				String errorDialogTitle = "";

				
				String commandString = "";
				String responseFromBlock = "";
				int currentValueDec = 0;

				
						// Read the System Status Bits (reg 251) to see if the block is in the pre-trigger capture state. This will verify that the communication systems within the VelnoTor are up and running properly... no point plotting without verification of proper communication.

						// First set the flag to reg251BitTwoIsZero and if later the value is a one (meaning the pre-trigger state has been entered), set the flag to false
						// Say you see bit 2 is zero, you want to see that thereafter, it is set to a one.  You don't want to say ok b/c you see it is set to a one... that will make it look like the trigger started behind your back.
						// You want to well and truly make sure that the trigger just started right then and there.  Otherwise you might be looking at old data and thinking it is new data.
						boolean reg251BitTwoIsZero = true;
						
						// The address is zero-padded to three digits. For example, 5 gives
						// "@005GSR251".
						commandString = new StringBuilder("@").append(MiscUsefulMethods.zeroPadNumber(velnoTorAddress, 3)).append("GSR251").toString();
						responseFromBlock = ComPortAndLAN.sendAndReceive(commandString, ComPortAndLAN.REGISTER_QUERY);
						if (responseFromBlock.equalsIgnoreCase("Timeout")){
							status = -1;
							errorDialogTitle = "Query Timeout";
							messageToBeDisplayedRaw = "A register query resulted in a timeout.";
						} else {							
							// The two hex characters at positions 6-7 of the response hold the
							// register value. A response shorter than 8 characters throws here and
							// ends up in the catch below.
							currentValueDec = Integer.parseInt(responseFromBlock.substring(6,8).toUpperCase(), 16);  // Returns the decimal equivalent of the last two characters in the string
							if ((currentValueDec & 4) == 0 ){
								reg251BitTwoIsZero = true;
							} else {
								reg251BitTwoIsZero = false;
							}
						}
						
						
							
						// Apply the changes... Pre-trigger capture is now in progress
						// Important NOTE: register 251 bit 2 may not properly go high when there is a trigger that just occurs, because the pre-trigger capture might be done and the whole process might be in the process of completing the procedure (i.e. declaring the pre-trigger capture process done and then recording the post trigger data).
						if (status > 0){
							// Writing 04 to register 250 arms the trigger. This class also writes
							// 02 (re-arm) and 01 (force) to the same register.
							commandString = new StringBuilder("@").append(MiscUsefulMethods.zeroPadNumber(velnoTorAddress, 3)).append("SRG25004").toString();  // Arm the trigger (i.e. enable the internal ComScope module)
							ComPortAndLAN.sendData(commandString);
						
							// Read the System Status Bits (reg 251) to see if the block is in the pre-trigger capture state.
							// See the important NOTE above.
							commandString = new StringBuilder("@").append(MiscUsefulMethods.zeroPadNumber(velnoTorAddress, 3)).append("GSR251").toString();
							responseFromBlock = ComPortAndLAN.sendAndReceive(commandString, ComPortAndLAN.REGISTER_QUERY);
							if (responseFromBlock.equalsIgnoreCase("Timeout")){
								status = -1;
								errorDialogTitle = "Query Timeout";
								messageToBeDisplayedRaw = "A register query resulted in a timeout.";
							} else {							
								currentValueDec = Integer.parseInt(responseFromBlock.substring(6,8).toUpperCase(), 16);
								
								// Check to see that register 251 bit 2 is a one
								if ( ((currentValueDec & 4) == 0) & reg251BitTwoIsZero ){  // See the important note above.
									status = -1;
									errorDialogTitle = "Pre-trigger Capture Failure";
									messageToBeDisplayedRaw = "The VelnoTor did not enter the pre-trigger capture state properly. Please check your connections and try again. If this problem persists, make sure the VelnoTor supports the ComScope feature. ComScope is not supported on older ComBlocks.";
								}
							}
						}
						


				
				// Show any error messages that have occurred so far.
				if (status == -1){
					MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[] {"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false, 0, 0, comScopeDialog);
					// This nulls comScopeDialog; the null checks below rely on that.
					closeAndDisposeComScopeDialog();
				}
				
			} catch (Exception e) {
				MiscUsefulMethods.handleException(e, comScopeDialog);
				closeAndDisposeComScopeDialog();
			} 
		}  // End of if (!comScopeDialog.isShowing()) {} 


		// construct() shows the dialog, while refreshAllItems below runs on this thread and reads
		// the registers.
		SwingWorker swingWorker = new SwingWorker(){
			public synchronized Object construct()
			{ 
				if (comScopeDialog != null){
					comScopeDialog.show();
				}
				return "";
			}
			public synchronized void finished()
			{
			}
		};
		swingWorker.start();

		// Show the VelnoTor's configuration in the dialog.
		// If there is an error (i.e. communication problem or something), then the comScopeDialog will be hidden
		if (comScopeDialog != null){
			if (refreshAllItems() < 1){
				comScopeDialog.hide();
			}
		}
		
		
		plot.repaint();
	}
	
	
	// The dialog is not of type modal so all the computer code contained within this class is context-specific and therefore don't fit into the family of user-cancel events. This means that there needs to be a way to close and dispose this dialog
	public void closeAndDisposeComScopeDialog(){
		try {
			comScopeDialog.hide();
		} catch (Exception e){
		}
		
		try {
			comScopeDialog.dispose();
		} catch (Exception e){
		}
		
		// With the field null, the next createAndShowComScopeDialog builds a fresh dialog, plot
		// and panels.
		comScopeDialog = null;  // Not sure if this is required, but let's be safe... this part is called infrequently and it is ok for the dialog to be destroyed when it is closed
	}


	// Stores the selected trace and shows its settings panel in the trace settings area
	public void setSelectedTrace(int traceNumberToSetAsSelected){
		UserPreferences.setComScopeTraceSelectedByDefault(indexForFastComScopeUserPrefRetrieval, traceNumberToSetAsSelected);
		jScrollPaneTraceSettings.getViewport().remove(traceSelectionPanel);
		for (int i = 0; i < noOfTraces; i++){
			// Every panel is told the same selection so their selectors agree with the panel being
			// shown.
			traceSettingsPanelArray[i].setSelectedTrace(new StringBuilder().append(traceNumberToSetAsSelected).toString());
		}
		// traceNumberToSetAsSelected is 1-based. A value outside 1..noOfTraces throws
		// ArrayIndexOutOfBoundsException after the preference has already been stored.
		traceSelectionPanel = traceSettingsPanelArray[traceNumberToSetAsSelected-1];
		jScrollPaneTraceSettings.getViewport().add(traceSelectionPanel);
		// Validate is needed so the newly added view is laid out inside the viewport.
		comScopeDialog.validate();
		comScopeDialog.repaint();
	}

	
	private void blankOutAllItemsWhoseValuesComeFromVelnoTor(){
		
		for (int i = 0; i < traceSettingsPanelArray.length; i++){
			traceSettingsPanelArray[i].setSelectedSignal("");
			traceSettingsPanelArray[i].setDecimation("");
			traceSettingsPanelArray[i].setSamplingClock("");
		}
		
		triggerSettingsPanel.setTriggerSignal("");
		triggerSettingsPanel.setTriggerEdge("");
		triggerSettingsPanel.setSelectedTriggerPercentage("");
		triggerSettingsPanel.setReg249content("");
		
		// The Apply handler sleeps on this same thread before refreshing. paintImmediately makes
		// the blank values visible now, since queued repaints would only run after the refresh.
		mainPanel.paintImmediately(comScopeDialog.getContentPane().getBounds());
		
		return;
	}
	
	/**
	 * Reads registers 240.. and 241.. for each trace, then 248 and 249, into the panels. The first
	 * timeout shows an error, skips the remaining reads and makes the method return 0.
	 */
	private int refreshAllItems(){
		
		final boolean PRINT_OUT_DEBUG_MESSAGES = false;
	
		int status = 1;
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";
		
		String commandString = "";
		String responseFromBlock = "";
		
		int i;
		
		try {
			int currentValueDec = 0;
			
			// Go through the selected signals and decimations first, as they contain sampling clock information in them.
			for (i = 0; i < noOfTraces & status > 0; i++){
				// The register number is appended in decimal. Trace i's signal register is 240 +
				// 2i (240, 242, ...), and its decimation register is the odd one after it (241,
				// 243, ...).
				commandString = new StringBuilder("@").append(MiscUsefulMethods.zeroPadNumber(velnoTorAddress, 3)).append("GRG").append(i*2+0xF0).toString();
				responseFromBlock = ComPortAndLAN.sendAndReceive(commandString, ComPortAndLAN.REGISTER_QUERY);
				if (responseFromBlock.equalsIgnoreCase("Timeout")){
					status = -1;
					errorDialogTitle = "Query Timeout";
					messageToBeDisplayedRaw = "A register query resulted in a timeout.";
					break;
				} else {	
					currentValueDec = Integer.parseInt(responseFromBlock.substring(6,8).toUpperCase(), 16);  // Returns the decimal equivalent of the last two characters in the string				
					// Bits 0-6 are the signal number, where 0 means Disabled, and bit 7 selects
					// the processing clock. For example, 0x85 is signal 5 on fclk.
					if ((currentValueDec & 0x7F) == 0){
						traceSettingsPanelArray[i].setSelectedSignal("Disabled");
					} else {
						traceSettingsPanelArray[i].setSelectedSignal(new StringBuilder().append(currentValueDec & 0x7F).toString());
					}
					
					if ((currentValueDec & 0x80) == 0){
						traceSettingsPanelArray[i].setSamplingClock("Nominal (see specs)");
					} else {
						traceSettingsPanelArray[i].setSamplingClock("Processing Clock, fclk");
					}
				}
			}

			for (i = 0; i < noOfTraces & status > 0; i++){
				commandString = new StringBuilder("@").append(MiscUsefulMethods.zeroPadNumber(velnoTorAddress, 3)).append("GRG").append(i*2+0xF1).toString();
				responseFromBlock = ComPortAndLAN.sendAndReceive(commandString, ComPortAndLAN.REGISTER_QUERY);
				if (responseFromBlock.equalsIgnoreCase("Timeout")){
					status = -1;
					errorDialogTitle = "Query Timeout";
					messageToBeDisplayedRaw = "A register query resulted in a timeout.";
					break;
				} else {
					currentValueDec = Integer.parseInt(responseFromBlock.substring(6,8).toUpperCase(), 16);  // Returns the decimal equivalent of the last two characters in the string
					// Register layout: bits 0-4 hold the decimation exponent and bits 5-7 the
					// trigger position code. For example, 0x43 is exponent 3 (1:8) with code 2
					// (50%).
					int decimationValue = currentValueDec & 0x1F;  // take the five least significant bits of the decimation value
					int triggerValue = (currentValueDec & 0xE0) >> 5;  // take only the three most significant bits of the trigger value and then shift it right five bits
					
					if (decimationValue == 0){
						traceSettingsPanelArray[i].setDecimation("1:1 (Off)");
					} else{
						// Shift binds looser than subtraction, so this is 2 <<
						// (decimationValue-1), which is 2 to the power decimationValue. For
						// example, 10 gives 1,024 and shows as "1:1,024". The largest 5-bit value,
						// 31, gives 2,147,483,648, which still fits in a long.
						traceSettingsPanelArray[i].setDecimation(new StringBuilder("1:").append(decimalFormat.format(2L<<decimationValue-1)).toString());
					}
					
					// The trigger position is shown from trace 0's register only, even though
					// every decimation register is read.
					if (i==0){  // The trigger position percentage only needs to be read from the first trace's register 0xF1.
						switch (triggerValue){
							case 0:
								triggerSettingsPanel.setSelectedTriggerPercentage("0%");
								break;
							case 1:
								triggerSettingsPanel.setSelectedTriggerPercentage("10%");
								break;
							case 2:
								triggerSettingsPanel.setSelectedTriggerPercentage("50%");
								break;
							case 3:
								triggerSettingsPanel.setSelectedTriggerPercentage("90%");
								break;
							default:
								// An undefined code leaves the selection empty, and
								// validateForApplyChangesCommand then refuses to apply it.
								triggerSettingsPanel.setSelectedTriggerPercentage("");
								break;
						}
					} 
				}  // End of else
			} // End of for (loop where we read the trace decimations)
			
			// Read the trigger signal register
			if( status > 0 ){
				commandString = new StringBuilder("@").append(MiscUsefulMethods.zeroPadNumber(velnoTorAddress, 3)).append("GRG248").toString();
				responseFromBlock = ComPortAndLAN.sendAndReceive(commandString, ComPortAndLAN.REGISTER_QUERY);
				if (responseFromBlock.equalsIgnoreCase("Timeout")){
					status = -1;
					errorDialogTitle = "Query Timeout";
					messageToBeDisplayedRaw = "A register query resulted in a timeout.";
				} else {
					currentValueDec = Integer.parseInt(responseFromBlock.substring(6,8).toUpperCase(), 16);  // Returns the decimal equivalent of the last two characters in the string				
					// Bit 7 is the edge (set means Rising), bit 6 the signed flag, and bits 0-5
					// the trigger signal. For example, 0xC5 is rising, signed, signal 5.
					if ((currentValueDec & 0x80) == 0x80){
						triggerSettingsPanel.setTriggerEdge("Rising");
					} else{
						triggerSettingsPanel.setTriggerEdge("Falling");
					}
					
					if ((currentValueDec & 0x40) == 0x40){
						triggerSettingsPanel.setTriggerIsSigned(true); 
					} else {
						triggerSettingsPanel.setTriggerIsSigned(false);
					}
					
					currentValueDec = currentValueDec & 0x3F;   // Blank out the upper two bits
					if (currentValueDec == 0){					
						triggerSettingsPanel.setTriggerSignal("Disabled");
					} else {
						triggerSettingsPanel.setTriggerSignal(new StringBuilder().append(currentValueDec).toString());
					}
				}  // End of else
			} // end of if (read only trigger signal register)
			
			
			// Read the trigger threshold register
			if( status > 0 ){
				commandString = new StringBuilder("@").append(MiscUsefulMethods.zeroPadNumber(velnoTorAddress, 3)).append("GRG249").toString();
				responseFromBlock = ComPortAndLAN.sendAndReceive(commandString, ComPortAndLAN.REGISTER_QUERY);
				if (responseFromBlock.equalsIgnoreCase("Timeout")){
					status = -1;
					errorDialogTitle = "Query Timeout";
					messageToBeDisplayedRaw = "A register query resulted in a timeout.";
				} else {
					currentValueDec = Integer.parseInt(responseFromBlock.substring(6,8).toUpperCase(), 16);  // Returns the decimal equivalent of the last two characters in the string				
					triggerSettingsPanel.setReg249content(new StringBuilder().append(currentValueDec).toString());
				}  // End of else
			} // end of if (read trigger threshold register)


		} catch (Exception e) {
			status = 0;
			MiscUsefulMethods.handleException(e, comScopeDialog);
		}// end of try-catch
		
		// show error messages that have occurred so far.
		if (status == -1){
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[] {"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false, 0, 0, comScopeDialog);
		}
		
		if (status == -1){ 
			return 0; 
		} else {
			return 1; 
		}
	}
	
	/**
	 * Returns 1 when at least one trace is enabled, a trigger position is selected and the
	 * threshold validates. Otherwise it shows an error and returns 0.
	 */
	private int validateForApplyChangesCommand(){
		
		final boolean PRINT_OUT_DEBUG_MESSAGES = false;
		
		int status = 1;
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";
		
		int i;
		
		// Validate the trace signals and the sampling clock settings
		for (i = 0; i < traceSettingsPanelArray.length; i++){
			if ( !traceSettingsPanelArray[i].getSelectedSignal().equalsIgnoreCase("Disabled")){
				break;
			}
		}
		// i reaches the length only when every trace is Disabled, which includes the case of zero
		// traces.
		if (i == traceSettingsPanelArray.length){
			status = -1;
			errorDialogTitle = "No Signals Enabled";
			messageToBeDisplayedRaw = "It is useless to start a capture when no signals are enabled because no data will be captured anyway. Please enable at least one signal in any trace and then try applying the changes to the VelnoTor again.";
		}

		
		// Validate the trigger position
		if (status > 0){
			if (triggerSettingsPanel.getSelectedTriggerPercentage().equals("")){
				status = -1;
				errorDialogTitle = "Invalid Trigger Position";
				messageToBeDisplayedRaw = "Please make a valid selection for the trigger position.";
			}
		}
		
		// Validate the trigger threshold
		if (status > 0){
			// A reply of "Ok" means the threshold is valid; anything else is the message shown to
			// the user.
			String temp = triggerSettingsPanel.validateTriggerThreshold();
			if (!temp.equalsIgnoreCase("Ok")){
				status = -1;
				errorDialogTitle = "Invalid Selection";
				messageToBeDisplayedRaw = temp;
			}
		}
		
		// show error messages that have occurred so far.
		if (status == -1){
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[] {"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false, 0, 0, comScopeDialog);
		}
		
		if (status == -1){ 
			return 0; 
		} else {
			return 1; 
		}
		
	}
	
	/**
	 * Writes the panel values into registers 240.., 241.., 248 and 249, in the same encodings that
	 * refreshAllItems decodes.
	 */
	private int storeRegValuesInVelnoTor(){
		
		final boolean PRINT_OUT_DEBUG_MESSAGES = false;
	
		int status = 1;
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";
		
		String commandString = "";
		String responseFromBlock = "";
		
		int i;
		
		try {
			int currentValueDec = 0;
			String valueToStoreHex = "";
			
			// Go through the selected signals and decimations first, as they contain sampling clock information in them.
			// First apply the selected signal fields
			for (i = 0; i < noOfTraces & status > 0; i++){
				if (traceSettingsPanelArray[i].getSelectedSignal().equalsIgnoreCase("Disabled")){
					if (traceSettingsPanelArray[i].getSamplingClock().equalsIgnoreCase("Nominal (see specs)")){
						valueToStoreHex = "00";
					} else {
						valueToStoreHex = "80";
					}
				} else {
					if (traceSettingsPanelArray[i].getSamplingClock().equalsIgnoreCase("Nominal (see specs)")){
						// The signal number goes out as two uppercase hex digits. Adding 128 sets
						// bit 7 for the processing clock, so signal 5 on fclk is 133, sent as
						// "85".
						valueToStoreHex = MiscUsefulMethods.zeroPadNumber(Integer.toHexString(Integer.parseInt(traceSettingsPanelArray[i].getSelectedSignal())), 2).toUpperCase();
					} else {
						valueToStoreHex = MiscUsefulMethods.zeroPadNumber(Integer.toHexString(128+Integer.parseInt(traceSettingsPanelArray[i].getSelectedSignal())), 2).toUpperCase();
					}
				}
				commandString = new StringBuilder("@").append(MiscUsefulMethods.zeroPadNumber(velnoTorAddress, 3)).append("SRG").append(i*2+0xF0).append(valueToStoreHex).toString();
				ComPortAndLAN.sendData(commandString);
			}

			// Then apply the decimation fields
			for (i = 0; i < noOfTraces & status > 0; i++){
				if (traceSettingsPanelArray[i].getDecimation().equalsIgnoreCase("1 (Off)")){
					if (triggerSettingsPanel.getSelectedTriggerPercentage().equalsIgnoreCase("0%")){
						valueToStoreHex = "00";
					} else if (triggerSettingsPanel.getSelectedTriggerPercentage().equalsIgnoreCase("10%")){
						valueToStoreHex = "20";
					} else if (triggerSettingsPanel.getSelectedTriggerPercentage().equalsIgnoreCase("50%")){
						valueToStoreHex = "40";
					} else if (triggerSettingsPanel.getSelectedTriggerPercentage().equalsIgnoreCase("90%")){
						valueToStoreHex = "60";
					}
				} else {
					if (triggerSettingsPanel.getSelectedTriggerPercentage().equalsIgnoreCase("0%")){
						// The decimation register is written as trigger code * 32 +
						// log2(decimation), mirroring the read in refreshAllItems. For example,
						// decimation 8 at 50% gives 64 + 3 = 67, sent as "43".
						valueToStoreHex = MiscUsefulMethods.zeroPadNumber(Integer.toHexString( (int) (Math.log(Long.parseLong(traceSettingsPanelArray[i].getDecimation()))/Math.log(2))  ), 2).toUpperCase();
					} else if (triggerSettingsPanel.getSelectedTriggerPercentage().equalsIgnoreCase("10%")){
						valueToStoreHex = MiscUsefulMethods.zeroPadNumber(Integer.toHexString(32+(int) (Math.log(Long.parseLong(traceSettingsPanelArray[i].getDecimation()))/Math.log(2))  ), 2).toUpperCase();
					} else if (triggerSettingsPanel.getSelectedTriggerPercentage().equalsIgnoreCase("50%")){
						valueToStoreHex = MiscUsefulMethods.zeroPadNumber(Integer.toHexString(64+(int) (Math.log(Long.parseLong(traceSettingsPanelArray[i].getDecimation()))/Math.log(2))  ), 2).toUpperCase();
					} else if (triggerSettingsPanel.getSelectedTriggerPercentage().equalsIgnoreCase("90%")){
						valueToStoreHex = MiscUsefulMethods.zeroPadNumber(Integer.toHexString(96+(int) (Math.log(Long.parseLong(traceSettingsPanelArray[i].getDecimation()))/Math.log(2))  ), 2).toUpperCase();
					}
				}
				commandString = new StringBuilder("@").append(MiscUsefulMethods.zeroPadNumber(velnoTorAddress, 3)).append("SRG").append(i*2+0xF1).append(valueToStoreHex).toString();
				ComPortAndLAN.sendData(commandString);
			}
			
			// Store the trigger signal register
			if (status > 0){
				// Register 248 is 128 for a rising edge, plus 64 if signed, plus the trigger
				// signal number, where 0 means Disabled. For example, rising, signed, signal 5 is
				// 197, sent as "C5". This matches the decoding in refreshAllItems.
				if (triggerSettingsPanel.getTriggerEdge().equalsIgnoreCase("Falling")){
					if (triggerSettingsPanel.getTriggerSignal().equalsIgnoreCase("Disabled")){
						if (triggerSettingsPanel.getTriggerIsSigned()){
							valueToStoreHex = "40";
						} else { 
							valueToStoreHex = "00";
						}
					} else {
						if (triggerSettingsPanel.getTriggerIsSigned()){						
							valueToStoreHex = MiscUsefulMethods.zeroPadNumber(Integer.toHexString(64+Integer.parseInt(triggerSettingsPanel.getTriggerSignal())), 2).toUpperCase();
						} else {
							valueToStoreHex = MiscUsefulMethods.zeroPadNumber(Integer.toHexString(Integer.parseInt(triggerSettingsPanel.getTriggerSignal())), 2).toUpperCase();
						}
					}
					
				} else {
					if (triggerSettingsPanel.getTriggerSignal().equalsIgnoreCase("Disabled")){
						if (triggerSettingsPanel.getTriggerIsSigned()){
							valueToStoreHex = "C0";
						} else { 
							valueToStoreHex = "80";
						}
					} else {
						if (triggerSettingsPanel.getTriggerIsSigned()){						
							valueToStoreHex = MiscUsefulMethods.zeroPadNumber(Integer.toHexString(192+Integer.parseInt(triggerSettingsPanel.getTriggerSignal())), 2).toUpperCase();
						} else {
							valueToStoreHex = MiscUsefulMethods.zeroPadNumber(Integer.toHexString(128+Integer.parseInt(triggerSettingsPanel.getTriggerSignal())), 2).toUpperCase();
						}
					}
				}
				commandString = new StringBuilder("@").append(MiscUsefulMethods.zeroPadNumber(velnoTorAddress, 3)).append("SRG").append(248).append(valueToStoreHex).toString();
				ComPortAndLAN.sendData(commandString);
			} // end of if (store trigger signal register)
			
			
			// Store the trigger threshold
			if (status > 0){
				// The threshold goes out as two hex digits.
				valueToStoreHex = MiscUsefulMethods.zeroPadNumber(Integer.toHexString( triggerSettingsPanel.getTriggerThresholdConvertedIntoUInt() ), 2).toUpperCase();
				commandString = new StringBuilder("@").append(MiscUsefulMethods.zeroPadNumber(velnoTorAddress, 3)).append("SRG").append(249).append(valueToStoreHex).toString();
				ComPortAndLAN.sendData(commandString);
			} // end of if (store trigger threshold register)

		} catch (Exception e) {
			status = 0;
			MiscUsefulMethods.handleException(e, comScopeDialog);
		}// end of try-catch
		
		// show error messages that have occurred so far.
		if (status == -1){
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[] {"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false, 0, 0, comScopeDialog);
		}
		
		if (status == -1){ 
			return 0; 
		} else {
			return 1; 
		}
	}
	
	/**
	 * Records bit 3 of register 251, writes 02 to register 250, reads bit 3 again, then checks the
	 * capture state.
	 */
	private int reArmTrigger(){
		
		final boolean PRINT_OUT_DEBUG_MESSAGES = false;
	
		int status = 1;
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";
		
		String commandString = "";
		String responseFromBlock = "";
		
		int currentValueDec = 0;
		
		// Clear the plot
		plot.clear();
		
		try {
			String valueToStoreHex = "";
			
		
			
			// Read the System Status Bits (reg 251). This will verify that the communication systems within the VelnoTor are up and running properly... no point plotting without verification of proper communication.
			// First set the flag to reg251BitThreeIsZero and if later the value is a one, set the flag to false.
			// Say you see bit 3 is zero, you want to see that thereafter, it is set to a one.  You don't want to say ok b/c you see it is set to a one... that will make it look like the trigger re-armed.
			
			boolean reg251BitThreeIsZero = true;

			if (status > 0){
				commandString = new StringBuilder("@").append(MiscUsefulMethods.zeroPadNumber(velnoTorAddress, 3)).append("GSR251").toString();
				responseFromBlock = ComPortAndLAN.sendAndReceive(commandString, ComPortAndLAN.REGISTER_QUERY);
				if (responseFromBlock.equalsIgnoreCase("Timeout")){
					status = -1;
					errorDialogTitle = "Query Timeout";
					messageToBeDisplayedRaw = "A register query resulted in a timeout.";
				} else {							
					currentValueDec = Integer.parseInt(responseFromBlock.substring(6,8).toUpperCase(), 16);  // Returns the decimal equivalent of the last two characters in the string
					if ((currentValueDec & 8) == 0 ){
						reg251BitThreeIsZero = true;
					} else {
						reg251BitThreeIsZero = false;
					}
				} // end of if (get the flag)
			} // end of if registers not yet read from the block


			// Send the re-arm command
			if (status > 0){
				commandString = new StringBuilder("@").append(MiscUsefulMethods.zeroPadNumber(velnoTorAddress, 3)).append("SRG25002").toString();
				ComPortAndLAN.sendData(commandString);
			} // end of if (send the re-arm command)
			
			// Read the System Status Bits (reg 251) again.
			commandString = new StringBuilder("@").append(MiscUsefulMethods.zeroPadNumber(velnoTorAddress, 3)).append("GSR251").toString();
			responseFromBlock = ComPortAndLAN.sendAndReceive(commandString, ComPortAndLAN.REGISTER_QUERY);
			if (responseFromBlock.equalsIgnoreCase("Timeout")){
				status = -1;
				errorDialogTitle = "Query Timeout";
				messageToBeDisplayedRaw = "A register query resulted in a timeout.";
			} else {							
				currentValueDec = Integer.parseInt(responseFromBlock.substring(6,8).toUpperCase(), 16);
				
				// Check to see that register 251 bit 3 is a one
				if ( ((currentValueDec & 8) == 0) & reg251BitThreeIsZero ){
					status = -1;
					errorDialogTitle = "Trigger Re-arm Failure";
					messageToBeDisplayedRaw = "The VelnoTor did re-arm the trigger properly. Please check your connections and try again. If this problem persists, make sure the VelnoTor supports the ComScope feature.";
				}
			} //end of else (read the System Status Bits (reg 251) and flag the status if required)
	
			
		} catch (Exception e) {
			status = 0;
			MiscUsefulMethods.handleException(e, comScopeDialog);
		}// end of try-catch
		
		// Trigger not yet found (-5) or capture still running (-6) both count as a successful
		// re-arm.
		if (status > 0){
			int readyStatus = checkIfCaptureIsCompleteAndPlotDataInThatCase();
			// It is ok if the post-trigger capture state has not been entered yet; the trigger has still been re-armed.
			if (readyStatus == -5){  // The trigger has not been found yet
				return 1;
			}
			
			if (readyStatus == -6){  // Post-trigger capture has been entered but is not completed yet
				return 1;
			}
		}
		
		// show error messages that have occurred so far.
		if (status == -1){
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[] {"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false, 0, 0, comScopeDialog);
		}
		
		if (status == -1){ 
			return 0; 
		} else {
			return 1; 
		}
		
	}

	
	/**
	 * Return codes: 1 when data was read and plotted, 0 on a timeout or other failure, -5 when the
	 * trigger has not been found (bit 1 clear), and -6 when post-trigger capture is still running
	 * (bit 0 set). Each early return also sets the button states to match the capture state.
	 */
	private int checkIfCaptureIsCompleteAndPlotDataInThatCase(){
		
		final boolean PRINT_OUT_DEBUG_MESSAGES = false;
		
		int status = 1;
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";
		
		String commandString = "";
		String responseFromBlock = "";
		
		int currentValueDec = 0;
		String[] dataToPlot = null;
		int[] triggerPercentage = null;
		
		try {

			// Read the System Status Bits (reg 251) to check the trigger and capture state.
			commandString = new StringBuilder("@").append(MiscUsefulMethods.zeroPadNumber(velnoTorAddress, 3)).append("GSR251").toString();
			responseFromBlock = ComPortAndLAN.sendAndReceive(commandString, ComPortAndLAN.REGISTER_QUERY);
			if (responseFromBlock.equalsIgnoreCase("Timeout")){
				status = -1;
				errorDialogTitle = "Query Timeout";
				messageToBeDisplayedRaw = "A register query resulted in a timeout.";
			} else {							
				currentValueDec = Integer.parseInt(responseFromBlock.substring(6,8).toUpperCase(), 16);
				
				// If register 251 bit 1 is a zero, the trigger has not been found yet
				if ( (currentValueDec & 2) == 0){
					// While waiting for the trigger, forcing is allowed. Plot is enabled only when
					// a trigger signal is selected, since with Disabled no trigger would ever be
					// found on its own.
					reArmTriggerButton.setEnabled(true);
					forceTriggerButton.setEnabled(true);
					if (triggerSettingsPanel.getTriggerSignal().equalsIgnoreCase("Disabled")){
						plotButton.setEnabled(false);
					} else {
						plotButton.setEnabled(true);
					}
					return -5;  // The trigger has not been found yet, so tell the user as such.
				}
				
				// If register 251 bit 0 is a one, the post-trigger capture is not completed yet
				if ( (currentValueDec & 1) == 1){
					// With capture in progress, forcing is pointless, but Plot stays enabled so
					// the user can poll for completion.
					reArmTriggerButton.setEnabled(true);
					forceTriggerButton.setEnabled(false);
					plotButton.setEnabled(true);
					return -6;  // The capture has not been completed yet, so tell the user as such.
				}				
			}  // End of else (read the System Status Bits (reg 251))


			// Read the trigger percentage here so that it doesn't get read every time in the while loop
			triggerPercentage = new int[noOfTraces];
			int i;
			// The loop runs once: the trigger position is taken only from trace 0's register 241,
			// and the same percentage is applied to every trace.
			for (i = 0; i < 1 & status > 0; i++){  // Only reg 241 holds the trigger percentage, so the limit is set to 1
				commandString = new StringBuilder("@").append(MiscUsefulMethods.zeroPadNumber(velnoTorAddress, 3)).append("GRG").append(i*2+0xF1).toString();
				responseFromBlock = ComPortAndLAN.sendAndReceive(commandString, ComPortAndLAN.REGISTER_QUERY);
				if (responseFromBlock.equalsIgnoreCase("Timeout")){
					status = -1;
					errorDialogTitle = "Query Timeout";
					messageToBeDisplayedRaw = "A register query resulted in a timeout.";
					break;
				} else {
					currentValueDec = Integer.parseInt(responseFromBlock.substring(6,8).toUpperCase(), 16);  // Returns the decimal equivalent of the last two characters in the string
					int triggerValue = (currentValueDec & 0xE0) >> 5;  // take only the three most significant bits of the trigger value and then shift it right five bits
					
					switch (triggerValue){
						case 0:
							// All traces share this percentage.
							for (int j=0; j < noOfTraces; j++){
								triggerPercentage[j] = 0;
							}
							break;
						case 1:
							for (int j=0; j < noOfTraces; j++){
								triggerPercentage[j] = 10;
							}
							break;
						case 2:
							for (int j=0; j < noOfTraces; j++){
								triggerPercentage[j] = 50;
							}
							break;
						case 3:
							for (int j=0; j < noOfTraces; j++){
								triggerPercentage[j] = 90;
							}
							break;
						default:
							for (int j=0; j < noOfTraces; j++){
								triggerPercentage[j] = 0;
							}
							// An undefined trigger code 4-7 is plotted as 0%.
							System.out.println("For some strange reason a trigger percentage was in an undefined state. It will deafult to 0%");
							break;
					}						
				}  // End of else
			} // end of if (read the trigger percentage)
				
				
				
			// Initialize the dataToPlot array
			dataToPlot = new String[noOfTraces];
				
			if (status > 0){
				// setting up parameters for the use with bulk memory read command
					
				// First, calculate how many traces are going to be plotted
				int noOfTracesToPlot = 0;
				for (i = 0; i < traceSettingsPanelArray.length; i++){
						if (!traceSettingsPanelArray[i].getSelectedSignal().equalsIgnoreCase("Disabled")  
								&& comScopeTraceLength[i] > 0){
							noOfTracesToPlot++;
						}
				}
				
				
				// Initialize the dataToPlot array elements to the null string
				for (i = 0; i < noOfTraces; i++){
					// Traces that are Disabled or have a zero buffer length keep this empty
					// string.
					dataToPlot[i] = "";
				}
					
				// Read the captured data of every enabled trace
				for (i = 0; i < traceSettingsPanelArray.length & status > 0; i++){

					// First, calculate how much data there is to read in the data to plot.
					int noOfBytesToRead = 0;
					if (!traceSettingsPanelArray[i].getSelectedSignal().equalsIgnoreCase("Disabled")){
						noOfBytesToRead = comScopeTraceLength[i];
						if (noOfBytesToRead > 0){
							 
							short bufferSize = 128;
							// The trace is read in 128-byte requests plus one for the remainder.
							// For example, 1000 bytes is 7 reads of 128 followed by one read of
							// 104.
							int noOfWhileLoopIterations = noOfBytesToRead/bufferSize;
							int remainder = noOfBytesToRead % bufferSize;
						
							for (int j = 0; j < noOfWhileLoopIterations & status > 0; j++){
								// The RMD request carries the address and byte count as 8 hex
								// digits each. For example, a count of 128 becomes "00000080".
								commandString = new StringBuilder("@").append(MiscUsefulMethods.zeroPadNumber(velnoTorAddress, 3)).append("RMD").append(MiscUsefulMethods.zeroPadNumber( Integer.toHexString(comScopeTraceAddress[i]), 8)).append(MiscUsefulMethods.zeroPadNumber( Integer.toHexString(bufferSize), 8)).toString();
								responseFromBlock = ComPortAndLAN.sendAndReceive(commandString, ComPortAndLAN.REGISTER_QUERY);
								if (responseFromBlock.equalsIgnoreCase("Timeout")){
									status = -1;
									errorDialogTitle = "Query Timeout";
									messageToBeDisplayedRaw = "A register query resulted in a timeout.";
									break;
								} else {
									// Each byte comes back as two hex characters starting at
									// offset 6, so a 128-byte read yields 256 characters of data.
									dataToPlot[i] = dataToPlot[i] + responseFromBlock.substring(6, 6 + 2*bufferSize);
								}
							}
							
							// Now get whatever data is left over
							if (remainder > 0 & status > 0){
								commandString = new StringBuilder("@").append(MiscUsefulMethods.zeroPadNumber(velnoTorAddress, 3)).append("RMD").append(MiscUsefulMethods.zeroPadNumber( Integer.toHexString(comScopeTraceAddress[i]), 8)).append(MiscUsefulMethods.zeroPadNumber( Integer.toHexString(remainder), 8)).toString();
								responseFromBlock = ComPortAndLAN.sendAndReceive(commandString, ComPortAndLAN.REGISTER_QUERY);
								if (responseFromBlock.equalsIgnoreCase("Timeout")){
									status = -1;
									errorDialogTitle = "Query Timeout";
									messageToBeDisplayedRaw = "A register query resulted in a timeout.";
									break;
								} else {							
									dataToPlot[i] = dataToPlot[i] + responseFromBlock.substring(6, 6 + 2*remainder);
								}
							}
						}
					}
				}
			}

		} catch (Exception e) {
			status = 0;
			MiscUsefulMethods.handleException(e, comScopeDialog);
		}// end of try-catch
		
		// show error messages that have occurred so far.
		if (status == -1){
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[] {"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false, 0, 0, comScopeDialog);
		}
		
		if (status == -1){ 
			return 0; 
		}
		

		if (status == 0){
			return 0;
		}

		// Now check the System Status Bits (reg 0xFB) to see if the block is in the pre-trigger capture state. This will verify that the communication systems within the VelnoTor are up and running properly... no point plotting without verification of proper communication.
		boolean reg251BitTwoIsZero = true;

		// After the data has been read, the trigger is armed again (value 04 to register 250) so
		// that the next capture starts. A failure here closes and disposes the dialog and returns
		// 0 before anything is plotted.
		try {
			
			commandString = new StringBuilder("@").append(MiscUsefulMethods.zeroPadNumber(velnoTorAddress, 3)).append("GSR251").toString();
			responseFromBlock = ComPortAndLAN.sendAndReceive(commandString, ComPortAndLAN.REGISTER_QUERY);
			if (responseFromBlock.equalsIgnoreCase("Timeout")){
				status = -1;
				errorDialogTitle = "Query Timeout";
				messageToBeDisplayedRaw = "A register query resulted in a timeout.";
			} else {							
				currentValueDec = Integer.parseInt(responseFromBlock.substring(6,8).toUpperCase(), 16);  // Returns the decimal equivalent of the last two characters in the string
				if ((currentValueDec & 4) == 0 ){
					reg251BitTwoIsZero = true;
				} else {
					reg251BitTwoIsZero = false;
				}
			}
			
				
			// Apply the changes... Pre-Trigger capture is now in progress
			commandString = new StringBuilder("@").append(MiscUsefulMethods.zeroPadNumber(velnoTorAddress, 3)).append("SRG25004").toString();  // Arm the trigger (i.e. enable the internal ComScope module)
			ComPortAndLAN.sendData(commandString);
			
			
			// Now check the System Status Bits (reg 0xFB) to see if the block is in the pre-trigger capture state.
			commandString = new StringBuilder("@").append(MiscUsefulMethods.zeroPadNumber(velnoTorAddress, 3)).append("GSR251").toString();
			responseFromBlock = ComPortAndLAN.sendAndReceive(commandString, ComPortAndLAN.REGISTER_QUERY);
			if (responseFromBlock.equalsIgnoreCase("Timeout")){
				errorDialogTitle = "Query Timeout";
				messageToBeDisplayedRaw = "A register query resulted in a timeout.";
				MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[] {"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false, 0, 0, comScopeDialog);
				closeAndDisposeComScopeDialog();
				return 0;
			}							
			currentValueDec = Integer.parseInt(responseFromBlock.substring(6,8).toUpperCase(), 16);
			
			// Check to see that register 251 bit 2 is a one
			if ( ((currentValueDec & 4) == 0) & reg251BitTwoIsZero ){
				errorDialogTitle = "Pre-trigger Capture Failure";
				messageToBeDisplayedRaw = "The VelnoTor did not enter the pre-trigger capture state properly. Please check your connections and try again. If this problem persists, make sure the VelnoTor supports the ComScope feature. ComScope is not supported on older ComBlocks.";
				MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[] {"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false, 0, 0, comScopeDialog);
				closeAndDisposeComScopeDialog();
				return 0;
			}
			
		} catch (Exception e) {
			MiscUsefulMethods.handleException(e, comScopeDialog);
			closeAndDisposeComScopeDialog();
			return 0;
		}// end of try-catch
		
		
		
		try {

			// Plotting happens only after a successful re-arm. Disabled or zero-length traces pass
			// an empty string.
			plot.setDataToPlotString(dataToPlot);
			for (int j=0; j < triggerPercentage.length; j++){
				// Plot traces are numbered from 1.
				plot.setTriggerPositionPercentage((j+1), triggerPercentage[j], 0);  // j+1, because the first trace is T1 in user-speak, but T0 in programmer-speak
			}
			plot.repaint();
			
			
			// re-initialize the button disabled/enabled status after a capture completes.
			reArmTriggerButton.setEnabled(true);
			forceTriggerButton.setEnabled(false);
			plotButton.setEnabled(false);

			return 1;
		} catch (Exception e) {
			MiscUsefulMethods.handleException(e, comScopeDialog);
			return 0;
		}// end of try-catch
	}

	/**
	 * Writes 01 to register 250, then checks the capture state right away. A completed capture is
	 * plotted and refreshed.
	 */
	private int forceTrigger(){

		final boolean PRINT_OUT_DEBUG_MESSAGES = false;
	
		int status = 1;
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";
		
		String commandString = "";
		String responseFromBlock = "";
		
		int currentValueDec = 0;
		
		
		
		//Force the trigger here!
		try {

			commandString = new StringBuilder("@").append(MiscUsefulMethods.zeroPadNumber(velnoTorAddress, 3)).append("SRG25001").toString();
			ComPortAndLAN.sendData(commandString);

		} catch (Exception e) {
			status = 0;
			MiscUsefulMethods.handleException(e, comScopeDialog);
		}// end of try-catch
		
		if (status > 0){
			// Re-using the checkIfCaptureIsCompleteAndPlotDataInThatCase() method here. We're hoping that when the trigger is forced, the state will quickly complete all the way through
			int readyStatus = checkIfCaptureIsCompleteAndPlotDataInThatCase();
		
			// Right after a forced trigger, "trigger not found" means the force did not take
			// effect, so this case is treated as an error.
			if (readyStatus == -5){  // If the trigger has not been found, there is a problem, since the trigger has just been forced!
				status = -1;
				errorDialogTitle = "Error Forcing Trigger";
				messageToBeDisplayedRaw = "An unknown problem occured and the trigger of the hardware was not successfully forced. Please check your connections and make sure the setup detection process has been run since the power was switched on.";
			} else if (readyStatus == -6){  // The capture has not been completed yet, so tell the user as such.
				plotButton.setEnabled(true);
				errorDialogTitle = "Capture Not Completed Yet";
				messageToBeDisplayedRaw = "Shortly after the trigger was forced, the post-trigger capture state was successfully entered, but the post-trigger capture was not completely finished. Please click the Plot button every now and then to see if the capture is completed.";
				MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[] {"Ok"}, true, MultiPurposeDialog.INFORMATION_ICON, false, 0, 0, comScopeDialog);
				// Returns before the full refresh below; the data will be picked up later through
				// the Plot button.
				return 1; //  This is OK here because the post-trigger capture has not completed, and therefore there is no need for a wholesale refresh.  After the trigger was forced, the post-trigger capture state was entered. 
			}
		}

		
		
		// Refresh everything
		if (status > 0){
			if (refreshAllItems() <= 0){
				plot.clear();
			}
		}

		// show error messages that have occurred so far.
		if (status == -1){
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[] {"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false, 0, 0, comScopeDialog);
		}
		
		if (status == -1){ 
			return 0; 
		} else {
			return 1; 
		}
	}

	
	
}
