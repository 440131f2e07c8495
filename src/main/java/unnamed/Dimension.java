/*
 * Holds a fixed width and height, set once by a constructor and read back through the getters or
 * as text.
 */
package unnamed;

/** A width and a height. */
public class Dimension {
    private final int width;
    private final int height;

    /**
     * Defaults to a zero size.
     */
    public Dimension() {
        this(0, 0);
    }

    public Dimension(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String toString() {
        return "width = " + width + " height = " + height;
    }
}
