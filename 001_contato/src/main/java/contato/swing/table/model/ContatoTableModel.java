package contato.swing.table.model;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over a list with one object per row; subclasses say what each column shows. A null
 * list becomes an empty one.
 */
public abstract class ContatoTableModel extends AbstractTableModel {

    private final List objects;
    private boolean readOnly;

    public ContatoTableModel(List objects) {
        this.objects = objects == null ? new ArrayList() : objects;
    }

    /**
     * The model's own list, not a copy.
     */
    public List getObjects() {
        return objects;
    }

    @Override
    public int getRowCount() {
        return objects.size();
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return !readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void addRow(Object object) {
        objects.add(object);
        fireTableRowsInserted(objects.size() - 1, objects.size() - 1);
    }

    public void addRows(List rows) {
        if (!rows.isEmpty()) {
            int first = objects.size();
            objects.addAll(rows);
            fireTableRowsInserted(first, objects.size() - 1);
        }
    }

    public void removeRow(int row) {
        objects.remove(row);
        fireTableRowsDeleted(row, row);
    }

    public void clear() {
        objects.clear();
        fireTableDataChanged();
    }
}
