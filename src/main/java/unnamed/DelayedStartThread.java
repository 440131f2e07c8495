/*
 * Waits half a second, then starts the splash screen's update check; if interrupted during the
 * wait, it skips the check and goes straight to navigateNext.
 */
package unnamed;

final class DelayedStartThread extends Thread {
    private final SplashScreen owner;

    /**
     * Creates a new instance of DelayedStartThread
     */
    DelayedStartThread(SplashScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            sleep(500L);
            SplashScreen.startUpdateCheck(owner);

        } catch (InterruptedException e) {
            owner.navigateNext();
        }
    }
}
