/*
 * Holds the gallery screen state in uiState and runs each action as a coroutine through the
 * inherited launch. load and delete first publish Loading, then loadAndFilter reads every entry
 * from mediaStore, keeps those whose path deviceGallery reports available, and publishes Empty or
 * Loaded. The save and share actions pass FlagReader.isEnabled() along and report back through
 * callbacks, not uiState.
 */
package app.gallery

import android.app.Activity
import app.config.GalleryStrings
import app.data.ImageProcessor
import app.data.ImageStore
import app.data.ProfileDao
import app.data.SessionDao
import app.generation.ImageItem
import app.generation.GalleryUi
import app.presentation.history.BaseViewModel
import app.remoteconfig.RemoteConfigValues
import app.settings.FlagReader
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow

class GalleryViewModel(
    private val mediaStore: ProfileDao,
    private val deviceGallery: ImageProcessor,
    private val shareHelper: SessionDao,
    private val storageHelper: ImageStore
) : BaseViewModel() {

    val uiState = MutableStateFlow<GalleryUi>(GalleryUi.Idle)

    var images: List<ImageItem> = ArrayList()
    var selectedPath: String = ""

    /**
     * Parsed once at construction; the cast throws if the default entry is missing or not a
     * String.
     */
    private val galleryStrings: GalleryStrings = Gson().fromJson(
        RemoteConfigValues.defaults["GALLERY_NO_ITEMS_3"] as String,
        GalleryStrings::class.java
    )

    suspend fun loadAndFilter() {
        val allImages = mediaStore.getAll()
        val validImages = allImages.filter { image ->
            deviceGallery.isAvailable(image.path)
        }
        // For example, three stored entries with one unavailable path give Loaded with two items.
        uiState.value = if (validImages.isEmpty()) {
            GalleryUi.Empty
        } else {
            GalleryUi.Loaded(validImages)
        }
    }

    fun delete(imagePath: String) {
        launch {
            uiState.value = GalleryUi.Loading
            mediaStore.delete(imagePath)
            // Reloading afterwards replaces Loading with the post-delete list.
            loadAndFilter()
        }
    }

    fun load() {
        launch {
            uiState.value = GalleryUi.Loading
            loadAndFilter()
        }
    }

    // Calls onLoaded once the image at index progressAt has been saved.
    fun saveListImagesToGalleryDevice(listImagesPath : List<String>,progressAt : Int,onLoaded:()->Unit){
        launch {
            listImagesPath.forEachIndexed { index, path ->
                deviceGallery.saveToGallery(path, FlagReader.isEnabled())
                // Fires only once, at the matching index; for four paths and progressAt 1 it runs
                // after the second save and the last two still follow. An out-of-range progressAt
                // never fires it.
                if(index == progressAt) onLoaded()
            }
        }
    }

    fun saveToDeviceGallery(path: String, onResult: (Boolean) -> Unit) {
        launch {
            val result = deviceGallery.saveToGallery(path, FlagReader.isEnabled())
            onResult(result.isSuccess)
        }
    }

    fun shareImage(activity: Activity, path: String) {
        launch {
            shareHelper.share(activity, path, FlagReader.isEnabled())
        }
    }

}
