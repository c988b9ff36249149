/*
 * Forwards every paid-revenue event from the MAX SDK, converted with toBundle, to d_2.a_2.a().k.l.
 */
package app.ads.rewarded

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.zipoapps.premiumhelper.d_2
import revenue.toBundle

object AdRevenueTracker: MaxAdRevenueListener {

    override fun onAdRevenuePaid(ad: MaxAd) {
        d_2.a_2.a().k.l(ad.toBundle())
    }

}
