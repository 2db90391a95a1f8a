package contato.interfaces;

/**
 * A component whose enabled state ContatoManageComponents drives through its ACCESS client
 * property: 0 read-only, 1 read-write, 2 read-write but not on update, or not controlled.
 */
public interface ContatoControllerComponent {

    public void setReadOnly();

    public void setReadWrite();

    public void setReadWriteDontUpdate();

    public void setDontController();
}
