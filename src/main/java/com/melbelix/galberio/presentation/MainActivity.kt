/*
 * Prepares the app's single activity and its global Compose UI. onCreate first fills the remote
 * config defaults from an XML resource and starts fetching. It then schedules or cancels reminder
 * work based on subscription status, starts the attribution SDK on its own handler thread, and
 * sets the content last. onPause and onResume form a pair around one tagged work request: a pause
 * queues a delayed close-app notification for non-subscribers, and a resume cancels it, so it only
 * runs if the user stays away. MainContent stores the navigation controller on the activity for
 * the dialogs that need it.
 */
package com.melbelix.galberio.presentation

import Aa.SdkThread
import C8.LoaderCallback
import H9.RemoteConfigListener
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.apphud.sdk.Apphud
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.melbelix.galberio.FaceApp
import com.melbelix.galberio.R
import com.melbelix.galberio.data.notification.BackgroundNotificationWorker
import com.melbelix.galberio.data.notification.CloseAppNotificationWorker
import com.melbelix.galberio.data.remote_config.RemoteConfigManager
import com.melbelix.galberio.data.constants.openPaywallWithTimer
import com.melbelix.galberio.domain.repository.ConnectionRepository
import com.melbelix.galberio.domain.repository.GiftToolbarRepository
import com.melbelix.galberio.presentation.components.AppOpenLifecycleListener
import com.melbelix.galberio.presentation.dialogs.connection.ConnectionDialog
import com.melbelix.galberio.presentation.dialogs.connection.ConnectionDialogViewModel
import com.melbelix.galberio.presentation.dialogs.gift.GiftDialog
import com.melbelix.galberio.presentation.screens.gallery.GalleryViewModel
import com.melbelix.galberio.presentation.ui.navigation.AppNavigation
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme
import com.tenjin.android.store.h_2
import h0.ThreadHolder
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.TimeUnit
import org.koin.android.ext.android.get
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import sa.AttributionSdk
import sa.StartupTask
import u12b.ueduec.bi
import u12bi.uefi.pk
import za.RemoteLoader

class MainActivity : AppCompatActivity() {

    companion object {
        /**
         * 1,800,000 ms is 30 minutes, counted from each onPause.
         */
        private const val CLOSE_APP_DELAY_MS = 1_800_000L
    }

    /**
     * This is resolved through Koin on first access, which is the load() call in onCreate.
     */
    private val notifier: GalleryViewModel by lazy {
        get<GalleryViewModel>()
    }
    private val tracker: GiftToolbarRepository by lazy {
        get<GiftToolbarRepository>()
    }

    /**
     * Assigned by MainContent during composition, so any read before the first composition after
     * setContent throws UninitializedPropertyAccessException.
     */
    lateinit var navigationHelper: NavHostController

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both calls run before super.onCreate.
        pk.process(this)
        bi.b(this)
        super.onCreate(savedInstanceState)

        val remoteConfig = FirebaseRemoteConfig.getInstance()

        // Load the remote config defaults from the XML resource
        val configContext = remoteConfig.context
        // Filled from each entry element's key and value pairs; a key that repeats keeps the last
        // value read.
        val defaults = HashMap<String, String>()
        try {
            val resources: Resources? = configContext.resources
            if (resources == null) {
                Log.e(
                    "FirebaseRemoteConfig",
                    "Could not find the resources of the current context while trying to set defaults from an XML."
                )
            } else {
                val xml: XmlPullParser = resources.getXml(R.xml.remote_config_defaults)
                var eventType = xml.eventType
                // Holds the currently open tag so a TEXT event knows whether its text is a key or
                // a value.
                var tagName: String? = null
                var key: String? = null
                var value: String? = null
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tagName = xml.name
                    } else if (eventType == XmlPullParser.END_TAG) {
                        // A closing entry stores the pair only if both parts were seen, for
                        // example an entry with a key but no value is logged and dropped.
                        // Resetting both here stops the next entry from inheriting them.
                        if (xml.name == "entry") {
                            if (key != null && value != null) {
                                defaults[key] = value
                            } else {
                                Log.w(
                                    "FirebaseRemoteConfig",
                                    "An entry in the defaults XML has an invalid key and/or value tag."
                                )
                            }
                            key = null
                            value = null
                        }
                        // Every closing tag clears the tag name, so text between elements, such as
                        // between a closing key and an opening value, is not assigned to either
                        // field.
                        tagName = null
                    } else if (eventType == XmlPullParser.TEXT && tagName != null) {
                        when (tagName) {
                            "key" -> key = xml.text
                            "value" -> value = xml.text
                            else -> Log.w(
                                "FirebaseRemoteConfig",
                                "Encountered an unexpected tag while parsing the defaults XML."
                            )
                        }
                    }
                    eventType = xml.next()
                }
            }
        } catch (e: XmlPullParserException) {
            // A parse error stops the loop, but the pairs collected before it are still used
            // below.
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        } catch (e: IOException) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        }

        // JSONObject copies the map, and a JSONException from building the container leaves the
        // cache without defaults.
        val defaultsContainer: ConfigContainer? = try {
            val containerBuilder = ConfigContainer.newBuilder()
            containerBuilder.replaceConfigsWith(JSONObject(defaults))
            containerBuilder.build()
        } catch (e: JSONException) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e)
            Tasks.forResult<Void?>(null)
            null
        }
        if (defaultsContainer != null) {
            // The continuation runs on whatever thread completes the put, because Runnable::run is
            // the executor.
            remoteConfig.defaultsCache.put(defaultsContainer)
                .onSuccessTask(Runnable::run) { Tasks.forResult<Void?>(null) }
        }

        val settingsBuilder = FirebaseRemoteConfigSettings.Builder()
        // 3600 seconds, so a fetch within an hour of the last one is served from the cache.
        settingsBuilder.setMinimumFetchIntervalInSeconds(3600L)
        val settings = settingsBuilder.build()
        remoteConfig.setConfigSettingsAsync(settings)
        // Neither task is awaited, so onCreate goes on before the fetch finishes.
        remoteConfig.fetchAndActivate()

        val networkDepsHelper = RemoteConfigListener(remoteConfig)
        val realtimeHandler = remoteConfig.realtimeHandler
        // Adding the listener and starting are done under the handler's lock so other code that
        // locks it sees both together.
        synchronized(realtimeHandler) {
            realtimeHandler.listeners.add(networkDepsHelper)
            realtimeHandler.start()
        }

        notifier.load()

        // Tagged requests are cancelled first, so another onCreate, for example after rotation,
        // replaces the two reminders instead of adding more.
        if (!Apphud.hasActiveSubscription()) {
            val hostedBlockHelper = WorkManager.getInstance(this)
            hostedBlockHelper.cancelAllWorkByTag("BackgroundNotificationWorker")

            // The delay is the time until the morning hour from RemoteConfigManager, in
            // milliseconds. The evening request below works the same way.
            val morningBuilder = OneTimeWorkRequest.Builder(BackgroundNotificationWorker::class.java)
                .setInitialDelay(
                    BackgroundNotificationWorker.DelayCalculator.millisUntilHour(RemoteConfigManager.getMorningPushTime()),
                    TimeUnit.MILLISECONDS
                )
            morningBuilder.addTag("BackgroundNotificationWorker")
            val workMorning = morningBuilder.build()

            val eveningBuilder = OneTimeWorkRequest.Builder(BackgroundNotificationWorker::class.java)
                .setInitialDelay(
                    BackgroundNotificationWorker.DelayCalculator.millisUntilHour(RemoteConfigManager.getEveningPushTime()),
                    TimeUnit.MILLISECONDS
                )
            eveningBuilder.addTag("BackgroundNotificationWorker")
            val workEvening = eveningBuilder.build()

            // Both are one-time requests, so each reminder runs once and is only scheduled again
            // on a later onCreate.
            WorkManager.getInstance(this).enqueue(workMorning)
            WorkManager.getInstance(this).enqueue(workEvening)
        } else {
            // Cancel any previously scheduled background notification workers
            val hostedBlockHelper = WorkManager.getInstance(this)
            hostedBlockHelper.cancelAllWorkByTag("BackgroundNotificationWorker")
        }

        // Set up the attribution SDK and start it on its own thread
        val app = application as FaceApp
        val apiKey = app.getString(R.string.attribution_api_key)
        val attribution: AttributionSdk?
        if (apiKey == null) {
            attribution = null
        } else {
            // The SDK instance is created once and reused on later onCreate calls.
            if (AttributionSdk.instance == null) {
                AttributionSdk.instance = AttributionSdk(app, apiKey)
            }
            val sdk = AttributionSdk.instance
            val sdkContext = sdk.context
            // The loader becomes the SDK's referrerClient and gets a callback bound to the same
            // SDK.
            val loader = RemoteLoader(sdkContext, h_2(sdkContext))
            sdk.referrerClient = loader
            loader.callback = LoaderCallback(sdk, 10)
            val startupTask = StartupTask(sdk)
            // The thread is started at most once through ThreadHolder, and its handler is bound to
            // its looper when first needed, so startupTask runs off the main thread.
            if (ThreadHolder.thread == null) {
                val thread = SdkThread("TenjinSDKThread", 10)
                thread.start()
                ThreadHolder.thread = thread
            }
            val sdkThread = ThreadHolder.thread
            if (sdkThread.handler == null) {
                sdkThread.handler = Handler(sdkThread.looper)
            }
            sdkThread.handler.post(startupTask)
            attribution = AttributionSdk.instance
        }
        val startedSdk = attribution!!
        // The store type is set before connect is called.
        AttributionSdk.appStore = AttributionSdk.AppStoreType.googleplay
        startedSdk.connect()

        enableEdgeToEdge()

        // setContent runs last, and the navigation controller is assigned during the first
        // composition.
        setContent { MainContent(this) }
    }

    override fun onDestroy() {
        // Only logs, and any work already queued stays scheduled.
        super.onDestroy()
        Log.d("test_tag", "onDestroy activity")
    }

    override fun onPause() {
        super.onPause()
        if (!Apphud.hasActiveSubscription()) {
            // Each pause queues a new request without a unique name. For example, leaving at 12:00
            // means the notification runs at 12:30 unless the app resumes before then.
            val closeAppBuilder = OneTimeWorkRequest.Builder(CloseAppNotificationWorker::class.java)
                .setInitialDelay(CLOSE_APP_DELAY_MS, TimeUnit.MILLISECONDS)
            closeAppBuilder.addTag("CloseAppNotificationWorker")
            val closeAppWork = closeAppBuilder.build()
            WorkManager.getInstance(this).enqueue(closeAppWork)
        }
    }

    override fun onResume() {
        super.onResume()
        // Removes every pending close-app request, including ones from several pauses.
        WorkManager.getInstance(this).cancelAllWorkByTag("CloseAppNotificationWorker")
    }
}

/** The app's screens: its theme around the navigation graph, whose controller the activity keeps. */
@Composable
fun MainContent(activity: MainActivity) {
    FaceChangerGeneratorTestTheme {
        // rememberNavController returns the same controller on recomposition, so reassigning it
        // each time keeps one instance.
        activity.navigationHelper = rememberNavController()
        AppNavigation(activity.navigationHelper)

        // App-wide pieces that no screen hosts: the offline dialog, the gift dialog the paywalls ask
        // for, and the app-open ad on return (never for a subscriber).
        val connectionRepository: ConnectionRepository = koinInject()
        // collectAsState recomposes this scope whenever the repository's flow emits.
        val showConnectionDialog by connectionRepository.isShowDialog().collectAsState()
        // The Unit key means the network callback is registered once for as long as this
        // composable stays in composition.
        LaunchedEffect(Unit) { connectionRepository.registerNetworkCallback(activity) }
        if (showConnectionDialog) {
            // The view model is only requested while the dialog is shown.
            val connectionModel: ConnectionDialogViewModel = koinViewModel()
            ConnectionDialog(
                connectionModel,
                onReconnection = { connectionRepository.onRetry(activity, {}) { connectionModel.setNoInternetState() } },
                onDialogShow = { connectionRepository.showDialog(it) }
            )
        }
        val giftToolbarRepository: GiftToolbarRepository = koinInject()
        val showGiftDialog by giftToolbarRepository.getShowGiftDialogFlow().collectAsState()
        if (showGiftDialog) {
            GiftDialog(
                onGotGift = {
                    giftToolbarRepository.setShowGiftDialogValue(false)
                    openPaywallWithTimer(activity.navigationHelper, null, null)
                },
                onCloseDialog = { giftToolbarRepository.setShowGiftDialogValue(false) }
            )
        }
        // Subscription status is read at composition time, so a change in status only takes effect
        // when this is recomposed.
        AppOpenLifecycleListener(Apphud.hasActiveSubscription(), LocalLifecycleOwner.current) { }
    }
}
