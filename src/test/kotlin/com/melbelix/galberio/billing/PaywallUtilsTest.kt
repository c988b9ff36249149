/*
 * Builds paywall buttons from the served products and checks the price strings, discount and trial
 * fields that PaywallUtils derives. Expected prices are compared by prefix with the currency
 * symbol, since only the start of each string is pinned.
 */
package com.melbelix.galberio.billing

import com.melbelix.galberio.resetAppProcess
import com.apphud.sdk.Apphud
import com.melbelix.galberio.domain.repository.AppHudRepository
import com.melbelix.galberio.presentation.screens.paywalls.utils.PaywallUtils
import java.util.Currency
import kotlinx.coroutines.test.runTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Prices, discount and trial button built from the store's product details. */
@RunWith(RobolectricTestRunner::class)
class PaywallUtilsTest {
    private val repository: AppHudRepository get() = GlobalContext.get().get()
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * Currency.symbol depends on the default locale, so expected strings are built with it rather
     * than with a fixed sign.
     */
    private val symbol = Currency.getInstance("USD").symbol

    @After
    fun tearDown() {
        resetAppProcess()
    }

    @Test
    fun yearlyPlanIsRestatedPerWeekWithItsDiscount() = runTest {
        val products = repository.getSubsPaywall()!!.products!!
        // Destructuring takes the first two buttons, in order.
        val (discounted, plain) = PaywallUtils.productsToButtonsForPaywall(products, context)

        // 99.99 a year is 1.92 a week against 9.49 a week: 79.7 % truncates to 79, shown as 80.
        assertTrue(discounted.product.productId.contains("year"))
        assertEquals(80, discounted.discount)
        // The string is also the assertion message, so a failure prints the actual price.
        assertTrue(discounted.alternativePrice!!, discounted.alternativePrice!!.startsWith("$symbol 1.92"))
        assertTrue(plain.price, plain.price.startsWith("$symbol 9.49"))
        // Only the discounted button carries a discount.
        assertNull(plain.discount)
    }

    @Test
    fun trialPaywallGetsAFreeTrialButtonLast() = runTest {
        // As served, before the app drops trials the user already had (another test expires one).
        val products = Apphud.paywalls().single { it.identifier == "subs3" }.products!!
        // Built straight from the served paywall, so the trial product is still present.
        val buttons = PaywallUtils.productsToButtonsForPaywall7(products, context)

        // Two price buttons plus the trial button.
        assertEquals(3, buttons.size)
        val trial = buttons.last()
        assertTrue(trial.trial)
        assertTrue(trial.product.productId.contains("trial_"))
        // The title names the length of the free phase (P3D), the price the paid phase after it.
        assertEquals(context.getString(com.melbelix.galberio.R.string.free_n_trial, "3"), trial.title)
        assertEquals(context.getString(com.melbelix.galberio.R.string.title_than, "$symbol 9.49"), trial.alternativePrice)
    }
}
