package com.melbelix.galberio.presentation.screens.images_swap.template_preview

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController

object ComposableSingletonsTemplatePreviewScreenKt {
    internal val `lambda-1`: @Composable (() -> Unit) =  @Composable {
          // Only the controller is real; the view models keep their defaults and the three links are null.
          TemplatePreviewScreen(rememberNavController(), presetLink = null, previewLink = null, category = null)
        }
}
