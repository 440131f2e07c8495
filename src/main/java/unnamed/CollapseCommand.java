package unnamed;

/**
 * The avatar button is the leftmost one of the post details: while it has
 * focus LEFT goes back to the list; leaving it shows the small avatar again.
 */
final class CollapseCommand implements FocusListener
{
    private final PostScreen screen;

    CollapseCommand(final PostScreen screen) {
        this.screen = screen;
    }

    public final void focusGained(final RepaintTarget component) {
        PostScreen.leftGoesBack = true;
    }

    public final void focusLost(final RepaintTarget component) {
        PostScreen.expandButton.setIcon(PostScreen.getPost(this.screen).getImage());
        this.screen.revalidate();
    }
}
