// Stand-in for the AppHud subscriptions SDK's listener interface (a billing service, not rebuilt
// here); not the real SDK. Only the callbacks the app implements.
package com.apphud.sdk

import com.android.billingclient.api.ProductDetails
import com.apphud.sdk.domain.ApphudPaywall
import com.apphud.sdk.domain.ApphudPlacement
import com.apphud.sdk.domain.ApphudUser

interface ApphudListener {
    fun userDidLoad(user: ApphudUser)
    fun placementsDidFullyLoad(placements: List<ApphudPlacement>)
    fun paywallsDidFullyLoad(paywalls: List<ApphudPaywall>)
    fun apphudDidChangeUserID(userId: String)
    fun apphudFetchProductDetails(details: MutableList<ProductDetails>)
}
