/*
 * Passes the subscription check from AppHudRepository to the custom swap screen and keeps no state
 * of its own.
 */
package com.melbelix.galberio.presentation.screens.custom_swap

import androidx.lifecycle.ViewModel
import com.melbelix.galberio.domain.repository.AppHudRepository

class CustomSwapViewModel ( private val appHudRepository : AppHudRepository) : ViewModel() {

    fun isUserHasSubscribe() : Boolean{
        return  appHudRepository.isUserSubscribed()
    }
}
