package comport;

/**
 * Thrown when another application owns the com port.
 */
public class ComPortInUseException extends Exception {
    private String title;
    private String currentOwner;

    public ComPortInUseException(String message, String title, String currentOwner) {
        super(message);
        this.title = title;
        this.currentOwner = currentOwner;
    }

    /** The caption for the dialog that reports this exception. */
    public String getTitle() {
        return title;
    }

    /** The application that holds the port. */
    public String getCurrentOwner() {
        return currentOwner;
    }
}
