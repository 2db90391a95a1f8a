package contato.exception;

/**
 * A value of a type that a component does not take.
 */
public class ContatoInvalidValueException extends Exception {

    public ContatoInvalidValueException(String message) {
        super(message);
    }
}
