package unnamed;

import main.Main;

/**
 * The dislike button of the post details: sends unlikePost and reloads the list.
 */
final class DislikeAltCommand implements CommandListener
{
    private final PostScreen screen;

    DislikeAltCommand(final PostScreen screen) {
        this.screen = screen;
    }

    public final void commandAction(final CommandEvent commandEvent) {
        try {
            Main.apiClient.unlikePost(Main.settings.getUserName(), String.valueOf(PostScreen.getPost(this.screen).getContentId()), null);
            Main.reloadScreen();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            Toast.show(Main.getTextLocal("failed"));
        }
    }
}
