/*
 * Runs a face-swap flow with an NSFW check in front of it. customSwapFace reads and compresses the
 * chosen image, picks a check route from nsfwState or remote config, and passes the verdict to
 * handleNsfwResult. That method either starts the swap through imageGenerator or, after a pause,
 * reports UiState.Nsfw. swapFace swaps a face onto a downloaded background. retrySwapResult takes
 * a finished SwapResult and may hold it back before save stores the image and publishes Success or
 * Error. nsfwState, nsfwRetryCount and lastSwapTime are mutable state shared by these calls, and
 * they are written from IO coroutines.
 */
package app.galberio.generation

import android.content.Context
import android.util.Base64
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.remoteconfig.RemoteConfigValues
import app.galberio.data.HistoryDao
import app.galberio.data.ImageDao
import app.galberio.data.ImageProcessor
import app.galberio.data.ImageStore
import app.galberio.data.ProfileDao
import app.galberio.data.SwapApi
import app.galberio.data.UserDao
import app.generation.GenerationStep
import app.galberio.moderation.NsfwRequest
import app.galberio.nsfw.NsfwClient
import app.galberio.nsfw.NsfwResult
import app.galberio.subscription.FlagReader
import app.galberio.swap.SwapResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

class GenerationViewModel(
    private val swapRepository: SwapApi,
    private val fileRepository: ProfileDao,
    private val imageRepository: ImageProcessor,
    private val loadingController: ImageStore,
    private val base64Encoder: ImageDao,
    private val imageGenerator: HistoryDao,
    private val saveController: UserDao
) : ViewModel() {

    private var tryCount: Int = 0
    /**
     * Counts fallback attempts after a failed check. handleNsfwResult allows another route only
     * while this is below 1, and resets it to 0 whenever Nsfw is reported.
     */
    private var nsfwRetryCount: Int = 0

    /**
     * Time in milliseconds when the latest swap began. retrySwapResult compares it against 10
     * seconds and then zeroes it.
     */
    private var lastSwapTime: Long = 0L

    /**
     * Holds the SupervisorJobs created by save so that onCleared can cancel them together.
     */
    private val jobs: MutableList<Job> = mutableListOf()

    /**
     * Chooses the check route for the next customSwapFace call. NON means the remote-config
     * strategy is used.
     */
    private var nsfwState = GenerationStep.NON

    sealed class UiState {
        object Idle : UiState()
        object Error : UiState()
        data class Nsfw(val code: Int) : UiState()
        data class Success(val result: String) : UiState()
    }

    /**
     * Observed by the UI. It is written from IO coroutines and from the result handlers'
     * callbacks.
     */
    val uiState = MutableStateFlow<UiState>(UiState.Idle)

    val isProcessing = mutableStateOf(false)

    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    override fun onCleared() {
        super.onCleared()
        jobs.forEach { it.cancel() }
        jobs.clear()
    }


    fun customSwapFace(
        context: Context,
        file: File,
        resultFile: File,
    ) {
        Log.d("generation_tag", "customSwapFace")
        lastSwapTime = System.currentTimeMillis()
        // Runs on IO because it reads files and makes a blocking execute() network call.
        viewModelScope.launch(Dispatchers.IO) {
            val bytes = imageRepository.readBytes(resultFile.path)
            if (bytes == null) {
                Log.d("generation_tag", "bytes == null")
                uiState.value = UiState.Error
                return@launch
            }
            // Base64.DEFAULT inserts line breaks, so they are stripped to give a single-line
            // string for the request body and the data URL.
            val base64 = Base64.encodeToString(bytes, Base64.DEFAULT).replace("\n", "")

            // The compressed copy becomes the faces image for the swap. The original resultFile is
            // kept so that a retry can restart from it.
            val compressedFile = imageRepository.compressFile(resultFile)
            if (compressedFile == null) {
                uiState.value = UiState.Error
                return@launch
            }
            // 1 = NSFW check service, 2 = check through the generator, 3 = skip the check
            val strategy = when (nsfwState) {
                GenerationStep.TRY_ICON_SERVICE -> 1L
                GenerationStep.TRY_FAL_AI -> 2L
                // The remote value can be any Long. Values other than 1, 2 or 3 reach the final
                // branch and are treated as NSFW.
                GenerationStep.NON -> RemoteConfigValues.nsfwCheckStrategy
                GenerationStep.RETURN_NSFW -> 3L
            }

            if (strategy == 1L) {

                val result: NsfwResult = try {
                    // execute() blocks this IO thread. A null body falls through to Error, and so
                    // does any exception, which then triggers the fallback in handleNsfwResult.
                    val body = NsfwClient.classify(NsfwRequest(base64)).execute().body()
                    Log.d("nsfw_tag", "result = $body")

                    // Order matters here. The nsfw_suggestive and nsfw_cartoon categories pass
                    // before the nsfw label is tested, so label "nsfw" with category
                    // "nsfw_cartoon" gives Safe.
                    when {
                        body?.label() == "safe" -> NsfwResult.Safe
                        body?.category() == "nsfw_suggestive" -> NsfwResult.Safe
                        body?.category() == "nsfw_cartoon" -> NsfwResult.Safe
                        body?.label() == "nsfw" -> NsfwResult.Nsfw
                        else -> NsfwResult.Error
                    }
                } catch (e: Exception) {
                    Log.d("nsfw_tag", "error = $e")
                    NsfwResult.Error
                }
                handleNsfwResult(
                    nsfwResult = result,
                    context = context,
                    file = file,
                    resultFile = compressedFile,
                    galbeRioFile = resultFile
                )
            } else if (strategy == 2L) {

                // On this route the verdict is delivered to UrlSwapResultHandler, not handled
                // here. It uses the uncompressed base64 as a JPEG data URL.
                imageGenerator.generateFromDataUrl(
                    "data:image/jpeg;base64,$base64",
                    UrlSwapResultHandler(
                        viewModel = this@GenerationViewModel,
                        context = context,
                        file = file,
                        resultFile = compressedFile,
                        galbeRioFile = resultFile
                    )
                )
            } else if (strategy == 3L) {
                handleNsfwResult(
                    nsfwResult = NsfwResult.Safe,
                    context = context,
                    file = file,
                    resultFile = compressedFile,
                    galbeRioFile = resultFile
                )
            } else {
                handleNsfwResult(
                    nsfwResult = NsfwResult.Nsfw,
                    context = context,
                    file = file,
                    resultFile = compressedFile,
                    galbeRioFile = resultFile
                )
            }
        }
    }

    /**
     * Either starts the swap, schedules the NSFW outcome, or reruns customSwapFace with a
     * different route.
     */
    fun handleNsfwResult(
        nsfwResult: NsfwResult,
        context: Context,
        file: File,
        resultFile: File,
        galbeRioFile: File
    ) {
        when (nsfwResult) {
            NsfwResult.Error -> {
                // The first Error switches to the other route and reruns with the original file.
                // Example: config 1, the service fails, state becomes TRY_FAL_AI and the count
                // becomes 1. If the generator route also errors, the count is no longer below 1,
                // so Nsfw is reported.
                if (nsfwRetryCount < 1) {
                    val strategy = RemoteConfigValues.nsfwCheckStrategy
                    if (strategy == 1L) {
                        nsfwState = GenerationStep.TRY_FAL_AI
                        nsfwRetryCount++
                        customSwapFace(context, file, galbeRioFile)
                    } else if (strategy == 2L) {
                        nsfwState = GenerationStep.TRY_ICON_SERVICE
                        nsfwRetryCount++
                        customSwapFace(context, file, galbeRioFile)
                    } else {
                        // The rerun then maps to strategy 3 and goes to the swap without a check.
                        // The retry count is not incremented on this path.
                        nsfwState = GenerationStep.RETURN_NSFW
                        customSwapFace(context, file, galbeRioFile)
                    }
                } else {
                    // The state is reset so the next swap starts from remote config again. Loading
                    // is shown for 3 seconds before the Nsfw state is emitted.
                    viewModelScope.launch(Dispatchers.IO) {
                        Log.d("generation_tag", "nsfw = Nsfw")
                        nsfwState = GenerationStep.NON
                        nsfwRetryCount = 0
                        loadingController.startLoading()
                        delay(3000)
                        uiState.value = UiState.Nsfw(0)
                    }
                }
            }

            NsfwResult.Safe -> {
                Log.d("generation_tag", "nsfw = Safe")
                // The user's file is the source. The compressed image is passed as the faces
                // argument.
                val sourceBase64 = base64Encoder.encode(file)
                val facesBase64 = base64Encoder.encode(resultFile)
                imageGenerator.generate(
                    facesBase64,
                    sourceBase64,
                    CustomSwapResultHandler(
                        viewModel = this@GenerationViewModel,
                        context = context,
                        file = file,
                        resultFile = resultFile
                    )
                )
            }

            NsfwResult.Nsfw -> {
                viewModelScope.launch(Dispatchers.IO) {
                    Log.d("generation_tag", "nsfw = Nsfw")
                    nsfwState = GenerationStep.NON
                    nsfwRetryCount = 0
                    loadingController.startLoading()
                    delay(3000)
                    uiState.value = UiState.Nsfw(0)
                }
            }
        }
    }

    fun save(
        context: Context,
        imageUrl: String,
        onSuccess: (String) -> Unit,
        onError: (String) -> Unit
    ) {
        // Each save gets its own SupervisorJob, tracked in jobs for cancellation. Both callbacks
        // run on the IO thread.
        val supJob = SupervisorJob()
        jobs.add(supJob)
        viewModelScope.launch(supJob + Dispatchers.IO) {
            Log.d("fucking_bug_tag", "193")

            // Falls back to decodeFromUrl only when downloadBitmap returns null. onError is called
            // with the URL only if the fallback throws.
            val bitmap = imageRepository.downloadBitmap(context, imageUrl) ?: try {
                imageRepository.decodeFromUrl(context, imageUrl)
            } catch (e: Exception) {
                onError(imageUrl)
                return@launch
            }

            val processedBitmap = imageRepository.process(bitmap)

            val file = imageRepository.saveToFile(processedBitmap)
            val path = file.path

            // Records the stored path before the caller is told about success.
            fileRepository.markSaved(path)
            Log.d("fucking_bug_tag", "304")

            onSuccess(path)
        }
    }

    fun swapFace(
        context: Context,
        backgroundImage: String,
        galbeRioFile: File,
    ) {
        lastSwapTime = System.currentTimeMillis()
        Log.d("swap_tag", "swapFace vm")
        // A blank or empty URL is reported as Error at once, without launching any work.
        if (backgroundImage.isBlank() || backgroundImage.length == 0) {
            uiState.value = UiState.Error
            return
        }
        // Runs on viewModelScope's default dispatcher, not IO.
        viewModelScope.launch {
            val bytes = imageRepository.downloadBytes(backgroundImage)
            if (bytes == null) {
                uiState.value = UiState.Error
                return@launch
            }
            val base64 = Base64.encodeToString(bytes, Base64.DEFAULT).replace("\n", "")
            val dataUrl = "data:image/jpeg;base64, $base64"

            val sourceBase64 = base64Encoder.encode(galbeRioFile)

            // The downloaded background is the target and galbeRioFile is the source.
            // ResultHandler receives the same data URL as baseImage.
            imageGenerator.generate(
                dataUrl,
                sourceBase64,
                ResultHandler(
                    viewModel = this@GenerationViewModel,
                    context = context,
                    file = galbeRioFile,
                    baseImage = dataUrl
                )
            )
        }
    }

    /**
     * Waits one second before starting. swapFace launches its own coroutine, so this returns right
     * after that launch.
     */
    suspend fun swapFaceAfterDelay(
        context: Context,
        backgroundImage: String,
        galbeRioFile: File,
    ) {
        delay(1000)
        swapFace(context, backgroundImage, galbeRioFile)
    }

    suspend fun retrySwapResult(
        context: Context,
        result: SwapResult,
    ) {
        // Results that arrive too soon after the swap started are held back for a configured time
        val shouldDelay =
            System.currentTimeMillis() - lastSwapTime < 10000L
        // Example: a result arriving 4 seconds after the swap began waits the configured delay,
        // with a separate delay for subscribers. A result arriving at 12 seconds is not delayed.
        if (shouldDelay) {
            if (FlagReader.isSubscribed()) {
                delay(RemoteConfigValues.generationDelayInMillisForSubscribed)
            } else {
                delay(RemoteConfigValues.generationDelayInMillis)
            }
        }
        // Reset so that a later result is not delayed relative to a finished swap.
        lastSwapTime = 0L

        // Callers must pass a SwapSuccess. Any other subtype makes this cast throw.
        result as SwapResult.SwapSuccess
        Log.d("generation_tag", "url = ${result.url}")
        loadingController.stopLoading()
        val url = result.url
        // save downloads and stores the image, then maps success to UiState.Success with the local
        // path and failure to Error.
        save(
            context,
            url,
            {
                Log.d("generation_tag", "success")
                uiState.value = UiState.Success(it)
            },
            {
                Log.d("generation_tag", "error")
                uiState.value = UiState.Error
            })
    }

}
