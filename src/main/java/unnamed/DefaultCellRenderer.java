package unnamed;

/**
 * The renderer a list starts with: each item as its text, numbered unless turned off, over a
 * focus label for the selected row.
 */
public class DefaultCellRenderer extends Text implements WidgetFactory
{
    private final Text focus = new Text("", "ListRendererFocus");
    private boolean numbered = true;

    public DefaultCellRenderer()
    {
        super("", "ListRenderer");
    }

    public void setNumbered(boolean numbered)
    {
        this.numbered = numbered;
    }

    public RepaintTarget createWidget(DraftSink list, Object value, int index, boolean selected)
    {
        setText(numbered ? (index + 1) + ". " + value : String.valueOf(value));
        return this;
    }

    public RepaintTarget createDefaultWidget(DraftSink list)
    {
        return focus;
    }
}
