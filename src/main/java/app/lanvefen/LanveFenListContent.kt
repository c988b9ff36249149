/*
 * Supplies the content block for a lazy list: each invocation reads the store's items once and
 * hands their count, plus two lambdas built over that same list, to the scope's b.
 */
package app.lanvefen

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import da.HistoryStore
import De.MultiCaseLambda

class LanveFenListContent(
    val model: HistoryStore,
    val activity: Activity,
    val context: Context,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumnScope: LazyListScope) {
        val items = model.items
        lazyColumnScope.b(
            items.size,
            MultiCaseLambda(5, GalleryViewModel.selector, items),
            ScreenContentLambda(items, model, activity, context)
        )
    }
}
