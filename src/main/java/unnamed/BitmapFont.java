/*
 * Measures and draws text from one glyph strip: each character's index in charset selects its
 * width and its strip offset, and drawChars clips the strip to that width.
 */
package unnamed;

/**
 * A font drawn from one image holding every glyph side by side: glyph i of charset starts at
 * cutOffsets[i] and is charWidth[i] pixels wide.
 */
public class BitmapFont extends AppFont {
    private final Bitmap image;
    private final int[] cutOffsets;
    private final int[] charWidth;
    private final String charset;

    public BitmapFont(Bitmap image, int[] cutOffsets, int[] charWidth, String charset) {
        super(null);
        this.image = image;
        this.cutOffsets = cutOffsets;
        this.charWidth = charWidth;
        this.charset = charset;
    }

    public int stringWidth(String s) {
        int w = 0;
        for (int i = 0; i < s.length(); i++) {
            // Characters not in charset count zero width, and drawChars skips them too.
            int c = charset.indexOf(s.charAt(i));
            if (c >= 0) {
                w += charWidth[c];
            }
        }
        return w;
    }

    public int getHeight() {
        return image.getHeight();
    }

    void drawChars(ListenerEvent g, char[] data, int offset, int length, int x, int y) {
        int[] clip = g.getClip();
        for (int i = offset; i < offset + length; i++) {
            int c = charset.indexOf(data[i]);
            if (c >= 0) {
                // clipRect only narrows the clip, so the saved clip is restored before each glyph;
                // shifting the strip left by the glyph's offset puts that glyph in the window at
                // x.
                g.setClip(clip);
                g.clipRect(x, y, charWidth[c], image.getHeight());
                g.drawImage(image, x - cutOffsets[c], y);
                x += charWidth[c];
            }
        }
        g.setClip(clip);
    }
}
