/*
 * When the button panel gains focus (coming down from the toolbar), hands the focus on to the screen's current
 * button. Losing focus does nothing.
 */
package unnamed;

final class PanelFocusListener implements FocusListener {
    private final AudioRecordScreen screen;

    PanelFocusListener(final AudioRecordScreen screen) {
        this.screen = screen;
    }

    public final void focusGained(final RepaintTarget repaintTarget) {
        AudioRecordScreen.getCurrentButton(screen).requestFocus();
    }

    public final void focusLost(final RepaintTarget repaintTarget) {
    }
}
