// Stand-in for UMP's FormError (the consent service, not rebuilt here); not the real SDK.
package com.google.android.ump

class FormError(val errorCode: Int, val message: String)
