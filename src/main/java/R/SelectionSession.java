/*
 * Pairs a fixed j1_2 target with a mutable flags value and a w_2 offset.
 */
package R;

import D0.w_2;

import K0.j1_2;

public final class SelectionSession {
    public int flags;
    public w_2 offset;
    public final j1_2 target;

    public SelectionSession(j1_2 target) {
        this.target = target;
    }
}
