package unnamed;

final class BackCommand implements CommandListener
{
    BackCommand(final PostScreen postScreen) {
    }
    
    public final void onAction(final CommandEvent commandEvent) {
        new PostListScreen().repaint();
    }
}
