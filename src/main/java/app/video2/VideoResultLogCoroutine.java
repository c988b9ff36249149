/*
 * Logs one analytics event, voronka_video_result with item set to 1, as a coroutine body that
 * never suspends. create always builds a fresh instance of arity 2, and invoke builds one and runs
 * it at once, so each invoke logs exactly once.
 */
package app.video2;

import android.os.Bundle;

import analytics.Analytics;

import be.E_2;

import be.q_2;

import qe.p_2;

@ie.e_2(c = "com.example.app.presentation.screens.video.video_result.VideoResultKt$VideoResult$2$1", f = "VideoResult.kt", l = {}, m = "invokeSuspend")
public final class VideoResultLogCoroutine extends ie.i_2 implements p_2 {

    public VideoResultLogCoroutine(int arity, ge.d_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final ge.d_2 create(Object value, ge.d_2 continuation) {
        // The value argument is ignored because the event carries no captured data.
        return new VideoResultLogCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((VideoResultLogCoroutine) create((Ce.E_2) scope, (ge.d_2) continuation)).invokeSuspend(E_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        he.a_2 coroutineSingletons = he.a_2.COROUTINE_SUSPENDED;
        q_2.b(result);
        Bundle bundle = new Bundle();
        bundle.putInt("item", 1);
        Analytics.getInstance().logEvent(bundle, "voronka_video_result");
        return E_2.a;
    }
}
