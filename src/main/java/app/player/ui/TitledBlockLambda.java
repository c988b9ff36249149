/*
 * Replays ButtonsKt.PrimaryButton with the stored title, modifier, weight and action and both flag
 * masks, taking the composer from its first argument.
 */
package app.player.ui;

import X.Composer;
import X.RecomposeScopeImplKt;
import kotlin.Unit;
import k0.Modifier;
import kotlin.jvm.functions.Function0;
import qe.Function2;

public final class TitledBlockLambda implements Function2 {
    public final String title;
    public final Modifier modifier;
    public final float weight;
    public final Function0 action;
    public final int changedFlags;
    public final int defaultFlags;

    public TitledBlockLambda(String title, Modifier modifier, float weight, Function0 action, int changedFlags, int defaultFlags) {
        this.title = title;
        this.modifier = modifier;
        this.weight = weight;
        this.action = action;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * The second argument must be a non-null Integer; its value is not used.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        ((Integer) p2).getClass();
        int changed = this.changedFlags;
        Function0 action = this.action;
        int defaults = this.defaultFlags;
        // changedFlags is ORed with 1 before updateChangedFlags, so 0 turns into 1 and 6 into 7,
        // while defaultFlags is handed on unchanged.
        ButtonsKt.PrimaryButton(this.title, this.modifier, this.weight, action, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
