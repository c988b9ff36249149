/*
 * Stores one composable lambda that renders ToolbarPreviewComponent with a one-item list, the
 * values true, 0 and false, and two callbacks that do nothing.
 */
package com.melbelix.galberio.presentation.screens.images_swap.template_preview

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController

object ComposableSingletonsToolbarPreviewComponentKt {
    internal val `lambda-1`: @Composable (() -> Unit) =  @Composable {
          val items: List<String> = listOf("Super")
          // rememberNavController keeps the same controller across recompositions.
          val navController: NavHostController = rememberNavController()
          ToolbarPreviewComponent(true, items, 0, false, navController, Modifier, { Unit }, { Unit })
        }
}
