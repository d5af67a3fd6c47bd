package unnamed;

/**
 * Lets the scan thread wait for one package's stats callback. Both sides call in while holding
 * the waiter's lock.
 */
public final class PackageStatsWaiter {
    /** Set from the request's result: true while a callback is still to come. */
    public boolean pending;
    private boolean finished;

    /** Called when the callback has run, even before pending is set. */
    public void done() {
        finished = true;
        pending = false;
        notifyAll();
    }

    public void waitFor(int ms) {
        if (!finished) {
            try {
                wait(ms);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
