package unnamed;

import java.util.TimerTask;

/**
 * Counts one second on a running counter, up to its limit.
 */
final class CounterTickTask extends TimerTask {

    private final ElapsedTimer counter;

    CounterTickTask(final ElapsedTimer counter) {
        this.counter = counter;
    }

    public final void run() {
        if (ElapsedTimer.isRunning(counter) && ElapsedTimer.getElapsedSeconds(counter) < ElapsedTimer.getLimitSeconds(counter)) {
            ElapsedTimer.tickElapsed(counter);
            counter.repaint();
        }
    }
}
