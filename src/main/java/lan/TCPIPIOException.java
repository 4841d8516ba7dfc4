package lan;

/**
 * Thrown when a stream of the socket fails.
 */
public class TCPIPIOException extends Exception {
    private String title;

    public TCPIPIOException(Exception originalException, String message, String title) {
        super(message, originalException);
        this.title = title;
    }

    /** The caption for the dialog that reports this exception. */
    public String getTitle() {
        return title;
    }
}
