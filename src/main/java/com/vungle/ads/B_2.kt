package com.vungle.ads

import android.content.Context
import Da.AdPlacement

/**
 * Internal ad that accepts interstitial and app open placements.
 */
internal class B_2(context: Context) : w_2(context) {

    /**
     * Placements of any other type make this return false.
     */
    override fun isValidAdTypeForPlacement(placement: AdPlacement): Boolean {
        return placement.isInterstitial() || placement.isAppOpen()
    }
}
