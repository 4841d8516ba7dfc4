package velnotor;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A panel which holds a JLabel and one additional JComponent. The JLabel and the additional component are (vertically) stacked on top of each other with the label first.
*/
class LabelAndOneMoreComponentPanel extends JPanel {

	private JLabel jLabel;
	private JComponent jComponent;
	
	/**
	 * Constructor method which gets the text needed for the label and the component which will be in the panel.
	 * @param textOnTheLabel The text which will appear on the JLabel
	 * @param jComponentParam The additional component which will me in the panel next to the label
	*/	
	public LabelAndOneMoreComponentPanel(final String textOnTheLabel, final JComponent jComponentParam) {

		jComponent = jComponentParam;
		
		super.setLayout(new BorderLayout());
		super.setBorder(BorderFactory.createEmptyBorder());
		
		jLabel = new JLabel(textOnTheLabel,SwingConstants.LEADING);
		super.add(jLabel,BorderLayout.NORTH);
		// In WEST the component keeps its preferred width instead of stretching across the panel,
		// while the label in NORTH spans the top.
		super.add(jComponent,BorderLayout.WEST);
		
		// The tooltip is copied once here; later changes to the component's tooltip are not
		// mirrored on the label.
		jLabel.setToolTipText(jComponent.getToolTipText());//set the same tooltip to the label and the component.
		
	}
	
	/**
	 * Sets the foreground color of both the label and the additional component, since the component has its own foreground color.
	 * @param newColor the new color that the label and the component should have.
	*/		
	@Override
	public void setForeground(final Color newColor) {
		// JPanel's constructor can call setForeground before jLabel is set, hence the null check.
		// jComponent is assigned before jLabel, so it is set whenever jLabel is.
		if (jLabel != null) {
			jLabel.setForeground(newColor);
			jComponent.setForeground(newColor);
		}
	}
	
}
