/*
 * Shows a reconnecting state that fills the available space: a spinning white ring with an
 * uppercase label inside it, and an explanatory line beneath, all centered vertically. It holds no
 * state and takes no callbacks, so whoever shows it decides when reconnection ends and replaces
 * it.
 */
package com.melbelix.galberio.presentation.dialogs.connection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melbelix.galberio.R

@Composable
fun ReconnectionComponent(modifier: Modifier = Modifier) {
    // Children are placed from the start edge by default, so each child below opts into horizontal
    // centering through its own align modifier.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // The Box sizes itself to its largest child, the 154 dp indicator, so centering the label
        // within the Box places it inside the ring.
        Box(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            contentAlignment = Alignment.TopStart
        ) {
            // With no progress value the indicator spins indefinitely, and the transparent track
            // leaves only the moving white arc visible.
            CircularProgressIndicator(
                modifier = Modifier.size(154.dp),
                color = Color.White,
                trackColor = Color.Transparent
            )
            Text(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(PaddingValues(vertical = 20.dp)),
                text = stringResource(R.string.reconnect).uppercase(),
                style = MaterialTheme.typography.titleLarge.copy(fontSize = 14.sp),
                color = Color.White,
            )
        }
        Text(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(PaddingValues(vertical = 20.dp)),
            text = stringResource(R.string.dialog_no_internet_reconnect),
            style = MaterialTheme.typography.bodyLarge.copy(fontSize = 16.sp),
            color = Color.White,
        )
    }
}
