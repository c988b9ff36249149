/*
 * Checked exception whose only constructor takes both a message and a cause.
 */
package app.errors;

public final class CausedException extends Exception {
    public CausedException(String str, Throwable cause) {
        super(str, cause);
    }
}
