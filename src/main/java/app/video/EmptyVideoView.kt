package app.video

import android.content.Context
import android.util.AttributeSet
import model.VideoScale

/**
 * An empty implementation of [BaseVideoView].
 */
class EmptyVideoView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : BaseVideoView(context, attrs, defStyleAttr) {

    /**
     * No player is ever attached, and both setters ignore their arguments.
     */
    override val attachedPlayer: VideoPlayer?
        get() = null

    override fun setScale(videoScale: VideoScale) {
        // Nothing to do.
    }

    override fun setVisibleOnScreen(visible: Boolean) {
        // Nothing to do.
    }
}
