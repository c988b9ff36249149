/*
 * Drives GenerationViewModel and ReplicateRepository from Koin against the server that
 * StandInServer starts. It covers the outcomes other than a plain success: a face swap rejected
 * twice, one rejected once and then retried, a background flagged as sensitive, a prediction that
 * fails while it is polled, and a video swap cancelled early. The view-model tests wait with
 * waitFor, which runs the main looper. The repository tests block on the suspending call and
 * capture its result through the callback. Log lines written by the app serve as progress signals
 * where the view model exposes none.
 */
package com.melbelix.galberio.generation

import android.content.Context
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.melbelix.galberio.data.network.api.replicate.GenerateImageResult
import com.melbelix.galberio.domain.repository.ReplicateRepository
import com.melbelix.galberio.domain.repository.SharedPreferencesRepository
import com.melbelix.galberio.presentation.screens.images_swap.generating.GenerationError
import com.melbelix.galberio.presentation.screens.images_swap.generating.GenerationSensitive
import com.melbelix.galberio.presentation.screens.images_swap.generating.GenerationSuccess
import com.melbelix.galberio.presentation.screens.images_swap.generating.GenerationViewModel
import java.io.File
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

/**
 * Native graphics give real bitmaps, so the files that photo writes are real JPEGs and
 * BitmapFactory decodes actual pixels.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GenerationErrorPathsTest : StandInTest() {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val koin get() = GlobalContext.get()

    @Test
    fun faceSwapRejectedTwiceEndsInGenerationError() {
        // The stand-in answers 422 for a face photo it cannot read; the code retries once.
        val face = File(context.cacheDir, "face.jpg").apply { writeText("not a picture") }
        // swapFace returns before the work ends, so the outcome is read by polling uiState.
        val viewModel = koin.get<GenerationViewModel>()
        viewModel.swapFace(context, face, TEMPLATE)
        // The default 60 s of waitFor has to cover the first rejection, the retry and the second
        // rejection.
        waitFor { viewModel.uiState.value == GenerationError }
    }

    @Test
    fun aFaceSwapRejectedOnceIsRetriedWithTheSameTemplate() {
        // The face file is no picture at the first request and is one by the retry a second later.
        val face = File(context.cacheDir, "face.jpg").apply { writeText("not a picture") }
        val viewModel = koin.get<GenerationViewModel>()
        viewModel.swapFace(context, face, TEMPLATE)
        // The log line starting "error = " marks the first rejection. Only after it is the file
        // turned into a JPEG, so the first request fails and the retry sends a real photo.
        waitFor { ShadowLog.getLogsForTag("generation_tag").any { it.msg.startsWith("error = ") } }
        photo(face, FACE_COLOR)
        // Accepts either end state, so a failed retry shows up at once as a cast failure below
        // instead of waiting out the full 60 s.
        waitFor { viewModel.uiState.value.let { it is GenerationSuccess || it == GenerationError } }
        // The retry sent the template padded once, as the first request did: 960 + 100 px, less
        // the 120 px the app crops from the result.
        val saved = (viewModel.uiState.value as GenerationSuccess).filePath
        assertEquals(940, BitmapFactory.decodeFile(saved).height)
    }

    @Test
    fun skinToneBackgroundTakesTheSensitivePath() {
        // NSFW_CHECK_STRATEGY 1: the NSFW image detector scores the custom background.
        val face = photo(File(context.cacheDir, "face.jpg"), FACE_COLOR)
        // A flat skin-toned 300x300 picture is the background this test expects the detector to
        // flag.
        val background = photo(File(context.cacheDir, "bg.jpg"), SKIN_COLOR)
        val viewModel = koin.get<GenerationViewModel>()
        viewModel.customSwapFace(context, face, background)
        // Matched with is, while GenerationError is compared by equality.
        waitFor { viewModel.uiState.value is GenerationSensitive }
        // The flag is also persisted in SharedPreferencesRepository, not only shown on screen.
        assertTrue(koin.get<SharedPreferencesRepository>().getUserGenerateIndecentContent())
    }

    @Test
    fun failedReplicatePredictionIsAFailure() {
        // The prediction starts, is processing at the first poll and fails at the second,
        // because the face it was sent is no picture.
        var result: GenerateImageResult? = null
        // The callback has run by the time runBlocking returns, so result is set for the
        // assertion.
        runBlocking {
            koin.get<ReplicateRepository>().uploadVideoAndSwapFace(
                "data:image/jpeg;base64, bm90IGEgcGljdHVyZQ==",
                "https://media.example/galberio/video/1.mp4"
            ) { result = it }
        }
        // The exact failure message is part of what the test pins.
        assertEquals(GenerateImageResult.Failure("Image swapping status error"), result)
    }

    @Test
    fun aVideoSwapCancelledBeforeItsIdArrivesIsCancelledOnTheServer() {
        // NO_WRAP keeps line breaks out of the base64 text, so the data URI stays on one line.
        val face = Base64.encodeToString(photo(File(context.cacheDir, "face.jpg"), FACE_COLOR).readBytes(), Base64.NO_WRAP)
        val repository = koin.get<ReplicateRepository>()
        var result: GenerateImageResult? = null
        // Runs the swap on its own thread, because cancelGeneration has to be called from here
        // while uploadVideoAndSwapFace blocks.
        val swap = thread {
            runBlocking {
                repository.uploadVideoAndSwapFace("data:image/jpeg;base64, $face", "https://media.example/galberio/video/1.mp4") { result = it }
            }
        }
        // The cancel comes while the prediction is created or in the second that follows.
        Thread.sleep(500)
        repository.cancelGeneration()
        // Waits at most 5 s. If the swap is still running by then, result is still null and the
        // assertion fails.
        swap.join(5_000)
        assertEquals(GenerateImageResult.Failure("Generation is canceled"), result)
        // The stand-in accepted the cancel request for that prediction.
        assertTrue(ShadowLog.getLogsForTag("swap_tag").none { it.msg == "task cancel exception" })
    }
}
