/*
 * Runs a four-ping ICMP test against a host and reports progress and results in a small dialog.
 * The driver method sends each ping through a shared PingICMP object and arms a one-shot daemon
 * timer for the timeout. It then polls in 200 ms steps until a reply or the timer releases it
 * through the volatile startNextPing flag. Progress lines are appended to one message string that
 * is pushed into the dialog after each ping, and the user's Cancel is read back through isCanceled
 * before each ping. The nested dialog keeps its widgets in static fields, so one dialog is shared
 * and reused while its owner stays the same.
 */
package lan;

import estadisticas.icmp.PingICMP;
import velnotor.SwingWorker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class Ping 
  {
	/**
	 * Static so the timer task, which runs on the timer's own thread, can call end() on the same
	 * object the ping loop uses.
	 */
	private static PingICMP pingObject;
	/**
	 * Written by the timer thread and read by the polling loop on the caller's thread, hence
	 * volatile.
	 */
	private static volatile boolean startNextPing;
	private static TimerTask timerTask;
	private static Timer timer;
	/**
	 * Copy of the caller's timeout in milliseconds, kept here because startTimer takes no
	 * parameters.
	 */
	private static int timeOutValueLocal;

	public static void tryFourPingsAndShowAJDialog(String IPAddress, int timeOutValue) 
	  {
		// A null owner makes the dialog code build an unowned JDialog.
		tryFourPingsAndShowAJDialog(IPAddress, timeOutValue, null, "");
	  }
	
	public static void tryFourPingsAndShowAJDialog(String IPAddress, int timeOutValue, JDialog owner) 
	  {
		tryFourPingsAndShowAJDialog(IPAddress, timeOutValue, owner, "");
	  }
	
	public static void tryFourPingsAndShowAJDialog(String IPAddress, int timeOutValue, JFrame owner) 
	  {
		tryFourPingsAndShowAJDialog(IPAddress, timeOutValue, owner, "");
	  }
	
	/**
	 * The extra String parameter keeps this Object-owner version from having the three-parameter
	 * shape of the public overloads. Calls made there would otherwise resolve back to themselves
	 * and recurse.
	 */
	private static void tryFourPingsAndShowAJDialog(String IPAddress, int timeOutValue, Object owner, String dummy) 
	  {
		boolean PRINT_OUT_DEBUG_MESSAGES = false;
		timeOutValueLocal = timeOutValue;
		int numberSuccessful = 0;
		boolean pingSuccessful;
		String dialogMessage; 
		// Filled by pong; index 3 is reported to the user as the response time in milliseconds.
		String dataRcv[] = new String[4];
		
		pingObject = new PingICMP();
		pingObject.begin();
		
		// Display an hourglass dialog.
		MultiPurposeDialog.createMultiPurposeDialog(false, 
			                                          "Ping Test " + IPAddress, 
				                                        "Ping test in progress...                 \n\n\n\n", 
					                                      true, 
						                                    "Cancel", 
							                                  true, 
								                                MultiPurposeDialog.HOURGLASS_ICON,
									                              false, 
										                            0, 
											                          0, 
												                        owner);

		// The opening message passed above ends in four blank lines, so the dialog packed at that
		// size already has room for four ping lines. From here on the message grows by one line
		// per ping instead.
		dialogMessage = "Ping test in progress...";
		
		// Pings are numbered 1 to 4, and i is passed as both extra arguments to ping.
		for (int i = 1; i <= 4; i++)
		  {
			// Cancel is only checked between pings and during the wait below, never while pong is
			// running.
			if (!MultiPurposeDialog.isCanceled())
			  {
                // Send the ping.
				pingObject.ping(IPAddress, i, i);
				startNextPing = false;
				// The flag is cleared before the timer is armed, so a true left over from the
				// previous ping cannot end this wait early.
				startTimer();
	
				// Wait for a reply.
				pingSuccessful = pingObject.pong(dataRcv);
				// On a reply the pending task is canceled so it cannot end pingObject later, and
				// setting the flag skips the wait.
				if (pingSuccessful)
				  {
					numberSuccessful++;
					timerTask.cancel();
					startNextPing = true;
				  }

				// Without a reply only the timer task sets startNextPing, so a failed ping holds
				// the loop here until the timeout after it was sent, or until Cancel. With
				// timeOutValue 1000 that is about five 200 ms sleeps.
				while (!startNextPing && !MultiPurposeDialog.isCanceled())
				  {
					try
					  {
						Thread.sleep(200);
					  }
					catch (Exception ex)
					  {
					  }
				  }
	
				// A ping canceled during its wait adds no result line.
				if (!MultiPurposeDialog.isCanceled())
				  {
					if (pingSuccessful)
					  {
						dialogMessage += "\nPing #" + i + " response time: " + dataRcv[3] + " ms.";
					  }
					else
					  {
						dialogMessage += "\nPing #" + i + " timed out.";
					  }
				    MultiPurposeDialog.setMessage(dialogMessage);
				  }
			  }
			else
			  {
				break;
			  }
		  }
		
		// Cancels the timer of the last armed ping so its task cannot run after the loop and end
		// pingObject a second time.
		if (timer != null)
		  {
			timer.cancel();
		  }
		pingObject.end();

		// Hide the hourglass dialog.
		MultiPurposeDialog.hide();
		
		// Display a dialog providing the ping results.
		dialogMessage = dialogMessage.replaceAll("Ping test in progress...\n", "");
		// The replaceAll pattern is a regular expression whose dots also match the literal dots.
		// It only strips the first line when a result line follows it, so a test canceled before
		// any result keeps it.
		if (MultiPurposeDialog.isCanceled())
		  {
			dialogMessage = dialogMessage + "\nPing test canceled by user.";
		  }
		else
		  {
			dialogMessage = dialogMessage + "\nPing test completed.";
		  }
		// Blocking and modal, so this call returns only after the user closes the results dialog.
		// Its Ok button leaves the canceled flag false.
		MultiPurposeDialog.createMultiPurposeDialog(true, 
			                                          "Ping Test " + IPAddress, 
				  	                                      dialogMessage, 
					                                        true, 
						                                      "Ok", 
									                                  false, 
												                            MultiPurposeDialog.INFORMATION_ICON,
														                        false, 
														                        0, 
														                        0, 
														                        owner);
	  }
	
	/**
	 * A fresh task and Timer are made for every ping, because a canceled TimerTask or Timer cannot
	 * be scheduled again. The daemon timer thread does not keep the JVM alive.
	 */
	private static void startTimer()
	  {
		timerTask = new TimerTask() 
		  {
			public void run() 
			  {
				pingObject.end();
				startNextPing = true;
		      }
		  };
			  
		if (timer != null)
		  {
			timer.cancel();
		  }
		timer = new Timer(true);
		timer.schedule(timerTask, timeOutValueLocal);
	  }
	
	/**
	 * All widgets and the canceled flag are static, so every call reuses or replaces one shared
	 * dialog.
	 */
	private static class MultiPurposeDialog 
	  {
		private static int INFORMATION_ICON = 0;
		private static int HOURGLASS_ICON = 1;
		private static int ERROR_ICON = 2;
		private static JDialog jDialog;
		private static Dimension dimension;
		private static JTextArea messageArea;
		private static boolean operationWasCanceled;
		private static JButton jButton;
		private static JPanel mainPanel;
		private static JPanel leftPanel;
		private static JPanel centerPanel;
		private static JPanel bottomPanel;
		private static JProgressBar jProgressBar;
		private static BoxLayout boxLayout;
		private static BorderLayout borderLayout1;
		private static BorderLayout borderLayout2;
		private JFrame jFrameOwner = null;
		private JDialog jDialogOwner = null;
		/**
		 * Images are loaded from a pic folder relative to the working directory.
		 */
		private static final Icon iconInformation = new ImageIcon("pic" + File.separator + "information.gif");
		private static final Icon iconHourGlass = new ImageIcon("pic" + File.separator + "hourGlass.gif");
		private static final Icon iconError = new ImageIcon("pic" + File.separator + "error.gif");
		private static final JLabel iconLabelInformation = new JLabel(iconInformation, JLabel.CENTER);
		private static final JLabel iconLabelHourGlass = new JLabel(iconHourGlass, JLabel.CENTER);
		private static final JLabel iconLabelError= new JLabel(iconError, JLabel.CENTER);
		private static final Font fontToUse = new Font ("Dialog", Font.PLAIN, 12);
	  
		private static void createMultiPurposeDialog(boolean blocking, 
			                                           String title, 
		                                               String message,
				                                       boolean modal,
				                                       String buttonText,
				                                       boolean resize, 
				                                       int typeOfIcon, 
				                                       boolean includeProgressBar, 
				                                       int progressMin, 
				                                       int progressMax, 
				                                       Object owner)
		  {
			boolean PRINT_OUT_DEBUG_MESSAGES = false;
	    	boolean weNeedToReinstantiateDialog;
			
			operationWasCanceled = false;
			
			// set weNeedToReinstantiateDialog to a default value.
			weNeedToReinstantiateDialog = false;
			
			// The dialog is rebuilt when none exists yet or when its owner must change; otherwise
			// the existing one is reused and only its content is updated.
			if (jDialog == null)
			  {
				weNeedToReinstantiateDialog = true;
			  }
			else
			  {
				if (owner != null)
				  {
					// If the new owner of the Dialog is not the same as the existing owner,
					// then create a new dialog.
					if ((owner.getClass().toString()).equals("class javax.swing.JDialog") && owner != jDialog.getOwner())
					  {
						jDialog.hide();
						weNeedToReinstantiateDialog = true;
					  }
					else if ((owner.getClass().toString()).equals("class javax.swing.JFrame") && owner != jDialog.getOwner())
					  {
						jDialog.hide();
						weNeedToReinstantiateDialog = true;
					  }
				  }
				else
				  {
					// A null owner while the current dialog has an owner forces a new, unowned
					// dialog.
					if (jDialog.getOwner() != null)
					  {
					    jDialog.hide();
					    weNeedToReinstantiateDialog = true;
					  }
				  }
			  }

			if (weNeedToReinstantiateDialog)
			  {
				if (owner != null)
				  {
					if (owner instanceof JDialog)
					  {
						jDialog = new JDialog((JDialog) owner);
					  }
					else if (owner instanceof JFrame)
				  	  {
					    jDialog = new JDialog((JFrame) owner);
				  	  }
			      }
				else
				  {
					jDialog = new JDialog();
				  }
				  
				jDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

				// Cause the dialog to be displayed using Windows look and feel.
				try 
				  {
					// Sets the look and feel for the whole application, not just this dialog. On
					// failure a message is printed and the current look is kept.
					UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
					SwingUtilities.updateComponentTreeUI(jDialog);
				  }
				catch (Exception ex)
				  {
					System.err.println("Could not load LookAndFeel");
				  }
				
				// Get the size of the screen.
				dimension = Toolkit.getDefaultToolkit().getScreenSize();
				
				borderLayout1 = new BorderLayout();
				borderLayout2 = new BorderLayout();
			    mainPanel = new JPanel(borderLayout1);
			    jDialog.getContentPane().add(mainPanel);
			  
			    // Create and add the left panel.
			    leftPanel = new JPanel(borderLayout2);
			    leftPanel.setBorder(BorderFactory.createEmptyBorder(15,10,0,10));
			    mainPanel.add(leftPanel, BorderLayout.WEST);
				
			    // Create and add the center panel.
			    centerPanel = new JPanel();
			    centerPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			    boxLayout = new BoxLayout(centerPanel, BoxLayout.Y_AXIS);
			    centerPanel.setLayout(boxLayout);
			    centerPanel.setBorder(BorderFactory.createEmptyBorder(10,0,0,15));
				mainPanel.add(centerPanel, BorderLayout.CENTER);
				
			    // Create and add the bottom panel.
			    bottomPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 10));
			    bottomPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
			    mainPanel.add(bottomPanel, BorderLayout.SOUTH);
				
			    // Create and add an empty, non-editable JTextArea to the center panel.
			    messageArea = new JTextArea();
			    messageArea.setEditable(false);
			    messageArea.setFont(fontToUse); 
			    centerPanel.add(messageArea);
				
			    // Create and add a button to the bottom panel.
				jButton = new JButton();
				jButton.setMaximumSize(new Dimension(50,20));
				bottomPanel.add(jButton);
				jButton.requestFocus();
				// The button's text decides its meaning: "Cancel" in any case marks the operation
				// canceled, and any other text such as "Ok" clears the flag. Both paths hide the
				// dialog.
				jButton.addActionListener(new ActionListener() 
				  {
					public void actionPerformed(ActionEvent e) 
					  {
					    if (jButton.getText().equalsIgnoreCase("Cancel"))
					      {
					    	operationWasCanceled = true;
					      }
					    else
					      {
					    	operationWasCanceled = false;
					      }
					    jDialog.hide();
					  }
				  });
			    		  
			    // Anonymous inner class to respond to a JDialog being
			    // closed by a window event.
			    jDialog.addWindowListener(new WindowAdapter() 
				  {
					// Applies the same rule when the window's close box is used; hiding is left to
					// HIDE_ON_CLOSE.
					public void windowClosing(WindowEvent e) 
				      {
						if (jButton.getText().equalsIgnoreCase("Cancel"))
						  {
							operationWasCanceled = true;
						  }
					    else
						  {
							operationWasCanceled = false;
						  }
					  }
			      });
			  }
			
			messageArea.setBackground(SystemColor.control);
			messageArea.setText(message);
			
			// A bar is rebuilt only when the requested range differs from the existing one. For
			// example, min 0 and max 100 on a bar made with 0 and 50 replaces it.
			if (includeProgressBar)
			  {
              	if (jProgressBar == null)
              	  {
              		jProgressBar = new JProgressBar(progressMin, progressMax);
              		centerPanel.add(jProgressBar);
				  }
              	else
              	  {
              		if (progressMin != jProgressBar.getMinimum() || progressMax != jProgressBar.getMaximum())
              		  {
              		    centerPanel.remove(jProgressBar);
                   		jProgressBar = new JProgressBar(progressMin, progressMax);
                 		centerPanel.add(jProgressBar);
					  }
              	  }
			  }
			else
			  {
				if (jProgressBar != null)
				  {
				    centerPanel.remove(jProgressBar);
				  }
			  }
              
			jButton.setText(buttonText);
			
            // Cleared first so exactly one icon is shown; unknown icon codes fall back to the
            // information icon.
            leftPanel.removeAll();
			if (typeOfIcon == HOURGLASS_ICON)
			  {
			    leftPanel.add(iconLabelHourGlass, BorderLayout.NORTH);
			  }
		    else if (typeOfIcon == ERROR_ICON)
		      {
		        leftPanel.add(iconLabelError, BorderLayout.NORTH);
		      }
		    else
		      {
		    	leftPanel.add(iconLabelInformation, BorderLayout.NORTH);
		      }
			
		    jDialog.setModal(modal);
		    jDialog.setTitle(title);
		    // The size is only recomputed on request or for a new dialog; otherwise the earlier
		    // size is kept, which is why Ping pads its first message.
		    if (resize || weNeedToReinstantiateDialog)
		      {
		    	jDialog.hide();
		    	jDialog.setResizable(true);
		        jDialog.pack();
		        jDialog.setResizable(false);
		      }
		    
		    // Center the JDialog on the screen.
		    int x = (int)((dimension.getWidth() - jDialog.getWidth())/2);
		    // Example: a 1920 by 1080 screen and a 300 by 200 dialog give x = 810 and y = 440.
		    int y = (int)((dimension.getHeight() - jDialog.getHeight())/2);
		    jDialog.setLocation(x, y);
		    
		    jButton.requestFocus();

		    // Show dialog; a non-blocking dialog that isn't showing yet is shown from a worker thread.
	    	if (blocking || jDialog.isShowing())
			  {
			    jDialog.show();
			  }
			else
		      {
				// A modal show() does not return until the dialog is hidden, so running it on a
				// SwingWorker lets the caller continue, as Ping's loop does under the hourglass
				// dialog.
				SwingWorker swingWorker = new SwingWorker()  
				  {
					public Object construct() 
					  {
						jDialog.show();
						return "";
				      }
				  };
				swingWorker.start();
			  }
		  }
		
		private static boolean isCanceled() 
		  {
			return operationWasCanceled;
		  }
		
		/**
		 * Assumes a dialog has already been created, since messageArea is only set there.
		 */
		private static void setMessage(String message) 
		  {
			messageArea.setText(message);
		  }
		
		private static void hide() 
		  {
		    jDialog.hide();
		  }
		
		/**
		 * Assumes a progress bar was created by an earlier call that requested one.
		 */
		private static void setProgress(int progress) 
		  {
			jProgressBar.setValue(progress);
		  }
	  }
  }
