/*
 * Draws one pager indicator dot for an index. The dot whose index equals selectedIndex is 12dp and
 * blue, and every other dot is 8dp and gray. Each dot has 4dp padding and a circular background.
 */
package app.categories

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class TemplateItemContent (val selectedIndex: Int) : FourArgLambda {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        // With selectedIndex 2, index 2 gets the large blue dot and indices 0, 1 and 3 get small
        // gray ones. A selectedIndex outside the list range leaves every dot gray.
        val isCentered = index == selectedIndex

        Box(
            modifier = Modifier
                .padding(4.dp)
                .size(if (isCentered) 12.dp else 8.dp)
                .background(
                    color = if (isCentered) {
                        Color.Blue
                    } else {
                        Color.Gray
                    },
                    shape = CircleShape
                )
        )
    }
}
