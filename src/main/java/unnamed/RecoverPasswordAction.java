/*
 * Passes the command to PasswordRecoveryScreen.triggerRecovery for the screen given at
 * construction; the event is not read.
 */
package unnamed;

/**
 * The password recovery screen's Select button.
 */
final class RecoverPasswordAction implements CommandListener {
    private final PasswordRecoveryScreen screen;

    RecoverPasswordAction(final PasswordRecoveryScreen screen) {
        this.screen = screen;
    }

    public final void commandAction(final CommandEvent commandEvent) {
        PasswordRecoveryScreen.triggerRecovery(this.screen);
    }
}
