/*
 * Holds app-wide helpers and constants: a toast that drops repeat requests within three seconds, a
 * pixel-to-dp conversion for Compose, a foreground check, an elapsed-hours check and a bitmap
 * downscale that caps the longer side at MAX_IMAGE_SIZE. The toast flag is the only shared state.
 */
package com.melbelix.galberio.data.constants

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import java.util.Date

/**
 * Both showToast overloads share this flag, and while it is true any further toast request is
 * dropped.
 */
private var isToastDisplayed = false
fun showToast(context: Context, text: String?) {
    if (isToastDisplayed.not()) {
        isToastDisplayed = true
        try {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        } catch (_: Exception) {
            Log.d("error_tag", "Failed to show toast!!!")
        }
        // Clears the flag 3000 ms later even if showing failed, so at most one toast appears per
        // three-second window.
        Handler().postDelayed({
            isToastDisplayed = false
        }, 3000)
    }
}

// Same JVM signature as the function above, hence the JvmName.
@JvmName("showToastOn")
fun Context.showToast(text: String?) = showToast(this, text)

const val SPLASH_SCREEN_TAG = "SplashScreen"
const val START_VORONKA_SCREEN_TAG = "StartScreensScreen"
const val RESULT_SENSITIVE_TAG = "ResultSensitiveScreen"
const val GENERATION_SCREEN_SENSITIVE_TAG = "GenerationScreenSensitive"
const val CUSTOM_SWAP_GENERATION_TAG = "CustomSwapGeneration"
const val VIDEO_SWAP_DIALOG_TAG = "VideoSwapDialog"

const val UNKNOWN_SCREEN_TAG = "unknown"

val BACK_PRESS_INTERVAL = 2000L

@Composable
fun Int.toDp(): Dp {
    // Reads LocalDensity, so it can only be called during composition; for example, 300 px at
    // density 3.0 gives 100.dp.
    val density = LocalDensity.current.density
    return (this / density).dp
}

fun isAppForeground(): Boolean {
    val importance = ActivityManager.RunningAppProcessInfo()
    ActivityManager.getMyMemoryState(importance)
    return importance.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
}

fun String.replaceJpgOnWebp(): String {
    return this.replace(".jpg", ".webp")
}

const val PREMIUM_IMAGE = 1
const val PAYWALL_TIMER_TIME = 10800000L

fun wasLoadTimeLessThanNHoursAgo(numHours: Long, loadTime: Long): Boolean {
    // A loadTime in the future makes the difference negative, so the result is true. For example,
    // numHours 3 and a load two hours ago compares 7200000 with 10800000 and returns true.
    val dateDifference: Long = Date().time - loadTime
    val numMilliSecondsPerHour: Long = 3600000
    return dateDifference < numMilliSecondsPerHour * numHours
}

fun Bitmap.resizeImageForFalAiApi(): Bitmap {
    if (this.height <= MAX_IMAGE_SIZE && this.width <= MAX_IMAGE_SIZE) {
        return this
    }

    val aspectRatio = this.width.toFloat() / this.height.toFloat()
    val newWidth: Int
    val newHeight: Int

    // The longer side is set to the limit and the other side is scaled by the aspect ratio. For
    // example, 2360x1180 has ratio 2.0 and becomes 1180x590, while a square image takes the else
    // branch.
    if (this.width > this.height) {
        newWidth = MAX_IMAGE_SIZE
        newHeight = (MAX_IMAGE_SIZE / aspectRatio).toInt()
    } else {
        newHeight = MAX_IMAGE_SIZE
        newWidth = (MAX_IMAGE_SIZE * aspectRatio).toInt()
    }

    return Bitmap.createScaledBitmap(this, newWidth, newHeight, true)
}

private const val MAX_IMAGE_SIZE = 1180
