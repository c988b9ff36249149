/*
 * Keeps advertising-related counters, a flag and a date string in a private SharedPreferences
 * file, so the values survive app restarts. Each counter has a getter, an increase method that
 * reads the current value and writes it back plus one, and for the two new-day counters a reset to
 * zero. Missing keys read as 0, false or null, so a fresh install starts from zero counts, no
 * strategy flag and no stored date.
 */
package com.melbelix.galberio.data.repositoriesimpl

import android.content.Context
import android.content.SharedPreferences

import com.melbelix.galberio.domain.repository.AdsSharedPreferencesRepository

class AdsSharedPreferencesRepositoryImpl(private val context: Context) : AdsSharedPreferencesRepository {

    /**
     * Every method goes through this one preferences file, so the stored values are shared with
     * any other code that opens "ads_app_prefs" in this app.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences("ads_app_prefs", Context.MODE_PRIVATE)
    override fun getCountOfFreeGeneration(): Int {
        return prefs.getInt(COUNT_OF_FREE_GENERATION, 0)
    }

    override fun increaseCountOfFreeGeneration() {
        // Builds on the getter, so a counter stored as 4 is written back as 5; apply() updates the
        // in-memory value at once and writes to disk in the background.
        val count = getCountOfFreeGeneration()
        prefs.edit().putInt(COUNT_OF_FREE_GENERATION, count+1).apply()
    }

    override fun getCountOfAdsGeneration(): Int {
        return prefs.getInt(COUNT_OF_ADS_GENERATION, 0)
    }

    override fun increaseCountOfAdsGeneration() {
        val count = getCountOfAdsGeneration()
        prefs.edit().putInt(COUNT_OF_ADS_GENERATION, count+1).apply()
    }

    override fun getCountOfFreeNewDayGeneration(): Int {
        return prefs.getInt(COUNT_OF_FREE_NEW_DAY_GENERATION, 0)
    }

    override fun increaseCountOfFreeNewDayGeneration() {
        val count = getCountOfFreeNewDayGeneration()
        prefs.edit().putInt(COUNT_OF_FREE_NEW_DAY_GENERATION, count+1).apply()
    }

    /**
     * Only the free new-day counter is cleared here; the total free counter keeps its value.
     */
    override fun setZeroForFreeNewDayGeneration() {
        prefs.edit().putInt(COUNT_OF_FREE_NEW_DAY_GENERATION, 0).apply()
    }

    override fun getCountOfAdsNewDayGeneration(): Int {
        return prefs.getInt(COUNT_OF_ADS_NEW_DAY_GENERATION, 0)
    }

    override fun increaseCountOfAdsNewDayGeneration() {
        val count = getCountOfAdsNewDayGeneration()
        prefs.edit().putInt(COUNT_OF_ADS_NEW_DAY_GENERATION, count+1).apply()
    }

    /**
     * Clears only the ads new-day counter; the total ads counter is left unchanged.
     */
    override fun setZeroForFreeAdsNewDayGeneration() {
        prefs.edit().putInt(COUNT_OF_ADS_NEW_DAY_GENERATION, 0).apply()
    }

    /**
     * Reads as false until setUseNextDayAdsStrategy has been called at least once.
     */
    override fun getUseNextDayStrategy(): Boolean {
        return prefs.getBoolean(GET_USE_NEXT_DAY_ADS_STRATEGY, false)
    }

    /**
     * Only ever stores true; nothing in this class writes false back.
     */
    override fun setUseNextDayAdsStrategy() {
        prefs.edit().putBoolean(GET_USE_NEXT_DAY_ADS_STRATEGY, true).apply()
    }

    /**
     * Returns null until a date string has been saved; the string is stored and returned exactly
     * as given, with no parsing.
     */
    override fun getLastAdsStrategyDate(): String? {
        return prefs.getString(LAST_ADS_STRATEGY_DATE, null)
    }

    override fun setLastAdsStrategyDate(lastDate: String) {
        prefs.edit().putString(LAST_ADS_STRATEGY_DATE, lastDate).apply()
    }

    companion object {
        /**
         * These keys are the on-disk names, so renaming one makes the stored value read as its
         * default again.
         */
        private const val COUNT_OF_FREE_GENERATION = "COUNT_OF_FREE_GENERATION_1"
        private const val COUNT_OF_ADS_GENERATION = "COUNT_OF_ADS_GENERATION_1"
        private const val COUNT_OF_FREE_NEW_DAY_GENERATION = "COUNT_OF_FREE_NEW_DAY_GENERATION"
        private const val COUNT_OF_ADS_NEW_DAY_GENERATION = "COUNT_OF_ADS_NEW_DAY_GENERATION"
        private const val GET_USE_NEXT_DAY_ADS_STRATEGY = "GET_USE_NEXT_DAY_ADS_STRATEGY"
        private const val LAST_ADS_STRATEGY_DATE = "LAST_ADS_STRATEGY_DATE"
    }

}
