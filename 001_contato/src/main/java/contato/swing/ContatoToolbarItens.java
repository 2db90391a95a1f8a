package contato.swing;

import java.awt.Component;

import javax.swing.JToolBar;

/**
 * Toolbar of a screen's ContatoButtons, enabled by their ACCESS through ContatoManageComponents.
 * It keeps the state it is given and passes it to the ContatoToolbarNavigators it holds.
 */
public class ContatoToolbarItens extends JToolBar {

    private int state;

    public void setState(int state) {
        this.state = state;
    }

    public void manageItemNavigationButtons() {
        manageItemNavigationButtons(state);
    }

    public void manageItemNavigationButtons(int state) {
        for (Component c : getComponents()) {
            if (c instanceof ContatoToolbarNavigator) {
                ((ContatoToolbarNavigator) c).state = state;
                ((ContatoToolbarNavigator) c).manageItemNavigationButtons();
            }
        }
    }
}
