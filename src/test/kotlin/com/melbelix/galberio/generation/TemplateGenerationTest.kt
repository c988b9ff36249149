/*
 * Runs the whole template flow in the launched app. It starts to home, navigates to a Trending
 * template preview, answers the photo picker with a solid FACE_COLOR JPEG, and presses generate.
 * One test follows the result to the Result screen and checks the saved image's size and colour.
 * The other generates repeatedly until the free allowance runs out into the ads dialog.
 */
package com.melbelix.galberio.generation

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.melbelix.galberio.R
import com.melbelix.galberio.domain.repository.GalleryRepository
import com.melbelix.galberio.domain.repository.SwapImageRepository
import com.melbelix.galberio.home.route
import com.melbelix.galberio.home.startAppToHome
import com.melbelix.galberio.presentation.MainActivity
import com.melbelix.galberio.presentation.ui.navigation.Screens
import com.melbelix.galberio.video.await
import com.melbelix.galberio.video.tapAction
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

/** Template preview and image generation, from the app's start, against the stand-in server. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class TemplateGenerationTest : StandInTest() {
    /**
     * Empty rule, because startAppToHome launches MainActivity itself.
     */
    @get:Rule
    val compose = createEmptyComposeRule()


    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Ignores case, so the button still matches when it shows the label in another case.
     */
    private fun generate() = compose.onNodeWithText(app.getString(R.string.generate), ignoreCase = true).performClick()

    /** Opens a Trending template, as a home tile does, and picks a face photo with the photo picker. */
    private fun openTemplateWithFace(): ActivityScenario<MainActivity> {
        val scenario = compose.startAppToHome()
        scenario.onActivity {
            // Navigates by route as a home tile would. The template URL is encoded so that its own
            // slashes and colon stay inside the imageUrl query value.
            it.navigationHelper.navigate(
                Screens.TemplatePreview.route + "?imageUrl=" + URLEncoder.encode(TEMPLATE, "UTF-8") + "&category=Trending"
            )
        }
        compose.tapAction(app.getString(R.string.photo))
        scenario.onActivity {
            // The photo action started an activity for a result, and the shadow keeps its intent
            // so it can be answered.
            val picker = shadowOf(it).nextStartedActivityForResult
            val face = photo(File(app.cacheDir, "face.jpg"), FACE_COLOR)
            // Replies as the picker would, with a file URI to a 300x300 FACE_COLOR photo.
            shadowOf(it).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(face)))
        }
        // The photo is copied into the cache, chosen, and then stored in the face history.
        compose.await { runBlocking(Dispatchers.IO) { GlobalContext.get().get<SwapImageRepository>().getAll() }.isNotEmpty() }
        return scenario
    }

    @Test
    fun generateFromATemplateReachesTheResultWithTheReturnedImage() {
        val scenario = openTemplateWithFace()
        generate()
        // The Result route carries an argument after the slash, so only its prefix is compared.
        compose.await { scenario.route().startsWith(Screens.Result.route + "/") }

        // single fails unless the generation saved exactly one gallery entry.
        val saved = runBlocking(Dispatchers.IO) { GlobalContext.get().get<GalleryRepository>().getAll() }.single()
        val result = BitmapFactory.decodeFile(saved.filePath)
        // The stand-in pasted the face into the 540x960 template under which the app had added
        // 100 px; the app then cut 60 px off the top and the bottom.
        assertEquals(540, result.width)
        assertEquals(940, result.height)
        val pixels = IntArray(result.width * result.height).also { result.getPixels(it, 0, result.width, 0, 0, result.width, result.height) }
        // Counts pixels whose summed RGB distance from FACE_COLOR (230, 30, 30) is under 60. More
        // than 10,000 of the 540x940 = 507,600 pixels means the face colour made it into the
        // result.
        assertTrue(pixels.count { abs(Color.red(it) - 230) + abs(Color.green(it) - 30) + abs(Color.blue(it) - 30) < 60 } > 10_000)
    }

    @Test
    fun theFreeGenerationsRunOutIntoTheAdsDialog() {
        // ad_integration 2 and ADS_GENERATION_JSON {"free":2,...}: two free generations, then the ads dialog.
        val scenario = openTemplateWithFace()
        // Each pass generates, waits for the Generation screen and pops back to the preview, using
        // up one free generation.
        repeat(2) {
            generate()
            compose.await { scenario.route().startsWith(Screens.Generation.route + "/") }
            scenario.onActivity { it.navigationHelper.popBackStack() }
            compose.await { scenario.route().startsWith(Screens.TemplatePreview.route) }
        }
        // The third press should open the ads dialog instead of generating.
        generate()
        compose.onNodeWithText(app.getString(R.string.ad_dialog_title)).assertExists()
        // The route is still the preview, so no Generation screen was opened this time.
        assertTrue(scenario.route().startsWith(Screens.TemplatePreview.route))
    }
}
