/*
 * Shows a localized heading above a countdown clock and calls onTimeUp once the time runs out. The
 * remaining milliseconds are kept in remembered state seeded from timeMillis. An effect keyed on
 * that value waits a second and subtracts 1000, and each change both recomposes the clock and
 * relaunches the effect.
 */
package com.melbelix.galberio.presentation.screens.paywalls.components

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

import com.melbelix.galberio.R

import kotlinx.coroutines.delay

@Composable
fun CountdownTimer(
    timeMillis: Long,
    modifier: Modifier = Modifier,
    onTimeUp: () -> Unit = {},
) {
    // Remembered without a key, so a later change to timeMillis does not restart the countdown.
    var timeLeft by remember { mutableStateOf(timeMillis) }

    // Re-launched on every tick: waits one second and decrements, until the time runs out
    LaunchedEffect(timeLeft) {
        // Using <= also ends counts that are not whole seconds, e.g. 1500 goes to 500, then -500,
        // which triggers onTimeUp.
        if (timeLeft <= 0) {
            onTimeUp()
        } else {
            delay(1000L)
            timeLeft -= 1000L
        }
    }

    // Example: 3725000 ms is 3725 s, giving 1 h, 125 / 60 = 2 min and 5 s, shown as 01:02:05.
    val hours = timeLeft / 1000 / 3600
    val minutes = (timeLeft / 1000 % 3600) / 60
    val seconds = (timeLeft / 1000) % 60

    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(id = R.string.one_time_offer).uppercase(),
            style = MaterialTheme.typography.titleLarge.copy(
                color = Color.White,
                lineHeight = 20.sp,
                fontSize = 30.sp,
            )
        )
        Text(
            text = "%02d:%02d:%02d".format(hours, minutes, seconds) + " \u23F0",
            style = MaterialTheme.typography.titleLarge.copy(
                color = Color.White,
                lineHeight = 20.sp,
                fontSize = 30.sp,
            )
        )
    }
}
