/*
 * Checked exception built from a message string alone, with no cause.
 */
package app.errors;

public final class AnnotatedMessageException extends Exception {

    public AnnotatedMessageException(String str) {
        super(str);
    }
}
