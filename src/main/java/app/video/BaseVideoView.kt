package app.video

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import model.VideoScale

/**
 * Every hook defaults to a no-op and attachedPlayer to null, so subclasses override only what they
 * support.
 */
abstract class BaseVideoView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    open val attachedPlayer: VideoPlayer?
        get() = null

    /**
     * Defines a strategy for scaling video content in a view.
     */
    open fun setScale(videoScale: VideoScale) {}

    /**
     * Sets whether the view is visible on the screen.
     */
    open fun setVisibleOnScreen(visible: Boolean) {}
}
