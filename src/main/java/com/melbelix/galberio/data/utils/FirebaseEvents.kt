/*
 * Logs Firebase Analytics events through two stateless helpers on a singleton.
 */
package com.melbelix.galberio.data.utils

import android.os.Bundle
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

object FirebaseEvents {

    fun itemEvents(eventName: String) {
        // The caller picks the event name, but the bundle always holds item set to 1.
        Firebase.analytics.logEvent(eventName, Bundle().apply { putInt("item", 1) })
    }

    fun bTestEvents(selectedUrl: String) {
        Firebase.analytics.logEvent("b_test_event", Bundle().apply { putString("selectedUrl", selectedUrl) })
    }

}
