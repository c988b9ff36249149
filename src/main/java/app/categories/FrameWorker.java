/*
 * Re-calls PreviewHistoryComponent with the captured history state, view model and two callbacks
 * when invoked with a Composer and an Integer changed value. The stored flags are forwarded after
 * the low bit is forced on.
 */
package app.categories;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.generation.HistoryUiState;
import app.presentation.history.FaceHistoryViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FrameWorker implements Function2 {
    public final HistoryUiState source;
    public final FaceHistoryViewModel store;
    public final Function1 onResult;
    public final Function0 onCancel;
    /**
     * flags holds the caller's changed bits and is combined with 1 at invoke time.
     */
    public final int flags;

    public FrameWorker(HistoryUiState uiState, FaceHistoryViewModel faceHistoryViewModel, Function1 function1, Function0 function0, int i) {
        this.source = uiState;
        this.store = faceHistoryViewModel;
        this.onResult = function1;
        this.onCancel = function0;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();

        // ORing with 1 sets the lowest bit before Compose adjusts the flags, so a stored 4 becomes
        // 5 and a stored 0 becomes 1.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        HistoryComponentKt.PreviewHistoryComponent(this.source, this.store, this.onResult, this.onCancel, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
