/*
 * A RecyclerView adapter for gallery items creates GalleryViewHolder instances around
 * GalleryItemView. It binds each visible DivItem with a binding context that carries that item's
 * own expression resolver. Stable ids are enabled and handed out per item from a counter, so
 * RecyclerView can match views across data changes.
 */
package view.gallery

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.WeakHashMap
import cb.ViewPool
import div.ActionBlockHelper
import div.BindingContext
import div.ViewBinder
import nb.BaseDivAdapter
import Lb.DivItem

internal class DivGalleryAdapter(
    items: List<DivItem>,
    private val bindingContext: BindingContext,
    private val viewBinder: ViewBinder,
    private val viewCreator: ActionBlockHelper,
    private val viewPool: ViewPool,
) : BaseDivAdapter(items) {

    /**
     * The keys are weak, so an entry disappears once its DivItem is no longer referenced, and
     * because the counter only grows, a later item gets a fresh id.
     */
    private val stableIds = WeakHashMap<DivItem, Long>()
    private var nextStableId = 0L

    init {
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        val item = visibleItems[position]
        return stableIds.getOrPut(item) {
            // The post-increment returns the old value, so the first id is 0.
            val newId = nextStableId++
            newId
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as GalleryViewHolder
        val item = visibleItems[position]
        val itemContext = bindingContext.withExpressionResolver(item.expressionResolver)
        // The index passed is the item's place in the full items list, which can differ from
        // position in visibleItems.
        holder.bind(itemContext, item.div, items.indexOf(item))
        holder.itemView.setTag(R.id.div_gallery_item_index, position)
        holder.viewPoolTag.release()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return GalleryViewHolder(
            bindingContext = bindingContext,
            itemView = GalleryItemView(bindingContext.divView.context),
            viewBinder = viewBinder,
            viewCreator = viewCreator,
            viewPool = viewPool,
        )
    }
}
