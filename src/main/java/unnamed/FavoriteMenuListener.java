package unnamed;

import main.Main;

/**
 * The Favorites tab: shows the FAVORITE list.
 */
final class FavoriteMenuListener implements CommandListener {
    FavoriteMenuListener(final NavigationMenu menu) {
    }

    public final void commandAction(final CommandEvent event) {
        Main.settings.setStartView("FAVORITE");
        Main.resetScreens(new PostListScreen());
    }
}
