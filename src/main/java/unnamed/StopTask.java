package unnamed;

import java.io.IOException;
import java.util.TimerTask;

final class StopTask extends TimerTask {
    
    private final AudioPlayer owner;
    
    StopTask(final AudioPlayer owner) {
        this.owner = owner;
    }
    
    public final void run() {
        if (AudioPlayer.getMediaPlayer(owner) != null) {
            try {
                owner.stop();
            } catch (IOException ex) {
            }
        }
    }
    
}
