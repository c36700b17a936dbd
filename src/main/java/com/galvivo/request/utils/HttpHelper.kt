/*
 * Makes every HTTP GET of the app. get puts the app.server setting before the path and merges the
 * provider's parameters with the caller's; on a shared key the caller's value wins. fetch builds
 * the query string and reads the answer.
 */
package com.galvivo.request.utils

import com.lxf.sncgzltzsxyx.R
import common.AppContext
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * The one HTTP helper of the app's requests: GET with query parameters, the body as bytes, any
 * answer but 200 an IOException.
 */
object HttpHelper {
    /** A setting: the system property of that name, else the string resource that holds its default. */
    @JvmStatic
    fun setting(name: String, default: Int): String = System.getProperty(name) ?: AppContext.get().getString(default)

    /** A request to the app's server, carrying the provider's parameters. */
    @JvmStatic
    @Throws(IOException::class)
    fun get(path: String, params: Map<String, String>?): ByteArray =
        fetch(setting("app.server", R.string.server_url) + path, RequestParams.provider?.invoke().orEmpty() + params.orEmpty())

    @JvmStatic
    @Throws(IOException::class)
    fun fetch(url: String, params: Map<String, String>): ByteArray {
        // Keys and values are URL-encoded, so {q=a b} becomes q=a+b.
        val query = params.entries.joinToString("&") { URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8") }
        // With no parameters the URL is used as it is, with no question mark.
        val connection = URL(if (query.isEmpty()) url else "$url?$query").openConnection() as HttpURLConnection
        // Both are in milliseconds: 5 s to connect and 10 s to read.
        connection.connectTimeout = 5000
        connection.readTimeout = 10000
        try {
            if (connection.responseCode != 200) throw IOException("HTTP ${connection.responseCode} from $url")
            return connection.inputStream.use { it.readBytes() }
        } finally {
            // Runs on success and on error alike.
            connection.disconnect()
        }
    }
}
