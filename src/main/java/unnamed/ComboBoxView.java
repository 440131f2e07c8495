/*
 * Supplies the popup list of a combo box: a ListBox built from the base class's model, item
 * renderer, scroll mode and selection mode, styled as ComboBoxList.
 */
package unnamed;

final class ComboBoxView extends ComboBoxBase {

    ComboBoxView(final LabelTable table) {
    }

    protected final DraftSink buildComponent() {
        final DraftSink list = new ListBox(getListModel(), false);
        list.setItemRenderer(getItemRenderer());
        list.setScrollMode(getScrollMode());
        list.setSelectionMode(getSelectionMode());
        list.setStyleId("ComboBoxList");
        return list;
    }

}
