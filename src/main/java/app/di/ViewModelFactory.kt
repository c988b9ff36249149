/*
 * Builds Koin-registered objects and one serializer lookup, with caseIndex choosing the branch.
 * Indices 0 to 3 read the first argument as a Scope and resolve constructor dependencies from it.
 * Any other index reads the arguments as a KClass and its type-argument list. The serializer
 * branch mirrors ComponentFactory's, but its result is wrapped whenever it is non-null.
 */
package app.di

import app.generator.HistoryRepository
import app.domain.ImageProcessor
import app.domain.ImageStore
import app.domain.ProfileDao
import app.domain.SessionDao
import app.domain.UserDao
import app.home.SwapUseCase
import app.presentation.history.AccountViewModel
import app.gallery.history.NetworkPreferences
import app.video2.VideoResultViewModel
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

class ViewModelFactory(val caseIndex: Int) : Function2<Any?, Any?, Any?> {
    private fun createSwapUseCase(scope: Scope): SwapUseCase {
        return SwapUseCase(scope.get<ImageStore>(), scope.get<UserDao>())
    }

    private fun createVideoResultViewModel(scope: Scope): VideoResultViewModel {
        return VideoResultViewModel(
            scope.get<ImageProcessor>(),
            scope.get<ProfileDao>(),
            scope.get<SessionDao>()
        )
    }

    private fun createAccountViewModel(scope: Scope): AccountViewModel {
        return AccountViewModel(scope.get<UserDao>())
    }

    /**
     * NetworkPreferences is the object SingletonFactory takes from AppDB, so this repository
     * shares the single database.
     */
    private fun createHistoryRepository(scope: Scope): HistoryRepository {
        return HistoryRepository(scope.get<NetworkPreferences>())
    }

    // Nullable serializer for a parametrized class, built from the serializers of its type arguments
    private fun findNullableSerializer(kClass: KClass<*>, types: List<*>): Any? {
        // The non-null assertion turns a null result from this lookup into a NullPointerException
        // instead of returning null.
        val serializers = A1.a_2.J(Ve.b_2.a, types, true)
        // Compared with ComponentFactory.findSerializer, only the last argument differs: it comes
        // from Jc.g_2 with 1 rather than D3.v_2 with 2.
        val serializer = A1.a_2.C(kClass, serializers!!, Jc.g_2(types, 1))
        // When the lookup finds nothing, null is returned unwrapped.
        return if (serializer != null) Pe.a_2.b(serializer) else null
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (caseIndex) {
            0 -> createSwapUseCase(p1 as Scope)
            1 -> createVideoResultViewModel(p1 as Scope)
            2 -> createAccountViewModel(p1 as Scope)
            3 -> createHistoryRepository(p1 as Scope)
            else -> findNullableSerializer(p1 as KClass<*>, p2 as List<*>)
        }
    }
}
