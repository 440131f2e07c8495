/*
 * Runnable that first reports a view of the current post to the API and then opens the given media
 * URL in the shared player, with a PlaybackListener bound to this task. If opening fails with any
 * exception, it dismisses the owning screen's active dialog, inverts the post's playing flag and
 * shows an "unable to play" toast.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.MediaException;

import main.Main;

final class AudioPlayTask implements Runnable {
    private final String mediaUrl;
    private final ContentInfo post;
    private final PlaybackSelectListener owner;

    AudioPlayTask(PlaybackSelectListener owner, String mediaUrl, ContentInfo post) {
        this.owner = owner;
        this.mediaUrl = mediaUrl;
        this.post = post;
    }

    @Override
    public final void run() {
        try {
            // A failure to report the view is swallowed, so playback is still attempted.
            try {
                Main.apiClient.viewPost(Main.settings.getUserName(), String.valueOf(PostListScreen.getCurrentPost().getContentId()), null);
            } catch (Exception e) {
            }
            PostListScreen.getPlayer().open(this.mediaUrl, new PlaybackListener(this));
        } catch (IOException e) {
            PostListScreen.getActiveDialog(PlaybackSelectListener.getScreen(this.owner)).dismiss();
            // The flag is inverted rather than set, so the result depends on the value it held
            // when playback was attempted.
            this.post.setPlaying(!this.post.isPlaying());
            Toast.show(Main.getTextLocal("unable_to_play"));
        } catch (MediaException e) {
            PostListScreen.getActiveDialog(PlaybackSelectListener.getScreen(this.owner)).dismiss();
            this.post.setPlaying(!this.post.isPlaying());
            Toast.show(Main.getTextLocal("unable_to_play"));
        } catch (Exception e) {
            PostListScreen.getActiveDialog(PlaybackSelectListener.getScreen(this.owner)).dismiss();
            this.post.setPlaying(!this.post.isPlaying());
            Toast.show(Main.getTextLocal("unable_to_play"));
        }
    }

    /**
     * Static accessor that exposes the private owner to other classes in the package.
     */
    static PlaybackSelectListener getOwner(AudioPlayTask task) {
        return task.owner;
    }
}
