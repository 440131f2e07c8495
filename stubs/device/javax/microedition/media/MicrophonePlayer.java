/*
 * Stand-in for the JSR-135 microphone, Manager.createPlayer("capture://audio"), and its RecordControl (MicroEmulator
 * has neither): a commit writes WAV data as long as the real time spent recording, taken from the WAV file named by
 * the system property stub.wav (./run passes env WAV; repeated as often as needed), else silence, 8 kHz 16-bit mono.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.media.control.RecordControl;

final class MicrophonePlayer extends StandInPlayer implements RecordControl {
    private OutputStream stream;
    /** Milliseconds recorded before the current stretch. */
    private long recorded;
    /** When the current stretch of recording began, or -1 while not recording. */
    private long recordingSince = -1;

    MicrophonePlayer() {
        super("audio/x-wav", TIME_UNKNOWN);
    }

    public Control[] getControls() {
        return new Control[] {this};
    }

    public Control getControl(String type) {
        return type.endsWith("RecordControl") ? this : null;
    }

    public void setRecordStream(OutputStream stream) {
        this.stream = stream;
    }

    public synchronized void startRecord() {
        if (recordingSince < 0) {
            recordingSince = System.currentTimeMillis();
        }
    }

    public synchronized void stopRecord() {
        if (recordingSince >= 0) {
            recorded += System.currentTimeMillis() - recordingSince;
            recordingSince = -1;
        }
    }

    public synchronized void commit() throws IOException {
        stopRecord();
        String file = System.getProperty("stub.wav");
        Wav sound = file == null ? new Wav(Wav.PCM_8K_MONO, new byte[2])
                : Wav.read(Files.readAllBytes(Paths.get(file)));
        if (sound == null) {
            throw new IOException("not a WAV file: " + file);
        }
        sound.write(stream, recorded);
        recorded = 0;
    }
}
