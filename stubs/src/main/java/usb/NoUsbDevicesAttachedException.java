// Stand-in for the USB adapter driver's exceptions: thrown when no adapter is attached at all. It is a
// kind of UsbGetHandleException, the one ComPortAndLAN.connect declares.
package usb;

public class NoUsbDevicesAttachedException extends UsbGetHandleException {

    public NoUsbDevicesAttachedException(String message, String title) {
        super(message, title);
    }
}
