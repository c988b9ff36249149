/*
 * Watches global layout passes of an Activity's view tree, keeping at most one watcher per
 * Activity in a static map keyed by the Activity's hashCode. Registry.attach creates or reuses the
 * watcher, registers it as a listener and runs a first check. Registry.detach removes the map
 * entry and unregisters the listener. Each layout callback calls checkLayout, which runs an f_2
 * task on the main thread, directly if already there and otherwise by posting it. The attached
 * flag makes repeated attach or detach calls harmless: the listener is added only on a
 * false-to-true change and removed only on true-to-false.
 */
package app.analytics;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import D5.f_2;

import z5.c_2;

public final class LayoutWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Maps Activity.hashCode(), boxed as Integer, to that Activity's LayoutWatcher; detach removes
     * the entry.
     */
    public static final HashMap instances = new HashMap();
    /**
     * Held weakly so the watcher does not keep a finished Activity alive; get() may then return
     * null, and c_2.a receives that null.
     */
    public final WeakReference<Activity> activityRef;
    /**
     * Bound to the main looper, so posted tasks run on the UI thread whichever thread called
     * checkLayout.
     */
    public final Handler handler;
    public final AtomicBoolean attached;

    public LayoutWatcher(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.handler = new Handler(Looper.getMainLooper());
        this.attached = new AtomicBoolean(false);
    }

    public final void checkLayout() {
        if (J5.a_2.b(this)) {
            return;
        }
        try {
            f_2 task = new f_2(this, 0);
            // Running inline when already on the main thread avoids an extra post, for example
            // when called from onGlobalLayout, which the platform delivers on that thread.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                task.run();
            } else {
                handler.post(task);
            }
        } catch (Throwable error) {
            J5.a_2.a(this, error);
        }
    }

    @Override
    public final void onGlobalLayout() {
        if (J5.a_2.b(this)) {
            return;
        }
        try {
            checkLayout();
        } catch (Throwable error) {
            J5.a_2.a(this, error);
        }
    }

    public static final class Registry {
        public static void attach(Activity activity) {
            int hashCode = activity.hashCode();
            HashMap instances = LayoutWatcher.instances;
            // When J5.a_2.b reports true for the class, map stays null and attach returns without
            // creating or registering anything.
            boolean reported = J5.a_2.b(LayoutWatcher.class);
            HashMap map = null;
            if (!reported) {
                try {
                    map = LayoutWatcher.instances;
                } catch (Throwable error) {
                    J5.a_2.a(LayoutWatcher.class, error);
                }
            }
            if (map == null) {
                return;
            }
            Integer key = hashCode;
            Object existing = map.get(key);
            if (existing == null) {
                existing = new LayoutWatcher(activity);
                map.put(key, existing);
            }
            LayoutWatcher watcher = (LayoutWatcher) existing;
            if (!J5.a_2.b(LayoutWatcher.class)) {
                try {
                    if (!J5.a_2.b(watcher)) {
                        try {
                            // getAndSet checks and marks in one atomic step, so a second attach
                            // for the same Activity adds no duplicate listener. The flag is set
                            // even if the view is null or its observer is dead, so in that case no
                            // listener is added and later attaches do not retry.
                            if (!watcher.attached.getAndSet(true)) {
                                View view = c_2.a(watcher.activityRef.get());
                                if (view != null) {
                                    ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                                    // A dead ViewTreeObserver cannot take listeners, so both the
                                    // registration and the first check are skipped.
                                    if (viewTreeObserver.isAlive()) {
                                        viewTreeObserver.addOnGlobalLayoutListener(watcher);
                                        watcher.checkLayout();
                                    }
                                }
                            }
                        } catch (Throwable error) {
                            J5.a_2.a(watcher, error);
                        }
                    }
                } catch (Throwable error) {
                    J5.a_2.a(LayoutWatcher.class, error);
                }
            }
        }

        public static void detach(Activity activity) {
            int hashCode = activity.hashCode();
            HashMap instances = LayoutWatcher.instances;
            boolean reported = J5.a_2.b(LayoutWatcher.class);
            HashMap map = null;
            if (!reported) {
                try {
                    map = LayoutWatcher.instances;
                } catch (Throwable error) {
                    J5.a_2.a(LayoutWatcher.class, error);
                }
            }
            if (map == null) {
                return;
            }
            // The entry is removed before unregistering, so even if the view lookup below finds
            // nothing, a later attach builds a fresh watcher.
            LayoutWatcher watcher = (LayoutWatcher) map.remove(Integer.valueOf(hashCode));
            if (watcher != null && !J5.a_2.b(LayoutWatcher.class)) {
                try {
                    if (!J5.a_2.b(watcher)) {
                        try {
                            // Only a watcher whose flag was true unregisters, and the flag is
                            // cleared in the same step, so a second detach does nothing.
                            if (watcher.attached.getAndSet(false)) {
                                View view = c_2.a(watcher.activityRef.get());
                                if (view != null) {
                                    ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                                    if (viewTreeObserver.isAlive()) {
                                        viewTreeObserver.removeOnGlobalLayoutListener(watcher);
                                    }
                                }
                            }
                        } catch (Throwable error) {
                            J5.a_2.a(watcher, error);
                        }
                    }
                } catch (Throwable error) {
                    J5.a_2.a(LayoutWatcher.class, error);
                }
            }
        }
    }
}
