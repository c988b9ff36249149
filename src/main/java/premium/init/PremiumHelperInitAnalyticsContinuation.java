/*
 * Frame for PremiumHelper.initAnalytics that keeps the current helper and the Analytics object
 * across suspension. Resuming stores the result, sets the sign bit of state, and re-enters
 * initAnalytics with this frame.
 */
package premium.init;

import com.zipoapps.premiumhelper.PremiumHelper;

import ie.ContinuationImpl;
import ie.DebugMetadata;

@DebugMetadata(c = "com.zipoapps.premiumhelper.PremiumHelper", f = "PremiumHelper.kt", l = {616, 618}, m = "initAnalytics")
public final class PremiumHelperInitAnalyticsContinuation extends ContinuationImpl {

    public PremiumHelper currentHelper;

    public Analytics analytics;

    public Object result;

    public int state;

    public final PremiumHelper helper;

    public PremiumHelperInitAnalyticsContinuation(PremiumHelper helper, ContinuationImpl continuation) {
        super(continuation);
        this.helper = helper;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        state |= Integer.MIN_VALUE;
        return PremiumHelper.initAnalytics(helper, this);
    }
}
