package unnamed;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Follows the playback of a post: when it starts, closes the loading dialog and
 * shows and starts the progress bar; at the end of the media, marks the post stopped and
 * closes the player.
 */
final class PlaybackListener implements PlayerListener {
    private final AudioPlayTask task;

    PlaybackListener(AudioPlayTask task) {
        this.task = task;
    }

    public final void playerUpdate(Player player, String event, Object eventData) {
        PostListScreen screen = PlaybackSelectListener.getScreen(AudioPlayTask.getOwner(this.task));
        if (PlayerListener.STARTED.equals(event)) {
            PostListScreen.getActiveDialog(screen).dismiss();
            PostListScreen.getCurrentPost().setStarted(true);
            new Thread(PostListScreen.setProgressTracker(new MediaProgressTracker(PostListScreen.getPostList(screen),
                    PostListScreen.getPlayer(), PostListScreen.getCurrentPost()))).start();
        } else if (PlayerListener.END_OF_MEDIA.equals(event)) {
            PostListScreen.getCurrentPost().setPlaying(false);
            PostListScreen.getPlayer().close();
            PostListScreen.getPostList(screen).repaint();
        }
    }
}
