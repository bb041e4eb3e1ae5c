package MinoNex;

/**
 * Runs construct() on a thread of its own once start() is called.
 */
public abstract class SwingWorker {
    Thread thread = new Thread() {
        public void run() {
            construct();
        }
    };

    public abstract Object construct();

    public void start() {
        thread.start();
    }
}
