/*
 * An error fixed to code 130 and MRAID_DOWNLOAD_JS_ERROR, where only the message varies.
 */
package com.vungle.ads

import com.vungle.ads.internal.protos.Sdk.SDKError

public class H_2 @JvmOverloads constructor(
    message: String? = null,
) : g0_2(
    130,
    SDKError.b_2.MRAID_DOWNLOAD_JS_ERROR,
    message,
) {
}
