/*
 * Declares conversion of an image file into a Base64 string.
 */
package com.melbelix.galberio.domain.repository

import java.io.File

interface Base64ConverterRepository {

    /**
     * Завжди викликати Dispatchers.IO
     * **/
    fun convertImageFileToBase64(imageFile: File): String
}
