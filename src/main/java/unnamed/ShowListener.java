package unnamed;

/**
 * The tab bar got focus: the focus goes on to the selected tab.
 */
final class ShowListener implements FocusListener {
    private final NavigationMenu menu;

    ShowListener(final NavigationMenu menu) {
        this.menu = menu;
    }

    public final void focusGained(final RepaintTarget component) {
        if (NavigationMenu.getSelectedTab(this.menu) != null) {
            NavigationMenu.getSelectedTab(this.menu).requestFocus();
        }
    }

    public final void focusLost(final RepaintTarget component) {
    }
}
