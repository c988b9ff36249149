/*
 * Provides MAIN, a HandlerScheduler on the main looper, which MainThreadHolder builds when
 * Schedulers is first initialized.
 */
package app.scheduling;

import Wd.e_2;

import android.os.Handler;
import android.os.Looper;

public final class Schedulers {

    public static final HandlerScheduler MAIN;

    static {
        HandlerScheduler scheduler;
        try {
            scheduler = Schedulers.MainThreadHolder.instance;
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
        } catch (Throwable e) {
            // A null scheduler, or any failure while building it, is passed to e_2.c, and the
            // result is thrown from the static initializer.
            throw e_2.c(e);
        }
        MAIN = scheduler;
    }

    public static final class MainThreadHolder {

        public static final HandlerScheduler instance = new HandlerScheduler(new Handler(Looper.getMainLooper()));
    }
}
