/*
 * Draws one page of the template preview pager from the item at that index. An image item becomes
 * a full-size preview whose premium marker shows only when the user is not subscribed and the
 * image's premium flag is 1. Any other item becomes the custom swap entry, and the background that
 * entry picks is stored on the shared CustomTemplateViewModel.
 */
package com.melbelix.galberio.presentation.screens.images_swap.template_preview

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.melbelix.galberio.domain.entity.TemplatePreviewItems
import com.melbelix.galberio.presentation.screens.custom_swap.CustomTemplateViewModel
import com.melbelix.galberio.presentation.screens.home.ImageItemPreview

// Card content of one pager page: a template image or the custom swap item
@Composable
fun ColumnScope.TemplatePreviewPageContent(
    page: Int,
    navController: NavHostController,
    viewModel: CustomTemplateViewModel,
    imagesList: MutableState<List<TemplatePreviewItems>>,
    isUserSubscribed: MutableState<Boolean>,
) {
    // The page must be a valid index into the current list, or the lookup throws.
    when (val item = imagesList.value[page]) {
        is TemplatePreviewItems.ImageItem -> {
            val image = item.image
            val url = image.presetLink
            // The marker is passed through isSelected, and onClick does nothing, so tapping a
            // template page has no effect here.
            val showPremiumBadge = !isUserSubscribed.value && image.premium == 1
            ImageItemPreview(
                imageUrl = url,
                modifier = Modifier.fillMaxSize(),
                isSelected = showPremiumBadge,
                onClick = {}
            )
        }

        else -> {
            // This branch covers every non-image item, which includes the special items that
            // TemplatePreviewViewModel inserts.
            ItemCustomSwap(
                navHostController = navController,
                onBgSelected = {
                    viewModel.selectedUserBgUri = it
                }
            )
        }
    }
}
