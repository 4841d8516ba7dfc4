// Stand-in for the PritaNo adapter driver's exceptions: thrown for an adapter error with no other name.
package pritano;

public class UnknownPritanoErrorException extends Exception {
    private String title;

    public UnknownPritanoErrorException(String message, String title) {
        super(message);
        this.title = title;
    }

    /** The caption for the dialog that reports this exception. */
    public String getTitle() {
        return title;
    }
}
