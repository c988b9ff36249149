package app.generator

import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class OriginalBitmapLoader(private val repository: ImageSaver, private val imageUrl: String) {
    // Blocks until the bitmap is loaded; call off the main thread.
    fun load(): Bitmap {
        // Timeout is 4000 ms, so a stalled load makes get() throw instead of blocking forever.
        val options = RequestOptions().timeout(4000)
        return Glide.with(repository.context).applyDefaultRequestOptions(options)
            .asBitmap().load(imageUrl).submit().get()
    }

}
