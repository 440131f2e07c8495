/*
 * A list model that forwards getItem, getSize, getSelectedIndex and selectIndex to a delegate
 * model when one is given, and to the inherited model otherwise. The selected vector holds items
 * toggled in and out. It only changes when multiSelect is true, and is reached through selectIndex
 * when selectionType is 0.
 */
package unnamed;

import java.util.Vector;

final class MultiSelectList extends BasicListModel
{
    /** Items selected. */
    Vector selected = new Vector();
    
    /** Selection type; 0 makes selecting a text item toggle the current item. */
    int selectionType;
    
    /** Whether items can be toggled into the selection. */
    boolean multiSelect;
    
    private BasicListModel delegate;
    
    /** Creates a multi-select list. */
    public MultiSelectList(MultiValue multiValue, BasicListModel delegate, boolean multiSelect)
    {
        this.multiSelect = multiSelect;
        this.delegate = delegate;
    }
    
    public final Object getItem(int index)
    {
        if(delegate != null)
        {
            return delegate.getItem(index);
        }
        return super.getItem(index);
    }

    /**
     * Returns the size of the delegate if there is one.
     */
    public final int getSize()
    {
        if(delegate != null)
        {
            return delegate.getSize();
        }
        return super.getSize();
    }

    public final int getSelectedIndex()
    {
        if(delegate != null)
        {
            return delegate.getSelectedIndex();
        }
        return super.getSelectedIndex();
    }

    public final void selectIndex(int index)
    {
        // When the item at index is a String and selectionType is 0, the currently selected item
        // is toggled, not the one at index, and the selected index stays where it was.
        if(getItem(index) instanceof String && selectionType == 0)
        {
            toggleSelection(getItem(getSelectedIndex()));
        }
        else
        {
            if(delegate != null)
            {
                delegate.selectIndex(index);
            }
            else
            {
                super.selectIndex(index);
            }
        }
    }

    /**
     * Toggles the current selection state.
     * @param object Selected item.
     */
    final void toggleSelection(Object object)
    {
        // With multiSelect false, toggling leaves selected unchanged.
        if(multiSelect)
        {
            // Vector uses equals here, so equal items count as one, and toggling the same item
            // twice removes it again.
            if(selected.contains(object))
            {
                selected.removeElement(object);
            }
            else
            {
                selected.addElement(object);
            }
        }
    }
}
