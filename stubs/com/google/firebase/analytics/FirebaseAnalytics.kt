// A stand-in for Firebase Analytics (FirebaseAnalytics), not the real SDK: it sends nothing and
// writes each event with its parameters to the log (tag "FirebaseAnalytics").
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    fun logEvent(name: String, params: Bundle?) {
        val text = params?.keySet()?.sorted()?.joinToString(", ") { "$it=${params.get(it)}" }.orEmpty()
        // Names and parameters go unchecked, while the SDK drops events with invalid names.
        Log.i(TAG, "Logging event: name=$name, params={$text}")
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"
        private var instance: FirebaseAnalytics? = null

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = synchronized(this) {
            instance ?: FirebaseAnalytics().also { instance = it }
        }
    }
}
