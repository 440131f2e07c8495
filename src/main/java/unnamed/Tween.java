/*
 * Maps wall-clock time since start() to an integer between from and to, either evenly or with a
 * quadratic ease-in for the first half and ease-out for the second. Before start() it returns
 * from, and from duration onward it returns to. Arithmetic runs in long so that range * t * t does
 * not overflow int.
 */
package unnamed;

/** A value moving from one number to another over a time, evenly or easing in and out. */
public class Tween {
    private final int from;
    private final int to;
    private final int duration;
    private final boolean linear;
    private long start = -1;

    private Tween(int from, int to, int duration, boolean linear) {
        this.from = from;
        this.to = to;
        this.duration = duration;
        this.linear = linear;
    }

    /** Eases in and out. */
    public static Tween create(int from, int to, int duration) {
        return new Tween(from, to, duration, false);
    }

    public static Tween linear(int from, int to, int duration) {
        return new Tween(from, to, duration, true);
    }

    public void start() {
        start = System.currentTimeMillis();
    }

    public int getValue() {
        if (start < 0) {
            return from;
        }
        long t = System.currentTimeMillis() - start;
        if (t >= duration) {
            return to;
        }
        long range = to - from;
        if (linear) {
            return (int) (from + range * t / duration);
        }
        long half = duration / 2;
        if (t < half) {
            // Ease-in reaches half the range at half time; for example, 0..1000 over 300 ms at t =
            // 150 gives 1000 * 150 * 150 / (2 * 150 * 150) = 500.
            return (int) (from + range * t * t / (2 * half * half));
        }
        long rest = duration - t;
        // Mirrors the ease-in, measured back from the end. Using duration - half keeps odd
        // durations exact; with 301 ms, half is 150 and this part spans 151.
        return (int) (to - range * rest * rest / (2 * (duration - half) * (duration - half)));
    }

    public boolean isFinished() {
        // False until start() has been called, even for a zero duration.
        return start >= 0 && System.currentTimeMillis() - start >= duration;
    }
}
