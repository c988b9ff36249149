/*
 * Disposal action that picks its behaviour from kind. dispose casts target without a check, so
 * each kind must be paired with the matching target type, or the cast throws ClassCastException.
 */
package app.placement;

import X.I_2;

import app.swap.SwapStatus;

public final class PlacementDisposable implements I_2 {
    // 0: reset the repository status, otherwise release the player
    public final int kind;
    public final Object target;

    public PlacementDisposable(Object position, int kind) {
        this.kind = kind;
        this.target = position;
    }

    @Override
    public final void dispose() {
        switch (this.kind) {
            case 0:
                SwapRepository swapRepository = (SwapRepository) this.target;
                SwapStatus.Idle idle = SwapStatus.Idle.INSTANCE;
                swapRepository.status.setValue(idle);
                // Returning here keeps case 0 from falling through to the release call.
                return;
        }
        ((androidx.media3.exoplayer.d_2) this.target).release();
    }
}
