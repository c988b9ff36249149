// A stand-in for Firebase Remote Config's ConfigContainer, not the real SDK: one set of
// parameter values (key -> string) with the time it was fetched.
package com.google.firebase.remoteconfig.internal

import org.json.JSONObject
import java.util.Date

class ConfigContainer private constructor(val configs: JSONObject, val fetchTime: Date) {

    class Builder internal constructor() {
        private var configsJson = JSONObject()
        private var fetchTime = Date(0L)

        fun replaceConfigsWith(configsJson: JSONObject): Builder {
            // A copy, so later changes to the caller's object do not reach the container.
            this.configsJson = JSONObject(configsJson.toString())
            return this
        }

        fun withFetchTime(fetchTime: Date): Builder {
            this.fetchTime = fetchTime
            return this
        }

        fun build(): ConfigContainer = ConfigContainer(configsJson, fetchTime)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
