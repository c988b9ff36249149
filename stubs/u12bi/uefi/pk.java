// A stand-in for a code-protection library's start-up call (pk.process), not the real library.
// The library would decode what the app hides; this build decodes nothing and needs nothing
// decoded, so the call does nothing.
package u12bi.uefi;

import android.content.Context;

public final class pk {
    private pk() {
    }

    public static void process(Context context) {
    }
}
