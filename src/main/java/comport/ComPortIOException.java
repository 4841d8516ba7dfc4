package comport;

/**
 * Thrown when reading from or writing to the com port fails.
 */
public class ComPortIOException extends Exception {
    private String title;

    public ComPortIOException(Exception originalException, String message, String title) {
        super(message, originalException);
        this.title = title;
    }

    /** The caption for the dialog that reports this exception. */
    public String getTitle() {
        return title;
    }
}
