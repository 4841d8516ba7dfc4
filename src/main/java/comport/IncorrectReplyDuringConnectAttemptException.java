package comport;

/**
 * Thrown when a connect attempt gets a reply that is not a module identification.
 */
public class IncorrectReplyDuringConnectAttemptException extends Exception {
    private String title;

    public IncorrectReplyDuringConnectAttemptException(String message, String title) {
        super(message);
        this.title = title;
    }

    /** The caption for the dialog that reports this exception. */
    public String getTitle() {
        return title;
    }
}
