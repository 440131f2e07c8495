/*
 * When focus is gained, makes the screen's Discard button its current button. If a screen listener
 * is registered, it also tells that listener about Discard and repaints the button panel's
 * container. Losing focus does nothing.
 */
package unnamed;

final class FirstPaneRepaintListener implements FocusListener {
  private final AudioRecordScreen screen;

  FirstPaneRepaintListener(final AudioRecordScreen screen) {
    this.screen = screen;
  }

  public final void focusGained(final RepaintTarget repaintTarget) {
    AudioRecordScreen.setCurrentButton(screen, AudioRecordScreen.getDiscardButton(screen));
    if (AudioRecordScreen.getScreenListener(screen) != null) {
      AudioRecordScreen.getScreenListener(screen).show(AudioRecordScreen.getDiscardButton(screen));
      AudioRecordScreen.getButtonPanel(screen).getContainer().repaint();
    }
  }

  public final void focusLost(final RepaintTarget repaintTarget) {
  }
}
