/*
 * Timer task that stops its AudioRecorder when it fires, but only if the recorder still reports a
 * media player; an IOException from stop is ignored.
 */
package unnamed;

import java.io.IOException;
import java.util.TimerTask;

final class StopTask extends TimerTask {
    
    private final AudioRecorder owner;
    
    StopTask(final AudioRecorder owner) {
        this.owner = owner;
    }
    
    public final void run() {
        if (AudioRecorder.getMediaPlayer(owner) != null) {
            try {
                owner.stop();
            } catch (IOException ex) {
            }
        }
    }
    
}
