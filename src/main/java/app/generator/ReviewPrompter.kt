/*
 * Decides when to ask for an app review using a counter in its own preferences file, and starts
 * the review request through reviewManager.
 */
package app.generator

import android.app.Activity
import android.content.Context
import domain.CacheDao

class ReviewPrompter(context: Context) : CacheDao {

    val prefs = context.getSharedPreferences("review_prefs", Context.MODE_PRIVATE)
    val reviewManager = G8.k_2(W6.h_2(context.applicationContext ?: context))

    override fun requestReview(activity: Activity) {
        reviewManager.f()
            .addOnCompleteListener(TaskCallbacks(this@ReviewPrompter, activity))
    }

    /**
     * The counter reads -1 while absent. The first call stores 0 and returns true. Later calls
     * increment it and return true once it reaches 3: 1 is false, 2 is false, 3 and 4 are true.
     * This holds until resetReviewDialogCount stores 0 again.
     */
    override fun shouldShowReviewDialog(): Boolean = if (prefs.getInt("SHOW_REVIEW_DIALOG_COUNT", -1) == -1) {
        prefs.edit().putInt("SHOW_REVIEW_DIALOG_COUNT", prefs.getInt("SHOW_REVIEW_DIALOG_COUNT", -1) + 1).apply()
        true
    } else {
        prefs.edit().putInt("SHOW_REVIEW_DIALOG_COUNT", prefs.getInt("SHOW_REVIEW_DIALOG_COUNT", -1) + 1).apply()
        // This read follows apply(), which has already updated the in-memory value, so it sees the
        // incremented count.
        prefs.getInt("SHOW_REVIEW_DIALOG_COUNT", -1) >= 3
    }

    override fun resetReviewDialogCount() {
        prefs.edit().putInt("SHOW_REVIEW_DIALOG_COUNT", 0).apply()
    }

    override fun isCustomReviewDone(): Boolean = prefs.getBoolean("IS_USER_DONE_CUSTOM_REVIEW", false)
}
