/*
 * Lays out a single table column, headed Tabela, at model index 0.
 */
package selneza.model;

import contato.swing.table.model.ContatoTableColumnModel;

public class TabelasEspecificasColumnModel extends ContatoTableColumnModel {

    public TabelasEspecificasColumnModel() {
        addColumn(criaColuna(0, 10, true, "Tabela"));
    }
}
