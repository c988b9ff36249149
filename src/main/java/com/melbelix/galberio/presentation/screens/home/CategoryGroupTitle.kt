/*
 * Renders GroupTitle with the fixed text "collection.categoryTitle" and an empty trailing lambda.
 */
package com.melbelix.galberio.presentation.screens.home

import androidx.compose.runtime.Composable

@Composable
fun CategoryGroupTitle() {
    GroupTitle("collection.categoryTitle") {

    }
}
