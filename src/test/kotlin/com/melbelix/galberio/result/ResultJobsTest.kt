/*
 * Exercises the image result screen and the sensitive result screen on a real Compose tree with
 * native graphics. generatedResult writes a blue 400×600 bitmap through FileUtilsRepository.
 * openResult starts the app to home and navigates to that file's result screen. Assertions then
 * read Robolectric's toast, started-activity and MediaStore shadows. saveToDeviceGallery calls
 * GalleryViewModel directly, bypassing the UI, so the free and paid saves can be compared pixel by
 * pixel with isWatermarked.
 */
package com.melbelix.galberio.result

import com.melbelix.galberio.resetAppProcess
import android.app.Application
import android.content.ContentUris
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.apphud.sdk.Apphud
import com.melbelix.galberio.R
import com.melbelix.galberio.data.constants.openSensitiveResult
import com.melbelix.galberio.data.constants.openStandardImageResult
import com.melbelix.galberio.domain.repository.FileUtilsRepository
import com.melbelix.galberio.domain.repository.ReviewRepository
import com.melbelix.galberio.home.route
import com.melbelix.galberio.home.startAppToHome
import com.melbelix.galberio.home.waitFor
import com.melbelix.galberio.presentation.MainActivity
import com.melbelix.galberio.presentation.screens.gallery.GalleryViewModel
import com.melbelix.galberio.presentation.ui.navigation.Screens
import java.net.URLEncoder
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** The image result screen (save, share, review, report) and the sensitive result screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ResultJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private fun text(id: Int) = app.getString(id)

    @After
    fun tearDown() {
        Apphud.setPaidForTest(false)
        // showToast drops further toasts for 3 s; let that pass so the next test starts clean.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        resetAppProcess()
    }

    @Test
    fun downloadWritesTheResultToTheDeviceGallery() {
        openResult(generatedResult())
        compose.onNodeWithText(text(R.string.download)).performClick()

        // The success toast is the signal that the asynchronous save finished.
        compose.waitFor { ShadowToast.getTextOfLatestToast() == text(R.string.save_image_message_success) }
        val saved = mediaStoreImages().single()
        assertTrue(saved.first, saved.first.startsWith("${Environment.DIRECTORY_PICTURES}/${text(R.string.app_name)}"))
        // A width of 400 matches the generated bitmap, so the saved image kept its size.
        assertEquals(400, saved.second.width)
    }

    @Test
    fun savedImageIsWatermarkedOnlyForFreeUsers() {
        val path = generatedResult()
        val gallery = GlobalContext.get().get<GalleryViewModel>()
        saveToDeviceGallery(gallery, path)
        Apphud.setPaidForTest(true)
        saveToDeviceGallery(gallery, path)

        // MediaStore rows come back oldest first, so the free save is first and the paid save
        // second.
        val (free, paid) = mediaStoreImages().map { it.second }
        assertTrue(isWatermarked(free))
        assertFalse(isWatermarked(paid))
    }

    @Test
    fun shareSendsTheImageThroughTheChooser() {
        openResult(generatedResult())
        // Clearing first ensures the next started activity is the chooser, not one started
        // earlier.
        shadowOf(app).clearNextStartedActivities()
        compose.onNodeWithText(text(R.string.share)).performClick()

        compose.waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // A free user shares the watermarked copy.
        val stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
        // The shared Uri points at a "share_image_" file rather than the generated file itself.
        assertTrue(stream.toString(), stream.toString().contains("share_image_"))
    }

    @Test
    fun reviewDialogOpensAfterTheResultAndClosesWithTheReview() {
        openResult(generatedResult(), reviewDone = false)
        compose.mainClock.advanceTimeBy(1_500)
        compose.onNodeWithText(text(R.string.rate_dialog_title)).assertIsDisplayed()

        // Three stars ask for a written review.
        compose.onAllNodes(isSelectable() and hasAnyAncestor(isDialog()))[2].performClick()
        compose.onNode(hasSetTextAction()).performTextInput("Nice swap")
        compose.onNodeWithText(text(R.string.submit).uppercase()).performClick()

        compose.onNodeWithText(text(R.string.rate_dialog_title_with_input)).assertDoesNotExist()
        // The repository's flag is "the user has done the custom review".
        assertTrue(GlobalContext.get().get<ReviewRepository>().getShouldShowCustomDialog())
    }

    @Test
    fun reportDialogCancelsOrReportsAndLeaves() {
        // Both branches are run on one screen: cancel must close the dialog, and yes must leave
        // the result for Main.
        val scenario = openResult(generatedResult())
        val report = text(R.string.report).uppercase()
        val title = text(R.string.dialog_report_title)

        compose.onNodeWithText(report).performClick()
        compose.onNodeWithText(title).assertIsDisplayed()
        compose.onNodeWithText(text(R.string.cancel).uppercase()).performClick()
        compose.onNodeWithText(title).assertDoesNotExist()

        compose.onNodeWithText(report).performClick()
        compose.onNodeWithText(text(R.string.yes_title).uppercase()).performClick()
        compose.waitFor { scenario.route().startsWith(Screens.Main.route) }
    }

    @Test
    fun sensitiveResultShowsTheWarningAndSwapAgainGoesHome() {
        val scenario = compose.startAppToHome()
        scenario.onActivity { openSensitiveResult(it.navigationHelper) }
        // The sensitive screen has no REPORT label, so its upper-cased warning title is waited for
        // instead.
        compose.waitFor { compose.onAllNodesWithText(text(R.string.unsafe_content_title).uppercase()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(text(R.string.unlock_all_features).uppercase()).assertExists()

        compose.onNodeWithText(text(R.string.swap_again).uppercase()).performClick()
        compose.waitFor { scenario.route().startsWith(Screens.Main.route) }
    }

    /** A swap result as the generation leaves it: an image file written by FileUtilsRepository. */
    private fun generatedResult(): String = runBlocking {
        val image = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        // runBlocking bridges the suspend save; the returned path is what the result route
        // carries.
        GlobalContext.get().get<FileUtilsRepository>().saveToCache(image).path
    }

    private fun openResult(path: String, reviewDone: Boolean = true): ActivityScenario<MainActivity> {
        // Marking the review as done keeps the review dialog from covering the screen, except
        // where a test asks for it.
        if (reviewDone) GlobalContext.get().get<ReviewRepository>().setUserDoneReview()
        val scenario = compose.startAppToHome()
        // The path contains slashes, so it is URL-encoded before going into the route; the same
        // value fills both path arguments.
        val encoded = URLEncoder.encode(path, "UTF-8")
        scenario.onActivity { openStandardImageResult(it.navigationHelper, encoded, encoded, false) }
        // The REPORT button's appearance is taken as the sign that the result screen has rendered.
        compose.waitFor { compose.onAllNodesWithText(text(R.string.report).uppercase()).fetchSemanticsNodes().isNotEmpty() }
        return scenario
    }

    /** The images in MediaStore, oldest first: relative path and decoded content. */
    private fun mediaStoreImages(): List<Pair<String, Bitmap>> {
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val columns = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.RELATIVE_PATH)
        // The cursor is read into a list and closed by use before any image stream is opened.
        return app.contentResolver.query(images, columns, null, null, "${MediaStore.Images.Media._ID} ASC")!!.use { rows ->
            generateSequence { if (rows.moveToNext()) rows.getLong(0) to rows.getString(1) else null }.toList()
        }.map { (id, relativePath) ->
            val image = app.contentResolver.openInputStream(ContentUris.withAppendedId(images, id))!!.use(BitmapFactory::decodeStream)
            relativePath to image
        }
    }

    private fun saveToDeviceGallery(gallery: GalleryViewModel, path: String) {
        val done = CountDownLatch(1)
        var saved = false
        // The save reports through a callback, so a latch turns it into a blocking call of at most
        // 60 s.
        gallery.saveToDeviceGallery(path) { saved = it; done.countDown() }
        assertTrue(done.await(60, TimeUnit.SECONDS))
        assertTrue(saved)
    }

    /** The watermark sits in the top-right corner (30% of the width, 20 px in); the result is blue. */
    private fun isWatermarked(image: Bitmap): Boolean {
        // For width 400: x = 400 − 20 − 60 = 320 and y = 20 + 60 = 80, the centre of a 120-px box
        // set 20 px in from the top-right corner.
        val pixel = image.getPixel(image.width - 20 - image.width * 3 / 20, 20 + image.width * 3 / 20)
        // The generated image has red 0, so any red above 120 at that point must come from the
        // watermark.
        return Color.red(pixel) > 120
    }
}
