/*
 * RecorderScreen: when focus is gained, makes Discard the selected button and shows its name in the popup.
 */
package unnamed;

final class DiscardListener implements FocusListener {
    private final RecorderScreen screen;

    DiscardListener(final RecorderScreen screen) {
        this.screen = screen;
    }

    public final void focusGained(final RepaintTarget target) {
        RecorderScreen.setSelectedButton(screen, RecorderScreen.getDiscardButton(screen));
        if (RecorderScreen.getScreenListener(screen) != null) {
            RecorderScreen.getScreenListener(screen).show(RecorderScreen.getDiscardButton(screen));
            RecorderScreen.getButtonContainer(screen).repaint();
        }
    }

    public final void focusLost(final RepaintTarget target) {
    }
}
