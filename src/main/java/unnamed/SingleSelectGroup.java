/*
 * Keeps radio buttons in the order they were added and tracks at most one selected index, with -1
 * meaning none. Adding an already selected button makes it the selection. Selecting another item
 * clears the previous item's selected state.
 */
package unnamed;

import java.util.Vector;

public final class SingleSelectGroup {

    /**
     * Holds each button once, in insertion order. An item's position is its index.
     */
    private Vector items;
    private int selectedIndex;

    public SingleSelectGroup() {
        this.items = new Vector();
        this.selectedIndex = -1;
    }

    /**
     * Null and duplicate items are ignored. Each new item is linked back to this group.
     */
    public final void addItem(final RadioButton item) {
        if (item == null) {
            return;
        }
        if (!this.items.contains(item)) {
            this.items.addElement(item);
            if (item.isSelected()) {
                this.selectIndex(this.items.indexOf(item));
            }
            item.setGroup(this);
        }
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * An out-of-range index returns null instead of throwing.
     */
    public final RadioButton getItem(final int n) {
        if (n >= 0 && n < this.items.size()) {
            return (RadioButton)this.items.elementAt(n);
        }
        return null;
    }

    /**
     * A button not yet in the group is added first and then selected. Null clears the selection.
     */
    public final void setSelectedItem(final RadioButton item) {
        int index;
        if (item != null) {
            index = this.items.indexOf(item);
            if (index < 0) {
                this.addItem(item);
                index = this.items.indexOf(item);
            }
            this.selectIndex(index);
        }
        else if (this.selectedIndex != -1) {
            // The bounds check guards against a stored index that is past the end of the list.
            if (this.selectedIndex < this.items.size()) {
                ((RadioButton)this.items.elementAt(this.selectedIndex)).setSelected(false);
            }
            this.selectedIndex = -1;
        }
    }

    /**
     * Throws on an out-of-range index. Selecting the index that is already selected does nothing,
     * so no states are toggled.
     */
    private void selectIndex(final int n) {
        if (n < 0 || n >= this.items.size()) {
            throw new IllegalArgumentException("Index out of bounds");
        }
        if (this.selectedIndex == n) {
            return;
        }
        if (this.selectedIndex != -1) {
            ((RadioButton)this.items.elementAt(this.selectedIndex)).setSelectedState(false);
        }
        ((RadioButton)this.items.elementAt(n)).setSelectedState(true);
        this.selectedIndex = n;
    }
}
