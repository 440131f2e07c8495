/*
 * Copies the login screen's user name, password and remember flag into settings without saving
 * them, then opens a RegisterScreen. Any Throwable shows a localized failed alert.
 */
package unnamed;

import main.Main;

final class SaveSettingsAction implements CommandListener
{
    private final LoginScreen screen;
    
    SaveSettingsAction(final LoginScreen screen) {
        this.screen = screen;
    }
    
    public final synchronized void commandAction(final CommandEvent commandEvent) {
        try {
            Main.settings.setUserName(LoginScreen.getLoginField(this.screen).getText());
            Main.settings.setPassword(LoginScreen.getPasswordField(this.screen).getText());
            Main.settings.setAutoLogin(LoginScreen.getRememberBox(this.screen).isSelected());
            Main.loadNewScreen(new RegisterScreen());
        }
        catch (Throwable t) {
            AlertHelper.showMessage(Main.getTextLocal("failed"));
        }
    }
}
