/*
 * Animated icon that draws a centred image over a row of bar columns whose heights wander randomly
 * while active. Painting caches one frame bitmap and rebuilds it only when needsRedraw is set.
 * setActive starts or cancels a timer that runs a ShakeTask every 500 ms, and resetRedraw is the
 * package hook for requesting a rebuild. Width and height are mirrored in fields for the preferred
 * size and layout.
 */
package unnamed;

import java.util.Random;
import java.util.Timer;

public final class WobbleSprite extends RepaintTarget
{
    private final Random random;

    private final Bitmap shadowImage;

    private boolean shaking = false;

    private boolean needsRedraw = true;

    private Bitmap frame;

    private final Bitmap tileImage;

    private Timer shakeTimer = null;

    private long shakePeriod = 500L;

    private int offset = 0;

    private int width;

    private int height;

    /**
     * Creates a new instance of WobbleSprite
     */
    public WobbleSprite()
    {
        this.shadowImage = ButtonIcons.getMicrophone();

        int sqrSize = 6;
        int color = 16053492;

        // The tile is 12 by 6 pixels (twice sqrSize wide), filled with one solid colour.
        Bitmap b = Bitmap.createImage(sqrSize * 2, sqrSize, -1);

        ListenerEvent g = b.getGraphics();

        g.setColor(color);
        g.fillRect(0, 0, sqrSize * 2, sqrSize);

        this.tileImage = b;

        this.random = new Random();
    }

    protected final Dimension computePreferredSize()
    {
        return new Dimension(this.width, this.height);
    }

    public final int getWidth2()
    {
        return this.width;
    }

    public final int getHeight2()
    {
        return this.height;
    }

    public final void setWidth(int width)
    {
        super.setWidth(width);
        this.width = width;
    }

    public final void setHeight(int height)
    {
        super.setHeight(height);
        this.height = height;
    }

    public final void paintContent(ListenerEvent g)
    {
        if (this.needsRedraw)
        {
            this.needsRedraw = false;

            // The width rounds down to whole 14-pixel columns: 100 gives 98, so 7 columns.
            int w = this.width - this.width % 14;
            int h = this.height;

            Bitmap b = Bitmap.createImage(w, h, -1);

            ListenerEvent bg = b.getGraphics();

            if (this.shaking)
            {
                int maxSubdivs = w / 14;
                // The cap is an eighth of the height, counted in tiles, and each tile steps up 8
                // pixels, so a full column reaches the top: a height of 64 allows 8 tiles.
                int maxDeviation = h / 8;

                for(int x = 0; x < maxSubdivs; ++x )
                {
                    // The offset does a random walk: half the difference of two draws moves it up
                    // or down, and it is then clamped to 0..maxDeviation. Because offset is a
                    // field, the walk carries over from column to column and from frame to frame.
                    this.offset += (this.random.nextInt(maxDeviation) - this.random.nextInt(maxDeviation)) / 2;

                    this.offset = this.offset > maxDeviation ? maxDeviation : (this.offset < 0 ? 0 : this.offset);

                    for(int dy = 0; dy < this.offset; ++dy)
                    {
                        // Tiles stack upward from the bottom, 8 pixels apart, with a 1-pixel
                        // margin; columns start 14 pixels apart, so the 12-pixel tiles leave gaps.
                        bg.drawImage(this.tileImage, 1 + x * 14, h - 8 * (dy + 1) - 1);
                    }
                }
            }

            // Centred using the full width rather than the rounded w.
            bg.drawImage(this.shadowImage, (this.width - this.shadowImage.getWidth()) / 2, 0);

            this.frame = b;
        }

        // The cached frame is centred within the component's bounds.
        int x = this.getX() + this.getWidth() / 2 - this.frame.getWidth() / 2;
        int y = this.getY() + this.getHeight() / 2 - this.frame.getHeight() / 2;

        g.drawImage(this.frame, x, y);
    }

    public final void setActive(boolean shaking)
    {
        // A timer is created only on the switch from inactive to active, so repeated activation
        // does not stack timers.
        if (!this.shaking && shaking)
        {
            this.shakeTimer = new Timer();

            this.shakeTimer.schedule(new ShakeTask(this), this.shakePeriod, this.shakePeriod);
        }

        this.shaking = shaking;

        // Stopping cancels the timer and forces one redraw, so the next frame shows the image
        // without bars.
        if (!this.shaking && this.shakeTimer != null)
        {
            this.shakeTimer.cancel();
            this.shakeTimer = null;
            this.needsRedraw = true;
            this.repaint();
        }
    }

    /**
     * Sets the flag whatever value of shaking is passed, and always returns true.
     */
    static boolean resetRedraw(WobbleSprite sprite, boolean shaking)
    {
        sprite.needsRedraw = true;
        return true;
    }
}
