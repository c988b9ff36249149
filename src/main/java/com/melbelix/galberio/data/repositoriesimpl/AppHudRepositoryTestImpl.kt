/*
 * Implements AppHudRepository without the Apphud SDK, keeping the subscription state in memory for
 * as long as this instance lives. Each paywall getter returns a freshly built paywall holding
 * three test products. A purchase shows a confirmation dialog, and a restore always reports an
 * error.
 */
package com.melbelix.galberio.data.repositoriesimpl

import android.app.Activity
import android.app.AlertDialog

import com.apphud.sdk.domain.ApphudPaywall
import com.apphud.sdk.domain.ApphudProduct
import com.melbelix.galberio.domain.repository.AppHudRepository
import com.melbelix.galberio.domain.repository.PurchaseStarted
import com.melbelix.galberio.domain.repository.PurchaseStatus
import com.melbelix.galberio.domain.repository.RestoreStarted
import com.melbelix.galberio.domain.repository.RestoreStatus
import com.melbelix.galberio.domain.repository.SuccessPurchase

import java.util.UUID

import kotlinx.coroutines.flow.MutableStateFlow

class AppHudRepositoryTestImpl : AppHudRepository {
    /**
     * Starts as false and only becomes true when the purchase dialog is confirmed.
     */
    private var subscribed = false

    override fun isUserSubscribed(): Boolean {
        return subscribed
    }

    override suspend fun getSubsPaywall(): ApphudPaywall? {
        // A new paywall is built on every call, so its product ids differ between calls.
        return generateTestPaywalls().first()
    }

    override suspend fun getWeeklySubsPaywall(): ApphudPaywall? {
        return generateTestPaywalls().first()
    }

    override suspend fun getTrialSubsPaywall(): ApphudPaywall? {
        return generateTestPaywalls().first()
    }

    override fun restoreUserPurchases(): MutableStateFlow<RestoreStatus> {
        val restoreState = MutableStateFlow<RestoreStatus>(RestoreStarted)
        // The value is Error before the flow is returned, so collectors never observe
        // RestoreStarted.
        restoreState.value = com.melbelix.galberio.domain.repository.Error
        return restoreState
    }

    override fun makePurchase(activity: Activity, product: ApphudProduct): MutableStateFlow<PurchaseStatus> {
        val purchaseState = MutableStateFlow<PurchaseStatus>(PurchaseStarted)
    AlertDialog.Builder(activity)
              .setTitle("Subscribe? " + product.name)
            .setPositiveButton(android.R.string.yes) { dialog, which ->
            subscribed = true
            // Confirming the dialog also makes isUserSubscribed return true for later calls.
            purchaseState.value = SuccessPurchase
            }
            .setNegativeButton(android.R.string.no) { dialog, which ->
                dialog.dismiss()
            }
            .show()
        return purchaseState
    }

    private fun generateTestPaywalls(): List<ApphudPaywall> {
        val weekly = generateTestProduct("weekly10", "weekly10")
        val monthly = generateTestProduct("monthly40", "monthly40")
        val yearly = generateTestProduct("yearly80", "yearly80")
        val products = listOf(weekly, monthly, yearly)
        // take(3) keeps all three products, and shuffled() puts them in a random order.
        val paywall = ApphudPaywall("paywall_1", "Paywall 1", "1", true, null, products.shuffled().take(3), "Exp 1", null, null, null, null)
        return listOf(paywall)
    }

    private fun generateTestProduct(name: String, productId: String): ApphudProduct {
        // The first argument is the first ten characters of a random UUID, so it is different for
        // each product.
        return ApphudProduct(UUID.randomUUID().toString().take(10), productId, name, "play_store", null, null, null, null, null, null)
    }

}
