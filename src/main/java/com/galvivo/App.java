/*
 * Process start: fills AppContext first, so the server check that follows can already use it.
 */
package com.galvivo;

import android.app.Application;

import common.AppContext;
import server.ServerManager;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.set(this);
        ServerManager.getInstance().check();
    }
}
