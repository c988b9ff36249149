package com.melbelix.galberio.presentation.screens.images_swap.template_preview

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController

object ComposableSingletonsItemCustomSwapKt {
    // The two middle parameters keep their defaults; the callback goes last.
    internal val `lambda-1`: @Composable (() -> Unit) =  @Composable {
          // The controller belongs to this composition only and is never attached to a NavHost.
          val navController: NavHostController = rememberNavController()
          // The trailing callback does nothing when invoked.
          ItemCustomSwap(navController) { Unit }
        }
}
