/*
 * Runs image selection on its own thread: it shows a FileBrowser in image mode through
 * Main.loadNewScreen, then checks isReady every 100 ms until it is true, and passes the chosen
 * bytes to the ImagePicker.
 */
package unnamed;

import main.Main;

final class ByteLoaderThread extends Thread {

    private final ImagePicker attachment;

    ByteLoaderThread(final ImagePicker attachment) {
        this.attachment = attachment;
    }

    public final void run() {
        final FileBrowser browser = new FileBrowser(FileBrowser.SELECT_IMAGE);
        Main.loadNewScreen(browser);
        while (!browser.isReady()) {
            try {
                Thread.sleep(100L);
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }
        }
        final byte[] bytes = browser.getData();
        ImagePicker
                .setBytes(attachment, bytes);
        // The browser screen is left before onImageReady fires, so the callback runs with the
        // previous screen already restored.
        Main.goBack();
        ImagePicker
                .getCallback(attachment).onImageReady();
    }

}
