/*
 * Declares the app's persisted counters, flags, dates and paths. Increment methods pair with
 * integer getters for session, generation, paywall and swap counts. Argumentless setters mark
 * boolean flags that have matching getters. Nullable getters cover the stored dates and the last
 * selected face path. Dates are plain strings, so callers decide their format and how to compare
 * them.
 */
package com.melbelix.galberio.domain.repository

interface SharedPreferencesRepository {
    fun acceptPolicy()
    fun increaseSessionCount()
    fun increaseAllGenerationCount()
    fun increaseSuccessGenerationCount()
    fun increaseShowMainPaywallTimes()
    fun increaseFreeSwapPerDayCount()
    /**
     * The contract fixes no date format, so whoever writes this value and whoever reads
     * getLastFreeSwapDate must agree on one.
     */
    fun setLastFreeSwapDate(lastDate: String)
    fun setLastFreeSwapEarnRewardDate(lastDate: String)
    /**
     * Resets the counter read by getFreeSwapPerDayCount, which increaseFreeSwapPerDayCount raises.
     */
    fun setToZeroFreeSwapPerDayCount()

    /**
     * getLastSelectedUserFaceImagePath returns String?, which leaves room for this cleared state.
     */
    fun setToNullLastSelectedUserFaceImagePath()
    fun setLastSelectedUserFaceImagePath(path: String)
    fun setStartScreensWatched()
    fun setNewPaywallComponent(currentComponent: Int)
    /**
     * The value is a Long, and this contract fixes no time unit for it.
     */
    fun setPaywallStartTimerTime(leftTime: Long)
    fun setUserGenerateIndecentContent()

    fun increaseCustomSwapTimes()
    fun increaseFreeCustomSwapCount()

    /**
     * Resets the counter that increaseShowMainPaywallTimes raises and getShowMainPaywallTimes
     * reads.
     */
    fun setZeroShowMainPaywallTimes()

    /**
     * Stores a session number so that getSessionOnWhichShowedNotificationDialog can later be
     * compared with getSessionCount.
     */
    fun setSessionOnWhichShowedNotificationDialog(session: Int)



    fun setShowForShouldShowGiftOnToolbar()

    fun getAllGenerationCount(): Int
    fun getPolicyAcceptedState(): Boolean
    fun getSuccessGenerationCount(): Int
    fun getSessionCount(): Int
    fun getShouldShowVideoHint(): Boolean
    fun setShouldShowVideoHint()
    fun getUserWatchedVideoDialog(): Boolean
    fun setUserWatchedVideoDialog()
    fun getCustomSwapTimes(): Int
    fun getUserWatchedCustomSwapVoronka(): Boolean
    fun setUserWatchedCustomSwapVoronka()
    fun getFreeCustomSwapCount(): Int

    fun getStartScreensWatchedState(): Boolean
    fun getShowMainPaywallTimes(): Int
    fun getFreeSwapPerDayCount(): Int
    fun getLastFreeSwapDate(): String?
    fun getLastFreeSwapEarnRewardDate(): String?
    fun getLastSelectedUserFaceImagePath(): String?
    fun getPaywallComponent(): Int
    fun getPaywallStartTimerTime(): Long
    fun getUserGenerateIndecentContent(): Boolean

    fun getSessionOnWhichShowedNotificationDialog(): Int

    fun makeInvisibleCustomSwapBadgeVisibility()
    fun getCustomSwapBadgeVisibility(): Boolean


    fun makeInvisibleVideoSwapBadgeVisibility()
    fun getVideoSwapBadgeVisibility(): Boolean

    fun getShouldShowGiftOnToolbar(): Boolean
}
