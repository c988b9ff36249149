/*
 * When f is called, it calls binder.a with target and data, then passes itself to source.y. The
 * transition argument is not read.
 */
package div;

import div.l;

import qc.U3_2;

public final class DivBindingObserver extends T3.l {
    public final T3.n_2 source;
    public final Ma.m_2 binder;
    public final l target;
    public final U3_2 data;

    public DivBindingObserver(T3.n_2 source, Ma.m_2 binder, l target, U3_2 data) {
        this.source = source;
        this.binder = binder;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void f(T3.i_2 transition) {
        binder.a(target, data);
        source.y(this);
    }
}
