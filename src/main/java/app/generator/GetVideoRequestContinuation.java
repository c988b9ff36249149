/*
 * Holds the suspended state of SwapClient.requestSwap: when the awaited step finishes, the Kotlin
 * coroutine machinery calls invokeSuspend with its outcome, and this object re-enters requestSwap
 * so the method picks up where it left off.
 */
package app.generator;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melbelix.galberio.data.repositoriesimpl.ReplicateRepositoryImpl", f = "ReplicateRepositoryImpl.kt", l = {106}, m = "getVideoRequest")
public final class GetVideoRequestContinuation extends ContinuationImpl {
    public final SwapClient this$0;

    public Object result;

    public int label;

    public GetVideoRequestContinuation(SwapClient swapClient, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = swapClient;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit marks this call as a resumption, while the low bits of label keep the step
        // index the method had reached.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.requestSwap(null, null, this);
    }
}
