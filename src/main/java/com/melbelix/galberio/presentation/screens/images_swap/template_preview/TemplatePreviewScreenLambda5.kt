/*
 * Wraps a fixed set of screen state, view models and the navigation controller into a no-argument
 * callback that runs templatePreviewAction5 with them.
 */
package com.melbelix.galberio.presentation.screens.images_swap.template_preview

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.melbelix.galberio.domain.entity.TemplatePreviewItems
import com.melbelix.galberio.presentation.screens.custom_swap.CustomTemplateViewModel
import com.melbelix.galberio.presentation.viewmodels.AdsViewModel
import com.melbelix.galberio.presentation.viewmodels.GenerationPrefsViewModel

/**
 * Implementing Function0<Unit> lets an instance be passed wherever a () -> Unit lambda is
 * expected; the MutableState holders are held by reference, so the action sees their values at
 * call time.
 */
class TemplatePreviewScreenLambda5(
    private val context: Context,
    private val customTemplateViewModel: CustomTemplateViewModel,
    private val navHostController: NavHostController,
    private val adsViewModel: AdsViewModel,
    private val generationPrefsViewModel: GenerationPrefsViewModel,
    private val templatePreviewViewModel: TemplatePreviewViewModel,
    private val imagesList: MutableState<List<TemplatePreviewItems>>,
    private val currentPage: MutableIntState,
    private val sendImageImage: MutableState<String>,
    private val isLoading: MutableState<Boolean>,
    private val showDialog: MutableState<Boolean>,
    private val errorMessage: MutableState<String>
): Function0<Unit> {

    /**
     * Each call forwards all captured values unchanged and in constructor order, so nothing runs
     * until the callback fires.
     */
    override fun invoke() = templatePreviewAction5(context, customTemplateViewModel, navHostController, adsViewModel,generationPrefsViewModel, templatePreviewViewModel, imagesList, currentPage, sendImageImage, isLoading, showDialog, errorMessage)
}
