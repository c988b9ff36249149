// Stand-in for UMP's ConsentRequestParameters (the consent service, not rebuilt here); not the real
// SDK. The app builds it with no settings.
package com.google.android.ump

class ConsentRequestParameters private constructor() {
    class Builder {
        fun build(): ConsentRequestParameters = ConsentRequestParameters()
    }
}
