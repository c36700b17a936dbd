/*
 * Shows a source text and its translation into the device language in a dialog. setSourceText
 * stores the text and starts loadTranslation, which fills the views and asks TranslateHelper to
 * translate from "auto". Results come back through a callback and are posted to the main thread.
 * Subclasses must override engineType, because the base getter throws.
 */
package com.galvivo.module.translate

import android.app.Dialog
import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.widget.TextView
import com.lxf.sncgzltzsxyx.R
import com.galvivo.bird.R as BirdR
import com.galvivo.views.widgets.ToastHelper
import localeutil.LanguageUtil
import threading.MainThreadExecutor

open class TranslateDialog(context: Context) : Dialog(context, R.style.base_dialog) {
    private var text: String? = null

    // Supplied by subclasses; the base dialog has no engine of its own.
    open val engineType: ITranslateInterface.TranslateEngineType
        get() = throw NullPointerException()

    fun setSourceText(text: String?): TranslateDialog {
        this.text = text
        loadTranslation()
        return this
    }

    private fun loadTranslation() {
        // It is read first, so a base-class dialog throws before any view is touched.
        val engineType = this.engineType
        findViewById<TextView>(BirdR.id.tv_source)?.setText(text ?: "")
        val txtResult = findViewById<TextView>(BirdR.id.tv_result)
        txtResult?.setMovementMethod(ScrollingMovementMethod.getInstance())
        findViewById<TextView>(BirdR.id.tv_close)?.setOnClickListener { dismiss() }
        // Underscores become hyphens, so zh_CN gives zh-CN. A trailing hyphen, as when en_ becomes
        // en-, strips every hyphen and leaves en.
        var lang = LanguageUtil.getLanguageCode(getContext())
        lang = lang.replace("_", "-")
        if (lang.endsWith("-")) {
            lang = lang.replace("-", "")
        }
        TranslateHelper.translate(engineType, "auto", lang, text, object : ITranslateInterface.TranslateCallback {
            override fun onSuccess(engine: ITranslateInterface.TranslateEngineType, from: String?, to: String?, result: String) {
                // Posting moves the view updates onto the main thread, whatever thread the engine
                // calls back on.
                MainThreadExecutor.getInstance().post { showResult(engine, from, to, result) }
            }

            override fun onError(e: Exception?) {
                MainThreadExecutor.getInstance().post { ToastHelper.getInstance().show("翻译失败，请重试！") }
            }
        })
    }

    private fun showResult(engineType: ITranslateInterface.TranslateEngineType, fromLanguage: String?, toLanguage: String?, translateText: String?) {
        // Engines flagged supportApi show the result; any other engine closes the dialog without
        // showing it.
        if (engineType.supportApi) {
            val txtResult = findViewById<TextView>(BirdR.id.tv_result)
            txtResult?.setText(translateText)
        } else {
            dismissDialog(translateText)
        }
    }

    private fun dismissDialog(translateText: String?) {
        dismiss()
    }

    init {
        setContentView(R.layout.translate_activity)
    }
}
