package velnotor;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on a new thread, then finished() on the event dispatch thread. Subclasses
 * override construct() and, where they need it, finished(). get() waits for construct()'s value.
 */
public abstract class SwingWorker {
    private Object value;
    private Thread thread;

    /** The work done on the background thread; its result is what get() returns. */
    public abstract Object construct();

    /** Runs on the event dispatch thread after construct() has returned. */
    public void finished() {
    }

    /**
     * Returns the value construct() returned, waiting for it if the worker is still running. From
     * finished() it returns at once.
     */
    public Object get() {
        Thread t = thread;
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return value;
    }

    /** Starts construct() on a new thread. finished() runs even when construct() throws. */
    public void start() {
        thread = new Thread(new Runnable() {
            public void run() {
                try {
                    value = construct();
                } finally {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            finished();
                        }
                    });
                }
            }
        });
        thread.start();
    }
}
