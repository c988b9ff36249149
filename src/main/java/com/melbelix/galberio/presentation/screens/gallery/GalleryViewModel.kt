/*
 * Drives a gallery screen. Load and delete actions post Loading to uiState, then update reads
 * every stored entry, keeps those whose file still exists, and posts Empty or Loaded. Save and
 * share actions run in jobs from launchNewIOJob and report through callbacks, not uiState.
 * Subscription status is read at call time and passed to saving and sharing.
 */
package com.melbelix.galberio.presentation.screens.gallery

import android.app.Activity
import com.melbelix.galberio.data.ads.AppOpenAnManager
import com.melbelix.galberio.data.network.remote_config.GalleryNoItemRemote
import com.melbelix.galberio.data.remote_config.RemoteConfigManager
import com.melbelix.galberio.domain.entity.GalleryData
import com.melbelix.galberio.domain.entity.GalleryUi
import com.melbelix.galberio.domain.repository.AppHudRepository
import com.melbelix.galberio.domain.repository.FileUtilsRepository
import com.melbelix.galberio.domain.repository.GalleryRepository
import com.melbelix.galberio.domain.repository.ShareRepository
import com.melbelix.galberio.domain.repository.SharedPreferencesRepository
import com.melbelix.galberio.presentation.viewmodels.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class GalleryViewModel(
    private val galleryRepository: GalleryRepository,
    private val fileUtilsRepository: FileUtilsRepository,
    private val appHudRepository: AppHudRepository,
    private val shareRepository: ShareRepository,
    private val sharedPreferencesRepository: SharedPreferencesRepository,
) : BaseViewModel() {
    /**
     * Starts at Idle. tryEmit on a MutableStateFlow always succeeds and replaces the value, so
     * observers see only the latest state.
     */
    val uiState = MutableStateFlow<GalleryUi>(GalleryUi.Idle)
    var imagesList: List<GalleryData> = ArrayList()
    var selectedImage = ""
    val noItemsItemsList: GalleryNoItemRemote = RemoteConfigManager.getGalleryNoItemItemsList()

    val isUserHasSubscribe: Boolean
        get() = appHudRepository.isUserSubscribed()

    fun load() {
        launchNewIOJob {
            uiState.tryEmit(GalleryUi.Loading)
            update()
        }
    }

    private suspend fun update() {
        // Entries whose file is gone are only hidden, not removed from the repository, so they are
        // filtered again on each update.
        val data = galleryRepository.getAll().filter {
            fileUtilsRepository.exists(it.filePath)
        }

        if (data.isEmpty()) uiState.tryEmit(GalleryUi.Empty) else uiState.tryEmit(GalleryUi.Loaded(data))
    }


    fun delete(images: List<String>) {
        launchNewIOJob {
            uiState.tryEmit(GalleryUi.Loading)
            galleryRepository.delete(images)
            // Runs after the delete, so the posted list no longer holds the deleted paths.
            update()
        }
    }

    fun delete(imagePath: String) {
        launchNewIOJob {
            uiState.tryEmit(GalleryUi.Loading)
            galleryRepository.delete(imagePath)
            update()
        }
    }

    fun saveToDeviceGallery(imagePath: String, onSaveResultAction: (Boolean) -> Unit) {
        launchNewIOJob {
            val result = fileUtilsRepository.saveToUserGallery(
                imagePath,
                appHudRepository.isUserSubscribed()
            )
            // Only success or failure reaches the caller; the Result's error is not passed on.
            onSaveResultAction(result.isSuccess)
        }
    }

    fun saveListImagesToGalleryDevice(
        pathList: List<String>,
        onSaveResultAction: () -> Unit
    ) {
        // Index of the last path. For three paths it is 2, so the callback fires once, after the
        // third save. For an empty list it is -1 and the callback never runs.
        val listSize = pathList.size - 1
        launchNewIOJob {
            pathList.forEachIndexed { index, path ->
                fileUtilsRepository.saveToUserGallery(
                    path,
                    appHudRepository.isUserSubscribed()
                )

                // The callback carries no result and runs whether or not each save succeeded.
                if (index == listSize) {
                    onSaveResultAction()
                }
            }
        }
    }

    fun shareImage(activity: Activity, imagePath: String) {
        // Set synchronously, before the share job is launched.
        AppOpenAnManager.returningFromCamera = true
        launchNewIOJob { shareRepository.shareImage(activity, imagePath, isUserHasSubscribe) }
    }

    val shouldShowVideoHint: Boolean
        get() = sharedPreferencesRepository.getShouldShowVideoHint()

    /**
     * Takes no argument, so the stored value is decided inside SharedPreferencesRepository.
     */
    fun setShouldShowVideoHint() = sharedPreferencesRepository.setShouldShowVideoHint()


    val shouldShowGiftOnToolbar: Boolean
        get() = sharedPreferencesRepository.getShouldShowGiftOnToolbar()
}
