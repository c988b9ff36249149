/*
 * Holds the swap screen's background choice, preview URI and pending ad-reward flag.
 */
package app.galberio

import android.net.Uri
import androidx.lifecycle.ViewModel

class SwapViewModel : ViewModel() {
    var selectedBgUri: Uri = Uri.EMPTY


    var previewUri: Uri = Uri.EMPTY
    var hasPendingAdReward: Boolean = false
}
