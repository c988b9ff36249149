package app.categories

import androidx.compose.foundation.lazy.LazyListScope

class LazyRowItems(
    private val itemCount: Int,
    private val selectedIndex: Int
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        with(scope) {
            // Every item receives the same selectedIndex, not its own position.
            items(itemCount) {
                TemplateItemContent(selectedIndex)
            }
        }
    }
}
