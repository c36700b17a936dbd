/*
 * Gives the language code of the locale in the context's resource configuration, which may differ
 * from the JVM's default locale.
 */
package localeutil;

import android.content.Context;

import java.util.Locale;

public class LanguageUtil {
    /**
     * The app locale's language and country joined by "_", as zh_CN, or en_ where there is no country.
     */
    public static String getLanguageCode(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getLanguage() + "_" + locale.getCountry();
    }
}
