/*
 * Re-calls showCategoryPage when invoked with a Composer and an Integer. It forwards a navigation
 * controller, a CategoryViewModel, the swap, face-history, account and picker view models, and
 * three strings.
 */
package app.categories;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.navigation.NavHostController;
import app.galberio.SwapViewModel;
import app.presentation.history.AccountViewModel;
import app.presentation.history.FaceHistoryViewModel;
import app.presentation.history.PickerViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShareWorker implements Function2 {
    public final NavHostController session;
    public final CategoryViewModel launcher;
    public final SwapViewModel store;
    public final FaceHistoryViewModel analytics;
    public final AccountViewModel tracker;
    public final PickerViewModel flowState;
    public final String title;
    public final String subtitle;
    public final String path;

    /**
     * The three strings are forwarded in the order title, subtitle, path. They are all String, so
     * swapping them at a call site compiles and sends the wrong value to each parameter. The final
     * int is not stored.
     */
    public ShareWorker(NavHostController session, CategoryViewModel launcher, SwapViewModel store, FaceHistoryViewModel analytics, AccountViewModel tracker, PickerViewModel flowState, String str, String str2, String str3, int i) {
        this.session = session;
        this.launcher = launcher;
        this.store = store;
        this.analytics = analytics;
        this.tracker = tracker;
        this.flowState = flowState;
        this.title = str;
        this.subtitle = str2;
        this.path = str3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();

        // The changed flags come from the constant 1, since this class keeps no flags of its own.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        String str = this.subtitle;
        String str2 = this.path;
        CategoryScreenKt.showCategoryPage(this.session, this.launcher, this.store, this.analytics, this.tracker, this.flowState, this.title, str, str2, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
