// Part of the stand-in for Google Mobile Ads (an ad service, not rebuilt here); not the real SDK.
// What the three full-screen ad stand-ins share: a load answers on the main looper with an ad, and
// a shown ad is a plain full-screen dialog over the activity. Showing reports the show, the
// impression and a paid event of no value; closing the dialog (back or a tap) dismisses the ad.
// An ad shows once; a second show fails as an already used ad does.
package com.google.android.gms.ads

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.TextView

internal object FullScreenAdStandIn {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun <T> load(ad: T, onLoaded: (T) -> Unit) {
        // Every load succeeds at once with no request; the SDK fetches an ad and may fail.
        mainHandler.post { onLoaded(ad) }
    }

    fun show(
        activity: Activity,
        alreadyShown: Boolean,
        callback: () -> FullScreenContentCallback?,
        paidListener: OnPaidEventListener?,
        beforeDismiss: () -> Unit = {},
    ) {
        if (alreadyShown) {
            callback()?.onAdFailedToShowFullScreenContent(
                AdError(1, "The ad has already been shown.", "com.google.android.gms.ads")
            )
            return
        }
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setContentView(TextView(activity).apply {
            text = "Ad"
            gravity = Gravity.CENTER
            setOnClickListener { dialog.dismiss() }
        })
        dialog.setOnDismissListener {
            beforeDismiss()
            callback()?.onAdDismissedFullScreenContent()
        }
        dialog.show()
        callback()?.onAdShowedFullScreenContent()
        callback()?.onAdImpression()
        paidListener?.onPaidEvent(AdValue(AdValue.PRECISION_UNKNOWN, "USD", 0L))
    }
}
