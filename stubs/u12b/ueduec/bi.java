// A stand-in for a code-protection library's second start-up call (bi.b), not the real library.
// It decodes nothing, so the call does nothing.
package u12b.ueduec;

import android.content.Context;

public final class bi {
    private bi() {
    }

    public static void b(Context context) {
    }
}
