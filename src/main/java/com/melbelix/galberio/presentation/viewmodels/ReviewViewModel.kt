/*
 * Decides which review prompt, if any, to show, based on the review repository's eligibility
 * check, the gift dialog flow and a remote-config mode. Once any dialog is chosen, the
 * reviewIsShowing flag makes every later call on the same instance return ReviewNone. Choosing the
 * custom dialog also resets the repository's custom-dialog count. The remaining methods pass the
 * user's review actions straight to the repository.
 */
package com.melbelix.galberio.presentation.viewmodels

import android.app.Activity
import androidx.lifecycle.ViewModel
import com.melbelix.galberio.data.remote_config.RemoteConfigManager
import com.melbelix.galberio.domain.repository.GiftToolbarRepository
import com.melbelix.galberio.domain.repository.ReviewRepository
import com.melbelix.galberio.domain.repository.SharedPreferencesRepository
import com.melbelix.galberio.presentation.screens.images_swap.result.ReviewDialog
import com.melbelix.galberio.presentation.screens.images_swap.result.ReviewNone
import com.melbelix.galberio.presentation.screens.images_swap.result.ShowCustomReviewDialog
import com.melbelix.galberio.presentation.screens.images_swap.result.ShowGoogleReviewDialog

class ReviewViewModel(
    private val prefs: SharedPreferencesRepository,
    private val reviewRepository: ReviewRepository,
    private val giftToolbarRepository: GiftToolbarRepository
) : ViewModel() {

    /**
     * Nothing in this class sets this back to false, so each instance offers at most one review
     * prompt.
     */
    private var reviewIsShowing = false

    fun shouldShowReviewDialog(): ReviewDialog {
        if (reviewIsShowing) return ReviewNone

        // A prompt is considered only when the repository allows a review and the gift dialog flow
        // currently holds false.
        if (
            reviewRepository.shouldShowReview()
            &&
            giftToolbarRepository.getShowGiftDialogFlow().value == false
        ) {

            // Mode 1 always gives the Google dialog. Mode 2 gives it only when the success count
            // is exactly 1; a count of 3, for example, gives the custom dialog. Mode 3 and any
            // unrecognised value give the custom dialog.
            return when (RemoteConfigManager.getReviewDialogShowLogic()) {

                1L -> {
                    reviewIsShowing = true
                    ShowGoogleReviewDialog
                }

                2L -> {
                    reviewIsShowing = true
                    if (prefs.getSuccessGenerationCount() == 1) { // first successful generation gets the Google review
                        ShowGoogleReviewDialog
                    } else {
                        reviewRepository.setCountOfCustomDialogCountToZero()
                        ShowCustomReviewDialog
                    }
                }

                3L -> {
                    reviewIsShowing = true
                    reviewRepository.setCountOfCustomDialogCountToZero()
                    ShowCustomReviewDialog
                }

                else -> {
                    reviewIsShowing = true
                    reviewRepository.setCountOfCustomDialogCountToZero()
                    ShowCustomReviewDialog
                }
            }
        }

        return ReviewNone
    }

    fun showGoogleReviewDialog(activity: Activity) {
        reviewRepository.showGoogleReview(activity)
    }

    fun setUserDoneReview() {
        reviewRepository.setUserDoneReview()
    }

    fun sentReview(message: String) {
        reviewRepository.sentReview(message)
    }

    /**
     * This is the negation of the repository value: it is true when getShouldShowCustomDialog
     * returns false.
     */
    val shouldShowCustomDialog: Boolean
        get() = !reviewRepository.getShouldShowCustomDialog()

}
