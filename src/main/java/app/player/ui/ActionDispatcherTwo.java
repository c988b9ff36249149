/*
 * Runs the stored no-argument action on invoke and returns Unit.INSTANCE, with kind 0 and every
 * other kind behaving identically.
 */
package app.player.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionDispatcherTwo implements Function0 {
    public final int kind;
    public final Function0 action;

    /**
     * A null action is accepted here and only fails, with NullPointerException, when invoke runs.
     */
    public ActionDispatcherTwo(int kind, Function0 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                action.invoke();
                return Unit.INSTANCE;
            default:
                action.invoke();
                return Unit.INSTANCE;
        }
    }
}
