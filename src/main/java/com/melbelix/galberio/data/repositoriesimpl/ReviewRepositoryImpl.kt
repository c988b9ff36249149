/*
 * Decides when to ask for a review using a counter kept in private shared preferences, runs the
 * Play in-app review flow, and stores free-text reviews in Firestore. shouldShowReview advances
 * the counter on every call, and finishing the Play flow or calling
 * setCountOfCustomDialogCountToZero sets it back to zero. A separate boolean records that a custom
 * review was sent.
 */
package com.melbelix.galberio.data.repositoriesimpl

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.firestore.FirebaseFirestore
import com.melbelix.galberio.R
import com.melbelix.galberio.data.ads.AppOpenAnManager
import com.melbelix.galberio.data.constants.showToast
import com.melbelix.galberio.domain.repository.ReviewRepository
import java.util.Date

class ReviewRepositoryImpl(private val context: Context) : ReviewRepository {

    private val manager: ReviewManager = ReviewManagerFactory.create(context)
    private val localPrefs: SharedPreferences = context.getSharedPreferences("review_prefs", Context.MODE_PRIVATE)

    /**
     * A missing counter reads as -1, so the first call stores 0 and returns true. Later calls add
     * one and then compare: counts 1 and 2 give false, and 3 or more give true until a reset.
     */
    override fun shouldShowReview() : Boolean {
        val countOfDialogShows = getShowsReviewDialogCount()
        if(countOfDialogShows == -1){
            increaseShowsReviewDialogCount()
            return true
        }
        increaseShowsReviewDialogCount()
        // apply updates the in-memory preferences at once, so this read already sees the
        // incremented value.
        return getShowsReviewDialogCount() >= 3
    }

    override fun showGoogleReview(activity: Activity) {
        val request: Task<ReviewInfo> = manager.requestReviewFlow()
        // If the request fails, nothing happens and the counter keeps growing.
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                AppOpenAnManager.returningFromCamera = true
                val reviewInfo: ReviewInfo = task.result
                val flow: Task<Void> = manager.launchReviewFlow(activity, reviewInfo)
                // A complete listener runs on success and on failure alike, so the counter resets
                // whenever the launched flow ends.
                flow.addOnCompleteListener {
                    setShowsReviewDialogCountToZero()
                }
            }
        }
    }

    /**
     * Returns the stored done-flag, which stays false until setUserDoneReview has run.
     */
    override fun getShouldShowCustomDialog() =
        localPrefs.getBoolean(IS_USER_DONE_CUSTOM_REVIEW, false)


    private fun getShowsReviewDialogCount() =
        localPrefs.getInt(SHOW_REVIEW_DIALOG_COUNT, -1)

    override fun setUserDoneReview() =
        localPrefs.edit().putBoolean(
            IS_USER_DONE_CUSTOM_REVIEW, true
        ).apply()

    override fun sentReview(message: String) {
        setUserDoneReview()
        val review = hashMapOf(
            FIELD_NAME to message
        )
        val db = FirebaseFirestore.getInstance()
        // set is not awaited, so the success toast shows right away whatever the outcome of the
        // write.
        db.collection(COLLECTION_NAME).document(Date().toString()).set(review)
        showToast(context, context.getString(R.string.toast_rating_dialog_success_rate))
    }

    override fun setCountOfCustomDialogCountToZero() = setShowsReviewDialogCountToZero()

    private fun increaseShowsReviewDialogCount() {
        val currentValue = getShowsReviewDialogCount()
        // Read then write: from the missing value -1 this stores 0.
        localPrefs.edit().putInt(SHOW_REVIEW_DIALOG_COUNT, currentValue + 1)
            .apply()
    }

    private fun setShowsReviewDialogCountToZero() {
        localPrefs.edit().putInt(SHOW_REVIEW_DIALOG_COUNT, 0).apply()
    }

    companion object {
        private const val COLLECTION_NAME = "reviews"
        private const val FIELD_NAME = "review"
        private const val SHOW_REVIEW_DIALOG_COUNT = "SHOW_REVIEW_DIALOG_COUNT"
        private const val IS_USER_DONE_CUSTOM_REVIEW = "IS_USER_DONE_CUSTOM_REVIEW"
    }
}
