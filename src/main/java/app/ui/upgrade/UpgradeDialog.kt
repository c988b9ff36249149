/*
 * Shows the upgrade card in a dialog, with a close icon overlapping the card's top edge. The
 * dialog stays on screen for as long as the caller keeps this composable in composition. To close
 * it, the caller must react to onCloseDialogClick, which both a dismiss request and a tap on the
 * icon invoke. isPro and both button callbacks pass straight through to UpgradeCardContent.
 */
package app.ui.upgrade

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
fun showUpgradeDialog(
    isPro: Boolean,
    onAdsClick: () -> Unit,
    onProClick: () -> Unit,
    onCloseDialogClick: () -> Unit,
) {
     // Turning off the platform default width lets the card fill the width minus its padding, and
     // decorFitsSystemWindows set to false lets the dialog window extend behind the system bars.
     Dialog(
        onDismissRequest =onCloseDialogClick,
        properties= DialogProperties(
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false

            ),
        content =
        {
            val rellayout = Modifier.Companion.padding(15.dp)
            Box(
                modifier = rellayout
            ) {

                // The card starts 50.dp down while the icon sits at 40.dp and is 34.dp tall, so
                // the icon covers the card's top 24.dp. Because the icon is declared after the
                // card in the Box, it is drawn above it.
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 15.dp, top = 50.dp, end = 15.dp),
                    shape = RoundedCornerShape(20.dp),
                    elevation = CardDefaults.cardElevation(defaultElevation = 8.dp),
                    border = BorderStroke(1.dp, colorResource(2131100610))
                ) {
                    UpgradeCardContent(
                        appContext = LocalContext.current,
                        isPro, onAdsClick, onProClick
                    )
                }

                // Remembered so the same interaction source survives recomposition; with
                // indication set to null, a tap on the icon shows no ripple.
                val interactionSource =
                    remember { MutableInteractionSource() }
                Icon(
                    painterResource(2131231084),
                    null,
                    modifier = Modifier

                        .padding(
                            top = 40.dp
                        )
                        .size(34.dp)
                        .clickable(
                            indication = null,
                            interactionSource = interactionSource
                        ) {
                            kotlin.run {
                                onCloseDialogClick()
                            }
                        },

                    tint = Color.Yellow
                )
            }
        }
    )
}
