// Stand-in for the USB adapter driver's exceptions: thrown when a call gets a parameter the adapter refuses.
package usb;

public class UsbBadParameterException extends Exception {
    private String title;

    public UsbBadParameterException(String message, String title) {
        super(message);
        this.title = title;
    }

    /** The caption for the dialog that reports this exception. */
    public String getTitle() {
        return title;
    }
}
