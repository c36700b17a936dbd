/*
 * Passes debug lines to Log.d only after setEnabled(true). The flag is static, shared by every
 * caller, and starts false.
 */
package com.galvivo.engineer;

import android.util.Log;

/**
 * Debug log of the engineer mode, silent unless enabled.
 */
public class EngineerLog {
    private static boolean enabled;

    public static void setEnabled(boolean enabled) {
        EngineerLog.enabled = enabled;
    }

    public static void d(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }
}
