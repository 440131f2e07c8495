package unnamed;

import main.Main;

/**
 * Shows the posts of the user chosen in the user search results.
 */
final class ResultSelectListener implements CommandListener {
    private final SearchScreen screen;

    ResultSelectListener(SearchScreen screen) {
        this.screen = screen;
    }

    public final void commandAction(CommandEvent event) {
        UserProfile user = (UserProfile) SearchScreen.getResultList(this.screen).getSelected();
        Main.loadNewScreen(new PostListScreen(user.getUsername(), (byte) 0));
    }
}
