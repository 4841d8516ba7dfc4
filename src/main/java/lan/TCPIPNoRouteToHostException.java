package lan;

/**
 * Thrown when the host cannot be reached.
 */
public class TCPIPNoRouteToHostException extends Exception {
    private String title;

    public TCPIPNoRouteToHostException(Exception originalException, String message, String title) {
        super(message, originalException);
        this.title = title;
    }

    /** The caption for the dialog that reports this exception. */
    public String getTitle() {
        return title;
    }
}
