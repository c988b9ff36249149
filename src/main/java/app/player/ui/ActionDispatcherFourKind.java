/*
 * Forwards a single invoke to the stored no-argument action and answers Unit.INSTANCE, so callers
 * never see the action's own return value.
 */
package app.player.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionDispatcherFourKind implements Function0 {
    public final int kind;
    public final Function0 action;

    public ActionDispatcherFourKind(int kind, Function0 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        // Every case, including default for values outside 0 to 2, performs the same call.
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
