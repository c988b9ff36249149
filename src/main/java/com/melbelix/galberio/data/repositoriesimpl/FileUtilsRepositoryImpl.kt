/*
 * Implements the file and media operations the domain layer asks for: writing bitmaps to
 * app-specific JPEG files, publishing images and downloaded videos through MediaStore, and
 * padding, cropping or re-encoding images. Images come in through Glide (bitmapFromGlide, with
 * getImageWithGlide retrying it) or through platform decoders. They leave as JPEG at quality 100,
 * either as files in the app's external Pictures folder or as MediaStore rows whose output stream
 * receives the bytes. Gallery saves pick a storage path by SDK level and add a watermark only for
 * unsubscribed users when remote config enables it. The one piece of state shared across calls is
 * the map from cached file paths to gallery Uris.
 */
package com.melbelix.galberio.data.repositoriesimpl

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Bitmap.Config.ARGB_8888
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageDecoder
import android.graphics.Paint
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Environment
import android.provider.MediaStore
import android.provider.MediaStore.Images
import android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
import android.util.Log
import androidx.core.net.toUri
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.melbelix.galberio.R
import com.melbelix.galberio.data.constants.showToast
import com.melbelix.galberio.data.remote_config.RemoteConfigManager
import com.melbelix.galberio.domain.repository.FileUtilsRepository
import com.melbelix.galberio.domain.repository.WatermarkRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import kotlin.Result.Companion.failure

class FileUtilsRepositoryImpl(
    private val context: Context,
    private val watermarkRepository: WatermarkRepository
) :
    FileUtilsRepository {

    companion object {
        /**
         * Height in pixels of the white band left above the image by both addSpaceBelowImage
         * overloads; each adds 100 rows in total, so the same 50 rows are also left below.
         */
        private const val PADDING_FOR_IMAGE = 50
    }

    /**
     * Takes the first 15 characters of a random UUID string, i.e. 8 hex digits, a dash, 4 hex
     * digits, a dash and one more character, so cache names are unlikely to collide.
     */
    private fun getRandomFilePrefix(): String {
        return UUID.randomUUID().toString().take(15)
    }

    /**
     * Builds a randomly named .jpg in the app's external Pictures directory. The file is returned
     * even when creation throws, after a toast that is itself guarded, so callers cannot tell from
     * the return value whether it exists.
     */
    override fun createEmptyFileInCacheDir(): File {
        val file = File(
            context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
            getRandomFilePrefix() + ".jpg"
        )

        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (e: SecurityException) {
                try {
                    showToast(context, e.message)
                } catch (e: Exception) {
                    null
                }
            } catch (e: IOException) {
                try {
                    showToast(context, e.message)
                } catch (e: Exception) {
                    null
                }
            }
        }
        return file
    }

    /**
     * Encodes to JPEG in memory on the caller's dispatcher and only writes the bytes on IO. The
     * returned File is always the new cache file, whatever happens during writing.
     */
    override suspend fun saveToCache(bitmap: Bitmap): File = createEmptyFileInCacheDir().also {
        var fos: FileOutputStream? = null
        val bytes = ByteArrayOutputStream().apply {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, this)
        }
        withContext(Dispatchers.IO) {
            try {
                // If opening the stream fails, fos stays null and every later call is skipped
                // through the safe calls, leaving an empty file.
                fos = FileOutputStream(it)
            } catch (_: Exception) {
            }
            try {
                fos?.write(bytes.toByteArray())
                fos?.flush()
                fos?.close()
            } catch (e: Exception) {
                try {
                    fos?.close()
                    showToast(context, e.message)
                } catch (_: Exception) {
                }
            }
        }
    }

    /**
     * Per-instance memo keyed by absolute path. It lets repeated publishing of the same cached
     * file reuse the first Uri instead of inserting another MediaStore row.
     */
    private val cachedToGalleryUri = mutableMapOf<String, Uri>()

    /**
     * Publishes a cached JPEG to the shared image collection and returns its content Uri, or a
     * failure wrapping an IOException.
     */
    override suspend fun saveToPicturesDirectory(cachedFile: File?): Result<Uri> {
        if (cachedFile == null) return failure(IOException("Cached file not found"))
        if (!cachedFile.exists()) return failure(IOException("Cached file does not exists"))

        val cachedUri = cachedToGalleryUri[cachedFile.absolutePath]
        if (cachedUri != null) return Result.success(cachedUri)

        val filename = cachedFile.name
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
            put(MediaStore.MediaColumns.DATA, cachedFile.absolutePath)
        }

        // Decodes the cached file back into a bitmap so it can be re-encoded into the MediaStore
        // stream. A decode error is thrown here, before the try below.
        val bitmap = getImageFromUri(cachedFile.toUri())
        val contentResolver = context.contentResolver

        var uri: Uri? = null
        return try {
            uri = contentResolver.insert(EXTERNAL_CONTENT_URI, contentValues)
                ?: return failure(IOException("Uri is null after resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)"))
            contentResolver.openOutputStream(uri).use {
                if (it == null) return failure(IOException("Output Stream is Null after resolver.openOutputStream(uri)"))
                else if (!bitmap.compress(
                        Bitmap.CompressFormat.JPEG,
                        100,
                        it
                    )
                ) {
                    return failure(IOException("bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) returned false"))
                }
            }
            // Recorded only after a successful write, so a failed attempt can be retried for the
            // same path.
            cachedToGalleryUri[cachedFile.absolutePath] = uri
            return Result.success(uri)
        } catch (e: Exception) {
            // The inserted row is removed when an exception is thrown, so a failed write leaves no
            // empty gallery entry.
            uri?.let {
                contentResolver.delete(it, null, null)
            }
            failure(IOException(e))
        }
    }

    override suspend fun saveToUserGallery(
        imagePath: String,
        isUserSubscribed: Boolean
    ): Result<Uri> {
        // Branches on API 30 (R): from R onward the RELATIVE_PATH branch is used, below it the
        // branch that sets the DATA column.
        val result = if (SDK_INT >= Build.VERSION_CODES.R) {
            saveImageToInternalStorageApi34(imagePath, isUserSubscribed)
        } else {
            saveImageToInternalStorage(imagePath, isUserSubscribed)
        }
        return result
    }

    /**
     * Treats a path or URL as existing when Glide can decode it into a bitmap within a 100 ms
     * timeout. Any exception, including a timeout, yields null and therefore false.
     */
    override fun exists(filePath: String): Boolean {
        return try {
            Glide.with(context)
                .asBitmap()
                .timeout(100)
                .load(filePath)
                .submit()
                .get()
        } catch (_: Exception) {
            null
        } != null
    }

    private suspend fun saveImageToInternalStorage(
        imagePath: String,
        isUserSubscribed: Boolean
    ): Result<Uri> {
        //generate a timestamp
        val timestamp = System.currentTimeMillis()
        //create dynamic file name
        val values = ContentValues().apply {
            // The same millisecond timestamp names both the display name and the DATA file, e.g.
            // 1700000000123.jpeg. DATE_ADDED reads the clock again and stores seconds.
            put(MediaStore.MediaColumns.DISPLAY_NAME, "$timestamp.jpeg")
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
            put(
                MediaStore.MediaColumns.DATA,
                File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "$timestamp.jpeg"
                ).absolutePath
            )

        }

        // Watermark only when the user is unsubscribed and remote config asks for it. In every
        // other case the plain Glide bitmap is used. The bitmap may be null after all retries
        // fail.
        val bitmap = if (isUserSubscribed.not()) {
            if (RemoteConfigManager.shouldShowWatermark()) {
                watermarkRepository.addWatermarkToPhoto(getImageWithGlide(context, imagePath))
            } else {
                getImageWithGlide(context, imagePath)
            }
        } else {
            getImageWithGlide(context, imagePath)
        }
        val contentResolver = context.contentResolver

        var uri: Uri? = null
        return try {
            uri = contentResolver.insert(EXTERNAL_CONTENT_URI, values)
                ?: return failure(IOException("Uri is null after resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)"))
            // Thrown so that the catch below removes the inserted row.
            if (bitmap == null)
                throw IOException("Failed to save file")
            contentResolver.openOutputStream(uri).use {
                if (it == null) throw IOException("Output Stream is Null after resolver.openOutputStream(uri)")
                else if (!bitmap.compress(
                        Bitmap.CompressFormat.JPEG,
                        100,
                        it
                    )
                ) {
                    return failure(IOException("bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) returned false"))
                }
            }
            // Returned from inside the try, so the catch runs only for thrown exceptions and not
            // for the failure returns above.
            return Result.success(uri)
        } catch (e: Exception) {
            uri?.let {
                contentResolver.delete(it, null, null)
            }
            failure(IOException(e))
        }
    }

    // Uses scoped storage
    private suspend fun saveImageToInternalStorageApi34(
        imagePath: String,
        isUserSubscribed: Boolean
    ): Result<Uri> {
        // Same watermark rule as the pre-R path. It is resolved before switching to IO because
        // getImageWithGlide already moves each load onto IO itself.
        val bitmap = if (isUserSubscribed.not()) {
            if (RemoteConfigManager.shouldShowWatermark()) {
                watermarkRepository.addWatermarkToPhoto(getImageWithGlide(context, imagePath))
            } else {
                getImageWithGlide(context, imagePath)
            }
        } else {
            getImageWithGlide(context, imagePath)
        }

        return try {
            withContext(Dispatchers.IO) {
                val values = ContentValues().apply {
                    put(Images.Media.DISPLAY_NAME, "${System.currentTimeMillis()}.jpg")
                    put(Images.Media.MIME_TYPE, "image/jpeg")
                    // Places the file under Pictures/<app name>, so scoped storage files it
                    // without a DATA path.
                    put(
                        Images.Media.RELATIVE_PATH,
                        "${Environment.DIRECTORY_PICTURES}/${context.getString(R.string.app_name)}"
                    )
                }
                val resolver = context.contentResolver
                val uri = resolver.insert(Images.Media.EXTERNAL_CONTENT_URI, values)
                    ?: throw IOException("Failed to create new MediaStore record.")
                // written ends up false when the stream is null, the bitmap is null or compress
                // returns false. All three remove the row and throw, and the catch below turns
                // that into a failure.
                val written = resolver.openOutputStream(uri)?.use { stream ->
                    bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                } ?: false
                if (!written) {
                    resolver.delete(uri, null, null)
                    throw IOException("Failed to write image to MediaStore record.")
                }
                // Passes the content Uri string with a JPEG MIME type and no completion listener,
                // so the scan result is not observed.
                MediaScannerConnection.scanFile(
                    context,
                    arrayOf(uri.toString()),
                    arrayOf("image/jpeg"),
                    null // OnScanCompletedListener
                )
                Result.success(uri)
            }
        } catch (e: Exception) {
            Log.e("save_tag", "e = $e")
            failure(IOException(e))
        }
    }

    /**
     * Uses ImageDecoder on API 28 and above and the older MediaStore getBitmap below it. The !!
     * makes a null result throw NullPointerException instead of returning null.
     */
    private fun getImageFromUri(uri: Uri): Bitmap {
        val bitmap = if (SDK_INT >= 28) {
            val source = ImageDecoder.createSource(context.contentResolver, uri)
            ImageDecoder.decodeBitmap(source)
        } else {
            MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
        }
        return bitmap!!
    }

    /**
     * Tries bitmapFromGlide up to 5 times and returns the first bitmap. Exceptions are swallowed,
     * so after 5 failures the result is null. With bitmapFromGlide's 10 s timeout, a run of
     * timeouts can take about 50 s.
     */
    override suspend fun getImageWithGlide(context: Context, urlOutput: String): Bitmap? {

        var loaded: Bitmap? = null

        repeat(5) {
            try {
                loaded = bitmapFromGlide(context, urlOutput)
            } catch (_: Exception) {
            }
            if (loaded != null) return loaded
        }
        return loaded
    }

    /**
     * Enqueues the request asynchronously, so this returns before the download finishes. Results
     * arrive later on an OkHttp callback thread through isSuccess.
     */
    override suspend fun downloadVideo(videoUrl: String, isSuccess: (Boolean, String?) -> Unit) {
        OkHttpClient().newCall(
            Request.Builder()
                .url(videoUrl)
                .build()
        ).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                Log.d("save_tag", "error = $e")
                // Network-level failure reports false with no path.
                isSuccess.invoke(false, null)
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccessful) {
                    response.body?.let { body ->
                        var filePath: String? = null
                        // saveVideoToMediaStore calls onPath synchronously before it returns, so
                        // filePath is already set when isSuccess runs.
                        val saveSuccess = saveVideoToMediaStore(body, onPath = { path, _ ->
                            filePath = path
                        })
                        isSuccess.invoke(saveSuccess, filePath)
                    }
                }
            }
        })
    }

    /**
     * Loads the path with Glide on IO and re-encodes it to JPEG quality 100. It returns null if
     * loading fails or times out.
     */
    override suspend fun imageToByteArray(filePath: String): ByteArray? {
        val squeezedBitmap: Bitmap
        try {
            squeezedBitmap = withContext(Dispatchers.IO) {
                Glide.with(context)
                    .asBitmap()
                    .load(filePath)
                    .submit()
                    .get()
            }
        } catch (_: Exception) {
            return null
        }
        val os = ByteArrayOutputStream()
        squeezedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)
        return os.toByteArray()
    }

    /**
     * decodeFile returns null for an unreadable file, and the !! turns that into an exception
     * caught below. Success writes a new random cache file and leaves the input file untouched.
     */
    override suspend fun addEmptySpaceToImageFile(file: File): File? {
        return try {
            val bitmap = BitmapFactory.decodeFile(file.path)
            saveToCache(addSpaceBelowImage(bitmap!!))
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Builds a canvas 100 px taller, filled white, with the image drawn at y = 50. For example,
     * 800×600 becomes 800×700 with the picture on rows 50–649. The source config is kept, with
     * ARGB_8888 when the config is null.
     */
    private fun addSpaceBelowImage(bitmap: Bitmap): Bitmap {
        val newHeight = bitmap.height + 100
        val resultBitmap =
            Bitmap.createBitmap(bitmap.width, newHeight, bitmap.config ?: ARGB_8888)
        val canvas = Canvas(resultBitmap)
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(bitmap, 0f, PADDING_FOR_IMAGE.toFloat(), Paint())
        return resultBitmap
    }

    /**
     * Same padding as the private overload, but it loads through Glide with a 4 s default timeout
     * and returns JPEG bytes instead of a file. It returns null when loading fails.
     */
    override suspend fun addSpaceBelowImage(imgPath: String): ByteArray? {
        val squeezedBitmap: Bitmap
        try {
            squeezedBitmap = withContext(Dispatchers.IO) {
                Glide.with(context)
                    .applyDefaultRequestOptions(
                        RequestOptions().timeout(4000)
                    )
                    .asBitmap()
                    .load(imgPath)
                    .submit()
                    .get()
            }
        } catch (_: Exception) {
            return null
        }
        val newHeight = squeezedBitmap.height + 100
        val resultBitmap =
            Bitmap.createBitmap(
                squeezedBitmap.width,
                newHeight,
                squeezedBitmap.config ?: ARGB_8888
            )
        val canvas = Canvas(resultBitmap)
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(squeezedBitmap, 0f, PADDING_FOR_IMAGE.toFloat(), Paint())
        val os = ByteArrayOutputStream()
        resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)
        return os.toByteArray()
    }

    /**
     * Trims 60 rows from the top and 60 from the bottom at full width. For example, a 1024-row
     * image gives 904 rows taken from y = 60. The height must exceed 120, or createBitmap throws
     * IllegalArgumentException.
     */
    override fun cropGeneratedImage(bitmap: Bitmap): Bitmap {
        val x = 0
        val y = 60
        val height = bitmap.height - 60 - 60

        Log.d("fucking_bug_tag", "bitmap.height = " + bitmap.height)

        val croppedBitmap: Bitmap = Bitmap.createBitmap(bitmap, x, y, bitmap.width, height)
        Log.d("fucking_bug_tag", "croppedBitmap.height = " + croppedBitmap.height)
        return croppedBitmap
    }

    /**
     * Inserts a video row under Movies/MyAppVideos, reports its Uri through onPath, then streams
     * the response body into it. It returns false when insert yields null or when an exception is
     * thrown.
     */
    private fun saveVideoToMediaStore(body: ResponseBody, onPath: (String?, Uri?) -> Unit): Boolean {
        return try {
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, "${System.currentTimeMillis()}.mp4")
                put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
                put(
                    MediaStore.Video.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_MOVIES + "/MyAppVideos"
                )
            }
            val contentResolver = context.contentResolver
            val videoUri =
                contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)
            onPath.invoke(videoUri?.toString(), videoUri)
            videoUri?.let {
                try {
                    contentResolver.openOutputStream(it).use { output ->
                        if (output != null) {
                            // Copies in 1 KB chunks until read returns -1, so the whole body never
                            // sits in memory at once.
                            val buffer = ByteArray(1024)
                            var read: Int

                            val inputStream = body.byteStream()
                            while (inputStream.read(buffer).also { read = it } != -1) {
                                output.write(buffer, 0, read)
                            }
                            output.flush()
                        }
                    }
                    true
                } catch (e: IOException) {
                    Log.d("save_tag", "save error = $e")
                    e.printStackTrace()
                    false
                }
            } ?: false
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Blocks on Glide's future inside the IO dispatcher with a 10 s timeout. Decode failures and
     * timeouts propagate as exceptions instead of returning null.
     */
    override suspend fun bitmapFromGlide(context: Context, url: String): Bitmap =
        withContext(Dispatchers.IO) {
            return@withContext Glide.with(context)
                .asBitmap()
                .timeout(10_000)
                .load(url)
                .submit()
                .get()
        }
}
