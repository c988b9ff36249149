/*
 * Builds the objects behind several Koin definitions, plus one serializer lookup, choosing the
 * branch by the caseIndex fixed at construction. Cases 0, 1 and 3 treat the first argument as the
 * Koin Scope and resolve each constructor dependency from it with get. Those dependencies must
 * therefore be registered in the same container. Case 2 ignores both arguments, and every other
 * index reads them as a KClass and a list of type arguments.
 */
package app.di

import app.generator.TagStorageAdapter
import app.domain.ImageDao
import app.domain.ImageProcessor
import app.domain.ImageStore
import app.domain.ProfileDao
import app.domain.SessionDao
import app.domain.SwapApi
import app.domain.UserDao
import app.gallery.GalleryViewModel
import app.video.processing.PaymentViewModel
import app.presentation.history.SplashViewModel
import app.gallery.history.AppPreferences
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

/**
 * ModuleDefinition registers this class more than once, each time with a different index, so one
 * instance always runs the same branch.
 */
class ComponentFactory(val caseIndex: Int) : Function2<Any?, Any?, Any?> {
    private fun createGalleryViewModel(scope: Scope): GalleryViewModel {
        return GalleryViewModel(
            scope.get<ProfileDao>(),
            scope.get<ImageProcessor>(),
            scope.get<SessionDao>(),
            scope.get<ImageStore>()
        )
    }

    private fun createPaymentViewModel(scope: Scope): PaymentViewModel {
        return PaymentViewModel(
            scope.get<SwapApi>(),
            scope.get<ImageDao>(),
            scope.get<ImageStore>(),
            scope.get<UserDao>()
        )
    }

    private fun createSplashViewModel(): SplashViewModel {
        return SplashViewModel()
    }

    private fun createTagStorageAdapter(scope: Scope): TagStorageAdapter {
        return TagStorageAdapter(scope.get<AppPreferences>())
    }

    // Serializer for a parametrized class, built from the serializers of its type arguments
    private fun findSerializer(kClass: KClass<*>, types: List<*>): Any? {
        val serializers = A1.a_2.J(Ve.b_2.a, types, true)
        return A1.a_2.C(kClass, serializers!!, D3.v_2(types, 2))
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The cast happens inside each branch, so a wrong argument type throws ClassCastException
        // only for the index that reads it, and index 2 never casts.
        return when (caseIndex) {
            0 -> createGalleryViewModel(p1 as Scope)
            1 -> createPaymentViewModel(p1 as Scope)
            2 -> createSplashViewModel()
            3 -> createTagStorageAdapter(p1 as Scope)
            else -> findSerializer(p1 as KClass<*>, p2 as List<*>)
        }
    }
}
