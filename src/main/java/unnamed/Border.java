/*
 * Paints a border as nested one-pixel rectangles in one color, thickness of them, each inset one
 * pixel further.
 */
package unnamed;

/** A line drawn around a component's bounds; thickness 0 draws nothing. */
public class Border {
    private final int thickness;
    private final int color;

    public Border(int thickness, int color) {
        this.thickness = thickness;
        this.color = color;
    }

    public int getThickness() {
        return thickness;
    }

    void paint(ListenerEvent g, RepaintTarget c) {
        g.setColor(color);
        for (int i = 0; i < thickness; i++) {
            // Ring i is inset i pixels on every side: a 10-wide component spans 0..9, then 1..8.
            g.drawRect(c.getX() + i, c.getY() + i, c.getWidth() - 1 - 2 * i, c.getHeight() - 1 - 2 * i);
        }
    }
}
