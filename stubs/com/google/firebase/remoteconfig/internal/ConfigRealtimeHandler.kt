// A stand-in for Firebase Remote Config's ConfigRealtimeHandler, not the real SDK. The SDK keeps
// a stream open to the Remote Config server and tells its listeners about published changes;
// there is no such server here, so once started it has nothing to report.
package com.google.firebase.remoteconfig.internal

import android.util.Log
import com.google.firebase.remoteconfig.ConfigUpdateListener

class ConfigRealtimeHandler {
    val listeners: MutableSet<ConfigUpdateListener> = LinkedHashSet()

    @Synchronized
    fun start() {
        Log.d("FirebaseRemoteConfig", "Realtime updates started for ${listeners.size} listener(s); no server, no updates.")
    }
}
