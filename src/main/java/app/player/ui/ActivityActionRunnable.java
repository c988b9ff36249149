/*
 * Applies screen flags to a captured Activity when invoked. Kind 0 calls
 * FlagReader.applyScreenFlags on any non-null activity; every other kind calls
 * applyScreenFlagsCompat, but only for an AppCompatActivity. Both paths return Unit.INSTANCE and
 * do nothing when their check fails.
 */
package app.player.ui;

import app.screen.FlagReader;
import android.app.Activity;
import androidx.appcompat.app.AppCompatActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActivityActionRunnable implements Function0 {
    public final int kind;
    public final Activity activity;

    public ActivityActionRunnable(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                Activity activity = this.activity;
                if (activity != null) {
                    FlagReader.applyScreenFlags(activity);
                }
                return Unit.INSTANCE;
            default:
                activity = this.activity;
                AppCompatActivity appCompatActivity = null;
                // instanceof is false for null and for activities that are not an
                // AppCompatActivity, leaving appCompatActivity null so the compat call is skipped.
                if (activity instanceof AppCompatActivity) {
                    appCompatActivity = (AppCompatActivity) activity;
                }
                if (appCompatActivity != null) {
                    FlagReader.applyScreenFlagsCompat(appCompatActivity);
                }
                return Unit.INSTANCE;
        }
    }
}
