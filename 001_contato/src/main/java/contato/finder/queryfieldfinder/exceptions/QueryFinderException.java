/*
 * Checked exception for the query field finder that carries a message, a cause, both or neither up
 * to Exception.
 */
package contato.finder.queryfieldfinder.exceptions;

public class QueryFinderException extends Exception {
    public QueryFinderException() {
        super();
    }

    public QueryFinderException(String msg) {
        super(msg);
    }

    public QueryFinderException(Throwable cause) {
        super(cause);
    }

    public QueryFinderException(String message, Throwable cause) {
        super(message, cause);
    }
}
