/*
 * Shows a header row with a title and an optional clear-history chip, then a 90dp strip of swap
 * items chosen by the SwapHistory state. Items are read from viewModel.defaultItemsSet on each
 * composition of the Default and Loaded branches. The branches set showClearHistory during
 * composition, and the header reads it. Selections go up through onChangeSelectedUserImage and
 * into the view model through updateIsSelected. In the Loaded state, a one-time effect can
 * reselect the last saved face image.
 */
package com.melbelix.galberio.presentation.screens.images_swap.template_preview

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melbelix.galberio.R
import com.melbelix.galberio.data.remote_config.RemoteConfigManager
import com.melbelix.galberio.domain.entity.SwapHistory
import com.melbelix.galberio.presentation.ui.theme.navBarColor
import com.melbelix.galberio.presentation.ui.theme.unselectedNavigationBarItemColor
import com.melbelix.galberio.presentation.viewmodels.FaceHistoryViewModel

@Composable
fun PreviewHistoryComponent(
    swapHistoryUiState: SwapHistory,
    viewModel: FaceHistoryViewModel,
    onChangeSelectedUserImage: (String) -> Unit,
    onClearHistory: () -> Unit
) {
    // Only the Default and Loaded branches reassign this. In Idle it keeps whatever was assigned
    // last.
    val defaultItemsSet = remember { mutableStateOf(viewModel.defaultItemsSet) }
    // The when block below writes this after the header Row has already read it, so a change shows
    // up on the next recomposition.
    val showClearHistory = remember { mutableStateOf(false) }

    val isSelectLastSavedImage = remember {
        mutableLongStateOf(
            RemoteConfigManager.getSaveLastPhotoActive()
        )
    }

    Row(
        modifier = Modifier
            .padding(horizontal = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        Text(
            text = stringResource(R.string.add_your_face_for_swap),
            modifier = Modifier.weight(1f).padding(vertical = 5.dp),
            color = Color.White,
            style = MaterialTheme.typography.titleMedium
        )
        if (showClearHistory.value) {
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(55.dp))
                    .background(navBarColor)
                    .align(Alignment.CenterVertically)
                    .clickable {
                        // Clears the view model history first, then tells the caller, then hides
                        // the chip.
                        viewModel.removeAllFromHistory()
                        onClearHistory()
                        showClearHistory.value = false
                    },
            ) {
                Text(
                    text = stringResource(R.string.clear_history),
                    modifier = Modifier.padding(horizontal = 9.dp, vertical = 4.dp),
                    style = MaterialTheme.typography.bodyMedium.copy(
                        color = unselectedNavigationBarItemColor,
                        fontSize = 12.sp
                    )
                )
            }
        }

    }

    when (swapHistoryUiState) {
        is SwapHistory.Default -> {
            // Both Default and Idle hide the clear-history chip.
            showClearHistory.value = false
            defaultItemsSet.value = viewModel.defaultItemsSet
            SwapActionsComponent(
                itemsList = defaultItemsSet.value,
                modifier = Modifier
                    .height(90.dp)
                    .padding(start = 20.dp, end = 20.dp)
            )
        }

        SwapHistory.Idle -> {
            Box(
                modifier = Modifier
                    .height(90.dp)
                    .fillMaxWidth()
            )
            showClearHistory.value = false
        }

        is SwapHistory.Loaded -> {
            // Re-reads the list from the view model so that selection flags changed by
            // updateIsSelected are picked up.
            defaultItemsSet.value = viewModel.defaultItemsSet
            // Передаємо шлях обраного зображення, якщо воно є
            defaultItemsSet.value.firstOrNull { it.isSelected }?.imageUri?.let {
                // This sits in the composition body, so it reports the selected path on every
                // recomposition of the Loaded branch, not only when the selection changes.
                onChangeSelectedUserImage(
                    it
                )
            }
            SwapActionsComponent(
                itemsList = defaultItemsSet.value,
                modifier = Modifier
                    .height(90.dp)
                    .padding(start = 20.dp, end = 20.dp),
                onImageSelected = {
                    if (it != null) {
                        // A null selection is ignored. For a path, the caller is told first, then
                        // the view model marks it selected.
                        onChangeSelectedUserImage(it)
                        viewModel.updateIsSelected(it, true)
                    }
                }
            )
            // The chip appears only with three or more items, so a size of 3 sets it to true. A
            // smaller list leaves the earlier value, because this branch never sets it to false.
            if (defaultItemsSet.value.size > 2) {
                showClearHistory.value = true
            }

            // The Unit key runs this once while Loaded stays in composition. Leaving Loaded and
            // returning starts it again.
            LaunchedEffect(Unit) {
                if (isSelectLastSavedImage.longValue == 2L) {
                    viewModel.getLastSelectedUserFaceImagePath()?.let { imagePath ->
                        if (defaultItemsSet.value.isNotEmpty()) {
                            // The stored path must equal an item's imageUri exactly. If none
                            // matches, nothing is reselected.
                            if (defaultItemsSet.value.any { it.imageUri == imagePath }) {
                                onChangeSelectedUserImage(imagePath)
                                viewModel.updateIsSelected(imagePath, true)
                            }
                        }
                    }
                }
            }
        }
    }
}
