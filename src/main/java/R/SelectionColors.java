/*
 * Immutable pair of packed colour longs for a selection handle and its background, with value
 * equality and hashing over both.
 */
package R;

import B.n0_2;

import r0.v_2;

public final class SelectionColors {
    public final long selectionBackgroundColor;
    public final long selectionHandleColor;

    public SelectionColors(long selectionHandleColor, long selectionBackgroundColor) {
        this.selectionHandleColor = selectionHandleColor;
        this.selectionBackgroundColor = selectionBackgroundColor;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SelectionColors)) {
            return false;
        }
        SelectionColors selectionColors = (SelectionColors) obj;
        // Colours are compared with v_2.c rather than raw ==, so both fields must match under that
        // comparison for two instances to be equal.
        return v_2.c(this.selectionHandleColor, selectionColors.selectionHandleColor) && v_2.c(this.selectionBackgroundColor, selectionColors.selectionBackgroundColor);
    }

    @Override
    public int hashCode() {
        // For example, a handle value of 1 and a background value of 2 hash to 2 + 1 * 31 = 33.
        return Long.hashCode(this.selectionBackgroundColor) + (Long.hashCode(this.selectionHandleColor) * 31);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("SelectionColors(selectionHandleColor=");
        // n0_2.o appends the handle colour and then the separator text to sb.
        n0_2.o(this.selectionHandleColor, ", selectionBackgroundColor=", sb);
        sb.append(v_2.i(this.selectionBackgroundColor));
        sb.append(')');
        return sb.toString();
    }
}
