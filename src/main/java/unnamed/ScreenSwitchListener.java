package unnamed;

import main.Main;

/**
 * The Search tab: opens the search form.
 */
final class ScreenSwitchListener implements CommandListener {
    ScreenSwitchListener(final NavigationMenu menu) {
    }

    public final void commandAction(final CommandEvent event) {
        Main.loadNewScreen(new SearchFormScreen());
    }
}
