package comport;

/**
 * Thrown when the connected com port is not the one asked for.
 */
public class NotConnectedToSelectedComPortException extends Exception {
    private String title;

    public NotConnectedToSelectedComPortException(String message, String title) {
        super(message);
        this.title = title;
    }

    /** The caption for the dialog that reports this exception. */
    public String getTitle() {
        return title;
    }
}
