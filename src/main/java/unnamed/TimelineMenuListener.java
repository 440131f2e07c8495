package unnamed;

import main.Main;

/**
 * The Posts tab: shows the TIMELINE list.
 */
final class TimelineMenuListener implements CommandListener {
    TimelineMenuListener(final NavigationMenu menu) {
    }

    public final void commandAction(final CommandEvent event) {
        Main.settings.setStartView("TIMELINE");
        Main.resetScreens(new PostListScreen());
    }
}
