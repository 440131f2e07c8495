/*
 * Toggles the compose screen's preview on each command: it stops the preview when it is playing
 * and otherwise starts it.
 */
package unnamed;

final class ToggleAction implements CommandListener {

    private final PostComposeScreen owner;

    ToggleAction(PostComposeScreen owner) {
        this.owner = owner;
    }
    public final void commandAction(CommandEvent event) {
        // The playing state is read once, and exactly one of stop or play runs per command.
        if(PostComposeScreen.isPreviewPlaying(owner)) {
            PostComposeScreen.stopPreview(owner);
            return;
        }
        PostComposeScreen.playPreview(owner);
    }
}
