/*
 * Holds the face-image history shown in the UI, with historyItems as the in-memory list and
 * history as its observable state. Every change builds a new list, stores it in historyItems and
 * pushes a HistoryChanged or HistoryUpdated state with a mutable copy. Stored entries go through
 * imageRepository, while imageProcessor checks files and loads and caches bitmaps. Selection is
 * kept by copying items with isSelected changed, never by mutating them.
 */
package app.presentation.history

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import app.R
import app.cache.ImageHistoryEntity
import app.gallery3.scaleBitmap
import app.generation.HistoryItem
import app.generation.HistoryUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import repository.DraftDao
import repository.ImageProcessor
import repository.ImageStore
import java.io.File

class FaceHistoryViewModel(
    val imageRepository: DraftDao,
    val imageProcessor: ImageProcessor,
    val imageStore: ImageStore
) : BaseViewModel() {

    private val historyState = MutableStateFlow<HistoryUiState>(HistoryUiState.HistoryEmpty)
    val history = historyState.asStateFlow()
    var historyItems = emptyList<HistoryItem>()

    /**
     * Keeps only repository entries whose file still exists, ordered by newest lastUseTimestamp
     * first.
     */
    private suspend fun filterExistingEntries(): List<ImageHistoryEntity> {
        val all = imageRepository.getAll()
        val valid = all.filter { entry ->
            imageProcessor.fileExists(entry.filePath)
        }
        return valid.sortedByDescending { it.lastUseTimestamp }
    }

    fun addImageToHistory(path: String) = with(historyItems) {
        // Clears every existing selection so the inserted item ends up as the only selected one.
        val selectionReset = map { it.copy(isSelected = false) }
        val mutableHistory = selectionReset.toMutableList()

        // Falls back to appending when the list has fewer than two items.
        try {
            // For example, [a, b, c] becomes [a, b, new, c], while [a] makes add(2) throw and
            // falls through to [a, new].
            mutableHistory.add(2, HistoryItem(isSelected = true, imageUri = path))
        } catch (e: Exception) {
            mutableHistory.add(HistoryItem(isSelected = true, imageUri = path))
        }

        // Caps the list at seven items, so the last item is dropped once an eighth would be
        // present.
        val selectionPlusNewItem = mutableHistory.take(7)
        historyItems = selectionPlusNewItem
        launchInScope { imageRepository.insert(path) }
        // Publishes a copy, so the state list and historyItems are separate objects.
        historyState.value = HistoryUiState.HistoryChanged(historyItems.toMutableList())
    }

    fun addActionButtons(
        adjustListener: () -> Unit,
        addFaceListener: () -> Unit
    ) {
        val list = historyItems.toMutableList()
        // The two action buttons always go after the current items, and their clicks forward to
        // the given listeners.
        val addFace = HistoryItem(R.drawable.ic_face_adjust_normal, R.string.edit, onViewClick = { adjustListener() })
        list.add(addFace)
        val addMask = HistoryItem(R.drawable.ic_add_face_history, R.string.add_mask, onViewClick = { addFaceListener() })
        list.add(addMask)
        historyItems = list
        historyState.value = HistoryUiState.HistoryUpdated(list.toMutableList())
        launchInScope(LoadHistoryJob(this))
    }

    fun saveUserFaceToCache(context: Context, filePath: String, onSaved: (File) -> Unit) {
        Log.d("test_tag", "FilePath = $filePath")
        viewModelScope.launch {
            Log.d("camera_tag", "filePath = $filePath")
            val bitmapImage = imageProcessor.loadBitmap(context, filePath)
            Log.d("camera_tag", "bitmapImage = $bitmapImage")
            val bitmap = bitmapImage
            // A null bitmap ends the coroutine after a toast, and onSaved is not called.
            if (bitmap == null) {
                Toast.makeText(context, "Create bitmap error", Toast.LENGTH_SHORT).show()
                return@launch
            }
            // The bitmap is downscaled before caching, and onSaved receives the resulting cache
            // file.
            val scaledBitmap = bitmap.scaleBitmap()
            val cacheFile = imageProcessor.saveToCache(scaledBitmap)
            onSaved(cacheFile)
        }
    }

    fun selectHistoryItem(imageUri: String) {
        val selectedIndex = historyItems.indexOfFirst { it.imageUri == imageUri }
        val selectionReset = historyItems.toMutableList()

        // An unknown uri changes nothing and publishes no state.
        if (selectedIndex != -1) {
            historyItems.forEachIndexed { index, historyItem ->
                if (historyItem.isSelected && historyItem.imageUri != null) {
                    selectionReset[index] = historyItems[index].copy(isSelected = false)
                }
            }
            selectionReset[selectedIndex] = historyItems[selectedIndex].copy(isSelected = true)
            historyItems = selectionReset
            historyState.value = HistoryUiState.HistoryChanged(selectionReset)
        }
    }

    fun updateLastUseTimestamp(filePath: String) {
        viewModelScope.launch {
            imageRepository.updateLastUseTimestamp(filePath)
        }
    }
}
