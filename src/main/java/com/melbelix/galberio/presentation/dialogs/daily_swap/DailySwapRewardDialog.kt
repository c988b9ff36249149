/*
 * Shows a modal telling the user how many free swaps they get per day, with the count read from
 * RemoteConfigManager when the dialog is first composed. DailySwapRewardDialog stacks three things
 * in one Box: a bordered card, a circular launcher image that overlaps the card's top edge, and a
 * close icon. dailySwapRewardDialogContent fills the card with the formatted count and a button.
 * The close icon and the button both call the caller's onCloseDialog, and the preview wraps the
 * dialog in the app theme.
 */
package com.melbelix.galberio.presentation.dialogs.daily_swap

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import coil.compose.rememberAsyncImagePainter
import com.melbelix.galberio.R
import com.melbelix.galberio.data.remote_config.RemoteConfigManager
import com.melbelix.galberio.presentation.components.NeonButton
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme
import com.melbelix.galberio.presentation.ui.theme.bgCardColor

@Composable
fun DailySwapRewardDialog(
    onCloseDialog: () -> Unit
) {
    // The empty dismiss handler means back presses and taps outside the dialog do nothing, so the
    // dialog closes only when the caller reacts to onCloseDialog from the icon or the button.
    Dialog(onDismissRequest = {}) {
        val context = LocalContext.current
        // remember keeps the first value read across recompositions, so a remote config change
        // while the dialog is open is not picked up until it is composed again.
        val freeGenerationsCount = remember { mutableLongStateOf(RemoteConfigManager.getFreeGenerationsCountPerDay()) }
        // Children draw in order, so the image and the icon sit on top of the card. With the card
        // starting 60dp down, the 115dp image covers its top 55dp.
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 60.dp, start = 15.dp, end = 15.dp),
                shape = RoundedCornerShape(20.dp),
                elevation = CardDefaults.cardElevation(8.dp),
                border = BorderStroke(1.dp, colorResource(R.color.teal_2)),
            ) {
                dailySwapRewardDialogContent(
                    context = context,
                    onCloseDialog = onCloseDialog,
                    freeGenerationsCount = freeGenerationsCount
                )
            }
            // Clipping comes before the border so the 1dp teal ring follows the circle rather than
            // the square bounds. Coil loads the launcher mipmap asynchronously.
            Image(
                modifier = Modifier
                    .size(115.dp)
                    .align(Alignment.TopCenter)
                    .clip(CircleShape)
                    .border(1.dp, colorResource(R.color.teal_2), CircleShape),
                painter = rememberAsyncImagePainter(R.mipmap.ic_launcher),
                contentDescription = null
            )
            // The icon is aligned top-start with 40dp top padding and is 34dp tall, so it spans
            // 40dp to 74dp and straddles the card's top edge at 60dp. Passing null as the
            // indication removes the ripple, and remember(onCloseDialog) keeps the click lambda
            // until the callback changes.
            Icon(
                modifier = Modifier
                    .padding(top = 40.dp)
                    .size(34.dp)
                    .clickable(
                        remember { MutableInteractionSource() },
                        null,
                        onClick = remember(onCloseDialog) {
                            { onCloseDialog() }
                        }
                    ),
                painter = painterResource(R.drawable.ic_close_hint),
                contentDescription = null,
                tint = Color.Unspecified
            )
        }
    }
}

/**
 * The card body: the day's free swap count under the image, and a button that closes the dialog.
 * The 60dp top padding keeps the text clear of the 55dp of image that hangs into the card.
 */
@Composable
fun dailySwapRewardDialogContent(
    context: Context,
    onCloseDialog: () -> Unit,
    freeGenerationsCount: MutableLongState
) {
    Column(
        modifier = Modifier
            .background(bgCardColor)
            .padding(top = 60.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The Long count fills the string's format placeholder; a count of 3 is inserted as 3.
        Text(
            text = context.getString(R.string.daily_swap_reward_title, freeGenerationsCount.longValue),
            modifier = Modifier.padding(horizontal = 15.dp),
            style = MaterialTheme.typography.titleMedium.copy(
                color = Color.White,
                fontSize = 24.sp,
                textAlign = TextAlign.Center,
                lineHeight = 26.sp
            )
        )
        // The button gets the same callback as the close icon, so in this code pressing it only
        // asks the caller to close the dialog.
        NeonButton(
            stringResource(R.string.get_reward),
            modifier = Modifier.padding(top = 30.dp, bottom = 30.dp),
            onClick = onCloseDialog
        )
    }
}

/**
 * The preview is 350dp by 380dp, and it still reads the count from RemoteConfigManager.
 */
@Preview(name = "Daily Swap Banner Dialog", showBackground = true, heightDp = 380, widthDp = 350)
@Composable
fun DailySwapRewardDialogPreview() {
    FaceChangerGeneratorTestTheme {
        // A no-op callback leaves both close controls inert in the preview.
        DailySwapRewardDialog(onCloseDialog = {})
    }
}
