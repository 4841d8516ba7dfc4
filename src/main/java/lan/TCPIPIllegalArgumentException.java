package lan;

/**
 * Thrown when the IP address or port number is invalid.
 */
public class TCPIPIllegalArgumentException extends Exception {
    private String title;

    public TCPIPIllegalArgumentException(String message, String title) {
        super(message);
        this.title = title;
    }

    /** The caption for the dialog that reports this exception. */
    public String getTitle() {
        return title;
    }
}
