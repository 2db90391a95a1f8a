package contato.interfaces;

/**
 * A component that ContatoManageComponents.clearContainer empties.
 */
public interface ContatoClearComponent {

    public void clear();
}
