/*
 * Shares images and videos through the system chooser, with a share message and a store link built
 * from the package name as text. For an image, shareImage decodes the file behind a FileProvider
 * URI and passes the bitmap to watermarker. It then writes the result to a new JPEG in the cache
 * directory with saveBitmapToShareUri and attaches that file's URI. Each URI this class creates
 * comes from FileProvider with the authority packageName.provider, and each intent grants read
 * permission to the receiving app.
 */
package app.generator

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import domain.SessionDao
import domain.QueueDao
import app.gallery3.showToastOnce

class ShareManager(private val watermarker: QueueDao, private val context: Context) : SessionDao {

    private fun saveBitmapToShareUri(activity: Activity, bitmap: Bitmap): Uri? {
        // A timestamped name gives each share its own file, so an earlier shared image is not
        // overwritten. Nothing here deletes these files.
        val tempFile = File(activity.cacheDir, "share_image_${System.currentTimeMillis()}.jpg")
        try {
            val fos = FileOutputStream(tempFile)
            // The image is re-encoded after watermarking, and quality 100 keeps the JPEG at the
            // highest setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            try {
                fos.flush()
                fos.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            val uri = FileProvider.getUriForFile(
                activity,
                "${activity.applicationContext.packageName}.provider",
                tempFile
            )
            return uri
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        return null
    }

    override fun shareImage(activity: Activity, path: String, isVideo: Boolean) {
        try {
            val uri = FileProvider.getUriForFile(
                activity,
                "${activity.applicationContext.packageName}.provider",
                File(path)
            )

            val intent = Intent(Intent.ACTION_SEND).apply {
                if (isVideo) {
                    putExtra(Intent.EXTRA_STREAM, uri)
                } else {
                    // A null stream or an undecodable image gives null, which is still passed to
                    // the watermarker. If that returns null, no EXTRA_STREAM is added and the
                    // chooser opens with text only.
                    val image = activity.contentResolver.openInputStream(uri)?.use {
                        BitmapFactory.decodeStream(it)
                    }
                    val watermarkedImage = watermarker.addWatermark(image)
                    watermarkedImage?.let {
                        putExtra(Intent.EXTRA_STREAM, saveBitmapToShareUri(activity, watermarkedImage))
                    }
                }
            }
            intent.type = if (isVideo) "video/*" else "image/JPEG"
            // Without this flag the receiving app could not read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val string =
                activity.getString(R.string.k_share_message) + "\nhttp://play.google.com/store/apps/details?id=" + activity.packageName
            intent.putExtra(Intent.EXTRA_TEXT, string)

            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_using)))
            com.zipoapps.premiumhelper.d_2.a_2.a().f()
        } catch (e: Exception) {
            context.showToastOnce(context.getString(R.string.can_t_open_this_image))
        }
    }

    /**
     * Sends videoUri as given, with no watermark or copy, so the caller must pass a URI the
     * receiving app can read under the granted flag.
     */
    override fun shareVideo(activity: Activity, videoUri: Uri) {
        val shareVideoIntent = Intent()
        shareVideoIntent.action = Intent.ACTION_SEND
        shareVideoIntent.putExtra(Intent.EXTRA_STREAM, videoUri)
        shareVideoIntent.type = "video/*"
        shareVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val string =
            activity.getString(R.string.k_share_message) + "\nhttp://play.google.com/store/apps/details?id=" + activity.packageName
        shareVideoIntent.putExtra(Intent.EXTRA_TEXT, string)
        com.zipoapps.premiumhelper.d_2.a_2.a().f()

        activity.startActivity(Intent.createChooser(shareVideoIntent, "Share video via"))
    }
}
