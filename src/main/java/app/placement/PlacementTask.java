/*
 * One two-argument callback class serves two uses: the variant fixed by the constructor decides
 * whether invoke renders PlacementScreen or ImageList. The untyped items, content and callback
 * fields are cast back according to that variant, so they must match the constructor that set it.
 */
package app.placement;

import X.j1_2;

import app.categories.ImageListKt;

import be.E_2;

import java.util.List;

import q3.B_2;

import qe.a_2;

import qe.l;

import qe.p_2;

public final class PlacementTask implements p_2 {
    public final Object content;
    public final int flags;
    public final Object items;
    // 0: screen content, 1: image list
    public final int variant;
    public final Object callback;

    /**
     * For the screen variant, flags is kept as given and later combined with 1 to form the value
     * passed to PlacementScreen.
     */
    public PlacementTask(B_2 items, a_2 content, SwapRepository onDismiss, int flags) {
        this.variant = 0;
        this.items = items;
        this.content = content;
        this.callback = onDismiss;
        this.flags = flags;
    }

    /**
     * For the image list variant, the flags argument is not kept; totalCount is stored in the
     * flags field and passed as ImageList's last argument.
     */
    public PlacementTask(List items, k0.i_2 content, l callback, int flags,
                         int totalCount) {
        this.variant = 1;
        this.items = items;
        this.content = content;
        this.callback = callback;
        this.flags = totalCount;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        switch (this.variant) {
            case 0:
                X.i_2 composer2 = (X.i_2) composer;
                ((Integer) flags).getClass();
                // Bit 0 is forced on, so a stored 6 becomes 7 before it is wrapped by j1_2.b.
                int changed = this.flags | 1;
                a_2 function0 = (a_2) this.content;
                SwapRepository swapRepository = (SwapRepository) this.callback;
                PlacementScreensKt.PlacementScreen((B_2) this.items, function0, swapRepository,
                        composer2, j1_2.b(changed));
                return E_2.a;
        }
        // Every variant other than 0 reaches here and passes a fixed 49 to j1_2.b, using
        // this.flags only as the trailing argument.
        X.i_2 composer2 = (X.i_2) composer;
        ((Integer) flags).getClass();
        ImageListKt.ImageList((List) this.items, (k0.i_2) this.content,
                (l) this.callback, composer2, j1_2.b(49),
                this.flags);
        return E_2.a;
    }
}
