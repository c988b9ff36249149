/*
 * A thin view model that exposes the ad and free generation counters and the next-day strategy
 * flag. Each method forwards straight to AdsSharedPreferencesRepository and keeps no state of its
 * own, so reads show whatever the repository currently holds.
 */
package com.melbelix.galberio.presentation.viewmodels

import androidx.lifecycle.ViewModel
import com.melbelix.galberio.domain.repository.AdsSharedPreferencesRepository

class AdsViewModel(
    private val adsPrefs: AdsSharedPreferencesRepository
) : ViewModel() {

    /**
     * The counters come in pairs: free versus ads, and normal versus new-day, each with its own
     * getter and increment.
     */
    fun getCountOfFreeGeneration(): Int = adsPrefs.getCountOfFreeGeneration()

    fun increaseCountOfFreeGeneration() = adsPrefs.increaseCountOfFreeGeneration()

    fun getCountOfAdsGeneration(): Int = adsPrefs.getCountOfAdsGeneration()

    fun increaseCountOfAdsGeneration() = adsPrefs.increaseCountOfAdsGeneration()

    fun getCountOfFreeNewDayGeneration(): Int = adsPrefs.getCountOfFreeNewDayGeneration()

    fun increaseCountOfFreeNewDayGeneration() = adsPrefs.increaseCountOfFreeNewDayGeneration()

    fun getCountOfAdsNewDayGeneration(): Int = adsPrefs.getCountOfAdsNewDayGeneration()

    fun increaseCountOfAdsNewDayGeneration() = adsPrefs.increaseCountOfAdsNewDayGeneration()

    fun getUseNextDayStrategy(): Boolean = adsPrefs.getUseNextDayStrategy()
}
