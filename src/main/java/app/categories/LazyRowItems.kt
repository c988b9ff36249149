package app.categories

import androidx.compose.foundation.lazy.LazyListScope

class LazyRowItems(
    private val itemCount: Int,
    private val selectedIndex: Int
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        with(scope) {
            // Each item draws its own position's dot against selectedIndex.
            items(itemCount) { index ->
                TemplateItemContent(selectedIndex)(this, index)
            }
        }
    }
}
