package app.video.ui

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.media3.common.MediaItem
import app.remoteconfig.RemoteConfigValues
import model.VideoEntry
import prefs.AppPreferences

/**
 * ViewModel responsible for managing video data and providing access to video items.
 * The repository is supplied through dependency injection.
 */
class VideoListViewModel(val repository: AppPreferences) : ViewModel() {
    /** List of video items built from the remote config video list. */
    val videos: List<VideoEntry> = RemoteConfigValues.videoSettings().videos.map {
        // The arguments are positional, so their order must match the VideoEntry constructor. The
        // list is built once per ViewModel.
        VideoEntry(
            it.id,
            it.videoUrl,
            it.title,
            it.imageUrl,
            it.isPremium,
            it.duration
        )
    }

    /**
     * Finds the video media item based on the provided video preview URL.
     *
     * @param videoPreviewUrl The video preview URL to search for in the video list.
     * @return A [MediaItem] representing the video content.
     * @throws NoSuchElementException if no matching video URL is found.
     */
    fun findVideoUri(videoPreviewUrl: String): MediaItem {
        // This is an exact string match. Pass the decoded URL as stored here, not the encoded
        // route argument.
        val video = videos.first { it.videoPreviewUrl == videoPreviewUrl }
        return MediaItem.fromUri(Uri.parse(video.videoPreviewUrl))
    }
}
