/*
 * Registers itself as the Apphud listener as soon as it is constructed and keeps the latest
 * placements and paywalls the SDK delivers in two public lists. Both lists start empty and are
 * replaced as a whole when the matching full-load callback fires. The other callbacks ignore their
 * input.
 */
package com.melbelix.galberio.presentation.screens.paywalls.utils

import com.android.billingclient.api.ProductDetails
import com.apphud.sdk.Apphud
import com.apphud.sdk.ApphudListener
import com.apphud.sdk.domain.ApphudPaywall
import com.apphud.sdk.domain.ApphudPlacement
import com.apphud.sdk.domain.ApphudUser
import java.util.ArrayList

class CustomAppHudListener : ApphudListener {

    /**
     * Code that reads this before paywallsDidFullyLoad runs gets an empty list rather than null.
     */
    var paywalls: List<ApphudPaywall> = ArrayList()
    var placements: List<ApphudPlacement> = ArrayList()

    init {
        Apphud.setListener(this)
    }

    override fun userDidLoad(user: ApphudUser) {

    }

    override fun placementsDidFullyLoad(placements: List<ApphudPlacement>) {
        this.placements = placements
    }

    override fun paywallsDidFullyLoad(paywalls: List<ApphudPaywall>) {
        this.paywalls = paywalls
    }

    override fun apphudDidChangeUserID(userId: String) {

    }

    override fun apphudFetchProductDetails(details: MutableList<ProductDetails>) {

    }
}
