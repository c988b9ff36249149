/*
 * Handles a (Boolean, String) result. On success it launches a ResultHandlingCoroutine with the
 * string and the view model, and a VideoResultUviFetchCoroutine with the context, each in its own
 * scope, then passes the string to the success handler. On failure only the failure handler runs.
 */
package app.video2;

import Ce.U_2;

import He.r_2;

import app.player.ui.PlayerActionRunnable;

import app.categories.UriResultHandler;

import android.content.Context;

import be.E_2;

import qe.p_2;

public final class ResultCallbackHandler implements p_2 {
    public final UriResultHandler onSuccess;
    public final PlayerActionRunnable onFailure;
    public final VideoResultViewModel viewModel;
    public final Context context;

    public ResultCallbackHandler(UriResultHandler onSuccess, PlayerActionRunnable onFailure, VideoResultViewModel viewModel, Context context) {
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
        this.viewModel = viewModel;
        this.context = context;
    }

    @Override
    public final Object invoke(Object successArg, Object resultArg) {
        // The first argument must be a non-null Boolean, since unboxing a null throws
        // NullPointerException.
        boolean success = ((Boolean) successArg).booleanValue();
        String str = (String) resultArg;
        if (success) {
            Ce.f_2.c(Ce.F_2.a(U_2.c), null, null, new ResultHandlingCoroutine(str, viewModel, null), 3);
            Ce.f_2.c(Ce.F_2.a(r_2.a), null, null, new VideoResultUviFetchCoroutine(context, null), 3);
            // A null result still reaches onSuccess, as the text "Unknown", while the coroutines
            // above get the raw null.
            String displayName = str == null ? "Unknown" : str;
            onSuccess.invoke(displayName);
        } else {
            onFailure.invoke();
        }
        return E_2.a;
    }
}
