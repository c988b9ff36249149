/*
 * Re-calls CategoryComposables.CategoryScreen with every captured value in constructor order when
 * invoked with a Composer and an Integer. The captured values are two booleans, the item list, a
 * count, the navigation controller, the config, a result callback and a cancel callback. The
 * stored flags are forwarded with their low bit forced on.
 */
package app.categories;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.navigation.NavHostController;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SwapLauncher implements Function2 {
    public final boolean useFlag;
    public final ArrayList items;
    public final int count;
    public final boolean enabled;
    public final NavHostController session;
    public final k0.i_2 config;
    public final Function1 onResult;
    public final Function0 onCancel;
    public final int flags;

    /**
     * Each parameter maps to the field of the same name and is passed on unchanged. The list is
     * stored by reference, so changes made to it after construction are visible at invoke time.
     */
    public SwapLauncher(boolean useFlag, ArrayList arrayList, int count, boolean enabled, NavHostController session, k0.i_2 config, Function1 onResult, Function0 onCancel, int flags) {
        this.useFlag = useFlag;
        this.items = arrayList;
        this.count = count;
        this.enabled = enabled;
        this.session = session;
        this.config = config;
        this.onResult = onResult;
        this.onCancel = onCancel;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Forcing bit 1 turns stored flags 8 into 9. Flags that already have the bit set, such as
        // 3, stay unchanged.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        ArrayList items = this.items;
        Function1 onResult = this.onResult;
        Function0 onCancel = this.onCancel;
        // The composer is cast again here, which has no effect at runtime.
        CategoryComposables.CategoryScreen(this.useFlag, items, this.count, this.enabled, this.session, this.config, onResult, onCancel, (Composer) composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
