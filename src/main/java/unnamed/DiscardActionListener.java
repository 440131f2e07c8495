/*
 * RecorderScreen Discard: drops the recording (not while recording or before there is one); only Record is left.
 */
package unnamed;

final class DiscardActionListener implements CommandListener {
    private final RecorderScreen screen;

    DiscardActionListener(final RecorderScreen screen) {
        this.screen = screen;
    }

    public final void commandAction(final CommandEvent event) {
        AudioRecorder recorder = RecorderScreen.getRecorder(screen);
        if (recorder.getStatus() != 2 && recorder.getStatus() != 3) {
            recorder.discard();
            RecorderScreen.getCounterGauge(screen).stop();
            RecorderScreen.getWaveform(screen).setActive(false);
            RecorderScreen.setButtons(screen, false, true, false, false, false);
            RecorderScreen.getRecordButton(screen).requestFocus();
        }
    }
}
