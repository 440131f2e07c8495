/*
 * The camera's viewfinder (JSR-135 capture://video with a VideoControl): the photo command takes a JPEG snapshot,
 * Back takes none; either way the camera is closed and the screen is finished.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

import main.Main;

public final class CaptureScreen extends Screen2 implements CommandListener {
    private final Player camera;
    private final VideoControl video;
    private final Command captureCommand;
    private byte[] capturedBytes;
    private boolean finished;

    /** displayMode is a VideoControl display mode (1: direct video on the screen's canvas). */
    public CaptureScreen(int displayMode) throws IOException {
        try {
            camera = Manager.createPlayer("capture://video");
            camera.realize();
            video = (VideoControl) camera.getControl("VideoControl");
            video.initDisplayMode(displayMode, Display.getDisplay(Main.main).getCurrent());
            video.setVisible(true);
            camera.start();
        } catch (MediaException e) {
            throw new IOException(e.getMessage());
        }
        captureCommand = new Command(Main.getTextLocal("Image"));
        addCommand(captureCommand);
        setBackCommand(new Command(Main.getTextLocal("Back")));
        setCommandListener(this);
        show();
    }

    /** Whether the phone has a camera that takes JPEG snapshots. */
    public static boolean isSupported() {
        String[] types = Manager.getSupportedContentTypes("capture");
        for (int i = 0; i < types.length; i++) {
            if (types[i].equals("image/jpeg")) {
                return true;
            }
        }
        return false;
    }

    /** The viewfinder is drawn by the video control. */
    public final void buildContent() {
    }

    public final void commandAction(CommandEvent event) {
        if (event.getElement().equals(captureCommand)) {
            try {
                capturedBytes = video.getSnapshot("encoding=jpeg");
            } catch (MediaException e) {
                Toast.show(e.getMessage());
            }
        }
        camera.close();
        finished = true;
    }

    public final boolean isFinished() {
        return finished;
    }

    public final byte[] getCapturedBytes() {
        return capturedBytes;
    }
}
