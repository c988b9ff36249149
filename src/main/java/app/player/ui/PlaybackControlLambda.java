/*
 * Re-invokes ToolbarPremium.render with the captured state, enabled flag, modifier and click
 * handler, passing both flag masks along.
 */
package app.player.ui;

import X.Composer;
import X.RecomposeScopeImplKt;
import kotlin.Unit;
import k0.Modifier;
import kotlin.jvm.functions.Function0;
import qe.Function2;

public final class PlaybackControlLambda implements Function2 {
    public final q3.B_2 state;
    public final boolean enabled;
    public final Modifier modifier;
    public final Function0 onClick;
    public final int changedFlags;
    public final int defaultFlags;

    public PlaybackControlLambda(q3.B_2 state, boolean enabled, Modifier modifier, Function0 onClick, int changedFlags, int defaultFlags) {
        this.state = state;
        this.enabled = enabled;
        this.modifier = modifier;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Expects a Composer and a non-null Integer, whose value is ignored. changedFlags is ORed with
     * 1 before updateChangedFlags, so 4 becomes 5, while defaultFlags is passed as is.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        ((Integer) p2).getClass();
        ToolbarPremium.render(this.state, this.enabled, this.modifier, this.onClick, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
