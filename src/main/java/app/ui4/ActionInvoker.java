package app.ui4;

import be.E_2;

import qe.a_2;

public final class ActionInvoker implements a_2 {
    public final int kind;
    public final a_2 action;

    public ActionInvoker(int kind, a_2 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override // qe.a_2
    public final Object invoke() {
        // Every kind runs the wrapped action exactly once and returns E_2.a, discarding whatever
        // the action returned.
        switch (this.kind) {
            case 0:
                this.action.invoke();
                return E_2.a;
            default:
                this.action.invoke();
                return E_2.a;
        }
    }
}
