/*
 * Instantly moves the pager to page 0 without animation; any exception from the scroll reaches the
 * caller.
 */
package com.melbelix.galberio.presentation.screens.images_swap.template_preview

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState

@OptIn(ExperimentalFoundationApi::class)
internal suspend fun scrollPagerToFirstPage(pagerState: PagerState){
    pagerState.scrollToPage(0)
}
