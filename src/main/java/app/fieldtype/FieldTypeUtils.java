/*
 * Rebuilds a field type so it carries the given hidden flag, keeping any stored value.
 */
package app.fieldtype;

public final class FieldTypeUtils {
    public static final <T> FieldType<T> normalize(FieldType<T> fieldType, boolean isHidden) {
        FieldType hidden = FieldType.Hidden.INSTANCE;
        FieldType.Visible visible = FieldType.Visible.INSTANCE;
        // Null and the two plain singletons all collapse to a singleton, so normalize(null, true)
        // returns Hidden.INSTANCE.
        if (fieldType == null || fieldType.equals(visible) || fieldType.equals(hidden)) {
            if (isHidden) {
                return hidden;
            }
            return visible;
        } else if (fieldType instanceof FieldType.Typed) {
            // Typed and Custom are recreated rather than mutated, so the caller's instance keeps
            // its old flag.
            return new FieldType.Typed(((FieldType.Typed) fieldType).value, isHidden);
        } else {
            if (fieldType instanceof FieldType.Custom) {
                return new FieldType.Custom(isHidden, ((FieldType.Custom) fieldType).value);
            }
            // Any other FieldType subclass throws, so a new variant needs its own branch above.
            throw new IllegalStateException("Unknown field type");
        }
    }
}
