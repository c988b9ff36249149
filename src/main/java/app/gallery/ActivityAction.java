/*
 * Kotlin no-argument callback that applies FlagReader to the held activity when it is not null,
 * then returns Unit. Every case index runs the same branch, so caseIndex does not change the
 * result.
 */
package app.gallery;

import android.app.Activity;

import flags.FlagReader;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActivityAction implements Function0 {
    public final int caseIndex;
    public final Activity activity;

    public ActivityAction(Activity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // A null activity is skipped silently rather than passed on, and the call still returns
        // Unit.
        switch (this.caseIndex) {
            case 0:
                Activity activity = this.activity;
                if (activity != null) {
                    FlagReader.applyTo(activity);
                }
                return Unit.INSTANCE;
            case 1:
                Activity activity2 = this.activity;
                if (activity2 != null) {
                    FlagReader.applyTo(activity2);
                }
                return Unit.INSTANCE;
            default:
                Activity activity3 = this.activity;
                if (activity3 != null) {
                    FlagReader.applyTo(activity3);
                }
                return Unit.INSTANCE;
        }
    }
}
