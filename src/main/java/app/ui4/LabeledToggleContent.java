/*
 * Captures a label, two flags, a modifier and two callbacks, and replays them into SwipeImageView
 * whenever it is called with a composer. The fields are set once in the constructor and never
 * change, so every call draws with the same inputs.
 */
package app.ui4;

import X.j1_2;

import be.E_2;

import qe.a_2;
import qe.p_2;

public final class LabeledToggleContent implements p_2 {
    public final qe.l changeEvent;
    public final boolean isSwipedKey;
    public final boolean macroIsSwiped;
    public final k0.i_2 modifier;
    public final String text;
    public final a_2 uncompleteLastThumbnail;

    public LabeledToggleContent(String text, boolean isSwipedKey, boolean macroIsSwiped, k0.i_2 modifier, qe.l changeEvent, a_2 uncompleteLastThumbnail, int changed) {
        this.text = text;
        this.isSwipedKey = isSwipedKey;
        this.macroIsSwiped = macroIsSwiped;
        this.modifier = modifier;
        this.changeEvent = changeEvent;
        this.uncompleteLastThumbnail = uncompleteLastThumbnail;
    }

    @Override // qe.p_2
    public final Object invoke(Object composerArg, Object changedArg) {
        X.i_2 composer = (X.i_2) composerArg;
        ((Integer) changedArg).getClass();
        // The changed argument must be an Integer, else the cast throws; the value passed down is
        // always j1_2.b(1).
        int updatedChanged = j1_2.b(1);
        qe.l onChange = this.changeEvent;
        a_2 onComplete = this.uncompleteLastThumbnail;
        ViewerComposablesKt.SwipeImageView(this.text, this.isSwipedKey, this.macroIsSwiped, this.modifier, onChange, onComplete, composer, updatedChanged);
        return E_2.a;
    }
}
