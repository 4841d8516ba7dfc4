// Stand-in for the USB adapter's driver: it carries the program's text commands, and the bulk pipe
// of UsbWrite/UsbRead, over loopback TCP to the module-chain stand-in (standin.AdapterLink; port from
// the system property velnotor.usb.port, default 1030). One device is open at a time; a new
// instance only marks "open" for the program, the calls are static except UsbRead.
package usb;

import java.io.IOException;

import standin.AdapterLink;

public class USB {

    private static final AdapterLink link = new AdapterLink("usb", "velnotor.usb.port", 1030);

    /** Opens device deviceIndex; true when the device stand-in serves that index. */
    public static boolean getHandle(int deviceIndex) {
        return link.open(deviceIndex);
    }

    public static void disposeHandle() {
        link.close();
    }

    public static void sendData(String command) throws UsbNoHandleException {
        try {
            link.send(command);
        } catch (IOException e) {
            throw noHandle(e);
        }
    }

    /** The reply's payload after '@' up to CR/LF, or "Timeout". */
    public static String sendAndReceiveData(String command, int timeoutMs) throws UsbNoHandleException {
        try {
            return link.sendAndReceive(command, timeoutMs);
        } catch (IOException e) {
            throw noHandle(e);
        }
    }

    public static void UsbWrite(int endpoint, int length, byte[] data) throws UsbNoHandleException {
        try {
            link.write(endpoint, data, length);
        } catch (IOException e) {
            throw noHandle(e);
        }
    }

    /** Reads up to length bytes from endpoint into buffer and returns how many came. */
    public int UsbRead(int endpoint, int length, byte[] buffer) throws UsbNoHandleException {
        try {
            return link.read(endpoint, buffer, length);
        } catch (IOException e) {
            throw noHandle(e);
        }
    }

    private static UsbNoHandleException noHandle(IOException e) {
        return new UsbNoHandleException(e, e.getMessage(), "USB Connection Failure");
    }
}
