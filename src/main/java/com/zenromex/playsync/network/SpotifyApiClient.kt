package com.zenromex.playsync.network

import com.zenromex.playsync.util.WebViewCookieHandler
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object SpotifyApiClient {
    private val okHttpClient: OkHttpClient by lazy { OkHttpClient() }

    private val retrofit: Retrofit by lazy {
        // Scalars first, so String bodies stay raw text before Gson is asked.
        val builder = Retrofit.Builder()
            .baseUrl("https://api.spotify.com")
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))

        val dispatcher = Dispatcher().apply {
            // One request in flight at a time; later calls queue.
            maxRequests = 1
        }

        val loggingInterceptor = HttpLoggingInterceptor().apply {
            // BASIC keeps the Authorization header and the redirect location, which carry
            // tokens, out of the log.
            level = HttpLoggingInterceptor.Level.BASIC
        }

        builder.client(
            okHttpClient.newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .dispatcher(dispatcher)
                // The token refresh reads the new token from the 302 location of the authorize
                // call, so that redirect must come back instead of being followed.
                .followRedirects(false)
                // The silent re-authorisation needs the accounts.spotify.com session cookies that
                // the sign-in WebView left behind.
                .cookieJar(WebViewCookieHandler())
                .build()
        ).build()
    }

    fun <T> createService(tClass: Class<T>): T {
        return retrofit.create(tClass)
    }
}
