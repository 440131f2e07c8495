package unnamed;

/**
 * Places a panel's children. This base is the box layout: axis 1 puts them side by side at their
 * preferred widths, axis 2 one below the other at their preferred heights, each filling the other
 * direction (in a panel that does not scroll, the first list or scrolling panel takes the height left over). Margins
 * are kept around every child; positions are relative to the panel.
 */
public class Layout {
    private final int axis;

    public Layout(int axis) {
        this.axis = axis;
    }

    Layout() {
        this(2);
    }

    public void layoutContainer(Panel panel) {
        VisualComponent s = panel.getStyle();
        int pos = axis == 1 ? s.getPadding(1) : s.getPadding(0);
        // in a panel that does not scroll, a list or scrolling panel takes the height the others leave and scrolls itself
        int spare = axis == 2 && !panel.isScrollableY() ? innerHeight(panel) - getPreferredSize(panel).getHeight() : 0;
        for (int i = 0; i < panel.getChildCount(); i++) {
            RepaintTarget c = panel.getChild(i);
            VisualComponent m = c.getStyle();
            if (axis == 1) {
                place(c, pos, s.getPadding(0), c.getPreferredWidth() + m.getMargin(1) + m.getMargin(3), innerHeight(panel));
                pos += c.getPreferredWidth() + m.getMargin(1) + m.getMargin(3);
            } else {
                boolean scrollsItself = c instanceof DraftSink || c instanceof Panel && ((Panel) c).scrollableY;
                int h = Math.max(0, c.getPreferredHeight() + m.getMargin(0) + m.getMargin(2) + (scrollsItself ? spare : 0));
                spare = scrollsItself ? 0 : spare;
                place(c, s.getPadding(1), pos, innerWidth(panel), h);
                pos += h;
            }
        }
    }

    /** The size of the children with their margins, without the panel's padding. */
    public Dimension getPreferredSize(Panel panel) {
        int along = 0;
        int across = 0;
        for (int i = 0; i < panel.getChildCount(); i++) {
            RepaintTarget c = panel.getChild(i);
            VisualComponent m = c.getStyle();
            int w = c.getPreferredWidth() + m.getMargin(1) + m.getMargin(3);
            int h = c.getPreferredHeight() + m.getMargin(0) + m.getMargin(2);
            along += axis == 1 ? w : h;
            across = Math.max(across, axis == 1 ? h : w);
        }
        return axis == 1 ? new Dimension(along, across) : new Dimension(across, along);
    }

    void addLayoutComponent(Object constraint, RepaintTarget c) {
    }

    void removeLayoutComponent(RepaintTarget c) {
    }

    Object getComponentConstraint(RepaintTarget c) {
        return null;
    }

    /** Gives c the cell x, y, width, height minus its margins. */
    static void place(RepaintTarget c, int x, int y, int width, int height) {
        VisualComponent m = c.getStyle();
        c.setX(x + m.getMargin(1));
        c.setY(y + m.getMargin(0));
        c.setWidth(Math.max(0, width - m.getMargin(1) - m.getMargin(3)));
        c.setHeight(Math.max(0, height - m.getMargin(0) - m.getMargin(2)));
    }

    static int innerWidth(Panel panel) {
        VisualComponent s = panel.getStyle();
        return panel.getWidth() - s.getPadding(1) - s.getPadding(3);
    }

    static int innerHeight(Panel panel) {
        VisualComponent s = panel.getStyle();
        return panel.getHeight() - s.getPadding(0) - s.getPadding(2);
    }
}
