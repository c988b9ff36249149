/*
 * Links an ExoPlayer to a lifecycle: it plays when the owner resumes and pauses when the owner
 * pauses, logging each event under a fixed tag.
 */
package app.video2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.media3.exoplayer.ExoPlayer;

public final class PlayerLifecycleObserver implements LifecycleEventObserver {
    public final ExoPlayer player;

    public PlayerLifecycleObserver(ExoPlayer player) {
        this.player = player;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        // Ordinals follow the declaration order of Lifecycle.Event, where ON_RESUME is 2 and
        // ON_PAUSE is 3. Every other event, such as stop or destroy, leaves the player alone.
        switch (event.ordinal()) {
            case 2:
                android.util.Log.d("paywall_tag", "ON_RESUME");
                this.player.play();
                return;
            case 3:
                android.util.Log.d("paywall_tag", "ON_PAUSE");
                this.player.pause();
                return;
            default:
                return;
        }
    }
}
