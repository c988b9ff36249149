/*
 * Handles the success flag of a camera capture: when it is true and the shared uri state holds a
 * non-empty URI, its string is cached through the view model and the returned tag is written into
 * saveUserFaceTag.
 */
package app.categories

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.compose.runtime.MutableState
import app.presentation.history.FaceHistoryViewModel

class CameraUriListener (
    val viewModel: FaceHistoryViewModel,
    val context: Context,
    val uri: MutableState<Uri?>,
    val saveUserFaceTag: MutableState<Any?>

) : Function1<Boolean, Unit> {
    override fun invoke(success: Boolean) {
        if (success) {
            // The !! means uri.value must already be set whenever invoke gets true, or a
            // NullPointerException is thrown.
            if (uri.value!!.toString().isNotEmpty()){
                Log.d("camera_tag", "uri = ${uri.value}")
                val p_uri = uri.value!!.toString()
                viewModel.saveUserFaceToCache(context, p_uri){ outTag ->
                    saveUserFaceTag.value = outTag
                }
            }
        }

    }
}
