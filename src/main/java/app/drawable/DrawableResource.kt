package app.drawable

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import N4.q_2
import N4.t_2
import Y4.c_2

abstract class DrawableResource<T : Drawable>(val drawable: T) : t_2, q_2 {

    /**
     * Callers get a new drawable built from the shared constant state, so their changes do not
     * touch the held one. Without constant state, the held instance itself is returned.
     */
    final override fun get(): Any {
        return drawable.constantState?.newDrawable()
            ?: drawable
    }

    override fun initialize() {
        when (drawable) {
            is BitmapDrawable -> drawable.bitmap.prepareToDraw()
            is c_2 -> drawable.b.a.l_2.prepareToDraw()
        }
    }
}
