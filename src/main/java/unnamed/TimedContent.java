/*
 * Wraps a bitmap with the time it was last used. The constructor sets the timestamp, and each
 * accessContent call refreshes it to the current time before returning the bitmap.
 */
package unnamed;

public final class TimedContent {

    private Bitmap content;
    private long timestamp;

    public TimedContent(Bitmap content) {
        this.content = content;
        this.timestamp = System.currentTimeMillis();
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final Bitmap accessContent() {
        this.timestamp = System.currentTimeMillis();
        return content;
    }
}
