// Stand-in for the PritaNo adapter driver's exceptions: thrown when the adapter cannot be opened.
package pritano;

public class PritanoGetHandleException extends Exception {
    private String title;

    public PritanoGetHandleException(String message, String title) {
        super(message);
        this.title = title;
    }

    /** The caption for the dialog that reports this exception. */
    public String getTitle() {
        return title;
    }
}
