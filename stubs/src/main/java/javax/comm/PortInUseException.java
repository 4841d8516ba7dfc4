// Stand-in for the Java Communications API (javax.comm), which no repository serves: thrown when a
// port cannot be opened because another owner holds it.
package javax.comm;

public class PortInUseException extends Exception {

    public String currentOwner;

    public PortInUseException(String currentOwner) {
        super("Port in use by " + currentOwner);
        this.currentOwner = currentOwner;
    }
}
