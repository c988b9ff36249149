/*
 * Wraps the Apphud SDK for paywall lookup, subscription checks, restore and purchase. Paywalls are
 * first looked up by name in the paywall list held by the application's Apphud listener, then by
 * identifier in Apphud.paywalls(). Restore and purchase return a MutableStateFlow right away; the
 * SDK callbacks later update its value, so callers collect the flow rather than reading one
 * result.
 */
package com.melbelix.galberio.data.repositoriesimpl

import android.app.Activity
import android.app.Application

import com.apphud.sdk.Apphud
import com.apphud.sdk.domain.ApphudPaywall
import com.apphud.sdk.domain.ApphudProduct
import com.apphud.sdk.domain.ApphudSubscriptionStatus
import com.melbelix.galberio.FaceApp
import com.melbelix.galberio.domain.repository.AppHudRepository
import com.melbelix.galberio.domain.repository.ErrorPurchase
import com.melbelix.galberio.domain.repository.ExpiredSubscription
import com.melbelix.galberio.domain.repository.PurchaseStarted
import com.melbelix.galberio.domain.repository.PurchaseStatus
import com.melbelix.galberio.domain.repository.RestoreStarted
import com.melbelix.galberio.domain.repository.RestoreStatus
import com.melbelix.galberio.domain.repository.Success
import com.melbelix.galberio.domain.repository.SuccessPurchase

import kotlinx.coroutines.flow.MutableStateFlow

class AppHudRepositoryImpl(private val application: Application) : AppHudRepository {
    override fun isUserSubscribed(): Boolean {
        return Apphud.hasActiveSubscription()
    }

    override suspend fun getSubsPaywall(): ApphudPaywall? {
        // The listener's list is checked first; the SDK query only runs when that gives no match.
        var paywall = findPaywallWithWord("subs2")
        if (paywall != null) { return paywall }
        return Apphud.paywalls().find { it.identifier == "subs2" }
    }

    override suspend fun getWeeklySubsPaywall(): ApphudPaywall? {
        var paywall = findPaywallWithWord("sale")
        if (paywall != null) { return paywall }
        return Apphud.paywalls().find { it.identifier == "sale" }
    }

    override suspend fun getTrialSubsPaywall(): ApphudPaywall? {
        var paywall = findPaywallWithWord("subs3")
        if (paywall == null) {
            paywall = Apphud.paywalls().find { it.identifier == "subs3" }
        }
        var products = paywall?.products
        // A trial product is dropped only when the user holds a subscription with the same product
        // id that is EXPIRED; for example "pro_trial" with an expired "pro_trial" subscription is
        // removed, while "pro_monthly" always stays.
        val subscriptions = Apphud.subscriptions()
        // Drop trial products the user already had and let expire
        products = products?.filter { item ->
            !(item.productId.contains("trial") && subscriptions.any { subItem ->
                item.productId == subItem.productId && subItem.status == ApphudSubscriptionStatus.EXPIRED
            })
        }
        // Returns a copy with the filtered product list; when no paywall was found, null is
        // returned.
        paywall = paywall?.copy(products = products)
        return paywall
    }

    private fun findPaywallWithWord(word: String): ApphudPaywall? {
        // Returns null until the application's Apphud listener is set up, which sends the callers
        // to the SDK lookup instead.
        if (!(application as FaceApp).isAppHudListenerIsInitialized()) return null
        val paywalls = application.appHudListener.paywalls
        return paywalls.find { it.name == word } ?: paywalls.find { it.name == word }
    }

    override fun restoreUserPurchases(): MutableStateFlow<RestoreStatus> {
        // Starts as RestoreStarted and is updated only inside the SDK callback.
        val restoreState = MutableStateFlow<RestoreStatus>(RestoreStarted)
        Apphud.restorePurchases { subscriptions, _, error ->
            subscriptions?.forEach { subscription ->
                if (subscription?.isActive() == true) {
                    restoreState.value = Success
                }
            }
            if (error != null) {
                restoreState.value = com.melbelix.galberio.domain.repository.Error
            }
            // This last check overwrites the values set above, so the flow settles on Success or
            // ExpiredSubscription even after an error.
            if (Apphud.hasActiveSubscription()) {
                restoreState.value = Success
            } else restoreState.value = ExpiredSubscription
        }
        return restoreState
    }

    override fun makePurchase(activity: Activity, product: ApphudProduct): MutableStateFlow<PurchaseStatus> {
        val purchaseState = MutableStateFlow<PurchaseStatus>(PurchaseStarted)
        // Uses the first subscription offer's token; when there are no product details or offers,
        // the token is null.
        val token = product.productDetails?.subscriptionOfferDetails?.firstOrNull()?.offerToken
        Apphud.purchase(
            activity = activity,
            product = product,
            offerIdToken = token
        ) { result ->
            val sub = result.subscription
            // An active subscription counts as success even when the result also has an error.
            if (sub != null && sub.isActive()) {
                purchaseState.value = SuccessPurchase
            } else if (result.error != null) {
                purchaseState.value = ErrorPurchase
            } else if (result.purchase != null) {
                // An acknowledged purchase without an active subscription leaves the state at
                // PurchaseStarted.
                if (!result.purchase!!.isAcknowledged) {
                    purchaseState.value = ErrorPurchase
                }
            }
        }
        return purchaseState
    }

}
