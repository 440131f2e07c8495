/*
 * RecorderScreen Post: stops the recorder and opens the compose screen with the recording.
 */
package unnamed;

import java.io.IOException;

final class PostActionListener implements CommandListener {
    private final RecorderScreen screen;

    PostActionListener(final RecorderScreen screen) {
        this.screen = screen;
    }

    public final void commandAction(final CommandEvent event) {
        try {
            RecorderScreen.getRecorder(screen).stop();
        } catch (IOException e) {
        }
        RecorderScreen.submitRecording(screen);
    }
}
