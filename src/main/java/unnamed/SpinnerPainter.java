package unnamed;

/**
 * Paints a spinner list's overlay: a frame in the overlay style around the middle row.
 */
final class SpinnerPainter implements EventCallback
{
    private final DraftSink list;
    private final VisualComponent style;

    SpinnerPainter(DraftSink list, VisualComponent style)
    {
        this.list = list;
        this.style = style;
    }

    public void onEvent(ListenerEvent g, UiState bounds)
    {
        int h = list.getStyle().getFont().getHeight();
        g.setColor(style.getForegroundColor());
        g.drawRect(bounds.getX(), bounds.getY() + (bounds.getSize().getHeight() - h) / 2, bounds.getSize().getWidth() - 1, h);
    }
}
