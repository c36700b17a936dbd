/*
 * Installs a JVM-wide CookieManager, which HttpURLConnection then uses; a handler that is already
 * set is kept.
 */
package com.galvivo.request.utils

import java.net.CookieHandler
import java.net.CookieManager

object RequestSetup {
    /** Keeps the server's cookies from one request to the next. */
    fun init() {
        if (CookieHandler.getDefault() == null) CookieHandler.setDefault(CookieManager())
    }
}
