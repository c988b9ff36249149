/*
 * Re-invokes ClientContinuation.render with the stored modifier, weight and start and end values,
 * the composer from the first argument and flags built from the constant 3457.
 */
package app.player.ui;

import X.Composer;
import X.RecomposeScopeImplKt;
import kotlin.Unit;
import k0.Modifier;
import qe.Function2;

public final class WeightedBlockLambda implements Function2 {
    public final Modifier modifier;
    public final float weight;
    public final f0.b_2 start;
    public final f0.b_2 end;

    /**
     * The changed argument is not stored, so every call uses the same flag constant.
     */
    public WeightedBlockLambda(Modifier modifier, float weight, f0.b_2 start, f0.b_2 end, int changed) {
        this.modifier = modifier;
        this.weight = weight;
        this.start = start;
        this.end = end;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ((Integer) p2).getClass();
        ClientContinuation.render(this.modifier, this.weight, this.start, this.end, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(3457));
        return Unit.INSTANCE;
    }
}
