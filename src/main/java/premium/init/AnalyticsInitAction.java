/*
 * Suspend lambda that sets up analytics tracking without suspending. It first takes the
 * AnalyticsTracker from SwipeCallbackAdapter.instance.value and attaches one LifecycleObserver to
 * the process lifecycle. It then registers an ActivityLifecycleLogger's callbacks on the
 * application and returns Unit.
 */
package premium.init;

import C8.SwipeCallbackAdapter;

import Ce.CoroutineScope;

import Fc.AnalyticsTracker;
import Fc.LifecycleObserver;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwner;

import be.ResultKt;
import be.Unit;

import ge.Continuation;

import he.CoroutineSingletons;

import ie.DebugMetadata;
import ie.SuspendLambda;

import qe.Function2;

import Vc.ActivityLifecycleLogger;

@DebugMetadata(c = "com.zipoapps.premiumhelper.Analytics$init$2", f = "Analytics.kt", l = {}, m = "invokeSuspend")
public final class AnalyticsInitAction extends SuspendLambda implements Function2 {

    public final Analytics analytics;

    public AnalyticsInitAction(Analytics analytics, Continuation<? super AnalyticsInitAction> completion) {
        super(2, (Continuation) completion);
        this.analytics = analytics;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new AnalyticsInitAction(analytics, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((AnalyticsInitAction) (Object) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {

        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        ResultKt.b(result);

        // The cast requires instance.value to hold an AnalyticsTracker; any other type throws
        // ClassCastException.
        AnalyticsTracker tracker = (AnalyticsTracker) SwipeCallbackAdapter.instance.value;
        // Throws NullPointerException if the tracker is null, before anything is registered.
        tracker.getClass();
        ProcessLifecycleOwner owner = ProcessLifecycleOwner.j;
        // The observer is created, stored and added only when the tracker has none, so later runs
        // do not add a second one.
        if (tracker.lifecycleObserver == null) {
            LifecycleObserver observer = tracker.lifecycleObserver = new LifecycleObserver(tracker, true);
            owner.g.addObserver(observer);
        }

        Application app = analytics.application;
        // The warning branch runs only if this freshly built logger already has callbacks.
        // Otherwise new callbacks are stored on the logger and registered with the application.
        ActivityLifecycleLogger logger = new ActivityLifecycleLogger();
        if (logger.callbacks != null) {
            Xf.a_2.b_2 log = Xf.a_2.a;
            // In this branch nothing is registered; o is called with "a" and then the warning text
            // is passed to c.
            log.o("a");
            log.c("Trying to register second ActivityLifeCycleLogger");
        } else {
            app.registerActivityLifecycleCallbacks(logger.callbacks = new ActivityLifecycleLogger.ActivityCallbacks());
        }

        return Unit.a;
    }
}
