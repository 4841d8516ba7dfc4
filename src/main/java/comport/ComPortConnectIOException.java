package comport;

/**
 * Thrown when the streams of a newly opened com port cannot be assigned.
 */
public class ComPortConnectIOException extends Exception {
    private String title;

    public ComPortConnectIOException(Exception originalException, String message, String title) {
        super(message, originalException);
        this.title = title;
    }

    /** The caption for the dialog that reports this exception. */
    public String getTitle() {
        return title;
    }
}
