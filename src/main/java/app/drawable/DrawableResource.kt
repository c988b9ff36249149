/*
 * Wraps a Glide drawable resource so that get() hands out a new drawable from the shared constant
 * state, while initialize() prepares bitmaps before they are first drawn.
 */
package app.drawable

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.Initializable
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.gif.GifDrawable

abstract class DrawableResource<T : Drawable>(val drawable: T) : Resource<T>, Initializable {

    @Suppress("UNCHECKED_CAST")
    final override fun get(): T {
        // Drawables without a constant state cannot be copied, so the single wrapped instance is
        // returned instead.
        return drawable.constantState?.newDrawable() as T?
            ?: drawable
    }

    override fun initialize() {
        when (drawable) {
            is BitmapDrawable -> drawable.bitmap.prepareToDraw()
            is GifDrawable -> drawable.firstFrame.prepareToDraw()
        }
    }
}
