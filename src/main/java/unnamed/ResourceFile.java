package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;

/**
 * The application's resources. The file Main loads is a plain-text index of
 * "kind.name=value" lines naming, under /res/, the text tables
 * (table.Texto.en=file), the themes (theme.blaving=file), the PNG images
 * (image.splash=file) and the system fonts (font.SmallFont=face style size).
 * Tables and themes are "key=value" files in UTF-8, read the same way.
 */
public class ResourceFile {

    private final Hashtable index;

    private ResourceFile(Hashtable index) {
        this.index = index;
    }

    public static ResourceFile load(String path) throws IOException {
        return new ResourceFile(readPairs(path));
    }

    /**
     * Reads "key=value" lines; key and value are kept as written, so both may
     * hold spaces. Empty lines and lines starting with '#' are skipped.
     */
    private static Hashtable readPairs(String path) throws IOException {
        InputStream in = ResourceFile.class.getResourceAsStream(path);
        if (in == null) {
            throw new IOException("Resource not found: " + path);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        String text = new String(bytes.toByteArray(), "UTF-8");
        Hashtable pairs = new Hashtable();
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String line = text.substring(start, end > start && text.charAt(end - 1) == '\r' ? end - 1 : end);
            int eq = line.indexOf('=');
            if (eq >= 0 && !line.startsWith("#")) {
                pairs.put(line.substring(0, eq), line.substring(eq + 1));
            }
            start = end + 1;
        }
        return pairs;
    }

    /** The pairs of the file the index names under key; a missing or unreadable one is an IllegalStateException. */
    private Hashtable read(String key) {
        try {
            return readPairs("/res/" + index.get(key));
        } catch (IOException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    public Hashtable getTable(String name, String locale) {
        return read("table." + name + "." + locale);
    }

    /** The theme's entries for ThemeManager.setTheme, with each font name replaced by its font. */
    public Hashtable loadTheme(String name) {
        Hashtable theme = read("theme." + name);
        for (Enumeration keys = theme.keys(); keys.hasMoreElements(); ) {
            String key = (String) keys.nextElement();
            if (key.endsWith("font")) {
                theme.put(key, getFont((String) theme.get(key)));
            }
        }
        return theme;
    }

    public Bitmap getImage(String name) {
        try {
            return Bitmap.createImage("/res/" + index.get("image." + name));
        } catch (IOException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    /** A font the index names, as face, style and size words; an unknown name gives the default font. */
    public AppFont getFont(String name) {
        String d = (String) index.get("font." + name);
        if (d == null) {
            return AppFont.getDefault();
        }
        int face = d.indexOf("monospace") >= 0 ? Font.FACE_MONOSPACE
                : d.indexOf("proportional") >= 0 ? Font.FACE_PROPORTIONAL : Font.FACE_SYSTEM;
        int style = (d.indexOf("bold") >= 0 ? Font.STYLE_BOLD : 0) | (d.indexOf("italic") >= 0 ? Font.STYLE_ITALIC : 0);
        int size = d.indexOf("small") >= 0 ? Font.SIZE_SMALL : d.indexOf("large") >= 0 ? Font.SIZE_LARGE : Font.SIZE_MEDIUM;
        return AppFont.createSystemFont(face, style, size);
    }
}
