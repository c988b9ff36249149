/*
 * Shows a modal gift offer: a card holding a title formatted from HTML, a gift image and a reward
 * button, with a close icon laid over the card's top-left corner. The composable keeps no state of
 * its own. It only reports taps through onGotGift and onCloseDialog, and the caller decides when
 * to stop showing the dialog. The preview renders it inside the app theme with empty callbacks.
 */
package com.melbelix.galberio.presentation.dialogs.gift

import android.text.SpannableStringBuilder
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
import androidx.core.text.HtmlCompat
import com.melbelix.galberio.R
import com.melbelix.galberio.presentation.components.NeonButton
import com.melbelix.galberio.presentation.screens.start_voronka.components.toAnnotatedString
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme
import com.melbelix.galberio.presentation.ui.theme.bgCardColor

@Composable
fun GiftDialog(
    onGotGift: () -> Unit,
    onCloseDialog: () -> Unit
) {
    // Dismiss requests such as a back press or an outside tap do nothing here. The dialog stays on
    // screen until the caller removes it from composition.
    Dialog(onDismissRequest = {}) {
        // The context is read inside the dialog content so that getString can load the raw title
        // resource for the HTML parsing below.
        val context = LocalContext.current
        // Box draws its children in declaration order, so the close icon, declared after the card,
        // is drawn on top of it.
        Box(contentAlignment = Alignment.TopStart) {
            val giftImageSize = 140.dp
            val giftTitleStyle = MaterialTheme.typography.titleMedium.copy(
                color = Color.White,
                fontSize = 24.sp,
                textAlign = TextAlign.Center,
                lineHeight = 26.sp
            )
            // The 60dp top padding sets the card below the icon's start. The icon spans 40dp to
            // 74dp from the top, so it crosses the card's top edge by 14dp. The card starts 15dp
            // from the left, inside the icon's 34dp width, so the icon also overlaps the card's
            // left edge.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 15.dp, top = 60.dp, end = 15.dp),
                shape = RoundedCornerShape(20.dp),
                elevation = CardDefaults.cardElevation(defaultElevation = 8.dp),
                border = BorderStroke(1.dp, colorResource(R.color.teal_2))
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier.background(bgCardColor)
                ) {
                    // The title string is parsed as compact-mode HTML, so any inline markup in the
                    // resource becomes styling, and is then converted to an AnnotatedString for
                    // Compose Text.
                    Text(
                        text = HtmlCompat.fromHtml(
                            SpannableStringBuilder(context.getString(R.string.dialog_gift_title)).toString(),
                            HtmlCompat.FROM_HTML_MODE_COMPACT
                        ).toAnnotatedString(),
                        style = giftTitleStyle,
                        modifier = Modifier.padding(top = 20.dp, start = 15.dp, end = 15.dp)
                    )

                    // This decorative image is centered on its own, overriding the column's Start
                    // alignment.
                    Image(
                        painter = painterResource(R.drawable.image_gift),
                        contentDescription = null,
                        modifier = Modifier
                            .size(giftImageSize)
                            .align(Alignment.CenterHorizontally)
                    )

                    // The label is uppercased when shown, and a tap only calls onGotGift. Closing
                    // the dialog afterwards is left to the caller.
                    NeonButton(
                        stringResource(R.string.get_reward).uppercase(),
                        modifier = Modifier.padding(bottom = 30.dp),
                        cornerRadius = 10.dp,
                        onClick = { onGotGift() }
                    )
                }
            }

            // Tint Unspecified keeps the drawable's own colors instead of applying the theme
            // content color.
            Icon(
                painter = painterResource(R.drawable.ic_close_hint),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 40.dp)
                    .size(34.dp)
                    .clickable(
                        indication = null, // no ripple on the close icon
                        interactionSource = remember { MutableInteractionSource() },
                        onClick = { onCloseDialog() }
                    ),
                tint = Color.Unspecified
            )
        }
    }
}

@Preview
@Composable
fun DailySwapRewardDialogPreview() {
    FaceChangerGeneratorTestTheme {
        // The trailing lambda fills onCloseDialog.
        GiftDialog({}) {}
    }
}
