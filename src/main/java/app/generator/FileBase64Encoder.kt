/*
 * Reads a file and returns its bytes as one Base64 line behind a JPEG data-URI header.
 */
package app.generator

import android.util.Base64
import android.util.Base64OutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import domain.ImageDao

class FileBase64Encoder : ImageDao {

    override fun encodeFileToBase64(file: File): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        // The use block closes the Base64 stream before the buffer is read, which flushes the last
        // encoded bytes and padding. Base64.DEFAULT breaks lines, so newlines are stripped below.
        Base64OutputStream(byteArrayOutputStream, Base64.DEFAULT).use { base64Stream ->
            FileInputStream(file).use { it.copyTo(base64Stream) }
        }
        return "data:image/jpeg;base64, " + byteArrayOutputStream.toString().replace("\n", "")
    }
}
