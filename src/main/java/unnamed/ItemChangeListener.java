package unnamed;

final class ItemChangeListener implements ItemListener
{
  private final PlayerScreen owner;
  
  ItemChangeListener(PlayerScreen ownerRef)
  {
    this.owner = ownerRef;
  }
  
  public final void onItemChanged(RepaintTarget paramRepaintTarget)
  {
    PlayerScreen.setLevel(this.owner, PlayerScreen.computeLevel(this.owner));
    if (PlayerScreen.getLevelControl(this.owner) != null)
    {
      PlayerScreen.getLevelControl(this.owner).setLevel(PlayerScreen.computeLevel(this.owner));
      PlayerScreen.getOwnerScreen(this.owner).getContentPane().repaint();
    }
  }
  
  public final void onItemTraversed(RepaintTarget paramRepaintTarget) {}
}
