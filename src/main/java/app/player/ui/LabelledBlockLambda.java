/*
 * Re-renders one of two composables with a stored text and style, chosen by kind: kind 0 calls
 * ButtonsKt.IconButton, any other kind calls ChoiceBlock.render. The shared content field holds a
 * no-argument callback in the first case and a one-argument callback in the second.
 */
package app.player.ui;

import X.Composer;
import X.RecomposeScopeImplKt;
import app.choice.ChoiceBlock;
import be.Function;
import kotlin.Unit;
import k0.Modifier;
import kotlin.jvm.functions.Function0;
import qe.Function1;
import qe.Function2;

public final class LabelledBlockLambda implements Function2 {
    public final int kind;
    public final String text;
    public final Modifier.Companion style;
    public final Function content;

    public LabelledBlockLambda(String text, Modifier.Companion style, Function content, int changed, int kind) {
        this.kind = kind;
        this.text = text;
        this.style = style;
        this.content = content;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int changedFlags;
        int kind = this.kind;
        ((Integer) p2).getClass();
        switch (kind) {
            case 0:
                changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                Modifier.Companion companion = this.style;
                // content must be a Function0 when kind is 0; any other function type fails here
                // with ClassCastException.
                Function0 onClick = (Function0) this.content;
                ButtonsKt.IconButton(this.text, companion, onClick, (Composer) p1, changedFlags);
                return Unit.INSTANCE;
            default:
                changedFlags = RecomposeScopeImplKt.updateChangedFlags(199729);
                Modifier.Companion choiceStyle = this.style;
                // For other kinds content must be a Function1, and the changed value is built from
                // 199729 rather than 1.
                Function1 onChoice = (Function1) this.content;
                ChoiceBlock.render(this.text, choiceStyle, onChoice, (Composer) p1, changedFlags);
                return Unit.INSTANCE;
        }
    }
}
