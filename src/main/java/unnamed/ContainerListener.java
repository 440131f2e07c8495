/*
 * RecorderScreen: when the button row gains focus, hands it on to the selected button.
 */
package unnamed;

final class ContainerListener implements FocusListener {
    private final RecorderScreen screen;

    ContainerListener(final RecorderScreen screen) {
        this.screen = screen;
    }

    public final void focusGained(final RepaintTarget target) {
        RecorderScreen.getSelectedButton(screen).requestFocus();
    }

    public final void focusLost(final RepaintTarget target) {
    }
}
