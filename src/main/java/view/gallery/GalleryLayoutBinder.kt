/*
 * Configures a DivRecyclerView for a DivGallery on each bind: scrollbars, spacing decoration,
 * scroll mode and snapping, a linear or grid layout manager, the restored scroll position, and
 * scroll and touch listeners. Each setting is evaluated through the binding context's expression
 * resolver. Old decorations, scroll listeners and the touch interceptor are replaced, so binding
 * the same view again resets its setup instead of stacking it.
 */
package view.gallery

import A.BaseLayoutBinder
import Ab.DivViewBinder
import Ub.DivItemDecoration
import ae.Provider
import androidx.recyclerview.widget.DivLinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cb.GalleryScrollListener
import cb.GalleryState
import com.yandex.div.core.view2.divs.gallery.DivGridLayoutManager
import div.ActionBlockHelper
import div.BindingContext
import div.ViewBinder
import nb.DisplayHelper
import nb.GalleryContext
import qc.DivGallery
import rb.DivRecyclerView
import rb.HostedBlockHelper

internal class GalleryLayoutBinder(
    baseBinder: GalleryContext,
    viewCreator: ActionBlockHelper,
    pagerSnapProvider: Provider<ViewBinder>,
    divViewBinder: DivViewBinder,
    private val itemSpacingPx: Float,
) : BaseLayoutBinder(baseBinder) {

    private val baseBinder = baseBinder
    private val viewCreator = viewCreator
    private val divViewBinder = divViewBinder
    private val pagerSnapProvider = pagerSnapProvider

    fun bindLayout(recyclerView: DivRecyclerView, divView: BindingContext, divGallery: DivGallery) {
        val metrics = recyclerView.resources.displayMetrics
        val divGalleryOrientation = divGallery.orientation.evaluate(divView.expressionResolver)
        val isHorizontal = divGalleryOrientation == DivGallery.Orientation.HORIZONTAL
        val isScrollbarEnabled = divGallery.scrollbar.evaluate(divView.expressionResolver) == DivGallery.ScrollbarMode.AUTO
        // The scrollbar shows only in AUTO mode and only along the scrolling axis.
        recyclerView.isVerticalScrollBarEnabled = isScrollbarEnabled && !isHorizontal
        recyclerView.isHorizontalScrollBarEnabled = isScrollbarEnabled && isHorizontal
        recyclerView.isScrollbarFadingEnabled = false
        recyclerView.clipChildren = false
        // A missing column count means one column, which selects the linear decoration and layout
        // manager below.
        val columnCount =
            divGallery.columnCount?.evaluate(divView.expressionResolver) ?: 1L
        val itemSpacing =
            DisplayHelper.toPx(
                divGallery.itemSpacing.evaluate(divView.expressionResolver),
                metrics
            )
        // Removing from the last index down keeps the remaining indices valid while the list
        // shrinks.
        for (index in (recyclerView.itemDecorationCount - 1) downTo 0) {
            recyclerView.removeItemDecorationAt(index)
        }
        // With several columns, crossSpacing falls back to itemSpacing when absent, so grid gaps
        // match in both directions unless set otherwise.
        recyclerView.addItemDecoration(
            if (columnCount == 1L)
                DivItemDecoration(
                    midItemPadding = itemSpacing,
                    orientation = if (isHorizontal) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL,
                )
            else
                DivItemDecoration(
                    midItemPadding = itemSpacing,
                    crossItemPadding = DisplayHelper.toPx(
                        (divGallery.crossSpacing ?: divGallery.itemSpacing).evaluate(divView.expressionResolver),
                        metrics
                    ),
                    orientation = if (isHorizontal) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL,
                ),
        )
        val scrollMode =
            divGallery.scrollMode.evaluate(divView.expressionResolver)
        recyclerView.setScrollMode(scrollMode)
        when (scrollMode) {
            // DEFAULT detaches any snap helper left from an earlier paging bind.
            DivGallery.ScrollMode.DEFAULT -> recyclerView.pagerSnapStartHelper?.attachToRecyclerView(
                null
            )

            DivGallery.ScrollMode.PAGING -> {
                val space =
                    DisplayHelper.toPx(
                        divGallery.itemSpacing.evaluate(divView.expressionResolver),
                        recyclerView.resources.displayMetrics
                    )
                // An existing helper is reused; a new one is created and stored on the view only
                // when none is present.
                val snapHelper = (recyclerView.pagerSnapStartHelper ?: PagerSnapStartHelper().also {
                    recyclerView.setPagerSnapStartHelper(it)
                })
                snapHelper.attachToRecyclerView(recyclerView)
            }
        }
        val layoutManagerAccessor: LayoutManagerAccessor =
            if (columnCount == 1L)
                DivLinearLayoutManager(
                    divView,
                    recyclerView,
                    divGallery,
                    if (isHorizontal) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL
                )
            else
                DivGridLayoutManager(
                    divView,
                    recyclerView,
                    divGallery,
                    if (isHorizontal) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL
                )
        // Both managers are held as LayoutManagerAccessor, which the position restore and scroll
        // listeners use.
        recyclerView.layoutManager = layoutManagerAccessor.layoutManagerImpl()
        recyclerView.setScrollInterceptionAngle(itemSpacingPx)
        // Clearing here drops listeners from a previous bind before the new ones are added.
        recyclerView.clearOnScrollListeners()
        val hostState = divView.divView.currentState
        if (hostState != null) {
            // A gallery without an id is keyed by its hashCode, so finding its saved state depends
            // on that hash staying the same.
            val galleryId = divGallery.id ?: divGallery.hashCode().toString()
            val stateSnapshot = hostState.states[galleryId] as? GalleryState
            // A saved first visible item takes precedence over defaultItem.
            val initialIndex = stateSnapshot?.firstVisibleItem
                ?: divGallery.defaultItem.evaluate(divView.expressionResolver).let { defaultItem ->
                    // Clamp the Long value into the Int range
                    val highBits = defaultItem shr 31
                    // Shifting right by 31 leaves 0 or -1 only when the value fits in an Int. For
                    // example, 3_000_000_000 shr 31 is 1, so the index becomes Int.MAX_VALUE;
                    // -3_000_000_000 gives -2 and becomes Int.MIN_VALUE.
                    if (highBits != 0L && highBits != -1L) {
                        if (defaultItem > 0L) Int.MAX_VALUE else Int.MIN_VALUE
                    } else defaultItem.toInt()
                }
            // With no saved offset, item 0 is offset by the leading padding of the scrolling axis,
            // and any other item by 0.
            val initialOffset = stateSnapshot?.offset ?: if (initialIndex == 0) {
                if (isHorizontal) recyclerView.paddingStart
                else recyclerView.paddingTop
            } else 0
            // Paging galleries align the target item at the center, and default galleries use the
            // default alignment.
            val scrollAlignmentPoint = when (scrollMode) {
                DivGallery.ScrollMode.DEFAULT -> SnapAlignment.DEFAULT
                DivGallery.ScrollMode.PAGING -> SnapAlignment.CENTER
            }
            (recyclerView.layoutManager as? LayoutManagerAccessor)?.apply {
                // When both values are zero, the overload without an explicit offset is used.
                if (initialOffset == 0 && initialIndex == 0) scrollToPositionWithOffset(
                    initialIndex,
                    scrollAlignmentPoint
                )
                else scrollToPositionWithOffset(initialIndex, initialOffset, scrollAlignmentPoint)
            }
            // This listener is added only when the host has current state.
            val listener = GalleryScrollListener(galleryId, hostState, layoutManagerAccessor)
            recyclerView.addOnScrollListener(listener)
        }
        // This listener is added on every bind, whether or not host state exists.
        val listener = GalleryScrollerListener(
            baseBinder = divView,
            view = recyclerView,
            layoutManager = layoutManagerAccessor,
            div = divGallery
        )
        recyclerView.addOnScrollListener(listener)
        val interceptorTouchEventListener =
            if (divGallery.disableScrolling.evaluate(divView.expressionResolver))
                // With scrolling disabled, the shared HostedBlockHelper instance becomes the touch
                // interceptor; otherwise null clears any interceptor from an earlier bind.
                HostedBlockHelper.INSTANCE
            else null
        recyclerView.setOnInterceptTouchEventListener(interceptorTouchEventListener)
    }
}
