// Stand-in for Google Mobile Ads' RewardItem (an ad service, not rebuilt here); not the real SDK.
package com.google.android.gms.ads.rewarded

class RewardItem(val amount: Int, val type: String)
