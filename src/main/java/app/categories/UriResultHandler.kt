/*
 * Provides a single callback type whose behaviour is fixed by the constructor that built it,
 * recorded in mode. The fields target and extra hold the objects that the chosen branch later
 * casts back. The view-model constructor caches a non-empty picked URI and stores the returned tag
 * in state. The navigation constructor navigates on the activity's UI thread with a route built
 * from the inner tag and the received value.
 */
package app.categories

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import app.presentation.history.FaceHistoryViewModel

/**
 * Mode 0 caches a picked image URI; mode 1 passes a result to the UI thread.
 */
class UriResultHandler : Function1<Any?, Unit> {
    /**
     * Set only by the constructors, to 1 for navigation and 0 for caching. invoke treats any value
     * other than 0 as navigation.
     */
    val mode: Int
    val context: Context
    /**
     * Holds either a NavController or a FaceHistoryViewModel. The casts in invoke rely on mode
     * matching the constructor that was used.
     */
    val target: Any
    val extra: Any

    constructor(context: Context, controller: NavController, innerTag: String) {
        mode = 1
        this.context = context
        target = controller
        extra = innerTag
    }

    constructor(viewModel: FaceHistoryViewModel, context: Context, saveUserFaceTag: MutableState<Any?>) {
        mode = 0
        target = viewModel
        this.context = context
        extra = saveUserFaceTag
    }

    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                // A null or empty URI leaves saveUserFaceTag unchanged and starts no caching.
                val realUri = value as Uri?
                if (realUri != null) {
                    if (realUri.toString().isNotEmpty()) {
                        val p_uri = realUri.toString()
                        val viewModel = target as FaceHistoryViewModel
                        @Suppress("UNCHECKED_CAST")
                        val saveUserFaceTag = extra as MutableState<Any?>
                        viewModel.saveUserFaceToCache(context, p_uri) { outTag ->
                            saveUserFaceTag.value = outTag
                        }
                    }
                }
            }

            else -> {
                val outTag = value as String?
                val activity: Activity? = context.tryCastActivity()
                activity?.runOnUiThread {
                    val controller = target as NavController
                    val innerTag = extra as String
                    // With innerTag "abc" and outTag "t1", the route is innerTag/abc&faceAdded=t1,
                    // and a null outTag becomes the text null. launchSingleTop avoids stacking a
                    // second copy of the destination when it is already on top.
                    controller.navigate("innerTag/$innerTag&faceAdded=$outTag") {
                        launchSingleTop = true
                    }
                }
            }
        }
    }

}
