/*
 * Builds a status bar of three bevelled labels, two packed left in a west panel and one filling
 * the center, and updates their text through static setters. Each createStatusPanel call makes new
 * labels, and the static fields hold whichever set the setters write to.
 */
package velnotor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The labels are shared statically, so the setters throw until createStatusPanel has run. A panel
 * made while they are shown, as the ComScope dialog's is beside the main frame's, gets labels of
 * its own.
 */
class StatusPanel {

	private static JLabel label1 = null;
	private static JLabel label2 = null;
	private static JLabel label3 = null;
	
	public static JPanel createStatusPanel(Color colorToUse)
	{
		JPanel bottomPanel;
		JPanel westPanel;
		JPanel centerPanel;
		// Taken before the fields are reassigned below, so an earlier set still on screen can be
		// put back.
		JLabel[] shownLabels = {label1, label2, label3};
	
		
		
		bottomPanel  = new JPanel();
		bottomPanel.setBackground(colorToUse);
		// Overrides the colorToUse background just set, so only the inner panels and labels keep
		// colorToUse.
		bottomPanel.setBackground(MainFrame.mainFrame.getBackground());
		bottomPanel.setLayout(new BorderLayout());
		
		// west and center panels holding the status labels
		westPanel = new JPanel();
		westPanel.setBackground(colorToUse);
		westPanel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
		bottomPanel.add(westPanel,BorderLayout.WEST);

		centerPanel = new JPanel();
		centerPanel.setBackground(colorToUse);
		centerPanel.setLayout(new BorderLayout());
		bottomPanel.add(centerPanel, BorderLayout.CENTER);


		
		
		
		
		// Create three status labels
		label1 = new JLabel("                 "); 
		label1.setFont(new Font("Arial", Font.PLAIN, 11));	
		label1.setForeground(Color.black);
		label1.setBorder(BorderFactory.createLoweredBevelBorder());			
		label1.setBackground(colorToUse);
		westPanel.add(label1);		
			
		
		label2 = new JLabel("                 ");
		label2.setFont(new Font("Arial", Font.PLAIN, 11));
		label2.setForeground(Color.black);
		label2.setBorder(BorderFactory.createLoweredBevelBorder());
		label2.setBackground(colorToUse);
		westPanel.add(label2);
		
	
		label3 = new JLabel("                 ");
		label3.setFont(new Font("Arial", Font.PLAIN, 11));
		label3.setForeground(Color.black);
		label3.setBorder(BorderFactory.createLoweredBevelBorder());
		label3.setBackground(colorToUse);
		// In a BorderLayout center, label3 stretches over whatever width the west panel leaves.
		centerPanel.add(label3,BorderLayout.CENTER);
		
		// On the first call shownLabels[0] is null, so the new labels stay in the fields.
		if (shownLabels[0] != null && shownLabels[0].isShowing())
		{
			label1 = shownLabels[0];
			label2 = shownLabels[1];
			label3 = shownLabels[2];
		}

		return bottomPanel;
	}

	public static void setTextLabel1(String newValue)
	{
		// Four spaces on each side keep the text off the bevel, so "Ready" becomes "    Ready
		// ".
		label1.setText("    "+ newValue +"    ");
	}

	public static void setTextLabel2(String newValue)
	{
		label2.setText("    " + newValue + "    ");
	}
	
	public static void setTextLabel3(String newValue)
	{
		label3.setText("    " + newValue + "    ");
	}
}
