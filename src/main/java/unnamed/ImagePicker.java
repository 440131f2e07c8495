/*
 * Gets a photo: from the camera (CaptureScreen, through LoadScreenThread) where the phone has one, else from a
 * picture file (FileBrowser, through ByteLoaderThread). When the bytes are in, the callback is called and reads them
 * with getImageData.
 */
package unnamed;

public final class ImagePicker {
    private final ImageReadyCallback callback;
    private byte[] imageData;

    public ImagePicker(ImageReadyCallback callback) {
        this.callback = callback;
        if (CaptureScreen.isSupported()) {
            new LoadScreenThread(this).start();
        } else {
            new ByteLoaderThread(this).start();
        }
    }

    public byte[] getImageData() {
        return imageData;
    }

    static void setBytes(ImagePicker picker, byte[] bytes) {
        picker.imageData = bytes;
    }

    static ImageReadyCallback getCallback(ImagePicker picker) {
        return picker.callback;
    }
}
