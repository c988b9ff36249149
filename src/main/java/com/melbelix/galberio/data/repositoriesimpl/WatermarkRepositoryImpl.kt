/*
 * Draws a bundled logo onto a copy of a photo in its top-right corner, leaving the passed bitmap
 * unchanged; null input returns null.
 */
package com.melbelix.galberio.data.repositoriesimpl

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint

import com.melbelix.galberio.R
import com.melbelix.galberio.domain.repository.WatermarkRepository

class WatermarkRepositoryImpl(private val context: Context) : WatermarkRepository {

    override fun addWatermarkToPhoto(photo: Bitmap?): Bitmap? {
        photo ?: return null
        var logo = BitmapFactory.decodeResource(context.resources, R.drawable.watermark_melbelix)
        // The logo becomes 30% of the photo width and keeps its aspect ratio, so a 1000 px photo
        // with a 500×200 logo gives 300×120.
        logo = Bitmap.createScaledBitmap(logo, (photo.width * 0.3).toInt(), (logo.height * (photo.width * 0.3).toInt()) / logo.width, false)

        // The copy must be mutable because Canvas draws only into mutable bitmaps; a missing
        // config falls back to ARGB_8888.
        val resultBitmap = photo.copy(photo.config ?: Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(resultBitmap)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        // x = photo width − logo width − 20 leaves a 20 px right margin that matches the 20 px top
        // offset; in the example, x = 680.
        canvas.drawBitmap(
            logo,
            (photo.width - logo.width - 20).toFloat(),
            20f,
            paint
        )

        return resultBitmap
    }
}
