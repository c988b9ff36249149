/*
 * Exercises the ad flows: consent is gathered through FaceApp, Remote Config values are injected
 * into the defaults cache, and ads appear as dialogs that ShadowDialog can find and dismiss.
 * Lifecycle moves come from the activity controller or the scenario, and the main looper is
 * drained after each step so posted callbacks run before the assertions.
 */
package com.melbelix.galberio.ads

import com.melbelix.galberio.resetAppProcess
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.melbelix.galberio.FaceApp
import com.melbelix.galberio.R
import com.melbelix.galberio.data.ads.AppOpenAnManager
import com.melbelix.galberio.data.ads.RewardAdManager
import com.melbelix.galberio.home.startAppToHome
import com.melbelix.galberio.presentation.MainActivity
import com.melbelix.galberio.presentation.screens.custom_swap.customSwapClick
import com.melbelix.galberio.presentation.viewmodels.AdsViewModel
import java.io.File
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Consent, the app-open ad and the rewarded extra swap, on the ad stand-ins. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        resetAppProcess()
    }

    /**
     * Runs everything queued on the main looper, where the consent and ad callbacks are posted.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Values as the Remote Config server would publish them (the app's XML has none of these). */
    private fun publish(vararg values: Pair<String, Any>) {
        // replaceConfigsWith swaps the whole container, so each call drops the values of any
        // earlier call.
        Firebase.remoteConfig.defaultsCache.put(
            ConfigContainer.newBuilder().replaceConfigsWith(JSONObject(mapOf(*values))).build()
        )
    }

    private fun startWithConsent(): MainActivity {
        // setup() takes the activity through create, start and resume; consent is then started
        // with it and the looper drained so the consent result has arrived before returning.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        FaceApp.instance.initAdmobGdpr(activity)
        idle()
        return activity
    }

    @Test
    fun consentIsGatheredSoAdsMayBeRequested() {
        startWithConsent()
        assertTrue(FaceApp.instance.isAdsConsentManagerInitialized)
        assertTrue(FaceApp.instance.adsConsentManager.canRequestAds)
    }

    @Test
    fun appOpenAdShowsOnReturnToTheApp() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        FaceApp.instance.initAdmobGdpr(controller.get())
        idle()
        // Published after consent and before loadAd so the flag is in place when the ad loads and
        // later shows.
        publish("SHOULD_SHOW_APP_OPEN_ADS" to 2)
        AppOpenAnManager.loadAd()
        idle()

        // Leaving the activity and returning to it is what triggers the app-open ad.
        controller.pause().stop().restart().start().resume()
        idle()
        // The ad shows as a Dialog, so the latest dialog is the ad.
        val ad = ShadowDialog.getLatestDialog()
        assertTrue(ad.isShowing && AppOpenAnManager.isShowing())

        ad.dismiss()
        idle()
        assertFalse(AppOpenAnManager.isShowing())
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi") // a phone-sized screen
    fun theReturnFromAPhotoPickShowsNoAppOpenAdButTheNextReturnDoes() {
        // Here the values go in through startAppToHome, as strings.
        val scenario = compose.startAppToHome(mapOf("SHOULD_SHOW_APP_OPEN_ADS" to "2"))
        val app = FaceApp.instance
        // ignoreCase lets the lookup match labels whatever case they are shown in.
        compose.onNodeWithText(app.getString(R.string.tab_custom_Swap), ignoreCase = true).performClick()
        compose.onNodeWithText(app.getString(R.string.upload_photo), ignoreCase = true).performClick()
        // A small JPEG in the cache directory to hand back as the picked photo.
        val photo = File(app.cacheDir, "bg.jpg").also { file ->
            file.outputStream().use { Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        // The app goes to the background behind the picker, which answers before the app resumes.
        scenario.moveToState(Lifecycle.State.CREATED)
        scenario.onActivity {
            // The upload button started the picker for a result; answering it with RESULT_OK and
            // the file's Uri stands for a successful pick.
            val picker = shadowOf(it).nextStartedActivityForResult
            shadowOf(it).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        }
        scenario.moveToState(Lifecycle.State.RESUMED)
        idle()
        // The return from the picker must not show the app-open ad.
        assertFalse(AppOpenAnManager.isShowing())

        // A plain background and foreground round trip afterwards does show it.
        scenario.moveToState(Lifecycle.State.CREATED)
        scenario.moveToState(Lifecycle.State.RESUMED)
        idle()
        val ad = ShadowDialog.getLatestDialog()
        assertTrue(ad.isShowing && AppOpenAnManager.isShowing())
        ad.dismiss()
        idle()
    }

    @Test
    fun pastTheFreeQuotaTheRewardedAdGrantsTheExtraSwap() {
        val activity = startWithConsent()
        // Published after startWithConsent; one free generation is then recorded so the click
        // falls past the free quota.
        publish("CUSTOM_SWAP_LOGIC" to 3, "ad_integration" to 2, "ADS_GENERATION_JSON" to """{"free":1,"ads":1}""")
        val adsViewModel: AdsViewModel = GlobalContext.get().get()
        adsViewModel.increaseCountOfFreeGeneration()

        var adsDialogOffered = false
        // The final lambda receives whether the ads dialog was offered.
        customSwapClick(
            activity, "file:///face.jpg", Uri.parse("file:///background.jpg"), false,
            activity.navigationHelper, adsViewModel, GlobalContext.get().get()
        ) { adsDialogOffered = it }
        assertTrue(adsDialogOffered)

        // The dialog's "watch ad" action, as the custom swap screen runs it.
        RewardAdManager.loadAd()
        idle()
        // The last lambda is the reward callback, which records one ad-paid generation.
        RewardAdManager.showAd(activity, {}) { adsViewModel.increaseCountOfAdsGeneration() }
        idle()
        val ad = ShadowDialog.getLatestDialog()
        assertTrue(ad.isShowing && RewardAdManager.isShowing())
        ad.dismiss()
        // The manager keeps its showing flag for a moment after the screen resumes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(RewardAdManager.isShowing())
        // Exactly one extra generation came from the single rewarded ad.
        assertEquals(1, adsViewModel.getCountOfAdsGeneration())
    }
}
