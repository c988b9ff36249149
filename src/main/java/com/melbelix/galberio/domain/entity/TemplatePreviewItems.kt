/*
 * Sealed wrapper for either a remote image or a custom template item, so exhaustive `when` handles
 * both.
 */
package com.melbelix.galberio.domain.entity

import com.melbelix.galberio.data.network.remote_config.ImagesRemote

sealed class TemplatePreviewItems {
    data class ImageItem(val image: ImagesRemote) : TemplatePreviewItems()
    data class SpecialItem(val specialData: CustomTemplateItem) : TemplatePreviewItems()
}
