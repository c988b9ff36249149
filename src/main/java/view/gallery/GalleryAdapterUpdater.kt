/*
 * Refreshes a gallery's adapter and ignores its argument. It rebuilds the item list from
 * itemBuilder, diffs the new list against the adapter's current items, dispatches the changes
 * through the adapter's UpdateCallback, then calls applyChanges.
 */
package view.gallery

import Lb.DivCollectionHelper
import androidx.recyclerview.widget.DiffUtil
import div.BindingContext
import nb.BaseDivAdapter
import qc.DivCollectionItemBuilder
import rb.DivRecyclerView

internal class GalleryAdapterUpdater(
    private val recyclerView: DivRecyclerView,
    private val itemBuilder: DivCollectionItemBuilder,
    private val bindingContext: BindingContext,
) : (Any) -> Unit {
    override fun invoke(data: Any) {
        // Nothing happens while the recycler has no adapter.
        val adapter = recyclerView.adapter as DivGalleryAdapter? ?: return
        val items = DivCollectionHelper.buildItems(
            itemBuilder,
            bindingContext.expressionResolver,
        )
        DiffUtil.calculateDiff(
            BaseDivAdapter.DiffCallback(adapter.items, items),
        ).dispatchUpdatesTo(adapter.UpdateCallback(items))
        adapter.applyChanges()
    }
}
