/*
 * Pairs a kind with a no-argument action; invoke runs the action once and returns Unit.INSTANCE
 * rather than the action's result.
 */
package app.player.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionDispatcherFour implements Function0 {
    public final int kind;
    public final Function0 action;

    public ActionDispatcherFour(int kind, Function0 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        // Kinds 0, 1, 2 and any other value all take identical branches, each running the action
        // exactly once.
        switch (kind) {
            case 0:
                action.invoke();
                return Unit.INSTANCE;
            case 1:
                action.invoke();
                return Unit.INSTANCE;
            case 2:
                action.invoke();
                return Unit.INSTANCE;
            default:
                action.invoke();
                return Unit.INSTANCE;
        }
    }
}
