/*
 * Keeps the list of face-image choices shown to the user and publishes it through uiState. The
 * list starts with two action items (camera, gallery), followed by saved images read from the
 * repository. Every change replaces defaultItemsSet with a new list and emits a Default or Loaded
 * state. getSwapActionHistory must run first, because addImageToHistory, removeAllFromHistory and
 * index 2 all assume the two actions sit at indices 0 and 1.
 */
package com.melbelix.galberio.presentation.viewmodels

import android.content.Context
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.melbelix.galberio.R
import com.melbelix.galberio.data.constants.resizeImageForFalAiApi
import com.melbelix.galberio.data.constants.showToast
import com.melbelix.galberio.data.local.entities.ImageHistoryEntity
import com.melbelix.galberio.domain.entity.SwapHistory
import com.melbelix.galberio.domain.entity.SwapImageOption
import com.melbelix.galberio.domain.repository.FileUtilsRepository
import com.melbelix.galberio.domain.repository.SharedPreferencesRepository
import com.melbelix.galberio.domain.repository.SwapImageRepository
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class FaceHistoryViewModel(
    private val swapImageRepository: SwapImageRepository,
    private val fileUtilsRepository: FileUtilsRepository,
    private val prefs: SharedPreferencesRepository
): BaseViewModel() {

    private val _uiState = MutableStateFlow<SwapHistory>(SwapHistory.Idle)
    val uiState: StateFlow<SwapHistory> = _uiState.asStateFlow()

    /**
     * Current list behind every emitted state; methods copy it, modify the copy, then reassign it.
     */
    var defaultItemsSet: List<SwapImageOption> = emptyList()


    /**
     * Resets to an empty list and Idle, so the next getSwapActionHistory starts the actions at
     * index 0.
     */
    fun clearViewModel() {
        defaultItemsSet = emptyList()
        _uiState.tryEmit(SwapHistory.Idle)
    }

    /**
     * Drops entries whose file no longer exists, then sorts newest first by last use, falling back
     * to creation time when last use is 0. Example: (timestamp 100, lastUse 0) has key 100 and
     * (timestamp 50, lastUse 200) has key 200, so the second comes first.
     */
    private suspend fun getAllSavedUserImages(): List<ImageHistoryEntity> {
        return swapImageRepository.getAll()
            .filter { fileUtilsRepository.exists(it.filePath) }
            .sortedByDescending { if (it.lastUseTimestamp == 0L) it.timestamp else it.lastUseTimestamp }
    }

    fun getSwapActionHistory(onCameraClick: () -> Unit, onGalleryClick: () -> Unit) {
        // The actions are appended to whatever the list already holds.
        defaultItemsSet = defaultItemsSet.toMutableList().apply {
            add(SwapImageOption(isSelected = false, iconRes = R.drawable.ic_camera, textRes = R.string.camera, imageUri = null) { onCameraClick() })
            add(SwapImageOption(isSelected = false, iconRes = R.drawable.ic_photo, textRes = R.string.photo, imageUri = null) { onGalleryClick() })
        }
        // Emits Default with only the actions; Loaded follows once the saved images are read.
        _uiState.tryEmit(SwapHistory.Default(defaultItemsSet.toMutableList()))
        updateSavedImages()
    }

    private fun updateSavedImages() {
        launchNewIOJob {
            // Saved images are appended after the existing items, which keeps the actions in
            // front.
            defaultItemsSet = defaultItemsSet.toMutableList().apply {
                getAllSavedUserImages().forEach {
                    add(SwapImageOption(isSelected = false, iconRes = null, textRes = null, imageUri = it.filePath, timestamp = it.timestamp))
                }
            }
            _uiState.tryEmit(SwapHistory.Loaded(defaultItemsSet.toMutableList()))
        }
    }

    fun addImageToHistory(path: String) {
        defaultItemsSet = defaultItemsSet
            .map { it.copy(isSelected = false) }
            .toMutableList()
            .apply {
            // Inserts directly after the two actions; add(2) throws when the list has fewer than
            // two items, and the catch then appends instead.
            try {
                add(2, SwapImageOption(isSelected = true, iconRes = null, textRes = null, path))
            } catch (_: Exception) {
                add(SwapImageOption(isSelected = true, iconRes = null, textRes = null, path))
            }
        }.take(8 - 1)

        launchNewIOJob { swapImageRepository.save(path) }

        _uiState.tryEmit(SwapHistory.Loaded(defaultItemsSet.toMutableList()))
    }

    fun removeAllFromHistory() {
        launchNewIOJob {
            val images = swapImageRepository.getAllForDelete()
            // Only the camera and gallery actions are kept
            val actionItems = defaultItemsSet.toMutableList().take(2)
            // Deletes the stored files, then rebuilds the list from the actions plus any saved
            // images that getAllSavedUserImages still finds.
            swapImageRepository.delete(images.map { it.filePath })
            defaultItemsSet = actionItems
            updateSavedImages()
            // Clears the remembered selection so it cannot point at a deleted file.
            prefs.setToNullLastSelectedUserFaceImagePath()
        }
    }

    fun saveUserFaceToCache(context: Context, filePath: String, onImageSaved: (File) -> Unit) {
        Log.d("test_tag", "FilePath = $filePath")

        viewModelScope.launch {
            Log.d("camera_tag", "filePath = $filePath")
            val bitmapImage = fileUtilsRepository.getImageWithGlide(context, filePath)
            Log.d("camera_tag", "bitmapImage = $bitmapImage")

            // A failed decode shows a toast and returns without calling onImageSaved.
            if (bitmapImage == null) {
                context.showToast("Create bitmap error")
                return@launch
            }

            // The image is resized before caching, and the callback receives the cached file.
            val resizedBitmapImage = bitmapImage.resizeImageForFalAiApi()
            val file = fileUtilsRepository.saveToCache(resizedBitmapImage)
            onImageSaved(file)
        }
    }

    fun updateIsSelected(imageUri: String, newValue: Boolean) {
        val indexToPut = defaultItemsSet.indexOfFirst { it.imageUri == imageUri }
        val newItemsSet = defaultItemsSet.toMutableList()

        // An unknown imageUri changes nothing and emits nothing.
        if (indexToPut != -1) {
            // Only image items are deselected, never the actions; reading the old list while
            // writing the copy keeps indices aligned, so at most one image stays selected.
            defaultItemsSet.forEachIndexed { index, swapImageOption ->
                if (swapImageOption.isSelected && swapImageOption.imageUri != null) {
                    newItemsSet[index] = defaultItemsSet[index].copy(isSelected = false)
                }
            }
            newItemsSet[indexToPut] = defaultItemsSet[indexToPut].copy(isSelected = newValue)
            defaultItemsSet = newItemsSet
            _uiState.tryEmit(SwapHistory.Loaded(defaultItemsSet))
        }
    }

    fun getLastSelectedUserFaceImagePath(): String? {
        return prefs.getLastSelectedUserFaceImagePath()
    }

    fun setLastSelectedUserFaceImagePath(path: String) {
        prefs.setLastSelectedUserFaceImagePath(path)
    }

    /**
     * Changes the sort key that getAllSavedUserImages uses on its next read.
     */
    fun updateLastUseTimestamp(filePath: String) {
        viewModelScope.launch {
            swapImageRepository.updateLastUsagePhotoTime(filePath)
        }
    }
}
