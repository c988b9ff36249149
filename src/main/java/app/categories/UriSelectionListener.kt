/*
 * Handles a chosen image uri. A null uri or one whose text is empty is ignored. Any other uri is
 * stored in uriState and in the view model's selectedBgUri, and then onImageSelected is called.
 */
package app.categories

import android.net.Uri
import androidx.compose.runtime.MutableState
import app.galberio.SwapViewModel

class UriSelectionListener(
    private val selectedImageState: SwapViewModel,
    private val onImageSelected: (Uri) -> Unit,
    val uriState: MutableState<Uri?>
) : Function1<Uri?, Unit> {

    override fun invoke(uri: Uri?) {
        if (uri != null && uri.toString().isNotEmpty()) {
            uriState.value = uri
            selectedImageState.selectedBgUri = uri
            // Call onImageSelected immediately with the URI
            onImageSelected(uri)
        }
    }
}
