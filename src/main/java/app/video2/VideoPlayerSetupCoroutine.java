/*
 * Sets up an ExoPlayer as a coroutine body with no suspension points. It turns a URI string into a
 * media item, gives it to the player, prepares it, asks playback to begin once ready and sets the
 * volume from a state value. create copies the three captured values into a fresh instance, and
 * invoke creates one and runs it at once.
 */
package app.video2;

import X.f0_2;

import android.net.Uri;

import androidx.media3.exoplayer.ExoPlayer;

import be.E_2;

import be.q_2;

import qe.p_2;

@ie.e_2(c = "com.example.app.presentation.screens.video.video_result.VideoResultKt$VideoResultBgComponent$1$1", f = "VideoResult.kt", l = {}, m = "invokeSuspend")
public final class VideoPlayerSetupCoroutine extends ie.i_2 implements p_2 {
    public final ExoPlayer player;
    public final String uriString;
    public final f0_2 scaleState;

    public VideoPlayerSetupCoroutine(ExoPlayer player, String uriString, f0_2 scaleState, ge.d_2<? super VideoPlayerSetupCoroutine> continuation) {
        super(2, (ge.d_2) continuation);
        this.player = player;
        this.uriString = uriString;
        this.scaleState = scaleState;
    }

    @Override
    public final ge.d_2 create(Object value, ge.d_2 continuation) {
        return new VideoPlayerSetupCoroutine(this.player, this.uriString, this.scaleState, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each invoke runs a new instance from create, so the captured fields are shared but no
        // run state carries over between calls.
        return ((VideoPlayerSetupCoroutine) create((Ce.E_2) scope, (ge.d_2) continuation)).invokeSuspend(E_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        he.a_2 coroutineSingletons = he.a_2.COROUTINE_SUSPENDED;
        q_2.b(result);
        // Uri.parse does not validate its input, so a malformed string only fails later, when the
        // player tries to load it.
        j2.q_2 mediaItem = j2.q_2.a(Uri.parse(this.uriString));
        ExoPlayer exoPlayer = this.player;
        exoPlayer.o(mediaItem);
        exoPlayer.prepare();
        exoPlayer.z(2);
        exoPlayer.setPlayWhenReady(true);
        // The volume is read once here, so later changes to scaleState do not reach the player
        // through this coroutine.
        exoPlayer.setVolume(this.scaleState.e());
        exoPlayer.a();
        return E_2.a;
    }
}
