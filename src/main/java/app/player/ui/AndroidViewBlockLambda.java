/*
 * Re-runs AndroidViewEmbedder.EmbedAndroidView with a captured modifier and default mask;
 * EmbedAndroidView assigns an instance as the block of its restart scope.
 */
package app.player.ui;

import X.Composer;
import X.RecomposeScopeImplKt;
import kotlin.Unit;
import k0.Modifier;
import qe.Function2;

public final class AndroidViewBlockLambda implements Function2 {
    public final Modifier modifier;
    public final int changed;

    public AndroidViewBlockLambda(int changedFlags, int defaultFlags, Modifier modifier) {
        this.modifier = modifier;
        // Only the default mask is kept; invoke rebuilds the changed value from
        // updateChangedFlags(1) on every call.
        this.changed = defaultFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ((Integer) p2).getClass();
        Modifier modifier = this.modifier;
        AndroidViewEmbedder.EmbedAndroidView(RecomposeScopeImplKt.updateChangedFlags(1), this.changed, (Composer) p1, modifier);
        return Unit.INSTANCE;
    }
}
