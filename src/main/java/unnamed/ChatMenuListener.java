package unnamed;

import main.Main;

/**
 * The Populars tab: shows the POPULAR list.
 */
final class ChatMenuListener implements CommandListener {
    ChatMenuListener(final NavigationMenu menu) {
    }

    public final void commandAction(final CommandEvent event) {
        Main.settings.setStartView("POPULAR");
        Main.resetScreens(new PostListScreen());
    }
}
