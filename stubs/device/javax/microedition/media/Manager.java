/*
 * Stand-in for JSR-135 javax.microedition.media.Manager, replacing MicroEmulator's (whose createPlayer(locator) returns
 * null and whose stream players need a sound device): capture://audio opens the stand-in microphone, other capture://
 * locators the stand-in camera; http:// and file:// locators (through Connector, so the proxy setting and the JSR-75
 * file system apply) and streams are read whole and played silently by a StandInPlayer, which times WAV data only.
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

public final class Manager {
    private Manager() {
    }

    /**
     * Capture records WAV (and snapshots JPEG). Playback takes any label for WAV data; audio/mp3 is listed because it
     * is the one type of MediaPlayerHolder's http list that the stand-in server's audio can be fetched under.
     */
    public static String[] getSupportedContentTypes(String protocol) {
        if ("capture".equals(protocol)) {
            return new String[] {"audio/x-wav", "image/jpeg"};
        }
        return new String[] {"audio/x-wav", "audio/wav", "audio/mp3"};
    }

    public static Player createPlayer(String locator) throws IOException, MediaException {
        if (locator.startsWith("capture://audio")) {
            return new MicrophonePlayer();
        }
        if (locator.startsWith("capture://")) {
            return new CameraPlayer();
        }
        StreamConnection connection = (StreamConnection) Connector.open(locator, Connector.READ);
        InputStream in = null;
        try {
            in = connection.openInputStream();
            return createPlayer(in, null);
        } finally {
            if (in != null) {
                in.close();
            }
            connection.close();
        }
    }

    /** Reads the whole stream; the player reports the WAV data's duration and type whatever type is named. */
    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int count; (count = stream.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, count);
        }
        Wav sound = Wav.read(bytes.toByteArray());
        if (sound == null) {
            throw new MediaException("the stand-in player plays WAV data only");
        }
        return new StandInPlayer("audio/x-wav", sound.getDuration());
    }
}
