/*
 * Wraps a list model that either forwards item, size and selected-index calls to a delegate or,
 * when the delegate is null, to its own superclass. It also keeps a vector of items toggled in
 * multi-select mode.
 */
package unnamed;

import java.util.Vector;

final class SelectableItemList extends ListModel {
    /**
     * Changed only by toggleSelection, and only when multiSelect is true.
     */
    Vector selectedItems = new Vector();
    int selectionType;
    boolean multiSelect;
    private ListModel delegate;

    public SelectableItemList(final ListOwner list, final ListModel delegate,
            final boolean multiSelect) {
        this.multiSelect = multiSelect;
        this.delegate = delegate;
    }

    public final Object getItemAt(final int n) {
        if (delegate != null) {
            return delegate.getItemAt(n);
        }
        return super.getItemAt(n);
    }

    public final int getSize() {
        if (delegate != null) {
            return delegate.getSize();
        }
        return super.getSize();
    }

    public final int getSelectedIndex() {
        if (delegate != null) {
            return delegate.getSelectedIndex();
        }
        return super.getSelectedIndex();
    }

    public final void setSelectedIndex(final int n) {
        // A String item toggles the current selection instead of moving it.
        if (this.getItemAt(n) instanceof String && selectionType == 0) {
            this.toggleSelection(this.getItemAt(this.getSelectedIndex()));
            return;
        }
        if (delegate != null) {
            delegate.setSelectedIndex(n);
            return;
        }
        super.setSelectedIndex(n);
    }

    /**
     * Presence is tested with contains, so the first call adds the object, a second call removes
     * it, and a call with multiSelect false changes nothing.
     */
    final void toggleSelection(final Object obj) {
        if (this.multiSelect) {
            if (selectedItems.contains(obj)) {
                selectedItems.removeElement(obj);
            } else {
                selectedItems.addElement(obj);
            }
        }
    }

}
