package com.melbelix.galberio

import android.app.Application
import com.melbelix.galberio.data.ads.GoogleMobileAdsConsentManager
import com.melbelix.galberio.di.appModule
import com.melbelix.galberio.presentation.MainActivity
import com.melbelix.galberio.presentation.screens.paywalls.utils.CustomAppHudListener
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.androidx.workmanager.koin.workManagerFactory
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class FaceApp : Application() {

    lateinit var appHudListener: CustomAppHudListener
    lateinit var adsConsentManager: GoogleMobileAdsConsentManager

    val isAdsConsentManagerInitialized: Boolean
        get() = ::adsConsentManager.isInitialized

    fun isAppHudListenerIsInitialized() = ::appHudListener.isInitialized

    override fun onCreate() {
        super.onCreate()
        instance = this
        startKoin {
            androidLogger(Level.INFO)
            androidContext(this@FaceApp)
            // The workers of appModule are created by Koin's factory; WorkManager is initialised
            // here, on demand, since no manifest provider starts it.
            workManagerFactory()
            modules(appModule)
        }
        appHudListener = CustomAppHudListener()
    }

    /** Gathers ad consent once per process, from the first screen that needs ads. */
    fun initAdmobGdpr(activity: MainActivity) {
        adsConsentManager = GoogleMobileAdsConsentManager.getInstance(this)
        adsConsentManager.gatherConsent(activity) { }
    }

    companion object {
        lateinit var instance: FaceApp
    }
}
