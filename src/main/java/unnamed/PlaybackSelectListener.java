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

    public final void onCommand(CommandEvent event)
    {
        if (PostListScreen.getPostList(screen).size() == 0)
        {
            return;
        }

        ContentInfo newPost = (ContentInfo) PostListScreen.getPostList(screen).getLast();

        if (PostListScreen.getCurrentPost() != newPost && PostListScreen.getCurrentPost() != null)
        {
            PostListScreen.getCurrentPost().setPlaying(false);

            PostListScreen.getDataCache().reset();

            PostListScreen.setCurrentPost(newPost);
        }
        else if (PostListScreen.getCurrentPost() == null)
        {
            PostListScreen.setCurrentPost(newPost);
        }

        PostListScreen.getCurrentPost().setDownloadable(false);

        newPost.setPlaying(!newPost.isShared());

        if (newPost.isShared())
        {
            if (MediaPlayer.getContentType() != null)
            {
                String url;

                if (MediaPlayer.getContentType().equals("audio/mp3"))
                {
                    url = newPost.getFileUrlStream();
                }
                else
                {
                    url = newPost.getDownloadUrl();
                }

                Text prompt = new Text(Main.resources.getImage("Loading"));

                prompt.getStyle().setTextAlign(0);

                PostListScreen.setActiveDialog(this.screen, new ProgressDialog(prompt, new AudioPlayTask(this, url, newPost)));

                PostListScreen.getActiveDialog(this.screen).show("Center", false);
            }
            else
            {
                Notifier.showMessage(Main.getTextLocal("NotSupported"));
            }
        }
        else
        {
            PostListScreen.getDataCache().reset();
        }
    }

    static PostListScreen getScreen(PlaybackSelectListener playbackSelectListener)
    {
        return playbackSelectListener.screen;
    }
}
