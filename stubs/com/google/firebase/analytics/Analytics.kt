// A stand-in for Firebase Analytics' Kotlin extensions, not the real SDK.
package com.google.firebase.analytics

import com.google.firebase.Firebase
import com.google.firebase.app

/** The Analytics instance of the default app; throws IllegalStateException before it exists. */
val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.getInstance(Firebase.app.applicationContext)
