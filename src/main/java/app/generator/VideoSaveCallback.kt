/*
 * Streams a successful OkHttp response body into a new MP4 entry in shared storage under
 * Movies/MyAppVideos through MediaStore, then reports the outcome through onComplete. onFailure
 * reports (false, null). onResponse inserts a MediaStore row, copies the body in 1 KB chunks to
 * that row's output stream, and reports (success, path). The content resolver comes from
 * repository.context.
 */
package app.generator

import android.content.ContentValues
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import java.io.OutputStream

class VideoSaveCallback(
    private val repository: ImageSaver,
    private val onComplete: (Boolean, String?) -> Unit
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
        Log.d("save_tag", "error = $e")
        onComplete.invoke(false, null)
    }


    /**
     * onComplete runs only when the status is 2xx and a body exists; otherwise this method returns
     * without calling it.
     */
    override fun onResponse(call: Call, response: Response) {

        if (response.isSuccessful) {
            response.body?.let { body ->

                var success = false
                var path: String? = null

                try {
                    val contentValues = ContentValues().apply {
                        // The display name is the current time in milliseconds followed by .mp4.
                        put(MediaStore.MediaColumns.DISPLAY_NAME, "${System.currentTimeMillis()}.mp4")
                        put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
                        // MediaStore honours RELATIVE_PATH from Android 10 (API 29) on.
                        put(
                            MediaStore.MediaColumns.RELATIVE_PATH,
                            Environment.DIRECTORY_MOVIES + "/MyAppVideos"
                        )
                    }
                    var resolver = repository.context.contentResolver
                    var uri =
                        resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)
                    // This is the content URI's path, not a file path, and it is set before the
                    // copy, so onComplete can receive false together with a path.
                    path = uri?.path

                    // If insert returned null, success stays false and path stays null.
                    uri?.let { uri ->
                        var outputStream: OutputStream? = null

                        success = try {
                            outputStream = resolver.openOutputStream(uri)
                            outputStream?.let { stream ->
                                val buffer = ByteArray(1024)
                                var bytesRead: Int
                                val bodyInputStream = body.byteStream()

                                // read returns -1 at the end of the stream, and each write covers
                                // only bytesRead bytes, so a short final chunk is written without
                                // padding.
                                while (bodyInputStream.read(buffer).also { bytesRead = it } != -1) {
                                    stream.write(buffer, 0, bytesRead)
                                }

                                stream.flush()
                            }
                            true
                        } catch (e: IOException) {
                            Log.d("save_tag", "save error = $e")
                            e.printStackTrace()
                            false
                        } finally {
                            // Closing in finally releases the stream whether the copy succeeded or
                            // threw.
                            outputStream?.close()
                        }
                    }
                } catch (io: Exception) {
                }

                // Exceptions thrown above are caught by the outer block, so this call still runs
                // with whatever success and path held at that point.
                onComplete.invoke(success, path)


            }
        }
    }


}
