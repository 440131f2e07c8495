/*
 * Stand-in for JSR-135 javax.microedition.media.control.VideoControl (MicroEmulator's MMAPI has none): the members
 * the camera uses.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control {
    int USE_GUI_PRIMITIVE = 0;
    int USE_DIRECT_VIDEO = 1;

    Object initDisplayMode(int mode, Object arg);

    void setDisplayFullScreen(boolean fullScreen) throws MediaException;

    void setVisible(boolean visible);

    byte[] getSnapshot(String imageType) throws MediaException;
}
