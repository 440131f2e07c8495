/*
 * Timer task that, when it fires, passes its ToastPopup to ToastPopup.markHidden with the value
 * true.
 */
package unnamed;

import java.util.TimerTask;

final class ResumeTask extends TimerTask {

    private final ToastPopup view;

    ResumeTask(final ToastPopup view) {
        this.view = view;
    }

    public final void run() {
        ToastPopup.markHidden(view, true);
    }

}
