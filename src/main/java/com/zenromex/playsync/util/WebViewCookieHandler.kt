package com.zenromex.playsync.util

import android.webkit.CookieManager
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Shares one cookie store between the sign-in WebViews and OkHttp, so API calls carry the session
 * the user opened in the WebView, and cookies set by API replies reach the WebView too.
 */
class WebViewCookieHandler : CookieJar {
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val cookieManager = CookieManager.getInstance()
        cookies.forEach { cookieManager.setCookie(url.toString(), it.toString()) }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        // CookieManager gives "name=value; name2=value2" for the url, or null when it has none.
        val cookies = CookieManager.getInstance().getCookie(url.toString()) ?: return emptyList()
        return cookies.split(";").mapNotNull { Cookie.parse(url, it.trim()) }
    }
}
