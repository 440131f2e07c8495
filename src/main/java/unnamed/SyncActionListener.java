package unnamed;

final class SyncActionListener implements CommandListener
{
    private final ComposeScreen screen;

    /**
     * Creates a new instance of SyncActionListener
     */
    SyncActionListener(ComposeScreen screen)
    {
        this.screen = screen;
    }

    public synchronized final void onCommand(CommandEvent event) {
        try {
            ComposeScreen.syncDraft(this.screen);
        } catch (Exception e) {
        }
    }
}
