/*
 * On any command, replaces the compose screen's image picker with a new one whose decode listener
 * refers back to this handler; the static getter lets that listener reach the screen.
 */
package unnamed;

final class PostCommandListener implements CommandListener {
    private final PostComposeScreen screen;

    PostCommandListener(PostComposeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void commandAction(CommandEvent evt) {
        PostComposeScreen.setImagePicker(this.screen, new ImagePicker(new ImageDecodeListener(this)));
    }

    static PostComposeScreen getScreen(PostCommandListener listener) {
        return listener.screen;
    }
}
