/*
 * Builds a typed Retrofit client for a given API interface and base URL. Each build call makes a
 * new OkHttpClient with 40-second timeouts, body-level logging with Authorization masked, and
 * system DNS lookups, then registers Gson and scalars converters.
 */
package com.melbelix.galberio.data.network

import java.net.InetAddress
import java.util.concurrent.TimeUnit
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class RetrofitBuilder<API_TYPE>(
    private val apiClass: Class<API_TYPE>,
    private val baseUrl: String
) {

    /**
     * Retrofit rejects a baseUrl that does not end in a slash, so that failure surfaces here
     * rather than in the constructor.
     */
    fun build(): API_TYPE =
        Retrofit.Builder().client(okHttpClient.build()).baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
            .create(apiClass)

    /**
     * A getter, not a stored field, so each access returns a freshly configured builder.
     */
    private val okHttpClient: OkHttpClient.Builder
        get() {
            val httpClient = OkHttpClient.Builder()
            httpClient.connectTimeout(TIMEOUT, TimeUnit.SECONDS)
            httpClient.writeTimeout(TIMEOUT, TimeUnit.SECONDS)
            httpClient.readTimeout(TIMEOUT, TimeUnit.SECONDS)

            val interceptor = HttpLoggingInterceptor()
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
            // Keep the API key out of the request logs
            interceptor.redactHeader("Authorization")
            httpClient.addInterceptor(interceptor)

            // Passes every lookup unchanged to the system resolver.
            httpClient.dns(object : Dns {
                override fun lookup(hostname: String): List<InetAddress> {
                    return Dns.SYSTEM
                        .lookup(hostname)
                }
            })

            return httpClient
        }

    companion object {

        /**
         * Seconds, used for the connect, write and read timeouts.
         */
        private const val TIMEOUT = 40L
    }
}
