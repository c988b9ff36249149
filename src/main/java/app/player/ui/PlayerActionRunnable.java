/*
 * Runs one of four actions on invoke, picked by kind, from three untyped captured objects whose
 * meaning depends on the kind. Kind 0 toggles an ExoPlayer's volume, kind 1 launches a
 * SaveToDeviceGalleryContinuation for a file path, kind 2 launches a RemoveAllFromHistoryJob, and
 * any other kind hands a TaskRunner to the context's activity. Each branch casts its objects and
 * returns Unit.INSTANCE.
 */
package app.player.ui;

import X.g0_2;
import X.i0_2;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.media3.exoplayer.ExoPlayer;

import app.callback.ResultCallback;
import app.gallery.GalleryViewModel;
import app.gallery.SaveToDeviceGalleryContinuation;
import app.gallery3.ImageUtilsKt;
import app.presentation.history.FaceHistoryViewModel;
import app.presentation.history.RemoveAllFromHistoryJob;
import common.TaskRunner;
import app.util.ContextUtilsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import qe.Function1;

public final class PlayerActionRunnable implements Function0 {
    public final int kind;
    public final Object target;
    public final Object second;
    public final Object third;

    public PlayerActionRunnable(Object target, Object second, Object third, int kind) {
        this.kind = kind;
        this.target = target;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                ExoPlayer exoPlayer = (ExoPlayer) target;
                float volume = exoPlayer.getVolume();
                Function1 onVolumeChange = (Function1) second;
                g0_2 iconState = (g0_2) third;
                // Only a volume of exactly 0.0F counts as muted and is raised to 0.7F; any other
                // level, say 0.35F, is set to 0.0F. The callback always receives the same new
                // value as the player.
                if (volume == 0.0F) {
                    exoPlayer.setVolume(0.7F);
                    onVolumeChange.invoke(0.7F);
                    iconState.a(2131231133);
                    Log.d("player_tag", "volume == if");
                } else {
                    exoPlayer.setVolume(0.0F);
                    onVolumeChange.invoke(0.0F);
                    iconState.a(2131231132);
                    Log.d("player_tag", "volume = else");
                }
                return Unit.INSTANCE;
            }
            case 1: {
                String filePath = (String) target;
                Context context = (Context) second;
                // A null path only shows the toast; no callback is built and nothing is launched.
                if (filePath == null) {
                    ImageUtilsKt.showToastOnce(context, "File not found!");
                } else {
                    ResultCallback resultCallback = new ResultCallback(context, 2);
                    GalleryViewModel galleryViewModel = (GalleryViewModel) third;
                    // Throws NullPointerException before launching if no view model was passed as
                    // the third object.
                    galleryViewModel.getClass();
                    galleryViewModel.launch(new SaveToDeviceGalleryContinuation(galleryViewModel, filePath, resultCallback, null));
                }
                return Unit.INSTANCE;
            }
            case 2: {
                FaceHistoryViewModel faceHistoryViewModel = (FaceHistoryViewModel) target;
                // launch is called first, then the second object's callback runs and the third
                // object receives Boolean.FALSE.
                faceHistoryViewModel.launch(new RemoveAllFromHistoryJob(faceHistoryViewModel, null));
                ((Function0) second).invoke();
                ((i0_2) third).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            default: {
                Context context = (Context) target;
                Activity activity = ContextUtilsKt.findActivity(context);
                // If no Activity is found from the context nothing happens; otherwise
                // runOnUiThread runs the TaskRunner at once when already on the UI thread, or
                // posts it there.
                if (activity != null) {
                    activity.runOnUiThread(new TaskRunner(context, (q3.B_2) second, (String) third, 9));
                }
                return Unit.INSTANCE;
            }
        }
    }
}
