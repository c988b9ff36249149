/*
 * Replays VolumeToggle.loadImage with the captured index, modifier, arrangement, weight and both
 * flag masks, drawing the composer from its first argument.
 */
package app.player.ui;

import X.Composer;
import X.RecomposeScopeImplKt;
import k0.Modifier;

import kotlin.Unit;
import qe.Function2;

public final class HostedBlockLambda implements Function2 {
    public final int index;
    public final Modifier modifier;
    public final H0.j_2 arrangement;
    public final float weight;
    public final int changedFlags;
    public final int defaultFlags;

    public HostedBlockLambda(int index, Modifier modifier, H0.j_2 arrangement, float weight, int changedFlags, int defaultFlags) {
        this.index = index;
        this.modifier = modifier;
        this.arrangement = arrangement;
        this.weight = weight;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ((Integer) p2).getClass();
        int changed = this.changedFlags;
        float weight = this.weight;
        int defaults = this.defaultFlags;
        // The stored changed flags are ORed with 1 before updateChangedFlags, so a stored 6 goes
        // in as 7 and a stored 1 is unchanged; the default mask passes through untouched.
        VolumeToggle.loadImage(this.index, this.modifier, arrangement, weight, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
