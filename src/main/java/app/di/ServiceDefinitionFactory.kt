/*
 * Builds one of four results by kind; kinds 1 and 2 read inputs from a scope cast from p1, and the
 * last joins context elements into text, which is why both parameters are typed Any.
 */
package app.di

import android.content.Context
import app.data.ImageStore
import app.data.PremiumDao
import app.galberio.SwapViewModel
import app.generator.ShareManager
import app.navigation.GalleryViewModel

class ServiceDefinitionFactory(@JvmField val kind: Int) : Function2<Any, Any, Any> {
    override fun invoke(p1: Any, p2: Any): Any {
        return when (kind) {
            0 -> SwapViewModel()
            1 -> GalleryViewModel((p1 as Kf.a_2).a(null, PremiumDao::class, null) as PremiumDao)
            2 -> {
                val scope = p1 as Kf.a_2
                ShareManager(
                    scope.a(null, ImageStore::class, null) as ImageStore,
                    scope.a(null, Context::class, null) as Context
                )
            }
            else -> {
                // Joins context elements into a comma-separated string.
                val acc = p1 as String
                val element = p2 as ge.f_2.a_2
                // Example: acc "" with element A gives "A", then acc "A" with element B gives "A,
                // B", so no leading separator appears.
                if (acc.isEmpty()) element.toString() else "$acc, $element"
            }
        }
    }
}
