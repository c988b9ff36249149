/*
 * Checked exception that can be built from a message, a cause, or both; it is not final, so
 * subclasses can extend it.
 */
package app.errors;

public class ServiceException extends Exception {
    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    public ServiceException(Throwable cause) {
        super(cause);
    }
}
