/*
 * Paints a rounded progress bar with a centered label that shows "Loading", a percentage or
 * elapsed and total times. setProgress stores a percentage plus elapsed and total durations in
 * microseconds, then repaints. Painting draws the background, outline and label, then clips to the
 * filled width and paints the fill and label again. The label therefore stays readable over both
 * the filled and empty parts.
 */
package unnamed;

public final class TimeProgressBar extends RepaintTarget {

    private long progress;
    private long duration = 0L;
    private long elapsedTime = 0L;
    /**
     * Starts in the elapsed-and-total mode; setCompact switches between the two modes below.
     */
    private int displayMode = 2;
    private int modeElapsed  = 1;   // "elapsed" display mode
    private int modeElapsedTotal = 2;   // "elapsed ( total )" display mode
    private AppFont font;

    public TimeProgressBar(AppFont font) {
        this.font = font;
        setFocusable(false);
    }

    public TimeProgressBar() {
        this(AppFont.getDefault());
    }

    @Override
    public final String getTypeName() {
        return "Progress";
    }

    public final void reset(long elapsed) {
        progress = 0;
        repaint();
    }

    public final void setCompact(boolean compact) {
        displayMode = compact ? modeElapsed : modeElapsedTotal;
    }

    public final void setProgress(long progress, long duration, long elapsed) {
        this.progress = progress;
        this.duration = duration;
        this.elapsedTime = elapsed;
        repaint();
    }

    @Override
    protected final Dimension computePreferredSize() {
        return new Dimension(getPreferredWidth(), getPreferredHeight());
    }

    @Override
    public final int getPreferredWidth() {
        // The width is measured on the widest label form so that the bar never has to grow.
        return font.stringWidth("00:00 ( 00:00 )") + 6;
    }

    @Override
    public final int getPreferredHeight() {
        return font.getHeight() + 6;
    }

    /**
     * Microseconds are cut to whole seconds: 90,500,000 gives 90 seconds, shown as "01:30".
     * Anything under one second gives an empty string.
     */
    private static String formatTime(long microseconds) {
        long secs = microseconds / 1000000L;

        String t = "";
        if (secs > 0) {
            int seconds = (int) (secs % 60L);
            int minutes = (int) (secs / 60L);

            if (minutes < 10) t += "0";
            t += String.valueOf(minutes) + ":";

            if (seconds < 10) t += "0";
            t += String.valueOf(seconds);
        }
        return t;
    }

    @Override
    public final void paintContent(ListenerEvent graphics) {
        // progress is read as a percentage: 50 on a 200-pixel bar fills 100 pixels.
        int progressWidth = (int) ((progress / 100f) * getWidth());

        VisualComponent style = getStyle();

        // Determine the progress label
        String label = "Loading";
        // When progress is zero or negative, the label stays "Loading". The percentage text
        // survives only when displayMode matches neither time mode.
        if (progress > 0) {
            label = String.valueOf(progress) + " %";

            if (displayMode == modeElapsedTotal) {
                label = formatTime(elapsedTime) + " ( " + formatTime(duration) + " )";
            }
            if (displayMode == modeElapsed) {
                label = formatTime(elapsedTime);
            }
        }

        int labelX = getX() + (getWidth() / 2) - (font.stringWidth(label) / 2);

        graphics.setColor(style.getBackgroundColor());
        // An arc of about half the height gives the bar rounded, pill-shaped ends.
        int arc = getHeight() / 2 - 1;
        graphics.fillRoundRect(getX(), getY(), getWidth() - 1, getHeight() - 1, arc, arc);

        graphics.setColor(style.getForegroundColor());
        graphics.drawRoundRect(getX(), getY(), getWidth() - 1, getHeight() - 1, arc, arc);

        graphics.setColor(0);
        graphics.setFont(font);
        graphics.drawString(label, labelX, getY() + (getHeight() / 2) - (font.getHeight() / 2));

        // Paint filled portion of progress bar
        graphics.clipRect(getX() + 1, getY() + 1, progressWidth - 1, getHeight() - 2);
        graphics.setColor(244732);
        graphics.fillRoundRect(getX(), getY(), getWidth() - 1, getHeight() - 1, arc, arc);

        graphics.setColor(0);
        // The label is drawn again inside the clip so that it sits on top of the fill.
        graphics.drawString(label, labelX, getY() + (getHeight() / 2) - (font.getHeight() / 2));
    }
}
