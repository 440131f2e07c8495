/*
 * Copies the player's duration into the media item once. Then, every 100 ms, it copies the
 * playback position and repaints the canvas, until the item stops playing or stop() is called.
 */
package unnamed;

public final class MediaProgressTracker implements Runnable
{
    /**
     * Declared volatile so that a stop() called from another thread is seen by the polling loop
     * without extra locking.
     */
    private volatile boolean stopped = false;

    private ContentInfo mediaItem;

    private MediaPlayerHolder player;

    private DraftSink canvas;

    /**
     * Creates a new instance of MediaProgressTracker
     */
    MediaProgressTracker(DraftSink canvas, MediaPlayerHolder player, ContentInfo mediaItem)
    {
        this.mediaItem = mediaItem;
        this.player = player;
        this.canvas = canvas;

    }

    public final void run()
    {
        this.mediaItem.setDuration(this.player.getDuration());

        while (this.mediaItem.isPlaying() && !this.stopped)
        {
            this.mediaItem.setPosition(this.player.getMediaTime());

            this.canvas.repaint();

            try
            {
                Thread.sleep(100L);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();

            }
        }
    }

    public final void stop()
    {
        this.stopped = true;
    }
}
