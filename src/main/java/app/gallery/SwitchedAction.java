/*
 * No-argument callback whose caseIndex selects one of three actions on the untyped target and
 * param, each casting them to the types it expects. Case 0 updates two MutableState values, and
 * case 1 calls a one-argument function with param as a String. Any other index passes the activity
 * in param, a request code and a ResultCallback to a call on the d_2 instance.
 */
package app.gallery;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.runtime.MutableState;

import callbacks.ResultCallback;

import com.zipoapps.premiumhelper.d_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import purchase.PurchaseHandler;

import util.WindowUtils;

public final class SwitchedAction implements Function0 {
    public final int caseIndex;
    public final Object target;
    public final Object param;

    public SwitchedAction(int caseIndex, Object target, Object param) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.param = param;
    }

    @Override
    public final Object invoke() {
        Object param = this.param;
        Object target = this.target;
        // If caseIndex does not match the stored objects, the cast fails with ClassCastException.
        switch (this.caseIndex) {
            case 0:
                ((MutableState) target).setValue(Boolean.FALSE);
                ((MutableState) param).setValue(ce.v_2.b);
                return Unit.INSTANCE;
            case 1:
                ((Function1) target).invoke((String) param);
                return Unit.INSTANCE;
            default:
                PurchaseHandler.Companion companion = PurchaseHandler.Companion;
                PurchaseHandler handler = (PurchaseHandler) target;
                // getClass throws NullPointerException when target is null, which stops the call
                // before anything else runs.
                handler.getClass();
                d_2 premiumHelper = d_2.a_2.a();
                AppCompatActivity activity = (AppCompatActivity) param;
                int requestCode = WindowUtils.getRequestCode(activity);
                ResultCallback listener = new ResultCallback(1, handler, activity);
                premiumHelper.o.f(activity, requestCode, listener);
                return Unit.INSTANCE;
        }
    }
}
