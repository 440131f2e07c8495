/*
 * Lays a panel's children out in a grid of equal cells, filled left to right and then top to
 * bottom. The row count is the configured rows, or more when the children need it. layoutContainer
 * divides the panel's inner area by that count. getPreferredSize multiplies the largest child
 * size, margins included, by columns and rows.
 */
package unnamed;

/** Equal cells, row by row; more children than cells add rows. */
public class GridLayout extends Layout {
    private final int rows;
    private final int columns;

    public GridLayout(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    private int rowCount(Panel panel) {
        // Ceiling division: 7 children in 3 columns need (7 + 2) / 3 = 3 rows, even when fewer
        // were configured.
        return Math.max(rows, (panel.getChildCount() + columns - 1) / columns);
    }

    public void layoutContainer(Panel panel) {
        VisualComponent s = panel.getStyle();
        int rowCount = rowCount(panel);
        int w = innerWidth(panel) / columns;
        int h = innerHeight(panel) / rowCount;
        for (int i = 0; i < panel.getChildCount(); i++) {
            place(panel.getChild(i), s.getPadding(1) + i % columns * w, s.getPadding(0) + i / columns * h, w, h);
        }
    }

    public Dimension getPreferredSize(Panel panel) {
        int w = 0;
        int h = 0;
        for (int i = 0; i < panel.getChildCount(); i++) {
            RepaintTarget c = panel.getChild(i);
            VisualComponent m = c.getStyle();
            w = Math.max(w, c.getPreferredWidth() + m.getMargin(1) + m.getMargin(3));
            h = Math.max(h, c.getPreferredHeight() + m.getMargin(0) + m.getMargin(2));
        }
        return new Dimension(w * columns, h * rowCount(panel));
    }
}
