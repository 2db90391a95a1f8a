package contato.swing;

import java.awt.Component;

import javax.swing.JToolBar;

/**
 * Toolbar of the buttons that move between records (first, previous, next, last). The
 * ContatoToolbarItens that holds it hands it the screen state.
 */
public class ContatoToolbarNavigator extends JToolBar {

    int state;

    /**
     * Enables the buttons only in state 0, where the screen browses; they are disabled while a
     * record is edited or inserted.
     */
    public void manageItemNavigationButtons() {
        for (Component c : getComponents()) {
            c.setEnabled(state == 0);
        }
    }
}
