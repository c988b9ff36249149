/*
 * Stores the five arguments VideoResult needs so that a two-argument invoke can later call
 * VideoResultKt.VideoResult with them, adding the first invoke argument and the value of
 * j1_2.b(1). The second invoke argument is never read.
 */
package app.video2;

import X.i_2;

import X.j1_2;

import be.E_2;

import q3.B_2;

import qe.p_2;

import app.presentation.history.LoginViewModel;

public final class ActionRunner implements p_2 {
    public final B_2 navController;
    public final VideoResultViewModel viewModel;
    public final LoginViewModel loginViewModel;
    public final String videoPath;
    public final String roomId;

    public ActionRunner(B_2 navController, VideoResultViewModel viewModel, LoginViewModel loginViewModel, String videoPath, String roomId, int flags) {
        this.navController = navController;
        this.viewModel = viewModel;
        this.loginViewModel = loginViewModel;
        this.videoPath = videoPath;
        this.roomId = roomId;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The first argument must be an i_2, or this cast throws ClassCastException.
        i_2 composer = (i_2) composerArg;
        int i = j1_2.b(1);
        VideoResultKt.VideoResult(navController, viewModel, loginViewModel, videoPath, roomId, composer, i);
        return E_2.a;
    }
}
