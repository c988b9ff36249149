/*
 * Two-argument callback that renders PlacementItem for a fixed offset and k0.i_2 state. The flags
 * constructor argument is not stored, and j1_2.b(1) is passed in its place.
 */
package app.placement;

import X.j1_2;

import be.E_2;

import qe.p_2;

public final class PlacementBinder implements p_2 {

    public final int offset;
    public final k0.i_2 state;

    public PlacementBinder(int offset, int flags, k0.i_2 modifier2) {
        this.offset = offset;
        this.state = modifier2;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        X.i_2 composer2 = (X.i_2) composer;
        ((Integer) flags).getClass();
        PlacementScreensKt.PlacementItem(this.offset, j1_2.b(1), composer2, this.state);
        return E_2.a;
    }
}
