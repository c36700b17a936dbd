/*
 * Contract of a translation engine: translate takes the engine type, the two languages and the
 * text, any of which may be null, and answers through TranslateCallback.
 */
package com.galvivo.module.translate

interface ITranslateInterface {
    fun translate(engine: TranslateEngineType, from: String?, to: String?, text: String?, callback: TranslateCallback?)

    /** supportApi: the engine answers through an API, and the dialog shows its result. */
    enum class TranslateEngineType(val supportApi: Boolean) {
        GOOGLE(true),
        BING(false),
        BAIDU(false),
        DEEPL(false)
    }

    interface TranslateCallback {
        fun onSuccess(engine: TranslateEngineType, from: String?, to: String?, result: String)

        fun onError(e: Exception?)
    }
}
