// Stand-in for the PritaNo adapter driver's exceptions: thrown when a call gets a parameter the adapter refuses.
package pritano;

public class PritanoBadParameterException extends Exception {
    private String title;

    public PritanoBadParameterException(String message, String title) {
        super(message);
        this.title = title;
    }

    /** The caption for the dialog that reports this exception. */
    public String getTitle() {
        return title;
    }
}
