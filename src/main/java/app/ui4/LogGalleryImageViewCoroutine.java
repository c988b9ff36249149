/*
 * Coroutine body that logs one analytics event, voronka_gallery_image_fullscreen, with a Bundle
 * whose item entry is 1. It never suspends, so each run finishes in a single invokeSuspend call.
 */
package app.ui4;

import android.os.Bundle;

import analytics.Analytics;

import be.E_2;

@ie.e_2(c = "com.melbelix.galberio.presentation.screens.gallery.watch_image.FullscreenImageGalleryScreenKt$FullscreenImageGalleryScreen$4$1", f = "FullscreenImageGalleryScreen.kt", l = {}, m = "invokeSuspend")
public final class LogGalleryImageViewCoroutine extends ie.i_2 implements qe.p_2 {

    public LogGalleryImageViewCoroutine(int arity, ge.d_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final ge.d_2<E_2> create(Object obj, ge.d_2<?> continuation) {
        // The receiver argument is ignored; each launch gets a fresh instance bound to the given
        // continuation.
        return (ge.d_2<E_2>) (ge.d_2) new LogGalleryImageViewCoroutine(2, continuation);
    }

    @Override // qe.p_2
    public final Object invoke(Object scope, Object continuation) {
        // Builds a new instance and runs its body at once with E_2.a.
        return ((LogGalleryImageViewCoroutine) (Object) create((Ce.E_2) scope, (ge.d_2) continuation)).invokeSuspend(E_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        he.a_2 suspended = he.a_2.COROUTINE_SUSPENDED;
        be.q_2.b(result);
        Bundle bundle = new Bundle();
        bundle.putInt("item", 1);
        Analytics.getInstance().logEvent(bundle, "voronka_gallery_image_fullscreen");
        return E_2.a;
    }
}
