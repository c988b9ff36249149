/*
 * Renders the no-internet notice for the connection dialog: a white icon, a white description and
 * a white-bordered outlined button, stacked in a horizontally centered column. The caller supplies
 * the click action, which the button passes on unchanged, and the outer modifier, which only the
 * column uses.
 */
package com.melbelix.galberio.presentation.dialogs.connection

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.melbelix.galberio.R

@Composable
fun NoInternetComponent(
    onButtonClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        // Passing null as the content description marks the icon as decorative, so accessibility
        // services skip it and the text below carries the message.
        Icon(
            painterResource(R.drawable.ic_no_internet),
            null,
            modifier = Modifier.padding(20.dp),
            tint = Color.White
        )

        Text(
            text = stringResource(R.string.dialog_no_internet_desc),
            modifier = Modifier.padding(start = 5.dp, end = 5.dp, top = 20.dp, bottom = 15.dp),
            style = MaterialTheme.typography.bodyMedium.copy(
                color = Color.White
            )
        )
        // The button's label is the shared reconnectButtonText composable rather than an inline
        // lambda, so it takes nothing from this function; only the click goes back to the caller
        // through onButtonClick.
        OutlinedButton(
            onClick = { onButtonClick() },
            modifier = Modifier.height(40.dp),
            shape = RoundedCornerShape(5.dp),
            border = BorderStroke(1.dp, Color.White),
            content = ComposableSingletonsNoInternetComponentKt.reconnectButtonText,
        )
    }
}
