package comport;

/**
 * Thrown when no com port is currently connected.
 */
public class NoComPortConnectedException extends Exception {
    private String title;

    public NoComPortConnectedException(String message, String title) {
        super(message);
        this.title = title;
    }

    /** The caption for the dialog that reports this exception. */
    public String getTitle() {
        return title;
    }
}
