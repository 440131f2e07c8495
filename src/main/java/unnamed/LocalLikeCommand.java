package unnamed;

/**
 * Without an avatar button the like button is the leftmost one of the post
 * details: while it has focus, LEFT goes back to the list.
 */
final class LocalLikeCommand implements FocusListener
{
    LocalLikeCommand(final PostScreen postScreen) {
    }

    public final void focusGained(final RepaintTarget component) {
        PostScreen.leftGoesBack = true;
    }

    public final void focusLost(final RepaintTarget component) {
    }
}
