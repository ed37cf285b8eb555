/*
 * Fetches a WebView resource again through OkHttp and returns a rewritten copy of its body. Every
 * occurrence of ".shouldShowDeprecatedBrowserDialog" becomes a comparison with false. Failed
 * responses and responses without a body return null, so no replacement is supplied.
 */
package com.zenromex.playsync.util

import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import java.io.ByteArrayInputStream
import java.util.zip.GZIPInputStream
import okhttp3.Headers.Companion.toHeaders
import okhttp3.OkHttpClient
import okhttp3.Request

class AmazonWebViewResourceHandler {
    /**
     * Built once per handler, so all calls share one client and its WebViewCookieHandler cookie
     * jar.
     */
    private var okClient: OkHttpClient = OkHttpClient.Builder().cookieJar(WebViewCookieHandler()).build()
    fun interceptRequest(request: WebResourceRequest): WebResourceResponse? {
        val req = Request.Builder()
            .url(request.url.toString())
            .method(request.method,null)
            .headers(request.requestHeaders.toHeaders())
            .build()

        okClient.newCall(req).execute().use {
                response ->  if (!response.isSuccessful) {
            return null
        } else {
            val body = response.body
            if (body != null) {
                Log.d("Inject", "Disabling shouldShowDeprecatedBrowserDialog...")
                // Reads the whole body into memory and inflates it when Content-Encoding says gzip.
                val bytes = ByteArrayInputStream(body.byteStream().readBytes())
                // A missing Content-Encoding header gives null, and the nullable equals then
                // yields false, so the bytes are read as they are.
                val content = (if (response.header("Content-Encoding").equals("gzip", true)) GZIPInputStream(bytes) else bytes).bufferedReader().use { it.readText() }
                // The content type falls back to application/javascript when the response has
                // none.
                return WebResourceResponse(
                    response.header("content-type", "application/javascript"),
                    "utf-8",
                    response.code,
                    "OK",
                    response.headers.toMap(),
                    ByteArrayInputStream(content.replace(".shouldShowDeprecatedBrowserDialog", ".shouldShowDeprecatedBrowserDialog==false").toByteArray())
                )
            } else {
                return null
            }
        }
        }
    }
}
