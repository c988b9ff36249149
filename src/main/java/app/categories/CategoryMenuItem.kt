/*
 * Renders one row of the category menu: the uppercased name, styled by comparing its index with
 * the shared selection. The first row only also gets an icon whose click just closes the menu.
 */
package app.categories

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale

@Composable
fun CategoryMenuItem(
    index: Int,
    text: String,
    selectedIndexState: MutableIntState,
    expandedState: MutableState<Boolean>
) {
    // Reading intValue here makes every row recompose when the selection changes. The selected row
    // gets an underline and a different color, the others keep the plain style, both at 16sp.
    val style = if (selectedIndexState.intValue == index) {
        MaterialTheme.typography.titleLarge.copy(
            color = colorResource(2131100630),
            fontSize = 16.sp,
            textDecoration = TextDecoration.Underline
        )
    } else {
        MaterialTheme.typography.titleLarge.copy(
            color = colorResource(2131099827),
            fontSize = 16.sp
        )
    }
    // The first entry carries an icon that closes the menu.
    if (index == 0) {
        Icon(
            painter = painterResource(2131231072),
            contentDescription = null,
            modifier = Modifier.padding(start = 5.dp).clickable {
                // Only clears the expanded flag; this handler leaves the selected index and
                // onSelect untouched.
                expandedState.value = false
            },
            tint = Color.White
        )
    }
    // The 47dp start padding applies on every row, so names line up whether or not the icon is
    // present.
    Text(
        text = text.uppercase(Locale.ROOT),
        modifier = Modifier.fillMaxWidth().padding(start = 47.dp, bottom = 5.dp),
        style = style
    )
}
