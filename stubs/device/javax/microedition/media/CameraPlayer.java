/*
 * Stand-in for the JSR-135 camera, Manager.createPlayer("capture://video"), and its VideoControl (MicroEmulator has
 * neither): no viewfinder is drawn; a snapshot is the image file named by the system property stub.snapshot (./run
 * passes env SNAPSHOT), else a blank 320x240 JPEG.
 */
package javax.microedition.media;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;
import javax.microedition.media.control.VideoControl;

final class CameraPlayer extends StandInPlayer implements VideoControl {
    CameraPlayer() {
        super("image/jpeg", TIME_UNKNOWN);
    }

    public Control[] getControls() {
        return new Control[] {this};
    }

    public Control getControl(String type) {
        return type.endsWith("VideoControl") ? this : null;
    }

    /**
     * There is no picture to show, so no Item (USE_GUI_PRIMITIVE) and nothing drawn on the canvas
     * (USE_DIRECT_VIDEO).
     */
    public Object initDisplayMode(int mode, Object arg) {
        return null;
    }

    public void setDisplayFullScreen(boolean fullScreen) {
    }

    public void setVisible(boolean visible) {
    }

    /** The same picture whatever type is asked for. */
    public byte[] getSnapshot(String imageType) throws MediaException {
        String file = System.getProperty("stub.snapshot");
        try {
            if (file != null) {
                return Files.readAllBytes(Paths.get(file));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpeg", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new MediaException(e.getMessage());
        }
    }
}
