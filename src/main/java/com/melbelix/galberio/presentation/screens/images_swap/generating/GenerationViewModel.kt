/*
 * Runs the face-swap generation screen. It turns a face photo and a background into base64 data,
 * sends both to the fal.ai repository, and reports progress through uiState. swapFace takes the
 * background as a path string and goes straight to generation. customSwapFace first runs an NSFW
 * check, whose strategy comes from remote config or from a previous check error. Both paths retry
 * a failed generation once after a second, hold back early results for a configured delay, then
 * use save to download, crop, cache and store the result in the gallery. The retry counters and
 * NSFW retry status are fields shared across calls, so one attempt's outcome changes how the next
 * one behaves.
 */
package com.melbelix.galberio.presentation.screens.images_swap.generating

import android.content.Context
import android.util.Base64
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melbelix.galberio.data.network.api.replicate.GenerateImageResult
import com.melbelix.galberio.data.remote_config.RemoteConfigManager
import com.melbelix.galberio.domain.entity.NsfwRetryStatus
import com.melbelix.galberio.domain.repository.AdsSharedPreferencesRepository
import com.melbelix.galberio.domain.repository.AppHudRepository
import com.melbelix.galberio.domain.repository.Base64ConverterRepository
import com.melbelix.galberio.domain.repository.FalAiRepository
import com.melbelix.galberio.domain.repository.FileUtilsRepository
import com.melbelix.galberio.domain.repository.GalleryRepository
import com.melbelix.galberio.domain.repository.ReplicateRepository
import com.melbelix.galberio.domain.repository.SharedPreferencesRepository
import com.melbelix.nsfwdetector.DetectResult
import com.melbelix.nsfwdetector.Nsfw
import com.melbelix.nsfwdetector.NsfwDetectManager
import com.melbelix.nsfwdetector.Safe
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class GenerationViewModel(
    private val replicateRepository: ReplicateRepository,
    private val appHudRepository: AppHudRepository,
    private val galleryRepository: GalleryRepository,
    private val fileUtils: FileUtilsRepository,
    private val prefs: SharedPreferencesRepository,
    private val base64ConverterRepository: Base64ConverterRepository,
    private val falAiRepository: FalAiRepository,
    private val adsPrefs: AdsSharedPreferencesRepository,
) : ViewModel() {

    /**
     * Starts as GenerationIdle; every state change uses tryEmit, which on a MutableStateFlow
     * always succeeds and replaces the previous value.
     */
    val uiState = MutableStateFlow<GenerationUi>(GenerationIdle)
    /**
     * Parent jobs created by save. Those coroutines are children of their own Job() rather than of
     * viewModelScope, so onCleared cancels them from here.
     */
    private var jobs = mutableListOf<Job>()

    /**
     * Counts NSFW-check errors already answered by switching strategy: 0 allows one switch, and
     * anything else makes the next error end in nsfwAction. Only nsfwAction resets it.
     */
    private var errorNsfwCount = 0
    /**
     * Overrides the remote-config NSFW strategy on the next customSwapFace run; NON means the
     * remote-config value is used.
     */
    private var errorNsfw: NsfwRetryStatus = NsfwRetryStatus.NON
    /**
     * 0 allows one automatic retry of a failed generation. The retry sets it to 1, and a second
     * failure emits GenerationError and sets it back to 0.
     */
    private var errorRestartCount: Int = 0
    private val _isScreenVisible: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Start time of the current attempt, used to pad fast results with a delay. Each retry
     * restarts it because both swap methods set it on entry.
     */
    private var generationTime: Long = 0L
    /**
     * Produces day-level date strings in the device locale for the free-swap and ads-strategy
     * dates.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    /**
     * Read-only view; only setScreenVisible writes the backing state.
     */
    val isScreenVisible: State<Boolean>
        get() = _isScreenVisible

    fun isUserHasSubscribe(): Boolean {
        return appHudRepository.isUserSubscribed()
    }

    fun swapFace(
        context: Context,
        image: File,
        backgroundImage: String
    ) {
        generationTime = System.currentTimeMillis()
        Log.d("swap_tag", "swapFace vm")
        // A blank background emits an error before any coroutine starts; the start time has
        // already been overwritten by then.
        if (backgroundImage.isBlank()) {
            uiState.tryEmit(GenerationError)
            return
        }
        viewModelScope.launch {

            // Padded background bytes come from fileUtils; null ends the attempt with
            // GenerationError.
            val bytes = fileUtils.addSpaceBelowImage(backgroundImage)
            if (bytes == null) {
                uiState.tryEmit(GenerationError)
                return@launch
            }
            // Base64.DEFAULT wraps lines every 76 characters, so newlines are stripped to keep the
            // data URI on one line before the JPEG header is prefixed.
            val base64Background = Base64.encodeToString(bytes, Base64.DEFAULT)
                .toString()
                .replace("\n", "")
                .let { "data:image/jpeg;base64, $it" }

            val base64Image = base64ConverterRepository.convertImageFileToBase64(image)

            falAiRepository.submitGalbeRioRequest(
                base64Background,
                base64Image
            ) {
                when (it) {
                    is GenerateImageResult.Failure -> {
                        Log.d("generation_tag", "error = ${it.message}")
                        // First failure: count goes 0 → 1 and swapFace reruns after one second. A
                        // second failure finds 1, emits GenerationError and resets to 0, so a
                        // later user attempt gets its own retry.
                        if (errorRestartCount == 0) {
                            errorRestartCount++
                            viewModelScope.launch {
                                delay(1000)
                                swapFace(context, image, backgroundImage)
                            }
                        } else {
                            uiState.tryEmit(GenerationError)
                            errorRestartCount = 0
                        }
                    }

                    is GenerateImageResult.Success -> {
                        viewModelScope.launch {
                            // If the result arrived within 10 seconds of the start, the whole
                            // configured delay is waited, not just the remainder. For example, a
                            // result after 4 s still waits the full remote-config delay.
                            // Subscribers get their own delay value.
                            if (System.currentTimeMillis() - generationTime < 10000) {
                                if (isUserHasSubscribe()) {
                                    delay(RemoteConfigManager.getGenerationDelayInMillisForSubscribed())
                                } else {
                                    delay(RemoteConfigManager.getGenerationDelayInMillis())

                                }
                            }
                            generationTime = 0
                            Log.d("generation_tag", "url = ${it.imageUrl}")

                            // The success count rises before save finishes, so it is counted even
                            // if the download later fails.
                            prefs.increaseSuccessGenerationCount()

                            // Both callbacks emit GenerationSuccess. On a download failure, save
                            // passes the image URL itself in place of a cached path.
                            save(context, it.imageUrl, { path ->
                                uiState.tryEmit(GenerationSuccess(it.imageUrl, path))
                            }, { path ->
                                uiState.tryEmit(GenerationSuccess(it.imageUrl, path))
                            })
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the IO dispatcher. The unpadded background is base64-encoded for the NSFW check,
     * while the padded copy from addEmptySpaceToImageFile is what gets submitted for generation.
     */
    fun customSwapFace(
        context: Context,
        faceImage: File,
        backgroundImageUrl: File //normal, without space
    ) {
        Log.d("generation_tag", "customSwapFace")
        generationTime = System.currentTimeMillis()
        viewModelScope.launch(Dispatchers.IO) {
            val bytes = fileUtils.imageToByteArray(backgroundImageUrl.path)
            if (bytes == null) {
                Log.d("generation_tag", "bytes == null")
                uiState.tryEmit(GenerationError)
                return@launch
            }
            // No data-URI header here: strategy 1 receives the raw base64, and strategy 2 adds the
            // header itself.
            val base64Background = Base64.encodeToString(bytes, Base64.DEFAULT)
                .replace("\n", "")
            val newBgImage = fileUtils.addEmptySpaceToImageFile(backgroundImageUrl)
            if (newBgImage == null) {
                uiState.tryEmit(GenerationError)
                return@launch
            }


            // 1: NsfwDetectManager, 2: fal.ai check, 3: treat as safe, otherwise: treat as nsfw
            when(
                when(errorNsfw){
                    // The inner when picks the strategy number. NON reads it from remote config;
                    // the retry statuses force 1 (detector), 2 (fal.ai) or 3 (treat as safe).
                    NsfwRetryStatus.NON -> RemoteConfigManager.getNsfwCheckStrategy()
                    NsfwRetryStatus.TRY_ICON_SERVICE -> 1L
                    NsfwRetryStatus.TRY_FAL_AI -> 2L
                    NsfwRetryStatus.RETURN_NSFW -> 3L
                }
            ){
                // detectImageNsfw runs inline in this IO coroutine, and its result goes straight
                // to the dispatcher.
                1L -> {
                    customSwapActionAfterNsfwCheck(
                        NsfwDetectManager.detectImageNsfw(base64Background),
                        context,
                        faceImage,
                        newBgImage,
                        backgroundImageUrl
                    )
                }
                2L -> {
                    // The fal.ai check reports its DetectResult asynchronously through this
                    // callback.
                    falAiRepository.nsfwCheck("data:image/jpeg;base64,$base64Background") {
                        customSwapActionAfterNsfwCheck(
                            it,
                            context,
                            faceImage,
                            newBgImage,
                            backgroundImageUrl
                        )
                    }
                }
                3L -> {
                    customSwapActionAfterNsfwCheck(
                        Safe,
                        context,
                        faceImage,
                        newBgImage,
                        backgroundImageUrl
                    )
                }
                else -> {
                    // Any strategy number other than 1–3 is handled as an NSFW result.
                    customSwapActionAfterNsfwCheck(
                        Nsfw,
                        context,
                        faceImage,
                        newBgImage,
                        backgroundImageUrl
                    )
                }
            }

        }
    }

    /**
     * Routes a detection result. Nsfw flags the user, Safe submits the swap, and Error switches to
     * another strategy once before giving up.
     */
    private fun customSwapActionAfterNsfwCheck(
        nsfwDetectResult: DetectResult,
        context: Context,
        faceImage: File,
        newBgImage: File,
        backgroundImageUrl: File
    ) {
        when (nsfwDetectResult) {
            Nsfw -> {
                nsfwAction()
            }
            Safe -> {
                Log.d("generation_tag", "nsfw = Safe")
                // Both images go through the base64 converter. Unlike swapFace, no JPEG data-URI
                // header is added here.
                val base64Image = base64ConverterRepository.convertImageFileToBase64(faceImage)
                falAiRepository.submitGalbeRioRequest(
                    base64ConverterRepository.convertImageFileToBase64(newBgImage),
                    base64Image
                ) {
                    when (it) {
                        is GenerateImageResult.Failure -> {
                            // A coroutine is needed because the retry waits with delay. The retry
                            // reruns all of customSwapFace, including the NSFW check with the
                            // current errorNsfw.
                            viewModelScope.launch(Dispatchers.IO) {
                                Log.d("generation_tag", "error = ${it.message}")
                                if (errorRestartCount == 0) {
                                    errorRestartCount++
                                    delay(1000)
                                    customSwapFace(context, faceImage, backgroundImageUrl)
                                } else {
                                    uiState.tryEmit(GenerationError)
                                    errorRestartCount = 0
                                }

                            }
                        }

                        is GenerateImageResult.Success -> {
                            viewModelScope.launch {
                                Log.d("generation_tag", "url = ${it.imageUrl}")
                                // Same padding rule as swapFace: under 10 seconds since the start,
                                // the full configured delay for the user's subscription state is
                                // waited.
                                if (System.currentTimeMillis() - generationTime < 10000) {
                                    if (isUserHasSubscribe()) {
                                        delay(RemoteConfigManager.getGenerationDelayInMillisForSubscribed())
                                    } else {
                                        delay(RemoteConfigManager.getGenerationDelayInMillis())
                                    }
                                }
                                generationTime = 0

                                prefs.increaseSuccessGenerationCount()

                                save(context, it.imageUrl, { path ->
                                    uiState.tryEmit(GenerationSuccess(it.imageUrl, path))
                                }, { path ->
                                    uiState.tryEmit(GenerationSuccess(it.imageUrl, path))
                                })
                            }
                        }
                    }
                }
            }
            com.melbelix.nsfwdetector.Error -> {
                // On the first error the other service is tried: remote strategy 1 → TRY_FAL_AI
                // and 2 → TRY_ICON_SERVICE, each setting the count to 1. For example, with
                // strategy 1, a detector error reruns with fal.ai; if fal.ai also errors, the
                // count is 1 and nsfwAction runs.
                if (errorNsfwCount == 0) {
                    when (RemoteConfigManager.getNsfwCheckStrategy()) {
                        1L -> {
                            errorNsfw = NsfwRetryStatus.TRY_FAL_AI
                            errorNsfwCount++
                            customSwapFace(context, faceImage, backgroundImageUrl)
                        }
                        2L -> {
                            errorNsfw = NsfwRetryStatus.TRY_ICON_SERVICE
                            errorNsfwCount++
                            customSwapFace(context, faceImage, backgroundImageUrl)
                        }
                        else -> {
                            // For any other strategy, RETURN_NSFW maps to 3 on the rerun, so the
                            // image is treated as Safe; the count stays at 0.
                            errorNsfw = NsfwRetryStatus.RETURN_NSFW
                            customSwapFace(context, faceImage, backgroundImageUrl)
                        }
                    }
                } else {
                    nsfwAction()
                }
            }
        }
    }

    /**
     * Resets the NSFW retry state so the next attempt starts from remote config again. It then
     * records the flag in prefs, waits three seconds and emits GenerationSensitive with an empty
     * string.
     */
    private fun nsfwAction() {
        viewModelScope.launch(Dispatchers.IO) {
            Log.d("generation_tag", "nsfw = Nsfw")
            errorNsfw = NsfwRetryStatus.NON
            errorNsfwCount = 0
            prefs.setUserGenerateIndecentContent()
            delay(3000)
            uiState.tryEmit(GenerationSensitive(""))
        }
    }

    /**
     * Callbacks are invoked from the IO dispatcher. onImageSaved gets the cache file path, and
     * onErrorMessage gets the original URL.
     */
    fun save(
        context: Context,
        imageUrl: String,
        onImageSaved: (String) -> Unit,
        onErrorMessage: (String) -> Unit
    ) {
        // The coroutine's parent is a new Job() instead of viewModelScope's job, so it is tracked
        // in jobs for cancellation. The list grows by one per call until onCleared.
        viewModelScope.launch(Job().also { jobs.add(it) } + Dispatchers.IO) {
            Log.d("fucking_bug_tag", "193")
            // The first loader may return null; the fallback loader may throw, and that throw is
            // the only failure reported through onErrorMessage.
            val bitmap = fileUtils.getImageWithGlide(context, imageUrl) ?: kotlin.run {
                try {
                    fileUtils.bitmapFromGlide(context, imageUrl)
                } catch (e: Exception) {
                    onErrorMessage(imageUrl)
                    return@launch
                }
            }
            // The bitmap is cropped first, then the cached file path is both registered with the
            // gallery and handed to the caller.
            val resultBitmap = fileUtils.cropGeneratedImage(bitmap)

            val file = fileUtils.saveToCache(resultBitmap)
            val path = file.path
            galleryRepository.save(path, true)
            Log.d("fucking_bug_tag", "304")
            onImageSaved(path)

        }
    }

    /**
     * Emits GenerationStart, waits six seconds, then saves a fixed remote image and emits
     * GenerationSuccess whether or not the download worked.
     */
    fun testUi(context: Context, userPhoto: String) {
        uiState.tryEmit(GenerationStart)
        viewModelScope.launch {
            delay(6000)
            val str =
                "https://upload.wikimedia.org/wikipedia/commons/4/49/Owen_Wilson_Cannes_2011.jpg"
            save(context, str, {
                uiState.tryEmit(GenerationSuccess(str, it))
            }, {
                uiState.tryEmit(GenerationSuccess(str, it))
            })
        }
    }

    fun setScreenVisible(visible: Boolean) {
        _isScreenVisible.value = visible
    }

    fun increaseFreeSwapPerDayCount() {
        prefs.increaseFreeSwapPerDayCount()
    }

    /**
     * Stores today's date formatted by dateFormat.
     */
    fun setLastFreeSwapDate() {
        prefs.setLastFreeSwapDate(dateFormat.format(Date()))
    }

    fun getCustomSwapTimes(): Int {
        return prefs.getCustomSwapTimes()
    }

    fun increaseCustomSwapTimes() {
        prefs.increaseCustomSwapTimes()
    }

    fun increaseAllGenerationCount() {
        prefs.increaseAllGenerationCount()
    }

    /**
     * Needed because save's coroutines are not children of viewModelScope, so clearing the scope
     * alone would not cancel them.
     */
    override fun onCleared() {
        super.onCleared()
        jobs.forEach { it.cancel() }
        jobs.clear()
    }

    fun setLastFreeSwapEarnRewardDateIfNeed() {
        val lastFreeSwapEnRewardDate = adsPrefs.getLastAdsStrategyDate()
        // Writes only when no date is stored yet, so the first recorded date is never overwritten
        // here.
        if (lastFreeSwapEnRewardDate == null) {
            adsPrefs.setLastAdsStrategyDate(dateFormat.format(Date()))
        }
    }

}
