/*
 * Shows a list of row objects as a read-only table in which every cell gives back the row object
 * itself.
 */
package selneza.model;

import contato.swing.table.model.ContatoTableModel;

import java.util.List;

public class TabelasEspecificasTableModel extends ContatoTableModel {

    public TabelasEspecificasTableModel(List objects) {
        super(objects);
    }
    boolean[] canEdit = new boolean[]{false, false};
    Class[] types = new Class[]{
        String.class
    };

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Only indexes 0 and 1 exist in canEdit, so any higher column index throws
        // ArrayIndexOutOfBoundsException.
        return canEdit[columnIndex];
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // columnIndex is ignored, so both columns of a row return the same object.
        return getObjects().get(rowIndex);
    }
}
