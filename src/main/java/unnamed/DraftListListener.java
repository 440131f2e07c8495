/*
 * Opens the chosen draft in the compose screen, with its audio, title, tags and photo.
 */
package unnamed;

import main.Main;

final class DraftListListener implements CommandListener {
    private final DraftLoadListener screen;

    DraftListListener(final DraftLoadListener screen) {
        this.screen = screen;
    }

    public final void commandAction(final CommandEvent event) {
        DraftEntry draft = (DraftEntry) DraftLoadListener.getDraftList(screen).getSelected();
        if (draft != null) {
            Main.loadNewScreen(new PostComposeScreen(draft));
        }
    }
}
