/*
 * Stores the content lambda for a reconnect button label, which shows the reconnect string
 * resource as white body-medium text padded 10 dp on each side.
 */
package com.melbelix.galberio.presentation.dialogs.connection

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.melbelix.galberio.R

object ComposableSingletonsNoInternetComponentKt {

    /**
     * The RowScope receiver lets this lambda be passed wherever a Row-scoped content slot is
     * expected, such as a Material3 Button's content parameter.
     */
    internal var reconnectButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.reconnect),
            modifier = Modifier.padding(horizontal = 10.dp),
            color = Color.White,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
