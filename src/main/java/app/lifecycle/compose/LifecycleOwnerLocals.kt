/*
 * Supplies one ProvidableCompositionLocal<LifecycleOwner>. It prefers the UI toolkit's
 * getLocalLifecycleOwner, found by reflection, and otherwise creates a static local that fails
 * when read without a provider.
 */
package app.lifecycle.compose

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.lifecycle.LifecycleOwner

object LifecycleOwnerLocals {

    // Reuses the UI toolkit's own local when it can be found and is not deprecated
    @Suppress("UNCHECKED_CAST")
    val LocalLifecycleOwner: ProvidableCompositionLocal<LifecycleOwner> = runCatching {
        // Any failure in this block is caught by runCatching and leads to the fallback, including
        // a null class loader, a missing class or method, or a failed invoke.
        val classLoader = LifecycleOwner::class.java.classLoader!!
        val method = classLoader
            .loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
            .getMethod("getLocalLifecycleOwner")
        // A Deprecated annotation on the getter rejects it, as does a result that is not a
        // ProvidableCompositionLocal.
        if (method.annotations.any { it is Deprecated }) {
            null
        } else {
            method.invoke(null) as? ProvidableCompositionLocal<LifecycleOwner>
        }
    }.getOrNull() ?: staticCompositionLocalOf {
        error("No LifecycleOwner was provided")
    }
}
