/*
 * Table model that stores rows as Vectors of cells and builds them one at a time. Cells go into
 * the current row, commitRow files that row into rows, and setPhase decides where the next
 * committed rows go. Items kept by key carry selected and focus states, and setCell notifies
 * registered listeners of each change.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

final class TableDataModel implements DataModel {

    Vector row;

    Vector header;

    int totalCount;

    Vector rows = new Vector();

    Vector pendingRows = new Vector();

    Vector lastRow;
    /**
     * Phase 0 inserts at the front, phase 1 inserts after the rows counted so far, and phase 2
     * appends; an insertIndex of -1 means append.
     */
    int phase = 1;
    int insertIndex = -1;
    /**
     * Counts rows committed outside phase 2, which marks where phase-1 insertion resumes.
     */
    int rowIndex = 0;

    Hashtable itemsByKey;

    TableView view;

    private TableListeners tableListeners;
    private boolean firstPhaseDone;
    private boolean lastPhaseDone;

    TableDataModel() {
        this.row = new Vector();
        this.itemsByKey = new Hashtable();
        this.tableListeners = new TableListeners();
    }

    /**
     * With reset true it writes selectedState on every item; with reset false it writes
     * focusState.
     */
    final void setItemState(boolean reset, int state) {
        Enumeration items = this.itemsByKey.elements();
        while (items.hasMoreElements()) {
            TableItem item = (TableItem) items.nextElement();
            if (reset) {
                item.selectedState = state;
            } else {
                item.focusState = state;
            }
        }
    }

    final TableItem getItem(Object object) {
        return ((TableItem) this.itemsByKey.get(object));
    }

    final void commitRow() {
        // Worked example: two rows committed at the start are appended, leaving rowIndex 2. After
        // setPhase(0), the next row goes to index 0, insertIndex becomes 1 and rowIndex 3.
        // setPhase(1) then sets insertIndex to 3, just after those rows.
        if (this.insertIndex == -1) {
            this.rows.addElement(this.row);
        } else {
            this.rows.insertElementAt(this.row, this.insertIndex++);
        }

        if (this.phase != 2) {
            ++this.rowIndex;
        }

        this.lastRow = this.row;
        // A fresh Vector for each row means later cells do not change lastRow or the row just
        // stored.
        this.row = new Vector();
    }

    final void setPhase(int newPhase) {
        // Phases 0 and 2 each take effect only the first time they are requested; later requests
        // fall through to phase 1.
        if ((newPhase == 0) && (!this.firstPhaseDone)) {
            this.insertIndex = 0;
            this.firstPhaseDone = true;
            this.phase = 0;
            return;
        }

        if ((newPhase == 2) && (!this.lastPhaseDone)) {
            this.insertIndex = -1;
            this.lastPhaseDone = true;
            this.phase = 2;
            return;
        }

        this.insertIndex = this.rowIndex;
        this.phase = 1;
    }

    public int getRowCount() {
        return (this.rows.size());
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getSortKey(int param) {
        return "";
    }

    public boolean isFiltered() {
        return false;
    }

    public Object getCell(int i, int j) {
        // Row or column indexes past the end return null instead of throwing.
        if (i >= this.rows.size()) {
            return null;
        }
        Vector row = (Vector) this.rows.elementAt(i);
        if (j >= row.size()) {
            return null;
        }
        return row.elementAt(j);
    }

    public void setCell(int i, int j, Object obj) {
        // Replaces cell j of row i by removing and reinserting it, so j must already exist;
        // listeners receive the column first, then the row.
        Vector row = (Vector) this.rows.elementAt(i);
        row.removeElementAt(j);
        row.insertElementAt(obj, j);
        this.tableListeners.notifyCellChanged(j, i);
    }

    public void addListener(DataListener listener) {
        this.tableListeners.addListener(listener);
    }

    public void removeListener(DataListener listener) {
        this.tableListeners.removeListener(listener);
    }
}
