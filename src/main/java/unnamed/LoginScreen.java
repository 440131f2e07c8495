/*
 * Builds the login form and runs the login attempt. The constructor registers the exit and
 * recovery commands, builds the content and then shows the screen. Static accessors give other
 * classes the fields and let them store a result string. startLogin clears that result and shows a
 * modal loading dialog running LoginTask. When the dialog returns, startLogin opens the post list
 * on "success" and otherwise shows the stored result as a localised message.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

import main.Main;

/**
 * Log in form: login name, password and "remember" check box, the Login and
 * Register buttons, and the password recovery and exit commands.
 */
public final class LoginScreen extends Screen2 implements CommandListener {
    private SoftKeys loginField;
    private SoftKeys passwordField;
    private BorderStyle rememberBox;
    private Command recoverCommand;
    private Command exitCommand;
    private String result;

    public LoginScreen() {
        recoverCommand = new Command(Main.getTextLocal("ForgotPassword"));
        exitCommand = new Command(Main.getTextLocal("Exit"));
        addCommand(exitCommand);
        addCommand(recoverCommand);
        setCommandListener(this);
        // The content is built before show(), so the screen already holds the form when it is
        // displayed.
        buildContent();
        show();
    }

    public final void buildContent() {
        setLayout(new EdgeLayout());
        Panel panel = new BorderPanel();
        panel.addComponent(new Text(Main.getTextLocal("Username")));
        loginField = new SoftKeys(Main.settings.getUserName());
        panel.addComponent(loginField);
        panel.addComponent(new Text(Main.getTextLocal("Password")));
        passwordField = new SoftKeys(Main.settings.getPassword());
        passwordField.setConstraint(TextField.PASSWORD);
        panel.addComponent(passwordField);
        rememberBox = new BorderStyle(Main.getTextLocal("Remember"));
        // The name, the password and this box all start from the saved settings.
        rememberBox.setSelected(Main.settings.isAutoLogin());
        panel.addComponent(rememberBox);
        Button loginButton = new Button(Main.getTextLocal("Login"));
        loginButton.addActionListener(new PanelListener(this));
        panel.addComponent(loginButton);
        Button registerButton = new Button(Main.getTextLocal("Register"));
        registerButton.addActionListener(new SaveSettingsAction(this));
        panel.addComponent(registerButton);
        addComponent("Center", panel);
    }

    public final void commandAction(CommandEvent event) {
        if (event.getCommand() == recoverCommand) {
            Main.loadNewScreen(new PasswordRecoveryScreen());
        }
        if (event.getCommand() == exitCommand) {
            Main.main.notifyDestroyed();
        }
    }

    /**
     * Runs LoginTask under a loading dialog, then opens the timeline or shows
     * the message the task left.
     */
    static void startLogin(LoginScreen screen) {
        // Cleared first so that a value from an earlier attempt is not read as this attempt's
        // outcome. If nothing sets it, neither branch below runs.
        screen.result = null;
        // The modal show returns only after the dialog closes, which happens when the task ends,
        // so result can be read on the next line.
        new LoadingDialog(new Text(Main.resources.getImage("Loading")), new LoginTask(screen)).show("Center", true);
        if ("success".equals(screen.result)) {
            Main.resetScreens(new PostListScreen());
        } else if (screen.result != null) {
            // Any other non-null result is used as a localisation key for the message shown.
            AlertHelper.showMessage(Main.getTextLocal(screen.result));
        }
    }

    static void setResult(LoginScreen screen, String result) {
        screen.result = result;
    }

    static SoftKeys getLoginField(LoginScreen screen) {
        return screen.loginField;
    }

    static SoftKeys getPasswordField(LoginScreen screen) {
        return screen.passwordField;
    }

    static BorderStyle getRememberBox(LoginScreen screen) {
        return screen.rememberBox;
    }
}
