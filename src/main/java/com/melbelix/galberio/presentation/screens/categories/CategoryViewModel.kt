/*
 * Looks up one category in a preset configuration that is fetched from RemoteConfigManager once,
 * when the ViewModel is created. It also exposes subscription and toolbar-gift flags read from the
 * repositories on each access.
 */
package com.melbelix.galberio.presentation.screens.categories

import androidx.lifecycle.ViewModel
import com.melbelix.galberio.data.network.remote_config.CategoriesRemote
import com.melbelix.galberio.data.network.remote_config.PresetConfigurationRemote
import com.melbelix.galberio.data.remote_config.RemoteConfigManager
import com.melbelix.galberio.domain.repository.AppHudRepository
import com.melbelix.galberio.domain.repository.SharedPreferencesRepository

class CategoryViewModel(
    private val appHudRepository: AppHudRepository,
    private val prefs: SharedPreferencesRepository,
) : ViewModel() {
    private var allItems: PresetConfigurationRemote = RemoteConfigManager.getImagesForPresetOnMain()

    val isUserHasSubscribe: Boolean
        get() = appHudRepository.isUserSubscribed()

    fun getItemsList(selectedCategory: String): CategoriesRemote {
        val remote = allItems.categories.firstOrNull { it.categoryTitle == selectedCategory }
        // An unknown title falls back to the first category: "Foo" with no match returns
        // categories[0]. An empty categories list makes first() throw NoSuchElementException.
        return remote ?: allItems.categories.first()
    }

    val shouldShowGiftOnToolbar: Boolean
        get() = prefs.getShouldShowGiftOnToolbar()
}
