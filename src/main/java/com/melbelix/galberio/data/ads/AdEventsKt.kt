/*
 * Builds an AdMob paid-event listener that reports each ad's revenue to Firebase Analytics and
 * adds it to running totals held in top-level variables. Each callback converts micros to currency
 * units, logs the same parameters under a generic and a per-ad-type event name, then logs a
 * separate value-only event.
 */
package com.melbelix.galberio.data.ads

import android.os.Bundle
import com.google.android.gms.ads.OnPaidEventListener
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.ktx.analytics as ktxAnalytics
import com.google.firebase.ktx.Firebase as KtxFirebase

/**
 * Totals across all ad types; nothing in this file resets them.
 */
var payEventSumMicros = 0L
var payEventSum = 0.0

// Переменные для передачи значений
private var currencyCode = ""
private var precisionType = 0

fun getOnPaidEventListener(
    adType: AdType,
    adUnitId: String
) = OnPaidEventListener { adValue ->

    val value = adValue.valueMicros / 1000000.0

    val params = Bundle().apply {
        putDouble("value", value)
        putLong("valueMicros", adValue.valueMicros)
        putString("currency", adValue.currencyCode)
        putInt("precision", adValue.precisionType)
    }

    currencyCode = adValue.currencyCode
    precisionType = adValue.precisionType

    // The micros total stays exact, while the double total gathers floating-point rounding.
    payEventSumMicros += adValue.valueMicros
    payEventSum += value

    Firebase.analytics.logEvent(
        "ad_revenue", params
    )
    // For AdType.APP_OPEN this logs "ad_revenue_app_open".
    Firebase.analytics.logEvent(
        "ad_revenue_${adType.name.lowercase()}", params
    )

    // Собственное
    val eventParams = Bundle().apply {
        putDouble("value", value)
    }
    KtxFirebase.ktxAnalytics.logEvent("ads_purchase_revenue", eventParams)
}
