// Stand-in for the USB adapter driver's exceptions: thrown when the adapter cannot be opened.
package usb;

public class UsbGetHandleException extends Exception {
    private String title;

    public UsbGetHandleException(String message, String title) {
        super(message);
        this.title = title;
    }

    /** The caption for the dialog that reports this exception. */
    public String getTitle() {
        return title;
    }
}
