/*
 * Logs a purchase revenue event to Firebase Analytics and holds a Facebook app events logger.
 * Revenue comes from the number in the product id when it parses, else from a fixed figure per
 * billing period.
 */
package com.melbelix.galberio.data.utils

import android.content.Context
import android.os.Bundle
import com.apphud.sdk.domain.ApphudProduct
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.melbelix.galberio.presentation.screens.paywalls.utils.PaywallUtils

object SubscribeLogger {
    /**
     * Reading this before initFacebook runs throws UninitializedPropertyAccessException.
     */
    lateinit var logger: AppEventsLogger

    fun initFacebook(context: Context) {
        logger = AppEventsLogger.newLogger(context)
    }

    fun subscription(product: ApphudProduct) {
        val averagePrice = when (PaywallUtils.period(product)) {
            PaywallUtils.SubPeriod.Week -> 6.8
            PaywallUtils.SubPeriod.Month -> 13.6
            PaywallUtils.SubPeriod.Year -> 68.0
            else -> 0.0
        }
        // For example, "pro_week_10" gives "10", which parses to 10, while "a1b2" gives "1b2",
        // which fails to parse, so the value is 0.
        val value = product.productId.takeIntFromEnd().toIntOrNull() ?: 0
        val subscriptionRevenue =
            if (value > 0) kotlin.math.floor(value * 0.85) else averagePrice
        Firebase.analytics.logEvent("ads_purchase_revenue", Bundle().apply {
            putDouble("value", subscriptionRevenue)
        })
    }

    // Everything from the first digit on, or "" when there is no digit
    private fun String.takeIntFromEnd(): String = dropWhile { !it.isDigit() }

    private fun String.removeIntFromEnd(): String = dropLastWhile { it.isDigit() }
}
