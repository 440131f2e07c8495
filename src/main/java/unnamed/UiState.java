/*
 * Holds a rectangle as an x/y position plus a Dimension, with tests for containment and overlap.
 * The copy constructor builds a new Dimension from the source's width and height, while the
 * Dimension constructor keeps the object it is given.
 */
package unnamed;

public final class UiState
{
    private int x;
    private int y;
    private Dimension  size;
    
    public UiState() {
        this.size = new Dimension();
    }
    
    public UiState(final int x, final int y, final Dimension size) {
        this.x = x;
        this.y = y;
        this.size = size;
    }
    
    public UiState(final int x, final int y, final int width, final int height) {
        this.x = x;
        this.y = y;
        this.size = new Dimension(width, height);
    }
    
    public UiState(final UiState uiState) {
        this(uiState.x, uiState.y, uiState.size.getWidth(), uiState.size.getHeight());
    }
    
    public final Dimension getSize() {
        return this.size;
    }
    
    public final int getX() {
        return this.x;
    }
    
    public final int getY() {
        return this.y;
    }
    
    public final String toString() {
        return "x = " + this.x + " y = " + this.y + " size = " + this.size;
    }
    
    public final void setX(final int x) {
        this.x = x;
    }
    
    public final void setY(final int y) {
        this.y = y;
    }
    
    /**
     * Edges are inclusive: a state at 0,0 sized 10 by 10 contains the 5 by 5 rectangle at 5,5,
     * because 10 >= 5 + 5.
     */
    public final boolean contains(final int x, final int y, final int width, final int height) {
        return this.x <= x && this.y <= y && this.x + this.size.getWidth() >= x + width && this.y + this.size.getHeight() >= y + height;
    }
    
    /**
     * A point on the right or bottom edge counts as inside, so 10,10 is inside that same state.
     */
    public final boolean containsPoint(final int x, final int y) {
        return this.x <= x && this.y <= y && this.x + this.size.getWidth() >= x && this.y + this.size.getHeight() >= y;
    }
    
    public final boolean intersects(final int x, final int y, final int width, final int height) {
        return intersects(this.x, this.y, this.size.getWidth(), this.size.getHeight(), x, y, width, height);
    }
    
    /**
     * Any non-positive width or height gives false. For 0,0,10,10 against 5,5,10,10, all four
     * checks pass and the result is true. Against 10,0,5,5, right1 is 10, which is not greater
     * than x2 (10) and not below x1 (0), so rectangles that only touch edges do not intersect.
     */
    public static boolean intersects(final int x1, final int y1, final int width1, final int height1, final int x2, final int y2, final int width2, final int height2) {
        if (width2 > 0 && height2 > 0 && width1 > 0 && height1 > 0) {
            final int right2 = width2 + x2;
            final int bottom2 = height2 + y2;
            final int right1 = width1 + x1;
            final int bottom1 = height1 + y1;
            return (right2 < x2 || right2 > x1) && (bottom2 < y2 || bottom2 > y1) && (right1 < x1 || right1 > x2) && (bottom1 < y1 || bottom1 > y2);
        }
        return false;
    }
}
