// A stand-in for Firebase's FirebaseApp (firebase-common), not the real SDK: it holds the
// application context of the default app. As in the SDK, using it before initializeApp throws
// IllegalStateException.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context) {

    companion object {
        @Volatile
        private var defaultApp: FirebaseApp? = null

        /** The default app of this application; a process has one, a test run one per test. */
        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp = synchronized(this) {
            val appContext = context.applicationContext ?: context
            // A different application context replaces the default app here; the SDK returns the
            // app already initialised.
            defaultApp?.takeIf { it.applicationContext === appContext }
                ?: FirebaseApp(appContext).also { defaultApp = it }
        }

        @JvmStatic
        fun getInstance(): FirebaseApp = defaultApp ?: throw IllegalStateException(
            "Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first."
        )
    }
}
