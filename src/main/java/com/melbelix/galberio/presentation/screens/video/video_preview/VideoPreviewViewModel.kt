/*
 * Serves the video preview screen. It reads the video list from RemoteConfigManager once, when the
 * ViewModel is built. It reports subscription status through AppHudRepository and keeps a mutable
 * pager position that the screen can read and write.
 */
package com.melbelix.galberio.presentation.screens.video.video_preview

import androidx.lifecycle.ViewModel
import com.melbelix.galberio.data.network.remote_config.VideoItemRemote
import com.melbelix.galberio.data.network.remote_config.VideosRemote
import com.melbelix.galberio.data.remote_config.RemoteConfigManager
import com.melbelix.galberio.domain.repository.AppHudRepository

class VideoPreviewViewModel(private val appHudRepository: AppHudRepository) : ViewModel() {
    /**
     * Fetched once at construction; getVideoList returns this stored value rather than asking
     * RemoteConfigManager again.
     */
    private var allItems: VideosRemote = RemoteConfigManager.getVideosList()
    var pagerPosition = 0

    fun isUserHasSubscribe(): Boolean {
        return appHudRepository.isUserSubscribed()
    }

    fun getVideoList(): List<VideoItemRemote> {
        return allItems.videos
    }
}
