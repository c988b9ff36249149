/*
 * Turns the remote-config video list into VideoItemUI entries and builds playable media for them,
 * while subscription status and saved dialog and toolbar flags come straight from the two
 * repositories.
 */
package com.melbelix.galberio.presentation.screens.video.video_swap_main

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.media3.common.MediaItem
import com.melbelix.galberio.data.remote_config.RemoteConfigManager
import com.melbelix.galberio.domain.repository.AppHudRepository
import com.melbelix.galberio.domain.repository.SharedPreferencesRepository
import com.melbelix.galberio.presentation.screens.video.models.VideoItemUI

class VideoSwapMainViewModel(
    private val appHudRepository: AppHudRepository,
    private val prefsRepository: SharedPreferencesRepository,
) : ViewModel() {

    /**
     * Built once when the ViewModel is created, so later changes to the remote list are not picked
     * up until a new instance exists.
     */
    val mappedItemsList = RemoteConfigManager.getVideosList().videos
        .map { item ->
            VideoItemUI(
                videoPreviewLink = item.videoPreviewLink,
                videoMainLink = item.videoMainLink,
                imagePreviewLink = item.imagePreviewLink,
                shouldShowVideo = item.shouldShowVideo,
                premium = item.premium,
                gender = item.gender
            )
        }

    /**
     * Throws NoSuchElementException when no entry has this preview link; otherwise the returned
     * MediaItem points at that same preview link.
     */
    fun getVideoMediaItem(videoPreviewUrl: String): MediaItem {
        return mappedItemsList
            .first { it.videoPreviewLink == videoPreviewUrl }
            .let { MediaItem.fromUri(Uri.parse(it.videoPreviewLink)) }
    }

    fun isUserHasSubscribe() = appHudRepository.isUserSubscribed()

    fun getVideoDialogWatchedState(): Boolean{
        return prefsRepository.getUserWatchedVideoDialog()
    }

    fun getShouldShowGiftOnToolbar(): Boolean{
        return prefsRepository.getShouldShowGiftOnToolbar()
    }
}
