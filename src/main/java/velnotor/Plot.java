package velnotor;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

/**
 * A canvas that plots up to noOfTraces traces given as hexadecimal strings. It scales the axes
 * automatically or from UserPreferences, zooms to a dragged rectangle, and exports one trace as
 * text.
 */
class Plot extends Canvas{
	/** Defines the lowest x-axis value, e.g. 0 or 400. */
	private double xmin;
	/** Defines the highest x-axis value, e.g. 400. */
	private double xmax;
	/** Defines the lowest y-axis value, e.g. 0 or -400. */
	private double ymin;
	/** Defines the highest y-axis value, e.g. 400. */
	private double ymax;
	
	public int noOfDecimalsOnHorizontalAxisTicks = 0;
	/**
	 * Only affects the width of the margin reserved left and right of the plot, at 7 pixels per
	 * character of the longer of ymin and ymax. The labels themselves use
	 * noOfDecimalsOnHorizontalAxisTicks.
	 */
	public int noOfDecimalsOnVerticalAxisTicks = 0;
	
	/** This String array will be the data set that the plot method will plot. This needs to be in a hexadecimal format in order for the plot method to function properly. */
	private String[] dataToPlotString;
	/** offsetDueToTrigger[0] contains the offset value in samples due to the trigger for trace number 1, offsetDueToTrigger[1] corresponds to trace number 2, and so forth. */
	private double [] offsetDueToTrigger;
	/** triggerPositionPercentage[0] contains the percentage value of the trigger position for trace number 1, triggerPositionPercentage[1] for trace number 2, etc.
	 * Note that the default value is 0. */
	private int [] triggerPositionPercentage;	
	/** The maximum number of traces that can be plotted. */
	private int noOfTraces;
	/** The number of decimals the trigger offset in samples is rounded to. */
	private int noOfDecimalsPrecision;
	/** tells if the two centered axises of the graph should be drawn or not */
	private boolean showZeroAxises = true;
	/** A small value for padding. */
	private final int noOfPixelsInBeginningAndEnd=10;
	/** The file chooser used to save files. */
	private FileChooser fileChooser;
	/** This String specifies the system dependent newLine and is used when files are exported */
	private final String newLine = System.getProperty("line.separator");
	/**
	 * Selects this plot's entries in UserPreferences in every get and set call.
	 */
	private int indexForFastComScopeUserPrefRetrieval;

	/**
	 * horizontalUnitInPixels, verticalUnitInPixels, xCenter and yCenter are set in paint and
	 * reused by the mouse listener to turn a zoom rectangle back into axis values. Before the
	 * first paint they are all 0.
	 */
	private double horizontalUnitInPixels;
	private double verticalUnitInPixels;
	private double xCenter;
	private double yCenter;

	private JCheckBox autoScaleCheckBox;
	private JTextField xMinTextField;
	private JTextField xMaxTextField;
	private JTextField yMinTextField;
	private JTextField yMaxTextField;
	private JButton rescaleButton;
	/** Reference to this plot, used from the mouse listener. */
	private Plot thisPlot;
	
	/**
	 * Must be called before the first mouse release on the plot, because the zoom handler uses all
	 * six components.
	 */
	public void setPlotSettingsComponent(JCheckBox autoScaleCheckBox, JTextField xMinTextField, JTextField xMaxTextField, JTextField yMinTextField, JTextField yMaxTextField, JButton rescaleButton){
		this.autoScaleCheckBox = autoScaleCheckBox;
		this.xMinTextField = xMinTextField;
		this.xMaxTextField = xMaxTextField;
		this.yMinTextField = yMinTextField;
		this.yMaxTextField = yMaxTextField;
		this.rescaleButton = rescaleButton;
	}
	
	Plot(int noOfTraces, int indexForFastComScopeUserPrefRetrievalParam, final double xminParam, final double yminParam, final double xmaxParam, final double ymaxParam)
	{
		this.noOfTraces = noOfTraces;
		indexForFastComScopeUserPrefRetrieval = indexForFastComScopeUserPrefRetrievalParam;
		xmin =xminParam;
		ymin =yminParam;
		xmax =xmaxParam;
		ymax =ymaxParam;
		offsetDueToTrigger = new double[noOfTraces];
		triggerPositionPercentage = new int [noOfTraces];
		// All trigger offsets and trigger positions start at 0.
		for (int i=0; i<offsetDueToTrigger.length; i++){
			offsetDueToTrigger[i]=0;
			triggerPositionPercentage[i] = 0;
		}
		// clearRect in paint fills with this background colour, which is why the margins come out
		// white.
		super.setBackground(new Color(255, 255, 255));
		
		// Inside the anonymous listener "this" is the adapter, so the plot is reached through this
		// field.
		thisPlot =this;
		super.addMouseListener(new MouseAdapter(){
			private int xZoomStart=0;
			private int yZoomStart=0;
			private int xZoomEnd=0;
			private int yZoomEnd=0;

			public void mousePressed(MouseEvent e) {
				xZoomStart=e.getX();
				yZoomStart=e.getY();
			}
			
		    public void mouseReleased(MouseEvent e) {
				xZoomEnd=e.getX();
				yZoomEnd=e.getY();
				
				// Swapping makes start the top-left corner whatever direction the user dragged in.
				if(xZoomStart>xZoomEnd){
					int temp=xZoomStart;
					xZoomStart=xZoomEnd;
					xZoomEnd=temp;
				}
				if(yZoomStart>yZoomEnd){
					int temp=yZoomStart;
					yZoomStart=yZoomEnd;
					yZoomEnd=temp;
				}
				
				// Turn off automatic scaling of plot, as a zoom operation has been performed.
				UserPreferences.setComScopeAutoScalePlot(indexForFastComScopeUserPrefRetrieval, false);
				// Update the auto scale check box.
				autoScaleCheckBox.setSelected(false);
				// Enable the rescale button.
				rescaleButton.setEnabled(true);
				
				// Drawn straight onto the canvas outside paint, so the rectangle shows until the
				// repaint at the end of this handler redraws the plot.
				Graphics zoomGraphics = thisPlot.getGraphics();
				zoomGraphics.setColor(Color.black);
				zoomGraphics.drawRect(xZoomStart, yZoomStart, (xZoomEnd-xZoomStart), (yZoomEnd-yZoomStart));
				zoomGraphics.dispose();
				// Add a slight delay in order to give the user feedback that the command was indeed carried out.
				try 
				{  
					// This runs on the event thread, so the rectangle stays on screen for 600 ms
					// before the new scaling is shown.
					Thread.sleep(600);
				}catch(Exception e1){
					// No need to do anything as this does not cause any fatal error.
				}
				
				// Convert the pixel values of the zoom rectangle to the corresponding values of the current graph min and max values.
				int xMin=(int)Math.round((xZoomStart-xCenter)/horizontalUnitInPixels);
				// Inverse of the mapping in paint, x pixel = xCenter + horizontalUnitInPixels *
				// value. For example, with xCenter 50 and 2 pixels per unit, pixel 150 gives 50.
				// The y axis grows downwards, so the lower pixel yZoomEnd gives yMin. Results are
				// rounded to whole units.
				int xMax=(int)Math.round((xZoomEnd-xCenter)/horizontalUnitInPixels);
				int yMin=(int)Math.round((yCenter-yZoomEnd)/verticalUnitInPixels);
				int yMax=(int)Math.round((yCenter-yZoomStart)/verticalUnitInPixels);

				// Equal limits would make xmax - xmin or ymax - ymin zero, and paint divides by
				// those differences. Widening by one unit keeps the divisor at 1 or more.
				if(xMin==xMax){
					xMax=xMin+1;
				}
				if(yMin==yMax){
					yMax=yMin+1;
				}
				
				// Assign the new scaling values to UserPreferences.
				UserPreferences.setComScopeXMin(indexForFastComScopeUserPrefRetrieval, xMin);
				UserPreferences.setComScopeXMax(indexForFastComScopeUserPrefRetrieval, xMax);
				UserPreferences.setComScopeYMin(indexForFastComScopeUserPrefRetrieval, yMin);
				UserPreferences.setComScopeYMax(indexForFastComScopeUserPrefRetrieval, yMax);
				
				// Make the manual scaling fields enabled.
				xMinTextField.setEnabled(true);
				xMaxTextField.setEnabled(true);
				yMinTextField.setEnabled(true);
				yMaxTextField.setEnabled(true);
				
				// Update the manual scaling fields with the new scaling values.
				xMinTextField.setText(""+xMin);
				xMaxTextField.setText(""+xMax);
				yMinTextField.setText(""+yMin);
				yMaxTextField.setText(""+yMax);
				
				// Repaint the graph with the new scaling values.
				thisPlot.repaint();
				return;
		    }
		});
	}
	  
	public void setDataToPlotString(String[] dataToPlotString) {
		this.dataToPlotString = dataToPlotString;
	}
	
	/**
	 * A trace is drawn only when it has data and its visibility preference is on.
	 */
	private boolean traceShouldBeOnThePlot(int traceNumber){
		if (!traceHasData(traceNumber)){
			return false;
		}
		if (!UserPreferences.getComScopeIsVisible(indexForFastComScopeUserPrefRetrieval, traceNumber)){
			return false;
		}
		return true;
	}
	
	/**
	 * traceNumber is 1-based and must be 1 or more. Numbers past the end of the array, and empty
	 * strings, count as having no data.
	 */
	private boolean traceHasData(int traceNumber){
		if (dataToPlotString == null){
			return false;
		}
		if (traceNumber > dataToPlotString.length){
			return false;
		}
		if (dataToPlotString[traceNumber-1].equalsIgnoreCase("")){
			return false;
		}
		return true;
	}
	
	/**
	 * Trace numbers passed on are 1-based, i + 1, matching setTriggerPositionPercentage.
	 */
	private void setAllTriggerPositionPercentages(){
		for (int i=0; i<triggerPositionPercentage.length; i++){
			setTriggerPositionPercentage(i+1, triggerPositionPercentage[i], noOfDecimalsPrecision);
		}
	}
	/**
	 * Stores the trigger position of a trace and computes its offset in samples, rounded to noOfDecimalsPrecision decimals.
	 */
	public void setTriggerPositionPercentage(int traceNumber, int triggerPositionInPercentage, int noOfDecimalsPrecision){
		// traceNumber is 1-based and must be within 1..noOfTraces. The percentage and precision
		// are kept so that paint can recompute the offset whenever the data length changes. For
		// example, in 8-bit format with 200 hex characters there are 100 samples, and 25% gives an
		// offset of 25.0 samples. An unrecognised format leaves the offset at 0.
		triggerPositionPercentage[traceNumber-1] = triggerPositionInPercentage;
		this.noOfDecimalsPrecision = noOfDecimalsPrecision;
        double triggerInSamples = 0;
        String plotFormat = UserPreferences.getComScopePlotFormat(indexForFastComScopeUserPrefRetrieval, traceNumber);
        
        if (plotFormat.equalsIgnoreCase("1-bit Unsigned") | plotFormat.equalsIgnoreCase("1-bit Signed")){
        	// Without data, a 1-bit per sample trace is assumed to have 4096 samples.
	        if (traceHasData(traceNumber)){
	        	triggerInSamples = (double)(4*dataToPlotString[traceNumber - 1].length())*(double)(triggerPositionInPercentage)/100.0;
	        } else{
	       		triggerInSamples = (double)(4096*triggerPositionInPercentage)/100.0;
	        }
        } else if (plotFormat.equalsIgnoreCase("2-bit Unsigned") | plotFormat.equalsIgnoreCase("2-bit Signed")){
        	// Without data, a 2-bit per sample trace is assumed to have 2048 samples.
        	if (traceHasData(traceNumber)){
	        	triggerInSamples = (double)(2*dataToPlotString[traceNumber - 1].length())*(double)(triggerPositionInPercentage)/100.0;
	        } else{
	       		triggerInSamples = (double)(2048*triggerPositionInPercentage)/100.0;
	        }
        } else if (plotFormat.equalsIgnoreCase("4-bit Unsigned") | plotFormat.equalsIgnoreCase("4-bit Signed")){
        	// Without data, a 4-bit per sample trace is assumed to have 1024 samples.
	        if (traceHasData(traceNumber)){
	        	triggerInSamples = (double)(dataToPlotString[traceNumber - 1].length())*(double)(triggerPositionInPercentage)/100.0;
	        } else{
	       		triggerInSamples = (double)(1024*triggerPositionInPercentage)/100.0;
	        }
        } else if (plotFormat.equalsIgnoreCase("8-bit Unsigned") | plotFormat.equalsIgnoreCase("8-bit Signed") | plotFormat.equalsIgnoreCase("10-bit (x4) Unsigned") | plotFormat.equalsIgnoreCase("10-bit (x4) Signed")){
        	// Without data, an 8-bit or 10-bit (x4) per sample trace is assumed to have 512 samples.
	        if (traceHasData(traceNumber)){
	        	// Integer division, so an odd length of 201 characters counts as 100 samples,
	        	// matching the converter.
	        	triggerInSamples = (double)(dataToPlotString[traceNumber - 1].length()/2)*(double)(triggerPositionInPercentage)/100.0;
	        } else{
	       		triggerInSamples = (double)(512*triggerPositionInPercentage)/100.0;
	        }
        } else if (plotFormat.equalsIgnoreCase("16-bit Unsigned") | plotFormat.equalsIgnoreCase("16-bit Signed")){
        	// Without data, a 16-bit per sample trace is assumed to have 256 samples.
            if (traceHasData(traceNumber)){
	        	triggerInSamples = (double)(dataToPlotString[traceNumber - 1].length()/4)*(double)(triggerPositionInPercentage)/100.0;
	        } else{
	       		triggerInSamples = (double)(256*triggerPositionInPercentage)/100.0;
	        }
        }
		// Convert the double to a double with a fixed set of precision as per the user's request in order to get rid of any annoying floating point errors.
		String pattern = "0";
		// A precision of 2 gives the pattern "0.00", so 12.3456 is stored as 12.35. A precision of
		// 0 or less rounds to a whole sample.
		if (noOfDecimalsPrecision > 0){
			pattern += ".";
			for (int i=0; i<noOfDecimalsPrecision; i++){
				pattern +="0";
			}
		}
		DecimalFormat decimalFormat = new DecimalFormat(pattern);
	    offsetDueToTrigger[traceNumber - 1] = Double.parseDouble(decimalFormat.format(triggerInSamples));
	}
	
	/**
	 * Clears the data to plot and repaints the plot.
	 */
	public void clear(){
		// With no data, autoscaling falls back to the default ranges from the plot formats.
		dataToPlotString = null;
		repaint();
	}
	
	public void paint(Graphics g) {
		
		final boolean PRINT_OUT_DEBUG_MESSAGES = false;
		
		// Offsets must be recomputed before autoscaling, because figureOutGoodMaxXValue and
		// figureOutGoodMinXValue read offsetDueToTrigger. The data or the plot formats may have
		// changed since the last setTriggerPositionPercentage call.
		setAllTriggerPositionPercentages();
		if (UserPreferences.getComScopeAutoScalePlot(indexForFastComScopeUserPrefRetrieval)){
			figureOutGoodAxisValues();
		} else {
			// Extract user's desired scaling values for plotting.
			xmin = UserPreferences.getComScopeXMin(indexForFastComScopeUserPrefRetrieval);
			xmax = UserPreferences.getComScopeXMax(indexForFastComScopeUserPrefRetrieval);
			ymin = UserPreferences.getComScopeYMin(indexForFastComScopeUserPrefRetrieval);
			ymax = UserPreferences.getComScopeYMax(indexForFastComScopeUserPrefRetrieval);
		}

		Dimension dim=super.getSize();
		int width=dim.width;
		int height=dim.height;
		
		// Next create a String that is specific to the number of decimals by which the user wants values on the vertical axis to be rounded to.
		// E.g., if this value is 3 then the pattern would be "0.000" and ymax = 7.5 would be rounded to 7.500.
		String pattern = "0";
		if (noOfDecimalsOnVerticalAxisTicks > 0){
			pattern += ".";
			for (int i=0; i<noOfDecimalsOnVerticalAxisTicks; i++){
				pattern +="0";
			}
		}
		DecimalFormat decimalFormat = new DecimalFormat(pattern);
		
        // With 0 vertical decimals and ymax 255, "255" is 3 characters, giving 1 + 7*3 = 22
        // pixels. On a canvas 600 pixels wide with xmax - xmin = 512, the horizontal scale is (600
        // - 2*(22+10))/512, about 1.05 pixels per sample.
        int horizontalAxisToEdgeDistancePixels = 16;
        int verticalAxisToEdgeDistancePixels=0;
		// Check which one of the variables ymax and ymin has the highest string length.
		// We need this value in order to determine the offset of the vertical axis from the edge.
		if (decimalFormat.format(ymax).length() > decimalFormat.format(ymin).length()){
			// The +1 gives an additional offset pixel to the left.
			verticalAxisToEdgeDistancePixels = 1 + 7*decimalFormat.format(ymax).length();
		} else {
			verticalAxisToEdgeDistancePixels = 1 + 7*decimalFormat.format(ymin).length();
		}
		
		// The number of pixels per unit length in the horizontal direction, leaving noOfPixelsInBeginningAndEnd pixels of padding on both sides.
		horizontalUnitInPixels = (width - 2*(verticalAxisToEdgeDistancePixels+noOfPixelsInBeginningAndEnd))/(xmax-xmin);
		// The number of pixels per unit length in the vertical direction, also reduced with noOfPixelsInBeginningAndEnd so that the beginning and end of the ticks and number strings don't get cut.
		verticalUnitInPixels = (height - 2*(horizontalAxisToEdgeDistancePixels+noOfPixelsInBeginningAndEnd))/(ymax-ymin);
		// Number format for the horizontal axis tick labels.
		pattern = "0";
		// The tick labels on both axes are formatted with this horizontal pattern. The vertical
		// pattern above only sets the width reserved for the vertical labels.
		if (noOfDecimalsOnHorizontalAxisTicks > 0){
			pattern += ".";
			for (int i=0; i<noOfDecimalsOnHorizontalAxisTicks; i++){
				pattern +="0";
			}
		}
		// Below, xCenter and yCenter are the pixel position of value 0. xmin lands at 10 pixels
		// inside the left frame, and ymax at 10 pixels below the top frame. For example, with xmin
		// -100, 1 pixel per unit and a 22 pixel margin, xCenter = 32 + 100 = 132.
		decimalFormat = new DecimalFormat(pattern);
		// The x-origin on the canvas. 
		xCenter = (verticalAxisToEdgeDistancePixels+noOfPixelsInBeginningAndEnd) - xmin*horizontalUnitInPixels;
		// The y-origin on the canvas. 
		yCenter = (horizontalAxisToEdgeDistancePixels+noOfPixelsInBeginningAndEnd) + ymax*verticalUnitInPixels;
		
        // draw a thin line across the graph at zero
        if (showZeroAxises){
        	g.setColor(Color.gray);
        	// The zero axes may extend into the margins. Those parts are cleared again after the
        	// traces are drawn.
        	g.drawLine(verticalAxisToEdgeDistancePixels, Math.round((float)yCenter), dim.width-verticalAxisToEdgeDistancePixels, Math.round((float)yCenter));
        	g.drawLine(Math.round((float)xCenter), horizontalAxisToEdgeDistancePixels, Math.round((float)xCenter), dim.height-horizontalAxisToEdgeDistancePixels);
        }

        // Variable..PreviousInt is the previous x or y int variable used to plot a line later when using the 'Lines' plotStyle.
        int xPreviousInt = 0;
        // These are not reset between traces. The i != 0 check below keeps the first sample of one
        // trace from being joined to the last sample of the previous trace.
        int yPreviousInt = 0;
		
		// Plot all the traces that the user wants plotted.
		if (dataToPlotString != null && dataToPlotString.length > 0){
			for (int j=0; j<dataToPlotString.length; j++){
				// We use j+1 in the arguments below since we essentially check trace number 1, trace number 2, etc.
	        	g.setColor(UserPreferences.getComScopeColor(indexForFastComScopeUserPrefRetrieval, j+1));
				// Check if this trace should actually be plotted in the first place.
				if (traceShouldBeOnThePlot(j+1)){
					String plotFormat = UserPreferences.getComScopePlotFormat(indexForFastComScopeUserPrefRetrieval, j+1);
			        
					// Convert the data to plot to a double array.
					double[] dataToPlotDouble = convertHexNumberToAppropriateFormat(dataToPlotString[j], plotFormat);
					// Each sample i is placed at its index minus the trace's trigger offset. For
					// example, with i = 10, an offset of 2.5, 2 pixels per unit and xCenter 32,
					// the x pixel is 32 + 2*7.5 = 47.
					for (int i = 0; i < dataToPlotDouble.length; i++) {
						// The x pixel within the canvas for sample i, shifted by the trigger offset of this trace.
						double xDouble = xCenter + horizontalUnitInPixels * ((double)i - offsetDueToTrigger[j]);
						
						// Round xDouble to a whole pixel.
						int xInt = (int)Math.round(xDouble);
						// Cap the pixel value, as too large coordinates cannot be drawn.
						if (xInt > 32767){
							xInt = 32767;
						}
						
						// Due to awt graphics coordinate convention, the y pixel values grow downwards, so the data value is
						// subtracted from yCenter in order to plot positive values above the horizontal axis.
						double yDouble = yCenter - verticalUnitInPixels * dataToPlotDouble[i];
						// Round yDouble to a whole pixel.
						int yInt = (int)Math.round(yDouble);
						// Same upper cap as for x. A positive data value gives a yDouble above
						// yCenter on screen, so a smaller pixel value.
						if (yInt > 32767){
							yInt = 32767;
						}
						
						// We use j+1 in the arguments below since we essentially check trace number 1, trace number 2, etc.
						if (UserPreferences.getComScopePlotStyle(indexForFastComScopeUserPrefRetrieval, j+1).equalsIgnoreCase("Small Dots")){
							// First argument is X location, second argument is Y location.
					       	g.drawOval(xInt, yInt, 1, 1);
						} else {
							// Either 'Big Dots' or 'Big Dots & Lines' was specified.
							if (UserPreferences.getComScopePlotStyle(indexForFastComScopeUserPrefRetrieval, j+1).equalsIgnoreCase("Big Dots") | 
								UserPreferences.getComScopePlotStyle(indexForFastComScopeUserPrefRetrieval, j+1).equalsIgnoreCase("Big Dots & Lines")){
								// Draw BIG dots so that we can see. First argument is X location, second argument is Y location.
								// We take the top, left corner and the x location should then be decreased with half of 4 pixels and y with half of 4 pixels. 
								// Also, the diameter of the oval is of course 4 pixels.
						       	g.fillOval(xInt-2, yInt-2, 4, 4);				
							}						
							// We use j+1 in the arguments below since we essentially check trace number 1, trace number 2, etc.
							if (UserPreferences.getComScopePlotStyle(indexForFastComScopeUserPrefRetrieval, j+1).equalsIgnoreCase("Lines") | 
								UserPreferences.getComScopePlotStyle(indexForFastComScopeUserPrefRetrieval, j+1).equalsIgnoreCase("Big Dots & Lines")){
								if (i != 0){
									// Draw the line to the previous dot. Of course, this not possible for the first point to plot.
									g.drawLine(xPreviousInt, yPreviousInt, xInt, yInt);
								}
								// Make the current x and y coordinate points be the previous ones.
								xPreviousInt = xInt;
								yPreviousInt = yInt;
							}
						}
					}
				}
	       	}
		}
	
		// Clear the margins around the plot area.
		//Top section
		g.setColor(new Color(255, 255, 255));
		// The margins are cleared only after all traces are drawn, so any point or line falling
		// outside the frame is wiped here. clearRect fills with the background colour set in the
		// constructor, not with the colour set just above. Drawing traces after this block would
		// let them spill into the tick label areas.
		g.clearRect(0, 0, dim.width, horizontalAxisToEdgeDistancePixels);
		//right section;
		g.clearRect(dim.width-verticalAxisToEdgeDistancePixels, horizontalAxisToEdgeDistancePixels, verticalAxisToEdgeDistancePixels, dim.height-2*horizontalAxisToEdgeDistancePixels);
		//bottom section;
		g.clearRect(0,dim.height-horizontalAxisToEdgeDistancePixels, dim.width, horizontalAxisToEdgeDistancePixels);
		//left section;
		g.clearRect(0,horizontalAxisToEdgeDistancePixels, verticalAxisToEdgeDistancePixels, dim.height-2*horizontalAxisToEdgeDistancePixels);
		
		g.setColor(new Color(0, 0, 0));//change back to black
		//drawing frame;
		g.draw3DRect(verticalAxisToEdgeDistancePixels, horizontalAxisToEdgeDistancePixels, dim.width-2*verticalAxisToEdgeDistancePixels, dim.height-2*horizontalAxisToEdgeDistancePixels, true); 
		
		// generate tick increments for the x and y axises
		// array of valid mark increment values
		int [] validMarkIncrementValues = {1, 2, 4, 5, 8, 10, 15, 20, 25, 30, 40, 50, 60, 70, 80, 90, 100, 200, 250, 300, 400, 500, 1000, 2000, 4000, 5000, 10000, 20000, 40000, 50000};
		// the difference between the numbers on two consecutive ticks for the x axis.
		int horizontalTickIncrement = 0;
		// How many tick marks to display on the x axis.
		int noOfHorizontalTickMarks = 0;
		// the difference between the numbers on two consecutive ticks for the y axis.
		int verticalTickIncrement = 0;
		// How many tick marks to display on the y axis.
		int noOfVerticalTickMarks = 0;
		// Determines how much horizontal axis has to be displayed on the screen, i.e. something like 10 samples or 256 samples, etc.
		double xDiff=(xmax-xmin);
		// Determines how much vertical axis has to be displayed on the screen, i.e. something like 10 or 256.
		double yDiff=(ymax-ymin);

		// The maximum number of tick marks on the x-axis without overlaps is estimated from the width of the plot area
		// divided by 8 pixels per character of the longest tick label.
		int noOfPixelsPerNumberMax=decimalFormat.format(xmax).length();
		// Also take into account that the representation of the xmin value can have string length.
		if (decimalFormat.format(xmin).length() > noOfPixelsPerNumberMax){
			noOfPixelsPerNumberMax = decimalFormat.format(xmin).length();
		}
		// Up to 8 pixels are allowed per label character. With xmax 512, a label takes 3*8 = 24
		// pixels, so a 536 pixel wide area allows 22 ticks.
		int xMaxNumberOfTickMarks = (int)(dim.getWidth() - 2*(verticalAxisToEdgeDistancePixels+noOfPixelsInBeginningAndEnd))/(noOfPixelsPerNumberMax*8);
		
		// For the vertical axis, allow one tick mark per 10 pixels.
		int yMaxNumberOfTickMarks = (int)(dim.getHeight() - 2*(horizontalAxisToEdgeDistancePixels+noOfPixelsInBeginningAndEnd))/10;
		
		// Pick the smallest valid tick increment for which the maximum number of tick marks covers xDiff.
		for (int i=0; i<validMarkIncrementValues.length; i++){
			// The loop picks the smallest listed increment whose tick count covers the axis range.
			// For example, with xDiff 512 and at most 22 ticks, 20*22 = 440 is too small and 25*22
			// = 550 is enough, so the increment is 25. If even 50000 is too small, the increment
			// stays 0 and the catch below applies.
			if (validMarkIncrementValues[i] * xMaxNumberOfTickMarks > xDiff){
				horizontalTickIncrement = validMarkIncrementValues[i];
				break;
			}
		}
		// Do the same thing for the vertical axis.
		for (int i=0; i<validMarkIncrementValues.length; i++){
			if (validMarkIncrementValues[i] * yMaxNumberOfTickMarks > yDiff){
				verticalTickIncrement = validMarkIncrementValues[i];
				break;
			}
		}
        // (int) binds to xDiff only, so any fraction of the range is dropped before dividing. For
        // example, 512/25 gives 20 and so 21 ticks.
        try {
        	// The 1 is needed in order to correctly tell how many pixel ticks it takes to display the horizontal axis of length xDiff.
        	noOfHorizontalTickMarks = 1 + (int)xDiff/horizontalTickIncrement;
        } catch(ArithmeticException e){
        	// No suitable tick increment was found, i.e. horizontalTickIncrement is 0.
        	noOfHorizontalTickMarks = 1;
        }
        try {
        	// The 1 is needed in order to correctly tell how many pixel ticks it takes to display the vertical axis of length yDiff.
        	noOfVerticalTickMarks = 1 + (int)yDiff/verticalTickIncrement;
        } catch(ArithmeticException e){
        	// No suitable tick increment was found, i.e. verticalTickIncrement is 0.
        	noOfVerticalTickMarks = 1;
        }
        
        // now actual drawing of the Ticks
        g.setColor(Color.BLACK);

        double tempIncrement = (double)verticalTickIncrement*verticalUnitInPixels;
        // We start at the top, and we add 10 pixels as a small buffer zone in order to make it look better.
        double tickMarkPosition = 10 + horizontalAxisToEdgeDistancePixels;
	    // Vertical tick labels count down from ymax, starting at the same pixel as ymax, 10 +
	    // horizontalAxisToEdgeDistancePixels. They step by verticalTickIncrement per tick.
	    double counter = ymax;
	    for (int i=0;i<noOfVerticalTickMarks;i++)
	    {
	    	// draw the tick on the left most side of the canvas
	    	g.drawLine(verticalAxisToEdgeDistancePixels, Math.round((float)tickMarkPosition), 3+verticalAxisToEdgeDistancePixels, Math.round((float)tickMarkPosition));
	    	// draw the tick on the right most side of the canvas
	    	g.drawLine(dim.width-verticalAxisToEdgeDistancePixels,Math.round((float)tickMarkPosition),dim.width-3-verticalAxisToEdgeDistancePixels, Math.round((float)tickMarkPosition));
	    	
	    	String tempString = decimalFormat.format(counter);
	    	// Labels start at pixel 1 of the left margin. The +4 lowers the text baseline so the
	    	// label sits level with its tick.
	    	g.drawString(tempString,1,Math.round((float)tickMarkPosition+4));
	    	// Draw the number on the rightmost side of the canvas
	    	g.drawString(tempString,dim.width-verticalAxisToEdgeDistancePixels+2,Math.round((float)tickMarkPosition+4));
	    	counter -= verticalTickIncrement;
	    	tickMarkPosition += tempIncrement;
	    }
	    
        // Below we print out the tick marks on the x-axis on the screen.
	    tempIncrement= (double)horizontalTickIncrement*horizontalUnitInPixels;
        // We start at the left, and we add 10 pixels as a small buffer zone in order to make it look better.
        tickMarkPosition = 10 + verticalAxisToEdgeDistancePixels;
	    // Horizontal ticks start at the pixel of xmin and count up by horizontalTickIncrement.
	    counter = xmin;
	    for (int i=0;i<noOfHorizontalTickMarks;i++)
	    {
	    	// Draw the tick at the top.
	    	g.drawLine(Math.round((float)tickMarkPosition),0+horizontalAxisToEdgeDistancePixels,Math.round((float)tickMarkPosition),3+horizontalAxisToEdgeDistancePixels);
	    	// Draw the tick at the bottom.
	    	g.drawLine(Math.round((float)tickMarkPosition),dim.height-horizontalAxisToEdgeDistancePixels,Math.round((float)tickMarkPosition),dim.height-3-horizontalAxisToEdgeDistancePixels);
	    	// Shifting left by 3 pixels per character roughly centres the label under its tick.
	    	String tempString = decimalFormat.format(counter);
	    	// Draw the numbers at the top of the canvas.
	    	g.drawString(tempString,(int)tickMarkPosition-3*tempString.length(),12);
	    	// Draw the numbers at the bottom of the canvas.
	    	g.drawString(tempString,(int)tickMarkPosition-3*tempString.length(),dim.height-4);
	    	counter += horizontalTickIncrement;
	    	tickMarkPosition += tempIncrement;
	    }
	}



	/**
	 * This method converts a hexadecimal dataToPlotString value into 
	 * an array of type double, according to the given plot format.
	 * @param dataToConvert The dataToPlotString value. This string may not be null.
	 * @param format The plot format.
	 * Valid format parameters and their resulting values are:
	 * <p> 1-bit Unsigned: 0, 1
	 * <p> 1-bit Signed: -1, 0
	 * <p> 2-bit Unsigned: 0, 1, 2, 3
	 * <p> 2-bit Signed: -2, -1, 0, 1
	 * <p> 4-bit Unsigned: 0, 1, 2, ..., 15
	 * <p> 4-bit Signed: -8, -7, -6, ..., 7
	 * <p> 8-bit Unsigned: 0, 1, 2, ..., 255
	 * <p> 8-bit Signed: -128, -127, -126, ..., 127
	 * <p> 10-bit (x4) Unsigned: 0, 4, 8, 12, ..., 1020 
	 * <p> 10-bit (x4) Signed: -512, -508, -504, ..., 508 
	 * <p> 16-bit Unsigned: 0, 1, 2, ..., 65535
	 * <p> 16-bit Signed: -32768, -32767, ..., 32767
	 * @return double[]. The new converted double array, or null for an unknown format.
	 */
	private double[] convertHexNumberToAppropriateFormat(String dataToConvert, String format){

		final boolean PRINT_OUT_DEBUG_MESSAGES = false;

		double[] returnArray;
		double [] tempDoubleArray;
		
		// dataToConvert holds one hexadecimal digit per character. For 8- and 10-bit formats its
		// length must be even, and for 16-bit a multiple of 4, or substring throws
		// StringIndexOutOfBoundsException. A non-hex character gives a null from the 1-, 2- and
		// 4-bit converters and a NumberFormatException from the others.
		int dataToConvertLength = dataToConvert.length();
		if (format.equalsIgnoreCase("1-bit Unsigned")){
			returnArray = new double[4*dataToConvertLength];
			} else if (format.equalsIgnoreCase("1-bit Signed")){
				returnArray = new double[4*dataToConvertLength];
			} else if (format.equalsIgnoreCase("2-bit Unsigned")){
				returnArray = new double[2*dataToConvertLength];
			} else if (format.equalsIgnoreCase("2-bit Signed")){
				returnArray = new double[2*dataToConvertLength];
			} else if (format.equalsIgnoreCase("4-bit Unsigned")){
				returnArray = new double[dataToConvertLength];
			} else if (format.equalsIgnoreCase("4-bit Signed")){
				returnArray = new double[dataToConvertLength];
			} else if (format.equalsIgnoreCase("8-bit Unsigned")){
				returnArray = new double[dataToConvertLength/2];
			} else if (format.equalsIgnoreCase("8-bit Signed")){
				returnArray = new double[dataToConvertLength/2];
			} else if (format.equalsIgnoreCase("10-bit (x4) Unsigned")){
				returnArray = new double[dataToConvertLength/2];
			} else if (format.equalsIgnoreCase("10-bit (x4) Signed")){
				returnArray = new double[dataToConvertLength/2];
			} else if (format.equalsIgnoreCase("16-bit Unsigned")){
				returnArray = new double[dataToConvertLength/4];
			} else if (format.equalsIgnoreCase("16-bit Signed")){
				returnArray = new double[dataToConvertLength/4];
			} else {
				returnArray = null;
			}		

		if (format.equalsIgnoreCase("1-bit Unsigned")){
				// i runs over output indices in steps of 4, and i/4 is the matching character. For
				// example, "A5" becomes 1,0,1,0,0,1,0,1.
				for (int i = 0; i < dataToConvertLength<<2; i+= 4) {
					tempDoubleArray = convHexToDoubleArrayUnsigned1bit(dataToConvert.charAt(i/4));
					returnArray[i] = tempDoubleArray[0];
					returnArray[i+1] = tempDoubleArray[1];
					returnArray[i+2] = tempDoubleArray[2];
					returnArray[i+3] = tempDoubleArray[3];
				}
				return returnArray;
		}
		if (format.equalsIgnoreCase("1-bit Signed")){
				for (int i = 0; i < dataToConvertLength<<2; i+= 4) {
					tempDoubleArray = convHexToDoubleArraySigned1bit(dataToConvert.charAt(i/4));
					returnArray[i] = tempDoubleArray[0];
					returnArray[i+1] = tempDoubleArray[1];
					returnArray[i+2] = tempDoubleArray[2];
					returnArray[i+3] = tempDoubleArray[3];
				}
				return returnArray;
		}

		if (format.equalsIgnoreCase("2-bit Unsigned")){
				// Two samples per character, high pair first. For example, "B" becomes 2,3.
				for (int i = 0; i < dataToConvertLength<<1; i+= 2) {
					tempDoubleArray = convHexToDoubleArrayUnsigned2bit(dataToConvert.charAt(i/2));
					returnArray[i] = tempDoubleArray[0];
					returnArray[i+1] = tempDoubleArray[1];
				}
				return returnArray;
		}
		if (format.equalsIgnoreCase("2-bit Signed")){
				for (int i = 0; i < dataToConvertLength<<1; i+= 2) {
					tempDoubleArray = convHexToDoubleArraySigned2bit(dataToConvert.charAt(i/2));
					returnArray[i] = tempDoubleArray[0];
					returnArray[i+1] = tempDoubleArray[1];
				}
				return returnArray;
		}
		
		if (format.equalsIgnoreCase("4-bit Unsigned")){
			for (int i = 0; i < dataToConvertLength; i++) {
				tempDoubleArray = convHexToDoubleArrayUnsigned4bit(dataToConvert.charAt(i));
				returnArray[i] = tempDoubleArray[0];
			}
			return returnArray;
		}
		if (format.equalsIgnoreCase("4-bit Signed")){
			for (int i = 0; i < dataToConvertLength; i++) {
				tempDoubleArray = convHexToDoubleArraySigned4bit(dataToConvert.charAt(i));
				returnArray[i] = tempDoubleArray[0];
			}
			return returnArray;
		}

		if (format.equalsIgnoreCase("8-bit Unsigned")){
			for (int i = 0; i < dataToConvertLength; i+= 2) {
				tempDoubleArray = convHexToDoubleArrayUnsigned8bit(dataToConvert.substring(i, i+2));
				returnArray[i/2] = tempDoubleArray[0];
			}
			return returnArray;
		}
		if (format.equalsIgnoreCase("8-bit Signed")){
			for (int i = 0; i < dataToConvertLength; i+= 2) {
				tempDoubleArray = convHexToDoubleArraySigned8bit(dataToConvert.substring(i, i+2));
				returnArray[i/2] = tempDoubleArray[0];
			}
			return returnArray;
		}
		
		if (format.equalsIgnoreCase("10-bit (x4) Unsigned")){
			for (int i = 0; i < dataToConvertLength; i+= 2) {
				tempDoubleArray = convHexToDoubleArrayUnsigned10bitx4(dataToConvert.substring(i, i+2));
				returnArray[i/2] = tempDoubleArray[0];
			}
			return returnArray;
		}
		if (format.equalsIgnoreCase("10-bit (x4) Signed")){
			for (int i = 0; i < dataToConvertLength; i+= 2) {
				tempDoubleArray = convHexToDoubleArraySigned10bitx4(dataToConvert.substring(i, i+2));
				returnArray[i/2] = tempDoubleArray[0];
			}
			return returnArray;
		}

		if (format.equalsIgnoreCase("16-bit Unsigned")){
			for (int i = 0; i < dataToConvertLength; i+= 4) {
				tempDoubleArray = convHexToDoubleArrayUnsigned16bit(dataToConvert.substring(i, i+4));
				returnArray[i/4] = tempDoubleArray[0];
			}
			return returnArray;
		}
		if (format.equalsIgnoreCase("16-bit Signed")){
			for (int i = 0; i < dataToConvertLength; i+= 4) {
				tempDoubleArray = convHexToDoubleArraySigned16bit(dataToConvert.substring(i, i+4));
				returnArray[i/4] = tempDoubleArray[0];
			}
			return returnArray;
		}
		return returnArray;
	}

	/**
	 * The most significant bit of the digit comes first in the returned array.
	 */
	private double[] convHexToDoubleArrayUnsigned1bit(char hexValue){
		switch (hexValue){
		case '0': return(new double [] {0, 0, 0, 0});
		case '1': return(new double [] {0, 0, 0, 1});
		case '2': return(new double [] {0, 0, 1, 0});
		case '3': return(new double [] {0, 0, 1, 1});
		case '4': return(new double [] {0, 1, 0, 0});
		case '5': return(new double [] {0, 1, 0, 1});
		case '6': return(new double [] {0, 1, 1, 0});
		case '7': return(new double [] {0, 1, 1, 1});
		case '8': return(new double [] {1, 0, 0, 0});
		case '9': return(new double [] {1, 0, 0, 1});
		case 'a': case 'A': return(new double [] {1, 0, 1, 0}); 
		case 'b': case 'B': return(new double [] {1, 0, 1, 1});
		case 'c': case 'C': return(new double [] {1, 1, 0, 0});
		case 'd': case 'D': return(new double [] {1, 1, 0, 1});
		case 'e': case 'E': return(new double [] {1, 1, 1, 0});
		case 'f': case 'F': return(new double [] {1, 1, 1, 1});
		default: System.out.println("There is a bug in method convHexToDoubleArrayUnsigned1bit"); return null;
		}
	}
	/**
	 * Each set bit becomes -1 and each clear bit 0, most significant bit first.
	 */
	private double[] convHexToDoubleArraySigned1bit(char hexValue){
		switch (hexValue){
		case '0': return(new double [] {0, 0, 0, 0});
		case '1': return(new double [] {0, 0, 0, -1});
		case '2': return(new double [] {0, 0, -1, 0});
		case '3': return(new double [] {0, 0, -1, -1});
		case '4': return(new double [] {0, -1, 0, 0});
		case '5': return(new double [] {0, -1, 0, -1});
		case '6': return(new double [] {0, -1, -1, 0});
		case '7': return(new double [] {0, -1, -1, -1});
		case '8': return(new double [] {-1, 0, 0, 0});
		case '9': return(new double [] {-1, 0, 0, -1});
		case 'a': case 'A': return(new double [] {-1, 0, -1, 0});
		case 'b': case 'B': return(new double [] {-1, 0, -1, -1});
		case 'c': case 'C': return(new double [] {-1, -1, 0, 0});
		case 'd': case 'D': return(new double [] {-1, -1, 0, -1});
		case 'e': case 'E': return(new double [] {-1, -1, -1, 0});
		case 'f': case 'F': return(new double [] {-1, -1, -1, -1});
		default: System.out.println("There is a bug in method convHexToDoubleArrayUnsigned-1bit"); return null;
		}
	}

	private double[] convHexToDoubleArrayUnsigned2bit(char hexValue){
		switch (hexValue){
		case '0': return(new double [] {0, 0});
		case '1': return(new double [] {0, 1});
		case '2': return(new double [] {0, 2});
		case '3': return(new double [] {0, 3});
		case '4': return(new double [] {1, 0});
		case '5': return(new double [] {1, 1});
		case '6': return(new double [] {1, 2});
		case '7': return(new double [] {1, 3});
		case '8': return(new double [] {2, 0});
		case '9': return(new double [] {2, 1});
		case 'a': case 'A': return(new double [] {2, 2});
		case 'b': case 'B': return(new double [] {2, 3});
		case 'c': case 'C': return(new double [] {3, 0});
		case 'd': case 'D': return(new double [] {3, 1});
		case 'e': case 'E': return(new double [] {3, 2});
		case 'f': case 'F': return(new double [] {3, 3});
		default: System.out.println("There is a bug in method convHexToDoubleArrayUnsigned2bit"); return null;
		}
	}
	/**
	 * Each 2-bit pair is read as two's complement, so 2 becomes -2 and 3 becomes -1.
	 */
	private double[] convHexToDoubleArraySigned2bit(char hexValue){
		switch (hexValue){
		case '0': return(new double [] {0, 0});
		case '1': return(new double [] {0, 1});
		case '2': return(new double [] {0, -2});
		case '3': return(new double [] {0, -1});
		case '4': return(new double [] {1, 0});
		case '5': return(new double [] {1, 1});
		case '6': return(new double [] {1, -2});
		case '7': return(new double [] {1, -1});
		case '8': return(new double [] {-2, 0});
		case '9': return(new double [] {-2, 1});
		case 'a': case 'A': return(new double [] {-2, -2});
		case 'b': case 'B': return(new double [] {-2, -1});
		case 'c': case 'C': return(new double [] {-1, 0});
		case 'd': case 'D': return(new double [] {-1, 1});
		case 'e': case 'E': return(new double [] {-1, -2});
		case 'f': case 'F': return(new double [] {-1, -1});
		default: System.out.println("There is a bug in method convHexToDoubleArraySigned2bit"); return null;
		}
	}
	
	private double[] convHexToDoubleArrayUnsigned4bit(char hexValue){
		switch (hexValue){
		case '0': return(new double [] {0});
		case '1': return(new double [] {1});
		case '2': return(new double [] {2});
		case '3': return(new double [] {3});
		case '4': return(new double [] {4});
		case '5': return(new double [] {5});
		case '6': return(new double [] {6});
		case '7': return(new double [] {7});
		case '8': return(new double [] {8});
		case '9': return(new double [] {9});
		case 'a': case 'A': return(new double [] {10});
		case 'b': case 'B': return(new double [] {11});
		case 'c': case 'C': return(new double [] {12});
		case 'd': case 'D': return(new double [] {13});
		case 'e': case 'E': return(new double [] {14});
		case 'f': case 'F': return(new double [] {15});
		default: System.out.println("There is a bug in method convHexToDoubleArrayUnsigned4bit"); return null;
		}
	}
	/**
	 * The digit is read as a 4-bit two's complement value, so 8 to F map to -8 to -1.
	 */
	private double[] convHexToDoubleArraySigned4bit(char hexValue){
		switch (hexValue){
		case '0': return(new double [] {0});
		case '1': return(new double [] {1});
		case '2': return(new double [] {2});
		case '3': return(new double [] {3});
		case '4': return(new double [] {4});
		case '5': return(new double [] {5});
		case '6': return(new double [] {6});
		case '7': return(new double [] {7});
		case '8': return(new double [] {-8});
		case '9': return(new double [] {-7});
		case 'a': case 'A': return(new double [] {-6}); 
		case 'b': case 'B': return(new double [] {-5});
		case 'c': case 'C': return(new double [] {-4});
		case 'd': case 'D': return(new double [] {-3});
		case 'e': case 'E': return(new double [] {-2});
		case 'f': case 'F': return(new double [] {-1});
		default: System.out.println("There is a bug in method convHexToDoubleArraySigned4bit"); return null;
		}
	}
	
	private double[] convHexToDoubleArrayUnsigned8bit(String hexValueTwochars){
		return(new double [] {Integer.parseInt(hexValueTwochars,16)});	
	}
	/**
	 * Two's complement byte. For example, "80" gives -128 and "FF" gives -1.
	 */
	private double[] convHexToDoubleArraySigned8bit(String hexValueTwochars){
		int tempInteger = Integer.parseInt(hexValueTwochars,16);
		if (tempInteger < 128){
			return(new double [] {tempInteger});
		} else {
			return(new double [] {tempInteger-256});
		}
	}
	
	/**
	 * The byte is scaled by 4. For example, "FF" gives 1020.
	 */
	private double[] convHexToDoubleArrayUnsigned10bitx4(String hexValueTwochars){
		return(new double [] {4*Integer.parseInt(hexValueTwochars,16)});	
	}
	/**
	 * Two's complement byte scaled by 4. For example, "80" gives -512 and "7F" gives 508.
	 */
	private double[] convHexToDoubleArraySigned10bitx4(String hexValueTwochars){
		int tempInteger = Integer.parseInt(hexValueTwochars,16);
		if (tempInteger < 128){
			return(new double [] {4*tempInteger});
		} else {
			return(new double [] {4*(tempInteger-256)});
		}
	}

	private double[] convHexToDoubleArrayUnsigned16bit(String hexValueFourChars){
		return(new double [] {Integer.parseInt(hexValueFourChars, 16)});
	}
	/**
	 * Two's complement 16-bit value. For example, "8000" gives -32768 and "FFFF" gives -1.
	 */
	private double[] convHexToDoubleArraySigned16bit(String hexValueFourChars){
		int tempInteger = Integer.parseInt(hexValueFourChars,16);
		if (tempInteger < 32768){
			return(new double [] {tempInteger});
		} else {
			return(new double [] {tempInteger-65536});
		}
	}	
	
	private void figureOutGoodAxisValues(){
		
		final boolean PRINT_OUT_DEBUG_MESSAGES = false;
		
		figureOutGoodMaxXValue(PRINT_OUT_DEBUG_MESSAGES);
		figureOutGoodMinXValue(PRINT_OUT_DEBUG_MESSAGES);
		figureOutGoodYValues(PRINT_OUT_DEBUG_MESSAGES);
	}

	private void figureOutGoodMaxXValue(boolean PRINT_OUT_DEBUG_MESSAGES){
		if (PRINT_OUT_DEBUG_MESSAGES){
			System.out.println("figureOutGoodMaxXValue() was called and we will now determine a good xmax value.");
		}
previousProblem:{
	        // Starting from the lowest double lets the first visible trace's end position always
	        // win. The labelled block is left with break when only the defaults apply. The check
	        // above looks at trace numbers 1 to 4, and uses & so every one of them is evaluated.
	        xmax = -java.lang.Double.MAX_VALUE;
			// xmax is the largest end position, in samples relative to the trigger, of all visible traces.
			// The number of samples of a trace is the length of its hexadecimal string multiplied by the
			// number of samples per hexadecimal character of its plot format.
			// Without data or without visible traces, a default xmax is taken from the plot formats of all traces.

			if (dataToPlotString == null || offsetDueToTrigger == null || !traceShouldBeOnThePlot(1) & !traceShouldBeOnThePlot(2) & !traceShouldBeOnThePlot(3) & !traceShouldBeOnThePlot(4) ){
				// These default sample counts must match the ones setTriggerPositionPercentage
				// uses without data (4096, 2048, 1024, 512, 256). Otherwise the default x range
				// and the trigger offsets disagree. substring(0, 5) requires every format name to
				// have at least 5 characters, and the 10- and 16-bit checks need 6.
				for (int i = 0; i < noOfTraces; i++){
					String plotFormat = UserPreferences.getComScopePlotFormat(indexForFastComScopeUserPrefRetrieval, i+1);
					if (PRINT_OUT_DEBUG_MESSAGES){
						System.out.println("The plot format for trace " + (i+1) + " is " + plotFormat);
					}
			        if (plotFormat.substring(0, 5).equalsIgnoreCase("1-bit")){
		    			// Default of 4096 samples.
		    			if (xmax < 4096){
		    				xmax = 4096;
		    			}
			        } else if (plotFormat.substring(0, 5).equalsIgnoreCase("2-bit")){
		    			// Default of 2048 samples.
		    			if (xmax < 2048){
		    				xmax = 2048;
		    			}
			        } else if (plotFormat.substring(0, 5).equalsIgnoreCase("4-bit")){
		    			// Default of 1024 samples.
		    			if (xmax < 1024){
		    				xmax = 1024;
		    			}
			        } else if (plotFormat.substring(0, 5).equalsIgnoreCase("8-bit")){
		    			// Default of 512 samples.
		    			if (xmax < 512){
		    				xmax = 512;
		    			}
			        } else if (plotFormat.substring(0, 6).equalsIgnoreCase("10-bit")){
		    			// Default of 512 samples.
		    			if (xmax < 512){
		    				xmax = 512;
		    			}
			        } else if (plotFormat.substring(0, 6).equalsIgnoreCase("16-bit")){
	    				// Default of 256 samples.
	    			    if (xmax < 256){
		    				xmax = 256;
		    			}
			        } 
				}	
				if (PRINT_OUT_DEBUG_MESSAGES){
					if (dataToPlotString == null){
						System.out.println("dataToPlotString is null and we will therefore use the standard value for xmax of " + xmax);
					}
					if (offsetDueToTrigger == null){
						System.out.println("offsetDueToTrigger is null and we will therefore use the standard value for xmax of " + xmax);
					}
					if (!traceShouldBeOnThePlot(1) & !traceShouldBeOnThePlot(2) & !traceShouldBeOnThePlot(3) & !traceShouldBeOnThePlot(4) ){
						System.out.println("No traces were supposed to be on the plot");
					}
				}
				break previousProblem;
			}
			
			// Loop over all traces and find the largest end position of the traces that should be on the plot.
			for (int i = 0; i < noOfTraces; i++)
			{
				String plotFormat = UserPreferences.getComScopePlotFormat(indexForFastComScopeUserPrefRetrieval, i+1);
				// The number of times we multiply dataToPlotString length with in order to get the number of samples.
				double factorToMultiplyLengthWith = 0;
				
				if (PRINT_OUT_DEBUG_MESSAGES){
					if (UserPreferences.getComScopeIsVisible(indexForFastComScopeUserPrefRetrieval, i+1)){
						System.out.println("We have now entered the for loop and are processing trace number " + (i+1) + ". The length is " + dataToPlotString[i].length() + " and the trace is visible");
					} else {
						System.out.println("We have now entered the for loop and are processing trace number " + (i+1) + ". The length is " + dataToPlotString[i].length() + " and the trace is not visible");
					}
				}

				// Check if this trace should actually be plotted in the first place.
				// We use (i+1) in the arguments below since we essentially check trace number 1, trace number 2, etc.
				if (traceShouldBeOnThePlot(i+1)){
					if (PRINT_OUT_DEBUG_MESSAGES){
						System.out.println("Trace " + (i+1) + " should appear on the plot and the plot format for this trace is " + plotFormat);
					}
					if (plotFormat.substring(0, 5).equalsIgnoreCase("1-bit")){
		    			// Each hexadecimal character holds four 1-bit samples.
		    			factorToMultiplyLengthWith = 4;
	    			} else if (plotFormat.substring(0, 5).equalsIgnoreCase("2-bit")){
		    			factorToMultiplyLengthWith = 2;
		    		} else if (plotFormat.substring(0, 5).equalsIgnoreCase("4-bit")){
		    			factorToMultiplyLengthWith = 1;
		    		} else if (plotFormat.substring(0, 5).equalsIgnoreCase("8-bit")){
		    			factorToMultiplyLengthWith = 0.5;
		    		} else if (plotFormat.substring(0, 6).equalsIgnoreCase("10-bit")){
		    			factorToMultiplyLengthWith = 0.5;
		    		} else if (plotFormat.substring(0, 6).equalsIgnoreCase("16-bit")){
		    			factorToMultiplyLengthWith = 0.25;
		    		} 

	    			if (PRINT_OUT_DEBUG_MESSAGES){
						System.out.println("The length of dataToPlotString will be multiplied by " + factorToMultiplyLengthWith + " in order to get the number of data points.");
					}
	    			
	    			// End position in samples relative to the trigger. For example, an 8-bit trace
	    			// of 1024 characters has 512 samples, and with an offset of 128 it ends at
	    			// 384.
	    			double xMaxValueForThisTrace = -offsetDueToTrigger[i] + dataToPlotString[i].length()*factorToMultiplyLengthWith;
	    			if (PRINT_OUT_DEBUG_MESSAGES){
				 		System.out.println("xmax: " + xmax + ". -offsetDueToTrigger[i]: " + -offsetDueToTrigger[i] + ". dataToPlotString[i].length(): " + dataToPlotString[i].length() + ". factorToMultiplyLengthWith: " + factorToMultiplyLengthWith + ". Result (i.e. xMaxValueForThisTrace): " + xMaxValueForThisTrace);
				 	}
	    			if (xMaxValueForThisTrace > xmax){
	    				xmax = xMaxValueForThisTrace;
	    			
						if (PRINT_OUT_DEBUG_MESSAGES){
					 		System.out.println("Since xmax for this particular trace is greater than any xmax previously encountered, a reassignment will take place. xmax before: " + xmax + ". xmax after: " + xMaxValueForThisTrace);
					 	}
	    			}
	    		}
	    	}
		}
	}
	
	private void figureOutGoodMinXValue(boolean PRINT_OUT_DEBUG_MESSAGES){
		if (PRINT_OUT_DEBUG_MESSAGES){
			System.out.println("We will now determine a good xmin value. ");
		}

		if (offsetDueToTrigger == null || dataToPlotString == null || !traceShouldBeOnThePlot(1) & !traceShouldBeOnThePlot(2) & !traceShouldBeOnThePlot(3) & !traceShouldBeOnThePlot(4)){
			// No data or no traces should be displayed on the plot, so simply use the default xmin of 0.
			xmin = 0;
			if (PRINT_OUT_DEBUG_MESSAGES){
				if (dataToPlotString == null){
					System.out.println("dataToPlotString is null and we will therefore use the standard value for xmin of " + xmin);
				}
				if (offsetDueToTrigger == null){
					System.out.println("offsetDueToTrigger is null and we will therefore use the standard value for xmin of " + xmin);
				}
				if (!traceShouldBeOnThePlot(1) & !traceShouldBeOnThePlot(2) & !traceShouldBeOnThePlot(3) & !traceShouldBeOnThePlot(4) ){
					System.out.println("No traces were supposed to be on the plot and we will therefore use the standard value for xmin of " + xmin);
				}
			}
			return;
		}

		// Starting at the largest double makes the first comparison, offset > -xmin, always true.
		// So the first visible trace sets xmin, and xmin ends up as minus the largest offset, e.g.
		// offsets 128 and 50 give -128.
		xmin = java.lang.Double.MAX_VALUE;
		
		// Loop over all traces and find the largest offset from the trigger position of the traces that should be on the plot.
		for (int i = 0; i < noOfTraces; i++)
		{
			if (PRINT_OUT_DEBUG_MESSAGES){
				if (UserPreferences.getComScopeIsVisible(indexForFastComScopeUserPrefRetrieval, i+1)){
					System.out.println("We have now entered the for loop and are processing trace number " + (i+1) + ". The length is " + dataToPlotString[i].length() + " and the trace is visible. At this time xmin is " + xmin);
				} else {
					System.out.println("We have now entered the for loop and are processing trace number " + (i+1) + ". The length is " + dataToPlotString[i].length() + " and the trace is not visible. At this time xmin is " + xmin);
				}
			}

			// Check if this trace should actually be plotted in the first place.
			// We use (i+1) in the arguments below since we essentially check trace number 1, trace number 2, etc.
			if (traceShouldBeOnThePlot(i+1)){
				if (PRINT_OUT_DEBUG_MESSAGES){
					System.out.println("Offset due to trigger is now " + offsetDueToTrigger[i] + " and xmin is " + xmin);
				}
				// The largest offset gives the smallest xmin.
				if (offsetDueToTrigger[i] > -xmin){
					// xmin is assigned the negated offset.
					xmin = -offsetDueToTrigger[i];
					if (PRINT_OUT_DEBUG_MESSAGES){
				 		System.out.println("Since the current offset is greater than xmin, a reassignment will take place. xmin before: " + xmin + ". xmin after: " + (-offsetDueToTrigger[i]));
					}
				}
			}
		}
		
		// Reached when none of the noOfTraces traces is visible and has data.
		if (xmin == java.lang.Double.MAX_VALUE){
			// No traces were plotted at all.
			xmin = 0;
			if (PRINT_OUT_DEBUG_MESSAGES){
		 		System.out.println("All traces were either not visible or captured and therefore xmin will assume a default value of " + xmin);
			}
		}
	}

	private void figureOutGoodYValues(boolean PRINT_OUT_DEBUG_MESSAGES){
		if (PRINT_OUT_DEBUG_MESSAGES){
			System.out.println("figureOutGoodYValues was called");
		}

		// When no trace is visible, every trace's format still widens the y range, so the empty
		// plot gets axes fitting the configured formats.
		boolean checkAllTraces = !(traceShouldBeOnThePlot(1) | traceShouldBeOnThePlot(2) | traceShouldBeOnThePlot(3) | traceShouldBeOnThePlot(4)); 
			
		// Loop over all traces and widen ymin and ymax to the value range of each trace's plot format.
		ymin = Integer.MAX_VALUE;
		// ymin and ymax start inverted, so any recognised format sets both of them.
		ymax = -Integer.MAX_VALUE;
		for (int i = 0; i < noOfTraces; i++)
		{		
			// We use (i+1) in the arguments below since we essentially check trace number 1, trace number 2, etc.
			// If no traces were supposed to be on the plot then checkAllTraces is true and all traces are taken into account.
			if (checkAllTraces || traceShouldBeOnThePlot(i+1)){
				// Extract the plot format of this trace.
				String plotFormat = UserPreferences.getComScopePlotFormat(indexForFastComScopeUserPrefRetrieval, i+1);
				if (plotFormat.equalsIgnoreCase("1-bit Unsigned")){
		    			if (ymin > 0){
		    				ymin = 0;
		    			}
		    			if (ymax < 1){
		    				ymax = 1;
		    			}
		        } else if (plotFormat.equalsIgnoreCase("1-bit Signed")){
		    			if (ymin > -1){
		    				ymin = -1;
		    			}
		    			if (ymax < 0){
		    				ymax = 0;
		    			}
				} else if (plotFormat.equalsIgnoreCase("2-bit Unsigned")){
		    			if (ymin > 0){
		    				ymin = 0;
		    			}
		    			if (ymax < 3){
		    				ymax = 3;
		    			}
		        } else if (plotFormat.equalsIgnoreCase("2-bit Signed")){
		    			if (ymin > -2){
		    				ymin = -2;
		    			}
		    			if (ymax < 1){
		    				ymax = 1;
		    			}
		        } else if (plotFormat.equalsIgnoreCase("4-bit Unsigned")){
		    			if (ymin > 0){
		    				ymin = 0;
		    			}
		    			if (ymax < 15){
		    				ymax = 15;
		    			}
		        } else if (plotFormat.equalsIgnoreCase("4-bit Signed")){
		    			if (ymin > -8){
		    				ymin = -8;
		    			}
		    			if (ymax < 7){
		    				ymax = 7;
		    			}
		        } else if (plotFormat.equalsIgnoreCase("8-bit Unsigned")){
		    			if (ymin > 0){
		    				ymin = 0;
		    			}
		    			if (ymax < 255){
		    				ymax = 255;
		    			}
		        } else if (plotFormat.equalsIgnoreCase("8-bit Signed")){
		    			if (ymin > -128){
		    				ymin = -128;
		    			}
		    			if (ymax < 127){
		    				ymax = 127;
		    			}
		        } 
		    	else if (plotFormat.equalsIgnoreCase("10-bit (x4) Unsigned")){
		    			if (ymin > 0){
		    				ymin = 0;
		    			}
		    			if (ymax < 1023){
		    				ymax = 1023;
		    			}
		        } else if (plotFormat.equalsIgnoreCase("10-bit (x4) Signed")){
		    			if (ymin > -512){
		    				ymin = -512;
		    			}
		    			if (ymax < 511){
		    				ymax = 511;
		    			}
	        	} 
		        else if (plotFormat.equalsIgnoreCase("16-bit Unsigned")){
	    			if (ymin > 0){
	    				ymin = 0;
	    			}
	    			if (ymax < 65535){
	    				ymax = 65535;
	    			}
		    	} 
		        else if (plotFormat.equalsIgnoreCase("16-bit Signed")){
	    			if (ymin > -32768){
	    				ymin = -32768;
	    			}
	    			if (ymax < 32767){
	    				ymax = 32767;
	    			}
		    	} 
	    	}
	    }		

		// When no recognised format was found, ymin falls back to 0.
		if (ymin == Integer.MAX_VALUE){
	    	// No known plot format was encountered.
	    	ymin = 0;
	    }
	    if (ymax == -Integer.MAX_VALUE){
	    	ymax = 255;
	    }
	}
	
	/**
	 * traceToSave is 1-based. Returns 1 on success, -1 on an error (after showing an error
	 * dialog), -2 when the chooser is cancelled, and -4 when replacing an existing file is
	 * declined. Only 1 and -1 show a final dialog.
	 */
	public int exportData(JDialog parentDialog, String defaultDirectory, int traceToSave){
		
		final boolean PRINT_OUT_DEBUG_MESSAGES = false;
	
		int status = 1;
		
	    String messageToBeDisplayedRaw = "";
	    String errorDialogTitle = "";

	    // Verify if we actually do have some data to save
	    if (dataToPlotString == null){
			status = -1;	
	    	errorDialogTitle = "Error Exporting Data";
			messageToBeDisplayedRaw = "Please capture some data and plot it before attempting to export any data.";
		} else if (dataToPlotString[traceToSave-1].equalsIgnoreCase("")){
			// A trace that was disabled during capture holds the empty string.
			status = -1;	
	    	errorDialogTitle = "Error Exporting Data";
			messageToBeDisplayedRaw = "The selected trace was not enabled during the latest capture. " +
			"Please enable the trace and re-capture the data and then try to export the data again.";
		}
	    
	    // Create the file chooser
		if (status > 0 && fileChooser == null){
	        // The chooser is created once and kept, so its directory and filter persist between
	        // exports.
	        final int FILE_FORMAT_COLUMN = 0;
	        final int FILE_DESCRIPTION_COLUMN = 1;
	        final String[][] filters = {{"txt"}, {"Text Files"}};
	        fileChooser = new FileChooser(
	        		filters[FILE_FORMAT_COLUMN], 
					filters[FILE_DESCRIPTION_COLUMN], 
					"Save");
		}
        // Start the file chooser in the given default directory
        try {
        	// If the chooser was never created because of an earlier error on the first call, the
        	// resulting exception is swallowed here as well. The dialog below is then skipped
        	// because status is negative.
        	String defaultDir = (new File(defaultDirectory)).getCanonicalPath(); 
        	fileChooser.setCurrentDirectory(new File(defaultDir));
        } catch (Exception e) {
        }
        	        		
        // Show the Save dialog.
        String fileNameIncludingFullPath = "";
		if (status > 0){
			int fileChooserReturnValue = fileChooser.showSaveDialog(parentDialog);
			if (fileChooserReturnValue == JFileChooser.APPROVE_OPTION) {
				// The user selected a file to store data in
				fileNameIncludingFullPath = fileChooser.getSelectedFile().getAbsolutePath();
				// Store the directory of the file in the user preferences to reuse it if necessary
		        try{
					// The directory part is the full path minus the file name. For example,
					// "dir/data.txt" gives "dir/".
					UserPreferences.setComScopeExportFileDefaultDir(
							indexForFastComScopeUserPrefRetrieval,
							traceToSave,
							fileNameIncludingFullPath.substring(
									0,
									fileNameIncludingFullPath.length() - new File(fileNameIncludingFullPath).getName().length()));
				} catch (Exception e) {
				}				
				// The chooser's extension is appended only to a name without any dot that is not
				// already an existing file.
				if (!MiscUsefulMethods.findDotsInString(fileNameIncludingFullPath) && !(new File(fileNameIncludingFullPath)).isFile()){
		        	// Add the extension if the name has no dot and is not an existing file.
		        	fileNameIncludingFullPath += "." + fileChooser.getCurrentExtension();
		        }
				// Check if the file exists already, if so, ask before replacing it
				if ((new File(fileNameIncludingFullPath)).isFile()){
			        // display a warning message
					messageToBeDisplayedRaw = "The file " + fileNameIncludingFullPath + " already exists. " +
			        		"Do you want to replace it?";
					errorDialogTitle = "Confirm File Replacement";
					MultiPurposeDialog.createMultiPurposeDialog(true, 
							errorDialogTitle, 
							MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw,40),
							true,
							new String[]{"Yes", "No"}, 
							true,
							MultiPurposeDialog.QUESTION_ICON, false, 0, 0, parentDialog);
					// Declining leaves the file untouched and shows no further dialog.
					if (!MultiPurposeDialog.yesOptionWasChosen()){
						status = -4;
					}
				}
			} else if (fileChooserReturnValue == JFileChooser.CANCEL_OPTION) {
				// The user pressed cancel button
				status = -2;
			}
		}
        
	    // Open file
		FileWriter fileWriter = null;
	    if (status > 0){
	    	File file = new File(fileNameIncludingFullPath);
	    	try{
		    	// The FileNotFoundException and IOException handlers give the same message.
		    	fileWriter = new FileWriter(file);
	    	} catch (FileNotFoundException e) {
	    		status = -1;
		    	errorDialogTitle = "File Access Error";
				messageToBeDisplayedRaw = "An error occurred while trying to open the specified file. " +
				"Please make sure the chosen file has a valid name and is not currently owned by another application.";
			} catch (IOException e) {
				status = -1;
		    	errorDialogTitle = "File Access Error";
				messageToBeDisplayedRaw = "An error occurred while trying to open the specified file. " +
				"Please make sure the chosen file has a valid name and is not currently owned by another application.";
			}
	    }
	    
	    // Write the data to the file
	    if (status > 0){
	    	try {
				// Get the data format of the specified trace
			    String plotFormat = UserPreferences.getComScopePlotFormat(
			    		indexForFastComScopeUserPrefRetrieval, 
			    		traceToSave);
			    
			    // Convert dataToPlotString to the appropriate set of samples.
				double[] dataToSaveDouble = convertHexNumberToAppropriateFormat(
						dataToPlotString[traceToSave-1],
						plotFormat);
				for (int i=0; i < dataToSaveDouble.length; i++){
					// Samples are written as whole numbers, one per line, using the platform line
					// separator. For example, an 8-bit Signed "FF" is written as -1, and 10-bit
					// (x4) values are written already multiplied by 4.
					fileWriter.write(((int)dataToSaveDouble[i]) + newLine);
				}
			} catch (Exception e) {
				status = -1;
				errorDialogTitle = "Error Exporting Data";
				messageToBeDisplayedRaw = "An unexpected error occurred while trying to save the data.";
			} finally {
			    // Close the file in any case
			    try {
			    	// fileWriter is never null here, because this block runs only after the file
			    	// was opened.
			    	fileWriter.close();
			    } catch (Exception e) {
					// No need to do anything here
				}
			}
	    }	 
	
		// Notify the user that the exporting is done
		if (status == -1){
			// No dialog is shown for a cancelled save (-2) or a declined replacement (-4).
			MultiPurposeDialog.createMultiPurposeDialog(true, 
					errorDialogTitle, 
					MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw,40),
					true,
					new String[]{"Ok"}, 
					true,
					MultiPurposeDialog.ERROR_ICON, false, 0, 0, parentDialog);
		} else if (status == 1) {
			messageToBeDisplayedRaw = "Export successfully completed.";
			errorDialogTitle = "Export Completed";
			MultiPurposeDialog.createMultiPurposeDialog(true, 
					errorDialogTitle, 
					MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw,40),
					true,
					new String[]{"Ok"}, 
					true,
					MultiPurposeDialog.INFORMATION_ICON, false, 0, 0, parentDialog);
		}	
	    
	    return status;
	}
}
