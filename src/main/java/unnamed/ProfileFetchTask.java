/*
 * Logs in with the saved user name and password, and marks the splash screen status "success" when
 * the API status code is 0. Any other code, or an IO, API or server exception, leaves the status
 * unchanged.
 */
package unnamed;

import java.io.IOException;

import main.Main;

final class ProfileFetchTask implements Runnable
{
    private final SplashScreen splashScreen;

    /**
     * Creates a new instance of ProfileFetchTask
     */
    ProfileFetchTask(SplashScreen splashScreen)
    {
        this.splashScreen = splashScreen;
    }

    public final void run()
    {
        try
        {
            int status = ApiClient.getStatusCode(Main.apiClient.logIn(Main.settings.getUserName(), Main.settings.getPassword(), null));
            if (status == 0)
            {
                SplashScreen.setStatus(splashScreen, "success");
            }
        }
        catch (IOException e)
        {
        }
        catch (ApiException apiException)
        {
        }
        catch (ServerException serverException)
        {
        }
    }
}
