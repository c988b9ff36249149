/*
 * Produces one of four results by kind: three build objects from a scope cast from p1, and the
 * last folds one element into an accumulated value, so both parameters are typed Any.
 */
package app.di

import android.content.Context
import app.galberio.ProfileStore
import app.generator.GeneratorPrefs
import app.generator.ReviewPrompter

class CoroutineContextDefinitionFactory(@JvmField val kind: Int) : Function2<Any, Any, Any> {
    override fun invoke(p1: Any, p2: Any): Any {
        return when (kind) {
            0 -> ProfileStore()
            1 -> ReviewPrompter((p1 as Kf.a_2).a(null, Context::class, null) as Context)
            2 -> GeneratorPrefs(q0.d_2.d(p1 as Kf.a_2))
            else -> {
                // Adds the element to the accumulated context, moving any interceptor to the outer position.
                val acc = p1 as ge.f_2
                val element = p2 as ge.f_2.a_2
                var result: ge.f_2 = element
                // Removing element.key first replaces any element that shares its key instead of
                // keeping both.
                val left = acc.minusKey(element.key)
                val empty = ge.g_2.b
                if (left !== empty) {
                    val interceptorKey = ge.e_2.a_2.b
                    val interceptor = left.get(interceptorKey)
                    if (interceptor == null) {
                        result = ge.c_2(element, left)
                    } else {
                        val rest = left.minusKey(interceptorKey)
                        // Example: acc holds A and I, and the element is B; rest holds A, giving
                        // ge.c_2(I, ge.c_2(B, rest)). If acc held only I, rest is empty, giving
                        // ge.c_2(I, B).
                        result = if (rest === empty) {
                            ge.c_2(interceptor, result)
                        } else {
                            ge.c_2(interceptor, ge.c_2(element, rest))
                        }
                    }
                }
                result
            }
        }
    }
}
