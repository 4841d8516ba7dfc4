// Stand-in for the USB adapter driver's exceptions: thrown when a call needs an open adapter and none
// is open, or when the link to it was lost (then the cause is passed on).
package usb;

public class UsbNoHandleException extends Exception {
    private String title;

    public UsbNoHandleException(String message, String title) {
        super(message);
        this.title = title;
    }

    public UsbNoHandleException(Exception originalException, String message, String title) {
        super(message, originalException);
        this.title = title;
    }

    /** The caption for the dialog that reports this exception. */
    public String getTitle() {
        return title;
    }
}
