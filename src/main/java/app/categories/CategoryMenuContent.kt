/*
 * Emits one menu row per category, in list order, with the row's position as its index. A click
 * writes that index into the shared selection state, reports the category name through onSelect,
 * then closes the menu. The header label and the highlighted row then change on the next
 * recomposition.
 */
package app.categories

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun CategoryMenuContent(
    categories: ArrayList<String>,
    onSelect: (String) -> Unit,
    selectedIndexState: MutableIntState,
    expandedState: MutableState<Boolean>
) {
    categories.forEachIndexed { index, category ->
        DropdownMenuItem(
            text = {
                CategoryMenuItem(
                    index = index,
                    text = category,
                    selectedIndexState = selectedIndexState,
                    expandedState = expandedState
                )
            },
            onClick = {
                selectedIndexState.intValue = index
                onSelect(category)
                expandedState.value = false
            },
            modifier = Modifier.padding(top = 20.dp)
        )
    }
}
