/*
 * Keeps a kind selector and two captured values; most overrides only forward first, second and the
 * callback's own arguments to a static helper. apply decides whether automatic data collection is
 * enabled by checking a stored preference, then an application metadata flag, then
 * dataCollection.b. It then either returns a response built with g(1L) without touching the
 * impressions, or wraps the impressions in second in a fetch chain. c turns window insets into
 * padding on two views, and invoke picks its helper by kind.
 */
package app.core3

import G1.j0_2

import U7.B_2

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.BaseBundle
import android.view.View

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.apphud.sdk.internal.ConsumeWrapper
import com.applovin.impl.p0_2
import com.yandex.mobile.ads.impl.c21
import com.yandex.mobile.ads.impl.d10
import com.yandex.mobile.ads.impl.ed_2
import com.yandex.mobile.ads.impl.j21
import com.yandex.mobile.ads.impl.j5_2
import com.yandex.mobile.ads.impl.ky
import com.yandex.mobile.ads.impl.m5_2
import com.yandex.mobile.ads.impl.nr0
import com.yandex.mobile.ads.impl.tn0
import com.yandex.mobile.ads.impl.zy

class MultiCallback(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : Hd.d_2,
    ConsumeResponseListener, p0_2.c_2, j21.a_2, j5_2.a_2, nr0.a_2, G1.v_2 {
    override fun a() {
        m5_2.d(first as m5_2, second as tn0)
    }

    override fun a(b: p0_2.b_2) {
        p0_2.d(first as p0_2, second as p0_2.c_2, b)
    }

    override fun a(s: String) {
        c21.b(first as c21, second as String, s)
    }

    override fun apply(o: Any?): Any? {
        val input = o as J8.b_2
        val streamManager = first as B_2
        val dataCollection = streamManager.n
        val settings = dataCollection.a
        val firebaseApp = settings.a
        firebaseApp.a()
        // The stored value wins whenever the key exists in the preferences file, even when the
        // manifest also declares the flag.
        val contains = (firebaseApp.a as Application).getSharedPreferences("com.google.firebase.inappmessaging", 0)
            .contains("auto_init")
        val app = settings.a
        val appContext = app.a
        var isFiamDataCollectionEnabled = true
        if (contains) {
            app.a()
            val sharedPreferences: SharedPreferences = (appContext as Application)
                .getSharedPreferences("com.google.firebase.inappmessaging", 0)
            if (sharedPreferences.contains("auto_init")) {
                isFiamDataCollectionEnabled = sharedPreferences.getBoolean("auto_init", true)
            }
        } else {
            app.a()
            val context: Context = appContext as Application
            var hasManifestFlag = false
            try {
                val packageManager: PackageManager? = context.packageManager
                if (packageManager != null) {
                    val applicationInfo: ApplicationInfo? = packageManager.getApplicationInfo(context.packageName, 128)
                    val metaData: BaseBundle? = applicationInfo?.metaData
                    // This first lookup only tests whether the metadata key exists; its value is
                    // read in the second lookup below.
                    hasManifestFlag = metaData != null &&
                        metaData.containsKey("firebase_inapp_messaging_auto_data_collection_enabled")
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // Treated as if the manifest flag were absent.
            }
            if (hasManifestFlag) {
                app.a()
                try {
                    val packageManager: PackageManager? = context.packageManager
                    if (packageManager != null) {
                        val applicationInfo: ApplicationInfo? =
                            packageManager.getApplicationInfo(context.packageName, 128)
                        if (applicationInfo != null) {
                            val metaData: BaseBundle? = applicationInfo.metaData
                            if (metaData != null &&
                                metaData.containsKey("firebase_inapp_messaging_auto_data_collection_enabled")
                            ) {
                                // Bundle getBoolean without a default returns false if the stored
                                // value is not a boolean.
                                isFiamDataCollectionEnabled = applicationInfo.metaData
                                    .getBoolean("firebase_inapp_messaging_auto_data_collection_enabled")
                            }
                        }
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    // Keeps the enabled default.
                }
            } else {
                // Without a stored preference or a manifest flag, the result comes from
                // dataCollection.b.get().
                isFiamDataCollectionEnabled = dataCollection.b.get()
            }
        }
        val result: Cd.i_2<*>
        if (!isFiamDataCollectionEnabled) {
            // The disabled path logs and returns a response built with g(1L) straight away, so the
            // impressions in second are never filtered or fetched.
            B.A_2.G("Automatic data collection is disabled, not attempting campaign fetch from service.")
            val builder = J8.e_2.l()
            builder.g(1L)
            result = Cd.i_2.c(builder.build() as J8.e_2)
        } else {
            val filter = C8.A_2(6)
            val impressions = second as Od.l
            val filtered = Od.d_2(impressions, filter)
            val fetch = Ra.d_2(streamManager, input)
            val fetched = Od.k_2(filtered, fetch)
            val builder = J8.e_2.l()
            builder.g(1L)
            // The same g(1L) response as the disabled path is passed to Od.o_2 together with the
            // fetched stage.
            val fallback = Cd.i_2.c(builder.build() as J8.e_2)
            val withFallback = Od.o_2(fetched, fallback)
            // Each Od.n_2 wraps the stage before it, so the four actions are attached in order
            // from E1.b_2 to the one built on streamManager.k, each with Jd.a_2.d in the third
            // slot; the last wrap reverses that pattern and puts B7.c_2(4) in the third slot.
            val firstAction = E1.b_2(4)
            val emptyAction = Jd.a_2.d
            val firstPeek = Od.n_2(withFallback, firstAction, emptyAction)
            val secondAction = Mc.j_2(streamManager, 2)
            val secondPeek = Od.n_2(firstPeek, secondAction, emptyAction)
            val thirdAction = K2.a_2(streamManager.j, 2)
            val thirdPeek = Od.n_2(secondPeek, thirdAction, emptyAction)
            val fourthAction = A2.e_2(streamManager.k, 4)
            val fourthPeek = Od.n_2(thirdPeek, fourthAction, emptyAction)
            val errorAction = B7.c_2(4)
            result = Od.n_2(fourthPeek, emptyAction, errorAction).d(Od.c_2.b)
        }
        return result
    }

    override fun c(view: View, insets: j0_2): j0_2 {
        // Only the top padding of first and the bottom padding of second are replaced, from fields
        // b and d of insets.a.g(647); other sides keep their current values, and j0_2.b is
        // returned in place of the incoming insets.
        val systemInsets = insets.a.g(647)
        val topView = first as View
        topView.setPadding(topView.paddingLeft, systemInsets.b, topView.paddingRight, topView.paddingBottom)
        val bottomView = second as View
        bottomView.setPadding(bottomView.paddingLeft, bottomView.paddingTop, bottomView.paddingRight, systemInsets.d)
        return j0_2.b
    }

    override fun invoke(o: Any?) {
        val event = o as ed_2
        // Kinds 5 and 6 read second as ky and d10; every other kind treats second as an Exception
        // for zy.n.
        when (kind) {
            5 -> zy.U(first as ed_2.a_2, second as ky, event)
            6 -> zy.T(first as ed_2.a_2, second as d10, event)
            else -> zy.n(first as ed_2.a_2, second as Exception, event)
        }
    }

    override fun onConsumeResponse(result: BillingResult, s: String) {
        ConsumeWrapper.a(first as ConsumeWrapper, second as Purchase, result, s)
    }
}
