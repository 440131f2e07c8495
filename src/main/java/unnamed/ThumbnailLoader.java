/*
 * Loads small pictures of the image files of a FileBrowser listing in the background, one at a time, and repaints
 * the list after each. A new listing or interrupt() stops the loader that is running.
 */
package unnamed;

import java.util.Vector;

final class ThumbnailLoader implements Runnable {
    private static ThumbnailLoader current;
    private final DraftSink list;
    private final Vector entries;
    private boolean stopped;

    private ThumbnailLoader(final DraftSink list, final Vector entries) {
        this.list = list;
        this.entries = entries;
    }

    static void start(final DraftSink list, final Vector entries) {
        interrupt();
        current = new ThumbnailLoader(list, entries);
        new Thread(current).start();
    }

    static void interrupt() {
        if (current != null) {
            current.stopped = true;
        }
    }

    public final void run() {
        int size = AppInit.getInstance().getDisplayWidth() / 10;
        for (int i = 0; i < entries.size() && !stopped; i++) {
            DelegatingFileConnection entry = (DelegatingFileConnection) entries.elementAt(i);
            if (!entry.isDirectory() && entry.isImage(entry.getName())) {
                try {
                    byte[] bytes = entry.readBytes();
                    entry.setImage(Bitmap.createBitmap(bytes, 0, bytes.length).scale(size, size));
                    list.repaint();
                } catch (Exception e) {
                    // a picture that cannot be read or decoded keeps the plain icon
                }
            }
        }
    }
}
