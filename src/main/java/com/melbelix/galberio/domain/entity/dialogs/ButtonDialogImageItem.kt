/*
 * Bundles resource ids for one dialog button with the callback run on click.
 */
package com.melbelix.galberio.domain.entity.dialogs

import androidx.annotation.ColorRes

data class ButtonDialogImageItem(
    val btnIconRes: Int,
    val btnTextRex: Int,
    @ColorRes val contentColorRes: Int,
    val onClickAction: () -> Unit
)
