/*
 * Draws a row of the drafts list: the draft's title (its file name when untitled), its length in seconds and its
 * tags.
 */
package unnamed;

final class ItemListScreen implements WidgetFactory {
    private final Text row = new Text("");
    private final Text focus = new Text("", "ListRendererFocus");

    public final RepaintTarget createWidget(DraftSink list, Object value, int index, boolean selected) {
        DraftEntry draft = (DraftEntry) value;
        String title = draft.getTitle().length() > 0 ? draft.getTitle() : draft.getFileName();
        row.setText(title + " (" + draft.getDuration() + "s) " + draft.getTags());
        return row;
    }

    public final RepaintTarget createDefaultWidget(DraftSink list) {
        return focus;
    }
}
