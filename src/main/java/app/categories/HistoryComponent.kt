/*
 * Shows the photo history picker: a header row with a title and an optional clear-history pill,
 * and under it a part that depends on the history UI state. In the loaded state it shows the view
 * model's items, reports the selected item to the caller, and turns on the clear button when there
 * are more than two items. On first entry it may also select the last used image again, based on a
 * remote flag. In the updated state it shows the list with the button hidden, and in the empty
 * state it keeps an empty 90dp space. The button flag and the items holder are set during
 * composition by these branches, so the header reads what the last branch wrote.
 */
package app.categories

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.config.RemoteConfigSource
import app.generation.HistoryUiState
import app.presentation.history.FaceHistoryViewModel
import app.remoteconfig.RemoteConfigValues
import app.theme.ClearHistoryBackground
import app.theme.ClearHistoryText

@Composable
fun PreviewHistoryComponent(
    swapHistoryUiState: HistoryUiState,
    historyViewModel: FaceHistoryViewModel,
    onChangeSelectedUserImage: (String) -> Unit,
    onClearHistory: () -> Unit
) {
    // The first value is taken once, through remember. The loaded and updated branches then set it
    // again from the view model on each recomposition, so the list shown follows the view model.
    val historyItems = remember { mutableStateOf(historyViewModel.historyItems) }
    // Starts hidden. It is only set to true in the loaded branch and only set to false in the
    // updated and empty branches.
    val showClearHistoryButton = remember { mutableStateOf(false) }
    val remoteConfigValues = RemoteConfigValues

    /**
     * Remote flag: when it is 2, the last used image is selected again
     * if it is still part of the history.
     */
    val saveLastImageActive: MutableLongState = remember {
        // A result of zero counts as unset and uses the bundled default. An IllegalStateException
        // from the source also uses the default. Because of remember, the flag is read only once
        // while this composable stays in the composition.
        try {
            val value = RemoteConfigSource.instance.getLong(
                "SAVE_LAST_PHOTO_ACTIVE"
            )
            if (value == 0L) {
                mutableLongStateOf(remoteConfigValues.defaults["SAVE_LAST_PHOTO_ACTIVE"] as Long)
            } else {
                mutableLongStateOf(value)
            }
        } catch (e: IllegalStateException) {
            mutableLongStateOf(remoteConfigValues.defaults["SAVE_LAST_PHOTO_ACTIVE"] as Long)
        }
    }

    Row(
        Modifier.padding(horizontal = 20.dp)
    ) {
        Text(
            stringResource(R.string.select_photo),
            modifier = Modifier
                .weight(1f)
                .padding(vertical = 5.dp),
            color = Color.LightGray,
            style = MaterialTheme.typography.titleMedium,
        )
        // Tapping the pill only calls onClearHistory. The list is not changed here and waits for
        // the next state from outside.
        if (showClearHistoryButton.value) {
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(55))
                    .background(
                        ClearHistoryBackground,
                        RectangleShape
                    )
                    .align(Alignment.CenterVertically)
                    .clickable { onClearHistory() }
            ) {
                Text(
                    stringResource(R.string.clear_history),
                    Modifier.padding(horizontal = 9.dp, vertical = 4.dp),
                    style = MaterialTheme.typography.bodyMedium.copy(
                        ClearHistoryText,
                        fontSize = 12.sp
                    )
                )
            }
        }
    }
    when (swapHistoryUiState) {
        is HistoryUiState.HistoryLoaded -> {
            historyItems.value = historyViewModel.historyItems
            // This runs on every recomposition in the loaded state. Each time, the uri of the item
            // marked as selected is sent again, so the caller follows the view model's selection.
            // If no item is selected, nothing is sent.
            val selectedItemUri =
                historyItems.value.find { it.isSelected }?.uri
            selectedItemUri?.let {
                onChangeSelectedUserImage(it)
            }
            val localHistoryItems = historyItems.value
            // Tapping an image first tells the caller, then marks that uri as selected in the view
            // model.
            ImageList(localHistoryItems,
                Modifier
                    .height(90.dp)
                    .padding(start = 20.dp, end = 20.dp),
                onImageSelect = { uri ->
                    onChangeSelectedUserImage(uri)
                    historyViewModel.selectHistoryItem(uri)
                })

            // For example, three items show the button. Two or fewer leave the flag as it was,
            // because this branch never hides it.
            if (historyItems.value.size > 2) {
                showClearHistoryButton.value = true
            }

            // Keyed on Unit, so this runs once when the loaded branch first enters the
            // composition, not when the history changes later. It acts only when the flag is 2 and
            // the stored current path matches the uri of a history item.
            LaunchedEffect(Unit) {
                if (saveLastImageActive.longValue == 2L) {
                    val lastImagePath = historyViewModel.imageStore.getCurrentPath()
                    lastImagePath?.let { imagePath ->
                        if (historyItems.value.any { it.uri == imagePath }) {
                            onChangeSelectedUserImage(imagePath)
                            historyViewModel.selectHistoryItem(imagePath)
                        }
                    }
                }
            }
        }

        is HistoryUiState.HistoryUpdated -> {
            // No onImageSelect is passed here, so this list does not run the loaded branch's code
            // that tells the caller and updates the selection.
            showClearHistoryButton.value = false
            historyItems.value = historyViewModel.historyItems
            ImageList(historyItems.value,
                Modifier
                    .height(90.dp)
                    .padding(
                        start = 20.dp, end = 20.dp
                    ))
        }

        HistoryUiState.HistoryEmpty -> {
            // Keeps the list's 90dp height with nothing in it, so the space below the header stays
            // the same size when the history is empty.
            Box(
                modifier = Modifier
                    .height(90.dp)
                    .fillMaxWidth()
            ) {}
            showClearHistoryButton.value = false
        }
    }
}
