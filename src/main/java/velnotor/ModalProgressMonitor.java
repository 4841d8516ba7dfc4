package velnotor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

/**
 * A class which builds up a modal progress monitor. The nice thing about this class is that it can be designated as modal or non-modal and blocking or not-blocking. These designations are completely independent of each other. Blocking refers only to the way in which the ModalProgressMonitor is made visible.
*/
class ModalProgressMonitor extends JDialog {

	private JLabel messageLabel;
	private JProgressBar myProgressBar;
	private JPanel centerPanel;
	
	/**
	 * Also written by the Cancel button, the close box and setVisible(false); the download loop
	 * reads it through isCanceled().
	 */
	public boolean cancelWasPressed = false;//set when the monitor was cancelled or closed
	public JButton cancelButton;
	
	/**
	 * This constructor method builds up a progress monitor with the JFrame object specified in the parameter passed to it as its owner. For a description of the methods parameter see the createModalProgressMonitor() method.
	*/	
	public ModalProgressMonitor(final boolean blocking, final JFrame parentWindow, final String title, final String message, final boolean modal, final int min, final int max) {
		super(parentWindow, title, modal);
		createModalProgressMonitor(blocking, title, message, modal, min, max);
	}
	
	/**
	 * This constructor method builds up a progress monitor with the JDialog object specified in the parameter passed to it as its owner. For a description of the methods parameter see the createModalProgressMonitor() method.
	*/	
	public ModalProgressMonitor(final boolean blocking, final JDialog parentWindow, final String title, final String message, final boolean modal, final int min, final int max) {
		super(parentWindow, title, modal);
		createModalProgressMonitor(blocking, title, message, modal, min, max);
	}
	
	/**
	 * This method does the actual work of creating the ModalProgressMonitor
	 * @param blocking When this flag is true, the ModalProgressMonitor will appear in a blocking manner. If false it will appear in a non-blocking manner.
	*/	
	public void createModalProgressMonitor(final boolean blocking, final String title, final String message, final boolean modal, final int min, final int max) {
		
		SwingWorker swingWorker;

		super.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		JPanel mainPanel = new JPanel();
		super.getContentPane().add(mainPanel);
		
		mainPanel.setLayout(new BorderLayout());

		JPanel leftPanel = new JPanel(new BorderLayout());
		leftPanel.setBorder(BorderFactory.createEmptyBorder(15, 10, 0, 10));
		mainPanel.add(leftPanel, BorderLayout.WEST);

		centerPanel = new JPanel(new GridLayout(2, 1));
		centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 15));
		mainPanel.add(centerPanel, BorderLayout.CENTER);
		
		JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 10));
		mainPanel.add(bottomPanel, BorderLayout.SOUTH);

		// The relative path is resolved against the working directory, and a missing file gives an
		// empty icon rather than an error.
		Icon iconInformation = new ImageIcon("pic/information.gif");
		JLabel iconLabel = new JLabel(iconInformation, SwingConstants.CENTER);
		leftPanel.add(iconLabel, BorderLayout.CENTER);
		
		messageLabel = new JLabel(message, SwingConstants.LEFT);
		centerPanel.add(messageLabel);

		myProgressBar = new JProgressBar(min, max);
		// GridLayout ignores the EAST constraint; the bar simply fills the second of the two rows.
		centerPanel.add(myProgressBar, BorderLayout.EAST);
		myProgressBar.setValue(0);//this is the default it would get to start with, but i'm just putting it here for explicitness's sake.
		
		cancelButton = new JButton("Cancel");
		cancelButton.setMaximumSize(new Dimension(50,20));
		bottomPanel.add(cancelButton);
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The flag is set here because dispose() does not go through windowClosing.
				cancelWasPressed = true;
				dispose();
			}
		});

		// With DISPOSE_ON_CLOSE the close box disposes the dialog after this handler runs, so
		// closing counts as a cancel.
		super.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				//nothing much very needed is done here. The only reason for this is so that when the user clicks on the "close window X" at the top right then a cancel is done.
				cancelWasPressed = true;
				}});
		
		// pack() must come before centering so getWidth() and getHeight() give the final size. A
		// 400-pixel-wide monitor on a 1920-pixel screen lands at x = 760.
		super.pack();
		super.setResizable(false);

		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		int x = (int) ((d.getWidth() - super.getWidth()) / 2);
		int y = (int) ((d.getHeight() - super.getHeight()) / 2);
		super.setLocation(x, y);		

		// With blocking false, show() is called from the worker so a modal monitor's wait does not
		// hold up the constructor's caller. With blocking true the caller must display the monitor
		// itself.
		if (!blocking) {
			swingWorker = new SwingWorker() {
				@Override
				public Object construct() {
					ModalProgressMonitor.this.show();
					return "";
				}
			};
			swingWorker.start();
		}
		
	}

	/**
	 * An overriding of parent's class show() method. this is done simply to make sure to initialize the cancelWasPressed variable to false just in case anything fishy occured before.
	*/
	@Override
	public void show() {
		// Because show() clears the flag, a cancel recorded before the dialog actually appears
		// does not count. In the non-blocking case show() runs later, from the worker.
		cancelWasPressed = false;
		super.show();
	}

	/**
	 * An overriding of parent's class setVisible() method. Passing true only resets the cancelWasPressed variable; passing false marks the ModalProgressMonitor as cancelled and hides it.
	*/
	@Override
	public void setVisible(boolean newValue) {
		// setVisible(true) never calls super, so it does not display the monitor; only show()
		// makes it appear.
		if (newValue) {
			cancelWasPressed = false;
		} else {
			cancelWasPressed = true;
			super.setVisible(false);
		}
			
	}
	
	/**
	 * Returns the value of the cancelWasPressed variable indicating whether the Cancel button was clicked so that the calling method could act acordingly
	*/		
	public boolean isCanceled() {
		return cancelWasPressed;
	}
	
	/**
	 * Sets the new progress value of the ModalProgressMonitor's progress bar.
	 * @param newValue The new value (out of the range defined at construction) to change the progress bar
	*/		
	public void setProgress(int newValue) {
		myProgressBar.setValue(newValue);
	}
	
	/**
	 * Sets the new message displayed on the JLabel of the ModalProgressMonitor.
	 * @param message The new message to be displayed on the JLabel of the ModalProgressMonitor instead of the current message.
	*/		
	public void setMessage(String message) {
		messageLabel.setText(message);
	}

}
