/*
 * Holds a modifier, a padding value and three callbacks, and on each call draws ActionButtonRow
 * with them and the supplied composer.
 */
package app.ui4;

import X.j1_2;

import be.E_2;

import qe.a_2;
import qe.p_2;

public final class ParameterizedContent implements p_2 {
    public final k0.i_2 btnModifier;
    public final float contentPadding;
    public final a_2 firstContent;
    public final int i;
    public final a_2 secondContent;
    public final a_2 thirdContent;

    public ParameterizedContent(k0.i_2 modifier, float padding, a_2 first, a_2 second, a_2 third, int changed) {
        this.btnModifier = modifier;
        this.contentPadding = padding;
        this.firstContent = first;
        this.secondContent = second;
        this.thirdContent = third;
        this.i = changed;
    }

    @Override // qe.p_2
    public final Object invoke(Object composerArg, Object changedArg) {
        X.i_2 composer = (X.i_2) composerArg;
        ((Integer) changedArg).getClass();
        // The stored changed flags have bit 0 forced on before j1_2.b, so a stored 6 becomes 7 and
        // a stored 7 stays 7; the changed argument itself is only cast to Integer.
        int updatedChanged = j1_2.b(this.i | 1);
        a_2 second = this.secondContent;
        a_2 third = this.thirdContent;
        ViewerComposablesKt.ActionButtonRow(this.btnModifier, this.contentPadding, this.firstContent, second, third, composer, updatedChanged);
        return E_2.a;
    }
}
