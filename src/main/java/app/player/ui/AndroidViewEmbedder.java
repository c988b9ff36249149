/*
 * Restartable composable that, unless it can skip, builds a remembered view factory and hands it
 * with a derived modifier to a viewinterop call, then registers a block that re-runs it with the
 * same arguments.
 */
package app.player.ui;

import X.Composer;
import X.ComposerImpl;
import X.RecomposeScopeImpl;
import k0.Modifier;
import qe.Function1;

public final class AndroidViewEmbedder {
    public static final void EmbedAndroidView(int changed, int defaultFlags, Composer composer, Modifier modifier) {
        ComposerImpl startRestartGroup = composer.startRestartGroup(144696448);
        int modifierDefaulted = defaultFlags & 1;
        // The default bit adds 6 to the flags; otherwise 4 is added if the composer reports the
        // modifier changed, else 2. The body is skipped only when the low two bits equal 2 and the
        // composer is skipping. Example: changed 0, defaults 1 gives 6 & 3 = 2.
        if (((modifierDefaulted != 0 ? changed | 6 : (startRestartGroup.changed(modifier) ? 4 : 2) | changed) & 3) == 2 && startRestartGroup.getSkipping()) {
            startRestartGroup.skipToGroupEnd();
        } else {
            if (modifierDefaulted != 0) {
                modifier = Modifier.Companion.b;
            }
            Modifier fillModifier = androidx.compose.foundation.layout.f_2.d(modifier, 1.0F);
            startRestartGroup.startReplaceableGroup(746594553);
            Object rememberedValue = startRestartGroup.rememberedValue();
            // Composer.Companion.Empty marks the first composition, so LambdaFactory(1) is created
            // once and the stored instance is reused afterwards.
            if (rememberedValue == Composer.Companion.Empty) {
                rememberedValue = new LambdaFactory(1);
                startRestartGroup.updateRememberedValue(rememberedValue);
            }
            Function1 factory = (Function1) rememberedValue;
            startRestartGroup.end(false);
            androidx.compose.ui.viewinterop.a_2.a(factory, fillModifier, null, startRestartGroup, 6, 4);
        }
        RecomposeScopeImpl endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            // The block captures the modifier after defaulting, so when the default bit was set
            // and the body ran, re-runs receive Modifier.Companion.b explicitly.
            endRestartGroup.block = new AndroidViewBlockLambda(changed, defaultFlags, modifier);
        }
    }
}
