/*
 * Holds the selected bottom menu index in memory. It forwards the visibility reads and hide calls
 * for the custom swap and video swap badges to the preferences repository, so the badge state
 * persists there.
 */
package com.melbelix.galberio.presentation.screens.main

import androidx.lifecycle.ViewModel
import com.melbelix.galberio.domain.repository.SharedPreferencesRepository

class MainScreenViewModel(
    private val prefs: SharedPreferencesRepository
) : ViewModel() {

    /**
     * Starts at the first menu item and is not saved to preferences.
     */
    var selectedMenuItem = 0

    fun getCustomSwapBadgeVisibility() = prefs.getCustomSwapBadgeVisibility()

    fun makeInvisibleCustomSwapBadgeVisibility() =
        prefs.makeInvisibleCustomSwapBadgeVisibility()

    fun getVideoSwapBadgeVisibility() = prefs.getVideoSwapBadgeVisibility()

    fun makeInvisibleVideoSwapBadgeVisibility() =
        prefs.makeInvisibleVideoSwapBadgeVisibility()
}
