/*
 * Draws the app logo onto a mutable copy of a bitmap near its top-right corner, scaled to 30% of
 * the bitmap's width.
 */
package app.generator

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import domain.QueueDao

class WatermarkDrawer(private val context: Context) : QueueDao {

    override fun addWatermark(bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) return null

        val watermarkDrawable = BitmapFactory.decodeResource(context.resources, R.drawable.melbelix_logo)
        val watermarkWidth = (bitmap.width * 0.3).toInt()
        // Keeps the logo's aspect ratio using integer math: a 1000-px-wide image and a 400x100
        // logo give a 300x75 watermark.
        val watermarkHeight = watermarkDrawable.height * watermarkWidth / watermarkDrawable.width
        val resizedWatermark =
            Bitmap.createScaledBitmap(watermarkDrawable, watermarkWidth, watermarkHeight, false)

        // The input bitmap is left untouched; a bitmap with no config is copied as ARGB_8888.
        val resultBitmap = bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(resultBitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        val leftMargin = 20
        val topMargin = 20
        // leftMargin is the gap from the right edge. With the numbers above, x = 1000 - 300 - 20 =
        // 680 and y = 20.
        val x = bitmap.width - resizedWatermark.width - leftMargin
        val y = topMargin

        canvas.drawBitmap(resizedWatermark, x.toFloat(), y.toFloat(), paint)
        return resultBitmap
    }
}
