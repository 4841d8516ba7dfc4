package lan;

/**
 * Thrown when the connection to the host is refused.
 */
public class TCPIPConnectException extends Exception {
    private String title;

    public TCPIPConnectException(Exception originalException, String message, String title) {
        super(message, originalException);
        this.title = title;
    }

    /** The caption for the dialog that reports this exception. */
    public String getTitle() {
        return title;
    }
}
