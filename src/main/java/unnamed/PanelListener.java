/*
 * Starts a login on the given LoginScreen for any command; commandAction is synchronized on the
 * listener.
 */
package unnamed;

final class PanelListener implements CommandListener
{
    private final LoginScreen screen;
    
    PanelListener(final LoginScreen screen) {
        this.screen = screen;
    }
    
    public final synchronized void commandAction(final CommandEvent commandEvent) {
        LoginScreen.startLogin(this.screen);
    }
}
