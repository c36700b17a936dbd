/*
 * Builds a new engine for each request and forwards the call to it. Only GOOGLE has an engine.
 * BING, BAIDU and DEEPL throw NotImplementedError to the caller, so the error never reaches the
 * callback.
 */
package com.galvivo.module.translate

object TranslateHelper {
    private fun createEngine(type: ITranslateInterface.TranslateEngineType): ITranslateInterface? {
        return when (type) {
            ITranslateInterface.TranslateEngineType.GOOGLE -> GoogleTranslateEngine()
            ITranslateInterface.TranslateEngineType.BING -> throw NotImplementedError()
            ITranslateInterface.TranslateEngineType.BAIDU -> throw NotImplementedError()
            ITranslateInterface.TranslateEngineType.DEEPL -> throw NotImplementedError()
        }
    }

    fun translate(engine: ITranslateInterface.TranslateEngineType, fromLanguage: String?, toLanguage: String?, sourceText: String?, callback: ITranslateInterface.TranslateCallback?) {
        val translateEngine = createEngine(engine)
        translateEngine?.translate(engine, fromLanguage, toLanguage, sourceText, callback)
    }
}
