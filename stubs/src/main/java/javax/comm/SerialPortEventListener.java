// Stand-in for the Java Communications API (javax.comm), which no repository serves: the listener
// a serial port calls when data arrives.
package javax.comm;

import java.util.EventListener;

public interface SerialPortEventListener extends EventListener {

    void serialEvent(SerialPortEvent event);
}
