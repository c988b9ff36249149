/*
 * Keeps the chosen face and background URIs and an ads-dialog flag for the ViewModel's lifetime,
 * and checks the repository's subscription state on every read of that flag.
 */
package com.melbelix.galberio.presentation.screens.custom_swap

import android.net.Uri
import androidx.lifecycle.ViewModel
import com.melbelix.galberio.domain.repository.AppHudRepository

class CustomTemplateViewModel(private val appHudRepository: AppHudRepository) : ViewModel() {
    /**
     * Uri.EMPTY means no image has been picked yet, and callers assign these directly.
     */
    var selectedUserFaceUri: Uri = Uri.EMPTY
    var selectedUserBgUri: Uri = Uri.EMPTY
    private var isAdsDialogOpened : Boolean = false

    // Subscribed users never see the ads dialog
    fun getIsAdsDialogOpened(): Boolean {
        if(isUserHasSubscribe()){
            return false
        }else {
            return isAdsDialogOpened
        }
    }

    /**
     * The flag is stored even for subscribers, and the getter masks it on read.
     */
    fun setIsAdsDialogOpened(newState: Boolean) {
        isAdsDialogOpened = newState
    }

    fun isUserHasSubscribe(): Boolean {
        return appHudRepository.isUserSubscribed()
    }

}
