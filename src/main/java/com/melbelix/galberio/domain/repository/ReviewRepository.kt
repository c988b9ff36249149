/*
 * Declares review-prompt state checks, showing a Google review from an Activity, and sending a
 * text message.
 */
package com.melbelix.galberio.domain.repository

import android.app.Activity

interface ReviewRepository {
    fun setUserDoneReview()
    fun shouldShowReview(): Boolean
    fun getShouldShowCustomDialog(): Boolean
    fun showGoogleReview(activity: Activity)
    fun sentReview(message: String)
    fun setCountOfCustomDialogCountToZero()
}
