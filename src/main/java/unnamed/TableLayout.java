/*
 * Places a panel's children in a grid with a fixed column count. On each pass assignCells must run
 * first, because it writes every child's row and column into its TableConstraint, which the width,
 * height and placement steps then read. Rows are as tall as their tallest single-row child or
 * percentage request. Constraints are kept per child and are created on demand for children that
 * lack one.
 */
package unnamed;

import java.util.Hashtable;

/**
 * A table: children fill the free cells row by row in the order they are added, each taking the
 * cells of its TableConstraint's spans. A column is as wide as its widest single-column child or
 * its width percentage; the columns without a percentage share the width the others leave.
 */
public class TableLayout extends Layout {
    private final int rows;
    private final int columns;
    private final Hashtable constraints = new Hashtable();

    public TableLayout(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    public static TableConstraint createConstraint() {
        return new TableConstraint();
    }

    void addLayoutComponent(Object constraint, RepaintTarget c) {
        // Any constraint that is not a TableConstraint, null included, is replaced by a default
        // one.
        constraints.put(c, constraint instanceof TableConstraint ? constraint : new TableConstraint());
    }

    void removeLayoutComponent(RepaintTarget c) {
        constraints.remove(c);
    }

    Object getComponentConstraint(RepaintTarget c) {
        return constraints.get(c);
    }

    private TableConstraint constraint(RepaintTarget c) {
        TableConstraint tc = (TableConstraint) constraints.get(c);
        // A child that never went through addLayoutComponent gets a default constraint here,
        // stored so later passes share it.
        if (tc == null) {
            tc = new TableConstraint();
            constraints.put(c, tc);
        }
        return tc;
    }

    /** Gives every child its row and column; returns the number of rows used. */
    private int assignCells(Panel panel) {
        int count = panel.getChildCount();
        // The grid gets the table's rows plus every child's vertical span, which gives the cell
        // scan below room to run.
        int spans = rows;
        for (int i = 0; i < count; i++) {
            spans += constraint(panel.getChild(i)).verticalSpan;
        }
        boolean[][] used = new boolean[spans][columns];
        int rowCount = rows;
        // The scan position is not reset between children, so no child goes into a cell before the
        // previous child's. With 3 columns and spans 2, 2, 1, the children land at row 0 columns
        // 0-1, row 1 columns 0-1 and row 1 column 2, which leaves row 0 column 2 empty.
        int cell = 0;
        for (int i = 0; i < count; i++) {
            TableConstraint tc = constraint(panel.getChild(i));
            // A span wider than the table is cut to the column count, so fits can succeed at
            // column 0.
            int span = Math.min(tc.horizontalSpan, columns);
            while (!fits(used, cell / columns, cell % columns, span)) {
                cell++;
            }
            tc.row = cell / columns;
            tc.column = cell % columns;
            for (int r = tc.row; r < Math.min(tc.row + tc.verticalSpan, used.length); r++) {
                for (int col = tc.column; col < tc.column + span; col++) {
                    used[r][col] = true;
                }
            }
            // The count is at least the constructor's rows and reaches the last row in which any
            // child starts.
            rowCount = Math.max(rowCount, tc.row + 1);
        }
        return rowCount;
    }

    private boolean fits(boolean[][] used, int row, int column, int span) {
        if (column + span > columns) {
            return false;
        }
        for (int col = column; col < column + span; col++) {
            if (used[row][col]) {
                return false;
            }
        }
        return true;
    }

    private int[] columnWidths(Panel panel, int available) {
        int[] pref = new int[columns];
        int[] pct = new int[columns];
        for (int i = 0; i < panel.getChildCount(); i++) {
            RepaintTarget c = panel.getChild(i);
            TableConstraint tc = constraint(c);
            if (tc.horizontalSpan == 1) {
                VisualComponent m = c.getStyle();
                // Only single-column children set a column's preferred width, counting their
                // margins on sides 1 and 3; a later percentage in the same column replaces an
                // earlier one.
                pref[tc.column] = Math.max(pref[tc.column], c.getPreferredWidth() + m.getMargin(1) + m.getMargin(3));
            }
            if (tc.widthPercentage > 0) {
                pct[tc.column] = tc.widthPercentage;
            }
        }
        // A negative width asks for the preferred widths only, which is how getPreferredSize calls
        // this.
        if (available < 0) {
            return pref;
        }
        int rest = available;
        int prefSum = 0;
        int free = 0;
        for (int col = 0; col < columns; col++) {
            if (pct[col] > 0) {
                rest -= available * pct[col] / 100;
            } else {
                prefSum += pref[col];
                free++;
            }
        }
        int[] widths = new int[columns];
        for (int col = 0; col < columns; col++) {
            if (pct[col] > 0) {
                widths[col] = available * pct[col] / 100;
            } else {
                // Columns without a percentage share what the percentages leave, in proportion to
                // their preferred widths, or equally when those are all 0. With 100 available, 40%
                // on column 0 and preferred widths 20 and 60 on the others, rest is 60 and the
                // widths come out as 40, 15 and 45.
                widths[col] = prefSum > 0 ? rest * pref[col] / prefSum : rest / free;
            }
        }
        return widths;
    }

    private int[] rowHeights(Panel panel, int rowCount, int available) {
        int[] heights = new int[rowCount];
        for (int i = 0; i < panel.getChildCount(); i++) {
            RepaintTarget c = panel.getChild(i);
            TableConstraint tc = constraint(c);
            // A percentage height counts for spanning children too, but the height goes only to
            // the child's first row.
            int h = tc.heightPercentage > 0 ? available * tc.heightPercentage / 100 : 0;
            if (tc.verticalSpan == 1) {
                VisualComponent m = c.getStyle();
                h = Math.max(h, c.getPreferredHeight() + m.getMargin(0) + m.getMargin(2));
            }
            heights[tc.row] = Math.max(heights[tc.row], h);
        }
        return heights;
    }

    public void layoutContainer(Panel panel) {
        VisualComponent s = panel.getStyle();
        int rowCount = assignCells(panel);
        int[] widths = columnWidths(panel, innerWidth(panel));
        int[] heights = rowHeights(panel, rowCount, innerHeight(panel));
        for (int i = 0; i < panel.getChildCount(); i++) {
            RepaintTarget c = panel.getChild(i);
            TableConstraint tc = constraint(c);
            int x = s.getPadding(1);
            int y = s.getPadding(0);
            int w = 0;
            int h = 0;
            for (int col = 0; col < columns; col++) {
                if (col < tc.column) {
                    x += widths[col];
                } else if (col < tc.column + tc.horizontalSpan) {
                    w += widths[col];
                }
            }
            for (int r = 0; r < rowCount; r++) {
                if (r < tc.row) {
                    y += heights[r];
                } else if (r < tc.row + tc.verticalSpan) {
                    h += heights[r];
                }
            }
            VisualComponent m = c.getStyle();
            int pw = Math.min(w, c.getPreferredWidth() + m.getMargin(1) + m.getMargin(3));
            int ph = Math.min(h, c.getPreferredHeight() + m.getMargin(0) + m.getMargin(2));
            if (tc.horizontalAlign >= 0) {
                // An alignment of -1 fills the cell. Any other value cuts the size to the
                // preferred size: 3 pushes it right, 4 centres it (width 50 and preferred 30 give
                // x + 10), and other values keep it left.
                x += tc.horizontalAlign == 3 ? w - pw : tc.horizontalAlign == 4 ? (w - pw) / 2 : 0;
                w = pw;
            }
            if (tc.verticalAlign >= 0) {
                // Vertically, 2 is bottom and 4 is centre; other values keep the child at the top.
                y += tc.verticalAlign == 2 ? h - ph : tc.verticalAlign == 4 ? (h - ph) / 2 : 0;
                h = ph;
            }
            place(c, x, y, w, h);
        }
    }

    public Dimension getPreferredSize(Panel panel) {
        int rowCount = assignCells(panel);
        int[] widths = columnWidths(panel, -1);
        // Passing 0 as the height means percentage rows add nothing to the preferred size.
        int[] heights = rowHeights(panel, rowCount, 0);
        int w = 0;
        int h = 0;
        for (int col = 0; col < columns; col++) {
            w += widths[col];
        }
        for (int r = 0; r < rowCount; r++) {
            h += heights[r];
        }
        return new Dimension(w, h);
    }
}
