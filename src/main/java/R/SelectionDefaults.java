/*
 * Three shared E_2 instances, each built with the argument 5, for handle, background and cursor.
 */
package R;

import A.E_2;

public interface SelectionDefaults {
    public final class SelectionColorSet {
        public static final E_2 handleColor = new E_2(5);
        public static final E_2 backgroundColor = new E_2(5);
        public static final E_2 cursorColor = new E_2(5);
    }
}
