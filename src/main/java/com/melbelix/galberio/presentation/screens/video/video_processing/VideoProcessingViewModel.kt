/*
 * Runs face-swap video generation for a screen and exposes its progress as a VideoGenerationUi
 * flow. swapVideo encodes an image file to base64 and passes it with a video URL to
 * ReplicateRepository. The repository's callback result is then mapped onto uiState. Stopping work
 * has two paths: one asks the repository to cancel, the other cancels the local coroutine. The
 * class also tracks a Compose visibility flag, subscription status, and generation counters and
 * dates stored in preferences.
 */
package com.melbelix.galberio.presentation.screens.video.video_processing

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melbelix.galberio.data.network.api.replicate.GenerateImageResult
import com.melbelix.galberio.domain.repository.AdsSharedPreferencesRepository
import com.melbelix.galberio.domain.repository.AppHudRepository
import com.melbelix.galberio.domain.repository.Base64ConverterRepository
import com.melbelix.galberio.domain.repository.ReplicateRepository
import com.melbelix.galberio.domain.repository.SharedPreferencesRepository
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class VideoProcessingViewModel(
    private val replicateRepository: ReplicateRepository,
    private val appHudRepository: AppHudRepository,
    private val base64ConverterRepository: Base64ConverterRepository,
    private val prefs: SharedPreferencesRepository,
    private val adsPrefs: AdsSharedPreferencesRepository
) : ViewModel() {

    /**
     * Holds only the most recent launch from swapVideo, so cancelJob affects that one coroutine.
     */
    private var swapJob: Job? = null

    /**
     * Starts at GenerationVideoIdle; swapVideo itself never sets GenerationVideoStart, so callers
     * see Idle until the callback delivers Error or Success.
     */
    val uiState: MutableStateFlow<VideoGenerationUi> = MutableStateFlow(GenerationVideoIdle)
    private val _isScreenVisible: MutableState<Boolean> = mutableStateOf(false) // Состояние видимости экрана
    val isScreenVisible: State<Boolean> get() = _isScreenVisible

    var isSwapStarted: Boolean = false

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    fun isUserHasSubscribe(): Boolean {
        return appHudRepository.isUserSubscribed()
    }

    /**
     * The base64 conversion runs inside the launched coroutine, so the file is read after this
     * call returns and is cancelled with the job.
     */
    fun swapVideo(image: File, videoUrl: String) {
        swapJob = viewModelScope.launch {
            replicateRepository.uploadVideoAndSwapFace(
                base64ConverterRepository.convertImageFileToBase64(image),
                videoUrl,
                { generateImageResult ->
                    when (generateImageResult) {
                        is GenerateImageResult.Failure -> {
                            Log.d("test_tag", "error = ${generateImageResult.message}")
                            // tryEmit on a MutableStateFlow always succeeds, so the error state is
                            // never dropped from this callback.
                            uiState.tryEmit(GenerationVideoError)
                        }

                        is GenerateImageResult.Success -> {
                            Log.d("test_tag", "url = ${generateImageResult.imageUrl}")
                            // The repository's result field is named imageUrl, but here it holds
                            // the swapped video's URL for playback.
                            uiState.tryEmit(GenerationVideoSuccess(generateImageResult.imageUrl))
                        }
                    }
                }
            )

        }
    }

    /**
     * Delegates cancellation to the repository and leaves swapJob and uiState unchanged; pair it
     * with cancelJob to stop the coroutine too.
     */
    fun cancelVideoGeneration() {
        replicateRepository.cancelGeneration()
    }


    /**
     * Safe-call makes this a no-op when swapVideo has not been called yet.
     */
    fun cancelJob() {
        swapJob?.cancel()
    }

    fun setScreenVisible(visible: Boolean) {
        _isScreenVisible.value = visible
    }

    /**
     * Simulates a run without the network by emitting Start, then, after 2000 ms, Success with a
     * fixed sample URL.
     */
    fun testUi() {
        uiState.tryEmit(GenerationVideoStart)
        viewModelScope.launch {
            delay(2000)
            uiState.tryEmit(GenerationVideoSuccess("https://media.example/galberio/video/31_prew.mp4"))
        }
    }

    fun increaseAllGenerationCount() {
        prefs.increaseAllGenerationCount()
    }

    /**
     * Stores today's date as yyyy-MM-dd in the default locale, and only when no date is saved yet,
     * so repeated calls keep the first date.
     */
    fun setLastFreeSwapEarnRewardDateIfNeed() {
        if (adsPrefs.getLastAdsStrategyDate() == null) {
            adsPrefs.setLastAdsStrategyDate(dateFormat.format(Date()))
        }
    }

    override fun onCleared() {
        super.onCleared()
        Log.d("test_tag", "onCleared viewModel")
    }
}
