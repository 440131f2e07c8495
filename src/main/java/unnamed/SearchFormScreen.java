/*
 * Builds and shows the search form: a query field, a Users/Posts radio pair with Users
 * preselected, and a Search button. The button's SearchActionListener reads the form back through
 * the static accessors. Back, like any command sent here, returns to the previous screen.
 */
package unnamed;

import main.Main;

/**
 * The search form: a query and whether it searches users or posts.
 */
public final class SearchFormScreen extends Screen2 implements CommandListener {

    private SoftKeys queryField;
    private SingleSelectGroup scopeChoice;
    private RadioButton usersScope;
    private RadioButton postsScope;
    private Command backCommand;

    SearchFormScreen() {
        this.backCommand = new Command(Main.getTextLocal("Back"));
        this.addCommand(this.backCommand);
        this.setBackCommand(this.backCommand);
        this.setCommandListener(this);
        this.buildContent();
        this.show();
    }

    public final void buildContent() {
        setLayout(new EdgeLayout());
        final Panel panel = new BorderPanel();
        panel.addComponent(new Text(Main.getTextLocal("Search")));
        this.queryField = new SoftKeys("");
        panel.addComponent(this.queryField);
        this.scopeChoice = new SingleSelectGroup();
        this.usersScope = new RadioButton(Main.getTextLocal("User"));
        // Users is selected from the start, so the form never opens with no scope chosen.
        this.usersScope.setSelected(true);
        this.postsScope = new RadioButton(Main.getTextLocal("Posts"));
        // The group handles selection only, so each button is still added to the panel separately
        // to be shown.
        this.scopeChoice.addItem(this.usersScope);
        this.scopeChoice.addItem(this.postsScope);
        panel.addComponent(this.usersScope);
        panel.addComponent(this.postsScope);
        final Button searchButton = new Button(Main.getTextLocal("Search"));
        // Alignment 4 centres the button's content, as the painter reads it.
        searchButton.setAlignment(4);
        searchButton.addActionListener(new SearchActionListener(this));
        panel.addComponent(searchButton);
        this.addComponent("Center", panel);
    }

    /**
     * Every command this listener receives sends the app back; the command itself is not checked.
     */
    public final void commandAction(final CommandEvent commandEvent) {
        Main.goBack();
    }

    /**
     * These accessors give package code such as SearchActionListener the private fields;
     * getDefaultScope returns the Users button.
     */
    static SoftKeys getQueryField(final SearchFormScreen searchFormScreen) {
        return searchFormScreen.queryField;
    }

    static SingleSelectGroup getScopeChoice(final SearchFormScreen searchFormScreen) {
        return searchFormScreen.scopeChoice;
    }

    static RadioButton getDefaultScope(final SearchFormScreen searchFormScreen) {
        return searchFormScreen.usersScope;
    }

    static RadioButton getPostsScope(final SearchFormScreen searchFormScreen) {
        return searchFormScreen.postsScope;
    }
}
