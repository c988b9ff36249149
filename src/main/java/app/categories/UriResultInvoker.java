/*
 * Runs one of three callbacks chosen by kind, and the Object callback is cast to match. Kinds 0
 * and 1 read a Uri from state and pass it to the launcher's b method; kind 0 then also calls
 * d_2.a_2.a().f(). Any other kind treats the callback as a swap view model, clears its
 * pending-reward flag and sets the state to false.
 */
package app.categories;

import androidx.compose.runtime.MutableState;
import android.net.Uri;
import app.galberio.SwapViewModel;
import com.zipoapps.premiumhelper.d_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UriResultInvoker implements Function0 {
    public final int kind;
    public final Object callback;
    public final MutableState state;

    /**
     * The same field holds a launcher for kinds 0 and 1 and a SwapViewModel otherwise, so the kind
     * and the callback type must match or invoke throws ClassCastException.
     */
    public UriResultInvoker(Object callback, MutableState mutableState, int i) {
        this.kind = i;
        this.callback = callback;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        f.l launcher;
        Uri uri;
        int i = this.kind;
        MutableState mutableState = this.state;
        Object obj = this.callback;
        switch (i) {
            case 0:
                // The Uri is read at invoke time, not at construction, so the latest value in the
                // state is used, including null if nothing was set.
                uri = (Uri) mutableState.getValue();
                launcher = (f.l) obj;
                launcher.b(uri);
                // This extra call follows the launcher call and runs only for kind 0, the kind
                // TemplatePreviewCoroutine uses.
                d_2.a_2.a().f();
                return Unit.INSTANCE;
            case 1:
                uri = (Uri) mutableState.getValue();
                launcher = (f.l) obj;
                launcher.b(uri);
                return Unit.INSTANCE;
            default:
                SwapViewModel swapViewModel = (SwapViewModel) obj;
                // The state here holds a Boolean, unlike the Uri state of the other kinds.
                swapViewModel.hasPendingAdReward = false;
                mutableState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
