/*
 * Focus listener for the audio recording screen. On any focus gain it makes the stop button the
 * screen's current button. If a screen listener is set, it also shows that button through the
 * listener and repaints the button panel. Losing focus does nothing.
 */
package unnamed;

final class ItemChangeListener implements FocusListener
{
  private final AudioRecordScreen owner;
  
  ItemChangeListener(AudioRecordScreen ownerRef)
  {
    this.owner = ownerRef;
  }
  
  public final void focusGained(RepaintTarget target)
  {
    AudioRecordScreen.setCurrentButton(this.owner, AudioRecordScreen.getStopButton(this.owner));
    if (AudioRecordScreen.getScreenListener(this.owner) != null)
    {
      AudioRecordScreen.getScreenListener(this.owner).show(AudioRecordScreen.getStopButton(this.owner));
      AudioRecordScreen.getButtonPanel(this.owner).getContainer().repaint();
    }
  }
  
  public final void focusLost(RepaintTarget target) {}
}
