/*
 * Click callback taking a string that opens the video player for its stored item.
 */
package app.video.ui

import q3.B_2
import model.VideoItem

class ItemClickHandler(
    private val video: VideoItem,
    private val viewModel: B_2,
) : (String) -> Unit {
    override fun invoke(link: String) {
        openVideoPlayer(video, viewModel)
    }
}
