/*
 * Stores the app's flags, counters, dates and one file path in a single private SharedPreferences
 * file. Each value has a getter and a matching setter, a one-way flag flip, an increment or a
 * reset. Every write goes through edit() and apply(), which updates the in-memory copy at once and
 * saves to disk in the background, so a read right after a write already sees the new value. A key
 * that was never written returns a fixed default, which is how first-run state works without any
 * setup call. The keys are private constants in the companion object, so callers can reach the
 * stored data only through these methods.
 */
package com.melbelix.galberio.data.repositoriesimpl

import android.content.Context
import android.content.SharedPreferences

import com.melbelix.galberio.domain.repository.SharedPreferencesRepository

/**
 * Keeps no state beyond the preferences handle; the Context is only used to open the file.
 */
class SharedPrefsRepositoryImpl(private val context: Context): SharedPreferencesRepository {

    /**
     * The file name and MODE_PRIVATE decide where the data lives; changing the name makes existing
     * installs read a different file and start from all defaults.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences("generator_app_prefs", Context.MODE_PRIVATE)

    override fun getPolicyAcceptedState(): Boolean {
        // Returns false until acceptPolicy has run, so a fresh install reports the policy as not
        // accepted.
        return prefs.getBoolean(KEY_POLICY_STATE, false)
    }

    /**
     * No method in this class writes false to this key, so once accepted the flag stays true.
     */
    override fun acceptPolicy() {
        prefs.edit().putBoolean(KEY_POLICY_STATE, true).apply()
    }

    override fun getSessionCount(): Int {
        return prefs.getInt(KEY_SESSION_COUNT, 0)
    }

    /**
     * Reads the current value (0 if absent) and stores count + 1, so the first call stores 1 and
     * the third stores 3.
     */
    override fun increaseSessionCount() {
        val count = getSessionCount()

        prefs.edit().putInt(KEY_SESSION_COUNT, count + 1).apply()
    }

    override fun getStartScreensWatchedState(): Boolean {
        return prefs.getBoolean(KEY_START_SCREENS_WATCHED_STATE, false)
    }

    override fun setStartScreensWatched() {
        prefs.edit().putBoolean(KEY_START_SCREENS_WATCHED_STATE, true).apply()
    }

    override fun getUserWatchedVideoDialog(): Boolean {
        return prefs.getBoolean(USER_WATCHED_VIDEO_DIALOG, false)
    }

    override fun setUserWatchedVideoDialog() {
        prefs.edit().putBoolean(USER_WATCHED_VIDEO_DIALOG, true).apply()
    }

    /**
     * Unlike most flags here this one defaults to true, so the hint counts as due until
     * setShouldShowVideoHint runs.
     */
    override fun getShouldShowVideoHint(): Boolean {
        return prefs.getBoolean(SHOULD_SHOW_VIDEO_HINT, true)
    }

    /**
     * Writes false, so getShouldShowVideoHint returns false after the first call and never turns
     * back to true.
     */
    override fun setShouldShowVideoHint() {
        prefs.edit().putBoolean(SHOULD_SHOW_VIDEO_HINT, false).apply()
    }

    override fun getUserWatchedCustomSwapVoronka(): Boolean {
        return prefs.getBoolean(USER_WATCHED_CUSTOM_SWAP_VORONKA, false)
    }

    override fun setUserWatchedCustomSwapVoronka() {
        prefs.edit().putBoolean(USER_WATCHED_CUSTOM_SWAP_VORONKA, true).apply()
    }

    /**
     * Returns 0 when nothing was saved; otherwise it returns exactly the Long last passed to
     * setPaywallStartTimerTime.
     */
    override fun getPaywallStartTimerTime(): Long {
        return prefs.getLong(PAYWALL_START_TIMER_TIME, 0)
    }

    override fun setPaywallStartTimerTime(leftTime: Long) {
        prefs.edit().putLong(PAYWALL_START_TIMER_TIME, leftTime).apply()
    }

    override fun getFreeSwapPerDayCount(): Int {
        return prefs.getInt(FREE_SWAP_PER_DAY_COUNT, 0)
    }

    /**
     * Uses the same read-then-store-plus-one pattern as increaseSessionCount;
     * setToZeroFreeSwapPerDayCount is the only way this counter goes back down.
     */
    override fun increaseFreeSwapPerDayCount() {
        prefs.edit().putInt(FREE_SWAP_PER_DAY_COUNT, getFreeSwapPerDayCount() + 1).apply()
    }

    override fun setToZeroFreeSwapPerDayCount() {
        prefs.edit().putInt(FREE_SWAP_PER_DAY_COUNT, 0).apply()
    }

    /**
     * Dates are stored as plain strings that this class neither formats nor compares; returns null
     * until setLastFreeSwapDate has run once.
     */
    override fun getLastFreeSwapDate(): String? {
        return prefs.getString(LAST_SWAP_DATE, null)
    }

    override fun setLastFreeSwapDate(lastDate: String) {
        prefs.edit().putString(LAST_SWAP_DATE, lastDate).apply()
    }

    override fun getLastFreeSwapEarnRewardDate(): String? {
        return prefs.getString(LAST_SWAP_EARN_REWARD_DATE, null)
    }

    override fun setLastFreeSwapEarnRewardDate(lastDate: String) {
        prefs.edit().putString(LAST_SWAP_EARN_REWARD_DATE, lastDate).apply()
    }

    override fun getShowMainPaywallTimes(): Int {
        return prefs.getInt(SHOW_MAIN_PAYWALL_TIMES, 0)
    }

    /**
     * Resetting to 0 lets increaseShowMainPaywallTimes count up from scratch; after one reset and
     * two increments the getter returns 2.
     */
    override fun setZeroShowMainPaywallTimes() {
        prefs.edit().putInt(SHOW_MAIN_PAYWALL_TIMES, 0).apply()
    }

    override fun increaseShowMainPaywallTimes() {
        prefs.edit().putInt(SHOW_MAIN_PAYWALL_TIMES, getShowMainPaywallTimes() + 1).apply()
    }

    override fun getCustomSwapTimes(): Int {
        return prefs.getInt(CUSTOM_SWAP_TIMES, 0)
    }

    override fun increaseCustomSwapTimes() {
        prefs.edit().putInt(CUSTOM_SWAP_TIMES, getCustomSwapTimes() + 1).apply()
    }

    /**
     * Defaults to true, so the badge shows until makeInvisibleCustomSwapBadgeVisibility writes
     * false; the video badge below works the same way.
     */
    override fun getCustomSwapBadgeVisibility(): Boolean {
        return prefs.getBoolean(CUSTOM_SWAP_BADGE_VISIBILITY, true)
    }

    override fun makeInvisibleCustomSwapBadgeVisibility() {
        prefs.edit().putBoolean(CUSTOM_SWAP_BADGE_VISIBILITY, false).apply()
    }

    override fun getVideoSwapBadgeVisibility(): Boolean {
        return prefs.getBoolean(VIDEO_SWAP_BADGE_VISIBILITY, true)
    }

    override fun makeInvisibleVideoSwapBadgeVisibility() {
        prefs.edit().putBoolean(VIDEO_SWAP_BADGE_VISIBILITY, false).apply()
    }

    override fun getUserGenerateIndecentContent(): Boolean {
        return prefs.getBoolean(USER_GENERATE_INDECENT_CONTENT, false)
    }

    override fun setUserGenerateIndecentContent() {
        prefs.edit().putBoolean(USER_GENERATE_INDECENT_CONTENT, true).apply()
    }

    override fun getLastSelectedUserFaceImagePath(): String? {
        return prefs.getString(LAST_SELECTED_USER_FACE_IMAGE_PATH, null)
    }

    override fun setLastSelectedUserFaceImagePath(path: String) {
        prefs.edit().putString(LAST_SELECTED_USER_FACE_IMAGE_PATH, path).apply()
    }

    /**
     * SharedPreferences treats putString with a null value as removing the key, so afterwards the
     * getter falls back to its null default.
     */
    override fun setToNullLastSelectedUserFaceImagePath() {
        prefs.edit().putString(LAST_SELECTED_USER_FACE_IMAGE_PATH, null).apply()
    }

    override fun getSuccessGenerationCount(): Int {
        return prefs.getInt(SUCCESS_SWAP_TIMES, 0)
    }

    override fun increaseSuccessGenerationCount() {
        val count = getSuccessGenerationCount()

        prefs.edit().putInt(SUCCESS_SWAP_TIMES, count + 1).apply()
    }

    /**
     * Defaults to 1 rather than 0, so with nothing stored the first session is reported; the
     * setter replaces it with the caller's session number.
     */
    override fun getSessionOnWhichShowedNotificationDialog(): Int {
        return prefs.getInt(SESSION_ON_WHICH_SHOWED_NOTIFICATION_DIALOG, 1)
    }

    override fun setSessionOnWhichShowedNotificationDialog(session: Int) {
        prefs.edit().putInt(SESSION_ON_WHICH_SHOWED_NOTIFICATION_DIALOG, session).apply()
    }

    /**
     * Also defaults to 1; the stored number is whatever Int the caller passes to
     * setNewPaywallComponent, with no range check here.
     */
    override fun getPaywallComponent(): Int {
        return prefs.getInt(TITLE_PAYWALL_COMPONENT, 1)
    }

    override fun setNewPaywallComponent(currentComponent: Int) {
        prefs.edit().putInt(TITLE_PAYWALL_COMPONENT, currentComponent).apply()
    }

    override fun getFreeCustomSwapCount(): Int {
        return prefs.getInt(FREE_CUSTOM_SWAP_COUNT, 0)
    }

    override fun increaseFreeCustomSwapCount() {
        val count = getFreeCustomSwapCount()

        prefs.edit().putInt(FREE_CUSTOM_SWAP_COUNT, count + 1).apply()
    }

    override fun getShouldShowGiftOnToolbar(): Boolean {
        return prefs.getBoolean(SHOULD_SHOW_GIFT_ON_TOOLBAR, false)
    }

    override fun setShowForShouldShowGiftOnToolbar() {
        prefs.edit().putBoolean(SHOULD_SHOW_GIFT_ON_TOOLBAR, true).apply()
    }

    override fun getAllGenerationCount(): Int {
        return prefs.getInt(ALL_GENERATION_COUNT, 0)
    }

    override fun increaseAllGenerationCount() {
        val count = getAllGenerationCount()

        prefs.edit().putInt(ALL_GENERATION_COUNT, count + 1).apply()
    }

    /**
     * The key strings are written to the preferences file as they are, so renaming one hides the
     * value stored under the old key and its getter returns the default.
     */
    companion object {
        private const val KEY_POLICY_STATE = "KEY_POLICY_STATE"
        private const val KEY_START_SCREENS_WATCHED_STATE = "KEY_START_SCREENS_WATCHED_STATE"
        private const val KEY_SESSION_COUNT = "KEY_SESSION_COUNT"
        private const val USER_WATCHED_VIDEO_DIALOG = "USER_WATCHED_VIDEO_DIALOG"
        private const val USER_WATCHED_CUSTOM_SWAP_VORONKA = "USER_WATCHED_CUSTOM_SWAP_VORONKA"
        private const val PAYWALL_START_TIMER_TIME = "PAYWALL_START_TIMER_TIME"
        private const val FREE_SWAP_PER_DAY_COUNT = "FREE_SWAP_PER_DAY_COUNT"
        private const val LAST_SWAP_DATE = "LAST_SWAP_DATE"
        private const val LAST_SWAP_EARN_REWARD_DATE = "LAST_SWAP_EARN_REWARD_DATE"
        private const val SHOW_MAIN_PAYWALL_TIMES = "SHOW_MAIN_PAYWALL_TIMES"
        private const val CUSTOM_SWAP_TIMES = "CUSTOM_SWAP_TIMES"
        private const val FREE_CUSTOM_SWAP_COUNT = "FREE_CUSTOM_SWAP_COUNT"
        private const val CUSTOM_SWAP_BADGE_VISIBILITY = "CUSTOM_SWAP_BADGE_VISIBILITY"
        private const val VIDEO_SWAP_BADGE_VISIBILITY = "VIDEO_SWAP_BADGE_VISIBILITY"
        private const val USER_GENERATE_INDECENT_CONTENT = "USER_GENERATE_INDECENT_CONTENT"
        private const val LAST_SELECTED_USER_FACE_IMAGE_PATH = "LAST_SELECTED_USER_FACE_IMAGE_PATH"
        private const val SUCCESS_SWAP_TIMES = "SUCCESS_SWAP_TIMES"
        private const val SESSION_ON_WHICH_SHOWED_NOTIFICATION_DIALOG = "SESSION_ON_WHICH_SHOWED_NOTIFICATION_DIALOG" // Сессия, с которой можно начать показ Notification Dialog
        private const val TITLE_PAYWALL_COMPONENT = "TITLE_PAYWALL_COMPONENT"
        private const val SHOULD_SHOW_VIDEO_HINT = "SHOULD_SHOW_VIDEO_HINT"
        private const val SHOULD_SHOW_GIFT_ON_TOOLBAR = "SHOULD_SHOW_GIFT_ON_TOOLBAR"
        private const val ALL_GENERATION_COUNT = "ALL_GENERATION_COUNT"
    }
}
