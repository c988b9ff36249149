/*
 * Declares adding a watermark to a bitmap; both the input and the result may be null.
 */
package com.melbelix.galberio.domain.repository

import android.graphics.Bitmap

interface WatermarkRepository {
    fun addWatermarkToPhoto(photo: Bitmap?): Bitmap?
}
