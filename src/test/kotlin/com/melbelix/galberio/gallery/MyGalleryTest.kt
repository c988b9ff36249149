/*
 * Launches MainActivity on the gallery tab and works it through Compose semantics. An empty
 * gallery shows its placeholder and suggested templates. Saved images appear as long-clickable
 * grid cells, and the fullscreen viewer can swipe between them and delete one. Images are real PNG
 * files registered through GalleryRepository on an IO dispatcher. The first test recreates the
 * activity after saving so the new image is read. Every wait is bounded at 10 s.
 */
package com.melbelix.galberio.gallery

import com.melbelix.galberio.resetAppProcess
import android.graphics.Bitmap
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.test.core.app.ActivityScenario
import com.melbelix.galberio.R
import com.melbelix.galberio.data.constants.openMain
import com.melbelix.galberio.domain.entity.GalleryData
import com.melbelix.galberio.domain.repository.GalleryRepository
import com.melbelix.galberio.presentation.MainActivity
import com.melbelix.galberio.presentation.ui.navigation.BottomScreens
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** My gallery in the launched app, reached the way the app's own navigation opens that tab. */
@RunWith(RobolectricTestRunner::class)
class MyGalleryTest {
    /**
     * An empty rule, because each test launches the activity itself with ActivityScenario and the
     * rule only finds its compose hierarchy.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        resetAppProcess()
    }

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, not a stored value, so each use resolves from the Koin graph current at that
     * moment.
     */
    private val repository get() = GlobalContext.get().get<GalleryRepository>()

    /** The grid cells: only saved images take a long press (to start multi-select). */
    private val savedImages get() = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.OnLongClick))

    /** An image file saved to the gallery the way a finished generation saves its result. */
    private fun saveImage(name: String): String {
        val file = File(app.filesDir, name)
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Room refuses the main thread, so the save runs on Dispatchers.IO. The true flag comes
        // back as the second value of GalleryData.
        runBlocking(Dispatchers.IO) { repository.save(file.path, true) }
        return file.path
    }

    /**
     * Opens the tab by calling openMain with the MyGallery bottom route on the activity's
     * navigationHelper, instead of tapping the tab.
     */
    private fun openMyGallery() = ActivityScenario.launch(MainActivity::class.java).also { scenario ->
        scenario.onActivity { openMain(it.navigationHelper, BottomScreens.MyGallery.route) }
    }

    private fun waitForText(res: Int) = compose.waitUntil(10_000) {
        // Passes once any node shows the string. It does not check that the node is visible.
        compose.onAllNodesWithText(app.getString(res)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun emptyGallerySuggestsTemplatesThenShowsSavedImages() {
        openMyGallery().use { scenario ->
            waitForText(R.string.gallery_no_item_title)
            // gallery_no_items_config suggests two premium templates and one free one.
            assertEquals(2, compose.onAllNodesWithContentDescription("Is premium").fetchSemanticsNodes().size)

            saveImage("result.png")
            // Recreating the activity makes the gallery load again and pick up the file saved
            // after launch.
            scenario.recreate()
            // Exactly one long-clickable cell means the saved image replaced the empty state.
            compose.waitUntil(10_000) { savedImages.fetchSemanticsNodes().size == 1 }
            compose.onNodeWithText(app.getString(R.string.gallery_hold_tap_hint)).assertExists()
        }
    }

    @Test
    fun fullscreenViewerSwipesToTheNextImageAndDeletesIt() {
        // Saved in this order so that newer is the later entry.
        saveImage("older.png")
        val newer = saveImage("newer.png")
        openMyGallery().use {
            compose.waitUntil(10_000) { savedImages.fetchSemanticsNodes().size == 2 }
            // Newest first: the first cell opens the newer image, a swipe moves on to the older one.
            savedImages.onFirst().performClick()
            // Waits for the report label as the sign that the viewer is open.
            waitForText(R.string.report)
            // Swipes the first scrollable node left to move from newer to older.
            compose.onAllNodes(hasScrollAction()).onFirst().performTouchInput { swipeLeft() }
            // Lets the swipe settle so that delete acts on the page now shown.
            compose.waitForIdle()
            compose.onNodeWithText(app.getString(R.string.delete)).performClick()

            compose.waitUntil(10_000) { savedImages.fetchSemanticsNodes().size == 1 }
            // Only newer remains, which shows that the delete removed the image swiped to and not
            // the one opened.
            assertEquals(listOf(GalleryData(newer, true)), runBlocking(Dispatchers.IO) { repository.getAll() })
        }
    }
}
