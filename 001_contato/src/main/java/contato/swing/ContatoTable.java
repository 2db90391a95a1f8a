package contato.swing;

import contato.constants.ContatoConstants;
import contato.interfaces.ContatoControllerComponent;
import contato.swing.table.model.ContatoTableModel;

import java.util.List;

import javax.swing.JTable;

/**
 * Table that works through the ContatoTableModel set on it, one object per row. It starts
 * read-write (ACCESS 1).
 */
public class ContatoTable extends JTable implements ContatoControllerComponent {

    public ContatoTable() {
        setReadWrite();
    }

    private ContatoTableModel getContatoModel() {
        return (ContatoTableModel) getModel();
    }

    public List getObjects() {
        return getContatoModel().getObjects();
    }

    /**
     * The selected row's object, or null when no row is selected.
     */
    public Object getSelectedObject() {
        int row = getSelectedRow();
        return row < 0 ? null : getObjects().get(row);
    }

    public void addRow(Object object) {
        getContatoModel().addRow(object);
    }

    /**
     * Appends the rows; with clearBefore the table is emptied first.
     */
    public void addRows(List rows, boolean clearBefore) {
        if (clearBefore) {
            clear();
        }
        getContatoModel().addRows(rows);
    }

    public void clear() {
        getContatoModel().clear();
    }

    public void deleteSelectedRowsFromStandardTableModel() {
        int[] rows = getSelectedRows();
        for (int i = rows.length - 1; i >= 0; i--) {
            getContatoModel().removeRow(rows[i]);
        }
    }

    @Override
    public void setReadOnly() {
        putClientProperty("ACCESS", 0);
    }

    @Override
    public void setReadWrite() {
        putClientProperty("ACCESS", 1);
    }

    @Override
    public void setReadWriteDontUpdate() {
        putClientProperty("ACCESS", 2);
    }

    @Override
    public void setDontController() {
        putClientProperty("ACCESS", ContatoConstants.DONT_CONTROLLER_COMPONENT);
    }
}
