/*
 * Single-argument lambda that ignores its input and always returns null; GalleryGridLambda passes
 * its shared instance to GridSpanLambda.
 */
package app.gallery

import kotlin.jvm.internal.Lambda

class NullReturningLambda(arity: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {
    public override fun invoke(ignored: Any?): Any? {
        return null
    }

    companion object {
        val INSTANCE: NullReturningLambda = NullReturningLambda(1)
    }
}
