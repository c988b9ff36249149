/*
 * Both kind branches build a value from h.l.a() and pass it to the launcher's b method, then
 * return Unit.
 */
package app.categories;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ShareInvoker implements Function0 {
    public final int kind;
    public final f.l launcher;

    public ShareInvoker(f.l launcher, int i) {
        this.kind = i;
        this.launcher = launcher;
    }

    @Override
    public final Object invoke() {
        // The kind is stored, but each case does the same work, so any int value behaves the same
        // way.
        switch (this.kind) {
            case 0: {
                h.k_2 request = h.l.a();
                launcher.b(request);
                return Unit.INSTANCE;
            }
            default: {
                h.k_2 request = h.l.a();
                launcher.b(request);
                return Unit.INSTANCE;
            }
        }
    }
}
