/*
 * Names every non-tab destination as a data object holding a fixed route string. Because Screens
 * is sealed, a when expression over all 24 objects needs no else branch.
 */
package com.melbelix.galberio.presentation.ui.navigation

sealed class Screens(val route: String) {
    data object Splash : Screens("splash_route")
    data object Category : Screens("category_route")
    data object Generation : Screens("generation_route")
    data object GenerationVideo : Screens("generation_video_route")
    data object Main : Screens("main_route")
    /**
     * Paywall1 to Paywall7 differ only by the digit in their route, paywall1_route through
     * paywall7_route.
     */
    data object Paywall1 : Screens("paywall1_route")
    data object Paywall2 : Screens("paywall2_route")
    data object Paywall3 : Screens("paywall3_route")
    data object Paywall4 : Screens("paywall4_route")
    data object Paywall5 : Screens("paywall5_route")
    data object Paywall6 : Screens("paywall6_route")
    data object Paywall7 : Screens("paywall7_route")
    /**
     * Unlike most routes, this one and the StartScreen routes lack the _route suffix, so each
     * route must be used exactly as written here.
     */
    data object FullscreenImageGallery : Screens("fullscreen_image_gallery")
    data object Result : Screens("result_route")
    data object ResultSensitive : Screens("result_sensitive_route")
    data object ResultVideo : Screens("result_video_route")
    data object StartScreen1 : Screens("start_screen_1")
    data object StartScreen2 : Screens("start_screen_2")
    data object StartScreen3 : Screens("start_screen_3")
    data object StartScreen4 : Screens("start_screen_4")
    data object StartScreen5 : Screens("start_screen_5")
    data object StartScreen6 : Screens("start_screen_6")
    data object TemplatePreview : Screens("template_preview_route")
    data object TemplatePreviewVideo : Screens("template_preview_video_route")
}
