/*
 * Runs camera capture on its own thread. It opens a CaptureScreen with direct video, shows it
 * through Main.loadNewScreen and checks isFinished every 100 ms. It then hands the captured bytes
 * to the ImagePicker, goes back and fires onImageReady. On a SecurityException or IOException the
 * screen is released instead, and the callback is not called.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.control.VideoControl;

import main.Main;

final class LoadScreenThread extends Thread {

    private CaptureScreen screen;

    private final ImagePicker attachment;

    LoadScreenThread(final ImagePicker attachment) {
        this.attachment = attachment;
    }

    public final void run() {
        try {
            screen = new CaptureScreen(VideoControl.USE_DIRECT_VIDEO);
            Main.loadNewScreen(screen);
            while (!screen.isFinished()) {
                try {
                    Thread.sleep(100L);
                } catch (final InterruptedException e) {
                    e.printStackTrace();
                }
            }
            ImagePicker.setBytes(attachment, screen.getCapturedBytes());
            Main.goBack();
            ImagePicker.getCallback(attachment).onImageReady();
            return;
        } catch (SecurityException se) {
            // screen is still null when the CaptureScreen constructor itself threw.
            if (screen != null) {
                screen.release();
            }
        } catch (IOException e) {
            screen.release();
        }

    }
}
