package com.zenromex.playsync.util

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealResponseBody
import okio.GzipSource
import okio.buffer

class AmazonUnzippingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var response = chain.proceed(chain.request())
        if (response.body == null) return response
        // Header match ignores case; responses with any other encoding pass through unchanged.
        if (response.headers["Content-Encoding"]?.equals("gzip", true) == true) {
            // Inflation is lazy: bytes are decompressed only as the caller reads the new body,
            // whose length is not known before, so the encoding and length headers are dropped.
            val source = GzipSource(response.body!!.source())
            val strippedHeaders = response.headers.newBuilder().removeAll("Content-Encoding").removeAll("Content-Length").build()
            response = response.newBuilder()
                .headers(strippedHeaders)
                .body(RealResponseBody("${response.body!!.contentType()}", -1L, source.buffer()))
                .build()
        }
        return response
    }
}
