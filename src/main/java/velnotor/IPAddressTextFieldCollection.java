/*
 * A Swing panel for entering a dotted address as four short numeric fields, laid out left to right
 * with a large dot label between each pair. Each field's document turns away, with a beep, any
 * insert that has a non-digit or would pass the field's character limit. setIPAddress splits a
 * dotted string across the fields, and getIPAddress joins their text back with dots.
 * validateTextField checks the fields in order, stops at the first value outside 0 to 255, and
 * shows one error dialog. makeEnabled switches the enabled state and the field background colours
 * together.
 */
package velnotor;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Purpose of class: A panel of four small text fields, separated by dots, that only allow integers
 *                   in them, for entering an IP Address.
 */
public class IPAddressTextFieldCollection extends JPanel {

   private JPanel iPAddressTextFieldPanel = null;
   private SmallIpAddressTextField textField1 = null;
   private SmallIpAddressTextField textField2 = null;
   private SmallIpAddressTextField textField3 = null;
   private SmallIpAddressTextField textField4 = null;
   private JLabel dotLabel1 = null;
   private JLabel dotLabel2 = null;
   private JLabel dotLabel3 = null;
   private Font font = null;
   /**
    * Used only to name the panel in the validation error message; it is stored whether or not the
    * titled border is drawn.
    */
   private String title = "";

   public IPAddressTextFieldCollection(String title, boolean includeEtchedBorder){
      // A FlowLayout with zero gaps keeps the fields and dots packed against each other.
      super.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
      if (includeEtchedBorder){
         super.setBorder(new TitledBorder(new EtchedBorder(), title));
      }
      this.title = title;
      // A width of 3 sets both the visible columns and the field's maxCharacters, so each field
      // holds at most three digits.
      textField1 = new SmallIpAddressTextField(3);
      textField2 = new SmallIpAddressTextField(3);
      textField3 = new SmallIpAddressTextField(3);
      textField4 = new SmallIpAddressTextField(3);
      // Selecting all text on focus lets typing replace the octet; without it a full three-digit
      // field would beep on every key, because the insert would pass the limit.
      textField1.addFocusListener(new FocusListener(){
         public void focusGained(FocusEvent event){
            textField1.selectAll();
         }
         public void focusLost(FocusEvent event){
         }
      });
      textField2.addFocusListener(new FocusListener(){
         public void focusGained(FocusEvent event){
            textField2.selectAll();
         }
         public void focusLost(FocusEvent event){
         }
      });
      textField3.addFocusListener(new FocusListener(){
         public void focusGained(FocusEvent event){
            textField3.selectAll();
         }
         public void focusLost(FocusEvent event){
         }
      });
      textField4.addFocusListener(new FocusListener(){
         public void focusGained(FocusEvent event){
            textField4.selectAll();
         }
         public void focusLost(FocusEvent event){
         }
      });

      // Zero margins keep the three-column fields narrow.
      textField1.setMargin(new Insets(0, 0, 0, 0));
      textField2.setMargin(new Insets(0, 0, 0, 0));
      textField3.setMargin(new Insets(0, 0, 0, 0));
      textField4.setMargin(new Insets(0, 0, 0, 0));
      dotLabel1 = new JLabel(".");
      dotLabel2 = new JLabel(".");
      dotLabel3 = new JLabel(".");
      // The 22-point font makes the dots stand out between the fields.
      font = new Font("arial", Font.PLAIN, 22);
      dotLabel1.setFont(font);
      dotLabel2.setFont(font);
      dotLabel3.setFont(font);
      // The add order sets the on-screen order: field, dot, field, dot, field, dot, field.
      super.add(textField1);
      super.add(dotLabel1);
      super.add(textField2);
      super.add(dotLabel2);
      super.add(textField3);
      super.add(dotLabel3);
      super.add(textField4);
   }
   /**
    * Purpose of method: to allow the IP Address to consist of four integers in the range of
    *                    0 to 255, where negative signs are disallowed, and no mantissa is
    *                    allowed.
    */
   public boolean validateTextField(JDialog parentJDialog){
      boolean PRINT_OUT_DEBUG_MESSAGES = false;
      boolean validationWasSuccessful = true;
      // Each later field is checked only if the earlier ones passed, so only the first bad field
      // asks for focus and a single dialog appears.
      validationWasSuccessful = textField1.validTextField();
      if (validationWasSuccessful){
         validationWasSuccessful = textField2.validTextField();
      }
      if (validationWasSuccessful){
         validationWasSuccessful = textField3.validTextField();
      }
      if (validationWasSuccessful){
         validationWasSuccessful = textField4.validTextField();
      }
      if (!validationWasSuccessful){
         String dialogTitle = "Validation Error";
         // For a title of "Server Address" this builds "Invalid Server Address. Please make sure
         // it consists of four integers between 0 and 255."
         String messageToBeDisplayedRaw = (new StringBuilder("Invalid ")).append(title).append(". Please make ").append("sure it consists of four integers between 0 and 255.").toString();
         MultiPurposeDialog.createMultiPurposeDialog(true, dialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[]{"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false, 0, 0, parentJDialog);
      }
      return validationWasSuccessful;
   }

   /**
    * The array must have at least four elements, or indexing past its end throws.
    */
   private void setText(String[] newValue){
      textField1.setText(newValue[0]);
      textField2.setText(newValue[1]);
      textField3.setText(newValue[2]);
      textField4.setText(newValue[3]);
   }

   public void setText(String newValue1, String newValue2, String newValue3, String newValue4){
      textField1.setText(newValue1);
      textField2.setText(newValue2);
      textField3.setText(newValue3);
      textField4.setText(newValue4);
   }

   public void makeEnabled(boolean newValue){
      if (newValue){
         textField1.setBackground(new Color(255, 255, 255));
         textField2.setBackground(new Color(255, 255, 255));
         textField3.setBackground(new Color(255, 255, 255));
         textField4.setBackground(new Color(255, 255, 255));
      }else{
         textField1.setBackground(SystemColor.control);
         textField2.setBackground(SystemColor.control);
         textField3.setBackground(SystemColor.control);
         textField4.setBackground(SystemColor.control);
      }
      textField1.setEnabled(newValue);
      textField2.setEnabled(newValue);
      textField3.setEnabled(newValue);
      textField4.setEnabled(newValue);
      dotLabel1.setEnabled(newValue);
      dotLabel2.setEnabled(newValue);
      dotLabel3.setEnabled(newValue);
   }

   public void setIPAddress(String IPAddress)
   {
      boolean PRINT_OUT_DEBUG_MESSAGES = false;
      // A null argument throws here, when length() is called.
      int length = IPAddress.length();
      int numberOfDots = 0;
      int locationOfFirstDot = 0;
      int locationOfSecondDot = 0;
      int locationOfThirdDot = 0;
      for (int i=0; i<length; i++)
      {
         if (IPAddress.charAt(i)=='.')
         {
            numberOfDots++;
            if (numberOfDots==1)
            {
               locationOfFirstDot = i;
            }
            else if (numberOfDots==2)
            {
               locationOfSecondDot = i;
            }
            else if (numberOfDots==3)
            {
               locationOfThirdDot = i;
               // Scanning stops at the third dot, so anything after it, including further dots,
               // goes to the fourth field, whose document rejects the non-digit text.
               break;
            }
         }
      }
      // With fewer than three dots the method calls itself with a dot appended until there are
      // three; for example "192.168" becomes "192.168.." and gives the fields "192", "168", "" and
      // "", and "" gives four empty fields.
      if (numberOfDots < 3)
      {
         setIPAddress(IPAddress + ".");
         return;
      }
      textField1.setText(IPAddress.substring(0, locationOfFirstDot));
      textField2.setText(IPAddress.substring(locationOfFirstDot + 1, locationOfSecondDot));
      textField3.setText(IPAddress.substring(locationOfSecondDot + 1, locationOfThirdDot));
      textField4.setText(IPAddress.substring(locationOfThirdDot + 1, length));
   }

   public String getIPAddress()
   {
      // The fields are joined without any check, so empty fields give strings like "1..3.4".
      return (new StringBuilder(String.valueOf(textField1.getText()))).append(".").append(textField2.getText()).append(".").append(textField3.getText()).append(".").append(textField4.getText()).toString();
   }

   public String getTextField1()
   {
      return textField1.getText();
   }

   public String getTextField2()
   {
      return textField2.getText();
   }

   public String getTextField3()
   {
      return textField3.getText();
   }

   public String getTextField4()
   {
      return textField4.getText();
   }

   public class SmallIpAddressTextField extends JTextField{

      /**
       * The no-argument constructor keeps this default of 3, and the int constructor replaces it
       * with the column count.
       */
      private int maxCharacters = 3;

      public SmallIpAddressTextField(){
         super.setHorizontalAlignment(RIGHT);

      }
      public SmallIpAddressTextField(int columnWidth){
         super(columnWidth);
         maxCharacters = columnWidth;
         super.setHorizontalAlignment(RIGHT);
      }
      /**
       * JTextField's constructor calls this before maxCharacters is set, but the document reads
       * maxCharacters on each insert, so the value set later in the constructor is the one that
       * applies.
       */
      protected Document createDefaultModel(){
         return new WholeNumberDocument();
      }
      public void beep(){
         Toolkit.getDefaultToolkit().beep();
      }
      /**
       * Purpose of method: to allow the IP Address part to be an integer in the range of
       *                    0 to 255, where negative signs are disallowed, and no mantissa is
       *                    allowed.
       */
      public boolean validTextField(){
         String IPAddress = super.getText();
         boolean IPAddressIsValid = true;
         // More than three characters fails at once.
         if (IPAddress.length() > 3){
            IPAddressIsValid = false;
         }
         if (IPAddressIsValid){
            int IPAddressInt = 0;
            try{
               IPAddressInt = Integer.parseInt(IPAddress);
               // Comparing the parsed value back to the text rejects leading zeros and signs:
               // "010" parses to 10, and "10" does not equal "010". Empty text throws
               // NumberFormatException and also fails.
               if ((Integer.parseInt(IPAddress) > 255) ||
                   (Integer.parseInt(IPAddress) < 0) ||
                   (!Integer.toString(IPAddressInt).equals(IPAddress))){
                  IPAddressIsValid = false;
               }
            }catch (NumberFormatException e){
               IPAddressIsValid = false;
            }
         }
         if (!IPAddressIsValid){
            // Focus moves to the failing field, and the focus listener then selects its text for
            // retyping.
            super.requestFocus();
         }
         return IPAddressIsValid;
      }

      protected class WholeNumberDocument extends PlainDocument{
         public void insertString(int offset, String text, AttributeSet a) throws BadLocationException{
            int strLength = text.length();
            text = text.toUpperCase();
            // The whole insert is refused if the new length would pass the limit; pasting "34"
            // into a field holding "12" gives 4, which is more than 3, so it beeps and nothing is
            // added.
            if (super.getLength() + text.length() > maxCharacters){
               beep();
               return;
            }
            char tempChar = ' ';
            int tempInt;
            boolean containsInvalidCharacters = false;
            //The following for loop checks to make sure that each of the characters being added is a number.
            for (int i=0; i<strLength; i++){
               tempChar = text.charAt(i);
               tempInt = tempChar;
               // Codes 48 through 57 are the characters '0' to '9'; any other character refuses
               // the whole insert.
               if ((tempInt < 48) ||
                   (tempInt > 57)){
                  containsInvalidCharacters = true;
                  break;
               }
            }
            if (!containsInvalidCharacters){
               // The characters are inserted one at a time, last first, at the same offset, so
               // each pushes the one before it to the right and the original order comes back; for
               // "12" at offset 0, "2" goes in first, then "1" goes in front of it.
               for (int i=(strLength-1); i >= 0; i--){
                  super.insertString(offset, (new StringBuilder()).append(text.charAt(i)).toString(), a);
               }
            }else{
               beep();
            }
         }
      }
   }
}
