package lan;

/**
 * Thrown when the IP address of the host cannot be determined.
 */
public class TCPIPUnknownHostException extends Exception {
    private String title;

    public TCPIPUnknownHostException(Exception originalException, String message, String title) {
        super(message, originalException);
        this.title = title;
    }

    /** The caption for the dialog that reports this exception. */
    public String getTitle() {
        return title;
    }
}
