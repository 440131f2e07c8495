/*
 * RecorderScreen's player events: "stopped" leaves Discard, Play and Post; "endOfMedia" ends the playback and
 * leaves Play enabled and Stop disabled.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

final class RecorderListener implements PlayerListener {
    private final RecorderScreen screen;

    RecorderListener(final RecorderScreen screen) {
        this.screen = screen;
    }

    public final void playerUpdate(final Player player, final String event, final Object eventData) {
        if (event.equals(PlayerListener.STOPPED) || event.equals(PlayerListener.END_OF_MEDIA)) {
            try {
                RecorderScreen.getRecorder(screen).stop();
            } catch (IOException e) {
            }
            RecorderScreen.getCounterGauge(screen).stop();
            RecorderScreen.getWaveform(screen).setActive(false);
            RecorderScreen.setButtons(screen, true, false, false, true, true);
        }
    }
}
