/*
 * An error that, unless told otherwise, uses code 10042 and the message "Ad state is invalid", and
 * passes every argument to g0_2 unchanged.
 */
package com.vungle.ads

import com.vungle.ads.internal.protos.Sdk.SDKError

public class D_2(
    code: Int = 10042,
    exceptionInfo: SDKError.b_2? = null,
    errorMessage: String = "Ad state is invalid",
    placementId: String? = null,
    creativeId: String? = null,
    eventId: String? = null,
) : g0_2(
    code,
    exceptionInfo,
    errorMessage,
    placementId,
    creativeId,
    eventId,
) {
}
