/*
 * Acts as a one-argument callback whose branch is picked by kind. Kind 0 handles a face swap
 * outcome for GenerationViewModel. On success it launches SwapFaceRetryCoroutine with the result.
 * On a first error it launches SwapFaceDelayCoroutine with the same file and string, and on a
 * later error it resets the UI state to Idle and clears tryCount. Any other kind acts only on a
 * true argument: it saves the Uri held in the first MutableState to the face history cache through
 * FaceHistoryViewModel.
 */
package app.galberio.generation

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.galberio.swap.SwapResult
import app.presentation.callbacks.HistoryCallback
import app.presentation.history.FaceHistoryViewModel
import java.io.File
import kotlinx.coroutines.launch

class ResultHandler(
    private val owner: ViewModel,
    private val context: Context,
    private val first: Any,
    private val second: Any,
    private val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val result = p1 as SwapResult
                val ctx = context
                val viewModel = owner as GenerationViewModel
                when (result) {
                    is SwapResult.SwapSuccess -> {
                        viewModel.viewModelScope.launch(
                            block = SwapFaceRetryCoroutine(viewModel, ctx, null, result)
                        )
                    }

                    is SwapResult.SwapError -> {
                        Log.d("generation_tag", "error = ${result.message}")
                        // tryCount allows one retry. At 0 it becomes 1 and the swap is relaunched.
                        // If that retry also fails, tryCount is 1, so the else branch resets it to
                        // 0 for the next generation.
                        when (viewModel.tryCount) {
                            // First failure: retry once with the original file and prompt
                            0 -> {
                                viewModel.tryCount++
                                viewModel.viewModelScope.launch(
                                    block = SwapFaceDelayCoroutine(
                                        viewModel,
                                        ctx,
                                        null,
                                        first as File,
                                        second as String
                                    )
                                )
                            }

                            else -> {
                                viewModel.uiState.value = GenerationState.Idle
                                viewModel.tryCount = 0
                            }
                        }
                    }
                }
            }

            else -> {
                // A false argument does nothing.
                if (p1 as Boolean) {
                    val state = first as MutableState<Uri>
                    // The save is skipped when the Uri's string form is empty, so
                    // saveUserFaceToCache only receives a nonempty uriString.
                    if (state.value.toString().length > 0) {
                        val uriString = state.value.toString()
                        val viewModel = owner as FaceHistoryViewModel
                        val callback = HistoryCallback(4, viewModel, second as MutableState<*>)
                        viewModel.saveUserFaceToCache(context, uriString, callback)
                    }
                }
            }
        }
    }
}
