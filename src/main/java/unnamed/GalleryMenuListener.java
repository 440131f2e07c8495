package unnamed;

import main.Main;

/**
 * The Profile tab: opens the profile screen.
 */
final class GalleryMenuListener implements CommandListener {
    GalleryMenuListener(final NavigationMenu menu) {
    }

    public final void commandAction(final CommandEvent event) {
        Main.loadNewScreen(new ProfileEditScreen());
    }
}
