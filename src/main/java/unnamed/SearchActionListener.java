package unnamed;

import main.Main;

/**
 * Runs the search chosen on the search screen.
 */
final class SearchActionListener implements CommandListener {

  private final SearchScreen screen;

  SearchActionListener(SearchScreen screen) {
    this.screen = screen;
  }

  @Override
  public final synchronized void actionPerformed(CommandEvent event) {
    // An empty query only shows an error message
    if (SearchScreen.getQueryField(screen).getText().equals("")) {
      Dialogs.showError(Main.getTextLocal("SearchEmpty"));
      this.screen.repaint();
    } else {
      if (SearchScreen.getScopeChoice(this.screen).getItem(SearchScreen.getScopeChoice(this.screen).getSelectedIndex()).equals(SearchScreen.getDefaultScope(this.screen))) {
        Main.loadNewScreen(new SearchResultsScreen(SearchScreen.getQueryField(this.screen).getText()));
      }

      if (SearchScreen.getScopeChoice(this.screen).getItem(SearchScreen.getScopeChoice(this.screen).getSelectedIndex()).equals(SearchScreen.getPostsScope(this.screen))) {
        Main.settings.setMode(3);
        Main.resetScreens(new PostListScreen(SearchScreen.getQueryField(this.screen).getText()));
      }
    }
  }
}
