// Stand-in for the AppHud subscriptions SDK's purchase result (a billing service, not rebuilt
// here); not the real SDK.
package com.apphud.sdk

import com.android.billingclient.api.Purchase
import com.apphud.sdk.domain.ApphudSubscription

class ApphudPurchaseResult(
    val subscription: ApphudSubscription?,
    val purchase: Purchase?,
    val error: ApphudError?,
)
