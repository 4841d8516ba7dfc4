// Stand-in for the USB adapter driver's exceptions: thrown for an adapter error with no other name.
package usb;

public class UnknownUsbErrorException extends Exception {
    private String title;

    public UnknownUsbErrorException(String message, String title) {
        super(message);
        this.title = title;
    }

    /** The caption for the dialog that reports this exception. */
    public String getTitle() {
        return title;
    }
}
