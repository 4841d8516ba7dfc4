package comport;

/**
 * Thrown when the computer has no com port at all.
 */
public class NoComPortsAvailableException extends Exception {
    private String title;

    public NoComPortsAvailableException(String message, String title) {
        super(message);
        this.title = title;
    }

    /** The caption for the dialog that reports this exception. */
    public String getTitle() {
        return title;
    }
}
