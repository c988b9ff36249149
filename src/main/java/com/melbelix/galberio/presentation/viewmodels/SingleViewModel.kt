/*
 * Holds a single mutable flag that records whether a swap has started.
 */
package com.melbelix.galberio.presentation.viewmodels

import androidx.lifecycle.ViewModel

class SingleViewModel : ViewModel() {

    var isSwapStarted: Boolean = false
}
