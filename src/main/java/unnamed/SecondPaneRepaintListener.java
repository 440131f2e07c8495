package unnamed;

/**
 * When focus is gained, makes the screen's Record button its current button. If a screen listener
 * is registered, it also tells that listener about Record and repaints the button panel's
 * container. Losing focus does nothing.
 */
final class SecondPaneRepaintListener implements FocusListener {
  private final AudioRecordScreen screen;

  SecondPaneRepaintListener(final AudioRecordScreen screen) {
    this.screen = screen;
  }

  public final void focusGained(final RepaintTarget repaintTarget) {
    AudioRecordScreen.setCurrentButton(screen, AudioRecordScreen.getRecordButton(screen));
    if (AudioRecordScreen.getScreenListener(screen) != null) {
      AudioRecordScreen.getScreenListener(screen).show(AudioRecordScreen.getRecordButton(screen));
      AudioRecordScreen.getButtonPanel(screen).getContainer().repaint();
    }
  }

  public final void focusLost(final RepaintTarget repaintTarget) {
  }
}
