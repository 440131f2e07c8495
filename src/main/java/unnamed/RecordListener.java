/*
 * RecorderScreen: when focus is gained, makes Record the selected button and shows its name in the popup.
 */
package unnamed;

final class RecordListener implements FocusListener {
    private final RecorderScreen screen;

    RecordListener(final RecorderScreen screen) {
        this.screen = screen;
    }

    public final void focusGained(final RepaintTarget target) {
        RecorderScreen.setSelectedButton(screen, RecorderScreen.getRecordButton(screen));
        if (RecorderScreen.getScreenListener(screen) != null) {
            RecorderScreen.getScreenListener(screen).show(RecorderScreen.getRecordButton(screen));
            RecorderScreen.getButtonContainer(screen).repaint();
        }
    }

    public final void focusLost(final RepaintTarget target) {
    }
}
