/*
 * Lazily builds one Retrofit instance for music.amazon.com and creates service proxies from it.
 * All services share one client with fixed timeouts, two interceptors, a cookie jar and a
 * dispatcher that allows one request at a time.
 */
package com.zenromex.playsync.network

import com.zenromex.playsync.util.AmazonUnzippingInterceptor
import com.zenromex.playsync.util.WebViewCookieHandler
import com.google.gson.GsonBuilder
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

object AmazonApiClient {

    /**
     * Base client. The Retrofit client is built from its newBuilder, so the two share a connection
     * pool.
     */
    internal val okHttpClient by lazy { OkHttpClient() }

    private val retrofit by lazy {
        val builder = Retrofit.Builder()
            .baseUrl("https://music.amazon.com")
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))

        val dispatcher = Dispatcher()
        // Allows only one call at a time. Further async calls on this client wait in the queue.
        dispatcher.maxRequests = 1

        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY

        // Interceptors run in the order they are added, so a response passes the body logger
        // before it reaches AmazonUnzippingInterceptor.
        builder.client(
            okHttpClient.newBuilder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .addInterceptor(AmazonUnzippingInterceptor())
                .addInterceptor(loggingInterceptor)
                .dispatcher(dispatcher)
                .cookieJar(WebViewCookieHandler())
                .build()
        ).build()
    }

    fun <T> createService(tClass: Class<T>) = retrofit.create(tClass)
}
