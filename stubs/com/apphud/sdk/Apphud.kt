// Stand-in for the AppHud subscriptions SDK (a billing service, not rebuilt here); not the real
// SDK. Only the members the app calls. It serves a small paywall catalogue whose products carry
// Play Billing's real ProductDetails, and it answers UNPAID: a purchase finds no subscription and
// reports an error, a restore finds none. Only a test's own call to setPaidForTest may make the
// user paid.
package com.apphud.sdk

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.annotation.VisibleForTesting
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.apphud.sdk.domain.ApphudPaywall
import com.apphud.sdk.domain.ApphudPlacement
import com.apphud.sdk.domain.ApphudProduct
import com.apphud.sdk.domain.ApphudSubscription
import com.apphud.sdk.domain.ApphudSubscriptionStatus
import com.apphud.sdk.domain.ApphudUser
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

object Apphud {
    private const val TAG = "Apphud"
    private const val CURRENCY = "USD"

    /**
     * A new random ID in every process; the SDK keeps its user ID across launches.
     */
    private val userId = UUID.randomUUID().toString()
    private val userSubscriptions = mutableListOf<ApphudSubscription>()
    private var paid = false

    /** One paywall per identifier the app asks for; name and identifier are the same word. */
    private val catalogue: List<ApphudPaywall> by lazy {
        listOf(
            paywall("subs2", listOf(YEARLY, WEEKLY)),
            paywall("sale", listOf(YEARLY, WEEKLY)),
            paywall("subs3", listOf(YEARLY, WEEKLY, TRIAL_WEEKLY)),
        )
    }

    /** Delivers the user, the store details, the paywalls and the placements, as after a load. */
    fun setListener(listener: ApphudListener) {
        onMainThread {
            listener.userDidLoad(ApphudUser(userId))
            listener.apphudFetchProductDetails(
                catalogue.flatMap { it.products.orEmpty() }.mapNotNull { it.productDetails }
                    .distinctBy { it.productId }.toMutableList()
            )
            listener.paywallsDidFullyLoad(catalogue)
            listener.placementsDidFullyLoad(catalogue.map { ApphudPlacement(it.identifier, it) })
        }
    }

    fun paywalls(): List<ApphudPaywall> = catalogue

    fun subscriptions(): List<ApphudSubscription> = userSubscriptions.toList()

    fun hasActiveSubscription(): Boolean = userSubscriptions.any { it.isActive() }

    fun paywallShown(paywall: ApphudPaywall) {
        // Only logs here; the SDK also reports the paywall view for its analytics.
        Log.d(TAG, "paywall shown: ${paywall.identifier}")
    }

    /**
     * Only logs here; the SDK also reports the closing for its analytics.
     */
    fun paywallClosed(paywall: ApphudPaywall) {
        Log.d(TAG, "paywall closed: ${paywall.identifier}")
    }

    /** Reports the user's subscriptions later on the main thread; an unpaid user has none. */
    fun restorePurchases(
        callback: (subscriptions: List<ApphudSubscription>?, purchases: List<Purchase>?, error: ApphudError?) -> Unit
    ) {
        // Answered from memory; the SDK asks its server and Play Billing for past purchases.
        onMainThread { callback(subscriptions(), emptyList(), null) }
    }

    /**
     * Reports the result later on the main thread. Unpaid, the store completes no purchase: no
     * subscription and an error. Paid, the product becomes an active subscription.
     */
    fun purchase(
        activity: Activity,
        product: ApphudProduct,
        offerIdToken: String? = null,
        block: ((ApphudPurchaseResult) -> Unit)? = null
    ) {
        // No Play Billing flow is launched; the SDK opens the store's purchase screen over this
        // activity, and the result depends on the user's choice there.
        Log.d(TAG, "purchase ${product.productId} offer=$offerIdToken from ${activity.localClassName}")
        onMainThread {
            val result = if (paid) {
                val subscription = ApphudSubscription(product.productId, ApphudSubscriptionStatus.ACTIVE)
                userSubscriptions.removeAll { it.productId == product.productId }
                userSubscriptions.add(subscription)
                ApphudPurchaseResult(subscription, null, null)
            } else {
                ApphudPurchaseResult(null, null, ApphudError("Purchase not completed: no subscription"))
            }
            block?.invoke(result)
        }
    }

    /**
     * Test-only: paid gives the user an active subscription and lets purchases complete; unpaid
     * again lets every subscription expire. Nothing in the app calls this.
     */
    @VisibleForTesting
    fun setPaidForTest(paid: Boolean) {
        this.paid = paid
        if (paid) {
            if (!hasActiveSubscription()) {
                userSubscriptions.add(ApphudSubscription(YEARLY.id, ApphudSubscriptionStatus.ACTIVE))
            }
        } else {
            userSubscriptions.replaceAll { it.copy(status = ApphudSubscriptionStatus.EXPIRED) }
        }
    }

    /** Answers arrive later on the main thread, as the service's answers do. */
    private fun onMainThread(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    private class Phase(val billingPeriod: String, val priceMicros: Long, val cycles: Int)

    private class Plan(val id: String, val name: String, val phases: List<Phase>)

    private val YEARLY = Plan("yearly_subscription", "yearly", listOf(Phase("P1Y", 99_990_000, 0)))
    private val WEEKLY = Plan("weekly_subscription", "weekly", listOf(Phase("P1W", 9_490_000, 0)))
    private val TRIAL_WEEKLY = Plan(
        "trial_weekly_subscription", "trial weekly",
        listOf(Phase("P3D", 0, 1), Phase("P1W", 9_490_000, 0))
    )

    private fun paywall(identifier: String, plans: List<Plan>): ApphudPaywall {
        val paywallId = "pw_$identifier"
        val products = plans.map { plan ->
            ApphudProduct(
                "${paywallId}_${plan.id}", plan.id, plan.name, "play_store", plan.id,
                productDetails(plan), paywallId, identifier, null, null
            )
        }
        return ApphudPaywall(
            paywallId, identifier, identifier, identifier == "subs2", null, products,
            null, null, null, null, null
        )
    }

    /** Builds Play Billing's own ProductDetails from the JSON the Play store answers with. */
    private fun productDetails(plan: Plan): ProductDetails {
        val format = NumberFormat.getCurrencyInstance(Locale.US).apply {
            currency = Currency.getInstance(CURRENCY)
        }
        val phases = JSONArray()
        plan.phases.forEach { phase ->
            phases.put(
                JSONObject()
                    .put("billingPeriod", phase.billingPeriod)
                    .put("priceCurrencyCode", CURRENCY)
                    .put("formattedPrice", if (phase.priceMicros == 0L) "Free" else format.format(phase.priceMicros / 1_000_000.0))
                    .put("priceAmountMicros", phase.priceMicros)
                    // 1 = infinite recurring, 2 = finite recurring (a trial of `cycles` periods)
                    .put("recurrenceMode", if (phase.cycles == 0) 1 else 2)
                    .put("billingCycleCount", phase.cycles)
            )
        }
        val offer = JSONObject()
            .put("basePlanId", plan.id)
            .put("offerIdToken", "offer_token_${plan.id}")
            .put("offerTags", JSONArray())
            .put("pricingPhases", phases)
        val json = JSONObject()
            .put("productId", plan.id)
            .put("type", "subs")
            .put("title", plan.name)
            .put("name", plan.name)
            .put("description", plan.name)
            .put("skuDetailsToken", "token_${plan.id}")
            .put("subscriptionOfferDetails", JSONArray().put(offer))
        // ProductDetails has no public constructor: the store library builds it from this JSON.
        val constructor = ProductDetails::class.java.getDeclaredConstructor(String::class.java)
        constructor.isAccessible = true
        return constructor.newInstance(json.toString())
    }
}
