/*
 * Re-invokes VolumeToggle.render with the captured modifier, player, volume and callback, taking
 * the composer from the first argument.
 */
package app.player.ui;

import X.Composer;
import X.RecomposeScopeImplKt;
import kotlin.Unit;
import k0.Modifier;
import qe.Function1;
import qe.Function2;

import androidx.media3.exoplayer.ExoPlayer;

public final class PlayerComposableLambda implements Function2 {
    public final Modifier modifier;
    public final ExoPlayer player;
    public final float volume;
    public final Function1 callback;
    public final int changed;

    public PlayerComposableLambda(Modifier modifier, ExoPlayer player, float volume, Function1 callback, int changed) {
        this.modifier = modifier;
        this.player = player;
        this.volume = volume;
        this.callback = callback;
        this.changed = changed;
    }

    /**
     * The changed flags are ORed with 1 before updateChangedFlags, so a stored 0 becomes 1 and a
     * stored 1 stays 1; the second argument must be a non-null Integer.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        ((Integer) p2).getClass();
        VolumeToggle.render(this.modifier, this.player, this.volume, this.callback, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
