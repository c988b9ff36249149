/*
 * Frame for PremiumHelper.initTesty that keeps only the result and the state. Resuming sets the
 * sign bit of state and re-enters initTesty with the same helper and this frame.
 */
package premium.init;

import com.zipoapps.premiumhelper.PremiumHelper;

import ie.ContinuationImpl;
import ie.DebugMetadata;

@DebugMetadata(c = "com.zipoapps.premiumhelper.PremiumHelper", f = "PremiumHelper.kt", l = {596}, m = "initTesty")
public final class InitTestyContinuation extends ContinuationImpl {

    public Object result;

    public int state;

    public final PremiumHelper helper;

    public InitTestyContinuation(PremiumHelper helper, ContinuationImpl continuation) {
        super(continuation);
        this.helper = helper;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        state |= Integer.MIN_VALUE;
        return PremiumHelper.initTesty(helper, this);
    }
}
