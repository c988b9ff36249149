/*
 * Coroutine body that, when run in a CoroutineScope, passes a new LoadGalleryContinuation to the
 * held view model's launch method. Each start gets a fresh copy from create, bound to the same
 * view model, and invoke builds that copy and runs it at once.
 */
package app.gallery;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.melbelix.galberio.presentation.screens.gallery.GalleryScreenKt$GalleryScreen$4$1", f = "GalleryScreen.kt", l = {}, m = "invokeSuspend")
public final class GalleryScreenSuspendLambda extends SuspendLambda implements Function2 {
    public final GalleryViewModel viewModel;

    public GalleryScreenSuspendLambda(GalleryViewModel galleryViewModel, Continuation<? super GalleryScreenSuspendLambda> continuation) {
        // The arity of 2 matches the scope and continuation that invoke receives.
        super(2, (Continuation) continuation);
        this.viewModel = galleryViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new GalleryScreenSuspendLambda(this.viewModel, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GalleryScreenSuspendLambda) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown here before any work is done; the body never suspends, so it
        // always returns Unit.
        ResultKt.throwOnFailure(obj);
        this.viewModel.launch(new LoadGalleryContinuation(this.viewModel, null));
        return Unit.INSTANCE;
    }
}
