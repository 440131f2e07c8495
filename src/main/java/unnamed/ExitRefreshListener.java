package unnamed;

import main.Main;

final class ExitRefreshListener implements DialogActions
{
    private final ComposeScreen screen;

    /**
     * Creates a new instance of ExitRefreshListener
     */
    ExitRefreshListener(ComposeScreen screen)
    {
        this.screen = screen;
    }

    public final void onConfirm()
    {
        Main.main.notifyDestroyed();
    }

    public final void onCancel()
    {
        ComposeScreen.getPreviewSprite(this.screen).repaint();
        this.screen.finishLayout();
    }
}
