/*
 * Backs the home screen by forwarding calls to a subscription repository and two preference
 * repositories, and exposes preset images fetched from remote config when the ViewModel is built.
 * The scroll position is kept in Compose state on the ViewModel, so a list can restore it after
 * leaving and re-entering composition. All date methods share one yyyy-MM-dd formatter, so the
 * date stored by setLastFreeSwapEarnRewardDateIfNeed and read back by getAdsStrategyDate compares
 * with getCurrentDate at day precision.
 */
package com.melbelix.galberio.presentation.screens.home

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.melbelix.galberio.R
import com.melbelix.galberio.data.network.remote_config.PresetConfigurationRemote
import com.melbelix.galberio.data.remote_config.RemoteConfigManager
import com.melbelix.galberio.domain.entity.banner.BannerItem
import com.melbelix.galberio.domain.entity.banner.BannerNavigation
import com.melbelix.galberio.domain.repository.AdsSharedPreferencesRepository
import com.melbelix.galberio.domain.repository.AppHudRepository
import com.melbelix.galberio.domain.repository.SharedPreferencesRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HomeViewModel(
    private val appHudRepository: AppHudRepository,
    private val prefs: SharedPreferencesRepository,
    private val adsPrefs: AdsSharedPreferencesRepository
) : ViewModel() {

    /**
     * Read once at construction, so later remote config changes are not seen through this
     * property.
     */
    val itemsList: PresetConfigurationRemote = RemoteConfigManager.getImagesForPresetOnMain()

    /**
     * Null until saveScrollState first runs; afterwards holds the list index first and the offset
     * second.
     */
    private var scrollPosition: Pair<Int, Int>? by mutableStateOf(null)

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())


    fun isUserHasSubscribe(): Boolean {
        return appHudRepository.isUserSubscribed()
    }


    fun saveScrollState(index: Int, offset: Int) {
        scrollPosition = index to offset
    }

    fun getScrollState(): Pair<Int, Int>? = scrollPosition


    fun getBannerItems() = listOf(
        BannerItem(R.drawable.slider1, BannerNavigation.OPEN_CUSTOM_SWAP),
        BannerItem(R.drawable.slider2, BannerNavigation.OPEN_VIDEO_SWAP),
        BannerItem(R.drawable.slider3, BannerNavigation.OPEN_BIKINI_CATEGORY)
    )



    fun getSessionOnWhichShowedNotificationDialog(): Int {
        return prefs.getSessionOnWhichShowedNotificationDialog()
    }

    fun setSessionOnWhichShowedNotificationDialog(value: Int) {
        prefs.setSessionOnWhichShowedNotificationDialog(value)
    }

    fun getSessionCount(): Int {
        return prefs.getSessionCount()
    }



    fun getShouldShowGiftOnToolbar(): Boolean {
        return prefs.getShouldShowGiftOnToolbar()
    }

    fun getAllGenerationCount(): Int {
        return prefs.getAllGenerationCount()
    }

    fun getAdsStrategyDate(): Date? {
        // Null when nothing is stored; a stored string not matching the pattern makes parse throw
        // ParseException.
        return adsPrefs.getLastAdsStrategyDate()?.let {  dateFormat.parse(it) }
    }

    fun getCurrentDate(): Date {
        // Formatting then parsing drops the time of day, so 15:42 today becomes today's midnight
        // in the default time zone.
        val str = dateFormat.format(Date())
        return dateFormat.parse(str)
    }

    fun setZeroForFreeNewDayGeneration() {
        adsPrefs.setZeroForFreeNewDayGeneration()
    }

    fun setZeroForFreeAdsNewDayGeneration() {
        adsPrefs.setZeroForFreeAdsNewDayGeneration()
    }

    fun setUseNextDayAdsStrategy() {
        adsPrefs.setUseNextDayAdsStrategy()
    }

    fun setLastFreeSwapEarnRewardDateIfNeed() {
        // Writes today's date on every call, in the same pattern that getAdsStrategyDate parses.
        adsPrefs.setLastAdsStrategyDate(dateFormat.format(Date()))

    }
}
