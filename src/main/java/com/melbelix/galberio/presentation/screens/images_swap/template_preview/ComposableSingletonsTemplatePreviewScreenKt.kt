package com.melbelix.galberio.presentation.screens.images_swap.template_preview

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController

object `ComposableSingletons$TemplatePreviewScreenKt` {
    internal val `lambda-1`: @Composable (() -> Unit) =  @Composable {
          // Only the controller is real; all eight remaining arguments are passed as null.
          TemplatePreviewScreen(rememberNavController(), null, null, null, null, null, null, null, null)
        }
}
