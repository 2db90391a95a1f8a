/*
 * Text field that only records its ACCESS code in a client property, for ContatoManageComponents
 * to apply when the screen state changes; it enables nothing itself.
 */
package contato.swing;

import contato.constants.ContatoConstants;
import contato.interfaces.ContatoClearComponent;
import contato.interfaces.ContatoControllerComponent;

import javax.swing.JTextField;

/**
 * Text field that starts read-write (ACCESS 1); clear empties it.
 */
public class ContatoTextField extends JTextField implements ContatoControllerComponent, ContatoClearComponent {

    public ContatoTextField() {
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
        // Code 5 lies outside the states, so state changes leave this field as it is.
        putClientProperty("ACCESS", ContatoConstants.DONT_CONTROLLER_COMPONENT);
    }

    @Override
    public void clear() {
        setText("");
    }
}
