// Stand-in for the ICMP echo library lan.Ping uses: ping() starts InetAddress.isReachable (ICMP echo
// where the JVM may send it, otherwise a TCP probe to port 7) on its own thread, pong() waits for
// that answer, and end() aborts a pending pong().
package estadisticas.icmp;

import java.net.InetAddress;
import java.util.concurrent.CompletableFuture;

public class PingICMP {

    private static final int LIMIT_MS = 10000;

    private volatile CompletableFuture<Long> answer = CompletableFuture.completedFuture(-1L);
    private String host = "";
    private int sequence;
    private int id;

    public void begin() {
        answer = CompletableFuture.completedFuture(-1L);
    }

    public void ping(String host, int sequence, int id) {
        this.host = host;
        this.sequence = sequence;
        this.id = id;
        CompletableFuture<Long> pending = new CompletableFuture<>();
        answer = pending;
        Thread t = new Thread(() -> {
            long start = System.currentTimeMillis();
            try {
                boolean reached = InetAddress.getByName(host).isReachable(LIMIT_MS);
                pending.complete(reached ? System.currentTimeMillis() - start : -1L);
            } catch (Exception e) {
                pending.complete(-1L);
            }
        }, "ping " + host);
        t.setDaemon(true);
        t.start();
    }

    /** Waits for the answer to the last ping; result[0..3] = host, sequence, id, response time in ms. */
    public boolean pong(String[] result) {
        long ms;
        try {
            ms = answer.get();
        } catch (Exception e) {
            ms = -1L;
        }
        if (ms < 0) return false;
        result[0] = host;
        result[1] = String.valueOf(sequence);
        result[2] = String.valueOf(id);
        result[3] = String.valueOf(ms);
        return true;
    }

    public void end() {
        answer.complete(-1L);
    }
}
