/*
 * Forwards any command to AbuseReportScreen.submitFromScreen for the screen given at construction;
 * commandAction is synchronized on the adapter.
 */
package unnamed;

final class CallbackAdapter implements CommandListener
{
    private final AbuseReportScreen screen;

    CallbackAdapter(final AbuseReportScreen screen) {
        this.screen = screen;
    }

    public final synchronized void commandAction(final CommandEvent commandEvent) {
        AbuseReportScreen.submitFromScreen(this.screen);
    }
}
