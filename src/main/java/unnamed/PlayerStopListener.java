/*
 * Command handler that stops the recording screen's recorder and then calls postRecording. An
 * IOException from stop is ignored, so postRecording runs either way.
 */
package unnamed;

import java.io.IOException;

final class PlayerStopListener implements CommandListener
{
  private final AudioRecordScreen owner;
  
  PlayerStopListener(AudioRecordScreen ownerRef)
  {
    this.owner = ownerRef;
  }
  
  public final void commandAction(CommandEvent event)
  {
    try
    {
      AudioRecordScreen.getRecorder(this.owner).stop();
    }
    catch (IOException e) {}
    this.owner.postRecording();
  }
}
