/*
 * RecorderScreen Record: starts recording when the recorder is ready; only Stop is left. A failure shows its message.
 */
package unnamed;

import main.Main;

/**
 * Any recorder status other than 3 leaves the command with no effect.
 */
final class RecordActionListener implements CommandListener {
    private final RecorderScreen screen;

    RecordActionListener(final RecorderScreen screen) {
        this.screen = screen;
    }

    public final void commandAction(final CommandEvent event) {
        if (RecorderScreen.getRecorder(screen).getStatus() == 3) {
            try {
                // The counter, waveform and buttons change only after startRecording returns; if
                // any step throws, the steps not yet run are skipped and the exception message is
                // shown on a new screen.
                RecorderScreen.getRecorder(screen).startRecording();
                RecorderScreen.getCounterGauge(screen).start();
                RecorderScreen.getWaveform(screen).setActive(true);
                RecorderScreen.setButtons(screen, false, false, true, false, false);
                // Focus goes to Stop, the button the setButtons call above leaves enabled.
                RecorderScreen.getStopButton(screen).requestFocus();
            } catch (Exception e) {
                Main.loadNewScreen(new MessageScreen(e.getMessage()));
            }
        }
    }
}
