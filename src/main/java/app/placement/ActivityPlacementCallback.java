/*
 * No-argument callback that refreshes the repository session and then always invokes onDismiss.
 * When FlagReader reports the flag unset and flagState holds true, it also passes the activity to
 * FlagReader.handle after dismissing. It returns E_2.a in every case.
 */
package app.placement;

import X.i0_2;

import android.app.Activity;

import app.flags.FlagReader;

import be.E_2;

import qe.a_2;

public final class ActivityPlacementCallback implements a_2 {
    public final SwapRepository onShow;
    public final a_2 onDismiss;
    public final Activity activity;
    public final i0_2 flagState;

    public ActivityPlacementCallback(SwapRepository onShow, a_2 onDismiss, Activity activity,
                                     i0_2 flagState) {
        this.onShow = onShow;
        this.onDismiss = onDismiss;
        this.activity = activity;
        this.flagState = flagState;
    }

    @Override
    public final Object invoke() {
        SwapRepository swapRepository = this.onShow;
        swapRepository.session.refresh();
        i0_2 mutableState = this.flagState;
        // The state is read only when isSet() is false, and it must hold a Boolean for the cast to
        // succeed.
        if (!FlagReader.isSet() && ((Boolean) mutableState.getValue())) {
            a_2 function0 = this.onDismiss;
            function0.invoke();
            Activity activity = this.activity;
            // A null activity skips the handle call, but the dismissal above has already run.
            if (activity != null) {
                FlagReader.handle(activity);
            }
        } else {
            this.onDismiss.invoke();
        }
        return E_2.a;
    }
}
