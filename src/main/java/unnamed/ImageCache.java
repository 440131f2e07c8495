/*
 * Keeps at most CACHE_MAX_SIZE downloaded bitmaps in one static table keyed by URL, each wrapped
 * in TimedContent, and shares it across the whole program. fetch serves a cached entry, or
 * downloads any URL starting with HTTP, decodes it into a Bitmap and stores it. store makes room
 * by removing the entry with the smallest TimedContent timestamp, one at a time, before inserting.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Classe para plicar um cache na plicação
 * 
 */
public final class ImageCache {

    public static final int CACHE_MAX_SIZE = 20;

    private static final Hashtable cache = new Hashtable(CACHE_MAX_SIZE);

    /**
     * Adiciona uma imagem ao cahce
     * 
     * @param image
     *            Imagem a ser colocada no cache
     * @param key
     *            chave para a associação da imagem ao cache
     */
    public static void store(final Bitmap image, final String key) {
        // An existing key is left as it is, so storing again never replaces its image or its
        // timestamp. Null images are not stored.
        if (contains(key)) {
            return;
        }
        if (image == null) {
            return;
        }
        // Each pass scans every entry for the smallest timestamp and removes it. For example, a
        // full table of 20 loses one entry, and the new image brings it back to 20.
        while (cache.size() >= CACHE_MAX_SIZE) {
            final Enumeration enumeration = cache.keys();
            String oldest = "";
            while (enumeration.hasMoreElements()) {
                final String currentKey = (String) enumeration.nextElement();
                if (oldest.equals("")) {
                    oldest = currentKey;
                }
                if (((TimedContent) cache
                        .get(currentKey)).getTimestamp() < ((TimedContent) cache
                        .get(oldest)).getTimestamp()) {
                    oldest = currentKey;
                }
            }
            if (!oldest.equals("")) {
                cache.remove(oldest);
            }
        }
        cache.put(key, new TimedContent(image));
    }

    public static Bitmap fetch(final String key) {
        if (key == null) {
            return null;
        }
        // Only keys starting with HTTP in any letter case are handled, including HTTPS. Anything
        // else returns null without touching the cache.
        if (!key.toUpperCase().startsWith("HTTP")) {
            return null;
        }
        if (cache.containsKey(key)) {
            System.out.println("Imagem no cache: " + key);
            return ((TimedContent) cache.get(key)).accessContent();
        }
        try {
            System.out.println("Cacheando : " + key);
            final HttpRequest2 httpClient = new HttpRequest2(key, (byte) 1);
            final byte[] bytes;
            // close runs even if execute or reading fails. Such an exception then reaches the
            // outer catch and yields null.
            try {
                httpClient.execute();
                bytes = httpClient.getResponseBytes();
            } finally {
                httpClient.close();
            }
            if (bytes == null) {
                return null;
            }
            System.out.println("Image being created with " + bytes.length
                    + " bytes");
            final Bitmap image = Bitmap.createBitmap(bytes, 0, bytes.length);
            store(image, key);
            return image;
        } catch (final Exception ex) {
            System.out.println("Problems getting image: " + ex.getMessage());
            return null;
        }
    }

    public static void clear() {
        cache.clear();
    }

    public static boolean contains(final String key) {
        return cache.containsKey(key);
    }

}
