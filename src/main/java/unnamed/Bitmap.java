package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** An image: wraps an lcdui Image; IndexedImage keeps palette indices instead. */
public class Bitmap {
    private final Image image;
    private boolean opaque;
    private Dimension scaledSize;
    private Bitmap scaledCopy;

    protected Bitmap(Object image) {
        this.image = (Image) image;
    }

    /** A mutable image filled with the RGB part of argb. */
    public static Bitmap createImage(int width, int height, int argb) {
        Image img = Image.createImage(width, height);
        Graphics g = img.getGraphics();
        g.setColor(argb & 0xFFFFFF);
        g.fillRect(0, 0, width, height);
        return new Bitmap(img);
    }

    public static Bitmap create(int width, int height, int argb) {
        return createImage(width, height, argb);
    }

    /** Decodes PNG (or another format the device reads) bytes. */
    public static Bitmap createBitmap(byte[] data, int offset, int length) {
        return new Bitmap(Image.createImage(data, offset, length));
    }

    /** Loads an image resource of the jar. */
    public static Bitmap createImage(String resource) throws IOException {
        return new Bitmap(Image.createImage(resource));
    }

    public static Bitmap createRGB(int[] argb, int width, int height) {
        return new Bitmap(Image.createRGBImage(argb, width, height, true));
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    /** Graphics that draw into this image; only images made by createImage(w, h, argb) allow it. */
    public ListenerEvent getGraphics() {
        return new ListenerEvent(image.getGraphics());
    }

    /** The pixels as ARGB, row by row. */
    int[] toRGB() {
        int[] rgb = new int[getWidth() * getHeight()];
        image.getRGB(rgb, 0, getWidth(), 0, 0, getWidth(), getHeight());
        return rgb;
    }

    /** A copy of this image at the given size (nearest neighbour); the last copy is kept. */
    public Bitmap scale(int width, int height) {
        Dimension d = new Dimension(width, height);
        Bitmap cached = prepareScale(d);
        if (cached != null) {
            return cached;
        }
        int w = getWidth();
        int h = getHeight();
        int[] src = toRGB();
        int[] dst = new int[width * height];
        for (int y = 0; y < height; y++) {
            int sy = y * h / height;
            for (int x = 0; x < width; x++) {
                dst[y * width + x] = src[sy * w + x * w / width];
            }
        }
        Bitmap b = createRGB(dst, width, height);
        storeScaled(d, b);
        return b;
    }

    public Bitmap scaled(int width, int height) {
        return scale(width, height);
    }

    /** A copy of this image the given width, keeping the aspect ratio. */
    public Bitmap scale(int width) {
        return scale(width, getHeight() * width / getWidth());
    }

    Bitmap prepareScale(Dimension d) {
        if (scaledSize != null && scaledSize.getWidth() == d.getWidth() && scaledSize.getHeight() == d.getHeight()) {
            return scaledCopy;
        }
        return null;
    }

    void storeScaled(Dimension d, Bitmap b) {
        scaledSize = d;
        scaledCopy = b;
    }

    /** A copy whose pixels all get the given alpha, except pixels of removeColor, which vanish. */
    public Bitmap withTransparency(byte alpha, int removeColor) {
        int[] rgb = toRGB();
        int a = (alpha & 0xFF) << 24;
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] = (rgb[i] & 0xFFFFFF) == (removeColor & 0xFFFFFF) ? 0 : a | (rgb[i] & 0xFFFFFF);
        }
        return createRGB(rgb, getWidth(), getHeight());
    }

    /** The blue channel of each pixel, to be used as the alpha of another image by applyMask. */
    public Object createMask() {
        int[] rgb = toRGB();
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] = rgb[i] & 0xFF;
        }
        return rgb;
    }

    public Bitmap applyMask(Object mask) {
        int[] alpha = (int[]) mask;
        int[] rgb = toRGB();
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] = (alpha[i] << 24) | (rgb[i] & 0xFFFFFF);
        }
        return createRGB(rgb, getWidth(), getHeight());
    }

    void setOpaque(boolean opaque) {
        this.opaque = opaque;
    }

    /** Still images only: nothing moves. */
    public boolean isAnimated() {
        return false;
    }

    public boolean animate() {
        return false;
    }

    protected void drawOn(ListenerEvent g, Object target, int x, int y) {
        g.drawOnTarget(image, x, y, 0);
    }
}
