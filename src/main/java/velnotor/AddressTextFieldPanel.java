package velnotor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JDialog;

//This is similar to DecOrHexTextFieldPanel except that the value is held as a long
//and is rounded down to a multiple of 32 when the text field loses focus.
class AddressTextFieldPanel extends DecOrHexTextFieldPanel {

	long decValue=0;
	private int maxDecForAddressTextFieldPanelClass;
	
	public AddressTextFieldPanel(int minDecParam, int maxDecParam, JDialog parentDialogParam, boolean hexSelectedByDefaultParam) {
		super(minDecParam, maxDecParam, parentDialogParam, hexSelectedByDefaultParam);
		
		maxDecForAddressTextFieldPanelClass = maxDecParam ; 
		
		//When the text field loses focus, validate its content and rewrite it
		//in the selected number format.
		textField.addFocusListener(new FocusListener(){
			public void focusLost(FocusEvent e) {
				//Change focus accepted. Now validate the content of the textfield
				if (textField.getText().length()>0) {

					//convert the text of the textfield to a number
					if (numberFormatString[numberFormatCombo.getSelectedIndex()].equals("Dec")) {
						decValue = Long.parseLong(textField.getText());
					}else{
						decValue = Long.parseLong(textField.getText(),16);
					}

					//If too big, make max value
					if (decValue > maxDecForAddressTextFieldPanelClass) {
						// Clamping happens before rounding, so the result never exceeds the
						// maximum even when the maximum is not a multiple of 32.
						decValue = maxDecForAddressTextFieldPanelClass;
					}

					//round down to a multiple of 32
					decValue /= 32;
					// The division above truncates, so this yields the multiple at or below the
					// value: 100 becomes 96, hex 7f becomes 60.
					decValue *= 32;


					//convert the number to the correct format for the combo
					if (numberFormatString[numberFormatCombo.getSelectedIndex()].equals("Dec")) {
						textField.setText(""+decValue);
					}else{
						// Hex is written in lowercase without a prefix, so 96 becomes "60".
						textField.setText(""+Long.toHexString(decValue));
					}
				}
			}

			public void focusGained(FocusEvent e) {
			}

		});
	}
}
