/*
 * Lazily builds one Retrofit instance for the Apple Music API and hands out service proxies from
 * it. The first createService call creates the base OkHttpClient, then a derived client with
 * timeouts, basic logging and a one-request dispatcher. Every service from this object shares that
 * client, so their calls queue behind one another.
 */
package com.zenromex.playsync.network

import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object AppleApiClient {
    private val okHttpClient by lazy {
        OkHttpClient()
    }

    private val retrofit by lazy {
        // Scalars is registered before Gson, so String and primitive bodies are treated as plain
        // text and all other types go to Gson.
        Retrofit.Builder()
            .baseUrl("https://api.music.apple.com")
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            .apply {
                val dispatcher = Dispatcher()
                // With maxRequests at 1, OkHttp runs one call at a time, and later calls wait in
                // the dispatcher queue.
                dispatcher.maxRequests = 1

                val logger = HttpLoggingInterceptor().apply {
                    level = HttpLoggingInterceptor.Level.BASIC
                }

                client(
                    okHttpClient.newBuilder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .addInterceptor(logger)
                        .dispatcher(dispatcher)
                        .build()
                )
            }
            .build()
    }

    fun <T> createService(tClass: Class<T>): T {
        return retrofit.create(tClass)
    }
}
