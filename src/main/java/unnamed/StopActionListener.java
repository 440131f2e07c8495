/*
 * RecorderScreen Stop: ends the recording or its playback; Discard, Play and Post are left.
 */
package unnamed;

import java.io.IOException;

final class StopActionListener implements CommandListener {
    private final RecorderScreen screen;

    StopActionListener(final RecorderScreen screen) {
        this.screen = screen;
    }

    public final void commandAction(final CommandEvent event) {
        AudioRecorder recorder = RecorderScreen.getRecorder(screen);
        // Status values 1 and 3 leave the screen as it is; any other status stops the recorder and
        // resets the controls.
        if (recorder.getStatus() != 1 && recorder.getStatus() != 3) {
            RecorderScreen.setButtons(screen, true, false, false, true, true);
            // A failed stop is ignored, so the counter, waveform and focus are still reset.
            try {
                recorder.stop();
            } catch (IOException e) {
            }
            RecorderScreen.getCounterGauge(screen).stop();
            RecorderScreen.getWaveform(screen).setActive(false);
            RecorderScreen.getPlayButton(screen).requestFocus();
        }
    }
}
