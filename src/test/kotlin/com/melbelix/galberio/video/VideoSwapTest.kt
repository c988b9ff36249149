/*
 * Drives the video-swap tab end to end through the Compose UI under Robolectric, starting the app
 * at home with remote-config values that make the tab appear. Each test builds its route from
 * shared steps: the tab is opened with its introduction already marked watched, the first video is
 * opened in the preview, and a face is picked by answering the photo picker's activity result. The
 * tests then check where the flow ended by reading the navigation arguments of the current
 * back-stack entry, repositories taken from Koin's GlobalContext, MediaStore entries through the
 * shadow content resolver, and log lines. Waiting is always done through await, which pumps
 * Compose frames and the main looper until a condition holds.
 */
package com.melbelix.galberio.video

import com.melbelix.galberio.resetAppProcess
import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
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
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL
import java.net.URLDecoder
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

/** The Video swap tab (shown when IS_SHOW_VIDEO_TAB is 2), from the app's start, against the stand-in server. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi") // a phone-sized screen
class VideoSwapTest : StandInTest() {
    /**
     * createEmptyComposeRule launches no activity itself; each test starts MainActivity through
     * startAppToHome, and the rule only finds and drives the nodes that activity composes.
     */
    @get:Rule
    val compose = createEmptyComposeRule()


    /**
     * Resolving strings through the Application keeps the matched labels the same as the text the
     * screens render.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * ignoreCase lets a label match even when a button shows it in another case; the lookup fails
     * if no node, or more than one, shows that text.
     */
    private fun click(res: Int) = compose.onNodeWithText(app.getString(res), ignoreCase = true).performClick()

    /**
     * A video cell is any clickable node with an ancestor that can scroll to an index, as a lazy
     * list or grid does.
     */
    private val videoCells = hasClickAction() and hasAnyAncestor(hasScrollToIndexAction())

    /** Opens the tab of a user who has already watched the video-swap introduction. */
    private fun openVideoTab(): ActivityScenario<MainActivity> {
        // Set before the app starts, so the tab opens straight on the videos instead of the
        // three-screen introduction that theIntroductionLeadsToTheVideosOfTheConfig walks through.
        GlobalContext.get().get<SharedPreferencesRepository>().setUserWatchedVideoDialog()
        // The tab is clicked inside also, after startAppToHome returns, so the scenario is handed
        // back with the tab already selected.
        return compose.startAppToHome(mapOf("IS_SHOW_VIDEO_TAB" to "2")).also { click(R.string.tab_video_swap) }
    }

    /** Opens the first video of video_preset_config (a free one) in the preview. */
    private fun ActivityScenario<MainActivity>.openFirstVideo() {
        // onFirst takes the first match in semantics order; with a picture and a play button per
        // video (six cells for three videos), that node belongs to the first video.
        compose.onAllNodes(videoCells).onFirst().performClick()
        // Checked by prefix because the preview route carries its video argument after the base
        // route.
        compose.await { route().startsWith(Screens.TemplatePreviewVideo.route) }
    }

    /**
     * Picks a face as a picker app would answer: tap the Photo action, take the request the
     * activity started for a result, and return RESULT_OK with a file URI of an image written to
     * the cache directory.
     */
    private fun ActivityScenario<MainActivity>.pickFace() {
        // tapAction is needed because the Photo label is not the clickable node; the icon above it
        // is.
        compose.tapAction(app.getString(R.string.photo))
        onActivity {
            // nextStartedActivityForResult removes the request from the shadow's queue; if the tap
            // started nothing it gives null and request.intent throws.
            val request = shadowOf(it).nextStartedActivityForResult
            val face = photo(File(app.cacheDir, "face.jpg"), FACE_COLOR)
            // receiveResult pairs the result with the pending request through its intent, so the
            // activity's result callback runs with this URI.
            shadowOf(it).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(face)))
        }
        // Polled until the picked face is saved in the swap-image repository, which the generate
        // step then uses; runBlocking runs the repository call on an IO thread while the test
        // thread waits.
        compose.await { runBlocking(Dispatchers.IO) { GlobalContext.get().get<SwapImageRepository>().getAll() }.isNotEmpty() }
    }

    @Test
    fun theIntroductionLeadsToTheVideosOfTheConfig() {
        compose.startAppToHome(mapOf("IS_SHOW_VIDEO_TAB" to "2", "SHOULD_SHOW_PAYWALL_AFTER_VIDEO_VORONKA" to "1"))
        // Here the introduction is not marked watched beforehand, so the tab opens on its first
        // screen.
        click(R.string.tab_video_swap)
        // First visit: the three-screen introduction, which is then marked watched.
        click(R.string.label_continue)
        click(R.string.awesome)
        click(R.string.lets_go)
        // Asserted straight after the last tap, so the flag must already be saved once that click
        // has been handled.
        assertTrue(GlobalContext.get().get<SharedPreferencesRepository>().getUserWatchedVideoDialog())

        // video_preset_config: three videos (DISABLE_VIDEO_ON_MAIN 2: a picture and a play button each),
        // the second and third premium (badged for a free user).
        assertEquals(6, compose.onAllNodes(videoCells).fetchSemanticsNodes().size)
        // Matched by a literal content description rather than a string resource; two badges among
        // three videos leave the first one free, which openFirstVideo relies on.
        assertEquals(2, compose.onAllNodesWithContentDescription("Is premium").fetchSemanticsNodes().size)
    }

    @Test
    fun previewOpensOnTheChosenVideo() {
        val scenario = openVideoTab()
        scenario.openFirstVideo()
        // The pick-template button only exists once the preview screen is showing.
        compose.onNodeWithText(app.getString(R.string.pick_template), ignoreCase = true).assertExists()
        var link = ""
        // The chosen video reaches the preview only as its videoUrl navigation argument, read on
        // the main thread inside onActivity; orEmpty turns a missing argument into an empty
        // string, so the assertEquals failure shows it.
        scenario.onActivity { link = it.navigationHelper.currentBackStackEntry?.arguments?.getString("videoUrl").orEmpty() }
        assertEquals("https://media.example/galberio/video/1_prew.mp4", link)
    }

    @Test
    fun generatingRunsTheVideoPredictionAndSavesTheResultToMyGallery() {
        val scenario = openVideoTab()
        scenario.openFirstVideo()
        scenario.pickFace()
        // Robolectric's MediaStore keeps no bytes: these streams hold the video written to the
        // first entry inserted (numbered 1) and give it back when that entry is opened.
        val entry = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1)
        val written = ByteArrayOutputStream()
        // Whatever the app writes to entry 1 lands in written.
        shadowOf(app.contentResolver).registerOutputStream(entry, written)
        // A supplier is registered so each open gets a fresh stream over the bytes written so far,
        // not a stream taken before generation wrote anything.
        shadowOf(app.contentResolver).registerInputStreamSupplier(entry) { written.toByteArray().inputStream() }
        click(R.string.generate)
        // The generation route is awaited first to prove the flow passes through it; the trailing
        // slash means it carries its face and video arguments, as in
        // aFailedPredictionTakesTheErrorPath.
        compose.await { scenario.route().startsWith(Screens.GenerationVideo.route + "/") }
        // The default timeout of await has to cover the prediction and the download.
        compose.await { scenario.route().startsWith(Screens.ResultVideo.route) }

        var played = ""
        scenario.onActivity { played = it.navigationHelper.currentBackStackEntry?.arguments?.getString("videoUrl").orEmpty() }
        // The stand-in's output: the template's frames with the face pasted in.
        assertTrue(played, URLDecoder.decode(played, "UTF-8").startsWith("https://api.replicate.com/v1/outputs/"))
        compose.onNodeWithText(app.getString(R.string.result_video_saved)).assertExists()
        // The downloaded video went to MediaStore and its entry into My gallery.
        val gallery = GlobalContext.get().get<GalleryRepository>()
        // Polled instead of read once, so the test does not depend on the row being written before
        // the result screen opens.
        compose.await { runBlocking(Dispatchers.IO) { gallery.getAll() }.isNotEmpty() }
        // single throws on zero or several rows, so one generation must add exactly one gallery
        // entry.
        val row = runBlocking(Dispatchers.IO) { gallery.getAll() }.single()
        assertFalse(row.isImage)
        // The row is the saved video's content URI, which opens to the video the server returned.
        val saved = app.contentResolver.openInputStream(Uri.parse(row.filePath))!!.use { it.readBytes() }
        // The output URL is fetched again, and the saved bytes must match it exactly.
        assertArrayEquals(URL(URLDecoder.decode(played, "UTF-8")).readBytes(), saved)
    }

    @Test
    fun aFailedPredictionTakesTheErrorPath() {
        val scenario = openVideoTab()
        // The picker is skipped: the face file's path goes straight into the generation route
        // below.
        val face = photo(File(app.cacheDir, "face.jpg"), FACE_COLOR)
        // The stand-in cannot read this target video, so the prediction fails.
        val video = URLEncoder.encode("https://media.example/galberio/video/missing.mov", "UTF-8")
        // Navigating straight to the generation screen skips the preview, so only the prediction
        // and its failure handling run.
        scenario.onActivity { it.navigationHelper.navigate(Screens.GenerationVideo.route + "/" + Uri.encode(face.path) + "/" + video) }
        // Landing back on the main route is the visible end of the error path.
        compose.await { scenario.route().startsWith(Screens.Main.route) }
        // The failure is seen through the analytics event logged under the FirebaseAnalytics tag,
        // which ShadowLog keeps for the test.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { "error_video_generation" in it.msg })
        // A failed prediction must leave My gallery empty.
        assertTrue(runBlocking(Dispatchers.IO) { GlobalContext.get().get<GalleryRepository>().getAll() }.isEmpty())
    }
}
