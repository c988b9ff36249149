/*
 * Shared callback that takes a path and does nothing; pending gallery items receive it.
 */
package app.gallery

class NoOpStringCallback : Function1<String, Unit> {
    public override fun invoke(path: String) {
    }

    companion object {
        val INSTANCE: NoOpStringCallback = NoOpStringCallback()
    }
}
