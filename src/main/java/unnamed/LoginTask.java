/*
 * Runnable that attempts a login with the LoginScreen's field values and reports the outcome
 * through LoginScreen.setResult. Status 0 stores the user name, password and remember flag in
 * settings and saves them before reporting success; other known codes map to fixed error texts.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;

import main.Main;

final class LoginTask implements Runnable
{
    private final LoginScreen screen;
    
    LoginTask(final LoginScreen screen) {
        this.screen = screen;
    }
    
    public final void run() {
        try {
            final int status;
            // The status comes from ApiClient.getStatusCode on the logIn response. Codes 3 and 4
            // both report an invalid login, and any code outside 0 to 6 gives Unknown error.
            if ((status = ApiClient.getStatusCode(Main.apiClient.logIn(LoginScreen.getLoginField(this.screen).getText(), LoginScreen.getPasswordField(this.screen).getText(), null))) == 0) {
                Main.settings.setUserName(LoginScreen.getLoginField(this.screen).getText());
                Main.settings.setPassword(LoginScreen.getPasswordField(this.screen).getText());
                Main.settings.setAutoLogin(LoginScreen.getRememberBox(this.screen).isSelected());
                Main.settings.saveSettings();
                LoginScreen.setResult(this.screen, "success");
            }
            else if (status == 1) {
                LoginScreen.setResult(this.screen, "API Error: Invalid Parameters");
            }
            else if (status == 2) {
                LoginScreen.setResult(this.screen, "API Error: Database error");
            }
            else if (status == 5) {
                LoginScreen.setResult(this.screen, "API Error: Deleted Account");
            }
            else if (status == 6) {
                LoginScreen.setResult(this.screen, "API Error: User blocked");
            }
            else if (status == 3 || status == 4) {
                LoginScreen.setResult(this.screen, "API Error: Invalid login");
            }
            else {
                LoginScreen.setResult(this.screen, "Unknown error");
            }
        }
        catch (Exception ex) {
            // With a message, the result ends as that message, except that a
            // ConnectionNotFoundException overrides it with NetworkNotAvailable. Without a
            // message, the result is NetworkNotAvailable or failed.
            if (ex.getMessage() != null) {
                LoginScreen.setResult(this.screen, ex.getMessage());
                if (ex instanceof ConnectionNotFoundException) {
                    LoginScreen.setResult(this.screen, "NetworkNotAvailable");
                    return;
                }
                LoginScreen.setResult(this.screen, ex.getMessage());
            }
            else {
                LoginScreen.setResult(this.screen, ex instanceof ConnectionNotFoundException ? "NetworkNotAvailable" : "failed");
            }
        }
    }
}
