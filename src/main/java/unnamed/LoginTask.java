package unnamed;

import java.util.Enumeration;

import javax.microedition.io.ConnectionNotFoundException;

import main.Main;

final class LoginTask implements Runnable
{
    private final LoginScreen mOuterClass;
    
    LoginTask(final LoginScreen mOuterClass) {
        this.mOuterClass = mOuterClass;
    }
    
    public final void run() {
        try {
            Enumeration enumeration;
            final int status;
            if ((status = ApiClient.getStatusCode(enumeration = Main.apiClient.logIn(LoginScreen.getLoginField(this.mOuterClass).getText(), LoginScreen.getPasswordField(this.mOuterClass).getText(), null))) == 0) {
                Main.settings.setUserName(LoginScreen.getLoginField(this.mOuterClass).getText());
                Main.settings.setPassword(LoginScreen.getPasswordField(this.mOuterClass).getText());
                Main.settings.setAutoLogin(LoginScreen.getRememberBox(this.mOuterClass).getValue());
                Main.settings.saveSettings();
                LoginScreen.showResult(this.mOuterClass, "success");
            }
            else if (status == 1) {
                LoginScreen.showResult(this.mOuterClass, "API Error: Invalid Parameters");
            }
            else if (status == 2) {
                LoginScreen.showResult(this.mOuterClass, "API Error: Database error");
            }
            else if (status == 5) {
                LoginScreen.showResult(this.mOuterClass, "API Error: Deleted Account");
            }
            else if (status == 6) {
                LoginScreen.showResult(this.mOuterClass, "API Error: User blocked");
            }
            else if (status == 3 || status == 4) {
                LoginScreen.showResult(this.mOuterClass, "API Error: Invalid login");
            }
            else {
                LoginScreen.showResult(this.mOuterClass, "Unknown error");
            }
        }
        catch (Exception ex) {
            if (ex.getMessage() != null) {
                LoginScreen.showResult(this.mOuterClass, ex.getMessage());
                if (ex instanceof ConnectionNotFoundException) {
                    LoginScreen.showResult(this.mOuterClass, "NetworkNotAvailable");
                    return;
                }
                LoginScreen.showResult(this.mOuterClass, ex.getMessage());
            }
            else {
                LoginScreen.showResult(this.mOuterClass, ex instanceof ConnectionNotFoundException ? "NetworkNotAvailable" : "failed");
            }
        }
    }
}
