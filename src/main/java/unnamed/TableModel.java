/*
 * Tabular data interface with row and column counts, column names, cell access by row and column,
 * an editable flag and repaint listener registration.
 */
package unnamed;

public interface TableModel
{
    int getRowCount();
    
    int getColumnCount();
    
    String getColumnName(final int column);
    
    boolean isEditable();
    
    Object getCell(final int row, final int column);
    
    void setCell(final int row, final int column, final Object value);
    
    void addListener(final RepaintListener listener);
    
    void removeListener(final RepaintListener listener);
}
