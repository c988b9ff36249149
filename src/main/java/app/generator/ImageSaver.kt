/*
 * Loads images by URL or file through Glide, can pad them with white bands or crop them, and
 * writes them as full-quality JPEG either to the shared MediaStore images collection or to
 * app-specific storage. saveImage chooses the MediaStore route by API level, and both routes fetch
 * the bitmap through retryLoadImage, which repeats decodeInContext. When the caller does not opt
 * out and remote config asks for it, the bitmap goes through QueueDao.process before it is
 * written. Glide's blocking get is moved to Dispatchers.IO in the suspend loaders.
 */
package app.generator

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import com.bumptech.glide.Glide
import gallery.showToastOnce
import imaging.ImageProcessor
import imaging.QueueDao
import okhttp3.OkHttpClient
import okhttp3.Request
import app.remoteconfig.RemoteConfigValues
import app.video2.ResultCallbackHandler

class ImageSaver(
    val processor: QueueDao,
    val context: android.content.Context,
) : ImageProcessor {
    /**
     * The new bitmap is 100 px taller and filled white, and the original is drawn at y=50, so an
     * 800x600 image becomes 800x700 with 50 px of white above and below. If decodeFile returns
     * null, reading original.width throws and the catch returns null. A null config falls back to
     * ARGB_8888.
     */
    override suspend fun padBitmapFromFile(file: java.io.File): java.io.File? = try {
        val original = android.graphics.BitmapFactory.decodeFile(file.path)
        val padded = android.graphics.Bitmap.createBitmap(
            original.width,
            original.height + 100,
            original.config ?: android.graphics.Bitmap.Config.ARGB_8888
        )
        val canvas = android.graphics.Canvas(padded)
        canvas.drawColor(android.graphics.Color.WHITE)
        canvas.drawBitmap(original, 0f, 50f, android.graphics.Paint())
        saveBitmapToFile(padded)
    } catch (e: Exception) {
        null
    }

    /**
     * submit().get() blocks until Glide finishes, so it runs on the IO dispatcher. Any load
     * failure returns null before compression, and the result is JPEG at quality 100.
     */
    override suspend fun loadBitmapAsJpeg(loadUrl: String): ByteArray? {
        val bmp = try {
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                Glide.with(context).asBitmap().load(loadUrl).submit().get()
            }
        } catch (e: Exception) {
            return null
        }
        val out = java.io.ByteArrayOutputStream()
        bmp.compress(
            android.graphics.Bitmap.CompressFormat.JPEG,
            100,
            out
        )
        return out.toByteArray()
    }

    /**
     * This applies the same 100 px white padding as padBitmapFromFile to a URL-loaded bitmap, but
     * returns the JPEG bytes instead of a file. A failed load becomes null through the elvis
     * return.
     */
    override suspend fun loadPaddedJpeg(loadUrl: String): ByteArray? {
        val bmp = try {
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                Glide.with(context).asBitmap().load(loadUrl).submit().get()
            }
        } catch (e: Exception) {
            null
        } ?: return null
        val padded = android.graphics.Bitmap.createBitmap(
            bmp.width,
            bmp.height + 100,
            bmp.config ?: android.graphics.Bitmap.Config.ARGB_8888
        )
        val canvas = android.graphics.Canvas(padded)
        canvas.drawColor(android.graphics.Color.WHITE)
        canvas.drawBitmap(bmp, 0f, 50f, android.graphics.Paint())
        val out = java.io.ByteArrayOutputStream()
        padded.compress(
            android.graphics.Bitmap.CompressFormat.JPEG,
            100,
            out
        )
        return out.toByteArray()
    }

    private val cache = mutableMapOf<String, android.net.Uri>()
    /**
     * On API 30 (R) and above the save uses saveImageWithLogging. Older versions use
     * insertIntoMediaStore, which also sets DATE_ADDED and an explicit DATA path.
     */
    override suspend fun saveImage(loadUrl: String, withoutWatermark: Boolean): Result<Uri> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            saveImageWithLogging(loadUrl, withoutWatermark)
        else insertIntoMediaStore(loadUrl, withoutWatermark)

    suspend fun insertIntoMediaStore(loadUrl: String, withoutWatermark: Boolean): Result<Uri> {
        // The display name is the epoch-millis timestamp plus ".jpeg", while DATE_ADDED is stored
        // in seconds.
        val now = System.currentTimeMillis()
        val fileName = now.toString() + ".jpeg"
        val cv = android.content.ContentValues()
        cv.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, fileName)
        cv.put(android.provider.MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        cv.put(android.provider.MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
        cv.put(android.provider.MediaStore.Images.Media.DATA, java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), fileName).absolutePath)
        val originalBitmap = retryLoadImage(context, loadUrl)
        // The watermark step is skipped when the caller asks for it or when remote config turns it
        // off. Otherwise process receives the loaded bitmap, which may be null after five failed
        // loads.
        val withoutWatermarkResult = if (withoutWatermark || !RemoteConfigValues.isShouldShowWatermark) {
            originalBitmap
        } else {
            processor.process(originalBitmap)
        }

        val resolver = context.contentResolver
        // A null Uri or a thrown insert error returns failure before anything is written, so no
        // row needs deleting at this point.
        val toInsert = try {
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv) ?: return Result.failure(java.io.IOException("Uri is null after resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)"))
        } catch (e: Exception) {
            return Result.failure(java.io.IOException(e))
        }

        // A missing bitmap deletes the row that was just inserted, so no empty entry is left in
        // the gallery.
        val fileBitmap = withoutWatermarkResult ?: run {
            resolver.delete(toInsert, null, null)
            return Result.failure(java.io.IOException("Failed to save file"))
        }

        val resultCompress = try {
            resolver.openOutputStream(toInsert)?.use { os -> fileBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os) } ?: return Result.failure(java.io.IOException("Output Stream is Null after resolver.openOutputStream(uri)"))
        } catch (e: Exception) {
            // The inserted row is also removed when writing throws.
            resolver.delete(toInsert, null, null)
            return Result.failure(java.io.IOException(e))
        }

        // Success means compress reported true; otherwise the Uri is wrapped in a failure.
        return if (resultCompress) Result.success(toInsert) else Result.failure(java.io.IOException("bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) returned false"))
    }

    /**
     * All of the insert-and-write work is wrapped in runCatching on the IO dispatcher, so errors
     * inside it come back as Result.failure. The outer catch only logs and wraps exceptions that
     * escape withContext itself.
     */
    suspend fun saveImageWithLogging(loadUrl: String, withoutWatermark: Boolean): Result<Uri> {
        val originalBitmap = retryLoadImage(context, loadUrl)
        val withoutWatermarkResult = if (withoutWatermark || !RemoteConfigValues.isShouldShowWatermark) {
            originalBitmap
        } else {
            processor.process(originalBitmap)
        }
        return try {
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                runCatching {
                    val fileBitmap = withoutWatermarkResult ?: throw java.io.IOException("Failed to save file")
                    val resolver = context.contentResolver
                    val values = android.content.ContentValues()
                    values.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis().toString() + ".jpeg")
                    values.put(android.provider.MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                        ?: throw java.io.IOException("Failed to save file")
                    // The compress result and a null output stream are not checked here, so the
                    // inserted uri is returned in either case.
                    resolver.openOutputStream(uri)?.use { os -> fileBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os) }
                    uri
                }
            }
        } catch (e: Exception) {
            Log.e("save_tag", "e = $e")
            Result.failure(java.io.IOException(e))
        }
    }

    /**
     * counter only advances when decodeInContext throws. The loop ends on the first bitmap or
     * after five failed attempts, and in the second case it returns null.
     */
    override suspend fun retryLoadImage(context: Context, loadUrl: String): Bitmap? {
        var counter = 0
        var image: Bitmap? = null
        while (image == null && counter < 5) {
            try {
                image = decodeInContext(context, loadUrl)
            } catch (e: Exception) {
                counter++
            }
        }
        return image
    }

    /**
     * The file goes in the app-specific external Pictures directory and is named after the first
     * 15 characters of a random UUID plus ".jpg".
     */
    override suspend fun saveBitmapToFile(bitmap: android.graphics.Bitmap): java.io.File {
        val directory = context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES)
        val fileName = "${java.util.UUID.randomUUID().toString().take(15)}.jpg"

        val file = java.io.File(directory, fileName)
        // Creation errors only produce a toast, and the write below is still attempted.
        if (!file.exists()) try {
            file.createNewFile()
        } catch (e: java.io.IOException) {
            try {
                context.showToastOnce(e.message)
            } catch (ignored: Exception) {
            }
        } catch (e: SecurityException) {
            try {
                context.showToastOnce(e.message)
            } catch (ignored: Exception) {
            }
        }
        // Compression into memory runs on the caller's dispatcher, and only the disk write moves
        // to IO.
        val bos = java.io.ByteArrayOutputStream()
        bitmap.compress(
            android.graphics.Bitmap.CompressFormat.JPEG,
            100,
            bos
        )

        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            val bitmapData = bos.toByteArray()

            //write the bytes in file
            val fos = java.io.FileOutputStream(file)
            fos.write(bitmapData)
            fos.flush()
            fos.close()
        }
        return file
    }

    /**
     * Glide's blocking get is moved to the IO dispatcher. Failures propagate as exceptions, which
     * retryLoadImage counts.
     */
    override suspend fun decodeInContext(context: Context, url: String): Bitmap =
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            Glide.with(context)
                .asBitmap()
                .load(url)
                .submit()
                .get()
        }

    /**
     * This blocks the calling thread for up to Glide's 100 ms timeout. Any exception leaves bitmap
     * null and yields false.
     */
    override fun isValidImage(filePath: String): Boolean {
        var bitmap: android.graphics.Bitmap? = null
        try {
            bitmap = Glide.with(context).asBitmap().timeout(100).load(filePath)
                .submit().get()
        } catch (e: Exception) {
        }
        return bitmap != null
    }

    override fun requestImage(filePath: String, result: ResultCallbackHandler) {
        // A new OkHttpClient is built for each request, and the asynchronous response goes to
        // ImageRequestCallback together with this saver and the handler.
        OkHttpClient().newCall(Request.Builder().url(filePath).build()).enqueue(ImageRequestCallback(this, result))
    }

    override fun cropBitmap(bitmap: Bitmap): Bitmap {
        // This removes 60 px from both the top and the bottom, so a height of 700 becomes 580 rows
        // starting at y=60. createBitmap throws when the height is 120 px or less, because
        // croppedHeight is then not positive.
        val croppedHeight = bitmap.height - 120
        Log.d("fucking_bug_tag", "bitmap.height = ${bitmap.height}")
        val croppedBitmap = Bitmap.createBitmap(bitmap, 0, 60, bitmap.width, croppedHeight)
        Log.d("fucking_bug_tag", "croppedBitmap.height = ${croppedBitmap.height}")
        return croppedBitmap
    }

}
