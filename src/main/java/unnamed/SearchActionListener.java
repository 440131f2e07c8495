/*
 * Handles the search form's command. When the query is not empty, the selected scope item is
 * compared with the form's default scope, which opens a SearchScreen, and with its posts scope,
 * which selects tab 3 and resets the screens to a PostListScreen.
 */
package unnamed;

import main.Main;

/**
 * Runs the search chosen on the search screen.
 */
final class SearchActionListener implements CommandListener {

  private final SearchFormScreen screen;

  SearchActionListener(SearchFormScreen screen) {
    this.screen = screen;
  }

  @Override
  public final synchronized void commandAction(CommandEvent event) {
    // An empty query only shows an error message
    if (SearchFormScreen.getQueryField(screen).getText().equals("")) {
      AlertHelper.showError(Main.getTextLocal("SearchEmpty"));
      this.screen.repaint();
    } else {
      // A scope that matches neither check leaves the form as it is.
      if (SearchFormScreen.getScopeChoice(this.screen).getItem(SearchFormScreen.getScopeChoice(this.screen).getSelectedIndex()).equals(SearchFormScreen.getDefaultScope(this.screen))) {
        new SearchScreen(SearchFormScreen.getQueryField(this.screen).getText());
      }

      if (SearchFormScreen.getScopeChoice(this.screen).getItem(SearchFormScreen.getScopeChoice(this.screen).getSelectedIndex()).equals(SearchFormScreen.getPostsScope(this.screen))) {
        Main.settings.setSelectedTab(3);
        Main.resetScreens(new PostListScreen(SearchFormScreen.getQueryField(this.screen).getText()));
      }
    }
  }
}
