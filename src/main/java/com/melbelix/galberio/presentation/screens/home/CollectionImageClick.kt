/*
 * Click handler for one collection image. It opens the template preview for the captured image
 * under its category title, using both navigation controllers.
 */
package com.melbelix.galberio.presentation.screens.home

import androidx.navigation.NavHostController
import com.melbelix.galberio.data.constants.openTemplatePreviewImage
import com.melbelix.galberio.data.network.remote_config.CategoriesRemote
import com.melbelix.galberio.data.network.remote_config.ImagesRemote

/**
 * A class with fixed fields lets CollectionItemContent remember one instance per image and
 * controller set.
 */
internal class CollectionImageClick(
    private val image: ImagesRemote,
    private val collection: CategoriesRemote,
    private val navController: NavHostController,
    private val bottomNavigationNavController: NavHostController,
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        openTemplatePreviewImage(
            image = image,
            categoryTitle = collection.categoryTitle,
            navController = navController,
            bottomNavigationNavController = bottomNavigationNavController
        )
    }
}
