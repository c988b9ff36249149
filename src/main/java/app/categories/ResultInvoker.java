/*
 * Returns the result of calling j on the captured source, whatever the kind.
 */
package app.categories;

import kotlin.jvm.functions.Function0;

public final class ResultInvoker implements Function0 {
    public final int kind;
    public final L.b_2 source;

    public ResultInvoker(L.b_2 source, int i) {
        this.kind = i;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        // Both branches make the same call, so the kind value does not change the result.
        switch (this.kind) {
            case 0:
                return this.source.j();
            default:
                return this.source.j();
        }
    }
}
