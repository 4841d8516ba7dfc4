package lan;

/**
 * Thrown when a socket read or accept times out.
 */
public class TCPIPSocketTimeoutException extends Exception {
    private String title;

    public TCPIPSocketTimeoutException(Exception originalException, String message, String title) {
        super(message, originalException);
        this.title = title;
    }

    /** The caption for the dialog that reports this exception. */
    public String getTitle() {
        return title;
    }
}
