/*
 * RecorderScreen: when focus is gained, makes Stop the selected button and shows its name in the popup.
 */
package unnamed;

final class StopListener implements FocusListener {
    private final RecorderScreen screen;

    StopListener(final RecorderScreen screen) {
        this.screen = screen;
    }

    public final void focusGained(final RepaintTarget target) {
        RecorderScreen.setSelectedButton(screen, RecorderScreen.getStopButton(screen));
        if (RecorderScreen.getScreenListener(screen) != null) {
            RecorderScreen.getScreenListener(screen).show(RecorderScreen.getStopButton(screen));
            RecorderScreen.getButtonContainer(screen).repaint();
        }
    }

    public final void focusLost(final RepaintTarget target) {
    }
}
