/*
 * Abstract base for checked database exceptions. The no-argument form leaves both message and
 * cause null.
 */
package storage;

public abstract class DatabaseException extends Exception {
    public DatabaseException() {
        super(null, null);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
