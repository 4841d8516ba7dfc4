// Stand-in for the PritaNo adapter driver's exceptions: thrown when no adapter is attached at all. It is a
// kind of PritanoGetHandleException, the one ComPortAndLAN.connect declares.
package pritano;

public class NoPritanoDevicesAttachedException extends PritanoGetHandleException {

    public NoPritanoDevicesAttachedException(String message, String title) {
        super(message, title);
    }
}
