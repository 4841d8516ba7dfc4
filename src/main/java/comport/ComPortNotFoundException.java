package comport;

/**
 * Thrown when the named com port does not exist.
 */
public class ComPortNotFoundException extends Exception {
    private String title;

    public ComPortNotFoundException(String message, String title) {
        super(message);
        this.title = title;
    }

    /** The caption for the dialog that reports this exception. */
    public String getTitle() {
        return title;
    }
}
