/*
 * Suspend lambda that loads the resource at a URL through the Glide library, using the captured
 * Context, and returns whatever get() yields on the built request as the coroutine's value. create
 * copies the captured context and URL into a new instance bound to the given continuation, and
 * invoke runs that copy. The body has no suspension point, and any failure is rethrown unchanged.
 */
package app.generator;

import android.content.Context;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.melbelix.galberio.data.repositoriesimpl.FileUtilsRepositoryImpl$bitmapFromGlide$2", f = "FileUtilsRepositoryImpl.kt", l = {}, m = "invokeSuspend")
public final class BitmapFromGlideAction extends SuspendLambda implements Function2 {
    public final Context $context;

    public final String $url;

    public BitmapFromGlideAction(Context $context, String $url, Continuation<? super BitmapFromGlideAction> $completion) {
        super(2, (Continuation) $completion);
        this.$context = $context;
        this.$url = $url;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) new BitmapFromGlideAction(this.$context, this.$url, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((BitmapFromGlideAction) (Object) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        try {
            // If the machinery passed in a failure, it is rethrown before any load starts.
            ResultKt.throwOnFailure(result);
            d5.a_2 requestOptions = com.bumptech.glide.b_2.c(this.$context).d();
            // 10 second load timeout
            return ((com.bumptech.glide.l) requestOptions.j(S4.a_2.b, 10000)).u(this.$url).v().get();
        } catch (Throwable th) {
            // rethrow lets checked exceptions escape without being wrapped or declared.
            throw rethrow(th);
        }
    }

    // The cast to T is erased at runtime, so the original Throwable is thrown unchanged. The
    // declared return type exists only so callers can write "throw rethrow(...)".
    private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
        throw (T) ex;
    }
}
