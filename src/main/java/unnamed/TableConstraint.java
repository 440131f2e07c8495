package unnamed;

/**
 * Where a child sits in a TableLayout: spans, alignment in its cell (-1 fills the cell; 1 left,
 * 3 right, 4 centre; 0 top, 2 bottom) and the share of the table's width and height it asks for.
 */
public class TableConstraint {
    int horizontalSpan = 1;
    int verticalSpan = 1;
    int horizontalAlign = -1;
    int verticalAlign = -1;
    int widthPercentage = -1;
    int heightPercentage = -1;
    int row;
    int column;

    public void setHorizontalSpan(int span) {
        horizontalSpan = span;
    }

    public void setVerticalSpan(int span) {
        verticalSpan = span;
    }

    public void setHorizontalAlign(int align) {
        horizontalAlign = align;
    }

    public void setVerticalAlign(int align) {
        verticalAlign = align;
    }

    public void setWidthPercentage(int percentage) {
        widthPercentage = percentage;
    }

    public void setHeightPercentage(int percentage) {
        heightPercentage = percentage;
    }
}
