/*
 * Routes one callback type to several unrelated actions chosen by kind, with target as the
 * receiver and value as the single argument. Each branch casts target and value to the types it
 * expects, so a mismatched pairing fails with ClassCastException. Kind 0 registers a
 * DestinationChangedListener with the activity's holder and wraps it in a ProgressBlockHelper.
 * Kind 4 loads a context module and then AppModule.module into the container carried by value, and
 * kind 5 forwards value to another AppLambda. Every branch except kind 0 returns Unit.
 */
package app.main

import A.T0_2
import A.h0_2
import X.i0_2
import android.content.Context
import android.util.Log
import ce.v_2
import com.melbelix.galberio.FaceApp
import com.melbelix.galberio.presentation.MainActivity
import di.AppModule
import q3.B_2
import q3.K_2
import q3.y_2
import ui.ToastRunnable
import util.ActivityFinder

class AppLambda(@JvmField val target: Any, @JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        with(target) {
            @Suppress("UNCHECKED_CAST")
            return when (kind) {
                0 -> {
                    val activity = this as MainActivity
                    val listener = DestinationChangedListener(activity)
                    // When analyticsHolder is null the listener is never registered, but it is
                    // still handed to ProgressBlockHelper.
                    activity.analyticsHolder?.let { analyticsHolder ->
                        val controller = analyticsHolder.b
                        controller.p.add(listener)
                        val backStack = controller.f
                        // Report the current destination right away.
                        if (!backStack.isEmpty()) {
                            // Only the last entry of f is reported; earlier entries are skipped.
                            val entry = backStack.last()
                            val destination = entry.c
                            entry.i.a()
                            listener.a(controller.a, destination)
                        }
                    }
                    ProgressBlockHelper(activity, listener)
                }

                1 -> {
                    (value as Qe.a_2).b = v_2.b
                    Unit
                }
                2 -> {
                    val context = this as Context
                    val show = value as Boolean
                    try {
                        // If findActivity returns null, no toast is posted; otherwise the
                        // ToastRunnable runs on the UI thread, not on the caller's thread.
                        ActivityFinder.findActivity(context)?.runOnUiThread(
                            ToastRunnable(0, context, show)
                        )
                    } catch (e: Exception) {
                        // Any exception from finding the activity or posting the runnable is only
                        // logged, and the branch still returns Unit.
                        Log.d("test_tag", "Failed to show toast")
                    }
                    Unit
                }

                3 -> {
                    // Only the value 26 sets the target to true; any other Int leaves it as it
                    // was, and this branch never sets it to false.
                    if ((value as Int) == 26) {
                        (this as i0_2<Boolean>).setValue(true)
                    }
                    Unit
                }

                4 -> {
                    value as zf.a_2
                    val level = Ff.b_2.INFO
                    val logger: T0_2 = rf.a_2(level)
                    val koin = value.a
                    koin.c = logger
                    val app = this as FaceApp
                    if (logger.o(level)) {
                        (koin.c as T0_2).p(level, "[init] declare Android Context")
                    }
                    val contextModule = Gf.a_2(0)
                    h0_2(app, 10).invoke(contextModule)
                    // The context module is loaded before AppModule.module, so its declarations
                    // exist first; it passes true where the later load passes value.b.
                    koin.b(listOf(contextModule), true)

                    val modules = listOf(AppModule.module)

                    if ((koin.c as T0_2).o(level)) {
                        val startNanos = System.nanoTime()
                        koin.b(modules, value.b)

                        // Elapsed nanoseconds divided by 1_000_000.0 give milliseconds as a
                        // Double, so 2_500_000 ns is reported as 2.5 ms.
                        val durationM =
                            (System.nanoTime() - startNanos) / 1_000_000.0 // duration in milliseconds
                        val modulesCount = (koin.b as Jf.a_2).b.size
                        (koin.c as T0_2).g(level, "Started $modulesCount definitions in $durationM ms")
                    } else {
                        koin.b(modules, value.b)
                    }
                    Unit
                }

                // The inner AppLambda's result is dropped and Unit is returned.
                5 -> {
                    (this as AppLambda).invoke(value as q3.E_2)
                    Unit
                }
                else -> {
                    (value as q3.E_2).apply {
                        // f is set to false here and then overwritten by the new K_2's a; g
                        // receives the b that was just set to true on that K_2.
                        d = y_2.a_2.a((this@with as B_2).b.h()).c.d
                        f = false

                        K_2().apply {
                            b = true
                        }.let {
                            f = it.a
                            g = it.b
                        }
                        b = true
                        c = true
                    }
                    Unit
                }
            }
        }
    }
}
