/*
 * Dialog callback that shows a localized thanks alert on confirm and does nothing on cancel.
 */
package unnamed;

import main.Main;

final class ThanksListener implements DialogActions
{
    ThanksListener(final AbuseReportScreen abuseReportScreen) {
    }
    
    public final void onConfirm() {
        AlertHelper.show(Main.getTextLocal("Thanks"));
    }
    
    public final void onCancel() {
    }
}
