// A stand-in for Firebase Remote Config (FirebaseRemoteConfig), not the real SDK. It works like
// the SDK without a server: the app sets defaults, a fetch succeeds and brings no remote values,
// activate makes the fetched (empty) set active, and the typed getters read the active value,
// else the default, else the type's default, converting strings as the SDK does.
package com.google.firebase.remoteconfig

import android.content.Context
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHandler
import java.util.Date
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.regex.Pattern

class FirebaseRemoteConfig private constructor(private val app: FirebaseApp) {
    val context: Context = app.applicationContext

    val defaultsCache = ConfigCacheClient()
    private val fetchedCache = ConfigCacheClient()
    private val activatedCache = ConfigCacheClient()
    val realtimeHandler = ConfigRealtimeHandler()

    @Volatile
    private var settings = FirebaseRemoteConfigSettings.Builder().build()

    @Volatile
    private var lastFetchStatus = LAST_FETCH_STATUS_NO_FETCH_YET

    /**
     * Unlike the SDK's info, this one carries no fetch time.
     */
    val info: FirebaseRemoteConfigInfo
        get() = FirebaseRemoteConfigInfo(lastFetchStatus, settings)

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> =
        Tasks.call(executor) {
            this.settings = settings
            null
        }

    /** Fetches the published values: there is no server, so the fetched set is empty. */
    fun fetch(): Task<Void?> = Tasks.call(executor) {
        // Every fetch stores a new empty set, even inside minimumFetchIntervalInSeconds, where the
        // SDK reuses its recent fetch instead.
        fetchedCache.put(ConfigContainer.newBuilder().withFetchTime(Date()).build())
        // lastFetchStatus only ever becomes SUCCESS here; the SDK also records FAILURE and
        // THROTTLED.
        lastFetchStatus = LAST_FETCH_STATUS_SUCCESS
        null
    }

    /** Makes the last fetched set active; false when there is none newer than the active one. */
    fun activate(): Task<Boolean> = Tasks.call(executor) {
        val fetched = fetchedCache.getBlocking()
        val activated = activatedCache.getBlocking()
        if (fetched == null || (activated != null && !fetched.fetchTime.after(activated.fetchTime))) {
            false
        } else {
            activatedCache.put(fetched)
            fetchedCache.clear()
            true
        }
    }

    fun fetchAndActivate(): Task<Boolean> = fetch().onSuccessTask(executor) { activate() }

    fun getString(key: String): String =
        activatedCache.getString(key) ?: defaultsCache.getString(key) ?: run {
            logMissing(key, "String")
            DEFAULT_VALUE_FOR_STRING
        }

    fun getLong(key: String): Long =
        activatedCache.getString(key)?.let(::toLong) ?: defaultsCache.getString(key)?.let(::toLong) ?: run {
            logMissing(key, "Long")
            DEFAULT_VALUE_FOR_LONG
        }

    fun getDouble(key: String): Double =
        activatedCache.getString(key)?.let(::toDouble) ?: defaultsCache.getString(key)?.let(::toDouble) ?: run {
            logMissing(key, "Double")
            DEFAULT_VALUE_FOR_DOUBLE
        }

    fun getBoolean(key: String): Boolean =
        activatedCache.getString(key)?.let(::toBoolean) ?: defaultsCache.getString(key)?.let(::toBoolean) ?: run {
            logMissing(key, "Boolean")
            DEFAULT_VALUE_FOR_BOOLEAN
        }

    private fun toLong(value: String): Long? = try {
        value.toLong()
    } catch (e: NumberFormatException) {
        null
    }

    private fun toDouble(value: String): Double? = try {
        value.toDouble()
    } catch (e: NumberFormatException) {
        null
    }

    private fun toBoolean(value: String): Boolean? = when {
        TRUE_REGEX.matcher(value).matches() -> true
        FALSE_REGEX.matcher(value).matches() -> false
        else -> null
    }

    private fun logMissing(key: String, type: String) {
        Log.w("FirebaseRemoteConfig", "No value of type '$type' exists for parameter key '$key'.")
    }

    companion object {
        const val DEFAULT_VALUE_FOR_STRING = ""
        const val DEFAULT_VALUE_FOR_LONG = 0L
        const val DEFAULT_VALUE_FOR_DOUBLE = 0.0
        const val DEFAULT_VALUE_FOR_BOOLEAN = false

        const val LAST_FETCH_STATUS_SUCCESS = -1
        const val LAST_FETCH_STATUS_NO_FETCH_YET = 0
        const val LAST_FETCH_STATUS_FAILURE = 1
        const val LAST_FETCH_STATUS_THROTTLED = 2

        private val TRUE_REGEX = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE)
        private val FALSE_REGEX = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE)

        private var instance: FirebaseRemoteConfig? = null

        /** The background thread that settings, fetches and activations run on, as in the SDK. */
        private val executor: Executor = Executors.newSingleThreadExecutor { Thread(it, "firebase-remote-config").apply { isDaemon = true } }

        /** The instance of the default app; throws IllegalStateException before it is initialised. */
        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig {
            val app = FirebaseApp.getInstance()
            return synchronized(this) {
                instance?.takeIf { it.app === app } ?: FirebaseRemoteConfig(app).also { instance = it }
            }
        }
    }
}

class FirebaseRemoteConfigInfo internal constructor(
    val lastFetchStatus: Int,
    val configSettings: FirebaseRemoteConfigSettings
)
