/*
 * The translate dialog set to the Google engine, the only engine type whose supportApi is true.
 */
package com.galvivo.module.translate

import android.content.Context

class GoogleTranslateDialog(context: Context) : TranslateDialog(context) {
    override val engineType: ITranslateInterface.TranslateEngineType
        get() = ITranslateInterface.TranslateEngineType.GOOGLE
}
