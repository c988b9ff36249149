/*
 * Shows a full-width modal dialog that offers two paid-access actions, watching an ad or going
 * pro, plus a close icon. A single Boolean decides which action gets the prominent neon button and
 * which gets the secondary watch-ad style button. Each button click and every dismissal is passed
 * straight back to the caller's callbacks, so the caller owns the dialog's visibility.
 */
package com.melbelix.galberio.presentation.dialogs.ads_dialog

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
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
import androidx.compose.ui.window.DialogProperties
import com.melbelix.galberio.R
import com.melbelix.galberio.presentation.components.NeonButton
import com.melbelix.galberio.presentation.components.WatchAdButton
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme
import com.melbelix.galberio.presentation.ui.theme.bgCardColor
import java.util.Locale

/**
 * Neither action callback closes the dialog here, so the caller must hide it after handling
 * onAdsClick or onProClick if that is wanted.
 */
@Composable
fun AdsDialog(
    topButtonIsAds: Boolean,
    onAdsClick: () -> Unit,
    onProClick: () -> Unit,
    onCloseDialogClick: () -> Unit
) {
    // Back presses and outside taps go to the same callback as the close icon, and turning off the
    // platform default width lets fillMaxWidth span the screen minus the paddings below.
    Dialog(
        onDismissRequest = onCloseDialogClick,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // Only the title reads its text through this context; the buttons use stringResource.
        val context = LocalContext.current
        // Children stack in declaration order from the top-left corner, so the Icon, declared
        // after the Card, is drawn over it.
        Box(modifier = Modifier.padding(15.dp), contentAlignment = Alignment.TopStart) {
            // The 50dp top inset pushes the card below the icon's top edge. The icon spans 40dp to
            // 74dp in the box and the card starts at 50dp, so the icon overlaps the card's
            // upper-left corner.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 15.dp, top = 50.dp, end = 15.dp, bottom = 0.dp),
                shape = RoundedCornerShape(20.dp),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = 8.dp
                ),
                border = BorderStroke(1.dp, color = colorResource(id = R.color.teal_2))
            ) {
                // The 40dp top padding starts the content at 90dp in the box, which is clear of
                // the icon's 74dp bottom edge.
                Column(
                    modifier = Modifier
                        .background(bgCardColor)
                        .padding(top = 40.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The Text has no fillMaxWidth, so Center alignment only centers its lines
                    // against each other inside the text's own width.
                    Text(
                        text = context.getString(R.string.ad_dialog_title),
                        modifier = Modifier.padding(horizontal = 10.dp),
                        style = MaterialTheme.typography.titleMedium.copy(Color.White).copy(
                            fontSize = 24.sp,
                            textAlign = TextAlign.Center,
                            lineHeight = 28.sp
                        )
                    )
                    // When true, the ad action gets the NeonButton and pro gets the WatchAdButton;
                    // when false, the two are swapped and use different string resources.
                    if (topButtonIsAds) {
                        // Locale.ROOT makes the uppercase mapping independent of the device
                        // language, so letters such as i are not case-mapped in a locale-specific
                        // way.
                        NeonButton(
                            stringResource(id = R.string.ad_dialog_btn_watch_ad_without_style).uppercase(
                                Locale.ROOT
                            ),
                            modifier = Modifier.padding(top = 30.dp, bottom = 15.dp),
                            cornerRadius = 10.dp,
                            onClick = onAdsClick
                        )
                        // This is the secondary action; its bottom padding of 30dp closes the
                        // card's content.
                        WatchAdButton(
                            textRes = R.string.ad_dialog_btn_pro,
                            modifier = Modifier.padding(
                                start = 20.dp,
                                top = 0.dp,
                                end = 20.dp,
                                bottom = 30.dp
                            ),
                            onBtnClick = onProClick
                        )
                    } else {
                        NeonButton(
                            stringResource(id = R.string.ad_dialog_btn_pro_without_style).uppercase(
                                Locale.ROOT
                            ),
                            modifier = Modifier.padding(top = 30.dp, bottom = 15.dp),
                            cornerRadius = 10.dp,
                            onClick = onProClick
                        )
                        WatchAdButton(
                            textRes = R.string.ad_dialog_btn_watch_ad1,
                            modifier = Modifier.padding(
                                start = 20.dp,
                                top = 0.dp,
                                end = 20.dp,
                                bottom = 30.dp
                            ),
                            onBtnClick = onAdsClick
                        )
                    }
                }
            }

            // Setting indication to null removes the press ripple, and Color.Unspecified draws the
            // drawable in its own colors. Because contentDescription is null, the icon has no
            // spoken label.
            Icon(
                modifier = Modifier
                    .padding(top = 40.dp)
                    .size(34.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onCloseDialogClick
                    ),
                painter = painterResource(id = R.drawable.ic_close_hint),
                contentDescription = null,
                tint = Color.Unspecified
            )
        }
    }
}

@Preview
@Composable
fun AdsDialogPreview() {
    FaceChangerGeneratorTestTheme {
        // The trailing lambda is onCloseDialogClick, and passing false previews the pro-first
        // layout.
        AdsDialog(topButtonIsAds = false, onAdsClick = { }, onProClick = { }) {

        }
    }
}
