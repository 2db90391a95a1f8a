package contato.swing.table.model;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Column model whose columns are made by criaColuna and added by the subclass.
 */
public class ContatoTableColumnModel extends DefaultTableColumnModel {

    /**
     * A column showing the model's column modelIndex under header, width wide.
     */
    public TableColumn criaColuna(int modelIndex, int width, boolean resizable, String header) {
        TableColumn column = new TableColumn(modelIndex, width);
        column.setResizable(resizable);
        column.setHeaderValue(header);
        return column;
    }
}
