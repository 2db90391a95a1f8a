package contato.interfaces;

/**
 * Marks a caller's sub-form, whose components follow their own state when the screen changes.
 */
public interface ContatoControllerSubResourceInterface {
}
