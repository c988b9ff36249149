/*
 * Application that starts the process-wide services and publishes itself through the companion
 * instance. onCreate runs in a fixed order: instance, Firebase, Koin with appModule and its
 * WorkManager factory, then the AppHud listener. Ad consent and attribution start only when a
 * screen asks for them.
 */
package com.melbelix.galberio

import android.app.Application
import com.google.firebase.FirebaseApp
import com.melbelix.galberio.data.ads.AppOpenAnManager
import com.melbelix.galberio.data.ads.GoogleMobileAdsConsentManager
import com.melbelix.galberio.di.appModule
import com.melbelix.galberio.presentation.MainActivity
import com.melbelix.galberio.presentation.screens.paywalls.utils.CustomAppHudListener
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.androidx.workmanager.koin.workManagerFactory
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import sa.AttributionSdk

class FaceApp : Application() {

    /**
     * Both fields are lateinit, so reading one before it is assigned throws; the two isInitialized
     * checks below let callers test first.
     */
    lateinit var appHudListener: CustomAppHudListener
    lateinit var adsConsentManager: GoogleMobileAdsConsentManager

    val isAdsConsentManagerInitialized: Boolean
        get() = ::adsConsentManager.isInitialized

    fun isAppHudListenerIsInitialized() = ::appHudListener.isInitialized

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Firebase's own start-up provider would do this before onCreate; no manifest merging
        // brings it here, so the default app is set up first.
        FirebaseApp.initializeApp(this)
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

    /** Starts attribution once the user has accepted the policy, as MainActivity does on start. */
    fun initializeTenjin() {
        // Reuses an SDK object already stored in AttributionSdk.instance, so repeated calls
        // connect the same object rather than building a new one.
        val sdk = AttributionSdk.instance ?: AttributionSdk(this, getString(R.string.attribution_api_key))
        AttributionSdk.instance = sdk
        AttributionSdk.appStore = AttributionSdk.AppStoreType.googleplay
        sdk.connect()
    }

    /**
     * Gathers ad consent once per process, from the first screen that needs ads, then loads the
     * first app-open ad (later ones are loaded as each is dismissed).
     */
    fun initAdmobGdpr(activity: MainActivity) {
        adsConsentManager = GoogleMobileAdsConsentManager.getInstance(this)
        // The first app-open ad is requested only from the consent callback, after gathering has
        // finished.
        adsConsentManager.gatherConsent(activity) { AppOpenAnManager.loadAd() }
    }

    companion object {
        /**
         * Assigned at the top of onCreate; reading it earlier throws.
         */
        lateinit var instance: FaceApp
    }
}
