/*
 * Shrinks an oversized bitmap so its longer side is 1180 pixels and its aspect ratio is kept, and
 * shows a short toast only while the shared toastShown flag is false.
 */
package app.gallery3

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.util.Log
import android.widget.Toast
import app.analytics.DeferredTask

var toastShown = false

fun scaleBitmap(bitmap: Bitmap): Bitmap {
    val maxWidthOrHeight = 1180 // Максимальный размер по ширине или высоте
    val aspectRatio = bitmap.width.toFloat() / bitmap.height.toFloat()

    return if (bitmap.width > maxWidthOrHeight || bitmap.height > maxWidthOrHeight) {
        val newWidth: Int
        val newHeight: Int
        if (bitmap.width > bitmap.height) {
            newWidth = maxWidthOrHeight
            // Example: 2360x1000 has a ratio of 2.36, which gives 1180x500. A square bitmap goes
            // to the else branch, where the height takes 1180.
            newHeight = (newWidth / aspectRatio).toInt()
        } else {
            newHeight = maxWidthOrHeight
            newWidth = (newHeight * aspectRatio).toInt()
        }
        Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
    } else {
        bitmap
    }
}

fun showToastOnce(context: Context, message: String?) {
    if (!toastShown) {
        // The flag is set before the toast, so later calls stay silent even if showing it fails.
        toastShown = true
        try{
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()

        }catch (e: Exception){
            Log.d("error_tag", "Failed to show toast!!!")
        }
        // Handler() uses the calling thread's Looper, so the caller needs one. DeferredTask(2)
        // runs 3000 ms later.
        Handler().postDelayed(DeferredTask(2), 3000)
    }
}
