/*
 * A one-argument function that ignores its input and returns null, shared through a single
 * instance.
 */
package app.category

class NullLambda(arity: Int) : kotlin.jvm.internal.m_2(arity), (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        return null
    }

    companion object {
        @JvmField
        val INSTANCE = NullLambda(1)
    }
}
