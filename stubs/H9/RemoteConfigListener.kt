// The realtime Remote Config listener that MainActivity registers (under its R8 name): when the
// server reports changed values, they are activated at once.
package H9

import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException

class RemoteConfigListener(private val remoteConfig: FirebaseRemoteConfig) : ConfigUpdateListener {
    override fun onUpdate(configUpdate: ConfigUpdate) {
        remoteConfig.activate()
    }

    override fun onError(error: FirebaseRemoteConfigException) {
    }
}
