/*
 * Suspend lambda that loads the image at a path through the Glide library, using the owning
 * ImageSaver's context, and returns whatever get() yields on the built request. create builds a
 * new instance carrying the same ImageSaver and path for each continuation, and invoke runs that
 * copy. Any failure from the load is rethrown as the original Throwable rather than wrapped.
 */
package app.generator;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.melbelix.galberio.data.repositoriesimpl.FileUtilsRepositoryImpl$imageToByteArray$bitmap$1", f = "FileUtilsRepositoryImpl.kt", l = {}, m = "invokeSuspend")
public final class ImageToByteArrayAction extends SuspendLambda implements Function2 {
    public final ImageSaver this$0;

    public final String $path;

    public ImageToByteArrayAction(ImageSaver imageSaver, String $path, Continuation<? super ImageToByteArrayAction> $completion) {
        super(2, (Continuation) $completion);
        this.this$0 = imageSaver;
        this.$path = $path;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) new ImageToByteArrayAction(this.this$0, this.$path, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ImageToByteArrayAction) (Object) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        try {
            // If the machinery passed in a failure, it is rethrown before the load starts.
            ResultKt.throwOnFailure(result);
            // The context is read from the owner each time the body runs, not captured when the
            // lambda was built.
            return com.bumptech.glide.b_2.c(this.this$0.getContext()).d().u(this.$path).v().get();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // The cast to T is erased at runtime, so the caught Throwable, checked or not, is thrown
    // unchanged.
    private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
        throw (T) ex;
    }
}
