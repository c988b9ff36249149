/*
 * Frame for Analytics' init method that keeps the lock value, the analytics object and the last
 * result across suspension. Resuming sets the sign bit of state and re-enters init with this
 * frame.
 */
package premium.init;

import ie.ContinuationImpl;
import ie.DebugMetadata;

@DebugMetadata(c = "com.zipoapps.premiumhelper.Analytics", f = "Analytics.kt", l = {105, 710}, m = "init$premium_helper_5_0_6_regularRelease")
public final class InitAnalyticsContinuation extends ContinuationImpl {

    public Me.a_2 lock;

    public Analytics analytics;

    public Object result;

    public int state;

    public final Analytics owner;

    public InitAnalyticsContinuation(Analytics owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        state |= Integer.MIN_VALUE;
        return owner.init$premium_helper_5_0_6_regularRelease(this);
    }
}
