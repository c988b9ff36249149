/*
 * Holds the suspended state of HistoryRepository.wasRecentlyAdded. When the awaited step finishes,
 * the Kotlin coroutine machinery calls invokeSuspend, which re-enters that method and, unless it
 * gets COROUTINE_SUSPENDED back, wraps the returned value in a Result.
 */
package app.generator;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melbelix.galberio.data.repositoriesimpl.SwapImageRepositoryImpl", f = "SwapImageRepositoryImpl.kt", l = {38}, m = "updateLastUsagePhotoTime-gIAlu-s")
public final class UpdateUsageTimeContinuation extends ContinuationImpl {
    public final HistoryRepository this$0;

    public Object result;

    public int label;

    public UpdateUsageTimeContinuation(HistoryRepository historyRepository, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = historyRepository;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit marks this call as a resumption, while the low bits of label keep the step
        // index the method had reached.
        this.label |= Integer.MIN_VALUE;
        Object value = this.this$0.wasRecentlyAdded(null, this);
        // The suspended marker is passed through unwrapped so the machinery can still recognise
        // it. Any other value is boxed in a Result.
        return value == CoroutineSingletons.COROUTINE_SUSPENDED ? value : new Result<>(value);
    }
}
