/*
 * Base for dispatchers whose toString names them as the main dispatcher or its immediate variant,
 * and which hand delayed work to K_2.a.
 */
package app.dispatch3;

import Ce.A_2;
import Ce.I_2;
import Ce.K_2;
import Ce.N_2;
import Ce.R0_2;
import Ce.U_2;
import Ce.W_2;

import He.r_2;

public abstract class HandlerDispatcher extends A_2 implements N_2 {

    @Override
    public A_2 d1(int parallelism) {
        // The parallelism argument is not used; the dispatcher always returns itself.
        M5.b_2.i(1);
        return this;
    }


    public abstract HandlerDispatcher immediate();


    @Override
    public String toString() {
        String string = null;
        Ke.c_2 dispatchers = U_2.a;

        if (r_2.a == this) {
            string = "Dispatchers.Main";

        } else {
            try {
                // If immediate() throws UnsupportedOperationException, string stays null and the
                // result is the simple class name, '@' and I_2.q(this).
                HandlerDispatcher immediateDispatcher = r_2.a.immediate();


                if (this == immediateDispatcher) {
                    string = "Dispatchers.Main.immediate";
                }
            } catch (UnsupportedOperationException e) {
                // No immediate dispatcher available
            }
        }
        return string != null ? string : getClass().getSimpleName() + '@' + I_2.q(this);
    }

    @Override
    public W_2 y0(long time, R0_2 block, ge.f_2 context) {
        return K_2.a.y0(time, block, context);
    }


}
