/*
 * Writes each start event as an info line under the tag StartupTracker.
 */
package com.galvivo.request.utils

import android.util.Log

/** Records the events of the app's start in the log. */
object StartupTracker {
    fun record(event: String) {
        Log.i("StartupTracker", event)
    }
}
