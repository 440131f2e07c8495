/*
 * RecorderScreen: when focus is gained, makes Play the selected button and shows its name in the popup.
 */
package unnamed;

final class PlayListener implements FocusListener {
    private final RecorderScreen screen;

    PlayListener(final RecorderScreen screen) {
        this.screen = screen;
    }

    public final void focusGained(final RepaintTarget target) {
        RecorderScreen.setSelectedButton(screen, RecorderScreen.getPlayButton(screen));
        if (RecorderScreen.getScreenListener(screen) != null) {
            RecorderScreen.getScreenListener(screen).show(RecorderScreen.getPlayButton(screen));
            RecorderScreen.getButtonContainer(screen).repaint();
        }
    }

    public final void focusLost(final RepaintTarget target) {
    }
}
