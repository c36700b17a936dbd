/*
 * Keeps the application context of whatever context set receives, so the static field never holds
 * an activity; get returns null until set has run.
 */
package common;

import android.content.Context;

public class AppContext {
    private static Context context;

    public static void set(Context context) {
        AppContext.context = context.getApplicationContext();
    }

    public static Context get() {
        return context;
    }
}
