/*
 * Makes a uniquely named temp PNG in the cache and hands out a content Uri for it, so a camera app
 * can write there through the FileProvider.
 */
package com.melbelix.galberio.data.ext

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * Creates an empty file in the cache dir and returns its content Uri, for the camera to write into.
 * The authority is the same FileProvider the share code uses.
 */
fun Context.getTmpFileUri(): Uri {
    val tmpFile = File.createTempFile("tmp_image_file", ".png", cacheDir).apply {
        createNewFile()
        deleteOnExit()
    }
    return FileProvider.getUriForFile(applicationContext, "$packageName.provider", tmpFile)
}
