/*
 * Builds a row of controls that chooses between automatic scaling of a plot and four user-entered
 * axis limits, and saves the choices through UserPreferences under the panel's index. Ticking
 * Autoscale stores the setting at once and enables the four limit fields and the Rescale button
 * only while autoscale is off. Pressing Rescale runs rescaleWasPressed, which checks that every
 * limit is present, parses as an integer and has its maximum above its minimum before it stores
 * all four and repaints the plot. The limit fields are WholeNumberField instances whose document
 * filters keystrokes and pastes down to digits and a leading minus sign.
 */
package velnotor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Creates a panel with a check box and text fields to handle the autoscale setting and set the scales of a plot.
 */
class PlotSettingsPanel extends JPanel {
	
	private JCheckBox autoScaleCheckBox;
	private WholeNumberField xMinTextField;
	private WholeNumberField xMaxTextField;
	private WholeNumberField yMinTextField;
	private WholeNumberField yMaxTextField;
	private JButton rescaleButton;
	private Plot plot;
	/**
	 * Passed as the first argument to every UserPreferences call here, so each panel reads and
	 * writes only the settings stored under its own index.
	 */
	private int indexForFastComScopeUserPrefRetrieval;
	/**
	 * Owner of every error dialog that rescaleWasPressed opens.
	 */
	private JDialog parentDialog;
	

	public PlotSettingsPanel(Plot plot, int indexForFastComScopeUserPrefRetrieval,
			JDialog parentDialog) {
		
		// Centred flow layout with 5 pixel gaps between the labelled sub-panels and no vertical
		// gap.
		super(new FlowLayout(FlowLayout.CENTER,5,0));
			
		this.plot = plot;
		this.indexForFastComScopeUserPrefRetrieval = indexForFastComScopeUserPrefRetrieval;
		this.parentDialog = parentDialog;
		
		autoScaleCheckBox = new JCheckBox();
		autoScaleCheckBox.setSelected(UserPreferences.getComScopeAutoScalePlot(indexForFastComScopeUserPrefRetrieval));
		autoScaleCheckBox.setToolTipText("Selects whether the plot will rescale it self or user supplied scale values should be used");
		// The listener uses the text fields and the button, which are only assigned further down;
		// this works because it cannot fire until the constructor has finished.
		autoScaleCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The preference is written on every click, without waiting for Rescale.
				UserPreferences.setComScopeAutoScalePlot(PlotSettingsPanel.this.indexForFastComScopeUserPrefRetrieval,autoScaleCheckBox.isSelected());
				xMinTextField.setEnabled(!autoScaleCheckBox.isSelected());
				xMaxTextField.setEnabled(!autoScaleCheckBox.isSelected());
				yMinTextField.setEnabled(!autoScaleCheckBox.isSelected());
				yMaxTextField.setEnabled(!autoScaleCheckBox.isSelected());
				rescaleButton.setEnabled(!autoScaleCheckBox.isSelected());
				// Only turning autoscale on triggers a repaint here; turning it off leaves the
				// redraw to the Rescale button.
				if(autoScaleCheckBox.isSelected()) {
					PlotSettingsPanel.this.plot.repaint();
				}
			}
		});
		LabelAndOneMoreComponentPanel autoScalePanel = new LabelAndOneMoreComponentPanel("Autoscale", autoScaleCheckBox); 
		super.add(autoScalePanel);

		xMinTextField = new WholeNumberField(0,8);
		xMinTextField.setText(Integer.toString(UserPreferences.getComScopeXMin(indexForFastComScopeUserPrefRetrieval)));
		xMinTextField.setEnabled(!UserPreferences.getComScopeAutoScalePlot(indexForFastComScopeUserPrefRetrieval));
		xMinTextField.setToolTipText("Sets the minimum value that will be displayed on the x-axis");
		LabelAndOneMoreComponentPanel xMinPanel = new LabelAndOneMoreComponentPanel("X Min", xMinTextField); 
		super.add(xMinPanel);

		xMaxTextField = new WholeNumberField(0,8);
		xMaxTextField.setText(Integer.toString(UserPreferences.getComScopeXMax(indexForFastComScopeUserPrefRetrieval)));
		xMaxTextField.setEnabled(!UserPreferences.getComScopeAutoScalePlot(indexForFastComScopeUserPrefRetrieval));
		xMaxTextField.setToolTipText("Sets the maximum value that will be displayed on the x-axis");
		LabelAndOneMoreComponentPanel xMaxPanel = new LabelAndOneMoreComponentPanel("X Max", xMaxTextField);
		super.add(xMaxPanel);

		yMinTextField = new WholeNumberField(0,8);
		yMinTextField.setText(Integer.toString(UserPreferences.getComScopeYMin(indexForFastComScopeUserPrefRetrieval)));
		yMinTextField.setEnabled(!UserPreferences.getComScopeAutoScalePlot(indexForFastComScopeUserPrefRetrieval));
		yMinTextField.setToolTipText("Sets the minimum value that will be displayed on the y-axis");
		LabelAndOneMoreComponentPanel yMinPanel = new LabelAndOneMoreComponentPanel("Y Min", yMinTextField);
		super.add(yMinPanel);

		yMaxTextField = new WholeNumberField(0,8);
		yMaxTextField.setText(Integer.toString(UserPreferences.getComScopeYMax(indexForFastComScopeUserPrefRetrieval)));
		yMaxTextField.setEnabled(!UserPreferences.getComScopeAutoScalePlot(indexForFastComScopeUserPrefRetrieval));
		yMaxTextField.setToolTipText("Sets the maximum value that will be displayed on the y-axis");
		LabelAndOneMoreComponentPanel yMaxPanel = new LabelAndOneMoreComponentPanel("Y Max", yMaxTextField);
		super.add(yMaxPanel);

		rescaleButton = new JButton();
		rescaleButton.setEnabled(!UserPreferences.getComScopeAutoScalePlot(indexForFastComScopeUserPrefRetrieval));
		rescaleButton.setToolTipText("Rescales the plot according to the values specified to the left");
		//Reduce the size of the button.
		rescaleButton.setMargin(new Insets(0,10,0,10));
		// With no text and 10 pixel side margins, this fixes the button at 31 by 20 pixels so it
		// fits the row of fields.
		rescaleButton.setPreferredSize(new Dimension(31,20));
		rescaleButton.setFocusPainted(false);
		rescaleButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rescaleWasPressed();
			}			
		});
		LabelAndOneMoreComponentPanel rescalePanel = new LabelAndOneMoreComponentPanel("Rescale", rescaleButton);
		super.add(rescalePanel);
	}

	/**
	 * These getters hand out the live components themselves, so anything a caller changes on them
	 * shows in this panel.
	 */
	public JCheckBox getAutoScaleCheckBox() {
		return autoScaleCheckBox;
	}

	public JTextField getxMinTextField() {
		return xMinTextField;
	}

	public JTextField getxMaxTextField() {
		return xMaxTextField;
	}

	public JTextField getyMinTextField() {
		return yMinTextField;
	}

	public JTextField getyMaxTextField() {
		return yMaxTextField;
	}

	public JButton getRescaleButton() {
		return rescaleButton;
	}
	
	/**
	 * Checks run in three passes: every field non-empty, then every field parsed, then each
	 * maximum above its minimum. The first failure shows an error dialog, moves focus to the
	 * offending field and returns, so no preference is written unless all checks pass.
	 */
	private void rescaleWasPressed() {
		
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";
		int xMin = 0;
		int xMax = 0;
		int yMin = 0;
		int yMax = 0;
		
		//Check that all values entered have values.
		if (xMinTextField.getText().equals("")) {
			errorDialogTitle = "X Min Value Missing";
			messageToBeDisplayedRaw = "Please enter a value for X Min.";
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, 
					MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw,40),
					true, new String[]{"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false,
					0, 0, parentDialog);
			// Focus lands back on the field, and the field's focus listener selects its whole text
			// so the user can retype it directly.
			xMinTextField.requestFocus();
			return;
		}
		if (xMaxTextField.getText().equals("")) {
			errorDialogTitle = "X Max Value Missing";
			messageToBeDisplayedRaw = "Please enter a value for X Max.";
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, 
					MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw,40),
					true, new String[]{"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false,
					0, 0, parentDialog);
			xMaxTextField.requestFocus();
			return;
		}
		if (yMinTextField.getText().equals("")) {
			errorDialogTitle = "Y Min Value Missing";
			messageToBeDisplayedRaw = "Please enter a value for Y Min.";
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, 
					MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw,40),
					true, new String[]{"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false,
					0, 0, parentDialog);
			yMinTextField.requestFocus();
			return;
		}
		if (yMaxTextField.getText().equals("")) {
			errorDialogTitle = "Y Max Value Missing";
			messageToBeDisplayedRaw = "Please enter a value for Y Max.";
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, 
					MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw,40),
					true, new String[]{"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false,
					0, 0, parentDialog);
			yMaxTextField.requestFocus();
			return;
		}
		
		try {
			// A field holding only "-" is not empty but has no digits, so parsing throws and the
			// "Invalid X Min Value" dialog is shown.
			xMin = xMinTextField.getValue();
		} catch (ParseException e) {
			errorDialogTitle = "Invalid X Min Value";
			messageToBeDisplayedRaw = "The value entered for X Min is invalid. Please make sure it is an integer value.";
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, 
					MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw,40),
					true, new String[]{"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false,
					0, 0, parentDialog);
			xMinTextField.requestFocus();
			return;
		}
		try {
			xMax = xMaxTextField.getValue();
		} catch (ParseException e) {
			errorDialogTitle = "Invalid X Max Value";
			messageToBeDisplayedRaw = "The value entered for X Max is invalid. Please make sure it is an integer value.";
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, 
					MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw,40),
					true, new String[]{"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false,
					0, 0, parentDialog);
			xMaxTextField.requestFocus();
			return;
		}
		try {
			yMin = yMinTextField.getValue();
		} catch (ParseException e) {
			errorDialogTitle = "Invalid Y Min Value";
			messageToBeDisplayedRaw = "The value entered for Y Min is invalid. Please make sure it is an integer value.";
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, 
					MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw,40),
					true, new String[]{"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false,
					0, 0, parentDialog);
			yMinTextField.requestFocus();
			return;
		}
		try {
			yMax = yMaxTextField.getValue();
		} catch (ParseException e) {
			errorDialogTitle = "Invalid Y Max Value";
			messageToBeDisplayedRaw = "The value entered for Y Max is invalid. Please make sure it is an integer value.";
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, 
					MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw,40),
					true, new String[]{"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false,
					0, 0, parentDialog);
			yMaxTextField.requestFocus();
			return;
		}
		// Equal values are rejected too: X Min 10 and X Max 10 gives a zero-width range, so the
		// error appears and focus goes to X Max.
		if(xMax <= xMin) {
			errorDialogTitle = "Invalid Values";
			messageToBeDisplayedRaw = "The X Max value must be greater than the X Min value. Please correct.";
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, 
					MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw,40),
					true, new String[]{"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false,
					0, 0, parentDialog);
			xMaxTextField.requestFocus();
			return;			
		}
		if(yMax <= yMin) {
			errorDialogTitle = "Invalid Values";
			messageToBeDisplayedRaw = "The Y Max value must be greater than the Y Min value. Please correct.";
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, 
					MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw,40),
					true, new String[]{"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false,
					0, 0, parentDialog);
			yMaxTextField.requestFocus();
			return;			
		}
		
		//If we reach this point in the routine, all values are valid.
		//Update the user preferences and repaint the plot.
		UserPreferences.setComScopeXMin(indexForFastComScopeUserPrefRetrieval,xMin);
		UserPreferences.setComScopeXMax(indexForFastComScopeUserPrefRetrieval,xMax);
		UserPreferences.setComScopeYMin(indexForFastComScopeUserPrefRetrieval,yMin);
		UserPreferences.setComScopeYMax(indexForFastComScopeUserPrefRetrieval,yMax);
		plot.repaint();
	}
	
	/**
	 * Creates a JTextField that accepts only digits and a leading minus sign, up to a predetermined number of characters.
	 */
	private class WholeNumberField extends JTextField {

		private Toolkit toolkit;
		private NumberFormat integerFormatter;
		/**
		 * Gives the anonymous focus listener and the inner document class a way to reach this
		 * field, since inside them the keyword this means those objects.
		 */
		private WholeNumberField thisCopy = this;
		//This field holds the largest possible number of characters (including negative sign and any leading zeroes) that this field will accept.
		private int maximumNoOfCharInTextField;

		public WholeNumberField(int value, int columns) {
			
			super.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					// Selecting everything on focus means a typed value replaces the old one
					// instead of being added to it, which matters because the filter stops
					// accepting digits once the length limit is reached.
					thisCopy.selectAll();
				}
			});
			
			//Set the size of the text field, 8 pixels per column.
			super.setPreferredSize(new Dimension(8 * columns, 22));
			
			maximumNoOfCharInTextField = columns;

			toolkit = Toolkit.getDefaultToolkit();
			// A fixed US locale keeps formatting and parsing independent of the machine's default
			// locale.
			integerFormatter = NumberFormat.getNumberInstance(Locale.US);
			// Parsing stops at a decimal point, so only the integer part is read.
			integerFormatter.setParseIntegerOnly(true);
			setValue(value);
		}

		public int getValue() throws ParseException {
			// For the 8-column fields used in this panel, the longest accepted text is 99999999,
			// which still fits in an int when the parsed Long is narrowed.
			return integerFormatter.parse(getText()).intValue();
		}

		public void setValue(int value) {
			setText(integerFormatter.format(value));
		}

		/**
		 * JTextField calls this while it is being constructed, so every text change, including
		 * setText, passes through the WholeNumberDocument filter.
		 */
		protected Document createDefaultModel() {
			return new WholeNumberDocument();
		}

		//The descendent class that specifies what characters will be valid when manually entered into this text field.
		protected class WholeNumberDocument extends PlainDocument {
			/**
			 * Characters are screened one by one; each rejected character beeps, and only the kept
			 * ones are inserted. Example: a field holding "1234567" with a limit of 8, pasted
			 * "89": '8' is kept because 7 + 0 < 8, and '9' beeps because 7 + 1 is not below 8,
			 * giving "12345678".
			 */
			public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
				char[] source = str.toCharArray();
				
				// Sized to the whole insert because, at most, every character is kept; j counts
				// how many were kept so far.
				char[] result = new char[source.length];
				int j = 0;
				for (int i = 0; i < result.length; i++) {
					// A digit is kept only while the field plus the characters already kept from
					// this insert number fewer than maximumNoOfCharInTextField. A minus sign (0x2D)
					// is kept only as the first character of an insert into an empty field.
					if (Character.isDigit(source[i]) & thisCopy.getText().length() + j < maximumNoOfCharInTextField)
						result[j++] = source[i];
					else if(source[i] == 0x2D & i == 0 & thisCopy.getText().equals("") & thisCopy.getText().length() < maximumNoOfCharInTextField)
						result[j++] = source[i];
					else
						toolkit.beep();				
				}
				// Only the first j kept characters are inserted; when all are rejected an empty
				// string is inserted and the text is unchanged.
				super.insertString(offs, new String(result, 0, j), a);
			}

		}//End of WholeNumberDocument descendent class
	}
}
