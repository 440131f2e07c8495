/*
 * Part of the JSR-135 stand-ins (no device counterpart): the RIFF WAV data the stand-in player times and the stand-in
 * microphone records.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.OutputStream;

final class Wav {
    /** The fmt chunk of 8 kHz 16-bit mono PCM. */
    static final byte[] PCM_8K_MONO = {1, 0, 1, 0, 0x40, 0x1f, 0, 0, (byte) 0x80, 0x3e, 0, 0, 2, 0, 16, 0};

    private final byte[] fmt;
    private final byte[] data;

    Wav(byte[] fmt, byte[] data) {
        this.fmt = fmt;
        this.data = data;
    }

    /** Returns the format and samples of WAV bytes, or null if they are not WAV data with samples. */
    static Wav read(byte[] bytes) {
        if (bytes.length < 12 || !new String(bytes, 0, 4).equals("RIFF") || !new String(bytes, 8, 4).equals("WAVE")) {
            return null;
        }
        byte[] fmt = null;
        for (int at = 12; at + 8 <= bytes.length; ) {
            String id = new String(bytes, at, 4);
            int size = (int) Math.min(little(bytes, at + 4, 4), bytes.length - at - 8);
            byte[] body = new byte[size];
            System.arraycopy(bytes, at + 8, body, 0, size);
            if (id.equals("fmt ") && size >= 16) {
                fmt = body;
            } else if (id.equals("data") && fmt != null && size > 0) {
                return new Wav(fmt, body);
            }
            at += 8 + size + (size & 1);
        }
        return null;
    }

    /** Microseconds of sound. */
    long getDuration() {
        return data.length * 1000000L / little(fmt, 8, 4);
    }

    /** Writes WAV bytes of this format holding the given milliseconds of these samples, repeated as often as needed. */
    void write(OutputStream out, long millis) throws IOException {
        int frame = (int) little(fmt, 12, 2);
        int length = (int) (millis * little(fmt, 8, 4) / 1000 / frame * frame);
        out.write("RIFF".getBytes());
        writeInt(out, 4 + 8 + fmt.length + 8 + length);
        out.write("WAVEfmt ".getBytes());
        writeInt(out, fmt.length);
        out.write(fmt);
        out.write("data".getBytes());
        writeInt(out, length);
        for (int done = 0; done < length; done += data.length) {
            out.write(data, 0, Math.min(data.length, length - done));
        }
        out.flush();
    }

    private static long little(byte[] bytes, int at, int count) {
        long value = 0;
        for (int i = count - 1; i >= 0; i--) {
            value = value << 8 | (bytes[at + i] & 0xff);
        }
        return value;
    }

    private static void writeInt(OutputStream out, int value) throws IOException {
        for (int i = 0; i < 4; i++) {
            out.write(value >> 8 * i);
        }
    }
}
