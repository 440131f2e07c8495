/*
 * Handles the optional-update prompt. Confirming asks the platform to open the update URL and then
 * always exits the MIDlet, even when the URL cannot be handled. Cancelling continues start-up
 * through the splash screen's navigateNext.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;

import main.Main;

final class UpgradeCommandListener implements DialogActions
{
    private final SplashScreen splashScreen;

    /**
     * Creates a new instance of UpgradeCommandListener
     */
    UpgradeCommandListener(SplashScreen splashScreen)
    {
        this.splashScreen = splashScreen;
    }

    public final void onConfirm()
    {
        try
        {
            Main.main.platformRequest(Main.update.getUpdateUrl());
        }
        catch (ConnectionNotFoundException e)
        {
        }
        finally
        {
            Main.main.notifyDestroyed();
        }
    }

    public final void onCancel()
    {
        splashScreen.navigateNext();
    }
}
