// A stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings, not the real SDK.
package com.google.firebase.remoteconfig

/**
 * Only the minimum fetch interval, twelve hours by default; Firebase's class also has a fetch
 * timeout.
 */
class FirebaseRemoteConfigSettings private constructor(builder: Builder) {
    val minimumFetchIntervalInSeconds: Long = builder.minimumFetchIntervalInSeconds

    class Builder {
        internal var minimumFetchIntervalInSeconds = 12 * 60 * 60L

        fun setMinimumFetchIntervalInSeconds(duration: Long): Builder {
            require(duration >= 0) { "Minimum interval between fetches has to be a non-negative number. $duration is an invalid argument" }
            minimumFetchIntervalInSeconds = duration
            return this
        }

        fun build(): FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings(this)
    }
}
