package comport;

import javax.swing.JTextArea;

/**
 * The terminal's text area. ComPort starts its own messages on a new line, so it asks whether the
 * text so far ends with a line break.
 */
public class ExtendedTextArea extends JTextArea {

    /** True when the text is empty or ends with a line break. */
    public boolean cursorIsOnFirstColumn() {
        String text = getText();
        return text.length() == 0 || text.endsWith("\n") || text.endsWith("\r");
    }
}
