/*
 * Counts whole seconds on a java.util.Timer and paints the count as a centered MM:SS label.
 * start() creates a fresh Timer that runs a CounterTickTask for this component every second after
 * a one-second delay, and stop() cancels it. The static package-level accessors let other classes
 * in the package read the running flag, the count and the limit, and advance the count. Painting
 * draws the text into an offscreen bitmap, then shrinks it when it is taller than the preferred
 * height.
 */
package unnamed;

import java.util.Timer;

public final class ElapsedTimer extends RepaintTarget {

    private String timeText = "00:00";
    private int    elapsedSeconds = 0;
    private int    limitSeconds = 120;
    private boolean running = false;
    private Timer   timer;
    private final int backgroundColor;
    private final int foregroundColor;
    private final AppFont font;
    private int   preferredWidth;
    private int   preferredHeight;

    public ElapsedTimer(int background, int foreground, AppFont font) {
        setFocusable(false);
        backgroundColor = background;
        foregroundColor = foreground;
        this.font  = font;
        // A 3-pixel margin on each side matches the drawString offset of (3, 3) used in
        // paintContent.
        preferredWidth = font.stringWidth(timeText) + 6;
        preferredHeight = font.getHeight() + 6;
    }

    public ElapsedTimer() {
        this(16777215, 0);
    }

    private ElapsedTimer(int background, int foreground) {
        this(16777215, 0, AppFont.getDefault());
    }

    public final void start() {
        timer = new Timer();
        timer.scheduleAtFixedRate(new CounterTickTask(this), 1000L, 1000L);
        running = true;
    }

    public final void stop() {
        running = false;
        // The null check covers stop() being called before any start(), for example by reset().
        if (timer != null) timer.cancel();
    }

    @Override
    public final String getTypeName() {
        return "CounterTime";
    }

    public final void reset() {
        stop();
        elapsedSeconds = 0;
        limitSeconds = 120;
    }

    public final void resetElapsed(int n) {
        elapsedSeconds = 0;
    }

    @Override
    protected final Dimension computePreferredSize() {
        return new Dimension(preferredWidth, preferredHeight);
    }

    @Override
    public final int getPreferredWidth() { return preferredWidth; }
    @Override
    public final int getPreferredHeight() { return preferredHeight; }

    public final void setPreferredWidth(int w)  { preferredWidth = w; }
    public final void setPreferredHeight(int h) { preferredHeight = h; }

    @Override
    public final void paintContent(ListenerEvent graphics) {
        // The bitmap is sized from timeText, not from the formatted value, plus the same 3-pixel
        // margins.
        int textWidth  = font.stringWidth(timeText) + 6;
        int textHeight = font.getHeight() + 6;

        Bitmap bitmap = Bitmap.createImage(textWidth, textHeight, -1);
        ListenerEvent offscreen = bitmap.getGraphics();
        offscreen.setColor(backgroundColor);
        offscreen.fillRect(0, 0, textWidth, textHeight);

        offscreen.setColor(foregroundColor);
        offscreen.setFont(font);

        // This is the remainder after whole minutes: 125 elapsed seconds gives seconds 5 and
        // minutes 2, shown as "02:05"; 100 minutes or more shows three minute digits.
        int seconds = elapsedSeconds - elapsedSeconds / 60 * 60;
        int minutes = elapsedSeconds / 60;
        String tm = "";
        if (minutes < 10) tm += "0";
        tm += String.valueOf(minutes) + ":";
        if (seconds < 10) tm += "0";
        String shownTime = tm + String.valueOf(seconds);

        offscreen.drawString(shownTime, 3, 3);

        // Scale bitmap to fit preferred height
        if (bitmap.getHeight() > preferredHeight) {
            // Width is scaled by the same ratio as height to keep the aspect: a 46x20 bitmap with
            // preferred height 10 becomes 23x10.
            int scaledW = bitmap.getWidth() * preferredHeight / bitmap.getHeight();
            int scaledH = preferredHeight;
            bitmap = bitmap.scale(scaledW, scaledH);
        }

        // The possibly scaled bitmap is centered in the component's bounds, so it can overflow
        // evenly when the bounds are smaller than the bitmap.
        graphics.drawImage(bitmap, getX() + getWidth() / 2 - bitmap.getWidth() / 2, getY() + getHeight() / 2 - bitmap.getHeight() / 2);
    }

    static boolean isRunning(ElapsedTimer t)   { return t.running; }
    static int getElapsedSeconds(ElapsedTimer t) { return t.elapsedSeconds; }
    static int getLimitSeconds(ElapsedTimer t)   { return t.limitSeconds; }
    /**
     * This is a post-increment, so it returns the count as it was before adding one.
     */
    static int tickElapsed(ElapsedTimer t)     { return t.elapsedSeconds++; }
}
