/*
 * An abstract metric with a type, a value from getValue, and optional meta text.
 */
package com.vungle.ads

import com.vungle.ads.internal.protos.Sdk.SDKMetric

public abstract class G_2(public var metricType: SDKMetric.b_2) {

    public abstract fun getValue(): Long

    public var meta: String? = null
}
