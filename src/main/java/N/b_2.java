/*
 * F_2 subclass built from an interaction source, indication, enabled flag, role and click
 * callback. G1 copies the current value of the public flag H onto the receiver under key v_2.F, so
 * a change to H shows up on the next G1 call.
 */
package N;

import B.F_2;
import B.h0_2;

import E.j_2;

import Q0.A_2;
import Q0.B_2;
import Q0.v_2;
import Q0.y_2;

import xe.i_2;

public final class b_2 extends F_2 {

    public boolean H;

    public b_2() {
        throw null;
    }

    public b_2(j_2 interactionSource, h0_2 indication, boolean enabled, Q0.i_2 role, qe.a_2 onClick) {
        super(interactionSource, indication, enabled, role, onClick);
    }

    @Override
    public final void G1(B_2 receiver) {
        boolean value = this.H;
        i_2<Object>[] properties = y_2.a;
        A_2 key = v_2.F;
        i_2<Object> property = y_2.a[20];
        Boolean bool = value;
        // getClass() throws NullPointerException here if the key is null, before b is reached.
        key.getClass();
        receiver.b(key, bool);
    }
}
