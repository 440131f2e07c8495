/*
 * When focus is gained, makes the screen's Play button its current button. If a screen listener is registered, it
 * also tells that listener about Play and repaints the button panel's container. Losing focus does nothing.
 */
package unnamed;

final class PlayButtonFocusListener implements FocusListener {
    private final AudioRecordScreen screen;

    PlayButtonFocusListener(final AudioRecordScreen screen) {
        this.screen = screen;
    }

    public final void focusGained(final RepaintTarget repaintTarget) {
        AudioRecordScreen.setCurrentButton(screen, AudioRecordScreen.getPlayButton(screen));
        if (AudioRecordScreen.getScreenListener(screen) != null) {
            AudioRecordScreen.getScreenListener(screen).show(AudioRecordScreen.getPlayButton(screen));
            AudioRecordScreen.getButtonPanel(screen).getContainer().repaint();
        }
    }

    public final void focusLost(final RepaintTarget repaintTarget) {
    }
}
