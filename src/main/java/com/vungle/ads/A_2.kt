package com.vungle.ads

import android.content.Context

/**
 * Full-screen ad whose internal ad object is a [B_2].
 *
 * @param context Context used to create the ad.
 * @param placementId Ad placement id.
 * @param adConfig configuration of the ad
 */
public class A_2(
    context: Context,
    placementId: String,
    adConfig: c_2 = c_2(),
) : r_2(context, placementId, adConfig) {

    /**
     * The base class calls this to build the internal ad. B_2 restricts it to interstitial and
     * app-open placements.
     */
    override fun constructAdInternal(context: Context): B_2 {
        return B_2(context)
    }
}
