// A stand-in for Firebase Remote Config's ConfigCacheClient, not the real SDK: it keeps one
// ConfigContainer in memory (the SDK also writes it to a file).
package com.google.firebase.remoteconfig.internal

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class ConfigCacheClient {
    @Volatile
    private var container: ConfigContainer? = null

    fun put(configContainer: ConfigContainer): Task<ConfigContainer> {
        container = configContainer
        return Tasks.forResult(configContainer)
    }

    fun getBlocking(): ConfigContainer? = container

    fun clear() {
        container = null
    }

    /** The value stored under key, or null when there is none. */
    internal fun getString(key: String): String? =
        container?.configs?.takeIf { it.has(key) && !it.isNull(key) }?.getString(key)
}
