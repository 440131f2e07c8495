package unnamed;

import java.io.IOException;

final class PlayerStopListener implements CommandListener
{
  private final PlayerScreen owner;
  
  PlayerStopListener(PlayerScreen ownerRef)
  {
    this.owner = ownerRef;
  }
  
  public final void onCommand(CommandEvent paramCommandEvent)
  {
    try
    {
      PlayerScreen.getPlayer(this.owner).stop();
    }
    catch (IOException localIOException) {}
    PlayerScreen.onPlayerStopped(this.owner);
  }
}
