package lan;

/**
 * Thrown when a security manager forbids the connection.
 */
public class TCPIPSecurityException extends Exception {
    private String title;

    public TCPIPSecurityException(Exception originalException, String message, String title) {
        super(message, originalException);
        this.title = title;
    }

    /** The caption for the dialog that reports this exception. */
    public String getTitle() {
        return title;
    }
}
