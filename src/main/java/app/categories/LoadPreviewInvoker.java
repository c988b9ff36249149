/*
 * Starts a rewarded-ad flow from a no-argument callback. It clears the pending-reward flag on the
 * swap view model and the loading state, then looks for an Activity behind the context. If one is
 * found, FlagReader.showRewarded gets a RewardedAdListener built from the view models, navigation
 * controller, holder and states. Otherwise a toast with the cannot_play_ad string is shown.
 */
package app.categories;

import android.app.Activity;
import android.content.Context;
import X.g0_2;
import androidx.compose.runtime.MutableState;
import androidx.navigation.NavHostController;
import app.ads.FlagReader;
import app.galberio.SwapViewModel;
import app.gallery3.ImageUtilsKt;
import app.presentation.history.AccountViewModel;
import app.utils.ContextUtilsKt;
import com.melbelix.galberio.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoadPreviewInvoker implements Function0 {
    public final SwapViewModel store;
    public final Context context;
    public final MutableState loading;
    public final AccountViewModel analytics;
    public final NavHostController session;
    public final MutableState template;
    public final g0_2 selection;
    public final MutableState premium;
    public final MutableState reward;

    public LoadPreviewInvoker(SwapViewModel store, Context context, MutableState mutableState, AccountViewModel analytics, NavHostController session, MutableState mutableState2, g0_2 indexSetter, MutableState mutableState3, MutableState mutableState4) {
        this.store = store;
        this.context = context;
        this.loading = mutableState;
        this.analytics = analytics;
        this.session = session;
        this.template = mutableState2;
        this.selection = indexSetter;
        this.premium = mutableState3;
        this.reward = mutableState4;
    }

    @Override
    public final Object invoke() {
        // Both flags are reset before the Activity lookup, so they end cleared whichever branch
        // runs next.
        this.store.hasPendingAdReward = false;
        this.loading.setValue(false);
        Context context = this.context;
        Activity findActivity = ContextUtilsKt.findActivity(context);
        // findActivity may return null, so the ad path is taken only when an Activity is reachable
        // from the context.
        if (findActivity != null) {
            FlagReader.showRewarded(findActivity, new RewardedAdListener(this.analytics, this.store, this.session, this.template, this.selection, this.premium, this.reward));
        } else {
            // Without an Activity the listener is never built, and the template, selection,
            // premium and reward states stay as they were.
            String string = context.getString(R.string.cannot_play_ad);
            ImageUtilsKt.showToastOnce(context, string);
        }
        return Unit.INSTANCE;
    }
}
