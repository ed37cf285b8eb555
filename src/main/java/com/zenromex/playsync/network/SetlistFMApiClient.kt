/*
 * Lazily builds one shared Retrofit instance for the setlist.fm host and creates service
 * implementations from it, so nothing is built before the first createService call. The scalars
 * converter comes before Gson, so String bodies use it and other types fall through to Gson.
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

object SetlistFMApiClient {
    private val okHttpClient: OkHttpClient by lazy { OkHttpClient() }

    private val retrofit: Retrofit by lazy {
        val builder = Retrofit.Builder()
            .baseUrl("https://api.setlist.fm")
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))

        val dispatcher = Dispatcher().apply {
            // Only one request runs at a time; further calls wait in the dispatcher queue.
            maxRequests = 1
        }

        // Configurar el nivel de logging
        val loggingInterceptor = HttpLoggingInterceptor().apply {
            // BASIC logs just the request and response lines, not headers or bodies.
            level = HttpLoggingInterceptor.Level.BASIC
        }

        // newBuilder derives this client from okHttpClient, adding the timeouts, logging and
        // dispatcher.
        builder.client(
            okHttpClient.newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .dispatcher(dispatcher)
                .build()
        ).build()
    }

    fun <T> createService(tClass: Class<T>): T {
        // Every service shares this Retrofit instance and its single client.
        return retrofit.create(tClass)
    }
}
