package velnotor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/** This panel is used to set the signal that each instance of a trace will capture, along with the other settings of the
 * current trace (representation, sampling clock, decimation, visibility, plot style, color and data export).
*/
class TraceSettingsPanel extends JPanel {
	/** Holds a reference to the combo box in the panel used to select the trace */
	private JComboBox traceSelectionComboBox;
	/** Holds a reference to the combo box in the panel used to select the signal that each instance of a trace will capture */
	private JComboBox signalSelectComboBox;
	/** Holds a reference to the combo box in the panel used to select the format of the plot */
	private JComboBox signalFormatComboBox;
	/** Holds a reference to the combo box in the panel used to select the sampling clock */
	private JComboBox samplingClockComboBox;
	/** Holds a reference to the combo box in the panel used to set the decimation */
	private JComboBox decimationComboBox;
	/** Holds a reference to the checkbox in the panel used to set if the current trace is visible or not */
	private JCheckBox visibleCheckBox;
	/** Holds a reference to the combo box in the panel used to set the plot style */
	private JComboBox plotOptionComboBox;
	/** Holds a reference to the combo box in the panel used to set the color of the current trace */
	private ColorChooserComboBox colorChooserComboBox;
	/** Holds a reference to the button in the panel used to create a dialog for exporting the sampled data of the trace */
	private JButton exportDataButton;
	/** Mimics a label that describes what this panel does, along with a trace selection combo box */
	private LabelAndOneMoreComponentPanel traceLabelPanel;
	/** Mimics a label that describes what this panel does, along with a signal selection combo box */
	private LabelAndOneMoreComponentPanel signalLabelPanel;
	/** Mimics a label that describes what this panel does, along with a combo box that selects the format of the plot */
	private LabelAndOneMoreComponentPanel representationLabelPanel;
	/** Mimics a label that describes what this panel does, along with a combo box that selects which sampling clock to use */
	private LabelAndOneMoreComponentPanel samplingClockLabelPanel;
	/** Mimics a label that describes what this panel does, along with a combo box that selects the decimation */
	private LabelAndOneMoreComponentPanel decimationLabelPanel;
	/** Mimics a label that describes what this panel does, along with a checkbox that selects if the trace is plotted or not */
	private LabelAndOneMoreComponentPanel visibleLabelPanel;
	/** Mimics a label that describes what this panel does, along with a combo box that selects what plot style to use */
	private LabelAndOneMoreComponentPanel plotStyleLabelPanel;
	/** Mimics a label that describes what this panel does, along with a combo box that selects what color the current trace will use */
	private LabelAndOneMoreComponentPanel colorLabelPanel;
	/** Mimics a label that describes what this panel does, along with a button for creating export dialog */
	private LabelAndOneMoreComponentPanel exportLabelPanel;
	/** Holds the current trace number */
	private int traceNumber;
	/** Holds a reference to the Plot object */
	private Plot plot;
	/** Holds a reference to the parent dialog */
	private JDialog parentDialog;
	/** Holds the index that will be passed to UserPreferences for the ComScope settings. */
	private int indexForFastComScopeUserPrefRetrieval;
	/** Holds a reference to the ComScope dialog. Used to set the currently selected trace in the ComScope dialog. */
	private ComScopeDialog comScopeDialog;
	/** Format used to display numbers in decimal form */
	private final DecimalFormat decimalFormat = new DecimalFormat("#,###,###,###");
	
public TraceSettingsPanel(final int traceNumber, Plot plot, JDialog parentDialog,
																	final int indexForFastComScopeUserPrefRetrieval,
																	int noOfTraces, final ComScopeDialog comScopeDialog) {
		this.traceNumber = traceNumber;
		this.indexForFastComScopeUserPrefRetrieval = indexForFastComScopeUserPrefRetrieval;
		this.plot = plot;
		this.parentDialog = parentDialog;
		this.comScopeDialog = comScopeDialog;
		//Set the layout as a GridBagLayout
		GridBagLayout gridBagLayout = new GridBagLayout(); 
		super.setLayout(gridBagLayout);
		//Display the components going from left to right
		super.setLayout(new FlowLayout(FlowLayout.CENTER,5,0));
		traceSelectionComboBox = new JComboBox();
		traceSelectionComboBox.setToolTipText("Selects a trace to be current and displays its settings");
		traceLabelPanel = new LabelAndOneMoreComponentPanel("Trace",traceSelectionComboBox);
		for (int i=1; i<=noOfTraces; i++) traceSelectionComboBox.addItem(i+"");
		// The stored trace is selected before the listener is attached, so restoring it does not
		// call back into the ComScope dialog. A value outside the 1..noOfTraces list leaves the
		// first item selected.
		traceSelectionComboBox.setSelectedItem(UserPreferences.getComScopeTraceSelectedByDefault(indexForFastComScopeUserPrefRetrieval)+"");
		// A heavyweight popup stays visible where the list overlaps heavyweight components. Every
		// combo box in this panel sets this.
		traceSelectionComboBox.setLightWeightPopupEnabled(false);
		traceSelectionComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String selectedTrace = traceSelectionComboBox.getSelectedItem().toString();
				// The empty placeholder is not a trace number, so selecting it does not change the trace.
				if (!selectedTrace.equals("")) comScopeDialog.setSelectedTrace(Integer.parseInt(selectedTrace));
			}				
		});
		super.add(traceLabelPanel);
		signalSelectComboBox = new JComboBox();
		signalSelectComboBox.setLightWeightPopupEnabled(false);
		signalSelectComboBox.setToolTipText("Selects which signal the current trace will capture");
		signalSelectComboBox.addItem("Disabled");
		// Index 0 is "Disabled" and signal numbers 1 to 127 follow, so a signal's index in the box
		// equals its number.
		for (int i=1; i<=127; i++) signalSelectComboBox.addItem(i+"");
		signalLabelPanel = new LabelAndOneMoreComponentPanel("Signal",signalSelectComboBox);
		super.add(signalLabelPanel);
		signalFormatComboBox = new JComboBox(new String[]{"1-bit Unsigned", "1-bit Signed",
																							"2-bit Unsigned", "2-bit Signed", "4-bit Unsigned", "4-bit Signed", "8-bit Unsigned", "8-bit Signed",
																							"16-bit Unsigned", "16-bit Signed"});
		// The format is restored before the listener is added, so loading the preference neither
		// writes it back nor repaints.
		signalFormatComboBox.setSelectedItem(UserPreferences.getComScopePlotFormat(indexForFastComScopeUserPrefRetrieval,traceNumber));
		signalFormatComboBox.setLightWeightPopupEnabled(false);
		signalFormatComboBox.setToolTipText("Sets the format of the plot");
		signalFormatComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UserPreferences.setComScopePlotFormat(indexForFastComScopeUserPrefRetrieval,traceNumber,
																					signalFormatComboBox.getSelectedItem().toString());
				TraceSettingsPanel.this.plot.repaint();
			}				
		});
		representationLabelPanel = new LabelAndOneMoreComponentPanel("Representation",signalFormatComboBox);
		super.add(representationLabelPanel);
		samplingClockComboBox = new JComboBox(new String[]{"Nominal (see specs)", "Processing Clock, fclk" });
		samplingClockComboBox.setLightWeightPopupEnabled(false);
		samplingClockComboBox.setToolTipText("Selects sampling clock for the current trace");
		samplingClockLabelPanel = new LabelAndOneMoreComponentPanel("Sampling Clock",samplingClockComboBox);
		super.add(samplingClockLabelPanel);
		decimationComboBox = new JComboBox();
		decimationComboBox.setLightWeightPopupEnabled(false);
		decimationComboBox.setToolTipText("Sets decimation for the current trace");
		decimationComboBox.addItem("1:1 (Off)");
		// Entries run from 1:2 up to 1:2,147,483,648 (2L<<30). The shift is done on a long because
		// 2<<30 in int arithmetic wraps to a negative value. Counting the "1:1 (Off)" entry, the
		// list holds 32 items.
		for (int i=0; i<31; i++) decimationComboBox.addItem("1:"+decimalFormat.format(2L<<i));
		decimationLabelPanel = new LabelAndOneMoreComponentPanel("Decimation",decimationComboBox);
		super.add(decimationLabelPanel);
		visibleCheckBox = new JCheckBox();
		visibleCheckBox.setSelected(UserPreferences.getComScopeIsVisible(indexForFastComScopeUserPrefRetrieval,traceNumber));
		visibleCheckBox.setToolTipText("Makes the current trace visible or invisible in the plot area");
		visibleCheckBox.setMargin(new Insets(0, 0, 0, 0));
		visibleCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UserPreferences.setComScopeIsVisible(indexForFastComScopeUserPrefRetrieval,traceNumber,
																			visibleCheckBox.isSelected());
				TraceSettingsPanel.this.plot.repaint();
			}				
		});
		visibleLabelPanel = new LabelAndOneMoreComponentPanel("Visible",visibleCheckBox);
		super.add(visibleLabelPanel);
		plotOptionComboBox = new JComboBox(new String[]{"Small Dots", "Big Dots", "Lines", "Big Dots & Lines"});
		plotOptionComboBox.setLightWeightPopupEnabled(false);
		plotOptionComboBox.setToolTipText("Selects which plot style the current trace will use");
		plotOptionComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UserPreferences.setComScopePlotStyle(indexForFastComScopeUserPrefRetrieval,traceNumber,plotOptionComboBox.getSelectedItem()+"");
				TraceSettingsPanel.this.plot.repaint();
			}				
		});
		// The listener is already attached here, so restoring the stored style fires it. The same
		// style is written back to UserPreferences and the plot repaints.
		plotOptionComboBox.setSelectedItem(UserPreferences.getComScopePlotStyle(indexForFastComScopeUserPrefRetrieval,traceNumber));
		plotStyleLabelPanel = new LabelAndOneMoreComponentPanel("Plot style",plotOptionComboBox);
		super.add(plotStyleLabelPanel);
		colorChooserComboBox = new ColorChooserComboBox();
		colorChooserComboBox.setLightWeightPopupEnabled(false);
        colorChooserComboBox.setToolTipText("Sets the color of the current trace");
        colorChooserComboBox.setEnabled(true);
        colorChooserComboBox.setPreferredSize(new Dimension(40,20));
		// Index 0 is selected first so the box has a defined selection before the stored color is
		// applied. refreshPanel indexes the color array with the selected index.
		colorChooserComboBox.setSelectedIndex(0);
		colorChooserComboBox.setSelectedItem(UserPreferences.getComScopeColor(indexForFastComScopeUserPrefRetrieval,traceNumber));
		colorChooserComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Stores the Color taken from the color array at the selected index, not the
				// selected item itself. It then recolors the labels and repaints.
				UserPreferences.setComScopeColor(indexForFastComScopeUserPrefRetrieval,traceNumber,
																		colorChooserComboBox.getColorArray()[colorChooserComboBox.getSelectedIndex()]);
				refreshPanel();
			}				
		});
		colorLabelPanel = new LabelAndOneMoreComponentPanel("Color",colorChooserComboBox);
		super.add(colorLabelPanel);
		exportDataButton = new JButton("...");
		exportDataButton.setToolTipText("Exports the current trace to a text file");
		exportDataButton.setMargin(new Insets(0,10,0,10));
		exportDataButton.setFont(new Font("arial",Font.BOLD,12));
		exportDataButton.setFocusPainted(false);
		exportDataButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String defaultDirectory = UserPreferences.getComScopeExportFileDefaultDir(indexForFastComScopeUserPrefRetrieval,traceNumber);
				int status;
				/* Repeat the exporting process for as long as it returns -4. */
				do {
					// Only status -4 repeats the export, and any other value ends it. Each attempt
					// starts from the same default directory, which is read once before the loop.
					status = TraceSettingsPanel.this.plot.exportData(TraceSettingsPanel.this.parentDialog,
																						defaultDirectory, traceNumber);
				} while (status==-4);
			}				
		});
		exportLabelPanel = new LabelAndOneMoreComponentPanel("Export",exportDataButton);
		super.add(exportLabelPanel);
		// This call must stay last. refreshPanel touches every label panel and the color box, and
		// all of them are assigned only at this point.
		refreshPanel();
	}
	
	/** Used to select the displayed trace */
	public void setSelectedTrace(String newValue) {
		// At most one empty placeholder entry exists, because any earlier one is removed before a
		// new one may be added. A non-empty value must parse as an integer trace number, since it
		// is used to look up that trace's color.
		traceSelectionComboBox.removeItem("");
		//An empty value is added to the combo box so it can be displayed as the selection
		if (newValue.equals("")) traceSelectionComboBox.addItem(""); else
			//Set the color to the color of the selected trace so it can be easily distinguished from the other traces
			traceLabelPanel.setForeground(UserPreferences.getComScopeColor(indexForFastComScopeUserPrefRetrieval,Integer.parseInt(newValue)));
		// A value that is neither the placeholder nor an item in the list leaves the current
		// selection unchanged.
		traceSelectionComboBox.setSelectedItem(newValue);
		refreshPanel();
	}
	
	/** Used to assign a signal number to a trace. */
	public void setSelectedSignal(String newValue) {
		// Same placeholder rule as setSelectedTrace: there is one empty entry at most, and it is
		// added only when the value is empty.
		signalSelectComboBox.removeItem("");
		//An empty value is added to the combo box so it can be displayed as the selection
		if (newValue.equals("")) signalSelectComboBox.addItem("");
		signalSelectComboBox.setSelectedItem(newValue);
	}
	
	/** Used to get the signal number that has been assigned the selected combo box value. */
	public String getSelectedSignal() {
		// Returns "Disabled", a number from 1 to 127, or the empty placeholder.
		return signalSelectComboBox.getSelectedItem().toString();
	}
	
	/** Used to set the sampling clock. */
	public void setSamplingClock(String newValue) {
		samplingClockComboBox.removeItem("");
		//An empty value is added to the combo box so it can be displayed as the selection
		if (newValue.equals("")) samplingClockComboBox.addItem("");
		samplingClockComboBox.setSelectedItem(newValue);
	}
	
	/** Used to get the sampling clock. */
	public String getSamplingClock() {
		return samplingClockComboBox.getSelectedItem().toString();
	}
	
	/** Used to set the decimation. */
	public void setDecimation(String newValue) {
		decimationComboBox.removeItem("");
		//An empty value is added to the combo box so it can be displayed as the selection
		if (newValue.equals("")) decimationComboBox.addItem("");
		decimationComboBox.setSelectedItem(newValue);
	}
	
	/** Used to get the decimation, without the "1:" prefix and the thousands separators. */
	public String getDecimation() {
		// Strips the separators and the prefix, so "1:1,024" becomes "1024" and "1:2,147,483,648"
		// becomes "2147483648", which is past the int range. The first entry "1:1 (Off)" becomes
		// "1 (Off)", and an empty placeholder stays empty.
		return decimationComboBox.getSelectedItem().toString().replaceAll(",","").replaceAll("1:","");
	}
	
	/** Sets the colors of the labels to the color of the current trace and repaints */
	public void refreshPanel() {
		// The label color follows the color box's selection, not the stored preference, so the box
		// must have a valid selected index.
		Color currentColor = colorChooserComboBox.getColorArray()[colorChooserComboBox.getSelectedIndex()];
		traceLabelPanel.setForeground(currentColor);
		signalLabelPanel.setForeground(currentColor);
		representationLabelPanel.setForeground(currentColor);
		samplingClockLabelPanel.setForeground(currentColor);
		decimationLabelPanel.setForeground(currentColor);
		visibleLabelPanel.setForeground(currentColor);
		plotStyleLabelPanel.setForeground(currentColor);
		colorLabelPanel.setForeground(currentColor);
		exportLabelPanel.setForeground(currentColor);
		plot.repaint();
		parentDialog.repaint();
		// Focus goes back to the parent dialog after each refresh, including the refresh at the
		// end of construction.
		parentDialog.requestFocus();
	}
	
	/** Defines a specialized JTextField that only accepts digits, so long that the number of characters does not go beyond
	 * a predetermined maximum number of characters. */
	private class DecNumberField extends JTextField {
		/** Used to hold the default Toolkit */
		private Toolkit toolkit;
		/** Used in nested classes for access to this class */
		private DecNumberField thisCopy = this;
		/** Defines the maximum number of characters the field can hold. */
		private int maximumNoOfCharInTextField;
		
		/** This constructor accepts a parameter that defines the width of the field, in characters. */
		public DecNumberField(final int columns) {
			super();
			super.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
					// thisCopy is used because inside the adapter, this refers to the adapter.
					// Selecting everything on focus lets typing replace the whole value.
					thisCopy.selectAll();
				}
			});
			// The width is 8 pixels per character column, so 10 columns give 80 by 22 pixels. The
			// columns value also caps the number of characters.
			super.setPreferredSize(new Dimension(8*columns,22));
			maximumNoOfCharInTextField = columns;
			toolkit = Toolkit.getDefaultToolkit();
		}
		protected Document createDefaultModel() {
			return new WholeNumberDocument();
		}
		
		protected class WholeNumberDocument extends PlainDocument {
			public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
				char[] source = str.toCharArray();
				char[] result = new char[source.length];
				int j = 0;
				for (int i = 0; i < result.length; i++) {
					// Only digits are kept, and only while the text already in the field is
					// shorter than the maximum. Each rejected character beeps. Both tests are
					// evaluated for every character.
					if (Character.isDigit(source[i]) & (thisCopy.getText().length() < maximumNoOfCharInTextField))
						result[j++] = source[i];
					else
						toolkit.beep();
				}
				// Only the first j accepted characters are inserted, so a fully rejected string
				// inserts an empty string.
				super.insertString(offs, new String(result, 0, j), a);
			}
		}
	}
}
