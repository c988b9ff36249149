/*
 * Builds the pager list for the template preview and wraps the preference calls for the daily free
 * swap limit. getItemsList finds a category from remote config by title, or falls back to the
 * first one. It then inserts a custom swap item after every N images, with N taken from remote
 * config, and caches the result. Dates are stored as yyyy-MM-dd strings in the default locale. As
 * a result, getLastFreeSwapDate and getCurrentDate both return midnight dates that compare by day.
 */
package com.melbelix.galberio.presentation.screens.images_swap.template_preview

import android.util.Log
import com.melbelix.galberio.data.network.remote_config.CategoriesRemote
import com.melbelix.galberio.data.network.remote_config.PresetConfigurationRemote
import com.melbelix.galberio.data.remote_config.RemoteConfigManager
import com.melbelix.galberio.domain.entity.CustomTemplateItem
import com.melbelix.galberio.domain.entity.TemplatePreviewItems
import com.melbelix.galberio.domain.repository.AppHudRepository
import com.melbelix.galberio.domain.repository.SharedPreferencesRepository
import com.melbelix.galberio.presentation.viewmodels.BaseViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TemplatePreviewViewModel(
    private val appHudRepository: AppHudRepository,
    private val prefs: SharedPreferencesRepository
) : BaseViewModel() {
    /**
     * Every read is logged; writes just store the value.
     */
    var pagerPosition = 0
        get() {
            Log.d("test_tag", "pagerPosition: $field")
            return field
        }
        set(newPosition) {
            field = newPosition
        }
    /**
     * Read once when the view model is created, and fetched again by getItemsList if it has no
     * categories.
     */
    private var allItems: PresetConfigurationRemote = RemoteConfigManager.getImagesForPresetOnMain()

    private var currentCategoryItems: List<TemplatePreviewItems>? = null
    var category = ""
        set(newCategory) {
            field = newCategory
        }
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    val isUserHasSubscribe get() = appHudRepository.isUserSubscribed()

    fun getItemsList(selectedCategory: String): List<TemplatePreviewItems> {
        // Fetches again if the first read found no categories, so a late remote config can still
        // fill the list.
        if (allItems.categories.isNullOrEmpty()) allItems = RemoteConfigManager.getImagesForPresetOnMain()
        // Example: asking for "Cats" when no category has that title returns the first category.
        // With no categories at all, the result is an empty list.
        val selectedCategoryItem = allItems.categories.firstOrNull {
            it.categoryTitle == selectedCategory
        } ?: allItems.categories.firstOrNull()

        selectedCategoryItem?.let {
            val itemList = prepareCategoriesListWithSpecialItems(
                it,
                CustomTemplateItem("CustomImage"),
                RemoteConfigManager.getCustomSwapItemInterval().toInt(),
            )
            currentCategoryItems = itemList
            return itemList
        }

        return emptyList()
    }

    // Inserts the special item after every specialItemIndex images
    private fun prepareCategoriesListWithSpecialItems(
        categories: CategoriesRemote,
        specialItem: CustomTemplateItem,
        specialItemIndex: Int
    ): List<TemplatePreviewItems> {
        val result = mutableListOf<TemplatePreviewItems>()
        categories.images.forEachIndexed { index, imageItem ->
            result += TemplatePreviewItems.ImageItem(
                imageItem
            )
            // Example: with an interval of 3 and 7 images, the order is I I I S I I I S I. No
            // special item follows the last image unless the count divides evenly.
            if ((index + 1) % specialItemIndex == 0) {
                result += TemplatePreviewItems.SpecialItem(specialItem)
            }
        }
        return result
    }

    /**
     * Titles come in remote config order, and each one can be passed to getItemsList.
     */
    val categoryList get() = allItems.categories.map { it.categoryTitle }

    // The image items of a page list, in pager order; the dots row scrolls to the current image's
    // place among them.
    fun getDotsScrollList(items: List<TemplatePreviewItems>) =
        items.filterIsInstance<TemplatePreviewItems.ImageItem>()

    fun getFreeSwapPerDayCount() = prefs.getFreeSwapPerDayCount()

    fun increaseFreeSwapPerDayCount() = prefs.increaseFreeSwapPerDayCount()

    fun setLastFreeSwapDate() =
        prefs.setLastFreeSwapDate(dateFormat.format(Date()))

    fun getLastFreeSwapDate(): Date {
        val lastDate = prefs.getLastFreeSwapDate()
        // With no stored date, this returns today, so a missing record counts as a swap made
        // today.
        return lastDate?.let {
            dateFormat.parse(it)
        } ?: getCurrentDate()
    }

    /**
     * Formatting and then parsing drops the time of day, which gives midnight in the default time
     * zone.
     */
    fun getCurrentDate() = dateFormat.parse(dateFormat.format(Date()))

    fun setToZeroFreeSwapPerDayCount() = prefs.setToZeroFreeSwapPerDayCount()

    fun getShouldShowGiftOnToolbar() = prefs.getShouldShowGiftOnToolbar()
}
