/*
 * Dialog actions for the profile screen. Confirming deletes the current user's account, ignoring
 * any failure, then ends the MIDlet; cancelling repaints the photo button and shows the profile
 * screen again.
 */
package unnamed;

import main.Main;

final class ExitRefreshListener implements DialogActions
{
    private final ProfileEditScreen screen;

    /**
     * Creates a new instance of ExitRefreshListener
     */
    ExitRefreshListener(ProfileEditScreen screen)
    {
        this.screen = screen;
    }

    public final void onConfirm()
    {
        try
        {
            Main.apiClient.deleteAccount(Main.settings.getUserName(), null);
        }
        catch (Exception e)
        {
        }
        Main.main.notifyDestroyed();
    }

    public final void onCancel()
    {
        ProfileEditScreen.getPhotoButton(this.screen).repaint();
        this.screen.show();
    }
}
