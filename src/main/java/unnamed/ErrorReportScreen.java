package unnamed;

/**
 * Sends an error report to the report URL, the same way as the abuse report.
 */
public final class ErrorReportScreen extends AbuseReportScreen
{
    public ErrorReportScreen()
    {
        super("ErrorText", "error");
    }
}
