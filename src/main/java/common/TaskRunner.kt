/*
 * Runs one of several unrelated actions chosen by kind when executed as a Runnable, for example on
 * an executor or handler. The three untyped fields carry that action's receiver and inputs. Each
 * branch casts them to the types it expects, so a caller must pair each kind with matching
 * objects, or run() throws ClassCastException. Some branches catch failures and report them to a
 * callback or handler instead of letting them escape the thread.
 */
package common

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.InputEvent

import androidx.emoji2.text.EmojiCompatInitializer
import androidx.work.impl.WorkDatabase

import com.applovin.impl.a1_2
import com.applovin.impl.q0_2
import com.applovin.impl.sdk.r_2
import com.applovin.impl.u0_2
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.facebook.login.q_2
import com.facebook.login.w_2
import com.google.firebase.perf.session.gauges.GaugeManager
import com.yandex.mobile.ads.impl.c40

import processing.HostedBlockHelper

import io.appmetrica.analytics.AppMetricaConfig
import io.appmetrica.analytics.impl.p1_2

import java.util.concurrent.ThreadPoolExecutor

import navigation.NavController

import ads.AdHandler

import auth.AuthException
import auth.ServiceException
import perf.Metric
import perf.MetricMetadata
import perf.ProcessState
import transport.MetricTransport
import app.gallery3.ImageUtilsKt
import app.gallery3.NavigationActionsKt
import work.WorkCanceller

/**
 * Fields are stored as Any? and gain meaning only through kind, so the same field holds a context,
 * a handler or a database depending on the branch.
 */
class TaskRunner(
    val target: Any?,
    val argument: Any?,
    val extra: Any?,
    val kind: Int,
) : Runnable {
    /**
     * Kinds 0 through 11 are matched explicitly, and every other value, negatives included, falls
     * through to the metric-sending else branch.
     */
    override fun run() {
        when (kind) {
            // Kind 0 sets up emoji metadata loading with the given pool and reports any setup
            // failure to the callback.
            0 -> {
                val loader = target as EmojiCompatInitializer.b_2
                val callback = argument as androidx.emoji2.text.c_2.h_2
                val pool = extra as ThreadPoolExecutor
                try {
                    val holder = androidx.emoji2.text.a_2.a(loader.a)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val metadataLoader = holder.a as androidx.emoji2.text.e_2.b_2

                    // The pool is written while holding metadataLoader.d's monitor rather than
                    // assigned bare.
                    synchronized(metadataLoader.d) {
                        metadataLoader.f = pool
                    }

                    holder.a.a(androidx.emoji2.text.d_2(callback, pool))
                } catch (t: Throwable) {
                    callback.a(t)
                    pool.shutdown()
                }
            }
            1 -> {
                val ad = argument as com.applovin.impl.sdk.ad.b_2
                a1_2.c(target as a1_2, ad, extra as AdHandler)
            }
            2 -> {
                com.applovin.impl.mediation.h_2.b(
                    target as com.applovin.impl.mediation.h_2,
                    argument as MaxAdapterResponseParameters,
                    extra as Activity,
                )
            }
            3 -> {
                r_2.b(target as r_2, argument as List<*>, extra as InputEvent)
            }
            4 -> {
                u0_2.b(target as u0_2, argument as q0_2, extra as Activity)
            }
            5 -> {
                val handler = target as com.facebook.login.b_2
                val request = argument as q_2.b_2
                val result = extra as Bundle

                // On success p gets the result bundle with a null error, and on AuthException it
                // gets a null bundle with the exception.
                try {
                    handler.k(request, result)
                    handler.p(request, result, null)
                } catch (e: AuthException) {
                    handler.p(request, null, e)
                }
            }
            6 -> {
                val handler = target as w_2
                val request = argument as q_2.b_2
                val result = extra as Bundle

                // ServiceException is caught before AuthException, so it reports the detailed
                // error fields, while any other AuthException passes only its message.
                try {
                    handler.k(request, result)
                    handler.q(request, result)
                } catch (e: ServiceException) {
                    val error = e.error
                    handler.p(request, error.e, error.c(), "${error.c}")
                } catch (e: AuthException) {
                    handler.p(request, null, e.message, null)
                }
            }
            7 -> {
                c40.a_2.d(target as c40.a_2, argument as c40, extra as Exception)
            }
            8 -> {
                val context = argument as Context
                val config = extra as AppMetricaConfig

                (target as p1_2).b(context, config)
            }
            // Kind 9 shows a one-time toast from a string resource, then opens the media viewer at
            // the destination held in extra.
            9 -> {
                val context = target as Context

                ImageUtilsKt.showToastOnce(
                    context,
                    context.getString(2131952277),
                )

                val destination = extra as String
                NavigationActionsKt.navigateToMediaViewer(
                    argument as NavController,
                    destination,
                    null,
                )
            }
            // Kind 10 resolves the ids linked to workSpecIds and cancels each one through the
            // helper. An empty result cancels nothing.
            10 -> {
                val database = target as WorkDatabase
                val workSpecIds = argument as String

                for (workSpecId in database.C().l(workSpecIds) as ArrayList<String>) {
                    WorkCanceller.cancel(extra as HostedBlockHelper, workSpecId)
                }
            }
            11 -> {
                GaugeManager.a(target as GaugeManager, argument as String, extra as ProcessState)
            }
            else -> {
                // The else branch builds a Metric carrying argument's metadata and sends it with
                // the process state in extra.
                val transport = target as MetricTransport
                val builder = Metric.newBuilder()
                builder.setMetadata(argument as MetricMetadata)
                transport.send(builder, extra as ProcessState)
            }
        }
    }
}
