/*
 * Translates on a background task and reports to the callback on that same thread. Any exception,
 * from the network or from parsing, goes to onError.
 */
package com.galvivo.module.translate

import apphelper.JsonParser
import com.galvivo.request.utils.HttpHelper
import com.google.gson.JsonArray
import com.lxf.sncgzltzsxyx.R
import executor.TaskExecutor

/**
 * Asks Google's web translate endpoint, whose address is the setting translate.url, in the background.
 * Its answer is a JSON array whose first element lists the translated segments.
 */
class GoogleTranslateEngine : ITranslateInterface {
    override fun translate(engine: ITranslateInterface.TranslateEngineType, from: String?, to: String?, text: String?, callback: ITranslateInterface.TranslateCallback?) {
        TaskExecutor.execute {
            try {
                // A missing source language becomes auto, a missing target language becomes en,
                // and missing text becomes an empty query.
                val params = mapOf("client" to "gtx", "sl" to (from ?: "auto"), "tl" to (to ?: "en"), "dt" to "t", "q" to (text ?: ""))
                val answer = String(HttpHelper.fetch(HttpHelper.setting("translate.url", R.string.translate_url), params), Charsets.UTF_8)
                // If the parse returns null, !! throws, and the catch below turns that into
                // onError.
                val segments = JsonParser.getInstance().fromJson(answer, JsonArray::class.java)!!.get(0).asJsonArray
                // The first element of each segment is its translated text. The segments are
                // joined with nothing between, so "Hallo " and "Welt" give "Hallo Welt".
                callback?.onSuccess(engine, from, to, segments.joinToString("") { it.asJsonArray.get(0).asString })
            } catch (e: Exception) {
                callback?.onError(e)
            }
        }
    }
}
