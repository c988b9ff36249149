/*
 * Reads the imageUrl and category strings from a back-stack entry and passes them to
 * CategoryScreen each time the composable invoke operator runs. The NavHostController given at
 * construction is passed along with them.
 */
package com.melbelix.galberio.presentation.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.melbelix.galberio.presentation.screens.categories.CategoryScreen

class CategoryDestination(private val navController: NavHostController) {
    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Each lookup gives null when the entry has no argument bundle or lacks the key, so
        // CategoryScreen must accept nulls.
        val imageUrl = backStackEntry.arguments?.getString("imageUrl")
        val category = backStackEntry.arguments?.getString("category")

        CategoryScreen(
            navController = navController,
            imageUrl = imageUrl,
            categoryTitle = category
        )
    }
}
