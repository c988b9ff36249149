/*
 * Wraps a no-argument action chosen by kind: kinds 0 to 5 just run it and return Unit.INSTANCE,
 * while any other kind treats its result as seconds and returns milliseconds.
 */
package app.player.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TimeoutMillisAction implements Function0 {
    public final int kind;
    public final Function0 action;

    public TimeoutMillisAction(int kind, Function0 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke() {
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
            case 3:
                action.invoke();
                return Unit.INSTANCE;
            case 4:
                action.invoke();
                return Unit.INSTANCE;
            case 5:
                action.invoke();
                return Unit.INSTANCE;
            default:
                // seconds to milliseconds
                Object seconds = action.invoke();
                // The result must be a non-null Number; fractions are cut by longValue before
                // scaling, so 2.5 gives 2000 and 30 gives 30000, boxed as a Long.
                return ((Number) seconds).longValue() * 1000L;
        }
    }
}
