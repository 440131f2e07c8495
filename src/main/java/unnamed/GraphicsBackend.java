/*
 * Wraps an lcdui Graphics passed in as a plain Object, casting it on every call, and keeps one
 * alpha value for all drawing through this instance. Most methods forward straight to Graphics and
 * ignore that alpha. fillRect and the image methods check it first: at opaque alpha they call
 * Graphics directly, and below it they build ARGB pixel arrays for drawRGB, which trims them to
 * the current clip.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws on an lcdui Graphics (the target). MIDP has no alpha, so fills and images drawn while the
 * alpha is below 255 go through RGB data with that alpha, drawn clipped.
 */
public class GraphicsBackend {
    /**
     * Values of 255 or more count as opaque, and setAlpha stores whatever it is given.
     */
    private int alpha = 255;

    public void setColor(Object target, int rgb) {
        ((Graphics) target).setColor(rgb);
    }

    public void setFont(Object target, Object font) {
        ((Graphics) target).setFont((Font) font);
    }

    public int getClipX(Object target) {
        return ((Graphics) target).getClipX();
    }

    public int getClipY(Object target) {
        return ((Graphics) target).getClipY();
    }

    public int getClipWidth(Object target) {
        return ((Graphics) target).getClipWidth();
    }

    public int getClipHeight(Object target) {
        return ((Graphics) target).getClipHeight();
    }

    /**
     * clipRect narrows the current clip to its overlap with the rectangle, whereas setClip
     * replaces the clip outright.
     */
    public void clipRect(Object target, int x, int y, int width, int height) {
        ((Graphics) target).clipRect(x, y, width, height);
    }

    public void setClip(Object target, int x, int y, int width, int height) {
        ((Graphics) target).setClip(x, y, width, height);
    }

    public void drawLine(Object target, int x1, int y1, int x2, int y2) {
        ((Graphics) target).drawLine(x1, y1, x2, y2);
    }

    public void fillRect(Object target, int x, int y, int width, int height) {
        Graphics g = (Graphics) target;
        if (alpha >= 255) {
            g.fillRect(x, y, width, height);
            return;
        }
        // A fully transparent fill or an empty rectangle draws nothing.
        if (alpha == 0 || width <= 0 || height <= 0) {
            return;
        }
        // One row of pixels is filled once and reused for every line, so the buffer holds width
        // ints rather than width times height.
        int[] row = new int[width];
        // The current Graphics colour with the alpha in the top byte: alpha 128 and colour
        // 0xFF0000 give 0x80FF0000.
        int argb = (alpha << 24) | (g.getColor() & 0xFFFFFF);
        for (int i = 0; i < width; i++) {
            row[i] = argb;
        }
        for (int i = 0; i < height; i++) {
            // Each line goes through drawRGB as a one-pixel-high strip, which drawRGB clips and
            // turns into an image.
            drawRGB(target, row, 0, x, y + i, width, 1, true);
        }
    }

    public void drawRect(Object target, int x, int y, int width, int height) {
        ((Graphics) target).drawRect(x, y, width, height);
    }

    public void drawRoundRect(Object target, int x, int y, int width, int height, int arcWidth, int arcHeight) {
        ((Graphics) target).drawRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    public void fillRoundRect(Object target, int x, int y, int width, int height, int arcWidth, int arcHeight) {
        ((Graphics) target).fillRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    public void fillArc(Object target, int x, int y, int width, int height, int startAngle, int arcAngle) {
        ((Graphics) target).fillArc(x, y, width, height, startAngle, arcAngle);
    }

    public void drawArc(Object target, int x, int y, int width, int height, int startAngle, int arcAngle) {
        ((Graphics) target).drawArc(x, y, width, height, startAngle, arcAngle);
    }

    public void drawString(Object target, String s, int x, int y) {
        ((Graphics) target).drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public void drawImage(Object target, Object image, int x, int y) {
        drawImageAnchored(target, image, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public void drawImageAnchored(Object target, Object image, int x, int y, int anchor) {
        Image img = (Image) image;
        if (alpha >= 255) {
            ((Graphics) target).drawImage(img, x, y, anchor);
            return;
        }
        int w = img.getWidth();
        int h = img.getHeight();
        // All pixels of the image are copied out, w times h ints, before the alpha is applied.
        int[] rgb = new int[w * h];
        img.getRGB(rgb, 0, w, 0, 0, w, h);
        for (int i = 0; i < rgb.length; i++) {
            // Scales each pixel's own alpha by the global alpha and keeps its colour: pixel alpha
            // 100 with alpha 128 gives 100*128/255 = 50.
            rgb[i] = ((((rgb[i] >>> 24) * alpha) / 255) << 24) | (rgb[i] & 0xFFFFFF);
        }
        // drawRGB needs a top-left corner, so the anchor is converted by hand: HCENTER with width
        // 40 at x 100 starts at 80. Flags not checked here, such as BASELINE, leave the coordinate
        // as given.
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= w / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= w;
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= h / 2;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= h;
        }
        drawRGB(target, rgb, 0, x, y, w, h, true);
    }

    /**
     * Draws only the part inside the clip: the emulator's drawRGB does not clip. Its drawRGB also
     * draws every alpha but 0 as opaque, so data with alpha goes as an image, which it blends.
     */
    public void drawRGB(Object target, int[] rgb, int offset, int x, int y, int width, int height, boolean processAlpha) {
        Graphics g = (Graphics) target;
        // Intersects the drawn rectangle with the clip: x -10 and width 50 against a clip from 0
        // to 240 give left 0 and right 40.
        int left = Math.max(x, g.getClipX());
        int top = Math.max(y, g.getClipY());
        int right = Math.min(x + width, g.getClipX() + g.getClipWidth());
        int bottom = Math.min(y + height, g.getClipY() + g.getClipHeight());
        if (right > left && bottom > top && processAlpha) {
            int[] part = new int[(right - left) * (bottom - top)];
            for (int row = top; row < bottom; row++) {
                // Copies each visible row. Source rows are width ints apart and start at column
                // left - x, so in the example above column 10 of each row lands at column 0 of
                // part.
                System.arraycopy(rgb, offset + (row - y) * width + (left - x), part, (row - top) * (right - left), right - left);
            }
            g.drawImage(Image.createRGBImage(part, right - left, bottom - top, true), left, top, Graphics.TOP | Graphics.LEFT);
        } else if (right > left && bottom > top) {
            // Without alpha, Graphics.drawRGB gets the offset of the first visible pixel, width as
            // the scan length, and only the visible size.
            g.drawRGB(rgb, offset + (top - y) * width + (left - x), width, left, top, right - left, bottom - top, processAlpha);
        }
    }

    public void fillTriangle(Object target, int x1, int y1, int x2, int y2, int x3, int y3) {
        ((Graphics) target).fillTriangle(x1, y1, x2, y2, x3, y3);
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }
}
