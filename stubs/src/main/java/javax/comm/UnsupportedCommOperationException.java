// Stand-in for the Java Communications API (javax.comm), which no repository serves: thrown when a
// port does not accept the requested line settings.
package javax.comm;

public class UnsupportedCommOperationException extends Exception {

    public UnsupportedCommOperationException(String message) {
        super(message);
    }
}
