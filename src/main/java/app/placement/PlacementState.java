/*
 * Two placement states, with getEntries exposing a list built once from values() when the class
 * loads.
 */
package app.placement;

import M5.b_2;

import je.a_2;

public enum PlacementState {
    PLACING, PLACED;

    private static final a_2 ENTRIES = b_2.r(values());

    public static a_2<PlacementState> getEntries() {
        return ENTRIES;
    }
}
