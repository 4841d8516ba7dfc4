/*
 * Shows a modal preferences dialog holding one check box for automatic firmware update checks. The
 * dialog is built on the first call, kept in static fields and reused on every later call. Each
 * call reloads the check box from UserPreferences before showing the dialog, so Ok writes the box
 * to the preference and Cancel or closing leaves the stored value alone.
 */
package velnotor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 *
 * Just shows the preferences dialog.
 * 
 */
class PreferencesDialog {

	private static JDialog jDialog = null;
	private static JCheckBox jCheckBox;
	private static JButton okButton;
	private static final Font fontToUse = new Font("Dialog",Font.PLAIN,12);
	private static final Dimension SCREEN_SIZE =  Toolkit.getDefaultToolkit().getScreenSize();	

	//Puts the preferences dialog on screen
	public static void createAndShowDialog() {

		//If this is the first time this routine is called then we need to create the dialog, otherwise no need.
		if (jDialog == null) {
			jDialog = new JDialog(MainFrame.mainFrame,"Preferences", true);
			// Hiding rather than disposing keeps the window in the static field so later calls can
			// show it again without rebuilding it.
			jDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
			jDialog.getContentPane().setLayout(new BorderLayout());
			
			//The central panel.
			JPanel centerPanel = new JPanel();
			GridBagLayout gridbagCenterPanel = new GridBagLayout();
			centerPanel.setLayout(gridbagCenterPanel);
			centerPanel.setBorder(BorderFactory.createEmptyBorder(10,15,0,15));
			jDialog.getContentPane().add(centerPanel,BorderLayout.CENTER);
			
			//The components that will reside in centerPanel.
			GridBagConstraints cCenterPanel = new GridBagConstraints();
			cCenterPanel.gridx = 0;
			cCenterPanel.gridy = 0;
			cCenterPanel.gridwidth = 1;
			cCenterPanel.gridheight = 1;
			cCenterPanel.insets = new Insets(1,5,1,1);
			cCenterPanel.anchor = GridBagConstraints.WEST;
			cCenterPanel.fill = GridBagConstraints.HORIZONTAL;			
			JTextArea messageArea = new JTextArea();
			messageArea.setSelectedTextColor(Color.black);
			messageArea.setSelectionColor(SystemColor.control);
			messageArea.setEditable(false);
			messageArea.setFont(fontToUse);
			messageArea.setBackground(SystemColor.control);
			messageArea.setText(MiscUsefulMethods.putInLineBreaks("Automatically check for firmware updates.",27));
			cCenterPanel.gridx = 0;
			cCenterPanel.gridy = 0;
			// The message spans grid columns 0 to 4 over two rows; the check box sits in column 7,
			// and columns 5 and 6 hold nothing, so they take no width.
			cCenterPanel.gridwidth = 5;
			cCenterPanel.gridheight = 2;
			gridbagCenterPanel.setConstraints(messageArea,cCenterPanel);
			centerPanel.add(messageArea);
			
			jCheckBox = new JCheckBox();
			cCenterPanel.gridx = 7;
			cCenterPanel.gridy = 0;
			cCenterPanel.gridwidth = 1;
			cCenterPanel.gridheight = 1;
			gridbagCenterPanel.setConstraints(jCheckBox,cCenterPanel);
			centerPanel.add(jCheckBox);
			
			//JPanel that will have the south buttons.
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,10,10));
			buttonPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
			jDialog.getContentPane().add(buttonPanel,BorderLayout.SOUTH);
			
			//Button ok
			okButton = new JButton("Ok");		
			okButton.setPreferredSize(new Dimension(73,28));
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					//Save the setting.
					if (jCheckBox.isSelected())
						UserPreferences.setLiveFirmwareUpdateIsEnabled(true);
					else
						UserPreferences.setLiveFirmwareUpdateIsEnabled(false);
					jDialog.hide();
				}
			});
			buttonPanel.add(okButton);
	
			//Button Cancel
			JButton cancelButton = new JButton("Cancel");
			cancelButton.setPreferredSize(new Dimension(73,28));
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					jDialog.hide();
				}
			});
			buttonPanel.add(cancelButton);
	
			jDialog.pack();
			jDialog.setResizable(false);
			// Centres the packed dialog on the screen; for example, a 1920 pixel wide screen and a
			// 300 pixel wide dialog give x = (1920 - 300) / 2 = 810.
			int x = (int)(((SCREEN_SIZE.getWidth() - jDialog.getWidth()) / 2));
			int y = (int)(((SCREEN_SIZE.getHeight() - jDialog.getHeight()) / 2));
			jDialog.setLocation(x,y);
		}
		// Reloading on every call undoes any tick the user changed and then cancelled in an
		// earlier session.
		jCheckBox.setSelected(UserPreferences.getLiveFirmwareUpdateIsEnabled());
		okButton.requestFocus();
		jDialog.show();
	}	

}
