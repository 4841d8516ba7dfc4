package comport;

/**
 * Thrown when the com port driver refuses the serial parameters.
 */
public class ComPortUnsupportedCommOperationException extends Exception {
    private String title;

    public ComPortUnsupportedCommOperationException(Exception originalException, String message, String title) {
        super(message, originalException);
        this.title = title;
    }

    /** The caption for the dialog that reports this exception. */
    public String getTitle() {
        return title;
    }
}
