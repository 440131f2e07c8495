/*
 * RecorderScreen Play: plays the recording, counting from 0; Stop is enabled and Play disabled.
 */
package unnamed;

final class PlayActionListener implements CommandListener {
    private final RecorderScreen screen;

    PlayActionListener(final RecorderScreen screen) {
        this.screen = screen;
    }

    public final void commandAction(final CommandEvent event) {
        // Acts only when the recorder reports status 1. Any other status leaves the press with no
        // effect.
        if (RecorderScreen.getRecorder(screen).getStatus() == 1) {
            // If play() throws, every later step is skipped and the exception is ignored, so the
            // counter, waveform and buttons keep their state.
            try {
                RecorderScreen.getRecorder(screen).play();
                // The counter is reset to zero before it starts, so the time shown counts this
                // playback only.
                RecorderScreen.getCounterGauge(screen).resetElapsed(0);
                RecorderScreen.getCounterGauge(screen).start();
                RecorderScreen.getWaveform(screen).setActive(true);
                RecorderScreen.setButtons(screen, true, false, true, false, true);
                RecorderScreen.getStopButton(screen).requestFocus();
            } catch (Exception e) {
            }
        }
    }
}
