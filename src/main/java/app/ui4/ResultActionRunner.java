/*
 * Runs one of two actions chosen by kind, with the two Object fields cast to different types per
 * branch. Kind 0 uses them as a navigation controller and a timestamp holder; any other kind uses
 * them as a launcher and a Context.
 */
package app.ui4;

import X.h0_2;

import android.content.Context;

import be.E_2;

import q3.B_2;

import qe.a_2;

import app.gallery3.ImageUtilsKt;

public final class ResultActionRunner implements a_2 {
    public final int kind;
    public final Object sub5TriggerTime;
    public final Object backPressedState;

    public ResultActionRunner(int kind, Object sub5TriggerTime, Object backPressedState) {
        this.kind = kind;
        this.sub5TriggerTime = sub5TriggerTime;
        this.backPressedState = backPressedState;
    }

    @Override // qe.a_2
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    h0_2 mutableSaveableState = (h0_2) this.backPressedState;
                    // b() runs only if the stored time is more than 2000 ms old; with stored 10000
                    // and now 11500, 12000 is not below 11500, so nothing happens but the time is
                    // refreshed.
                    if (mutableSaveableState.j() + 2000 < System.currentTimeMillis()) {
                        ((B_2) this.sub5TriggerTime).b();
                    }
                    mutableSaveableState.o(System.currentTimeMillis());
                    return E_2.a;
                }
            default:
                {
                    f.l launcher = (f.l) this.sub5TriggerTime;
                    try {
                        launcher.b(h.l.a());
                        com.zipoapps.premiumhelper.d_2.a_2.a().f();
                    } catch (Exception unused) {
                        Context context = (Context) this.backPressedState;
                        ImageUtilsKt.showToastOnce(context, context.getString(2131952019));
                    }
                    return E_2.a;
                }
        }
    }
}
