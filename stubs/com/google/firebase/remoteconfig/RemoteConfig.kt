// A stand-in for Firebase Remote Config's Kotlin extensions, not the real SDK.
package com.google.firebase.remoteconfig

import com.google.firebase.Firebase

/** The Remote Config instance of the default app. */
val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.getInstance()
