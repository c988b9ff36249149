/*
 * Drives the Custom swap tab from the app's start against the server that StandInTest provides.
 * Photo picks are answered by feeding a file Uri back as the result of the activity just started,
 * as the system picker would. pickFace waits until SwapImageRepository holds one more face before
 * returning. The tests then check the saved result's pixels, that the free count stops at three
 * and sends the user to the paywall, and that a kept background appears as a template.
 */
package com.melbelix.galberio.video

import com.melbelix.galberio.resetAppProcess
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.melbelix.galberio.R
import com.melbelix.galberio.domain.repository.GalleryRepository
import com.melbelix.galberio.domain.repository.SharedPreferencesRepository
import com.melbelix.galberio.domain.repository.SwapImageRepository
import com.melbelix.galberio.generation.StandInTest
import com.melbelix.galberio.home.route
import com.melbelix.galberio.home.startAppToHome
import com.melbelix.galberio.presentation.MainActivity
import com.melbelix.galberio.presentation.ui.navigation.Screens
import java.io.File
import java.net.URLEncoder
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The Custom swap tab, from the app's start, against the stand-in server. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi") // a phone-sized screen
class CustomSwapTest : StandInTest() {
    @get:Rule
    val compose = createEmptyComposeRule()


    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * ignoreCase lets resource text match however the screen cases it.
     */
    private fun click(res: Int) = compose.onNodeWithText(app.getString(res), ignoreCase = true).performClick()

    private fun openCustomSwap(remote: Map<String, String> = emptyMap()) =
        compose.startAppToHome(remote).also { click(R.string.tab_custom_Swap) }

    /** Answers the photo picker just launched, the way the system picker returns its result. */
    private fun ActivityScenario<MainActivity>.answerPicker(file: File) = onActivity {
        // Takes the activity most recently started for a result; if nothing was launched, this is
        // null and the call fails.
        val request = shadowOf(it).nextStartedActivityForResult
        shadowOf(it).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    private fun ActivityScenario<MainActivity>.pickBackground() {
        click(R.string.upload_photo)
        answerPicker(photo(File(app.cacheDir, "bg.jpg"), Color.BLUE))
        compose.waitForIdle()
    }

    private fun ActivityScenario<MainActivity>.pickFace() {
        val faces = GlobalContext.get().get<SwapImageRepository>()
        // The face count is read first, because the later wait compares against it.
        val before = runBlocking(Dispatchers.IO) { faces.getAll() }.size
        compose.tapAction(app.getString(R.string.photo))
        answerPicker(photo(File(app.cacheDir, "face.jpg"), FACE_COLOR))
        // The picked face is copied into the cache, chosen and stored in the face history.
        compose.await { runBlocking(Dispatchers.IO) { faces.getAll() }.size > before }
    }

    @Test
    fun pickingABackgroundAndAFaceAndGeneratingReachesTheResult() {
        val scenario = openCustomSwap()
        scenario.pickBackground()
        scenario.pickFace()
        click(R.string.generate)
        // The trailing "/" requires the Result route with its arguments, not just a prefix.
        compose.await { scenario.route().startsWith(Screens.Result.route + "/") }

        // The stand-in pasted the face onto the user's own background.
        val saved = runBlocking(Dispatchers.IO) { GlobalContext.get().get<GalleryRepository>().getAll() }.single()
        val result = BitmapFactory.decodeFile(saved.filePath)
        val pixels = IntArray(result.width * result.height).also { result.getPixels(it, 0, result.width, 0, 0, result.width, result.height) }
        // Sums the per-channel distances; for example (20, 20, 240) against (0, 0, 255) gives 20 +
        // 20 + 15 = 55, which counts.
        fun near(c: Int, r: Int, g: Int, b: Int) = abs(Color.red(c) - r) + abs(Color.green(c) - g) + abs(Color.blue(c) - b) < 60
        // Over 10,000 near-blue pixels means the picked blue background survived. Over 1,000 near
        // (230, 30, 30) is the second requirement.
        assertTrue(pixels.count { near(it, 0, 0, 255) } > 10_000)
        assertTrue(pixels.count { near(it, 230, 30, 30) } > 1_000)
    }

    @Test
    fun theFreeCustomSwapsRunOutIntoThePaywall() {
        // CUSTOM_SWAP_LOGIC 2, FREE_CUSTOM_SWAP_COUNT 3: two of today's three free custom swaps are used.
        val prefs = GlobalContext.get().get<SharedPreferencesRepository>()
        // Two swaps are counted before the app starts, so the next one is the third.
        repeat(2) { prefs.increaseFreeCustomSwapCount() }
        val scenario = openCustomSwap()

        scenario.pickBackground()
        scenario.pickFace()
        click(R.string.generate)
        compose.await { scenario.route().startsWith(Screens.Generation.route + "/") }
        compose.waitForIdle()
        // The third swap is counted once Generation opens.
        assertEquals(3, prefs.getFreeCustomSwapCount())
        // Popping back leaves generation to return to Main for the fourth try.
        scenario.onActivity { it.navigationHelper.popBackStack() }
        compose.await { scenario.route().startsWith(Screens.Main.route) }

        // Back on the tab (CUSTOM_SWAP_SAVE_TEMPLATE 2 cleared the background), the fourth swap opens the paywall.
        scenario.pickBackground()
        scenario.pickFace()
        click(R.string.generate)
        compose.await { scenario.route().startsWith(Screens.Paywall7.route) }
        // The count stays at 3: the paywall opens instead of counting a fourth swap.
        assertEquals(3, prefs.getFreeCustomSwapCount())
    }

    @Test
    fun aSavedCustomTemplateShowsAmongTheTemplates() {
        // CUSTOM_SWAP_SAVE_TEMPLATE 1 keeps the picked background; interval 1 puts the custom item after each template.
        val scenario = openCustomSwap(mapOf("CUSTOM_SWAP_SAVE_TEMPLATE" to "1", "CUSTOM_SWAP_ITEM_INTERVAL" to "1"))
        scenario.pickBackground()

        scenario.onActivity {
            it.navigationHelper.navigate(
                Screens.TemplatePreview.route + "?imageUrl=" + URLEncoder.encode(TEMPLATE, "UTF-8") + "&category=Trending"
            )
        }
        compose.await { scenario.route().startsWith(Screens.TemplatePreview.route) }
        // Index 1 is the page right after the first template, where interval 1 places the custom
        // item.
        compose.onAllNodes(hasScrollAction()).onFirst().performScrollToIndex(1)
        compose.waitForIdle()
        // The second page is the custom template, showing the saved background.
        val shown = compose.onAllNodesWithText(app.getString(R.string.change_photo), ignoreCase = true)
        // Several CHANGE PHOTO nodes may be composed, so it is enough that any one of them is
        // displayed.
        assertTrue((0 until shown.fetchSemanticsNodes().size).any { shown[it].isDisplayed() })
        // The upload prompt is absent because the saved background takes its place.
        compose.onNodeWithText(app.getString(R.string.upload_photo), ignoreCase = true).assertDoesNotExist()
    }
}
