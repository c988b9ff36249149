/*
 * Frame for Preferences.allPreferencesToString. Resuming stores the incoming result, sets the sign
 * bit of state, and re-enters that method with this frame.
 */
package premium.init;

import com.zipoapps.premiumhelper.Preferences;

import ie.ContinuationImpl;
import ie.DebugMetadata;

@DebugMetadata(c = "com.zipoapps.premiumhelper.Preferences", f = "Preferences.kt", l = {322}, m = "allPreferencesToString")
public final class AllPreferencesToStringContinuation extends ContinuationImpl {

    public Object result;

    public int state;

    public final Preferences preferences;

    public AllPreferencesToStringContinuation(Preferences preferences, ContinuationImpl continuation) {
        super(continuation);
        this.preferences = preferences;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit is set; the lower bits of state are left as they were.
        state |= Integer.MIN_VALUE;
        return preferences.allPreferencesToString(this);
    }
}
