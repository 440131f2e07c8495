package unnamed;

import main.Main;

final class ByteLoaderThread extends Thread {

    private final ImagePicker attachment;

    ByteLoaderThread(final ImagePicker attachment) {
        this.attachment = attachment;
    }

    public final void run() {
        final FileBrowser loadBytes = new FileBrowser(1);
        Main.loadNewScreen(loadBytes);
        while (!loadBytes.isReady()) {
            try {
                Thread.sleep(100L);
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }
        }
        final byte[] bytes = loadBytes.getData();
        ImagePicker
                .setBytes(attachment, bytes);
        Main.getLastScreen();
        ImagePicker
                .getScreen(attachment).onImageReady();
    }

}
