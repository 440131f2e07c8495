/*
 * RecorderScreen: when focus is gained, makes Post the selected button and shows its name in the popup.
 */
package unnamed;

final class PostListener implements FocusListener {
    private final RecorderScreen screen;

    PostListener(final RecorderScreen screen) {
        this.screen = screen;
    }

    public final void focusGained(final RepaintTarget target) {
        RecorderScreen.setSelectedButton(screen, RecorderScreen.getPostButton(screen));
        if (RecorderScreen.getScreenListener(screen) != null) {
            RecorderScreen.getScreenListener(screen).show(RecorderScreen.getPostButton(screen));
            RecorderScreen.getButtonContainer(screen).repaint();
        }
    }

    public final void focusLost(final RepaintTarget target) {
    }
}
