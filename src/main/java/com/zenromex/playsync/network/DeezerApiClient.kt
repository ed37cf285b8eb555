/*
 * Builds one Retrofit instance for the Deezer API and hands out service proxies from it. The base
 * OkHttpClient and the Retrofit instance are both created lazily, on the first createService call.
 * The client Retrofit uses is derived from the base one and adds timeouts, BASIC logging and a
 * dispatcher. Retrofit tries converters in the order they were added: scalars first for plain
 * string types, then Gson for the JSON models.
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

object DeezerApiClient {

    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient()
    }

    private val retrofit: Retrofit by lazy {
        val builder = Retrofit.Builder()
                .baseUrl("https://api.deezer.com")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))

        // Customize client
        val requestDispatcher = Dispatcher().apply {
            // Allows one request in flight, so concurrent calls from every service queue up and
            // run one after another.
            maxRequests = 1
        }

        // Access tokens travel as query parameters, so they are masked before logging
        val logging = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message ->
            HttpLoggingInterceptor.Logger.DEFAULT.log(
                    message.replace(Regex("access_token=[^&\\s]*"), "access_token=***"))
        }).apply {
            level = HttpLoggingInterceptor.Level.BASIC
        }

        // newBuilder shares the base client's connection pool and adds 10 s connect and write
        // timeouts and a 30 s read timeout.
        val client: OkHttpClient = okHttpClient.newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .dispatcher(requestDispatcher)
                .build()

        builder.client(client)

        return@lazy builder.build()
    }

    /**
     * Each call returns a new proxy, but all proxies share the single Retrofit and its one-request
     * dispatcher.
     */
    fun <T : Any> createService(tClass: Class<T>) : T {
        return retrofit.create(tClass)
    }

    const val REDIRECT_URI: String = "http://app.example/authcallback"
    const val SCOPE: String = "basic_access,manage_library"
}
