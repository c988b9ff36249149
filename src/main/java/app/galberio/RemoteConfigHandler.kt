/*
 * Multi-purpose callback whose fields change meaning by mode. Modes 0 and 1 treat config as the
 * face history view model and defaultValue as a Context. They cache the user face for a non-empty
 * Uri and send the result to SaveOrObserveHandler or FileSavedCallback. Other modes read a
 * Firebase Remote Config value for key, typed by defaultValue's runtime type.
 */
package app.galberio

import X.i0_2
import android.content.Context
import android.net.Uri
import app.categories.FileSavedCallback
import app.presentation.history.FaceHistoryViewModel
import config.RemoteConfigRepository
import x8.f_2

class RemoteConfigHandler(
    val config: Any,
    val defaultValue: Any,
    val key: Any,
    val mode: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? =
        when (mode) {
            // A null Uri or one with empty text skips caching, and the branch still returns Unit.
            0 -> {
                (p1 as Uri?)?.let { uri ->
                    if (uri.toString().isNotEmpty()) {
                        (config as FaceHistoryViewModel).saveUserFaceToCache(
                            context = (defaultValue as Context),
                            cacheFilePrefix = uri.toString(),
                            onResult = SaveOrObserveHandler(0, config, key),
                        )
                    }
                }
                Unit
            }
            // Same as mode 0, except that FileSavedCallback mode 1 receives the saved result and
            // key must be a String state holder.
            1 -> {
                (p1 as Uri?)?.let {
                    if (it.toString().isNotEmpty()) {
                        @Suppress("UNCHECKED_CAST")
                        (config as FaceHistoryViewModel).saveUserFaceToCache(
                            context = (defaultValue as Context),
                            cacheFilePrefix = it.toString(),
                            onResult = FileSavedCallback(config, key as i0_2<String>, 1),
                        )
                    }
                }
                Unit
            }
            else -> {
                // Reads the remote config value for the key, typed like defaultValue
                with((config as RemoteConfigRepository).firebaseRemoteConfig) {
                    val k = key as String
                    // Only defaultValue's runtime type is used here, to pick the getter; its value
                    // is never returned.
                    when (defaultValue) {
                        is String -> f(k)
                        is Boolean -> {
                            // Activated values first, then the defaults
                            val handler = h
                            val activatedCache = handler.c
                            val activatedValue = f_2.c(activatedCache, k)
                            if (activatedValue != null && f_2.e.matcher(activatedValue).matches()) {
                                // On a match, handler.a is called with the key and
                                // activatedCache.c() before the result is returned.
                                handler.a(k, activatedCache.c())
                                true
                            } else if (activatedValue != null && f_2.f.matcher(activatedValue).matches()) {
                                handler.a(k, activatedCache.c())
                                false
                            } else {
                                val defaultString = f_2.c(handler.d, k)
                                if (defaultString != null && f_2.e.matcher(defaultString).matches()) {
                                    true
                                } else {
                                    // If the default string is missing or matches neither pattern,
                                    // f_2.e(k, "Boolean") is called before falling back to false.
                                    if (defaultString == null || !f_2.f.matcher(defaultString).matches()) {
                                        f_2.e(k, "Boolean")
                                    }
                                    false
                                }
                            }
                        }
                        is Int -> e(k).toInt()
                        is Long -> e(k)
                        is Double -> c(k)
                        else -> throw IllegalStateException("Unsupported type")
                    } as Any
                }
            }
        }
}
