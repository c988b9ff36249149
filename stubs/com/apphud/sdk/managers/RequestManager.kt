// Stand-in for the AppHud subscriptions SDK's request manager (a billing service, not rebuilt
// here); not the real SDK. The app reads only its application context.
package com.apphud.sdk.managers

import android.content.Context

object RequestManager {
    /** The running process's Application, as Android's ActivityThread reports it. */
    val applicationContext: Context
        get() = Class.forName("android.app.ActivityThread")
            .getMethod("currentApplication")
            .invoke(null) as Context
}
