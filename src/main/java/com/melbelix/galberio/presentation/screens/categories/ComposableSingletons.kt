/*
 * Holds a composable lambda that draws CategoryToolbar with fixed sample arguments, a newly
 * remembered NavController and a no-op back handler, so it renders outside a real navigation
 * graph.
 */
package com.melbelix.galberio.presentation.screens.categories

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController

internal object ComposableSingletons {
    val categoryToolbarSample: @Composable  (() -> Unit) = {
        val navHostController = rememberNavController()
        CategoryToolbar(category = "Super", previousScreenForPaywall = "", hidePremium = false, isPremium = true, navController = navHostController, onBackClick = {})

    }
}
