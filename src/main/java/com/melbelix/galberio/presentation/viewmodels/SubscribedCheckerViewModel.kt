package com.melbelix.galberio.presentation.viewmodels

import androidx.lifecycle.ViewModel
import com.melbelix.galberio.domain.repository.AppHudRepository

class SubscribedCheckerViewModel(
    private val appHudRepository: AppHudRepository
) : ViewModel() {

    /**
     * Reads the subscription state on each access. Nothing is cached here.
     */
    val isUserHasSubscribe: Boolean
        get() = appHudRepository.isUserSubscribed()

}
