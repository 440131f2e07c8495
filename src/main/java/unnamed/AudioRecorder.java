/*
 * Records from the microphone into memory (JSR-135 capture://audio with a RecordControl) and plays the recording
 * back. Status: 3 ready (nothing recorded), 2 recording, 1 has a recording, 4 playing it. A recording stops by
 * itself after 120 s (StopTask). Player events go to the listener given with setListener.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Timer;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.RecordControl;

public final class AudioRecorder {
    private static final long LIMIT_MILLIS = 120000L;

    private final String contentType;
    private PlayerListener listener;
    private Player player;
    private RecordControl recordControl;
    private ByteArrayOutputStream recording;
    private Timer limitTimer;
    private byte[] data;
    private long duration;
    private int status = 3;

    public AudioRecorder(String contentType) {
        this.contentType = contentType;
    }

    /** Whether the device can capture audio of this content type. */
    public static boolean isSupported(String type) {
        String[] types = Manager.getSupportedContentTypes("capture");
        for (int i = 0; i < types.length; i++) {
            if (types[i].equals(type)) {
                return true;
            }
        }
        return false;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public int getStatus() {
        return status;
    }

    /** Starts recording. */
    public synchronized void startRecording() throws MediaException, IOException {
        player = Manager.createPlayer("capture://audio");
        player.addPlayerListener(listener);
        player.realize();
        recordControl = (RecordControl) player.getControl("RecordControl");
        recording = new ByteArrayOutputStream();
        recordControl.setRecordStream(recording);
        recordControl.startRecord();
        player.start();
        status = 2;
        limitTimer = new Timer();
        limitTimer.schedule(new StopTask(this), LIMIT_MILLIS);
    }

    /** Ends the recording or its playback; the recording is kept. */
    public synchronized void stop() throws IOException {
        if (status == 2) {
            limitTimer.cancel();
            duration = player.getMediaTime();
            recordControl.commit();
            data = recording.toByteArray();
        }
        if (status == 2 || status == 4) {
            try {
                player.stop();
            } catch (MediaException e) {
                throw new IOException(e.getMessage());
            }
            player.close();
            player = null;
            status = 1;
        }
    }

    /** Plays the recording. */
    public synchronized void play() throws MediaException, IOException {
        player = Manager.createPlayer(new ByteArrayInputStream(data), contentType);
        player.addPlayerListener(listener);
        player.start();
        status = 4;
    }

    /** Discards the recording. */
    public synchronized void discard() {
        if (player != null) {
            player.close();
            player = null;
        }
        data = null;
        status = 3;
    }

    public byte[] getRecordedData() {
        return data;
    }

    /** Length of the recording in microseconds. */
    public long getDuration() {
        return duration;
    }

    public String getContentType() {
        return contentType;
    }

    static Player getMediaPlayer(AudioRecorder recorder) {
        return recorder.player;
    }
}
