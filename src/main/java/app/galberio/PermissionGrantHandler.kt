/*
 * Permission-result callback: when permission is granted and the Uri in uriState has non-empty
 * text, it asks the view model to cache the user face under that Uri string. The resulting File
 * then goes through ImagePathHandler mode 0, which writes its path into pathState and adds it to
 * history.
 */
package app.galberio

import X.i0_2
import android.content.Context
import android.net.Uri
import app.presentation.history.FaceHistoryViewModel

class PermissionGrantHandler(
    val repository: FaceHistoryViewModel,
    val context: Context,
    val uriState: i0_2<Uri>,
    val pathState: i0_2<String>,
) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        // If permission is granted:
        if (granted) {
            // Save the user face to cache (only when uriState is not ""):
            val uriString = uriState.value.toString()
            if (uriString.isNotEmpty()) {
                repository.saveUserFaceToCache(
                    context = context,
                    cacheFilePrefix = uriState.value.toString(),
                    onResult = ImagePathHandler(repository, pathState, 0)
                )
            }
        }
    }
}
