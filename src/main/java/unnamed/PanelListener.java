package unnamed;

final class PanelListener implements CommandListener
{
    private final LoginScreen mOuterClass;
    
    PanelListener(final LoginScreen mOuterClass) {
        this.mOuterClass = mOuterClass;
    }
    
    public final synchronized void commandAction(final CommandEvent commandEvent) {
        LoginScreen.startLogin(this.mOuterClass);
    }
}
