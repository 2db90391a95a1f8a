/*
 * Turns a list of HashMap rows into a read-only three-column table showing each row's name,
 * Integer size and String status entries, in that column order.
 */
package selneza.model;

import contato.swing.table.model.ContatoTableModel;

import java.util.HashMap;
import java.util.List;

public class ThreadsTabelasTableModel extends ContatoTableModel {

    public ThreadsTabelasTableModel(List objects) {
        super(objects);
    }
    boolean[] canEdit = new boolean[]{false, false};
    Class[] types = new Class[]{
        String.class, Integer.class, String.class
    };

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Every branch returns false, so no cell can be edited, and unknown indexes also give
        // false instead of throwing.
        switch (columnIndex) {
            case 0:
                return false;
            case 1:
                return false;
            case 2:
                return false;
            default:
                return false;
        }
    }

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // All three entries are read and cast before the switch, so a value of the wrong type
        // under any key throws ClassCastException even when another column is asked for, while a
        // missing key simply gives null.
        HashMap vo = (HashMap) getObjects().get(rowIndex);
        String name = (String) vo.get("name");
        Integer size = (Integer) vo.get("size");
        String status = (String) vo.get("status");

        switch (columnIndex) {
            case 0:
                return name;
            case 1:
                return size;
            case 2:
                return status;
            default:
                // Column indexes past 2 give null.
                return null;
        }
    }
}
