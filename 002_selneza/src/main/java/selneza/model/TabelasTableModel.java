/*
 * Turns a list of HashMap rows into a read-only two-column table. Column 0 shows the row's name
 * entry, and column 1 turns the Boolean status entry into the text ok or erro.
 */
package selneza.model;

import contato.swing.table.model.ContatoTableModel;

import java.util.HashMap;
import java.util.List;

public class TabelasTableModel extends ContatoTableModel {

    public TabelasTableModel(List objects) {
        super(objects);
    }
    boolean[] canEdit = new boolean[]{false, false};
    Class[] types = new Class[]{
        String.class, String.class
    };

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return canEdit[columnIndex];
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Each row must be a HashMap, or the cast throws ClassCastException.
        HashMap vo = (HashMap) getObjects().get(rowIndex);
        String name = (String) vo.get("name");
        // A missing status entry gives null, and unboxing it at the if below throws
        // NullPointerException.
        Boolean status = (Boolean) vo.get("status");
        switch (columnIndex) {
            case 0:
                return name;
            case 1:
                if (status) {
                    return "ok";
                } else {
                    return "erro";
                }
            // Column indexes past 1 give null.
            default:
                return null;
        }
    }
}
