/*
 * Records each child's position string in a table and lays the children out from it.
 * layoutContainer starts from the panel's padded box, and each edge child claims a strip that
 * shrinks the box in a fixed order: North, South, West, then East. Center receives what remains.
 * getPreferredSize adds up the same sizes, counting each child's margins.
 */
package unnamed;

import java.util.Hashtable;

/**
 * The border layout: "North" and "South" children take their preferred heights across the whole
 * width, "West" and "East" their preferred widths between them, "Center" the rest.
 */
public class EdgeLayout extends Layout {
    private final Hashtable constraints = new Hashtable();

    void addLayoutComponent(Object constraint, RepaintTarget c) {
        // A null constraint means "Center", and adding the same child again replaces its position.
        constraints.put(c, constraint == null ? "Center" : constraint);
    }

    void removeLayoutComponent(RepaintTarget c) {
        constraints.remove(c);
    }

    Object getComponentConstraint(RepaintTarget c) {
        return constraints.get(c);
    }

    public void layoutContainer(Panel panel) {
        VisualComponent s = panel.getStyle();
        // Padding indexes run top 0, left 1, bottom 2, right 3, and these four bounds shrink as
        // edge children take space.
        int top = s.getPadding(0);
        int bottom = panel.getHeight() - s.getPadding(2);
        int left = s.getPadding(1);
        int right = panel.getWidth() - s.getPadding(3);
        RepaintTarget c;
        if ((c = find(panel, "North")) != null) {
            int h = outerHeight(c);
            place(c, left, top, right - left, h);
            top += h;
        }
        if ((c = find(panel, "South")) != null) {
            int h = outerHeight(c);
            place(c, left, bottom - h, right - left, h);
            bottom -= h;
        }
        if ((c = find(panel, "West")) != null) {
            int w = outerWidth(c);
            // West and East span only the height North and South leave: panel height 200 with no
            // padding, North 30 and South 20 gives West y 30 and height 150.
            place(c, left, top, w, bottom - top);
            left += w;
        }
        if ((c = find(panel, "East")) != null) {
            int w = outerWidth(c);
            place(c, right - w, top, w, bottom - top);
            right -= w;
        }
        if ((c = find(panel, "Center")) != null) {
            place(c, left, top, right - left, bottom - top);
        }
    }

    /**
     * The middle row sums the West, Center and East widths and takes its tallest height; North and
     * South then widen the result to their own width if larger and add their heights. With zero
     * margins, West 40x100, Center 100x80 and North 150x20 give 150x120. Panel padding is not
     * added.
     */
    public Dimension getPreferredSize(Panel panel) {
        int w = 0;
        int h = 0;
        RepaintTarget c;
        if ((c = find(panel, "West")) != null) {
            w += outerWidth(c);
            h = Math.max(h, outerHeight(c));
        }
        if ((c = find(panel, "East")) != null) {
            w += outerWidth(c);
            h = Math.max(h, outerHeight(c));
        }
        if ((c = find(panel, "Center")) != null) {
            w += outerWidth(c);
            h = Math.max(h, outerHeight(c));
        }
        if ((c = find(panel, "North")) != null) {
            w = Math.max(w, outerWidth(c));
            h += outerHeight(c);
        }
        if ((c = find(panel, "South")) != null) {
            w = Math.max(w, outerWidth(c));
            h += outerHeight(c);
        }
        return new Dimension(w, h);
    }

    /**
     * Children are scanned in order and the first with the position wins, so a second child at the
     * same position is not placed by this layout.
     */
    private RepaintTarget find(Panel panel, String position) {
        for (int i = 0; i < panel.getChildCount(); i++) {
            RepaintTarget c = panel.getChild(i);
            if (position.equals(constraints.get(c))) {
                return c;
            }
        }
        return null;
    }

    private static int outerWidth(RepaintTarget c) {
        return c.getPreferredWidth() + c.getStyle().getMargin(1) + c.getStyle().getMargin(3);
    }

    private static int outerHeight(RepaintTarget c) {
        return c.getPreferredHeight() + c.getStyle().getMargin(0) + c.getStyle().getMargin(2);
    }
}
