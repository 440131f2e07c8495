/*
 * When run, gives the shared alert a 5000 ms timeout and insets of 20 on every side, then marks it
 * inactive.
 */
package unnamed;

final class DelayedStartTask implements Runnable {
    public final void run() {
        AlertHelper.getInstance().setTimeout(5000L);
        AlertHelper.getInstance().setInsets(20, 20, 20, 20, false);
        AlertHelper.setActive(false);
    }
}
