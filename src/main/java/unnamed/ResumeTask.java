package unnamed;

import java.util.TimerTask;

final class ResumeTask extends TimerTask {

    private final ResumableView view;

    ResumeTask(final ResumableView view) {
        this.view = view;
    }

    public final void run() {
        ResumableView.setResumed(view, true);
    }

}
