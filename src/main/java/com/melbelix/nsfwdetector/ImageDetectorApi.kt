/*
 * Builds one shared Retrofit client, configured with OkHttp and Gson, for the image detection
 * service. It exposes the generated service interface only inside this module.
 */
package com.melbelix.nsfwdetector

import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.Dns
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

private const val BASE_URL = "https://icoservices.kube.isc.heia-fr.ch/nsfw-image-detector/"

object ImageDetectorApi {

    /**
     * A call that cannot connect, or that receives no data within 90 seconds, throws;
     * NsfwDetectManager catches that and returns Error.
     */
    private val okHttpClient = OkHttpClient.Builder()
        .readTimeout(90, TimeUnit.SECONDS)
        .connectTimeout(90, TimeUnit.SECONDS)
        .dns(Dns.SYSTEM)
        .build()

    /**
     * Lenient parsing accepts loosely formed JSON replies instead of throwing.
     */
    private val gson = GsonBuilder()
        .setLenient()
        .create()

    private val retrofitInstance = Retrofit.Builder()
        .client(okHttpClient)
        .baseUrl(BASE_URL)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()

    internal val apiService: ImageDetectorApiService = retrofitInstance.create(ImageDetectorApiService::class.java)
}
