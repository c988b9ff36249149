/*
 * Declares AppHud SDK purchase and subscription access, where purchase and restore report progress
 * through flows of sealed statuses.
 */
package com.melbelix.galberio.domain.repository

import android.app.Activity
import com.apphud.sdk.domain.ApphudPaywall
import com.apphud.sdk.domain.ApphudProduct
import kotlinx.coroutines.flow.MutableStateFlow

interface AppHudRepository {
    /**
     * Needs an Activity; callers observe the returned flow for PurchaseStatus changes.
     */
    fun makePurchase(activity: Activity, product: ApphudProduct): MutableStateFlow<PurchaseStatus>
    fun restoreUserPurchases(): MutableStateFlow<RestoreStatus>
    fun isUserSubscribed(): Boolean
    suspend fun getWeeklySubsPaywall(): ApphudPaywall?

    suspend fun getSubsPaywall(): ApphudPaywall?

    suspend fun getTrialSubsPaywall(): ApphudPaywall?
}
