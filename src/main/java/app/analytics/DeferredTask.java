/*
 * Runs one of four jobs, chosen by the mode given at construction, so one Runnable type can serve
 * several purposes. Modes 0 and 1 each skip their work when J5.a_2.b returns true for a class, and
 * pass any Throwable to J5.a_2.a instead of letting it leave run. Mode 2 clears a static flag.
 * Every other mode loads a list for d_2.i, tries a reflective lookup when that list is empty, and
 * hands the result to d_2.a.
 */
package app.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import D5.e_2;

import x5.j_2;
import x5.d_2;

public final class DeferredTask implements Runnable {
    /**
     * Selects the branch in run; every value other than 0, 1 and 2 takes the default branch.
     */
    public final int mode;

    public DeferredTask(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                if (!J5.a_2.b(e_2.class)) {
                    try {
                        AtomicBoolean flag = e_2.b;
                        // Only a run that finds the flag false calls e_2.a.b(). The flag is never
                        // cleared here, so later mode-0 runs return without calling it again.
                        if (!flag.get()) {
                            flag.set(true);
                            e_2.a.b();
                        }
                        return;
                    } catch (Throwable error) {
                        J5.a_2.a(e_2.class, error);
                    }
                }
                return;
            case 1:
                if (!J5.a_2.b(com.facebook.appevents.h_2.class)) {
                    try {
                        // The current h_2.c is passed to i_2.b before being replaced by a fresh
                        // e_2, so the old instance is handed on rather than just dropped.
                        com.facebook.appevents.i_2.b(com.facebook.appevents.h_2.c);
                        com.facebook.appevents.h_2.c = new com.facebook.appevents.e_2();
                        return;
                    } catch (Throwable error) {
                        J5.a_2.a(com.facebook.appevents.h_2.class, error);
                    }
                }
                return;
            case 2:
                l9.a_2.a = false;
                return;
            default:
                {
                    Context context = com.facebook.e_2.a();
                    ArrayList<String> list = j_2.f(context, d_2.i);
                    // The reflective path runs only when the first lookup gave nothing. If that
                    // path is skipped or throws, list becomes null, so d_2.a receives null rather
                    // than an empty list.
                    if (list.isEmpty()) {
                        Object historyType = d_2.i;
                        if (!J5.a_2.b(j_2.class)) {
                            try {
                                list = new ArrayList<>();
                                if (historyType != null) {
                                    j_2 billing = j_2.a;
                                    Class serviceClass = billing.b(context, "com.android.vending.billing.IInAppBillingService");
                                    // List is filled only when both the named service class and
                                    // its getPurchaseHistory method resolve; otherwise it stays
                                    // empty.
                                    if (serviceClass != null && billing.c(serviceClass, "getPurchaseHistory") != null) {
                                        list = billing.a(billing.d(context, historyType));
                                    }
                                }
                            } catch (Throwable error) {
                                J5.a_2.a(j_2.class, error);
                                list = null;
                            }
                        } else {
                            list = null;
                        }
                    }
                    d_2.a(d_2.a, context, list, false);
                    return;
                }
        }
    }
}
