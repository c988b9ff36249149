/*
 * Declares persisted ad-strategy state: a nullable last-strategy date string plus separate
 * counters for free and ad-backed generations, each kept as a running total and as a new-day count
 * that can be reset to zero.
 */
package com.melbelix.galberio.domain.repository

interface AdsSharedPreferencesRepository {
    fun getLastAdsStrategyDate(): String?
    fun setLastAdsStrategyDate(lastDate: String)
    fun setUseNextDayAdsStrategy()
    fun getUseNextDayStrategy(): Boolean


    fun increaseCountOfFreeGeneration()
    fun getCountOfFreeGeneration(): Int

    fun increaseCountOfFreeNewDayGeneration()
    fun getCountOfFreeNewDayGeneration(): Int
    fun setZeroForFreeNewDayGeneration()

    fun increaseCountOfAdsGeneration()
    fun getCountOfAdsGeneration(): Int

    fun increaseCountOfAdsNewDayGeneration()
    fun getCountOfAdsNewDayGeneration(): Int
    fun setZeroForFreeAdsNewDayGeneration()
}
