/*
 * Passes on the application context, which App.onCreate stores in AppContext.
 */
package apputil;

import android.content.Context;

import common.AppContext;

public class AppContextHolder {
    public static Context getContext() {
        return AppContext.get();
    }
}
