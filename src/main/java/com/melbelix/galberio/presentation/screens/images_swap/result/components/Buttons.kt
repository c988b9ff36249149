/*
 * Two composable full-width, 50dp-tall, pill-shaped outlined buttons with a white 1dp border and a
 * white uppercase title. They differ only in that ResultBorderButton fills its container with a
 * resource colour, while TransparentBorderButton keeps the OutlinedButton default. Both forward
 * each click to the caller's lambda.
 */
package com.melbelix.galberio.presentation.screens.images_swap.result.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.melbelix.galberio.R
import java.util.Locale

@Composable
fun TransparentBorderButton(
    textTitle: String,
    modifier: Modifier = Modifier,
    onClickAction: () -> Unit
) {
    // The caller's modifier comes first, and padding comes after fillMaxWidth and height. So the
    // 20dp on each side is taken inside the full-width 50dp slot: in a 360dp-wide parent the space
    // left inside is 320dp.
    OutlinedButton(
        onClick = { onClickAction() },
        modifier = modifier
            .fillMaxWidth()
            .height(50.dp)
            .padding(PaddingValues(horizontal = 20.dp)),
        shape = RoundedCornerShape(36.dp),
        border = BorderStroke(1.dp, Color.White)
    ) {
        // Locale.ROOT keeps uppercasing the same on every device, so a Turkish locale cannot turn
        // "i" into dotted "İ".
        Text(
            text = textTitle.uppercase(Locale.ROOT),
            color = Color.White,
            style = MaterialTheme.typography.titleLarge
        )
    }
}

@Composable
fun ResultBorderButton(
    textTitle: String,
    modifier: Modifier = Modifier,
    onClickAction: () -> Unit
) {
    // Only the container colour is overridden; the text colour is still forced to white by the
    // Text below.
    val buttonColors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.bg_btn_remove))
    OutlinedButton(
        onClick = { onClickAction() },
        modifier = modifier
            .fillMaxWidth()
            .height(50.dp)
            .padding(PaddingValues(horizontal = 20.dp)),
        shape = RoundedCornerShape(36.dp),
        colors = buttonColors,
        border = BorderStroke(1.dp, Color.White)
    ) {
        Text(
            text = textTitle.uppercase(Locale.ROOT),
            color = Color.White,
            style = MaterialTheme.typography.titleLarge
        )
    }
}
