package app.errors;

@be.d_2
public final class AnnotatedMessageException extends Exception {

    /**
     * Takes a message only; no cause can be given at construction.
     */
    public AnnotatedMessageException(String str) {
        super(str);
    }
}
