/*
 * Runs the application's update check and swallows server and IO failures; the splash screen
 * passed in is not kept.
 */
package unnamed;

import java.io.IOException;

import main.Main;

final class UpdateCheckTask implements Runnable
{
    /**
     * Creates a new instance of UpdateCheckTask
     */
    UpdateCheckTask(SplashScreen splashScreen) {
    }

    public final void run() {
        try {
            Main.update.checkForUpdate();
        } catch (ServerException updateException) {

        } catch (IOException ioException) {

        }
    }
}
