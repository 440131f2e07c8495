package unnamed;

/**
 * A tab of the tab bar got focus: it becomes the selected tab and its name is shown.
 */
final class ItemSelectListener implements FocusListener {
    private final NavigationMenu menu;
    private final Button tab;

    ItemSelectListener(final NavigationMenu menu, final Button tab) {
        this.menu = menu;
        this.tab = tab;
    }

    public final void focusGained(final RepaintTarget component) {
        NavigationMenu.setSelectedTab(this.menu, this.tab);
        if (NavigationMenu.getPopup(this.menu) != null) {
            NavigationMenu.getPopup(this.menu).show(this.tab);
        }
    }

    public final void focusLost(final RepaintTarget component) {
    }
}
