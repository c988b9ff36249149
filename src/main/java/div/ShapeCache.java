/*
 * Holds one shared Paint, one shared insertion-ordered map, and a key type that compares a float
 * array and a factor by content.
 */
package div;

import android.graphics.Paint;

import java.util.Arrays;
import java.util.LinkedHashMap;

public final class ShapeCache {
    public static final Paint paint = new android.graphics.Paint();
    public static final LinkedHashMap cache = new LinkedHashMap<>();

    public static final class CacheKey {
        public final float[] values;
        public final float factor;

        public CacheKey(float[] values, float factor) {
            // The array is stored without copying, so changing it after the key is in use changes
            // both equals and hashCode.
            this.values = values;
            this.factor = factor;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof CacheKey)) {
                return false;
            }
            CacheKey o = (CacheKey) other;
            // Arrays.equals compares element by element, so two keys built from distinct arrays
            // with equal contents and the same factor match.
            return this.factor == o.factor && Arrays.equals(this.values, o.values);
        }

        @Override
        public int hashCode() {
            return (Arrays.hashCode(this.values) * 31) + Float.hashCode(this.factor);
        }
    }
}
