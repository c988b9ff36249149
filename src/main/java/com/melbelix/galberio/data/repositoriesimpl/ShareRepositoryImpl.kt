/*
 * Hands images and videos to other apps through a system chooser built on an ACTION_SEND intent.
 * For an image, shareImage turns the path into a FileProvider content URI. Subscribers share that
 * URI directly. For everyone else, uriToBitmap decodes the image, the watermark repository
 * processes it, and getLocalBitmapUri writes the result back as a new cache JPEG whose URI is
 * shared instead. Both share methods attach the same text with the store link, and the Glide
 * helpers load a bitmap from a URL with retries.
 */
package com.melbelix.galberio.data.repositoriesimpl

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.melbelix.galberio.R
import com.melbelix.galberio.data.constants.showToast
import com.melbelix.galberio.domain.repository.ShareRepository
import com.melbelix.galberio.domain.repository.WatermarkRepository
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShareRepositoryImpl(
    private val watermarkRepository: WatermarkRepository,
    private val context: Context,
) : ShareRepository {

    /**
     * Decodes the whole stream with BitmapFactory. It returns null when the resolver gives no
     * stream or the data cannot be decoded, and use closes the stream on every path.
     */
    private fun uriToBitmap(context: Context, uri: Uri): Bitmap? {
        context.contentResolver.openInputStream(uri)?.use { inputStream ->
            return BitmapFactory.decodeStream(inputStream)
        }
        return null
    }

    private fun getLocalBitmapUri(activity: Activity, bmp: Bitmap): Uri? {
        val bmpUri: Uri?
        val file =
            File(activity.cacheDir, "share_image_" + System.currentTimeMillis() + ".jpg")
        // The millisecond timestamp in the name, as in share_image_<millis>.jpg, keeps each shared
        // copy apart in the cache directory. JPEG quality 100 favours fidelity over size.
        try {
            val out = FileOutputStream(file)
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out)
            // A failure while flushing or closing is only logged, and the URI is still built and
            // returned.
            try {
                out.flush()
                out.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // The authority is the package name plus .provider. getUriForFile throws
            // IllegalArgumentException if no provider with that authority covers the file, and
            // this method does not catch it.
            bmpUri = FileProvider.getUriForFile(
                activity, activity.applicationContext.packageName + ".provider", file
            )
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            // Returning null leaves the caller's intent without a stream.
            return null
        }
        return bmpUri
    }

    override suspend fun shareImage(
        activity: Activity, imagePath: String, isUserHasSubscribe: Boolean
    ) {
        try {
            val imageUri = FileProvider.getUriForFile(
                activity,
                activity.applicationContext.packageName + ".provider",
                File(imagePath),
            )
            val intent = Intent(Intent.ACTION_SEND)
            // Subscribers share the original file, and everyone else gets a watermarked copy.
            if (isUserHasSubscribe) {
                intent.putExtra(Intent.EXTRA_STREAM, imageUri)
            } else {
                val imgBitmap: Bitmap? = uriToBitmap(activity, imageUri)
                val finalBitmap = watermarkRepository.addWatermarkToPhoto(imgBitmap)
                // If the watermark step returns null, no EXTRA_STREAM is set, and the chooser
                // still opens with only the text.
                if (finalBitmap != null) {
                    val finalUri = getLocalBitmapUri(activity, finalBitmap)
                    intent.putExtra(Intent.EXTRA_STREAM, finalUri)
                }
            }
            intent.setType("image/JPEG")
            // The read grant lets the receiving app open the content URI that FileProvider issued.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.putExtra(
                Intent.EXTRA_TEXT,
                activity.getString(R.string.share_image) + "\n" + "http://play.google.com/store/apps/details?id=" + activity.packageName
            )
            // Any exception in this block, such as getUriForFile rejecting the path, ends in the
            // error toast instead of reaching the caller.
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_with)))
        } catch (e: Exception) {
            // This runs on a background dispatcher; showToast needs the main thread's Looper.
            activity.runOnUiThread { showToast(context, context.getString(R.string.message_error)) }
        }
    }

    /**
     * Shares the given URI as is, with no watermark or subscription check. Unlike shareImage it
     * catches nothing, so a failure in startActivity reaches the caller.
     */
    override suspend fun shareVideo(activity: Activity, videoUri: Uri) {
        val shareIntent = Intent()
        shareIntent.setAction(Intent.ACTION_SEND)
        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri)
        shareIntent.setType("video/*")
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        shareIntent.putExtra(
            Intent.EXTRA_TEXT,
            activity.getString(R.string.share_image) + "\n" + "http://play.google.com/store/apps/details?id=" + activity.packageName
        )
        activity.startActivity(Intent.createChooser(shareIntent, "Share video via"))


    }

    // Tries up to 5 times to load the bitmap, ignoring failures in between.
    private suspend fun getImageWithGlide(context: Context, urlOutput: String): Bitmap? {
        // Each attempt can wait up to the 10 000 ms timeout set in bitmapFromGlide, so five
        // timed-out attempts take about 50 seconds before null is returned.
        repeat(5) {
            try {
                val bitmap: Bitmap? = bitmapFromGlide(context, urlOutput)
                if (bitmap != null) {
                    return bitmap
                }
            } catch (e: Exception) {}
        }
        return null
    }

    private suspend fun bitmapFromGlide(context: Context, url: String?): Bitmap =
        withContext(Dispatchers.IO) {
            // submit().get() blocks the calling thread until Glide finishes or fails, hence
            // Dispatchers.IO. A load failure surfaces as an exception thrown from get.
            return@withContext Glide.with(context).asBitmap().timeout(10_000).load(url).submit().get()
        }
}
