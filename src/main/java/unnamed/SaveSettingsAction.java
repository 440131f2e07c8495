package unnamed;

import main.Main;

final class SaveSettingsAction implements CommandListener
{
    private final LoginScreen mOuterClass;
    
    SaveSettingsAction(final LoginScreen mOuterClass) {
        this.mOuterClass = mOuterClass;
    }
    
    public final synchronized void commandAction(final CommandEvent commandEvent) {
        try {
            Main.settings.setUserName(LoginScreen.getLoginField(this.mOuterClass).getText());
            Main.settings.setPassword(LoginScreen.getPasswordField(this.mOuterClass).getText());
            Main.settings.setAutoLogin(LoginScreen.getRememberBox(this.mOuterClass).getValue());
            Main.loadNewScreen(new RegisterScreen());
        }
        catch (Throwable t) {
            AlertHelper.showMessage(Main.getTextLocal("failed"));
        }
    }
}
