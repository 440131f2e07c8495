package unnamed;

public interface WidgetFactory
{
    RepaintTarget createWidget(DraftSink sprite, Object data, int selectedWidth, boolean selected);

    RepaintTarget createDefaultWidget(DraftSink sprite);
}
