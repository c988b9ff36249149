package com.melbelix.galberio.billing

import com.melbelix.galberio.resetAppProcess
import android.app.Activity
import android.os.Looper
import com.apphud.sdk.Apphud
import com.melbelix.galberio.domain.repository.AppHudRepository
import com.melbelix.galberio.domain.repository.ErrorPurchase
import com.melbelix.galberio.domain.repository.ExpiredSubscription
import com.melbelix.galberio.domain.repository.SuccessPurchase
import com.melbelix.galberio.presentation.screens.paywalls.Loaded
import com.melbelix.galberio.presentation.screens.paywalls.PaywallType
import com.melbelix.galberio.presentation.screens.paywalls.PaywallViewModel
import com.melbelix.galberio.presentation.screens.paywalls.SuccessfulSubscription
import com.melbelix.galberio.presentation.viewmodels.SubscribedCheckerViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The paywall rules on the billing stand-in, through the repository and view models Koin wires. */
@RunWith(RobolectricTestRunner::class)
class PaywallBillingTest {
    /**
     * A getter rather than a stored value, so each access asks the Koin context started for the
     * current test.
     */
    private val repository: AppHudRepository get() = GlobalContext.get().get()
    /**
     * Built only when a test first needs an activity for a purchase.
     */
    private val activity: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @After
    fun tearDown() {
        // Resets the paid flag so a paid test does not leak into the next one.
        Apphud.setPaidForTest(false)
        resetAppProcess()
    }

    /** Runs the coroutines and the stand-in's main-thread callbacks until both are quiet. */
    private fun TestScope.settle() = repeat(4) {
        runCurrent()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun unpaidPurchaseFailsAndThePaywallStaysLoaded() = runTest {
        val model: PaywallViewModel = GlobalContext.get().get()
        model.initPaywall(PaywallType.DEFAULT)
        // The cast needs initPaywall to have reached Loaded by the time it returns.
        val loaded = model.state.value as Loaded
        val product = loaded.paywall.products!!.first()

        val purchase = repository.makePurchase(activity, product)
        settle()
        // With the paid flag off, the purchase ends in ErrorPurchase.
        assertEquals(ErrorPurchase, purchase.value)

        // The view model falls through to a restore, finds nothing and shows the paywall again.
        val job = launch { model.makePurchase(activity, product) }
        settle()
        // Equality with the earlier Loaded state shows the paywall is back as it was.
        assertEquals(loaded, model.state.value)
        assertFalse(repository.isUserSubscribed())
        job.cancel()
    }

    @Test
    fun restoreWithoutSubscriptionIsExpired() {
        val restore = repository.restoreUserPurchases()
        shadowOf(Looper.getMainLooper()).idle()
        // Only the main looper needs draining here; no test coroutine is involved.
        assertEquals(ExpiredSubscription, restore.value)
    }

    @Test
    fun paidUserIsSubscribedAndPurchaseSucceeds() = runTest {
        val checker: SubscribedCheckerViewModel = GlobalContext.get().get()
        assertFalse(checker.isUserHasSubscribe)
        Apphud.setPaidForTest(true)
        // The checker follows the paid flag without any settling, so it reflects the current flag
        // on every read.
        assertTrue(checker.isUserHasSubscribe)

        val model: PaywallViewModel = GlobalContext.get().get()
        model.initPaywall(PaywallType.WEEKLY)
        val product = (model.state.value as Loaded).paywall.products!!.first()
        val job = launch { model.makePurchase(activity, product) }
        settle()
        assertEquals(SuccessfulSubscription(product), model.state.value)
        job.cancel()
    }

    @Test
    fun expiredTrialIsDroppedFromTheTrialPaywall() = runTest {
        // single throws unless exactly one product id contains "trial".
        val trial = repository.getTrialSubsPaywall()!!.products!!.single { it.productId.contains("trial") }
        val others = repository.getTrialSubsPaywall()!!.products!!.filter { it != trial }

        // The user takes the trial, then it expires.
        Apphud.setPaidForTest(true)
        val purchase = repository.makePurchase(activity, trial)
        settle()
        assertEquals(SuccessPurchase, purchase.value)
        Apphud.setPaidForTest(false)

        // List equality also checks that the remaining products keep their order.
        assertEquals(others, repository.getTrialSubsPaywall()!!.products)
    }
}
