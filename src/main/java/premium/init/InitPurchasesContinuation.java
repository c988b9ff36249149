/*
 * Frame for PremiumHelper.initPurchases that keeps the current helper and the ClientContinuation
 * across suspension. Resuming stores the result, sets the sign bit of state, and re-enters
 * initPurchases with the same helper and this frame.
 */
package premium.init;

import com.zipoapps.premiumhelper.PremiumHelper;

import ie.ContinuationImpl;
import ie.DebugMetadata;

import nd.ClientContinuation;

@DebugMetadata(c = "com.zipoapps.premiumhelper.PremiumHelper", f = "PremiumHelper.kt", l = {606, 607}, m = "initPurchases")
public final class InitPurchasesContinuation extends ContinuationImpl {

    public PremiumHelper currentHelper;

    public ClientContinuation purchases;

    public Object result;

    public int state;

    public final PremiumHelper helper;

    public InitPurchasesContinuation(PremiumHelper helper, ContinuationImpl continuation) {
        super(continuation);
        this.helper = helper;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        state |= Integer.MIN_VALUE;
        return PremiumHelper.initPurchases(helper, this);
    }
}
