/*
 * Four ordered steps; the entries list is built once from values() and getEntries returns that
 * same object.
 */
package app.generation;

public enum GenerationStep {

    NON,
    TRY_ICON_SERVICE,
    TRY_FAL_AI,
    RETURN_NSFW;

    private static final je.a_2<GenerationStep> $ENTRIES = M5.b_2.r(values());

    public static je.a_2<GenerationStep> getEntries() {
        return $ENTRIES;
    }
}
