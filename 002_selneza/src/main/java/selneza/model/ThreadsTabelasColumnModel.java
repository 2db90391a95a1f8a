/*
 * Lays out three columns, Thread, Tabelas and Status, at indexes 0 to 2, in the same order
 * ThreadsTabelasTableModel.getValueAt returns name, size and status.
 */
package selneza.model;

import contato.swing.table.model.ContatoTableColumnModel;

public class ThreadsTabelasColumnModel extends ContatoTableColumnModel {

    public ThreadsTabelasColumnModel() {
        addColumn(criaColuna(0, 10, true, "Thread"));
        addColumn(criaColuna(1, 10, true, "Tabelas"));
        addColumn(criaColuna(2, 10, true, "Status"));
    }
}
