/*
 * Lays out two table columns, Tabela at index 0 and Status at index 1, matching what
 * TabelasTableModel returns per column.
 */
package selneza.model;

import contato.swing.table.model.ContatoTableColumnModel;

public class TabelasColumnModel extends ContatoTableColumnModel {

    public TabelasColumnModel() {
        addColumn(criaColuna(0, 10, true, "Tabela"));
        addColumn(criaColuna(1, 10, true, "Status"));
    }
}
