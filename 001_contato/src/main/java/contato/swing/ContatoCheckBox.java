/*
 * Check box whose setters only store an ACCESS code (0, 1, 2 or 5) as a client property and leave
 * its enabled state alone; ContatoManageComponents reads that code to decide.
 */
package contato.swing;

import contato.constants.ContatoConstants;
import contato.interfaces.ContatoClearComponent;
import contato.interfaces.ContatoControllerComponent;

import javax.swing.JCheckBox;

/**
 * Check box that starts read-write (ACCESS 1); clear unticks it.
 */
public class ContatoCheckBox extends JCheckBox implements ContatoControllerComponent, ContatoClearComponent {

    public ContatoCheckBox() {
        setReadWrite();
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

    @Override
    public void clear() {
        // Unticks regardless of ACCESS, so a read-only box is cleared too.
        setSelected(false);
    }
}
