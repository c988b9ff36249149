/*
 * Defers a task with a single argument; unlike the sibling runnables, the constructor takes target
 * before kind. run() switches on kind and casts target for that branch. Most branches forward to
 * one handler. Kind 10 stores user data in preferences, and kind 15 records app-start subtraces at
 * most once. Any kind outside 0 to 16 performs the deferred setup of a PerfTransport, marks it
 * initialized, and hands each queued event to its executor as a SwitchRunnable of kind 14.
 */
package app.dispatch

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import app.core.AppContextProvider
import app.debug.ErrorReporter
import app.perf.config.LogSourceSetting
import app.perf.config.PerfConfig
import app.perf.model.AndroidAppInfo
import app.perf.model.AppMetadata
import app.perf.model.TraceMetric
import app.perf.session.SessionTracker
import app.perf.transport.PerfTransport
import app.perf.transport.SendThrottle
import app.perf.transport.TransportLogger
import app.task.DeferredTask
import app.ui.ScreenActions
import com.applovin.impl.c1_2
import com.applovin.impl.d0_2
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.v1_2
import com.applovin.impl.y3_2
import com.applovin.impl.y7_2
import com.google.firebase.perf.metrics.AppStartTrace
import com.vungle.ads.r_2
import io.appmetrica.analytics.impl.j2_2
import io.appmetrica.analytics.modulesapi.internal.client.ClientContext
import io.appmetrica.analytics.reporterextension.internal.ReporterExtensionClientModuleEntryPoint
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * Runs one of several deferred tasks; [kind] selects which one, [target] is its
 * captured argument.
 */
class TaskRunnable(val target: Any, val kind: Int) : Runnable {
  override fun run() {
    // The default branch fills the PerfTransport in order: context, package name, config, a
    // SendThrottle built from 100, 1 and MINUTES, and the session tracker. The log source name
    // comes from the remote fpr_log_source value when that value is a known key, which is also
    // cached in the device cache. Otherwise it comes from the cached setting, and failing that it
    // is FIREPERF. The branch then registers a weak reference with the session tracker and builds
    // app metadata, using an empty version name if the package lookup fails. It sets initialized
    // and only then drains pendingEvents, skipping null polls.
    when (kind) {
      0  -> (target as ControlBlockHelper).pendingCount--
      1  -> c1_2.c(target as Context)
      2  -> d0_2.i(target as d0_2)
      3  -> MaxFullscreenAdImpl.b_2.d(target as MaxFullscreenAdImpl.b_2)
      // commit() writes the editor's changes synchronously and returns a success flag, which is
      // discarded here.
      4  -> (target as SharedPreferences.Editor).commit()
      5  -> com.applovin.impl.sdk.f_2.a(target as com.applovin.impl.sdk.f_2)
      6  -> com.applovin.impl.sdk.l.b(target as com.applovin.impl.sdk.l)
      7  -> v1_2.D(target as v1_2)
      8  -> y3_2.s(target as y3_2)
      9  -> y7_2.d(target as y7_2)
      // Stores the string target under the internalUserData key with apply(), which writes
      // asynchronously. When flag d is unset, a.b() runs first. If preferences c is still null
      // after that, the UninitializedPropertyAccessException is reported through ErrorReporter
      // like any other Throwable here, and the branch is skipped once a report exists.
      10 -> { val userData = target as String;      if (!ErrorReporter.wasReported(com.facebook.appevents.x_2::class.java)) try { if (!com.facebook.appevents.x_2.d.get()) com.facebook.appevents.x_2.a.b();  val preferences = com.facebook.appevents.x_2.c ?: throw UninitializedPropertyAccessException("lateinit property sharedPreferences has not been initialized");   preferences.edit().putString("com.facebook.appevents.UserDataStore.internalUserData", userData).apply() } catch (e: Throwable) { ErrorReporter.reportError(com.facebook.appevents.x_2::class.java, e) } }
      11 -> r_2.a.g(target as r_2)
      12 -> DeferredTask.execute(target as DeferredTask)
      13 -> (target as ScreenActions.PendingAction).invoke()
      14 -> j2_2.a(target as j2_2)
      // Runs only while trace.q is null and sets q first, so repeated runs add the subtraces at
      // most once. The onDrawFoQ subtrace spans trace.c() to q, and the class-load subtrace is
      // added only when h is non-null. The builder then receives the flag from v, the onDrawCount
      // counter from t and a session from r before being handed to trace.e.
      15 -> { val trace = target as AppStartTrace;        if (trace.q == null) { trace.q = com.google.firebase.perf.util.k_2();  val builder = TraceMetric.newBuilder();  builder.setName("_experiment_onDrawFoQ");  builder.setStartTime(trace.c().b);  builder.setDuration(trace.c().d(trace.q));  val metric = builder.build();  val traceBuilder = trace.e;  traceBuilder.addSubtrace(metric);  if (trace.h != null) { val classLoadBuilder = TraceMetric.newBuilder();   classLoadBuilder.setName("_experiment_procStart_to_classLoad");    classLoadBuilder.setStartTime(trace.c().b);    classLoadBuilder.setDuration(trace.c().d(trace.a()));    traceBuilder.addSubtrace(classLoadBuilder.build()) };   traceBuilder.setFlagValue(if (trace.v) "true" else "false");   traceBuilder.putCounter(trace.t, "onDrawCount");   traceBuilder.addSession(trace.r.c());   trace.e(traceBuilder) } }
      16 -> ReporterExtensionClientModuleEntryPoint.b(target as ClientContext)
      else -> { val transport = target as PerfTransport;      val appProvider: AppContextProvider = transport.appProvider;   appProvider.checkActive();   transport.context = appProvider.applicationContext;   transport.packageName = transport.context.getPackageName();   transport.config = PerfConfig.getInstance();   val context = transport.context;   val unit: TimeUnit = TimeUnit.MINUTES;   val rate = com.google.firebase.perf.util.h_2(100L, 1L, unit);   transport.throttle = SendThrottle(context, rate);   transport.sessionTracker = SessionTracker.getInstance();   val sharedState = TransportLogger.sharedState;   val transportProvider = transport.transportProvider;   val config = transport.config;   val current = LogSourceSetting.instance;   val setting = synchronized(LogSourceSetting::class.java) { if (LogSourceSetting.instance == null) LogSourceSetting.instance = LogSourceSetting(14);  LogSourceSetting.instance };   val remoteConfigValueOrDefault = config.remoteConfig.getRemoteConfigValueOrDefault("fpr_log_source", -1L);   val logSourceNames = LogSourceSetting.logSourceNames;   val cached = if (logSourceNames.containsKey(remoteConfigValueOrDefault)) logSourceNames[remoteConfigValueOrDefault] else null;   val logSourceName: String; if (cached != null) { logSourceName = cached;   config.deviceCache.setValue("com.google.firebase.perf.LogSourceName", logSourceName) } else { val cachedName = config.getCachedString(setting);   logSourceName = if (cachedName.b()) cachedName.a() else "FIREPERF" };   transport.logger = TransportLogger(transportProvider, logSourceName);   val sessionTracker = transport.sessionTracker;   val instance = PerfTransport.instance;   val reference = WeakReference(instance);   synchronized(sessionTracker.clients) { sessionTracker.clients.add(reference) };   val metadataBuilder = AppMetadata.newBuilder();   transport.appMetadata = metadataBuilder;   val currentProvider = transport.appProvider;   currentProvider.checkActive();   metadataBuilder.setAppId(currentProvider.options.applicationId);   val androidInfoBuilder = AndroidAppInfo.newBuilder();   androidInfoBuilder.setPackageName(transport.packageName);   androidInfoBuilder.applySdkVersion();   val packageContext = transport.context;   var versionLabel = "";   try { val versionName = packageContext.getPackageManager().getPackageInfo(packageContext.getPackageName(), 0).versionName;   if (versionName != null) versionLabel = versionName } catch (e: PackageManager.NameNotFoundException) {};   androidInfoBuilder.setVersionName(versionLabel);   metadataBuilder.setAndroidAppInfo(androidInfoBuilder);   transport.initialized.set(true);   while (true) { val queue = transport.pendingEvents;   if (queue.isEmpty()) break;   val event = queue.poll();   if (event != null) transport.executor.execute(SwitchRunnable(14, transport, event)) } }
    }
  }
}
