/*
 * Loads thumbnails for an array of ContentInfo on one background thread, fetching each through
 * ImageCache, using the unknown image when a fetch returns null, and repainting the target after
 * each image. start first calls interrupt, which raises the shared cancelled flag and joins any
 * previous worker, so at most one loader runs at a time.
 */
package unnamed;

public final class ImageLoader implements Runnable {

    private static Thread worker;
    private static volatile boolean cancelled;
    
    private final RepaintTarget canvas;
    private final ContentInfo[] images;
    
    private ImageLoader(RepaintTarget canvas_, ContentInfo[] images_) {
        canvas = canvas_;
        images = images_;
    }
    
    public static void start(RepaintTarget canvas, ContentInfo[] images) {
        interrupt();
        cancelled = false;
        ImageLoader runnable = new ImageLoader(canvas, images);
        worker = new Thread(runnable);
        worker.start();
    }
    
    public static void interrupt() {
        cancelled = true;
        if (worker != null) {
            try {
                worker.join();
            } catch (Exception e) {
            }
        }
    }
    
    public final void run() {
        for (int i = 0; i < images.length; i++) {
            
            // Checked before each image, so an interrupt waits at most for the fetch in progress.
            if (cancelled) {
                return;
            }
            
            Bitmap img = ImageCache.fetch(images[i].getThumbUrl());
            if (img==null) {
                img = ContentInfo.getUnknownImage();
            }

            images[i].setImage(img);

            canvas.repaint();
        }
    }
}
