/*
 * Keeps app counters, flags and a few strings in one private SharedPreferences file, each under a
 * fixed key. Getters fall back to a default when the key is absent, and setters write with
 * apply(). Each increment reads the current value through its getter and writes that value plus
 * one as a separate step.
 */
package app.generator

import android.content.Context
import domain.ImageStore

class GeneratorPrefs(context: Context) : ImageStore {
    /**
     * Every method below reads and writes this same file, so counts and flags survive app
     * restarts.
     */
    private val prefs = context.getSharedPreferences("generator_app_prefs", Context.MODE_PRIVATE)

    override fun setNotificationDialogSession(session: Int) {
        prefs.edit().putInt("SESSION_ON_WHICH_SHOWED_NOTIFICATION_DIALOG", session).apply()
    }

    override fun getNotificationDialogSession(): Int {
        // Defaults to 1 rather than 0 when no session has been stored yet.
        return prefs.getInt("SESSION_ON_WHICH_SHOWED_NOTIFICATION_DIALOG", 1)
    }

    override fun shouldShowGiftOnToolbar(): Boolean {
        return prefs.getBoolean("SHOULD_SHOW_GIFT_ON_TOOLBAR", false)
    }

    override fun markStartScreensWatched() {
        prefs.edit().putBoolean("KEY_START_SCREENS_WATCHED_STATE", true).apply()
    }

    override fun incrementSessionCount() {
        // apply() updates the in-memory values at once, so an increment right after this one reads
        // the new count. Starting from an absent key, two calls store 1 and then 2.
        val count = getSessionCount()
        prefs.edit().putInt("KEY_SESSION_COUNT", count + 1).apply()
    }

    override fun incrementAllGenerationCount() {
        val count = getAllGenerationCount()
        prefs.edit().putInt("ALL_GENERATION_COUNT", count + 1).apply()
    }

    override fun incrementSuccessSwapTimes() {
        val count = getSuccessSwapTimes()
        prefs.edit().putInt("SUCCESS_SWAP_TIMES", count + 1).apply()
    }

    override fun getSuccessSwapTimes(): Int {
        return prefs.getInt("SUCCESS_SWAP_TIMES", 0)
    }

    override fun getSessionCount(): Int {
        return prefs.getInt("KEY_SESSION_COUNT", 0)
    }

    override fun isVideoSwapBadgeVisible(): Boolean {
        return prefs.getBoolean("VIDEO_SWAP_BADGE_VISIBILITY", false)
    }

    override fun isVideoSwapBadgeVisibleByDefault(): Boolean {
        // Shares its key with isVideoSwapBadgeVisible; only the default differs. Before
        // showVideoSwapBadge or hideVideoSwapBadge is ever called, this returns true while the
        // other returns false.
        return prefs.getBoolean("VIDEO_SWAP_BADGE_VISIBILITY", true)
    }

    override fun showVideoSwapBadge() {
        prefs.edit().putBoolean("VIDEO_SWAP_BADGE_VISIBILITY", true).apply()
    }

    override fun hideVideoSwapBadge() {
        prefs.edit().putBoolean("VIDEO_SWAP_BADGE_VISIBILITY", false).apply()
    }

    override fun getAllGenerationCount(): Int {
        return prefs.getInt("ALL_GENERATION_COUNT", 0)
    }

    override fun getFreeSwapPerDayCount(): Int {
        return prefs.getInt("FREE_SWAP_PER_DAY_COUNT", 0)
    }

    override fun resetFreeSwapPerDayCount() {
        // Only sets the count back to 0. Nothing in this class compares dates, so the caller
        // decides when a new day starts.
        prefs.edit().putInt("FREE_SWAP_PER_DAY_COUNT", 0).apply()
    }

    override fun incrementFreeSwapPerDayCount() {
        prefs.edit().putInt("FREE_SWAP_PER_DAY_COUNT", getFreeSwapPerDayCount() + 1).apply()
    }

    override fun clearLastSelectedFaceImagePath() {
        // In SharedPreferences, putting null under a key removes it, so
        // getLastSelectedFaceImagePath then returns its null default.
        prefs.edit().putString("LAST_SELECTED_USER_FACE_IMAGE_PATH", null).apply()
    }

    override fun getFreeCustomSwapCount(): Int {
        return prefs.getInt("FREE_CUSTOM_SWAP_COUNT", 0)
    }

    override fun incrementFreeCustomSwapCount() {
        val swapCount = getFreeCustomSwapCount()
        prefs.edit().putInt("FREE_CUSTOM_SWAP_COUNT", swapCount + 1).apply()
    }

    override fun getLastSelectedFaceImagePath(): String? {
        return prefs.getString("LAST_SELECTED_USER_FACE_IMAGE_PATH", null)
    }

    override fun setLastSelectedFaceImagePath(path: String) {
        prefs.edit().putString("LAST_SELECTED_USER_FACE_IMAGE_PATH", path).apply()
    }

    override fun markVideoDialogWatched() {
        prefs.edit().putBoolean("USER_WATCHED_VIDEO_DIALOG", true).apply()
    }

    override fun hasWatchedVideoDialog(): Boolean {
        return prefs.getBoolean("USER_WATCHED_VIDEO_DIALOG", false)
    }

    override fun getLastSwapDate(): String? {
        return prefs.getString("LAST_SWAP_DATE", null)
    }

    override fun setLastSwapDate(date: String) {
        prefs.edit().putString("LAST_SWAP_DATE", date).apply()
    }

    override fun shouldShowVideoHint(): Boolean {
        return prefs.getBoolean("SHOULD_SHOW_VIDEO_HINT", true)
    }

    override fun incrementCustomSwapTimes() {
        val swapCount = prefs.getInt("SHOW_MAIN_PAYWALL_TIMES", 0)
        prefs.edit().putInt("CUSTOM_SWAP_TIMES", swapCount + 1).apply()
    }

    override fun getCustomSwapTimes(): Int {
        return prefs.getInt("CUSTOM_SWAP_TIMES", 0)
    }

    override fun isCustomSwapBadgeVisible(): Boolean {
        // Defaults to true, so the badge shows until hideCustomSwapBadge stores false. No method
        // here sets it back to true.
        return prefs.getBoolean("CUSTOM_SWAP_BADGE_VISIBILITY", true)
    }

    override fun hideCustomSwapBadge() {
        prefs.edit().putBoolean("CUSTOM_SWAP_BADGE_VISIBILITY", false).apply()
    }
}
