/*
 * Toggles playback of the selected post in the post list, using static state on PostListScreen
 * that holds the current post and player. Choosing a different post stops and closes the previous
 * one before the new post becomes current. To start playback, it uses the streaming URL when the
 * supported audio type is "audio/mp3" and the download URL otherwise, and runs an AudioPlayTask
 * behind a loading dialog. Stopping closes the player.
 */
package unnamed;

import main.Main;

final class PlaybackSelectListener implements CommandListener
{
    private final PostListScreen screen;

    /**
     * Creates a new instance of PlaybackSelectListener
     */
    PlaybackSelectListener(PostListScreen screen)
    {
        this.screen = screen;
    }

    public final void commandAction(CommandEvent event)
    {
        // An empty list has no selection to play, so the command is ignored.
        if (PostListScreen.getPostList(screen).size() == 0)
        {
            return;
        }

        ContentInfo newPost = (ContentInfo) PostListScreen.getPostList(screen).getSelected();

        if (PostListScreen.getCurrentPost() != newPost && PostListScreen.getCurrentPost() != null)
        {
            PostListScreen.getCurrentPost().setPlaying(false);

            PostListScreen.getPlayer().close();

            PostListScreen.setCurrentPost(newPost);
        }
        else if (PostListScreen.getCurrentPost() == null)
        {
            PostListScreen.setCurrentPost(newPost);
        }

        // There is a current post here in every branch: it is the same post, it was just replaced,
        // or it was null and set to newPost.
        PostListScreen.getCurrentPost().setStarted(false);

        // Selecting the post that is already playing flips it to stopped, which falls through to
        // closing the player below.
        newPost.setPlaying(!newPost.isPlaying());

        if (newPost.isPlaying())
        {
            if (MediaPlayerHolder.getSupportedAudioType() != null)
            {
                String url;

                if (MediaPlayerHolder.getSupportedAudioType().equals("audio/mp3"))
                {
                    url = newPost.getFileUrlStream();
                }
                else
                {
                    url = newPost.getDownloadUrl();
                }

                // The loading prompt is built from the "Loading" image resource rather than from
                // localized text.
                Text prompt = new Text(Main.resources.getImage("Loading"));

                prompt.getStyle().setTextAlign(0);

                PostListScreen.setActiveDialog(this.screen, new LoadingDialog(prompt, new AudioPlayTask(this, url, newPost)));

                PostListScreen.getActiveDialog(this.screen).show("Center", false);
            }
            else
            {
                AlertHelper.showMessage(Main.getTextLocal("NotSupported"));
            }
        }
        else
        {
            PostListScreen.getPlayer().close();
        }
    }

    static PostListScreen getScreen(PlaybackSelectListener playbackSelectListener)
    {
        return playbackSelectListener.screen;
    }
}
