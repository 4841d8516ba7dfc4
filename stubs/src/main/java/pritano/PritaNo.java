// Stand-in for the PritaNo adapter's driver: it carries the program's text commands over loopback
// TCP to the module-chain stand-in (standin.AdapterLink; port from the system property
// velnotor.pritano.port, default 1031). One device is open at a time; a new instance only marks
// "open" for the program, the calls are static.
package pritano;

import java.io.IOException;

import standin.AdapterLink;

public class PritaNo {

    private static final AdapterLink link = new AdapterLink("pritano", "velnotor.pritano.port", 1031);

    /** Opens device deviceIndex; true when the device stand-in serves that index. */
    public static boolean getHandle(int deviceIndex) {
        return link.open(deviceIndex);
    }

    public static void disposeHandle() {
        link.close();
    }

    public static void sendData(String command) throws PritanoNoHandleException {
        try {
            link.send(command);
        } catch (IOException e) {
            throw noHandle(e);
        }
    }

    /** The reply's payload after '@' up to CR/LF, or "Timeout". */
    public static String sendAndReceiveData(String command, int timeoutMs) throws PritanoNoHandleException {
        try {
            return link.sendAndReceive(command, timeoutMs);
        } catch (IOException e) {
            throw noHandle(e);
        }
    }

    private static PritanoNoHandleException noHandle(IOException e) {
        return new PritanoNoHandleException(e, e.getMessage(), "PritaNo Connection Failure");
    }
}
