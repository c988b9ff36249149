/*
 * Runnable whose action depends on kind: kinds 0 and 1 both show a one-time toast from one of two
 * string resources picked by the boolean, and any other kind passes args as a ViewGroup with the
 * boolean to mg2.c.
 */
package app.ui4;

import android.content.Context;
import android.view.ViewGroup;

import com.yandex.mobile.ads.impl.mg2;

import app.gallery3.ImageUtilsKt;

public final class ToastOrViewRunnable implements Runnable {
    public final int kind;
    public final Object args;
    public final boolean outImageUri;

    public ToastOrViewRunnable(int kind, Object args, boolean outImageUri) {
        this.kind = kind;
        this.args = args;
        this.outImageUri = outImageUri;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // args must be a Context here, or the cast throws ClassCastException.
                ImageUtilsKt.showToastOnce((Context) this.args, ((Context) this.args).getString(this.outImageUri ? 2131952275 : 2131952274));
                return;
            case 1:
                ImageUtilsKt.showToastOnce((Context) this.args, ((Context) this.args).getString(this.outImageUri ? 2131952275 : 2131952274));
                return;
            default:
                mg2.c((ViewGroup) this.args, this.outImageUri);
                return;
        }
    }
}
