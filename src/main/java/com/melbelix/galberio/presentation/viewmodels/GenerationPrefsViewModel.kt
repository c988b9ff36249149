/*
 * Reads and updates the swap counters, content flags and gift-toolbar flag kept in the preferences
 * repository, and stores the day of the last free swap as a yyyy-MM-dd string. The day is written
 * by setLastFreeSwapDate and read back by getLastFreeSwapDate through the same formatter, so the
 * stored text and the parsed Date always match in shape.
 */
package com.melbelix.galberio.presentation.viewmodels

import androidx.lifecycle.ViewModel
import com.melbelix.galberio.domain.repository.SharedPreferencesRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class GenerationPrefsViewModel(
    private val prefs: SharedPreferencesRepository,
) : ViewModel() {

    /**
     * The pattern is day-only, so any Date parsed with it falls at local midnight and can be
     * compared with getCurrentDate by day.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    val freeSwapPerDayCount
        get() = prefs.getFreeSwapPerDayCount()

    fun increaseFreeSwapPerDayCount() {
        prefs.increaseFreeSwapPerDayCount()
    }

    fun setLastFreeSwapDate() {
        prefs.setLastFreeSwapDate(
            dateFormat.format(Date())
        )
    }

    fun getLastFreeSwapDate(): Date {
        // When no day has been stored yet, today is returned, so a caller comparing against
        // getCurrentDate sees the two as the same day.
        return prefs.getLastFreeSwapDate()
            ?.let(dateFormat::parse)
            ?: return getCurrentDate()
    }

    // Today's date with the time part stripped
    fun getCurrentDate(): Date {
        // For example, 14:35 on some day formats to that day's string and parses back to 00:00 of
        // the same day.
        return dateFormat.parse(
            dateFormat.format(Date())
        )
    }

    fun setToZeroFreeSwapPerDayCount() {
        prefs.setToZeroFreeSwapPerDayCount()
    }

    val customSwapTimes
        get() = prefs.getCustomSwapTimes()

    fun increaseCustomSwapTimes() {
        prefs.increaseCustomSwapTimes()
    }

    fun getUserGenerateIndecentContent(): Boolean {
        return prefs.getUserGenerateIndecentContent()
    }

    fun getFreeCustomSwapCount(): Int {
        return prefs.getFreeCustomSwapCount()
    }

    fun increaseFreeCustomSwapCount() {
        prefs.increaseFreeCustomSwapCount()
    }

    fun getShouldShowGiftOnToolbar(): Boolean {
        return prefs.getShouldShowGiftOnToolbar()
    }
}
