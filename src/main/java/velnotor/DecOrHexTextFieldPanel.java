/*
 * Provides an integer entry field whose text is shown in hexadecimal or decimal, chosen by a combo
 * box beside it, and checks the value against a minimum and maximum. The field's document rejects
 * typed characters that aren't digits of the chosen base or that would make the text longer than
 * maxChar, which follows the base. Switching the combo converts the current text to the new base
 * and swaps maxChar. Callers read the value with getTextfieldValueInDec or getTextfieldValueInHex
 * and call validateTextfield, which stores currentValueDec and can show an error dialog.
 */
package velnotor;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

@SuppressWarnings("serial")
class DecOrHexTextFieldPanel extends JPanel {

	public int minDec;
	public int maxDec;
	/**
	 * Length limit the inner document enforces on every insert; it is set to maxCharDec or
	 * maxCharHex whenever the base changes.
	 */
	public int maxChar;
	public int maxCharDec;
	public int maxCharHex;
	/**
	 * Set only by validateTextfield, and only when the field is not empty, so it may hold a stale
	 * value.
	 */
	public int currentValueDec;
	public String[] numberFormatString;
	public JComboBox numberFormatCombo;
	public PatternGeneratorTextField textField;
	/**
	 * Base the text is currently written in, so the combo listener knows whether the text needs
	 * converting.
	 */
	public boolean hexLastSelected;
	public JDialog parentDialog;
	
	
	
	
	public DecOrHexTextFieldPanel(int minDecParam, int maxDecParam,  JDialog parentDialogParam, boolean hexSelectedByDefault) {
		
		super();
		
		minDec = minDecParam;
		maxDec = maxDecParam;
		parentDialog = parentDialogParam;
		// The limits are digit counts of maxDec in each base, e.g. maxDec 255 gives "255" (3) and
		// "ff" (2).
		maxCharDec = Integer.toString(maxDec).length();
		maxCharHex = Integer.toHexString(maxDec).length();
		
		super.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		super.setLayout(new BorderLayout());
		textField = new PatternGeneratorTextField();
		super.add(textField , BorderLayout.CENTER);
		numberFormatString = new String[2];
		numberFormatString[ 0 ] = "Hex";
		numberFormatString[ 1 ] = "Dec";
		// Index 0 is "Hex" and index 1 is "Dec"; later code finds the selected base through either
		// getSelectedIndex into this array or getSelectedItem.
		numberFormatCombo = new JComboBox(numberFormatString);
		super.add(numberFormatCombo , BorderLayout.EAST);
		if (hexSelectedByDefault) {
			numberFormatCombo.setSelectedItem("Hex");
			maxChar = maxCharHex;
			hexLastSelected = true;
		}
		else {
			numberFormatCombo.setSelectedItem("Dec");
			maxChar = maxCharDec;
			hexLastSelected = false;
		}
		// Fires on each selection; hexLastSelected stops re-selecting the same base from
		// converting the text a second time.
		numberFormatCombo.addActionListener( new ActionListener () {
			public void actionPerformed( ActionEvent e ) {
				//switch maxchar to decimal when selected
					if ( numberFormatCombo.getSelectedItem().equals("Dec")) {
						maxChar = maxCharDec;
						
						if (textField.getText().length() > 0 && hexLastSelected) {
							// Converting from hex to decimal is done before hexLastSelected is
							// cleared, e.g. "FF" becomes "255".
							textField.setText( Integer.toString(Integer.parseInt( textField.getText(), 16 )));
						}
						hexLastSelected = false;
					}
					//switch maxchar to hex when selected
					else {
						maxChar = maxCharHex;
						
						if (textField.getText().length() > 0 &&  !hexLastSelected) {
							// The converted text may be longer than the hex limit; it is kept so
							// validateTextfield can report it instead of the entry being lost.
							maxChar = Integer.MAX_VALUE;
							textField.setText( Integer.toHexString(Integer.parseInt(textField.getText())).toUpperCase());
							maxChar = maxCharHex;
						}	
						hexLastSelected = true;
					}
				}
			}
		);
		
		
	}
	
	public void setEnabled(boolean newValue) {
		textField.setEnabled( newValue );
		numberFormatCombo.setEnabled( newValue );
	}
	
	
	public boolean hexIsSelected() {
		boolean returnValue;
		
		if (numberFormatCombo.getSelectedItem().equals("Hex")) {
			returnValue =true;
		}
		else {
			returnValue = false;
		}
		
		return returnValue;
	}
	
	/**
	 * Writes the value in the selected base; hex output passes through the document, which
	 * upper-cases it.
	 */
	public void setText(int decimalNumber) {
		if ( hexIsSelected() ) {
			if ( textField.isEnabled() == true ) {
				textField.setText( Integer.toHexString( decimalNumber));
			}
			else {
				// The field is briefly enabled around the write and put back to disabled
				// afterward.
				textField.setEnabled( true );
				textField.setText( Integer.toHexString( decimalNumber));
				textField.setEnabled( false );
			}
		}
		else {
			if ( textField.isEnabled() == true ) {
				textField.setText( Integer.toString( decimalNumber));
			}
			else {
				textField.setEnabled( true );
				textField.setText( Integer.toString( decimalNumber));
				textField.setEnabled( false );
			}
		}
	}
	
	
	public void beep() {
		Toolkit.getDefaultToolkit().beep();
	}
	
	
	/**
	 * An empty field reads as 0 rather than raising an error.
	 */
	public int getTextfieldValueInDec() {
		if (textField.getText().length() > 0) {
			if ( hexIsSelected() ) {
					return Integer.parseInt( textField.getText(), 16 );
			}
			else {
					return Integer.parseInt( textField.getText() );
			}
		}
		else {
			return 0; 
		}
	}
	
	
	/**
	 * Returns the value as upper-case hex left-padded with zeros to noOfCharsDesired, e.g. "A"
	 * with 4 gives "000A"; when the value needs more digits it returns "More characters needed",
	 * and an empty field returns "Textfield Empty".
	 */
	public String getTextfieldValueInHex( int noOfCharsDesired) {
		String hexValue = "Textfield Empty";
		
		if (textField.getText().length() > 0) {
			if ( hexIsSelected() ) {
					hexValue = textField.getText().toUpperCase();
			}
			else {
					hexValue = Integer.toHexString(Integer.parseInt( textField.getText())).toUpperCase();
			}
			
			int hexValueLength = hexValue.length();
			
			if ( hexValueLength <=  noOfCharsDesired ) {
				// Adds one "0" per missing digit; equal lengths add none.
				for (int i = 0; i + hexValueLength < noOfCharsDesired ; i ++ ) {
					hexValue = "0" + hexValue;
				}
				return hexValue;
			}
			else {
				hexValue = "More characters needed";
				return hexValue;
			}
		}
		else {
			return hexValue;
		}
	}
	
	/**
	 * Checks in order: empty, too many characters, above maxDec, below minDec; each later check
	 * runs only while the value is still valid, so the message comes from the first failure.
	 */
	public boolean validateTextfield(boolean displayDialogIfThereAreErrors) {
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";
		boolean validValue = true;
		
		if (textField.getText().length() > 0) {
			if ( numberFormatString[ numberFormatCombo.getSelectedIndex() ].equals( "Dec" )) {
				currentValueDec = Integer.parseInt( textField.getText() );
			}
			else {
				currentValueDec = Integer.parseInt( textField.getText(), 16 );
			}
		}
		else {
			validValue = false;
			if ( numberFormatCombo.getSelectedItem().equals( "Dec" )) {
				messageToBeDisplayedRaw = "Please type a value. Valid range is between " + this.minDec + " and " + this.maxDec + ".";
			}
			else {
				messageToBeDisplayedRaw = "Please type a value. Valid range is between " + Integer.toHexString( this.minDec ).toUpperCase() + " and " + Integer.toHexString( this.maxDec ).toUpperCase() + ".";
			}
			errorDialogTitle = "Value Missing";
		}
		
		// Catches text kept over the hex limit by the combo listener, e.g. decimal 300 turns into
		// "12C" when maxCharHex is 2.
		if ( validValue && textField.getText().length() > maxChar ) {
			validValue = false;
			if ( numberFormatString[ numberFormatCombo.getSelectedIndex() ].equals( "Dec" )) {
				messageToBeDisplayedRaw = "The value you typed is greater than the maximum allowed value. Valid range is between " + this.minDec + " and " + this.maxDec + ". Please correct.";
			}
			else {
				messageToBeDisplayedRaw = "The value you typed is greater than the maximum allowed value. Valid range is between x" + Integer.toHexString(this.minDec).toUpperCase() + " and x" + Integer.toHexString( this.maxDec).toUpperCase() + ". Please correct.";
			}
			errorDialogTitle = "Out of Range Value";
		}
			
		if (validValue && currentValueDec > this.maxDec) {
			validValue = false;
			if ( numberFormatString[ numberFormatCombo.getSelectedIndex() ].equals( "Dec" )) {
				messageToBeDisplayedRaw = "The value you typed is greater than the maximum allowed value. Valid range is between " + this.minDec + " and " + this.maxDec + ". Please correct.";
			}
			else {
				messageToBeDisplayedRaw = "The value you typed is greater than the maximum allowed value. Valid range is between " + Integer.toHexString( this.minDec ).toUpperCase() + " and " + Integer.toHexString( this.maxDec ).toUpperCase() + ". Please correct.";
			}
			errorDialogTitle = "Out of Range Value";
		}
		
		if (validValue && currentValueDec < this.minDec) {
			validValue = false;
			if ( numberFormatString[ numberFormatCombo.getSelectedIndex() ].equals( "Dec" )) {
				messageToBeDisplayedRaw = "The value you typed is smaller than the minimum allowed value. Valid range is between " + this.minDec + " and " + this.maxDec + ". Please correct.";
			}
			else {
				messageToBeDisplayedRaw = "The value you typed is smaller than the minimum allowed value. Valid range is between " + Integer.toHexString( this.minDec ).toUpperCase() + " and " + Integer.toHexString( this.maxDec ).toUpperCase() + ". Please correct.";
			}
			errorDialogTitle = "Out of Range Value";
		}
		
		if ( !validValue  &&  displayDialogIfThereAreErrors) {
			MultiPurposeDialog.createMultiPurposeDialog( true, errorDialogTitle,  MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[] { "Ok"}, true, MultiPurposeDialog.ERROR_ICON, false, 0,0,  parentDialog );
			// Focus goes back to the field after the dialog so the user can correct the entry.
			textField.requestFocus();
		}
		
		return validValue;
		
		
	}
	
	
	class PatternGeneratorTextField extends JTextField  {
		protected Document createDefaultModel() {
			return new WholeNumberDocument();
		}
	
		
		/**
		 * Filters every insertion, typed or set through setText, against the current base and
		 * maxChar; a rejected insertion changes nothing and beeps.
		 */
		protected class WholeNumberDocument extends PlainDocument {
			
			public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
				
				int strLength = str.length();
				// Upper-casing lets lower-case a to f pass the hex check.
				str = str.toUpperCase();
				
				//Check total digits
				if ( (super.getLength() + str.length()) <= maxChar ) {
				
					/*Check digits to be added*/
					boolean containsInvalidCharacters = false;
					char tempChar = ' ';
					int tempInt;
					int i;
					for ( i = 0; i < strLength; i++ ) {
						tempChar = str.charAt( i );
						tempInt = (int) tempChar;
											
						// Codes 48 to 57 are '0' to '9' and 65 to 70 are 'A' to 'F'; hex accepts
						// both ranges, decimal only the first.
						if (  (( ( ( tempInt >= 48 ) && ( tempInt <= 57 )) || ( ( tempInt >= 65 ) && ( tempInt <= 70 ) )) && numberFormatString[ numberFormatCombo.getSelectedIndex() ].equals("Hex") )
								|| (( tempInt >= 48 ) && ( tempInt <= 57 ) && numberFormatString[ numberFormatCombo.getSelectedIndex() ].equals("Dec")) ) {
							continue;
						}
						else {
							containsInvalidCharacters = true;
							break;
						}
					}
					//Accepting new character and moving it to the current position
					if ( !containsInvalidCharacters  ) {
						// Inserting from the last character back at the same offset leaves them in
						// their original order, e.g. "1A" at 0 inserts 'A' then '1', giving "1A".
						for ( i = (strLength - 1); i >= 0; i-- ) {
							tempChar = str.charAt( i );
							super.insertString( offs,tempChar + "", a);
						}
					}
					else {
						//Not a valid character for the selected format
						beep();
					}
				}
				else {
					//Entered number is too long
					beep();
				}
			}
		}
	}
}
