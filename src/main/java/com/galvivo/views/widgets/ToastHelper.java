/*
 * Shows short toasts with the application context, so callers need no activity at hand.
 */
package com.galvivo.views.widgets;

import android.widget.Toast;

import common.AppContext;

public class ToastHelper {
    private static final ToastHelper instance = new ToastHelper();

    public static ToastHelper getInstance() {
        return instance;
    }

    public void show(String text) {
        Toast.makeText(AppContext.get(), text, Toast.LENGTH_SHORT).show();
    }
}
