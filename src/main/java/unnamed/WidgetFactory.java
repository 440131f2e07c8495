/*
 * Creates list entry widgets, from a value and its selection state or as a default.
 */
package unnamed;

public interface WidgetFactory
{
    RepaintTarget createWidget(DraftSink list, Object value, int index, boolean selected);

    RepaintTarget createDefaultWidget(DraftSink list);
}
