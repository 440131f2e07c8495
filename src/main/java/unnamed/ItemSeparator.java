/*
 * A non-focusable component one pixel high that draws a light grey line across its width at its
 * top.
 */
package unnamed;

/**
 * The line under each post of the timeline.
 */
final class ItemSeparator extends RepaintTarget
{
    ItemSeparator(MessageItem item)
    {
        setFocusable(false);
    }

    protected Dimension computePreferredSize()
    {
        return new Dimension(0, 1);
    }

    public void paintContent(ListenerEvent g)
    {
        g.setColor(0xCCCCCC);
        g.drawLine(getX(), getY(), getX() + getWidth(), getY());
    }
}
