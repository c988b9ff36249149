/*
 * Stores one composable lambda that renders GalbeRioUserImageComponent with a default
 * SwapImageOption.
 */
package com.melbelix.galberio.presentation.screens.images_swap.template_preview

import androidx.compose.runtime.Composable
import com.melbelix.galberio.domain.entity.SwapImageOption

object `ComposableSingletons$GalbeRioIconComponentKt` {
    internal val `lambda-1`: @Composable (() -> Unit) =  @Composable {
          val value: SwapImageOption = SwapImageOption()
          // The callback takes a nullable String and ignores it.
          GalbeRioUserImageComponent(value, { it: String? -> Unit })
        }
}
