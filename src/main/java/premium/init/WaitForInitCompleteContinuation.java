/*
 * Frame for PremiumHelper.waitForInitComplete that keeps the current helper and the timeout in
 * milliseconds across suspension. Resuming stores the result, sets the sign bit of state, and
 * re-enters the method on the helper with this frame.
 */
package premium.init;

import com.zipoapps.premiumhelper.PremiumHelper;

import ie.ContinuationImpl;
import ie.DebugMetadata;

@DebugMetadata(c = "com.zipoapps.premiumhelper.PremiumHelper", f = "PremiumHelper.kt", l = {391}, m = "waitForInitComplete")
public final class WaitForInitCompleteContinuation extends ContinuationImpl {

    public PremiumHelper currentHelper;

    public long timeoutMillis;

    public Object result;

    public int state;

    public final PremiumHelper helper;

    public WaitForInitCompleteContinuation(PremiumHelper helper, ContinuationImpl continuation) {
        super(continuation);
        this.helper = helper;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        state |= Integer.MIN_VALUE;
        return helper.waitForInitComplete(this);
    }
}
