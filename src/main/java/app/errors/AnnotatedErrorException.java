/*
 * Checked exception that carries only a message, passed unchanged to Exception.
 */
package app.errors;

public final class AnnotatedErrorException extends Exception {

    public AnnotatedErrorException(String str) {
        super(str);
    }
}
