package unnamed;

import javax.microedition.lcdui.Font;

/** A font: wraps an lcdui Font; BitmapFont draws glyphs from an image instead. */
public class AppFont {
    private static AppFont defaultFont;
    private final Font font;

    AppFont(Font font) {
        this.font = font;
    }

    public static AppFont getDefault() {
        if (defaultFont == null) {
            defaultFont = new AppFont(Font.getDefaultFont());
        }
        return defaultFont;
    }

    /** A system font; face, style and size are the lcdui Font constants. */
    public static AppFont createSystemFont(int face, int style, int size) {
        return new AppFont(Font.getFont(face, style, size));
    }

    public int stringWidth(String s) {
        return font.stringWidth(s);
    }

    public int getHeight() {
        return font.getHeight();
    }

    Object getNativeFont() {
        return font;
    }

    void drawChars(ListenerEvent g, char[] data, int offset, int length, int x, int y) {
        g.drawPlainString(new String(data, offset, length), x, y);
    }
}
