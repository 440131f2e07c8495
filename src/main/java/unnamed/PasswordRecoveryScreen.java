/*
 * Screen that asks for a username and requests a password reset through
 * Main.apiClient.forgotPassword. The OK soft key runs recoverPassword. Back, or the base screen's
 * own back command, returns through Main.goBack. Status 0 shows the success alert. Any other
 * status, and any IO, server or API error, shows the same failure alert.
 */
package unnamed;

import java.io.IOException;

import main.Main;

/**
 * Tela de recuperação da senha
 * 
 */
public final class PasswordRecoveryScreen extends BaseScreen implements
        CommandListener {

    private SoftKeys usernameField;
    private Command backCommand = new Command(Main.getTextLocal("Back"));
    private Command okCommand = new Command(Main.getTextLocal("OK"));

    /**
     * Commands and the listener are in place and the content is built before show is called, so
     * the screen is complete when it first appears.
     */
    public PasswordRecoveryScreen() {
        super();
        addCommand(backCommand);
        addCommand(okCommand);
        setCommandListener(this);
        buildContent();
        show();
    }

    public final void buildContent() {
        // The whole form is one bordered panel placed in the Center region of an EdgeLayout, with
        // the label, input field and button added in that order.
        setLayout(new EdgeLayout());
        final Text title = new Text(Main.getTextLocal("Username"));
        usernameField = new SoftKeys();
        final Panel panel = new BorderPanel();
        panel.add(title);
        panel.add(usernameField);
        final Button selectButton = new Button(
                Main.getTextLocal("Select"));
        selectButton.setAlignment(4);
        selectButton.getStyle().setMargin(0);
        selectButton.addActionListener(new RecoverPasswordAction(this));
        panel.add(selectButton);
        addComponent("Center", panel);
    }

    private void recoverPassword() {
        try {
            final int status = ApiClient
                    .getStatusCode(Main.apiClient.forgotPassword(
                            usernameField.getText(), null));
            System.out.println("Status api: " + status);
            // The two checks are mutually exclusive, so exactly one alert appears for any status
            // value.
            if (status == 0) {
                AlertHelper
                        .show(Main.getTextLocal("PasswordRecoverMsgOK"));
            }
            if (status != 0) {
                AlertHelper.show(Main.getTextLocal("PasswordRecoverMsg"));
            }
        } catch (final IOException e) {
            e.printStackTrace();
            AlertHelper.show(Main.getTextLocal("PasswordRecoverMsg"));
        } catch (final ServerException e) {
            e.printStackTrace();
            AlertHelper.show(Main.getTextLocal("PasswordRecoverMsg"));
        } catch (final ApiException e) {
            e.printStackTrace();
            AlertHelper.show(Main.getTextLocal("PasswordRecoverMsg"));
        }
    }

    public final void commandAction(final CommandEvent event) {
        final Command command = event.getCommand();
        // Matching uses Command.equals, which compares class, label, image and priority, so an
        // equal command instance also matches.
        if (command.equals(okCommand)) {
            recoverPassword();
            try {
                System.out.println("11xxxxxxxxxxxxxx");
               
                System.out.println("22xxxxxxxxxxxxxx");
            } catch (final Throwable t) {
                t.printStackTrace();
            }
        }
        // This is not an else, so the back checks run after the OK branch; getBackCommand comes
        // from BaseScreen, and either back command leaves the screen.
        if (command.equals(backCommand) || command.equals(getBackCommand())) {
            System.out.println("333xxxxxxxxxxxxxx");
            Main.goBack();
            System.out.println("4444xxxxxxxxxxxxxx");

        }

    }

    /**
     * Lets other classes in the package start recovery on a given screen without access to the
     * private method.
     */
    static void triggerRecovery(PasswordRecoveryScreen screen) {
        screen.recoverPassword();
    }
}
