package unnamed;

import java.io.IOException;

final class PlayerStopListener implements CommandListener
{
  private final AudioRecordScreen owner;
  
  PlayerStopListener(AudioRecordScreen ownerRef)
  {
    this.owner = ownerRef;
  }
  
  public final void commandAction(CommandEvent paramCommandEvent)
  {
    try
    {
      AudioRecordScreen.getRecorder(this.owner).stop();
    }
    catch (IOException localIOException) {}
    this.owner.postRecording();
  }
}
