/*
 * Text field for a speed typed in decimal from 5 to 40000000, with conversion to and from a scaled
 * hex value and validation that can show an error dialog. Its document accepts only decimal
 * digits, up to eight of them.
 */
package velnotor;

import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

@SuppressWarnings("serial")
class DownloadSpeedTextField extends JTextField {

	
	
	
	public JDialog parentDialog;
	
	
	public DownloadSpeedTextField( JDialog parentDialogParam){
		super();
		parentDialog = parentDialogParam;
	}
	
	public String getTextfieldValueInHex() {
		String valueInHex;
		
		valueInHex = "0";
		if ( super.getText().length() != 0) {
			// Scales the decimal entry by 8388608/40000000 and rounds, e.g. 40000000 gives
			// 8388608, which is "800000"; 5 gives 1.048576, rounded to 1.
			valueInHex = Integer.toHexString( Math.round(( 8388608f *	Integer.parseInt( super.getText()) ) / 40000000f) ).toUpperCase();
		}
		
		// An empty field yields "0"; either result goes to zeroPadNumber with width 6.
		return MiscUsefulMethods.zeroPadNumber( valueInHex,6 );
	}
	
	public void setTextSpecifiedInHex( String hexValue ){
		if ( hexValue.equals("") ) {
			super.setText("");
		}
		else {
			// Inverse of the scaling in getTextfieldValueInHex, e.g. "800000" is 8388608 and shows
			// as 40000000; an empty string clears the field.
			super.setText( Long.toString(Math.round(( 40000000f *	Integer.parseInt( hexValue, 16 ) ) / 8388608f )) );
		}
	}
	
	
	/**
	 * Checks run in order (empty, below 5, above 40000000) and each runs only while the value is
	 * still valid, so the message comes from the first failure.
	 */
	public boolean validateTextfield( boolean displayDialogIfThereAreErrors ) {
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";
		boolean validValue = true;
		
		if ( super.getText().length() == 0 ) {
			validValue = false;
			messageToBeDisplayedRaw = "Please type a value. Valid range is between 5 and 40000000.";
			errorDialogTitle = "Value Missing";
		}
		
		if ( validValue && Integer.parseInt( super.getText() ) < 5 ) {
			validValue = false;
			messageToBeDisplayedRaw = "The value typed is too small. Valid range is between 5 and 40000000.";
			errorDialogTitle = "Value Out of Range";
		}
			
		if ( validValue && Integer.parseInt( super.getText() ) > 40000000 ) {
			validValue = false;
			messageToBeDisplayedRaw = "The value typed is too big. Valid range is between 5 and 40000000.";
			errorDialogTitle = "Value Out of Range";
		}
		
		if ( !validValue  &&  displayDialogIfThereAreErrors) {
			super.requestFocus();
			MultiPurposeDialog.createMultiPurposeDialog( true, errorDialogTitle,  MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[] { "Ok"}, true, MultiPurposeDialog.ERROR_ICON, false, 0, 0,  parentDialog );
			super.requestFocus();
		}
		
		return validValue;
		
		
	}
	
	
	public void beep() {
		Toolkit.getDefaultToolkit().beep();
	}
	
	
	protected Document createDefaultModel()
	{
		return new WholeNumberDocument();
	}

	
	protected class WholeNumberDocument extends PlainDocument
	{
		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
		{
			
			int strLength = str.length();
			str = str.toUpperCase();
			// Eight digits is the length of 40000000, the largest allowed value.
			int maxChar = 8;
			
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
										
					if ( ( tempInt >= 48 ) && ( tempInt <= 57 ) ) {
						continue;
					}
				     else {
						containsInvalidCharacters = true;
						break;
					}
				}
				//Accepting new character and moving it to the current position
				if ( !containsInvalidCharacters  ) {
					// Inserting from the last character back at the same offset keeps the pasted
					// digits in their original order.
					for ( i = (strLength - 1); i >= 0; i-- ) {
						tempChar = str.charAt( i );
						super.insertString( offs,tempChar + "", a);
					}
				}
				else {
					//Not a digit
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
