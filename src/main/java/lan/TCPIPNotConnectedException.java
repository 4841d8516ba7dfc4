package lan;

/**
 * Thrown when data is sent while no TCP/IP connection is established.
 */
public class TCPIPNotConnectedException extends Exception {
    private String title;

    public TCPIPNotConnectedException(String message, String title) {
        super(message);
        this.title = title;
    }

    /** The caption for the dialog that reports this exception. */
    public String getTitle() {
        return title;
    }
}
