/*
 * Creates four Koin-registered objects, picking the constructor by caseIndex. The first argument
 * is cast to Scope before the branch is chosen, so even index 0, which needs no dependency, fails
 * on a non-Scope argument.
 */
package app.di

import android.content.Context
import app.generator.WatermarkDrawer
import app.domain.ImageStore
import app.presentation.history.OnboardingViewModel
import app.presentation.history.PickerViewModel
import app.video.ui.VideoListViewModel
import org.koin.core.scope.Scope

class ProviderFactory(val caseIndex: Int) : Function2<Any?, Any?, Any?> {
    private fun createOnboardingViewModel(): OnboardingViewModel {
        return OnboardingViewModel()
    }

    private fun createVideoListViewModel(scope: Scope): VideoListViewModel {
        return VideoListViewModel(scope.get<ImageStore>())
    }

    private fun createPickerViewModel(scope: Scope): PickerViewModel {
        return PickerViewModel(scope.get<ImageStore>())
    }

    private fun createWatermarkDrawer(scope: Scope): WatermarkDrawer {
        return WatermarkDrawer(scope.get<Context>())
    }

    /**
     * p2 is never read here.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as Scope
        return when (caseIndex) {
            0 -> createOnboardingViewModel()
            1 -> createVideoListViewModel(scope)
            2 -> createPickerViewModel(scope)
            else -> createWatermarkDrawer(scope)
        }
    }
}
