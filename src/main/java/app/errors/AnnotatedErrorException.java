package app.errors;

@be.d_2
public final class AnnotatedErrorException extends Exception {

    /**
     * Takes a message only; no cause can be given at construction.
     */
    public AnnotatedErrorException(String str) {
        super(str);
    }
}
