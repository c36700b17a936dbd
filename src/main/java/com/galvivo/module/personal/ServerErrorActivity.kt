/*
 * An error screen built in code: one centred TextView holding the server error string, with no
 * layout file.
 */
package com.galvivo.module.personal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.lxf.sncgzltzsxyx.R

/**
 * Says that the app's server or the network can't be reached.
 */
class ServerErrorActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            setText(R.string.server_error)
            gravity = Gravity.CENTER
        })
    }

    companion object {
        /**
         * The calling activity is the context, so the new screen needs no new-task flag.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, ServerErrorActivity::class.java))
        }
    }
}
