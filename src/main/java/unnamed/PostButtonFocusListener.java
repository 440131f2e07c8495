/*
 * When focus is gained, makes the screen's Post button its current button. If a screen listener is registered, it
 * also tells that listener about Post and repaints the button panel's container. Losing focus does nothing.
 */
package unnamed;

final class PostButtonFocusListener implements FocusListener {
    private final AudioRecordScreen screen;

    PostButtonFocusListener(final AudioRecordScreen screen) {
        this.screen = screen;
    }

    public final void focusGained(final RepaintTarget repaintTarget) {
        AudioRecordScreen.setCurrentButton(screen, AudioRecordScreen.getPostButton(screen));
        if (AudioRecordScreen.getScreenListener(screen) != null) {
            AudioRecordScreen.getScreenListener(screen).show(AudioRecordScreen.getPostButton(screen));
            AudioRecordScreen.getButtonPanel(screen).getContainer().repaint();
        }
    }

    public final void focusLost(final RepaintTarget repaintTarget) {
    }
}
