/*
 * Drives a three-step dialog: uiState starts at Screen1, nextScreen and previousScreen move it one
 * step forward or back, and goToFirstScreen resets it from any step. The subscription flag and
 * setUserDialogWatched pass straight through to the two repositories. getImgListForScreen1 returns
 * a fixed list of six drawables.
 */
package com.melbelix.galberio.presentation.dialogs.video_swap

import androidx.lifecycle.ViewModel
import com.melbelix.galberio.R
import com.melbelix.galberio.domain.entity.dialogs.VideoSwapVoronkaDialogUi
import com.melbelix.galberio.domain.repository.AppHudRepository
import com.melbelix.galberio.domain.repository.SharedPreferencesRepository
import kotlinx.coroutines.flow.MutableStateFlow

class VideoSwapVoronkaViewModel(
    private val appHudRepository: AppHudRepository,
    private val prefsRepository: SharedPreferencesRepository,
) : ViewModel() {
    /**
     * Public and mutable, so callers can also set it directly. tryEmit on a StateFlow always
     * succeeds, so each step replaces the value at once.
     */
    val uiState: MutableStateFlow<VideoSwapVoronkaDialogUi> = MutableStateFlow(
        VideoSwapVoronkaDialogUi.Screen1
    )


    val isUserHasSubscribe: Boolean
        get() = appHudRepository.isUserSubscribed()

    fun goToFirstScreen() {
        uiState.tryEmit(VideoSwapVoronkaDialogUi.Screen1)
    }

    /**
     * Stops at Screen3. Calling it there leaves the state unchanged, so Screen1 to Screen2 to
     * Screen3 is as far as it goes.
     */
    fun nextScreen() {
        when (uiState.value) {
            VideoSwapVoronkaDialogUi.Screen1 -> {
                uiState.tryEmit(VideoSwapVoronkaDialogUi.Screen2)
            }

            VideoSwapVoronkaDialogUi.Screen2 -> {
                uiState.tryEmit(VideoSwapVoronkaDialogUi.Screen3)
            }

            VideoSwapVoronkaDialogUi.Screen3 -> {
            }
        }
    }

    /**
     * Mirrors nextScreen in reverse, and does nothing at Screen1.
     */
    fun previousScreen() {
        when (uiState.value) {
            VideoSwapVoronkaDialogUi.Screen1 -> {

            }

            VideoSwapVoronkaDialogUi.Screen2 -> {
                uiState.tryEmit(VideoSwapVoronkaDialogUi.Screen1)
            }

            VideoSwapVoronkaDialogUi.Screen3 -> {
                uiState.tryEmit(VideoSwapVoronkaDialogUi.Screen2)
            }
        }
    }

    fun getImgListForScreen1(): List<Int> =
        listOf(
            R.drawable.video_dialog_s1,
            R.drawable.video_dialog_s2,
            R.drawable.video_dialog_s3,
            R.drawable.video_dialog_s4,
            R.drawable.video_dialog_s5,
            R.drawable.video_dialog_s6
        )

    /**
     * Only writes the flag through the preferences repository. It does not change uiState.
     */
    fun setUserDialogWatched() {
        prefsRepository.setUserWatchedVideoDialog()
    }
}
