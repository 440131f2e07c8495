package unnamed;

final class CallbackAdapter implements CommandListener
{
    private final AbuseReportScreen mOuterClass;

    CallbackAdapter(final AbuseReportScreen mOuterClass) {
        this.mOuterClass = mOuterClass;
    }

    public final synchronized void commandAction(final CommandEvent commandEvent) {
        AbuseReportScreen.submitFromScreen(this.mOuterClass);
    }
}
