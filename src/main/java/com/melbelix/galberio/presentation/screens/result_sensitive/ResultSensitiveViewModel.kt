/*
 * Gives its screen the user's subscription status, read from the injected AppHud repository on
 * every call with no caching.
 */
package com.melbelix.galberio.presentation.screens.result_sensitive

import androidx.lifecycle.ViewModel
import com.melbelix.galberio.domain.repository.AppHudRepository

class ResultSensitiveViewModel(
    private val appHudRepository: AppHudRepository
) : ViewModel(){
    fun isUserHasSubscribe(): Boolean {
        return appHudRepository.isUserSubscribed()
    }
}
