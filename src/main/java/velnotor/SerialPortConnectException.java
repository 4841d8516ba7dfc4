package velnotor;

/**
 * Thrown when no module answers on the selected com port.
 */
class SerialPortConnectException extends Exception {
    private String title;

    public SerialPortConnectException(String message, String title) {
        super(message);
        this.title = title;
    }

    /** The caption for the dialog that reports this exception. */
    public String getTitle() {
        return title;
    }
}
