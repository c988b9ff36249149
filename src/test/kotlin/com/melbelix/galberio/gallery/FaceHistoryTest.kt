/*
 * Drives FaceHistoryViewModel instances taken from Koin against the Room-backed
 * SwapImageRepository. It checks that a face added through one instance is listed by a second one,
 * can be selected again there, and is removed when the history is cleared. The helper loaded
 * collects the uiState flow until a Loaded state's image URIs match a predicate. The repository
 * and the last selected path are polled because those writes finish on background jobs after the
 * calls return. tearDown calls resetAppProcess after each test.
 */
package com.melbelix.galberio.gallery

import com.melbelix.galberio.resetAppProcess
import android.graphics.Bitmap
import com.melbelix.galberio.domain.entity.SwapHistory
import com.melbelix.galberio.domain.repository.SwapImageRepository
import com.melbelix.galberio.presentation.viewmodels.FaceHistoryViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The face history row's view model as Koin gives it to the preview screens, on the app's Room. */
@RunWith(RobolectricTestRunner::class)
class FaceHistoryTest {
    @After
    fun tearDown() {
        resetAppProcess()
    }

    /**
     * Suspends on uiState until the first Loaded state whose imageUri list satisfies until, and
     * fails after 10 s. The cast cannot fail, because first only returns a state that passed the
     * is-check.
     */
    private fun loaded(model: FaceHistoryViewModel, until: (List<String?>) -> Boolean) = runBlocking {
        withTimeout(10_000) {
            model.uiState.first { it is SwapHistory.Loaded && until(it.items.map { item -> item.imageUri }) }
        } as SwapHistory.Loaded
    }

    @Test
    fun usedFacesAreKeptReselectedAndCleared() {
        val koin = GlobalContext.get()
        val repository = koin.get<SwapImageRepository>()
        // A face as saveUserFaceToCache leaves it in the cache.
        val face = File(RuntimeEnvironment.getApplication().cacheDir, "face.png").apply {
            // Writes a real 8x8 PNG so that a readable image exists at the path that is added to
            // the history.
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }.path

        val first = koin.get<FaceHistoryViewModel>()
        first.getSwapActionHistory({}, {})
        // Only the camera and photo actions while nothing is stored.
        loaded(first) { it == listOf(null, null) }
        first.addImageToHistory(face)
        // Index 2 is the first stored face, after the camera and photo actions at 0 and 1. The
        // state is read straight after the call, so addImageToHistory must update uiState at once.
        assertTrue((first.uiState.value as SwapHistory.Loaded).items[2].isSelected)
        // The insert finishes in the background, so getAll is polled every 20 ms on IO, for up to
        // 10 s, until the path appears. Without this wait, the second view model could load before
        // the row exists.
        runBlocking(Dispatchers.IO) {
            withTimeout(10_000) { while (repository.getAll().none { it.filePath == face }) delay(20) }
        }

        // Another preview screen's history lists it after the two actions; selecting it again marks it.
        val second = koin.get<FaceHistoryViewModel>()
        second.getSwapActionHistory({}, {})
        loaded(second) { it == listOf(null, null, face) }
        // Reads uiState right after the call, so updateIsSelected must mark the matching item at
        // once.
        second.updateIsSelected(face, true)
        assertTrue((second.uiState.value as SwapHistory.Loaded).items[2].isSelected)
        // Stores a last selected path so the clear below has something to forget.
        second.setLastSelectedUserFaceImagePath(face)

        // Clear keeps the two actions only and empties the stored history.
        second.removeAllFromHistory()
        loaded(second) { it == listOf(null, null) }
        // By the time the reloaded list shows only the two actions, no stored row may be left.
        assertEquals(emptyList<Any>(), runBlocking(Dispatchers.IO) { repository.getAll() })
        // The last selected face is forgotten as well (after the reload, in the same job).
        runBlocking { withTimeout(10_000) { while (second.getLastSelectedUserFaceImagePath() != null) delay(20) } }
    }
}
