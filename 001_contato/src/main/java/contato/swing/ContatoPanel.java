package contato.swing;

import java.awt.GridBagLayout;

/**
 * Panel laid out by GridBagLayout from the start, so children are added with GridBagConstraints.
 */
public class ContatoPanel extends javax.swing.JPanel {

    public ContatoPanel() {
        super(new GridBagLayout());
    }
}
