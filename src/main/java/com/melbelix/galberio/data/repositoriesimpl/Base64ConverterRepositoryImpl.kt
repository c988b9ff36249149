/*
 * Encodes an image file's bytes to Base64 in memory and wraps them as a JPEG data URI.
 */
package com.melbelix.galberio.data.repositoriesimpl

import android.util.Base64
import android.util.Base64OutputStream
import com.melbelix.galberio.domain.repository.Base64ConverterRepository
import java.io.ByteArrayOutputStream
import java.io.File

class Base64ConverterRepositoryImpl : Base64ConverterRepository {
    override fun convertImageFileToBase64(imageFile: File): String {
        return ByteArrayOutputStream().use { outputStream ->
            Base64OutputStream(outputStream, Base64.DEFAULT)
                .use { inputStream -> imageFile.inputStream().use { it.copyTo(inputStream) } }
            // Closing the encoder first flushes its last block; DEFAULT wraps lines, hence the
            // newline removal.
            return@use "data:image/jpeg;base64, ${outputStream.toString().replace("\n", "")}"
        }
    }
}
