/*
 * Restricts a text field to a fixed number of upper-case hexadecimal digits and, with the
 * two-argument constructor, keeps its tool tip showing the value in hex, decimal and binary. The
 * field installs its own document, whose insertString beeps and rejects any insertion that would
 * exceed maxCharacters or holds a character outside 0-9 and A-F. Only the two-argument constructor
 * adds a document listener, and it calls updateToolTip after every insert, removal or attribute
 * change. validateRegisterTextField reports, in an error dialog naming regNo, a field holding
 * fewer than two characters.
 */
package velnotor;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

class RegisterTextField extends JTextField {

    //-4--------------------------------------------------------------------------------------------
    int maxCharacters = 2;
    /**
     * Register number used only to name the register in the validation error message.
     */
    int regNo;

    //-3--------------------------------------------------------------------------------------------
    public RegisterTextField(int registerNumber) {
        // This constructor keeps the default limit of two characters and adds no document
        // listener, so updateToolTip is never called for such a field.
        regNo = registerNumber;
    }

    /**
     * Rebuilds the tool tip from the current text; for example "1F" gives "Hex: 1F   Dec: 31
     * Bin: " followed by zeroPadNumber applied to "11111" with width 8.
     */
    private void updateToolTip() {
        String hexValue = super.getText();

        if (!hexValue.equals("")) {
            String displayString = "";

            displayString = "Hex: " + hexValue;

            // The document admits no minus sign, so a successful parse is never negative and -1
            // can mark a failed parse, which leaves out the decimal and binary parts.
            int decValue = -1;
            try {
                decValue = Integer.parseInt(hexValue, 16);
                displayString += "   Dec: " + decValue;
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }

            try {
                if (decValue != -1) {
                    displayString += "   Bin: " + MiscUsefulMethods.zeroPadNumber(Integer.toBinaryString(decValue), 8);
                }
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }

            super.setToolTipText(displayString);
        } else {
            super.setToolTipText(null);
        }
    }

    //-2--------------------------------------------------------------------------------------------
    public RegisterTextField(int registerNumber, int columnWidth) {

        // Width grows by 12 pixels per allowed character; a column width of 2 gives a 24 by 22
        // preferred size.
        super.setPreferredSize(new Dimension(12 * columnWidth, 22));
        // Replaces the default of 2, so the document's length check uses the caller's width.
        this.maxCharacters = columnWidth;
        this.regNo = registerNumber;

        // All three callbacks refresh the tool tip, so typing, deleting and setText each keep it
        // in step with the text.
        super.getDocument().addDocumentListener(new DocumentListener() {

            public void changedUpdate(DocumentEvent e) {
                updateToolTip();
            }

            public void removeUpdate(DocumentEvent e) {
                updateToolTip();
            }

            public void insertUpdate(DocumentEvent e) {
                updateToolTip();
            }
        });

    }

    //-2(a)-----------------------------------------------------------------------------------------
    protected Document createDefaultModel() {
        // JTextField calls this while it is being constructed to get its document, so every
        // instance, whichever constructor is used, gets the hex-filtering document.
        return new WholeNumberDocument();
    }

    //-2(b)------------------------------------------------------------------------------------------
    protected class WholeNumberDocument extends PlainDocument {

        /**
         * The insertion is accepted or rejected as one unit: a single bad character or an overlong
         * result refuses all of it with a beep.
         */
        public void insertString(int offset, String str, AttributeSet attr)
                throws BadLocationException {

            boolean containsInvalidCharacters = false;
            int strLength = str.length();
            // Upper-casing first lets a-f pass the A-F check and be stored in upper case.
            str = str.toUpperCase();

            // Checks the length the text would reach; with maxCharacters 2 and one character
            // already present, a two-character paste is refused.
            if ((super.getLength() + str.length()) <= maxCharacters) {

                char tempChar = ' ';
                int tempInt;
                int i;

                for (i = 0; i < strLength; i++) {
                    tempChar = str.charAt(i);
                    tempInt = tempChar;

                    // Codes 48-57 are '0'-'9' and 65-70 are 'A'-'F'; any other character ends the
                    // scan.
                    if ((tempInt < 48) || (tempInt > 57)) {
                        if ((tempInt < 65) || (tempInt > 70)) {
                            containsInvalidCharacters = true;
                            break;
                        }
                    }
                }

                if (!containsInvalidCharacters) {
                    // Inserting from the last character to the first at the same offset pushes
                    // each earlier one in front, so "AB" at offset 0 becomes "B" then "AB"; each
                    // single insert fires its own insertUpdate.
                    for (i = strLength - 1; i >= 0; i--) {
                        tempChar = str.charAt(i);
                        super.insertString(offset, "" + tempChar, attr);
                    }
                } else {
                    beep();
                }
            } else {
                beep();
            }
        }
    }

    //-1---------------------------------------------------------------------------------------
    public void beep() {
        Toolkit.getDefaultToolkit().beep();
    }

    //0----------------------------------------------------------------------------------------
    public boolean validateRegisterTextField(JDialog parentDialog) {
        boolean regContentIsValid = true;

        // Checks a fixed minimum of two characters, independent of maxCharacters; on failure it
        // shows an error dialog, passing parentDialog, and returns false.
        if (super.getText().length() < 2) {
            regContentIsValid = false;
            String errorDialogTitle = "Register Content Validation Error";
            String messageToBeDisplayedRaw = "Invalid register content in register " + regNo
                    + ". Please make sure the register content is two characters wide.";

            MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40),
                    true, new String[]{"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false, 0, 0, parentDialog);
        }

        return regContentIsValid;
    }
}
