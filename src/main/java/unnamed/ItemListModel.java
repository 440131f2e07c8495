/*
 * Holds a list's items and its selected index, and tells each registered CanvasForwarder of
 * changes. setSelectedIndex passes the old and new index to onPositionChanged. addItem passes the
 * range from 0 to the new last index to onRepaint.
 */
package unnamed;

import java.util.Vector;

/**
 * The items of a list and the selected index; the lists shown over it are told of every change.
 */
public class ItemListModel
{
    private final Vector items = new Vector();
    private final Vector listeners = new Vector();
    private int selectedIndex;

    public ItemListModel()
    {
    }

    public ItemListModel(Object[] items)
    {
        for (int i = 0; i < items.length; i++)
        {
            this.items.addElement(items[i]);
        }
    }

    public Object getItemAt(int index)
    {
        // An out-of-range index gives null instead of throwing.
        return index >= 0 && index < items.size() ? items.elementAt(index) : null;
    }

    public int getSize()
    {
        return items.size();
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    public void setSelectedIndex(int index)
    {
        // The previous index is kept so listeners can update both rows. The index is not checked,
        // so listeners are told even when it is unchanged or out of range.
        int old = selectedIndex;
        selectedIndex = index;
        for (int i = 0; i < listeners.size(); i++)
        {
            ((CanvasForwarder)listeners.elementAt(i)).onPositionChanged(old, index);
        }
    }

    public void addItem(Object item)
    {
        items.addElement(item);
        for (int i = 0; i < listeners.size(); i++)
        {
            ((CanvasForwarder)listeners.elementAt(i)).onRepaint(0, items.size() - 1);
        }
    }

    void addListener(CanvasForwarder listener)
    {
        listeners.addElement(listener);
    }
}
