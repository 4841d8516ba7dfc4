package lan;

/**
 * Thrown when any other error occurs on the TCP/IP connection.
 */
public class TCPIPException extends Exception {
    private String title;

    public TCPIPException(Exception originalException, String message, String title) {
        super(message, originalException);
        this.title = title;
    }

    /** The caption for the dialog that reports this exception. */
    public String getTitle() {
        return title;
    }
}
