/*
 * Stand-in for JSR-135 javax.microedition.media.control.RecordControl (MicroEmulator's MMAPI has none): the members
 * the recorder uses.
 */
package javax.microedition.media.control;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.media.Control;

public interface RecordControl extends Control {
    void setRecordStream(OutputStream stream);

    void startRecord();

    void stopRecord();

    /** Ends the recording and writes it to the record stream. */
    void commit() throws IOException;
}
