package unnamed;

import main.Main;

/**
 * The avatar button of the post details: shows the avatar at half the screen width.
 */
final class ExpandCommand implements CommandListener
{
    private final PostScreen screen;

    ExpandCommand(final PostScreen screen) {
        this.screen = screen;
    }

    public final void commandAction(final CommandEvent commandEvent) {
        int side = AppInit.getInstance().getDisplayWidth() / 2;
        Bitmap image = ListenerEvent.fetchImage(ListenerEvent.applyTemplate(PostScreen.getPost(this.screen).getImageUrl(), side + "x" + side, Main.IMG_CONVERSOR_EXT));
        if (image != null) {
            PostScreen.expandButton.setIcon(image);
            this.screen.revalidate();
        }
    }
}
