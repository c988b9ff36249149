/*
 * Shows the gift card in a dialog with a close icon laid over its top edge. Taps on the card's
 * button go to onGotGift and taps on the icon go to onCloseDialog. The dialog ignores its own
 * dismiss requests, so the caller decides when to stop showing it.
 */
package gift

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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

@Composable
fun GiftDialog(onGotGift: () -> Unit, onCloseDialog: () -> Unit) {
    // An empty onDismissRequest means back presses and taps outside the dialog do nothing.
    Dialog(
        onDismissRequest = {},
        content = {
            val context = LocalContext.current

            Box {
                // The 60 dp top padding leaves space above the card. The icon below starts at 40
                // dp and is 34 dp tall, so it spans 40 to 74 dp and straddles the card's top
                // border.
                Card(
                    shape = RoundedCornerShape(20.dp),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 15.dp, top = 60.dp, end = 15.dp),
                    elevation = CardDefaults.cardElevation(defaultElevation = 8.dp),
                    border = BorderStroke(1.dp, colorResource(R.color.black_90)),
                ) {
                    GiftCardContent(context = context, onClick = onGotGift)
                }

                // The icon comes after the Card in the Box, so it is drawn on top. A null
                // indication removes the ripple.
                Icon(
                    painter = painterResource(id = R.drawable.ic_close),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = 40.dp)
                        .size(34.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = { onCloseDialog() },
                        ),
                    tint = r0.v_2.i,
                )
            }
        },
    )
}
